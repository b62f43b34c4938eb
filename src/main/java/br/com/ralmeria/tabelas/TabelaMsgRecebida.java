/*
 * Stores received messages in one local SQLite table and moves them between that table, text lines
 * and XML. Rows come in through insert, the fixed-width parser inserirLinhaFixo or the XML parsers
 * inserirLinhaTag and inserirLinha. They go out as ContentValues through the listar methods, or as
 * markup written to a FileWriter through the exportar methods. Every method is static and uses the
 * db, cv and xpp fields inherited from Banco, so the parsers share one ContentValues and one
 * parser between calls. checkTable or criar must create the table before any read or write, and
 * the addColumn methods widen an existing one.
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

public class TabelaMsgRecebida extends Banco
{
	/**
	 * Table name, used in every SQL statement built below and in log calls.
	 */
	public static String NOME = "MsgRecebida";

	/**
	 * Element name that wraps each row in exportarTag output.
	 */
	public static String TAG = "T60";
	
	public static String XML_NOME = "<" + NOME + ">";
	
	public static String XML_TAG = "<" + TAG + ">";

	/**
	 * Has no WHERE clause of its own; limpar appends the caller's filter after it.
	 */
	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;

	/**
	 * Run by addColumn_Cod_Diretor only when selecting this column throws an SQLException.
	 */
	private static String ADD_COL_COD_DIRETOR = "ALTER TABLE " + NOME + " ADD COLUMN cod_diretor text NOT NULL REFERENCES des_mensagem(cod_diretor) DEFAULT ''";

	private static String ADD_COL_COD_MENSAGEM = "ALTER TABLE " + NOME + " ADD COLUMN cod_mensagem text NOT NULL REFERENCES des_mensagem(cod_mensagem) DEFAULT ''";
	
	/**
	 * Only cod is an integer; every other column is text. checkTable compares the stored
	 * definition with this exact string, ignoring case.
	 */
	public static String CREATE_TABLE = 
				"create table " + NOME
				+" ("
	            +"cod integer primary key autoincrement,"
	            +" des_mensagem text,"
	            +" data text,"
	            + " cod_diretor text,"
	            + " cod_mensagem text,"
	            +" flg_lida text "
	            +")";

	
	public TabelaMsgRecebida(Context context) 
	{
		super(context);
	}

	/**
	    * INSERE UM NOVO REGISTRO NO BANCO
	    * 
	    * @param values (Valores dos campos para o novo registro)
	    * @return Número do registro inserido
	    */ 
	public static long insert(ContentValues values) 
	{
		// The row id returned by the database is narrowed to int before being widened back to
		// long.
		return (int) db.insert(NOME, null, values);
	}

	/**
	    * ATUALIZA UM REGISTRO NO BANCO
	    * 
	    * @param values (Valores dos campos do registro, incluindo "cod")
	    * @return Quantidade de registros atualizados
	    */ 
	public static long update(ContentValues values) 
	{
		// The row to change is found by its "cod" value, so without it nothing is updated and 0 is
		// returned. cod stays in values and is written back as itself.
		String cod = values.getAsString("cod");
		if (cod == null)
			return 0;
		return db.update(NOME, values, "cod=?", new String[] { cod });
	}

	/**
	    * LISTA TODOS OS REGISTROS
	    * 
	    * @return Lista de registros
	    */
	public static ArrayList<ContentValues> listarTodos(String where) 
	{
        // where is appended as raw SQL after the table name, so it must carry its own keyword, for
        // example "where flg_lida = 'N'". An empty string selects every row.
        Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
        ContentValues item = null;
        ArrayList<ContentValues> items = new ArrayList<ContentValues>();
		  
		if (!c.moveToFirst())
		{
			c.close();
			return items;
		}
		else
		{
			int recCount = c.getCount();
			int colCount = c.getColumnCount();
			// moveToNext after the last row leaves the position equal to the count, which ends the
			// loop.
			while (c.getPosition() < recCount)
			{
				item = new ContentValues();
				for (int i=0;i < colCount; i++) 
				{
					// Every column is read with getString, so numeric values such as cod come back
					// as text.
					item.put(c.getColumnName(i), c.getString(i));
				}
				items.add(item);
				c.moveToNext();
			}
			c.close();
			return items;
		}    
	}

	/**
	    * LISTA TODOS OS REGISTROS
	    * 
	    * @return Lista de registros
	    */
	public static ArrayList<ContentValues> listarTodos() 
	{
        // The empty filter turns the query into a plain SELECT of the whole table.
        return listarTodos("");
	}

	/**
	 * Builds a value set with all six columns, cod included, in the shape update expects.
	 */
	public static ContentValues getContentValue(int cod, String des_mensagem, String data, String cod_diretor,String cod_mensagem, String flg_lida) 
	{
		ContentValues values = new ContentValues();
		values.put("cod", cod);
		values.put("des_mensagem", des_mensagem);
		values.put("data", data);
		values.put("cod_diretor", cod_diretor);
		values.put("cod_mensagem", cod_mensagem);
		values.put("flg_lida", flg_lida);
		return values;
	}
	
	/**
	    * LISTA O REGISTRO DO CODIGO INFORMADO
	    * 
	    * @return Registro ou null
	    */
	public static ContentValues listar(String cod) 
	{
		if (cod == null)
			return null;
        // cod is bound as a parameter rather than concatenated into the SQL.
        Cursor c = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { cod });

		if (!c.moveToFirst())
		{
			c.close();
			return null;
		}
		else
		{
			
			int recCount = c.getCount();
			int colCount = c.getColumnCount();
			ContentValues item = new ContentValues();
			// cod is the primary key, so this loop runs at most once. It is kept in the same shape
			// as listarWhere.
			while (c.getPosition() < recCount)
			{
				for (int i=0;i < colCount; i++) 
				{
					item.put(c.getColumnName(i), c.getString(i));
				}
				c.moveToNext();
			}
			c.close();
			return item;
		}    
	}
	
	/**
	    * LISTA O REGISTRO DO FILTRO INFORMADO
	    * 
	    * @return Registro ou null
	    */
	public static ContentValues listarWhere(String where) 
	{
        Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);

		if (!c.moveToFirst())
		{
			c.close();
			return null;
		}
		else
		{
			
			int recCount = c.getCount();
			int colCount = c.getColumnCount();
			ContentValues item = new ContentValues();
			// Every matching row writes into the same ContentValues, so when several rows match,
			// the last row's values remain.
			while (c.getPosition() < recCount)
			{
				for (int i=0;i < colCount; i++) 
				{
					item.put(c.getColumnName(i), c.getString(i));
				}
				c.moveToNext();
			}
			c.close();
			return item;
		}    
	}
	
	/**
	 * Writes every column of each row as lowercase elements inside <t60>, with values written as
	 * stored and null written as empty.
	 */
	public static void exportar(FileWriter fWrite, String where) 
	{
		try
		{
	        Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!c.moveToFirst())
			{
				c.close();
				return;
			}
			else
			{
				
				int recCount = c.getCount();
				int colCount = c.getColumnCount();
				while (c.getPosition() < recCount)
				{
					fWrite.write("<t60>");
					for (int i=0;i < colCount; i++) 
					{
						// The tag name comes from the column name, so the markup follows whatever
						// columns the table currently has.
						fWrite.write(("<" + c.getColumnName(i) + ">").toLowerCase());
						String valor = c.getString(i);
						if(valor==null)
							valor="";
						fWrite.write(valor);
						fWrite.write(("</" + c.getColumnName(i) + ">").toLowerCase());
					}
					fWrite.write("</t60>\r\n");
					c.moveToNext();
				}
				c.close();
			}    
		}
		catch (IOException e){}
	}
	
	
	/**
	 * Exports only des_mensagem, data and flg_lida inside <T60>. It returns false when no row
	 * matches or a write fails, and true otherwise.
	 */
	public static boolean exportarTag(FileWriter fWrite, String where) 
	{
		try
		{
	        Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!c.moveToFirst())
			{
				c.close();
				return false;
			}
			else
			{
				Log.e("exportar nomeTag ", TAG);
				int recCount = c.getCount();
				// The whole document is built in memory and written with one call after the loop.
				String xmlFile = "";

				while (c.getPosition() < recCount)
				{
					xmlFile += "<"+TAG+">";
					
					int indiceItem = c.getColumnIndex("des_mensagem");
					// A missing column or a null value still produces an empty element, so every
					// row has the same three children.
					String itemFile = "<des_mensagem></des_mensagem>";
					if (indiceItem != -1) 
					{
						String valor = c.getString(c.getColumnIndex("des_mensagem"));
						if (valor != null)
						{
							// The value is trimmed before quotes become spaces, and & is escaped
							// before < and >, so their entities are not escaped twice. Example: "
							// a<b & 'c' " becomes "a&lt;b &amp;  c ".
							itemFile = "<des_mensagem>" + (valor.trim().replace("'"," "))
							.replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "</des_mensagem>";
						}
					}
					xmlFile += itemFile;
					
					indiceItem = c.getColumnIndex("data");
					itemFile = "<data></data>";
					if (indiceItem != -1) 
					{
						String valor = c.getString(c.getColumnIndex("data"));
						if (valor != null)
						{
							itemFile = "<data>" + (valor.trim().replace("'"," "))
							.replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "</data>";
						}
					}
					xmlFile += itemFile;
					
					indiceItem = c.getColumnIndex("flg_lida");
					itemFile = "<flg_lida></flg_lida>";
					if (indiceItem != -1) 
					{
						String valor = c.getString(c.getColumnIndex("flg_lida"));
						if (valor != null)
						{
							itemFile = "<flg_lida>" + (valor.trim().replace("'"," ")).replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "</flg_lida>";
						}
					}
					xmlFile += itemFile;
					
					xmlFile += "</"+TAG+">\r\n";
					c.moveToNext();
				}
				fWrite.write(xmlFile);
				c.close();
			}    
		}
		catch (IOException e){
			return false;
		}
		return true;

	}

	/**
	 * Same output as exportarTag, but the row element is named by nomeTag instead of TAG.
	 */
	public static boolean exportar(FileWriter fWrite, String nomeTag, String where) 
	{
		try
		{
	        Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!c.moveToFirst())
			{
				c.close();
				return false;
			}
			else
			{
				// The log shows the table name, not the nomeTag passed in.
				Log.e("exportar nomeTag ", NOME);
				int recCount = c.getCount();
				String xmlFile = "";

				while (c.getPosition() < recCount)
				{
					xmlFile += "<"+nomeTag+">";
					
					int indiceItem = c.getColumnIndex("des_mensagem");
					String itemFile = "<des_mensagem></des_mensagem>";
					if (indiceItem != -1) 
					{
						String valor = c.getString(c.getColumnIndex("des_mensagem"));
						if (valor != null)
						{
							itemFile = "<des_mensagem>" + (valor.trim().replace("'"," "))
							.replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "</des_mensagem>";
						}
					}
					xmlFile += itemFile;
					
					indiceItem = c.getColumnIndex("data");
					itemFile = "<data></data>";
					if (indiceItem != -1) 
					{
						String valor = c.getString(c.getColumnIndex("data"));
						if (valor != null)
						{
							itemFile = "<data>" + (valor.trim().replace("'"," "))
							.replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "</data>";
						}
					}
					xmlFile += itemFile;
					
					indiceItem = c.getColumnIndex("flg_lida");
					itemFile = "<flg_lida></flg_lida>";
					if (indiceItem != -1) 
					{
						String valor = c.getString(c.getColumnIndex("flg_lida"));
						if (valor != null)
						{
							itemFile = "<flg_lida>" + (valor.trim().replace("'"," ")).replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "</flg_lida>";
						}
					}
					xmlFile += itemFile;
					
					xmlFile += "</"+nomeTag+">\r\n";
					c.moveToNext();
				}
				fWrite.write(xmlFile);
				c.close();
			}    
		}
		catch (IOException e){
			return false;
		}
		return true;

	}
	
	/**
	 * Writes each row as <nomeTag><PARAMETROS>'v1','v2','v3'</PARAMETROS></nomeTag>, a quoted and
	 * comma-separated list of des_mensagem, data and flg_lida.
	 */
	public static boolean exportarStoredProcedure(FileWriter fWrite, String nomeTag, String where) 
	{
		try
		{
	        Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!c.moveToFirst())
			{
				c.close();
				return false;
			}
			else
			{
				Log.e("exportarStoredProcedure", NOME);
                String itemFile = "";

				int recCount = c.getCount();
				String xmlFile = "";

				while (c.getPosition() < recCount)
				{
					xmlFile += "<"+nomeTag+"><PARAMETROS>";
					
					int indiceItem = c.getColumnIndex("des_mensagem");
					// A missing column or a null value is written as '' so the list always has
					// three items. For example, des "Oi", data null and flg "S" give 'Oi','','S'.
					itemFile = "''";
					String valor = "";
					if (indiceItem != -1) 
					{
						valor = c.getString(c.getColumnIndex("des_mensagem"));
						if (valor != null)
						{
							// Single quotes inside a value become spaces, so they cannot close the
							// surrounding quotes early.
							itemFile = "'" + (valor.trim().replace("'"," "))
							.replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "'";
						}
					}
					xmlFile += itemFile + ",";
					
					indiceItem = c.getColumnIndex("data");
					itemFile = "''";
					
					if (indiceItem != -1) 
					{
						valor = c.getString(c.getColumnIndex("data"));
						if (valor != null)
						{
							itemFile = "'" + (valor.trim().replace("'"," "))
							.replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "'";
						}
					}
					xmlFile += itemFile + ",";
					
					indiceItem = c.getColumnIndex("flg_lida");
					itemFile = "''";
					if (indiceItem != -1) 
					{
						valor = c.getString(c.getColumnIndex("flg_lida"));
						if (valor != null)
						{
							itemFile = "'" + (valor.trim().replace("'"," ")).replace("&","&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<","&lt;") + "'";
						}
					}
					xmlFile += itemFile;
					
					xmlFile += "</PARAMETROS></"+nomeTag+">\r\n";
					c.moveToNext();
				}
				fWrite.write(xmlFile);
				c.close();
			}    
		}
		catch (IOException e){
			return false;
		}
		return true;

	}

	
	/**
	    * LIMPA TODOS OS REGISTROS
	    * 
	    */
	public static void limpar() 
	{
        limpar("");
	}

	
	/**
	    * LIMPA OS REGISTROS CONFORME O FILTRO INFORMADO
	    * 
	    */
	public static void limpar(String where) 
	{
        // Like listarTodos, where is raw SQL that must include its own keyword. An empty string
        // deletes every row.
        db.execSQL(DELETE_ROWS + " " + where);
	}

	/**
	    * APAGA A TABELA
	    * 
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
	    * Verifica a tabela no banco
	    * 
	    */
	public static boolean checkTable() 
	{
        // Looks up the stored CREATE statement for this table in SQLite's catalog.
        Cursor c = db.rawQuery("select sql from sqlite_master where name = '" + 
				NOME + "'", null);
        // No catalog row means the table does not exist yet, so it is created and the lookup
        // repeated before reading.
        if(c.getCount() == 0)
		{
			db.execSQL(CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}

		c.moveToFirst();
		String createTable =  c.getString(0);
		c.close();
		// Returns true only when the stored definition matches CREATE_TABLE apart from letter
		// case.
		return CREATE_TABLE.equalsIgnoreCase(createTable);
	}

	/**
	 * Parses one fixed-width line from offset inicio, with widths 60, 8, 2 and 2 for des_mensagem,
	 * data, cod_diretor and cod_mensagem. The result is inserted through the shared cv. inicio
	 * must not exceed the line's length, or substring throws.
	 */
	public static void inserirLinhaFixo(String stringData, int inicio) 
	{
		// & becomes the letter e and ' becomes a space before the fields are cut, and these
		// replacements keep the length the same.
		String xml = stringData.replace("&","e").replace("'"," ");
	    cv.clear();
	    String descricao  = xml.substring(inicio);
	    // des_mensagem 60
	    // data 8
	    // cod_diretor 2
	    // cod_mensagem 2
	    // flg_lida 0

	    String valor = "";
	    
	    // A field shorter than its width takes the whole rest, and every later field gets "".
	    // Example: 70 characters after inicio give des 0–60, data 60–68, cod_diretor 68–70 and
	    // cod_mensagem "".
	    if(descricao.length()>=60)
	    {
	    	valor = descricao.substring(0, 60).trim();
	    	cv.put("des_mensagem", valor);
	    	descricao = descricao.substring(60);
	    }
	    else
	    {
	    	valor = "" + descricao.trim();
	    	cv.put("des_mensagem", valor);
	    	descricao = "";
	    }

	    if(descricao.length()>=8)
	    {
	    	valor = descricao.substring(0, 8).trim();
	    	cv.put("data", valor);
	    	descricao = descricao.substring(8);
	    }
	    else
	    {
	    	valor = "" + descricao.trim();
	    	cv.put("data", valor);
	    	descricao = "";
	    }

		if(descricao.length()>=2)
	    {
	    	valor = descricao.substring(0, 2).trim();
	    	cv.put("cod_diretor", valor);
	    	descricao = descricao.substring(2);
	    }
	    else
	    {
	    	valor = "" + descricao.trim();
	    	cv.put("cod_diretor", valor);
	    	descricao = "";
	    }
	    if(descricao.length()>=2)
	    {
	    	valor = descricao.substring(0, 2).trim();
	    	cv.put("cod_mensagem", valor);
	    	descricao = descricao.substring(2);
	    }
	    else
	    {
	    	valor = "" + descricao.trim();
	    	cv.put("cod_mensagem", valor);
	    	descricao = "";
	    }
	    // The length test always passes and substring(0, 0) is empty, so flg_lida is stored as ""
	    // and descricao is left as it is.
	    if(descricao.length()>=0)
	    {
	    	valor = descricao.substring(0, 0).trim();
	    	cv.put("flg_lida", valor);
	    	descricao = descricao.substring(0);
	    }
	    else
	    {
	    	valor = "" + descricao.trim();
	    	cv.put("flg_lida", valor);
	    	descricao = "";
	    }

	    db.insert(NOME, null, cv);
	}

	/**
	 * Parses one XML row and inserts des_mensagem, data and flg_lida, filling any that are absent
	 * with "". cod_diretor and cod_mensagem are not read.
	 */
	public static void inserirLinhaTag(String stringData) {
		// Replacing & before parsing keeps the pull parser from treating it as the start of an
		// entity.
		String xml = stringData.replace("&","e").replace("'"," ");

		try
		{	    
			// cv is shared with the other parsers, so it is cleared so that values from the
			// previous row are not carried over.
			cv.clear(); 
			xpp.setInput(new StringReader (xml));
		    int event =  xpp.next();
		    String valor="";

		    while(event != XmlPullParser.END_DOCUMENT)
		    {
		    	switch (event)
		    	{
		    		case XmlPullParser.TEXT:
		    			// Holds the text read most recently, including blank text between tags,
		    			// which trims to "".
		    			valor = xpp.getText().trim();
		    		break;
		    		
		    		case XmlPullParser.END_TAG:
		    			String nome = xpp.getName();
		    			// Example: <T60><des_mensagem>Oi</des_mensagem><data>20</data></T60>
		    			// stores des_mensagem=Oi and data=20, and flg_lida then defaults to "".
		    			if(nome.equalsIgnoreCase("des_mensagem"))
		    				cv.put("des_mensagem", valor);
		    			else if(nome.equalsIgnoreCase("data"))
		    				cv.put("data", valor);
		    			else if(nome.equalsIgnoreCase("flg_lida"))
		    				cv.put("flg_lida", valor);
		    			else
		    				break; // tag desconhecida: mantém o texto lido
		    			// Reached only for the three known tags. An element with no text of its
		    			// own stores the "" left by this reset.
		    			valor = "";
			    	break;
		    	}
		    	event = xpp.next();
		    }
		    if (!cv.containsKey("des_mensagem"))
		    	cv.put("des_mensagem", "");
		    if (!cv.containsKey("data"))
		    	cv.put("data", "");
		    if (!cv.containsKey("flg_lida"))
		    	cv.put("flg_lida", "");
		    // The insert sits inside the try, so a parse error logs the message and inserts no
		    // row.
		    db.insert(NOME, null, cv);
		}
		catch(Exception e)
		{
			Log.e("TabelaMsgRecebida", e.getMessage());
		}
	}

	/**
	 * Behaves like inserirLinhaTag, but stores each value under the tag name as written in the XML
	 * rather than under the lowercase key.
	 */
	public static void inserirLinha(String stringData) 
	{
		String xml = stringData.replace("&","e").replace("'"," ");

		try
		{	    
			cv.clear(); 
			xpp.setInput(new StringReader (xml));
		    int event =  xpp.next();
		    String valor="";

		    while(event != XmlPullParser.END_DOCUMENT)
		    {
		    	switch (event)
		    	{
		    		case XmlPullParser.TEXT:
		    			valor = xpp.getText().trim();
		    		break;
		    		
		    		case XmlPullParser.END_TAG:
		    			String nome = xpp.getName();
		    			// Because the match ignores case, <DATA> is stored under key "DATA", and
		    			// the default check further down will then also add "data" as "".
		    			if (nome.equalsIgnoreCase("des_mensagem"))
		    				cv.put(nome, valor);
		    			else if (nome.equalsIgnoreCase("data"))
		    				cv.put(nome, valor);
		    			else if (nome.equalsIgnoreCase("flg_lida"))
		    				cv.put(nome, valor);
		    			else
		    				break; // tag desconhecida: mantém o texto lido
		    			valor = "";
			    	break;
		    	}
		    	event = xpp.next();
		    }
		    if (!cv.containsKey("des_mensagem"))
		    	cv.put("des_mensagem", "");
		    if (!cv.containsKey("data"))
		    	cv.put("data", "");
		    if (!cv.containsKey("flg_lida"))
		    	cv.put("flg_lida", "");
		    db.insert(NOME, null, cv);
		}
		catch(Exception e)
		{
			Log.e("TabelaMsgRecebida", e.getMessage());
		}
	}
    /**
     * ATUALIZA O BANCO ADICIONANDO A COLUNA - cod_diretor
     * 
     */
	public static void addColumn_Cod_Diretor()
	{
		try
		{	
			// Selecting by the column throws an SQLException when the column is absent, and the
			// catch below turns that into adding the column.
			Cursor c = db.rawQuery("SELECT * from " + NOME + "  where cod_diretor = '' ", null);
			if (c == null)	
				LogUtil.writeFile("Não criou o campo cod_diretor na a tabela Mensagem ");
			else
				Log.i(NOME, "Campo de cod_diretor já criado");
		}
		catch(SQLException sqle)
		{
			// The column is created NOT NULL DEFAULT '', so existing rows receive an empty string.
			db.execSQL(ADD_COL_COD_DIRETOR);
			LogUtil.writeFile("Criou o campo cod_diretor na a tabela Mensagem ");
		}
	}

    /**
     * ATUALIZA O BANCO ADICIONANDO A COLUNA - cod_mensagem
     * 
     */
	public static void addColumn_Cod_Mensagem()
	{
		try
		{	
			// Probes for cod_mensagem in the same way as the cod_diretor check.
			Cursor c = db.rawQuery("SELECT * from " + NOME + "  where cod_mensagem = '' ", null);
			if (c == null)	
				LogUtil.writeFile("Não criou o campo cod_mensagem na a tabela Mensagem ");
			else
				Log.i(NOME, "Campo de cod_mensagem já criado");
		}
		catch(SQLException sqle)
		{
			// Runs only after the probe query throws, so the ALTER is not repeated on a table that
			// already has the column.
			db.execSQL(ADD_COL_COD_MENSAGEM);
			LogUtil.writeFile("Criou o campo cod_mensagem na a tabela Mensagem ");
		}
	}
}
