package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class ListaProdutoVendaActivity extends Activity {
    private static CheckBox cbItensRelacionados;
    private HashMap<String, String> hMQuerosene;
    private HashMap<String, String> sAbreviada;
    private String sSigla = "";

    private Button btLocalizar = null;
    private Button btAbc = null;
    private Button btVoltar = null;
    private Button btSalvar = null;
    private ContentValues cvLancamento = null;
    private ContentValues cvParametros = null;

    private TextView txSigla = null;
    private TextView txSigla1 = null;
    private TextView txSigla2 = null;
    private TextView txSigla3 = null;
    private TextView txBook = null;
    private TextView txPlus = null;
    private TextView txLess = null;
    private TextView txOperacao = null;
    private TextView txVlrMin = null;
    private TextView txCliente = null;
    private TextView txTotal = null;
    private TextView txNitens = null;
    private TextView txPeso = null;
    private TextView txVolume = null;
    private ImageView txMenorPreco = null;
    private ImageView txMenorPrecoUnitario = null;
    private ImageView imUltimosPed = null;
    private ImageView imItensComp = null;
    private ImageView imItensCompGrupo = null;
    private ImageView imADD_Itens = null;
    private ImageView imADD_All_Itens = null;
    private ImageView imListaVenda = null;
    private ImageView imTrocaUF = null;

    private CheckBox cbInicioPesq = null;
    private CheckBox cbEsgotadoLPV = null;
    private EditText edBuscaProdutos = null;
    private AutoCompleteTextView acText = null;
    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> arProdutosTempFiltro = null;
    private ArrayList<ContentValues> arProdutosTempFiltroAux = null;
    private ArrayList<ContentValues> arrayListSemEsgotado = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;
    private ArrayList<String> arCodProdutos;
    private ArrayList<ContentValues> arLoteItens = null;
    private ListView lvProdutos = null;
    private ProdutoAdapter produtoAdapter = null;

    private LancamentosCtrl lancamentosCtrl;
    private ListaProdutoCtrl listaProdutoCtrl;

    private String save_part_condicao, save_part_vlr_min,
            save_part_qtd_itens, save_part_nome_clie, save_part_cod_clie,
            save_part_obs, sTokenCartaoSelecionado;

    private boolean isForaCatalogo;

    //FATOR PERC DESCONTO
    private double dPrazoDesconto = 0;
    // FATOR PERC ACRESCIMO
    private double dPrazoAumento = 0;
    private double dAjusteMunicipio = 0;

    private boolean bOrcamento = false;

    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                cvLancamento = extras.getParcelable("cvLancamento");
                arCodProdutos = extras.getStringArrayList("arCodProduto");
                dPrazoDesconto = extras.getDouble("desconto");
                dPrazoAumento = extras.getDouble("aumento");
                dAjusteMunicipio = extras.getDouble("ajuste");
                bOrcamento = extras.getBoolean("orcamento", false);
                sSigla = extras.getString("SIGLA");
                save_part_condicao = extras.getString("save_part_condicao");
                save_part_vlr_min = extras.getString("save_part_vlr_min");
                save_part_qtd_itens = extras.getString("save_part_qtd_itens");
                save_part_nome_clie = extras.getString("save_part_nome_clie");
                save_part_cod_clie = extras.getString("save_part_cod_clie");
                save_part_obs = extras.getString("save_part_obs");
                sTokenCartaoSelecionado = extras.getString("token_cartao_selec");
                isForaCatalogo = extras.getBoolean("isforaCatalogo");


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setWidgets() {
        setContentView(R.layout.new_listaprodutovenda_view);
        edBuscaProdutos = (EditText) findViewById(R.id.ListaProduto_busca_produtos);
        lvProdutos = (ListView) findViewById(R.id.ListaProduto_lvProdutos);
        btVoltar = (Button) findViewById(R.id.ListaProduto_btVoltar);
        btLocalizar = (Button) findViewById(R.id.ListaProduto_btLocalizar);
        btAbc = (Button) findViewById(R.id.ListaProduto_btAbc);
        btSalvar = (Button) findViewById(R.id.ListaProduto_btSalvar);

        txSigla = (TextView) findViewById(R.id.ListaProduto_siglaEstado);
        txSigla1 = (TextView) findViewById(R.id._siglaEstado1);
        txSigla2 = (TextView) findViewById(R.id._siglaEstado2);
        txSigla3 = (TextView) findViewById(R.id._siglaEstado3);
        txVlrMin = (TextView) findViewById(R.id.ListaProduto_txVlrMin);
        txBook = (TextView) findViewById(R.id.ListaProduto_txBook);
        txPlus = (TextView) findViewById(R.id.ListaProduto_txPlus);
        txLess = (TextView) findViewById(R.id.ListaProduto_txLess);
        txOperacao = (TextView) findViewById(R.id.ListaProduto_txOperacao);
        txCliente = (TextView) findViewById(R.id.ListaProduto_txCliente);
        txTotal = (TextView) findViewById(R.id.ListaProduto_txTotal);
        txNitens = (TextView) findViewById(R.id.ListaProduto_txNitens);
        txPeso = (TextView) findViewById(R.id.ListaProduto_txPeso);
        txVolume = (TextView) findViewById(R.id.ListaProduto_txVolume);
        txMenorPreco = (ImageView) findViewById(R.id.ListaProduto_imPesqMenorPreco);
        txMenorPrecoUnitario = (ImageView) findViewById(R.id.ListaProduto_imPesqPrecoUn);
        cbInicioPesq = (CheckBox) findViewById(R.id.ListaProduto_cbInicio);
        cbEsgotadoLPV = (CheckBox) findViewById(R.id.ListaProduto_cbEsgotado);
        cbItensRelacionados = (CheckBox) findViewById(R.id.ListaProduto_cbItensRelacionados);
        acText = (AutoCompleteTextView) findViewById(R.id.ListaProduto_busca_produtos);

        imUltimosPed = (ImageView) findViewById(R.id.ListaProduto_imUltimosPed);
        imItensComp = (ImageView) findViewById(R.id.ListaProduto_imItemComp);
        imItensCompGrupo = (ImageView) findViewById(R.id.ListaProduto_imItemCompGrupo);

        imADD_Itens = (ImageView) findViewById(R.id.ListaProdutos_ADD_Itens);
        imADD_All_Itens = (ImageView) findViewById(R.id.ListaProdutos_ADD_All_Itens);
        imListaVenda = (ImageView) findViewById(R.id.ListaProdutos_Voltar_ListaVendas);
        imTrocaUF = (ImageView) findViewById(R.id.ListaProdutos_Troca_UF);


    }

    private void setFields() {
        cbEsgotadoLPV.setChecked(false);
        boolean recebe = new PreferenceUtil(this).getValue("checkboxrelacionados", true);
        cbItensRelacionados.setChecked(recebe);
        carregaListaInicial();
        arLoteItens = new ArrayList<>();
    }


    private void carregaListaInicial() {
        lancamentosCtrl = new LancamentosCtrl();
        listaProdutoCtrl = new ListaProdutoCtrl();
        DataBaseUtil dbUtil = new DataBaseUtil();
        String sSql = "SELECT DISTINCT des_produto FROM Produtos "
                + "" + " where flg_catalogo <> 'F'" + " ORDER BY des_produto ASC";
        ArrayList<String> arrDescricaoProdutos = dbUtil.executeQueryArrayListString(sSql);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, R.layout.simple_list, arrDescricaoProdutos);
        acText.setAdapter(adapter);

        TabelaSetupUsuario.listarWhere("LIMIT 1");
        sAbreviada = new HashMap<>();
        sAbreviada.put("sand", "sand");
        sAbreviada.put("sanda", "sand.");
        sAbreviada.put("sandal", "sand.");
        sAbreviada.put("sandali", "sand.");
        sAbreviada.put("sandalia", "sand.");

        hMQuerosene = new HashMap<>();
        hMQuerosene.put("quer", "solvente");
        hMQuerosene.put("quero", "solvente");
        hMQuerosene.put("queros", "solvente");
        hMQuerosene.put("querose", "solvente");
        hMQuerosene.put("querosen", "solvente");
        hMQuerosene.put("querosene", "solvente");

        if (cvLancamento != null) {
            if (bOrcamento) {
                txOperacao.setText(getResources().getString(R.string.orcamento));
            } else {
                txOperacao.setText(getResources().getString(R.string.pedido2));
            }

            txCliente.setText(cvLancamento.getAsString("des_cliente"));

            ItemLancamentoCtrl itens = new ItemLancamentoCtrl();
            double dTotalLancamento = itens.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

            txTotal.setText(
                    getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotalLancamento).replace('.', ','));
            int nItens = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = " + sqlLiteral(cvLancamento.getAsString("cod_lancamento")) + " ");
            txNitens.setText(getResources().getString(R.string.nItens) + " " + nItens);
            setPesoVolume();
        }
        txSigla.setText("(" + sSigla + ")");
        cvParametros = TabelaParametros.listarWhere("LIMIT 1");

        if (cvParametros != null) {
            if (cvParametros.getAsString("Resto2").equals("1") && !StringUtil.isEmpty(cvParametros.getAsString("Sigla"))) {
                situacao3();
            } else if (cvParametros.getAsString("Resto2").equals("0")) {
                ContentValues cvProdutoTeste = TabelaProdutos.listarWhere("LIMIT 1");
                if (cvProdutoTeste != null && cvProdutoTeste.getAsString("preco2").equals("0")) {
                    ContentValues cvTabelaPrecoTeste = TabelaPrecoProduto.listarWhere("LIMIT 1");
                    if (cvTabelaPrecoTeste == null) {
                        situacao4();
                    } else {
                        situacao2();
                    }
                }
            }
        }
        if (cvLancamento != null) {
            cvLancamento.put("sigla_estado",
                    txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        }

        if (arCodProdutos == null) {
            if (!isForaCatalogo) {
                arProdutos = TabelaProdutos.listarTodos("where flg_catalogo <> 'F' ORDER BY des_produto " + "LIMIT 100");
            } else {
                arProdutos = TabelaProdutos.listarTodos(" ORDER BY des_produto LIMIT 100");
            }
        } else {
            arProdutos = new BookCtrl().listarProdutosPorCod(arCodProdutos);
        }
        if (arProdutos != null) {
            arrayListComEsgotado = arProdutos;
            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);
            if (!cbEsgotadoLPV.isChecked()) {
                arProdutos = arrayListSemEsgotado;
            } else {
                arProdutos = arrayListComEsgotado;
            }
            produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            lvProdutos.setAdapter(produtoAdapter);
        }
    }


private ArrayList<ContentValues> getArraySemEsgotados(ArrayList<ContentValues> arAux) {
    ArrayList<ContentValues> arNovo = new ArrayList<>();
    DataBaseUtil dbUtil = new DataBaseUtil();
    String texto = txSigla.getText().toString();
    texto = texto.replace("(", "");
    texto = texto.replace(")", "");
    texto = texto.replace("-", "");

    String sigla_estado = "";
    String sigla_deposito = "";

    if (texto.length() == 4) {
        sigla_deposito = texto.substring(0, 2);
        sigla_estado = texto.substring(2, 4);
    } else if (texto.length() == 2) {
        sigla_estado = texto.substring(0, 2);
    }

    if (arAux != null) {
        for (ContentValues item : arAux) {
            ContentValues cvPreco =
                    TabelaPrecoProduto.listarWhere("where cod_produto =" + sqlLiteral(item.getAsString("cod_produto"))
                            + " and sigla_deposito =" + sqlLiteral(sigla_deposito) + " and sigla_uf =" + sqlLiteral(sigla_estado) + " LIMIT 1");
            if (cvPreco != null) {
                if (!cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                    arNovo.add(item);
                }
            } else {
                String sSiglaMG = "MG";
                if (texto.length() == 2 && (texto.contains(sSiglaMG) || texto.contains(cvParametros.getAsString("Sigla")))) {
                    if (!listaProdutoCtrl.getDescricaoProduto(item.getAsString("cod_produto")).equals("ITEM ESGOTADO")) {
                        arNovo.add(item);
                    }
                } else if (texto.length() == 4 && texto.contains(sSiglaMG)) {
                    if (!listaProdutoCtrl.getDescricaoProduto(item.getAsString("cod_produto")).equals("ITEM ESGOTADO")) {
                        arNovo.add(item);
                    }
                } else if (StringUtil.isEmpty(cvParametros.getAsString("Sigla"))) {
                    if (!listaProdutoCtrl.getDescricaoProduto(item.getAsString("cod_produto")).equals("ITEM ESGOTADO")) {
                        arNovo.add(item);
                    }
                }
            }
        }
    }
    return arNovo;
}

    /*
     * PARA FAZER A VERIFICACAO SE EXISTE ALGUM PRODUTO NA TABELA QUE NAO TENHA
     * PRECOS, CASO TENHA, SERA INSERIDO A LISTA DE ESGOTADOS
     */
    private void inserirInexistentes(ArrayList<ContentValues> arProdutos) {
        DataBaseUtil dbUtil = new DataBaseUtil();
        ArrayList<ContentValues> temp = new ArrayList<>();
        ArrayList<ContentValues> arListInexistentes = new ArrayList<>();
        if (arProdutos != null) {
            String texto = txSigla.getText().toString();
            texto = texto.replace("(", "");
            texto = texto.replace(")", "");
            texto = texto.replace("-", "");
            String sigla_estado = "";
            String sigla_deposito = "";
            if (texto.length() == 4) {
                sigla_deposito = texto.substring(0, 2);
                sigla_estado = texto.substring(2, 4);
            } else if (texto.length() == 2) {
                sigla_estado = texto.substring(0, 2);
            }
            boolean bPrecoExiste;
            if (dbUtil.countTable(TabelaPrecoProduto.NOME, "") > 0) {
                bPrecoExiste = true;
            } else {
                bPrecoExiste = false;
            }
            ArrayList<ContentValues> arCompara = TabelaProdutos.listarTodos();
            for (ContentValues item : arCompara) {
                ContentValues cvPreco = TabelaPrecoProduto.listarWhere(
                        "where cod_produto =" + sqlLiteral(item.getAsString("cod_produto")) + " and sigla_deposito =" + sqlLiteral(sigla_deposito)
                                + " and sigla_uf =" + sqlLiteral(sigla_estado) + " LIMIT 1");
                String sSiglaMG = "MG";
                if (cvPreco == null) {
                    if (texto.contains(sSiglaMG)) {
                        if (bPrecoExiste) {
                            arListInexistentes.add(item);
                        }
                    }
                }
            }
            for (ContentValues itInex : arListInexistentes) {
                boolean bEncontrou = false;
                int index = 0;
                for (ContentValues itTrue : arProdutos) {
                    if (itTrue.getAsString("cod_produto").equalsIgnoreCase(itInex.getAsString("cod_produto"))) {
                        bEncontrou = true;
                        break;
                    } else {
                        index++;
                    }
                }
                if (bEncontrou == false) {
                    index--;
                    if (index < arListInexistentes.size()) {
                        arProdutos.add(arListInexistentes.get(index));
                    }
                }
            }
        } else {
            String texto = txSigla.getText().toString();
            texto = texto.replace("(", "");
            texto = texto.replace(")", "");
            texto = texto.replace("-", "");
            String sigla_estado = "";
            String sigla_deposito = "";
            if (texto.length() == 4) {
                sigla_deposito = texto.substring(0, 2);
                sigla_estado = texto.substring(2, 4);
            } else if (texto.length() == 2) {
                sigla_estado = texto.substring(0, 2);
            }
            boolean bPrecoExiste;
            if (dbUtil.countTable(TabelaPrecoProduto.NOME, "") > 0) {
                bPrecoExiste = true;
            } else {
                bPrecoExiste = false;
            }
            ArrayList<ContentValues> arCompara = TabelaProdutos.listarTodos();
            for (ContentValues item : arCompara) {
                ContentValues cvPreco = TabelaPrecoProduto.listarWhere(
                        "where cod_produto =" + sqlLiteral(item.getAsString("cod_produto")) + " and sigla_deposito =" + sqlLiteral(sigla_deposito)
                                + " and sigla_uf =" + sqlLiteral(sigla_estado) + " LIMIT 1");
                String sSiglaMG = "MG";
                if (cvPreco == null) {
                    if (texto.contains(sSiglaMG)) {
                        if (bPrecoExiste) {
                            arProdutos.add(item);
                        }
                    }
                }
            }
        }
    }

    private ArrayList<ContentValues> getArrayEsgotadosSigla3(ArrayList<ContentValues> arAux, String sSiglaX3) {
        ArrayList<ContentValues> arNovo = new ArrayList<>();
        if (arAux != null) {
            for (ContentValues item : arAux) {
                ContentValues cvPreco =
                        TabelaPrecoProduto.listarWhere("where cod_produto = " + sqlLiteral(item.getAsString("cod_produto")) + "LIMIT 1");
                if (cvPreco != null) {
                    String sSavedSigla = sSiglaX3.replace("(", "").replace(")", "").replace(" ", "").trim();
                    String sSigla = cvPreco.getAsString("sigla_uf");
                    if (sSavedSigla.equalsIgnoreCase(sSigla) && !txSigla.getText()
                            .toString()
                            .replace("(", "")
                            .replace(")", "")
                            .replace(" ", "")
                            .trim()
                            .equals("")) {
                        if (cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                            arNovo.add(item);
                        }
                    }
                }
            }
        }
        return arNovo;
    }

    private ArrayList<ContentValues> getArrayEsgotadosSigla2(ArrayList<ContentValues> arAux, String sSiglaX2) {
        ArrayList<ContentValues> arNovo = new ArrayList<>();
        if (arAux != null) {
            for (ContentValues item : arAux) {

                String sSavedSigla = sSiglaX2.replace("(", "").replace(")", "").replace(" ", "").trim();
                String sSigla2 = cvParametros.getAsString("Sigla");
                if (sSavedSigla.equalsIgnoreCase(sSigla2) && !txSigla.getText()
                        .toString()
                        .replace("(", "")
                        .replace(")", "")
                        .replace(" ", "")
                        .trim()
                        .equals("")) {
                    if (listaProdutoCtrl.getDescricaoProduto(item.getAsString("cod_produto"))
                            .equals("ITEM ESGOTADO")) {
                        arNovo.add(item);
                    }
                }
            }
        }
        return arNovo;
    }

    private ArrayList<ContentValues> getArrayEsgotadosSigla1(ArrayList<ContentValues> arAux, String sSiglaX2) {
        ArrayList<ContentValues> arNovo = new ArrayList<>();
        if (arAux != null) {
            for (ContentValues item : arAux) {

                String sSavedSigla = sSiglaX2.replace("(", "").replace(")", "").replace(" ", "").trim();
                String sSigla2 = "MG";
                if (sSavedSigla.equalsIgnoreCase(sSigla2) && !txSigla.getText()
                        .toString()
                        .replace("(", "")
                        .replace(")", "")
                        .replace(" ", "")
                        .trim()
                        .equals("")) {
                    if (listaProdutoCtrl.getDescricaoProduto(item.getAsString("cod_produto"))
                            .equals("ITEM ESGOTADO")) {
                        arNovo.add(item);
                    }
                }
            }
        }
        return arNovo;
    }

    private void filtroProdutosLocais(final String sLetra) {
        Thread thProdutos = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    arProdutosTempFiltroAux = new ArrayList<ContentValues>();
                    if (arProdutosTempFiltro == null || arProdutosTempFiltro.size() == 0) {
                        arProdutosTempFiltro = arProdutos;
                    } else {
                        arProdutos = arProdutosTempFiltro;
                    }
                    for (ContentValues item : arProdutos) {
                        if (item.getAsString("des_produto")
                                .substring(0, 1)
                                .equalsIgnoreCase(sLetra)) {
                            arProdutosTempFiltroAux.add(item);
                        }
                    }
                    arProdutos = arProdutosTempFiltroAux;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        carregaLayout();
                        arCodProdutos = new ArrayList<>();
                        for (ContentValues item : arProdutos) {
                            arCodProdutos.add(item.getAsString("cod_produto"));
                        }
                    }
                });
            }
        });
        thProdutos.start();
    }

    private static String sqlLiteral(String sValor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(sValor));
    }

    private void carregaLayout() {
        ArrayList<ContentValues> arLoteFundo = new ArrayList<>();
        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
        lvProdutos.setAdapter(produtoAdapter);
    }

}
