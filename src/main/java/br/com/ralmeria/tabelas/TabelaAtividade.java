/*
 * Maps the SQLite table Atividade (cod, cod_atividade, des_atividade): it creates, checks, clears
 * and drops the table, reads rows into ContentValues, writes rows out as XML-style lines, and
 * inserts rows parsed from fixed-width text or from single XML fragments. Every method is static
 * and works through the static db, cv and xpp members reached through Banco, so all calls share
 * one database handle, one ContentValues buffer and one pull parser. Most reads and exports place
 * the caller's filtro after "SELECT * from Atividade ", so filtro must be empty or start with a
 * clause such as WHERE or ORDER BY.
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

public class TabelaAtividade extends Banco{

	// Nome base da tabela 
	public static String NOME = "Atividade";
	/**
	 * Element name that exportarTag wraps each row in; exportar(fw, filtro) writes the literal
	 * lowercase t01 instead.
	 */
	public static String TAG = "T01";
	public static String XML_NOME = "<"+NOME+">";
	public static String XML_TAG = "<"+TAG+">";
	public static String DELETE_ROWS = "DELETE FROM Atividade";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS Atividade";
	/**
	 * Also serves as the expected schema in checkTable, which compares text ignoring only case, so
	 * editing spacing or columns here makes checkTable return false for tables created from the
	 * old text.
	 */
	public static String CREATE_TABLE = "create table Atividade (cod integer primary key autoincrement, cod_atividade text, des_atividade text )";
  
	// Construtor
	public TabelaAtividade(Context c){
		super(c);	
	}
	
	/**
	 * Insert da linha na tabela
	 * @param cv - Classe ContentValues com os valores  
	 * @return id da linha inserida
	 */
	public static long insert(ContentValues  cv) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		return (int) db.insert(NOME, null, cv);
	}
	
	/**
	 * Update da linha na tabela
	 * @param cv - Classe ContentValues com os valores  
	 * @return int quantidade linhas afetadas
	 */
	public static long update(ContentValues  cv) {
		// cv must carry "cod"; its string form is spliced into the WHERE clause, so only the row
		// with that primary key changes, and the result is 0 when no row matches.
		return db.update(NOME, cv, "cod="+cv.getAsString("cod"), null);
	}
	
	
	/**
	 * Lista todas linhas na tabela
	 * @param filtro - filtro a partir do WHERE  
	 * @return List de ContentValues
	 */
	static public ArrayList<ContentValues> listarTodos(String filtro){
		// filtro follows a space, e.g. "where cod_atividade = '01'"; an empty filtro lists every
		// row.
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+filtro,null); 
		// An empty result gives an empty list, never null.
		if (!cursor.moveToFirst()){ 
			cursor.close();
			return new ArrayList<ContentValues>(); 
		} 
		else{
			int recordCount = cursor.getCount();
			int columnCount = cursor.getColumnCount();
			ArrayList<ContentValues> contentValuesList = new ArrayList<ContentValues>();
			// moveToNext past the last row sets the position to getCount(), which ends the loop.
			while (cursor.getPosition() < recordCount){
				ContentValues cv = new ContentValues();
	    		for (int ii = 0;  ii < columnCount; ii++){
	        		// Every column is read with getString, so cod comes back as text, e.g. "5",
	        		// and SQL NULL stays null.
	        		cv.put(cursor.getColumnName(ii), cursor.getString(ii));
	        	}
				contentValuesList.add(cv);
	    		cursor.moveToNext();
		    } 
			cursor.close();
			return contentValuesList;
		}  
	}
	
	/**
	 * Lista todas linhas na tabela
	 * @return List de ContentValues
	 */
	static public ArrayList<ContentValues> listarTodos(){
		return listarTodos("");
	}
	
	// Monta ContentValues com os valores da linha
	public static ContentValues getContentValue(int cod, String cod_atividade, String des_atividade){
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_atividade", cod_atividade);
		cv.put("des_atividade", des_atividade);
		return cv;
	}
		
	/**
	 * Lista a linha na tabela pela PrimaryKey
	 * @param cod - Codigo da PrimaryKey Inteiro  
	 * @return ContentValues
	 */
	public static ContentValues listar(String cod) {
		// cod is bound as a query argument; being the primary key, it matches at most one row, and
		// null is returned when none does.
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" where cod = ?",new String[]{String.valueOf(cod)}); 
		if (!cursor.moveToFirst()){ 
			cursor.close();
			return null; 
		} 
		else{
			int recordCount = cursor.getCount();
			int columnCount = cursor.getColumnCount();
			ContentValues cv = new ContentValues();
			while (cursor.getPosition() < recordCount){
	    		for (int ii = 0;  ii < columnCount; ii++){
	    			cv.put(cursor.getColumnName(ii), cursor.getString(ii));
	        	}
	    		cursor.moveToNext();
		    } 
			cursor.close();
			return cv;
		} 
	}
	
	/**
	 * Lista linhas na tabela pelo filtro; retorna os valores da ultima linha encontrada
	 * @param filtro - filtro a partir do WHERE  
	 * @return ContentValues
	 */
	static public ContentValues listarWhere(String filtro){
		// Unlike listarTodos, every matching row is written into the same ContentValues, so later
		// rows overwrite earlier keys and the result holds only the last row.
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+filtro,null); 
		if (!cursor.moveToFirst()){ 
			cursor.close();
			return null; 
		}
		else{
			int recordCount = cursor.getCount();
			int columnCount = cursor.getColumnCount();
	    	ContentValues cv = new ContentValues(); 
	    	while (cursor.getPosition() < recordCount){
	    		for (int ii = 0;  ii < columnCount; ii++){
	    			cv.put(cursor.getColumnName(ii), cursor.getString(ii));
		        }
	    		cursor.moveToNext();
		    } 
			cursor.close();
			return cv;
		} 
	}
	// Gerar linhas XML com a tag t01 e todas as colunas
	public static void exportar(FileWriter fw,String filtro){
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+filtro,null);
		try {
			if (!cursor.moveToFirst()){
				cursor.close();
				return;
			} 
			else{
				int recordCount = cursor.getCount();
				int columnCount = cursor.getColumnCount();
		    	while (cursor.getPosition() < recordCount){
		    		fw.write("<t01>");
		    		for (int ii = 0;  ii < columnCount; ii++){
		        		fw.write("<"+cursor.getColumnName(ii).toLowerCase()+">");
		        		String txt = cursor.getString(ii);
		        		if (txt == null)
		        			txt = "";
		        		fw.write(txt);
		        		fw.write("</"+cursor.getColumnName(ii).toLowerCase()+">");
			        }
		    		fw.write("</t01>"+"\r\n");
		    		cursor.moveToNext();
			    } 
				cursor.close();
			} 
		} catch (IOException e) {}
	}
	
	// Gerar arquivo XML com a tag da tabela
	public static boolean exportarTag(FileWriter fw,String filtro){
		// Builds all rows in one string and writes it once; returns false when no row matches or
		// the write throws, true otherwise, and emits only cod_atividade and des_atividade,
		// leaving cod out.
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+filtro,null);
		try {
			if (!cursor.moveToFirst()){
				cursor.close();
				return false;
			} 
			else{
				Log.e("exportar nomeTag ",TAG);
				int recordCount = cursor.getCount();
				String retorno = "";
		    	while (cursor.getPosition() < recordCount){
		    		retorno+="<"+TAG+">";
		    		// A missing column and a null value both produce an empty element, so every
		    		// row has the same two children.
		    		if (cursor.getColumnIndex("cod_atividade") != -1){
		    			String txt = cursor.getString(cursor.getColumnIndex("cod_atividade"));
			    		if (txt != null){
			    			// Order matters: & is escaped before > and < so the new &gt; and &lt;
			    			// are not escaped again. Example: " A&B<ç " becomes "A&B<ç", then
			    			// "A&amp;B<ç", then "A&amp;B<c", then "A&amp;B&lt;c".
			    			txt = txt.trim();
			    			txt = txt.replace("'"," ");
			    			txt = txt.replace("&", "&amp;");
			    			txt = txt.replace('Ç','C');
			    			txt = txt.replace('ç','c');
			    			txt = txt.replace(">","&gt;");
			    			txt = txt.replace("<","&lt;");
			    			retorno+="<cod_atividade>"+txt+"</cod_atividade>";
			    		}
			    		else
			    			retorno+="<cod_atividade></cod_atividade>";
		    		}
		    		else
		    			retorno+="<cod_atividade></cod_atividade>";
		    		
		    		if (cursor.getColumnIndex("des_atividade") != -1){
		    			String txt = cursor.getString(cursor.getColumnIndex("des_atividade"));
			    		if (txt != null){
			    			txt = txt.trim();
			    			txt = txt.replace("'"," ");
			    			txt = txt.replace("&", "&amp;");
			    			txt = txt.replace('Ç','C');
			    			txt = txt.replace('ç','c');
			    			txt = txt.replace(">","&gt;");
			    			txt = txt.replace("<","&lt;");
			    			retorno+="<des_atividade>"+txt+"</des_atividade>";
			    		}
			    		else
			    			retorno+="<des_atividade></des_atividade>";
		    		}
		    		else
		    			retorno+="<des_atividade></des_atividade>";    		
		    		retorno+="</"+TAG+">"+"\r\n";
		    		cursor.moveToNext();
			    } 
		    	fw.write(retorno);
				cursor.close();
			} 
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	// Gerar arquivo XML
	public static boolean exportar(FileWriter fw,String nomeTag,String filtro){
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+filtro,null);
		try {
			if (!cursor.moveToFirst()){
				cursor.close();
				return false;
			} 
			else{
				Log.e("exportar nomeTag ",NOME);
				int recordCount = cursor.getCount();
				String retorno = "";
		    	while (cursor.getPosition() < recordCount){
		    		retorno+="<"+nomeTag+">";
		    		if (cursor.getColumnIndex("cod_atividade") != -1){
		    			String txt = cursor.getString(cursor.getColumnIndex("cod_atividade"));
			    		if (txt != null){
			    			txt = txt.trim();
			    			txt = txt.replace("'"," ");
			    			txt = txt.replace("&", "&amp;");
			    			txt = txt.replace('Ç','C');
			    			txt = txt.replace('ç','c');
			    			txt = txt.replace(">","&gt;");
			    			txt = txt.replace("<","&lt;");
			    			retorno+="<cod_atividade>"+txt+"</cod_atividade>";
			    		}
			    		else
			    			retorno+="<cod_atividade></cod_atividade>";
		    		}
		    		else
		    			retorno+="<cod_atividade></cod_atividade>";
		    		
		    		if (cursor.getColumnIndex("des_atividade") != -1){
		    			String txt = cursor.getString(cursor.getColumnIndex("des_atividade"));
			    		if (txt != null){
			    			txt = txt.trim();
			    			txt = txt.replace("'"," ");
			    			txt = txt.replace("&", "&amp;");
			    			txt = txt.replace('Ç','C');
			    			txt = txt.replace('ç','c');
			    			txt = txt.replace(">","&gt;");
			    			txt = txt.replace("<","&lt;");
			    			retorno+="<des_atividade>"+txt+"</des_atividade>";
			    		}
			    		else
			    			retorno+="<des_atividade></des_atividade>";
		    		}
		    		else
		    			retorno+="<des_atividade></des_atividade>";    		
		    		retorno+="</"+nomeTag+">"+"\r\n";
		    		cursor.moveToNext();
			    } 
		    	fw.write(retorno);
				cursor.close();
			} 
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	// Gerar arquivo XML Store Procedure
	public static boolean exportarStoredProcedure(FileWriter fw,String nomeTag,String filtro){
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+filtro,null);
		try {
			if (!cursor.moveToFirst()){
				cursor.close();
				return false;
			} 
			else{
				Log.e("exportarStoredProcedure",NOME);
				int recordCount = cursor.getCount();
				String retorno = "";
		    	while (cursor.getPosition() < recordCount){
		    		retorno+="<"+nomeTag+"><PARAMETROS>";
		    		// Default used when the column is absent from the result.
		    		String txt = "''";
		    		if (cursor.getColumnIndex("cod_atividade") != -1){
		    			txt = cursor.getString(cursor.getColumnIndex("cod_atividade"));
			    		if (txt != null){
			    			txt = txt.trim();
			    			txt = txt.replace("'"," ");
			    			txt = txt.replace("&", "&amp;");
			    			txt = txt.replace('Ç','C');
			    			txt = txt.replace('ç','c');
			    			txt = txt.replace(">","&gt;");
			    			txt = txt.replace("<","&lt;");
			    			txt = "'"+txt+"'";
			    		}
			    		else
			    			txt = "''";
		    		}
		    		retorno+=txt+",";
		    		// Reset before the second column so the first value does not carry over when
		    		// des_atividade is absent.
		    		txt = "''";
		    		if (cursor.getColumnIndex("des_atividade") != -1){
		    			txt = cursor.getString(cursor.getColumnIndex("des_atividade"));
			    		if (txt != null){
			    			txt = txt.trim();
			    			txt = txt.replace("'"," ");
			    			txt = txt.replace("&", "&amp;");
			    			txt = txt.replace('Ç','C');
			    			txt = txt.replace('ç','c');
			    			txt = txt.replace(">","&gt;");
			    			txt = txt.replace("<","&lt;");
			    			txt = "'"+txt+"'";
			    		}
			    		else
			    			txt = "''";
		    		}
		    		retorno+=txt;
		    		retorno+="</PARAMETROS></"+nomeTag+">"+"\r\n";
		    		cursor.moveToNext();
			    } 
		    	fw.write(retorno);
				cursor.close();
			} 
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	
	// Limpar tabela
	public static void limpar(){limpar("");}
	/**
	 * criterios follows the DELETE statement, e.g. "where cod = 3"; an empty string removes every
	 * row but keeps the table.
	 */
	public static void limpar(String criterios){
		db.execSQL(DELETE_ROWS+" "+criterios);
	} 
	 
	// Deletar tabela
	public static void apagar(){db.execSQL(DELETE_TABLE); }

	// Criar Tabela
	public static void criar(){
		// execSQL throws an SQLException if the table already exists; checkTable creates it only
		// when absent.
		db.execSQL(CREATE_TABLE);
	}

	// Verificar estrutura da Tabela
	public static boolean checkTable(){
		// Reads the stored CREATE statement for the table; getCount() of 0 means the table does
		// not exist yet.
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'",null);
		if (cursor.getCount() == 0){
			db.execSQL(CREATE_TABLE);
			// Queried again because the first cursor had no row to read the new schema from.
			cursor = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'",null);
		}
		cursor.moveToFirst();
		String txt = cursor.getString(0);
		cursor.close();
		// True only when the stored schema text equals CREATE_TABLE ignoring case; a differing
		// layout gives false, and the table is left as it is.
		return CREATE_TABLE.equalsIgnoreCase(txt);
	}

	// Inserir linha de layout fixo
	public static void inserirLinhaFixo(String linha, int start){
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		// The shared cv is cleared so values from a previous import call do not leak into this
		// row.
		cv.clear();
		
		linha = linha.substring(start);
		// Filtrando conteudo do codigo do atividade
		if(linha.length() >= 2){
			String txt = linha.substring(0,2).trim();
			cv.put("cod_atividade", txt);
			linha = linha.substring(2);
		}
		else {
			// Short lines take whatever remains, e.g. "1" gives cod_atividade "1" and
			// des_atividade "".
			cv.put("cod_atividade", linha.trim()+"");
			linha = "";
		}
		
		// Filtrando conteudo da descricao do atividade
		if(linha.length() >= 40){
			String txt = linha.substring(0,40).trim();
			cv.put("des_atividade", txt);
			// Any text after the first 42 characters is ignored.
			linha = linha.substring(40);
		}
		else {
			cv.put("des_atividade", linha.trim()+"");
			linha = "";
		}
		
		db.insert(NOME, null, cv);
	}
	
	// Inserir linha TAG
	public static void inserirLinhaTag(String linha){
		// & is replaced before parsing because a bare & is not valid XML text for the parser.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		try {
			String lastTXT = "";
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType;
			eventType = xpp.next();
			while(eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_TAG){
				}
				else if(eventType == XmlPullParser.END_TAG){
					String nomeTAG = xpp.getName();
		    		if (nomeTAG.equalsIgnoreCase("cod_atividade")){
		    			cv.put("cod_atividade", lastTXT);
		    			// Reset so an empty element, which yields no TEXT event, stores "" instead
		    			// of the previous field's text.
		    			lastTXT = "";
		    		}
		    		else if (nomeTAG.equalsIgnoreCase("des_atividade")){
		    			cv.put("des_atividade", lastTXT);
		    			lastTXT = "";
		    		}
				}
				else if(eventType == XmlPullParser.TEXT)
					lastTXT = xpp.getText().trim();
				eventType = xpp.next();
			}
			if (!cv.containsKey("cod_atividade"))
				cv.put("cod_atividade","");
			if (!cv.containsKey("des_atividade"))
				cv.put("des_atividade","");
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaAtividade", e.getMessage());
		}
	}
	
	 // Inserir linha <NOME> durante importacao do arquivo XML
	public static void inserirLinha(String linha){
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		try {
			String lastTXT = "";
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType;
			eventType = xpp.next();
			while(eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_TAG){
				}
				else if(eventType == XmlPullParser.END_TAG){
		    		String nomeTAG = xpp.getName();
		    		if (nomeTAG.equalsIgnoreCase("cod_atividade")){
	    				cv.put(nomeTAG, lastTXT);
	    				lastTXT = "";
		    		}
		    		else if (nomeTAG.equalsIgnoreCase("des_atividade")){
	    				cv.put(nomeTAG, lastTXT);
	    				lastTXT = "";
		    		}
				}
				else if(eventType == XmlPullParser.TEXT)
					lastTXT = xpp.getText().trim(); 
				eventType = xpp.next();
			}
			if (!cv.containsKey("cod_atividade"))
				cv.put("cod_atividade","");
			if (!cv.containsKey("des_atividade"))
				cv.put("des_atividade","");
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaAtividade", e.getMessage());
		}
	 }
}
