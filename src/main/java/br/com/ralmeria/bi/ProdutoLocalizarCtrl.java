package br.com.ralmeria.bi;

import android.content.ContentValues;

import br.com.ralmeria.tabelas.TabelaProdutos;

import java.util.ArrayList;

/**
 * Builds a text search over the product table from the chosen columns.
 */
public class ProdutoLocalizarCtrl {
	
	public ProdutoLocalizarCtrl(){
		
	}
	
	/**
	 * Monta o filtro de acordo com os parametros passados e consulta os produtos.
	 * 
	 * @param pesquisarCodigo
	 * @param pesquisarDescricao
	 * @param pesquisarAmbos
	 * @param pesquisarUnidade
	 * @param pesquisarComecaCom
	 * @param textoPesquisa
	 * 
	 * @return ArrayList<ContentValues>
	 * 
	 */
	public ArrayList<ContentValues> getProdutos(boolean pesquisarCodigo, boolean pesquisarDescricao,
												boolean pesquisarAmbos,boolean pesquisarUnidade,
												boolean pesquisarComecaCom,String textoPesquisa){
		
		// declarar colunas
		ArrayList<String> colunas = new ArrayList<String>();

		// definir colunas
		if (pesquisarCodigo)
			colunas.add("cod_produto");
		// The chosen columns are joined with OR, so a product matches if any one of them contains
		// the text.
		if (pesquisarDescricao)
			colunas.add("des_produto");
		// pesquisarAmbos searches cod_marca as it stands.
		if (pesquisarAmbos)
			colunas.add("cod_marca");
		// With no flag set there is no WHERE, and every product is returned sorted by des_produto.
		// Example: "ab" with pesquisarComecaCom gives des_produto LIKE 'ab%'. % and _ typed by the
		// user still act as wildcards, and a null text is searched as "null".
		if (pesquisarUnidade)
			colunas.add("des_unidade");

		// montar where
		String where = "";

		// escapar aspas simples do texto digitado
		String textoSeguro = String.valueOf(textoPesquisa).replace("'", "''");

		// caso tenha
		if (!colunas.isEmpty()) {
			// abrir where
			where = "WHERE ";

			// percorrer colunas
			for (int x = 0; x < colunas.size(); x++) {
				// por item na clausula
				if (pesquisarComecaCom)
					where += colunas.get(x) + " LIKE '" + textoSeguro + "%' ";
				else
					where += colunas.get(x) + " LIKE '%" + textoSeguro + "%' ";

				// caso não for o ultimo
				if ((x + 1) < colunas.size()) {
					// por or
					where += "OR ";
				}
			}
			
		}
		
		//Efetuar a consulta no banco de dados.
		return TabelaProdutos.listarTodos(where + "ORDER BY des_produto ");
	}

}
