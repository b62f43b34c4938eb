/*
 * Keeps a local SQLite table of per-product price and tax rows and moves those rows in and out as
 * text. Rows enter through insert and update with a prepared ContentValues, or one imported record
 * at a time, either fixed-width (inserirLinhaFixo) or a small XML fragment read with the pull
 * parser (inserirLinhaTag, inserirLinha). All three import paths clear and refill the shared cv
 * and then insert it through the shared db. Rows leave as ContentValues whose values are all
 * strings, or are written to a FileWriter as tagged XML or as a quoted, comma-separated parameter
 * list. checkTable or criar has to run first so the table exists, and because cv and xpp are
 * shared, one import call must finish before the next starts.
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

/**
 * Every member except the constructor is static and goes through the inherited db, so db must be
 * open before any of them runs.
 */
public class TabelaPrecos extends Banco
{

	/**
	 * Table name used in every SQL statement here and in the sqlite_master lookup of checkTable;
	 * changing it leaves rows already stored under the old name out of reach of these methods.
	 */
	public static String NOME = "Precos";

	/**
	 * Same text as NOME; XML_TAG is built from it.
	 */
	public static String TAG = "Precos";

	/**
	 * Opening tags built from NOME and TAG, both "<Precos>" with the current values; static
	 * initialisers may not refer to fields declared below them, so NOME and TAG must stay above
	 * these lines or the class will not compile.
	 */
	public static String XML_NOME = "<" + NOME + ">";

	public static String XML_TAG = "<" + TAG + ">";

	/**
	 * limpar appends a caller's clause to this, so with no clause every row goes while the table
	 * itself stays.
	 */
	public static String DELETE_ROWS = "DELETE FROM " + NOME;

	/**
	 * IF EXISTS makes apagar succeed even when the table was never created.
	 */
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME + "";
	
	/**
	 * checkTable compares this exact text, ignoring case, with the definition SQLite stored, so
	 * any edit here, even in spacing, makes checkTable report false for a table created from the
	 * earlier text, and that table is not altered. cod is filled by SQLite on insert, so the
	 * import paths leave it out. The 25 other columns match, in order, the arguments of
	 * getContentValue, the export methods and the fixed-width layout.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " (cod integer primary key autoincrement,"
		+ " cod_operacao text,"
		+ " cod_produto text,"
		+ " cod_barras text,"
		+ " vlr_desconto_max real,"
		+ " vlr_aumento_max real,"
		+ " vlr_preco_base real,"
		+ " per_icms_origem real,"
		+ " per_ipi real,"
		+ " cof_base_calculo real,"
		+ " vlr_monetario_ipi real,"
		+ " flg_situacao_trib text,"
		+ " des_mensagem_item text,"
		+ " des_mensagem_nota text,"
		+ " per_comissao real,"
		+ " cod_tabela text,"
		+ " cof_iva real,"
		+ " vlr_pauta real,"
		+ " nro_casas_decimais integer,"
		+ " per_icms_destino real,"
		+ " cod_uf_origem text,"
		+ " cod_uf_destino text,"
		+ " cod_cfop text,"
		+ " cod_tipo_consumo text,"
		+ " per_margem real,"
		+ " vlr_deducao real )";

	/**
	 * Only hands the Context to Banco; all table work is done by the static methods.
	 */
	public TabelaPrecos(Context cont)
	{
		super(cont);
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails, since that method reports
	 * errors through its return value instead of throwing. Keys in cv must be column names, such
	 * as those in a map from getContentValue.
	 */
	public static long insert( ContentValues cv )
	{
		return (int) db.insert( NOME , null , cv );
	}

	/**
	 * cv must carry the cod of the row to change; its text is pasted into the clause, so cod 7
	 * gives cod=7. Without a cod key the clause becomes cod=null, which matches no row, and 0 is
	 * returned. The count of changed rows is returned, and cod itself is written back with its own
	 * value.
	 */
	public static long update( ContentValues cv )
	{
		return db.update( NOME , cv , "cod=" + cv.getAsString("cod") , null );
	}

	/**
	 * filtro is appended unchanged after the table name, so it must be a whole clause such as
	 * "where cod_produto = '10' order by cod", or empty for every row. One ContentValues per row
	 * is returned in cursor order.
	 */
	public static ArrayList<ContentValues> listarTodos( String filtro )
	{
		ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
		Cursor c = db.rawQuery( "SELECT * from "+NOME+" " + filtro, null );
		// On an empty result moveToFirst leaves the position equal to the count, 0, so the loop
		// below is skipped and an empty list comes back.
		c.moveToFirst();
		final int NREG = c.getCount();
		final int COLUMNS = c.getColumnCount();
		// Ends once moveToNext has stepped past the last row, where the position becomes equal to
		// the count read above.
		while( c.getPosition() < NREG )
		{
			ContentValues cv = new ContentValues();
			for( int i = 0 ; i < COLUMNS ; i++ )
			{
				// getString turns every column into text, so a REAL 12.5 comes back as "12.5" and
				// an INTEGER cod 3 as "3"; NULL stays null. Callers must parse numbers themselves.
				cv.put( c.getColumnName( i ) , c.getString( i ) );
			}
			lista.add( cv );
			c.moveToNext();
		}
		c.close();
		return lista;
	}

	/**
	 * An empty filter makes the query a plain SELECT of every row.
	 */
	public static ArrayList<ContentValues> listarTodos()
	{
		return listarTodos( "" );
	}

	/**
	 * Builds a map keyed by the column names, ready for insert or update; numeric arguments are
	 * stored as Double or Integer rather than text, so SQLite receives numbers. The trailing
	 * numbers give each column's position in the table, with cod at 0. The map carries no cod key,
	 * so a caller using it with update has to put cod in first.
	 */
	public static ContentValues getContentValue( int cod	//  0    
												 , String cod_operacao	//  1
												 , String cod_produto	//  2
												 , String cod_barras	//  3   
												 , double vlr_desconto_max	//	4	 
												 , double vlr_aumento_max	//	5	
												 , double vlr_preco_base	//	6	
												 , double per_icms_origem	//	7	
												 , double per_ipi	//	8
												 , double cof_base_calculo	//	9	
												 , double vlr_monetario_ipi	//	10	
												 , String flg_situacao_trib	//	11	
												 , String des_mensagem_item	//	12	
												 , String des_mensagem_nota	//	13	
												 , double per_comissao	//	14	
												 , String cod_tabela	//	15	
												 , double cof_iva	//	16	
												 , double vlr_pauta	//	17	
												 , int nro_casas_decimais	//	18
												 , double per_icms_destino	//	19	
												 , String cod_uf_origem	//	20	
												 , String cod_uf_destino	//	21	
												 , String cod_cfop	//	22	
												 , String cod_tipo_consumo	//	23	
												 , double per_margem	//	24	
												 , double vlr_deducao	//	25	
												 )
	{
		// A fresh map on every call, unlike the import methods, which reuse the shared cv.
		ContentValues cv = new ContentValues();

		cv.put("cod_operacao"	,	cod_operacao);
		cv.put("cod_produto"	,	cod_produto);
		cv.put("cod_barras"	,	cod_barras);
		cv.put("vlr_desconto_max"	,	vlr_desconto_max);
		cv.put("vlr_aumento_max"	,	vlr_aumento_max);
		cv.put("vlr_preco_base"	,	vlr_preco_base);
		cv.put("per_icms_origem"	,	per_icms_origem);
		cv.put("per_ipi"	,	per_ipi);
		cv.put("cof_base_calculo"	,	cof_base_calculo);
		cv.put("vlr_monetario_ipi"	,	vlr_monetario_ipi);
		cv.put("flg_situacao_trib"	,	flg_situacao_trib);
		cv.put("des_mensagem_item"	,	des_mensagem_item);
		cv.put("des_mensagem_nota"	,	des_mensagem_nota);
		cv.put("per_comissao"	,	per_comissao);
		cv.put("cod_tabela"	,	cod_tabela);
		cv.put("cof_iva"	,	cof_iva);
		cv.put("vlr_pauta"	,	vlr_pauta);
		// Stored as an Integer, the only whole-number column in the map.
		cv.put("nro_casas_decimais"	,	nro_casas_decimais);
		cv.put("per_icms_destino"	,	per_icms_destino);
		cv.put("cod_uf_origem"	,	cod_uf_origem);
		cv.put("cod_uf_destino"	,	cod_uf_destino);
		cv.put("cod_cfop"	,	cod_cfop);
		cv.put("cod_tipo_consumo"	,	cod_tipo_consumo);
		cv.put("per_margem"	,	per_margem);
		cv.put("vlr_deducao"	,	vlr_deducao);
		return cv;
	}

	/**
	 * where is the cod value bound to the ? placeholder, for example "15", so it needs no quoting.
	 * cod is the primary key, so at most one row matches; with none, the empty map is returned.
	 */
	public static ContentValues listar( String where )
	{
		ContentValues cv = new ContentValues();
		Cursor c = db.rawQuery( "SELECT * from "+NOME+" where cod = ?", new String[]{ where } );
		c.moveToFirst();
		final int NREG = c.getCount();
		final int COLUMNS = c.getColumnCount();
		// Several rows would only overwrite one another under the same keys; the primary key on
		// cod keeps it to one.
		while( c.getPosition() < NREG )
		{
			for( int i = 0 ; i < COLUMNS ; i++ )
			{
				cv.put( c.getColumnName( i ) , c.getString( i ) );
			}
			c.moveToNext();
		}
		c.close();
		return cv;
	}

	/**
	 * where is a raw clause appended after the table name. All matching rows are merged into one
	 * map, later rows replacing earlier ones key by key: if two rows match with vlr_preco_base 10
	 * and then 12 in cursor order, the map holds "12". With no match the map is empty.
	 */
	public static ContentValues listarWhere( String where )
	{
		ContentValues cv = new ContentValues();
		Cursor c = db.rawQuery( "SELECT * from "+NOME+" " + where, null );
		c.moveToFirst();
		final int NREG = c.getCount();
		final int COLUMNS = c.getColumnCount();
		while( c.getPosition() < NREG )
		{
			for( int i = 0 ; i < COLUMNS ; i++ )
			{
				cv.put( c.getColumnName( i ) , c.getString( i ) );
			}
			c.moveToNext();
		}
		c.close();
		return cv;
	}

	/**
	 * Writes every selected row, cod included, as one line <precos>…</precos> followed by CRLF,
	 * with one child per column named by the lowercased column name. Values go out exactly as
	 * stored, with no character replacement. Each piece is written as soon as it is built, so rows
	 * written before an IOException stay in fw; the error is only logged and the caller gets no
	 * signal.
	 */
	public static void exportar( FileWriter fw , String where )
	{
		Cursor c = null;
		try{
			c = db.rawQuery( "SELECT * from "+NOME+" " + where, null );
			c.moveToFirst();
			final int NREG = c.getCount();
			final int COLUMNS = c.getColumnCount();
			while( c.getPosition() < NREG )
			{
				fw.write( "<precos>" );
				for( int i = 0 ; i < COLUMNS ; i++ )
				{
					fw.write( "<" + c.getColumnName( i ).toLowerCase() + ">" );
					String buf = c.getString( i );
					// Writer.write throws on a null String, so a NULL column becomes an empty
					// element.
					if(buf==null)buf="";
					fw.write( buf );
					fw.write( "</" + c.getColumnName( i ).toLowerCase() + ">" );
				}
				// The row tag is the lowercase literal precos, not NOME, and CRLF separates rows.
				fw.write( "</precos>\r\n" );
				c.moveToNext();
			}
			c.close();
		}catch(IOException e){
			// Needed because the close inside the try is skipped when a write fails.
			if(c!=null) c.close();
			Log.e( "exportar" , "erro ao gravar" , e );
		}
	}

	/**
	 * Returns false when the clause selects no rows or the write fails, true after all rows are
	 * written. Each row becomes <nomeTag> holding the 25 data columns in fixed order, cod left
	 * out, closed by CRLF. The whole text is built in memory and handed to fw in one call. A
	 * column the cursor lacks is exported as an empty element or 0 instead of failing, so export
	 * also runs on a table created with fewer columns.
	 */
	public static boolean exportar( FileWriter fw ,String nomeTag,String where )
	{
		Cursor c;
		try{
			c = db.rawQuery( "SELECT * from "+NOME+" " + where, null );
			// With no rows nothing is written and false is returned, so callers can tell an empty
			// selection from a finished export.
			if( !c.moveToFirst())
			{
				c.close();
				return false;
			}
			// Logs the table name at error level each time an export finds rows.
			Log.e( "exportar nomeTag " , NOME );
			final int NREG = c.getCount();
			String xml="";
			while( c.getPosition() < NREG )
			{
				xml+="<"+nomeTag+">";
				String buf = "";
				
				 
				// Text columns share this treatment: a missing column or NULL gives an empty
				// element; otherwise the value is trimmed, apostrophes are dropped, Ç and ç become
				// C and c, and &, > and < are replaced by entities.
				if(c.getColumnIndex("cod_operacao")==-1)
				{
					buf = "<cod_operacao></cod_operacao>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_operacao") );
					if( conteudo==null)
					{
						buf = "<cod_operacao></cod_operacao>";
					}
					else
					{
						// Example: " A&B <x> 'q' " becomes "A&B <x> q" after trimming and dropping
						// apostrophes, then "A&amp;B &lt;x&gt; q" after the replacements below.
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						// & has to be replaced before > and <, otherwise the & inside the &gt; and
						// &lt; just inserted would itself become &amp;.
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<cod_operacao>"+conteudo+"</cod_operacao>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("cod_produto")==-1)
				{
					buf = "<cod_produto></cod_produto>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_produto") );
					if( conteudo==null)
					{
						buf = "<cod_produto></cod_produto>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<cod_produto>"+conteudo+"</cod_produto>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("cod_barras")==-1)
				{
					buf = "<cod_barras></cod_barras>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_barras") );
					if( conteudo==null)
					{
						buf = "<cod_barras></cod_barras>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<cod_barras>"+conteudo+"</cod_barras>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("vlr_desconto_max")==-1)
				{
					// Numeric columns: a missing column, NULL or empty text all export as 0;
					// otherwise the stored text goes out unchanged, with no entity replacement.
					buf = "<vlr_desconto_max>0</vlr_desconto_max>";
				}
				else
				{
					// The value is read as text, so whatever form SQLite gives the stored number
					// is copied into the element.
					buf = c.getString( c.getColumnIndex("vlr_desconto_max") );
					if(buf==null || buf.equals("") )
					{
						buf = "<vlr_desconto_max>0</vlr_desconto_max>";
					}
					else
					{
						buf = "<vlr_desconto_max>"+buf+"</vlr_desconto_max>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("vlr_aumento_max")==-1)
				{
					buf = "<vlr_aumento_max>0</vlr_aumento_max>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_aumento_max") );
					if(buf==null || buf.equals("") )
					{
						buf = "<vlr_aumento_max>0</vlr_aumento_max>";
					}
					else
					{
						buf = "<vlr_aumento_max>"+buf+"</vlr_aumento_max>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("vlr_preco_base")==-1)
				{
					buf = "<vlr_preco_base>0</vlr_preco_base>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_preco_base") );
					if(buf==null || buf.equals("") )
					{
						buf = "<vlr_preco_base>0</vlr_preco_base>";
					}
					else
					{
						buf = "<vlr_preco_base>"+buf+"</vlr_preco_base>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("per_icms_origem")==-1)
				{
					buf = "<per_icms_origem>0</per_icms_origem>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_icms_origem") );
					if(buf==null || buf.equals("") )
					{
						buf = "<per_icms_origem>0</per_icms_origem>";
					}
					else
					{
						buf = "<per_icms_origem>"+buf+"</per_icms_origem>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("per_ipi")==-1)
				{
					buf = "<per_ipi>0</per_ipi>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_ipi") );
					if(buf==null || buf.equals("") )
					{
						buf = "<per_ipi>0</per_ipi>";
					}
					else
					{
						buf = "<per_ipi>"+buf+"</per_ipi>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("cof_base_calculo")==-1)
				{
					buf = "<cof_base_calculo>0</cof_base_calculo>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("cof_base_calculo") );
					if(buf==null || buf.equals("") )
					{
						buf = "<cof_base_calculo>0</cof_base_calculo>";
					}
					else
					{
						buf = "<cof_base_calculo>"+buf+"</cof_base_calculo>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("vlr_monetario_ipi")==-1)
				{
					buf = "<vlr_monetario_ipi>0</vlr_monetario_ipi>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_monetario_ipi") );
					if(buf==null || buf.equals("") )
					{
						buf = "<vlr_monetario_ipi>0</vlr_monetario_ipi>";
					}
					else
					{
						buf = "<vlr_monetario_ipi>"+buf+"</vlr_monetario_ipi>";
					}
				}
				xml+=buf;
				//Text
				 
				if(c.getColumnIndex("flg_situacao_trib")==-1)
				{
					buf = "<flg_situacao_trib></flg_situacao_trib>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("flg_situacao_trib") );
					if( conteudo==null)
					{
						buf = "<flg_situacao_trib></flg_situacao_trib>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<flg_situacao_trib>"+conteudo+"</flg_situacao_trib>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("des_mensagem_item")==-1)
				{
					buf = "<des_mensagem_item></des_mensagem_item>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("des_mensagem_item") );
					if( conteudo==null)
					{
						buf = "<des_mensagem_item></des_mensagem_item>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<des_mensagem_item>"+conteudo+"</des_mensagem_item>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("des_mensagem_nota")==-1)
				{
					buf = "<des_mensagem_nota></des_mensagem_nota>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("des_mensagem_nota") );
					if( conteudo==null)
					{
						buf = "<des_mensagem_nota></des_mensagem_nota>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<des_mensagem_nota>"+conteudo+"</des_mensagem_nota>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("per_comissao")==-1)
				{
					buf = "<per_comissao>0</per_comissao>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_comissao") );
					if(buf==null || buf.equals("") )
					{
						buf = "<per_comissao>0</per_comissao>";
					}
					else
					{
						buf = "<per_comissao>"+buf+"</per_comissao>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("cod_tabela")==-1)
				{
					buf = "<cod_tabela></cod_tabela>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_tabela") );
					if( conteudo==null)
					{
						buf = "<cod_tabela></cod_tabela>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<cod_tabela>"+conteudo+"</cod_tabela>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("cof_iva")==-1)
				{
					buf = "<cof_iva>0</cof_iva>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("cof_iva") );
					if(buf==null || buf.equals("") )
					{
						buf = "<cof_iva>0</cof_iva>";
					}
					else
					{
						buf = "<cof_iva>"+buf+"</cof_iva>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("vlr_pauta")==-1)
				{
					buf = "<vlr_pauta>0</vlr_pauta>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_pauta") );
					// Null and empty are tested separately from here on but lead to the same 0 as
					// the combined test used for the columns above.
					if(buf==null)
					{
						buf = "<vlr_pauta>0</vlr_pauta>";
					}
					else if(buf.equals("") )
					{
						buf = "<vlr_pauta>0</vlr_pauta>";
					}
					else
					{
						buf = "<vlr_pauta>"+buf+"</vlr_pauta>";
					}
				}
				xml+=buf;
				//int
				 
				if(c.getColumnIndex("nro_casas_decimais")==-1)
				{
					// nro_casas_decimais is an INTEGER column but goes through the same 0 default
					// as the REAL columns.
					buf = "<nro_casas_decimais>0</nro_casas_decimais>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("nro_casas_decimais") );
					if(buf==null)
					{
						buf = "<nro_casas_decimais>0</nro_casas_decimais>";
					}
					else if(buf.equals("") )
					{
						buf = "<nro_casas_decimais>0</nro_casas_decimais>";
					}
					else
					{
						buf = "<nro_casas_decimais>"+buf+"</nro_casas_decimais>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("per_icms_destino")==-1)
				{
					buf = "<per_icms_destino>0</per_icms_destino>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_icms_destino") );
					if(buf==null)
					{
						buf = "<per_icms_destino>0</per_icms_destino>";
					}
					else if(buf.equals("") )
					{
						buf = "<per_icms_destino>0</per_icms_destino>";
					}
					else
					{
						buf = "<per_icms_destino>"+buf+"</per_icms_destino>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("cod_uf_origem")==-1)
				{
					buf = "<cod_uf_origem></cod_uf_origem>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_uf_origem") );
					if( conteudo==null)
					{
						buf = "<cod_uf_origem></cod_uf_origem>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<cod_uf_origem>"+conteudo+"</cod_uf_origem>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("cod_uf_destino")==-1)
				{
					buf = "<cod_uf_destino></cod_uf_destino>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_uf_destino") );
					if( conteudo==null)
					{
						buf = "<cod_uf_destino></cod_uf_destino>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<cod_uf_destino>"+conteudo+"</cod_uf_destino>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("cod_cfop")==-1)
				{
					buf = "<cod_cfop></cod_cfop>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_cfop") );
					if( conteudo==null)
					{
						buf = "<cod_cfop></cod_cfop>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<cod_cfop>"+conteudo+"</cod_cfop>";
					}
				}
				xml+=buf;
				
				 
				if(c.getColumnIndex("cod_tipo_consumo")==-1)
				{
					buf = "<cod_tipo_consumo></cod_tipo_consumo>";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_tipo_consumo") );
					if( conteudo==null)
					{
						buf = "<cod_tipo_consumo></cod_tipo_consumo>";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "<cod_tipo_consumo>"+conteudo+"</cod_tipo_consumo>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("per_margem")==-1)
				{
					buf = "<per_margem>0</per_margem>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_margem") );
					if(buf==null)
					{
						buf = "<per_margem>0</per_margem>";
					}
					else if(buf.equals("") )
					{
						buf = "<per_margem>0</per_margem>";
					}
					else
					{
						buf = "<per_margem>"+buf+"</per_margem>";
					}
				}
				xml+=buf;
				//double
				 
				if(c.getColumnIndex("vlr_deducao")==-1)
				{
					buf = "<vlr_deducao>0</vlr_deducao>";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_deducao") );
					if(buf==null)
					{
						buf = "<vlr_deducao>0</vlr_deducao>";
					}
					else if(buf.equals("") )
					{
						buf = "<vlr_deducao>0</vlr_deducao>";
					}
					else
					{
						buf = "<vlr_deducao>"+buf+"</vlr_deducao>";
					}
				}
				xml+=buf;
// Closes the row element and ends the line with CRLF before moving on; the loop stops when the
// position reaches the count.
xml+="</"+nomeTag+">\r\n";				c.moveToNext();
			}
			// The cursor is closed before the single write, so an IOException from write leaves no
			// cursor open.
			c.close();
			// The only call that touches fw; if it fails, none of this call's rows are counted as
			// exported and false is returned.
			fw.write( xml );
		}catch(IOException e){
			Log.e( "exportar" , "erro ao gravar" , e );
			return false;
		}
		return true;
	}
	

	/**
	 * Same selection, column order and per-value defaults as the three-argument exportar, but each
	 * row becomes <nomeTag><PARAMETROS>v1,…,v25</PARAMETROS></nomeTag> plus CRLF. Text values are
	 * wrapped in single quotes, with '' for a missing column or NULL; numbers go unquoted, with 0
	 * for a missing column, NULL or empty text. Returns false for no rows or a failed write, true
	 * otherwise.
	 */
	public static boolean exportarStoredProcedure( FileWriter fw ,String nomeTag,String where )
	{
		Cursor c;
		try{
			c = db.rawQuery( "SELECT * from "+NOME+" " + where, null );
			if( !c.moveToFirst())
			{
				c.close();
				return false;
			}
			Log.e( "exportarStoredProcedure" , NOME );
			final int NREG = c.getCount();
			String xml="";
			while( c.getPosition() < NREG )
			{
				// Example: with nomeTag X, a row whose cod_operacao is V1, cod_produto P9,
				// cod_barras NULL and vlr_desconto_max 5 starts as <X><PARAMETROS>'V1','P9','',5,
				xml+="<"+nomeTag+"><PARAMETROS>";
				String buf = "";
				
				 
				if(c.getColumnIndex("cod_operacao")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_operacao") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						// Dropping apostrophes before wrapping in quotes keeps each text value a
						// single quoted literal: O'Neil is written as 'ONeil'.
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				// Every value but the last is followed by a comma, giving 25 values and 24 commas
				// per row.
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("cod_produto")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_produto") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("cod_barras")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_barras") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("vlr_desconto_max")==-1)
				{
					// Numbers are written unquoted; a missing column, NULL and empty text all
					// become 0.
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_desconto_max") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("vlr_aumento_max")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_aumento_max") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("vlr_preco_base")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_preco_base") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("per_icms_origem")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_icms_origem") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("per_ipi")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_ipi") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("cof_base_calculo")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("cof_base_calculo") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("vlr_monetario_ipi")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_monetario_ipi") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//Text
				 
				if(c.getColumnIndex("flg_situacao_trib")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("flg_situacao_trib") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("des_mensagem_item")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("des_mensagem_item") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("des_mensagem_nota")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("des_mensagem_nota") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("per_comissao")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_comissao") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("cod_tabela")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_tabela") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("cof_iva")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("cof_iva") );
					if(buf==null || buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("vlr_pauta")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_pauta") );
					if(buf==null)
					{
						buf = "0";
					}
					else if(buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//int
				 
				if(c.getColumnIndex("nro_casas_decimais")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("nro_casas_decimais") );
					if(buf==null)
					{
						buf = "0";
					}
					else if(buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("per_icms_destino")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_icms_destino") );
					if(buf==null)
					{
						buf = "0";
					}
					else if(buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("cod_uf_origem")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_uf_origem") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("cod_uf_destino")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_uf_destino") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("cod_cfop")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_cfop") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				
				 
				if(c.getColumnIndex("cod_tipo_consumo")==-1)
				{
					buf = "''";
				}
				else
				{
					String conteudo = c.getString( c.getColumnIndex("cod_tipo_consumo") );
					if( conteudo==null)
					{
						buf = "''";
					}
					else
					{
						conteudo = conteudo.trim();
						conteudo = conteudo.replace( "'" , "" );
						conteudo = conteudo.replace( "&" , "&amp;" );
						conteudo = conteudo.replace( 'Ç' , 'C' );
					    conteudo = conteudo.replace( 'ç' , 'c' );	
					    conteudo = conteudo.replace( ">" , "&gt;" );
					    conteudo = conteudo.replace( "<" , "&lt;" );
					    buf = "'"+conteudo+"'";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("per_margem")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("per_margem") );
					if(buf==null)
					{
						buf = "0";
					}
					else if(buf.equals("") )
					{
						buf = "0";
					}
				}
				xml+=buf+",";
				//double
				 
				if(c.getColumnIndex("vlr_deducao")==-1)
				{
					buf = "0";
				}
				else
				{
					buf = c.getString( c.getColumnIndex("vlr_deducao") );
					if(buf==null)
					{
						buf = "0";
					}
					else if(buf.equals("") )
					{
						buf = "0";
					}
				}
				// vlr_deducao is the last value, so no comma follows it.
				xml+=buf;
// Closes PARAMETROS and the row element, ends the line with CRLF, then advances the cursor.
xml+="</PARAMETROS></"+nomeTag+">\r\n";				c.moveToNext();
			}
			// Closed before the single write, as in exportar.
			c.close();
			fw.write( xml );
		}catch(IOException e){
			Log.e( "exportarStoredProcedure" , "erro ao gravar" , e );
			return false;
		}
		return true;
	}
	
	

	/**
	 * Deletes every row; the table and its definition stay.
	 */
	public static void limpar()
	{
		limpar( "" );
	}
	
	/**
	 * where is appended after DELETE FROM Precos, so it must start with where, for example "where
	 * cod_tabela = '3'"; an empty string deletes every row.
	 */
	public static void limpar( String where )
	{
		db.execSQL( DELETE_ROWS + " " + where );
	}
	
	/**
	 * Drops the table; criar or checkTable must run again before any other method here can use it.
	 */
	public static void apagar()
	{
		db.execSQL( DELETE_TABLE );
	}
	
	/**
	 * There is no IF NOT EXISTS, so execSQL throws SQLException when the table is already present;
	 * checkTable creates it only when needed.
	 */
	public static void criar()
	{
		db.execSQL( CREATE_TABLE );
	}
	
	/**
	 * Creates the table when sqlite_master has no entry named Precos, then reports whether the
	 * stored definition equals CREATE_TABLE, ignoring case. A false result means the table exists
	 * with a different definition, which is left as it is.
	 */
	public static boolean checkTable()
	{
		// Reads the CREATE statement SQLite saved for the table; the name comes from the constant
		// NOME, not from a caller.
		Cursor c = db.rawQuery( "select sql from sqlite_master where name = '"+NOME+"'" , null );
		if( c.getCount() == 0 )
		{
			// After creating the table from CREATE_TABLE it is queried again, so the read below
			// has a row.
			db.execSQL( CREATE_TABLE );
			c = db.rawQuery( "select sql from sqlite_master where name = '"+NOME+"'" , null );
		}
		c.moveToFirst();
		// Column 0 is sql, the only column selected.
		String sql = c.getString( 0 );
		c.close();
		// Whole-statement text comparison: a freshly created table passes, one created with other
		// columns or spacing does not.
		return CREATE_TABLE.equalsIgnoreCase( sql );
	}

	/**
	 * Parses one fixed-width record starting at beginIndex into the shared cv and inserts it. The
	 * widths, in table order, are 10, 15, 40, seven fields of 10, then 3, 100, 100 and twelve
	 * fields of 10, so a full record spans 458 characters. Each field is trimmed; numeric fields
	 * have commas turned into dots and become "0" when blank. A beginIndex beyond the string
	 * length makes substring throw, and nothing here catches it.
	 */
	public static void inserirLinhaFixo(String xml,int beginIndex)
	{
		// Each & becomes e, so "A&B" is stored as "AeB"; one character replaces one, so no field
		// boundary moves.
		xml = xml.replace( "&" , "e" );
		
		// cv is shared with the other import methods; clearing it keeps keys from an earlier
		// record out of this one.
		cv.clear();
		String c;
		String var;
		
		// c is the unread rest of the record; each full-width field cuts its width off the front.
		c = xml.substring(beginIndex);
		// A record shorter than the field width takes the else branch, where the trimmed remainder
		// is stored as it is.
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim();
			cv.put("cod_operacao", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("cod_operacao", var);
		}
		
		if(c.length()>=15)
		{
			var = c.substring(0,15).trim();
			cv.put("cod_produto", var);
			c = c.substring(15);
		}
		else
		{
			var=""+c.trim();
			cv.put("cod_produto", var);
		}
		
		if(c.length()>=40)
		{
			var = c.substring(0,40).trim();
			cv.put("cod_barras", var);
			c = c.substring(40);
		}
		else
		{
			var=""+c.trim();
			cv.put("cod_barras", var);
		}
		
		if(c.length()>=10)
		{
			// Example: "   12,50  " becomes "12.50", and a field of ten spaces becomes "0" on the
			// next line.
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("vlr_desconto_max", var);
			c = c.substring(10);
		}
		else
		{
			// In this short branch numeric fields get neither the comma conversion nor the 0
			// default.
			var=""+c.trim();
			cv.put("vlr_desconto_max", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("vlr_aumento_max", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("vlr_aumento_max", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("vlr_preco_base", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("vlr_preco_base", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("per_icms_origem", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("per_icms_origem", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("per_ipi", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("per_ipi", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("cof_base_calculo", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("cof_base_calculo", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("vlr_monetario_ipi", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("vlr_monetario_ipi", var);
		}
		
		// flg_situacao_trib is the only 3-character field; a wrong width here would shift every
		// field after it.
		if(c.length()>=3)
		{
			var = c.substring(0,3).trim();
			//Text
			cv.put("flg_situacao_trib", var);
			c = c.substring(3);
		}
		else
		{
			var=""+c.trim();
			cv.put("flg_situacao_trib", var);
		}
		
		// Two 100-character message fields follow each other; trimming removes their padding.
		if(c.length()>=100)
		{
			var = c.substring(0,100).trim();
			//Text
			cv.put("des_mensagem_item", var);
			c = c.substring(100);
		}
		else
		{
			var=""+c.trim();
			cv.put("des_mensagem_item", var);
		}
		
		if(c.length()>=100)
		{
			var = c.substring(0,100).trim();
			//Text
			cv.put("des_mensagem_nota", var);
			c = c.substring(100);
		}
		else
		{
			var=""+c.trim();
			cv.put("des_mensagem_nota", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("per_comissao", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("per_comissao", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim();
			cv.put("cod_tabela", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("cod_tabela", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("cof_iva", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("cof_iva", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("vlr_pauta", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("vlr_pauta", var);
		}
		
		// nro_casas_decimais gets the 0 default but no comma conversion.
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim();
			//int
			var = (var.length()==0?"0":var);
			cv.put("nro_casas_decimais", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("nro_casas_decimais", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("per_icms_destino", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("per_icms_destino", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim();
			cv.put("cod_uf_origem", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("cod_uf_origem", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim();
			cv.put("cod_uf_destino", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("cod_uf_destino", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim();
			cv.put("cod_cfop", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("cod_cfop", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim();
			cv.put("cod_tipo_consumo", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("cod_tipo_consumo", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("per_margem", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("per_margem", var);
		}
		
		if(c.length()>=10)
		{
			var = c.substring(0,10).trim().replace(",", ".");
			//double
			var = (var.length()==0?"0":var);
			cv.put("vlr_deducao", var);
			c = c.substring(10);
		}
		else
		{
			var=""+c.trim();
			cv.put("vlr_deducao", var);
		}
		// All values are strings; the REAL and INTEGER column affinity makes SQLite store
		// numeric-looking text such as "12.50" as a number. cod is not in cv, so SQLite assigns
		// it, and the row id or -1 from insert is discarded.
		db.insert( NOME , null , cv );
		
	}

	/**
	 * Reads one XML fragment whose elements are named after the columns, case ignored, and inserts
	 * it as a row. Each known closing tag stores the last text seen; numeric columns have commas
	 * turned into dots and an empty value turned into "0". Columns with no element get "" or 0, so
	 * every data column is written. Any exception, such as a malformed fragment, is caught and
	 * logged, and no row is inserted for that fragment.
	 */
	public static void inserirLinhaTag(String xml)
	{
		// Keeps a bare ampersand, which the parser rejects, out of the input; it also turns an
		// entity such as &amp; into eamp;.
		xml = xml.replace( "&" , "e" );
		try
		{
			String c;
			String p;
			cv.clear();
			// xpp is shared, so setInput points it at this fragment in place of any earlier input.
			xpp.setInput( new StringReader( xml ) );
			// The first next() moves past START_DOCUMENT; the loop then walks events until
			// END_DOCUMENT.
			int eventType = xpp.next();
			String text="";
			for( ; eventType != XmlPullParser.END_DOCUMENT ; eventType = xpp.next() )
			{
				switch( eventType )
				{
					case XmlPullParser.END_TAG:
						c = xpp.getName();
						// p is the trimmed text of the latest TEXT event: for <vlr_pauta> 3,5
						// </vlr_pauta> it is "3,5", stored below as "3.5".
						p = text;
						
						// Keys are the lowercase column names whatever the tag's case, so
						// <COD_PRODUTO> fills cod_produto.
						if( c.equalsIgnoreCase( "cod_operacao" ) )
						{
							cv.put( "cod_operacao" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_produto" ) )
						{
							cv.put( "cod_produto" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_barras" ) )
						{
							cv.put( "cod_barras" , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_desconto_max" ) )
						{
							// Decimal commas become dots, and an empty element becomes "0" so the
							// REAL column gets a number.
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "vlr_desconto_max" , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_aumento_max" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "vlr_aumento_max" , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_preco_base" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "vlr_preco_base" , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_icms_origem" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "per_icms_origem" , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_ipi" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "per_ipi" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cof_base_calculo" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "cof_base_calculo" , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_monetario_ipi" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "vlr_monetario_ipi" , p );
						}
						else
						 if( c.equalsIgnoreCase( "flg_situacao_trib" ) )
						{
							cv.put( "flg_situacao_trib" , p );
						}
						else
						 if( c.equalsIgnoreCase( "des_mensagem_item" ) )
						{
							cv.put( "des_mensagem_item" , p );
						}
						else
						 if( c.equalsIgnoreCase( "des_mensagem_nota" ) )
						{
							cv.put( "des_mensagem_nota" , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_comissao" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "per_comissao" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_tabela" ) )
						{
							cv.put( "cod_tabela" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cof_iva" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "cof_iva" , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_pauta" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "vlr_pauta" , p );
						}
						else
						 if( c.equalsIgnoreCase( "nro_casas_decimais" ) )
						{
							// The decimal-places count gets only the 0 default, with no comma
							// conversion.
							p = p.length()==0?"0":p;
							cv.put( "nro_casas_decimais" , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_icms_destino" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "per_icms_destino" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_uf_origem" ) )
						{
							cv.put( "cod_uf_origem" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_uf_destino" ) )
						{
							cv.put( "cod_uf_destino" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_cfop" ) )
						{
							cv.put( "cod_cfop" , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_tipo_consumo" ) )
						{
							cv.put( "cod_tipo_consumo" , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_margem" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "per_margem" , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_deducao" ) )
						{
							p = p.replace(",",".");
							if( p.length()==0)
							{
								p="0";
							}
							cv.put( "vlr_deducao" , p );
						}
						else
						{
							// unknown tags keep the pending text
							continue;
						}
						// Cleared after each known tag so an empty element such as <cod_cfop/>
						// stores "" instead of the previous element's text.
						text = "";
						break;
					case XmlPullParser.TEXT:
						// Whitespace between elements also arrives as TEXT and trims to "". Inside
						// <cod_cfop>5102<x/></cod_cfop> the text 5102 survives the unknown </x>
						// and is stored for cod_cfop.
						text = xpp.getText().trim();
						break;
					default:
						break;
				}
			}
		
			// Fills each column that had no element, text columns with "" and numeric ones with
			// Integer 0, so no data column is left NULL.
			if(!cv.containsKey("cod_operacao")) cv.put( "cod_operacao" , "" );
			if(!cv.containsKey("cod_produto")) cv.put( "cod_produto" , "" );
			if(!cv.containsKey("cod_barras")) cv.put( "cod_barras" , "" );
			if(!cv.containsKey("vlr_desconto_max")) cv.put( "vlr_desconto_max" , 0 );
			if(!cv.containsKey("vlr_aumento_max")) cv.put( "vlr_aumento_max" , 0 );
			if(!cv.containsKey("vlr_preco_base")) cv.put( "vlr_preco_base" , 0 );
			if(!cv.containsKey("per_icms_origem")) cv.put( "per_icms_origem" , 0 );
			if(!cv.containsKey("per_ipi")) cv.put( "per_ipi" , 0 );
			if(!cv.containsKey("cof_base_calculo")) cv.put( "cof_base_calculo" , 0 );
			if(!cv.containsKey("vlr_monetario_ipi")) cv.put( "vlr_monetario_ipi" , 0 );
			if(!cv.containsKey("flg_situacao_trib")) cv.put( "flg_situacao_trib" , "" );
			if(!cv.containsKey("des_mensagem_item")) cv.put( "des_mensagem_item" , "" );
			if(!cv.containsKey("des_mensagem_nota")) cv.put( "des_mensagem_nota" , "" );
			if(!cv.containsKey("per_comissao")) cv.put( "per_comissao" , 0 );
			if(!cv.containsKey("cod_tabela")) cv.put( "cod_tabela" , "" );
			if(!cv.containsKey("cof_iva")) cv.put( "cof_iva" , 0 );
			if(!cv.containsKey("vlr_pauta")) cv.put( "vlr_pauta" , 0 );
			if(!cv.containsKey("nro_casas_decimais")) cv.put( "nro_casas_decimais" , 0 );
			if(!cv.containsKey("per_icms_destino")) cv.put( "per_icms_destino" , 0 );
			if(!cv.containsKey("cod_uf_origem")) cv.put( "cod_uf_origem" , "" );
			if(!cv.containsKey("cod_uf_destino")) cv.put( "cod_uf_destino" , "" );
			if(!cv.containsKey("cod_cfop")) cv.put( "cod_cfop" , "" );
			if(!cv.containsKey("cod_tipo_consumo")) cv.put( "cod_tipo_consumo" , "" );
			if(!cv.containsKey("per_margem")) cv.put( "per_margem" , 0 );
			if(!cv.containsKey("vlr_deducao")) cv.put( "vlr_deducao" , 0 );

		// As in inserirLinhaFixo, cod is left to SQLite and the result is discarded; a failed
		// insert returns -1 rather than throwing, so it does not reach the catch.
		db.insert( NOME , null , cv );
		}
		catch( Exception e )
		{
			// Only the exception message is logged.
			Log.e( "TabelaPrecos" , e.getMessage() );
		}
	}
	
	
	
	/**
	 * Same parsing and missing-column defaults as inserirLinhaTag, with two differences: each
	 * value is stored under the tag name as written, and an empty numeric element is stored as ""
	 * instead of "0". Commas in numeric values still become dots.
	 */
	public static void inserirLinha( String xml )
	{
		// Same & to e replacement as inserirLinhaTag, keeping bare ampersands from the parser.
		xml = xml.replace( "&" , "e" );
		try
		{
			String c;
			String p;
			cv.clear();
			xpp.setInput( new StringReader( xml ) );
			int eventType = xpp.next();
			String text="";
			for( ; eventType != XmlPullParser.END_DOCUMENT ; eventType = xpp.next() )
			{
				switch( eventType )
				{
					case XmlPullParser.END_TAG:
						c = xpp.getName();
						p = text;
						
						if( c.equalsIgnoreCase( "cod_operacao" ) )
						{
							// c is the tag as written, so <Cod_Operacao> stores its value under
							// that spelling; SQLite matches column names without regard to case.
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_produto" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_barras" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_desconto_max" ) )
						{
							p = p.replace(",",".");
							// No 0 default here: an empty <vlr_desconto_max/> stores "", which the
							// REAL column keeps as empty text.
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_aumento_max" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_preco_base" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_icms_origem" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_ipi" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cof_base_calculo" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_monetario_ipi" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "flg_situacao_trib" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "des_mensagem_item" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "des_mensagem_nota" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_comissao" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_tabela" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cof_iva" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_pauta" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "nro_casas_decimais" ) )
						{
							// Stored unchanged, with neither comma conversion nor default.
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_icms_destino" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_uf_origem" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_uf_destino" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_cfop" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "cod_tipo_consumo" ) )
						{
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "per_margem" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						 if( c.equalsIgnoreCase( "vlr_deducao" ) )
						{
							p = p.replace(",",".");
							cv.put( c , p );
						}
						else
						{
							// unknown tags keep the pending text
							continue;
						}
						text = "";
						break;
					case XmlPullParser.TEXT:
						text = xpp.getText().trim();
						break;
					default:
						break;
				}
			}
			
			// Only absent keys get a default; an element that was present but empty keeps its "".
			if(!cv.containsKey("cod_operacao")) cv.put( "cod_operacao" , "" );
			if(!cv.containsKey("cod_produto")) cv.put( "cod_produto" , "" );
			if(!cv.containsKey("cod_barras")) cv.put( "cod_barras" , "" );
			if(!cv.containsKey("vlr_desconto_max")) cv.put( "vlr_desconto_max" , 0 );
			if(!cv.containsKey("vlr_aumento_max")) cv.put( "vlr_aumento_max" , 0 );
			if(!cv.containsKey("vlr_preco_base")) cv.put( "vlr_preco_base" , 0 );
			if(!cv.containsKey("per_icms_origem")) cv.put( "per_icms_origem" , 0 );
			if(!cv.containsKey("per_ipi")) cv.put( "per_ipi" , 0 );
			if(!cv.containsKey("cof_base_calculo")) cv.put( "cof_base_calculo" , 0 );
			if(!cv.containsKey("vlr_monetario_ipi")) cv.put( "vlr_monetario_ipi" , 0 );
			if(!cv.containsKey("flg_situacao_trib")) cv.put( "flg_situacao_trib" , "" );
			if(!cv.containsKey("des_mensagem_item")) cv.put( "des_mensagem_item" , "" );
			if(!cv.containsKey("des_mensagem_nota")) cv.put( "des_mensagem_nota" , "" );
			if(!cv.containsKey("per_comissao")) cv.put( "per_comissao" , 0 );
			if(!cv.containsKey("cod_tabela")) cv.put( "cod_tabela" , "" );
			if(!cv.containsKey("cof_iva")) cv.put( "cof_iva" , 0 );
			if(!cv.containsKey("vlr_pauta")) cv.put( "vlr_pauta" , 0 );
			if(!cv.containsKey("nro_casas_decimais")) cv.put( "nro_casas_decimais" , 0 );
			if(!cv.containsKey("per_icms_destino")) cv.put( "per_icms_destino" , 0 );
			if(!cv.containsKey("cod_uf_origem")) cv.put( "cod_uf_origem" , "" );
			if(!cv.containsKey("cod_uf_destino")) cv.put( "cod_uf_destino" , "" );
			if(!cv.containsKey("cod_cfop")) cv.put( "cod_cfop" , "" );
			if(!cv.containsKey("cod_tipo_consumo")) cv.put( "cod_tipo_consumo" , "" );
			if(!cv.containsKey("per_margem")) cv.put( "per_margem" , 0 );
			if(!cv.containsKey("vlr_deducao")) cv.put( "vlr_deducao" , 0 );
			// Inserts the row, with cod assigned by SQLite.
			db.insert( NOME , null , cv );
		}
		catch( Exception e )
		{
			// Only the message is logged; when parsing fails no row is inserted.
			Log.e( "TabelaPrecos" , e.getMessage() );
		}
	}

}
