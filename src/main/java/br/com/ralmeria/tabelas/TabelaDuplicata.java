/*
 * Keeps a local SQLite table of duplicata records: it creates, checks, clears and drops the table,
 * reads rows back as ContentValues, and loads rows from fixed-width text lines or small XML
 * fragments. Rows can be written out in three text shapes: generic per-column XML, fixed
 * nine-field XML, or a quoted, comma-separated parameter list. The methods share the inherited db,
 * cv and xpp, and cv is cleared at the start of each parsing method, so every call overwrites what
 * the previous one left there. atualizaLinhaFixo also links each duplicata to TabelaLancamentos
 * rows and recomputes their status_duplicata.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Every method is static and works through db, cv and xpp, which this class uses but does not
 * declare, so an instance is not needed to call them.
 */
public class TabelaDuplicata extends Banco
{
    /**
     * The table name used in every statement and in the sqlite_master lookup, so changing it
     * renames the table everywhere in this class.
     */
    public static String NOME = "Duplicata";
    /**
     * Row element name used by exportarTag; the generic exportar(FileWriter, String) writes a
     * lowercase literal "t18" instead of reading this field.
     */
    public static String TAG = "T18";

    /**
     * Opening-tag forms of the two names: "<Duplicata>" and "<T18>".
     */
    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";

    /**
     * limpar appends its clause after this text, so an empty clause deletes every row.
     */
    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
    /**
     * checkTable compares the stored table SQL with this exact text, ignoring case only, so any
     * edit, even to spacing, makes checkTable return false for a table created from the old text.
     * The date queries in atualizaLinhaFixo slice dates by position and assume dd/MM/yy text.
     */
    public static String CREATE_TABLE =
			"create table "+NOME+" (cod integer primary key autoincrement" +
				", dat_emissao text" +
				", valor real" +
				", cod_nota text" +
				", cod_duplicata text" +
				", dat_vencimento text" +
				", dat_pagamento text" +
				", cod_cliente text" +
				", des_cliente text"+
                ", cod_serie_nota text"+
				", flg_lida text"+
				" )";

	/**
	 * Used by addColumncodserienota; adding the column this way gives existing rows an empty
	 * string rather than null.
	 */
	public static String ALTER_TABLE_COD_SERIE_NOTA =
			"ALTER TABLE "+NOME+" ADD COLUMN cod_serie_nota text DEFAULT ''";

    /**
     * Passes the context to Banco; everything else here is static.
     */
    public TabelaDuplicata(Context context)
    {
        super(context);
    }

	 /**
	  * Insere registro
	  * @param v ContentValues
	  * @return id da linha inserida
	  */
	public static long insert(ContentValues v)
    {
        // SQLiteDatabase.insert returns the new row id, or -1 on failure; the cast narrows it to
        // int before it is widened back to long.
        return (int) db.insert(NOME, null, v);
    }

	 /**
	  * Atualiza registro
	  * @param v ContentValues
	  * @return número de linhas atualizadas
	  */
	public static long update(ContentValues v)
    {
        // v must carry "cod", whose value is placed directly into the WHERE clause; cod is written
        // back too, with the same value.
        return db.update(NOME, v, "cod=" + v.getAsString("cod"), null);
    }

    /**
     * cls is appended after the table name, for example "where cod_cliente = '12' order by cod",
     * or left empty for every row. Each column is read with getString, so a stored real such as
     * 1.5 comes back as the text "1.5". No rows gives an empty list, never null.
     */
    public static ArrayList<ContentValues> listarTodos(String cls)
    {
        Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + cls, null);

        if(!cursor.moveToFirst())
        {
            cursor.close();
            return new ArrayList<ContentValues>();
        }
        int numReg = cursor.getCount();
        int numCol = cursor.getColumnCount();
        ArrayList<ContentValues> result = new ArrayList<ContentValues>();
        // moveToFirst puts the cursor at position 0 and each moveToNext adds one; after the last
        // row the position equals the count, which ends the loop.
        while(cursor.getPosition() < numReg)
        {
            ContentValues v = new ContentValues();
            for(int x = 0; x < numCol; ++x)
            {
                v.put(cursor.getColumnName(x), cursor.getString(x));
            }
            result.add(v);
            cursor.moveToNext();
        }
        cursor.close();
        return result;
    }

    public static ArrayList<ContentValues> listarTodos()
    {
        // An empty clause makes the query "SELECT * from Duplicata " with no filter.
        return listarTodos("");
    }

	/**
	 * tipo_documento is stored under the cod_serie_nota column. cod is included, so inserting this
	 * record uses the given value as the primary key rather than letting the table assign the next
	 * one.
	 */
	public static ContentValues getContentValue(int cod, String dat_emissao, double valor, String cod_nota, String cod_duplicata,
												String dat_vencimento, String dat_pagamento, String cod_cliente, String des_cliente,
                                                String tipo_documento, String flg_lida)
	{
		ContentValues cntValue = new ContentValues();
		cntValue.put("cod", cod);
		cntValue.put("dat_emissao", dat_emissao);
		cntValue.put("valor",valor);
		cntValue.put("cod_nota",cod_nota);
		cntValue.put("cod_duplicata",cod_duplicata);
		cntValue.put("dat_vencimento",dat_vencimento);
		cntValue.put("dat_pagamento",dat_pagamento);
		cntValue.put("cod_cliente",cod_cliente);
		cntValue.put("des_cliente", des_cliente);
        cntValue.put("cod_serie_nota", tipo_documento);
		cntValue.put("flg_lida", flg_lida);
		return cntValue;
	}

	/**
	 * cls is the value that follows "where cod = ", for example "15". Returns null when no row
	 * matches.
	 */
	public static ContentValues listar(String cls)
	{
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = " + cls, null);

		if(!cursor.moveToFirst())
		{
			cursor.close();
			return null;
		}
		int numReg = cursor.getCount();
		int numCol = cursor.getColumnCount();
		ContentValues v = new ContentValues();
		// All rows are written into the same v, so a later row would overwrite an earlier one;
		// since cod is the primary key, at most one row matches.
		while(cursor.getPosition() < numReg)
		{
			for(int x = 0; x < numCol; ++x)
			{
				v.put(cursor.getColumnName(x), cursor.getString(x));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return v;
	}


	/**
	 * where must include its own keyword, for example "where cod_nota = '123'". When several rows
	 * match, each one overwrites the previous values, so the last row's values are returned; null
	 * when none match.
	 */
	public static ContentValues listarWhere(String where)
	{
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " "+where, null);

		if(!cursor.moveToFirst())
		{
			cursor.close();
			return null;
		}
		int numReg = cursor.getCount();
		int numCol = cursor.getColumnCount();
		ContentValues v = new ContentValues();
		while(cursor.getPosition() < numReg)
		{
			for(int x = 0; x < numCol; ++x)
			{
				v.put(cursor.getColumnName(x), cursor.getString(x));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return v;
	}



	/**
	 * Writes every column, cod and cod_serie_nota included, as an element named after the
	 * lowercased column. A null becomes an empty element and other values are written as stored.
	 * Each row goes on its own line.
	 */
	public static void exportar(FileWriter arq, String cls)
    {
        try
        {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + cls, null);

            if(!cursor.moveToFirst())
            {
                cursor.close();
                return;
            }
            int numReg = cursor.getCount();
            int numCol = cursor.getColumnCount();

            // Same cursor walk as listarTodos: the position runs from 0 up to the row count.
            while(cursor.getPosition() < numReg)
            {
                // The row wrapper is the literal lowercase "t18", not the TAG field.
                arq.write("<t18>");
                for(int x = 0; x < numCol; ++x)
                {
                    arq.write("<" + cursor.getColumnName(x).toLowerCase() + ">");
                    String valor = cursor.getString(x);
                    if(valor == null)
                    {
                        valor = "";
                    }
                    arq.write(valor);
                    arq.write("</" + cursor.getColumnName(x).toLowerCase() + ">");
                }
                arq.write("</t18>\r\n");
                cursor.moveToNext();
            }
            cursor.close();
        }
        catch(IOException e)
        {
        }
    }


	/**
	 * Exports a fixed set of nine fields per row in a fixed order, leaving out cod and
	 * cod_serie_nota. The whole text is built first and then written in one call. Returns false
	 * when the clause matches no rows or the write throws IOException, and true otherwise.
	 */
	public static boolean  exportarTag(FileWriter arq, String cls)
	{
		try
		{
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + cls, null);

			if(!cursor.moveToFirst())
			{
				cursor.close();
				return false;
			}

			String nomeTag =  TAG;
			Log.e("exportar nomeTag ", nomeTag);
			int numReg = cursor.getCount();
			int columnIndex;
			String valor = "";
			String valorEncode = "";

			String textoXML = "";
			// Each row becomes one line: <T18>…nine elements…</T18> followed by \r\n.
			while(cursor.getPosition() < numReg)
			{
				textoXML = textoXML + "<"+nomeTag+">";
				columnIndex = cursor.getColumnIndex("dat_emissao");
				// A column missing from the result still produces an empty element, so every row
				// carries the same nine elements in the same order.
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("dat_emissao"));
					if(valor != null)
					{
						// Text fields are trimmed, a single quote becomes a space, and Ç or ç
						// becomes C or c. & is replaced before > and <, so the &gt; and &lt;
						// produced later are not escaped again. For example, "A&B <C>" becomes
						// "A&amp;B &lt;C&gt;".
						valorEncode = valor.trim();
					valorEncode = valorEncode.replace("'", " ");
					valorEncode = valorEncode.replace("&", "&amp;");
					valorEncode = valorEncode.replace('Ç','C');
					valorEncode = valorEncode.replace('ç','c');
					valorEncode = valorEncode.replace(">","&gt;");
					valorEncode = valorEncode.replace("<","&lt;");
					textoXML = textoXML + "<dat_emissao>"+valorEncode+"</dat_emissao>" ;
					}
					else
					{
						textoXML = textoXML + "<dat_emissao></dat_emissao>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<dat_emissao></dat_emissao>" ;
				}

				columnIndex = cursor.getColumnIndex("valor");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("valor"));
					// valor is written raw, without escaping; a null or empty value is written as
					// 0, so a stored 150.5 gives <valor>150.5</valor> and a missing value gives
					// <valor>0</valor>.
					if(valor != null && !valor.equals(""))
					{

						textoXML = textoXML + "<valor>"+valor+"</valor>" ;
					}
					else
					{
						textoXML = textoXML + "<valor>0</valor>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<valor>0</valor>";
				}

				columnIndex = cursor.getColumnIndex("cod_nota");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("cod_nota"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<cod_nota>"+valorEncode+"</cod_nota>";
					}
					else
					{
						textoXML = textoXML + "<cod_nota></cod_nota>";
					}
				}
				else
				{
					textoXML = textoXML + "<cod_nota></cod_nota>" ;
				}

				columnIndex = cursor.getColumnIndex("cod_duplicata");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("cod_duplicata"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<cod_duplicata>"+valorEncode+"</cod_duplicata>" ;
					}
					else
					{
						textoXML = textoXML + "<cod_duplicata></cod_duplicata>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<cod_duplicata></cod_duplicata>" ;
				}

				columnIndex = cursor.getColumnIndex("dat_vencimento");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("dat_vencimento"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<dat_vencimento>"+valorEncode+"</dat_vencimento>" ;
					}
					else
					{
						textoXML = textoXML + "<dat_vencimento></dat_vencimento>" ;
					}

				}
				else
				{
					textoXML = textoXML + "<dat_vencimento></dat_vencimento>" ;
				}

				columnIndex = cursor.getColumnIndex("dat_pagamento");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("dat_pagamento"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<dat_pagamento>"+valorEncode+"</dat_pagamento>" ;
					}
					else
					{
						textoXML = textoXML + "<dat_pagamento></dat_pagamento>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<dat_pagamento></dat_pagamento>" ;
				}

				columnIndex = cursor.getColumnIndex("cod_cliente");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<cod_cliente>"+valorEncode+"</cod_cliente>" ;
					}
					else
					{
						textoXML = textoXML + "<cod_cliente></cod_cliente>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<cod_cliente></cod_cliente>" ;
				}

				columnIndex = cursor.getColumnIndex("des_cliente");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("des_cliente"));
					if(valor != null )
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML +  "<des_cliente>"+valorEncode+"</des_cliente>";
					}
					else
					{
						textoXML = textoXML +  "<des_cliente></des_cliente>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<des_cliente></des_cliente>" ;
				}

				// flg_lida is the last field written; no element follows it before the row is
				// closed.
				columnIndex = cursor.getColumnIndex("flg_lida");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("flg_lida"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<flg_lida>"+valorEncode+"</flg_lida>" ;
					}
					else
					{
						textoXML = textoXML + "<flg_lida></flg_lida>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<flg_lida></flg_lida>" ;
				}

				textoXML = textoXML+"</"+nomeTag+">\r\n";
				cursor.moveToNext();
			}
			// Only this single write can throw IOException, which is then reported as false.
			arq.write(textoXML);
			cursor.close();
		}
		catch(IOException e)
		{
		return false;
		}
		return true;
	}


    /**
     * Same nine fields, escaping and defaults as exportarTag, but the row element comes from the
     * caller: nomeTag "DUP" gives <DUP>…</DUP> on each line.
     */
    public static boolean  exportar(FileWriter arq, String nomeTag, String cls)
    {
        try
        {
            Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + cls, null);

            if(!cursor.moveToFirst())
            {
                cursor.close();
                return false;
            }

			Log.e("exportar nomeTag ", NOME);
            int numReg = cursor.getCount();
            int columnIndex;
            String valor = "";
			String valorEncode = "";

            String textoXML = "";
            while(cursor.getPosition() < numReg)
            {
                // The wrapper uses the nomeTag parameter, while the log line above prints the
                // table name.
                textoXML = textoXML + "<"+nomeTag+">";
				 columnIndex = cursor.getColumnIndex("dat_emissao");
                if(  columnIndex != -1 )
                {
					valor = cursor.getString(cursor.getColumnIndex("dat_emissao"));
					if(valor != null)
					{
						valorEncode = valor.trim();
					valorEncode = valorEncode.replace("'", " ");
					valorEncode = valorEncode.replace("&", "&amp;");
					valorEncode = valorEncode.replace('Ç','C');
					valorEncode = valorEncode.replace('ç','c');
					valorEncode = valorEncode.replace(">","&gt;");
					valorEncode = valorEncode.replace("<","&lt;");
					textoXML = textoXML + "<dat_emissao>"+valorEncode+"</dat_emissao>" ;
					}
					else
					{
						textoXML = textoXML + "<dat_emissao></dat_emissao>" ;
					}
                }
                else
                {
                    textoXML = textoXML + "<dat_emissao></dat_emissao>" ;
                }

				 columnIndex = cursor.getColumnIndex("valor");
                if(  columnIndex != -1 )
                {
					valor = cursor.getString(cursor.getColumnIndex("valor"));
					if(valor != null && !valor.equals(""))
					{

						textoXML = textoXML + "<valor>"+valor+"</valor>" ;
					}
					else
					{
						textoXML = textoXML + "<valor>0</valor>" ;
					}
                }
                else
                {
                    textoXML = textoXML + "<valor>0</valor>";
                }

				 columnIndex = cursor.getColumnIndex("cod_nota");
                if(  columnIndex != -1 )
                {
					valor = cursor.getString(cursor.getColumnIndex("cod_nota"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<cod_nota>"+valorEncode+"</cod_nota>";
					}
					else
					{
						textoXML = textoXML + "<cod_nota></cod_nota>";
					}
                }
                else
                {
                    textoXML = textoXML + "<cod_nota></cod_nota>" ;
                }

				columnIndex = cursor.getColumnIndex("cod_duplicata");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("cod_duplicata"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<cod_duplicata>"+valorEncode+"</cod_duplicata>" ;
					}
					else
					{
						textoXML = textoXML + "<cod_duplicata></cod_duplicata>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<cod_duplicata></cod_duplicata>" ;
				}

				 columnIndex = cursor.getColumnIndex("dat_vencimento");
                if(  columnIndex != -1 )
                {
					valor = cursor.getString(cursor.getColumnIndex("dat_vencimento"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<dat_vencimento>"+valorEncode+"</dat_vencimento>" ;
					}
					else
					{
						textoXML = textoXML + "<dat_vencimento></dat_vencimento>" ;
					}

                }
                else
                {
                    textoXML = textoXML + "<dat_vencimento></dat_vencimento>" ;
                }

				 columnIndex = cursor.getColumnIndex("dat_pagamento");
                if(  columnIndex != -1 )
                {
					valor = cursor.getString(cursor.getColumnIndex("dat_pagamento"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<dat_pagamento>"+valorEncode+"</dat_pagamento>" ;
					}
					else
					{
						textoXML = textoXML + "<dat_pagamento></dat_pagamento>" ;
					}
                }
                else
                {
                    textoXML = textoXML + "<dat_pagamento></dat_pagamento>" ;
                }

				 columnIndex = cursor.getColumnIndex("cod_cliente");
                if(  columnIndex != -1 )
                {
					valor = cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<cod_cliente>"+valorEncode+"</cod_cliente>" ;
					}
					else
					{
						textoXML = textoXML + "<cod_cliente></cod_cliente>" ;
					}
                }
                else
                {
                    textoXML = textoXML + "<cod_cliente></cod_cliente>" ;
                }

				 columnIndex = cursor.getColumnIndex("des_cliente");
                if(  columnIndex != -1 )
                {
					valor = cursor.getString(cursor.getColumnIndex("des_cliente"));
					if(valor != null )
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML +  "<des_cliente>"+valorEncode+"</des_cliente>";
					}
					else
					{
						textoXML = textoXML +  "<des_cliente></des_cliente>" ;
					}
                }
                else
                {
                    textoXML = textoXML + "<des_cliente></des_cliente>" ;
                }

				columnIndex = cursor.getColumnIndex("flg_lida");
				if(  columnIndex != -1 )
				{
					valor = cursor.getString(cursor.getColumnIndex("flg_lida"));
					if(valor != null)
					{
						valorEncode = valor.trim();
						valorEncode = valorEncode.replace("'", " ");
						valorEncode = valorEncode.replace("&", "&amp;");
						valorEncode = valorEncode.replace('Ç','C');
						valorEncode = valorEncode.replace('ç','c');
						valorEncode = valorEncode.replace(">","&gt;");
						valorEncode = valorEncode.replace("<","&lt;");
						textoXML = textoXML + "<flg_lida>"+valorEncode+"</flg_lida>" ;
					}
					else
					{
						textoXML = textoXML + "<flg_lida></flg_lida>" ;
					}
				}
				else
				{
					textoXML = textoXML + "<flg_lida></flg_lida>" ;
				}

                textoXML = textoXML+"</"+nomeTag+">\r\n";
                cursor.moveToNext();
            }
            arq.write(textoXML);
            cursor.close();
        }
        catch(IOException e)
        {
        return false;
        }
        return true;
    }


	/**
	 * Writes each row as <nomeTag><PARAMETROS>list</PARAMETROS></nomeTag>, where the list holds
	 * the same nine fields in the same order as exportarTag. Text fields are single-quoted, valor
	 * is bare, and missing values become '' or 0. A row might look like
	 * '01/02/24',100.5,'123','01','01/03/24','','10','CLIENTE',''. Returns false on no rows or a
	 * write error.
	 */
	public static boolean  exportarStoredProcedure(FileWriter arq, String nomeTag, String cls)
	{
		try
		{
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + cls, null);

			if(!cursor.moveToFirst())
			{
				cursor.close();
				return false;
			}

			Log.e("exportarStoredProcedure", NOME);
				int numReg = cursor.getCount();
				int numCol;
				String valor = "";
				String valorEncode = "";

				String textoXML = "";
				while (cursor.getPosition() < numReg) {
					textoXML = textoXML + "<" + nomeTag + "><PARAMETROS>";
					numCol = cursor.getColumnIndex("dat_emissao");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("dat_emissao"));
						if (valor != null) {
							valorEncode = valor.trim();
							// Turning a single quote into a space matters here, because each value
							// is wrapped in single quotes and a quote inside it would end the
							// literal early.
							valorEncode = valorEncode.replace("'", " ");
							valorEncode = valorEncode.replace("&", "&amp;");
							valorEncode = valorEncode.replace('Ç', 'C');
							valorEncode = valorEncode.replace('ç', 'c');
							valorEncode = valorEncode.replace(">", "&gt;");
							valorEncode = valorEncode.replace("<", "&lt;");
							textoXML = textoXML + "'" + valorEncode + "'" + ",";
						} else {
							textoXML = textoXML + "''" + ",";
						}
					} else {
						textoXML = textoXML + "''" + ",";
					}


					numCol = cursor.getColumnIndex("valor");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("valor"));
						if (valor != null && !valor.equals("")) {


							// valor goes out unquoted, followed by a comma, so the list keeps it
							// as a number.
							textoXML = textoXML + valor + ",";
						} else {
							textoXML = textoXML + "0" + ",";
						}
					} else {
						textoXML = textoXML + "0" + ",";
					}

					numCol = cursor.getColumnIndex("cod_nota");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("cod_nota"));
						if (valor != null) {
							valorEncode = valor.trim();
							valorEncode = valorEncode.replace("'", " ");
							valorEncode = valorEncode.replace("&", "&amp;");
							valorEncode = valorEncode.replace('Ç', 'C');
							valorEncode = valorEncode.replace('ç', 'c');
							valorEncode = valorEncode.replace(">", "&gt;");
							valorEncode = valorEncode.replace("<", "&lt;");
							textoXML = textoXML + "'" + valorEncode + "'" + ",";
						} else {
							textoXML = textoXML + "''" + ",";
						}
					} else {
						textoXML = textoXML + "''" + ",";
					}

					numCol = cursor.getColumnIndex("cod_duplicata");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("cod_duplicata"));
						if (valor != null) {
							valorEncode = valor.trim();
							valorEncode = valorEncode.replace("'", " ");
							valorEncode = valorEncode.replace("&", "&amp;");
							valorEncode = valorEncode.replace('Ç', 'C');
							valorEncode = valorEncode.replace('ç', 'c');
							valorEncode = valorEncode.replace(">", "&gt;");
							valorEncode = valorEncode.replace("<", "&lt;");
							textoXML = textoXML + "'" + valorEncode + "'" + ",";
						} else {
							textoXML = textoXML + "''" + ",";
						}
					} else {
						textoXML = textoXML + "''" + ",";
					}

					numCol = cursor.getColumnIndex("dat_vencimento");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("dat_vencimento"));
						if (valor != null) {
							valorEncode = valor.trim();
							valorEncode = valorEncode.replace("'", " ");
							valorEncode = valorEncode.replace("&", "&amp;");
							valorEncode = valorEncode.replace('Ç', 'C');
							valorEncode = valorEncode.replace('ç', 'c');
							valorEncode = valorEncode.replace(">", "&gt;");
							valorEncode = valorEncode.replace("<", "&lt;");
							textoXML = textoXML + "'" + valorEncode + "'" + ",";
						} else {
							textoXML = textoXML + "''" + ",";
						}

					} else {
						textoXML = textoXML + "''" + ",";
					}

					numCol = cursor.getColumnIndex("dat_pagamento");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("dat_pagamento"));
						if (valor != null) {
							valorEncode = valor.trim();
							valorEncode = valorEncode.replace("'", " ");
							valorEncode = valorEncode.replace("&", "&amp;");
							valorEncode = valorEncode.replace('Ç', 'C');
							valorEncode = valorEncode.replace('ç', 'c');
							valorEncode = valorEncode.replace(">", "&gt;");
							valorEncode = valorEncode.replace("<", "&lt;");
							textoXML = textoXML + "'" + valorEncode + "'" + ",";
						} else {
							textoXML = textoXML + "''" + ",";
						}
					} else {
						textoXML = textoXML + "''" + ",";
					}

					numCol = cursor.getColumnIndex("cod_cliente");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("cod_cliente"));
						if (valor != null) {
							valorEncode = valor.trim();
							valorEncode = valorEncode.replace("'", " ");
							valorEncode = valorEncode.replace("&", "&amp;");
							valorEncode = valorEncode.replace('Ç', 'C');
							valorEncode = valorEncode.replace('ç', 'c');
							valorEncode = valorEncode.replace(">", "&gt;");
							valorEncode = valorEncode.replace("<", "&lt;");
							textoXML = textoXML + "'" + valorEncode + "'" + ",";
						} else {
							textoXML = textoXML + "''" + ",";
						}
					} else {
						textoXML = textoXML + "''" + ",";
					}

					numCol = cursor.getColumnIndex("des_cliente");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("des_cliente"));
						if (valor != null) {
							valorEncode = valor.trim();
							valorEncode = valorEncode.replace("'", " ");
							valorEncode = valorEncode.replace("&", "&amp;");
							valorEncode = valorEncode.replace('Ç', 'C');
							valorEncode = valorEncode.replace('ç', 'c');
							valorEncode = valorEncode.replace(">", "&gt;");
							valorEncode = valorEncode.replace("<", "&lt;");
							textoXML = textoXML + "'" + valorEncode + "'" + ",";
						} else {
							textoXML = textoXML + "''" + ",";
						}
					} else {
						textoXML = textoXML + "''" + ",";
					}

					numCol = cursor.getColumnIndex("flg_lida");
					if (numCol != -1) {
						valor = cursor.getString(cursor.getColumnIndex("flg_lida"));
						if (valor != null) {
							valorEncode = valor.trim();
							valorEncode = valorEncode.replace("'", " ");
							valorEncode = valorEncode.replace("&", "&amp;");
							valorEncode = valorEncode.replace('Ç', 'C');
							valorEncode = valorEncode.replace('ç', 'c');
							valorEncode = valorEncode.replace(">", "&gt;");
							valorEncode = valorEncode.replace("<", "&lt;");
							// flg_lida closes the list, so it gets no trailing comma, unlike the
							// eight fields before it.
							textoXML = textoXML + "'" + valorEncode + "'";
						} else {
							textoXML = textoXML + "''";
						}
					} else {
						textoXML = textoXML + "''";
					}

					textoXML = textoXML + "</PARAMETROS></" + nomeTag + ">\r\n";
					cursor.moveToNext();
				}

			arq.write(textoXML);
			cursor.close();
		}
		catch(IOException e)
		{
		return false;
		}
		return true;

	}


	public static void limpar()
    {
        // Deletes every row while keeping the table and its structure.
        limpar("");
    }

    public static void limpar(String cls)
    {
        // cls follows DELETE_ROWS directly, for example "where cod_cliente = '10'"; it must
        // include its own keyword.
        db.execSQL(DELETE_ROWS + " " + cls);
    }

    public static void apagar()
    {
        // Drops the table if it exists; call criar afterwards to rebuild it from CREATE_TABLE.
        db.execSQL(DELETE_TABLE);
    }

    public static void criar()
    {
        // Fails if the table already exists, because CREATE_TABLE has no IF NOT EXISTS.
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table when sqlite_master has no entry for it. Returns true only when the stored
     * CREATE statement equals CREATE_TABLE, ignoring case.
     */
    public static boolean checkTable()
    {
    
		Cursor c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'" , null);
	
		// A count of zero means no schema entry with this name, so the table is built and the
		// lookup is run again to read its SQL.
		if(c.getCount()==0)
		{
			criar();
			c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'" , null);
		}
	
		c.moveToFirst() ;
		String createFromDB = c.getString(0);
		c.close();
		return CREATE_TABLE.equalsIgnoreCase(createFromDB);
	}

	/**
	 * Parses one fixed-width line, starting at posicao, into cv and inserts it. With posicao 0 the
	 * layout is: dat_emissao 0–7, valor 8–20, cod_nota 21–29, cod_duplicata 30–31, dat_vencimento
	 * 32–39, dat_pagamento 40–47, cod_cliente 48–55, des_cliente 56–71, cod_serie_nota 72–77,
	 * flg_lida 78. That makes 79 characters in all. Each field is trimmed.
	 */
	public static void inserirLinhaFixo(String linha, int posicao)
	{
		String sValor;
		String campo;
		int contaCaracter;
		int inicioCaracter = posicao;

		// Both replacements swap one character for one character, so the column positions of the
		// fields stay the same.
		linha = linha.replace("&","e");
			linha = linha.replace("'"," ");
			// cv keeps values from earlier calls, so it is cleared before the new fields are
			// added.
			cv.clear();

		// Campos de largura fixa: a cada campo lido o restante da linha avança
		sValor = linha.substring(inicioCaracter);
		contaCaracter = 8;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("dat_emissao", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			// When fewer characters remain than the field's width, the whole trimmed remainder is
			// stored and sValor is not shortened, so the next field reads from the same text
			// again.
			cv.put("dat_emissao", "" + sValor.trim());
		}

		// valor is 13 characters wide; a decimal comma becomes a dot and a blank field becomes
		// "0", so "      1234,56" is stored as "1234.56".
		contaCaracter = 13;
		if (sValor.length() >= contaCaracter) {
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			campo = campo.replace(",",".");
			if(campo.length() == 0) {
				campo = "0";
			}
			cv.put("valor", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			// The short-line branch stores the remainder as it is, without the comma conversion or
			// the "0" default.
			cv.put("valor", "" + sValor.trim());
		}

		contaCaracter = 9;
		if (sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("cod_nota", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("cod_nota", "" + sValor.trim());
		}

		// cod_duplicata takes only 2 characters, for example "01".
		contaCaracter = 2;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("cod_duplicata", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("cod_duplicata", "" + sValor.trim());
		}

		contaCaracter = 8;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("dat_vencimento", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("dat_vencimento", "" + sValor.trim());
		}

		contaCaracter = 8;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("dat_pagamento", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("dat_pagamento", "" + sValor.trim());
		}


		contaCaracter = 8;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("cod_cliente", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("cod_cliente", "" + sValor.trim());
		}

		// des_cliente is the widest field, 16 characters, from offset 56 to 71 when posicao is 0.
		contaCaracter = 16;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("des_cliente", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("des_cliente", "" + sValor.trim());
		}

		// cod_serie_nota, 6 characters at offsets 72–77, is read here but not by either XML
		// loader.
		contaCaracter = 6;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("cod_serie_nota", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("cod_serie_nota", "" + sValor.trim());
		}

		contaCaracter = 1;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("flg_lida", campo);
		}
		else
		{
			cv.put("flg_lida", "" + sValor.trim());
		}

		// No cod is put into cv, so the table assigns the next autoincrement key.
		db.insert(NOME,null, cv);
	}

	/**
	 * Parses the same 79-character layout as inserirLinhaFixo, then updates the matching row or
	 * inserts a new one. It then copies cod_nota into linked TabelaLancamentos rows and recomputes
	 * status_duplicata for every lançamento of the same client.
	 */
	public static void atualizaLinhaFixo (String linha, int posicao)
	{
		String sValor;
		String campo;
		int contaCaracter;
		int inicioCaracter = posicao;



		linha = linha.replace("&","e");
		linha = linha.replace("'"," ");
		// Clearing cv matters here as well, since its keys become both the SET values and the
		// WHERE arguments below.
		cv.clear();

		// Campos de largura fixa: a cada campo lido o restante da linha avança
		sValor = linha.substring(inicioCaracter);
		contaCaracter = 8;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("dat_emissao", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("dat_emissao", "" + sValor.trim());
		}

		contaCaracter = 13;
		if (sValor.length() >= contaCaracter) {
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			campo = campo.replace(",",".");
			if(campo.length() == 0) {
				campo = "0";
			}
			cv.put("valor", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("valor", "" + sValor.trim());
		}

		contaCaracter = 9;
		if (sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("cod_nota", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("cod_nota", "" + sValor.trim());
		}

		contaCaracter = 2;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("cod_duplicata", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("cod_duplicata", "" + sValor.trim());
		}

		contaCaracter = 8;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("dat_vencimento", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("dat_vencimento", "" + sValor.trim());
		}

		contaCaracter = 8;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("dat_pagamento", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("dat_pagamento", "" + sValor.trim());
		}


		contaCaracter = 8;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("cod_cliente", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("cod_cliente", "" + sValor.trim());
		}

		contaCaracter = 16;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("des_cliente", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("des_cliente", "" + sValor.trim());
		}

		contaCaracter = 6;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("cod_serie_nota", campo);
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("cod_serie_nota", "" + sValor.trim());
		}

		contaCaracter = 1;
		if(sValor.length() >= contaCaracter)
		{
			campo = sValor.substring(0, contaCaracter);
			campo = campo.trim();
			cv.put("flg_lida", campo);
			// Unlike inserirLinhaFixo, this step also shortens sValor, so the log line after an
			// insert shows only the text after offset 78.
			sValor = sValor.substring(contaCaracter);
		}
		else
		{
			cv.put("flg_lida", "" + sValor.trim());
		}

		// A row matches when eight parsed fields are equal. cod_serie_nota and flg_lida are not
		// part of the match, so they are the values this update actually changes. String.valueOf
		// turns a missing value into the text "null".
		if(db.update(TabelaDuplicata.NOME,cv, "dat_emissao = ?" +
				" AND dat_vencimento = ?" +
				" AND des_cliente = ?" +
				" AND dat_pagamento = ?" +
				" AND valor = ?" +
				" AND cod_cliente = ?" +
				" AND (cod_nota = ? AND cod_duplicata = ?)",
				new String[] {
						String.valueOf(cv.getAsString("dat_emissao")),
						String.valueOf(cv.getAsString("dat_vencimento")),
						String.valueOf(cv.getAsString("des_cliente")),
						String.valueOf(cv.getAsString("dat_pagamento")),
						String.valueOf(cv.getAsString("valor")),
						String.valueOf(cv.getAsString("cod_cliente")),
						String.valueOf(cv.getAsString("cod_nota")),
						String.valueOf(cv.getAsString("cod_duplicata"))
				}) < 1)
		{

			// update returned 0 rows, so the parsed line is added as a new row.
			db.insert(NOME, null, cv);
			LogUtil.writeFile("inseriu "+sValor);
		}

		// A cod_nota of nine zeros, or an empty one, is not linked to any lançamento.
		if(!cv.getAsString("cod_nota").equalsIgnoreCase("000000000")) {
			if (!StringUtil.isEmpty(cv.getAsString("cod_nota"))) {
				// The candidates are lançamentos that have a series code but no invoice number
				// yet.
				ArrayList<ContentValues> listaLancamentos =
                        TabelaLancamentos.listarTodos("where cod_serie_nota <> '' AND cod_nota = ''");
				for (ContentValues itemLancamento : listaLancamentos) {
					// A lançamento is linked when both its series code and its client match this
					// line, ignoring case; the line's cod_nota is then written onto it.
					if (itemLancamento.getAsString("cod_serie_nota").equalsIgnoreCase(cv.getAsString("cod_serie_nota")) &&
							itemLancamento.getAsString("cod_cliente").equalsIgnoreCase(cv.getAsString("cod_cliente"))){
						itemLancamento.put("cod_nota", cv.getAsString("cod_nota"));
						TabelaLancamentos.update(itemLancamento);
					}
				}
			}
		}

		// The status is recomputed for every lançamento of the parsed client, not only for the
		// ones just linked.
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		DataUtil dataUtil = new DataUtil();
		ArrayList<ContentValues> listVendas = TabelaLancamentos.listarTodos("where cod_cliente ="+literal(cv.getAsString("cod_cliente")));
		for(ContentValues itemVenda: listVendas) {
			String valueStatus = "";
			// A FollowUp row whose cod_pedido equals the lançamento's cod_serie_nota wins; none of
			// the duplicata checks run after it.
			if(dataBaseUtil.countTable(TabelaFollowUp.NOME, "WHERE cod_cliente ="+literal(itemVenda.getAsString("cod_cliente"))+" AND cod_pedido ="+literal(itemVenda.getAsString("cod_serie_nota"))) > 0) {
				valueStatus = "FollowUp";
			} else {
				// Today's date in dd/MM/yy, matching the text layout of the stored dates, for
				// example "05/03/24".
				String dataHoje = dataUtil.dataHoje("dd/MM/yy");
				// "Recebido" needs a duplicata for the same client and series with an empty
				// cod_nota and a des_cliente without the letter C; SQLite LIKE ignores ASCII case,
				// so a lowercase c also excludes the row.
				if(dataBaseUtil.countTable(TabelaDuplicata.NOME, "WHERE cod_cliente ="+literal(itemVenda.getAsString("cod_cliente"))+" AND cod_serie_nota ="+literal(itemVenda.getAsString("cod_serie_nota"))+" AND cod_nota = '' AND des_cliente NOT LIKE '%C%' ORDER BY substr(dat_emissao,7,2)|| substr(dat_emissao,3,4)|| substr(dat_emissao,1,2) DESC") > 0) {
					valueStatus = "Recebido";
				}
				ContentValues cvDuplicata = null;
				try {
					// An unpaid duplicata with a due date after today sets "Faturado". Both dates
					// become yyMMdd text through substr, so "05/03/24" becomes "240305" and the
					// comparison is a plain string comparison. A failed query leaves cvDuplicata
					// null and the status unchanged.
					cvDuplicata = dataBaseUtil.executeQueryContentValues("SELECT *" +
                            "from "+ TabelaDuplicata.NOME +
                            " WHERE cod_cliente ="+literal(itemVenda.getAsString("cod_cliente"))+" AND cod_serie_nota ="+literal(itemVenda.getAsString("cod_serie_nota"))+" AND "+ TabelaDuplicata.NOME +".dat_vencimento <> '' AND "+ TabelaDuplicata.NOME +".des_cliente NOT LIKE '%C%' AND "+ TabelaDuplicata.NOME +".dat_pagamento = '' AND (substr("+ TabelaDuplicata.NOME +".dat_vencimento,7,2) || substr("+ TabelaDuplicata.NOME +".dat_vencimento,4,2) || substr("+ TabelaDuplicata.NOME +".dat_vencimento,1,2)) > (substr('"+dataHoje+"',7,2) || substr('"+dataHoje+"',4,2) || substr('"+dataHoje+"',1,2)) ORDER BY  substr("+ TabelaDuplicata.NOME +".dat_emissao,7,2)|| substr("+ TabelaDuplicata.NOME +".dat_emissao,3,4)|| substr("+ TabelaDuplicata.NOME +".dat_emissao,1,2) DESC, duplicata.des_cliente");
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(cvDuplicata != null) {
					valueStatus = "Faturado";
				}
				ContentValues cvDuplicata2 = null;
				try {
					// Any paid duplicata for the client and series also gives "Faturado", which
					// replaces a "Recebido" set earlier.
					cvDuplicata2 = dataBaseUtil.executeQueryContentValues("SELECT *" +
                            "from "+ TabelaDuplicata.NOME +
                            " WHERE cod_cliente ="+literal(itemVenda.getAsString("cod_cliente"))+" AND cod_serie_nota ="+literal(itemVenda.getAsString("cod_serie_nota"))+" AND "+ TabelaDuplicata.NOME +".dat_pagamento <> '' AND "+ TabelaDuplicata.NOME +".des_cliente NOT LIKE '%C%' ORDER BY substr("+ TabelaDuplicata.NOME +".dat_pagamento,7,2)|| substr("+ TabelaDuplicata.NOME +".dat_pagamento,3,4)|| substr("+ TabelaDuplicata.NOME +".dat_pagamento,1,2) DESC");
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(cvDuplicata2 != null) {
					valueStatus = "Faturado";
				}
			}
			// An empty status leaves the lançamento untouched, so any status_duplicata it already
			// has is kept.
			if(!StringUtil.isEmpty(valueStatus)) {
				itemVenda.put("status_duplicata", valueStatus);
				TabelaLancamentos.update(itemVenda);
			}
		}
	}

	 /**
	  * Insere registro a partir de uma linha XML
	  * @param xml String
	  */
	public static void inserirLinhaTag(String xml)
    {
		
    	// Before parsing, & becomes "e" and a single quote becomes a space, so "Ana & Cia" is read
    	// as "Ana e Cia" and a bare ampersand never reaches the parser.
    	xml = xml.replace("&","e");
		xml = xml.replace("'"," ");
        try
        {
			cv.clear();

			xpp.setInput(new StringReader(xml));

			// The first event is read before the loop, and each pass ends by reading the next one.
			int eventType = xpp.next();

			String value = "";
			// A TEXT event stores the trimmed text; the END_TAG of a known field saves that text
			// under the field and resets it. For <T18><cod_nota>12</cod_nota></T18>, cod_nota gets
			// "12".
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.END_TAG) {
					value = value.trim();
					String tagName = xpp.getName() ;
					if(tagName.equalsIgnoreCase("dat_emissao"))
					{
						cv.put("dat_emissao", value);
					} else if(tagName.equalsIgnoreCase("valor"))
					{
						// Same rule as the fixed-width loader: "12,5" becomes "12.5" and an empty
						// value becomes "0".
						value = value.replace(",",".");
						if(value.length() == 0) {
							value = "0";
						}
						cv.put("valor", value);
					} else if(tagName.equalsIgnoreCase("cod_nota"))
					{
						cv.put("cod_nota", value);
					} else if(tagName.equalsIgnoreCase("cod_duplicata"))
					{
						cv.put("cod_duplicata", value);
					} else if(tagName.equalsIgnoreCase("dat_vencimento"))
					{
						cv.put("dat_vencimento", value);
					} else if(tagName.equalsIgnoreCase("dat_pagamento"))
					{
						cv.put("dat_pagamento", value);
					} else if(tagName.equalsIgnoreCase("cod_cliente"))
					{
						cv.put("cod_cliente", value);
					} else if(tagName.equalsIgnoreCase("des_cliente"))
					{
						cv.put("des_cliente", value);
					} else if(tagName.equalsIgnoreCase("flg_lida"))
					{
						cv.put("flg_lida", value);
					} else
					{
						// Tags desconhecidas mantêm o texto pendente
						eventType = xpp.next();
						continue;
					}
					// Reset only after a known field, so text before an empty element is not
					// carried into it.
					value = "";
				} else if(eventType == XmlPullParser.TEXT) {
					value = xpp.getText().trim();
				}
				eventType = xpp.next();
			}

			// Any field the XML left out gets an empty string, and valor gets 0. cod_serie_nota is
			// never parsed, so it is never put into cv.
			if(!cv.containsKey("dat_emissao")) {
				cv.put("dat_emissao","");
			}

			if(!cv.containsKey("valor")) {
				cv.put("valor",0);
			}

			if(!cv.containsKey("cod_nota")) {
				cv.put("cod_nota","");
			}

			if(!cv.containsKey("cod_duplicata")) {
				cv.put("cod_duplicata","");
			}

			if(!cv.containsKey("dat_vencimento")) {
				cv.put("dat_vencimento","");
			}

			if(!cv.containsKey("dat_pagamento")) {
				cv.put("dat_pagamento","");
			}

			if(!cv.containsKey("cod_cliente")) {
				cv.put("cod_cliente","");
			}

			if(!cv.containsKey("des_cliente")) {
				cv.put("des_cliente","");
			}

			if(!cv.containsKey("flg_lida")) {
				cv.put("flg_lida","");
			}

			// The insert runs only after the whole fragment has parsed; any exception on the way
			// skips it and is only logged.
			db.insert(NOME,null, cv);
        }
        catch (Exception e)
        {
            Log.e("TabelaDuplicata", e.getMessage());           
        }
    }

	 /**
	  * Insere registro a partir de uma linha XML
	  * @param xml String
	  */
	public static void inserirLinha(String xml)
    {
    	// Same parsing as inserirLinhaTag, except that an empty valor stays empty instead of
    	// becoming "0", and each value is stored under the tag name as written in the XML.
    	xml = xml.replace("&","e");
		xml = xml.replace("'"," ");
        try
        {
			cv.clear();
        	
            xpp.setInput(new StringReader(xml));

            int eventType = xpp.next();

			String value = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.END_TAG) {
					value = value.trim();
					String name = xpp.getName();
					if(name.equalsIgnoreCase("dat_emissao")) {
						// name is the tag as received, so its case follows the input rather than
						// the lowercase column name.
						cv.put(name, value);
					} else if(name.equalsIgnoreCase("valor")) {
						value = value.replace(",",".");
						// Only the comma is replaced here; there is no "0" default for an empty
						// value.
						cv.put(name, value);
					} else if(name.equalsIgnoreCase("cod_nota")) {
						cv.put(name, value);
					} else if(name.equalsIgnoreCase("cod_duplicata")) {
						cv.put(name, value);
					} else if(name.equalsIgnoreCase("dat_vencimento")) {
						cv.put(name, value);
					} else if(name.equalsIgnoreCase("dat_pagamento")) {
						cv.put(name, value);
					} else if(name.equalsIgnoreCase("cod_cliente")) {
						cv.put(name, value);
					} else if(name.equalsIgnoreCase("des_cliente")) {
						cv.put(name, value);
					} else if(name.equalsIgnoreCase("flg_lida")) {
						cv.put(name, value);
					} else {
						// Tags desconhecidas mantêm o texto pendente
						eventType = xpp.next();
						continue;
					}
					value = "";
				} else if(eventType == XmlPullParser.TEXT) {
					value = xpp.getText().trim();
				}
				eventType = xpp.next();
			}

    		if(!cv.containsKey("dat_emissao"))
    		{
    			cv.put("dat_emissao","");
    		}

    		if(!cv.containsKey("valor"))
    		{
    			cv.put("valor",0);
    		}

    		if(!cv.containsKey("cod_nota"))
    		{
    			cv.put("cod_nota","");
    		}

    		if(!cv.containsKey("cod_duplicata"))
    		{
    			cv.put("cod_duplicata","");
    		}

    		if(!cv.containsKey("dat_vencimento"))
    		{
    			cv.put("dat_vencimento","");
    		}

    		if(!cv.containsKey("dat_pagamento"))
    		{
    			cv.put("dat_pagamento","");
    		}

    		if(!cv.containsKey("cod_cliente"))
    		{
    			cv.put("cod_cliente","");
    		}

    		if(!cv.containsKey("des_cliente"))
    		{
    			cv.put("des_cliente","");
    		}

			if(!cv.containsKey("flg_lida"))
			{
				cv.put("flg_lida","");
			}

    		db.insert(NOME,null, cv);
        }
        catch (Exception e)
        {
            Log.e("TabelaDuplicata", e.getMessage());           
        }
    }

	private static String literal(String valor)
	{
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so
		// O'Neil becomes 'O''Neil'. String.valueOf turns null into the literal 'null'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	/**
	 * Probes for cod_serie_nota with a SELECT that uses it. If the column is absent, preparing the
	 * query throws SQLException, and the catch adds the column with ALTER_TABLE_COD_SERIE_NOTA.
	 */
	public static void addColumncodserienota()
	{
		try{
			Cursor cursor = db.rawQuery("SELECT * from "+TabelaDuplicata.NOME+"  where cod_serie_nota = ''", null);
			if(cursor == null) {
				LogUtil.writeFile("Não criou o campo cod_serie_nota na a tabela duplicata ");
			}
		}catch(SQLException e){ //Se não existir a coluna
			// Runs only when the probe failed; existing rows get the column's '' default.
			db.execSQL(ALTER_TABLE_COD_SERIE_NOTA);
			LogUtil.writeFile("Criou o campo cod_serie_nota na a tabela duplicata ");
		}
	}

}
