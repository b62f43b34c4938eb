/*
 * Stores client detail rows in a local SQLite table and moves them to and from text. Rows come in
 * as ContentValues, as fixed-width lines or as small XML lines, and go out as ContentValues, as
 * XML-like lines or as lists of quoted parameters. Every method is static and works through the
 * inherited db, so no instance is needed once Banco has set it up. The line-import methods reuse
 * the inherited cv and xpp, so each call clears cv and each call feeds xpp a new input. The table
 * must exist before use: checkTable creates it if it is absent, and criar recreates it after
 * apagar.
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
 * Holds no instance state; the constructor only passes the Context to Banco, and every other
 * member is static.
 */
public class TabelaDetalhesCliente extends Banco {



    /**
     * NOME names the table in every SQL statement here, and TAG is the row element that
     * exportarTag writes, e.g. "<T77>...</T77>".
     */
    public static String NOME = "DetalhesCliente";
    public static String TAG = "T77";

    /**
     * These are the opening-tag forms of NOME and TAG, i.e. "<DetalhesCliente>" and "<T77>".
     */
    public static String XML_NOME = "<" + TabelaDetalhesCliente.NOME + ">";
    public static String XML_TAG = "<" + TabelaDetalhesCliente.TAG + ">";


    /**
     * On its own this deletes every row; limpar(where) appends a WHERE clause to narrow it.
     */
    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
    /**
     * checkTable compares this exact text with the schema that SQLite stores, so editing spacing,
     * column order or types makes checkTable return false for tables built from the old text.
     */
    public static String CREATE_TABLE = "create table " + NOME + " (cod integer primary key autoincrement, cod_cliente text, pto_referencia text, telefone text, contato text, email text, flg_tipo text, email2 text)";

    public TabelaDetalhesCliente(Context contexto) {
        super(contexto);
    }

    /**
     * Returns the row id that db.insert gives, cast to int and widened back to long.
     */
    public static long insert(ContentValues valores) {
        int id = (int) db.insert(TabelaDetalhesCliente.NOME, null, valores);
        return id;
    }

    public static long update(ContentValues valores) {

        // Selects the target row only by the "cod" entry inside valores, so valores must carry
        // cod; the result is the count of rows changed, 0 when no row has that cod.
        return db.update(NOME, valores, "cod=?", new String[]{valores.getAsString("cod")});

    }

    /**
     * The where text is pasted after the table name as is, so it must be a whole clause such as
     * "where cod_cliente = '10'" or be empty.
     */
    public static ArrayList<ContentValues> listarTodos(String where) {

        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

        // No rows gives an empty list here, whereas listar and listarWhere return null in that
        // case.
        if (!cursor.moveToFirst()) {

            cursor.close();
            return new ArrayList<ContentValues>();
        }

        final int findLineCount = cursor.getCount();
        final int colunas = cursor.getColumnCount();
        ArrayList<ContentValues> linhas = new ArrayList<ContentValues>();

        // moveToNext past the last row leaves the position equal to the count, which ends the
        // loop.
        while (cursor.getPosition() < findLineCount) {

            ContentValues contentValues = new ContentValues();

            for (int x = 0; x < colunas; x++) {
                // Every column is read with getString, so the integer cod comes back as text, e.g.
                // "5", and SQL NULL stays null.
                contentValues.put(cursor.getColumnName(x), cursor.getString(x));

            }
            linhas.add(contentValues);
            cursor.moveToNext();
        }

        cursor.close();
        return linhas;

    }

    public static ArrayList<ContentValues> listarTodos() {

        return listarTodos("");
    }

    /**
     * Puts all eight columns, cod included, so a row passed to insert keeps the given cod and a
     * row passed to update targets that cod.
     */
    public static ContentValues getContentValue(
            int cod,
            String cod_cliente,
            String pto_referencia,
            String telefone,
            String contato,
            String email,
            String flg_tipo,
            String email2
    ) {

        ContentValues linha = new ContentValues();

        linha.put("cod", cod);
        linha.put("cod_cliente", cod_cliente);
        linha.put("pto_referencia", pto_referencia);
        linha.put("telefone", telefone);
        linha.put("contato", contato);
        linha.put("email", email);
        linha.put("flg_tipo", flg_tipo);
        linha.put("email2", email2);
        return linha;
    }

    /**
     * cod is bound as a query argument, and since cod is the primary key at most one row matches;
     * the method returns null when none does.
     */
    public static ContentValues listar(String cod) {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME +
                " where cod = ?", new String[]{cod});

        if (!cursor.moveToFirst()) {

            cursor.close();
            return null;
        }

        final int findLineCount = cursor.getCount();
        final int colunas = cursor.getColumnCount();
        ContentValues linha = new ContentValues();

        while (cursor.getPosition() < findLineCount) {

            for (int x = 0; x < colunas; x++) {
                linha.put(cursor.getColumnName(x), cursor.getString(x));

            }
            cursor.moveToNext();
        }

        cursor.close();
        return linha;

    }

    /**
     * Walks every matching row into one ContentValues, so when the clause matches several rows
     * each column holds the last row's value; e.g. rows A then B yield B's values.
     */
    public static ContentValues listarWhere(String where) {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

        if (!cursor.moveToFirst()) {

            cursor.close();
            return null;
        }

        final int findLineCount = cursor.getCount();
        final int colunas = cursor.getColumnCount();
        ContentValues linha = new ContentValues();

        while (cursor.getPosition() < findLineCount) {

            for (int x = 0; x < colunas; x++) {
                linha.put(cursor.getColumnName(x), cursor.getString(x));

            }
            cursor.moveToNext();
        }

        cursor.close();
        return linha;

    }

    /**
     * Writes each row as soon as it is read, wrapping every column in an element named after the
     * column in lower case, e.g. <t77><cod>1</cod><cod_cliente>42</cod_cliente>...</t77>. Column
     * values are written unescaped.
     */
    public static void exportar(FileWriter saida, String where) {
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + NOME + " " + where, null);


            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            final int findLineCount = cursor.getCount();
            final int totalColunas = cursor.getColumnCount();

            while (cursor.getPosition() < findLineCount) {

                // The row element is the literal lower-case t77 rather than TAG, so these lines
                // differ in case from those of exportarTag.
                saida.write("<" + "t77" + ">");

                for ( int x = 0; x < totalColunas; x++) {

                    saida.write( "<" + cursor.getColumnName(x).toLowerCase() + ">");
                    String linha =  cursor.getString(x);
                    // A NULL column becomes an empty element, so every row carries the same set of
                    // elements.
                    if (linha == null) {
                        linha = "";
                    }
                    saida.write( linha);
                    saida.write( "</" + cursor.getColumnName(x).toLowerCase() + ">");
                }
                // Each row ends with CRLF, one row per text line.
                saida.write( "</" + "t77" + ">" + "\r\n");
                cursor.moveToNext();
            }

            cursor.close();


        } catch (IOException e) {

        }
    }

    /**
     * Exports only cod_cliente, pto_referencia, email and flg_tipo, always in that order, leaving
     * out cod, telefone, contato and email2. Returns false when the query finds no rows or a write
     * fails, and true otherwise.
     */
    public static boolean exportarTag(FileWriter saida, String where) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }

            Log.e("exportar nomeTag ", TabelaDetalhesCliente.TAG);
            final int findLineCount = cursor.getCount();

            // The whole export is built in this String and written once after the loop, so all
            // matching rows are held in memory together.
            String linhaCompleta = "";


            while (cursor.getPosition() < findLineCount) {
                linhaCompleta = linhaCompleta + "<" + TabelaDetalhesCliente.TAG + ">";

                // getColumnIndex gives -1 for a column missing from the result, and then an empty
                // element is written so the layout of each row stays fixed.
                if (cursor.getColumnIndex("cod_cliente") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("cod_cliente"));
                    if (linha != null) {
                        // The escape order matters: & becomes &amp; before > and < become &gt; and
                        // &lt;, so the new entities are not escaped again. E.g. " R&D <x>'s "
                        // trims to "R&D <x>'s" and ends as "R&amp;D &lt;x&gt; s". Apostrophes turn
                        // into spaces and Ç/ç into C/c.
                        linhaCompleta = linhaCompleta + "<cod_cliente>" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "</cod_cliente>";
                    } else {
                        linhaCompleta = linhaCompleta + "<cod_cliente>" + "</cod_cliente>";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "<cod_cliente>" + "</cod_cliente>";
                }

                if (cursor.getColumnIndex("pto_referencia") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("pto_referencia"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "<pto_referencia>" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "</pto_referencia>";
                    } else {
                        linhaCompleta = linhaCompleta + "<pto_referencia>" + "</pto_referencia>";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "<pto_referencia>" + "</pto_referencia>";
                }

                if (cursor.getColumnIndex("email") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("email"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "<email>" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "</email>";
                    } else {
                        linhaCompleta = linhaCompleta + "<email>" + "</email>";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "<email>" + "</email>";
                }

                if (cursor.getColumnIndex("flg_tipo") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("flg_tipo"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "<flg_tipo>" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "</flg_tipo>";
                    } else {
                        linhaCompleta = linhaCompleta + "<flg_tipo>" + "</flg_tipo>";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "<flg_tipo>" + "</flg_tipo>";
                }


                // The row element is closed and followed by CRLF, so each row sits on its own
                // line.
                linhaCompleta = linhaCompleta + "</" + TabelaDetalhesCliente.TAG + ">" + "\r\n";
                cursor.moveToNext();
            }


            // The only write for the whole export happens here, after every row has been added.
            saida.write(linhaCompleta);

            cursor.close();

        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Builds the same four elements as exportarTag, but the caller picks the row element name,
     * e.g. nomeTag "cli" gives <cli>...</cli>; the return values mean the same.
     */
    public static boolean exportar(FileWriter saida, String nomeTag, String where) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }

            // The log line shows the table name, not nomeTag.
            Log.e("exportar nomeTag ", NOME);
            final int findLineCount = cursor.getCount();

            String linhaCompleta = "";


            while (cursor.getPosition() < findLineCount) {
                linhaCompleta = linhaCompleta + "<" + nomeTag + ">";

                if (cursor.getColumnIndex("cod_cliente") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("cod_cliente"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "<cod_cliente>" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "</cod_cliente>";
                    } else {
                        linhaCompleta = linhaCompleta + "<cod_cliente>" + "</cod_cliente>";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "<cod_cliente>" + "</cod_cliente>";
                }

                if (cursor.getColumnIndex("pto_referencia") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("pto_referencia"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "<pto_referencia>" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "</pto_referencia>";
                    } else {
                        linhaCompleta = linhaCompleta + "<pto_referencia>" + "</pto_referencia>";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "<pto_referencia>" + "</pto_referencia>";
                }

                if (cursor.getColumnIndex("email") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("email"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "<email>" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "</email>";
                    } else {
                        linhaCompleta = linhaCompleta + "<email>" + "</email>";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "<email>" + "</email>";
                }

                if (cursor.getColumnIndex("flg_tipo") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("flg_tipo"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "<flg_tipo>" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "</flg_tipo>";
                    } else {
                        linhaCompleta = linhaCompleta + "<flg_tipo>" + "</flg_tipo>";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "<flg_tipo>" + "</flg_tipo>";
                }


                linhaCompleta = linhaCompleta + "</" + nomeTag + ">" + "\r\n";
                cursor.moveToNext();
            }


            saida.write(linhaCompleta);

            cursor.close();

        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Writes each row as <nomeTag><PARAMETROS>'a','b','c','d'</PARAMETROS></nomeTag>, with the
     * four values quoted and in a fixed order. E.g. cod_cliente "12", pto_referencia NULL, email
     * "a@b" and flg_tipo "C" give '12','','a@b','C'. Returns false when there are no rows or a
     * write fails.
     */
    public static boolean exportarStoredProcedure(FileWriter saida, String nomeTag, String where) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }

            Log.e("exportarStoredProcedure", NOME);
            final int findLineCount = cursor.getCount();

            String linhaCompleta = "";


            while (cursor.getPosition() < findLineCount) {
                linhaCompleta = linhaCompleta + "<" + nomeTag + ">";
                linhaCompleta = linhaCompleta + "<PARAMETROS>";

                if (cursor.getColumnIndex("cod_cliente") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("cod_cliente"));
                    if (linha != null) {
                        // Apostrophes become spaces before the value is quoted, so a value cannot
                        // close its own quotes; the same escaping as in the tag exporters follows.
                        linhaCompleta = linhaCompleta + "'" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "'";
                    } else {
                        // NULL and a missing column both become '', so each row always has exactly
                        // four parameters.
                        linhaCompleta = linhaCompleta + "''";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "''";
                }

                // Commas go only between parameters, and none follows the last one.
                linhaCompleta = linhaCompleta + ",";

                if (cursor.getColumnIndex("pto_referencia") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("pto_referencia"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "'" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "'";
                    } else {
                        linhaCompleta = linhaCompleta + "''";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "''";
                }

                linhaCompleta = linhaCompleta + ",";
                if (cursor.getColumnIndex("email") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("email"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "'" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "'";
                    } else {
                        linhaCompleta = linhaCompleta + "''";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "''";
                }

                linhaCompleta = linhaCompleta + ",";
                if (cursor.getColumnIndex("flg_tipo") != -1) {
                    String linha = cursor.getString(cursor.getColumnIndex("flg_tipo"));
                    if (linha != null) {
                        linhaCompleta = linhaCompleta + "'" + linha.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")  + "'";
                    } else {
                        linhaCompleta = linhaCompleta + "''";
                    }
                } else {
                    linhaCompleta = linhaCompleta + "''";
                }


                linhaCompleta = linhaCompleta + "</PARAMETROS>";
                linhaCompleta = linhaCompleta + "</" + nomeTag + ">" + "\r\n";
                cursor.moveToNext();
            }


            saida.write(linhaCompleta);

            cursor.close();

        } catch (IOException e) {
            return false;
        }
        return true;
    }


    /**
     * Removes every row but keeps the table.
     */
    public static void limpar() {

        limpar("");
    }

    public static void limpar(String where) {

        // The where text follows a space, so an empty where gives "DELETE FROM DetalhesCliente "
        // and deletes every row.
        final String SQL = DELETE_ROWS + (" " + where);

        db.execSQL(SQL);
    }

    public static void apagar() {

        // Drops the table if it exists; any later read or insert needs criar or checkTable first.
        db.execSQL(DELETE_TABLE);
    }

    /**
     * Fails if the table already exists, because CREATE_TABLE has no IF NOT EXISTS.
     */
    public static void criar() {

        db.execSQL(CREATE_TABLE);
    }


    /**
     * Reads the CREATE statement stored in sqlite_master for this table, creating the table first
     * when no entry exists. Returns true only when that stored text matches CREATE_TABLE; a table
     * with another definition is left untouched and gives false.
     */
    public static boolean checkTable() {

        Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);

        if (cursor.getCount() == 0) {
            // A tabela pode não existir
            db.execSQL(CREATE_TABLE);
            // After creating the table the query is run again, so the cursor now holds the new
            // schema row.
            cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }
        //Posiciona na primeira linha
        cursor.moveToFirst();

        String create = cursor.getString(0);
        cursor.close();
        // Case is ignored, so only differences beyond letter case, such as spacing, columns or
        // types, give false.
        return (CREATE_TABLE.equalsIgnoreCase(create));
    }

    /**
     * Inserts a new row from a fixed-width line whose fields begin at inicioDados: 8 chars
     * cod_cliente, 94 pto_referencia, 50 email and 1 flg_tipo, each trimmed. It always inserts and
     * never updates.
     */
    public static void inserirLinhaFixo(String linha, int inicioDados) {

        // Each replacement swaps one char for one char, so the line keeps its length and the field
        // offsets below stay valid.
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");
        // cv is cleared first so that no key from an earlier call ends up in this row.
        cv.clear();

        // inicioDados must not exceed the line length, or substring throws and nothing is
        // inserted.
        linha = linha.substring(inicioDados);

        // E.g. with inicioDados 2, the line "XX00001234Rua ..." gives cod_cliente "00001234", and
        // the cut then leaves "Rua ..." for pto_referencia.
        if (linha.length() >= 8) {
            String valor = linha.substring(0, 8);
            valor = valor.trim();
            cv.put("cod_cliente", valor);
            linha = linha.substring(8);
        } else {
            cv.put("cod_cliente", "" + linha.trim());
        }

        if (linha.length() >= 94) {
            String valor = linha.substring(0, 94);
            valor = valor.trim();
            cv.put("pto_referencia", valor);
            linha = linha.substring(94);
        } else {
            cv.put("pto_referencia", "" + linha.trim());
        }

        if (linha.length() >= 50) {
            String valor = linha.substring(0, 50);
            valor = valor.trim();
            cv.put("email", valor);
            linha = linha.substring(50);
        } else {
            cv.put("email", "" + linha.trim());
        }

        if (linha.length() >= 1) {
            String valor = linha.substring(0, 1);
            valor = valor.trim();
            cv.put("flg_tipo", valor);
            linha = linha.substring(1);
        } else {
            cv.put("flg_tipo", "" + linha.trim());
        }

        db.insert(NOME, null, cv);
    }

    /**
     * Reads a wider fixed-width layout and updates every row with the same cod_cliente, inserting
     * a new row only when none exists. After inicioDados the layout is 8 cod_cliente, 40
     * pto_referencia, 11 telefone, a 43-char span whose first 20 are contato, 50 email, 50 email2
     * and 1 flg_tipo, 203 chars in all.
     */
    public static void atualizaLinhaFixo(String linha, int inicioDados) {

        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");
        cv.clear();

        linha = linha.substring(inicioDados);

        if (linha.length() >= 8) {
            String valor = linha.substring(0, 8);
            valor = valor.trim();
            cv.put("cod_cliente", valor);
            linha = linha.substring(8);
        } else {
            cv.put("cod_cliente", "" + linha.trim());
            // A short field takes whatever is left, and linha is emptied, so every later field is
            // stored as "".
            linha = "";
        }

        if (linha.length() >= 40) {
            String valor = linha.substring(0, 40);
            valor = valor.trim();
            cv.put("pto_referencia", valor);
            linha = linha.substring(40);
        } else {
            cv.put("pto_referencia", "" + linha.trim());
            linha = "";
        }

        if (linha.length() >= 11) {
            String valor = linha.substring(0, 11);
            valor = valor.trim();
            cv.put("telefone", valor);
            linha = linha.substring(11);
        } else {
            cv.put("telefone", "" + linha.trim());
            linha = "";
        }

        if (linha.length() >= 20) {
            String valor = linha.substring(0, 20);
            valor = valor.trim();
            cv.put("contato", valor);
            // contato takes the first 20 chars of the 43-char span and the next 23 are skipped;
            // with fewer than 43 chars left, all later fields are empty.
            linha = linha.length() >= 43 ? linha.substring(43) : "";
        } else {
            cv.put("contato", "" + linha.trim());
            linha = "";
        }

        if (linha.length() >= 50) {
            String valor = linha.substring(0, 50);
            valor = valor.trim();
            cv.put("email", valor);
            linha = linha.substring(50);
        } else {
            cv.put("email", "" + linha.trim());
            linha = "";
        }

        if (linha.length() >= 50) {
            String valor = linha.substring(0, 50);
            valor = valor.trim();
            cv.put("email2", valor);
            linha = linha.substring(50);
        } else {
            cv.put("email2", "" + linha.trim());
            linha = "";
        }

        if (linha.length() >= 1) {
            String valor = linha.substring(0, 1);
            valor = valor.trim();
            cv.put("flg_tipo", valor);
            linha = linha.substring(1);
        } else {
            cv.put("flg_tipo", "" + linha.trim());
            linha = "";
        }


        // update returns the number of rows changed; when that is 0 the same values are inserted
        // as a new row.
        if (db.update(NOME, cv, "cod_cliente = ?", new String[]{cv.getAsString("cod_cliente")}) < 1) {
            db.insert(NOME, null, cv);
        }

    }

    /**
     * Parses one XML line and inserts a row built from the text of the cod_cliente,
     * pto_referencia, email and flg_tipo elements, matched by name without regard to case. Any
     * parse or insert exception is logged and no row is added.
     */
    public static void inserirLinhaTag(String linha) {


        // These replacements run on the raw text before parsing, so no & or ' reaches the parser.
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");

        String valorTag = "";
        int event;
        try {


            // cv is cleared before parsing so that values from the previous line are not carried
            // over.
            cv.clear();

            // Each call gives xpp a new input, so the parser state of an earlier line is dropped.
            xpp.setInput(new StringReader(linha));

            event = xpp.next();
            while (event != xpp.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.END_TAG:

                        // A known element takes the text last seen, and valorTag is then reset;
                        // e.g. <cod_cliente>12</cod_cliente><email></email> gives email "" and not
                        // "12".
                        if (xpp.getName().equalsIgnoreCase("cod_cliente")) {
                            cv.put("cod_cliente", valorTag);
                        } else if (xpp.getName().equalsIgnoreCase("pto_referencia")) {
                            cv.put("pto_referencia", valorTag);
                        } else if (xpp.getName().equalsIgnoreCase("email")) {
                            cv.put("email", valorTag);
                        } else if (xpp.getName().equalsIgnoreCase("flg_tipo")) {
                            cv.put("flg_tipo", valorTag);
                        } else {
                            // Tags não tratadas mantêm o último valor lido
                            break;
                        }
                        valorTag = "";

                        break;

                    case XmlPullParser.TEXT:
                        // Whitespace between elements produces text events too, but trimming turns
                        // them into "".
                        valorTag = xpp.getText().trim();
                        break;

                    case XmlPullParser.END_DOCUMENT:

                        break;
                }

                event = xpp.next();

            }

            // Elements missing from the line are stored as "", so each inserted row sets all four
            // columns.
            if (!cv.containsKey("cod_cliente")) {
                cv.put("cod_cliente", "");
            }

            if (!cv.containsKey("pto_referencia")) {
                cv.put("pto_referencia", "");
            }

            if (!cv.containsKey("email")) {
                cv.put("email", "");
            }

            if (!cv.containsKey("flg_tipo")) {
                cv.put("flg_tipo", "");
            }

            db.insert(NOME, null, cv);

        } catch (Exception e) {

            // Logs only the exception message, and the method returns normally without a row.
            Log.e("TabelaDetalhesCliente", e.getMessage());
        }

    }

    /**
     * Works like inserirLinhaTag, but each value is stored under the tag name as written in the
     * line, e.g. <EMAIL> gives the key "EMAIL", while the defaults below use lower-case keys.
     */
    public static void inserirLinha(String linha) {


        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");

        String valorTag = "";
        int event;
        try {


            cv.clear();

            xpp.setInput(new StringReader(linha));

            event = xpp.next();
            while (event != xpp.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.END_TAG:

                        if (xpp.getName().equalsIgnoreCase("cod_cliente")) {
                            // xpp.getName() supplies the key here, so the key keeps the case used
                            // in the input.
                            cv.put(xpp.getName(), valorTag);
                        } else if (xpp.getName().equalsIgnoreCase("pto_referencia")) {
                            cv.put(xpp.getName(), valorTag);
                        } else if (xpp.getName().equalsIgnoreCase("email")) {
                            cv.put(xpp.getName(), valorTag);
                        } else if (xpp.getName().equalsIgnoreCase("flg_tipo")) {
                            cv.put(xpp.getName(), valorTag);
                        } else {
                            // Tags não tratadas mantêm o último valor lido
                            break;
                        }
                        valorTag = "";

                        break;

                    case XmlPullParser.TEXT:
                        // The element text is trimmed before storing, e.g. " 42 " becomes "42".
                        valorTag = xpp.getText().trim();
                        break;

                    case XmlPullParser.END_DOCUMENT:

                        break;
                }

                event = xpp.next();

            }

            // Only exact lower-case keys are checked, because ContentValues keys are case
            // sensitive.
            if (!cv.containsKey("cod_cliente")) {
                cv.put("cod_cliente", "");
            }

            if (!cv.containsKey("pto_referencia")) {
                cv.put("pto_referencia", "");
            }

            if (!cv.containsKey("email")) {
                cv.put("email", "");
            }

            if (!cv.containsKey("flg_tipo")) {
                cv.put("flg_tipo", "");
            }

            // The insert sets only these four columns; cod comes from autoincrement and the other
            // columns stay NULL.
            db.insert(NOME, null, cv);

        } catch (Exception e) {

            Log.e("TabelaDetalhesCliente", e.getMessage());
        }

    }


}
