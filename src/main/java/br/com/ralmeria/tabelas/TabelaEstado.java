/*
 * Keeps the local Estado table: rows with a code, a description and a lower and upper CEP bound,
 * behind an autoincrement key. Static methods run on the db handle, cv and xpp inherited from
 * Banco. Rows come in from fixed-width text lines or small XML fragments and go out as lists of
 * ContentValues or as XML lines written to a FileWriter. checkTable creates the table if it is
 * missing and reports whether its stored schema still matches CREATE_TABLE.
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

public class TabelaEstado extends Banco{

	public static String NOME = "Estado";
	/**
	 * Element name that exportarTag wraps around each exported row.
	 */
	public static String TAG = "T15";
	
	public static String XML_NOME = "<"+NOME+">";
	public static String XML_TAG = "<"+TAG+">";

	public static String DELETE_ROWS = "DELETE FROM "+NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS "+NOME;
	/**
	 * checkTable compares this exact text, ignoring case, with the SQL that SQLite keeps for the
	 * table, so any edit here makes an older table report a mismatch.
	 */
	public static String CREATE_TABLE = "create table "+NOME+" (cod integer primary key autoincrement, cod_estado text, des_estado text, cep_inferior integer, cep_superior integer )";

	public TabelaEstado(Context contexto) {
		super(contexto);
	}
	
	/**
	 * The row key is generated unless the ContentValues carries "cod", as the map from
	 * getContentValue does.
	 */
	public static long insert(ContentValues contentValues) {
		long retorno = db.insert(NOME, null, contentValues);
		return (int)retorno;
	}
	
	/**
	 * The row is chosen by the "cod" entry of the same ContentValues, so it must be present; the
	 * result is the count of rows changed.
	 */
	public static long update(ContentValues contentValues) {
		long retorno = db.update(NOME, contentValues, "cod=?", new String[] { contentValues.getAsString("cod") });
		return (int)retorno;
	}

	/**
	 * tipo is appended raw after the table name, so it must be a full clause, such as "where
	 * cod_estado = 'SP'" or "order by des_estado"; "" selects every row.
	 */
	public static ArrayList<ContentValues> listarTodos(String tipo){ 
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + tipo, null);
		if(!cursor.moveToFirst()){
			cursor.close();
			return new ArrayList<ContentValues>();
		}
		int numRows = cursor.getCount();
		int numCols = cursor.getColumnCount(); 
		ArrayList<ContentValues> retorno = new ArrayList<ContentValues>(); 
		// Each column is read with getString, so integer columns such as cep_inferior come back as
		// text in the maps.
		while (cursor.getPosition() < numRows) {
			ContentValues contentValues = new ContentValues();
			for(int i=0;i<numCols;i++){
				contentValues.put(cursor.getColumnName(i), cursor.getString(i));
			}
			retorno.add(contentValues);
			cursor.moveToNext();
		}
		cursor.close();
		return retorno;
	}

	/**
	 * Returns an empty list, never null, when the table has no rows.
	 */
	public static ArrayList<ContentValues> listarTodos(){ 
		return listarTodos("");
	}
	
	public static ContentValues getContentValue(int cod, String cod_estado, String des_estado, int cep_inferior, int cep_superior) {
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_estado", cod_estado);
		cv.put("des_estado", des_estado);
		cv.put("cep_inferior", cep_inferior);
		cv.put("cep_superior", cep_superior);
		return cv;
	}

	/**
	 * cod is bound as a parameter, so it needs no quoting; null is returned when no row has that
	 * key.
	 */
	public static ContentValues listar(String cod){ 
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { cod });
		if(!cursor.moveToFirst()){
			cursor.close();
			return null;
		}
		int numRows = cursor.getCount();
		int numCols = cursor.getColumnCount(); 
		ContentValues retorno = new ContentValues(); 
		while (cursor.getPosition() < numRows) {
			for(int i=0;i<numCols;i++){
				retorno.put(cursor.getColumnName(i), cursor.getString(i));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return retorno;
	}

	/**
	 * Unlike listarTodos, every matching row is written into the same map, so each column ends up
	 * holding its value from the last row; null means nothing matched.
	 */
	public static ContentValues listarWhere(String where){ 
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " "+where, null);
		if(!cursor.moveToFirst()){
			cursor.close();
			return null;
		}
		int numRows = cursor.getCount();
		int numCols = cursor.getColumnCount(); 
		ContentValues retorno = new ContentValues(); 
		while (cursor.getPosition() < numRows) {
			for(int i=0;i<numCols;i++){
				retorno.put(cursor.getColumnName(i), cursor.getString(i));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return retorno;
	}
	
	/**
	 * Writes each row as one "<t15>" line with lower-cased column names as elements, values
	 * written as stored, with no escaping, and null as empty. Write errors are caught without any
	 * signal to the caller.
	 */
	public static void exportar(FileWriter arquivo, String where){ 
		try{
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if(!cursor.moveToFirst()){
				cursor.close();
				return;
			}
			int numRows = cursor.getCount();
			int numCols = cursor.getColumnCount(); 
			while (cursor.getPosition() < numRows) {
				arquivo.write("<t15>");
				for(int i=0;i<numCols;i++){
					arquivo.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
					String aux = "";
					aux = cursor.getString(i);
					if (aux == null) {
						aux = "";
					}
					arquivo.write(aux); 
					arquivo.write("</" + cursor.getColumnName(i).toLowerCase() + ">");
				}
				arquivo.write("</t15>\r\n");
				cursor.moveToNext();
			}
			cursor.close();
		}catch (IOException io) {
		}		
	}
	
	/**
	 * Builds the whole output in memory and writes it with one call, so nothing reaches the file
	 * when no row matches; false means no rows or a write error.
	 */
	public static boolean exportarTag(FileWriter arquivo, String where){ 
		try{
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if(!cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			Log.e("exportar nomeTag ", TAG);
			int numRows = cursor.getCount();
			String linha1 = "";
			String aux = "";
			while (cursor.getPosition() < numRows) {
				linha1 = linha1 + "<" + TAG + ">";
				if (cursor.getColumnIndex("cod_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_estado"));
					if (aux == null) {
						linha1 = linha1 + "<cod_estado>" + "</cod_estado>";
					} else {
						// "&" is escaped before "<" and ">" so the ampersands of "&lt;" and "&gt;"
						// are not escaped again; for example " A&B<" becomes "A&amp;B&lt;".
						// Apostrophes turn into spaces, and Ç/ç into C/c.
						aux = aux.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						linha1 = linha1 + "<cod_estado>" + aux + "</cod_estado>";
					}
				} else {
					linha1 = linha1 + "<cod_estado>" + "</cod_estado>";
				}
				if (cursor.getColumnIndex("des_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_estado"));
					if (aux == null) {
						linha1 = linha1 + "<des_estado>" + "</des_estado>";
					} else {
						aux = aux.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						linha1 = linha1 + "<des_estado>" + aux + "</des_estado>";
					}
				} else {
					linha1 = linha1 + "<des_estado>" + "</des_estado>";
				}
				// The CEP columns are numeric, so a null, empty or absent value is written as 0
				// and not as an empty element.
				if (cursor.getColumnIndex("cep_inferior") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cep_inferior"));
					if (aux == null) {
						linha1 = linha1 + "<cep_inferior>" + 0 + "</cep_inferior>";
					} else if (aux.equals("")) {
						linha1 = linha1 + "<cep_inferior>" + 0 + "</cep_inferior>";
					} else {
						linha1 = linha1 + "<cep_inferior>" + aux + "</cep_inferior>";
					}
				} else {
					linha1 = linha1 + "<cep_inferior>" + 0 + "</cep_inferior>";
				}
				if (cursor.getColumnIndex("cep_superior") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cep_superior"));
					if (aux == null) {
						linha1 = linha1 + "<cep_superior>" + 0 + "</cep_superior>";
					} else if (aux.equals("")) {
						linha1 = linha1 + "<cep_superior>" + 0 + "</cep_superior>";
					} else {
						linha1 = linha1 + "<cep_superior>" + aux + "</cep_superior>";
					}
				} else {
					linha1 = linha1 + "<cep_superior>" + 0 + "</cep_superior>";
				}
				linha1 = linha1 + "</" + TAG + ">\r\n";
				cursor.moveToNext();
			}
			arquivo.write(linha1);
			cursor.close();
		}catch (IOException io) {
			return false;
		}		
		return true;
	}
	
	/**
	 * Same row layout as exportarTag, but each row's element name comes from the caller.
	 */
	public static boolean exportar(FileWriter arquivo, String nomeTag, String where){ 
		try{
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if(!cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			Log.e("exportar nomeTag ", NOME);
			int numRows = cursor.getCount();
			String linha1 = "";
			String aux = "";
			while (cursor.getPosition() < numRows) {
				linha1 = linha1 + "<" + nomeTag + ">";
				if (cursor.getColumnIndex("cod_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_estado"));
					if (aux == null) {
						linha1 = linha1 + "<cod_estado>" + "</cod_estado>";
					} else {
						aux = aux.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						linha1 = linha1 + "<cod_estado>" + aux + "</cod_estado>";
					}
				} else {
					linha1 = linha1 + "<cod_estado>" + "</cod_estado>";
				}
				if (cursor.getColumnIndex("des_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_estado"));
					if (aux == null) {
						linha1 = linha1 + "<des_estado>" + "</des_estado>";
					} else {
						aux = aux.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						linha1 = linha1 + "<des_estado>" + aux + "</des_estado>";
					}
				} else {
					linha1 = linha1 + "<des_estado>" + "</des_estado>";
				}
				if (cursor.getColumnIndex("cep_inferior") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cep_inferior"));
					if (aux == null) {
						linha1 = linha1 + "<cep_inferior>" + 0 + "</cep_inferior>";
					} else if (aux.equals("")) {
						linha1 = linha1 + "<cep_inferior>" + 0 + "</cep_inferior>";
					} else {
						linha1 = linha1 + "<cep_inferior>" + aux + "</cep_inferior>";
					}
				} else {
					linha1 = linha1 + "<cep_inferior>" + 0 + "</cep_inferior>";
				}
				if (cursor.getColumnIndex("cep_superior") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cep_superior"));
					if (aux == null) {
						linha1 = linha1 + "<cep_superior>" + 0 + "</cep_superior>";
					} else if (aux.equals("")) {
						linha1 = linha1 + "<cep_superior>" + 0 + "</cep_superior>";
					} else {
						linha1 = linha1 + "<cep_superior>" + aux + "</cep_superior>";
					}
				} else {
					linha1 = linha1 + "<cep_superior>" + 0 + "</cep_superior>";
				}
				linha1 = linha1 + "</" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}
			arquivo.write(linha1);
			cursor.close();
		}catch (IOException io) {
			return false;
		}		
		return true;
	}
	
	/**
	 * Writes each row as one comma-separated argument list, for example "<X><PARAMETROS>'SP','Sao
	 * Paulo',100,199</PARAMETROS></X>". Text values are quoted and CEP values are bare numbers.
	 */
	public static boolean exportarStoredProcedure(FileWriter arquivo, String nomeTag, String where){ 
		try{
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if(!cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			Log.e("exportarStoredProcedure", NOME);
			int numRows = cursor.getCount();
			String linha1 = "";
			String aux = "";
			while (cursor.getPosition() < numRows) {
				linha1 = linha1 + "<" + nomeTag + ">" + "<PARAMETROS>";
				if (cursor.getColumnIndex("cod_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_estado"));
					if (aux == null) {
						linha1 = linha1 + "''";
					} else {
						// Turning apostrophes into spaces keeps the single quotes that wrap the
						// value balanced.
						aux = aux.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						linha1 = linha1 + "'" + aux + "'";
					}
				} else {
					linha1 = linha1 + "''";
				}
				linha1 = linha1 + ",";
				if (cursor.getColumnIndex("des_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_estado"));
					if (aux == null) {
						linha1 = linha1 + "''";
					} else {
						aux = aux.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						linha1 = linha1 + "'" + aux + "'";
					}
				} else {
					linha1 = linha1 + "''";
				}
				linha1 = linha1 + ",";
				if (cursor.getColumnIndex("cep_inferior") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cep_inferior"));
					if (aux == null) {
						linha1 = linha1 + "0";
					} else if (aux.equals("")) {
						linha1 = linha1 + "0";
					} else {
						linha1 = linha1 + aux;
					}
				} else {
					linha1 = linha1 + "0";
				}
				linha1 = linha1 + ",";
				if (cursor.getColumnIndex("cep_superior") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cep_superior"));
					if (aux == null) {
						linha1 = linha1 + "0";
					} else if (aux.equals("")) {
						linha1 = linha1 + "0";
					} else {
						linha1 = linha1 + aux;
					}
				} else {
					linha1 = linha1 + "0";
				}
				linha1 = linha1 + "</PARAMETROS></" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}
			arquivo.write(linha1);
			cursor.close();
		}catch (IOException io) {
			return false;
		}		
		return true;
	}
	
	public static void limpar() {
		limpar("");
	}
	
	/**
	 * where is appended raw, so it must start with "where"; with "" every row is deleted, but the
	 * table stays.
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
	 * SQLite keeps the CREATE statement text in sqlite_master. When no entry exists the table is
	 * created and the lookup runs again, so the cursor always has a row before getString(0).
	 */
	public static boolean checkTable() {
		Cursor resultado = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (resultado.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			resultado = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		resultado.moveToFirst();
		String sql = resultado.getString(0);
		resultado.close();
		// false means the table exists but was created with different SQL, such as an older column
		// list.
		return CREATE_TABLE.equalsIgnoreCase(sql);
	}

	/**
	 * Reads one fixed-width record starting at inicio: 2 chars cod_estado, 30 des_estado, 8
	 * cep_inferior, 8 cep_superior, each trimmed. With inicio 0 the fields start at 0, 2, 32 and
	 * 40, so a full record is 48 chars. inicio past the end of the line makes substring throw.
	 */
	public static void inserirLinhaFixo(String linha, int inicio) {
		// "&" becomes "e" and "'" becomes a space before any field is cut, so the cuts are taken
		// from the cleaned text.
		String aux1 = linha.replace("&", "e").replace("'", " ");
		// cv is shared with the other insert methods and is cleared so keys from an earlier row do
		// not carry over.
		cv.clear();
		int inicio_loc = inicio;
		int tamanho = 0;
		String aux2 = aux1.substring(inicio_loc);
		// TAG: cod_estado--------------------------------------------
		tamanho = 2;
		if (aux2.length() >= tamanho) {
			aux2 = aux2.substring(0, tamanho).trim();
			cv.put("cod_estado", aux2);
			// Fields are always cut from aux1 at the running offset, since aux2 was overwritten
			// with the trimmed field.
			aux2 = aux1.substring(inicio_loc + tamanho);
			inicio_loc = inicio_loc + tamanho;
		} else {
			cv.put("cod_estado", "" + aux2.trim());
		}
		// TAG: des_estado--------------------------------------------
		tamanho = 30;
		if (aux2.length() >= tamanho) {
			aux2 = aux2.substring(0, tamanho).trim();
			cv.put("des_estado", aux2);
			aux2 = aux1.substring(inicio_loc + tamanho);
			inicio_loc = inicio_loc + tamanho;
		} else {
			cv.put("des_estado", "" + aux2.trim());
		}
		// TAG: cep_inferior--------------------------------------------
		tamanho = 8;
		if (aux2.length() >= tamanho) {
			aux2 = aux2.substring(0, tamanho).trim();
			// A blank CEP field is stored as "0"; the short-tail branch below stores the trimmed
			// remainder as it is, even if empty.
			if (aux2.length() == 0) {
				aux2 = "0";
			}
			cv.put("cep_inferior", aux2);
			aux2 = aux1.substring(inicio_loc + tamanho);
			inicio_loc = inicio_loc + tamanho;
		} else {
			// When fewer than 8 chars remain, the remainder is stored and the offset is not
			// advanced.
			cv.put("cep_inferior", "" + aux2.trim());
		}
		// TAG: cep_superior--------------------------------------------
		tamanho = 8;
		if (aux2.length() >= tamanho) {
			aux2 = aux2.substring(0, tamanho).trim();
			if (aux2.length() == 0) {
				aux2 = "0";
			}
			cv.put("cep_superior", aux2);
			aux2 = aux1.substring(inicio_loc + tamanho);
			inicio_loc = inicio_loc + tamanho;
		} else {
			cv.put("cep_superior", "" + aux2.trim());
		}
		// The insert runs for every line, whether or not it filled each field from a full-width
		// slice.
		db.insert(NOME, null, cv);
	}

	/**
	 * Parses one XML row fragment. Each TEXT event saves its trimmed text, and the end tag of a
	 * known field stores that text and clears it. Tags without text store "", since the text is
	 * cleared after each known field.
	 */
	public static void inserirLinhaTag(String linha) {
		String aux1 = linha.replace("&", "e").replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(aux1));
			int eventType = xpp.next();
			String nome = "";
			String texto = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG:
					nome = xpp.getName();
					if (nome.equalsIgnoreCase("cod_estado")) {
						cv.put("cod_estado", texto);
					} else if (nome.equalsIgnoreCase("des_estado")) {
						cv.put("des_estado", texto);
					} else if (nome.equalsIgnoreCase("cep_inferior")) {
						// Empty CEP text is stored as "0"; inserirLinha leaves it empty.
						if (texto.length() == 0) {
							texto = "0";
						}
						cv.put("cep_inferior", texto);
					} else if (nome.equalsIgnoreCase("cep_superior")) {
						if (texto.length() == 0) {
							texto = "0";
						}
						cv.put("cep_superior", texto);
					} else {
						// unknown tags keep the pending text
						break;
					}
					texto = "";
					break;
				case XmlPullParser.TEXT:
					texto = xpp.getText().trim();
					break;
				}
				eventType = xpp.next();
			}
			// Fields missing from the fragment get "" or 0, so every column has a value before the
			// insert.
			if (cv.containsKey("cod_estado") == false) {
				cv.put("cod_estado", "");
			}
			if (cv.containsKey("des_estado") == false) {
				cv.put("des_estado", "");
			}
			if (cv.containsKey("cep_inferior") == false) {
				cv.put("cep_inferior", 0);
			}
			if (cv.containsKey("cep_superior") == false) {
				cv.put("cep_superior", 0);
			}
			db.insert(NOME, null, cv);
		} catch (Exception ex) {
			Log.e("TabelaEstado", ex.getMessage());
		}
	}
	
	/**
	 * Same parsing as inserirLinhaTag, but a CEP element with no text is stored as an empty
	 * string, not "0"; only fields absent from the fragment default to 0.
	 */
	public static void inserirLinha(String linha) {
		String aux1 = linha.replace("&", "e").replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(aux1));
			int eventType = xpp.next();
			String nome = "";
			String texto = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG:
					nome = xpp.getName();
					if (nome.equalsIgnoreCase("cod_estado")) {
						// The key is the tag name as it appears in the fragment, and the match
						// ignores case.
						cv.put(nome, texto);
					} else if (nome.equalsIgnoreCase("des_estado")) {
						cv.put(nome, texto);
					} else if (nome.equalsIgnoreCase("cep_inferior")) {
						cv.put(nome, texto);
					} else if (nome.equalsIgnoreCase("cep_superior")) {
						cv.put(nome, texto);
					} else {
						// unknown tags keep the pending text
						break;
					}
					texto = "";
					break;
				case XmlPullParser.TEXT:
					texto = xpp.getText().trim();
					break;
				}
				eventType = xpp.next();
			}
			if (cv.containsKey("cod_estado") == false) {
				cv.put("cod_estado", "");
			}
			if (cv.containsKey("des_estado") == false) {
				cv.put("des_estado", "");
			}
			if (cv.containsKey("cep_inferior") == false) {
				cv.put("cep_inferior", 0);
			}
			if (cv.containsKey("cep_superior") == false) {
				cv.put("cep_superior", 0);
			}
			// Runs only when parsing finished without an exception, because the catch below skips
			// it.
			db.insert(NOME, null, cv);
		} catch (Exception ex) {
			Log.e(TabelaEstado.class.getSimpleName(), ex.getMessage());
		}
	}
}
