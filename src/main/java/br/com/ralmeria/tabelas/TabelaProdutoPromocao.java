/*
 * Keeps a local ProdutoPromocao table in step with text exchanged elsewhere, all through static
 * methods that use the database handle, the ContentValues holder and the pull parser inherited
 * from Banco. Rows come in as fixed-width lines or small XML fragments and go into the table. The
 * rows are read back as ContentValues with every column as a string, or written out as XML-style
 * text to a FileWriter. checkTable creates the table if needed and compares its stored schema with
 * CREATE_TABLE. addColumnflg_Comissao_Red adds flg_comissao_red to a table that lacks it.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class TabelaProdutoPromocao extends Banco {
    public static String NOME = "ProdutoPromocao";
    /**
     * Element name that wraps each row in exportar(FileWriter, String), lowercased there, and in
     * exportarTag, where it is used as is.
     */
    public static String TAG = "T61";

    /**
     * Opening-tag forms of NOME and TAG, for example "<T61>" for TAG.
     */
    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";

    /**
     * limpar appends an optional clause after a space, so the same text serves for "delete all"
     * and for a filtered delete.
     */
    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;

    /**
     * checkTable compares this exact text, ignoring case, with the SQL stored for the table, so
     * any edit here (even spacing) makes checkTable return false for tables created from the old
     * text.
     */
    public static String CREATE_TABLE = "create table " + NOME + " (cod integer primary key autoincrement, cod_produto text, " +
            "dat_validade text, flg_comissao_red text, flg_lida text )";

    /**
     * Run only from the catch block of addColumnflg_Comissao_Red, when the probe query on this
     * column fails.
     */
    private static String ADD_COL_FLG_COMISSAO_RED = "ALTER TABLE " + NOME +" ADD COLUMN " + "flg_comissao_red text NOT NULL REFERENCES numero_foto(flg_comissao_red) DEFAULT ''" ;


    public TabelaProdutoPromocao(Context contexto) {
        super(contexto);
    }

    /**
     * Returns the new row id from the insert call; cv should not carry "cod" unless an explicit
     * key is wanted, since cod is the autoincrement primary key.
     */
    public static long insert(ContentValues cv) {
        long id = db.insert(NOME, null, cv);
        return (int) id;
    }

    /**
     * Matches the row by the "cod" entry of cv, so cv must carry it (getContentValue includes it);
     * returns the number of rows changed, 0 when no row has that cod.
     */
    public static long update(ContentValues cv) {
        return db.update(NOME, cv, "cod = ?", new String[]{cv.getAsString("cod")});
    }

    /**
     * where is appended raw after the table name, so it must be empty or a full clause such as
     * "where flg_lida = '0'"; every column is read with getString, so cod comes back as text like
     * "3". An empty result gives an empty list, never null.
     */
    public static ArrayList<ContentValues> listarTodos(String where) {
        Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

        if (mCursor.moveToFirst() == true) {
            int count = mCursor.getCount();
            int ncols = mCursor.getColumnCount();
            ArrayList<ContentValues> returno = new ArrayList<ContentValues>();
            // moveToNext past the last row leaves the position equal to count, which ends the
            // loop.
            while (mCursor.getPosition() < count) {
                ContentValues cv = new ContentValues();
                for (int i = 0; i < ncols; i++) {
                    cv.put(mCursor.getColumnName(i), mCursor.getString(i));
                }
                returno.add(cv);
                mCursor.moveToNext();
            }
            mCursor.close();
            return returno;
        } else {
            mCursor.close();
            return new ArrayList<ContentValues>();
        }
    }

    /**
     * Passing "" yields "SELECT * from ProdutoPromocao " with no filter.
     */
    public static ArrayList<ContentValues> listarTodos() {
        return listarTodos("");
    }

    /**
     * Puts all five columns including cod, which makes the result suitable for update; passing it
     * to insert would set the primary key explicitly.
     */
    public static ContentValues getContentValue(int cod, String produto, String validade, String flgComissaoRed, String flgLida) {
        ContentValues cv = new ContentValues();
        cv.put("cod", cod);
        cv.put("cod_produto", produto);
        cv.put("dat_validade", validade);
        cv.put("flg_comissao_red", flgComissaoRed);
        cv.put("flg_lida", flgLida);

        return cv;
    }

    /**
     * Lookup by primary key with a bound argument, so at most one row is merged into the result;
     * returns null when the cod is absent.
     */
    public static ContentValues listar(String cod) {
        Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[]{cod});

        if (mCursor.moveToFirst() == true) {
            int count = mCursor.getCount();
            int ncols = mCursor.getColumnCount();
            ContentValues cv = new ContentValues();
            while (mCursor.getPosition() < count) {
                for (int i = 0; i < ncols; i++) {
                    cv.put(mCursor.getColumnName(i), mCursor.getString(i));
                }
                mCursor.moveToNext();
            }
            mCursor.close();
            return cv;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * Unlike listarTodos, every matching row is written into the same ContentValues, so later rows
     * overwrite earlier keys and with several matches the result holds the last row; null when
     * nothing matches.
     */
    public static ContentValues listarWhere(String where) {
        Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

        if (mCursor.moveToFirst() == true) {
            int count = mCursor.getCount();
            int ncols = mCursor.getColumnCount();
            ContentValues cv = new ContentValues();
            while (mCursor.getPosition() < count) {
                for (int i = 0; i < ncols; i++) {
                    cv.put(mCursor.getColumnName(i), mCursor.getString(i));
                }
                mCursor.moveToNext();
            }
            mCursor.close();
            return cv;
        } else {
            mCursor.close();
            return null;
        }
    }

    /**
     * Writes each row as <t61><column>value</column>...</t61> with CRLF, covering every column
     * including cod, with lowercased names. Null values become empty text, and values are written
     * without the escaping that exportarTag applies; an IOException is swallowed and nothing is
     * returned.
     */
    public static void exportar(FileWriter fw, String where) {
        try {
            Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

            if (mCursor.moveToFirst() == true) {
                int count = mCursor.getCount();
                int ncols = mCursor.getColumnCount();
                while (mCursor.getPosition() < count) {
                    fw.write("<" + TAG.toLowerCase() + ">");
                    for (int i = 0; i < ncols; i++) {
                        fw.write("<" + mCursor.getColumnName(i).toLowerCase() + ">");
                        String temp = mCursor.getString(i);
                        temp = temp == null ? "" : temp;
                        fw.write(temp);
                        fw.write("</" + mCursor.getColumnName(i).toLowerCase() + ">");
                    }
                    fw.write("</" + TAG.toLowerCase() + ">\r\n");
                    mCursor.moveToNext();
                }
            }
            mCursor.close();
        } catch (IOException e) {
        }
    }

    /**
     * Emits only cod_produto, dat_validade, flg_comissao_red and flg_lida, in that order, inside
     * an element named TAG. All rows are built in one string and written with a single call;
     * returns false when no row matches or writing fails, true otherwise.
     */
    public static boolean exportarTag(FileWriter fw, String where) {
        try {
            Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

            if (mCursor.moveToFirst() == true) {

                String nomeTag = TAG;
                Log.e("exportar nomeTag ", nomeTag);
                int count = mCursor.getCount();
                String temp = "";
                while (mCursor.getPosition() < count) {
                    temp += "<" + nomeTag + ">";

                    // getColumnIndex gives -1 for an absent column; an empty element is written
                    // instead so each row keeps the same four children.
                    if (mCursor.getColumnIndex("cod_produto") != -1) {
                    	 // The value is trimmed, quotes become spaces, and & is escaped before >
                    	 // and < so the &gt; and &lt; just added are not escaped again. For
                    	 // example "A&B<1" becomes "A&amp;B&lt;1"; two specific letters are also
                    	 // replaced with plain C and c.
                    	 temp += "<cod_produto>" + (mCursor.getString(mCursor.getColumnIndex("cod_produto")) != null ? mCursor.getString(mCursor.getColumnIndex("cod_produto")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "") + "</cod_produto>";
                    } else {
                    	temp += "<cod_produto></cod_produto>";
                    }
                    if (mCursor.getColumnIndex("dat_validade") != -1) {
                    	temp += "<dat_validade>" + (mCursor.getString(mCursor.getColumnIndex("dat_validade")) != null ? mCursor.getString(mCursor.getColumnIndex("dat_validade")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "")  + "</dat_validade>";
                    } else {
                    	temp += "<dat_validade></dat_validade>";
                    }
                    if (mCursor.getColumnIndex("flg_comissao_red") != -1) {
                    	temp += "<flg_comissao_red>" + (mCursor.getString(mCursor.getColumnIndex("flg_comissao_red")) != null ? mCursor.getString(mCursor.getColumnIndex("flg_comissao_red")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "")  + "</flg_comissao_red>";
                    } else {
                    	temp += "<flg_comissao_red></flg_comissao_red>";
                    }
                    if (mCursor.getColumnIndex("flg_lida") != -1) {
                    	temp += "<flg_lida>" + (mCursor.getString(mCursor.getColumnIndex("flg_lida")) != null ? mCursor.getString(mCursor.getColumnIndex("flg_lida")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "")  + "</flg_lida>";
                    } else {
                    	temp += "<flg_lida></flg_lida>";
                    }

                    temp += "</" + nomeTag + ">\r\n";
                    mCursor.moveToNext();
                }
                fw.write(temp);
            } else {
                mCursor.close();
                return false;
            }
            mCursor.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same output as exportarTag except that the caller names the row element, for example
     * exportar(fw, "Linha", "") wraps each row in <Linha>...</Linha>.
     */
    public static boolean exportar(FileWriter fw, String nomeTag, String where) {
        try {
            Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

            if (mCursor.moveToFirst() == true) {

                Log.e("exportar nomeTag ", NOME);
                int count = mCursor.getCount();
                String temp = "";
                while (mCursor.getPosition() < count) {
                    temp += "<" + nomeTag + ">";

                    if (mCursor.getColumnIndex("cod_produto") != -1) {
                    	 temp += "<cod_produto>" + (mCursor.getString(mCursor.getColumnIndex("cod_produto")) != null ? mCursor.getString(mCursor.getColumnIndex("cod_produto")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "") + "</cod_produto>";
                    } else {
                    	temp += "<cod_produto></cod_produto>";
                    }
                    if (mCursor.getColumnIndex("dat_validade") != -1) {
                    	temp += "<dat_validade>" + (mCursor.getString(mCursor.getColumnIndex("dat_validade")) != null ? mCursor.getString(mCursor.getColumnIndex("dat_validade")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "")  + "</dat_validade>";
                    } else {
                    	temp += "<dat_validade></dat_validade>";
                    }
                    if (mCursor.getColumnIndex("flg_comissao_red") != -1) {
                    	temp += "<flg_comissao_red>" + (mCursor.getString(mCursor.getColumnIndex("flg_comissao_red")) != null ? mCursor.getString(mCursor.getColumnIndex("flg_comissao_red")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "")  + "</flg_comissao_red>";
                    } else {
                    	temp += "<flg_comissao_red></flg_comissao_red>";
                    }
                    if (mCursor.getColumnIndex("flg_lida") != -1) {
                    	temp += "<flg_lida>" + (mCursor.getString(mCursor.getColumnIndex("flg_lida")) != null ? mCursor.getString(mCursor.getColumnIndex("flg_lida")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "")  + "</flg_lida>";
                    } else {
                    	temp += "<flg_lida></flg_lida>";
                    }

                    temp += "</" + nomeTag + ">\r\n";
                    mCursor.moveToNext();
                }
                fw.write(temp);
            } else {
                mCursor.close();
                return false;
            }
            mCursor.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes one <nomeTag><PARAMETROS>'a','b'</PARAMETROS></nomeTag> line per row, built from
     * cod_produto and cod_fornecedor. With the columns from CREATE_TABLE there is no
     * cod_fornecedor, so a row with cod_produto "P00042" gives 'P00042','' in the second slot;
     * quotes inside values are turned into spaces so they cannot end a quoted value early.
     */
    public static boolean exportarStoredProcedure(FileWriter fw, String nomeTag, String where) {
        try {
            Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

            if (mCursor.moveToFirst() == true) {
                Log.e("exportarStoredProcedure", NOME);
                int count = mCursor.getCount();
                String temp = "";
                while (mCursor.getPosition() < count) {
                    temp += "<" + nomeTag + "><PARAMETROS>";
                    if (mCursor.getColumnIndex("cod_produto") != -1) {
                        temp += "'" + (mCursor.getString(mCursor.getColumnIndex("cod_produto")) != null ? mCursor.getString(mCursor.getColumnIndex("cod_produto")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "") + "'";
                    } else {
                        temp += "''";
                    }
                    temp += ",";
                    if (mCursor.getColumnIndex("cod_fornecedor") != -1) {
                        temp += "'" + (mCursor.getString(mCursor.getColumnIndex("cod_fornecedor")) != null ? mCursor.getString(mCursor.getColumnIndex("cod_fornecedor")).trim().replace("'", " ").replace("&", "&amp;").replace('\u00C7', 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;") : "") + "'";
                    } else {
                        temp += "''";
                    }

                    temp += "</PARAMETROS></" + nomeTag + ">\r\n";
                    mCursor.moveToNext();
                }
                fw.write(temp);
            } else {
                mCursor.close();
                return false;
            }
            mCursor.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Removes all rows but keeps the table and its schema.
     */
    public static void limpar() {
        limpar("");
    }

    /**
     * The clause is appended raw, for example limpar("where flg_lida = '1'").
     */
    public static void limpar(String where) {
        db.execSQL(DELETE_ROWS + " " + where);
    }

    /**
     * After this the table is gone; criar or checkTable must run before any other method here
     * touches it.
     */
    public static void apagar() {
        db.execSQL(DELETE_TABLE);
    }

    /**
     * The statement has no IF NOT EXISTS, so execSQL throws SQLException when the table already
     * exists.
     */
    public static void criar() {
        db.execSQL(CREATE_TABLE);
    }


    /**
     * Creates the table when sqlite_master has no entry for NOME and queries again, so a freshly
     * created table returns true. An existing table returns true only if its stored SQL equals
     * CREATE_TABLE ignoring case.
     */
    public static boolean checkTable() {
        Cursor c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        if (c.getCount() == 0) {
            db.execSQL(CREATE_TABLE);
            c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }
        c.moveToFirst();
        String sql = c.getString(0);
        c.close();
        if (CREATE_TABLE.equalsIgnoreCase(sql)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slices a fixed-width record starting at offset: 6 characters for cod_produto, 8 for
     * dat_validade, then 1 each for flg_comissao_red and flg_lida, all trimmed. For example,
     * offset 0 and "P0004212345678N0" give "P00042", "12345678", "N" and "0".
     */
    public static void inserirLinhaFixo(String linha, int offset) {
        // Both replacements swap one character for one character, so the field positions used
        // below do not shift.
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");
        cv.clear();
        // substring throws StringIndexOutOfBoundsException when offset exceeds the line length,
        // and nothing here catches it.
        String fixo = linha.substring(offset);
        if (fixo.length() >= 6) {
            cv.put("cod_produto", fixo.substring(0, 6).trim());
            fixo = fixo.substring(6);
        } else {
            cv.put("cod_produto", "" + fixo.trim());
        }

        if (fixo.length() >= 8) {
            cv.put("dat_validade", fixo.substring(0, 8).trim());
            fixo = fixo.substring(8);
        } else {
            cv.put("dat_validade", "" + fixo.trim());
        }
        if (fixo.length() >= 1) {
            cv.put("flg_comissao_red", fixo.substring(0, 1).trim());
            fixo = fixo.substring(1);
        } else {
            cv.put("flg_comissao_red", "" + fixo.trim());
        }
        if (fixo.length() >= 1) {
            cv.put("flg_lida", fixo.substring(0, 1).trim());
            fixo = fixo.substring(1);
        } else {
            cv.put("flg_lida", "" + fixo.trim());
        }

        // Always adds a new row, even when a row with the same cod_produto already exists;
        // atualizaLinhaFixo is the variant that updates instead.
        db.insert(NOME, null, cv);
    }

    /**
     * Parses the same layout as inserirLinhaFixo, then updates the row with that cod_produto or
     * inserts one, after deciding whether flg_lida must be reset.
     */
    public static void atualizaLinhaFixo(String linha, int offset) {
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");
        cv.clear();
        String fixo = linha.substring(offset);
        if (fixo.length() >= 6) {
            cv.put("cod_produto", fixo.substring(0, 6).trim());
            fixo = fixo.substring(6);
        } else {
            cv.put("cod_produto", "" + fixo.trim());
            // Emptying the leftover makes every later field empty on a short line, so "P0004212"
            // yields dat_validade "12" and empty flags.
            fixo = "";
        }

        if (fixo.length() >= 8) {
            cv.put("dat_validade", fixo.substring(0, 8).trim());
            fixo = fixo.substring(8);
        } else {
            cv.put("dat_validade", "" + fixo.trim());
            fixo = "";
        }
        if (fixo.length() >= 1) {
            cv.put("flg_comissao_red", fixo.substring(0, 1).trim());
            fixo = fixo.substring(1);
        } else {
            cv.put("flg_comissao_red", "" + fixo.trim());
            fixo = "";
        }
        if (fixo.length() >= 1) {
            cv.put("flg_lida", fixo.substring(0, 1).trim());
            fixo = fixo.substring(1);
        } else {
            cv.put("flg_lida", "" + fixo.trim());
            fixo = "";
        }

        // A promoção volta a ser não lida quando é nova ou a validade mudou
        String SQL = "Select  *From " + TabelaProdutoPromocao.NOME + " where cod_produto = ? LIMIT 1";
        // When the stored dat_validade matches the parsed one, the flg_lida read from the line is
        // kept. A query failure, or a null stored validade throwing on equalsIgnoreCase, is only
        // printed and also keeps the parsed flag.
        try {
            Cursor cursorProdutoPromocao = db.rawQuery(SQL, new String[]{cv.getAsString("cod_produto")});
            try {
                if (cursorProdutoPromocao.moveToFirst()) {
                    String validade = cursorProdutoPromocao.getString(cursorProdutoPromocao.getColumnIndex("dat_validade"));
                    if (!validade.equalsIgnoreCase(cv.getAsString("dat_validade"))) {
                        cv.put("flg_lida", "0");
                    }
                } else {
                    cv.put("flg_lida", "0");
                }
            } finally {
                cursorProdutoPromocao.close();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // update changes every row sharing this cod_produto; only when it changes none is a new
        // row inserted, which gives insert-or-update behaviour keyed on cod_produto.
        if (db.update(NOME, cv, "cod_produto = ?", new String[]{cv.getAsString("cod_produto")}) < 1) {
            db.insert(NOME, null, cv);
        }
    }

    /**
     * Feeds the fragment to xpp. valorNo keeps the last trimmed text seen and is stored when a
     * known element closes, then reset. An element with no text therefore takes whatever text came
     * after the previous known closing tag, such as text from an unknown element.
     */
    public static void inserirLinhaTag(String linha) {
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");
        try {
            cv.clear();
            xpp.setInput(new StringReader(linha));
            int eventType;

            String valorNo = "";
            eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if ((eventType == XmlPullParser.END_TAG)) {
                    String nome = xpp.getName();
                    if (nome.equalsIgnoreCase("cod_produto")) {
                        cv.put("cod_produto", valorNo);
                        valorNo = "";
                    } else if (nome.equalsIgnoreCase("dat_validade")) {
                        cv.put("dat_validade", valorNo);
                        valorNo = "";
                    } else if (nome.equalsIgnoreCase("flg_comissao_red")) {
                        cv.put("flg_comissao_red", valorNo);
                        valorNo = "";
                    } else if (nome.equalsIgnoreCase("flg_lida")) {
                        cv.put("flg_lida", valorNo);
                        valorNo = "";
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    valorNo = xpp.getText().trim();
                }
                eventType = xpp.next();
            }
            // Elements missing from the fragment become empty strings, so every insert writes all
            // four data columns.
            if(!cv.containsKey("cod_produto")){cv.put("cod_produto", "");}
            if(!cv.containsKey("dat_validade")){cv.put("dat_validade", "");}
            if(!cv.containsKey("flg_comissao_red")){cv.put("flg_comissao_red", "");}
            if(!cv.containsKey("flg_lida")){cv.put("flg_lida", "");}

            db.insert(NOME, null, cv);


        } catch (Exception excep) {
            // Any parse or insert error is logged and the line is skipped; cv was cleared at the
            // start, so the next line starts from no values.
            Log.e("TabelaProdutoPromocao", excep.getMessage());
        }

    }

    /**
     * Same as inserirLinhaTag except that cod_produto is stored under the tag name as written in
     * the input, which matched case-insensitively, so "<COD_PRODUTO>" stores the key
     * "COD_PRODUTO".
     */
    public static void inserirLinha(String linha) {
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");
        try {
            cv.clear();
            xpp.setInput(new StringReader(linha));
            int eventType;

            String valorNo = "";
            eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                if ((eventType == XmlPullParser.END_TAG)) {
                    String nome = xpp.getName();
                    if (nome.equalsIgnoreCase("cod_produto")) {
                        cv.put(nome, valorNo);
                        valorNo = "";
                    } else if (nome.equalsIgnoreCase("dat_validade")) {
                        cv.put("dat_validade", valorNo);
                        valorNo = "";
                    } else if (nome.equalsIgnoreCase("flg_comissao_red")) {
                        cv.put("flg_comissao_red", valorNo);
                        valorNo = "";
                    } else if (nome.equalsIgnoreCase("flg_lida")) {
                        cv.put("flg_lida", valorNo);
                        valorNo = "";
                    }
                } else if (eventType == XmlPullParser.TEXT) {
                    valorNo = xpp.getText().trim();
                }
                eventType = xpp.next();
            }
            if(!cv.containsKey("cod_produto")){cv.put("cod_produto", "");}
            if(!cv.containsKey("dat_validade")){cv.put("dat_validade", "");}
            if(!cv.containsKey("flg_comissao_red")){cv.put("flg_comissao_red", "");}
            if(!cv.containsKey("flg_lida")){cv.put("flg_lida", "");}

            db.insert(NOME, null, cv);


        } catch (Exception excep) {
            Log.e("TabelaProdutoPromocao", excep.getMessage());
        }

    }

    /**
     * The probe query references flg_comissao_red, so on a table without that column rawQuery
     * throws SQLException (SQLiteException extends it) and the catch block adds the column. If the
     * query succeeds, the column already exists and is only logged.
     */
    public static void addColumnflg_Comissao_Red(){
        try{
        Cursor c =db.rawQuery("SELECT * from ProdutoPromocao  where flg_comissao_red = '' ", null);
        if(c == null){
            LogUtil.writeFile("Não criou o campo flg_comissao_red na a tabela Produto Promoção ");
        } else{
            Log.i(TabelaSaldo.NOME, "Campo de flg_comissao_red já criado");
        }
        }catch (SQLException ex){
            // Comando para criar o campo no banco de dados
            db.execSQL(ADD_COL_FLG_COMISSAO_RED);
            LogUtil.writeFile("Criou o campo flg_comissao_red na a tabela Produto Promoção ");
        }

    }


}
