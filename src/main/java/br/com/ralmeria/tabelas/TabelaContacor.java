/*
 * Maps the Contacor SQLite table to and from ContentValues, XML fragments and fixed-width text
 * lines, using the database handle db, the scratch ContentValues cv and the pull parser xpp
 * inherited from Banco. The read methods turn rows into ContentValues with every column as text.
 * The export methods walk a cursor and write XML, or stored-procedure parameter lists, to a
 * FileWriter. The import methods parse one record per call and insert it, or in atualizaLinhaFixo
 * update or insert it by cod_lancamento. Because cv and xpp are shared static state, one parse
 * must finish before another begins.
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
 * Every member is static and works on Banco.db, so the inherited database must be open before any
 * call; the constructor only passes the context on to Banco.
 */
public class TabelaContacor extends Banco {

	/**
	 * Table name used in every query built here; XML_NOME wraps it as an opening tag.
	 */
	public static String NOME = "Contacor";
	/**
	 * Short tag text; exportarTag writes "T19" literally rather than reading this field, so
	 * changing TAG alone does not change its output.
	 */
	public static String TAG = "T19";
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";

	/**
	 * Base for limpar, which appends an optional where clause; with nothing appended every row is
	 * deleted.
	 */
	public static String DELETE_ROWS = "DELETE FROM Contacor";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS Contacor";
	/**
	 * checkTable compares the text stored in sqlite_master against this string, ignoring case, so
	 * any edit here, even to spacing, makes checkTable return false for existing tables.
	 */
	public static String CREATE_TABLE = "create table " + "Contacor"
			+ " (cod integer primary key autoincrement, cod_lancamento text, dat_lancamento text,"
			+ " cod_operacao text, valor_lancamento real, cod_cliente text"
			+ ", cod_serie_nota text"
			+ ", observacao text"
			+ ", flg_d text"
			+ " )";
	/**
	 * DEFAULT '' gives existing rows an empty string, which is the value the matching addColumn
	 * probe queries for.
	 */
	public static String ALTER_TABLE_COD_SERIE_NOTA = "ALTER TABLE Contacor ADD COLUMN cod_serie_nota text DEFAULT ''";
	public static String ALTER_TABLE_OBSERVACAO = "ALTER TABLE Contacor ADD COLUMN observacao text DEFAULT ''";
	public static String ALTER_TABLE_FLG_D = "ALTER TABLE Contacor ADD COLUMN flg_d text DEFAULT ''";

	public TabelaContacor(Context context) {
		super(context);
	}

	/**
	 * Returns the row id from SQLiteDatabase.insert, or -1 when the insert fails; a cod key in cv
	 * sets the key explicitly, otherwise autoincrement assigns it.
	 */
	public static long insert(ContentValues cv) {
		return (int) Banco.db.insert(NOME, null, cv);
	}

	/**
	 * Matches the row by the cod key inside cv and returns the number of rows changed, so cv must
	 * carry cod for anything to be updated.
	 */
	public static long update(ContentValues cv) {
		return Banco.db.update(NOME, cv, "cod=?", new String[] { String.valueOf(cv.getAsString("cod")) });
	}

	/**
	 * where is appended as raw SQL, so it must be empty or start with its own keyword, for example
	 * "where cod_cliente = '7' order by cod"; nothing is bound as a parameter.
	 */
	public static ArrayList<ContentValues> listarTodos(String where) {

		Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
		// When no row matches, an empty list is returned rather than null, unlike listar and
		// listarWhere.
		if (!cursor.moveToFirst()) {
			cursor.close();
			ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
			return lista;
		}

		int nrows = cursor.getCount(); // get number rows
		int ncols = cursor.getColumnCount(); // get number columns

		ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
		// moveToNext past the last row leaves the position equal to the row count, which ends the
		// loop.
		while (cursor.getPosition() < nrows) {
			ContentValues cv = new ContentValues();
			for (int i = 0; i < ncols; i++) {
				// getString reads every column as text, so a valor_lancamento of 12.5 comes back
				// as the string "12.5" and cod as "3".
				cv.put(cursor.getColumnName(i), cursor.getString(i));
			}
			lista.add(cv);
			cursor.moveToNext();
		}

		cursor.close();
		return lista;

	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * gerar o content values
	 * 
	 * @param cod
	 * @param cod_lancamento
	 * @param dat_lancamento
	 * @param cod_operacao
	 * @param valor_lancamento
	 * @param cod_cliente
	 * @param cod_serie_nota
	 * @param observacao
	 * @param flg_d
	 * @return
	 */
	public static ContentValues getContentValue(int cod, String cod_lancamento, String dat_lancamento, String cod_operacao, double valor_lancamento,
			String cod_cliente, String cod_serie_nota, String observacao, String flg_d) {
		// The result includes cod, so it suits update; passing it to insert sets cod explicitly
		// instead of letting autoincrement choose it.
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_lancamento", cod_lancamento);
		cv.put("dat_lancamento", dat_lancamento);
		cv.put("cod_operacao", cod_operacao);
		cv.put("valor_lancamento", valor_lancamento);
		cv.put("cod_cliente", cod_cliente);
		cv.put("cod_serie_nota", cod_serie_nota);
		cv.put("observacao", observacao);
		cv.put("flg_d", flg_d);
		return cv;
	}

	/**
	 * 
	 * @param cod
	 * @return
	 */
	public static ContentValues listar(String cod) {

		// cod is bound as a parameter, so no quoting is needed; as the primary key it matches at
		// most one row.
		Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { String.valueOf(cod) });
		// Returns null, not an empty ContentValues, to signal that no row has this cod.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		int nrows = cursor.getCount(); // get number rows
		int ncols = cursor.getColumnCount(); // get number columns

		ContentValues cv = new ContentValues();
		while (cursor.getPosition() < nrows) {
			for (int i = 0; i < ncols; i++) {
				cv.put(cursor.getColumnName(i), cursor.getString(i));
			}
			cursor.moveToNext();
		}

		cursor.close();
		return cv;

	}

	/**
	 * 
	 * @param where
	 * @return
	 */
	public static ContentValues listarWhere(String where) {

		// Same raw-SQL rule for where as listarTodos. When several rows match, the loop writes
		// each one into the same cv, so the returned values are those of the last row.
		Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		int nrows = cursor.getCount(); // get number rows
		int ncols = cursor.getColumnCount(); // get number columns

		ContentValues cv = new ContentValues();
		while (cursor.getPosition() < nrows) {
			for (int i = 0; i < ncols; i++) {
				cv.put(cursor.getColumnName(i), cursor.getString(i));
			}
			cursor.moveToNext();
		}

		cursor.close();
		return cv;

	}

	public static void exportar(FileWriter out, String where) {

		try {

			// Writes one line per row as a t19 element holding every column, named in lower case,
			// as a child element, with null written as empty text and other values as stored.
			// Example: a row with cod 3 starts <t19><cod>3</cod>. An IOException ends the export
			// with no result reported.
			Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
			// An empty result writes nothing at all.
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}

			int nrows = cursor.getCount(); // get number rows
			int ncols = cursor.getColumnCount(); // get number columns

			while (cursor.getPosition() < nrows) {
				out.write("<t19>");
				for (int i = 0; i < ncols; i++) {
					out.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
					String valor = cursor.getString(i);
					if (valor == null) {
						valor = "";
					}
					out.write(valor);
					out.write("</" + cursor.getColumnName(i).toLowerCase() + ">");
				}
				out.write("</t19>\r\n");
				cursor.moveToNext();
			}

			cursor.close();

		} catch (IOException e) {
		}
	}

	public static boolean exportarTag(FileWriter out, String where) {
		try {
			// Unlike exportar, emits only five fields in a fixed order under an upper-case T19
			// tag. It builds all rows in one string, writes it once, and returns false when
			// nothing matched or the write failed.
			Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			Log.e("exportar nomeTag ", TAG);
			int nrows = cursor.getCount(); // get number rows
			String result = "";
			while (cursor.getPosition() < nrows) {
				String tabela_nome = "T19";
				result += "<" + tabela_nome + ">";
				// A column absent from the select still yields an empty element, so every record
				// has the same five children.
				if (cursor.getColumnIndex("cod_lancamento") != -1) {
					String cod_lancamento = cursor.getString(cursor.getColumnIndex("cod_lancamento"));
					if (cod_lancamento != null) {
						// Order matters here: & is escaped before > and <, otherwise the & inside
						// &gt; would be escaped again. Example: " A'B&C<1 " becomes "A
						// B&amp;C&lt;1".
						cod_lancamento = cod_lancamento.trim();
						cod_lancamento = cod_lancamento.replace("'", " ");
						cod_lancamento = cod_lancamento.replace("&", "&amp;");
						cod_lancamento = cod_lancamento.replace('Ç', 'C');
						cod_lancamento = cod_lancamento.replace('ç', 'c');
						cod_lancamento = cod_lancamento.replace(">", "&gt;");
						cod_lancamento = cod_lancamento.replace("<", "&lt;");
						result += "<cod_lancamento>" + cod_lancamento + "</cod_lancamento>";
					} else {
						result += "<cod_lancamento></cod_lancamento>";
					}
				} else {
					result += "<cod_lancamento></cod_lancamento>";
				}
				// Same cleanup chain as cod_lancamento, written inline; getString is called again
				// for each part of the check.
				result += (cursor.getColumnIndex("dat_lancamento") != -1 ? (cursor.getString(
						cursor.getColumnIndex("dat_lancamento")) != null ? "<dat_lancamento>" + (cursor.getString(cursor.
						getColumnIndex("dat_lancamento"))).trim().replace("'", " ").replace("&", "&amp;").
						replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")
						+ "</dat_lancamento>" : "<dat_lancamento></dat_lancamento>") : "<dat_lancamento></dat_lancamento>");
				result += (cursor.getColumnIndex("cod_operacao") != -1 ? (cursor.getString(
						cursor.getColumnIndex("cod_operacao")) != null ? "<cod_operacao>" + (cursor.getString(cursor.
						getColumnIndex("cod_operacao"))).trim().replace("'", " ").replace("&", "&amp;").
						replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")
						+ "</cod_operacao>" : "<cod_operacao></cod_operacao>") : "<cod_operacao></cod_operacao>");
				// valor_lancamento is not escaped; a missing column, null or empty text becomes 0,
				// so the element is never empty.
				result += (cursor.getColumnIndex("valor_lancamento") != -1 ? (cursor.getString(
						cursor.getColumnIndex("valor_lancamento")) != null ? (!cursor.getString(
						cursor.getColumnIndex("valor_lancamento")).equals("") ? "<valor_lancamento>"
						+ cursor.getString(cursor.getColumnIndex("valor_lancamento")) + "</valor_lancamento>" : "<valor_lancamento>0</valor_lancamento>")
						: "<valor_lancamento>0</valor_lancamento>") : "<valor_lancamento>0</valor_lancamento>");
				result += (cursor.getColumnIndex("cod_cliente") != -1 ? (cursor.getString(
						cursor.getColumnIndex("cod_cliente")) != null ? "<cod_cliente>" + (cursor.getString(cursor
						.getColumnIndex("cod_cliente"))).trim().replace("'", " ").replace("&", "&amp;").
						replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;")
						+ "</cod_cliente>" : "<cod_cliente></cod_cliente>") : "<cod_cliente></cod_cliente>");
				// Each record ends with CRLF, giving one record per line in the file.
				result = result + "</" + tabela_nome + ">\r\n";
				cursor.moveToNext();
			}
			out.write(result);
			cursor.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * exportar
	 */
	public static boolean exportar(FileWriter out, String nomeTag, String where) {

		try {

			// Same five-field output and escaping as exportarTag, but the enclosing element name
			// comes from nomeTag; returns false when no row matched or on an IOException.
			Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			Log.e("exportar nomeTag ", NOME);
			int nrows = cursor.getCount(); // get number rows

			String result = "";
			while (cursor.getPosition() < nrows) {

				result += "<" + nomeTag + ">";

				if (cursor.getColumnIndex("cod_lancamento") != -1) {
					String cod_lancamento = cursor.getString(cursor.getColumnIndex("cod_lancamento"));
					if (cod_lancamento != null) {
						cod_lancamento = cod_lancamento.trim();
						cod_lancamento = cod_lancamento.replace("'", " ");
						cod_lancamento = cod_lancamento.replace("&", "&amp;");
						cod_lancamento = cod_lancamento.replace('Ç', 'C');
						cod_lancamento = cod_lancamento.replace('ç', 'c');
						cod_lancamento = cod_lancamento.replace(">", "&gt;");
						cod_lancamento = cod_lancamento.replace("<", "&lt;");
						result += "<cod_lancamento>" + cod_lancamento + "</cod_lancamento>";
					} else {
						result += "<cod_lancamento></cod_lancamento>";
					}
				} else {
					result += "<cod_lancamento></cod_lancamento>";
				}

				result += cursor.getColumnIndex("dat_lancamento") != -1 ?
						(
								cursor.getString(cursor.getColumnIndex("dat_lancamento")) != null ?
										"<dat_lancamento>" + (cursor.getString(cursor.getColumnIndex("dat_lancamento"))).
												trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
												.replace(">", "&gt;").replace("<", "&lt;") + "</dat_lancamento>"
										: "<dat_lancamento></dat_lancamento>"
						)
						:
						"<dat_lancamento></dat_lancamento>";

				result += cursor.getColumnIndex("cod_operacao") != -1 ?
						(
								cursor.getString(cursor.getColumnIndex("cod_operacao")) != null ?
										"<cod_operacao>" + (cursor.getString(cursor.getColumnIndex("cod_operacao"))).
												trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
												.replace(">", "&gt;").replace("<", "&lt;") + "</cod_operacao>"
										: "<cod_operacao></cod_operacao>"
						)
						:
						"<cod_operacao></cod_operacao>";

				// As in exportarTag, valor_lancamento falls back to 0 and is written unescaped.
				result += cursor.getColumnIndex("valor_lancamento") != -1 ?
						(
								cursor.getString(cursor.getColumnIndex("valor_lancamento")) != null ?
										(!cursor.getString(cursor.getColumnIndex("valor_lancamento")).equals("") ?
												"<valor_lancamento>" + cursor.getString(cursor.getColumnIndex("valor_lancamento")) + "</valor_lancamento>"
												:
												"<valor_lancamento>0</valor_lancamento>"
										)
										:
										"<valor_lancamento>0</valor_lancamento>"
						)
						:
						"<valor_lancamento>0</valor_lancamento>";

				result += cursor.getColumnIndex("cod_cliente") != -1 ?
						(
								cursor.getString(cursor.getColumnIndex("cod_cliente")) != null ?
										"<cod_cliente>" + (cursor.getString(cursor.getColumnIndex("cod_cliente"))).
												trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
												.replace(">", "&gt;").replace("<", "&lt;") + "</cod_cliente>"
										: "<cod_cliente></cod_cliente>"
						)
						:
						"<cod_cliente></cod_cliente>";

				result += "</" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}

			out.write(result);
			cursor.close();

		} catch (IOException e) {
			return false;
		}

		return true;

	}

	/**
	 * exportar
	 */
	public static boolean exportarStoredProcedure(FileWriter out, String nomeTag, String where) {

		try {

			// Each row becomes a nomeTag element wrapping PARAMETROS, which holds the five fields
			// as a comma-separated list: text fields in single quotes, valor_lancamento bare.
			// Example: cod_lancamento 12, empty dat_lancamento, cod_operacao 3, valor 10.5 and
			// cod_cliente 7 give '12','','3',10.5,'7'.
			Cursor cursor = Banco.db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			Log.e("exportarStoredProcedure", NOME);
			int nrows = cursor.getCount(); // get number rows

			String result = "";
			while (cursor.getPosition() < nrows) {

				result += "<" + nomeTag + ">";
				result += "<PARAMETROS>";

				// Apostrophes become spaces, so no value can close its quotes early; null or a
				// missing column gives ''.
				result += cursor.getColumnIndex("cod_lancamento") != -1 ?
						(cursor.getString(cursor.getColumnIndex("cod_lancamento")) != null ? "'" + (cursor.getString(
								cursor.getColumnIndex("cod_lancamento"))).trim().replace("'", " ").replace("&", "&amp;").
								replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'"
								: "''")
						: "''";

				// Separators go only between the five values, so each list has exactly four
				// commas.
				result += ",";

				result += cursor.getColumnIndex("dat_lancamento") != -1 ?
						(cursor.getString(cursor.getColumnIndex("dat_lancamento")) != null ? "'" + (cursor
								.getString(cursor.getColumnIndex("dat_lancamento"))).trim().replace("'", " ").replace("&", "&amp;")
								.replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'"
								: "''")
						: "''";

				result += ",";

				result += cursor.getColumnIndex("cod_operacao") != -1 ?
						(cursor.getString(cursor.getColumnIndex("cod_operacao")) != null ? "'" + (cursor.getString(cursor.
								getColumnIndex("cod_operacao"))).trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').
								replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'"
								: "''")
						: "''";

				result += ",";

				// No quotes here, so the value stands as a number; null, empty or missing becomes
				// 0.
				result += cursor.getColumnIndex("valor_lancamento") != -1 ?
						(cursor.getString(cursor.getColumnIndex("valor_lancamento")) != null ?
								(!cursor.getString(cursor.getColumnIndex("valor_lancamento")).equals("") ? cursor.getString(
										cursor.getColumnIndex("valor_lancamento")) : "0")
								: "0")
						: "0";

				result += ",";

				result += cursor.getColumnIndex("cod_cliente") != -1 ?
						(cursor.getString(cursor.getColumnIndex("cod_cliente")) != null ? "'" + (cursor.getString(
								cursor.getColumnIndex("cod_cliente"))).trim().replace("'", " ").replace("&", "&amp;").
								replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'"
								: "''")
						: "''";

				result += "</PARAMETROS>";
				result += "</" + nomeTag + ">\r\n";
				cursor.moveToNext();

			}

			out.write(result);
			cursor.close();

		} catch (IOException e) {
			return false;
		}

		return true;

	}

	public static void limpar() {
		// Deletes every row but keeps the table.
		limpar("");
	}

	/**
	 * 
	 * @param where
	 */
	public static void limpar(String where) {
		// where is appended raw, for example limpar("where cod_cliente = '7'"); the table itself
		// remains.
		Banco.db.execSQL(DELETE_ROWS + " " + where);
	}

	public static void apagar() {
		// Drops the table with its data; criar or checkTable must run before the table is used
		// again.
		Banco.db.execSQL(DELETE_TABLE);
	}

	public static void criar() {
		// Plain CREATE TABLE without IF NOT EXISTS, so it throws if the table already exists.
		Banco.db.execSQL(CREATE_TABLE);
	}

	public static boolean checkTable() {
		// sqlite_master keeps the CREATE statement text of each table; no row means the table is
		// missing, so it is created and the query rerun to read the new text.
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (cursor.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		cursor.moveToFirst();
		String create = cursor.getString(0);
		cursor.close();
		// True only if the stored text equals CREATE_TABLE apart from case; SQLite rewrites the
		// stored statement on ALTER TABLE ADD COLUMN, so tables extended by the addColumn methods
		// compare false.
		return CREATE_TABLE.equalsIgnoreCase(create);
	}

	//cod_lancamento - 0 , 5
	//dat_lancamento - 1 , 8
	//cod_operacao - 2 , 3
	//valor_lancamento - 3 , 9
	//cod_cliente - 4 , 6
	public static void inserirLinhaFixo(String linha, int tab) {
		// Replacing & with e and ' with a space swaps one character for one, so the fixed offsets
		// below stay valid.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		// cv is shared with other methods, so it is cleared first to keep fields from an earlier
		// call out of this row.
		cv.clear();

		String tam = "";
		String fator = "";

		//cod_lancamento - 0 , 5
		linha = linha.substring(tab);
		// The first tab characters are skipped, and substring throws if tab exceeds the length.
		// fator holds the unread rest, and each field takes its width off the front: 5, 8, 3, 9
		// and 6. Example with tab 0: "00012"+"12345678"+"001"+"    12,50"+"000034" gives 00012,
		// 12345678, 001, 12.50 and 000034.
		fator = linha;
		if (fator.length() >= 5) {
			tam = fator.substring(0, 5).trim();
			fator = fator.substring(5);
			cv.put("cod_lancamento", tam);
		} else {
			// A short remainder is stored whole and fator is left unchanged, so the following
			// fields read from that same text.
			cv.put("cod_lancamento", fator.trim() + "");
		}

		//dat_lancamento - 1 , 8
		if (fator.length() >= 8) {
			tam = fator.substring(0, 8).trim();
			fator = fator.substring(8);
			cv.put("dat_lancamento", tam);
		} else {
			cv.put("dat_lancamento", fator.trim() + "");
		}

		//cod_operacao - 2 , 3
		if (fator.length() >= 3) {
			tam = fator.substring(0, 3).trim();
			fator = fator.substring(3);
			cv.put("cod_operacao", tam);
		} else {
			cv.put("cod_operacao", fator.trim() + "");
		}

		//valor_lancamento - 3 , 9
		if (fator.length() >= 9) {
			tam = fator.substring(0, 9).trim();
			fator = fator.substring(9);
			// A decimal comma becomes a point and blank becomes 0, so "12,50" is stored as 12.50.
			tam = tam.replace(",", ".");
			if (tam.length() == 0) tam = "0";
			cv.put("valor_lancamento", tam);
		} else {
			tam = fator.trim();
			tam = tam.replace(",", ".");
			if (tam.length() == 0) tam = "0";
			cv.put("valor_lancamento", tam);
		}

		//cod_cliente - 4 , 6
		if (fator.length() >= 6) {
			tam = fator.substring(0, 6).trim();
			fator = fator.substring(6);
			cv.put("cod_cliente", tam);
		} else {
			cv.put("cod_cliente", fator.trim() + "");
		}

		// Always inserts a new row; nothing here looks for an existing cod_lancamento, unlike
		// atualizaLinhaFixo.
		db.insert(NOME, null, cv);

	}

    //cod_lancamento - 0 , 5
    //dat_lancamento - 1 , 8
    //cod_operacao - 2 , 3
    //valor_lancamento - 3 , 9
    //cod_cliente - 4 , 8
    //cod_serie_nota - 5 , 6
    //observacao - 6 , 60
    //flg_d - 7 , 1
	public static void atualizaLinhaFixo(String linha, int tab) {
		// Same character swaps as inserirLinhaFixo, keeping offsets intact. The widths here are 5,
		// 8, 3, 9, 8, 6, 60 and 1, so cod_cliente takes 8 characters, not the 6 used by
		// inserirLinhaFixo.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		cv.clear();

		String tam = "";
		String fator = "";

		//cod_lancamento - 0 , 5
		linha = linha.substring(tab);
		fator = linha;
		if (fator.length() >= 5) {
			tam = fator.substring(0, 5).trim();
			fator = fator.substring(5);
			cv.put("cod_lancamento", tam);
		} else {
			cv.put("cod_lancamento", fator.trim() + "");
			// Every short-remainder branch here empties fator, so once the line runs out each
			// later field is stored as empty text, and valor_lancamento as 0.
			fator = "";
		}

		//dat_lancamento - 1 , 8
		if (fator.length() >= 8) {
			tam = fator.substring(0, 8).trim();
			fator = fator.substring(8);
			cv.put("dat_lancamento", tam);
		} else {
			cv.put("dat_lancamento", fator.trim() + "");
			fator = "";
		}

		//cod_operacao - 2 , 3
		if (fator.length() >= 3) {
			tam = fator.substring(0, 3).trim();
			fator = fator.substring(3);
			cv.put("cod_operacao", tam);
		} else {
			cv.put("cod_operacao", fator.trim() + "");
			fator = "";
		}

		//valor_lancamento - 3 , 9
		if (fator.length() >= 9) {
			tam = fator.substring(0, 9).trim();
			fator = fator.substring(9);
			tam = tam.replace(",", ".");
			if (tam.length() == 0) tam = "0";
			cv.put("valor_lancamento", tam);
		} else {
			tam = fator.trim();
			tam = tam.replace(",", ".");
			if (tam.length() == 0) tam = "0";
			cv.put("valor_lancamento", tam);
			fator = "";
		}

		//cod_cliente - 4 , 8
		if (fator.length() >= 8) {
			tam = fator.substring(0, 8).trim();
			fator = fator.substring(8);
			cv.put("cod_cliente", tam);
		} else {
			cv.put("cod_cliente", fator.trim() + "");
			fator = "";
		}

		//cod_serie_nota - 5 , 6
		if (fator.length() >= 6) {
			tam = fator.substring(0, 6).trim();
			fator = fator.substring(6);
			cv.put("cod_serie_nota", tam);
		} else {
			cv.put("cod_serie_nota", fator.trim() + "");
			fator = "";
		}

		//observacao - 6 , 60
		if (fator.length() >= 60) {
			tam = fator.substring(0, 60).trim();
			fator = fator.substring(60);
			cv.put("observacao", tam);
		} else {
			cv.put("observacao", fator.trim() + "");
			fator = "";
		}

		//flg_d - 7 , 1
		if (fator.length() >= 1) {
			tam = fator.substring(0, 1).trim();
			fator = fator.substring(1);
			cv.put("flg_d", tam);
		} else {
			cv.put("flg_d", fator.trim() + "");
			fator = "";
		}

		// Update or insert keyed on cod_lancamento: every row with that code gets all eight
		// fields, and only when no row matched is a new one inserted.
		int id = (int) db.update(NOME, cv, "cod_lancamento = ?", new String[] { String.valueOf(cv.getAsString("cod_lancamento")) });

		// nenhuma linha atualizada: insere como novo registro
		if (id < 1) {
			db.insert(NOME, null, cv);
		}

	}

	/**
	 * 
	 * @param xml
	 */
	public static void inserirLinhaTag(String xml) {
		// & becomes e before parsing because a bare & is not well-formed XML and makes the parser
		// throw; ' becomes a space, as in the other imports.
		xml = xml.replace("&", "e");
		xml = xml.replace("'", " ");
		try {
			cv.clear();
			// xpp is shared with inserirLinha; setInput points it at this string and restarts
			// parsing.
			xpp.setInput(new StringReader(xml));
			int tipoEvento = xpp.next();
			String valor = "";
			for (; tipoEvento != XmlPullParser.END_DOCUMENT; tipoEvento = xpp.next()) {

				if (tipoEvento == XmlPullParser.TEXT) {
					// The latest text event is held and assigned when a known field's end tag
					// arrives, so a cod_cliente element holding " 7 " stores 7.
					valor = xpp.getText().trim();
				} else if (tipoEvento == XmlPullParser.END_TAG) {
					String campo = xpp.getName();
					if (campo.equalsIgnoreCase("cod_lancamento")) {
						cv.put("cod_lancamento", valor);

					} else if (campo.equalsIgnoreCase("dat_lancamento")) {
						cv.put("dat_lancamento", valor);

					} else if (campo.equalsIgnoreCase("cod_operacao")) {
						cv.put("cod_operacao", valor);

					} else if (campo.equalsIgnoreCase("valor_lancamento")) {
						// valor_lancamento turns a comma into a point, and an empty element stores
						// 0.
						valor = valor.replace(",", ".");
						if (valor.length() == 0) valor = "0";
						cv.put("valor_lancamento", valor);

					} else if (campo.equalsIgnoreCase("cod_cliente")) {
						cv.put("cod_cliente", valor);

					} else continue;

					// valor is cleared only after a recognised field takes it; other end tags skip
					// this step through continue.
					valor = "";

				}
			}

			// Fields absent from the XML get defaults, empty text or 0 for valor_lancamento, so
			// every insert sets all five columns.
			if (!cv.containsKey("cod_lancamento"))
				cv.put("cod_lancamento", "");
			if (!cv.containsKey("dat_lancamento"))
				cv.put("dat_lancamento", "");
			if (!cv.containsKey("cod_operacao"))
				cv.put("cod_operacao", "");
			if (!cv.containsKey("valor_lancamento"))
				cv.put("valor_lancamento", 0);
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");

			db.insert(NOME, null, cv);

		} catch (Exception e) {
			// Any exception, from parsing or from the database, is logged and no row is inserted.
			Log.e("TabelaContacor", e.getMessage());
		}
	}

	/**
	 * 
	 * @param xml
	 */
	public static void inserirLinha(String xml) {
		// Same parse as inserirLinhaTag, except that keys take the tag name as written in the XML,
		// not a fixed lower-case name, and an empty valor_lancamento stays empty text instead of
		// 0.
		xml = xml.replace("&", "e");
		xml = xml.replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(xml));
			int tipoEvento = xpp.next();
			String valor = "";
			for (; tipoEvento != XmlPullParser.END_DOCUMENT; tipoEvento = xpp.next()) {

				if (tipoEvento == XmlPullParser.TEXT) {
					valor = xpp.getText().trim();
				} else if (tipoEvento == XmlPullParser.END_TAG) {
					String campo = xpp.getName();
					if (campo.equalsIgnoreCase("cod_lancamento")) {
						cv.put(campo, valor);

					} else if (campo.equalsIgnoreCase("dat_lancamento")) {
						cv.put(campo, valor);

					} else if (campo.equalsIgnoreCase("cod_operacao")) {
						cv.put(campo, valor);

					} else if (campo.equalsIgnoreCase("valor_lancamento")) {
						// Only the decimal comma is converted here; there is no blank-to-0 step.
						valor = valor.replace(",", ".");
						cv.put(campo, valor);

					} else if (campo.equalsIgnoreCase("cod_cliente")) {
						cv.put(campo, valor);

					} else continue;

					valor = "";

				}
			}

			// containsKey is case-sensitive, so these defaults look only for the lower-case names.
			if (!cv.containsKey("cod_lancamento"))
				cv.put("cod_lancamento", "");
			if (!cv.containsKey("dat_lancamento"))
				cv.put("dat_lancamento", "");
			if (!cv.containsKey("cod_operacao"))
				cv.put("cod_operacao", "");
			if (!cv.containsKey("valor_lancamento"))
				cv.put("valor_lancamento", 0);
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");

			db.insert(NOME, null, cv);

		} catch (Exception e) {
			Log.e("TabelaContacor", e.getMessage());
		}
	}

	public static void addColumncodserienota() {
		try {
			// Probe query: if cod_serie_nota does not exist, preparing the statement throws
			// SQLiteException, a subclass of SQLException, and the catch adds the column; if it
			// exists, nothing changes.
			Cursor cursor = Banco.db.rawQuery("SELECT * from Contacor  where cod_serie_nota = ''", null);
			if (cursor == null) LogUtil.writeFile("Não criou o campo cod_serie_nota na a tabela contacor ");
		} catch (SQLException e) {
			// The ALTER itself is not guarded, so any error here reaches the caller.
			Banco.db.execSQL(ALTER_TABLE_COD_SERIE_NOTA);
			LogUtil.writeFile("Criou o campo cod_serie_nota na a tabela contacor ");
		}
	}

	public static void addColumnobservacao() {
		try {
			// Same probe-then-alter pattern as addColumncodserienota, for observacao.
			Cursor cursor = Banco.db.rawQuery("SELECT * from Contacor  where observacao = ''", null);
			if (cursor == null) LogUtil.writeFile("Não criou o campo observacao na a tabela contacor ");
		} catch (SQLException e) {
			Banco.db.execSQL(ALTER_TABLE_OBSERVACAO);
			LogUtil.writeFile("Criou o campo observacao na a tabela contacor ");
		}
	}

	public static void addColumnflg_d() {
		try {
			// Same probe-then-alter pattern, for flg_d.
			Cursor cursor = Banco.db.rawQuery("SELECT * from Contacor  where flg_d = ''", null);
			if (cursor == null) LogUtil.writeFile("Não criou o campo flg_d na a tabela Contacor ");
		} catch (SQLException e) {
			Banco.db.execSQL(ALTER_TABLE_FLG_D);
			LogUtil.writeFile("Criou o campo flg_d na a tabela Contacor ");
		}
	}
}
