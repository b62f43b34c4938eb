package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class ListaProdutoVendaActivity extends Activity {
    private ContentValues cvLancamento = null;
    private CheckBox cbInicioPesq = null;
    private CheckBox cbEsgotadoLPV = null;
    private EditText edBuscaProdutos = null;
    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> arrayListSemEsgotado = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;

    private ListView lvProdutos = null;
    private ProdutoAdapter produtoAdapter = null;

    private HashMap<String, String> sAbreviada;
    private HashMap<String, String> hMQuerosene;

    private String sPesquisa;

    private static String textoSql(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    private ArrayList getitensComprados(){
        ArrayList aProdutosEAdd = new ArrayList();
        ArrayList aUltimosProdutos = new ArrayList();
        DataBaseUtil db = new DataBaseUtil();

        if(!sPesquisa.isEmpty()){
            String sBusca = sPesquisa.replace("'", "''");
            if(cbInicioPesq.isChecked()) {

                aUltimosProdutos = new DataBaseUtil().executeQueryArrayList("Select DISTINCT " +
                        "l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade," +
                        " i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, " +
                        "p.preco2 From ItensPedido i " +
                        "inner join Produtos p on p.cod_produto = i.cod_produto inner join Lancamentos " +
                        "l on i.cod_pedido = l.cod_lancamento " +
                        "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + textoSql(cvLancamento.getAsString("cod_cliente")) + "' AND " +
                        "(i.cod_produto LIKE '%"+sBusca+"%' OR " +
                        "i.des_produto LIKE '"+sBusca+"%') " +
                        "ORDER BY dat_emissao DESC");

            }else {

                aUltimosProdutos = new DataBaseUtil().executeQueryArrayList("Select DISTINCT " +
                        "l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, " +
                        "i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, " +
                        "p.preco2 From ItensPedido i " +
                        "inner join Produtos p on p.cod_produto = i.cod_produto inner join Lancamentos " +
                        "l on i.cod_pedido = l.cod_lancamento " +
                        "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + textoSql(cvLancamento.getAsString("cod_cliente")) + "' AND " +
                        "(i.cod_produto LIKE '%"+sBusca+"%' OR " +
                        "i.des_produto LIKE '%"+sBusca+"%') " +
                        "ORDER BY dat_emissao DESC");
            }

            for(int iP=0; iP<aUltimosProdutos.size(); iP++){

                ContentValues cvTemp = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(((ContentValues)aUltimosProdutos.get(iP)).getAsString("cod_produto"))+"' LIMIT 1");

                    cvTemp.put("dat_emissao", ((ContentValues)aUltimosProdutos.get(iP)).getAsString("dat_emissao"));
                    cvTemp.put("quant_item_comp", ((ContentValues) aUltimosProdutos.get(iP)).getAsString("quantidade"));
                    aProdutosEAdd.add(cvTemp);
                }
                if(aUltimosProdutos.size()==0){
                    return null;
                }else
                    sPesquisa = "";

        }else {

            aUltimosProdutos = db.executeQueryArrayList("Select DISTINCT " +
                    "* From ItensPedido i inner join Lancamentos l " +
                    "on l.cod_lancamento = i.cod_pedido " +
                    "WHERE l.cod_cliente = '" + textoSql(cvLancamento.getAsString("cod_cliente")) + "' AND " +
                    "l.flg_exportado = '1' " +
                    "ORDER BY l.dat_emissao DESC");

            if(aUltimosProdutos.size()<=0){
                return null;
            }

            for (int iP = 0; iP < aUltimosProdutos.size(); iP++) {

                ContentValues cvTemp = TabelaProdutos.listarWhere("where cod_produto = '" + textoSql(((ContentValues) aUltimosProdutos.get(iP)).getAsString("cod_produto")) + "' LIMIT 1");
                if(cvTemp!=null) {
                    cvTemp.put("dat_emissao", ((ContentValues) aUltimosProdutos.get(iP)).getAsString("dat_emissao"));
                    cvTemp.put("quant_item_comp", ((ContentValues) aUltimosProdutos.get(iP)).getAsString("quantidade"));
                    aProdutosEAdd.add(cvTemp);
                }
            }
        }

        return aProdutosEAdd;
    }


    private void atualizalistaProdutosDesc() {
        sPesquisa = edBuscaProdutos.getText().toString();

        if(sAbreviada.get(sPesquisa)!=null) {
                arProdutos = TabelaProdutos.listarTodos("WHERE " +
                        " flg_catalogo <> 'F' AND" +
                        " ( " +

                        " des_produto LIKE '%"+textoSql(sAbreviada.get(sPesquisa))+"%' OR" +
                        " des_produto LIKE '%"+textoSql(sAbreviada.get(sPesquisa))+"%' OR" +
                        " marca LIKE '%"+textoSql(sAbreviada.get(sPesquisa))+"%' " +
                        ") ORDER BY des_produto");
        }else if(hMQuerosene.get(sPesquisa)!=null){
            if(cbInicioPesq.isChecked()) {
                arProdutos = TabelaProdutos.listarTodos("WHERE " +
                        " flg_catalogo <> 'F' AND" +
                        " ( " +

                        " des_produto LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " des_produto LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " marca LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' " +
                        ") ORDER BY des_produto");
            }else{
                arProdutos = TabelaProdutos.listarTodos("WHERE " +
                        " flg_catalogo <> 'F' AND" +
                        " ( " +

                        " des_produto LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " des_produto LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " marca LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " des_produto LIKE '%"+sPesquisa.replace("'", "''")+"%'" +
                        ") ORDER BY des_produto");
            }
        }else {
            new DataBaseUtil();
            String sBusca = sPesquisa.replace("'", "''");
            String[] product = sBusca.split(" ");
            int pos = 1;
            String sProdutosBusca = "";
            int maxElements = product.length;

            // every word of the search must appear in the description
            for (String produto : product) {
                sProdutosBusca += "des_produto LIKE '%" + produto + "%'";
                if (pos != maxElements)
                    sProdutosBusca += " and ";

                pos++;
            }
            arProdutos = TabelaProdutos.listarTodos("WHERE " +
                    " flg_catalogo <> 'F' AND" +
                    " ( " + sProdutosBusca + " OR cod_produto LIKE '%" + sBusca + "%' OR marca LIKE '%"+ sBusca + "%' ) ORDER BY des_produto");
        }

        if(arProdutos!=null) {
            arrayListComEsgotado = arProdutos;
            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);
            if(!cbEsgotadoLPV.isChecked())
                arProdutos = arrayListSemEsgotado;
            else
                arProdutos = arrayListComEsgotado;
            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, br.com.ralmeria.sivatambasa.R.layout.lista_produtos_aba_adapter, arProdutos, false);
            lvProdutos.setAdapter(produtoAdapter);
        }
    }
}
