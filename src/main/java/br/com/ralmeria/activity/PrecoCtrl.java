/*
 * Read-only queries on the shared Banco.db connection that turn each result row into a
 * ContentValues holding every column as a string. Callers supply the product code or ready-made
 * SQL fragments.
 */
package br.com.ralmeria.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import br.com.ralmeria.banco.Banco;

import java.util.ArrayList;

public class PrecoCtrl {

	/**
	 * Joins each price with its table and operation; the code is bound as a query argument. When
	 * nothing matches, an empty list is returned.
	 */
	public ArrayList<ContentValues> listarPrecosI(String codProduto) {
		Log.e("TEstee","TTeeSSttEE");

		Log.e("listarPrecosCOD",codProduto);
		Cursor c = Banco.db.rawQuery("SELECT * from Precos p inner join tabelas t on (p.cod_tabela = t.cod_tabela) inner join operacao o " +
				"on (o.cod_operacao = p.cod_operacao) where cod_produto = ?", new String[] { codProduto });

			c.moveToFirst();

			int iCount = c.getCount();
			int iColumns = c.getColumnCount();
			ArrayList<ContentValues> rs = new ArrayList<ContentValues>();

			// Ends when the position reaches the row count, which it already equals when the
			// result is empty.
			while(c.getPosition() < iCount) {
				ContentValues w = new ContentValues();
				for (int i = 0; i < iColumns; i++) {
					w.put (c.getColumnName(i), c.getString(i));
				}
				rs.add(w);
				c.moveToNext();
			}
			c.close();

			return rs;
	}

	/**
	 * Returns the number of result rows, which is the number of distinct des_produto groups, not
	 * the value of COUNT(*). searchWhere must begin with a space and its own WHERE clause.
	 */
	public static int countProdutosPreco(String vision, String codRepresentada, String searchWhere) {
		int count ;
		Cursor c2 = Banco.db.rawQuery(" SELECT COUNT(*) " +
				" FROM Produtos prod" + searchWhere + " GROUP BY prod.des_produto", null);
		c2.moveToFirst();
		count = c2.getCount();
		Log.e("Teste",  String.valueOf(count));
		c2.close();
		return count;

	}

	/**
	 * Returns one row per description, with code, description and brand under their aliases.
	 */
	public static ArrayList<ContentValues> listarProdutosPreco(String vision, String codRepresentada, String searchWhere, String orderBy) {
		StringBuilder queryBuilder = new StringBuilder();
		Cursor c;

		Log.e("Testeeeeeeeee","111");
		queryBuilder.append(" SELECT prod.cod_produto AS cod_produto, prod.des_produto AS des_produto, prod.marca AS marca");

		queryBuilder.append(" FROM Produtos prod");
		Log.e("Testeeeeeeeee","222");


		Log.e("Testeeeeeeeee","333");
		queryBuilder.append(searchWhere);
		Log.e("Testeeeeeeeee","444");
		queryBuilder.append(" GROUP BY prod.des_produto");
		Log.e("Testeeeeeeeee","555");

		// orderBy is appended only when no search fragment is given.
		if (searchWhere.length() < 1) queryBuilder.append(orderBy);
		Log.e("Testeeeeeeeee","6666");

		Log.e("QUERY", queryBuilder.toString());

		c = Banco.db.rawQuery(queryBuilder.toString(), null);
		Log.e("Testeeeeeeeee","777");
		c.moveToFirst();

		int iCount = c.getCount();
		int iColumns = c.getColumnCount();
		ArrayList<ContentValues> rs = new ArrayList<ContentValues>();

		while(c.getPosition() < iCount) {
			ContentValues w = new ContentValues();
			for (int i = 0; i < iColumns; i++) {
				w.put (c.getColumnName(i), c.getString(i));
			}
			rs.add(w);
			c.moveToNext();
		}
		c.close();

		return rs;

	}
}
