package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.util.DataBaseUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;

public class TabelaCodBarra extends Banco {
	
	public static String NOME = "CodBarra";
	public static String TAG = "T40";
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	public static String DELETE_ROWS = "DELETE FROM CodBarra";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS CodBarra";
	/**
	 * Product codes whose earlier barcode rows atualizaLinhaFixo has already deleted; nothing in
	 * this class clears it, so a code stays remembered for the life of the process.
	 */
	public static ArrayList<String> arCodProduto = new ArrayList<String>();
	private static boolean bApagar = true;
	/**
	 * checkTable compares the schema SQLite stores against this exact text, ignoring case, so any
	 * change to spacing or columns here makes checkTable return false for tables created from the
	 * old text.
	 */
	public static String CREATE_TABLE = "create table " + NOME + 
			" (cod integer primary key autoincrement," +
			" cod_produto text," +
			" cod_barra text," +
			" flg_excluir text )";

	public TabelaCodBarra(Context context) {
		super(context);
	}
	
	/**
	 * Hands the values to db.insert unchanged; if valores carries a cod key, that primary key is
	 * set explicitly instead of being generated.
	 */
	public static long insert(ContentValues valores) {
		long i = 0;
		i = db.insert(NOME, null, valores);
		return (int) i;
	}

	public static long update(ContentValues valores) {
		// The row is chosen by the cod inside valores itself, so valores must contain cod; without
		// it the clause becomes "cod=null", which matches no row in SQL.
		return db.update(NOME, valores, "cod=" + valores.getAsString("cod"), null);
	}

	
	/**
	 * Each row becomes a ContentValues mapping every column name to its value read as a string; a
	 * SQL NULL stays null. Returns an empty list, never null, when nothing matches.
	 */
	public static ArrayList<ContentValues> listarTodos(String where) {
		ArrayList<ContentValues> listaDeValores = new ArrayList<ContentValues>();
		Cursor c = db.rawQuery("SELECT * from " + NOME + " "+where, null);
		if (c.moveToFirst()) {

			int numberRows = c.getCount();   
			int numberColumns	= c.getColumnCount();   
			int i 				= 0;   

			// moveToNext after the last row leaves the position equal to numberRows, which ends
			// the loop.
			while(c.getPosition() < numberRows)   
			{   
				ContentValues row = new ContentValues();

				for(i = 0; i < numberColumns; i++)   
				{   
					String key = c.getColumnName(i); 
					row.put(key, c.getString(i));
				}   
				listaDeValores.add(row);
				c.moveToNext();   
			}   
			c.close();   
		} else {
			c.close();
			return new ArrayList<ContentValues>();
		}
		return listaDeValores;
	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * Builds values in column order for insert or update; because cod is included, passing the
	 * result to insert sets the key rather than letting autoincrement pick one.
	 */
	public static ContentValues getContentValue(int cod, String cod_produto, String cod_barra, String flg_excluir) {
		ContentValues valores = new ContentValues();
		valores.put("cod", cod);
		valores.put("cod_produto", cod_produto);
		valores.put("cod_barra", cod_barra);
		valores.put("flg_excluir", flg_excluir);
		return valores;
	}

	/**
	 * cod is concatenated without quotes, so it must be a numeric string. Returns null rather than
	 * an empty set when no row has that key.
	 */
	public static ContentValues listar(String cod) {
		ContentValues row = new ContentValues();
		Cursor c = db.rawQuery("SELECT * from " + NOME + " where cod = "+cod, null);
		if (c.moveToFirst()) {

			int numberRows = c.getCount();   
			int numberColumns	= c.getColumnCount();   
			int i 				= 0;   

			while(c.getPosition() < numberRows)   
			{   
				for(i = 0; i < numberColumns; i++)   
				{   
					String key = c.getColumnName(i); 
					row.put(key, c.getString(i));
				}   
				c.moveToNext();   
			}   
			c.close();   
		} else {
			c.close();
			return null;
		}
		return row;
	}

	/**
	 * Like listar but with a free clause; if several rows match, each one overwrites the same
	 * keys, so the result holds the last row read.
	 */
	public static ContentValues listarWhere(String where) {
		ContentValues row = new ContentValues();
		Cursor c = db.rawQuery("SELECT * from " + NOME + " "+where, null);
		if (c.moveToFirst()) {

			int numberRows = c.getCount();   
			int numberColumns	= c.getColumnCount();   
			int i 				= 0;   

			while(c.getPosition() < numberRows)   
			{   
				for(i = 0; i < numberColumns; i++)   
				{   
					String key = c.getColumnName(i); 
					row.put(key, c.getString(i));
				}   
				c.moveToNext();   
			}   
			c.close();   
		} else {
			c.close();
			return null;
		}
		return row;
	}
	
	/**
	 * Writes each row as <t40><column>value</column>…</t40> followed by CRLF, with the tag and
	 * column names lower-cased and nulls written as empty text. Values are written as stored, and
	 * the cod column is included. An IOException ends the export silently, and with no rows
	 * nothing is written.
	 */
	public static void exportar(FileWriter file, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " "+where, null);
			if (c.moveToFirst()) {

				int numberRows = c.getCount();   
				int numberColumns	= c.getColumnCount();   
				int i 				= 0;   

				while(c.getPosition() < numberRows)   
				{   
					file.write("<"+TAG.toLowerCase()+">");
					for(i = 0; i < numberColumns; i++)   
					{   
						file.write("<"+c.getColumnName(i).toLowerCase()+">");    
						String dado = c.getString(i);
						if (dado == null)
							dado = "";
						file.write(dado); 
						file.write("</"+c.getColumnName(i).toLowerCase()+">"); 
					}   
					file.write("</"+TAG.toLowerCase()+">\r\n"); 
					c.moveToNext();   
				}   
				c.close();
			} else {
				c.close();
				return;
			}


		} catch (IOException e) {
		}
	}

	/**
	 * Builds every record in memory and writes them in one call. Each record holds the three data
	 * columns without cod, under the upper-case element T40. Each value is trimmed, quotes become
	 * spaces, Ç/ç become C/c, and &, > and < are escaped, with & first so the later &gt; and &lt;
	 * are not escaped again. Example: " A&B<1> " becomes "A&amp;B&lt;1&gt;". Returns false when no
	 * row matches or the write fails.
	 */
	public static boolean exportarTag(FileWriter file, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " "+where, null);
			if (c.moveToFirst()) {
			Log.e("exportar nomeTag ", TAG);
			
				int numberRows = c.getCount();   
				
				String s = "";
				
				while(c.getPosition() < numberRows)   
				{   
					s = s + "<"+TAG+">"; 
					// A missing column or a null value still produces an empty element, so every
					// record has the same three children in the same order.
					if (c.getColumnIndex("cod_produto") != -1){
						String tagValue = c.getString(c.getColumnIndex("cod_produto"));
						if (tagValue != null)
							s += "<cod_produto>" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_produto>";
						else
							s += "<cod_produto></cod_produto>";
					} else
						s += "<cod_produto></cod_produto>";
					if (c.getColumnIndex("cod_barra") != -1){
						String tagValue = c.getString(c.getColumnIndex("cod_barra"));
						if (tagValue != null)
							s += "<cod_barra>" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_barra>";
						else
							s += "<cod_barra></cod_barra>";
					} else
						s += "<cod_barra></cod_barra>";
					if (c.getColumnIndex("flg_excluir") != -1){
						String tagValue = c.getString(c.getColumnIndex("flg_excluir"));
						if (tagValue != null)
							s += "<flg_excluir>" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</flg_excluir>";
						else
							s += "<flg_excluir></flg_excluir>";
					} else
						s += "<flg_excluir></flg_excluir>";
					s += "</"+TAG+">\r\n"; 
					c.moveToNext();   
				}  
				file.write(s);
				c.close();
			} else {
				c.close();
				return false;
			}


		} catch (IOException e) {
			return false;
		}
		return true;
	}


	/**
	 * Same output and return rules as exportarTag, except that the caller chooses the record
	 * element name through nomeTag.
	 */
	public static boolean exportar(FileWriter file, String nomeTag, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " "+where, null);
			if (c.moveToFirst()) {
			Log.e("exportar nomeTag ", NOME);
			
				int numberRows = c.getCount();   
				
				String s = "";
				
				while(c.getPosition() < numberRows)   
				{   
					s = s + "<"+nomeTag+">"; 
					if (c.getColumnIndex("cod_produto") != -1){
						String tagValue = c.getString(c.getColumnIndex("cod_produto"));
						if (tagValue != null)
							s += "<cod_produto>" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_produto>";
						else
							s += "<cod_produto></cod_produto>";
					} else
						s += "<cod_produto></cod_produto>";
					if (c.getColumnIndex("cod_barra") != -1){
						String tagValue = c.getString(c.getColumnIndex("cod_barra"));
						if (tagValue != null)
							s += "<cod_barra>" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_barra>";
						else
							s += "<cod_barra></cod_barra>";
					} else
						s += "<cod_barra></cod_barra>";
					if (c.getColumnIndex("flg_excluir") != -1){
						String tagValue = c.getString(c.getColumnIndex("flg_excluir"));
						if (tagValue != null)
							s += "<flg_excluir>" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</flg_excluir>";
						else
							s += "<flg_excluir></flg_excluir>";
					} else
						s += "<flg_excluir></flg_excluir>";
					s += "</"+nomeTag+">\r\n"; 
					c.moveToNext();   
				}  
				file.write(s);
				c.close();
			} else {
				c.close();
				return false;
			}


		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Each row becomes <nomeTag><PARAMETROS>'p','b','f'</PARAMETROS></nomeTag>, a comma-separated
	 * list of single-quoted values in the order cod_produto, cod_barra, flg_excluir. Quotes inside
	 * a value were already turned into spaces, so none can close a literal early. For example, the
	 * row ("12", "789 ", "N") gives '12','789','N'.
	 */
	public static boolean exportarStoredProcedure(FileWriter file, String nomeTag, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " "+where, null);
			if (c.moveToFirst()) {
			Log.e("exportarStoredProcedure", NOME);
			
				int numberRows = c.getCount();   
				
				String s = "";
				
				while(c.getPosition() < numberRows)   
				{   
					s = s + "<"+nomeTag+"><PARAMETROS>"; 
					if (c.getColumnIndex("cod_produto") != -1){
						String tagValue = c.getString(c.getColumnIndex("cod_produto"));
						if (tagValue != null){
							s += "'" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"'";
						}
						else{
							s += "''";
						}
					} else{
						// A missing column or null value still yields '' so the parameter count
						// stays at three.
						s += "''";
					}
					s += ",";
					if (c.getColumnIndex("cod_barra") != -1){
						String tagValue = c.getString(c.getColumnIndex("cod_barra"));
						if (tagValue != null){
							s += "'" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"'";
						}
						else{
							s += "''";
						}
					} else{
						s += "''";
					}
					s += ",";
					if (c.getColumnIndex("flg_excluir") != -1){
						String tagValue = c.getString(c.getColumnIndex("flg_excluir"));
						if (tagValue != null){
							s += "'" + tagValue.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"'";
						}
						else{
							s += "''";
						}
					} else{
						s += "''";
					}
					s += "</PARAMETROS></"+nomeTag+">\r\n"; 
					c.moveToNext();   
				}  
				file.write(s);
				c.close();
			} else {
				c.close();
				return false;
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
	 * The fragment goes straight after DELETE FROM CodBarra; an empty string deletes every row.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " "+where);
	}
	
	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}
	
	/**
	 * The statement has no IF NOT EXISTS, so SQLite raises an error if the table is already there;
	 * checkTable only creates the table when it is absent.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);		
	}
	
	/**
	 * Looks up the stored CREATE statement in sqlite_master and creates the table first if no
	 * entry exists. It then returns true only when the stored text equals CREATE_TABLE ignoring
	 * case.
	 */
	public static boolean checkTable() {
		Cursor c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		if (c.getCount()==0){
			db.execSQL(CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		}
		c.moveToFirst();
		String sql = c.getString(0);
		c.close();
		return CREATE_TABLE.equalsIgnoreCase(sql) ? true : false;
	}
	
	
	/**
	 * Skips posicao characters, then reads fixed widths of 6 (cod_produto), 20 (cod_barra) and 1
	 * (flg_excluir), trimming each one. Example with posicao 2: "XX000123" + "7891234567890"
	 * padded to 20 + "N" gives 000123, 7891234567890 and N. If posicao exceeds the line length,
	 * substring throws.
	 */
	public static void inserirLinhaFixo(String linha, int posicao) {
		
		// Each replacement swaps one character for one, so the fixed column offsets below stay
		// aligned.
		linha = linha.replace("&", "e").replace("'", " ");
		String S1;
		// cv is shared static state, so it is cleared first to keep fields from an earlier line
		// out of this insert.
		cv.clear();
		linha = linha.substring(posicao);
		if (linha.length() >= 6) {
			S1 = linha.substring(0, 6);
			S1 = S1.trim();
			cv.put("cod_produto", S1);
			linha = linha.substring(6);
		}else{
			cv.put("cod_produto", ""+linha.trim());
		}
		if (linha.length() >= 20) {
			S1 = linha.substring(0, 20);
			S1 = S1.trim();
			cv.put("cod_barra", S1);
			linha = linha.substring(20);
		}else{
			cv.put("cod_barra", ""+linha.trim());
		}
		if (linha.length() >= 1) {
			S1 = linha.substring(0, 1);
			S1 = S1.trim();
			cv.put("flg_excluir", S1);
			linha = linha.substring(1);
		}else{
			cv.put("flg_excluir", ""+linha.trim());
		}
		db.insert(NOME, null, cv);
	}

	/**
	 * Reads a layout of 6 characters for cod_produto and 14 for cod_barra, with flg_excluir always
	 * empty. The first line seen for a product deletes all of that product's stored barcodes.
	 * Later lines for the same product only add to or update the set. Product codes are matched
	 * ignoring case.
	 */
	public static void atualizaLinhaFixo(String linha, int posicao) {
		
		linha = linha.replace("\'", " ").replace("&", "e");

		new DataBaseUtil();

		String S1;
		cv.clear();
		linha = linha.substring(posicao);
		if (linha != null && linha.length() >= 6) {
			S1 = linha.substring(0, 6);
			S1 = S1.trim();
			cv.put("cod_produto", S1);
			linha = linha.substring(6);
		}else{
			cv.put("cod_produto", ""+linha.trim());
		}
		if (linha.length() >= 14) {
			S1 = linha.substring(0, 14);
			S1 = S1.trim();
			cv.put("cod_barra", S1);
			linha = linha.substring(14);
		}else{
			cv.put("cod_barra", ""+linha.trim());
		}
		cv.put("flg_excluir", "");

		// Clears the product's existing barcodes only the first time it appears in this load
		if ((arCodProduto == null) || (arCodProduto.size()<=0)){
			limpar("where cod_produto = '"+cv.getAsString("cod_produto")+"'");
			arCodProduto.add(cv.getAsString("cod_produto"));
		}else{
			boolean bPresente = false;
			for (String cod_produto : arCodProduto) {
				if (cod_produto.equalsIgnoreCase(cv.getAsString("cod_produto"))){
					bPresente = true;
					break;
				}
			}
			if (!bPresente){
				limpar("where cod_produto = '"+cv.getAsString("cod_produto")+"'");
				arCodProduto.add(cv.getAsString("cod_produto"));
			}
		}	
		// The update is keyed on cod_barra, so a barcode already stored under another product is
		// reassigned to this one instead of duplicated; an insert happens only when no row has
		// that barcode.
		if (db.update(NOME, cv, "cod_barra ='"+cv.getAsString("cod_barra")+"'", null) < 1)
			db.insert(NOME, null, cv);
	}

	/**
	 * Parses one XML record such as
	 * <T40><cod_produto>12</cod_produto><cod_barra>789</cod_barra></T40> and inserts it, storing
	 * each recognised field when its end tag arrives. Any field that is absent defaults to "". A
	 * parse error is logged and nothing is inserted, because the exception skips db.insert.
	 */
	public static void inserirLinhaTag(String linha) {
		// Raw ampersands and quotes are replaced before parsing, since a bare & would make the XML
		// parser fail.
		linha = linha.replace("&", "e").replace("'", " ");
		
		String fullName = "";
		String value = "";
		int eventType;
		try{
			cv.clear();
			
			xpp.setInput((Reader) new StringReader(linha));
	
			eventType = xpp.next();
	
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					
					break;
	
				// value holds the most recent text; whitespace between elements also resets it to
				// "".
				case XmlPullParser.TEXT:
					value = xpp.getText().trim();
					break;
	
				case XmlPullParser.END_TAG:
	
					fullName = xpp.getName();
					value = value.trim();
					String S1;
						
						if (fullName.equalsIgnoreCase("cod_produto")){
							S1 = value;
							cv.put("cod_produto", S1);
						}else if (fullName.equalsIgnoreCase("cod_barra")){
							S1 = value;
							cv.put("cod_barra", S1);
						}else if (fullName.equalsIgnoreCase("flg_excluir")){
							S1 = value;
							cv.put("flg_excluir", S1);
						}else{
							// Unrecognised end tags, such as the outer record element, leave the
							// switch without touching cv or value.
							break;
						}
						
					
	
					// Reset after each stored field so an element with no text, such as
					// <cod_barra></cod_barra>, stores "" rather than the previous field's text.
					value = "";
					break;
				}
				eventType = xpp.next();
			}
	
			if (!cv.containsKey("cod_produto"))
				cv.put("cod_produto", "");
			if (!cv.containsKey("cod_barra"))
				cv.put("cod_barra", "");
			if (!cv.containsKey("flg_excluir"))
				cv.put("flg_excluir", "");
			db.insert(NOME, null, cv);
			
		} catch (Exception e) {
			Log.e("TabelaCodBarra", e.getMessage());
		}
	}

	/**
	 * Same parsing as inserirLinhaTag, except that each key is stored with the element's own
	 * spelling; <COD_BARRA> puts the key COD_BARRA, while the defaults below check only the
	 * lower-case names.
	 */
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e").replace("'", " ");
		
		String fullName = "";
		String value = "";
		int eventType;
		try{
			cv.clear();
			
			xpp.setInput((Reader) new StringReader(linha));
	
			eventType = xpp.next();
	
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					
					break;
	
				case XmlPullParser.TEXT:
					value = xpp.getText().trim();
					break;
	
				case XmlPullParser.END_TAG:
	
					fullName = xpp.getName();
					value = value.trim();
					String S1;
						
					if (fullName.equalsIgnoreCase("cod_produto")){
						S1 = value;
						cv.put(fullName, S1);
					}else if (fullName.equalsIgnoreCase("cod_barra")){
						S1 = value;
						cv.put(fullName, S1);
					}else if (fullName.equalsIgnoreCase("flg_excluir")){
						S1 = value;
						cv.put(fullName, S1);
					}else{
						break;
					}
						
					
	
					value = "";
					break;
				}
				eventType = xpp.next();
			}
	
			// Fields absent from the fragment are filled with "" so the inserted row never leaves
			// these columns NULL.
			if (!cv.containsKey("cod_produto"))
				cv.put("cod_produto", "");
			if (!cv.containsKey("cod_barra"))
				cv.put("cod_barra", "");
			if (!cv.containsKey("flg_excluir"))
				cv.put("flg_excluir", "");
			db.insert(NOME, null, cv);
			
		} catch (Exception e) {
			Log.e("TabelaCodBarra", e.getMessage());
		}
		return;
		
	}

	
}
