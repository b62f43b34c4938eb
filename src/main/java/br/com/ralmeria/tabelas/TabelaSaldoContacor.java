/*
 * Keeps account balance snapshots in a SQLite table and moves them in and out as text. Every
 * method is static and works through the db, cv and xpp static fields inherited from Banco. Query
 * and export methods run a SELECT with a caller-supplied clause and turn the cursor into
 * ContentValues or into tagged text on a FileWriter. The import methods fill the shared cv from a
 * fixed-width line or an XML fragment, then insert it. The table must exist (criar or checkTable)
 * before any other call, and because cv is shared, imports must not run at the same time.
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

public class TabelaSaldoContacor extends Banco {
	/**
	 * Table name used in every statement. The SQL and XML strings below are built from it once, at
	 * class load, so reassigning this non-final field later does not change them.
	 */
	public static String NOME = "SaldoContacor";
	/**
	 * Wraps each row written by exportarTag; the two-argument exportar writes a lowercase wrapper
	 * of its own instead.
	 */
	public static String TAG = "T25";

	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";

	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text, ignoring case, against the schema stored in
	 * sqlite_master. Changing spacing or column order makes it report false for tables created by
	 * earlier code.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " (" + "cod integer primary key autoincrement, "
												+ "vlr_saldo text, "
												+ "data text, "
												+ "horario text " + ")";
	  	
	public TabelaSaldoContacor( Context contexto ) {
		super( contexto );
	}  

	////////////////////////////////////////////////////////////////////////
	// Vv tabela xml <<CONCENTRADOR>> Vv
	////////////////////////////////////////////////////////////////////////

	public static long insert( ContentValues campos) {
		// Returns the new rowid, or -1 when SQLite rejects the row.
		return (int) db.insert(NOME, null, campos);
    } 
	
	/**
	 * The WHERE comes from campos' own cod, so cod is also written back onto itself. If cod is
	 * absent the clause becomes "cod=null", which matches nothing, and the method returns 0 rows
	 * affected.
	 */
	public static long update( ContentValues campos ) {
		return db.update(NOME,
						  campos,
						  "cod=" + campos.getAsString("cod"),
						  null );
	}

	/**
	 * The clause is appended verbatim after the table name, so it must carry its own WHERE or
	 * ORDER BY keyword. Every column is read as a string, so cod 5 comes back as "5". No match
	 * yields an empty list, never null.
	 */
	public static ArrayList<ContentValues> listarTodos( String clausula ) {
		Cursor cursor =
			db.rawQuery("SELECT * from " + NOME + " " + clausula, null);
		if (!cursor.moveToFirst()){ cursor.close(); return new ArrayList<ContentValues>(); }
		
		int registros = cursor.getCount();
		int campos = cursor.getColumnCount();
		ArrayList<ContentValues> C = new ArrayList<ContentValues>();
			// moveToNext past the last row sets the position equal to the count, which ends the
			// loop.
			while( cursor.getPosition() < registros ) {
				// A new map per row keeps the list entries independent.
				ContentValues contentvalues = new ContentValues();;
					for( int j=0; j < campos; j++ ) {
						contentvalues.put(
								cursor.getColumnName(j),
								cursor.getString(j) );
					}
				C.add( contentvalues );
				cursor.moveToNext();
			}
		cursor.close();
		return C;
	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}
	
	/**
	 * Includes cod, so passing the result to insert forces that key, and passing it to update
	 * targets that row.
	 */
	static public ContentValues getContentValue(
				int cod,
				String vlr_saldo,
				String data,
				String horario) {
		ContentValues contentvalues = new ContentValues();
				contentvalues.put( "cod", cod );
				contentvalues.put( "vlr_saldo", vlr_saldo );
				contentvalues.put( "data", data );
				contentvalues.put( "horario", horario );
		return contentvalues; 
	}


	/**
	 * nomeChave is concatenated as a SQL literal. Since cod is the primary key, at most one row
	 * matches, and null means no match.
	 */
	public static ContentValues listar( String nomeChave ) {
		Cursor cursor =
			db.rawQuery(
					"SELECT * from " + NOME + " where cod = " + nomeChave, null );
			if( !cursor.moveToFirst() ) { cursor.close(); return null; }
			
			int registros = cursor.getCount();
			int campos = cursor.getColumnCount();
			ContentValues contentvalues = new ContentValues();
				while( cursor.getPosition() < registros ) {
					for( int j=0; j < campos; j++ ) {
						contentvalues.put(
								cursor.getColumnName(j),
								cursor.getString(j) );
					}
					cursor.moveToNext();
				}
			cursor.close();
			return contentvalues;
	}


	/**
	 * All matching rows write into the same map, so with several matches each row overwrites the
	 * previous one. For example, two matching rows return only the second row's values.
	 */
	public static ContentValues listarWhere( String clausula ) {
		Cursor cursor =
			db.rawQuery(
					"SELECT * from " + NOME + " " + clausula, null );
			if( !cursor.moveToFirst() ) { cursor.close(); return null; }
			
			int registros = cursor.getCount();
			int campos = cursor.getColumnCount();
			ContentValues contentvalues = new ContentValues();
				while( cursor.getPosition() < registros ) {
					for( int j=0; j < campos; j++ ) {
						contentvalues.put(
								cursor.getColumnName(j),
								cursor.getString(j) );
					}
					cursor.moveToNext();
				}
			cursor.close();
			return contentvalues;
	}

	/**
	 * Writes each row directly, including cod, with one element per column named after the
	 * lowercase column name. Values are written unescaped, and null becomes empty. For example,
	 * cod 1 gives "<t25><cod>1</cod>...</t25>\r\n". Write errors are swallowed silently.
	 */
	public static void exportar( FileWriter writer, String cnd ) {
		try {
			Cursor cursor =
				db.rawQuery("SELECT * from " + NOME + " " + cnd, null );
			  if( !cursor.moveToFirst() ) { cursor.close(); return; }
			  
			  int records = cursor.getCount();
			  int fields = cursor.getColumnCount();
			  while( cursor.getPosition() < records ) {
					writer.write( "<t25>" );
					for( int j=0; j < fields; j++ ) {
						writer.write( "<" + cursor.getColumnName(j).toLowerCase() + ">" );
									String field = cursor.getString(j);
									field = (field == null) ? "" : field;
						writer.write(
								field );
						writer.write( "</" + cursor.getColumnName(j).toLowerCase() + ">" );
					}
					writer.write( "</t25>\r\n" );
					cursor.moveToNext();
				}
				cursor.close();
			
		} catch (IOException e) {
		}
	}

	/**
	 * Returns false when no row matches or writing fails, and true otherwise. The whole output is
	 * built in memory and written once. Unlike the two-argument exportar, it omits cod and escapes
	 * each value.
	 */
	static public boolean exportarTag( FileWriter writer, String clausula ) {
		try {
			Cursor cursor =
				db.rawQuery(
						"SELECT * from " + NOME + " " + clausula, null);
				if(!cursor.moveToFirst()){ cursor.close(); return false; }

				String nomeTag = TAG;
				
				Log.e( "exportar nomeTag ", nomeTag );

				
				int records = cursor.getCount();
				String content = "";
				while( cursor.getPosition() < records ) {
					
						content += "<" + nomeTag + ">";
						
						String field;
						
						// A column index of -1 means the column is absent, which produces an empty
						// element rather than an exception.
						field = 
						   ( cursor.getColumnIndex( "vlr_saldo" ) == -1 ) 
				  		  ?  "" 
				  		  : cursor.getString( cursor.getColumnIndex( "vlr_saldo" ));
						
				  		if (field == null )
				  			field = "";
						
				  		// & is escaped before > and <, so the & in &gt; is not escaped again.
				  		// Apostrophes become spaces, and the two char-code replacements map to
				  		// plain C and c. For example, " A&B<1> " becomes "A&amp;B&lt;1&gt;".
				  		content += "<vlr_saldo>"
				  					+ field
				  					.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;")
				  					+ "</vlr_saldo>";  
				  					
						field = 
						   ( cursor.getColumnIndex( "data" ) == -1 ) 
				  		  ?  "" 
				  		  : cursor.getString( cursor.getColumnIndex( "data" ));
						
				  		if (field == null )
				  			field = "";
						
				  		content += "<data>"
				  					+ field
				  					.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;")
				  					+ "</data>";  
				  					
						field = 
						   ( cursor.getColumnIndex( "horario" ) == -1 ) 
				  		  ?  "" 
				  		  : cursor.getString( cursor.getColumnIndex( "horario" ));
						
				  		if (field == null )
				  			field = "";
						
				  		content += "<horario>"
				  					+ field
				  					.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;")
				  					+ "</horario>";  
				  					
						content += "</" + nomeTag + ">\r\n";
						cursor.moveToNext();
					}

					writer.write(content);
					cursor.close();
				
			} catch ( IOException e ) { return false; }
		return true;
	}

	/**
	 * Same output as exportarTag except for the caller's wrapper name. A null value already yields
	 * an empty element here, just as the "" fallback does there.
	 */
	static public boolean exportar( FileWriter writer, String tag, String clausula ) {
		try {
			Cursor cursor =
				db.rawQuery(
						"SELECT * from " + NOME + " " + clausula, null);
				if(!cursor.moveToFirst()){ cursor.close(); return false; }

				String nomeTag = tag;
				
				// Logs the table name, not the tag.
				Log.e( "exportar nomeTag ", NOME );

				
				int records = cursor.getCount();
				String content = "";
				while( cursor.getPosition() < records ) {
					
						content += "<" + nomeTag + ">";
						
						String field;
						
				  		String campo_vlr_saldo = "";
				  		
						field = 
						   ( cursor.getColumnIndex( "vlr_saldo" ) == -1 ) 
				  		  ?  "" 
				  		  : cursor.getString( cursor.getColumnIndex( "vlr_saldo" ));
						
				  		if( field != null ) {
				  			field = field.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;"); 
				  			campo_vlr_saldo = "<vlr_saldo>" + field + "</vlr_saldo>";
				  		} else
				  			campo_vlr_saldo = "<vlr_saldo></vlr_saldo>";
						
				  		content += campo_vlr_saldo;
				  		
				  		String campo_data = "";
				  		
						field = 
						   ( cursor.getColumnIndex( "data" ) == -1 ) 
				  		  ?  "" 
				  		  : cursor.getString( cursor.getColumnIndex( "data" ));
						
				  		if( field != null ) {
				  			field = field.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;"); 
				  			campo_data = "<data>" + field + "</data>";
				  		} else
				  			campo_data = "<data></data>";
						
				  		content += campo_data;
				  		
				  		String campo_horario = "";
				  		
						field = 
						   ( cursor.getColumnIndex( "horario" ) == -1 ) 
				  		  ?  "" 
				  		  : cursor.getString( cursor.getColumnIndex( "horario" ));
						
				  		if( field != null ) {
				  			field = field.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;"); 
				  			campo_horario = "<horario>" + field + "</horario>";
				  		} else
				  			campo_horario = "<horario></horario>";
						
				  		content += campo_horario;
				  		
						content += "</" + nomeTag + ">\r\n";
						cursor.moveToNext();
					}

					writer.write(content);
					cursor.close();
				
			} catch ( IOException e ) { return false; }
		return true;
	}

	/**
	 * Emits each row as its three values in fixed order, each in single quotes and separated by
	 * commas. A null or missing column becomes ''. For example, vlr_saldo "10", data null and
	 * horario "8" produce "<sp><PARAMETROS>'10','','8'</PARAMETROS></sp>".
	 */
	public static boolean exportarStoredProcedure( FileWriter writer, String nomeStoredProcedure, String clausula ) {
		try {
			Cursor cursor =
				db.rawQuery(
						"SELECT * from " + NOME + " " + clausula, null);
				if(!cursor.moveToFirst()){ cursor.close(); return false; }

				String nomeTag = nomeStoredProcedure;
				
				Log.e( "exportarStoredProcedure", NOME );

				int records = cursor.getCount();
				String content = "";
				while( cursor.getPosition() < records ) {
					
						content += "<" + nomeTag + ">";
						content += "<PARAMETROS>";
						
						String field;
						
				  		String campo_vlr_saldo = "";
				  		
						field = 
						   ( cursor.getColumnIndex( "vlr_saldo" ) == -1 ) 
								  		  ?  null 
								  		  : cursor.getString( cursor.getColumnIndex( "vlr_saldo" ));
						
				  		if( field != null ) {
				  			// Turning inner apostrophes into spaces keeps the surrounding quotes
				  			// balanced.
				  			field = "'" + field.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;") + "'";
				  			campo_vlr_saldo = field;
				  		} else
				  			campo_vlr_saldo = "''";
						
				  		content += campo_vlr_saldo;
				  		content += ",";
				  		
				  		String campo_data = "";
				  		
						field = 
						   ( cursor.getColumnIndex( "data" ) == -1 ) 
								  		  ?  null 
								  		  : cursor.getString( cursor.getColumnIndex( "data" ));
						
				  		if( field != null ) {
				  			field = "'" + field.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;") + "'";
				  			campo_data = field;
				  		} else
				  			campo_data = "''";
						
				  		content += campo_data;
				  		content += ",";
				  		
				  		String campo_horario = "";
				  		
						field = 
						   ( cursor.getColumnIndex( "horario" ) == -1 ) 
								  		  ?  null 
								  		  : cursor.getString( cursor.getColumnIndex( "horario" ));
						
				  		if( field != null ) {
				  			field = "'" + field.trim()
				  					.replace("'", " ")
				  					.replace("&", "&amp;")
				  					.replace((char) 199, 'C')
				  					.replace((char) 231, 'c')
				  					.replace(">", "&gt;")
				  					.replace("<", "&lt;") + "'";
				  			campo_horario = field;
				  		} else
				  			campo_horario = "''";
						
				  		content += campo_horario;
				  		
						content += "</PARAMETROS>";
						content += "</" + nomeTag + ">\r\n";
						cursor.moveToNext();
					}

					writer.write(content);
					cursor.close();
				
			} catch ( IOException e ) {
				return false;
			}
		return true;
	}

		////////////////////////////////////////////////////////////////////////
	// Vv padrão banco de dados Vv
	////////////////////////////////////////////////////////////////////////

	
	public static void limpar() {
		// An empty condition deletes every row.
		limpar("");
	}
	
	/**
	 * cnd follows "DELETE FROM SaldoContacor" directly, so it must start with WHERE. Because the
	 * key is AUTOINCREMENT, deleting rows does not reset SQLite's sequence, and new cod values
	 * keep counting up.
	 */
	public static void limpar(String cnd) {
		db.execSQL(DELETE_ROWS + " " + cnd);		
	}

	public static void apagar() {
		// After this, every other method fails until criar or checkTable recreates the table.
		db.execSQL(DELETE_TABLE);		
	}
	
	public static void criar() {
		// There is no IF NOT EXISTS, so this throws if the table already exists.
		db.execSQL( CREATE_TABLE );
	}
	
	/**
	 * Creates the table when sqlite_master has no entry for it, then reports whether the stored
	 * definition matches CREATE_TABLE. A false result means the table exists with another schema,
	 * which is left untouched.
	 */
	public static boolean checkTable(){
		boolean duelo = false;
			Cursor cursor =
				db.rawQuery(
						"select sql from sqlite_master " + "where name = '" + NOME + "'", null);
				if( cursor.getCount() == 0) {
					db.execSQL( CREATE_TABLE );
					cursor =
						db.rawQuery("select sql from sqlite_master " + "where name = '" + NOME + "'", null);
				}
				cursor.moveToFirst();
					String sql = cursor.getString(0);
				cursor.close();
					duelo = CREATE_TABLE.equalsIgnoreCase(sql);

				return duelo;
	}
	
	////////////////////////////////////////////////////////////////////////

	static public void inserirLinhaFixo( String linha, int inicio ) {
		
		// Each replacement swaps one character for one character, so the fixed column positions
		// below still line up.
		linha = linha
				.replace("&", "e")
				.replace("'", " ");
		
		// Clears the shared map so values from the previous import do not leak into this row.
		cv.clear();
			// Drops the first inicio characters. An inicio greater than the length throws
			// StringIndexOutOfBoundsException.
			linha = linha.substring( inicio );
			
  			// Widths are 10, 8 and 10. A short tail goes into the current field and later fields
  			// get "". For example, a remaining "AAAAAAAAAABBBBB" gives vlr_saldo "AAAAAAAAAA",
  			// data "BBBBB" and horario "".
  			if( linha.length() >= 10) {
				String field = linha.substring( 0, 10 ).trim();
  				cv.put( "vlr_saldo", field );
  			linha = linha.substring( 10 );
  			} else {
  				cv.put( "vlr_saldo", linha.trim() );
  				linha = "";
  			}
			
  			if( linha.length() >= 8) {
				String field = linha.substring( 0, 8 ).trim();
  				cv.put( "data", field );
  			linha = linha.substring( 8 );
  			} else {
  				cv.put( "data", linha.trim() );
  				linha = "";
  			}
			
  			if( linha.length() >= 10) {
				String field = linha.substring( 0, 10 ).trim();
  				cv.put( "horario", field );
  			linha = linha.substring( 10 );
  			} else {
  				cv.put( "horario", linha.trim() );
  				linha = "";
  			}
			
			// cod is never set, so SQLite assigns the next key.
			db.insert( NOME, null, cv );
	}

	static public void inserirLinhaTag( String xml ) {
		
		// The replacement runs before parsing, so an escaped "&amp;" from the exporters arrives as
		// "eamp;" and does not become "&" again.
		xml = xml
				.replace("&","e")
				.replace("'"," ");

		try {
			cv.clear();
			xpp.setInput(new StringReader(xml));
				int evento = xpp.next();
				String value = "";
				
				while (evento != XmlPullParser.END_DOCUMENT){
					switch (evento){

						// Only the most recent trimmed text is kept. An empty element such as
						// <data></data> therefore stores whatever text preceded it since the last
						// reset, usually trimmed whitespace, i.e. "".
						case XmlPullParser.TEXT:
							value = xpp.getText().trim();
							break;
							
						case XmlPullParser.END_TAG:
							String nome = xpp.getName();
							
				        	// Tag names match regardless of case. A repeated tag overwrites the
				        	// earlier value.
				        	if( nome.equalsIgnoreCase( "vlr_saldo" ))
				        		cv.put( "vlr_saldo", value );
				        	else
				        	if( nome.equalsIgnoreCase( "data" ))
				        		cv.put( "data", value );
				        	else
				        	if( nome.equalsIgnoreCase( "horario" ))
				        		cv.put( "horario", value );
				        	else
				        		// unknown tags keep the last text value
				        		break;
							
							value = "";
							break;
					}
					evento = xpp.next();
				}

				// Any field the fragment lacks is stored as "" rather than left null.
				if( !( cv.containsKey( "vlr_saldo" )))	cv.put( "vlr_saldo", "" );
				if( !( cv.containsKey( "data" )))	cv.put( "data", "" );
				if( !( cv.containsKey( "horario" )))	cv.put( "horario", "" );
						
					db.insert( NOME, null, cv );
		} catch (Exception e) {
			// Any parse or insert exception is only logged, and no row is added.
			Log.e( TabelaSaldoContacor.class.getSimpleName(), e.getMessage() );
        }
		
	}

    static public void inserirLinha( String xml ) {
		
		xml = xml
				.replace("&","e")
				.replace("'"," ");

		try {
			cv.clear();
			xpp.setInput(new StringReader(xml));
				int evento = xpp.next();
				String value = "";
				
				while (evento != XmlPullParser.END_DOCUMENT){
					switch (evento){

						case XmlPullParser.TEXT:
							value = xpp.getText().trim();
							break;
							
						case XmlPullParser.END_TAG:
							String nome = xpp.getName();
							
						// The key uses the tag spelling as written. A tag in another case, such as
						// VLR_SALDO, is stored under that spelling, and the fallback below then
						// also adds the lowercase key.
						if( nome.equalsIgnoreCase( "vlr_saldo" ))
							cv.put( nome, value );
							else
				        	if( nome.equalsIgnoreCase( "data" ))
							cv.put( nome, value );
							else
				        	if( nome.equalsIgnoreCase( "horario" ))
							cv.put( nome, value );
							else
							// unknown tags keep the last text value
							break;
							
							value = "";
							break;
					}
					evento = xpp.next();
				}

				if( !( cv.containsKey( "vlr_saldo" )))	cv.put( "vlr_saldo", "" );
				if( !( cv.containsKey( "data" )))	cv.put( "data", "" );
				if( !( cv.containsKey( "horario" )))	cv.put( "horario", "" );
					db.insert( NOME, null, cv );

		} catch (Exception e) {
			Log.e( TabelaSaldoContacor.class.getSimpleName(), e.getMessage() );
        }
		
	}

    ////////////////////////////////////////////////////////////////////////
	// Ʌᴧ tabela xml <<CONCENTRADOR>> ᴧᴧ
	////////////////////////////////////////////////////////////////////////
}
