/*
 * Keeps the CartaoCredito SQLite table behind static helpers that create, check, drop, clear,
 * query, import and export its rows through the inherited db handle. Queries turn each cursor row
 * into a ContentValues keyed by column name, with every value read as a string. Exporters turn
 * rows into tag-wrapped text written to a FileWriter. Importers parse either fixed-width lines or
 * tagged lines into the inherited cv before inserting, reusing that single cv and the inherited
 * xpp parser, so import calls must not run at the same time. Condition strings are appended
 * verbatim after the SELECT or DELETE text, so callers pass a full clause such as "WHERE ..." or
 * an empty string.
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

public class TabelaCartaoCredito extends Banco {

	// nome da tabela
	public static String NOME = "CartaoCredito";
	/**
	 * Row tag name; exportarTag writes the same text as a literal, and exportar(f, condicao)
	 * writes it in lower case as "t32".
	 */
	public static String TAG = "T32";
	/**
	 * Opening-tag forms of the table and row names, for example XML_NOME is "<CartaoCredito>".
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";

	/**
	 * Has no WHERE of its own; limpar appends a space and the caller's clause, so an empty clause
	 * removes every row.
	 */
	public static String DELETE_ROWS = "DELETE FROM CartaoCredito";
	// query para excluir a tabela
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS CartaoCredito";
	/**
	 * checkTable compares this exact text, ignoring case only, with the SQL SQLite stored for the
	 * table, so any change in wording or spacing here makes checkTable return false for a table
	 * created from different text.
	 */
	public static String CREATE_TABLE = "create table CartaoCredito ("
			+ "cod integer primary key autoincrement, "
			+ "cod_cliente text, token text, des_bandeira"
			+ " text, nro_cartao text, dat_validade text )";

	// contrutor da classe
	public TabelaCartaoCredito(Context contexto) {
		super(contexto);
	}

	/**
	 * Recebe um content value e insere um registro na tabela
	 * 
	 * @return id da linha inserida, ou -1 em caso de erro
	 */
	public static long insert(ContentValues cv) {
		// Keys in cv must be column names from CREATE_TABLE; leaving out cod lets the
		// autoincrement key assign it.
		return ((int) db.insert("CartaoCredito", null, cv));
	}

	/**
	 * Recebe um content value e atualiza o registro com o mesmo cod
	 * 
	 * @return quantidade de registros atualizados
	 */
	public static long update(ContentValues cv) {
		// cv must carry cod, whose string form builds the WHERE, e.g. cod 5 gives "cod=5"; cod
		// also stays in cv and is written back unchanged.
		return (db.update("CartaoCredito", cv, "cod=" + cv.getAsString("cod"), null));
	}

	/**
	 * Recebe um String de condicao ex:WHERE cliente = 'nome invalido' retornara
	 * um arraylist com todos os objetos encontrados
	 * 
	 * @param condicao
	 *            a query de condicao ex:WHERE cliente = 'nome invalido'
	 * @return arraylist com todos os objetos encontrados
	 */
	public static ArrayList<ContentValues> listarTodos(String condicao) {
		// The clause goes straight after the table name, so it must begin with WHERE, ORDER BY or
		// similar, or be empty.
		Cursor cursor = db.rawQuery("SELECT * from CartaoCredito " + condicao, null);
		// An empty result gives an empty list, never null, so callers can iterate without a check.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return new ArrayList<ContentValues>();
		} else {
			int ultimaLinha = cursor.getCount();
			int ultimaColuna = cursor.getColumnCount();
			ArrayList<ContentValues> itens = new ArrayList<ContentValues>();
			// moveToNext past the last row leaves the position equal to the count, which ends the
			// loop.
			while (cursor.getPosition() < ultimaLinha) {
				ContentValues conteudo = new ContentValues();
				for (int coluna = 0; coluna < ultimaColuna; coluna++) {
					String key = cursor.getColumnName(coluna);
					// Every column is read as text, so cod comes back as "5" rather than the
					// integer 5, and an SQL NULL is stored as a null value under its key.
					String value = cursor.getString(coluna);
					conteudo.put(key, value);
				}
				itens.add(conteudo);
				cursor.moveToNext();
			}
			cursor.close();
			return itens;
		}
	}

	public static ArrayList<ContentValues> listarTodos() {
		// An empty clause selects the whole table.
		return listarTodos("");
	}

	/**
	 * Retorna os campos do objeto que sera inserido em pares chave-valor
	 */
	public static ContentValues getContentValue(int cod, String codCliente,
			String token, String desBandeira, String nroCartao, String datValidade) {
		ContentValues resposta = new ContentValues();
		// cod is stored as an Integer; handing this to insert sets the key explicitly instead of
		// letting autoincrement choose it.
		resposta.put("cod", cod);
		resposta.put("cod_cliente", codCliente);
		resposta.put("token", token);
		resposta.put("des_bandeira", desBandeira);
		resposta.put("nro_cartao", nroCartao);
		resposta.put("dat_validade", datValidade);
		return (resposta);
	}

	/**
	 * Recebe o id do objeto e retorna um objeto correspondente dentro do banco
	 * 
	 * @param id
	 *            id do objeto a ser pesquisado
	 * @return objeto pesquisado
	 */
	public static ContentValues listar(String id) {
		// id is concatenated unquoted, so it must be numeric text: "7" yields "where cod = 7".
		Cursor cursor = db
				.rawQuery("SELECT * from CartaoCredito where cod = " + id, null);
		ContentValues resposta = new ContentValues();
		if (!cursor.moveToFirst()) {
			cursor.close();
			// No match returns null, unlike listarTodos, which returns an empty list.
			return null;
		} else {
			int ultimaLinha = cursor.getCount();
			int ultimaColuna = cursor.getColumnCount();
			// cod is the primary key, so at most one row matches and the loop fills resposta once.
			while (cursor.getPosition() < ultimaLinha) {
				for (int coluna = 0; coluna < ultimaColuna; coluna++) {
					String key = cursor.getColumnName(coluna);
					String value = cursor.getString(coluna);
					resposta.put(key, value);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return (resposta);
	}

	/**
	 * Recebe um String de condicao e retorna o objeto encontrado dentro do
	 * banco ex:WHERE cliente = 'nome invalido'; com varias linhas, os valores
	 * da ultima prevalecem
	 * 
	 * @param condicao
	 *            a query de condicao ex:WHERE cliente = 'nome invalido'
	 * @return objeto pesquisado
	 */
	public static ContentValues listarWhere(String condicao) {
		// Same as listar except that the caller supplies the whole clause, so several rows may
		// match.
		Cursor cursor = db.rawQuery("SELECT * from CartaoCredito " + condicao, null);
		ContentValues resposta = new ContentValues();
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		} else {
			int ultimaLinha = cursor.getCount();
			int ultimaColuna = cursor.getColumnCount();
			// Each row overwrites the same keys; with two rows whose token is "a" then "b", the
			// result holds "b".
			while (cursor.getPosition() < ultimaLinha) {
				for (int coluna = 0; coluna < ultimaColuna; coluna++) {
					String key = cursor.getColumnName(coluna);
					String value = cursor.getString(coluna);
					resposta.put(key, value);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return (resposta);
	}

	/**
	 * Recebe um parametro de um arquivo de saida e o Where exportando todo o
	 * conteudo da tabela localizada no Where
	 * 
	 * @param f
	 *            arquivo de saida
	 * @param condicao
	 *            String de condicao ex:WHERE cliente = 'nome invalido
	 */
	public static void exportar(FileWriter f, String condicao) {
		// On IOException nothing is reported, and rows already written stay in the writer.
		try {
			Cursor cursor = db.rawQuery("SELECT * from CartaoCredito " + condicao,
					null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			} else {
				int ultimaLinha = cursor.getCount();
				int ultimaColuna = cursor.getColumnCount();
				while (cursor.getPosition() < ultimaLinha) {
					// Each row becomes one line: <t32>, one child per column named in lower case
					// (cod included), then </t32> and CRLF; a NULL column gives an empty element,
					// e.g. <t32><cod>1</cod>...</t32>.
					f.write("<t32>");
					for (int coluna = 0; coluna < ultimaColuna; coluna++) {
						String value;

						f.write("<" + cursor.getColumnName(coluna).toLowerCase() + ">");
						value = cursor.getString(coluna);
						if (value == null)
							value = "";
						f.write(value);
						f.write("</" + cursor.getColumnName(coluna).toLowerCase() + ">");
					}
					f.write("</t32>\r\n");
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (IOException e) {

		}
	}

	/**
	 * Writes only the five data columns, without cod, under the fixed row tag T32; the whole text
	 * is built in memory and written once, and the result is false when no row matches or the
	 * write fails.
	 */
	public static boolean exportarTag(FileWriter f, String condicao) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from CartaoCredito " + condicao,
					null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			} else {
				String nomeTag = "T32";
				// Logged at error level on every call that finds rows.
				Log.e("exportar nomeTag ", nomeTag);
				String value;
				int ultimaLinha = cursor.getCount();
				String chunk = "";
				while (cursor.getPosition() < ultimaLinha) {
					chunk += ("<" + nomeTag + ">");

					// getColumnIndex gives -1 for an absent column; an empty element is then
					// written, so every row has all five elements in the same order.
					if (cursor.getColumnIndex("cod_cliente") != -1) {
						value = cursor.getString(cursor.getColumnIndex("cod_cliente"));
						// Escaping order: trim, apostrophe to space, & to &amp; first so later
						// entities are not escaped again, Ç/ç to C/c, then > and <; " A&B<1> "
						// becomes "A&amp;B&lt;1&gt;".
						if (value != null)
							chunk += ("<cod_cliente>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</cod_cliente>");
						else
							chunk += ("<cod_cliente></cod_cliente>");
					} else
						chunk += ("<cod_cliente></cod_cliente>");
					if (cursor.getColumnIndex("token") != -1) {
						value = cursor.getString(cursor.getColumnIndex("token"));
						if (value != null)
							chunk += ("<token>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</token>");
						else
							chunk += ("<token></token>");
					} else
						chunk += ("<token></token>");
					if (cursor.getColumnIndex("des_bandeira") != -1) {
						value = cursor.getString(cursor.getColumnIndex("des_bandeira"));
						if (value != null)
							chunk += ("<des_bandeira>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</des_bandeira>");
						else
							chunk += ("<des_bandeira></des_bandeira>");
					} else
						chunk += ("<des_bandeira></des_bandeira>");
					if (cursor.getColumnIndex("nro_cartao") != -1) {
						value = cursor.getString(cursor.getColumnIndex("nro_cartao"));
						if (value != null)
							chunk += ("<nro_cartao>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</nro_cartao>");
						else
							chunk += ("<nro_cartao></nro_cartao>");
					} else
						chunk += ("<nro_cartao></nro_cartao>");
					if (cursor.getColumnIndex("dat_validade") != -1) {
						value = cursor.getString(cursor.getColumnIndex("dat_validade"));
						if (value != null)
							chunk += ("<dat_validade>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</dat_validade>");
						else
							chunk += ("<dat_validade></dat_validade>");
					} else
						chunk += ("<dat_validade></dat_validade>");
					chunk += ("</" + nomeTag + ">\r\n");

					cursor.moveToNext();
				}
				// A single write after the loop means nothing reaches the file if reading the
				// cursor throws midway.
				f.write(chunk);
				cursor.close();
			}
		} catch (IOException e) {

			return false;
		}
		return true;
	}

	/**
	 * Recebe um parametro de um arquivo de saida e o Where exportando todo o
	 * conteudo da tabela localizada no Where
	 * 
	 * @param f
	 *            arquivo de saida
	 * @param condicao
	 *            String de condicao ex:WHERE cliente = 'nome invalido
	 * @return boolean indicando se houve registros a serem exportados
	 */
	public static boolean exportar(FileWriter f, String nomeTag, String condicao) {
		// Same output as exportarTag but the caller chooses the row tag, which is used for both
		// the opening and closing element.
		try {
			Cursor cursor = db.rawQuery("SELECT * from CartaoCredito " + condicao,
					null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			} else {
				// The log text is fixed and does not show the tag actually used.
				Log.e("exportar nomeTag ", "CartaoCredito");
				String value;
				int ultimaLinha = cursor.getCount();
				String chunk = "";
				while (cursor.getPosition() < ultimaLinha) {
					// nomeTag is inserted unescaped, so it must already be a valid element name.
					chunk += ("<" + nomeTag + ">");

					if (cursor.getColumnIndex("cod_cliente") != -1) {
						value = cursor.getString(cursor.getColumnIndex("cod_cliente"));
						if (value != null)
							chunk += ("<cod_cliente>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</cod_cliente>");
						else
							chunk += ("<cod_cliente></cod_cliente>");
					} else
						chunk += ("<cod_cliente></cod_cliente>");
					if (cursor.getColumnIndex("token") != -1) {
						value = cursor.getString(cursor.getColumnIndex("token"));
						if (value != null)
							chunk += ("<token>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</token>");
						else
							chunk += ("<token></token>");
					} else
						chunk += ("<token></token>");
					if (cursor.getColumnIndex("des_bandeira") != -1) {
						value = cursor.getString(cursor.getColumnIndex("des_bandeira"));
						if (value != null)
							chunk += ("<des_bandeira>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</des_bandeira>");
						else
							chunk += ("<des_bandeira></des_bandeira>");
					} else
						chunk += ("<des_bandeira></des_bandeira>");
					if (cursor.getColumnIndex("nro_cartao") != -1) {
						value = cursor.getString(cursor.getColumnIndex("nro_cartao"));
						if (value != null)
							chunk += ("<nro_cartao>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</nro_cartao>");
						else
							chunk += ("<nro_cartao></nro_cartao>");
					} else
						chunk += ("<nro_cartao></nro_cartao>");
					if (cursor.getColumnIndex("dat_validade") != -1) {
						value = cursor.getString(cursor.getColumnIndex("dat_validade"));
						if (value != null)
							chunk += ("<dat_validade>"
									+ value.trim().replace("'", " ")
											.replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "</dat_validade>");
						else
							chunk += ("<dat_validade></dat_validade>");
					} else
						chunk += ("<dat_validade></dat_validade>");
					chunk += ("</" + nomeTag + ">\r\n");

					cursor.moveToNext();
				}
				f.write(chunk);
				cursor.close();
			}
		} catch (IOException e) {

			return false;
		}
		return true;
	}

	/**
	 * Recebe um parametro de um arquivo de saida e o Where exportando todo o
	 * conteudo da tabela localizada no Where
	 * 
	 * @param f
	 *            arquivo de saida
	 * @param condicao
	 *            String de condicao ex:WHERE cliente = 'nome invalido
	 * @return boolean indicando se houve registros a serem exportados
	 */
	public static boolean exportarStoredProcedure(FileWriter f, String nomeTag, String condicao) {
		// Each row becomes <nomeTag><PARAMETROS> followed by the five values quoted and
		// comma-separated, then the closing tags; cod is left out.
		try {
			Cursor cursor = db.rawQuery("SELECT * from CartaoCredito " + condicao,
					null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			} else {
				Log.e("exportarStoredProcedure", "CartaoCredito");
				String value;
				int ultimaLinha = cursor.getCount();
				String chunk = "";
				while (cursor.getPosition() < ultimaLinha) {
					// With cod_cliente "12" and every other value null, a row reads
					// <X><PARAMETROS>'12','','','',''</PARAMETROS></X>.
					chunk += "<" + nomeTag + ">" + "<PARAMETROS>";

					if (cursor.getColumnIndex("cod_cliente") != -1) {
						value = cursor.getString(cursor.getColumnIndex("cod_cliente"));
						// Apostrophes inside a value become spaces, so each value's surrounding
						// quotes stay balanced.
						if (value != null)
							chunk += "'"
									+ value.trim().replace("'", " ").replace("&",
											"&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "'";
						else
							chunk += "''";
					} else
						chunk += "''";
					// Commas are added unconditionally, so every row has exactly five positions
					// even when columns are missing.
					chunk += ",";
					if (cursor.getColumnIndex("token") != -1) {
						value = cursor.getString(cursor.getColumnIndex("token"));
						if (value != null)
							chunk += "'"
									+ value.trim().replace("'", " ").replace("&",
											"&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "'";
						else
							chunk += "''";
					} else
						chunk += "''";
					chunk += ",";
					if (cursor.getColumnIndex("des_bandeira") != -1) {
						value = cursor.getString(cursor.getColumnIndex("des_bandeira"));
						if (value != null)
							chunk += "'"
									+ value.trim().replace("'", " ").replace("&",
											"&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "'";
						else
							chunk += "''";
					} else
						chunk += "''";
					chunk += ",";
					if (cursor.getColumnIndex("nro_cartao") != -1) {
						value = cursor.getString(cursor.getColumnIndex("nro_cartao"));
						if (value != null)
							chunk += "'"
									+ value.trim().replace("'", " ").replace("&",
											"&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "'";
						else
							chunk += "''";
					} else
						chunk += "''";
					chunk += ",";
					if (cursor.getColumnIndex("dat_validade") != -1) {
						value = cursor.getString(cursor.getColumnIndex("dat_validade"));
						if (value != null)
							chunk += "'"
									+ value.trim().replace("'", " ").replace("&",
											"&amp;").replace('Ç', 'C').replace('ç', 'c')
											.replace(">", "&gt;").replace("<", "&lt;")
									+ "'";
						else
							chunk += "''";
					} else
						chunk += "''";
					// Closing order mirrors the opening order, PARAMETROS inside nomeTag.
					chunk += "</PARAMETROS>" + "</" + nomeTag + ">\r\n";

					cursor.moveToNext();
				}
				f.write(chunk);
				cursor.close();
			}
		} catch (IOException e) {

			return false;
		}
		return true;
	}

	/**
	 * Deleta todos os registros da tabela
	 */
	public static void limpar() {
		// Produces "DELETE FROM CartaoCredito " with a trailing space, which SQLite accepts.
		limpar("");
	}

	/**
	 * Deleta todos os registros estiverem no where
	 * 
	 * @param condicao
	 *            String de condicao ex:WHERE cliente = 'nome invalido
	 */
	public static void limpar(String condicao) {
		// The clause is joined with one space, so it must start with WHERE or be empty.
		db.execSQL(DELETE_ROWS + " " + condicao);
	}

	/**
	 * Deleta a tabela
	 */
	public static void apagar() {
		// IF EXISTS lets this run on a database that lacks the table.
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * cria a tabela
	 */
	public static void criar() {
		// Has no IF NOT EXISTS, so execSQL throws an SQLException when the table already exists;
		// checkTable handles the missing case.
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Creates the table when it is missing, then reports whether its stored SQL matches
	 * CREATE_TABLE.
	 */
	public static boolean checkTable() {
		Cursor cursor = db.rawQuery(
				"select sql from sqlite_master where name = 'CartaoCredito'", null);
		// A count of zero means sqlite_master holds no entry named CartaoCredito.
		if (cursor.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			// Queries again so the stored SQL of the table just created is read.
			cursor = db.rawQuery("select sql from sqlite_master where name = 'CartaoCredito'", null);
		}
		cursor.moveToFirst();
		// Column 0 is sqlite_master.sql, the create statement as SQLite stored it.
		String sql = cursor.getString(0);
		cursor.close();
		// "CREATE TABLE CartaoCredito (..." matches despite the case, but an extra space or a
		// different column list does not.
		return (CREATE_TABLE.equalsIgnoreCase(sql));
	}

	/**
	 * Fixed-width layout after startLine: cod_cliente 8, token 36, des_bandeira 20, nro_cartao 16,
	 * dat_validade 7, 87 characters in all; with startLine 2 the fields start at 2, 10, 46, 66 and
	 * 82, ending at 89.
	 */
	public static void inserirLinhaFixo(String linha, int startLine) {
		// Each replacement swaps one character for one, so field positions stay aligned;
		// ampersands become "e" and apostrophes become spaces before slicing.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		cv.clear();
		// startLine must not exceed the line length, or substring throws.
		linha = linha.substring(startLine);
		if (linha.length() >= 8) {
			// Fields are trimmed after slicing, so padding spaces are not stored.
			String temp = linha.substring(0, 8).trim();
			cv.put("cod_cliente", temp);
			linha = linha.substring(8);
		} else
			cv.put("cod_cliente", "" + linha.trim());
		if (linha.length() >= 36) {
			String temp = linha.substring(0, 36).trim();
			cv.put("token", temp);
			linha = linha.substring(36);
		} else
			cv.put("token", "" + linha.trim());
		if (linha.length() >= 20) {
			String temp = linha.substring(0, 20).trim();
			cv.put("des_bandeira", temp);
			linha = linha.substring(20);
		} else
			cv.put("des_bandeira", "" + linha.trim());
		if (linha.length() >= 16) {
			String temp = linha.substring(0, 16).trim();
			cv.put("nro_cartao", temp);
			linha = linha.substring(16);
		} else
			cv.put("nro_cartao", "" + linha.trim());
		if (linha.length() >= 7) {
			String temp = linha.substring(0, 7).trim();
			cv.put("dat_validade", temp);
			linha = linha.substring(7);
		} else
			cv.put("dat_validade", "" + linha.trim());
		// cod is never put, so the autoincrement key numbers each imported row.
		db.insert(NOME, null, cv);
	}

	/**
	 * Same layout as inserirLinhaFixo, but the row is updated when one with the same cod_cliente
	 * and token exists, and inserted otherwise.
	 */
	public static void atualizaLinhaFixo(String linha, int startLine) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		cv.clear();
		linha = linha.substring(startLine);
		if (linha.length() >= 8) {
			String temp = linha.substring(0, 8).trim();
			cv.put("cod_cliente", temp);
			linha = linha.substring(8);
		} else {
			cv.put("cod_cliente", "" + linha.trim());
			// Once a field is shorter than its width, the rest of the line is emptied, so every
			// later field is stored as "".
			linha = "";
		}
		if (linha.length() >= 36) {
			String temp = linha.substring(0, 36).trim();
			cv.put("token", temp);
			linha = linha.substring(36);
		} else {
			cv.put("token", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 20) {
			String temp = linha.substring(0, 20).trim();
			cv.put("des_bandeira", temp);
			linha = linha.substring(20);
		} else {
			cv.put("des_bandeira", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 16) {
			String temp = linha.substring(0, 16).trim();
			cv.put("nro_cartao", temp);
			linha = linha.substring(16);
		} else {
			cv.put("nro_cartao", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 7) {
			String temp = linha.substring(0, 7).trim();
			cv.put("dat_validade", temp);
			linha = linha.substring(7);
		} else {
			cv.put("dat_validade", "" + linha.trim());
			linha = "";
		}
		// atualiza pelo par cliente/token; insere se nao existir
		if (db.update(NOME, cv, "cod_cliente = '"
				+ cv.getAsString("cod_cliente") + "' AND token = '"
				+ cv.getAsString("token") + "'", null) < 1)
			db.insert(NOME, null, cv);
	}

	/**
	 * Parses one tagged row with xpp, storing the trimmed text of each known closing tag into cv,
	 * then inserts it with "" for any field not found.
	 */
	public static void inserirLinhaTag(String linha) {
		// Ampersands and apostrophes are replaced before parsing, as in the fixed-width importers.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType;
			eventType = xpp.next();
			String tempStr = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.TEXT:
						// Text is held until the matching end tag consumes it.
						tempStr = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG:
						String name = xpp.getName();
						// Names match ignoring case; other end tags, such as the row tag, break
						// out and leave tempStr as it is.
						if (name.equalsIgnoreCase("cod_cliente"))
							cv.put("cod_cliente", tempStr);
						else if (name.equalsIgnoreCase("token"))
							cv.put("token", tempStr);
						else if (name.equalsIgnoreCase("des_bandeira"))
							cv.put("des_bandeira", tempStr);
						else if (name.equalsIgnoreCase("nro_cartao"))
							cv.put("nro_cartao", tempStr);
						else if (name.equalsIgnoreCase("dat_validade"))
							cv.put("dat_validade", tempStr);
						else
							break;
						// Resetting makes an empty element store "" rather than the previous text:
						// after <cod_cliente>12</cod_cliente>, a following <token></token> stores
						// "" and not "12".
						tempStr = "";
						break;
					default:
						break;
				}
				eventType = xpp.next();
			}
			// Defaults make every insert carry all five columns, with "" instead of NULL.
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if (!cv.containsKey("token"))
				cv.put("token", "");
			if (!cv.containsKey("des_bandeira"))
				cv.put("des_bandeira", "");
			if (!cv.containsKey("nro_cartao"))
				cv.put("nro_cartao", "");
			if (!cv.containsKey("dat_validade"))
				cv.put("dat_validade", "");
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			// Any failure, parsing or insert, is only logged, and the row is not inserted.
			Log.e("TabelaCartaoCredito", e.getMessage());
		}
	}

	/**
	 * Same flow as inserirLinhaTag, except that cv is keyed by the tag name as the parser returns
	 * it rather than by the lower-case literal.
	 */
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType;
			eventType = xpp.next();
			String tempStr = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.TEXT:
						tempStr = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG:
						String name = xpp.getName();
						if (name.equalsIgnoreCase("cod_cliente"))
							cv.put(name, tempStr);
						else if (name.equalsIgnoreCase("token"))
							cv.put(name, tempStr);
						else if (name.equalsIgnoreCase("des_bandeira"))
							cv.put(name, tempStr);
						else if (name.equalsIgnoreCase("nro_cartao"))
							cv.put(name, tempStr);
						else if (name.equalsIgnoreCase("dat_validade"))
							cv.put(name, tempStr);
						else
							break;
						// As in inserirLinhaTag, the reset keeps one field's text from carrying
						// into an empty element that follows.
						tempStr = "";
						break;
					default:
						break;
				}
				eventType = xpp.next();
			}
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if (!cv.containsKey("token"))
				cv.put("token", "");
			if (!cv.containsKey("des_bandeira"))
				cv.put("des_bandeira", "");
			if (!cv.containsKey("nro_cartao"))
				cv.put("nro_cartao", "");
			if (!cv.containsKey("dat_validade"))
				cv.put("dat_validade", "");
			// cod is never set here either, so each row gets a new autoincrement key.
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaCartaoCredito", e.getMessage());
		}
	}
}
