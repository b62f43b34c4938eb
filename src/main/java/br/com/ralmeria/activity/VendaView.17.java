package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaCliente_Novo;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.PreferenceUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener {

    private AlertDialog.Builder builder = null;

    private class ItensLancamentosAdapterAba extends ArrayAdapter<ContentValues> {
        private ArrayList<ContentValues> items;

        String sSiglaDeposito = "";
        String sSiglaUF = "";
        String sSigla = "";
        String sSiglaItemDeposito = "";
        String sSiglaItemUF = "";
        boolean bPrecoProdutoEsgotado = false;
        boolean bPrecoProdutoInexistente = false;
        boolean bProdutoInexistente = false;
        boolean bProdutoEsgotado = false;
        boolean bSiglaProduto = false;

        public ItensLancamentosAdapterAba(Context context, int textViewResourceId,
                                          ArrayList<ContentValues> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

    }

    /**
     * EditText TOTAl de valorDaVenda
     */
    private EditText edTotalVenda = null;
    private ContentValues cvLancamento = null;
    private ContentValues cvParametros = null;


    private ArrayList<ContentValues> arLoteItens = null;

    /**
     * Define se o usuário ja trocou o UF de um ou mais itens para realizar a correção dos preços
     */
    private static boolean bTrocouUF = false;


    private double dPrazoDesconto = 0;

    private double dPrazoAumento = 0;

    private double dAjusteMunicipio = 0;

    private ListView lvItemAba = null;
    private ArrayList<ContentValues> arItem = null;
    private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;

    private TextView txSigla1 = null;
    private TextView txSigla2 = null;
    private TextView txSigla3 = null;
    LancamentosCtrl lancamentosCtrl;
    private TextView txTotal = null;

    private void controleLoteItens(ContentValues valor, boolean opcao) {
        ContentValues produto = null;
        ContentValues cvItemEncontrado = null;


        produto = TabelaProdutos.listarWhere("where cod_produto =" + "'" +
                valor.getAsString("cod_produto") + "'" + " LIMIT 1");

        ContentValues cvItemPedido = new ContentValues(valor);
        cvItemPedido.put("isSelected", opcao);
        cvItemPedido.put("qtd_maxima", produto.getAsString("qtd_maxima"));

        if (!opcao) {
            for (ContentValues item : arLoteItens) {
                if (item.getAsString("cod_produto").equals(cvItemPedido.getAsString("cod_produto"))) {

                    cvItemEncontrado = item;
                    break;
                }
            }

            if (cvItemEncontrado != null)
                arLoteItens.remove(cvItemEncontrado);

        } else
            arLoteItens.add(cvItemPedido);


    }

    private void mensagemSemItensSelecionados() {
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, getResources().getString(
                R.string.app_name), getResources().getString(R.string.msgSemItensSelecionados), android.R.drawable.ic_menu_info_details);
    }

    private void mensagemtemJaExiste() {
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, getResources().getString(
                R.string.app_name), getResources().getString(R.string.msgItemJaExisteNoPedido), android.R.drawable.ic_menu_info_details);
    }

    private void mensagemtemJaFoiExportado() {
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, getResources().getString(
                R.string.app_name), getResources().getString(R.string.msgItemExportado), android.R.drawable.ic_menu_info_details);
    }

    private void mensagemItensSelecionado() {
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, getResources().getString(
                R.string.app_name), getResources().getString(R.string.msgItemSelecionadoExcluir), android.R.drawable.ic_menu_info_details);
    }


    public void validaClienteIncompleto() {
        ContentValues cv = TabelaClientes.listarWhere("WHERE flg_tipo = 'T' ");
        if (cv != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
            builder.setMessage(
                    getResources().getString(R.string.continuaOuDescarta)).setCancelable(
                    false).setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(VendaView.this, ClienteNovoActivity.class);
                    startActivity(intent);
                }
            })
                    .setNegativeButton("Descartar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            TabelaClientes.limpar("WHERE flg_tipo = 'T' ");
                            TabelaDetalhesCliente.limpar("WHERE flg_tipo = 'T' ");
                            TabelaCliente_Novo.limpar("WHERE flg_tipo = 'T' ");
                            Intent intent = new Intent(VendaView.this, ClienteNovoActivity.class);
                            startActivity(intent);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            Intent intent = new Intent(VendaView.this, ClienteNovoActivity.class);
            startActivity(intent);
        }
    }

    private void setLancamentoRetorno() {

        if (cvLancamento != null) {
            TabelaLancamentos.update(cvLancamento);
        }
    }

    @Override
    public void finish() {

        setLancamentoRetorno();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceUtil p = new PreferenceUtil(this);
        p.saveKey("checkboxrelacionados", false);
    }

    /**
     * Altera o valor da sigla dos itens do lote
     *
     * @param sigla valor para qual a sigla dos itens serao modificadas
     */

    private void perguntaAlterarSiglaTX1(final String sigla) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VendaView.this);

        DialogInterface.OnClickListener dialogoOnclick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<ContentValues> arItemPedido = new ArrayList<>();
                arItemPedido = TabelaItensPedido.listarTodos("where cod_pedido ='" +
                        cvLancamento.getAsString("cod_lancamento") + "'");
                for (ContentValues itemArrloteItens : arLoteItens) {
                    for (ContentValues item : arItemPedido) {
                        if (itemArrloteItens.getAsString("cod_produto").equalsIgnoreCase(item.getAsString("cod_produto"))) {
                            item.put("sigla_item", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());
                            TabelaItensPedido.update(item);
                        }
                    }
                }

                txSigla1.setText(sigla);
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla1.getText().toString());

                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;

                cvLancamento.put("sigla_estado", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());

                if(arItem != null && arItem.size() > 0){
                    LancamentosCtrl lancCtrl = new LancamentosCtrl();

                    lancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio, sigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            lancamentosCtrl.getSituacao());

                    arItem = (TabelaItensPedido.listarTodos("where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'"));
                    itenslancamentosadapterAba = new ItensLancamentosAdapterAba(VendaView.this, R.layout.lista_itens_aba_adapter, arItem);

                    lvItemAba.setAdapter(itenslancamentosadapterAba);

                    edTotalVenda.setText(obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));

                    txTotal.setText("TOTAL: R$ " + obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));
                    setPesoVolume();
                }

                arLoteItens.clear();
            }
        };
        DialogInterface.OnClickListener dialogoOnclickNao = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        alertDialogBuilder.setTitle(getResources().getString(R.string.atencao))
                .setMessage(getResources().getString(R.string.msgPergutaAterarSiglaLote) + sigla)
                .setCancelable(false).setPositiveButton(android.R.string.yes, dialogoOnclick).setNegativeButton("Nao", dialogoOnclickNao);

        alertDialogBuilder.show();
    }


    private void perguntaAlterarSiglaTX2(final String sigla) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VendaView.this);

        DialogInterface.OnClickListener dialogoOnclick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ArrayList<ContentValues> arItemPedido = new ArrayList<>();
                arItemPedido = TabelaItensPedido.listarTodos("where cod_pedido ='" +
                        cvLancamento.getAsString("cod_lancamento") + "'");
                for (ContentValues itemArrloteItens : arLoteItens) {
                    for (ContentValues item : arItemPedido) {
                        if (itemArrloteItens.getAsString("cod_produto").equalsIgnoreCase(item.getAsString("cod_produto"))) {
                            item.put("sigla_item", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());
                            TabelaItensPedido.update(item);
                        }
                    }
                }

                txSigla2.setText(sigla);
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla2.getText().toString());

                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;

                cvLancamento.put("sigla_estado", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());

                if(arItem != null && arItem.size() > 0){
                    LancamentosCtrl lancCtrl = new LancamentosCtrl();

                    lancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio, sigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            lancamentosCtrl.getSituacao());

                    arItem = (TabelaItensPedido.listarTodos("where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'"));
                    itenslancamentosadapterAba = new ItensLancamentosAdapterAba(VendaView.this, R.layout.lista_itens_aba_adapter, arItem);

                    lvItemAba.setAdapter(itenslancamentosadapterAba);

                    edTotalVenda.setText(obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));

                    txTotal.setText("TOTAL: R$ " + obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));
                    setPesoVolume();
                }

                arLoteItens.clear();

            }

        };
        DialogInterface.OnClickListener dialogoOnclickNao = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        alertDialogBuilder.setTitle(getResources().getString(R.string.atencao))
                .setMessage(getResources().getString(R.string.msgPergutaAterarSiglaLote) + sigla)
                .setCancelable(false).setPositiveButton(android.R.string.yes, dialogoOnclick).setNegativeButton("Nao", dialogoOnclickNao);

        alertDialogBuilder.show();
    }

    private void perguntaAlterarSiglaTX3(final String sigla) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VendaView.this);

        DialogInterface.OnClickListener dialogoOnclick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ArrayList<ContentValues> arItemPedido = new ArrayList<>();
                arItemPedido = TabelaItensPedido.listarTodos("where cod_pedido ='" +
                        cvLancamento.getAsString("cod_lancamento") + "'");
                for (ContentValues itemArrloteItens : arLoteItens) {
                    for (ContentValues item : arItemPedido) {
                        if (itemArrloteItens.getAsString("cod_produto").equalsIgnoreCase(item.getAsString("cod_produto"))) {
                            item.put("sigla_item", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());
                            TabelaItensPedido.update(item);
                        }
                    }
                }


                if (TabelaPrecoProduto.listarWhere("LIMIT 1") != null) {
                    txSigla3.setText(sigla);
                    txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                    setTxSigla(txSigla3.getText().toString());

                    txSigla1.setTextColor(getResources().getColor(R.color.branco));
                    txSigla2.setTextColor(getResources().getColor(R.color.branco));
                    bTrocouUF = true;


                    cvLancamento.put("sigla_estado", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());
                }

                if(arItem != null && arItem.size() > 0){
                    LancamentosCtrl lancCtrl = new LancamentosCtrl();

                    lancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio, sigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            lancamentosCtrl.getSituacao());

                    arItem = (TabelaItensPedido.listarTodos("where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'"));
                    itenslancamentosadapterAba = new ItensLancamentosAdapterAba(VendaView.this, R.layout.lista_itens_aba_adapter, arItem);

                    lvItemAba.setAdapter(itenslancamentosadapterAba);

                    edTotalVenda.setText(obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));

                    txTotal.setText("TOTAL: R$ " + obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));
                    setPesoVolume();
                }

                arLoteItens.clear();
            }

        };
        DialogInterface.OnClickListener dialogoOnclickNao = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        alertDialogBuilder.setTitle(getResources().getString(R.string.atencao))
                .setMessage(getResources().getString(R.string.msgPergutaAterarSiglaLote) + sigla)
                .setCancelable(false).setPositiveButton(android.R.string.yes, dialogoOnclick).setNegativeButton("Nao", dialogoOnclickNao);

        alertDialogBuilder.show();
    }

    /**
     * Verifica a sigla a trocar dependendo da UF e da sigla do deposito do produto
     *
     * @param sTX String da sigla
     * @return a sigla correta para substituir
     */
    private String getTXTrocaSigla(String sTX) {
        ContentValues preco = null;
        ContentValues preco2 = null;
        ContentValues produto = null;
        double dPreco = 0;
        // preco com deposito diferente da UF
        preco = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        // preco com deposito igual a UF
        preco2 = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");

        produto = TabelaProdutos.listarWhere("LIMIT 1");
        dPreco = StringUtil.pegaDouble(produto.getAsString("preco2"));


        if (sTX.contains("MG")) {
            if (sTX.equalsIgnoreCase("(MG)")) {
                return "";
            } else if (sTX.equalsIgnoreCase("(MG-MG)")) {
                return "(MG-" + cvParametros.getAsString("Sigla").trim() + ")";
            } else if (sTX.equalsIgnoreCase("(MG-" + cvParametros.getAsString("Sigla").trim() + ")")) {
                if (dPreco > 0)
                    return "(MG-MG)";
                else
                    return "";
            }


        } else if (preco2 != null && sTX.contains(preco2.getAsString("sigla_deposito").trim())) {
            //Verifica se para opcoes para deposito diferente da UF
            if (preco != null) {
                if (sTX.equalsIgnoreCase("(" + preco.getAsString("sigla_deposito").trim() + ")")) {
                    return "(" + preco2.getAsString("sigla_deposito").trim() + ")";
                } else if (sTX.equalsIgnoreCase("(" + preco.getAsString("sigla_deposito").trim() + "-" + preco.getAsString("sigla_uf").trim() + ")")) {
                    return "(" + preco2.getAsString("sigla_deposito").trim() + "-" + preco2.getAsString("sigla_deposito").trim() + ")";
                } else if (sTX.equalsIgnoreCase("(" + preco2.getAsString("sigla_deposito").trim() + "-" + preco2.getAsString("sigla_deposito").trim() + ")")) {
                    return "(" + preco.getAsString("sigla_deposito").trim() + "-" + preco.getAsString("sigla_uf").trim() + ")";
                }

            } else if (preco != null) {
                return "(" + preco.getAsString("sigla_deposito").trim() + "-" + preco.getAsString("sigla_uf").trim() + ")";
            }


        } else if (preco != null) {
            return "(" + preco.getAsString("sigla_deposito").trim() + "-" + preco.getAsString("sigla_uf").trim() + ")";

        }
        //Se não foi nessecario trocar retorna tudo em branco para avisar que nada foi trocado
        return "";
    }

}
