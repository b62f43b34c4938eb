/*
 * Keeps setup rows in the SetupUsuario table through the db and cv fields inherited from Banco. It
 * offers static helpers to insert, update by cod, read, clear and widen the table.
 * inserirLinhaFixo cuts a fixed-width line into the twelve P fields and writes them over the first
 * stored row, or inserts a row when the table is empty.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralmeria.banco.Banco;

public class TabelaSetupUsuario extends Banco {

	public static String NOME = "SetupUsuario";
	public static String TAG = "T21";

	public static String DELETE_ROWS = "DELETE FROM "+NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS "+NOME;
	public static String CREATE_TABLE = "create table "+NOME+" (cod integer primary key autoincrement, "+
		"empresa text, usuario text, senha text, servidor text, dat_carga text, flg_exportado text, "+
		"P01 text, P02 text, P03 text, P04 text, P05 text, P06 text, P07 text, P08 text, P09 text, P10 text, P11 text, P12 text, "+
		"email text, emailsmtp text, emailporta text, emailpwd text )";

	public TabelaSetupUsuario(Context context) {
		super(context);
	}

	public static long insert(ContentValues cv) {
		return (int) db.insert(NOME, null, cv);
	}

	public static long update(ContentValues cv) {
		// cv must carry the row's cod, since that value selects the row to change; the number of
		// changed rows is returned.
		return db.update(NOME, cv, "cod=?", new String[] { cv.getAsString("cod") });
	}

	public static ContentValues listarWhere(String where) {
		// where is appended raw after the table name, so callers pass a whole clause such as
		// "LIMIT 1"; an empty string reads every row.
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+where, null);
		ContentValues cv = null;
		int maxRows;
		int maxColumns;
		if ( cursor.moveToFirst() ) {
			maxRows = cursor.getCount();
			maxColumns = cursor.getColumnCount();
			cv = new ContentValues();
			// Every row is written into the same ContentValues, so a later row overwrites an
			// earlier one and the result holds the last row's values; it is null when no row
			// matches.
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

	public static void limpar() {
		db.execSQL(DELETE_ROWS);
	}

	/**
	 * Calls TabelaParametros once for each of the four email columns that CREATE_TABLE declares
	 * last.
	 */
	public static void alterTableAdicionaColuna() {
		TabelaParametros.alteraTabelaAdicionandoColuna(NOME, "email", "text");
		TabelaParametros.alteraTabelaAdicionandoColuna(NOME, "emailsmtp", "text");
		TabelaParametros.alteraTabelaAdicionandoColuna(NOME, "emailporta", "text");
		TabelaParametros.alteraTabelaAdicionandoColuna(NOME, "emailpwd", "text");
	}

	public static void inserirLinhaFixo(String txt, int pos) {
		// Each & becomes e and each quote becomes a space before the fields are cut.
		txt = txt.replace("&","e").replace("'"," ");
		cv.clear();

		// Drops the first pos characters; for example, pos 2 skips a two-character table code.
		txt = txt.substring(pos);

		// parametros do servidor P01..P12, 20 posicoes cada
		for (int i = 1; i <= 12; i++) {
			String campo = (i < 10 ? "P0" : "P") + i;
			// Each field takes 20 characters. A 45-character rest gives P01 and P02 twenty each,
			// P03 the last five trimmed, and P04 to P12 empty strings.
			if (txt.length() >= 20) {
				cv.put(campo, txt.substring(0,20).trim());
				txt = txt.substring(20);
			} else {
				cv.put(campo, txt.trim());
				txt = "";
			}
		}

		// a tabela guarda uma unica linha de setup
		ContentValues cvSetup = listarWhere("LIMIT 1");
		// Updates the first row found, keyed by its cod; an empty table gets a new row instead.
		if (cvSetup != null) {
			db.update(NOME, cv, "cod=?", new String[] { cvSetup.getAsString("cod") });
		} else {
			db.insert(NOME, null, cv);
		}
	}
}
