/*
 * Maps the SQLite table Cancelados, with static helpers that create, check, drop and clear it,
 * insert rows parsed from fixed-width text or XML fragments, read rows back as ContentValues, and
 * write rows out as tagged text for export. Every method works through the db handle inherited
 * from Banco, and the insert helpers also share Banco's cv and xpp objects. The parse-and-insert
 * helpers call cv.clear() before filling it, so each call starts from an empty value set. Reads
 * return each column as a string.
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

public class TabelaCancelados extends Banco {

	public static String NOME = "Cancelados";
	public static String TAG = "T65";
	/**
	 * Opening-tag forms of the table name and of the short tag T65.
	 */
	public static String XML_NOME = "<"+NOME+">";
	public static String XML_TAG = "<"+TAG+">";

	public static String DELETE_ROWS = "DELETE FROM "+NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS "+NOME;
	/**
	 * checkTable compares this exact text, ignoring case only, against the SQL that SQLite stored,
	 * so any edit here, even to spacing, makes checkTable return false for tables created from the
	 * old text.
	 */
	public static String CREATE_TABLE = "create table "+NOME+" (cod integer primary key autoincrement, "+
		"cod_cliente text, cod_pedido text, msg text, data text, flg_lida text )"; 

	public TabelaCancelados(Context context) {
		super(context);
	}

	public static long insert(ContentValues cv) {
		// Returns the rowid assigned by SQLiteDatabase.insert, or -1 when the insert fails.
		return (int) db.insert(NOME, null, cv);
	}

	public static long update(ContentValues cv) {
		// The row is chosen by the "cod" entry of cv, so cv must carry it; cod is also written
		// back as one of the set values.
		return db.update(NOME, cv, "cod=?", new String[] { cv.getAsString("cod") });
	}

	/**
	 * extra is appended to the SQL as written, so it must be a complete clause such as a WHERE or
	 * ORDER BY, or empty.
	 */
	public static ArrayList<ContentValues> listarTodos(String extra) {
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+extra, null);
		ArrayList<ContentValues> registros;
		ContentValues cv;
		int maxRows;
		int maxColumns;
		// An empty result still gives an empty list, never null.
		if ( cursor.moveToFirst() ) {
			maxRows = cursor.getCount();
			maxColumns = cursor.getColumnCount();
			registros = new ArrayList<ContentValues>();
			while (cursor.getPosition() < maxRows) {
				cv = new ContentValues();
				for (int columnIndex = 0; columnIndex < maxColumns; columnIndex++) { 
					// Every column is read with getString, so numeric columns such as cod come
					// back as text.
					cv.put(cursor.getColumnName(columnIndex), cursor.getString(columnIndex));
				}
				registros.add(cv);
				cursor.moveToNext();
			}
		} else {
			registros = new ArrayList<ContentValues>();
		}
		cursor.close();
		return registros;
	}

	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * Builds a value set for all six columns, cod included, ready for insert or update.
	 */
	public static ContentValues getContentValue(int Cod, String codCliente, String codPedido, String msg, String data, String flgLida) {
		ContentValues cv = new ContentValues();
		cv.put("cod", Cod);
		cv.put("cod_cliente", codCliente);
		cv.put("cod_pedido", codPedido);
		cv.put("msg", msg);
		cv.put("data", data);
		cv.put("flg_lida", flgLida);
		return cv;
	}

	/**
	 * The code is bound as a parameter instead of being concatenated into the SQL. Returns null
	 * when no row matches.
	 */
	public static ContentValues listar(String codigo) {
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" where cod = ?", new String[] { codigo });
		ContentValues cv = null;
		int maxRows;
		int maxColumns;
		if ( cursor.moveToFirst() ) {
			maxRows = cursor.getCount();
			maxColumns = cursor.getColumnCount();
			cv = new ContentValues();
			// If several rows matched, each one overwrites the same keys, so the last row's values
			// are returned.
			while (cursor.getPosition() < maxRows) {
				for (int columnIndex = 0; columnIndex < maxColumns; columnIndex++) { 
					cv.put(cursor.getColumnName(columnIndex), cursor.getString(columnIndex));
				}
				cursor.moveToNext();
			}
			
		}
		cursor.close();
		return cv;
	}

	/**
	 * Same as listar, but with a caller-built clause appended to the SQL; returns null on no
	 * match, or the last matching row.
	 */
	public static ContentValues listarWhere(String where) {
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+where, null);
		ContentValues cv = null;
		int maxRows;
		int maxColumns;
		if ( cursor.moveToFirst() ) {
			maxRows = cursor.getCount();
			maxColumns = cursor.getColumnCount();
			cv = new ContentValues();
			while (cursor.getPosition() < maxRows) {
				for (int columnIndex = 0; columnIndex < maxColumns; columnIndex++) { 
					cv.put(cursor.getColumnName(columnIndex), cursor.getString(columnIndex));
				}
				cursor.moveToNext();
			}
			
		}
		cursor.close();
		return cv;
	}

	/**
	 * Writes one <t65> line per row, with one element per column named by the lower-cased column
	 * name. Values are written unescaped, and a null value becomes an empty element.
	 */
	public static void exportar(FileWriter out, String where) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from Cancelados "+where, null);
			int maxRows;
			int maxColumns;
			if ( cursor.moveToFirst() ) {
				maxRows = cursor.getCount();
				maxColumns = cursor.getColumnCount();
				while (cursor.getPosition() < maxRows) {
					out.write("<t65>");
					for (int columnIndex = 0; columnIndex < maxColumns; columnIndex++) { 
						out.write("<" + cursor.getColumnName(columnIndex).toLowerCase() + ">");
						String conteudo = cursor.getString(columnIndex);
						if (conteudo == null)
							conteudo = "";
						out.write(conteudo);
						out.write("</" + cursor.getColumnName(columnIndex).toLowerCase() + ">");
					}
					out.write("</t65>\r\n");
					cursor.moveToNext();
				}
				
			}
			cursor.close();
		} catch (IOException e) {
		}
	}
	/**
	 * Writes only the five data columns, not cod, inside a fixed T65 element. The whole result is
	 * built in memory and written with one call. Returns false only when that write throws.
	 */
	public static boolean exportarTag(FileWriter out, String where) {
			String nomeTag="T65";
		try {
			Cursor cursor = db.rawQuery("SELECT * from Cancelados "+where, null);
			int maxRows;
			String txt = "";
			if ( cursor.moveToFirst() ) {
				Log.e("exportar nomeTag ", nomeTag);
				maxRows = cursor.getCount();
				while (cursor.getPosition() < maxRows) {
					txt +="<"+nomeTag+">";

					txt +="<cod_cliente>";
					// A column missing from the cursor, or holding null, yields an empty element
					// instead of being left out.
					if (cursor.getColumnIndex("cod_cliente") != -1) {
						if (cursor.getString(cursor.getColumnIndex("cod_cliente")) != null) {
							// The order of the replacements matters: & is escaped before < and >,
							// so the entities they produce are not escaped again. Example: "A&B
							// <x>" becomes "A&amp;B &lt;x&gt;". Apostrophes become spaces, and Ç/ç
							// become C/c.
							txt +=   cursor.getString(cursor.getColumnIndex("cod_cliente")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

						}
					}
					txt +="</cod_cliente>";

					txt +="<cod_pedido>";
					if (cursor.getColumnIndex("cod_pedido") != -1) {
						if (cursor.getString(cursor.getColumnIndex("cod_pedido")) != null) {
							txt +=   cursor.getString(cursor.getColumnIndex("cod_pedido")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

						}
					}
					txt +="</cod_pedido>";

					txt +="<msg>";
					if (cursor.getColumnIndex("msg") != -1) {
						if (cursor.getString(cursor.getColumnIndex("msg")) != null) {
							txt +=   cursor.getString(cursor.getColumnIndex("msg")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

						}
					}
					txt +="</msg>";

					txt +="<data>";
					if (cursor.getColumnIndex("data") != -1) {
						if (cursor.getString(cursor.getColumnIndex("data")) != null) {
							txt +=   cursor.getString(cursor.getColumnIndex("data")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

						}
					}
					txt +="</data>";

					txt +="<flg_lida>";
					if (cursor.getColumnIndex("flg_lida") != -1) {
						if (cursor.getString(cursor.getColumnIndex("flg_lida")) != null) {
							txt +=   cursor.getString(cursor.getColumnIndex("flg_lida")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

						}
					}
					txt +="</flg_lida>";

					txt +="</"+nomeTag+">\r\n";
					cursor.moveToNext();
				}
				out.write(txt);

			}
			cursor.close();
		} catch (IOException e) {
			return false;
		}

		return true;
	}
	/**
	 * Same output as exportarTag except that the caller chooses the wrapping element name; the log
	 * line shows the table name, not nomeTag.
	 */
	public static boolean exportar(FileWriter out, String nomeTag, String where) {
			try {
				Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+where, null);
				int maxRows;
				String txt = "";
				if ( cursor.moveToFirst() ) {
					Log.e("exportar nomeTag ", NOME);
					maxRows = cursor.getCount();
					while (cursor.getPosition() < maxRows) {
						txt +="<"+nomeTag+">";

						txt +="<cod_cliente>";
						if (cursor.getColumnIndex("cod_cliente") != -1) {
							if (cursor.getString(cursor.getColumnIndex("cod_cliente")) != null) {
								txt +=   cursor.getString(cursor.getColumnIndex("cod_cliente")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

							}
						}
						txt +="</cod_cliente>";

						txt +="<cod_pedido>";
						if (cursor.getColumnIndex("cod_pedido") != -1) {
							if (cursor.getString(cursor.getColumnIndex("cod_pedido")) != null) {
								txt +=   cursor.getString(cursor.getColumnIndex("cod_pedido")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

							}
						}
						txt +="</cod_pedido>";

						txt +="<msg>";
						if (cursor.getColumnIndex("msg") != -1) {
							if (cursor.getString(cursor.getColumnIndex("msg")) != null) {
								txt +=   cursor.getString(cursor.getColumnIndex("msg")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

							}
						}
						txt +="</msg>";

						txt +="<data>";
						if (cursor.getColumnIndex("data") != -1) {
							if (cursor.getString(cursor.getColumnIndex("data")) != null) {
								txt +=   cursor.getString(cursor.getColumnIndex("data")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

							}
						}
						txt +="</data>";

						txt +="<flg_lida>";
						if (cursor.getColumnIndex("flg_lida") != -1) {
							if (cursor.getString(cursor.getColumnIndex("flg_lida")) != null) {
								txt +=   cursor.getString(cursor.getColumnIndex("flg_lida")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;");

							}
						}
						txt +="</flg_lida>";

						txt +="</"+nomeTag+">\r\n";
						cursor.moveToNext();
					}
					out.write(txt);

				}
				cursor.close();
			} catch (IOException e) {
				return false;
			}

			return true;
	}
	/**
	 * Emits each row as a comma-separated list of single-quoted values inside <PARAMETROS>, in the
	 * fixed column order cod_cliente, cod_pedido, msg, data, flg_lida. For example, cod_cliente
	 * "12", a null cod_pedido, msg "ok", data "x" and a null flg_lida give '12','','ok','x',''.
	 */
	public static boolean exportarStoredProcedure(FileWriter out, String nomeTag, String where) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+where, null);
			int maxRows;
			String txt = "";
			if ( cursor.moveToFirst() ) {
				Log.e("exportarStoredProcedure", NOME);
				maxRows = cursor.getCount();
				while (cursor.getPosition() < maxRows) {
					txt +="<"+nomeTag+">";

					txt +="<PARAMETROS>";

					if (cursor.getColumnIndex("cod_cliente") != -1){
						if (cursor.getString(cursor.getColumnIndex("cod_cliente")) != null) {
							// Apostrophes in a value become spaces, so they cannot end the
							// surrounding quotes early; a missing or null column becomes ''.
							txt += "'"+cursor.getString(cursor.getColumnIndex("cod_cliente")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'";
						} else {
							txt+="''";
						}
					} else {
						txt+="''";
					}
					// The comma goes after every value but the last, so the list always holds
					// exactly five entries.
					txt+=",";
					if (cursor.getColumnIndex("cod_pedido") != -1){
						if (cursor.getString(cursor.getColumnIndex("cod_pedido")) != null) {
							txt += "'"+cursor.getString(cursor.getColumnIndex("cod_pedido")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'";
						} else {
							txt+="''";
						}
					} else {
						txt+="''";
					}
					txt+=",";
					if (cursor.getColumnIndex("msg") != -1){
						if (cursor.getString(cursor.getColumnIndex("msg")) != null) {
							txt += "'"+cursor.getString(cursor.getColumnIndex("msg")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'";
						} else {
							txt+="''";
						}
					} else {
						txt+="''";
					}
					txt+=",";
					if (cursor.getColumnIndex("data") != -1){
						if (cursor.getString(cursor.getColumnIndex("data")) != null) {
							txt += "'"+cursor.getString(cursor.getColumnIndex("data")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'";
						} else {
							txt+="''";
						}
					} else {
						txt+="''";
					}
					txt+=",";
					if (cursor.getColumnIndex("flg_lida") != -1){
						if (cursor.getString(cursor.getColumnIndex("flg_lida")) != null) {
							txt += "'"+cursor.getString(cursor.getColumnIndex("flg_lida")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'";
						} else {
							txt+="''";
						}
					}else {
						txt+="''";
					}
					txt+="</PARAMETROS>";

					txt +="</"+nomeTag+">\r\n";
					cursor.moveToNext();
				}
				out.write(txt);

			}
			cursor.close();
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	/**
	 * With an empty clause every row is deleted.
	 */
	public static void limpar() {
		limpar("");
	}
	/**
	 * The clause is appended to the DELETE statement without any checks, so it must be valid SQL
	 * such as a WHERE clause.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS+" "+where);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * Plain CREATE TABLE, so SQLite raises an error if the table already exists; checkTable
	 * creates it only when it is absent.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Makes sure the table exists, creating it if sqlite_master has no entry for it. Returns true
	 * only when the stored definition matches CREATE_TABLE, ignoring case.
	 */
	public static boolean checkTable() {
		boolean flg = false;
		Cursor dados = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		if (dados.getCount() == 0) { 
			db.execSQL(CREATE_TABLE);
			// The cursor is queried again after creating the table, so moveToFirst below has a row
			// to read.
			dados = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		}
		dados.moveToFirst();
		String desc = dados.getString(0);
		dados.close();

		if (CREATE_TABLE.equalsIgnoreCase(desc)) {
			flg = true;
		}
		return flg;
	}

	/**
	 * Parses one fixed-width line. It first skips pos characters, then takes 8 for cod_cliente, 9
	 * for cod_pedido, 60 for msg and 8 for data, trimming each. A full record therefore needs pos
	 * + 85 characters. With a shorter line, the field where the text runs out gets the trimmed
	 * rest, and every later field becomes "".
	 */
	public static void inserirLinhaFixo(String txt, int pos) {
		// The & and ' characters are replaced before slicing, and each is replaced by exactly one
		// character, so the field offsets stay the same.
		txt = txt.replace("&","e").replace("'"," ");
		// cv is shared through Banco, so it is cleared to keep no values left from an earlier
		// call.
		cv.clear();

		// Throws StringIndexOutOfBoundsException if pos is greater than the line length; the
		// method does not catch it.
		txt = txt.substring(pos);

		if (txt.length() >= 8) {
			cv.put("cod_cliente", txt.substring(0,8).trim());
			txt = txt.substring(8);
		} else {
			cv.put("cod_cliente", "" + txt.trim());
			txt = "";
		}

		if (txt.length() >= 9) {
			cv.put("cod_pedido", txt.substring(0,9).trim());
			txt = txt.substring(9);
		} else {
			cv.put("cod_pedido", "" + txt.trim());
			txt = "";
		}

		if (txt.length() >= 60) {
			cv.put("msg", txt.substring(0,60).trim());
			txt = txt.substring(60);
		} else {
			cv.put("msg", "" + txt.trim());
			txt = "";
		}

		if (txt.length() >= 8) {
			cv.put("data", txt.substring(0,8).trim());
			txt = txt.substring(8);
		} else {
			cv.put("data", "" + txt.trim());
			txt = "";
		}

		if (txt.length() >= 0) {
			cv.put("flg_lida", txt.substring(0,0).trim());
			txt = txt.substring(0);
		} else {
			cv.put("flg_lida", "" + txt.trim());
			txt = "";
		}

		// flg_lida is taken from a zero-length slice, so it is stored as "".
		db.insert(NOME, null, cv);

	}

	/**
	 * Parses one XML fragment and inserts it as a row. Text is kept in text until a closing tag of
	 * a known column stores it under the fixed lower-case key. Any exception is logged and no row
	 * is inserted.
	 */
	public static void inserirLinhaTag(String txt) {
		// A bare & would make the XML parse fail, so it is turned into "e" first; apostrophes
		// become spaces.
		txt = txt.replace("&","e").replace("'"," ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(txt));
			int eventType = xpp.next();
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// START_DOCUMENT is skipped; the loop only advances past it.
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.END_TAG) {
					String tipo = xpp.getName();
					if (tipo.equalsIgnoreCase("cod_cliente")) { 
						cv.put("cod_cliente", text);
					} else if (tipo.equalsIgnoreCase("cod_pedido")) { 
						cv.put("cod_pedido", text);
					} else if (tipo.equalsIgnoreCase("msg")) { 
						cv.put("msg", text);
					} else if (tipo.equalsIgnoreCase("data")) { 
						cv.put("data", text);
					} else if (tipo.equalsIgnoreCase("flg_lida")) { 
						cv.put("flg_lida", text);
					} else {
						// unknown closing tags keep the pending text
						eventType = xpp.next();
						continue;
					}
					// The text is reset only after a known column is stored, so a closing tag with
					// no text of its own stores "" and does not reuse older text.
					text = "";
				} else if (eventType == XmlPullParser.TEXT) {
					// Only the last text event before a closing tag counts, so text split by
					// nested tags keeps only its last piece.
					text = xpp.getText().trim();
				}
				eventType = xpp.next();
			}

			// Columns that are absent from the fragment are stored as "", never left null.
			if (!cv.containsKey("cod_cliente")) { 
				cv.put("cod_cliente", "");
			}

			if (!cv.containsKey("cod_pedido")) { 
				cv.put("cod_pedido", "");
			}

			if (!cv.containsKey("msg")) { 
				cv.put("msg", "");
			}

			if (!cv.containsKey("data")) { 
				cv.put("data", "");
			}

			if (!cv.containsKey("flg_lida")) { 
				cv.put("flg_lida", "");
			}

			db.insert(NOME, null, cv);

		} catch (Exception e) {
			// getMessage() can be null for some exceptions, and Log.e then receives null as its
			// message.
			Log.e("TabelaCancelados", e.getMessage());
		}
	}

	/**
	 * Same parsing as inserirLinhaTag, except that values are stored under the tag name exactly as
	 * written. A tag such as COD_CLIENTE therefore becomes its own key, while cod_cliente still
	 * gets the "" default below.
	 */
	public static void inserirLinha(String txt) {
		txt = txt.replace("&","e").replace("'"," ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(txt));
			int eventType = xpp.next();
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else if (eventType == XmlPullParser.END_TAG) {
					String tipo = xpp.getName();
					if (tipo.equalsIgnoreCase("cod_cliente")) { 
						cv.put(tipo, text);
					} else if (tipo.equalsIgnoreCase("cod_pedido")) { 
						cv.put(tipo, text);
					} else if (tipo.equalsIgnoreCase("msg")) { 
						cv.put(tipo, text);
					} else if (tipo.equalsIgnoreCase("data")) { 
						cv.put(tipo, text);
					} else if (tipo.equalsIgnoreCase("flg_lida")) { 
						cv.put(tipo, text);
					} else {
						// unknown closing tags keep the pending text
						eventType = xpp.next();
						continue;
					}
					text = "";
				} else if (eventType == XmlPullParser.TEXT) {
					text = xpp.getText().trim();
				}
				eventType = xpp.next();
			}

			// These defaults check only the lower-case keys, so a column written with different
			// casing gets both its parsed key and a blank lower-case entry.
			if (!cv.containsKey("cod_cliente")) { 
				cv.put("cod_cliente", "");
			}

			if (!cv.containsKey("cod_pedido")) { 
				cv.put("cod_pedido", "");
			}

			if (!cv.containsKey("msg")) { 
				cv.put("msg", "");
			}

			if (!cv.containsKey("data")) { 
				cv.put("data", "");
			}

			if (!cv.containsKey("flg_lida")) { 
				cv.put("flg_lida", "");
			}

			db.insert(NOME, null, cv);

		} catch (Exception e) {
			Log.e("TabelaCancelados", e.getMessage());
		}
	}
}
