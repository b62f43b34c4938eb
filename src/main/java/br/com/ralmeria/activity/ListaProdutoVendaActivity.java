package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.test.rule.R;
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
import br.com.ralmeria.dialog.DialogEditarItem;
import br.com.ralmeria.dialog.DialogImagem;
import br.com.ralmeria.dialog.DialogItensNaoSalvos;
import br.com.ralmeria.dialog.DialogTroca_UF;
import br.com.ralmeria.dialog.TecladoAlfaDialog;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cria uma listagem de produtos com todas as caracteristicas de produto
 */
public class ListaProdutoVendaActivity extends Activity {

    private static int POSICAO_ARPRODUTOS;
    private static String COD_PRODUTO_PAI = "";
    private static String acTextAux = "";
    private static int iContItensPai = 0;
    private static ArrayList<ContentValues> arLoteItensPais = null;
    private static ArrayList<ContentValues> arLoteItensRelacionados = null;
    public static boolean isAtualizoSigla = false;
    private static boolean bExibirMsgProdAzul;
    private static CheckBox cbItensRelacionados;

    private LancamentosCtrl lancamentosCtrl;
    private ListaProdutoCtrl listaProdutoCtrl;
    private HashMap<String, String> sAbreviada;
    private HashMap<String, String> hMQuerosene;
    private String sSigla = "";
    private double iqtd = 0.00;
    private double ipreco = 0.00;
    private double itotal = 0.00;
    private double Ides = 0.00;

    private DialogTroca_UF dialogTrocaUf;
    private DialogEditarItem dialogeditar;
    private TecladoAlfaDialog tecladolocalizar;

    private Button btLocalizar = null;
    private Button btAbc = null;

    private Button btVoltar = null;
    private Button btSalvar = null;


    private double dPrazoDesconto = 0.00;
    private double dPrazoAumento = 0.00;
    private double dAjusteMunicipio = 0.00;
    private boolean bOrcamento = false;
    private ContentValues cvLancamento = null;
    private ContentValues cvParametros = null;
    private ContentValues cv = null;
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
    private ImageView imADD_Itens = null;
    private ImageView imADD_All_Itens = null;
    private ImageView imListaVenda = null;
    private ImageView imTrocaUF = null;
    private CheckBox cbInicioPesq = null;
    private CheckBox cbEsgotado = null;
    private CheckBox cbCodBarras = null;
    private CheckBox cbEsgotadoLPV = null;
    private EditText edBuscaProdutos = null;
    private AutoCompleteTextView acText = null;
    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> arItensComprados = null;
    private ArrayList<ContentValues> arProdutosTempFiltro = null;
    private ArrayList<ContentValues> arProdutosTempFiltroAux = null;
    private ArrayList<ContentValues> arrayListSemEsgotado = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;
    private ArrayList<ContentValues> arLoteItens = null;
    private ArrayList<ContentValues> arLoteItensNaoSalvos = null;
    private ListView lvProdutos = null;
    private ProdutoAdapter produtoAdapter = null;
    private DialogItensNaoSalvos dialogItensNaoSalvos;
    private DialogImagem dialogimagem;
    private final int ABCPRODUTO_ACTIVITY = 1;
    private final int TECLADO_NOVO_PRODUTO = 2013;
    private final int TECLADO_SMALL_NOVO_PRODUTO = 2015;

    private final int PRODUTOSRELACIONADOS_ACTIVITY = 2016;
    private CheckBox cbCodigo = null;
    private CheckBox cbDescricao = null;
    private CheckBox cbMarca = null;
    private String sMarca = null;
    private String cbDescricaoUnidade = null;
    private String sGrupos = null;
    private CheckBox cbInicio = null;
    private CheckBox cbPromocoes = null;
    private CheckBox cbLancamentos = null;
    private CheckBox cbPagina = null;
    private boolean isVenda = false;
    private ArrayList<String> arCodProdutos = null;
    private final int LISTA_PRODUTOS = 2014;

    private String save_part_condicao = "";
    private String save_part_vlr_min = "";
    private String save_part_qtd_itens = "";
    private String save_part_nome_clie = "";
    private String save_part_cod_clie = "";
    private String save_part_obs = "";
    private String sTokenCartaoSelecionado = "";
    private boolean isForaCatalogo = false;
    private String sPesquisa = "";
    private ImageView imUltimosPed = null;
    private ImageView imItensComp = null;
    private ImageView imItensCompGrupo = null;
    private String select = "";
    private ArrayList<ContentValues> auxProdutos = null;
    private String sMarcaLona1 = "agro-silo";
    private String sMarcaLona2 = "mantaneo";
    private String sTelaTV = "tela tv";
    private boolean isEditItem = false;
    private boolean bAddAllItens = false;
    private boolean isDelAllItens = true;

    private boolean bLoteItens = false;
    private boolean bVoltar = false;
    private TextView ListaProduto_txaux = null;
    private boolean bTrocouUF = false;
    private boolean bProdPesquisados = true;
    private ArrayList<ContentValues> arProdPesquisados = new ArrayList<ContentValues>();


    boolean isMoreOrLess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidgets();
        getExtras();
        setFields();
        setEvents();

        int iCount = new DataBaseUtil().countTable(TabelaProdutos.NOME, "where max_perc_restricao <> ''");
        if (iCount > 0 && bExibirMsgProdAzul) {
            new AndroidUtil().alertDialog(this, getResources().getString(R.string.app_name), getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgProdutoDobroPromocao), android.R.drawable.ic_menu_info_details);
            bExibirMsgProdAzul = false;
        }

        // Verifica se o lancamento é válido
        if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) {
            // Informa o usuário que este lancamento é inválido.
            lancamentosCtrl.mensagemLancamentoInvalido(this);
        }

    }

    public static void inicializaArPais(Context context) {
        arLoteItensPais = new ArrayList<ContentValues>();
        iContItensPai = 0;
    }

    public static void inicializaExibirMsgProdAzul(Context context) {
        bExibirMsgProdAzul = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LISTA_PRODUTOS) {
            if (resultCode == RESULT_OK) {
                Bundle bd = data.getExtras();

                if (bd != null) {
                    cvLancamento = bd.getParcelable("cvLancamento");
                    arCodProdutos = bd.getStringArrayList("arCodProduto");

                    // Informações de prazo
                    dPrazoDesconto = bd.getDouble("desconto");
                    dPrazoAumento = bd.getDouble("aumento");
                    dAjusteMunicipio = bd.getDouble("ajuste");
                    // atualiza Sigla
                    String sSigla = bd.getString("SIGLA");
                    atualizaSigla(sSigla);

                    if (arCodProdutos == null) {
                        arProdutos = TabelaProdutos.listarTodos("ORDER BY des_produto LIMIT 100");
                        produtoAdapter = new ProdutoAdapter(this, br.com.ralmeria.sivatambasa.R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    } else {
                        BookCtrl bookCtrl = new BookCtrl();
                        arProdutos = bookCtrl.listarProdutosPorCod(arCodProdutos);
                        produtoAdapter = new ProdutoAdapter(this, br.com.ralmeria.sivatambasa.R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                }
                ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
                double dtotal = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                txTotal.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.tot) + " " + String.format("%.2f", dtotal).replace('.', ','));
                int qtd = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                txNitens.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.nItens) + " " + qtd);
                setPesoVolume();
            } else {
                Bundle bd = data.getExtras();

                if (bd != null) {
                    sSigla = bd.getString("SIGLA");
                    cvLancamento = bd.getParcelable("cvLancamento");
                    if (bd.getBoolean("bTrocouUF")) {
                        bTrocouUF = bd.getBoolean("bTrocouUF");
                    }
                }
                Intent it = new Intent();
                it.putExtra("SIGLA", sSigla);
                it.putExtra("cvLancamento", cvLancamento);
                it.putExtra("bTrocouUF", bTrocouUF);
                setResult(Activity.RESULT_OK, it);
                finish();
            }
        }

        if (requestCode == TECLADO_NOVO_PRODUTO) {
            lvProdutos.setEnabled(true);//habilitar o listView Produtos
            if (resultCode == RESULT_OK) {
                Bundle bd = data.getExtras();
                if (bd != null) {
                    cv = bd.getParcelable("CV");
                    atualizaItem(data);

                }
            } else {
                if (bVoltar) {
                    verificaLoteItensPais();
                }
            }
        }
        if (requestCode == PRODUTOSRELACIONADOS_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                bLoteItens = data.getBooleanExtra("bLoteItens", false);
                if (!bLoteItens) {
                    gravarItensPais(false);
                }
                int pos = data.getIntExtra("pos", 0);
                ArrayList<ContentValues> arProdutosRelacionados = data.getParcelableArrayListExtra("arItensRelacionados");
                MostrarTecladoItemRelacionado(arProdutosRelacionados, pos, bLoteItens);
            } else if (resultCode == 0) {
                bLoteItens = false;
                if (arLoteItensRelacionados != null)
                    arLoteItensRelacionados.clear();
                if (bVoltar) {
                    voltar();
                }
            }

        }
        if (requestCode == ABCPRODUTO_ACTIVITY && resultCode == Activity.RESULT_OK) {
            boolean isLetra = data.getBooleanExtra("pesqLocal", false);
            String letra = data.getStringExtra("letra");
            if (isLetra) {
                filtroProdutosLocais(letra);
            } else {
                arProdutosTempFiltro = null;
                arProdutos = TabelaProdutos.listarTodos("WHERE des_produto LIKE " + DatabaseUtils.sqlEscapeString(letra + "%") + " ORDER BY des_produto");
                produtoAdapter = new ProdutoAdapter(this, br.com.ralmeria.sivatambasa.R.layout.lista_produtos_aba_adapter, arProdutos, false);
                lvProdutos.setAdapter(produtoAdapter);
                arCodProdutos = new ArrayList<String>();
                for (ContentValues cv : arProdutos) {
                    arCodProdutos.add(cv.getAsString("cod_produto"));
                }

            }
        }
    }

    private void exibirInfoItem(ContentValues cv, final Intent data) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setTitle(getResources().getString(br.com.ralmeria.sivatambasa.R.string.atencao))
        .setMessage("Item incluído em: " + cv.getAsString("SIGLA") + "\r\n" +
                "TOTAL R$ " + StringUtil.Arredondar2String(StringUtil.pegaDouble(cv.getAsString("TOTAL")), 2) +
                " FALTA R$ " + StringUtil.Arredondar2String(StringUtil.pegaDouble(cv.getAsString("FALTA")), 2))
        .setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                    atualizaItem(data);
            }
        });

        bld.show();
    }

    private void atualizaItem(final Intent data) {
        Bundle bd = data.getExtras();
        if (bd != null) {
            iqtd = bd.getDouble("QTD");
            ipreco = bd.getDouble("PRECO");
            itotal = bd.getDouble("TOTAL");
            Ides = bd.getDouble("DESC");
            String sSigla = bd.getString("SIGLA");
            atualizaSigla(sSigla);
            if (bd.getBoolean("bTrocouUF")) {
                bTrocouUF = bd.getBoolean("bTrocouUF");
            }
            cv = bd.getParcelable("CV");
            int iPosition = bd.getInt("POSITION");

            if (iqtd > 0.00) {
                ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
                double dtotal = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                txTotal.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.tot) + " " + String.format("%.2f", dtotal).replace('.', ','));
                int qtd = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                txNitens.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.nItens) + " " + qtd);
                setPesoVolume();
                produtoAdapter.notifyDataSetChanged();
            }
            if (isAtualizoSigla) {
                atualizaPrecoProdutos();
                isAtualizoSigla = false;
            }

            // Atualiza Cupons
            lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));

            if (bLoteItens) {
                verificaLoteItensRelacionados();
            } else {
                if (bVoltar) {
                    verificaLoteItensPais();
                } else {
                    if (!StringUtil.isEmpty(COD_PRODUTO_PAI)) {
                        gravarItensPais(false);
                    }
                    verificaRelacionados(true);
                }
            }
        }


    }

    private void atualizaSigla(String sSigla) {

        // sigla que existe na tabela de preços
        ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        // sigla que existe na tabela de preços
        ContentValues cvPreco1 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");
        sSigla = "(" + sSigla + ")";

        if (cvPreco != null) {
            String modelSigla = "(" + cvPreco.getAsString("sigla_deposito") + "-" + cvPreco.getAsString("sigla_uf") + ")";
            if (modelSigla.equalsIgnoreCase(sSigla)) {
                setTxSigla(sSigla);
                txSigla3.setText(sSigla);
                txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
                return;
            }
            txSigla3.setText(modelSigla);
            setTxSigla(txSigla3.getText().toString());
        }

        if (cvPreco1 != null) {
            String modelSigla = "(" + cvPreco1.getAsString("sigla_deposito") + "-" + cvPreco1.getAsString("sigla_uf") + ")";
            if (modelSigla.equalsIgnoreCase(sSigla)) {
                setTxSigla(sSigla);
                txSigla3.setText(sSigla);
                txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
                return;
            }
            if (cvPreco == null) {
                txSigla3.setText(modelSigla);
            }

        }

        if (cvPreco != null || cvPreco1 != null) {
            // sigla dos parâmetros
            String model = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            if (model.equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(sSigla);
                return;
            }
            txSigla1.setText(model);
            if ("(MG-MG)".equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(sSigla);
                return;
            }
        }

        String sMGLoter = sSigla.replace("(", "").replace(")", "").replace(" ", "");
        if (sMGLoter.equalsIgnoreCase("MG") && !sMGLoter.equals("")) {//MG
            txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
            sSigla = txSigla1.getText().toString();
            setTxSigla(sSigla);
            txSigla2.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
            txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
        } else if (sMGLoter.equalsIgnoreCase(cvParametros.getAsString("Sigla")) && !sMGLoter.equals("")) {
            txSigla2.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
            sSigla = txSigla2.getText().toString();
            setTxSigla(sSigla);
            txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
            txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
        }
    }

    private void MostrarTecladoItemRelacionado(ArrayList<ContentValues> arProdutosRelacionados, int iPos, boolean bLote) {
        Intent it = new Intent(this, TecladoNovoProduto.class);
        String sDesconto = "";
        if (!arProdutosRelacionados.get(iPos).getAsString("preco_desconto").equals("") && !arProdutosRelacionados.get(iPos).getAsString("preco_desconto").equals("0")) {
            sDesconto = "*";
        } else {
            sDesconto = " ";
        }
        String sTipo_produto = "";
        if (arProdutosRelacionados.get(iPos).getAsString("pagina_catalogo").contains("s") || arProdutosRelacionados.get(iPos).getAsString("pagina_catalogo").contains("S")) {
            sTipo_produto += "S    ";
        }

        if (arProdutosRelacionados.get(iPos).getAsString("numero_foto").equalsIgnoreCase("i")) {
            sTipo_produto += "I";
        }

        LogUtil.writeFile("Clicou na lista de Produtos");

        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("cvLancamento", cvLancamento);
        it.putExtra("POSITION", iPos);
        it.putExtra("TITULO", arProdutosRelacionados.get(iPos).getAsString("des_produto") + sDesconto);
        it.putExtra("UNIDADE", arProdutosRelacionados.get(iPos).getAsString("unidade"));
        it.putExtra("QTD", arProdutosRelacionados.get(iPos).getAsString("qtd_und_venda"));
        it.putExtra("QUANTIDADE", arProdutosRelacionados.get(iPos).getAsString("quant_item_comp"));
        it.putExtra("AR_PRODUTOS", arProdutosRelacionados.get(iPos));
        it.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        it.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        it.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        it.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        it.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        it.putExtra("ST", sTipo_produto);
        it.putExtra("IS_LISTA", true);
        it.putExtra("bLoteItens", bLote);

        startActivityForResult(it, TECLADO_NOVO_PRODUTO);
    }

}
