package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.comunicacao.ExportaCsv;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;

import java.io.File;
import java.util.ArrayList;

/**
 * A tela VendaView é responsável por trabalhar com as informações de inclusão, visualização
 * e cancelamento do Orcamento/Pedido de Venda, adição de Clientes e Produto.
 */
public class VendaView extends Activity implements View.OnClickListener {

    LancamentosCtrl lancamentosCtrl;
    private float pedidoMinimo_float = 0;

    private static boolean bTrocouUF = false;

    private AlertDialog.Builder builder = null;

    private EditText edCliente = null;
    private EditText edCondicao = null;
    private EditText edQtdItens = null;
    private EditText edtObservacao = null;
    private EditText edVlrMin = null;
    private EditText edOrdemCompra = null;
    private EditText edNumNotaFiscal = null;

    private ContentValues cvLancamento = null;
    private ContentValues cvClientes = null;
    private ContentValues cvCondicao = null;
    private ContentValues cvParametros = null;

    private double dPrazoDesconto = 0;
    private double dPrazoAumento = 0;
    private double dAjusteMunicipio = 0;

    private String sNomeArqCsv = "";
    private String sTokenCartaoSelecionado = "";

    private TextView txSigla = null;
    private TextView txSigla1 = null;
    private TextView txSigla2 = null;
    private TextView txSigla3 = null;

    private CheckBox cbOrcamento, cbAguardaEstoque, cbAguardaAprovacao;
    private boolean isForaCatalogo = false;

    /*
     * Compara a sigla informada com as siglas de depósito/UF e destaca
     * em vermelho o texto da sigla correspondente.
     */
    private void atualizaSigla(String codProduto) {
        ContentValues cvSiglaEmp = null, cvSiglaDep = null;

        cvSiglaEmp = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        cvSiglaDep = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");
        codProduto = "(" + codProduto + ")";

        if (cvSiglaEmp != null) {
            String Sigla = "("
                    + cvSiglaEmp.getAsString("sigla_deposito") + "-"
                    + cvSiglaEmp.getAsString("sigla_uf") + ")";

            if (Sigla.equalsIgnoreCase(codProduto)) {
                // altera a cor dos text Sigla para vermelho
                this.setTxSigla(codProduto);
                txSigla3.setText(codProduto);
                txSigla3.setTextColor(VendaView.this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(VendaView.this.getResources().getColor(R.color.branco));
                return;
            } else {
                txSigla3.setText(Sigla);
                this.setTxSigla(txSigla3.getText().toString());
            }
        }

        if (cvSiglaDep != null) {
            String Sigla = "("
                    + cvSiglaDep.getAsString("sigla_deposito") + "-"
                    + cvSiglaDep.getAsString("sigla_uf") + ")";
            if (Sigla.equalsIgnoreCase(codProduto)) {
                // altera a cor dos text Sigla para vermelho
                this.setTxSigla(codProduto);
                txSigla3.setText(codProduto);
                txSigla3.setTextColor(VendaView.this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(VendaView.this.getResources().getColor(R.color.branco));
                return;
            } else if (cvSiglaEmp == null) {
                txSigla3.setText(Sigla);
            }
        }

        if (cvSiglaEmp != null || cvSiglaDep != null) {
            // verifica a sigla com depósito MG
            String Sigla = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            if (Sigla.equalsIgnoreCase(codProduto)) {
                // altera a cor dos text Sigla para vermelho
                txSigla1.setTextColor(VendaView.this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(VendaView.this.getResources().getColor(R.color.branco));
                txSigla1.setText(codProduto);
                this.setTxSigla(codProduto);
                return;
            } else {
                txSigla1.setText(Sigla);

                if ("(MG-MG)".equalsIgnoreCase(codProduto)) {
                    // altera a cor dos text Sigla para vermelho
                    txSigla1.setTextColor(VendaView.this.getResources().getColor(R.color.vermelhoclaro));
                    txSigla3.setTextColor(VendaView.this.getResources().getColor(R.color.branco));
                    txSigla1.setText(codProduto);
                    this.setTxSigla(codProduto);
                    return;
                }
            }
        }

        codProduto = codProduto.replace("(", "").replace(")", "").replace(" ", "");
        if (codProduto.equalsIgnoreCase("MG") && !codProduto.equals("")) {
            txSigla1.setTextColor(VendaView.this.getResources().getColor(R.color.vermelhoclaro));
            this.setTxSigla(txSigla1.getText().toString());
            txSigla2.setTextColor(VendaView.this.getResources().getColor(R.color.branco));
            txSigla3.setTextColor(VendaView.this.getResources().getColor(R.color.branco));
        } else if (codProduto.equalsIgnoreCase(
                cvParametros.getAsString("Sigla")) && !codProduto.equals("")) {
            txSigla2.setTextColor(VendaView.this.getResources().getColor(R.color.vermelhoclaro));
            this.setTxSigla(txSigla2.getText().toString());
            txSigla1.setTextColor(VendaView.this.getResources().getColor(R.color.branco));
            txSigla3.setTextColor(VendaView.this.getResources().getColor(R.color.branco));
        }

    }

    /*
     * Redireciona para a view ListaVenda
     */
    private void voltarListaVenda() {

        // verifica se é orçamento
        if (cbOrcamento.isChecked()) {
            if (cvLancamento.getAsString("flg_exportado") != null) {
                if (cvLancamento.getAsString("flg_exportado").equals("6")) {
                    if (validaOrcamentoExportadoAlterado()) {
                        cvLancamento.put("flg_exportado", "5");
                    } else {
                        cvLancamento.put("flg_exportado", "6");
                    }
                } else {
                    cvLancamento.put("flg_exportado", "5");
                }
            } else {
                cvLancamento.put("flg_exportado", "5");
            }

            if (cbAguardaEstoque.isChecked() == true) {
                cvLancamento.put("aguarda_estoque", "E");// Sim
            } else {
                cvLancamento.put("aguarda_estoque", "");// Nao
            }
            if (cbAguardaAprovacao.isChecked() == true) {
                cvLancamento.put("aguarda_aprovacao", "A");// Sim
            } else {
                cvLancamento.put("aguarda_aprovacao", "");// Nao
            }
        }

        ArrayList<ContentValues> listAux = TabelaItensPedido.listarTodos("Where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ORDER BY cod");

        for (int i = 0; i < listAux.size(); i++) {
            cvLancamento = lancamentosCtrl.salvarLancamento(cvLancamento.getAsString("cod_lancamento"), cvLancamento, this, pedidoMinimo_float, cvCondicao, edQtdItens.getText().toString(), edCliente.getText().toString(), cvClientes.getAsString("cod_cliente"),
                    edtObservacao.getText().toString(), txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(),
                    sTokenCartaoSelecionado, listAux.get(i).getAsString("cod_produto"), edOrdemCompra.getText().toString(), cvClientes.getAsString("cgc"), cbAguardaEstoque.isChecked(), cbAguardaAprovacao.isChecked(), edNumNotaFiscal.getText().toString(), isForaCatalogo);
        }

        SivaPlusConfig.isLancAddAutomatico = true;

        verificaCupon75Anos();
    }

    private void verificaCupon75Anos() {
        ContentValues cvInfoCupons = TabelaInfoCupons.listarWhere("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");

        if (cvInfoCupons != null) {
            if (cvInfoCupons.getAsString("alterado").equals("1")) {
                //zera o flg de alterado
                cvInfoCupons.put("alterado", "0");
                TabelaInfoCupons.update(cvInfoCupons);

                int numcupons = StringUtil.pegaInteger(cvInfoCupons.getAsString("num_cupons"));

                if (numcupons > 0) {
                    String msg = String.format(VendaView.this.getResources().getString(R.string.msgCuponsPromocao), cvInfoCupons.getAsString("num_cupons"));
                    // Create custom TextView
                    TextView titleView = new TextView(VendaView.this);
                    titleView.setText(VendaView.this.getResources().getString(R.string.msgPromocao75Anos));
                    titleView.setPadding(10, 10, 10, 10);
                    titleView.setGravity(Gravity.CENTER);
                    titleView.setTextColor(Color.RED);
                    titleView.setTextSize(25);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
                    builder.setCustomTitle(titleView);
                    builder.setMessage(msg);
                    builder.setCancelable(false);
                    builder.setIcon(android.R.drawable.ic_menu_help)
                            .setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (!StringUtil.isEmpty(cvInfoCupons.getAsString("vlr_faltante"))) {
                                        String msg = String.format(VendaView.this.getResources().getString(R.string.msg_VlrFaltantePromocao), cvInfoCupons.getAsString("vlr_faltante").replace(".", ","));

                                        // Create custom TextView
                                        TextView titleView = new TextView(VendaView.this);
                                        titleView.setText(VendaView.this.getResources().getString(R.string.msgPromocao75Anos));
                                        titleView.setPadding(10, 10, 10, 10);
                                        titleView.setGravity(Gravity.CENTER);
                                        titleView.setTextColor(Color.RED);
                                        titleView.setTextSize(25);

                                        final AlertDialog.Builder builder5 = new AlertDialog.Builder(VendaView.this);
                                        builder5.setCustomTitle(titleView);
                                        builder5.setMessage(msg);
                                        builder5.setCancelable(false);
                                        builder5.setIcon(android.R.drawable.ic_menu_info_details)
                                                .setPositiveButton(VendaView.this.getResources().getString(R.string.sim), new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                    }
                                                })
                                                .setNegativeButton("Nao", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (bTrocouUF == true) {
                                                            mensagemUFPedido();
                                                        } else {
                                                            finish();
                                                        }
                                                    }
                                                });
                                        builder5.show();

                                    }
                                    //Stop the activity
                                    else if (bTrocouUF == true) {
                                        mensagemUFPedido();
                                    } else {
                                        finish();
                                    }
                                }
                            });
                    builder.show();
                } else {
                    if (!StringUtil.isEmpty(cvInfoCupons.getAsString("vlr_faltante"))) {
                        String msg = String.format(VendaView.this.getResources().getString(R.string.msglrFaltanteUmCupomPromocao), cvInfoCupons.getAsString("vlr_faltante").replace(".", ","));

                        // Create custom TextView
                        TextView titleView = new TextView(VendaView.this);
                        titleView.setText(VendaView.this.getResources().getString(R.string.msgPromocao75Anos));
                        titleView.setPadding(10, 10, 10, 10);
                        titleView.setGravity(Gravity.CENTER);
                        titleView.setTextColor(Color.RED);
                        titleView.setTextSize(25);

                        final AlertDialog.Builder builder5 = new AlertDialog.Builder(VendaView.this);
                        builder5.setCustomTitle(titleView);
                        builder5.setMessage(msg);
                        builder5.setCancelable(false);
                        builder5.setIcon(android.R.drawable.ic_menu_info_details)
                                .setPositiveButton(VendaView.this.getResources().getString(R.string.sim), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setNegativeButton("Nao", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (bTrocouUF == true) {
                                            mensagemUFPedido();
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                        builder5.show();
                    }
                    //Stop the activity
                    else if (bTrocouUF == true) {
                        mensagemUFPedido();
                    } else {
                        finish();
                    }
                }
            } else {
                //Stop the activity
                if (bTrocouUF == true) {
                    mensagemUFPedido();
                } else {
                    finish();
                }
            }
        } else {
            //Stop the activity
            if (bTrocouUF == true) {
                mensagemUFPedido();
            } else {
                finish();
            }
        }
    }

    /*
     * Redireciona para o Book com os produtos fora do catálogo
     */
    private void chamaBookVendForaCatalogo() {
        setAjusteMunicipio();

        ArrayList<ContentValues> listProduForaCatalogo = TabelaProdutos.listarTodos("where flg_catalogo = 'F'");
        if (listProduForaCatalogo != null && listProduForaCatalogo.size() > 0) {
            ArrayList<String> listCodProdu = new ArrayList<>();
            for (ContentValues cvProdFora : listProduForaCatalogo) {
                listCodProdu.add(cvProdFora.getAsString("cod_produto"));
            }
            Intent byteBookVend = new Intent(this, Book.class);
            byteBookVend.putExtra("arCodProduto", listCodProdu);
            byteBookVend.putExtra("cvLancamento", cvLancamento);
            byteBookVend.putExtra("SIGLA", "");
            byteBookVend.putExtra("desconto", dPrazoDesconto);
            byteBookVend.putExtra("aumento", dPrazoAumento);
            byteBookVend.putExtra("ajuste", dAjusteMunicipio);
            byteBookVend.putExtra("isforaCatalogo", isForaCatalogo);
            if (cbOrcamento.isChecked()) {
                byteBookVend.putExtra("orcamento", true);
            } else {
                byteBookVend.putExtra("orcamento", false);
            }
            byteBookVend.putExtra("save_part_condicao", edCondicao.getText().toString());
            byteBookVend.putExtra("save_part_vlr_min", edVlrMin.getText().toString());
            byteBookVend.putExtra("save_part_qtd_itens", edQtdItens.getText().toString());
            byteBookVend.putExtra("save_part_nome_clie", edCliente.getText().toString());
            byteBookVend.putExtra("save_part_cod_clie", cvClientes.getAsString("cod_cliente"));
            byteBookVend.putExtra("save_part_obs", edtObservacao.getText().toString());
            byteBookVend.putExtra("token_cartao_selec", sTokenCartaoSelecionado);

            startActivityForResult(byteBookVend, 2019);
        }
    }

    /*
     * Exibe a mensagem e, ao confirmar, segue para a UF do pedido
     * ou para a verificação de produtos fora do catálogo
     */
    private void mensagemClienteNovo(String msg, final boolean bmsgUFPedido) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (bmsgUFPedido) {
                            if (!isForaCatalogo) {
                                mensagemUFPedido();
                            } else {
                                existeProdutoForaCatalogo();
                            }
                        } else {
                            existeProdutoForaCatalogo();
                        }
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(getResources().getString(R.string.msgOK), dialogClickListener);

        AlertDialog alert = builder.create();
        alert.show();

        alert.getWindow().getAttributes();

        TextView txtMessage = ((TextView) alert.findViewById(android.R.id.message));
        txtMessage.setTextSize(23);

        Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextSize(18);
    }

    /**
     * Cria um Dialog com algumas opcoes para o usuario.
     */
    private void msgAbrirOuCompartilharCsv() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        abrirCsv();
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        compartilharCsv();
                        break;
                }
            }
        };

        // pega o geral alert dialog builder estilo
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ExportaCsv objExp = new ExportaCsv();
        builder.setMessage(getResources().getString(R.string.msgArqCsvSalvo) + " " + objExp.retornaDirPedidos() + sNomeArqCsv + "\n" + getResources().getString(R.string.msgConcluirArqCsvSalvo)).setPositiveButton(getResources().getString(R.string.visualizar), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.finalizar), dialogClickListener).setNeutralButton(getResources().getString(R.string.compartilhar), dialogClickListener);

        AlertDialog alert = builder.create();
        alert.show();

        alert.getWindow().getAttributes();

        TextView txtMessage = ((TextView) alert.findViewById(android.R.id.message));
        txtMessage.setTextSize(20);

        Button btnPositive = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextSize(18);

        Button btnNegative = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextSize(18);

        Button btnNeutral = alert.getButton(AlertDialog.BUTTON_NEUTRAL);
        btnNeutral.setTextSize(18);
    }

    // Abre o Arquivo CSV de Pedido
    private void abrirCsv() {
        ExportaCsv objExp = new ExportaCsv();
        File file = new File(objExp.retornaDirPedidos() + sNomeArqCsv);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                intent.setDataAndType(Uri.fromFile(file), "text/csv");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Intent j = Intent.createChooser(intent, "Open File");
                startActivity(j);
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(VendaView.this, getApplicationContext().getPackageName() + ".provider", file);
                intent.setDataAndType(contentUri, "text/csv");
                startActivity(intent);
            }
        } catch (android.content.ActivityNotFoundException ex) {
            Log.e("Tag_Error ", ex.getMessage());
        }
    }

    /**
     * faz um compartilhamento do email pelo codigo do fornecedor atual da venda
     */
    private boolean actionCompFornecedor() {
        try {
            ContentValues cvFornecedores = TabelaFornecedores.listarWhere("where cod_fornecedor ='" + cvLancamento.getAsString("cod_fornecedor") + "'");

            String sEmailFornecedor = "";
            if (cvFornecedores != null) {
                // captura o email do fornecedor
                sEmailFornecedor = cvFornecedores.getAsString("des_email");
            }

            // monta o assunto
            String sAssunto = String.format("%s %s", " INFORMAÇÕES DO PEDIDO EXEMPLO: ", cvLancamento.getAsString("cod_serie_nota"));
            String sCorpo = String.format("%s %s", "SEGUE DOCUMENTO DO CLIENTE: ", cvClientes.getAsString("cgc") + " - " + cvClientes.getAsString("des_cliente"));

            // redericiona para compartilhar
            Intent itCompartilhar = new Intent(Intent.ACTION_SEND);
            itCompartilhar.setType("text/plain");
            itCompartilhar.putExtra(Intent.EXTRA_TEXT, sCorpo);
            itCompartilhar.putExtra(Intent.EXTRA_SUBJECT, sAssunto);
            itCompartilhar.putExtra(Intent.EXTRA_EMAIL, new String[]{sEmailFornecedor});

            startActivity(Intent.createChooser(itCompartilhar, "COMPARTILHAR"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    // Comparita o Arquivo CSV de Pedido
    private void compartilharCsv() {
        String Assunto;
        String Corpo;

        Assunto = "Exemplo";

        if (this.cvParametros != null) {
            if (!this.cvParametros.getAsString("CodDivisao").equals("")
                    && !this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("01")
                    && !this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("1")) {
                if (this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("02")
                        || this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("2")) {
                    Assunto = "GB";
                } else if (this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("03")
                        || this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("3")) {
                    Assunto = "Armarinho";
                } else if (this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("04")
                        || this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("4")) {
                    Assunto = "Oi Brasil";
                } else if (this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("05")
                        || this.cvParametros.getAsString("CodDivisao").equalsIgnoreCase("5")) {
                    Assunto = "Evoluir";
                }
            }
        }

        if (cbOrcamento.isChecked()) {
            Assunto = Assunto + " - " + getResources().getString(R.string.orcamentoVenda);
            Corpo = getResources().getString(R.string.segue_orc_anexo);
        } else {
            Assunto = Assunto + " - " + getResources().getString(R.string.pedidoVenda);
            Corpo = getResources().getString(R.string.segue_ped_anexo);
        }

        ExportaCsv objExp = new ExportaCsv();
        File file = new File(objExp.retornaDirPedidos() + sNomeArqCsv);

        //sugerir o envio default
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_TEXT, Corpo);
        intent.putExtra(Intent.EXTRA_SUBJECT, Assunto);
        intent.setType("text/csv");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(VendaView.this, getApplicationContext().getPackageName() + ".provider", file);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        }

        //aguarda deliberacao do usuario
        startActivity(Intent.createChooser(intent, "COMPARTILHAR"));
    }

    // Abre o Arquivo PDF de Pedido
    private void openPdf() {
        LancamentosCtrl control = new LancamentosCtrl();

        File file = new File(control.retornaDir() + cvLancamento.getAsString("cod_lancamento") + ".pdf");

        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

            Intent j = Intent.createChooser(intent, "Open File");
            try {
                startActivity(j);
            } catch (ActivityNotFoundException e) {

            }
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(VendaView.this, getApplicationContext().getPackageName() + ".provider", file);
            intent.setDataAndType(contentUri, "application/pdf");
            startActivity(intent);
        }
    }
}
