/*
 * Maps the MensagemExibida SQLite table through static helpers that work on the db, cv and xpp
 * members inherited from Banco. The helpers create, drop, check and clear the table, insert and
 * update rows from ContentValues, and read rows back as ContentValues with every column read as a
 * string. They can also export rows as line-based tagged text to a FileWriter and import rows from
 * fixed-width or tagged text lines. Most query methods append a caller-supplied SQL fragment
 * (cond) right after the table name, so cond must be empty or a full clause such as "where cod =
 * 3". The import methods clear and refill the one shared cv before each insert.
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

public class TabelaMensagemExibida extends Banco {

	/**
	 * Written lowercased as the per-row element by exportar(FileWriter, String) and unchanged by
	 * exportarTag.
	 */
	public static String TAG = "T99";
	public static String XML_TAG = "<"+TAG+">";

	public static String NOME = "MensagemExibida";
	public static String XML_NOME = "<"+NOME+">";

	public static String DELETE_ROWS = "DELETE FROM MensagemExibida";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS MensagemExibida";
	/**
	 * checkTable compares this exact text, ignoring case, with the SQL that sqlite_master stores,
	 * so changing spacing or column order here makes checkTable return false for a table built
	 * from a different string.
	 */
	public static String CREATE_TABLE = "create table MensagemExibida (cod integer primary key autoincrement, cod_lancamento text, msg_oferecer_cliente text, msg_folha_cheia text, msg_parcelas text )";

	public TabelaMensagemExibida(Context context) {
		super(context);
	}


	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 on failure; the id passes through an int
	 * cast before it is widened back to long.
	 */
	public static long insert(ContentValues values) {
        return (int) db.insert(TabelaMensagemExibida.NOME, null, values);
    }

    /**
     * The row is matched by the cod entry of values, which is also written back unchanged. If cod
     * is missing, the clause becomes "cod=null", which matches no row. Returns the count of rows
     * changed.
     */
    public static long update(ContentValues values) {
        return db.update(TabelaMensagemExibida.NOME, values, "cod=" + values.getAsString("cod"), null);
    }

    /**
     * Each row becomes one ContentValues keyed by column name, read through getString, so cod
     * comes back as a string such as "3". Returns an empty list, never null, when nothing matches.
     */
    public static ArrayList<ContentValues> listarTodos(String cond) {
        int numReg, i=0, j;
        Cursor cursor = db.rawQuery("SELECT * from MensagemExibida "+cond,null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return new ArrayList<>();
        }

        numReg = cursor.getCount();
        j = cursor.getColumnCount();

        ArrayList<ContentValues> listValues = new ArrayList<>();
        // The loop stops once moveToNext steps past the last row, because the position then equals
        // getCount.
        while (cursor.getPosition() < numReg) {
            ContentValues cv=new ContentValues();
            for (i = 0; i < j; i++) {
                cv.put(cursor.getColumnName(i),cursor.getString(i));
            }
            listValues.add(cv);
            cursor.moveToNext();
        }
        cursor.close();
        return listValues;
    }

    public static ArrayList<ContentValues> listarTodos() {
        return listarTodos("");
    }

	public static ContentValues getContentValue(int cod, String cod_lancamento, String msg_oferecer_cliente, String msg_folha_cheia, String msg_parcelas) {
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("cod_lancamento", cod_lancamento);
		cv.put("msg_oferecer_cliente", msg_oferecer_cliente);
		cv.put("msg_folha_cheia", msg_folha_cheia);
		cv.put("msg_parcelas", msg_parcelas);
		return cv;
	}

    /**
     * cod is concatenated unquoted, so it must be a numeric string. Returns null when no row
     * matches. The primary key means at most one row fills cv.
     */
    public static ContentValues listar(String cod) {
        int numReg, i=0, j;
        ContentValues cv = null;
        Cursor cursor = db.rawQuery("SELECT * from MensagemExibida where cod = "+cod, null);

        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        numReg = cursor.getCount();
        j = cursor.getColumnCount();

        cv=new ContentValues();
        while (cursor.getPosition() < numReg) {
            for (i = 0; i < j; i++) {
                cv.put(cursor.getColumnName(i),cursor.getString(i));
            }
            cursor.moveToNext();
        }
        cursor.close();
        return cv;
    }

	/**
	 * When several rows match, their columns overwrite the same keys, so the last row read is
	 * returned. Returns null when nothing matches.
	 */
	public static ContentValues listarWhere(String cond) {
		int numReg, i=0, j;
		ContentValues cv=null;
		Cursor cursor = db.rawQuery("SELECT * from MensagemExibida "+cond,null);

		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		numReg = cursor.getCount();
		j = cursor.getColumnCount();

		cv = new ContentValues();
		while (cursor.getPosition() < numReg) {
			for (i = 0; i < j; i++) {
				cv.put(cursor.getColumnName(i),cursor.getString(i));
			}
			cursor.moveToNext();
		}
		cursor.close();
		return cv;
	}

	/**
	 * Writes one line per row, such as "<t99><cod>1</cod>...</t99>" followed by CRLF, with tag and
	 * column names lowercased and null values left empty. An IOException ends the export with no
	 * signal to the caller.
	 */
	public static void exportar(FileWriter arquivo,String cond) {
		try {
			int numReg = 0, i = 0, j;

			Cursor cursor = db.rawQuery("SELECT * from MensagemExibida "+cond, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor=null;
				return;
			}

			numReg = cursor.getCount();
			j = cursor.getColumnCount();
			String coluna="";
			while (cursor.getPosition() < numReg) {
				arquivo.write("<"+TAG.toLowerCase()+">");
				for (i = 0; i < j; i++) {
					coluna=cursor.getColumnName(i);
					arquivo.write("<"+coluna.toLowerCase()+">");
					coluna=cursor.getString(i);if(coluna==null)coluna="";
					arquivo.write(coluna);
					coluna=cursor.getColumnName(i);
					arquivo.write("</"+coluna.toLowerCase()+">");
				}
				arquivo.write("</"+TAG.toLowerCase()+">\r\n");
				cursor.moveToNext();
			}
			cursor.close();
			cursor = null;

		} catch (IOException e) {

		}
	}

	/**
	 * All rows are built into one string and written with a single call. Returns false when no row
	 * matches or the write fails. Each row is "<T99><mensagem>…</mensagem></T99>"; the element
	 * stays empty when the cursor has no mensagem column or its value is null.
	 */
	public static boolean exportarTag(FileWriter arquivo,String cond) {
		try {
			int numReg = 0;
			String linha = "";

			Cursor cursor = db.rawQuery("SELECT * from MensagemExibida "+cond, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor=null;
				return false;
			}
			Log.e("exportar nomeTag ", "T11");

			numReg = cursor.getCount();
			String temp = "";
			while (cursor.getPosition() < numReg) {
				temp = "";
				temp = linha + "<" + TAG + ">";
				linha = temp;
				temp = "<mensagem></mensagem>";
				// The value is trimmed, apostrophes become spaces, & becomes &amp; before < and >
				// are escaped so their entities are not escaped again, and Ç/ç become C/c. For
				// example, " a<b & c's " becomes "a&lt;b &amp; c s".
				if(cursor.getColumnIndex("mensagem")!=-1){
					String mensagem = cursor.getString(cursor.getColumnIndex("mensagem"));
					if(mensagem!=null)
						temp = "<mensagem>" + mensagem.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</mensagem>";
				}
				linha = linha + temp;
				linha = linha + "</" + TAG + ">\r\n";
				cursor.moveToNext();
			}
			arquivo.write(linha);

			linha  =null;
			temp = null;

			cursor.close();
			cursor = null;

		} catch (IOException e) {

			return false;
		}
		return true;
	}

	/**
	 * Works like exportarTag, but the caller names the per-row element instead of T99.
	 */
	public static boolean exportar(FileWriter arquivo,String nomeTag,String cond) {
		try {
			int numReg = 0;
			String linha = "";

			Cursor cursor = db.rawQuery("SELECT * from MensagemExibida "+cond, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor=null;
				return false;
			}
			Log.e("exportar nomeTag ", "MensagemExibida");

			numReg = cursor.getCount();
			String temp = "";
			while (cursor.getPosition() < numReg) {
				temp = "";
				temp = linha + "<"+nomeTag+">";
				linha = temp;
				temp = "<mensagem></mensagem>";
				if(cursor.getColumnIndex("mensagem")!=-1){
					String mensagem = cursor.getString(cursor.getColumnIndex("mensagem"));
					if(mensagem!=null)
						temp = "<mensagem>" + mensagem.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</mensagem>";
				}
				linha = linha + temp;
				linha = linha + "</"+nomeTag+">\r\n";
				cursor.moveToNext();
			}
			arquivo.write(linha);

			linha  =null;
			temp = null;

			cursor.close();
			cursor = null;

		} catch (IOException e) {

			return false;
		}
		return true;
	}

	/**
	 * Each row becomes "<nomeTag><PARAMETROS>'value'</PARAMETROS></nomeTag>", with '' when there
	 * is no value. Apostrophes inside the value become spaces first, so they cannot end the
	 * single-quoted text early.
	 */
	public static boolean exportarStoredProcedure(FileWriter arquivo,String nomeTag,String cond) {
		try {
			int numReg = 0;
			String linha = "";

			Cursor cursor = db.rawQuery("SELECT * from MensagemExibida "+cond, null);

			if (!cursor.moveToFirst()) {
				cursor.close();
				cursor=null;
				return false;
			}
			Log.e("exportarStoredProcedure", "MensagemExibida");

			numReg = cursor.getCount();
			String temp = "";
			while (cursor.getPosition() < numReg) {
				temp = "";
				temp = linha + "<"+nomeTag+"><PARAMETROS>";
				linha = temp;
				temp = "''";
				if(cursor.getColumnIndex("mensagem")!=-1){
					String mensagem = cursor.getString(cursor.getColumnIndex("mensagem"));
					if(mensagem!=null)
						temp = "'"+mensagem.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
				}
				linha = linha + temp;
				linha = linha + "</PARAMETROS></"+nomeTag+">\r\n";
				cursor.moveToNext();
			}
			arquivo.write(linha);

			linha  =null;
			temp = null;

			cursor.close();
			cursor = null;
		} catch (IOException e) {

			return false;
		}
		return true;
	}

	public static void limpar(){limpar("");}
	/**
	 * With the default empty cond, every row is deleted. Otherwise cond follows "DELETE FROM
	 * MensagemExibida" after a space.
	 */
	public static void limpar(String cond) {
		db.execSQL(TabelaMensagemExibida.DELETE_ROWS +" "+cond);
	}

	public static void apagar() {
		db.execSQL(TabelaMensagemExibida.DELETE_TABLE);
	}

	public static void criar() {
		db.execSQL(TabelaMensagemExibida.CREATE_TABLE);
	}

	/**
	 * Creates the table if sqlite_master has no entry for it. It then returns whether the stored
	 * schema text equals CREATE_TABLE, ignoring case.
	 */
	public static boolean checkTable() {
        Cursor c = db.rawQuery("select sql from sqlite_master where name = 'MensagemExibida'", null);
        if (c.getCount()==0) {
			db.execSQL(TabelaMensagemExibida.CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = 'MensagemExibida'", null);
		}
        c.moveToFirst();
        String tabela = c.getString(0);
        c.close();
        c = null;
        return TabelaMensagemExibida.CREATE_TABLE.equalsIgnoreCase(tabela);
    }

	/**
	 * Both replacements swap one character for one, so offsets stay the same. The text from inicio
	 * on is taken; its first 59 characters, trimmed, become mensagem, and a shorter remainder is
	 * trimmed whole. For example, inicio 2 and "01 Oi " store "Oi". substring throws when inicio
	 * exceeds the length.
	 */
	public static void inserirLinhaFixo(String linha, int inicio) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		cv.clear();
		linha = linha.substring(inicio);
		if (linha.length() >= 59) {
			String coluna = linha.substring(0, 59).trim();
			cv.put("mensagem", coluna);
			linha = linha.substring(59);
		} else {
			cv.put("mensagem", linha.trim() + "");
		}
		db.insert(TabelaMensagemExibida.NOME, null, cv);
	}

	/**
	 * Runs the shared pull parser over one line. The last trimmed text is stored when an end tag
	 * named mensagem, in any case, closes; other elements are ignored. A bare & would break the
	 * parser, so & becomes "e" first. A parse error is logged and no row is inserted.
	 */
	public static void inserirLinhaTag(String linha) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		try {
			String text = "";
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();

			while (true) {
				if (eventType != XmlPullParser.END_DOCUMENT) {
					String name = null;
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							break;
						case XmlPullParser.TEXT:
							text = xpp.getText().trim();
							break;
						case XmlPullParser.END_TAG:
							name = xpp.getName();
							// Resetting text means a later mensagem element with no text stores ""
							// rather than the previous value.
							if (name.equalsIgnoreCase("mensagem")) {
								cv.put("mensagem", text);
								text = "";
							}
							break;
					}
					eventType = xpp.next();
				} else {
					break;
				}
			}
			// A line with no mensagem element still inserts a row holding an empty message.
			if (!cv.containsKey("mensagem"))
				cv.put("mensagem", "");

			db.insert(TabelaMensagemExibida.NOME, null, cv);
		} catch (Exception e) {
			Log.e(TabelaMensagemExibida.NOME,e.getMessage());
		}
	}

	/**
	 * Matches inserirLinhaTag, except that the stored key keeps the tag's casing from the input,
	 * for example "MENSAGEM".
	 */
	public static void inserirLinha(String linha) {
		linha = linha.replace("&", "e");
		linha = linha.replace("'", " ");
		try {
			String text = "";
			cv.clear();
			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();

			while (true) {
				if (eventType != XmlPullParser.END_DOCUMENT) {
					String name = null;
					switch (eventType) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							break;
						case XmlPullParser.TEXT:
							text = xpp.getText().trim();
							break;
						case XmlPullParser.END_TAG:
							name = xpp.getName();
							if (name.equalsIgnoreCase("mensagem")) {
								cv.put(name, text);
								text = "";
							}
							break;
					}
					eventType = xpp.next();
				} else {
					break;
				}
			}
			if (!cv.containsKey("mensagem"))
				cv.put("mensagem", "");

			db.insert(TabelaMensagemExibida.NOME, null, cv);
		} catch (Exception e) {
			Log.e(TabelaMensagemExibida.NOME,e.getMessage());
		}
	}

}
