/*
 * Wraps the app's main SQLite database. The constructor creates the open helper plus a
 * ContentValues and a namespace-aware XML pull parser kept in static fields; open() stores the
 * writable database in the static db, which every static method here (transactions, clearing,
 * listing) uses, so open must run before them. Creating, dropping and clearing tables is delegated
 * to BancoCtrl, and a version change drops and recreates every table. checkTables adds newer
 * columns one by one and builds indexes, and listarBanco reports row counts per table.
 */
package br.com.ralmeria.banco;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import br.com.ralmeria.tabelas.BancoCtrl;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Banco 
{
	/**
	 * Shared by all instances and static callers; null until open() runs, then holds whatever the
	 * latest open() returned.
	 */
	public static SQLiteDatabase db;

	/**
	 * Parser objects are rebuilt by each constructor call; if creation fails the error is only
	 * logged and the fields keep their earlier values, null the first time.
	 */
	protected static XmlPullParserFactory factory;
	protected static XmlPullParser xpp;
	protected static ContentValues cv;

	private static final String DATABASE_NAME = "banco";
	/**
	 * Raising this runs onUpgrade on the next open, which drops and recreates all tables, so every
	 * stored row is lost.
	 */
	private static final int DATABASE_VERSION = 14;

	private static Context mContext;
	private DataBaseHelper DBHelper;

	public Banco(Context context){
		mContext = context;
		DBHelper = new DataBaseHelper(mContext);   

		cv = new ContentValues();

		try {
	        factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        xpp = factory.newPullParser();
	      } catch (Exception e) {
	    	  Log.e("RALMERIA",e.getMessage());
	      }
	}

	public Banco open() throws SQLException{
		// The first open creates the schema through onCreate, and a version change runs onUpgrade;
		// it can throw SQLException.
		db =DBHelper.getWritableDatabase();
		return this;
	}

	public void close(){
		// Closes the helper's database; the static db field still refers to it afterwards.
		DBHelper.close();
	}

	/**
	 * Call order is beginTransaction, the writes, setTransactionOk, then endTransaction; ending
	 * without setTransactionOk rolls the writes back.
	 */
	public static void beginTransaction(){
		db.beginTransaction();
	}

	public static void setTransactionOk(){
		db.setTransactionSuccessful();
	}

	public static void endTransaction(){
		db.endTransaction();
	}
	
	/**
	 * Runs BancoCtrl.clearTables on the shared db, so open() must have run first.
	 */
	public static void limparCargaFull()
	{
		BancoCtrl bancoCtrl = new BancoCtrl();
		bancoCtrl.clearTables(db);
	}
	
	public static void limparCargaImportacao()
	{
		BancoCtrl bancoCtrl = new BancoCtrl();
		bancoCtrl.clearTablesImportacao(db);
	}

	public static void limparCargaParcial()
	{
		
	}
	
	

	private static class DataBaseHelper extends SQLiteOpenHelper{    
		DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db){
			BancoCtrl banco = new BancoCtrl();
			banco.createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
			// recria todas as tabelas, descartando os dados existentes
			removerTabelas(db);
			// Rebuilding right after the drop gives a fresh empty schema at the new version.
			onCreate(db);
		}
	}


	/**
	 * Each ALTER runs in its own try, so a column that already exists only logs an error and the
	 * next statement still runs; the method can therefore run on every start. Added columns
	 * default to '' so existing rows read an empty string.
	 */
	public void checkTables(){

		/*
		 * Utilizar sempre o ALTER TABLE quando atualizar a VERSAO DO PROGRAMA, alem da atualizacao automatica do BANCO no onUpgrade!
		 */
		try{ Banco.db.execSQL("ALTER TABLE Parametros ADD COLUMN FoneGerente text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN FoneGerente","FoneGerente already exists"); }

		try{ Banco.db.execSQL("ALTER TABLE Parametros ADD COLUMN ValorVencimentos text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD ValorVencimentos","ValorVencimentos already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE Prazos ADD COLUMN forma_pagmto text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN forma_pagmto","forma_pagmto already exists"); }

		try{ Banco.db.execSQL("ALTER TABLE Lancamentos ADD COLUMN flg_info text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN flg_info","flg_info already exists"); }

		try{ Banco.db.execSQL("ALTER TABLE Saldo ADD COLUMN ult_pct text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN ult_pct","ult_pct already exists"); }

		try{ Banco.db.execSQL("ALTER TABLE Produtos ADD COLUMN peso text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN peso","peso already exists"); }

		try{ Banco.db.execSQL("ALTER TABLE Produtos ADD COLUMN volume text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN volume","volume already exists"); }

		try{ Banco.db.execSQL("ALTER TABLE Produtos ADD COLUMN flg_esgotado text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN flg_esgotado","flg_esgotado already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE SetupUsuario ADD COLUMN email text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN email","email already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE SetupUsuario ADD COLUMN emailsmtp text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN emailsmtp","emailsmtp already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE SetupUsuario ADD COLUMN emailporta text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN emailporta","emailporta already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE SetupUsuario ADD COLUMN emailpwd text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN emailpwd","emailpwd already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE Lancamentos ADD COLUMN envia_email text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN envia_email","envia_email already exists"); }

		try{ Banco.db.execSQL("ALTER TABLE Lancamentos ADD COLUMN token text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN token","token already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE Parametros ADD COLUMN limite_caixa_alta text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD limite_caixa_alta","limite_caixa_alta already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE Parametros ADD COLUMN data_hora_caixa_alta text DEFAULT ''"); }
		catch(SQLException e){ Log.e("data_hora_caixa_alta","data_hora_caixa_alta already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE DetalhesCliente ADD COLUMN telefone text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN","telefone already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE DetalhesCliente ADD COLUMN contato text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN","contato already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE DetalhesCliente ADD COLUMN email2 text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN","email2 already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE Metas ADD COLUMN vlr_produzido text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN","vlr_produzido already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE Diretores ADD COLUMN des_email text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN","des_email already exists"); }
		
		try{ Banco.db.execSQL("ALTER TABLE InfoCupons ADD COLUMN alterado text DEFAULT ''"); }
		catch(SQLException e){ Log.e("ADD COLUMN","alterado already exists"); }
		
		
		// Further table checks held by BancoCtrl run after the columns above exist.
		BancoCtrl bancoCtrl = new BancoCtrl();
		bancoCtrl.checkTables();
		
		
		//cria indices no banco
		db.execSQL("CREATE INDEX IF NOT EXISTS Ind_ProdutoCod ON Produtos(cod_produto)");
	    // IF NOT EXISTS makes these statements no-ops when the indexes already exist, so rerunning
	    // is harmless.
	    db.execSQL("CREATE INDEX IF NOT EXISTS Ind_ProdutoDes ON Produtos(des_produto)");
		db.execSQL("CREATE INDEX IF NOT EXISTS Ind_ClientesCod ON Clientes(cod_cliente)");
		db.execSQL("CREATE INDEX IF NOT EXISTS Ind_ClientesDes ON Clientes(des_cliente)");
		db.execSQL("CREATE INDEX IF NOT EXISTS Ind_Lancamentos ON Lancamentos(cod_lancamento)");
		db.execSQL("CREATE INDEX IF NOT EXISTS Ind_ItensPedido ON ItensPedido(cod_pedido)");

	}

	private static void removerTabelas(SQLiteDatabase db){

		BancoCtrl bancoCtrl = new BancoCtrl();
		bancoCtrl.dropTables(db);
		
	}

	
	/**
	 * Percorre todas as tabelas do banco e retorna, para cada uma, o nome e a quantidade de registros
	 * @return ArrayList<String> dados do Banco
	 */
	public static ArrayList<String> listarBanco()
	{

		 // Lists every table in sqlite_master in name order, including Android's android_metadata,
		 // so each one gets a count line.
		 Cursor c = db.rawQuery("SELECT name from sqlite_master WHERE type='table' order by name", null);

		 c.moveToFirst();
		 
		 ArrayList<String> dados = new ArrayList<String>();
		 	 		 
		 // With no tables, moveToFirst leaves the position equal to the count of zero and the loop
		 // body never runs, giving an empty list.
		 while(c.getPosition()<c.getCount())
		 {
			 Cursor c2 = null;
			 Cursor c3 = null;
			 String registro = "";
			 	
			 // For PrecoProduto the second field counts distinct products not flagged 'E' and the
			 // third counts distinct products flagged 'E'.
			 if (c.getString(0).equalsIgnoreCase("PrecoProduto"))
			 {
				 //casos especiais:

				 //exibe Quantidade de Itens de produtos ESGOTADOS
				 c3 = Banco.db.rawQuery("Select COUNT(*) from (Select DISTINCT cod_produto from PrecoProduto pp where pp.flg_esgotado = 'E')", null);	
				 //exibe Quantidade de Itens de produtos em estoque
				 c2 = Banco.db.rawQuery("Select COUNT(*) from (Select DISTINCT cod_produto from PrecoProduto pp where pp.flg_esgotado <> 'E')", null);	
			 } else
			 {
				 // Produtos counts only rows whose flg_esgotado differs from 'E'; rows where it is
				 // NULL are not counted, since NULL <> 'E' is not true in SQL.
				 if (c.getString(0).equalsIgnoreCase("Produtos"))
				 {
					//exibe Quantidade de Itens de produtos em estoque
					 c2 = Banco.db.rawQuery("SELECT count(*) from " + c.getString(0) + " where flg_esgotado <> 'E'", null);
				 }
				 else
				 {
					 c2 = Banco.db.rawQuery("SELECT count(*) from " + c.getString(0), null);
				 }
			 }
			 
			 c2.moveToFirst();
			 
			 if( c3!=null )
			 {
				 c3.moveToFirst();
				 // Entry layout is upper-cased name, count and second count, each followed by "@";
				 // a table Clientes with 35 rows gives "CLIENTES@35@0@".
				 registro = String.format("%s@%s@%s@", c.getString(0).toUpperCase(), c2.getString(0), c3.getString(0));
			 }else
				 registro = String.format("%s@%s@%s@", c.getString(0).toUpperCase(), c2.getString(0), "0");
			 
			 dados.add(registro);
			 
			 // Both per-table cursors are closed inside the loop, so only the outer cursor stays
			 // open across iterations.
			 c2.close();
			 if (c3!=null)
				 	c3.close();
			 
			 c.moveToNext();
	
		 }

		 c.close();

		 return dados;
	}

}
