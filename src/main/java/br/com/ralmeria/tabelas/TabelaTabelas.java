/*
 * Stores rows of a three-column SQLite table (an autoincrement cod plus cod_tabela and des_tabela
 * text) through static methods that share the db, cv and xpp members inherited from Banco. Rows
 * come in as fixed-width text lines or as small XML fragments read with a pull parser. They go out
 * as ContentValues lists, or as XML lines written to a FileWriter. checkTable creates the table
 * when absent and reports whether its stored schema still matches CREATE_TABLE.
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

public class TabelaTabelas extends Banco{
	public static String NOME="Tabelas";
	public static String TAG="Tabelas";
	public static String XML_NOME="<"+NOME+">";
	public static String XML_TAG="<"+TAG+">";
	public static String DELETE_ROWS="DELETE FROM Tabelas";
	public static String DELETE_TABLE="DROP TABLE IF EXISTS Tabelas";
	/**
	 * This exact text is compared against sqlite_master in checkTable, so editing the columns here
	 * changes what checkTable reports for existing databases.
	 */
	public static String CREATE_TABLE="create table Tabelas (cod integer primary key autoincrement, " +
			"cod_tabela text, " +
			"des_tabela text" +
			" )";
	public TabelaTabelas(Context context) {
		super(context);
	}
	/**
	 * Returns the row id from db.insert, which is -1 when the insert fails.
	 */
	public static long insert(ContentValues cv){
		return (int)db.insert(NOME, null, cv);
	}
	
	/**
	 * The row is matched on the cod held inside cv itself, so cv must carry cod; the result is the
	 * number of rows changed, 0 when no row has that cod.
	 */
	public static long update(ContentValues cv){
		return db.update(NOME, cv, "cod=?", new String[]{cv.getAsString("cod")});
	}
	/**
	 * where is appended raw after the table name, so it must be empty or a full clause such as
	 * "where cod_tabela = 'X'" or "order by cod". Every value is read back as a string, keyed by
	 * column name.
	 */
	public static ArrayList<ContentValues> listarTodos(String where){
		Cursor cursor = db.rawQuery("SELECT * from "+NOME + " " +where, null);
		cursor.moveToFirst();
		int count=cursor.getCount();
		int cCount = cursor.getColumnCount();
		
		ArrayList<ContentValues> retorno=new ArrayList();
		// On an empty result, or after moveToNext passes the last row, the position equals count
		// and the loop ends, so an empty query returns an empty list.
		while(cursor.getPosition()<count){
			ContentValues c=new ContentValues();
			for(int i=0;i<cCount;i++){
				c.put(cursor.getColumnName(i), cursor.getString(i));
			}
			retorno.add(c);
			cursor.moveToNext();
		}
		cursor.close();
		return retorno;
	}

	public static ArrayList<ContentValues> listarTodos(){
		return listarTodos("");
	}
	/**
	 * cod is not put into the result, so these values cannot be passed to update as they are.
	 */
	public static ContentValues getContentValue(int cod, String cod_tabela, String des_tabela){
		 ContentValues cv = new ContentValues();
		 cv.put("cod_tabela", cod_tabela);
		 cv.put("des_tabela", des_tabela);
		 return cv;
	}
	/**
	 * cod is bound as a parameter and is the primary key, so at most one row matches; with no
	 * match an empty ContentValues is returned rather than null.
	 */
	public static ContentValues listar(String cod){
		 Cursor cursor = db.rawQuery("SELECT * from "+NOME + " where cod = ?", new String[]{cod});
		 cursor.moveToFirst();
		
		 int count=cursor.getCount();
		 int cCount = cursor.getColumnCount();
		 ContentValues c=new ContentValues();
		 while(cursor.getPosition()<count){
			 for(int i=0;i<cCount;i++){
				 c.put(cursor.getColumnName(i), cursor.getString(i));
			 }
			cursor.moveToNext();
		 }
		 cursor.close();
		
		 return c;
	}
	
	/**
	 * When several rows match, each one overwrites the same keys, so the last row's values are
	 * returned.
	 */
	public static ContentValues listarWhere(String where){
		 Cursor cursor = db.rawQuery("SELECT * from "+NOME + " " +where, null);
		 cursor.moveToFirst();
		
		 int count=cursor.getCount();
		 int cCount = cursor.getColumnCount();
		 ContentValues c=new ContentValues();
		 while(cursor.getPosition()<count){
			 for(int i=0;i<cCount;i++){
				 c.put(cursor.getColumnName(i), cursor.getString(i));
			 }
			cursor.moveToNext();
		 }
		 cursor.close();
		
		 return c;
	}
	
	/**
	 * Writes each row as one line of lowercase column elements, cod included, with null written as
	 * empty and values not escaped; an IOException stops writing partway without telling the
	 * caller.
	 */
	public static void exportar(FileWriter f, String where) {
		Cursor cursor;
		int i = 0;
		try {

			cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);

			cursor.moveToFirst();

			int count = cursor.getCount();
			int cCount = cursor.getColumnCount();

			while (cursor.getPosition() < count) {
				f.write("<tabelas>");
				for (; i < cCount; i++) {
					f.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
					String campo = cursor.getString(i);
					if (campo == null) {
						campo = "";
					}

					f.write(campo);
					f.write("</" + cursor.getColumnName(i).toLowerCase() + ">");
				}
				f.write("</tabelas>\r\n");
				// i lives outside the inner loop, so it must be reset here or later rows would get
				// no columns.
				i = 0;
				cursor.moveToNext();
			}

			cursor.close();

		} catch (IOException e) {

		}

	}
	/**
	 * Builds the whole output in memory under the caller's tag, writes only cod_tabela and
	 * des_tabela, and returns false when no row matches or writing fails.
	 */
	public static boolean exportar(FileWriter f, String nomeTag, String where) {
		Cursor cursor;
		try {
			cursor = db.rawQuery("SELECT * from "+NOME+" "+where, null);
			if(!cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			Log.e("exportar nomeTag ",NOME);
			int count = cursor.getCount();

			String xmlString = "";

			while (cursor.getPosition() < count) {
				// LINHA
				xmlString += "<" + nomeTag + ">";

				// cod_tabela
				if (cursor.getColumnIndex("cod_tabela") != -1) {
					String valor = cursor.getString(cursor
							.getColumnIndex("cod_tabela"));
					if (valor != null) {
						// Cleaning order: trim, drop single quotes, escape & before adding the
						// &gt;/&lt; entities so they are not escaped twice, then map Ç/ç to C/c;
						// for example "d'Ç <1>" becomes "dC &lt;1&gt;".
						xmlString += "<cod_tabela>"
								+ valor.trim().replace("'", "")
										.replace("&", "&amp;").replace('Ç', 'C')
										.replace('ç', 'c').replace(">", "&gt;")
										.replace("<", "&lt;") + "</cod_tabela>";
					} else {
						// A null value and a missing column both give an empty element, so every
						// row carries both elements.
						xmlString += "<cod_tabela></cod_tabela>";
					}
				} else
					xmlString += "<cod_tabela></cod_tabela>";
				// des_tabela
				if (cursor.getColumnIndex("des_tabela") != -1) {
					String valor = cursor.getString(cursor
							.getColumnIndex("des_tabela"));
					if (valor != null) {
						xmlString += "<des_tabela>"
								+ valor.trim().replace("'", "")
										.replace("&", "&amp;").replace('Ç', 'C')
										.replace('ç', 'c').replace(">", "&gt;")
										.replace("<", "&lt;") + "</des_tabela>";
					} else {
						xmlString += "<des_tabela></des_tabela>";
					}
				} else
					xmlString += "<des_tabela></des_tabela>";

				xmlString += "</" + nomeTag + ">\r\n";

				cursor.moveToNext();
			}

			f.write(xmlString);
			cursor.close();
		} catch (IOException e) {

			return false;
		}
		return true;

	}
	/**
	 * Same row walk, but the fields become a comma-separated list of single-quoted values inside
	 * PARAMETROS; cod_tabela "A" with a null des_tabela gives
	 * "<tag><PARAMETROS>'A',''</PARAMETROS></tag>".
	 */
	public static boolean exportarStoredProcedure(FileWriter f, String nomeTag, String where) {
		Cursor cursor;
		try {
			cursor = db.rawQuery("SELECT * from "+NOME+" "+where, null);
			if(!cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			Log.e("exportarStoredProcedure",NOME);
			int count = cursor.getCount();

			String xmlString = "";

			while (cursor.getPosition() < count) {
				// LINHA
				xmlString += "<" + nomeTag + ">"+"<PARAMETROS>";

				// cod_tabela
				if (cursor.getColumnIndex("cod_tabela") != -1) {
					String valor = cursor.getString(cursor
							.getColumnIndex("cod_tabela"));
					if (valor != null) {
						xmlString += "'"+valor.trim().replace("'", "")
										.replace("&", "&amp;").replace('Ç', 'C')
										.replace('ç', 'c').replace(">", "&gt;")
										.replace("<", "&lt;") + "'";
					} else {
						xmlString += "''";
					}
				} else
					xmlString += "''";
				xmlString += ",";
				// des_tabela
				if (cursor.getColumnIndex("des_tabela") != -1) {
					String valor = cursor.getString(cursor
							.getColumnIndex("des_tabela"));
					if (valor != null) {
						xmlString +="'"+valor.trim().replace("'", "")
										.replace("&", "&amp;").replace('Ç', 'C')
										.replace('ç', 'c').replace(">", "&gt;")
										.replace("<", "&lt;") +"'";
					} else {
						xmlString += "''";
					}
				} else
					xmlString += "''";

				xmlString += "</PARAMETROS></" + nomeTag + ">\r\n";

				cursor.moveToNext();
			}

			f.write(xmlString);
			cursor.close();
		} catch (IOException e) {

			return false;
		}
		return true;

	}
	public static void limpar(){
		limpar("");
	}
	public static void limpar(String where){
		// where is appended to the DELETE as is; an empty clause removes every row.
		db.execSQL(DELETE_ROWS+" "+where);
	}
	public static void apagar(){
		// After this, criar or checkTable must recreate the table before any other call here can
		// query or insert.
		db.execSQL(DELETE_TABLE);
	}
	public static void criar(){
		db.execSQL(CREATE_TABLE);
	}
	/**
	 * Returns true only when the stored CREATE statement equals CREATE_TABLE ignoring case; a
	 * table with another layout yields false and is left untouched.
	 */
	public static boolean checkTable() {
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'",null);
		if(cursor.getCount()==0){
			db.execSQL(CREATE_TABLE);
			cursor = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'",null);
		}
		cursor.moveToFirst();
		String campo =cursor.getString(0);
		cursor.close();
		boolean ret = CREATE_TABLE.equalsIgnoreCase(campo);
		return ret;
	}
	
	/**
	 * Starting at inicio, the next 10 characters go to cod_tabela and the following 80 to
	 * des_tabela, each trimmed. With inicio 0 and a 15-character line, des_tabela gets the last 5.
	 * A 6-character line is not cut, so both fields receive the same 6 characters.
	 */
	public static void inserirLinhaFixo(String linha, int inicio){
		 // Each & becomes a single character, so the fixed column widths still line up.
		 linha = linha.replace("&", "e");
		 String aux;
		 // cv is shared between calls, so it is cleared first or the previous line's fields would
		 // be inserted again.
		 cv.clear();
		 aux = linha.substring(inicio);
		 if(aux.length()>= 10){
			 String valor = aux.substring(0, 10).trim();
			 cv.put("cod_tabela", valor);
			 aux = aux.substring(10);
		 }else{
			 cv.put("cod_tabela", ""+aux.trim());
		 }
		 if(aux.length()>= 80){
			 String valor = aux.substring(0, 80).trim();
			 cv.put("des_tabela", valor);
			 aux = aux.substring(80);
		 }else{
			 cv.put("des_tabela", ""+aux.trim());
		 }
		db.insert(NOME, null, cv);

	 }
	/**
	 * The last trimmed text is kept and assigned when a cod_tabela or des_tabela end tag closes,
	 * matched ignoring case. Absent fields are stored as empty strings. Each & is replaced
	 * beforehand because a bare & is not valid XML, and any exception is only logged, so the row
	 * is skipped.
	 */
	public static void inserirLinhaTag(String linha){
		linha = linha.replace("&", "e");
		try {
			 cv.clear();
			 String tag;
			 xpp.setInput(new StringReader( linha));
			 int event = xpp.next();
			 String texto = "";
			 while (event != XmlPullParser.END_DOCUMENT) 
			 {

			 switch (event){
			 
			 case XmlPullParser.TEXT:
				 texto = xpp.getText().trim();
			 break;
			 case XmlPullParser.END_TAG:
				
				 tag = xpp.getName();
				 if(tag.equalsIgnoreCase("cod_tabela")){
					 cv.put("cod_tabela", texto);
					 texto = "";
					 
				 }else if(tag.equalsIgnoreCase("des_tabela")){
					 cv.put("des_tabela", texto);
					 texto = "";
				 }
				
				 
				break;
			 }
			 event = xpp.next();
			 }
			 if(!cv.containsKey("cod_tabela"))
				 cv.put("cod_tabela", "");
			 if(!cv.containsKey("des_tabela"))
				 cv.put("des_tabela", "");
			 db.insert(NOME, null, cv);
			 
		}catch (Exception e) {
			Log.e("TabelaTabelas", e.getMessage());
		}

	}
	/**
	 * Works like inserirLinhaTag, except values are stored under the tag name as written in the
	 * input, whereas inserirLinhaTag always uses the lowercase column name.
	 */
	public static void inserirLinha(String linha){
		 linha = linha.replace("&", "e");
		 try {
			 cv.clear();
			 String tag;
			 xpp.setInput(new StringReader( linha));
			 int event = xpp.next();
			 String texto = "";
			 while (event != XmlPullParser.END_DOCUMENT) 
			 {

			 switch (event){
			 
			 case XmlPullParser.TEXT:
				 texto = xpp.getText().trim();
			 break;
			 case XmlPullParser.END_TAG:
				
				 tag = xpp.getName();
				 if(tag.equalsIgnoreCase("cod_tabela")){
					 cv.put(tag, texto);
					 texto = "";
				 }else if(tag.equalsIgnoreCase("des_tabela")){
					 cv.put(tag, texto);
					 texto = "";
				 }
				
			
				break;
			 }
			 event = xpp.next();
			 }
			 if(!cv.containsKey("cod_tabela"))
				 cv.put("cod_tabela", "");
			 if(!cv.containsKey("des_tabela"))
				 cv.put("des_tabela", "");
			 db.insert(NOME, null, cv);
			 
		}catch (Exception e) {
			Log.e("TabelaTabelas", e.getMessage());
		}

	 }
}
