/*
 * Keeps product–supplier links in a SQLite table with the columns cod, cod_produto, cod_fornecedor
 * and tipo_cliente. Every method is static and works through the db handle inherited from Banco.
 * Rows come in as fixed-width text lines or as small XML fragments read with the inherited parser
 * xpp. They go out as tag-delimited text written to a FileWriter. The import methods clear and
 * refill the shared cv before each insert or update, so two imports must not run at the same time.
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

public class TabelaProdutoFornecedor extends Banco {

	
	
  /**
   * Table name, used in every SQL statement built below.
   */
  public static String NOME  			= "ProdutoFornecedor";
  /**
   * Record tag written by exportar and exportarTag; exportar writes it in lowercase, as t04.
   */
  public static String TAG   			= "T04";
  
  /**
   * Opening-tag form of the table name, e.g. <ProdutoFornecedor>.
   */
  public static String XML_NOME			= "<"+NOME+">";
  public static String XML_TAG  		= "<"+TAG+">";
  
  /**
   * Callers may append a where clause to this, as limpar(String) does; used bare, it empties the
   * table.
   */
  public static String DELETE_ROWS 	= "DELETE FROM "+NOME;
  public static String DELETE_TABLE 	= "DROP TABLE IF EXISTS "+NOME;
  /**
   * checkTable compares the schema SQLite stores against this exact text, so any edit here makes
   * existing tables report a mismatch.
   */
  public static String CREATE_TABLE  	= "create table "+NOME+" (cod integer primary key autoincrement, cod_produto text, cod_fornecedor text, tipo_cliente text )";
 
  
  public TabelaProdutoFornecedor(Context context) {
    super(context);
  }

  
  /**
   * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
   */
  public static long insert(ContentValues CV) {
    return (int)db.insert(NOME, null, CV);
  }

  /**
   * CV must carry the key cod, which selects the row; the result is the number of rows changed, 0
   * when no cod matches.
   */
  public static long update(ContentValues CV) {
    return db.update(NOME, CV, "cod=?", new String[] { String.valueOf(CV.getAsString("cod")) });
  }

  /**
   * Where is pasted after the table name as it stands, so it must be a full clause such as "where
   * cod_fornecedor = '12'", or empty. Each row becomes a ContentValues holding every column as a
   * string.
   */
  public static ArrayList<ContentValues> listarTodos(String Where) {
    Cursor rs = db.rawQuery("SELECT * from "+NOME+" "+Where, null);
    // No rows gives an empty list, not null.
    if(!rs.moveToFirst()) { rs.close(); return new ArrayList<ContentValues>(); }

    int quantidade = rs.getCount();
    int quantidadeCampos = rs.getColumnCount();
    ArrayList<ContentValues> arrayRetorno = new ArrayList<ContentValues>();

    // The position runs from 0 to count-1; moveToNext after the last row leaves it equal to the
    // count, which ends the loop.
    while(rs.getPosition() < quantidade) {
      ContentValues cv = new ContentValues();

      for(int x=0; x < quantidadeCampos; x++) {
        cv.put(rs.getColumnName(x), rs.getString(x));
      }
      arrayRetorno.add(cv);
      rs.moveToNext();
    }
    rs.close();

    return arrayRetorno;
  }
  
  public static ArrayList<ContentValues> listarTodos() {
	// An empty clause selects every row.
	return listarTodos("");
  }
  
  /**
   * Includes cod, so the result suits update(), which finds its row by that key.
   */
  public static ContentValues getContentValue(int _cod, String _cod_prod, String _cod_forn, String _tipo_cliente) {
	    ContentValues cv = new ContentValues();
	    
	    cv.put("cod", _cod);
	    cv.put("cod_produto", _cod_prod);
	    cv.put("cod_fornecedor", _cod_forn);
	    cv.put("tipo_cliente", _tipo_cliente);
	    
	    return cv;	  
  }

  /**
   * Returns null when no row has this cod; as cod is the primary key, at most one row is read.
   */
  public static ContentValues listar(String cod) {
    ContentValues cv = new ContentValues();

    Cursor rs = db.rawQuery("SELECT * from "+NOME+" where cod = ?", new String[] { String.valueOf(cod) });
    if(!rs.moveToFirst()) { rs.close(); return null; }

    int quantidade = rs.getCount();
    int quantidadeCampos = rs.getColumnCount();

    while(rs.getPosition() < quantidade) {
      for(int x=0; x < quantidadeCampos; x++) {
        cv.put(rs.getColumnName(x), rs.getString(x));
      }
      rs.moveToNext();
    }
    rs.close();

    return cv;
  }

  /**
   * Same clause rules as listarTodos, but when several rows match, each one overwrites the same
   * keys, so the result holds the last row; with two matches the second row is returned.
   */
  public static ContentValues listarWhere(String Where) {
    ContentValues cv = new ContentValues();

    Cursor rs = db.rawQuery("SELECT * from "+NOME+" "+Where, null);
    if(!rs.moveToFirst()) { rs.close(); return null; }

    int quantidade = rs.getCount();
    int quantidadeCampos = rs.getColumnCount();

    while(rs.getPosition() < quantidade) {
      for(int x=0; x < quantidadeCampos; x++) {
        cv.put(rs.getColumnName(x), rs.getString(x));
      }
      rs.moveToNext();
    }
    rs.close();

    return cv;
  }

  /**
   * Writes each row as <t04><cod>..</cod><cod_produto>..</cod_produto>...</t04> followed by CRLF,
   * with column names in lowercase and nulls written as empty text.
   */
  public static void exportar(FileWriter _fv, String where) 
  {
    try
    {
      String campo;
      Cursor rs = db.rawQuery("SELECT * from "+NOME+" "+where, null);
      
      
      if(!rs.moveToFirst()) { rs.close(); return; }
      int quantidade = rs.getCount();
      int quantidadeCampos = rs.getColumnCount();
      
      while(rs.getPosition() < quantidade) {
        _fv.write("<"+TAG.toLowerCase()+">");
        for(int x=0; x < quantidadeCampos; x++)
        {
        	_fv.write("<"+rs.getColumnName(x).toLowerCase()+">");
        	campo = rs.getString(x);
        	campo = campo == null ? "" : campo;
        	_fv.write(campo);
        	_fv.write("</"+rs.getColumnName(x).toLowerCase()+">");
        }
        _fv.write("</"+TAG.toLowerCase()+">\r\n");
        rs.moveToNext();
      }
      rs.close();
    }
    catch (IOException ioException)
    {
      //TODO: capturar error que poderão ocorrer
    }
  }

  /**
   * Exports only cod_produto and cod_fornecedor inside a <T04> element per row, with values
   * escaped. All rows are built into one string and written once. Returns false when no row
   * matches or the write throws.
   */
  public static boolean exportarTag(FileWriter _fv, String where) 
  {
	String nomeTag,campo;
	
	try
	{	  
      Cursor rs = db.rawQuery("SELECT * from "+NOME+" "+where, null);
      if(!rs.moveToFirst()) { rs.close(); return false; }
     
      nomeTag = TAG;
      
      Log.e("exportar nomeTag ", nomeTag);      
      
      int quantidade = rs.getCount();
      String s="";
      while(rs.getPosition() < quantidade) {
  	  	  s+= "<"+nomeTag+">";

  	  	  // A missing column or a null value still yields an empty element, so every record
  	  	  // carries both elements.
  	  	  if (rs.getColumnIndex("cod_produto") != -1) {  	    	      		
	    	      		campo = rs.getString(rs.getColumnIndex("cod_produto"));

	    	      		if ( campo != null ) {  	    	
	    	      			campo = campo.trim();
	    	       	    	campo = campo.replace("'", " ");
	    	       	    	// The & is replaced before < and >, so the &amp; here does not touch
	    	       	    	// the entities added next; "a<b&c" becomes "a&lt;b&amp;c".
	    	       	    	campo = campo.replace("&", "&amp;");
	    	       	    	campo = campo.replace('Ç','C');
	    	       	    	campo = campo.replace('ç','c');
	    	       	    	campo = campo.replace(">","&gt;");
	    	       	    	campo = campo.replace("<","&lt;");
	    	      			s += "<cod_produto>";   
	    	      			s += campo;
	    	      			s += "</cod_produto>";
	    	      		} else {
	    	      			s += "<cod_produto>"+ "</cod_produto>";  	      			      			
	    	      		}
  	      } else {
  	    	  s += "<cod_produto>"+ "</cod_produto>";  	      			      			  	    	  
  	      }

	      if (rs.getColumnIndex("cod_fornecedor") != -1) {  	    
	    	      		campo = rs.getString(rs.getColumnIndex("cod_fornecedor"));

	    	      		if ( campo != null ) {  	    	
    	  	    	      			campo = campo.trim();
    	  	    	       	    	campo = campo.replace("'", " ");
    	  	    	       	    	campo = campo.replace("&", "&amp;");
    	  	    	       	    	campo = campo.replace('Ç','C');
    	  	    	       	    	campo = campo.replace('ç','c');
    	  	    	       	    	campo = campo.replace(">","&gt;");
    	  	    	       	    	campo = campo.replace("<","&lt;");
    	  	    	      			s += "<cod_fornecedor>";
    	  	    	      			s += campo;
    	  	    	      			s += "</cod_fornecedor>";
    	      		} else {
    	      			s += "<cod_fornecedor>"+ "</cod_fornecedor>";  	      			      			
    	      		}
	      } else {
	    	  s += "<cod_fornecedor>"+ "</cod_fornecedor>";  	      			      			
	      }

	      	          
	      	      
          s += "</"+nomeTag+">\r\n";
          rs.moveToNext();
        }
    
      _fv.write(s);
      rs.close();
	}
	catch (IOException ioException)
	{
		//TODO: capturar error que poderão ocorrer
		return false;
	}
	
	return true;
  }


  
  /**
   * Same output as exportarTag, except that the caller names the element that wraps each record.
   */
  public static boolean exportar(FileWriter _fv, String nomeTag, String where) 
  {
	String campo;
	
	try
	{	  
      Cursor rs = db.rawQuery("SELECT * from "+NOME+" "+where, null);
      if(!rs.moveToFirst()) { rs.close(); return false; }
     
      Log.e("exportar nomeTag ", NOME);      
      
      int quantidade = rs.getCount();
      String s="";
      while(rs.getPosition() < quantidade) {
  	  	  s+= "<"+nomeTag+">";
  	  	  
  	  	  if (rs.getColumnIndex("cod_produto") != -1) {  	    	      		
	    	      		campo = rs.getString(rs.getColumnIndex("cod_produto"));

	    	      		if ( campo != null ) {  	    	
	    	      			campo = campo.trim();
	    	       	    	campo = campo.replace("'", " ");
	    	       	    	campo = campo.replace("&", "&amp;");
	    	       	    	campo = campo.replace('Ç','C');
	    	       	    	campo = campo.replace('ç','c');
	    	       	    	campo = campo.replace(">","&gt;");
	    	       	    	campo = campo.replace("<","&lt;");
	    	      			s += "<cod_produto>";   
	    	      			s += campo;
	    	      			s += "</cod_produto>";
	    	      		} else {
	    	      			s += "<cod_produto>"+ "</cod_produto>";  	      			      			
	    	      		}
  	      } else {
  	    	  s += "<cod_produto>"+ "</cod_produto>";  	      			      			  	    	  
  	      }

	      if (rs.getColumnIndex("cod_fornecedor") != -1) {  	    
	    	      		campo = rs.getString(rs.getColumnIndex("cod_fornecedor"));

	    	      		if ( campo != null ) {  	    	
    	  	    	      			campo = campo.trim();
    	  	    	       	    	campo = campo.replace("'", " ");
    	  	    	       	    	campo = campo.replace("&", "&amp;");
    	  	    	       	    	campo = campo.replace('Ç','C');
    	  	    	       	    	campo = campo.replace('ç','c');
    	  	    	       	    	campo = campo.replace(">","&gt;");
    	  	    	       	    	campo = campo.replace("<","&lt;");
    	  	    	      			s += "<cod_fornecedor>";   
    	  	    	      			s += campo;
    	  	    	      			s += "</cod_fornecedor>";
    	      		} else {
    	      			s += "<cod_fornecedor>"+ "</cod_fornecedor>";  	      			      			
    	      		}
	      } else {
	    	  s += "<cod_fornecedor>"+ "</cod_fornecedor>";  	      			      			
	      }

	      	          
	      	      
          s += "</"+nomeTag+">\r\n";
          rs.moveToNext();
        }
    
      _fv.write(s);
      rs.close();
	}
	catch (IOException ioException)
	{
		//TODO: capturar error que poderão ocorrer
		return false;
	}
	
	return true;
  }

  
  //
  // EXPORTAR UTILIZANDO STORED PROCEDURE
  //
  public static boolean exportarStoredProcedure(FileWriter _fv, String nomeTag, String where) 
  {
	String campo;
	
	try
	{	  
      Cursor rs = db.rawQuery("SELECT * from "+NOME+" "+where, null);
      if(!rs.moveToFirst()) { rs.close(); return false; }
     
      Log.e("exportarStoredProcedure", NOME);      
      
      int quantidade = rs.getCount();
      String s="";
      while(rs.getPosition() < quantidade) {
  	  	  s+= "<"+nomeTag+"><PARAMETROS>";
  	  	  
  	  	  if (rs.getColumnIndex("cod_produto") != -1) {  	    	      		
	    	      		campo = rs.getString(rs.getColumnIndex("cod_produto"));

	    	      		if ( campo != null ) {  	    	
	    	      			campo = campo.trim();
	    	       	    	// Apostrophes become spaces so a value cannot close the quotes that
	    	       	    	// wrap it.
	    	       	    	campo = campo.replace("'", " ");
	    	       	    	campo = campo.replace("&", "&amp;");
	    	       	    	campo = campo.replace('Ç','C');
	    	       	    	campo = campo.replace('ç','c');
	    	       	    	campo = campo.replace(">","&gt;");
	    	       	    	campo = campo.replace("<","&lt;");
	    	      			s += "'"+campo+"'";
	    	      		} else {
	    	      			s += "''";  	      			      			
	    	      		}
	    	      		
	    	      		// The comma goes between the two quoted values; none follows the supplier
	    	      		// value.
	    	      		s+= ",";
	    	      		
  	      } else {
  	    	  s += "''";  	      			      			  	    	  
  	    	s += ",";
  	      }

	      if (rs.getColumnIndex("cod_fornecedor") != -1) {  	    
	    	      		campo = rs.getString(rs.getColumnIndex("cod_fornecedor"));

	    	      		if ( campo != null ) {  	    	
    	  	    	      			campo = campo.trim();
    	  	    	       	    	campo = campo.replace("'", " ");
    	  	    	       	    	campo = campo.replace("&", "&amp;");
    	  	    	       	    	campo = campo.replace('Ç','C');
    	  	    	       	    	campo = campo.replace('ç','c');
    	  	    	       	    	campo = campo.replace(">","&gt;");
    	  	    	       	    	campo = campo.replace("<","&lt;");
    	  	    	      			s += "'"+campo+"'";   	  	    	     

    	      		} else {
    	      			s += "''";  	      			      			
    	      		}

    	      		
	      } else {
	    	  s += "''";  	      			      			
	      }
	      
	      s += "</PARAMETROS></"+nomeTag+">\r\n";
          rs.moveToNext();
        }
    
      _fv.write(s);
      rs.close();
	}
	catch (IOException ioException)
	{
		//TODO: capturar error que poderão ocorrer
		return false;
	}
	
	return true;
  }  
  
  public static void limpar() { 
	limpar(""); 
  }

  
  /**
   * where is appended to DELETE as it stands, e.g. "where cod_fornecedor = '5'".
   */
  public static void limpar(String where) {
	 db.execSQL(DELETE_ROWS+" "+where);
  }
 
  public static void apagar() { db.execSQL(DELETE_TABLE); }

  /**
   * A plain CREATE TABLE without IF NOT EXISTS, so SQLite throws if the table is already there;
   * checkTable creates the table only when it is absent.
   */
  public static void criar() {
	 db.execSQL(CREATE_TABLE);
  }
  
//
//VERIFICA SE A TABELA EXISTE (CRIA SE NAO EXISTIR) E SE O SCRIPT CONFERE
//
  public static boolean checkTable(){
     // The sql column of sqlite_master holds the CREATE text the table was made with.
     Cursor cursor =  db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
     
     if(cursor.getCount() == 0){
    	 db.execSQL(CREATE_TABLE);
    	 // The table was just created, so the query is repeated to get a cursor that holds its
    	 // row.
    	 cursor =  db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
     }
      
    cursor.moveToFirst();
        
    String  script = cursor.getString(0);
    cursor.close();
          
    // The comparison ignores letter case only, so a schema that differs in spacing or in columns
    // returns false.
    return CREATE_TABLE.equalsIgnoreCase(script);
  }
  
  /**
   * Reads a fixed-width line after skipping ordem leading characters: 6 characters for
   * cod_produto, 7 for cod_fornecedor and 1 for tipo_cliente, each trimmed. With ordem 0,
   * "0001230004567A" gives "000123", "0004567" and "A". cod is left to autoincrement.
   */
  public static void inserirLinhaFixo( String linhaEntrada, int ordem){
	  
	  // Each replacement swaps one character for one, so the column positions below are unchanged.
	  String linha = linhaEntrada.replace("&", "e");
	  linha = linha.replace("'", " ");
	  
	  // cv is shared, so it is cleared to keep keys from an earlier row out of this one.
	  cv.clear();
	  // ordem must not exceed the line length, or substring throws
	  // StringIndexOutOfBoundsException.
	  String linhaAux = linha.substring(ordem);
	  
	/*  CAMPO                 POSICAO
	  =============================
	  cod_produto           (0-6)
	  cod_fornecedor        (6-13)
	  tipo_cliente          (13-14)*/

	  
	  if (linhaAux.length()>=6) {
		  String auxiliar = linhaAux.substring(0, 6).trim();
		  cv.put("cod_produto", auxiliar);		   
		  linhaAux= linhaAux.substring(6);  
	  } else {
		  cv.put("cod_produto", ""+linhaAux.trim());	  
	  }
	  
	  
	  if (linhaAux.length()>=7) {
		  String auxiliar = linhaAux.substring(0, 7).trim();
		  cv.put("cod_fornecedor", auxiliar);		   
		  linhaAux= linhaAux.substring(7);  
	  } else {
		  cv.put("cod_fornecedor", ""+linhaAux.trim());	  
	  }
	

	  if (linhaAux.length()>=1) {
		  String tipo_ion = linhaAux.substring(0, 1).trim();
		  cv.put("tipo_cliente", tipo_ion);		  
		  linhaAux=linhaAux.substring(1);
	  } else {
		  cv.put("tipo_cliente", ""+linhaAux.trim());	  
	  }
	

	  db.insert(NOME, null, cv);
	 
  }

  /**
   * Parses the line like inserirLinhaFixo, then updates the rows whose supplier and product codes
   * both match, and inserts when none match.
   */
  public static void atualizaLinhaFixo( String linhaEntrada, int ordem){

	  
	  String linha = linhaEntrada.replace("&", "e");
	  linha = linha.replace("'"," ");
	  
	  
	  cv.clear();
	  String linhaAux = linha.substring(ordem);
	  
/*	  CAMPO                 POSICAO
	  =============================
	  cod_produto           (0-6)
	  cod_fornecedor        (6-13)
	  tipo_cliente          (13-14)*/
	  
	  if (linhaAux.length()>=6) {
		  String auxiliar = linhaAux.substring(0, 6).trim();
		  cv.put("cod_produto", auxiliar);		  
		  linhaAux= linhaAux.substring(6);  
	  } else {
		  cv.put("cod_produto", ""+linhaAux.trim());	  
		  // With the rest cleared, a line too short for a field leaves all later fields empty.
		  linhaAux = "";
	  }
	  
	  
	  if (linhaAux.length()>=7) {
		  String auxiliar = linhaAux.substring(0, 7).trim();
		  cv.put("cod_fornecedor", auxiliar);		  
		  linhaAux= linhaAux.substring(7);  
	  } else {
		  cv.put("cod_fornecedor", ""+linhaAux.trim());	  
		  linhaAux = "";
	  }

	  if (linhaAux.length()>=1) {
		  String tipo_ion = linhaAux.substring(0, 1).trim();
		  cv.put("tipo_cliente", tipo_ion);
		  linhaAux=linhaAux.substring(1);
	  } else {
		  cv.put("tipo_cliente", ""+linhaAux.trim());
		  linhaAux = "";
	  }
	  
	  // The result is the number of rows changed; duplicate pairs in the table are all rewritten.
	  int cod = db.update(NOME, cv, "cod_fornecedor = ? AND cod_produto = ?", new String[] { cv.getAsString("cod_fornecedor"), cv.getAsString("cod_produto") });
	  
	  // No row matched, so the line is stored as a new row.
	  if (cod < 1) 
	  {
		db.insert(NOME, null, cv);
	  }
	  
  }
  

  
  
  
  /**
   * Parses a fragment such as
   * <T04><cod_produto>1</cod_produto><cod_fornecedor>2</cod_fornecedor></T04> and inserts one row.
   * The last text seen is stored when a matching closing tag arrives. Other tags are ignored, and
   * tipo_cliente is not set.
   */
  public static void inserirLinhaTag( String linhaEntrada ){
	
	  // An unescaped & is not well-formed XML, so it is replaced before parsing; apostrophes
	  // become spaces as in the fixed-width import.
	  String linha = linhaEntrada.replace("&", "e");
	  linha = linha.replace("'", " ");
	  
      String arquivo = linha;

      int nextTipo;
      String texto="", tagAtual;
      
      try {

          cv.clear();
  		  xpp.setInput(new StringReader( arquivo ));

          nextTipo = xpp.next();

          while (nextTipo != XmlPullParser.END_DOCUMENT) {

              switch (nextTipo) {
                  case XmlPullParser.START_DOCUMENT:
                      break;
                  case XmlPullParser.START_TAG:
                      break;
                  case XmlPullParser.TEXT:
                      // Only the latest text event is kept; whitespace between tags trims to
                      // empty.
                      texto = xpp.getText().trim();
                      break;
                  case XmlPullParser.CDSECT:
                      break;
                  case XmlPullParser.END_TAG:
                	  tagAtual = xpp.getName();
                	  // o texto so e descartado quando a tag e um campo conhecido
                	  if(tagAtual.equalsIgnoreCase("cod_produto"))
                      {
                		cv.put("cod_produto", texto);
                		texto = "";
                	  }
                	  else if(tagAtual.equalsIgnoreCase("cod_fornecedor"))
                      {
                		cv.put("cod_fornecedor", texto);
                		texto = "";
                	  }
                      break;
                  default:
                      break;
              }
              nextTipo = xpp.next();
          }
          
          // A field absent from the fragment is stored as an empty string rather than left out.
          if ( !cv.containsKey("cod_produto"))
          {
        	  cv.put("cod_produto", "");
          }
          if ( !cv.containsKey("cod_fornecedor"))
          {
        	  cv.put("cod_fornecedor", "");
          }
          
          db.insert(NOME, null, cv);
          
      } catch (Exception e) {
    	  Log.e("TabelaProdutoFornecedor", e.getMessage());
      }
	
	}

  
  
  /**
   * Works like inserirLinhaTag, but stores each value under the tag name as written in the input,
   * so its letter case follows the fragment.
   */
  public static void inserirLinha( String linhaEntrada ){
	
	  String linha = linhaEntrada.replace("&", "e");
	  linha = linha.replace("'", " ");
	  
	  
      String arquivo = linha;

      int nextTipo;
      String texto="", tagAtual;
      
      try {

          cv.clear();
  		  xpp.setInput(new StringReader( arquivo ));

          nextTipo = xpp.next();

          while (nextTipo != XmlPullParser.END_DOCUMENT) {

              switch (nextTipo) {
                  case XmlPullParser.START_DOCUMENT:
                      break;
                  case XmlPullParser.START_TAG:
                      break;
                  case XmlPullParser.TEXT:
                      texto = xpp.getText().trim();
                      break;
                  case XmlPullParser.CDSECT:
                      break;
                  case XmlPullParser.END_TAG:
                	  tagAtual = xpp.getName();
                	  // o texto so e descartado quando a tag e um campo conhecido
                	  if(tagAtual.equalsIgnoreCase("cod_produto"))
                      {
                		cv.put(tagAtual, texto);
                		texto = "";
                	  }
                	  else if(tagAtual.equalsIgnoreCase("cod_fornecedor"))
                      {
                		cv.put(tagAtual, texto);
                		texto = "";
                	  }
                      break;
                  default:
                      break;
              }
              nextTipo = xpp.next();
          }
          
          if ( !cv.containsKey("cod_produto"))
          {
        	  cv.put("cod_produto", "");
          }
          if ( !cv.containsKey("cod_fornecedor"))
          {
        	  cv.put("cod_fornecedor", "");
          }
          
          db.insert(NOME, null, cv);
          
      } catch (Exception e) {
    	  Log.e("TabelaProdutoFornecedor", e.getMessage());
      }
	
  }

  
}
