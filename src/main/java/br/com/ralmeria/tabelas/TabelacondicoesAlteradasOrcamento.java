/*
 * Maps one SQLite table, an autoincrement cod plus three text columns, onto static helpers that
 * all work through the static db handle reached from Banco, so that handle must be open before any
 * call. Rows come in as ContentValues through insert and update, as fixed-width text through
 * inserirLinhaFixo, or as small XML fragments through inserirLinhaTag and inserirLinha. Those
 * import methods fill the shared static cv, clearing it first, and parse with the shared
 * Banco.xpp, so calls must not overlap. Rows go out as ContentValues lists or as XML text written
 * to a FileWriter. checkTable creates the table when absent and reports whether the stored
 * definition matches CREATE_TABLE.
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
 * Every member is static. The constructor only hands the Context to Banco, while every query goes
 * through the static db.
 */
public class TabelacondicoesAlteradasOrcamento extends br.com.ralmeria.banco.Banco {
	public static String TAG = "condicoesAlteradasOrcamento";
	/**
	 * NOME equals TAG, so XML_TAG and XML_NOME hold the same text, and the table name doubles as
	 * the XML element name.
	 */
	public static String NOME = TAG;
	public static String XML_TAG = "<" + TAG + ">";
	public static String XML_NOME = "<" + NOME + ">";

	public static String DELETE_ROWS = "DELETE FROM " + TAG;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + TAG;
	/**
	 * checkTable compares this exact text, ignoring case, with the statement SQLite stored, so
	 * even a change in spacing here makes an existing table fail the check.
	 */
	public static String CREATE_TABLE = "create table " + TAG + " (cod integer primary key autoincrement, cod_lancamento text, des_cliente text, vlr_orcamento text )";

	public TabelacondicoesAlteradasOrcamento(Context context) {
		super(context);
	}

	// FUNCOES STATICS

	/*
	 * Metodo de inclusacao de uma linha de dados na tabela
	 */

	public static long insert(ContentValues cv) {
		// db.insert returns the new row id, or -1 on failure; the value is narrowed to int and
		// then widened back to long.
		return (int) db.insert(TAG, null, cv);
	}

	/*
	 * Metodo de alteracao de uma linha na tabela
	 */
	public static long update(ContentValues cv) {
		// The key comes from cv itself, so cv must carry cod. Without it the clause reads
		// "cod=null", which matches no row, and update returns 0.
		String clausulaWhere = "cod=" + cv.getAsString("cod");
		return db.update(TAG, cv, clausulaWhere, null);
	}

	/**
	 * clausulaWhere is appended after one space, so it must be empty or a full clause such as
	 * "where cod_lancamento = '1'". When there are no rows this returns an empty list, not null.
	 */
	public static ArrayList<ContentValues> listarTodos(String clausulaWhere) {
		ArrayList<ContentValues> itens = null;
		String sql = "SELECT * from " + TAG + " " + clausulaWhere;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			int totalLinhas = cursor.getCount();
			int totalColunas = cursor.getColumnCount();
			itens = new ArrayList<ContentValues>();
			// Moving past the last row sets the position equal to the count, which is what ends
			// the loop.
			while (cursor.getPosition() < totalLinhas)
			{
				ContentValues cv = new ContentValues();
				for (int coluna = 0; coluna < totalColunas; coluna++)
				{
					// Every column is read as a String, so cod comes back as text, for example
					// "5".
					cv.put(cursor.getColumnName(coluna), cursor.getString(coluna));
				}
				itens.add(cv);
				cursor.moveToNext();
			}
			cursor.close();
		}
		else
		{
			cursor.close();
			return new ArrayList<ContentValues>();
		}
		return itens;
	}
	/*
	 * Metodo de listar tudo, sem parametro
	 */
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}	
	/*
	 * Metodo de montagem dos valores de uma linha da tabela
	 */
	public static ContentValues getContentValue(int cod,String cod_lancamento,String des_cliente,String vlr_orcamento) {
		ContentValues content = new ContentValues();
		content.put("cod", cod);
		content.put("cod_lancamento", cod_lancamento);
		content.put("des_cliente", des_cliente);
		content.put("vlr_orcamento", vlr_orcamento);
		return content;
	}

	/*
	 * Metodo de listar 1 linha, pela chave
	 */
	public static ContentValues listar(String chave) {
		ContentValues cv = null;
		// chave goes into the SQL without quotes, so it must be numeric text. cod is the primary
		// key, so at most one row matches.
		String sql = "SELECT * from " + TAG + " where cod = " + chave;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			int totalLinhas = cursor.getCount();
			int totalColunas = cursor.getColumnCount();
			cv = new ContentValues();
			while (cursor.getPosition() < totalLinhas)
			{
				for (int coluna = 0; coluna < totalColunas; coluna++)
				{
					cv.put(cursor.getColumnName(coluna), cursor.getString(coluna));
				}
				cursor.moveToNext();
			}
		}
		else
		{
			cursor.close();
			return null;
		}
		cursor.close();
		return cv;
	}	

	/*
	 * Metodo de listar 1 linha, pela clausula
	 */
	public static ContentValues listarWhere(String clausulaWhere) {
		ContentValues cv = null;
		// If several rows match, each is written into the same cv, so later rows overwrite earlier
		// ones: with two matches the result holds the second row's values.
		String sql = "SELECT * from " + TAG + " " + clausulaWhere;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			int totalLinhas = cursor.getCount();
			int totalColunas = cursor.getColumnCount();
			cv = new ContentValues();
			while (cursor.getPosition() < totalLinhas)
			{
				for (int coluna = 0; coluna < totalColunas; coluna++)
				{
					cv.put(cursor.getColumnName(coluna), cursor.getString(coluna));
				}
				cursor.moveToNext();
			}

		}
		else
		{
			cursor.close();
			return null;
		}
		cursor.close();
		return cv;
	}
	/*
	 * Metodo de exportacao para xml
	 */
	public static void exportar(FileWriter fw, String clausulaWhere) {

		// Writes every column, cod included, as lowercase elements inside a fixed
		// condicoesalteradasorcamento element, one row per CRLF-ended line. Values are written as
		// stored, and an IOException silently stops the output.
		String sql = "SELECT * from " + TAG + " " + clausulaWhere;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			int totalLinhas = cursor.getCount();
			int totalColunas = cursor.getColumnCount();
			try {// monta xml de saida
				while (cursor.getPosition() < totalLinhas) {
					fw.write("<condicoesalteradasorcamento>");
					for (int coluna = 0; coluna < totalColunas; coluna++) {			
						fw.write("<"+cursor.getColumnName(coluna).toLowerCase()+">");
						String v = cursor.getString(coluna);
						if (v==null)
							fw.write("");
						else
							fw.write(v);
						fw.write("</"+cursor.getColumnName(coluna).toLowerCase()+">");
					}
					fw.write("</condicoesalteradasorcamento>");
					fw.write("\r\n");
					cursor.moveToNext();
				}
			}					
			catch (IOException e)
			{
			}
		}
		cursor.close();
	}

	/**
	 * Exports only the three data columns, without cod, inside elements named after TAG. The whole
	 * text is built first and written once. Returns false when no row matches or when writing
	 * fails.
	 */
	public static boolean exportarTag(FileWriter fw, String clausulaWhere) {
		try{
			String nomeTag = TAG;
			String campos[] = {"cod_lancamento",
					"des_cliente",
					"vlr_orcamento",
			 };
			String tags[] = {"cod_lancamento",
					"des_cliente",
					"vlr_orcamento",
			 };
			String sql = "SELECT * from " + TAG + " " + clausulaWhere;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				Log.e("exportar nomeTag ",nomeTag);
				int totalLinhas = cursor.getCount();
				String saida = "";   
				while (cursor.getPosition() < totalLinhas) {
					saida += "<"+nomeTag+">";
					for (int coluna = 0; coluna < campos.length; coluna++) {
						String v = null;
						// getColumnIndex returns -1 for an absent column, which leaves v null and
						// produces an empty element.
						int idx = cursor.getColumnIndex(campos[coluna]);
						if (idx != -1) v=cursor.getString(cursor.getColumnIndex(campos[coluna]));
						saida += "<"+tags[coluna]+">";	
						if (v==null)
							saida += "";
						else
							saida += v.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						saida += "</"+tags[coluna]+">";
					}
					saida += "</"+nomeTag+">";
					saida += "\r\n";
					cursor.moveToNext();
				}
				fw.write(saida);   
			}
			else 
			{
				cursor.close();
				return false;
			}
			cursor.close();
		}					
		catch (IOException e)
		{
			return false;
		}
		return true;
	}


	/**
	 * Same output as exportarTag, except the wrapper element is the caller's nomeTag; the log line
	 * still shows TAG.
	 */
	public static boolean exportar(FileWriter fw, String nomeTag, String clausulaWhere) {
		try{
			String campos[] = {"cod_lancamento",
					"des_cliente",
					"vlr_orcamento",
			 };
			String tags[] = {"cod_lancamento",
					"des_cliente",
					"vlr_orcamento",
			 };
			String sql = "SELECT * from " + TAG + " " + clausulaWhere;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				Log.e("exportar nomeTag ",TAG);
				int totalLinhas = cursor.getCount();
				String saida = "";   
				while (cursor.getPosition() < totalLinhas) {
					saida += "<"+nomeTag+">";
					for (int coluna = 0; coluna < campos.length; coluna++) {
						String v = null;
						int idx = cursor.getColumnIndex(campos[coluna]);

						if (idx != -1) v = cursor.getString(cursor.getColumnIndex(campos[coluna]));

						saida += "<"+tags[coluna]+">";	
						if (v==null)
							saida += "";
						else
							saida += v.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");
						saida += "</"+tags[coluna]+">";
					}
					saida += "</"+nomeTag+">";
					saida += "\r\n";
					cursor.moveToNext();
				}
				fw.write(saida);   
			}
			else 
			{
				cursor.close();
				return false;
			}
			cursor.close();
		}					
		catch (IOException e)
		{
			return false;
		}
		return true;
	}
	/**
	 * Writes each row as <nomeTag><PARAMETROS>'v1','v2','v3'</PARAMETROS></nomeTag> in column
	 * order. For example, a null cod_lancamento, "Ana" and "10" give '','Ana','10'. Because
	 * apostrophes become spaces, no value can end its own quotes.
	 */
	public static boolean exportarStoredProcedure(FileWriter fw, String nomeTag, String clausulaWhere) {
		try{
			String sql = "SELECT * from " + TAG + " " + clausulaWhere;
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				Log.e("exportarStoredProcedure",TAG);
				int totalLinhas = cursor.getCount();
				String saida = "";   
				while (cursor.getPosition() < totalLinhas) {
					saida += "<"+nomeTag+"><PARAMETROS>";

					String v = null;
					int idx = cursor.getColumnIndex("cod_lancamento");

					if (idx != -1) v = cursor.getString(cursor.getColumnIndex("cod_lancamento")); 		
					if (v==null)
						saida += "''";
					else
						saida += "'"+v.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"'";
					saida += ",";
					v = null;
					idx = cursor.getColumnIndex("des_cliente");

					if (idx != -1) v = cursor.getString(cursor.getColumnIndex("des_cliente")); 		
					if (v==null)
						saida += "''";
					else
						saida += "'"+v.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"'";
					saida += ",";
					v = null;
					idx = cursor.getColumnIndex("vlr_orcamento");

					if (idx != -1) v = cursor.getString(cursor.getColumnIndex("vlr_orcamento")); 		
					if (v==null)
						saida += "''";
					else
						saida += "'"+v.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")+"'";
					saida += "</PARAMETROS></"+nomeTag+">";
					saida += "\r\n";
					cursor.moveToNext();
				}
				fw.write(saida);   
			}
			else 
			{
				cursor.close();
				return false;
			}
			cursor.close();
		}					
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	/*
	 * Metodo de limpeza de toda a tabela
	 */	
	public static void limpar()
	{
		limpar("");
	}	
	/*
	 * Metodo de limpeza de toda a tabela, de acordo com a clausula SQL
	 */	
	public static void limpar(String clausulaWhere)
	{
		// An empty clause deletes every row; the table itself remains.
		db.execSQL(DELETE_ROWS + " " + clausulaWhere);
	}	
	/*
	 * Metodo de apagar a tabela
	 */
	public static void apagar() 
	{
		// Once the table is dropped, queries fail until criar or checkTable builds it again.
		db.execSQL(DELETE_TABLE);
	}
	/*
	 * Metodo de criar a tabela
	 */
	public static void criar() 
	{
		// There is no IF NOT EXISTS, so execSQL throws an SQLException when the table already
		// exists.
		db.execSQL(CREATE_TABLE);
	}
	/*
	 * Metodo de criar a tabela, caso nao exista 
	 * e deve conferir o layout da tabela caso exista
	 * retorna FALSE para erro de integridade da tabela
	 */
	public static boolean checkTable()
	{
		// Reads the definition SQLite keeps for the table. When there is none, it creates the
		// table and queries again, so the freshly stored CREATE_TABLE text compares equal and the
		// method returns true. A table with a different layout, such as an extra column, returns
		// false.
		String sql = "select sql" +
				" from sqlite_master where name = '" + TAG + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.getCount() == 0)
		{
			db.execSQL(CREATE_TABLE);
			cursor = db.rawQuery(sql, null);
		}
		cursor.moveToFirst();
		String const_ok = cursor.getString(0);
		cursor.close();
		return CREATE_TABLE.equalsIgnoreCase(const_ok);
	}

	
	/*
	 * Metodo de importacao de uma linha de largura fixa, a partir da posicao inicial
	 */
	public static void inserirLinhaFixo(String linha, int ini ) 
	{
		
		// Both replacements swap one character for one, so the fixed column positions stay the
		// same.
		String conteudo = linha.replace("&","e").replace("'", " ");
		cv.clear();
		String textoMovido = "";
		{
			// Fields start at ini with widths 6, 5 and 1: with ini 0, "000123Maria9" gives
			// "000123", "Maria" and "9". When fewer characters remain than a width, the trimmed
			// remainder is stored but not consumed, so the next field sees it again. An ini past
			// the line's end makes substring throw.
			textoMovido = conteudo.substring(ini);		//texto movido 
			if ((textoMovido.length()) >= 6)
			{	
				conteudo = textoMovido.substring(0,6).trim();	
				cv.put("cod_lancamento", conteudo);
				textoMovido = textoMovido.substring(6);
			}
			else {
				cv.put("cod_lancamento", ""+textoMovido.trim());
			}
			if ((textoMovido.length()) >= 5)
			{	
				conteudo = textoMovido.substring(0,5).trim();	
				cv.put("des_cliente", conteudo);
				textoMovido = textoMovido.substring(5);
			}
			else {
				cv.put("des_cliente", ""+textoMovido.trim());
			}
			if ((textoMovido.length()) >= 1)
			{	
				conteudo = textoMovido.substring(0,1).trim();	
				cv.put("vlr_orcamento", conteudo);
				textoMovido = textoMovido.substring(1);
			}
			else {
				cv.put("vlr_orcamento", ""+textoMovido.trim());
			}
		}
		// cod is not set, so SQLite assigns it by autoincrement.
		db.insert(NOME, null, cv);
	}
	
	/*
	 * Metodo de inserir uma linha, interpretando as TAGs
	 */	
	public static void inserirLinhaTag(String xml)
	{		
		// & becomes "e" before parsing, so "&amp;" reaches the parser as "eamp;". TEXT events keep
		// the last trimmed text, and each known closing tag stores it. Unknown closing tags, such
		// as the wrapper, leave it untouched. Any exception is logged, and no row is inserted.
		String conteudo = xml.replace("&","e").replace("'", " ");
		try
		{
			cv.clear();
			XmlPullParser xpp = Banco.xpp;
			// setInput resets the shared parser onto this fragment.
			xpp.setInput(new StringReader(conteudo));
			int eventType = xpp.next();
			String valor = "";			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)							
				{
				case XmlPullParser.TEXT: valor = xpp.getText().trim();
				break;
				case XmlPullParser.END_TAG:
				{
					String campo = xpp.getName();	
					if (campo.equalsIgnoreCase("cod_lancamento"))
				 		cv.put("cod_lancamento", valor);
					else
					if (campo.equalsIgnoreCase("des_cliente"))
				 		cv.put("des_cliente", valor);
					else
					if (campo.equalsIgnoreCase("vlr_orcamento"))
				 		cv.put("vlr_orcamento", valor);
					else
						break; // tag desconhecida mantem o valor lido
					// Resetting here makes an empty element like <des_cliente></des_cliente>,
					// which produces no TEXT event, store "" instead of the previous field's text.
					valor = "";
				} break;
				default: break;
				}
				eventType = xpp.next();
			}				
			//Formata valor de saida
			if (!cv.containsKey("cod_lancamento")) cv.put("cod_lancamento", "");
			if (!cv.containsKey("des_cliente")) cv.put("des_cliente", "");
			if (!cv.containsKey("vlr_orcamento")) cv.put("vlr_orcamento", "");
			db.insert(NOME, null, cv);
		}
		catch (Exception e)
		{
			Log.e("TabelacondicoesAlteradasOrcamento", e.getMessage());
		}
	}
	
	/*
	 * Metodo de inserir uma linha, interpretando as TAGs
	 */	
	public static void inserirLinha(String xml)
    {		
        // Same parsing as inserirLinhaTag, except the value is stored under the tag name exactly
        // as parsed. A tag such as <COD_LANCAMENTO> therefore gives the key "COD_LANCAMENTO",
        // which the lowercase containsKey checks below do not see.
        String conteudo = xml.replace("&","e").replace("'", " ");
        try
        {
                cv.clear();
                XmlPullParser xpp = Banco.xpp;
                xpp.setInput(new StringReader (conteudo));
                int eventType = xpp.next();
                String valor = "";					
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                        switch (eventType)							
                        {
                        case XmlPullParser.TEXT: valor = xpp.getText().trim();
                        break;
                        case XmlPullParser.END_TAG:
                        {
                                String campo = xpp.getName();							
								if (campo.equalsIgnoreCase("cod_lancamento"))
                                	cv.put(campo, valor);
							    else
								if (campo.equalsIgnoreCase("des_cliente"))
                                	cv.put(campo, valor);
							    else
								if (campo.equalsIgnoreCase("vlr_orcamento"))
                                	cv.put(campo, valor);
							    else
                                	break; // tag desconhecida mantem o valor lido
                                valor = "";
                        } break;
                        default: break;
                        }
                        eventType = xpp.next();
                }				
                //Formata valor de saida
                if (!cv.containsKey("cod_lancamento")) cv.put("cod_lancamento", "");
                if (!cv.containsKey("des_cliente")) cv.put("des_cliente", "");
                if (!cv.containsKey("vlr_orcamento")) cv.put("vlr_orcamento", "");
                // As in the other importers, the row goes into NOME, the same table as TAG.
                db.insert(NOME, null, cv);
        }
        catch (Exception e)
        {
                Log.e("TabelacondicoesAlteradasOrcamento", e.getMessage());
        }
    }

}
