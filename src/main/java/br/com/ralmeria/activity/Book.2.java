package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import br.com.ralmeria.tabelas.TabelaProdutoDocumentos;
import java.util.ArrayList;

public class Book extends Activity {

    // WIDGETS
    private TextView txCliente;
    private TextView txTotal, txNitens;
    private TextView txSigla, txSigla1, txSigla2, txSigla3;
    private TextView txVlrMin;
    private TextView txPeso;
    private TextView txVolume;
    private TextView BookLista_txtDescricaoGrupo;
    private TextView txLista, txPlus, txOperacao;
    private ImageView imagem1, imagem2, imagem3, imagem4, imagem5, imagem6;
    private TextView cod1, cod2, cod3, cod4, cod5, cod6;
    private TextView marca1, marca2, marca3, marca4, marca5, marca6;
    private TextView desc1, desc2, desc3, desc4, desc5, desc6;
    private TextView unidade1, unidade2, unidade3, unidade4, unidade5, unidade6;
    private TextView precoUnitario1, precoUnitario2, precoUnitario3, precoUnitario4, precoUnitario5, precoUnitario6;
    private TextView preco1, preco2, preco3, preco4, preco5, preco6;
    private TextView inf1, inf2, inf3, inf4, inf5, inf6;
    private TextView lanc1, lanc2, lanc3, lanc4, lanc5, lanc6;
    private TextView inexistente1, inexistente2, inexistente3, inexistente4, inexistente5, inexistente6;
    private TextView qnt1, qnt2, qnt3, qnt4, qnt5, qnt6;
    private Button btVoltar, btAnterior, btProximo, btLocalizar, btAbc, btSalvar;
    private Button btBook_Grupos, btNextSuperGrupo, btPreviousSuperGrupo;
    private Spinner spinner_SuperGrupo;
    private CheckBox book_LoteCheckBox1, book_LoteCheckBox2, book_LoteCheckBox3
            , book_LoteCheckBox4, book_LoteCheckBox5, book_LoteCheckBox6
            , book_CheckBoxFornecedor;
    private ImageView imADD_Itens, imADD_All_Itens;

    // VARIAVEIS DE CONTROLE
    private int iPagina;
    private ContentValues cvLancamento;
    private ContentValues cvProduto;
    private ArrayList<ContentValues> arProdutos;
    private ArrayList<String> arCodProdutos;
    private ArrayList<String> arCodProdutosComEsgotado;
    private ArrayList<String> arProdutosTempFiltro;
    private ArrayList<String> arProdutosTempFiltroAux;
    private ArrayList<String> arCodProdutosOrigem;
    private boolean isbCheckedEsgotados;
    private double dAjusteMunicipio;
    private BookCtrl bookCtrl;
    private ArrayList<ContentValues> arLoteItens;

    // FIELDS
    private String sSigla;
    private String sTokenCartaoSelecionado;
    private double dPrazoDesconto, dPrazoAumento;
    private boolean bOrcamento;
    private String save_part_condicao;
    private String save_part_vlr_min;
    private String save_part_qtd_itens;
    private String save_part_nome_clie;
    private String save_part_cod_clie;
    private String save_part_obs;
    private boolean isDelAllItens;
    private boolean isForaCatalogo;

    private void informarVendaCondicionada(final boolean salvouItemlote, final boolean btPagamento) {
        if (isForaCatalogo) {
            ArrayList<String> arHistoricoDocumentos = new ArrayList<>();

            ArrayList<ContentValues> arProdutoDocumentos = TabelaProdutoDocumentos.listarTodos("where cod_produto ='" + String.valueOf(cvProduto.getAsString("cod_produto")).replace("'", "''") + "'");
            ArrayList<ContentValues> arDocumentosLanc = TabelaProdDocLancamento.listarTodos("where cod_lancamento ='" + String.valueOf(cvLancamento.getAsString("cod_lancamento")).replace("'", "''") + "'");

            if (arProdutoDocumentos != null && arProdutoDocumentos.size() > 0) {
                for (ContentValues cvProdutoDocumentos : arProdutoDocumentos) {

                    if (!StringUtil.isEmpty(cvProdutoDocumentos.getAsString("des_documento"))) {

                        if (arDocumentosLanc != null && arDocumentosLanc.size() > 0) {
                            for (ContentValues cvDocumentosLanc: arDocumentosLanc) {

                                String produtoDocumento = cvProdutoDocumentos.getAsString("des_documento");
                                String docLancamento = cvDocumentosLanc.getAsString("des_documento");

                                if (produtoDocumento.equalsIgnoreCase(docLancamento)) {
                                    arHistoricoDocumentos.add(cvProdutoDocumentos.getAsString("des_documento"));
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            arHistoricoDocumentos = getHistoricoDocumentos(arProdutoDocumentos, arHistoricoDocumentos);
            boolean isExisteHistorico = isInformarDocumentos(arHistoricoDocumentos, arProdutoDocumentos);
            if (isExisteHistorico) {
                mensagensDocumentos(arHistoricoDocumentos, arProdutoDocumentos);
            }
        }
    }

    // true when some product document is not yet in the history
    private boolean isInformarDocumentos(ArrayList<String> arHistoricoDocumentos, ArrayList<ContentValues> arProdutoDocumentos) {
        boolean isExisteHistorico = false;
        for (ContentValues cvProdutoDocumentos : arProdutoDocumentos) {

            if (arHistoricoDocumentos != null && arHistoricoDocumentos.size() > 0) {
                for (String docHistorico : arHistoricoDocumentos) {

                    String produtoDocumento = cvProdutoDocumentos.getAsString("des_documento");
                    String docXHistorico = docHistorico;

                    if (produtoDocumento.equalsIgnoreCase(docXHistorico)) {
                        isExisteHistorico = true;
                        break;
                    } else {
                        isExisteHistorico = false;
                    }
                }
                if (!isExisteHistorico) {
                    return true;
                }

            } else {
                return true;
            }

        }
        return !isExisteHistorico;
    }

    private void mensagensDocumentos(ArrayList<String> arHistoricoDocumentos, ArrayList<ContentValues> arProdutoDocumentos) {
        for (ContentValues cvProdutoDocumentosX : arProdutoDocumentos) {
            if (arHistoricoDocumentos != null && arHistoricoDocumentos.size() > 0) {
                boolean isExisteHistoricoXX = false;
                for (String docHistoricoX : arHistoricoDocumentos) {
                    String produtoDocumento = cvProdutoDocumentosX.getAsString("des_documento");
                    String docXHistorico = docHistoricoX;

                    if (produtoDocumento.equalsIgnoreCase(docXHistorico)) {
                        isExisteHistoricoXX = true;
                        break;
                    } else {
                        isExisteHistoricoXX = false;
                    }
                }
                if (!isExisteHistoricoXX) {
                    informarNumeroDocumento(cvProdutoDocumentosX);
                    break;
                }
            } else {
                informarNumeroDocumento(cvProdutoDocumentosX);
                break;
            }
        }
    }

    private ArrayList<String> getHistoricoDocumentos(ArrayList<ContentValues> arProdutoDocumentos
            , ArrayList<String> arHistoricoDocumentos) {
        ArrayList<ContentValues> arLancamentos = TabelaLancamentos.listarTodos("where cod_cliente ='" + String.valueOf(cvLancamento.getAsString("cod_cliente")).replace("'", "''") + "'");
        for (ContentValues cvProdutoDocumentosX : arProdutoDocumentos) {
            boolean isExisteHistoricoX = false;
            for (ContentValues cvLanc: arLancamentos) {
                ArrayList<ContentValues> arDocumentos = TabelaProdDocLancamento.listarTodos("where cod_lancamento ='" + String.valueOf(cvLanc.getAsString("cod_lancamento")).replace("'", "''") + "'");
                if (arDocumentos != null && arDocumentos.size() > 0) {
                    for (ContentValues cvDocumentos : arDocumentos) {

                        String docLancamento = cvDocumentos.getAsString("des_documento");

                        String produtoDocumento = cvProdutoDocumentosX.getAsString("des_documento");

                        if (docLancamento.equalsIgnoreCase(produtoDocumento)) {
                            isExisteHistoricoX = true;
                            arHistoricoDocumentos.add(docLancamento);
                            break;
                        }
                    }

                    if (isExisteHistoricoX) {
                        break;
                    }
                }

            }
        }
        return arHistoricoDocumentos;
    }

    private void filtroProdutosLocais(final String sLetra) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    arProdutosTempFiltroAux = new ArrayList<String>();

                    if (arProdutosTempFiltro != null && arProdutosTempFiltro.size() != 0) {
                        arCodProdutos = arProdutosTempFiltro;
                    } else {
                        arProdutosTempFiltro = arCodProdutos;
                    }

                    arProdutos = bookCtrl.listarProdutosPorCod(arCodProdutos);
                    for (ContentValues cvProdTemp : arProdutos) {
                        if (cvProdTemp.getAsString("des_produto").substring(0, 1).equalsIgnoreCase(sLetra)) {
                            arProdutosTempFiltroAux.add(cvProdTemp.getAsString("cod_produto"));
                        }
                    }
                    arCodProdutos = arProdutosTempFiltroAux;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    public void run() {
                        iPagina = 0;
                        setFields();
                    }
                });
            }
        });
        thread.start();

    }

    private void getExtras() {
        Bundle oBundle = getIntent().getExtras();
        if (oBundle != null) {
            this.cvLancamento = oBundle.getParcelable("cvLancamento");
            this.arCodProdutos = oBundle.getStringArrayList("arCodProduto");
            this.arCodProdutosComEsgotado = oBundle.getStringArrayList("arCodProdutosComEsgotado");
            this.arCodProdutosOrigem = oBundle.getStringArrayList("arCodProdutosOrigem");
            this.isbCheckedEsgotados = oBundle.getBoolean("isbCheckedEsgotados");
            this.dPrazoDesconto = oBundle.getDouble("desconto");
            this.dPrazoAumento = oBundle.getDouble("aumento");
            this.dAjusteMunicipio = oBundle.getDouble("ajuste");
            this.bOrcamento = oBundle.getBoolean("orcamento", false);
            this.sSigla = oBundle.getString("SIGLA");
            this.save_part_condicao = oBundle.getString("save_part_condicao");
            this.save_part_vlr_min = oBundle.getString("save_part_vlr_min");
            this.save_part_qtd_itens = oBundle.getString("save_part_qtd_itens");
            this.save_part_nome_clie = oBundle.getString("save_part_nome_clie");
            this.save_part_cod_clie = oBundle.getString("save_part_cod_clie");
            this.save_part_obs = oBundle.getString("save_part_obs");
            this.sTokenCartaoSelecionado = oBundle.getString("token_cartao_selec");

            this.arLoteItens = oBundle.getParcelableArrayList("arLoteItens");
            if (this.arLoteItens == null)
                this.arLoteItens = new ArrayList<>();

            this.isDelAllItens = oBundle.getBoolean("isDelAllItens");
            this.isForaCatalogo = oBundle.getBoolean("isforaCatalogo");
        }
    }

    private void setWidgets() {
        setContentView(R.layout.book);

        txCliente = (TextView) findViewById(R.id.Book_txCliente);

        txTotal     = (TextView) findViewById(R.id.Book_txTotal);
        txNitens    = (TextView) findViewById(R.id.Book_txNitens);
        txPeso      = (TextView) findViewById(R.id.Book_txPeso);
        txVolume    = (TextView) findViewById(R.id.Book_txVolume);

        txLista     = (TextView) findViewById(R.id.Book_txList);
        txPlus      = (TextView) findViewById(R.id.Book_txPlus);
        txOperacao  = (TextView) findViewById(R.id.Book_txOperacao);

        imagem1     = (ImageView) findViewById(R.id.BookLista_imgProduto1);
        imagem2     = (ImageView) findViewById(R.id.BookLista_imgProduto2);
        imagem3     = (ImageView) findViewById(R.id.BookLista_imgProduto3);
        imagem4     = (ImageView) findViewById(R.id.BookLista_imgProduto4);
        imagem5     = (ImageView) findViewById(R.id.BookLista_imgProduto5);
        imagem6     = (ImageView) findViewById(R.id.BookLista_imgProduto6);

        cod1        = (TextView)  findViewById(R.id.BookLista_txtCodProd1);
        cod2        = (TextView)  findViewById(R.id.BookLista_txtCodProd2);
        cod3        = (TextView)  findViewById(R.id.BookLista_txtCodProd3);
        cod4        = (TextView)  findViewById(R.id.BookLista_txtCodProd4);
        cod5        = (TextView)  findViewById(R.id.BookLista_txtCodProd5);
        cod6        = (TextView)  findViewById(R.id.BookLista_txtCodProd6);

        marca1      = (TextView)  findViewById(R.id.BookLista_txtMarcaProd1);
        marca2      = (TextView)  findViewById(R.id.BookLista_txtMarcaProd2);
        marca3      = (TextView)  findViewById(R.id.BookLista_txtMarcaProd3);
        marca4      = (TextView)  findViewById(R.id.BookLista_txtMarcaProd4);
        marca5      = (TextView)  findViewById(R.id.BookLista_txtMarcaProd5);
        marca6      = (TextView)  findViewById(R.id.BookLista_txtMarcaProd6);

        desc1       = (TextView)  findViewById(R.id.BookLista_txtNomeProd1);
        desc2       = (TextView)  findViewById(R.id.BookLista_txtNomeProd2);
        desc3       = (TextView)  findViewById(R.id.BookLista_txtNomeProd3);
        desc4       = (TextView)  findViewById(R.id.BookLista_txtNomeProd4);
        desc5       = (TextView)  findViewById(R.id.BookLista_txtNomeProd5);
        desc6       = (TextView)  findViewById(R.id.BookLista_txtNomeProd6);

        unidade1          = (TextView)  findViewById(R.id.BookLista_txtUnidadeProd1);
        unidade2          = (TextView)  findViewById(R.id.BookLista_txtUnidadeProd2);
        unidade3          = (TextView)  findViewById(R.id.BookLista_txtUnidadeProd3);
        unidade4          = (TextView)  findViewById(R.id.BookLista_txtUnidadeProd4);
        unidade5          = (TextView)  findViewById(R.id.BookLista_txtUnidadeProd5);
        unidade6          = (TextView)  findViewById(R.id.BookLista_txtUnidadeProd6);

        precoUnitario1     = (TextView)  findViewById(R.id.BookLista_txtPrecoUnitarioProd1);
        precoUnitario2     = (TextView)  findViewById(R.id.BookLista_txtPrecoUnitarioProd2);
        precoUnitario3     = (TextView)  findViewById(R.id.BookLista_txtPrecoUnitarioProd3);
        precoUnitario4     = (TextView)  findViewById(R.id.BookLista_txtPrecoUnitarioProd4);
        precoUnitario5     = (TextView)  findViewById(R.id.BookLista_txtPrecoUnitarioProd5);
        precoUnitario6     = (TextView)  findViewById(R.id.BookLista_txtPrecoUnitarioProd6);

        preco1      = (TextView)  findViewById(R.id.BookLista_txtPrecoProd1);
        preco2      = (TextView)  findViewById(R.id.BookLista_txtPrecoProd2);
        preco3      = (TextView)  findViewById(R.id.BookLista_txtPrecoProd3);
        preco4      = (TextView)  findViewById(R.id.BookLista_txtPrecoProd4);
        preco5      = (TextView)  findViewById(R.id.BookLista_txtPrecoProd5);
        preco6      = (TextView)  findViewById(R.id.BookLista_txtPrecoProd6);

        inf1        = (TextView)  findViewById(R.id.BookLista_txtInf1);
        inf2        = (TextView)  findViewById(R.id.BookLista_txtInf2);
        inf3        = (TextView)  findViewById(R.id.BookLista_txtInf3);
        inf4        = (TextView)  findViewById(R.id.BookLista_txtInf4);
        inf5        = (TextView)  findViewById(R.id.BookLista_txtInf5);
        inf6        = (TextView)  findViewById(R.id.BookLista_txtInf6);

        lanc1        = (TextView)  findViewById(R.id.BookLista_txtLanc1);
        lanc2        = (TextView)  findViewById(R.id.BookLista_txtLanc2);
        lanc3        = (TextView)  findViewById(R.id.BookLista_txtLanc3);
        lanc4        = (TextView)  findViewById(R.id.BookLista_txtLanc4);
        lanc5        = (TextView)  findViewById(R.id.BookLista_txtLanc5);
        lanc6        = (TextView)  findViewById(R.id.BookLista_txtLanc6);

        inexistente1        = (TextView)  findViewById(R.id.BookLista_txtInexistente1);
        inexistente2        = (TextView)  findViewById(R.id.BookLista_txtInexistente2);
        inexistente3        = (TextView)  findViewById(R.id.BookLista_txtInexistente3);
        inexistente4        = (TextView)  findViewById(R.id.BookLista_txtInexistente4);
        inexistente5        = (TextView)  findViewById(R.id.BookLista_txtInexistente5);
        inexistente6        = (TextView)  findViewById(R.id.BookLista_txtInexistente6);

        qnt1 = (TextView) findViewById(R.id.BookLista_txtQnt1);
        qnt2 = (TextView) findViewById(R.id.BookLista_txtQnt2);
        qnt3 = (TextView) findViewById(R.id.BookLista_txtQnt3);
        qnt4 = (TextView) findViewById(R.id.BookLista_txtQnt4);
        qnt5 = (TextView) findViewById(R.id.BookLista_txtQnt5);
        qnt6 = (TextView) findViewById(R.id.BookLista_txtQnt6);

        btVoltar        = (Button) findViewById(R.id.Book_btVoltar);
        btAnterior      = (Button) findViewById(R.id.Book_btAnterior);
        btProximo       = (Button) findViewById(R.id.Book_btProximo);
        btLocalizar     = (Button) findViewById(R.id.Book_btLocalizar);
        btAbc           = (Button) findViewById(R.id.Book_btAbc);
        btSalvar        = (Button) findViewById(R.id.Book_btSalvar);
        btBook_Grupos   = (Button) findViewById(R.id.Book_bGrupos);

        btNextSuperGrupo     = (Button) findViewById(R.id.btNextSuperGrupo);
        btPreviousSuperGrupo = (Button) findViewById(R.id.btPreviousSuperGrupo);

        txSigla         = (TextView) findViewById(R.id.Book_siglaEstado);
        txSigla1        = (TextView) findViewById(R.id.Book_siglaEstado1);
        txSigla2        = (TextView) findViewById(R.id.Book_siglaEstado2);
        txSigla3        = (TextView) findViewById(R.id.Book_siglaEstado3);
        txVlrMin        = (TextView) findViewById(R.id.Book_txVlrMin);

        BookLista_txtDescricaoGrupo = (TextView) findViewById(R.id.BookLista_txtDescricaoGrupo);

        book_LoteCheckBox1      = (CheckBox) findViewById(R.id.book_LoteCheckBox1);
        book_LoteCheckBox2      = (CheckBox) findViewById(R.id.book_LoteCheckBox2);
        book_LoteCheckBox3      = (CheckBox) findViewById(R.id.book_LoteCheckBox3);
        book_LoteCheckBox4      = (CheckBox) findViewById(R.id.book_LoteCheckBox4);
        book_LoteCheckBox5      = (CheckBox) findViewById(R.id.book_LoteCheckBox5);
        book_LoteCheckBox6      = (CheckBox) findViewById(R.id.book_LoteCheckBox6);
        book_CheckBoxFornecedor = (CheckBox) findViewById(R.id.book_CheckBoxFornecedor);

        spinner_SuperGrupo   = (Spinner) findViewById(R.id.spinner_SuperGrupo);

        imADD_Itens     = (ImageView) findViewById(R.id.book_ADD_Itens);
        imADD_All_Itens = (ImageView) findViewById(R.id.book_ADD_All_Itens);

        btNextSuperGrupo.setVisibility(View.GONE);
        btPreviousSuperGrupo.setVisibility(View.GONE);
        spinner_SuperGrupo.setVisibility(View.GONE);
    }

    private void setPesoVolume() {
        ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
        StringBuilder sbPeso = new StringBuilder();
        sbPeso.append(getResources().getString(R.string.cifra));
        sbPeso.append(" ");
        sbPeso.append(String.format("%.2f", itemLancamentoCtrl.obterTotalPeso(this.cvLancamento.getAsString("cod_lancamento") , cvLancamento)));
        sbPeso.append(getResources().getString(R.string.kg));
        txPeso.setText(sbPeso.toString());

        StringBuilder sbVolume = new StringBuilder();
        sbVolume.append(getResources().getString(R.string.cifra));
        sbVolume.append(" ");
        sbVolume.append(String.format("%.2f", itemLancamentoCtrl.obterTotalVolume(this.cvLancamento.getAsString("cod_lancamento") , cvLancamento)));
        sbVolume.append(getResources().getString(R.string.metroCub));
        txVolume.setText(sbVolume.toString());

        validarValorMinimo();
    }

    private void validarValorMinimo() {
        try {
            double vlr_min = Double.parseDouble(cvLancamento.getAsString("vlr_outras").replace(",", "."));
            double tot = new ItemLancamentoCtrl().obterTotal(this.cvLancamento.getAsString("cod_lancamento"), cvLancamento);

            double resultado = vlr_min - tot;
            if (resultado > 0) {
                StringBuilder sbVlrMin = new StringBuilder();
                sbVlrMin.append("FALTA");
                sbVlrMin.append(" R$ ");
                sbVlrMin.append(String.format("%.2f", resultado));
                txVlrMin.setText(sbVlrMin.toString());
            } else {
                StringBuilder sbVlrMin = new StringBuilder();
                sbVlrMin.append("FALTA");
                sbVlrMin.append(" R$ ");
                sbVlrMin.append("0.00");
                txVlrMin.setText(sbVlrMin.toString());
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
