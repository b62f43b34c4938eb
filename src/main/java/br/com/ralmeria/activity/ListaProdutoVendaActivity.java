/*
 * Shows the catalogue for one open order (cvLancamento) and lets the seller search and filter it,
 * switch the active price sigla shown in txSigla, and add items to ItensPedido. Items go in one at
 * a time through the TecladoNovoProduto keypad, or in batches ticked into arLoteItens. onCreate
 * runs setWidgets, getExtras, setFields and setEvents in that order, because each step reads what
 * the previous one filled. Every search replaces arProdutos, splits it into arrayListComEsgotado
 * and arrayListSemEsgotado, and rebuilds ProdutoAdapter, whose rows reprice themselves from
 * txSigla. Child screens report back through onActivityResult, which refreshes totals and chains
 * to related-product screens through the static lists arLoteItensPais and arLoteItensRelacionados.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import br.com.ralmeria.sivatambasa.R;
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
import br.com.ralmeria.librarysivautil.LogUtil;
import java.util.ArrayList;
import java.util.HashMap;
import android.widget.ArrayAdapter;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.librarysivautil.PreferenceUtil;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;
import android.text.InputType;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaMensagem;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.annotation.SuppressLint;
import android.graphics.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.util.DataUtil;
import java.util.Iterator;

/**
 * Cria uma listagem de produtos com todas as caracteristicas de produto
 */
@SuppressLint("SetTextI18n")
public class ListaProdutoVendaActivity extends Activity {

    /**
     * Static, so it keeps its value after this activity instance is gone. The list click handler
     * writes the tapped row index here each time a product row is chosen.
     */
    private static int POSICAO_ARPRODUTOS;
    /**
     * Code of the product tapped most recently in the list. Being static, it survives between
     * instances. gravarItensPais(false) looks this product up before appending a parent entry, and
     * verificaRelacionados queries ProdutosRelacionados with it as cod_produto_pai. atualizaItem
     * only records a parent when this is non-empty.
     */
    private static String COD_PRODUTO_PAI = "";
    /**
     * Last non-empty text typed into acText, kept by afterTextChanged. When the field is clicked
     * it is written back, so a search term cleared after a search can be recalled with one tap.
     */
    private static String acTextAux = "";
    /**
     * Number of entries in arLoteItensPais already covered by an exit pass. voltar starts a
     * related-products pass only when the list has grown past this count, then sets the count to
     * the list size. inicializaArPais resets it to zero and atualizaItensPai lowers it by one when
     * a parent is removed.
     */
    private static int iContItensPai = 0;
    /**
     * Static list of products treated as parents whose related products are offered when leaving
     * the screen. gravarItensPais never lets it grow past 11 entries. voltar and gravarItensPais
     * iterate it directly, so inicializaArPais must have created it before this screen is used.
     */
    private static ArrayList<ContentValues> arLoteItensPais = null;
    /**
     * Copy of the batch just written by gravarLoteItensSelecionados. verificaLoteItensRelacionados
     * walks it to find related products. The PRODUTOSRELACIONADOS cancel branch clears it and
     * verificaLoteItensRelacionados clears it when it finds nothing to offer.
     */
    private static ArrayList<ContentValues> arLoteItensRelacionados = null;
    /**
     * Public static flag. When atualizaItem sees it true after the keypad returns, it refreshes
     * the list so prices are redrawn, and then resets it to false so the refresh happens once per
     * setting.
     */
    public static boolean isAtualizoSigla = false;
    /**
     * One-shot switch for the double-promotion notice. onCreate shows the notice only when this is
     * true and at least one product has a non-empty max_perc_restricao, then clears it.
     * inicializaExibirMsgProdAzul sets it again.
     */
    private static boolean bExibirMsgProdAzul;
    /**
     * Static checkbox that decides whether related-product screens are opened after adding items.
     * Its checked state is saved to and restored from the preference key "checkboxrelacionados",
     * which defaults to true.
     */
    private static CheckBox cbItensRelacionados;

    /**
     * Shared controller used for validity checks, coupon updates, repricing and click debouncing.
     * It is created in carregaListaInicial, so any use before setFields would find it null.
     */
    private LancamentosCtrl lancamentosCtrl;
    private ListaProdutoCtrl listaProdutoCtrl;
    /**
     * Maps exact typed prefixes to the abbreviation used in product descriptions. Lookups use the
     * whole search text as the key, so only the listed spellings match; a longer word such as
     * "sandalias" gets no extra pattern.
     */
    private HashMap<String, String> sAbreviada;
    /**
     * Maps exact typed prefixes of one word to the description term searched in its place. Every
     * key maps to the same value, so any listed prefix widens the search to "solvente".
     */
    private HashMap<String, String> hMQuerosene;
    private String sSigla = "";
    /**
     * Quantity, unit price, total and discount from the last keypad result, read in atualizaItem.
     * Only a quantity above zero triggers the total, item count, weight and volume refresh.
     */
    private double iqtd = 0.00;
    private double ipreco = 0.00;
    private double itotal = 0.00;
    private double Ides = 0.00;

    /**
     * Dialog holders kept as fields so their result getters can be read from dismiss listeners.
     * tecladolocalizar doubles as a guard: while it is not null, btLocalizar ignores taps so only
     * one search dialog is open.
     */
    private DialogTroca_UF dialogTrocaUf;
    private DialogEditarItem dialogeditar;
    private TecladoAlfaDialog tecladolocalizar;

    private Button btLocalizar = null;
    private Button btAbc = null;

    private Button btVoltar = null;
    private Button btSalvar = null;


    /**
     * Price adjustments for the order's payment term and municipality, passed to every
     * LancamentosCtrl.getPrecoProduto call and forwarded to each child screen. They come from the
     * starting intent and are replaced when Book returns OK.
     */
    private double dPrazoDesconto = 0.00;
    private double dPrazoAumento = 0.00;
    private double dAjusteMunicipio = 0.00;
    /**
     * True when the order is a quote. It changes the txOperacao label and lets sold-out products
     * be opened or ticked where a normal order would be blocked.
     */
    private boolean bOrcamento = false;
    /**
     * The current order row. Its cod_lancamento keys every ItensPedido, coupon and total query,
     * and its sigla_estado is rewritten whenever the active sigla changes.
     */
    private ContentValues cvLancamento = null;
    /**
     * First row of Parametros. Its "Sigla" column is the second region code compared with "MG"
     * throughout the sigla logic. getPrecoUf and each ProdutoAdapter.getView reload it from the
     * table.
     */
    private ContentValues cvParametros = null;
    /**
     * Last item row handled: set from the keypad result in onActivityResult and atualizaItem, and
     * from each insert in gravarLoteItensSelecionados. gravarItensPais(false) appends this row,
     * not a fresh product lookup.
     */
    private ContentValues cv = null;
    /**
     * txSigla shows the active sigla in parentheses, e.g. "(MG)" or "(MG-SP)"; the three option
     * labels next to it are the choices. The chosen option is drawn in vermelhoclaro and the
     * others in branco, and tapping an option copies its text into txSigla.
     */
    private TextView txSigla = null;
    private TextView txSigla1 = null;
    private TextView txSigla2 = null;
    private TextView txSigla3 = null;
    /**
     * Header labels. txBook opens the Book screen, txPlus opens the new-discounts list, txLess
     * toggles the discount column in rows, and the rest show order type, client, total, item
     * count, weight, volume and the remaining minimum value.
     */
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
    /**
     * Tap targets for the two price-sorted searches: lowest price column and lowest price per sale
     * unit.
     */
    private ImageView txMenorPreco = null;
    private ImageView txMenorPrecoUnitario = null;
    private ImageView imADD_Itens = null;
    private ImageView imADD_All_Itens = null;
    private ImageView imListaVenda = null;
    private ImageView imTrocaUF = null;
    /**
     * cbInicioPesq chooses between prefix matching and word-anywhere matching for the search box
     * and purchase history. cbEsgotadoLPV chooses whether sold-out products stay in the shown
     * list.
     */
    private CheckBox cbInicioPesq = null;
    private CheckBox cbEsgotado = null;
    private CheckBox cbCodBarras = null;
    /**
     * Starts unchecked on every screen load and after opening the search dialog. Reading it
     * decides whether arProdutos points at arrayListComEsgotado or arrayListSemEsgotado.
     */
    private CheckBox cbEsgotadoLPV = null;
    private EditText edBuscaProdutos = null;
    private AutoCompleteTextView acText = null;
    /**
     * List currently bound to the adapter. Every position from a click handler indexes into it, so
     * it must not be replaced between building the adapter and handling that adapter's clicks.
     */
    private ArrayList<ContentValues> arProdutos = null;
    /**
     * Purchase-history rows from the last itensComprados or itensCompradosGrupos query, joined
     * from ItensPedido, Produtos and Lancamentos.
     */
    private ArrayList<ContentValues> arItensComprados = null;
    /**
     * Base list for letter filtering. The first filtroProdutosLocais call saves the full list here
     * and later calls restore from it, so choosing another letter filters the same base instead of
     * the previous result. Every database search sets it back to null.
     */
    private ArrayList<ContentValues> arProdutosTempFiltro = null;
    private ArrayList<ContentValues> arProdutosTempFiltroAux = null;
    /**
     * The two views of the last search: without and with sold-out products for the active sigla.
     * The sigla handlers recompute the first from the second because sold-out status depends on
     * the sigla.
     */
    private ArrayList<ContentValues> arrayListSemEsgotado = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;
    /**
     * Products ticked for a batch add, stored as copies with an isSelected key. Adapter rows
     * re-tick their checkbox from this list because list views are recycled. It is cleared after
     * saving, on search, on ABC and after a sigla change.
     */
    private ArrayList<ContentValues> arLoteItens = null;
    /**
     * Descriptions of batch items refused by validaQtdMaxima during the last save.
     * gravarLoteItensSelecionados creates it before looping, and a non-empty list opens
     * listaItensNaoSalvos.
     */
    private ArrayList<ContentValues> arLoteItensNaoSalvos = null;
    private ListView lvProdutos = null;
    private ProdutoAdapter produtoAdapter = null;
    private DialogItensNaoSalvos dialogItensNaoSalvos;
    private DialogImagem dialogimagem;
    /**
     * Request codes matched in onActivityResult. Several calls pass the literals 1, 2013, 2014 and
     * 2016 instead of these constants, so a changed value must also be changed at those calls or
     * results would stop matching.
     */
    private final int ABCPRODUTO_ACTIVITY = 1;
    private final int TECLADO_NOVO_PRODUTO = 2013;
    private final int TECLADO_SMALL_NOVO_PRODUTO = 2015;

    private final int PRODUTOSRELACIONADOS_ACTIVITY = 2016;
    private CheckBox cbCodigo = null;
    private CheckBox cbDescricao = null;
    private CheckBox cbMarca = null;
    /**
     * Selections read from the search dialog. The strings "MARCA", "UNIDADE" and "GRUPOS" are the
     * unselected placeholder values, and an empty sGrupos also means no group filter.
     */
    private String sMarca = null;
    private String cbDescricaoUnidade = null;
    private String sGrupos = null;
    private CheckBox cbInicio = null;
    private CheckBox cbPromocoes = null;
    private CheckBox cbLancamentos = null;
    private CheckBox cbPagina = null;
    /**
     * Starts false and chooses the full WHERE clause branch in localizarProdutos. The other branch
     * builds only an AND clause with a "prod." table prefix.
     */
    private boolean isVenda = false;
    /**
     * Product codes of the list last shown. They are sent to Book as "arCodProduto", and when Book
     * returns OK the list is reloaded from the codes it sends back.
     */
    private ArrayList<String> arCodProdutos = null;
    private final int LISTA_PRODUTOS = 2014;

    /**
     * Partial-save values from the starting intent, passed unchanged to salvarParcialmente and
     * forwarded to Book.
     */
    private String save_part_condicao = "";
    private String save_part_vlr_min = "";
    private String save_part_qtd_itens = "";
    private String save_part_nome_clie = "";
    private String save_part_cod_clie = "";
    private String save_part_obs = "";
    private String sTokenCartaoSelecionado = "";
    /**
     * When true the initial list also includes products with flg_catalogo 'F', which every other
     * query excludes.
     */
    private boolean isForaCatalogo = false;
    /**
     * Last text searched in the box. itensComprados and itensCompradosGrupos use it to narrow the
     * history and then clear it. The two price-sort handlers reuse it as their filter.
     */
    private String sPesquisa = "";
    private ImageView imUltimosPed = null;
    private ImageView imItensComp = null;
    private ImageView imItensCompGrupo = null;
    /**
     * WHERE text built by localizarProdutos. The lowest-price handler falls back to it when
     * sPesquisa is null.
     */
    private String select = "";
    /**
     * Copy of the reference to the last localizarProdutos result.
     */
    private ArrayList<ContentValues> auxProdutos = null;
    /**
     * Prefixes added to searches containing "lona" (sMarcaLona1 and sMarcaLona2) or "tv"
     * (sTelaTV), so those words also bring descriptions that start with the listed terms.
     */
    private String sMarcaLona1 = "agro-silo";
    private String sMarcaLona2 = "mantaneo";
    private String sTelaTV = "tela tv";
    /**
     * Set before the edit or keypad path opens, true when the tapped product already has a line in
     * the order.
     */
    private boolean isEditItem = false;
    /**
     * Activity-level flag with the same name as the adapter's constructor argument. Every adapter
     * in this class is built with false.
     */
    private boolean bAddAllItens = false;
    /**
     * Toggle for imADD_All_Itens: true means the next press selects every eligible shown product,
     * false means the next press clears the batch. Searches, ABC and typing reset it to true.
     */
    private boolean isDelAllItens = true;

    /**
     * True when the related-products screen was opened for a batch. atualizaItem then continues
     * with verificaLoteItensRelacionados instead of the single-item path.
     */
    private boolean bLoteItens = false;
    /**
     * Set by voltar once an exit pass over parent products has started. Later returns from the
     * keypad or the related screen then continue that pass, and voltar does not start a second
     * one.
     */
    private boolean bVoltar = false;
    private TextView ListaProduto_txaux = null;
    /**
     * Reported to the caller as "bTrocouUF" on exit. It is only ever set to true: by a sigla
     * option tap, a confirmed sigla change, or a child screen that reports it.
     */
    private boolean bTrocouUF = false;
    /**
     * Toggle state for imItensComp. When true the next press saves the shown list into
     * arProdPesquisados and shows purchase history; when false the next press restores the saved
     * list. A new search resets it to true.
     */
    private boolean bProdPesquisados = true;
    private ArrayList<ContentValues> arProdPesquisados = new ArrayList<ContentValues>();


    /**
     * Toggled by txLess. ProdutoAdapter shows the per-row discount label only while this is true.
     */
    boolean isMoreOrLess = true;

    // Constantes
    private static final String DESCRICAO_PROD = "des_produto";
    /**
     * Column names used to build the WHERE clauses in localizarProdutos.
     */
    private static final String CODIGO_PROD = "cod_produto";
    private static final String MARCA = "marca";
    private static final String GRUPO = "cod_grupo";
    private static final String UNIDADE = "unidade";
    private static final String PAGINA = "pagina_catalogo";
    private static final String LANCAMENTO = "lancamento";
    private static final String PRECO_DESCONTO = "preco_desconto";
    private static final String COD_BARRA = "cod_barra";

    /**
     * Builds the screen in a fixed order, then shows the one-time promotion notice and warns when
     * the order fails the validity check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: every later step reads the view fields this assigns.
        setWidgets();
        // Runs before setFields because carregaListaInicial reads cvLancamento, sSigla,
        // bOrcamento, isForaCatalogo and arCodProdutos filled here.
        getExtras();
        setFields();
        // Listeners go on last so no handler can fire against a half-loaded list.
        setEvents();

        // Any product with a non-empty max_perc_restricao counts, so a single such product is
        // enough to show the notice.
        int iCount = new DataBaseUtil().countTable(TabelaProdutos.NOME, "where max_perc_restricao <> ''");
        if (iCount > 0 && bExibirMsgProdAzul) {
            new AndroidUtil().alertDialog(this, getResources().getString(R.string.app_name), getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgProdutoDobroPromocao), android.R.drawable.ic_menu_info_details);
            // Cleared after showing so the notice appears once until inicializaExibirMsgProdAzul
            // sets the flag again.
            bExibirMsgProdAzul = false;
        }

        // Verifica se o lancamento é válido
        if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) {
            // Informa o usuário que este lancamento é inválido.
            lancamentosCtrl.mensagemLancamentoInvalido(this);
        }

    }

    /**
     * Resets the static parent list and its counter for a new order. The context argument is not
     * read.
     */
    public static void inicializaArPais(Context context) {
        arLoteItensPais = new ArrayList<ContentValues>();
        iContItensPai = 0;
    }

    /**
     * Sets the flag again so the next onCreate can show the double-promotion notice.
     */
    public static void inicializaExibirMsgProdAzul(Context context) {
        bExibirMsgProdAzul = true;
    }

    /**
     * Dispatches child results by request code: Book (LISTA_PRODUTOS), the keypad
     * (TECLADO_NOVO_PRODUTO), related products (PRODUTOSRELACIONADOS_ACTIVITY) and the ABC letter
     * picker (ABCPRODUTO_ACTIVITY). The codes are distinct, so at most one branch handles a
     * result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Book returned OK: the order, prazo values, sigla and product list are replaced from
        // Book's extras before totals are recomputed.
        if (requestCode == LISTA_PRODUTOS) {
            if (resultCode == RESULT_OK) {
                Bundle bd = data.getExtras();

                if (bd != null) {
                    // Book may have changed the order while it was open, so the returned copy
                    // replaces the local one before any total is read.
                    cvLancamento = bd.getParcelable("cvLancamento");
                    arCodProdutos = bd.getStringArrayList("arCodProduto");

                    // Informações de prazo
                    dPrazoDesconto = bd.getDouble("desconto");
                    dPrazoAumento = bd.getDouble("aumento");
                    dAjusteMunicipio = bd.getDouble("ajuste");
                    // atualiza Sigla
                    String sSigla = bd.getString("SIGLA");
                    // The sigla chosen in Book is reapplied to the option labels and txSigla.
                    atualizaSigla(sSigla);

                    // With no codes from Book the list falls back to the first 100 products by
                    // description, with no catalogue filter; otherwise it shows exactly the
                    // products Book returned.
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
                // Totals come from the database, so items added inside Book are included.
                ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
                double dtotal = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                // Two decimals with the point turned into a comma, e.g. a total of 1234.5 is shown
                // as "1234,50".
                txTotal.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.tot) + " " + String.format("%.2f", dtotal).replace('.', ','));
                int qtd = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                txNitens.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.nItens) + " " + qtd);
                // Also refreshes the remaining-minimum label through validarValorMinimo.
                setPesoVolume();
            } else {
                Bundle bd = data.getExtras();

                if (bd != null) {
                    sSigla = bd.getString("SIGLA");
                    cvLancamento = bd.getParcelable("cvLancamento");
                    // Only a true value is copied, so a change already recorded here is never
                    // undone by Book.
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

        // Keypad result. Success goes through atualizaItem; a cancel during an exit pass moves on
        // to the next parent's related products.
        if (requestCode == TECLADO_NOVO_PRODUTO) {
            // MostrarTecladoProduto and MostrarTecladoItem disable the list while the keypad is
            // open to block double taps; it is enabled again for every outcome.
            lvProdutos.setEnabled(true);//habilitar o listView Produtos
            if (resultCode == RESULT_OK) {
                Bundle bd = data.getExtras();
                if (bd != null) {
                    // atualizaItem reads "CV" again, so both assignments end with the same row.
                    cv = bd.getParcelable("CV");
                    atualizaItem(data);

                }
            } else {
                // Without this, cancelling the keypad during an exit pass would stop the pass and
                // leave the screen open.
                if (bVoltar) {
                    verificaLoteItensPais();
                }
            }
        }
        // Related-products screen result. OK opens the keypad for the chosen related product; a
        // cancel drops batch state and resumes leaving if that was in progress.
        if (requestCode == PRODUTOSRELACIONADOS_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // A single-item choice records the tapped product as a parent so the exit pass can
                // offer its relations later; batch choices were recorded when the batch was saved.
                bLoteItens = data.getBooleanExtra("bLoteItens", false);
                if (!bLoteItens) {
                    gravarItensPais(false);
                }
                // Index into the returned related list, 0 when absent.
                int pos = data.getIntExtra("pos", 0);
                ArrayList<ContentValues> arProdutosRelacionados = data.getParcelableArrayListExtra("arItensRelacionados");
                // The keypad result then returns through TECLADO_NOVO_PRODUTO, and atualizaItem
                // continues the batch or single flow depending on bLoteItens.
                MostrarTecladoItemRelacionado(arProdutosRelacionados, pos, bLoteItens);
            } else if (resultCode == 0) {
                bLoteItens = false;
                if (arLoteItensRelacionados != null)
                    arLoteItensRelacionados.clear();
                // Leaving was in progress, so voltar runs again; since bVoltar is already true it
                // goes straight to saving or finishing.
                if (bVoltar) {
                    voltar();
                }
            }

        }
        // ABC letter picker. With pesqLocal the current list is filtered in memory; otherwise the
        // database is queried for descriptions starting with the letter.
        if (requestCode == ABCPRODUTO_ACTIVITY && resultCode == Activity.RESULT_OK) {
            boolean isLetra = data.getBooleanExtra("pesqLocal", false);
            String letra = data.getStringExtra("letra");
            // Filtering runs on a worker thread and rebinds the list through runOnUiThread.
            if (isLetra) {
                filtroProdutosLocais(letra);
            } else {
                // Clearing the saved base makes a later local letter filter start from this new
                // result.
                arProdutosTempFiltro = null;
                // sqlEscapeString quotes the pattern, so letter "B" becomes the literal 'B%'. This
                // query applies no flg_catalogo filter and no sold-out split.
                arProdutos = TabelaProdutos.listarTodos("WHERE des_produto LIKE " + DatabaseUtils.sqlEscapeString(letra + "%") + " ORDER BY des_produto");
                produtoAdapter = new ProdutoAdapter(this, br.com.ralmeria.sivatambasa.R.layout.lista_produtos_aba_adapter, arProdutos, false);
                lvProdutos.setAdapter(produtoAdapter);
                // Rebuilt so Book receives the same product list that is now shown.
                arCodProdutos = new ArrayList<String>();
                for (ContentValues cv : arProdutos) {
                    arCodProdutos.add(cv.getAsString("cod_produto"));
                }

            }
        }
    }

    /**
     * Shows where an item was added, the order total for that sigla and the amount still missing
     * to the minimum, then continues with atualizaItem once confirmed. The keys SIGLA, TOTAL and
     * FALTA match the ContentValues built by validarValorMinimo(String).
     */
    private void exibirInfoItem(ContentValues cv, final Intent data) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is the button that continues the flow.
        bld.setTitle(getResources().getString(br.com.ralmeria.sivatambasa.R.string.atencao))
        .setMessage("Item incluído em: " + cv.getAsString("SIGLA") + "\r\n" +
                "TOTAL R$ " + StringUtil.Arredondar2String(StringUtil.pegaDouble(cv.getAsString("TOTAL")), 2) +
                " FALTA R$ " + StringUtil.Arredondar2String(StringUtil.pegaDouble(cv.getAsString("FALTA")), 2))
        .setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                    // The intent captured by the dialog is the keypad result, processed only after
                    // the seller confirms.
                    atualizaItem(data);
            }
        });

        // Shown without waiting; the calling code goes on immediately.
        bld.show();
    }

    /**
     * Applies a keypad result: stores the returned values, refreshes totals when a quantity was
     * entered, updates coupons, then decides the next step. The next step is the batch
     * related-products pass, the exit pass, or the single-item related check.
     */
    private void atualizaItem(final Intent data) {
        Bundle bd = data.getExtras();
        if (bd != null) {
            // Missing keys read as 0.0, which skips the total refresh below.
            iqtd = bd.getDouble("QTD");
            ipreco = bd.getDouble("PRECO");
            itotal = bd.getDouble("TOTAL");
            Ides = bd.getDouble("DESC");
            // Local sigla from the keypad; the field sSigla is not changed.
            String sSigla = bd.getString("SIGLA");
            atualizaSigla(sSigla);
            // Only a true value is copied into bTrocouUF.
            if (bd.getBoolean("bTrocouUF")) {
                bTrocouUF = bd.getBoolean("bTrocouUF");
            }
            cv = bd.getParcelable("CV");
            // Row index sent back by the keypad.
            int iPosition = bd.getInt("POSITION");

            // Zero means nothing was saved, so totals stay as they are.
            if (iqtd > 0.00) {
                ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
                double dtotal = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                txTotal.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.tot) + " " + String.format("%.2f", dtotal).replace('.', ','));
                int qtd = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                txNitens.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.nItens) + " " + qtd);
                setPesoVolume();
                // Redraws rows so the product just added shows its order colour and quantity.
                produtoAdapter.notifyDataSetChanged();
            }
            // Set elsewhere when prices must be redrawn; reset so the refresh runs once.
            if (isAtualizoSigla) {
                atualizaPrecoProdutos();
                isAtualizoSigla = false;
            }

            // Atualiza Cupons
            lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));

            // Batch flow continues with related products for the next batch entry.
            if (bLoteItens) {
                verificaLoteItensRelacionados();
            } else {
                // Exit pass continues with the next parent's related products.
                if (bVoltar) {
                    verificaLoteItensPais();
                } else {
                    // A non-empty code means a list row was tapped, so that product is recorded as
                    // a parent before its related products are checked.
                    if (!StringUtil.isEmpty(COD_PRODUTO_PAI)) {
                        gravarItensPais(false);
                    }
                    // true asks verificaRelacionados to record the parent even when the related
                    // checkbox is off.
                    verificaRelacionados(true);
                }
            }
        }


    }

    /**
     * Rebuilds the option labels for a sigla returned by a child screen and selects the matching
     * one. The argument is wrapped in parentheses and compared with the first price-table rows and
     * with "(MG-" + Parametros Sigla + ")"; the first match turns red and returns. With no price
     * rows, "MG" selects txSigla1 and the Parametros Sigla selects txSigla2. Example: "SP" with
     * Parametros Sigla "SP" and an empty price table selects txSigla2.
     */
    private void atualizaSigla(String sSigla) {

        // sigla que existe na tabela de preços
        ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        // sigla que existe na tabela de preços
        ContentValues cvPreco1 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");
        // cvPreco is the first price row whose deposit differs from its UF; cvPreco1 is the first
        // row with a non-null deposit, since a column equals itself unless it is NULL. The
        // parameter is now wrapped, e.g. "MG-SP" becomes "(MG-SP)".
        sSigla = "(" + sSigla + ")";

        // When the first price pair matches, txSigla3 is the selected option and the method stops.
        if (cvPreco != null) {
            String modelSigla = "(" + cvPreco.getAsString("sigla_deposito") + "-" + cvPreco.getAsString("sigla_uf") + ")";
            if (modelSigla.equalsIgnoreCase(sSigla)) {
                setTxSigla(sSigla);
                txSigla3.setText(sSigla);
                txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
                return;
            }
            // No match: txSigla3 still offers the pair and txSigla shows it for now; a later
            // branch may replace that.
            txSigla3.setText(modelSigla);
            setTxSigla(txSigla3.getText().toString());
        }

        // The second row only sets the txSigla3 text when the first query found nothing, so the
        // deposit-differs pair takes priority as the offered option.
        if (cvPreco1 != null) {
            String modelSigla = "(" + cvPreco1.getAsString("sigla_deposito") + "-" + cvPreco1.getAsString("sigla_uf") + ")";
            if (modelSigla.equalsIgnoreCase(sSigla)) {
                setTxSigla(sSigla);
                txSigla3.setText(sSigla);
                txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
                return;
            }
            // Keeps the first row's pair on txSigla3 when both rows exist.
            if (cvPreco == null) {
                txSigla3.setText(modelSigla);
            }

        }

        // Only with a price table does txSigla1 offer the "(MG-" + Sigla + ")" combination.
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
            // Shown as the alternative even when another label is selected.
            txSigla1.setText(model);
            // "(MG-MG)" is also selected through txSigla1.
            if ("(MG-MG)".equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(sSigla);
                return;
            }
        }

        // Strips punctuation and spaces, e.g. "(MG)" becomes "MG", for the two-letter fallbacks
        // used without a price table.
        String sMGLoter = sSigla.replace("(", "").replace(")", "").replace(" ", "");
        // The second test is already implied by the first, since "MG" is not empty.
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

    /**
     * Opens the keypad for one product from the related-products list, with the same extras as
     * MostrarTecladoProduto plus the bLoteItens flag. The result returns under
     * TECLADO_NOVO_PRODUTO.
     */
    private void MostrarTecladoItemRelacionado(ArrayList<ContentValues> arProdutosRelacionados, int iPos, boolean bLote) {
        Intent it = new Intent(this, TecladoNovoProduto.class);
        String sDesconto = "";
        // A discount other than "" or "0" appends "*" to the keypad title; otherwise a space is
        // appended.
        if (!arProdutosRelacionados.get(iPos).getAsString("preco_desconto").equals("") && !arProdutosRelacionados.get(iPos).getAsString("preco_desconto").equals("0")) {
            sDesconto = "*";
        } else {
            sDesconto = " ";
        }
        String sTipo_produto = "";
        // Marker text sent as ST: "S    " when pagina_catalogo contains s or S, then "I" when
        // numero_foto is "i" in any case, e.g. "12s" with "I" gives "S    I".
        if (arProdutosRelacionados.get(iPos).getAsString("pagina_catalogo").contains("s") || arProdutosRelacionados.get(iPos).getAsString("pagina_catalogo").contains("S")) {
            sTipo_produto += "S    ";
        }

        // Compared case-insensitively, so "I" and "i" both add the marker.
        if (arProdutosRelacionados.get(iPos).getAsString("numero_foto").equalsIgnoreCase("i")) {
            sTipo_produto += "I";
        }

        LogUtil.writeFile("Clicou na lista de Produtos");

        // CLEAR_TOP removes any keypad instance already above this activity before starting a new
        // one.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.putExtra("cvLancamento", cvLancamento);
        it.putExtra("POSITION", iPos);
        it.putExtra("TITULO", arProdutosRelacionados.get(iPos).getAsString("des_produto") + sDesconto);
        it.putExtra("UNIDADE", arProdutosRelacionados.get(iPos).getAsString("unidade"));
        it.putExtra("QTD", arProdutosRelacionados.get(iPos).getAsString("qtd_und_venda"));
        // QTD is the sale unit size and QUANTIDADE the previously purchased quantity, when known.
        it.putExtra("QUANTIDADE", arProdutosRelacionados.get(iPos).getAsString("quant_item_comp"));
        it.putExtra("AR_PRODUTOS", arProdutosRelacionados.get(iPos));
        it.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        it.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        it.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        it.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        // The sigla is sent bare, e.g. "(MG-SP)" becomes "MG-SP".
        it.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        it.putExtra("ST", sTipo_produto);
        it.putExtra("IS_LISTA", true);
        // The keypad sends this back so atualizaItem can follow the batch path.
        it.putExtra("bLoteItens", bLote);

        // Uses the keypad request code, so the result runs through atualizaItem.
        startActivityForResult(it, TECLADO_NOVO_PRODUTO);
    }



    /**
     * Reads the values the caller passes. Keys missing from the bundle leave strings null and
     * numbers 0; an exception stops reading at that point and only prints its trace.
     */
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // Can be null if the caller sent none; most methods here dereference it.
                cvLancamento = extras.getParcelable("cvLancamento");
                arCodProdutos = extras.getStringArrayList("arCodProduto");
                dPrazoDesconto = extras.getDouble("desconto");
                dPrazoAumento = extras.getDouble("aumento");
                dAjusteMunicipio = extras.getDouble("ajuste");
                // Defaults to a normal order when the caller does not say.
                bOrcamento = extras.getBoolean("orcamento", false);
                sSigla = extras.getString("SIGLA");
                save_part_condicao = extras.getString("save_part_condicao");
                save_part_vlr_min = extras.getString("save_part_vlr_min");
                save_part_qtd_itens = extras.getString("save_part_qtd_itens");
                save_part_nome_clie = extras.getString("save_part_nome_clie");
                save_part_cod_clie = extras.getString("save_part_cod_clie");
                save_part_obs = extras.getString("save_part_obs");
                sTokenCartaoSelecionado = extras.getString("token_cartao_selec");
                // A missing key reads as false, so by default only catalogue products are listed.
                isForaCatalogo = extras.getBoolean("isforaCatalogo");


            } catch (Exception e) {
                // Later fields keep their defaults after a failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the layout and binds every widget field used elsewhere; nothing else may run before
     * this.
     */
    private void setWidgets() {
        setContentView(R.layout.new_listaprodutovenda_view);
        edBuscaProdutos = (EditText) findViewById(R.id.ListaProduto_busca_produtos);
        lvProdutos = (ListView) findViewById(R.id.ListaProduto_lvProdutos);
        btVoltar = (Button) findViewById(R.id.ListaProduto_btVoltar);
        btLocalizar = (Button) findViewById(R.id.ListaProduto_btLocalizar);
        btAbc = (Button) findViewById(R.id.ListaProduto_btAbc);
        btSalvar = (Button) findViewById(R.id.ListaProduto_btSalvar);

        // txSigla is the active sigla; the numbered labels are the selectable options.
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
        // Bound to the same view id as edBuscaProdutos, so both fields point at one widget: one
        // typed as EditText for the search action, one as AutoCompleteTextView for suggestions.
        acText = (AutoCompleteTextView) findViewById(R.id.ListaProduto_busca_produtos);

        // History shortcuts: the client's previous orders, purchased items, and purchased items
        // grouped by product.
        imUltimosPed = (ImageView) findViewById(R.id.ListaProduto_imUltimosPed);
        imItensComp = (ImageView) findViewById(R.id.ListaProduto_imItemComp);
        imItensCompGrupo = (ImageView) findViewById(R.id.ListaProduto_imItemCompGrupo);

        // Batch actions: add ticked items, tick all, return to the sales list, change sigla for
        // ticked items.
        imADD_Itens = (ImageView) findViewById(R.id.ListaProdutos_ADD_Itens);
        imADD_All_Itens = (ImageView) findViewById(R.id.ListaProdutos_ADD_All_Itens);
        imListaVenda = (ImageView) findViewById(R.id.ListaProdutos_Voltar_ListaVendas);
        imTrocaUF = (ImageView) findViewById(R.id.ListaProdutos_Troca_UF);


    }

    /**
     * Sets initial checkbox states, loads controllers, labels and the first list, then creates the
     * batch list.
     */
    private void setFields() {
        cbEsgotadoLPV.setChecked(false);
        // Related-products checkbox restored from preferences, defaulting to checked.
        boolean recebe = new PreferenceUtil(this).getValue("checkboxrelacionados", true);
        cbItensRelacionados.setChecked(recebe);
        // Creates the controllers used by later handlers, so it must run before setEvents.
        carregaListaInicial();
        // Created after the adapter is set; rows are drawn later, when the list lays out, and
        // getView reads this list then.
        arLoteItens = new ArrayList<>();
    }


    /**
     * Creates the controllers, fills autocomplete suggestions and search synonym maps, fills the
     * header from the order, sets up the sigla labels according to Parametros, and loads the first
     * product list.
     */
    private void carregaListaInicial() {
        lancamentosCtrl = new LancamentosCtrl();
        listaProdutoCtrl = new ListaProdutoCtrl();
        DataBaseUtil dbUtil = new DataBaseUtil();
        // Suggestions are every distinct catalogue description, ordered alphabetically;
        // atualizaAutoComplete later narrows them as the user types.
        String sSql = "SELECT DISTINCT des_produto FROM Produtos "
                + "" + " where flg_catalogo <> 'F'" + " ORDER BY des_produto ASC";
        ArrayList<String> arrDescricaoProdutos = dbUtil.executeQueryArrayListString(sSql);
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(this, R.layout.simple_list, arrDescricaoProdutos);
        // acText is the search box itself, so suggestions appear under the same field.
        acText.setAdapter(adapter);

        // The returned row is not kept.
        TabelaSetupUsuario.listarWhere("LIMIT 1");
        // Each key is an exact text the user may type; the value is searched as a description
        // prefix.
        sAbreviada = new HashMap<>();
        sAbreviada.put("sand", "sand");
        sAbreviada.put("sanda", "sand.");
        sAbreviada.put("sandal", "sand.");
        sAbreviada.put("sandali", "sand.");
        sAbreviada.put("sandalia", "sand.");

        // Every key is a prefix of one word, and all of them point to the same replacement term.
        hMQuerosene = new HashMap<>();
        hMQuerosene.put("quer", "solvente");
        hMQuerosene.put("quero", "solvente");
        hMQuerosene.put("queros", "solvente");
        hMQuerosene.put("querose", "solvente");
        hMQuerosene.put("querosen", "solvente");
        hMQuerosene.put("querosene", "solvente");

        // Header values need an order; without one the total, count and weight labels keep their
        // layout text.
        if (cvLancamento != null) {
            if (bOrcamento) {
                txOperacao.setText(getResources().getString(R.string.orcamento));
            } else {
                txOperacao.setText(getResources().getString(R.string.pedido2));
            }

            txCliente.setText(cvLancamento.getAsString("des_cliente"));

            // Total for the whole order as stored in ItensPedido.
            ItemLancamentoCtrl itens = new ItemLancamentoCtrl();
            double dTotalLancamento = itens.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

            txTotal.setText(
                    getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotalLancamento).replace('.', ','));
            // The code is quoted with sqlLiteral, e.g. 123 becomes '123'.
            int nItens = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = " + sqlLiteral(cvLancamento.getAsString("cod_lancamento")) + " ");
            txNitens.setText(getResources().getString(R.string.nItens) + " " + nItens);
            setPesoVolume();
        }
        // Shows the sigla from the intent wrapped in parentheses, e.g. "MG" becomes "(MG)". The
        // situacao methods below may replace it.
        txSigla.setText("(" + sSigla + ")");
        // Loaded after txSigla is set because the situacao methods read both.
        cvParametros = TabelaParametros.listarWhere("LIMIT 1");

        if (cvParametros != null) {
            // Resto2 "1" with a Parametros Sigla uses situacao3. Resto2 "0" with a first product
            // whose preco2 is "0" uses situacao4 when the price table is empty and situacao2
            // otherwise. Other combinations leave the labels as laid out.
            if (cvParametros.getAsString("Resto2").equals("1") && !StringUtil.isEmpty(cvParametros.getAsString("Sigla"))) {
                situacao3();
            } else if (cvParametros.getAsString("Resto2").equals("0")) {
                // Only the first product's preco2 is tested to pick the mode.
                ContentValues cvProdutoTeste = TabelaProdutos.listarWhere("LIMIT 1");
                // preco2 of exactly "0" is the only value that enters the situacao2 or situacao4
                // choice.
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
        // Stores the bare sigla on the order, e.g. "(MG-SP)" becomes "MG-SP".
        if (cvLancamento != null) {
            cvLancamento.put("sigla_estado",
                    txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        }

        // Without codes from the caller the first 100 products by description are shown,
        // catalogue-only unless isForaCatalogo.
        if (arCodProdutos == null) {
            if (!isForaCatalogo) {
                arProdutos = TabelaProdutos.listarTodos("where flg_catalogo <> 'F' ORDER BY des_produto " + "LIMIT 100");
            } else {
                arProdutos = TabelaProdutos.listarTodos(" ORDER BY des_produto LIMIT 100");
            }
        } else {
            // With codes from the caller exactly those products are shown.
            arProdutos = new BookCtrl().listarProdutosPorCod(arCodProdutos);
        }
        // Keeps both views so the sold-out checkbox can switch between them without another query.
        if (arProdutos != null) {
            arrayListComEsgotado = arProdutos;
            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);
            // The checkbox was unchecked in setFields, so the first list hides sold-out products.
            if (!cbEsgotadoLPV.isChecked()) {
                arProdutos = arrayListSemEsgotado;
            } else {
                arProdutos = arrayListComEsgotado;
            }
            produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            lvProdutos.setAdapter(produtoAdapter);
        }
    }


/**
 * Returns the products in arAux that are not sold out for the active sigla. The sigla is stripped,
 * e.g. "(MG-SP)" becomes "MGSP", giving deposit "MG" and UF "SP"; a two-letter sigla gives only a
 * UF. Each product is checked against its price row for that pair; without a row the description
 * check from ListaProdutoCtrl decides in the cases listed below. Any other length leaves both
 * parts empty.
 */
private ArrayList<ContentValues> getArraySemEsgotados(ArrayList<ContentValues> arAux) {
    ArrayList<ContentValues> arNovo = new ArrayList<>();
    DataBaseUtil dbUtil = new DataBaseUtil();
    // Reads the label itself, so callers must set txSigla before calling when the sigla changes.
    String texto = txSigla.getText().toString();
    texto = texto.replace("(", "");
    texto = texto.replace(")", "");
    texto = texto.replace("-", "");

    String sigla_estado = "";
    String sigla_deposito = "";

    // Four letters split into deposit and UF, two letters become the UF only.
    if (texto.length() == 4) {
        sigla_deposito = texto.substring(0, 2);
        sigla_estado = texto.substring(2, 4);
    } else if (texto.length() == 2) {
        sigla_estado = texto.substring(0, 2);
    }

    // A null input gives an empty list, never null.
    if (arAux != null) {
        for (ContentValues item : arAux) {
            // One query per product, so long lists cost one lookup each.
            ContentValues cvPreco =
                    TabelaPrecoProduto.listarWhere("where cod_produto =" + sqlLiteral(item.getAsString("cod_produto"))
                            + " and sigla_deposito =" + sqlLiteral(sigla_deposito) + " and sigla_uf =" + sqlLiteral(sigla_estado) + " LIMIT 1");
            // A price row decides on its own: kept unless flg_esgotado is "E" in any case.
            if (cvPreco != null) {
                if (!cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                    arNovo.add(item);
                }
            } else {
                // Without a row, the description check applies only in the cases below; in any
                // other case the product is dropped.
                String sSiglaMG = "MG";
                // Two-letter sigla that is "MG" or contains the Parametros Sigla: kept unless the
                // description lookup returns "ITEM ESGOTADO".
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
    // A new list, so later changes to it do not touch arAux.
    return arNovo;
}

    /*
     * PARA FAZER A VERIFICACAO SE EXISTE ALGUM PRODUTO NA TABELA QUE NAO TENHA
     * PRECOS, CASO TENHA, SERA INSERIDO A LISTA DE ESGOTADOS
     */
    private void inserirInexistentes(ArrayList<ContentValues> arProdutos) {
        // Collects products with no price row for the active sigla when the sigla contains "MG"
        // and the price table has any rows. With a non-null list it appends entries of that
        // collection to the list, as traced below.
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
            // Whether the price table has any row at all.
            boolean bPrecoExiste;
            if (dbUtil.countTable(TabelaPrecoProduto.NOME, "") > 0) {
                bPrecoExiste = true;
            } else {
                bPrecoExiste = false;
            }
            // Every product, not only the shown ones, is compared with the price table.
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
            // For each missing product, searches the given list by code, counting positions until
            // a match.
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
                // When no match is found, index ends at arProdutos.size() - 1, and the entry at
                // that index of arListInexistentes is appended when the index is in range.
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

    /**
     * Returns the products whose first price row has a UF equal to sSiglaX3 (stripped) and is
     * flagged "E", as long as txSigla is not empty.
     */
    private ArrayList<ContentValues> getArrayEsgotadosSigla3(ArrayList<ContentValues> arAux, String sSiglaX3) {
        ArrayList<ContentValues> arNovo = new ArrayList<>();
        if (arAux != null) {
            for (ContentValues item : arAux) {
                // The first price row of any deposit and UF is used for the UF comparison.
                ContentValues cvPreco =
                        TabelaPrecoProduto.listarWhere("where cod_produto = " + sqlLiteral(item.getAsString("cod_produto")) + "LIMIT 1");
                if (cvPreco != null) {
                    // e.g. "(SP)" becomes "SP".
                    String sSavedSigla = sSiglaX3.replace("(", "").replace(")", "").replace(" ", "").trim();
                    String sSigla = cvPreco.getAsString("sigla_uf");
                    if (sSavedSigla.equalsIgnoreCase(sSigla) && !txSigla.getText()
                            .toString()
                            .replace("(", "")
                            .replace(")", "")
                            .replace(" ", "")
                            .trim()
                            .equals("")) {
                        // Only rows flagged "E" go into the result.
                        if (cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                            arNovo.add(item);
                        }
                    }
                }
            }
        }
        return arNovo;
    }

    /**
     * Returns products whose description lookup says "ITEM ESGOTADO" when sSiglaX2 equals the
     * Parametros Sigla and txSigla is not empty; otherwise the result is empty.
     */
    private ArrayList<ContentValues> getArrayEsgotadosSigla2(ArrayList<ContentValues> arAux, String sSiglaX2) {
        ArrayList<ContentValues> arNovo = new ArrayList<>();
        if (arAux != null) {
            for (ContentValues item : arAux) {

                String sSavedSigla = sSiglaX2.replace("(", "").replace(")", "").replace(" ", "").trim();
                // The comparison does not depend on the product, so it gives the same answer on
                // every pass.
                String sSigla2 = cvParametros.getAsString("Sigla");
                if (sSavedSigla.equalsIgnoreCase(sSigla2) && !txSigla.getText()
                        .toString()
                        .replace("(", "")
                        .replace(")", "")
                        .replace(" ", "")
                        .trim()
                        .equals("")) {
                    // Same description check that getArraySemEsgotados uses to drop products.
                    if (listaProdutoCtrl.getDescricaoProduto(item.getAsString("cod_produto"))
                            .equals("ITEM ESGOTADO")) {
                        arNovo.add(item);
                    }
                }
            }
        }
        return arNovo;
    }

    /**
     * Same as getArrayEsgotadosSigla2, with the fixed code "MG" in place of the Parametros Sigla.
     */
    private ArrayList<ContentValues> getArrayEsgotadosSigla1(ArrayList<ContentValues> arAux, String sSiglaX2) {
        ArrayList<ContentValues> arNovo = new ArrayList<>();
        if (arAux != null) {
            for (ContentValues item : arAux) {

                String sSavedSigla = sSiglaX2.replace("(", "").replace(")", "").replace(" ", "").trim();
                // Fixed comparison value for this variant.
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

    /**
     * Filters the shown list to descriptions whose first letter equals sLetra, ignoring case, on a
     * worker thread, then rebinds the list on the UI thread.
     */
    private void filtroProdutosLocais(final String sLetra) {
        Thread thProdutos = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    arProdutosTempFiltroAux = new ArrayList<ContentValues>();
                    // First call saves the full list as the base; later calls restore it, so
                    // choosing "A" then "B" filters the same base both times instead of narrowing.
                    if (arProdutosTempFiltro == null || arProdutosTempFiltro.size() == 0) {
                        arProdutosTempFiltro = arProdutos;
                    } else {
                        arProdutos = arProdutosTempFiltro;
                    }
                    // Only the first character is compared, e.g. letter "c" keeps "Cola" and
                    // "cimento".
                    for (ContentValues item : arProdutos) {
                        if (item.getAsString("des_produto")
                                .substring(0, 1)
                                .equalsIgnoreCase(sLetra)) {
                            arProdutosTempFiltroAux.add(item);
                        }
                    }
                    // Replaces the shown list with the filtered copy; the sold-out views are not
                    // recomputed.
                    arProdutos = arProdutosTempFiltroAux;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter must be set on the UI thread, so list binding happens inside
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        carregaLayout();
                        // Codes follow the filtered list so Book receives it.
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

    /**
     * Quotes a value as an SQL string literal; String.valueOf turns null into the text "null"
     * first.
     */
    private static String sqlLiteral(String sValor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(sValor));
    }

    /**
     * Rebinds arProdutos to a new adapter. The local list created first is not used.
     */
    private void carregaLayout() {
        ArrayList<ContentValues> arLoteFundo = new ArrayList<>();
        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
        lvProdutos.setAdapter(produtoAdapter);
    }


    /**
     * Sets up the sigla labels when the price table has rows but Parametros Resto2 is "0". It also
     * wraps the field sSigla itself, e.g. "MG-SP" becomes "(MG-SP)", and the intents in the
     * related-product methods send that wrapped form.
     */
    private void situacao2() {

        txSigla2.setVisibility(TextView.GONE);
        txSigla1.setVisibility(TextView.VISIBLE);
        txSigla3.setVisibility(TextView.VISIBLE);

        // After this, sSigla holds the parenthesised text.
        sSigla = "(" + sSigla + ")";

        // cv3 is the first row whose deposit differs from its UF; cv4 is the first row with a
        // non-null deposit.
        ContentValues cv3 = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues cv4 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");


        // Matching pair: txSigla3 is selected. Otherwise txSigla3 offers the pair and txSigla
        // shows it.
        if (cv3 != null) {
            String s = "(" + (cv3.getAsString("sigla_deposito") + "-" + cv3.getAsString("sigla_uf")) + ")";
            if (s.equalsIgnoreCase(sSigla)) {
                txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setText(sSigla);
                setTxSigla(txSigla3.getText().toString());
            } else {
                txSigla3.setText(s);
                setTxSigla(txSigla3.getText().toString());
            }
        }
        // The second row only replaces the offered text when cv3 was not found.
        if (cv4 != null) {
            String s = "(" + (cv4.getAsString("sigla_deposito") + "-" + cv4.getAsString("sigla_uf")) + ")";
            if (s.equalsIgnoreCase(sSigla)) {
                txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setText(sSigla);
                setTxSigla(txSigla3.getText().toString());
            } else if (cv3 == null) {
                txSigla3.setText(s);
            }
        }
        // No price rows: txSigla1 offers "(MG)" and txSigla2 offers "(Sigla)", and whichever
        // equals txSigla is drawn selected.
        if (cv3 == null && cv4 == null) {
            txSigla2.setVisibility(TextView.VISIBLE);
            txSigla1.setVisibility(TextView.VISIBLE);
            txSigla3.setVisibility(TextView.GONE);

            // txSigla still holds the wrapped intent sigla here, so "MG" from the intent selects
            // this label.
            txSigla1.setText("(MG)");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla1.getText().toString())) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }

            // e.g. Parametros Sigla "SP" gives "(SP)".
            txSigla2.setText("(" + cvParametros.getAsString("Sigla") + ")");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla2.getText().toString())) {
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }
        } else {
            // With price rows, txSigla1 offers "(MG-" + Sigla + ")" and is selected when the
            // intent sigla equals it.
            String s = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            if (s.equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(txSigla1.getText().toString());
            } else {
                txSigla1.setText(s);
            }
            // "(MG-MG)" also selects txSigla1.
            if ("(MG-MG)".equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(txSigla1.getText().toString());
            }
        }
    }

    /**
     * Sets up the sigla labels when Parametros Resto2 is "1". It is the same layout as situacao2,
     * but it compares against the text already in txSigla instead of rewriting the field sSigla.
     */
    private void situacao3() {
        txSigla2.setVisibility(TextView.GONE);
        txSigla1.setVisibility(TextView.VISIBLE);
        txSigla3.setVisibility(TextView.VISIBLE);

        // Same two price rows as situacao2.
        ContentValues cv3 = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues cv4 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

        // txSigla3 always offers the first pair, selected when txSigla already shows it.
        if (cv3 != null) {
            String s = "(" + (cv3.getAsString("sigla_deposito") + "-" + cv3.getAsString("sigla_uf")) + ")";
            txSigla3.setText(s);
            if (txSigla.getText().toString().equalsIgnoreCase(s)) {
                txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setText(s);
                setTxSigla(txSigla3.getText().toString());
            }
        }

        // The second row only selects; it never changes the offered text.
        if (cv4 != null) {
            String s = "(" + (cv4.getAsString("sigla_deposito") + "-" + cv4.getAsString("sigla_uf")) + ")";
            if (txSigla.getText().toString().equalsIgnoreCase(s)) {
                txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setText(s);
                setTxSigla(txSigla3.getText().toString());
            }
        }

        // No price rows: two-letter options "(MG)" and "(Sigla)" as in situacao2.
        if (cv3 == null && cv4 == null) {
            txSigla2.setVisibility(TextView.VISIBLE);
            txSigla1.setVisibility(TextView.VISIBLE);
            txSigla3.setVisibility(TextView.GONE);
            txSigla1.setText("(MG)");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla1.getText().toString())) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }

            txSigla2.setText("(" + cvParametros.getAsString("Sigla") + ")");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla2.getText().toString())) {
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }
        } else {
            // With price rows txSigla1 always offers "(MG-" + Sigla + ")".
            String s = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            txSigla1.setText(s);
            if (txSigla.getText().toString().equalsIgnoreCase(s)) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                txSigla1.setText(s);
                setTxSigla(txSigla1.getText().toString());
            }

            // "(MG-MG)" is also shown and selected on txSigla1.
            if (txSigla.getText().toString().equalsIgnoreCase("(MG-MG)")) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                txSigla1.setText("(MG-MG)");
                setTxSigla(txSigla1.getText().toString());
            }
        }
    }

    /**
     * Used when there is no price table and the first product has no preco2: hides every option
     * and the sigla change button, and empties txSigla.
     */
    private void situacao4() {
        txSigla1.setText("");
        txSigla1.setVisibility(TextView.GONE);
        txSigla2.setText("");
        txSigla2.setVisibility(TextView.GONE);
        txSigla3.setText("");
        txSigla3.setVisibility(TextView.GONE);
        // txSigla1 was just emptied, so txSigla becomes "". Later stripping gives an empty sigla,
        // which getPrecoProduto prices from preco.
        setTxSigla(txSigla1.getText().toString());
        // With no options the batch sigla change has nothing to offer.
        imTrocaUF.setVisibility(TextView.GONE);
    }

    /**
     * Every selection goes through here, so txSigla is the single source for the active sigla read
     * by pricing and filters.
     */
    private void setTxSigla(String sigla) {
        txSigla.setText(sigla);
    }

    /**
     * Returns the text a tapped option label switches to. It decides from the active sigla in
     * txSigla, not from the tapped label, except for the non-MG deposit test. Example with
     * Parametros Sigla "SP": active "(MG-MG)" gives "(MG-SP)"; active "(MG-SP)" gives "(MG-MG)"
     * when the first product's preco2 is above zero, and otherwise keeps the label unchanged.
     */
    private String getTXSigla(String sigla) {
        ContentValues cv3 = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        ContentValues cv4 = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");
        ContentValues cvProduto = TabelaProdutos.listarWhere("LIMIT 1");

        // Only the first product's preco2 is read, as a switch that allows the "(MG-MG)" option.
        double dPreco = StringUtil.pegaDouble(cvProduto.getAsString("preco2"));
        // Labels containing "MG" cycle among "(MG)", "(MG-MG)" and "(MG-Sigla)"; a label matching
        // none of these stays unchanged.
        if (sigla.contains("MG")) {
            if (txSigla.getText().toString().equalsIgnoreCase("(MG)")) {
                return "(MG)";
            }

            // The trim avoids padded Sigla values breaking the label.
            if (txSigla.getText().toString().equalsIgnoreCase("(MG-MG)")) {
                return "(MG-" + cvParametros.getAsString("Sigla").trim() + ")";
            }

            // Back to "(MG-MG)" only when preco2 is positive.
            if (txSigla.getText().toString().equalsIgnoreCase("(MG-" + cvParametros.getAsString("Sigla").trim() + ")")) {
                if (dPreco > 0) {
                    return "(MG-MG)";
                } else {
                    return sigla;
                }
            }
        } else {
            // Non-MG label containing the deposit of the first same-deposit-and-UF row: swaps
            // between that pair and the first differing pair.
            if (cv4 != null && sigla.contains(cv4.getAsString("sigla_deposito").trim())) {
                if (cv3 != null) {
                    // The swap keys on txSigla: "(D)" becomes the same-UF deposit, "(D-U)" becomes
                    // "(D2-D2)", and "(D2-D2)" becomes "(D-U)".
                    if (txSigla.getText().toString().equalsIgnoreCase("(" + cv3.getAsString("sigla_deposito").trim() + ")")) {
                        return "(" + cv4.getAsString("sigla_deposito").trim() + ")";
                    } else if (txSigla.getText().toString().equalsIgnoreCase("(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")")) {
                        return "(" + cv4.getAsString("sigla_deposito").trim() + "-" + cv4.getAsString("sigla_deposito").trim() + ")";
                    } else if (txSigla.getText().toString().equalsIgnoreCase("(" + cv4.getAsString("sigla_deposito").trim() + "-" + cv4.getAsString("sigla_deposito").trim() + ")")) {
                        return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
                    }
                } else if (cv3 != null) {
                    return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
                }
            } else if (cv3 != null) {
                sigla = "(" + (cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim()) + ")";
            }
        }

        return sigla;
    }

    /**
     * Like getTXSigla but decides from the given label itself, and returns "" where there is no
     * alternative. Used to build the choices for the batch sigla change. Example with Parametros
     * Sigla "SP": "(MG)" gives "", "(MG-MG)" gives "(MG-SP)", "(MG-SP)" gives "(MG-MG)" only when
     * preco2 is positive.
     */
    private String getTXTrocaSigla(String sigla) {
        ContentValues cv3 = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        ContentValues cv4 = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");
        ContentValues cvProduto = TabelaProdutos.listarWhere("LIMIT 1");

        double dPreco = StringUtil.pegaDouble(cvProduto.getAsString("preco2"));
        if (sigla.contains("MG")) {
            // Plain "(MG)" has no alternative.
            if (sigla.equalsIgnoreCase("(MG)")) {
                return "";
            }

            // e.g. "(MG-MG)" offers "(MG-SP)".
            if (sigla.equalsIgnoreCase("(MG-MG)")) {
                return "(MG-" + cvParametros.getAsString("Sigla").trim() + ")";
            }

            // Without a positive preco2 there is no "(MG-MG)" choice.
            if (sigla.equalsIgnoreCase("(MG-" + cvParametros.getAsString("Sigla").trim() + ")")) {
                if (dPreco > 0) {
                    return "(MG-MG)";
                } else {
                    return "";
                }
            }

        } else {
            // Deposit pairs swap exactly as in getTXSigla.
            if (cv4 != null && sigla.contains(cv4.getAsString("sigla_deposito").trim())) {
                if (cv3 != null) {
                    if (sigla.equalsIgnoreCase("(" + cv3.getAsString("sigla_deposito").trim() + ")")) {
                        return "(" + cv4.getAsString("sigla_deposito").trim() + ")";
                    } else if (sigla.equalsIgnoreCase("(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")")) {
                        return "(" + cv4.getAsString("sigla_deposito").trim() + "-" + cv4.getAsString("sigla_deposito").trim() + ")";
                    } else if (sigla.equalsIgnoreCase("(" + cv4.getAsString("sigla_deposito").trim() + "-" + cv4.getAsString("sigla_deposito").trim() + ")")) {
                        return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
                    }
                } else if (cv3 != null) {
                    return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
                }
            } else if (cv3 != null) {
                return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
            }
        }

        // Empty means no extra choice; the caller skips empty results.
        return "";
    }


    /**
     * Replaces the suggestions with catalogue descriptions starting with the current text. It runs
     * on every keystroke while the box has focus.
     */
    private void atualizaAutoComplete() {
        DataBaseUtil dbu = new DataBaseUtil();
        // Quotes in the text are doubled so they stay inside the literal, e.g. "d'agua" becomes
        // d''agua.
        ArrayList<String> nomesProdutos = dbu.executeQueryArrayListString("SELECT DISTINCT des_produto FROM Produtos where flg_catalogo <> 'F' AND (des_produto LIKE '" + acText.getText().toString().replace("'", "''") + "%')ORDER BY des_produto ASC");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list, nomesProdutos);
        acText.setAdapter(adapter);
    }

    /**
     * Long toast used after the price-sorted searches.
     */
    public void showMsgMenorVlr(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the order's total weight and volume, red when below the Parametros minimums
     * peso_pedido and volume_pedido, then refreshes the remaining-minimum label. Example: 80.00 kg
     * against a minimum of 100 is red; 100.00 is white.
     */
    private void setPesoVolume() {

        ItemLancamentoCtrl itemLancCtrl = new ItemLancamentoCtrl();
        // Needs cvLancamento; both totals come from the stored order lines.
        double dPeso = itemLancCtrl.obterTotalPeso(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
        double dVolume = itemLancCtrl.obterTotalVolume(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

        txPeso.setText(getResources().getString(R.string.cifra) + " " + (String.format("%.2f", dPeso)) + getResources().getString(R.string.kg));
        txVolume.setText(getResources().getString(R.string.cifra) + " " + (String.format("%.2f", dVolume)) + getResources().getString(R.string.metroCub));


        // Fresh read each time, so changed minimums apply at once.
        ContentValues cvPar = TabelaParametros.listarWhere("LIMIT 1");

        if (cvPar != null) {
            // Strictly below turns red; equal counts as reached.
            if (dPeso < StringUtil.pegaDouble(cvPar.getAsString("peso_pedido"))) {
                txPeso.setTextColor(ContextCompat.getColor(this, R.color.vermelho));
            } else {
                txPeso.setTextColor(ContextCompat.getColor(this, R.color.branco));
            }

            if (dVolume < StringUtil.pegaDouble(cvPar.getAsString("volume_pedido"))) {
                txVolume.setTextColor(ContextCompat.getColor(this, R.color.vermelho));
            } else {
                txVolume.setTextColor(ContextCompat.getColor(this, R.color.branco));
            }
        }

        // Runs on every refresh so the remaining amount follows the new total.
        validarValorMinimo();
    }

    /**
     * Shows how much is still missing to the order minimum held in vlr_outras. Example: "500,00"
     * is read as 500.0; with a total of 320.40 the label shows 179.60 to go, and a total of 600
     * shows 0.00.
     */
    private void validarValorMinimo() {
        try {
            // Accepts a comma decimal by turning it into a point before parsing.
            double dVlrMin = Double.parseDouble(cvLancamento.getAsString("vlr_outras").replace(",", "."));
            ItemLancamentoCtrl ilc = new ItemLancamentoCtrl();
            double dVlrTotal = ilc.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
            // Remaining amount; a negative result means the minimum has been passed.
            dVlrMin = dVlrMin - dVlrTotal;
            // Zero or less prints a fixed zero text instead of a negative amount.
            if (dVlrMin > 0) {
                txVlrMin.setText("FALTA R$ " + (String.format("%.2f", dVlrMin)));
            } else {
                txVlrMin.setText("FALTA R$ 0.00");
            }
        } catch (Exception e) {
            // A missing or unreadable minimum only prints the trace and leaves the label
            // unchanged.
            e.printStackTrace();
        }

    }

    /**
     * Same computation for a total priced under the given sigla, returned in a ContentValues with
     * TOTAL, FALTA and SIGLA instead of shown.
     */
    private ContentValues validarValorMinimo(String sigla) {
        try {
            double dVlrMin = Double.parseDouble(cvLancamento.getAsString("vlr_outras").replace(",", "."));
            ItemLancamentoCtrl ilc = new ItemLancamentoCtrl();
            // Total computed by the overload that takes a sigla instead of the order row.
            double dVlrTotal = ilc.obterTotal(cvLancamento.getAsString("cod_lancamento"), sigla);
            dVlrMin = dVlrMin - dVlrTotal;
            // Clamped so FALTA never goes below zero.
            if (dVlrMin <= 0) {
                dVlrMin = 0;
            }

            // Keys read by exibirInfoItem.
            ContentValues cv = new ContentValues();
            cv.put("TOTAL", dVlrTotal);
            cv.put("FALTA", dVlrMin);
            cv.put("SIGLA", sigla);
            return cv;
        } catch (Exception e) {
            e.printStackTrace();
            // Null on any failure, so callers must check before reading the keys.
            return null;
        }

    }

    //atualiza a lista com os produtos pesquisados.
    private void atualizalistaProdutos() {
        // Prefix search from the search box (cbInicioPesq checked). The special cases are tested
        // in order: text containing "lona", text containing "tv", an exact sAbreviada key;
        // otherwise the description or code must start with the text. An sHMQuerosene key then
        // overrides whichever result came before. Example: "sanda" matches descriptions starting
        // with "sanda", "sand. " or "sand." and codes starting with "sanda".
        sPesquisa = edBuscaProdutos.getText().toString();
        // Quotes doubled so the text stays one SQL literal.
        String sBusca = sPesquisa.replace("'", "''");
        // Contains, not starts with, so any text holding "lona" adds the two brand prefixes.
        if (sPesquisa.toLowerCase().contains("lona")) {
            arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR des_produto LIKE '" + sMarcaLona1 + "%' OR des_produto LIKE '" + sMarcaLona2 + "%' )) ORDER BY des_produto");

        } else if (sPesquisa.toLowerCase().contains("tv")) {
            // Adds descriptions starting with sTelaTV.
            arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR des_produto LIKE '" + sTelaTV + "%' )) ORDER BY des_produto");
        } else if (sAbreviada.get(sPesquisa) != null) {
            // The abbreviation pattern is tried with and without a following space.
            this.arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + " %' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sBusca + "%' )) ORDER BY des_produto");
        } else {
            // Default case: description or code starts with the text.
            this.arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR cod_produto LIKE '" + sBusca + "%' )) ORDER BY des_produto");

        }

        // Runs after the chain above, so a matching prefix replaces its result.
        if (hMQuerosene.get(sPesquisa) != null) {
            this.arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + " %' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sBusca + "%' )) ORDER BY des_produto");
        }


        // Same sold-out split and rebind used by every search.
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

    //marca em cada produto a quantidade ja comprada ("0" quando nao comprado)
    private ArrayList getProdutos(ArrayList<ContentValues> arProd) {
        // Copies each product into a new list with quant_item_comp set to the quantity from the
        // client's purchase history, or "0" when never bought. The ContentValues are changed in
        // place, so the input list sees the same values.
        try {
            // Can be null; iterating it then throws and the method returns null from the catch.
            ArrayList arComprados = getitensComprados();
            ArrayList<ContentValues> produtoComprado = new ArrayList<ContentValues>();
            boolean isComprado = false;
            // For each product, searches the history for the first row with the same code,
            // ignoring case.
            for (ContentValues cValues : arProd
                    ) {
                isComprado = false;

                for (ContentValues cvComprado : (ArrayList<ContentValues>) arComprados
                        ) {
                    // The first matching history row wins; rows are ordered by date descending, so
                    // that is the most recent purchase.
                    if (cValues.getAsString("cod_produto").equalsIgnoreCase(cvComprado.getAsString("cod_produto"))) {
                        cValues.put("quant_item_comp", cvComprado.getAsString("quant_item_comp"));
                        isComprado = true;
                        break;
                    }
                }

                // Every product is kept; only the quantity differs.
                if (isComprado) {
                    produtoComprado.add(cValues);
                } else {
                    cValues.put("quant_item_comp", "0");
                    produtoComprado.add(cValues);
                }

            }
            // Same order as the input.
            return produtoComprado;
        } catch (Exception ex) {
            // The message is read and dropped, so the method ends returning null.
            ex.getMessage();

        }
        return null;
    }

    /**
     * Doubles single quotes for string literals built by hand; null becomes "null".
     */
    private static String textoSql(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Purchase history of this order's client from exported orders (flg_exportado 1), each row
     * re-read from Produtos with dat_emissao and quant_item_comp added. With search text it
     * filters by code or description and clears sPesquisa; it returns null when nothing is found.
     */
    private ArrayList getitensComprados(){
        ArrayList aProdutosEAdd = new ArrayList();
        ArrayList aUltimosProdutos = new ArrayList();
        DataBaseUtil db = new DataBaseUtil();

        // Non-empty search text narrows the history.
        if(!sPesquisa.isEmpty()){
            String sBusca = sPesquisa.replace("'", "''");
            // Prefix match on the description when cbInicioPesq is checked; the code always
            // matches anywhere.
            if(cbInicioPesq.isChecked()) {

                // Joins line, product and order, newest first. DISTINCT over these columns keeps
                // one row per distinct purchase.
                aUltimosProdutos = new DataBaseUtil().executeQueryArrayList("Select DISTINCT " +
                        "l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade," +
                        " i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, " +
                        "p.preco2 From ItensPedido i " +
                        "inner join Produtos p on p.cod_produto = i.cod_produto inner join Lancamentos " +
                        "l on i.cod_pedido = l.cod_lancamento " +
                        "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + textoSql(cvLancamento.getAsString("cod_cliente")) + "' AND " +
                        "(i.cod_produto LIKE '%"+sBusca+"%' OR " +
                        "i.des_produto LIKE '"+sBusca+"%') " +
                        "ORDER BY dat_emissao DESC");

            }else {

                // Same query with the description matched anywhere.
                aUltimosProdutos = new DataBaseUtil().executeQueryArrayList("Select DISTINCT " +
                        "l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, " +
                        "i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, " +
                        "p.preco2 From ItensPedido i " +
                        "inner join Produtos p on p.cod_produto = i.cod_produto inner join Lancamentos " +
                        "l on i.cod_pedido = l.cod_lancamento " +
                        "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + textoSql(cvLancamento.getAsString("cod_cliente")) + "' AND " +
                        "(i.cod_produto LIKE '%"+sBusca+"%' OR " +
                        "i.des_produto LIKE '%"+sBusca+"%') " +
                        "ORDER BY dat_emissao DESC");
            }

            // One Produtos lookup per history row.
            for(int iP=0; iP<aUltimosProdutos.size(); iP++){

                // The product row gets the history date and quantity so the adapter can show them.
                ContentValues cvTemp = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(((ContentValues)aUltimosProdutos.get(iP)).getAsString("cod_produto"))+"' LIMIT 1");

                    cvTemp.put("dat_emissao", ((ContentValues)aUltimosProdutos.get(iP)).getAsString("dat_emissao"));
                    cvTemp.put("quant_item_comp", ((ContentValues) aUltimosProdutos.get(iP)).getAsString("quantidade"));
                    aProdutosEAdd.add(cvTemp);
                }
                // Nothing found returns null; a hit clears sPesquisa so the next call is
                // unfiltered.
                if(aUltimosProdutos.size()==0){
                    return null;
                }else
                    sPesquisa = "";

        }else {

            // Without a filter, every line of every exported order of the client, newest first.
            aUltimosProdutos = db.executeQueryArrayList("Select DISTINCT " +
                    "* From ItensPedido i inner join Lancamentos l " +
                    "on l.cod_lancamento = i.cod_pedido " +
                    "WHERE l.cod_cliente = '" + textoSql(cvLancamento.getAsString("cod_cliente")) + "' AND " +
                    "l.flg_exportado = '1' " +
                    "ORDER BY l.dat_emissao DESC");

            // An empty history returns null.
            if(aUltimosProdutos.size()<=0){
                return null;
            }

            // Products no longer in Produtos are skipped.
            for (int iP = 0; iP < aUltimosProdutos.size(); iP++) {

                ContentValues cvTemp = TabelaProdutos.listarWhere("where cod_produto = '" + textoSql(((ContentValues) aUltimosProdutos.get(iP)).getAsString("cod_produto")) + "' LIMIT 1");
                // Lookup misses are skipped, so the result can be shorter than the history.
                if(cvTemp!=null) {
                    cvTemp.put("dat_emissao", ((ContentValues) aUltimosProdutos.get(iP)).getAsString("dat_emissao"));
                    cvTemp.put("quant_item_comp", ((ContentValues) aUltimosProdutos.get(iP)).getAsString("quantidade"));
                    aProdutosEAdd.add(cvTemp);
                }
            }
        }

        return aProdutosEAdd;
    }


    /**
     * Word search from the search box (cbInicioPesq unchecked). An sAbreviada key searches only
     * its value anywhere in description or brand. An hMQuerosene key searches its value, and the
     * typed text too when cbInicioPesq is unchecked. Otherwise every word must appear in the
     * description, or the whole text in code or brand.
     */
    private void atualizalistaProdutosDesc() {
        sPesquisa = edBuscaProdutos.getText().toString();

        // Exact key match on the raw typed text.
        if(sAbreviada.get(sPesquisa)!=null) {
                // The typed text itself is not searched here, only the abbreviation.
                arProdutos = TabelaProdutos.listarTodos("WHERE " +
                        " flg_catalogo <> 'F' AND" +
                        " ( " +

                        " des_produto LIKE '%"+textoSql(sAbreviada.get(sPesquisa))+"%' OR" +
                        " des_produto LIKE '%"+textoSql(sAbreviada.get(sPesquisa))+"%' OR" +
                        " marca LIKE '%"+textoSql(sAbreviada.get(sPesquisa))+"%' " +
                        ") ORDER BY des_produto");
        }else if(hMQuerosene.get(sPesquisa)!=null){
            // Checked: only the replacement term.
            if(cbInicioPesq.isChecked()) {
                arProdutos = TabelaProdutos.listarTodos("WHERE " +
                        " flg_catalogo <> 'F' AND" +
                        " ( " +

                        " des_produto LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " des_produto LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " marca LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' " +
                        ") ORDER BY des_produto");
            }else{
                // Unchecked: the replacement term or the typed text anywhere in the description.
                arProdutos = TabelaProdutos.listarTodos("WHERE " +
                        " flg_catalogo <> 'F' AND" +
                        " ( " +

                        " des_produto LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " des_produto LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " marca LIKE '%"+textoSql(hMQuerosene.get(sPesquisa))+"%' OR" +
                        " des_produto LIKE '%"+sPesquisa.replace("'", "''")+"%'" +
                        ") ORDER BY des_produto");
            }
        }else {
            // The instance is created and discarded.
            new DataBaseUtil();
            String sBusca = sPesquisa.replace("'", "''");
            // Words split on single spaces; a double space yields an empty word whose pattern '%%'
            // matches every description.
            String[] product = sBusca.split(" ");
            int pos = 1;
            String sProdutosBusca = "";
            int maxElements = product.length;

            // every word of the search must appear in the description
            for (String produto : product) {
                // Words are joined with "and", e.g. "cola branca" becomes des_produto LIKE
                // '%cola%' and des_produto LIKE '%branca%'. AND binds tighter than the OR added
                // below.
                sProdutosBusca += "des_produto LIKE '%" + produto + "%'";
                if (pos != maxElements)
                    sProdutosBusca += " and ";

                pos++;
            }
            // Whole text also tried against code and brand, each anywhere.
            arProdutos = TabelaProdutos.listarTodos("WHERE " +
                    " flg_catalogo <> 'F' AND" +
                    " ( " + sProdutosBusca + " OR cod_produto LIKE '%" + sBusca + "%' OR marca LIKE '%"+ sBusca + "%' ) ORDER BY des_produto");
        }

        // Same sold-out split and rebind as the other searches.
        if(arProdutos!=null) {
            arrayListComEsgotado = arProdutos;
            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);
            if(!cbEsgotadoLPV.isChecked())
                arProdutos = arrayListSemEsgotado;
            else
                arProdutos = arrayListComEsgotado;
            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, br.com.ralmeria.sivatambasa.R.layout.lista_produtos_aba_adapter, arProdutos, false);
            lvProdutos.setAdapter(produtoAdapter);
        }
    }

 /**
  * Runs the search described by the search dialog. Ticked fields (code, description, prefix,
  * brand, launches, barcode) become LIKE conditions joined by OR. Page, promotion and launch
  * options add conditions, and brand, unit and groups add equality filters. With no text fields
  * and no options, only brand, unit and group combinations apply.
  */
 private void localizarProdutos(String sPesquisa) {
        // The condition holds for any non-null text, so the body always runs.
        if (!sPesquisa.equals("") || sPesquisa.equals("")) {
            String sql;
            boolean tv = false;
            boolean buscaLona = false;
            // The dialog may already be gone.
            if (tecladolocalizar == null){
                return;
            }
            // Text typed in the dialog, used for the patterns below.
            String valornew = tecladolocalizar.getEdtPadrao();
            // "tv" and "lona" anywhere in the text add the extra description prefixes.
            if (valornew.toLowerCase().contains("tv")){
                tv=true;
            }
            if (valornew.toLowerCase().contains("lona")){
                buscaLona=true;
            }else if (cbLancamentos.isChecked() && valornew.isEmpty()){
                valornew = "L";
            }
            // aspas simples escapadas para uso nas consultas SQL
            String sTextoLocalizar = valornew.replace("'", "''");

            // Column names to match, in the order the checkboxes are read.
            ArrayList<String> arListCampoLocalizar = new ArrayList<>();

            // Dialog state copied into fields; the brand, unit and group texts get quotes doubled
            // for the SQL built below.
            cbCodigo = tecladolocalizar.getCbCodigo();
            cbDescricao = tecladolocalizar.getCbDescricao();
            cbMarca = tecladolocalizar.getcbMarca();
            // Doubling also applies to the placeholder text, which has no quotes, so the "MARCA"
            // comparison still works.
            sMarca = textoSql(tecladolocalizar.getspMarca());
            sGrupos = textoSql(tecladolocalizar.getedGrupos());
            cbDescricaoUnidade = textoSql(tecladolocalizar.getspUnidade());
            cbInicio = tecladolocalizar.getCbInicio();
            cbPromocoes = tecladolocalizar.getCbPromocoes();
            cbLancamentos = tecladolocalizar.getCbLancamentos();
            cbPagina = tecladolocalizar.getCbPagina();
            cbEsgotado = tecladolocalizar.getCbEsgotado();
            cbCodBarras = tecladolocalizar.getCbCodBarras();

            // An empty text clears the field checkboxes so only the option filters apply.
            if (sPesquisa.equals("")) {
                cbCodigo.setChecked(false);
                cbDescricao.setChecked(false);
                cbInicio.setChecked(false);
                cbMarca.setChecked(false);
                cbPagina.setChecked(false);
                cbCodBarras.setChecked(false);
            }

            // Code column.
            if (cbCodigo.isChecked()) {
                arListCampoLocalizar.add(CODIGO_PROD);
            }
            // cbDescricao and cbInicio both add des_produto, so with both checked the column
            // appears twice in the OR list.
            if (cbDescricao.isChecked()) {
                arListCampoLocalizar.add(DESCRICAO_PROD);
            }
            // cbInicio also switches every pattern below to a prefix match.
            if (cbInicio.isChecked()) {
                arListCampoLocalizar.add(DESCRICAO_PROD);
            }
            if (cbMarca.isChecked()) {
                arListCampoLocalizar.add(MARCA);
            }
            // Launches are also matched as a text column, e.g. lancamento LIKE '%L%'.
            if (cbLancamentos.isChecked()) {
                arListCampoLocalizar.add(LANCAMENTO);
            }
            // Barcode column, prefixed with the CodBarra alias below.
            if (cbCodBarras.isChecked()){
                arListCampoLocalizar.add(COD_BARRA);
            }
            // No text columns and no option: search by brand, unit and groups only, trying the
            // most specific combination first.
            if (arListCampoLocalizar.size() <= 0 && !cbPagina.isChecked() 
                    && !cbPromocoes.isChecked() && !cbLancamentos.isChecked() && !cbCodBarras.isChecked()){

                // Brand, unit and groups all chosen.
                if (!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {
                        // Group names are separated by ";" and trimmed, e.g. "TINTAS; COLAS"
                        // becomes des_grupo = 'TINTAS' OR des_grupo = 'COLAS'.
                        String[] sGruposSplit = sGrupos.split(";");
                        sql = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sql);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The cod_grupo values found become (cod_grupo = 'g1' OR cod_grupo = 'g2');
                    // when no name matched, the clause is (cod_grupo = ''), which only matches an
                    // empty group code.
                    sql = "WHERE " + "" + " flg_catalogo <> " + "'F' AND "
                            + " (" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    // The last group closes the parenthesis and adds " AND " for the filters that
                    // follow.
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')" + " AND ";
                        } else {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    // No group found: the open quote is closed against an empty value.
                    if (arrayListGruposLP.size() == 0) {
                        sql = sql + "') AND ";
                    }
                    // "==" is SQLite equality.
                    sql += " " + MARCA + " == '" + sMarca + "' AND " + UNIDADE + " == '" + cbDescricaoUnidade + "' ORDER BY " + DESCRICAO_PROD;
                    // Each combination ends with the same sold-out split and rebind.
                    arProdutos = TabelaProdutos.listarTodos(sql);
                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }
                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                }else if (!sMarca.equals("MARCA") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")){
                    // Brand and groups only.
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {
                        String[] sGruposSplit = sGrupos.split(";");
                        sql = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sql);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    sql = "WHERE " + "" + " flg_catalogo <> " + "'F' AND "
                            + " (" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')" + " AND ";
                        } else {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    if (arrayListGruposLP.size() == 0) {
                        sql = sql + "') AND ";
                    }
                    // Brand equality closes this combination.
                    sql += " " + MARCA + " == '" + sMarca + "' ORDER BY " + DESCRICAO_PROD ;
                    arProdutos =  TabelaProdutos.listarTodos(sql);
                    if (arProdutos != null) {
                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }
                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    // Unit and groups only.
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {
                        String[] sGruposSplit = sGrupos.split(";");
                        sql = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sql);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    sql = "WHERE " + "" + " flg_catalogo <> " + "'F' AND "
                            + " (" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')" + " AND ";
                        } else {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    if (arrayListGruposLP.size() == 0) {
                        sql = sql + "') AND ";
                    }
                    // Unit equality closes this combination.
                    sql += " " + UNIDADE + " == '" + cbDescricaoUnidade + "' ORDER BY " + DESCRICAO_PROD ;
                    arProdutos =  TabelaProdutos.listarTodos(sql);
                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }
                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE")){
                    // Brand and unit without groups.
                    sql = "where  flg_catalogo <> 'F' AND " + " " + MARCA + " == '" + sMarca + "'" + " AND " + UNIDADE + " == '" + cbDescricaoUnidade + "'" + " ORDER BY " + DESCRICAO_PROD;
                    arProdutos = TabelaProdutos.listarTodos(sql);

                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }

                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    // Groups only; the group clause is the last condition, so no trailing " AND ".
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {
                        String[] sGruposSplit = sGrupos.split(";");
                        sql = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sql);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    sql = "WHERE " + "" + " flg_catalogo <> " + "'F' AND "
                            + " (" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            // Closing parenthesis only.
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')";
                        } else {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    if (arrayListGruposLP.size() == 0) {
                        sql = sql + "')";
                    }
                    // Ordered by description like the other combinations.
                    sql += " ORDER BY " + DESCRICAO_PROD ;
                    arProdutos =  TabelaProdutos.listarTodos(sql);
                    if (arProdutos != null) {
                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }
                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!sMarca.equals("MARCA")){
                    // Brand only.
                    sql = "where  flg_catalogo <> 'F' AND " + " " + MARCA + " == '" + sMarca + "' ORDER BY " + DESCRICAO_PROD;
                    arProdutos = TabelaProdutos.listarTodos(sql);

                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }

                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!cbDescricaoUnidade.equals("UNIDADE")) {
                    // Unit only.
                    sql = "where  flg_catalogo <> 'F' AND " + UNIDADE + " == '" + cbDescricaoUnidade + "' ORDER BY " + DESCRICAO_PROD;
                    arProdutos = TabelaProdutos.listarTodos(sql);

                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }

                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else {
                    // Nothing to search: the user is told to pick a criterion.
                    Toast.makeText(ListaProdutoVendaActivity.this, getResources().getString(R.string.avisoPesq), Toast.LENGTH_LONG).show();
                }
            }else {
                // At least one text column or option is set: build the OR clause over the columns,
                // then add the option and filter conditions.
                if (isVenda){
                    // This branch builds only an AND clause with "prod." prefixes; isVenda starts
                    // false, so the branch below is the one taken.
                    select = " AND (";
                    int i = 0;
                    while (i < arListCampoLocalizar.size()) {
                        // Prefix patterns with cbInicio, contains patterns without.
                        if (cbInicio.isChecked()) {
                            if (buscaLona){
                                select += (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        (arListCampoLocalizar.get(i)) + " LIKE 'agro-silo%' OR " +
                                        (arListCampoLocalizar.get(i)) + " LIKE 'mantaneo%'";
                            }else {
                                select += "prod." + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%'";
                            }
                        } else {
                            if (buscaLona){
                                select +=  "prod." + ((arListCampoLocalizar.get(i))) + "  LIKE '%" + sTextoLocalizar + "%' OR " +
                                        "prod." + (arListCampoLocalizar.get(i)) + " LIKE '%agro-silo%' OR " +
                                        "prod." + (arListCampoLocalizar.get(i)) + " LIKE '%mantaneo%'";
                            }else {
                                select += "prod." + ((arListCampoLocalizar.get(i))) + " LIKE '%" + sTextoLocalizar + "%'";
                            }
                        }
                        i = i + 1;
                        if (i < arListCampoLocalizar.size()) {
                            select += " OR ";
                        }
                    }
                    select += " )";

                }else{
                    // Full WHERE with the catalogue filter, then an OR group over the chosen
                    // columns.
                    select = " WHERE ";
                    select += " flg_catalogo <> " + "'F' AND " +
                            "(";
                    // Column prefix, empty unless the barcode join is used.
                    String tabela = "";
                    int i = 0;
                    while (i < arListCampoLocalizar.size()) {
                        // With the barcode join, cod_barra belongs to the cb alias and every other
                        // column to p.
                        if (cbCodBarras.isChecked()) {
                            if((arListCampoLocalizar.get(i).equalsIgnoreCase(COD_BARRA))){
                                tabela = "cb.";
                            }else tabela = "p.";
                        }
                        // Prefix matching for every column.
                        if (cbInicio.isChecked()) {
                            if (buscaLona) {
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE 'agro-silo%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE 'mantaneo%'";
                            }else if (tv) {
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE '" + sTelaTV + "%'";
                            }else if (hMQuerosene.get(sTextoLocalizar) != null){
                                // The replacement term from hMQuerosene is also tried; the lookup
                                // uses the quote-escaped text as its key.
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i) + " LIKE '" + hMQuerosene.get(sTextoLocalizar) + "%'");
                            }
                            else {
                                // Plain prefix pattern.
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%'";
                            }
                        } else {
                            if (buscaLona) {
                                select +=  tabela +((arListCampoLocalizar.get(i))) + "  LIKE '%" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE '%agro-silo%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE '%mantaneo%'";
                            }else if (tv) {
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '%" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE '%" + sTelaTV + "%'";
                            } else if (hMQuerosene.get(sTextoLocalizar) != null){
                                // The replacement case keeps prefix patterns here too.
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i) + " LIKE '" + hMQuerosene.get(sTextoLocalizar) + "%'");
                            }else {
                                // Example with code and description ticked and text "cola":
                                // (cod_produto LIKE '%cola%' OR des_produto LIKE '%cola%' ).
                                select += tabela +(arListCampoLocalizar.get(i)) + " LIKE '%" + sTextoLocalizar + "%'";
                            }
                        }
                        i = i + 1;
                        if (i < arListCampoLocalizar.size()) {
                            select += " OR ";
                        }
                    }
                    select += " )";
                }
                // Page option alone replaces the clause with a page match. The placeholder entry
                // makes the following promotion and launch checks append instead of replace.
                if (cbPagina.isChecked() && arListCampoLocalizar.size() == 0) {
                    arListCampoLocalizar.add("adicionou");
                    select = " WHERE  flg_catalogo <> 'F' AND " + PAGINA + " LIKE " + "'%" + sTextoLocalizar + "%' ";

                } else if (cbPagina.isChecked() && arListCampoLocalizar.size() > 0) {
                    // Page match added to the text conditions.
                    select += "AND " + PAGINA + " LIKE " + "'%" + sTextoLocalizar + "%' ";
                }
                // Promotion option alone replaces the clause with a non-empty, non-zero
                // preco_desconto test.
                if (cbPromocoes.isChecked() && arListCampoLocalizar.size() == 0) {
                    select = " WHERE " + "" + " flg_catalogo <> " + "'F' AND " + " " + PRECO_DESCONTO + " <> " + "'' AND " + PRECO_DESCONTO + " <> " + "'0' ";
                } else if (cbPromocoes.isChecked() && arListCampoLocalizar.size() > 0) {
                    select += "AND " + PRECO_DESCONTO + " <> " + "'' AND " + PRECO_DESCONTO + " <> " + "'0' ";
                }
                // Launch option alone replaces the clause with lancamento = 'L'; otherwise it is
                // appended.
                if (cbLancamentos.isChecked() && arListCampoLocalizar.size() == 0) {
                    select = " WHERE " + "" + " flg_catalogo <> " + "'F' AND " + "  " + LANCAMENTO + " = " + "'L' ";
                } else if (cbLancamentos.isChecked() && arListCampoLocalizar.size() > 0) {
                    select += " AND " + LANCAMENTO + " = " + "'L' ";
                }
                // Brand and unit filters are appended after whatever clause was built.
                if (!sMarca.equals("MARCA")) {
                    select += "AND " + MARCA + " = " + "'" + sMarca + "' ";
                }
                if (!cbDescricaoUnidade.equals("UNIDADE")) {
                    select += "AND " + UNIDADE + " = " + "'" + cbDescricaoUnidade + "' ";
                }
                // Group filter appended as an AND group, built from the Grupos table as above.
                if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {

                        // separa os grupos informados entre ";"
                        String[] sGruposSplit = sGrupos.split(";");
                        // Names come from the dialog text split on ";".
                        String sqlGrupos = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sqlGrupos = sqlGrupos + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sqlGrupos = sqlGrupos + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sqlGrupos);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    select += " AND " + "(" + GRUPO + " = " + "'";
                    // Joins the cod_grupo values with OR and closes the group.
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            select = select + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')";
                        } else {
                            select = select + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    // No group found: closes against an empty value.
                    if (arrayListGruposLP.size() == 0) {
                        select = select + "')";
                    }
                }

                // Barcode search joins Produtos with CodBarra on the product code and runs the
                // full SELECT directly.
                if (cbCodBarras.isChecked()){
                    select += "AND p.cod_produto = cb.cod_produto";
                    // Every column of both tables comes back, in the same ContentValues per row.
                    String SQL = "Select *From produtos p, CodBarra cb " + select + " ORDER BY " + DESCRICAO_PROD;
                    DataBaseUtil dataBaseUtil = new DataBaseUtil();
                    arProdutos = dataBaseUtil.executeQueryArrayList(SQL);
                } else {
                    // All other searches go through TabelaProdutos with the built clause.
                    arProdutos = TabelaProdutos.listarTodos(select + " ORDER BY " + DESCRICAO_PROD);
                }
                // Same sold-out split and rebind.
                if (arProdutos != null) {

                    arrayListComEsgotado = arProdutos;
                    arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                    if (!cbEsgotadoLPV.isChecked()) {
                        arProdutos = arrayListSemEsgotado;
                    } else {
                        arProdutos = arrayListComEsgotado;
                    }
                    produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                    lvProdutos.setAdapter(produtoAdapter);
                }
                // The result is kept as auxProdutos and its codes go to arCodProdutos for Book.
                auxProdutos = arProdutos;
                arCodProdutos = new ArrayList<>();
                for (ContentValues produtos : arProdutos) {
                    arCodProdutos.add(produtos.getAsString("cod_produto"));
                }
            }
            // Runs after both branches, so the brand, unit and group path also refreshes
            // arCodProdutos. In the text path it rebuilds the adapter and codes a second time.
            produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            arCodProdutos = new ArrayList<>();
            for (ContentValues produtos : arProdutos) {
                arCodProdutos.add(produtos.getAsString("cod_produto"));
            }
            lvProdutos.setAdapter(produtoAdapter);
        }
    }

    /**
     * Opens the keypad for a product not yet in the order, with its title, unit, quantities, prazo
     * values, active sigla, the sigla and sold-out flag to apply, and marker text. The list stays
     * disabled until onActivityResult handles the 2013 result.
     */
    private void MostrarTecladoProduto(int position, final boolean isVisualizar, String siglaItem, String esgotado) {
        String st = " ";
        String quantidade = "";
        String quantUnidadeVenda = "";
        String flgEsgotado = "";
        String des_produto2 = "";

        String mensagem = "";

        String siglaItem2 = "";
        siglaItem2 = siglaItem;

        // "*" on the title only when preco_desconto is neither "" nor "0".
        if (!arProdutos.get(position).getAsString("preco_desconto").equals("")) {
            if (!arProdutos.get(position).getAsString("preco_desconto").equals("0")) {
                st = "*";
            }
        }

        // Same "S    " and "I" markers as MostrarTecladoItemRelacionado.
        if (arProdutos.get(position).getAsString("pagina_catalogo").contains("s") || arProdutos.get(position).getAsString("pagina_catalogo").contains("S")) {
            mensagem += "S";
            mensagem += "    ";
        }

        // numero_foto "i" or "I" adds "I".
        if (arProdutos.get(position).getAsString("numero_foto").equalsIgnoreCase("i"))
            mensagem += "I";

        // Values read from the row the user tapped in arProdutos.
        des_produto2 = arProdutos.get(position).getAsString("des_produto");
        quantUnidadeVenda = arProdutos.get(position).getAsString("qtd_und_venda");
        // quant_item_comp is set for history lists; other rows may have none.
        quantidade = arProdutos.get(position).getAsString("quant_item_comp");
        flgEsgotado = esgotado;


        Intent i;
        i = new Intent(ListaProdutoVendaActivity.this, TecladoNovoProduto.class);
        LogUtil.writeFile("Clicou na lista de Produtos");
        // CLEAR_TOP so only one keypad instance is above this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("cvLancamento", cvLancamento);
        i.putExtra("POSITION", position);
        i.putExtra("TITULO", des_produto2 + st);
        i.putExtra("UNIDADE", arProdutos.get(position).getAsString("unidade"));
        i.putExtra("QTD", quantUnidadeVenda);
        i.putExtra("QUANTIDADE", quantidade);
        i.putExtra("AR_PRODUTOS", arProdutos.get(position));
        i.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        i.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        i.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        i.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        // Active sigla, e.g. "(MG-SP)" becomes "MG-SP".
        i.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        // Sigla chosen for this item, which may differ from the active one when it comes from the
        // best-price label.
        i.putExtra("SIGLA_ITEM", siglaItem2.replace("(", "").replace(")", "").replace(" ", "").trim());
        i.putExtra("FLG_ESGOTADO", flgEsgotado);
        i.putExtra("ST", mensagem);
        i.putExtra("IS_LISTA", true);
        // true from the sold-out message path, false from the normal click path.
        i.putExtra("IS_VISUALIZAR", isVisualizar);
        // Blocks another tap until the keypad result arrives.
        lvProdutos.setEnabled(false);

        // Literal equal to TECLADO_NOVO_PRODUTO.
        startActivityForResult(i, 2013);
    }

    /**
     * Opens the keypad to edit a line already in the order, sending the saved line (AR_ITENS), its
     * quantity and discount, the product message row and both siglas.
     */
    private void MostrarTecladoItem(int position, String siglaItem, String vlr_desconto_off) {

        Intent i;
        i = new Intent(this, TecladoNovoProduto.class);
        String st = " ";

        String siglaItem2 = "";
        siglaItem2 = siglaItem;

        // Fresh product row, so the title and unit are current.
        ContentValues aux = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                "where cod_produto ='" + arProdutos.get(position).getAsString("cod_produto") + "'");
        // Message row for the product, or null when there is none.
        ContentValues msg = TabelaMensagem.listarWhere("WHERE  cod_produto ='" + arProdutos.get(position).getAsString("cod_produto") + "'"); // Se é mensagem

        // The existing order line; this path is only reached when one exists.
        ContentValues items = TabelaItensPedido.listarWhere("WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' AND cod_produto = '" + arProdutos.get(position).getAsString("cod_produto") + "' LIMIT 1");



        // Here any non-empty preco_desconto adds the marker, "0" included, unlike
        // MostrarTecladoProduto.
        if (!aux.getAsString("preco_desconto").equals("")) {
            st = " ";
            st = st + "*";
        }

        LogUtil.writeFile("Clicou na lista de Produtos para Editar o item");

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("TITULO", aux.getAsString("des_produto") + st);
        i.putExtra("UNIDADE", aux.getAsString("unidade"));
        i.putExtra("QTD", aux.getAsString("qtd_und_venda"));
        // Quantity already saved, not the sale unit size.
        i.putExtra("QUANTIDADE", items.getAsString("quantidade"));
        i.putExtra("AR_PRODUTOS", arProdutos.get(position));
        i.putExtra("AR_ITENS", items);
        i.putExtra("POSITION", position);
        i.putExtra("PRECO DESCONTO", aux.getAsString("preco_desconto"));
        i.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        i.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        i.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        i.putExtra("MENSAGEM", msg);
        i.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        i.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        i.putExtra("SIGLA_ITEM", siglaItem2.replace("(", "").replace(")", "").replace(" ", "").trim());
        i.putExtra("cvLancamento", cvLancamento);
        i.putExtra("IS_LISTA", true);
        // Saved line discount so the keypad starts from it.
        i.putExtra("vlr_desconto", items.getAsString("vlr_desconto"));
        // Re-enabled in onActivityResult.
        lvProdutos.setEnabled(false);

        startActivityForResult(i, 2013);
    }

    /**
     * Asks before deleting the product's line from the order. On yes it deletes the line, resets
     * coupons for restricted products, updates the order through BookCtrl, refreshes totals and
     * drops the product from the parent list.
     */
    public void confirmaExclusao(final int position) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // Only the positive button changes data.
                    case DialogInterface.BUTTON_POSITIVE:
                        // Deletes by product code and order code.
                        TabelaItensPedido.limpar("where cod_produto = '" + arProdutos.get(position).getAsString("cod_produto") + "' and cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");

                        // Products with restriction "1" or "2" take part in coupons, so the
                        // order's coupon rows are wiped and recomputed.
                        if (arProdutos.get(position).getAsString("max_perc_restricao").equals("1") || arProdutos.get(position).getAsString("max_perc_restricao").equals("2")) {
                            TabelaInfoCupons.limpar("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
                            lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
                        }

                        // Lets BookCtrl update the order for the removed product.
                        new BookCtrl().atualizarProDocLancamento(cvLancamento, arProdutos.get(position));

                        double d = (new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                        txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", d).replace('.', ','));

                        int qItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                        txNitens.setText(getResources().getString(R.string.nItens) + " " + qItens);

                        // Weight, volume and remaining minimum follow the new total.
                        setPesoVolume();

                        produtoAdapter.notifyDataSetChanged();
                        // A deleted product no longer needs its related products offered on exit.
                        atualizaItensPai(ListaProdutoVendaActivity.this, arProdutos.get(position).getAsString("cod_produto"));
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:

                        break;
                }
            }
        };

        // The description is read again from Produtos for the question.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // One lookup by code.
        ContentValues aux = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere("where cod_produto ='" + arProdutos.get(position).getAsString("cod_produto") + "'"); // Se é produto

        builder.setMessage("Deseja excluir " + aux.getAsString("des_produto") + "?").setPositiveButton("Sim", dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener).show();
    }

    /**
     * Rows compute their prices from txSigla in getView, so redrawing is enough after a sigla
     * change.
     */
    private void atualizaPrecoProdutos() {
        produtoAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the list of this client's previous orders; nothing is returned here.
     */
    private void ultimosPedidos() {
        Intent i = new Intent(this, ListaLancamentosView.class);
        i.putExtra("COD_CLIENTE", cvLancamento.getAsString("cod_cliente"));
        i.putExtra("ULTMOS_PED", true);
        startActivity(i);

    }

    /**
     * Toggles the list between the current search and the client's purchase history. With items
     * ticked it asks for a quantity instead. The first press saves the shown list and shows
     * history; the second press restores the saved list. Search text narrows the history once and
     * is then cleared.
     */
    private void itensComprados() {
        // Ticked items are added first with a typed quantity, and the toggle waits for the next
        // press.
        if (arLoteItens.size() > 0) {
            informarQtdAddItensComprados(false);
        } else {
            // Only the first press saves the list it will later restore.
            if (this.bProdPesquisados) {
                arProdPesquisados = new ArrayList<ContentValues>(arProdutos);
            }
            // History entries are built into a fresh list.
            arProdutos = new ArrayList<ContentValues>();
            ArrayList<ContentValues> aux = null;
            DataBaseUtil db = new DataBaseUtil();
            // Search text narrows the history by code anywhere, and by description prefix or by
            // every word.
            if (!sPesquisa.isEmpty()) {
                // aspas simples escapadas para o literal SQL
                String pesquisa = sPesquisa.replace("'", "''");
                String filtro = "";
                // Prefix on the description when cbInicioPesq is checked.
                if (cbInicioPesq.isChecked()) {//se pesquisar do inicio ao fim
                    DataBaseUtil dau = new DataBaseUtil();
                    arItensComprados = dau.executeQueryArrayList("Select DISTINCT l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, p.preco2 " +
                            "From ItensPedido i inner join Produtos p on p.cod_produto = i.cod_produto " +
                            "inner join Lancamentos l on i.cod_pedido = l.cod_lancamento " +
                            "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' " +
                            "AND (i.cod_produto LIKE '%" + pesquisa + "%'" +
                            " OR i.des_produto LIKE '" + pesquisa + "%') ORDER BY dat_emissao DESC");
                } else {//senão
                    // Each word must appear in the description, e.g. "cola branca" needs both
                    // words.
                    String[] a = null;
                    int qtd = 0;
                    int count = 1;
                    // Split on single spaces like the other word searches.
                    a = pesquisa.split(" ");
                    qtd = a.length;
                    for (String s : a) {
                        filtro += "i.des_produto LIKE '%" + s + "%'";
                        if (count != qtd) {
                            filtro += " and ";
                        }
                        count++;
                    }
                    DataBaseUtil dau = new DataBaseUtil();
                    arItensComprados = dau.executeQueryArrayList("Select DISTINCT l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, p.preco2 " +
                            "From ItensPedido i inner join Produtos p on p.cod_produto = i.cod_produto " +
                            "inner join Lancamentos l on i.cod_pedido = l.cod_lancamento " +
                            "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' " +
                            "AND (i.cod_produto LIKE '%" + pesquisa + "%'" +
                            " OR " + filtro + ") ORDER BY dat_emissao DESC");
                }
                // One Produtos lookup per history row, annotated with date and quantity.
                for (int j = 0; j < arItensComprados.size(); j++) {
                    ContentValues aux2 = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                            "where cod_produto = '" + arItensComprados.get(j).getAsString("cod_produto") + "'" + " LIMIT 1");
                    aux2.put("dat_emissao", arItensComprados.get(j).getAsString("dat_emissao"));
                    aux2.put("quant_item_comp", arItensComprados.get(j).getAsString("quantidade"));
                    arProdutos.add(aux2);
                }
                // The "no history" toast only on the showing press.
                if (arItensComprados.size() == 0 && bProdPesquisados) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.semHistoricoVendas), Toast.LENGTH_LONG).show();
                }
                // Cleared so the next press is unfiltered.
                sPesquisa = "";
            } else {
                // Every line of the client's exported orders, newest first.
                aux = db.executeQueryArrayList("Select DISTINCT * From ItensPedido i inner join Lancamentos l on l.cod_lancamento = i.cod_pedido WHERE l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' AND l.flg_exportado = '1' ORDER BY l.dat_emissao DESC");
                this.arItensComprados = aux;
                // Products missing from Produtos are skipped.
                if (this.arItensComprados != null && this.arItensComprados.size() > 0) {
                    for (int i = 0; i < arItensComprados.size(); i++) {
                        ContentValues aux2 = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                                "where cod_produto = '" + arItensComprados.get(i).getAsString("cod_produto") + "'" + " LIMIT 1");
                        if (aux2 != null) {
                            aux2.put("dat_emissao", arItensComprados.get(i).getAsString("dat_emissao"));
                            aux2.put("quant_item_comp", arItensComprados.get(i).getAsString("quantidade"));
                            arProdutos.add(aux2);
                        }
                    }
                } else if (bProdPesquisados) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.semHistoricoVendas), Toast.LENGTH_LONG).show();
                }
            }
            // Showing press: the toggle flips to restore mode and the icon turns light blue.
            if (bProdPesquisados) {
                bProdPesquisados = false;
                imItensComp.setColorFilter(getResources().getColor(R.color.azulclaro));
            } else {
                bProdPesquisados = true;
                // Restoring press: the history built above is replaced by the saved copy.
                this.arProdutos = new ArrayList<>(arProdPesquisados);
                imItensComp.setColorFilter(getResources().getColor(R.color.preto));
            }
            // Same sold-out split; the click handler checked the sold-out box first, so history
            // shows sold-out items too.
            if (arProdutos != null) {
                //atualiza lista esgotado
                arrayListComEsgotado = arProdutos;
                arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                //verifica no ciclo de produtos consultados se é para exibir esgotado
                if (!cbEsgotadoLPV.isChecked()) {
                    arProdutos = arrayListSemEsgotado;
                } else {
                    arProdutos = arrayListComEsgotado;
                }

                produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                lvProdutos.setAdapter(produtoAdapter);
            }
        }
    }

    /**
     * Purchase history ordered by description, then code, then date, so repeated purchases of one
     * product sit together. It has no toggle and does not save the previous list; each purchase
     * row becomes its own entry.
     */
    private void itensCompradosGrupos() {
        if (arLoteItens.size() > 0) {
            informarQtdAddItensComprados(false);
        } else {
            // The previous list is dropped, not saved.
            arProdutos = new ArrayList<ContentValues>();
            ArrayList<ContentValues> aux = null;
            DataBaseUtil db = new DataBaseUtil();
            if (!sPesquisa.isEmpty()) {
                // aspas simples escapadas para o literal SQL
                String pesquisa = sPesquisa.replace("'", "''");
                String filtro = "";
                if (cbInicioPesq.isChecked()) {
                    DataBaseUtil dau = new DataBaseUtil();
                    // Same filters as itensComprados with grouped ordering.
                    arItensComprados = dau.executeQueryArrayList("Select DISTINCT l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, p.preco2 " +
                            "From ItensPedido i inner join Produtos p on p.cod_produto = i.cod_produto " +
                            "inner join Lancamentos l on i.cod_pedido = l.cod_lancamento " +
                            "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' " +
                            "AND (i.cod_produto LIKE '%" + pesquisa + "%'" +
                            " OR i.des_produto LIKE '" + pesquisa + "%') ORDER BY i.des_produto ASC, i.cod_produto, l.dat_emissao DESC");
                } else {
                    String[] a = null;
                    int qtd = 0;
                    int count = 1;
                    a = pesquisa.split(" ");
                    qtd = a.length;
                    for (String s : a) {
                        filtro += "i.des_produto LIKE '%" + s + "%'";
                        if (count != qtd) {
                            filtro += " and ";
                        }
                        count++;
                    }
                    DataBaseUtil dau = new DataBaseUtil();
                    arItensComprados = dau.executeQueryArrayList("Select DISTINCT l.cod_cliente, l.dat_emissao, p.cod_produto, p.des_produto, i.quantidade, i.unidade, p.pagina_catalogo, p.preco, p.numero_foto, p.preco, p.preco2 " +
                            "From ItensPedido i inner join Produtos p on p.cod_produto = i.cod_produto " +
                            "inner join Lancamentos l on i.cod_pedido = l.cod_lancamento " +
                            "WHERE l.flg_exportado = 1 AND l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' " +
                            "AND (i.cod_produto LIKE '%" + pesquisa + "%'" +
                            " OR " + filtro + ") ORDER BY i.des_produto ASC, i.cod_produto, l.dat_emissao DESC");
                }
                for (int j = 0; j < arItensComprados.size(); j++) {
                    ContentValues aux2 = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                            "where cod_produto = '" + arItensComprados.get(j).getAsString("cod_produto") + "'" + " LIMIT 1");
                    aux2.put("dat_emissao", arItensComprados.get(j).getAsString("dat_emissao"));
                    aux2.put("quant_item_comp", arItensComprados.get(j).getAsString("quantidade"));
                    arProdutos.add(aux2);
                }
                if (arItensComprados.size() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.semHistoricoVendas), Toast.LENGTH_LONG).show();
                }
                sPesquisa = "";
            } else {
                // No DISTINCT here, so a product bought in three exported orders appears three
                // times, next to each other.
                aux = db.executeQueryArrayList("Select * From ItensPedido i inner join Lancamentos l on l.cod_lancamento = i.cod_pedido WHERE l.cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "' AND l.flg_exportado = '1'  ORDER BY i.des_produto ASC, i.cod_produto, l.dat_emissao DESC");
                this.arItensComprados = aux;
                // History rows are assumed non-null here.
                if (this.arItensComprados.size() > 0) {
                    for (int i = 0; i < arItensComprados.size(); i++) {
                        ContentValues aux2 = br.com.ralmeria.tabelas.TabelaProdutos.listarWhere(
                                "where cod_produto = '" + arItensComprados.get(i).getAsString("cod_produto") + "'" + " LIMIT 1");
                        if (aux2 != null) {
                            aux2.put("dat_emissao", arItensComprados.get(i).getAsString("dat_emissao"));
                            aux2.put("quant_item_comp", arItensComprados.get(i).getAsString("quantidade"));
                            arProdutos.add(aux2);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.semHistoricoVendas), Toast.LENGTH_LONG).show();
                }
            }

            // Same sold-out split and rebind.
            if (arProdutos != null) {
                //atualiza lista esgotado
                arrayListComEsgotado = arProdutos;
                arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                //verifica no ciclo de produtos consultados se é para exibir esgotado
                if (!cbEsgotadoLPV.isChecked()) {
                    arProdutos = arrayListSemEsgotado;
                } else {
                    arProdutos = arrayListComEsgotado;
                }

                produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                lvProdutos.setAdapter(produtoAdapter);
            }

        }
    }

    /**
     * Asks for one quantity for the ticked items, then saves them with discount "0". Empty input
     * only shows a toast; the button still closes the dialog, so nothing is saved.
     */
    private void informarQtdAddItensComprados(final boolean bFinalizar) {
        final TextView titulo = new TextView(this);
        titulo.setText(getResources().getString(R.string.msgConfiraEmbalagemAddItens));
        titulo.setPadding(10, 10, 10, 10);
        titulo.setTextSize(20);
        titulo.setTextColor(ContextCompat.getColor(this, R.color.vermelho));

        final EditText input = new EditText(this);
        // Digits only, so the text never has a decimal separator.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The message is right-aligned in a 45-character field.
        new AlertDialog.Builder(this)
                .setCustomTitle(titulo)
                .setMessage(String.format("%45s", getResources().getString(R.string.msgInformeQtdAddItens2)))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Quantity and finishing flag go straight to the batch save.
                        if (br.com.ralmeria.util.StringUtil.isEmpty(input.getText().toString().trim())) {
                            Toast.makeText(ListaProdutoVendaActivity.this, getResources().getString(R.string.quantidadeNaoInformada), Toast.LENGTH_LONG).show();
                        } else {
                            gravarLoteItensSelecionados(input.getText().toString().trim(), "0", bFinalizar);
                        }
                    }
                }).show();
    }

    /**
     * Switches the shown list between the two stored views when the sold-out box is clicked, with
     * no new query. A view that is null leaves the old adapter in place, which is set again
     * anyway.
     */
    private void atualizaLocalizar() {
        if (!cbEsgotadoLPV.isChecked()) {
            if (this.arrayListSemEsgotado != null) {
                arProdutos = arrayListSemEsgotado;
                produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            }
        } else {
            if (this.arrayListComEsgotado != null) {
                arProdutos = arrayListComEsgotado;
                produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            }
        }
        // Set in every case, so a click before any search rebinds the current adapter.
        lvProdutos.setAdapter(produtoAdapter);
    }


    /**
     * Attaches every listener. It runs after the first list is loaded, so handlers can assume the
     * adapter and controllers exist.
     */
    private void setEvents() {

        // Sold-out box switches views without querying.
        cbEsgotadoLPV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                atualizaLocalizar();
            }
        });


        imUltimosPed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ultimosPedidos();
            }
        });

        // History button: turns the sold-out box on first so the history includes sold-out
        // products.
        imItensComp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before loading so the split below keeps everything.
                cbEsgotadoLPV.setChecked(true);
                itensComprados();
            }
        });

        imItensCompGrupo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itensCompradosGrupos();
            }
        });

        // Opens the new-discounts list.
        txPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ListaProdutoVendaActivity.this, ListaNovosDescontosActivity.class);
                startActivity(i);
            }
        });

        // Flips the discount column and redraws.
        txLess.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isMoreOrLess) {
                    isMoreOrLess = false;
                } else {
                    isMoreOrLess = true;
                }
                produtoAdapter.notifyDataSetChanged();
            }
        });

        // Opens Book with the shown list. An IllegalThreadStateException is only logged.
        txBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    exibeListaBook();
                } catch (IllegalThreadStateException iex) {
                    Log.w("Error ao acessar Book", iex.getMessage());
                }
            }
        });

        // Done key in the search box: resets the history toggle, searches by prefix or by words
        // according to cbInicioPesq, then clears the box.
        edBuscaProdutos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {

                // Other editor actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // A new search forgets any saved list so the next history press starts fresh.
                    arProdPesquisados.clear();
                    bProdPesquisados = true;
                    imItensComp.setColorFilter(getResources().getColor(R.color.preto));

                    // Prefix search when checked, word search otherwise.
                    if (cbInicioPesq.isChecked()) {
                        atualizalistaProdutos();
                    } else {
                        atualizalistaProdutosDesc();
                    }
                    // edBuscaProdutos and acText are the same widget, so clearing here also
                    // reaches the acText text watcher while the box has focus.
                    edBuscaProdutos.setText("");
                }
                // false leaves the action unconsumed, so the keyboard's default handling still
                // runs.
                return false;
            }
        });

        // Switches txSigla1 to its next sigla via getTXSigla, selects it, recomputes the sold-out
        // view for that sigla, then reprices every order line and refreshes totals.
        txSigla1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The next label depends on the active sigla, e.g. "(MG-MG)" becomes "(MG-SP)".
                String sigla = getTXSigla(txSigla1.getText().toString());
                txSigla1.setText(sigla);
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                // txSigla must change before getArraySemEsgotados, which reads it.
                setTxSigla(txSigla1.getText().toString());
                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                // Reported to the caller on exit.
                bTrocouUF = true;
                if (arProdutos != null) {
                    // Recomputed from the full list because sold-out status depends on the sigla.
                    arrayListSemEsgotado = getArraySemEsgotados(arrayListComEsgotado);
                    if (cbEsgotadoLPV.isChecked()) {
                        arProdutos = arrayListComEsgotado;
                    } else {
                        arProdutos = arrayListSemEsgotado;
                    }

                    produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                    lvProdutos.setAdapter(produtoAdapter);
                }
                atualizaPrecoProdutos();
                // The order keeps the bare sigla, and all its lines are repriced for it with the
                // current situation.
                if (cvLancamento != null) {
                    cvLancamento.put("sigla_estado", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    // LancamentosCtrl.getSituacao() selects the pricing mode used for the lines.
                    new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                    Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));

                    setPesoVolume();

                }
            }
        });

        // Same as txSigla1's handler for txSigla2, but with a non-empty list it first rebuilds
        // arProdutos from arrayListComEsgotado.
        txSigla2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String sigla = getTXSigla(txSigla2.getText().toString());
                txSigla2.setText(sigla);
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla2.getText().toString());
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;
                // Non-empty list: reset to the full view, then split.
                if (arProdutos != null && arProdutos.size() > 0) {
                    // Starts from the full view so products hidden under the old sigla can
                    // reappear.
                    arProdutos = arrayListComEsgotado;

                    if (cbEsgotadoLPV.isChecked()) {
                        arrayListSemEsgotado = getArraySemEsgotados(arProdutos);
                        produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    } else {
                        arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                        arProdutos = arrayListSemEsgotado;
                        produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListSemEsgotado, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else {

                    // Empty list: recompute from the full view.
                    arrayListSemEsgotado = getArraySemEsgotados(arrayListComEsgotado);
                    if (cbEsgotadoLPV.isChecked()) {

                        arProdutos = arrayListComEsgotado;
                        produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListComEsgotado, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    } else {
                        arProdutos = arrayListSemEsgotado;
                        produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListSemEsgotado, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }

                }
                atualizaPrecoProdutos();
                if (cvLancamento != null) {
                    cvLancamento.put("sigla_estado", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                    Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));

                    setPesoVolume();
                }
            }
        });

        // Same as the other option handlers for txSigla3, but the label only switches when the
        // price table has rows. The order lines are repriced in every case.
        txSigla3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String sigla = getTXSigla(txSigla3.getText().toString());
                // Without price rows there is no deposit pair to switch to.
                ContentValues cvTestePreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
                if (cvTestePreco != null) {
                    txSigla3.setText(sigla);
                    txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                    setTxSigla(txSigla3.getText().toString());
                    txSigla1.setTextColor(getResources().getColor(R.color.branco));
                    txSigla2.setTextColor(getResources().getColor(R.color.branco));
                    bTrocouUF = true;
                    if (arProdutos != null && arProdutos.size() > 0) {
                        arProdutos = arrayListComEsgotado;

                        if (cbEsgotadoLPV.isChecked()) {
                            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);
                            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                            lvProdutos.setAdapter(produtoAdapter);
                        } else {
                            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                            arProdutos = arrayListSemEsgotado;
                            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListSemEsgotado, false);
                            lvProdutos.setAdapter(produtoAdapter);
                        }
                    } else {

                        arrayListSemEsgotado = getArraySemEsgotados(arrayListComEsgotado);
                        if (cbEsgotadoLPV.isChecked()) {

                            arProdutos = arrayListComEsgotado;
                            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListComEsgotado, false);
                            lvProdutos.setAdapter(produtoAdapter);
                        } else {
                            arProdutos = arrayListSemEsgotado;
                            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListSemEsgotado, false);
                            lvProdutos.setAdapter(produtoAdapter);
                        }

                    }


                    atualizaPrecoProdutos();
                }
                // Runs whether or not the label changed.
                if (cvLancamento != null) {
                    cvLancamento.put("sigla_estado", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                    Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));

                    setPesoVolume();
                }
            }
        });

        // Tapping the active sigla swaps a two-letter sigla between "MG" and the Parametros Sigla,
        // reprices the order lines and shows the sigla in a dialog. Other siglas are left
        // unchanged but still repriced.
        txSigla.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bare form, e.g. "(MG)" becomes "MG".
                String sigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim();
                // "MG" becomes "(Sigla)" and "(Sigla)" becomes "(MG)"; the order's sigla_estado is
                // not updated here.
                if (sigla.equalsIgnoreCase("MG")) {
                    txSigla.setText("(" + cvParametros.getAsString("Sigla") + ")");
                    atualizaPrecoProdutos();
                } else if (sigla.equalsIgnoreCase(cvParametros.getAsString("Sigla"))) {
                    txSigla.setText("(MG)");
                    atualizaPrecoProdutos();
                }
                // Lines repriced for the sigla now in txSigla.
                if (cvLancamento != null) {
                    new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                    Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));
                }

                // Shows the active sigla so the seller sees what was chosen.
                mensagemTrocaUF();
            }
        });

        // Product row click: debounced, records the product, blocks sold-out items when there is
        // no price table (unless a quote), rejects products already ticked, lets ListaProdutoCtrl
        // veto, then goes through the restriction check to the keypad.
        lvProdutos.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pai, View itemClicado, int position, long id) {


                DataBaseUtil dbUtil = new DataBaseUtil();
                // testClique(1500) gates repeated taps; clicks it rejects do nothing.
                if (lancamentosCtrl.testClique(1500)) {

                    // Ignores clicks coming from an adapter other than the one currently bound.
                    if (pai.getAdapter().equals(lvProdutos.getAdapter())) {
                        // Recorded before any check, so the related-product steps use this product
                        // even when a check stops the click.
                        COD_PRODUTO_PAI = arProdutos.get(position).getAsString("cod_produto");
                        POSICAO_ARPRODUTOS = position;
                        // Only with an empty price table does the product's own flag decide
                        // sold-out status.
                        ContentValues cvTestePreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
                        if (cvTestePreco == null) {
                            // Quotes may still open sold-out items; otherwise a message appears
                            // whose OK opens the keypad with isVisualizar true.
                            if (arProdutos.get(position).getAsString("flg_esgotado").equalsIgnoreCase("E") && !bOrcamento) {

                                mensagemItemEsgotado(position, getResources().getString(R.string.msgItemEsgotado), "", "");
                                return;
                            }
                        }
                        // A ticked product must be handled through the batch, not a single click.
                        for (ContentValues cvLote : arLoteItens) {
                            if (cvLote.getAsString("cod_produto").equals(arProdutos.get(position).getAsString("cod_produto"))) {
                                mensagemItensSelecionado();
                                return;
                            }
                        }

                        // ListaProdutoCtrl may refuse the item for this order and show its own
                        // message.
                        if (new ListaProdutoCtrl().analisaItemCatalogo(arProdutos, position, cvLancamento, ListaProdutoVendaActivity.this) == false) {
                            return;
                        }


                        // true means the keypad opens after the restriction message, if any.
                        verificaItemRestricao(position, true);


                    }
                }
            }


        });

        // Opens the full-screen search dialog once at a time. It resets the history toggle and the
        // batch, and runs localizarProdutos on dismiss when the criteria allow it.
        btLocalizar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A non-null dialog holder means a search dialog is already open.
                if (tecladolocalizar != null) {
                    return;
                } else {

                    // The history toggle is reset so its next press saves this search's result.
                    arProdPesquisados.clear();
                    bProdPesquisados = true;
                    imItensComp.setColorFilter(getResources().getColor(R.color.preto));
                    isDelAllItens = true;
                    // A new search discards ticked items.
                    arLoteItens.clear();
                    produtoAdapter.notifyDataSetChanged();
                    AlertDialog.Builder builderTeclado = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View v1 = li.inflate(R.layout.tecladoalfa_dlg, null);

                    final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


                    // Full display size, used to fill the screen with the dialog.
                    int altura = (int) Math.round(display.getHeight() * 1);
                    int largura = (int) Math.round(display.getWidth() * 1);

                    builderTeclado.setView(v1);
                    final AlertDialog dlg = builderTeclado.create();
                    // FILL gravity plus the layout below make the dialog full screen.
                    dlg.getWindow().setGravity(Gravity.FILL);
                    dlg.setCanceledOnTouchOutside(true);
                    dlg.setTitle("Localize seu produto");
                    dlg.show();
                    dlg.getWindow().setLayout(largura, altura);

                    // Searches start hiding sold-out products.
                    cbEsgotadoLPV.setChecked(false);


                    // All search logic runs on dismiss, after the dialog's widgets have final
                    // values.
                    dlg.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface di) {

                            // Option checkboxes and texts copied from the dialog.
                            cbInicio = tecladolocalizar.getCbInicio();
                            cbPagina = tecladolocalizar.getCbPagina();
                            cbPromocoes = tecladolocalizar.getCbPromocoes();
                            cbLancamentos = tecladolocalizar.getCbLancamentos();
                            String sPalavra = tecladolocalizar.getEdtPadrao();
                            sMarca = tecladolocalizar.getspMarca();
                            cbDescricaoUnidade = tecladolocalizar.getspUnidade();
                            sGrupos = tecladolocalizar.getedGrupos();


                            // getOk is true only when the dialog was confirmed; other dismissals
                            // just free the holder.
                            if (tecladolocalizar.getOk()) {
                                // Two or more characters search at once.
                                if (sPalavra.trim().length() >= 2) {
                                    arProdutosTempFiltro = null;
                                    localizarProdutos(sPalavra);
                                } else {
                                    // Shorter text is allowed when an option narrows the search.
                                    if (cbInicio.isChecked() || cbPagina.isChecked() || cbPromocoes.isChecked() || cbLancamentos.isChecked()) {
                                        arProdutosTempFiltro = null;
                                        localizarProdutos(sPalavra);
                                    } else {
                                        // No text, no option and no brand, unit or group: only a
                                        // toast.
                                        if (sMarca.equals("MARCA") && cbDescricaoUnidade.equals("UNIDADE") && (sGrupos.equals("GRUPOS") || sGrupos.equals(""))) {

                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.avisoPesq), Toast.LENGTH_LONG).show();
                                            tecladolocalizar = null;
                                        } else {
                                            arProdutosTempFiltro = null;
                                            localizarProdutos(sPalavra);
                                        }
                                    }
                                }
                            }
                            // Always freed so the button works again.
                            tecladolocalizar = null;
                        }
                    });

                    // Cancel needs nothing extra, since dismiss follows a cancel.
                    dlg.setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {


                        }
                    });

                    // Created after show, before any dismiss can read it.
                    tecladolocalizar = new TecladoAlfaDialog(ListaProdutoVendaActivity.this, dlg);
                    tecladolocalizar.criarTeclado();
                    // Starts with the dialog's sold-out option off.
                    tecladolocalizar.setcvEsgotado(false);

                }
            }

        });

        // Clears the batch and opens the letter picker.
        btAbc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                abc();
            }
        });

        // Same path as the back key.
        btVoltar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voltar();
            }
        });


        // Saves the order partially after a validity check; the controller returns the updated
        // order row.
        btSalvar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An invalid order stops here with a message.
                if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) {
                    lancamentosCtrl.mensagemLancamentoInvalido(ListaProdutoVendaActivity.this);
                    return;
                }
                // The bare sigla is saved with the order.
                cvLancamento = new LancamentosCtrl().salvarParcialmente(cvLancamento, ListaProdutoVendaActivity.this, save_part_condicao, save_part_vlr_min,
                        save_part_qtd_itens, save_part_nome_clie, save_part_cod_clie, save_part_obs, txSigla.getText().toString()
                                .replace("(", "").replace(")", "").replace(" ", "").trim(), sTokenCartaoSelecionado);
            }
        });

        // Narrows suggestions as the user types. Typing while a select-all batch is active clears
        // that batch.
        acText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only when this box has focus, so text changes without focus are skipped.
                if (getCurrentFocus() == acText) {
                    atualizaAutoComplete();
                    // isDelAllItens false means a select-all is active, which no longer fits the
                    // new text.
                    if (!isDelAllItens) {

                        isDelAllItens = true;
                        arLoteItens.clear();
                        produtoAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Keeps the last non-empty text for the click handler.
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box does not erase the remembered text.
                if (!acText.getText().toString().equalsIgnoreCase("")) {
                    acTextAux = acText.getText().toString();
                }
            }
        });

        // Clicking the box restores the last text and selects it, so typing replaces it.
        acText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // acTextAux is static, so the text survives a new instance too.
                acText.setText(acTextAux);

                if (!acText.getText().toString().isEmpty()) {
                    acText.setSelection(acText.getText().length());
                    // Select all after moving the cursor to the end.
                    acText.selectAll();

                }
            }
        });

        // Adds the ticked items as a batch, unless any of them is already in the order.
        imADD_Itens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing ticked, a message only.
                if (arLoteItens.size() > 0) {

                    ContentValues cvPesquisaItem = null;
                    for (ContentValues cvBusca : arLoteItens) {
                        // One lookup per ticked product; the first one already in the order stops
                        // the add.
                        cvPesquisaItem = TabelaItensPedido.listarWhere("WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' and cod_produto ='" + cvBusca.getAsString("cod_produto") + "'");

                        if (cvPesquisaItem != null) {
                            mensagemtemJaExiste();
                            return;
                        }
                    }
                    // false: stay on this screen after saving.
                    validaGavarItensLote(false);
                } else {
                    // Nothing ticked.
                    mensagemSemItensSelecionados();
                }

            }
        });

        // Select-all toggle. The first press ticks every shown product that is available for the
        // active sigla and not yet in the order; the second press clears the batch.
        imADD_All_Itens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // true means this press selects.
                if (isDelAllItens) {
                    arLoteItens.clear();
                    // Deposit and UF from the active sigla, e.g. "(MG-SP)" becomes "MGSP", giving
                    // deposit "MG" and UF "SP".
                    String sigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace("-", "");

                    String deposito = "";
                    String uf = "";
                    if (sigla.length() == 4) {
                        deposito = sigla.substring(0, 2);
                        uf = sigla.substring(2, 4);
                    } else if (sigla.length() == 2) {
                        uf = sigla.substring(0, 2);
                    }

                    DataBaseUtil dbUti = new DataBaseUtil();
                    // Whether the price table has any row at all.
                    boolean bTabelaPreco = (dbUti.countTable(TabelaPrecoProduto.NOME, "") > 0);

                    // The shown ContentValues themselves go into the batch, not copies as in
                    // controleLoteItens.
                    for (ContentValues cvAdd : arProdutos) {
                        // Each product takes the active sigla without parentheses, e.g. "MG-SP".
                        cvAdd.put("sigla_item", txSigla.getText().toString().replace("(", "").replace(")", ""));


                        // Despite its name, cvPreco here is the Produtos row, used only for the
                        // code in the where text.
                        ContentValues cvPreco = TabelaProdutos.listarWhere("where cod_produto ='" + cvAdd.getAsString("cod_produto") + "'");
                        // Price row for this product, deposit and UF.
                        ContentValues cvPreco1 = TabelaPrecoProduto.listarWhere("where cod_produto ='" + cvAdd.getAsString("cod_produto") + "' and sigla_deposito ='" + deposito + "' and sigla_uf ='" + uf + "' LIMIT 1");

                        String where = "WHERE cod_produto = '" + cvPreco.getAsString("cod_produto") + "' AND cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'";
                        // With a price row: added when not flagged "E" and not already in the
                        // order.
                        if (cvPreco1 != null) {

                            if (!cvPreco1.getAsString("flg_esgotado").equalsIgnoreCase("E")) {

                                if (Util.countTable(TabelaItensPedido.NOME, where) == 0) {

                                    arLoteItens.add(cvAdd);

                                }

                            }
                        } else {
                            // With a price table but no row for this product, it is added without
                            // the sold-out or order checks.
                            if (bTabelaPreco) {

                                arLoteItens.add(cvAdd);
                            } else {
                                // No price table: added for an empty sigla or a two-letter "MG" or
                                // Parametros sigla, when not "ITEM ESGOTADO" and not in the order.
                                if ((sigla.length() == 0) || ((sigla.length() == 2) && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla"))))) {
                                    if (!listaProdutoCtrl.getDescricaoProduto(cvAdd.getAsString("cod_produto")).equals("ITEM ESGOTADO")) {

                                        if (Util.countTable(TabelaItensPedido.NOME, where) == 0) {

                                            arLoteItens.add(cvAdd);
                                        }

                                    }
                                }
                            }
                        }

                    }
                    // Next press clears.
                    isDelAllItens = false;
                    produtoAdapter.notifyDataSetChanged();
                } else {
                    // Deselect press: empties the batch and redraws.
                    arLoteItens.clear();
                    produtoAdapter.notifyDataSetChanged();
                    isDelAllItens = true;
                }

            }
        });

        // Return to the sales list: saves ticked items and finishes, or finishes at once when none
        // are ticked.
        imListaVenda.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With ticked items the batch save decides when to finish.
                if (arLoteItens.size() > 0) {
                    validaGavarItensLote(true);
                } else {
                    Intent intent = new Intent();


                    intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    intent.putExtra("cvLancamento", cvLancamento);
                    // Tells the caller this exit came from the sales-list button.
                    intent.putExtra("isVoltarListaVenda", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        // Changes the sigla of ticked items already in the order. Every ticked product must have a
        // line; the choices are each visible option plus its alternative from getTXTrocaSigla.
        imTrocaUF.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Nothing ticked shows a message.
                if (arLoteItens != null && arLoteItens.size() != 0) {
                    // The first ticked product without a line shows a message and stops.
                    if (!existemTodosNoPedido()) {

                        return;
                    }

                    // Example with Parametros Sigla "SP" and txSigla1 "(MG-SP)" when preco2 is
                    // positive: the list gets "(MG-SP)" and "(MG-MG)".
                    ArrayList<String> listaSiglas = new ArrayList<String>();


                    String sigla;

                    // Empty labels, as after situacao4, add nothing.
                    if (!StringUtil.isEmpty(txSigla1.getText().toString())) {
                        listaSiglas.add(txSigla1.getText().toString());
                        // The alternative is added only when getTXTrocaSigla returns one.
                        sigla = getTXTrocaSigla(txSigla1.getText().toString());

                        if (!StringUtil.isEmpty(sigla)) {
                            listaSiglas.add(sigla);
                        }

                    }

                    if (!StringUtil.isEmpty(txSigla2.getText().toString())) {
                        listaSiglas.add(txSigla2.getText().toString());
                        sigla = getTXTrocaSigla(txSigla2.getText().toString());
                        if (!StringUtil.isEmpty(sigla)) {
                            listaSiglas.add(sigla);
                        }
                    }

                    if (!StringUtil.isEmpty(txSigla3.getText().toString())) {
                        listaSiglas.add(txSigla3.getText().toString());
                        sigla = getTXTrocaSigla(txSigla3.getText().toString());
                        if (!StringUtil.isEmpty(sigla)) {
                            listaSiglas.add(sigla);
                        }
                    }


                    // Dialog sized to 30% of the display width and 80% of its height.
                    AlertDialog.Builder builderTeclado = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View v2 = li.inflate(R.layout.dialogtroca_uf, null);

                    final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


                    // Height share of the display.
                    int altura = (int) Math.round(display.getHeight() * 0.80);

                    int largura = (int) Math.round(display.getWidth() * 0.30);

                    builderTeclado.setView(v2);

                    final AlertDialog dlg = builderTeclado.create();
                    dlg.getWindow().setGravity(Gravity.CENTER);
                    // Outside touches do not close it, so the dismiss listener runs only through
                    // the dialog itself.
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show();
                    dlg.getWindow().setLayout(largura, altura);

                    // On dismiss the batch is cleared and all lines are repriced with the sigla
                    // now in txSigla.
                    dlg.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // The batch is cleared after the dialog has used it.
                            arLoteItens.clear();
                            atualizaPrecoProdutos();
                            if (cvLancamento != null) {
                                new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                                Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                                txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));

                                setPesoVolume();

                            }
                            produtoAdapter.notifyDataSetChanged();
                        }

                    });
                    // The dialog receives the batch, the order and the sigla choices before
                    // building its keypad.
                    dialogTrocaUf = new DialogTroca_UF(dlg, ListaProdutoVendaActivity.this);
                    dialogTrocaUf.setArLoteItens(arLoteItens);
                    dialogTrocaUf.setLancamento(cvLancamento);
                    dialogTrocaUf.setStringSiglas(listaSiglas);
                    dialogTrocaUf.criarTeclado();
                } else {
                    mensagemSemItensSelecionados();
                }
            }
        });

        // Lists products ordered by the price column that getPrecoUf picks for the active sigla,
        // ascending, at most 1000 rows. It reuses the last search text and the same special cases
        // as the search box.
        txMenorPreco.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                DataBaseUtil dbUtil = new DataBaseUtil();
                // Bare sigla, e.g. "(MG-SP)" becomes "MG-SP".
                String sigla = txSigla.getText().toString().replace(" ", "").replace("(", "").replace(")", "");

                // "preco", "preco2" or "preco3"; preco3 lives in PrecoProduto, so that case joins
                // the price table.
                String sCampoPesquisa = getPrecoUf(sigla);

                // The sigla has no spaces left, so part[0] is the whole sigla without "-".
                String[] part = sigla.replace("(", "").replace("-", "").replace(")", "").split(" ");

                String deposito = "";
                String uf = "";

                if (part[0].length() == 4) {
                    deposito = part[0].substring(0, 2);
                    uf = part[0].substring(2, 4);
                } else if (part[0].length() == 2) {
                    uf = part[0].substring(0, 2);
                }
                // Without stored search text the clause from the last dialog search is reused.
                if (sPesquisa != null) {
                    // This local copy shadows the field and has its quotes doubled.
                    String sPesquisa = textoSql(ListaProdutoVendaActivity.this.sPesquisa);

                    // Prefix matching when cbInicioPesq is checked.
                    if (cbInicioPesq.isChecked() == true) {

                        // preco3 queries join PrecoProduto filtered to the active deposit and UF,
                        // so only products priced there appear.
                        if (sCampoPesquisa.equalsIgnoreCase("preco3")) {
                            // An empty search text gives patterns like LIKE '%', which match every
                            // product, up to the limit.
                            String sSelectMarcaLonaPreco = "Select *From PrecoProduto pp INNER JOIN Produtos p WHERE p.des_produto LIKE '" + sPesquisa + "%'  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelectPreco = "Select *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR p.des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%')  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelect = "Select *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%') and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelectQuerosene = "Select *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR p.des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%')  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            // The "lona" case does not include the two brand prefixes in this join
                            // query.
                            if (sPesquisa.contains("lona")) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectMarcaLonaPreco);
                            } else if (sAbreviada.get(sPesquisa) != null) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectPreco);
                            } else {
                                arProdutos = dbUtil.executeQueryArrayList(sSelect);

                            }
                            // The hMQuerosene case replaces any result above.
                            if (hMQuerosene.get(sPesquisa) != null) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectQuerosene);

                            }


                        } else {
                            // Other columns live in Produtos, so no join is needed.
                            if (sPesquisa.contains("lona")) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND ( des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sMarcaLona1 + "%' OR des_produto LIKE '" + sMarcaLona2 + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            } else if (sAbreviada.get(sPesquisa) != null) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            } else {


                                // Prefix on description, code or brand.
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR  des_produto LIKE '" + sPesquisa + "%' OR cod_produto LIKE '" + sPesquisa + "%' OR marca LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            }
                            if (hMQuerosene.get(sPesquisa) != null) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");

                            }
                        }
                    } else {


                        // Word matching: each word must appear in the description.
                        String sCampoDescricao = "";

                        if (sCampoPesquisa.equalsIgnoreCase("preco3")) {
                            sCampoDescricao = "p.des_produto LIKE '%";
                        } else {
                            sCampoDescricao = "des_produto LIKE '%";
                        }

                        // uma condição LIKE por palavra pesquisada, unidas por "and"
                        String sSelectDescricao = "";
                        // Split on single spaces, e.g. "cola branca" gives two conditions joined
                        // by "and".
                        String[] palavras = sPesquisa.split(" ");
                        int contador = palavras.length;
                        int aux = 1;
                        for (String palavra : palavras) {
                            sSelectDescricao += sCampoDescricao + palavra + "%'";
                            if (aux != contador) {
                                sSelectDescricao += " and ";
                            }
                            aux += 1;
                        }

                        // Join query with the word conditions, or the code anywhere.
                        if (sCampoPesquisa.equalsIgnoreCase("preco3")) {
                            String sSelectQuerosene = "Select  *From PrecoProduto pp INNER JOIN Produtos p WHERE (" + sSelectDescricao + " OR pp.cod_produto LIKE '%" + sPesquisa + "%') and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelectPreco = "Select  *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR p.des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%')  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelectDescQuerosene = "Select  *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR p.des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%')  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";

                            // The abbreviation case uses prefix patterns.
                            if (sAbreviada.get(sPesquisa) != null) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectPreco);
                            } else {

                                arProdutos = dbUtil.executeQueryArrayList(sSelectQuerosene);

                            }
                            if (hMQuerosene.get(sPesquisa) != null) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectDescQuerosene);
                            }
                        } else {


                            // Same choice on the Produtos table.
                            if (sAbreviada.get(sPesquisa) != null) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            } else {
                                // Words, brand or code, ordered by the chosen price column as a
                                // number.
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (" + sSelectDescricao + " OR marca LIKE '%" + sPesquisa + "%' OR cod_produto LIKE '%" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");

                            }

                            if (hMQuerosene.get(sPesquisa) != null) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            }
                        }
                    }

                } else {
                    // Reuses the dialog clause; select must already hold a full WHERE or be empty.
                    arProdutos = TabelaProdutos.listarTodos(select + " ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");

                }

                // Same sold-out split and rebind.
                if (arProdutos != null) {
                    arrayListComEsgotado = arProdutos;
                    arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                    if (!cbEsgotadoLPV.isChecked()) {

                        arProdutos = arrayListSemEsgotado;

                    } else {
                        arProdutos = arrayListComEsgotado;

                    }

                    produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this,
                            R.layout.lista_produtos_aba_adapter, arProdutos, false);
                    lvProdutos.setAdapter(produtoAdapter);

                }
                // Tells the user the list is sorted by lowest price.
                showMsgMenorVlr(getResources().getString(R.string.msgPesquisaMenorVlr));
            }
        });

        // Lists products ordered by unit price, computed in SQL as the chosen price column divided
        // by qtd_und_venda, at most 1000 rows. Example: preco 12.00 with qtd_und_venda 6 gives pu
        // 2.0.
        txMenorPrecoUnitario.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String sigla = txSigla.getText().toString();
                String part = "";
                // Bare sigla for getPrecoUf.
                String sConsultaMenorPUnit = sigla.replace(" ", "").replace("(", "").replace(")", "");

                // Column name placed into the SQL expression; the query reads only Produtos.
                String sPUNTrib = getPrecoUf(sConsultaMenorPUnit);

                // Without stored search text the list is left as it is, then split again below.
                if (sPesquisa != null) {
                    String sPesquisa = textoSql(ListaProdutoVendaActivity.this.sPesquisa);
                    if (cbInicioPesq.isChecked() == true) {
                        // Same special cases as the lowest-price search, prefix form.
                        if (sPesquisa.contains("lona")) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sMarcaLona1 + "%' OR des_produto LIKE '" + sMarcaLona2 + "%' ) ) ORDER BY pu LIMIT 1000");
                        } else if (sAbreviada.get(sPesquisa) != null) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + " %' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");
                        } else {
                            // Prefix on description, code or brand.
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR  des_produto LIKE '" + sPesquisa + "%' OR cod_produto LIKE '" + sPesquisa + "%' OR marca LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");


                        }
                        if (hMQuerosene.get(sPesquisa) != null) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + " %' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");
                        }

                    } else {
                        // uma condição LIKE por palavra pesquisada, unidas por "and"
                        String[] palavras = sPesquisa.split(" ");
                        // One LIKE per word, joined by "and".
                        int contador = palavras.length;
                        int aux = 1;
                        for (String palavra : palavras) {
                            part += "des_produto LIKE '%" + palavra + "%'";
                            if (aux != contador) {
                                part += " and ";
                            }
                            aux += 1;
                        }
                        // Abbreviation case in prefix form.
                        if (sAbreviada.get(sPesquisa) != null) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + " %' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");

                        } else {
                            // Words, brand or code anywhere.
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (" + part + " OR marca LIKE '%" + sPesquisa + "%' OR cod_produto LIKE '%" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");

                        }

                        if (hMQuerosene.get(sPesquisa) != null) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + " %' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");
                        }
                    }

                }

                // Same sold-out split and rebind.
                if (arProdutos != null) {


                    arrayListComEsgotado = arProdutos;
                    arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                    if (!cbEsgotadoLPV.isChecked()) {

                        arProdutos = arrayListSemEsgotado;

                    } else {
                        arProdutos = arrayListComEsgotado;

                    }

                    produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this,
                            R.layout.lista_produtos_aba_adapter, arProdutos, false);
                    lvProdutos.setAdapter(produtoAdapter);


                }
                // Tells the user the list is sorted by unit price.
                showMsgMenorVlr(getResources().getString(R.string.msgPesquisaMenorVlrUnit));
            }
        });
        // Saves the related-products choice so it survives restarts.
        cbItensRelacionados.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtil preferenceUtil = new PreferenceUtil(ListaProdutoVendaActivity.this);
                // Read back in setFields.
                preferenceUtil.saveKey("checkboxrelacionados", cbItensRelacionados.isChecked());
            }
        });




    }


    /**
     * Retorna o nome da coluna de preço conforme a sigla do depósito e da UF
     */
    private String getPrecoUf(String sSiglaUf) {
        // Picks the price column for a sigla. Two letters: "MG" gives preco; any other gives
        // preco2 in situation 3, else preco. Four letters with deposit MG: UF MG gives preco,
        // another UF gives preco2 in situation 3, else preco. Four letters without MG give preco3
        // when the first price row for that pair exists and its UF is in the sigla. Every other
        // case gives preco. Example: "SPRJ" gives preco3 when an SP/RJ row exists.
        String sSiglas = sSiglaUf.replace("(", "").replace("-", "").replace(")", "");
        String sSiglaDeposito;
        String sUf;
        // Four letters split into deposit and UF, two letters into a UF; anything else leaves both
        // empty.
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
        // Reloads the shared Parametros row as a side effect.
        cvParametros = TabelaParametros.listarWhere("LIMIT 1");
        // First price row for the pair, used only by the four-letter non-MG case.
        ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where sigla_deposito =" + DatabaseUtils.sqlEscapeString(sSiglaDeposito)
                + " and sigla_uf =" + DatabaseUtils.sqlEscapeString(sUf) + " LIMIT 1");
        // Two-letter "MG".
        if (sSiglas.length() == 2 && sSiglas.contains("MG")) {
            return "preco";
        }
        // Two-letter other UF: situation 3 selects preco2.
        if (sSiglas.length() == 2 && !sSiglas.contains("MG")) {
            if (LancamentosCtrl.getSituacao() == 3) {
                return "preco2";
            }
            LancamentosCtrl.getSituacao();
            return "preco";
        }
        // Four letters containing "MG", e.g. "MGMG" or "MGSP".
        if (sSiglas.length() == 4 && sSiglas.contains("MG")) {
            if (sSiglaDeposito.equalsIgnoreCase("MG") && sUf.equalsIgnoreCase("MG")) {
                return "preco";
            }
            // MG deposit with another UF; a sigla with MG only as UF, e.g. "SPMG", falls through
            // to preco.
            if (sSiglaDeposito.equalsIgnoreCase("MG") && !sUf.equalsIgnoreCase("MG")) {
                if (LancamentosCtrl.getSituacao() == 3) {
                    return "preco2";
                }
                LancamentosCtrl.getSituacao();
                return "preco";
            }
        } else {
            // Other lengths, or MG inside, give preco.
            if (sSiglas.length() != 4 || sSiglas.contains("MG")) {
                new DataBaseUtil().countTable(TabelaProdutos.NOME, "");
                return "preco";
            }
            // The UF of the row must appear in the sigla.
            if (cvPreco != null && sSiglas.contains(cvPreco.getAsString("sigla_uf"))) {
                return "preco3";
            }
        }
        // Default column.
        return "preco";
    }

    /**
     * Shows the restriction message for products flagged "P", or "G" when the order already has a
     * "P" line, formatted with max_perc_restricao. When isTeclado is true the keypad opens after
     * OK, or at once when no message is needed.
     */
    private void verificaItemRestricao(final int iPosicao, final boolean isTeclado) {
        DataBaseUtil dao = new DataBaseUtil();
        // Counts the order's lines with flg_catalogo "P".
        if (arProdutos.get(iPosicao).getAsString("flg_catalogo").equalsIgnoreCase("P") || (arProdutos.get(iPosicao).getAsString("flg_catalogo").equalsIgnoreCase("G") &&
                dao.countTable(TabelaItensPedido.NOME, "where cod_pedido =" + DatabaseUtils.sqlEscapeString(cvLancamento.getAsString("cod_lancamento")) + " AND flg_catalogo = 'P'") > 0)) {
            // The restriction text comes from the product.
            String sMensagem = arProdutos.get(iPosicao).getAsString("max_perc_restricao");
            if (!StringUtil.isEmpty(sMensagem)) {
                // Inserted into the localized template.
                sMensagem = String.format(getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgRestricaoItem), sMensagem);
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                builder.setTitle(getResources().getString(R.string.app_name))
                        .setMessage(sMensagem)
                        .setIcon(android.R.drawable.ic_menu_info_details)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK continues; closing the dialog another way opens nothing.
                                if (isTeclado) {
                                    listaProdutos(iPosicao);
                                }
                            }
                        });
                // Shown without blocking; the caller returns at once.
                builder.show();
            } else {
                // Empty restriction text: go on without a message.
                if (isTeclado) {
                    listaProdutos(iPosicao);
                }
            }
        } else {
            // Unrestricted products go straight on.
            if (isTeclado) {
                listaProdutos(iPosicao);
            }
        }
    }

    /**
     * Exibe um mensagem de item esgotado
     */
    private void mensagemItemEsgotado(final int iPosicao, String sMensagem, final String sSiglaItem, final String sFlgEsgotado) {
        // Sold-out message whose OK opens the keypad for the product with isVisualizar true,
        // passing the given sigla and flag.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
            builder.setTitle(getResources().getString(R.string.app_name))
                    .setMessage(sMensagem)
                    .setIcon(android.R.drawable.ic_menu_info_details)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opened in visualizar mode from this message.
                            MostrarTecladoProduto(iPosicao, true, sSiglaItem, sFlgEsgotado);
                        }
                    }).show();
        } catch (Exception e) {
            // Failures are only logged.
            Log.e("RALMERIA", e.getMessage(), e);
        }
    }

    /**
     * Exibe uma mensagem de item esgotado
     */
    private void mensagemItemEsgotado() {
        // Plain sold-out message with no follow-up.
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(ListaProdutoVendaActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemEsgotado), android.R.drawable.ic_menu_info_details);
    }

    /**
     * Exibe uma mensagem informando que não existe selecionados
     */
    private void mensagemSemItensSelecionados() {
        // Shown when a batch action runs with nothing ticked.
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(ListaProdutoVendaActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgSemItensSelecionados), android.R.drawable.ic_menu_info_details);
    }

    private void mensagemtemJaExiste() {
        // Shown when a ticked product already has a line in the order.
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(ListaProdutoVendaActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemJaExisteNoPedido), android.R.drawable.ic_menu_info_details);
    }


    private void mensagemItensSelecionado() {
        // Shown when a product is clicked or a best-price label tapped while it is ticked.
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(ListaProdutoVendaActivity.this, getResources().getString(R.string.app_name), getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemSelecionado), android.R.drawable.ic_menu_info_details);
    }


    /**
     * First step of the batch add: asks for a quantity, then goes on to the discount prompt.
     */
    private void informarQtdAddItens(final boolean bFinalizar) {
        final TextView tvAddItemCartTitulo = new TextView(this);
        tvAddItemCartTitulo.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgConfiraEmbalagemAddItens));
        tvAddItemCartTitulo.setPadding(10, 10, 10, 10);
        tvAddItemCartTitulo.setTextSize(20f);
        tvAddItemCartTitulo.setTextColor(ContextCompat.getColor(ListaProdutoVendaActivity.this, br.com.ralmeria.sivatambasa.R.color.vermelho));

        final EditText input = new EditText(ListaProdutoVendaActivity.this);
        // Digits only.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Not cancelable, so the seller must answer.
        new AlertDialog.Builder(ListaProdutoVendaActivity.this)
                .setCustomTitle(tvAddItemCartTitulo)
                .setMessage(String.format("%45s", getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgInformeQtdAddItens)))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Empty quantity shows a toast and stops; the dialog still closes.
                        if (br.com.ralmeria.util.StringUtil.isEmpty(input.getText().toString().trim())) {
                            Toast.makeText(ListaProdutoVendaActivity.this, getResources().getString(br.com.ralmeria.sivatambasa.R.string.quantidadeNaoInformada), Toast.LENGTH_LONG).show();
                        } else {
                            // The trimmed quantity goes on to the discount prompt.
                            informarDescontoAddItens(bFinalizar, input.getText().toString().trim());
                        }
                    }
                })
                .show();
    }

    /**
     * Second step: asks for a discount percentage, then saves the batch with both values.
     */
    private void informarDescontoAddItens(final boolean bFinalizar, final String sQtd) {
        final TextView tvAddItemCartTitulo = new TextView(this);
        tvAddItemCartTitulo.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgConfiraDescontoAddItens));
        tvAddItemCartTitulo.setPadding(10, 10, 10, 10);
        tvAddItemCartTitulo.setTextSize(20f);
        tvAddItemCartTitulo.setTextColor(ContextCompat.getColor(ListaProdutoVendaActivity.this, br.com.ralmeria.sivatambasa.R.color.branco));

        final EditText input = new EditText(ListaProdutoVendaActivity.this);
        // Digits only, so whole percentages.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        new AlertDialog.Builder(ListaProdutoVendaActivity.this)
                .setCustomTitle(tvAddItemCartTitulo)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The discount text is passed as typed, empty included.
                        gravarLoteItensSelecionados(sQtd, input.getText().toString().trim(), bFinalizar);
                    }
                }).show();
    }


    /**
     * Valida a quantidade Máxima de produto
     */
    private boolean validaQtdMaxima(double dQtd, ContentValues cvProduto) {
        // Refuses a quantity above the product's qtd_maxima when that limit is positive, and
        // records the product description for the unsaved list. A limit of 0 means no limit.
        // Example: limit 10 with quantity 12 is refused; limit 10 with 10 is accepted.
        String qtdProduto = cvProduto.getAsString("qtd_maxima");
        // Strictly above the limit is refused.
        if (dQtd > StringUtil.pegaDouble(qtdProduto) && StringUtil.pegaDouble(qtdProduto) > 0) {
            ContentValues cvLoteItensNaoSalvos = new ContentValues();
            cvLoteItensNaoSalvos.put("des_produto", cvProduto.getAsString("des_produto"));
            // arLoteItensNaoSalvos must exist; gravarLoteItensSelecionados creates it before the
            // loop.
            arLoteItensNaoSalvos.add(cvLoteItensNaoSalvos);
            return false;
        }
        // Within the limit.
        return true;
    }

    /**
     * Gravar Item Selecionados
     */
    private void gravarLoteItensSelecionados(String sQtd, String sPerDesconto, boolean bFinalizar) {

        // Writes each ticked product as an order line, then records parents, offers related
        // products, clears the batch, reprices the order, refreshes totals, and either lists
        // refused items or finishes when asked. Example: quantity 2, price 10.00 and discount 5
        // give a line value of 20.00 - 1.00 = 19.0.
        double dQtd = StringUtil.pegaDouble(sQtd);
        double dPerDesconto = StringUtil.pegaDouble(sPerDesconto);
        // Fresh list for this save.
        arLoteItensNaoSalvos = new ArrayList<>();
        for (ContentValues item : arLoteItens) {

            // Reset per item so one item's quantity does not carry over to the next.
            dQtd = StringUtil.pegaDouble(sQtd);
            dPerDesconto = StringUtil.pegaDouble(sPerDesconto);
            // A positive purchased quantity from the history overrides the typed one.
            if (StringUtil.pegaDouble(item.getAsString("quant_item_comp")) > 0) {
                dQtd = StringUtil.pegaDouble(item.getAsString("quant_item_comp"));
            }

            //produtos com comissão A, B, C ou D não recebem desconto de 1%
            ContentValues cvProd = TabelaProdutos.listarWhere("where cod_produto = " + DatabaseUtils.sqlEscapeString(item.getAsString("cod_produto")));
            // A 1% discount is dropped for commission A, B, C or D when preco2 is zero or more.
            if ((cvProd.getAsString("comissao_prod").equalsIgnoreCase("A")
                    || cvProd.getAsString("comissao_prod").equalsIgnoreCase("B")
                    || cvProd.getAsString("comissao_prod").equalsIgnoreCase("C")
                    || cvProd.getAsString("comissao_prod").equalsIgnoreCase("D"))
                    && StringUtil.pegaDouble(cvProd.getAsString("preco2")) >= 0
                    && dPerDesconto == 1) {
                // Only exactly 1 is dropped; other discounts stay.
                dPerDesconto = 0;
            }

            //valida o limite de quantidade máxima
            if (validaQtdMaxima(dQtd, item)) {
                // Price string parsed back to a number.
                double dPreco = StringUtil.pegaDouble(getPrecoProduto(item));
                // Gross line value before the discount.
                double dPreco02 = dQtd * dPreco;
                // Line value minus the percent, rounded HALF_UP to two places.
                cv = TabelaItensPedido.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"),
                        item.getAsString("cod_produto"), dQtd, dPerDesconto, dPreco, item.getAsString("unidade"),
                        StringUtil.pegaInteger(item.getAsString("qtd_und_venda")), StringUtil.pegaInteger(item.getAsString("qtd_und_compa")),
                        StringUtil.pegaInteger(item.getAsString("pagina_catalogo").replace("s", "").replace("S", "")),
                        item.getAsString("numero_foto"), item.getAsString("marca"),
                        String.valueOf(round((dPreco02 - ((dPreco02 * dPerDesconto) / 100)), 2)),
                        item.getAsString("dig_verificador"), "0", item.getAsString("preco_desconto"),
                        listaProdutoCtrl.getProdutoDescricao(item), item.getAsString("flg_catalogo"),
                        item.getAsString("max_perc_restricao"), item.getAsString("sigla_item"), item.getAsString("flg_esgotado"));
                // Drops the placeholder id so the insert assigns one, then stores it.
                cv.remove("cod");
                // The new id is kept on the row.
                cv.put("cod", TabelaItensPedido.insert(cv));

                //Atualizar os cupons
                lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
            }
        }

        // Copied before the clear below, so the related step still sees the items.
        arLoteItensRelacionados = new ArrayList<>(arLoteItens);
        // Reads arLoteItens, so it must run before the clear.
        gravarItensPais(true);
        // May open the related screen; this method carries on without waiting.
        verificaLoteItensRelacionados();

        // After this the adapter shows no ticks.
        arLoteItens.clear();
        double dTotal;
        LancamentosCtrl lc = new LancamentosCtrl();
        //atualiza os itens do lancamento
        lancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento,
                dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").
                        replace(" ", "").trim(), lc.getSituacao());
        // Totals read after repricing.
        ItemLancamentoCtrl ilc = new ItemLancamentoCtrl();
        dTotal = ilc.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

        txTotal.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.tot) + " "
                + String.format("%.2f", dTotal).replace('.', ','));

        // Item count of the order.
        int nItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = " + DatabaseUtils.sqlEscapeString(cvLancamento.getAsString("cod_lancamento")) + " ");
        txNitens.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.nItens) + " " + nItens);
        setPesoVolume();
        produtoAdapter.notifyDataSetChanged();


        // Refused items are listed first; that dialog finishes the screen when bFinalizar is true.
        if (arLoteItensNaoSalvos.size() > 0) {
            listaItensNaoSalvos(bFinalizar);
        } else if (bFinalizar) {
            // Returns the bare sigla and the order to the caller.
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
        // Records parents for the exit pass, at most 11 entries. With bLote true it adds each
        // ticked product not yet listed. Otherwise it checks that COD_PRODUTO_PAI exists and is
        // not listed, then appends the field cv, the row last returned by the keypad or batch
        // save.
        if (bLote) {
            // Empty batch: nothing to add.
            if (arLoteItens != null && arLoteItens.size() > 0) {
                for (ContentValues item : arLoteItens) {
                    boolean bExiste = false;
                    for (ContentValues itensPais : arLoteItensPais) {
                        if (item.getAsString("cod_produto").equals(itensPais.getAsString("cod_produto"))) {
                            bExiste = true;
                        }
                    }
                    // size < 11 caps the list at 11 entries.
                    if (!bExiste && arLoteItensPais.size() < 11){
                        arLoteItensPais.add(item);
                    }
                }
            }
        } else {
            // Looks up the tapped product.
            ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto =" + DatabaseUtils.sqlEscapeString(COD_PRODUTO_PAI));
            if (cvProduto != null){
                boolean bExiste = false;
                for (ContentValues itensPais : arLoteItensPais) {
                    if (cvProduto.getAsString("cod_produto").equals(itensPais.getAsString("cod_produto"))) {
                        bExiste = true;
                        break;
                    }
                }
                // The duplicate check uses the Produtos row, while the added value is cv.
                if (!bExiste && arLoteItensPais.size() < 11){
                    // cv must already hold the last item row.
                    arLoteItensPais.add(cv);
                }
            }
        }
    }

    /**
     * Atualiza os itens pais
     */
    public static void atualizaItensPai(Context context, String sCodigo) {
        // Removes the first parent entry with the given code and lowers the pass counter. It
        // returns at once after the removal, so the for-each never advances over the changed list.
        if (arLoteItensPais != null && arLoteItensPais.size() > 0) {
            int i= 0;
            for (ContentValues itensPais : arLoteItensPais) {
                // Codes compared exactly.
                if (itensPais.getAsString("cod_produto").equals(sCodigo)) {
                    // Removed by position, which i tracks alongside the loop.
                    arLoteItensPais.remove(i);
                    iContItensPai--;
                    // Return right after removal so iteration stops.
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
        // Offers related products of COD_PRODUTO_PAI. With the related checkbox off it only
        // records the parent when isPai is true. Otherwise it gathers related codes that are not
        // sold out and not in the order, and opens the related screen whenever a relation row
        // exists.
        if (!cbItensRelacionados.isChecked()) {
            if (isPai) {
                gravarItensPais(false);
            }
            return;
        }
        // One ProdutosRelacionados row per parent is read.
        DataBaseUtil dao = new DataBaseUtil();
        ContentValues cvRelacionados = new ContentValues();
        // The parent code is quoted with sqlEscapeString.
        String sQueryRelacionados = "Select *From ProdutosRelacionados where cod_produto_pai =" + DatabaseUtils.sqlEscapeString(COD_PRODUTO_PAI);
        try {
            cvRelacionados = dao.executeQueryContentValues(sQueryRelacionados);
        } catch (Exception e) {
            // Query failures are rethrown unchecked.
            throw new RuntimeException(e);
        }

        // No relation row: nothing opens.
        if (cvRelacionados != null) {
            String sCodProdRelacionados = cvRelacionados.getAsString("cod_produto_relacionado");
            // Comma list with spaces removed, e.g. "101, 102,103" gives three codes.
            String[] arCodRelacionados = sCodProdRelacionados.replace(" ", "").split(",");
            String sCodigo = "";
            // Skips sold-out codes and codes already in the order, e.g. 102 in the order leaves
            // "101,103,".
            for (int i = 0; i < arCodRelacionados.length; i++) {
                ListaProdutoCtrl ctrl = new ListaProdutoCtrl();
                // Sold-out by description lookup.
                if (ctrl.getDescricaoProduto(arCodRelacionados[i]).equals("ITEM ESGOTADO")) {
                    continue;
                }
                // Already ordered.
                if (dao.countTable(TabelaItensPedido.NOME, "where cod_pedido =" + DatabaseUtils.sqlEscapeString(cvLancamento.getAsString("cod_lancamento")) + " and cod_produto =" + DatabaseUtils.sqlEscapeString(arCodRelacionados[i])) != 0) {
                    continue;
                }
                String sCodigoTemp = "";
                // Takes the first code from i onward not yet in sCodigo and moves i there;
                // contains is a substring test, so a code inside one already taken, like "10"
                // after "101,", is passed over.
                for (int j = i; j < arCodRelacionados.length; j++) {
                    if (!sCodigo.contains(arCodRelacionados[j])) {
                        sCodigoTemp += arCodRelacionados[j] + ",";
                        i = j;
                        break;
                    }
                }
                sCodigo += sCodigoTemp;
            }

            // Opens even when every code was skipped and sCodigo is empty.
            Intent intent = new Intent(ListaProdutoVendaActivity.this, ListaProdRelacionadosActivity.class);
            intent.putExtra("COD_PRODUTO_RELACIONADOS", sCodigo);
            intent.putExtra("CVLANCAMENTO", cvLancamento);
            intent.putExtra("desconto", dPrazoDesconto);
            intent.putExtra("aumento", dPrazoAumento);
            intent.putExtra("ajuste", dAjusteMunicipio);
            // Sends the field sSigla, which situacao2 may have wrapped in parentheses.
            intent.putExtra("SIGLA", sSigla);
            intent.putExtra("bLoteItens", false);
            startActivityForResult(intent, 2016);

        }
    }



    /**
     * Verifica os produtos relacionados em batch
     */
    private void verificaLoteItensRelacionados() {
        // Related-products step for a saved batch. For each saved item it gathers related codes
        // that are not sold out and not ordered, takes fewer per parent when many items were
        // saved, and opens the related screen in batch mode. When nothing is found it clears the
        // saved copy.
        if (!cbItensRelacionados.isChecked()) {
            return;
        }

        // The copy from gravarLoteItensSelecionados.
        boolean b = arLoteItensRelacionados != null;
        b &= arLoteItensRelacionados.size() > 0;
        // Only with saved items.
        if (b) {
            String sCodigo = "";
            // One relation row per saved item.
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
                    // Comma list with spaces removed.
                    String[] arCodRelacionados = sCodProdRelacionados.replace(" ", "").split(",");
                    String sCodigoTemp = "";
                    for (int i = 0; i < arCodRelacionados.length; i++) {
                        ListaProdutoCtrl ctrl = new ListaProdutoCtrl();
                        if (ctrl.getDescricaoProduto(arCodRelacionados[i]).equals("ITEM ESGOTADO")) {
                            continue;
                        }
                        if (dao.countTable(TabelaItensPedido.NOME, "where cod_pedido =" + DatabaseUtils.sqlEscapeString(cvLancamento.getAsString("cod_lancamento")) +
                                " and cod_produto =" + DatabaseUtils.sqlEscapeString(arCodRelacionados[i])) != 0) {
                            // An ordered related code stops this parent's scan when more than two
                            // items were saved.
                            if (arLoteItensRelacionados.size() > 2) {
                                break;
                            }
                            continue;
                        }
                        // When one code has been taken and the parent list holds more than two
                        // entries, one code per parent is enough.
                        if (sCodigoTemp.length() > 0 && arLoteItensPais.size() > 2) {
                            break;
                        }
                        // Marks that this parent contributed a code.
                        sCodigoTemp += arCodRelacionados[i];
                        String sCodigoTemp2 = "";
                        // Same substring-based collection as verificaRelacionados.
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

            // Opens with bLoteItens true, so the keypad result continues the batch flow.
            if (!StringUtil.isEmpty(sCodigo)) {
                Intent intent = new Intent(ListaProdutoVendaActivity.this, ListaProdRelacionadosActivity.class);
                intent.putExtra("COD_PRODUTO_RELACIONADOS", sCodigo);
                intent.putExtra("CVLANCAMENTO", cvLancamento);
                intent.putExtra("desconto", dPrazoDesconto);
                intent.putExtra("aumento", dPrazoAumento);
                intent.putExtra("ajuste", dAjusteMunicipio);
                intent.putExtra("SIGLA", sSigla);
                // Batch mode flag for the related screen.
                intent.putExtra("bLoteItens", true);
                startActivityForResult(intent, 2016);
                return;
            }

            // Nothing to offer: the saved copy is cleared.
            arLoteItensRelacionados.clear();
        }
    }

    /**
     * Exit-pass step. For each recorded parent it gathers unordered, not sold-out related codes
     * and opens the related screen in single mode. When none remain it clears the parents and, if
     * leaving, calls voltar to finish.
     */
    private void verificaLoteItensPais() {

        // Both operands are evaluated, so the list must exist.
        boolean existeProdRelac = arLoteItensPais != null & arLoteItensPais.size() > 0;

        if (existeProdRelac) {

            String cod_prod = "";

            // One relation query per parent.
            for (ContentValues p : arLoteItensPais) {

                boolean itemJaGavado = false;

                DataBaseUtil data = new DataBaseUtil();
                ContentValues relacionados = new ContentValues();

                // The parent code is quoted here by hand.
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

                        // Sold-out codes are skipped.
                        if (!listaProdutoCtrl.getDescricaoProduto(listaCodProtutosRelacionados[i]).equals("ITEM ESGOTADO")) {

                            // True when the order already has this code.
                            itemJaGavado = data.countTable(TabelaItensPedido.NOME, "where cod_pedido ='" + this.cvLancamento.getAsString("cod_lancamento") +
                                    "' and cod_produto ='" + listaCodProtutosRelacionados[i] + "'") != 0;

                            if (!itemJaGavado) {

                                // With more than two parents, each parent contributes one code.
                                if (pais.length() > 0 && arLoteItensPais.size() > 2) break;

                                pais = pais + listaCodProtutosRelacionados[i];
                                // Same substring-based collection as the other related scans.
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

            // Non-empty codes open the related screen; its result comes back through
            // PRODUTOSRELACIONADOS_ACTIVITY.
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

                // Nothing left to offer clears the parents.
                arLoteItensPais.clear();
                // Leaving continues, and voltar now goes straight to saving or finishing.
                if (bVoltar) {
                    voltar();
                }
            }
        }
    }

    /**
     * Lists batch items refused for exceeding their maximum quantity, in an 800 by 450 pixel
     * dialog. On dismiss it finishes with the order when the batch was finishing.
     */
    private void listaItensNaoSalvos(final boolean bFinalizaPedido) {

        // Instancia um AlertDialogBuilder
        final AlertDialog.Builder dialogCodBar = new AlertDialog.Builder(this);

        // Usando o Inflater do contexto
        LayoutInflater layoutInflater = (LayoutInflater) ListaProdutoVendaActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Pegando o dialog_lista_codbarras.xml para usar como layout do AlertDialog
        View dialogView = layoutInflater.inflate(br.com.ralmeria.sivatambasa.R.layout.dialog_lista_codbarras, null);

        // Fixed pixel size, not scaled to the display.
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

        // Created before show so the size can be applied afterwards.
        AlertDialog dialog = dialogCodBar.create();
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(largura, altura);
        // Dismiss is the only follow-up; touching outside also dismisses.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Returns the sigla and order to the caller and closes.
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

        // The dialog receives the order and the refused list before building its content.
        this.dialogItensNaoSalvos = new DialogItensNaoSalvos(dialog, ListaProdutoVendaActivity.this);
        dialogItensNaoSalvos.setLancamento(cvLancamento);
        this.dialogItensNaoSalvos.setListaItensNaoSalvos(arLoteItensNaoSalvos);
        this.dialogItensNaoSalvos.criarTeclado();
    }

    /**
     * Unit price of a product for the active sigla: preco2 when the bare sigla is neither "MG" nor
     * empty, preco otherwise, adjusted by the prazo and ajuste values. Example: an adjusted 12.5
     * becomes "  12.50".
     */
    private String getPrecoProduto(ContentValues p) {
        String pret = "";
        LancamentosCtrl lcontrol = new LancamentosCtrl();
        String sSiglaAtual = txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim();
        // Empty sigla, as after situacao4, uses preco.
        if (!sSiglaAtual.equalsIgnoreCase("MG") && !sSiglaAtual.equals("")) {
            try {
                // "%7.2f" pads to 7 characters, and a comma from the locale becomes a point so
                // StringUtil.pegaDouble can read it back.
                pret = String.format("%7.2f", Double.valueOf(lcontrol.getPrecoProduto(p.getAsDouble("preco2").doubleValue(), this.dPrazoDesconto, this.dPrazoAumento, this.dAjusteMunicipio))).replace(',', '.');
            } catch (Exception e) {
                // A missing price prices as an adjusted zero.
                pret = String.format("%7.2f", Double.valueOf(lcontrol.getPrecoProduto(0.0D, this.dPrazoDesconto, this.dPrazoAumento, this.dAjusteMunicipio))).replace(',', '.');
            }
        } else {
            try {
                pret = String.format("%7.2f", Double.valueOf(lcontrol.getPrecoProduto(p.getAsDouble("preco").doubleValue(), this.dPrazoDesconto, this.dPrazoAumento, this.dAjusteMunicipio))).replace(',', '.');
            } catch (Exception e) {
                pret = String.format("%7.2f", Double.valueOf(lcontrol.getPrecoProduto(0.0D, this.dPrazoDesconto, this.dPrazoAumento, this.dAjusteMunicipio))).replace(',', '.');
            }
        }

        // Padded text, parsed back by the caller.
        return pret;
    }

    /**
     * Shows the active bare sigla in a dialog, right-aligned in 27 characters under a title padded
     * to 22.
     */
    private void mensagemTrocaUF() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // Replaced by the setMessage call below.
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
        // OK just closes the dialog.
        alertDialogBuilder.show();
    }

    /**
     * Opens Book with the shown product codes, the codes of the full view with sold-out items, and
     * the first 100 products by description as origin. Partial-save values, the ticked batch and
     * the order flags go along. Any exception is only logged.
     */
    private void exibeListaBook() {

        try {

            // An invalid order stops with a message.
            boolean isLancamentoValido = this.lancamentosCtrl.isLancamentoValido(this.cvLancamento.getAsString("cod_lancamento"));

            if (!isLancamentoValido) {
                this.lancamentosCtrl.mensagemLancamentoInvalido(this);

                return;
            }

            // Codes of the list now shown.
            this.arCodProdutos = new ArrayList<>();

            //cod_produto
            for (ContentValues produto : this.arProdutos) {
                this.arCodProdutos.add(produto.getAsString("cod_produto"));
            }

            //cod_produto
            ArrayList<String> arCodProdutosComEsgotado = new ArrayList<>();
            // Needs a search to have filled the full view.
            for (ContentValues produto : this.arrayListComEsgotado) {
                arCodProdutosComEsgotado.add(produto.getAsString("cod_produto"));
            }

            //cod_produto
            ArrayList<String> arCodProdutosOrigem = new ArrayList<>();
            // Origin list: first 100 products by description.
            ArrayList<ContentValues> lst_product = TabelaProdutos.listarTodos("ORDER BY des_produto LIMIT 100");
            for (ContentValues produto : lst_product) {
                arCodProdutosOrigem.add(produto.getAsString("cod_produto"));
            }

            // Book returns through request 2014, which matches LISTA_PRODUTOS.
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
            // Book receives the ticked batch and the select-all state.
            i.putExtra("arLoteItens", this.arLoteItens);
            i.putExtra("isDelAllItens", isDelAllItens);
            i.putExtra("orcamento", bOrcamento);

            // Literal equal to LISTA_PRODUTOS.
            startActivityForResult(i, 2014);
        } catch (Exception e) {
            // Failures keep the user on this screen.
            LogUtil.writeFile("Erro ao abrir tela de Book ");
        }
    }

    /**
     * Mostra a caixa numerica ao clicar em um produto
     */

    public void listaProdutos(final int RI) {

        // Keypad entry for a product after the checks. A product with a line in the order opens
        // the edit or delete dialog with the saved sigla and flag. Otherwise a price row whose
        // "deposit-UF" equals the active sigla gives the flag, e.g. "(MG-SP)" matches row MG/SP;
        // else the product's own flag is used.
        boolean isLancamentoValido = this.lancamentosCtrl.isLancamentoValido(this.cvLancamento.getAsString("cod_lancamento"));

        if (!isLancamentoValido) {
            this.lancamentosCtrl.mensagemLancamentoInvalido(this);

            return;
        }

        // Shared where text for the lookup and the count.
        final String sSQLItensPedido = "WHERE cod_produto = '"
                + this.arProdutos.get(RI).getAsString("cod_produto") + "' AND cod_pedido = '"
                + this.cvLancamento.getAsString("cod_lancamento") + "'";

        final ContentValues itensPedido = TabelaItensPedido.listarWhere(sSQLItensPedido);

        // Count of lines for this product in the order.
        int nTotalItens = Util.countTable(TabelaItensPedido.NOME, sSQLItensPedido);

        // Existing line: edit dialog.
        if (nTotalItens > 0) {
            this.isEditItem = true;//determina se o item ja foi add ou nao.
            if (itensPedido != null) {
                mensagemEdicaoProduto(RI, itensPedido.getAsString("sigla_item"), itensPedido.getAsString("flg_esgotado"));
            } else {
                mensagemEdicaoProduto(RI, "", "");
            }
        } else {
            // New product: keypad.
            this.isEditItem = false;//determina se o item ja foi add ou nao.

            // Every price row of the product.
            ArrayList<ContentValues> precoProduto = TabelaPrecoProduto.listarTodos("where cod_produto ='" + this.arProdutos.get(RI).getAsString("cod_produto") + "'");
            ContentValues prodr = TabelaProdutos.listarWhere("where cod_produto ='" + this.arProdutos.get(RI).getAsString("cod_produto") + "'");

            if (precoProduto != null && precoProduto.size() > 0) {
                // The first row matching the active sigla decides; same-UF and different-UF rows
                // are handled alike.
                for (ContentValues p : precoProduto) {
                    // Same-UF row, e.g. "SP-SP".
                    if (p.getAsString("sigla_deposito").equalsIgnoreCase(p.getAsString("sigla_uf"))) {
                        String sigla_um = p.getAsString("sigla_deposito") + "-" + p.getAsString("sigla_uf");
                        // Active sigla without parentheses, compared ignoring case.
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

            // No matching price row: the product's own flag is passed as "E" or "".
            if (prodr != null) {
                String flg_esgotado = "";
                // Only "E" in any case counts as sold out.
                if (prodr.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                    flg_esgotado = "E";
                }

                // Active sigla without parentheses as the item sigla.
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
        // Full-screen dialog to edit or delete an order line. Its dismiss listener opens the edit
        // keypad when getOk is true and the delete confirmation when getOkay is true.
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

        // Full display size.
        int ialt = (int) Math.round(display.getHeight() * 1);

        int ilar = (int) Math.round(display.getWidth() * 1);

        alertDialogBuilder.setView(promptView);

        // Created before show so the title and layout can be set.
        final AlertDialog dialog = alertDialogBuilder.create();

        // Title is the current product description.
        ContentValues produto = TabelaProdutos.listarWhere("where cod_produto ='" + this.arProdutos.get(RI).getAsString("cod_produto") + "'");

        dialog.setTitle(produto.getAsString("des_produto"));

        // FILL plus the layout below make it full screen.
        dialog.getWindow().setGravity(Gravity.FILL);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(ilar, ialt);
        // Choices are read on dismiss, after the dialog has recorded them.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Edit path with the item sigla and flag.
                if (dialogeditar.getOk()) {
                    MostrarTecladoItem(RI, sSiglaItem, sFlg_Esgotado);
                }
                // Delete path asks again before deleting.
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
        // Created after show and before any dismiss can read it.
        this.dialogeditar = new DialogEditarItem(dialog);
        this.dialogeditar.criarTeclado();

    }

    /**
     * Clears the batch and opens the letter picker; the result comes back under request 1.
     */
    private void abc() {
        isDelAllItens = true;
        this.arLoteItens.clear();
        this.produtoAdapter.notifyDataSetChanged();
        Intent intentAbc = new Intent(ListaProdutoVendaActivity.this, AbcProdutoActivity.class);
        // Literal equal to ABCPRODUTO_ACTIVITY.
        this.startActivityForResult(intentAbc, 1);
    }

    /**
     * super is not called, so leaving always goes through voltar, which sets the result.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Same path as the back button.
        voltar();
    }

    /**
     * Leaving the screen. The first time new parents exist and the related box is checked, it
     * starts an exit pass and returns; the related screens come back here. Otherwise it saves any
     * ticked batch and finishes, or finishes at once with the sigla, the order and bTrocouUF.
     */
    private void voltar() {
        // Example: 3 parents with a counter of 1 start a pass and set the counter to 3.
        if (!bVoltar && arLoteItensPais.size() > iContItensPai
                && arLoteItensPais != null && arLoteItensPais.size() > 0) {
            // Marks the pass so later returns continue it instead of starting another.
            bVoltar = true;
            iContItensPai = arLoteItensPais.size();
            // With the related box off nothing is offered, and leaving goes on below.
            if (cbItensRelacionados.isChecked()) {
                verificaLoteItensPais();
                return;
            }
        }

        // Ticked items are saved first; the save finishes the screen.
        if (this.arLoteItens.size() > 0) {
            validaGavarItensLote(true);
        } else {
            // Nothing ticked: return the result and close.
            Intent intent = new Intent();
            intent.putExtra("SIGLA", this.txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
            intent.putExtra("cvLancamento", this.cvLancamento);
            intent.putExtra("bTrocouUF", bTrocouUF);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * Saves the ticked batch after confirmation. If any ticked product already has a line, nothing
     * is saved; the screen only finishes when bFinalizaPedido is true. For a history list the
     * purchased quantities are used; otherwise the quantity and discount are asked for. "No" drops
     * the batch and refreshes totals.
     */
    private void validaGavarItensLote(final boolean bFinalizaPedido) {

        // One existing line is enough to skip the save.
        if(existeUmNoPedido()){
            // Finishing returns the order unchanged by the batch.
            if(bFinalizaPedido) {
                Intent intent = new Intent();
                intent.putExtra("SIGLA", this.txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                intent.putExtra("cvLancamento", this.cvLancamento);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }
        }else if (this.arProdutos != null && this.arProdutos.size() > 0) {
            // A positive quant_item_comp on the first shown row marks a history list.
            if (StringUtil.pegaInteger(arProdutos.get(0).getAsString("quant_item_comp")) > 0) {
                // Confirmation for adding from history.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                builder1.setTitle(ListaProdutoVendaActivity.this.getResources().getString(R.string.app_name))
                        .setMessage(ListaProdutoVendaActivity.this.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgConfirmaAddItesnComprados))
                        .setIcon(android.R.drawable.ic_menu_help)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialogo,
                                                        int which) {

                                        // The batch may have been cleared while the dialog was
                                        // open.
                                        if (ListaProdutoVendaActivity.this.arLoteItens.size() > 0) {
                                            // Quantity "0" makes each item use its own positive
                                            // quant_item_comp; an item without one is saved with
                                            // quantity 0.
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
                                        // "No" drops the ticks and refreshes the header.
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
                // Confirmation for a normal batch.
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
                                            // Goes to the quantity and discount prompts.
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
                                        // "No" drops the ticks and refreshes the header.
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

    /**
     * Adds a copy of the product with isSelected to the batch, or removes the first batch entry
     * with the same code. Removal breaks right after removing, so the for-each never continues
     * over the changed list.
     */
    private void controleLoteItens(ContentValues produto, boolean isSelected, CheckBox cb) {

        // A copy, so the isSelected key never lands on the shown row.
        ContentValues produtoSelect = new ContentValues(produto);
        produtoSelect.put("isSelected", isSelected);

        // Unticking removes by code.
        if (!isSelected) {
            for (ContentValues contentValues : arLoteItens) {
                if (contentValues.getAsString("cod_produto").equals(produtoSelect.getAsString("cod_produto"))) {
                    // Break right after removal.
                    arLoteItens.remove(contentValues);
                    break;
                }
            }
        } else {
            // Ticking the same product twice adds two copies.
            arLoteItens.add(produtoSelect);
        }
    }

    /**
     * Rounds half up through the decimal text of the double, e.g. 2.345 becomes 2.35; negative
     * places throw IllegalArgumentException.
     */
    private static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        // Double.toString keeps the short decimal form, so 2.345 is rounded as written.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        // HALF_UP moves an exact half away from zero.
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
	
	// Obter o melhor preo entre os disponveis
	private ContentValues getMelhorPreco(int position)
	{
		// Finds a cheaper sigla for the row than the active one, shown as "R$ price sigla flag".
		// It reads the product's preco and preco2 and its price rows, may return early for special
		// pairs, then takes the cheapest of base and table prices. It returns a result only when
		// that sigla differs from txSigla and the price is positive, falling back to
		// getSegundoMelhorPreco for sold-out picks. Null means nothing to show.
		ArrayList<ContentValues> arPrecoProduto = null;
		
		LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
		
		// List com os preos diferenciados
		arPrecoProduto = TabelaPrecoProduto.listarTodos( "where cod_produto =" +  aspas( arProdutos.get(position).getAsString( "cod_produto" ) ) );
		
		// Dados do produto
		ContentValues Produto = TabelaProdutos.listarWhere( "where cod_produto =" + aspas( arProdutos.get(position).getAsString( "cod_produto" ) ) );
		// Both base prices adjusted by prazo and ajuste.
		double dPreco1 =  lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString( "preco" )), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio) ;
		double dPreco2 =  lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString( "preco2" )), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio) ;
		
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		// Whether the price table has any row.
		boolean bPrecoTabelaDireto = (  dataBaseUtil.countTable( "" + TabelaPrecoProduto.NOME + "","" ) > 0 );
		
		// Running best sigla, price and flag.
		String siglaMin = "";
		double precoMin = 0;
		String esgotado = "";
		String esgotadoPreco1 = "";
		String esgotadoTabela = "";
		
		// The product's own "E" flag marks the preco2 choice as sold out only when that price is
		// positive.
		if ( ( dPreco2 > 0 ) && ( Produto.getAsString("flg_esgotado").equalsIgnoreCase( "E" ) ) )
			esgotado =  "E";
						
		// Same for the preco choice.
		if ( ( dPreco1 > 0 ) && ( Produto.getAsString("flg_esgotado").equalsIgnoreCase( "E" ) ) )
			esgotadoPreco1 =  "E";

		// Result holder filled by whichever path returns.
		ContentValues cvResultado = new ContentValues();
		
		// Best table prices for same-UF and different-UF rows, with their labels and flags; later
		// rows overwrite earlier ones.
		double precoPtaUfDentro = 0;
		double precoPtaUfFora = 0;

		String siglaPtaUfDentro = "";
		String siglaPtaUfFora = "";
		
		String esgotadoUfDentro = "";
		String esgotadoUfFora = "";
		
		// Verificamos pelo produto e verificar se tem preo na tabela
		if ( arPrecoProduto != null && arPrecoProduto.size() > 0 )
		{
			// Rodar todos os preos
			for (ContentValues precoProdutos : arPrecoProduto) {

				// Verificamos se o deposito e da mesma UF
				if (precoProdutos.getAsString("sigla_deposito").equalsIgnoreCase(precoProdutos.getAsString("sigla_uf"))) {

					// Pegar o preco
					precoPtaUfDentro = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										
					// Verificar esgotado
					if ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
						esgotadoUfDentro =  "E";
					
					// Same-UF label, e.g. "(SP-SP)".
					siglaPtaUfDentro = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_deposito") + ")";
				
				} 
				// Tratar a loja que nao for da distribuidora
				else if(precoProdutos.getAsString("sigla_deposito").equalsIgnoreCase(precoProdutos.getAsString("sigla_uf")) == false) {
										
					// Pegar o preco
					precoPtaUfFora = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);

					// Verificar esgotado 
					if ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
						esgotadoUfFora =  "E";
					
					// Different-UF label, e.g. "(MG-SP)".
					siglaPtaUfFora = "(" + precoProdutos.getAsString( "sigla_deposito" ) + "-" + precoProdutos.getAsString( "sigla_uf" )  + ")";
				}
				
				// Same-UF label built from the deposit, compared with txSigla below.
				String sigla = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_deposito") + ")";
				
				// Verificar o preco da tabela
				if( !txSigla.getText().toString().equalsIgnoreCase("(MG-MG)") && !txSigla.getText().toString().equalsIgnoreCase(sigla) )
				{
					//Verificamos se a UF dessa tabela e a dos parametros
					if ( precoProdutos.getAsString("sigla_uf").equalsIgnoreCase( cvParametros.getAsString( "Sigla" ) ) )
					{
						
						// Leading two letters of the active sigla, e.g. "(MG-SP)" gives "MG".
						String sigTemp1 =  txSigla.getText().toString().replace("(","");
						sigTemp1 =  sigTemp1.replace(")","");
						sigTemp1 =  sigTemp1.replace("-","");
						// Needs at least two characters, which every visible sigla has.
						sigTemp1 =  sigTemp1.substring(0,2);
						
						// Veriricar se e MG
						if( sigTemp1.equalsIgnoreCase( "MG" ) )
						{
							// Active sigla starting with MG: offers this row's pair at its preco3.
							siglaMin = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_uf" ) + ")";
							
							// Table price adjusted like the base prices.
							precoMin = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
							
							//Verificar esgotado 
							if ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
								esgotadoTabela =  "E";
						}
						else
						{
							// Any other active sigla: offers "(MG-" + Sigla + ")" at preco2.
							siglaMin = "(MG-" + cvParametros.getAsString( "Sigla" ) + ")";
							
							// preco2 adjusted.
							precoMin = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(Produto.getAsString("preco2")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
							
							// Verificar se esta esgotado
							if ( Produto.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
								esgotadoTabela =  "E";
						}
						
						// This early result skips the cheaper-price comparison below.
						cvResultado.put("SIGLA", siglaMin );
						cvResultado.put("PRECO", StringUtil.Arredondar2String(precoMin, 2) );
						cvResultado.put("FLG_ESGOTADO", esgotadoTabela );
						
						// Returned when the row's UF equals the Parametros Sigla and the active
						// sigla is neither "(MG-MG)" nor this row's same-UF pair.
						return cvResultado;
					}
				}
			}
		}
		else
		{
			// *** NAO TEM REGISTRO NA TABELA ***
			String sigTemp =  txSigla.getText().toString().replace("(","");
			// Bare active sigla, e.g. "MGSP".
			sigTemp =  sigTemp.replace(")","");
			sigTemp =  sigTemp.replace("-","");
			
			// First price row with a deposit and a UF different from it, only when the table has
			// rows.
			ContentValues cvPrecoTabela = bPrecoTabelaDireto ? TabelaPrecoProduto.listarWhere( "where sigla_deposito <> '' and sigla_uf <> sigla_deposito LIMIT 1") : null;
			// No such row: go on to the base comparison.
			if (cvPrecoTabela != null) 
			{
				// Deposit doubled, e.g. "SCSC", compared with the bare sigla.
				String sDestino = cvPrecoTabela.getAsString("sigla_deposito") + ""+ cvPrecoTabela.getAsString("sigla_deposito"); 
	
				//Se a sigla da tella for diferente do próximo o bd ele retorna o produto do preço da tabela
				if (bPrecoTabelaDireto == true && ( !sigTemp.equalsIgnoreCase("MGMG") && !sigTemp.equalsIgnoreCase(sDestino) ) )
				{ 					
					// Verificar se a sigla e' mg
					if ( sigTemp.contains("MG") )
					{				
						// Active sigla containing MG: offers the table pair with price 0 and flag
						// "I".
						double dPrecoTab = 0;
						
						// Pair label, e.g. "(SC-PR)".
						siglaMin = "(" + cvPrecoTabela.getAsString("sigla_deposito") + "-" + cvPrecoTabela.getAsString("sigla_uf") + ")";
						
						cvResultado.put("SIGLA", siglaMin );
						cvResultado.put("PRECO", StringUtil.Arredondar2String(dPrecoTab, 2));
						// Flag text shown next to the price.
						cvResultado.put("FLG_ESGOTADO", "I" );
						
						return cvResultado;
					}
					else
					{
						// Other active sigla: offers "(MG-" + Sigla + ")" at preco2 with the
						// product's flag.
						double dPrecoTab = 0;
						esgotado = "";
						
						// preco2 adjusted.
						dPrecoTab = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString("preco2") ), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
						
						if ( Produto.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) )
							esgotado =  "E";
						
						 // e.g. "(MG-SP)".
						 siglaMin = "(MG-" + cvParametros.getAsString( "Sigla" ) + ")";
						
						cvResultado.put("SIGLA", siglaMin );
						cvResultado.put("PRECO", StringUtil.Arredondar2String(dPrecoTab, 2));
						cvResultado.put("FLG_ESGOTADO", esgotado );
						// Returned without comparing against the active price.
						return cvResultado;
					}
				}
			}	
		}
		// Verificamos o valor entre os dois para ver o menor
		if (dPreco1 != 0) 
		{
			// Both base prices present: the lower one wins.
			if (dPreco2 > 0)
			{
				// preco cheaper: labelled "(MG-MG)" with a price table, "(MG)" without.
				if (dPreco1 < dPreco2) 
				{
					// Verificamos se tem a tabela
					siglaMin = (bPrecoTabelaDireto ) ? "(MG-MG)" : "(MG)";
							
					// With preco 9 and preco2 10 the pick is 9.
					precoMin = dPreco1;
					
					// Flag of the preco choice.
					esgotado = esgotadoPreco1;
				}
				else 
				{
					// preco2 cheaper or equal: labelled "(MG-Sigla)" with a price table, "(Sigla)"
					// without. Example: preco 10, preco2 9, no table, Sigla "SP" and active "(MG)"
					// give "(SP)" at 9.00 when prazo and ajuste leave prices unchanged.
					precoMin = dPreco2;
					
					// Verificamos se existe a tabela
					siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : "(" + cvParametros.getAsString( "Sigla" ) + ")";
					
					// dPreco2 is positive here, so the flag stays.
					esgotado = (dPreco2 > 0 ) ? esgotado : "";
				}
				
			} 
			else 
			{
				// a sigla se tiver tabela
				siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : "(" + cvParametros.getAsString( "Sigla" ) + ")";
				
				// With no positive preco2, preco is used under the Parametros label.
				precoMin = dPreco1;
				
				esgotado = esgotadoPreco1;
			}
		} 
		else 
		{
			// Only preco2 present.
			if (dPreco2 > 0) 
			{				
				// preco2 under the Parametros label.
				precoMin = dPreco2;
				
				siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : "(" + cvParametros.getAsString( "Sigla" ) + ")";
				
			} 
			else
			{
				// No base price: nothing picked yet.
				siglaMin = "";
				esgotado = "";
				precoMin = 0;
			}
		}
		
		// Verificamos no for caso ache o menor
		if (precoPtaUfDentro > 0) 
		{
			// A cheaper same-UF table price replaces the pick.
			if (precoPtaUfDentro < precoMin) 
			{
				precoMin = precoPtaUfDentro;
				esgotado = esgotadoUfDentro;
				siglaMin = siglaPtaUfDentro;
			}
		}

		// Verificamos se este e menor
		if (precoPtaUfFora > 0) {
			// A cheaper different-UF table price replaces the pick.
			if (precoPtaUfFora < precoMin) {
				precoMin = precoPtaUfFora;
				esgotado = esgotadoUfFora;
				siglaMin = siglaPtaUfFora;
			}

		}
		
		// Active sigla exactly as shown, with parentheses.
		String siglaTela = "";
		
		siglaTela = txSigla.getText().toString();

		//Verificamos se o preco <> do selecionado
		boolean bComparou = false;
		// Offered only when the pick differs from the active sigla and is not empty.
		bComparou = ( ( siglaMin.equalsIgnoreCase( siglaTela ) == false ) && ( StringUtil.isEmpty( siglaMin )  == false ) );
		
		// A positive price is also required.
		if ((precoMin > 0) && (bComparou )) 
		{
			cvResultado.put("SIGLA", siglaMin );
			cvResultado.put("PRECO", StringUtil.Arredondar2String(precoMin, 2));
			cvResultado.put("FLG_ESGOTADO", esgotado );
			
			// Verificar se o esgotado for esgotado
			if( esgotado.equalsIgnoreCase( "E" ) )
			{
				// A sold-out pick tries the second best, excluding the active sigla.
				ContentValues cvSegundoPreco = getSegundoMelhorPreco( siglaTela, position);
				if( cvSegundoPreco != null)
				{
					return cvSegundoPreco;
				}
			}
			
			// Otherwise the pick itself.
			return cvResultado;
			
		} else {
			// Se forem iguais VereficAR se esgostat
			if ((siglaMin.equalsIgnoreCase(siglaTela)) && (esgotado.equalsIgnoreCase("E"))) {
				
				//Caso para esgotados
				ContentValues cValues = new ContentValues();
								
				// The active sigla is already the cheapest but sold out: try the second best,
				// excluding it.
				ContentValues cvSegundoPreco = getSegundoMelhorPreco( siglaMin, position);
				if( cvSegundoPreco != null)
				{
					return cvSegundoPreco;
				}
			} 
		}
		
		// Nothing cheaper to show.
		return null;
	}
	
	// Obter o segundo melhor preco
	private ContentValues getSegundoMelhorPreco( String siganTela , int position)
	{
		// Second-best price for the row: ignores sold-out price rows and a sold-out product, and
		// excludes the given sigla from every candidate. It returns the cheapest positive price
		// with an empty flag, or null. Labels without a price table have no parentheses here, e.g.
		// "SP".
		ArrayList<ContentValues> arPrecoProduto = null;
		LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
		
		// List com os preos diferenciados
		arPrecoProduto = TabelaPrecoProduto.listarTodos( "where cod_produto =" +  aspas( arProdutos.get(position).getAsString( "cod_produto" ) ) +  " and flg_esgotado <> 'E'" );
		
		// Dados do produto
		ContentValues Produto = TabelaProdutos.listarWhere( "where cod_produto =" + aspas( arProdutos.get(position).getAsString( "cod_produto" ) ) +  " and flg_esgotado <> 'E'" );
		// Zero unless the product row passes the non-sold-out filter.
		double dPreco1 = 0;
		double dPreco2 = 0;
		
		// A sold-out product leaves both base prices at 0.
		if( Produto != null)
		{		
			dPreco1 =  lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString( "preco" )), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio) ;
			dPreco2 =  lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble( Produto.getAsString( "preco2" )), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio) ;
		}
		
		// Best candidate so far.
		String siglaMin = "";
		double precoMin = 0;
		
		double precoPtaUfDentro = 0;
		double precoPtaUfFora = 0;

		String siglaPtaUfDentro = "";
		String siglaPtaUfFora = "";
		
		// Verificamos pelo produto e verificar se tem preo na tabela
		if ( arPrecoProduto != null && arPrecoProduto.size() > 0 )
		{
			// Rodar todos os preos
			for (ContentValues precoProdutos : arPrecoProduto) 
			{
				// Verificamos se o deposito e da mesma UF
				if (precoProdutos.getAsString("sigla_deposito").equalsIgnoreCase(precoProdutos.getAsString("sigla_uf"))) 
				{
					// Same-UF pair label for comparison with the excluded sigla.
					String siglaSelecionada = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_uf") + ")";
					
					// Pegar o preco
					if( ( siglaSelecionada.equalsIgnoreCase( siganTela ) == false ) && ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) == false ) )
					{
						// Excluded sigla and sold-out rows never become candidates.
						precoPtaUfDentro = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										
						// Label built from the deposit twice.
						siglaPtaUfDentro = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_deposito") + ")";
					}
				} 
				// Tratar a loja que nao for da distribuidora
				else if(precoProdutos.getAsString("sigla_deposito").equalsIgnoreCase(precoProdutos.getAsString("sigla_uf")) == false) 
				{
					// Different-UF pair label.
					String siglaSelecionada = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_uf") + ")";
					
					// Pegar o preco
					if( ( siglaSelecionada.equalsIgnoreCase( siganTela ) == false ) && ( precoProdutos.getAsString( "flg_esgotado" ).equalsIgnoreCase( "E" ) == false ) )
					{
						// Last qualifying row wins.
						precoPtaUfFora = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(precoProdutos.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										
						siglaPtaUfFora = "(" + precoProdutos.getAsString("sigla_deposito") + "-" + precoProdutos.getAsString("sigla_uf") + ")";
					}

				}
			}
		}		
		
		//Verificar se tem a tabela de preco
		boolean bPrecoTabelaDireto = ( new DataBaseUtil().countTable( TabelaPrecoProduto.NOME, "" ) > 0 );
		
		// Verificamos o valor entre os dois para ver o menor
		if (dPreco1 != 0) 
		{
			// Both base prices present.
			if (dPreco2 > 0)
			{
				// Lower preco labelled as in getMelhorPreco.
				if (dPreco1 < dPreco2) 
				{
					// Verificamos se tem a tabela
					siglaMin = (bPrecoTabelaDireto ) ? "(MG-MG)" : "(MG)";
														
					// Equal to the excluded sigla: price set to 0.
					if( siganTela.equalsIgnoreCase( siglaMin ) == false)
					{
						precoMin = dPreco1;
					}
					else
					{
						precoMin = 0;
					}												
				}
				else 
				{									
					// preco2 picked under the Parametros label.
					precoMin = dPreco2;
					
					// Verificamos se existe a tabela
					siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : cvParametros.getAsString( "Sigla" );
					
						// Excluded when it equals the given sigla.
						if( siganTela.equalsIgnoreCase( siglaMin ) == false)
						{
							precoMin = dPreco2;
						}
						else
						{
							precoMin = 0;
						}
				}
				
			} 
			else 
			{	
				// a sigla se tiver tabela
				siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : cvParametros.getAsString( "Sigla" );

				// preco under the Parametros label when preco2 is not positive.
				if( siganTela.equalsIgnoreCase( siglaMin ) == false)
				{
					precoMin = dPreco1;
				}
				else
				{
					precoMin = 0;
				}
			}
			
		} 
		else 
		{
			// Only preco2 present.
			if (dPreco2 > 0) 
			{				
				precoMin = dPreco2;
				
				// a sigla se tiver tabela
				siglaMin = (bPrecoTabelaDireto ) ? "(MG-"+ cvParametros.getAsString( "Sigla" ) + ")" : cvParametros.getAsString( "Sigla" );
								
				if( siganTela.equalsIgnoreCase( siglaMin ) == false)
				{
					precoMin = dPreco2;
				}
				else
				{
					precoMin = 0;
				}
			} 
			else
			{
				// No base price.
				siglaMin = "";
				precoMin = 0;
			}
		}
		
		// Verificamos no for caso ache o menor
		if ((precoPtaUfDentro > 0) && (precoPtaUfDentro < precoMin)) 
		{
			// A cheaper table price replaces the pick.
			precoMin = precoPtaUfDentro;
			siglaMin = siglaPtaUfDentro;
		} else if( ( precoMin == 0 ) && ( precoPtaUfDentro > 0 ) )
		{
			// With no base price left, any positive same-UF table price is used.
			precoMin = precoPtaUfDentro;
			siglaMin = siglaPtaUfDentro;
		}

		// Verificamos se este e menor
		if ((precoPtaUfFora > 0) && (precoPtaUfFora < precoMin)) 
		{
			// A cheaper different-UF price replaces the pick.
			precoMin = precoPtaUfFora;
			siglaMin = siglaPtaUfFora;
		} else if( ( precoMin == 0 ) && ( precoPtaUfFora > 0 ) )
		{
			// Same fallback for different-UF rows.
			precoMin = precoPtaUfFora;
			siglaMin = siglaPtaUfFora;
		}
			
		// Verificar o menor
		if( precoMin > 0 )
		{
			// Empty flag: the candidates were already filtered for sold-out.
			ContentValues cvPrecoMenor = new ContentValues();
			cvPrecoMenor.put( "SIGLA", siglaMin );
			cvPrecoMenor.put( "PRECO", StringUtil.Arredondar2String(precoMin, 2) );
			cvPrecoMenor.put( "FLG_ESGOTADO", "" );
						
			return cvPrecoMenor;
 
		}
		
		// Nothing positive found.
		return null;
	}
	
	/**
	 * Adjusted price of a product for a bare sigla, e.g. "MGSP". Two letters: "MG" uses preco,
	 * others use preco2 in situation 3 and preco in situation 2. Four letters with MG deposit
	 * follow the same split. Four letters without MG use preco3 of the matching price row. With no
	 * price table at all, preco is used. Anything else, or a read failure, gives 0.
	 */
	private double getPrecoSigla( String sigla , ContentValues cvProduto)
	{
		// Controller for the price adjustment.
		LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
		
		// Deposito e UF da sigla
		String sDestino = "";
		// sDestino holds the deposit and sOrigem the UF of the sigla.
		String sOrigem = "";
		
		// Variaveis auxiliares
		double dPrecoMenor = 0;
		
		// verificamos a sigla
		if( sigla.length() ==  4 )
		{
			// Sigla com o deposito e a UF
			sDestino = sigla.substring(0,2);
			sOrigem =  sigla.substring(2,4);
			
		}
		else if ( sigla.length() ==  2 )
		{
			// Two letters are only a UF.
			sOrigem =  sigla.substring(0,2);
			
			sDestino = "";
			
		}

		//Verificar se tem a tabela de preco
		boolean bPrecoTabelaDireto = ( new DataBaseUtil().countTable( TabelaPrecoProduto.NOME, "" ) > 0 ) ;

		// Propriedades do preço
		ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto =" + aspas( cvProduto.getAsString( "cod_produto" ) ) + " and sigla_deposito =" + aspas( sDestino ) +  " and sigla_uf =" + aspas( sOrigem ) + " LIMIT 1" );
														
		//Verificar o tamanho da sigla
		if( sigla.length() == 2 )
		{
			// Failures give 0.
			try
			{
				//Verificar se a sigla e MG
				if( sigla.contains( "MG" ) )
				{
					// "MG" uses preco.
					dPrecoMenor = 	lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}
				else if( lancamentosCtrl.getSituacao()  == 3 )
				{
					// Situation 3 uses preco2.
					dPrecoMenor = 	lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}
				else if( lancamentosCtrl.getSituacao() == 2 )
				{
					// Situation 2 uses preco; any other situation leaves 0.
					dPrecoMenor = 	lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}
			}
			catch( Exception e )
			{
				// Missing prices give 0.
				dPrecoMenor = 0;
			}
		}
		else if( ( sigla.length() == 4 ) && ( sigla.contains("MG") ) )
		{
			// "MGMG" uses preco.
			if (sDestino.equalsIgnoreCase("MG") && sOrigem.equalsIgnoreCase("MG")) 
			{
				// Deposito e UF de MG
				try {
					dPrecoMenor = lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				} catch (Exception e) {
					dPrecoMenor = 0;
								
				}
			}
			else if (sDestino.equalsIgnoreCase("MG") && sOrigem.equalsIgnoreCase("MG") == false)
			{
				

				// MG deposit with another UF.
				try {
				
				// Same situation split as for two letters.
				if(lancamentosCtrl.getSituacao() == 3)
				{
					dPrecoMenor = lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco2") , dPrazoDesconto, dPrazoAumento, dAjusteMunicipio );
				}
				else if(lancamentosCtrl.getSituacao() == 2)
				{
					dPrecoMenor = lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}
				
				} catch (Exception e) {
					dPrecoMenor = 0;				
				}
			}
		}
		
		// Caso algum deles seja MG e sua origem nao e MG usamos dele preco 3
		else if( cvPreco  != null )
		{
			// Sao iguais
			if( sigla.contains( cvPreco.getAsString( "sigla_uf" ) ) )
			{
				// The row's UF must appear in the sigla.
				try
				{
					dPrecoMenor =  lancamentosCtrl.getPrecoProduto(cvPreco.getAsDouble( "preco3" ) , 
							   dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
				}catch( Exception e )
				{
					dPrecoMenor = 0;
				}
			}
		}
		// No temos a tabela mas a sigla no e MG
		else if( bPrecoTabelaDireto == false )
		{
			// No price table: preco for any other sigla.
			try
			{
				//Nao teve a tabela
				dPrecoMenor =  lancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
			}catch( Exception e )
			{
				dPrecoMenor = 0;
			}
			
		}
		
		// Adjusted price, or 0.
		return dPrecoMenor;
			
	}
	
	/**
	 * Works out prices for the sigla alternatives of a row through getPrecoSigla. Each call
	 * overwrites the local dPrecoSigla, and the method returns nothing.
	 */
	private void getMelhorPrecoOpcao(int iPosicione)
	{
		// Row being priced.
		ContentValues cvProduto = arProdutos.get( iPosicione);
		
		// Propriedades do preço
		ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto =" + aspas( cvProduto.getAsString( "cod_produto" ) ) + " LIMIT 1" );
		
		// Pegar a sigla (tela)
		String sigla = txSigla.getText().toString();
		// Bare sigla, e.g. "(MG-SP)" becomes "MGSP".
		sigla =  sigla.replace("(","");
		sigla =  sigla.replace(")","");
		sigla =  sigla.replace("-","");
		sigla =  sigla.trim();
		
		//Se veio a sigla
		if( !StringUtil.isEmpty( sigla ))
		{
			//Pegar o preco da sigla selecioanda
			double dPrecoSigla = getPrecoSigla( sigla , cvProduto);
			
			// Verificar o tamanho da sigla
			if( sigla.length() == 2 )
			{		
				//Caso for MG pegamos o preco da sigla dos parametros
				if( sigla.equalsIgnoreCase( "MG" ) )
				{
					// For "MG" the Parametros sigla is priced.
					dPrecoSigla = getPrecoSigla( cvParametros.getAsString( "Sigla" ), cvProduto );
				}
				else //Caso for diferente de MG pegamos o preco de MG
				{
					// Any other two-letter sigla prices "MG".
					dPrecoSigla = getPrecoSigla( "MG", cvProduto );
				}
			}
			else
			{
				//Pegar o preco das outras siglas
				dPrecoSigla = getPrecoSigla( "MGMG" , cvProduto );
				// Four letters: "MGMG", then the Parametros combination when set.
				if( !StringUtil.isEmpty( cvParametros.getAsString( "Sigla" ) ) )
				{
					// The text passed here keeps its parentheses, e.g. "(MGSP)".
					dPrecoSigla = getPrecoSigla( "(MG" + cvParametros.getAsString( "Sigla" ) + ")", cvProduto);
				}
				
				//Caso tenha a tabela de preco
				if( cvPreco != null )
				{
					// Same-UF and deposit-UF forms of the product's first price row.
					String sMgDestino = cvPreco.getAsString( "sigla_deposito" ) + "" + cvPreco.getAsString( "sigla_deposito" );
					String sMgOrigem = cvPreco.getAsString( "sigla_deposito" ) + cvPreco.getAsString( "sigla_uf" );
					
					// Each call replaces the previous result.
					dPrecoSigla = getPrecoSigla( sMgDestino, cvProduto );
					dPrecoSigla = getPrecoSigla( sMgOrigem, cvProduto );
				}
			}
		}
	}
	
	// Literal SQL entre aspas para o valor
	private static String aspas( String valor )
	{
		// Quotes a value as an SQL literal; null becomes 'null'.
		return DatabaseUtils.sqlEscapeString( String.valueOf( valor ) );
	}


	/**
	 * Método de Pergunta alteracao sigla tx
	 * @param sigla sigla do estado escolhida
	 */
	private void perguntaAlterarSiglaTX1(String sigla) {

		// Confirmation to move ticked items to a sigla shown on txSigla1. On yes it writes
		// sigla_item on the order lines of ticked products, selects the sigla, recomputes the
		// sold-out view, reprices every line and clears the batch.
		final String PARAM_SIGLA = sigla;
		// Not cancelable; only the two buttons close it.
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		// The message ends with the proposed sigla.
		dlg.setTitle(getResources().getString(R.string.atencao))
		.setMessage(getResources()
				.getString(R.string.msgPergutaAterarSiglaLote)
				+ PARAM_SIGLA)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
					// All changes happen in the yes handler.
					public void onClick(DialogInterface dialog, int whichButton) {

						// Every line of the order, loaded once and matched in memory.
						ArrayList<ContentValues> arCVItensPedido = new ArrayList<ContentValues>();
						arCVItensPedido = TabelaItensPedido
								.listarTodos("where cod_pedido ='"
										+ cvLancamento.getAsString("cod_lancamento")
										+ "'");

						// aplica a sigla aos itens do pedido que estao no lote

						for (ContentValues cvLotes : arLoteItens) {
							// Lines of products not ticked keep their sigla_item.
							for (ContentValues cvItensPedido : arCVItensPedido) {
								if (cvLotes
										.getAsString("cod_produto")
										.equalsIgnoreCase(
												cvItensPedido
														.getAsString("cod_produto"))) {
									// Bare sigla, e.g. "(MG-SP)" becomes "MG-SP".
									cvItensPedido
									.put("sigla_item", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim());
									TabelaItensPedido.update(cvItensPedido);
								}

							}
						}

						// The new sigla becomes the selected option and the active sigla.
						txSigla1.setText(PARAM_SIGLA);
						txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
						setTxSigla(txSigla1.getText().toString());

						txSigla2.setTextColor(getResources().getColor(R.color.branco));
						txSigla3.setTextColor(getResources().getColor(R.color.branco));

						// Reported to the caller on exit.
						bTrocouUF = true;
						// Sold-out view recomputed for the new sigla.
						if (arProdutos != null) {
							arrayListSemEsgotado = getArraySemEsgotados( arrayListComEsgotado);
							if (cbEsgotadoLPV.isChecked()) {
								arProdutos =arrayListComEsgotado;
							} else {
								arProdutos = arrayListSemEsgotado;
							}
							produtoAdapter = new ProdutoAdapter(
									ListaProdutoVendaActivity.this,
									R.layout.lista_produtos_aba_adapter,
									arProdutos, false);
							lvProdutos.setAdapter(produtoAdapter);
						}


						// Redraw with the new prices.
						atualizaPrecoProdutos();

						// The order keeps the bare sigla and all lines are repriced.
						if(cvLancamento != null){

							// Stored on the order row.
							cvLancamento.put("sigla_estado", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim()) ;
							new LancamentosCtrl() ;
							// Repricing uses the shared controller.
							lancamentosCtrl.AtualizarItensLancamento( cvLancamento.getAsString("cod_lancamento") , dPrazoAumento , dPrazoDesconto , dAjusteMunicipio , PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim() , lancamentosCtrl.getSituacao()) ;

							ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
							double dTotal = itemLancamentoCtrl.obterTotal( cvLancamento.getAsString("cod_lancamento") , cvLancamento);
							txTotal.setText(getResources().getString(R.string.tot) + " " +String.format("%.2f", dTotal).replace('.', ','));
							setPesoVolume();
						}

						// Ticks cleared after the change.
						arLoteItens.clear();

					}
				})
				.setNegativeButton("Nao", new DialogInterface.OnClickListener() {
					// "Nao" closes with no change.
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		dlg.show();
	}

	/**
	 * Método de Pergunta alteracao sigla tx
	 * @param sigla sigla do estado escolhida
	 */
	private void perguntaAlterarSiglaTX2(String sigla) {

		// Same as perguntaAlterarSiglaTX1 for txSigla2. With a non-empty list it first resets the
		// list to the full view before the sold-out split.
		final String PARAM_SIGLA = sigla;
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		dlg.setTitle(getResources().getString(R.string.atencao))
		.setMessage(getResources()
				.getString(R.string.msgPergutaAterarSiglaLote)
				+ PARAM_SIGLA)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
					// All changes happen on yes.
					public void onClick(DialogInterface dialog, int whichButton) {

						ArrayList<ContentValues> arCVItensPedido = new ArrayList<ContentValues>();
						arCVItensPedido = TabelaItensPedido
								.listarTodos("where cod_pedido ='"
										+ cvLancamento.getAsString("cod_lancamento")
										+ "'");

						// aplica a sigla aos itens do pedido que estao no lote

						for (ContentValues cvLotes : arLoteItens) {
							for (ContentValues cvItensPedido : arCVItensPedido) {
								if (cvLotes
										.getAsString("cod_produto")
										.equalsIgnoreCase(
												cvItensPedido
														.getAsString("cod_produto"))) {
									cvItensPedido
									.put("sigla_item", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim());
									TabelaItensPedido.update(cvItensPedido);
								}

							}
						}

						// txSigla2 selected and made active.
						txSigla2.setText(PARAM_SIGLA);
						txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
						setTxSigla(txSigla2.getText().toString());
						txSigla1.setTextColor(getResources().getColor(R.color.branco));
						txSigla3.setTextColor(getResources().getColor(R.color.branco));

						// Reported to the caller.
						bTrocouUF = true;
						// Non-empty list: start from the full view.
						if (arProdutos != null && arProdutos.size() > 0) {
							arProdutos = arrayListComEsgotado;
							if (cbEsgotadoLPV.isChecked()) {
								arrayListSemEsgotado = getArraySemEsgotados( arProdutos);
								produtoAdapter = new ProdutoAdapter(
										ListaProdutoVendaActivity.this,
										R.layout.lista_produtos_aba_adapter,
										arProdutos, false);
								lvProdutos.setAdapter(produtoAdapter);
							} else {

								arrayListSemEsgotado = getArraySemEsgotados( arProdutos);
								arProdutos = arrayListSemEsgotado;


								produtoAdapter = new ProdutoAdapter(
										ListaProdutoVendaActivity.this,
										R.layout.lista_produtos_aba_adapter,
										arProdutos, false);
								lvProdutos.setAdapter(produtoAdapter);
							}
						}else{

							// Empty list: recompute from the full view.
							arrayListSemEsgotado = getArraySemEsgotados(arrayListComEsgotado);

							if (cbEsgotadoLPV.isChecked()) {
								arProdutos = arrayListComEsgotado;
								produtoAdapter = new ProdutoAdapter(
										ListaProdutoVendaActivity.this,
										R.layout.lista_produtos_aba_adapter,
										arProdutos, false);
								lvProdutos.setAdapter(produtoAdapter);

							}else{

								arProdutos = arrayListSemEsgotado;
								produtoAdapter = new ProdutoAdapter(
										ListaProdutoVendaActivity.this,
										R.layout.lista_produtos_aba_adapter,
										arrayListSemEsgotado, false);
								lvProdutos.setAdapter(produtoAdapter);
							}
						}


						atualizaPrecoProdutos();

						if(cvLancamento != null){

							// Bare sigla stored on the order.
							cvLancamento.put("sigla_estado", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim()) ;
							new LancamentosCtrl() ;
							lancamentosCtrl.AtualizarItensLancamento( cvLancamento.getAsString("cod_lancamento") , dPrazoAumento , dPrazoDesconto , dAjusteMunicipio , PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim() , lancamentosCtrl.getSituacao()) ;

							ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
							double dTotal =  itemLancamentoCtrl .obterTotal( cvLancamento.getAsString("cod_lancamento") , cvLancamento);

							txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));
							setPesoVolume();
						}

						// Ticks cleared.
						arLoteItens.clear();

					}
				})
				.setNegativeButton("Nao", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		dlg.show();
	}

	/**
	 * Método de Pergunta alteracao sigla tx
	 * @param sigla sigla do estado escolhida
	 */
	private void perguntaAlterarSiglaTX3(String sigla) {

		// Same as perguntaAlterarSiglaTX2 for txSigla3. The label and list only change when the
		// price table has rows; the line siglas and the order repricing change in every case.
		final String PARAM_SIGLA = sigla;
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		dlg.setTitle(getResources().getString(R.string.atencao))
		.setMessage(getResources()
				.getString(R.string.msgPergutaAterarSiglaLote)
				+ PARAM_SIGLA)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
					// All changes happen on yes.
					public void onClick(DialogInterface dialog, int whichButton) {

						ArrayList<ContentValues> arCVItensPedido = new ArrayList<ContentValues>();
						arCVItensPedido = TabelaItensPedido
								.listarTodos("where cod_pedido ='"
										+ cvLancamento.getAsString("cod_lancamento")
										+ "'");

						// Ticked lines take the new sigla.
						for (ContentValues cvLotes : arLoteItens) {
							for (ContentValues cvItensPedido : arCVItensPedido) {
								if (cvLotes
										.getAsString("cod_produto")
										.equalsIgnoreCase(
												cvItensPedido
														.getAsString("cod_produto"))) {
									cvItensPedido
									.put("sigla_item", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim());
									TabelaItensPedido.update(cvItensPedido);
								}

							}
						}

						// Without price rows the deposit option is left alone.
						if (TabelaPrecoProduto.listarWhere("LIMIT 1") != null) {

							txSigla3.setText(PARAM_SIGLA);
							txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
							setTxSigla(txSigla3.getText().toString());
							txSigla1.setTextColor(getResources().getColor(R.color.branco));
							txSigla2.setTextColor(getResources().getColor(R.color.branco));

							// Reported to the caller.
							bTrocouUF = true;
							if (arProdutos != null && arProdutos.size() > 0) {
								arProdutos = arrayListComEsgotado;

								if (cbEsgotadoLPV.isChecked()) {
									arrayListSemEsgotado = getArraySemEsgotados( arProdutos);
									produtoAdapter = new ProdutoAdapter(
											ListaProdutoVendaActivity.this,
											R.layout.lista_produtos_aba_adapter,
											arProdutos, false);


									lvProdutos.setAdapter(produtoAdapter);
								} else {


									arrayListSemEsgotado = getArraySemEsgotados( arProdutos);

									arProdutos = arrayListSemEsgotado;
									produtoAdapter = new ProdutoAdapter(
											ListaProdutoVendaActivity.this,
											R.layout.lista_produtos_aba_adapter,
											arrayListSemEsgotado, false);
									lvProdutos.setAdapter(produtoAdapter);
								}

							}else{

								arrayListSemEsgotado = getArraySemEsgotados( arrayListComEsgotado);

								if (cbEsgotadoLPV.isChecked()) {
									arProdutos = arrayListComEsgotado;
									produtoAdapter = new ProdutoAdapter(
											ListaProdutoVendaActivity.this,
											R.layout.lista_produtos_aba_adapter,
											arrayListComEsgotado, false);

									lvProdutos.setAdapter(produtoAdapter);
								}else{
									arProdutos = arrayListSemEsgotado;
									produtoAdapter = new ProdutoAdapter(
											ListaProdutoVendaActivity.this,
											R.layout.lista_produtos_aba_adapter,
											arrayListSemEsgotado, false);
									lvProdutos.setAdapter(produtoAdapter);
								}
							}

							atualizaPrecoProdutos();

						}


						// Lines repriced for the new sigla.
						if(cvLancamento != null){

							cvLancamento.put("sigla_estado", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim()) ;
							new LancamentosCtrl() ;
							lancamentosCtrl.AtualizarItensLancamento( cvLancamento.getAsString("cod_lancamento") , dPrazoAumento , dPrazoDesconto , dAjusteMunicipio , PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim() , lancamentosCtrl.getSituacao()) ;

							ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
							double dTotal =   itemLancamentoCtrl.obterTotal( cvLancamento.getAsString("cod_lancamento") , cvLancamento);

							txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));


							setPesoVolume();
						}

						// Ticks cleared.
						arLoteItens.clear();

					}
				})
				.setNegativeButton("Nao", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		dlg.show();
	}

	/**
	 * True when every ticked product has a line in the order. At the first one without a line it
	 * shows a message and returns false.
	 */
	private boolean existemTodosNoPedido(){
		// Raw iterator over the batch.
		Iterator iterLoteItens = arLoteItens.iterator();
		String sClausula = "";		

		while (iterLoteItens.hasNext()) {
			ContentValues cvAux = (ContentValues)iterLoteItens.next();	
			
			// Lookup by order and product code.
			sClausula = "WHERE cod_pedido = '"+this.cvLancamento.getAsString("cod_lancamento")+"' " +
					"and cod_produto ='"+cvAux.getAsString("cod_produto")+"'";
			
			ContentValues cvItem = TabelaItensPedido.listarWhere(sClausula);
			// One missing line is enough to stop.
			if (cvItem == null) {
				new AndroidUtil().alertDialog(this, this.getResources().getString(R.string.app_name), this.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemNaoExisteNoPedido), android.R.drawable.ic_menu_info_details);				
				return false;				
			}
		}
		// An empty batch also gives true.
		return true;
	}

	/**
	 * True as soon as any ticked product has a line in the order.
	 */
	private boolean existeUmNoPedido(){
		Iterator iterLoteItens = arLoteItens.iterator();
		String sClausula = "";		

		while (iterLoteItens.hasNext()) {
			ContentValues cvAux = (ContentValues)iterLoteItens.next();	
			
			sClausula = "WHERE cod_pedido = '"+this.cvLancamento.getAsString("cod_lancamento")+"' " +
					"and cod_produto ='"+cvAux.getAsString("cod_produto")+"'";
			
			ContentValues cvItem = TabelaItensPedido.listarWhere(sClausula);
			// First hit returns.
			if (cvItem != null) {											
				return true;				
			}
		}
		// An empty batch gives false.
		return false;
	}
	
	/**
	 * Draws each product row. It works out the active price, order and history colours and the
	 * best-price hint from the database, and wires the checkbox, best-price label and image
	 * clicks. Rows that are sold out for the active sigla while sold-out items are shown take a
	 * gray "ESGOTADO" style; all others take the normal style.
	 */
	private class ProdutoAdapter extends ArrayAdapter<ContentValues> {
		/**
		 * Same list reference the adapter was built with.
		 */
		private ArrayList<ContentValues> items;
		/**
		 * Controller for unit price, price adjustment and net value in rows.
		 */
		LancamentosCtrl lanctrl = new LancamentosCtrl();		
		/**
		 * Stored from the constructor; every adapter here is built with false.
		 */
		boolean bAddAllItens = false;
		/**
		 * Deposit and UF of the active sigla, recomputed at the start of each getView.
		 */
		String sSiglaDeposito = "", sSiglaUF ="";
		/**
		 * Set to true once any row finds the price table non-empty; it never goes back to false in
		 * this adapter.
		 */
		boolean bExisteTab = false;
		
		/**
		 * The list passed here becomes both the ArrayAdapter's data and items.
		 */
		public ProdutoAdapter(Context context, int textViewResourceId,ArrayList<ContentValues> objects, boolean bAddAllItens) {
			super(context, textViewResourceId, objects);

			this.items = objects;
			this.bAddAllItens = bAddAllItens;
		}

		/**
		 * Each call runs several database queries: Parametros, best price, price row, table count,
		 * order and history counts.
		 */
		public View getView(final int position, View convertView, final ViewGroup parent) {			
			View v = convertView;
			// Recycled views are reused; everything below must reset what a previous row set.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) ListaProdutoVendaActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(br.com.ralmeria.sivatambasa.R.layout.lista_produtos_aba_adapter, null);
			}								

				// Parametros is read again for every row drawn.
				cvParametros = TabelaParametros.listarWhere("LIMIT 1");
				
				// Bare sigla with "-" removed, e.g. "(MG-SP)" becomes "MGSP".
				String sSiglaFix = txSigla.getText().toString()
						.replace("(", "").replace(")", "").replace("-", "");
				// Four letters split into deposit and UF.
				if (sSiglaFix.length() == 4) {
					sSiglaDeposito = sSiglaFix.substring(0, 2);
					sSiglaUF = sSiglaFix.substring(2, 4);
				}
				else if(sSiglaFix.length() == 2){
					// Two letters are a UF with no deposit; other lengths keep the values from the
					// previous row.
					sSiglaDeposito = "";
					sSiglaUF = sSiglaFix.substring(0, 2);
				}
				
				// Controllers for images, descriptions and prices.
				ListaProdutoCtrl lpCtrl = new ListaProdutoCtrl();
				
				LancamentosCtrl lctrl = new LancamentosCtrl();
							
				try {

					// Row data by position in this adapter's list.
					final ContentValues item = items.get(position);
					// A null entry returns the view unfilled.
					if (item != null) {

						// View lookups for every field of the row layout.
						final CheckBox checkBox = (CheckBox) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_CheckBox);
						ImageView imgProduto = (ImageView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_imgProduto);

						TextView txItemX = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaItem_itemX);
						TextView txNome = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_nome);
						TextView txPagina = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_pag);
						TextView txPrecoUnitario = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txPrecoUnitario);
						TextView txUnidade = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txUnidade);
						TextView txSt = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txSt);
						TextView txComissao = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txComissao);
						TextView txImportado = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txImportado);
						TextView txLancamento = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txLancamento);
						TextView txtMarca = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txtMarca);
						TextView txQuantidade = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txQuantidade);
						TextView txQuantVenda = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txQuantVenda);
						TextView txDataCompra = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txDataCompra);
						TextView txFlgEsgotado = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaItem_flgEsgotado);
						TextView txtPagCatalago = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_pagCatalago);
						TextView txtQtdMinima = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txtQtdMinima);
						TextView txtInexistente = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txtInexistente);
						TextView txDescontoCarga = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaItem_Desconto_Carga);
						// Best-price hint label.
						TextView txtMelhorPreco = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_melhorPreco);
                        
						// Discount column visible while isMoreOrLess is true.
						if (ListaProdutoVendaActivity.this.isMoreOrLess) {
							txDescontoCarga.setVisibility(View.VISIBLE);
						}else{
							txDescontoCarga.setVisibility(View.GONE);
						}
						// In situation 4 no hint is computed.
						final ContentValues cvMelhorPreco = (LancamentosCtrl.getSituacao() != 4) ? getMelhorPreco(position) : null;
						// With a hint, the page labels are hidden and the hint takes their place.
						if (cvMelhorPreco != null) {
							txtMelhorPreco.setVisibility(View.VISIBLE);
							txtMelhorPreco.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
							txtPagCatalago.setVisibility(View.GONE);
							txPagina.setVisibility(View.GONE);
							// e.g. "R$ 9.00 (SP)" followed by the flag.
							txtMelhorPreco.setText("R$ " + cvMelhorPreco.getAsString("PRECO") + " " + cvMelhorPreco.getAsString("SIGLA")+"   "+cvMelhorPreco.getAsString("FLG_ESGOTADO"));
						}
						else{
							// Without a hint the page labels return.
							txtPagCatalago.setVisibility(View.VISIBLE);
							txPagina.setVisibility(View.VISIBLE);	
							txtMelhorPreco.setVisibility(View.GONE);
						}

						// Price row for this product at the active deposit and UF.
						final ContentValues cvPrecoTabela = TabelaPrecoProduto.listarWhere("where cod_produto ='"+item.getAsString("cod_produto")+"' " +
								"and sigla_deposito ='"+sSiglaDeposito+"' and sigla_uf ='"+ sSiglaUF +"' LIMIT 1");
						
						// Counts the whole price table for every row.
						DataBaseUtil dataBaseUtil = new DataBaseUtil();		
						int iQtdTab =  dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "");
						
						// Sticky once true.
						if (iQtdTab > 0) { bExisteTab=true; }
							
						// Tapping the hint opens the order line or the keypad using the hint's
						// sigla and flag.
						txtMelhorPreco.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {	
								
								// A ticked product must be handled through the batch.
								Iterator iterList = arLoteItens.iterator();
								while (iterList.hasNext()) {
									ContentValues view = (ContentValues) iterList
											.next();
									if (view.getAsString("cod_produto")
											.equals(item
													.getAsString("cod_produto"))) {
										mensagemItensSelecionado();
										return;
									}
								}
								// The hint captured when the row was drawn.
								ContentValues cvMelhorPrecoLst = cvMelhorPreco;
								// Finds the clicked view among the visible rows' touchable views.
								for (int i = 0; i < lvProdutos.getChildCount(); i++) {
									for (View view : lvProdutos.getChildAt(i)
											.getTouchables()) {
										// Only the exact view tapped counts.
										if (view == v) {
											if (cvMelhorPrecoLst != null) {
												
												// Existing line check by product and order.
												String sWhere = "WHERE cod_produto = '"
														+ arProdutos.get(position).getAsString("cod_produto")
														+ "' AND cod_pedido = '"
														+ cvLancamento.getAsString("cod_lancamento") + "'";

												// Existing line: edit dialog with the hint's sigla.
												if (Util.countTable(TabelaItensPedido.NOME, sWhere) > 0) {
													isEditItem = true;

													mensagemEdicaoProduto(
															position,
															cvMelhorPrecoLst.getAsString("SIGLA"),
															cvMelhorPrecoLst.getAsString("FLG_ESGOTADO"));
												} else {
													// New line: keypad with the hint's sigla and flag.
													isEditItem = false;
													
													// With no price table, sold-out products are blocked
													// unless the order is a quote.
													if (!bExisteTab) {
														if (arProdutos.get(position).getAsString("flg_esgotado").equalsIgnoreCase("E") 
																&& !bOrcamento){		

															mensagemItemEsgotado(position,getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemEsgotado),"", "");
															return;
														}
													}
													// Hint sigla and flag passed on.
													MostrarTecladoProduto(
															position, false,
															cvMelhorPrecoLst.getAsString("SIGLA"),
															cvMelhorPrecoLst.getAsString("FLG_ESGOTADO"));
												}													
											}
											// Stops after the tapped view is handled.
											break;
										}
									}
								}
							}
						});
						
						// Row price, computed below per sigla.
						double dPrecoProduto = 0;
						
						// Labels reset because the view may be recycled.
						txtInexistente.setVisibility(View.INVISIBLE);
						txtInexistente.setText("");
						txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
						txDescontoCarga.setText("");
						txDescontoCarga.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));						
						
						// Restriction "2" colours the checkbox background with a highlight colour
						// on API 21 and later; other values use white.
						if (item.getAsString("max_perc_restricao") != null) {
							// Only "2" gets the highlight.
							if (item.getAsString("max_perc_restricao").equals("2")) {
								if (android.os.Build.VERSION.SDK_INT >= 21) {
									checkBox.setBackgroundColor(getResources()
											.getColor(br.com.ralmeria.sivatambasa.R.color.tambasa));
								}
							} else {
								if (android.os.Build.VERSION.SDK_INT >= 21) {
									checkBox.setBackgroundColor(getResources()
											.getColor(br.com.ralmeria.sivatambasa.R.color.branco));
								}
							}
						}
								
						// Decide whether this row is drawn in the sold-out style.
						boolean bItemInexistenteGeral = false, bItemInexistenteSC = false;
											
						// No price row: only rows with the "ITEM ESGOTADO" description count, and
						// only while sold-out items are shown.
						if (cvPrecoTabela == null) {
							int iQtdTxSigla = sSiglaFix.length();
							if (iQtdTxSigla == 4) {
								// Four letters containing "MG".
								if(sSiglaFix.contains("MG")){
									if (lpCtrl.getDescricaoProduto(item.getAsString("cod_produto")).equals("ITEM ESGOTADO") && cbEsgotadoLPV.isChecked()) 
										bItemInexistenteSC = true;									
								}
							}
							else if(iQtdTxSigla == 2 || iQtdTxSigla == 0){
								// Two letters or an empty sigla.
								if (lpCtrl.getDescricaoProduto(item.getAsString("cod_produto")).equals("ITEM ESGOTADO") && cbEsgotadoLPV.isChecked()) 
									bItemInexistenteGeral = true;								
							}
						}
						else{
							// With a price row, its "E" flag decides, again only while sold-out
							// items are shown.
							if (cvPrecoTabela.getAsString("flg_esgotado").equalsIgnoreCase("E") && cbEsgotadoLPV.isChecked()) 
								bItemInexistenteGeral = true;
						}						
						
						// item esgotado ou inexistente na tabela de precos
						if (bItemInexistenteGeral || bItemInexistenteSC) {							
							
							// Sold-out style path.
							Bitmap b;
							try {
								// Image from storage by code and check digit, or a fallback icon.
								b = lpCtrl.getImagemSDCARD(item
										.getAsString("cod_produto"), item
										.getAsString("dig_verificador"));

								// carrega imagem
								if (b != null) {
									// Stored image found.
									imgProduto.setImageBitmap(b);
								} else {
									imgProduto.setImageDrawable(lpCtrl
											.getImagemIcone(
													ListaProdutoVendaActivity.this,
													6));
								}

								// History rows carry a purchase date and quantity.
								DataUtil du = new DataUtil();
								// Only history rows have dat_emissao.
								if (item.getAsString("dat_emissao") != null) {
									txDataCompra.setText(du
											.getDataFormatada(item
													.getAsString("dat_emissao")));
									txQuantidade.setText("QT: "
											+ item.getAsString("quant_item_comp"));
								}

								// "*" after the name for a real discount.
								String sAsterisc = "";

								// Discount neither "" nor "0" shows the percentage in red.
								if ((!item.getAsString("preco_desconto").equals(""))
										&& !item.getAsString("preco_desconto").equals(
												"0")) {
									sAsterisc = "*";
									txDescontoCarga.setText("  "
											+ item.getAsString("preco_desconto") + "%");
									txDescontoCarga
											.setTextColor(getResources().getColor(
													br.com.ralmeria.sivatambasa.R.color.vermelho));
								} else {
									txDescontoCarga.setText("");
									txDescontoCarga
											.setTextColor(getResources().getColor(
													br.com.ralmeria.sivatambasa.R.color.preto));
								}

								// Count of other exported orders of the client that contain this
								// product.
								int iQtdProdPedidos = 0;
								try {
									int iCodProd = 0;
									// Lines for this product in the current order.
									iCodProd = Util.countTable(
											TabelaItensPedido.NOME, "WHERE cod_pedido = '"
													+ cvLancamento
															.getAsString("cod_lancamento") + "'"
													+ " AND cod_produto = '"
													+ item.getAsString("cod_produto") + "' ");

									// The current order is excluded with "<>".
									iQtdProdPedidos = Util.countTable(TabelaLancamentos.NOME,
											"WHERE cod_cliente = '"
													+ cvLancamento.getAsString("cod_cliente")
													+ "' AND flg_exportado = '1' "
													+ "AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
													+ item.getAsString("cod_produto")
													+ "' AND cod_pedido <> '"
													+ cvLancamento
															.getAsString("cod_lancamento") + "')");

									// In this order: red name and the ordered quantity.
									if (iCodProd > 0) {
										txNome.setTextColor(Color.RED);
										// Quantity from the existing line.
										txQuantVenda
												.setText(String
														.valueOf(TabelaItensPedido
																.listarWhere(
																		"where cod_pedido='"
																				+ cvLancamento
																						.getAsString("cod_lancamento")
																				+ "' and "
																				+ "cod_produto='"
																				+ item.getAsString("cod_produto")
																				+ "'")
																.getAsInteger("quantidade")
																.intValue()));

									} else {
										// Bought before: highlight colour; never: azul_1. The
										// sold-out style below overrides these.
										if (iQtdProdPedidos > 0) {
											txNome.setTextColor(getResources().getColor(
													br.com.ralmeria.sivatambasa.R.color.tambasa));
											txQuantVenda.setText("");
										} else {
											txNome.setTextColor(getResources().getColor(
													br.com.ralmeria.sivatambasa.R.color.azul_1));
											txQuantVenda.setText("");
										}
									}

								} catch (Exception e) {
									// Counting failures only log.
									LogUtil.writeFile("erro ao contar produtos ");
								}

								// em caso de falha no preco usa preco zero
								int iQtdTxSigla = sSiglaFix.length();
								// Price rules as in getPrecoUf: "MG" uses preco, another
								// two-letter sigla uses preco2 in situation 3 and preco in
								// situation 2.
								if (iQtdTxSigla == 2) {
									if(sSiglaFix.contains("MG")){
										try {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
									else{
										try {
											// Any other situation leaves the price at 0.
											if (lctrl.getSituacao() == 3) {
												dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
											else if(lctrl.getSituacao() == 2){
												dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
								}
								else if (iQtdTxSigla == 4 && sSiglaFix.contains("MG")) {
									// "MGMG" uses preco; MG with another UF follows the situation
									// split.
									if(sSiglaDeposito.equalsIgnoreCase("MG") && sSiglaUF.equalsIgnoreCase("MG")) {
										try {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
									else if(sSiglaDeposito.equalsIgnoreCase("MG") && !sSiglaUF.equalsIgnoreCase("MG")) {
										try {
											if (lctrl.getSituacao() == 3) {
												dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
											else if(lctrl.getSituacao() == 2){
												dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
								}
								else if (cvPrecoTabela != null) {
									// Other siglas use preco3 when the row's UF is in the sigla.
									if (sSiglaFix.contains(cvPrecoTabela.getAsString("sigla_uf"))) {
										try {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(
													StringUtil.pegaDouble(cvPrecoTabela.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
									// Table-priced rows hide the marker.
									txtInexistente.setVisibility(View.INVISIBLE);
									txtInexistente.setText("");
									txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
								}
								else if (bExisteTab && cbEsgotadoLPV.isChecked()) {
									// No row, a price table and sold-out items shown: price 0 and
									// a red "INEXISTENTE".
									dPrecoProduto = 0;
									txtInexistente.setVisibility(View.VISIBLE);
									txtInexistente.setText("INEXISTENTE");
									txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelho));
								}
								else {
									// Otherwise preco.
									txtInexistente.setVisibility(View.INVISIBLE);
									txtInexistente.setText("");
									txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
									try {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
								
								// Page number with the "s" marker removed, e.g. "12s" becomes
								// "12".
								String sPagina = item.getAsString("pagina_catalogo").replace("s", "").replace("S", "");
								txPagina.setText(sPagina);

								// Unit price from the row price and the sale unit size.
								txPrecoUnitario.setText(getResources().getString(
										br.com.ralmeria.sivatambasa.R.string.unidPreco)
										+ " "
										+ String.format(
												"%7.2f",
												lanctrl.getPrecoUn(
														dPrecoProduto,item.getAsDouble("qtd_und_venda"))));

								// Unit text.
								txUnidade.setText(item.get("unidade") + "");
								txComissao
										.setText(item
												.getAsString("comissao_prod").toUpperCase());

								// "S" shown when the page has the marker.
								if (item.getAsString("pagina_catalogo").contains("s")
										|| item.getAsString("pagina_catalogo").contains(
												"S"))
									txSt.setText("S");
								else
									txSt.setText("");

								// Sold-out rows show "X".
								txItemX.setText("X");
								// Highlight colour when bought before, black otherwise, for X,
								// name and flag.
								if (iQtdProdPedidos > 0) {
									txItemX.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.tambasa));
									txNome.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.tambasa));
									txFlgEsgotado.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.tambasa));
								} else {
									txItemX.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
									txNome.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
									txFlgEsgotado.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
								}

								// Gray background marks the row as sold out.
								txItemX.setBackgroundColor(getResources().getColor(
										br.com.ralmeria.sivatambasa.R.color.cinza));
								txNome.setBackgroundColor(getResources().getColor(
										br.com.ralmeria.sivatambasa.R.color.cinza));

								// Code, check digit, description and discount mark.
								txNome.setText(item.get("cod_produto") + "-"
										+ item.get("dig_verificador") + " "
										+ item.get("des_produto") + sAsterisc);

								// Sold-out label visible in this path.
								txFlgEsgotado.setVisibility(View.VISIBLE);
								txFlgEsgotado.setText("ESGOTADO");
								txFlgEsgotado.setBackgroundColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.cinza));

								// numero_foto in capitals.
								txImportado.setText(item.getAsString("numero_foto")
										.toUpperCase());

								if (item.getAsString("lancamento") != null)
									txLancamento.setText(item.getAsString("lancamento").toUpperCase());

								// Minimum quantity shown in red when positive.
								int iQtdMinima = StringUtil.pegaInteger(item
										.getAsString("qtd_minima"));

								// Zero or unreadable hides it.
								if (iQtdMinima > 0) {
									txtQtdMinima.setVisibility(View.VISIBLE);
									txtQtdMinima.setTextColor(getResources().getColor(
											br.com.ralmeria.sivatambasa.R.color.vermelho));
									txtQtdMinima.setText("Qtd Minima: " + iQtdMinima);
								} else {
									txtQtdMinima.setVisibility(View.INVISIBLE);
								}
								
								// Row price in the brand text field.
								txtMarca.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.preco2)+ " "
										+ String.format("%7.2f", dPrecoProduto));								
							
							} catch (Exception e) {
								// Any failure above only logs and leaves the row partly filled.
								LogUtil.writeFile("Erro ao carregar a imagem -> "
										+ imgProduto.getId());
							}

							// Click wiring for the sold-out style row.
							try {
								// Ticking: applies the active sigla to the item, blocks sold-out
								// items when there is no price table, lets ListaProdutoCtrl veto,
								// then adds a copy and shows the restriction message, or removes
								// it.
								checkBox.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// Bare active sigla stored on the shown row.
										item.put("sigla_item",
												txSigla.getText().toString()
														.replace("(", "").replace(")", ""));

										// Sold-out with no price table, not a quote: untick and
										// warn.
										if (item.getAsString("flg_esgotado")
												.equalsIgnoreCase("E") && !bExisteTab && !bOrcamento) {
											checkBox.setChecked(false);
											
											mensagemItemEsgotado();
											return;
										}

										ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();

										// A veto unticks.
										if (!listaProdutoCtrl.analisaItemCatalogo(
												arProdutos, position, cvLancamento,
												ListaProdutoVendaActivity.this))
											checkBox.setChecked(false);
										else {											
											// Ticked: add a copy, then the restriction message
											// without opening the keypad.
											if (checkBox.isChecked()) {												
												controleLoteItens(item,true,checkBox);																														
												
												verificaItemRestricao(position, false);

											}else {
												// Unticked: remove by code.
												controleLoteItens(item,false,checkBox);											
											}
										}
									}
								});

								// marca os itens ja selecionados no lote
								boolean bFoundItem = false;
								// Recycled rows re-read their tick state from the batch.
								Iterator iterList = arLoteItens.iterator();
								while (iterList.hasNext()) {
									ContentValues view = (ContentValues) iterList
											.next();
									if (view.getAsString("cod_produto").equals(item
											.getAsString("cod_produto"))) {
										checkBox.setChecked(true);
										bFoundItem = true;
									}																
								}
								// Not in the batch: unticked.
								if (!bFoundItem)
									checkBox.setChecked(false);

								// Values captured for the image click.
								final String sSiglaFixDetalhe = sSiglaFix;
								final ContentValues fixPrecificacao = cvPrecoTabela;

								// Image tap: works out a detail price and opens
								// ImagemShareActivity with the title, net price, unit, unit price,
								// message and product.
								imgProduto.setOnClickListener(new View.OnClickListener() {									 
									 
									@Override
									public void onClick(final View v) {
										
										// Detail price, chosen by the rules below.
										double dPrecoDetalhe = 0;
										// Two-letter "MG" uses preco; every other sigla starts
										// from preco2.
										if (sSiglaFixDetalhe.length() == 2 && sSiglaFixDetalhe.contains("MG")) {
											try {
												dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											} catch (Exception e) {
												dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										}
										else{										
											// Non-MG siglas start from preco2.
											try {
												dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											} catch (Exception e) {
												dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										}
										
										// Caso existe restricao de MINAS GERAIS para outro UF
										if (sSiglaFixDetalhe.length() == 4) {
											// Four letters with MG deposit: preco for MG UF,
											// preco2 for another UF.
											if(sSiglaFixDetalhe.contains("MG")){
												if(sSiglaDeposito.equalsIgnoreCase("MG") && sSiglaUF.equalsIgnoreCase("MG")){
													try {
														dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
													} catch (Exception e) {
														dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
													}
												}
												else if(sSiglaDeposito.equalsIgnoreCase("MG") && !sSiglaUF.equalsIgnoreCase("MG")) {
													try {
														dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
													} catch (Exception e) {
														dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
													}
												}
											}
											
										}										
										
										// A row whose UF is in the sigla overrides with preco3.
										if (fixPrecificacao != null) {
											if (sSiglaFixDetalhe.contains(fixPrecificacao
													.getAsString("sigla_uf"))) {
												try {
													dPrecoDetalhe = lanctrl.getPrecoProduto(
															StringUtil.pegaDouble(fixPrecificacao
																	.getAsString("preco3")),
															dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												} catch (Exception e) {
													dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												}
											}
										}
										
										// Texts for the detail screen.
										String sTextPreco = "", sPrecoUn = "", sObservacao = "";

										String sTituloDetalhe = " " + item.get("des_produto");	                                   

	                                    // Net price after the product's preco_desconto.
	                                    sTextPreco = lancamentosCtrl.getValorLiquido(String.valueOf(dPrecoDetalhe), item.getAsString("preco_desconto"));
	                                    
										String sUnidade = item.get("unidade") + "";
										// Unit price for the sale unit.
										sPrecoUn = String.format("%7.2f",lanctrl.getPrecoUn(dPrecoDetalhe, item.getAsDouble("qtd_und_venda")));										

										// buscar observacao
										ContentValues cvMensagem = TabelaMensagem
												.listarWhere("WHERE  cod_produto ='"
														+ item.getAsString("cod_produto")
														+ "'");

										// Product message shown as an observation when present.
										if (cvMensagem != null)
											sObservacao = cvMensagem.getAsString("mensagem");

										final LancamentosCtrl LctrlGeral = new LancamentosCtrl(); 
										
										// Opened without a result.
										Intent in = new Intent(ListaProdutoVendaActivity.this,
												ImagemShareActivity.class);
										in.putExtra("TITULO", sTituloDetalhe.trim());
										in.putExtra("PRECO", sTextPreco);
										in.putExtra("UNIDADE", sUnidade);
										in.putExtra("UNIT", sPrecoUn);
										in.putExtra("OBSERVACAO", sObservacao);
										in.putExtra("CV_PROD", item);
										// Discount, quantity and total are sent as "0".
										in.putExtra("DESC", "0");
										in.putExtra("QTD", "0");
										in.putExtra("TOT", "0");
										startActivity(in);										
									}									

								});

							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.writeFile("Erro ao listar produtos: "
										+ e.getMessage());
							}

							// Sold-out style row finished.
							return v;
						}
						else{
						
						// Normal style path: the same data as above with white backgrounds and no
						// sold-out label.
						Bitmap b;
						try {
							b = lpCtrl.getImagemSDCARD(item
									.getAsString("cod_produto"), item
									.getAsString("dig_verificador"));

							// carrega imagem
							if (b != null) {
								imgProduto.setImageBitmap(b);
							} else {
								imgProduto.setImageDrawable(lpCtrl
										.getImagemIcone(
												ListaProdutoVendaActivity.this,
												6));
							}

							// Date and quantity only for history rows.
							DataUtil du = new DataUtil();
							if (item.getAsString("dat_emissao") != null) {
								txDataCompra.setText(du
										.getDataFormatada(item
												.getAsString("dat_emissao")));
								txQuantidade.setText("QT: "
										+ item.getAsString("quant_item_comp"));
							}

							String sAsterisc = "";

							// Discount mark and percentage.
							if ((!item.getAsString("preco_desconto").equals(""))
									&& !item.getAsString("preco_desconto").equals(
											"0")) {
								sAsterisc = "*";
								txDescontoCarga.setText("  "
										+ item.getAsString("preco_desconto") + "%");
								txDescontoCarga
										.setTextColor(getResources().getColor(
												br.com.ralmeria.sivatambasa.R.color.vermelho));
							} else {
								txDescontoCarga.setText("");
								txDescontoCarga
										.setTextColor(getResources().getColor(
												br.com.ralmeria.sivatambasa.R.color.preto));
							}

							// Order and history colours, kept in this path.
							try {
								int iCodProd = 0;
								iCodProd = Util.countTable(
										TabelaItensPedido.NOME, "WHERE cod_pedido = '"
												+ cvLancamento
														.getAsString("cod_lancamento") + "'"
												+ " AND cod_produto = '"
												+ item.getAsString("cod_produto") + "' ");

								// Other exported orders of the client with this product.
								int iQtdProdPedidos = Util.countTable(TabelaLancamentos.NOME,
										"WHERE cod_cliente = '"
												+ cvLancamento.getAsString("cod_cliente")
												+ "' AND flg_exportado = '1' "
												+ "AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
												+ item.getAsString("cod_produto")
												+ "' AND cod_pedido <> '"
												+ cvLancamento
														.getAsString("cod_lancamento") + "')");

								// In this order: red name and quantity.
								if (iCodProd > 0) {
									txNome.setTextColor(Color.RED);
									txQuantVenda
											.setText(String
													.valueOf(TabelaItensPedido
															.listarWhere(
																	"where cod_pedido='"
																			+ cvLancamento
																					.getAsString("cod_lancamento")
																			+ "' and "
																			+ "cod_produto='"
																			+ item.getAsString("cod_produto")
																			+ "'")
															.getAsInteger("quantidade")
															.intValue()));

								} else {
									// Bought before: highlight colour; never: azul_1.
									if (iQtdProdPedidos > 0) {
										txNome.setTextColor(getResources().getColor(
												br.com.ralmeria.sivatambasa.R.color.tambasa));
										txQuantVenda.setText("");
									} else {
										txNome.setTextColor(getResources().getColor(
												br.com.ralmeria.sivatambasa.R.color.azul_1));
										txQuantVenda.setText("");
									}
								}

							} catch (Exception e) {
								LogUtil.writeFile("erro ao contar produtos ");
							}

							// em caso de falha no preco usa preco zero
							int iQtdTxSigla = sSiglaFix.length();
							// Same price rules as the sold-out path.
							if (iQtdTxSigla == 2) {
								if(sSiglaFix.contains("MG")){
									try {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
								else{
									try {
										if (lctrl.getSituacao() == 3) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
										else if(lctrl.getSituacao() == 2){
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
							}
							else if (iQtdTxSigla == 4 && sSiglaFix.contains("MG")) {
								if(sSiglaDeposito.equalsIgnoreCase("MG") && sSiglaUF.equalsIgnoreCase("MG")) {
									try {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
								else if(sSiglaDeposito.equalsIgnoreCase("MG") && !sSiglaUF.equalsIgnoreCase("MG")) {
									try {
										if (lctrl.getSituacao() == 3) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
										else if(lctrl.getSituacao() == 2){
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
							}
							else if (cvPrecoTabela != null) {
								// Price row UF inside the sigla: preco3.
								if (sSiglaFix
										.contains(cvPrecoTabela
												.getAsString("sigla_uf"))) {
									try {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(
												StringUtil.pegaDouble(cvPrecoTabela.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
							}
							else 
							{
								// No row and no MG case: preco, unless the marker case below
								// applies.
								try {
									dPrecoProduto = LancamentosCtrl.getPrecoProduto(
											item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
								} catch (Exception e2) {
									dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
								}
								
								txtInexistente.setVisibility(View.INVISIBLE);
								txtInexistente.setText("");
								txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));									
								// The "INEXISTENTE" case needs a price table, no row and sold-out
								// items shown.
								if (cvPrecoTabela == null) {
									// Price table present.
									if (bExisteTab) {
										if (cbEsgotadoLPV.isChecked()) {
											// Price set to 0 for a product missing from the table.
											dPrecoProduto = 0;
											txtInexistente.setVisibility(View.VISIBLE);
											txtInexistente.setText("INEXISTENTE");
											txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelho));												
										}else{
											txtInexistente.setVisibility(View.INVISIBLE);
											txtInexistente.setText("");
											txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
										}
									} else {
										txtInexistente.setVisibility(View.INVISIBLE);
										txtInexistente.setText("");
										txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));	
									}
								}
							}
							
							// Page without the marker.
							String sPagina = item.getAsString("pagina_catalogo").replace("s", "").replace("S", "");
							txPagina.setText(sPagina);

							// Unit price for the sale unit.
							txPrecoUnitario.setText(getResources().getString(
									br.com.ralmeria.sivatambasa.R.string.unidPreco)
									+ " "
									+ String.format(
											"%7.2f",
											lanctrl.getPrecoUn(
													dPrecoProduto,item.getAsDouble("qtd_und_venda"))));

							txUnidade.setText(item.get("unidade") + "");
							txComissao
									.setText(item
											.getAsString("comissao_prod").toUpperCase());

							if (item.getAsString("pagina_catalogo").contains("s")
									|| item.getAsString("pagina_catalogo").contains(
											"S"))
								txSt.setText("S");
							else
								txSt.setText("");

							// Normal rows show no "X".
							txItemX.setText("");

							// Sold-out label hidden.
							txFlgEsgotado.setText("");
							txFlgEsgotado.setVisibility(View.GONE);

							txNome.setText(item.get("cod_produto") + "-"
									+ item.get("dig_verificador") + " "
									+ item.get("des_produto") + sAsterisc);

							// White backgrounds undo a gray recycled row.
							txItemX.setBackgroundColor(getResources().getColor(
									br.com.ralmeria.sivatambasa.R.color.branco));
							txNome.setBackgroundColor(getResources().getColor(
									br.com.ralmeria.sivatambasa.R.color.branco));
							txFlgEsgotado.setBackgroundColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));

							txImportado.setText(item.getAsString("numero_foto")
									.toUpperCase());

							if (item.getAsString("lancamento") != null)
								txLancamento.setText(item.getAsString("lancamento").toUpperCase());

							int iQtdMinima = StringUtil.pegaInteger(item
									.getAsString("qtd_minima"));

							if (iQtdMinima > 0) {
								txtQtdMinima.setVisibility(View.VISIBLE);
								txtQtdMinima.setTextColor(getResources().getColor(
										br.com.ralmeria.sivatambasa.R.color.vermelho));
								txtQtdMinima.setText("Qtd Minima: " + iQtdMinima);
							} else {
								txtQtdMinima.setVisibility(View.INVISIBLE);
							}
							
							// Row price shown.
							txtMarca.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.preco2)+ " "
									+ String.format("%7.2f", dPrecoProduto));									
						
						} catch (Exception e) {
							// Failures only log.
							LogUtil.writeFile("erro ao contar produtos ");
						}

						try {
							// Same tick handling as the sold-out path.
							checkBox.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									item.put("sigla_item",
											txSigla.getText().toString()
													.replace("(", "").replace(")", ""));

									if (item.getAsString("flg_esgotado")
											.equalsIgnoreCase("E") && !bExisteTab && !bOrcamento) {
										checkBox.setChecked(false);
										
										mensagemItemEsgotado();
										return;
									}

									ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();

									if (!listaProdutoCtrl.analisaItemCatalogo(
											arProdutos, position, cvLancamento,
											ListaProdutoVendaActivity.this))
										checkBox.setChecked(false);
									else {											
										if (checkBox.isChecked()) {												
											controleLoteItens(item,true,checkBox);																														
											
											verificaItemRestricao(position, false);

										}else {
											controleLoteItens(item,false,checkBox);											
										}
									}
								}
							});

							// marca os itens ja selecionados no lote
							boolean bFoundItem = false;
							// Tick state restored from the batch.
							Iterator iterList = arLoteItens.iterator();
							while (iterList.hasNext()) {
								ContentValues view = (ContentValues) iterList
										.next();
								if (view.getAsString("cod_produto").equals(item
										.getAsString("cod_produto"))) {
									checkBox.setChecked(true);
									bFoundItem = true;
								}																
							}
							if (!bFoundItem)
								checkBox.setChecked(false);

							// Captured for the image click.
							final String sSiglaFixDetalhe = sSiglaFix;
							final ContentValues fixPrecificacao = cvPrecoTabela;

							// Same detail screen as the sold-out path.
							imgProduto.setOnClickListener(new View.OnClickListener() {									 
								 
								@Override
								public void onClick(final View v) {
									
									// Same price rules as above.
									double dPrecoDetalhe = 0;
									if (sSiglaFixDetalhe.length() == 2 && sSiglaFixDetalhe.contains("MG")) {
										try {
											dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e) {
											dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
									else{										
										try {
											dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e) {
											dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
	
									// Caso existe restricao de MINAS GERAIS para outro UF
									if (sSiglaFixDetalhe.length() == 4) {
										if(sSiglaFixDetalhe.contains("MG")){
											if(sSiglaDeposito.equalsIgnoreCase("MG") && sSiglaUF.equalsIgnoreCase("MG")){
												try {
													dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												} catch (Exception e) {
													dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												}
											}
											else if(sSiglaDeposito.equalsIgnoreCase("MG") && !sSiglaUF.equalsIgnoreCase("MG")) {
												try {
													dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												} catch (Exception e) {
													dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												}
											}
										}
									}										
									
									if (fixPrecificacao != null) {
										if (sSiglaFixDetalhe.contains(fixPrecificacao
												.getAsString("sigla_uf"))) {
											try {
												dPrecoDetalhe = lanctrl.getPrecoProduto(
														StringUtil.pegaDouble(fixPrecificacao
																.getAsString("preco3")),
														dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											} catch (Exception e) {
												dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										}
									}
									
									String sTextPreco = "", sPrecoUn = "", sObservacao = "";

									String sTituloDetalhe = " " + item.get("des_produto");	                                   

                                    // Net price after discount.
                                    sTextPreco = lancamentosCtrl.getValorLiquido(String.valueOf(dPrecoDetalhe), item.getAsString("preco_desconto"));
                                    
									String sUnidade = item.get("unidade") + "";
									sPrecoUn = String.format("%7.2f",lanctrl.getPrecoUn(dPrecoDetalhe, item.getAsDouble("qtd_und_venda")));										

									// buscar observacao
									ContentValues cvMensagem = TabelaMensagem
											.listarWhere("WHERE  cod_produto ='"
													+ item.getAsString("cod_produto")
													+ "'");

									if (cvMensagem != null)
										sObservacao = cvMensagem.getAsString("mensagem");

									final LancamentosCtrl LctrlGeral = new LancamentosCtrl(); 
									
									// Opened without a result.
									Intent in = new Intent(ListaProdutoVendaActivity.this,
											ImagemShareActivity.class);
									in.putExtra("TITULO", sTituloDetalhe.trim());
									in.putExtra("PRECO", sTextPreco);
									in.putExtra("UNIDADE", sUnidade);
									in.putExtra("UNIT", sPrecoUn);
									in.putExtra("OBSERVACAO", sObservacao);
									in.putExtra("CV_PROD", item);
									in.putExtra("DESC", "0");
									in.putExtra("QTD", "0");
									in.putExtra("TOT", "0");
									startActivity(in);										
								}									

							});

						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.writeFile("Erro ao listar produtos: "
									+ e.getMessage());
						}

						// Normal row finished.
						return v;
					}
			
					}

				} catch (Exception e1) {
					// Errors outside the inner blocks are logged and the view is returned as it
					// stands.
					e1.printStackTrace();
					LogUtil.writeFile("Erro ao listar produtos: " + e1.getMessage());
				}

				// Reached for null items or after an error.
				return v;
			}

			/**
			 * Replaces only the items reference read by getView; the list held by the ArrayAdapter
			 * superclass, which sets the row count, stays the one given to the constructor.
			 */
			public void setItens(ArrayList<ContentValues> itens) {
				this.items = itens;
			}
		}
}
