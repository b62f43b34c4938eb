/*
 * Keeps a local SQLite table of customer-code and token pairs and moves its rows in and out as
 * text, using the db, cv and xpp inherited from Banco. Incoming rows arrive either as fixed-width
 * lines or as small XML fragments. They are parsed into the shared cv and inserted, except in
 * excluirLinhaFixo, which instead deletes the matching row from the TabelaCartaoCredito table.
 * Outgoing rows are written to a FileWriter as XML lines or as stored-procedure calls. Most
 * queries append a caller-supplied SQL fragment after the table name. Because every parse clears
 * and refills the same cv and xpp, one call must finish before the next starts.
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

public class TabelaExcluirCartaoCredito extends Banco {

    public static String NOME = "ExcluirCartaoCredito";
    /**
     * Element name for each row in exportar, which lowercases it to "t33"; exportarTag writes the
     * same name uppercase.
     */
    public static String TAG = "T33";

    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";

    /**
     * limpar appends an optional WHERE clause to this statement.
     */
    public static String DELETE_ROWS = "DELETE FROM ExcluirCartaoCredito";
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS ExcluirCartaoCredito";
    /**
     * checkTable compares this exact text against the SQL that SQLite stored for the table, so any
     * edit here, even to spacing, makes checkTable return false for tables built from the old
     * text.
     */
    public static String CREATE_TABLE = "create table ExcluirCartaoCredito (cod integer primary key autoincrement, " +
            "cod_cliente text, " +
            "token text " +
            ")";

    public TabelaExcluirCartaoCredito(Context context) {
        super(context);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public static long insert(ContentValues conteudo) {
        return (int) db.insert(NOME, null, conteudo);
    }

    public static long update(ContentValues conteudo) {
        // The row is chosen by the cod held in the same map, so the map must contain cod; cod is
        // also written back as a column value. Returns the number of rows changed.
        return db.update(NOME, conteudo, "cod=" + conteudo.getAsString("cod"), null);
    }

    public static ArrayList<ContentValues> listarTodos(String parametros) {
        // parametros is appended as-is after the table name, so it can carry WHERE or ORDER BY,
        // e.g. "where cod_cliente = '5' order by cod". An empty string selects every row.
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + parametros, null);
        // An empty result gives an empty list, not null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return new ArrayList<ContentValues>();
        }
        int iNumLinhas = cursor.getCount();

        int iNumColunas = cursor.getColumnCount();
        ArrayList<ContentValues> ACargaAdapter = new ArrayList<ContentValues>();


        // moveToNext past the last row sets the position equal to the row count, which ends the
        // loop.
        while (cursor.getPosition() < iNumLinhas) {

            ContentValues map = new ContentValues();
            for (int i = 0; i < iNumColunas; i++) {
                // Every column is read with getString, so the integer cod comes back as text, e.g.
                // 3 becomes "3".
                map.put(cursor.getColumnName(i), cursor.getString(i));

            }
            ACargaAdapter.add(map);
            cursor.moveToNext();
        }
        cursor.close();

        return ACargaAdapter;
    }

    public static ArrayList<ContentValues> listarTodos() {
        return listarTodos("");
    }

    /**
     * The map includes cod, so it fits update directly; passing it to insert sets cod explicitly
     * instead of letting SQLite assign it.
     */
    public static ContentValues getContentValue(int cod, String cod_cliente, String token) {
        ContentValues map = new ContentValues();

        map.put("cod", cod);
        map.put("cod_cliente", cod_cliente);
        map.put("token", token);

        return map;
    }

    public static ContentValues listar(String cod) {
        // cod is pasted unquoted into the WHERE clause. Since cod is the primary key, at most one
        // row matches, and null is returned when none does.
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = " + cod, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        int iNumLinhas = cursor.getCount();

        int iNumColunas = cursor.getColumnCount();
        ContentValues map = new ContentValues();

        while (cursor.getPosition() < iNumLinhas) {

            for (int i = 0; i < iNumColunas; i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));

            }
            cursor.moveToNext();
        }
        cursor.close();

        return map;
    }

    /**
     * Each row's columns are written into the same map, so when several rows match, the last row's
     * values are the ones returned; null means nothing matched.
     */
    public static ContentValues listarWhere(String parametros) {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + parametros, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        int iNumLinhas = cursor.getCount();

        int iNumColunas = cursor.getColumnCount();
        ContentValues map = new ContentValues();

        while (cursor.getPosition() < iNumLinhas) {

            for (int i = 0; i < iNumColunas; i++) {
                map.put(cursor.getColumnName(i), cursor.getString(i));

            }
            cursor.moveToNext();
        }
        cursor.close();

        return map;
    }

    /**
     * Writes one line per row, e.g.
     * <t33><cod>1</cod><cod_cliente>7</cod_cliente><token>ab</token></t33>, with tag and column
     * names lowercased and values written as stored. Nulls become empty elements. An IOException
     * stops the export with no result reported to the caller.
     */
    public static void exportar(FileWriter writer, String parametros) {
        try {


            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + parametros, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            int iNumLinhas = cursor.getCount();
            int iNumColunas = cursor.getColumnCount();


            while (cursor.getPosition() < iNumLinhas) {
                writer.write("<" + TAG.toLowerCase() + ">");
                for (int i = 0; i < iNumColunas; i++) {
                    //tag inicio
                    writer.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
                    String nInt = cursor.getString(i);
                    if (nInt == null) nInt = "";
                    writer.write(nInt);
                    //finaliza tag
                    writer.write("</" + cursor.getColumnName(i).toLowerCase() + ">");


                }
                writer.write("</" + TAG.toLowerCase() + ">\r\n");
                cursor.moveToNext();

            }

            cursor.close();

        } catch (IOException ex) {
        }
    }

    /**
     * Writes only cod_cliente and token, never cod, under the fixed element T33. All rows are
     * built up in linha and written in a single call at the end. It returns false when no row
     * matches or the write fails.
     */
    public static boolean exportarTag(FileWriter writer, String parametros) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + parametros, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            Log.e("exportar nomeTag ", "T33");
            int iNumLinhas = cursor.getCount();
            String linha = "";
            while (cursor.getPosition() < iNumLinhas) {

                ///////////////////////////
                linha += "<T33>";
                //cod_cliente
                if (cursor.getColumnIndex("cod_cliente") != -1) {
                    String nStr = cursor.getString(cursor.getColumnIndex("cod_cliente"));
                    // The value is trimmed, apostrophes become spaces, and & is escaped before <
                    // and > so that the &lt; and &gt; added later are not escaped again. For
                    // example, " A&B<C'D " becomes "A&amp;B&lt;C D". Ç and ç are reduced to C and
                    // c.
                    if (nStr != null)
                        linha += "<cod_cliente>" + nStr.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_cliente>";
                    else linha += "<cod_cliente></cod_cliente>";
                } else {
                    linha += "<cod_cliente></cod_cliente>";
                }

                //token
                if (cursor.getColumnIndex("token") != -1) {
                    String nStr = cursor.getString(cursor.getColumnIndex("token"));
                    if (nStr != null)
                        linha += "<token>" + nStr.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</token>";
                    else linha += "<token></token>";
                } else {
                    linha += "<token></token>";
                }

                linha += "</T33>\r\n";
                cursor.moveToNext();

            }
            writer.write(linha);
            cursor.close();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * Same output as exportarTag, but the row element is named by the caller, e.g. nomeTag "Item"
     * gives <Item><cod_cliente>..</cod_cliente><token>..</token></Item>.
     */
    public static boolean exportar(FileWriter writer, String nomeTag, String parametros) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + parametros, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            Log.e("exportar nomeTag ", "ExcluirCartaoCredito");
            int iNumLinhas = cursor.getCount();
            String linha = "";
            while (cursor.getPosition() < iNumLinhas) {

                ///////////////////////////
                linha += "<" + nomeTag + ">";
                //cod_cliente
                if (cursor.getColumnIndex("cod_cliente") != -1) {
                    String nStr = cursor.getString(cursor.getColumnIndex("cod_cliente"));
                    if (nStr != null)
                        linha += "<cod_cliente>" + nStr.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_cliente>";
                    else linha += "<cod_cliente></cod_cliente>";
                } else {
                    linha += "<cod_cliente></cod_cliente>";
                }

                //token
                if (cursor.getColumnIndex("token") != -1) {
                    String nStr = cursor.getString(cursor.getColumnIndex("token"));
                    if (nStr != null)
                        linha += "<token>" + nStr.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</token>";
                    else linha += "<token></token>";
                } else {
                    linha += "<token></token>";
                }

                linha += "</" + nomeTag + ">\r\n";
                cursor.moveToNext();

            }
            writer.write(linha);
            cursor.close();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    /**
     * Emits one call per row with quoted, comma-separated arguments, e.g. nomeSP "sp_x" and row
     * ("12","ab") give <sp_x><PARAMETROS>'12','ab'</PARAMETROS></sp_x>. Apostrophes inside values
     * were turned into spaces, so the quotes around each argument stay balanced. A null or absent
     * column gives ''.
     */
    public static boolean exportarStoredProcedure(FileWriter writer, String nomeSP, String parametros) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + parametros, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            Log.e("exportarStoredProcedure", "ExcluirCartaoCredito");
            int iNumLinhas = cursor.getCount();
            String linha = "";
            while (cursor.getPosition() < iNumLinhas) {

                ///////////////////////////
                linha += "<" + nomeSP + "><PARAMETROS>";
                //cod_cliente
                if (cursor.getColumnIndex("cod_cliente") != -1) {
                    String nStr = cursor.getString(cursor.getColumnIndex("cod_cliente"));
                    if (nStr != null)
                        linha += "'" + nStr.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    else linha += "''";
                } else {
                    linha += "''";
                }
                // The argument order is fixed as cod_cliente then token.
                linha += ",";
                //token
                if (cursor.getColumnIndex("token") != -1) {
                    String nStr = cursor.getString(cursor.getColumnIndex("token"));
                    if (nStr != null)
                        linha += "'" + nStr.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    else linha += "''";
                } else {
                    linha += "''";
                }

                linha += "</PARAMETROS></" + nomeSP + ">\r\n";
                cursor.moveToNext();

            }
            writer.write(linha);
            cursor.close();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }

    public static void limpar() {
        limpar("");
    }

    /**
     * An empty parametros deletes every row; otherwise it is appended as a clause, e.g. "where
     * cod_cliente = '5'".
     */
    public static void limpar(String parametros) {
        db.execSQL(DELETE_ROWS + " " + parametros);
    }

    public static void apagar() {
        // After the drop, criar or checkTable must run before the table is used again.
        db.execSQL(DELETE_TABLE);
    }

    public static void criar() {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table when sqlite_master has no entry for it, then reads back its stored SQL.
     * Returns true only when that text equals CREATE_TABLE ignoring case; a table built from
     * another definition yields false and is left unchanged.
     */
    public static boolean checkTable() {
        Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        if (cursor.getCount() == 0) {
            db.execSQL(CREATE_TABLE);
            cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }
        cursor.moveToFirst();
        String sql = cursor.getString(0);
        cursor.close();
        return CREATE_TABLE.equalsIgnoreCase(sql);
    }

    /**
     * Fixed-width layout read from posInicial: 8 characters for cod_cliente, then 36 for token,
     * each trimmed. The & and apostrophe replacements swap one character for one, so the offsets
     * are unchanged.
     */
    public static void inserirLinhaFixo(String linha, int posInicial) {
        linha = linha.replace("&", "e").replace("'", " ");
        // cv is shared across calls, so it is cleared to stop keys from an earlier line carrying
        // over.
        cv.clear();
        linha = linha.substring(posInicial);
        int posFinal;
        posFinal = 8;
        if (linha.length() >= posFinal) {
            String valor = linha.substring(0, posFinal).trim();
            cv.put("cod_cliente", valor);
            linha = linha.substring(posFinal);
        } else {
            // When fewer than 8 characters remain, the whole remainder goes to cod_cliente without
            // being consumed, so token receives the same text, e.g. "123" gives "123" for both.
            cv.put("cod_cliente", "" + linha.trim());
        }
        posFinal = 36;
        if (linha.length() >= posFinal) {
            String valor = linha.substring(0, posFinal).trim();
            cv.put("token", valor);
            linha = linha.substring(posFinal);
        } else {
            cv.put("token", "" + linha.trim());
        }
        db.insert(NOME, null, cv);
    }

    /**
     * Parses exactly as inserirLinhaFixo, but then deletes rows from the TabelaCartaoCredito table
     * whose cod_cliente and token equal the parsed values; nothing is inserted here. Quoting in
     * the WHERE clause depends on the earlier apostrophe-to-space replacement.
     */
    public static void excluirLinhaFixo(String linha, int posInicial) {
        linha = linha.replace("&", "e").replace("'", " ");
        cv.clear();
        linha = linha.substring(posInicial);
        int posFinal;
        posFinal = 8;
        if (linha.length() >= posFinal) {
            String valor = linha.substring(0, posFinal).trim();
            cv.put("cod_cliente", valor);
            linha = linha.substring(posFinal);
        } else {
            cv.put("cod_cliente", "" + linha.trim());
        }
        posFinal = 36;
        if (linha.length() >= posFinal) {
            String valor = linha.substring(0, posFinal).trim();
            cv.put("token", valor);
            linha = linha.substring(posFinal);
        } else {
            cv.put("token", "" + linha.trim());
        }
        db.delete(TabelaCartaoCredito.NOME, "cod_cliente ='" + cv.getAsString("cod_cliente") + "' AND token = '" + cv.getAsString("token") + "'", null);
    }

    /**
     * Expects one fragment such as "<T33><cod_cliente>7</cod_cliente><token>ab</token></T33>".
     * Each field takes the last trimmed text seen before its closing tag. & becomes "e" before
     * parsing, so "a&b" is stored as "aeb".
     */
    public static void inserirLinhaTag(String linha) {
        linha = linha.replace("&", "e").replace("'", " ");
        String nomeTag = "";
        String texto = "";
        try {
            cv.clear();
            xpp.setInput(new StringReader(linha));
            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.TEXT:
                        texto = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        nomeTag = xpp.getName();
                        // Only a known field resets texto; other closing tags, such as the row's
                        // own, leave it as it is.
                        if (nomeTag.equalsIgnoreCase("cod_cliente"))
                            cv.put("cod_cliente", texto);
                        else if (nomeTag.equalsIgnoreCase("token"))
                            cv.put("token", texto);
                        else break;
                        texto = "";
                        break;
                    default:
                        break;
                }
                eventType = xpp.next(); //avança para o próximo elemento
            }

            //seta como vazio para os campos que não vierem
            if (!cv.containsKey("cod_cliente")) cv.put("cod_cliente", "");
            if (!cv.containsKey("token")) cv.put("token", "");
            db.insert(NOME, null, cv);

        } catch (Exception exc) {
            // Any exception from the parser ends the call after logging, and no row is inserted.
            Log.e("TabelaExcluirCartaoCredito", exc.getMessage());
        }

    }

    /**
     * Same as inserirLinhaTag, but the key is the tag name as written, so <TOKEN> is stored under
     * "TOKEN", while inserirLinhaTag always uses lowercase keys.
     */
    public static void inserirLinha(String linha) {
        linha = linha.replace("&", "e").replace("'", " ");
        String nomeTag = "";
        String texto = "";
        try {
            cv.clear();
            xpp.setInput(new StringReader(linha));
            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.TEXT:
                        texto = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        nomeTag = xpp.getName();
                        if (nomeTag.equalsIgnoreCase("cod_cliente") || nomeTag.equalsIgnoreCase("token"))
                            cv.put(nomeTag, texto);
                        else break;
                        texto = "";
                        break;
                    default:
                        break;
                }
                eventType = xpp.next(); //avança para o próximo elemento
            }

            //seta como vazio para os campos que não vierem
            if (!cv.containsKey("cod_cliente")) cv.put("cod_cliente", "");
            if (!cv.containsKey("token")) cv.put("token", "");
            db.insert(NOME, null, cv);

        } catch (Exception exc) {
            Log.e("TabelaExcluirCartaoCredito", exc.getMessage());
        }

    }

}
