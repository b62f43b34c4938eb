/*
 * Keeps a TipoOperacao table with an autoincrement cod plus cod_tipo_operacao and descricao text
 * columns, all through static methods on members inherited from Banco. Methods create, check,
 * clear and drop the table, insert and update rows from ContentValues, read rows back as
 * string-valued ContentValues, and export rows as tagged text lines. Imports take a fixed-width
 * line or a small XML fragment, fill the shared inherited cv map and insert it, so those methods
 * reuse one map that each call clears first. Most queries append a caller-supplied clause after
 * "SELECT * from TipoOperacao", so callers pass text such as "where ..." or an empty string.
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

public class TabelaTipoOperacao extends Banco 
{

	public static String NOME = "TipoOperacao";
	public static String TAG  = "T06";
	/**
	 * These are the opening-tag forms of NOME and TAG, giving "<TipoOperacao>" and "<T06>".
	 */
	public static String XML_NOME = "<"+NOME+">";
	public static String XML_TAG = "<"+TAG+">";
	/**
	 * checkTable compares the schema stored by SQLite with this exact text, ignoring case, so
	 * editing it makes existing tables report a mismatch.
	 */
	public static String CREATE_TABLE = "create table TipoOperacao (cod integer primary key autoincrement, cod_tipo_operacao text, descricao text )";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS TipoOperacao";
	public static String DELETE_ROWS = "DELETE FROM TipoOperacao";

	public TabelaTipoOperacao(Context context) 
	{
		super(context);
	}

	public static long insert(ContentValues cv)
	{
		// The returned row id goes through an int cast before being returned as long.
		int id = (int)db.insert("TipoOperacao", null, cv);
		return id;
	}

	public static long update(ContentValues cv)
	{
		String where = "cod=?";
		// The row is matched on the cod value inside cv itself, so cv must carry cod; the result
		// is the count of rows changed, 0 when no row has that cod.
		long resultado =  db.update("TipoOperacao",cv,where,new String[]{cv.getAsString("cod")});
		return resultado;
	}

	/**
	 * Every column is read with getString, so numeric cod comes back as text; an empty result
	 * gives an empty list, not null.
	 */
	public static ArrayList<ContentValues> listarTodos(String clausula){

		String sql = "SELECT * from TipoOperacao "+clausula;

		Cursor cursor = db.rawQuery(sql, null);

		if (!(cursor.moveToFirst())){
			cursor.close();
			return new ArrayList<ContentValues>();
		}else{
			int numRows = cursor.getCount();
			int numColumns = cursor.getColumnCount();			

			ArrayList<ContentValues> lista = new ArrayList<ContentValues>();;
			// After moveToFirst the position is 0 and each pass advances one row, so the loop ends
			// once the position reaches numRows.
			while (cursor.getPosition()<numRows)
			{
				ContentValues registro = new ContentValues();
				for(int i=0; i<numColumns; i++){
					registro.put(cursor.getColumnName(i), cursor.getString(i));
				}
				lista.add(registro);
				cursor.moveToNext();
			}
			cursor.close();
			return lista;
		}
	}

	public static ArrayList<ContentValues> listarTodos(){
		return listarTodos("");
	}

	/**
	 * Builds a full row map including cod, which is the shape update needs to find its row.
	 */
	public static ContentValues getContentValue(int cod, String cod_tipo_operacao, String descricao)
	{
		ContentValues cv = new ContentValues();

		cv.put("cod", cod);

		cv.put("cod_tipo_operacao",cod_tipo_operacao);

		cv.put("descricao",descricao);

		return cv;
	}

	/**
	 * Looks up by primary key with a bound argument and returns null when no row matches.
	 */
	public static ContentValues listar(String codigoPesquisa){
		String sql = "SELECT * from TipoOperacao where cod = ?";

		Cursor cursor = db.rawQuery(sql, new String[]{codigoPesquisa});

		if (!(cursor.moveToFirst())){
			cursor.close();
			return null;
		}else{
			int numRows = cursor.getCount();
			int numColumns = cursor.getColumnCount();			

			ContentValues cv = new ContentValues();
			// Each row writes into the same map, so with several rows the last one would win;
			// since cod is the primary key, at most one row matches.
			while (cursor.getPosition()<numRows)
			{
				for(int i=0; i<numColumns; i++){
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				}
				cursor.moveToNext();
			}
			cursor.close();
			return cv;
		}
	}

	/**
	 * Unlike listar, the where text is appended as is and may match many rows; only the last
	 * matched row's values remain in the returned map, or null on no match.
	 */
	public static ContentValues listarWhere(String where){
		
		String sql = "SELECT * from TipoOperacao " + where;
		
		Cursor cursor = db.rawQuery(sql, null);
		if (!(cursor.moveToFirst())){
			cursor.close();
			return null;
		}else{
			int numRows = cursor.getCount();
			int numColumns = cursor.getColumnCount();			

			ContentValues cv = new ContentValues();
			while (cursor.getPosition()<numRows)
			{
				for(int i=0; i<numColumns; i++){
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				}
				cursor.moveToNext();
			}
			cursor.close();
			return cv;
		}
	}
	/**
	 * Writes one line per row, a <t06> element wrapping one lowercase-named element per column,
	 * with nulls written empty and values unescaped; e.g. cod 1, code A, null description gives
	 * <t06><cod>1</cod><cod_tipo_operacao>A</cod_tipo_operacao><descricao></descricao></t06>. An
	 * IOException ends the export early with no result signal.
	 */
	public static void exportar(FileWriter fw, String clausula){
		String linha = "";
		try{
			String sql = "SELECT * from TipoOperacao " + clausula;
			Cursor cursor = db.rawQuery(sql, null);
			if (!(cursor.moveToFirst())){
				cursor.close();
				return;
			}else{
				int numRows = cursor.getCount();
				int numColumns = cursor.getColumnCount();
				while (cursor.getPosition()<numRows)
				{
					linha="";
					linha+="<t06>";
					for(int i=0; i<numColumns; i++){
						linha+= "<" + cursor.getColumnName(i).toLowerCase()+">";
						String valor = cursor.getString(i);
						if (valor == null){
							valor = "";
						}
						linha+=valor;
						linha+= "</" + cursor.getColumnName(i).toLowerCase()+">";
					}
					linha+="</t06>\r\n";
					fw.write(linha);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}catch(IOException e){
		}
	}
	/**
	 * Unlike exportar, this leaves out cod, builds every row into one string written in a single
	 * call, and returns false on an empty result or an IOException.
	 */
	public static boolean exportarTag(FileWriter fw, String clausula){
		String linha = "";
		try{
			String sql = "SELECT * from TipoOperacao " + clausula;
			Cursor cursor = db.rawQuery(sql, null);
			if (!(cursor.moveToFirst())){
				cursor.close();
				return false;
			}else{
				String nomeTag = "T06";
				Log.e("exportar nomeTag ",nomeTag);
			
				int numRows = cursor.getCount();
				while (cursor.getPosition()<numRows)
				{
					linha+="<"+nomeTag+">";
					
					// A missing column and a null value both produce an empty element, so every
					// row carries both elements.
					if (cursor.getColumnIndex("cod_tipo_operacao") != -1 ){
						String valor = cursor.getString(cursor.getColumnIndex("cod_tipo_operacao"));
						// Values are trimmed, apostrophes become spaces, & is escaped before < and
						// > so the new entities are not escaped again, and Ç/ç become C/c; e.g. "
						// a<b & c'd " becomes "a&lt;b &amp; c d".
						if (valor != null){
							valor = valor.trim().replace("'"," ");
							valor=valor.replace("&", "&amp;");
							valor=valor.replace('Ç', 'C');
							valor=valor.replace('ç', 'c');
							valor=valor.replace(">", "&gt;");
							valor=valor.replace("<", "&lt;");
							linha+="<cod_tipo_operacao>"+valor+"</cod_tipo_operacao>";
						}else{
							linha+="<cod_tipo_operacao></cod_tipo_operacao>";
						}
					}else{
						linha+="<cod_tipo_operacao></cod_tipo_operacao>";
					}
					
					if (cursor.getColumnIndex("descricao") != -1 ){
						String valor = cursor.getString(cursor.getColumnIndex("descricao"));
						if (valor != null){
							valor = valor.trim().replace("'"," ");
							valor=valor.replace("&", "&amp;");
							valor=valor.replace('Ç', 'C');
							valor=valor.replace('ç', 'c');
							valor=valor.replace(">", "&gt;");
							valor=valor.replace("<", "&lt;");
							linha+="<descricao>"+valor+"</descricao>";
						}else{
							linha+="<descricao></descricao>";
						}
					}else{
						linha+="<descricao></descricao>";
					}
					
					linha+="</"+nomeTag+">\r\n";

					
					cursor.moveToNext();
				}
				fw.write(linha);

				cursor.close();
			}
		}catch(IOException e){
			return false;
		}

		return true;
	}

	/**
	 * Produces the same output as exportarTag, but each row is wrapped in the caller's tag name
	 * instead of T06.
	 */
	public static boolean exportar(FileWriter fw, String nomeTag, String clausula){
		String linha = "";
		try{
			String sql = "SELECT * from TipoOperacao " + clausula;
			Cursor cursor = db.rawQuery(sql, null);
			if (!(cursor.moveToFirst())){
				cursor.close();
				return false;
			}else{
				Log.e("exportar nomeTag ","TipoOperacao");
				
				int numRows = cursor.getCount();
				while (cursor.getPosition()<numRows)
				{
					linha+="<"+nomeTag+">";
					
					if (cursor.getColumnIndex("cod_tipo_operacao") != -1 ){
						String valor = cursor.getString(cursor.getColumnIndex("cod_tipo_operacao"));
						if (valor != null){
							valor = valor.trim().replace("'"," ");
							valor=valor.replace("&", "&amp;");
							valor=valor.replace('Ç', 'C');
							valor=valor.replace('ç', 'c');
							valor=valor.replace(">", "&gt;");
							valor=valor.replace("<", "&lt;");
							linha+="<cod_tipo_operacao>"+valor+"</cod_tipo_operacao>";
						}else{
							linha+="<cod_tipo_operacao></cod_tipo_operacao>";
						}
					}else{
						linha+="<cod_tipo_operacao></cod_tipo_operacao>";
					}
					
					if (cursor.getColumnIndex("descricao") != -1 ){
						String valor = cursor.getString(cursor.getColumnIndex("descricao"));
						if (valor != null){
							valor = valor.trim().replace("'"," ");
							valor=valor.replace("&", "&amp;");
							valor=valor.replace('Ç', 'C');
							valor=valor.replace('ç', 'c');
							valor=valor.replace(">", "&gt;");
							valor=valor.replace("<", "&lt;");
							linha+="<descricao>"+valor+"</descricao>";
						}else{
							linha+="<descricao></descricao>";
						}
					}else{
						linha+="<descricao></descricao>";
					}
					
					linha+="</"+nomeTag+">\r\n";

					
					cursor.moveToNext();
				}
				fw.write(linha);

				cursor.close();
			}
		}catch(IOException e){
			return false;
		}

		return true;
	}

	/**
	 * Each row becomes <nomeTag><PARAMETROS>'code','description'</PARAMETROS></nomeTag>, cleaned
	 * as in exportarTag; e.g. code A with null description gives
	 * <X><PARAMETROS>'A',''</PARAMETROS></X> for tag X.
	 */
	public static boolean exportarStoredProcedure(FileWriter fw, String nomeTag, String clausula){
		String linha = "";
		try{
			String sql = "SELECT * from TipoOperacao " + clausula;
			Cursor cursor = db.rawQuery(sql, null);
			if (!(cursor.moveToFirst())){
				cursor.close();
				return false;
			}else{
				Log.e("exportarStoredProcedure","TipoOperacao");
				
				int numRows = cursor.getCount();
				while (cursor.getPosition()<numRows)
				{
					linha+="<"+nomeTag+"><PARAMETROS>";
					
					if (cursor.getColumnIndex("cod_tipo_operacao") != -1 ){
						String valor = cursor.getString(cursor.getColumnIndex("cod_tipo_operacao"));
						if (valor != null){
							valor = valor.trim().replace("'"," ");
							valor=valor.replace("&", "&amp;");
							valor=valor.replace('Ç', 'C');
							valor=valor.replace('ç', 'c');
							valor=valor.replace(">", "&gt;");
							valor=valor.replace("<", "&lt;");
							// Apostrophes were already turned into spaces above, so no quote
							// character appears inside the quoted value.
							linha+="'"+valor+"'";
						}else{
							linha+="''";
						}
					}else{
						linha+="''";
					}
					
					linha+=","; //FIXO
					
					if (cursor.getColumnIndex("descricao") != -1 ){
						String valor = cursor.getString(cursor.getColumnIndex("descricao"));
						if (valor != null){
							valor = valor.trim().replace("'"," ");
							valor=valor.replace("&", "&amp;");
							valor=valor.replace('Ç', 'C');
							valor=valor.replace('ç', 'c');
							valor=valor.replace(">", "&gt;");
							valor=valor.replace("<", "&lt;");
							linha+="'"+valor+"'";
						}else{
							linha+="''";
						}
					}else{
						linha+="''";
					}
					
					
					linha+="</PARAMETROS></"+nomeTag+">\r\n";

					
					cursor.moveToNext();
				}
				fw.write(linha);

				cursor.close();
			}
		}catch(IOException e){
			return false;
		}

		return true;
	}
	
	public static void limpar(){
		limpar("");
	}

	/**
	 * The clause follows DELETE FROM, so an empty clause removes every row while the table itself
	 * stays.
	 */
	public static void limpar(String clausula){
		db.execSQL(DELETE_ROWS+" "+clausula);
	}

	/**
	 * After dropping, criar or checkTable must run before the other methods can use the table
	 * again.
	 */
	public static void apagar(){
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * The statement has no IF NOT EXISTS, so SQLite rejects it when the table already exists;
	 * checkTable creates it only when absent.
	 */
	public static void criar(){
		db.execSQL(CREATE_TABLE);
	}


	/**
	 * Creates the table when sqlite_master has no entry for it, then returns whether the stored
	 * statement equals CREATE_TABLE ignoring case; a table with another schema returns false and
	 * is left unchanged.
	 */
	public static boolean checkTable() {

		Cursor result = db.rawQuery("select sql from sqlite_master where name = 'TipoOperacao'", null);

		if(result.getCount() == 0){
			db.execSQL(CREATE_TABLE);
			result = db.rawQuery("select sql from sqlite_master where name = 'TipoOperacao'", null);
		}

		result.moveToFirst();

		String sql = result.getString(0);
		result.close();
		return CREATE_TABLE.equalsIgnoreCase(sql);
	}

	/**
	 * Reads a fixed-width record starting at posicao: 3 characters of code, then 30 of
	 * description, each trimmed; a short tail fills the current field and leaves the next empty.
	 * E.g. "01 Venda" at posicao 0 gives code "01" and description "Venda".
	 */
	public static void inserirLinhaFixo(String linha, int posicao){
		
		// Both replacements swap one character for one, so the fixed column offsets stay valid.
		linha = linha.replace("&","e");
		linha = linha.replace("'"," ");
		
		
		// The shared cv is cleared first so fields from an earlier import do not carry into this
		// row.
		cv.clear();
		String linhaImportar = linha.substring(posicao);
		if (linhaImportar.length() >= 3 ) {
			String valor = linhaImportar.substring(0,3);
			valor=valor.trim();
			cv.put("cod_tipo_operacao", valor);
			linhaImportar=linhaImportar.substring(3);			
		}else{
			cv.put("cod_tipo_operacao", ""+linhaImportar.trim());			
			linhaImportar = "";
		}

		if (linhaImportar.length() >= 30 ) {
			String valor = linhaImportar.substring(0,30);
			valor=valor.trim();
			cv.put("descricao", valor);
			linhaImportar=linhaImportar.substring(30);			
		}else{
			cv.put("descricao", ""+linhaImportar.trim());			
			linhaImportar = "";
		}

		db.insert(NOME, null, cv);
	}
	
	/**
	 * Stores the last trimmed text seen when a closing cod_tipo_operacao or descricao tag arrives,
	 * matched ignoring case, and fills absent fields with empty strings. Because & is replaced
	 * before parsing, an entity such as &amp; reaches the table as "eamp;". Any exception,
	 * including a parse error, is logged and no row is inserted.
	 */
	public static void inserirLinhaTag(String linha){
		
		linha = linha.replace("&","e");
		linha = linha.replace("'"," ");
		
		
		try {
			cv.clear();
			xpp.setInput(new StringReader(linha)); 
			int eventType=xpp.next();
			String com="";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.TEXT:
					com = xpp.getText();
					com=com.trim();
					break;
				case XmlPullParser.END_TAG:
					String ultimaTag = xpp.getName(); 
					
					if (ultimaTag.equalsIgnoreCase("cod_tipo_operacao")){
						cv.put("cod_tipo_operacao",com);
	
					}else if (ultimaTag.equalsIgnoreCase("descricao")){
						cv.put("descricao",com);
	
					}
					// Resetting here keeps an empty element such as <descricao></descricao>, which
					// has no text event, from taking the text of the element before it.
					com="";
					break;
				}
				eventType=xpp.next();
			}

			if (!cv.containsKey("cod_tipo_operacao"))cv.put("cod_tipo_operacao","");
			if (!cv.containsKey("descricao"))cv.put("descricao","");
			
			db.insert(NOME, null, cv);				
		} catch (Exception e) {
			Log.e("TabelaTipoOperacao",e.getMessage());
		}
	}

	/**
	 * Works like inserirLinhaTag, but stores each field under the tag name as parsed, so the keys
	 * keep the input's case.
	 */
	public static void inserirLinha(String linha){

		linha = linha.replace("&","e");
		linha = linha.replace("'"," ");

		try {
			cv.clear();
			xpp.setInput(new StringReader(linha)); 
			int eventType=xpp.next();
			String com="";
			String nomeCampo="";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.TEXT:
					com = xpp.getText();
					com=com.trim();
					break;
				case XmlPullParser.END_TAG:
					nomeCampo= xpp.getName(); 

					if (nomeCampo.equalsIgnoreCase("cod_tipo_operacao")){
						cv.put(nomeCampo,com);
	
					}else if (nomeCampo.equalsIgnoreCase("descricao") ){
						cv.put(nomeCampo,com);
	
					}
					com="";
					break;
				}

				eventType=xpp.next();
			}

			if (!cv.containsKey("cod_tipo_operacao"))cv.put("cod_tipo_operacao","");
			if (!cv.containsKey("descricao"))cv.put("descricao","");
			
			db.insert(NOME, null, cv);				
		} catch (Exception e) {
			Log.e("TabelaTipoOperacao",e.getMessage());
		}

	}

}
