/*
 * Stores message texts in one SQLite table named by NOME, which has an autoincrement cod and a
 * text mensagens column. Every method is static and works through the fields db, cv and xpp
 * inherited from Banco, so db must refer to an open database before any call. Rows come in as
 * fixed-width lines or XML fragments that are parsed into the shared cv and inserted. They are
 * read back as ContentValues whose values are all strings. They are written to a FileWriter as
 * tag-wrapped text, with each export method using its own markup.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.ralmeria.banco.Banco;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class TabelaComunicaGeral extends Banco
{

    /**
     * DELETE_ROWS, DELETE_TABLE and CREATE_TABLE copy NOME once, when the class is initialized, so
     * reassigning NOME later changes only the queries that are built on each call.
     */
    public static String NOME = "ComunicaGeral";
    /**
     * exportarTag wraps each row in this element, while exportar(stream, clausula) always writes a
     * literal lowercase t10 element.
     */
    public static String TAG = "T10";
    public static String XML_NOME = "<"+ NOME +">";
    public static String XML_TAG = "<"+ TAG +">";

    public static String DELETE_ROWS = "DELETE FROM "+NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;

    /**
     * checkTable compares this exact text, ignoring case, with the schema stored in sqlite_master,
     * so any change in spacing here makes it return false for tables created earlier.
     */
    public static String CREATE_TABLE = "create table "+NOME+" ("
            + "cod integer primary key autoincrement, "
            + "mensagens text "
            + ")";

    public TabelaComunicaGeral(Context context) {
        super(context);
    }


    /**
     * Metodos Tabela
     */
    public static long insert(ContentValues campos)
    {
        long retorno = (int) db.insert(NOME, null, campos);
        return retorno;
    }


    /**
     * campos is both the SET list and the source of the key, so cod is rewritten with its own
     * value. Because cod is an INTEGER PRIMARY KEY, SQLite never stores it as NULL, so the branch
     * for a missing cod matches no rows.
     */
    public static long update(ContentValues campos)
    {
        String cod = campos.getAsString("cod");
        if (cod == null)
            return db.update(NOME, campos, "cod IS NULL", null);
        String clausula = "cod=?";
        long retorno = db.update(NOME, campos, clausula, new String[]{cod});
        return retorno;
    }


    /**
     * clausula is appended raw after the table name, so it must be empty or a full SQL tail such
     * as "where cod > 5 order by cod". Each value is read with getString, so a cod of 3 comes back
     * as "3".
     */
    public static ArrayList<ContentValues> listarTodos(String clausula)
    {
        Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+clausula, null);

        // When nothing matches, the result is an empty list rather than null, unlike listar and
        // listarWhere.
        if (!cursor.moveToFirst())
        {
            cursor.close();
            return new ArrayList<ContentValues>();
        }

        int colunas = cursor.getColumnCount();
        ContentValues values;
        ArrayList<ContentValues> valores = new ArrayList<ContentValues>();

        while (!cursor.isAfterLast())
        {
            values = new ContentValues();
            for (int i = 0; i < colunas; i++)
            {
                values.put(cursor.getColumnName(i), cursor.getString(i));
            }
            valores.add(values);
            cursor.moveToNext();
        }
        cursor.close();
        return valores;
    }


    public static ArrayList<ContentValues> listarTodos()
    {
        return listarTodos("");
    }


    /**
     * Builds a map shaped like a table row, ready for insert or update.
     */
    public static ContentValues getContentValue(int cod, String mensagens )
    {
        ContentValues retorno = new ContentValues();

        retorno.put("cod", cod);
        retorno.put("mensagens", mensagens);

        return retorno;
    }


    /**
     * The argument is compared with cod, and the method returns null when no row matches.
     */
    public static ContentValues listar(String nome)
    {
        Cursor cursor = (nome == null)
                ? db.rawQuery("SELECT * from "+NOME+" where cod IS NULL", null)
                : db.rawQuery("SELECT * from "+NOME+" where cod = ?", new String[]{nome});

        if (!cursor.moveToFirst()){
            cursor.close();
            return null;
        }

        int colunas = cursor.getColumnCount();
        ContentValues values = new ContentValues();
        // All rows are merged into one map, so if several rows match, the last one's values
        // overwrite the earlier ones.
        while (!cursor.isAfterLast()) {
            for (int i = 0; i < colunas; i++) {
                values.put(cursor.getColumnName(i), cursor.getString(i));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return values;
    }


    /**
     * Works like listar, but the raw SQL tail picks the rows. When more than one row matches, only
     * the last row's values remain.
     */
    public static ContentValues listarWhere(String nome)
    {
        Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+nome, null);

        if (!cursor.moveToFirst()){
            cursor.close();
            return null;
        }

        int colunas = cursor.getColumnCount();
        ContentValues values = new ContentValues();
        while (!cursor.isAfterLast()) {
            for (int i = 0; i < colunas; i++) {
                values.put(cursor.getColumnName(i), cursor.getString(i));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return values;
    }


    /**
     * Each row becomes a t10 element with one child per column, named in lowercase. Values are
     * written without escaping, and a null value gives an empty element. An IOException ends the
     * export quietly, and the caller gets nothing to test.
     */
    public static void exportar(FileWriter stream, String clausula)
    {
        try
        {
            //cursor
            Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+clausula, null);

            if (!cursor.moveToFirst()){
                cursor.close();
                return;
            }

            int colunas = cursor.getColumnCount();
            String valor;
            while (!cursor.isAfterLast()) {
                stream.write("<t10>");
                for (int i = 0; i < colunas; i++) {
                    stream.write("<"+cursor.getColumnName(i).toLowerCase()+">");
                    valor = cursor.getString(i);
                    if(valor == null)
                        valor = "";
                    stream.write(valor);
                    stream.write("</"+cursor.getColumnName(i).toLowerCase()+">");
                }
                stream.write("</t10>\r\n");
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch (IOException e) {}
    }


    /**
     * Only the mensagens column is exported. The whole text is built in memory and written once.
     * The method returns false for an empty result or an IOException, and true otherwise.
     */
    public static boolean exportarTag(FileWriter stream, String clausula)
    {
		try
		{
			Cursor cursor = db.rawQuery("SELECT * from " + NOME+" "+clausula, null);

			if (!cursor.moveToFirst())
			{
				cursor.close();
				return false;
			}

			Log.e("exportar nomeTag ", TAG);
            String result = "";

			while (!cursor.isAfterLast())
			{
				result += "<" + TAG + ">";

                if(cursor.getColumnIndex("mensagens") != -1)
                {
                    String valor = cursor.getString(cursor.getColumnIndex("mensagens"));

                    // The text is trimmed before the replacements, and & is escaped before < and >
                    // so that the entities added later are not escaped twice. For example, "A<B &
                    // 'x'" becomes "A&lt;B &amp;  x ", where the trailing space comes from the
                    // apostrophe.
                    if(valor != null)
					    result += "<mensagens>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</mensagens>";
                    else
                        result += "<mensagens></mensagens>";
                }
                else
                    result += "<mensagens></mensagens>";

                result += "</" + TAG + ">\r\n";
				cursor.moveToNext();
			}

			stream.write(result);
			cursor.close();
		}
		catch (IOException e) {
			return false;
		}
		return true;
    }


    /**
     * This is the same as exportarTag, except that the parameter TAG hides the static field and
     * names the wrapping element.
     */
    public static boolean exportar(FileWriter stream, String TAG, String clausula)
    {
        try
        {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME+" "+clausula, null);

            if (!cursor.moveToFirst())
            {
                cursor.close();
                return false;
            }

            Log.e("exportar nomeTag ", NOME);
            String result = "";

            while (!cursor.isAfterLast())
            {
                result += "<" + TAG + ">";

                if(cursor.getColumnIndex("mensagens") != -1)
                {
                    String valor = cursor.getString(cursor.getColumnIndex("mensagens"));

                    if(valor != null)
                        result += "<mensagens>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</mensagens>";
                    else
                        result += "<mensagens></mensagens>";
                }
                else
                    result += "<mensagens></mensagens>";

                result += "</" + TAG + ">\r\n";
                cursor.moveToNext();
            }

            stream.write(result);
            cursor.close();
        }
        catch (IOException e) {
            return false;
        }
        return true;
    }


    /**
     * Each row becomes TAG containing PARAMETROS with the text quoted in apostrophes. A missing
     * column or a null value gives ''. Apostrophes inside the text turn into spaces, so they
     * cannot close the quoted value early.
     */
    public static boolean exportarStoredProcedure(FileWriter stream, String TAG, String clausula)
    {
        try
        {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME+" "+clausula, null);

            if (!cursor.moveToFirst())
            {
                cursor.close();
                return false;
            }

            Log.e("exportarStoredProcedure", NOME);
            String result = "";

            while (!cursor.isAfterLast())
            {
                result = result + "<" + TAG + "><PARAMETROS>";

                String valor = "''";
                if(cursor.getColumnIndex("mensagens") != -1)
                {
                    String texto = cursor.getString(cursor.getColumnIndex("mensagens"));

                    if(texto != null)
                        valor = "'" + texto.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                }

                result += valor;

                result = result + "</PARAMETROS></" + TAG + ">\r\n";
                cursor.moveToNext();
            }

            stream.write(result);
            cursor.close();
        }
        catch (IOException e) {
            return false;
        }
        return true;
    }


    public static void limpar()
    {
        limpar("");
    }


    /**
     * An empty clausula deletes every row. Otherwise it must be a full tail, such as "where cod =
     * 4".
     */
    public static void limpar(String clausula)
    {
        db.execSQL(DELETE_ROWS+" "+clausula);
    }


    public static void apagar()
    {
        db.execSQL(DELETE_TABLE);
    }


    /**
     * The plain CREATE TABLE has no IF NOT EXISTS, so it fails when the table is already there.
     * Use apagar first, or rely on checkTable.
     */
    public static void criar()
    {
        db.execSQL(CREATE_TABLE);
    }


    /**
     * Creates the table when it is missing, then reports whether the stored schema matches
     * CREATE_TABLE. A table whose schema differs is left as it is, and the method returns false.
     */
    public static boolean checkTable()
    {
        String qry = "select sql from sqlite_master where name = '" + NOME + "'";
        Cursor cursor = db.rawQuery(qry, null);

        if(cursor.getCount() == 0)
        {
            db.execSQL(CREATE_TABLE);
            cursor = db.rawQuery(qry, null);
        }

        cursor.moveToFirst();
        String createCQL = cursor.getString(0);
        cursor.close();

        return CREATE_TABLE.equalsIgnoreCase(createCQL);
    }


    /**
     * Both replacements swap one character for one character, so the pivo offset still points to
     * the same column. For example, with pivo 10 on a 100-character line, characters 10 to 69 are
     * kept and trimmed. A pivo beyond the line's length throws.
     */
    public static void inserirLinhaFixo(String linha, int pivo)
    {
        linha = linha.replace("&", "e").replace("'", " ");
        // cv is shared by every insert method, so it is cleared first to keep keys from the
        // previous row from leaking into this one.
        cv.clear();
        String mensagens = linha.substring(pivo);

        if(mensagens.length() >= 60)
        {
            cv.put("mensagens", mensagens.substring(0,60).trim());
            mensagens.substring(60);
        }
        else
            cv.put("mensagens", ""+mensagens.trim());

        db.insert(NOME, null, cv);
    }


    /**
     * & is turned into "e" before parsing, so the parser never sees entity references. For
     * example, "<t10><mensagens>A & B</mensagens></t10>" stores "A e B". Malformed XML is logged
     * and the row is not inserted.
     */
    public static void inserirLinhaTag(String linha)
    {
        linha = linha.replace("&", "e").replace("'", " ");
        try
        {
            cv.clear();
            xpp.setInput(new StringReader(linha));

            String text = "";
            String name = "";

            int eventType = xpp.next();
            while(eventType != XmlPullParser.END_DOCUMENT)
            {
                switch(eventType)
                {
                    case XmlPullParser.TEXT: text = xpp.getText().trim();break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();

                        // text holds the most recent TEXT event and is reset once it has been
                        // stored, so a second mensagens element replaces the first.
                        if(name.equalsIgnoreCase("mensagens")){
                            cv.put("mensagens", text);
                            text = "";
                        }
                        break;
                    default:break;
                }
                eventType = xpp.next();
            }

            // When there is no mensagens element, an empty string is stored, so a row is still
            // inserted.
            if(!cv.containsKey("mensagens"))
                cv.put("mensagens", "");

            db.insert(NOME, null, cv);
        }
        catch(Exception e) {
            Log.e("TabelaComunicaGeral", e.getMessage());
        }
    }


    /**
     * This is the same as inserirLinhaTag, except that the key is the tag name exactly as written.
     * For example, a MENSAGENS end tag gives the key "MENSAGENS" rather than "mensagens".
     */
    public static void inserirLinha(String linha)
    {
        linha = linha.replace("&", "e").replace("'", " ");
        try
        {
            cv.clear();
            xpp.setInput(new StringReader(linha));

            String text = "";
            String name = "";

            int eventType = xpp.next();
            while(eventType != XmlPullParser.END_DOCUMENT)
            {
                switch(eventType)
                {
                    case XmlPullParser.TEXT: text = xpp.getText().trim();break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();

                        if(name.equalsIgnoreCase("mensagens")){
                            cv.put(name, text);
                            text = "";
                        }
                        break;
                    default:break;
                }
                eventType = xpp.next();
            }

            if(!cv.containsKey("mensagens"))
                cv.put("mensagens", "");

            db.insert(NOME, null, cv);
        }
        catch(Exception e) {
            Log.e("TabelaComunicaGeral", e.getMessage());
        }
    }
}
