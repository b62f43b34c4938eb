package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import br.com.ralmeria.tabelas.TabelaProdutosAlteradosOrcamento;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener {

    private static boolean bTrocouUF;
    LancamentosCtrl lancamentosCtrl;
    private float pedidoMinimo_float = 0F;
    private ArrayList<ContentValues> arItem;
    private AlertDialog.Builder builder = null;
    private EditText edCliente = null;
    private EditText edQtdItens = null;
    private EditText edtObservacao = null;
    private EditText edTotalVenda = null;
    private EditText edOrdemCompra = null;
    private EditText edNumNotaFiscal = null;
    private ContentValues cvLancamento = null;
    private ContentValues cvClientes = null;
    private ContentValues cvCondicao = null;
    private double dPrazoDesconto = 0;
    private double dPrazoAumento = 0;
    private double dAjusteMunicipio = 0;
    private String sTokenCartaoSelecionado = "";
    private ListView lvItemAba = null;
    private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;
    private TextView txSigla = null;
    private TextView txTotal = null;
    private CheckBox cbAguardaEstoque;
    private CheckBox cbAguardaAprovacao;
    private DataBaseUtil dataBaseUtil;
    private boolean isForaCatalogo;

    private void mensagemOrcamentoAlterado() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        try {
                            DataBaseUtil dataBaseUtil = new DataBaseUtil();
                            int count = dataBaseUtil.countTable(TabelaProdutosAlteradosOrcamento.NOME,
                                    "WHERE cod_lancamento = '" + cvLancamento.getAsString("cod_lancamento") + "' AND cod_produto = ''");
                            if(count > 0){
                                listaItensExcluidos(null, false, false,
                                        getResources().getString(R.string.itensForaDeComercializacao));
                            }

                            listarItensAba();
                            if (arItem != null && arItem.size() > 0) {
                                new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                                arItem = TabelaItensPedido.listarTodos("where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'");
                                itenslancamentosadapterAba = new ItensLancamentosAdapterAba(VendaView.this, R.layout.lista_itens_aba_adapter, arItem);
                                lvItemAba.setAdapter(itenslancamentosadapterAba);
                                edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                                txTotal.setText("TOTAL: R$ " + String.format("%.2f", obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.mensagemOrcamentoAlterado)).setPositiveButton(getResources().getString(R.string.msgOK), dialogClickListener);
        builder.setTitle("").setIcon(android.R.drawable.ic_dialog_alert).setTitle(getResources().getText(R.string.app_name));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().getAttributes();
        TextView tvMensageDialog = (TextView) alertDialog.findViewById(android.R.id.message);
        tvMensageDialog.setTextSize(23);
        Button btOKDialog = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btOKDialog.setTextSize(18);
    }

    private void mensagemNroDoc() {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        int contar = dataBaseUtil.countTable(TabelaProdDocLancamento.NOME, "where " +
                "cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") +
                "' AND nro_documento= '' AND flg_foto = '0'");

        if (contar > 0) {
            AlertDialog.Builder lAlert = new AlertDialog.Builder(this);
            lAlert.setTitle(getResources().getString(R.string.app_name)).setMessage(
                    getResources().getString(R.string.msgDocObrigatorio)).setIcon(
                    android.R.drawable.ic_menu_info_details).setPositiveButton(
                    getResources().getString(R.string.msgOK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent it = new Intent(VendaView.this,
                                    InfoClienteDocumentosActivity.class);
                            it.putExtra("cvLancamento", cvLancamento);
                            startActivityForResult(it, 2021);
                        }
                    });
            lAlert.show();
        } else {
            existeProdutoForaCatalogo();
        }

    }

    private void finalizaPedido() {
        ArrayList<ContentValues> arItens = new ArrayList<>();
        final ContentValues cvInfoCliRelat;
        arItens = TabelaItensPedido.listarTodos("Where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ORDER BY cod");
        for (int j = 0; j  < arItens.size(); j++){
            cvLancamento = lancamentosCtrl.salvarLancamento(cvLancamento.getAsString("cod_lancamento"), cvLancamento, VendaView.this, pedidoMinimo_float,
                    cvCondicao, edQtdItens.getText().toString(), edCliente.getText().toString(),
                    cvClientes.getAsString("cod_cliente"), edtObservacao.getText().toString(), txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim()
                    , sTokenCartaoSelecionado, arItens.get(j).getAsString("cod_produto"), edOrdemCompra.getText().toString(),
                    cvClientes.getAsString("cgc"), cbAguardaEstoque.isChecked(), cbAguardaAprovacao.isChecked(), edNumNotaFiscal.getText().toString(),
                    isForaCatalogo);
        }
        lancamentosCtrl.limparDadosAlterados(cvLancamento.getAsString("cod_lancamento"));
        validaEmailBolAntecipado(cvLancamento);
        //Pedido com informacao do cliente
        if (cvLancamento.getAsString("flg_info") != null && cvLancamento.getAsString("flg_info").equals("1")) {

            if (dataBaseUtil.countTable(TabelaItensPedido.NOME, " where cod_pedido ='"
                    + cvLancamento.getAsString("cod_lancamento") + "' AND flg_catalogo = 'P' ") > 0) {

                String msgRestricao = validaPercTubosRestricao(arItens);

                if (!StringUtil.isEmpty(msgRestricao)) {
                    AlertDialog.Builder lAlert = new AlertDialog.Builder(this);
                    lAlert.setTitle(getResources().getString(R.string.app_name)).setMessage(
                            msgRestricao).setIcon(
                            android.R.drawable.ic_menu_info_details).setPositiveButton(
                            getResources().getString(R.string.msgOK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    lAlert.show();
                } else {

                    //Informacoes de cupons
                    cvInfoCliRelat = TabelaInfoCupons.listarWhere("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
                    if (cvInfoCliRelat != null && cvInfoCliRelat.getAsString("alterado").equals("1")) {
                        cvInfoCliRelat.put("alterado", "0");
                        TabelaInfoCupons.update(cvInfoCliRelat);
                        if (StringUtil.pegaInteger(cvInfoCliRelat.getAsString("num_cupons")) > 0) {
                            String mensagem = String.format(getResources().getString(
                                            R.string.msgCuponsPromocao),
                                    cvInfoCliRelat.getAsString("num_cupons"));
                            TextView title = new TextView(this);
                            title.setText(getResources().getString(
                                    R.string.msgPromocao75Anos));
                            title.setPadding(10, 10, 10, 10);
                            title.setGravity(Gravity.CENTER);
                            title.setTextColor(Color.RED);
                            title.setTextSize(25);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setCustomTitle(title);
                            builder.setMessage(mensagem);
                            builder.setCancelable(false);
                            builder.setIcon(android.R.drawable.ic_menu_info_details)
                                    .setPositiveButton(
                                            getString(android.R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    if (!StringUtil.isEmpty(cvInfoCliRelat
                                                            .getAsString("vlr_faltante"))) {
                                                        String mensagem = String.format(
                                                                getResources()
                                                                        .getString(
                                                                                R.string.msg_VlrFaltantePromocao),
                                                                cvInfoCliRelat
                                                                        .getAsString(
                                                                                "vlr_faltante")
                                                                        .replace(
                                                                                ".",
                                                                                ","));
                                                        TextView title = new TextView(
                                                                VendaView.this);
                                                        title.setText(getResources()
                                                                .getString(
                                                                        R.string.msgPromocao75Anos));
                                                        title.setPadding(10, 10,
                                                                10, 10);
                                                        title.setGravity(Gravity.CENTER);
                                                        title.setTextColor(Color.RED);
                                                        title.setTextSize(25);

                                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                                VendaView.this);
                                                        builder.setCustomTitle(title);
                                                        builder.setMessage(mensagem);
                                                        builder.setCancelable(false);
                                                        builder.setIcon(
                                                                android.R.drawable.ic_menu_help)
                                                                .setPositiveButton(
                                                                        getResources()
                                                                                .getString(
                                                                                        R.string.sim),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {


                                                                            }
                                                                        })
                                                                .setNegativeButton(
                                                                        "Nao",
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {
                                                                                if (bTrocouUF) {
                                                                                    mensagemUFPedido();
                                                                                } else {
                                                                                    finish();
                                                                                }
                                                                            }
                                                                        });
                                                        builder.show();
                                                    } else {
                                                        if (bTrocouUF) {
                                                            mensagemUFPedido();
                                                        } else {
                                                            finish();
                                                        }
                                                    }
                                                }
                                            });
                            builder.show();
                        } else if (!StringUtil.isEmpty(cvInfoCliRelat
                                .getAsString("vlr_faltante"))) {
                            String mensagem = String.format(
                                    getResources().getString(R.string.msglrFaltanteUmCupomPromocao),
                                    cvInfoCliRelat.getAsString("vlr_faltante")
                                            .replace(".", ","));
                            TextView title = new TextView(this);
                            title.setText(getResources().getString(
                                    R.string.msgPromocao75Anos));
                            title.setPadding(10, 10, 10, 10);
                            title.setGravity(Gravity.CENTER);
                            title.setTextColor(Color.RED);
                            title.setTextSize(25);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setCustomTitle(title);
                            builder.setMessage(mensagem);
                            builder.setCancelable(false);
                            builder.setIcon(android.R.drawable.ic_menu_help)
                                    .setPositiveButton(
                                            getResources().getString(R.string.sim),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                }
                                            })
                                    .setNegativeButton(
                                            "Nao",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    if (bTrocouUF) {
                                                        mensagemUFPedido();
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            });
                            builder.show();
                        } else if (bTrocouUF) {
                            mensagemUFPedido();
                        } else {
                            finish();
                        }

                    } else if (bTrocouUF) {
                        mensagemUFPedido();
                    } else {
                        finish();
                    }
                }
            } else {

                //Informacoes de cupons
                cvInfoCliRelat = TabelaInfoCupons.listarWhere("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
                if (cvInfoCliRelat != null && cvInfoCliRelat.getAsString("alterado").equals("1")) {
                    cvInfoCliRelat.put("alterado", "0");
                    TabelaInfoCupons.update(cvInfoCliRelat);
                    if (StringUtil.pegaInteger(cvInfoCliRelat.getAsString("num_cupons")) > 0) {
                        String mensagem = String.format(getResources().getString(
                                        R.string.msgCuponsPromocao),
                                cvInfoCliRelat.getAsString("num_cupons"));
                        TextView title = new TextView(this);
                        title.setText(getResources().getString(
                                R.string.msgPromocao75Anos));
                        title.setPadding(10, 10, 10, 10);
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(Color.RED);
                        title.setTextSize(25);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCustomTitle(title);
                        builder.setMessage(mensagem);
                        builder.setCancelable(false);
                        builder.setIcon(android.R.drawable.ic_menu_info_details)
                                .setPositiveButton(
                                        getString(android.R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                if (!StringUtil.isEmpty(cvInfoCliRelat
                                                        .getAsString("vlr_faltante"))) {
                                                    String mensagem = String.format(
                                                            getResources()
                                                                    .getString(
                                                                            R.string.msg_VlrFaltantePromocao),
                                                            cvInfoCliRelat
                                                                    .getAsString(
                                                                            "vlr_faltante")
                                                                    .replace(
                                                                            ".",
                                                                            ","));
                                                    TextView title = new TextView(
                                                            VendaView.this);
                                                    title.setText(getResources()
                                                            .getString(
                                                                    R.string.msgPromocao75Anos));
                                                    title.setPadding(10, 10,
                                                            10, 10);
                                                    title.setGravity(Gravity.CENTER);
                                                    title.setTextColor(Color.RED);
                                                    title.setTextSize(25);

                                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                                            VendaView.this);
                                                    builder.setCustomTitle(title);
                                                    builder.setMessage(mensagem);
                                                    builder.setCancelable(false);
                                                    builder.setIcon(
                                                            android.R.drawable.ic_menu_help)
                                                            .setPositiveButton(
                                                                    getResources()
                                                                            .getString(
                                                                                    R.string.sim),
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                        }
                                                                    })
                                                            .setNegativeButton(
                                                                    "Nao",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                            if (bTrocouUF) {
                                                                                mensagemUFPedido();
                                                                            } else {
                                                                                finish();
                                                                            }
                                                                        }
                                                                    });
                                                    builder.show();
                                                } else {
                                                    if (bTrocouUF) {
                                                        mensagemUFPedido();
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            }
                                        });
                        builder.show();
                    } else if (!StringUtil.isEmpty(cvInfoCliRelat
                            .getAsString("vlr_faltante"))) {
                        String mensagem = String.format(
                                getResources().getString(R.string.msglrFaltanteUmCupomPromocao),
                                cvInfoCliRelat.getAsString("vlr_faltante")
                                        .replace(".", ","));
                        TextView title = new TextView(this);
                        title.setText(getResources().getString(
                                R.string.msgPromocao75Anos));
                        title.setPadding(10, 10, 10, 10);
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(Color.RED);
                        title.setTextSize(25);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCustomTitle(title);
                        builder.setMessage(mensagem);
                        builder.setCancelable(false);
                        builder.setIcon(android.R.drawable.ic_menu_help)
                                .setPositiveButton(
                                        getResources().getString(R.string.sim),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        })
                                .setNegativeButton("Nao",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                if (bTrocouUF) {
                                                    mensagemUFPedido();
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                        builder.show();
                    } else if (bTrocouUF) {
                        mensagemUFPedido();
                    } else {
                        finish();
                    }
                } else if (bTrocouUF) {
                    mensagemUFPedido();
                } else {
                    finish();
                }
            }


        } else {
            infoCliente(true);
        }

    }

    private boolean isTesteProdutoInexistenteNoDeposito() {
        int count = dataBaseUtil.countTable(TabelaItensPedido.NOME, " where cod_pedido ='"
                + cvLancamento.getAsString("cod_lancamento") + "' AND vlr_item <= 0.0");

        return count > 0;
    }

    private boolean validaPerRestricaoItem(String sPer, String sFlgCatalogo) {
        if (sFlgCatalogo.equalsIgnoreCase("P") || (sFlgCatalogo.equalsIgnoreCase("G") &&
                dataBaseUtil.countTable(TabelaItensPedido.NOME, "where " +
                        "cod_pedido ='" + cvLancamento.getAsString("cod_lancamento") + "' AND " +
                        "flg_catalogo = 'P'") > 0)) {

            ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
            double dTotalLancamento = itemLancamentoCtrl.
                    obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

            double dTotalLancTubos = itemLancamentoCtrl.obterTotalProdRestricao(cvLancamento.getAsString("cod_lancamento"),
                    sPer);

            double dPerRestricao = StringUtil.pegaDouble(sPer);


            if (dPerRestricao != 0) {
                if (dTotalLancTubos > 0) {
                    //Valida o percentual de restricao sobre o total do pedido
                    if (dTotalLancTubos > (dTotalLancamento * (dPerRestricao * 0.01))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private String validaPercTubosRestricao(ArrayList<ContentValues> arItem) {
        ItemLancamentoCtrl itemLancamentoCtrl;
        double dTotalLancamento;
        itemLancamentoCtrl = new ItemLancamentoCtrl();
        dTotalLancamento = itemLancamentoCtrl.
                obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

        ArrayList<String> arStRestricao = getListaPercent(arItem);
        ArrayList<ContentValues> arPerRestricao = getDadosValidacao(arStRestricao);

        for (int j = 0; j < arPerRestricao.size(); j++) {
            double dTotalLancTubos = StringUtil.pegaDouble(arPerRestricao.get(j).getAsString("valor"));
            double dPerRestricao = StringUtil.pegaDouble(arPerRestricao.get(j).getAsString("percent"));
            double dVlrRestricao = dTotalLancamento * (dPerRestricao * 0.01);
            if (dTotalLancTubos > dVlrRestricao) {
                String msgRestricao = String.format(getResources().getString(R.string.msgPercentRestricao),
                        StringUtil.Arredondar2String(dTotalLancTubos, 2).replace(".", ","),
                        StringUtil.Arredondar2String(dPerRestricao, 0),
                        StringUtil.Arredondar2String(dVlrRestricao, 2));
                return msgRestricao;
            }
        }
        return "";
    }

    private ArrayList<String> getListaPercent(ArrayList<ContentValues> arItem) {
        ArrayList<String> arStRestricoes = new ArrayList<>();
        boolean restricaoExistente = false;
        for (int i = 0; i < arItem.size(); i++) {
            if (!StringUtil.isEmpty(arItem.get(i).getAsString("max_perc_restricao"))) {
                if (arStRestricoes.size() > 0) {
                    for (String existencia : arStRestricoes) {
                        if (arItem.get(i).getAsString("max_perc_restricao").equalsIgnoreCase(existencia)) {
                            restricaoExistente = true;
                            break;
                        }
                    }
                    if (!restricaoExistente) {
                        arStRestricoes.add(arItem.get(i).getAsString("max_perc_restricao"));
                    }
                    restricaoExistente = false;
                } else {
                    arStRestricoes.add(arItem.get(i).getAsString("max_perc_restricao"));

                }
            }
        }
        return arStRestricoes;
    }
}
