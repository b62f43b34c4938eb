/*
 * Stores coupon info rows in the InfoCupons SQLite table and moves them in and out as text. Every
 * method is static and works through the db handle, cv and xpp inherited from Banco; because they
 * are reached from static methods they are static and shared, so cv and the parser are reused and
 * cleared on each import call. Rows come in from fixed-width lines or small XML fragments and go
 * out as lists of ContentValues or as XML-like text written to a FileWriter. checkTable creates
 * the table when it is missing and reports whether its stored schema matches CREATE_TABLE.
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

public class TabelaInfoCupons extends Banco {

	public static String NOME = "InfoCupons";
	public static String TAG = "InfoCupons";
	/**
	 * Opening tag text for a row element, for example "<InfoCupons>".
	 */
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";

	private static String ALTER_TABLE = "ALTER TABLE InfoCupons ADD COLUMN flg_assistido int DEFAULT 0";
	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text, ignoring case, with the schema SQLite stores, so any
	 * edit here changes what that method returns for existing databases.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " ("
			+ "cod integer primary key autoincrement, cod_lancamento text, num_cupons text, vlr_faltante text,alterado text )";

	public TabelaInfoCupons(Context ctx) {
		super(ctx);
	}

	public static long insert(ContentValues values) {
		return (int) db.insert(NOME, null, values);
	}

	public static long update(ContentValues values) {
		// The row is chosen by the "cod" entry of values; if it is absent the clause becomes
		// "cod=null", which matches no row, so zero is returned.
		return db.update(NOME, values, "cod=" + values.getAsString("cod"), null);
	}

	/**
	 * filtro is appended raw after the table name, so callers pass a full clause such as "where
	 * ..." or "order by ...". Each row becomes one ContentValues with every column read as a
	 * string; no rows gives an empty list, never null.
	 */
	public static ArrayList<ContentValues> listarTodos(String filtro) {
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + filtro, null);
		if (cursor.moveToFirst() == false) {
			cursor.close();
			return new ArrayList<ContentValues>();
		} else {
			int cont = cursor.getCount();
			int colunas = cursor.getColumnCount();
			ArrayList<ContentValues> array = new ArrayList<ContentValues>();
			while (cursor.getPosition() < cont) {
				ContentValues cv = new ContentValues();
				for (int i = 0; i < colunas; i++)
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				array.add(cv);
				cursor.moveToNext();
			}
			cursor.close();
			return array;
		}
	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	public static ContentValues getContentValue(int cod, String cod_lancamento, String num_cupons, String vlr_faltante, String alterado) {
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_lancamento", cod_lancamento);
		cv.put("num_cupons", num_cupons);
		cv.put("vlr_faltante", vlr_faltante);
		cv.put("alterado", alterado);
		return cv;
	}

	/**
	 * Returns null when no row matches. All matching rows are written into the same ContentValues;
	 * since cod is the primary key at most one row matches.
	 */
	public static ContentValues listar(String cod) {
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = " + cod, null);
		if (cursor.moveToFirst() == false) {
			cursor.close();
			return null;
		} else {
			int cont = cursor.getCount();
			int colunas = cursor.getColumnCount();
			ContentValues cv = new ContentValues();
			while (cursor.getPosition() < cont) {
				for (int i = 0; i < colunas; i++)
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				cursor.moveToNext();
			}
			cursor.close();
			return cv;
		}
	}

	/**
	 * Like listar but with any clause; when several rows match, later rows overwrite earlier keys,
	 * so two matches with cod 3 and 7 return the values of the row read last.
	 */
	public static ContentValues listarWhere(String where) {
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (cursor.moveToFirst() == false) {
			cursor.close();
			return null;
		} else {
			int cont = cursor.getCount();
			int colunas = cursor.getColumnCount();
			ContentValues cv = new ContentValues();
			while (cursor.getPosition() < cont) {
				for (int i = 0; i < colunas; i++)
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				cursor.moveToNext();
			}
			cursor.close();
			return cv;
		}
	}

	/**
	 * Writes one line per row as <InfoCupons><col>value</col>...</InfoCupons> followed by CRLF,
	 * with lowercased column names, null values as empty text and no escaping. An IOException
	 * stops the export and the method returns without any signal.
	 */
	public static void exportar(FileWriter fw, String filtro) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + filtro, null);
			if (cursor.moveToFirst() == false) {
				cursor.close();
				return;
			} else {
				int cont = cursor.getCount();
				int colunas = cursor.getColumnCount();
				while (cursor.getPosition() < cont) {
					fw.write("<" + NOME + ">");
					for (int i = 0; i < colunas; i++) {
						fw.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
						String conteudo = cursor.getString(i);
						if (conteudo == null)
							conteudo = "";
						fw.write(conteudo);
						fw.write("</" + cursor.getColumnName(i).toLowerCase() + ">");
					}
					fw.write("</" + NOME + ">\r\n");
					cursor.moveToNext();
				}
				cursor.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Builds all rows in memory and writes them in one call, returning false when nothing matches
	 * or the write fails and true otherwise. Only two fields are exported: cod_lancamento as
	 * <cod_produto> and num_cupons as <link>.
	 */
	public static boolean exportarTag(FileWriter fw, String filtro) {

		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + filtro, null);
			if (cursor.moveToFirst() == false) {
				cursor.close();
				return false;
			} else {
				Log.e("exportar nomeTag ", NOME);
				int cont = cursor.getCount();
				String conteudo = "";
				while (cursor.getPosition() < cont) {
					conteudo += "<" + NOME + ">";

					String cod_produto = "";
					String link = "";

					// Text is trimmed, apostrophes become spaces, '&' is escaped before '<' and
					// '>' so the produced "&gt;" and "&lt;" are not escaped again, and cedillas
					// are dropped: " a&b<c " becomes "a&amp;b&lt;c".
					if (cursor.getColumnIndex("cod_lancamento") != -1
							&& (cod_produto = cursor.getString(cursor.getColumnIndex("cod_lancamento"))) != null)
						conteudo += "<cod_produto>"
								+ cod_produto.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
										.replace(">", "&gt;").replace("<", "&lt;") + "</cod_produto>";
					else
						conteudo += "<cod_produto></cod_produto>";

					if (cursor.getColumnIndex("num_cupons") != -1 && (link = cursor.getString(cursor.getColumnIndex("num_cupons"))) != null)
						conteudo += "<link>" + link.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;")
								.replace("<", "&lt;") + "</link>";
					else
						conteudo += "<link></link>";

					conteudo += "</" + NOME + ">\r\n";

					cursor.moveToNext();
				}
				fw.write(conteudo);
				cursor.close();
			}
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * Same output as exportarTag, except that each row element is named by nomeTag instead of
	 * NOME.
	 */
	public static boolean exportar(FileWriter fw, String nomeTag, String filtro) {

		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + filtro, null);
			if (cursor.moveToFirst() == false) {
				cursor.close();
				return false;
			} else {
				Log.e("exportar nomeTag ", NOME);
				int cont = cursor.getCount();
				String conteudo = "";
				while (cursor.getPosition() < cont) {
					conteudo += "<" + nomeTag + ">";

					String cod_produto = "";
					String link = "";

					if (cursor.getColumnIndex("cod_lancamento") != -1
							&& (cod_produto = cursor.getString(cursor.getColumnIndex("cod_lancamento"))) != null)
						conteudo += "<cod_produto>"
								+ cod_produto.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
										.replace(">", "&gt;").replace("<", "&lt;") + "</cod_produto>";
					else
						conteudo += "<cod_produto></cod_produto>";

					if (cursor.getColumnIndex("num_cupons") != -1 && (link = cursor.getString(cursor.getColumnIndex("num_cupons"))) != null)
						conteudo += "<link>" + link.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;")
								.replace("<", "&lt;") + "</link>";
					else
						conteudo += "<link></link>";

					conteudo += "</" + nomeTag + ">\r\n";

					cursor.moveToNext();
				}
				fw.write(conteudo);
				cursor.close();
			}
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * Writes each row as <kind><PARAMETROS>'cod','num'</PARAMETROS></kind>, a quoted argument
	 * list. A missing or null field gives '', so a row with cod_lancamento "12" and a null
	 * num_cupons becomes <X><PARAMETROS>'12',''</PARAMETROS></X>.
	 */
	public static boolean  exportarStoredProcedure(FileWriter fw, String kindOfTable, String filtro) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + filtro, null);
			if (cursor.moveToFirst() == false) {
				cursor.close();
				return false;
			} else {
				Log.e("exportarStoredProcedure", NOME);
				int cont = cursor.getCount();
				String conteudo = "";
				while (cursor.getPosition() < cont) {
					conteudo += "<" + kindOfTable + "><PARAMETROS>";

					String cod_produto = "";
					String link = "";

					// Apostrophes inside values are turned into spaces, so they cannot close the
					// surrounding single quotes.
					if (cursor.getColumnIndex("cod_lancamento") != -1 && (cod_produto = cursor.getString(cursor.getColumnIndex("cod_lancamento"))) != null)
						conteudo += "'" + cod_produto.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
					else
						conteudo += "''";
					conteudo += ",";
					if (cursor.getColumnIndex("num_cupons") != -1 && (link = cursor.getString(cursor.getColumnIndex("num_cupons"))) != null)
						conteudo += "'" + link.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
					else
						conteudo += "''";

					conteudo += "</PARAMETROS></" + kindOfTable + ">\r\n";

					cursor.moveToNext();
				}
				fw.write(conteudo);
				cursor.close();
			}
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	public static void limpar() {
		limpar("");
	}

	/**
	 * filtro follows DELETE FROM directly; an empty filtro deletes every row.
	 */
	public static void limpar(String filtro) {
		db.execSQL(DELETE_ROWS + " " + filtro);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * If sqlite_master has no entry for the table, it is created and queried again, so the cursor
	 * read below always has a row. The result is true only when the stored SQL equals
	 * CREATE_TABLE.
	 */
	public static boolean checkTable() {
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (cursor.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		cursor.moveToFirst();
		String tab = cursor.getString(0);
		cursor.close();
		return CREATE_TABLE.equalsIgnoreCase(tab);
	}

	/**
	 * Parses a fixed-width line: the first tamColunaAcao characters are skipped, then 5 go to
	 * cod_lancamento, 20 to num_cupons and 1 to alterado, each trimmed. When fewer characters
	 * remain than a field needs, the whole remainder goes into that field. vlr_faltante is never
	 * set here.
	 */
	public static void inserirLinhaFixo(String linha, int tamColunaAcao) {
		// Both replacements keep one character for one, so the column offsets below still line up.
		linha = linha.replace("&", "e").replace("'", " ");
		cv.clear();
		String line;

		line = linha.substring(tamColunaAcao);

		// Example with tamColunaAcao 1: "A" + "00042" + "CUP123" padded to 20 + "S" gives
		// cod_lancamento "00042", num_cupons "CUP123" and alterado "S".
		if (line.length() >= 5) {
			String trim = line.substring(0, 5).trim();
			cv.put("cod_lancamento", trim);
			line = line.substring(5);
		} else
			cv.put("cod_lancamento", "" + line.trim());

		if (line.length() >= 20) {
			String trim = line.substring(0, 20).trim();
			cv.put("num_cupons", trim);
			line = line.substring(20);
		} else
			cv.put("num_cupons", "" + line.trim());

		if (line.length() >= 1) {
			String trim = line.substring(0, 1).trim();
			cv.put("alterado", trim);
			line = line.substring(1);
		} else
			cv.put("alterado", "" + line.trim());

		db.insert(NOME, null, cv);
	}

	/**
	 * Reads one XML fragment with the shared parser. texto keeps the last trimmed text seen, and
	 * each closing cod_produto, link or flg_assistido tag stores it into cod_lancamento,
	 * num_cupons or alterado. Fields that never appear are stored as "". Any exception is logged
	 * and no row is inserted.
	 */
	public static void inserirLinhaTag(String linha) {
		// Raw '&' becomes 'e' before parsing, so the parser never meets an ampersand.
		linha = linha.replace("&", "e").replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));

			int eventType = xpp.next();
			String texto = "";
			// The loop ends at XmlPullParser.END_DOCUMENT, whose value is 1.
			while (eventType != 1) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					String name = xpp.getName();
					if (name.equalsIgnoreCase("cod_produto"))
						cv.put("cod_lancamento", texto);
					else if (name.equalsIgnoreCase("link"))
						cv.put("num_cupons", texto);
					else if (name.equalsIgnoreCase("flg_assistido"))
						cv.put("alterado", texto);
					else
						break;
					texto = "";
					break;
				case XmlPullParser.TEXT:
					texto = xpp.getText().trim();
					break;
				}
				eventType = xpp.next();
			}

			if (!cv.containsKey("cod_lancamento"))
				cv.put("cod_lancamento", "");
			if (!cv.containsKey("num_cupons"))
				cv.put("num_cupons", "");
			if (!cv.containsKey("alterado"))
				cv.put("alterado", "");
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaInfoCupons", e.getMessage());
		}
	}

	/**
	 * Follows the same steps as inserirLinhaTag: it maps cod_produto, link and flg_assistido onto
	 * the table's columns, fills missing fields with "" and logs failures.
	 */
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e").replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));

			int eventType = xpp.next();
			String texto = "";
			while (eventType != 1) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					break;
				case XmlPullParser.END_TAG:
					String name = xpp.getName();
					if (name.equalsIgnoreCase("cod_produto"))
						cv.put("cod_lancamento", texto);
					else if (name.equalsIgnoreCase("link"))
						cv.put("num_cupons", texto);
					else if (name.equalsIgnoreCase("flg_assistido"))
						cv.put("alterado", texto);
					else
						break;
					texto = "";
					break;
				case XmlPullParser.TEXT:
					texto = xpp.getText().trim();
					break;
				}
				eventType = xpp.next();
			}

			if (!cv.containsKey("cod_lancamento"))
				cv.put("cod_lancamento", "");
			if (!cv.containsKey("num_cupons"))
				cv.put("num_cupons", "");
			if (!cv.containsKey("alterado"))
				cv.put("alterado", "");
			db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaInfoCupons", e.getMessage());
		}
	}
}
