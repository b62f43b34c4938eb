package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener {

    private float pedidoMinimo_float = 0;

    private EditText edCliente = null;
    private EditText edQtdItens = null;
    private EditText edtObservacao = null;
    private EditText edTotalVenda = null;
    private EditText edOrdemCompra = null;
    private EditText edNumNotaFiscal = null;
    private boolean novo = false;
    private ContentValues cvLancamento = null;
    private ContentValues cvClientes = null;
    private ContentValues cvCondicao = null;
    private String sTokenCartaoSelecionado = "";
    private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;
    private TextView txSigla = null;
    private TextView txTotal = null;
    private TextView txCliente = null;
    private CheckBox cbOrcamento;
    private CheckBox cbAguardaEstoque;
    private CheckBox cbAguardaAprovacao;
    private ArrayList<ContentValues> arTodosLancamento;
    private int iPosition;

    LancamentosCtrl lancamentosCtrl;

    private boolean isForaCatalogo;

    private void escolherOpcaoLancamento() {
        final Dialog menuDialog = new Dialog(this);
        menuDialog.setTitle(getResources().getString(R.string.listavendas));
        menuDialog.setContentView(R.layout.menubotaoresumo);
        menuDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        String cod = cvLancamento.getAsString("cod_lancamento");
        String codCliente = cvLancamento.getAsString("cod_cliente");
        String where = "where cod_lancamento <> '" + cod + "' and cod_cliente = '" + codCliente + "' and flg_exportado <> '" + "1" + "' and flg_exportado <> '" + "6" + "'" + " ORDER BY flg_exportado ASC  ";
        arTodosLancamento = TabelaLancamentos.listarTodos(where);

        // Salva o lançamento atual para cada item antes de trocar de lançamento
        if (cvLancamento.getAsString("flg_info") == null || !cvLancamento.getAsString("flg_info").equals("1")) {

            ArrayList<ContentValues> arItensPlanoAtual = TabelaItensPedido.listarTodos("Where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ORDER BY cod");
            for (int i = 0; i < arItensPlanoAtual.size(); i++) {

                cvLancamento = lancamentosCtrl.salvarLancamento(cvLancamento.getAsString("cod_lancamento"), cvLancamento, this, pedidoMinimo_float, cvCondicao, edQtdItens.getText().toString(), edCliente.getText().toString(), cvClientes.getAsString("cod_cliente"), edtObservacao.getText().toString(), txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), sTokenCartaoSelecionado, arItensPlanoAtual.get(i).getAsString("cod_produto"), edOrdemCompra.getText().toString(), cvClientes.getAsString("cgc"), cbAguardaEstoque.isChecked(), cbAguardaAprovacao.isChecked(), edNumNotaFiscal.getText().toString(), isForaCatalogo);
                lancamentosCtrl.limparDadosAlterados(cvLancamento.getAsString("cod_lancamento"));
            }
        }


        if (arTodosLancamento.size() != 0) {
            SivaPlusConfig.isLancAddAutomatico = true;
            ListView lvMenuPedidos = (ListView) menuDialog.findViewById(R.id.Menu_lvMenu);
            ListaPedidosMenuAdapter lancadapt = new ListaPedidosMenuAdapter(this, R.layout.lancamento_menu_adapter_view, arTodosLancamento);

            lancadapt.notifyDataSetChanged();
            lvMenuPedidos.setAdapter(lancadapt);

            lvMenuPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    iPosition = position;
                    cvLancamento = new ContentValues(arTodosLancamento.get(position));
                    ContentValues cvClientes = null;
                    String complemento = "where cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "'";
                    cvClientes = TabelaClientes.listarWhere(complemento);
                    txCliente.setText(cvLancamento.getAsString("cod_cliente") + "-" + cvClientes.getAsString("dig_controle") + "     " + cvLancamento.getAsString("des_cliente"));
                    setPesoVolume();
                    ItemLancamentoCtrl itemCtrl = new ItemLancamentoCtrl();
                    double total = itemCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", total).replace(',', '.'));
                    Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                    edTotalVenda.setText("" + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                    atualizaSigla(cvLancamento.getAsString("sigla_estado"));
                    setCondicoes();
                    if (cvLancamento.getAsString("flg_exportado").equals("5")) {
                        cbOrcamento.setChecked(true);
                    } else {
                        cbOrcamento.setChecked(false);
                    }
                    listarItensAba();
                    menuDialog.dismiss();
                }

            });
            menuDialog.show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.clienteSemLancamentos), Toast.LENGTH_SHORT).show();

        }

    }

    private boolean acrescentaDescontoUmPorcento() {
        lancamentosCtrl.aplicaDescontoUmPorcento(cvLancamento.getAsString("cod_lancamento"), this);
        listarItensAba();
        edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
        txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.itensAtualizadosComSucesso), Toast.LENGTH_LONG).show();

        return true;
    }

    private boolean retiraDesconto() {
        lancamentosCtrl.retiraDescontoAplicado(cvLancamento.getAsString("cod_lancamento"), this);
        listarItensAba();
        edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
        txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.itensAtualizadosComSucesso), Toast.LENGTH_LONG).show();

        return true;
    }


    private void aplicaDescontoUmPorcento() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        acrescentaDescontoUmPorcento();
                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_desconto_um_percent)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }

    private void porcentagemDesconto() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        lancamentosCtrl.acrescentaDesconto(cvLancamento.getAsString("cod_lancamento"), VendaView.this);
                        listarItensAba();
                        edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                        txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.itensAtualizadosComSucesso), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_desconto)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }

    private void perguntaDescontoUmPorcentoOrcamento() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // Em caso de erro, segue para o tratamento do botão negativo
                        try {
                            acrescentaDescontoUmPorcento();
                            if (cbOrcamento.isChecked() && cvLancamento.getAsString("flg_info") == null || !cvLancamento.getAsString("flg_info").equals("1")) {
                                infoCliente(true);
                            }
                            if (cbOrcamento.isChecked() && cvLancamento.getAsString("flg_info").equals("1") || cvLancamento.getAsString("flg_info") != null) {
                                finish();
                            } else
                                finalizaPedido();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        try {
                            if (cbOrcamento.isChecked() && cvLancamento.getAsString("flg_info") == null || !cvLancamento.getAsString("flg_info").equals("1")) {
                                infoCliente(true);
                            }
                            if (cbOrcamento.isChecked() && cvLancamento.getAsString("flg_info").equals("1")) {
                                finish();
                            } else
                                finalizaPedido();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_desconto_um_percent)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }

    private void retiraPorcentagemDesconto() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        retiraDesconto();
                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_retira_desconto)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }


    private void infoCliente(boolean bVoltar) {
        if (cvClientes != null) {
            Intent intent = new Intent(this, InfoClienteActivity.class);
            intent.putExtra("cod_cliente", cvClientes.getAsString("cod_cliente"));
            intent.putExtra("cod_lancamento", cvLancamento.getAsString("cod_lancamento"));
            intent.putExtra("isForaCatalogo", isForaCatalogo);
            if (bVoltar) {
                intent.putExtra("voltar", true);
                startActivityForResult(intent, 2018);
            } else {
                intent.putExtra("voltar", false);
                startActivityForResult(intent, 2022);
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.escolhaCliente), Toast.LENGTH_LONG).show();

        }
    }


    private void perguntaDescontoUmPorcentoVoltar() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // Em caso de erro, segue para o tratamento do botão negativo
                        try {
                            acrescentaDescontoUmPorcento();
                            finalizaPedido();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        try {
                            finalizaPedido();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_desconto_um_percent)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }

    private void adicionarItem(double qtdPed) {

        if (novo) {
            if (arItem == null) {
                arItem = new ArrayList<>();
            }

            listarItensAba();
            edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
            txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
            edQtdItens.setText(String.valueOf(arItem.size()));

        } else {
            edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
            txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
            edQtdItens.setText(String.valueOf(arItem.size()));
        }
        itenslancamentosadapterAba.notifyDataSetChanged();
        setPesoVolume();
    }


    private ArrayList<ContentValues> arItem;

}
