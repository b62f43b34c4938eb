package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutoFornecedor;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class Book extends Activity {

    private int iPagina;
    private String sSigla;
    private int iTotal;
    private int arg;
    private ContentValues cvLancamento;
    private ContentValues cvParametros;
    LancamentosCtrl lancamentosCtrl;
    private TextView txSigla;
    private TextView txOperacao;
    private TextView txCliente;
    private TextView txTotal;
    private TextView txPeso;
    private TextView txVolume;
    private boolean bOrcamento;
    private TextView txNitens;
    private Button btLocalizar;
    private Button btAbc;
    private Button btSalvar;
    private Button btBook_Grupos;
    private BookCtrl bookCtrl;
    private ArrayList<String> arCodProdutos;
    private ArrayList<ContentValues> arProdutos;
    private ArrayList<ContentValues> arPaginaSuperGrupo;
    private CheckBox book_LoteCheckBox1;
    private CheckBox book_LoteCheckBox2;
    private CheckBox book_LoteCheckBox3;
    private CheckBox book_LoteCheckBox4;
    private CheckBox book_LoteCheckBox5;
    private CheckBox book_LoteCheckBox6;
    private CheckBox book_CheckBoxFornecedor;
    private ImageView imADD_Itens;
    private ImageView imADD_All_Itens;
    private boolean isForaCatalogo;

    private TextView txSigla1;
    private TextView txSigla2;
    private TextView txSigla3, txLista, txVlrMin;

    private void setFields() {
        lancamentosCtrl = new LancamentosCtrl();
        if (txSigla.length() == 0) {
            setTxSigla("(" + sSigla + ")");//text referente a tag sigla
        }

        cvParametros = TabelaParametros.listarWhere("LIMIT 1");

        TabelaSetupUsuario.listarWhere("LIMIT 1");

        //Informações do pedido.
        if ((cvLancamento != null)) {
            if (isForaCatalogo) {
                if (bOrcamento) {
                    txOperacao.setText(getResources().getString(R.string.orcamento) + getResources().getString(R.string.foraDoCatalogo));
                } else {
                    txOperacao.setText(getResources().getString(R.string.pedido2) + getResources().getString(R.string.foraDoCatalogo));
                }
            } else {
                if (bOrcamento) {
                    txOperacao.setText(getResources().getString(R.string.orcamento));
                } else {
                    txOperacao.setText(getResources().getString(R.string.pedido2));
                }
            }
            txCliente.setText(cvLancamento.getAsString("des_cliente"));
            ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
            double total = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
            txTotal.setText("TOTAL: R$ " + String.format("%.2f", total).replace('.', ','));
            int nroItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
            txNitens.setText("N. ITENS: " + nroItens);
            setPesoVolume();
        }

        if (!isForaCatalogo) {
            if ((cvParametros != null)) {
                if (cvParametros.getAsString("Resto2").equals("1") && !StringUtil.isEmpty(cvParametros.getAsString("Sigla"))) {
                    situacao3();
                } else if (cvParametros.getAsString("Resto2").equals("0")) {

                    ContentValues cvProdutos = TabelaProdutos.listarWhere("LIMIT 1");
                    if (cvProdutos != null) {

                        if (cvProdutos.getAsString("preco2").equals("0")) {

                            ContentValues tbPrecoProduto = TabelaPrecoProduto.listarWhere("LIMIT 1");
                            if (tbPrecoProduto == null) {
                                situacao4();
                            } else {
                                situacao2();
                            }

                        }
                    }
                }
            }
        }

        if (arCodProdutos == null) {
            arCodProdutos = bookCtrl.getCodProdutos("ORDER BY des_produto ASC");
        }

        // FORMULA DA TOTALIZACAO DE PAGINAS:
        // Se o modulo nao for igual a zero, o T. Pags sera igual ao quociente mais um, caso contrario sera somente o quociente.
        // Inicio
        int ModPagina = (arCodProdutos.size()) % 6;
        iTotal = (int) ((long) ((arCodProdutos.size()) / 6));
        if (ModPagina > 0) {
            iTotal = iTotal + 1;
        }
        // Fim

        if (isForaCatalogo) {
            txPeso.setVisibility(View.GONE);
            txVolume.setVisibility(View.GONE);
            txSigla.setVisibility(View.GONE);
            txLista.setVisibility(View.GONE);
            txVlrMin.setVisibility(View.GONE);
            btLocalizar.setVisibility(View.GONE);
            btSalvar.setVisibility(View.GONE);
            btAbc.setVisibility(View.GONE);
            btBook_Grupos.setVisibility(View.GONE);
            book_LoteCheckBox1.setVisibility(View.GONE);
            book_LoteCheckBox2.setVisibility(View.GONE);
            book_LoteCheckBox3.setVisibility(View.GONE);
            book_LoteCheckBox4.setVisibility(View.GONE);
            book_LoteCheckBox5.setVisibility(View.GONE);
            book_LoteCheckBox6.setVisibility(View.GONE);
            book_CheckBoxFornecedor.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(cvLancamento.getAsString("cod_fornecedor"))) {
                book_CheckBoxFornecedor.setChecked(true);
            } else {
                book_CheckBoxFornecedor.setChecked(false);
            }
            imADD_All_Itens.setVisibility(View.GONE);
            imADD_Itens.setVisibility(View.GONE);

        } else {
            txPeso.setVisibility(View.VISIBLE);
            txVolume.setVisibility(View.VISIBLE);
            txLista.setVisibility(View.VISIBLE);
            txVlrMin.setVisibility(View.VISIBLE);
            btLocalizar.setVisibility(View.VISIBLE);
            btSalvar.setVisibility(View.VISIBLE);
            btAbc.setVisibility(View.VISIBLE);
            imADD_All_Itens.setVisibility(View.VISIBLE);
            imADD_Itens.setVisibility(View.VISIBLE);
            btBook_Grupos.setVisibility(View.VISIBLE);
            book_LoteCheckBox1.setVisibility(View.VISIBLE);
            book_LoteCheckBox2.setVisibility(View.VISIBLE);
            book_LoteCheckBox3.setVisibility(View.VISIBLE);
            book_LoteCheckBox4.setVisibility(View.VISIBLE);
            book_LoteCheckBox5.setVisibility(View.VISIBLE);
            book_LoteCheckBox6.setVisibility(View.VISIBLE);
            book_CheckBoxFornecedor.setVisibility(View.GONE);
        }
        setPagina(iPagina, false);
        arPaginaSuperGrupo = new ArrayList<>();
    }


    private void situacao2() {
        txSigla2.setVisibility(View.GONE);
        txSigla1.setVisibility(View.VISIBLE);
        txSigla3.setVisibility(View.VISIBLE);

        sSigla = "(" + sSigla + ")";

        ContentValues tabelaPrecoProduto = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues tabelaPrecoProduto2 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

        if (tabelaPrecoProduto != null) {
            String sigla = "(" + tabelaPrecoProduto.getAsString("sigla_deposito") + "-" + tabelaPrecoProduto.getAsString("sigla_uf") + ")";
            if ((sigla).equalsIgnoreCase(sSigla)) {
                txSigla3.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setText(sSigla);
                setTxSigla(txSigla3.getText().toString());
            } else {
                txSigla3.setText(sigla);
                setTxSigla(txSigla3.getText().toString());

            }
        }

        if (tabelaPrecoProduto2 != null) {
            String sigla = "(" + tabelaPrecoProduto2.getAsString("sigla_deposito") + "-" + tabelaPrecoProduto2.getAsString("sigla_uf") + ")";
            if ((sigla).equalsIgnoreCase(sSigla)) {
                txSigla3.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setText(sSigla);
                setTxSigla(txSigla3.getText().toString());
            } else {
                if (tabelaPrecoProduto == null) {
                    txSigla3.setText(sigla);//tag sigla
                }
            }
        }


        if ((tabelaPrecoProduto == null) && (tabelaPrecoProduto2 == null)) {

            txSigla2.setVisibility(View.VISIBLE);
            txSigla1.setVisibility(View.VISIBLE);
            txSigla3.setVisibility(View.GONE);

            txSigla1.setText("(MG)");

            if (txSigla.getText().toString().equalsIgnoreCase(txSigla1.getText().toString())) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla2.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
            }

            txSigla2.setText("(" + cvParametros.getAsString("Sigla") + ")");

            if (txSigla.getText().toString().equalsIgnoreCase(txSigla2.getText().toString())) {
                txSigla2.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
            }

        } else {
            String sigla = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            if ((sigla).equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(txSigla1.getText().toString());
            } else {
                txSigla1.setText(sigla);
            }

            if (("(MG-MG)").equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(txSigla1.getText().toString());
            }

        }

    }

    private void situacao3() {

        txSigla2.setVisibility(View.GONE);
        txSigla1.setVisibility(View.VISIBLE);
        txSigla3.setVisibility(View.VISIBLE);

        ContentValues tabelaPrecoProduto = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues tabelaPrecoProduto2 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

        if (tabelaPrecoProduto != null) {
            String sigla = "(" + tabelaPrecoProduto.getAsString("sigla_deposito") + "-" + tabelaPrecoProduto.getAsString("sigla_uf") + ")";
            txSigla3.setText(sigla);//tag sigla

            if ((txSigla.getText().toString()).equalsIgnoreCase(sigla)) {
                txSigla3.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setText(sigla);
                setTxSigla(txSigla3.getText().toString());
            }
        }

        if (tabelaPrecoProduto2 != null) {
            String sigla = "(" + tabelaPrecoProduto2.getAsString("sigla_deposito") + "-" + tabelaPrecoProduto2.getAsString("sigla_uf") + ")";
            if ((txSigla.getText().toString()).equalsIgnoreCase(sigla)) {
                txSigla3.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setText(sigla);
                setTxSigla(txSigla3.getText().toString());
            }

        }

        if ((tabelaPrecoProduto == null) && (tabelaPrecoProduto2 == null)) {

            txSigla2.setVisibility(View.VISIBLE);
            txSigla1.setVisibility(View.VISIBLE);
            txSigla3.setVisibility(View.GONE);

            txSigla1.setText("(MG)");

            if (txSigla.getText().toString().equalsIgnoreCase(txSigla1.getText().toString())) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla2.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
            }

            txSigla2.setText("(" + cvParametros.getAsString("Sigla") + ")");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla2.getText().toString())) {
                txSigla2.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
            }


        } else {
            String sigla = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            txSigla1.setText(sigla);
            if ((txSigla.getText().toString()).equalsIgnoreCase(sigla)) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla1.setText(sigla);
                setTxSigla(txSigla1.getText().toString());
            }

            if (("(MG-MG)").equalsIgnoreCase(txSigla.getText().toString())) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla1.setText("(MG-MG)");
                setTxSigla(txSigla1.getText().toString());
            }

        }

    }

    private void situacao4() {
        txSigla1.setText("");//tag sigla
        txSigla1.setVisibility(View.GONE);
        txSigla2.setText("");//tag sigla
        txSigla2.setVisibility(View.GONE);
        txSigla3.setText("");//tag sigla
        txSigla3.setVisibility(View.GONE);
        setTxSigla(txSigla1.getText().toString());
    }

    private void setTxSigla(String sigla) {
        txSigla.setText(sigla);
    }

    private String getTXSigla(String sigla) {
        ContentValues tabelaPrecoProdutoD = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        ContentValues tabelaPrecoProdutoM = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");
        ContentValues prod = TabelaProdutos.listarWhere("LIMIT 1");
        double pr = StringUtil.pegaDouble(prod.getAsString("preco2"));
        if ((sigla.contains("MG"))) {
            if (txSigla.getText().toString().equalsIgnoreCase("(MG)")) {
                sigla = "(MG)";
                return sigla;
            }
            if (txSigla.getText().toString().equalsIgnoreCase("(MG-MG)")) {
                sigla = "(MG-" + cvParametros.getAsString("Sigla").trim() + ")";
                return sigla;
            }
            if (txSigla.getText().toString().equalsIgnoreCase("(MG-" + cvParametros.getAsString("Sigla").trim() + ")")) {
                if (pr > 0) {
                    sigla = "(MG-MG)";
                    return sigla;
                }
                return sigla;
            }
        } else if ((tabelaPrecoProdutoM != null) && (sigla.contains(tabelaPrecoProdutoM.getAsString("sigla_deposito").trim()))) {
            if ((tabelaPrecoProdutoD != null)) {
                if (txSigla.getText().toString().equalsIgnoreCase("(" + tabelaPrecoProdutoD.getAsString("sigla_deposito").trim() + ")")) {
                    sigla = "(" + tabelaPrecoProdutoM.getAsString("sigla_deposito").trim() + ")";
                    return sigla;
                }
                if (txSigla.getText().toString().equalsIgnoreCase("(" + tabelaPrecoProdutoD.getAsString("sigla_deposito").trim() + "-" + tabelaPrecoProdutoD.getAsString("sigla_uf").trim() + ")")) {
                    sigla = "(" + tabelaPrecoProdutoM.getAsString("sigla_deposito").trim() + "-" + tabelaPrecoProdutoM.getAsString("sigla_deposito").trim() + ")";
                    return sigla;
                }
                if (txSigla.getText().toString().equalsIgnoreCase("(" + tabelaPrecoProdutoM.getAsString("sigla_deposito").trim() + "-" + tabelaPrecoProdutoM.getAsString("sigla_deposito").trim() + ")")) {
                    sigla = "(" + tabelaPrecoProdutoD.getAsString("sigla_deposito").trim() + "-" + tabelaPrecoProdutoD.getAsString("sigla_uf").trim() + ")";
                    return sigla;
                }

            } else {
                if (tabelaPrecoProdutoD != null) {
                    sigla = "(" + tabelaPrecoProdutoD.getAsString("sigla_deposito").trim() + "-" + tabelaPrecoProdutoD.getAsString("sigla_uf").trim() + ")";
                    return sigla;
                }
            }
        } else {
            if (tabelaPrecoProdutoD != null) {
                sigla = "(" + tabelaPrecoProdutoD.getAsString("sigla_deposito").trim() + "-" + tabelaPrecoProdutoD.getAsString("sigla_uf").trim() + ")";
                return sigla;
            }
        }
        return sigla;
    }

    private void mensagemItensSelecionado() {

        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, this.getResources().getString(android.support.test.rule.R.string.app_name), this.getResources().getString(R.string.msgItemSelecionado), android.R.drawable.ic_menu_info_details);

    }

    private boolean validaTipoCliente() {

        if (isForaCatalogo) {
            if (cvLancamento != null && !StringUtil.isEmpty(cvLancamento.getAsString("cod_fornecedor"))) {
                ContentValues fornecedor = TabelaProdutoFornecedor.listarWhere("where cod_fornecedor = '" + cvLancamento.getAsString("cod_fornecedor") + "'");
                if (fornecedor != null) {
                    ContentValues cliente = TabelaClientes.listarWhere("where cod_cliente ='" + cvLancamento.getAsString("cod_cliente") + "'");
                    if (!StringUtil.isEmpty(fornecedor.getAsString("tipo_cliente")) && !cliente.getAsString("pessoa").equalsIgnoreCase(fornecedor.getAsString("tipo_cliente"))) {
                        AlertDialog.Builder confirmacao = new AlertDialog.Builder(this);
                        confirmacao.setTitle(this.getResources().getText(android.support.test.rule.R.string.app_name))
                                .setMessage(this.getResources().getString(R.string.msgVendaNaoPermitida))
                                .setCancelable(false)
                                .setIcon(android.R.drawable.ic_menu_info_details)
                                .setPositiveButton(android.R.string.yes,
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface arg0, int arg1) {
                                            }
                                        });
                        confirmacao.show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void verificaItemRestricao(final int pos, final boolean isTeclado) {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        if (!arProdutos.get(pos).getAsString("flg_catalogo").equalsIgnoreCase("P") && (!arProdutos.get(pos).getAsString("flg_catalogo").equalsIgnoreCase("G") ||
                (dataBaseUtil.countTable(TabelaItensPedido.NOME, "where cod_pedido ='" + cvLancamento.getAsString("cod_lancamento") + "' AND flg_catalogo = 'P'") <= 0))) {
            if (isTeclado) {
                ContProdVendido(arg);
            }
        } else {
            String perc_restricao = arProdutos.get(pos).getAsString("max_perc_restricao");
            if (!StringUtil.isEmpty(perc_restricao)) {
                String msgRestricao = String.format(this.getResources().getString(R.string.msgRestricaoItem), perc_restricao);

                AlertDialog.Builder confirmacao = new AlertDialog.Builder(this);
                confirmacao.setTitle(this.getResources().getString(android.support.test.rule.R.string.app_name))
                        .setMessage(msgRestricao)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        if (isTeclado) {
                                            ContProdVendido(arg);
                                        }
                                    }
                                });
                confirmacao.show();
            } else {
                if (isTeclado) {
                    ContProdVendido(arg);
                }
            }
        }
    }

}
