/*
 * Stores parameter records in one SQLite table named by NOME and moves them between the database,
 * two kinds of import line and several tagged export formats. Rows enter through insert or through
 * the parsers inserirLinhaFixo, inserirLinhaTag and inserirLinha, which fill the shared cv and
 * hand it to db.insert without a cod, so the autoincrement key is assigned. The read methods
 * return rows as ContentValues with every value read through getString, and the export methods
 * write one tagged line per matching row to a FileWriter the caller opens and closes. Every method
 * is static and works through db, cv and xpp taken from Banco, so no instance is needed to call
 * them, and each import call refills the same cv and xpp.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Takes its constructor and the shared members db, cv and xpp from Banco. The table name, the SQL
 * text and the column layout live in the static fields below, so renaming or adding a column means
 * editing CREATE_TABLE, the fixed-width parser, both tag parsers and all three field-by-field
 * exporters together.
 */
public class TabelaParametros extends Banco{

    /**
     * NOME is spliced into every query string in this class, including the sqlite_master lookup in
     * checkTable. The derived fields XML_NOME, DELETE_ROWS, DELETE_TABLE and CREATE_TABLE are
     * built once, when the class is initialised. Reassigning NOME later would change the queries
     * built on the fly but not those stored strings.
     */
    public static String NOME = "Parametros";
    /**
     * exportarTag uses this value as its wrapper element, in upper case. exportar(out, where)
     * writes its own lower-case literal <t28> instead.
     */
    public static String TAG = "T28";
    /**
     * Wrapping the two names in angle brackets gives the opening tags "<Parametros>" and "<T28>".
     */
    public static String XML_NOME = "<"+ NOME +">";
    public static String XML_TAG = "<"+ TAG +">";

    /**
     * DELETE_ROWS is completed with a caller's clause in limpar(where). DELETE_TABLE carries IF
     * EXISTS, so apagar does nothing when the table is already gone.
     */
    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
    /**
     * Only peso_pedido and volume_pedido are declared real; every other field is text, so values
     * such as ValorVencimentos are stored and exported as strings. checkTable compares this exact
     * string, ignoring case, with the SQL that sqlite_master keeps for the table. Any edit here,
     * even to spacing, therefore makes checkTable return false on a database whose table was
     * created from different text.
     */
    public static String CREATE_TABLE = "create table "+ NOME +" (cod integer primary key autoincrement, " +
    "Livro text, " +
    "Resto text, " +
    "CodDivisao text, " +
    "FoneEmpresa text, " +
    "FoneRepresentante text, " +
    "NomeRepresentante text, " +
    "Resto2 text, " +
    "Sigla text, " +
    "EmailRepresentante text, " +
    "FoneGerente text, " +
    "ValorVencimentos text, " +
    "limite_caixa_alta text, " +
    "data_hora_caixa_alta text, " +
    "peso_pedido real, " +
    "volume_pedido real)";

    /**
     * The static methods cannot use the instance. Building one only runs Banco's constructor with
     * the given context.
     */
    public TabelaParametros(Context context) {
        super(context);
    }

    /**
     * Passes the caller's values straight to db.insert with a null second argument. The caller may
     * include cod to fix the key, or leave it out so that the autoincrement column assigns one.
     */
    public static long insert (ContentValues contentValues){
        return (int)db.insert(NOME, null, contentValues);
    }

    /**
     * The WHERE clause is built by appending the cod entry as text, so the row changed is the one
     * whose key equals the cod inside contentValues, and cod is also written back as a column
     * value. If cod is absent, getAsString yields null, the clause becomes cod=null, and that
     * matches no row. The return value is whatever count db.update reports.
     */
    public static long update (ContentValues contentValues){
        return db.update (NOME, contentValues, "cod="+contentValues.getAsString("cod"), null);
    }
    
    /**
     * where is appended after the table name and one space, so it must be a complete clause such
     * as "where Sigla = 'SP'" or "order by cod", or empty to get every row. Each row becomes its
     * own ContentValues keyed by column name.
     */
    public static ArrayList<ContentValues> listarTodos(String where){
        // No arguments are bound; the clause text is run exactly as given.
        Cursor cursor = db.rawQuery("SELECT * from "+ NOME +" " + where,null);
        // moveToFirst is false for an empty result, which leads to the else branch and an empty
        // list rather than null, so callers can iterate without a null check.
        if(cursor.moveToFirst()){
            int nLinhas = cursor.getCount();
            int nColunas = cursor.getColumnCount();

            ArrayList<ContentValues> listaLinhas = new ArrayList<>();
            // moveToNext after the last row leaves the position equal to the count, and that ends
            // the loop. With 3 rows, the positions visited are 0, 1 and 2.
            while(cursor.getPosition() < nLinhas){
                ContentValues contentValues = new ContentValues();
                for (int i = 0; i< nColunas;i++){
                    // Keys come from getColumnName, so they keep the CREATE_TABLE spelling, for
                    // example "limite_caixa_alta". Because every cell is read with getString, cod
                    // and the two real columns come back as strings, and a NULL cell is stored as
                    // a null value under its key.
                    contentValues.put(cursor.getColumnName(i),cursor.getString(i));
                }
                listaLinhas.add(contentValues);
                cursor.moveToNext();
            }
            // The cursor is closed on both branches before returning, because it does not leave
            // this method.
            cursor.close();
            return listaLinhas;
        }else{
            cursor.close();
            return new ArrayList<>();
        }
    }

    /**
     * Calls listarTodos with an empty clause, which makes the query "SELECT * from Parametros "
     * and returns every row.
     */
    public static ArrayList<ContentValues> listarTodos(){
        return listarTodos("");
    }

    /**
     * Packs a cod and all fifteen data columns under their table names, the shape update expects,
     * since update needs the cod key to find the row. pesoPedido and volumePedido arrive as
     * strings even though their columns are real.
     */
    public static ContentValues getContentValue (int cod, String Livro, String Resto, String CodDivisao, String foneEmpresa, String foneRepresentante, String nomeRepresentante, String resto2, String sigla, String emailRepresentante, String foneGerente, String valorVencimentos, String limiteCaixaAlta, String dataHoraCaixaAlta, String pesoPedido, String volumePedido){
        ContentValues cv = new ContentValues();

        // cod is the only entry put as an int. update's getAsString turns it back into decimal
        // text, so cod 7 produces the clause "cod=7".
        cv.put("cod", cod );
        cv.put("Livro", Livro );
        cv.put("Resto", Resto );
        cv.put("CodDivisao", CodDivisao );
        cv.put("FoneEmpresa", foneEmpresa );
        cv.put("FoneRepresentante", foneRepresentante );
        cv.put("NomeRepresentante", nomeRepresentante );
        cv.put("Resto2", resto2 );
        cv.put("Sigla", sigla );
        cv.put("EmailRepresentante", emailRepresentante );
        cv.put("FoneGerente", foneGerente );
        cv.put("ValorVencimentos", valorVencimentos );
        cv.put("limite_caixa_alta", limiteCaixaAlta );
        cv.put("data_hora_caixa_alta", dataHoraCaixaAlta );
        cv.put("peso_pedido", pesoPedido );
        cv.put("volume_pedido", volumePedido );

        return cv;
    }

    /**
     * Looks up one row by key. The cod argument is concatenated unquoted after "where cod = ", so
     * it should be the key's digits, for example "7".
     */
    public static ContentValues listar(String cod){

        ContentValues ContentValues = null;

        Cursor cursor = db.rawQuery("SELECT * from "+ NOME +" where cod = " + cod,null);
        // On a miss the method returns null, unlike listarTodos which returns an empty list, so
        // callers must check before reading.
        if(cursor.moveToFirst()){
            int nLinhas = cursor.getCount();
            int nColunas = cursor.getColumnCount();

            ContentValues contentValues = new ContentValues();
            // Because cod is the primary key, a numeric argument matches at most one row and this
            // loop runs once. Any further row would overwrite the same keys.
            while(cursor.getPosition() < nLinhas){
                for (int i = 0; i< nColunas;i++){
                    contentValues.put(cursor.getColumnName(i),cursor.getString(i));
                }
                cursor.moveToNext();
            }
            // The outer variable is replaced only on a hit, so the miss case keeps its null
            // default.
            ContentValues = contentValues;
        }
        cursor.close();
        return ContentValues;
    }

    /**
     * Returns one merged ContentValues for any clause. When several rows match, later rows
     * overwrite the same column keys, so the result holds the values of the last row in query
     * order. No match gives null. A failure inside the try is written to the log file, and the
     * method returns what it had collected, which is the empty object if the query itself threw.
     */
    public static ContentValues listarWhere(String where){

        ContentValues ContentValues = new ContentValues();

        try{
            // where goes in verbatim. Unlike listar, the query sits inside a try, so a malformed
            // clause is logged instead of propagating to the caller.
            Cursor cursor = db.rawQuery("SELECT * from "+ NOME +" " + where,null);
            if(cursor.moveToFirst()){
                int nLinhas = cursor.getCount();
                int nColunas = cursor.getColumnCount();

                while(cursor.getPosition() < nLinhas){
                    for (int i = 0; i< nColunas;i++){
                        ContentValues.put(cursor.getColumnName(i),cursor.getString(i));
                    }
                    cursor.moveToNext();
                }

            }else{
                // Null marks "no row matched", which is distinct from the empty object returned
                // when the query throws.
                ContentValues = null;
            }
            cursor.close();
        }catch(Exception e){
            // Only the table name is written to the log file, and the method carries on to its
            // return.
            LogUtil.writeFile("Erro ao consultar tabela " + NOME + " ");
        }

        return ContentValues;
    }

    
    /**
     * Dumps every column of the matching rows, cod and the two real columns included, as <t28>
     * records, one per line ending in CRLF. Tag names are the column names in lower case, for
     * example <coddivisao>. Values are written exactly as read, with no trimming or escaping. An
     * IOException stops the export without any report, leaving whatever had already been written
     * in the file.
     */
    public static void exportar(FileWriter out, String where){

        try{
            Cursor cursor = db.rawQuery("SELECT * from "+ NOME +" " + where,null);
            if(cursor.moveToFirst()){
                int nLinhas = cursor.getCount();
                int nColunas = cursor.getColumnCount();
                
                while(cursor.getPosition() < nLinhas){
                    // Unlike the other exporters, each piece goes to the writer as soon as it is
                    // built, so rows are streamed instead of being collected in one string first.
                    out.write("<t28>");
                    for (int i = 0; i< nColunas;i++){
                        out.write("<"+ cursor.getColumnName(i).toLowerCase() +">");
                        String valor = "";
                        valor = cursor.getString(i);
                        // getString gives null for a NULL cell. Replacing it with "" keeps the
                        // element present but empty, for example <resto></resto>.
                        if(valor == null){
                            valor = "";
                        }
                        out.write(valor);
                        out.write("</"+ cursor.getColumnName(i).toLowerCase() +">");
                    }
                    out.write("</t28>\r\n");
                    cursor.moveToNext();
                }

            }else{
                // When no row matches, nothing is written and the method simply returns, since it
                // has no result to report.
                cursor.close();
                return;
            }

            cursor.close();
        }catch(IOException e){}

    }

    /**
     * Writes the matching rows as <T28> records, one per CRLF-terminated line. Each record holds
     * thirteen elements in a fixed order, from Livro to data_hora_caixa_alta; cod, peso_pedido and
     * volume_pedido are not written. Every value is trimmed and escaped the same way, and a
     * missing column or a NULL still yields an empty element, so all records have the same shape.
     * Returns true after the write, and false when no row matches or an IOException is thrown.
     */
    public static boolean exportarTag(FileWriter out, String where){
        try{
            Cursor cursor = db.rawQuery("SELECT * from "+ NOME +" " + where,null);
            if(cursor.moveToFirst()){
                // The wrapper is the class constant T28, in upper case, unlike the lower-case
                // <t28> used by exportar(out, where).
                String nomeTag = TAG;

                // Logs at error level on each export that finds rows. The message is a fixed text.
                Log.e("exportar nomeTag ", "T28");
                int nLinhas = cursor.getCount();
                // All records are appended to this one string and written with a single call after
                // the loop, so nothing reaches the writer until every row has been built.
                String linhas = "";
                while(cursor.getPosition() < nLinhas){
                    String linha = "";
                    linha += "<"+ nomeTag +">";
                    // getColumnIndex returns -1 when the result has no such column. In that case
                    // an empty element is written instead of failing, which keeps the record
                    // layout fixed.
                    if((cursor.getColumnIndex("Livro")!=-1)){
                        String cLivro = cursor.getString(cursor.getColumnIndex("Livro"));
                        if(cLivro != null){
                            // Leading and trailing blanks are dropped before any replacement, so
                            // padding never ends up inside the element.
                            cLivro = cLivro.trim();
                            // A single quote becomes a space rather than being escaped, the same
                            // mapping the three import methods apply to their input.
                            cLivro = cLivro.replace("'", " ");
                            // & must be escaped before > and <. If it were done later, the &gt;
                            // and &lt; produced by those steps would become &amp;gt; and &amp;lt;.
                            // For example, "Pecas & Cia <ME>" ends up as "Pecas &amp; Cia
                            // &lt;ME&gt;".
                            cLivro = cLivro.replace("&", "&amp;");
                            // Cedilla letters are folded to plain C and c, so "Março" becomes
                            // "Marco"; other accented letters are left as they are.
                            cLivro = cLivro.replace('Ç', 'C');
                            cLivro = cLivro.replace('ç', 'c');
                            cLivro = cLivro.replace(">", "&gt;");
                            cLivro = cLivro.replace("<", "&lt;");
                            // Element names keep the mixed-case column spelling, for example
                            // <Livro>, whereas exportar(out, where) writes lower-case names.
                            linha += "<Livro>"+ cLivro +"</Livro>";
                        }else{
                            // A NULL cell still yields the element, empty, so a reader sees every
                            // field in every record.
                            linha += "<Livro></Livro>";
                        }
                    }else{
                        linha += "<Livro></Livro>";
                    }
                    // Each remaining field repeats the Livro steps exactly: presence check, NULL
                    // check, trim, quote to space, escaping, cedilla folding, then the element.
                    if((cursor.getColumnIndex("Resto")!=-1)){
                        String cResto = cursor.getString(cursor.getColumnIndex("Resto"));
                        if(cResto != null){
                            cResto = cResto.trim();
                            cResto = cResto.replace("'", " ");
                            cResto = cResto.replace("&", "&amp;");
                            cResto = cResto.replace('Ç', 'C');
                            cResto = cResto.replace('ç', 'c');
                            cResto = cResto.replace(">", "&gt;");
                            cResto = cResto.replace("<", "&lt;");
                            linha += "<Resto>"+ cResto +"</Resto>";
                        }else{
                            linha += "<Resto></Resto>";
                        }
                    }else{
                        linha += "<Resto></Resto>";
                    }
                    if((cursor.getColumnIndex("CodDivisao")!=-1)){
                        String cCodDivisao = cursor.getString(cursor.getColumnIndex("CodDivisao"));
                        if(cCodDivisao != null){
                            cCodDivisao = cCodDivisao.trim();
                            cCodDivisao = cCodDivisao.replace("'", " ");
                            cCodDivisao = cCodDivisao.replace("&", "&amp;");
                            cCodDivisao = cCodDivisao.replace('Ç', 'C');
                            cCodDivisao = cCodDivisao.replace('ç', 'c');
                            cCodDivisao = cCodDivisao.replace(">", "&gt;");
                            cCodDivisao = cCodDivisao.replace("<", "&lt;");
                            linha += "<CodDivisao>"+ cCodDivisao +"</CodDivisao>";
                        }else{
                            linha += "<CodDivisao></CodDivisao>";
                        }
                    }else{
                        linha += "<CodDivisao></CodDivisao>";
                    }
                    if((cursor.getColumnIndex("FoneEmpresa")!=-1)){
                        String cFoneEmpresa = cursor.getString(cursor.getColumnIndex("FoneEmpresa"));
                        if(cFoneEmpresa != null){
                            cFoneEmpresa = cFoneEmpresa.trim();
                            cFoneEmpresa = cFoneEmpresa.replace("'", " ");
                            cFoneEmpresa = cFoneEmpresa.replace("&", "&amp;");
                            cFoneEmpresa = cFoneEmpresa.replace('Ç', 'C');
                            cFoneEmpresa = cFoneEmpresa.replace('ç', 'c');
                            cFoneEmpresa = cFoneEmpresa.replace(">", "&gt;");
                            cFoneEmpresa = cFoneEmpresa.replace("<", "&lt;");
                            linha += "<FoneEmpresa>"+ cFoneEmpresa +"</FoneEmpresa>";
                        }else{
                            linha += "<FoneEmpresa></FoneEmpresa>";
                        }
                    }else{
                        linha += "<FoneEmpresa></FoneEmpresa>";
                    }
                    if((cursor.getColumnIndex("FoneRepresentante")!=-1)){
                        String cFoneRepresentante = cursor.getString(cursor.getColumnIndex("FoneRepresentante"));
                        if(cFoneRepresentante != null){
                            cFoneRepresentante = cFoneRepresentante.trim();
                            cFoneRepresentante = cFoneRepresentante.replace("'", " ");
                            cFoneRepresentante = cFoneRepresentante.replace("&", "&amp;");
                            cFoneRepresentante = cFoneRepresentante.replace('Ç', 'C');
                            cFoneRepresentante = cFoneRepresentante.replace('ç', 'c');
                            cFoneRepresentante = cFoneRepresentante.replace(">", "&gt;");
                            cFoneRepresentante = cFoneRepresentante.replace("<", "&lt;");
                            linha += "<FoneRepresentante>"+ cFoneRepresentante +"</FoneRepresentante>";
                        }else{
                            linha += "<FoneRepresentante></FoneRepresentante>";
                        }
                    }else{
                        linha += "<FoneRepresentante></FoneRepresentante>";
                    }
                    if((cursor.getColumnIndex("NomeRepresentante")!=-1)){
                        String cNomeRepresentante = cursor.getString(cursor.getColumnIndex("NomeRepresentante"));
                        if(cNomeRepresentante != null){
                            cNomeRepresentante = cNomeRepresentante.trim();
                            cNomeRepresentante = cNomeRepresentante.replace("'", " ");
                            cNomeRepresentante = cNomeRepresentante.replace("&", "&amp;");
                            cNomeRepresentante = cNomeRepresentante.replace('Ç', 'C');
                            cNomeRepresentante = cNomeRepresentante.replace('ç', 'c');
                            cNomeRepresentante = cNomeRepresentante.replace(">", "&gt;");
                            cNomeRepresentante = cNomeRepresentante.replace("<", "&lt;");
                            linha += "<NomeRepresentante>"+ cNomeRepresentante +"</NomeRepresentante>";
                        }else{
                            linha += "<NomeRepresentante></NomeRepresentante>";
                        }
                    }else{
                        linha += "<NomeRepresentante></NomeRepresentante>";
                    }
                    if((cursor.getColumnIndex("Resto2")!=-1)){
                        String cResto2 = cursor.getString(cursor.getColumnIndex("Resto2"));
                        if(cResto2 != null){
                            cResto2 = cResto2.trim();
                            cResto2 = cResto2.replace("'", " ");
                            cResto2 = cResto2.replace("&", "&amp;");
                            cResto2 = cResto2.replace('Ç', 'C');
                            cResto2 = cResto2.replace('ç', 'c');
                            cResto2 = cResto2.replace(">", "&gt;");
                            cResto2 = cResto2.replace("<", "&lt;");
                            linha += "<Resto2>"+ cResto2 +"</Resto2>";
                        }else{
                            linha += "<Resto2></Resto2>";
                        }
                    }else{
                        linha += "<Resto2></Resto2>";
                    }
                    if((cursor.getColumnIndex("Sigla")!=-1)){
                        String cSigla = cursor.getString(cursor.getColumnIndex("Sigla"));
                        if(cSigla != null){
                            cSigla = cSigla.trim();
                            cSigla = cSigla.replace("'", " ");
                            cSigla = cSigla.replace("&", "&amp;");
                            cSigla = cSigla.replace('Ç', 'C');
                            cSigla = cSigla.replace('ç', 'c');
                            cSigla = cSigla.replace(">", "&gt;");
                            cSigla = cSigla.replace("<", "&lt;");
                            linha += "<Sigla>"+ cSigla +"</Sigla>";
                        }else{
                            linha += "<Sigla></Sigla>";
                        }
                    }else{
                        linha += "<Sigla></Sigla>";
                    }
                    if((cursor.getColumnIndex("EmailRepresentante")!=-1)){
                        String cEmailRepresentante = cursor.getString(cursor.getColumnIndex("EmailRepresentante"));
                        if(cEmailRepresentante != null){
                            cEmailRepresentante = cEmailRepresentante.trim();
                            cEmailRepresentante = cEmailRepresentante.replace("'", " ");
                            cEmailRepresentante = cEmailRepresentante.replace("&", "&amp;");
                            cEmailRepresentante = cEmailRepresentante.replace('Ç', 'C');
                            cEmailRepresentante = cEmailRepresentante.replace('ç', 'c');
                            cEmailRepresentante = cEmailRepresentante.replace(">", "&gt;");
                            cEmailRepresentante = cEmailRepresentante.replace("<", "&lt;");
                            linha += "<EmailRepresentante>"+ cEmailRepresentante +"</EmailRepresentante>";
                        }else{
                            linha += "<EmailRepresentante></EmailRepresentante>";
                        }
                    }else{
                        linha += "<EmailRepresentante></EmailRepresentante>";
                    }
                    if((cursor.getColumnIndex("FoneGerente")!=-1)){
                        String cFoneGerente = cursor.getString(cursor.getColumnIndex("FoneGerente"));
                        if(cFoneGerente != null){
                            cFoneGerente = cFoneGerente.trim();
                            cFoneGerente = cFoneGerente.replace("'", " ");
                            cFoneGerente = cFoneGerente.replace("&", "&amp;");
                            cFoneGerente = cFoneGerente.replace('Ç', 'C');
                            cFoneGerente = cFoneGerente.replace('ç', 'c');
                            cFoneGerente = cFoneGerente.replace(">", "&gt;");
                            cFoneGerente = cFoneGerente.replace("<", "&lt;");
                            linha += "<FoneGerente>"+ cFoneGerente +"</FoneGerente>";
                        }else{
                            linha += "<FoneGerente></FoneGerente>";
                        }
                    }else{
                        linha += "<FoneGerente></FoneGerente>";
                    }
                    if((cursor.getColumnIndex("ValorVencimentos")!=-1)){
                        String cValorVencimentos = cursor.getString(cursor.getColumnIndex("ValorVencimentos"));
                        if(cValorVencimentos != null){
                            cValorVencimentos = cValorVencimentos.trim();
                            cValorVencimentos = cValorVencimentos.replace("'", " ");
                            cValorVencimentos = cValorVencimentos.replace("&", "&amp;");
                            cValorVencimentos = cValorVencimentos.replace('Ç', 'C');
                            cValorVencimentos = cValorVencimentos.replace('ç', 'c');
                            cValorVencimentos = cValorVencimentos.replace(">", "&gt;");
                            cValorVencimentos = cValorVencimentos.replace("<", "&lt;");
                            linha += "<ValorVencimentos>"+ cValorVencimentos +"</ValorVencimentos>";
                        }else{
                            linha += "<ValorVencimentos></ValorVencimentos>";
                        }
                    }else{
                        linha += "<ValorVencimentos></ValorVencimentos>";
                    }


                    // limite_caixa_alta and data_hora_caixa_alta close the record, and their
                    // elements use the snake_case column names unchanged.
                    if((cursor.getColumnIndex("limite_caixa_alta")!=-1)){
                        String limite_caixa_alta = cursor.getString(cursor.getColumnIndex("limite_caixa_alta"));
                        if(limite_caixa_alta != null){
                            limite_caixa_alta = limite_caixa_alta.trim();
                            limite_caixa_alta = limite_caixa_alta.replace("'", " ");
                            limite_caixa_alta = limite_caixa_alta.replace("&", "&amp;");
                            limite_caixa_alta = limite_caixa_alta.replace('Ç', 'C');
                            limite_caixa_alta = limite_caixa_alta.replace('ç', 'c');
                            limite_caixa_alta = limite_caixa_alta.replace(">", "&gt;");
                            limite_caixa_alta = limite_caixa_alta.replace("<", "&lt;");
                            linha += "<limite_caixa_alta>"+ limite_caixa_alta +"</limite_caixa_alta>";
                        }else{
                            linha += "<limite_caixa_alta></limite_caixa_alta>";
                        }
                    }else{
                        linha += "<limite_caixa_alta></limite_caixa_alta>";
                    }


                    if((cursor.getColumnIndex("data_hora_caixa_alta")!=-1)){
                        String data_hora_caixa_alta = cursor.getString(cursor.getColumnIndex("data_hora_caixa_alta"));
                        if(data_hora_caixa_alta != null){
                            data_hora_caixa_alta = data_hora_caixa_alta.trim();
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("'", " ");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("&", "&amp;");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace('Ç', 'C');
                            data_hora_caixa_alta = data_hora_caixa_alta.replace('ç', 'c');
                            data_hora_caixa_alta = data_hora_caixa_alta.replace(">", "&gt;");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("<", "&lt;");
                            linha += "<data_hora_caixa_alta>"+ data_hora_caixa_alta +"</data_hora_caixa_alta>";
                        }else{
                            linha += "<data_hora_caixa_alta></data_hora_caixa_alta>";
                        }
                    }else{
                        linha += "<data_hora_caixa_alta></data_hora_caixa_alta>";
                    }
                    // The closing wrapper carries CRLF, so the file holds exactly one record per
                    // line.
                    linha += "</"+nomeTag+">\r\n";
                    linhas += linha;
                    cursor.moveToNext();
                }


                // Reached only when at least one row matched; the whole batch goes out in one
                // write.
                out.write(linhas);
                cursor.close();
            }else{
                cursor.close();
                // false here means nothing matched. The catch below also returns false, on an I/O
                // error.
                return false;
            }
        }catch(IOException e){
            return false;
        }

        // true means the rows were handed to the writer. Flushing and closing out are left to the
        // caller.
        return true;
    }

    /**
     * Uses the same record layout, escaping and return rule as exportarTag, but the wrapper
     * element is named by nomeTag. For example, nomeTag "Parametros" wraps the thirteen fields in
     * <Parametros>…</Parametros>. nomeTag is inserted as given, so it must already be a valid
     * element name.
     */
    public static boolean exportar(FileWriter out, String nomeTag, String where){
        try{
            Cursor cursor = db.rawQuery("SELECT * from "+ NOME +" " + where,null);
            if(cursor.moveToFirst()){

                // The logged text is fixed and does not show the nomeTag passed in.
                Log.e("exportar nomeTag ", "Parametros");
                int nLinhas = cursor.getCount();
                String linhas = "";
                while(cursor.getPosition() < nLinhas){
                    String linha = "";
                    linha += "<"+ nomeTag +">";
                    // From here to data_hora_caixa_alta the field blocks are identical to those in
                    // exportarTag. A change to one field's handling has to be repeated in both
                    // methods and in exportarStoredProcedure.
                    if((cursor.getColumnIndex("Livro")!=-1)){
                        String cLivro = cursor.getString(cursor.getColumnIndex("Livro"));
                        if(cLivro != null){
                            cLivro = cLivro.trim();
                            cLivro = cLivro.replace("'", " ");
                            cLivro = cLivro.replace("&", "&amp;");
                            cLivro = cLivro.replace('Ç', 'C');
                            cLivro = cLivro.replace('ç', 'c');
                            cLivro = cLivro.replace(">", "&gt;");
                            cLivro = cLivro.replace("<", "&lt;");
                            linha += "<Livro>"+ cLivro +"</Livro>";
                        }else{
                            linha += "<Livro></Livro>";
                        }
                    }else{
                        linha += "<Livro></Livro>";
                    }
                    if((cursor.getColumnIndex("Resto")!=-1)){
                        String cResto = cursor.getString(cursor.getColumnIndex("Resto"));
                        if(cResto != null){
                            cResto = cResto.trim();
                            cResto = cResto.replace("'", " ");
                            cResto = cResto.replace("&", "&amp;");
                            cResto = cResto.replace('Ç', 'C');
                            cResto = cResto.replace('ç', 'c');
                            cResto = cResto.replace(">", "&gt;");
                            cResto = cResto.replace("<", "&lt;");
                            linha += "<Resto>"+ cResto +"</Resto>";
                        }else{
                            linha += "<Resto></Resto>";
                        }
                    }else{
                        linha += "<Resto></Resto>";
                    }
                    if((cursor.getColumnIndex("CodDivisao")!=-1)){
                        String cCodDivisao = cursor.getString(cursor.getColumnIndex("CodDivisao"));
                        if(cCodDivisao != null){
                            cCodDivisao = cCodDivisao.trim();
                            cCodDivisao = cCodDivisao.replace("'", " ");
                            cCodDivisao = cCodDivisao.replace("&", "&amp;");
                            cCodDivisao = cCodDivisao.replace('Ç', 'C');
                            cCodDivisao = cCodDivisao.replace('ç', 'c');
                            cCodDivisao = cCodDivisao.replace(">", "&gt;");
                            cCodDivisao = cCodDivisao.replace("<", "&lt;");
                            linha += "<CodDivisao>"+ cCodDivisao +"</CodDivisao>";
                        }else{
                            linha += "<CodDivisao></CodDivisao>";
                        }
                    }else{
                        linha += "<CodDivisao></CodDivisao>";
                    }
                    if((cursor.getColumnIndex("FoneEmpresa")!=-1)){
                        String cFoneEmpresa = cursor.getString(cursor.getColumnIndex("FoneEmpresa"));
                        if(cFoneEmpresa != null){
                            cFoneEmpresa = cFoneEmpresa.trim();
                            cFoneEmpresa = cFoneEmpresa.replace("'", " ");
                            cFoneEmpresa = cFoneEmpresa.replace("&", "&amp;");
                            cFoneEmpresa = cFoneEmpresa.replace('Ç', 'C');
                            cFoneEmpresa = cFoneEmpresa.replace('ç', 'c');
                            cFoneEmpresa = cFoneEmpresa.replace(">", "&gt;");
                            cFoneEmpresa = cFoneEmpresa.replace("<", "&lt;");
                            linha += "<FoneEmpresa>"+ cFoneEmpresa +"</FoneEmpresa>";
                        }else{
                            linha += "<FoneEmpresa></FoneEmpresa>";
                        }
                    }else{
                        linha += "<FoneEmpresa></FoneEmpresa>";
                    }
                    if((cursor.getColumnIndex("FoneRepresentante")!=-1)){
                        String cFoneRepresentante = cursor.getString(cursor.getColumnIndex("FoneRepresentante"));
                        if(cFoneRepresentante != null){
                            cFoneRepresentante = cFoneRepresentante.trim();
                            cFoneRepresentante = cFoneRepresentante.replace("'", " ");
                            cFoneRepresentante = cFoneRepresentante.replace("&", "&amp;");
                            cFoneRepresentante = cFoneRepresentante.replace('Ç', 'C');
                            cFoneRepresentante = cFoneRepresentante.replace('ç', 'c');
                            cFoneRepresentante = cFoneRepresentante.replace(">", "&gt;");
                            cFoneRepresentante = cFoneRepresentante.replace("<", "&lt;");
                            linha += "<FoneRepresentante>"+ cFoneRepresentante +"</FoneRepresentante>";
                        }else{
                            linha += "<FoneRepresentante></FoneRepresentante>";
                        }
                    }else{
                        linha += "<FoneRepresentante></FoneRepresentante>";
                    }
                    if((cursor.getColumnIndex("NomeRepresentante")!=-1)){
                        String cNomeRepresentante = cursor.getString(cursor.getColumnIndex("NomeRepresentante"));
                        if(cNomeRepresentante != null){
                            cNomeRepresentante = cNomeRepresentante.trim();
                            cNomeRepresentante = cNomeRepresentante.replace("'", " ");
                            cNomeRepresentante = cNomeRepresentante.replace("&", "&amp;");
                            cNomeRepresentante = cNomeRepresentante.replace('Ç', 'C');
                            cNomeRepresentante = cNomeRepresentante.replace('ç', 'c');
                            cNomeRepresentante = cNomeRepresentante.replace(">", "&gt;");
                            cNomeRepresentante = cNomeRepresentante.replace("<", "&lt;");
                            linha += "<NomeRepresentante>"+ cNomeRepresentante +"</NomeRepresentante>";
                        }else{
                            linha += "<NomeRepresentante></NomeRepresentante>";
                        }
                    }else{
                        linha += "<NomeRepresentante></NomeRepresentante>";
                    }
                    if((cursor.getColumnIndex("Resto2")!=-1)){
                        String cResto2 = cursor.getString(cursor.getColumnIndex("Resto2"));
                        if(cResto2 != null){
                            cResto2 = cResto2.trim();
                            cResto2 = cResto2.replace("'", " ");
                            cResto2 = cResto2.replace("&", "&amp;");
                            cResto2 = cResto2.replace('Ç', 'C');
                            cResto2 = cResto2.replace('ç', 'c');
                            cResto2 = cResto2.replace(">", "&gt;");
                            cResto2 = cResto2.replace("<", "&lt;");
                            linha += "<Resto2>"+ cResto2 +"</Resto2>";
                        }else{
                            linha += "<Resto2></Resto2>";
                        }
                    }else{
                        linha += "<Resto2></Resto2>";
                    }
                    if((cursor.getColumnIndex("Sigla")!=-1)){
                        String cSigla = cursor.getString(cursor.getColumnIndex("Sigla"));
                        if(cSigla != null){
                            cSigla = cSigla.trim();
                            cSigla = cSigla.replace("'", " ");
                            cSigla = cSigla.replace("&", "&amp;");
                            cSigla = cSigla.replace('Ç', 'C');
                            cSigla = cSigla.replace('ç', 'c');
                            cSigla = cSigla.replace(">", "&gt;");
                            cSigla = cSigla.replace("<", "&lt;");
                            linha += "<Sigla>"+ cSigla +"</Sigla>";
                        }else{
                            linha += "<Sigla></Sigla>";
                        }
                    }else{
                        linha += "<Sigla></Sigla>";
                    }
                    if((cursor.getColumnIndex("EmailRepresentante")!=-1)){
                        String cEmailRepresentante = cursor.getString(cursor.getColumnIndex("EmailRepresentante"));
                        if(cEmailRepresentante != null){
                            cEmailRepresentante = cEmailRepresentante.trim();
                            cEmailRepresentante = cEmailRepresentante.replace("'", " ");
                            cEmailRepresentante = cEmailRepresentante.replace("&", "&amp;");
                            cEmailRepresentante = cEmailRepresentante.replace('Ç', 'C');
                            cEmailRepresentante = cEmailRepresentante.replace('ç', 'c');
                            cEmailRepresentante = cEmailRepresentante.replace(">", "&gt;");
                            cEmailRepresentante = cEmailRepresentante.replace("<", "&lt;");
                            linha += "<EmailRepresentante>"+ cEmailRepresentante +"</EmailRepresentante>";
                        }else{
                            linha += "<EmailRepresentante></EmailRepresentante>";
                        }
                    }else{
                        linha += "<EmailRepresentante></EmailRepresentante>";
                    }
                    if((cursor.getColumnIndex("FoneGerente")!=-1)){
                        String cFoneGerente = cursor.getString(cursor.getColumnIndex("FoneGerente"));
                        if(cFoneGerente != null){
                            cFoneGerente = cFoneGerente.trim();
                            cFoneGerente = cFoneGerente.replace("'", " ");
                            cFoneGerente = cFoneGerente.replace("&", "&amp;");
                            cFoneGerente = cFoneGerente.replace('Ç', 'C');
                            cFoneGerente = cFoneGerente.replace('ç', 'c');
                            cFoneGerente = cFoneGerente.replace(">", "&gt;");
                            cFoneGerente = cFoneGerente.replace("<", "&lt;");
                            linha += "<FoneGerente>"+ cFoneGerente +"</FoneGerente>";
                        }else{
                            linha += "<FoneGerente></FoneGerente>";
                        }
                    }else{
                        linha += "<FoneGerente></FoneGerente>";
                    }
                    if((cursor.getColumnIndex("ValorVencimentos")!=-1)){
                        String cValorVencimentos = cursor.getString(cursor.getColumnIndex("ValorVencimentos"));
                        if(cValorVencimentos != null){
                            cValorVencimentos = cValorVencimentos.trim();
                            cValorVencimentos = cValorVencimentos.replace("'", " ");
                            cValorVencimentos = cValorVencimentos.replace("&", "&amp;");
                            cValorVencimentos = cValorVencimentos.replace('Ç', 'C');
                            cValorVencimentos = cValorVencimentos.replace('ç', 'c');
                            cValorVencimentos = cValorVencimentos.replace(">", "&gt;");
                            cValorVencimentos = cValorVencimentos.replace("<", "&lt;");
                            linha += "<ValorVencimentos>"+ cValorVencimentos +"</ValorVencimentos>";
                        }else{
                            linha += "<ValorVencimentos></ValorVencimentos>";
                        }
                    }else{
                        linha += "<ValorVencimentos></ValorVencimentos>";
                    }

                    if((cursor.getColumnIndex("limite_caixa_alta")!=-1)){
                        String limite_caixa_alta = cursor.getString(cursor.getColumnIndex("limite_caixa_alta"));
                        if(limite_caixa_alta != null){
                            limite_caixa_alta = limite_caixa_alta.trim();
                            limite_caixa_alta = limite_caixa_alta.replace("'", " ");
                            limite_caixa_alta = limite_caixa_alta.replace("&", "&amp;");
                            limite_caixa_alta = limite_caixa_alta.replace('Ç', 'C');
                            limite_caixa_alta = limite_caixa_alta.replace('ç', 'c');
                            limite_caixa_alta = limite_caixa_alta.replace(">", "&gt;");
                            limite_caixa_alta = limite_caixa_alta.replace("<", "&lt;");
                            linha += "<limite_caixa_alta>"+ limite_caixa_alta +"</limite_caixa_alta>";
                        }else{
                            linha += "<limite_caixa_alta></limite_caixa_alta>";
                        }
                    }else{
                        linha += "<limite_caixa_alta></limite_caixa_alta>";
                    }


                    if((cursor.getColumnIndex("data_hora_caixa_alta")!=-1)){
                        String data_hora_caixa_alta = cursor.getString(cursor.getColumnIndex("data_hora_caixa_alta"));
                        if(data_hora_caixa_alta != null){
                            data_hora_caixa_alta = data_hora_caixa_alta.trim();
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("'", " ");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("&", "&amp;");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace('Ç', 'C');
                            data_hora_caixa_alta = data_hora_caixa_alta.replace('ç', 'c');
                            data_hora_caixa_alta = data_hora_caixa_alta.replace(">", "&gt;");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("<", "&lt;");
                            linha += "<data_hora_caixa_alta>"+ data_hora_caixa_alta +"</data_hora_caixa_alta>";
                        }else{
                            linha += "<data_hora_caixa_alta></data_hora_caixa_alta>";
                        }
                    }else{
                        linha += "<data_hora_caixa_alta></data_hora_caixa_alta>";
                    }
                    // Each record ends with CRLF, as in exportarTag.
                    linha += "</"+nomeTag+">\r\n";
                    linhas += linha;
                    cursor.moveToNext();
                }

                // As in exportarTag, the writer receives every row in one call, and only after all
                // of them have been built.
                out.write(linhas);
                cursor.close();
            }else{
                cursor.close();
                return false;
            }
        }catch(IOException e){
            return false;
        }

        return true;
    }

    /**
     * Formats each matching row as the thirteen field values in the order given by the block
     * comment below. Each value is wrapped in single quotes, the values are separated by commas,
     * and the list sits inside <nomeTag><PARAMETROS>…</PARAMETROS></nomeTag>. Example: with
     * nomeTag "X" and only Livro "12" set, the line is
     * <X><PARAMETROS>'12','','','','','','','','','','','',''</PARAMETROS></X>. Returns true after
     * writing, and false on no match or an IOException.
     */
    public static boolean exportarStoredProcedure(FileWriter out, String nomeTag, String where){

        try{
            // where follows the same rule as in listarTodos: it is a full clause appended after
            // one space, or empty for all rows.
            Cursor cursor = db.rawQuery("SELECT * from "+ NOME +" " + where,null);

            if(cursor.moveToFirst()){

                Log.e("exportarStoredProcedure", "Parametros");
                int nLinhas = cursor.getCount();
                String linhas = "";
                while(cursor.getPosition() < nLinhas){
                    String linha = "";
                    // The inner PARAMETROS element is a fixed upper-case name and does not follow
                    // NOME.
                    linha += "<"+nomeTag + "><PARAMETROS>";
                    /*
                    Livro,Resto,CodDivisao,FoneEmpresa,FoneRepresentante,NomeRepresentante,Resto2,Sigla,EmailRepresentante,FoneGerente,ValorVencimentos,limite_caixa_alta,data_hora_caixa_alta
                    */
                    if((cursor.getColumnIndex("Livro")!=-1)){
                        String Livro = cursor.getString(cursor.getColumnIndex("Livro"));
                        if(Livro != null){
                            Livro = Livro.trim();
                            // Turning every ' into a space means no value can end its own quoted
                            // literal early. For example, "D'Avila" is written as 'D Avila'.
                            Livro = Livro.replace("'", " ");
                            Livro = Livro.replace("&", "&amp;");
                            Livro = Livro.replace('Ç', 'C');
                            Livro = Livro.replace('ç', 'c');
                            Livro = Livro.replace(">", "&gt;");
                            Livro = Livro.replace("<", "&lt;");
                            // Every value, numbers included, is written as a quoted string.
                            linha += "'"+ Livro +"'";
                        }else{
                            // A NULL and a missing column both become the empty literal '', so
                            // every line keeps thirteen positions.
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    // A separator follows each of the first twelve values only, so the list never
                    // ends with a comma.
                    linha += ",";

                    if((cursor.getColumnIndex("Resto")!=-1)){
                        String Resto = cursor.getString(cursor.getColumnIndex("Resto"));
                        if(Resto != null){
                            Resto = Resto.trim();
                            Resto = Resto.replace("'", " ");
                            Resto = Resto.replace("&", "&amp;");
                            Resto = Resto.replace('Ç', 'C');
                            Resto = Resto.replace('ç', 'c');
                            Resto = Resto.replace(">", "&gt;");
                            Resto = Resto.replace("<", "&lt;");
                            linha += "'"+ Resto +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("CodDivisao")!=-1)){
                        String CodDivisao = cursor.getString(cursor.getColumnIndex("CodDivisao"));
                        if(CodDivisao != null){
                            CodDivisao = CodDivisao.trim();
                            CodDivisao = CodDivisao.replace("'", " ");
                            CodDivisao = CodDivisao.replace("&", "&amp;");
                            CodDivisao = CodDivisao.replace('Ç', 'C');
                            CodDivisao = CodDivisao.replace('ç', 'c');
                            CodDivisao = CodDivisao.replace(">", "&gt;");
                            CodDivisao = CodDivisao.replace("<", "&lt;");
                            linha += "'"+ CodDivisao +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("FoneEmpresa")!=-1)){
                        String FoneEmpresa = cursor.getString(cursor.getColumnIndex("FoneEmpresa"));
                        if(FoneEmpresa != null){
                            FoneEmpresa = FoneEmpresa.trim();
                            FoneEmpresa = FoneEmpresa.replace("'", " ");
                            FoneEmpresa = FoneEmpresa.replace("&", "&amp;");
                            FoneEmpresa = FoneEmpresa.replace('Ç', 'C');
                            FoneEmpresa = FoneEmpresa.replace('ç', 'c');
                            FoneEmpresa = FoneEmpresa.replace(">", "&gt;");
                            FoneEmpresa = FoneEmpresa.replace("<", "&lt;");
                            linha += "'"+ FoneEmpresa +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("FoneRepresentante")!=-1)){
                        String FoneRepresentante = cursor.getString(cursor.getColumnIndex("FoneRepresentante"));
                        if(FoneRepresentante != null){
                            FoneRepresentante = FoneRepresentante.trim();
                            FoneRepresentante = FoneRepresentante.replace("'", " ");
                            FoneRepresentante = FoneRepresentante.replace("&", "&amp;");
                            FoneRepresentante = FoneRepresentante.replace('Ç', 'C');
                            FoneRepresentante = FoneRepresentante.replace('ç', 'c');
                            FoneRepresentante = FoneRepresentante.replace(">", "&gt;");
                            FoneRepresentante = FoneRepresentante.replace("<", "&lt;");
                            linha += "'"+ FoneRepresentante +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("NomeRepresentante")!=-1)){
                        String NomeRepresentante = cursor.getString(cursor.getColumnIndex("NomeRepresentante"));
                        if(NomeRepresentante != null){
                            NomeRepresentante = NomeRepresentante.trim();
                            NomeRepresentante = NomeRepresentante.replace("'", " ");
                            NomeRepresentante = NomeRepresentante.replace("&", "&amp;");
                            NomeRepresentante = NomeRepresentante.replace('Ç', 'C');
                            NomeRepresentante = NomeRepresentante.replace('ç', 'c');
                            NomeRepresentante = NomeRepresentante.replace(">", "&gt;");
                            NomeRepresentante = NomeRepresentante.replace("<", "&lt;");
                            linha += "'"+ NomeRepresentante +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("Resto2")!=-1)){
                        String Resto2 = cursor.getString(cursor.getColumnIndex("Resto2"));
                        if(Resto2 != null){
                            Resto2 = Resto2.trim();
                            Resto2 = Resto2.replace("'", " ");
                            Resto2 = Resto2.replace("&", "&amp;");
                            Resto2 = Resto2.replace('Ç', 'C');
                            Resto2 = Resto2.replace('ç', 'c');
                            Resto2 = Resto2.replace(">", "&gt;");
                            Resto2 = Resto2.replace("<", "&lt;");
                            linha += "'"+ Resto2 +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("Sigla")!=-1)){
                        String Sigla = cursor.getString(cursor.getColumnIndex("Sigla"));
                        if(Sigla != null){
                            Sigla = Sigla.trim();
                            Sigla = Sigla.replace("'", " ");
                            Sigla = Sigla.replace("&", "&amp;");
                            Sigla = Sigla.replace('Ç', 'C');
                            Sigla = Sigla.replace('ç', 'c');
                            Sigla = Sigla.replace(">", "&gt;");
                            Sigla = Sigla.replace("<", "&lt;");
                            linha += "'"+ Sigla +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("EmailRepresentante")!=-1)){
                        String EmailRepresentante = cursor.getString(cursor.getColumnIndex("EmailRepresentante"));
                        if(EmailRepresentante != null){
                            EmailRepresentante = EmailRepresentante.trim();
                            EmailRepresentante = EmailRepresentante.replace("'", " ");
                            EmailRepresentante = EmailRepresentante.replace("&", "&amp;");
                            EmailRepresentante = EmailRepresentante.replace('Ç', 'C');
                            EmailRepresentante = EmailRepresentante.replace('ç', 'c');
                            EmailRepresentante = EmailRepresentante.replace(">", "&gt;");
                            EmailRepresentante = EmailRepresentante.replace("<", "&lt;");
                            linha += "'"+ EmailRepresentante +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("FoneGerente")!=-1)){
                        String FoneGerente = cursor.getString(cursor.getColumnIndex("FoneGerente"));
                        if(FoneGerente != null){
                            FoneGerente = FoneGerente.trim();
                            FoneGerente = FoneGerente.replace("'", " ");
                            FoneGerente = FoneGerente.replace("&", "&amp;");
                            FoneGerente = FoneGerente.replace('Ç', 'C');
                            FoneGerente = FoneGerente.replace('ç', 'c');
                            FoneGerente = FoneGerente.replace(">", "&gt;");
                            FoneGerente = FoneGerente.replace("<", "&lt;");
                            linha += "'"+ FoneGerente +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("ValorVencimentos")!=-1)){
                        String ValorVencimentos = cursor.getString(cursor.getColumnIndex("ValorVencimentos"));
                        if(ValorVencimentos != null){
                            ValorVencimentos = ValorVencimentos.trim();
                            ValorVencimentos = ValorVencimentos.replace("'", " ");
                            ValorVencimentos = ValorVencimentos.replace("&", "&amp;");
                            ValorVencimentos = ValorVencimentos.replace('Ç', 'C');
                            ValorVencimentos = ValorVencimentos.replace('ç', 'c');
                            ValorVencimentos = ValorVencimentos.replace(">", "&gt;");
                            ValorVencimentos = ValorVencimentos.replace("<", "&lt;");
                            linha += "'"+ ValorVencimentos +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    if((cursor.getColumnIndex("limite_caixa_alta")!=-1)){
                        String limite_caixa_alta = cursor.getString(cursor.getColumnIndex("limite_caixa_alta"));
                        if(limite_caixa_alta != null){
                            limite_caixa_alta = limite_caixa_alta.trim();
                            limite_caixa_alta = limite_caixa_alta.replace("'", " ");
                            limite_caixa_alta = limite_caixa_alta.replace("&", "&amp;");
                            limite_caixa_alta = limite_caixa_alta.replace('Ç', 'C');
                            limite_caixa_alta = limite_caixa_alta.replace('ç', 'c');
                            limite_caixa_alta = limite_caixa_alta.replace(">", "&gt;");
                            limite_caixa_alta = limite_caixa_alta.replace("<", "&lt;");
                            linha += "'"+ limite_caixa_alta +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    linha += ",";

                    // This is the last value in the list, so unlike every earlier field it gets no
                    // comma after it.
                    if((cursor.getColumnIndex("data_hora_caixa_alta")!=-1)){
                        String data_hora_caixa_alta = cursor.getString(cursor.getColumnIndex("data_hora_caixa_alta"));
                        if(data_hora_caixa_alta != null){
                            data_hora_caixa_alta = data_hora_caixa_alta.trim();
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("'", " ");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("&", "&amp;");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace('Ç', 'C');
                            data_hora_caixa_alta = data_hora_caixa_alta.replace('ç', 'c');
                            data_hora_caixa_alta = data_hora_caixa_alta.replace(">", "&gt;");
                            data_hora_caixa_alta = data_hora_caixa_alta.replace("<", "&lt;");
                            linha += "'"+ data_hora_caixa_alta +"'";
                        }else{
                            linha += "''";
                        }
                    }else{
                        linha += "''";
                    }
                    
                    // Closes the two elements in the reverse order of opening and ends the line
                    // with CRLF.
                    linha += "</PARAMETROS></"+nomeTag+">\r\n";
                    linhas += linha;
                    cursor.moveToNext();
                }

                // As in the tag exporters, the whole batch is written once, after every row has
                // been formatted.
                out.write(linhas);
                cursor.close();
            }else{
                cursor.close();
                return false;
            }
        }catch(IOException e){
            return false;
        }

        return true;
    }

    /**
     * Passing an empty clause makes this "DELETE FROM Parametros " with nothing after it, which
     * removes every row but leaves the table and its schema.
     */
    public static void limpar(){
        limpar("");
    }

    /**
     * where is appended after one space, so it must be a complete clause such as "where cod = 3".
     * An empty string removes every row.
     */
    public static void limpar(String where){
        db.execSQL(DELETE_ROWS + " " + where);
    }

    /**
     * Drops the table together with its rows. Reads fail until criar or checkTable creates it
     * again.
     */
    public static void apagar(){
        db.execSQL(DELETE_TABLE);
    }

    /**
     * CREATE_TABLE has no IF NOT EXISTS, so running this while the table exists is an SQL error.
     * checkTable creates the table only when it is missing.
     */
    public static void criar(){
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Makes sure the table exists, then reports whether its stored definition matches
     * CREATE_TABLE. If sqlite_master has no entry for NOME, the table is created first and the
     * lookup repeated, so the cursor read below has a row. The result is true only when the stored
     * SQL equals CREATE_TABLE apart from letter case.
     */
    public static boolean checkTable(){
        // NOME is quoted as a string literal here because it is compared against the name column,
        // not used as a table identifier.
        Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '"+ NOME +"'", null);

        if(cursor.getCount() == 0){
            db.execSQL(CREATE_TABLE);
            cursor = db.rawQuery("select sql from sqlite_master where name = '"+ NOME +"'", null);
        }
        cursor.moveToFirst();

        // Column 0 is the sql text selected by the lookup.
        String tabelaCriada = cursor.getString(0);

        cursor.close();

        // The comparison ignores case, so the stored SQL and CREATE_TABLE may differ in keyword
        // capitalisation only. Any other difference, such as an added column, makes the result
        // false.
        if(CREATE_TABLE.equalsIgnoreCase(tabelaCriada)){
            return true;
        }
        return false;
    }

    /**
     * Parses one fixed-width record starting at character inicio and inserts it as a row. Fields
     * are cut in order at widths 6, 15, 2, 15, 15, 45, 1, 2, 50, 15, 9, 9, 16, 6 and 8, so a
     * complete record spans 214 characters after inicio. For example, Livro occupies offsets 0 to
     * 5, Resto 6 to 20, CodDivisao 21 to 22, and volume_pedido 206 to 213. inicio must lie between
     * 0 and the line's length or substring throws, and anything beyond the 214 characters is
     * ignored.
     */
    public static void inserirLinhaFixo(String linha, int inicio){
        // & becomes the letter e and ' becomes a space before cutting. Both replacements swap one
        // character for one, so field offsets do not shift; "A&B" is stored as "AeB".
        String linhaFile = linha.replace("&", "e").replace("'", " ");

        // cv is shared with the tag importers, so it is cleared first to keep values from an
        // earlier call out of this row.
        cv.clear();

        // campos de largura fixa; quando a linha acaba, o restante vai para o campo atual
        String restante = linhaFile.substring(inicio);

        // Each step consumes its width from the front of restante. A field shorter than its width
        // takes whatever is left and empties restante, so every later field receives "". For
        // example, with 10 characters left here, Livro gets the first 6, Resto gets the other 4
        // trimmed, and CodDivisao onward are empty.
        if(restante.length()>=6){
            String Livro = restante.substring(0, 6).trim();
            cv.put("Livro", Livro);
            restante = restante.substring(6);
        }else{
            cv.put("Livro", "" + restante.trim());
            restante = "";
        }
        if(restante.length()>=15){
            String Resto = restante.substring(0, 15).trim();
            cv.put("Resto", Resto);
            restante = restante.substring(15);
        }else{
            cv.put("Resto", "" + restante.trim());
            restante = "";
        }
        if(restante.length()>=2){
            String CodDivisao = restante.substring(0, 2).trim();
            cv.put("CodDivisao", CodDivisao);
            restante = restante.substring(2);
        }else{
            cv.put("CodDivisao", "" + restante.trim());
            restante = "";
        }
        if(restante.length()>=15){
            String FoneEmpresa = restante.substring(0, 15).trim();
            cv.put("FoneEmpresa", FoneEmpresa);
            restante = restante.substring(15);
        }else{
            cv.put("FoneEmpresa", "" + restante.trim());
            restante = "";
        }
        if(restante.length()>=15){
            String FoneRepresentante = restante.substring(0, 15).trim();
            cv.put("FoneRepresentante", FoneRepresentante);
            restante = restante.substring(15);
        }else{
            cv.put("FoneRepresentante", "" + restante.trim());
            restante = "";
        }
        // Trimming after the cut drops the blanks that pad a shorter name out to its 45 columns.
        if(restante.length()>=45){
            String NomeRepresentante = restante.substring(0, 45).trim();
            cv.put("NomeRepresentante", NomeRepresentante);
            restante = restante.substring(45);
        }else{
            cv.put("NomeRepresentante", "" + restante.trim());
            restante = "";
        }
        // Resto2 is one character wide, so any remainder of at least one character fills it
        // exactly.
        if(restante.length()>=1){
            String Resto2 = restante.substring(0, 1).trim();
            cv.put("Resto2", Resto2);
            restante = restante.substring(1);
        }else{
            cv.put("Resto2", "" + restante.trim());
            restante = "";
        }
        if(restante.length()>=2){
            String Sigla = restante.substring(0, 2).trim();
            cv.put("Sigla", Sigla);
            restante = restante.substring(2);
        }else{
            cv.put("Sigla", "" + restante.trim());
            restante = "";
        }
        // EmailRepresentante is the widest field, 50 characters starting at offset 101 of a full
        // record.
        if(restante.length()>=50){
            String EmailRepresentante = restante.substring(0, 50).trim();
            cv.put("EmailRepresentante", EmailRepresentante);
            restante = restante.substring(50);
        }else{
            cv.put("EmailRepresentante", "" + restante.trim());
            restante = "";
        }
        if(restante.length()>=15){
            String FoneGerente = restante.substring(0, 15).trim();
            cv.put("FoneGerente", FoneGerente);
            restante = restante.substring(15);
        }else{
            cv.put("FoneGerente", "" + restante.trim());
            restante = "";
        }
        if(restante.length()>=9){
            String ValorVencimentos = restante.substring(0, 9).trim();
            cv.put("ValorVencimentos", ValorVencimentos);
            restante = restante.substring(9);
        }else{
            cv.put("ValorVencimentos", "" + restante.trim());
            restante = "";
        }

        if(restante.length()>=9){
            String limite_caixa_alta = restante.substring(0, 9).trim();
            cv.put("limite_caixa_alta", limite_caixa_alta);
            restante = restante.substring(9);
        }else{
            cv.put("limite_caixa_alta", "" + restante.trim());
            restante = "";
        }
        // data_hora_caixa_alta takes 16 characters, starting at offset 184 of a full record.
        if(restante.length()>=16){
            String data_hora_caixa_alta = restante.substring(0, 16).trim();
                cv.put("data_hora_caixa_alta", data_hora_caixa_alta);
            restante = restante.substring(16);
        }else{
            cv.put("data_hora_caixa_alta", "" + restante.trim());
            restante = "";
        }

        // peso_pedido is 6 characters starting at offset 200, for example " 12,50".
        if(restante.length()>=6){
            String peso_pedido = restante.substring(0, 6).trim();

            // Decimal commas become points so the real column receives numeric text, turning "
            // 12,50" into "12.50". The short-field branch below stores its text without this swap.
            peso_pedido = peso_pedido.replace(",", ".");

            cv.put("peso_pedido", peso_pedido);
            restante = restante.substring(6);
        }else{
            cv.put("peso_pedido", "" + restante.trim());
            restante = "";
        }
        // volume_pedido is the last field, 8 characters at offset 206 with the same comma-to-point
        // swap. Whatever remains after it is discarded.
        if(restante.length()>=8){
            String volume_pedido = restante.substring(0, 8).trim();

            volume_pedido = volume_pedido.replace(",", ".");

            cv.put("volume_pedido", volume_pedido);
            restante = restante.substring(8);
        }else{
            cv.put("volume_pedido", "" + restante.trim());
            restante = "";
        }


        // cod is never put, so the autoincrement key is assigned on insert. The insert result is
        // not read.
        db.insert(NOME, null, cv);
    }

    /**
     * Parses one tagged record and inserts it as a row. Elements are matched by name ignoring case
     * and stored under the canonical column names. Any of the fifteen data columns absent from the
     * line is filled with "", so every insert names the same columns. A parse error is caught and
     * logged, and no row is inserted in that case.
     */
    public static void inserirLinhaTag(String linha){
        // & becomes e and ' becomes a space before parsing; a bare & would make the XML not
        // well-formed and stop the parser.
        String linhaFile = linha.replace("&", "e").replace("'", " ");
        try{
            cv.clear();
            // xpp is shared and pointed at this line on each call, so two imports must not run at
            // the same time.
            xpp.setInput( new StringReader ( linhaFile ) );
            int eventType = xpp.next();
            // text holds the most recent trimmed character data, and that is what a closing field
            // tag stores.
            String text = "";
            // The loop does nothing on start tags and acts only on text and end tags. A field is
            // therefore recognised purely by its closing tag, and the wrapper element's name does
            // not matter.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        String tagname = xpp.getName();
                        // Names are compared ignoring case, so <LIVRO> and <livro> both fill
                        // Livro. If a field appears twice, the later value replaces the earlier
                        // one.
                        if(tagname.equalsIgnoreCase("Livro")){
                            cv.put("Livro",text);
                        }else if(tagname.equalsIgnoreCase("Resto")){
                            cv.put("Resto",text);
                        }else if(tagname.equalsIgnoreCase("CodDivisao")){
                            cv.put("CodDivisao",text);
                        }else if(tagname.equalsIgnoreCase("FoneEmpresa")){
                            cv.put("FoneEmpresa",text);
                        }else if(tagname.equalsIgnoreCase("FoneRepresentante")){
                            cv.put("FoneRepresentante",text);
                        }else if(tagname.equalsIgnoreCase("NomeRepresentante")){
                            cv.put("NomeRepresentante",text);
                        }else if(tagname.equalsIgnoreCase("Resto2")){
                            cv.put("Resto2",text);
                        }else if(tagname.equalsIgnoreCase("Sigla")){
                            cv.put("Sigla",text);
                        }else if(tagname.equalsIgnoreCase("EmailRepresentante")){
                            cv.put("EmailRepresentante",text);
                        }else if(tagname.equalsIgnoreCase("FoneGerente")){
                            cv.put("FoneGerente",text);
                        }else if(tagname.equalsIgnoreCase("ValorVencimentos")){
                            cv.put("ValorVencimentos",text);
                        }else if(tagname.equalsIgnoreCase("limite_caixa_alta")){
                            cv.put("limite_caixa_alta",text);
                        }else if(tagname.equalsIgnoreCase("data_hora_caixa_alta")){
                            cv.put("data_hora_caixa_alta",text);
                        }else if(tagname.equalsIgnoreCase("peso_pedido")){
                            cv.put("peso_pedido",text);
                        }else if(tagname.equalsIgnoreCase("volume_pedido")){
                            cv.put("volume_pedido",text);
                        }else{
                            // tag desconhecida mantém o texto lido
                            break;
                        }
                        // text is reset after storing, so an empty element such as
                        // <Sigla></Sigla>, which produces no text event, gets "" instead of the
                        // previous field's text. Trace:
                        // <T28><Livro>12</Livro><Sigla></Sigla></T28> stores Livro "12", then
                        // Sigla "".
                        text = "";
                        break;
                }
                eventType = xpp.next();
            }

            // Missing fields default to "", so the row always lists all fifteen data columns.
            // peso_pedido and volume_pedido then hold empty text in their real columns.
            if(!cv.containsKey("Livro")){
                cv.put("Livro","");
            }
            if(!cv.containsKey("Resto")){
                cv.put("Resto","");
            }
            if(!cv.containsKey("CodDivisao")){
                cv.put("CodDivisao","");
            }
            if(!cv.containsKey("FoneEmpresa")){
                cv.put("FoneEmpresa","");
            }
            if(!cv.containsKey("FoneRepresentante")){
                cv.put("FoneRepresentante","");
            }
            if(!cv.containsKey("NomeRepresentante")){
                cv.put("NomeRepresentante","");
            }
            if(!cv.containsKey("Resto2")){
                cv.put("Resto2","");
            }
            if(!cv.containsKey("Sigla")){
                cv.put("Sigla","");
            }
            if(!cv.containsKey("EmailRepresentante")){
                cv.put("EmailRepresentante","");
            }
            if(!cv.containsKey("FoneGerente")){
                cv.put("FoneGerente","");
            }
            if(!cv.containsKey("ValorVencimentos")){
                cv.put("ValorVencimentos","");
            }
            if(!cv.containsKey("limite_caixa_alta")){
                cv.put("limite_caixa_alta","");
            }
            if(!cv.containsKey("data_hora_caixa_alta")){
                cv.put("data_hora_caixa_alta","");
            }
            if(!cv.containsKey("peso_pedido")){
                cv.put("peso_pedido","");
            }
            if(!cv.containsKey("volume_pedido")){
                cv.put("volume_pedido","");
            }

            // As in inserirLinhaFixo, cod is left for the autoincrement key to fill.
            db.insert(NOME, null, cv);
        }catch(Exception e){ Log.e("TabelaParametros", e.getMessage()); }
    }

    /**
     * Uses the same parse, reset rule and defaults as inserirLinhaTag, except that each recognised
     * value is stored under tagname exactly as spelled in the line. A line written with the
     * canonical names, such as <Livro>, therefore produces the same keys as inserirLinhaTag.
     */
    public static void inserirLinha(String linha){
        String linhaFile = linha.replace("&", "e").replace("'", " ");
        try{
            cv.clear();
            // The parser and cv are the same shared members used by inserirLinhaTag; both are
            // refilled from scratch here.
            xpp.setInput( new StringReader ( linhaFile ) );
            int eventType = xpp.next();
            String text = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        text = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        String tagname = xpp.getName();
                        if(tagname.equalsIgnoreCase("Livro")){
                            // The key is taken from the line rather than from a literal, so its
                            // letter case follows the input.
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("Resto")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("CodDivisao")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("FoneEmpresa")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("FoneRepresentante")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("NomeRepresentante")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("Resto2")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("Sigla")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("EmailRepresentante")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("FoneGerente")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("ValorVencimentos")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("limite_caixa_alta")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("data_hora_caixa_alta")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("peso_pedido")){
                            cv.put(tagname,text);
                        }else if(tagname.equalsIgnoreCase("volume_pedido")){
                            cv.put(tagname,text);
                        }else{
                            // tag desconhecida mantém o texto lido
                            break;
                        }
                        // As in inserirLinhaTag, an empty element stores "" rather than leftover
                        // text.
                        text = "";
                        break;
                }
                eventType = xpp.next();
            }

            // The defaults use the canonical column names and fill any of the fifteen data columns
            // the line did not supply.
            if(!cv.containsKey("Livro")){
                cv.put("Livro","");
            }
            if(!cv.containsKey("Resto")){
                cv.put("Resto","");
            }
            if(!cv.containsKey("CodDivisao")){
                cv.put("CodDivisao","");
            }
            if(!cv.containsKey("FoneEmpresa")){
                cv.put("FoneEmpresa","");
            }
            if(!cv.containsKey("FoneRepresentante")){
                cv.put("FoneRepresentante","");
            }
            if(!cv.containsKey("NomeRepresentante")){
                cv.put("NomeRepresentante","");
            }
            if(!cv.containsKey("Resto2")){
                cv.put("Resto2","");
            }
            if(!cv.containsKey("Sigla")){
                cv.put("Sigla","");
            }
            if(!cv.containsKey("EmailRepresentante")){
                cv.put("EmailRepresentante","");
            }
            if(!cv.containsKey("FoneGerente")){
                cv.put("FoneGerente","");
            }
            if(!cv.containsKey("ValorVencimentos")){
                cv.put("ValorVencimentos","");
            }
            if(!cv.containsKey("limite_caixa_alta")){
                cv.put("limite_caixa_alta","");
            }
            if(!cv.containsKey("data_hora_caixa_alta")){
                cv.put("data_hora_caixa_alta","");
            }
            if(!cv.containsKey("peso_pedido")){
                cv.put("peso_pedido","");
            }
            if(!cv.containsKey("volume_pedido")){
                cv.put("volume_pedido","");
            }

            // The row goes in without cod, so the autoincrement column supplies the key.
            // Exceptions from parsing end up in the catch below.
            db.insert(NOME, null, cv);
        }catch(Exception e){ Log.e("TabelaParametros", e.getMessage()); }
    }

    /**
     * Adds a column to whatever table the caller names, not only NOME; table, column and
     * columnType are pasted into the SQL unquoted. The new column is NOT NULL with a default of a
     * single space, so existing rows read ' ' in it.
     */
    public static void alteraTabelaAdicionandoColuna(String table, String column, String columnType){

        String addColumn = "ALTER TABLE " + table + " ADD COLUMN "+column+" "+columnType+" NOT NULL DEFAULT ' '";

        try{
            // The probe query names the column in its WHERE clause. If the query throws, control
            // passes to the catch, which runs the ALTER.
            if(db.rawQuery("SELECT * FROM "+table+" WHERE "+column+" = ''", null) == null){
                db.execSQL(addColumn);
                Log.v("Add_Column", "Adicionado coluna na tabela de "+ table);
            }
        }catch(Exception e){
            // This ALTER sits outside any try, so if it fails too, its exception leaves the method
            // after the finally block runs.
            db.execSQL(addColumn);
            LogUtil.writeFile("Erro ao executar a alteração na tabela -> " + table);
        }
        finally {
            // finally repeats the probe whichever branch ran and logs the verbose message whenever
            // a cursor comes back. An exception thrown here also propagates to the caller.
            Cursor cs = db.rawQuery("SELECT * FROM "+table+" WHERE "+column+" = ''", null);
            if ( cs != null ) {
                Log.v("Add_Column", "Adicionado coluna na tabela de "+ table);
            }
        }
    }

}
