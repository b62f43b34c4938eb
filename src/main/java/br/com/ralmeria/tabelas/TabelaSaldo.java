/*
 * Stores customer balance rows in a local SQLite table and moves them between that table and text
 * formats. Rows come in as fixed-width lines or small XML fragments, parsed into the shared cv
 * values and inserted or upserted. They go out as XML elements or as quoted, comma-separated
 * parameter lists written to a FileWriter. Every method is static and works through the db handle,
 * cv and xpp reached through Banco, so the database must already be open before any call.
 * checkTable and onUpdateTable create the table or add the rel_entrega column when needed, and
 * should run before the import and export methods.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Static access layer for the Saldo table. Data values are all stored as text, keyed by an
 * autoincrement cod that the import methods never set.
 */
public class TabelaSaldo extends Banco{
	
	/**
	 * Table name used in every SQL string built here, including the sqlite_master lookups.
	 */
	public static String NOME = "Saldo";
	/**
	 * Short code "T91"; exportarTag writes the same text as its row element name.
	 */
	public static String TAG  = "T91";

    /**
     * Adds rel_entrega to a Saldo table that lacks it. SQLite only allows ADD COLUMN with NOT NULL
     * when a non-null default is given, so the default '' also fills the column for existing rows.
     */
    private static final String ALTER_TABLE = "ALTER TABLE Saldo ADD COLUMN rel_entrega text NOT NULL REFERENCES ult_pct(rel_entrega) DEFAULT ''";

	/**
	 * Opening-tag forms of the two names: "<Saldo>" and "<T91>".
	 */
	public static String XML_NOME = "<"+NOME+">";
	public static String XML_TAG  = "<"+TAG+">";
	
	/**
	 * A where clause can be appended after a space, as limpar(String) does.
	 */
	public static String DELETE_ROWS 	= "DELETE FROM "+NOME;
	/**
	 * IF EXISTS keeps apagar from failing when the table is absent.
	 */
	public static String DELETE_TABLE 	= "DROP TABLE IF EXISTS "+NOME;

	/**
	 * Reference definition of the table. checkTable compares the definition SQLite stores for
	 * Saldo against this exact text, ignoring case, so any edit here changes that check's result
	 * for existing databases.
	 */
	public static String CREATE_TABLE = "create table "+NOME+" (cod integer primary key autoincrement, "
	+"cod_cliente text, "
	+"vlr_saldo text, "
	+"irr_leves text, "
	+"irr_pesadas text, "
	+"des_marca text, "
	+"aberto text, "
	+"atraso text, "
	+"ult_pct text, "
	+"rel_entrega text )";

	/**
	 * Only forwards the Context to Banco. The static methods below do not need an instance, but
	 * they rely on db already being open.
	 */
	public TabelaSaldo(Context app) {
		super(app);
	}

	/**
	 * Returns the new rowid from SQLiteDatabase.insert, or -1 if the insert fails. The value
	 * passes through an int cast before widening back to long.
	 */
	public static long insert(ContentValues contentvalues)
	{
		return (int)db.insert(NOME, null, contentvalues);
	}
	
	/**
	 * Matches the row by the "cod" entry in the same ContentValues, so cv must carry cod; cod is
	 * also among the values set, so it is written back unchanged. Returns the number of rows
	 * changed, which is 0 when cod is absent or unknown.
	 */
	public static long update(ContentValues contentvalues)
	{
		return (long) db.update(NOME, contentvalues, "cod=?", new String[]{contentvalues.getAsString("cod")});
	}
	
	/**
	 * where is appended verbatim, so it must bring its own keyword, e.g. "where cod_cliente =
	 * '123'" or "order by cod". Every column of every matching row is read with getString and
	 * keyed by column name.
	 */
	public static ArrayList<ContentValues> listarTodos(String where)
	{
		String sql = null;
		
		sql = "SELECT * from " + NOME +" "+where;
				
		Cursor cursor 		= db.rawQuery(sql, null);
		
		// An empty result returns an empty list, never null, and the cursor is closed on this path
		// as well.
		if (!cursor.moveToFirst()){
			cursor.close();
			return new ArrayList<ContentValues>();
		}
		
		int nclunaQtd		= cursor.getCount();
		int nFixColunas 	= cursor.getColumnCount();
		
		ArrayList<ContentValues> listaCont = new ArrayList<ContentValues>();		
		
		// moveToNext past the last row leaves the position equal to the count, which ends the
		// loop. With 3 rows, the positions visited are 0, 1 and 2.
		while (cursor.getPosition() < nclunaQtd)
		{
			ContentValues cv = new ContentValues();
			for (int i = 0; i < nFixColunas; i++) 
				cv.put(cursor.getColumnName(i), cursor.getString(i));
			
				listaCont.add(cv);			
				cursor.moveToNext();
		}		
	    cursor.close();
		return listaCont; 
	}
	
	/**
	 * Empty suffix: runs "SELECT * from Saldo " and returns all rows.
	 */
	public static ArrayList<ContentValues> listarTodos()
	{
		return listarTodos("");
	}

	/**
	 * Builds a full row, including cod, in the shape update expects. If it is passed to insert
	 * instead, the explicit cod becomes the primary key rather than an autoincrement value.
	 */
	public static ContentValues getContentValue(int cod,String cod_cliente, String vlr_saldo, String irr_leves,String irr_pesadas,String des_marca,String aberto,String atraso,String ult_pct, String rel_entrega) {
		ContentValues cv = new ContentValues();
		cv.put("cod",cod);
		cv.put("cod_cliente",cod_cliente);
		cv.put("vlr_saldo",vlr_saldo);
		cv.put("irr_leves",irr_leves);
		cv.put("irr_pesadas",irr_pesadas);
		cv.put("des_marca",des_marca);
		cv.put("aberto",aberto);
		cv.put("atraso",atraso);
		cv.put("ult_pct",ult_pct);
		cv.put("rel_entrega",rel_entrega);
		return cv;
	}
	
	/**
	 * Looks up one row by primary key through a bound argument and returns null when nothing
	 * matches. Because cod is the primary key, at most one row matches.
	 */
	public static ContentValues listar(String cod)
	{
		String sql = null;
		
		sql = "SELECT * from " + NOME + " where cod = ?";
				
		Cursor cursor 		= db.rawQuery(sql, new String[]{cod});		
		if (!cursor.moveToFirst()){
			cursor.close();
			return null;
		}
		int nclunaQtd		= cursor.getCount();
		int nFixColunas 	= cursor.getColumnCount();
		ContentValues cv 	= new ContentValues();
		// The same cv receives every row. If the query ever returned several rows, each later row
		// would overwrite the earlier values and the last one would remain.
		while (cursor.getPosition() < nclunaQtd)
		{
			for (int i = 0; i < nFixColunas; i++) 
				cv.put(cursor.getColumnName(i), cursor.getString(i));
				cursor.moveToNext();
		}		
	    cursor.close();
		return cv; 
	}	
	
	/**
	 * Like listar, but takes a raw where suffix. When several rows match, the single cv returned
	 * holds the values of the last row read.
	 */
	public static ContentValues listarWhere(String where)
	{
		String sql = null;
		
		sql = "SELECT * from " + NOME + " " + where;
				
		Cursor cursor 		= db.rawQuery(sql, null);		
		if (!cursor.moveToFirst()){
			cursor.close();
			return null;
		}
		int nclunaQtd		= cursor.getCount();
		int nFixColunas 	= cursor.getColumnCount();
		ContentValues cv 	= new ContentValues();
		while (cursor.getPosition() < nclunaQtd)
		{
			for (int i = 0; i < nFixColunas; i++) 
				cv.put(cursor.getColumnName(i), cursor.getString(i));
				cursor.moveToNext();
		}		
	    cursor.close();
		return cv; 
	}		
	
	/**
	 * Writes each row as "<t91>" with one element per column, cod included. Element names are the
	 * lowercased column names. Values are written as they are, with null written as empty text.
	 * Output goes straight to the writer row by row. An IOException ends the method silently, and
	 * the caller cannot tell a partial write from a complete one.
	 */
	public static void exportar(final FileWriter out, String where)
	{
		Cursor cursor;
		String sql;
		try{
			
			sql = "SELECT * from " + NOME +" " + where;
					
			cursor = db.rawQuery(sql, null);
			
			if (!cursor.moveToFirst()){
				cursor.close();
				return;
			}
			
			
			int nclunaQtd		= cursor.getCount();
			int nFixColunas 	= cursor.getColumnCount();
			
			while (cursor.getPosition() < nclunaQtd)
			{
				out.write("<t91>");
				for (int i = 0; i < nFixColunas; i++) {
					
					out.write("<"+cursor.getColumnName(i).toLowerCase()+">");
					String t = cursor.getString(i);
					if (t==null) t = "";
					out.write(t);
					out.write("</"+cursor.getColumnName(i).toLowerCase()+">");
				}
				// CRLF ends every row element, so each record sits on its own line in the file.
				out.write("</t91>\r\n");
				cursor.moveToNext();
			}
		    cursor.close();
		}catch(IOException e) {
			return;
		}		
	}
	
	/**
	 * Exports the nine data columns, not cod, as "<T91>" elements. All rows are built into one
	 * string first and written in a single write call. Returns false when no row matches or the
	 * write fails, and true otherwise.
	 */
	public static boolean exportarTag(final FileWriter out, String where)
	{
		try {
		
			Cursor cursor;
			String sql;
				
			
			sql = "SELECT * from " + NOME +" " + where;
					
			
			cursor = db.rawQuery(sql, null);
			
			if (!cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			Log.e("exportar nomeTag ", "T91");		
			
			int nclunaQtd		= cursor.getCount();
			String dados = "";
			while (cursor.getPosition() < nclunaQtd)
			{
				dados = dados.concat("<T91>");	
				// getColumnIndex returns -1 when the column is missing from the result. Missing
				// columns and null values both produce an empty element, so every record always
				// has all nine elements.
				if(cursor.getColumnIndex("cod_cliente") == -1)
					dados = dados.concat("<cod_cliente>"+""+"</cod_cliente>");
				else{
					String cod_cliente =  cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if(cod_cliente == null)
						dados = dados.concat("<cod_cliente>"+""+"</cod_cliente>");
					else{
						// The order of replacements matters: & is escaped before &gt; and &lt; are
						// added, so those entities are not escaped a second time. Example: "
						// A&B<C'D " becomes "A&amp;B&lt;C D". Single quotes become spaces, and Ç
						// or ç lose the cedilla.
						dados = dados.concat("<cod_cliente>"+cod_cliente.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</cod_cliente>");
					}
				}	
				if(cursor.getColumnIndex("vlr_saldo") == -1)
					dados = dados.concat("<vlr_saldo>"+""+"</vlr_saldo>");
				else{
					String vlr_saldo =  cursor.getString(cursor.getColumnIndex("vlr_saldo"));
					if(vlr_saldo == null)
						dados = dados.concat("<vlr_saldo>"+""+"</vlr_saldo>");
					else{
						dados = dados.concat("<vlr_saldo>"+vlr_saldo.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</vlr_saldo>");
					}
				}	
				if(cursor.getColumnIndex("irr_leves") == -1)
					dados = dados.concat("<irr_leves>"+""+"</irr_leves>");
				else{
					String irr_leves =  cursor.getString(cursor.getColumnIndex("irr_leves"));
					if(irr_leves == null)
						dados = dados.concat("<irr_leves>"+""+"</irr_leves>");
					else{
						dados = dados.concat("<irr_leves>"+irr_leves.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</irr_leves>");
					}
				}	
				if(cursor.getColumnIndex("irr_pesadas") == -1)
					dados = dados.concat("<irr_pesadas>"+""+"</irr_pesadas>");
				else{
					String irr_pesadas =  cursor.getString(cursor.getColumnIndex("irr_pesadas"));
					if(irr_pesadas == null)
						dados = dados.concat("<irr_pesadas>"+""+"</irr_pesadas>");
					else{
						dados = dados.concat("<irr_pesadas>"+irr_pesadas.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</irr_pesadas>");
					}
				}	
				if(cursor.getColumnIndex("des_marca") == -1)
					dados = dados.concat("<des_marca>"+""+"</des_marca>");
				else{
					String des_marca =  cursor.getString(cursor.getColumnIndex("des_marca"));
					if(des_marca == null)
						dados = dados.concat("<des_marca>"+""+"</des_marca>");
					else{
						dados = dados.concat("<des_marca>"+des_marca.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</des_marca>");
					}
				}	
				if(cursor.getColumnIndex("aberto") == -1)
					dados = dados.concat("<aberto>"+""+"</aberto>");
				else{
					String aberto =  cursor.getString(cursor.getColumnIndex("aberto"));
					if(aberto == null)
						dados = dados.concat("<aberto>"+""+"</aberto>");
					else{
						dados = dados.concat("<aberto>"+aberto.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</aberto>");
					}
				}	
				if(cursor.getColumnIndex("atraso") == -1)
					dados = dados.concat("<atraso>"+""+"</atraso>");
				else{
					String atraso =  cursor.getString(cursor.getColumnIndex("atraso"));
					if(atraso == null)
						dados = dados.concat("<atraso>"+""+"</atraso>");
					else{
						dados = dados.concat("<atraso>"+atraso.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</atraso>");
					}
				}	
				if(cursor.getColumnIndex("ult_pct") == -1)
					dados = dados.concat("<ult_pct>"+""+"</ult_pct>");
				else{
					String ult_pct =  cursor.getString(cursor.getColumnIndex("ult_pct"));
					if(ult_pct == null)
						dados = dados.concat("<ult_pct>"+""+"</ult_pct>");
					else{
						dados = dados.concat("<ult_pct>"+ult_pct.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</ult_pct>");
					}
				}
				if(cursor.getColumnIndex("rel_entrega") == -1)
					dados = dados.concat("<rel_entrega>"+""+"</rel_entrega>");
				else{
					String rel_entrega =  cursor.getString(cursor.getColumnIndex("rel_entrega"));
					if(rel_entrega == null)
						dados = dados.concat("<rel_entrega>"+""+"</rel_entrega>");
					else{
						dados = dados.concat("<rel_entrega>"+rel_entrega.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</rel_entrega>");
					}
				}
				dados = dados.concat("</T91>\r\n");

						
				cursor.moveToNext();
			}		
		    cursor.close();
			out.write(dados);		
		}catch(IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Same output as exportarTag, but the caller picks the row element name through nomeTag.
	 * nomeTag is inserted without escaping, so it must already be a valid element name.
	 */
	public static boolean exportar(final FileWriter out, String nomeTag, String where)
	{
		try {
		
			Cursor cursor;
			String sql;
				
			
			sql = "SELECT * from " + NOME +" " + where;
					
			
			cursor = db.rawQuery(sql, null);
			
			if (!cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			// Logged at error level, so it shows in logcat even where lower levels are filtered
			// out.
			Log.e("exportar nomeTag ", NOME);		
			
			int nclunaQtd		= cursor.getCount();
			String dados = "";
			while (cursor.getPosition() < nclunaQtd)
			{
				dados = dados.concat("<"+nomeTag+">");	
				if(cursor.getColumnIndex("cod_cliente") == -1)
					dados = dados.concat("<cod_cliente>"+""+"</cod_cliente>");
				else{
					String cod_cliente =  cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if(cod_cliente == null)
						dados = dados.concat("<cod_cliente>"+""+"</cod_cliente>");
					else{
						dados = dados.concat("<cod_cliente>"+cod_cliente.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</cod_cliente>");
					}
				}	
				if(cursor.getColumnIndex("vlr_saldo") == -1)
					dados = dados.concat("<vlr_saldo>"+""+"</vlr_saldo>");
				else{
					String vlr_saldo =  cursor.getString(cursor.getColumnIndex("vlr_saldo"));
					if(vlr_saldo == null)
						dados = dados.concat("<vlr_saldo>"+""+"</vlr_saldo>");
					else{
						dados = dados.concat("<vlr_saldo>"+vlr_saldo.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</vlr_saldo>");
					}
				}	
				if(cursor.getColumnIndex("irr_leves") == -1)
					dados = dados.concat("<irr_leves>"+""+"</irr_leves>");
				else{
					String irr_leves =  cursor.getString(cursor.getColumnIndex("irr_leves"));
					if(irr_leves == null)
						dados = dados.concat("<irr_leves>"+""+"</irr_leves>");
					else{
						dados = dados.concat("<irr_leves>"+irr_leves.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</irr_leves>");
					}
				}	
				if(cursor.getColumnIndex("irr_pesadas") == -1)
					dados = dados.concat("<irr_pesadas>"+""+"</irr_pesadas>");
				else{
					String irr_pesadas =  cursor.getString(cursor.getColumnIndex("irr_pesadas"));
					if(irr_pesadas == null)
						dados = dados.concat("<irr_pesadas>"+""+"</irr_pesadas>");
					else{
						dados = dados.concat("<irr_pesadas>"+irr_pesadas.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</irr_pesadas>");
					}
				}	
				if(cursor.getColumnIndex("des_marca") == -1)
					dados = dados.concat("<des_marca>"+""+"</des_marca>");
				else{
					String des_marca =  cursor.getString(cursor.getColumnIndex("des_marca"));
					if(des_marca == null)
						dados = dados.concat("<des_marca>"+""+"</des_marca>");
					else{
						dados = dados.concat("<des_marca>"+des_marca.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</des_marca>");
					}
				}	
				if(cursor.getColumnIndex("aberto") == -1)
					dados = dados.concat("<aberto>"+""+"</aberto>");
				else{
					String aberto =  cursor.getString(cursor.getColumnIndex("aberto"));
					if(aberto == null)
						dados = dados.concat("<aberto>"+""+"</aberto>");
					else{
						dados = dados.concat("<aberto>"+aberto.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</aberto>");
					}
				}	
				if(cursor.getColumnIndex("atraso") == -1)
					dados = dados.concat("<atraso>"+""+"</atraso>");
				else{
					String atraso =  cursor.getString(cursor.getColumnIndex("atraso"));
					if(atraso == null)
						dados = dados.concat("<atraso>"+""+"</atraso>");
					else{
						dados = dados.concat("<atraso>"+atraso.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</atraso>");
					}
				}	
				if(cursor.getColumnIndex("ult_pct") == -1)
					dados = dados.concat("<ult_pct>"+""+"</ult_pct>");
				else{
					String ult_pct =  cursor.getString(cursor.getColumnIndex("ult_pct"));
					if(ult_pct == null)
						dados = dados.concat("<ult_pct>"+""+"</ult_pct>");
					else{
						dados = dados.concat("<ult_pct>"+ult_pct.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</ult_pct>");
					}
				}
				if(cursor.getColumnIndex("rel_entrega") == -1)
					dados = dados.concat("<rel_entrega>"+""+"</rel_entrega>");
				else{
					String rel_entrega =  cursor.getString(cursor.getColumnIndex("rel_entrega"));
					if(rel_entrega == null)
						dados = dados.concat("<rel_entrega>"+""+"</rel_entrega>");
					else{
						dados = dados.concat("<rel_entrega>"+rel_entrega.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</rel_entrega>");
					}
				}
				dados = dados.concat("</"+nomeTag+">\r\n");

						
				cursor.moveToNext();
			}		
		    cursor.close();
			out.write(dados);		
		}catch(IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Writes each row as "<nomeTag><PARAMETROS>" followed by the nine data values in table column
	 * order. Each value is wrapped in single quotes and the values are separated by commas.
	 * Example: "<X><PARAMETROS>'123','10.50','','', ...</PARAMETROS></X>". The result is the same
	 * as the other exports: false for no rows or a failed write, true otherwise.
	 */
	public static boolean exportarStoredProcedure(final FileWriter out, String nomeTag, String where)
	{
		try {
		
			Cursor cursor;
			String sql;
				
			
			sql = "SELECT * from " + NOME +" " + where;				
			
			cursor = db.rawQuery(sql, null);
			
			if (!cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			Log.e("exportarStoredProcedure", NOME);		
			
			int nclunaQtd		= cursor.getCount();
			String dados = "";
			
			while (cursor.getPosition() < nclunaQtd)
			{
				dados = dados.concat("<"+nomeTag+">");
				dados = dados.concat("<PARAMETROS>");
				// Missing columns and nulls both become '' here. This keeps the list at exactly
				// nine positions, so later values keep their place.
				if(cursor.getColumnIndex("cod_cliente") == -1)
					dados = dados.concat("''");
				else{
					String cod_cliente =  cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if(cod_cliente == null)
						dados = dados.concat("''");
					else {
						// Each embedded single quote becomes a space before the value is wrapped
						// in quotes. Because of that, a value cannot close its own quoted string
						// early.
						dados = dados.concat("'"+cod_cliente.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}	
				dados = dados.concat(",");	
				if(cursor.getColumnIndex("vlr_saldo") == -1)
					dados = dados.concat("''");
				else{
					String vlr_saldo =  cursor.getString(cursor.getColumnIndex("vlr_saldo"));
					if(vlr_saldo == null)
						dados = dados.concat("''");
					else {
						dados = dados.concat("'"+vlr_saldo.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}						
				dados = dados.concat(",");	
				if(cursor.getColumnIndex("irr_leves") == -1)
					dados = dados.concat("''");
				else{
					String irr_leves =  cursor.getString(cursor.getColumnIndex("irr_leves"));
					if(irr_leves == null)
						dados = dados.concat("''");
					else {
						dados = dados.concat("'"+irr_leves.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}			
				dados = dados.concat(",");	
				if(cursor.getColumnIndex("irr_pesadas") == -1)
					dados = dados.concat("''");
				else{
					String irr_pesadas =  cursor.getString(cursor.getColumnIndex("irr_pesadas"));
					if(irr_pesadas == null)
						dados = dados.concat("''");
					else {
						dados = dados.concat("'"+irr_pesadas.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}	
				dados = dados.concat(",");							
				if(cursor.getColumnIndex("des_marca") == -1)
					dados = dados.concat("''");
				else{
					String des_marca =  cursor.getString(cursor.getColumnIndex("des_marca"));
					if(des_marca == null)
						dados = dados.concat("''");
					else {
						dados = dados.concat("'"+des_marca.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}				
				dados = dados.concat(",");							
				if(cursor.getColumnIndex("aberto") == -1)
					dados = dados.concat("''");
				else{
					String aberto =  cursor.getString(cursor.getColumnIndex("aberto"));
					if(aberto == null)
						dados = dados.concat("''");
					else {
						dados = dados.concat("'"+aberto.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}								
				dados = dados.concat(",");							
				if(cursor.getColumnIndex("atraso") == -1)
					dados = dados.concat("''");
				else{
					String atraso =  cursor.getString(cursor.getColumnIndex("atraso"));
					if(atraso == null)
						dados = dados.concat("''");
					else {
						dados = dados.concat("'"+atraso.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}		
				dados = dados.concat(",");									
				if(cursor.getColumnIndex("ult_pct") == -1)
					dados = dados.concat("''");
				else{
					String ult_pct =  cursor.getString(cursor.getColumnIndex("ult_pct"));
					if(ult_pct == null)
						dados = dados.concat("''");
					else {
						dados = dados.concat("'"+ult_pct.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}		
				dados = dados.concat(",");
				if(cursor.getColumnIndex("rel_entrega") == -1)
					dados = dados.concat("''");
				else{
					String rel_entrega =  cursor.getString(cursor.getColumnIndex("rel_entrega"));
					if(rel_entrega == null)
						dados = dados.concat("''");
					else {
						dados = dados.concat("'"+rel_entrega.trim().replace("\'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'");
					}
				}
				dados = dados.concat("</PARAMETROS></"+nomeTag+">\r\n");

						
				cursor.moveToNext();
			}		
		    cursor.close();
			out.write(dados);		
		}catch(IOException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Deletes every row but keeps the table.
	 */
	public static void limpar()
	{
		limpar("");
	}
	
	/**
	 * Appends where after "DELETE FROM Saldo ", so an empty string deletes all rows and a
	 * non-empty one must start with its own keyword.
	 */
	public static void limpar(String where)
	{
		db.execSQL(DELETE_ROWS + " " + where);
	}
	
	/**
	 * Drops the table. The CREATE statement used by criar has no IF NOT EXISTS, so criar fails
	 * unless the table is gone first.
	 */
	public static void apagar()
	{
		db.execSQL(DELETE_TABLE);
	}
	
	public static void criar()
	{
		db.execSQL(CREATE_TABLE);	
	}	
	
	/**
	 * Reads the stored definition of Saldo from sqlite_master and creates the table first if it is
	 * missing. Returns true only when the stored text equals CREATE_TABLE, ignoring case. SQLite
	 * rewrites the stored text on ALTER TABLE, so a table that got rel_entrega through ALTER_TABLE
	 * compares false.
	 */
	public static boolean checkTable()
	{
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = 'Saldo'", null);
		if(cursor.getCount() == 0)
		{
			db.execSQL(CREATE_TABLE);
			// Queries again after creating the table, so that moveToFirst below finds the new
			// definition. The first cursor, which had no rows, is replaced here without being
			// closed.
			cursor = db.rawQuery("select sql from sqlite_master where name = 'Saldo'", null);
		}
		     
		cursor.moveToFirst();
		String sql = cursor.getString(0);
		cursor.close();
		return CREATE_TABLE.equalsIgnoreCase(sql);
		
	}
	
	/**
	 * Parses one fixed-width line after skipping tamanhoTag leading characters; dados must be at
	 * least that long or substring throws. The field widths are 8, 15, 2, 2, 11, 15, 15, 7 and 5,
	 * so a full record is 80 characters after the tag. Each field is trimmed. & becomes "e" and '
	 * becomes a space before slicing, which can shift nothing because each replacement is one
	 * character.
	 */
	public static void inserirLinhaFixo(String dados, int tamanhoTag)
	{
		dados = dados.replace("&", "e");
		dados = dados.replace("'", " ");
		// cv is shared across calls, so it is cleared first; otherwise values from the previous
		// line would be inserted with this one.
		cv.clear();
		dados = dados.substring(tamanhoTag);
		// When fewer characters remain than the field width, the whole remainder goes into this
		// column. dados is left as it is, so the following columns are sliced from the same
		// remaining text.
		if(dados.length()>=8){
			String cod_cliente = dados.substring(0, 8).trim();
			cv.put("cod_cliente", cod_cliente);		
			dados = dados.substring(8);
		}else{
			cv.put("cod_cliente", ""+dados.trim());
		}
		if(dados.length()>=15){
			String vlr_saldo = dados.substring(0, 15).trim();
			cv.put("vlr_saldo", vlr_saldo);		
			dados = dados.substring(15);
		}else{
			cv.put("vlr_saldo", ""+dados.trim());
		}
		if(dados.length()>=2){
			String irr_leves = dados.substring(0, 2).trim();
			cv.put("irr_leves", irr_leves);		
			dados = dados.substring(2);
		}else{
			cv.put("irr_leves", ""+dados.trim());
		}
		if(dados.length()>=2){
			String irr_pesadas = dados.substring(0, 2).trim();
			cv.put("irr_pesadas", irr_pesadas);		
			dados = dados.substring(2);
		}else{
			cv.put("irr_pesadas", ""+dados.trim());
		}
		if(dados.length()>=11){
			String des_marca = dados.substring(0, 11).trim();
			cv.put("des_marca", des_marca);		
			dados = dados.substring(11);
		}else{
			cv.put("des_marca", ""+dados.trim());
		}
		if(dados.length()>=15){
			String aberto = dados.substring(0, 15).trim();
			cv.put("aberto", aberto);		
			dados = dados.substring(15);
		}else{
			cv.put("aberto", ""+dados.trim());
		}
		if(dados.length()>=15){
			String atraso = dados.substring(0, 15).trim();
			cv.put("atraso", atraso);		
			dados = dados.substring(15);
		}else{
			cv.put("atraso", ""+dados.trim());
		}
		if(dados.length()>=7){
			String ult_pct = dados.substring(0, 7).trim();
			cv.put("ult_pct", ult_pct);		
			dados = dados.substring(7);
		}else{
			cv.put("ult_pct", ""+dados.trim());
		}
		if(dados.length()>=5){
			String rel_entrega = dados.substring(0, 5).trim();
			cv.put("rel_entrega", rel_entrega);
			dados = dados.substring(5);
		}else{
			cv.put("rel_entrega", ""+dados.trim());
		}

		// Always inserts a new row, even when a row for the same cod_cliente already exists. The
		// insert result is ignored.
		db.insert(NOME, null, cv);
		
	}
	
	/**
	 * Same fixed-width layout as inserirLinhaFixo. The record then updates every row whose
	 * cod_cliente matches the first field, and is inserted only when no row matched.
	 */
	public static void atualizaLinhaFixo(String dados, int tamanhoTag)
	{
		dados = dados.replace("&", "e");
		dados = dados.replace("'", " ");
		cv.clear();
		dados = dados.substring(tamanhoTag);
		if(dados.length()>=8){
			String cod_cliente = dados.substring(0, 8).trim();
			cv.put("cod_cliente", cod_cliente);		
			dados = dados.substring(8);
		}else{
			cv.put("cod_cliente", ""+dados.trim());
			// Blanking the remainder after a short field makes every later column empty. Example:
			// with 20 characters after the tag, cod_cliente takes 8, vlr_saldo the next 12, and
			// the other seven columns are stored as "".
			dados = "";
		}
		if(dados.length()>=15){
			String vlr_saldo = dados.substring(0, 15).trim();
			cv.put("vlr_saldo", vlr_saldo);		
			dados = dados.substring(15);
		}else{
			cv.put("vlr_saldo", ""+dados.trim());
			dados = "";
		}
		if(dados.length()>=2){
			String irr_leves = dados.substring(0, 2).trim();
			cv.put("irr_leves", irr_leves);		
			dados = dados.substring(2);
		}else{
			cv.put("irr_leves", ""+dados.trim());
			dados = "";
		}
		if(dados.length()>=2){
			String irr_pesadas = dados.substring(0, 2).trim();
			cv.put("irr_pesadas", irr_pesadas);		
			dados = dados.substring(2);
		}else{
			cv.put("irr_pesadas", ""+dados.trim());
			dados = "";
		}
		if(dados.length()>=11){
			String des_marca = dados.substring(0, 11).trim();
			cv.put("des_marca", des_marca);		
			dados = dados.substring(11);
		}else{
			cv.put("des_marca", ""+dados.trim());
			dados = "";
		}
		if(dados.length()>=15){
			String aberto = dados.substring(0, 15).trim();
			cv.put("aberto", aberto);		
			dados = dados.substring(15);
		}else{
			cv.put("aberto", ""+dados.trim());
			dados = "";
		}
		if(dados.length()>=15){
			String atraso = dados.substring(0, 15).trim();
			cv.put("atraso", atraso);		
			dados = dados.substring(15);
		}else{
			cv.put("atraso", ""+dados.trim());
			dados = "";
		}
		if(dados.length()>=7){
			String ult_pct = dados.substring(0, 7).trim();
			cv.put("ult_pct", ult_pct);		
			dados = dados.substring(7);
		}else{
			cv.put("ult_pct", ""+dados.trim());
			dados = "";
		}
		if(dados.length()>=5){
			String rel_entrega = dados.substring(0, 5).trim();
			cv.put("rel_entrega", rel_entrega);		
			dados = dados.substring(5);
		}else{
			cv.put("rel_entrega", ""+dados.trim());
			dados = "";
		}

		// update returns the number of rows changed. Zero means this cod_cliente is new, so the
		// same cv is inserted instead. If several rows share the code, all of them are
		// overwritten.
		if (db.update(NOME, cv, "cod_cliente = ?", new String[]{cv.getAsString("cod_cliente")})<1)
			db.insert(NOME, null, cv);
	}
	
	/**
	 * Parses one XML fragment such as "<T91><cod_cliente>12</cod_cliente>...</T91>" and inserts
	 * one row. The text of each element is held in tmp until the element's end tag arrives.
	 */
	public static void inserirLinhaTag(String dados)
	{
		// A bare & is not valid XML text, so it is turned into "e" before parsing. Any entity in
		// the input, such as &amp;, is altered the same way and arrives as text rather than as a
		// decoded character.
		dados = dados.replace("&", "e");
		dados = dados.replace("'", " ");
		try{			
			cv.clear();
			xpp.setInput(new StringReader(dados));
			// The first next() moves to the first event. START_DOCUMENT is never handled, and the
			// loop handles only TEXT and END_TAG events.
			int eventType = xpp.next();
			String tmp = "";			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {				
					case XmlPullParser.TEXT:
						// Whitespace between tags is also a TEXT event, but it trims to "". A
						// column's value is its own text only because the end tag follows its text
						// directly.
						tmp = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG:
						// Tag names match their columns ignoring case, and values are always
						// stored under the lowercase column keys.
						String xmlTag = xpp.getName();
						if (xmlTag.equalsIgnoreCase("cod_cliente"))
							cv.put("cod_cliente", tmp);	
						else 
							if (xmlTag.equalsIgnoreCase("vlr_saldo"))
								cv.put("vlr_saldo", tmp);	
							else 
								if (xmlTag.equalsIgnoreCase("irr_leves"))
									cv.put("irr_leves", tmp);	
								else 
									if (xmlTag.equalsIgnoreCase("irr_pesadas"))
										cv.put("irr_pesadas", tmp);	
									else 
										if (xmlTag.equalsIgnoreCase("des_marca"))
											cv.put("des_marca", tmp);	
										else 
											if (xmlTag.equalsIgnoreCase("aberto"))
												cv.put("aberto", tmp);	
											else 
												if (xmlTag.equalsIgnoreCase("atraso"))
													cv.put("atraso", tmp);	
												else 
													if (xmlTag.equalsIgnoreCase("ult_pct"))
														cv.put("ult_pct", tmp);
													else
														if (xmlTag.equalsIgnoreCase("rel_entrega"))
															cv.put("rel_entrega", tmp);
														else
															// unknown tags keep the pending text
															break;
						tmp = "";
						break;						
				}
				eventType = xpp.next();
			}
	
			// Columns missing from the fragment are stored as "" rather than NULL. A repeated
			// element keeps only its last value.
			if (!cv.containsKey("cod_cliente")) cv.put("cod_cliente", "");
			if (!cv.containsKey("vlr_saldo")) cv.put("vlr_saldo", "");
			if (!cv.containsKey("irr_leves")) cv.put("irr_leves", "");
			if (!cv.containsKey("irr_pesadas")) cv.put("irr_pesadas", "");
			if (!cv.containsKey("des_marca")) cv.put("des_marca", "");
			if (!cv.containsKey("aberto")) cv.put("aberto", "");
			if (!cv.containsKey("atraso")) cv.put("atraso", "");
			if (!cv.containsKey("ult_pct")) cv.put("ult_pct", "");
			if (!cv.containsKey("rel_entrega")) cv.put("rel_entrega", "");

			db.insert(NOME, null, cv);
				
		} catch (Exception e) {
			// Parse errors are caught and logged, so a bad fragment inserts nothing and does not
			// stop the caller's loop.
			Log.e("TabelaSaldo", e.getMessage());
		}
	}
	
	/**
	 * Same parsing as inserirLinhaTag, except that each value is stored under the tag name exactly
	 * as spelled in the input.
	 */
	public static void inserirLinha(String dados)
	{
		dados = dados.replace("&", "e");
		dados = dados.replace("'", " ");
		try{			
			cv.clear();
			xpp.setInput(new StringReader(dados));
			int eventType = xpp.next();
			String tmp = "";			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {				
					case XmlPullParser.TEXT:
						tmp = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG:
						String xmlTag = xpp.getName();

						// Matching ignores case but the key does not, so "<COD_CLIENTE>" yields
						// the key "COD_CLIENTE". The gap filling below checks only the lowercase
						// keys.
						if (xmlTag.equalsIgnoreCase("cod_cliente"))
							cv.put(xmlTag, tmp);
						else if (xmlTag.equalsIgnoreCase("vlr_saldo"))
								cv.put(xmlTag, tmp);		
						else if (xmlTag.equalsIgnoreCase("irr_leves"))
								cv.put(xmlTag, tmp);
						else if (xmlTag.equalsIgnoreCase("irr_pesadas"))
								cv.put(xmlTag, tmp);
						else if (xmlTag.equalsIgnoreCase("des_marca"))
								cv.put(xmlTag, tmp);
						else if (xmlTag.equalsIgnoreCase("aberto"))
								cv.put(xmlTag, tmp);
						else if (xmlTag.equalsIgnoreCase("atraso"))
								cv.put(xmlTag, tmp);
						else if (xmlTag.equalsIgnoreCase("ult_pct"))
								cv.put(xmlTag, tmp);
						else if (xmlTag.equalsIgnoreCase("rel_entrega"))
								cv.put(xmlTag, tmp);
						else
								// unknown tags keep the pending text
								break;
						tmp = "";
						break;						
				}
				eventType = xpp.next();
			}
	
			if (!cv.containsKey("cod_cliente")) cv.put("cod_cliente", "");
			if (!cv.containsKey("vlr_saldo")) cv.put("vlr_saldo", "");
			if (!cv.containsKey("irr_leves")) cv.put("irr_leves", "");
			if (!cv.containsKey("irr_pesadas")) cv.put("irr_pesadas", "");
			if (!cv.containsKey("des_marca")) cv.put("des_marca", "");
			if (!cv.containsKey("aberto")) cv.put("aberto", "");
			if (!cv.containsKey("atraso")) cv.put("atraso", "");
			if (!cv.containsKey("ult_pct")) cv.put("ult_pct", "");
			if (!cv.containsKey("rel_entrega")) cv.put("rel_entrega", "");

			db.insert(NOME, null, cv);
				
		} catch (Exception e) {
			Log.e("TabelaSaldo", e.getMessage());
		}
	}

	/**
	 * Uses a query on rel_entrega to test whether the column exists. When it is missing, SQLite
	 * rejects the query with an SQLException, a subclass of which is what SQLiteDatabase throws,
	 * and the catch adds the column.
	 */
	public static void onUpdateTable(){
		try {
			if(Banco.db.rawQuery("SELECT * from " + NOME + "  where rel_entrega = ''", null) == null)
				LogUtil.writeFile("Não criou o campo lancamento na a tabela " + NOME);
			else
				Log.i(NOME,"Campo de rel_entrega já criado");
		}catch(SQLException e){
			// Runs only on the failure path, so ALTER_TABLE never runs against a table that
			// already has the column. The log line follows the ALTER and is written whether or not
			// the ALTER succeeded.
			Banco.db.execSQL(ALTER_TABLE);
			LogUtil.writeFile("Erro ao criar o campo rel_entrega na tabela de " + NOME);
		}
	}
}
