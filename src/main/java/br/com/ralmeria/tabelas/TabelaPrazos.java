/*
 * Stores payment-term rows in the Prazos SQLite table and converts them to and from text. Rows
 * come in as fixed-width lines (inserirLinhaFixo, or atualizarLinhaFixo, which updates a matching
 * term and then records the affected Lancamentos entries) or as one-record XML lines
 * (inserirLinhaTag, inserirLinha). Rows go out to a FileWriter as XML elements or as
 * comma-separated parameter lists. Reads return rows as ContentValues whose values are all
 * strings. Schema methods create, drop, verify and extend the table. Every method is static and
 * relies on members inherited from Banco, so nothing here holds per-instance state.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * The constructor only hands the Context to Banco. All table work goes through the static methods,
 * which need no instance.
 */
public class TabelaPrazos extends Banco {
	/**
	 * NOME is the table name in every statement here and the name checkTable looks up in
	 * sqlite_master, so reassigning it points every method at another table.
	 */
	public static String NOME = "Prazos";
	/**
	 * TAG names each exported record element. exportar(fo, where) writes it in lower case and
	 * exportarTag writes it in upper case.
	 */
	public static String TAG = "T07";
	/**
	 * XML_NOME and XML_TAG are computed once when the class loads, so a later reassignment of NOME
	 * or TAG leaves these strings unchanged.
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	/**
	 * DELETE_ROWS is only a prefix. limpar appends a space and an optional clause, so an empty
	 * clause deletes every row.
	 */
	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	/**
	 * IF EXISTS lets apagar run against a database where the table was never created without
	 * raising an error.
	 */
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text, ignoring case, with the SQL that sqlite_master stores
	 * for the table. Any edit here, even to spacing, makes an existing table report false until it
	 * is recreated. Because cod is an integer autoincrement key, inserts that omit cod get a fresh
	 * key.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " (cod integer primary key autoincrement, condicao_venda text, condicao_pagamento text, vlr_minimo real, num_dias1 integer, num_dias2 integer, num_dias3 integer, num_dias4 integer, num_dias5 integer, vlr_desconto real, dta_inicio_fixo text, num_parcelas_fixo integer, num_dias_parcela text, fixoSN text, prazoSN text, duplicataSN text, des_condicao text, acrescimo real, forma_pagmto text, cod_fornecedor text )";

	/**
	 * Run only from the catch in addColumnflg_Fornecedor. The empty-string default gives existing
	 * rows a value that the probe's "= ''" filter can compare against.
	 */
	private static String ADD_COL_COD_FORNECEDOR= "ALTER TABLE " + NOME +" ADD COLUMN cod_fornecedor text DEFAULT ''";

	public TabelaPrazos(Context contexto) {
		super(contexto);
	}

	/**
	 * Returns the result of insert(NOME, null, cv) after an int cast. Keys in cv must match column
	 * names from CREATE_TABLE.
	 */
	public static long insert(ContentValues cv) {
		return (int) db.insert(NOME, null, cv);
	}

	/**
	 * The row is chosen by the cod key in cv, read as text. If cv has no cod, the clause becomes
	 * "cod=null", which matches no row, and the call returns 0.
	 */
	public static long update(ContentValues cv) {
		return db.update(NOME, cv, "cod=" + cv.getAsString("cod"), null);
	}

	public static ArrayList<ContentValues> listarTodos(String where) {
		// The where argument is appended after a space, so callers pass the whole clause including
		// the WHERE keyword, e.g. "where condicao_venda = '01' order by cod", or "" for all rows.
		String sql = "SELECT * from " + NOME + " " + where;
		Cursor cursor = db.rawQuery(sql, null);
		// An empty result gives a new empty list rather than null, so callers can iterate without
		// checking.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return new ArrayList<ContentValues>();
		}
		int numRows = cursor.getCount();
		int numCols = cursor.getColumnCount();
		ContentValues values;
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		// moveToNext past the last row leaves the position equal to the count, and that ends the
		// loop. With 3 rows, positions 0, 1 and 2 are read and each adds one map to the list.
		while (cursor.getPosition() < numRows) {
			values = new ContentValues();
			for (int x = 0; x < numCols; x++) {
				// Every column is read with getString, numeric ones too, so callers receive text
				// such as "30" or "150.5" and must convert it themselves. A NULL cell is put as a
				// null value under its column name.
				values.put(cursor.getColumnName(x), cursor.getString(x));
			}
			list.add(values);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	/**
	 * Reads every row by passing an empty clause to the overload above.
	 */
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * Builds one map with a key for each column, cod included, using the names from CREATE_TABLE.
	 * Passing the result to insert with cod set stores that explicit key instead of letting
	 * autoincrement choose one. Passing it to update uses cod to pick the row.
	 */
	public static ContentValues getContentValue(int cod,
			String condicao_venda, String condicao_pagamento,
			double vlr_minimo, int num_dias1, int num_dias2, int num_dias3,
			int num_dias4, int num_dias5, double vlr_desconto,
			String dta_inicio_fixo, int num_parcelas_fixo,
			String num_dias_parcela, String fixoSN, String prazoSN,
			String duplicataSN, String des_condicao, double acrescimo,
			String forma_pagmto, String cod_fornecedor) {
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("condicao_venda", condicao_venda);
		cv.put("condicao_pagamento", condicao_pagamento);
		cv.put("vlr_minimo", vlr_minimo);
		cv.put("num_dias1", num_dias1);
		cv.put("num_dias2", num_dias2);
		cv.put("num_dias3", num_dias3);
		cv.put("num_dias4", num_dias4);
		cv.put("num_dias5", num_dias5);
		cv.put("vlr_desconto", vlr_desconto);
		cv.put("dta_inicio_fixo", dta_inicio_fixo);
		cv.put("num_parcelas_fixo", num_parcelas_fixo);
		cv.put("num_dias_parcela", num_dias_parcela);
		cv.put("fixoSN", fixoSN);
		cv.put("prazoSN", prazoSN);
		cv.put("duplicataSN", duplicataSN);
		cv.put("des_condicao", des_condicao);
		cv.put("acrescimo", acrescimo);
		cv.put("forma_pagmto", forma_pagmto);
		cv.put("cod_fornecedor", cod_fornecedor);
		return cv;
	}

	/**
	 * Parses one fixed-width record starting at character pos, then updates the Prazos rows that
	 * match it on sale condition, payment condition, installment count and minimum value, or
	 * inserts a new row when none match. When rows were updated, each matching Lancamentos entry
	 * is also recorded through TabelacondicoesAlteradasOrcamento. Field widths in order are
	 * 2,2,15,3,3,3,3,3,5,8,2,2,1,1,1,30,5,1,7, so a full record is 97 characters after pos.
	 */
	public static void atualizarLinhaFixo(String linha, int pos) {
		// Each replacement swaps exactly one character for one, so the line keeps its length and
		// the fixed offsets below stay valid: "A&B" becomes "AeB". Apostrophes become spaces,
		// which also keeps them out of the single-quoted values in the update clause further down.
		linha = linha.replace("&", "e").replace("'", " ");
		String substring;
		// Cleared first so that no key put by an earlier call reaches the update or insert below.
		cv.clear();

		// Layout de largura fixa: cada campo consome seus caracteres do inicio da linha
		linha = linha.substring(pos);

		// Each field block follows the same pattern. If the remainder holds the full width, that
		// slice is trimmed and stored and the remainder moves past it. Otherwise whatever is left
		// is trimmed and stored and the remainder becomes empty, so every later field is stored as
		// "". In that short case a numeric field receives the raw trimmed rest, possibly "", not
		// "0". condicao_venda occupies positions 0 and 1 of the record, condicao_pagamento
		// positions 2 and 3.
		if (linha.length() >= 2) {
			substring = linha.substring(0, 2);
			substring = substring.trim();
			cv.put("condicao_venda", substring);
			linha = linha.substring(2);
		} else {
			cv.put("condicao_venda", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 2) {
			substring = linha.substring(0, 2);
			substring = substring.trim();
			cv.put("condicao_pagamento", substring);
			linha = linha.substring(2);
		} else {
			cv.put("condicao_pagamento", "" + linha.trim());
			linha = "";
		}

		// vlr_minimo spans positions 4 to 18. A decimal comma becomes a point: "        1500,00"
		// trims to "1500,00" and is stored as "1500.00". An all-blank slice is stored as "0".
		if (linha.length() >= 15) {
			substring = linha.substring(0, 15);
			substring = substring.trim();
			substring = substring.replace(",", ".");
			if (substring.length() == 0)
				substring = "0";
			cv.put("vlr_minimo", substring);
			linha = linha.substring(15);
		} else {
			cv.put("vlr_minimo", "" + linha.trim());
			linha = "";
		}

		// The five num_dias fields take three characters each, together positions 19 to 33. A
		// blank slice "   " is stored as "0", while " 30" is stored as "30".
		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias1", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias1", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias2", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias2", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias3", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias3", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias4", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias4", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias5", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias5", "" + linha.trim());
			linha = "";
		}

		// vlr_desconto spans positions 34 to 38: " 5,50" is stored as "5.50", and a blank slice as
		// "0".
		if (linha.length() >= 5) {
			substring = linha.substring(0, 5);
			substring = substring.trim();
			substring = substring.replace(",", ".");
			if (substring.length() == 0)
				substring = "0";
			cv.put("vlr_desconto", substring);
			linha = linha.substring(5);
		} else {
			cv.put("vlr_desconto", "" + linha.trim());
			linha = "";
		}

		// dta_inicio_fixo spans positions 39 to 46 and is kept as trimmed text, with no conversion
		// and no zero default.
		if (linha.length() >= 8) {
			substring = linha.substring(0, 8);
			substring = substring.trim();
			cv.put("dta_inicio_fixo", substring);
			linha = linha.substring(8);
		} else {
			cv.put("dta_inicio_fixo", "" + linha.trim());
			linha = "";
		}

		// num_parcelas_fixo spans positions 47 and 48. The value stored here is one of the four
		// compared in the update clause below, so a blank slice is compared as "0".
		if (linha.length() >= 2) {
			substring = linha.substring(0, 2);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_parcelas_fixo", substring);
			linha = linha.substring(2);
		} else {
			cv.put("num_parcelas_fixo", "" + linha.trim());
			linha = "";
		}

		// num_dias_parcela, positions 49 and 50, stays text and gets no zero default, unlike the
		// numeric fields around it.
		if (linha.length() >= 2) {
			substring = linha.substring(0, 2);
			substring = substring.trim();
			cv.put("num_dias_parcela", substring);
			linha = linha.substring(2);
		} else {
			cv.put("num_dias_parcela", "" + linha.trim());
			linha = "";
		}

		// The one-character flags fixoSN, prazoSN and duplicataSN sit at positions 51, 52 and 53.
		// A blank flag trims to "".
		if (linha.length() >= 1) {
			substring = linha.substring(0, 1);
			substring = substring.trim();
			cv.put("fixoSN", substring);
			linha = linha.substring(1);
		} else {
			cv.put("fixoSN", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 1) {
			substring = linha.substring(0, 1);
			substring = substring.trim();
			cv.put("prazoSN", substring);
			linha = linha.substring(1);
		} else {
			cv.put("prazoSN", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 1) {
			substring = linha.substring(0, 1);
			substring = substring.trim();
			cv.put("duplicataSN", substring);
			linha = linha.substring(1);
		} else {
			cv.put("duplicataSN", "" + linha.trim());
			linha = "";
		}

		// des_condicao is the 30-character span at positions 54 to 83, with its padding trimmed.
		if (linha.length() >= 30) {
			substring = linha.substring(0, 30);
			substring = substring.trim();
			cv.put("des_condicao", substring);
			linha = linha.substring(30);
		} else {
			cv.put("des_condicao", "" + linha.trim());
			linha = "";
		}

		// acrescimo, positions 84 to 88, gets the same comma-to-point and blank-to-"0" handling as
		// the other decimal fields.
		if (linha.length() >= 5) {
			substring = linha.substring(0, 5).trim();
			substring = substring.replace(",", ".");
			if (substring.length() == 0)
				substring = "0";
			cv.put("acrescimo", substring);
			linha = linha.substring(5);
		} else {
			cv.put("acrescimo", "" + linha.trim());
			linha = "";
		}

		// forma_pagmto is the single character at position 89.
		if (linha.length() >= 1) {
			substring = linha.substring(0, 1);
			substring = substring.trim();
			cv.put("forma_pagmto", substring);
			linha = linha.substring(1);
		} else {
			cv.put("forma_pagmto", "" + linha.trim());
			linha = "";
		}

		// cod_fornecedor is the last field, positions 90 to 96, so the remainder is not advanced
		// afterwards, and characters past position 96 are ignored.
		if (linha.length() >= 7) {
			substring = linha.substring(0, 7);
			substring = substring.trim();
			cv.put("cod_fornecedor", substring);
		} else {
			cv.put("cod_fornecedor", "" + linha.trim());
			linha = "";
		}

		// The four match values come from the parsed line and are compared as single-quoted text.
		// Every parsed column is written into each matching row. A result of 0 rows means the term
		// is not stored yet, so the same values are inserted as a new row with an autoincremented
		// cod.
		if (db.update(NOME, cv, "condicao_venda" + " = '" + cv.getAsString("condicao_venda") + "' AND " + "condicao_pagamento" + " = '" + cv.getAsString("condicao_pagamento") + "' AND " + "num_parcelas_fixo" + " = '" + cv.getAsString("num_parcelas_fixo") + "' AND " + "vlr_minimo" + " = '" + cv.getAsString("vlr_minimo") + "'", null) < 1) {
			db.insert(NOME, null, cv);
		}else {

			// Only a line that updated at least one existing row reaches this branch, so the
			// lookup of orders below happens only when a stored term was rewritten.
			DataBaseUtil dbUtil = new DataBaseUtil();

			dbUtil.countTable(TabelaLancamentos.NOME, "l " + "WHERE l."+ "cod_condicao" +" = '" + cv.getAsString("condicao_venda") + "' AND "
					+ "l."+ "cod_tabela" +" = '" + cv.getAsString("condicao_pagamento") + "' AND "
					+ "l."+ "nro_parcelas" +" = '" + cv.getAsString("num_parcelas_fixo") + "' AND "
					+ "(l."+ "flg_exportado" +" = '" + "5"+ "' "
					+ "OR l."+ "flg_exportado" +" = '"+ "6"+ "') "
					);

			// Selects Lancamentos rows whose cod_condicao, cod_tabela and nro_parcelas equal the
			// line's sale condition, payment condition and installment count, and whose
			// flg_exportado is '5' or '6'. vlr_minimo takes no part here, unlike in the update
			// match above.
			String sql = "SELECT * FROM "+ "Lancamentos" +" l "
					+ "WHERE  l."+ "cod_condicao" +" = '" + cv.getAsString("condicao_venda") + "' AND "
					+ "l."+ "cod_tabela" +" = '" + cv.getAsString("condicao_pagamento") + "' AND "
					+ "l."+ "nro_parcelas" +" = '" + cv.getAsString("num_parcelas_fixo") + "' AND "
					+ "(l."+ "flg_exportado" +" = '" + "5"+ "' OR l."+ "flg_exportado" +" = '"+ "6"+ "') ";
			// Each result row comes back as its own map keyed by column name.
			ArrayList<ContentValues> lancamentos = dbUtil.executeQueryArrayList(sql);
			for (ContentValues lancamento : lancamentos) {
				// Builds a record from 0, the entry's cod_lancamento and des_cliente, and its
				// vlr_total_nota normalised to two decimals: "1234,5" becomes "1234.5", parses to
				// 1234.5 and is formatted as "1234.50". String.format uses the default locale, so
				// the decimal separator of the output follows that locale. A null or non-numeric
				// total throws here and ends the loop, because nothing in this method catches it.
				ContentValues dadosClienteLancamento = TabelacondicoesAlteradasOrcamento.getContentValue(0,
						lancamento.getAsString("cod_lancamento"),
						lancamento.getAsString("des_cliente"),
						String.format("%.2f", Double.parseDouble(lancamento.getAsString("vlr_total_nota").replace(",", ".")))
				);
				// cod is removed before the insert, so whatever getContentValue placed under it is
				// not passed to insert. The value insert returns is then stored back under cod in
				// this map.
				dadosClienteLancamento.remove("cod");
				dadosClienteLancamento.put("cod", (long) TabelacondicoesAlteradasOrcamento.insert(dadosClienteLancamento));
			}

		}
	}

	/**
	 * Looks up one row by primary key and returns null when none matches. cod is concatenated
	 * without quotes, so it must be a numeric string such as "12". One map is reused across rows,
	 * so the last row read would win, but a primary-key match yields at most one row.
	 */
	public static ContentValues listar(String cod) {
		ContentValues values = null;
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = " + cod, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return values;
		}
		int numRows = cursor.getCount();
		int numCols = cursor.getColumnCount();
		values = new ContentValues();
		while (cursor.getPosition() < numRows) {
			for (int x = 0; x < numCols; x++) {
				values.put(cursor.getColumnName(x), cursor.getString(x));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return values;
	}

	/**
	 * Like listar but with a caller-supplied clause that includes the WHERE keyword. Only one map
	 * is returned: when several rows match, each row's columns overwrite the previous ones, so the
	 * map ends up holding the last row in cursor order. Returns null when nothing matches.
	 */
	public static ContentValues listarWhere(String where) {
		ContentValues values = null;
		String sql = "SELECT * from " + NOME + " " + where;
		Cursor cursor = db.rawQuery(sql, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return values;
		}
		int numRows = cursor.getCount();
		int numCols = cursor.getColumnCount();
		values = new ContentValues();
		while (cursor.getPosition() < numRows) {
			for (int x = 0; x < numCols; x++) {
				values.put(cursor.getColumnName(x), cursor.getString(x));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return values;
	}

	/**
	 * Writes each selected row as a TAG element in lower case, holding one child per column with
	 * the column name in lower case, cod and cod_fornecedor included. Values are written as
	 * stored, without escaping, and NULL cells become empty elements. An IOException from the
	 * writer is swallowed and the method returns, leaving whatever was already written in fo.
	 */
	public static void exportar(FileWriter fo, String where) {
		try {
			String sql = "SELECT * from " + NOME + " " + where;
			Cursor cursor = db.rawQuery(sql, null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}
			int numRows = cursor.getCount();
			int numCols = cursor.getColumnCount();
			while (cursor.getPosition() < numRows) {
				// Rows are written one at a time as they are read, so output reaches fo while the
				// cursor is still being walked.
				fo.write("<" + TAG.toLowerCase() + ">");
				for (int x = 0; x < numCols; x++) {
					fo.write("<" + cursor.getColumnName(x).toLowerCase() + ">");
					String texto = cursor.getString(x);
					if (texto == null)
						texto = "";
					fo.write(texto);
					fo.write("</" + cursor.getColumnName(x).toLowerCase() + ">");
				}
				fo.write("</" + TAG.toLowerCase() + ">\r\n");
				cursor.moveToNext();
			}
			cursor.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Builds XML for every selected row in memory and writes it with one write call. Returns false
	 * when the query finds no rows or the write fails, and true otherwise. Unlike exportar(fo,
	 * where), it emits a fixed list of 18 fields in schema order, leaves out cod and
	 * cod_fornecedor, and names each record with TAG in upper case.
	 */
	public static boolean exportarTag(FileWriter fo, String where) {
		String sql = "SELECT * from " + NOME + " " + where;
		Cursor cursor = db.rawQuery(sql, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return false;
		}
		Log.e("exportar nomeTag ", TAG.toUpperCase());
		// strReturn grows by concatenation for every field of every row, so the whole export is
		// held in memory until the single write at the end.
		String strReturn = "";
		int numRows = cursor.getCount();

		while (cursor.getPosition() < numRows) {
			strReturn += "<" + TAG.toUpperCase() + ">";

			// getColumnIndex gives -1 when the table has no such column. Text fields then get an
			// empty element and numeric fields get 0, so each record always carries all 18
			// elements.
			if (cursor.getColumnIndex("condicao_venda") == -1)
				strReturn += "<condicao_venda></condicao_venda>";
			else {
				// Text fields are trimmed and escaped in this order: apostrophes become spaces, &
				// becomes &amp;, Ç and ç lose the cedilla, then > and < become &gt; and &lt;.
				// Escaping & first keeps the entities added afterwards from being escaped again.
				// For example, "A&B <x>" becomes "A&amp;B &lt;x&gt;".
				String campo = cursor.getString(cursor.getColumnIndex("condicao_venda"));
				if (campo == null)
					strReturn += "<condicao_venda></condicao_venda>";
				else
					strReturn += "<condicao_venda>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</condicao_venda>";
			}

			if (cursor.getColumnIndex("condicao_pagamento") == -1)
				strReturn += "<condicao_pagamento></condicao_pagamento>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("condicao_pagamento"));
				if (campo == null)
					strReturn += "<condicao_pagamento></condicao_pagamento>";
				else
					strReturn += "<condicao_pagamento>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</condicao_pagamento>";
			}

			// Numeric fields are copied without trimming or escaping. NULL or "" becomes "0", so a
			// blank minimum is written as <vlr_minimo>0</vlr_minimo>.
			if (cursor.getColumnIndex("vlr_minimo") == -1)
				strReturn += "<vlr_minimo>0</vlr_minimo>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("vlr_minimo"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<vlr_minimo>" + campo + "</vlr_minimo>";
			}

			if (cursor.getColumnIndex("num_dias1") == -1)
				strReturn += "<num_dias1>0</num_dias1>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias1"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias1>" + campo + "</num_dias1>";
			}

			if (cursor.getColumnIndex("num_dias2") == -1)
				strReturn += "<num_dias2>0</num_dias2>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias2"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias2>" + campo + "</num_dias2>";
			}

			if (cursor.getColumnIndex("num_dias3") == -1)
				strReturn += "<num_dias3>0</num_dias3>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias3"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias3>" + campo + "</num_dias3>";
			}

			if (cursor.getColumnIndex("num_dias4") == -1)
				strReturn += "<num_dias4>0</num_dias4>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias4"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias4>" + campo + "</num_dias4>";
			}

			if (cursor.getColumnIndex("num_dias5") == -1)
				strReturn += "<num_dias5>0</num_dias5>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias5"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias5>" + campo + "</num_dias5>";
			}

			if (cursor.getColumnIndex("vlr_desconto") == -1)
				strReturn += "<vlr_desconto>0</vlr_desconto>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("vlr_desconto"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<vlr_desconto>" + campo + "</vlr_desconto>";
			}

			if (cursor.getColumnIndex("dta_inicio_fixo") == -1)
				strReturn += "<dta_inicio_fixo></dta_inicio_fixo>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("dta_inicio_fixo"));
				// dta_inicio_fixo is treated as text: a NULL value gives an empty element rather
				// than 0.
				if (campo == null)
					strReturn += "<dta_inicio_fixo></dta_inicio_fixo>";
				else
					strReturn += "<dta_inicio_fixo>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</dta_inicio_fixo>";
			}

			if (cursor.getColumnIndex("num_parcelas_fixo") == -1)
				strReturn += "<num_parcelas_fixo>0</num_parcelas_fixo>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_parcelas_fixo"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_parcelas_fixo>" + campo + "</num_parcelas_fixo>";
			}

			if (cursor.getColumnIndex("num_dias_parcela") == -1)
				strReturn += "<num_dias_parcela></num_dias_parcela>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias_parcela"));
				if (campo == null)
					strReturn += "<num_dias_parcela></num_dias_parcela>";
				else
					strReturn += "<num_dias_parcela>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</num_dias_parcela>";
			}

			if (cursor.getColumnIndex("fixoSN") == -1)
				strReturn += "<fixoSN></fixoSN>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("fixoSN"));
				if (campo == null)
					strReturn += "<fixoSN></fixoSN>";
				else
					strReturn += "<fixoSN>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</fixoSN>";
			}

			if (cursor.getColumnIndex("prazoSN") == -1)
				strReturn += "<prazoSN></prazoSN>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("prazoSN"));
				if (campo == null)
					strReturn += "<prazoSN></prazoSN>";
				else
					strReturn += "<prazoSN>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</prazoSN>";
			}

			if (cursor.getColumnIndex("duplicataSN") == -1)
				strReturn += "<duplicataSN></duplicataSN>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("duplicataSN"));
				if (campo == null)
					strReturn += "<duplicataSN></duplicataSN>";
				else
					strReturn += "<duplicataSN>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</duplicataSN>";
			}

			if (cursor.getColumnIndex("des_condicao") == -1)
				strReturn += "<des_condicao></des_condicao>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("des_condicao"));
				if (campo == null)
					strReturn += "<des_condicao></des_condicao>";
				else
					strReturn += "<des_condicao>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_condicao>";
			}

			// acrescimo reaches the same result as the other numeric fields through separate null
			// and empty checks.
			if (cursor.getColumnIndex("acrescimo") == -1)
				strReturn += "<acrescimo>0</acrescimo>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("acrescimo"));
				if (campo == null)
					strReturn += "<acrescimo>0</acrescimo>";
				else if (campo.equals("")) strReturn += "<acrescimo>0</acrescimo>";
				else
					strReturn += "<acrescimo>" + campo + "</acrescimo>";
			}

			if (cursor.getColumnIndex("forma_pagmto") == -1)
				strReturn += "<forma_pagmto></forma_pagmto>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("forma_pagmto"));
				if (campo == null)
					strReturn += "<forma_pagmto></forma_pagmto>";
				else
					strReturn += "<forma_pagmto>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</forma_pagmto>";
			}

			// Each record ends with CRLF, giving one record per line in the output.
			strReturn += "</" + TAG.toUpperCase() + ">\r\n";
			cursor.moveToNext();
		}
		// If the write fails, the cursor is closed and false is returned with nothing retried. On
		// success the cursor is closed and true is returned.
		try {
			fo.write(strReturn);
		} catch (IOException e) {
			cursor.close();
			return false;
		}
		cursor.close();
		return (true);
	}

	/**
	 * Produces the same 18 fields, escaping and defaults as exportarTag, but wraps each row in the
	 * caller's nomeTag exactly as given, so the caller chooses its name and case. The return
	 * contract is the same: false when no rows are found or the write fails.
	 */
	public static boolean exportar(FileWriter fo, String nomeTag, String where) {
		String sql = "SELECT * from " + NOME + " " + where;
		Cursor cursor = db.rawQuery(sql, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return false;
		}
		Log.e("exportar nomeTag ", NOME);
		String strReturn = "";
		int numRows = cursor.getCount();

		while (cursor.getPosition() < numRows) {
			// nomeTag is used verbatim in both the opening and the closing tag, so it must be a
			// valid element name.
			strReturn += "<" + nomeTag + ">";

			if (cursor.getColumnIndex("condicao_venda") == -1)
				strReturn += "<condicao_venda></condicao_venda>";
			else {
				// Same escaping order as in exportarTag: & is replaced before > and < so the
				// entities are not escaped twice.
				String campo = cursor.getString(cursor.getColumnIndex("condicao_venda"));
				if (campo == null)
					strReturn += "<condicao_venda></condicao_venda>";
				else
					strReturn += "<condicao_venda>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</condicao_venda>";
			}

			if (cursor.getColumnIndex("condicao_pagamento") == -1)
				strReturn += "<condicao_pagamento></condicao_pagamento>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("condicao_pagamento"));
				if (campo == null)
					strReturn += "<condicao_pagamento></condicao_pagamento>";
				else
					strReturn += "<condicao_pagamento>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</condicao_pagamento>";
			}

			if (cursor.getColumnIndex("vlr_minimo") == -1)
				strReturn += "<vlr_minimo>0</vlr_minimo>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("vlr_minimo"));
				// NULL or empty numeric values become "0" here as well.
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<vlr_minimo>" + campo + "</vlr_minimo>";
			}

			if (cursor.getColumnIndex("num_dias1") == -1)
				strReturn += "<num_dias1>0</num_dias1>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias1"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias1>" + campo + "</num_dias1>";
			}

			if (cursor.getColumnIndex("num_dias2") == -1)
				strReturn += "<num_dias2>0</num_dias2>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias2"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias2>" + campo + "</num_dias2>";
			}

			if (cursor.getColumnIndex("num_dias3") == -1)
				strReturn += "<num_dias3>0</num_dias3>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias3"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias3>" + campo + "</num_dias3>";
			}

			if (cursor.getColumnIndex("num_dias4") == -1)
				strReturn += "<num_dias4>0</num_dias4>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias4"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias4>" + campo + "</num_dias4>";
			}

			if (cursor.getColumnIndex("num_dias5") == -1)
				strReturn += "<num_dias5>0</num_dias5>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias5"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_dias5>" + campo + "</num_dias5>";
			}

			if (cursor.getColumnIndex("vlr_desconto") == -1)
				strReturn += "<vlr_desconto>0</vlr_desconto>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("vlr_desconto"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<vlr_desconto>" + campo + "</vlr_desconto>";
			}

			if (cursor.getColumnIndex("dta_inicio_fixo") == -1)
				strReturn += "<dta_inicio_fixo></dta_inicio_fixo>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("dta_inicio_fixo"));
				if (campo == null)
					strReturn += "<dta_inicio_fixo></dta_inicio_fixo>";
				else
					strReturn += "<dta_inicio_fixo>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</dta_inicio_fixo>";
			}

			if (cursor.getColumnIndex("num_parcelas_fixo") == -1)
				strReturn += "<num_parcelas_fixo>0</num_parcelas_fixo>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_parcelas_fixo"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "<num_parcelas_fixo>" + campo + "</num_parcelas_fixo>";
			}

			if (cursor.getColumnIndex("num_dias_parcela") == -1)
				strReturn += "<num_dias_parcela></num_dias_parcela>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias_parcela"));
				if (campo == null)
					strReturn += "<num_dias_parcela></num_dias_parcela>";
				else
					strReturn += "<num_dias_parcela>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</num_dias_parcela>";
			}

			if (cursor.getColumnIndex("fixoSN") == -1)
				strReturn += "<fixoSN></fixoSN>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("fixoSN"));
				if (campo == null)
					strReturn += "<fixoSN></fixoSN>";
				else
					strReturn += "<fixoSN>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</fixoSN>";
			}

			if (cursor.getColumnIndex("prazoSN") == -1)
				strReturn += "<prazoSN></prazoSN>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("prazoSN"));
				if (campo == null)
					strReturn += "<prazoSN></prazoSN>";
				else
					strReturn += "<prazoSN>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</prazoSN>";
			}

			if (cursor.getColumnIndex("duplicataSN") == -1)
				strReturn += "<duplicataSN></duplicataSN>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("duplicataSN"));
				if (campo == null)
					strReturn += "<duplicataSN></duplicataSN>";
				else
					strReturn += "<duplicataSN>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</duplicataSN>";
			}

			if (cursor.getColumnIndex("des_condicao") == -1)
				strReturn += "<des_condicao></des_condicao>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("des_condicao"));
				if (campo == null)
					strReturn += "<des_condicao></des_condicao>";
				else
					strReturn += "<des_condicao>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_condicao>";
			}

			if (cursor.getColumnIndex("acrescimo") == -1)
				strReturn += "<acrescimo>0</acrescimo>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("acrescimo"));
				if (campo == null)
					strReturn += "<acrescimo>0</acrescimo>";
				else if (campo.equals("")) strReturn += "<acrescimo>0</acrescimo>";
				else
					strReturn += "<acrescimo>" + campo + "</acrescimo>";
			}

			if (cursor.getColumnIndex("forma_pagmto") == -1)
				strReturn += "<forma_pagmto></forma_pagmto>";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("forma_pagmto"));
				if (campo == null)
					strReturn += "<forma_pagmto></forma_pagmto>";
				else
					strReturn += "<forma_pagmto>" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</forma_pagmto>";
			}

			// Records are separated by CRLF, as in exportarTag.
			strReturn += "</" + nomeTag + ">\r\n";
			cursor.moveToNext();
		}
		try {
			fo.write(strReturn);
		} catch (IOException e) {
			cursor.close();
			return false;
		}
		cursor.close();
		return (true);
	}

	/**
	 * Writes each row as nomeTag wrapping a PARAMETROS element whose text is a comma-separated
	 * argument list in schema order. Text fields are single-quoted after the same escaping as
	 * exportarTag. Numeric fields appear bare, with "0" for NULL or empty. A row could read
	 * '01','02',150.5,30,0,0,0,0,0,'',1,'','S','N','N','desc',0,'D'. Returns false when no rows
	 * are found or the write fails.
	 */
	public static boolean exportarStoredProcedure(FileWriter fo, String nomeTag, String where) {
		String sql = "SELECT * from " + NOME + " " + where;
		Cursor cursor = db.rawQuery(sql, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return false;
		}
		Log.e("exportarStoredProcedure", NOME);
		String strReturn = "";
		int numRows = cursor.getCount();

		while (cursor.getPosition() < numRows) {
			// PARAMETROS opens right after nomeTag and closes before it, so each record is a
			// single line.
			strReturn += "<" + nomeTag + ">" + "<PARAMETROS>";

			// A missing column or NULL value gives the empty literal '' for text fields.
			// Apostrophes inside values were already turned into spaces, so no value can close its
			// own quotes early.
			if (cursor.getColumnIndex("condicao_venda") == -1)
				strReturn += "''" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("condicao_venda"));
				if (campo == null)
					strReturn += "''" + ",";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" + ",";
			}

			if (cursor.getColumnIndex("condicao_pagamento") == -1)
				strReturn += "''" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("condicao_pagamento"));
				if (campo == null)
					strReturn += "''" + ",";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" + ",";
			}

			// Numeric arguments are unquoted; a missing column, NULL or "" gives 0, keeping the
			// argument count fixed.
			if (cursor.getColumnIndex("vlr_minimo") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("vlr_minimo"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "" + campo + "" + ",";
			}

			if (cursor.getColumnIndex("num_dias1") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias1"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "" + campo + "" + ",";
			}

			if (cursor.getColumnIndex("num_dias2") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias2"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "" + campo + "" + ",";
			}

			if (cursor.getColumnIndex("num_dias3") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias3"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "" + campo + "" + ",";
			}

			if (cursor.getColumnIndex("num_dias4") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias4"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "" + campo + "" + ",";
			}

			if (cursor.getColumnIndex("num_dias5") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias5"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "" + campo + "" + ",";
			}

			if (cursor.getColumnIndex("vlr_desconto") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("vlr_desconto"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "" + campo + "" + ",";
			}

			// dta_inicio_fixo is passed as a quoted string like the other text fields, not as a
			// number.
			if (cursor.getColumnIndex("dta_inicio_fixo") == -1)
				strReturn += "''" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("dta_inicio_fixo"));
				if (campo == null)
					strReturn += "''" + ",";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" + ",";
			}

			if (cursor.getColumnIndex("num_parcelas_fixo") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_parcelas_fixo"));
				if (campo == null || campo.equals(""))
					campo = "0";
				strReturn += "" + campo + "" + ",";
			}

			if (cursor.getColumnIndex("num_dias_parcela") == -1)
				strReturn += "''" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("num_dias_parcela"));
				if (campo == null)
					strReturn += "''" + ",";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" + ",";
			}

			if (cursor.getColumnIndex("fixoSN") == -1)
				strReturn += "''" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("fixoSN"));
				if (campo == null)
					strReturn += "''" + ",";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" + ",";
			}

			if (cursor.getColumnIndex("prazoSN") == -1)
				strReturn += "''" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("prazoSN"));
				if (campo == null)
					strReturn += "''" + ",";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" + ",";
			}

			if (cursor.getColumnIndex("duplicataSN") == -1)
				strReturn += "''" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("duplicataSN"));
				if (campo == null)
					strReturn += "''" + ",";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" + ",";
			}

			if (cursor.getColumnIndex("des_condicao") == -1)
				strReturn += "''" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("des_condicao"));
				if (campo == null)
					strReturn += "''" + ",";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'" + ",";
			}

			if (cursor.getColumnIndex("acrescimo") == -1)
				strReturn += "0" + ",";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("acrescimo"));
				if (campo == null)
					strReturn += "0" + ",";
				else if (campo.equals("")) strReturn += "0" + ",";
				else
					strReturn += "" + campo + "" + ",";
			}

			// forma_pagmto is the final argument, so it has no trailing comma. A field added after
			// it needs a comma added here.
			if (cursor.getColumnIndex("forma_pagmto") == -1)
				strReturn += "''";
			else {
				String campo = cursor.getString(cursor.getColumnIndex("forma_pagmto"));
				if (campo == null)
					strReturn += "''";
				else
					strReturn += "'" + campo.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
			}

			// Each record ends with CRLF, as in the XML exports.
			strReturn += "</PARAMETROS>" + "</" + nomeTag + ">\r\n";
			cursor.moveToNext();
		}
		try {
			fo.write(strReturn);
		} catch (IOException e) {
			cursor.close();
			return false;
		}
		cursor.close();
		return (true);
	}

	
	/**
	 * Deletes every row by passing an empty clause; the table itself remains.
	 */
	public static void limpar() {
		limpar("");
	}

	/**
	 * where is appended after a space and must include the WHERE keyword, e.g. "where
	 * condicao_venda = '01'".
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);
	}

	/**
	 * Drops the table with all its rows. criar or checkTable must run before any other method here
	 * can use the table again.
	 */
	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * Raises an SQL error if the table already exists, because CREATE_TABLE has no IF NOT EXISTS.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Creates the table when sqlite_master has no entry named NOME, then returns whether the
	 * stored creation SQL equals CREATE_TABLE, ignoring case. A table created here returns true. A
	 * table whose stored SQL differs in any character returns false and is left unchanged.
	 */
	public static boolean checkTable() {
		Cursor cur = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		// A count of 0 means no table of that name exists yet.
		if (cur.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			// Queried again so that the read below sees the SQL of the table just created.
			cur = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		// There is now exactly one row, and getString(0) reads its sql column.
		cur.moveToFirst();
		String sql = cur.getString(0);
		cur.close();
		return CREATE_TABLE.equalsIgnoreCase(sql);
	}


	/**
	 * Slices the same 97-character layout as atualizarLinhaFixo, starting at pos, but always
	 * inserts. There is no matching and no Lancamentos lookup, so feeding the same line twice
	 * stores two rows with different cod values.
	 */
	public static void inserirLinhaFixo(String linha, int pos) {
		// One-for-one character swaps keep the line length, and with it every fixed offset below.
		linha = linha.replace("&", "e").replace("'", " ");
		String substring;
		// Cleared so that keys from an earlier call are not inserted with this line.
		cv.clear();

		// Layout de largura fixa: cada campo consome seus caracteres do inicio da linha
		linha = linha.substring(pos);

		// Widths and positions match atualizarLinhaFixo: condicao_venda 0-1, condicao_pagamento
		// 2-3, vlr_minimo 4-18, and so on up to cod_fornecedor 90-96.
		if (linha.length() >= 2) {
			substring = linha.substring(0, 2);
			substring = substring.trim();
			cv.put("condicao_venda", substring);
			linha = linha.substring(2);
		} else {
			cv.put("condicao_venda", "" + linha.trim());
		}

		if (linha.length() >= 2) {
			substring = linha.substring(0, 2);
			substring = substring.trim();
			cv.put("condicao_pagamento", substring);
			linha = linha.substring(2);
		} else {
			cv.put("condicao_pagamento", "" + linha.trim());
		}

		// "1500,00" in the 15-character span is stored as "1500.00"; a blank span is stored as
		// "0".
		if (linha.length() >= 15) {
			substring = linha.substring(0, 15);
			substring = substring.trim();
			substring = substring.replace(",", ".");
			if (substring.length() == 0)
				substring = "0";
			cv.put("vlr_minimo", substring);
			linha = linha.substring(15);
		} else {
			cv.put("vlr_minimo", "" + linha.trim());
		}

		// Each num_dias slice is three characters wide; a blank slice becomes "0".
		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias1", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias1", "" + linha.trim());
		}

		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias2", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias2", "" + linha.trim());
		}

		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias3", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias3", "" + linha.trim());
		}

		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias4", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias4", "" + linha.trim());
		}

		if (linha.length() >= 3) {
			substring = linha.substring(0, 3);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_dias5", substring);
			linha = linha.substring(3);
		} else {
			cv.put("num_dias5", "" + linha.trim());
		}

		if (linha.length() >= 5) {
			substring = linha.substring(0, 5);
			substring = substring.trim();
			substring = substring.replace(",", ".");
			if (substring.length() == 0)
				substring = "0";
			cv.put("vlr_desconto", substring);
			linha = linha.substring(5);
		} else {
			cv.put("vlr_desconto", "" + linha.trim());
		}

		if (linha.length() >= 8) {
			substring = linha.substring(0, 8);
			substring = substring.trim();
			cv.put("dta_inicio_fixo", substring);
			linha = linha.substring(8);
		} else {
			cv.put("dta_inicio_fixo", "" + linha.trim());
		}

		if (linha.length() >= 2) {
			substring = linha.substring(0, 2);
			substring = substring.trim();
			if (substring.length() == 0)
				substring = "0";
			cv.put("num_parcelas_fixo", substring);
			linha = linha.substring(2);
		} else {
			cv.put("num_parcelas_fixo", "" + linha.trim());
		}

		if (linha.length() >= 2) {
			substring = linha.substring(0, 2);
			substring = substring.trim();
			cv.put("num_dias_parcela", substring);
			linha = linha.substring(2);
		} else {
			cv.put("num_dias_parcela", "" + linha.trim());
		}

		if (linha.length() >= 1) {
			substring = linha.substring(0, 1);
			substring = substring.trim();
			cv.put("fixoSN", substring);
			linha = linha.substring(1);
		} else {
			cv.put("fixoSN", "" + linha.trim());
		}

		if (linha.length() >= 1) {
			substring = linha.substring(0, 1);
			substring = substring.trim();
			cv.put("prazoSN", substring);
			linha = linha.substring(1);
		} else {
			cv.put("prazoSN", "" + linha.trim());
		}

		if (linha.length() >= 1) {
			substring = linha.substring(0, 1);
			substring = substring.trim();
			cv.put("duplicataSN", substring);
			linha = linha.substring(1);
		} else {
			cv.put("duplicataSN", "" + linha.trim());
		}

		// des_condicao is the 30-character span at positions 54 to 83.
		if (linha.length() >= 30) {
			substring = linha.substring(0, 30);
			substring = substring.trim();
			cv.put("des_condicao", substring);
			linha = linha.substring(30);
		} else {
			cv.put("des_condicao", "" + linha.trim());
		}

		if (linha.length() >= 5) {
			substring = linha.substring(0, 5).trim();
			substring = substring.replace(",", ".");
			if (substring.length() == 0)
				substring = "0";
			cv.put("acrescimo", substring);
			linha = linha.substring(5);
		} else {
			cv.put("acrescimo", "" + linha.trim());
		}

		if (linha.length() >= 1) {
			substring = linha.substring(0, 1);
			substring = substring.trim();
			cv.put("forma_pagmto", substring);
			linha = linha.substring(1);
		} else {
			cv.put("forma_pagmto", "" + linha.trim());
		}

		// cod_fornecedor closes the record; any characters beyond its seven are ignored.
		if (linha.length() >= 7) {
			substring = linha.substring(0, 7);
			substring = substring.trim();
			cv.put("cod_fornecedor", substring);
		} else {
			cv.put("cod_fornecedor", "" + linha.trim());
		}

		// The value insert returns is discarded, so the caller learns nothing about the new cod.
		db.insert(NOME, null, cv);

	}

	/**
	 * Parses one XML record line and inserts it. Each known field element takes the last trimmed
	 * text seen before its end tag. Numeric fields get commas turned into points and blank values
	 * turned into "0". Fields absent from the line are filled with defaults afterwards. An
	 * exception thrown while parsing stops the method before the insert and is only logged.
	 */
	public static void inserirLinhaTag(String linha) {
		// A bare & would start an entity reference the parser cannot resolve, so it becomes 'e'
		// before parsing; apostrophes become spaces.
		linha = linha.replace("&", "e").replace("'", " ");
		try {
			// Cleared so that the keys put below come only from this line.
			cv.clear();
			// setInput restarts the parser on a new reader over this line, so parser state from
			// the previous line does not carry over.
			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			String texto = "";
			// Only END_TAG and TEXT events matter, and start tags are ignored. For "<num_dias1> 30
			// </num_dias1>", the TEXT event saves "30" and the end tag stores it under num_dias1.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.END_TAG) {
					// Tag names are matched ignoring case, but the keys put below are always the
					// lower-case column names.
					String campo = xpp.getName();
					if (campo.equalsIgnoreCase("condicao_venda"))
						cv.put("condicao_venda", texto);
					else if (campo.equalsIgnoreCase("condicao_pagamento"))
						cv.put("condicao_pagamento", texto);
					else if (campo.equalsIgnoreCase("vlr_minimo")) {
						// "1,5" becomes "1.5". An empty element produces no TEXT event, so texto
						// is still "" from the reset after the previous field and is stored as
						// "0".
						texto = texto.replace(",", ".");
						if (texto.length() == 0)
							texto = "0";
						cv.put("vlr_minimo", texto);
					} else if (campo.equalsIgnoreCase("num_dias1")) {
						if (texto.length() == 0)
							texto = "0";
						cv.put("num_dias1", texto);
					} else if (campo.equalsIgnoreCase("num_dias2")) {
						if (texto.length() == 0)
							texto = "0";
						cv.put("num_dias2", texto);
					} else if (campo.equalsIgnoreCase("num_dias3")) {
						if (texto.length() == 0)
							texto = "0";
						cv.put("num_dias3", texto);
					} else if (campo.equalsIgnoreCase("num_dias4")) {
						if (texto.length() == 0)
							texto = "0";
						cv.put("num_dias4", texto);
					} else if (campo.equalsIgnoreCase("num_dias5")) {
						if (texto.length() == 0)
							texto = "0";
						cv.put("num_dias5", texto);
					} else if (campo.equalsIgnoreCase("vlr_desconto")) {
						texto = texto.replace(",", ".");
						if (texto.length() == 0)
							texto = "0";
						cv.put("vlr_desconto", texto);
					} else if (campo.equalsIgnoreCase("dta_inicio_fixo"))
						cv.put("dta_inicio_fixo", texto);
					else if (campo.equalsIgnoreCase("num_parcelas_fixo")) {
						if (texto.length() == 0)
							texto = "0";
						cv.put("num_parcelas_fixo", texto);
					} else if (campo.equalsIgnoreCase("num_dias_parcela"))
						cv.put("num_dias_parcela", texto);
					else if (campo.equalsIgnoreCase("fixoSN"))
						cv.put("fixoSN", texto);
					else if (campo.equalsIgnoreCase("prazoSN"))
						cv.put("prazoSN", texto);
					else if (campo.equalsIgnoreCase("duplicataSN"))
						cv.put("duplicataSN", texto);
					else if (campo.equalsIgnoreCase("des_condicao"))
						cv.put("des_condicao", texto);
					else if (campo.equalsIgnoreCase("acrescimo")) {
						texto = texto.replace(",", ".");
						if (texto.length() == 0)
							texto = "0";
						cv.put("acrescimo", texto);
					} else if (campo.equalsIgnoreCase("forma_pagmto"))
						cv.put("forma_pagmto", texto);
					else {
						// tags desconhecidas nao limpam o texto lido
						eventType = xpp.next();
						continue;
					}
					// Reset after each stored field so that a following empty element is not given
					// this field's text.
					texto = "";
				} else if (eventType == XmlPullParser.TEXT) {
					// Whitespace-only text between elements trims to "", so line breaks or
					// indentation do not leak into field values.
					texto = xpp.getText().trim();
				}
				eventType = xpp.next();
			}

			// Defaults cover every column except cod and cod_fornecedor, and cod then comes from
			// autoincrement. Numeric defaults are put as the integer 0, while parsed values stay
			// strings.
			if (!cv.containsKey("condicao_venda"))
				cv.put("condicao_venda", "");
			if (!cv.containsKey("condicao_pagamento"))
				cv.put("condicao_pagamento", "");
			if (!cv.containsKey("vlr_minimo"))
				cv.put("vlr_minimo", 0);
			if (!cv.containsKey("num_dias1"))
				cv.put("num_dias1", 0);
			if (!cv.containsKey("num_dias2"))
				cv.put("num_dias2", 0);
			if (!cv.containsKey("num_dias3"))
				cv.put("num_dias3", 0);
			if (!cv.containsKey("num_dias4"))
				cv.put("num_dias4", 0);
			if (!cv.containsKey("num_dias5"))
				cv.put("num_dias5", 0);
			if (!cv.containsKey("vlr_desconto"))
				cv.put("vlr_desconto", 0);
			if (!cv.containsKey("dta_inicio_fixo"))
				cv.put("dta_inicio_fixo", "");
			if (!cv.containsKey("num_parcelas_fixo"))
				cv.put("num_parcelas_fixo", 0);
			if (!cv.containsKey("num_dias_parcela"))
				cv.put("num_dias_parcela", "");
			if (!cv.containsKey("fixoSN"))
				cv.put("fixoSN", "");
			if (!cv.containsKey("prazoSN"))
				cv.put("prazoSN", "");
			if (!cv.containsKey("duplicataSN"))
				cv.put("duplicataSN", "");
			if (!cv.containsKey("des_condicao"))
				cv.put("des_condicao", "");
			if (!cv.containsKey("acrescimo"))
				cv.put("acrescimo", 0);
			if (!cv.containsKey("forma_pagmto"))
				cv.put("forma_pagmto", "");

			// Inside the try, so an exception raised during parsing skips this insert.
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			// The failure is only logged under the TabelaPrazos tag; the caller gets no signal
			// that the line was dropped.
			Log.e("TabelaPrazos", e.getMessage());
		}
	}

	/**
	 * Uses the same parse loop and defaults as inserirLinhaTag, but keeps values as read. A blank
	 * numeric element stays "" instead of "0". Only the three decimal fields swap commas for
	 * points. Each key is the tag name exactly as written in the line.
	 */
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e").replace("'", " ");
		try {
			// Cleared so that this line's values start from an empty set of keys.
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			String texto = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.END_TAG) {
					String campo = xpp.getName();
					if (campo.equalsIgnoreCase("condicao_venda"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("condicao_pagamento"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("vlr_minimo")) {
						// Comma to point only; an empty value stays "" here, unlike
						// inserirLinhaTag.
						texto = texto.replace(",", ".");
						cv.put(campo, texto);
					} else if (campo.equalsIgnoreCase("num_dias1"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("num_dias2"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("num_dias3"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("num_dias4"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("num_dias5"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("vlr_desconto")) {
						texto = texto.replace(",", ".");
						cv.put(campo, texto);
					} else if (campo.equalsIgnoreCase("dta_inicio_fixo"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("num_parcelas_fixo"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("num_dias_parcela"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("fixoSN"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("prazoSN"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("duplicataSN"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("des_condicao"))
						cv.put(campo, texto);
					else if (campo.equalsIgnoreCase("acrescimo")) {
						texto = texto.replace(",", ".");
						cv.put(campo, texto);
					} else if (campo.equalsIgnoreCase("forma_pagmto"))
						cv.put(campo, texto);
					else {
						// tags desconhecidas nao limpam o texto lido
						eventType = xpp.next();
						continue;
					}
					// Reset after a stored field so that an empty element that follows does not
					// inherit this field's text.
					texto = "";
				} else if (eventType == XmlPullParser.TEXT)
					texto = xpp.getText().trim();
				eventType = xpp.next();
			}

			// Defaults are added only for keys missing entirely; a key present with "" keeps "".
			if (!cv.containsKey("condicao_venda"))
				cv.put("condicao_venda", "");
			if (!cv.containsKey("condicao_pagamento"))
				cv.put("condicao_pagamento", "");
			if (!cv.containsKey("vlr_minimo"))
				cv.put("vlr_minimo", 0);
			if (!cv.containsKey("num_dias1"))
				cv.put("num_dias1", 0);
			if (!cv.containsKey("num_dias2"))
				cv.put("num_dias2", 0);
			if (!cv.containsKey("num_dias3"))
				cv.put("num_dias3", 0);
			if (!cv.containsKey("num_dias4"))
				cv.put("num_dias4", 0);
			if (!cv.containsKey("num_dias5"))
				cv.put("num_dias5", 0);
			if (!cv.containsKey("vlr_desconto"))
				cv.put("vlr_desconto", 0);
			if (!cv.containsKey("dta_inicio_fixo"))
				cv.put("dta_inicio_fixo", "");
			if (!cv.containsKey("num_parcelas_fixo"))
				cv.put("num_parcelas_fixo", 0);
			if (!cv.containsKey("num_dias_parcela"))
				cv.put("num_dias_parcela", "");
			if (!cv.containsKey("fixoSN"))
				cv.put("fixoSN", "");
			if (!cv.containsKey("prazoSN"))
				cv.put("prazoSN", "");
			if (!cv.containsKey("duplicataSN"))
				cv.put("duplicataSN", "");
			if (!cv.containsKey("des_condicao"))
				cv.put("des_condicao", "");
			if (!cv.containsKey("acrescimo"))
				cv.put("acrescimo", 0);
			if (!cv.containsKey("forma_pagmto"))
				cv.put("forma_pagmto", "");

			// Runs only when the parse loop finished without an exception; the returned value is
			// not used.
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaPrazos", e.getMessage());
		}
	}

	/**
	 * Probes for cod_fornecedor with a query that filters on it. If the column is missing, the
	 * query raises an SQLException and the catch adds the column with ALTER TABLE. On a table that
	 * already has the column, the call only writes a log line.
	 */
	public static void addColumnflg_Fornecedor() {
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + TabelaPrazos.NOME + "  where " + "cod_fornecedor" + " = '' ", null);
			// A non-null cursor means the query compiled, so the column exists; the null branch
			// only writes a log line.
			if (cursor == null) {
				LogUtil.writeFile("Não criou o campo " + "cod_fornecedor" + " na a tabela " + TabelaPrazos.NOME + " ");
			} else {
				// The message is logged under TabelaSaldo.NOME as its tag.
				Log.i(TabelaSaldo.NOME, "Campo de " + "cod_fornecedor" + " já criado");
			}
		} catch (SQLException s) {
			// Reached only after the probe failed. An exception from the ALTER itself is not
			// caught here and propagates to the caller.
			db.execSQL(ADD_COL_COD_FORNECEDOR);
			LogUtil.writeFile("Criou o campo " + "cod_fornecedor" + " na a tabela " + TabelaPrazos.NOME + " ");
		}
	}
}
