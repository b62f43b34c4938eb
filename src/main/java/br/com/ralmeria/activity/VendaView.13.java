package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener {


  private CheckBox cbOrcamento, cbAguardaEstoque, cbAguardaAprovacao;

  LancamentosCtrl lancamentosCtrl;
  private float pedidoMinimo_float = 0.0F;
  private EditText edQtdItens = null, edCondicao = null, edCliente =
    null, edParcelas = null, edtObservacao = null, edVlrMin = null,
      edOrdemCompra = null, edNumNotaFiscal = null;

  private boolean isForaCatalogo = false;

  private ContentValues cvLancamento = null;

  private ContentValues cvClientes = null;

  private ContentValues cvCondicao = null;

  private String sTokenCartaoSelecionado = "";

  private void perguntaDAE_ICMS(boolean isvoltar) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(
      getResources().getString(R.string.msgPerguntaDAE_ICMS))
      .setTitle("")
      .setCancelable(false)
      .setPositiveButton(getResources().getString(R.string.sim),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            cvLancamento.put("pergunta_dae_icms", "S");
            TabelaLancamentos.update(cvLancamento);
            if (isvoltar) {
              voltar();
            }
          }
        })
      .setNegativeButton(getResources().getString(R.string.nao),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            cvLancamento.put("pergunta_dae_icms", "N");
            TabelaLancamentos.update(cvLancamento);
            if (isvoltar) {
              voltar();
            }
          }
        });

    builder.show();
  }

  private void mensagemPesoVolume() {
    DialogInterface.OnClickListener dialogClickListener =
      new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
      };

    AlertDialog.Builder builderc = new AlertDialog.Builder(this);
    builderc
      .setMessage(
        getResources().getString(R.string.lancamentoPesoVolumeAbaixoPermitido))
      .setPositiveButton(getResources().getString(R.string.msgOK),
        dialogClickListener);

    AlertDialog alert11 = builderc.create();
    alert11.show();

    Window w = alert11.getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    TextView textView =
      (TextView) alert11.findViewById(android.R.id.message);
    textView.setTextSize(23);

    Button btnOK = alert11.getButton(DialogInterface.BUTTON_NEUTRAL);
    btnOK.setTextSize(18);

  }

  private TextView txSigla = null;

  public void mensagemValorMinimoPedido() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(getResources().getString(R.string.avisoVlrMin)
      + pedidoMinimo_float + "\n"
      + getResources().getString(R.string.avisoVlrMin2))
      .setTitle("")
      .setCancelable(false)
      .setPositiveButton(getResources().getString(R.string.sim),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            ArrayList<ContentValues> alcv = TabelaItensPedido.listarTodos(
              "Where cod_pedido = '"
                + cvLancamento.getAsString("cod_lancamento")
                + "' ORDER BY cod");
            String cod_cliente, cgc;
            if (cvClientes == null) {
              cvClientes =
                TabelaClientes.listarWhere("where cod_cliente ='"
                  + cvLancamento.getAsString("cod_cliente") + "'");
              if (cvClientes == null) {
                cod_cliente = cvLancamento.getAsString("cod_cliente");
                cgc = cvLancamento.getAsString("cnpj");
              } else {
                cod_cliente = cvClientes.getAsString("cod_cliente");
                cgc = cvClientes.getAsString("cgc");
              }
            } else {
              cod_cliente = cvClientes.getAsString("cod_cliente");
              cgc = cvClientes.getAsString("cgc");
            }
            for (int i = 0; i < alcv.size(); i++) {
              cvLancamento =
                lancamentosCtrl.salvarLancamento(
                  cvLancamento.getAsString("cod_lancamento"),
                  cvLancamento, VendaView.this, pedidoMinimo_float,
                  cvCondicao, edQtdItens.getText().toString(),
                  edCliente.getText().toString(), cod_cliente,
                  edtObservacao.getText().toString(),
                  txSigla.getText().toString().replace("(", "")
                    .replace(")", "").replace(" ", "").trim(),
                  sTokenCartaoSelecionado,
                  alcv.get(i).getAsString("cod_produto"),
                  edOrdemCompra.getText().toString(), cgc,
                  cbAguardaEstoque.isChecked(),
                  cbAguardaAprovacao.isChecked(),
                  edNumNotaFiscal.getText().toString(), isForaCatalogo);
              lancamentosCtrl.limparDadosAlterados(
                cvLancamento.getAsString("cod_lancamento"));
            }
            finish();
          }
        })
      .setNegativeButton(getResources().getString(R.string.nao),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            avisoexcluirpedido();
          }
        });
    builder.show();
  }

  public void mensagemDescontoForaDaFolhaCheiaOrcamento() {
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
      @SuppressWarnings("static-access")
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case -1:
            try {
              lancamentosCtrl.removeDescontoFolhaCheia(
                cvLancamento.getAsString("cod_lancamento"));
              lancamentosCtrl.mensagemCondicaoFolhaCheiaRemovido(VendaView.this);
              listarItensAba();
              if (cbOrcamento.isChecked() &&
                cvLancamento.getAsString("flg_info") == null ||
                !cvLancamento.getAsString("flg_info").equals("1")) {
                infoCliente(true);
                return;
              }
              if (cbOrcamento.isChecked() &&
                cvLancamento.getAsString("flg_info").equals("1") ||
                cvLancamento.getAsString("flg_info") != null) {
                finish();
                return;
              }
              finalizaPedido();
              return;
            } catch (Exception e) {
              e.printStackTrace();
            }

          case -2:
            try {
              if (cbOrcamento.isChecked() &&
                cvLancamento.getAsString("flg_info") == null ||
                !cvLancamento.getAsString("flg_info").equals("1")) {
                infoCliente(true);
              } else {
                if (cbOrcamento.isChecked() &&
                  cvLancamento.getAsString("flg_info").equals("1") ||
                  cvLancamento.getAsString("flg_info") != null) {
                  finish();
                } else {
                  finalizaPedido();
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
        }
      }
    };

    AlertDialog.Builder builderc = new AlertDialog.Builder(this);
    builderc
      .setMessage(getResources()
        .getString(R.string.lancamentoDescontoAplicadoNaoFolhaCheia))
      .setPositiveButton(getResources().getString(R.string.sim),
        dialogClickListener)
      .setNegativeButton(getResources().getString(R.string.nao),
        dialogClickListener);

    AlertDialog dialog = builderc.create();
    dialog.show();

    Window w = dialog.getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    TextView textView =
      (TextView) dialog.findViewById(android.R.id.message);
    textView.setTextSize(23);

    Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    btnOK.setTextSize(18);
    Button btnOK2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    btnOK2.setTextSize(18);


  }

  public void mensagemDescontoForaDaFolhaCheiaOrcamentoItemB() {
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
      @SuppressWarnings("static-access")
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case -1:
            try {
              lancamentosCtrl.removeDescontoFolhaCheiaItemB(
                cvLancamento.getAsString("cod_lancamento"));
              lancamentosCtrl.mensagemCondicaoFolhaCheiaRemovido(VendaView.this);
              listarItensAba();
              if (cbOrcamento.isChecked() &&
                cvLancamento.getAsString("flg_info") == null ||
                !cvLancamento.getAsString("flg_info").equals("1")) {
                infoCliente(true);
                return;
              }
              if (cbOrcamento.isChecked() &&
                cvLancamento.getAsString("flg_info").equals("1") ||
                cvLancamento.getAsString("flg_info") != null) {
                finish();
                return;
              }
              finalizaPedido();
              return;
            } catch (Exception e) {
              e.printStackTrace();
            }

          case -2:
            try {
              if (cbOrcamento.isChecked() &&
                cvLancamento.getAsString("flg_info") == null ||
                !cvLancamento.getAsString("flg_info").equals("1")) {
                infoCliente(true);
              } else {
                if (cbOrcamento.isChecked() &&
                  cvLancamento.getAsString("flg_info").equals("1") ||
                  cvLancamento.getAsString("flg_info") != null) {
                  finish();
                } else {
                  finalizaPedido();
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
        }
      }
    };

    AlertDialog.Builder builderc = new AlertDialog.Builder(this);
    builderc
      .setMessage(getResources()
        .getString(R.string.lancamentoDescontoAplicadoNaoFolhaCheia))
      .setPositiveButton(getResources().getString(R.string.sim),
        dialogClickListener)
      .setNegativeButton(getResources().getString(R.string.nao),
        dialogClickListener);

    AlertDialog dialog = builderc.create();
    dialog.show();

    Window w = dialog.getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    TextView textView =
      (TextView) dialog.findViewById(android.R.id.message);
    textView.setTextSize(23);

    Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    btnOK.setTextSize(18);
    Button btnOK2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    btnOK2.setTextSize(18);


  }

  public void mensagemDescontoForaDaFolhaCheiaItemB() {
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
      @SuppressWarnings("static-access")
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case -1:
            try {
              lancamentosCtrl.removeDescontoFolhaCheiaItemB(
                cvLancamento.getAsString("cod_lancamento"));
              mensagemCondicaoFolhaCheiaRemovido();
              listarItensAba();
              finalizaPedido();
              return;
            } catch (Exception e) {
              e.printStackTrace();
            }

          case -2:
            try {
              finalizaPedido();
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
        }
      }
    };

    AlertDialog.Builder builderc = new AlertDialog.Builder(this);
    builderc
      .setMessage(getResources()
        .getString(R.string.lancamentoDescontoAplicadoNaoFolhaCheia))
      .setPositiveButton(getResources().getString(R.string.sim),
        dialogClickListener)
      .setNegativeButton(getResources().getString(R.string.nao),
        dialogClickListener);

    AlertDialog dialog = builderc.create();
    dialog.show();

    Window w = dialog.getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    TextView textView =
      (TextView) dialog.findViewById(android.R.id.message);
    textView.setTextSize(23);

    Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    btnOK.setTextSize(18);
    Button btnOK2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    btnOK2.setTextSize(18);


  }

  public void mensagemCondicaoFolhaCheiaRemovido() {
    Toast toast = Toast.makeText(getApplicationContext(),
      R.string.lancamentoRemovidoDescontoFolhaCheia, Toast.LENGTH_LONG);
    final ViewGroup viewGroup = (ViewGroup) toast.getView();
    final TextView textView = (TextView) viewGroup.getChildAt(0);
    textView.setTextSize(25);

    // reexibe o toast a cada 3 s durante 9 s para a mensagem ficar mais tempo na tela
    final CountDownTimer toastCountDown;
    toastCountDown = new CountDownTimer(9000, 3000) {
      @Override
      public void onTick(long millisUntilFinished) {
        toast.show();
      }

      @Override
      public void onFinish() {
        toast.cancel();
      }
    };

    toastCountDown.start();
  }

  private void avisoexcluirpedido() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage("Deseja realmente excluir este pedido?")
      .setTitle("")
      .setCancelable(false)
      .setPositiveButton(getResources().getString(R.string.sim),
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            LancamentosCtrl.removerLancamento(VendaView.this,
              cvLancamento.getAsString("cod_lancamento"), false);
            SivaPlusConfig.isLancAddAutomatico = true;
            finish();
          }
        })
      .setNegativeButton(getResources().getString(R.string.nao), null);
    builder.show();
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) &&
      event.getRepeatCount() == 0) {
      voltar();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  public void condicao() {
    if (cvLancamento.getAsString("flg_exportado").equals("1")) {
      Toast.makeText(getApplicationContext(),
        getResources().getString(R.string.lancExportados),
        Toast.LENGTH_LONG).show();
    }

    else if (edCliente.getText().length() == 0) {
      Toast
        .makeText(getApplicationContext(),
          getResources().getString(R.string.escolhaCliente),
          Toast.LENGTH_LONG)
        .show();
    }

    else {
      if (!StringUtil.isEmpty(cvLancamento.getAsString("cod_fornecedor"))) {
        Intent intent = new Intent(this, ListaCondicaoPagamento.class);
        intent.putExtra("COD_FORNECEDOR",
          cvLancamento.getAsString("cod_fornecedor"));
        intent.putExtra("cvLancamento", cvLancamento);
        startActivityForResult(intent, 2);
      } else {
        Intent intent = new Intent(this, ListaCondicaoPagamento.class);
        intent.putExtra("cvLancamento", cvLancamento);
        startActivityForResult(intent, 2);
      }
    }
  }

  public void mensagemDescontoForaDaFolhaCheia() {
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
      @SuppressWarnings("static-access")
      public void onClick(DialogInterface dialog, int which) {
        switch (which) {
          case -1:
            try {
              lancamentosCtrl.removeDescontoFolhaCheia(
                cvLancamento.getAsString("cod_lancamento"));
              lancamentosCtrl.mensagemCondicaoFolhaCheiaRemovido(VendaView.this);
              listarItensAba();
              finalizaPedido();
              return;
            } catch (Exception e) {
              e.printStackTrace();
            }

          case -2:
            try {
              finalizaPedido();
            } catch (Exception e) {
              e.printStackTrace();
            }
            break;
        }
      }
    };

    AlertDialog.Builder builderc = new AlertDialog.Builder(this);
    builderc
      .setMessage(getResources()
        .getString(R.string.lancamentoDescontoAplicadoNaoFolhaCheia))
      .setPositiveButton(getResources().getString(R.string.sim),
        dialogClickListener)
      .setNegativeButton(getResources().getString(R.string.nao),
        dialogClickListener);

    AlertDialog dialog = builderc.create();
    dialog.show();

    Window w = dialog.getWindow();
    WindowManager.LayoutParams lp = w.getAttributes();
    TextView textView =
      (TextView) dialog.findViewById(android.R.id.message);
    textView.setTextSize(23);

    Button btnOK = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    btnOK.setTextSize(18);
    Button btnOK2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    btnOK2.setTextSize(18);


  }

  private double dPrazoDesconto = 0;

  private double dPrazoAumento = 0;

  public void setCondicoes() {
    cvCondicao = TabelaPrazos.listarWhere(
      "WHERE condicao_venda = '" + cvLancamento.getAsString("cod_condicao")
        + "' AND condicao_pagamento = '"
        + cvLancamento.getAsString("cod_tabela")
        + "' AND num_parcelas_fixo = '"
        + cvLancamento.getAsString("nro_parcelas")
        + "' AND vlr_minimo = '"
        + cvLancamento.getAsString("vlr_outras") + "'");

    if (cvCondicao != null) {

      LancamentosCtrl lancamentoCtrl = new LancamentosCtrl();

      try {
        dPrazoAumento = cvCondicao.getAsDouble("acrescimo");
        dPrazoDesconto = cvCondicao.getAsDouble("vlr_desconto");
        edCondicao.setText(cvLancamento.getAsString("cod_condicao")
          + cvLancamento.getAsString("cod_tabela") + " - "
          + cvLancamento.getAsString("des_condicao"));
        edVlrMin.setText(String.format("%.2f",
          Double.parseDouble((cvLancamento.getAsString("vlr_outras")
            .replace(",", ".")))).replace(",", "."));

        String parcelas = cvLancamento.getAsString("des_parcelas");

        if (cvLancamento.getAsString("flg_exportado").equals("5") ||
          cvLancamento.getAsString("flg_exportado").equals("6") ||
          cvLancamento.getAsString("flg_exportado").equals("0")) {

          parcelas = lancamentoCtrl.carregaParcelas(cvCondicao);
        } else {
          if (StringUtil.isEmpty(parcelas)) {
            parcelas = lancamentoCtrl.carregaParcelas(cvCondicao);
          }

        }

        edParcelas.setText(parcelas);
      } catch (Exception e) {
        LogUtil.writeFile("Erro ao carregar condições " + cvCondicao);
      }

    } else {
      try {
        cvCondicao = TabelaPrazos.listarWhere(
          "WHERE condicao_venda = '"
            + cvLancamento.getAsString("cod_condicao")
            + "' AND condicao_pagamento = '"
            + cvLancamento.getAsString("cod_tabela")
            + "' AND num_parcelas_fixo = '"
            + cvLancamento.getAsString("nro_parcelas") + "'");

        edCondicao.setText(cvLancamento.getAsString("cod_condicao")
          + cvLancamento.getAsString("cod_tabela") + " - "
          + cvLancamento.getAsString("des_condicao"));
        edVlrMin.setText(String.format("%.2f",
          Double.parseDouble((cvLancamento.getAsString("vlr_outras")
            .replace(",", ".")))).replace(",", "."));
        LancamentosCtrl lancamentoCtrl = new LancamentosCtrl();

        String parcelas = cvLancamento.getAsString("des_parcelas");

        if (cvLancamento.getAsString("flg_exportado").equals("5") ||
          cvLancamento.getAsString("flg_exportado").equals("6") ||
          cvLancamento.getAsString("flg_exportado").equals("0")) {

          parcelas = lancamentoCtrl.carregaParcelas(cvCondicao);
        } else {
          if (StringUtil.isEmpty(parcelas)) {
            parcelas = lancamentoCtrl.carregaParcelas(cvCondicao);
          }

        }

        edParcelas.setText(parcelas);
      } catch (Exception e) {
        LogUtil.writeFile("Erro ao carregar condições " + cvCondicao);
      }

    }

  }

}
