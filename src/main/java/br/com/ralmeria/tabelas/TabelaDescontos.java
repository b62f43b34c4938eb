/*
 * Stores discount records (code, description, percentage, base price) in a SQLite table and moves
 * them between that table, ContentValues, XML-style text and fixed-width text lines. The query
 * methods append a caller-supplied clause to a SELECT and copy every column as a string. The
 * export methods write rows to a FileWriter in three layouts. The import methods parse one record
 * into the shared cv and insert it. Every method is static and works through db, cv and xpp from
 * Banco, so the table must exist (checkTable or criar) before rows are read or written.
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

public class TabelaDescontos extends Banco {

	/**
	 * NOME is the table name used in every SQL statement here, and TAG is the element name written
	 * by exportarTag.
	 */
	public static String NOME = "Descontos";
	public static String TAG = "Descontos";
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";

	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text, ignoring case, with the DDL stored in sqlite_master, so
	 * changing spacing or columns here makes existing tables report false.
	 */
	public static String CREATE_TABLE = "create table " + NOME
			+ " (cod integer primary key autoincrement, " + "cod_desconto text, "
			+ "des_desconto text, " + "vlr_percentual real, "
			+ "vlr_preco_base real " + ")";

	public TabelaDescontos(Context parent) {
		super(parent);
	}

	/**
	 * SQLiteDatabase.insert gives the new row id, or -1 on failure; the cast to int narrows that
	 * id before it is widened back to long.
	 */
	public static long insert(ContentValues cv) {
		int retorno = (int) db.insert(NOME, null, cv);
		return retorno;
	}

	public static long update(ContentValues cv) {

		// Matches the row by the cod stored in cv and returns the number of rows changed, so cv
		// must carry cod as in getContentValue.
		return db.update(NOME, cv, "cod=?", new String[] { cv.getAsString("cod") });

	}

	/**
	 * The clause is appended raw after the table name, so it must bring its own keyword, e.g.
	 * "where cod_desconto = '01'" or "order by des_desconto"; an empty string lists every row. All
	 * values come back as strings, so a real 10.0 is read as "10.0". With no rows an empty list is
	 * returned, never null.
	 */
	public static ArrayList<ContentValues> listarTodos(String where) {
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
				null);
		if (cursor.moveToFirst()) {
			int nl = cursor.getCount();
			int nc = cursor.getColumnCount();
			ArrayList<ContentValues> arraySaida = new ArrayList<ContentValues>();
			// moveToNext past the last row leaves the position equal to the count, which ends the
			// loop.
			while (cursor.getPosition() < nl) {
				ContentValues linha = new ContentValues();
				for (int i = 0; i < nc; i++) {
					linha.put(cursor.getColumnName(i), cursor.getString(i));
				}// for colunas
				arraySaida.add(linha);
				cursor.moveToNext();
			} // fim do while
			cursor.close();
			return arraySaida;
		} else {
			cursor.close();
			return new ArrayList<ContentValues>();
		} // fim da primeira condição
	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * Includes cod, so passing this to insert forces that id and passing it to update selects the
	 * row by it.
	 */
	public static ContentValues getContentValue(int cod, String cod_desconto, String des_desconto,
			double vlr_percentual, double vlr_preco_base) {
		ContentValues sc = new ContentValues();
		sc.put("cod", cod);
		sc.put("cod_desconto", cod_desconto);
		sc.put("des_desconto", des_desconto);
		sc.put("vlr_percentual", vlr_percentual);
		sc.put("vlr_preco_base", vlr_preco_base);

		return sc;
	}

	/**
	 * Returns null when no row has this cod; the value is bound as a parameter rather than
	 * concatenated.
	 */
	public static ContentValues listar(String cod) {
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = ?",
				new String[] { cod });
		ContentValues arraySaida = null;
		if (cursor.moveToFirst()) {
			int nl = cursor.getCount();
			int nc = cursor.getColumnCount();
			arraySaida = new ContentValues();
			while (cursor.getPosition() < nl) {
				for (int i = 0; i < nc; i++) {
					arraySaida.put(cursor.getColumnName(i), cursor.getString(i));
				}
				cursor.moveToNext();
			} // fim do while
			cursor.close();
		} else {
			cursor.close();
		} // fim da primeira condição
		return arraySaida;
	}

	/**
	 * Returns null when nothing matches; when several rows match, each row overwrites the same
	 * keys, so the result holds the last row's values.
	 */
	public static ContentValues listarWhere(String where) {
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
				null);
		ContentValues array = null;
		if (cursor.moveToFirst()) {
			int nl = cursor.getCount();
			int nc = cursor.getColumnCount();
			array = new ContentValues();
			while (cursor.getPosition() < nl) {
				for (int i = 0; i < nc; i++) {
					array.put(cursor.getColumnName(i), cursor.getString(i));
				}
				cursor.moveToNext();
			} // fim do while
			cursor.close();
		} else {
			cursor.close();
		} // fim da primeira condição
		return array;
	}

	/**
	 * Each row becomes one <descontos> line with one child per column, named in lowercase, and a
	 * null value is written as an empty element.
	 */
	public static void exportar(FileWriter arquivo, String where) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
					null);
			if (cursor.moveToFirst()) {
				int nl = cursor.getCount();
				int nc = cursor.getColumnCount();
				while (cursor.getPosition() < nl) {
					arquivo.write("<descontos>");
					for (int i = 0; i < nc; i++) {
						arquivo.write("<"
								+ cursor.getColumnName(i).toLowerCase() + ">");
						String valor = cursor.getString(i);
						if (valor == null)
							valor = "";
						arquivo.write(valor);
						arquivo.write("</"
								+ cursor.getColumnName(i).toLowerCase() + ">");
					}
					arquivo.write("</descontos>" + "\r\n");
					cursor.moveToNext();
				} // fim do while
				cursor.close();
			} else {
				cursor.close();
			} // fim da primeira condição

		} catch (IOException e) {
		}

	}

	/**
	 * Builds the whole output in one string and writes it once, with a TAG element per row and the
	 * four data columns in a fixed order. It returns false when the query has no rows or writing
	 * throws. Text is trimmed, apostrophes become spaces, Ç/ç become C/c and &, >, < are escaped,
	 * so " A&B " is written as <des_desconto>A&amp;B</des_desconto>. The & replacement runs first
	 * so the &gt; and &lt; it produces are not escaped again.
	 */
	public static boolean exportarTag(FileWriter arquivo, String where) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
					null);
			if (cursor.moveToFirst()) {
				Log.e("exportar nomeTag ", TAG);
				int nl = cursor.getCount();
				String arquivoXml = "";
				while (cursor.getPosition() < nl) {
					// linha starts from everything built so far and is stored back into
					// arquivoXml, so the string grows by one element per row.
					String linha = arquivoXml;
					linha += "<" + TAG + ">";
					int indice = 0;
					String valor = "";

					indice = cursor.getColumnIndex("cod_desconto");
					// This default is kept when the result has no such column; a null value also
					// yields an empty element.
					valor = "<cod_desconto></cod_desconto>";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("cod_desconto"));
						if (valor != null) {
							valor = "<cod_desconto>"
									+ valor.trim().replace("'", " ")
									.replace("&", "&amp;").replace('Ç', 'C')
									.replace('ç', 'c')
									.replace(">", "&gt;").replace("<", "&lt;")
									+ "</cod_desconto>";
						} else {
							valor = "<cod_desconto></cod_desconto>";
						}
					}
					linha += valor;
					indice = cursor.getColumnIndex("des_desconto");
					valor = "<des_desconto></des_desconto>";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("des_desconto"));
						if (valor != null) {
							valor = "<des_desconto>"
									+ valor.trim().replace("'", " ")
									.replace("&", "&amp;").replace('Ç', 'C')
									.replace('ç', 'c')
									.replace(">", "&gt;").replace("<", "&lt;")
									+ "</des_desconto>";
						} else {
							valor = "<des_desconto></des_desconto>";
						}
					}
					linha += valor;
					indice = cursor.getColumnIndex("vlr_percentual");
					// Numeric columns are copied as read, with null or empty written as 0.
					valor = "<vlr_percentual>0</vlr_percentual>";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("vlr_percentual"));
						if (valor == null || valor.equals("")) {
							valor = "<vlr_percentual>0</vlr_percentual>";
						} else {
							valor = "<vlr_percentual>" + valor + "</vlr_percentual>";
						}
					}
					linha += valor;
					indice = cursor.getColumnIndex("vlr_preco_base");
					valor = "<vlr_preco_base>0</vlr_preco_base>";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("vlr_preco_base"));
						if (valor == null || valor.equals("")) {
							valor = "<vlr_preco_base>0</vlr_preco_base>";
						} else {
							valor = "<vlr_preco_base>" + valor + "</vlr_preco_base>";
						}
					}
					linha += valor;

					linha += "</" + TAG + ">" + "\r\n";
					arquivoXml = linha;
					cursor.moveToNext();
				} // fim do while

				arquivo.write(arquivoXml);
				cursor.close();
			} else {
				cursor.close();
				return false;
			} // fim da primeira condição

		} catch (IOException e) {
			return false;
		}// fim do try catch

		return true;
	}

	/**
	 * Same output as exportarTag, except that the caller chooses the element name; the log still
	 * prints TAG.
	 */
	public static boolean exportar(FileWriter arquivo, String NomeTag, String where) {

		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
					null);
			if (cursor.moveToFirst()) {
				Log.e("exportar nomeTag ", TAG);
				int nl = cursor.getCount();
				String arquivoXml = "";
				while (cursor.getPosition() < nl) {
					String linha = arquivoXml;
					linha += "<" + NomeTag + ">";
					int indice = 0;
					String valor = "";

					indice = cursor.getColumnIndex("cod_desconto");
					valor = "<cod_desconto></cod_desconto>";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("cod_desconto"));
						if (valor != null) {
							valor = "<cod_desconto>"
									+ valor.trim().replace("'", " ")
									.replace("&", "&amp;").replace('Ç', 'C')
									.replace('ç', 'c')
									.replace(">", "&gt;").replace("<", "&lt;")
									+ "</cod_desconto>";
						} else {
							valor = "<cod_desconto></cod_desconto>";
						}
					}
					linha += valor;
					indice = cursor.getColumnIndex("des_desconto");
					valor = "<des_desconto></des_desconto>";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("des_desconto"));
						if (valor != null) {
							valor = "<des_desconto>"
									+ valor.trim().replace("'", " ")
									.replace("&", "&amp;").replace('Ç', 'C')
									.replace('ç', 'c')
									.replace(">", "&gt;").replace("<", "&lt;")
									+ "</des_desconto>";
						} else {
							valor = "<des_desconto></des_desconto>";
						}
					}
					linha += valor;
					indice = cursor.getColumnIndex("vlr_percentual");
					valor = "<vlr_percentual>0</vlr_percentual>";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("vlr_percentual"));
						if (valor == null || valor.equals("")) {
							valor = "<vlr_percentual>0</vlr_percentual>";
						} else {
							valor = "<vlr_percentual>" + valor + "</vlr_percentual>";
						}
					}
					linha += valor;
					indice = cursor.getColumnIndex("vlr_preco_base");
					valor = "<vlr_preco_base>0</vlr_preco_base>";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("vlr_preco_base"));
						if (valor == null || valor.equals("")) {
							valor = "<vlr_preco_base>0</vlr_preco_base>";
						} else {
							valor = "<vlr_preco_base>" + valor + "</vlr_preco_base>";
						}
					}
					linha += valor;

					linha += "</" + NomeTag + ">" + "\r\n";
					arquivoXml = linha;
					cursor.moveToNext();
				} // fim do while

				arquivo.write(arquivoXml);
				cursor.close();
			} else {
				cursor.close();
				return false;
			} // fim da primeira condição

		} catch (IOException e) {
			return false;
		}// fim do try catch

		return true;

	}

	/**
	 * Each row becomes a quoted, comma-separated parameter list, e.g. cod "01", description
	 * "Promo", 5.0 and 100.0 give <X><PARAMETROS>'01','Promo',5.0,100.0</PARAMETROS></X> for
	 * NomeTag X. Apostrophes inside text are turned into spaces, so they cannot end the
	 * surrounding quotes.
	 */
	public static boolean exportarStoredProcedure(FileWriter arquivo, String NomeTag, String where) {

		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where,
					null);
			if (cursor.moveToFirst()) {
				Log.e("exportarStoredProcedure", TAG);
				int nl = cursor.getCount();
				String arquivoXml = "";
				while (cursor.getPosition() < nl) {
					String linha = arquivoXml;
					linha += "<" + NomeTag + ">";
					linha += "<PARAMETROS>";
					int indice = 0;
					String valor = "";
					indice = cursor.getColumnIndex("cod_desconto");
					valor = "''";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("cod_desconto"));
						if (valor != null) {
							valor = "'" + valor.trim().replace("'", " ").replace("&", "&amp;")
							.replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
						} else {
							valor = "''";
						}
					}
					linha += valor + ",";
					indice = cursor.getColumnIndex("des_desconto");
					valor = "''";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("des_desconto"));
						if (valor != null) {
							valor = "'" + valor.trim().replace("'", " ").replace("&", "&amp;")
							.replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
						} else {
							valor = "''";
						}
					}
					linha += valor + ",";
					indice = cursor.getColumnIndex("vlr_percentual");
					// A missing column, null or empty value becomes an unquoted 0.
					valor = "0";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("vlr_percentual"));
						if (valor != null) {
							if(valor.equals("")) valor = "0";
						} else {
							valor = "0";
						}
					}
					linha += valor + ",";
					indice = cursor.getColumnIndex("vlr_preco_base");
					valor = "0";
					if (indice != -1) {
						valor = cursor.getString(cursor.getColumnIndex("vlr_preco_base"));
						if (valor == null || valor.equals("")) {
							valor = "0";
						} 
					}
					linha += valor;

					linha += "</PARAMETROS>";
					linha += "</" + NomeTag + ">" + "\r\n";
					arquivoXml = linha;
					cursor.moveToNext();
				} // fim do while

				arquivo.write(arquivoXml);
				cursor.close();
			} else {
				cursor.close();
				return false;
			} // fim da primeira condição

		} catch (IOException e) {
			return false;
		}// fim do try catch

		return true;

	}

	/**
	 * Deletes every row but keeps the table and its definition.
	 */
	public static void limpar() {
		limpar("");
	}

	/**
	 * The clause is appended after DELETE FROM, so it must start with where to restrict the rows.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);
	}

	/**
	 * Drops the table, and IF EXISTS makes this a no-op when it is absent; criar must run before
	 * the table is used again.
	 */
	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * Plain CREATE TABLE with no IF NOT EXISTS, so SQLite raises an error when the table already
	 * exists.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Creates the table when sqlite_master has no entry for it, then reads its stored DDL again.
	 * It returns true only when that DDL matches CREATE_TABLE ignoring case, so a table left from
	 * a different definition gives false and is not altered.
	 */
	public static boolean checkTable() {
		Cursor meta = db.rawQuery(
				"select sql from sqlite_master where name = '" + NOME + "'",
				null);

		if (meta.getCount() == 0) {
			criar();
			meta = db.rawQuery("select sql from sqlite_master where name = '"
					+ NOME + "'", null);
		}

		meta.moveToFirst();
		String sql = meta.getString(0);
		meta.close();

		// true quando a tabela existente tem a estrutura atual
		return CREATE_TABLE.equalsIgnoreCase(sql);
	}

	/**
	 * Reads one fixed-width record after skipping the first coluna characters: 3 for code, 15 for
	 * description, 4 for percentage and 15 for base price. For example "001Natal           5,5"
	 * and then a 15-character price gives cod "001", des "Natal" and percentage "5.5". When the
	 * text ends before a field's width, that field takes the rest, trimmed and with no comma
	 * replacement, and each later field gets an empty string.
	 */
	public static void inserirLinhaFixo(String linha, int coluna) {
		String valor = "";
		// Each replacement swaps one character for one character, so the field offsets below stay
		// the same.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		// cv is shared between calls, so keys from the previous record are cleared first.
		cv.clear();
		// coluna must not exceed the line length, or substring throws here; nothing in this method
		// catches that.
		linha = linha.substring(coluna);
		if (linha.length() >= 3) {
			valor = linha.substring(0, 3);
			valor = valor.trim();
			cv.put("cod_desconto", valor);
			linha = linha.substring(3);
		} else {
			cv.put("cod_desconto", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 15) {
			valor = linha.substring(0, 15);
			valor = valor.trim();
			cv.put("des_desconto", valor);
			linha = linha.substring(15);
		} else {
			cv.put("des_desconto", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 4) {
			valor = linha.substring(0, 4);
			valor = valor.trim();
			valor = valor.replace(",", ".");
			// An all-blank numeric field becomes 0.
			if (valor.length() == 0) {
				valor = "0";
			}
			cv.put("vlr_percentual", valor);
			linha = linha.substring(4);
		} else {
			valor = "";
			valor = valor.replace(",", ".");
			if (valor.length() == 0) {
				valor = "0";
			}
			cv.put("vlr_percentual", "" + linha.trim());
			linha = "";
		}
		if (linha.length() >= 15) {
			valor = linha.substring(0, 15);
			valor = valor.trim();
			valor = valor.replace(",", ".");
			if (valor.length() == 0) {
				valor = "0";
			}
			cv.put("vlr_preco_base", valor);
			linha = linha.substring(15);
		} else {
			valor = "";
			valor = valor.replace(",", ".");
			if (valor.length() == 0) {
				valor = "0";
			}
			cv.put("vlr_preco_base", "" + linha.trim());
			linha = "";
		}
		// cod is left out, so the autoincrement key assigns the id.
		db.insert(NOME, null, cv);
	}

	/**
	 * Parses one record with xpp and keeps the last text read in valor until a closing tag names
	 * the field, matched ignoring case. Numeric fields get comma-to-dot and an empty value becomes
	 * "0", so
	 * <Descontos><cod_desconto>01</cod_desconto><vlr_percentual>2,5</vlr_percentual></Descontos>
	 * inserts "01", "", "2.5", 0. Any exception during parsing or insert is logged and the record
	 * is not inserted.
	 */
	public static void inserirLinhaTag(String XML) {
		// Applied before parsing, so a bare & cannot stop the parser; an entity written as &amp;
		// therefore arrives as the text eamp;.
		XML = XML.replace("&", "e");
		XML = XML.replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(XML)); // Atribui o XML de entrada
			// ao "Parser" de XML.
			int evento = xpp.next();
			String valor = "";
			while (evento != XmlPullParser.END_DOCUMENT) {
				switch (evento) {

					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.TEXT:
						valor = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG:
						String nomeTag = xpp.getName();
						if (nomeTag.equalsIgnoreCase("cod_desconto")) {
							cv.put("cod_desconto", valor);
						} else if (nomeTag.equalsIgnoreCase("des_desconto")) {
							cv.put("des_desconto", valor);
						} else if (nomeTag.equalsIgnoreCase("vlr_percentual")) {
							valor = valor.replace(",", ".");
							if (valor.length() == 0) {
								valor = "0";
							}
							cv.put("vlr_percentual", valor);
						} else if (nomeTag.equalsIgnoreCase("vlr_preco_base")) {
							valor = valor.replace(",", ".");
							if (valor.length() == 0) {
								valor = "0";
							}
							cv.put("vlr_preco_base", valor);
						} else {
							// tag desconhecida: mantém o último texto lido
							break;
						}
						// Cleared after each stored field, so a later element with no text, such
						// as <des_desconto/>, gets "" and not the previous field's text.
						valor = "";
						break;
				}// fim do switch case
				evento = xpp.next();
			}
			// se algum item não foi preenchido, adiciono ele agora
			if (!cv.containsKey("cod_desconto")) {
				cv.put("cod_desconto", "");
			}
			if (!cv.containsKey("des_desconto")) {
				cv.put("des_desconto", "");
			}
			if (!cv.containsKey("vlr_percentual")) {
				cv.put("vlr_percentual", 0);
			}
			if (!cv.containsKey("vlr_preco_base")) {
				cv.put("vlr_preco_base", 0);
			}
			db.insert(NOME, null, cv);

		} catch (Exception e) {
			Log.e("TabelaDescontos", e.getMessage());
		}
	}

	/**
	 * Like inserirLinhaTag, except that an empty percentage or price is kept as an empty string
	 * rather than 0, and each value is stored under the tag name exactly as written.
	 */
	public static void inserirLinha(String XML) {

		XML = XML.replace("&", "e");
		XML = XML.replace("'", " ");

		try {
			cv.clear();
			xpp.setInput(new StringReader(XML)); // Atribui o XML de entrada
			// ao "Parser" de XML.
			int evento = xpp.next();
			String valor = "";

			while (evento != XmlPullParser.END_DOCUMENT) {
				switch (evento) {

					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.TEXT:
						valor = xpp.getText().trim();
						break;
					case XmlPullParser.END_TAG:
						String nomeTag = xpp.getName();
						if (nomeTag.equalsIgnoreCase("cod_desconto")) {
							cv.put(nomeTag, valor);
						} else if (nomeTag.equalsIgnoreCase("des_desconto")) {
							cv.put(nomeTag, valor);
						} else if (nomeTag.equalsIgnoreCase("vlr_percentual")) {
							valor = valor.replace(",", ".");
							cv.put(nomeTag, valor);
						} else if (nomeTag.equalsIgnoreCase("vlr_preco_base")) {
							valor = valor.replace(",", ".");
							cv.put(nomeTag, valor);
						} else {
							// tag desconhecida: mantém o último texto lido
							break;
						}
						valor = "";
						break;
				}// fim do switch case
				evento = xpp.next();
			}
			// se algum item não foi preenchido, adiciono ele agora
			if (!cv.containsKey("cod_desconto")) {
				cv.put("cod_desconto", "");
			}
			if (!cv.containsKey("des_desconto")) {
				cv.put("des_desconto", "");
			}
			if (!cv.containsKey("vlr_percentual")) {
				cv.put("vlr_percentual", 0);
			}
			if (!cv.containsKey("vlr_preco_base")) {
				cv.put("vlr_preco_base", 0);
			}
			db.insert(NOME, null, cv);

		} catch (Exception e) {
			Log.e("TabelaDescontos", e.getMessage());
		}
	}

}
