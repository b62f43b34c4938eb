/*
 * Keeps the product price table in the local SQLite database: it creates and checks the schema,
 * adds the sigla_deposito column on older tables, loads rows from fixed-width or XML import lines,
 * answers simple queries and writes rows out as tagged text through a FileWriter. Every method is
 * static and works on db, cv and xpp, which this class uses without declaring, so they come from
 * Banco. The fixed-width import methods also write to other tables: promotions, altered quote
 * items and stock notices. The import methods first clear the shared cv and then fill it, so calls
 * to them must not overlap.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.comunicacao.Importacao;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class TabelaPrecoProduto extends Banco {

	/**
	 * Table name used to build every SQL statement here and named by the queries in the
	 * fixed-width import methods.
	 */
	public static String NOME = "PrecoProduto";

	/**
	 * Element name for exported rows; exportar(writer, WHERE) lowercases it, while exportarTag
	 * writes it as is.
	 */
	public static String TAG = "T26";

	/**
	 * Opening marker built from the table name, e.g. "<PrecoProduto>".
	 */
	public static String XML_NOME = "<" + NOME + ">";

	public static String XML_TAG = "<" + TAG + ">";

	public static String DELETE_ROWS = "DELETE FROM " + NOME;

	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;

	/**
	 * Run only by addColumn_sigla_deposito when its probe query fails; the DEFAULT '' gives rows
	 * that already exist an empty deposit code.
	 */
	private static String ADD_COL_SIGLA_DEPOSITO = "ALTER TABLE PrecoProduto ADD COLUMN sigla_deposito text NOT NULL REFERENCES numero_foto(sigla_deposito) DEFAULT ''";
	
	// Colunas do banco
	public static String CREATE_TABLE = "create table " + NOME + " (" + "cod integer primary key autoincrement, "
			+ "cod_produto text, " + "preco3 text, " + "sigla_uf, " + "flg_esgotado, " + "sigla_deposito )";

	public TabelaPrecoProduto(Context context) {
		// Only passes the context to Banco; all table work goes through the static members.
		super(context);
	}

	public static long insert(ContentValues cv) {
		// The new row id is narrowed to int and then widened back to long on return.
		long x = db.insert(NOME, null, cv);
		return (int) x;
	}

	public static long update(ContentValues cv) {
		// The row is found by its own cod value, and that same value is written back into cod, so
		// cv must hold "cod" or the update gets a broken WHERE clause.
		String where = "cod=" + cv.getAsString("cod");
		long x = db.update(NOME, cv, where, null);
		return x;
	}

	public static ArrayList<ContentValues> listarTodos(String WHERE) {
		// WHERE is appended verbatim, so it must be empty or begin with the "where" keyword, e.g.
		// "where sigla_uf = 'SP'".
		String sql = "SELECT * from " + NOME + " " + WHERE;
		Cursor c = db.rawQuery(sql, null);
		// An empty result gives an empty list, never null.
		if (c.moveToFirst() == false) {
			c.close();
			return new ArrayList<ContentValues>();
		}

		int cursorLenght = c.getCount();
		int columnLenght = c.getColumnCount();
		ArrayList<ContentValues> itens = new ArrayList<ContentValues>();
		while (c.getPosition() < cursorLenght) {
			ContentValues map = new ContentValues();
			for (int b = 0; b < columnLenght; b++) {
				// Every column is read as a string and keyed by its column name, so numeric
				// columns such as cod come back as text.
				map.put(c.getColumnName(b), c.getString(b));
			}
			itens.add(map);
			c.moveToNext();
		}
		c.close();
		return itens;
	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	public static ContentValues getContentValue(int cod, String cod_produto, String preco3, String sigla_uf,
			String flg_esgotado, String sigla_dep) {

		ContentValues cv = new ContentValues();

		// cod is included even for new rows; callers that insert remove it first so the
		// autoincrement key is used.
		cv.put("cod", cod);
		cv.put("cod_produto", cod_produto);
		cv.put("preco3", preco3);
		cv.put("sigla_uf", sigla_uf);
		cv.put("flg_esgotado", flg_esgotado);
		cv.put("sigla_deposito", sigla_dep);

		return cv;
	};

	public static ContentValues listar(String cod) {
		// Returns null when no row has this cod.
		String sql = "SELECT * from " + NOME + " where cod = " + cod;
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst() == false) {
			c.close();
			return null;
		}

		int cursorLenght = c.getCount();
		int columnLenght = c.getColumnCount();
		ContentValues map = new ContentValues();
		// If more than one row matches, each later row overwrites the same keys, so the map ends
		// up holding the last row's values.
		while (c.getPosition() < cursorLenght) {
			for (int b = 0; b < columnLenght; b++) {
				map.put(c.getColumnName(b), c.getString(b));
			}
			c.moveToNext();
		}
		c.close();
		return map;
	}

	/**
	 * Same as listar but with a caller-supplied clause; with several matches the last row wins,
	 * and with none the result is null.
	 */
	public static ContentValues listarWhere(String WHERE) {
		String sql = "SELECT * from " + NOME + " " + WHERE;
		Cursor c = db.rawQuery(sql, null);
		if (c.moveToFirst() == false) {
			c.close();
			return null;
		}

		int cursorLenght = c.getCount();
		int columnLenght = c.getColumnCount();
		ContentValues map = new ContentValues();
		while (c.getPosition() < cursorLenght) {
			for (int b = 0; b < columnLenght; b++) {
				map.put(c.getColumnName(b), c.getString(b));
			}
			c.moveToNext();
		}
		c.close();
		return map;
	}

	public static void exportar(FileWriter writer, String WHERE) {
		try {

			String sql = "SELECT * from " + NOME + " " + WHERE;
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToFirst() == false) {
				c.close();
				return;
			}

			int cursorLenght = c.getCount();
			int columnLenght = c.getColumnCount();

			while (c.getPosition() < cursorLenght) {
				// Each row becomes one line, e.g.
				// <t26><cod>1</cod><cod_produto>000123</cod_produto>...</t26> followed by CRLF,
				// with the column names lowercased.
				writer.write("<"+TAG.toLowerCase()+">");
				for (int b = 0; b < columnLenght; b++) {
					writer.write("<" + c.getColumnName(b).toLowerCase() + ">");
					String aux = c.getString(b);
					if (aux == null)
						aux = "";
					writer.write(aux);
					writer.write("</" + c.getColumnName(b).toLowerCase() + ">");
				}
				writer.write("</"+TAG.toLowerCase()+">\r\n");
				c.moveToNext();
			}

			c.close();
		} catch (IOException e) {
		}
	}

	public static boolean exportarTag(FileWriter writer, String WHERE) {
		try {

			String sql = "SELECT * from " + NOME + " " + WHERE;
			Cursor c = db.rawQuery(sql, null);
			// Returns false when no row matches, so the caller can tell "nothing exported" from
			// success.
			if (c.moveToFirst() == false) {
				c.close();
				return false;
			}

			Log.e("exportar nomeTag ", "T02");

			int cursorLenght = c.getCount();
			String dados = "";

			while (c.getPosition() < cursorLenght) {

				dados += "<" + TAG + ">";

				String valueCOD_BANCO = "";
				// A column that is absent from the cursor, or is null, is written as an empty
				// element, e.g. <cod_banco></cod_banco>.
				if (c.getColumnIndex("cod_banco") != -1) {
					valueCOD_BANCO = c.getString(c.getColumnIndex("cod_banco"));
					if (valueCOD_BANCO != null) {

						// & is escaped first so the &gt; and &lt; added next are not escaped
						// again; apostrophes become spaces and Ç/ç lose the cedilla.
						valueCOD_BANCO = valueCOD_BANCO.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
								.replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");

						valueCOD_BANCO = "<cod_banco>" + valueCOD_BANCO + "</cod_banco>";
					} else
						valueCOD_BANCO = "<cod_banco></cod_banco>";

				} else
					valueCOD_BANCO = "<cod_banco></cod_banco>";

				dados = dados + valueCOD_BANCO;

				String valueDES_BANCO = "";
				if (c.getColumnIndex("des_banco") != -1) {
					valueDES_BANCO = c.getString(c.getColumnIndex("des_banco"));
					if (valueDES_BANCO != null) {

						valueDES_BANCO = valueDES_BANCO.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
								.replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");

						valueDES_BANCO = "<des_banco>" + valueDES_BANCO + "</des_banco>";
					} else
						valueDES_BANCO = "<des_banco></des_banco>";

				} else
					valueDES_BANCO = "<des_banco></des_banco>";

				dados = dados + valueDES_BANCO;

				dados += "</" + TAG + ">\r\n";

				c.moveToNext();
			}

			// All rows are built in one string and written in a single call, so nothing reaches
			// the writer if the loop fails.
			writer.write(dados);

			c.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public static boolean exportar(FileWriter writer, String nomeTag, String WHERE) {
		try {

			String sql = "SELECT * from " + NOME + " " + WHERE;
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToFirst() == false) {
				c.close();
				return false;
			}

			Log.e("exportar nomeTag ", "Banco");

			int cursorLenght = c.getCount();
			String dados = "";

			while (c.getPosition() < cursorLenght) {

				// Same output as exportarTag except that the row element name comes from the
				// caller instead of TAG.
				dados += "<" + nomeTag + ">";

				String valueCOD_BANCO = "";
				if (c.getColumnIndex("cod_banco") != -1) {
					valueCOD_BANCO = c.getString(c.getColumnIndex("cod_banco"));
					if (valueCOD_BANCO != null) {

						valueCOD_BANCO = valueCOD_BANCO.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
								.replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");

						valueCOD_BANCO = "<cod_banco>" + valueCOD_BANCO + "</cod_banco>";
					} else
						valueCOD_BANCO = "<cod_banco></cod_banco>";

				} else
					valueCOD_BANCO = "<cod_banco></cod_banco>";

				dados = dados + valueCOD_BANCO;

				String valueDES_BANCO = "";
				if (c.getColumnIndex("des_banco") != -1) {
					valueDES_BANCO = c.getString(c.getColumnIndex("des_banco"));
					if (valueDES_BANCO != null) {

						valueDES_BANCO = valueDES_BANCO.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
								.replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");

						valueDES_BANCO = "<des_banco>" + valueDES_BANCO + "</des_banco>";
					} else
						valueDES_BANCO = "<des_banco></des_banco>";

				} else
					valueDES_BANCO = "<des_banco></des_banco>";

				dados = dados + valueDES_BANCO;

				dados += "</" + nomeTag + ">\r\n";

				c.moveToNext();
			}

			writer.write(dados);

			c.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public static boolean exportarStoredProcedure(FileWriter writer, String nomeTag, String WHERE) {
		try {

			String sql = "SELECT * from " + NOME + " " + WHERE;
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToFirst() == false) {
				c.close();
				return false;
			}

			Log.e("exportarStoredProcedure", "Banco");

			int cursorLenght = c.getCount();
			String dados = "";

			while (c.getPosition() < cursorLenght) {

				dados += "<" + nomeTag + ">";

				// Values are written as a quoted, comma-separated parameter list, e.g. cod_banco
				// "A&B" and a null des_banco give
				// <tag><PARAMETROS>'A&amp;B',''</PARAMETROS></tag>.
				dados += "<PARAMETROS>";

				String valueCOD_BANCO = "";
				if (c.getColumnIndex("cod_banco") != -1) {
					valueCOD_BANCO = c.getString(c.getColumnIndex("cod_banco"));
					if (valueCOD_BANCO != null) {

						valueCOD_BANCO = valueCOD_BANCO.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
								.replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");

						// Apostrophes were already turned into spaces above, so a value cannot
						// close these quotes early.
						valueCOD_BANCO = "'" + valueCOD_BANCO + "'";
					} else
						valueCOD_BANCO = "''";

				} else
					valueCOD_BANCO = "''";

				dados = dados + valueCOD_BANCO;
				dados = dados + ",";

				String valueDES_BANCO = "";
				if (c.getColumnIndex("des_banco") != -1) {
					valueDES_BANCO = c.getString(c.getColumnIndex("des_banco"));
					if (valueDES_BANCO != null) {

						valueDES_BANCO = valueDES_BANCO.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C')
								.replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;");

						valueDES_BANCO = "'" + valueDES_BANCO + "'";
					} else
						valueDES_BANCO = "''";

				} else
					valueDES_BANCO = "''";

				dados = dados + valueDES_BANCO;

				dados += "</PARAMETROS>";
				dados += "</" + nomeTag + ">\r\n";

				c.moveToNext();
			}

			writer.write(dados);

			c.close();
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	public static void limpar() {
		limpar("");
	}

	public static void limpar(String WHERE) {
		// An empty WHERE deletes every row; the table itself stays.
		String sql = DELETE_ROWS + " " + WHERE;
		db.execSQL(sql);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	public static boolean checkTable() {

		// sqlite_master holds the CREATE statement that SQLite stored for the table, or no row if
		// the table does not exist.
		Cursor c = db.rawQuery("select sql from sqlite_master where name = '" + TabelaPrecoProduto.NOME + "'", null);

		if (c.getCount() == 0) {
			// A missing table is created and the catalog is queried again, so the code below
			// always finds a row.
			db.execSQL(TabelaPrecoProduto.CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = '" + TabelaPrecoProduto.NOME + "'", null);
		}

		c.moveToFirst();
		String sql = c.getString(0);
		c.close();

		// True only when the stored statement matches CREATE_TABLE exactly apart from case, so a
		// table whose stored schema text differs gives false.
		return (TabelaPrecoProduto.CREATE_TABLE.equalsIgnoreCase(sql));
	}

	public static void inserirLinhaFixo(String line, int size, DataBaseUtil db) {
		// Each replacement swaps one character for one, so the fixed-width offsets below stay
		// aligned.
		line = line.replace("&", "e");
		line = line.replace("'", " ");
		cv.clear();

		// Skips a prefix of size characters; a size longer than the line throws
		// StringIndexOutOfBoundsException.
		line = line.substring(size);
		// ======== COD PRODUTO ================

		if (line.length() >= 6) {
			String cod_produto = line.substring(0, 6).trim();
			cv.put("cod_produto", cod_produto);
			line = line.substring(6);
		} else {
			// A short line puts whatever is left into this field, and every later field becomes
			// empty.
			cv.put("cod_produto", line.trim() + "");
			line = "";
		}

		if (line.length() >= 9) {
			String preco3 = line.substring(0, 9).trim();
			cv.put("preco3", preco3);
			line = line.substring(9);
		} else {
			cv.put("preco3", line.trim() + "");
			line = "";
		}

		if (line.length() >= 2) {
			String sigla_uf = line.substring(0, 2).trim();
			cv.put("sigla_uf", sigla_uf);
			line = line.substring(2);
		} else {
			cv.put("sigla_uf", line.trim() + "");
			line = "";
		}

		if (line.length() >= 1) {
			String flg_esgotado = line.substring(0, 1).trim();
			cv.put("flg_esgotado", flg_esgotado);
			line = line.substring(1);
		} else {
			cv.put("flg_esgotado", line.trim() + "");
			line = "";
		}

		if (line.length() >= 2) {
			String sigla_deposito = line.substring(0, 2).trim();
			cv.put("sigla_deposito", sigla_deposito);
			line = line.substring(2);
		} else {
			cv.put("sigla_deposito", line.trim() + "");
			line = "";
		}
		
		// The parameter db shadows the inherited one, so the inherited database is named in full
		// for the insert.
		TabelaPrecoProduto.db.insert(NOME, null, cv);

		ContentValues produto = TabelaProdutos
				.listarWhere("where cod_produto ='" + cv.getAsString("cod_produto") + "'");

		// Any error in the promotion check, including a missing field, is printed and the import
		// goes on.
		try {
			String query = "Select  *From " + TabelaProdutoPromocao.NOME + " where cod_produto ='"
					+ cv.getAsString("cod_produto") + "' LIMIT 1";

			ContentValues promocao = db.executeQueryContentValues(query);

			if (promocao != null && produto != null
					&& !produto.getAsString("preco_desconto").equalsIgnoreCase(cv.getAsString("preco_desconto"))) {
				// Marks the promotion as unread again so it is shown once more.
				promocao.put("flg_lida", "0");
				TabelaProdutoPromocao.update(promocao);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Counts items of this product in Lancamentos with flg_exportado 5 or 6 in the line's
		// state; the per-quote work below runs only if there is at least one.
		if (db.countTable(TabelaItensPedido.NOME, "ip WHERE ip.cod_produto = '" + cv.getAsString("cod_produto")
				+ "' AND EXISTS (SELECT l.cod_lancamento, l.flg_exportado FROM Lancamentos l WHERE l.cod_lancamento = ip.cod_pedido AND (l.flg_exportado = '5' OR l.flg_exportado = '6') AND ( l.sigla_estado ='"
				+ cv.getAsString("sigla_uf") + "'))") > 0) {

			ArrayList<ContentValues> Orcamentos = new ArrayList<ContentValues>();
			// This query does not filter by state, so once the count above is positive, every
			// quote with flag 5 or 6 that holds the product gets a row.
			String query = "SELECT * FROM Lancamentos l WHERE (l.flg_exportado = '5' OR l.flg_exportado = '6') AND EXISTS (SELECT ip.cod_pedido, ip.cod_produto FROM ItensPedido ip WHERE ip.cod_pedido = l.cod_lancamento AND ip.cod_produto = '"
					+ cv.getAsString("cod_produto") + "')";

			Orcamentos = db.executeQueryArrayList(query);

			for (ContentValues orcamento : Orcamentos) {
				if (produto != null) {
					ContentValues data = TabelaProdutosAlteradosOrcamento.getContentValue(0,
							orcamento.getAsString("cod_lancamento"), cv.getAsString("cod_produto"),
							produto.getAsString("dig_verificador"),produto.getAsString("des_produto"),"");
					// cod is removed so the insert takes a new autoincrement key, which is then
					// stored back into data.
					data.remove("cod");

					data.put("cod", TabelaProdutosAlteradosOrcamento.insert(data));
				}
			}

		}

	}

	public static void atualizarLinhaFixo(String line, int size) {
		line = line.replace("&", "e");
		line = line.replace("'", " ");
		cv.clear();

		// Parses the same fixed-width layout as inserirLinhaFixo; the work that follows decides
		// between update and insert.
		line = line.substring(size);
		// ======== COD PRODUTO ================

		if (line.length() >= 6) {
			String cod_produto = line.substring(0, 6).trim();
			cv.put("cod_produto", cod_produto);
			line = line.substring(6);
		} else {
			cv.put("cod_produto", line.trim() + "");
			line = "";
		}

		if (line.length() >= 9) {
			String preco3 = line.substring(0, 9).trim();
			cv.put("preco3", preco3);
			line = line.substring(9);
		} else {
			cv.put("preco3", line.trim() + "");
			line = "";
		}

		if (line.length() >= 2) {
			String sigla_uf = line.substring(0, 2).trim();
			cv.put("sigla_uf", sigla_uf);
			line = line.substring(2);
		} else {
			cv.put("sigla_uf", line.trim() + "");
			line = "";
		}

		if (line.length() >= 1) {
			String flg_esgotado = line.substring(0, 1).trim();
			cv.put("flg_esgotado", flg_esgotado);
			line = line.substring(1);
		} else {
			cv.put("flg_esgotado", line.trim() + "");
			line = "";
		}

		if (line.length() >= 2) {
			String sigla_deposito = line.substring(0, 2).trim();
			cv.put("sigla_deposito", sigla_deposito);
			line = line.substring(2);
		} else {
			cv.put("sigla_deposito", line.trim() + "");
			line = "";
		}
	
		ContentValues produto = TabelaProdutos
				.listarWhere("where cod_produto ='" + cv.getAsString("cod_produto") + "'");
		// This local db is a DataBaseUtil used for the helper queries; the price table itself is
		// written through TabelaPrecoProduto.db.
		DataBaseUtil db = new DataBaseUtil();
		String query;
		ContentValues existePreco = null;
		try {
			query = "Select  *From " + TabelaPrecoProduto.NOME + " where cod_produto ='"
					+ cv.getAsString("cod_produto") + "' LIMIT 1";

			// Reads the current price row before the update below, so existePreco keeps the old
			// flg_esgotado; it is the first row for the product, whatever its state.
			existePreco = db.executeQueryContentValues(query);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A price row is identified by product and state, so one product can have one row per
		// sigla_uf.
		String whereCond = "cod_produto ='" + cv.getAsString("cod_produto") + "' and sigla_uf = '" + cv.getAsString("sigla_uf") + "'";
		
		long x = TabelaPrecoProduto.db.update(TabelaPrecoProduto.NOME, cv, whereCond, null);
		
		// No row was updated, so this price is new: it is inserted, and a known product is
		// recorded in the stock quote table.
		if (x < 1) {
			
			x = TabelaPrecoProduto.db.insert(NOME, null, cv);
			
			if (produto != null) {
				

				String orcFlg = "";
				
				// SE EXISTE ORÇAMENTO COM ESSE PRODUTO INFORME O FLAG DA tabela
				if (db.countTable(TabelaItensPedido.NOME, "ip WHERE ip.cod_produto = '" + cv.getAsString("cod_produto") + "' AND EXISTS (SELECT l.cod_lancamento, l.flg_exportado FROM Lancamentos l WHERE l.cod_lancamento = ip.cod_pedido AND (l.flg_exportado = '5' OR l.flg_exportado = '6'))") > 0){
					orcFlg = "S";
				};
				
				

				// Records the product together with the partial load date from Importacao, the
				// deposit and the sold-out flag.
				ContentValues prod = TabelaProdutosEstoqueOrcamento.getContentValue(0, cv.getAsString("cod_produto"),
						produto.getAsString("dig_verificador"),produto.getAsString("des_produto"), orcFlg, Importacao.getDataCargaParc(),(String) cv.getAsString("sigla_deposito"),(String)cv.getAsString("flg_esgotado"));
				prod.remove("cod");

				prod.put("cod", TabelaProdutosEstoqueOrcamento.insert(prod));
				
			}

		}
		else {
			/**
			 * aqui na atualização de preço tem uma das rotinas usadas para informar produtos ao 
			 * usuario no estoque. Se for atualizar, levar esse trecho tambem.
			 */
			if(existePreco != null && produto != null && (existePreco.getAsString("flg_esgotado").equalsIgnoreCase("E")) && 
				(cv.getAsString("flg_esgotado").equalsIgnoreCase("0") || cv.getAsString("flg_esgotado").equalsIgnoreCase(""))){

				// SE EXISTE ORÇAMENTO COM ESSE PRODUTO INFORME O FLAG DA tabela
				String orcFlg = "";
				if (db.countTable(TabelaItensPedido.NOME, "ip WHERE ip.cod_produto = '" + cv.getAsString("cod_produto") + "' AND EXISTS (SELECT l.cod_lancamento, l.flg_exportado FROM Lancamentos l WHERE l.cod_lancamento = ip.cod_pedido AND (l.flg_exportado = '5' OR l.flg_exportado = '6'))") > 0){
					orcFlg = "S";
				};
				

				ContentValues prod = TabelaProdutosEstoqueOrcamento.getContentValue(0, cv.getAsString("cod_produto"),
						produto.getAsString("dig_verificador"),produto.getAsString("des_produto"), orcFlg, Importacao.getDataCargaParc(),(String) cv.getAsString("sigla_deposito"),(String)cv.getAsString("flg_esgotado"));		
				prod.remove("cod");
			
				prod.put("cod", TabelaProdutosEstoqueOrcamento.insert(prod));
			}			
			
			// Every updated price also notes the product on each quote with flag 5 or 6 in the
			// same state.
			ArrayList<ContentValues> Orcamentos = new ArrayList<ContentValues>();
				String query2 = "SELECT * FROM Lancamentos l WHERE (l.flg_exportado = '5' OR l.flg_exportado = '6') AND EXISTS (SELECT ip.cod_pedido, ip.cod_produto FROM ItensPedido ip WHERE ip.cod_pedido = l.cod_lancamento AND ip.cod_produto = '"
						+ cv.getAsString("cod_produto") + "') AND ( l.sigla_estado ='" + cv.getAsString("sigla_uf") + "')";

				Orcamentos = db.executeQueryArrayList(query2);

				for (ContentValues orcamento : Orcamentos) {
					if (produto != null) {

						String orcFlg = "";
						
						// The product description is stored only when the new flag is "E";
						// otherwise the entry has an empty description.
						orcFlg = ((String) cv.getAsString("flg_esgotado")).equalsIgnoreCase("E") ? produto.getAsString("des_produto") : "";

						ContentValues data = TabelaProdutosAlteradosOrcamento.getContentValue(0,
						orcamento.getAsString("cod_lancamento"), cv.getAsString("cod_produto"),	 
						produto.getAsString("dig_verificador"),
						orcFlg,""
						);		
						data.remove("cod");
			
						data.put("cod", TabelaProdutosAlteradosOrcamento.insert(data));

					}
				}
			
		}
		}

	public static void inserirLinhaTag(String line) {

		// A bare & would make the XML parser reject the line, and apostrophes are turned into
		// spaces before the insert.
		line = line.replace("&", "e");
		line = line.replace("'", " ");
		try {

			cv.clear();

			xpp.setInput(new StringReader(line));

			String texto = "";
			int x;

			x = xpp.next();
			while (x != XmlPullParser.END_DOCUMENT) {
				switch (x) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.TEXT:
					// Text is kept until the next end tag; whitespace between elements trims to ""
					// and clears it.
					texto = xpp.getText().trim();
					break;
				case XmlPullParser.END_TAG:

					String nomeTag = xpp.getName();
					// Tag names match without regard to case, but the stored keys are always
					// lowercase, so <COD_PRODUTO> fills "cod_produto".
					if (nomeTag.equalsIgnoreCase("cod_produto")) {
						cv.put("cod_produto", texto);
						texto = "";
					} else if (nomeTag.equalsIgnoreCase("preco3")) {
						cv.put("preco3", texto);
						texto = "";
					} else if (nomeTag.equalsIgnoreCase("sigla_uf")) {
						cv.put("sigla_uf", texto);
						texto = "";
					} else if (nomeTag.equalsIgnoreCase("flg_esgotado")) {
						cv.put("flg_esgotado", texto);
						texto = "";
					}else if (nomeTag.equalsIgnoreCase("sigla_deposito")) {
						cv.put("sigla_deposito", texto);
						texto = "";
					}
					// End tags not listed here, such as the row wrapper, are ignored.
					break;
				}// fim switch
				x = xpp.next();
			}

			// Any field missing from the line is stored as an empty string instead of being left
			// out of the insert.
			if (!cv.containsKey("cod_produto")) {
				cv.put("cod_produto", "");
			}
			if (!cv.containsKey("preco3")) {
				cv.put("preco3", "");
			}
			if (!cv.containsKey("sigla_uf")) {
				cv.put("sigla_uf", "");
			}
			if (!cv.containsKey("flg_esgotado")) {
				cv.put("flg_esgotado", "");
			}
			if (!cv.containsKey("sigla_deposito")) {
				cv.put("sigla_deposito", "");
			}

			db.insert(NOME, null, cv);
		} catch (Exception e) {
			// A parse or insert failure is only logged; no row is written for that line.
			Log.e("TabelaBanco", e.getMessage());
		}
	}

	public static void inserirLinha(String line) {

		line = line.replace("&", "e");
		line = line.replace("'", " ");
		try {

			cv.clear();

			xpp.setInput(new StringReader(line));

			String nomeTag = "";
			String texto = "";
			int x;

			x = xpp.next();
			while (x != XmlPullParser.END_DOCUMENT) {
				switch (x) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.TEXT:
					texto = xpp.getText().trim();
					break;
				case XmlPullParser.END_TAG:

					nomeTag = xpp.getName();
					if (nomeTag.equalsIgnoreCase("cod_produto")) {
						// Unlike inserirLinhaTag, the key is the tag name as it appears in the
						// line, so its case carries into cv.
						cv.put(nomeTag, texto);
						texto = "";
					} else if (nomeTag.equalsIgnoreCase("preco3")) {
						cv.put(nomeTag, texto);
						texto = "";
					} else if (nomeTag.equalsIgnoreCase("sigla_uf")) {
						cv.put(nomeTag, texto);
						texto = "";
					} else if (nomeTag.equalsIgnoreCase("flg_esgotado")) {
						cv.put(nomeTag, texto);
						texto = "";
					}else if (nomeTag.equalsIgnoreCase("sigla_deposito")) {
						cv.put(nomeTag, texto);
						texto = "";
					}
					break;
				}// fim switch
				x = xpp.next();
			}

			// The defaults look for lowercase keys, so a tag written in another case also gets an
			// empty lowercase entry.
			if (!cv.containsKey("cod_produto")) {
				cv.put("cod_produto", "");
			}
			if (!cv.containsKey("preco3")) {
				cv.put("preco3", "");
			}
			if (!cv.containsKey("sigla_uf")) {
				cv.put("sigla_uf", "");
			}
			if (!cv.containsKey("flg_esgotado")) {
				cv.put("flg_esgotado", "");
			}
			if (!cv.containsKey("sigla_deposito")) {
				cv.put("sigla_deposito", "");
			}

			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaPrecoProduto", e.getMessage());
		}

	}
	public static void addColumn_sigla_deposito() {
		try {
			// This query serves as a probe: naming the column fails at prepare time when the
			// column does not exist.
			Cursor c = db.rawQuery("SELECT * from " + NOME + "  where sigla_deposito = '' ", null);
			if (c == null) {
				LogUtil.writeFile("Não criou o campo sigla_deposito na a tabela Preco Produtos ");
			} else
				Log.i(TabelaSaldo.NOME, "Campo de sigla_deposito já criado");
		} catch (SQLException e) {
			// The SQLiteException from a missing column extends android.database.SQLException, so
			// this catch adds the column.
			db.execSQL(ADD_COL_SIGLA_DEPOSITO);
			LogUtil.writeFile("Criou o campo sigal_deposito na a tabela Preco Produtos ");
		}
	}

}
