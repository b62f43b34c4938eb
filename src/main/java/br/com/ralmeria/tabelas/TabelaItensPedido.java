/*
 * Maps the ItensPedido SQLite table. It holds the schema strings and column upgrades, reads rows
 * into ContentValues, inserts and updates rows, exports rows as XML or as quoted parameter lists,
 * and imports one line at a time in fixed-width or XML form. Every method is static and works
 * through db, and the import methods also use cv and xpp; all three are static members reached
 * through Banco, so every call shares one connection, one value buffer and one parser. Reads
 * return each column as a string. Imports clear cv, fill it field by field, add defaults for
 * missing keys, then insert. The table must exist, through criar or checkTable, before the other
 * calls.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Instances add nothing beyond forwarding a Context to Banco. All behaviour lives in static
 * methods that use the inherited db, so db must already be set before any of them is called.
 */
public class TabelaItensPedido extends Banco {

    /**
     * Table name that the import methods pass to db.insert. The other methods spell "ItensPedido"
     * out literally, so renaming the table means editing those strings too.
     */
    public static String NOME = "ItensPedido";
    public static String TAG = "ItensPedido";
    /**
     * XML_NOME and XML_TAG both evaluate to "<ItensPedido>", the opening tag built from NOME and
     * TAG, which hold the same text.
     */
    public static String XML_NOME = "<"+NOME+">";
    public static String XML_TAG = "<"+TAG+">";

    /**
     * Used by limpar, which appends a space and a caller's clause. With an empty clause every row
     * is deleted.
     */
    public static String DELETE_ROWS = "DELETE FROM ItensPedido";
    /**
     * Removes the table together with its rows. After this, criar or checkTable must run before
     * any read or insert.
     */
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS ItensPedido";
    /**
     * Defines 21 columns, with cod as the autoincrement key. checkTable compares the stored schema
     * text against this exact string, so any edit here changes what checkTable returns for
     * existing databases. Columns declared real get REAL affinity, so a numeric text such as "1.5"
     * inserted into quantidade is stored as the number 1.5.
     */
    public static String CREATE_TABLE = "create table ItensPedido (cod integer primary key autoincrement, cod_pedido text, cod_produto text, quantidade real, vlr_desconto real, vlr_item real, unidade text, qtd_venda integer, qtd_compa integer, "
            + "pagina_catalogo integer, numero_foto text, marca text, vlr_item2 text, dig_verificador text, flg_exportado text, preco2 text, des_produto text, flg_catalogo text, max_perc_restricao text, sigla_item text, flg_esgotado text )";

    /**
     * Applied only by addColumnDesProduto after its probe query fails. Rows that already exist
     * read NULL in the new column, because this statement gives it no default.
     */
    public static String ALTER_TABLE = "ALTER TABLE ItensPedido ADD COLUMN des_produto text";
    public static String ALTER_TABLE_FLG_CATALOGO = "ALTER TABLE ItensPedido ADD COLUMN flg_catalogo text";
    public static String ALTER_TABLE_MAX_PERC_RESTRICAO = "ALTER TABLE ItensPedido ADD COLUMN max_perc_restricao text";
    /**
     * Unlike des_produto, flg_catalogo and max_perc_restricao, the sigla_item and flg_esgotado
     * columns are added with DEFAULT '', so rows that already exist read '' instead of NULL.
     */
    public static String ALTER_TABLE_SIGLA_ITEM = "ALTER TABLE ItensPedido ADD COLUMN sigla_item text DEFAULT ''";
    public static String ALTER_TABLE_FLG_ESGOTADO = "ALTER TABLE ItensPedido ADD COLUMN flg_esgotado text DEFAULT ''";


    /**
     * Only passes the context to Banco; no per-instance state is kept here.
     */
    public TabelaItensPedido(Context context) {
        super(context);

    }

    /**
     * Keys in content must be column names. If cod is left out, SQLite assigns the next
     * autoincrement id. SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
     */
    public static long insert(ContentValues content){
        return (int) db.insert("ItensPedido", null, content);
    }

    /**
     * content must hold "cod", which selects the row to change through the bound ? parameter;
     * every other key is written as a new column value. Returns the count of rows changed, which
     * is 0 when no row has that cod.
     */
    public static long update(ContentValues content){
        return db.update("ItensPedido", content, "cod = ?", new String[]{content.getAsString("cod")});
    }

    /**
     * where is pasted after the table name, so it must be empty or start with a clause such as
     * "where ..." or "order by ...". Example: listarTodos("where cod_pedido = '7'") runs SELECT *
     * from ItensPedido where cod_pedido = '7'.
     */
    public static ArrayList<ContentValues> listarTodos(String where){
        Cursor c = db.rawQuery("SELECT * from ItensPedido "+where, null);
        // moveToFirst returns false for an empty result, so an empty list is returned and the
        // cursor is closed before the loop.
        if (!c.moveToFirst()) {
            c.close();
            return new ArrayList<>();
        }
        int linhas = c.getCount();
        int colunas = c.getColumnCount();

        ArrayList<ContentValues> ret = new ArrayList<>();

        // After the last row, moveToNext leaves the position equal to the row count, which ends
        // the loop. For 3 rows the positions visited are 0, 1 and 2.
        while (c.getPosition() < linhas) {
            // A new ContentValues for each row keeps rows separate. listar and listarWhere reuse a
            // single one instead.
            ContentValues content = new ContentValues();
            for (int i = 0; i < colunas; i++) {
                // Every column is read with getString, so numbers come back as text. A REAL 2.5 in
                // quantidade arrives as "2.5", and a NULL arrives as a null value under its key.
                content.put(c.getColumnName(i), c.getString(i));
            }
            ret.add(content);
            c.moveToNext();
        }
        c.close();
        return ret;
    }
    /**
     * Returns every row of the table, in whatever order SQLite yields without an order clause.
     */
    public static ArrayList<ContentValues> listarTodos(){
        return listarTodos("");
    }

    /**
     * Packs all 21 columns, cod included, into one ContentValues. quantidade, vlr_desconto and
     * vlr_item are stored as Double, qtd_venda, qtd_compa and pagina_catalogo as Integer, and the
     * rest as String.
     */
    public static ContentValues getContentValue(int cod,String cod_pedido,String cod_produto,double quantidade,double vlr_desconto,double vlr_item,String unidade,int qtd_venda,int qtd_compa,int pagina_catalogo,String numero_foto,String marca,String vlr_item2,String dig_verificador,String flg_exportado,String preco2,String des_produto, String flg_catalogo, String max_perc_restricao, String sigla_item, String flg_esgotado){
        ContentValues ret = new ContentValues();
        // Because cod is always set here, passing this bundle to insert writes that id explicitly
        // instead of letting autoincrement choose it, and update uses it to find the row.
        ret.put("cod", cod);
        ret.put("cod_pedido",cod_pedido);
        ret.put("cod_produto",cod_produto);
        ret.put("quantidade",quantidade);
        ret.put("vlr_desconto",vlr_desconto);
        ret.put("vlr_item",vlr_item);
        ret.put("unidade",unidade);
        ret.put("qtd_venda", qtd_venda);
        ret.put("qtd_compa", qtd_compa);
        ret.put("pagina_catalogo", pagina_catalogo);
        ret.put("numero_foto",numero_foto);
        ret.put("marca",marca);
        ret.put("vlr_item2",vlr_item2);
        ret.put("dig_verificador",dig_verificador);
        ret.put("flg_exportado",flg_exportado);
        ret.put("preco2",preco2);
        ret.put("des_produto",des_produto);
        ret.put("flg_catalogo", flg_catalogo);
        ret.put("max_perc_restricao", max_perc_restricao);
        ret.put("sigla_item",sigla_item);
        ret.put("flg_esgotado",flg_esgotado);
        return ret;
    }

    /**
     * Looks up one row by its key and returns null when no row matches. cod is bound as a ?
     * parameter, so its text never becomes part of the SQL.
     */
    public static ContentValues listar(String cod){
        Cursor c = db.rawQuery("SELECT * from ItensPedido where cod = ?", new String[]{cod});
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        int linhas = c.getCount();
        int colunas = c.getColumnCount();
        ContentValues ret = new ContentValues();

        // cod is the primary key, so at most one row matches and the loop fills ret once.
        while (c.getPosition() < linhas) {
            for (int i = 0; i < colunas; i++) {
                ret.put(c.getColumnName(i), c.getString(i));
            }
            c.moveToNext();
        }
        c.close();
        return ret;
    }

    /**
     * Same pasted clause as listarTodos. All rows are written into the single ret, so when several
     * rows match, each row overwrites the same keys and the result carries the last row's values.
     */
    public static ContentValues listarWhere(String where){
        Cursor c = db.rawQuery("SELECT * from ItensPedido "+where, null);
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        int linhas = c.getCount();
        int colunas = c.getColumnCount();
        ContentValues ret = new ContentValues();

        while (c.getPosition() < linhas) {
            for (int i = 0; i < colunas; i++) {
                ret.put(c.getColumnName(i), c.getString(i));
            }
            c.moveToNext();
        }
        c.close();
        return ret;
    }

    /**
     * Writes one <itenspedido> element per row, containing every column of the result set in
     * cursor order. Unlike the other exporters, this one does not use a fixed field list.
     */
    public static void exportar(FileWriter writer , String condicao){
        try {
            String nomeTag = "itenspedido";
            Cursor c = db.rawQuery("SELECT * from ItensPedido "+condicao, null);
            if (!c.moveToFirst()) {
                c.close();
                return;
            }
            int linhas = c.getCount();
            int colunas = c.getColumnCount();

            while (c.getPosition() < linhas) {
                writer.write("<"+nomeTag+">");
                for (int i = 0; i < colunas; i++) {
                    // Element names are the column names in lower case. Values are written exactly
                    // as read, with no escaping or trimming.
                    writer.write("<"+c.getColumnName(i).toLowerCase()+">");

                    String s = c.getString(i);
                    // A NULL column becomes an empty element such as <marca></marca>.
                    if(s == null){
                        s="";
                    }
                    writer.write(s);

                    writer.write("</"+c.getColumnName(i).toLowerCase()+">");
                }
                // Each row ends with CRLF, so the output has one record per line.
                writer.write("</"+nomeTag+">\r\n");
                c.moveToNext();
            }
            c.close();

        } catch (IOException e) {
            // An IOException stops the export quietly. Elements already written remain in writer,
            // and the method gives no result to show the failure.
            return ;
        }

    }

    /**
     * Builds one <ItensPedido> element per row with a fixed set of 15 child fields, from
     * cod_pedido to preco2. cod, des_produto, flg_catalogo, max_perc_restricao, sigla_item and
     * flg_esgotado are never written. Returns false when no rows match or the write fails, and
     * true otherwise.
     */
    public static boolean exportarTag(FileWriter writer,String condicao){
        try {


            Cursor c = db.rawQuery("SELECT * from ItensPedido "+condicao, null);
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            // Logged at error level on every call that finds rows, not only on failure.
            Log.e("exportar nomeTag ","ItensPedido");
            String nomeTag = "ItensPedido";
            int linhas = c.getCount();
            // The whole document is built in memory and passed to writer in a single write, so a
            // write failure leaves either all of it or whatever the writer accepted, never a
            // partial row built here.
            String xml = "";

            while (c.getPosition() < linhas) {
                xml += "<"+nomeTag+">";


                // getColumnIndex returns -1 when the result set has no such column. The field is
                // then written as an empty element, so the record still has all 15 children in the
                // same order.
                if(c.getColumnIndex("cod_pedido") == -1) {
                    xml += "<cod_pedido></cod_pedido>";
                } else {
                    String valor = c.getString(c.getColumnIndex("cod_pedido"));
                    if(valor == null){
                        xml += "<cod_pedido></cod_pedido>";
                    } else {
                        // Text is trimmed, apostrophes become spaces, Ç and ç lose the cedilla,
                        // and &, > and < become entities. & is replaced first so that the & inside
                        // &gt; and &lt; is not turned into &amp;gt;. Example: " A&B<1 " becomes
                        // <cod_pedido>A&amp;B&lt;1</cod_pedido>.
                        xml += "<cod_pedido>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</cod_pedido>";
                    }
                }

                if(c.getColumnIndex("cod_produto") == -1) {
                    xml += "<cod_produto></cod_produto>";
                } else {
                    String valor = c.getString(c.getColumnIndex("cod_produto"));
                    if(valor == null){
                        xml += "<cod_produto></cod_produto>";
                    } else {
                        xml += "<cod_produto>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</cod_produto>";
                    }
                }

                // Numeric fields fall back to 0 when the column is absent, NULL or empty.
                // Otherwise the stored text is written unescaped, for example a REAL 2.5 as
                // <quantidade>2.5</quantidade>.
                if(c.getColumnIndex("quantidade") == -1) {
                    xml += "<quantidade>0</quantidade>";
                } else {
                            String valor = c.getString(c.getColumnIndex("quantidade"));
                            if (valor != null && !valor.equals("")) {
                                xml += "<quantidade>" + valor + "</quantidade>";
                            } else {
                                xml += "<quantidade>0</quantidade>";
                            }
                        }

                if(c.getColumnIndex("vlr_desconto") == -1) {
                    xml += "<vlr_desconto>0</vlr_desconto>";
                } else {
                            String valor = c.getString(c.getColumnIndex("vlr_desconto"));
                            if (valor != null && !valor.equals("")) {
                                xml += "<vlr_desconto>" + valor + "</vlr_desconto>";
                            } else {
                                xml += "<vlr_desconto>0</vlr_desconto>";
                            }
                        }

                if(c.getColumnIndex("vlr_item") == -1) {
                    xml += "<vlr_item>0</vlr_item>";
                } else {
                            String valor = c.getString(c.getColumnIndex("vlr_item"));
                            if (valor != null && !valor.equals("")) {
                                xml += "<vlr_item>" + valor + "</vlr_item>";
                            } else {
                                xml += "<vlr_item>0</vlr_item>";
                            }
                        }

                // unidade is handled like the numeric fields but falls back to an empty element
                // instead of 0, and its text is neither trimmed nor escaped.
                if(c.getColumnIndex("unidade") == -1) {
                    xml += "<unidade></unidade>";
                } else {
                    String valor = c.getString(c.getColumnIndex("unidade"));
                    if (valor != null && !valor.equals("")) {
                        xml += "<unidade>" + valor + "</unidade>";
                    } else {
                        xml += "<unidade></unidade>";
                    }
                }

                if(c.getColumnIndex("qtd_venda") == -1) {
                    xml += "<qtd_venda>0</qtd_venda>";
                } else {
                            String valor = c.getString(c.getColumnIndex("qtd_venda"));
                            if (valor != null && !valor.equals("")) {
                                xml += "<qtd_venda>" + valor + "</qtd_venda>";
                            } else {
                                xml += "<qtd_venda>0</qtd_venda>";
                            }
                        }

                if(c.getColumnIndex("qtd_compa") == -1) {
                    xml += "<qtd_compa>0</qtd_compa>";
                } else {
                            String valor = c.getString(c.getColumnIndex("qtd_compa"));
                            if (valor != null && !valor.equals("")) {
                                xml += "<qtd_compa>" + valor + "</qtd_compa>";
                            } else {
                                xml += "<qtd_compa>0</qtd_compa>";
                            }
                        }

                if(c.getColumnIndex("pagina_catalogo") == -1) {
                    xml += "<pagina_catalogo>0</pagina_catalogo>";
                } else {
                            String valor = c.getString(c.getColumnIndex("pagina_catalogo"));
                            if (valor != null && !valor.equals("")) {
                                xml += "<pagina_catalogo>" + valor + "</pagina_catalogo>";
                            } else {
                                xml += "<pagina_catalogo>0</pagina_catalogo>";
                            }
                        }

                // numero_foto through preco2 get the same trimming and escaping as cod_pedido.
                // Only a NULL becomes an empty element, because an empty string passes through the
                // chain unchanged.
                if(c.getColumnIndex("numero_foto") == -1){
                    xml += "<numero_foto></numero_foto>";
                } else {

                            String valor = c.getString(c.getColumnIndex("numero_foto"));
                            if (valor == null) {
                                xml += "<numero_foto></numero_foto>";
                            } else {
                                xml += "<numero_foto>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</numero_foto>";
                            }
                        }

                if(c.getColumnIndex("marca") == -1){
                    xml += "<marca></marca>";
                } else {
                            String valor = c.getString(c.getColumnIndex("marca"));
                            if (valor == null) {
                                xml += "<marca></marca>";
                            } else {
                                xml += "<marca>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</marca>";
                            }
                        }

                if(c.getColumnIndex("vlr_item2") == -1){
                    xml += "<vlr_item2></vlr_item2>";
                } else {
                            String valor = c.getString(c.getColumnIndex("vlr_item2"));
                            if (valor == null) {
                                xml += "<vlr_item2></vlr_item2>";
                            } else {
                                xml += "<vlr_item2>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</vlr_item2>";
                            }
                        }

                if(c.getColumnIndex("dig_verificador") == -1){
                    xml += "<dig_verificador></dig_verificador>";
                } else {
                            String valor = c.getString(c.getColumnIndex("dig_verificador"));
                            if (valor == null) {
                                xml += "<dig_verificador></dig_verificador>";
                            } else {
                                xml += "<dig_verificador>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</dig_verificador>";
                            }
                        }

                if(c.getColumnIndex("flg_exportado") == -1){
                    xml += "<flg_exportado></flg_exportado>";
                } else {
                            String valor = c.getString(c.getColumnIndex("flg_exportado"));
                            if (valor == null) {
                                xml += "<flg_exportado></flg_exportado>";
                            } else {
                                xml += "<flg_exportado>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</flg_exportado>";
                            }
                        }

                // preco2 is the last of the 15 exported fields. Adding one of the later columns to
                // the export means adding a block before the closing tag in all three fixed-field
                // exporters.
                if(c.getColumnIndex("preco2") == -1){
                    xml += "<preco2></preco2>";
                } else {
                            String valor = c.getString(c.getColumnIndex("preco2"));
                            if (valor == null) {
                                xml += "<preco2></preco2>";
                            } else {
                                xml += "<preco2>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</preco2>";
                            }
                        }

                // Each record ends with the closing wrapper tag and CRLF.
                xml +=   "</"+nomeTag+">\r\n";
                c.moveToNext();

            }
            // The single write of the accumulated text. Everything before this point only reads
            // the cursor and concatenates strings.
            writer.write(xml);

            c.close();


        } catch (IOException e) {

            // Reached only when the write throws. The cursor stays open on this path, and the
            // caller sees the same false as for an empty result.
            return false;
        }
        return true;
    }


    /**
     * Produces the same output as exportarTag, but wraps each record in the caller's nomeTag. The
     * log line still says ItensPedido.
     */
    public static boolean exportar(FileWriter writer, String nomeTag ,String condicao){
        try {
            Cursor c = db.rawQuery("SELECT * from ItensPedido "+condicao, null);
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            Log.e("exportar nomeTag ","ItensPedido");
            int linhas = c.getCount();
            String xml = "";

            while (c.getPosition() < linhas) {
                // nomeTag is inserted as given, without escaping, so it must already be a valid
                // element name.
                xml += "<"+nomeTag+">";


                if(c.getColumnIndex("cod_pedido") == -1) {
                    xml += "<cod_pedido></cod_pedido>";
                } else {
                    String valor = c.getString(c.getColumnIndex("cod_pedido"));
                    if(valor == null){
                        xml += "<cod_pedido></cod_pedido>";
                    } else {
                        // Same escape chain and order as in exportarTag. Only NULL or an absent
                        // column yields an empty element.
                        xml += "<cod_pedido>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</cod_pedido>";
                    }
                }

                if(c.getColumnIndex("cod_produto") == -1) {
                    xml += "<cod_produto></cod_produto>";
                } else {
                    String valor = c.getString(c.getColumnIndex("cod_produto"));
                    if(valor == null){
                        xml += "<cod_produto></cod_produto>";
                    } else {
                        xml += "<cod_produto>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</cod_produto>";
                    }
                }

                // Absent, NULL or empty numeric values become 0. Other values are copied as read.
                if(c.getColumnIndex("quantidade") == -1) {
                    xml += "<quantidade>0</quantidade>";
                } else {
                    String valor = c.getString(c.getColumnIndex("quantidade"));
                    if (valor != null && !valor.equals("")) {
                        xml += "<quantidade>" + valor + "</quantidade>";
                    } else {
                        xml += "<quantidade>0</quantidade>";
                    }
                }

                if(c.getColumnIndex("vlr_desconto") == -1) {
                    xml += "<vlr_desconto>0</vlr_desconto>";
                } else {
                    String valor = c.getString(c.getColumnIndex("vlr_desconto"));
                    if (valor != null && !valor.equals("")) {
                        xml += "<vlr_desconto>" + valor + "</vlr_desconto>";
                    } else {
                        xml += "<vlr_desconto>0</vlr_desconto>";
                    }
                }

                if(c.getColumnIndex("vlr_item") == -1) {
                    xml += "<vlr_item>0</vlr_item>";
                } else {
                    String valor = c.getString(c.getColumnIndex("vlr_item"));
                    if (valor != null && !valor.equals("")) {
                        xml += "<vlr_item>" + valor + "</vlr_item>";
                    } else {
                        xml += "<vlr_item>0</vlr_item>";
                    }
                }

                // unidade keeps its raw text here as well; only an absent column, NULL or empty
                // value becomes an empty element.
                if(c.getColumnIndex("unidade") == -1) {
                    xml += "<unidade></unidade>";
                } else {
                    String valor = c.getString(c.getColumnIndex("unidade"));
                    if (valor != null && !valor.equals("")) {
                        xml += "<unidade>" + valor + "</unidade>";
                    } else {
                        xml += "<unidade></unidade>";
                    }
                }

                if(c.getColumnIndex("qtd_venda") == -1) {
                    xml += "<qtd_venda>0</qtd_venda>";
                } else {
                    String valor = c.getString(c.getColumnIndex("qtd_venda"));
                    if (valor != null && !valor.equals("")) {
                        xml += "<qtd_venda>" + valor + "</qtd_venda>";
                    } else {
                        xml += "<qtd_venda>0</qtd_venda>";
                    }
                }

                if(c.getColumnIndex("qtd_compa") == -1) {
                    xml += "<qtd_compa>0</qtd_compa>";
                } else {
                    String valor = c.getString(c.getColumnIndex("qtd_compa"));
                    if (valor != null && !valor.equals("")) {
                        xml += "<qtd_compa>" + valor + "</qtd_compa>";
                    } else {
                        xml += "<qtd_compa>0</qtd_compa>";
                    }
                }

                if(c.getColumnIndex("pagina_catalogo") == -1) {
                    xml += "<pagina_catalogo>0</pagina_catalogo>";
                } else {
                    String valor = c.getString(c.getColumnIndex("pagina_catalogo"));
                    if (valor != null && !valor.equals("")) {
                        xml += "<pagina_catalogo>" + valor + "</pagina_catalogo>";
                    } else {
                        xml += "<pagina_catalogo>0</pagina_catalogo>";
                    }
                }

                if(c.getColumnIndex("numero_foto") == -1){
                    xml += "<numero_foto></numero_foto>";
                } else {
                    String valor = c.getString(c.getColumnIndex("numero_foto"));
                    if (valor == null) {
                        xml += "<numero_foto></numero_foto>";
                    } else {
                        xml += "<numero_foto>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</numero_foto>";
                    }
                }

                if(c.getColumnIndex("marca") == -1){
                    xml += "<marca></marca>";
                } else {
                    String valor = c.getString(c.getColumnIndex("marca"));
                    if (valor == null) {
                        xml += "<marca></marca>";
                    } else {
                        xml += "<marca>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</marca>";
                    }
                }

                if(c.getColumnIndex("vlr_item2") == -1){
                    xml += "<vlr_item2></vlr_item2>";
                } else {
                    String valor = c.getString(c.getColumnIndex("vlr_item2"));
                    if (valor == null) {
                        xml += "<vlr_item2></vlr_item2>";
                    } else {
                        xml += "<vlr_item2>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</vlr_item2>";
                    }
                }

                if(c.getColumnIndex("dig_verificador") == -1){
                    xml += "<dig_verificador></dig_verificador>";
                } else {
                    String valor = c.getString(c.getColumnIndex("dig_verificador"));
                    if (valor == null) {
                        xml += "<dig_verificador></dig_verificador>";
                    } else {
                        xml += "<dig_verificador>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</dig_verificador>";
                    }
                }

                if(c.getColumnIndex("flg_exportado") == -1){
                    xml += "<flg_exportado></flg_exportado>";
                } else {
                    String valor = c.getString(c.getColumnIndex("flg_exportado"));
                    if (valor == null) {
                        xml += "<flg_exportado></flg_exportado>";
                    } else {
                        xml += "<flg_exportado>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</flg_exportado>";
                    }
                }

                if(c.getColumnIndex("preco2") == -1){
                    xml += "<preco2></preco2>";
                } else {
                    String valor = c.getString(c.getColumnIndex("preco2"));
                    if (valor == null) {
                        xml += "<preco2></preco2>";
                    } else {
                        xml += "<preco2>" + valor.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;") + "</preco2>";
                    }
                }

                // Closes the caller-named wrapper and ends the line with CRLF.
                xml +=   "</"+nomeTag+">\r\n";
                c.moveToNext();

            }
            // One write for all rows. If it throws, the catch below returns false.
            writer.write(xml);

            c.close();


        } catch (IOException e) {

            return false;
        }
        return true;

    }


    /**
     * Writes each row as <nomeTag><PARAMETROS>…</PARAMETROS></nomeTag>, where the body is a
     * comma-separated list of the same 15 fields in the same order as the XML exporters. Text
     * fields are wrapped in single quotes and numeric fields are left bare.
     */
    public static boolean exportarStoredProcedure(FileWriter writer, String nomeTag ,String condicao){
        try {
            Cursor c = db.rawQuery("SELECT * from ItensPedido "+condicao, null);
            if (!c.moveToFirst()) {
                c.close();
                return false;
            }
            Log.e("exportarStoredProcedure","ItensPedido");
            int linhas = c.getCount();
            String xml = "";

            while (c.getPosition() < linhas) {
                // Example row: cod_pedido 12, cod_produto A7, quantidade 2.0, other numbers NULL
                // and other texts NULL gives the body
                // '12','A7',2.0,0,0,'',0,0,0,'','','','','',''.
                xml += "<"+nomeTag+"><PARAMETROS>";

                if(c.getColumnIndex("cod_pedido") == -1) {
                    // An absent or NULL text column becomes '' so the comma-separated positions
                    // stay fixed.
                    xml += "'',";
                } else {
                    String valor = c.getString(c.getColumnIndex("cod_pedido"));
                    if(valor == null){
                        xml += "'',";
                    } else {
                        // Apostrophes inside the value become spaces, so a value cannot end its
                        // own quotes early: O'Neil becomes 'O Neil'. The other replacements match
                        // the XML exporters.
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
                    }
                }

                if(c.getColumnIndex("cod_produto") == -1) {
                    xml += "'',";
                } else {
                    String valor = c.getString(c.getColumnIndex("cod_produto"));
                    if(valor == null){
                        xml += "'',";
                    } else {
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
                    }
                }

                // Numeric fields write 0 when the column is absent, NULL or empty. Otherwise the
                // stored text is written without quotes or escaping.
                if(c.getColumnIndex("quantidade") == -1) {
                    xml += 0+",";
                } else {
                    String valor = c.getString(c.getColumnIndex("quantidade"));
                    if (valor == null) {
                        xml += 0+",";
                    } else {
                        if(valor.equals("")){
                            xml += 0+",";
                        } else
                        {
                            xml += valor+",";
                        }
                    }
                }

                if(c.getColumnIndex("vlr_desconto") == -1) {
                    xml += 0+",";
                } else {
                    String valor = c.getString(c.getColumnIndex("vlr_desconto"));
                    if (valor == null) {
                        xml += 0 + ",";
                    } else {
                        if (valor.equals("")) {
                            xml += 0 + ",";
                        } else {
                            xml += valor + ",";
                        }
                    }
                }

                if(c.getColumnIndex("vlr_item") == -1) {
                    xml += 0+",";
                } else {
                    String valor = c.getString(c.getColumnIndex("vlr_item"));
                    if (valor == null) {
                        xml += 0 + ",";
                    } else {
                        if (valor.equals("")) {
                            xml += 0 + ",";
                        } else {
                            xml += valor + ",";
                        }
                    }
                }

                // Unlike in the XML exporters, unidade is quoted, trimmed and escaped here like
                // the other text fields.
                if(c.getColumnIndex("unidade") == -1) {
                    xml += "'',";
                } else {
                    String valor = c.getString(c.getColumnIndex("unidade"));
                    if(valor == null){
                        xml += "'',";
                    } else {
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
                    }
                }

                if(c.getColumnIndex("qtd_venda") == -1) {
                    xml += 0+",";
                } else {
                    String valor = c.getString(c.getColumnIndex("qtd_venda"));
                    if (valor == null) {
                        xml += 0 + ",";
                    } else {
                        if (valor.equals("")) {
                            xml += 0 + ",";
                        } else {
                            xml += valor + ",";
                        }
                    }
                }

                if(c.getColumnIndex("qtd_compa") == -1) {
                    xml += 0+",";
                } else {
                    String valor = c.getString(c.getColumnIndex("qtd_compa"));
                    if (valor == null) {
                        xml += 0 + ",";
                    } else {
                        if (valor.equals("")) {
                            xml += 0 + ",";
                        } else {
                            xml += valor + ",";
                        }
                    }
                }

                if(c.getColumnIndex("pagina_catalogo") == -1) {
                    xml += 0+",";
                } else {
                    String valor = c.getString(c.getColumnIndex("pagina_catalogo"));
                    if (valor == null) {
                        xml += 0+",";
                    } else {
                        if(valor.equals("")){
                            xml += 0+",";
                        } else
                        {
                            xml += valor+",";
                        }
                    }
                }

                if(c.getColumnIndex("numero_foto") == -1){
                    xml += "'',";
                } else {
                    String valor = c.getString(c.getColumnIndex("numero_foto"));
                    if(valor == null){
                        xml += "'',";
                    } else {
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
                    }
                }

                if(c.getColumnIndex("marca") == -1){
                    xml += "'',";
                } else {
                    String valor = c.getString(c.getColumnIndex("marca"));
                    if(valor == null){
                        xml += "'',";
                    } else {
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
                    }
                }

                if(c.getColumnIndex("vlr_item2") == -1){
                    xml += "'',";
                } else {
                    String valor = c.getString(c.getColumnIndex("vlr_item2"));
                    if(valor == null){
                        xml += "'',";
                    } else {
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
                    }
                }

                if(c.getColumnIndex("dig_verificador") == -1){
                    xml += "'',";
                } else {
                    String valor = c.getString(c.getColumnIndex("dig_verificador"));
                    if(valor == null){
                        xml += "'',";
                    } else {
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
                    }
                }

                if(c.getColumnIndex("flg_exportado") == -1){
                    xml += "'',";
                } else {
                    String valor = c.getString(c.getColumnIndex("flg_exportado"));
                    if(valor == null){
                        xml += "'',";
                    } else {
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
                    }
                }

                // preco2 is written without a trailing comma, so each row holds 15 values
                // separated by 14 commas.
                if(c.getColumnIndex("preco2") == -1){
                    xml += "''";
                } else {
                    String valor = c.getString(c.getColumnIndex("preco2"));
                    if(valor == null){
                        xml += "''";
                    } else {
                        xml += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    }
                }

                // Closes both the parameter list and the caller's wrapper, followed by CRLF.
                xml +=   "</PARAMETROS></"+nomeTag+">\r\n";
                c.moveToNext();

            }
            writer.write(xml);

            c.close();


        } catch (IOException e) {

            return false;
        }
        return true;

    }

    /**
     * Deletes every row and keeps the table and its schema.
     */
    public static void limpar(){
        limpar("");
    }

    /**
     * where is appended after a space, for example "where cod_pedido = '10'" runs DELETE FROM
     * ItensPedido where cod_pedido = '10'. execSQL throws on invalid SQL, and nothing here catches
     * it.
     */
    public static void limpar(String where){

        db.execSQL(DELETE_ROWS+" "+where);

    }

    /**
     * Drops the table. Any later read, insert or addColumn call fails until criar or checkTable
     * recreates it.
     */
    public static void apagar(){

        db.execSQL(DELETE_TABLE);

    }

    /**
     * Runs CREATE TABLE without IF NOT EXISTS, so execSQL throws when the table already exists.
     * checkTable creates it only when it is missing.
     */
    public static void criar() {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table if sqlite_master has no entry named ItensPedido, then reports whether the
     * stored schema text equals CREATE_TABLE.
     */
    public static boolean checkTable(){
        Cursor c = db.rawQuery("select sql from sqlite_master where name = 'ItensPedido'", null);
        // A count of 0 means no schema entry exists, so the table is created and the query is
        // repeated to read the new entry.
        if(c.getCount() == 0){
            db.execSQL(CREATE_TABLE);
            c = db.rawQuery("select sql from sqlite_master where name = 'ItensPedido'", null);
        }
        c.moveToFirst();
        // Column 0 is the sql text SQLite kept for the CREATE statement.
        String ret = c.getString(0);
        c.close();
        // The comparison ignores case but is otherwise exact, so any other difference in spacing
        // or column list makes this false.
        return (CREATE_TABLE.equalsIgnoreCase(ret));
    }

    // Reads a fixed-width record: each field takes a fixed number of characters in sequence
    public static void inserirLinhaFixo(String xml, int retirarInicio){
        // Both replacements swap one character for one character, so every field offset below
        // stays the same. Example: "A&B'" becomes "AeB " with the same length.
        xml = xml.replace("&", "e");
        xml = xml.replace("'"," ");

        // cv is shared static state, so it is cleared first to keep values left from an earlier
        // call out of this insert. Two imports must not run at the same time.
        cv.clear();

        // The first retirarInicio characters are skipped. The value must not exceed the line
        // length, or substring throws StringIndexOutOfBoundsException.
        String fixo = xml.substring(retirarInicio);

        // These locals only serve as empty prefixes in the short-record branches, so those
        // branches store just the trimmed remainder.
        String cod_pedido = "";
        String cod_produto = "";
        String quantidade = "";
        String vlr_desconto = "";
        String vlr_item = "";
        String unidade = "";
        String qtd_venda = "";
        String qtd_compa = "";
        String pagina_catalogo = "";
        String numero_foto = "";
        String marca = "";
        String vlr_item2 = "";
        String dig_verificador = "";
        String flg_exportado = "";
        String preco2 = "";
        String des_produto = "";
        String flg_catalogo = "";
        String max_perc_restricao = "";
        String sigla_item = "";
        String flg_esgotado = "";

        // Field widths in order: 6, 5, 7, 5, 15, 4, 5, 5, 5, 7, 15, 15, 1, 1, 10, 44, 1, 2, 4, 1,
        // which total 158 characters. Each full field is cut off the front of fixo, trimmed and
        // stored.
        if(fixo.length() >= 6) {
            String s = fixo.substring(0, 6).trim();
            cv.put("cod_pedido", s);
            fixo = fixo.substring(6);
        } else {
            // When fewer characters remain than the field's width, the field gets the trimmed
            // remainder. fixo is then emptied, so every later field is stored as "".
            cv.put("cod_pedido", cod_pedido+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 5) {
            String s = fixo.substring(0, 5).trim();
            cv.put("cod_produto", s);
            fixo = fixo.substring(5);
        } else {
            cv.put("cod_produto", cod_produto+fixo.trim());
            fixo = "";
        }
        // quantidade takes 7 characters at offset 11. A decimal comma becomes a point and a blank
        // field becomes "0". Example: "  1,500" becomes "1.500", stored as REAL 1.5.
        if(fixo.length() >= 7) {
            String s = fixo.substring(0, 7).trim().replace(",",".");
            if(s.length() ==0) s = "0";
            cv.put("quantidade", s);
            fixo = fixo.substring(7);
        } else {
            quantidade.replace(",",".").length();
            // In this short-record branch the remainder is stored as read: a comma is not
            // converted and a blank value stays "" instead of "0".
            cv.put("quantidade", quantidade+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 5) {
            String s = fixo.substring(0, 5).trim().replace(",",".");
            if(s.length() ==0) s = "0";
            cv.put("vlr_desconto", s);
            fixo = fixo.substring(5);
        } else {
            vlr_desconto.replace(",",".").length();
            cv.put("vlr_desconto", vlr_desconto+fixo.trim());
            fixo = "";
        }
        // vlr_item is the widest numeric field, 15 characters at offset 23, with the same comma
        // and blank handling as quantidade.
        if(fixo.length() >= 15) {
            String s = fixo.substring(0, 15).trim().replace(",",".");
            if(s.length() ==0) s = "0";
            cv.put("vlr_item", s);
            fixo = fixo.substring(15);
        } else {
            vlr_item.replace(",",".").length();
            cv.put("vlr_item", vlr_item+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 4) {
            String s = fixo.substring(0, 4).trim();
            cv.put("unidade", s);
            fixo = fixo.substring(4);
        } else {
            cv.put("unidade", unidade+fixo.trim());
            fixo = "";
        }
        // qtd_venda, qtd_compa and pagina_catalogo take 5 characters each, at offsets 42, 47 and
        // 52. Blank becomes "0", but commas are kept.
        if(fixo.length() >= 5) {
            String s = fixo.substring(0, 5).trim();
            if(s.length() ==0) s = "0";
            cv.put("qtd_venda", s);
            fixo = fixo.substring(5);
        } else {
            cv.put("qtd_venda", qtd_venda+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 5) {
            String s = fixo.substring(0, 5).trim();
            if(s.length() ==0) s = "0";
            cv.put("qtd_compa", s);
            fixo = fixo.substring(5);
        } else {
            cv.put("qtd_compa", qtd_compa+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 5) {
            String s = fixo.substring(0, 5).trim();
            if(s.length() ==0) s = "0";
            cv.put("pagina_catalogo", s);
            fixo = fixo.substring(5);
        } else {
            cv.put("pagina_catalogo", pagina_catalogo+fixo.trim());
            fixo = "";
        }
        // numero_foto takes 7 characters at offset 57, followed by marca and vlr_item2 with 15
        // characters each. These text fields are trimmed only.
        if(fixo.length() >= 7) {
            String s = fixo.substring(0, 7).trim();
            cv.put("numero_foto", s);
            fixo = fixo.substring(7);
        } else {
            cv.put("numero_foto", numero_foto+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 15) {
            String s = fixo.substring(0, 15).trim();
            cv.put("marca", s);
            fixo = fixo.substring(15);
        } else {
            cv.put("marca", marca+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 15) {
            String s = fixo.substring(0, 15).trim();
            cv.put("vlr_item2", s);
            fixo = fixo.substring(15);
        } else {
            cv.put("vlr_item2", vlr_item2+fixo.trim());
            fixo = "";
        }
        // dig_verificador and flg_exportado are one character each, at offsets 94 and 95. A space
        // there trims to "".
        if(fixo.length() >= 1) {
            String s = fixo.substring(0, 1).trim();
            cv.put("dig_verificador", s);
            fixo = fixo.substring(1);
        } else {
            cv.put("dig_verificador", dig_verificador+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 1) {
            String s = fixo.substring(0, 1).trim();
            cv.put("flg_exportado", s);
            fixo = fixo.substring(1);
        } else {
            cv.put("flg_exportado", flg_exportado+fixo.trim());
            fixo = "";
        }
        // preco2 takes 10 characters at offset 96 and is kept as text.
        if(fixo.length() >= 10) {
            String s = fixo.substring(0, 10).trim();
            cv.put("preco2", s);
            fixo = fixo.substring(10);
        } else {
            cv.put("preco2", preco2+fixo.trim());
            fixo = "";
        }
        // des_produto takes 44 characters at offset 106. The XML imports never fill it, so only
        // this fixed-width path sets it.
        if(fixo.length() >= 44) {
            String s = fixo.substring(0, 44).trim();
            cv.put("des_produto", s);
            fixo = fixo.substring(44);
        } else {
            cv.put("des_produto", des_produto+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 1) {
            String s = fixo.substring(0, 1).trim();
            cv.put("flg_catalogo", s);
            fixo = fixo.substring(1);
        } else {
            cv.put("flg_catalogo", flg_catalogo+fixo.trim());
            fixo = "";
        }
        // max_perc_restricao takes 2 characters at offset 151 and sigla_item 4 at offset 153.
        if(fixo.length() >= 2) {
            String s = fixo.substring(0, 2).trim();
            cv.put("max_perc_restricao", s);
            fixo = fixo.substring(2);
        } else {
            cv.put("max_perc_restricao", max_perc_restricao+fixo.trim());
            fixo = "";
        }
        if(fixo.length() >= 4) {
            String s = fixo.substring(0, 4).trim();
            cv.put("sigla_item", s);
            fixo = fixo.substring(4);
        } else {
            cv.put("sigla_item", sigla_item+fixo.trim());
            fixo = "";
        }
        // flg_esgotado is the last character, offset 157. A line of exactly 158 characters after
        // the skipped prefix fills every field, and any extra characters are ignored.
        if(fixo.length() >= 1) {
            String s = fixo.substring(0, 1).trim();
            cv.put("flg_esgotado", s);
            fixo = fixo.substring(1);
        } else {
            cv.put("flg_esgotado", flg_esgotado+fixo.trim());
            fixo = "";
        }

        // cv never contains cod, so autoincrement assigns the id. All 20 other columns are
        // present, even when empty.
        db.insert(NOME,  null ,cv);

    }

    /**
     * Parses one XML record with the shared xpp, takes the text of each known element when it
     * closes, fills in defaults for missing fields and inserts one row. Numeric fields are
     * normalised: a comma becomes a point and an empty value becomes 0.
     */
    public static void inserirLinhaTag(String xml){
        // A bare & would stop the pull parser, so every ampersand becomes the letter e before
        // parsing. Example: "A&B" becomes "AeB".
        xml = xml.replace("&", "e");
        xml = xml.replace("'", " ");
        try {
            // Cleared first because cv keeps whatever the previous import left in it.
            cv.clear();

            // setInput leaves the parser at START_DOCUMENT, and next() moves it to the first real
            // event.
            xpp.setInput(new StringReader(xml));
            int eventType = xpp.next();

            // Holds the trimmed text of the most recent TEXT event until an END_TAG consumes it.
            String valor = "";

            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.END_TAG:
                        // Tag names match without regard to case, but values are stored under the
                        // lower-case keys written here. So <Marca>x</Marca> yields marca = "x".
                        String name = xpp.getName();
                        if(name.equalsIgnoreCase("cod_pedido"))
                            cv.put("cod_pedido", valor);
                        else if(name.equalsIgnoreCase("cod_produto"))
                            cv.put("cod_produto", valor);
                        else if(name.equalsIgnoreCase("quantidade")) {
                            // Example: "1,5" becomes "1.5", and an empty element becomes "0", so
                            // the REAL column gets a number.
                            String s = valor.replace(",",".");
                            if(s.length() == 0) s = "0";
                            cv.put("quantidade", s);
                        }
                        else if(name.equalsIgnoreCase("vlr_desconto")) {
                            String s = valor.replace(",",".");
                            if(s.length() == 0) s = "0";
                            cv.put("vlr_desconto", s);
                        }
                        else if(name.equalsIgnoreCase("vlr_item")) {
                            String s = valor.replace(",",".");
                            if(s.length() == 0) s = "0";
                            cv.put("vlr_item", s);
                        }
                        else if(name.equalsIgnoreCase("unidade"))
                            cv.put("unidade", valor);
                        else if(name.equalsIgnoreCase("qtd_venda"))
                            cv.put("qtd_venda", valor.length() == 0 ? "0" : valor);
                        else if(name.equalsIgnoreCase("qtd_compa"))
                            cv.put("qtd_compa", valor.length() == 0 ? "0" : valor);
                        else if(name.equalsIgnoreCase("pagina_catalogo"))
                            cv.put("pagina_catalogo", valor.length() == 0 ? "0" : valor);
                        else if(name.equalsIgnoreCase("numero_foto"))
                            cv.put("numero_foto", valor);
                        else if(name.equalsIgnoreCase("marca"))
                            cv.put("marca", valor);
                        else if(name.equalsIgnoreCase("vlr_item2"))
                            cv.put("vlr_item2", valor);
                        else if(name.equalsIgnoreCase("dig_verificador"))
                            cv.put("dig_verificador", valor);
                        else if(name.equalsIgnoreCase("flg_exportado"))
                            cv.put("flg_exportado", valor);
                        else if(name.equalsIgnoreCase("preco2"))
                            cv.put("preco2", valor);
                        else
                            // unknown tags keep the pending text
                            break;
                        // Cleared after a known field so that an empty element that follows, which
                        // fires no TEXT event, stores "" instead of this value.
                        valor = "";
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace-only text between tags trims to "", so indentation does not
                        // leak into field values.
                        valor = xpp.getText().trim();
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }

            // Fields the record did not contain get defaults: "" for text and Integer 0 for the
            // numeric columns. Every one of the 15 fields is therefore present in the insert.
            if(!cv.containsKey("cod_pedido")){
                cv.put("cod_pedido", "");
            }
            if(!cv.containsKey("cod_produto")){
                cv.put("cod_produto", "");
            }
            if(!cv.containsKey("quantidade")){
                cv.put("quantidade", 0);
            }
            if(!cv.containsKey("vlr_desconto")){
                cv.put("vlr_desconto", 0);
            }
            if(!cv.containsKey("vlr_item")){
                cv.put("vlr_item", 0);
            }
            if(!cv.containsKey("unidade")){
                cv.put("unidade", "");
            }
            if(!cv.containsKey("qtd_venda")){
                cv.put("qtd_venda", 0);
            }
            if(!cv.containsKey("qtd_compa")){
                cv.put("qtd_compa", 0);
            }
            if(!cv.containsKey("pagina_catalogo")){
                cv.put("pagina_catalogo", 0);
            }
            if(!cv.containsKey("numero_foto")){
                cv.put("numero_foto", "");
            }
            if(!cv.containsKey("marca")){
                cv.put("marca", "");
            }
            if(!cv.containsKey("vlr_item2")){
                cv.put("vlr_item2", "");
            }
            if(!cv.containsKey("dig_verificador")){
                cv.put("dig_verificador", "");
            }
            if(!cv.containsKey("flg_exportado")){
                cv.put("flg_exportado", "");
            }
            if(!cv.containsKey("preco2")){
                cv.put("preco2", "");
            }
            // des_produto, flg_catalogo, max_perc_restricao, sigla_item and flg_esgotado are never
            // set here, so they take the table's column defaults.
            db.insert(NOME,  null ,cv);
        } catch (Exception e) {
            // Parser or other exceptions end the import here, with only a log entry. If the
            // failure comes before the insert, no row is written.
            Log.e("TabelaItensPedido", e.getMessage());
        }
    }

    /**
     * Same flow as inserirLinhaTag, but each value is stored under the tag name exactly as
     * written, and numeric values are only converted from a comma to a point, with no 0 for empty
     * text.
     */
    public static void inserirLinha(String xml){
        xml = xml.replace("&", "e");
        xml = xml.replace("'", " ");
        try {
            cv.clear();

            xpp.setInput(new StringReader(xml));
            int eventType = xpp.next();


            String valor = "";

            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.END_TAG:
                        String name = xpp.getName();
                        // The key comes from xpp.getName(), so its case follows the input:
                        // <COD_PEDIDO> stores the key "COD_PEDIDO", and the containsKey check
                        // below does not see it as cod_pedido.
                        if(name.equalsIgnoreCase("cod_pedido"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("cod_produto"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("quantidade"))
                            cv.put(xpp.getName(), valor.replace(",","."));
                        else if(name.equalsIgnoreCase("vlr_desconto"))
                            cv.put(xpp.getName(), valor.replace(",","."));
                        else if(name.equalsIgnoreCase("vlr_item"))
                            cv.put(xpp.getName(), valor.replace(",","."));
                        else if(name.equalsIgnoreCase("unidade"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("qtd_venda"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("qtd_compa"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("pagina_catalogo"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("numero_foto"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("marca"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("vlr_item2"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("dig_verificador"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("flg_exportado"))
                            cv.put(xpp.getName(), valor);
                        else if(name.equalsIgnoreCase("preco2"))
                            cv.put(xpp.getName(), valor);
                        else
                            // unknown tags keep the pending text
                            break;
                        valor = "";
                        break;
                    case XmlPullParser.TEXT:
                        valor = xpp.getText().trim();
                        break;
                    default:
                        break;
                }
                eventType = xpp.next();
            }

            // Same defaults as inserirLinhaTag, added only for lower-case keys that are missing.
            if(!cv.containsKey("cod_pedido")){
                cv.put("cod_pedido", "");
            }
            if(!cv.containsKey("cod_produto")){
                cv.put("cod_produto", "");
            }
            if(!cv.containsKey("quantidade")){
                cv.put("quantidade", 0);
            }
            if(!cv.containsKey("vlr_desconto")){
                cv.put("vlr_desconto", 0);
            }
            if(!cv.containsKey("vlr_item")){
                cv.put("vlr_item", 0);
            }
            if(!cv.containsKey("unidade")){
                cv.put("unidade", "");
            }
            if(!cv.containsKey("qtd_venda")){
                cv.put("qtd_venda", 0);
            }
            if(!cv.containsKey("qtd_compa")){
                cv.put("qtd_compa", 0);
            }
            if(!cv.containsKey("pagina_catalogo")){
                cv.put("pagina_catalogo", 0);
            }
            if(!cv.containsKey("numero_foto")){
                cv.put("numero_foto", "");
            }
            if(!cv.containsKey("marca")){
                cv.put("marca", "");
            }
            if(!cv.containsKey("vlr_item2")){
                cv.put("vlr_item2", "");
            }
            if(!cv.containsKey("dig_verificador")){
                cv.put("dig_verificador", "");
            }
            if(!cv.containsKey("flg_exportado")){
                cv.put("flg_exportado", "");
            }
            if(!cv.containsKey("preco2")){
                cv.put("preco2", "");
            }
            // As in the other imports, cod is left to autoincrement and the later columns take
            // table defaults.
            db.insert(NOME,  null ,cv);
        } catch (Exception e) {
            Log.e("TabelaItensPedido", e.getMessage());
        }
    }



    /**
     * Adds des_produto to a table created before that column existed. The probe query fails to
     * compile when the column is missing, and the catch then runs the ALTER. When the column
     * exists, nothing changes.
     */
    public static void addColumnDesProduto(){
        try{
            // rawQuery compiles the statement at once, so a missing column raises an
            // SQLiteException, a subclass of android.database.SQLException, which the catch below
            // handles.
            Cursor c = db.rawQuery("SELECT * from ItensPedido  where des_produto = ''", null);
            if (c == null){
                LogUtil.writeFile("Não criou o campo des_produto na a tabela ItensPedido " );
            }
        }
        catch(SQLException e){
            // Runs only after the probe failed. If the table itself is missing, this ALTER also
            // fails, and its exception leaves the method, so the table must exist first.
            db.execSQL(ALTER_TABLE);
            LogUtil.writeFile("Criou o campo des_produto na a tabela ItensPedido " );
        }
    }
    /**
     * Same probe-then-ALTER pattern for flg_catalogo. The new column reads NULL in rows that
     * already exist.
     */
    public static void addColumnFlg_Catalogo(){
        try{
            Cursor c = db.rawQuery("SELECT * from ItensPedido  where flg_catalogo = ''", null);
            if (c == null){
                LogUtil.writeFile("Não criou o campo flg_catalogo na a tabela ItensPedido " );
            }
        }
        catch(SQLException e){
            db.execSQL(ALTER_TABLE_FLG_CATALOGO);
            LogUtil.writeFile("Criou o campo flg_catalogo na a tabela ItensPedido " );
        }
    }

    /**
     * Same probe-then-ALTER pattern for max_perc_restricao, added without a default.
     */
    public static void addColumnmax_perc_restricao(){
        try{
            Cursor c = db.rawQuery("SELECT * from ItensPedido  where max_perc_restricao = ''", null);
            if (c == null){
                LogUtil.writeFile("Não criou o campo max_perc_restricao na a tabela ItensPedido " );
            }
        }
        catch(SQLException e){
            db.execSQL(ALTER_TABLE_MAX_PERC_RESTRICAO);
            LogUtil.writeFile("Criou o campo max_perc_restricao na a tabela ItensPedido " );
        }

    }
    /**
     * Same pattern for sigla_item. Its ALTER carries DEFAULT '', so rows that already exist read
     * '' after the upgrade.
     */
    public static void addColumnSiglaItem(){
        try{
            Cursor c = db.rawQuery("SELECT * from ItensPedido  where sigla_item = ''", null);
            if (c == null){
                LogUtil.writeFile("Não criou o campo sigla_item na a tabela ItensPedido " );
            }
        }
        catch(SQLException e){
            db.execSQL(ALTER_TABLE_SIGLA_ITEM);
            LogUtil.writeFile("Criou o campo sigla_item na a tabela ItensPedido " );
        }

    }

    /**
     * Same pattern for flg_esgotado, also added with DEFAULT ''.
     */
    public static void addColumnflg_esgotado(){
        try{
            Cursor c = db.rawQuery("SELECT * from ItensPedido  where flg_esgotado = ''", null);
            if (c == null){
                LogUtil.writeFile("Não criou o campo flg_esgotado na a tabela ItensPedido " );
            }
        }
        catch(SQLException e){
            // Runs only when the probe on flg_esgotado failed, then records the change through
            // LogUtil.
            db.execSQL(ALTER_TABLE_FLG_ESGOTADO);
            LogUtil.writeFile("Criou o campo flg_esgotado na a tabela ItensPedido " );
        }
    }

}
