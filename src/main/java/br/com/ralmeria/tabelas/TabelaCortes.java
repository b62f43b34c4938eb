/*
 * Reads and writes rows of the SQLite table Cortes and moves them in and out as text. Queries turn
 * each row into a ContentValues of strings. Export methods write rows to a FileWriter either as
 * tagged elements or as quoted parameter lists. Import methods parse a fixed-width line or a
 * tag-wrapped line into the shared cv and insert it. Every static method uses db, cv and xpp
 * inherited from Banco, so these must be set before any call, and each import clears and refills
 * cv.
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
 * Constructing an instance only passes the Context to Banco; all table operations are static.
 */
public class TabelaCortes extends Banco {

	/**
	 * NOME is the table name used by the built SQL strings and the imports, while the queries
	 * spell Cortes directly, so renaming the table means changing both.
	 */
	public static String NOME = "Cortes";
	public static String TAG = "T71";
	/**
	 * XML_NOME and XML_TAG hold only opening tags, "<Cortes>" and "<T71>".
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	public static String DELETE_ROWS = "DELETE FROM " + NOME + "";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME + "";

	/**
	 * checkTable compares the stored schema with this exact text, ignoring case, so any edit here,
	 * even to spacing, makes tables created from the old text report a mismatch.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " (cod integer primary key autoincrement, cod_cliente text, cod_pedido text, msg text, data text, flg_lida text )";

	public TabelaCortes(Context ctx) {
		super(ctx);
	}

	/**
	 * The row id from db.insert, or -1 when the insert fails, is what comes back.
	 */
	public static long insert(ContentValues cv) {
		return (int) db.insert("Cortes", null, cv);
	}

	/**
	 * The row is matched on its cod key; without cod nothing is written and 0 is returned,
	 * otherwise the number of updated rows.
	 */
	public static long update(ContentValues cv) {
		String cod = cv.getAsString("cod");
		if (cod == null)
			return 0;
		return db.update("Cortes", cv, "cod=?", new String[] { cod });
	}

	/**
	 * sWhere is pasted right after the table name, so it must be empty or a full clause such as
	 * "where cod_cliente = '12'". Each row becomes one ContentValues keyed by column name with
	 * every value read as a string; no rows gives an empty list, not null.
	 */
	public static ArrayList<ContentValues> listarTodos(String sWhere) {
		Cursor cursor = db.rawQuery("SELECT * from Cortes " + sWhere, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return new ArrayList<ContentValues>();
		}
		int pos = 0;
		ContentValues content;
		ArrayList<ContentValues> result = new ArrayList<ContentValues>();
		int rows = cursor.getCount();
		int cols = cursor.getColumnCount();
		// Ends once moveToNext has passed the last row, where the position equals the count.
		while (cursor.getPosition() < rows) {
			content = new ContentValues();
			for (pos = 0; pos < cols; pos++) {
				content.put(cursor.getColumnName(pos), cursor.getString(pos));
			}
			result.add(content);
			cursor.moveToNext();
		}
		cursor.close();
		return result;
	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * Supplying cod makes an insert store that key instead of letting SQLite assign the next one;
	 * update needs it to find the row.
	 */
	public static ContentValues getContentValue(int cod, String cod_cliente, String cod_pedido, String msg, String data, String flg_lida) {
		ContentValues content = new ContentValues();
		content.put("cod", cod);
		content.put("cod_cliente", cod_cliente);
		content.put("cod_pedido", cod_pedido);
		content.put("msg", msg);
		content.put("data", data);
		content.put("flg_lida", flg_lida);
		return content;
	}

	/**
	 * sWhere here is only the cod value, appended after "cod = "; no match returns null.
	 */
	public static ContentValues listar(String sWhere) {
		Cursor cursor = db.rawQuery("SELECT * from Cortes where cod = " + sWhere, null);
		int pos = 0;
		int rows;
		int cols;
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		rows = cursor.getCount();
		cols = cursor.getColumnCount();
		ContentValues content = new ContentValues();
		// Every row writes into the same ContentValues, so if several rows match, the values of
		// the last one remain.
		while (cursor.getPosition() < rows) {
			for (pos = 0; pos < cols; pos++) {
				content.put(cursor.getColumnName(pos), cursor.getString(pos));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return content;
	}

	/**
	 * Like listar but takes a full clause after the table name; null when nothing matches, the
	 * last matching row's values when several do.
	 */
	public static ContentValues listarWhere(String sWhere) {
		Cursor cursor = db.rawQuery("SELECT * from Cortes " + sWhere, null);
		int pos = 0;
		int rows;
		int cols;
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		rows = cursor.getCount();
		cols = cursor.getColumnCount();
		ContentValues content = new ContentValues();
		while (cursor.getPosition() < rows) {
			for (pos = 0; pos < cols; pos++) {
				content.put(cursor.getColumnName(pos), cursor.getString(pos));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return content;
	}

	/**
	 * Writes every column of each row, cod included, as a lower-case element inside a lower-case
	 * t71 element, one row per line. Values go out as stored, with null written as an empty
	 * element.
	 */
	public static void exportar(FileWriter fichier, String sWhere) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from Cortes " + sWhere, null);

			int pos = 0;
			int rows;
			int cols;
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}

			rows = cursor.getCount();
			cols = cursor.getColumnCount();
			while (cursor.getPosition() < rows) {
				fichier.write("<t71>");
				for (pos = 0; pos < cols; pos++) {
					fichier.write("<" + cursor.getColumnName(pos).toLowerCase() + ">");
					String seila = cursor.getString(pos);
					if (seila == null)
						seila = "";
					fichier.write(seila);
					fichier.write("</" + cursor.getColumnName(pos).toLowerCase() + ">");
				}
				fichier.write("</t71>\r\n");
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * Builds all matching rows into one string and writes it once, so nothing reaches the file
	 * when no row matches, and false comes back then or on a write error. Only the five data
	 * columns go out, in fixed order, without cod; a null or missing column becomes an empty
	 * element.
	 */
	public static boolean exportarTag(FileWriter fichier, String sWhere){
		try {
			Cursor cursor = db.rawQuery("SELECT * from Cortes " + sWhere, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			
			Log.e("exportar nomeTag ", "T71");
			int rows = cursor.getCount();
			String linha = "";
			while (cursor.getPosition() < rows) {
				linha += "<T71>";
				String valor;
				
				valor = (cursor.getColumnIndex("cod_cliente") != -1) ? cursor.getString(cursor.getColumnIndex("cod_cliente")) : null;
				// & is replaced before < and > so the ampersands of &lt; and &gt; are not escaped
				// again; apostrophes become spaces and Ç, ç become C, c. Example: "  A & B<"
				// becomes <cod_cliente>A &amp; B&lt;</cod_cliente>.
				linha += (valor != null) ? "<cod_cliente>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_cliente>" : "<cod_cliente></cod_cliente>";
				valor = (cursor.getColumnIndex("cod_pedido") != -1) ? cursor.getString(cursor.getColumnIndex("cod_pedido")) : null;
				linha += (valor != null) ? "<cod_pedido>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_pedido>" : "<cod_pedido></cod_pedido>";
				valor = (cursor.getColumnIndex("msg") != -1) ? cursor.getString(cursor.getColumnIndex("msg")) : null;
				linha += (valor != null) ? "<msg>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</msg>" : "<msg></msg>";
				valor = (cursor.getColumnIndex("data") != -1) ? cursor.getString(cursor.getColumnIndex("data")) : null;
				linha += (valor != null) ? "<data>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</data>" : "<data></data>";
				valor = (cursor.getColumnIndex("flg_lida") != -1) ? cursor.getString(cursor.getColumnIndex("flg_lida")) : null;
				linha += (valor != null) ? "<flg_lida>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</flg_lida>" : "<flg_lida></flg_lida>";
				
				linha += "</T71>\r\n";
				cursor.moveToNext();
			}
			fichier.write(linha);
			cursor.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Same output as exportarTag, except each row is wrapped in nomeTag instead of T71.
	 */
	public static boolean exportar(FileWriter fichier, String nomeTag, String sWhere) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from Cortes " + sWhere, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			
			Log.e("exportar nomeTag ", "Cortes");
			int rows = cursor.getCount();
			String linha = "";
			while (cursor.getPosition() < rows) {
				linha += "<" + nomeTag + ">";
				String valor;
				
				valor = (cursor.getColumnIndex("cod_cliente") != -1) ? cursor.getString(cursor.getColumnIndex("cod_cliente")) : null;
				linha += (valor != null) ? "<cod_cliente>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_cliente>" : "<cod_cliente></cod_cliente>";
				valor = (cursor.getColumnIndex("cod_pedido") != -1) ? cursor.getString(cursor.getColumnIndex("cod_pedido")) : null;
				linha += (valor != null) ? "<cod_pedido>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_pedido>" : "<cod_pedido></cod_pedido>";
				valor = (cursor.getColumnIndex("msg") != -1) ? cursor.getString(cursor.getColumnIndex("msg")) : null;
				linha += (valor != null) ? "<msg>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</msg>" : "<msg></msg>";
				valor = (cursor.getColumnIndex("data") != -1) ? cursor.getString(cursor.getColumnIndex("data")) : null;
				linha += (valor != null) ? "<data>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</data>" : "<data></data>";
				valor = (cursor.getColumnIndex("flg_lida") != -1) ? cursor.getString(cursor.getColumnIndex("flg_lida")) : null;
				linha += (valor != null) ? "<flg_lida>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</flg_lida>" : "<flg_lida></flg_lida>";
				
				linha += "</" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}
			fichier.write(linha);
			cursor.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	/**
	 * Writes each row as the five data values in single quotes, comma separated, inside PARAMETROS
	 * and nomeTag; apostrophes inside a value become spaces so the quotes stay paired. Example
	 * with cod_cliente "12" and the rest null: <X><PARAMETROS>'12','','','',''</PARAMETROS></X>.
	 */
	public static boolean exportarStoredProcedure(FileWriter fichier, String nomeTag, String sWhere) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from Cortes " + sWhere, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			
			Log.e("exportarStoredProcedure", "Cortes");
			int rows = cursor.getCount();
			String linha = "";
			while (cursor.getPosition() < rows) {
				linha += "<" + nomeTag + "><PARAMETROS>";
				String valor;
				
				valor = (cursor.getColumnIndex("cod_cliente") != -1) ? cursor.getString(cursor.getColumnIndex("cod_cliente")) : null;
				linha += ((valor != null) ? "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" : "''") + ",";
				valor = (cursor.getColumnIndex("cod_pedido") != -1) ? cursor.getString(cursor.getColumnIndex("cod_pedido")) : null;
				linha += ((valor != null) ? "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" : "''") + ",";
				valor = (cursor.getColumnIndex("msg") != -1) ? cursor.getString(cursor.getColumnIndex("msg")) : null;
				linha += ((valor != null) ? "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" : "''") + ",";
				valor = (cursor.getColumnIndex("data") != -1) ? cursor.getString(cursor.getColumnIndex("data")) : null;
				linha += ((valor != null) ? "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" : "''") + ",";
				valor = (cursor.getColumnIndex("flg_lida") != -1) ? cursor.getString(cursor.getColumnIndex("flg_lida")) : null;
				// The last value takes no trailing comma, giving five values with four separators.
				linha += (valor != null) ? "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('\u00c7', 'C').replace('\u00e7', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" : "''";
				
				linha += "</PARAMETROS></" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}
			fichier.write(linha);
			cursor.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public static void limpar() {
		limpar("");
	}

	/**
	 * sWhere follows "DELETE FROM Cortes " and may be empty, which removes every row.
	 */
	public static void limpar(String sWhere) {
		db.execSQL(DELETE_ROWS + " " + sWhere);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * The statement has no IF NOT EXISTS, so execSQL throws when the table already exists.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Creates the table when sqlite_master has no entry named Cortes, then returns whether the
	 * stored CREATE text equals CREATE_TABLE ignoring case.
	 */
	public static boolean checkTable() {
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = 'Cortes'", null);
		String campos;
		if (cursor.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			// After creating the table the query is run again so the cursor holds the newly stored
			// schema text.
			cursor = db.rawQuery("select sql from sqlite_master where name = 'Cortes'", null);
		}
		cursor.moveToFirst();
		campos = cursor.getString(0);

		cursor.close();
		return (CREATE_TABLE.equalsIgnoreCase(campos));
	}

	/**
	 * Skips inicio characters, then cuts the rest into cod_cliente (8), cod_pedido (9), msg (60)
	 * and data (8), trimming each. A remainder shorter than a field fills that field and leaves
	 * the later ones empty. Example: with inicio 2, data spans characters 79 to 86 of the line,
	 * counting from 0.
	 */
	public static void inserirLinhaFixo(String linha, int inicio) {
		// Both replacements swap one character for one, so the fixed offsets still fall on the
		// same columns.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		cv.clear();
		linha = linha.substring(inicio);

		if (linha.length() >= 8) {
			cv.put("cod_cliente", linha.substring(0, 8).trim());
			linha = linha.substring(8);
		} else {
			cv.put("cod_cliente", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 9) {
			cv.put("cod_pedido", linha.substring(0, 9).trim());
			linha = linha.substring(9);
		} else {
			cv.put("cod_pedido", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 60) {
			cv.put("msg", linha.substring(0, 60).trim());
			linha = linha.substring(60);
		} else {
			cv.put("msg", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 8) {
			cv.put("data", linha.substring(0, 8).trim());
			linha = linha.substring(8);
		} else {
			cv.put("data", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 0) {
			cv.put("flg_lida", linha.substring(0, 0).trim());
			linha = linha.substring(0);
		} else {
			cv.put("flg_lida", "" + linha.trim());
			linha = "";
		}
		db.insert(NOME, null, cv);
	}

	/**
	 * Parses one tag-wrapped row with the shared xpp and inserts it; text from a TEXT event is
	 * held until the end tag of a known column stores it under the lower-case column name. Any
	 * exception thrown while parsing is logged and nothing is inserted.
	 */
	public static void inserirLinhaTag(String linha) {
		// Every & and apostrophe is replaced before parsing, so the parser never meets an entity
		// reference.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");

		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			String tag = "";
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					// Only the five column names are matched, ignoring case.
					if (tag.equalsIgnoreCase("cod_cliente"))
						cv.put(("cod_cliente"), text);
					else if (tag.equalsIgnoreCase("cod_pedido"))
						cv.put(("cod_pedido"), text);
					else if (tag.equalsIgnoreCase("msg"))
						cv.put(("msg"), text);
					else if (tag.equalsIgnoreCase("data"))
						cv.put(("data"), text);
					else if (tag.equalsIgnoreCase("flg_lida"))
						cv.put(("flg_lida"), text);
					else
						// unknown tags keep the pending text
						break;
					// Resetting text makes an empty element such as <msg></msg> store "" rather
					// than the previous column's value.
					text = "";
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText().trim();
				}
				eventType = xpp.next();
			}
			// Columns that never appeared are stored as empty strings, so every insert names all
			// five.
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if (!cv.containsKey("cod_pedido"))
				cv.put("cod_pedido", "");
			if (!cv.containsKey("msg"))
				cv.put("msg", "");
			if (!cv.containsKey("data"))
				cv.put("data", "");
			if (!cv.containsKey("flg_lida"))
				cv.put("flg_lida", "");
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e(TabelaCortes.class.getSimpleName(), e.getMessage());
		}
	}

	/**
	 * Same parsing and defaults as inserirLinhaTag, but each value is stored under the tag name
	 * exactly as read, so the key keeps the tag's case, for example MSG for <MSG>.
	 */
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");

		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			String tag = "";
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					if (tag.equalsIgnoreCase("cod_cliente"))
						cv.put((tag), text);
					else if (tag.equalsIgnoreCase("cod_pedido"))
						cv.put((tag), text);
					else if (tag.equalsIgnoreCase("msg"))
						cv.put((tag), text);
					else if (tag.equalsIgnoreCase("data"))
						cv.put((tag), text);
					else if (tag.equalsIgnoreCase("flg_lida"))
						cv.put((tag), text);
					else
						// unknown tags keep the pending text
						break;
					text = "";
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText().trim();
				}
				eventType = xpp.next();
			}
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if (!cv.containsKey("cod_pedido"))
				cv.put("cod_pedido", "");
			if (!cv.containsKey("msg"))
				cv.put("msg", "");
			if (!cv.containsKey("data"))
				cv.put("data", "");
			if (!cv.containsKey("flg_lida"))
				cv.put("flg_lida", "");
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e(TabelaCortes.class.getSimpleName(), e.getMessage());
		}
	}
}
