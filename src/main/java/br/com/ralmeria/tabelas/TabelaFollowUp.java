/*
 * Stores and moves follow-up records in the SQLite table FollowUp, with columns cod (an
 * auto-numbered key), cod_cliente, cod_pedido, mensagem, data and flg_lida. Every method is static
 * and works through the db handle inherited from Banco, so the database must be open and the table
 * present before any read or write. checkTable or criar create the table, and apagar drops it.
 * Rows come in as fixed-width text, as tagged lines, or as ContentValues, and go out as
 * ContentValues lists, as tagged lines, or as quoted parameter lists. The import methods share the
 * inherited cv and xpp objects, so they clear cv first and must not run at the same time.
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

/**
 * Static access layer for the FollowUp table, built on the Banco base class so it can use that
 * class's database and parser state.
 */
public class TabelaFollowUp extends Banco {

	/**
	 * Table name used in every query and insert, and in XML_NOME.
	 */
	public static String NOME = "FollowUp";
	/**
	 * Element name that exportarTag wraps around each exported row; XML_TAG builds its opening
	 * tag, "<T62>".
	 */
	public static String TAG = "T62";
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";

/* Definição para funcao IncluirLinhaFixo */
/*

Pos Tipo_Campo,     comprimento,    nome_campo
0   texto          , 8            ,cod_cliente
8   texto          , 9            ,cod_pedido
17  texto          , 60            ,mensagem
77  texto          , 10            ,data
87  texto          , 0            ,flg_lida


*/
	public static String DELETE_ROWS = "DELETE FROM FollowUp";
	/**
	 * Used by apagar; the IF EXISTS clause makes dropping a table that is already gone a no-op.
	 */
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS FollowUp";
	/**
	 * checkTable compares the schema SQLite stores against this exact text, ignoring case, so any
	 * change to its spacing or wording makes checkTable return false.
	 */
	public static String CREATE_TABLE = "create table FollowUp " +
			"(cod integer primary key autoincrement, " +
			"cod_cliente text, " +
			"cod_pedido text, " +
			"mensagem text, " +
			"data text, " +
			"flg_lida text " +
			")";

	public TabelaFollowUp(Context context) {
		super(context);
	}

	/**
	 * Returns the new rowid from SQLiteDatabase.insert, which is -1 on failure. When cv holds a
	 * cod, that value becomes the primary key; otherwise SQLite assigns the next one.
	 */
	public static long insert(ContentValues cv) {
		int ret = (int) db.insert(NOME, null, cv);
		return ret;
	}

	/**
	 * cv must hold "cod"; it becomes the row filter, so cod=5 builds "cod=5". The cod itself is
	 * written back unchanged along with the other columns. Returns the number of rows updated.
	 */
	public static long update(ContentValues cv) {
		int ret = db.update(NOME, cv, "cod=" + cv.getAsString("cod"), null);
		return ret;
	}

	/**
	 * sqlWhere is pasted after the table name as is, so it must carry its own keyword. For
	 * example, "where flg_lida = 'N'" gives "SELECT * from FollowUp where flg_lida = 'N'", and ""
	 * selects every row. Every column is read with getString, so cod comes back as text such as
	 * "1".
	 */
	public static ArrayList<ContentValues> listarTodos(String sqlWhere) {
		Cursor c = db.rawQuery("SELECT * from " + TabelaFollowUp.NOME + " " + sqlWhere, null);
		if (c.moveToFirst()) {
			int countRows = c.getCount();
			int countColumns = c.getColumnCount();
			ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
			while (c.getPosition() < countRows) {
				ContentValues cv = new ContentValues();
				for (int i = 0; i < countColumns; i++) {
					cv.put(c.getColumnName(i), c.getString(i));
				}
				lista.add(cv);
				c.moveToNext();
			}
			c.close();
			return lista;
		} else {
			// An empty result gives an empty list rather than null, so callers can iterate without
			// a check.
			c.close();
			return new ArrayList<ContentValues>();
		}
	}

	/**
	 * Returns every row of the table.
	 */
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * Builds a full row, cod included. Passing it to update targets that cod; passing it to insert
	 * fixes the key explicitly.
	 */
	public static ContentValues getContentValue(int cod, String cod_cliente, String cod_pedido, String mensagem, String data, String flg_lida) {
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_cliente", cod_cliente);
		cv.put("cod_pedido", cod_pedido);
		cv.put("mensagem", mensagem);
		cv.put("data", data);
		cv.put("flg_lida", flg_lida);
		return cv;
	}

	/**
	 * Looks a row up by primary key through a bound parameter. Returns null when no row matches.
	 */
	public static ContentValues listar(String codigo) {
		Cursor c = db.rawQuery("SELECT * from " + TabelaFollowUp.NOME + " where cod = ?", new String[] { String.valueOf(codigo) });
		if (c.moveToFirst()) {
			int countRows = c.getCount();
			int countColumns = c.getColumnCount();
			ContentValues cv = new ContentValues();
			// cod is unique, so this loop runs at most once. The single ContentValues holds that
			// row's columns.
			while (c.getPosition() < countRows) {
				for (int i = 0; i < countColumns; i++) {
					cv.put(c.getColumnName(i), c.getString(i));
				}
				c.moveToNext();
			}
			c.close();
			return cv;
		} else {
			c.close();
			return null;
		}
	}

	/**
	 * where is pasted raw after the table name, as in listarTodos. Every matching row writes into
	 * the same ContentValues, so the last row's values win. Returns null when nothing matches.
	 */
	public static ContentValues listarWhere(String where) {
		Cursor c = db.rawQuery("SELECT * from " + TabelaFollowUp.NOME + " " + where, null);
		if (c.moveToFirst()) {
			int countRows = c.getCount();
			int countColumns = c.getColumnCount();
			ContentValues cv = new ContentValues();
			while (c.getPosition() < countRows) {
				for (int i = 0; i < countColumns; i++) {
					cv.put(c.getColumnName(i), c.getString(i));
				}
				c.moveToNext();
			}
			c.close();
			return cv;
		} else {
			c.close();
			return null;
		}
	}

	/**
	 * Writes each row as <t62> with one child element per column, named by the lowercased column
	 * name. Nothing is written when no row matches, and an IOException during writing is
	 * swallowed.
	 */
	public static void exportar(FileWriter fw, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + TabelaFollowUp.NOME + " " + where, null);
			if (c.moveToFirst()) {
				int countRows = c.getCount();
				int countColumns = c.getColumnCount();
				while (c.getPosition() < countRows) {
					fw.write("<t62>");
					for (int i = 0; i < countColumns; i++) {
						fw.write("<" + c.getColumnName(i).toLowerCase() + ">");
						String valor = c.getString(i);
						// A NULL column becomes an empty element, so every row has the same set of
						// child elements.
						if (valor == null)
							valor = "";
						// & has to be escaped before > and <. Otherwise the & in the &gt; and &lt;
						// just produced would be escaped again into &amp;gt;.
						valor = valor.replace("&", "&amp;");
						valor = valor.replace(">", "&gt;");
						valor = valor.replace("<", "&lt;");
						fw.write(valor);
						fw.write("</" + c.getColumnName(i).toLowerCase() + ">");
					}
					fw.write("</t62>\r\n");
					c.moveToNext();
				}
			}
			c.close();
		} catch (IOException ex) {
		}
	}

	/**
	 * Returns false when no row matches or the write fails, and true after all rows are written.
	 * Only the five data columns are exported, in fixed order, so cod is never written. The whole
	 * text is built in one string and written once, so a failed write leaves nothing partial from
	 * this call.
	 */
	public static boolean exportarTag(FileWriter fw, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + TabelaFollowUp.NOME + " " + where, null);
			if (c.moveToFirst()) {
				Log.e("exportar nomeTag ", TabelaFollowUp.TAG);
				String linha = "";
				int countRows = c.getCount();
				while (c.getPosition() < countRows) {
					linha += "<" + TabelaFollowUp.TAG + ">";
					// A column absent from the result set, such as when the where clause narrows
					// the query, still gives an empty element, so every row keeps the same shape.
					if (c.getColumnIndex("cod_cliente") != -1) {
						String valor = c.getString(c.getColumnIndex("cod_cliente"));
						if (valor != null) {
							valor = valor.trim();
							// Apostrophes become spaces and Ç/ç become C/c before XML escaping.
							// For example, "Açaí & Cia" becomes "Acaí &amp; Cia".
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<cod_cliente>" + valor + "</cod_cliente>";
						} else {
							linha += "<cod_cliente></cod_cliente>";
						}
					} else {
						linha += "<cod_cliente></cod_cliente>";
					}
					if (c.getColumnIndex("cod_pedido") != -1) {
						String valor = c.getString(c.getColumnIndex("cod_pedido"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<cod_pedido>" + valor + "</cod_pedido>";
						} else {
							linha += "<cod_pedido></cod_pedido>";
						}
					} else {
						linha += "<cod_pedido></cod_pedido>";
					}
					if (c.getColumnIndex("mensagem") != -1) {
						String valor = c.getString(c.getColumnIndex("mensagem"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<mensagem>" + valor + "</mensagem>";
						} else {
							linha += "<mensagem></mensagem>";
						}
					} else {
						linha += "<mensagem></mensagem>";
					}
					if (c.getColumnIndex("data") != -1) {
						String valor = c.getString(c.getColumnIndex("data"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<data>" + valor + "</data>";
						} else {
							linha += "<data></data>";
						}
					} else {
						linha += "<data></data>";
					}
					if (c.getColumnIndex("flg_lida") != -1) {
						String valor = c.getString(c.getColumnIndex("flg_lida"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<flg_lida>" + valor + "</flg_lida>";
						} else {
							linha += "<flg_lida></flg_lida>";
						}
					} else {
						linha += "<flg_lida></flg_lida>";
					}
					// Each row ends with CRLF, so the output holds one record per line, like the
					// input inserirLinhaTag reads.
					linha += "</" + TabelaFollowUp.TAG + ">\r\n";
					c.moveToNext();
				}
				fw.write(linha);
			} else {
				c.close();
				return false;
			}
			c.close();
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	/**
	 * Same output as exportarTag, but each row is wrapped in the caller's nomeTag instead of T62.
	 * For example, nomeTag "REG" gives "<REG><cod_cliente>…</flg_lida></REG>".
	 */
	public static boolean exportar(FileWriter fw, String nomeTag, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + TabelaFollowUp.NOME + " " + where, null);
			if (c.moveToFirst()) {
				Log.e("exportar nomeTag ", TabelaFollowUp.NOME);
				String linha = "";
				int countRows = c.getCount();
				while (c.getPosition() < countRows) {
					linha += "<" + nomeTag + ">";
					if (c.getColumnIndex("cod_cliente") != -1) {
						String valor = c.getString(c.getColumnIndex("cod_cliente"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<cod_cliente>" + valor + "</cod_cliente>";
						} else {
							linha += "<cod_cliente></cod_cliente>";
						}
					} else {
						linha += "<cod_cliente></cod_cliente>";
					}
					if (c.getColumnIndex("cod_pedido") != -1) {
						String valor = c.getString(c.getColumnIndex("cod_pedido"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<cod_pedido>" + valor + "</cod_pedido>";
						} else {
							linha += "<cod_pedido></cod_pedido>";
						}
					} else {
						linha += "<cod_pedido></cod_pedido>";
					}
					if (c.getColumnIndex("mensagem") != -1) {
						String valor = c.getString(c.getColumnIndex("mensagem"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<mensagem>" + valor + "</mensagem>";
						} else {
							linha += "<mensagem></mensagem>";
						}
					} else {
						linha += "<mensagem></mensagem>";
					}
					if (c.getColumnIndex("data") != -1) {
						String valor = c.getString(c.getColumnIndex("data"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<data>" + valor + "</data>";
						} else {
							linha += "<data></data>";
						}
					} else {
						linha += "<data></data>";
					}
					if (c.getColumnIndex("flg_lida") != -1) {
						String valor = c.getString(c.getColumnIndex("flg_lida"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "<flg_lida>" + valor + "</flg_lida>";
						} else {
							linha += "<flg_lida></flg_lida>";
						}
					} else {
						linha += "<flg_lida></flg_lida>";
					}
					linha += "</" + nomeTag + ">\r\n";
					c.moveToNext();
				}
				fw.write(linha);
			} else {
				c.close();
				return false;
			}
			c.close();
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	/**
	 * Turns each row into a call line whose parameters are quoted and separated by commas. A row
	 * ('10','200','ok','2020','S') becomes
	 * "<proc><PARAMETROS>'10','200','ok','2020','S'</PARAMETROS></proc>" for nomeProcedure "proc".
	 * Returns false when no row matches or the write fails.
	 */
	public static boolean exportarStoredProcedure(FileWriter fw, String nomeProcedure, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + TabelaFollowUp.NOME + " " + where, null);
			if (c.moveToFirst()) {
				Log.e("exportarStoredProcedure", TabelaFollowUp.NOME);
				String linha = "";
				int countRows = c.getCount();

				while (c.getPosition() < countRows) {
					linha += "<" + nomeProcedure + "><PARAMETROS>";
					if (c.getColumnIndex("cod_cliente") != -1) {
						String valor = c.getString(c.getColumnIndex("cod_cliente"));
						if (valor != null) {
							valor = valor.trim();
							// Apostrophes inside a value are turned into spaces, so they cannot
							// close the surrounding quotes early.
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "'" + valor + "'" + ",";
						} else {
							linha += "''" + ",";
						}
					} else {
						linha += "''" + ",";
					}
					if (c.getColumnIndex("cod_pedido") != -1) {
						String valor = c.getString(c.getColumnIndex("cod_pedido"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "'" + valor + "'" + ",";
						} else {
							linha += "''" + ",";
						}
					} else {
						linha += "''" + ",";
					}
					if (c.getColumnIndex("mensagem") != -1) {
						String valor = c.getString(c.getColumnIndex("mensagem"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "'" + valor + "'" + ",";
						} else {
							linha += "''" + ",";
						}
					} else {
						linha += "''" + ",";
					}
					if (c.getColumnIndex("data") != -1) {
						String valor = c.getString(c.getColumnIndex("data"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							linha += "'" + valor + "'" + ",";
						} else {
							linha += "''" + ",";
						}
					} else {
						linha += "''" + ",";
					}
					if (c.getColumnIndex("flg_lida") != -1) {
						String valor = c.getString(c.getColumnIndex("flg_lida"));
						if (valor != null) {
							valor = valor.trim();
							valor = valor.replace("'", " ");
							valor = valor.replace("&", "&amp;");
							valor = valor.replace('\u00C7', 'C');
							valor = valor.replace('\u00E7', 'c');
							valor = valor.replace(">", "&gt;");
							valor = valor.replace("<", "&lt;");
							// flg_lida is the last parameter, so no comma follows it.
							linha += "'" + valor + "'";
						} else {
							linha += "''";
						}
					} else {
						linha += "''";
					}
					linha += "</PARAMETROS></" + nomeProcedure + ">\r\n";
					c.moveToNext();
				}
				fw.write(linha);
			} else {
				c.close();
				return false;
			}
			c.close();
		} catch (IOException ex) {
			return false;
		}
		return true;
	}

	/**
	 * With an empty filter, DELETE_ROWS removes every row but keeps the table.
	 */
	public static void limpar() {
		limpar("");
	}

	/**
	 * where is appended raw, so it needs the "where" keyword, as in "where cod_pedido = '123'".
	 */
	public static void limpar(String where) {
		db.execSQL(TabelaFollowUp.DELETE_ROWS + " " + where);
	}

	/**
	 * Drops the table entirely; criar or checkTable must run again before further use.
	 */
	public static void apagar() {
		db.execSQL(TabelaFollowUp.DELETE_TABLE);
	}

	/**
	 * Fails if the table already exists, because CREATE_TABLE has no IF NOT EXISTS.
	 */
	public static void criar() {
		db.execSQL(TabelaFollowUp.CREATE_TABLE);
	}

	/**
	 * Creates the table when sqlite_master has no entry for it, then reads the stored CREATE
	 * statement back. Returns true only when that text equals CREATE_TABLE ignoring case. A table
	 * created from different SQL is left in place and reported as false.
	 */
	public static boolean checkTable() {

		Cursor c = db.rawQuery("select sql from sqlite_master where name = 'FollowUp'", null);

		if (c.getCount() == 0) {
			db.execSQL(TabelaFollowUp.CREATE_TABLE);
			// The first cursor is replaced without being closed; re-querying after creation makes
			// the moveToFirst below land on a real row.
			c = db.rawQuery("select sql from sqlite_master where name = 'FollowUp'", null);
		}
		c.moveToFirst();
		String command = c.getString(0);
		c.close();

		return TabelaFollowUp.CREATE_TABLE.equalsIgnoreCase(command);
	}

/*

Pos Tipo_Campo,     comprimento,    nome_campo
0   texto          , 8            ,cod_cliente
8   texto          , 9            ,cod_pedido
17  texto          , 60            ,mensagem
77  texto          , 10            ,data
87  texto          , 0            ,flg_lida


*/

	public static void inserirLinhaFixo(String linha, int pos) {
		// & and ' are replaced before the fields are cut. Both are one-for-one swaps, so the
		// column offsets below stay valid.
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");

		// cv is shared, so clearing it keeps keys from an earlier call out of this insert.
		cv.clear();
		// pos skips a record prefix. The fields then sit at offsets 0, 8, 17 and 77 of the
		// remainder, with widths 8, 9, 60 and 10. pos greater than the line length throws
		// StringIndexOutOfBoundsException.
		linha = linha.substring(pos);

		// A line shorter than the field width stores whatever is left, trimmed, and empties linha,
		// so each later field is stored as "". For example, a remainder "12345" gives cod_cliente
		// "12345" and all other fields "".
		if (linha.length() >= 8) {
			String valor = linha.substring(0, 8).trim();
			cv.put("cod_cliente", valor);
			linha = linha.substring(8);
		} else {
			cv.put("cod_cliente", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 9) {
			String valor = linha.substring(0, 9).trim();
			cv.put("cod_pedido", valor);
			linha = linha.substring(9);
		} else {
			cv.put("cod_pedido", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 60) {
			String valor = linha.substring(0, 60).trim();
			cv.put("mensagem", valor);
			linha = linha.substring(60);
		} else {
			cv.put("mensagem", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 10) {
			String valor = linha.substring(0, 10).trim();
			cv.put("data", valor);
			linha = linha.substring(10);
		} else {
			cv.put("data", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 0) {
			String valor = linha.substring(0, 0).trim();
			cv.put("flg_lida", valor);
			linha = linha.substring(0);
		} else {
			cv.put("flg_lida", "" + linha.trim());
			linha = "";
		}


		// The insert's result is not checked, so a failed insert is silent to the caller.
		db.insert(NOME, null, cv);

	}

	/**
	 * Cuts the line the same way as inserirLinhaFixo, then deletes every row whose cod_cliente and
	 * cod_pedido both match. The other parsed fields do not affect the delete.
	 */
	public static void excluirLinhaFixo(String linha, int pos) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");

		cv.clear();
		linha = linha.substring(pos);
		if (linha.length() >= 8) {
			String valor = linha.substring(0, 8).trim();
			cv.put("cod_cliente", valor);
			linha = linha.substring(8);
		} else {
			cv.put("cod_cliente", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 9) {
			String valor = linha.substring(0, 9).trim();
			cv.put("cod_pedido", valor);
			linha = linha.substring(9);
		} else {
			cv.put("cod_pedido", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 60) {
			String valor = linha.substring(0, 60).trim();
			cv.put("mensagem", valor);
			linha = linha.substring(60);
		} else {
			cv.put("mensagem", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 8) {
			String valor = linha.substring(0, 8).trim();
			cv.put("data", valor);
			linha = linha.substring(8);
		} else {
			cv.put("data", "" + linha.trim());
			linha = "";
		}

		if (linha.length() >= 0) {
			String valor = linha.substring(0, 0).trim();
			cv.put("flg_lida", valor);
			linha = linha.substring(0);
		} else {
			cv.put("flg_lida", "" + linha.trim());
			linha = "";
		}


		// The two keys are bound as parameters, so their values go to SQLite as data rather than
		// as SQL.
		db.delete(TabelaFollowUp.NOME,
				"cod_cliente = ? AND cod_pedido = ?",
				new String[] { cv.getAsString("cod_cliente"), cv.getAsString("cod_pedido") });
	}

	/**
	 * Parses one tagged line, such as "<T62><cod_cliente> 12 </cod_cliente><data>x</data></T62>",
	 * and inserts it as a row. That example stores cod_cliente "12", data "x", and "" for the
	 * missing fields. The wrapper element's name is not checked. Any parse or insert exception is
	 * logged and nothing is inserted.
	 */
	public static void inserirLinhaTag(String linha) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");

		int eventType;
		String texto = "";

		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			// Pull parsing: a TEXT event remembers the trimmed text, and the END_TAG of a known
			// field stores the text last seen.
			eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.END_TAG:
						String tag = xpp.getName();

						if (tag.equalsIgnoreCase("cod_cliente"))
							cv.put("cod_cliente", texto);
						else if (tag.equalsIgnoreCase("cod_pedido"))
							cv.put("cod_pedido", texto);
						else if (tag.equalsIgnoreCase("mensagem"))
							cv.put("mensagem", texto);
						else if (tag.equalsIgnoreCase("data"))
							cv.put("data", texto);
						else if (tag.equalsIgnoreCase("flg_lida"))
							cv.put("flg_lida", texto);
						else
							break;
						// Resetting after each stored field means an empty element, such as
						// <mensagem></mensagem>, which sends no TEXT event, stores "" rather than
						// the previous field's text.
						texto = "";
						break;
					case XmlPullParser.TEXT:
						texto = xpp.getText().trim();
						break;
				}
				eventType = xpp.next();
			}

			// Any field that was not in the line is inserted as "" instead of NULL, so every
			// column is filled.
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if (!cv.containsKey("cod_pedido"))
				cv.put("cod_pedido", "");
			if (!cv.containsKey("mensagem"))
				cv.put("mensagem", "");
			if (!cv.containsKey("data"))
				cv.put("data", "");
			if (!cv.containsKey("flg_lida"))
				cv.put("flg_lida", "");


			db.insert(NOME, null, cv);

		} catch (Exception e) {
			Log.e("TabelaFollowUp", e.getMessage());
		}
	}

	/**
	 * Same parsing as inserirLinhaTag, but each field is stored under the tag name as it appears
	 * in the line. Tags are matched ignoring case, so <COD_CLIENTE> is stored under the key
	 * "COD_CLIENTE".
	 */
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");

		int eventType;
		String texto = "";

		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			eventType = xpp.next();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.END_TAG:
						String tag = xpp.getName();

						if (tag.equalsIgnoreCase("cod_cliente"))
							cv.put(tag, texto);
						else if (tag.equalsIgnoreCase("cod_pedido"))
							cv.put(tag, texto);
						else if (tag.equalsIgnoreCase("mensagem"))
							cv.put(tag, texto);
						else if (tag.equalsIgnoreCase("data"))
							cv.put(tag, texto);
						else if (tag.equalsIgnoreCase("flg_lida"))
							cv.put(tag, texto);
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


			// containsKey is case-sensitive, so the lowercase default is added even when a field
			// was read under a different spelling.
			if (!cv.containsKey("cod_cliente"))
				cv.put("cod_cliente", "");
			if (!cv.containsKey("cod_pedido"))
				cv.put("cod_pedido", "");
			if (!cv.containsKey("mensagem"))
				cv.put("mensagem", "");
			if (!cv.containsKey("data"))
				cv.put("data", "");
			if (!cv.containsKey("flg_lida"))
				cv.put("flg_lida", "");


			db.insert(NOME, null, cv);

		} catch (Exception e) {
			Log.e("TabelaFollowUp", e.getMessage());
		}
	}

}
