/*
 * Maintains the SQLite table Produtos. It creates, checks and extends the table schema, reads rows
 * back as ContentValues maps keyed by column name, and writes rows out as tagged text or as quoted
 * parameter lists. It also loads product records that arrive either as fixed-width text lines or
 * as small XML fragments. Every method is static and works through the inherited members db, cv
 * and xpp, which are not declared here; the loaders fill cv in place rather than a local map, so
 * one load's values stay in cv until the next load clears it. Loading or removing a fixed-width
 * line can also write to ItensPedido, PrecoProduto, TabelaProdutoPromocao and the two Orcamento
 * tables, for orders in Lancamentos whose flg_exportado is '5' or '6'.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.comunicacao.Importacao;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Extends Banco only to reach its inherited members. The class keeps no instance state of its own,
 * and every operation is a static method.
 */
public class TabelaProdutos extends Banco
{
    /**
     * NOME is the table name used in the built queries, and checkTable looks it up in
     * sqlite_master. The literal "Produtos" is also repeated inside DELETE_ROWS, DELETE_TABLE, the
     * ALTER strings and CREATE_TABLE, so renaming the table means editing all of them together.
     */
    public static String NOME = "Produtos";
    /**
     * TAG names the row element in the exports: exportar writes it lowercased as "t12", while
     * exportarTag writes it unchanged as "T12".
     */
    public static String TAG = "T12";

    /**
     * These are only opening tags, "<Produtos>" and "<T12>"; no matching closing form is built
     * here.
     */
    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";

    /**
     * limpar appends a caller clause after a space, so the clause must begin with its own keyword,
     * for example "where cod_grupo = '01'"; an empty clause deletes every row.
     */
    public static String DELETE_ROWS = "DELETE FROM Produtos";
    /**
     * IF EXISTS makes apagar do nothing on a database without the table, rather than raise an
     * error.
     */
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS Produtos";

    /**
     * Each ADD COLUMN statement is run by its addColumn method only after a probe query fails for
     * lack of the column. SQLite will not add a NOT NULL column without a non-null default, which
     * is why every statement carries DEFAULT. Rows already present receive '' or '0' in the new
     * column.
     */
    private static String ALTER_TABLE = "ALTER TABLE Produtos ADD COLUMN lancamento text NOT NULL REFERENCES numero_foto(lancamento) DEFAULT ''";
    private static String ADD_COL_QTDMIN =  "ALTER TABLE Produtos ADD COLUMN qtd_minima integer NOT NULL REFERENCES qtd_und_venda(qtd_minima) DEFAULT '0';";
    private static String ADD_COL_VLMENC =  "ALTER TABLE Produtos ADD COLUMN vlm_encaixado real NOT NULL REFERENCES preco2(vlm_encaixado) DEFAULT '0.0'";
    private static String ADD_COL_FLG_ESGOTADO = "ALTER TABLE Produtos ADD COLUMN flg_esgotado text NOT NULL REFERENCES numero_foto(flg_esgotado) DEFAULT ''";
    private static String ADD_COL_QTDMAXIMA =  "ALTER TABLE Produtos ADD COLUMN qtd_maxima integer NOT NULL REFERENCES qtd_und_venda(qtd_maxima) DEFAULT '0';";
    private static String ADD_COL_FLG_CATALOGO =  "ALTER TABLE Produtos ADD COLUMN flg_catalogo text NOT NULL REFERENCES numero_foto(flg_catalogo) DEFAULT ''";
    /**
     * max_perc_restricao is added as a text column; the fixed-width loaders fill it from a
     * two-character field.
     */
    private static String ADD_COL_MAX_PERC_RESTRICAO =  "ALTER TABLE Produtos ADD COLUMN max_perc_restricao text NOT NULL REFERENCES numero_foto(flg_catalogo) DEFAULT ''";

    /**
     * CREATE_TABLE is both the DDL run by criar and checkTable and the exact text checkTable
     * compares against sqlite_master. Any edit here, even to spacing, makes checkTable return
     * false for tables created from the earlier text. The last six columns also appear here, so a
     * freshly created table already has them and the addColumn probes find nothing to add. Column
     * order is what exportar and listarTodos see when they walk columns by index.
     */
    public static String CREATE_TABLE = "create table Produtos (" +
        "cod integer primary key autoincrement, " +
        "cod_produto text, " +
        "dig_verificador text, " +
        "des_produto text, " +
        "preco real, " +
        "marca text, " +
        "qtd_und_venda integer, " +
        "qtd_und_compa integer, " +
        "unidade text, " +
        "cod_promocao text, " +
        "pagina_catalogo integer, " +
        "numero_foto text, " +
        "preco2 real, " +
        "preco_desconto integer, " +
        "flg_icone integer, " +
        "cod_grupo text, " +
        "comissao_prod text, " +
        "peso text, " +
        "volume text, " +
        "lancamento text, " +
        "qtd_minima integer, " +
        "vlm_encaixado real, " +
        "flg_esgotado text, " +
        "qtd_maxima integer, " +
        "flg_catalogo text, " +
        "max_perc_restricao text )";

    /**
     * Only hands the context to Banco; the static methods below can be called without an instance.
     */
    public TabelaProdutos( Context context )
    {
        super( context );
    }

    /**
     * Inserts cv exactly as given into NOME and returns the result of the insert. No defaults are
     * filled in here, so columns absent from cv take whatever default the table declares.
     */
    public static long insert( ContentValues cv )
    {
        return (int) db.insert( NOME, null, cv );
    }

    /**
     * The target row is chosen by the cod value carried inside cv itself. If cv has no cod, the
     * clause becomes "cod=null", which matches no row in SQL, and the returned count of changed
     * rows is 0.
     */
    public static long update( ContentValues cv )
    {
        return db.update( NOME, cv, "cod=" + cv.getAsString( "cod" ), null );
    }

    /**
     * The where argument is pasted after the table name, so it must carry its own keyword, such as
     * "where cod_grupo = '01'" or "order by des_produto"; an empty string returns every row. Every
     * column is read with getString, so numbers come back as text, for example "12.5", and SQL
     * NULL comes back as null. An empty result gives an empty list, never null.
     */
    public static ArrayList<ContentValues> listarTodos( String where )
    {
        Cursor cursorCount = db.rawQuery( "SELECT * from " + NOME + " " + where, null );

        // moveToFirst returns false only for an empty result; the cursor is closed before the
        // early return.
        if( !cursorCount.moveToFirst() )
        {
            cursorCount.close();

            return new ArrayList<>();
        }
        else
        {
            // The count is captured once, and the loop stops when the position reaches it. With 3
            // rows, positions 0, 1 and 2 are read, and moveToNext then leaves the position at 3,
            // which ends the loop.
            int count = (int) cursorCount.getCount();
            int colCount = cursorCount.getColumnCount();

            ArrayList<ContentValues> cvList = new ArrayList<>();

            while( cursorCount.getPosition() < count )
            {
                ContentValues cv = new ContentValues();

                for( int j = 0; j < colCount; j++ )
                {
                    // Keys are the cursor's own column names, so each map mirrors the table
                    // layout, including cod.
                    cv.put( cursorCount.getColumnName( j ), cursorCount.getString( j ) );
                }

                cvList.add( cv );

                cursorCount.moveToNext();
            }

            cursorCount.close();

            return cvList;
        }
    }

    /**
     * Shorthand for reading every row with no filter or ordering.
     */
    public static ArrayList<ContentValues> listarTodos()
    {
        return listarTodos( "" );
    }

    /**
     * Builds a map holding all 26 columns of CREATE_TABLE, cod included, under the same column
     * names. Numeric arguments are stored as Integer or Double here, whereas the line and XML
     * loaders store Strings. The parameter qtdMaxima feeds the column qtd_maxima.
     */
    public static ContentValues getContentValue(int cod, String cod_produto, String dig_verificador, String des_produto, double preco, String marca, int qtd_und_venda, int qtd_und_compa, String unidade, String cod_promocao, int pagina_catalogo, String numero_foto, double preco2, int preco_desconto, int flg_icone, String cod_grupo, String comissao_prod, String peso, String volume, String lancamento, int qtd_minima, double vlm_encaixado, String flg_esgotado, int qtdMaxima, String flg_catalogo, String max_perc_restricao){
        ContentValues cv = new ContentValues();
        cv.put("cod", cod);
        cv.put("cod_produto", cod_produto);
        cv.put("dig_verificador", dig_verificador);
        cv.put("des_produto", des_produto);
        cv.put("preco", preco);
        cv.put("marca", marca);
        cv.put("qtd_und_venda", qtd_und_venda);
        cv.put("qtd_und_compa", qtd_und_compa);
        cv.put("unidade", unidade);
        cv.put("cod_promocao", cod_promocao);
        cv.put("pagina_catalogo", pagina_catalogo);
        cv.put("numero_foto", numero_foto);
        cv.put("preco2", preco2);
        cv.put("preco_desconto", preco_desconto);
        cv.put("flg_icone", flg_icone);
        cv.put("cod_grupo", cod_grupo);
        cv.put("comissao_prod", comissao_prod);
        cv.put("peso", peso);
        cv.put("volume", volume);
        cv.put("lancamento", lancamento);
        cv.put("qtd_minima", qtd_minima);
        cv.put("vlm_encaixado", vlm_encaixado);
        cv.put("flg_esgotado", flg_esgotado);
        cv.put("qtd_maxima", qtdMaxima);
        cv.put("flg_catalogo", flg_catalogo);
        cv.put("max_perc_restricao", max_perc_restricao);
        return cv;
    }

    /**
     * id is pasted unquoted after "cod = ", so it must be a numeric literal such as "42". A
     * missing row yields null, unlike listarTodos, which returns an empty list. Because cod is the
     * primary key, at most one row can match.
     */
    public static ContentValues listar( String id )
    {
        Cursor cursorCount = db.rawQuery( "SELECT * from " + NOME + " where cod = " + id, null );

        if( !cursorCount.moveToFirst() )
        {
            cursorCount.close();

            return null;
        }
        else
        {
            int count = (int) cursorCount.getCount();
            int colCount = cursorCount.getColumnCount();
            ContentValues cv = new ContentValues();

            // Every row's values go into the same map; with cod as the key here, that map holds
            // the single matching row.
            while( cursorCount.getPosition() < count )
            {
                for( int j = 0; j < colCount; j++ )
                {
                    cv.put( cursorCount.getColumnName( j ), cursorCount.getString( j ) );
                }

                cursorCount.moveToNext();
            }

            cursorCount.close();

            return cv;
        }
    }

    /**
     * Returns a single map for an arbitrary clause, which must start with its own keyword. When
     * several rows match, each row overwrites the previous row's values under the same keys, so
     * the last row in cursor order wins. For example, if rows with cod 4 and then 9 match, the map
     * holds row 9. No match gives null.
     */
    public static ContentValues listarWhere( String where )
    {
        Cursor cursorCount = db.rawQuery( "SELECT * from " + NOME + " " + where, null );
        if( !cursorCount.moveToFirst() )
        {
            cursorCount.close();

            return null;
        }
        else
        {
            int count = (int) cursorCount.getCount();
            int colCount = cursorCount.getColumnCount();
            ContentValues cv = new ContentValues();

            while( cursorCount.getPosition() < count )
            {
                for( int j = 0; j < colCount; j++ )
                {
                    cv.put( cursorCount.getColumnName( j ), cursorCount.getString( j ) );
                }

                cursorCount.moveToNext();
            }

            cursorCount.close();

            return cv;
        }
    }

    /**
     * Dumps every column of each matching row, one line per row ending in CRLF, as
     * <t12><col>value</col>…</t12>. Tag and column names are lowercased, and values are written
     * exactly as stored, with no escaping. A row with cod 7 and cod_produto "001234" starts
     * "<t12><cod>7</cod><cod_produto>001234</cod_produto>". Each piece goes to the writer as soon
     * as it is built. An IOException ends the method without any signal to the caller, leaving
     * whatever was already written; no matching rows writes nothing.
     */
    public static void exportar( FileWriter writer, String where )
    {
        try
        {
            Cursor cursorCount = db.rawQuery( "SELECT * from " + NOME + " " + where, null );

            if( !cursorCount.moveToFirst() )
            {
                cursorCount.close();
            }
            else
            {
                int count = (int) cursorCount.getCount();
                int colCount = cursorCount.getColumnCount();

                while( cursorCount.getPosition() < count )
                {
                    writer.write( "<" + TAG.toLowerCase() + ">" );

                    for( int j = 0; j < colCount; j++ )
                    {
                        writer.write( "<" + cursorCount.getColumnName( j ).toLowerCase() + ">" );

                        String value = cursorCount.getString( j );

                        // getString returns null for SQL NULL; writing "" instead keeps the
                        // element present and empty.
                        if( value == null )
                        {
                            value = "";
                        }

                        writer.write( value );

                        writer.write( "</" + cursorCount.getColumnName( j ).toLowerCase() + ">" );
                    }

                    writer.write( "</" + TAG.toLowerCase() + ">\r\n" );

                    cursorCount.moveToNext();
                }

                cursorCount.close();
            }
        }
        catch( IOException e )
        {

        }
    }

    /**
     * Writes a fixed set of 21 columns, cod_produto through vlm_encaixado, in a fixed order inside
     * <T12>…</T12>, one record per line. cod, flg_esgotado, qtd_maxima, flg_catalogo and
     * max_perc_restricao are never written, whatever the SELECT returns. The method returns false
     * when no row matches or when the single write throws, and true otherwise. Other exceptions
     * propagate.
     */
    public static boolean exportarTag(FileWriter writer, String where ) {
        try {
            Cursor cursorCount = db.rawQuery( "SELECT * from " + NOME + " " + where , null);

            if (!cursorCount.moveToFirst()) {
                cursorCount.close();
                return false;
            }

            // Writes an error-level log entry with TAG whenever at least one row matches, before
            // any output is built.
            Log.e("exportar nomeTag ", TAG);

            int count = (int) cursorCount.getCount();
            // The whole export is built in this one string and written only after the last row, so
            // the writer receives nothing unless every row was built. Each += copies the growing
            // text.
            String strBuffer = "";

            while (cursorCount.getPosition() < count) {
                strBuffer += "<"+TAG+">";

                // getColumnIndex returns -1 when the result set has no such column, for example on
                // a table created before the column existed. The element is still emitted, empty
                // or 0, so every record carries the same 21 tags.
                if (cursorCount.getColumnIndex("cod_produto") == -1)
                    strBuffer += "<cod_produto></cod_produto>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_produto"));
                    // Text fields are trimmed, then ' becomes a space, & becomes &amp;, Ç and ç
                    // become C and c, and finally > and < become &gt; and &lt;. The & step must
                    // come first, or the & inside &gt; and &lt; would be escaped again. For
                    // example, "A&B <X>" becomes "A&amp;B &lt;X&gt;".
                    if (value == null)
                        strBuffer += "<cod_produto></cod_produto>";
                    else strBuffer += "<cod_produto>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_produto>";
                }

                if (cursorCount.getColumnIndex("dig_verificador") == -1)
                    strBuffer += "<dig_verificador></dig_verificador>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("dig_verificador"));
                    if (value == null)
                        strBuffer += "<dig_verificador></dig_verificador>";
                    else strBuffer += "<dig_verificador>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</dig_verificador>";
                }

                if (cursorCount.getColumnIndex("des_produto") == -1)
                    strBuffer += "<des_produto></des_produto>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("des_produto"));
                    if (value == null)
                        strBuffer += "<des_produto></des_produto>";
                    else strBuffer += "<des_produto>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</des_produto>";
                }

                if (cursorCount.getColumnIndex("preco") == -1)
                    strBuffer += "<preco>0</preco>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco"));
                    // Numeric fields fall back to 0 when NULL or empty, so their elements are
                    // never blank. Any other value is written unescaped, so 12.5 stays "12.5".
                    if (value == null || value.equals(""))
                        strBuffer += "<preco>0</preco>";
                    else strBuffer += "<preco>"+value+"</preco>";
                }

                if (cursorCount.getColumnIndex("marca") == -1)
                    strBuffer += "<marca></marca>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("marca"));
                    if (value == null)
                        strBuffer += "<marca></marca>";
                    else strBuffer += "<marca>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</marca>";
                }

                if (cursorCount.getColumnIndex("qtd_und_venda") == -1)
                    strBuffer += "<qtd_und_venda>0</qtd_und_venda>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_und_venda"));
                    if (value == null || value.equals(""))
                        strBuffer += "<qtd_und_venda>0</qtd_und_venda>";
                    else strBuffer += "<qtd_und_venda>"+value+"</qtd_und_venda>";
                }

                if (cursorCount.getColumnIndex("qtd_und_compa") == -1)
                    strBuffer += "<qtd_und_compa>0</qtd_und_compa>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_und_compa"));
                    if (value == null || value.equals(""))
                        strBuffer += "<qtd_und_compa>0</qtd_und_compa>";
                    else strBuffer += "<qtd_und_compa>"+value+"</qtd_und_compa>";
                }

                if (cursorCount.getColumnIndex("unidade") == -1)
                    strBuffer += "<unidade></unidade>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("unidade"));
                    if (value == null)
                        strBuffer += "<unidade></unidade>";
                    else strBuffer += "<unidade>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</unidade>";
                }

                if (cursorCount.getColumnIndex("cod_promocao") == -1)
                    strBuffer += "<cod_promocao></cod_promocao>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_promocao"));
                    if (value == null)
                        strBuffer += "<cod_promocao></cod_promocao>";
                    else strBuffer += "<cod_promocao>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_promocao>";
                }

                if (cursorCount.getColumnIndex("pagina_catalogo") == -1)
                    strBuffer += "<pagina_catalogo>0</pagina_catalogo>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("pagina_catalogo"));
                    if (value == null || value.equals(""))
                        strBuffer += "<pagina_catalogo>0</pagina_catalogo>";
                    else strBuffer += "<pagina_catalogo>"+value+"</pagina_catalogo>";
                }

                if (cursorCount.getColumnIndex("numero_foto") == -1)
                    strBuffer += "<numero_foto></numero_foto>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("numero_foto"));
                    if (value == null)
                        strBuffer += "<numero_foto></numero_foto>";
                    else strBuffer += "<numero_foto>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</numero_foto>";
                }

                if (cursorCount.getColumnIndex("preco2") == -1)
                    strBuffer += "<preco2>0</preco2>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco2"));
                    if (value == null || value.equals(""))
                        strBuffer += "<preco2>0</preco2>";
                    else strBuffer += "<preco2>"+value+"</preco2>";
                }

                if (cursorCount.getColumnIndex("preco_desconto") == -1)
                    strBuffer += "<preco_desconto>0</preco_desconto>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco_desconto"));
                    if (value == null || value.equals(""))
                        strBuffer += "<preco_desconto>0</preco_desconto>";
                    else strBuffer += "<preco_desconto>"+value+"</preco_desconto>";
                }

                if (cursorCount.getColumnIndex("flg_icone") == -1)
                    strBuffer += "<flg_icone>0</flg_icone>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("flg_icone"));
                    if (value == null || value.equals(""))
                        strBuffer += "<flg_icone>0</flg_icone>";
                    else strBuffer += "<flg_icone>"+value+"</flg_icone>";
                }

                if (cursorCount.getColumnIndex("cod_grupo") == -1)
                    strBuffer += "<cod_grupo></cod_grupo>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_grupo"));
                    if (value == null)
                        strBuffer += "<cod_grupo></cod_grupo>";
                    else strBuffer += "<cod_grupo>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_grupo>";
                }

                if (cursorCount.getColumnIndex("comissao_prod") == -1)
                    strBuffer += "<comissao_prod></comissao_prod>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("comissao_prod"));
                    if (value == null)
                        strBuffer += "<comissao_prod></comissao_prod>";
                    else strBuffer += "<comissao_prod>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</comissao_prod>";
                }

                if (cursorCount.getColumnIndex("peso") == -1)
                    strBuffer += "<peso></peso>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("peso"));
                    if (value == null)
                        strBuffer += "<peso></peso>";
                    else strBuffer += "<peso>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</peso>";
                }

                if (cursorCount.getColumnIndex("volume") == -1)
                    strBuffer += "<volume></volume>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("volume"));
                    if (value == null)
                        strBuffer += "<volume></volume>";
                    else strBuffer += "<volume>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</volume>";
                }
                if (cursorCount.getColumnIndex("lancamento") == -1)
                    strBuffer += "<lancamento></lancamento>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("lancamento"));
                    if (value == null)
                        strBuffer += "<lancamento></lancamento>";
                    else strBuffer += "<lancamento>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</lancamento>";
                }
                // qtd_minima and vlm_encaixado go through the text path, so NULL gives an empty
                // element rather than 0, unlike preco and the other numeric fields.
                if (cursorCount.getColumnIndex("qtd_minima") == -1)
                    strBuffer += "<qtd_minima></qtd_minima>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_minima"));
                    if (value == null)
                        strBuffer += "<qtd_minima></qtd_minima>";
                    else strBuffer += "<qtd_minima>" + value.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</qtd_minima>";
                }
                if (cursorCount.getColumnIndex("vlm_encaixado") == -1)
                    strBuffer += "<vlm_encaixado></vlm_encaixado>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("vlm_encaixado"));
                    if (value == null)
                        strBuffer += "<vlm_encaixado></vlm_encaixado>";
                    else strBuffer += "<vlm_encaixado>" + value.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</vlm_encaixado>";
                }
                // The closing tag plus CRLF puts each product on its own line.
                strBuffer += "</"+TAG+">\r\n";

                cursorCount.moveToNext();
            }

            // A single write of the whole buffer. The cursor is closed only after the write
            // succeeds.
            writer.write( strBuffer );

            cursorCount.close();
        }
        catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Produces the same 21 columns, escaping and return contract as exportarTag; the only
     * difference is that the caller chooses the row element name. nomeTag is written verbatim in
     * both the opening and closing tags, so it must be a valid element name.
     */
    public static boolean exportar(FileWriter writer, String nomeTag, String where) {
        try {
            Cursor cursorCount = db.rawQuery( "SELECT * from " + NOME + " " + where , null);

            if (!cursorCount.moveToFirst()) {
                cursorCount.close();
                return false;
            }

            // Logs NOME, not nomeTag, at error level whenever at least one row matches.
            Log.e("exportar nomeTag ", NOME);

            int count = (int) cursorCount.getCount();
            String strBuffer = "";

            while (cursorCount.getPosition() < count) {
                strBuffer += "<"+nomeTag+">";

                // The column blocks from here on match exportarTag one for one, in the same order
                // and with the same 0 or empty fallbacks.
                if (cursorCount.getColumnIndex("cod_produto") == -1)
                    strBuffer += "<cod_produto></cod_produto>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_produto"));
                    if (value == null)
                        strBuffer += "<cod_produto></cod_produto>";
                    else strBuffer += "<cod_produto>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_produto>";
                }

                if (cursorCount.getColumnIndex("dig_verificador") == -1)
                    strBuffer += "<dig_verificador></dig_verificador>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("dig_verificador"));
                    if (value == null)
                        strBuffer += "<dig_verificador></dig_verificador>";
                    else strBuffer += "<dig_verificador>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</dig_verificador>";
                }

                if (cursorCount.getColumnIndex("des_produto") == -1)
                    strBuffer += "<des_produto></des_produto>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("des_produto"));
                    if (value == null)
                        strBuffer += "<des_produto></des_produto>";
                    else strBuffer += "<des_produto>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</des_produto>";
                }

                if (cursorCount.getColumnIndex("preco") == -1)
                    strBuffer += "<preco>0</preco>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco"));
                    if (value == null || value.equals(""))
                        strBuffer += "<preco>0</preco>";
                    else strBuffer += "<preco>"+value+"</preco>";
                }

                if (cursorCount.getColumnIndex("marca") == -1)
                    strBuffer += "<marca></marca>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("marca"));
                    if (value == null)
                        strBuffer += "<marca></marca>";
                    else strBuffer += "<marca>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</marca>";
                }

                if (cursorCount.getColumnIndex("qtd_und_venda") == -1)
                    strBuffer += "<qtd_und_venda>0</qtd_und_venda>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_und_venda"));
                    if (value == null || value.equals(""))
                        strBuffer += "<qtd_und_venda>0</qtd_und_venda>";
                    else strBuffer += "<qtd_und_venda>"+value+"</qtd_und_venda>";
                }

                if (cursorCount.getColumnIndex("qtd_und_compa") == -1)
                    strBuffer += "<qtd_und_compa>0</qtd_und_compa>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_und_compa"));
                    if (value == null || value.equals(""))
                        strBuffer += "<qtd_und_compa>0</qtd_und_compa>";
                    else strBuffer += "<qtd_und_compa>"+value+"</qtd_und_compa>";
                }

                if (cursorCount.getColumnIndex("unidade") == -1)
                    strBuffer += "<unidade></unidade>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("unidade"));
                    if (value == null)
                        strBuffer += "<unidade></unidade>";
                    else strBuffer += "<unidade>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</unidade>";
                }

                if (cursorCount.getColumnIndex("cod_promocao") == -1)
                    strBuffer += "<cod_promocao></cod_promocao>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_promocao"));
                    if (value == null)
                        strBuffer += "<cod_promocao></cod_promocao>";
                    else strBuffer += "<cod_promocao>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_promocao>";
                }

                if (cursorCount.getColumnIndex("pagina_catalogo") == -1)
                    strBuffer += "<pagina_catalogo>0</pagina_catalogo>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("pagina_catalogo"));
                    if (value == null || value.equals(""))
                        strBuffer += "<pagina_catalogo>0</pagina_catalogo>";
                    else strBuffer += "<pagina_catalogo>"+value+"</pagina_catalogo>";
                }

                if (cursorCount.getColumnIndex("numero_foto") == -1)
                    strBuffer += "<numero_foto></numero_foto>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("numero_foto"));
                    if (value == null)
                        strBuffer += "<numero_foto></numero_foto>";
                    else strBuffer += "<numero_foto>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</numero_foto>";
                }

                if (cursorCount.getColumnIndex("preco2") == -1)
                    strBuffer += "<preco2>0</preco2>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco2"));
                    if (value == null || value.equals(""))
                        strBuffer += "<preco2>0</preco2>";
                    else strBuffer += "<preco2>"+value+"</preco2>";
                }

                if (cursorCount.getColumnIndex("preco_desconto") == -1)
                    strBuffer += "<preco_desconto>0</preco_desconto>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco_desconto"));
                    if (value == null || value.equals(""))
                        strBuffer += "<preco_desconto>0</preco_desconto>";
                    else strBuffer += "<preco_desconto>"+value+"</preco_desconto>";
                }

                if (cursorCount.getColumnIndex("flg_icone") == -1)
                    strBuffer += "<flg_icone>0</flg_icone>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("flg_icone"));
                    if (value == null || value.equals(""))
                        strBuffer += "<flg_icone>0</flg_icone>";
                    else strBuffer += "<flg_icone>"+value+"</flg_icone>";
                }

                if (cursorCount.getColumnIndex("cod_grupo") == -1)
                    strBuffer += "<cod_grupo></cod_grupo>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_grupo"));
                    if (value == null)
                        strBuffer += "<cod_grupo></cod_grupo>";
                    else strBuffer += "<cod_grupo>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_grupo>";
                }

                if (cursorCount.getColumnIndex("comissao_prod") == -1)
                    strBuffer += "<comissao_prod></comissao_prod>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("comissao_prod"));
                    if (value == null)
                        strBuffer += "<comissao_prod></comissao_prod>";
                    else strBuffer += "<comissao_prod>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</comissao_prod>";
                }

                if (cursorCount.getColumnIndex("peso") == -1)
                    strBuffer += "<peso></peso>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("peso"));
                    if (value == null)
                        strBuffer += "<peso></peso>";
                    else strBuffer += "<peso>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</peso>";
                }

                if (cursorCount.getColumnIndex("volume") == -1)
                    strBuffer += "<volume></volume>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("volume"));
                    if (value == null)
                        strBuffer += "<volume></volume>";
                    else strBuffer += "<volume>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</volume>";
                }
                if (cursorCount.getColumnIndex("lancamento") == -1)
                    strBuffer += "<lancamento></lancamento>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("lancamento"));
                    if (value == null)
                        strBuffer += "<lancamento></lancamento>";
                    else strBuffer += "<lancamento>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</lancamento>";
                }
                // As in exportarTag, qtd_minima and vlm_encaixado are escaped as text, and NULL
                // gives an empty element.
                if (cursorCount.getColumnIndex("qtd_minima") == -1)
                    strBuffer += "<qtd_minima></qtd_minima>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_minima"));
                    if (value == null)
                        strBuffer += "<qtd_minima></qtd_minima>";
                    else strBuffer += "<qtd_minima>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</qtd_minima>";
                }
                if (cursorCount.getColumnIndex("vlm_encaixado") == -1)
                    strBuffer += "<vlm_encaixado></vlm_encaixado>";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("vlm_encaixado"));
                    if (value == null)
                        strBuffer += "<vlm_encaixado></vlm_encaixado>";
                    else strBuffer += "<vlm_encaixado>"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"</vlm_encaixado>";
                }
                // Closes the row with the caller's tag name and CRLF.
                strBuffer += "</"+nomeTag+">\r\n";

                cursorCount.moveToNext();
            }

            writer.write( strBuffer );

            cursorCount.close();
        }
        catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Turns each row into one line, <nomeTag><PARAMETROS>v1,v2,…,v21</PARAMETROS></nomeTag>, using
     * the same 21 columns in the same order as exportarTag, so positions stay aligned. Text values
     * are wrapped in single quotes and numbers are left bare. A row with cod_produto "000123",
     * dig_verificador "4", des_produto "CAFE", preco 12.5 and marca NULL begins
     * "'000123','4','CAFE',12.5,''". The return contract is the same as exportarTag's.
     */
    public static boolean exportarStoredProcedure(FileWriter writer, String nomeTag, String where) {
        try {
            Cursor cursorCount = db.rawQuery( "SELECT * from " + NOME + " " + where , null);

            if (!cursorCount.moveToFirst()) {
                cursorCount.close();
                return false;
            }

            Log.e("exportarStoredProcedure", NOME);

            int count = (int) cursorCount.getCount();
            String strBuffer = "";

            while (cursorCount.getPosition() < count) {
                strBuffer += "<"+nomeTag+"><PARAMETROS>";

                // A missing column still yields '' so the list always keeps 21 slots in their
                // fixed positions.
                if (cursorCount.getColumnIndex("cod_produto") == -1)
                    strBuffer += "''";
                else {
                    // Single quotes are turned into spaces before the value is wrapped, so a value
                    // never contains the quote character that delimits it; "O'BRIEN" becomes 'O
                    // BRIEN'.
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_produto"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += ""+"'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                // The commas go between slots: 20 in all, with none after the last value.
                strBuffer += ",";

                if (cursorCount.getColumnIndex("dig_verificador") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("dig_verificador"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("des_produto") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("des_produto"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                // Numeric slots are unquoted and fall back to 0 for NULL or empty, so no slot is
                // ever blank.
                if (cursorCount.getColumnIndex("preco") == -1)
                    strBuffer += "0";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco"));
                    if (value == null || value.equals(""))
                        strBuffer += "0";
                    else strBuffer += value;
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("marca") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("marca"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("qtd_und_venda") == -1)
                    strBuffer += "0";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_und_venda"));
                    if (value == null || value.equals(""))
                        strBuffer += "0";
                    else strBuffer += value;
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("qtd_und_compa") == -1)
                    strBuffer += "0";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_und_compa"));
                    if (value == null || value.equals(""))
                        strBuffer += "0";
                    else strBuffer += value;
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("unidade") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("unidade"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("cod_promocao") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_promocao"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("pagina_catalogo") == -1)
                    strBuffer += "0";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("pagina_catalogo"));
                    if (value == null || value.equals(""))
                        strBuffer += "0";
                    else strBuffer += value;
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("numero_foto") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("numero_foto"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("preco2") == -1)
                    strBuffer += "0";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco2"));
                    if (value == null || value.equals(""))
                        strBuffer += "0";
                    else strBuffer += value;
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("preco_desconto") == -1)
                    strBuffer += "0";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("preco_desconto"));
                    if (value == null || value.equals(""))
                        strBuffer += "0";
                    else strBuffer += value;
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("flg_icone") == -1)
                    strBuffer += "0";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("flg_icone"));
                    if (value == null || value.equals(""))
                        strBuffer += "0";
                    else strBuffer += value;
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("cod_grupo") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("cod_grupo"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("comissao_prod") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("comissao_prod"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("peso") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("peso"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";

                if (cursorCount.getColumnIndex("volume") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("volume"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }
                strBuffer += ",";
                if (cursorCount.getColumnIndex("lancamento") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("lancamento"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }

                strBuffer += ",";
                // qtd_minima and vlm_encaixado are quoted like text, giving '6' for 6 and '' for
                // NULL, unlike the bare numeric slots above.
                if (cursorCount.getColumnIndex("qtd_minima") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("qtd_minima"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }
                strBuffer += ",";
                if (cursorCount.getColumnIndex("vlm_encaixado") == -1)
                    strBuffer += "''";
                else {
                    String value = cursorCount.getString(cursorCount.getColumnIndex("vlm_encaixado"));
                    if (value == null)
                        strBuffer += "''";
                    else strBuffer += "'"+value.trim().replace("'"," ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")+"'";
                }
                // Closes the parameter list and the row element and ends the line with CRLF.
                strBuffer += "</PARAMETROS></"+nomeTag+">\r\n";

                cursorCount.moveToNext();
            }

            writer.write( strBuffer );

            cursorCount.close();
        }
        catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Deletes every row but keeps the table.
     */
    public static void limpar()
    {
        limpar( "" );
    }

    /**
     * Runs DELETE_ROWS with the caller clause appended; see DELETE_ROWS for the keyword rule.
     */
    public static void limpar( String where )
    {
        db.execSQL( DELETE_ROWS + " " + where );
    }

    /**
     * Drops the whole table; criar or checkTable must recreate it before further use.
     */
    public static void apagar()
    {
        db.execSQL( DELETE_TABLE );
    }

    /**
     * CREATE TABLE without IF NOT EXISTS makes SQLite raise an error when the table already
     * exists.
     */
    public static void criar()
    {
        db.execSQL( CREATE_TABLE );
    }

    /**
     * Reads the stored CREATE text from sqlite_master, creating the table first if it is missing,
     * and returns true only when that text equals CREATE_TABLE apart from letter case. A table
     * just created here therefore returns true. SQLite appends the column definition to the stored
     * text on ALTER TABLE ADD COLUMN, so a table extended by the addColumn methods returns false.
     * This method creates tables but never changes an existing one.
     */
    public static boolean checkTable()
    {
        boolean ret = true;

        Cursor cursorCount = db.rawQuery( "select sql from sqlite_master where name = '" + NOME + "'", null );

        // No row means no object named Produtos exists. The table is created and the query is
        // rerun so the comparison below has stored text to read.
        if( cursorCount.getCount() == 0 )
        {
            db.execSQL( CREATE_TABLE );

            cursorCount = db.rawQuery( "select sql from sqlite_master where name = '" + NOME + "'", null );
        }

        cursorCount.moveToFirst();

        // Column 0 is the sql column selected above, which holds the stored CREATE statement.
        String createBanco = cursorCount.getString( 0 );

        cursorCount.close();

        if( !CREATE_TABLE.equalsIgnoreCase( createBanco ) )
        {
            ret = false;
        }

        return ret;
    }


    /**
     * Reads only the first three fields after inicioRec: cod_produto (6 characters),
     * dig_verificador (1) and des_produto (44); anything after them is ignored. For each affected
     * order it records the change and removes the product's item from that order. It then deletes
     * the product's PrecoProduto rows and finally its Produtos rows, all matched on cod_produto.
     */
    public static void excluirLinhaFixo(String linha, int inicioRec){
        // Both replacements swap one character for one character, so the field offsets do not
        // move; "CAFE & CIA" becomes "CAFE e CIA", with the same length. With no ' left, the
        // product code cannot end the quoted literal it is placed in in the SQL below.
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");

        int tamStr = -1;

        // cv is not local, so clear() drops keys left over from any earlier load.
        cv.clear();

        // inicioRec skips a leading part of the line and must not exceed the line length, or
        // substring throws StringIndexOutOfBoundsException.
        String strLinha = linha.substring(inicioRec);

        // Every field follows this pattern: if at least the field width remains, take that slice
        // trimmed and advance; otherwise take the trimmed remainder and empty the rest, so all
        // later fields become "". For example, if the line ends after "00123", cod_produto is
        // "00123" and dig_verificador and des_produto are "".
        if (strLinha.length()>=6){
            tamStr = 6;
            cv.put("cod_produto", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("cod_produto", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=1){
            tamStr = 1;
            cv.put("dig_verificador", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("dig_verificador", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=44){
            tamStr = 44;
            cv.put("des_produto", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("des_produto", ""+strLinha.trim());
            strLinha = "";
        }

        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        /**
         * Verifica se o produto que esta saindo possui algum item em pedidos
         * no status exportado (5 ou 6).
         * Para cada pedido encontrado, registra na TabelaProdutosAlteradosOrcamento
         * e remove o item do pedido.
         */
        ArrayList<ContentValues> cvListPedidos = new ArrayList<>();
        // Lists the Lancamentos rows whose cod_lancamento has an ItensPedido row for this product
        // and whose flg_exportado is '5' or '6'.
        cvListPedidos = dataBaseUtil.executeQueryArrayList("SELECT * FROM Lancamentos l WHERE (l.flg_exportado = '5' OR l.flg_exportado = '6') AND EXISTS (SELECT ip.cod_pedido, ip.cod_produto FROM ItensPedido ip WHERE ip.cod_pedido = l.cod_lancamento AND ip.cod_produto = '"+cv.getAsString("cod_produto")+"')");

        for (ContentValues cvLoop :cvListPedidos){
            ContentValues cvProdutoAlt = new ContentValues();
            // Passes the order's cod_lancamento, an empty string, the product's dig_verificador
            // and des_produto, and the literal "T24". cod is removed before the insert and then
            // set to whatever the insert returns.
            cvProdutoAlt = TabelaProdutosAlteradosOrcamento.getContentValue(0, cvLoop.getAsString("cod_lancamento"), "", cv.getAsString("dig_verificador"), cv.getAsString("des_produto"), "T24");
            cvProdutoAlt.remove("cod");
            cvProdutoAlt.put("cod", TabelaProdutosAlteradosOrcamento.insert(cvProdutoAlt));
            // Removes only this product's item from this one order; other items of the order stay.
            db.delete("ItensPedido ", "cod_produto ='"+cv.getAsString("cod_produto")+"' AND cod_pedido = '"+cvLoop.getAsString("cod_lancamento")+"' ", null);
        }
        // Every PrecoProduto and Produtos row with this cod_produto is deleted, including any
        // duplicates. The product row goes last, after its dependent rows.
        db.delete("PrecoProduto", "cod_produto ='"+cv.getAsString("cod_produto")+"'", null);
        db.delete(NOME, "cod_produto ='"+cv.getAsString("cod_produto")+"'", null);
    }

    /**
     * Parses one 149-character record into cv and always inserts it as a new row. It then flags
     * every order with flg_exportado '5' or '6' that already holds this product. cod_produto has
     * no unique constraint in CREATE_TABLE, so loading the same line twice leaves two rows;
     * atualizarLinhaFixo is the path that updates in place. The dataBaseUtil for the follow-up
     * queries comes from the caller.
     */
    public static void inserirLinhaFixo(String linha, int inicioRec, DataBaseUtil dataBaseUtil){
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");

        int tamStr = -1;

        cv.clear();

        // Offsets after inicioRec: cod_produto 0-5, dig_verificador 6, des_produto 7-50, preco
        // 51-57, marca 58-77, qtd_und_venda 78-81, qtd_und_compa 82-84, unidade 85-86,
        // cod_promocao 87-88, pagina_catalogo 89-92, numero_foto 93, preco2 94-100, preco_desconto
        // 101-105, cod_grupo 106-108, comissao_prod 109, peso 110-116, volume 117-124, lancamento
        // 125, qtd_minima 126-128, vlm_encaixado 129-136, flg_esgotado 137, qtd_maxima 138-140,
        // flg_catalogo 141, max_perc_restricao 142-143, flg_icone 144-148.
        String strLinha = linha.substring(inicioRec);

        // cod_produto is a text column, so leading zeros such as "001234" are kept as written.
        if (strLinha.length()>=6){
            tamStr = 6;
            cv.put("cod_produto", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("cod_produto", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=1){
            tamStr = 1;
            cv.put("dig_verificador", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("dig_verificador", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=44){
            tamStr = 44;
            cv.put("des_produto", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("des_produto", ""+strLinha.trim());
            strLinha = "";
        }

        // The price takes 7 characters, with the decimal comma turned into a dot and a blank field
        // replaced by "0"; "  12,50" is stored as "12.50". When fewer than 7 characters remain,
        // the short branch stores the trimmed remainder unchanged.
        if (strLinha.length()>=7){
            tamStr = 7;
            String valor = strLinha.substring(0,tamStr).trim().replace(",", ".");
            if (valor.length() == 0)
                valor = "0";
            cv.put("preco", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("preco", ""+strLinha.trim());
            strLinha = "";
        }

        // marca takes the next 20 characters, trimmed, with no fallback for blanks.
        if (strLinha.length()>=20){
            tamStr = 20;
            cv.put("marca", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("marca", ""+strLinha.trim());
            strLinha = "";
        }

        // Integer fields put "0" in place of a blank field. The column's integer type makes SQLite
        // store numeric text such as "0012" as the number 12.
        if (strLinha.length()>=4){
            tamStr = 4;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("qtd_und_venda", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("qtd_und_venda", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=3){
            tamStr = 3;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("qtd_und_compa", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("qtd_und_compa", ""+strLinha.trim());
            strLinha = "";
        }

        // unidade and cod_promocao below are both 2-character text fields with no fallback.
        if (strLinha.length()>=2){
            tamStr = 2;
            cv.put("unidade", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("unidade", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=2){
            tamStr = 2;
            cv.put("cod_promocao", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("cod_promocao", ""+strLinha.trim());
            strLinha = "";
        }

        // pagina_catalogo takes 4 characters and falls back to "0" like the other counts.
        if (strLinha.length()>=4){
            tamStr = 4;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";

            cv.put("pagina_catalogo", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("pagina_catalogo", ""+strLinha.trim());
            strLinha = "";
        }

        // numero_foto is a single character, stored as text.
        if (strLinha.length()>=1){
            tamStr = 1;
            cv.put("numero_foto", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("numero_foto", ""+strLinha.trim());
            strLinha = "";
        }

        // preco2 takes 7 characters and follows the same comma-to-dot and "0" rule as preco.
        if (strLinha.length()>=7){
            tamStr = 7;

            String valor = strLinha.substring(0,tamStr).trim().replace(",", ".");
            if (valor.length() == 0)
                valor = "0";
            cv.put("preco2", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("preco2", ""+strLinha.trim());
            strLinha = "";
        }

        // preco_desconto takes 5 characters with the "0" fallback; atualizarLinhaFixo compares
        // this value as text against the stored one.
        if (strLinha.length()>=5){
            tamStr = 5;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("preco_desconto", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("preco_desconto", ""+strLinha.trim());
            strLinha = "";
        }

        // cod_grupo takes 3 characters and comissao_prod takes 1, both text with no fallback.
        if (strLinha.length()>=3){
            tamStr = 3;
            cv.put("cod_grupo", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("cod_grupo", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=1){
            tamStr = 1;
            cv.put("comissao_prod", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("comissao_prod", ""+strLinha.trim());
            strLinha = "";
        }

        // peso and volume convert commas to dots but have no "0" fallback, so a blank field is
        // stored as "".
        if (strLinha.length()>=7){
            tamStr = 7;

            cv.put("peso", strLinha.substring(0,tamStr).trim().replace(",", "."));
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("peso", ""+strLinha.trim().replace(",", "."));
            strLinha = "";
        }

        if (strLinha.length()>=8){
            tamStr = 8;

            cv.put("volume", strLinha.substring(0,tamStr).trim().replace(",", "."));
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("volume", ""+strLinha.trim().replace(",", "."));
            strLinha = "";
        }
        // lancamento is one character; a blank field stores "".
        if (strLinha.length()>=1){
            tamStr = 1;

            cv.put("lancamento", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("lancamento", ""+strLinha.trim());
            strLinha = "";
        }
        // qtd_minima and qtd_maxima take 3 characters each, with no fallback, so a blank field
        // stores "" in an integer column.
        if (strLinha.length()>=3){
            tamStr = 3;

            cv.put("qtd_minima", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("qtd_minima", ""+strLinha.trim());
            strLinha = "";
        }
        // vlm_encaixado takes 8 characters with commas turned into dots.
        if (strLinha.length()>=8){
            tamStr = 8;

            cv.put("vlm_encaixado", strLinha.substring(0,tamStr).trim().replace(",", "."));
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("vlm_encaixado", ""+strLinha.trim().replace(",", "."));
            strLinha = "";
        }
        // flg_esgotado is one character, and a blank becomes "0". atualizarLinhaFixo tests this
        // value against "E" and against "0" or "".
        if (strLinha.length()>=1){
            tamStr = 1;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";

            cv.put("flg_esgotado", valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("flg_esgotado", ""+strLinha.trim());
            strLinha = "";
        }
        if (strLinha.length()>=3){
            tamStr = 3;

            cv.put("qtd_maxima", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("qtd_maxima", ""+strLinha.trim());
            strLinha = "";
        }
        if (strLinha.length()>=1){
            tamStr = 1;

            cv.put("flg_catalogo", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("flg_catalogo", ""+strLinha.trim());
            strLinha = "";
        }

        // max_perc_restricao takes 2 characters.
        if (strLinha.length()>=2){
            tamStr = 2;

            cv.put("max_perc_restricao", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("max_perc_restricao", ""+strLinha.trim());
            strLinha = "";
        }

        // flg_icone is the last field in the record, 5 characters, even though it sits earlier in
        // the table; the record's field order, not the table's, decides the slicing.
        if (strLinha.length()>=5){
            tamStr = 5;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("flg_icone", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("flg_icone", ""+strLinha.trim());
            strLinha = "";
        }

        // The insert runs before any follow-up query, so the product row exists even if the later
        // lookups throw.
        db.insert(NOME, null, cv);

        try {
            ContentValues cvProdutosPromocao = new ContentValues();
            String selectSql = "Select  *From "+TabelaProdutoPromocao.NOME+" where cod_produto ='"+cv.getAsString("cod_produto")+"' LIMIT 1";
            cvProdutosPromocao = dataBaseUtil.executeQueryContentValues(selectSql);

            if (cvProdutosPromocao != null) {
                if (!cv.getAsString("preco_desconto").equalsIgnoreCase(cv.getAsString("preco_desconto"))){
                    cvProdutosPromocao.put("flg_lida", "0");
                    TabelaProdutoPromocao.update(cvProdutosPromocao);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        /**
         * Verifica se o produto possui algum item em pedidos no status exportado (5 ou 6).
         * Para cada pedido encontrado, registra na TabelaProdutosAlteradosOrcamento.
         */
        if (dataBaseUtil.countTable(TabelaItensPedido.NOME, "ip WHERE ip.cod_produto = '"+cv.getAsString("cod_produto")+"' AND EXISTS (SELECT l.cod_lancamento, l.flg_exportado FROM Lancamentos l WHERE l.cod_lancamento = ip.cod_pedido AND (l.flg_exportado = '5' OR l.flg_exportado = '6'))") > 0){
            // The count query above uses the same order condition, so this list is fetched only
            // when at least one such order item exists.
            ArrayList<ContentValues> cvListPedidos = new ArrayList<>();
            cvListPedidos = dataBaseUtil.executeQueryArrayList("SELECT * FROM Lancamentos l WHERE (l.flg_exportado = '5' OR l.flg_exportado = '6') AND EXISTS (SELECT ip.cod_pedido, ip.cod_produto FROM ItensPedido ip WHERE ip.cod_pedido = l.cod_lancamento AND ip.cod_produto = '"+cv.getAsString("cod_produto")+"')");

            for (ContentValues cvLoop :cvListPedidos){
                ContentValues cvProdutoAlt = new ContentValues();
                // Unlike excluirLinhaFixo, this passes the product code and leaves the last two
                // text arguments empty, and the order item is kept.
                cvProdutoAlt = TabelaProdutosAlteradosOrcamento.getContentValue(0, cvLoop.getAsString("cod_lancamento"), cv.getAsString("cod_produto"), cv.getAsString("dig_verificador"), cv.getAsString("des_produto"), "");
                cvProdutoAlt.remove("cod");
                cvProdutoAlt.put("cod", TabelaProdutosAlteradosOrcamento.insert(cvProdutoAlt));
            }
        }
    }

    /**
     * Parses the same 149-character layout as inserirLinhaFixo, then updates the product in place,
     * or inserts it when no row has its cod_produto. On an update it also records a stock event
     * when a product marked "E" comes back, and it flags every order with flg_exportado '5' or '6'
     * that holds the product. The existing row is read before the update so the old values can be
     * compared.
     */
    public static void atualizarLinhaFixo(String linha, int inicioRec){
        linha = linha.replace("&", "e");
        linha = linha.replace("'", " ");

        int tamStr = -1;

        cv.clear();

        // Same precondition as in the other loaders: inicioRec must not exceed the line length.
        String strLinha = linha.substring(inicioRec);

        if (strLinha.length()>=6){
            tamStr = 6;
            cv.put("cod_produto", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("cod_produto", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=1){
            tamStr = 1;
            cv.put("dig_verificador", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("dig_verificador", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=44){
            tamStr = 44;
            cv.put("des_produto", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("des_produto", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=7){
            tamStr = 7;
            String valor = strLinha.substring(0,tamStr).trim().replace(",", ".");
            if (valor.length() == 0)
                valor = "0";
            cv.put("preco", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("preco", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=20){
            tamStr = 20;
            cv.put("marca", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("marca", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=4){
            tamStr = 4;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("qtd_und_venda", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("qtd_und_venda", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=3){
            tamStr = 3;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("qtd_und_compa", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("qtd_und_compa", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=2){
            tamStr = 2;
            cv.put("unidade", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("unidade", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=2){
            tamStr = 2;
            cv.put("cod_promocao", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("cod_promocao", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=4){
            tamStr = 4;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("pagina_catalogo", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("pagina_catalogo", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=1){
            tamStr = 1;
            cv.put("numero_foto", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("numero_foto", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=7){
            tamStr = 7;
            String valor = strLinha.substring(0,tamStr).trim().replace(",", ".");
            if (valor.length() == 0)
                valor = "0";
            cv.put("preco2", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("preco2", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=5){
            tamStr = 5;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("preco_desconto", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("preco_desconto", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=3){
            tamStr = 3;
            cv.put("cod_grupo", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("cod_grupo", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=1){
            tamStr = 1;
            cv.put("comissao_prod", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("comissao_prod", ""+strLinha.trim());
            strLinha = "";
        }

        // peso is kept as text after the comma-to-dot swap, with no fallback for a blank field.
        if (strLinha.length()>=7){
            tamStr = 7;
            String valor = strLinha.substring(0,tamStr).trim().replace(",", ".");
            cv.put("peso", valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("peso", ""+strLinha.trim().replace(",", "."));
            strLinha = "";
        }

        if (strLinha.length()>=8){
            tamStr = 8;

            cv.put("volume", strLinha.substring(0,tamStr).trim().replace(",", "."));
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("volume", ""+strLinha.trim().replace(",", "."));
            strLinha = "";
        }
        if (strLinha.length()>=1){
            tamStr = 1;

            cv.put("lancamento", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("lancamento", ""+strLinha.trim());
            strLinha = "";
        }
        if (strLinha.length()>=3){
            tamStr = 3;

            cv.put("qtd_minima", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("qtd_minima", ""+strLinha.trim());
            strLinha = "";
        }
        if (strLinha.length()>=8){
            tamStr = 8;

            cv.put("vlm_encaixado", strLinha.substring(0,tamStr).trim().replace(",", "."));
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("vlm_encaixado", ""+strLinha.trim().replace(",", "."));
            strLinha = "";
        }
        if (strLinha.length()>=1){
            tamStr = 1;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("flg_esgotado", valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("flg_esgotado", ""+strLinha.trim());
            strLinha = "";
        }
        if (strLinha.length()>=3){
            tamStr = 3;

            cv.put("qtd_maxima", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("qtd_maxima", ""+strLinha.trim());
            strLinha = "";
        }
        if (strLinha.length()>=1){
            tamStr = 1;

            cv.put("flg_catalogo", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("flg_catalogo", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=2){
            tamStr = 2;

            cv.put("max_perc_restricao", strLinha.substring(0,tamStr).trim());
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("max_perc_restricao", ""+strLinha.trim());
            strLinha = "";
        }

        if (strLinha.length()>=5){
            tamStr = 5;
            String valor = strLinha.substring(0,tamStr).trim();
            if (valor.length() == 0)
                valor = "0";
            cv.put("flg_icone", ""+valor);
            strLinha = strLinha.substring(tamStr);
        }else{
            cv.put("flg_icone", ""+strLinha.trim());
            strLinha = "";
        }

        // Creates its own DataBaseUtil for the lookups, whereas inserirLinhaFixo receives one from
        // its caller.
        DataBaseUtil dataBaseUtil = new DataBaseUtil();

        ContentValues cvProdutosAtual = new ContentValues();

        // This read must come before the update below; afterwards the stored preco_desconto and
        // flg_esgotado would already equal the new ones. A failed query is treated the same as "no
        // such product" by setting the result to null.
        try{
            String selectSql = "Select  *From "+NOME+" where cod_produto ='"+cv.getAsString("cod_produto")+"' LIMIT 1";
            cvProdutosAtual = dataBaseUtil.executeQueryContentValues(selectSql);
        }catch (Exception e){
            e.printStackTrace();
            cvProdutosAtual = null;
        }

        // Only an existing product with a TabelaProdutoPromocao row is checked. A different
        // preco_desconto text, for example "150" to "120", resets flg_lida to "0" on that
        // promotion row. Exceptions here are printed and do not stop the update.
        if (cvProdutosAtual != null){
            try {
                ContentValues cvProdutosPromocao = new ContentValues();
                String selectSql = "Select  *From "+TabelaProdutoPromocao.NOME+" where cod_produto ='"+cvProdutosAtual.getAsString("cod_produto")+"' LIMIT 1";
                cvProdutosPromocao = dataBaseUtil.executeQueryContentValues(selectSql);

                if (cvProdutosPromocao != null) {
                    if (!cv.getAsString("preco_desconto").equalsIgnoreCase(cvProdutosAtual.getAsString("preco_desconto"))){
                        cvProdutosPromocao.put("flg_lida", "0");
                        TabelaProdutoPromocao.update(cvProdutosPromocao);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // The update touches every row with this cod_produto. A return of 0 means no row exists
        // yet, so the record is inserted instead, and none of the order follow-ups below run.
        if (db.update( NOME, cv, "cod_produto ='"+cv.getAsString("cod_produto")+"'", null ) < 1)
        db.insert(NOME, null, cv);
        else{
            if (cvProdutosAtual != null){
                // A stock record is written only when the old row had flg_esgotado "E" (any case)
                // and the new value is "0" or "". Old "E" to new "0" writes one; old "E" to new
                // "E" writes none. possuiKit is "S" when an order with flg_exportado '5' or '6'
                // holds the product, and "" otherwise.
                if (cvProdutosAtual.getAsString("flg_esgotado").equalsIgnoreCase("E"))
                    if (cv.getAsString("flg_esgotado").equalsIgnoreCase("0") || cv.getAsString("flg_esgotado").equalsIgnoreCase("")){
                        ContentValues cvProdutoEst = new ContentValues();
                        String possuiKit = dataBaseUtil.countTable(TabelaItensPedido.NOME, "ip WHERE ip.cod_produto = '"+cv.getAsString("cod_produto")+"' AND EXISTS (SELECT l.cod_lancamento, l.flg_exportado FROM Lancamentos l WHERE l.cod_lancamento = ip.cod_pedido AND (l.flg_exportado = '5' OR l.flg_exportado = '6'))") > 0 ? "S" : "";
                        cvProdutoEst = TabelaProdutosEstoqueOrcamento.getContentValue(0, cv.getAsString("cod_produto"), cv.getAsString("dig_verificador"), cv.getAsString("des_produto"), possuiKit, Importacao.getDataCargaParc(), "MG", cv.getAsString("flg_esgotado"));
                        cvProdutoEst.remove("cod");
                        cvProdutoEst.put("cod", TabelaProdutosEstoqueOrcamento.insert(cvProdutoEst));
                    }
            }

            // Runs after every successful update, whether or not any field changed. Each matching
            // order gets an alteration record; its message is the product description when the new
            // flg_esgotado is "E", and empty otherwise.
            ArrayList<ContentValues> cvListPedidos = new ArrayList<>();
            cvListPedidos = dataBaseUtil.executeQueryArrayList("SELECT * FROM Lancamentos l WHERE (l.flg_exportado = '5' OR l.flg_exportado = '6') AND EXISTS (SELECT ip.cod_pedido, ip.cod_produto FROM ItensPedido ip WHERE ip.cod_pedido = l.cod_lancamento AND ip.cod_produto = '"+cv.getAsString("cod_produto")+"')");

            for (ContentValues cvLoop :cvListPedidos){
                String msg = "";
                if (cv.getAsString("flg_esgotado").equalsIgnoreCase("E"))
                    msg = cv.getAsString("des_produto");
                ContentValues cvProdutoAlt = new ContentValues();
                cvProdutoAlt = TabelaProdutosAlteradosOrcamento.getContentValue(0, cvLoop.getAsString("cod_lancamento"), cv.getAsString("cod_produto"), cv.getAsString("dig_verificador"), msg, "");
                cvProdutoAlt.remove("cod");
                cvProdutoAlt.put("cod", TabelaProdutosAlteradosOrcamento.insert(cvProdutoAlt));
            }
        }
    }

    /**
     * Parses one XML fragment, collects the 19 element names it knows (cod_produto through
     * lancamento), fills any that are missing with "" or 0, and inserts one row. qtd_minima,
     * vlm_encaixado, flg_esgotado, qtd_maxima, flg_catalogo and max_perc_restricao are never read,
     * so the insert leaves them to the table's defaults. Any exception is logged, and nothing is
     * inserted.
     */
    public static void inserirLinhaTag(String xmlRecebido){
        // A bare & would stop the parser, so it is replaced by "e" before parsing; ' becomes a
        // space.
        xmlRecebido = xmlRecebido.replace("&", "e");
        xmlRecebido = xmlRecebido.replace("'", " ");

        String nomeTag = "";
        String valorTag = "";
        try
        {
            cv.clear();

            // The parser is reset onto this fragment, so no state from an earlier fragment carries
            // over into the event stream.
            xpp.setInput(new StringReader(xmlRecebido));
            int eventType = xpp.next();

            // TEXT events keep the trimmed text, and the END_TAG that follows assigns it to the
            // matching column. A wrapper such as <T12>…</T12> is simply skipped because its end
            // tag is unknown.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.END_TAG:
                        nomeTag = xpp.getName();

                        // Tag names are matched ignoring case but stored under the lowercase
                        // column name, so <PRECO>12,5</PRECO> yields preco "12.5".
                        if (nomeTag.equalsIgnoreCase("cod_produto")) {
                            cv.put("cod_produto", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("dig_verificador")) {
                            cv.put("dig_verificador", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("des_produto")) {
                            cv.put("des_produto", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("preco")) {
                            valorTag = valorTag.replace(",", ".");
                            // An empty element, such as <preco></preco>, stores "0" rather than
                            // "", like the other numeric fields here.
                            cv.put("preco", (valorTag.length() == 0) ? "0" : valorTag);
                        }else if (nomeTag.equalsIgnoreCase("marca")) {
                            cv.put("marca", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("qtd_und_venda")) {
                            cv.put("qtd_und_venda", (valorTag.length() == 0) ? "0" : valorTag);
                        }else if (nomeTag.equalsIgnoreCase("qtd_und_compa")) {
                            cv.put("qtd_und_compa", (valorTag.length() == 0) ? "0" : valorTag);
                        }else if (nomeTag.equalsIgnoreCase("unidade")) {
                            cv.put("unidade", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("cod_promocao")) {
                            cv.put("cod_promocao", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("pagina_catalogo")) {
                            cv.put("pagina_catalogo", (valorTag.length() == 0) ? "0" : valorTag);
                        }else if (nomeTag.equalsIgnoreCase("numero_foto")) {
                            cv.put("numero_foto", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("preco2")) {
                            valorTag = valorTag.replace(",", ".");
                            cv.put("preco2", (valorTag.length() == 0) ? "0" : valorTag);
                        }else if (nomeTag.equalsIgnoreCase("preco_desconto")) {
                            cv.put("preco_desconto", (valorTag.length() == 0) ? "0" : valorTag);
                        }else if (nomeTag.equalsIgnoreCase("flg_icone")) {
                            cv.put("flg_icone", (valorTag.length() == 0) ? "0" : valorTag);
                        }else if (nomeTag.equalsIgnoreCase("cod_grupo")) {
                            cv.put("cod_grupo", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("comissao_prod")) {
                            cv.put("comissao_prod", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("peso")) {
                            cv.put("peso", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("volume")) {
                            cv.put("volume", valorTag);
                        }else if (nomeTag.equalsIgnoreCase("lancamento")) {
                            cv.put("lancamento", valorTag);
                        }else {
                            // tags desconhecidas mantem o valor lido
                            break;
                        }
                        // An element with no text, such as <marca></marca>, produces no TEXT
                        // event. This reset after each known tag makes it store "" instead of the
                        // previous field's text.
                        valorTag = "";
                        break;

                    case XmlPullParser.TEXT:
                        valorTag = xpp.getText().trim();
                        break;
                }

                eventType = xpp.next();
            }

            // Text fields default to "" and numeric fields to the Integer 0 when the fragment
            // lacks them entirely.
            if (!cv.containsKey("cod_produto"))
                cv.put("cod_produto", "");

            if (!cv.containsKey("dig_verificador"))
                cv.put("dig_verificador", "");

            if (!cv.containsKey("des_produto"))
                cv.put("des_produto", "");


            if (!cv.containsKey("preco"))
                cv.put("preco", 0);

            if (!cv.containsKey("marca"))
                cv.put("marca", "");

            if (!cv.containsKey("qtd_und_venda"))
                cv.put("qtd_und_venda", 0);

            if (!cv.containsKey("qtd_und_compa"))
                cv.put("qtd_und_compa", 0);

            if (!cv.containsKey("unidade"))
                cv.put("unidade", "");

            if (!cv.containsKey("cod_promocao"))
                cv.put("cod_promocao", "");

            if (!cv.containsKey("pagina_catalogo"))
                cv.put("pagina_catalogo", 0);

            if (!cv.containsKey("numero_foto"))
                cv.put("numero_foto", "");

            if (!cv.containsKey("preco2"))
                cv.put("preco2", 0);

            if (!cv.containsKey("preco_desconto"))
                cv.put("preco_desconto", 0);

            if (!cv.containsKey("flg_icone"))
                cv.put("flg_icone", 0);

            if (!cv.containsKey("cod_grupo"))
                cv.put("cod_grupo", "");

            if (!cv.containsKey("comissao_prod"))
                cv.put("comissao_prod", "");

            if (!cv.containsKey("peso"))
                cv.put("peso", "");

            if (!cv.containsKey("volume"))
                cv.put("volume", "");

            if (!cv.containsKey("lancamento"))
                cv.put("lancamento", "");

            // The insert is the last step inside the try, so a parse error leaves the table
            // untouched.
            db.insert(NOME, null, cv);
        }
        catch (Exception e)
        {
            // Only the exception message is logged; the caller is not told that the row was
            // skipped.
            Log.e( "TabelaProdutos", e.getMessage() );
        }
    }

    /**
     * Follows inserirLinhaTag but with two differences. Values are stored under the tag name
     * exactly as written in the XML, not the lowercase column name. Empty numeric elements are not
     * turned into "0": <preco></preco> stores "", while a missing <preco> still gets 0 from the
     * defaults below. Prices still have their comma turned into a dot.
     */
    public static void inserirLinha( String xmlRecebido )
    {
        xmlRecebido = xmlRecebido.replace( "&", "e" );
        xmlRecebido = xmlRecebido.replace("'", " ");

        String nomeTag = "";
        String valorTag = "";

        try
        {
            cv.clear();

            xpp.setInput( new StringReader( xmlRecebido ) );

            int eventType = xpp.next();

            while ( eventType != XmlPullParser.END_DOCUMENT )
            {
                switch( eventType )
                {
                    case XmlPullParser.END_TAG:

                        nomeTag = xpp.getName();

                        if( nomeTag.equalsIgnoreCase("cod_produto")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("dig_verificador")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("des_produto")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("preco")) {
                            valorTag = valorTag.replace(",", ".");
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("marca")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("qtd_und_venda")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("qtd_und_compa")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("unidade")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("cod_promocao")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("pagina_catalogo")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("numero_foto")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("preco2")) {
                            valorTag = valorTag.replace(",", ".");
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("preco_desconto")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("flg_icone")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("cod_grupo")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("comissao_prod")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("peso")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("volume")) {
                            cv.put( nomeTag, valorTag );
                        }else if( nomeTag.equalsIgnoreCase("lancamento")) {
                            cv.put( nomeTag, valorTag );
                        }else {
                            // tags desconhecidas mantem o valor lido
                            break;
                        }

                        // Same reset as in inserirLinhaTag: an empty known element stores ""
                        // rather than inheriting the last text read.
                        valorTag = "";

                        break;

                    case XmlPullParser.TEXT:
                        valorTag = xpp.getText().trim();
                        break;
                }

                eventType = xpp.next();
            }

            if(!cv.containsKey("cod_produto"))
                cv.put("cod_produto", "");

            if(!cv.containsKey("dig_verificador"))
                cv.put("dig_verificador", "");

            if(!cv.containsKey("des_produto"))
                cv.put("des_produto", "");

            if(!cv.containsKey("preco"))
                cv.put("preco", 0);

            if(!cv.containsKey("marca"))
                cv.put("marca", "");

            if(!cv.containsKey("qtd_und_venda"))
                cv.put("qtd_und_venda", 0);

            if(!cv.containsKey("qtd_und_compa"))
                cv.put("qtd_und_compa", 0);

            if(!cv.containsKey("unidade"))
                cv.put("unidade", "");

            if(!cv.containsKey("cod_promocao"))
                cv.put("cod_promocao", "");

            if(!cv.containsKey("pagina_catalogo"))
                cv.put("pagina_catalogo", 0);

            if(!cv.containsKey("numero_foto"))
                cv.put("numero_foto", "");

            if(!cv.containsKey("preco2"))
                cv.put("preco2", 0);

            if(!cv.containsKey("preco_desconto"))
                cv.put("preco_desconto", 0);

            if(!cv.containsKey("flg_icone"))
                cv.put("flg_icone", 0);

            if(!cv.containsKey("cod_grupo"))
                cv.put("cod_grupo", "");

            if(!cv.containsKey("comissao_prod"))
                cv.put("comissao_prod", "");

            if(!cv.containsKey("peso"))
                cv.put("peso", "");

            if(!cv.containsKey("volume"))
                cv.put("volume", "");

            if(!cv.containsKey("lancamento"))
                cv.put("lancamento", "");

            // As in inserirLinhaTag, the columns from qtd_minima onward are absent from cv and
            // take the table's defaults.
            db.insert( NOME, null, cv );
        }
        catch( Exception e )
        {
            Log.e( "TabelaProdutos", e.getMessage() );
        }
    }

    /**
     * The probe SELECT names the lancamento column. When the column is missing, SQLite fails while
     * compiling the query, and the resulting SQLiteException, a subclass of
     * android.database.SQLException, lands in the catch, which runs ALTER_TABLE and writes a line
     * to the log file. When the column exists, the method only writes an info log, so calling it
     * again changes nothing.
     */
    public static void addColumnLancamento()
    {
        try
        {
            Cursor cursorCount = db.rawQuery("SELECT * from " + NOME + "  where lancamento = '' ", null);

            if(cursorCount != null){
                Log.i(TabelaSaldo.NOME, "Campo de lancamento já criado");
            }
            else
                LogUtil.writeFile( "Não criou o campo lancamento na a tabela " + NOME + " " );

        }
        catch( SQLException e )
        {
            // Adds lancamento with default '', so existing rows read as empty text rather than
            // NULL.
            db.execSQL( ALTER_TABLE );

            LogUtil.writeFile( "Criou o campo lancamento na a tabela " + NOME + " " );
        }
    }
    /**
     * Both columns are named in one probe; if the probe fails, both ALTERs run, qtd_minima first
     * and then vlm_encaixado.
     */
    public static void addColumnsQtdMinVlmEnc()
    {
        try
        {
            Cursor cursorCount = db.rawQuery("SELECT * from " + NOME + "  where qtd_minima = '' AND vlm_encaixado = ''", null);

            if(cursorCount != null){
                Log.i(TabelaSaldo.NOME, "Campo de qtd_minima e vlm_encaixado já criado");
            }
            else
                LogUtil.writeFile( "Não criou os campos qtd_minima e vlm_encaixado na a tabela " + NOME + " " );

        }
        catch( SQLException e )
        {
            db.execSQL( ADD_COL_QTDMIN );
            db.execSQL( ADD_COL_VLMENC );

            LogUtil.writeFile( "Criou o campo qtd_minima e vlm_encaixado na tabela " + NOME + " " );
        }
    }
    /**
     * Same probe-then-ALTER scheme for flg_esgotado, which existing rows receive as ''.
     */
    public static void addColumnFlg_Esgotado()
    {
        try
        {
            Cursor cursorCount = db.rawQuery("SELECT * from " + NOME + "  where flg_esgotado = '' ", null);

            if(cursorCount != null){
                Log.i(TabelaSaldo.NOME, "Campo de flg_esgotado já criado");
            }
            else
                LogUtil.writeFile( "Não criou o campo flg_esgotado na a tabela " + NOME + " " );

        }
        catch( SQLException e )
        {
            db.execSQL( ADD_COL_FLG_ESGOTADO );

            LogUtil.writeFile( "Criou o campo flg_esgotado na a tabela " + NOME + " " );
        }
    }

    /**
     * Same probe-then-ALTER scheme for qtd_maxima, which existing rows receive as 0.
     */
    public static void addColumnQtd_Maxima()
    {
        try
        {
            Cursor cursorCount = db.rawQuery("SELECT * from " + NOME + "  where qtd_maxima = '' ", null);

            if(cursorCount != null){
                Log.i(TabelaSaldo.NOME, "Campo de qtd_maxima já criado");
            }
            else
                LogUtil.writeFile( "Não criou o campo qtd_maxima na a tabela " + NOME + " " );

        }
        catch( SQLException e )
        {
            db.execSQL( ADD_COL_QTDMAXIMA );

            LogUtil.writeFile( "Criou o campo qtd_maxima na a tabela " + NOME + " " );
        }
    }

    /**
     * Same probe-then-ALTER scheme for flg_catalogo, which existing rows receive as ''.
     */
    public static void addColumnflg_catalogo()
    {
        try
        {
            Cursor cursorCount = db.rawQuery("SELECT * from " + NOME + "  where flg_catalogo = '' ", null);

            if(cursorCount != null){
                Log.i(TabelaSaldo.NOME, "Campo de flg_catalogo já criado");
            }
            else
                LogUtil.writeFile( "Não criou o campo flg_catalogo na a tabela " + NOME + " " );

        }
        catch( SQLException e )
        {
            db.execSQL( ADD_COL_FLG_CATALOGO );

            LogUtil.writeFile( "Criou o campo flg_catalogo na a tabela " + NOME + " " );
        }
    }

    /**
     * Same probe-then-ALTER scheme for max_perc_restricao, which existing rows receive as ''.
     */
    public static void addColumnfmax_perc_restricao()
    {
        try
        {
            Cursor cursorCount = db.rawQuery("SELECT * from " + NOME + "  where max_perc_restricao = '' ", null);

            if(cursorCount != null){
                Log.i(TabelaSaldo.NOME, "Campo de max_perc_restricao já criado");
            }
            else
                LogUtil.writeFile( "Não criou o campo flg_catalogo na a tabela " + NOME + " " );

        }
        catch( SQLException e )
        {
            // Runs ADD_COL_MAX_PERC_RESTRICAO only when the probe above raised SQLException.
            db.execSQL( ADD_COL_MAX_PERC_RESTRICAO );

            LogUtil.writeFile( "Criou o campo max_perc_restricao na a tabela " + NOME + " " );
        }
    }
}
