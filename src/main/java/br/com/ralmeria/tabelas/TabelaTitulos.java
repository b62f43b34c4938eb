/*
 * Keeps a table of titles in SQLite, one row per document: client code, due date, document
 * description, amount and summary. Rows come in from text lines, either fixed-width records or
 * small XML fragments. These are parsed into the shared cv values and inserted through the db
 * handle inherited from Banco. Rows go out as ContentValues lists or as XML text written to a
 * FileWriter. Every method is static and uses that inherited state, so db must already be open,
 * and cv and xpp ready, before the line parsers run. checkTable creates the table when it is
 * absent and reports whether its stored definition matches CREATE_TABLE.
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

/**
 * Subclasses Banco to reach its static db, cv and xpp; the constructor only hands the context to
 * Banco.
 */
public class TabelaTitulos extends Banco {

    public static String TAG = "Titulos";
    /**
     * TAG and NOME hold the same text, so XML_TAG and XML_NOME both come out as "<Titulos>".
     */
    public static String XML_TAG = "<" + TAG + ">";
    public static String NOME = "Titulos";
    public static String XML_NOME = "<" + NOME + ">";

    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;

    /**
     * cod is an autoincrement key, so rows inserted without cod get the next number. checkTable
     * compares this exact text with the stored schema, ignoring case, so a change to spacing or
     * column order here makes an existing table report false.
     */
    public static String CREATE_TABLE = "create table " + NOME + " (cod integer primary key autoincrement, cod_cliente text, dat_vencimento text, des_documento text, vlr_documento real, des_resumo text )";

    public TabelaTitulos(Context contexto) {
        super(contexto);
    }

    /**
     * Columns missing from contentValues take their defaults; cod is assigned by autoincrement.
     */
    public static long insert(ContentValues contentValues) {
        return (int) db.insert(NOME, null, contentValues);
    }

    public static long update(ContentValues contentValues) {
        // The row is chosen by the "cod" entry of the same values. Without that entry, getAsString
        // gives null, the clause reads "cod=null", no row matches and 0 comes back. cod is also
        // part of the SET list.
        return db.update(NOME, contentValues, "cod=" + contentValues.getAsString("cod"), null);
    }

    /**
     * where is appended raw after the table name, so it must carry its own keyword, for example
     * "where cod_cliente = '12'" or "order by dat_vencimento"; an empty string returns every row.
     */
    public static ArrayList<ContentValues> listarTodos(String where)
    {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,null);
        cursor.moveToFirst();
        // With no rows, getCount is 0 and the loop below never runs, giving an empty list.
        int records = cursor.getCount();
        int fields = cursor.getColumnCount();
        ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
        ContentValues valores;
        while (cursor.getPosition() < records)
        {
            valores = new ContentValues();
            for (int j = 0; j < fields; j++)
            {
                String valor_coluna = cursor.getColumnName(j);
                // Every column is read with getString, so numbers come back as text, for example
                // cod "3" and vlr_documento "12.5".
                valores.put(valor_coluna,cursor.getString(j));
            }
            lista.add(valores);
            cursor.moveToNext();
        }
        cursor.close();

        return lista;
    }

    public static ArrayList<ContentValues> listarTodos()
    {
        // Lists the whole table with no filter or ordering.
        return listarTodos("");
    }

    /**
     * Only the five data columns are put; cod is not, so inserting these values lets autoincrement
     * pick the key.
     */
    public static ContentValues getContentValue(int cod, String cod_cliente, String dat_vencimento, String des_documento, double vlr_documento, String des_resumo)
    {
        ContentValues valores = new ContentValues();
        valores.put("cod_cliente",cod_cliente);
        valores.put("dat_vencimento",dat_vencimento);
        valores.put("des_documento",des_documento);
        valores.put("vlr_documento",vlr_documento);
        valores.put("des_resumo",des_resumo);
        return valores;
    }

    /**
     * id is concatenated into "where cod = id". Because cod is the primary key, at most one row
     * fills the result; when nothing matches, the returned ContentValues is empty.
     */
    public static ContentValues listar(String id)
    {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = " + id,null);
        cursor.moveToFirst();
        int records = cursor.getCount();
        int fields = cursor.getColumnCount();
        ContentValues valores = new ContentValues();
        while (cursor.getPosition() < records)
        {
            for (int j = 0; j < fields; j++)
            {
                String col_name = cursor.getColumnName(j);
                valores.put(col_name ,cursor.getString(j));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return valores;
    }

    /**
     * Same walk as listar but with the caller's clause. When several rows match, each row's
     * columns overwrite the previous row's, so the result holds the last row read.
     */
    public static ContentValues listarWhere(String where)
    {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,null);
        cursor.moveToFirst();
        int records = cursor.getCount();
        int fields = cursor.getColumnCount();
        ContentValues valores = new ContentValues();
        while (cursor.getPosition() < records)
        {
            for (int j = 0; j < fields; j++)
            {
                String col_name = cursor.getColumnName(j);
                valores.put(col_name ,cursor.getString(j));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return valores;
    }

    /**
     * Writes one line per row, <titulos><col>value</col>...</titulos> followed by CRLF, with
     * column names lowercased and NULL written as an empty element. Values are written as read,
     * without escaping. An IOException is caught here, so nothing reaches the caller.
     */
    public static void exportar(FileWriter writer, String where) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,null);
            cursor.moveToFirst();
            int records = cursor.getCount();
            int fields = cursor.getColumnCount();
            while (cursor.getPosition() < records)
            {
                writer.write("<" + "titulos" +  ">");
                for (int i = 0; i < fields; i++)
                {
                    writer.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
                    String valor;
                    valor = cursor.getString(i);
                    if(valor == null)
                        valor = "";
                    writer.write(valor);
                    writer.write("</" + cursor.getColumnName(i).toLowerCase() + ">");
                }
                writer.write("</" + "titulos" + ">" + "\r\n");
                cursor.moveToNext();
            }
            cursor.close();
        } catch (IOException ex){
        }
    }

    /**
     * Builds the whole output in one string and writes it once, after the last row. Returns false
     * when the query has no rows or the write fails, true otherwise. Each row becomes <nome_tag>
     * holding the five data columns in fixed order; cod is left out.
     */
    public static boolean exportar(FileWriter arquivo_saida, String nome_tag, String where) {
            String string = "";
            String valor;
            try {
                Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
                if (cursor.moveToFirst()) {
                    // Logs the table name at error level on every export that finds rows.
                    Log.e("exportar nomeTag ", NOME);
                    int records = cursor.getCount();
                    while (cursor.getPosition() < records) {
                        string = string + "<" + nome_tag + ">";
                        if (cursor.getColumnIndex("cod_cliente") != -1) {
                            valor = cursor.getString(cursor.getColumnIndex("cod_cliente"));
                            // Cleaning order matters: trim, drop apostrophes, then turn & into
                            // &amp; before > and < become entities, so those entities are not
                            // escaped twice; Ç and ç become C and c. Example: " A&B<1 " becomes
                            // "A&amp;B&lt;1".
                            if (valor != null)
                                valor = valor.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                        } else
                            valor = "";

                        // valor is null only when the column exists but holds NULL; then an empty
                        // element is written. A missing column has already become "".
                        if (valor != null) {
                            string = string + "<cod_cliente>";
                            string = string + valor;
                            string = string + "</cod_cliente>";
                        } else {
                            string = string + "<cod_cliente>";
                            string = string + "</cod_cliente>";
                        }


                        if (cursor.getColumnIndex("dat_vencimento") != -1) {
                            valor = cursor.getString(cursor.getColumnIndex("dat_vencimento"));
                            if (valor != null)
                                valor = valor.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                        } else
                            valor = "";

                        if (valor != null) {
                            string = string + "<dat_vencimento>";
                            string = string + valor;
                            string = string + "</dat_vencimento>";
                        } else {
                            string = string + "<dat_vencimento>";
                            string = string + "</dat_vencimento>";
                        }


                        if (cursor.getColumnIndex("des_documento") != -1) {
                            valor = cursor.getString(cursor.getColumnIndex("des_documento"));
                            if (valor != null)
                                valor = valor.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                        } else
                            valor = "";

                        if (valor != null) {
                            string = string + "<des_documento>";
                            string = string + valor;
                            string = string + "</des_documento>";
                        } else {
                            string = string + "<des_documento>";
                            string = string + "</des_documento>";
                        }


                        if (cursor.getColumnIndex("vlr_documento") != -1) {
                            valor = cursor.getString(cursor.getColumnIndex("vlr_documento"));
                            // The amount is not escaped. NULL or empty becomes "0", so a row with
                            // no amount still writes <vlr_documento>0</vlr_documento>.
                            if ((valor == null) || (valor.equals(""))) valor = "0";
                        } else
                            valor = "0";

                        if (valor != null) {
                            string = string + "<vlr_documento>";
                            string = string + valor;
                            string = string + "</vlr_documento>";
                        } else {
                            string = string + "<vlr_documento>";
                            string = string + "0";
                            string = string + "</vlr_documento>";
                        }

                        if (cursor.getColumnIndex("des_resumo") != -1) {
                            valor = cursor.getString(cursor.getColumnIndex("des_resumo"));
                            if (valor != null)
                                valor = valor.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                        } else
                            valor = "";

                        if (valor != null) {
                            string = string + "<des_resumo>";
                            string = string + valor;
                            string = string + "</des_resumo>";
                        } else {
                            string = string + "<des_resumo>";
                            string = string + "</des_resumo>";
                        }

                        string = string + "</" + nome_tag + ">" + "\r\n";
                        cursor.moveToNext();
                    }
                    arquivo_saida.write(string);
                    cursor.close();
                } else {
                    cursor.close();
                    return false;
                }
            } catch (IOException ex) {
                return false;
            }

        return true;
    }

    /**
     * Same selection as exportar, but each row becomes
     * <nome_tag><PARAMETROS>'cli','due','doc',amount,'summary'</PARAMETROS></nome_tag>. Text
     * values sit in single quotes, and the cleaning strips apostrophes from them. Example: client
     * 7, amount 150.5, the rest NULL gives '7','','',150.5,''.
     */
    public static boolean exportarStoredProcedure (FileWriter arquivo_saida, String nome_tag, String where) {
        String string = "";
        String valor;
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (cursor.moveToFirst()) {
                Log.e("exportarStoredProcedure", NOME);
                int records = cursor.getCount();
                while (cursor.getPosition() < records) {
                    string = string + "<" + nome_tag + ">";
                    string = string + "<PARAMETROS>";
                    if (cursor.getColumnIndex("cod_cliente") != -1) {
                        valor = cursor.getString(cursor.getColumnIndex("cod_cliente"));
                        if (valor == null)
                            string = string + "''";
                        else {
                            valor = valor.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            string = string + "'" + valor + "'";
                        }
                    } else
                        string = string + "''";
                    // A comma follows each of the first four values, so every row always carries
                    // five comma-separated values; a missing column or NULL text gives ''.
                    string = string + ",";
                    if (cursor.getColumnIndex("dat_vencimento") != -1) {
                        valor = cursor.getString(cursor.getColumnIndex("dat_vencimento"));
                        if (valor == null)
                            string = string + "''";
                        else {
                            valor = valor.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            string = string + "'" + valor + "'";
                        }
                    } else
                        string = string + "''";
                    string = string + ",";
                    if (cursor.getColumnIndex("des_documento") != -1) {
                        valor = cursor.getString(cursor.getColumnIndex("des_documento"));
                        if (valor == null)
                            string = string + "''";
                        else {
                            valor = valor.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            string = string + "'" + valor + "'";
                        }
                    } else
                        string = string + "''";
                    string = string + ",";
                    if (cursor.getColumnIndex("vlr_documento") != -1) {
                        valor = cursor.getString(cursor.getColumnIndex("vlr_documento"));
                        if ((valor == null) || (valor.equals("")))
                            valor = "0";
                    } else
                        valor = "0";
                    // The amount goes in unquoted, as stored or as 0.
                    string = string + valor;
                    string = string + ",";
                    if (cursor.getColumnIndex("des_resumo") != -1) {
                        valor = cursor.getString(cursor.getColumnIndex("des_resumo"));
                        if (valor == null)
                            string = string + "''";
                        else {
                            valor = valor.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            string = string + "'" + valor + "'";
                        }
                    } else
                        string = string + "''";

                    string = string + "</PARAMETROS>";
                    string = string + "</" + nome_tag + ">" + "\r\n";
                    cursor.moveToNext();
                }
                arquivo_saida.write(string);
                cursor.close();
            } else {
                cursor.close();
                return false;
            }
        } catch (IOException ex) {
            return false;
        }
        return true;

    }

    public static void limpar() {
        // Deletes every row; the table itself stays.
        limpar("");
    }

    /**
     * where is appended raw to the DELETE, for example "where cod_cliente = '12'"; an empty string
     * clears the table.
     */
    public static void limpar(String where)
    {
        db.execSQL(DELETE_ROWS + " " + where);
    }

    public static void apagar()
    {
        // Removes the table; criar must run before the table is used again.
        db.execSQL(DELETE_TABLE);
    }

    public static void criar()
    {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * When sqlite_master has no entry for the table, it is created and queried again, so c0 has a
     * row before getString(0) reads the stored CREATE text. That text is compared with
     * CREATE_TABLE ignoring case; a table built from any other definition gives false.
     */
    public static boolean checkTable() {
        Cursor c0 = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        if (c0.getCount() == 0) {
            db.execSQL(CREATE_TABLE);
            c0 = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }

        c0.moveToFirst();
        String sql = c0.getString(0);
        c0.close();
        //O que esta no arquivo e o correto?
        if (!CREATE_TABLE.equalsIgnoreCase(sql))
            return false;
        else
            return true;
    }

    /**
     * Layout after skipping skip_chars leading characters: cod_cliente 10, dat_vencimento 20,
     * des_documento 20, vlr_documento 10, des_resumo 100, each trimmed. When fewer characters
     * remain than a field needs, the whole remainder goes to that field and the later fields see
     * the same remainder. Example: an amount field of "   1234,56" is stored as "1234.56".
     */
    public static void inserirLinhaFixo(String linha, int skip_chars)
    {
        String conteudo;
        // Swapping one character for one character keeps every field offset in place.
        linha = linha.replace("&", "e");
        // cv is shared, so it is cleared first to keep values from an earlier line out of this
        // row.
        cv.clear();
        // A skip_chars larger than the line length throws StringIndexOutOfBoundsException from
        // substring.
        linha = linha.substring(skip_chars);
        //cod_cliente
        if (linha.length() >= 10) {
            conteudo = linha.substring(0,10).trim();
            cv.put("cod_cliente", conteudo);
            linha = linha.substring(10);
        }
        else {
            cv.put("cod_cliente", linha.trim() + "");
        }
        //dat_vencimento
        if (linha.length() >= 20) {
            conteudo = linha.substring(0,20).trim();
            cv.put("dat_vencimento", conteudo);
            linha = linha.substring(20);
        }
        else {
            cv.put("dat_vencimento", linha.trim() + "");
        }
        //des_documento
        if (linha.length() >= 20) {
            conteudo = linha.substring(0,20).trim();
            cv.put("des_documento", conteudo);
            linha = linha.substring(20);
        }
        else {
            cv.put("des_documento", linha.trim() + "");
        }
        //vlr_documento
        if (linha.length() >= 10) {
            // A decimal comma becomes a dot, and a blank field is stored as "0".
            conteudo = linha.substring(0,10).trim().replace(",", ".");
            if (conteudo.length() == 0)
                conteudo = "0";
            cv.put("vlr_documento", conteudo);
            linha = linha.substring(10);
        }
        else {
            conteudo = "".replace(",", ".");
            if (conteudo.length() == 0)
                conteudo = "0";
            cv.put("vlr_documento", linha.trim() + "");
        }
        //des_resumo
        if (linha.length() >= 100) {
            conteudo = linha.substring(0,100).trim();
            cv.put("des_resumo", conteudo);
            linha = linha.substring(100);
        }
        else {
            cv.put("des_resumo", linha.trim() + "");
        }
        db.insert(NOME, null, cv);
    }

    /**
     * Parses one XML fragment, for example
     * <t><cod_cliente>7</cod_cliente><vlr_documento>10,5</vlr_documento></t>. TEXT events hold the
     * trimmed text, and the END_TAG of a known column stores it. That example inserts cod_cliente
     * "7", vlr_documento "10.5" and "" for the other text columns. Any exception is logged and no
     * row is inserted.
     */
    public static void inserirLinhaTag(String linha)
    {
        // Turning & into "e" keeps a bare ampersand in the text from stopping the pull parser.
        linha = linha.replace("&", "e");
        String conteudo = "";
        String tag;
        int evento;
        try  {
            cv.clear();
            xpp.setInput( new StringReader ( linha ) );
            evento = xpp.next();
            while (evento != XmlPullParser.END_DOCUMENT) {
                switch(evento){
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace between tags is also a TEXT event and trims to "", so it
                        // clears any leftover text before the next element.
                        conteudo = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        tag = xpp.getName();
                        //Tags desconhecidas mantem o conteudo lido
                        if (tag.equalsIgnoreCase("cod_cliente"))
                            cv.put("cod_cliente", conteudo + "");
                        else if (tag.equalsIgnoreCase("dat_vencimento"))
                            cv.put("dat_vencimento", conteudo + "");
                        else if (tag.equalsIgnoreCase("des_documento"))
                            cv.put("des_documento", conteudo + "");
                        else if (tag.equalsIgnoreCase("vlr_documento")){
                            // Example: "10,5" becomes "10.5"; an empty amount is stored as "0".
                            conteudo = conteudo.replace(",", ".");
                            if (conteudo.length() == 0)
                                conteudo = "0";
                            cv.put("vlr_documento", conteudo + "");
                        }
                        else if (tag.equalsIgnoreCase("des_resumo"))
                            cv.put("des_resumo", conteudo + "");
                        else
                            break;
                        // The reset makes an empty element, which has no TEXT event, store ""
                        // rather than the previous column's text. Unknown end tags break out
                        // before this line, so they keep the text read.
                        conteudo = "";
                        break;
                }
                evento = xpp.next();
            }
            //Completar o que nao foi preenchido
            if (!cv.containsKey("cod_cliente"))
                cv.put("cod_cliente", "");
            if (!cv.containsKey("dat_vencimento"))
                cv.put("dat_vencimento", "");
            if (!cv.containsKey("des_documento"))
                cv.put("des_documento", "");
            // The default amount is put as the integer 0; every other amount is put as a string.
            if (!cv.containsKey("vlr_documento"))
                cv.put("vlr_documento", 0);
            if (!cv.containsKey("des_resumo"))
                cv.put("des_resumo", "");

            db.insert(NOME, null, cv);
        }
        catch (Exception ex){
            Log.e("TabelaTitulos", ex.getMessage());
        }
    }

    /**
     * Same parsing as inserirLinhaTag, with two differences. Values are stored under the tag name
     * as written in the input, so <COD_CLIENTE> produces the key "COD_CLIENTE" while the check
     * below looks for lowercase keys. An empty amount stays "" instead of becoming "0".
     */
    public static void inserirLinha(String linha)
    {
        linha = linha.replace("&", "e");
        String conteudo = "";
        String tag;
        int evento;
        try  {
            cv.clear();
            xpp.setInput( new StringReader ( linha ) );
            evento = xpp.next();
            while (evento != XmlPullParser.END_DOCUMENT) {
                switch(evento){
                    case XmlPullParser.TEXT:
                        conteudo = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        tag = xpp.getName();
                        //Tags desconhecidas mantem o conteudo lido
                        if (tag.equalsIgnoreCase("cod_cliente"))
                            cv.put(tag, conteudo + "");
                        else if (tag.equalsIgnoreCase("dat_vencimento"))
                            cv.put(tag, conteudo + "");
                        else if (tag.equalsIgnoreCase("des_documento"))
                            cv.put(tag, conteudo + "");
                        else if (tag.equalsIgnoreCase("vlr_documento")){
                            // Only the decimal comma is converted here; "" is kept as it is.
                            conteudo = conteudo.replace(",", ".");
                            cv.put(tag, conteudo + "");
                        }
                        else if (tag.equalsIgnoreCase("des_resumo"))
                            cv.put(tag, conteudo + "");
                        else
                            break;
                        conteudo = "";
                        break;
                }
                evento = xpp.next();
            }
            //Completar o que nao foi preenchido
            if (!cv.containsKey("cod_cliente"))
                cv.put("cod_cliente", "");
            if (!cv.containsKey("dat_vencimento"))
                cv.put("dat_vencimento", "");
            if (!cv.containsKey("des_documento"))
                cv.put("des_documento", "");
            if (!cv.containsKey("vlr_documento"))
                cv.put("vlr_documento", 0);
            if (!cv.containsKey("des_resumo"))
                cv.put("des_resumo", "");

            db.insert(NOME, null, cv);
        }
        catch (Exception ex){
            Log.e("TabelaTitulos", ex.getMessage());
        }
    }

}
