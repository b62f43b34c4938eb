/*
 * Stores and moves rows of the LinkProdutos SQLite table, each holding a product code, a link and
 * a watched flag, through the static db connection, the reusable cv ContentValues and the xpp pull
 * parser inherited from Banco. Rows arrive from fixed-width or tagged text lines, are read back as
 * ContentValues whose values are all strings, and leave as tagged text or stored-procedure
 * parameter lists written to a FileWriter. Schema upkeep covers creating, dropping, checking and
 * adding the flg_assistido column. Every where argument is concatenated verbatim after the table
 * name, so it must carry its own leading keyword.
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

public class TabelaLinkProdutos extends Banco{
	
	public static String			NOME			= "LinkProdutos";
	public static String			TAG				= "LinkProdutos";
	public static String			XML_NOME		= "<" + NOME + ">";
	public static String			XML_TAG			= "<" + TAG + ">";
	
	private static String			ALTER_TABLE 	= "ALTER TABLE " + NOME + " ADD COLUMN flg_assistido int DEFAULT 0";
	
	public static String			DELETE_ROWS		= "DELETE FROM " + NOME;
	public static String			DELETE_TABLE	= "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text, ignoring case, with the statement SQLite keeps in
	 * sqlite_master, so any edit here makes checkTable return false for tables built from the old
	 * text.
	 */
	public static String			CREATE_TABLE	= "create table " + NOME + " " + "(cod integer primary key autoincrement, "
															+ "cod_produto text, link text, flg_assistido integer )";
	
	public TabelaLinkProdutos (Context cont) {
		super(cont);
	}
	
	public static long insert (ContentValues cv) {
		return (int) db.insert(NOME, null, cv);
	}
	
	public static long update (ContentValues cv) {
		// The row is matched by the "cod" entry of the same cv, so cv must hold cod; that entry is
		// also written back as a column value, which leaves cod unchanged.
		return db.update(NOME, cv, "cod" + "=?", new String[] { cv.getAsString("cod") });
	}
	
	/**
	 * where must start with its own keyword, e.g. "where cod_produto = '17'"; an empty string
	 * returns every row. An empty result gives an empty list, never null.
	 */
	public static ArrayList<ContentValues> listarTodos (String where) {
		
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		
		if (!(cur.moveToFirst())) {
			cur.close();
			return new ArrayList<ContentValues>();
		}
		int col = cur.getCount();
		int colunas = cur.getColumnCount();
		ContentValues cv;
		ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
		
		// getCount is the row total, and moveToNext past the last row sets the position equal to
		// it, which ends the loop.
		while (cur.getPosition() < col) {
			cv = new ContentValues();
			for (int i = 0; i < colunas; i++) {
				// getString turns each value to text, so integer columns such as cod come back as
				// strings like "5".
				cv.put(cur.getColumnName(i), cur.getString(i));
			}
			lista.add(cv);
			cur.moveToNext();
		}
		
		cur.close();
		
		return lista;
	}
	
	public static ArrayList<ContentValues> listarTodos () {
		return listarTodos("");
	}
	
	public static ContentValues getContentValue (int codigo, String cod_produto, String lk, int flg_assistido) {
		ContentValues cv = new ContentValues();
		cv.put("cod", codigo);
		cv.put("cod_produto", cod_produto);
		cv.put("link", lk);
		cv.put("flg_assistido", flg_assistido);
		return cv;
	}
	
	/**
	 * cod is the primary key, so at most one row matches; null means no row was found.
	 */
	public static ContentValues listar (String cod) {
		
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " where "
											+ "cod = ?", new String[] { cod });
		
		if (!(cur.moveToFirst())) {
			cur.close();
			return null;
		}
		int col = cur.getCount();
		int colunas = cur.getColumnCount();
		ContentValues cv = new ContentValues();
		
		while (cur.getPosition() < col) {
			for (int i = 0; i < colunas; i++) {
				cv.put(cur.getColumnName(i), cur.getString(i));
			}
			cur.moveToNext();
		}
		
		cur.close();
		
		return cv;
	}
	
	/**
	 * Every matching row is written into the same cv, so with several matches each row overwrites
	 * the previous one and the last row's values are returned; null when nothing matches.
	 */
	public static ContentValues listarWhere (String where) {
		
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		
		if (!(cur.moveToFirst())) {
			cur.close();
			return null;
		}
		int col = cur.getCount();
		int colunas = cur.getColumnCount();
		ContentValues cv = new ContentValues();
		
		while (cur.getPosition() < col) {
			for (int i = 0; i < colunas; i++) {
				cv.put(cur.getColumnName(i), cur.getString(i));
			}
			cur.moveToNext();
		}
		
		cur.close();
		
		return cv;
	}
	
	/**
	 * Writes one <linkprodutos> element per row, with a child named after each column in
	 * lowercase; null values become empty elements and values are written without escaping.
	 */
	public static void exportar (FileWriter gravar, String where) {
		
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			
			if (!(cur.moveToFirst())) {
				cur.close();
				return;
			}
			int col = cur.getCount();
			int colunas = cur.getColumnCount();
			
			while (cur.getPosition() < col) {
				gravar.write("<linkprodutos>");
				for (int i = 0; i < colunas; i++) {
					gravar.write("<" + cur.getColumnName(i).toLowerCase() + ">");
					String col2 = cur.getString(i);
					if (col2 == null) {
						col2 = "";
					}
					gravar.write(col2);
					gravar.write("</" + cur.getColumnName(i).toLowerCase() + ">");
				}
				gravar.write("</linkprodutos>\r\n");
				cur.moveToNext();
			}
			cur.close();
		}
		catch (IOException e) {
			
		}
	}
	
	/**
	 * Writes only cod_produto and link inside <LinkProdutos> elements; cod and flg_assistido are
	 * left out. Returns false when no row matches or the write throws, true otherwise.
	 */
	public static boolean exportarTag (FileWriter gravar, String where) {
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			
			if (!(cur.moveToFirst())) {
				cur.close();
				return false;
			}
			
			Log.e("exportar nomeTag ", TAG);
			int col = cur.getCount();
			// The whole output is built in memory and written with one write call after the loop.
			String registro = "";
			while (cur.getPosition() < col) {
				registro += "<" + TAG + ">";
				
				if (cur.getColumnIndex("cod_produto") != -1) {
					String cod_produto = cur.getString(cur.getColumnIndex("cod_produto"));
					if (cod_produto != null) {
						String slash = "<";
						String oslash = ">";
						String and = "&";
						// & is replaced before < and > so the & inside the &lt; and &gt; written
						// next is not escaped again. Example: " A&B's " trims to "A&B's", the
						// quote becomes a space giving "A&B s", then "A&amp;B s".
						cod_produto = cod_produto.trim().replace("'", " ").replace(and, "&amp;");
						cod_produto = cod_produto.replace(slash, "&lt;");
						cod_produto = cod_produto.replace(oslash, "&gt;");
						cod_produto = cod_produto.replace('\u00c7', 'C').replace('\u00e7', 'c');
						registro += "<cod_produto>" + cod_produto + "</cod_produto>";
					}
					else {
						registro += "<cod_produto>" + "</cod_produto>";
					}
				}
				else {
					// A missing column still yields an empty element, so each record always has
					// both children in the same order.
					registro += "<cod_produto>" + "</cod_produto>";
				}
				
				if (cur.getColumnIndex("link") != -1) {
					String link = cur.getString(cur.getColumnIndex("link"));
					if (link != null) {
						String slash = "<";
						String oslash = ">";
						String and = "&";
						link = link.trim().replace("'", " ").replace(and, "&amp;");
						link = link.replace(slash, "&lt;");
						link = link.replace(oslash, "&gt;");
						link = link.replace('\u00c7', 'C').replace('\u00e7', 'c');
						registro += "<link>" + link + "</link>";
					}
					else {
						registro += "<link>" + "</link>";
					}
				}
				else {
					registro += "<link>" + "</link>";
				}
				
				registro += "</" + TAG + ">" + "\r\n";
				cur.moveToNext();
			}
			gravar.write(registro);
			cur.close();
		}
		catch (IOException e) {
			Log.e(TAG, "exportarTag", e);
			return false;
			
		}
		return true;
	}
	
	/**
	 * Same output as exportarTag, except that the element wrapping each record is named by
	 * nomeTag.
	 */
	public static boolean exportar (FileWriter gravar, String nomeTag, String where) {
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			
			if (!(cur.moveToFirst())) {
				cur.close();
				return false;
			}
			
			Log.e("exportar nomeTag ", TAG);
			int col = cur.getCount();
			String registro = "";
			while (cur.getPosition() < col) {
				registro += "<" + nomeTag + ">";
				
				if (cur.getColumnIndex("cod_produto") != -1) {
					String cod_produto = cur.getString(cur.getColumnIndex("cod_produto"));
					if (cod_produto != null) {
						String slash = "<";
						String oslash = ">";
						String and = "&";
						cod_produto = cod_produto.trim().replace("'", " ").replace(and, "&amp;");
						cod_produto = cod_produto.replace(slash, "&lt;");
						cod_produto = cod_produto.replace(oslash, "&gt;");
						cod_produto = cod_produto.replace('\u00c7', 'C').replace('\u00e7', 'c');
						registro += "<cod_produto>" + cod_produto + "</cod_produto>";
					}
					else {
						registro += "<cod_produto>" + "</cod_produto>";
					}
				}
				else {
					registro += "<cod_produto>" + "</cod_produto>";
				}
				
				if (cur.getColumnIndex("link") != -1) {
					String link = cur.getString(cur.getColumnIndex("link"));
					if (link != null) {
						String slash = "<";
						String oslash = ">";
						String and = "&";
						link = link.trim().replace("'", " ").replace(and, "&amp;");
						link = link.replace(slash, "&lt;");
						link = link.replace(oslash, "&gt;");
						link = link.replace('\u00c7', 'C').replace('\u00e7', 'c');
						registro += "<link>" + link + "</link>";
					}
					else {
						registro += "<link>" + "</link>";
					}
				}
				else {
					registro += "<link>" + "</link>";
				}
				
				registro += "</" + nomeTag + ">" + "\r\n";
				cur.moveToNext();
			}
			gravar.write(registro);
			cur.close();
		}
		catch (IOException e) {
			Log.e(TAG, "exportar", e);
			return false;
			
		}
		return true;
	}
	
	/**
	 * Each row becomes one line such as <P><PARAMETROS>'12','abc'</PARAMETROS></P> for
	 * nomeProcedure "P", cod_produto "12" and link "abc"; null or absent values become ''.
	 */
	public static boolean exportarStoredProcedure (FileWriter gravar, String nomeProcedure, String where) {
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			
			if (!(cur.moveToFirst())) {
				cur.close();
				return false;
			}
			Log.e("exportarStoredProcedure", TAG);
			int col = cur.getCount();
			String registro = "";
			while (cur.getPosition() < col) {
				registro += "<" + nomeProcedure + ">" + "<PARAMETROS>";
				
				if (cur.getColumnIndex("cod_produto") != -1) {
					String cod_produto = cur.getString(cur.getColumnIndex("cod_produto"));
					if (cod_produto != null) {
						String slash = "<";
						String oslash = ">";
						String and = "&";
						// Quotes are turned into spaces before the value is wrapped in single
						// quotes, so no value can close its own quoting.
						cod_produto = cod_produto.trim().replace("'", " ").replace(and, "&amp;");
						cod_produto = cod_produto.replace(slash, "&lt;");
						cod_produto = cod_produto.replace(oslash, "&gt;");
						cod_produto = cod_produto.replace('\u00c7', 'C').replace('\u00e7', 'c');
						cod_produto = "'" + cod_produto + "'";
						registro += cod_produto + ",";
					}
					else {
						registro += "''" + ",";
					}
				}
				else {
					registro += "''" + ",";
				}
				
				if (cur.getColumnIndex("link") != -1) {
					String link = cur.getString(cur.getColumnIndex("link"));
					if (link != null) {
						String slash = "<";
						String oslash = ">";
						String and = "&";
						link = link.trim().replace("'", " ").replace(and, "&amp;");
						link = link.replace(slash, "&lt;");
						link = link.replace(oslash, "&gt;");
						link = link.replace('\u00c7', 'C').replace('\u00e7', 'c');
						link = "'" + link + "'";
						registro += link;
					}
					else {
						registro += "''";
					}
				}
				else {
					registro += "''";
				}
				
				// "</" and "PARAMETROS>" together close the PARAMETROS element opened at the start
				// of the record.
				registro += "</" + "PARAMETROS>" + "</" + nomeProcedure + ">" + "\r\n";
				cur.moveToNext();
			}
			gravar.write(registro);
			cur.close();
		}
		catch (IOException e) {
			Log.e(TAG, "exportarStoredProcedure", e);
			return false;
		}
		return true;
	}
	
	public static void limpar () {
		db.execSQL(DELETE_ROWS + " ");
	}
	
	public static void limpar (String where) {
		// where is appended raw, e.g. "where cod_produto = '17'"; an empty string deletes every
		// row, as limpar() does.
		db.execSQL(DELETE_ROWS + " " + where);
	}
	
	public static void apagar () {
		db.execSQL(DELETE_TABLE);
	}
	
	public static void criar () {
		db.execSQL(CREATE_TABLE);
	}
	
	/**
	 * Creates the table when sqlite_master has no entry named LinkProdutos, then reads its stored
	 * SQL again so the comparison always has a statement to check.
	 */
	public static boolean checkTable () {
		Cursor cur = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (cur.getCount() == 0) {
			criar();
			cur = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		
		cur.moveToFirst();
		
		String sql = cur.getString(0);
		cur.close();
		
		if (CREATE_TABLE.equalsIgnoreCase(sql)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	// Fixed-width line: after the code prefix, cod_produto (5), link (20), flg_assistido (1)
	public static void inserirLinhaFixo (String linha, int tamanhoCodigo) {
		// Each replacement swaps one character for one character, so the line keeps its length and
		// the fixed offsets below still line up.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		
		// cv is a shared static, so it is cleared first to keep values from an earlier line out of
		// this row.
		cv.clear();
		// The first tamanhoCodigo characters are skipped; a line shorter than that makes substring
		// throw.
		String xml = linha.substring(tamanhoCodigo);
		String campo;
		
		// When less than a full field remains, the whole rest is trimmed into that field, and
		// every later field gets "". Example: after the prefix, "  017" alone gives cod_produto
		// "017", link "" and flg_assistido "".
		if (xml.length() >= 5) {
			campo = xml.substring(0, 5);
			campo = campo.trim();
			cv.put("cod_produto", campo);
			xml = xml.substring(5);
		}
		else {
			cv.put("cod_produto", xml.trim());
		}
		
		if (xml.length() >= 20) {
			campo = xml.substring(0, 20);
			
			campo = campo.trim();
			
			cv.put("link", campo);
			xml = xml.substring(20);
		}
		else {
			cv.put("link", xml.trim());
		}
		
		if (xml.length() >= 1) {
			campo = xml.substring(0, 1);
			
			campo = campo.trim();
			
			// The flag is stored as text; with the column's integer affinity SQLite keeps "1" as
			// the integer 1, while "" stays text.
			cv.put("flg_assistido", campo);
		}
		else {
			cv.put("flg_assistido", xml.trim());
		}
		
		db.insert(NOME, null, cv);
	}
	
	public static void inserirLinhaTag (String linha) {
		String txt = "";
		// With every & changed to "e", the parser meets no entity references, so a bare ampersand
		// in a value cannot make parsing fail.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		
		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			
			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					
					case XmlPullParser.START_TAG:
						break;
					
					case XmlPullParser.TEXT:
						// txt keeps the last text event, and the matching end tag copies it into
						// cv.
						txt = xpp.getText();
						txt = txt.trim();
						break;
					
					case XmlPullParser.END_TAG:
						String nomeTag = xpp.getName();
						
						if (nomeTag.equalsIgnoreCase("cod_produto")) {
							cv.put("cod_produto", txt);
							// Resetting txt stops a later empty element such as <link></link> from
							// taking the previous field's text.
							txt = "";
						}
						else if (nomeTag.equalsIgnoreCase("link")) {
							cv.put("link", txt);
							txt = "";
						}
						else if (nomeTag.equalsIgnoreCase("flg_assistido")) {
							cv.put("flg_assistido", txt);
							txt = "";
						}
						break;
				}
				
				eventType = xpp.next();
			}
			// Fields whose tags never appeared are stored as "", so every inserted row has all
			// three columns set.
			if (!cv.containsKey("cod_produto")) {
				cv.put("cod_produto", "");
			}
			if (!cv.containsKey("link")) {
				cv.put("link", "");
			}
			if (!cv.containsKey("flg_assistido")) {
				cv.put("flg_assistido", "");
			}
			
			db.insert(NOME, null, cv);
		}
		catch (Exception e) {
			Log.e(TabelaLinkProdutos.class.getSimpleName(), e.getMessage());
		}
		
	}
	
	/**
	 * Same parsing as inserirLinhaTag, but the cv key is the tag name as spelled in the line, not
	 * a fixed lowercase name.
	 */
	public static void inserirLinha (String linha) {
		String txt = "";
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		
		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					
					case XmlPullParser.START_TAG:
						break;
					
					case XmlPullParser.TEXT:
						txt = xpp.getText();
						txt = txt.trim();
						break;
					
					case XmlPullParser.END_TAG:
						String tagName = xpp.getName();
						
						if (tagName.equalsIgnoreCase("cod_produto")) {
							cv.put(tagName, txt);
							txt = "";
						}
						else if (tagName.equalsIgnoreCase("link")) {
							cv.put(tagName, txt);
							txt = "";
						}
						else if (tagName.equalsIgnoreCase("flg_assistido")) {
							cv.put(tagName, txt);
							txt = "";
						}
						break;
				}
				
				eventType = xpp.next();
			}
			if (!cv.containsKey("cod_produto")) {
				cv.put("cod_produto", "");
			}
			if (!cv.containsKey("link")) {
				cv.put("link", "");
			}
			if (!cv.containsKey("flg_assistido")) {
				cv.put("flg_assistido", "");
			}
			
			db.insert(NOME, null, cv);
		}
		catch (Exception e) {
			Log.e(TabelaLinkProdutos.class.getSimpleName(), e.getMessage());
		}
		
	}
	
	// Querying the column throws when it doesn't exist yet; then it is added
	public static void addColumnLancamento(){
			Cursor verifica;
			try {
				// rawQuery compiles the statement, so a missing flg_assistido column raises
				// SQLException here before any row is read.
				verifica = db.rawQuery("SELECT * from " + NOME + "  where  flg_assistido = '' " , null);
				if(verifica == null){
					LogUtil.writeFile( "Não criou o campo flg_assistido na a tabela Link Produtos " );
				}else{
					Log.i(TabelaSaldo.NOME, "Campo de flg_assistido já criado");
				}
			} catch (SQLException e) {
				// ALTER_TABLE gives the new column DEFAULT 0, so existing rows read 0. Inserts
				// that carry flg_assistido need this column, so this method must run before them
				// on a table created without it.
				db.execSQL(ALTER_TABLE);
				LogUtil.writeFile( "Criou o campo flg_assistido na a tabela Link Produtos " );
			}
	}

}
