/*
 * Stores product stock rows in one SQLite table and offers static helpers to create and check the
 * table, insert and update rows from ContentValues, read rows back as ContentValues keyed by
 * column name, and export rows as XML-like text to a FileWriter. Rows come in through three import
 * paths: a fixed-width line cut at set offsets, and two XML fragment parsers that keep only
 * cod_produto, dig_verificador and des_produto. Every method works on connection and parser fields
 * inherited from Banco, so those must be set up before any call here. Tables built before the last
 * four columns existed are brought up to date by the addColumn methods, which probe with a query
 * and alter the table only when that probe throws.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.LogUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Instances add nothing beyond the Banco constructor; callers use the static members directly.
 */
public class TabelaProdutosEstoqueOrcamento extends Banco {
    /**
     * NOME is both the SQL table name and the root of the statement strings below. These are
     * non-final statics built once at class load, so reassigning NOME later does not change
     * CREATE_TABLE, DELETE_ROWS or the other derived strings.
     */
    public static String NOME = "ProdutosEstoqueOrcamento";
    public static String TAG = "ProdutosEstoqueOrcamento";
    /**
     * TAG and NOME hold the same text, so XML_NOME and XML_TAG are both
     * "<ProdutosEstoqueOrcamento>".
     */
    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";
    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
    /**
     * Each ALTER adds its column as NOT NULL with DEFAULT ''. SQLite needs a non-null default to
     * add a NOT NULL column to a table that may already hold rows, and those existing rows receive
     * ''.
     */
    private static String ADD_COL_FLG_ORCAMENTO = "ALTER TABLE ProdutosEstoqueOrcamento ADD COLUMN flg_orcamento text NOT NULL REFERENCES des_produto(flg_orcamento) DEFAULT ''";
    private static String ADD_COL_DATA_CARGA_PARC = "ALTER TABLE ProdutosEstoqueOrcamento ADD COLUMN data_carga_parc text NOT NULL REFERENCES des_produto(data_carga_parc) DEFAULT ''";
    private static String ADD_COL_SIGLA_DEPOSITO = "ALTER TABLE ProdutosEstoqueOrcamento ADD COLUMN sigla_deposito text NOT NULL REFERENCES des_produto(sigla_deposito) DEFAULT ''";
    private static String ADD_COL_FLG_ESGOTADO = "ALTER TABLE ProdutosEstoqueOrcamento ADD COLUMN flg_esgotado text NOT NULL REFERENCES des_produto(flg_esgotado) DEFAULT ''";

    /**
     * checkTable compares this exact text with the DDL SQLite stored, ignoring case only. Any
     * change to spacing or column order here makes existing tables report a mismatch. cod is the
     * autoincrement key used by update and listar; the other seven columns are plain text.
     */
    public static String CREATE_TABLE = "create table " + NOME + " (cod integer primary key autoincrement, " +
            "cod_produto text, " +
            "dig_verificador text, " +
            "des_produto text, " +
            "flg_orcamento text, " +
            "data_carga_parc text, " +
            "sigla_deposito text, " +
            "flg_esgotado text )";

    public TabelaProdutosEstoqueOrcamento(Context context) {
        super(context);
    }

    //CRUD*********************************
    public static long insert(ContentValues cv) {
        // Returns the new row's id, or -1 when SQLite rejects the insert. If cv carries a cod,
        // that value is stored as the key instead of an autoincremented one.
        return (int) Banco.db.insert(NOME, null, cv);
    }

    public static long update(ContentValues cv) {
        // cv must carry cod, which becomes the where clause, so a cod of 12 gives "cod=12". The
        // returned count is 0 when no row has that key. cod stays in cv, so it is also written
        // back as its own value.
        return Banco.db.update(NOME, cv, "cod=" + cv.getAsString("cod"), null);
    }

    /**
     * where is appended right after the table name, so it must contain its own keyword, e.g.
     * "where sigla_deposito = 'A'" or "order by des_produto"; an empty string selects every row.
     * Each row becomes one ContentValues keyed by column name, with every value read as a string,
     * so cod 7 comes back as "7" and SQL nulls as null. When nothing matches, an empty list is
     * returned, never null.
     */
    public static ArrayList<ContentValues> listarTodos(String where) {

        Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
        if (cursor.moveToFirst()) {

            int rowCount = cursor.getCount();
            int colCount = cursor.getColumnCount();

            ArrayList<ContentValues> mAlunos = new ArrayList<>();
            ContentValues cv;

            //Ir por todas las filas.
            while (cursor.getPosition() < rowCount) {
                cv = new ContentValues();

                for (int columnIndex = 0; columnIndex < colCount; columnIndex++) {
                    cv.put(cursor.getColumnName(columnIndex), cursor.getString(columnIndex));
                }

                mAlunos.add(cv);
                cursor.moveToNext();
            }
            cursor.close();
            return mAlunos;
        }
        cursor.close();
        return new ArrayList<>();
    }

    /**
     * Same as listarTodos with an empty clause: every row of the table.
     */
    public static ArrayList<ContentValues> listarTodos() {
        String where = "";
        return listarTodos(where);
    }

    /**
     * Builds a row holding all eight columns, cod included. That suits update, which needs cod;
     * handing it to insert stores the given cod as the key.
     */
    public static ContentValues getContentValue(int cod,
                                                String cod_produto,
                                                String dig_verificador,
                                                String des_produto,
                                                String flg_orcamento,
                                                String data_carga_parc,
                                                String sigla_deposito,
                                                String flg_esgotado) {
        ContentValues cv;

        cv = new ContentValues();
        cv.put("cod", cod);
        cv.put("cod_produto", cod_produto);
        cv.put("dig_verificador", dig_verificador);
        cv.put("des_produto", des_produto);
        cv.put("flg_orcamento", flg_orcamento);
        cv.put("data_carga_parc", data_carga_parc);
        cv.put("sigla_deposito", sigla_deposito);
        cv.put("flg_esgotado", flg_esgotado);
        return cv;
    }

    /**
     * cod is placed unquoted in the where clause, so it should be a number such as "15". Because
     * cod is the primary key, at most one row matches; null is returned when none does.
     */
    public static ContentValues listar(String cod) {

        Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " where cod = " + cod, null);
        if (cursor.moveToFirst()) {

            int rowCount = cursor.getCount();
            int colCount = cursor.getColumnCount();

            ContentValues cv = new ContentValues();

            //Ir por todas las filas.
            while (cursor.getPosition() < rowCount) {

                for (int columnIndex = 0; columnIndex < colCount; columnIndex++) {
                    cv.put(cursor.getColumnName(columnIndex), cursor.getString(columnIndex));
                }

                cursor.moveToNext();
            }
            cursor.close();
            return cv;
        }
        cursor.close();
        return null;
    }

    /**
     * where follows the table name as in listarTodos. All matching rows are copied into one
     * ContentValues, and each pass overwrites the same keys. With three matches, the result
     * therefore holds the third row's values; no match returns null.
     */
    public static ContentValues listarWhere(String where) {

        Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
        if (cursor.moveToFirst()) {

            int rowCount = cursor.getCount();
            int colCount = cursor.getColumnCount();

            ContentValues cv = new ContentValues();

            //Ir por todas las filas.
            while (cursor.getPosition() < rowCount) {

                for (int columnIndex = 0; columnIndex < colCount; columnIndex++) {
                    cv.put(cursor.getColumnName(columnIndex), cursor.getString(columnIndex));
                }

                cursor.moveToNext();
            }
            cursor.close();
            return cv;
        }
        cursor.close();
        return null;
    }

    /**
     * Writes each row on its own line: <produtosestoqueorcamento>, then every column wrapped in
     * its lowercase name, then "\r\n". Values go out as stored, without the escaping the other
     * exporters apply. An IOException is caught and dropped, so the caller learns nothing of write
     * failures.
     */
    public static void exportar(FileWriter nomArq, String where) {
        try {
            Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (cursor.moveToFirst()) {

                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                String toWrite;

                //Ir por todas las filas.
                while (cursor.getPosition() < rowCount) {
                    nomArq.write("<produtosestoqueorcamento>");
                    for (int columnIndex = 0; columnIndex < colCount; columnIndex++) {
                        nomArq.write("<" + cursor.getColumnName(columnIndex).toLowerCase() + ">");
                        toWrite = cursor.getString(columnIndex);
                        // A null column is written as an empty element such as
                        // <sigla_deposito></sigla_deposito>.
                        if (toWrite == null) toWrite = "";
                        nomArq.write(toWrite);
                        nomArq.write("</" + cursor.getColumnName(columnIndex).toLowerCase() + ">");
                    }
                    nomArq.write("</produtosestoqueorcamento>\r\n");
                    cursor.moveToNext();
                }
                cursor.close();
            } else cursor.close();
        } catch (IOException e) {
        }
    }

    /**
     * Exports only cod_produto, dig_verificador and des_produto, under a fixed
     * <ProdutosEstoqueOrcamento> wrapper per row. All rows are joined in memory and written with
     * one call, so nothing reaches the file for an empty result. Returns false in that case or on
     * an IOException, true otherwise.
     */
    public static boolean exportarTag(FileWriter nomArq, String where) {
        boolean retorno = true;
        String nomeTag = "ProdutosEstoqueOrcamento";
        String tag = "<" + nomeTag + ">";
        String tagf = "</" + nomeTag + ">";
        try {
            Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (cursor.moveToFirst()) {

                Log.e("exportar nomeTag ", nomeTag);

                int rowCount = cursor.getCount();
                String nomeCampo = "";
                String txt = "";

                //Ir por todas las filas.
                while (cursor.getPosition() < rowCount) {
                    // Each value is trimmed, then a single quote becomes a space, & becomes &amp;,
                    // Ç and ç become C and c, and > and < are escaped. Escaping & first keeps the
                    // later &gt; and &lt; from being escaped again, so " A&B<2> " becomes
                    // "A&amp;B&lt;2&gt;". A null value, or a column absent from the result, leaves
                    // an empty element.
                    txt += tag;
                    nomeCampo = "cod_produto";
                    txt += "<" + nomeCampo + ">";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt += tmp.trim()
                                    .replace("'", " ")
                                    .replace("&", "&amp;")
                                    .replace('Ç', 'C').replace('ç', 'c')
                                    .replace(">", "&gt;")
                                    .replace("<", "&lt;");
                    }
                    txt += "</" + nomeCampo + ">";
                    nomeCampo = "dig_verificador";
                    txt += "<" + nomeCampo + ">";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt += tmp.trim()
                                    .replace("'", " ")
                                    .replace("&", "&amp;")
                                    .replace('Ç', 'C').replace('ç', 'c')
                                    .replace(">", "&gt;")
                                    .replace("<", "&lt;");
                    }
                    txt += "</" + nomeCampo + ">";
                    nomeCampo = "des_produto";
                    txt += "<" + nomeCampo + ">";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt += tmp.trim()
                                    .replace("'", " ")
                                    .replace("&", "&amp;")
                                    .replace('Ç', 'C').replace('ç', 'c')
                                    .replace(">", "&gt;")
                                    .replace("<", "&lt;");
                    }
                    txt += "</" + nomeCampo + ">";
                    txt += tagf + "\r\n";
                    cursor.moveToNext();
                }
                nomArq.write(txt);
                cursor.close();
            } else {
                cursor.close();
                retorno = false;
            }
        } catch (IOException e) {
            retorno = false;
        }
        return retorno;
    }

    /**
     * Produces the same output as exportarTag, except that the caller names the wrapper element.
     * With nomeTag "Item", each row becomes <Item><cod_produto>…</des_produto></Item>. Returns
     * false when no rows match or a write fails.
     */
    public static boolean exportar(FileWriter nomArq, String nomeTag, String where) {
        boolean retorno = true;
        String tag = "<" + nomeTag + ">";
        String tagf = "</" + nomeTag + ">";
        try {
            Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (cursor.moveToFirst()) {

                // The log line names the table, not nomeTag.
                Log.e("exportar nomeTag ", NOME);

                int rowCount = cursor.getCount();
                String nomeCampo = "";
                String txt = "";

                //Ir por todas las filas.
                while (cursor.getPosition() < rowCount) {
                    txt += tag;
                    nomeCampo = "cod_produto";
                    txt += "<" + nomeCampo + ">";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt += tmp.trim()
                                    .replace("'", " ")
                                    .replace("&", "&amp;")
                                    .replace('Ç', 'C').replace('ç', 'c')
                                    .replace(">", "&gt;")
                                    .replace("<", "&lt;");
                    }
                    txt += "</" + nomeCampo + ">";
                    nomeCampo = "dig_verificador";
                    txt += "<" + nomeCampo + ">";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt += tmp.trim()
                                    .replace("'", " ")
                                    .replace("&", "&amp;")
                                    .replace('Ç', 'C').replace('ç', 'c')
                                    .replace(">", "&gt;")
                                    .replace("<", "&lt;");
                    }
                    txt += "</" + nomeCampo + ">";
                    nomeCampo = "des_produto";
                    txt += "<" + nomeCampo + ">";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt += tmp.trim()
                                    .replace("'", " ")
                                    .replace("&", "&amp;")
                                    .replace('Ç', 'C').replace('ç', 'c')
                                    .replace(">", "&gt;")
                                    .replace("<", "&lt;");
                    }
                    txt += "</" + nomeCampo + ">";
                    txt += tagf + "\r\n";
                    cursor.moveToNext();
                }
                nomArq.write(txt);
                cursor.close();
            } else {
                cursor.close();
                retorno = false;
            }
        } catch (IOException e) {
            retorno = false;
        }
        return retorno;
    }

    /**
     * Writes each row as a quoted parameter list. For cod_produto 00123, dig_verificador 4 and
     * des_produto CAFE, the output is
     * <nProcedure><PARAMETROS>'00123','4','CAFE'</PARAMETROS></nProcedure>. A null value or absent
     * column becomes '', so the list always has three comma-separated entries. Values get the same
     * trimming and escaping as exportarTag; since quotes inside a value turn into spaces, only the
     * wrapping quotes remain. Returns false when nothing matched or writing failed.
     */
    public static boolean exportarStoredProcedure(FileWriter nomArq, String nProcedure, String where) {
        boolean retorno = true;
        String tag = "<" + nProcedure + ">";
        String tagf = "</" + nProcedure + ">";
        try {
            Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (cursor.moveToFirst()) {

                Log.e("exportarStoredProcedure", NOME);

                int rowCount = cursor.getCount();
                String nomeCampo = "";
                String txt = "";

                //Ir por todas las filas.
                while (cursor.getPosition() < rowCount) {
                    txt += tag;
                    txt += "<PARAMETROS>";
                    nomeCampo = "cod_produto";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt +=
                                    "'" +
                                            tmp.trim()
                                                    .replace("'", " ")
                                                    .replace("&", "&amp;")
                                                    .replace('Ç', 'C').replace('ç', 'c')
                                                    .replace(">", "&gt;")
                                                    .replace("<", "&lt;") +
                                            "'";
                        else txt += "''";
                    } else txt += "''";
                    txt += ",";
                    nomeCampo = "dig_verificador";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt +=
                                    "'" +
                                            tmp.trim()
                                                    .replace("'", " ")
                                                    .replace("&", "&amp;")
                                                    .replace('Ç', 'C').replace('ç', 'c')
                                                    .replace(">", "&gt;")
                                                    .replace("<", "&lt;") +
                                            "'";
                        else txt += "''";
                    } else txt += "''";
                    txt += ",";
                    nomeCampo = "des_produto";
                    if (cursor.getColumnIndex(nomeCampo) != -1) {
                        String tmp = cursor.getString(cursor.getColumnIndex(nomeCampo));
                        if (tmp != null)
                            txt +=
                                    "'" +
                                            tmp.trim()
                                                    .replace("'", " ")
                                                    .replace("&", "&amp;")
                                                    .replace('Ç', 'C').replace('ç', 'c')
                                                    .replace(">", "&gt;")
                                                    .replace("<", "&lt;") +
                                            "'";
                        else txt += "''";
                    } else txt += "''";
                    txt += "</PARAMETROS>";
                    txt += tagf + "\r\n";
                    cursor.moveToNext();
                }
                nomArq.write(txt);
                cursor.close();
            } else {
                cursor.close();
                retorno = false;
            }
        } catch (IOException e) {
            retorno = false;
        }
        return retorno;
    }

    /**
     * Deletes every row but keeps the table.
     */
    public static void limpar() {
        String where = "";
        limpar(where);
    }

    /**
     * where is appended after "DELETE FROM ProdutosEstoqueOrcamento", so it must begin with its
     * own keyword, e.g. "where cod_produto = '00123'".
     */
    public static void limpar(String where) {
        Banco.db.execSQL(DELETE_ROWS + " " + where);
    }

    /**
     * Drops the table if it exists; criar or checkTable must run before the table is used again.
     */
    public static void apagar() {
        Banco.db.execSQL(DELETE_TABLE);
    }

    public static void criar() {
        // This statement has no IF NOT EXISTS, so it throws when the table is already there.
        // checkTable, by contrast, creates the table only when it is missing.
        Banco.db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table when sqlite_master has no entry for it, then re-queries so the cursor
     * holds the new definition. Returns true only when the stored DDL equals CREATE_TABLE ignoring
     * case; any other stored text returns false.
     */
    public static boolean checkTable() {
        Cursor c = Banco.db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);

        if (c.getCount() == 0) {
            Banco.db.execSQL(CREATE_TABLE);
            c = Banco.db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }

        c.moveToFirst();
        String strSQL = c.getString(0);
        c.close();
        return CREATE_TABLE.equalsIgnoreCase(strSQL);
    }

    /**
     * Reads a fixed-width line: the first tamParm characters are skipped, then 5 go to
     * cod_produto, 1 to dig_verificador and 34 to des_produto, each trimmed. For tamParm 2 and
     * "AB001234CAFE", the fields are "00123", "4" and "CAFE". Text beyond those 40 characters is
     * not stored, and a line shorter than tamParm throws StringIndexOutOfBoundsException.
     */
    public static void inserirLinhaFixo(String str, int tamParm) {
        String item = "";

        // Both replacements swap one character for one, so the fixed offsets below still line up.
        str = str.replace("&", "e").replace("'", " ");

        cv.clear();
        str = str.substring(tamParm);            // Retira caracteres desnecessários.
        if (str.length() >= 5) {
            item = str.substring(0, 5).trim();
            cv.put("cod_produto", item);
            str = str.substring(5);
        } else cv.put("cod_produto", str.trim());
        if (str.length() >= 1) {
            item = str.substring(0, 1).trim();
            cv.put("dig_verificador", item);
            str = str.substring(1);
        } else cv.put("dig_verificador", str.trim());
        if (str.length() >= 34) {
            item = str.substring(0, 34).trim();
            cv.put("des_produto", item);
            str = str.substring(34);
        } else cv.put("des_produto", str.trim());

        db.insert(NOME, null, cv);
    }

    /**
     * Parses one XML fragment and inserts a row from the text of any cod_produto, dig_verificador
     * or des_produto element, matching names while ignoring case; other elements are skipped. For
     * "<ProdutosEstoqueOrcamento><cod_produto>00123</cod_produto><des_produto>CAFE</des_produto></ProdutosEstoqueOrcamento>",
     * the row gets "00123", "" and "CAFE". On any exception the message is logged and no insert
     * happens.
     */
    public static void inserirLinhaTag(String str) {
        String strValue = "";
        String strField = "";

        // & becomes "e" and ' becomes a space before parsing, since the XML parser rejects a bare
        // &.
        str = str.replace("&", "e").replace("'", " ");

        try {
            cv.clear();

            xpp.setInput(new StringReader(str));
            int eventType = xpp.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        // The text is held until the next end tag names its field; whitespace
                        // between tags trims to "".
                        strValue = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        strField = xpp.getName();
                        if (strField.equalsIgnoreCase("cod_produto")) {
                            cv.put("cod_produto", strValue);
                        } else if (strField.equalsIgnoreCase("dig_verificador")) {
                            cv.put("dig_verificador", strValue);
                        } else if (strField.equalsIgnoreCase("des_produto")) {
                            cv.put("des_produto", strValue);
                        } else break;
                        // The reset happens only after a known field, so an empty element such as
                        // <dig_verificador></dig_verificador> stores "" rather than the previous
                        // field's text.
                        strValue = "";
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                }
                eventType = xpp.next();
            }
            // Validação para poder alimentar os campos obrigàtórios.
            if (!cv.containsKey("cod_produto")) cv.put("cod_produto", "");
            if (!cv.containsKey("dig_verificador")) cv.put("dig_verificador", "");
            if (!cv.containsKey("des_produto")) cv.put("des_produto", "");

            // Keys here are always the lowercase column names, whatever the spelling in the input.
            db.insert(NOME, null, cv);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Parses the same way as inserirLinhaTag, except each value is stored under the tag name as
     * spelled in the input. So <COD_PRODUTO> gives the key "COD_PRODUTO", while inserirLinhaTag
     * always uses the lowercase names. The fill-ins after the loop check the lowercase keys.
     */
    public static void inserirLinha(String str) {
        String strValue = "";
        String strField = "";

        str = str.replace("&", "e").replace("'", " ");

        try {
            cv.clear();

            xpp.setInput(new StringReader(str));
            int eventType = xpp.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        strValue = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        strField = xpp.getName();
                        if (strField.equalsIgnoreCase("cod_produto")) {
                            cv.put(strField, strValue);
                        } else if (strField.equalsIgnoreCase("dig_verificador")) {
                            cv.put(strField, strValue);
                        } else if (strField.equalsIgnoreCase("des_produto")) {
                            cv.put(strField, strValue);
                        } else break;
                        strValue = "";
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                }
                eventType = xpp.next();
            }
            // Validação para poder alimentar os campos obrigàtórios.
            if (!cv.containsKey("cod_produto")) cv.put("cod_produto", "");
            if (!cv.containsKey("dig_verificador")) cv.put("dig_verificador", "");
            if (!cv.containsKey("des_produto")) cv.put("des_produto", "");

            db.insert(NOME, null, cv);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Probes for flg_orcamento with a query that names it. When the column is missing, SQLite
     * cannot compile the query, rawQuery throws, and the catch runs ADD_COL_FLG_ORCAMENTO. When
     * the probe succeeds, only an info line is logged, so repeated calls leave the table as it is.
     */
    public static void addColumnFlg_Orcamento() {
        try {
            if (Banco.db.rawQuery("SELECT * from " + NOME + " where flg_orcamento = '' ", null) == null) {
                LogUtil.writeFile("Não criou o campo flg_orcamento na a tabela ProdutosEstoqueOrcamento ");
            } else {
                Log.i(NOME, "Campo de flg_orcamento já criado");
            }
        } catch (android.database.SQLException e) {
            Banco.db.execSQL(ADD_COL_FLG_ORCAMENTO);
            LogUtil.writeFile("Criou o campo flg_orcamento na a tabela ProdutosEstoqueOrcamento ");
        }
    }

    /**
     * Uses the same probe-then-alter pattern for data_carga_parc with ADD_COL_DATA_CARGA_PARC.
     * Each addColumn method checks only its own column, so they can run in any order.
     */
    public static void addColumnDataCargaParc() {
        try {
            if (Banco.db.rawQuery("SELECT * from " + NOME + " where data_carga_parc = '' ", null) == null) {
                LogUtil.writeFile("Não criou o campo data_carga_parc na a tabela ProdutosEstoqueOrcamento ");
            } else {
                Log.i(NOME, "Campo de data_carga_parc já criado");
            }
        } catch (android.database.SQLException e) {
            Banco.db.execSQL(ADD_COL_DATA_CARGA_PARC);
            LogUtil.writeFile("Criou o campo data_carga_parc na a tabela ProdutosEstoqueOrcamento ");
        }
    }

    /**
     * Uses the same pattern for sigla_deposito. A table built from the current CREATE_TABLE
     * already has this column, so the probe succeeds and nothing is altered.
     */
    public static void addColumnSigla_Deposito() {
        try {
            if (Banco.db.rawQuery("SELECT * from " + NOME + " where sigla_deposito = '' ", null) == null) {
                LogUtil.writeFile("Não criou o campo sigla_deposito na a tabela ProdutosEstoqueOrcamento ");
            } else {
                Log.i(NOME, "Campo de sigla_deposito já criado");
            }
        } catch (android.database.SQLException e) {
            Banco.db.execSQL(ADD_COL_SIGLA_DEPOSITO);
            LogUtil.writeFile("Criou o campo sigla_deposito na a tabela ProdutosEstoqueOrcamento ");
        }
    }

    /**
     * Uses the same pattern for flg_esgotado. Only android.database.SQLException is caught, so an
     * exception from the ALTER inside the catch passes on to the caller.
     */
    public static void addColumnFlg_Esgotado() {
        try {
            if (Banco.db.rawQuery("SELECT * from " + NOME + " where flg_esgotado = '' ", null) == null) {
                LogUtil.writeFile("Não criou o campo flg_esgotado na a tabela ProdutosEstoqueOrcamento ");
            } else {
                Log.i(NOME, "Campo de flg_esgotado já criado");
            }
        } catch (android.database.SQLException e) {
            Banco.db.execSQL(ADD_COL_FLG_ESGOTADO);
            LogUtil.writeFile("Criou o campo flg_esgotado na a tabela ProdutosEstoqueOrcamento ");
        }
    }
}
