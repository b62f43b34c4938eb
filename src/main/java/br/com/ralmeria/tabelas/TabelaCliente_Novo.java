/*
 * Gives static access to the SQLite table Cliente_Novo through db and cv inherited from Banco, so
 * that database must be open before any call. inserirLinhaFixo cuts a fixed-width text line into
 * the columns listed in CAMPOS, using the widths in TAMANHOS. The listing methods return rows as
 * ContentValues holding string values. checkTable creates the table when it is missing and reports
 * whether its stored schema matches CREATE_TABLE.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.ralmeria.banco.Banco;

import java.util.ArrayList;

public class TabelaCliente_Novo extends Banco {

	public static String NOME = "Cliente_Novo";
	public static String TAG = "T22";

	public static String DELETE_ROWS = "DELETE FROM "+NOME;
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS "+NOME;
	/**
	 * checkTable compares this exact text with the SQL that SQLite stored, so editing it makes a
	 * table created from the old text fail that check.
	 */
	public static String CREATE_TABLE = "create table "+NOME+" (cod integer primary key autoincrement, "+
		"cod_cliente text, flg_tipo text, atividade text, "+
		"des_socio1 text, cpf_socio1 text, endereco_socio1 text, estado_socio1 text, municipio_socio1 text, des_bairro_socio1 text, cep_socio1 text, "+
		"des_socio2 text, cpf_socio2 text, endereco_socio2 text, estado_socio2 text, municipio_socio2 text, des_bairro_socio2 text, cep_socio2 text, "+
		"ref_banco1 text, cod_agencia1 text, dg_agencia1 text, conta1 text, dg_conta1 text, estado_agencia1 text, municipio_agencia1 text, "+
		"ref_banco2 text, cod_agencia2 text, dg_agencia2 text, conta2 text, dg_conta2 text, estado_agencia2 text, municipio_agencia2 text, "+
		"ref1 text, ddd1 text, telefone1 text, contato1 text, "+
		"ref2 text, ddd2 text, telefone2 text, contato2 text, "+
		"ref3 text, ddd3 text, telefone3 text, contato3 text )";

	// layout do registro (mesma ordem e tamanhos da exportacao: socios "68", bancos "69", referencias "70")
	private static String[] CAMPOS = {
		"cod_cliente", "flg_tipo", "atividade",
		"des_socio1", "cpf_socio1", "endereco_socio1", "estado_socio1", "municipio_socio1", "des_bairro_socio1", "cep_socio1",
		"des_socio2", "cpf_socio2", "endereco_socio2", "estado_socio2", "municipio_socio2", "des_bairro_socio2", "cep_socio2",
		"ref_banco1", "cod_agencia1", "dg_agencia1", "conta1", "dg_conta1", "estado_agencia1", "municipio_agencia1",
		"ref_banco2", "cod_agencia2", "dg_agencia2", "conta2", "dg_conta2", "estado_agencia2", "municipio_agencia2",
		"ref1", "ddd1", "telefone1", "contato1",
		"ref2", "ddd2", "telefone2", "contato2",
		"ref3", "ddd3", "telefone3", "contato3"
	};
	/**
	 * TAMANHOS[i] is the width of CAMPOS[i], and both have 43 entries. The widths add up to 464
	 * characters: 10 + 2×104 + 2×30 + 3×62.
	 */
	private static int[] TAMANHOS = {
		8, 1, 1,
		45, 11, 30, 2, 4, 4, 8,
		45, 11, 30, 2, 4, 4, 8,
		3, 4, 1, 15, 1, 2, 4,
		3, 4, 1, 15, 1, 2, 4,
		30, 4, 8, 20,
		30, 4, 8, 20,
		30, 4, 8, 20
	};

	public TabelaCliente_Novo(Context context) {
		super(context);
	}

	public static long insert(ContentValues cv) {
		// Returns the new row id, or -1 when SQLiteDatabase.insert fails.
		return (int) db.insert(NOME, null, cv);
	}

	public static long update(ContentValues cv) {
		// cv must hold cod, which picks the row; the result is the number of rows changed.
		return db.update(NOME, cv, "cod=?", new String[] { cv.getAsString("cod") });
	}

	public static ArrayList<ContentValues> listarTodos(String extra) {
		// extra is appended as raw SQL after the table name, so "" lists every row.
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+extra, null);
		ArrayList<ContentValues> registros;
		ContentValues cv;
		int maxRows;
		int maxColumns;
		if ( cursor.moveToFirst() ) {
			maxRows = cursor.getCount();
			maxColumns = cursor.getColumnCount();
			registros = new ArrayList<ContentValues>();
			while (cursor.getPosition() < maxRows) {
				cv = new ContentValues();
				for (int columnIndex = 0; columnIndex < maxColumns; columnIndex++) { 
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

	public static ContentValues listarWhere(String where) {
		Cursor cursor = db.rawQuery("SELECT * from "+NOME+" "+where, null);
		ContentValues cv = null;
		int maxRows;
		int maxColumns;
		if ( cursor.moveToFirst() ) {
			maxRows = cursor.getCount();
			maxColumns = cursor.getColumnCount();
			cv = new ContentValues();
			// Every row is written into the same cv, so with several matches the result holds the
			// last row's values. When no row matches, the result is null.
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

	public static void limpar(String where) {
		// where is appended raw, so "" deletes every row.
		db.execSQL(DELETE_ROWS+" "+where);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	public static boolean checkTable() {
		boolean flg = false;
		// When the table is missing it is created and the query is run again, so the read below
		// always finds a row.
		Cursor dados = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		if (dados.getCount() == 0) { 
			dados.close();
			db.execSQL(CREATE_TABLE);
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

	public static void inserirLinhaFixo(String txt, int pos) {
		// Each replacement swaps one character for one character, so the field widths stay
		// aligned.
		txt = txt.replace("&","e").replace("'"," ");
		// cv is shared, so it is cleared to keep the previous line's values out of this row.
		cv.clear();

		// pos skips the prefix in front of the record fields.
		txt = txt.substring(pos);

		for (int i = 0; i < CAMPOS.length; i++) {
			// A short line gives its remainder to the current field and "" to every later field.
			// For example, 5 characters after pos fill cod_cliente, and all other columns get "".
			if (txt.length() >= TAMANHOS[i]) {
				cv.put(CAMPOS[i], txt.substring(0,TAMANHOS[i]).trim());
				txt = txt.substring(TAMANHOS[i]);
			} else {
				cv.put(CAMPOS[i], txt.trim());
				txt = "";
			}
		}

		db.insert(NOME, null, cv);
	}
}
