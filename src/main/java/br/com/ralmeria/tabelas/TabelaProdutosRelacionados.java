/*
 * Keeps the ProdutosRelacionados table, which pairs a parent product code with a related product
 * code plus one more text field, and moves its rows between SQLite, ContentValues and text. Reads
 * run raw SELECTs and turn each row into ContentValues keyed by column name. The export methods
 * write the same rows as XML to a FileWriter, either every column or just the two codes under
 * fixed child tags. The inserirLinha* methods go the other way, pulling fields out of an XML
 * fragment or a fixed-width line and inserting one row. Every method is static and works through
 * the inherited db, cv and xpp members.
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

public class TabelaProdutosRelacionados extends Banco {
	
	//Nome da tabela ao ser extraído do XML
	public static String NOME = "ProdutosRelacionados";
	/**
	 * TAG names the row element in exportarTag, while NOME names the table in every query and the
	 * row element in exportar(writer, clausula).
	 */
	public static String TAG = "ProdutosRelacionados";

	//Variavel utilizada na itentificação do TAG XML ao ser extraído do XML
	public static String XML_NOME = "<"+TabelaProdutosRelacionados.NOME+">";
	public static String XML_TAG = "<"+TabelaProdutosRelacionados.TAG+">";

	//constante utilizada como apoio na geração do comando DELETE FROM da tabela 
	public static String DELETE_ROWS = "DELETE FROM ProdutosRelacionados";
	//constante utilizada como apoio na geração do comando DROP TABLE da tabela 
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS ProdutosRelacionados";
	//constante utilizada como apoio na geração do comando CREATE TABLE da tabela 
	public static String CREATE_TABLE = "create table ProdutosRelacionados (cod integer primary key autoincrement, cod_produto_pai text, cod_produto_relacionado text, data_importacao text" +
			" )";

	public TabelaProdutosRelacionados(Context context) {
		super(context);
	}
			
	/**
	 * cod may be left out of content_value so the autoincrement key in CREATE_TABLE assigns it.
	 */
	public static long insert(ContentValues content_value) 
	{
		long i;
		i = (int) db.insert(NOME, null, content_value);
		return i;
	}
	public static long update(ContentValues content_value) 
	{
		long i;
		// The WHERE clause comes from the cod entry of the same ContentValues, so it must be
		// present; if it is missing, getAsString gives null and the clause reads cod=null, which
		// matches no row.
		i = (long) db.update(NOME, content_value,  "cod="+content_value.getAsString("cod") , null);
		return i;
	}
	
	/**
	 * clausula is appended verbatim after the table name, so it can carry WHERE or ORDER BY text;
	 * with no rows an empty list is returned, never null.
	 */
	public static ArrayList<ContentValues> listarTodos(String clausula) {
		Cursor c = db.rawQuery("SELECT * from " + NOME + " " + clausula, null);
		if (!c.moveToFirst()) {
			c.close();
			return new ArrayList<ContentValues>();
		}
		int count = c.getCount();
		int colunas = c.getColumnCount();
		ArrayList<ContentValues> lista = new ArrayList<ContentValues>();

		// Each column is read as a string, so cod comes back as text such as "7"; moveToNext past
		// the last row leaves the position equal to count, which ends the loop.
		while (c.getPosition() < count) {
			ContentValues linha = new ContentValues();
			for (int i = 0; i < colunas; i++)
				linha.put(c.getColumnName(i), c.getString(i));
			lista.add(linha);
			c.moveToNext();
		}
		c.close();
		return lista;
	}

	public static ArrayList<ContentValues> listarTodos() {
		return TabelaProdutosRelacionados.listarTodos("");
	}
	
	/**
	 * Carries all four columns including cod, which is the form update needs to build its WHERE
	 * clause.
	 */
	public static ContentValues getContentValue(int cod, String cod_produto_pai, String cod_produto_relacionado, String data_importacao) {
		ContentValues content_values = new ContentValues();
		content_values.put("cod", Integer.valueOf(cod));
		content_values.put("cod_produto_pai", cod_produto_pai);
		content_values.put("cod_produto_relacionado", cod_produto_relacionado);
		content_values.put("data_importacao", data_importacao);
		return content_values;
	}
	
	public static ContentValues listar(String cod) {
		// cod is concatenated unquoted, so it must be numeric text such as "12".
		Cursor c = db.rawQuery("SELECT * from " + NOME + " where cod = "+cod, null);
		if (!c.moveToFirst()) {
			c.close();
			return null;
		}
		int count = c.getCount();
		int colunas = c.getColumnCount();
		ContentValues linha = new ContentValues();

		// Every row puts the same keys into one ContentValues, so if several rows matched only the
		// last one's values would remain; unlike listarTodos, no match gives null.
		while (c.getPosition() < count) {
			for (int i = 0; i < colunas; i++)
				linha.put(c.getColumnName(i), c.getString(i));
			c.moveToNext();
		}
		c.close();
		return linha;
	}
	
	/**
	 * Same as listar but with a caller-supplied clause; when several rows match, the values of the
	 * last row read are what is returned.
	 */
	public static ContentValues listarWhere(String clausula) {
		Cursor c = db.rawQuery("SELECT * from " + NOME + " " + clausula, null);
		if (!c.moveToFirst()) {
			c.close();
			return null;
		}
		int count = c.getCount();
		int colunas = c.getColumnCount();
		ContentValues linha = new ContentValues();

		while (c.getPosition() < count) {
			for (int i = 0; i < colunas; i++)
				linha.put(c.getColumnName(i), c.getString(i));
			c.moveToNext();
		}
		c.close();
		return linha;
	}
	
	/**
	 * Writes one NOME element per row with a child per column named in lower case, e.g.
	 * <ProdutosRelacionados><cod>3</cod><cod_produto_pai>A1</cod_produto_pai>...</ProdutosRelacionados>
	 * then CRLF; an IOException ends the write silently.
	 */
	public static void exportar(FileWriter writer, String clausula) {
		Cursor c;
		try {
			c = db.rawQuery("SELECT * from " + NOME + " " + clausula, null);
			if (!c.moveToFirst()) {
				c.close();
				return;
			}
			int count = c.getCount();
			int colunas = c.getColumnCount();
			
			while (c.getPosition() < count) {
				writer.write("<"+NOME+">");
				for (int i = 0; i < colunas; i++){
					writer.write("<"+c.getColumnName(i).toLowerCase()+">");
					String valor = c.getString(i);
					// A null column is written as an empty element instead of the text "null".
					if(valor == null) valor = "";
					writer.write(valor);	
					writer.write("</"+c.getColumnName(i).toLowerCase()+">");		
				}
				writer.write("</"+NOME+">"+"\r\n");
				c.moveToNext();
			}
			c.close();
		} catch (IOException e) {}	
	}

	/**
	 * Builds all rows in one string and writes it once, keeping only the two product codes as
	 * cod_produto and link; returns false when nothing matched or the write threw, true otherwise.
	 */
	public static boolean exportarTag(FileWriter writer, String clausula) {
		Cursor c;
		try {
			c = db.rawQuery("SELECT * from " + NOME + " " + clausula, null);
			if (!c.moveToFirst()) {
				c.close();
				return false;
			}
			Log.e("exportar nomeTag ",NOME);
			int count = c.getCount();

			String xml = "";
			String campo;
			String valor;
			while (c.getPosition() < count) {
				xml += "<"+TAG+">";
			
				valor = "<cod_produto></cod_produto>";
				// A missing column or null value leaves the empty <cod_produto></cod_produto>
				// element, so every row has both children.
				if(c.getColumnIndex("cod_produto_pai") != -1) {
					campo = c.getString(c.getColumnIndex("cod_produto_pai") ); 
					if(campo != null) {
						 valor = "<cod_produto>";
						 // & is replaced before > and < so the &gt; and &lt; added later are not
						 // escaped again; apostrophes become spaces and Ç/ç fold to C/c, e.g. "
						 // A&B<1 " becomes "A&amp;B&lt;1".
						 valor += campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						 valor += "</cod_produto>";
					 }
				}
				xml += valor;
			
				valor = "<link></link>";
				if(c.getColumnIndex("cod_produto_relacionado") != -1) {
					campo = c.getString(c.getColumnIndex("cod_produto_relacionado") ); 
					if(campo != null) {
						 valor = "<link>";
						 valor += campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						 valor += "</link>";
					 }
				}
				xml += valor;
			
				xml += "</"+TAG+">"+"\r\n";
			
				c.moveToNext();
			}
			writer.write(xml);
			c.close();
		} catch (IOException e) {
			return false;
		}	
		return true;
	}

	/**
	 * Identical to exportarTag except that the caller chooses the row element name.
	 */
	public static boolean exportar(FileWriter writer, String nomeTag, String clausula) {
		Cursor c;
		try {
			c = db.rawQuery("SELECT * from " + NOME + " " + clausula, null);
			if (!c.moveToFirst()) {
				c.close();
				return false;
			}
			Log.e("exportar nomeTag ",NOME);
			int count = c.getCount();

			String xml = "";
			String campo;
			String valor;
			while (c.getPosition() < count) {
				xml += "<"+nomeTag+">";
			
				valor = "<cod_produto></cod_produto>";
				if(c.getColumnIndex("cod_produto_pai") != -1) {
					campo = c.getString(c.getColumnIndex("cod_produto_pai") ); 
					if(campo != null) {
						 valor = "<cod_produto>";
						 valor += campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						 valor += "</cod_produto>";
					 }
				}
				xml += valor;
			
				valor = "<link></link>";
				if(c.getColumnIndex("cod_produto_relacionado") != -1) {
					campo = c.getString(c.getColumnIndex("cod_produto_relacionado") ); 
					if(campo != null) {
						 valor = "<link>";
						 valor += campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						 valor += "</link>";
					 }
				}
				xml += valor;
			
				xml += "</"+nomeTag+">"+"\r\n";
			
				c.moveToNext();
			}
			writer.write(xml);
			c.close();
		} catch (IOException e) {
			return false;
		}	
		return true;
	}

	/**
	 * Writes both codes as a quoted, comma-separated list inside PARAMETROS, e.g.
	 * <X><PARAMETROS>'10','20'</PARAMETROS></X>; a missing or null column gives ''.
	 */
	public static boolean exportarStoredProcedure(FileWriter writer, String nomeTag, String clausula) {
		Cursor c;
		try {
			c = db.rawQuery("SELECT * from " + NOME + " " + clausula, null);
			if (!c.moveToFirst()) {
				c.close();
				return false;
			}
			Log.e("exportarStoredProcedure", NOME);
			int count = c.getCount();
			String xml = "";
			String campo;
			String valor;
			while (c.getPosition() < count) {
				xml += "<" + nomeTag + ">";
				valor = "<PARAMETROS>";
				valor += "'";
				if (c.getColumnIndex("cod_produto_pai") != -1) {
					campo = c.getString(c.getColumnIndex("cod_produto_pai"));
					if (campo != null) {
						// Apostrophes inside a value are turned into spaces, so they cannot close
						// the surrounding quotes; the char casts fold the same two letters as the
						// other export methods.
						valor += campo.trim().replace("'", " ").replace("&", "&amp;").replace((char) 199, 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;");
					}
				}
				valor += "',";
				valor += "'";
				if (c.getColumnIndex("cod_produto_relacionado") != -1) {
					campo = c.getString(c.getColumnIndex("cod_produto_relacionado"));
					if (campo != null) {
						valor += campo.trim().replace("'", " ").replace("&", "&amp;").replace((char) 199, 'C').replace((char) 231, 'c').replace(">", "&gt;").replace("<", "&lt;");
					}
				}
				valor += "'";
				valor += "</PARAMETROS>";
				xml += valor + "</" + nomeTag + ">" + "\r\n";
				c.moveToNext();
			}
			writer.write(xml);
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
	 * where is appended after DELETE FROM, so when not empty it must begin with WHERE; an empty
	 * string deletes every row.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS+" "+where);
	}
	/**
	 * IF EXISTS keeps this from failing when the table is absent; criar must run afterwards before
	 * the table is used again.
	 */
	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}
	/**
	 * Has no IF NOT EXISTS, so it fails when the table already exists; checkTable only calls it
	 * after finding no entry.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}	
	/**
	 * Creates the table if sqlite_master has no entry, then returns true only when the stored
	 * statement equals CREATE_TABLE ignoring case, so any textual difference such as extra columns
	 * or spacing gives false.
	 */
	public static boolean checkTable(){
		boolean retorno;
		String createTable = "";
		Cursor c = db.rawQuery("select sql from sqlite_master where name = '"+TabelaProdutosRelacionados.NOME+"'", null);
		if(c.getCount() == 0){
			db.execSQL(TabelaProdutosRelacionados.CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = '"+TabelaProdutosRelacionados.NOME+"'", null);
		}
		c.moveToFirst();
		createTable = c.getString(0);
		c.close();
		retorno = TabelaProdutosRelacionados.CREATE_TABLE.equalsIgnoreCase(createTable);		
		return retorno;
		
	}
	//linha de largura fixa: cod_produto (5), link (20), flg_assistido (1)
	public static void inserirLinhaFixo(String xml, int inicio){	


		// Both replacements swap one character for one, so the fixed offsets below still line up.
		xml = xml.replace("&", "e");
		xml = xml.replace("'", " ");
		int posicao = inicio;
		cv.clear();
		String campo = xml.substring(posicao);
		// If fewer than 5 characters remain, the rest becomes cod_produto_pai and campo is not
		// advanced, so later fields read the same remainder; with "12345ABC" and inicio 0: pai
		// "12345", relacionado "ABC", data_importacao "A".
		if( campo.length() >= 5 ){
			String valor = campo.substring(0, 5).trim();
			cv.put("cod_produto_pai",valor);
			posicao += 5;
			campo = xml.substring(posicao);
		}
		else{
			cv.put("cod_produto_pai",""+campo.trim());
		}
		if( campo.length() >= 20 ){
			String valor = campo.substring(0, 20).trim();
			cv.put("cod_produto_relacionado",valor);
			posicao += 20;
			campo = xml.substring(posicao);
		}
		else{
			cv.put("cod_produto_relacionado",""+campo.trim());
		}
		// The one-character third field of the layout is stored in data_importacao.
		if( campo.length() >= 1 ){
			String valor = campo.substring(0, 1).trim();
			cv.put("data_importacao",valor);
			posicao += 1;
			campo = xml.substring(posicao);
		}
		else{
			cv.put("data_importacao",""+campo.trim());
		}
		db.insert(NOME, null, cv);

	}
	/**
	 * The trimmed text of the latest TEXT event is held in valor until a closing cod_produto, link
	 * or flg_assistido tag (matched in any case) stores it under pai, relacionado or
	 * data_importacao; other end tags leave valor as is.
	 */
	public static void inserirLinhaTag(String xml){
		String tagFinal = "";
		String valor = "";

		// & becomes e before parsing, so an entity such as &amp; reaches the parser as the literal
		// text eamp;.
		xml = xml.replace("&", "e");
		xml = xml.replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.TEXT: 
					valor = xpp.getText().trim();				
					break;
				case XmlPullParser.END_TAG:
					tagFinal = xpp.getName();					
					if(tagFinal.equalsIgnoreCase("cod_produto")){
						cv.put("cod_produto_pai",valor);
						valor = "";
					}
					else if(tagFinal.equalsIgnoreCase("link")){
						cv.put("cod_produto_relacionado",valor);
						valor = "";
					}
					else if(tagFinal.equalsIgnoreCase("flg_assistido")){
						cv.put("data_importacao",valor);
						valor = "";
					}
				}
				eventType = xpp.next();
			}
			// Fields the fragment lacked are filled with empty strings, so each insert supplies
			// all three columns.
			if(!cv.containsKey("cod_produto_pai")){ cv.put("cod_produto_pai","");} 
			if(!cv.containsKey("cod_produto_relacionado")){ cv.put("cod_produto_relacionado","");} 
			if(!cv.containsKey("data_importacao")){ cv.put("data_importacao","");} 
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaProdutosRelacionados",e.getMessage());
		}		
		


	}
	/**
	 * Same parsing and insert as inserirLinhaTag, with the same tag-to-column mapping and empty
	 * defaults.
	 */
	public static void inserirLinha(String xml){
		String tagFinal = "";
		String valor = "";

		xml = xml.replace("&", "e");
		xml = xml.replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.next();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.TEXT: 
					valor = xpp.getText().trim();				
					break;
				case XmlPullParser.END_TAG:
					tagFinal = xpp.getName();					
					if(tagFinal.equalsIgnoreCase("cod_produto")){
						cv.put("cod_produto_pai",valor);
						valor = "";
					}
					else if(tagFinal.equalsIgnoreCase("link")){
						cv.put("cod_produto_relacionado",valor);
						valor = "";
					}
					else if(tagFinal.equalsIgnoreCase("flg_assistido")){
						cv.put("data_importacao",valor);
						valor = "";

					}
				}

				eventType = xpp.next();

			}
			if(!cv.containsKey("cod_produto_pai")){ cv.put("cod_produto_pai","");} 
			if(!cv.containsKey("cod_produto_relacionado")){ cv.put("cod_produto_relacionado","");} 
			if(!cv.containsKey("data_importacao")){ cv.put("data_importacao","");} 
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaProdutosRelacionados",e.getMessage());
		}

	}
}
