/*
 * Keeps the SubAtividade SQLite table: it creates and checks the schema, inserts and updates rows,
 * reads rows back as ContentValues with every column read as a string, writes rows to a FileWriter
 * as XML-like text or quoted parameter lists, and loads rows from fixed-width or XML lines. Every
 * method is static and works through db, cv and xpp inherited from Banco. The import methods share
 * the single cv and xpp, clearing and reusing them on each call, so two imports must not run at
 * the same time. The table has to exist, through criar or checkTable, before any read or write.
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

public class TabelaSubAtividade extends Banco {

	public static String NOME="SubAtividade";
	public static String TAG="T09";
	/**
	 * Opening-tag forms of the table name and short tag, giving "<SubAtividade>" and "<T09>".
	 */
	public static String XML_NOME="<"+NOME+">";
	public static String XML_TAG="<"+TAG+">";
	
	public TabelaSubAtividade(Context context){
		super(context);
	}

	public static String DELETE_ROWS="DELETE FROM SubAtividade";
	public static String DELETE_TABLE="DROP TABLE IF EXISTS SubAtividade";
	/**
	 * checkTable compares the schema stored by SQLite with this exact string, ignoring case, so
	 * any change to its text or spacing makes checkTable return false for tables already created
	 * with the old text.
	 */
	public static String CREATE_TABLE="create table SubAtividade (cod integer primary key autoincrement, "+
	"cod_atividade text, cod_sub_atividade text, descricao text "+
	")";		
	
	/**
	 * Returns the new cod as reported by SQLiteDatabase.insert, or -1 when the insert fails.
	 */
	public static long insert(ContentValues cv){
		int cod= (int)db.insert(NOME, null, cv);		
		return cod;                
	} 
	
	public static long update(ContentValues cv){ 
		// The row to change is chosen by the cod inside cv, and cod is written back along with the
		// other values.
		String cod=cv.getAsString("cod");
		// Without a cod nothing is updated and 0 is returned, the same as when no row matches.
		if (cod==null) return 0;
		long result=db.update(NOME, cv, "cod=?", new String[]{cod});
		return result;
	}	

	/**
	 * clausula is appended as raw SQL after the table name, so it must be a full tail such as
	 * "where cod_atividade = '01' order by descricao", or empty for every row.
	 */
	public static ArrayList<ContentValues> listarTodos(String clausula){
		Cursor c = db.rawQuery("SELECT * from "+NOME+" " + clausula , null);  		
		if (!c.moveToFirst()){
			c.close();
			return new ArrayList<ContentValues>();	
		}

		int count = c.getCount();
		int size = c.getColumnCount();

		ArrayList<ContentValues> tabelas=new ArrayList<ContentValues>();

		// The loop ends when moveToNext steps past the last row and the position becomes equal to
		// count.
		while(c.getPosition()<count){
			ContentValues cv = new ContentValues();
			for(int i=0;i<size;i++){
				String coluna = c.getColumnName(i);
				// getString returns numbers, such as cod, as text and SQL NULL as null, so callers
				// receive only strings or nulls.
				String valor=c.getString(i);
				cv.put(coluna, valor);
			}
			tabelas.add(cv);
			c.moveToNext();
		}
		c.close();
		return tabelas;	
	}
	
	public static ArrayList<ContentValues> listarTodos(){
		return listarTodos("");
	}	
	public static ContentValues getContentValue(int cod, String cod_atividade, String cod_sub_atividade, String descricao){
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_atividade", cod_atividade);
		cv.put("cod_sub_atividade", cod_sub_atividade);
		cv.put("descricao", descricao);
		return cv;
	}
	/**
	 * Looks up one row by its primary key, so the loop below runs at most once. Returns null for a
	 * null cod or when no row matches.
	 */
	public static ContentValues listar(String cod){
		if (cod==null) return null;
		Cursor c = db.rawQuery("SELECT * from "+NOME+" where cod = ?", new String[]{cod});  
		
		if (!c.moveToFirst()){
			c.close();
			return null;	
		}

		int count = c.getCount();
		int size = c.getColumnCount();

		ContentValues cv=new ContentValues();

		while(c.getPosition()<count){
			for(int i=0;i<size;i++){
				String coluna = c.getColumnName(i);
				String valor=c.getString(i);
				cv.put(coluna, valor);
			}
			c.moveToNext();
		}

		c.close();
		return cv;	
	}
	/**
	 * Every matching row is written into the same ContentValues, so each later row overwrites the
	 * same keys and the caller gets the last row's values. Returns null when nothing matches.
	 */
	public static ContentValues listarWhere(String where){
		
		Cursor c = db.rawQuery("SELECT * from "+NOME+" " + where , null);  
		
		if (!c.moveToFirst()){
			c.close();
			return null;	
		}

		int count = c.getCount();
		int size = c.getColumnCount();

		ContentValues cv=new ContentValues();

		while(c.getPosition()<count){
			
			for(int i=0;i<size;i++){
				String coluna = c.getColumnName(i);
				String valor=c.getString(i);
				cv.put(coluna, valor);
			}
			c.moveToNext();
		}

		c.close();
		return cv;	
	}	
	
	/**
	 * Writes each row as a lowercase <t09> element with one child per column, cod included, named
	 * after the lowercased column. Values are written unescaped and null becomes empty, so a row
	 * (1, "01", "02", "Venda") produces
	 * "<t09><cod>1</cod><cod_atividade>01</cod_atividade><cod_sub_atividade>02</cod_sub_atividade><descricao>Venda</descricao></t09>"
	 * and a line break. An IOException is swallowed, so the file can end part-way through a row.
	 */
	public static void exportar(FileWriter writer, String clausula){
		try{
		String nomeTag="t09";
		Cursor c = db.rawQuery("SELECT * from "+NOME+" " + clausula , null);  
		if (!c.moveToFirst()){
			c.close();
			return;	
		}
		int count = c.getCount();
		int size = c.getColumnCount();
		while(c.getPosition()<count){
			writer.write("<"+nomeTag+">");
			for(int i=0;i<size;i++){
				String coluna = c.getColumnName(i).toLowerCase();
				writer.write("<"+coluna+">");
				String valor=c.getString(i);
				if (valor==null) valor="";
				writer.write(valor);
				writer.write("</"+coluna+">");
			}
			writer.write("</"+nomeTag+">\r\n");
			c.moveToNext();
		}
		c.close();
		} catch (IOException e) {   }
	}
	
	
	/**
	 * Unlike exportar, it writes only the three data columns under an uppercase T09 tag and cleans
	 * each value. The whole text is built in memory and written in one call. Returns false when no
	 * row matches or the write fails.
	 */
	public static boolean exportarTag(FileWriter fw, String clausula){
		try{
			Cursor c = db.rawQuery("SELECT * from "+NOME+" " + clausula , null);  
			if (!c.moveToFirst()){
				c.close();
				return false ;	
			}
			int count = c.getCount();

			String registro = "";
			String nomeTag="T09";
			Log.e("exportar nomeTag ", "T09");
			
			while(c.getPosition()<count){
				registro+="<"+nomeTag+">";
									
				if(c.getColumnIndex("cod_atividade") != -1 ){
					String valor = c.getString(c.getColumnIndex("cod_atividade"));
					if (valor==null){
						registro+="<cod_atividade></cod_atividade>"; 
					} else {						
						// Trim, then replace apostrophes with spaces, "&" before "<" and ">" so
						// the entities added later are not escaped a second time, and cedillas
						// with plain C. " A&B <x> " becomes "A&amp;B &lt;x&gt;".
						valor=valor.trim();	
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="<cod_atividade>"+valor+"</cod_atividade>"; 
					}	
				} else
					registro+="<cod_atividade></cod_atividade>"; 
				
				if(c.getColumnIndex("cod_sub_atividade") != -1 ){
					String valor = c.getString(c.getColumnIndex("cod_sub_atividade"));
					if (valor==null){
						registro+="<cod_sub_atividade></cod_sub_atividade>"; 
					} else {						
						valor=valor.trim();	
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="<cod_sub_atividade>"+valor+"</cod_sub_atividade>"; 
					}	
				} else
					registro+="<cod_sub_atividade></cod_sub_atividade>"; 
				
				if(c.getColumnIndex("descricao") != -1 ){
					String valor = c.getString(c.getColumnIndex("descricao"));
					if (valor==null){
						registro+="<descricao></descricao>"; 
					} else {						
						valor=valor.trim();	
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="<descricao>"+valor+"</descricao>"; 
					}	
				} else
					registro+="<descricao></descricao>"; 				
				
				registro+="</"+nomeTag+">\r\n";					
				c.moveToNext();
			}

			fw.write(registro);		
			c.close();
		} catch (java.io.IOException e) {	 return false; }
			 
		return true;
		 
	}
	
	/**
	 * Same output as exportarTag, but the record element takes the caller's tag name.
	 */
	public static boolean exportar(FileWriter fw, String tag, String clausula){
		try{
			Cursor c = db.rawQuery("SELECT * from "+NOME+" " + clausula , null);  
			if (!c.moveToFirst()){
				c.close();
				return false ;	
			}
			int count = c.getCount();

			String registro = "";
			String nomeTag=tag;
			Log.e("exportar nomeTag ", "SubAtividade");
			
			while(c.getPosition()<count){
				registro+="<"+nomeTag+">";
				
				if(c.getColumnIndex("cod_atividade") != -1 ){
					String valor = c.getString(c.getColumnIndex("cod_atividade"));
					if (valor==null){
						registro+="<cod_atividade></cod_atividade>"; 
					} else {						
						valor=valor.trim();	
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="<cod_atividade>"+valor+"</cod_atividade>"; 
					}	
				} else
					registro+="<cod_atividade></cod_atividade>"; 
				
				if(c.getColumnIndex("cod_sub_atividade") != -1 ){
					String valor = c.getString(c.getColumnIndex("cod_sub_atividade"));
					if (valor==null){
						registro+="<cod_sub_atividade></cod_sub_atividade>"; 
					} else {						
						valor=valor.trim();	
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="<cod_sub_atividade>"+valor+"</cod_sub_atividade>"; 
					}	
				} else
					registro+="<cod_sub_atividade></cod_sub_atividade>"; 
				
				if(c.getColumnIndex("descricao") != -1 ){
					String valor = c.getString(c.getColumnIndex("descricao"));
					if (valor==null){
						registro+="<descricao></descricao>"; 
					} else {						
						valor=valor.trim();	
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="<descricao>"+valor+"</descricao>"; 
					}	
				} else
					registro+="<descricao></descricao>"; 

				registro+="</"+nomeTag+">\r\n";					
				c.moveToNext();
			}

			fw.write(registro);		
			c.close();
		} catch (java.io.IOException e) {	 return false; }
			 
		return true;
		 
	}	
	
	/**
	 * Writes each row as <tag><PARAMETROS>'a','b','c'</PARAMETROS></tag>, with the three columns
	 * in a fixed order and a null or absent column written as ''. The values "01", "02" and
	 * "Venda" give '01','02','Venda'.
	 */
	public static boolean exportarStoredProcedure(FileWriter fw, String tag, String clausula){
		try{
			Cursor c = db.rawQuery("SELECT * from "+NOME+" " + clausula , null);  
			if (!c.moveToFirst()){
				c.close();
				return false ;	
			}
			int count = c.getCount();

			String registro = "";
			String nomeTag=tag;
			Log.e("exportarStoredProcedure", "SubAtividade");
			
			while(c.getPosition()<count){
				registro+="<"+nomeTag+">";
				registro+="<PARAMETROS>";
				
				
				if(c.getColumnIndex("cod_atividade") != -1 ){
					String valor = c.getString(c.getColumnIndex("cod_atividade"));
					if (valor==null){
						registro+="''"; 
					} else {						
						valor=valor.trim();	
						// Turning apostrophes into spaces keeps the single quotes around each
						// value balanced.
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="'"+valor+"'"; 
					}	
				} else
					registro+="''"; 
				registro+=","; 
				
				if(c.getColumnIndex("cod_sub_atividade") != -1 ){
					String valor = c.getString(c.getColumnIndex("cod_sub_atividade"));
					if (valor==null){
						registro+="''"; 
					} else {						
						valor=valor.trim();	
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="'"+valor+"'"; 
					}	
				} else
					registro+="''"; 
				registro+=","; 
				
				if(c.getColumnIndex("descricao") != -1 ){
					String valor = c.getString(c.getColumnIndex("descricao"));
					if (valor==null){
						registro+="''"; 
					} else {						
						valor=valor.trim();	
						valor=valor.replace("'", " ");
						valor=valor.replace("&", "&amp;");
						valor=valor.replace('Ç', 'C');
						valor=valor.replace('ç', 'c');
						valor=valor.replace(">", "&gt;");
						valor=valor.replace("<", "&lt;");						
						registro+="'"+valor+"'"; 
					}	
				} else
					registro+="''"; 
				
				registro+="</PARAMETROS>";
				registro+="</"+nomeTag+">\r\n";					
				c.moveToNext();
			}

			fw.write(registro);		
			c.close();
		} catch (java.io.IOException e) {	 return false; }
			 
		return true;
		 
	}	
	
	public static void limpar(){
		limpar("");
	}
	
	/**
	 * clausula follows "DELETE FROM SubAtividade" as raw SQL. An empty clausula deletes every row
	 * but keeps the table.
	 */
	public static void limpar(String clausula){
		db.execSQL(DELETE_ROWS+" "+clausula);
	}
	
	/**
	 * After the table is dropped, criar or checkTable must recreate it before any other method
	 * here can use it.
	 */
	public static void apagar(){
		db.execSQL(DELETE_TABLE);
	}
	
	public static void criar(){
		db.execSQL(CREATE_TABLE);
	}
	
	/**
	 * Creates the table when sqlite_master has no entry for it. It then returns whether the stored
	 * schema matches CREATE_TABLE, so it is true right after a fresh create.
	 */
	public static boolean checkTable(){
		String comando="select sql from sqlite_master where name = '"+NOME+"'";
		
		Cursor cursor = db.rawQuery(comando, null);

		if (cursor.getCount()==0){
			db.execSQL(CREATE_TABLE);
			cursor = db.rawQuery(comando, null);
		}
		// The cursor starts before the first row, so it must be moved before getString(0) can read
		// the schema text.
		cursor.moveToFirst();
		String sql=cursor.getString(0);
		cursor.close();
		return CREATE_TABLE.equalsIgnoreCase(sql);		
		
	}
	
	/**
	 * Reads a fixed-width record that starts at position inicio: 2 characters of cod_atividade, 2
	 * of cod_sub_atividade, then 30 of descricao, each trimmed. With inicio 0, "0102Venda" gives
	 * "01", "02" and "Venda". A short line gives what remains to the current field and empty
	 * strings to the fields after it.
	 */
	public static void inserirLinhaFixo(String line, int inicio){
		// Each replacement swaps one character for one character, so the column offsets below
		// still hold.
		String linha = line.replace("&", "e");
		linha = linha.replace("'", " ");

		// cv is shared by every import, so it is cleared first to keep values from an earlier line
		// out of this row.
		cv.clear();
		
		// Throws StringIndexOutOfBoundsException when inicio is larger than the cleaned line's
		// length.
		String resto=linha.substring(inicio);
		if (resto.length()>=2){
			String parte=resto.substring(0, 2).trim();
			cv.put("cod_atividade",parte);
			resto=resto.substring(2);		
		} else {
			cv.put("cod_atividade",""+resto.trim());
			resto = "";
		}

		if (resto.length()>=2){
			String parte=resto.substring(0, 2).trim();
			cv.put("cod_sub_atividade",parte);
			resto=resto.substring(2);		
		} else {
			cv.put("cod_sub_atividade",""+resto.trim());
			resto = "";
		}

		if (resto.length()>=30){
			String parte=resto.substring(0, 30).trim();
			cv.put("descricao",parte);
			resto=resto.substring(30);		
		} else {
			cv.put("descricao",""+resto.trim());
			resto = "";
		}

		db.insert(NOME, null, cv);
	}		
	
	/**
	 * Parses one record line. The last text seen is kept in conteudo and stored when the end tag
	 * of a known field arrives. Fields missing from the line default to empty strings, and any
	 * parse or insert exception is logged, which skips the row.
	 */
	public static void inserirLinhaTag(String line){
		
		String linha = line.replace("&", "e");
		linha = linha.replace("'", " ");
		
		try {
			cv.clear();
			
			xpp.setInput(new StringReader(linha));
			int eventoXML = xpp.next();
			String tagName;
			String conteudo="";
			while(XmlPullParser.END_DOCUMENT!=eventoXML){
				switch (eventoXML){
					case XmlPullParser.END_TAG : {
						tagName=xpp.getName();	

						/*
						 *  campos do registro:
						 *	cod_atividade, cod_sub_atividade, descricao   
						 */
						if (tagName.equalsIgnoreCase("cod_atividade")) cv.put("cod_atividade", conteudo);
						
						else if (tagName.equalsIgnoreCase("cod_sub_atividade")) cv.put("cod_sub_atividade", conteudo);
						
						else if (tagName.equalsIgnoreCase("descricao")) cv.put("descricao", conteudo);
						
						// outras tags mantem o texto pendente
						else break;
						// Resetting conteudo after each stored field makes an empty element such
						// as <descricao></descricao>, which has no TEXT event, store "" instead of
						// the previous field's text.
						conteudo="";
						break;
					}
					case XmlPullParser.TEXT:{
						conteudo = xpp.getText();
						conteudo = conteudo.trim();
						break;
					}					
				}
	
				eventoXML=xpp.next();
			}
			
			// Gives every inserted row non-null text in all three data columns.
			if (!cv.containsKey("cod_atividade")) cv.put("cod_atividade", "");	
			if (!cv.containsKey("cod_sub_atividade")) cv.put("cod_sub_atividade", "");	
			if (!cv.containsKey("descricao")) cv.put("descricao", "");
			
			db.insert(NOME, null, cv);
			
		} catch (Exception e) {	
			Log.e("Tabela"+NOME, ""+e.getMessage());
		}
	}

	/**
	 * Matches fields the same way as inserirLinhaTag, but stores each one under the tag name as
	 * written. A "<DESCRICAO>" element therefore puts the key "DESCRICAO", the containsKey check
	 * below still adds an empty "descricao", and both keys go to the insert.
	 */
	public static void inserirLinha(String line){
		
		String linha = line.replace("&", "e");
		linha = linha.replace("'", " ");
		
		try {
			cv.clear();
			
			xpp.setInput(new StringReader(linha));
			int eventoXML = xpp.next();
			String tagName;
			String conteudo="";
			while(XmlPullParser.END_DOCUMENT!=eventoXML){
				switch (eventoXML){
					case XmlPullParser.END_TAG : {
						tagName=xpp.getName();	

						if (tagName.equalsIgnoreCase("cod_atividade")) cv.put(tagName, conteudo);
						
						else if (tagName.equalsIgnoreCase("cod_sub_atividade")) cv.put(tagName, conteudo);
						
						else if (tagName.equalsIgnoreCase("descricao")) cv.put(tagName, conteudo);
						
						// outras tags mantem o texto pendente
						else break;
						
						conteudo="";
						break;
					}
					case XmlPullParser.TEXT:{
						conteudo = xpp.getText();
						conteudo = conteudo.trim();
						break;
					}					
				}
	
				eventoXML=xpp.next();
			}
			
			if (!cv.containsKey("cod_atividade")) cv.put("cod_atividade", "");	
			if (!cv.containsKey("cod_sub_atividade")) cv.put("cod_sub_atividade", "");	
			if (!cv.containsKey("descricao")) cv.put("descricao", "");
			
			db.insert(NOME, null, cv);
			
		} catch (Exception e) {	
			Log.e("Tabela"+NOME, ""+e.getMessage());
		}
	}
}
