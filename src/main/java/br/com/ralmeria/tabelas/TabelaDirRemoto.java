/*
 * Stores rows of three text columns (nome_arq, data_arq, byte_arq), keyed by an autoincrement cod,
 * in the DirRemoto table, and moves them between that table and text formats. Reads return
 * ContentValues with every column as a string. Exports write to a FileWriter in one of four
 * layouts: lowercase-column XML, short-tag ARQS XML, XML under a caller-chosen tag, or
 * single-quoted procedure parameters. Imports take either fixed-width lines or one-row NOM/DAT/BYT
 * tag fragments parsed with xpp. Every method is static and works through db, cv and xpp, which
 * are not declared here, and the import methods clear cv before filling it.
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

public class TabelaDirRemoto extends Banco {

    /**
     * TAG is the short row element name, and XML_TAG wraps it as an opening tag, giving "<ARQS>".
     */
    public static String TAG = "ARQS";
    /**
     * NOME is the table name used in every SQL string below, and it is also the log message of two
     * of the export methods.
     */
    public static String NOME = "DirRemoto";
    public static String XML_TAG = "<" + TAG + ">";
    public static String XML_NOME = "<" + NOME + ">";
    /**
     * DELETE_ROWS takes an optional clause appended by limpar. DELETE_TABLE only drops the table
     * if it exists, so apagar does not fail when the table is already gone.
     */
    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;

    /**
     * Only hands the Context to Banco, because the methods below are static and do not use the
     * instance.
     */
    public TabelaDirRemoto(Context cxt) {
        super(cxt);
    }

    /**
     * checkTable compares the SQL stored in sqlite_master with this exact text, ignoring case, so
     * any change to spacing or columns here makes checkTable return false for tables built from
     * the old text.
     */
    public static String CREATE_TABLE = "create table " + NOME +
            " (cod integer primary key autoincrement, nome_arq text, data_arq text, byte_arq text" +
            ")";

    /**
     * Returns whatever id db.insert gives for the row built from cv.
     */
    public static long insert(ContentValues cv) {
        long id = db.insert(NOME, null, cv);
        return (int) id;
    }

    /**
     * The row is matched by cv's own "cod" value, so cv must carry the key of the row to change.
     * The cod column is also written, with that same value.
     */
    public static long update(ContentValues cv) {
        String codItem = cv.getAsString("cod");
        return db.update(NOME, cv, "cod" + "=?", new String[]{String.valueOf(codItem)});
    }

    /**
     * where is appended raw after the table name, so it must be a whole clause such as "where cod
     * > 3" or "order by nome_arq". An empty string lists every row.
     */
    public static ArrayList<ContentValues> listarTodos(String where) {
        String sql = "SELECT * from " + NOME + " " + where;  // SELECT *
        Cursor cur = db.rawQuery(sql, null);
        // A query with no rows gives an empty list, never null.
        if (!cur.moveToFirst()) {
            // Se o cursor não estiver posicionado em algum registro retorna a lista.
            cur.close();
            return new ArrayList<ContentValues>();
        }
        // The loop ends once moveToNext steps past the last row, because getPosition then equals
        // getCount. The counter i is not used.
        int numeroDeItens = cur.getCount();
        int totCol = cur.getColumnCount();
        ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
        for (int i = 0; cur.getPosition() < numeroDeItens; i++) {
            ContentValues contentValues = new ContentValues();
            for (int j = 0; j < totCol; j++) {

                // Every column is read with getString, so cod comes back as text (for example
                // "7").
                contentValues.put(cur.getColumnName(j), cur.getString(j));
            }
            lista.add(contentValues);
            cur.moveToNext();
        }
        cur.close();
        return lista;
    }

    /**
     * Same as listarTodos(where) with an empty clause, so every row is returned.
     */
    public static ArrayList<ContentValues> listarTodos() {
        return listarTodos("");
    }

    /**
     * Builds a ContentValues with all four columns, putting cod as an int. This suits update,
     * which reads "cod" back as a string to find the row.
     */
    public static ContentValues getContentValue(int cod, String nome_arq, String data_arq, String byte_arq) {
        ContentValues cv = new ContentValues();
        cv.put("cod", cod);
        cv.put("nome_arq", nome_arq);
        cv.put("data_arq", data_arq);
        cv.put("byte_arq", byte_arq);
        return cv;
    }

    /**
     * cod is bound as a query parameter. Because cod is the primary key, at most one row matches,
     * so the loop below runs once. Returns null when no row matches.
     */
    public static ContentValues listar(String cod) {
        String sql = "SELECT * from " + NOME + " where cod = ?";  // SELECT *
        Cursor cur = db.rawQuery(sql, new String[]{String.valueOf(cod)});
        if (!cur.moveToFirst()) {
            // Se o cursor não estiver posicionado em algum registro retorna null.
            cur.close();
            return null;
        }
        int numeroDeItens = cur.getCount();
        int totCol = cur.getColumnCount();
        ContentValues cv = new ContentValues();
        for (int i = 0; cur.getPosition() < numeroDeItens; i++) {
            for (int j = 0; j < totCol; j++) {
                cv.put(cur.getColumnName(j), cur.getString(j));
            }
            cur.moveToNext();
        }

        cur.close();
        return cv;
    }

    /**
     * Same as listar but takes a raw clause. When several rows match, each row's columns are put
     * into the same cv, so the values of the last row are the ones returned.
     */
    public static ContentValues listarWhere(String where) {
        String sql = "SELECT * from " + NOME + " " + where;  // SELECT *
        Cursor cur = db.rawQuery(sql, null);
        if (!cur.moveToFirst()) {
            // Se o cursor não estiver posicionado em algum registro retorna null.
            cur.close();
            return null;
        }
        int numeroDeItens = cur.getCount();
        int totCol = cur.getColumnCount();
        ContentValues cv = new ContentValues();
        for (int i = 0; cur.getPosition() < numeroDeItens; i++) {
            for (int j = 0; j < totCol; j++) {
                cv.put(cur.getColumnName(j), cur.getString(j));
            }
            cur.moveToNext();
        }

        cur.close();
        return cv;
    }

    /**
     * Writes one line per row: "<arqs>", then each column as <name>value</name> with the column
     * name lowercased, then "</arqs>\r\n". Values are written without escaping, and a null becomes
     * an empty element. Example: a row with cod 1 and nome_arq "a.txt" starts
     * "<arqs><cod>1</cod><nome_arq>a.txt</nome_arq>".
     */
    public static void exportar(FileWriter f, String where) {
        String sql = "SELECT * from " + NOME + " " + where;  // SELECT *
        try {
            Cursor cur = db.rawQuery(sql, null);
            if (!cur.moveToFirst()) {
                // Se o cursor não estiver posicionado em algum registro não exporta nada.
                cur.close();
                return;
            }
            int numeroDeItens = cur.getCount();
            int totCol = cur.getColumnCount();
            for (int i = 0; cur.getPosition() < numeroDeItens; i++) {
                String arqs = "<arqs>";
                for (int j = 0; j < totCol; j++) {
                    String campo = "<" + cur.getColumnName(j).toLowerCase() + ">";
                    arqs = arqs + campo;
                    String valor = cur.getString(j);
                    if (valor == null) {
                        valor = "";
                    }
                    arqs = arqs + valor;
                    campo = "</" + cur.getColumnName(j).toLowerCase() + ">";
                    arqs = arqs + campo;
                }
                arqs = arqs + "</arqs>\r\n";
                // Each row is written as soon as it is built, unlike the other exporters, which
                // write once at the end.
                f.write(arqs);
                cur.moveToNext();
            }

            cur.close();
        } catch (IOException e) {

        }
    }

    /**
     * Writes each row as <ARQS><NOM>..</NOM><DAT>..</DAT><BYT>..</BYT></ARQS>\r\n, using the
     * end-tag names that inserirLinhaTag and inserirLinha read. Returns false when no row matches
     * or the write throws IOException, and true otherwise.
     */
    public static boolean exportarTag(FileWriter f, String where) {
        String sql = "SELECT * from " + NOME + " " + where;  // SELECT *
        try {
            Cursor cur = db.rawQuery(sql, null);
            if (!cur.moveToFirst()) {
                // Se o cursor não estiver posicionado em algum registro retorna false.
                cur.close();
                return false;
            }
            String aux = "ARQS";
            // Logs at error level, with "exportar nomeTag" as the tag and "ARQS" as the message.
            Log.e("exportar nomeTag ", aux);
            int numeroDeItens = cur.getCount();
            String texto = "";
            for (int i = 0; cur.getPosition() < numeroDeItens; i++) {
                // Each pass starts from the text built so far (texto), so after the last row texto
                // holds every row and is written in one call below.
                String arqs = texto +  "<ARQS>";
                String campo = "";
                // A column missing from the result (getColumnIndex gives -1) still produces an
                // empty element, so every row has all three children.
                if (cur.getColumnIndex("nome_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("nome_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "<NOM>" + valor + "</NOM>";
                    } else {
                        // The value is trimmed before quotes become spaces, so a trailing quote
                        // leaves a trailing space. "&" is escaped before "<" and ">", so the "&"
                        // in "&lt;" and "&gt;" is not escaped again. Example: "A<B & 'C'" becomes
                        // "A&lt;B &amp;  C ".
                        valor = valor.trim();
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        // The cedilla letters are turned into plain C and c.
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "<NOM>" + valor + "</NOM>";
                    }
                } else {
                    campo = "<NOM></NOM>";
                }
                arqs = arqs + campo;
                if (cur.getColumnIndex("data_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("data_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "<DAT>" + valor + "</DAT>";
                    } else {
                        valor = valor.trim();
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "<DAT>" + valor + "</DAT>";
                    }
                } else {
                    campo = "<DAT></DAT>";
                }

                arqs = arqs + campo;
                if (cur.getColumnIndex("byte_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("byte_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "<BYT>" + valor + "</BYT>";
                    } else {
                        valor = valor.trim();
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "<BYT>" + valor + "</BYT>";
                    }
                } else {
                    campo = "<BYT></BYT>";
                }
                arqs = arqs + campo;
                arqs = arqs + "</ARQS>\r\n";
                texto = arqs;
                cur.moveToNext();
            }
            // A single write covers all rows. Nothing is written unless every row was built
            // without error.
            f.write(texto);
            cur.close();
        } catch (IOException e) {

            return false;
        }
        return true;
    }

    /**
     * Uses the same row layout and escaping as exportarTag, but the row element is named by
     * nomeTag and the children are named after the columns. Example: with nomeTag "ITEM", a row is
     * written as
     * "<ITEM><nome_arq>a.txt</nome_arq><data_arq>..</data_arq><byte_arq>..</byte_arq></ITEM>\r\n".
     * Returns false when there are no rows or the write fails.
     */
    public static boolean exportar(FileWriter f, String nomeTag, String where) {
        String sql = "SELECT * from " + NOME + " " + where;  // SELECT *
        try {
            Cursor cur = db.rawQuery(sql, null);
            if (!cur.moveToFirst()) {
                // Se o cursor não estiver posicionado em algum registro retorna false.
                cur.close();
                return false;
            }
            String aux = NOME;
            // The log message is the table name, not the nomeTag argument.
            Log.e("exportar nomeTag ", aux);
            int numeroDeItens = cur.getCount();
            String texto = "";
            for (int i = 0; cur.getPosition() < numeroDeItens; i++) {
                String tag = texto +  "<" + nomeTag + ">";
                String campo = "";
                // A missing column gives "<nome_arq></nome_arq>", the same output as a null value.
                if (cur.getColumnIndex("nome_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("nome_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "<nome_arq>" + valor + "</nome_arq>";
                    } else {
                        valor = valor.trim();
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "<nome_arq>" + valor + "</nome_arq>";
                    }
                } else {
                    campo = "<nome_arq></nome_arq>";
                }
                tag = tag + campo;
                if (cur.getColumnIndex("data_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("data_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "<data_arq>" + valor + "</data_arq>";
                    } else {
                        valor = valor.trim();
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "<data_arq>" + valor + "</data_arq>";
                    }
                } else {
                    campo = "<data_arq></data_arq>";
                }

                tag = tag + campo;
                if (cur.getColumnIndex("byte_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("byte_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "<byte_arq>" + valor + "</byte_arq>";
                    } else {
                        valor = valor.trim();
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "<byte_arq>" + valor + "</byte_arq>";
                    }
                } else {
                    campo = "<byte_arq></byte_arq>";
                }
                tag = tag + campo;
                // The closing tag repeats nomeTag, so nomeTag must be a bare element name with no
                // attributes.
                tag = tag + "</" + nomeTag + ">\r\n";
                texto = tag;
                cur.moveToNext();
            }
            f.write(texto);
            cur.close();
        } catch (IOException e) {

            return false;
        }
        return true;
    }

    /**
     * Writes each row as three single-quoted, comma-separated values inside <PARAMETROS>, wrapped
     * in an element named nomeProcedure. Example: procedure "P" and row (a.txt, d1, 100) give
     * "<P><PARAMETROS>'a.txt','d1','100'</PARAMETROS></P>\r\n". Returns false on no rows or a
     * write failure.
     */
    public static boolean exportarStoredProcedure(FileWriter f, String nomeProcedure, String where) {
        String sql = "SELECT * from " + NOME + " " + where;  // SELECT *
        try {
            Cursor cur = db.rawQuery(sql, null);
            if (!cur.moveToFirst()) {
                // Se o cursor não estiver posicionado em algum registro retorna false.
                cur.close();
                return false;
            }
            String aux = NOME;
            Log.e("exportarStoredProcedure", aux);
            int numeroDeItens = cur.getCount();
            String texto = "";
            for (int i = 0; cur.getPosition() < numeroDeItens; i++) {
                String tag = texto +  "<" + nomeProcedure + "><PARAMETROS>";
                String campo = "";
                if (cur.getColumnIndex("nome_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("nome_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "'" + valor + "'";
                    } else {
                        valor = valor.trim();
                        // Quotes inside a value become spaces, so no value can close its own
                        // quotes. Commas inside values are left as they are.
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "'" + valor + "'";
                    }
                } else {
                    // A missing column still holds its place as '' so the value count stays at
                    // three.
                    campo = "''";
                }
                // Commas are added only after the first two values, not after the third.
                tag = tag + campo + ",";
                if (cur.getColumnIndex("data_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("data_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "'" + valor + "'";
                    } else {
                        valor = valor.trim();
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "'" + valor + "'";
                    }
                } else {
                    campo = "''";
                }

                tag = tag + campo + ",";
                if (cur.getColumnIndex("byte_arq") != -1) {
                    String valor = cur.getString(cur.getColumnIndex("byte_arq"));
                    if (valor == null) {
                        valor = "";
                        campo = "'" + valor + "'";
                    } else {
                        valor = valor.trim();
                        valor = valor.replace("'", " ");
                        valor = valor.replace("&", "&amp;");
                        valor = valor.replace('\u00c7', 'C');
                        valor = valor.replace('\u00e7', 'c');
                        valor = valor.replace(">", "&gt;");
                        valor = valor.replace("<", "&lt;");
                        campo = "'" + valor + "'";
                    }
                } else {
                    campo = "''";
                }
                tag = tag + campo;
                tag = tag + "</PARAMETROS></" + nomeProcedure + ">\r\n";
                texto = tag;
                cur.moveToNext();
            }
            f.write(texto);
            cur.close();
        } catch (IOException e) {

            return false;
        }
        return true;
    }

    public static void limpar(String where) {
        // The clause is appended raw after "DELETE FROM DirRemoto", so an empty where deletes
        // every row.
        db.execSQL(DELETE_ROWS + " " + where);
    }

    public static void limpar() {
        limpar("");
    }

    public static void apagar() {
        // Drops the whole table. criar or checkTable must run before any later insert or query.
        db.execSQL(DELETE_TABLE);
    }

    public static void criar() {
        // The statement has no IF NOT EXISTS, so running it while the table exists is an SQLite
        // error. checkTable only creates the table when it is missing.
        db.execSQL(CREATE_TABLE);
    }

    public static boolean checkTable() {
        // sqlite_master holds the CREATE statement of each table. No row here means the table does
        // not exist yet.
        Cursor c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        if (c.getCount() == 0) {
            // The table is created and the query is run again, so the read below always finds a
            // row.
            db.execSQL(CREATE_TABLE);
            c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }
        c.moveToFirst();
        String tabela = c.getString(0);
        c.close();
        // True only when the stored statement equals CREATE_TABLE, ignoring case. A table built
        // from other SQL gives false, but nothing is dropped or rebuilt.
        return (CREATE_TABLE.equalsIgnoreCase(tabela));
    }

    // Colunas de largura fixa: nome (30), data (20) e bytes (10).
    public static void inserirLinhaFixo(String S, int posIni) {
        // Both replacements swap one character for one character, so the fixed column offsets are
        // not shifted. Layout after the posIni prefix: nome_arq in characters 0-29, data_arq in
        // 30-49, byte_arq in 50-59, each trimmed.
        String S0 = S.replace("&", "e");
        String S1 = S0.replace("'", " ");
        String a = "";
        // Clearing cv first stops keys from an earlier call leaking into this row.
        cv.clear();
        // posIni characters are skipped. A posIni longer than the line makes substring throw
        // StringIndexOutOfBoundsException.
        String line = S1.substring(posIni);
        // A short remainder goes whole into this column and leaves the next columns empty.
        // Example: with posIni 2, "XXa.txt" gives nome_arq "a.txt", with data_arq and byte_arq "".
        if (line.length() >= 30) {
            a = line.substring(0, 30).trim();
            line = line.substring(30);
            cv.put("nome_arq", a);
        } else {
            a = line.trim();
            cv.put("nome_arq", "" + a);
            line = "";
        }
        if (line.length() >= 20) {
            a = line.substring(0, 20).trim();
            line = line.substring(20);
            cv.put("data_arq", a);
        } else {
            a = line.trim();
            cv.put("data_arq", "" + a);
            line = "";
        }
        // Any text after the 60th character past the prefix is dropped.
        if (line.length() >= 10) {
            a = line.substring(0, 10).trim();
            line = line.substring(10);
            cv.put("byte_arq", a);
        } else {
            a = line.trim();
            cv.put("byte_arq", "" + a);
            line = "";
        }
        db.insert(NOME, null, cv);
    }

    /**
     * Parses one row fragment such as "<ARQS><NOM>a.txt</NOM><DAT>d1</DAT><BYT>100</BYT></ARQS>"
     * and inserts nome_arq "a.txt", data_arq "d1" and byte_arq "100". Quotes become spaces, and
     * every "&" becomes "e" before parsing, so the parser never sees an entity reference.
     */
    public static void inserirLinhaTag(String S) {
        String S0 = S.replace("&", "e");
        String S1 = S0.replace("'", " ");
        try {
            cv.clear();
            String nome = "";
            String aux = "";
            // The parser gets a new input for every call, so each call reads only its own
            // fragment.
            xpp.setInput(new StringReader(S1));
            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {

                    case XmlPullParser.TEXT:
                        // aux keeps the latest trimmed text. The END_TAG that follows decides
                        // which column receives it.
                        aux = xpp.getText().trim();
                        break;

                    case XmlPullParser.END_TAG:
                        nome = xpp.getName();
                        // Names are compared ignoring case, so <nom> also works. End tags other
                        // than NOM, DAT and BYT, such as ARQS, are ignored.
                        if (nome.equalsIgnoreCase("NOM")) {
                            cv.put("nome_arq", aux);
                            // Resetting aux makes an empty element such as <BYT></BYT> store ""
                            // instead of the previous element's text.
                            aux = "";
                        } else if (nome.equalsIgnoreCase("DAT")) {
                            cv.put("data_arq", aux);
                            aux = "";
                        } else if (nome.equalsIgnoreCase("BYT")) {
                            cv.put("byte_arq", aux);
                            aux = "";
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
            // Elements missing from the fragment become empty strings, so the inserted row always
            // has all three columns.
            if (!cv.containsKey("nome_arq")) {
                cv.put("nome_arq", "");
            }
            if (!cv.containsKey("data_arq")) {
                cv.put("data_arq", "");
            }
            if (!cv.containsKey("byte_arq")) {
                cv.put("byte_arq", "");
            }
            db.insert(NOME, null, cv);
        } catch (Exception e) {
            String aaa = TabelaDirRemoto.class.getSimpleName();
            String aaa1 = e.getMessage();
            Log.e(aaa, aaa1);
        }
    }

    /**
     * Runs the same steps as inserirLinhaTag: it reads the NOM, DAT and BYT end tags from one
     * fragment and inserts a row with an empty string for any missing element.
     */
    public static void inserirLinha(String S) {
        String S0 = S.replace("&", "e");
        String S1 = S0.replace("'", " ");
        try {
            cv.clear();
            String nome = "";
            String aux = "";
            xpp.setInput(new StringReader(S1));
            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.TEXT:
                        aux = xpp.getText().trim();
                        break;

                    case XmlPullParser.END_TAG:
                        nome = xpp.getName();
                        // The end-tag name picks the column, ignoring case, and tags with other
                        // names leave cv unchanged.
                        if (nome.equalsIgnoreCase("NOM")) {
                            cv.put("nome_arq", aux);
                            aux = "";
                        } else if (nome.equalsIgnoreCase("DAT")) {
                            cv.put("data_arq", aux);
                            aux = "";
                        } else if (nome.equalsIgnoreCase("BYT")) {
                            cv.put("byte_arq", aux);
                            aux = "";
                        }
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }
            // Missing elements are filled with "" before the insert.
            if (!cv.containsKey("nome_arq")) {
                cv.put("nome_arq", "");
            }
            if (!cv.containsKey("data_arq")) {
                cv.put("data_arq", "");
            }
            if (!cv.containsKey("byte_arq")) {
                cv.put("byte_arq", "");
            }
            db.insert(NOME, null, cv);
        } catch (Exception e) {
            String aaa = TabelaDirRemoto.class.getSimpleName();
            String aaa1 = e.getMessage();
            Log.e(aaa, aaa1);
        }
    }

}
