/*
 * Maps the Grupos SQLite table, which has an autoincrement cod and four text columns, to
 * ContentValues and to text formats for exchange. Rows come in through inserirLinhaFixo, which
 * reads fixed-width lines, and through inserirLinhaTag and inserirLinha, which read small XML
 * fragments. Rows go out through the listar methods as ContentValues, or through the exportar
 * methods, which write tagged records or quoted parameter lists to a FileWriter. Every method is
 * static and uses the db, cv and xpp members inherited from Banco, so these must be set up before
 * any call. The insert methods clear and refill the one shared cv and reuse the one xpp parser, so
 * calls that overlap would share that state.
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

public class TabelaGrupos extends Banco {
	/**
	 * Table name, used as the insert target by the three line-import methods.
	 */
	public static String NOME = "Grupos";
	/**
	 * Record tag that the tag-based export wraps around each row.
	 */
	public static String TAG = "T72";
	public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";
    /**
     * Callers may append a where clause to this in limpar; without one, every row is deleted.
     */
    public static String DELETE_ROWS = "DELETE FROM Grupos";
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS Grupos";
    /**
     * checkTable compares the schema text stored in sqlite_master against this exact string,
     * ignoring case, so any edit here also changes what checkTable treats as a match.
     */
    public static String CREATE_TABLE = "create table Grupos ("
            + "cod integer primary key autoincrement, "
            + "cod_grupo text, cod_super_grupo text, flg_super_grupo text, "
            + "des_grupo text )";

    /**
     * Only passes the context on to Banco; the static methods do not use the instance.
     */
    public TabelaGrupos( Context context ){
        super( context );
    }

    /**
     * Inserts the given column values as one new row and returns the result of db.insert.
     */
    public static long insert( ContentValues c ) {
        return (int) db.insert("Grupos", null, c);
    }

    /**
     * The row is chosen by the "cod" entry of c itself, so c must carry cod; for example, cod=5
     * updates only the row whose key is 5, and rewrites cod with the same value.
     */
    public static long update( ContentValues c ) {
        return db.update("Grupos", c, "cod=" + c.getAsString("cod"), null);
    }

    /**
     * The where argument is appended right after the table name, so it must hold the whole clause,
     * including the keyword, such as "where cod_grupo = '01' order by des_grupo"; an empty string
     * lists every row.
     */
    public static ArrayList<ContentValues> listarTodos( String where ){
        Cursor cursor = db.rawQuery("SELECT * from Grupos " + where, null);

        // No rows gives an empty list rather than null, unlike listar and listarWhere.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return new ArrayList<ContentValues>();
        }

        int count = cursor.getCount();
        int numColumns = cursor.getColumnCount();

        ArrayList<ContentValues> d = new ArrayList<ContentValues>();

        // moveToFirst has already placed the cursor on row 0, and moveToNext raises the position
        // by one per pass, so the loop visits each of count rows once.
        while(cursor.getPosition() < count )
        {
            ContentValues c = new ContentValues();

            for( int i = 0; i < numColumns; i++ ){
                // Every column, cod included, is read through getString, so numeric values come
                // back as their text form.
                c.put( cursor.getColumnName( i ), cursor.getString( i ) );

            }
            d.add( c );
            cursor.moveToNext();
        }
        cursor.close();
        return d;
    }

    public static ArrayList<ContentValues> listarTodos( ){
        return listarTodos("");
    }

    /**
     * Builds a full row, cod included, in the column names used by the schema; the result can be
     * passed to update, which needs cod to find the row.
     */
    public static ContentValues getContentValue(int cod, String cod_grupo,String cod_super_grupo,String flg_super_grupo,String des_grupo ){
        ContentValues c = new ContentValues();
        c.put( "cod", cod);
        c.put( "cod_grupo", cod_grupo);
        c.put( "cod_super_grupo", cod_super_grupo);
        c.put( "flg_super_grupo", flg_super_grupo);
        c.put( "des_grupo", des_grupo);
        return c;
    }

    /**
     * Returns the row whose key is cod, as strings keyed by column name, or null when no row
     * matches.
     */
    public static ContentValues listar( String cod ){
        Cursor cursor = db.rawQuery("SELECT * from Grupos where cod = " + cod, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        int count = cursor.getCount();
        int numColumns = cursor.getColumnCount();

        ContentValues c = new ContentValues();

        while(cursor.getPosition() < count )
        {
            for( int i = 0; i < numColumns; i++ ){
                c.put( cursor.getColumnName( i ), cursor.getString( i ) );

            }
            cursor.moveToNext();
        }
        cursor.close();
        return c;
    }
    /**
     * Same clause rules as listarTodos. Each matching row writes into the same ContentValues, so
     * when several rows match, the last row's values are the ones returned; null means no match.
     */
    public static  ContentValues listarWhere( String where ){
        Cursor cursor = db.rawQuery("SELECT * from Grupos " + where, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        int count = cursor.getCount();
        int numColumns = cursor.getColumnCount();

        ContentValues c = new ContentValues();

        while(cursor.getPosition() < count )
        {
            for( int i = 0; i < numColumns; i++ ){
                c.put( cursor.getColumnName( i ), cursor.getString( i ) );

            }
            cursor.moveToNext();
        }
        cursor.close();
        return c;
    }
    
    /**
     * Writes one record per row, wrapped in lower-case t72 tags. Unlike exportarTag, it writes
     * every column, cod included, each under its lower-cased column name, with the stored text
     * written as is. An IOException is swallowed, and an empty result writes nothing.
     */
    public static  void exportar(FileWriter f, String where){
        try {
            Cursor cursor = db.rawQuery("SELECT * from Grupos "+where, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }

            int count = cursor.getCount();
            int numColumns = cursor.getColumnCount();

            while(cursor.getPosition() < count )
            {
                f.write("<t72>");
                for( int i = 0; i < numColumns; i++ ){
                    f.write("<"+cursor.getColumnName( i ).toLowerCase()+">");
                    String valor = cursor.getString( i );
                    // A null column becomes an empty element, so each record still has one element
                    // per column.
                    if(valor == null) valor = "";
                    f.write(valor);
                    f.write("</"+cursor.getColumnName( i ).toLowerCase()+">");
                }
                f.write("</t72>\r\n");
                cursor.moveToNext();
            }
            cursor.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Returns false when the query finds no rows or the write fails, and true after the whole text
     * has been written. Only the four data columns are exported, not cod.
     */
    public static  boolean exportarTag(FileWriter f, String where){
        try {
            Cursor cursor = db.rawQuery("SELECT * from Grupos "+where, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            Log.e("exportar nomeTag ","T72");

            int count = cursor.getCount();
            // The records are gathered in one string and written with a single write call after
            // the loop.
            String texto = "";
            while(cursor.getPosition() < count )
            {
                texto += "<T72>";
                // A column missing from the cursor, or holding null, still yields an empty
                // element, so every record carries all four tags in the same order.
                if(cursor.getColumnIndex("cod_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("cod_grupo"));
                    if (valor != null)
                        texto += "<cod_grupo>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_grupo>";
                    else
                        texto += "<cod_grupo></cod_grupo>";
                }
                else
                    texto += "<cod_grupo></cod_grupo>";
                if(cursor.getColumnIndex("cod_super_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("cod_super_grupo"));
                    if (valor != null)
                        texto += "<cod_super_grupo>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_super_grupo>";
                    else
                        texto += "<cod_super_grupo></cod_super_grupo>";
                }
                else
                    texto += "<cod_super_grupo></cod_super_grupo>";
                if(cursor.getColumnIndex("flg_super_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("flg_super_grupo"));
                    if (valor != null)
                        texto += "<flg_super_grupo>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</flg_super_grupo>";
                    else
                        texto += "<flg_super_grupo></flg_super_grupo>";
                }
                else
                    texto += "<flg_super_grupo></flg_super_grupo>";
                if(cursor.getColumnIndex("des_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("des_grupo"));
                    if (valor != null)
                        texto += "<des_grupo>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_grupo>";
                    else
                        texto += "<des_grupo></des_grupo>";
                }
                else
                    texto += "<des_grupo></des_grupo>";
                texto += "</T72>\r\n";
                cursor.moveToNext();
            }
            f.write(texto);
            cursor.close();
        } catch (IOException ignored) {
            return false;
        }
        return true;
    }
    /**
     * Same record layout and escaping as exportarTag, but the caller chooses the tag name, and
     * filter holds the full clause that follows the table name. Returns false when there are no
     * rows or the write fails.
     */
    public static  boolean exportar(FileWriter f,String nomeTag, String filter){
        try {
            Cursor cursor = db.rawQuery("SELECT * from Grupos "+filter, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            Log.e("exportar nomeTag ","Grupos");

            int count = cursor.getCount();
            String texto = "";
            while(cursor.getPosition() < count )
            {
                // nomeTag is inserted as given, so it must be a valid element name for the opening
                // and closing tags to match.
                texto += "<"+nomeTag+">";
                if(cursor.getColumnIndex("cod_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("cod_grupo"));
                    if (valor != null)
                        texto += "<cod_grupo>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_grupo>";
                    else
                        texto += "<cod_grupo></cod_grupo>";
                }
                else
                    texto += "<cod_grupo></cod_grupo>";
                if(cursor.getColumnIndex("cod_super_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("cod_super_grupo"));
                    if (valor != null)
                        texto += "<cod_super_grupo>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_super_grupo>";
                    else
                        texto += "<cod_super_grupo></cod_super_grupo>";
                }
                else
                    texto += "<cod_super_grupo></cod_super_grupo>";
                if(cursor.getColumnIndex("flg_super_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("flg_super_grupo"));
                    if (valor != null)
                        texto += "<flg_super_grupo>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</flg_super_grupo>";
                    else
                        texto += "<flg_super_grupo></flg_super_grupo>";
                }
                else
                    texto += "<flg_super_grupo></flg_super_grupo>";
                if(cursor.getColumnIndex("des_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("des_grupo"));
                    if (valor != null)
                        texto += "<des_grupo>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_grupo>";
                    else
                        texto += "<des_grupo></des_grupo>";
                }
                else
                    texto += "<des_grupo></des_grupo>";
                texto += "</"+nomeTag+">\r\n";
                cursor.moveToNext();
            }
            f.write(texto);
            cursor.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }
    /**
     * Writes each row as the four data columns in a comma-separated list of single-quoted values
     * inside PARAMETROS. For example, cod_grupo "01", a null cod_super_grupo, flg_super_grupo "N"
     * and des_grupo "Bar's" give <nomeTag><PARAMETROS>'01','','N','Bar s'</PARAMETROS></nomeTag>.
     */
    public static  boolean exportarStoredProcedure(FileWriter f,String nomeTag, String filter){
        try {
            Cursor cursor = db.rawQuery("SELECT * from Grupos " +filter, null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            Log.e("exportarStoredProcedure","Grupos");
            int count = cursor.getCount();
            String texto = "";
            while(cursor.getPosition() < count )
            {
                texto += "<"+nomeTag+"><PARAMETROS>";
                if(cursor.getColumnIndex("cod_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("cod_grupo"));
                    if (valor != null)
                        texto += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    else
                        texto += "''";
                }
                else
                    texto += "''";
                // Separators sit between the four values only, with none after the last one.
                texto +=",";

                if(cursor.getColumnIndex("cod_super_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("cod_super_grupo"));
                    if (valor != null)
                        texto += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    else
                        texto += "''";
                }
                else
                    texto += "''";
                texto +=",";

                if(cursor.getColumnIndex("flg_super_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("flg_super_grupo"));
                    if (valor != null)
                        texto += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    else
                        texto += "''";
                }
                else
                    texto += "''";
                texto +=",";

                if(cursor.getColumnIndex("des_grupo") != -1 ) {
                    String valor = cursor.getString(cursor.getColumnIndex("des_grupo"));
                    if (valor != null)
                        texto += "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    else
                        texto += "''";
                }
                else
                    texto += "''";
                texto +="</PARAMETROS></"+nomeTag+">\r\n";
                cursor.moveToNext();
            }
            f.write(texto);
            cursor.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static void limpar(){
        limpar( "");
    }

    /**
     * where is appended after a space, so it needs its own keyword, for example "where cod_grupo =
     * '01'".
     */
    public static void limpar( String where ){
        db.execSQL( DELETE_ROWS + " " +  where);
    }

    /**
     * Drops the whole table; criar or checkTable must run before the table is used again.
     */
    public static void apagar(){
        db.execSQL(DELETE_TABLE);
    }

    public static void criar(){
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table when sqlite_master has no entry named Grupos, then returns true only when
     * the stored definition equals CREATE_TABLE, ignoring case. A table built from different text,
     * even with the same columns in another layout, gives false.
     */
    public static boolean checkTable(){
			Cursor cursor = db.rawQuery("select sql from sqlite_master where name = 'Grupos'", null);
			if (cursor.getCount() == 0){
				db.execSQL(CREATE_TABLE);
				// The first query found nothing, so it runs again to read back the SQL of the
				// table just created; otherwise getString below would have no row to read.
				cursor = db.rawQuery("select sql from sqlite_master where name = 'Grupos'", null);
			}
			cursor.moveToFirst();
			String s = cursor.getString(0);
            cursor.close();
			return (CREATE_TABLE.equalsIgnoreCase(s));
    }
    /**
     * Parses one fixed-width line into a new row. It skips linha characters, then takes 3
     * characters for cod_grupo, 2 for cod_super_grupo, 3 for flg_super_grupo and up to 71 for
     * des_grupo, trimming each field. For example, with linha 2, "XX001A1S  Bebidas" gives "001",
     * "A1", "S" and "Bebidas".
     */
    public static void inserirLinhaFixo(String texto,int linha){
        // Both replacements swap one character for one character, so the column offsets stay the
        // same after this cleanup.
        texto = texto.replace("&","e");
        texto = texto.replace("'", " ");
        cv.clear();
        // substring throws StringIndexOutOfBoundsException when linha is larger than the text
        // length.
        String aux = texto.substring(linha);
        if(aux.length() >= 3) {
            String val = aux.substring(0, 3).trim();
            cv.put("cod_grupo", val);
            aux = aux.substring(3);
        }else {
            cv.put("cod_grupo", ""+aux.trim());
            aux = "";
        }
        if(aux.length() >= 2) {
            String val = aux.substring(0, 2).trim();
            cv.put("cod_super_grupo", val);
            aux = aux.substring(2);
        }else {
            cv.put("cod_super_grupo", ""+aux.trim());
            aux = "";
        }
        if(aux.length() >= 3) {
            String val = aux.substring(0, 3).trim();
            cv.put("flg_super_grupo", val);
            aux = aux.substring(3);
        }else {
            cv.put("flg_super_grupo", ""+aux.trim());
            aux = "";
        }
        // If more than 71 characters remain, the extra text after des_grupo is ignored.
        if(aux.length() >= 71) {
            String val = aux.substring(0, 71).trim();
            cv.put("des_grupo", val);
            aux = aux.substring(71);
        }else {
            cv.put("des_grupo", ""+aux.trim());
            aux = "";
        }
        db.insert(NOME, null, cv);
    }
    /**
     * Reads a single-record XML fragment and inserts it as one row. Field elements are matched by
     * name, ignoring case, and stored under the lower-case column names; the wrapping element and
     * any unknown tags are skipped.
     */
    public static void inserirLinhaTag(String texto){
        texto = texto.replace("&","e");
        texto = texto.replace("'", " ");
        try {
            cv.clear();
            // The parser is shared, so setInput resets it to this fragment before reading.
            xpp.setInput(new StringReader ( texto) );
            int eventType = xpp.next();
            String value = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.TEXT) {
                    // Keeps the latest text node, trimmed, until an end tag decides which field it
                    // belongs to.
                    value = xpp.getText().trim();
                }
                else if ((eventType == XmlPullParser.END_TAG)){
                    String name = xpp.getName();
                    if (name.equalsIgnoreCase("cod_grupo")) {
                        cv.put("cod_grupo", value);
                        // Resetting value means an empty element, such as <des_grupo></des_grupo>,
                        // stores "" instead of the previous field's text.
                        value = "";
                    }
                    else if (name.equalsIgnoreCase("cod_super_grupo")) {
                        cv.put("cod_super_grupo", value);
                        value = "";
                    }
                    else if (name.equalsIgnoreCase("flg_super_grupo")) {
                        cv.put("flg_super_grupo", value);
                        value = "";
                    }
                    else if (name.equalsIgnoreCase("des_grupo")) {
                        cv.put("des_grupo", value);
                        value = "";
                    }
                }

                    eventType = xpp.next();
            }
            // Fields absent from the fragment are set to "", so each inserted row sets all four
            // columns.
            if(!cv.containsKey("cod_grupo"))
                cv.put("cod_grupo", "");
            if(!cv.containsKey("cod_super_grupo"))
                cv.put("cod_super_grupo", "");
            if(!cv.containsKey("flg_super_grupo"))
                cv.put("flg_super_grupo", "");
            if(!cv.containsKey("des_grupo"))
                cv.put("des_grupo", "");
            db.insert(NOME, null, cv);

        } catch(Exception error) {
            Log.e("TabelaGrupos", error.getMessage());
        }
    }
    /**
     * Works like inserirLinhaTag, except that each matched field is stored under the element name
     * exactly as written in the input, keeping its letter case.
     */
    public static void inserirLinha(String texto){
        texto = texto.replace("&","e");
        texto = texto.replace("'", " ");
        try {
            cv.clear();
            xpp.setInput(new StringReader ( texto) );
            int eventType = xpp.next();
            String value = "";

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.TEXT) {
                    value = xpp.getText().trim();
                }
                else if ((eventType == XmlPullParser.END_TAG)){
                    String name = xpp.getName();
                    if (name.equalsIgnoreCase("cod_grupo")) {
                        // name keeps the input's case, so a tag such as COD_GRUPO is stored under
                        // that key, and the default below still adds a lower-case cod_grupo entry
                        // as well.
                        cv.put(name, value);
                        value = "";
                    }
                    else if (name.equalsIgnoreCase("cod_super_grupo")) {
                        cv.put(name, value);
                        value = "";
                    }
                    else if (name.equalsIgnoreCase("flg_super_grupo")) {
                        cv.put(name, value);
                        value = "";
                    }
                    else if (name.equalsIgnoreCase("des_grupo")) {
                        cv.put(name, value);
                        value = "";
                    }
                }

                    eventType = xpp.next();
            }
            // The default entries are looked up by the exact lower-case keys, so every lower-case
            // column is present in the insert.
            if(!cv.containsKey("cod_grupo"))
                cv.put("cod_grupo", "");
            if(!cv.containsKey("cod_super_grupo"))
                cv.put("cod_super_grupo", "");
            if(!cv.containsKey("flg_super_grupo"))
                cv.put("flg_super_grupo", "");
            if(!cv.containsKey("des_grupo"))
                cv.put("des_grupo", "");
            db.insert(NOME, null, cv);

        } catch(Exception error) {
            Log.e("TabelaGrupos", error.getMessage());
        }
    }
}
