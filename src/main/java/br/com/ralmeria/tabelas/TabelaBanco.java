/*
 * Maps the SQLite table named by NOME (an autoincrement cod plus two text columns) to
 * ContentValues and to line-oriented text. Every method is static and runs on the db inherited
 * from Banco. Reads copy each column as a string into ContentValues. Exports walk a cursor and
 * write one tagged line per row to a FileWriter. Imports parse a fixed-width line or a small XML
 * fragment into the inherited cv and then insert it. The import methods clear and refill that
 * shared cv and reuse the inherited xpp parser, so each call overwrites what the previous one left
 * there.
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

public class TabelaBanco extends Banco {

	public static String NOME = "Banco";
	public static String TAG = "T02";
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	
	public static String DELETE_ROWS =  "DELETE FROM " + NOME;	

	public static String DELETE_TABLE =  "DROP TABLE IF EXISTS " + NOME;	

	/**
	 * The exact text matters beyond creating the table, because checkTable compares the definition
	 * SQLite stores against this string.
	 */
	public static String CREATE_TABLE = "create table " + NOME + " (" +
		"cod integer primary key autoincrement, " +
		"cod_banco text, " +
		"des_banco text " +
	 ")";

	public TabelaBanco(Context context) {
		super(context);	
	}
	public static long insert(ContentValues cv){
		return (int) db.insert(NOME, null, cv);
	}

	public static long update(ContentValues cv){
		// The row is chosen by the "cod" entry inside cv itself, so cv must carry the key; the
		// result is the number of rows changed, 0 when no row has that cod.
		return db.update(NOME, cv, "cod=?", new String[] { cv.getAsString("cod") });
	}

	public static ArrayList<ContentValues> listarTodos(){
		return listarTodos("");
	}
	
	/**
	 * where is appended verbatim after the table name, so it must be empty or a complete clause
	 * such as "where cod_banco = '001'".
	 */
	public static ArrayList<ContentValues> listarTodos(String where){
		ArrayList<ContentValues> lista = null;
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		ContentValues cv;
		
		// With no rows an empty list is returned rather than null, so callers can iterate without
		// a check.
		if (cursor.moveToFirst()) {
			int qtosRegistros = cursor.getCount();
			int qtasColunas = cursor.getColumnCount();
			lista = new ArrayList<ContentValues>();

			while (cursor.getPosition() < qtosRegistros) {
				cv = new ContentValues();
				
				for (int i=0; i < qtasColunas; i++) {
					// Every column is read with getString, so integers such as cod come back as
					// their text form.
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				}
				lista.add(cv);
				cursor.moveToNext();
			}
		} else {
			lista = new ArrayList<ContentValues>();
		}
		cursor.close();			
		return lista;
	}
	public static ContentValues getContentValue(int cod, String cod_banco, String des_banco){
		ContentValues cv = new ContentValues();
		cv.put("cod",cod);
		cv.put("cod_banco",cod_banco);
		cv.put("des_banco",des_banco);
		return cv;
	}
	/**
	 * Returns null when no row has this cod; the cod is bound as a parameter rather than
	 * concatenated.
	 */
	public static ContentValues listar(String cod) {
		ContentValues cv = null;
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " where cod = ?", new String[] { cod });
		
		if (cursor.moveToFirst()) {
			int qtosRegistros = cursor.getCount();
			int qtasColunas = cursor.getColumnCount();
			cv = new ContentValues();
			
			// Each row is written into the same cv, so if several rows matched, later ones would
			// overwrite earlier ones; cod is the primary key, so at most one row matches here.
			while (cursor.getPosition() < qtosRegistros) {
				for (int i=0; i < qtasColunas; i++) {
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return cv;
	}
	/**
	 * Returns null for no match; when several rows match, the same cv is refilled per row and so
	 * ends holding the last row's values.
	 */
	public static ContentValues listarWhere(String where) {
		ContentValues cv = null;
		Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
		if (cursor.moveToFirst()) {
			int qtosRegistros = cursor.getCount();
			int qtasColunas = cursor.getColumnCount();
			cv = new ContentValues();
			while (cursor.getPosition() < qtosRegistros) {
				for (int i=0; i < qtasColunas; i++) {
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				}
				cursor.moveToNext();
			}
		}
		cursor.close();
		return cv;
	}
	public static void exportar(FileWriter arq, String where) {
		try {
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (cursor.moveToFirst()) {
				int qtosRegistros = cursor.getCount();
				int qtasColunas = cursor.getColumnCount();
				while (cursor.getPosition() < qtosRegistros) {
					// Element names are the lower-cased TAG and column names, and a null value is
					// written as an empty element, e.g. <cod_banco></cod_banco>.
					arq.write("<" + TAG.toLowerCase() + ">");
					for (int i=0; i < qtasColunas; i++){
						arq.write("<" + cursor.getColumnName(i).toLowerCase() + ">");
						String valor = cursor.getString(i);
						if (valor == null) valor = "";
						arq.write(valor);
						arq.write("</" + cursor.getColumnName(i).toLowerCase() + ">");
					}
					arq.write("</" + TAG.toLowerCase() + ">\r\n");
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (IOException upsss) {}
	}
	/**
	 * Writes only cod_banco and des_banco (not cod) inside a TAG element, building every row into
	 * one string before a single write; returns false when no row matches or the write fails.
	 */
	public static boolean exportarTag(FileWriter arq, String where) {
		try {
			String linha;
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (cursor.moveToFirst()) {
				Log.e("exportar nomeTag ", TAG);
				int qtosRegistros = cursor.getCount();
				linha = "";
				String valor;
				while (cursor.getPosition() < qtosRegistros) {
					linha += "<" + TAG + ">";
					// & is escaped before < and >, so the &gt; and &lt; produced afterwards are
					// not escaped a second time; apostrophes become spaces and Ç/ç lose the
					// cedilla. A missing column or null value yields an empty element.
					linha += (cursor.getColumnIndex("cod_banco") == -1 || (valor = cursor.getString(cursor.getColumnIndex("cod_banco"))) == null ? "<cod_banco></cod_banco>" : "<cod_banco>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_banco>");
					linha += (cursor.getColumnIndex("des_banco") == -1 || (valor = cursor.getString(cursor.getColumnIndex("des_banco"))) == null ? "<des_banco></des_banco>" : "<des_banco>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</des_banco>");
					linha += "</" + TAG + ">\r\n";
					cursor.moveToNext();
				}
				arq.write(linha);
			} else {
				cursor.close();
				return false;
			}
			cursor.close();
		} catch (IOException upsss) {
			return false;
		}
		return true;
	}
	/**
	 * Same output as exportarTag, except the caller chooses the element name that wraps each row.
	 */
	public static boolean exportar(FileWriter arq, String nomeTag, String where) {
		try {
			String linha;
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (cursor.moveToFirst()) {
				Log.e("exportar nomeTag ", NOME);
				int qtosRegistros = cursor.getCount();
				linha = "";
				String valor;
				while (cursor.getPosition() < qtosRegistros) {
					linha += "<" + nomeTag + ">";
					linha += (cursor.getColumnIndex("cod_banco") == -1 || (valor = cursor.getString(cursor.getColumnIndex("cod_banco"))) == null ? "<cod_banco></cod_banco>" : "<cod_banco>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_banco>");
					linha += (cursor.getColumnIndex("des_banco") == -1 || (valor = cursor.getString(cursor.getColumnIndex("des_banco"))) == null ? "<des_banco></des_banco>" : "<des_banco>" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "</des_banco>");
					linha += "</" + nomeTag + ">\r\n";
					cursor.moveToNext();
				}
				arq.write(linha);
			} else {
				cursor.close();
				return false;
			}
			cursor.close();
		} catch (IOException upsss) {
			return false;
		}
		return true;
	}
	/**
	 * Emits each row as <stored><PARAMETROS>'v1','v2'</PARAMETROS></stored>; e.g. cod_banco "001"
	 * and a null des_banco give '001',''. The apostrophe-to-space step keeps a value from ending
	 * its own quotes.
	 */
	public static boolean exportarStoredProcedure(FileWriter arq, String stored, String where) {
		try {
			String linha;
			Cursor cursor = db.rawQuery("SELECT * from " + NOME + " " + where, null);
			if (cursor.moveToFirst()) {
				Log.e("exportarStoredProcedure", NOME);
				int qtosRegistros = cursor.getCount();
				linha = "";
				String valor;
				while (cursor.getPosition() < qtosRegistros) {
					linha += "<" + stored + ">";
					linha += "<PARAMETROS>";
					linha += (cursor.getColumnIndex("cod_banco") == -1 || (valor = cursor.getString(cursor.getColumnIndex("cod_banco"))) == null ? "''" : "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "'") + ",";
					linha += (cursor.getColumnIndex("des_banco") == -1 || (valor = cursor.getString(cursor.getColumnIndex("des_banco"))) == null ? "''" : "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç','C').replace('ç','c').replace(">", "&gt;").replace("<", "&lt;") + "'");
					linha += "</PARAMETROS>";
					linha += "</" + stored + ">\r\n";
					cursor.moveToNext();
				}
				arq.write(linha);
			} else {
				cursor.close();
				return false;
			}
			cursor.close();
		} catch (IOException upsss) {
			return false;
		}
		return true;
	}

	public static void limpar() {
		limpar("");
	}
	/**
	 * With an empty where every row is deleted but the table remains; apagar drops the table
	 * itself.
	 */
	public static void limpar(String where) {		
		db.execSQL(DELETE_ROWS + " " + where);		
	}
	public static void apagar() {		
		db.execSQL(DELETE_TABLE);		
	}
	public static void criar() {		
		// Unlike DELETE_TABLE this has no IF EXISTS guard, so it is meant for a database where the
		// table is absent.
		db.execSQL(CREATE_TABLE);		
	}
	public static boolean checkTable() {
		// Creates the table first if sqlite_master has no entry for it, so getString(0) below
		// always has a row to read.
		Cursor cs = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		if (cs.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			cs = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
		}
		cs.moveToFirst();
		String sql = cs.getString(0);
		cs.close();
		// Only an exact, case-insensitive text match counts, so any change to CREATE_TABLE makes
		// an existing table report false until it is recreated.
		if (CREATE_TABLE.equalsIgnoreCase(sql)) {
			return true;
		}
		return false;
	}
	/**
	 * Skips a totalKeys-character prefix, then reads 3 characters for cod_banco and 30 for
	 * des_banco, trimming each. E.g. totalKeys 2 and "AB001Some name" give cod_banco "001" and
	 * des_banco "Some name". A shorter remainder takes what is left, and an empty one gives "".
	 */
	public static void inserirLinhaFixo(String importarLinha, int totalKeys) {
		importarLinha = importarLinha.replace("&", "e").replace("'", " ");
		cv.clear();
		importarLinha = importarLinha.substring(totalKeys);
		if (importarLinha.length() >= 3) {
			cv.put("cod_banco", importarLinha.substring(0, 3).trim());
			importarLinha = importarLinha.substring(3);
		} else {
			cv.put("cod_banco", importarLinha.trim()+"");
			importarLinha = "";
		}
		if (importarLinha.length() >= 30) {
			cv.put("des_banco", importarLinha.substring(0, 30).trim());
			importarLinha = importarLinha.substring(30);
		} else {
			cv.put("des_banco", importarLinha.trim()+"");
			importarLinha = "";
		}
		db.insert(NOME, null, cv);
	}
	public static void inserirLinhaTag(String importarLinha) {
		// & and ' are replaced before parsing, so the parser never meets an entity reference or an
		// apostrophe in the data.
		importarLinha = importarLinha.replace("&", "e").replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(importarLinha));
			int eventType = xpp.next();
			String valor = "", tag;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.END_TAG:
						tag = xpp.getName();											
						if (tag.equalsIgnoreCase("cod_banco")) {
							cv.put("cod_banco", valor);
						} else
						if (tag.equalsIgnoreCase("des_banco")) {
							cv.put("des_banco", valor);
						} else
						{
							// other tags keep the pending value
							break;
						}
						valor = "";
						break;
					case XmlPullParser.TEXT:
						// Text is held until the closing tag of a known field stores it and resets
						// valor; e.g. <x><cod_banco> 001 </cod_banco></x> yields cod_banco "001".
						valor = xpp.getText().trim();
						break;					
				}
				eventType = xpp.next();				
			}
			// Fields absent from the fragment are inserted as "" rather than left out.
			if (!cv.containsKey("cod_banco")) {
				cv.put("cod_banco", "");
			}
			if (!cv.containsKey("des_banco")) {
				cv.put("des_banco", "");
			}
			db.insert(NOME, null, cv);
		}
		catch (Exception e) { 
			Log.e("TabelaBanco", e.getMessage());
		}
	}
	/**
	 * Works like inserirLinhaTag, but the key stored is the tag name as written, so a tag such as
	 * COD_BANCO keeps that spelling while the defaults below check the lower-case key.
	 */
	public static void inserirLinha(String importarLinha) {
		importarLinha = importarLinha.replace("&", "e").replace("'", " ");
		try {
			cv.clear();
			xpp.setInput(new StringReader(importarLinha));
			int eventType = xpp.next();
			String valor = "", campo;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.END_TAG:
						campo = xpp.getName();											
						if (campo.equalsIgnoreCase("cod_banco")) {
							cv.put(campo, valor);
						} else
						if (campo.equalsIgnoreCase("des_banco")) {
							cv.put(campo, valor);
						} else
						{
							// other tags keep the pending value
							break;
						}
						valor = "";
						break;
					case XmlPullParser.TEXT:
						valor = xpp.getText().trim();
						break;					
				}
				eventType = xpp.next();				
			}
			if (!cv.containsKey("cod_banco")) {
				cv.put("cod_banco", "");
			}
			if (!cv.containsKey("des_banco")) {
				cv.put("des_banco", "");
			}
			db.insert(NOME, null, cv);
		}
		catch (Exception e) { 
			Log.e("TabelaBanco", e.getMessage());
		}
	}
}
