/*
 * Stores, reads, imports and exports rows of the PracaPgto SQLite table through static methods
 * that all act on db, cv and xpp, which are inherited from Banco. Rows come in through
 * insert/update or through three line importers: one for fixed-width text and two for
 * tag-delimited text. Rows go out either as ContentValues lists or as text written to a FileWriter
 * in three layouts. The importers share the single cv map and the xpp parser, so each call clears
 * or resets them before use and overlapping calls would mix their fields. Queries assume the table
 * already exists, which criar or checkTable ensures.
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

public class TabelaPracaPgto extends Banco {
	/**
	 * Table name used in every SQL statement and in the export log calls.
	 */
	public static String NOME = "PracaPgto";
	/**
	 * Row element name: exportar(writer, where) writes it lowercased ("<t17>"), while exportarTag
	 * writes it unchanged ("<T17>").
	 */
	public static String TAG = "T17";
	/**
	 * Opening-tag form of NOME, e.g. "<PracaPgto>"; XML_TAG below is likewise "<T17>".
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares the DDL stored in sqlite_master with this exact text, ignoring case
	 * only, so changing spacing or columns here makes checkTable report false for tables created
	 * from the old text. cod is the only integer column; every other column is text.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " (" + "cod integer primary key autoincrement, " + "cod_cliente text, " + "des_endereco text, " + "cod_estado text, " + "cod_municipio text, " + "cod_bairro text, " + "cod_cep text, " + "des_contato text, " + "des_telefone text, " + "des_fax text " + ")";
	
	
	/**
	 * Only forwards the context to Banco; every other member of this class is static.
	 */
	public TabelaPracaPgto(Context context) {
		super(context);
	}

	/**
	 * Adds valores as a new row and returns what db.insert returns. If valores has a "cod" key,
	 * that value becomes the primary key; otherwise autoincrement assigns one.
	 */
	public static long insert(ContentValues valores) {
		return (int)db.insert(NOME, null, valores);
	}
	
	/**
	 * Finds the row by its cod. It returns 0 without touching the table when valores has no "cod".
	 * Otherwise it returns db.update's count of changed rows; cod is written back with its own
	 * value.
	 */
	public static long update(ContentValues valores) {
		String cod = valores.getAsString("cod");
		if (cod == null) {
			return 0;
		}
		return db.update(NOME, valores, "cod = ?", new String[] { cod });
	}
	
	/**
	 * The where text is appended raw after the table name, so it must carry its own keyword, e.g.
	 * "where cod_cliente = '12'" or "order by cod". An empty string lists every row. Every column
	 * is read with getString, so cod also comes back as text. No match gives an empty list, not
	 * null.
	 */
	public static ArrayList<ContentValues> listarTodos(String where) {
		int i, qtd, cc;
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		ArrayList<ContentValues> itens = null;
		ContentValues item;

		if ( !cursor.moveToFirst()) {
			cursor.close();
			return new ArrayList<ContentValues>();
		}
		
		qtd = cursor.getCount();
		cc = cursor.getColumnCount();
		itens = new ArrayList<ContentValues>();
		
		// moveToNext past the last row leaves the position equal to the count, which ends the
		// loop; e.g. with 3 rows, positions 0, 1 and 2 are read.
		while( (cursor.getPosition()) < qtd ) {
			item = new ContentValues();
			for ( i=0; i < cc; i++ ) {
				item.put(cursor.getColumnName(i), cursor.getString(i));
			}
			itens.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		return itens;
	}

	/**
	 * Same as listarTodos with an empty clause, so every row in table order.
	 */
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}
	
	/**
	 * Builds a map of all ten columns including cod. Passed to insert, it fixes the key; passed to
	 * update, cod selects the row to change.
	 */
	public static ContentValues getContentValue(int pcod, String pcod_cliente, String pdes_endereco, String pcod_estado, String pcod_municipio, String pcod_bairro, String pcod_cep, String pdes_contato, String pdes_telefone, String pdes_fax) {
		ContentValues item = new ContentValues();
		item.put("cod", pcod);
		item.put("cod_cliente", pcod_cliente);
		item.put("des_endereco", pdes_endereco);
		item.put("cod_estado", pcod_estado);
		item.put("cod_municipio", pcod_municipio);
		item.put("cod_bairro", pcod_bairro);
		item.put("cod_cep", pcod_cep);
		item.put("des_contato", pdes_contato);
		item.put("des_telefone", pdes_telefone);
		item.put("des_fax", pdes_fax);
		return item;
    }
	
	/**
	 * Looks up one row by primary key using a bound parameter and returns null when none matches.
	 * Because cod is the primary key, the loop below runs at most once.
	 */
	public static ContentValues listar(String cod) {
		int i, qtd, cc;
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { cod });
		ContentValues item = null;
	
		if ( !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		
		qtd = cursor.getCount();
		cc = cursor.getColumnCount();
		
		item = new ContentValues();
	
		while( (cursor.getPosition()) < qtd ) {
			for ( i=0; i < cc; i++ ) {
				item.put(cursor.getColumnName(i), cursor.getString(i));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return item;
	}
	
	/**
	 * Like listar, but with a raw clause. When several rows match, each row's columns overwrite
	 * the previous ones in the same map, so the result holds the last row's values. It returns
	 * null when nothing matches.
	 */
	public static ContentValues listarWhere(String where) {
		int i, qtd, cc;
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		ContentValues item = null;
	
		if ( !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		
		qtd = cursor.getCount();
		cc = cursor.getColumnCount();
		
		item = new ContentValues();
	
		while( (cursor.getPosition()) < qtd ) {
			for ( i=0; i < cc; i++ ) {
				item.put(cursor.getColumnName(i), cursor.getString(i));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return item;
	}

	/**
	 * Writes one line per row. Each row is wrapped in the lowercased TAG, and every column, cod
	 * included, becomes an element named by its lowercased column name. Values are written exactly
	 * as stored, with no escaping, and null becomes an empty element. Nothing is written when no
	 * row matches. An IOException ends the export without notice to the caller, since the method
	 * returns nothing.
	 */
	public static void exportar(FileWriter writer, String where) {
		int i, qtd, cc;
		String valor;
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			
			if ( !cursor.moveToFirst()) {
				cursor.close();
				return;
			}
	
			qtd = cursor.getCount();
			cc = cursor.getColumnCount();
			
			while( (cursor.getPosition()) < qtd ) {
				// A row comes out as, e.g., "<t17><cod>1</cod><cod_cliente>…</cod_cliente>…</t17>"
				// followed by CRLF.
				writer.write("<" + TAG.toLowerCase() + ">");
	
				for ( i=0; i < cc; i++ ) {
					writer.write("<"+cursor.getColumnName(i).toLowerCase()+">");
					
					valor = cursor.getString(i);
					if ( valor == null ) {
						valor = "";
					}
					writer.write(valor);
					
					writer.write("</"+cursor.getColumnName(i).toLowerCase()+">");
				}
				
				writer.write("</" + TAG.toLowerCase() + ">\r\n");
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IOException e) {
			
		}
	}
	
	/**
	 * Builds the whole text in memory and writes it with a single call. It uses TAG unchanged and
	 * omits cod, emitting the nine data columns in fixed order. It returns false when no row
	 * matches or the write fails, and true otherwise.
	 */
	public static boolean exportarTag(FileWriter writer, String where) {
		String resultado = "";
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			
			if ( !cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
	
			Log.e("exportar nomeTag ", TAG);
	
			int qtd = cursor.getCount();
	
			while( (cursor.getPosition()) < qtd ) {
				resultado = resultado +  "<"+TAG+">";

				// A missing column or a null value yields an empty element. Otherwise the value is
				// trimmed, apostrophes become spaces, Ç/ç become C/c, and &, > and < are escaped.
				// "&" must be escaped first, or the "&" inside "&gt;" would be escaped again.
				// Example: " A&B <x> " gives "A&amp;B &lt;x&gt;".
				resultado = resultado +  ( (cursor.getColumnIndex("cod_cliente") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_cliente"))) != null)?("<cod_cliente>" + cursor.getString(cursor.getColumnIndex("cod_cliente")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_cliente>"):("<cod_cliente></cod_cliente>")):("<cod_cliente></cod_cliente>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("des_endereco") != -1)?(((cursor.getString(cursor.getColumnIndex("des_endereco"))) != null)?("<des_endereco>" + cursor.getString(cursor.getColumnIndex("des_endereco")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_endereco>"):("<des_endereco></des_endereco>")):("<des_endereco></des_endereco>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("cod_estado") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_estado"))) != null)?("<cod_estado>" + cursor.getString(cursor.getColumnIndex("cod_estado")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_estado>"):("<cod_estado></cod_estado>")):("<cod_estado></cod_estado>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("cod_municipio") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_municipio"))) != null)?("<cod_municipio>" + cursor.getString(cursor.getColumnIndex("cod_municipio")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_municipio>"):("<cod_municipio></cod_municipio>")):("<cod_municipio></cod_municipio>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("cod_bairro") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_bairro"))) != null)?("<cod_bairro>" + cursor.getString(cursor.getColumnIndex("cod_bairro")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_bairro>"):("<cod_bairro></cod_bairro>")):("<cod_bairro></cod_bairro>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("cod_cep") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_cep"))) != null)?("<cod_cep>" + cursor.getString(cursor.getColumnIndex("cod_cep")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_cep>"):("<cod_cep></cod_cep>")):("<cod_cep></cod_cep>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("des_contato") != -1)?(((cursor.getString(cursor.getColumnIndex("des_contato"))) != null)?("<des_contato>" + cursor.getString(cursor.getColumnIndex("des_contato")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_contato>"):("<des_contato></des_contato>")):("<des_contato></des_contato>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("des_telefone") != -1)?(((cursor.getString(cursor.getColumnIndex("des_telefone"))) != null)?("<des_telefone>" + cursor.getString(cursor.getColumnIndex("des_telefone")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_telefone>"):("<des_telefone></des_telefone>")):("<des_telefone></des_telefone>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("des_fax") != -1)?(((cursor.getString(cursor.getColumnIndex("des_fax"))) != null)?("<des_fax>" + cursor.getString(cursor.getColumnIndex("des_fax")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_fax>"):("<des_fax></des_fax>")):("<des_fax></des_fax>"));
				resultado = resultado + "</"+TAG+">\r\n";
				cursor.moveToNext();
			}
			writer.write(resultado);
			cursor.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Same layout and escaping as exportarTag, but the row element name comes from nomeTag. The
	 * log line prints the table name, not nomeTag.
	 */
	public static boolean exportar(FileWriter writer, String nomeTag, String where) {
		String resultado = "";
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			
			if ( !cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
	
			Log.e("exportar nomeTag ", NOME);
	
			int qtd = cursor.getCount();
	
			while( (cursor.getPosition()) < qtd ) {
				resultado = resultado +  "<"+nomeTag+">";

				resultado = resultado +  ( (cursor.getColumnIndex("cod_cliente") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_cliente"))) != null)?("<cod_cliente>" + cursor.getString(cursor.getColumnIndex("cod_cliente")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_cliente>"):("<cod_cliente></cod_cliente>")):("<cod_cliente></cod_cliente>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("des_endereco") != -1)?(((cursor.getString(cursor.getColumnIndex("des_endereco"))) != null)?("<des_endereco>" + cursor.getString(cursor.getColumnIndex("des_endereco")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_endereco>"):("<des_endereco></des_endereco>")):("<des_endereco></des_endereco>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("cod_estado") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_estado"))) != null)?("<cod_estado>" + cursor.getString(cursor.getColumnIndex("cod_estado")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_estado>"):("<cod_estado></cod_estado>")):("<cod_estado></cod_estado>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("cod_municipio") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_municipio"))) != null)?("<cod_municipio>" + cursor.getString(cursor.getColumnIndex("cod_municipio")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_municipio>"):("<cod_municipio></cod_municipio>")):("<cod_municipio></cod_municipio>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("cod_bairro") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_bairro"))) != null)?("<cod_bairro>" + cursor.getString(cursor.getColumnIndex("cod_bairro")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_bairro>"):("<cod_bairro></cod_bairro>")):("<cod_bairro></cod_bairro>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("cod_cep") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_cep"))) != null)?("<cod_cep>" + cursor.getString(cursor.getColumnIndex("cod_cep")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_cep>"):("<cod_cep></cod_cep>")):("<cod_cep></cod_cep>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("des_contato") != -1)?(((cursor.getString(cursor.getColumnIndex("des_contato"))) != null)?("<des_contato>" + cursor.getString(cursor.getColumnIndex("des_contato")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_contato>"):("<des_contato></des_contato>")):("<des_contato></des_contato>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("des_telefone") != -1)?(((cursor.getString(cursor.getColumnIndex("des_telefone"))) != null)?("<des_telefone>" + cursor.getString(cursor.getColumnIndex("des_telefone")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_telefone>"):("<des_telefone></des_telefone>")):("<des_telefone></des_telefone>"));
				
				resultado = resultado +  ( (cursor.getColumnIndex("des_fax") != -1)?(((cursor.getString(cursor.getColumnIndex("des_fax"))) != null)?("<des_fax>" + cursor.getString(cursor.getColumnIndex("des_fax")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_fax>"):("<des_fax></des_fax>")):("<des_fax></des_fax>"));
				resultado = resultado + "</"+nomeTag+">\r\n";
				cursor.moveToNext();
			}
			writer.write(resultado);
			cursor.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	

	/**
	 * Wraps each row in "<nomeTag><PARAMETROS>" and writes the nine data columns as single-quoted,
	 * comma-separated values in column order. Apostrophes inside values have already become
	 * spaces, so they cannot close the quotes early. Example: cod_cliente "12" with all other
	 * columns null gives "'12','','','','','','','',''".
	 */
	public static boolean exportarStoredProcedure(FileWriter writer, String nomeTag, String where) {
		String resultado = "";
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			
			if ( !cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
	
			Log.e("exportarStoredProcedure", NOME);
	
			int qtd = cursor.getCount();
	
			while( (cursor.getPosition()) < qtd ) {
				resultado = resultado +  "<"+nomeTag+"><PARAMETROS>";

				// A missing column or a null value becomes '' so the list always has nine entries;
				// otherwise the same trim and escape chain as the tag exports applies.
				resultado = resultado +  ( (cursor.getColumnIndex("cod_cliente") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_cliente"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("cod_cliente")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + ",";
				resultado = resultado +  ( (cursor.getColumnIndex("des_endereco") != -1)?(((cursor.getString(cursor.getColumnIndex("des_endereco"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("des_endereco")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + ",";
				resultado = resultado +  ( (cursor.getColumnIndex("cod_estado") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_estado"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("cod_estado")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + ",";
				resultado = resultado +  ( (cursor.getColumnIndex("cod_municipio") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_municipio"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("cod_municipio")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + ",";
				resultado = resultado +  ( (cursor.getColumnIndex("cod_bairro") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_bairro"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("cod_bairro")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + ",";
				resultado = resultado +  ( (cursor.getColumnIndex("cod_cep") != -1)?(((cursor.getString(cursor.getColumnIndex("cod_cep"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("cod_cep")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + ",";
				resultado = resultado +  ( (cursor.getColumnIndex("des_contato") != -1)?(((cursor.getString(cursor.getColumnIndex("des_contato"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("des_contato")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + ",";
				resultado = resultado +  ( (cursor.getColumnIndex("des_telefone") != -1)?(((cursor.getString(cursor.getColumnIndex("des_telefone"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("des_telefone")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + ",";
				resultado = resultado +  ( (cursor.getColumnIndex("des_fax") != -1)?(((cursor.getString(cursor.getColumnIndex("des_fax"))) != null)?"'" + (cursor.getString(cursor.getColumnIndex("des_fax")).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")) + "'":"''"):"''");
				resultado = resultado + "</PARAMETROS></"+nomeTag+">\r\n";
				cursor.moveToNext();
			}
			writer.write(resultado);
			cursor.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Deletes every row but keeps the table.
	 */
	public static void limpar() {
		limpar("");
	}

	/**
	 * The where text is appended raw to DELETE FROM, so it needs its own keyword, e.g. "where
	 * cod_cliente = '12'".
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);
	}

	/**
	 * Drops the table if it exists. criar or checkTable must run before any other method here is
	 * used again.
	 */
	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * The statement has no IF NOT EXISTS, so this throws when the table already exists; checkTable
	 * creates the table only when it is missing.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);	
	}
	
	/**
	 * Reads the stored DDL from sqlite_master and creates the table first if no entry exists, then
	 * queries again. It returns true only when the stored DDL equals CREATE_TABLE ignoring case. A
	 * false result leaves the existing table as it is.
	 */
	public static boolean checkTable() {
		Cursor c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (c.getCount() == 0){
			db.execSQL(CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		} 
		c.moveToFirst();
		String tabela = c.getString(0);
		c.close();
		if(CREATE_TABLE.equalsIgnoreCase(tabela)){
			return true;
		}
		return false;
	}
	
	/**
	 * Parses one fixed-width line into the shared cv and inserts it. Before slicing, "&" becomes
	 * "e" and apostrophes become spaces. The field widths are 6, 30, 2, 4, 4, 8, 20, 8 and 8,
	 * which is 90 characters after the prefix. cod is never set, so autoincrement assigns it, and
	 * the insert result is ignored.
	 */
	public static void inserirLinhaFixo(String linha, int tamTag) {
		String linhaTratada = linha.replace("&", "e").replace("'", " ");
		String valorTag = "";
		String campoTag = "";
		cv.clear();
		// Skips the tamTag-character record prefix; a line shorter than tamTag makes substring
		// throw.
		linhaTratada = linhaTratada.substring(tamTag);
		// Each field takes a fixed-width slice; a short remainder is stored whole and not consumed
		if (linhaTratada.length() >= 6) {
			valorTag = linhaTratada.substring(0, 6);
			campoTag = "cod_cliente";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(6);
		} else {
			cv.put("cod_cliente", "" + linhaTratada.trim());
			linhaTratada = "";
		}
	
		if (linhaTratada.length() >= 30) {
			valorTag = linhaTratada.substring(0, 30);
			campoTag = "des_endereco";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(30);
		} else {
			cv.put("des_endereco", "" + linhaTratada.trim());
			linhaTratada = "";
		}
	
		if (linhaTratada.length() >= 2) {
			valorTag = linhaTratada.substring(0, 2);
			campoTag = "cod_estado";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(2);
		} else {
			cv.put("cod_estado", "" + linhaTratada.trim());
			linhaTratada = "";
		}
		if (linhaTratada.length() >= 4) {
			valorTag = linhaTratada.substring(0, 4);
			campoTag = "cod_municipio";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(4);
		} else {
			cv.put("cod_municipio", "" + linhaTratada.trim());
			linhaTratada = "";
		}
		if (linhaTratada.length() >= 4) {
			valorTag = linhaTratada.substring(0, 4);
			campoTag = "cod_bairro";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(4);
		} else {
			cv.put("cod_bairro", "" + linhaTratada.trim());
			linhaTratada = "";
		}
		if (linhaTratada.length() >= 8) {
			valorTag = linhaTratada.substring(0, 8);
			campoTag = "cod_cep";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(8);
		} else {
			cv.put("cod_cep", "" + linhaTratada.trim());
			linhaTratada = "";
		}
		if (linhaTratada.length() >= 20) {
			valorTag = linhaTratada.substring(0, 20);
			campoTag = "des_contato";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(20);
		} else {
			cv.put("des_contato", "" + linhaTratada.trim());
			linhaTratada = "";
		}
		if (linhaTratada.length() >= 8) {
			valorTag = linhaTratada.substring(0, 8);
			campoTag = "des_telefone";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(8);
		} else {
			cv.put("des_telefone", "" + linhaTratada.trim());
			linhaTratada = "";
		}
		if (linhaTratada.length() >= 8) {
			valorTag = linhaTratada.substring(0, 8);
			campoTag = "des_fax";
			cv.put(campoTag, valorTag.trim());
			linhaTratada = linhaTratada.substring(8);
		} else {
			cv.put("des_fax", "" + linhaTratada.trim());
			linhaTratada = "";
		}
		db.insert(NOME, null, cv);
	}
	
	/**
	 * Parses one tag-delimited line with the shared xpp and inserts a row. The text of the latest
	 * TEXT event is kept until an end tag whose name matches a column, case-insensitively, stores
	 * it under the lowercase column name. End tags with other names, such as a row wrapper, are
	 * ignored. Any exception, including a parse error, is logged and no row is inserted.
	 */
	public static void inserirLinhaTag(String linha) {
		String tag = "";
		String textoTag = "";
		// Turning "&" into "e" keeps entity references away from the parser, e.g. "A&B" becomes
		// "AeB"; apostrophes become spaces.
		String linhaTratada = linha.replace("&", "e").replace("'", " ");
		try{
			cv.clear();
			// Pointing the shared parser at a new reader restarts it on this line alone.
			xpp.setInput(new StringReader(linhaTratada));
			int evento = xpp.next();
			while(evento != XmlPullParser.END_DOCUMENT){
				switch(evento){
					// Whitespace between tags also produces TEXT events; trimming it to "" means
					// it does not leave stray text behind.
					case XmlPullParser.TEXT:
						textoTag = xpp.getText();
						textoTag = textoTag.trim();
						break;
					case XmlPullParser.END_TAG:
						tag = xpp.getName();
						if(tag.equalsIgnoreCase("cod_cliente")){
							// textoTag is reset after each stored field because an empty element
							// such as "<cod_cep></cod_cep>" produces no TEXT event; without the
							// reset, it would inherit the previous field's text.
							cv.put("cod_cliente", textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("des_endereco")){
							cv.put("des_endereco", textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("cod_estado")){
							cv.put("cod_estado", textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("cod_municipio")){
							cv.put("cod_municipio", textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("cod_bairro")){
							cv.put("cod_bairro", textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("cod_cep")){
							cv.put("cod_cep", textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("des_contato")){
							cv.put("des_contato", textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("des_telefone")){
							cv.put("des_telefone", textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("des_fax")){
							cv.put("des_fax", textoTag);
							textoTag = "";
						} 
				}
				evento = xpp.next();
			}
			// Fields absent from the line are stored as "" rather than left unset, so each of the
			// nine columns gets a value.
			if(!cv.containsKey("cod_cliente")){
				cv.put("cod_cliente", "");
			}
			if(!cv.containsKey("des_endereco")){
				cv.put("des_endereco", "");
			}
			if(!cv.containsKey("cod_estado")){
				cv.put("cod_estado", "");
			}
			if(!cv.containsKey("cod_municipio")){
				cv.put("cod_municipio", "");
			}
			if(!cv.containsKey("cod_bairro")){
				cv.put("cod_bairro", "");
			}
			if(!cv.containsKey("cod_cep")){
				cv.put("cod_cep", "");
			}
			if(!cv.containsKey("des_contato")){
				cv.put("des_contato", "");
			}
			if(!cv.containsKey("des_telefone")){
				cv.put("des_telefone", "");
			}
			if(!cv.containsKey("des_fax")){
				cv.put("des_fax", "");
			}
			db.insert(NOME, null, cv);
		}catch (Exception e) {
			Log.e("TabelaPracaPgto", e.getMessage());
		}
	}
	
	/**
	 * Same parsing as inserirLinhaTag, except that each value is keyed by the tag name as spelled
	 * in the input. For example, "<COD_CLIENTE>" is stored under "COD_CLIENTE", and the defaults
	 * below then check only the lowercase names.
	 */
	public static void inserirLinha(String linha) {
		String tag = "";
		String textoTag = "";
		String linhaTratada = linha.replace("&", "e").replace("'", " ");
		try{
			cv.clear();
			xpp.setInput(new StringReader(linhaTratada));
			int evento = xpp.next();
			while(evento != XmlPullParser.END_DOCUMENT){
				switch(evento){
					case XmlPullParser.TEXT:
						textoTag = xpp.getText();
						textoTag = textoTag.trim();
						break;
					case XmlPullParser.END_TAG:
						tag = xpp.getName();
						if(tag.equalsIgnoreCase("cod_cliente")){
							// The key is xpp.getName(), not a fixed lowercase string, so the key's
							// case follows the input.
							cv.put(tag, textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("des_endereco")){
							cv.put(tag, textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("cod_estado")){
							cv.put(tag, textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("cod_municipio")){
							cv.put(tag, textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("cod_bairro")){
							cv.put(tag, textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("cod_cep")){
							cv.put(tag, textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("des_contato")){
							cv.put(tag, textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("des_telefone")){
							cv.put(tag, textoTag);
							textoTag = "";
						} else if(tag.equalsIgnoreCase("des_fax")){
							cv.put(tag, textoTag);
							textoTag = "";
						} 
				}
				evento = xpp.next();
			}
			// containsKey matches the exact key, so a field that arrived under an uppercase tag
			// also receives an empty lowercase entry here.
			if(!cv.containsKey("cod_cliente")){
				cv.put("cod_cliente", "");
			}
			if(!cv.containsKey("des_endereco")){
				cv.put("des_endereco", "");
			}
			if(!cv.containsKey("cod_estado")){
				cv.put("cod_estado", "");
			}
			if(!cv.containsKey("cod_municipio")){
				cv.put("cod_municipio", "");
			}
			if(!cv.containsKey("cod_bairro")){
				cv.put("cod_bairro", "");
			}
			if(!cv.containsKey("cod_cep")){
				cv.put("cod_cep", "");
			}
			if(!cv.containsKey("des_contato")){
				cv.put("des_contato", "");
			}
			if(!cv.containsKey("des_telefone")){
				cv.put("des_telefone", "");
			}
			if(!cv.containsKey("des_fax")){
				cv.put("des_fax", "");
			}
			db.insert(NOME, null, cv);
		}catch (Exception e) {
			Log.e("TabelaPracaPgto", e.getMessage());
		}
	}
}
