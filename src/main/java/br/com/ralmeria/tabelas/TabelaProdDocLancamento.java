/*
 * Maps the ProdDocLancamento SQLite table, whose rows link a launch code, product code, photo
 * flag, document description and number and client code, to ContentValues maps, and moves rows in
 * and out as text. Reading helpers run a query and copy every column as a string into
 * ContentValues, one map per row or a single merged map. Export methods write matching rows to a
 * FileWriter either as XML elements or as quoted parameter lists. Import methods fill the cv map
 * inherited from Banco, from fixed-width lines or from one XML fragment parsed with the inherited
 * xpp parser, and then insert it or update the existing row. The where strings are appended as-is
 * after the table name, so callers pass a full clause such as "where cod_cliente = '5'" or an
 * empty string.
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

public class TabelaProdDocLancamento extends Banco {

	/**
	 * Table name, used in every statement built here.
	 */
	public static String NOME = "ProdDocLancamento";
    /**
     * Element name for one row in the XML produced by exportar(arq, where), written in lower case
     * there.
     */
    public static String TAG = "T05";
    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";
    /**
     * limpar appends its where clause to this statement, so with an empty clause every row is
     * removed.
     */
    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
    /**
     * checkTable compares this exact text, ignoring case, with the schema SQLite has stored, so
     * changing spacing or columns here makes that check fail for tables created earlier.
     */
    public static String CREATE_TABLE = "create table " + NOME
			+ " (cod integer primary key autoincrement, "
    		+ "cod_lancamento text, "
    		+ "cod_produto text, "
    		+ "flg_foto text, "
    		+ "des_documento text, "
    		+ "nro_documento text, "
    		+ "cod_cliente text"
    		+ ")";
	
	public TabelaProdDocLancamento(Context context) {
		super(context);
	}

	public static long insert(ContentValues cv) {
		// Returns the row id SQLite assigns.
		return (int) db.insert(NOME, null, cv);
	}
	
	/**
	 * Matches on the cod key of the same map, so cv must hold cod, as maps from getContentValue or
	 * listar do; returns the number of rows changed.
	 */
	public static long update(ContentValues cv) {
		int retorno = 0;
		retorno = db.update(NOME, cv, "cod=?", new String[] { cv.getAsString("cod") });
		return retorno;
	}

	public static ArrayList<ContentValues> listarTodos(String where) {
		// Every column is read with getString, so numbers such as cod come back as text.
		Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (c.moveToFirst()) {
			int count = c.getCount();
			int nrocampos = c.getColumnCount();
			ArrayList<ContentValues> retorno = new ArrayList<ContentValues>();

			// moveToNext past the last row makes the position equal count, which ends the loop.
			while (c.getPosition() < count) {
				ContentValues values = new ContentValues();
				for (int i = 0; i < nrocampos; i++) {
					values.put(c.getColumnName(i), c.getString(i));
				}
				retorno.add(values);
				c.moveToNext();
			}
			c.close();
			return retorno;
		} else {
			c.close();
			return new ArrayList<ContentValues>();
		}
	}

	/**
	 * Returns all rows, or an empty list when the table is empty.
	 */
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");	
	}

	/**
	 * Builds a map with all seven columns, including cod, for insert or update.
	 */
	public static ContentValues getContentValue(
			int cod,
			String cod_lancamento,
			String cod_produto,
			String flg_foto,
			String des_documento,
			String nro_documento,
			String cod_cliente) {
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_lancamento", cod_lancamento);
		cv.put("cod_produto", cod_produto);
		cv.put("flg_foto", flg_foto);
		cv.put("des_documento", des_documento);
		cv.put("nro_documento", nro_documento);
		cv.put("cod_cliente",cod_cliente);
		return cv;
	}

	/**
	 * Returns null when no row has this cod; the loop copies at most one row because cod is the
	 * primary key.
	 */
	public static ContentValues listar(String cod) {
		Cursor c;
		c = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { cod });
		if (c.moveToFirst()) {
			int count = c.getCount();
			int nrocampos = c.getColumnCount();
			ContentValues retorno = new ContentValues();

			while (c.getPosition() < count) {
				for (int i = 0; i < nrocampos; i++) {
					retorno.put(c.getColumnName(i), c.getString(i));
				}
				c.moveToNext();
			}
			c.close();
			return retorno;
		} else {
			c.close();
			return null;
		}
	}

	/**
	 * Unlike listar, several rows can match; each is copied over the same keys, so the map holds
	 * the last row's values, and null is returned when none match.
	 */
	public static ContentValues listarWhere(String where) {
		Cursor c;
		c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (c.moveToFirst()) {
			int count = c.getCount();
			int nrocampos = c.getColumnCount();
			ContentValues retorno = new ContentValues();

			while (c.getPosition() < count) {
				for (int i = 0; i < nrocampos; i++) {
					retorno.put(c.getColumnName(i), c.getString(i));
				}
				c.moveToNext();
			}
			c.close();
			return retorno;
		} else {
			c.close();
			return null;
		}
	}

	/**
	 * Writes one line per row with each column as a lower-case element, for example
	 * <t05><cod>3</cod>...</t05>, with null values written as empty elements and no escaping of
	 * the values.
	 */
	public static void exportar(FileWriter arq, String where) {
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (c.moveToFirst()) {
				int count = c.getCount();
				int nrocampos = c.getColumnCount();

				while (c.getPosition() < count) {
					arq.write("<" + TAG.toLowerCase() + ">");
					for (int i = 0; i < nrocampos; i++) {
						arq.write("<" + c.getColumnName(i).toLowerCase() + ">");
						String valor = c.getString(i);
						if (valor == null) {
							valor = "";
						}
						arq.write(valor);
						arq.write("</" + c.getColumnName(i).toLowerCase() + ">");
					}
					arq.write("</" + TAG.toLowerCase() + ">\r\n");
					c.moveToNext();
				}
			}
			c.close();
		} catch (IOException e) {
		}

	}

	/**
	 * Builds the whole text in memory and writes it once, wrapping each row in a T05 element that
	 * holds the cod_lancamento value as cod_diretor and des_documento as des_diretor; returns
	 * false when no row matches or the write fails.
	 */
	public static boolean exportarTag(FileWriter arq, String where){
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (c.moveToFirst()) {
				String nomeTag;
				nomeTag = "T05";
				Log.e("exportar nomeTag ", nomeTag);
				int count = c.getCount();

				String texto = "";
				int index;
				while (c.getPosition() < count) {
					texto += "<" + nomeTag + ">";

					index = c.getColumnIndex("cod_lancamento");
					// A missing column or a null value both produce an empty element, so every row
					// has the same two children.
					if (index != -1) {
					String temp = c.getString(c.getColumnIndex("cod_lancamento"));
					if (temp != null) {
						temp = temp.trim();
						temp = temp.replace("'", " ");
						// & is replaced before < and >, otherwise the & in &lt; and &gt; would be
						// escaped again; for example "A<B&C" becomes "A&lt;B&amp;C".
						temp = temp.replace("&", "&amp;");
						temp = temp.replace('Ç', 'C');
						temp = temp.replace('ç', 'c');
						temp = temp.replace(">", "&gt;");
						temp = temp.replace("<", "&lt;");
						texto += "<cod_diretor>" + temp + "</cod_diretor>";
						} else {
							texto += "<cod_diretor></cod_diretor>";
						}
					} else {
						texto += "<cod_diretor></cod_diretor>";
					}

					index = c.getColumnIndex("des_documento");
					if (index != -1) {
					String temp = c.getString(c.getColumnIndex("des_documento"));
					if (temp != null) {
						temp = temp.trim();
						temp = temp.replace("'", " ");
						temp = temp.replace("&", "&amp;");
						temp = temp.replace('Ç', 'C');
						temp = temp.replace('ç', 'c');
						temp = temp.replace(">", "&gt;");
						temp = temp.replace("<", "&lt;");
						texto += "<des_diretor>" + temp + "</des_diretor>";
						} else {
							texto += "<des_diretor></des_diretor>";
						}
					} else {
						texto += "<des_diretor></des_diretor>";
					}
					texto += "</" + nomeTag + ">\r\n";
					c.moveToNext();
				}
				arq.write(texto);
			} else {
				c.close();
				return false;
			}
			c.close();
		} catch (IOException e) {
			return false;
		}
		
		return true;

	}
	
	/**
	 * Same output as exportarTag, but the row element is named by the caller's tag.
	 */
	public static boolean exportar(FileWriter arq, String tag, String where) {
		
		try {
			Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (c.moveToFirst()) {
				String nomeTag;
				nomeTag = tag;
				Log.e("exportar nomeTag ", "ProdDocLancamento");
				int count = c.getCount();

				String texto = "";
				int index;
				while (c.getPosition() < count) {
					texto += "<" + nomeTag + ">";

					index = c.getColumnIndex("cod_lancamento");
					if (index != -1) {
					String temp = c.getString(c.getColumnIndex("cod_lancamento"));
					if (temp != null) {
						temp = temp.trim();
						temp = temp.replace("'", " ");
						temp = temp.replace("&", "&amp;");
						temp = temp.replace('Ç', 'C');
						temp = temp.replace('ç', 'c');
						temp = temp.replace(">", "&gt;");
						temp = temp.replace("<", "&lt;");
						texto += "<cod_diretor>" + temp + "</cod_diretor>";
						} else {
							texto += "<cod_diretor></cod_diretor>";
						}
					} else {
						texto += "<cod_diretor></cod_diretor>";
					}

					index = c.getColumnIndex("des_documento");
					if (index != -1) {
					String temp = c.getString(c.getColumnIndex("des_documento"));
					if (temp != null) {
						temp = temp.trim();
						temp = temp.replace("'", " ");
						temp = temp.replace("&", "&amp;");
						temp = temp.replace('Ç', 'C');
						temp = temp.replace('ç', 'c');
						temp = temp.replace(">", "&gt;");
						temp = temp.replace("<", "&lt;");
						texto += "<des_diretor>" + temp + "</des_diretor>";
						} else {
							texto += "<des_diretor></des_diretor>";
						}
					} else {
						texto += "<des_diretor></des_diretor>";
					}
					texto += "</" + nomeTag + ">\r\n";
					c.moveToNext();
				}
				arq.write(texto);
			} else {
				c.close();
				return false;
			}
			c.close();
		} catch (IOException e) {
			return false;
		}		
		
		return true;

	}
		
		
	/**
	 * Writes each row as the two values in single quotes separated by a comma, for example
	 * <TAG><PARAMETROS>'L1','Nota'</PARAMETROS></TAG>.
	 */
	public static boolean exportarStoredProcedure(FileWriter arq, String tag, String where) {
		
			try {
				Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
				if (c.moveToFirst()) {
					String nomeTag;
					nomeTag = tag;
					Log.e("exportarStoredProcedure", "ProdDocLancamento");
					int count = c.getCount();

					String texto = "";
					int index;
					while (c.getPosition() < count) {
						texto += "<" + nomeTag + "><PARAMETROS>";
							
						index = c.getColumnIndex("cod_lancamento");
						if (index != -1) {
							String temp = c.getString(c.getColumnIndex("cod_lancamento"));
							if (temp != null) {
								temp = temp.trim();
								// Quotes inside the value become spaces, so the quotes added
								// around it stay balanced.
								temp = temp.replace("'", " ");
								temp = temp.replace("&", "&amp;");
								temp = temp.replace('Ç', 'C');
								temp = temp.replace('ç', 'c');
								temp = temp.replace(">", "&gt;");
								temp = temp.replace("<", "&lt;");
								texto += "'" + temp + "'";
							} else {
								texto += "''";
							}
						} else {
							texto += "''";
						}
						// The comma is written even when a column is missing, so each list always
						// has two entries.
						texto += ",";								
						index = c.getColumnIndex("des_documento");
						if (index != -1) {
							String temp = c.getString(c.getColumnIndex("des_documento"));
							if (temp != null) {
								temp = temp.trim();
								temp = temp.replace("'", " ");
								temp = temp.replace("&", "&amp;");
								temp = temp.replace('Ç', 'C');
								temp = temp.replace('ç', 'c');
								temp = temp.replace(">", "&gt;");
								temp = temp.replace("<", "&lt;");
								texto += "'" + temp + "'";
							} else {
								texto += "''";
							}
						} else {
							texto += "''";
						}
						texto += "</PARAMETROS></" + nomeTag	+ ">\r\n";
						c.moveToNext();
					}
					arq.write(texto);
				} else {
					c.close();
					return false;
				}
				c.close();
			} catch (IOException e) {
				return false;
			}
			return true;
		}
	

	public static void limpar() {
		limpar("");
	}
	
	/**
	 * With an empty where every row is deleted; the table itself stays.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * Plain CREATE TABLE, so SQLite raises an error if the table already exists; checkTable avoids
	 * this by creating only when sqlite_master has no entry.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}
	
	/**
	 * Creates the table when it is missing, then returns whether the stored schema equals
	 * CREATE_TABLE, ignoring case.
	 */
	public static boolean checkTable() {
		Cursor cSchema = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (cSchema.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			cSchema = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		
		cSchema.moveToFirst();
		String schemaCriacao = cSchema.getString(0);
		cSchema.close();
		
		return CREATE_TABLE.equalsIgnoreCase(schemaCriacao);
	}

	/**
	 * Both replacements swap one character for one, so the fixed field offsets still match the
	 * original line.
	 */
	public static void inserirLinhaFixo(String linha,int inicio) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");

		// campos de largura fixa a partir de inicio: cod_produto (6), flg_foto (1), des_documento (50)
		cv.clear();
		String temp = "";
		String xml_tag = "";
		String data = linha;
		// Throws StringIndexOutOfBoundsException when inicio is beyond the line length.
		data = data.substring(inicio);
		// Example with inicio 2 and line "XX000123S" followed by a 50-character description:
		// cod_produto is "000123", flg_foto "S" and des_documento the trimmed 50 characters; when
		// fewer characters remain than a field needs, the trimmed remainder is stored and data is
		// not advanced.
		if (data.length() >= 6) {
			xml_tag = data.substring(0,6);
			temp = xml_tag.trim();
			cv.put("cod_produto", temp);
			data = data.substring(6); //ler o campo e depois do campo, faz um substring 
		} else {
			cv.put("cod_produto", "" + data.trim());
		}

		if (data.length() >= 1) {
			xml_tag = data.substring(0,1);
			temp = xml_tag.trim();
			cv.put("flg_foto", temp);
			data = data.substring(1); //ler o campo e depois do campo, faz um substring 
		} else {
			cv.put("flg_foto", "" + data.trim());
		}

		if (data.length() >= 50) {
			xml_tag = data.substring(0,50);
			temp = xml_tag.trim();
			cv.put("des_documento", temp);
			data = data.substring(50); //ler o campo e depois do campo, faz um substring 
		} else {
			cv.put("des_documento", "" + data.trim());
		}

		// Only the three parsed fields are set; SQLite assigns cod, and the other columns stay
		// null.
		Banco.db.insert(NOME, null, cv);
	}

	/**
	 * Parses the same fixed-width fields as inserirLinhaFixo, then updates the rows that have the
	 * same product and description.
	 */
	public static void atualizaLinhaFixo(String linha,int inicio) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");

		// campos de largura fixa a partir de inicio: cod_produto (6), flg_foto (1), des_documento (50)
		cv.clear();
		String temp = "";
		String xml_tag = "";
		String data = linha;
		data = data.substring(inicio);
		if (data.length() >= 6) {
			xml_tag = data.substring(0,6);
			temp = xml_tag.trim();
			cv.put("cod_produto", temp);
			data = data.substring(6); //ler o campo e depois do campo, faz um substring 
		} else {
			cv.put("cod_produto", "" + data.trim());
		}

		if (data.length() >= 1) {
			xml_tag = data.substring(0,1);
			temp = xml_tag.trim();
			cv.put("flg_foto", temp);
			data = data.substring(1); //ler o campo e depois do campo, faz um substring 
		} else {
			cv.put("flg_foto", "" + data.trim());
		}

		if (data.length() >= 50) {
			xml_tag = data.substring(0,50);
			temp = xml_tag.trim();
			cv.put("des_documento", temp);
			data = data.substring(50); //ler o campo e depois do campo, faz um substring 
		} else {
			cv.put("des_documento", "" + data.trim());
		}

		int ret = Banco.db.update(NOME, cv, "cod_produto = ? AND des_documento = ?",
                    new String[] { cv.getAsString("cod_produto"), cv.getAsString("des_documento") });
        
		// No matching row was changed, so the line is inserted as a new row instead.
		if (ret < 1) {
			Banco.db.insert(NOME, null, cv);
		}
	}
    
    /**
     * Parses one XML fragment and inserts a row from its cod_diretor and des_diretor elements;
     * parse or insert exceptions are caught and logged.
     */
    public static void inserirLinhaTag(String linha) {
        linha = linha.replace("&", "e"); // trata caracter especial, &
        linha = linha.replace("'", " ");
        try {
            String tag = "";
            String text = "";
            String xml = linha;
            cv.clear();
            xpp.setInput(new StringReader(xml));

            // Starts after the START_DOCUMENT event and reads events until END_DOCUMENT.
            int eventType = xpp.next();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                case XmlPullParser.END_TAG:
                    tag = xpp.getName();
                    // The value stored is the last text seen before this closing tag; resetting
                    // text afterwards makes an empty element store "" instead of the previous
                    // element's value.
                    if (tag.equalsIgnoreCase("cod_diretor")) {
                        cv.put("cod_diretor", text);
                        text = "";
                    } else if (tag.equalsIgnoreCase("des_diretor")) {
                        cv.put("des_diretor", text);
                        text = "";
                    }
                    
                    break;
                case XmlPullParser.TEXT:
                    // Whitespace between elements also raises TEXT events, and trimming turns it
                    // into "".
                    text = xpp.getText().trim();
                    break;
                }

                eventType = xpp.next();
            }

            // Missing elements are stored as empty strings, so the inserted map always has both
            // keys.
            if (!cv.containsKey("cod_diretor"))
                cv.put("cod_diretor", "");
            if (!cv.containsKey("des_diretor"))
                cv.put("des_diretor", "");

            Banco.db.insert(NOME, null, cv);
        } catch (Exception e) {
            Log.e("TabelaDiretores", e.getMessage());
        }

    }
    
    /**
     * Same parsing as inserirLinhaTag, except the key is the tag name as written in the fragment
     * rather than a fixed lower-case name.
     */
    public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e"); // trata caracter especial, &
		linha = linha.replace("'", " ");
		try {
			String tag = "";
			String text = "";
			String xml = linha;

			cv.clear();
			xpp.setInput(new StringReader(xml));

			int eventType = xpp.next();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {					
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					if (tag.equalsIgnoreCase("cod_diretor")) {
						cv.put(tag, text);
						text = "";
					} else if (tag.equalsIgnoreCase("des_diretor")) {
						cv.put(tag, text);
						text = "";
					}	
					break;
				case XmlPullParser.TEXT:
					text = xpp.getText().trim();
					break;
				}
				eventType = xpp.next();
			}

            if (!cv.containsKey("cod_diretor"))
                cv.put("cod_diretor", "");
          if (!cv.containsKey("des_diretor"))
                cv.put("des_diretor", "");

			Banco.db.insert(NOME, null, cv);
		} catch (Exception e) {
			Log.e("TabelaDiretores", e.getMessage());
		}
	}

}
