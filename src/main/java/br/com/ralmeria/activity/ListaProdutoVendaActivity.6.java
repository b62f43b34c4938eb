package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaMensagem;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;

public class ListaProdutoVendaActivity extends Activity {

    private ListView lvProdutos = null;
    private ProdutoAdapter produtoAdapter = null;
    private LancamentosCtrl lancamentosCtrl;
    private double dPrazoDesconto = 0.0;
    private double dPrazoAumento = 0.0;
    private double dAjusteMunicipio = 0.0;
    private ContentValues cvLancamento = null;
    private TextView txSigla = null;
    private TextView txTotal = null;
    private TextView txNitens = null;
    private CheckBox cbInicioPesq = null;
    private CheckBox cbEsgotadoLPV = null;
    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> arItensComprados = null;
    private ArrayList<ContentValues> arLoteItens = null;
    private String sPesquisa;
    private ImageView imItensComp;
    private boolean bProdPesquisados;
    private ArrayList<ContentValues> arProdPesquisados;
    private ArrayList<ContentValues> arrayListSemEsgotado = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;

    private void MostrarTecladoProduto(int position, final boolean isVisualizar, String siglaItem, String esgotado) {
        String st = " ";
        String quantidade = "";
        String quantUnidadeVenda = "";
        String flgEsgotado = "";
        String des_produto2 = "";

        String mensagem = "";

        String siglaItem2 = "";
        siglaItem2 = siglaItem;

        if (!arProdutos.get(position).getAsString("preco_desconto").equals("")) {
            if (!arProdutos.get(position).getAsString("preco_desconto").equals("0")) {
                st = "*";
            }
        }

        if (arProdutos.get(position).getAsString("pagina_catalogo").contains("s") || arProdutos.get(position).getAsString("pagina_catalogo").contains("S")) {
            mensagem += "S";
            mensagem += "    ";
        }

        if (arProdutos.get(position).getAsString("numero_foto").equalsIgnoreCase("i"))
            mensagem += "I";

        des_produto2 = arProdutos.get(position).getAsString("des_produto");
        quantUnidadeVenda = arProdutos.get(position).getAsString("qtd_und_venda");
        quantidade = arProdutos.get(position).getAsString("quant_item_comp");
        flgEsgotado = esgotado;


        Intent i;
        i = new Intent(ListaProdutoVendaActivity.this, TecladoNovoProduto.class);
        LogUtil.writeFile("Clicou na lista de Produtos");
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("cvLancamento", cvLancamento);
        i.putExtra("POSITION", position);
        i.putExtra("TITULO", des_produto2 + st);
        i.putExtra("UNIDADE", arProdutos.get(position).getAsString("unidade"));
        i.putExtra("QTD", quantUnidadeVenda);
        i.putExtra("QUANTIDADE", quantidade);
        i.putExtra("AR_PRODUTOS", arProdutos.get(position));
        i.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        i.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        i.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        i.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        i.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        i.putExtra("SIGLA_ITEM", siglaItem2.replace("(", "").replace(")", "").replace(" ", "").trim());
        i.putExtra("FLG_ESGOTADO", flgEsgotado);
        i.putExtra("ST", mensagem);
        i.putExtra("IS_LISTA", true);
        i.putExtra("IS_VISUALIZAR", isVisualizar);
        lvProdutos.setEnabled(false);

        startActivityForResult(i, 2013);
    }

    private void MostrarTecladoItem(int position, String siglaItem, String vlr_desconto_off) {

        Intent i;
        i = new Intent(this, TecladoNovoProduto.class);
        String st = " ";

        String siglaItem2 = "";
        siglaItem2 = siglaItem;

        ContentValues aux = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                "where cod_produto ='" + arProdutos.get(position).getAsString("cod_produto") + "'");
        ContentValues msg = TabelaMensagem.listarWhere("WHERE  cod_produto ='" + arProdutos.get(position).getAsString("cod_produto") + "'"); // Se é mensagem

        ContentValues items = TabelaItensPedido.listarWhere("WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' AND cod_produto = '" + arProdutos.get(position).getAsString("cod_produto") + "' LIMIT 1");



        if (!aux.getAsString("preco_desconto").equals("")) {
            st = " ";
            st = st + "*";
        }

        LogUtil.writeFile("Clicou na lista de Produtos para Editar o item");

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("TITULO", aux.getAsString("des_produto") + st);
        i.putExtra("UNIDADE", aux.getAsString("unidade"));
        i.putExtra("QTD", aux.getAsString("qtd_und_venda"));
        i.putExtra("QUANTIDADE", items.getAsString("quantidade"));
        i.putExtra("AR_PRODUTOS", arProdutos.get(position));
        i.putExtra("AR_ITENS", items);
        i.putExtra("POSITION", position);
        i.putExtra("PRECO DESCONTO", aux.getAsString("preco_desconto"));
        i.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        i.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        i.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        i.putExtra("MENSAGEM", msg);
        i.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        i.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        i.putExtra("SIGLA_ITEM", siglaItem2.replace("(", "").replace(")", "").replace(" ", "").trim());
        i.putExtra("cvLancamento", cvLancamento);
        i.putExtra("IS_LISTA", true);
        i.putExtra("vlr_desconto", items.getAsString("vlr_desconto"));
        lvProdutos.setEnabled(false);

        startActivityForResult(i, 2013);
    }

    public void confirmaExclusao(final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        TabelaItensPedido.limpar("where cod_produto = '" + arProdutos.get(position).getAsString("cod_produto") + "' and cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");

                        if (arProdutos.get(position).getAsString("max_perc_restricao").equals("1") || arProdutos.get(position).getAsString("max_perc_restricao").equals("2")) {
                            TabelaInfoCupons.limpar("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
                            lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
                        }

                        new BookCtrl().atualizarProDocLancamento(cvLancamento, arProdutos.get(position));

                        double d = (new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                        txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", d).replace('.', ','));

                        int qItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                        txNitens.setText(getResources().getString(R.string.nItens) + " " + qItens);

                        setPesoVolume();

                        produtoAdapter.notifyDataSetChanged();
                        atualizaItensPai(ListaProdutoVendaActivity.this, arProdutos.get(position).getAsString("cod_produto"));
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        ContentValues aux = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere("where cod_produto ='" + arProdutos.get(position).getAsString("cod_produto") + "'"); // Se é produto

        builder.setMessage("Deseja excluir " + aux.getAsString("des_produto") + "?").setPositiveButton("Sim", dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener).show();
    }

    private void atualizaPrecoProdutos() {
        produtoAdapter.notifyDataSetChanged();
    }

    private void ultimosPedidos() {
        Intent i = new Intent(this, ListaLancamentosView.class);
        i.putExtra("COD_CLIENTE", cvLancamento.getAsString("cod_cliente"));
        i.putExtra("ULTMOS_PED", true);
        startActivity(i);

    }

    private void itensComprados() {
        if (arLoteItens.size() > 0) {
            informarQtdAddItensComprados(false);
        } else {
            if (this.bProdPesquisados) {
                arProdPesquisados = new ArrayList<ContentValues>(arProdutos);
            }
            arProdutos = new ArrayList<ContentValues>();
            ArrayList<ContentValues> aux = null;
            DataBaseUtil db = new DataBaseUtil();
            if (!sPesquisa.isEmpty()) {
                // aspas simples escapadas para o literal SQL
                String pesquisa = sPesquisa.replace("'", "''");
                String filtro = "";
                if (cbInicioPesq.isChecked()) {//se pesquisar do inicio ao fim
                    DataBaseUtil dau = new DataBaseUtil();
                    arItensComprados = dau.executeQueryArrayList("Select DISTINCT l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, p.preco2 " +
                            "From ItensPedido i inner join Produtos p on p.cod_produto = i.cod_produto " +
                            "inner join Lancamentos l on i.cod_pedido = l.cod_lancamento " +
                            "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' " +
                            "AND (i.cod_produto LIKE '%" + pesquisa + "%'" +
                            " OR i.des_produto LIKE '" + pesquisa + "%') ORDER BY dat_emissao DESC");
                } else {//senão
                    String[] a = null;
                    int qtd = 0;
                    int count = 1;
                    a = pesquisa.split(" ");
                    qtd = a.length;
                    for (String s : a) {
                        filtro += "i.des_produto LIKE '%" + s + "%'";
                        if (count != qtd) {
                            filtro += " and ";
                        }
                        count++;
                    }
                    DataBaseUtil dau = new DataBaseUtil();
                    arItensComprados = dau.executeQueryArrayList("Select DISTINCT l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, p.preco2 " +
                            "From ItensPedido i inner join Produtos p on p.cod_produto = i.cod_produto " +
                            "inner join Lancamentos l on i.cod_pedido = l.cod_lancamento " +
                            "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' " +
                            "AND (i.cod_produto LIKE '%" + pesquisa + "%'" +
                            " OR " + filtro + ") ORDER BY dat_emissao DESC");
                }
                for (int j = 0; j < arItensComprados.size(); j++) {
                    ContentValues aux2 = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                            "where cod_produto = '" + arItensComprados.get(j).getAsString("cod_produto") + "'" + " LIMIT 1");
                    aux2.put("dat_emissao", arItensComprados.get(j).getAsString("dat_emissao"));
                    aux2.put("quant_item_comp", arItensComprados.get(j).getAsString("quantidade"));
                    arProdutos.add(aux2);
                }
                if (arItensComprados.size() == 0 && bProdPesquisados) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.semHistoricoVendas), Toast.LENGTH_LONG).show();
                }
                sPesquisa = "";
            } else {
                aux = db.executeQueryArrayList("Select DISTINCT * From ItensPedido i inner join Lancamentos l on l.cod_lancamento = i.cod_pedido WHERE l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' AND l.flg_exportado = '1' ORDER BY l.dat_emissao DESC");
                this.arItensComprados = aux;
                if (this.arItensComprados != null && this.arItensComprados.size() > 0) {
                    for (int i = 0; i < arItensComprados.size(); i++) {
                        ContentValues aux2 = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                                "where cod_produto = '" + arItensComprados.get(i).getAsString("cod_produto") + "'" + " LIMIT 1");
                        if (aux2 != null) {
                            aux2.put("dat_emissao", arItensComprados.get(i).getAsString("dat_emissao"));
                            aux2.put("quant_item_comp", arItensComprados.get(i).getAsString("quantidade"));
                            arProdutos.add(aux2);
                        }
                    }
                } else if (bProdPesquisados) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.semHistoricoVendas), Toast.LENGTH_LONG).show();
                }
            }
            if (bProdPesquisados) {
                bProdPesquisados = false;
                imItensComp.setColorFilter(getResources().getColor(R.color.azulclaro));
            } else {
                bProdPesquisados = true;
                this.arProdutos = new ArrayList<>(arProdPesquisados);
                imItensComp.setColorFilter(getResources().getColor(R.color.preto));
            }
            if (arProdutos != null) {
                //atualiza lista esgotado
                arrayListComEsgotado = arProdutos;
                arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                //verifica no ciclo de produtos consultados se é para exibir esgotado
                if (!cbEsgotadoLPV.isChecked()) {
                    arProdutos = arrayListSemEsgotado;
                } else {
                    arProdutos = arrayListComEsgotado;
                }

                produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                lvProdutos.setAdapter(produtoAdapter);
            }
        }
    }

    private void itensCompradosGrupos() {
        if (arLoteItens.size() > 0) {
            informarQtdAddItensComprados(false);
        } else {
            arProdutos = new ArrayList<ContentValues>();
            ArrayList<ContentValues> aux = null;
            DataBaseUtil db = new DataBaseUtil();
            if (!sPesquisa.isEmpty()) {
                // aspas simples escapadas para o literal SQL
                String pesquisa = sPesquisa.replace("'", "''");
                String filtro = "";
                if (cbInicioPesq.isChecked()) {
                    DataBaseUtil dau = new DataBaseUtil();
                    arItensComprados = dau.executeQueryArrayList("Select DISTINCT l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, p.preco2 " +
                            "From ItensPedido i inner join Produtos p on p.cod_produto = i.cod_produto " +
                            "inner join Lancamentos l on i.cod_pedido = l.cod_lancamento " +
                            "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' " +
                            "AND (i.cod_produto LIKE '%" + pesquisa + "%'" +
                            " OR i.des_produto LIKE '" + pesquisa + "%') ORDER BY i.des_produto ASC, i.cod_produto, l.dat_emissao DESC");
                } else {
                    String[] a = null;
                    int qtd = 0;
                    int count = 1;
                    a = pesquisa.split(" ");
                    qtd = a.length;
                    for (String s : a) {
                        filtro += "i.des_produto LIKE '%" + s + "%'";
                        if (count != qtd) {
                            filtro += " and ";
                        }
                        count++;
                    }
                    DataBaseUtil dau = new DataBaseUtil();
                    arItensComprados = dau.executeQueryArrayList("Select DISTINCT l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, p.preco2 " +
                            "From ItensPedido i inner join Produtos p on p.cod_produto = i.cod_produto " +
                            "inner join Lancamentos l on i.cod_pedido = l.cod_lancamento " +
                            "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' " +
                            "AND (i.cod_produto LIKE '%" + pesquisa + "%'" +
                            " OR " + filtro + ") ORDER BY i.des_produto ASC, i.cod_produto, l.dat_emissao DESC");
                }
                for (int j = 0; j < arItensComprados.size(); j++) {
                    ContentValues aux2 = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                            "where cod_produto = '" + arItensComprados.get(j).getAsString("cod_produto") + "'" + " LIMIT 1");
                    aux2.put("dat_emissao", arItensComprados.get(j).getAsString("dat_emissao"));
                    aux2.put("quant_item_comp", arItensComprados.get(j).getAsString("quantidade"));
                    arProdutos.add(aux2);
                }
                if (arItensComprados.size() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.semHistoricoVendas), Toast.LENGTH_LONG).show();
                }
                sPesquisa = "";
            } else {
                aux = db.executeQueryArrayList("Select * From ItensPedido i inner join Lancamentos l on l.cod_lancamento = i.cod_pedido WHERE l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' AND l.flg_exportado = '1'  ORDER BY i.des_produto ASC, i.cod_produto, l.dat_emissao DESC");
                this.arItensComprados = aux;
                if (this.arItensComprados.size() > 0) {
                    for (int i = 0; i < arItensComprados.size(); i++) {
                        ContentValues aux2 = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                                "where cod_produto = '" + arItensComprados.get(i).getAsString("cod_produto") + "'" + " LIMIT 1");
                        if (aux2 != null) {
                            aux2.put("dat_emissao", arItensComprados.get(i).getAsString("dat_emissao"));
                            aux2.put("quant_item_comp", arItensComprados.get(i).getAsString("quantidade"));
                            arProdutos.add(aux2);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.semHistoricoVendas), Toast.LENGTH_LONG).show();
                }
            }

            if (arProdutos != null) {
                //atualiza lista esgotado
                arrayListComEsgotado = arProdutos;
                arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                //verifica no ciclo de produtos consultados se é para exibir esgotado
                if (!cbEsgotadoLPV.isChecked()) {
                    arProdutos = arrayListSemEsgotado;
                } else {
                    arProdutos = arrayListComEsgotado;
                }

                produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                lvProdutos.setAdapter(produtoAdapter);
            }

        }
    }

    private void informarQtdAddItensComprados(final boolean bFinalizar) {
        final TextView titulo = new TextView(this);
        titulo.setText(getResources().getString(R.string.msgConfiraEmbalagemAddItens));
        titulo.setPadding(10, 10, 10, 10);
        titulo.setTextSize(20);
        titulo.setTextColor(ContextCompat.getColor(this, R.color.vermelho));

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setCustomTitle(titulo)
                .setMessage(String.format("%45s", getResources().getString(R.string.msgInformeQtdAddItens2)))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (br.com.ralmeria.util.StringUtil.isEmpty(input.getText().toString().trim())) {
                            Toast.makeText(ListaProdutoVendaActivity.this, getResources().getString(R.string.quantidadeNaoInformada), Toast.LENGTH_LONG).show();
                        } else {
                            gravarLoteItensSelecionados(input.getText().toString().trim(), "0", bFinalizar);
                        }
                    }
                }).show();
    }

    private void atualizaLocalizar() {
        if (!cbEsgotadoLPV.isChecked()) {
            if (this.arrayListSemEsgotado != null) {
                arProdutos = arrayListSemEsgotado;
                produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            }
        } else {
            if (this.arrayListComEsgotado != null) {
                arProdutos = arrayListComEsgotado;
                produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            }
        }
        lvProdutos.setAdapter(produtoAdapter);
    }
}
