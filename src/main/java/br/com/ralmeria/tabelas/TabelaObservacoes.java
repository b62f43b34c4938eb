/*
 * Stores observation records (a code, a text and a numeric type) in an SQLite table, using the db
 * connection, the cv values buffer and the xpp pull parser that the static methods share through
 * Banco. Records enter the table either from fixed-width text lines or from small XML fragments,
 * and leave it either as ContentValues or as XML text written to a FileWriter. checkTable, criar,
 * apagar and limpar manage the table itself, and checkTable creates the table when it is absent.
 * Each loader clears the shared cv before filling it, so the loaders must not run at the same
 * time.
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

public class TabelaObservacoes extends Banco
{
	static public String NOME = "Observacoes";
	static public String TAG = "Observacoes";
	static public String XML_NOME = "<" + NOME + ">";
	static public String XML_TAG = "<" + TAG + ">";
	static public String DELETE_ROWS = "DELETE FROM Observacoes";
	static public String DELETE_TABLE = "DROP TABLE IF EXISTS Observacoes";
	/**
	 * The cod column is assigned by SQLite, so callers normally supply only cod_obs,
	 * obs_observacao and nro_tipo.
	 */
	static public String CREATE_TABLE = "create table Observacoes (cod integer primary key autoincrement, cod_obs text, obs_observacao text, nro_tipo integer )";

	public TabelaObservacoes(Context contexto)
	{
		super(contexto);
	}

	public static long insert(ContentValues pValores)
	{
		return (int) db.insert(NOME, null, pValores);
	}

	/**
	 * Matches the row by the cod entry of pValores, so that entry must be present; the result is
	 * the number of rows changed.
	 */
	public static long update(ContentValues pValores)
	{
		return db.update(NOME, pValores, "cod=?", new String[] { pValores.getAsString("cod") });
	}

	/**
	 * pWhere is appended as raw SQL after the table name, so it must be empty or a full clause
	 * such as "where nro_tipo = 2". Each row becomes one ContentValues that holds every column as
	 * a string.
	 */
	public static ArrayList<ContentValues> listarTodos(String pWhere)
	{
		Cursor c;
		int rows, cols;

		c = db.rawQuery("SELECT * from Observacoes " + pWhere, null);
		c.moveToFirst();

		rows = c.getCount();
		cols = c.getColumnCount();

		ArrayList<ContentValues> lista = new ArrayList<ContentValues>();

		// moveToFirst on an empty result leaves the position at -1 while rows is 0, so the loop is
		// skipped and an empty list is returned.
		while (c.getPosition() < rows)
		{
			ContentValues vlr = new ContentValues();
			for (int i = 0; i < cols; i++)
				vlr.put(c.getColumnName(i), c.getString(i));

			lista.add(vlr);
			c.moveToNext();
		}

		c.close();

		return lista;
	}

	public static ArrayList<ContentValues> listarTodos()
	{
		return listarTodos("");
	}

	/**
	 * REF is not stored and cod is left out, so the result suits insert, where SQLite assigns cod.
	 */
	public static ContentValues getContentValue(int REF, String cod_obs, String obs_observacao, int nro_tipo)
	{
		ContentValues lValores = new ContentValues();

		lValores.put("cod_obs", cod_obs);
		lValores.put("obs_observacao", obs_observacao);
		lValores.put("nro_tipo", nro_tipo);
		return lValores;

	}

	public static ContentValues listar(String pWhere)
	{
		Cursor c;
		int rows, cols;

		// The key is bound as a parameter rather than concatenated. Because cod is the primary
		// key, at most one row comes back, and no match gives an empty ContentValues.
		c = db.rawQuery("SELECT * from Observacoes where cod = ?", new String[] { pWhere });
		c.moveToFirst();

		rows = c.getCount();
		cols = c.getColumnCount();

		ContentValues vlr = new ContentValues();

		while (c.getPosition() < rows)
		{
			for (int i = 0; i < cols; i++)
				vlr.put(c.getColumnName(i), c.getString(i));

			c.moveToNext();
		}

		c.close();

		return vlr;

	}

	public static ContentValues listarWhere(String pWhere)
	{
		Cursor c;
		int rows, cols;

		c = db.rawQuery("SELECT * from Observacoes " + pWhere, null);
		c.moveToFirst();

		rows = c.getCount();
		cols = c.getColumnCount();

		ContentValues vlr = new ContentValues();

		// When several rows match, each row overwrites the same keys, so the returned values are
		// those of the last row.
		while (c.getPosition() < rows)
		{
			for (int i = 0; i < cols; i++)
				vlr.put(c.getColumnName(i), c.getString(i));

			c.moveToNext();
		}

		c.close();

		return vlr;

	}

	/**
	 * Writes one element per row, named by lowercased column names, for example
	 * <observacoes><cod>5</cod><cod_obs>A1</cod_obs>...</observacoes> followed by CRLF. Null
	 * columns are written as empty elements, and an IOException ends the export without notice.
	 */
	public static void exportar(FileWriter pFileWriter, String pWhere)
	{
		Cursor c;
		int rows, cols;
		String xml = "";

		try
		{
			c = db.rawQuery("SELECT * from Observacoes " + pWhere, null);
			c.moveToFirst();

			rows = c.getCount();
			cols = c.getColumnCount();
			while (c.getPosition() < rows)
			{

				pFileWriter.write("<observacoes>");

				for (int i = 0; i < cols; i++)
				{
					pFileWriter.write("<" + c.getColumnName(i).toLowerCase() + ">");
					xml = c.getString(i);
					if (xml == null)
						xml = "";
					pFileWriter.write(xml);
					pFileWriter.write("</" + c.getColumnName(i).toLowerCase() + ">");
				}

				pFileWriter.write("</observacoes>\r\n");

				c.moveToNext();
			}
			c.close();
		} catch (IOException e)
		{
		}
	}

	/**
	 * Returns false when no row matches or writing fails. Unlike the other exporter it leaves out
	 * cod, and it writes all rows in a single write call after building them in memory.
	 */
	public static boolean exportar(FileWriter pFileWriter, String pNomeTag, String pWhere)
	{
		try
		{
			Cursor c = db.rawQuery("SELECT * from Observacoes " + pWhere, null);

			if (!c.moveToFirst())
			{
				c.close();
				return false;
			}

			int rows;
			String xmlResultado = "";
			String xmlItens;

			Log.e("exportar nomeTag ", "Observacoes");
			rows = c.getCount();
			while (c.getPosition() < rows)
			{
				xmlItens = "";
				xmlResultado += "<" + pNomeTag + ">";

				if (c.getColumnIndex("cod_obs") == -1)
					xmlItens += "<cod_obs></cod_obs>";
				else
				{
					String lObsObservacao;
					lObsObservacao = c.getString(c.getColumnIndex("cod_obs"));
					if (lObsObservacao == null)
						xmlItens += "<cod_obs></cod_obs>";
					else
						xmlItens += "<cod_obs>" + lObsObservacao.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_obs>";
				}

				if (c.getColumnIndex("obs_observacao") == -1)
					xmlItens += "<obs_observacao></obs_observacao>";
				else
				{
					String lObsObservacao;
					lObsObservacao = c.getString(c.getColumnIndex("obs_observacao"));
					if (lObsObservacao == null)
						xmlItens += "<obs_observacao></obs_observacao>";
					else
						xmlItens += "<obs_observacao>" + lObsObservacao.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</obs_observacao>";
				}

				if (c.getColumnIndex("nro_tipo") == -1)
					xmlItens += "<nro_tipo>0</nro_tipo>";
				else
				{
					String lNroTipo;
					lNroTipo = c.getString(c.getColumnIndex("nro_tipo"));
					// A missing, null or empty type is exported as 0, so the element always holds
					// a number.
					if (lNroTipo == null || lNroTipo.equals(""))
						xmlItens += "<nro_tipo>0</nro_tipo>";
					else
						xmlItens += "<nro_tipo>" + lNroTipo + "</nro_tipo>";
				}


				xmlItens += "</" + pNomeTag + ">\r\n";
				xmlResultado += xmlItens;

				c.moveToNext();
			}
			pFileWriter.write(xmlResultado);
			c.close();
		} catch (IOException e)
		{
		return false;
		}

		return true;
	}

	/**
	 * Writes each row as a comma-separated argument list inside PARAMETROS, for example
	 * <tag><PARAMETROS>'X1','Texto',3</PARAMETROS></tag>. The two text values are quoted and the
	 * type is not.
	 */
	public static boolean exportarStoredProcedure(FileWriter pFileWriter, String pNomeTag, String pWhere)
	{
		try
		{
			Cursor c = db.rawQuery("SELECT * from Observacoes " + pWhere, null);

			if (!c.moveToFirst())
			{
				c.close();
				return false;
			}

			int rows;
			String xmlResultado = "";
			String xmlItens;

			Log.e("exportarStoredProcedure", "Observacoes");
			rows = c.getCount();
			while (c.getPosition() < rows)
			{
				xmlItens = "";
				xmlResultado += "<" + pNomeTag + ">";
				// The opening tags go straight into xmlResultado, and xmlItens, which holds the
				// arguments and the closing tags, is appended after them.
				xmlResultado += "<PARAMETROS>";

				if (c.getColumnIndex("cod_obs") == -1)
					xmlItens += "'',";
				else
				{
					String lObsObservacao;
					lObsObservacao = c.getString(c.getColumnIndex("cod_obs"));
					if (lObsObservacao == null)
						xmlItens += "'',";
					else
						xmlItens += "'" + lObsObservacao.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
				}

				if (c.getColumnIndex("obs_observacao") == -1)
					xmlItens += "'',";
				else
				{
					String lObsObservacao;
					lObsObservacao = c.getString(c.getColumnIndex("obs_observacao"));
					if (lObsObservacao == null)
						xmlItens += "'',";
					else
						xmlItens += "'" + lObsObservacao.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "',";
				}

				if (c.getColumnIndex("nro_tipo") == -1)
					xmlItens += "0";
				else
				{
					String lNroTipo;
					lNroTipo = c.getString(c.getColumnIndex("nro_tipo"));
					if (lNroTipo == null || lNroTipo.equals(""))
						xmlItens += "0";
					else
						xmlItens += lNroTipo;
				}


				xmlItens += "</PARAMETROS>";
				xmlItens += "</" + pNomeTag + ">\r\n";
				xmlResultado += xmlItens;

				c.moveToNext();
			}
			pFileWriter.write(xmlResultado);
			c.close();
		} catch (IOException e)
		{
		return false;
		}

		return true;
	}

	public static void limpar()
	{
		limpar("");
	}

	/**
	 * where is appended after the DELETE, so an empty string removes every row.
	 */
	public static void limpar(String where)
	{
		db.execSQL(DELETE_ROWS + " " + where);
	}

	public static void apagar()
	{
		db.execSQL(DELETE_TABLE);
	}

	public static void criar()
	{
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Returns true only when the schema SQLite stored for the table matches CREATE_TABLE, ignoring
	 * case. A table created earlier with other columns gives false and is left unchanged.
	 */
	public static boolean checkTable()
	{
		String sql;
		Cursor c = db.rawQuery("select sql from sqlite_master where name = 'Observacoes'", null);
		if (c.getCount() == 0)
		{
			db.execSQL(CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = 'Observacoes'", null);
		}

		c.moveToFirst();
		sql = c.getString(0);
		c.close();

		if (CREATE_TABLE.equalsIgnoreCase(sql))
			return true;
		else
			return false;
	}

	/**
	 * Reads three fixed-width fields starting at ini: 10 characters of code, 100 of text and 10 of
	 * type. A field cut short by the end of the line takes whatever is left, so a line ending
	 * inside the text leaves an empty type.
	 */
	public static void inserirLinhaFixo(String buffer, int ini)
	{

		// Ampersands become the letter e before any field is measured, so the widths still line
		// up.
		buffer = buffer.replace("&", "e");
		cv.clear();
		String col = buffer.substring(ini);

		if (col.length() >= 10)
		{
			cv.put("cod_obs", col.substring(0, 10).trim());
			col = col.substring(10);
		} else
			cv.put("cod_obs", "" + col.trim());

		if (col.length() >= 100)
		{
			cv.put("obs_observacao", col.substring(0, 100).trim());
			col = col.substring(100);
		} else
			cv.put("obs_observacao", "" + col.trim());

		if (col.length() >= 10)
		{
			// Only a full-width type field that is blank is turned into "0"; a short blank
			// remainder is stored as an empty string.
			cv.put("nro_tipo", (col.substring(0, 10).trim().length() == 0) ? "0" : col.substring(0, 10).trim());
			col = col.substring(10);
		} else
			cv.put("nro_tipo", "" + col.trim());

		db.insert(NOME, null, cv);
	}

	/**
	 * Each known closing tag takes the text most recently seen, so
	 * <cod_obs>A1</cod_obs><nro_tipo></nro_tipo> gives cod_obs A1 and nro_tipo 0. Unknown tags do
	 * not consume the text.
	 */
	public static void inserirLinhaTag(String buffer)
	{
		String txt = "";
		String tag = "";

		// A bare & is not well-formed XML and would make the parser fail, so ampersands are
		// replaced before parsing.
		buffer = buffer.replace("&", "e");
		try
		{
			cv.clear();
			xpp.setInput(new StringReader(buffer));

			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.TEXT:
						txt = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG:
						tag = xpp.getName();
						if (tag.equalsIgnoreCase("cod_obs"))
							cv.put("cod_obs", txt);
						else if (tag.equalsIgnoreCase("obs_observacao"))
							cv.put("obs_observacao", txt);
						else if (tag.equalsIgnoreCase("nro_tipo"))
						{
							txt = (txt.length() == 0) ? "0" : txt;
							cv.put("nro_tipo", txt);
						}
						else
							// unknown closing tags keep the pending text
							break;

						// Clearing the text after each known tag keeps an empty element such as
						// <obs_observacao/> from inheriting the previous field's value.
						txt = "";
						break;
				}
				eventType = xpp.next();
			}

			// Fields missing from the fragment are still inserted, with empty text and a type of
			// 0.
			if (cv.containsKey("cod_obs") == false)
				cv.put("cod_obs", "");
			if (cv.containsKey("obs_observacao") == false)
				cv.put("obs_observacao", "");
			if (cv.containsKey("nro_tipo") == false)
				cv.put("nro_tipo", 0);


			db.insert(NOME, null, cv);
		} catch (Exception e)
		{
			// A parse or insert failure is only logged, and the row is skipped.
			Log.e("TabelaObservacoes", e.getMessage());
		}
	}

	/**
	 * Like inserirLinhaTag, except that an empty type is kept as an empty string rather than 0.
	 * Keys are stored with the spelling the tag has in the fragment, so COD_OBS is stored under
	 * that spelling.
	 */
	public static void inserirLinha(String buffer)
	{
		String txt = "";
		String tag = "";

		buffer = buffer.replace("&", "e");
		try
		{
			cv.clear();
			xpp.setInput(new StringReader(buffer));

			int eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					case XmlPullParser.TEXT:
						txt = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG:
						tag = xpp.getName();
						if (tag.equalsIgnoreCase("cod_obs"))
							cv.put(tag, txt);
						else if (tag.equalsIgnoreCase("obs_observacao"))
							cv.put(tag, txt);
						else if (tag.equalsIgnoreCase("nro_tipo"))
							cv.put(tag, txt);
						else
							// unknown closing tags keep the pending text
							break;

						txt = "";
						break;
				}
				eventType = xpp.next();
			}

			if (cv.containsKey("cod_obs") == false)
				cv.put("cod_obs", "");
			if (cv.containsKey("obs_observacao") == false)
				cv.put("obs_observacao", "");
			if (cv.containsKey("nro_tipo") == false)
				cv.put("nro_tipo", 0);


			db.insert(NOME, null, cv);
		} catch (Exception e)
		{
			Log.e("TabelaObservacoes", e.getMessage());
		}
	}
}
