/*
 * Lists at most 100 products whose description starts with the given text, sorted by description;
 * single quotes are doubled before concatenation.
 */
package br.com.ralmeria.bi;

import android.content.ContentValues;

import br.com.ralmeria.tabelas.TabelaProdutos;

import java.util.ArrayList;

public class AbcProdutoCtrl {

    public AbcProdutoCtrl(){}

    public ArrayList<ContentValues> getProdutosLetra(String letra){
        return TabelaProdutos.listarTodos("WHERE des_produto LIKE '"+ String.valueOf(letra).replace("'", "''") + "%'ORDER BY des_produto LIMIT 100");
    }
}
