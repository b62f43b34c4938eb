/*
 * Queries products and a client's order history and prunes a launch's document links accordingly.
 * getItensForaCatalogoCliente walks every Lancamentos row of the client and collects its items
 * flagged flg_catalogo = 'F', one per product code. atualizarProDocLancamento uses that list to
 * decide which documents of a given product stay linked to the client's launch in
 * TabelaProdDocLancamento, deleting the rest. getCodProdutos and listarProdutosPorCod build code
 * lists and load the matching product rows.
 */
package br.com.ralmeria.bi;

import android.content.ContentValues;
import android.database.Cursor;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import br.com.ralmeria.tabelas.TabelaProdutoDocumentos;
import br.com.ralmeria.tabelas.TabelaProdutos;

import java.util.ArrayList;
import java.util.Iterator;

public class BookCtrl {

    public BookCtrl(){}

    /**
     * filtro is appended right after the table name, so it must be empty or begin with a clause
     * such as WHERE or ORDER BY.
     */
    public ArrayList<String> getCodProdutos(String filtro){

        ArrayList<String> arrayProdutos = new ArrayList<String>();

        String SQL = "SELECT cod_produto FROM Produtos "+filtro;
        Cursor cursor = Banco.db.rawQuery(SQL, null);

        if(cursor.moveToFirst()){
            do {

                String item = cursor.getString(0);
                // The check runs before each add, so up to 101 codes are kept; the cursor is still
                // read to the end.
                if(arrayProdutos.size() <= 100) {
                    arrayProdutos.add(item);
                }
            }while(cursor.moveToNext());
        }

        cursor.close();
        return arrayProdutos;
    }

    public ArrayList<ContentValues> listarProdutosPorCod(ArrayList<String> listaCodProdutos){
        int cont = 0;
        String SQL = "WHERE cod_produto IN (";
        // For example codes A and B produce WHERE cod_produto IN ('A','B') followed by GROUP BY,
        // so repeated codes yield one row per code.
        for (String cod: listaCodProdutos) {
            if(cont > 0)
                SQL += ",";
            SQL += "'"+cod+"'";
            cont++;
        }
        SQL += ") GROUP BY cod_produto ORDER BY des_produto ASC";
        return TabelaProdutos.listarTodos(SQL);
    }

    public ArrayList<ContentValues> getItensForaCatalogoCliente(ContentValues cliente){
        ArrayList<ContentValues> buscaItens = new ArrayList<ContentValues>();

        ArrayList<ContentValues> pedidos = TabelaLancamentos.listarTodos("where cod_cliente ='"+cliente.getAsString("cod_cliente")+"'");
        Iterator<ContentValues> itr = pedidos.iterator();


        while(itr.hasNext()){
            ContentValues ped = itr.next();

            ArrayList<ContentValues> itensPedido = TabelaItensPedido.listarTodos("where cod_pedido ='"+ped.getAsString("cod_lancamento")+"' AND flg_catalogo = 'F'");

            Iterator<ContentValues> itr2 = itensPedido.iterator();

            while(itr2.hasNext()){
                ContentValues item = itr2.next();

                // The first item found for a product code wins; later items with the same code,
                // compared ignoring case, are dropped.
                boolean controle = false;

                    if(buscaItens.size() > 0) {
                        for (ContentValues i : buscaItens) {
                            if (i.getAsString("cod_produto").equalsIgnoreCase(item.getAsString("cod_produto"))) {
                                controle = true;
                                break;
                            }
                        }

                        if(!controle){
                            buscaItens.add(item);
                        }

                    }else{
                        buscaItens.add(item);
                    }
            }
        }

        return buscaItens;
    }

    public void atualizarProDocLancamento (ContentValues cliente, ContentValues produto){

        ArrayList<ContentValues> itensPedido = getItensForaCatalogoCliente(cliente);

        ArrayList<ContentValues> documentos = TabelaProdutoDocumentos.listarTodos("where cod_produto ='"+produto.getAsString("cod_produto")+"'");

        try {

            // With no off-catalogue items in the client's history, every document link of the
            // launch is removed, not only those of this product.
            if (itensPedido == null || itensPedido.size() <= 0){

                // Exclui todos os documentos da tabela ProdDocLançamento.
                TabelaProdDocLancamento.limpar("where cod_lancamento ='" + cliente.getAsString("cod_lancamento") + "'");
            }else{

                ArrayList<String> listDocsBook     = new ArrayList<String>();

                // Busca os documentos Book Pedido no banco de dados.
                for (ContentValues item: itensPedido) { //Itens do pedidos do Book de pedidos do cliente

                    //Pega os documentos do do produto cadastrado
                    ArrayList<ContentValues> docsBook = TabelaProdutoDocumentos.listarTodos("where cod_produto ='"+item.getAsString("cod_produto")+"'");


                    // Collects each document of this product whose description, ignoring case,
                    // also belongs to one of the history items' products; the list may hold
                    // duplicates, which contains tolerates.
                    for (ContentValues itens : docsBook) { //DoProduto
                        for (ContentValues itensDocs : documentos) { //Do lançamento

                            if(itensDocs.getAsString("des_documento").equalsIgnoreCase(itens.getAsString("des_documento"))){
                                listDocsBook.add(itensDocs.getAsString("des_documento"));

                            }

                        }
                    }

                } // Fim do for itensPedido

                for (ContentValues itensDocs : documentos) {
                    // Documents kept in listDocsBook survive; each other document of the product
                    // is deleted from the launch by exact description.
                    if (listDocsBook.contains(itensDocs.getAsString("des_documento")))
                        continue;
                    TabelaProdDocLancamento.limpar("where cod_lancamento ='"+cliente.getAsString("cod_lancamento")+"' AND des_documento ='"+itensDocs.getAsString("des_documento")+"'");
                }



            }

        }catch (Exception e){
            // Errors are only printed, so deletions already done before a failure stay in place.
            e.printStackTrace();
        }
    }
}
