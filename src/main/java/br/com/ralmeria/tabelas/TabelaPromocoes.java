/*
 * Keeps a SQLite table of rows that hold one text column, mensagem, keyed by an autoincrement cod,
 * and moves those rows between the database and line-based text. Rows come in through insert, or
 * from one input line at a time, either by fixed-width slicing in inserirLinhaFixo or by tag
 * parsing in inserirLinhaTag and inserirLinha. Rows go out as ContentValues lists, or as one
 * tagged line per row written to a FileWriter. Every member is static and uses the db, cv and xpp
 * fields inherited from Banco, so db must be set before any call, and concurrent import calls
 * would share one cv and one xpp.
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

public class TabelaPromocoes extends Banco {
	public static String NOME = "Promocoes";
	/**
	 * exportar(fw, where) uses this as the row element name in lowercase, and exportarTag uses it
	 * as written.
	 */
	public static String TAG = "T11";
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text, ignoring case, with the SQL that SQLite stored for the
	 * table. Editing it makes checkTable return false for a table created from the old text.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " (cod integer primary key autoincrement, mensagem text )";	

	public TabelaPromocoes(Context context) {
		super(context);
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails. cod may be
	 * left out so SQLite assigns the next one.
	 */
	public static long insert(ContentValues values) {
		int id = (int) db.insert(NOME, null, values);
		return id;
	}
	
	/**
	 * Updates the row whose cod matches the value's cod and returns how many rows changed. Without
	 * a cod it returns 0 and runs no update.
	 */
	public static long update(ContentValues values) {
		String cod = values.getAsString("cod");
		if (cod == null)
			return 0;
		int result = db.update(NOME, values, "cod=?", new String[] { cod });
		return result;
	}

	/**
	 * condicao is pasted after the table name, so it must be a whole clause such as "where cod >
	 * 3" or "order by cod", or empty for all rows. No match yields an empty list, never null.
	 */
	public static ArrayList<ContentValues> listarTodos(String condicao) {
		Cursor linhas = db.rawQuery("SELECT * from " + NOME + " " + condicao, null);
		if (!linhas.moveToFirst())
		{
			linhas.close();
			return new ArrayList<ContentValues>();
		}
		int rowCount = linhas.getCount();
		int colCount = linhas.getColumnCount();
		
		ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
		
		// moveToNext past the last row sets the position to rowCount, which ends the loop. Every
		// column is read with getString, so cod comes back as text such as "7".
		while (linhas.getPosition() < rowCount)
		{
			ContentValues cv = new ContentValues();
			for (int x = 0; x < colCount; x++)
			{
				cv.put(linhas.getColumnName(x), linhas.getString(x));
			}
			rows.add(cv);
			linhas.moveToNext();
		}
		linhas.close();
		return rows;
	}
	
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}	
	
	public static ContentValues getContentValue(int cod, String mensagem) {
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("mensagem", mensagem);
		return cv;
	}
	
	/**
	 * Returns the row with that cod, or null when cod is null or no row matches. The cod is bound
	 * as a query argument rather than pasted into the SQL.
	 */
	public static ContentValues listar(String cod) {
		if (cod == null)
			return null;
		Cursor linhas = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { cod });
		if (!linhas.moveToFirst())
		{
			linhas.close();
			return null;
		}
		int rowCount = linhas.getCount();
		int colCount = linhas.getColumnCount();

		ContentValues cv = new ContentValues();

		// cod is the primary key, so this loop reads at most one row.
		while (linhas.getPosition() < rowCount)
		{
			for (int x = 0; x < colCount; x++)
			{
				cv.put(linhas.getColumnName(x), linhas.getString(x));
			}
			linhas.moveToNext();
		}
		linhas.close();
		return cv;
	}
	
	/**
	 * Works like listar but takes a caller-written clause. When several rows match, each row
	 * overwrites the same keys, so the last row read is the one returned.
	 */
	public static ContentValues listarWhere(String where) {
		Cursor linhas = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (!linhas.moveToFirst())
		{
			linhas.close();
			return null;
		}
		int rowCount = linhas.getCount();
		int colCount = linhas.getColumnCount();

		ContentValues cv = new ContentValues();
		
		while (linhas.getPosition() < rowCount)
		{
			for (int x = 0; x < colCount; x++)
			{
				cv.put(linhas.getColumnName(x), linhas.getString(x));
			}
			linhas.moveToNext();
		}
		linhas.close();
		return cv;
	}

	/**
	 * Writes one line per row, with each column as its own lowercased element, e.g.
	 * <t11><cod>4</cod><mensagem>Oi</mensagem></t11>. Values are written as stored and nulls as
	 * empty text. An IOException ends the export with no signal to the caller.
	 */
	public static void exportar(FileWriter fw, String where) {
		try
		{
			Cursor linhas = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!linhas.moveToFirst())
			{
				linhas.close();
			} else {
				int rowCount = linhas.getCount();
				int colCount = linhas.getColumnCount();
				
				while (linhas.getPosition() < rowCount)
				{
					fw.write("<" + TAG.toLowerCase() + ">");
					for (int x = 0; x < colCount; x++)
					{
						fw.write("<" + linhas.getColumnName(x).toLowerCase() + ">");
						String valor = linhas.getString(x);
						if (valor == null)
							valor = "";
						fw.write(valor);
						fw.write("</" + linhas.getColumnName(x).toLowerCase() + ">");
					}
					fw.write("</" + TAG.toLowerCase() + ">\r\n");
					linhas.moveToNext();
				}
				linhas.close();
			}
		} catch (IOException e) {
			return;
		}
	}
	
	/**
	 * Builds the whole output in memory and writes it once, emitting only the mensagem column
	 * inside <T11> elements. Returns false when no row matches or the write fails, and true
	 * otherwise.
	 */
	public static boolean exportarTag(FileWriter fw, String where) {
		try
		{
			Cursor linhas = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!linhas.moveToFirst())
			{
				linhas.close();
				return false;
			} else {
				Log.e("exportar nomeTag ", TAG);
				int rowCount = linhas.getCount();
				String linha = "";
				while (linhas.getPosition() < rowCount)
				{
					linha += "<" + TAG + ">";
					int index = linhas.getColumnIndex("mensagem");
					String valor;
					if (index != -1)
					{
							valor = linhas.getString(linhas.getColumnIndex("mensagem"));
						if (valor != null) {
							// & is replaced before > and <, so the ampersands of the &gt; and &lt;
							// added here are not escaped again: "a&b<c" becomes "a&amp;b&lt;c".
							// Quotes become spaces and Ç/ç lose the cedilla.
							valor = (valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;"));
							linha += "<mensagem>" + valor + "</mensagem>";
						} else {
							linha += "<mensagem></mensagem>";
						}
					} else {
						linha += "<mensagem></mensagem>";
					}
					linha += "</" + TAG + ">\r\n";
					linhas.moveToNext();
				}
				fw.write(linha);
				linhas.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Gives the same output as exportarTag but uses the caller's element name, e.g. nomeTag "P"
	 * gives <P><mensagem>Oi</mensagem></P>.
	 */
	public static boolean exportar(FileWriter fw, String nomeTag, String where) {
		try
		{
			Cursor linhas = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!linhas.moveToFirst())
			{
				linhas.close();
				return false;
			} else {
				Log.e("exportar nomeTag ", NOME);
				int rowCount = linhas.getCount();
				String linha = "";
				while (linhas.getPosition() < rowCount)
				{
					linha += "<" + nomeTag + ">";
					int index = linhas.getColumnIndex("mensagem");
					String valor;
					if (index != -1)
					{
							valor = linhas.getString(linhas.getColumnIndex("mensagem"));
						if (valor != null) {
							valor = (valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;"));
							linha += "<mensagem>" + valor + "</mensagem>";
						} else {
							linha += "<mensagem></mensagem>";
						}
					} else {
						linha += "<mensagem></mensagem>";
					}
					linha += "</" + nomeTag + ">\r\n";
					linhas.moveToNext();
				}
				fw.write(linha);
				linhas.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Writes each row's cleaned mensagem as a quoted literal inside PARAMETROS, e.g.
	 * <P><PARAMETROS>'Oi'</PARAMETROS></P>. Single quotes in the value were turned into spaces, so
	 * the value cannot end the literal early.
	 */
	public static boolean exportarStoredProcedure(FileWriter fw, String nomeTag, String where) {
		try
		{
			Cursor linhas = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!linhas.moveToFirst())
			{
				linhas.close();
				return false;
			} else {
				Log.e("exportarStoredProcedure", NOME);
				int rowCount = linhas.getCount();
				String linha = "";
				while (linhas.getPosition() < rowCount)
				{
					linha += "<" + nomeTag + "><PARAMETROS>";
					int index = linhas.getColumnIndex("mensagem");
					String valor;
					if (index != -1)
					{
							valor = linhas.getString(linhas.getColumnIndex("mensagem"));
						if (valor != null) {
							valor = (valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;"));
							linha += "'" + valor + "'";
						} else {
							linha += "''";
						}
					} else {
						linha += "''";
					}
					linha += "</PARAMETROS></" + nomeTag + ">\r\n";
					linhas.moveToNext();
				}
				fw.write(linha);
				linhas.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public static void limpar() {
		limpar("");
	}
	
	/**
	 * where is appended to the DELETE, so an empty string removes every row.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}
	
	/**
	 * Creates the table when sqlite_master has no entry for it, then reports whether the stored
	 * CREATE statement equals CREATE_TABLE, ignoring case. A false result means the existing table
	 * was built from other SQL.
	 */
	public static boolean checkTable() {
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		
		if (cursor.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		cursor.moveToFirst();
		String nome = cursor.getString(0);
		cursor.close();
		
		return CREATE_TABLE.equalsIgnoreCase(nome);
	}
	
	/**
	 * Takes the message from a fixed-width line: the characters from inicio_linha onward, cut to
	 * 59 and trimmed. With inicio_linha 2 and a 70-character line, the 68 remaining characters are
	 * cut to indices 0 to 58; a shorter remainder is kept whole.
	 */
	public static void inserirLinhaFixo(String linha, int inicio_linha) {
		// Each swap replaces one character with one character, so column positions in the line
		// stay where they were.
		String linhaCorrigida = linha.replace("&", "e").replace("'", " ");
		// cv is the holder shared through Banco; clearing it drops values left by earlier calls.
		cv.clear();
		String linha_campo = linhaCorrigida.substring(inicio_linha);
		if (linha_campo.length() >= 59) {
			String valor = linha_campo.substring(0, 59).trim();
			cv.put("mensagem", valor);
			linha_campo = linha_campo.substring(59);
		} else {
			cv.put("mensagem", "" + linha_campo.trim());
		}
		db.insert(NOME, null, cv);	
	}

	/**
	 * Parses one XML line such as <T11><mensagem>Oi</mensagem></T11> and inserts a row. Each TEXT
	 * event keeps the latest trimmed text, and the closing mensagem tag, matched ignoring case,
	 * stores it. A missing element gives an empty message; a parse exception is logged and nothing
	 * is inserted.
	 */
	public static void inserirLinhaTag(String linha) {
		String linhaCorrigida = linha.replace("&", "e").replace("'", " ");
		String texto = "";
		int eventType;
		try
		{
			cv.clear();				
			xpp.setInput(new StringReader(linhaCorrigida));
			eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{					
				} else if (eventType == XmlPullParser.END_TAG)
				{
					String tag = xpp.getName();
					if (tag.equalsIgnoreCase("mensagem"))
					{
						cv.put("mensagem", texto);
						texto = "";
						
					}
				} else if (eventType == XmlPullParser.TEXT)
				{
					texto = xpp.getText().trim();
				}
				eventType = xpp.next();
			}
			if (!cv.containsKey("mensagem")) {
				cv.put("mensagem", "");
			}
			db.insert(NOME, null, cv);				
		} catch (Exception e)
		{
			Log.e("TabelaPromocoes", e.getMessage());
		}	
	}
	
	/**
	 * Parses like inserirLinhaTag, except the stored key is the closing tag's name as written, so
	 * <MENSAGEM>Oi</MENSAGEM> stores the text under MENSAGEM rather than mensagem.
	 */
	public static void inserirLinha(String linha) {
		String linhaCorrigida = linha.replace("&", "e").replace("'", " ");
		String texto = "";
		int eventType;
		try
		{
			cv.clear();				
			xpp.setInput(new StringReader(linhaCorrigida));
			eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{					
				} else if (eventType == XmlPullParser.END_TAG)
				{
					String tag = xpp.getName();
					if (tag.equalsIgnoreCase("mensagem"))
					{
						cv.put(tag, texto);
						texto = "";
						
					}
				} else if (eventType == XmlPullParser.TEXT)
				{
					texto = xpp.getText().trim();
				}
				eventType = xpp.next();
			}
			if (!cv.containsKey("mensagem")) {
				cv.put("mensagem", "");
			}
			db.insert(NOME, null, cv);				
		} catch (Exception e)
		{
			Log.e("TabelaPromocoes", e.getMessage());
		}	
	}
}
