/*
 * Keeps the Condicoes SQLite table of condition code, description and percentage, and moves its
 * rows between the database, import lines and export files. Each static method works through the
 * inherited db handle. Reads return rows as ContentValues keyed by column name. Export methods
 * walk a cursor and write every row to a FileWriter as tagged text or as a quoted parameter list.
 * Import methods fill the inherited shared cv (and, for tagged lines, xpp) before inserting, so
 * their calls must not interleave.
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

public class TabelaCondicoes extends Banco {

	/**
	 * Used by insert, update and the import methods, while the SELECT, DELETE and DROP strings
	 * spell the table name out themselves, so renaming the table means changing both.
	 */
	public static String NOME = "Condicoes";
	public static String TAG = "T08";
	/**
	 * XML_NOME and XML_TAG give "<Condicoes>" and "<T08>"; exportarTag writes uppercase T08, while
	 * exportar(fw, strWhere) writes lowercase t08.
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	public static String DELETE_ROWS = "DELETE FROM Condicoes";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS Condicoes";
	/**
	 * checkTable compares the stored schema with this exact text ignoring case, so any edit here,
	 * even to spacing, makes checkTable return false on databases created with the old text.
	 */
	public static String CREATE_TABLE = "create table Condicoes (cod integer primary key autoincrement, cod_condicao text, des_condicao text, vlr_percentual real )";

	public TabelaCondicoes(Context context) {
		super(context);
	}

	public static long insert(ContentValues cv) {
		// Gives the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
		return (int) db.insert(NOME, null, cv);
	}

	public static long update(ContentValues cv) {
		// The cod in cv picks the row and every value in cv overwrites it; returns the number of
		// rows changed. Without a cod the clause becomes "cod=null", which matches nothing, so the
		// result is 0.
		return db.update(NOME, cv, "cod=" + cv.getAsString("cod"), null);
	}

	/**
	 * strWhere is appended verbatim after the table name, so it must carry its own keyword, e.g.
	 * "where cod_condicao = '01'" or "order by cod"; an empty string lists every row, and no match
	 * gives an empty list.
	 */
	public static ArrayList<ContentValues> listarTodos(String strWhere) {
		Cursor c = db.rawQuery("SELECT * from Condicoes " + strWhere, null);
		int numColumns;
		if (!c.moveToFirst()) {
			c.close();
			return new ArrayList<ContentValues>();
		}
		int numRows = c.getCount();
		numColumns = c.getColumnCount();
		ArrayList<ContentValues> arrayList = new ArrayList<ContentValues>();
		// The loop ends once moveToNext steps past the last row and getPosition equals getCount.
		for (int i = 0; c.getPosition() < numRows; i++) {
			ContentValues cv = new ContentValues();
			for (int j = 0; j < numColumns; j++) {
				// Every column is read with getString, so numbers come back as text (a
				// vlr_percentual of 2.5 becomes "2.5") and NULL columns are stored as null.
				cv.put(c.getColumnName(j), c.getString(j));
			}
			arrayList.add(cv);
			c.moveToNext();
		}
		c.close();
		return arrayList;
	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * Sets cod as well, so passing the result to insert fixes the primary key instead of letting
	 * autoincrement choose it.
	 */
	public static ContentValues getContentValue(int cod, String cod_condicao, String des_condicao, double vlr_percentual) {

		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_condicao", cod_condicao);
		cv.put("des_condicao", des_condicao);
		cv.put("vlr_percentual", vlr_percentual);
		return cv;

	}

	// Returns the columns of the matching row; with several rows, the last one wins
	public static ContentValues listar(String strIndice) {
		int numColumns;

		// strIndice follows "cod = " unquoted, so it must be a numeric key such as "12"; the
		// method returns null when no row matches.
		Cursor c = db.rawQuery("SELECT * from Condicoes where cod = " + strIndice, null);
		if (!c.moveToFirst()) {
			c.close();
			return null;
		}
		int numRows = c.getCount();
		numColumns = c.getColumnCount();
		ContentValues cv = new ContentValues();
		while (c.getPosition() < numRows) {
			for (int j = 0; j < numColumns; j++) {
				cv.put(c.getColumnName(j), c.getString(j));
			}
			c.moveToNext();
		}
		c.close();
		return cv;
	}

	// Returns the columns of the matching row; with several rows, the last one wins
	public static ContentValues listarWhere(String strWhere) {

		// Same reading as listar with a caller-supplied clause, which must include its own
		// "where".
		Cursor c = db.rawQuery("SELECT * from Condicoes " + strWhere, null);
		int numColumns;
		if (!c.moveToFirst()) {
			c.close();
			return null;
		}
		int numRows = c.getCount();
		numColumns = c.getColumnCount();
		ContentValues cv = new ContentValues();
		while (c.getPosition() < numRows) {
			for (int j = 0; j < numColumns; j++) {
				cv.put(c.getColumnName(j), c.getString(j));
			}
			c.moveToNext();
		}
		c.close();
		return cv;
	}

	/**
	 * Each row becomes <t08> with one element per column, named by the column name in lowercase.
	 * Values are written unescaped and null as empty text. An IOException stops the writing with
	 * no sign to the caller.
	 */
	public static void exportar(FileWriter fw, String strWhere) {
		Cursor c;
		try {
			c = db.rawQuery("SELECT * from Condicoes " + strWhere, null);

			int numColumns;
			if (!c.moveToFirst()) {
				c.close();
				return;
			}
			int numRows = c.getCount();
			numColumns = c.getColumnCount();
			for (int i = 0; c.getPosition() < numRows; i++) {

				fw.write("<t08>");
				for (int j = 0; j < numColumns; j++) {
					fw.write("<" + c.getColumnName(j).toLowerCase() + ">");
					String valor = c.getString(j);
					if (valor == null)
						valor = "";
					fw.write(valor);
					fw.write("</" + c.getColumnName(j).toLowerCase() + ">");
				}
				fw.write("</t08>" + "\r\n");
				c.moveToNext();
			}
			c.close();

		} catch (IOException e) {
		}
	}
	
	/**
	 * Builds every row into one string and writes it once. The cod column is not exported. Returns
	 * false when no row matches or writing fails, true otherwise.
	 */
	public static boolean exportarTag(FileWriter fw, String strWhere){
		Cursor c;
		try{
			c=db.rawQuery("SELECT * from Condicoes "+strWhere,null);
			if(!c.moveToFirst()) {
				c.close();
				return false;
			}
			Log.e("exportar nomeTag ","T08");
			int numRows = c.getCount();
			String strRegistro="";
			for(int i=0;c.getPosition()<numRows;i++){

				strRegistro+="<T08>";
				
				if(c.getColumnIndex("cod_condicao") !=-1){
					String valor=c.getString(c.getColumnIndex("cod_condicao"));				
					if(valor != null){
							// Text is trimmed, apostrophes become spaces and Ç/ç become C/c. & is
							// escaped before > and <, so the &gt; and &lt; added later are not
							// escaped again: " A&B<1 " gives "A&amp;B&lt;1".
							strRegistro+= "<cod_condicao>"+
							valor.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")
							+"</cod_condicao>";
					}
					else{
						strRegistro+=  "<cod_condicao></cod_condicao>";
					}
				}
				else{
					strRegistro+=  "<cod_condicao></cod_condicao>";
				}
				if(c.getColumnIndex("des_condicao") !=-1){
					String valor=c.getString(c.getColumnIndex("des_condicao"));
					if(valor != null){
							strRegistro+= "<des_condicao>"+
							valor.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;")
							+"</des_condicao>";
					}
					else{
						strRegistro+=  "<des_condicao></des_condicao>";
					}
				}
				else{
					strRegistro+=  "<des_condicao></des_condicao>";
				}
				
				if(c.getColumnIndex("vlr_percentual") !=-1){
					String valor=c.getString(c.getColumnIndex("vlr_percentual"));
					if(valor != null){
							// A null, empty or missing percentage is written as 0, so the element
							// always holds a number.
							if(!valor.equals("")){
								strRegistro+= "<vlr_percentual>"+valor+"</vlr_percentual>";
							}else{
								strRegistro+= "<vlr_percentual>0</vlr_percentual>";
							}
					}
					else{
						strRegistro+=  "<vlr_percentual>0</vlr_percentual>";
					}
				}
				else{
					strRegistro+=  "<vlr_percentual>0</vlr_percentual>";
				}
				strRegistro+="</T08>"+"\r\n";
				c.moveToNext();
			}
			fw.write(strRegistro);
			c.close();
			
		}catch(IOException e){
			return false;
		}
		return true;
	}

	/**
	 * Same layout as exportarTag, but each row is wrapped in the caller's tag: nomeTag "COND"
	 * gives <COND>...</COND>.
	 */
	public static boolean exportar(FileWriter fw, String nomeTag, String strWhere) {
		Cursor c;
		try {
			c = db.rawQuery("SELECT * from Condicoes " + strWhere, null);
			if (!c.moveToFirst()) {
				c.close();
				return false;
			}
			Log.e("exportar nomeTag ", NOME);
			int numRows = c.getCount();
			String strRegistro = "";
			for (int i = 0; c.getPosition() < numRows; i++) {

				strRegistro += "<" + nomeTag + ">";

				if (c.getColumnIndex("cod_condicao") != -1) {
					String valor = c.getString(c.getColumnIndex("cod_condicao"));
					if (valor != null) {
						strRegistro += "<cod_condicao>"
								+ valor.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_condicao>";
					} else {
						strRegistro += "<cod_condicao></cod_condicao>";
					}
				} else {
					strRegistro += "<cod_condicao></cod_condicao>";
				}

				if (c.getColumnIndex("des_condicao") != -1) {
					String valor = c.getString(c.getColumnIndex("des_condicao"));
					if (valor != null) {
						strRegistro += "<des_condicao>"
								+ valor.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_condicao>";
					} else {
						strRegistro += "<des_condicao></des_condicao>";
					}
				} else {
					strRegistro += "<des_condicao></des_condicao>";
				}

				if (c.getColumnIndex("vlr_percentual") != -1) {
					String valor = c.getString(c.getColumnIndex("vlr_percentual"));
					if (valor != null) {
						if (!valor.equals("")) {
							strRegistro += "<vlr_percentual>" + valor + "</vlr_percentual>";
						} else {
							strRegistro += "<vlr_percentual>0</vlr_percentual>";
						}
					} else {
						strRegistro += "<vlr_percentual>0</vlr_percentual>";
					}
				} else {
					strRegistro += "<vlr_percentual>0</vlr_percentual>";
				}

				strRegistro += "</" + nomeTag + ">" + "\r\n";
				c.moveToNext();
			}
			fw.write(strRegistro);
			c.close();

		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Each row is written as <nomeTag><PARAMETROS>'cod','des',pct</PARAMETROS></nomeTag>, e.g.
	 * '01','A VISTA',0. Turning apostrophes in values into spaces keeps the single quotes
	 * balanced.
	 */
	public static boolean exportarStoredProcedure(FileWriter fw, String nomeTag, String strWhere) {
		Cursor c;
		try {
			c = db.rawQuery("SELECT * from Condicoes " + strWhere, null);
			if (!c.moveToFirst()) {
				c.close();
				return false;
			}
			Log.e("exportarStoredProcedure", NOME);
			int numRows = c.getCount();
			String strRegistro = "";
			for (int i = 0; c.getPosition() < numRows; i++) {

				strRegistro += "<" + nomeTag + ">";
				strRegistro += "<PARAMETROS>";

				if (c.getColumnIndex("cod_condicao") != -1) {
					String valor = c.getString(c.getColumnIndex("cod_condicao"));
					if (valor != null) {
						// Missing or null text columns become an empty pair of quotes, so each row
						// always has three comma-separated values.
						strRegistro += "\'" + valor.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "\'";
					} else {
						strRegistro += "\'\'";
					}
				} else {
					strRegistro += "\'\'";
				}
				strRegistro += ",";

				if (c.getColumnIndex("des_condicao") != -1) {
					String valor = c.getString(c.getColumnIndex("des_condicao"));
					if (valor != null) {
						strRegistro += "\'" + valor.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "\'";
					} else {
						strRegistro += "\'\'";
					}
				} else {
					strRegistro += "\'\'";
				}
				strRegistro += ",";

				if (c.getColumnIndex("vlr_percentual") != -1) {
					String valor = c.getString(c.getColumnIndex("vlr_percentual"));
					if (valor != null) {
						if (!valor.equals("")) {
							strRegistro += valor;
						} else {
							strRegistro += "0";
						}
					} else {
						strRegistro += "0";
					}
				} else {
					strRegistro += "0";
				}

				strRegistro += "</PARAMETROS>";
				strRegistro += "</" + nomeTag + ">" + "\r\n";
				c.moveToNext();
			}
			fw.write(strRegistro);
			c.close();

		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public static void limpar() {
		limpar("");
	}

	/**
	 * strWhere is appended after DELETE FROM; an empty string deletes every row but keeps the
	 * table.
	 */
	public static void limpar(String strWhere) {
		db.execSQL(DELETE_ROWS + " " + strWhere);
	}

	public static void apagar() {
		// Drops the table; criar or checkTable must run before any other method touches it again.
		db.execSQL(DELETE_TABLE);
	}

	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Creates the table when sqlite_master has no entry named Condicoes. It then returns whether
	 * the stored SQL equals CREATE_TABLE. A table built by a different statement makes it return
	 * false and is left as it is.
	 */
	public static boolean checkTable() {
		Cursor c = db.rawQuery("select sql from sqlite_master where name = 'Condicoes'", null);

		if (c.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = 'Condicoes'", null);
		}

		c.moveToFirst();
		String item = c.getString(0);
		c.close();

		return (CREATE_TABLE.equalsIgnoreCase(item));
	}

	// Fixed-width line: cod_condicao (3), des_condicao (30), vlr_percentual (4)
	public static void inserirLinhaFixo(String strXml, int pulos) {
		// Each swap replaces one character with one, so the field widths below still line up.
		strXml = strXml.replace("&", "e");
		strXml = strXml.replace("\'", " ");
		cv.clear();
		// The first pulos characters are a prefix and are skipped; substring throws when pulos
		// exceeds the line length.
		String valor = strXml.substring(pulos);
		if (valor.length() >= 3) {
			valor = valor.substring(0, 3);
			valor = valor.trim();
			cv.put("cod_condicao", valor);
			// With pulos 2, "XX001" + a 30-character description + "0,50" gives cod "001", the
			// trimmed description and percentage "0.50".
			strXml = strXml.substring(pulos + 3);
		} else {
			cv.put("cod_condicao", "" + valor.trim());
			// With fewer than 3 characters left, the whole remainder becomes the code and is also
			// read again as the description.
			strXml = strXml.substring(pulos);
		}
		valor = strXml;
		if (valor.length() >= 30) {
			valor = valor.substring(0, 30);
			valor = valor.trim();
			cv.put("des_condicao", valor);
			strXml = strXml.substring(30);
		} else {
			cv.put("des_condicao", "" + valor.trim());
			strXml = "";
		}
		valor = strXml;
		if (valor.length() >= 4) {
			valor = valor.substring(0, 4);
			valor = valor.trim();
			// A decimal comma becomes a point, and a blank field becomes "0".
			valor = valor.replace(",", ".");
			if (valor.length() == 0)
				valor = "0";
			cv.put("vlr_percentual", valor);
			strXml = strXml.substring(4);
		} else {
			cv.put("vlr_percentual", "" + valor.trim());
			strXml = "";
		}
		// cod is never set, so autoincrement assigns it.
		db.insert(NOME, null, cv);
	}

	/**
	 * Parses a fragment such as <T08><cod_condicao>01</cod_condicao>...</T08>. The text of the
	 * latest TEXT event waits in valor and goes to the column whose end tag follows it.
	 */
	public static void inserirLinhaTag(String strXml) {
		strXml = strXml.replace("&", "e");
		strXml = strXml.replace("\'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(strXml));
			int evento = xpp.next();
			String valor = "";
			while (evento != XmlPullParser.END_DOCUMENT) {
				if (evento == XmlPullParser.END_TAG) {
					String tag = xpp.getName();
					if (tag.equalsIgnoreCase("cod_condicao")) {
						cv.put("cod_condicao", valor);
					} else if (tag.equalsIgnoreCase("des_condicao")) {
						cv.put("des_condicao", valor);
					} else if (tag.equalsIgnoreCase("vlr_percentual")) {
						valor = valor.replace(",", ".");
						if (valor.length() == 0)
							valor = "0";
						cv.put("vlr_percentual", valor);
					}else{
						// End tags of other elements, such as the wrapping T08, advance without
						// clearing valor.
						evento = xpp.next();
						continue;
					}
					// Clearing after each known column makes an empty element, which has no TEXT
					// event, store "" instead of the previous field's text.
					valor = "";
				} else if (evento == XmlPullParser.TEXT) {
					valor = xpp.getText().trim();
				}
				evento = xpp.next();
			}
			// Columns absent from the fragment default to "" and 0, so each inserted row has all
			// three.
			if(!cv.containsKey("cod_condicao"))
				cv.put("cod_condicao", "");
			if(!cv.containsKey("des_condicao"))
				cv.put("des_condicao", "");
			if(!cv.containsKey("vlr_percentual"))
				cv.put("vlr_percentual", 0);
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			// A parse error skips the insert for this line and is only logged.
			Log.e("TabelaCondicoes", e.getMessage());
		}
	}

	/**
	 * Works like inserirLinhaTag, but an empty percentage stays "" instead of "0". Keys take the
	 * tag's spelling from the input, so <COD_CONDICAO> stores under "COD_CONDICAO".
	 */
	public static void inserirLinha(String strXml) {
		strXml = strXml.replace("&", "e");
		strXml = strXml.replace("\'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(strXml));
			int evento = xpp.next();
			String valor = "";
			while (evento != XmlPullParser.END_DOCUMENT) {
				if (evento == XmlPullParser.END_TAG) {
					String tag = xpp.getName();

					if (tag.equalsIgnoreCase("cod_condicao")) {
						cv.put(tag, valor);
					} else if (tag.equalsIgnoreCase("des_condicao")) {
						cv.put(tag, valor);
					} else if (tag.equalsIgnoreCase("vlr_percentual")) {
						valor = valor.replace(",", ".");
						cv.put(tag, valor);
					}else{
						evento = xpp.next();
						continue;
					}
					valor = "";
				} else if (evento == XmlPullParser.TEXT) {
					valor = xpp.getText().trim();
				}
				evento = xpp.next();
			}
			if(!cv.containsKey("cod_condicao"))
				cv.put("cod_condicao", "");
			if(!cv.containsKey("des_condicao"))
				cv.put("des_condicao", "");
			if(!cv.containsKey("vlr_percentual"))
				cv.put("vlr_percentual", 0);
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaCondicoes", e.getMessage());
		}
	}
}
