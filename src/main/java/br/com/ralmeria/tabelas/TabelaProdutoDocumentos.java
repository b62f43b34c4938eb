/*
 * Maps rows of the ProdutoDocumentos table (cod, cod_produto, flg_foto, des_documento) to and from
 * ContentValues, tagged text lines and fixed-width lines. Read methods run "SELECT * from
 * ProdutoDocumentos" plus a caller-supplied SQL suffix and copy every column as a string. Export
 * methods write matching rows to a FileWriter. Import methods parse one line at a time and insert
 * it or, for fixed-width updates, upsert it. Every method is static and works through fields
 * inherited from Banco rather than instance state. The tag exporters write cod_diretor and
 * des_diretor elements, which are the names the tag importers read back, so only cod_produto and
 * des_documento travel in that format.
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

public class TabelaProdutoDocumentos  extends Banco{

    /**
     * Table name used to build every query and statement below; the field is public and not final,
     * so reassigning it redirects all of them.
     */
    public static String NOME = "ProdutoDocumentos";
    /**
     * Row element name for exportar(writer, where), which lowercases it to "t05", and for
     * exportarTag, which writes it as is.
     */
    public static String TAG = "T05";
    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";

    /**
     * limpar appends its where text to this statement; with an empty suffix it deletes every row.
     */
    public static String DELETE_ROWS = "DELETE FROM ProdutoDocumentos";
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS ProdutoDocumentos";
    /**
     * checkTable also compares this exact text, ignoring case, with the sql that sqlite_master
     * stores, so any change in spacing or columns makes that check return false for tables created
     * from the old text.
     */
    public static String CREATE_TABLE = "create table ProdutoDocumentos (cod integer primary key autoincrement, " +
            "cod_produto text, " +
            "flg_foto text, " +
            "des_documento text" +
        ")";

    public TabelaProdutoDocumentos(Context ctx) {
        super(ctx);
    }

    /**
     * Inserts cv as given and returns the result of the insert call; when cv has no "cod" key, the
     * autoincrement primary key assigns one.
     */
    public static long insert(ContentValues cv) {

        int c = (int) db.insert(NOME, null, cv);
        return c;
    }

    /**
     * The row is matched on cv's "cod" value, so cv must contain cod; every key in cv, cod
     * included, is written to the matched row. Returns the number of rows the update call reports.
     */
    public static long update(ContentValues cv) {

        long updcount;
        String where = "cod = ?";
        updcount = db.update(NOME, cv, where, new String[]{cv.getAsString("cod")});
        return updcount;
    }

    /**
     * stringWhere is appended verbatim after the table name, so it must be empty or begin with a
     * clause such as "where" or "order by". Every column is read with getString, so the integer
     * cod comes back as text such as "3". An empty result gives an empty list, never null.
     */
    public static ArrayList<ContentValues> listarTodos(String stringWhere) {

        int casa;
        ContentValues cv;
        Cursor c;
        ArrayList<ContentValues> lista;
        int numresult;
        int numcolumns;

        c = db.rawQuery("SELECT * from " + NOME + " " + stringWhere, null);
        if (!c.moveToFirst()) {
            c.close();
            return new ArrayList<ContentValues>();
        }
        numresult = c.getCount();
        numcolumns = c.getColumnCount();

        lista = new ArrayList<ContentValues>();
        // moveToNext after the last row leaves the position equal to the count, which ends the
        // loop.
        while (c.getPosition() < numresult) {
            cv = new ContentValues();
            for (casa = 0; casa < numcolumns; casa++) {
                cv.put(c.getColumnName(casa), c.getString(casa));
            }
            lista.add(cv);
            c.moveToNext();
        }
        c.close();
        return lista;
    }

    public static ArrayList<ContentValues> listarTodos() {
        return listarTodos("");
    }

    /**
     * Builds a complete row including cod, the key that update needs in cv to find the row.
     */
    public static ContentValues getContentValue(int cod, String cod_produto, String flg_foto, String des_documento) {
        ContentValues cv = new ContentValues();
        cv.put("cod", cod);
        cv.put("cod_produto", cod_produto);
        cv.put("flg_foto", flg_foto);
        cv.put("des_documento", des_documento);
        return cv;
    }

    /**
     * codigo is bound as a query parameter. Returns null when no row has that cod; because cod is
     * the primary key, at most one row is copied.
     */
    public static ContentValues listar(String codigo) {

        int casa;
        ContentValues cv;
        Cursor c;
        int numresult;
        int numcolumns;

        c = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[]{codigo});
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        numresult = c.getCount();
        numcolumns = c.getColumnCount();

        cv = new ContentValues();
        while (c.getPosition() < numresult) {
            for (casa = 0; casa < numcolumns; casa++)
                cv.put(c.getColumnName(casa), c.getString(casa));
            c.moveToNext();
        }
        c.close();
        return cv;
    }

    /**
     * Returns null when nothing matches. When several rows match, each row writes the same column
     * keys into the single result, so the last row read wins: two matching rows yield only the
     * second.
     */
    public static ContentValues listarWhere(String stringWhere) {

        int casa;
        ContentValues cv;
        Cursor c;
        int numresult;
        int numcolumns;

        c = db.rawQuery("SELECT * from " + NOME + " " + stringWhere, null);
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        numresult = c.getCount();
        numcolumns = c.getColumnCount();

        cv = new ContentValues();
        while (c.getPosition() < numresult) {
            for (casa = 0; casa < numcolumns; casa++)
                cv.put(c.getColumnName(casa), c.getString(casa));
            c.moveToNext();
        }
        c.close();
        return cv;
    }

    /**
     * Writes each row on its own line as <t05><cod>..</cod><cod_produto>..</cod_produto>..</t05>,
     * covering every column including cod and flg_foto. Unlike exportarTag, values are written as
     * stored, and null becomes an empty element. An IOException ends the export silently.
     */
    public static void exportar(FileWriter writer, String stringWhere) {

        int casa;
        Cursor c;
        int numresult;
        int numcolumns;

        try {

            c = db.rawQuery("SELECT * from " + NOME + " " + stringWhere, null);
            if (!c.moveToFirst()) {
                c.close();
                return;
            }
            numresult = c.getCount();
            numcolumns = c.getColumnCount();

            while (c.getPosition() < numresult) {
                // The column loop below emits one element per column, named by the lowercased
                // column name.
                writer.write("<" + TAG.toLowerCase() + ">");
                for (casa = 0; casa < numcolumns; casa++) {
                    writer.write("<" + c.getColumnName(casa).toLowerCase() + ">");
                    String s = c.getString(casa);
                    if (s == null) s = "";
                    writer.write(s);
                    writer.write("</" + c.getColumnName(casa).toLowerCase() + ">");
                }
                writer.write("</" + TAG.toLowerCase() + ">\r\n");
                c.moveToNext();
            }
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Builds the whole output in memory and writes it once. Only cod_produto and des_documento are
     * written, under the names cod_diretor and des_diretor that inserirLinhaTag and inserirLinha
     * parse. Returns false when no row matches or a write fails.
     */
    public static boolean exportarTag(FileWriter writer, String stringWhere) {
        String s = "";
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + stringWhere, null);
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            // Logs at error level on every call that finds rows.
            Log.e("exportar nomeTag ", TAG);
            int numresult = c.getCount();
            while (c.getPosition() < numresult) {
                s += "<"+TAG+">";

                // getColumnIndex returns -1 for an absent column; that case and a null value both
                // produce an empty element.
                if (c.getColumnIndex("cod_produto") != -1) {
                    String str = c.getString(c.getColumnIndex("cod_produto"));
                    if (str != null) {
                        // The steps are trimming, turning apostrophes into spaces, escaping &
                        // before > and <, and replacing Ç/ç with C/c. Escaping & first keeps it
                        // from re-escaping the entities added later. Example: " A&B<x> " becomes
                        // "A&amp;B&lt;x&gt;".
                        str = str.trim();
                        str = str.replace("'", " ");
                        str = str.replace("&", "&amp;");
                        str = str.replace('Ç', 'C');
                        str = str.replace('ç', 'c');
                        str = str.replace(">", "&gt;");
                        str = str.replace("<", "&lt;");
                        s += "<cod_diretor>" + str + "</cod_diretor>";
                    } else
                        s += "<cod_diretor></cod_diretor>";
                } else
                    s += "<cod_diretor></cod_diretor>";

                if (c.getColumnIndex("des_documento") != -1) {
                    String str = c.getString(c.getColumnIndex("des_documento"));
                    if (str != null) {
                        str = str.trim();
                        str = str.replace("'", " ");
                        str = str.replace("&", "&amp;");
                        str = str.replace('Ç', 'C');
                        str = str.replace('ç', 'c');
                        str = str.replace(">", "&gt;");
                        str = str.replace("<", "&lt;");
                        s += "<des_diretor>" + str + "</des_diretor>";
                    } else
                        s += "<des_diretor></des_diretor>";
                } else
                    s += "<des_diretor></des_diretor>";
                s += "</"+TAG+">\r\n";
                c.moveToNext();
            }
            writer.write(s);
            c.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    /**
     * Same output as exportarTag, except that the row element name comes from nomeTag. The log
     * line prints the table name, not nomeTag.
     */
    public static boolean exportar(FileWriter writer, String nomeTag, String stringWhere) {
        String s = "";
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + stringWhere, null);
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            Log.e("exportar nomeTag ", NOME);
            int numresult = c.getCount();
            while (c.getPosition() < numresult) {
                s += "<"+nomeTag+">";

                if (c.getColumnIndex("cod_produto") != -1) {
                    String str = c.getString(c.getColumnIndex("cod_produto"));
                    if (str != null) {
                        str = str.trim();
                        str = str.replace("'", " ");
                        str = str.replace("&", "&amp;");
                        str = str.replace('Ç', 'C');
                        str = str.replace('ç', 'c');
                        str = str.replace(">", "&gt;");
                        str = str.replace("<", "&lt;");
                        s += "<cod_diretor>" + str + "</cod_diretor>";
                    } else
                        s += "<cod_diretor></cod_diretor>";
                } else
                    s += "<cod_diretor></cod_diretor>";

                if (c.getColumnIndex("des_documento") != -1) {
                    String str = c.getString(c.getColumnIndex("des_documento"));
                    if (str != null) {
                        str = str.trim();
                        str = str.replace("'", " ");
                        str = str.replace("&", "&amp;");
                        str = str.replace('Ç', 'C');
                        str = str.replace('ç', 'c');
                        str = str.replace(">", "&gt;");
                        str = str.replace("<", "&lt;");
                        s += "<des_diretor>" + str + "</des_diretor>";
                    } else
                        s += "<des_diretor></des_diretor>";
                } else
                    s += "<des_diretor></des_diretor>";
                s += "</"+nomeTag+">\r\n";
                c.moveToNext();
            }
            writer.write(s);
            c.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    /**
     * Writes each row as
     * <nomeProcedure><PARAMETROS>'cod_produto','des_documento'</PARAMETROS></nomeProcedure>.
     * Values are escaped as in exportarTag, and because apostrophes become spaces a value cannot
     * close its own quotes. Example: "12" and "Nota" give
     * <P><PARAMETROS>'12','Nota'</PARAMETROS></P>. A missing column or null value gives ''.
     */
    public static boolean exportarStoredProcedure(FileWriter writer, String nomeProcedure, String stringWhere) {
        String s = "";

        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + stringWhere, null);

            if (!c.moveToFirst()) {
                c.close();
                return false;
            } else {
                Log.e("exportarStoredProcedure", NOME);
                int count = c.getCount();

                while (c.getPosition() < count) {
                    s = s + "<" + nomeProcedure + ">" + "<PARAMETROS>";
                    if (c.getColumnIndex("cod_produto") != -1) {
                        String str = c.getString(c.getColumnIndex("cod_produto"));

                        if (str != null) {
                            str = str.trim();
                            str = str.replace("'", " ");
                            str = str.replace("&", "&amp;");
                            str = str.replace('Ç', 'C');
                            str = str.replace('ç', 'c');
                            str = str.replace(">", "&gt;");
                            str = str.replace("<", "&lt;");
                            s = s + "'" + str + "'" + ",";
                        } else {
                            s = s + "''" + ",";
                        }
                    } else {
                        s = s + "''" + ",";
                    }

                    if (c.getColumnIndex("des_documento") != -1) {
                        String str = c.getString(c.getColumnIndex("des_documento"));

                        if (str != null) {
                            str = str.trim();
                            str = str.replace("'", " ");
                            str = str.replace("&", "&amp;");
                            str = str.replace('Ç', 'C');
                            str = str.replace('ç', 'c');
                            str = str.replace(">", "&gt;");
                            str = str.replace("<", "&lt;");
                            s = s + "'" + str + "'";
                        } else {
                            s = s + "''";
                        }
                    } else {
                        s = s + "''";
                    }

                    s = s + "</PARAMETROS>" + "</" + nomeProcedure + ">\r\n";
                    c.moveToNext();
                }

                writer.write(s);
                c.close();
            }
        } catch (IOException e) {
            ;
            return false;
        }

        return true;
    }
    //<editor-fold desc="Limpar Tabela">
    public static void limpar() {
        // Deletes every row by passing an empty condition.
        limpar("");
    }

    public static void limpar(String stringWhere) {
        // stringWhere is appended verbatim, for example "where cod_produto = '12'".
        db.execSQL(DELETE_ROWS + " " + stringWhere);
    }
    public static void apagar() {
        // Drops the table; any later read or insert needs criar or checkTable to recreate it.
        db.execSQL(DELETE_TABLE);
    }
    //</editor-fold>

    //<editor-fold desc="Criar Tabela">
    public static void criar() {

        // The statement has no IF NOT EXISTS, so running it while the table exists is an SQL
        // error; checkTable creates the table only when it is missing.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table when sqlite_master has no entry for it. It then returns true only if the
     * stored definition equals CREATE_TABLE apart from letter case. A differing table is left as
     * it is, and the method returns false.
     */
    public static boolean checkTable() {
        boolean ret = false;
        Cursor ccheck = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        if (ccheck.getCount() == 0) {
            db.execSQL(CREATE_TABLE);
            ccheck = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }
        // After a create, the second query has the new table's row, so moving to the first row is
        // enough to read the sql column.
        ccheck.moveToFirst();
        String s = ccheck.getString(0);
        ccheck.close();
        if (CREATE_TABLE.equalsIgnoreCase(s))
            return true;
        return ret;
    }
    //</editor-fold>

    // Fixed-width layout: cod_produto (6), flg_foto (1), des_documento (50)
    public static void inserirLinhaFixo(String linhaFixo, int codTipoSistema) {
        // Both replacements swap one character for one character, so the fixed field offsets are
        // unchanged. Fields follow a skipped prefix of codTipoSistema characters. Example with
        // codTipoSistema 2: "XX000123FNota" gives cod_produto "000123", flg_foto "F" and
        // des_documento "Nota". A field shorter than its width takes whatever text remains,
        // trimmed.
        linhaFixo = linhaFixo.replace("&", "e");
        linhaFixo = linhaFixo.replace("'", " ");

        cv.clear();

        // substring throws StringIndexOutOfBoundsException when codTipoSistema is larger than the
        // line length.
        linhaFixo = linhaFixo.substring(codTipoSistema);

        if (linhaFixo.length() >= 6) {
            String str = linhaFixo.substring(0, 6);
            str = str.trim();
            cv.put("cod_produto", str);
            linhaFixo = linhaFixo.substring(6);
        }else
            cv.put("cod_produto", linhaFixo.trim() + "");

        if (linhaFixo.length() >= 1) {
            String str = linhaFixo.substring(0, 1);
            str = str.trim();
            cv.put("flg_foto", str);
            linhaFixo = linhaFixo.substring(1);
        }else
            cv.put("flg_foto", linhaFixo.trim() + "");

        if (linhaFixo.length() >= 50) {
            String str = linhaFixo.substring(0, 50);
            str = str.trim();
            cv.put("des_documento", str);
            str = linhaFixo.substring(50);
        }else
            cv.put("des_documento", linhaFixo.trim() + "");

        // The row carries no cod, so the autoincrement key is assigned.
        db.insert(NOME, null, cv);
    }

    /**
     * Parses the line with the same layout as inserirLinhaFixo, but a short field empties the
     * remaining text, so every later field is stored as an empty string.
     */
    public static void atualizaLinhaFixo(String linhaFixo, int codTipoSistema) {
        linhaFixo = linhaFixo.replace("&", "e");
        linhaFixo = linhaFixo.replace("'", " ");

        cv.clear();

        linhaFixo = linhaFixo.substring(codTipoSistema);

        if (linhaFixo.length() >= 6) {
            String str = linhaFixo.substring(0, 6);
            str = str.trim();
            cv.put("cod_produto", str);
            linhaFixo = linhaFixo.substring(6);
        }else {
            cv.put("cod_produto", linhaFixo.trim() + "");
            linhaFixo = "";
        }

        if (linhaFixo.length() >= 1) {
            String str = linhaFixo.substring(0, 1);
            str = str.trim();
            cv.put("flg_foto", str);
            linhaFixo = linhaFixo.substring(1);
        }else {
            cv.put("flg_foto", linhaFixo.trim() + "");
            linhaFixo = "";
        }

        if (linhaFixo.length() >= 50) {
            String str = linhaFixo.substring(0, 50);
            str = str.trim();
            cv.put("des_documento", str);
            str = linhaFixo.substring(50);
        }else {
            cv.put("des_documento", linhaFixo.trim() + "");
            linhaFixo = "";
        }

        long updcount=0;
        // The pair cod_produto and des_documento serves as the match key, so in practice an update
        // changes only flg_foto. Every row with that pair is updated. When none exists, the parsed
        // row is inserted, making this an upsert.
        updcount = db.update(NOME, cv, "cod_produto = ? AND des_documento = ?",
                new String[]{cv.getAsString("cod_produto"), cv.getAsString("des_documento")});
        if( updcount<1){
            db.insert(NOME, null, cv);
        }

    }

    /**
     * Parses one row element such as the lines exportarTag writes. Each TEXT event keeps the
     * latest trimmed text, and the closing cod_diretor or des_diretor tag stores it. Other closing
     * tags, such as the row element's, are ignored.
     */
    public static void inserirLinhaTag(String linhaTag) {
        linhaTag = linhaTag.replace("&", "e");
        linhaTag = linhaTag.replace("'", " ");
        String str, attributeName;
        try {
            cv.clear();
            xpp.setInput(new StringReader(linhaTag));
            int eventType = xpp.next();
            str = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        attributeName = xpp.getName();
                        if (attributeName.equalsIgnoreCase("cod_diretor")) {
                            cv.put("cod_produto", str);
                            // Resetting after each store matters because an empty element produces
                            // no TEXT event; without the reset, <des_diretor></des_diretor> would
                            // take the previous element's text.
                            str = "";
                        } else if (attributeName.equalsIgnoreCase("des_diretor")) {
                            cv.put("des_documento", str);
                            str = "";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        str = xpp.getText();
                        str = str.trim();
                        break;
                }
                eventType = xpp.next();
            }
            // Absent columns are stored as empty strings rather than nulls; flg_foto never appears
            // in these lines, so it is always stored as "".
            if (!cv.containsKey("cod_produto")) cv.put("cod_produto", "");
            if (!cv.containsKey("flg_foto")) cv.put("flg_foto", "");
            if (!cv.containsKey("des_documento")) cv.put("des_documento", "");
            db.insert(NOME, null, cv);
        } catch (Exception e) {
            // Any parser or insert exception is only logged, and the row is skipped.
            Log.e("TabelaDiretores", e.getMessage());
        }
    }
    /**
     * Parses and inserts exactly as inserirLinhaTag does, reading cod_diretor into cod_produto and
     * des_diretor into des_documento.
     */
    public static void inserirLinha(String aLinha) {

        aLinha = aLinha.replace("&", "e");
        aLinha = aLinha.replace("'", " ");

        String str, nomeTag;
        try {
            cv.clear();

            xpp.setInput(new StringReader(aLinha));
            int eventType = xpp.next();
            str = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        nomeTag = xpp.getName();
                        if (nomeTag.equalsIgnoreCase("cod_diretor")) {
                            cv.put("cod_produto", str);
                            str = "";
                        } else if (nomeTag.equalsIgnoreCase("des_diretor")) {
                            cv.put("des_documento", str);
                            str = "";
                        }
                        break;
                    case XmlPullParser.TEXT:
                        str = xpp.getText();
                        str = str.trim();
                        break;
                }
                eventType = xpp.next();
            }

            if (!cv.containsKey("cod_produto")) cv.put("cod_produto", "");
            if (!cv.containsKey("flg_foto")) cv.put("flg_foto", "");
            if (!cv.containsKey("des_documento")) cv.put("des_documento", "");

            db.insert(NOME, null, cv);
        } catch (Exception e) {
            Log.e("TabelaDiretores", e.getMessage());
        }
    }
}
