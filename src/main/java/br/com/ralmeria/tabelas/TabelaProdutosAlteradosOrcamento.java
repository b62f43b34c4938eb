/*
 * Stores, loads and exports the rows of the ProdutosAlteradosOrcamento SQLite table, which holds a
 * launch code, product code, check digit, product description and an idTabela value for each row.
 * Every method is static and works on the db, cv and xpp members inherited from Banco, so the
 * insert paths share one ContentValues and one pull parser and must not run at the same time. Rows
 * come in either as fixed-width text lines or as small XML fragments. They go out as ContentValues
 * lists or as XML text written to a FileWriter. Query methods append the caller's where string raw
 * after the table name, so it must carry its own keyword, as in "where cod_produto = '10'" or
 * "order by cod". Before use, the table is created with criar or checkTable, and addColumnIDTabela
 * adds idTabela to tables that were built without it.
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

public class TabelaProdutosAlteradosOrcamento extends Banco {

    //Nome da tabela
    public static String NOME = "ProdutosAlteradosOrcamento";
    /**
     * Holds the same text as NOME, so XML_NOME and XML_TAG are both the opening tag
     * "<ProdutosAlteradosOrcamento>".
     */
    public static String TAG = "ProdutosAlteradosOrcamento";

    public static String XML_NOME = "<"+ NOME +">";
    public static String XML_TAG = "<"+ TAG +">";

    /**
     * Run only from the catch branch of addColumnIDTabela. DEFAULT '' gives rows that already
     * exist an empty string instead of null.
     */
    private static String ADD_COL_ID_TABELA = "ALTER TABLE " + NOME + " ADD COLUMN idTabela text DEFAULT ''";

    /**
     * limpar appends a where tail to this statement; with an empty tail every row is deleted.
     */
    public static String DELETE_ROWS = "DELETE FROM " + NOME ;

    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;

    /**
     * checkTable compares the definition SQLite stored for the table against this exact text,
     * ignoring case. Any edit to spacing or wording here makes checkTable return false for tables
     * created from the old text.
     */
    public static String CREATE_TABLE = "create table " + NOME + " "
                                        + "(cod integer primary key autoincrement,"
                                        + " cod_lancamento text,"
                                        + " cod_produto text,"
                                        + " dig_verificador text,"
                                        + " des_produto text, "
                                        + "idTabela text" +
                                        " )";



    /**
     * Hands the context to Banco; all the data methods are static and do not use the instance.
     */
    public TabelaProdutosAlteradosOrcamento(Context context) {
        super(context);
    }



    public static long insert(ContentValues valores){
        // db.insert returns the new row id, or -1 on failure. The cast to int before widening back
        // to long would cut ids above the int range.
        long valor = (int) db.insert(NOME,null, valores);
        return valor;
    }

    public static long update(ContentValues v){
        // The row is picked by the cod inside v, so cod must be present; it also stays in the set
        // of updated columns. If cod is absent the clause becomes "cod=null", which matches no row
        // in SQL, and 0 is returned.
        return db.update(NOME,v,"cod=" + v.getAsString("cod"), null);
    }



    /**
     * Returns one ContentValues per row, holding every column, or an empty list when nothing
     * matches. The where text is not quoted or checked.
     */
    public static ArrayList<ContentValues> listarTodos(String where){
        //Faz a consulta no banco de dados

        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
                null);
        long rowCount = 0;
        long row = 0;
        ArrayList<ContentValues> outLista = new ArrayList<ContentValues>();

        //Verifica se existem registros
        if(cursor.moveToFirst()) {

            //Pega quantos registros existem
            rowCount = cursor.getCount();

            //Pega o numero de colunas
            int colCount = cursor.getColumnCount();

            //Percorre todos os registros
            while(row < rowCount){
                ContentValues ctv = new ContentValues();
                //Para cada registro ele pega todas as colunas referentes
                for (int i=0;i < colCount;i++) {
                    // getString turns integer columns such as cod into text, so every value in the
                    // map is a String. Null cells stay null.
                    ctv.put(cursor.getColumnName(i), cursor.getString(i));
                }
                outLista.add(ctv);//Insere o registro na lista de saída
                // The loop is bounded by the row count from getCount rather than by the result of
                // moveToNext, so each row is read exactly once.
                cursor.moveToNext();
                row++;
            }
            cursor.close();

        }
        else {
            cursor.close();
            return new ArrayList<ContentValues> ();
        }


        return outLista;
    }

    /**
     * An empty tail yields "SELECT * from ProdutosAlteradosOrcamento " and returns the whole
     * table.
     */
    public static ArrayList<ContentValues> listarTodos(){

        return listarTodos("");

    }

    /**
     * Builds a full row map that includes cod. Passed to update, cod selects the row; passed to
     * insert, it sets the primary key explicitly instead of letting autoincrement choose it.
     */
    public static ContentValues getContentValue(int cod,
                                                String codLancamento,
                                                String codProduto,
                                                String digVerificador,
                                                String desProduto,
                                                String idTabela) {

        ContentValues cvs = new ContentValues();
        cvs.put("cod",cod);
        cvs.put("cod_lancamento",codLancamento);
        cvs.put("cod_produto",codProduto);
        cvs.put("dig_verificador",digVerificador);
        cvs.put("des_produto",desProduto);
        cvs.put("idTabela",idTabela);

        return cvs;
    }

    /**
     * Listar por chave primaria
     */
    public static ContentValues listar(String cod){
        //Faz a consulta no banco de dados

        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = " + cod,
                null);
        long rowCount = 0;
        long row = 0;

        //Verifica se existem registros
        if(cursor.moveToFirst()) {

            //Pega quantos registros existem
            rowCount = cursor.getCount();

            //Pega o numero de colunas
            int colCount = cursor.getColumnCount();

            // A single map is reused for all rows, so later rows overwrite earlier keys. With cod
            // as the primary key at most one row matches here, so this does not come into play.
            ContentValues ctv = new ContentValues();
            //Percorre todos os registros
            while(row < rowCount){

                //Para cada registro ele pega todas as colunas referentes
                for (int i=0;i < colCount;i++) {
                    ctv.put(cursor.getColumnName(i), cursor.getString(i));
                }
                cursor.moveToNext();
                row++;
            }
            cursor.close();
            return ctv;
        }
        else {
            cursor.close();
        }


        return null;
    }


    /**
     * Returns one map for the given tail, or null if nothing matches. If two rows match, say cod 1
     * and cod 2 in that order, the reused map ends up holding cod 2's values, because the last row
     * wins.
     */
    public static ContentValues listarWhere(String where){
        //Faz a consulta no banco de dados

        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
                null);
        long rowCount = 0;
        long row = 0;

        //Verifica se existem registros
        if(cursor.moveToFirst()) {

            //Pega quantos registros existem
            rowCount = cursor.getCount();

            //Pega o numero de colunas
            int colCount = cursor.getColumnCount();

            ContentValues ctv = new ContentValues();
            //Percorre todos os registros
            while(row < rowCount){

                //Para cada registro ele pega todas as colunas referentes
                for (int i=0;i < colCount;i++) {
                    ctv.put(cursor.getColumnName(i), cursor.getString(i));
                }
                cursor.moveToNext();
                row++;
            }
            cursor.close();
            return ctv;
        }
        else {
            cursor.close();
        }


        return null;
    }



    /**
     * Writes one line per row with every column, including cod and idTabela, as a child element.
     * Values are written as stored, with no escaping. An IOException is swallowed, so the caller
     * gets no signal and the file may hold partial output.
     */
    public static void exportar(FileWriter fw, String where){
        //Faz a consulta no banco de dados
        try{
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
                    null);
            long rowCount = 0;
            long row = 0;

            //Verifica se existem registros
            if(cursor.moveToFirst()) {

                //Pega quantos registros existem
                rowCount = cursor.getCount();

                //Pega o numero de colunas
                int colCount = cursor.getColumnCount();

                //Percorre todos os registros
                while(row < rowCount){

                    // The record element here is all lowercase, unlike the mixed-case name used by
                    // exportarTag.
                    fw.write("<produtosalteradosorcamento>");
                    //Para cada registro ele pega todas as colunas referentes
                    for (int i=0;i < colCount;i++) {
                        // Child tags take the lowercase column name, so idTabela is written as
                        // <idtabela>.
                        fw.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
                        String valor = cursor.getString(i);
                        // Null cells become empty elements rather than being left out.
                        if (valor == null)
                            valor = "";
                        fw.write(valor);
                        fw.write("</" + cursor.getColumnName(i).toLowerCase() + ">");
                    }
                    fw.write("</produtosalteradosorcamento>\r\n");

                    cursor.moveToNext();
                    row++;
                }
                cursor.close();

            }
            else {
                cursor.close();
            }
        }
        catch(IOException e){}

    }


    /**
     * Retorna false caso não existam registros para exportar
     */

    public static boolean exportarTag(FileWriter fw, String where) {

        //Faz a consulta no banco de dados
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
                    null);
            long rowCount = 0;
            long row = 0;

            //Verifica se existem registros
            if (cursor.moveToFirst()) {

                // Logs the table name at error level on every export that finds rows.
                Log.e("exportar nomeTag ",NOME);

                //Pega quantos registros existem
                rowCount = cursor.getCount();

                String xmlResult = "";
                //Percorre todos os registros
                while (row < rowCount) {
                    // Each record is a mixed-case <ProdutosAlteradosOrcamento> element, ending
                    // with CRLF at the end of the loop.
                    xmlResult += "<ProdutosAlteradosOrcamento>";


                    // A column absent from the result still yields an empty element, so every
                    // record has the same four children.
                    if(cursor.getColumnIndex("cod_lancamento") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("cod_lancamento"));
                        if (valor != null) {
                            // Escaping order matters: & is replaced before > and <, so the
                            // entities just produced are not escaped twice. Example: " A&B <x> "
                            // becomes "A&amp;B &lt;x&gt;". Quotes become spaces and Ç/ç lose their
                            // cedilla.
                            valor = valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            xmlResult += "<cod_lancamento>" + valor + "</cod_lancamento>";
                        } else {
                            xmlResult += "<cod_lancamento></cod_lancamento>";
                        }
                    }
                    else{
                        xmlResult += "<cod_lancamento></cod_lancamento>";
                    }
                    if(cursor.getColumnIndex("cod_produto") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("cod_produto"));
                        if (valor != null) {
                            valor = valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            xmlResult += "<cod_produto>" + valor + "</cod_produto>";
                        } else {
                            xmlResult += "<cod_produto></cod_produto>";
                        }
                    }
                    else{
                        xmlResult += "<cod_produto></cod_produto>";
                    }
                    if(cursor.getColumnIndex("dig_verificador") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("dig_verificador"));
                        if (valor != null) {
                            valor = valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            xmlResult += "<dig_verificador>" + valor + "</dig_verificador>";
                        } else {
                            xmlResult += "<dig_verificador></dig_verificador>";
                        }
                    }
                    else{
                        xmlResult += "<dig_verificador></dig_verificador>";
                    }
                    if(cursor.getColumnIndex("des_produto") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("des_produto"));
                        if (valor != null) {
                            valor = valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            xmlResult += "<des_produto>" + valor + "</des_produto>";
                        } else {
                            xmlResult += "<des_produto></des_produto>";
                        }
                    }
                    else{
                        xmlResult += "<des_produto></des_produto>";
                    }




                    xmlResult += "</ProdutosAlteradosOrcamento>\r\n";

                    cursor.moveToNext();
                    row++;
                }


                // The write happens only after all rows are built, so a failure here leaves no
                // records or a partial batch in the file and returns false.
                fw.write(xmlResult);
                cursor.close();
            } else {
                cursor.close();
                return false;
            }
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Retorna false caso não existam registros para exportar
     */

    public static boolean exportar(FileWriter fw, String nomeTag, String where) {

        //Faz a consulta no banco de dados
        try {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
                    null);
            long rowCount = 0;
            long row = 0;

            //Verifica se existem registros
            if (cursor.moveToFirst()) {

                Log.e("exportar nomeTag ",NOME);

                //Pega quantos registros existem
                rowCount = cursor.getCount();

                String xmlResult = "";
                //Percorre todos os registros
                while (row < rowCount) {
                    xmlResult += "<" + nomeTag + ">";

                    if(cursor.getColumnIndex("cod_lancamento") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("cod_lancamento"));
                        if (valor != null) {
                            valor = valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            xmlResult += "<cod_lancamento>" + valor + "</cod_lancamento>";
                        } else {
                            xmlResult += "<cod_lancamento></cod_lancamento>";
                        }
                    }
                    else{
                        xmlResult += "<cod_lancamento></cod_lancamento>";
                    }
                    if(cursor.getColumnIndex("cod_produto") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("cod_produto"));
                        if (valor != null) {
                            valor = valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            xmlResult += "<cod_produto>" + valor + "</cod_produto>";
                        } else {
                            xmlResult += "<cod_produto></cod_produto>";
                        }
                    }
                    else{
                        xmlResult += "<cod_produto></cod_produto>";
                    }
                    if(cursor.getColumnIndex("dig_verificador") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("dig_verificador"));
                        if (valor != null) {
                            valor = valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            xmlResult += "<dig_verificador>" + valor + "</dig_verificador>";
                        } else {
                            xmlResult += "<dig_verificador></dig_verificador>";
                        }
                    }
                    else{
                        xmlResult += "<dig_verificador></dig_verificador>";
                    }
                    if(cursor.getColumnIndex("des_produto") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("des_produto"));
                        if (valor != null) {
                            valor = valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
                            xmlResult += "<des_produto>" + valor + "</des_produto>";
                        } else {
                            xmlResult += "<des_produto></des_produto>";
                        }
                    }
                    else{
                        xmlResult += "<des_produto></des_produto>";
                    }




                    xmlResult += "</" + nomeTag + ">\r\n";

                    cursor.moveToNext();
                    row++;
                }


                fw.write(xmlResult);
                cursor.close();
            } else {
                cursor.close();
                return false;
            }
        } catch (IOException e) {
            return false;
        }

        return true;
    }


    /**
     * Each row becomes <nomeTag><PARAMETROS>'a','b','c','d'</PARAMETROS></nomeTag> with the four
     * data columns in table order. Missing columns and nulls become ''. Example: cod_lancamento "
     * 12 ", cod_produto null, dig_verificador "3" and des_produto "A'B" give '12','','3','A B'.
     */
    public static boolean exportarStoredProcedure(FileWriter fw, String nomeTag, String where){

        //Faz a consulta no banco de dados
        try{
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
                    null);
            long rowCount = 0;
            long row = 0;

            //Verifica se existem registros
            if(cursor.moveToFirst()) {

                Log.e("exportarStoredProcedure",NOME);

                //Pega quantos registros existem
                rowCount = cursor.getCount();

                String xmlResult = "";
                //Percorre todos os registros
                while(row < rowCount){
                    xmlResult +=  "<"+ nomeTag + ">"+
                            "<PARAMETROS>";

                    if(cursor.getColumnIndex("cod_lancamento") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("cod_lancamento"));
                        // Single quotes inside a value are turned into spaces before it is wrapped
                        // in quotes, so a value cannot close its own quotes early.
                        if (valor != null)
                            xmlResult += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                        else  xmlResult += "''";
                    }
                    else{
                        xmlResult += "''";
                    }
                    // Commas go only between the four values, so there are three per record and
                    // none after the last.
                    xmlResult += ",";


                    if(cursor.getColumnIndex("cod_produto") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("cod_produto"));
                        if (valor != null)
                            xmlResult += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                        else  xmlResult += "''";
                    }
                    else{
                        xmlResult += "''";
                    }
                    xmlResult += ",";


                    if(cursor.getColumnIndex("dig_verificador") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("dig_verificador"));
                        if (valor != null)
                            xmlResult += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                        else  xmlResult += "''";
                    }
                    else{
                        xmlResult += "''";
                    }
                    xmlResult += ",";

                    if(cursor.getColumnIndex("des_produto") != -1){
                        String valor = cursor.getString(cursor.getColumnIndex("des_produto"));
                        if (valor != null)
                            xmlResult += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
                                    .replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                        else  xmlResult += "''";
                    }
                    else{
                        xmlResult += "''";
                    }

                    xmlResult +=   "</PARAMETROS>"+
                            "</" + nomeTag + ">\r\n";

                    cursor.moveToNext();
                    row++;
                }



                fw.write(xmlResult);
                cursor.close();
            }
            else {
                cursor.close();
                return false;
            }
        }
        catch(IOException e){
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

    public static void limpar(String where){
        // The tail is appended raw, as in listarTodos, so it must start with "where" or be empty.
        db.execSQL(DELETE_ROWS + " " + where);
    }

    /**
     * Drops the table and all its data; criar or checkTable must run before the table is used
     * again.
     */
    public static void apagar(){
        db.execSQL(DELETE_TABLE);
    }

    /**
     * The statement has no IF NOT EXISTS, so it raises SQLException when the table already exists;
     * checkTable creates the table only when it is missing.
     */
    public static void criar(){
        db.execSQL(CREATE_TABLE);
    }



    /**
     * Creates the table if sqlite_master has no entry for it, then reports whether the stored
     * definition matches CREATE_TABLE. A false result means the table exists with a different
     * definition, not that it is missing.
     */
    public static boolean checkTable(){
        Cursor cur = db.rawQuery
                ("select sql from sqlite_master where name = '" + NOME + "'", null);
        if(cur.getCount() == 0){
            db.execSQL(CREATE_TABLE);
            // The query is repeated after creation so that the definition just created can be read
            // back.
            cur = db.rawQuery
                    ("select sql from sqlite_master where name = '" + NOME + "'", null);

        }
        cur.moveToFirst();
        // Column 0 is the sql field of sqlite_master, which holds the CREATE statement text as
        // SQLite keeps it.
        String sql = cur.getString(0);
        cur.close();

        return CREATE_TABLE.equalsIgnoreCase(sql);
    }


    /**
     * Reads one fixed-width record after skipping leftPad leading characters. The layout is 6
     * chars for cod_lancamento, 5 for cod_produto, 1 for dig_verificador and up to 34 for
     * des_produto, 46 in all. leftPad must not exceed the line length or substring throws. cod
     * autoincrements, idTabela is not set, and the insert result is not checked.
     */
    public static void inserirLinhaFixo(String strLine, int leftPad){

        // Both replacements swap one character for one character, so the column offsets below
        // still line up.
        strLine = strLine.replace("&", "e");
        strLine = strLine.replace("'", " ");
        // cv is shared across calls and is cleared first so values from the previous line cannot
        // carry into this row.
        cv.clear();

        // Example with leftPad 2: "XX000123ABCDE7Parafuso" becomes "000123ABCDE7Parafuso", which
        // yields cod_lancamento "000123", cod_produto "ABCDE", dig_verificador "7" and des_produto
        // "Parafuso".
        strLine = strLine.substring(leftPad);

        //cod_lancamento: 6 caracteres
        String field;
        if(strLine.length() >= 6){
            field = strLine.substring(0, 6).trim(); // Em forma de String
            cv.put("cod_lancamento",field);
            strLine = strLine.substring(6);
        }else{
            cv.put("cod_lancamento",""+strLine.trim());
        }
        //cod_produto: 5 caracteres
        if(strLine.length() >= 5){
            field = strLine.substring(0, 5).trim(); // Em forma de String
            cv.put("cod_produto",field);
            strLine = strLine.substring(5);
        }else{
            cv.put("cod_produto",""+strLine.trim());
        }
        //dig_verificador: 1 caractere
        if(strLine.length() >= 1){
            field = strLine.substring(0, 1).trim(); // Em forma de String
            cv.put("dig_verificador",field);
            strLine = strLine.substring(1);
        }else{
            cv.put("dig_verificador",""+strLine.trim());
        }
        //des_produto: 34 caracteres
        if(strLine.length() >= 34){
            field = strLine.substring(0, 34).trim(); // Em forma de String
            cv.put("des_produto",field);
            strLine = strLine.substring(34);
        }else{
            cv.put("des_produto",""+strLine.trim());
        }


        db.insert(NOME, null, cv);
    }


    /**
     * Parses one XML record and inserts it with the four data columns. The text of the latest TEXT
     * event is held in lastColumn until the end tag of a known column stores it under its
     * canonical lowercase key. Any exception, for example malformed XML, is logged and the row is
     * not inserted.
     */
    public static void inserirLinhaTag(String strLine){

        // Turning & into "e" means the parser never sees an entity reference; for example "&amp;"
        // reaches it as "eamp;".
        strLine = strLine.replace("&", "e");
        strLine = strLine.replace("'", " ");

        String lastColumn = "";
        try{

            cv.clear();
            xpp.setInput(new StringReader ( strLine ));
            // The first next() skips the start-of-document state and lands on the first real
            // event.
            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                    case XmlPullParser.START_TAG:

                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace between tags also arrives as TEXT and trims to "".
                        lastColumn = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        String nomeColuna = xpp.getName();
                        if(nomeColuna.equalsIgnoreCase("cod_lancamento")){
                            cv.put("cod_lancamento", lastColumn);
                        }
                        else if(nomeColuna.equalsIgnoreCase("cod_produto")){
                            cv.put("cod_produto", lastColumn);
                        }
                        else if(nomeColuna.equalsIgnoreCase("dig_verificador")){
                            cv.put("dig_verificador", lastColumn);
                        }
                        else if(nomeColuna.equalsIgnoreCase("des_produto")){
                            cv.put("des_produto", lastColumn);
                        }
                        else{
                            // Unknown end tags, such as the enclosing record tag, are ignored and
                            // leave lastColumn unchanged.
                            break;
                        }
                        // Resetting after each stored column makes an empty element like
                        // <des_produto></des_produto>, which emits no TEXT, store "" instead of
                        // the previous column's text.
                        lastColumn = "";
                        break;
                }
                eventType = xpp.next();
            }
            // Columns whose tags never appeared are stored as empty strings rather than null.
            if(!cv.containsKey("cod_lancamento"))
                cv.put("cod_lancamento", "");
            if(!cv.containsKey("cod_produto"))
                cv.put("cod_produto", "");
            if(!cv.containsKey("dig_verificador"))
                cv.put("dig_verificador", "");
            if(!cv.containsKey("des_produto"))
                cv.put("des_produto", "");

            db.insert(NOME, null, cv);
        }
        catch(Exception ex) {
            Log.e("TabelaProdutosAlteradosOrcamento", ex.getMessage());
            }


    }

    /**
     * Works like inserirLinhaTag, except that each value is keyed by the tag name as written in
     * the input rather than by the lowercase column name, so an uppercase tag produces an
     * uppercase key.
     */
    public static void inserirLinha(String strLine){


        strLine = strLine.replace("&", "e");
        strLine = strLine.replace("'", " ");

        String lastColumn = "";
        try{

            cv.clear();
            xpp.setInput(new StringReader ( strLine ));
            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch(eventType){
                    case XmlPullParser.START_TAG:

                        break;
                    case XmlPullParser.TEXT:
                        lastColumn = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        String nomeColuna = xpp.getName();
                        if(nomeColuna.equalsIgnoreCase("cod_lancamento")){
                            cv.put(nomeColuna, lastColumn);
                        }
                        else if(nomeColuna.equalsIgnoreCase("cod_produto")){
                            cv.put(nomeColuna, lastColumn);
                        }
                        else if(nomeColuna.equalsIgnoreCase("dig_verificador")){
                            cv.put(nomeColuna, lastColumn);
                        }
                        else if(nomeColuna.equalsIgnoreCase("des_produto")){
                            cv.put(nomeColuna, lastColumn);
                        }
                        else{
                            break;
                        }
                        lastColumn = "";
                        break;
                }
                eventType = xpp.next();
            }
            if(!cv.containsKey("cod_lancamento"))
                cv.put("cod_lancamento", "");
            if(!cv.containsKey("cod_produto"))
                cv.put("cod_produto", "");
            if(!cv.containsKey("dig_verificador"))
                cv.put("dig_verificador", "");
            if(!cv.containsKey("des_produto"))
                cv.put("des_produto", "");

            db.insert(NOME, null, cv);
        }
        catch(Exception ex) {
            Log.e("TabelaProdutosAlteradosOrcamento", ex.getMessage());
        }


    }

    public static void addColumnIDTabela()
    {
        // Probes for the column with a query that names idTabela; SQLite rejects the query with
        // SQLException when the column does not exist, and the catch block adds it.
        try {
            // Se a coluna idTabela não existir, a consulta lança SQLException
            Cursor c = Banco.db.rawQuery("SELECT * from " + TabelaProdutosAlteradosOrcamento.NOME +"  where idTabela = '' ", null);

            if (c == null) {
                LogUtil.writeFile("Não criou o campo idTabela na a tabela Produtos Orcamento");
            } else {
                Log.i(TabelaSaldo.NOME, "Campo de idTabela já criado");
            }
        } catch (SQLException e) {
            // Runs only when the probe failed, adding idTabela with default '' and writing a note
            // to the LogUtil file.
            Banco.db.execSQL(ADD_COL_ID_TABELA);
            LogUtil.writeFile("Criou o campo idTabela na a tabela Produtos Orcamento");
        }
    }



}
