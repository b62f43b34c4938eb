/*
 * Handles the Clientes table: it holds the table's SQL text, reads rows into ContentValues keyed
 * by column name, writes rows out as tagged text, and loads rows from fixed-width lines or small
 * XML fragments. Reads walk a cursor from the first row until its position reaches the row count,
 * and every column is read as a string. Three of the exporters apply one cleanup to each of 27
 * named columns: trim, swap single quotes for spaces, escape &, > and <, and fold Ç and ç to C and
 * c. The fixed-width loaders cut the line from left to right, taking each field's width off the
 * front of what remains, so field order and widths must match the incoming layout.
 * atualizaLinhaFixo also reconciles rows that share a cgc and copies client data onto some
 * Lancamentos rows, and excluirLinhaFixo copies a removed client's Lancamentos rows into
 * TabelaClientesAlteradosOrcamento.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.util.DataBaseUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

/**
 * Every method is static. The members db, cv and xpp are not declared in this class, so they come
 * from Banco or one of its supertypes.
 */
public class TabelaClientes extends Banco {
	/**
	 * Nome da tabela
	 * */
	public static String NOME = "Clientes";
	/**
	 * Tag text offered to callers. exportarTag and the two-argument exportar write their own
	 * literal T16 and t16 instead of reading this field.
	 */
	public static String TAG = "T16";

	/**
	 * Opening tags built from the two names above: XML_NOME is <Clientes> and XML_TAG is <T16>.
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";

	/**
	 * limpar appends a space and an optional condition to this text, so an empty condition deletes
	 * every row.
	 */
	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	/**
	 * Used by apagar. IF EXISTS lets the statement run even when the table has already been
	 * dropped.
	 */
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS Clientes";

	/**
	 * checkTable compares this exact text, ignoring only case, with the SQL that SQLite stored for
	 * the table. Any edit here, even to spacing, therefore makes an existing table report a
	 * mismatch. Apart from cod, which is an integer autoincrement key, every column is text, and
	 * the readers below fetch every value, cod included, with getString.
	 */
	public static String CREATE_TABLE = "create table "
			+ "Clientes"
			+ " (cod integer primary key autoincrement, "
			+ "cod_cliente text, "
			+ "dig_controle text, "
			+ "endereco text, "
			+ "cod_estado text, "
			+ "cod_municipio text, "
			+ "cod_bairro text, "
			+ "cod_cep text, "
			+ "des_contato text, "
			+ "des_telefone text, "
			+ "des_fax text, "
			+ "cod_banco text, "
			+ "consumidor text, "
			+ "cod_atividade text, "
			+ "cod_subatividade text, "
			+ "cgc text, "
			+ "des_cliente text, "
			+ "pessoa text, "
			+ "cod_inscricao text, "
			+ "limite_credito text, "
			+ "des_marca text, "
			+ "irr_leves text, "
			+ "irr_pesadas text, "
			+ "dat_alteracao text, "
			+ "aberto text, "
			+ "atraso text, "
			+ "exportado text, "
			+ "flg_tipo text )";

	/**
	 * Only forwards the context to Banco. The static methods below do not use the instance that
	 * this creates.
	 */
	public TabelaClientes(Context context) {
		super(context);
	}

	/**
	 * Insere um ContentValues na tabela Clientes e retora o cod;
	 */
	public static long insert(ContentValues valores) {
		// The key returned by the insert call is cast to int and then widened back to long, so it
		// comes back unchanged only while it fits in an int.
		return (int) db.insert(NOME, null, valores);
	}

	/** Atualiza um registro na tabela Clientes */
	public static long update(ContentValues valores) {
		// Rows are matched on cod, so valores must carry a cod entry. That same cod is also
		// written back as part of the update, which leaves the key as it was.
		String whereClause = "cod=?";
		return db.update(NOME, valores, whereClause,
				new String[] { valores.getAsString("cod") });
	}

	/**
	 * Lista todos os registro da tabela, tendo como retorno um ArrayList de
	 * ContentValues
	 */
	public static ArrayList<ContentValues> listarTodos(String where) {
		// The where text is pasted after the table name as-is. Callers therefore pass the whole
		// clause with its keyword, such as where cod_cliente = '10', or an empty string for all
		// rows. An order by clause can be passed the same way.
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
				null);
		// moveToFirst fails on an empty result. In that case the cursor is closed and an empty
		// list, never null, is returned.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return new ArrayList<ContentValues>();
		}
		// colunas holds the row count from getCount, and limitecoluna holds the column count. With
		// 3 rows the position runs 0, 1, 2, and the loop ends when moveToNext moves it to 3.
		int colunas = cursor.getCount();
		int limitecoluna = cursor.getColumnCount();
		ArrayList<ContentValues> listContentValues = new ArrayList<ContentValues>();
		while (cursor.getPosition() < colunas) {
			// Each row gets its own ContentValues keyed by column name, with every value read
			// through getString. A SQL NULL becomes a null entry, and a number such as cod comes
			// back as its text form.
			ContentValues contentValues = new ContentValues();
			for (int i = 0; i < limitecoluna; i++) {
				contentValues.put(cursor.getColumnName(i), cursor.getString(i));
			}
			listContentValues.add(contentValues);
			cursor.moveToNext();
		}
		cursor.close();
		return listContentValues;
	}

	/**
	 * Lista todos os registro da tabela, tendo como retorno um ArrayList de
	 * ContentValues
	 */
	public static ArrayList<ContentValues> listarTodos() {
		// With an empty condition the query is SELECT * from Clientes followed by a space, which
		// returns every row.
		return listarTodos("");
	}

	/**
	 * Retorna um ContentValues com os valores passados como parâmetro
	 * */
	public static ContentValues getContentValue(int cod, String cod_cliente,
			String dig_controle, String endereco, String cod_estado,
			String cod_municipio, String cod_bairro, String cod_cep,
			String des_contato, String des_telefone, String des_fax,
			String cod_banco, String consumidor, String cod_atividade,
			String cod_subatividade, String cgc, String des_cliente,
			String pessoa, String cod_inscricao, String limite_credito,
			String des_marca, String irr_leves, String irr_pesadas,
			String dat_alteracao, String aberto, String atraso,
			String exportado, String flg_tipo) {
		// cod is stored as an Integer, and the other 27 columns are stored as the strings given. A
		// null argument is kept as a null value for its column.
		ContentValues contentValue = new ContentValues();
		contentValue.put("cod", cod);
		contentValue.put("cod_cliente", cod_cliente);
		contentValue.put("dig_controle", dig_controle);
		contentValue.put("endereco", endereco);
		contentValue.put("cod_estado", cod_estado);
		contentValue.put("cod_municipio", cod_municipio);
		contentValue.put("cod_bairro", cod_bairro);
		contentValue.put("cod_cep", cod_cep);
		contentValue.put("des_contato", des_contato);
		contentValue.put("des_telefone", des_telefone);
		contentValue.put("des_fax", des_fax);
		contentValue.put("cod_banco", cod_banco);
		contentValue.put("consumidor", consumidor);
		contentValue.put("cod_atividade", cod_atividade);
		contentValue.put("cod_subatividade", cod_subatividade);
		contentValue.put("cgc", cgc);
		contentValue.put("des_cliente", des_cliente);
		contentValue.put("pessoa", pessoa);
		contentValue.put("cod_inscricao", cod_inscricao);
		contentValue.put("limite_credito", limite_credito);
		contentValue.put("des_marca", des_marca);
		contentValue.put("irr_leves", irr_leves);
		contentValue.put("irr_pesadas", irr_pesadas);
		contentValue.put("dat_alteracao", dat_alteracao);
		contentValue.put("aberto", aberto);
		contentValue.put("atraso", atraso);
		contentValue.put("exportado", exportado);
		contentValue.put("flg_tipo", flg_tipo);
		return contentValue;
	}

	/**
	 * Retorna o registro com o cod informado, ou null se não existir
	 */
	public static ContentValues listar(String cod) {
		// cod is bound as a query parameter. Because cod is the table's primary key, at most one
		// row matches, so the copy loop runs at most once.
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = ?",
				new String[] { cod });
		// No match gives null rather than an empty ContentValues, so callers have to test for
		// null.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		int colunas = cursor.getCount();
		int limitecoluna = cursor.getColumnCount();
		// A single ContentValues receives the columns. With the one row a key lookup can return,
		// this is a plain copy of that row.
		ContentValues contentValues = new ContentValues();
		while (cursor.getPosition() < colunas) {
			for (int i = 0; i < limitecoluna; i++) {
				contentValues.put(cursor.getColumnName(i), cursor.getString(i));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return contentValues;
	}

	/**
	 * Retorna o registro que atende à condição informada, ou null se não
	 * existir
	 */
	public static ContentValues listarWhere(String where) {
		// The condition follows the same rules as in listarTodos(String): it is appended verbatim
		// after the table name and must include its own keyword.
		Cursor cursor = db
				.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		int colunas = cursor.getCount();
		int limitecoluna = cursor.getColumnCount();
		// All matching rows are copied into this one ContentValues. With several matches, each
		// later row overwrites the same keys, so the last row's values are returned. A condition
		// that selects a single row gives an exact copy of it.
		ContentValues contentValues = new ContentValues();
		while (cursor.getPosition() < colunas) {
			for (int i = 0; i < limitecoluna; i++) {
				contentValues.put(cursor.getColumnName(i), cursor.getString(i));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return contentValues;
	}

	/** Exporta os registros da tabela com todas as colunas */
	public static void exportar(FileWriter mWriter, String where) {
		String saida = "";

		try {
			// Writes every column of every matching row, including cod, in the cursor's column
			// order and without escaping values. Each row becomes <t16>, then one
			// <column>value</column> pair per column with the name lower-cased, then </t16>.
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
					null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return;

			}
			int colunas = cursor.getCount();
			int limitecoluna = cursor.getColumnCount();
			while (cursor.getPosition() < colunas) {
				// The row opener is the lower-case t16. exportarTag uses an upper-case T16.
				saida = "<t16>";
				for (int i = 0; i < limitecoluna; i++) {
					saida = saida + "<" + cursor.getColumnName(i).toLowerCase()
							+ ">";
					String saidacampo = cursor.getString(i);
					// A NULL column is written as an empty element, for example
					// <des_fax></des_fax>.
					if (saidacampo == null) {
						saidacampo = "";
					}
					saida = saida + saidacampo + "</"
							+ cursor.getColumnName(i).toLowerCase() + ">";
					// Each field is written as soon as it is built and saida is then reset, so
					// only one field is held at a time. The other exporters build the whole output
					// first and write it once.
					mWriter.write(saida);
					saida = "";
				}
				// Closes the row with a carriage return and line feed, so each record takes one
				// line of the file.
				saida = "</t16>\r\n";
				mWriter.write(saida);
				cursor.moveToNext();
			}

			cursor.close();
		} catch (IOException e) {

		}

	}

	/**
	 * Exporta os registros da tabela com a tag T16
	 * */
	public static boolean exportarTag(FileWriter mWriter, String where) {
		String saida = "";
		// Fixed row tag. The three-argument exportar repeats this routine but takes the tag from
		// its caller.
		String nomeTag = "T16";
		try {
			// Returns false when nothing matches the condition and true once all rows are written.
			// The where text follows the table name unchanged, as in listarTodos.
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
					null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			// Writes a marker to the log at error level. It does not affect the output.
			Log.e("exportar nomeTag ", "T16");
			int colunas = cursor.getCount();
			// saida gathers every row and is written in a single call after the loop. Output for a
			// large result is therefore held in memory until the end.
			while (cursor.getPosition() < colunas) {
				// += keeps the rows built so far, and each new row starts with <T16>.
				saida += "<" + nomeTag + ">";
				String campo;
				String aux;
				campo = "";
				// Columns are looked up by name rather than by position. The output is therefore
				// this fixed list of 27 columns in this order, without cod. getColumnIndex gives
				// -1 for a column missing from the result, which also yields an empty element.
				if (cursor.getColumnIndex("cod_cliente") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_cliente"));
					// NULL and missing columns both come out as an empty element, for example
					// <cod_cliente></cod_cliente>.
					if (aux != null) {
						// Each field gets the same cleanup: trim, single quote to space, & to
						// &amp;, Ç and ç to C and c, then > and <. The & step runs first, so the &
						// inside the &gt; and &lt; added later is not escaped again. For example,
						// "A&B <x>" becomes "A&amp;B &lt;x&gt;", and O'K becomes O K.
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_cliente>" + aux + "</cod_cliente>";
					} else {
						campo = "<cod_cliente></cod_cliente>";
					}
				} else {
					campo = "<cod_cliente></cod_cliente>";
				}
				saida += campo;
				campo = "";
				// dig_controle is the second element of every row. A value such as 7 goes out as
				// <dig_controle>7</dig_controle>, and the trim drops any spaces around it.
				if (cursor.getColumnIndex("dig_controle") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("dig_controle"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<dig_controle>" + aux + "</dig_controle>";
					} else {
						campo = "<dig_controle></dig_controle>";
					}
				} else {
					campo = "<dig_controle></dig_controle>";
				}
				saida += campo;
				campo = "";
				// endereco comes third. The order of these blocks fixes the element order, so
				// every record lists its fields in the same sequence.
				if (cursor.getColumnIndex("endereco") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("endereco"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<endereco>" + aux + "</endereco>";
					} else {
						campo = "<endereco></endereco>";
					}
				} else {
					campo = "<endereco></endereco>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_estado"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_estado>" + aux + "</cod_estado>";
					} else {
						campo = "<cod_estado></cod_estado>";
					}
				} else {
					campo = "<cod_estado></cod_estado>";
				}
				saida += campo;
				campo = "";
				// cod_municipio is matched by its exact column name. A column renamed in
				// CREATE_TABLE but not here would return -1 and be exported as an empty element.
				if (cursor.getColumnIndex("cod_municipio") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("cod_municipio"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_municipio>" + aux + "</cod_municipio>";
					} else {
						campo = "<cod_municipio></cod_municipio>";
					}
				} else {
					campo = "<cod_municipio></cod_municipio>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_bairro") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_bairro"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_bairro>" + aux + "</cod_bairro>";
					} else {
						campo = "<cod_bairro></cod_bairro>";
					}
				} else {
					campo = "<cod_bairro></cod_bairro>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_cep") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_cep"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_cep>" + aux + "</cod_cep>";
					} else {
						campo = "<cod_cep></cod_cep>";
					}
				} else {
					campo = "<cod_cep></cod_cep>";
				}
				saida += campo;
				campo = "";
				// des_contato gets the same escaping as every other field, so a value such as A<B
				// is written as A&lt;B.
				if (cursor.getColumnIndex("des_contato") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("des_contato"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_contato>" + aux + "</des_contato>";
					} else {
						campo = "<des_contato></des_contato>";
					}
				} else {
					campo = "<des_contato></des_contato>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("des_telefone") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("des_telefone"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_telefone>" + aux + "</des_telefone>";
					} else {
						campo = "<des_telefone></des_telefone>";
					}
				} else {
					campo = "<des_telefone></des_telefone>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("des_fax") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_fax"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_fax>" + aux + "</des_fax>";
					} else {
						campo = "<des_fax></des_fax>";
					}
				} else {
					campo = "<des_fax></des_fax>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_banco") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_banco"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_banco>" + aux + "</cod_banco>";
					} else {
						campo = "<cod_banco></cod_banco>";
					}
				} else {
					campo = "<cod_banco></cod_banco>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("consumidor") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("consumidor"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<consumidor>" + aux + "</consumidor>";
					} else {
						campo = "<consumidor></consumidor>";
					}
				} else {
					campo = "<consumidor></consumidor>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_atividade") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("cod_atividade"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_atividade>" + aux + "</cod_atividade>";
					} else {
						campo = "<cod_atividade></cod_atividade>";
					}
				} else {
					campo = "<cod_atividade></cod_atividade>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_subatividade") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("cod_subatividade"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_subatividade>" + aux
								+ "</cod_subatividade>";
					} else {
						campo = "<cod_subatividade></cod_subatividade>";
					}
				} else {
					campo = "<cod_subatividade></cod_subatividade>";
				}
				saida += campo;
				campo = "";
				// cgc comes fifteenth, between cod_subatividade and des_cliente.
				if (cursor.getColumnIndex("cgc") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cgc"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cgc>" + aux + "</cgc>";
					} else {
						campo = "<cgc></cgc>";
					}
				} else {
					campo = "<cgc></cgc>";
				}
				saida += campo;
				campo = "";
				// des_cliente goes through the Ç and ç folding like every other field, so Açúcar
				// is written as Acúcar, because only those two letters are replaced.
				if (cursor.getColumnIndex("des_cliente") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("des_cliente"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_cliente>" + aux + "</des_cliente>";
					} else {
						campo = "<des_cliente></des_cliente>";
					}
				} else {
					campo = "<des_cliente></des_cliente>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("pessoa") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("pessoa"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<pessoa>" + aux + "</pessoa>";
					} else {
						campo = "<pessoa></pessoa>";
					}
				} else {
					campo = "<pessoa></pessoa>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_inscricao") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("cod_inscricao"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_inscricao>" + aux + "</cod_inscricao>";
					} else {
						campo = "<cod_inscricao></cod_inscricao>";
					}
				} else {
					campo = "<cod_inscricao></cod_inscricao>";
				}
				saida += campo;
				campo = "";
				// limite_credito is exported as stored text, trimmed. It is not parsed as a
				// number.
				if (cursor.getColumnIndex("limite_credito") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("limite_credito"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<limite_credito>" + aux + "</limite_credito>";
					} else {
						campo = "<limite_credito></limite_credito>";
					}
				} else {
					campo = "<limite_credito></limite_credito>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("des_marca") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_marca"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_marca>" + aux + "</des_marca>";
					} else {
						campo = "<des_marca></des_marca>";
					}
				} else {
					campo = "<des_marca></des_marca>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("irr_leves") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("irr_leves"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<irr_leves>" + aux + "</irr_leves>";
					} else {
						campo = "<irr_leves></irr_leves>";
					}
				} else {
					campo = "<irr_leves></irr_leves>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("irr_pesadas") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("irr_pesadas"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<irr_pesadas>" + aux + "</irr_pesadas>";
					} else {
						campo = "<irr_pesadas></irr_pesadas>";
					}
				} else {
					campo = "<irr_pesadas></irr_pesadas>";
				}
				saida += campo;
				campo = "";
				// dat_alteracao is passed through as text after the same cleanup. The date format
				// is not checked.
				if (cursor.getColumnIndex("dat_alteracao") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("dat_alteracao"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<dat_alteracao>" + aux + "</dat_alteracao>";
					} else {
						campo = "<dat_alteracao></dat_alteracao>";
					}
				} else {
					campo = "<dat_alteracao></dat_alteracao>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("aberto") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("aberto"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<aberto>" + aux + "</aberto>";
					} else {
						campo = "<aberto></aberto>";
					}
				} else {
					campo = "<aberto></aberto>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("atraso") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("atraso"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<atraso>" + aux + "</atraso>";
					} else {
						campo = "<atraso></atraso>";
					}
				} else {
					campo = "<atraso></atraso>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("exportado") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("exportado"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<exportado>" + aux + "</exportado>";
					} else {
						campo = "<exportado></exportado>";
					}
				} else {
					campo = "<exportado></exportado>";
				}
				saida += campo;
				campo = "";
				// flg_tipo is the last of the 27 elements in each row.
				if (cursor.getColumnIndex("flg_tipo") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("flg_tipo"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<flg_tipo>" + aux + "</flg_tipo>";
					} else {
						campo = "<flg_tipo></flg_tipo>";
					}
				} else {
					campo = "<flg_tipo></flg_tipo>";
				}
				saida += campo;
				campo = "";
				// Closes the row with the tag that opened it plus a carriage return and line feed,
				// then advances. Moving past the last row ends the loop.
				saida = saida + "</" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}

			// Writes all rows in one call. An IOException from the write makes the method return
			// false.
			mWriter.write(saida);
			cursor.close();
		} catch (IOException e) {

			return false;
		}
		return true;
	}

	/**
	 * Exporta os registros da tabela com a tag informada
	 * */
	public static boolean exportar(FileWriter mWriter, String nomeTag,
			String where) {
		String saida = "";

		try {
			// The field list, order and cleanup are the same as in exportarTag, and only the row
			// tag comes from nomeTag. For example, nomeTag Cli gives one <Cli>...</Cli> line per
			// row. Returns false when no row matches.
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
					null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			// Logs the table name, not nomeTag.
			Log.e("exportar nomeTag ", NOME);
			int colunas = cursor.getCount();
			while (cursor.getPosition() < colunas) {
				// Each row opens with the caller's tag and is appended to saida, which keeps the
				// earlier rows.
				saida += "<" + nomeTag + ">";
				String campo;
				String aux;
				campo = "";
				// These blocks mirror the ones in exportarTag field for field. A column added to
				// the table appears in this output only after a block is added here, in
				// exportarTag and in exportarStoredProcedure.
				if (cursor.getColumnIndex("cod_cliente") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_cliente>" + aux + "</cod_cliente>";
					} else {
						campo = "<cod_cliente></cod_cliente>";
					}
				} else {
					campo = "<cod_cliente></cod_cliente>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("dig_controle") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("dig_controle"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<dig_controle>" + aux + "</dig_controle>";
					} else {
						campo = "<dig_controle></dig_controle>";
					}
				} else {
					campo = "<dig_controle></dig_controle>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("endereco") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("endereco"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<endereco>" + aux + "</endereco>";
					} else {
						campo = "<endereco></endereco>";
					}
				} else {
					campo = "<endereco></endereco>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_estado"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_estado>" + aux + "</cod_estado>";
					} else {
						campo = "<cod_estado></cod_estado>";
					}
				} else {
					campo = "<cod_estado></cod_estado>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_municipio") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_municipio"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_municipio>" + aux + "</cod_municipio>";
					} else {
						campo = "<cod_municipio></cod_municipio>";
					}
				} else {
					campo = "<cod_municipio></cod_municipio>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_bairro") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_bairro"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_bairro>" + aux + "</cod_bairro>";
					} else {
						campo = "<cod_bairro></cod_bairro>";
					}
				} else {
					campo = "<cod_bairro></cod_bairro>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_cep") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_cep"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_cep>" + aux + "</cod_cep>";
					} else {
						campo = "<cod_cep></cod_cep>";
					}
				} else {
					campo = "<cod_cep></cod_cep>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("des_contato") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_contato"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_contato>" + aux + "</des_contato>";
					} else {
						campo = "<des_contato></des_contato>";
					}
				} else {
					campo = "<des_contato></des_contato>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("des_telefone") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("des_telefone"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_telefone>" + aux + "</des_telefone>";
					} else {
						campo = "<des_telefone></des_telefone>";
					}
				} else {
					campo = "<des_telefone></des_telefone>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("des_fax") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_fax"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_fax>" + aux + "</des_fax>";
					} else {
						campo = "<des_fax></des_fax>";
					}
				} else {
					campo = "<des_fax></des_fax>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_banco") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_banco"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_banco>" + aux + "</cod_banco>";
					} else {
						campo = "<cod_banco></cod_banco>";
					}
				} else {
					campo = "<cod_banco></cod_banco>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("consumidor") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("consumidor"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<consumidor>" + aux + "</consumidor>";
					} else {
						campo = "<consumidor></consumidor>";
					}
				} else {
					campo = "<consumidor></consumidor>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_atividade") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("cod_atividade"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_atividade>" + aux + "</cod_atividade>";
					} else {
						campo = "<cod_atividade></cod_atividade>";
					}
				} else {
					campo = "<cod_atividade></cod_atividade>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_subatividade") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("cod_subatividade"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_subatividade>" + aux
								+ "</cod_subatividade>";
					} else {
						campo = "<cod_subatividade></cod_subatividade>";
					}
				} else {
					campo = "<cod_subatividade></cod_subatividade>";
				}
				saida += campo;
				campo = "";
				// cgc is fifteenth here as well, keeping this output's element order the same as
				// exportarTag's.
				if (cursor.getColumnIndex("cgc") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cgc"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cgc>" + aux + "</cgc>";
					} else {
						campo = "<cgc></cgc>";
					}
				} else {
					campo = "<cgc></cgc>";
				}
				saida += campo;
				campo = "";
				// des_cliente comes sixteenth. Free text in it gets the same quote, & and
				// angle-bracket handling as the coded fields.
				if (cursor.getColumnIndex("des_cliente") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_cliente"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_cliente>" + aux + "</des_cliente>";
					} else {
						campo = "<des_cliente></des_cliente>";
					}
				} else {
					campo = "<des_cliente></des_cliente>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("pessoa") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("pessoa"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<pessoa>" + aux + "</pessoa>";
					} else {
						campo = "<pessoa></pessoa>";
					}
				} else {
					campo = "<pessoa></pessoa>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("cod_inscricao") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("cod_inscricao"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<cod_inscricao>" + aux + "</cod_inscricao>";
					} else {
						campo = "<cod_inscricao></cod_inscricao>";
					}
				} else {
					campo = "<cod_inscricao></cod_inscricao>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("limite_credito") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("limite_credito"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<limite_credito>" + aux + "</limite_credito>";
					} else {
						campo = "<limite_credito></limite_credito>";
					}
				} else {
					campo = "<limite_credito></limite_credito>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("des_marca") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_marca"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<des_marca>" + aux + "</des_marca>";
					} else {
						campo = "<des_marca></des_marca>";
					}
				} else {
					campo = "<des_marca></des_marca>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("irr_leves") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("irr_leves"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<irr_leves>" + aux + "</irr_leves>";
					} else {
						campo = "<irr_leves></irr_leves>";
					}
				} else {
					campo = "<irr_leves></irr_leves>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("irr_pesadas") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("irr_pesadas"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<irr_pesadas>" + aux + "</irr_pesadas>";
					} else {
						campo = "<irr_pesadas></irr_pesadas>";
					}
				} else {
					campo = "<irr_pesadas></irr_pesadas>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("dat_alteracao") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("dat_alteracao"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<dat_alteracao>" + aux + "</dat_alteracao>";
					} else {
						campo = "<dat_alteracao></dat_alteracao>";
					}
				} else {
					campo = "<dat_alteracao></dat_alteracao>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("aberto") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("aberto"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<aberto>" + aux + "</aberto>";
					} else {
						campo = "<aberto></aberto>";
					}
				} else {
					campo = "<aberto></aberto>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("atraso") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("atraso"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<atraso>" + aux + "</atraso>";
					} else {
						campo = "<atraso></atraso>";
					}
				} else {
					campo = "<atraso></atraso>";
				}
				saida += campo;
				campo = "";
				if (cursor.getColumnIndex("exportado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("exportado"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<exportado>" + aux + "</exportado>";
					} else {
						campo = "<exportado></exportado>";
					}
				} else {
					campo = "<exportado></exportado>";
				}
				saida += campo;
				campo = "";
				// flg_tipo closes the field list before the row's closing tag.
				if (cursor.getColumnIndex("flg_tipo") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("flg_tipo"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "<flg_tipo>" + aux + "</flg_tipo>";
					} else {
						campo = "<flg_tipo></flg_tipo>";
					}
				} else {
					campo = "<flg_tipo></flg_tipo>";
				}
				saida += campo;
				campo = "";
				// Closes the row with nomeTag. A tag name containing spaces or symbols is written
				// as given, because nomeTag is not checked.
				saida = saida + "</" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}

			// A single write of all rows. An IOException here makes the method return false.
			mWriter.write(saida);
			cursor.close();
		} catch (IOException e) {

			return false;
		}
		return true;
	}
	/**
	 * Writes each row as a comma-separated list of single-quoted values, covering the same 27
	 * columns in the same order, inside <nomeTag><PARAMETROS> ... </PARAMETROS></nomeTag>, one row
	 * per line. For example, a row whose first three columns hold 10, 1 and NULL begins
	 * <X><PARAMETROS>'10','1','', with nomeTag X. Returns false when nothing matches or the write
	 * fails, and true otherwise.
	 */
	public static boolean exportarStoredProcedure(FileWriter mWriter,
			String nomeTag, String where) {
		String saida = "";

		try {
			// The condition text follows the table name as in the other readers and must include
			// its keyword.
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
					null);
			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}
			Log.e("exportarStoredProcedure", NOME);
			int colunas = cursor.getCount();
			while (cursor.getPosition() < colunas) {
				// Every row opens with both the caller's tag and PARAMETROS, and closes with both
				// in reverse order.
				saida += "<" + nomeTag + ">" + "<PARAMETROS>";
				String campo;
				String aux;
				// campo starts as '', the empty parameter. Each branch below sets it again, so a
				// NULL or missing column is sent as ''.
				campo = "''";
				if (cursor.getColumnIndex("cod_cliente") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_cliente"));
					if (aux != null) {
						aux = aux.trim();
						// Single quotes become spaces before the value is wrapped in quotes, so a
						// value cannot end its own quoted parameter early. O'K goes out as 'O K'.
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						// The cleaned value is enclosed in single quotes. Escaping with &amp;,
						// &lt; and &gt; still applies, because the list sits inside XML-style
						// tags.
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				// A comma follows every field except the last one, flg_tipo. Each row therefore
				// has 27 values and 26 commas.
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("dig_controle") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("dig_controle"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("endereco") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("endereco"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("cod_estado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_estado"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("cod_municipio") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_municipio"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("cod_bairro") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_bairro"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("cod_cep") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_cep"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("des_contato") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_contato"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("des_telefone") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("des_telefone"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("des_fax") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_fax"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("cod_banco") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cod_banco"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("consumidor") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("consumidor"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("cod_atividade") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("cod_atividade"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("cod_subatividade") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("cod_subatividade"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				// cgc is the fifteenth parameter, so the first fourteen commas come before it.
				if (cursor.getColumnIndex("cgc") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("cgc"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("des_cliente") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_cliente"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("pessoa") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("pessoa"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("cod_inscricao") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("cod_inscricao"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("limite_credito") != -1) {
					aux = cursor.getString(cursor
							.getColumnIndex("limite_credito"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("des_marca") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("des_marca"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("irr_leves") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("irr_leves"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("irr_pesadas") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("irr_pesadas"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("dat_alteracao") != -1) {
					aux = cursor
							.getString(cursor.getColumnIndex("dat_alteracao"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("aberto") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("aberto"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("atraso") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("atraso"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				if (cursor.getColumnIndex("exportado") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("exportado"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				saida += campo + ",";
				campo = "''";
				// flg_tipo is the 27th and last parameter.
				if (cursor.getColumnIndex("flg_tipo") != -1) {
					aux = cursor.getString(cursor.getColumnIndex("flg_tipo"));
					if (aux != null) {
						aux = aux.trim();
						aux = aux.replace("'", " ");
						aux = aux.replace("&", "&amp;");
						aux = aux.replace('Ç', 'C');
						aux = aux.replace('ç', 'c');
						aux = aux.replace(">", "&gt;");
						aux = aux.replace("<", "&lt;");
						campo = "'" + aux + "'";
					} else {
						campo = "''";
					}
				} else {
					campo = "''";
				}
				// flg_tipo is added without a trailing comma, which closes the list.
				saida += campo;
				// Closes PARAMETROS and then the row tag, followed by a carriage return and line
				// feed.
				saida = saida + "</PARAMETROS>" + "</" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}

			// All rows are written in one call after the loop.
			mWriter.write(saida);
			cursor.close();
		} catch (IOException e) {

			return false;
		}
		return true;
	}

	/**
	 * Apaga todos os registros da tabela
	 * */
	public static void limpar() {
		// An empty condition makes the statement DELETE FROM Clientes followed by a space, which
		// removes every row and keeps the table.
		limpar("");
	}

	/**
	 * Apaga os registros da tabela conforme a condição informada
	 * */
	public static void limpar(String WhereClause) {
		// The condition is appended after a space. For example, limpar("where cod_cliente = '10'")
		// runs DELETE FROM Clientes where cod_cliente = '10'.
		db.execSQL(DELETE_ROWS + " " + WhereClause);
	}

	/**
	 * Apaga a tabela
	 * */
	public static void apagar() {
		// Drops the table itself. criar or checkTable has to run before the other methods can use
		// the table again.
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * Cria a tabela
	 * */
	public static void criar() {
		// The statement has no IF NOT EXISTS, so SQLite rejects it when the table already exists.
		// checkTable calls it only after finding no entry for the table.
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Makes sure the table exists, then reports whether its stored definition matches
	 * CREATE_TABLE. It returns true only when the texts are equal apart from case. A table with
	 * another column layout gives false and is left as it is.
	 */
	public static boolean checkTable() {
		String sql = "";
		// sqlite_master has one row per schema object, with its CREATE statement in the sql
		// column. The table is looked up by its exact name.
		Cursor mCursor = db.rawQuery("select sql from sqlite_master where name = '"
				+ NOME + "'", null);
		// No row means the table is missing. It is created and looked up again, so the comparison
		// below sees the SQL that was just stored.
		if (mCursor.getCount() == 0) {
			criar();
			mCursor = db.rawQuery("select sql from sqlite_master where name = '"
					+ NOME + "'", null);
		}
		mCursor.moveToFirst();
		// Column 0 is the sql text of the single matching entry.
		sql = mCursor.getString(0);
		mCursor.close();
		// The comparison ignores case only. Any other difference from CREATE_TABLE, including
		// whitespace or column order, gives false.
		if (CREATE_TABLE.equalsIgnoreCase(sql)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Deletes the client identified by a fixed-width line and records that client's Lancamentos
	 * rows in TabelaClientesAlteradosOrcamento. After skipping begin characters, the line is read
	 * as cod_cliente (8), dig_controle (1) and cgc (14), each trimmed. With begin 0, these are the
	 * characters at 0-7, 8 and 9-22.
	 */
	public static void excluirLinhaFixo(String linha, int begin) {
		// & becomes e and a single quote becomes a space before the line is cut. Each swap
		// replaces one character with one character, so the field offsets stay the same.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		cv.clear();
		String token = "";
		// String.substring throws StringIndexOutOfBoundsException when begin is greater than the
		// line's length.
		linha = linha.substring(begin);
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("cod_cliente", token);
			linha = linha.substring(8);
		} else {
			// A short line puts whatever is left, trimmed, into this field and empties the
			// remainder, so the later fields come out empty. For example, a 5-character line gives
			// that text as cod_cliente and empty strings for dig_controle and cgc.
			cv.put("cod_cliente", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("dig_controle", token);
			linha = linha.substring(1);
		} else {
			cv.put("dig_controle", "" + linha.trim());
			linha = "";
		}
		// cgc takes the 14 characters that follow dig_controle. This layout puts cgc at offset 9,
		// not at offset 101 as in the insert and update lines.
		if (linha.length() >= 14) {
			token = linha.substring(0, 14);
			token = token.trim();
			cv.put("cgc", token);
			linha = linha.substring(14);
		} else {
			cv.put("cgc", "" + linha.trim());
			linha = "";
		}
		// Only a row matching all three values is deleted. A row with the same cod_cliente but a
		// different cgc is kept.
		db.delete(
				NOME,
				"cod_cliente = ? AND dig_controle = ? AND cgc = ?",
				new String[] { cv.getAsString("cod_cliente"),
						cv.getAsString("dig_controle"), cv.getAsString("cgc") });

		DataBaseUtil bd = new DataBaseUtil();
		bd.countTable(TabelaLancamentos.NOME, "l WHERE l.cod_cliente = '" + cv.getAsString("cod_cliente") + "' ");
		ArrayList<ContentValues> list = new ArrayList<ContentValues>();
		ContentValues cv2 = null;
		
		// Reads every Lancamentos row with this cod_cliente. The code is placed inside single
		// quotes in the query, and the replacement at the top has already turned any single quote
		// in it into a space.
		list = bd.executeQueryArrayList("SELECT * FROM Lancamentos"
						+ " l WHERE  l.cod_cliente = '" + cv.getAsString("cod_cliente") + "' ");
		
		for(ContentValues contentValue : list){
			// Each Lancamentos row produces one new entry built from its cod_lancamento,
			// cod_cliente and des_cliente. An empty result inserts nothing.
			cv2 = TabelaClientesAlteradosOrcamento.getContentValue(0,
					contentValue.getAsString("cod_lancamento"),
					contentValue.getAsString("cod_cliente"),
					contentValue.getAsString("des_cliente"));
			
			// The 0 passed as cod is removed before the insert, so it is not sent as a column
			// value.
			cv2.remove("cod");
			cv2.put("cod", TabelaClientesAlteradosOrcamento.insert(cv2));
		}
	}

	/**
	 * Inserts one client from a fixed-width line. After begin, the 27 fields are read in column
	 * order with widths 8,1,30,2,4,4,8,20,8,9,2,1,2,2,14,45,1,20,15,11,2,2,8,15,15,2,1, which is
	 * 252 characters in all, and each piece is trimmed. Running the widths together gives the
	 * offsets: endereco at 9-38, cgc at 101-114, des_cliente at 115-159.
	 */
	public static void inserirLinhaFixo(String linha, int begin) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		cv.clear();
		String token = "";
		// Offsets below count from begin. Characters before it are dropped, and a begin past the
		// end of the line makes substring throw.
		linha = linha.substring(begin);
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("cod_cliente", token);
			linha = linha.substring(8);
		} else {
			// When fewer characters than the width remain, the trimmed remainder becomes this
			// field.
			cv.put("cod_cliente", "" + linha.trim());
		}
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("dig_controle", token);
			linha = linha.substring(1);
		} else {
			cv.put("dig_controle", "" + linha.trim());
		}
		// endereco takes the 30 characters at offsets 9-38, trimmed.
		if (linha.length() >= 30) {
			token = linha.substring(0, 30);
			token = token.trim();
			cv.put("endereco", token);
			linha = linha.substring(30);
			
		} else {
			cv.put("endereco", "" + linha.trim());
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("cod_estado", token);
			linha = linha.substring(2);
		} else {
			cv.put("cod_estado", "" + linha.trim());
		}
		if (linha.length() >= 4) {
			token = linha.substring(0, 4);
			token = token.trim();
			cv.put("cod_municipio", token);
			linha = linha.substring(4);
		} else {
			cv.put("cod_municipio", "" + linha.trim());
		}
		if (linha.length() >= 4) {
			token = linha.substring(0, 4);
			token = token.trim();
			cv.put("cod_bairro", token);
			linha = linha.substring(4);
		} else {
			cv.put("cod_bairro", "" + linha.trim());
		}
		// cod_cep takes the 8 characters at offsets 49-56.
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("cod_cep", token);
			linha = linha.substring(8);
		} else {
			cv.put("cod_cep", "" + linha.trim());
		}
		if (linha.length() >= 20) {
			token = linha.substring(0, 20);
			token = token.trim();
			cv.put("des_contato", token);
			linha = linha.substring(20);
		} else {
			cv.put("des_contato", "" + linha.trim());
		}
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("des_telefone", token);
			linha = linha.substring(8);
		} else {
			cv.put("des_telefone", "" + linha.trim());
		}
		if (linha.length() >= 9) {
			token = linha.substring(0, 9);
			token = token.trim();
			cv.put("des_fax", token);
			linha = linha.substring(9);
		} else {
			cv.put("des_fax", "" + linha.trim());
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("cod_banco", token);
			linha = linha.substring(2);
		} else {
			cv.put("cod_banco", "" + linha.trim());
		}
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("consumidor", token);
			linha = linha.substring(1);
		} else {
			cv.put("consumidor", "" + linha.trim());
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("cod_atividade", token);
			linha = linha.substring(2);
		} else {
			cv.put("cod_atividade", "" + linha.trim());
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("cod_subatividade", token);
			linha = linha.substring(2);
		} else {
			cv.put("cod_subatividade", "" + linha.trim());
		}
		// cgc takes the 14 characters at offsets 101-114. atualizaLinhaFixo reads the same offsets
		// and looks up existing rows by this value.
		if (linha.length() >= 14) {
			token = linha.substring(0, 14);
			token = token.trim();
			cv.put("cgc", token);
			linha = linha.substring(14);
		} else {
			cv.put("cgc", "" + linha.trim());
		}
		// des_cliente is the widest field, with 45 characters at offsets 115-159.
		if (linha.length() >= 45) {
			token = linha.substring(0, 45);
			token = token.trim();
			cv.put("des_cliente", token);
			linha = linha.substring(45);
		} else {
			cv.put("des_cliente", "" + linha.trim());
		}
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("pessoa", token);
			linha = linha.substring(1);
		} else {
			cv.put("pessoa", "" + linha.trim());
		}
		if (linha.length() >= 20) {
			token = linha.substring(0, 20);
			token = token.trim();
			cv.put("cod_inscricao", token);
			linha = linha.substring(20);
		} else {
			cv.put("cod_inscricao", "" + linha.trim());
		}
		// limite_credito takes the 15 characters at offsets 181-195 and is stored as trimmed text.
		if (linha.length() >= 15) {
			token = linha.substring(0, 15);
			token = token.trim();
			cv.put("limite_credito", token);
			linha = linha.substring(15);
		} else {
			cv.put("limite_credito", "" + linha.trim());
		}
		if (linha.length() >= 11) {
			token = linha.substring(0, 11);
			token = token.trim();
			cv.put("des_marca", token);
			linha = linha.substring(11);
		} else {
			cv.put("des_marca", "" + linha.trim());
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("irr_leves", token);
			linha = linha.substring(2);
		} else {
			cv.put("irr_leves", "" + linha.trim());
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("irr_pesadas", token);
			linha = linha.substring(2);
		} else {
			cv.put("irr_pesadas", "" + linha.trim());
		}
		// dat_alteracao takes the 8 characters at offsets 211-218 and is stored as given.
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("dat_alteracao", token);
			linha = linha.substring(8);
		} else {
			cv.put("dat_alteracao", "" + linha.trim());
		}
		if (linha.length() >= 15) {
			token = linha.substring(0, 15);
			token = token.trim();
			cv.put("aberto", token);
			linha = linha.substring(15);
		} else {
			cv.put("aberto", "" + linha.trim());
		}
		if (linha.length() >= 15) {
			token = linha.substring(0, 15);
			token = token.trim();
			cv.put("atraso", token);
			linha = linha.substring(15);
		} else {
			cv.put("atraso", "" + linha.trim());
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("exportado", token);
			linha = linha.substring(2);
		} else {
			cv.put("exportado", "" + linha.trim());
		}
		// flg_tipo is the single character at offset 251, so a complete record is 252 characters
		// long after begin.
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("flg_tipo", token);
			linha = linha.substring(1);
		} else {
			cv.put("flg_tipo", "" + linha.trim());
		}
		// cod is not set, so each call adds a row with a new key. atualizaLinhaFixo is the method
		// that updates by cod_cliente instead.
		db.insert(NOME, null, cv);
	}

	/**
	 * Updates or inserts a client from the same 252-character layout that inserirLinhaFixo reads.
	 * It then reconciles a row that shares the incoming cgc and copies the client code and name
	 * onto matching Lancamentos rows. Unlike inserirLinhaFixo, a short field empties the
	 * remainder, so every field after it is stored as an empty string.
	 */
	public static void atualizaLinhaFixo(String linha, int begin) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		cv.clear();
		String token = "";
		linha = linha.substring(begin);
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("cod_cliente", token);
			linha = linha.substring(8);
		} else {
			cv.put("cod_cliente", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("dig_controle", token);
			linha = linha.substring(1);
		} else {
			cv.put("dig_controle", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 30) {
			token = linha.substring(0, 30);
			token = token.trim();
			cv.put("endereco", token);
			linha = linha.substring(30);
		} else {
			// For example, a line that ends 20 characters after begin gives cod_cliente,
			// dig_controle and 11 characters of endereco, with empty strings from cod_estado
			// onward.
			cv.put("endereco", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("cod_estado", token);
			linha = linha.substring(2);
		} else {
			cv.put("cod_estado", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 4) {
			token = linha.substring(0, 4);
			token = token.trim();
			cv.put("cod_municipio", token);
			linha = linha.substring(4);
		} else {
			cv.put("cod_municipio", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 4) {
			token = linha.substring(0, 4);
			token = token.trim();
			cv.put("cod_bairro", token);
			linha = linha.substring(4);
		} else {
			cv.put("cod_bairro", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("cod_cep", token);
			linha = linha.substring(8);
		} else {
			cv.put("cod_cep", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 20) {
			token = linha.substring(0, 20);
			token = token.trim();
			cv.put("des_contato", token);
			linha = linha.substring(20);
		} else {
			cv.put("des_contato", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("des_telefone", token);
			linha = linha.substring(8);
		} else {
			cv.put("des_telefone", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 9) {
			token = linha.substring(0, 9);
			token = token.trim();
			cv.put("des_fax", token);
			linha = linha.substring(9);
		} else {
			cv.put("des_fax", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("cod_banco", token);
			linha = linha.substring(2);
		} else {
			cv.put("cod_banco", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("consumidor", token);
			linha = linha.substring(1);
		} else {
			cv.put("consumidor", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("cod_atividade", token);
			linha = linha.substring(2);
		} else {
			cv.put("cod_atividade", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("cod_subatividade", token);
			linha = linha.substring(2);
		} else {
			cv.put("cod_subatividade", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 14) {
			token = linha.substring(0, 14);
			token = token.trim();
			cv.put("cgc", token);
			linha = linha.substring(14);
		} else {
			cv.put("cgc", "" + linha.trim());
			// A line too short to reach offset 115 leaves cgc empty, and the lookup below then
			// matches rows whose cgc is empty.
			linha = "";
		}
		if (linha.length() >= 45) {
			token = linha.substring(0, 45);
			token = token.trim();
			cv.put("des_cliente", token);
			linha = linha.substring(45);
		} else {
			cv.put("des_cliente", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("pessoa", token);
			linha = linha.substring(1);
		} else {
			cv.put("pessoa", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 20) {
			token = linha.substring(0, 20);
			token = token.trim();
			cv.put("cod_inscricao", token);
			linha = linha.substring(20);
		} else {
			cv.put("cod_inscricao", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 15) {
			token = linha.substring(0, 15);
			token = token.trim();
			cv.put("limite_credito", token);
			linha = linha.substring(15);
		} else {
			cv.put("limite_credito", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 11) {
			token = linha.substring(0, 11);
			token = token.trim();
			cv.put("des_marca", token);
			linha = linha.substring(11);
		} else {
			cv.put("des_marca", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("irr_leves", token);
			linha = linha.substring(2);
		} else {
			cv.put("irr_leves", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("irr_pesadas", token);
			linha = linha.substring(2);
		} else {
			cv.put("irr_pesadas", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 8) {
			token = linha.substring(0, 8);
			token = token.trim();
			cv.put("dat_alteracao", token);
			linha = linha.substring(8);
		} else {
			cv.put("dat_alteracao", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 15) {
			token = linha.substring(0, 15);
			token = token.trim();
			cv.put("aberto", token);
			linha = linha.substring(15);
		} else {
			cv.put("aberto", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 15) {
			token = linha.substring(0, 15);
			token = token.trim();
			cv.put("atraso", token);
			linha = linha.substring(15);
		} else {
			cv.put("atraso", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 2) {
			token = linha.substring(0, 2);
			token = token.trim();
			cv.put("exportado", token);
			linha = linha.substring(2);
		} else {
			cv.put("exportado", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 1) {
			token = linha.substring(0, 1);
			token = token.trim();
			cv.put("flg_tipo", token);
			linha = linha.substring(1);
		} else {
			cv.put("flg_tipo", "" + linha.trim());
			linha = "";
		}

		// Verifica se já existe cliente cadastrado com o mesmo cgc
		String verificaCadastro = "Select  *From " + NOME + " where cgc ='" + cv.getAsString("cgc") + "' LIMIT 1";
		// Looks up one existing row with the incoming cgc. If the query throws, the stack trace is
		// printed and cadastro stays null, which is handled the same as no match.
		ContentValues cadastro = null; 
		DataBaseUtil bd = new DataBaseUtil();
		
		try {
			cadastro = bd.executeQueryContentValues(verificaCadastro);
		} catch (Exception e) {			
			e.printStackTrace();
		}
		
		// When the row found with this cgc has a different cod_cliente (compared ignoring case),
		// the incoming record is given flg_tipo C. When the codes are equal, nothing here changes
		// and the update below rewrites that row.
		if(cadastro != null)
          if (!cadastro.getAsString("cod_cliente").equalsIgnoreCase(cv.getAsString("cod_cliente"))) {
			cv.put("flg_tipo", "C");
			// If the other row's cod_cliente contains N and its flg_tipo is E, every row with that
			// cod_cliente is deleted. Otherwise it stays alongside the incoming record.
			if( cadastro.getAsString("cod_cliente").contains("N") && 
					cadastro.getAsString("flg_tipo").equalsIgnoreCase("E")){
				db.delete(NOME, "cod_cliente = ?",
						new String[] { cadastro.getAsString("cod_cliente") });
			}
		}
		// Updates by cod_cliente and inserts only when the update reports fewer than one row. If
		// several rows share the cod_cliente, all of them receive these values.
		if (db.update(NOME, cv,
				"cod_cliente = ?", new String[] { cv.getAsString("cod_cliente") }) < 1)
			db.insert(NOME, null, cv);
		
		// Lancamentos rows are matched by their cnpj column against this record's cgc, not by
		// cod_cliente. Rows whose cod_cliente differs from the incoming one are therefore
		// included.
		ArrayList<ContentValues> listaLancamento = TabelaLancamentos.listarTodos("where cnpj ='" + cv.getAsString("cgc") + "'");
		
		if(listaLancamento != null && listaLancamento.size() > 0 ){
			for(ContentValues lancamento : listaLancamento){
				// Only rows whose flg_exportado is 0, 5 or 6 take the incoming cod_cliente and
				// des_cliente. Rows with any other value are left as they are.
				if(lancamento.getAsString("flg_exportado").equalsIgnoreCase("0") || 
						lancamento.getAsString("flg_exportado").equalsIgnoreCase("5") ||
						lancamento.getAsString("flg_exportado").equalsIgnoreCase("6")){
				
					lancamento.put("cod_cliente", cv.getAsString("cod_cliente"));
					lancamento.put("des_cliente", cv.getAsString("des_cliente"));
					TabelaLancamentos.update(lancamento);
					// Each changed row is saved through TabelaLancamentos.update first, and then
					// its cnpj is passed to LogUtil.writeFile.
					LogUtil.writeFile("Lançamento atualizado. CNPJ: " + lancamento.getAsString("cnpj"));
					
				}
			}
		}		
	}
	
	/**
	 * Parses one XML fragment, such as a wrapping tag around <cod_cliente>10</cod_cliente> and the
	 * other column elements, and inserts it as a new row. Before parsing, & becomes e and a single
	 * quote becomes a space, so a bare & inside a value does not stop the parser.
	 */
	public static void inserirLinhaTag(String xml) {
		xml = xml.replace("&", "e");
		xml = xml.replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(xml));
			// After setInput, the first next() moves past the start of the document to the first
			// real event.
			int eventType = xpp.next();
			String value = "";
			// Processa os eventos até o final XnL
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only TEXT and END_TAG events are acted on. Text is held in value until the
				// closing tag of a known column stores it, and start tags and other events are
				// skipped.
				switch (eventType) {
				case XmlPullParser.END_TAG:
					// For example, with <cod_cliente>10</cod_cliente><des_fax></des_fax>, TEXT 10
					// sets value, the cod_cliente end tag stores 10 and clears value, and des_fax,
					// which has no text, stores the empty string.
					String name = xpp.getName();
					if (name.equalsIgnoreCase("cod_cliente"))
						cv.put("cod_cliente", value);
					else if (name.equalsIgnoreCase("dig_controle"))
						cv.put("dig_controle", value);
					else if (name.equalsIgnoreCase("endereco"))
						cv.put("endereco", value);
					else if (name.equalsIgnoreCase("cod_estado"))
						cv.put("cod_estado", value);
					else if (name.equalsIgnoreCase("cod_municipio"))
						cv.put("cod_municipio", value);
					else if (name.equalsIgnoreCase("cod_bairro"))
						cv.put("cod_bairro", value);
					else if (name.equalsIgnoreCase("cod_cep"))
						cv.put("cod_cep", value);
					else if (name.equalsIgnoreCase("des_contato"))
						cv.put("des_contato", value);
					else if (name.equalsIgnoreCase("des_telefone"))
						cv.put("des_telefone", value);
					else if (name.equalsIgnoreCase("des_fax"))
						cv.put("des_fax", value);
					else if (name.equalsIgnoreCase("cod_banco"))
						cv.put("cod_banco", value);
					else if (name.equalsIgnoreCase("consumidor"))
						cv.put("consumidor", value);
					else if (name.equalsIgnoreCase("cod_atividade"))
						cv.put("cod_atividade", value);
					else if (name.equalsIgnoreCase("cod_subatividade"))
						cv.put("cod_subatividade", value);
					else if (name.equalsIgnoreCase("cgc"))
						cv.put("cgc", value);
					else if (name.equalsIgnoreCase("des_cliente"))
						cv.put("des_cliente", value);
					else if (name.equalsIgnoreCase("pessoa"))
						cv.put("pessoa", value);
					else if (name.equalsIgnoreCase("cod_inscricao"))
						cv.put("cod_inscricao", value);
					else if (name.equalsIgnoreCase("limite_credito"))
						cv.put("limite_credito", value);
					else if (name.equalsIgnoreCase("des_marca"))
						cv.put("des_marca", value);
					else if (name.equalsIgnoreCase("irr_leves"))
						cv.put("irr_leves", value);
					else if (name.equalsIgnoreCase("irr_pesadas"))
						cv.put("irr_pesadas", value);
					else if (name.equalsIgnoreCase("dat_alteracao"))
						cv.put("dat_alteracao", value);
					else if (name.equalsIgnoreCase("aberto"))
						cv.put("aberto", value);
					else if (name.equalsIgnoreCase("atraso"))
						cv.put("atraso", value);
					else if (name.equalsIgnoreCase("exportado"))
						cv.put("exportado", value);
					else if (name.equalsIgnoreCase("flg_tipo"))
						cv.put("flg_tipo", value);
					else
						break;
					// Reached only for the 27 known names. The final else has already broken out
					// of the switch, so an unknown closing tag, such as the wrapping one, leaves
					// value as it is.
					value = "";
					break;
				case XmlPullParser.TEXT:
					// Text is trimmed. Whitespace between tags, which arrives as TEXT, trims to
					// the empty string.
					value = xpp.getText().trim();
					break;

				}
				eventType = xpp.next();
			}
			// Any column whose tag did not appear is set to the empty string, so the row is
			// inserted with all 27 text columns filled and none left NULL.
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if (!cv.containsKey("dig_controle"))
				cv.put("dig_controle", "");
			if (!cv.containsKey("endereco"))
				cv.put("endereco", "");
			if (!cv.containsKey("cod_estado"))
				cv.put("cod_estado", "");
			if (!cv.containsKey("cod_municipio"))
				cv.put("cod_municipio", "");
			if (!cv.containsKey("cod_bairro"))
				cv.put("cod_bairro", "");
			if (!cv.containsKey("cod_cep"))
				cv.put("cod_cep", "");
			if (!cv.containsKey("des_contato"))
				cv.put("des_contato", "");
			if (!cv.containsKey("des_telefone"))
				cv.put("des_telefone", "");
			if (!cv.containsKey("des_fax"))
				cv.put("des_fax", "");
			if (!cv.containsKey("cod_banco"))
				cv.put("cod_banco", "");
			if (!cv.containsKey("consumidor"))
				cv.put("consumidor", "");
			if (!cv.containsKey("cod_atividade"))
				cv.put("cod_atividade", "");
			if (!cv.containsKey("cod_subatividade"))
				cv.put("cod_subatividade", "");
			if (!cv.containsKey("cgc"))
				cv.put("cgc", "");
			if (!cv.containsKey("des_cliente"))
				cv.put("des_cliente", "");
			if (!cv.containsKey("pessoa"))
				cv.put("pessoa", "");
			if (!cv.containsKey("cod_inscricao"))
				cv.put("cod_inscricao", "");
			if (!cv.containsKey("limite_credito"))
				cv.put("limite_credito", "");
			if (!cv.containsKey("des_marca"))
				cv.put("des_marca", "");
			if (!cv.containsKey("irr_leves"))
				cv.put("irr_leves", "");
			if (!cv.containsKey("irr_pesadas"))
				cv.put("irr_pesadas", "");
			if (!cv.containsKey("dat_alteracao"))
				cv.put("dat_alteracao", "");
			if (!cv.containsKey("aberto"))
				cv.put("aberto", "");
			if (!cv.containsKey("atraso"))
				cv.put("atraso", "");
			if (!cv.containsKey("exportado"))
				cv.put("exportado", "");
			if (!cv.containsKey("flg_tipo"))
				cv.put("flg_tipo", "");
			// The row is inserted without checking for an existing cod_cliente. If parsing throws,
			// control jumps to the catch before this line, so nothing is inserted.
			db.insert(NOME, null, cv);
		} catch (Exception ex) {
			// Any exception from parsing or inserting is caught here, and only its message is
			// logged.
			Log.e("TabelaClientes", ex.getMessage());
		}
	}
	
	/** Insere um cliente no banco */
	public static void inserirLinha(String xml) {
		// Same parse, defaults and insert as inserirLinhaTag, with the same & and single-quote
		// replacement before parsing.
		xml = xml.replace("&", "e");
		xml = xml.replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(xml));
			int eventType = xpp.next();
			String value = "";
			// Processa os eventos até o final XnL
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.END_TAG:
					String name = xpp.getName();
					// Unlike inserirLinhaTag, the value is stored under the tag name as written in
					// the XML. The match ignores case, but the key keeps the tag's own spelling,
					// so <COD_CLIENTE> is stored under COD_CLIENTE.
					if (name.equalsIgnoreCase("cod_cliente"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("dig_controle"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("endereco"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cod_estado"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cod_municipio"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cod_bairro"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cod_cep"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("des_contato"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("des_telefone"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("des_fax"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cod_banco"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("consumidor"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cod_atividade"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cod_subatividade"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cgc"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("des_cliente"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("pessoa"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("cod_inscricao"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("limite_credito"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("des_marca"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("irr_leves"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("irr_pesadas"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("dat_alteracao"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("aberto"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("atraso"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("exportado"))
						cv.put(name, value);
					else if (name.equalsIgnoreCase("flg_tipo"))
						cv.put(name, value);
					else
						break;
					// value is cleared after each known column, so a following empty element does
					// not pick up the previous text.
					value = "";
					break;
				case XmlPullParser.TEXT:
					// Holds the trimmed text until the next known closing tag uses it.
					value = xpp.getText().trim();
					break;

				}
				eventType = xpp.next();
			}
			// Fills in the lower-case column names whose tags did not appear, using the empty
			// string.
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if (!cv.containsKey("dig_controle"))
				cv.put("dig_controle", "");
			if (!cv.containsKey("endereco"))
				cv.put("endereco", "");
			if (!cv.containsKey("cod_estado"))
				cv.put("cod_estado", "");
			if (!cv.containsKey("cod_municipio"))
				cv.put("cod_municipio", "");
			if (!cv.containsKey("cod_bairro"))
				cv.put("cod_bairro", "");
			if (!cv.containsKey("cod_cep"))
				cv.put("cod_cep", "");
			if (!cv.containsKey("des_contato"))
				cv.put("des_contato", "");
			if (!cv.containsKey("des_telefone"))
				cv.put("des_telefone", "");
			if (!cv.containsKey("des_fax"))
				cv.put("des_fax", "");
			if (!cv.containsKey("cod_banco"))
				cv.put("cod_banco", "");
			if (!cv.containsKey("consumidor"))
				cv.put("consumidor", "");
			if (!cv.containsKey("cod_atividade"))
				cv.put("cod_atividade", "");
			if (!cv.containsKey("cod_subatividade"))
				cv.put("cod_subatividade", "");
			if (!cv.containsKey("cgc"))
				cv.put("cgc", "");
			if (!cv.containsKey("des_cliente"))
				cv.put("des_cliente", "");
			if (!cv.containsKey("pessoa"))
				cv.put("pessoa", "");
			if (!cv.containsKey("cod_inscricao"))
				cv.put("cod_inscricao", "");
			if (!cv.containsKey("limite_credito"))
				cv.put("limite_credito", "");
			if (!cv.containsKey("des_marca"))
				cv.put("des_marca", "");
			if (!cv.containsKey("irr_leves"))
				cv.put("irr_leves", "");
			if (!cv.containsKey("irr_pesadas"))
				cv.put("irr_pesadas", "");
			if (!cv.containsKey("dat_alteracao"))
				cv.put("dat_alteracao", "");
			if (!cv.containsKey("aberto"))
				cv.put("aberto", "");
			if (!cv.containsKey("atraso"))
				cv.put("atraso", "");
			if (!cv.containsKey("exportado"))
				cv.put("exportado", "");
			if (!cv.containsKey("flg_tipo"))
				cv.put("flg_tipo", "");
			// Adds a new row with a fresh cod. It does not update a row that already has this
			// cod_cliente.
			db.insert(NOME, null, cv);
		} catch (Exception ex) {
			Log.e("TabelaClientes", ex.getMessage());
		}
	}
}
