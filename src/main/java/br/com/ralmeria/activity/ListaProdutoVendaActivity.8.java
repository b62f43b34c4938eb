package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.support.test.rule.R;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class ListaProdutoVendaActivity extends Activity {

    private LancamentosCtrl lancamentosCtrl;
    private ContentValues cvLancamento = null;
    private ContentValues cvParametros = null;
    private ContentValues cv = null;
    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> arLoteItens = null;
    private ArrayList<ContentValues> arLoteItensNaoSalvos = null;
    private static ArrayList<ContentValues> arLoteItensPais;
    private static ArrayList<ContentValues> arLoteItensRelacionados;
    private ListaProdutoCtrl listaProdutoCtrl;
    private String sSigla = "";
    private double dPrazoDesconto = 0;
    private double dPrazoAumento = 0;
    private double dAjusteMunicipio = 0;
    private TextView txSigla = null;
    private TextView txTotal = null;
    private TextView txNitens = null;
    private ProdutoAdapter produtoAdapter = null;

    private static String COD_PRODUTO_PAI = "";
    private static CheckBox cbItensRelacionados;
    private static int iContItensPai = 0;


    /**
     * Retorna o nome da coluna de preço conforme a sigla do depósito e da UF
     */
    private String getPrecoUf(String sSiglaUf) {
        String sSiglas = sSiglaUf.replace("(", "").replace("-", "").replace(")", "");
        String sSiglaDeposito;
        String sUf;
        if (sSiglas.length() == 4) {
            sSiglaDeposito = sSiglas.substring(0, 2);
            sUf = sSiglas.substring(2, 4);
        } else if (sSiglas.length() == 2) {
            sUf = sSiglas.substring(0, 2);
            sSiglaDeposito = "";
        } else {
            sSiglaDeposito = "";
            sUf = "";
        }
        cvParametros = TabelaParametros.listarWhere("LIMIT 1");
        ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where sigla_deposito =" + DatabaseUtils.sqlEscapeString(sSiglaDeposito)
                + " and sigla_uf =" + DatabaseUtils.sqlEscapeString(sUf) + " LIMIT 1");
        if (sSiglas.length() == 2 && sSiglas.contains("MG")) {
            return "preco";
        }
        if (sSiglas.length() == 2 && !sSiglas.contains("MG")) {
            if (LancamentosCtrl.getSituacao() == 3) {
                return "preco2";
            }
            LancamentosCtrl.getSituacao();
            return "preco";
        }
        if (sSiglas.length() == 4 && sSiglas.contains("MG")) {
            if (sSiglaDeposito.equalsIgnoreCase("MG") && sUf.equalsIgnoreCase("MG")) {
                return "preco";
            }
            if (sSiglaDeposito.equalsIgnoreCase("MG") && !sUf.equalsIgnoreCase("MG")) {
                if (LancamentosCtrl.getSituacao() == 3) {
                    return "preco2";
                }
                LancamentosCtrl.getSituacao();
                return "preco";
            }
        } else {
            if (sSiglas.length() != 4 || sSiglas.contains("MG")) {
                new DataBaseUtil().countTable(TabelaProdutos.NOME, "");
                return "preco";
            }
            if (cvPreco != null && sSiglas.contains(cvPreco.getAsString("sigla_uf"))) {
                return "preco3";
            }
        }
        return "preco";
    }

    private void verificaItemRestricao(final int iPosicao, final boolean isTeclado) {
        DataBaseUtil dao = new DataBaseUtil();
        if (arProdutos.get(iPosicao).getAsString("flg_catalogo").equalsIgnoreCase("P") || (arProdutos.get(iPosicao).getAsString("flg_catalogo").equalsIgnoreCase("G") &&
                dao.countTable(TabelaItensPedido.NOME, "where cod_pedido =" + DatabaseUtils.sqlEscapeString(cvLancamento.getAsString("cod_lancamento")) + " AND flg_catalogo = 'P'") > 0)) {
            String sMensagem = arProdutos.get(iPosicao).getAsString("max_perc_restricao");
            if (!StringUtil.isEmpty(sMensagem)) {
                sMensagem = String.format(getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgRestricaoItem), sMensagem);
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                builder.setTitle(getResources().getString(R.string.app_name))
                        .setMessage(sMensagem)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isTeclado) {
                                    listaProdutos(iPosicao);
                                }
                            }
                        });
                builder.show();
            } else {
                if (isTeclado) {
                    listaProdutos(iPosicao);
                }
            }
        } else {
            if (isTeclado) {
                listaProdutos(iPosicao);
            }
        }
    }

    /**
     * Exibe um mensagem de item esgotado
     */
    private void mensagemItemEsgotado(final int iPosicao, String sMensagem, final String sSiglaItem, final String sFlgEsgotado) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
            builder.setTitle(getResources().getString(R.string.app_name))
                    .setMessage(sMensagem)
                    .setIcon(android.R.drawable.ic_menu_info_details)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MostrarTecladoProduto(iPosicao, true, sSiglaItem, sFlgEsgotado);
                        }
                    }).show();
        } catch (Exception e) {
            Log.e("RALMERIA", e.getMessage(), e);
        }
    }

    /**
     * Exibe uma mensagem de item esgotado
     */
    private void mensagemItemEsgotado() {
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(ListaProdutoVendaActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemEsgotado), android.R.drawable.ic_menu_info_details);
    }

    /**
     * Exibe uma mensagem informando que não existe selecionados
     */
    private void mensagemSemItensSelecionados() {
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(ListaProdutoVendaActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgSemItensSelecionados), android.R.drawable.ic_menu_info_details);
    }

    private void mensagemtemJaExiste() {
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(ListaProdutoVendaActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemJaExisteNoPedido), android.R.drawable.ic_menu_info_details);
    }


    private void mensagemItensSelecionado() {
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(ListaProdutoVendaActivity.this, getResources().getString(R.string.app_name), getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemSelecionado), android.R.drawable.ic_menu_info_details);
    }


    private void informarQtdAddItens(final boolean bFinalizar) {
        final TextView tvAddItemCartTitulo = new TextView(this);
        tvAddItemCartTitulo.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgConfiraEmbalagemAddItens));
        tvAddItemCartTitulo.setPadding(10, 10, 10, 10);
        tvAddItemCartTitulo.setTextSize(20f);
        tvAddItemCartTitulo.setTextColor(ContextCompat.getColor(ListaProdutoVendaActivity.this, br.com.ralmeria.sivatambasa.R.color.vermelho));

        final EditText input = new EditText(ListaProdutoVendaActivity.this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(ListaProdutoVendaActivity.this)
                .setCustomTitle(tvAddItemCartTitulo)
                .setMessage(String.format("%45s", getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgInformeQtdAddItens)))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (br.com.ralmeria.util.StringUtil.isEmpty(input.getText().toString().trim())) {
                            Toast.makeText(ListaProdutoVendaActivity.this, getResources().getString(br.com.ralmeria.sivatambasa.R.string.quantidadeNaoInformada), Toast.LENGTH_LONG).show();
                        } else {
                            informarDescontoAddItens(bFinalizar, input.getText().toString().trim());
                        }
                    }
                })
                .show();
    }

    private void informarDescontoAddItens(final boolean bFinalizar, final String sQtd) {
        final TextView tvAddItemCartTitulo = new TextView(this);
        tvAddItemCartTitulo.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgConfiraDescontoAddItens));
        tvAddItemCartTitulo.setPadding(10, 10, 10, 10);
        tvAddItemCartTitulo.setTextSize(20f);
        tvAddItemCartTitulo.setTextColor(ContextCompat.getColor(ListaProdutoVendaActivity.this, br.com.ralmeria.sivatambasa.R.color.branco));

        final EditText input = new EditText(ListaProdutoVendaActivity.this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(ListaProdutoVendaActivity.this)
                .setCustomTitle(tvAddItemCartTitulo)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gravarLoteItensSelecionados(sQtd, input.getText().toString().trim(), bFinalizar);
                    }
                }).show();
    }


    /**
     * Valida a quantidade Máxima de produto
     */
    private boolean validaQtdMaxima(double dQtd, ContentValues cvProduto) {
        String qtdProduto = cvProduto.getAsString("qtd_maxima");
        if (dQtd > StringUtil.pegaDouble(qtdProduto) && StringUtil.pegaDouble(qtdProduto) > 0) {
            ContentValues cvLoteItensNaoSalvos = new ContentValues();
            cvLoteItensNaoSalvos.put("des_produto", cvProduto.getAsString("des_produto"));
            arLoteItensNaoSalvos.add(cvLoteItensNaoSalvos);
            return false;
        }
        return true;
    }

    /**
     * Gravar Item Selecionados
     */
    private void gravarLoteItensSelecionados(String sQtd, String sPerDesconto, boolean bFinalizar) {

        double dQtd = StringUtil.pegaDouble(sQtd);
        double dPerDesconto = StringUtil.pegaDouble(sPerDesconto);
        arLoteItensNaoSalvos = new ArrayList<>();
        int i = 0;
        for (ContentValues item : arLoteItens) {

            if (StringUtil.pegaDouble(arLoteItens.get(i).getAsString("quant_item_comp")) > 0) {
                dQtd = StringUtil.pegaDouble(arLoteItens.get(i).getAsString("quant_item_comp"));
            }

            //produtos com comissão A, B, C ou D não recebem desconto de 1%
            ContentValues cvProd = TabelaProdutos.listarWhere("where cod_produto = " + DatabaseUtils.sqlEscapeString(item.getAsString("cod_produto")));
            if ((cvProd.getAsString("comissao_prod").equalsIgnoreCase("A")
                    || cvProd.getAsString("comissao_prod").equalsIgnoreCase("B")
                    || cvProd.getAsString("comissao_prod").equalsIgnoreCase("C")
                    || cvProd.getAsString("comissao_prod").equalsIgnoreCase("D"))
                    && StringUtil.pegaDouble(cvProd.getAsString("preco2")) >= 0
                    && dPerDesconto == 1) {
                dPerDesconto = 0;
            }

            //valida o limite de quantidade máxima
            if (validaQtdMaxima(dQtd, item)) {
                double dPreco = StringUtil.pegaDouble(getPrecoProduto(item));
                double dPreco02 = dQtd * dPreco;
                cv = TabelaItensPedido.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"),
                        item.getAsString("cod_produto"), dQtd, dPerDesconto, dPreco, item.getAsString("unidade"),
                        StringUtil.pegaInteger(item.getAsString("qtd_und_venda")), StringUtil.pegaInteger(item.getAsString("qtd_und_compa")),
                        StringUtil.pegaInteger(item.getAsString("pagina_catalogo").replace("s", "").replace("S", "")),
                        item.getAsString("numero_foto"), item.getAsString("marca"),
                        String.valueOf(round((dPreco02 - ((dPreco02 * dPerDesconto) / 100)), 2)),
                        item.getAsString("dig_verificador"), "0", item.getAsString("preco_desconto"),
                        listaProdutoCtrl.getProdutoDescricao(item), item.getAsString("flg_catalogo"),
                        item.getAsString("max_perc_restricao"), item.getAsString("sigla_item"), item.getAsString("flg_esgotado"));
                cv.remove("cod");
                cv.put("cod", TabelaItensPedido.insert(cv));
                i++;

                //Atualizar os cupons
                lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
            }
        }

        arLoteItensRelacionados = new ArrayList<>(arLoteItens);
        gravarItensPais(true);
        verificaLoteItensRelacionados();

        arLoteItens.clear();
        double dTotal;
        LancamentosCtrl lc = new LancamentosCtrl();
        //atualiza os itens do lancamento
        lancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento,
                dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").
                        replace(" ", "").trim(), lc.getSituacao());
        ItemLancamentoCtrl ilc = new ItemLancamentoCtrl();
        dTotal = ilc.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

        txTotal.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.tot) + " "
                + String.format("%.2f", dTotal).replace('.', ','));

        int nItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = " + DatabaseUtils.sqlEscapeString(cvLancamento.getAsString("cod_lancamento")) + " ");
        txNitens.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.nItens) + " " + nItens);
        setPesoVolume();
        produtoAdapter.notifyDataSetChanged();


        if (arLoteItensNaoSalvos.size() > 0) {
            listaItensNaoSalvos(bFinalizar);
        } else if (bFinalizar) {
            Intent data = new Intent();
            data.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
            data.putExtra("cvLancamento", cvLancamento);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }


    /**
     * Grava itens pais para a lista de produtos relacionados
     */
    private void gravarItensPais(boolean bLote) {
        if (bLote) {
            if (arLoteItens != null && arLoteItens.size() > 0) {
                for (ContentValues item : arLoteItens) {
                    boolean bExiste = false;
                    for (ContentValues itensPais : arLoteItensPais) {
                        if (item.getAsString("cod_produto").equals(itensPais.getAsString("cod_produto"))) {
                            bExiste = true;
                        }
                    }
                    if (!bExiste && arLoteItensPais.size() < 11){
                        arLoteItensPais.add(item);
                    }
                }
            }
        } else {
            ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto =" + DatabaseUtils.sqlEscapeString(COD_PRODUTO_PAI));
            if (cvProduto != null){
                boolean bExiste = false;
                for (ContentValues itensPais : arLoteItensPais) {
                    if (cvProduto.getAsString("cod_produto").equals(itensPais.getAsString("cod_produto"))) {
                        bExiste = true;
                        break;
                    }
                }
                if (!bExiste && arLoteItensPais.size() < 11){
                    arLoteItensPais.add(cv);
                }
            }
        }
    }

    /**
     * Atualiza os itens pais
     */
    public static void atualizaItensPai(Context context, String sCodigo) {
        if (arLoteItensPais != null && arLoteItensPais.size() > 0) {
            int i= 0;
            for (ContentValues itensPais : arLoteItensPais) {
                if (itensPais.getAsString("cod_produto").equals(sCodigo)) {
                    arLoteItensPais.remove(i);
                    iContItensPai--;
                    return;
                }
                i++;
            }
        }
    }

    /**
     * Valida se tem produto relacionado
     *
     * @param isPai se true grava o produto pai quando os itens relacionados estão desmarcados
     */
    private void verificaRelacionados(boolean isPai) {
        if (!cbItensRelacionados.isChecked()) {
            if (isPai) {
                gravarItensPais(false);
            }
            return;
        }
        DataBaseUtil dao = new DataBaseUtil();
        ContentValues cvRelacionados = new ContentValues();
        String sQueryRelacionados = "Select *From ProdutosRelacionados where cod_produto_pai =" + DatabaseUtils.sqlEscapeString(COD_PRODUTO_PAI);
        try {
            cvRelacionados = dao.executeQueryContentValues(sQueryRelacionados);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (cvRelacionados != null) {
            String sCodProdRelacionados = cvRelacionados.getAsString("cod_produto_relacionado");
            String[] arCodRelacionados = sCodProdRelacionados.replace(" ", "").split(",");
            String sCodigo = "";
            for (int i = 0; i < arCodRelacionados.length; i++) {
                ListaProdutoCtrl ctrl = new ListaProdutoCtrl();
                if (ctrl.getDescricaoProduto(arCodRelacionados[i]).equals("ITEM ESGOTADO")) {
                    continue;
                }
                if (dao.countTable(TabelaItensPedido.NOME, "where cod_pedido =" + DatabaseUtils.sqlEscapeString(cvLancamento.getAsString("cod_lancamento")) + " and cod_produto =" + DatabaseUtils.sqlEscapeString(arCodRelacionados[i])) != 0) {
                    continue;
                }
                String sCodigoTemp = "";
                for (int j = i; j < arCodRelacionados.length; j++) {
                    if (!sCodigo.contains(arCodRelacionados[j])) {
                        sCodigoTemp += arCodRelacionados[j] + ",";
                        i = j;
                        break;
                    }
                }
                sCodigo += sCodigoTemp;
            }

            Intent intent = new Intent(ListaProdutoVendaActivity.this, ListaProdRelacionadosActivity.class);
            intent.putExtra("COD_PRODUTO_RELACIONADOS", sCodigo);
            intent.putExtra("CVLANCAMENTO", cvLancamento);
            intent.putExtra("desconto", dPrazoDesconto);
            intent.putExtra("aumento", dPrazoAumento);
            intent.putExtra("ajuste", dAjusteMunicipio);
            intent.putExtra("SIGLA", sSigla);
            intent.putExtra("bLoteItens", false);
            startActivityForResult(intent, 2016);

        }
    }



    /**
     * Verifica os produtos relacionados em batch
     */
    private void verificaLoteItensRelacionados() {
        if (!cbItensRelacionados.isChecked()) {
            return;
        }

        boolean b = arLoteItensRelacionados != null;
        b &= arLoteItensRelacionados.size() > 0;
        if (b) {
            String sCodigo = "";
            for (ContentValues itens : arLoteItensRelacionados) {
                DataBaseUtil dao = new DataBaseUtil();
                ContentValues cvRelacionados = new ContentValues();
                String sQueryRelacionados = "Select *From ProdutosRelacionados where cod_produto_pai =" + DatabaseUtils.sqlEscapeString(itens.getAsString("cod_produto"));
                try {
                    cvRelacionados = dao.executeQueryContentValues(sQueryRelacionados);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                if (cvRelacionados != null) {
                    String sCodProdRelacionados = cvRelacionados.getAsString("cod_produto_relacionado");
                    String[] arCodRelacionados = sCodProdRelacionados.replace(" ", "").split(",");
                    String sCodigoTemp = "";
                    for (int i = 0; i < arCodRelacionados.length; i++) {
                        ListaProdutoCtrl ctrl = new ListaProdutoCtrl();
                        if (ctrl.getDescricaoProduto(arCodRelacionados[i]).equals("ITEM ESGOTADO")) {
                            continue;
                        }
                        if (dao.countTable(TabelaItensPedido.NOME, "where cod_pedido =" + DatabaseUtils.sqlEscapeString(cvLancamento.getAsString("cod_lancamento")) +
                                " and cod_produto =" + DatabaseUtils.sqlEscapeString(arCodRelacionados[i])) != 0) {
                            if (arLoteItensRelacionados.size() > 2) {
                                break;
                            }
                            continue;
                        }
                        if (sCodigoTemp.length() > 0 && arLoteItensPais.size() > 2) {
                            break;
                        }
                        sCodigoTemp += arCodRelacionados[i];
                        String sCodigoTemp2 = "";
                        for (int j = i; j < arCodRelacionados.length; j++) {
                            if (!sCodigo.contains(arCodRelacionados[j])) {
                                sCodigoTemp2 += arCodRelacionados[j] + ",";
                                i = j;
                                break;
                            }
                        }
                        sCodigo += sCodigoTemp2;
                    }
                }
            }

            if (!StringUtil.isEmpty(sCodigo)) {
                Intent intent = new Intent(ListaProdutoVendaActivity.this, ListaProdRelacionadosActivity.class);
                intent.putExtra("COD_PRODUTO_RELACIONADOS", sCodigo);
                intent.putExtra("CVLANCAMENTO", cvLancamento);
                intent.putExtra("desconto", dPrazoDesconto);
                intent.putExtra("aumento", dPrazoAumento);
                intent.putExtra("ajuste", dAjusteMunicipio);
                intent.putExtra("SIGLA", sSigla);
                intent.putExtra("bLoteItens", true);
                startActivityForResult(intent, 2016);
                return;
            }

            arLoteItensRelacionados.clear();
        }
    }


}
