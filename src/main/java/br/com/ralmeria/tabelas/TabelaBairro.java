/*
 * Keeps the Bairro table of the app's SQLite database. It creates, checks, drops and empties the
 * table, reads rows back as ContentValues holding every value as text, and moves rows in and out
 * of text formats. Rows come in as fixed-width lines or as one-row XML fragments, and go out as
 * XML elements or as quoted parameter lists wrapped in a caller-named tag. All methods are static
 * and share the db handle, the cv buffer and the xpp parser from the Banco hierarchy. The database
 * must therefore be open before any call, and the import methods, which clear and refill cv, must
 * not run at the same time on different threads.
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
 * The constructor hands the Context to Banco; the static methods rely on the db, cv and xpp fields
 * that the Banco hierarchy supplies rather than on any instance state.
 */
public class TabelaBairro extends Banco {

    /**
     * Table name used in every statement below; checkTable also looks up this name in
     * sqlite_master.
     */
    public static String NOME = "Bairro";
    /**
     * Element name that exportarTag wraps around each exported row.
     */
    public static String TAG = "T13";

    /**
     * Opening tags built from NOME and TAG, giving "<Bairro>" and "<T13>".
     */
    public static String XML_NOME = "<"+NOME+">";
    public static String XML_TAG = "<"+TAG+">";
    /**
     * limpar(where) appends a where clause to DELETE_ROWS; without one it removes every row but
     * keeps the table.
     */
    public static String DELETE_ROWS = "DELETE FROM "+NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS "+NOME;
    /**
     * checkTable compares this exact text, ignoring case, against the statement SQLite stored, so
     * any edit here, even to spacing, makes checkTable return false on tables created from
     * different text.
     */
    public static String CREATE_TABLE = "create table "+NOME+" (cod integer primary key autoincrement, cod_estado text, cod_municipio text, cod_bairro text, des_bairro text, cep_inferior integer, cep_superior integer )";


    public TabelaBairro(Context c) {
        super(c);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails. cv may
     * carry cod to choose the key, or leave it out so autoincrement picks one.
     */
    public static long insert(ContentValues cv) {
        return (int) db.insert(NOME, null, cv);
    }

    /**
     * Changes the row whose cod equals cv's cod and returns how many rows changed, so 0 means no
     * row has that cod. Every other key in cv becomes a new column value.
     */
    public static long update(ContentValues cv) {
        long cod = db.update(NOME, cv, "cod=?", new String[]{String.valueOf(cv.getAsString("cod"))});
        return cod;
    }

    /**
     * where is pasted after the table name, so it must be a whole clause with its keyword, e.g.
     * "where cod_estado = 'SP' order by des_bairro", or empty for every row.
     */
    public static ArrayList<ContentValues> listarTodos(String where) {

        Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
        // moveToFirst is false on an empty result; the cursor is closed and an empty list, not
        // null, is returned.
        if (!c.moveToFirst()) {
            c.close();
            return new ArrayList<>();
        }
        int rows = c.getCount();
        int cols = c.getColumnCount();
        ArrayList<ContentValues> lista = new ArrayList<>();
        // moveToNext past the last row leaves the position equal to the count, which ends the
        // loop, so each row is read once.
        while (c.getPosition() < rows) {
            ContentValues cv = new ContentValues();
            // getString returns every column as text, so a cep stored as 1000000 comes back as
            // "1000000" and a NULL column as null.
            for (int col = 0; col < cols; col++)
                cv.put(c.getColumnName(col), c.getString(col));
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
     * Builds the full column set, including cod, in the shape insert and update expect; update
     * needs cod present to find its row.
     */
    public static ContentValues getContentValue(int cod, String cod_estado, String cod_municipio, String cod_bairro, String des_bairro, int cep_inferior, int cep_superior) {
        ContentValues cv = new ContentValues();
        cv.put("cod", cod);
        cv.put("cod_estado", cod_estado);
        cv.put("cod_municipio", cod_municipio);
        cv.put("cod_bairro", cod_bairro);
        cv.put("des_bairro", des_bairro);
        cv.put("cep_inferior", cep_inferior);
        cv.put("cep_superior", cep_superior);
        return cv;
    }

    /**
     * Looks up one row by primary key and returns its columns as text, or null when no row has
     * that cod. The value is bound as a parameter instead of being pasted into the SQL.
     */
    public static ContentValues listar(String cod) {
        Cursor c = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[]{String.valueOf(cod)});
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        int rows = c.getCount();
        int cols = c.getColumnCount();
        ContentValues cv = new ContentValues();
        // Since cod is the primary key, this loop runs at most once here.
        while (c.getPosition() < rows) {
            for (int col = 0; col < cols; col++)
                cv.put(c.getColumnName(col), c.getString(col));
            c.moveToNext();
        }
        c.close();
        return cv;
    }

    /**
     * Uses the same clause convention as listarTodos(where) but returns a single ContentValues, or
     * null when nothing matches. When several rows match, each row's values overwrite the previous
     * ones, so the result holds the last row read.
     */
    public static ContentValues listarWhere(String where) {
        Cursor c = db.rawQuery("SELECT * from " + NOME + " "+where, null);
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        int rows = c.getCount();
        int cols = c.getColumnCount();
        ContentValues cv = new ContentValues();
        while (c.getPosition() < rows) {
            for (int col = 0; col < cols; col++)
                cv.put(c.getColumnName(col), c.getString(col));
            c.moveToNext();
        }
        c.close();
        return cv;
    }

    /**
     * Writes each matching row as a <t13> element with one child per column, including cod,
     * followed by CRLF, e.g. <t13><cod>1</cod>...<cep_superior>1999999</cep_superior></t13>. Rows
     * go to out one at a time as the cursor advances.
     */
    public static void exportar(FileWriter out, String where) {
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (!c.moveToFirst()) {
                c.close();
                return;
            }
            int rows = c.getCount();
            int cols = c.getColumnCount();
            while (c.getPosition() < rows) {
                out.write("<t13>");
                for (int col = 0; col < cols; col++) {
                    // Column names are lowercased, so element names are lowercase whatever case
                    // the schema uses.
                    out.write("<"+c.getColumnName(col).toLowerCase()+">");
                    String linha = c.getString(col);
                    // NULL columns become empty elements rather than the text null.
                    if (linha == null)
                        linha = "";
                    out.write(linha);
                    out.write("</"+c.getColumnName(col).toLowerCase()+">");
                }
                out.write("</t13>"+"\r\n");
                c.moveToNext();
            }
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns false when no row matches or writing fails, and true after writing. Unlike
     * exportar(out, where), it writes only the six data columns and leaves cod out. Each row is
     * added to one string, and that string goes to out in a single write once every row is done.
     */
    public static boolean exportarTag(FileWriter out, String where) {
        String nomeTag = TAG;
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            Log.e("exportar nomeTag ", nomeTag);
            int rows = c.getCount();
            String txt = "";
            while (c.getPosition() < rows) {
                txt += "<" + nomeTag + ">";
                String valCampo;
                // Each text field is trimmed, apostrophes become spaces, Ç and ç lose the cedilla,
                // and &, > and < become entities. & is replaced first so the & inside the new &gt;
                // and &lt; is not escaped again. Example: " A&B <x> " becomes "A&amp;B &lt;x&gt;".
                // A missing column or NULL gives an empty element.
                if ((c.getColumnIndex("cod_estado") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_estado"))) != null)) {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "<cod_estado>" + valCampo + "</cod_estado>";
                } else {
                    txt += "<cod_estado>" + "</cod_estado>";
                }
                if ((c.getColumnIndex("cod_municipio") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_municipio"))) != null)) {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "<cod_municipio>" + valCampo + "</cod_municipio>";
                } else {
                    txt += "<cod_municipio>" + "</cod_municipio>";
                }
                if ((c.getColumnIndex("cod_bairro") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_bairro"))) != null)) {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "<cod_bairro>" + valCampo + "</cod_bairro>";
                } else {
                    txt += "<cod_bairro>" + "</cod_bairro>";
                }
                // Same escaping as above, written as three branches: a missing column and NULL
                // both yield an empty element.
                if (c.getColumnIndex("des_bairro") == -1)
                    txt += "<des_bairro>" + "</des_bairro>";
                else if ((valCampo = c.getString(c.getColumnIndex("des_bairro"))) == null)
                    txt += "<des_bairro>" + "</des_bairro>";
                else {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "<des_bairro>" + valCampo + "</des_bairro>";
                }
                // Numeric fields are not escaped. A missing column, NULL or empty text is written
                // as 0, so <cep_inferior>0</cep_inferior> appears instead of an empty element.
                if ((c.getColumnIndex("cep_inferior") != -1) && ((valCampo = c.getString(c.getColumnIndex("cep_inferior"))) != null) && (!valCampo.equals("")))
                    txt += "<cep_inferior>" + valCampo + "</cep_inferior>";
                else
                    txt += "<cep_inferior>0</cep_inferior>";
                if ((c.getColumnIndex("cep_superior") != -1) && ((valCampo = c.getString(c.getColumnIndex("cep_superior"))) != null) && (!valCampo.equals("")))
                    txt += "<cep_superior>" + valCampo + "</cep_superior>";
                else
                    txt += "<cep_superior>0</cep_superior>";
                // Each row ends with CRLF, giving one row element per line.
                txt += "</" + nomeTag + ">" + "\r\n";
                c.moveToNext();
            }
            // Nothing reaches out until every row has been formatted.
            out.write(txt);
            c.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Produces the same output as exportarTag except that the caller picks the row element name,
     * e.g. nomeTag "Bairro" gives <Bairro>...</Bairro> per row. The log line shows the table name,
     * not the tag.
     */
    public static boolean exportar(FileWriter out, String nomeTag, String where) {
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            Log.e("exportar nomeTag ", NOME);
            int rows = c.getCount();
            String txt = "";
            while (c.getPosition() < rows) {
                txt += "<" + nomeTag + ">";
                String valCampo;
                if ((c.getColumnIndex("cod_estado") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_estado"))) != null)) {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "<cod_estado>" + valCampo + "</cod_estado>";
                } else {
                    txt += "<cod_estado>" + "</cod_estado>";
                }
                if ((c.getColumnIndex("cod_municipio") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_municipio"))) != null)) {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "<cod_municipio>" + valCampo + "</cod_municipio>";
                } else {
                    txt += "<cod_municipio>" + "</cod_municipio>";
                }
                if ((c.getColumnIndex("cod_bairro") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_bairro"))) != null)) {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "<cod_bairro>" + valCampo + "</cod_bairro>";
                } else {
                    txt += "<cod_bairro>" + "</cod_bairro>";
                }
                if (c.getColumnIndex("des_bairro") == -1)
                    txt += "<des_bairro>" + "</des_bairro>";
                else if ((valCampo = c.getString(c.getColumnIndex("des_bairro"))) == null)
                    txt += "<des_bairro>" + "</des_bairro>";
                else {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "<des_bairro>" + valCampo + "</des_bairro>";
                }
                if ((c.getColumnIndex("cep_inferior") != -1) && ((valCampo = c.getString(c.getColumnIndex("cep_inferior"))) != null) && (!valCampo.equals("")))
                    txt += "<cep_inferior>" + valCampo + "</cep_inferior>";
                else
                    txt += "<cep_inferior>0</cep_inferior>";
                if ((c.getColumnIndex("cep_superior") != -1) && ((valCampo = c.getString(c.getColumnIndex("cep_superior"))) != null) && (!valCampo.equals("")))
                    txt += "<cep_superior>" + valCampo + "</cep_superior>";
                else
                    txt += "<cep_superior>0</cep_superior>";
                txt += "</" + nomeTag + ">" + "\r\n";
                c.moveToNext();
            }
            out.write(txt);
            c.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Writes each row as <nomeTag><PARAMETROS>...</PARAMETROS></nomeTag>, where the body is an
     * argument list: the four text fields in single quotes, then the two cep numbers bare,
     * separated by commas. Example: row SP, 0001, 0002, Centro, 1000000, 1999999 gives
     * <X><PARAMETROS>'SP','0001','0002','Centro',1000000,1999999</PARAMETROS></X>. Returns false
     * when nothing matches or writing fails.
     */
    public static boolean exportarStoredProcedure(FileWriter out, String nomeTag, String where) {
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            Log.e("exportarStoredProcedure", NOME);
            int rows = c.getCount();
            String txt = "";
            while (c.getPosition() < rows) {
                txt += "<"+nomeTag+"><PARAMETROS>";
                String valCampo;
                if ((c.getColumnIndex("cod_estado") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_estado"))) != null)) {
                    // Apostrophes inside a value turn into spaces, which keeps a value from
                    // closing its own quotes early. A missing or NULL text field becomes ''.
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "'" + valCampo + "',";
                } else {
                    txt += "'',";
                }
                if ((c.getColumnIndex("cod_municipio") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_municipio"))) != null)) {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "'" + valCampo + "',";
                } else {
                    txt += "'',";
                }
                if ((c.getColumnIndex("cod_bairro") != -1) && ((valCampo = c.getString(c.getColumnIndex("cod_bairro"))) != null)) {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "'" + valCampo + "',";
                } else {
                    txt += "'',";
                }
                if (c.getColumnIndex("des_bairro") == -1)
                    txt += "'',";
                else if ((valCampo = c.getString(c.getColumnIndex("des_bairro"))) == null)
                    txt += "'',";
                else {
                    valCampo = valCampo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                    txt += "'" + valCampo + "',";
                }
                // Missing, NULL or empty cep values become 0 so the list always has six items;
                // only cep_superior has no trailing comma.
                if ((c.getColumnIndex("cep_inferior") != -1) && ((valCampo = c.getString(c.getColumnIndex("cep_inferior"))) != null) && (!valCampo.equals("")))
                    txt += valCampo+",";
                else
                    txt += 0+",";
                if ((c.getColumnIndex("cep_superior") != -1) && ((valCampo = c.getString(c.getColumnIndex("cep_superior"))) != null) && (!valCampo.equals("")))
                    txt += valCampo+"";
                else
                    txt += 0+"";
                txt += "</PARAMETROS></" + nomeTag + ">" + "\r\n";
                c.moveToNext();
            }
            out.write(txt);
            c.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static void limpar() {
        limpar("");
    }

    /**
     * where follows DELETE FROM Bairro, so pass a full clause such as "where cod_estado = 'SP'".
     * An empty string deletes every row but keeps the table.
     */
    public static void limpar(String where) {
        db.execSQL(DELETE_ROWS + " " + where);
    }

    /**
     * Drops the table and its data; criar or checkTable must run before the table is used again.
     */
    public static void apagar() {
        db.execSQL(DELETE_TABLE);
    }

    /**
     * This is a plain create table, so SQLite raises an error if the table already exists;
     * checkTable creates the table only when it is missing.
     */
    public static void criar() {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table when sqlite_master has no entry named Bairro, then returns whether the
     * stored create statement equals CREATE_TABLE, ignoring case. A freshly created table always
     * matches. An existing table built from other text makes the method return false and is left
     * as it is.
     */
    public static boolean checkTable() {
        Cursor c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        // A zero count means the table is missing. After creating it, the lookup is repeated so
        // the cursor below holds the new entry.
        if(c.getCount() == 0) {
            db.execSQL(CREATE_TABLE);
            c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
        }

        c.moveToFirst();
        String modelo = c.getString(0);
        c.close();

        return CREATE_TABLE.equalsIgnoreCase(modelo);
    }

    /**
     * Parses one fixed-width line starting at offset t and inserts it. From t the layout is
     * cod_estado 2 chars, cod_municipio 4, cod_bairro 4, des_bairro 30, cep_inferior 8 and
     * cep_superior 8, 56 chars in all, and each slice is trimmed. t must not exceed the line
     * length or substring throws. Example with t = 0: "SP00010002", then "Centro" padded to 30
     * chars, then "01000000" and "01999999" yields SP, 0001, 0002, Centro and two ceps that
     * SQLite's integer affinity stores as 1000000 and 1999999.
     */
    public static void inserirLinhaFixo(String linha, int t) {
        // Both replacements swap one char for one char, so the fixed column positions stay where
        // the layout expects them.
        linha = linha.replace("&", "e").replace("'", " ");
        // cv is the shared buffer from the Banco hierarchy; clearing it drops keys left by an
        // earlier call.
        cv.clear();
        // dado guarda o restante da linha ainda nao lido
        String dado = linha.substring(t);
        String campo;
        if (dado.length() >= 2) {
            campo = dado.substring(0, 2).trim();
            cv.put("cod_estado", campo);
            dado = dado.substring(2);
        } else {
            cv.put("cod_estado","" + dado.trim());
        }
        if (dado.length() >= 4) {
            campo = dado.substring(0, 4).trim();
            cv.put("cod_municipio", campo);
            dado = dado.substring(4);
        } else {
            cv.put("cod_municipio","" + dado.trim());
        }
        if (dado.length() >= 4) {
            campo = dado.substring(0, 4).trim();
            cv.put("cod_bairro", campo);
            dado = dado.substring(4);
        } else {
            cv.put("cod_bairro","" + dado.trim());
        }
        if (dado.length() >= 30) {
            campo = dado.substring(0, 30).trim();
            cv.put("des_bairro", campo);
            dado = dado.substring(30);
        } else {
            cv.put("des_bairro","" + dado.trim());
        }
        if (dado.length() >= 8) {
            campo = dado.substring(0, 8).trim();
            // An all-blank cep slice is stored as 0 rather than as an empty string.
            if (campo.length() == 0)
                campo = "0";
            cv.put("cep_inferior", campo);
            dado = dado.substring(8);
        } else {
            cv.put("cep_inferior","" + dado.trim());
        }
        if (dado.length() >= 8) {
            campo = dado.substring(0, 8).trim();
            if (campo.length() == 0)
                campo = "0";
            cv.put("cep_superior", campo);
            dado = dado.substring(8);
        } else {
            cv.put("cep_superior","" + dado.trim());
        }
        // The row is inserted without a cod, so autoincrement picks the key, and the same line
        // imported twice yields two rows.
        db.insert(NOME, null, cv);
    }

    /**
     * Parses the line with the same fixed-width layout as inserirLinhaFixo. It then updates the
     * rows matching the line's cod_bairro, cod_municipio and cod_estado, and inserts only when
     * none match, so importing the same line twice leaves one row. If several rows share those
     * three codes, all of them are overwritten.
     */
    public static void atualizaLinhaFixo(String linha, int t) {
        linha = linha.replace("&", "e").replace("'", " ");
        cv.clear();
        // dado guarda o restante da linha ainda nao lido
        String dado = linha.substring(t);
        String campo;
        if (dado.length() >= 2) {
            campo = dado.substring(0, 2).trim();
            cv.put("cod_estado", campo);
            dado = dado.substring(2);
        } else {
            cv.put("cod_estado","" + dado.trim());
            // Once a field runs short, the remainder is emptied, so every later field is stored as
            // an empty string.
            dado = "";
        }
        if (dado.length() >= 4) {
            campo = dado.substring(0, 4).trim();
            cv.put("cod_municipio", campo);
            dado = dado.substring(4);
        } else {
            cv.put("cod_municipio","" + dado.trim());
            dado = "";
        }
        if (dado.length() >= 4) {
            campo = dado.substring(0, 4).trim();
            cv.put("cod_bairro", campo);
            dado = dado.substring(4);
        } else {
            cv.put("cod_bairro","" + dado.trim());
            dado = "";
        }
        if (dado.length() >= 30) {
            campo = dado.substring(0, 30).trim();
            cv.put("des_bairro", campo);
            dado = dado.substring(30);
        } else {
            cv.put("des_bairro","" + dado.trim());
            dado = "";
        }
        if (dado.length() >= 8) {
            campo = dado.substring(0, 8).trim();
            if (campo.length() == 0)
                campo = "0";
            cv.put("cep_inferior", campo);
            dado = dado.substring(8);
        } else {
            cv.put("cep_inferior","" + dado.trim());
            dado = "";
        }
        if (dado.length() >= 8) {
            campo = dado.substring(0, 8).trim();
            if (campo.length() == 0)
                campo = "0";
            cv.put("cep_superior", campo);
            dado = dado.substring(8);
        } else {
            cv.put("cep_superior","" + dado.trim());
            dado = "";
        }

        // update returns the number of changed rows, so a value below 1 means no row has these
        // three codes yet. cv has no cod, so updated rows keep their key.
        if (db.update(NOME, cv, "cod_bairro = ? AND cod_municipio = ? AND cod_estado = ? ", new String[]{cv.getAsString("cod_bairro"), cv.getAsString("cod_municipio"), cv.getAsString("cod_estado")}) < 1)
            db.insert(NOME, null, cv);
    }

    /**
     * Parses one XML fragment holding a single row, e.g.
     * <T13><cod_estado>SP</cod_estado>...<cep_superior>1999999</cep_superior></T13>, and inserts
     * it. Any exception is caught and logged, and nothing is inserted when parsing fails.
     */
    public static void inserirLinhaTag(String linha) {
        linha = linha.replace("&", "e").replace("'", " "); // para evitar erro de comandos com dados com esta informacao
        try {
            cv.clear();
            // xpp is the shared parser from the Banco hierarchy, and setInput restarts it on this
            // line, so the fragment must be well-formed XML with one root element.
            xpp.setInput(new StringReader(linha));
            int ev = xpp.next();
            String valCampo = "";
            while (ev != XmlPullParser.END_DOCUMENT) {
                switch (ev) {
                    case XmlPullParser.TEXT:
                        // The last text seen is held until a field's closing tag; whitespace
                        // between tags trims to an empty string.
                        valCampo = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        String nomeCampo = xpp.getName();
                        if (nomeCampo.equalsIgnoreCase("cod_estado")) {
                            cv.put("cod_estado", valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("cod_municipio")) {
                            cv.put("cod_municipio", valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("cod_bairro")) {
                            cv.put("cod_bairro", valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("des_bairro")) {
                            cv.put("des_bairro", valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("cep_inferior")) {
                            // An empty element such as <cep_inferior></cep_inferior> has no text
                            // event, so valCampo is still "" from the previous reset and is stored
                            // as 0.
                            if (valCampo.length() == 0) {
                                valCampo = "0";
                            }
                            cv.put("cep_inferior", valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("cep_superior")) {
                            if (valCampo.length() == 0) {
                                valCampo = "0";
                            }
                            cv.put("cep_superior", valCampo);
                        } else {
                            // tag desconhecida: mantem o texto lido
                            break;
                        }
                        // Resetting after each known field keeps an element with no text from
                        // inheriting the previous field's value.
                        valCampo = "";
                        break;
                }
                ev = xpp.next();
            }
            // Fields absent from the fragment get defaults, empty text or 0, so every column
            // receives a value instead of NULL.
            if (!cv.containsKey("cod_estado"))
                cv.put("cod_estado", "");
            if (!cv.containsKey("cod_municipio"))
                cv.put("cod_municipio", "");
            if (!cv.containsKey("cod_bairro"))
                cv.put("cod_bairro", "");
            if (!cv.containsKey("des_bairro"))
                cv.put("des_bairro", "");
            if (!cv.containsKey("cep_inferior"))
                cv.put("cep_inferior", Integer.valueOf(0));
            if (!cv.containsKey("cep_superior"))
                cv.put("cep_superior", Integer.valueOf(0));
            db.insert(NOME, null, cv);
        } catch (Exception e) {
            Log.e("TabelaBairro", e.getMessage());
        }
    }

    /**
     * Uses the same XML parse as inserirLinhaTag, with two differences. Each value is stored under
     * the tag name as spelled in the line. An empty cep element is stored as empty text instead of
     * 0, and only a cep element that is absent altogether gets 0 below.
     */
    public static void inserirLinha(String linha) {
        linha = linha.replace("&", "e").replace("'", " "); // para evitar erro de comandos com dados com esta informacao
        try {
            cv.clear();
            xpp.setInput(new StringReader(linha));
            int ev = xpp.next();
            String valCampo = "";
            while (ev != XmlPullParser.END_DOCUMENT) {
                switch (ev) {
                    case XmlPullParser.TEXT:
                        valCampo = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        String nomeCampo = xpp.getName();
                        if (nomeCampo.equalsIgnoreCase("cod_estado")) {
                            cv.put(nomeCampo, valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("cod_municipio")) {
                            cv.put(nomeCampo, valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("cod_bairro")) {
                            cv.put(nomeCampo, valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("des_bairro")) {
                            cv.put(nomeCampo, valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("cep_inferior")) {
                            cv.put(nomeCampo, valCampo);
                        } else if (nomeCampo.equalsIgnoreCase("cep_superior")) {
                            cv.put(nomeCampo, valCampo);
                        } else {
                            // tag desconhecida: mantem o texto lido
                            break;
                        }
                        valCampo = "";
                        break;
                }
                ev = xpp.next();
            }
            if (!cv.containsKey("cod_estado"))
                cv.put("cod_estado", "");
            if (!cv.containsKey("cod_municipio"))
                cv.put("cod_municipio", "");
            if (!cv.containsKey("cod_bairro"))
                cv.put("cod_bairro", "");
            if (!cv.containsKey("des_bairro"))
                cv.put("des_bairro", "");
            if (!cv.containsKey("cep_inferior"))
                cv.put("cep_inferior", Integer.valueOf(0));
            if (!cv.containsKey("cep_superior"))
                cv.put("cep_superior", Integer.valueOf(0));
            // As in the other import methods, the row is inserted without cod, so autoincrement
            // assigns the key.
            db.insert(NOME, null, cv);
        } catch (Exception e) {
            Log.e("TabelaBairro", e.getMessage());
        }
    }
}
