package br.com.ralmeria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.test.rule.R;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogEditarItem;
import br.com.ralmeria.dialog.DialogItensNaoSalvos;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.LogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class ListaProdutoVendaActivity extends Activity {

    private DialogEditarItem dialogeditar;
    private DialogItensNaoSalvos dialogItensNaoSalvos;

    /**
     * Contém a sigla do deposito a ser utilizada
     */
    private String sSigla = "";

    /**
     * Valores utilizados para determinar o a tabela de preços a ser utilizada
     */
    private double dPrazoDesconto = 0.0, dPrazoAumento = 0.0, dAjusteMunicipio = 0.0;

    private LancamentosCtrl lancamentosCtrl;

    private ContentValues cvLancamento = null;

    private TextView txSigla = null;

    /** TextView do total dos items **/
    private TextView txTotal = null;

    private TextView txNitens = null;

    private boolean bOrcamento = false;

    private CheckBox cbEsgotadoLPV = null;

    private static CheckBox cbItensRelacionados = null;

    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;

    private ProdutoAdapter produtoAdapter = null;

    private ArrayList<String> arCodProdutos;

    private String save_part_condicao;
    private String save_part_vlr_min;
    private String save_part_qtd_itens;
    private String save_part_nome_clie;
    private String save_part_cod_clie;
    private String save_part_obs;

    private String sTokenCartaoSelecionado;

    private boolean isEditItem;

    private boolean isDelAllItens = false;

    private ArrayList<ContentValues> arLoteItens = null;

    private ArrayList<ContentValues> arLoteItensNaoSalvos = null;

    private static ArrayList<ContentValues> arLoteItensPais = null;

    private static int iContItensPai = 0;

    private boolean bVoltar = false;

    private boolean bTrocouUF = false;

    private void verificaLoteItensPais() {

        boolean existeProdRelac = arLoteItensPais != null & arLoteItensPais.size() > 0;

        if (existeProdRelac) {

            String cod_prod = "";

            for (ContentValues p : arLoteItensPais) {

                boolean itemJaGavado = false;

                DataBaseUtil data = new DataBaseUtil();
                ContentValues relacionados = new ContentValues();

                String sSQL = "Select *From ProdutosRelacionados where cod_produto_pai ='"
                        + p.getAsString("cod_produto") + "'";

                try {
                    relacionados = data.executeQueryContentValues(sSQL);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                if (relacionados != null) {

                    String[] listaCodProtutosRelacionados = relacionados.getAsString(
                            "cod_produto_relacionado").replace(" ", "").split(",");
                    String pais = "";

                    for (int i = 0; i < listaCodProtutosRelacionados.length; ++i) {

                        ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();

                        if (!listaProdutoCtrl.getDescricaoProduto(listaCodProtutosRelacionados[i]).equals("ITEM ESGOTADO")) {

                            itemJaGavado = data.countTable(TabelaItensPedido.NOME, "where cod_pedido ='" + this.cvLancamento.getAsString("cod_lancamento") +
                                    "' and cod_produto ='" + listaCodProtutosRelacionados[i] + "'") != 0;

                            if (!itemJaGavado) {

                                if (pais.length() > 0 && arLoteItensPais.size() > 2) break;

                                pais = pais + listaCodProtutosRelacionados[i];
                                for (int j = i; j < listaCodProtutosRelacionados.length; ++j) {
                                    if (!cod_prod.contains(listaCodProtutosRelacionados[j])) {
                                        cod_prod = cod_prod + listaCodProtutosRelacionados[j] + ",";
                                        i = j;
                                        break;
                                    }
                                }
                            } else if (arLoteItensPais.size() > 2) break;
                        }
                    }
                }
            }

            if (!StringUtil.isEmpty(cod_prod)) {

                Intent i = new Intent(this, ListaProdRelacionadosActivity.class);
                i.putExtra("COD_PRODUTO_RELACIONADOS", cod_prod);
                i.putExtra("CVLANCAMENTO", this.cvLancamento);
                i.putExtra("desconto", this.dPrazoDesconto);
                i.putExtra("aumento", this.dPrazoAumento);
                i.putExtra("ajuste", this.dAjusteMunicipio);
                i.putExtra("SIGLA", this.sSigla);
                i.putExtra("bLoteItens", false);
                this.startActivityForResult(i, 2016);
            } else {

                arLoteItensPais.clear();
            }
        }
    }

    private void listaItensNaoSalvos(final boolean bFinalizaPedido) {

        // Instancia um AlertDialogBuilder
        final AlertDialog.Builder dialogCodBar = new AlertDialog.Builder(this);

        // Usando o Inflater do contexto
        LayoutInflater layoutInflater = (LayoutInflater) ListaProdutoVendaActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Pegando o dialog_lista_codbarras.xml para usar como layout do AlertDialog
        View dialogView = layoutInflater.inflate(br.com.ralmeria.sivatambasa.R.layout.dialog_lista_codbarras, null);

        int altura = Math.round(450f);
        int largura = Math.round(800f);

        TextView titulo = new TextView(ListaProdutoVendaActivity.this);
        titulo.setText(ListaProdutoVendaActivity.this.getResources().getString(br.com.ralmeria.sivatambasa.R.string.itensNaoSalvos));
        titulo.setPadding(10,10,10,10);
        titulo.setGravity(Gravity.CENTER);
        titulo.setTextColor(Color.WHITE);
        titulo.setTextSize(20);

        dialogCodBar.setView(dialogView);
        dialogCodBar.setCustomTitle(titulo);

        AlertDialog dialog = dialogCodBar.create();
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(largura, altura);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bFinalizaPedido) {
                    Intent intent = new Intent();
                    intent.putExtra("SIGLA", ListaProdutoVendaActivity.this.txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    intent.putExtra("cvLancamento", ListaProdutoVendaActivity.this.cvLancamento);
                    ListaProdutoVendaActivity.this.setResult(RESULT_OK, intent);
                    ListaProdutoVendaActivity.this.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });

        this.dialogItensNaoSalvos = new DialogItensNaoSalvos(dialog, ListaProdutoVendaActivity.this);
        dialogItensNaoSalvos.setLancamento(cvLancamento);
        this.dialogItensNaoSalvos.setListaItensNaoSalvos(arLoteItensNaoSalvos);
        this.dialogItensNaoSalvos.criarTeclado();
    }

    private String getPrecoProduto(ContentValues p) {
        String pret = "";
        LancamentosCtrl lcontrol = new LancamentosCtrl();
        if (!this.sSigla.equalsIgnoreCase("MG") && !this.sSigla.equals("")) {
            try {
                pret = String.format("%7.2f", Double.valueOf(lcontrol.getPrecoProduto(p.getAsDouble("preco2").doubleValue(), this.dPrazoDesconto, this.dPrazoAumento, this.dAjusteMunicipio))).replace(',', '.');
            } catch (Exception e) {
                pret = String.format("%7.2f", Double.valueOf(lcontrol.getPrecoProduto(0.0D, this.dPrazoDesconto, this.dPrazoAumento, this.dAjusteMunicipio))).replace(',', '.');
            }
        } else {
            try {
                pret = String.format("%7.2f", Double.valueOf(lcontrol.getPrecoProduto(p.getAsDouble("preco").doubleValue(), this.dPrazoDesconto, this.dPrazoAumento, this.dAjusteMunicipio))).replace(',', '.');
            } catch (Exception e) {
                pret = String.format("%7.2f", Double.valueOf(lcontrol.getPrecoProduto(0.0D, this.dPrazoDesconto, this.dPrazoAumento, this.dAjusteMunicipio))).replace(',', '.');
            }
        }

        return pret;
    }

    private void mensagemTrocaUF() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(br.com.ralmeria.sivatambasa.R.string.menu);
        alertDialogBuilder.setTitle("");
        alertDialogBuilder
                .setTitle(String.format("%22s", getResources().getText(br.com.ralmeria.sivatambasa.R.string.atencao)))
                .setMessage(
                        String.format(
                                "%27s",
                                txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ",
                                        "").trim()))
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
        alertDialogBuilder.show();
    }

    private void exibeListaBook() {

        try {

            boolean isLancamentoValido = this.lancamentosCtrl.isLancamentoValido(this.cvLancamento.getAsString("cod_lancamento"));

            if (!isLancamentoValido) {
                this.lancamentosCtrl.mensagemLancamentoInvalido(this);

                return;
            }

            this.arCodProdutos = new ArrayList<>();

            //cod_produto
            for (ContentValues produto : this.arProdutos) {
                this.arCodProdutos.add(produto.getAsString("cod_produto"));
            }

            //cod_produto
            ArrayList<String> arCodProdutosComEsgotado = new ArrayList<>();
            for (ContentValues produto : this.arrayListComEsgotado) {
                arCodProdutosComEsgotado.add(produto.getAsString("cod_produto"));
            }

            //cod_produto
            ArrayList<String> arCodProdutosOrigem = new ArrayList<>();
            ArrayList<ContentValues> lst_product = TabelaProdutos.listarTodos("ORDER BY des_produto LIMIT 100");
            for (ContentValues produto : lst_product) {
                arCodProdutosOrigem.add(produto.getAsString("cod_produto"));
            }

            final Intent i = new Intent(ListaProdutoVendaActivity.this, Book.class);
            i.putExtra("cvLancamento", this.cvLancamento);
            i.putExtra("arCodProduto", arCodProdutos);
            i.putExtra("arCodProdutosComEsgotado", arCodProdutosComEsgotado);
            i.putExtra("arCodProdutosOrigem", arCodProdutosOrigem);
            i.putExtra("desconto", this.dPrazoDesconto);
            i.putExtra("aumento", this.dPrazoAumento);
            i.putExtra("ajuste", this.dAjusteMunicipio);
            i.putExtra("SIGLA", this.txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
            i.putExtra("isbCheckedEsgotados", cbEsgotadoLPV.isChecked());
            i.putExtra("save_part_condicao", this.save_part_condicao);
            i.putExtra("save_part_vlr_min", this.save_part_vlr_min);
            i.putExtra("save_part_qtd_itens", this.save_part_qtd_itens);
            i.putExtra("save_part_nome_clie", this.save_part_nome_clie);
            i.putExtra("save_part_cod_clie", this.save_part_cod_clie);
            i.putExtra("save_part_obs", this.save_part_obs);
            i.putExtra("token_cartao_selec", this.sTokenCartaoSelecionado);
            i.putExtra("arLoteItens", this.arLoteItens);
            i.putExtra("isDelAllItens", isDelAllItens);
            i.putExtra("orcamento", bOrcamento);

            startActivityForResult(i, 2014);
        } catch (Exception e) {
            LogUtil.writeFile("Erro ao abrir tela de Book ");
        }
    }

    /**
     * Mostra a caixa numerica ao clicar em um produto
     */

    public void listaProdutos(final int RI) {

        boolean isLancamentoValido = this.lancamentosCtrl.isLancamentoValido(this.cvLancamento.getAsString("cod_lancamento"));

        if (!isLancamentoValido) {
            this.lancamentosCtrl.mensagemLancamentoInvalido(this);

            return;
        }

        final String sSQLItensPedido = "WHERE cod_produto = '"
                + this.arProdutos.get(RI).getAsString("cod_produto") + "' AND cod_pedido = '"
                + this.cvLancamento.getAsString("cod_lancamento") + "'";

        final ContentValues itensPedido = TabelaItensPedido.listarWhere(sSQLItensPedido);

        int nTotalItens = Util.countTable(TabelaItensPedido.NOME, sSQLItensPedido);

        if (nTotalItens > 0) {
            this.isEditItem = true;//determina se o item ja foi add ou nao.
            if (itensPedido != null) {
                mensagemEdicaoProduto(RI, itensPedido.getAsString("sigla_item"), itensPedido.getAsString("flg_esgotado"));
            } else {
                mensagemEdicaoProduto(RI, "", "");
            }
        } else {
            this.isEditItem = false;//determina se o item ja foi add ou nao.

            ArrayList<ContentValues> precoProduto = TabelaPrecoProduto.listarTodos("where cod_produto ='" + this.arProdutos.get(RI).getAsString("cod_produto") + "'");
            ContentValues prodr = TabelaProdutos.listarWhere("where cod_produto ='" + this.arProdutos.get(RI).getAsString("cod_produto") + "'");

            if (precoProduto != null && precoProduto.size() > 0) {
                for (ContentValues p : precoProduto) {
                    if (p.getAsString("sigla_deposito").equalsIgnoreCase(p.getAsString("sigla_uf"))) {
                        String sigla_um = p.getAsString("sigla_deposito") + "-" + p.getAsString("sigla_uf");
                        if (txSigla.getText().toString().replace("(", "").replace(")", "").equalsIgnoreCase(sigla_um)) {
                            this.MostrarTecladoProduto(RI, false, sigla_um, p.getAsString("flg_esgotado"));
                            return;
                        }
                    } else if (!p.getAsString("sigla_deposito").equalsIgnoreCase(p.getAsString("sigla_uf"))) {
                        String sigla_dois = p.getAsString("sigla_deposito") + "-" + p.getAsString("sigla_uf");
                        if (txSigla.getText().toString().replace("(", "").replace(")", "").equalsIgnoreCase(sigla_dois)) {
                            this.MostrarTecladoProduto(RI, false, sigla_dois, p.getAsString("flg_esgotado"));
                            return;
                        }
                    }
                }
            }

            if (prodr != null) {
                String flg_esgotado = "";
                if (prodr.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                    flg_esgotado = "E";
                }

                this.MostrarTecladoProduto(RI, false, txSigla.getText().toString().replace("(", "").replace(")", ""), flg_esgotado);
            }
        }
    }

    /**
     * Mostra mensagem de edicao quando se clica em um produto
     *
     * @param RI int *
     */
    private void mensagemEdicaoProduto(final int RI,
                                       final String sSiglaItem, final String sFlg_Esgotado) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptView = layoutInflater.inflate(br.com.ralmeria.sivatambasa.R.layout.dialogeditaritem,
                null);

        /**
         * Obtendo as dimensoes do dialog
         */

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        int ialt = (int) Math.round(display.getHeight() * 1);

        int ilar = (int) Math.round(display.getWidth() * 1);

        alertDialogBuilder.setView(promptView);

        final AlertDialog dialog = alertDialogBuilder.create();

        ContentValues produto = TabelaProdutos.listarWhere("where cod_produto ='" + this.arProdutos.get(RI).getAsString("cod_produto") + "'");

        dialog.setTitle(produto.getAsString("des_produto"));

        dialog.getWindow().setGravity(Gravity.FILL);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(ilar, ialt);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogeditar.getOk()) {
                    MostrarTecladoItem(RI, sSiglaItem, sFlg_Esgotado);
                }
                if (dialogeditar.getOkay()) {
                    confirmaExclusao(RI);
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        this.dialogeditar = new DialogEditarItem(dialog);
        this.dialogeditar.criarTeclado();

    }

    private void abc() {
        isDelAllItens = true;
        this.arLoteItens.clear();
        this.produtoAdapter.notifyDataSetChanged();
        Intent intentAbc = new Intent(ListaProdutoVendaActivity.this, AbcProdutoActivity.class);
        this.startActivityForResult(intentAbc, 1);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        voltar();
    }

    private void voltar() {
        if (!bVoltar && arLoteItensPais.size() > iContItensPai
                && arLoteItensPais != null && arLoteItensPais.size() > 0) {
            bVoltar = true;
            iContItensPai = arLoteItensPais.size();
            if (cbItensRelacionados.isChecked()) {
                verificaLoteItensPais();
                return;
            }
        }

        if (this.arLoteItens.size() > 0) {
            validaGavarItensLote(true);
        } else {
            Intent intent = new Intent();
            intent.putExtra("SIGLA", this.txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
            intent.putExtra("cvLancamento", this.cvLancamento);
            intent.putExtra("bTrocouUF", bTrocouUF);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    private void validaGavarItensLote(final boolean bFinalizaPedido) {

        if(existeUmNoPedido()){
            if(bFinalizaPedido) {
                Intent intent = new Intent();
                intent.putExtra("SIGLA", this.txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                intent.putExtra("cvLancamento", this.cvLancamento);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        }else if (this.arProdutos != null && this.arProdutos.size() > 0) {
            if (StringUtil.pegaInteger(arProdutos.get(0).getAsString("quant_item_comp")) > 0) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                builder1.setTitle(ListaProdutoVendaActivity.this.getResources().getString(R.string.app_name))
                        .setMessage(ListaProdutoVendaActivity.this.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgConfirmaAddItesnComprados))
                        .setIcon(android.R.drawable.ic_menu_help)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogo,
                                                        int which) {

                                        if (ListaProdutoVendaActivity.this.arLoteItens.size() > 0) {
                                            ListaProdutoVendaActivity.this.gravarLoteItensSelecionados("0", "0", bFinalizaPedido);
                                        } else {
                                            mensagemSemItensSelecionados();
                                        }
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ListaProdutoVendaActivity.this.arLoteItens.clear();
                                        double valorTotal = new ItemLancamentoCtrl()
                                                .obterTotal(ListaProdutoVendaActivity.this.cvLancamento
                                                        .getAsString("cod_lancamento"), ListaProdutoVendaActivity.this.cvLancamento);

                                        ListaProdutoVendaActivity.this.txTotal
                                                .setText(ListaProdutoVendaActivity.this.getResources()
                                                        .getString(br.com.ralmeria.sivatambasa.R.string.tot)
                                                        + " "
                                                        + String.format(
                                                        "%.2f",
                                                        valorTotal)
                                                        .replace('.',
                                                                ','));
                                        int nTotalItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido"
                                                + " = '" + ListaProdutoVendaActivity.this.cvLancamento
                                                .getAsString("cod_lancamento")
                                                + "' ");
                                        ListaProdutoVendaActivity.this.txNitens
                                                .setText(ListaProdutoVendaActivity.this.getResources()
                                                        .getString(br.com.ralmeria.sivatambasa.R.string.nItens)
                                                        + " " + nTotalItens);

                                        ListaProdutoVendaActivity.this.setPesoVolume();

                                        ListaProdutoVendaActivity.this.produtoAdapter
                                                .notifyDataSetChanged();
                                    }
                                });
                builder1.show();
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                builder1.setTitle(ListaProdutoVendaActivity.this.getResources().getString(R.string.app_name))
                        .setMessage(ListaProdutoVendaActivity.this.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgConfirmaAddItesnPedido))
                        .setIcon(android.R.drawable.ic_menu_help)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogo,
                                                        int which) {

                                        if (ListaProdutoVendaActivity.this.arLoteItens.size() > 0) {
                                            informarQtdAddItens(bFinalizaPedido);
                                        } else {
                                            mensagemSemItensSelecionados();
                                        }
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ListaProdutoVendaActivity.this.arLoteItens.clear();
                                        double valorTotal = new ItemLancamentoCtrl()
                                                .obterTotal(ListaProdutoVendaActivity.this.cvLancamento
                                                        .getAsString("cod_lancamento"), ListaProdutoVendaActivity.this.cvLancamento);

                                        ListaProdutoVendaActivity.this.txTotal
                                                .setText(ListaProdutoVendaActivity.this.getResources()
                                                        .getString(br.com.ralmeria.sivatambasa.R.string.tot)
                                                        + " "
                                                        + String.format(
                                                        "%.2f",
                                                        valorTotal)
                                                        .replace('.',
                                                                ','));
                                        int nTotalItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido"
                                                + " = '" + ListaProdutoVendaActivity.this.cvLancamento
                                                .getAsString("cod_lancamento")
                                                + "' ");
                                        ListaProdutoVendaActivity.this.txNitens
                                                .setText(ListaProdutoVendaActivity.this.getResources()
                                                        .getString(br.com.ralmeria.sivatambasa.R.string.nItens)
                                                        + " " + nTotalItens);

                                        ListaProdutoVendaActivity.this.setPesoVolume();

                                        ListaProdutoVendaActivity.this.produtoAdapter
                                                .notifyDataSetChanged();
                                    }
                                });
                builder1.show();
            }
        }
    }

    private void controleLoteItens(ContentValues produto, boolean isSelected, CheckBox cb) {

        ContentValues produtoSelect = new ContentValues(produto);
        produtoSelect.put("isSelected", isSelected);

        if (!isSelected) {
            for (ContentValues contentValues : arLoteItens) {
                if (contentValues.getAsString("cod_produto").equals(produtoSelect.getAsString("cod_produto"))) {
                    arLoteItens.remove(contentValues);
                    break;
                }
            }
        } else {
            arLoteItens.add(produtoSelect);
        }
    }

    private static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
}
