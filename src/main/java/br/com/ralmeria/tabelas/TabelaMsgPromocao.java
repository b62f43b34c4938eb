/*
 * Keeps the MsgPromocao SQLite table, whose rows hold an autoincrement cod plus data_validade,
 * des_mensagem and flg_lida text. Every method is static and works through the inherited db. Rows
 * come in through insert, fixed-width lines (inserirLinhaFixo) or XML-like lines (inserirLinhaTag,
 * inserirLinha). Rows go out as ContentValues lists or as XML-like text written to a FileWriter.
 * checkTable creates the table when it is absent. The three line-import methods reuse the
 * inherited cv and xpp, so one call must finish before the next starts or their rows would mix.
 */
package br.com.ralmeria.tabelas;

import android.annotation.SuppressLint;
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

public class TabelaMsgPromocao extends Banco {

	/**
	 * Table name, used in every query and as the tag in the exportar overload that takes no tag
	 * name.
	 */
	public static String NOME   = "MsgPromocao";
	/**
	 * Element name that exportarTag wraps around each row.
	 */
	public static String TAG    = "T64";
	/**
	 * Opening-tag forms of NOME and TAG, built once when the class loads.
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG  = "<" + TAG + ">";
	
	public static String DELETE_ROWS  = "DELETE FROM MsgPromocao";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS MsgPromocao";

	/**
	 * checkTable compares this exact text, ignoring case, with the schema SQLite stored, so
	 * editing it makes checkTable report a mismatch on existing databases.
	 */
	public static String CREATE_TABLE =
		"create table MsgPromocao (" +
			"cod integer primary key autoincrement, " +
			"data_validade text, " +
			"des_mensagem text, " +
			"flg_lida text )";
	
	public TabelaMsgPromocao(Context context) {
		super(context);
	}
	
	public static long insert(ContentValues cv) {
		// The insert result passes through an int cast before being returned as long.
		return (int) db.insert(NOME, null, cv);
	}

	public static long update(ContentValues cv) {
		// cv must contain cod, because it selects the row and is also written back as one of the
		// updated columns.
		return db.update(NOME, cv, "cod=" + cv.getAsString("cod"), null);
	}
	
	@SuppressLint("DefaultLocale")
	public static ArrayList<ContentValues> listarTodos(String where) {

		// where is appended verbatim after the table name, so it must be a full clause or empty;
		// e.g. "where flg_lida = 'S'" gives SELECT * from MsgPromocao where flg_lida = 'S'.
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);

		// Conectando os nomes das colunas à lista que será renderizada
		if (cur.moveToFirst()) {
			int total = cur.getCount();
			int colunas = cur.getColumnCount();
			ContentValues cv;
			ArrayList<ContentValues> lista = new ArrayList<ContentValues>();

			// Each row becomes its own ContentValues mapping column name to string value, so
			// numeric cod comes back as text.
			while (cur.getPosition() < total) {

				cv = new ContentValues();

				for (int i = 0; i < colunas; i++) {
					cv.put(cur.getColumnName(i), cur.getString(i));
				}
				lista.add(cv);
				cur.moveToNext();
			}

			cur.close();
			return lista;
		}else{
			cur.close();
			// No rows yields an empty list rather than null.
			return new ArrayList<ContentValues>();
		}	
	}
	
	@SuppressLint("DefaultLocale")
	public static ArrayList<ContentValues> listarTodos() {
			return listarTodos("");
	}

	public static ContentValues getContentValue(
			int cod,String data_validade,String des_mensagem,String flg_lida) {
		ContentValues cv = new ContentValues();

		cv.put("cod", cod);
		cv.put("data_validade", data_validade);
		cv.put("des_mensagem", des_mensagem);
		cv.put("flg_lida", flg_lida);

		return cv;
	}
	
	@SuppressLint("DefaultLocale")
	public static ContentValues listar(String cod) {

		// cod is the primary key, so at most one row matches and the loop fills a single
		// ContentValues; null means no such row.
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " where cod = " + cod, null);

		// Conectando os nomes das colunas à lista que será renderizada
		if (cur.moveToFirst()) {
			int total = cur.getCount();
			int colunas = cur.getColumnCount();
			ContentValues cv = new ContentValues();

			while (cur.getPosition() < total) {
				for (int i = 0; i < colunas; i++) {
					cv.put(cur.getColumnName(i), cur.getString(i));
				}
				cur.moveToNext();
			}

			cur.close();
			return cv;
		}else{
			cur.close();
			return null;
		}	
	}
	
	@SuppressLint("DefaultLocale")
	public static ContentValues listarWhere(String where) {

		// Every matching row is written into the same ContentValues, so with several rows each
		// column ends with the last row's value.
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);

		// Conectando os nomes das colunas à lista que será renderizada
		if (cur.moveToFirst()) {
			int total = cur.getCount();
			int colunas = cur.getColumnCount();
			ContentValues cv = new ContentValues();

			while (cur.getPosition() < total) {
				for (int i = 0; i < colunas; i++) {
					cv.put(cur.getColumnName(i), cur.getString(i));
				}

				cur.moveToNext();
			}

			cur.close();
			return cv;
		}else{
			cur.close();
			return null;
		}	
	}
	public static void exportar(FileWriter arquivo_saida, String where) {
		
		try {	
		
			// Generic export: every column, names lowercased, values written unescaped, null as
			// empty, one <t64> line written per row as soon as it is built.
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
	
			// Conectando os nomes das colunas à lista que será renderizada
			if (cur.moveToFirst()) {
		
				int total = cur.getCount();
				int colunas = cur.getColumnCount();
				String texto = "";	
				
		
				while (cur.getPosition() < total) {
					texto = "<t64>";
		
					for (int i = 0; i < colunas; i++) {
						texto += 
							"<" +
								( cur.getColumnName(i).toLowerCase() ) +
							">" +
								( cur.getString(i) == null ? "" : cur.getString(i)
							) +
							"</" +
								( cur.getColumnName(i).toLowerCase() ) +
							">";
					}
					
					texto += "</t64>\r\n";
					arquivo_saida.write(texto);
					cur.moveToNext();
				}
					
				cur.close();
				
			}else{
				
				cur.close();
				
			}
		
		} catch (IOException e) {	}
		
	}
	
	public static boolean exportarTag(FileWriter arquivo_saida, String where) {
		
		try {	
			
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
	
			// Conectando os nomes das colunas à lista que será renderizada
			if (cur.moveToFirst()) {
				
				Log.e("exportar nomeTag ",TAG);
		
				int total = cur.getCount();
				String texto = "";	
				
				
		
				// Unlike exportar without a tag, all rows are accumulated in texto and written in
				// a single write after the loop, and only the three data columns are emitted,
				// never cod.
				while (cur.getPosition() < total) {
					texto += "<" + TAG + ">";
						int indice = cur.getColumnIndex("data_validade");

					// A column missing from the result or a null value both become an empty
					// element, so each row always has the same three children.
					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("data_validade") );
						if (valor != null){
							// The value is trimmed, then apostrophes become spaces and & is
							// escaped before < and >, so &lt; is not double-escaped; e.g. "A<B &
							// C'" becomes "A&lt;B &amp; C ".
							texto +=  "<data_validade>" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"</data_validade>"; 
						} else {
							texto +=  "<data_validade></data_validade>"; 
						}
					} else {
						texto +=  "<data_validade></data_validade>"; 
					}
					
					indice = cur.getColumnIndex("des_mensagem");

					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("des_mensagem") );
						if (valor != null){
							texto +=  "<des_mensagem>" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"</des_mensagem>"; 
						} else {
							texto +=  "<des_mensagem></des_mensagem>"; 
						}
					} else {
						texto +=  "<des_mensagem></des_mensagem>"; 
					}
					
					indice = cur.getColumnIndex("flg_lida");

					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("flg_lida") );
						if (valor != null){
							texto +=  "<flg_lida>" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"</flg_lida>"; 
						} else {
							texto +=  "<flg_lida></flg_lida>"; 
						}
					} else {
						texto +=  "<flg_lida></flg_lida>"; 
					}
				
					
						texto += "</" + TAG + ">\r\n";
						
					cur.moveToNext();
				}
				arquivo_saida.write(texto);
				cur.close();
				
			}else{
			
				cur.close();
				// False means the query found no rows; true means rows were written.
				return false;
			
			}
		} catch (IOException e) {	return false; }
		
		return true;
	}
	
	/**
	 * Same output as exportarTag except that the caller chooses the element name wrapped around
	 * each row.
	 */
	public static boolean exportar(FileWriter arquivo_saida, String nomeTag,String where) {
		
		try {	
		
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
	
			// Conectando os nomes das colunas à lista que será renderizada
			if (cur.moveToFirst()) {
				
				Log.e("exportar nomeTag ",NOME);
			
				int total = cur.getCount();
				String texto = "";	
				
				
		
				while (cur.getPosition() < total) {
					texto += "<" + nomeTag + ">";
						int indice = cur.getColumnIndex("data_validade");

					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("data_validade") );
						if (valor != null){
							texto +=  "<data_validade>" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"</data_validade>"; 
						} else {
							texto +=  "<data_validade></data_validade>"; 
						}
					} else {
						texto +=  "<data_validade></data_validade>"; 
					}
					
					indice = cur.getColumnIndex("des_mensagem");

					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("des_mensagem") );
						if (valor != null){
							texto +=  "<des_mensagem>" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"</des_mensagem>"; 
						} else {
							texto +=  "<des_mensagem></des_mensagem>"; 
						}
					} else {
						texto +=  "<des_mensagem></des_mensagem>"; 
					}
					
					indice = cur.getColumnIndex("flg_lida");

					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("flg_lida") );
						if (valor != null){
							texto +=  "<flg_lida>" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"</flg_lida>"; 
						} else {
							texto +=  "<flg_lida></flg_lida>"; 
						}
					} else {
						texto +=  "<flg_lida></flg_lida>"; 
					}
				 	
						texto += "</" + nomeTag + ">\r\n";
							
					cur.moveToNext();
				}
				arquivo_saida.write(texto);
				cur.close();
				
			}else{
			
				cur.close();
				return false;
			
			}
		
		} catch (IOException e) {	return false; }
		
		return true;
	}
	
	public static boolean exportarStoredProcedure(FileWriter arquivo_saida, String nomeProcedure,String where) {
		
		try {	
		
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
	
			// Conectando os nomes das colunas à lista que será renderizada
			if (cur.moveToFirst()) {
				
				Log.e("exportarStoredProcedure",NOME);
			
				int total = cur.getCount();
				String texto = "";	
				
				
		
				while (cur.getPosition() < total) {
					// Each row becomes the procedure element with a quoted, comma-separated
					// argument list; e.g. values d, Oi, N give
					// <P><PARAMETROS>'d','Oi','N'</PARAMETROS></P>.
					texto += "<" + nomeProcedure + "><PARAMETROS>";
						int indice = cur.getColumnIndex("data_validade");

					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("data_validade") );
						if (valor != null){
							// Replacing apostrophes with spaces keeps a value from closing its
							// surrounding quotes early.
							texto +=  "'" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"'"; 
						} else {
							texto +=  "''"; 
						}
					} else {
						texto +=  "''"; 
					}
					texto += ",";
					indice = cur.getColumnIndex("des_mensagem");

					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("des_mensagem") );
						if (valor != null){
							texto +=  "'" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"'"; 
						} else {
							texto +=  "''"; 
						}
					} else {
						texto +=  "''"; 
					}
					texto += ",";
					indice = cur.getColumnIndex("flg_lida");

					if (indice != -1){
						String valor = cur.getString( cur.getColumnIndex("flg_lida") );
						if (valor != null){
							texto +=  "'" + 
							(valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + 
							"'"; 
						} else {
							texto +=  "''"; 
						}
					} else {
						texto +=  "''"; 
					}
				 	
						texto += "</PARAMETROS></" + nomeProcedure + ">\r\n";
							
					cur.moveToNext();
				}
				arquivo_saida.write(texto);
				cur.close();
				
			}else{
			
				cur.close();
				return false;
			
			}
		
		} catch (IOException e) {	return false; }
		
		return true;
	}

	public static void limpar() {
		limpar("");
	}

	/**
	 * condicao follows DELETE FROM verbatim, so it must be a where clause; the empty string from
	 * limpar() deletes all rows.
	 */
	public static void limpar(String condicao) {
		db.execSQL(DELETE_ROWS + " " + condicao);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}
	
	/**
	 * Plain CREATE TABLE, so SQLite rejects it if the table already exists; checkTable checks
	 * first.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}
	
	@SuppressLint("Recycle")
	public static boolean checkTable(){
		// sqlite_master keeps the CREATE statement of each table, which is what the comparison
		// below reads.
		Cursor cur = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		// A missing table is created and queried again so a row always exists before moveToFirst.
		if (cur.getCount() == 0){
			db.execSQL(CREATE_TABLE);
			cur = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		
		cur.moveToFirst();
		String local = cur.getString(0);
		cur.close();
		return CREATE_TABLE.equalsIgnoreCase(local);
	}
	public static void inserirLinhaFixo(String linha, int qtdRecursao) {

		// The first qtdRecursao characters are dropped, then fields are cut by fixed widths: 10
		// for data_validade, 60 for des_mensagem, 0 for flg_lida.
		linha = linha.replace("&", "e").replace("'", " ");
		String tmp, chave;
		cv.clear();
		
		int tam=qtdRecursao;
		linha=linha.substring(tam);
		tam=0;
		tmp=linha;

		//data_validade

		if (tmp.length() >= 10){
			chave=tmp.substring(tam, tam + 10).trim();
			cv.put("data_validade", chave);
			tam=0;
			linha=linha.substring(10);
			tmp=linha;
		} else {
			cv.put("data_validade", ""+tmp.trim());
			linha = "";
		}

		//des_mensagem

		if (tmp.length() >= 60){
			chave=tmp.substring(tam, tam + 60).trim();
			cv.put("des_mensagem", chave);
			tam=0;
			linha=linha.substring(60);
			tmp=linha;
		} else {
			cv.put("des_mensagem", ""+tmp.trim());
			linha = "";
		}

		//flg_lida

		if (tmp.length() >= 0){
			chave=tmp.substring(tam, tam + 0).trim();
			cv.put("flg_lida", chave);
			tam=0;
			linha=linha.substring(0);
			tmp=linha;
		} else {
			cv.put("flg_lida", ""+tmp.trim());
			linha = "";
		}

		db.insert(NOME, null, cv);

	}

	
	public static void inserirLinhaTag(String linha) {

		// Ampersands become "e" and apostrophes spaces before parsing, since a bare & would make
		// the XML parser fail.
		linha = linha.replace("&", "e").replace("'", " ");
		int eventType;
		String tagName = "";
		String texto = "";
		try{
			// cv is cleared so values from the previous line are not carried into this row.
			cv.clear();
			xpp.setInput( new StringReader ( linha ) );
			eventType = xpp.next();
			boolean entrar = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				entrar = false;
				if(eventType == XmlPullParser.START_TAG) { 
					 
				} else if(eventType == XmlPullParser.END_TAG) { 
					tagName = xpp.getName();
					entrar = true;
				} else if(eventType == XmlPullParser.TEXT) { 
					texto = xpp.getText().trim(); 
				}
				
				if(entrar){
					if (tagName.equalsIgnoreCase("data_validade")) {
			 			cv.put("data_validade", texto);
			 			// Resetting texto keeps an empty element such as <flg_lida></flg_lida>
			 			// from taking the previous field's value.
			 			texto = "";
					} else if (tagName.equalsIgnoreCase("des_mensagem")) {
			 			cv.put("des_mensagem", texto);
			 			texto = "";
					} else if (tagName.equalsIgnoreCase("flg_lida")) {
			 			cv.put("flg_lida", texto);
			 			texto = "";
					}
				}
				eventType = xpp.next();
			}
			
			// Columns whose elements never appeared are stored as empty strings, e.g. a line with
			// only data_validade and flg_lida still gets des_mensagem "".
			if(!cv.containsKey("data_validade")) 
				cv.put("data_validade", "");
			if(!cv.containsKey("des_mensagem")) 
				cv.put("des_mensagem", "");
			if(!cv.containsKey("flg_lida")) 
				cv.put("flg_lida", "");

			db.insert(NOME, null, cv);
		}catch(Exception e){
			Log.e(TabelaMsgPromocao.class.getSimpleName(),e.getMessage());	
		}
	}
	
	
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e").replace("'", " ");
		int eventType;
		String tagName = "";
		String texto = "";
		try{
			cv.clear();
			xpp.setInput( new StringReader ( linha ) );
			eventType = xpp.next();
			boolean entrar = false;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				entrar = false;
				if(eventType == XmlPullParser.START_TAG) { 
					 
				} else if(eventType == XmlPullParser.END_TAG) { 
					tagName = xpp.getName();
					entrar = true;
				} else if(eventType == XmlPullParser.TEXT) { 
					texto = xpp.getText().trim(); 
				}
				
				if(entrar){
					if (tagName.equalsIgnoreCase("data_validade")) {
			 			// The key is the tag name as spelled in the input, while the checks below
			 			// look only for the lowercase names.
			 			cv.put(tagName, texto);
			 			texto = "";
					} else if (tagName.equalsIgnoreCase("des_mensagem")) {
			 			cv.put(tagName, texto);
			 			texto = "";
					} else if (tagName.equalsIgnoreCase("flg_lida")) {
			 			cv.put(tagName, texto);
			 			texto = "";
					}
				}
				eventType = xpp.next();
			}
			
			if(!cv.containsKey("data_validade")) 
				cv.put("data_validade", "");
			if(!cv.containsKey("des_mensagem")) 
				cv.put("des_mensagem", "");
			if(!cv.containsKey("flg_lida")) 
				cv.put("flg_lida", "");

			db.insert(NOME, null, cv);
		}catch(Exception e){
			Log.e(TabelaMsgPromocao.class.getSimpleName(),e.getMessage());	
		}
	}
	
}
