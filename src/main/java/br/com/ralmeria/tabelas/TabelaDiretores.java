/*
 * Keeps the Diretores table: it creates and checks the table, reads its rows, deletes and drops
 * it, exports rows as tagged text and imports rows from fixed-width or XML lines. Every method is
 * static and works through the db, cv and xpp members inherited from Banco, so results depend on
 * state Banco sets up rather than on a TabelaDiretores instance. Reads return ContentValues
 * holding each column as a string. Exports build tag text for cod_diretor and des_diretor and
 * write it to a caller-supplied FileWriter. Imports fill cv from one line and then insert a row,
 * or update one by cod_diretor.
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

public class TabelaDiretores extends Banco {
	
	public static String TAG = "T29";
	public static String XML_TAG = "<"+TAG+">";
	public static String NOME = "Diretores";
	public static String XML_NOME = "<"+NOME+">";
	/**
	 * The caller's filter is appended after a space, so an empty filter deletes every row.
	 */
	public static String DELETE_ROWS = "DELETE FROM "+NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS "+NOME;
	/**
	 * checkTable compares this exact text, ignoring case only, with the SQL stored for the table,
	 * so any change to its spelling or spacing changes what checkTable returns.
	 */
	public static String CREATE_TABLE = "create table "+NOME+" "+
													  "(cod integer primary key autoincrement, cod_diretor text, des_diretor text, des_email text)";

	// Construtor
	public TabelaDiretores(Context context) {
		super(context);
	}
	
	// Inserir 
	public static long insert(ContentValues initialValues) {
		// The result goes through an int cast before being returned as long.
		int result = (int) db.insert(NOME, null, initialValues);
		return result;
	}
	
	// Atualizar 
	public static long update(ContentValues initialValues) {
		// The row is matched by the "cod" key inside the same values, so callers must include it,
		// as getContentValue does; without it the selection argument is null.
		return db.update(NOME, initialValues, "cod=?", new String[]{initialValues.getAsString("cod")});
	}
	
	// Listar todos os Diretoress
	public static ArrayList<ContentValues> listarTodos(String where) {
		// The caller's text is appended raw after a space, so it must be a complete clause such as
		// "where cod_diretor = '01'" or "order by des_diretor", or empty.
		Cursor c = db.rawQuery("SELECT * from "+NOME + " " + where, null);
		if (!c.moveToFirst()){
			c.close();
			return new ArrayList<ContentValues>();
		}
		// Despite its name this holds the row count; the loop stops once moveToNext moves past the
		// last row, e.g. 3 rows give positions 0, 1 and 2.
		int nrcolunas = c.getCount();
		int qtd_campos = c.getColumnCount();
		ContentValues initialValues;
		ArrayList<ContentValues> array = new ArrayList<ContentValues>();
		while (c.getPosition() < nrcolunas) {
			initialValues = new ContentValues();
			for (int i = 0 ; i < qtd_campos ;i++) {
				initialValues.put(c.getColumnName(i),c.getString(i));
			}
			array.add(initialValues);
			c.moveToNext();
		}
		c.close();
		return array;
	}
	
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}
	
	
	/**
	 * Builds values for all four columns including cod, which suits update; passing it to insert
	 * sets the primary key explicitly.
	 */
	public static ContentValues getContentValue(int cod, String cod_diretor, String des_diretor, String des_email){
		ContentValues initialValues = new ContentValues();
		initialValues.put("cod", cod);
		initialValues.put("cod_diretor", cod_diretor);
		initialValues.put("des_diretor", des_diretor);
		initialValues.put("des_email", des_email);
		return initialValues;
	}
	
	// Lista Diretores
	public static ContentValues listar(String cod) {
		Cursor c = db.rawQuery("SELECT * from "+NOME+" where cod = ?", new String[]{cod});
		if (!c.moveToFirst()){
			c.close();
			return null;
		}
		int nrcolunas = c.getCount();
		int qtd_campos = c.getColumnCount();
		// One ContentValues is reused across rows, so each row overwrites the keys of the previous
		// one; cod is the primary key, so at most one row matches here.
		ContentValues initialValues = new ContentValues();
		while (c.getPosition() < nrcolunas) {
			for (int i = 0 ; i < qtd_campos ;i++) {
				initialValues.put(c.getColumnName(i),c.getString(i));
			}
			c.moveToNext();
		}
		c.close();
		return initialValues;
	}
	
	// Lista Diretores
	public static ContentValues listarWhere(String where) {
		Cursor c = db.rawQuery("SELECT * from "+NOME+" " + where,null);
		if (!c.moveToFirst()){
			c.close();
			return null;
		}
		int nrcolunas = c.getCount();
		int qtd_campos = c.getColumnCount();
		// Unlike listarTodos, only one ContentValues comes back: when the filter matches several
		// rows, the last row's values are the ones kept.
		ContentValues initialValues = new ContentValues();
		while (c.getPosition() < nrcolunas) {
			for (int i = 0 ; i < qtd_campos ;i++) {
				initialValues.put(c.getColumnName(i),c.getString(i));
			}
			c.moveToNext();
		}
		c.close();
		return initialValues;
	}
	
	public static void exportar(FileWriter arq,String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!c.moveToFirst()){
				c.close();
				return;
			}
			int nrcolunas = c.getCount();
			int qtd_campos = c.getColumnCount();
			while (c.getPosition() < nrcolunas) {
				// Each row becomes one line wrapped in <t29>, with one child element per column
				// named after the lowercased column name, so des_email is included here too.
				arq.write("<t29>");
				for (int i = 0; i < qtd_campos; i++) {
					arq.write("<"+c.getColumnName(i).toLowerCase()+">");
					String conteudo = c.getString(i);
					if(conteudo == null){
						// A null column is written as an empty element rather than skipped.
						conteudo = "";
					}
					arq.write(conteudo);
					arq.write("</"+ c.getColumnName(i).toLowerCase()+ ">");
					}
				arq.write("</t29>\r\n");
				c.moveToNext();
			}
			c.close();
		} catch (IOException e) {
		}
	}
	
	/* 
	 * Exporta Tabela pra XML
	 * 
	 */
	public static boolean exportarTag(FileWriter arq,String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!c.moveToFirst()){
				c.close();
				return false;
			}
			// Only cod_diretor and des_diretor are exported, in that order, and the whole text is
			// built in memory before the single write.
			String nomeTag = "T29";
			String tagCampo = "";
			Log.e("exportar nomeTag ", nomeTag);
			int nrcolunas = c.getCount();
			String tagStr = "";
			while (c.getPosition() < nrcolunas) {
				//cod_diretor	-----------------------------------------------
				tagCampo = "<cod_diretor>";
				if(c.getColumnIndex("cod_diretor") !=-1 ){
					String conteudoCampo = c.getString(c.getColumnIndex("cod_diretor"));
					if(conteudoCampo != null){
						conteudoCampo = conteudoCampo.trim();
						// Content is trimmed first; "&" is escaped before ">" and "<" so the "&"
						// inside "&gt;" and "&lt;" is not escaped again, e.g. " A&B <x> " becomes
						// "A&amp;B &lt;x&gt;".
						tagCampo = "<cod_diretor>"+conteudoCampo.replace("'"," ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_diretor>";
					}
				}
				// Reached when the column is absent or null, so cod_diretor always ends up as an
				// element, even an empty one.
				if(tagCampo.equals("<cod_diretor>")){
					tagCampo = "<cod_diretor></cod_diretor>";
				}
				tagStr += "<"+nomeTag+">";
				tagStr +=  tagCampo;
				//des_diretor	-----------------------------------------------
				tagCampo = "<des_diretor></des_diretor>";
				if(c.getColumnIndex("des_diretor") !=-1 ){
					String conteudoCampo = c.getString(c.getColumnIndex("des_diretor"));
					if(conteudoCampo != null){
						conteudoCampo = conteudoCampo.trim();
						tagCampo = "<des_diretor>"+conteudoCampo.replace("'"," ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</des_diretor>";
					}
				}
				tagStr +=  tagCampo;
				tagStr += "</"+nomeTag+">\r\n";
				c.moveToNext();
			}
			arq.write(tagStr);
			c.close();
		} catch (IOException e) {
			return false;
		}
	// Returns false when no row matched or when writing throws, and true after a successful write.
	return true;
		
	}
	/* 
	 * Exporta Tabela pra XML
	 * 
	 */
	public static boolean exportar(FileWriter arq,String nomeTag,String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!c.moveToFirst()){
				c.close();
				return false;
			}
			String tagCampo = "";
			Log.e("exportar nomeTag ", NOME);
			int nrcolunas = c.getCount();
			String tagStr = "";
			while (c.getPosition() < nrcolunas) {
				//cod_diretor	-----------------------------------------------
				tagCampo = "<cod_diretor>";
				if(c.getColumnIndex("cod_diretor") !=-1 ){
					String conteudoCampo = c.getString(c.getColumnIndex("cod_diretor"));
					if(conteudoCampo != null){
						conteudoCampo = conteudoCampo.trim();
						tagCampo = "<cod_diretor>"+conteudoCampo.replace("'"," ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</cod_diretor>";
					}
				}
				if(tagCampo.equals("<cod_diretor>")){
					tagCampo = "<cod_diretor></cod_diretor>";
				}
				tagStr += "<"+nomeTag+">";
				tagStr +=  tagCampo;
				//des_diretor	-----------------------------------------------
				tagCampo = "<des_diretor></des_diretor>";
				if(c.getColumnIndex("des_diretor") !=-1 ){
					String conteudoCampo = c.getString(c.getColumnIndex("des_diretor"));
					if(conteudoCampo != null){
						conteudoCampo = conteudoCampo.trim();
						tagCampo = "<des_diretor>"+conteudoCampo.replace("'"," ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"</des_diretor>";
					}
				}
				tagStr +=  tagCampo;
				tagStr += "</"+nomeTag+">\r\n";
				c.moveToNext();
			}
			arq.write(tagStr);
			c.close();
		} catch (IOException e) {
			return false;
		}
	return true;
		
	}
	
	/* 
	 * Exporta Tabela pra XML
	 * 
	 */
	public static boolean exportarStoredProcedure(FileWriter arq,String nomeTag,String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!c.moveToFirst()){
				c.close();
				return false;
			}
			String tagCampo = "";
			Log.e("exportarStoredProcedure", NOME);
			int nrcolunas = c.getCount();
			String tagStr = "";
			while (c.getPosition() < nrcolunas) {
				tagStr += "<"+nomeTag+">";
				tagStr += "<PARAMETROS>";
				//cod_diretor	-----------------------------------------------
				tagCampo = "'',";
				if(c.getColumnIndex("cod_diretor") !=-1 ){
					String conteudoCampo = c.getString(c.getColumnIndex("cod_diretor"));
					if(conteudoCampo != null){
						conteudoCampo = conteudoCampo.trim();
						// Apostrophes become spaces so a value cannot close its own quotes; a null
						// or absent column is sent as ''.
						tagCampo = "'"+conteudoCampo.replace("'"," ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"',";
					}
				}
				tagStr +=  tagCampo;
				//des_diretor	-----------------------------------------------
				tagCampo = "''";
				if(c.getColumnIndex("des_diretor") !=-1 ){
					String conteudoCampo = c.getString(c.getColumnIndex("des_diretor"));
					if(conteudoCampo != null){
						conteudoCampo = conteudoCampo.trim();
						tagCampo = "'"+conteudoCampo.replace("'"," ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"'";
					}
				}
				tagStr +=  tagCampo;
				tagStr += "</PARAMETROS>";
				tagStr += "</"+nomeTag+">\r\n";
				c.moveToNext();
			}
			arq.write(tagStr);
			c.close();
		} catch (IOException e) {
			return false;
		}
	return true;
		
	}

	
	// Deleta todos os Diretorioss 
	public static void limpar() {
		limpar("");
	}
	// Deleta os Diretorioss conforme o filtro
	public static void limpar(String whereClause) {
		db.execSQL(DELETE_ROWS + " "+whereClause);
		
	}
	
	public static void apagar(){
		db.execSQL(DELETE_TABLE);
	}
	
	public static void criar(){
		// The statement has no "if not exists", so it fails when the table is already there;
		// checkTable creates it only after finding it missing.
		db.execSQL(CREATE_TABLE);
	}
	
	public static boolean checkTable() {
		String sql = "";
	    boolean executaCreate = false;
		// The sql column of sqlite_master holds the statement the table was created with, so it
		// can be compared with CREATE_TABLE.
		Cursor c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		if(c.getCount() == 0){
			// When the table is missing it is created from CREATE_TABLE and looked up again, so
			// the comparison below then returns true.
			db.execSQL(CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		}
	    c.moveToFirst();
	    sql = c.getString(0);
	    c.close();
	    // True only when the stored schema matches CREATE_TABLE; a table created with another
	    // column list returns false.
	    if(CREATE_TABLE.equalsIgnoreCase(sql)){
	    	executaCreate = true;
	    }
	    return executaCreate;
	}
	
	public static void inserirLinhaFixo(String buffer,int posInicial){
		// Both replacements swap one character for one, so the fixed column positions below are
		// unchanged.
		buffer = buffer.replace("&", "e");
		buffer = buffer.replace("'"," ");
		String coluna = "";
		// Cleared so that no key from an earlier call is inserted with this line.
		cv.clear();
		buffer = buffer.substring(posInicial);
		// Layout after skipping posInicial characters: 2 for cod_diretor, then 30 for des_diretor,
		// each trimmed; e.g. posInicial 1 on "X07Ana..." gives cod_diretor "07".
		int tamCampo = 2;
			if(buffer.length() >= tamCampo){
				coluna = buffer.substring(0, tamCampo).trim();
				cv.put("cod_diretor",coluna);
				buffer = buffer.substring(tamCampo);
			}else{
				coluna += "" + buffer.trim();
				cv.put("cod_diretor",coluna);
			}
			// When fewer than 30 characters remain, the remainder is taken instead.
			tamCampo = 30;
			if(buffer.length() >= tamCampo){
				coluna = buffer.substring(0, tamCampo).trim();
				cv.put("des_diretor",coluna);
				buffer = buffer.substring(tamCampo);
			}else{
				coluna = "" + buffer.trim();
				cv.put("des_diretor",coluna);
			}
		// des_email is not read from the line, so new rows leave it empty.
		db.insert(NOME, null, cv);
	}
	
	public static void atualizaLinhaFixo(String buffer,int posInicial){
		buffer = buffer.replace("&", "e");
		buffer = buffer.replace("'"," ");
		String coluna = "";
		cv.clear();
		buffer = buffer.substring(posInicial);
		int tamCampo = 2;
			if(buffer.length() >= tamCampo){
				coluna = buffer.substring(0, tamCampo).trim();
				cv.put("cod_diretor",coluna);
				buffer = buffer.substring(tamCampo);
			}else{
				coluna += "" + buffer.trim();
				cv.put("cod_diretor",coluna);
			}
			tamCampo = 30;
			if(buffer.length() >= tamCampo){
				coluna = buffer.substring(0, tamCampo).trim();
				cv.put("des_diretor",coluna);
				buffer = buffer.substring(tamCampo);
			}else{
				coluna = "" + buffer.trim();
				cv.put("des_diretor",coluna);
			}
			// This layout adds a third field of 50 characters for des_email, 82 characters in all
			// after posInicial.
			tamCampo = 50;
			if(buffer.length() >= tamCampo){
				coluna = buffer.substring(0, tamCampo).trim();
				cv.put("des_email",coluna);
				buffer = buffer.substring(tamCampo);
			}else{
				coluna = "" + buffer.trim();
				cv.put("des_email",coluna);
			}
		// Works as an upsert keyed on cod_diretor: every row with that code is updated, and a new
		// row is inserted only when none matched.
		if(db.update(NOME, cv, "cod_diretor=?", new String[]{cv.getAsString("cod_diretor")}) < 1){
			db.insert(NOME, null, cv);
		}
	}
	
	public static void inserirLinhaTag(String buffer){
		// Replacing "&" keeps it from starting an entity reference the parser would reject;
		// apostrophes become spaces as in the exports.
		buffer = buffer.replace("&", "e");
		buffer = buffer.replace("'", " ");
		String nomeTag = "";
		String texto = "";
		try{
			cv.clear();
			xpp.setInput(new StringReader(buffer) );
			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
			   switch(eventType){
			      // The last trimmed text seen is stored when a cod_diretor or des_diretor element
			      // closes, then reset; other end tags leave it untouched.
			      case XmlPullParser.END_TAG:
			    	  nomeTag  =  xpp.getName();
			    	  if(nomeTag.equalsIgnoreCase("cod_diretor")){
			    		  cv.put("cod_diretor",texto);
				    	  texto = "";
			    	  }else{
			    		  if(nomeTag.equalsIgnoreCase("des_diretor")){
			    			  cv.put("des_diretor",texto);
			    		  texto = "";
			    		  }
			    		}
			        break;
			        case XmlPullParser.TEXT:
			          texto = xpp.getText();
			          texto = texto.trim();
			        break;
			      }
			   eventType = xpp.next();
			}
			// Missing elements are stored as empty strings, so both columns are always written.
			if(!cv.containsKey("cod_diretor"))
				cv.put("cod_diretor","");
			if(!cv.containsKey("des_diretor"))
				cv.put("des_diretor","");
			db.insert(NOME, null, cv);
		}catch(Exception e){
			Log.e("TabelaDiretores", e.getMessage());
		}
	}
	
	public static void inserirLinha(String buffer){
		buffer = buffer.replace("&", "e");
		buffer = buffer.replace("'", " ");
		String nomeTag = "";
		String texto = "";
		try{
			cv.clear();
			xpp.setInput(new StringReader(buffer) );
			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
			   switch(eventType){
			      case XmlPullParser.END_TAG:
			    	  nomeTag  =  xpp.getName();
			    	  if(nomeTag.equalsIgnoreCase("cod_diretor")){
			    		  // Unlike inserirLinhaTag, the key takes the tag name exactly as written
			    		  // in the XML, so "COD_DIRETOR" stays upper case.
			    		  cv.put(nomeTag,texto);
				    	  texto = "";
			    	  }else{
			    		  if(nomeTag.equalsIgnoreCase("des_diretor")){
			    			  cv.put(nomeTag,texto);
			    		  texto = "";
			    		  }
			    		}
			        break;
			        case XmlPullParser.TEXT:
			          texto = xpp.getText();
			          texto = texto.trim();
			        break;
			      }
			   eventType = xpp.next();
			}
			if(!cv.containsKey("cod_diretor"))
				cv.put("cod_diretor","");
			if(!cv.containsKey("des_diretor"))
				cv.put("des_diretor","");
			db.insert(NOME, null, cv);
		}catch(Exception e){
			Log.e("TabelaDiretores", e.getMessage());
		}
	}


}
