/*
 * Maps the Emails table (cod, email, flg_lido) to and from ContentValues and to and from
 * line-oriented text. Reads run raw SQL through the inherited db member and copy every column as
 * text into ContentValues. The export methods write one line per row, either as nested tags or as
 * a quoted parameter list. The import methods take one such line at a time, as a fixed-width
 * record or as tagged text parsed with xpp, and insert it without a cod. checkTable creates the
 * table when it is missing, so it can run before the other methods on a new database.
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

/*
 * Tabela de Emails
 */
public class TabelaEmails extends Banco {

    public static String NOME = "Emails";
    public static String TAG = "T31";
    /**
     * These evaluate to "<Emails>" and "<T31>". Note that exportar(writer, where) writes the row
     * tag in lower case ("<t31>"), while exportarTag uses TAG as "T31".
     */
    public static String XML_NOME = "<" + TabelaEmails.NOME + ">";
    public static  String XML_TAG = "<" + TabelaEmails.TAG + ">";

    /**
     * checkTable compares this exact text, ignoring case only, with the statement SQLite stored
     * for the table. Any change here, even in spacing, makes existing tables report as invalid.
     */
    public static String CREATE_TABLE = "create table Emails " + "(cod integer primary key autoincrement, email text, flg_lido text )";
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS Emails";
    /**
     * There is no WHERE here. limpar appends its filter text after one space, so the filter must
     * carry its own "where ...".
     */
    public static String DELETE_ROWS = "DELETE FROM Emails";

    public TabelaEmails(Context context) {
        super(context);
    }

    public static long insert(ContentValues values) {
        // The row id from db.insert is cast to int before it is returned as long.
        return (int)db.insert("Emails", null, values);
    }

    public static long update(ContentValues values) {
        // The row is matched by the "cod" carried inside values itself, so values must contain
        // cod. That same cod is also written back into the row.
        return db.update("Emails", values, "cod=?", new String[]{ values.getAsString("cod") });
    }

    /**
     * Listar Todos
     */
    public static ArrayList<ContentValues> listarTodos( String whereSQL ) {
        // whereSQL is appended verbatim after the table name. It must be empty or a full clause,
        // e.g. "where flg_lido = 'N'" or "order by cod".
        Cursor c = db.rawQuery("SELECT * from Emails " + whereSQL, null);

        if (c.moveToFirst()) {
            int cursorSize = c.getCount();
            int colCount = c.getColumnCount();
            // The list is only allocated once at least one row exists. The else branch covers the
            // empty result.
            ArrayList<ContentValues> listaEmails = new ArrayList<>();
            String[] colunas = new String[colCount];

            // The loop visits positions 0 to count-1. moveToNext past the last row leaves the
            // position equal to count, which ends the loop.
            while (c.getPosition() < cursorSize) {
                ContentValues item = new ContentValues();
                for (int i = 0; i < colCount; i++) {
                    // Every column is read with getString, so cod comes back as text, e.g. "7"
                    // rather than 7.
                    colunas[i] = c.getString(i);
                    item.put(c.getColumnName(i), colunas[i]);
                }
                listaEmails.add(item);
                c.moveToNext();
            }
            c.close();

            return listaEmails;
        } else {
            c.close();
            // An empty result gives a new empty list, never null. listar and listarWhere return
            // null in that case instead.
            return new ArrayList<>();
        }
    }

    public static ArrayList<ContentValues> listarTodos() {
        return listarTodos("");
    }

    /**
     * Includes cod, which suits update. Passing the result to insert would set the key explicitly
     * instead of letting autoincrement choose it.
     */
    public static ContentValues getContentValue(int cod, String email, String flg_lido ) {
        ContentValues reg = new ContentValues();

        reg.put( "cod", cod );
        reg.put( "email", email );
        reg.put( "flg_lido", flg_lido );

        return reg;
    }

    /**
     * Listar Emails pelo Cod
     */
    public static ContentValues listar( String cod ) {
        // cod is bound as a query argument rather than concatenated, so any string value is passed
        // as data.
        Cursor c = db.rawQuery("SELECT * from Emails where cod = ?", new String[]{ cod });

        if (c.moveToFirst()) {
            int cursorSize = c.getCount();
            int colCount = c.getColumnCount();
            ContentValues item = new ContentValues();
            String[] colunas = new String[colCount];

            // Because cod is the primary key, at most one row matches. The loop therefore fills
            // item from a single row.
            while (c.getPosition() < cursorSize) {

                for (int i = 0; i < colCount; i++) {
                    colunas[i] = c.getString(i);
                    item.put(c.getColumnName(i), colunas[i]);
                }
                c.moveToNext();
            }
            c.close();

            return item;
        } else {
            c.close();
            // No matching cod yields null, so callers must check before reading keys.
            return null;
        }
    }

    /**
     * All rows write into the same item under the same keys. If the clause matches two rows, item
     * ends up holding the second row's values. If it matches none, the result is null.
     */
    public static ContentValues listarWhere( String whereSQL ) {
        Cursor c = db.rawQuery("SELECT * from Emails " + whereSQL , null);

        if (c.moveToFirst()) {
            int cursorSize = c.getCount();
            int colCount = c.getColumnCount();

            ContentValues item = new ContentValues();
            String[] colunas = new String[colCount];

            while (c.getPosition() < cursorSize) {

                for (int i = 0; i < colCount; i++) {
                    colunas[i] = c.getString(i);
                    item.put(c.getColumnName(i), colunas[i]);
                }
                c.moveToNext();
            }
            c.close();

            return item;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Writes each row straight to the writer as one line, e.g.
     * <t31><cod>3</cod><email>a@b</email><flg_lido>S</flg_lido></t31>. Every column is included,
     * tag names are lower-cased, and values are written unescaped. An IOException stops the export
     * silently.
     */
    public static void exportar( FileWriter writer, String whereSQL) {
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + whereSQL, null);

            if (c.moveToFirst()) {
                int cursorSize = c.getCount();
                int colCount = c.getColumnCount();

                while (c.getPosition() < cursorSize) {

                    writer.write("<t31>");
                    for (int i = 0; i < colCount; i++) {
                        writer.write("<" + c.getColumnName(i).toLowerCase() + ">");

                        String rs = c.getString(i);

                        // A NULL column becomes an empty element, <x></x>, rather than a missing
                        // one.
                        if (rs == null) {
                            rs = "";
                        }

                        writer.write(rs);
                        writer.write("</" + c.getColumnName(i).toLowerCase() + ">");
                    }
                    writer.write("</t31>\r\n");
                    c.moveToNext();
                }
            }
            c.close();
        } catch (IOException ignored) {//Erro de IO
        }
    }

    /**
     * Builds the whole export in one string and writes it once at the end. Returns false when the
     * query finds no rows or the write fails, and true otherwise. Only email and flg_lido are
     * exported; cod is left out. A column absent from the result still yields an empty element.
     */
    public static boolean exportarTag( FileWriter writer, String whereSQL) {
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + whereSQL, null);

            if (c.moveToFirst()) {
                Log.e("exportar nomeTag ", TAG);

                int cursorSize = c.getCount();
                String exportacao = "";
                while (c.getPosition() < cursorSize) {

                    exportacao += "<" + TAG + ">";

                    if ((c.getColumnIndex("email") != -1)) {
                        String temp = c.getString(c.getColumnIndex("email"));
                        if (temp != null) {
                            // Cleaning order: trim, apostrophe to space, & to &amp;, Ç/ç to C/c,
                            // then > and <. The & goes first so the &gt; and &lt; produced later
                            // are not escaped again. Example: " a&b<c " becomes "a&amp;b&lt;c".
                            temp = temp.trim().replace("'", " ");
                            temp = temp.replace("&", "&amp;");
                            temp = temp.replace('Ç', 'C');
                            temp = temp.replace('ç', 'c');
                            temp = temp.replace(">", "&gt;");
                            temp = temp.replace("<", "&lt;");
                            temp = "<" + "email" + ">" + temp + "</" + "email" + ">";

                        } else {
                            temp = "<" + "email" + "></" + "email" + ">";
                        }
                        exportacao = exportacao + temp;

                    } else {
                        exportacao = exportacao + "<" + "email" + "></" + "email" + ">";
                    }

                    if ((c.getColumnIndex("flg_lido") != -1)) {
                        String temp = c.getString(c.getColumnIndex("flg_lido"));
                        if (temp != null) {
                            temp = temp.trim().replace("'", " ");
                            temp = temp.replace("&", "&amp;");
                            temp = temp.replace('Ç', 'C');
                            temp = temp.replace('ç', 'c');
                            temp = temp.replace(">", "&gt;");
                            temp = temp.replace("<", "&lt;");
                            temp = "<" + "flg_lido" + ">" + temp + "</" + "flg_lido" + ">";

                        } else {
                            temp = "<" + "flg_lido" + "></" + "flg_lido" + ">";
                        }
                        exportacao = exportacao + temp;

                    } else {
                        exportacao = exportacao + "<" + "flg_lido" + "></" + "flg_lido" + ">";
                    }

                    exportacao = exportacao + "</" + TAG + ">\r\n";
                    c.moveToNext();
                }

                writer.write(exportacao);
                c.close();
            } else {
                c.close();
                return false;
            }
        } catch (IOException ignored) {
            return false;
        }
        return true;
    }

    /**
     * Same output and return rules as exportarTag. The difference is that the caller chooses the
     * row element name, and the log line shows NOME instead of TAG.
     */
    public static boolean exportar( FileWriter writer, String xmlTag, String whereSQL) {
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + whereSQL, null);

            if (c.moveToFirst()) {
                Log.e("exportar nomeTag ", NOME);

                int cursorSize = c.getCount();
                String exportacao = "";
                while (c.getPosition() < cursorSize) {

                    exportacao += "<" + xmlTag + ">";

                    if ((c.getColumnIndex("email") != -1)) {
                        String temp = c.getString(c.getColumnIndex("email"));
                        if (temp != null) {
                            temp = temp.trim().replace("'", " ");
                            temp = temp.replace("&", "&amp;");
                            temp = temp.replace('Ç', 'C');
                            temp = temp.replace('ç', 'c');
                            temp = temp.replace(">", "&gt;");
                            temp = temp.replace("<", "&lt;");
                            temp = "<" + "email" + ">" + temp + "</" + "email" + ">";

                        } else {
                            temp = "<" + "email" + "></" + "email" + ">";
                        }
                        exportacao = exportacao + temp;

                    } else {
                        exportacao = exportacao + "<" + "email" + "></" + "email" + ">";
                    }

                    if ((c.getColumnIndex("flg_lido") != -1)) {
                        String temp = c.getString(c.getColumnIndex("flg_lido"));
                        if (temp != null) {
                            temp = temp.trim().replace("'", " ");
                            temp = temp.replace("&", "&amp;");
                            temp = temp.replace('Ç', 'C');
                            temp = temp.replace('ç', 'c');
                            temp = temp.replace(">", "&gt;");
                            temp = temp.replace("<", "&lt;");
                            temp = "<" + "flg_lido" + ">" + temp + "</" + "flg_lido" + ">";

                        } else {
                            temp = "<" + "flg_lido" + "></" + "flg_lido" + ">";
                        }
                        exportacao = exportacao + temp;

                    } else {
                        exportacao = exportacao + "<" + "flg_lido" + "></" + "flg_lido" + ">";
                    }

                    exportacao = exportacao + "</" + xmlTag + ">\r\n";
                    c.moveToNext();
                }

                writer.write(exportacao);
                c.close();
            } else {
                c.close();
                return false;
            }
        } catch (IOException ignored) {
            return false;
        }
        return true;
    }

    /**
     * Emits each row as <xmlTag><PARAMETROS>'email','flg_lido'</PARAMETROS></xmlTag>. Values get
     * the same cleaning as the tag export and are then wrapped in single quotes. Example: email
     * "o'neil@x" with flag "S" gives <P><PARAMETROS>'o neil@x','S'</PARAMETROS></P>.
     */
    public static boolean exportarStoredProcedure( FileWriter writer, String xmlTag, String whereSQL) {
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + whereSQL, null);

            if (c.moveToFirst()) {
                Log.e("exportarStoredProcedure", NOME);

                int cursorSize = c.getCount();
                String exportacao = "";
                while (c.getPosition() < cursorSize) {

                    exportacao += "<" + xmlTag + "><PARAMETROS>";

                    if ((c.getColumnIndex("email") != -1)) {
                        String temp = c.getString(c.getColumnIndex("email"));
                        if (temp != null) {
                            // Replacing apostrophes with spaces before quoting keeps a value's own
                            // quote from closing the surrounding '...'.
                            temp = temp.trim().replace("'", " ");
                            temp = temp.replace("&", "&amp;");
                            temp = temp.replace('Ç', 'C');
                            temp = temp.replace('ç', 'c');
                            temp = temp.replace(">", "&gt;");
                            temp = temp.replace("<", "&lt;");
                            temp = "'" + temp + "'";

                        } else {
                            // NULL and missing columns both become '' so each row always has two
                            // comma-separated parameters.
                            temp = "''";
                        }
                        exportacao +=  temp + ",";

                    } else {
                        exportacao +=  "'',";
                    }

                    if ((c.getColumnIndex("flg_lido") != -1)) {
                        String temp = c.getString(c.getColumnIndex("flg_lido"));
                        if (temp != null) {
                            temp = temp.trim().replace("'", " ");
                            temp = temp.replace("&", "&amp;");
                            temp = temp.replace('Ç', 'C');
                            temp = temp.replace('ç', 'c');
                            temp = temp.replace(">", "&gt;");
                            temp = temp.replace("<", "&lt;");
                            temp = "'" + temp + "'";

                        } else {
                            temp = "''";
                        }
                        exportacao +=  temp;

                    } else {
                        exportacao +=  "''";
                    }

                    exportacao = exportacao + "</PARAMETROS></" + xmlTag + ">\r\n";
                    c.moveToNext();
                }

                writer.write(exportacao);
                c.close();
            } else {
                c.close();
                return false;
            }
        } catch (IOException ignored) {
            return false;
        }
        return true;
    }

    // Limpa as linhas da tabela, baseado num filtro SQL.
    public static void limpar( String filtro ) {
        // An empty filter leaves "DELETE FROM Emails ", which removes every row.
        db.execSQL(DELETE_ROWS + " " + filtro );
    }

    // Limpa as linhas da tabela
    public static void limpar() {
        limpar("");
    }

    // Exclui a tabela
    public static void apagar() {
        db.execSQL(DELETE_TABLE);
    }

    // Cria a tabela
    public static void criar() {
        // Plain CREATE TABLE without IF NOT EXISTS, so SQLite rejects it while the table exists.
        // Call it after apagar or when the table is absent.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Verifica Tabela
     */
    public static boolean checkTable() {
        boolean tabelaValida = true;
        String comandoSQL;
        Cursor cursor;

        // The sql column of sqlite_master holds the CREATE statement text as it was submitted,
        // which is what gets compared below.
        cursor = db.rawQuery("select sql from sqlite_master where name = '"
                + NOME + "'", null);

        // If the table is missing it is created and the query rerun. A fresh table therefore
        // compares equal and the method returns true.
        if (cursor.getCount() == 0) {
            db.execSQL(CREATE_TABLE);
            cursor = db.rawQuery("select sql from sqlite_master where name = '"
                    + NOME + "'", null);
        }

        cursor.moveToFirst();
        // Assumes a row is present after the creation step. getString(0) reads the stored CREATE
        // text.
        comandoSQL = cursor.getString(0);
        cursor.close();

        // Ignora Diferenca de Maiscula e minuscula
        if (!CREATE_TABLE.equalsIgnoreCase(comandoSQL)) {
            // A mismatch only reports false, for example a table created with a different column
            // list. The table is neither dropped nor rebuilt here.
            tabelaValida = false;
        }

        return tabelaValida;
    }

    public static void inserirLinhaFixo(String linha, int qtdeCaracteresTAG) {
        String itemLido;
        // Both substitutions swap one character for one character, so the fixed column offsets
        // below still line up after cleaning.
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");

        // Skips the record prefix. A line shorter than qtdeCaracteresTAG makes substring throw.
        linha = linha.substring(qtdeCaracteresTAG);
        // cv is cleared first so keys left from an earlier call do not reach this insert.
        cv.clear();

        // Layout after the prefix: 100 characters of email, then 1 character of flg_lido. Example:
        // prefix 3, then a 100-character space-padded address, then "S". This yields the trimmed
        // address and flg_lido "S".
        if (linha.length() >= 100) {
            itemLido = linha.substring(0, (100)).trim();
            cv.put("email", itemLido);
            linha = linha.substring(100);
        } else {
            cv.put("email", "" + linha.trim());
            linha = "";
        }

        if (linha.length() >= 1) {
            itemLido = linha.substring(0, (1)).trim();
            cv.put("flg_lido", itemLido);
            linha = linha.substring(1);
        } else {
            linha = linha.trim();
            cv.put("flg_lido", "" + linha);
            linha = "";
        }

        // No cod is put, so the autoincrement key assigns one.
        db.insert("Emails", null, cv);
    }

    public static void inserirLinhaTag(String linha) {
        // Raw & is turned into "e" and ' into a space before parsing. Any & in the line is gone by
        // the time xpp sees it.
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");

        try {
            cv.clear();
            String fieldItem = "";
            xpp.setInput(new StringReader(linha));
            int tipoEvento = xpp.next();
            String tagAtual = "";
            // TEXT events keep the latest trimmed text. An END_TAG for email or flg_lido stores
            // that text under the fixed lower-case key and then resets it.
            while (tipoEvento != XmlPullParser.END_DOCUMENT) {
                switch (tipoEvento) {
                case XmlPullParser.START_TAG:
                    tagAtual = xpp.getName();
                    break;

                case XmlPullParser.TEXT:
                    fieldItem = xpp.getText().trim();
                    break;

                case XmlPullParser.END_TAG:
                    tagAtual = xpp.getName();
                    if (tagAtual.equalsIgnoreCase("email")) {
                        cv.put("email", fieldItem);

                    } else if (tagAtual.equalsIgnoreCase("flg_lido")) {
                        cv.put("flg_lido", fieldItem);

                    } else {
                        // Other end tags, such as the row tag or cod, store nothing and do not
                        // reset fieldItem. Cod is therefore never imported.
                        break;
                    }
                    fieldItem = "";
                    break;
                }
                tipoEvento = xpp.next();
            }

            // Tags absent from the line default to "" so the insert always supplies both columns.
            if (!cv.containsKey("email"))
                cv.put("email", "");

            if (!cv.containsKey("flg_lido"))
                cv.put("flg_lido", "");

            db.insert("Emails", null, cv);
        } catch (Exception e) {
            // Parse and insert errors are only logged. The line is skipped and the method returns
            // normally.
            Log.e("TabelaEmails", e.getMessage());
        }
    }

    /**
     * Same flow as inserirLinhaTag, except that values are stored under the tag name exactly as
     * spelled in the line rather than under the lower-case key.
     */
    public static void inserirLinha(String linha) {
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");

        try {
            cv.clear();
            String fieldItem = "";
            xpp.setInput(new StringReader(linha));
            int tipoEvento = xpp.next();
            String tagAtual = "";
            while (tipoEvento != XmlPullParser.END_DOCUMENT) {
                switch (tipoEvento) {
                case XmlPullParser.START_TAG:
                    tagAtual = xpp.getName();
                    break;

                case XmlPullParser.TEXT:
                    fieldItem = xpp.getText().trim();
                    break;

                case XmlPullParser.END_TAG:
                    tagAtual = xpp.getName();
                    if (tagAtual.equalsIgnoreCase("email")) {
                        cv.put(tagAtual, fieldItem);

                    } else if (tagAtual.equalsIgnoreCase("flg_lido")) {
                        cv.put(tagAtual, fieldItem);

                    } else {
                        break;
                    }
                    fieldItem = "";
                    break;
                }
                tipoEvento = xpp.next();
            }

            // containsKey is case-sensitive, so "email" is added here whenever the line spelled
            // the tag in another case.
            if (!cv.containsKey("email"))
                cv.put("email", "");

            if (!cv.containsKey("flg_lido"))
                cv.put("flg_lido", "");

            db.insert("Emails", null, cv);
        } catch (Exception e) {
            Log.e("TabelaEmails", e.getMessage());
        }
    }


}
