/*
 * Keeps a local SQLite table of records with a code, description, phone, e-mail and freight flag,
 * and moves those records in and out of it. Rows come in as ContentValues, as fixed-width text
 * lines or as small XML fragments, and go out as ContentValues lists, XML elements or quoted
 * parameter lists written to a FileWriter. Every method is static and works through the db handle
 * inherited from Banco, so the table must exist (criar or checkTable) before any insert or query.
 * The line-import methods also clear and refill the inherited cv and xpp, so two imports running
 * at once would overwrite each other's values.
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

public class TabelaFornecedores extends Banco {
	public static String NOME = "Fornecedores";
	public static String TAG = "T03";
	/**
	 * Built here but not read by the methods below; exportar writes XML_TAG lowercased instead,
	 * giving "<t03>".
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";

	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;

	/**
	 * checkTable compares this exact text with the SQL that SQLite stores for the table. Any
	 * change to it, even spacing, makes checkTable return false for tables created with the
	 * previous text.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " ("
			+ "cod integer primary key autoincrement,"
			+ " cod_fornecedor text,"
			+ " des_fornecedor text,"
			+ " nro_fone text,"
			+ " des_email text,"
			+ " flg_frete text"
			+ " )";

	public TabelaFornecedores(Context context) {
		super(context);
	}

	public static long insert(ContentValues cv) {
		// Returns the new row id from db.insert; a "cod" key in cv sets the primary key explicitly
		// instead of letting autoincrement pick it.
		return (int) db.insert(NOME, null, cv);
	}

	/**
	 * cv must hold "cod". It is both the match key and one of the written values, so the key
	 * itself is rewritten unchanged; returns the number of rows changed.
	 */
	public static long update(ContentValues cv) {

		String where = "cod=?";

		return db.update(NOME, cv, where, new String[] { cv.getAsString("cod") });

	}

	/**
	 * clausula is appended raw after the table name, so it must be a complete SQL tail such as
	 * "where cod_fornecedor = '12' order by des_fornecedor"; "" lists every row. Values are read
	 * with getString, so numbers come back as text; no rows gives an empty list, never null.
	 */
	public static ArrayList<ContentValues> listarTodos(String clausula) {
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + clausula, null);
		if (!cur.moveToFirst()) {
			cur.close();
			return new ArrayList<ContentValues>();
		}
		int contRows = cur.getCount();
		int contCols = cur.getColumnCount();

		ArrayList<ContentValues> listaspinner = new ArrayList<ContentValues>();

		// moveToNext past the last row leaves the position equal to the count, which ends the
		// loop.
		while (cur.getPosition() < contRows) {
			ContentValues aux = new ContentValues();
			for (int i = 0; i < contCols; i++) {
				aux.put(cur.getColumnName(i), cur.getString(i));
			}
			listaspinner.add(aux);
			cur.moveToNext();
		}

		cur.close();
		return listaspinner;

	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");

	}

	/**
	 * The flg_devolucao argument is stored under the flg_frete column; cod is always put, so
	 * inserting this map fixes the row id.
	 */
	public static ContentValues getContentValue(int cod,
			String cod_fornecedor, String des_fornecedor, String nro_fone,
			String des_email, String flg_devolucao) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("cod", cod);
		contentValues.put("cod_fornecedor", cod_fornecedor);
		contentValues.put("des_fornecedor", des_fornecedor);
		contentValues.put("nro_fone", nro_fone);
		contentValues.put("des_email", des_email);
		contentValues.put("flg_frete", flg_devolucao);

		return contentValues;
	}

	public static ContentValues listar(String cod) {
		// cod is bound as a parameter, and being the primary key it matches at most one row; null
		// means no such row.
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { cod });
		if (!cur.moveToFirst()) {
			cur.close();
			return null;
		}
		int contRows = cur.getCount();
		int contCols = cur.getColumnCount();

		ContentValues listaspinner = new ContentValues();

		while (cur.getPosition() < contRows) {

			for (int i = 0; i < contCols; i++)
				listaspinner.put(cur.getColumnName(i), cur.getString(i));
			cur.moveToNext();
		}

		cur.close();
		return listaspinner;

	}

	/**
	 * where is appended unescaped like in listarTodos. All rows are merged into one map with the
	 * same keys, so with several matches the last row's values win, e.g. two rows with
	 * des_fornecedor "A" then "B" return "B".
	 */
	public static ContentValues listarWhere(String where) {
		Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (!cur.moveToFirst()) {
			cur.close();
			return null;
		}
		int contRows = cur.getCount();
		int contCols = cur.getColumnCount();

		ContentValues listaspinner = new ContentValues();

		while (cur.getPosition() < contRows) {

			for (int i = 0; i < contCols; i++)
				listaspinner.put(cur.getColumnName(i), cur.getString(i));
			cur.moveToNext();
		}

		cur.close();
		return listaspinner;

	}

	/**
	 * Writes one line per row, "<t03><cod>1</cod>...</t03>", covering every column with lowercased
	 * names. Values are written as stored, with null as empty, and none of the entity replacement
	 * the other exporters do. An IOException ends the export silently, so the caller cannot tell a
	 * partial file from a full one.
	 */
	public static void exportar(FileWriter out, String where) {
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!cur.moveToFirst()) {
				cur.close();
				return;
			}
			int contRows = cur.getCount();
			int contCols = cur.getColumnCount();

			while (cur.getPosition() < contRows) {
				out.write(XML_TAG.toLowerCase());
				for (int i = 0; i < contCols; i++) {
					out.write("<" + cur.getColumnName(i).toLowerCase() + ">");
					String coluna = cur.getString(i);
					if (coluna == null)
						coluna = "";

					out.write(coluna);
					out.write("</" + cur.getColumnName(i).toLowerCase() + ">");
				}
				out.write("</" + TAG.toLowerCase() + ">" + "\r\n");
				cur.moveToNext();
			}

			cur.close();
		} catch (IOException e) {
		}
	}

	public static boolean exportarTag(FileWriter out, String where) {
		try {
			// Returns false both when no row matches and when writing fails. Output is built in
			// one string and written once at the end.
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!cur.moveToFirst()) {
				cur.close();
				return false;
			}

			Log.e("exportar nomeTag ", "T03");
			int contRows = cur.getCount();

			String line = "";
			String strcampo2xml = "";
			while (cur.getPosition() < contRows) {
				line += "<" + TAG + ">";
				// campo1
				int index = cur.getColumnIndex("cod_fornecedor");
				strcampo2xml = "<cod_diretor></cod_diretor>";
				if (index != -1) {
					String strcampo1 = cur.getString(cur.getColumnIndex("cod_fornecedor"));
					if (strcampo1 != null) {
						strcampo1 = strcampo1.trim();
						strcampo1 = strcampo1.replace("'", " ");
						// "&" is escaped before ">" and "<" so the "&gt;"/"&lt;" produced next are
						// not escaped again; e.g. " A&B <X> " becomes "A&amp;B &lt;X&gt;". Quotes
						// become spaces and Ç/ç lose the cedilla.
						strcampo1 = strcampo1.replace("&", "&amp;");
						strcampo1 = strcampo1.replace('Ç', 'C');
						strcampo1 = strcampo1.replace('ç', 'c');
						strcampo1 = strcampo1.replace(">", "&gt;");
						strcampo1 = strcampo1.replace("<", "&lt;");
						strcampo2xml = "<cod_diretor>" + strcampo1 + "</cod_diretor>";
					}
				}
				line += strcampo2xml;

				// campo2
				index = cur.getColumnIndex("des_fornecedor");
				strcampo2xml = "<des_diretor></des_diretor>";
				if (index != -1) {
					String strcampo2 = cur.getString(cur.getColumnIndex("des_fornecedor"));
					if (strcampo2 != null) {
						strcampo2 = strcampo2.trim();
						strcampo2 = strcampo2.replace("'", " ");
						strcampo2 = strcampo2.replace("&", "&amp;");
						strcampo2 = strcampo2.replace('Ç', 'C');
						strcampo2 = strcampo2.replace('ç', 'c');
						strcampo2 = strcampo2.replace(">", "&gt;");
						strcampo2 = strcampo2.replace("<", "&lt;");
						strcampo2xml = "<des_diretor>" + strcampo2 + "</des_diretor>";
					}
				}
				line += strcampo2xml;

				line += "</" + TAG + ">\r\n";
				cur.moveToNext();
			}
			out.write(line);
			cur.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	// Exportar usando nome tag passada por argumento
	public static boolean exportar(FileWriter out, String nometag, String where) {
		// Same output as exportarTag, except that each row is wrapped in nometag instead of T03;
		// the log line shows NOME.
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!cur.moveToFirst()) {
				cur.close();
				return false;
			}

			Log.e("exportar nomeTag ", NOME);
			int contRows = cur.getCount();

			String line = "";
			String strcampo2xml = "";
			while (cur.getPosition() < contRows) {
				line += "<" + nometag + ">";
				// campo1
				int index = cur.getColumnIndex("cod_fornecedor");
				strcampo2xml = "<cod_diretor></cod_diretor>";
				if (index != -1) {
					String strcampo1 = cur.getString(cur.getColumnIndex("cod_fornecedor"));
					if (strcampo1 != null) {
						strcampo1 = strcampo1.trim();
						strcampo1 = strcampo1.replace("'", " ");
						strcampo1 = strcampo1.replace("&", "&amp;");
						strcampo1 = strcampo1.replace('Ç', 'C');
						strcampo1 = strcampo1.replace('ç', 'c');
						strcampo1 = strcampo1.replace(">", "&gt;");
						strcampo1 = strcampo1.replace("<", "&lt;");
						strcampo2xml = "<cod_diretor>" + strcampo1 + "</cod_diretor>";
					}
				}
				line += strcampo2xml;

				// campo2
				index = cur.getColumnIndex("des_fornecedor");
				strcampo2xml = "<des_diretor></des_diretor>";
				if (index != -1) {
					String strcampo2 = cur.getString(cur.getColumnIndex("des_fornecedor"));
					if (strcampo2 != null) {
						strcampo2 = strcampo2.trim();
						strcampo2 = strcampo2.replace("'", " ");
						strcampo2 = strcampo2.replace("&", "&amp;");
						strcampo2 = strcampo2.replace('Ç', 'C');
						strcampo2 = strcampo2.replace('ç', 'c');
						strcampo2 = strcampo2.replace(">", "&gt;");
						strcampo2 = strcampo2.replace("<", "&lt;");
						strcampo2xml = "<des_diretor>" + strcampo2 + "</des_diretor>";
					}
				}
				line += strcampo2xml;

				line += "</" + nometag + ">\r\n";
				cur.moveToNext();
			}
			out.write(line);
			cur.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	// Retorno em forma de StoredProcedure
	public static boolean exportarStoredProcedure(FileWriter out, String nometag, String where) {
		// Each row becomes "<nometag><PARAMETROS>'cod','des'</PARAMETROS></nometag>", e.g. code
		// "12" and description "Loja" give "'12','Loja'". Quotes inside values were turned into
		// spaces, so they cannot close the surrounding quotes; a missing column or null value
		// gives ''.
		try {
			Cursor cur = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!cur.moveToFirst()) {
				cur.close();
				return false;
			}

			Log.e("exportarStoredProcedure", NOME);
			int contRows = cur.getCount();

			String line = "";
			String strcampo2xml = "";
			while (cur.getPosition() < contRows) {
				line += "<" + nometag + ">" + "<PARAMETROS>";
				// campo1
				int index = cur.getColumnIndex("cod_fornecedor");
				strcampo2xml = "''";
				if (index != -1) {
					String strcampo1 = cur.getString(cur.getColumnIndex("cod_fornecedor"));
					if (strcampo1 != null) {
						strcampo1 = strcampo1.trim();
						strcampo1 = strcampo1.replace("'", " ");
						strcampo1 = strcampo1.replace("&", "&amp;");
						strcampo1 = strcampo1.replace('Ç', 'C');
						strcampo1 = strcampo1.replace('ç', 'c');
						strcampo1 = strcampo1.replace(">", "&gt;");
						strcampo1 = strcampo1.replace("<", "&lt;");
						strcampo2xml = "'" + strcampo1 + "'";
					}
				}
				line += strcampo2xml + ",";

				// campo2
				index = cur.getColumnIndex("des_fornecedor");
				strcampo2xml = "''";
				if (index != -1) {
					String strcampo2 = cur.getString(cur.getColumnIndex("des_fornecedor"));
					if (strcampo2 != null) {
						strcampo2 = strcampo2.trim();
						strcampo2 = strcampo2.replace("'", " ");
						strcampo2 = strcampo2.replace("&", "&amp;");
						strcampo2 = strcampo2.replace('Ç', 'C');
						strcampo2 = strcampo2.replace('ç', 'c');
						strcampo2 = strcampo2.replace(">", "&gt;");
						strcampo2 = strcampo2.replace("<", "&lt;");
						strcampo2xml = "'" + strcampo2 + "'";
					}
				}
				line += strcampo2xml;

				line += "</PARAMETROS></" + nometag + ">\r\n";
				cur.moveToNext();
			}
			out.write(line);
			cur.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public static void limpar() {
		limpar("");

	}

	/**
	 * where is appended raw; "" deletes every row but keeps the table.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);

	}

	public static void apagar() {
		// After this the table is gone; criar or checkTable must run before any other method here
		// touches it.
		db.execSQL(DELETE_TABLE);

	}

	public static void criar() {
		// Plain "create table", so it fails if the table already exists.
		db.execSQL(CREATE_TABLE);

	}

	/**
	 * Creates the table when sqlite_master has no entry for it, then returns true only if the
	 * stored SQL equals CREATE_TABLE ignoring case; false means the existing table was created
	 * from different text.
	 */
	public static boolean checkTable() {
		boolean resp = false;
		Cursor cur = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (cur.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			cur = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		cur.moveToFirst();
		String teste = cur.getString(0);
		cur.close();

		if(CREATE_TABLE.equalsIgnoreCase(teste))
			resp = true;

		return resp;
	}

	/**
	 * Reads a fixed-width record starting at offSet: code 7, description 45, phone 12, e-mail 50,
	 * freight flag 1, i.e. 115 characters; each field is trimmed. offSet beyond the line length
	 * throws StringIndexOutOfBoundsException.
	 */
	public static void inserirLinhaFixo(String linha, int offSet) {
		// Both replacements swap one character for one character, so the fixed column positions
		// below do not shift.
		String line = linha.replace("&", "e");
		line = line.replace("'", " ");

		cv.clear();
		String l = line.substring(offSet);
		// When fewer characters remain than the field width, the whole trimmed remainder goes into
		// this field.
		if (l.length() >= 7) {
			String Codigo = l.substring(0, 7).trim();
			cv.put("cod_fornecedor", Codigo);
			l = l.substring(7);
		} else {
			cv.put("cod_fornecedor", "" + l.trim());
		}

		if (l.length() >= 45) {
			String Descricao = l.substring(0, 45).trim();
			cv.put("des_fornecedor", Descricao);
			l = l.substring(45);
		} else {
			cv.put("des_fornecedor", "" + l.trim());
		}

		if (l.length() >= 12) {
			String Telefone = l.substring(0, 12).trim();
			cv.put("nro_fone", Telefone);
			l = l.substring(12);
		} else {
			cv.put("nro_fone", "" + l.trim());
		}

		if (l.length() >= 50) {
			String Email = l.substring(0, 50).trim();
			cv.put("des_email", Email);
			l = l.substring(50);
		} else {
			cv.put("des_email", "" + l.trim());
		}

		if (l.length() >= 1) {
			String Frete = l.substring(0, 1).trim();
			cv.put("flg_frete", Frete);
			l = l.substring(1);
		} else {
			cv.put("flg_frete", "" + l.trim());
		}

		// Always inserts, so re-importing the same line creates another row with the same
		// cod_fornecedor.
		db.insert(NOME, null, cv);

	}

	/**
	 * Same fixed-width layout as inserirLinhaFixo, but as an upsert keyed on cod_fornecedor.
	 */
	public static void atualizaLinhaFixo(String linha, int offSet) {
		String line = linha.replace("&", "e");
		line = line.replace("'", " ");

		cv.clear();
		String l = line.substring(offSet);
		if (l.length() >= 7) {
			String Codigo = l.substring(0, 7).trim();
			cv.put("cod_fornecedor", Codigo);
			l = l.substring(7);
		} else {
			cv.put("cod_fornecedor", "" + l.trim());
			// Emptying the remainder here leaves every later field empty once a short field is
			// hit; e.g. a line with only 30 characters after offSet gives a 7-character code, a
			// 23-character description and empty phone, e-mail and flag.
			l = "";
		}

		if (l.length() >= 45) {
			String Descricao = l.substring(0, 45).trim();
			cv.put("des_fornecedor", Descricao);
			l = l.substring(45);
		} else {
			cv.put("des_fornecedor", "" + l.trim());
			l = "";
		}

		if (l.length() >= 12) {
			String Telefone = l.substring(0, 12).trim();
			cv.put("nro_fone", Telefone);
			l = l.substring(12);
		} else {
			cv.put("nro_fone", "" + l.trim());
			l = "";
		}

		if (l.length() >= 50) {
			String Email = l.substring(0, 50).trim();
			cv.put("des_email", Email);
			l = l.substring(50);
		} else {
			cv.put("des_email", "" + l.trim());
			l = "";
		}

		if (l.length() >= 1) {
			String Frete = l.substring(0, 1).trim();
			cv.put("flg_frete", Frete);
			l = l.substring(1);
		} else {
			cv.put("flg_frete", "" + l.trim());
			l = "";
		}

		// Every existing row with this code is updated. Only when none match is a new row
		// inserted, so an unknown code is added rather than ignored.
		int rowsUpdate = db.update(NOME, cv, "cod_fornecedor = ?", new String[] { cv.getAsString("cod_fornecedor") });

		if (rowsUpdate < 1) {
			db.insert(NOME, null, cv);

		}

	}

	/**
	 * Parses one XML fragment and inserts a row from it. The text of the latest TEXT event is
	 * stored when </cod_diretor> or </des_diretor> closes, and other tags are ignored.
	 */
	public static void inserirLinhaTag(String linha) {
		// A bare "&" would make the pull parser fail, so it is turned into "e" before parsing, and
		// quotes become spaces.
		String line = linha.replace("&", "e");
		line = line.replace("'", " ");

		try {
			cv.clear();
			xpp.setInput(new StringReader(line));

			int tipoEvento = xpp.next();
			String valor = "";
			while (tipoEvento != XmlPullParser.END_DOCUMENT) {
				// Pegando o nome da tag
				switch (tipoEvento) {
					case XmlPullParser.START_TAG :
						break;
					case XmlPullParser.TEXT :
						valor = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG :
						String nomeTag = xpp.getName();
					if (nomeTag.equalsIgnoreCase("cod_diretor")) {
						cv.put("cod_fornecedor", valor);
						// Resetting after use makes a later empty element, which produces no TEXT
						// event, store "" instead of the previous field's text.
						valor = "";
					} else if (nomeTag.equalsIgnoreCase("des_diretor")) {
						cv.put("des_fornecedor", valor);
						valor = "";
					}
						break;
				}
				tipoEvento = xpp.next();
			}

			// A fragment without one of the two elements still inserts a row, with "" for the
			// missing field.
			if (!cv.containsKey("cod_fornecedor"))
				cv.put("cod_fornecedor", "");
			if (!cv.containsKey("des_fornecedor"))
				cv.put("des_fornecedor", "");

			db.insert(NOME, null, cv);
		}
		catch (Exception e) {
			// Any parse or insert error is only logged, and no row is inserted.
			Log.e("TabelaDiretores", e.getMessage());
		}

	}

	/**
	 * Same parsing and insert as inserirLinhaTag.
	 */
	public static void inserirLinha(String linha) {
		String line = linha.replace("&", "e");
		line = line.replace("'", " ");

		try {
			cv.clear();
			xpp.setInput(new StringReader(line));

			int tipoEvento = xpp.next();
			String valor = "";
			while (tipoEvento != XmlPullParser.END_DOCUMENT) {
				// Pegando o nome da tag
				switch (tipoEvento) {
					case XmlPullParser.START_TAG :
						break;
					case XmlPullParser.TEXT :
						valor = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG :
						String nomeTag = xpp.getName();
					if (nomeTag.equalsIgnoreCase("cod_diretor")) {
						cv.put("cod_fornecedor", valor);
						valor = "";
					} else if (nomeTag.equalsIgnoreCase("des_diretor")) {
						cv.put("des_fornecedor", valor);
						valor = "";
					}
						break;
				}
				tipoEvento = xpp.next();
			}

			if (!cv.containsKey("cod_fornecedor"))
				cv.put("cod_fornecedor", "");
			if (!cv.containsKey("des_fornecedor"))
				cv.put("des_fornecedor", "");

			db.insert(NOME, null, cv);
		}
		catch (Exception e) {
			Log.e("TabelaDiretores", e.getMessage());
		}

	}

}
