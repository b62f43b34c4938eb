/*
 * Stores, reads and moves the rows of the Lancamentos table through static helpers: they build
 * ContentValues, insert a row, update it by its cod key, read rows back as string values, and
 * delete, drop, create or check the table. Rows come in from fixed-width text lines
 * (inserirLinhaFixo) or small XML fragments (inserirLinhaTag, inserirLinha). Rows go out to a
 * FileWriter as XML, either with one element per column or as a quoted, comma-separated parameter
 * list. Every method except the constructor is static and works on state inherited through Banco;
 * the two XML parsers also reuse the inherited xpp pull parser between calls. The addColumn
 * methods add the later columns of CREATE_TABLE to an older table, so they must run after the
 * table exists.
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
 * CREATE_TABLE gives cod as the integer autoincrement key plus 32 text columns, so amounts, counts
 * and dates are all kept as text. The import and export methods handle only the 18 columns from
 * cod_lancamento to flg_info; the rest reach an older table through the ALTER_TABLE constants.
 * checkTable compares the stored definition against this exact string, so any change to its
 * spacing or commas alters that result; note the entries written as " text," with no trailing
 * space. DELETE_ROWS feeds limpar and DELETE_TABLE feeds apagar.
 */
public class TabelaLancamentos extends Banco {

	/**
	 * Variaveis usadas na classe TabelaLancamentos.
	 */
	public static String NOME                       = "Lancamentos",
			TAG                        = "Lancamentos",
			XML_NOME                   = "<" + NOME + ">",
			XML_TAG                    = "<" + TAG + ">",
			DELETE_ROWS                = "DELETE FROM " + NOME,
			DELETE_TABLE               = "DROP TABLE IF EXISTS " + NOME,
			CREATE_TABLE               = "create table " + NOME + " (cod integer primary key autoincrement, "
			+ "cod_lancamento text, "
			+ "cod_serie_nota text, "
			+ "nro_itens text, "
			+ "dat_emissao text, "
			+ "des_cliente text, "
			+ "cod_cliente text, "
			+ "cod_condicao text, "
			+ "des_condicao text, "
			+ "cod_tabela text, "
			+ "vlr_produtos text, "
			+ "vlr_total_nota text, "
			+ "vlr_outras text, "
			+ "nro_parcelas text, "
			+ "flg_exportado text, "
			+ "obs_observacao text, "
			+ "sigla_estado text, "
			+ "envia_email text, "
			+ "flg_info text, "
			+ "ordem_compra text,"
			+ "cnpj text,"
			+ "des_recuperado text,"
			+ "aguarda_estoque text,"
			+ "aguarda_aprovacao text, "
			+ "des_parcelas text, "
			+ "cod_nota text, "
			+ "des_condicao2 text, "
			+ "cod_fornecedor text, "
			+ "flg_catalogo text, "
			+ "livro text, "
			+ "status_duplicata text, "
			+ "pergunta_dae_icms text, "
			+ "ipos_cond_pagto text "
			+ ")",
			ALTER_TABLE                = "ALTER TABLE " + NOME + " ADD COLUMN ordem_compra text",
			ALTER_TABLE_CNPJ           = "ALTER TABLE " + NOME + " ADD COLUMN cnpj text",
			ALTER_TABLE_DES_RECUPERADO = "ALTER TABLE " + NOME + " ADD COLUMN des_recuperado text",
			ALTER_TABLE_AGUARDA_ESTOQUE = "ALTER TABLE " + NOME + " ADD COLUMN aguarda_estoque text DEFAULT ''",
			ALTER_TABLE_AGUARDA_APROVACAO = "ALTER TABLE " + NOME + " ADD COLUMN aguarda_aprovacao text DEFAULT ''",
			ALTER_TABLE_DES_PARCELAS = "ALTER TABLE " + NOME + " ADD COLUMN des_parcelas text DEFAULT ''",
			ALTER_TABLE_COD_NOTA = "ALTER TABLE " + NOME + " ADD COLUMN cod_nota text DEFAULT ''",
			ALTER_TABLE_DES_CONDICAO2 = "ALTER TABLE " + NOME + " ADD COLUMN des_condicao2 text DEFAULT ''",
			ALTER_TABLE_COD_FORNECEDOR = "ALTER TABLE " + NOME + " ADD COLUMN cod_fornecedor text DEFAULT ''",
			ALTER_TABLE_FLG_CATALOGO = "ALTER TABLE " + NOME + " ADD COLUMN flg_catalogo text DEFAULT ''",
			ALTER_TABLE_LIVRO = "ALTER TABLE " + NOME + " ADD COLUMN livro text DEFAULT ''",
			ALTER_TABLE_STATUS_DUPLICATA = "ALTER TABLE " + NOME + " ADD COLUMN status_duplicata text DEFAULT ''",
			ALTER_TABLE_PERGUNTADAE_ICMS = "ALTER TABLE " + NOME + " ADD COLUMN pergunta_dae_icms text DEFAULT ''",
			ALTER_TABLE_IPOS_COND_PAGTO = "ALTER TABLE " + NOME + " ADD COLUMN ipos_cond_pagto text DEFAULT ''",

			ALTER_TABLE_FLG_EXIBIR_MSG = "ALTER TABLE " + NOME + " ADD COLUMN flg_exibir_msg text DEFAULT ''";
	/**
	 * Only hands the Context to Banco. None of the static helpers below need an instance of this
	 * class.
	 */
	public TabelaLancamentos(Context ctx) {
		super(ctx);
	}


	/**
	 * Inserts the given values as one row of NOME, and the result of the insert call is cast to
	 * int before it is returned as long. Keys must be column names from CREATE_TABLE. A cod key
	 * sets the primary key explicitly; leaving cod out lets the autoincrement column pick it.
	 */
	public static long insert(ContentValues contentValues) {

		return (int) db.insert(NOME, null, contentValues);

	}


	/**
	 * Rewrites the row whose cod equals the cod carried in the same values, so the key column is
	 * also written back with its own value. If there is no cod key, getAsString yields null and
	 * String.valueOf turns it into the text "null", which no integer key equals.
	 */
	public static long update(ContentValues contentValues) {

		return db.update(NOME, contentValues, "cod=?", new String[] { String.valueOf(contentValues.getAsString("cod")) });
	}


	/**
	 * condicao is pasted right after the table name, so it must carry its own keywords. For
	 * example, "where cod > 10 order by cod" gives SELECT * from Lancamentos where cod > 10 order
	 * by cod, and "" selects the whole table.
	 */
	public static ArrayList<ContentValues> listarTodos(String condicao) {

		Cursor cursor;

		cursor = db.rawQuery("SELECT * from " + NOME + " " + condicao, null);

		// An empty result gives an empty list rather than null, so callers can loop over it
		// directly. The cursor is closed on this path as well.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return new ArrayList<ContentValues>();
		}

		// rows and cols are read once. The loop ends when moveToNext steps past the last row,
		// because the position then equals rows.
		int rows = cursor.getCount();
		int cols = cursor.getColumnCount();

		ArrayList<ContentValues> result = new ArrayList<ContentValues>();

		while (cursor.getPosition() < rows) {

			// A new ContentValues is made for each row, so the rows in the list do not share
			// values.
			ContentValues contentValues = new ContentValues();

			// Each column is read with getString, so the integer cod comes back as its decimal
			// text (7 becomes "7"), and a NULL column is stored as a null value under its name.
			for (int i = 0; i < cols; i++) {
				contentValues.put(cursor.getColumnName(i), cursor.getString(i));
			}

			result.add(contentValues);
			// Advancing only after the row is stored keeps the first row, which moveToFirst
			// already selected. Without this step the loop would never end.
			cursor.moveToNext();
		}

		cursor.close();

		return result;
	}



	/**
	 * Passes an empty condition, so every row of the table is returned, in no declared order
	 * because no order by clause is added.
	 */
	public static ArrayList<ContentValues> listarTodos() {

		return listarTodos("");
	}



	/**
	 * Packs one full row into ContentValues with 33 keys, cod first, in the same order as the
	 * columns of CREATE_TABLE. The parameters without underscores (desrecuperado, aguardaestoque,
	 * aguardaaprovacao, statusduplicata) still go to the underscored column names. cod is stored
	 * as a number, so update targets the row with that key, and insert writes that key explicitly
	 * instead of letting autoincrement choose one.
	 */
	public static ContentValues getContentValue(int cod, String cod_lancamento, String cod_serie_nota, String nro_itens,
										 String dat_emissao, String des_cliente, String cod_cliente,
										 String cod_condicao, String des_condicao, String cod_tabela,
										 String vlr_produtos, String vlr_total_nota, String vlr_outras,
										 String nro_parcelas, String flg_exportado, String obs_observacao,
										 String sigla_estado, String envia_email, String flg_info, String ordem_compra, String cnpj,String desrecuperado
	, String aguardaestoque,String aguardaaprovacao,String des_parcelas, String cod_nota, String des_condicao2, String cod_fornecedor,	String flg_catalogo,String livro,String statusduplicata
			,String pergunta_dae_icms,String ipos_cond_pagto) {

		ContentValues contentValues = new ContentValues();

		contentValues.put("cod", cod);
		contentValues.put("cod_lancamento", cod_lancamento);
		contentValues.put("cod_serie_nota", cod_serie_nota);
		contentValues.put("nro_itens", nro_itens);
		contentValues.put("dat_emissao", dat_emissao);
		contentValues.put("des_cliente", des_cliente);
		contentValues.put("cod_cliente", cod_cliente);
		contentValues.put("cod_condicao", cod_condicao);
		contentValues.put("des_condicao", des_condicao);
		contentValues.put("cod_tabela", cod_tabela);
		contentValues.put("vlr_produtos", vlr_produtos);
		contentValues.put("vlr_total_nota", vlr_total_nota);
		contentValues.put("vlr_outras", vlr_outras);
		contentValues.put("nro_parcelas", nro_parcelas);
		contentValues.put("flg_exportado", flg_exportado);
		contentValues.put("obs_observacao", obs_observacao);
		contentValues.put("sigla_estado", sigla_estado);
		contentValues.put("envia_email", envia_email);
		contentValues.put("flg_info", flg_info);
		contentValues.put("ordem_compra", ordem_compra);
		contentValues.put("cnpj", cnpj);
		contentValues.put("des_recuperado",desrecuperado);
		contentValues.put("aguarda_estoque",aguardaestoque);
		contentValues.put("aguarda_aprovacao",aguardaaprovacao);
		contentValues.put("des_parcelas",des_parcelas);
		contentValues.put("cod_nota",cod_nota);
		contentValues.put("des_condicao2",des_condicao2);
		contentValues.put("cod_fornecedor",cod_fornecedor);
		contentValues.put("flg_catalogo",flg_catalogo);
		contentValues.put("livro",livro);
		contentValues.put("status_duplicata",statusduplicata);
		contentValues.put("pergunta_dae_icms",pergunta_dae_icms);
		contentValues.put("ipos_cond_pagto",ipos_cond_pagto);




		return contentValues;
	}



	/**
	 * Looks up one row by cod through the ? placeholder rather than pasting the value into the
	 * SQL, and returns null when nothing matches. Because cod is the primary key, at most one row
	 * is read, and its columns come back as strings in the same way as in listarTodos.
	 */
	public static ContentValues listar(String cod) {

		Cursor cursor;
		int rows, cols;
		ContentValues contentValues;

		cursor = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { String.valueOf(cod) });

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		rows = cursor.getCount();
		cols = cursor.getColumnCount();

		contentValues = new ContentValues();

		// This loop runs once for the single matching row. It is kept to the same shape as the
		// other readers.
		while (cursor.getPosition() < rows) {

			for (int i = 0; i < cols; i++) {
				contentValues.put(cursor.getColumnName(i), cursor.getString(i));
			}

			cursor.moveToNext();
		}

		cursor.close();

		return contentValues;
	}



	/**
	 * Returns null when nothing matches. When several rows match, the same ContentValues is
	 * refilled for each row, so the last row read wins; for example, "where cod > 0" over rows 1,
	 * 2 and 3 returns the columns of whichever of them the query yields last.
	 */
	public static ContentValues listarWhere(String condicao) {

		Cursor cursor;
		int rows, cols;
		ContentValues result;

		cursor = db.rawQuery("SELECT * from " + NOME + " " + condicao, null);

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		rows = cursor.getCount();
		cols = cursor.getColumnCount();

		result = new ContentValues();

		while (cursor.getPosition() < rows) {

			for (int i = 0; i < cols; i++) {
				result.put(cursor.getColumnName(i), cursor.getString(i));
			}

			cursor.moveToNext();
		}

		cursor.close();

		return result;
	}



	/**
	 * Writes each selected row as <lancamentos>...</lancamentos> followed by CRLF, with one child
	 * per column named by the lower-cased column name. This includes cod and the columns added by
	 * ALTER. Values are written as stored, without the character replacements used by exportarTag.
	 * When no row matches nothing is written, and an IOException ends the method without any
	 * signal to the caller.
	 */
	public static void exportar(FileWriter out, String condicao) {

		try {

			Cursor cursor;
			cursor = db.rawQuery("SELECT * from " + NOME + " " + condicao, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				return;
			}

			int rows = cursor.getCount();
			int cols = cursor.getColumnCount();

			// Each row is written straight to out as soon as it is read, rather than being
			// collected first as the other exporters do.
			while (cursor.getPosition() < rows) {

				out.write("<lancamentos>");
				for (int i = 0; i < cols; i++) {
					out.write("<"+cursor.getColumnName(i).toLowerCase()+">");
					String val = cursor.getString(i);

					// Turning SQL NULL into "" matters because Writer.write(String) throws
					// NullPointerException on null. A NULL column therefore becomes an empty
					// element.
					if(val==null)
						val = "";

					out.write(val);
					out.write("</"+cursor.getColumnName(i).toLowerCase()+">");
				}

				out.write("</lancamentos>\r\n");
				cursor.moveToNext();
			}

			cursor.close();

		} catch (IOException e) {
		}

	}

	/**
	 * Exports only the 18 columns from cod_lancamento to flg_info, in this fixed order, each row
	 * wrapped in an element named NOME and ended by CRLF. It returns false when no row matches or
	 * a write fails, and true otherwise. The text for all rows is built in memory and handed to
	 * out in a single write at the end.
	 */
	public static boolean exportarTag(FileWriter out, String condicao) {

		try {

			Cursor cursor;
			cursor = db.rawQuery("SELECT * from " + NOME + " " + condicao, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}

			// Logs the table name at error level on each export that found rows, not only on
			// failures.
			Log.e("exportar nomeTag ",NOME);

			int rows = cursor.getCount();

			// The text for all rows accumulates here by string concatenation before the single
			// write below.
			String strTag = "";

			while (cursor.getPosition() < rows) {

				strTag += "<"+NOME+">";

				int colIndex;
				String valorColuna;

				//-----------------------------------------------------------------------
				//cod_lancamento
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_lancamento") == -1) {
					// getColumnIndex returns -1 when the table has no such column. That case and a
					// NULL value both give an empty element, so each row carries the same 18 tags
					// either way.
					strTag += ("<cod_lancamento></cod_lancamento>");
				} else {
					colIndex = cursor.getColumnIndex("cod_lancamento");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_lancamento></cod_lancamento>");
					} else {
						strTag += ("<cod_lancamento>");
						// trim comes first, then a single quote becomes a space, & becomes &amp;,
						// two specific character codes become plain C and c, and > and < are
						// escaped. & is handled before &gt; and &lt; are produced, so those
						// entities are not escaped a second time. For example, " A&B<1 " goes out
						// as A&amp;B&lt;1.
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_lancamento>");
					}
				}


				//-----------------------------------------------------------------------
				//cod_serie_nota
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_serie_nota") == -1) {
					strTag += ("<cod_serie_nota></cod_serie_nota>");
				} else {
					colIndex = cursor.getColumnIndex("cod_serie_nota");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_serie_nota></cod_serie_nota>");
					} else {
						strTag += ("<cod_serie_nota>");
						// The same sequence of replacements is applied to every exported value, so
						// a change to it has to be repeated in each of these blocks and in the two
						// exporters below.
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_serie_nota>");
					}
				}

				//-----------------------------------------------------------------------
				//nro_itens
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("nro_itens") == -1) {
					strTag += ("<nro_itens></nro_itens>");
				} else {
					colIndex = cursor.getColumnIndex("nro_itens");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<nro_itens></nro_itens>");
					} else {
						strTag += ("<nro_itens>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</nro_itens>");
					}
				}

				//-----------------------------------------------------------------------
				//dat_emissao
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("dat_emissao") == -1) {
					strTag += ("<dat_emissao></dat_emissao>");
				} else {
					colIndex = cursor.getColumnIndex("dat_emissao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<dat_emissao></dat_emissao>");
					} else {
						strTag += ("<dat_emissao>");
						// dat_emissao is text, so the date goes out exactly as stored after trim,
						// with no date parsing or reformatting.
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</dat_emissao>");
					}
				}

				//-----------------------------------------------------------------------
				//des_cliente
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("des_cliente") == -1) {
					strTag += ("<des_cliente></des_cliente>");
				} else {
					colIndex = cursor.getColumnIndex("des_cliente");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<des_cliente></des_cliente>");
					} else {
						strTag += ("<des_cliente>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</des_cliente>");
					}
				}

				//-----------------------------------------------------------------------
				//cod_cliente
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_cliente") == -1) {
					strTag += ("<cod_cliente></cod_cliente>");
				} else {
					colIndex = cursor.getColumnIndex("cod_cliente");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_cliente></cod_cliente>");
					} else {
						strTag += ("<cod_cliente>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_cliente>");
					}
				}

				//-----------------------------------------------------------------------
				//cod_condicao
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_condicao") == -1) {
					strTag += ("<cod_condicao></cod_condicao>");
				} else {
					colIndex = cursor.getColumnIndex("cod_condicao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_condicao></cod_condicao>");
					} else {
						strTag += ("<cod_condicao>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_condicao>");
					}
				}

				//-----------------------------------------------------------------------
				//des_condicao
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("des_condicao") == -1) {
					strTag += ("<des_condicao></des_condicao>");
				} else {
					colIndex = cursor.getColumnIndex("des_condicao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<des_condicao></des_condicao>");
					} else {
						strTag += ("<des_condicao>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</des_condicao>");
					}
				}

				//-----------------------------------------------------------------------
				//cod_tabela
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_tabela") == -1) {
					strTag += ("<cod_tabela></cod_tabela>");
				} else {
					colIndex = cursor.getColumnIndex("cod_tabela");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_tabela></cod_tabela>");
					} else {
						strTag += ("<cod_tabela>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_tabela>");
					}
				}

				//-----------------------------------------------------------------------
				//vlr_produtos
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("vlr_produtos") == -1) {
					strTag += ("<vlr_produtos></vlr_produtos>");
				} else {
					colIndex = cursor.getColumnIndex("vlr_produtos");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<vlr_produtos></vlr_produtos>");
					} else {
						strTag += ("<vlr_produtos>");
						// The amounts are text columns, so vlr_produtos and the other vlr_ fields
						// go out exactly as stored after trim, with no number formatting.
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</vlr_produtos>");
					}
				}

				//-----------------------------------------------------------------------
				//vlr_total_nota
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("vlr_total_nota") == -1) {
					strTag += ("<vlr_total_nota></vlr_total_nota>");
				} else {
					colIndex = cursor.getColumnIndex("vlr_total_nota");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<vlr_total_nota></vlr_total_nota>");
					} else {
						strTag += ("<vlr_total_nota>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</vlr_total_nota>");
					}
				}

				//-----------------------------------------------------------------------
				//vlr_outras
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("vlr_outras") == -1) {
					strTag += ("<vlr_outras></vlr_outras>");
				} else {
					colIndex = cursor.getColumnIndex("vlr_outras");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<vlr_outras></vlr_outras>");
					} else {
						strTag += ("<vlr_outras>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</vlr_outras>");
					}
				}

				//-----------------------------------------------------------------------
				//nro_parcelas
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("nro_parcelas") == -1) {
					strTag += ("<nro_parcelas></nro_parcelas>");
				} else {
					colIndex = cursor.getColumnIndex("nro_parcelas");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<nro_parcelas></nro_parcelas>");
					} else {
						strTag += ("<nro_parcelas>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</nro_parcelas>");
					}
				}

				//-----------------------------------------------------------------------
				//flg_exportado
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("flg_exportado") == -1) {
					strTag += ("<flg_exportado></flg_exportado>");
				} else {
					colIndex = cursor.getColumnIndex("flg_exportado");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<flg_exportado></flg_exportado>");
					} else {
						strTag += ("<flg_exportado>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</flg_exportado>");
					}
				}

				//-----------------------------------------------------------------------
				//obs_observacao
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("obs_observacao") == -1) {
					strTag += ("<obs_observacao></obs_observacao>");
				} else {
					colIndex = cursor.getColumnIndex("obs_observacao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<obs_observacao></obs_observacao>");
					} else {
						strTag += ("<obs_observacao>");
						// obs_observacao is free text, so it is the field most exposed to the
						// replacements; for example, a'b goes out as "a b" and x>y as x&gt;y.
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</obs_observacao>");
					}
				}

				//-----------------------------------------------------------------------
				//sigla_estado
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("sigla_estado") == -1) {
					strTag += ("<sigla_estado></sigla_estado>");
				} else {
					colIndex = cursor.getColumnIndex("sigla_estado");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<sigla_estado></sigla_estado>");
					} else {
						strTag += ("<sigla_estado>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</sigla_estado>");
					}
				}

				//-----------------------------------------------------------------------
				//envia_email
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("envia_email") == -1) {
					strTag += ("<envia_email></envia_email>");
				} else {
					colIndex = cursor.getColumnIndex("envia_email");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<envia_email></envia_email>");
					} else {
						strTag += ("<envia_email>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</envia_email>");
					}
				}

				//-----------------------------------------------------------------------
				//flg_info
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("flg_info") == -1) {
					strTag += ("<flg_info></flg_info>");
				} else {
					colIndex = cursor.getColumnIndex("flg_info");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<flg_info></flg_info>");
					} else {
						strTag += ("<flg_info>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</flg_info>");
					}
				}

				// The closing tag followed by CRLF puts each record on a line of its own in the
				// output file.
				strTag += "</"+NOME+">\r\n";

				cursor.moveToNext();
			}

			// out receives everything in one call. Nothing from this method reaches the file until
			// every row has been built.
			out.write(strTag);

			cursor.close();

		} catch (IOException e) {
			// A write failure returns the same false as an empty result, so a caller cannot tell
			// the two cases apart.
			return false;
		}

		return true;
	}

	/**
	 * Exports the same 18 columns, with the same replacements and return values as exportarTag;
	 * the only difference is that each row is wrapped in nomeTag instead of NOME. For example,
	 * nomeTag "pedido" gives <pedido>...</pedido>. nomeTag is written without escaping, so it has
	 * to be a valid element name on its own.
	 */
	public static boolean exportar(FileWriter out, String nomeTag, String condicao) {

		try {

			Cursor cursor;
			cursor = db.rawQuery("SELECT * from " + NOME + " " + condicao, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}

			// Logs NOME, not the nomeTag that was passed in.
			Log.e("exportar nomeTag ",NOME);

			int rows = cursor.getCount();

			String strTag = "";

			while (cursor.getPosition() < rows) {

				// Opening wrapper for each row; it is closed together with the row's CRLF below.
				strTag += "<"+nomeTag+">";

				int colIndex;
				String valorColuna;

				//-----------------------------------------------------------------------
				//cod_lancamento
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_lancamento") == -1) {
					strTag += ("<cod_lancamento></cod_lancamento>");
				} else {
					colIndex = cursor.getColumnIndex("cod_lancamento");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_lancamento></cod_lancamento>");
					} else {
						strTag += ("<cod_lancamento>");
						// Same replacement chain as in exportarTag, so the two outputs differ only
						// in the wrapper name.
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_lancamento>");
					}
				}


				//-----------------------------------------------------------------------
				//cod_serie_nota
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_serie_nota") == -1) {
					strTag += ("<cod_serie_nota></cod_serie_nota>");
				} else {
					colIndex = cursor.getColumnIndex("cod_serie_nota");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_serie_nota></cod_serie_nota>");
					} else {
						strTag += ("<cod_serie_nota>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_serie_nota>");
					}
				}

				//-----------------------------------------------------------------------
				//nro_itens
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("nro_itens") == -1) {
					strTag += ("<nro_itens></nro_itens>");
				} else {
					colIndex = cursor.getColumnIndex("nro_itens");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<nro_itens></nro_itens>");
					} else {
						strTag += ("<nro_itens>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</nro_itens>");
					}
				}

				//-----------------------------------------------------------------------
				//dat_emissao
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("dat_emissao") == -1) {
					strTag += ("<dat_emissao></dat_emissao>");
				} else {
					colIndex = cursor.getColumnIndex("dat_emissao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<dat_emissao></dat_emissao>");
					} else {
						strTag += ("<dat_emissao>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</dat_emissao>");
					}
				}

				//-----------------------------------------------------------------------
				//des_cliente
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("des_cliente") == -1) {
					strTag += ("<des_cliente></des_cliente>");
				} else {
					colIndex = cursor.getColumnIndex("des_cliente");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<des_cliente></des_cliente>");
					} else {
						strTag += ("<des_cliente>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</des_cliente>");
					}
				}

				//-----------------------------------------------------------------------
				//cod_cliente
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_cliente") == -1) {
					strTag += ("<cod_cliente></cod_cliente>");
				} else {
					colIndex = cursor.getColumnIndex("cod_cliente");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_cliente></cod_cliente>");
					} else {
						strTag += ("<cod_cliente>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_cliente>");
					}
				}

				//-----------------------------------------------------------------------
				//cod_condicao
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_condicao") == -1) {
					strTag += ("<cod_condicao></cod_condicao>");
				} else {
					colIndex = cursor.getColumnIndex("cod_condicao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_condicao></cod_condicao>");
					} else {
						strTag += ("<cod_condicao>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_condicao>");
					}
				}

				//-----------------------------------------------------------------------
				//des_condicao
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("des_condicao") == -1) {
					strTag += ("<des_condicao></des_condicao>");
				} else {
					colIndex = cursor.getColumnIndex("des_condicao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<des_condicao></des_condicao>");
					} else {
						strTag += ("<des_condicao>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</des_condicao>");
					}
				}

				//-----------------------------------------------------------------------
				//cod_tabela
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("cod_tabela") == -1) {
					strTag += ("<cod_tabela></cod_tabela>");
				} else {
					colIndex = cursor.getColumnIndex("cod_tabela");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<cod_tabela></cod_tabela>");
					} else {
						strTag += ("<cod_tabela>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</cod_tabela>");
					}
				}

				//-----------------------------------------------------------------------
				//vlr_produtos
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("vlr_produtos") == -1) {
					strTag += ("<vlr_produtos></vlr_produtos>");
				} else {
					colIndex = cursor.getColumnIndex("vlr_produtos");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<vlr_produtos></vlr_produtos>");
					} else {
						strTag += ("<vlr_produtos>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</vlr_produtos>");
					}
				}

				//-----------------------------------------------------------------------
				//vlr_total_nota
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("vlr_total_nota") == -1) {
					strTag += ("<vlr_total_nota></vlr_total_nota>");
				} else {
					colIndex = cursor.getColumnIndex("vlr_total_nota");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<vlr_total_nota></vlr_total_nota>");
					} else {
						strTag += ("<vlr_total_nota>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</vlr_total_nota>");
					}
				}

				//-----------------------------------------------------------------------
				//vlr_outras
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("vlr_outras") == -1) {
					strTag += ("<vlr_outras></vlr_outras>");
				} else {
					colIndex = cursor.getColumnIndex("vlr_outras");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<vlr_outras></vlr_outras>");
					} else {
						strTag += ("<vlr_outras>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</vlr_outras>");
					}
				}

				//-----------------------------------------------------------------------
				//nro_parcelas
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("nro_parcelas") == -1) {
					strTag += ("<nro_parcelas></nro_parcelas>");
				} else {
					colIndex = cursor.getColumnIndex("nro_parcelas");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<nro_parcelas></nro_parcelas>");
					} else {
						strTag += ("<nro_parcelas>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</nro_parcelas>");
					}
				}

				//-----------------------------------------------------------------------
				//flg_exportado
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("flg_exportado") == -1) {
					strTag += ("<flg_exportado></flg_exportado>");
				} else {
					colIndex = cursor.getColumnIndex("flg_exportado");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<flg_exportado></flg_exportado>");
					} else {
						strTag += ("<flg_exportado>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</flg_exportado>");
					}
				}

				//-----------------------------------------------------------------------
				//obs_observacao
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("obs_observacao") == -1) {
					strTag += ("<obs_observacao></obs_observacao>");
				} else {
					colIndex = cursor.getColumnIndex("obs_observacao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<obs_observacao></obs_observacao>");
					} else {
						strTag += ("<obs_observacao>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</obs_observacao>");
					}
				}

				//-----------------------------------------------------------------------
				//sigla_estado
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("sigla_estado") == -1) {
					strTag += ("<sigla_estado></sigla_estado>");
				} else {
					colIndex = cursor.getColumnIndex("sigla_estado");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<sigla_estado></sigla_estado>");
					} else {
						strTag += ("<sigla_estado>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</sigla_estado>");
					}
				}

				//-----------------------------------------------------------------------
				//envia_email
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("envia_email") == -1) {
					strTag += ("<envia_email></envia_email>");
				} else {
					colIndex = cursor.getColumnIndex("envia_email");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<envia_email></envia_email>");
					} else {
						strTag += ("<envia_email>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</envia_email>");
					}
				}

				//-----------------------------------------------------------------------
				//flg_info
				//-----------------------------------------------------------------------
				if(cursor.getColumnIndex("flg_info") == -1) {
					strTag += ("<flg_info></flg_info>");
				} else {
					colIndex = cursor.getColumnIndex("flg_info");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("<flg_info></flg_info>");
					} else {
						strTag += ("<flg_info>");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("</flg_info>");
					}
				}

				// Closing wrapper and CRLF, one record per line.
				strTag += "</"+nomeTag+">\r\n";

				cursor.moveToNext();
			}

			out.write(strTag);

			cursor.close();

		} catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * Writes each row as <nomeTag><PARAMETROS>v1,...,v18</PARAMETROS></nomeTag> plus CRLF, where
	 * the values follow the column order of exportarTag and each is wrapped in single quotes. A
	 * missing column or NULL becomes ''. For example, cod_lancamento " 12 ", a NULL cod_serie_nota
	 * and nro_itens "3" begin the list as '12','','3'. Return values match exportarTag.
	 */
	public static boolean exportarStoredProcedure(FileWriter out, String nomeTag, String condicao) {

		try {

			Cursor cursor;
			cursor = db.rawQuery("SELECT * from " + NOME + " " + condicao, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				return false;
			}

			// Logs the table name at error level on each export that found rows.
			Log.e("exportarStoredProcedure",NOME);

			int rows = cursor.getCount();

			String strTag = "";

			while (cursor.getPosition() < rows) {

				strTag += "<"+nomeTag+">";
				strTag += "<PARAMETROS>";

				int colIndex;
				String valorColuna;

				//cod_lancamento
				if(cursor.getColumnIndex("cod_lancamento") == -1) {
					// An empty quoted value keeps the position of this field in the list, so the
					// values after it stay in their places.
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("cod_lancamento");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						// Single quotes are turned into spaces before the value is wrapped, so a
						// value cannot end its own quoting early; a'b is written as 'a b'.
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}


				// Commas go only between values: 17 of them for 18 values and none after flg_info.
				// A reader that splits on commas therefore gets exactly 18 parts, as long as no
				// value itself contains a comma.
				strTag += (",");

				//cod_serie_nota
				if(cursor.getColumnIndex("cod_serie_nota") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("cod_serie_nota");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//nro_itens
				if(cursor.getColumnIndex("nro_itens") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("nro_itens");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//dat_emissao
				if(cursor.getColumnIndex("dat_emissao") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("dat_emissao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//des_cliente
				if(cursor.getColumnIndex("des_cliente") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("des_cliente");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//cod_cliente
				if(cursor.getColumnIndex("cod_cliente") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("cod_cliente");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//cod_condicao
				if(cursor.getColumnIndex("cod_condicao") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("cod_condicao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//des_condicao
				if(cursor.getColumnIndex("des_condicao") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("des_condicao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//cod_tabela
				if(cursor.getColumnIndex("cod_tabela") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("cod_tabela");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//vlr_produtos
				if(cursor.getColumnIndex("vlr_produtos") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("vlr_produtos");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//vlr_total_nota
				if(cursor.getColumnIndex("vlr_total_nota") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("vlr_total_nota");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						// vlr_total_nota goes out as quoted text like the other fields, for
						// example '150.00', exactly as it is stored.
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//vlr_outras
				if(cursor.getColumnIndex("vlr_outras") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("vlr_outras");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//nro_parcelas
				if(cursor.getColumnIndex("nro_parcelas") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("nro_parcelas");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//flg_exportado
				if(cursor.getColumnIndex("flg_exportado") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("flg_exportado");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//obs_observacao
				if(cursor.getColumnIndex("obs_observacao") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("obs_observacao");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//sigla_estado
				if(cursor.getColumnIndex("sigla_estado") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("sigla_estado");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//envia_email
				if(cursor.getColumnIndex("envia_email") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("envia_email");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				strTag += (",");

				//flg_info
				if(cursor.getColumnIndex("flg_info") == -1) {
					strTag += ("''");
				} else {
					colIndex = cursor.getColumnIndex("flg_info");
					valorColuna = cursor.getString(colIndex);
					if(valorColuna == null) {
						strTag += ("''");
					} else {
						strTag += ("'");
						strTag += valorColuna.trim().replace("'", " ").replace("&", "&amp;").replace((char)199,'C').replace((char)231,'c').replace(">","&gt;").replace("<","&lt;");
						strTag += ("'");
					}
				}

				// Closes the parameter list and the wrapper, then ends the record line.
				strTag += "</PARAMETROS></"+nomeTag+">\r\n";

				cursor.moveToNext();
			}

			// As in the other exporters, all rows are written in one call after the loop.
			out.write(strTag);

			cursor.close();

		} catch (IOException e) {
			return false;
		}

		return true;
	}



	/**
	 * Deletes every row and keeps the table and its columns.
	 */
	public static void limpar() {

		limpar("");
	}



	/**
	 * where is appended after DELETE FROM Lancamentos, so it must include its own WHERE keyword.
	 * For example, "where cod = 5" removes one row, and "" removes all rows.
	 */
	public static void limpar(String where) {

		db.execSQL(DELETE_ROWS + " " + where);
	}



	/**
	 * Drops the table together with its definition. criar or checkTable must run before the table
	 * is used again.
	 */
	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}



	/**
	 * A plain create table without IF NOT EXISTS, so SQLite raises an error if the table is
	 * already there. checkTable creates the table only when it is missing.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}



	/**
	 * Reads the stored definition of NOME from sqlite_master, creating the table first if no entry
	 * exists. It returns true only when that text equals CREATE_TABLE, ignoring case. SQLite
	 * rewrites the stored text when ALTER TABLE ADD COLUMN runs, so a table upgraded through the
	 * addColumn methods compares as different.
	 */
	public static boolean checkTable() {

		Cursor cursor = null;
		String SQL = "select sql from sqlite_master where name = '" + NOME + "'";
		cursor = db.rawQuery(SQL, null);

		// A count of zero means no schema object named NOME exists yet. The query is repeated
		// after creation so that the cursor holds the new definition.
		if(cursor.getCount() ==  0) {
			db.execSQL(CREATE_TABLE);

			cursor = db.rawQuery(SQL, null);
		}

		// Column 0 is the sql text selected above. The equality test below is done on this string.
		cursor.moveToFirst();
		String createSQL = cursor.getString(0);
		cursor.close();

		return  (CREATE_TABLE.equalsIgnoreCase(createSQL));
	}



	/**
	 * Cuts one fixed-width record into the 18 import fields, with widths 6, 6, 3, 19, 30, 6, 6,
	 * 30, 2, 20, 10, 10, 5, 1, 40, 2, 1 and 1, so a full record is 198 characters after inicio.
	 * Each field is trimmed, and the row is inserted.
	 */
	public static void inserirLinhaFixo(String linha, int inicio) {

		int length;
		String campo;

		// Each replacement swaps one character for one character, so the fixed offsets stay
		// aligned; "A&B" stays three characters long as "AeB".
		linha = linha.replace("&", "e").replace("'", " ");

		cv.clear();

		// The first inicio characters are skipped. An inicio larger than the line length makes
		// substring throw StringIndexOutOfBoundsException, which this method does not catch.
		linha = linha.substring(inicio);

		// cada campo ocupa uma largura fixa; o restante da linha segue para o proximo campo
		length = linha.length();
		// When enough text remains, the field takes its width and that part is cut off the line;
		// for example, "000123A1    " gives cod_lancamento "000123" and leaves "A1    " for
		// cod_serie_nota.
		if(length >= 6) {
			campo = linha.substring(0, 6).trim();
			cv.put("cod_lancamento", campo);
			linha = linha.substring(6);
		}else{
			// When the rest is shorter than the width, the field takes the whole trimmed rest and
			// the line is not shortened. The next fields then read the same text again; for
			// example, 10 characters "ABCDEFGHIJ" left at des_cliente give des_cliente
			// "ABCDEFGHIJ", cod_cliente "ABCDEF" and cod_condicao "GHIJ".
			cv.put("cod_lancamento", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 6) {
			campo = linha.substring(0, 6).trim();
			cv.put("cod_serie_nota", campo);
			linha = linha.substring(6);
		}else{
			cv.put("cod_serie_nota", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 3) {
			campo = linha.substring(0, 3).trim();
			cv.put("nro_itens", campo);
			linha = linha.substring(3);
		}else{
			cv.put("nro_itens", "" + linha.trim());
		}


		length = linha.length();
		// dat_emissao takes 19 characters and is kept as trimmed text, with no date parsing.
		if(length >= 19) {
			campo = linha.substring(0, 19).trim();
			cv.put("dat_emissao", campo);
			linha = linha.substring(19);
		}else{
			cv.put("dat_emissao", "" + linha.trim());
		}


		length = linha.length();
		// des_cliente takes 30 characters; trim removes the padding, so shorter names are stored
		// without trailing spaces.
		if(length >= 30) {
			campo = linha.substring(0, 30).trim();
			cv.put("des_cliente", campo);
			linha = linha.substring(30);
		}else{
			cv.put("des_cliente", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 6) {
			campo = linha.substring(0, 6).trim();
			cv.put("cod_cliente", campo);
			linha = linha.substring(6);
		}else{
			cv.put("cod_cliente", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 6) {
			campo = linha.substring(0, 6).trim();
			cv.put("cod_condicao", campo);
			linha = linha.substring(6);
		}else{
			cv.put("cod_condicao", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 30) {
			campo = linha.substring(0, 30).trim();
			cv.put("des_condicao", campo);
			linha = linha.substring(30);
		}else{
			cv.put("des_condicao", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 2) {
			campo = linha.substring(0, 2).trim();
			cv.put("cod_tabela", campo);
			linha = linha.substring(2);
		}else{
			cv.put("cod_tabela", "" + linha.trim());
		}


		length = linha.length();
		// vlr_produtos takes 20 characters, while vlr_total_nota and vlr_outras below take 10
		// each. All three are kept as text, so a sign or decimal separator stays as received.
		if(length >= 20) {
			campo = linha.substring(0, 20).trim();
			cv.put("vlr_produtos", campo);
			linha = linha.substring(20);
		}else{
			cv.put("vlr_produtos", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 10) {
			campo = linha.substring(0, 10).trim();
			cv.put("vlr_total_nota", campo);
			linha = linha.substring(10);
		}else{
			cv.put("vlr_total_nota", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 10) {
			campo = linha.substring(0, 10).trim();
			cv.put("vlr_outras", campo);
			linha = linha.substring(10);
		}else{
			cv.put("vlr_outras", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 5) {
			campo = linha.substring(0, 5).trim();
			cv.put("nro_parcelas", campo);
			linha = linha.substring(5);
		}else{
			cv.put("nro_parcelas", "" + linha.trim());
		}


		length = linha.length();
		// The flag fields flg_exportado, envia_email and flg_info take one character each. A space
		// there becomes "" after trim.
		if(length >= 1) {
			campo = linha.substring(0, 1).trim();
			cv.put("flg_exportado", campo);
			linha = linha.substring(1);
		}else{
			cv.put("flg_exportado", "" + linha.trim());
		}


		length = linha.length();
		// obs_observacao takes 40 characters, the widest field in the record.
		if(length >= 40) {
			campo = linha.substring(0, 40).trim();
			cv.put("obs_observacao", campo);
			linha = linha.substring(40);
		}else{
			cv.put("obs_observacao", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 2) {
			campo = linha.substring(0, 2).trim();
			cv.put("sigla_estado", campo);
			linha = linha.substring(2);
		}else{
			cv.put("sigla_estado", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 1) {
			campo = linha.substring(0, 1).trim();
			cv.put("envia_email", campo);
			linha = linha.substring(1);
		}else{
			cv.put("envia_email", "" + linha.trim());
		}


		length = linha.length();
		if(length >= 1) {
			campo = linha.substring(0, 1).trim();
			cv.put("flg_info", campo);
			linha = linha.substring(1);
		}else{
			cv.put("flg_info", "" + linha.trim());
		}

		            
		// No cod value is set, so the key comes from the table's autoincrement. Columns after
		// flg_info are left to the table's own defaults.
		db.insert(NOME, null, cv);
		
	}



	/**
	 * Parses one XML fragment in which each of the 18 import fields is a child element. It stores
	 * the text of each known element under its lowercase column name, fills any missing field with
	 * "", and inserts the row.
	 */
	public static void inserirLinhaTag(String linha) {

		// A bare & is not allowed in XML and would stop the pull parser, so it becomes e before
		// parsing. Single quotes become spaces, as in the other importers.
		linha = linha.replace("&", "e").replace("'", " ");

		try {

		   	cv.clear();

	    	// The parser is shared and reused; setInput points it at this line, so calls must not
	    	// overlap.
	    	xpp.setInput(new StringReader(linha));

			String text = "";
     	    // The first next moves past START_DOCUMENT to the first real event.
     	    int eventType = xpp.next();
     	    
     	    while (eventType != XmlPullParser.END_DOCUMENT) {

    			switch (eventType) {
    				
    				case XmlPullParser.END_TAG:
    				{
			     	    String actualTag = xpp.getName();    		
    					
    					// Tag names are matched ignoring case, but values are stored under the
    					// fixed lowercase column names. Elements that are not listed here, such as
    					// an outer wrapper, are ignored.
    					if(actualTag.equalsIgnoreCase("cod_lancamento")){
    						cv.put("cod_lancamento", text);
    						// Resetting text after each stored field means that a following empty
    						// element, which produces no TEXT event, gets "" instead of the
    						// previous value.
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("cod_serie_nota")){
    						cv.put("cod_serie_nota", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("nro_itens")){
    						cv.put("nro_itens", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("dat_emissao")){
    						cv.put("dat_emissao", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("des_cliente")){
    						cv.put("des_cliente", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("cod_cliente")){
    						cv.put("cod_cliente", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("cod_condicao")){
    						cv.put("cod_condicao", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("des_condicao")){
    						cv.put("des_condicao", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("cod_tabela")){
    						cv.put("cod_tabela", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("vlr_produtos")){
    						cv.put("vlr_produtos", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("vlr_total_nota")){
    						cv.put("vlr_total_nota", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("vlr_outras")){
    						cv.put("vlr_outras", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("nro_parcelas")){
    						cv.put("nro_parcelas", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("flg_exportado")){
    						cv.put("flg_exportado", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("obs_observacao")){
    						cv.put("obs_observacao", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("sigla_estado")){
    						cv.put("sigla_estado", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("envia_email")){
    						cv.put("envia_email", text);
    						text = "";
    					} else if(actualTag.equalsIgnoreCase("flg_info")){
    						cv.put("flg_info", text);
    						text = "";
    					}

		    		}
    				break;

     	    		case XmlPullParser.TEXT:
        			{
        				// Only the latest TEXT event is kept, and it is trimmed; whitespace
        				// between elements becomes "". A repeated tag overwrites the earlier
        				// value.
        				text = xpp.getText().trim();
    				}
    				break;
    	
        		}
        		
        		eventType = xpp.next();
	    
    	    }
    	    
    	    
           	// Every import field that did not appear in the fragment is filled with "", so the
           	// inserted row carries empty text there rather than the column default.
           	if(!cv.containsKey("cod_lancamento"))
           		cv.put("cod_lancamento", "");
           	if(!cv.containsKey("cod_serie_nota"))
           		cv.put("cod_serie_nota", "");
           	if(!cv.containsKey("nro_itens"))
           		cv.put("nro_itens", "");
           	if(!cv.containsKey("dat_emissao"))
           		cv.put("dat_emissao", "");
           	if(!cv.containsKey("des_cliente"))
           		cv.put("des_cliente", "");
           	if(!cv.containsKey("cod_cliente"))
           		cv.put("cod_cliente", "");
           	if(!cv.containsKey("cod_condicao"))
           		cv.put("cod_condicao", "");
           	if(!cv.containsKey("des_condicao"))
           		cv.put("des_condicao", "");
           	if(!cv.containsKey("cod_tabela"))
           		cv.put("cod_tabela", "");
           	if(!cv.containsKey("vlr_produtos"))
           		cv.put("vlr_produtos", "");
           	if(!cv.containsKey("vlr_total_nota"))
           		cv.put("vlr_total_nota", "");
           	if(!cv.containsKey("vlr_outras"))
           		cv.put("vlr_outras", "");
           	if(!cv.containsKey("nro_parcelas"))
           		cv.put("nro_parcelas", "");
           	if(!cv.containsKey("flg_exportado"))
           		cv.put("flg_exportado", "");
           	if(!cv.containsKey("obs_observacao"))
           		cv.put("obs_observacao", "");
           	if(!cv.containsKey("sigla_estado"))
           		cv.put("sigla_estado", "");
           	if(!cv.containsKey("envia_email"))
           		cv.put("envia_email", "");
           	if(!cv.containsKey("flg_info"))
           		cv.put("flg_info", "");

            
 		    // The row is inserted without cod, so the autoincrement key applies, as in
 		    // inserirLinhaFixo.
 		    db.insert(NOME, null, cv);
 		}catch(Exception e){
			// Parse errors and any other exception end up here. The message is logged and this
			// line is not inserted.
			Log.e("TabelaLancamentos", e.getMessage());
 		}
	
	}

	/**
	 * Same parse as inserirLinhaTag, except that each value is stored under the tag name exactly
	 * as written in the input rather than under the lowercase column name.
	 */
	public static void inserirLinha(String linha) {

		linha = linha.replace("&", "e").replace("'", " ");

		try {

			cv.clear();

			xpp.setInput(new StringReader(linha));

			String text = "";
			int eventType = xpp.next();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

					case XmlPullParser.END_TAG:
					{
						String actualTag = xpp.getName();

						if(actualTag.equalsIgnoreCase("cod_lancamento")){
							// actualTag keeps the input's casing. <cod_lancamento> gives the usual
							// key, while <COD_LANCAMENTO>12</COD_LANCAMENTO> gives the key
							// "COD_LANCAMENTO".
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("cod_serie_nota")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("nro_itens")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("dat_emissao")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("des_cliente")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("cod_cliente")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("cod_condicao")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("des_condicao")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("cod_tabela")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("vlr_produtos")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("vlr_total_nota")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("vlr_outras")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("nro_parcelas")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("flg_exportado")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("obs_observacao")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("sigla_estado")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("envia_email")){
							cv.put(actualTag, text);
							text = "";
						} else if(actualTag.equalsIgnoreCase("flg_info")){
							cv.put(actualTag, text);
							text = "";
						}

					}
					break;

					case XmlPullParser.TEXT:
					{
						// Trimmed as in inserirLinhaTag, so padding around a value is not stored.
						text = xpp.getText().trim();
					}
					break;

				}

				eventType = xpp.next();

			}


			// These checks look only for lowercase keys. With the uppercase input above,
			// "cod_lancamento" is also added with "" next to "COD_LANCAMENTO".
			if(!cv.containsKey("cod_lancamento"))
				cv.put("cod_lancamento", "");
			if(!cv.containsKey("cod_serie_nota"))
				cv.put("cod_serie_nota", "");
			if(!cv.containsKey("nro_itens"))
				cv.put("nro_itens", "");
			if(!cv.containsKey("dat_emissao"))
				cv.put("dat_emissao", "");
			if(!cv.containsKey("des_cliente"))
				cv.put("des_cliente", "");
			if(!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if(!cv.containsKey("cod_condicao"))
				cv.put("cod_condicao", "");
			if(!cv.containsKey("des_condicao"))
				cv.put("des_condicao", "");
			if(!cv.containsKey("cod_tabela"))
				cv.put("cod_tabela", "");
			if(!cv.containsKey("vlr_produtos"))
				cv.put("vlr_produtos", "");
			if(!cv.containsKey("vlr_total_nota"))
				cv.put("vlr_total_nota", "");
			if(!cv.containsKey("vlr_outras"))
				cv.put("vlr_outras", "");
			if(!cv.containsKey("nro_parcelas"))
				cv.put("nro_parcelas", "");
			if(!cv.containsKey("flg_exportado"))
				cv.put("flg_exportado", "");
			if(!cv.containsKey("obs_observacao"))
				cv.put("obs_observacao", "");
			if(!cv.containsKey("sigla_estado"))
				cv.put("sigla_estado", "");
			if(!cv.containsKey("envia_email"))
				cv.put("envia_email", "");
			if(!cv.containsKey("flg_info"))
				cv.put("flg_info", "");


			// Inserted without cod, so the autoincrement key applies; exceptions fall to the log
			// below.
			db.insert(NOME, null, cv);
		}catch(Exception e){
			Log.e("TabelaLancamentos", e.getMessage());
		}

	}


	/**
	 * Probes for ordem_compra with a SELECT that names it. If the column is missing, SQLite cannot
	 * prepare the statement and an SQLException is raised, and only then is the column added. A
	 * table made from the current CREATE_TABLE already has the column, so nothing changes.
	 */
	public static void addColumnOrdemCompra() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + "  where " +
					"ordem_compra = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo des_produto na a tabela ItensPedido ");
			}
		} catch (SQLException e) {
			// Runs only when the probe failed. ALTER_TABLE has no DEFAULT clause, so existing rows
			// get NULL in ordem_compra.
			db.execSQL(ALTER_TABLE);
			LogUtil.writeFile("Criou o campo des_produto na a tabela ItensPedido ");
		}
	}

	/**
	 * Same probe for cnpj. Its ALTER has no DEFAULT, so existing rows get NULL.
	 */
	public static void addColumncnpj() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where cnpj = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo cnpj na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			// Adds cnpj only after the probe failed, so running this again on an upgraded table
			// does not try to add the column a second time.
			db.execSQL(ALTER_TABLE_CNPJ);
			LogUtil.writeFile("Criou o campo cnpj na a tabela lancamentos ");
		}
	}

	/**
	 * Same probe for des_recuperado, whose ALTER also lacks a DEFAULT clause.
	 */
	public static void addColumnrecuperado() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where des_recuperado = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo des_recuperado na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_DES_RECUPERADO);
			LogUtil.writeFile("Criou o campo recuperado na a tabela lancamentos ");
		}
	}

	/**
	 * Probe for aguarda_estoque. From here on each ALTER sets DEFAULT '', so existing rows get ""
	 * rather than NULL.
	 */
	public static void addColumnaguardaestoque() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where aguarda_estoque = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo aguarda_estoque na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_AGUARDA_ESTOQUE);
			LogUtil.writeFile("Criou o campo aguarda_estoque na a tabela lancamentos ");
		}
	}

	/**
	 * Probe for aguarda_aprovacao; its ALTER adds the column with DEFAULT ''.
	 */
	public static void addColumnaguardaaprovacao() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where aguarda_aprovacao = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo aguarda_aprovacao na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_AGUARDA_APROVACAO);
			LogUtil.writeFile("Criou o campo aguarda_aprovacao na a tabela lancamentos ");
		}
	}

	/**
	 * Probe for des_parcelas; its ALTER adds the column with DEFAULT ''.
	 */
	public static void addColumndesParcelas() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where des_parcelas = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo des_parcelas na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_DES_PARCELAS);
			LogUtil.writeFile("Criou o campo des_parcelas na a tabela lancamentos ");
		}
	}

	/**
	 * Probe for cod_nota; its ALTER adds the column with DEFAULT ''.
	 */
	public static void addColumnCodNota() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where cod_nota = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo cod_nota na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_COD_NOTA);
			LogUtil.writeFile("Criou o campo cod_nota na a tabela lancamentos ");
		}
	}

	/**
	 * Probe for des_condicao2; its ALTER adds the column with DEFAULT ''.
	 */
	public static void addColumnDesCondicao2() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where des_condicao2 = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo des_condicao2 na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_DES_CONDICAO2);
			LogUtil.writeFile("Criou o campo des_condicao2 na a tabela lancamentos ");
		}
	}

	/**
	 * Probe for cod_fornecedor; its ALTER adds the column with DEFAULT ''.
	 */
	public static void addColumnCodFornecedor() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where cod_fornecedor = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo cod_fornecedor na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_COD_FORNECEDOR);
			LogUtil.writeFile("Criou o campo cod_fornecedor na a tabela lancamentos ");
		}

	}

	/**
	 * Probe for flg_catalogo; its ALTER adds the column with DEFAULT ''.
	 */
	public static void addColumnflg_catalogo() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where flg_catalogo = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo flg_catalogo na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_FLG_CATALOGO);
			LogUtil.writeFile("Criou o campo flg_catalogo na a tabela lancamentos ");
		}

	}

	/**
	 * Probe for livro; its ALTER adds the column with DEFAULT ''.
	 */
	public static void addColumnLivro() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where livro = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo livro na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_LIVRO);
			LogUtil.writeFile("Criou o campo livro na a tabela lancamentos ");
		}

	}

	/**
	 * Probe for status_duplicata; its ALTER adds the column with DEFAULT ''.
	 */
	public static void addColumnstatus_duplicata() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where status_duplicata = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo status_duplicata na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_STATUS_DUPLICATA);
			LogUtil.writeFile("Criou o campo status_duplicata na a tabela lancamentos ");
		}

	}

	/**
	 * Probe for pergunta_dae_icms. The constant it uses is named ALTER_TABLE_PERGUNTADAE_ICMS,
	 * without the underscore.
	 */
	public static void addColumnPergunta_DAE_ICMS() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where pergunta_dae_icms = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo pergunta_dae_icms na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			db.execSQL(ALTER_TABLE_PERGUNTADAE_ICMS);
			LogUtil.writeFile("Criou o campo pergunta_dae_icms na a tabela lancamentos ");
		}

	}

	/**
	 * Probe for ipos_cond_pagto, the last column in CREATE_TABLE. Its ALTER adds the column with
	 * DEFAULT ''.
	 */
	public static void addColumnIPOS_COND_PAGTO() {
		try {
			Cursor list = db.rawQuery("SELECT * from " + TabelaLancamentos.NOME + " " +
					" where ipos_cond_pagto = ''", null);
			if (list == null) {
				LogUtil.writeFile("Não criou o campo ipos_cond_pagto na a tabela lancamentos ");
			}
		} catch (SQLException e) {
			// As in each method above, the ALTER runs only after the probe failed, and the change
			// is then written to the log file.
			db.execSQL(ALTER_TABLE_IPOS_COND_PAGTO);
			LogUtil.writeFile("Criou o campo ipos_cond_pagto na a tabela lancamentos ");
		}

	}
}
