/*
 * Keeps a SQLite table named Mensagem whose rows hold an autoincrement cod, a product code and a
 * message text. Every method is static and works through the db handle, the cv ContentValues and
 * the xpp pull parser that the class inherits from Banco. Rows come in from fixed-width lines or
 * small XML fragments, go out as ContentValues lists or single records, and are exported to a
 * FileWriter as XML or as quoted parameter lists. Schema helpers create, drop, empty and check the
 * table. The import methods clear and refill the shared cv, so one call must finish before the
 * next one starts.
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

public class TabelaMensagem extends Banco {

    public static String NOME = "Mensagem";
    /**
     * XML_NOME and XML_TAG are the opening-tag forms of NOME and TAG, and exportarTag writes this
     * same uppercase name literally.
     */
    public static String TAG = "T39";
    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";
    /**
     * limpar appends a caller's where clause to this statement, and an empty suffix removes every
     * row.
     */
    public static String DELETE_ROWS = "DELETE FROM " + NOME;
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS " + NOME;
    /**
     * checkTable also uses this exact text as its reference, so any change to spacing or columns
     * here makes tables built from the older text fail that check.
     */
    public static String CREATE_TABLE = "create table "
            + NOME
            + " ("
            + "cod integer primary key autoincrement, "
            + "cod_produto text, "
            + "mensagem text "
            + ")";


    public TabelaMensagem(Context context) {
        super(context);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when SQLite rejects the row.
     */
    public static long insert(ContentValues content) {
        return (int) db.insert(NOME, null, content);
    }

    /**
     * The row is chosen by the content's own cod entry, so content must carry cod; without it the
     * clause becomes cod=null, which matches nothing, and the method returns 0.
     */
    public static long update(ContentValues content) {
        return db.update(NOME, content, "cod=" + content.getAsString("cod"),
                null);
    }

    /**
     * The where text is appended raw after the table name, so it must include its keyword, for
     * example "where cod_produto = '000123'" or "order by cod"; every column is read as a string,
     * so cod comes back as text such as "7".
     */
    public static ArrayList<ContentValues> listarTodos(String where) {
        Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where,
                null);

        if (mCursor.moveToFirst()) {
            int len = mCursor.getCount();
            int nCols = mCursor.getColumnCount();
            ArrayList<ContentValues> cV = new ArrayList<ContentValues>();
            // moveToNext past the last row leaves the position equal to the count, which ends this
            // loop.
            while (mCursor.getPosition() < len) {
                ContentValues dados = new ContentValues();
                for (int i = 0; i < nCols; i++) {
                    dados.put(mCursor.getColumnName(i),
                            mCursor.getString(i));
                }
                cV.add(dados);
                mCursor.moveToNext();
            }
            mCursor.close();
            return cV;
        } else {
            mCursor.close();
            // An empty result gives an empty list, never null.
            return new ArrayList<ContentValues>();
        }
    }

    public static ArrayList<ContentValues> listarTodos() {
        return listarTodos("");
    }

    /**
     * Because cod is included, inserting this map sets the key explicitly instead of letting
     * autoincrement choose it.
     */
    public static ContentValues getContentValue(int cod, String cod_produto, String mensagem) {
        ContentValues dados = new ContentValues();
        dados.put("cod", cod);
        dados.put("cod_produto", cod_produto);
        dados.put("mensagem", mensagem);

        return dados;
    }

    /**
     * cod is joined unquoted into the SQL, so it must be numeric text; the method returns null
     * when no row matches.
     */
    public static ContentValues listar(String cod) {
        Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " where cod = "
                + cod, null);

        if (mCursor.moveToFirst()) {
            int len = mCursor.getCount();
            int nCols = mCursor.getColumnCount();
            ContentValues dados = new ContentValues();
            while (mCursor.getPosition() < len) {
                for (int i = 0; i < nCols; i++) {
                    dados.put(mCursor.getColumnName(i),
                            mCursor.getString(i));
                }
                mCursor.moveToNext();
            }// fim while
            mCursor.close();
            return dados;
        } else {
            mCursor.close();
        }
        return null;
    }

    /**
     * If several rows match, each pass overwrites the same keys, so the result holds the last
     * row's values, and it is null when nothing matches.
     */
    public static ContentValues listarWhere(String where) {
        Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where,
                null);

        if (mCursor.moveToFirst()) {
            int len = mCursor.getCount();
            int nCols = mCursor.getColumnCount();
            ContentValues dados = new ContentValues();
            while (mCursor.getPosition() < len) {
                for (int i = 0; i < nCols; i++) {
                    dados.put(mCursor.getColumnName(i),
                            mCursor.getString(i));
                }
                mCursor.moveToNext();
            }// fim while
            mCursor.close();
            return dados;
        } else {
            mCursor.close();
        }
        return null;
    }

    /**
     * Writes each row as a lowercase t39 element with one lowercased child per column, cod
     * included; values are written unescaped and null becomes an empty element, and an IOException
     * ends the write without any result to the caller.
     */
    public static void exportar(FileWriter f, String where) {
        try {
            Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (mCursor.moveToFirst()) {
                int len = mCursor.getCount();
                int nCols = mCursor.getColumnCount();
                while (mCursor.getPosition() < len) {
                    f.write("<t39>");
                    for (int i = 0; i < nCols; i++) {
                        f.write("<" + mCursor.getColumnName(i).toLowerCase() + ">");

                        String value = mCursor.getString(i);
                        if (value == null)
                            value = "";

                        f.write(value);
                        f.write("</" + mCursor.getColumnName(i).toLowerCase() + ">");
                    }
                    // CRLF after each record puts one row per line.
                    f.write("</t39>\r\n");
                    mCursor.moveToNext();
                }// fim while
                mCursor.close();
            } else {
                mCursor.close();
            }
        } catch (IOException e) {

        }

    }
    //-------------------------------------------------
    // 	saida xml com tag diferente

    public static boolean exportarTag(FileWriter f, String where) {
        // Builds every row into one string and writes it once; only cod_produto and mensagem are
        // exported. Values are trimmed, apostrophes become spaces, Ç and ç become C and c, and &,
        // > and < are escaped. Returns false when no row matches or the write fails, and true
        // otherwise.
        try {
            Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (mCursor.moveToFirst()) {
                String nomeTag = "T39";
                Log.e("exportar nomeTag ", nomeTag);

                String saida = "";
                int len = mCursor.getCount();
                while (mCursor.getPosition() < len) {
                    saida += "<" + nomeTag + ">";
                    	// cod_produto
                    saida += mCursor.getColumnIndex("cod_produto") != -1 ? ("<cod_produto>" + 
                    	(mCursor.getString(mCursor.getColumnIndex("cod_produto")) != null ? 
                    	mCursor.getString(mCursor.getColumnIndex("cod_produto")).trim().replace("'", " ").replace("&", "&amp;")
                    		.replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") : "") + "</cod_produto>") :
                    	("<cod_produto></cod_produto>");
                    	// mensagem
                    saida += mCursor.getColumnIndex("mensagem") == -1 ? "<mensagem></mensagem>" :
                    	(mCursor.getString(mCursor.getColumnIndex("mensagem")) != null ? "<mensagem>" +
                    	mCursor.getString(mCursor.getColumnIndex("mensagem")).trim().replace("'", " ").replace("&", "&amp;")
                    		.replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</mensagem>" : "<mensagem></mensagem>");
                    saida += "</" + nomeTag + ">\r\n";
                    mCursor.moveToNext();
                }
                // Nothing reaches the file until every row has been built.
                f.write(saida);
                mCursor.close();
            } else {
                mCursor.close();
                return false;
            }
        } catch (IOException e) {

            return false;
        }

        return true;
    }

    //-------------------------------------------------
    // 	saida xml com tag diferente parametrizando o nome da tag

    public static boolean exportar(FileWriter f, String nomeTag, String where) {
        // Same output as exportarTag except that the caller chooses the element name; the log line
        // shows the table name, not the tag.
        try {
            Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (mCursor.moveToFirst()) {
                Log.e("exportar nomeTag ", "Mensagem");

                String saida = "";
                int len = mCursor.getCount();
                while (mCursor.getPosition() < len) {
                    saida += "<" + nomeTag + ">";
                    	// cod_produto
                    saida += mCursor.getColumnIndex("cod_produto") != -1 ? ("<cod_produto>" + 
                    	(mCursor.getString(mCursor.getColumnIndex("cod_produto")) != null ? 
                    	mCursor.getString(mCursor.getColumnIndex("cod_produto")).trim().replace("'", " ").replace("&", "&amp;")
                    		.replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") : "") + "</cod_produto>") :
                    	("<cod_produto></cod_produto>");
                    	// mensagem
                    saida += mCursor.getColumnIndex("mensagem") == -1 ? "<mensagem></mensagem>" :
                    	(mCursor.getString(mCursor.getColumnIndex("mensagem")) != null ? "<mensagem>" +
                    	mCursor.getString(mCursor.getColumnIndex("mensagem")).trim().replace("'", " ").replace("&", "&amp;")
                    		.replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</mensagem>" : "<mensagem></mensagem>");
                    saida += "</" + nomeTag + ">\r\n";
                    mCursor.moveToNext();
                }
                f.write(saida);
                mCursor.close();
            } else {
                mCursor.close();
                return false;
            }
        } catch (IOException e) {

            return false;
        }

        return true;
    }

    //-------------------------------------------------
    // 	saida xml com dados em uma procedure paranterizando o nome da tag . Todos os valores entre ''

    public static boolean exportarStoredProcedure(FileWriter f, String nomeTag, String where) {
        // Writes each row as a nomeTag element holding PARAMETROS with 'cod_produto','mensagem',
        // for example 'the code','' when the message is null. Apostrophes inside values become
        // spaces first, so they cannot end a quoted literal early. Returns false when no row
        // matches or on an IOException.
        try {
            Cursor mCursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (mCursor.moveToFirst()) {
                Log.e("exportarStoredProcedure", "Mensagem");

                String saida = "";
                String parametros = "";
                int len = mCursor.getCount();
                while (mCursor.getPosition() < len) {
                    saida += "<" + nomeTag + "><PARAMETROS>";
                    	// cod_produto
                    parametros = mCursor.getColumnIndex("cod_produto") != -1 ? 
                    	(mCursor.getString(mCursor.getColumnIndex("cod_produto")) != null ? "'" +
                    	mCursor.getString(mCursor.getColumnIndex("cod_produto")).trim().replace("'", " ").replace("&", "&amp;")
                    		.replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "'" : "''") :
                    	("''");
                    // The comma separates the two parameters, always in the order cod_produto then
                    // mensagem.
                    saida += parametros + ",";
                    	// mensagem
                    parametros = mCursor.getColumnIndex("mensagem") == -1 ? "''" :
                    	(mCursor.getString(mCursor.getColumnIndex("mensagem")) != null ? "'" +
                    	mCursor.getString(mCursor.getColumnIndex("mensagem")).trim().replace("'", " ").replace("&", "&amp;")
                    		.replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "'" : "''");
                    saida += parametros;
                    saida += "</PARAMETROS></" + nomeTag + ">\r\n";
                    mCursor.moveToNext();
                }
                f.write(saida);
                mCursor.close();
            } else {
                mCursor.close();
                return false;
            }
        } catch (IOException e) {

            return false;
        }

        return true;
    }


    public static void limpar() {
        limpar("");
    }

    public static void limpar(String where) {
        db.execSQL(DELETE_ROWS + " " + where);
    }

    /**
     * After the drop, criar or checkTable must run before any other method touches the table.
     */
    public static void apagar() {
        db.execSQL(DELETE_TABLE);
    }

    public static void criar() {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table when sqlite_master has no entry for it, then reports whether the stored
     * DDL equals CREATE_TABLE ignoring case; SQLite stores the statement text as given, so a
     * freshly created table yields true.
     */
    public static boolean checkTable() {
        Cursor c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        if (c.getCount() == 0) {
            db.execSQL(CREATE_TABLE);
            c = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }
        // The cursor starts before the first row, so it must move there before getString(0).
        c.moveToFirst();
        String current = c.getString(0);
        c.close();
        return CREATE_TABLE.equalsIgnoreCase(current);
    }

	/**
	 * The layout starts at posicao: 6 characters of product code, then 210 of message, and
	 * anything after is ignored; posicao must not exceed the line length, or substring throws. For
	 * example, with posicao 2, XX000123Hello gives code 000123 and message Hello.
	 */
	public static void inserirLinhaFixo(String linha, int posicao) {
		String codProduto = "";
		String mensagem = "";

        // Both replacements swap one character for one, so the fixed column offsets stay the same.
        linha = linha.replace("&", "e").replace("'", " ");
		cv.clear();
	    // cod_produto
	    linha = linha.substring(posicao);
	    if (linha.length() >= 6) {
	        codProduto = linha.substring(0, 6).trim();
	        linha = linha.substring(6);
	    } else {
	        codProduto = "" + linha.trim();
	    }
	    cv.put("cod_produto", codProduto);
	    // mensagem
	    if (linha.length() >= 210) {
	        mensagem = linha.substring(0, 210).trim();
	        linha = linha.substring(210);
	    } else {
	        mensagem = "" + linha.trim();
	    }
	    cv.put("mensagem", mensagem);
		// No cod is set, so autoincrement assigns it, and the insert result is not checked.
		db.insert(NOME, null, cv);
	}
    
	/**
	 * Upserts by product code: it updates every row with that code and inserts only when the
	 * update changed none.
	 */
	public static void atualizaLinhaFixo(String linha, int posicao) {
		String codProduto = "";
		String mensagem = "";

        linha = linha.replace("&", "e").replace("'", " ");
		cv.clear();
	    // cod_produto
	    linha = linha.substring(posicao);
	    if (linha.length() >= 6) {
	        codProduto = linha.substring(0, 6).trim();
	        linha = linha.substring(6);
	    } else {
	        codProduto = "" + linha.trim();
	        // A remainder shorter than 6 characters becomes the whole code and leaves the message
	        // empty.
	        linha = "";
	    }
	    cv.put("cod_produto", codProduto);
	    // mensagem
	    if (linha.length() >= 210) {
	        mensagem = linha.substring(0, 210).trim();
	        linha = linha.substring(210);
	    } else {
	        mensagem = "" + linha.trim();
	    }
	    cv.put("mensagem", mensagem);
		// The code is bound as a ? argument; update returns the number of rows it changed.
		if (db.update(NOME, cv, "cod_produto = ?", new String[]{codProduto}) < 1) {
			db.insert(NOME, null, cv);
		}
	}

	/**
	 * Parses one XML fragment such as a T39 element holding cod_produto and mensagem children,
	 * then inserts one row; & becomes e before parsing, so no bare & reaches the parser.
	 */
	public static void inserirLinhaTag(String linha) {
        linha = linha.replace("&", "e").replace("'", " ");

		try {
			cv.clear();
            xpp.setInput(new StringReader(linha));
            int eventType = xpp.next();
            // valor keeps the latest text event, and closing wrapper tags such as T39 leave cv
            // unchanged.
            String valor = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        valor = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
					    String nomeCampo = xpp.getName();
					    // o valor so e descartado ao fechar um campo conhecido
					    if (nomeCampo.equalsIgnoreCase("cod_produto")) {
						    cv.put("cod_produto", valor);
						    valor = "";
					    } else if (nomeCampo.equalsIgnoreCase("mensagem")) {
						    cv.put("mensagem", valor);
						    valor = "";
                        }
                        break;
                }
                eventType = xpp.next();
			}
			
            // A field that never appeared is stored as an empty string, so the insert always sets
            // both columns.
            if (!cv.containsKey("cod_produto")) {
                cv.put("cod_produto", "");
            }
            if (!cv.containsKey("mensagem")) {
                cv.put("mensagem", "");
            }

			db.insert(NOME, null, cv);
		} catch (Exception ex01) {
            Log.e("TabelaMensagem", ex01.getMessage());
		}
	}

    /**
     * Works like inserirLinhaTag, except that the cv key is the tag name exactly as written in the
     * input.
     */
    public static void inserirLinha(String linha) {
        linha = linha.replace("&", "e").replace("'", " ");

        try {
            cv.clear();
            xpp.setInput(new StringReader(linha));
            int eventType = xpp.next();
            String valor = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        valor = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
					    String nomeCampo = xpp.getName();
					    // o valor so e descartado ao fechar um campo conhecido
					    if (nomeCampo.equalsIgnoreCase("cod_produto")) {
						    // nomeCampo is used with its original case as the column key.
						    cv.put(nomeCampo, valor);
						    valor = "";
					    } else if (nomeCampo.equalsIgnoreCase("mensagem")) {
						    cv.put(nomeCampo, valor);
						    valor = "";
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Missing fields default to empty strings before the insert.
            if (!cv.containsKey("cod_produto")) {
                cv.put("cod_produto", "");
            }
            if (!cv.containsKey("mensagem")) {
                cv.put("mensagem", "");
            }

            db.insert(NOME, null, cv);
        } catch (Exception ex01) {
            Log.e("TabelaMensagem", ex01.getMessage());
        }
    }
}
