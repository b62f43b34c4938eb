/*
 * Stores rows of the Operacao SQLite table and moves them in and out as text. All methods are
 * static and work through the db handle inherited from Banco. Queries copy each column into
 * ContentValues as strings. Exports write either XML elements or quoted parameter lists to a
 * FileWriter. Imports parse one fixed-width or XML line into the shared cv buffer and then call
 * insert. The table must exist, via criar or checkTable, before any insert or query.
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

public class TabelaOperacao extends Banco {

	public TabelaOperacao(Context context) {
		super(context);
	}

	public static String NOME = "Operacao";
	public static String TAG = "Operacao";
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	public static String DELETE_ROWS = "DELETE FROM " + NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
	/**
	 * checkTable compares this exact text, ignoring case only, with the SQL SQLite stored for the
	 * table, so any other edit here, even in spacing, makes checkTable return false for tables
	 * already created.
	 */
	public static String CREATE_TABLE = "create table " + NOME
			+ " (cod integer primary key autoincrement, "
			+ "cod_operacao text, " + "des_operacao text, "	
			+ "flg_controle_nf integer, " + "flg_opcao text "
			+ ")";
	
	// ins, up e  sel de tabela -------------------------------
	static public long insert(ContentValues cont) {
		long id;
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		id = (int) db.insert(NOME, null, cont);
		return id;
	}

	static public long update(ContentValues cont) {
		// The row is picked by the cod entry of cont, which cont must therefore hold; the result
		// is the number of rows changed, 0 when no cod matches.
		int linhas = db.update(NOME, cont, "cod=" + cont.getAsString("cod"), null);
		return linhas;
	}
	
	/**
	 * where is appended verbatim after the table name, so it must carry its own WHERE or ORDER BY
	 * keyword; an empty string lists every row.
	 */
	static public ArrayList<ContentValues> listarTodos(String where) {
		Cursor c;
		String sql = "SELECT * from " + NOME + " " + where;
		c = db.rawQuery(sql, null);
		c.moveToFirst();

		ContentValues item = null;
		int qtdLinhas = c.getCount();
		int qtdColunas = c.getColumnCount();
		ArrayList<ContentValues> itens = new ArrayList<ContentValues>();
		
		// Each moveToNext raises the position by one: with 3 rows it goes 0, 1, 2 and stops at 3,
		// which equals the count.
		while (c.getPosition() < qtdLinhas) {
			item = new ContentValues();
			for (int i = 0; i < qtdColunas; i++) {
				// Every value is read with getString, so integer columns come back as text and
				// null columns as null.
				item.put(c.getColumnName(i), c.getString(i));
			}
			itens.add(item);
			c.moveToNext();
		}
		c.close();
		return itens;
	}	
	
	static public ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}
	
	static public ContentValues getContentValue(int cod, String codOperacao, String desOperacao, int flgControleNf, String flgOpcao){
		ContentValues cont = new ContentValues();
		cont.put("cod_operacao", codOperacao);
		cont.put("des_operacao", desOperacao);
		cont.put("flg_controle_nf", flgControleNf);
		cont.put("flg_opcao", flgOpcao);
		return cont;
	}
	
	
	/**
	 * cod is bound as a query argument and is the primary key, so at most one row's columns end up
	 * in item.
	 */
	static public ContentValues listar(String cod) {
		Cursor c;
		String sql = "SELECT * from " + NOME + " where cod = ?";
		c = db.rawQuery(sql, new String[] { cod });
		c.moveToFirst();

		ContentValues item = new ContentValues();
		int qtdLinhas = c.getCount();
		int qtdColunas = c.getColumnCount();

		while (c.getPosition() < qtdLinhas) {
			for (int i = 0; i < qtdColunas; i++) {
				item.put(c.getColumnName(i), c.getString(i));
			}
			c.moveToNext();
		}
		c.close();
		return item;
	}
	
	/**
	 * Every matching row is copied into the same item, so a later row overwrites the earlier one's
	 * keys and only the last row's values remain.
	 */
	static public ContentValues listarWhere(String where) {
		Cursor c;
		String sql = "SELECT * from " + NOME + " " + where;
		c = db.rawQuery(sql, null);
		c.moveToFirst();

		ContentValues item = new ContentValues();
		int qtdLinhas = c.getCount();
		int qtdColunas = c.getColumnCount();

		while (c.getPosition() < qtdLinhas) {
			for (int i = 0; i < qtdColunas; i++) {
				item.put(c.getColumnName(i), c.getString(i));
			}
			c.moveToNext();
		}
		c.close();
		return item;
	}
	
	// Exportar para XML -----------------------------------------------------
	static public void exportar(FileWriter fileout, String filtroSQL) {
		Cursor c;
		try {
			String sql = "SELECT * from " + TabelaOperacao.NOME + " "
					+ filtroSQL;
			c = Banco.db.rawQuery(sql, null);

			c.moveToFirst();

			int qtdLinhas = c.getCount();
			int qtdColunas = c.getColumnCount();

			while (c.getPosition() < qtdLinhas) {
				fileout.write("<operacao>");
				for (int i = 0; i < qtdColunas; i++) {
					// For a row with cod 1 and cod_operacao V the output starts
					// <operacao><cod>1</cod><cod_operacao>V</cod_operacao>.
					fileout.write("<" + c.getColumnName(i).toLowerCase() + ">");
					String v = c.getString(i);
					if (v == null)
						v = "";
					fileout.write(v);
					fileout.write("</" + c.getColumnName(i).toLowerCase() + ">");
				}
				fileout.write("</operacao>\r\n");
				c.moveToNext();
			}
			c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Unlike the other exportar, this one leaves out cod, writes the four data columns in a fixed
	 * order, and returns false when no row matches or a write fails.
	 */
	static public boolean exportar(FileWriter fileOut, String nomeTag, String where) {
		Cursor oCursor;
		try {

			String sql = "select * from " + NOME + " " + where;
			oCursor = Banco.db.rawQuery(sql, null);

			// moveToFirst is false only for an empty result, so nothing is written in that case.
			if (!oCursor.moveToFirst()) {
				oCursor.close();
				return false;
			}
			
			Log.e("exportar nomeTag ", NOME);

			// The whole export is built in one string and written with a single write call after
			// the loop.
			String sXML = "";
			int qtdLinhas = oCursor.getCount();
			while (oCursor.getPosition() < qtdLinhas) {
				String nomeColuna = "";
				sXML += "<" + nomeTag + ">";
				
				if (oCursor.getColumnIndex("cod_operacao") != -1) {
					String valorColuna = oCursor.getString(oCursor.getColumnIndex("cod_operacao"));
					if (valorColuna != null) {
						nomeColuna = "cod_operacao";
						// Trimmed, apostrophes dropped, and & escaped before < and > so the
						// ampersands of &gt; and &lt; are not escaped again; " A&B<1 " becomes
						// A&amp;B&lt;1.
						sXML += "<" + nomeColuna + ">"
								+ valorColuna.trim()
										.replace("'", "")
										.replace("&", "&amp;")
										.replace('Ç', 'C')
										.replace('ç', 'c')
										.replace(">", "&gt;")
										.replace("<", "&lt;")
										+ "</" + nomeColuna + ">";
					} else
						sXML += "<cod_operacao></cod_operacao>";
				} else
					sXML += "<cod_operacao></cod_operacao>";
					
				if (oCursor.getColumnIndex("des_operacao") != -1) {
					String valorColuna = oCursor.getString(oCursor.getColumnIndex("des_operacao"));
					if (valorColuna != null) {
						nomeColuna = "des_operacao";
						sXML += "<" + nomeColuna + ">"
								+ valorColuna.trim()
										.replace("'", "")
										.replace("&", "&amp;")
										.replace('Ç', 'C')
										.replace('ç', 'c')
										.replace(">", "&gt;")
										.replace("<", "&lt;")
										+ "</" + nomeColuna + ">";
					} else
						sXML += "<des_operacao></des_operacao>";
				} else
					sXML += "<des_operacao></des_operacao>";
					
				if (oCursor.getColumnIndex("flg_controle_nf") != -1) {
					String valorColuna = oCursor.getString(oCursor.getColumnIndex("flg_controle_nf"));
					// A null or empty flag is written as 0, so the element is never empty.
					if (valorColuna != null && !valorColuna.equals("")) {
						nomeColuna = "flg_controle_nf";
						sXML += "<" + nomeColuna + ">" + valorColuna
								+ "</" + nomeColuna + ">";
					} else
						sXML += "<flg_controle_nf>" + 0 + "</flg_controle_nf>";
				} else
					sXML += "<flg_controle_nf>0</flg_controle_nf>";
					
				if (oCursor.getColumnIndex("flg_opcao") != -1) {
					String valorColuna = oCursor.getString(oCursor.getColumnIndex("flg_opcao"));
					if (valorColuna != null) {
						nomeColuna = "flg_opcao";
						sXML += "<" + nomeColuna + ">"
								+ valorColuna.trim()
										.replace("'", "")
										.replace("&", "&amp;")
										.replace('Ç', 'C')
										.replace('ç', 'c')
										.replace(">", "&gt;")
										.replace("<", "&lt;")
										+ "</" + nomeColuna + ">";
					} else
						sXML += "<flg_opcao></flg_opcao>";
				} else
					sXML += "<flg_opcao></flg_opcao>";
					
				sXML += "</" + nomeTag + ">\r\n";
				oCursor.moveToNext();
			}
			fileOut.write(sXML);
			oCursor.close();

		} catch (java.io.IOException io) {
			return false;
		}
		return true;
	}
	
	/**
	 * Each row becomes <nomeTag><PARAMETROS>'cod','des',flag,'opcao'</PARAMETROS></nomeTag>; for
	 * 01, Venda, a null flag and S that is '01','Venda',0,'S'.
	 */
	static public boolean exportarStoredProcedure(FileWriter fileOut, String nomeTag, String where) {
		Cursor oCursor;
		try {

			String sql = "select * from " + NOME + " " + where;
			oCursor = Banco.db.rawQuery(sql, null);

			if (!oCursor.moveToFirst()) {
				oCursor.close();
				return false;
			}
			Log.e("exportarStoredProcedure", "Operacao");
			String sXML = "";
			int qtdLinhas = oCursor.getCount();
			while (oCursor.getPosition() < qtdLinhas) {
				sXML += "<"+nomeTag + "><PARAMETROS>";
				if (oCursor.getColumnIndex("cod_operacao") != -1) {
					String valorColuna = oCursor.getString(oCursor.getColumnIndex("cod_operacao"));
					if (valorColuna != null) {
						// Apostrophes are removed so a value cannot close its own quoted literal
						// early.
						sXML += "'" + valorColuna.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
								.replace(">", "&gt;").replace("<", "&lt;") + "',";
					} else
						sXML += "'',";
				}else
					sXML += "'',";
					
				if (oCursor.getColumnIndex("des_operacao") != -1) {
					String valorColuna = oCursor.getString(oCursor.getColumnIndex("des_operacao"));
					if (valorColuna != null) {
						sXML += "'" + valorColuna.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
								.replace(">", "&gt;").replace("<", "&lt;") + "',";
					} else
						sXML += "'',";
				}else
					sXML += "'',";
					
				if (oCursor.getColumnIndex("flg_controle_nf") != -1) {
					String valorColuna = oCursor.getString(oCursor.getColumnIndex("flg_controle_nf"));
					if (valorColuna != null && !valorColuna.equals("")) {
						// The flag is left unquoted as a number, and every value but the last is
						// followed by a comma.
						sXML += valorColuna + ",";
					} else
						sXML += 0 + ",";
				}else
					sXML += 0 + ",";
					
				if (oCursor.getColumnIndex("flg_opcao") != -1) {
					String valorColuna = oCursor.getString(oCursor.getColumnIndex("flg_opcao"));
					if (valorColuna != null) {
						sXML += "'" + valorColuna.trim().replace("'", "").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c')
								.replace(">", "&gt;").replace("<", "&lt;") + "'";
					} else
						sXML += "''";
				}else
					sXML += "''";
					
				sXML += "</PARAMETROS></" + nomeTag + ">\r\n";
				oCursor.moveToNext();
			}
			fileOut.write(sXML);
			oCursor.close();

		} catch (java.io.IOException io) {
			return false;
		}
		return true;
	}
	
	public static void limpar() {
		limpar("");
	}
	
	/**
	 * where is appended verbatim; with an empty string every row is deleted but the table stays.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);
	}

	/**
	 * After this, criar or checkTable must run before the table can be used again.
	 */
	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	public static void criar() {
		// CREATE_TABLE has no IF NOT EXISTS, so this fails when the table already exists.
		db.execSQL(CREATE_TABLE);
	}

	// Cria a tabela se não existir e confere se o esquema gravado é o atual --
	public static boolean checkTable() {
		// Reads the CREATE statement SQLite keeps for the table; when none is found the table is
		// created and the query rerun, so the comparison below normally succeeds for a table made
		// here.
		Cursor c = Banco.db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (c.getCount() == 0) {
			Banco.db.execSQL(CREATE_TABLE);
	        c = Banco.db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
        c.moveToFirst();    
        String t = c.getString(0);
        c.close();
        return CREATE_TABLE.equalsIgnoreCase(t);
	}
	
	/**
	 * Cuts the text from inicioLinha into widths 10, 80, 10 and 10 for the four columns, trimming
	 * each; with inicioLinha 0, "V01       Venda" gives V01, Venda and empty strings for both
	 * flags.
	 */
	public static void inserirLinhaFixo(String linha, int inicioLinha) {
		linha = linha.replace("&", "e");
		
		// cv is shared by every import, so it is cleared to keep the previous row's values out.
		cv.clear();
		String sCampo;
		String v = linha.substring(inicioLinha);

		if (v.length() >= 10) {
			sCampo = v.substring(0, 10).trim();
			cv.put("cod_operacao", sCampo);
			// Once a field is shorter than its width, the rest goes to that field and the later
			// fields get empty strings.
			v = v.substring(10);
		} else {
			cv.put("cod_operacao", "" + v.trim());
			v = "";
		}
		
		if (v.length() >= 80) {
			sCampo = v.substring(0, 80).trim();
			cv.put("des_operacao", sCampo);
			v = v.substring(80);
		} else {
			cv.put("des_operacao", "" + v.trim());
			v = "";
		}
		
		if (v.length() >= 10) {
			sCampo = v.substring(0, 10).trim();
			// Only a blank, full-width flag field becomes 0.
			if(sCampo.length() == 0){
				sCampo = "0";
			}
			cv.put("flg_controle_nf", sCampo);
			v = v.substring(10);
		} else {
			cv.put("flg_controle_nf", "" + v.trim());
			v = "";
		}
		
		if (v.length() >= 10) {
			sCampo = v.substring(0, 10).trim();
			cv.put("flg_opcao", sCampo);
		} else {
			cv.put("flg_opcao", "" + v.trim());
		}

		insert(cv);
	}

	public static void inserirLinhaTag(String linha) {
		// A bare & would make the line fail to parse as XML, so each one becomes the letter e
		// before parsing.
		linha = linha.replace("&", "e");
		
		try {
			cv.clear();

			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			String text = "";
			// The text of the latest text event is kept and assigned to the known element whose
			// end tag comes next.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.TEXT) {
					text = xpp.getText().trim();
				}
				else if(eventType == XmlPullParser.END_TAG) {
					String name = xpp.getName();

					if (name.equalsIgnoreCase("cod_operacao"))
							cv.put("cod_operacao", text);
					else if (name.equalsIgnoreCase("des_operacao"))
							cv.put("des_operacao", text);
					else if (name.equalsIgnoreCase("flg_controle_nf")) {
						// An empty flg_controle_nf element is stored as 0.
						if(text.length() == 0){
							text = "0";
						}
							cv.put("flg_controle_nf", text);
					}
					else if (name.equalsIgnoreCase("flg_opcao"))
							cv.put("flg_opcao", text);
					else {
						// tag desconhecida: mantém o texto lido
						eventType = xpp.next();
						continue;
					}
					// Reset after each known element, so an empty element that follows it gets an
					// empty string.
					text = "";
				}
				eventType = xpp.next();
			}
			
			// Elements absent from the line default to an empty string or 0, so every column gets
			// a value.
			if(!cv.containsKey("cod_operacao"))
					cv.put("cod_operacao", "");	
			if(!cv.containsKey("des_operacao"))
					cv.put("des_operacao", "");	
			if(!cv.containsKey("flg_controle_nf"))
                    cv.put("flg_controle_nf", 0);
			if(!cv.containsKey("flg_opcao"))
					cv.put("flg_opcao", "");	
			insert(cv);

		} catch (Exception e) {
			// A parse or insert error is only logged and the line is not inserted.
			Log.e("TabelaOperacao", e.getMessage());
		}

	}
	
	/**
	 * Works like inserirLinhaTag, but an empty flg_controle_nf element is stored as an empty
	 * string rather than 0; only a missing one becomes 0.
	 */
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e");
	
		try {
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			String text = "";
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if(eventType == XmlPullParser.TEXT) {
					text = xpp.getText().trim();
				}
				else if(eventType == XmlPullParser.END_TAG) {
					String name = xpp.getName();

					if (name.equalsIgnoreCase("cod_operacao"))
							cv.put(name, text);
					else if (name.equalsIgnoreCase("des_operacao"))
							cv.put(name, text);
					else if (name.equalsIgnoreCase("flg_controle_nf"))
							cv.put(name, text);
					else if (name.equalsIgnoreCase("flg_opcao"))
							cv.put(name, text);
					else {
						// tag desconhecida: mantém o texto lido
						eventType = xpp.next();
						continue;
					}
					text = "";
				}
				eventType = xpp.next();
			}
			
			if(!cv.containsKey("cod_operacao"))
					cv.put("cod_operacao", "");	
			if(!cv.containsKey("des_operacao"))
					cv.put("des_operacao", "");	
			if(!cv.containsKey("flg_controle_nf"))
                    cv.put("flg_controle_nf", 0);
			if(!cv.containsKey("flg_opcao"))
					cv.put("flg_opcao", "");	
			insert(cv);

		} catch (Exception e) {
			Log.e("TabelaOperacao", e.getMessage());
		}

	}

}
