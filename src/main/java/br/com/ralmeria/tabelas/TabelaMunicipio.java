/*
 * Keeps one SQLite table of municipalities with state code, municipality code, name, a lower and
 * upper postal-code bound and a sector code. It creates, drops, clears and checks the table's
 * schema, and it loads rows from fixed-width text lines or small XML fragments. It reads rows back
 * as ContentValues with every column as a string, and it writes rows out as tag-wrapped text in
 * three layouts. Every method is static. The line loaders clear cv, fill it field by field, then
 * pass it to db.insert, or to db.update with an insert when no row matched.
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

public class TabelaMunicipio extends Banco{
	public static String NOME = "Municipio";
	public static String TAG = "T14";
	/**
	 * XML_NOME and XML_TAG are only built here; the export methods write TAG directly rather than
	 * these bracketed forms.
	 */
	public static String XML_NOME = "<" + NOME+ ">";
	public static String XML_TAG = "<" + TAG+ ">";
	
	public static String DELETE_ROWS= "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text with the schema SQLite stores, so any change to spacing
	 * or wording here makes checkTable return false for tables created by earlier text.
	 */
	public static String CREATE_TABLE = 
				"create table " + NOME + " ("
			+	"cod integer primary key autoincrement, "
			+	"cod_estado text, "
			+	"cod_municipio text, "
			+ 	"des_municipio text, "
			+ 	"cep_inferiorM integer, "
			+ 	"cep_superiorM integer, "
			+ 	"cod_setor text "
		  	+ ")";
	
	public TabelaMunicipio(Context context){
		super(context);
	}
	
	public static long insert(ContentValues dados) {
		// The row id SQLite returns is narrowed to int before being widened back to long, and -1
		// comes back when the insert fails.
		return (int) db.insert(NOME, null, dados);
	}
	
	public static long update(ContentValues dados) {
		// The row is matched by its own "cod" entry, so dados must carry the primary key; any
		// other keys in dados become the new column values.
		return db.update(NOME, dados, "cod=?", new String[]{ dados.getAsString("cod") });
	}
	
	/**
	 * The where text is appended raw after the table name, so it may hold any trailing clause (for
	 * example "where cod_estado = 'SP' order by des_municipio"), and an empty string lists every
	 * row.
	 */
	public static ArrayList<ContentValues> listarTodos(String where) {
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		// An empty result returns a new empty list rather than null, unlike listar and
		// listarWhere.
		if (!cur.moveToFirst()) {
			cur.close();
			return new ArrayList<ContentValues>();
		}
		int count = cur.getCount();
		int columnCount = cur.getColumnCount();
		ArrayList<ContentValues> result = new ArrayList<ContentValues>();
		// The loop ends when moveToNext steps past the last row and the position reaches count.
		while (cur.getPosition() < count) {
			ContentValues cv = new ContentValues();
			for (int i = 0; i < columnCount; i++) {
				// Every column is read with getString, so integer columns such as cep_inferiorM
				// come back as their text form.
				cv.put(cur.getColumnName(i), cur.getString(i));
			}
			result.add(cv);
			cur.moveToNext();
		}
		cur.close();
		return result;
	}
	
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}
	
	public static ContentValues getContentValue(int cod, String cod_estado, String cod_municipio, String des_municipio, int cep_inferiorM, int cep_superiorM, String cod_setor){
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_estado", cod_estado);
		cv.put("cod_municipio", cod_municipio);
		cv.put("des_municipio", des_municipio);
		cv.put("cep_inferiorM", cep_inferiorM);
		cv.put("cep_superiorM", cep_superiorM);
		cv.put("cod_setor", cod_setor);
		return cv;
	}
	
	public static ContentValues listar(String id) {
		// Because cod is the primary key, at most one row matches; null is returned when none
		// does.
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[]{ id });
		if (!cur.moveToFirst()) {
			cur.close();
			return null;
		}
		int count = cur.getCount();
		int columnCount = cur.getColumnCount();
		ContentValues result = new ContentValues();
		while (cur.getPosition() < count) {
			for (int i = 0; i < columnCount; i++) {
				result.put(cur.getColumnName(i), cur.getString(i));
			}
			cur.moveToNext();
		}
		cur.close();
		return result;
	}
	
	/**
	 * When the clause matches several rows, each row's values overwrite the previous one under the
	 * same keys, so the result holds the last row's values.
	 */
	public static ContentValues listarWhere(String where){
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (!cur.moveToFirst()) {
			cur.close();
			return null;
		}
		int count = cur.getCount();
		int columnCount = cur.getColumnCount();
		ContentValues result = new ContentValues();
		while (cur.getPosition() < count) {
			for (int i = 0; i < columnCount; i++) {
				result.put(cur.getColumnName(i), cur.getString(i));
			}
			cur.moveToNext();
		}
		cur.close();
		return result;
	}
	
	/**
	 * Writes one line per row, wrapping every column, cod included, in tags named after the
	 * lowercased column and the whole row in the lowercased TAG. Nulls become empty text and
	 * values are not escaped. An empty result writes nothing, and an IOException ends the export
	 * without any report to the caller.
	 */
	public static void exportar(FileWriter fw, String sql) {
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + sql, null);
			if (!cur.moveToFirst()) {
				cur.close();
				return;
			}
			int count = cur.getCount();
			int columnCount = cur.getColumnCount();
			while (cur.getPosition() < count) {
				fw.write("<"+ TAG.toLowerCase() + ">");
				for (int i = 0; i < columnCount; i++) {
					fw.write("<" + cur.getColumnName(i).toLowerCase() + ">");
					String txt = cur.getString(i) == null ? "":cur.getString(i);
					fw.write(txt);
					fw.write("</" + cur.getColumnName(i).toLowerCase()  + ">");
				}
				fw.write("</"+ TAG.toLowerCase() + ">\r\n");
				cur.moveToNext();
			}
			cur.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Builds one line per row with six fixed fields in schema order (cod is left out), wrapped in
	 * TAG, and writes the whole text in a single call at the end. Returns false for an empty
	 * result or an IOException.
	 */
	public static boolean exportarTag(FileWriter fw, String sql) {
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + sql, null);
			if (!cur.moveToFirst()) {
				cur.close();
				return false;
			}
			String nomeTag = TAG;
			Log.e("exportar nomeTag ", nomeTag);
			int count = cur.getCount();
			String txt = "";
			while (cur.getPosition() < count) {
				txt += "<"+ nomeTag + ">";
				
				// A field whose column is missing from the query result still gets an empty
				// element, so every row has the same six elements.
				if(cur.getColumnIndex("cod_estado") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cod_estado"));
					// The ampersand is replaced before the angle brackets so the entities they
					// produce are not escaped a second time; for example " A&B <x> " trims to "A&B
					// <x>" and ends as "A&amp;B &lt;x&gt;".
					if(tmp != null) txt += "<cod_estado>" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_estado>";
					else txt += "<cod_estado></cod_estado>";
				}else txt += "<cod_estado></cod_estado>";
				
				if(cur.getColumnIndex("cod_municipio") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cod_municipio"));
					if(tmp != null) txt += "<cod_municipio>" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_municipio>";
					else txt += "<cod_municipio></cod_municipio>";
				}else txt += "<cod_municipio></cod_municipio>";
				
				if(cur.getColumnIndex("des_municipio") != -1){
					String tmp = cur.getString(cur.getColumnIndex("des_municipio"));
					if(tmp != null) txt += "<des_municipio>" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</des_municipio>";
					else txt += "<des_municipio></des_municipio>";
				}else txt += "<des_municipio></des_municipio>";
				
				if(cur.getColumnIndex("cep_inferiorM") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cep_inferiorM"));
					// Postal-code bounds are written untouched, and an empty or null value becomes
					// 0 so the element always holds a number.
					if(tmp != null && !tmp.equals("")) txt += "<cep_inferiorM>" + tmp + "</cep_inferiorM>";
					else txt += "<cep_inferiorM>0</cep_inferiorM>";
				}else txt += "<cep_inferiorM>0</cep_inferiorM>";
				
				if(cur.getColumnIndex("cep_superiorM") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cep_superiorM"));
					if(tmp != null && !tmp.equals("")) txt += "<cep_superiorM>" + tmp + "</cep_superiorM>";
					else txt += "<cep_superiorM>0</cep_superiorM>";
				}else txt += "<cep_superiorM>0</cep_superiorM>";
				
				if(cur.getColumnIndex("cod_setor") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cod_setor"));
					if(tmp != null) txt += "<cod_setor>" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_setor>";
					else txt += "<cod_setor></cod_setor>";
				}else txt += "<cod_setor></cod_setor>";
				
				txt += "</" + nomeTag + ">\r\n";
				cur.moveToNext();
			}
			fw.write(txt);
			cur.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Produces the same six-field layout as exportarTag but wraps each row in the caller's nomeTag
	 * instead of TAG.
	 */
	public static boolean exportar(FileWriter fw, String nomeTag, String sql) {
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + sql, null);
			if (!cur.moveToFirst()) {
				cur.close();
				return false;
			}
			Log.e("exportar nomeTag ", NOME);
			int count = cur.getCount();
			String txt = "";
			while (cur.getPosition() < count) {
				txt += "<"+ nomeTag + ">";
				
				if(cur.getColumnIndex("cod_estado") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cod_estado"));
					if(tmp != null) txt += "<cod_estado>" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_estado>";
					else txt += "<cod_estado></cod_estado>";
				}else txt += "<cod_estado></cod_estado>";
				
				if(cur.getColumnIndex("cod_municipio") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cod_municipio"));
					if(tmp != null) txt += "<cod_municipio>" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_municipio>";
					else txt += "<cod_municipio></cod_municipio>";
				}else txt += "<cod_municipio></cod_municipio>";
				
				if(cur.getColumnIndex("des_municipio") != -1){
					String tmp = cur.getString(cur.getColumnIndex("des_municipio"));
					if(tmp != null) txt += "<des_municipio>" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</des_municipio>";
					else txt += "<des_municipio></des_municipio>";
				}else txt += "<des_municipio></des_municipio>";
				
				if(cur.getColumnIndex("cep_inferiorM") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cep_inferiorM"));
					if(tmp != null && !tmp.equals("")) txt += "<cep_inferiorM>" + tmp + "</cep_inferiorM>";
					else txt += "<cep_inferiorM>0</cep_inferiorM>";
				}else txt += "<cep_inferiorM>0</cep_inferiorM>";
				
				if(cur.getColumnIndex("cep_superiorM") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cep_superiorM"));
					if(tmp != null && !tmp.equals("")) txt += "<cep_superiorM>" + tmp + "</cep_superiorM>";
					else txt += "<cep_superiorM>0</cep_superiorM>";
				}else txt += "<cep_superiorM>0</cep_superiorM>";
				
				if(cur.getColumnIndex("cod_setor") == -1) txt += "<cod_setor></cod_setor>";
				else{
					String tmp = cur.getString(cur.getColumnIndex("cod_setor"));
					if(tmp != null) txt += "<cod_setor>" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_setor>";
					else txt += "<cod_setor></cod_setor>";
				}
				
				txt += "</" + nomeTag + ">\r\n";
				cur.moveToNext();
			}
			fw.write(txt);
			cur.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Writes each row as one comma-separated argument list inside PARAMETROS, for example
	 * <X><PARAMETROS>'SP','0001','NAME',1000000,1999999,'S1'</PARAMETROS></X>. Text fields are
	 * single-quoted and the two postal-code bounds are left bare.
	 */
	public static boolean exportarStoredProcedure(FileWriter fw, String nomeTag, String sql) {
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + sql, null);
			if (!cur.moveToFirst()) {
				cur.close();
				return false;
			}
			Log.e("exportarStoredProcedure", NOME);
			int count = cur.getCount();
			String txt = "";
			while (cur.getPosition() < count) {
				txt += "<"+ nomeTag + "><PARAMETROS>";
				
				if(cur.getColumnIndex("cod_estado") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cod_estado"));
					// Single quotes inside the value are turned into spaces before quoting, so a
					// value can never end its own quoted literal early.
					if(tmp != null) txt += "'" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "'";
					else txt += "''";
				}else txt += "''";
				// Separators are appended between fields rather than after each one, so the list
				// has exactly five commas and no trailing one.
				txt += ",";
				
				if(cur.getColumnIndex("cod_municipio") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cod_municipio"));
					if(tmp != null) txt += "'" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "'";
					else txt += "''";
				}else txt += "''";
				txt += ",";
				
				if(cur.getColumnIndex("des_municipio") != -1){
					String tmp = cur.getString(cur.getColumnIndex("des_municipio"));
					if(tmp != null) txt += "'" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "'";
					else txt += "''";
				}else txt += "''";
				txt += ",";
				
				if(cur.getColumnIndex("cep_inferiorM") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cep_inferiorM"));
					if(tmp != null && !tmp.equals("")) txt += tmp;
					else txt += "0";
				}else txt += "0";
				txt += ",";
				
				if(cur.getColumnIndex("cep_superiorM") != -1){
					String tmp = cur.getString(cur.getColumnIndex("cep_superiorM"));
					if(tmp != null && !tmp.equals("")) txt += tmp;
					else txt += "0";
				}else txt += "0";
				txt += ",";
				
				if(cur.getColumnIndex("cod_setor") == -1) txt += "''";
				else{
					String tmp = cur.getString(cur.getColumnIndex("cod_setor"));
					if(tmp != null) txt += "'" + tmp.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "'";
					else txt += "''";
				}
				
				txt += "</PARAMETROS></" + nomeTag + ">\r\n";
				cur.moveToNext();
			}
			fw.write(txt);
			cur.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	public static void limpar(){
		limpar("");
	}
	
	public static void limpar(String where){
		// The where text is appended after DELETE FROM, so an empty string removes every row while
		// leaving the table in place.
		db.execSQL(DELETE_ROWS + " " + where);
	}
	
	public static void apagar(){
		db.execSQL(DELETE_TABLE);
	}
	
	public static void criar(){
		db.execSQL(CREATE_TABLE);
	}
	
	/**
	 * Creates the table when sqlite_master has no entry for it, then reports whether the stored
	 * CREATE statement matches CREATE_TABLE ignoring case. A table created from CREATE_TABLE
	 * matches, while one created from a different definition returns false and is left as it is.
	 */
	public static boolean checkTable(){
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		
		if (cursor.getCount()==0) {
			db.execSQL(CREATE_TABLE);
			
			// The first cursor is replaced without being closed, and the query is run again so it
			// now returns the statement just executed.
			cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);		
		}
			
		cursor.moveToFirst();
		
		String sql = cursor.getString(0);
		
		cursor.close();
		
		return CREATE_TABLE.equalsIgnoreCase(sql);
	}
	
	/**
	 * Reads a fixed-width line in which, after tamHeader characters, the fields take 2, 4, 30, 8,
	 * 8 and 6 characters (58 in all), each trimmed. For example, with tamHeader 3, des_municipio
	 * comes from characters 9 to 38 of the line. A line shorter than tamHeader makes substring
	 * throw.
	 */
	public static void inserirLinhaFixo(String linhaDados, int tamHeader){
		// Each replacement swaps one character for one character, so the field offsets below stay
		// where they were.
		String linha = linhaDados.replace("&", "e").replace("'", " ");
		cv.clear();
		String filtro = linha.substring(tamHeader);
		if(filtro.length() >= 2){
			String tmp = filtro.substring(0, 2).trim();
			cv.put("cod_estado", tmp);
			filtro = filtro.substring(2);
		}else
			cv.put("cod_estado", "" + filtro.trim());
		
		if(filtro.length() >= 4){
			String tmp = filtro.substring(0, 4).trim();
			cv.put("cod_municipio", tmp);
			filtro = filtro.substring(4);
		}else
			cv.put("cod_municipio", "" + filtro.trim());
		
		if(filtro.length() >= 30){
			String tmp = filtro.substring(0, 30).trim();
			cv.put("des_municipio", tmp);
			filtro = filtro.substring(30);
		}else
			cv.put("des_municipio", "" + filtro.trim());
		
		if(filtro.length() >= 8){
			String tmp = filtro.substring(0, 8).trim();
			// A blank postal-code field is stored as "0" rather than an empty string.
			if(tmp.length() == 0)tmp = "0"; 
			cv.put("cep_inferiorM", tmp);
			filtro = filtro.substring(8);
		}else
			cv.put("cep_inferiorM", "" + filtro.trim());
		
		if(filtro.length() >= 8){
			String tmp = filtro.substring(0, 8).trim();
			if(tmp.length() == 0)tmp = "0"; 
			cv.put("cep_superiorM", tmp);
			filtro = filtro.substring(8);
		}else
			cv.put("cep_superiorM", "" + filtro.trim());
		
		if(filtro.length() >= 6){
			String tmp = filtro.substring(0, 6).trim();
			cv.put("cod_setor", tmp);
			filtro = filtro.substring(6);
		}else
			cv.put("cod_setor", "" + filtro.trim());
		
		db.insert(NOME, null, cv);
	}
	
	/**
	 * Slices the line with the same widths as inserirLinhaFixo, then updates the rows that share
	 * its cod_municipio and cod_estado, inserting a new row only when the update touched none.
	 */
	public static void atualizaLinhaFixo(String linhaDados, int tamHeader){
		String linha = linhaDados.replace("&", "e").replace("'", " ");
		cv.clear();
		String filtro = linha.substring(tamHeader);
		if(filtro.length() >= 2){
			String tmp = filtro.substring(0, 2).trim();
			cv.put("cod_estado", tmp);
			filtro = filtro.substring(2);
		}else {
			cv.put("cod_estado", "" + filtro.trim());
			// Emptying the remainder once a field comes up short makes every later field an empty
			// string, so a truncated line cannot shift text into the wrong column.
			filtro = "";
		}
		
		if(filtro.length() >= 4){
			String tmp = filtro.substring(0, 4).trim();
			cv.put("cod_municipio", tmp);
			filtro = filtro.substring(4);
		}else {
			cv.put("cod_municipio", "" + filtro.trim());
			filtro = "";
		}
		
		if(filtro.length() >= 30){
			String tmp = filtro.substring(0, 30).trim();
			cv.put("des_municipio", tmp);
			filtro = filtro.substring(30);
		}else {
			cv.put("des_municipio", "" + filtro.trim());
			filtro = "";
		}
		
		if(filtro.length() >= 8){
			String tmp = filtro.substring(0, 8).trim();
			if(tmp.length() == 0)tmp = "0"; 
			cv.put("cep_inferiorM", tmp);
			filtro = filtro.substring(8);
		}else {
			cv.put("cep_inferiorM", "" + filtro.trim());
			filtro = "";
		}
		
		if(filtro.length() >= 8){
			String tmp = filtro.substring(0, 8).trim();
			if(tmp.length() == 0)tmp = "0"; 
			cv.put("cep_superiorM", tmp);
			filtro = filtro.substring(8);
		}else {
			cv.put("cep_superiorM", "" + filtro.trim());
			filtro = "";
		}
		
		if(filtro.length() >= 6){
			String tmp = filtro.substring(0, 6).trim();
			cv.put("cod_setor", tmp);
			filtro = filtro.substring(6);
		}else {
			cv.put("cod_setor", "" + filtro.trim());
			filtro = "";
		}
		// Both key values come from the trimmed fields just parsed, so stored codes must match
		// them exactly for the update to find the row.
		int atualizados = db.update(NOME, cv, "cod_municipio = ? AND cod_estado = ?", new String[]{ cv.getAsString("cod_municipio"), cv.getAsString("cod_estado") });
		if(atualizados<1)
			db.insert(NOME, null, cv);
	}
	
	/**
	 * Parses one XML fragment in which each known field is an element holding its value. A value
	 * is kept only when the closing tag of a field follows its text, so the order of events
	 * matters here.
	 */
	public static void inserirLinhaTag(String linhaDados){
		// Ampersands become "e" before parsing, so the parser never meets an entity reference;
		// quotes become spaces.
		String linha = linhaDados.replace("&", "e").replace("'", " ");
		try{
			cv.clear();
			xpp.setInput(new StringReader(linha));
			
			int eventType = xpp.next();
			String value = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_TAG:
	                break;
	            case XmlPullParser.TEXT:
	            	// Text is remembered until the next end tag, which decides which column
	            	// receives it.
	            	value = xpp.getText().trim();
	                break;
	            case XmlPullParser.END_TAG:
	            	String tagName = xpp.getName();
	            	if(tagName.equalsIgnoreCase("cod_estado"))
	            		cv.put("cod_estado", value);
	            	else if(tagName.equalsIgnoreCase("cod_municipio"))
	            		cv.put("cod_municipio", value);
	            	else if(tagName.equalsIgnoreCase("des_municipio"))
	            		cv.put("des_municipio", value);
	            	else if(tagName.equalsIgnoreCase("cep_inferiorM")){
	            		// Empty postal-code elements are stored as "0", the same default used for
	            		// absent ones below.
	            		if(value.length()==0) value = "0";
	            		cv.put("cep_inferiorM", value);
	            	}else if(tagName.equalsIgnoreCase("cep_superiorM")){
	            		if(value.length()==0) value = "0";
	            		cv.put("cep_superiorM", value);
	            	}else if(tagName.equalsIgnoreCase("cod_setor"))
	            		cv.put("cod_setor", value);
	            	else break;
	            	// Resetting after each stored field keeps one field's text from reaching a
	            	// later element that has no text of its own.
	            	value = "";
	            	break;
	            }
	            eventType = xpp.next();
	        }
			// Fields missing from the fragment are filled with empty text or 0, so every insert
			// names all six columns.
			if (!cv.containsKey("cod_estado")) cv.put("cod_estado", "");
			if (!cv.containsKey("cod_municipio")) cv.put("cod_municipio", "");
			if (!cv.containsKey("des_municipio")) cv.put("des_municipio", "");
			if (!cv.containsKey("cep_inferiorM")) cv.put("cep_inferiorM", 0);
			if (!cv.containsKey("cep_superiorM")) cv.put("cep_superiorM", 0);
			if (!cv.containsKey("cod_setor")) cv.put("cod_setor", "");
			db.insert(NOME, null, cv);
		}catch(Exception e){
			Log.e("TabelaMunicipio", e.getMessage());
		}
	}
	
	/**
	 * Works like inserirLinhaTag but stores empty postal-code elements as empty text rather than
	 * "0"; only elements that are absent from the fragment get the 0 default.
	 */
	public static void inserirLinha(String linhaDados){
		String linha = linhaDados.replace("&", "e").replace("'", " ");
		try{
			cv.clear();
			xpp.setInput(new StringReader(linha));
			
			int eventType = xpp.next();
			String value = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_TAG:
	                break;
	            case XmlPullParser.TEXT:
	            	value = xpp.getText().trim();
	                break;
	            case XmlPullParser.END_TAG:
	            	String tagName = xpp.getName();
	            	if(tagName.equalsIgnoreCase("cod_estado"))
	            		cv.put(tagName, value);
	            	else if(tagName.equalsIgnoreCase("cod_municipio"))
	            		cv.put(tagName, value);
	            	else if(tagName.equalsIgnoreCase("des_municipio"))
	            		cv.put(tagName, value);
	            	else if(tagName.equalsIgnoreCase("cep_inferiorM"))
	            		cv.put(tagName, value);
	            	else if(tagName.equalsIgnoreCase("cep_superiorM"))
	            		cv.put(tagName, value);
	            	else if(tagName.equalsIgnoreCase("cod_setor"))
	            		cv.put(tagName, value);
	            	else break;
	            	value = "";
	            	break;
	            }
	            eventType = xpp.next();
	        }
			if (!cv.containsKey("cod_estado")) cv.put("cod_estado", "");
			if (!cv.containsKey("cod_municipio")) cv.put("cod_municipio", "");
			if (!cv.containsKey("des_municipio")) cv.put("des_municipio", "");
			if (!cv.containsKey("cep_inferiorM")) cv.put("cep_inferiorM", 0);
			if (!cv.containsKey("cep_superiorM")) cv.put("cep_superiorM", 0);
			if (!cv.containsKey("cod_setor")) cv.put("cod_setor", "");
			db.insert(NOME, null, cv);
		}catch(Exception e){
			Log.e("TabelaMunicipio", e.getMessage());
		}
	}
}
