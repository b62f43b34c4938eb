/*
 * Keeps a local SQLite table of client entries, each tied to a cod_lancamento, through static
 * methods that use the db handle, the reusable ContentValues cv and the pull parser xpp inherited
 * from Banco. Rows come in through insert/update, fixed-width text lines (inserirLinhaFixo) or
 * small XML fragments (inserirLinhaTag, inserirLinha). They go out as ContentValues lists or as
 * lines written to a FileWriter, either as XML-like elements or as quoted parameter lists. Every
 * where argument is appended verbatim after the table name, so callers pass a whole clause such as
 * "where cod_cliente = '10'" or an empty string.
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

public class TabelaClientesAlteradosOrcamento extends Banco {

	/**
	 * NOME is both the SQL table name and the row tag used by exportarTag; exportar(writer, where)
	 * writes it lowercased instead.
	 */
	public static String NOME = "ClientesAlteradosOrcamento";
	public static String TAG = "ClientesAlteradosOrcamento";
	/**
	 * Opening-tag forms of NOME and TAG, e.g. "<ClientesAlteradosOrcamento>".
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text, ignoring case only, with the statement SQLite keeps in
	 * sqlite_master, so changing its spacing or columns makes an existing table report false
	 * there.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " " 
		+ "("
		+ "cod integer primary key autoincrement, " 
		+ "cod_lancamento text, " 
		+ "cod_cliente text, " 
		+ "des_cliente text "
		+ ")";

	public TabelaClientesAlteradosOrcamento(Context context) {
		super(context);
	}

	/**
	 * Returns the new rowid from SQLiteDatabase.insert, or -1 when the insert fails.
	 */
	public static long insert(ContentValues contentValue) {
		return (int) db.insert(NOME, null, contentValue);
	}
    
    /**
     * The row is chosen by the "cod" entry in the same values; without it nothing is written and 0
     * is returned, otherwise the count of changed rows, at most 1 since cod is the primary key.
     */
    public static long update(ContentValues contentValue) {
    	String cod = contentValue.getAsString("cod");
    	if (cod == null) {
    		return 0;
    	}
    	return (long) db.update(NOME, contentValue, "cod=?", new String[] { cod });
    }
    
    /**
     * Every column is read with getString, so the integer cod comes back as text such as "3"; no
     * matching rows gives an empty list, never null.
     */
    public static ArrayList<ContentValues> listarTodos(String where)
    {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
        if ( ! cursor.moveToFirst()) {
        	cursor.close();
            return new ArrayList<ContentValues>();
        }
    
        int qtdRecords = cursor.getCount();
        int qtdFields = cursor.getColumnCount();
    
        ArrayList<ContentValues> table = new ArrayList<ContentValues>();
                       
        // moveToNext past the last row leaves the position equal to the row count, which ends the
        // loop.
        while (cursor.getPosition() < qtdRecords) {
            ContentValues linha = new ContentValues();
            for (int i=0; i<qtdFields; i++) {
                linha.put(cursor.getColumnName(i), cursor.getString(i));
            }
            table.add(linha);
            cursor.moveToNext();
        }
    
        cursor.close();
        
        return table;
    }
    
    /**
     * Lists the whole table by passing an empty where clause.
     */
    public static ArrayList<ContentValues> listarTodos()
    {
    	return listarTodos("");
    }
    
    /**
     * Builds values in the shape update expects, with cod stored as an Integer to select the row.
     */
    public static ContentValues getContentValue(int cod, String cod_lancamento, String cod_cliente, String des_cliente) {
		ContentValues contentValue = new ContentValues();
		contentValue.put("cod", cod);
		contentValue.put("cod_lancamento", cod_lancamento);
		contentValue.put("cod_cliente", cod_cliente);
		contentValue.put("des_cliente", des_cliente);
		return contentValue;
    }

    /**
     * A null cod or no matching row gives null; since cod is the primary key the loop reads at
     * most one row.
     */
    public static ContentValues listar(String cod)
    {
        if (cod == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { cod });
    
        if ( ! cursor.moveToFirst()) {
        	cursor.close();        	
            return null;
        }
    
        int qtdRecords = cursor.getCount();
        int qtdFields = cursor.getColumnCount();
    
        ContentValues linha = new ContentValues();
                       
        while (cursor.getPosition() < qtdRecords) {
            for (int i=0; i<qtdFields; i++) {
                linha.put(cursor.getColumnName(i), cursor.getString(i));
            }
            cursor.moveToNext();
        }
    
        cursor.close();
        return linha;
    }
    
    /**
     * When several rows match, each one overwrites the same keys, so the values returned are those
     * of the last row the cursor visits; no match gives null.
     */
    public static ContentValues listarWhere(String where)
    {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
    
        if ( ! cursor.moveToFirst()) {
        	cursor.close();        	
            return null;
        }
    
        int qtdRecords = cursor.getCount();
        int qtdFields = cursor.getColumnCount();
    
        ContentValues linha = new ContentValues();
                       
        while (cursor.getPosition() < qtdRecords) {
            for (int i=0; i<qtdFields; i++) {
                linha.put(cursor.getColumnName(i), cursor.getString(i));
            }
            cursor.moveToNext();
        }
    
        cursor.close();
        return linha;
    }
    
    /**
     * Writes one line per row, ending in CRLF, with a lowercased NOME element and one lowercased
     * child element per column, cod included, e.g.
     * "<clientesalteradosorcamento><cod>1</cod>...</clientesalteradosorcamento>"; an IOException
     * ends the export without any signal to the caller.
     */
    public static void exportar(FileWriter writer, String where){
    	try {    		
    		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            
            if ( ! cursor.moveToFirst()) {
                cursor.close();
            } else {
                int qtdRecords = cursor.getCount();
                int qtdFields = cursor.getColumnCount();
                
                String fill = "";

                while (cursor.getPosition() < qtdRecords) {
                	
                	writer.write("<" + NOME.toLowerCase() + ">");
                	
                	for (int i=0; i<qtdFields; i++) {
                		
                		writer.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
                		// A NULL column is written as an empty element.
                		fill = cursor.getString(i) == null ? "" : cursor.getString(i);
                		writer.write(fill);
                		writer.write("</" + cursor.getColumnName(i).toLowerCase() + ">");
	                }
                	
                	writer.write("</" + NOME.toLowerCase() + ">\r\n");
	
                	cursor.moveToNext();
                }                
                cursor.close();
            }
    	} catch (IOException e) {
    	}
    }
    
    /**
     * Returns false when no row matches or the write fails, true otherwise; the output for all
     * rows is built in one string and written once, cod is left out and the row tag keeps NOME's
     * original case.
     */
    public static boolean exportarTag(FileWriter writer, String where) {
		try {					
			Cursor cursor = db.rawQuery("SELECT * from " + NOME+" "+where, null);
			
			if( ! cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			
			Log.e("exportar nomeTag ", NOME);
					 
		    int qtdRecords = cursor.getCount();  
	
			String sql = "";
			
            while (cursor.getPosition() < qtdRecords) {					
				sql += "<" + NOME + ">";
												
				// A missing column or NULL value leaves the default empty element.
				int columnIndex = cursor.getColumnIndex("cod_lancamento");
				
				String codCodLancamento = "<cod_lancamento></cod_lancamento>";
				
				if( columnIndex != -1 ) { 
					String cod_lancamento = "";
					cod_lancamento = cursor.getString(cursor.getColumnIndex("cod_lancamento"));
					if ( cod_lancamento != null ) {						
						// Order matters: & becomes &amp; before > and < are escaped, so the
						// ampersands of &gt; and &lt; are not escaped again; e.g. " A&B<1> "
						// becomes "A&amp;B&lt;1&gt;". Apostrophes become spaces, and two fixed
						// character codes are replaced by C and c.
						codCodLancamento = "<cod_lancamento>"+(cod_lancamento.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"</cod_lancamento>";
					}
				}
				
				sql += codCodLancamento;
				
				columnIndex = cursor.getColumnIndex("cod_cliente");
				
				String codCodCliente = "<cod_cliente></cod_cliente>";
				
				if( columnIndex != -1 ) { 
					String cod_cliente = "";
					cod_cliente = cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if ( cod_cliente != null ) {						
						codCodCliente = "<cod_cliente>"+(cod_cliente.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"</cod_cliente>";
					}
				}
				
				sql += codCodCliente;
				
				columnIndex = cursor.getColumnIndex("des_cliente");
				
				String codDesCliente = "<des_cliente></des_cliente>";
				
				if( columnIndex != -1 ) { 
					String des_cliente = "";
					des_cliente = cursor.getString(cursor.getColumnIndex("des_cliente"));
					if ( des_cliente != null ) {						
						codDesCliente = "<des_cliente>"+(des_cliente.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"</des_cliente>";
					}
				}
				
				sql += codDesCliente;

				sql += "</" + NOME + ">\r\n";
												
				cursor.moveToNext();
			}
						
			writer.write(sql);
						    
			cursor.close();
			
		} catch (IOException e) {
			return false;
		}
		
		return true;
	}
    
    /**
     * Same output and return rules as exportarTag, except each row is wrapped in the caller's
     * nomeTag instead of NOME.
     */
    public static boolean exportar(FileWriter writer, String nomeTag, String where) {
		try {					
			Cursor cursor = db.rawQuery("SELECT * from " + NOME+" "+where, null);
			
			if( ! cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			
			Log.e("exportar nomeTag ", NOME);
					 
		    int qtdRecords = cursor.getCount();  
	
			String sql = "";
			
            while (cursor.getPosition() < qtdRecords) {	
				sql += "<" + nomeTag + ">";						
				
				String cod_lancamento = "";
				
				String codCodLancamento = "<cod_lancamento></cod_lancamento>";
				
				if( cursor.getColumnIndex("cod_lancamento") != -1 ) { 
					cod_lancamento = cursor.getString(cursor.getColumnIndex("cod_lancamento"));
					if ( cod_lancamento != null ) {						
						codCodLancamento = "<cod_lancamento>"+(cod_lancamento.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"</cod_lancamento>";
					}
				}
				
				sql += codCodLancamento;
				
				String cod_cliente = "";
				
				String codCodCliente = "<cod_cliente></cod_cliente>";
				
				if( cursor.getColumnIndex("cod_cliente") != -1 ) { 
					cod_cliente = cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if ( cod_cliente != null ) {						
						codCodCliente = "<cod_cliente>"+(cod_cliente.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"</cod_cliente>";
					}
				}
				
				sql += codCodCliente;
				
				String des_cliente = "";
				
				String codDesCliente = "<des_cliente></des_cliente>";
				
				if( cursor.getColumnIndex("des_cliente") != -1 ) { 
					des_cliente = cursor.getString(cursor.getColumnIndex("des_cliente"));
					if ( des_cliente != null ) {						
						codDesCliente = "<des_cliente>"+(des_cliente.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"</des_cliente>";
					}
				}
				
				sql += codDesCliente;

				sql += "</" + nomeTag + ">\r\n";
												
				cursor.moveToNext();
			}
						
			writer.write(sql);
						    
			cursor.close();	
			
		} catch (IOException e) {
			return false;
		}
		
		return true;
	}
    
    /**
     * Each row becomes a comma-separated list of single-quoted values inside <PARAMETROS>, wrapped
     * in nomeTag; e.g. cod_lancamento "12", cod_cliente "7", des_cliente NULL gives
     * "<X><PARAMETROS>'12','7',''</PARAMETROS></X>". Returns false when no row matches or the
     * write fails.
     */
    public static boolean exportarStoredProcedure(FileWriter writer, String nomeTag, String where) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME+" "+where, null);
			
			if( ! cursor.moveToFirst()){
				cursor.close();
				return false;
			}
			
			Log.e("exportarStoredProcedure", NOME);
					 
		    int qtdRecords = cursor.getCount();  
	
			String sql = "";
			
            while (cursor.getPosition() < qtdRecords) {	
				sql += "<" + nomeTag + ">";
				sql += "<PARAMETROS>";						
				
				String cod_lancamento = "";
				
				String codCodLancamento = "''";
				
				if( cursor.getColumnIndex("cod_lancamento") != -1 ) { 
					cod_lancamento = cursor.getString(cursor.getColumnIndex("cod_lancamento"));
					if ( cod_lancamento != null ) {						
						// Apostrophes inside the value are turned into spaces, so none can close
						// the surrounding quotes early.
						codCodLancamento = "'"+(cod_lancamento.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"'";
					}
				}
				
				sql += codCodLancamento;
				// The commas come between the three values only, so each list always has exactly
				// three entries.
				sql += ",";
				
				String cod_cliente = "";
				
				String codCodCliente = "''";
				
				if( cursor.getColumnIndex("cod_cliente") != -1 ) { 
					cod_cliente = cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if ( cod_cliente != null ) {						
						codCodCliente = "'"+(cod_cliente.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"'";
					}
				}
				
				sql += codCodCliente;
				sql += ",";
				
				String des_cliente = "";
				
				String codDesCliente = "''";
				
				if( cursor.getColumnIndex("des_cliente") != -1 ) { 
					des_cliente = cursor.getString(cursor.getColumnIndex("des_cliente"));
					if ( des_cliente != null ) {						
						codDesCliente = "'"+(des_cliente.trim().replace("'", " ").replace("&", "&amp;").replace((char)199, 'C').replace((char)231, 'c').replace(">", "&gt;").replace("<", "&lt;"))+"'";
					}
				}
				
				sql += codDesCliente;

				sql += "</PARAMETROS>";
				sql += "</" + nomeTag + ">\r\n";
				
				cursor.moveToNext();
			}
			
			writer.write(sql);
			    
			cursor.close();	
			
		} catch (IOException e) {
			return false;
		}
		
		return true;
	} 
    
    /**
     * Deletes every row; the table itself stays.
     */
    public static void limpar() {
		limpar("");
	}
    
	/**
	 * The where clause is appended after "DELETE FROM ClientesAlteradosOrcamento".
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);
	}
		
	/**
	 * Drops the table; criar must run before it is used again.
	 */
	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}
		
	/**
	 * Plain CREATE TABLE without IF NOT EXISTS, so SQLite raises an error when the table already
	 * exists.
	 */
	public static void criar(){
		db.execSQL(CREATE_TABLE);
	}
	
	/**
	 * Creates the table when sqlite_master has no entry for it and queries again, then returns
	 * true only if the stored statement equals CREATE_TABLE ignoring case; a table created here
	 * from CREATE_TABLE therefore reports true.
	 */
	public static boolean checkTable(){
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		
		String createTable = null;
		
		if( cursor.getCount() == 0 ){
			db.execSQL(CREATE_TABLE);
			cursor = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		}
		
		cursor.moveToFirst();
        createTable = cursor.getString(0);
        
        cursor.close();
        
        if( CREATE_TABLE.equalsIgnoreCase(createTable) ){
        	return true;
        } else {
        	return false;
        }            
	} 
	
	/**
	 * Both replacements swap one character for one, so the fixed field offsets stay the same.
	 * posicaoCampo skips a leading prefix before the fields are sliced.
	 */
	public static void inserirLinhaFixo(String parametro, int posicaoCampo) {
		
		parametro = parametro.replace("&", "e");
		parametro = parametro.replace("'", " ");
		
		// cv is shared, so the previous row's values must be cleared before this one is filled.
		cv.clear();
        
        // Fixed-width fields: cod_lancamento (6), cod_cliente (5), des_cliente (30)
        parametro = parametro.substring(posicaoCampo); 
        // When fewer characters remain than a field's width, the whole trimmed rest goes into that
        // field and is not consumed; e.g. a rest of "123" fills cod_lancamento, cod_cliente and
        // des_cliente each with "123".
        if( parametro.length() >= 6 ){
			String cod_lancamento = parametro.substring(0,6).trim();
			cv.put("cod_lancamento", cod_lancamento);				
			parametro = parametro.substring(6);
		}else{
			cv.put("cod_lancamento", ""+parametro.trim());
		}
			    			          
        if( parametro.length() >= 5 ){
			String cod_cliente = parametro.substring(0,5).trim();
			cv.put("cod_cliente", cod_cliente);				
			parametro = parametro.substring(5);
		}else{
			cv.put("cod_cliente", ""+parametro.trim());
		}
			    			          
        if( parametro.length() >= 30 ){
			String des_cliente = parametro.substring(0,30).trim();
			cv.put("des_cliente", des_cliente);				
			parametro = parametro.substring(30);
		}else{
			cv.put("des_cliente", ""+parametro.trim());
		}
			    
    	// The insert result is not checked; a failed insert is not reported to the caller.
    	db.insert(NOME, null, cv);
	}
	
	/**
	 * Reads a fragment such as "<r><cod_cliente>7</cod_cliente></r>", storing the last text seen
	 * under the matching lowercase column when its end tag arrives; tag names match
	 * case-insensitively.
	 */
	public static void inserirLinhaTag(String parametro){
		parametro = parametro.replace("&", "e");
		parametro = parametro.replace("'", " ");
		try
	    {
			cv.clear();
			
			xpp.setInput(new StringReader(parametro));
	        int eventType = xpp.next();
	        String text = "";
	        while( eventType != XmlPullParser.END_DOCUMENT ) {
	            switch( eventType ) {
	                case XmlPullParser.START_DOCUMENT:
	                    break;
	                case XmlPullParser.START_TAG:
	                    break;
	                case XmlPullParser.TEXT:
	                    // Whitespace between elements trims to "", so it does not carry a value
	                    // into the next field.
	                    text = xpp.getText().trim();
	                    break;
	                case XmlPullParser.END_TAG:
	                    String name = xpp.getName();

	                    if( name.equalsIgnoreCase("cod_lancamento") ) {
	                    	cv.put("cod_lancamento", text);
	    	        	}
	                    else if( name.equalsIgnoreCase("cod_cliente") ) {
	                    	cv.put("cod_cliente", text);
	    	        	}
	                    else if( name.equalsIgnoreCase("des_cliente") ) {
	                    	cv.put("des_cliente", text);
	    	        	}
	                    else {
	                      // This break leaves only the switch; text is not reset for other end
	                      // tags.
	                      break;
	                    }
	                    
	                    // Reset after each stored field so an empty element such as
	                    // <des_cliente></des_cliente>, which yields no TEXT event, stores ""
	                    // instead of the previous field's text.
	                    text = "";

	                    break;
	            }
	            eventType = xpp.next();
	        }            	
	    	
        	// Absent fields are stored as empty strings rather than NULL.
        	if( ! cv.containsKey("cod_lancamento")) {
	    		cv.put("cod_lancamento", "");
	    	}
        	if( ! cv.containsKey("cod_cliente")) {
	    		cv.put("cod_cliente", "");
	    	}
        	if( ! cv.containsKey("des_cliente")) {
	    		cv.put("des_cliente", "");
	    	}
	    	
	    	db.insert(NOME, null, cv);
	    }catch (Exception e) {
	    	Log.e("TabelaClientesAlteradosOrcamento", e.getMessage());
		}	    
	}
	
	/**
	 * Same parsing as inserirLinhaTag, but values are stored under the tag name exactly as
	 * written, so <COD_CLIENTE> gives the key "COD_CLIENTE", and the checks below still add
	 * "cod_cliente" as "".
	 */
	public static void inserirLinha(String parametro){
		parametro = parametro.replace("&", "e");
		parametro = parametro.replace("'", " ");
		try
	    {
			cv.clear();  
			
			xpp.setInput(new StringReader(parametro));
	        int eventType = xpp.next();
	        String text = "";
	        while( eventType != XmlPullParser.END_DOCUMENT ) {
	            switch( eventType ) {
	                case XmlPullParser.START_DOCUMENT:
	                    break;
	                case XmlPullParser.START_TAG:
	                    break;
	                case XmlPullParser.TEXT:
	                    text = xpp.getText().trim();
	                    break;
	                case XmlPullParser.END_TAG:
	                    String name = xpp.getName();

	                    if( name.equalsIgnoreCase("cod_lancamento") ) {
	                    	cv.put(name, text);
	    	        	}
	                    else if( name.equalsIgnoreCase("cod_cliente") ) {
	                    	cv.put(name, text);
	    	        	}
	                    else if( name.equalsIgnoreCase("des_cliente") ) {
	                    	cv.put(name, text);
	    	        	}
	                    else {
	                      break;
	                    }
	                    
	                    text = "";

	                    break;
	            }
	            eventType = xpp.next();
	        }
	        
	    	if( ! cv.containsKey("cod_lancamento")) {
	    		cv.put("cod_lancamento", "");
	    	}
	    	if( ! cv.containsKey("cod_cliente")) {
	    		cv.put("cod_cliente", "");
	    	}
	    	if( ! cv.containsKey("des_cliente")) {
	    		cv.put("des_cliente", "");
	    	}
	    	
	    	db.insert(NOME, null, cv);
	    }catch (Exception e) {
	    	Log.e("TabelaClientesAlteradosOrcamento", e.getMessage());
		}
	}
}
