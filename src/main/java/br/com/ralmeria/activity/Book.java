/*
 * Shows a lancamento's products as a paged catalog of six cards per page and lets the user add,
 * edit or delete order items from it. The shown products come from arCodProdutos, a list of
 * product codes. onActivityResult, the search dialog, the letter filter, the super-group and
 * supplier navigation and the sigla labels all replace that list. setPagina then loads the six
 * codes of page iPagina, prices them for the sigla in txSigla and fills the cards. Items go in one
 * at a time through the TecladoNovoProduto keypad, or in bulk through the lote checkboxes, whose
 * selection waits in arLoteItens until the quantity and discount prompts write it.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.dialog.DialogEditarItem;
import br.com.ralmeria.dialog.DialogImagem;
import br.com.ralmeria.dialog.DialogItensNaoSalvos;
import br.com.ralmeria.dialog.TecladoAlfaDialog;
import br.com.ralmeria.dialog.TecladoNumericoBook;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import java.util.ArrayList;
import android.view.View;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaProdutoDocumentos;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaProdutoFornecedor;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaPrazos;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import br.com.ralmeria.tabelas.TabelaGrupos;
import android.util.Log;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaMensagem;
import br.com.ralmeria.librarysivautil.LogUtil;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Activity that keeps all screen state in fields rather than passing it between methods. The code
 * list, current page, sigla labels, lote selection and the lancamento ContentValues are read and
 * written by the listeners, the dialogs and onActivityResult alike, so the order in which those
 * run decides what each method sees.
 */
public class Book extends Activity {	

	/**
	 * Request code whose result carries a lancamento, a code list and price adjustments, which
	 * onActivityResult applies before redrawing the page and header totals.
	 */
	private final int LISTA_PRODUTOS 		= 1;
	/**
	 * Request code checked in onActivityResult for the letter picker; abc() starts that picker
	 * with the literal 2, which equals this value, so the two must stay the same.
	 */
	private final int ABCPRODUTO_ACTIVITY 	= 2;

	/**
	 * Request codes for the TecladoNovoProduto keypad. 2013 adds a new item through
	 * MostrarTecladoProduto and 2014 edits an existing one through MostrarTecladoItem; both
	 * methods pass the literal numbers, and onActivityResult branches on these constants.
	 */
	private final int TECLADO_NOVO_PRODUTO 	= 2013;
	private final int TECLADO_EDITAR_PRODUTO 	= 2014;

	private int alturaTela;
	private int larguraTela;

	private DialogImagem dialogimagem;
	private DialogItensNaoSalvos dialogItensNaoSalvos;
	private DialogEditarItem dialogeditar;

	/**
	 * Sigla received from the caller without parentheses. setFields wraps it as "(sigla)" when
	 * txSigla is still empty, and situacao2 compares the same wrapped form with the price-table
	 * pairs.
	 */
	private String sSigla = "";
	/**
	 * When true, the sigla labels keep sold-out products in the list and contProdutoVendido marks
	 * them ESGOTADO; when false, getArraySemEsgotados drops them whenever the sigla changes.
	 */
	private boolean isbCheckedEsgotados = false;

	// Lancamento vindo da lista de pedidos
	private ContentValues cvLancamento = null;
	/**
	 * First row of the parameters table, loaded in setFields. Its Sigla value is the alternative
	 * to the literal MG in every sigla toggle, price choice and sold-out test, so setFields must
	 * have run before any of them.
	 */
	private ContentValues cvParametros =  null;

	/**
	 * iPagina is the zero-based page drawn by setPagina. arg holds the card index, 0 to 5, last
	 * chosen by a card handler; ContProdVendido and MostrarTecladoProduto read it to pick the
	 * product and send its position.
	 */
	private int iPagina = 0, arg = 0;

	private TextView 	
		txSigla, txSigla1, txSigla2, txSigla3, 
		txVlrMin,
		txLista, txPlus,
		txOperacao, txCliente, txTotal, txNitens, txPeso, txVolume,
		BookLista_txtDescricaoGrupo;		// Nome do produto do Grupo clicado

	/**
	 * True when the lancamento is a quote; sold-out products can then still be chosen or ticked,
	 * and the header shows the quote label instead of the order label.
	 */
	private boolean bOrcamento = false;

	private ImageView 
	imagem1, imagem2, imagem3,
	imagem4, imagem5, imagem6;

	private TextView 	
		cod1, cod2, cod3,
		cod4, cod5, cod6,

		marca1, marca2, marca3,
		marca4, marca5, marca6,

		desc1, desc2, desc3,
		desc4, desc5, desc6,

		unidade1, unidade2, unidade3,
		unidade4, unidade5, unidade6,

		precoUnitario1, precoUnitario2, precoUnitario3,
		precoUnitario4, precoUnitario5, precoUnitario6,

		preco1, preco2, preco3,
		preco4, preco5, preco6,

		inf1, inf2, inf3,
		inf4, inf5, inf6,

		lanc1, lanc2, lanc3,
		lanc4, lanc5, lanc6,

		inexistente1, inexistente2, inexistente3,
		inexistente4, inexistente5, inexistente6,

		qnt1, qnt2, qnt3,
		qnt4, qnt5, qnt6;

	/**
	 * Price adjustments passed unchanged to LancamentosCtrl.getPrecoProduto for every price shown
	 * or saved, and handed to the keypad screens. They come from the caller's extras or from the
	 * product list result.
	 */
	private double dPrazoDesconto 	= 0;
	private double dPrazoAumento 	= 0;
	private double dAjusteMunicipio = 0;

	private Button 
		btVoltar, btAnterior, btProximo, btLocalizar,
		btAbc, btSalvar;

	private CheckBox cbCodigo;
	private CheckBox cbDescricao;
	private CheckBox cbMarca;
	private String sMarca;
	private String cbDescricaoUnidade = null;		// CARREGA DESCRICAO DA UNIDADE DO PRODUTO

	private String sGrupos = null;

	private CheckBox cbInicio;
	private CheckBox cbPromocoes;
	private CheckBox cbLancamentos;
	private CheckBox cbPagina;
	private CheckBox cbEsgotado;
	
	/**
	 * Product of the card the user acted on last. The keypad, edit, delete and document methods
	 * all read this field, so each card handler sets it before calling verificaItemRestricao.
	 */
	private ContentValues cvProduto = null;

	/**
	 * Description view of the card being processed. setPagina points it at each card in turn
	 * before contProdutoVendido recolours it, and the card handlers point it at the chosen card.
	 */
	private TextView txDescricao;

	/**
	 * Set by ContProdVendido to false for an existing item and true for a new one.
	 */
	private Boolean dgVerificador = false;

	// IsVenda
	private boolean isVenda 		= false;

	// Controlador do Book 
	private BookCtrl bookCtrl 		= new BookCtrl();
	/**
	 * Created anew in each setFields call; the validity check in onCreate and the card handlers
	 * use it, so setFields must run before them.
	 */
	LancamentosCtrl lancamentosCtrl;

	/**
	 * Codes of every product in the current list, in display order; page n shows indices n*6 to
	 * n*6+5. Each search, filter, sigla change and navigation step replaces it.
	 */
	private ArrayList<String> arCodProdutos 		= null;
	private ArrayList<String> arCodProdutosOrigem 	= null;

	// Para o filtro do PRODUTO;
	private ArrayList<String> arCodProdutosComEsgotado 	= null;
	/**
	 * Rows of the up to six products on the current page, filled by setPagina; every card handler
	 * indexes it by card position, so it has to be refreshed together with the cards.
	 * filtroProdutosLocais briefly fills it with the rows of the whole list while filtering.
	 */
	private ArrayList<ContentValues> arProdutos 	= null;

	// ArrayList - Colocados para tratar o backKey
	private ArrayList<String> arProdutosTempFiltro	= null;
	/**
	 * arProdutosTempFiltro keeps the full code list while letter filters run, so each new letter
	 * filters that full list again; arProdutosTempFiltroAux collects the matches. Setting
	 * arProdutosTempFiltro to null makes the next letter filter start from whatever list is
	 * current then.
	 */
	private ArrayList<String> arProdutosTempFiltroAux	= null;

	/**
	 * Number of pages for arCodProdutos, the size divided by six rounded up; recomputed wherever
	 * the list is replaced.
	 */
	private int iTotal;
	/**
	 * Touch coordinates recorded on ACTION_DOWN in onTouchEvent and compared on ACTION_UP to
	 * detect a swipe.
	 */
	int x, y;
	private double 
		iqtd = 0, 	// QUANTIDADE 
		ipreco = 0,	// PREÇO DO ÚLTIMO 
		itotal = 0, 	// VALOR TOTAL DO ÚLTIMO
		Ides = 0;	// DESCONTO 

	/**
	 * Item row built most recently for insertion; gravarLoteItensSelecionados reuses it for each
	 * lote product, and a new item result also stores the returned product row here.
	 */
	private ContentValues cv;

	/**
	 * Order header values received from the caller and passed back unchanged to salvarParcialmente
	 * when the user taps save.
	 */
	private String save_part_condicao = "",
	save_part_vlr_min = "",
	save_part_qtd_itens = "",
	save_part_nome_clie = "",
	save_part_cod_clie = "",
	save_part_obs = "",
	sTokenCartaoSelecionado = "";

	/**
	 * True when the chosen product is already in the order; ContProdVendido sets it and both
	 * keypad intents send it as EDITA_ITEM.
	 */
	private boolean isEditItem = false;

	// Nextedittext para onemore
	private TecladoNumericoBook tecladoBook;
	private TecladoAlfaDialog tecladolocalizarbook;

	// SuperGrupo & Grupos
	private static int iNextSuperGrupo = 0;
	/**
	 * Filled by setPosSuperGrupo with, for each super group, the index of its first product in the
	 * product list ordered by super group and group.
	 */
	private ArrayList<Integer> arPosSuperGrupo 			= null;
	/**
	 * Super groups, the rows with flg_super_grupo '000', loaded by setModoCatalogo. btAnterior and
	 * btProximo cross into the previous or next super group only when this list is non-empty, and
	 * the spinner indexes it by position.
	 */
	ArrayList<ContentValues> arSuperGrupos 				= null;

	// botões da arvore de super-grupos e grupos
	private Button btBook_Grupos, btNextSuperGrupo, btPreviousSuperGrupo;

	/**
	 * Remembers the page last viewed for each super group or supplier position, as entries with
	 * the keys pagina and possupergrupo, so returning to a position reopens that page.
	 */
	private ContentValues cvPaginaSuperGrupo 		= null;	// Paginas do SuperGrupo
	private ArrayList<ContentValues> arPaginaSuperGrupo 	= null;	// Paginas do SuperGrupo      

	/**
	 * One checkbox per card for bulk selection, plus the supplier checkbox of off-catalog mode.
	 * The card boxes mirror arLoteItens and are re-ticked by atualizaCheckBox after every page
	 * change.
	 */
	private CheckBox 
		book_LoteCheckBox1, book_LoteCheckBox2, book_LoteCheckBox3,
		book_LoteCheckBox4, book_LoteCheckBox5, book_LoteCheckBox6,
		book_CheckBoxFornecedor;

	// Spinner com os super-grupos
	private Spinner spinner_SuperGrupo;

	private CategoriaSpinnerAdapter superGrupoAdapter;
	/**
	 * Products ticked for bulk insertion, each a copy with isSelected set.
	 * gravarLoteItensSelecionados writes them as order items and then clears the list; leaving the
	 * screen while it is non-empty first asks whether to save.
	 */
	private ArrayList<ContentValues> arLoteItens 			= null;

	// Adicionar Itens no Lote
	private ImageView imADD_Itens, imADD_All_Itens;
	/**
	 * Names of lote products refused by validaQtdMaxima during one bulk save, shown afterwards by
	 * listaItensNaoSalvos.
	 */
	private ArrayList<ContentValues> arLoteItensNaoSalvos 	=  null;

	/**
	 * State of the select-all icon: true means the next tap selects every listed product, false
	 * means the next tap clears the selection.
	 */
	private boolean isDelAllItens 			= true;		// FLAG USADA PARA DELETAR ITENS EM LOTES

	// para correcao dos dialogs
	public static boolean isAtualizoSigla = false;

	/**
	 * True when opened for an off-catalog order. It hides the catalog controls, pages products by
	 * supplier and makes informarVendaCondicionada ask for the documents each product needs.
	 */
	private boolean isForaCatalogo = false;
	/**
	 * Supplier code of the product shown on the current page, set in setPagina in off-catalog
	 * mode; the supplier checkbox and voltar send it to the caller.
	 */
	private String COD_FORNECEDOR = "";

	/**
	 * Raised once the user changes the sigla here or in the edit keypad; every exit path returns
	 * it to the caller.
	 */
	private boolean bTrocouUF = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: getExtras fills the fields the other steps read, setWidgets binds
		// the views, setFields creates lancamentosCtrl and draws the first page, and only then can
		// the validity check below use lancamentosCtrl. arLoteItens is created first so it exists
		// even without extras; getExtras replaces it when a bundle is present.
		super.onCreate(savedInstanceState);
		arLoteItens = new ArrayList<ContentValues>();
		getExtras();
		setWidgets();
		setFields();
		setEvents();

		// An invalid lancamento shows a message and stops before the off-catalog setup; the views
		// are already built and the listeners attached.
		if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) {
			lancamentosCtrl.mensagemLancamentoInvalido(this);
			return;
		}

		// SE FOR ORIGEM DE FORA DO CATALOGO
		if (isForaCatalogo) {
			// Off-catalog orders that already have a supplier list only that supplier's products;
			// otherwise paging starts at the first supplier in name order.
			if (!StringUtil.isEmpty(cvLancamento.getAsString("cod_fornecedor"))) {
				setFornecedorForaCatalogo();
			} else {
				setModoForaCatalogo();
			}
		}
	}
	
	/**
	 * onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Letter chosen in the ABC picker. With pesqLocal the letter filters the current list on a
		// background thread; otherwise every product whose description starts with the letter is
		// loaded, ordered by description, and the page is reset.
		if(requestCode == ABCPRODUTO_ACTIVITY && resultCode == RESULT_OK) {
			boolean pesqLocal = data.getBooleanExtra("pesqLocal", false);
			String letra = data.getStringExtra("letra");
			if(pesqLocal) {
				filtroProdutosLocais(letra);
			} else {
				// The letter is bound as a query argument with a trailing %, so LIKE matches the
				// prefix; for the letter A that is any des_produto beginning with A.
				final String sql = "SELECT cod_produto from Produtos WHERE (des_produto LIKE ?) ORDER BY des_produto";
				// Clearing the saved base list makes a later local letter filter start from this
				// new result instead of an older list.
				arProdutosTempFiltro = null;

				Cursor c = Banco.db.rawQuery(sql, new String[] { letra + "%" });

				c.moveToFirst();

				int iTotal = c.getCount(); 
				int iCampos = c.getColumnCount();

				int i = 0;
				ArrayList<String> arProdutos = new ArrayList<String>();
				String sDados = "";

				// Walks every row; the inner loop keeps the value of the last column, which is
				// cod_produto because the query selects only that column.
				while(i < iTotal) {
					for (int j = 0; j < iCampos; j++) 
					{
						sDados = c.getString(j);
					}
					arProdutos.add(sDados);
					c.moveToNext();	
					i++;
				}
				c.close();
				arCodProdutos = arProdutos;

				// DEVE SER LIMPO
				iPagina = 0;
				// setFields recomputes the page count from the new list and draws page 0.
				setFields();
			}
		}

		// Result of adding a new item. EXTRA_VALOR arrives with a decimal comma that becomes a dot
		// here; QTD, PRECO, TOTAL and DESC go into iqtd, ipreco, itotal and Ides, which
		// adicionarItem reads.
		if(requestCode == TECLADO_NOVO_PRODUTO && resultCode == RESULT_OK) {
			String sValor = "";
			Bundle extras = data.getExtras();
			if (extras != null) {
				sValor = (extras.getString("EXTRA_VALOR")).replace(",", ".");
				iqtd = extras.getDouble("QTD");
				ipreco = extras.getDouble("PRECO");
				itotal = extras.getDouble("TOTAL");
				Ides = extras.getDouble("DESC");
				// In off-catalog mode the sigla labels are hidden, so the sigla the keypad returns
				// is not applied.
				if (!isForaCatalogo) {
					atualizaSigla(extras.getString("SIGLA"));
				}
				bOrcamento = extras.getBoolean("orcamento", false);
				// The keypad returns the product row it worked on, which replaces both cvProduto
				// and cv.
				cvProduto = cv = (ContentValues) extras.getParcelable("CV");
				extras.getInt("POSITION");

				// Weight, volume and the minimum-value label are refreshed before the quantity is
				// checked.
				setPesoVolume();

				// A zero quantity means nothing was added, so the item fields and the page stay as
				// they are.
				if(iqtd > 0) {
					adicionarItem(cvProduto, sValor);
					setPagina(iPagina, false);
				}

				// Indicador para erro na troca do UF :: Correcao de layout
				if (isAtualizoSigla) {
					// Redraws once more after a sigla change made in the keypad, then clears the
					// shared static flag so later results skip this step.
					setPagina(iPagina, false);
					isAtualizoSigla = false;
				}

				// Coupons are recomputed for the lancamento, then the document check runs, which
				// asks for any document an off-catalog product still lacks.
				lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
				informarVendaCondicionada(false, true);
			}
		}

		// Result of editing an existing item. The sigla is applied before and after reading
		// bTrocouUF, which is only set when the extra is true, so a false extra keeps an earlier
		// true.
		if(requestCode == TECLADO_EDITAR_PRODUTO && resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				iqtd = extras.getDouble("QTD");
				ipreco = extras.getDouble("PRECO");
				itotal = extras.getDouble("TOTAL");
				Ides = extras.getDouble("DESC");
				// Correcao de layout
				atualizaSigla(extras.getString("SIGLA"));
				if ( extras.getBoolean("bTrocouUF") ) {
					bTrocouUF = extras.getBoolean("bTrocouUF");
				}
				bOrcamento = extras.getBoolean("orcamento", false);

				atualizaSigla(extras.getString("SIGLA"));

				// Weight, volume and the page are refreshed only for a positive quantity; coupons
				// are recomputed either way.
				if(iqtd > 0) {
					setPesoVolume();
					setPagina(iPagina, false);
				}

				lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
			}
		}

		// Return from the product list. RESULT_OK carries a possibly new lancamento, code list and
		// price adjustments; any other result makes Book pass the sigla and bTrocouUF on to its
		// own caller and close.
		if (requestCode == LISTA_PRODUTOS) {
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();

				if (extras != null) {
					cvLancamento = extras.getParcelable("cvLancamento");
					arCodProdutos = (ArrayList<String>) extras.getStringArrayList("arCodProduto");
					dPrazoDesconto = extras.getDouble("desconto");
					dPrazoAumento = extras.getDouble("aumento");
					dAjusteMunicipio = extras.getDouble("ajuste");
					if (!isForaCatalogo) {
						setTxSigla("("+extras.getString("SIGLA")+")");
					}

					// Without a list from the other screen, all products are loaded in description
					// order.
					if(arCodProdutos == null) 
						arCodProdutos = bookCtrl.getCodProdutos("ORDER BY des_produto ASC");

					// Six cards per page: 13 codes give 13 / 6 = 2 full pages and a remainder of
					// 1, so iTotal becomes 3.
					int sobra = arCodProdutos.size()%6;
					iTotal = arCodProdutos.size()/6;
					if(sobra > 0) {
						iTotal++;
					}

					setPagina(iPagina, false);

				}
				// Header totals are reread from the database so they include items saved by the
				// other screen.
				ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
				double total = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

				txTotal.setText("TOTAL: R$ " + String.format("%.2f", total).replace('.', ','));
				int TotalItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"' ");
				txNitens.setText("N. ITENS: " + TotalItens);

				setPesoVolume();

			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					sSigla = extras.getString("SIGLA");
				}

				// Forwarded with RESULT_OK even though the list screen itself did not return
				// RESULT_OK.
				Intent it = new Intent();
				it.putExtra("SIGLA", sSigla);
				it.putExtra("bTrocouUF", bTrocouUF);

				setResult(RESULT_OK, it);
				finish();
			}
		}
	}

	// Ajusta o layout do Popup conforme a sigla
	private void atualizaSigla(String sSiglaAux){
		// Highlights the sigla label that matches sSiglaAux in parentheses. The first query takes
		// a price row whose deposit differs from its UF; the second takes any price row, because
		// comparing sigla_deposito with itself is true for every row where it is not null. Each
		// candidate is rendered as (deposit-uf); the first equal to sUF is painted red, the others
		// white, and becomes txSigla, ending the method. Next the parameter pair (MG-param) and
		// the literal (MG-MG) are tried, then bare MG or the parameter Sigla alone.
		ContentValues cvVerificacaoDepositoUF = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
		ContentValues cvVerificacaoUF = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

		String sSiglaAtual = "";

		// Example: sSiglaAux "MG-SP" becomes "(MG-SP)", compared case-insensitively with every
		// label built below.
		String sUF = "("+sSiglaAux+")";

		// Se existir deposito-UF
		if ( cvVerificacaoDepositoUF != null ) {
			sSiglaAtual = "("+cvVerificacaoDepositoUF.getAsString("sigla_deposito")+
					"-"+cvVerificacaoDepositoUF.getAsString("sigla_uf")+")";

						// Se sigla igual a passada - Layout ficara destacado com cor
						if ( sSiglaAtual.equalsIgnoreCase(sUF) ){
							setTxSigla(sUF);
							txSigla3.setText(sUF);
							txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
							txSigla1.setTextColor(getResources().getColor(R.color.branco));
							return;
						}

				// Without a match the deposit-UF pair still goes on txSigla3 and becomes the
				// current sigla, although later steps may override it.
				txSigla3.setText(sSiglaAtual);
				setTxSigla(txSigla3.getText().toString());

		}

		// Existe UF normal
		if ( cvVerificacaoUF != null ) {
			sSiglaAtual = "("+cvVerificacaoUF.getAsString("sigla_deposito")+
					"-"+cvVerificacaoUF.getAsString("sigla_uf")+")";

			// Se sigla igual a passada - Layout ficara destacado com cor
			if ( sSiglaAtual.equalsIgnoreCase(sUF) ){
				setTxSigla(sUF);
				txSigla3.setText(sUF);
				txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
				txSigla1.setTextColor(getResources().getColor(R.color.branco));
				return;
			}

			// The plain price row only fills txSigla3 when no deposit-UF row exists, so the
			// deposit-UF pair keeps priority.
			if ( cvVerificacaoDepositoUF == null )
				txSigla3.setText(sSiglaAtual);
		}

		// PARAMETROS			
		if ( (cvVerificacaoDepositoUF != null) || (cvVerificacaoUF != null) ){

			// The parameter pair is only considered when the price table has at least one row.
			sSiglaAtual = "(MG-"+cvParametros.getAsString("Sigla")+")";

				// Se sigla for igual a SIGLA dos parametros
				if ( sSiglaAtual.equalsIgnoreCase(sUF) ){
					txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					txSigla3.setTextColor(getResources().getColor(R.color.branco));
					txSigla1.setText(sUF);
					setTxSigla(sUF);
					return;
				}

			txSigla1.setText(sSiglaAtual);

			// Se a sigla for (MG-MG)
			if ( sUF.equalsIgnoreCase("(MG-MG)") ) {			
				txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
				txSigla3.setTextColor(getResources().getColor(R.color.branco));
				txSigla1.setText(sUF);
				setTxSigla(sUF);
				return;
			}
		}


		// Colocando sUF como MG
		sUF = sUF.replace("(", "");
		sUF = sUF.replace(")", "");
		sUF = sUF.replace(" ", "");

		// Bare MG marks txSigla1 and a bare parameter Sigla marks txSigla2; any other value leaves
		// the colours unchanged.
		if ( (sUF.equalsIgnoreCase("MG")) && (!sUF.equals("")) ){
			// MG ficará vermelho
			txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			setTxSigla(txSigla1.getText().toString());

			txSigla2.setTextColor(getResources().getColor(R.color.branco));
			txSigla3.setTextColor(getResources().getColor(R.color.branco));
		} 
		// O UF PASSADO IGUAL AO ENCONTRADO PARA A SIGLA
		else if ( (sUF.equalsIgnoreCase(cvParametros.getAsString("Sigla"))) 
				&& (!sUF.equals("")) ) {
			// UF ficará vermelho
			txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			setTxSigla(txSigla2.getText().toString());

			txSigla1.setTextColor(getResources().getColor(R.color.branco));
			txSigla3.setTextColor(getResources().getColor(R.color.branco));

		}  

	}

	/**
	 * INFORMAR NUMERO DOCUMENTO
	 * @param cv = CV COM AS INFORMAÇÕES DO DOCUMENTO
	 */
	private void informarNumeroDocumento(final ContentValues cv){

		// Asks for one document of an off-catalog product. flg_foto "0" means the document is a
		// number typed into a non-cancelable dialog; any other value saves the document with an
		// empty number straight away. Both paths end by calling informarVendaCondicionada, which
		// finds the next missing document, so documents are requested one after another until none
		// is missing.
		String msg_local = "";
		int local_msg = 0;
		
		if( cv.getAsString("flg_foto").equalsIgnoreCase("0") ){

			msg_local = getResources().getString(R.string.msgInforme_Documento) + " " + cv.getAsString("des_documento");
			local_msg = 0;

		}else{
			
			msg_local = getResources().getString(R.string.msgEnviarFoto);
			local_msg = 1;

		}

		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);

		if(local_msg == 0){

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_name))
			.setIcon(android.R.drawable.ic_menu_info_details)
			.setMessage(msg_local)
			.setView(input)
			.setCancelable(false)
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog,
						int which) {

					// Empty or blank input shows a toast and reopens the same prompt, so the
					// dialog cannot end without a value.
					if(br.com.ralmeria.util.StringUtil.isEmpty(  input.getText().toString().trim()  )){

						Toast.makeText(Book.this, getResources().getString(R.string.semInformacao), Toast.LENGTH_LONG).show();
						informarNumeroDocumento(cv);

					}else{

						// The trimmed text is stored as the document number, and the check then
						// moves on to the next document.
						salvarDocumento(cv, input.getText().toString().trim());

						// IR ATUALIZAR AS INFORMAÇOES DO CHECK
						informarVendaCondicionada(false, false);

					}

				}
			});
			builder.show();

		}else{

			// Photo documents are recorded with an empty number and no prompt.
			salvarDocumento(cv, "");
			informarVendaCondicionada(false, false);

		}

	}

	/**
	 * SALVAR O NUMERO DO DOCUMENTO
	 * @param cv = CONTENTVALUES COM AS INFORMAÇÕES DO DOCUMENTO
	 * @param sNumeroDocumento = "" (CASO SEJA UMA FOTO) ",784541" (CASO SEJA UM DOCUMENTO)
	 */
	private void salvarDocumento(ContentValues cv, String sNumeroDocumento){
		
		// MONTAR CV PARA INSERIR:
		ContentValues cVPRODUTO 	= TabelaProdDocLancamento.getContentValue(-1, 
				cvLancamento.getAsString("cod_lancamento"),
				cv.getAsString("cod_produto"),
				cv.getAsString("flg_foto"),
				cv.getAsString("des_documento"),
				sNumeroDocumento,
				cvLancamento.getAsString("cod_cliente"));

		// INSERIR PRODUTO
		cVPRODUTO.remove("cod");
		// The row is built for this lancamento, product and client with -1 as a placeholder key.
		// Removing cod lets insert assign a key; the returned id is then put back into the local
		// row.
		long m_cod = TabelaProdDocLancamento.insert(cVPRODUTO);
		 cVPRODUTO.put("cod", m_cod);
		
	}
	


    /**
     * Off-catalog only. Starts from the product's documents already recorded on this lancamento,
     * adds those recorded on any lancamento of the same client through getHistoricoDocumentos, and
     * when some required document is still absent asks for the first one through
     * mensagensDocumentos.
     */
    private void informarVendaCondicionada(final boolean salvouItemlote, final boolean btPagamento) {
        if (isForaCatalogo) {
            ArrayList<String> arHistoricoDocumentos = new ArrayList<>();

            // Quotes in the codes are doubled before they go inside the SQL literals;
            // String.valueOf turns a null code into the text null.
            ArrayList<ContentValues> arProdutoDocumentos = TabelaProdutoDocumentos.listarTodos("where cod_produto ='" + String.valueOf(cvProduto.getAsString("cod_produto")).replace("'", "''") + "'");
            ArrayList<ContentValues> arDocumentosLanc = TabelaProdDocLancamento.listarTodos("where cod_lancamento ='" + String.valueOf(cvLancamento.getAsString("cod_lancamento")).replace("'", "''") + "'");

            if (arProdutoDocumentos != null && arProdutoDocumentos.size() > 0) {
                for (ContentValues cvProdutoDocumentos : arProdutoDocumentos) {

                    if (!StringUtil.isEmpty(cvProdutoDocumentos.getAsString("des_documento"))) {

                        if (arDocumentosLanc != null && arDocumentosLanc.size() > 0) {
                            for (ContentValues cvDocumentosLanc: arDocumentosLanc) {

                                String produtoDocumento = cvProdutoDocumentos.getAsString("des_documento");
                                String docLancamento = cvDocumentosLanc.getAsString("des_documento");

                                // Names are compared ignoring case; the first match adds the
                                // product document's name and stops scanning this lancamento's
                                // documents for it.
                                if (produtoDocumento.equalsIgnoreCase(docLancamento)) {
                                    arHistoricoDocumentos.add(cvProdutoDocumentos.getAsString("des_documento"));
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // History now holds document names supplied on this lancamento or on earlier
            // lancamentos of the client.
            arHistoricoDocumentos = getHistoricoDocumentos(arProdutoDocumentos, arHistoricoDocumentos);
            // True means at least one required document is still unsupplied.
            boolean isExisteHistorico = isInformarDocumentos(arHistoricoDocumentos, arProdutoDocumentos);
            if (isExisteHistorico) {
                mensagensDocumentos(arHistoricoDocumentos, arProdutoDocumentos);
            }
        }
    }

    // true when some product document is not yet in the history
    private boolean isInformarDocumentos(ArrayList<String> arHistoricoDocumentos, ArrayList<ContentValues> arProdutoDocumentos) {
        // Returns true as soon as some product document has no case-insensitive match in the
        // history, or when the history is null or empty. With documents A and B and history [a], A
        // matches but B does not, so the result is true. With an empty document list the loop does
        // not run and the result is true, but mensagensDocumentos then has nothing to ask.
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

    /**
     * Finds the first product document missing from the history, using the same case-insensitive
     * match, and prompts for it. The break keeps one prompt open at a time; the next one follows
     * from the save in informarNumeroDocumento.
     */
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

    /**
     * For each product document, scans the client's lancamentos and their recorded documents and
     * adds the name at the first match, then breaks out of both loops for that document. This
     * costs one document query per lancamento for each product document.
     */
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

    /**
     * Letter filter over the current list, run on a background thread. The first call saves the
     * current codes in arProdutosTempFiltro; later calls restore that saved list first, so picking
     * B after A filters the full list again rather than A's result. A product matches when the
     * first character of des_produto equals the letter, ignoring case.
     */
    private void filtroProdutosLocais(final String sLetra) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    arProdutosTempFiltroAux = new ArrayList<String>();

                    // A non-empty saved list is the base for every following letter until a new
                    // search or ABC query clears it.
                    if (arProdutosTempFiltro != null && arProdutosTempFiltro.size() != 0) {
                        arCodProdutos = arProdutosTempFiltro;
                    } else {
                        arProdutosTempFiltro = arCodProdutos;
                    }

                    arProdutos = bookCtrl.listarProdutosPorCod(arCodProdutos);
                    for (ContentValues cvProdTemp : arProdutos) {
                        // Example: letter c keeps "Cabo" and "cola" but not "Arame".
                        if (cvProdTemp.getAsString("des_produto").substring(0, 1).equalsIgnoreCase(sLetra)) {
                            arProdutosTempFiltroAux.add(cvProdTemp.getAsString("cod_produto"));
                        }
                    }
                    arCodProdutos = arProdutosTempFiltroAux;
                } catch (Exception ex) {
                    // Any exception, for example an empty description failing substring, is
                    // printed, and the UI update below still runs with whatever arCodProdutos
                    // holds.
                    ex.printStackTrace();
                }

                // Views must be changed on the main thread; page 0 of the filtered list is drawn
                // there through setFields.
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

    /**
     * Copies the caller's extras into fields. Without a bundle every field keeps its initial
     * value; a missing key gives null for strings and lists, false for booleans and 0 for doubles.
     * A null arCodProdutos later makes setFields load all products.
     */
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

            // arLoteItens falls back to an empty list so the lote code can always call size and
            // clear on it.
            this.arLoteItens = oBundle.getParcelableArrayList("arLoteItens");
            if (this.arLoteItens == null)
                this.arLoteItens = new ArrayList<>();

            this.isDelAllItens = oBundle.getBoolean("isDelAllItens");
            this.isForaCatalogo = oBundle.getBoolean("isforaCatalogo");
        }
    }

    /**
     * Inflates the book layout and binds every view; setFields and setEvents use these fields, so
     * this runs before them. The views numbered 1 to 6 are the cards shown for indices 0 to 5 of
     * arProdutos.
     */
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

        // The super-group buttons and spinner start hidden; the mode setters show the buttons.
        btNextSuperGrupo.setVisibility(View.GONE);
        btPreviousSuperGrupo.setVisibility(View.GONE);
        spinner_SuperGrupo.setVisibility(View.GONE);
    }

    /**
     * Shows the lancamento's total weight and volume, each with two decimals between the currency
     * prefix and the unit string, then updates the minimum-value label.
     */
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

    /**
     * vlr_outras holds the minimum order value, possibly with a decimal comma. Example: minimum
     * "150,00" and total 120.00 show FALTA R$ 30.00; a total at or above the minimum shows FALTA
     * R$ 0.00. A missing or unparsable minimum throws, is printed, and leaves the label as it was.
     */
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

    /**
     * Rebuilds the header and page from the current fields: creates lancamentosCtrl, loads the
     * parameters row, fills operation, client, total, item count, weight and volume, picks the
     * sigla layout, recomputes the page count and shows or hides the catalog-only controls before
     * drawing iPagina.
     */
    private void setFields() {
        lancamentosCtrl = new LancamentosCtrl();
        // Sets the sigla from sSigla only while nothing is shown yet, so searches that call
        // setFields keep a sigla the user picked.
        if (txSigla.length() == 0) {
            setTxSigla("(" + sSigla + ")");//text referente a tag sigla
        }

        // Reloaded on every call, so later sigla comparisons see the current parameters row.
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
            // The total uses a decimal comma, e.g. 1234.5 shows TOTAL: R$ 1234,50.
            txTotal.setText("TOTAL: R$ " + String.format("%.2f", total).replace('.', ','));
            int nroItens = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
            txNitens.setText("N. ITENS: " + nroItens);
            setPesoVolume();
        }

        // Sigla layout by parameters: Resto2 "1" with a Sigla uses situacao3. Resto2 "0" looks at
        // the first product row, and only when its preco2 is "0" uses situacao4 without
        // price-table rows or situacao2 with them. Every other combination leaves the labels as
        // they are.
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

        // Without a code list all products are loaded in description order.
        if (arCodProdutos == null) {
            arCodProdutos = bookCtrl.getCodProdutos("ORDER BY des_produto ASC");
        }

        // FORMULA DA TOTALIZACAO DE PAGINAS:
        // Se o modulo nao for igual a zero, o T. Pags sera igual ao quociente mais um, caso contrario sera somente o quociente.
        // Inicio
        int ModPagina = (arCodProdutos.size()) % 6;
        // Example: 12 codes give quotient 2 and remainder 0, so 2 pages; 14 codes give quotient 2
        // and remainder 2, so 3 pages.
        iTotal = (int) ((long) ((arCodProdutos.size()) / 6));
        if (ModPagina > 0) {
            iTotal = iTotal + 1;
        }
        // Fim

        if (isForaCatalogo) {
            // Off-catalog mode hides weight, volume, sigla, minimum value, search, save, ABC,
            // groups, lote checkboxes and bulk icons, and shows the supplier checkbox, ticked when
            // the lancamento already has a supplier.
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
        // The page is drawn before arPaginaSuperGrupo is recreated; the mode setters clear that
        // list and so need it to exist.
        setPagina(iPagina, false);
        // Any remembered per-group pages are dropped here each time setFields runs.
        arPaginaSuperGrupo = new ArrayList<>();
    }


    /**
     * Layout for price-table pricing: txSigla3 shows a deposit-UF pair and txSigla1 the (MG-param)
     * pair, with txSigla2 hidden. The pair equal to the initial sigla, sSigla in parentheses, is
     * painted red and copied into txSigla. With no price rows at all, two single labels (MG) and
     * (param) are shown instead, and whichever equals txSigla is marked.
     */
    private void situacao2() {
        txSigla2.setVisibility(View.GONE);
        txSigla1.setVisibility(View.VISIBLE);
        txSigla3.setVisibility(View.VISIBLE);

        String sSiglaEntreParenteses = "(" + sSigla + ")";

        // The first query prefers a pair whose deposit differs from its UF; the second compares a
        // column with itself and so returns any row with a deposit.
        ContentValues tabelaPrecoProduto = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues tabelaPrecoProduto2 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

        if (tabelaPrecoProduto != null) {
            String sigla = "(" + tabelaPrecoProduto.getAsString("sigla_deposito") + "-" + tabelaPrecoProduto.getAsString("sigla_uf") + ")";
            if ((sigla).equalsIgnoreCase(sSiglaEntreParenteses)) {
                txSigla3.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setText(sSiglaEntreParenteses);
                setTxSigla(txSigla3.getText().toString());
            } else {
                // Without a match the pair is still shown and made the current sigla.
                txSigla3.setText(sigla);
                setTxSigla(txSigla3.getText().toString());

            }
        }

        if (tabelaPrecoProduto2 != null) {
            String sigla = "(" + tabelaPrecoProduto2.getAsString("sigla_deposito") + "-" + tabelaPrecoProduto2.getAsString("sigla_uf") + ")";
            if ((sigla).equalsIgnoreCase(sSiglaEntreParenteses)) {
                txSigla3.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla3.setText(sSiglaEntreParenteses);
                setTxSigla(txSigla3.getText().toString());
            } else {
                // Only fills txSigla3 when the first query found nothing, so the deposit-UF pair
                // keeps priority.
                if (tabelaPrecoProduto == null) {
                    txSigla3.setText(sigla);//tag sigla
                }
            }
        }


        // Both queries empty means the price table has no usable rows, so the single-label layout
        // is shown.
        if ((tabelaPrecoProduto == null) && (tabelaPrecoProduto2 == null)) {

            txSigla2.setVisibility(View.VISIBLE);
            txSigla1.setVisibility(View.VISIBLE);
            txSigla3.setVisibility(View.GONE);

            txSigla1.setText("(MG)");

            // txSigla already holds a value here, since setFields sets it before choosing the
            // layout.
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
            // Example: parameter Sigla SP gives (MG-SP); it turns red and current when the initial
            // sigla is MG-SP, otherwise it is only shown.
            String sigla = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            if ((sigla).equalsIgnoreCase(sSiglaEntreParenteses)) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla1.setText(sSiglaEntreParenteses);
                setTxSigla(txSigla1.getText().toString());
            } else {
                txSigla1.setText(sigla);
            }

            // The literal (MG-MG) also goes on txSigla1 and becomes current.
            if (("(MG-MG)").equalsIgnoreCase(sSiglaEntreParenteses)) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla1.setText(sSiglaEntreParenteses);
                setTxSigla(txSigla1.getText().toString());
            }

        }

    }

    /**
     * Same layout as situacao2, but it matches against the text already in txSigla rather than
     * sSigla, and always writes the deposit-UF pair into txSigla3 before checking it.
     */
    private void situacao3() {

        txSigla2.setVisibility(View.GONE);
        txSigla1.setVisibility(View.VISIBLE);
        txSigla3.setVisibility(View.VISIBLE);

        ContentValues tabelaPrecoProduto = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues tabelaPrecoProduto2 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

        // A deposit-UF pair equal to the current sigla turns txSigla3 red and txSigla1 white.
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

        // No price-table rows: shows (MG) and (param) as separate labels, red for whichever equals
        // txSigla.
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
            // txSigla1 always shows the (MG-param) pair in this branch, red only when it equals
            // the current sigla.
            String sigla = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            txSigla1.setText(sigla);
            if ((txSigla.getText().toString()).equalsIgnoreCase(sigla)) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla1.setText(sigla);
                setTxSigla(txSigla1.getText().toString());
            }

            // (MG-MG) in txSigla is shown on txSigla1 and stays current.
            if (("(MG-MG)").equalsIgnoreCase(txSigla.getText().toString())) {
                txSigla1.setTextColor(this.getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(this.getResources().getColor(R.color.branco));
                txSigla1.setText("(MG-MG)");
                setTxSigla(txSigla1.getText().toString());
            }

        }

    }

    /**
     * Chosen when there are no price-table rows and the first product's preco2 is "0": all three
     * labels are emptied and hidden and txSigla becomes empty, which getPrecoProduto treats like
     * MG by pricing with preco.
     */
    private void situacao4() {
        txSigla1.setText("");//tag sigla
        txSigla1.setVisibility(View.GONE);
        txSigla2.setText("");//tag sigla
        txSigla2.setVisibility(View.GONE);
        txSigla3.setText("");//tag sigla
        txSigla3.setVisibility(View.GONE);
        setTxSigla(txSigla1.getText().toString());
    }

    /**
     * Single place that changes the current sigla text. Every pricing and lookup method parses
     * txSigla, so a change here takes effect at the next setPagina or save.
     */
    private void setTxSigla(String sigla) {
        txSigla.setText(sigla);
    }

    /**
     * Returns the next sigla for a tapped label. A label containing MG toggles: (MG) stays (MG),
     * (MG-MG) becomes (MG-param), and (MG-param) becomes (MG-MG) when the first product's preco2
     * is positive. Otherwise, when a price row has deposit equal to UF and the label contains that
     * deposit, the current deposit-UF pair and the same-deposit pair swap. Any other label gives
     * the first deposit-UF pair if one exists; each case without a rule returns the label
     * unchanged.
     */
    private String getTXSigla(String sigla) {
        ContentValues tabelaPrecoProdutoD = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        ContentValues tabelaPrecoProdutoM = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");
        ContentValues prod = TabelaProdutos.listarWhere("LIMIT 1");
        // pegaDouble turns the first product's preco2 text into a number; only whether it is
        // positive matters below.
        double pr = StringUtil.pegaDouble(prod.getAsString("preco2"));
        // Example: tapping a label while txSigla is (MG-MG) with parameter Sigla SP returns
        // (MG-SP).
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
            // The swaps need both a same-deposit row and a differing-deposit row; with only the
            // same-deposit row, the differing pair is looked for instead.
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

    /**
     * Notice that the product is already ticked in the lote and cannot also be added on its own.
     */
    private void mensagemItensSelecionado() {

        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, this.getResources().getString(R.string.app_name), this.getResources().getString(R.string.msgItemSelecionado), android.R.drawable.ic_menu_info_details);

    }

    /**
     * Off-catalog rule: when the lancamento's supplier link has a non-empty tipo_cliente, the
     * client's pessoa must equal it, ignoring case; otherwise a notice is shown and false is
     * returned. Catalog orders, orders without a supplier, suppliers without a link row and links
     * with an empty tipo_cliente return true.
     */
    private boolean validaTipoCliente() {

        if (isForaCatalogo) {
            if (cvLancamento != null && !StringUtil.isEmpty(cvLancamento.getAsString("cod_fornecedor"))) {
                ContentValues fornecedor = TabelaProdutoFornecedor.listarWhere("where cod_fornecedor = '" + cvLancamento.getAsString("cod_fornecedor") + "'");
                if (fornecedor != null) {
                    ContentValues cliente = TabelaClientes.listarWhere("where cod_cliente ='" + cvLancamento.getAsString("cod_cliente") + "'");
                    // Example: tipo_cliente J and pessoa F refuse the product; pessoa j passes
                    // because the case is ignored.
                    if (!StringUtil.isEmpty(fornecedor.getAsString("tipo_cliente")) && !cliente.getAsString("pessoa").equalsIgnoreCase(fornecedor.getAsString("tipo_cliente"))) {
                        AlertDialog.Builder confirmacao = new AlertDialog.Builder(this);
                        confirmacao.setTitle(this.getResources().getText(R.string.app_name))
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

    /**
     * Decides whether a product needs the restriction notice. There is none when flg_catalogo is
     * neither P nor G, or when it is G and the order has no P item yet; the keypad then opens at
     * once when isTeclado is true. Otherwise a non-empty max_perc_restricao is formatted into a
     * message and the keypad opens after the user confirms. Lote checkboxes pass false, so only
     * the notice appears; ContProdVendido receives the arg field, which callers set to the same
     * index.
     */
    public void verificaItemRestricao(final int pos, final boolean isTeclado) {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        if (!arProdutos.get(pos).getAsString("flg_catalogo").equalsIgnoreCase("P") && (!arProdutos.get(pos).getAsString("flg_catalogo").equalsIgnoreCase("G") ||
                (dataBaseUtil.countTable(TabelaItensPedido.NOME, "where cod_pedido ='" + cvLancamento.getAsString("cod_lancamento") + "' AND flg_catalogo = 'P'") <= 0))) {
            if (isTeclado) {
                ContProdVendido(arg);
            }
        } else {
            // With an empty max_perc_restricao no notice is shown and the flow continues as in the
            // unrestricted case.
            String perc_restricao = arProdutos.get(pos).getAsString("max_perc_restricao");
            if (!StringUtil.isEmpty(perc_restricao)) {
                String msgRestricao = String.format(this.getResources().getString(R.string.msgRestricaoItem), perc_restricao);

                AlertDialog.Builder confirmacao = new AlertDialog.Builder(this);
                confirmacao.setTitle(this.getResources().getString(R.string.app_name))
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
	
	// Registra os listeners das views do book
	private void setEvents(){
		
		// Supplier checkbox in off-catalog mode. With no supplier on the lancamento it looks up
		// COD_FORNECEDOR, taken from the page shown, and for one specific supplier code also a
		// fixed payment condition. When such a condition exists its terms and the supplier are
		// copied into the lancamento and saved; otherwise Book returns to its caller with
		// SELECIONAR_CONDICAO true and closes.
		book_CheckBoxFornecedor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
						
				if(StringUtil.isEmpty(cvLancamento.getAsString("cod_fornecedor"))==true){	
					
					ContentValues cvPrazo = null;
					ContentValues cvFornecedor = TabelaFornecedores.listarWhere("where cod_fornecedor = '"+COD_FORNECEDOR+"'");
					if(cvFornecedor!=null){
						cvFornecedor.getAsString("des_fornecedor");
						if(cvFornecedor.getAsString("flg_frete").equalsIgnoreCase("N"))
						getResources().getString(R.string.msgFreteFornecedor);
						if(cvFornecedor.getAsString("cod_fornecedor").equalsIgnoreCase("2352893")){
							cvPrazo = TabelaPrazos.listarWhere("WHERE condicao_venda = '09'");	
						}
					}
					// cvPrazo stays null for every other supplier and whenever the condition row
					// is missing.
					if(cvPrazo != null){							
						cvLancamento.put("des_condicao", cvPrazo.getAsString("des_condicao"));
						cvLancamento.put("vlr_outras", cvPrazo.getAsString("vlr_minimo"));										
						cvLancamento.put("cod_condicao", cvPrazo.getAsString("condicao_venda"));
						cvLancamento.put("cod_tabela", cvPrazo.getAsString("condicao_pagamento"));	
						cvLancamento.put("nro_parcelas", cvPrazo.getAsString("num_parcelas_fixo"));
						cvLancamento.put("cod_fornecedor",COD_FORNECEDOR);
						
						// Persists the copied condition, minimum value, installments and supplier,
						// so the order is tied to this supplier from now on.
						TabelaLancamentos.update(cvLancamento);
										
					}else{							
						// The caller receives the lancamento, the supplier code and bTrocouUF
						// along with the request to select a condition.
						Intent intCliente = new Intent();
						intCliente.putExtra("cvLancamento", cvLancamento);
						intCliente.putExtra("COD_FORNECEDOR",COD_FORNECEDOR);
						intCliente.putExtra("SELECIONAR_CONDICAO", true);
						intCliente.putExtra("bTrocouUF", bTrocouUF);
						setResult(Activity.RESULT_OK, intCliente);
						finish();
								
					}
								
				}else{
					
					//VALIDAR SE O PEDIDO JA TEM ITENS
					ArrayList<ContentValues> itens_c4s;
					// With a supplier already set, unticking drops it. When the order has items
					// the box is ticked again and the user must confirm deleting all items and
					// recorded documents first; declining keeps the supplier.
					String sCondicao = "where cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"'";
					itens_c4s = TabelaItensPedido.listarTodos(sCondicao);
					
					if(itens_c4s!=null && itens_c4s.size()!=0){
						book_CheckBoxFornecedor.setChecked(true);
						AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
						builder.setTitle(getResources().getText(R.string.app_name))
						.setMessage(getResources().getString(R.string.msgPedidoComItens))
						.setCancelable(false)
						.setIcon(android.R.drawable.ic_menu_info_details)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								TabelaItensPedido.limpar("where cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"'");
								
								TabelaProdDocLancamento.limpar("where cod_lancamento ='"+cvLancamento.getAsString("cod_lancamento")+"'");
								
								// Clearing cod_fornecedor only in memory and listing from the
								// first supplier undoes the selection on screen.
								cvLancamento.put("cod_fornecedor", "");
								setModoForaCatalogo();
								book_CheckBoxFornecedor.setChecked(false);
							}
						})
						
						.setNegativeButton(android.R.string.no, null);
						builder.show();
					}else{
						// No items yet: the supplier is dropped without asking.
						cvLancamento.put("cod_fornecedor", "");
						setModoForaCatalogo();
					}
				}	
			}	
		});
		
		
		// Saves the lancamento partially with the header values from the caller and the current
		// sigla without parentheses or spaces, e.g. (MG-SP) is sent as MG-SP; the returned
		// ContentValues replaces cvLancamento.
		btSalvar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    if(lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true){
					lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
					return;
				}
				cvLancamento = new LancamentosCtrl().salvarParcialmente(cvLancamento,Book.this, save_part_condicao, save_part_vlr_min, save_part_qtd_itens, save_part_nome_clie, save_part_cod_clie, save_part_obs, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), sTokenCartaoSelecionado);				
			}
		});
				
		// Opens the discount list screen; no result is expected back.
		txPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Book.this, ListaNovosDescontosActivity.class);
				startActivity(intent);
			}
		});
		
		// Back to the list screen. With a pending lote the user is first asked about saving it and
		// the screen stays open; otherwise the lancamento, codes, adjustments, sigla and bTrocouUF
		// are returned with RESULT_OK.
		txLista.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    if(lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true){
					lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
					return;
				}
				if(arLoteItens.size() > 0){
					validaGavarItensLote(true, false);
				}else{	
					Intent intBack = new Intent();
					intBack.putExtra("cvLancamento", cvLancamento);
					intBack.putExtra("arCodProduto", arCodProdutos);
					intBack.putExtra("desconto", dPrazoDesconto);
					intBack.putExtra("aumento", dPrazoAumento);
					intBack.putExtra("ajuste", dAjusteMunicipio);					
					intBack.putExtra("bTrocouUF", bTrocouUF);					
					intBack.putExtra("SIGLA",txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
					setResult(Activity.RESULT_OK, intBack);
					finish();
				}
			}
		});
		
		// Sigla labels share one sequence: get the next sigla from getTXSigla, make the tapped
		// label red and current, rebuild the code list from arCodProdutosComEsgotado, dropping
		// products sold out for the new sigla unless isbCheckedEsgotados, recompute pages, redraw,
		// raise bTrocouUF, store sigla_estado, reprice the order's items and show the new total.
		txSigla1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String SIGLA_UF = txSigla1.getText().toString();
				SIGLA_UF = getTXSigla(SIGLA_UF);
				txSigla1.setText(SIGLA_UF);
				txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
				setTxSigla(txSigla1.getText().toString());
				txSigla2.setTextColor(getResources().getColor(R.color.branco));
				txSigla3.setTextColor(getResources().getColor(R.color.branco));
						
				// Sold-out status depends on the sigla, so the list is rebuilt from the full list
				// each time rather than filtered from the previous result.
				ArrayList<ContentValues> arFile = bookCtrl.listarProdutosPorCod(arCodProdutosComEsgotado);
				if(!isbCheckedEsgotados){
					arFile = getArraySemEsgotados(arFile);
				}
						
				arCodProdutos  = new ArrayList<String>(); 
				for (ContentValues ars : arFile) {
					arCodProdutos.add(ars.getAsString("cod_produto"));
				}
						
				int i = arCodProdutos.size() % 6;
				iTotal = arCodProdutos.size() / 6;
				if (i > 0)
					iTotal++;
		
				// When iPagina is greater than iTotal it moves to the last page, iTotal - 1.
				if (iPagina > iTotal)
					iPagina = iTotal - 1;
				setPagina(iPagina, false);
			
				bTrocouUF = true;
				
				if (cvLancamento != null) {			
					
					// Stored without punctuation, e.g. (MG-SP) as MG-SP.
					cvLancamento.put("sigla_estado",txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
					
					LancamentosCtrl lancamentoctrl = new LancamentosCtrl();
					// Reprices every item already in the order for the new sigla; the total shown
					// next is read back after that update.
					lancamentoctrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto,dAjusteMunicipio,txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());	
					ItemLancamentoCtrl itemLancamentoctrl = new ItemLancamentoCtrl();
					double dTotal = 0;
					dTotal = itemLancamentoctrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
					txTotal.setText(getResources().getString(R.string.tot)+" "+ String.format("%.2f",dTotal).replace('.', ','));
					
				}
				
		}});
		
		// Same sequence as the first label, for txSigla2.
		txSigla2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				String SIGLA_UF = txSigla2.getText().toString();
				SIGLA_UF = getTXSigla(SIGLA_UF);
				txSigla2.setText(SIGLA_UF);
				txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
				setTxSigla(txSigla2.getText().toString());
				txSigla1.setTextColor(getResources().getColor(R.color.branco));
				txSigla3.setTextColor(getResources().getColor(R.color.branco));
						
				ArrayList<ContentValues> arFile = bookCtrl.listarProdutosPorCod(arCodProdutosComEsgotado);
						
				if(!isbCheckedEsgotados){
					arFile = getArraySemEsgotados(arFile);
				}
						
				arCodProdutos  = new ArrayList<String>(); 
				for (ContentValues ars : arFile) {
					arCodProdutos.add(ars.getAsString("cod_produto"));
				}
				
				int i = arCodProdutos.size() % 6;
				iTotal = arCodProdutos.size() / 6;
				if (i > 0)
					iTotal++;
		
				if (iPagina > iTotal)
					iPagina = iTotal - 1;
				setPagina(iPagina, false);
				
				bTrocouUF = true;
				
				if (cvLancamento != null) {		
					
					cvLancamento.put("sigla_estado",txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
					LancamentosCtrl lancamentoctrl = new LancamentosCtrl();
					lancamentoctrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto,dAjusteMunicipio,txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
					ItemLancamentoCtrl itemLancamentoctrl = new ItemLancamentoCtrl();
					double dTotal = 0;
					dTotal = itemLancamentoctrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
					txTotal.setText(getResources().getString(R.string.tot)+" "+ String.format("%.2f",dTotal).replace('.', ','));
				}
		}});
		
		// Third label: the label, colours and code list change only when the price table has rows,
		// but bTrocouUF, sigla_estado and the repricing happen either way.
		txSigla3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String SIGLA_UF = txSigla3.getText().toString();
				SIGLA_UF = getTXSigla(SIGLA_UF);
				
				ContentValues cvPreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
				if (cvPreco != null) {
					txSigla3.setText(SIGLA_UF);
					txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla3.getText().toString());
					txSigla1.setTextColor(getResources().getColor(R.color.branco));
					txSigla2.setTextColor(getResources().getColor(R.color.branco));
					
					ArrayList<ContentValues> arFile = bookCtrl.listarProdutosPorCod(arCodProdutosComEsgotado);
					if(!isbCheckedEsgotados){
						arFile = getArraySemEsgotados(arFile);
					}
							
					arCodProdutos  = new ArrayList<String>(); 
					for (ContentValues ars : arFile) {
						arCodProdutos.add(ars.getAsString("cod_produto"));
					}
							
					int i = arCodProdutos.size() % 6;
					iTotal = arCodProdutos.size() / 6;
					if (i > 0)
						iTotal++;
			
					if (iPagina > iTotal)
						iPagina = iTotal - 1;
					setPagina(iPagina, false);
				}
						
				bTrocouUF = true;
				
				if (cvLancamento != null) {					
				
					cvLancamento.put("sigla_estado",txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
					LancamentosCtrl lancamentoctrl = new LancamentosCtrl();
					lancamentoctrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto,dAjusteMunicipio,txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
					ItemLancamentoCtrl itemLancamentoctrl = new ItemLancamentoCtrl();
					double dTotal = 0;
					dTotal = itemLancamentoctrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
					txTotal.setText(getResources().getString(R.string.tot)+" "+ String.format("%.2f",dTotal).replace('.', ','));
				}
			}
		});
		
		// Tapping the current sigla toggles between (MG) and (param) and redraws; any other value
		// is left as it is and only the items are repriced. Unlike the labels, this path keeps the
		// code list and does not store sigla_estado.
		txSigla.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String sigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim();
				
				//ALTERNA ENTRE MG E A SIGLA DOS PARAMETROS
				if(sigla.equalsIgnoreCase("MG")){
					// Example: with parameter Sigla SP, (MG) becomes (SP) and (SP) becomes (MG).
					txSigla.setText("("+cvParametros.getAsString("Sigla")+")");
					setPagina(iPagina, false);
				}else if(sigla.equalsIgnoreCase(cvParametros.getAsString("Sigla"))){
					txSigla.setText("(MG)");
					setPagina(iPagina, false);
				}
				
				if (cvLancamento != null) {
					
					LancamentosCtrl lancamentoctrl = new LancamentosCtrl();
					lancamentoctrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto,dAjusteMunicipio,txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
					ItemLancamentoCtrl itemLancamentoctrl = new ItemLancamentoCtrl();
					double dTotal = 0;
					dTotal = itemLancamentoctrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
					txTotal.setText("TOTAL: R$ "+ String.format("%.2f",dTotal).replace('.', ','));
				}
			}
		});

		// Card 1 tap. testClique(1500) gates the whole handler. Off-catalog orders then need a
		// ticked supplier, analisaItemCatalogo and validaTipoCliente must accept the product, and
		// the lancamento must be valid. Products flagged sold out are refused outside quotes only
		// when the price table is empty, and products already ticked in the lote are refused. The
		// product becomes cvProduto and verificaItemRestricao opens the keypad.
		desc1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                
				if (lancamentosCtrl.testClique(1500)) {
					
					if (isForaCatalogo && !book_CheckBoxFornecedor.isChecked()) {
						AndroidUtil andUtil = new AndroidUtil();
						andUtil.alertDialog(Book.this, getResources().getString(R.string.app_name),
								getResources().getString(R.string.msgSelecionarFornecedor),
								android.R.drawable.ic_menu_info_details);
						return;
					}
					
					//VALIDA APENAS NO CATALOGO
					ListaProdutoCtrl produtoctrl = new ListaProdutoCtrl();
					if(!produtoctrl.analisaItemCatalogo(arProdutos, 0, cvLancamento, Book.this)){
						return;
					}
				
					if(!validaTipoCliente()){
						return;
					}
					
					//VALIDAR SE LANCAMENTO E VALIDO
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					if (arProdutos.size() > 0) {
						arg = 0;
						
						// EXISTE PRECO PRODUTO
						ContentValues cvPreco = null;
						cvPreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
						// flg_esgotado decides only without price-table rows; with rows present
						// this check is skipped.
						if (cvPreco == null
								&& arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){					
								mensagemItemEsgotado();
								return;
							}
						}
						
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO LOTE
						for (ContentValues lote : arLoteItens) {
							// A product waiting in the lote is not also added one by one, so the
							// same product is not queued through both paths.
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}

						// cvProduto and txDescricao must point at this card before the keypad path
						// reads them.
						cvProduto = arProdutos.get(arg);
						txDescricao = desc1;

						verificaItemRestricao(arg, true);

					}
				}
		}});
		
		// Card 2, index 1: same checks as card 1, except that the supplier, catalog and
		// client-type checks run before the testClique gate.
		desc2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (isForaCatalogo && !book_CheckBoxFornecedor.isChecked()) {
					AndroidUtil andUtil = new AndroidUtil();
					andUtil.alertDialog(Book.this, getResources().getString(R.string.app_name),
							getResources().getString(R.string.msgSelecionarFornecedor),
							android.R.drawable.ic_menu_info_details);
					return;
				}
				//VALIDA APENAS NO CATALOGO

				ListaProdutoCtrl produto = new ListaProdutoCtrl();
				if(!produto.analisaItemCatalogo(arProdutos, 1, cvLancamento, Book.this)){
					return;
				}
				
				if(!validaTipoCliente()){
					return;
				}

				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
				
					if (arProdutos.size() > 1) {
						arg = 1;
						
						// EXISTE PRECO PRODUTO
						ContentValues cvPreco = null;
						cvPreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
						if (cvPreco == null
								&& arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){					
								mensagemItemEsgotado();
								return;
							}
						}
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO BOOK
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}
						
						cvProduto = arProdutos.get(arg);
						txDescricao = desc2;
						
						verificaItemRestricao(arg, true);
						
					}
				}
			}
		});
		
		// Card 3, index 2: same flow as card 2.
		desc3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isForaCatalogo && !book_CheckBoxFornecedor.isChecked()) {
					AndroidUtil andUtil = new AndroidUtil();
					andUtil.alertDialog(Book.this, getResources().getString(R.string.app_name),
							getResources().getString(R.string.msgSelecionarFornecedor),
							android.R.drawable.ic_menu_info_details);
					return;
				}
				//VALIDA APENAS NO CATALOGO

				ListaProdutoCtrl produto = new ListaProdutoCtrl();
				if(!produto.analisaItemCatalogo(arProdutos, 2, cvLancamento, Book.this)){
					return;
				}
				
				if(!validaTipoCliente()){
					return;
				}
				
				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					if (arProdutos.size() > 2) {
						arg = 2;

						// EXISTE PRECO PRODUTO
						ContentValues cvPreco = null;
						cvPreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
						if (cvPreco == null
								&& arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){					
								mensagemItemEsgotado();
								return;
							}
						}
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO BOOK
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}
						
						
						cvProduto = arProdutos.get(arg);
						txDescricao = desc3;
						
						verificaItemRestricao(arg, true);
						
					}
				}
			}
		});
		
		// Card 4, index 3: same flow as card 2.
		desc4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (isForaCatalogo && !book_CheckBoxFornecedor.isChecked()) {
					AndroidUtil andUtil = new AndroidUtil();
					andUtil.alertDialog(Book.this, getResources().getString(R.string.app_name),
							getResources().getString(R.string.msgSelecionarFornecedor),
							android.R.drawable.ic_menu_info_details);
					return;
				}
				//VALIDA APENAS NO CATALOGO

				ListaProdutoCtrl produto = new ListaProdutoCtrl();
				if(!produto.analisaItemCatalogo(arProdutos, 3, cvLancamento, Book.this)){
					return;
				}
				
				if (!validaTipoCliente()) {
					return;
				}

				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					if (arProdutos.size() > 3) {
						arg = 3;

						// EXISTE PRECO PRODUTO
						ContentValues cvPreco = null;
						cvPreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
						if (cvPreco == null
								&& arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){					
								mensagemItemEsgotado();
								return;
							}
						}
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO BOOK
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}
						
						
						cvProduto = arProdutos.get(arg);
						txDescricao = desc4;
						
						verificaItemRestricao(arg, true);
						
					}

				}
			}
		});
		
		// Card 5, index 4: same flow as card 2.
		desc5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (isForaCatalogo && !book_CheckBoxFornecedor.isChecked()) {
					AndroidUtil andUtil = new AndroidUtil();
					andUtil.alertDialog(Book.this, getResources().getString(R.string.app_name),
							getResources().getString(R.string.msgSelecionarFornecedor),
							android.R.drawable.ic_menu_info_details);
					return;
				}
				//VALIDA APENAS NO CATALOGO

				ListaProdutoCtrl produto = new ListaProdutoCtrl();
				if(!produto.analisaItemCatalogo(arProdutos, 4, cvLancamento, Book.this)){
					return;
				}
				
				if(!validaTipoCliente()){
					return;
				}

				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					if (arProdutos.size() > 4) {
						arg = 4;

						// EXISTE PRECO PRODUTO
						ContentValues cvPreco = null;
						cvPreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
						if (cvPreco == null
								&& arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){					
								mensagemItemEsgotado();
								return;
							}
						}
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO BOOK
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}
						
						
						cvProduto = arProdutos.get(arg);
						txDescricao = desc5;
						
						verificaItemRestricao(arg, true);
						
					}
				}
			}
		});
		
		// Card 6, index 5: same flow as card 2.
		desc6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (isForaCatalogo && !book_CheckBoxFornecedor.isChecked()) {
					AndroidUtil andUtil = new AndroidUtil();
					andUtil.alertDialog(Book.this, getResources().getString(R.string.app_name),
							getResources().getString(R.string.msgSelecionarFornecedor),
							android.R.drawable.ic_menu_info_details);
					return;
				}
				//VALIDA APENAS NO CATALOGO

				ListaProdutoCtrl produto = new ListaProdutoCtrl();
				if(!produto.analisaItemCatalogo(arProdutos, 5, cvLancamento, Book.this)){
					return;
				}
				
				if(!validaTipoCliente()){
					return;
				}

				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					if (arProdutos.size() > 5) {
						arg = 5;

						// EXISTE PRECO PRODUTO
						ContentValues cvPreco = null;
						cvPreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
						if (cvPreco == null
								&& arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){					
								mensagemItemEsgotado();
								return;
							}
						}
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO BOOK
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}
						
						
						cvProduto = arProdutos.get(arg);
						txDescricao = desc6;
						
						verificaItemRestricao(arg, true);
						
					}
				}
			}
	});
		
		// Tapping card 1's image follows the description flow with index 0, but skips the supplier
		// and client-type checks and refuses a product flagged E whether or not price-table rows
		// exist, unless the lancamento is a quote.
		imagem1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
					if (!produtoCtrl.analisaItemCatalogo(arProdutos, 0, cvLancamento, Book.this)) {
						return;
					}
					
					if (arProdutos.size() > 0) {
						arg = 0;
						
						// Here flg_esgotado alone decides, without the price-table condition used
						// by the description taps.
						if (arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){
								mensagemItemEsgotado();
								return;
							}
						}
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO LOTE
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}

						cvProduto = arProdutos.get(arg);
						txDescricao = desc1;

						verificaItemRestricao(arg, true);

					}
				}
		}});
		
		// Image of card 2: same flow as card 1's image with index 1.
		imagem2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
					if (!produtoCtrl.analisaItemCatalogo(arProdutos, 1, cvLancamento, Book.this)) {
						return;
					}
				
					if (arProdutos.size() > 1) {
						arg = 1;
						
						if (arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){
								mensagemItemEsgotado();
								return;
							}
						}
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO LOTE
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}

						cvProduto = arProdutos.get(arg);
						txDescricao = desc2;

						verificaItemRestricao(arg, true);

					}
				}
		}});
		
		// Image of card 3: same flow with index 2.
		imagem3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
					if (!produtoCtrl.analisaItemCatalogo(arProdutos, 2, cvLancamento, Book.this)) {
						return;
					}
					
					if (arProdutos.size() > 2) {
						arg = 2;
						
						if (arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){
								mensagemItemEsgotado();
								return;
							}
						}
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO LOTE
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}

						cvProduto = arProdutos.get(arg);
						txDescricao = desc3;

						verificaItemRestricao(arg, true);

					}
				}	
		}});
		
		// Image of card 4: same flow with index 3.
		imagem4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
					if (!produtoCtrl.analisaItemCatalogo(arProdutos, 3, cvLancamento, Book.this)) {
						return;
					}
					
					if (arProdutos.size() > 3) {
						arg = 3;
						
						if (arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){
								mensagemItemEsgotado();
								return;
							}
						}
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO LOTE
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}

						cvProduto = arProdutos.get(arg);
						txDescricao = desc4;

						verificaItemRestricao(arg, true);

					}
				}
		}});
		
		// Image of card 5: same flow with index 4.
		imagem5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
					if (!produtoCtrl.analisaItemCatalogo(arProdutos, 4, cvLancamento, Book.this)) {
						return;
					}
					
					if (arProdutos.size() > 4) {
						arg = 4;
						
						if (arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){
								mensagemItemEsgotado();
								return;
							}
						}
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO LOTE
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}

						cvProduto = arProdutos.get(arg);
						txDescricao = desc5;

						verificaItemRestricao(arg, true);

					}	
				}
		}});
		
		// Image of card 6: same flow with index 5.
		imagem6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (lancamentosCtrl.testClique(1500)) {
					if (lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true) {
						lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
						return;
					}
					
					ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
					if (!produtoCtrl.analisaItemCatalogo(arProdutos, 5, cvLancamento, Book.this)) {
						return;
					}
				
					if (arProdutos.size() > 5) {
						arg = 5;
						
						if (arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
							if (!bOrcamento){
								mensagemItemEsgotado();
								return;
							}
						}
						
						//VALIDA ITENS QUE JA FORAM INCLUIDOS NO LOTE
						for (ContentValues lote : arLoteItens) {
							if (lote.getAsString("cod_produto").equals(arProdutos.get(arg).getAsString("cod_produto"))) {
								mensagemItensSelecionado();
								return;
							}
						}

						cvProduto = arProdutos.get(arg);
						txDescricao = desc6;

						verificaItemRestricao(arg, true);

					}
				}
		}});
		
		// Long press on card 1's image opens the picture dialog filling the display, with
		// DialogImagem working on this card's product.
		imagem1.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View vv = inf.inflate(R.layout.dialogimagem, null);
				
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				// Multiplying by 1 keeps the full display size in pixels.
				int ialtura = Math.round((d.getHeight()) * 1);
				int ilargura = Math.round((d.getWidth()) * 1);
				builder.setView(vv);
				final AlertDialog dlg = builder.create();

				// FILL gravity and canceling on an outside touch let the user close the picture by
				// tapping around it.
				dlg.getWindow().setGravity(Gravity.FILL);
				dlg.setCanceledOnTouchOutside(true);

				dlg.show();

				// The window size is set after show(), once the dialog window exists.
				dlg.getWindow().setLayout(ilargura, ialtura);
				
				dlg.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});

				dialogimagem = new DialogImagem(dlg, Book.this);

				// The dialog works on cvProduto, which now points at this card's product.
				cvProduto = arProdutos.get(0);

				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
				
				// Returning false leaves the long press unconsumed, so the view's click handler
				// can also run when the finger lifts.
				return false;
			}
		});
		
		// Same picture dialog for card 2; with fewer than two products on the page the press is
		// ignored.
		imagem2.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (arProdutos.size() <= 1) {
					return false;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View vv = inf.inflate(R.layout.dialogimagem, null);
				
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				int ialtura = Math.round((d.getHeight()) * 1);
				int ilargura = Math.round((d.getWidth()) * 1);
				builder.setView(vv);
				final AlertDialog dlg = builder.create();

				dlg.getWindow().setGravity(Gravity.FILL);
				dlg.setCanceledOnTouchOutside(true);

				dlg.show();

				dlg.getWindow().setLayout(ilargura, ialtura);

				dlg.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});

				dialogimagem = new DialogImagem(dlg, Book.this);

				cvProduto = arProdutos.get(1);

				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
				
				return false;
			}
		});
		
		// Card 3; ignored with fewer than three products.
		imagem3.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (arProdutos.size() <= 2) {
					return false;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View vv = inf.inflate(R.layout.dialogimagem, null);
				
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				int ialtura = Math.round((d.getHeight()) * 1);
				int ilargura = Math.round((d.getWidth()) * 1);
				builder.setView(vv);
				final AlertDialog dlg = builder.create();

				dlg.getWindow().setGravity(Gravity.FILL);
				dlg.setCanceledOnTouchOutside(true);

				dlg.show();

				dlg.getWindow().setLayout(ilargura, ialtura);

				dlg.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});
				

				dialogimagem = new DialogImagem(dlg, Book.this);

				cvProduto = arProdutos.get(2);

				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
				
				return false;
			}
		});
		
		// Card 4; ignored with fewer than four products.
		imagem4.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (arProdutos.size() <= 3) {
					return false;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View vv = inf.inflate(R.layout.dialogimagem, null);
				
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				int ialtura = Math.round((d.getHeight()) * 1);
				int ilargura = Math.round((d.getWidth()) * 1);
				builder.setView(vv);
				final AlertDialog dlg = builder.create();

				dlg.getWindow().setGravity(Gravity.FILL);
				dlg.setCanceledOnTouchOutside(true);

				dlg.show();

				dlg.getWindow().setLayout(ilargura, ialtura);

				dlg.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});

				dialogimagem = new DialogImagem(dlg, Book.this);

				cvProduto = arProdutos.get(3);

				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
				
				return false;
			}
		});
		
		// Card 5; ignored with fewer than five products.
		imagem5.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (arProdutos.size() <= 4) {
					return false;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View vv = inf.inflate(R.layout.dialogimagem, null);
				
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				int ialtura = Math.round((d.getHeight()) * 1);
				int ilargura = Math.round((d.getWidth()) * 1);
				builder.setView(vv);
				final AlertDialog dlg = builder.create();

				dlg.getWindow().setGravity(Gravity.FILL);
				dlg.setCanceledOnTouchOutside(true);

				dlg.show();

				dlg.getWindow().setLayout(ilargura, ialtura);

				dlg.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});

				dialogimagem = new DialogImagem(dlg, Book.this);

				cvProduto = arProdutos.get(4);

				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
				
				return false;
			}
		});
		
		// Card 6; ignored with fewer than six products.
		imagem6.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (arProdutos.size() <= 5) {
					return false;
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View vv = inf.inflate(R.layout.dialogimagem, null);
				
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				int ialtura = Math.round((d.getHeight()) * 1);
				int ilargura = Math.round((d.getWidth()) * 1);
				builder.setView(vv);
				final AlertDialog dlg = builder.create();

				dlg.getWindow().setGravity(Gravity.FILL);
				dlg.setCanceledOnTouchOutside(true);

				dlg.show();

				dlg.getWindow().setLayout(ilargura, ialtura);

				dlg.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

					}
				});
				

				dialogimagem = new DialogImagem(dlg, Book.this);

				cvProduto = arProdutos.get(5);

				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
				
				return false;
			}
		});
        		
		// Same path as the back key, through voltar.
		btVoltar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				voltar();
			}
		});
		
		// Previous page while inside the list; on the first page it moves to the previous super
		// group when super groups are loaded.
		btAnterior.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
		
				if (iPagina > 0 && iPagina < iTotal) {
					iPagina--;
					setPagina(iPagina, false);
				}else 
					if(arSuperGrupos != null)
						if(arSuperGrupos.size() > 0 ){
							anteriorSuperGrupo();
						}
				}

		});
		
		// Next page while another exists, e.g. iPagina 1 of iTotal 3 goes to 2; on the last page
		// it moves to the next super group when super groups are loaded.
		btProximo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (iPagina >= 0 && iPagina < iTotal - 1) {
					iPagina++;
					setPagina(iPagina, false);
				}else 
					if(arSuperGrupos != null)
						if(arSuperGrupos.size() > 0 ){
							proximoSuperGrupo();
						}
			}
		});
		
		// Opens the search keypad filling the screen. A non-null tecladolocalizarbook means the
		// dialog is already open, so repeated taps are ignored until the dismiss listener clears
		// the field.
		btLocalizar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(tecladolocalizarbook!=null){
					return;
				}
				
				isDelAllItens = true;
				
				// Opening a search drops the lote selection and redraws the page without ticks,
				// since the list is about to change.
				arLoteItens.clear();
				setPagina(iPagina, false);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
				LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View vv = inf.inflate(R.layout.tecladoalfa_dlg, null);
				
				WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
				Display d = wm.getDefaultDisplay();
				int ialtura = Math.round((d.getHeight()) * 1);
				int ilargura = Math.round((d.getWidth()) * 1);
				builder.setView(vv);
				final AlertDialog dlg = builder.create();

				dlg.getWindow().setGravity(Gravity.FILL);
				dlg.setCanceledOnTouchOutside(true);
				dlg.setTitle("Localize seu produto");

				dlg.show();

				dlg.getWindow().setLayout(ilargura, ialtura);
				
				// All of the search happens when the dialog closes, whether by its own buttons or
				// an outside touch.
				dlg.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						// Reads the dialog's choices into fields before deciding;
						// localizarProdutos reads them again from the dialog.
						cbInicio = tecladolocalizarbook.getCbInicio();
						cbPagina = tecladolocalizarbook.getCbPagina();
						cbPromocoes = tecladolocalizarbook.getCbPromocoes();
						cbLancamentos = tecladolocalizarbook.getCbLancamentos();
						
						String sTexto = tecladolocalizarbook.getEdtPadrao();

						sMarca    = tecladolocalizarbook.getspMarca();
						cbDescricaoUnidade = tecladolocalizarbook.getspUnidade();
						sGrupos  = tecladolocalizarbook.getedGrupos();

						// getOk is false when the dialog was closed without confirming, so nothing
						// is searched.
						if (tecladolocalizarbook.getOk()) {
							
							// Text of at least two characters, any of the four option boxes, or
							// any marca, unidade or grupo choice other than the placeholders
							// triggers a search; all placeholders with short text show the
							// avisoPesq toast.
							if(sTexto.trim().length() >= 2){
								arProdutosTempFiltro = null;
								localizarProdutos(sTexto);
								// The search result also becomes the base list the sigla labels
								// rebuild from.
								arCodProdutosComEsgotado = arCodProdutos;
							}else if (cbInicio.isChecked() || cbPagina.isChecked() || cbPromocoes.isChecked() || cbLancamentos.isChecked()) {
								arProdutosTempFiltro = null;								
								localizarProdutos(sTexto);
								arCodProdutosComEsgotado = arCodProdutos;
							}else if(sMarca.equals("MARCA") && cbDescricaoUnidade.equals("UNIDADE") && (sGrupos.equals("GRUPOS") || sGrupos.equals(""))){
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.avisoPesq), Toast.LENGTH_LONG).show();
								tecladolocalizarbook = null;
								return;
							}else{
								arProdutosTempFiltro = null;	
								localizarProdutos(sTexto);
								arCodProdutosComEsgotado = arCodProdutos;
							}					
						} 
						// Cleared last because localizarProdutos reaches the dialog through this
						// field.
						tecladolocalizarbook = null;
					}
				});
				
				dlg.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				});
				
				// Created after the listeners are attached and before criarTeclado builds its
				// keys.
				tecladolocalizarbook = new TecladoAlfaDialog(Book.this, dlg);

				
				tecladolocalizarbook.criarTeclado();
			}
		});
		
		// ABC letter picker: the lote is cleared first because the list is about to change; the
		// result comes back as request 2.
		btAbc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isDelAllItens = true;	
				arLoteItens.clear(); 
				setPagina(iPagina, false);
				abc();

			}
		});
		
		// Switches to super-group paging; a pending lote is offered for saving first, and
		// setModoCatalogo then runs from that dialog.
		btBook_Grupos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(arLoteItens.size()>0){
					validaGavarItensLote(false, true);
				}else{
					setModoCatalogo();
					arLoteItens.clear();	
				}
			}
		});
		
		// In catalog mode moves to the next super group; off-catalog it moves to the next
		// supplier, blocked with a notice while the supplier box is ticked.
		btNextSuperGrupo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			if(isForaCatalogo == false){
					proximoSuperGrupo();
					
			}else{
				
				if(book_CheckBoxFornecedor.isChecked()){
					AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
					builder.setTitle(getResources().getText(R.string.app_name))
					.setMessage(getResources().getString(R.string.msgFornecedorSelecionado))
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_menu_info_details)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					});
					builder.show();
					return;
				}
				proximoFornecedor();
			}
	   }
		});
		
		// Mirror of the next button: previous super group, or previous supplier when no supplier
		// is ticked.
		btPreviousSuperGrupo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(isForaCatalogo == false){
				    anteriorSuperGrupo();
				}else{
					
				if(book_CheckBoxFornecedor.isChecked()){
					AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
					builder.setTitle(getResources().getText(R.string.app_name))
					.setMessage(getResources().getString(R.string.msgFornecedorSelecionado))
					.setCancelable(false)
					.setIcon(android.R.drawable.ic_menu_info_details)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					});
					builder.show();
					return;
				}
				    anteriorFornecedor();
				}
			}
		});
		
		// Selecting a super group stores iPagina under the selected position, loads that group's
		// products ordered by super group and group, recomputes the pages and reads the stored
		// page back for the position.
		spinner_SuperGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	
		    	//GUARDA A PAGINA EXIBIDA PARA O SUPER GRUPO
		    	cvPaginaSuperGrupo = new ContentValues();
		    	cvPaginaSuperGrupo.put("pagina", iPagina);
		    	cvPaginaSuperGrupo.put("possupergrupo", position);
		    	// An existing entry is replaced and a new one appended, keeping one page per
		    	// position.
		    	if(bExiste(position)==false){
		    		arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
		    	}else{
		    		// Replacing uses the list index equal to the position, which assumes entries
		    		// are stored in position order.
		    		arPaginaSuperGrupo.remove(position);
		    		arPaginaSuperGrupo.add(position, cvPaginaSuperGrupo);
		    	}
		    	DataBaseUtil dbUtil = new DataBaseUtil();
				String sql = "Select p.cod_produto "+
						"From Produtos p, Grupos g "+
						"where p.cod_grupo = g.cod_grupo AND cod_super_grupo ='"+arSuperGrupos.get(position).getAsString("cod_super_grupo")+"' order by cod_super_grupo, g.cod_grupo";
		    	
				// arSuperGrupos must be loaded, since the selected position indexes it.
				arCodProdutos = dbUtil.executeQueryArrayListString(sql);
				int i = arCodProdutos.size() % 6;
				iTotal = arCodProdutos.size() / 6;
				if (i > 0)
					iTotal++;
				iPagina = getPaginaSuperGrupo(position);
				setPagina(iPagina, false);	
			}
		    public void onNothingSelected(AdapterView<?> parentView) {}
		});
		
		// Lote checkbox of card 1. It unticks and stops when analisaItemCatalogo rejects the
		// product, when the product is already in the order, or when it is sold out for the
		// current sigla outside a quote. Ticking then adds a copy to arLoteItens and shows any
		// restriction notice; unticking removes it.
		book_LoteCheckBox1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
				if (!produtoCtrl.analisaItemCatalogo(arProdutos, 0, cvLancamento, Book.this)) {
					book_LoteCheckBox1.setChecked(false);
					return;
				}
	
	          if(arProdutos.size()>0){
	        	  arg = 0;
	          }
	         			
	          // Counts this product in the current order; one existing item is enough to refuse
	          // it.
	          String sql = "WHERE cod_produto = '"+arProdutos.get(arg).getAsString("cod_produto")+"' AND cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"'";		
	  		  int count = Util.countTable(TabelaItensPedido.NOME, sql);
	  		  if(count > 0){
	  			  book_LoteCheckBox1.setChecked(false);
	  			  mensagemtemJaExiste();
	  			  return;		  
	  		  }

	  		 	String sigla = txSigla.getText().toString();		 		  
			  	String ufempresa = "";
			  	String ufcliente = "";


			  	// Example: (MG-SP) becomes MGSP, giving deposit MG and UF SP; (SP) gives UF SP and
			  	// an empty deposit; other lengths leave both empty.
			  	sigla = sigla.replace("(", "").replace(")", "").replace("-", "");
			  	if (sigla.length() == 4) {
			  		ufempresa = sigla.substring(0, 2);
			  		ufcliente = sigla.substring(2, 4);
			  	} else if (sigla.length() == 2) {
			  		ufcliente = sigla.substring(0, 2);
			  	}
			  	
			  	// Price row for this product, deposit and UF; its flg_esgotado decides when the
			  	// row exists.
			  	ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto ='"+arProdutos.get(arg).getAsString("cod_produto")+"'" +" and sigla_deposito ='"+ ufempresa+ "'" +
			  			" and sigla_uf ='" + ufcliente + "' LIMIT 1");
		  	  // Without a row, getDescricaoProduto returning ITEM ESGOTADO decides for a
		  	  // two-letter sigla containing MG or the parameter Sigla, or a four-letter sigla
		  	  // containing MG; other siglas pass.
		  	  if(cvPreco != null){
		  		  if(cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E") && !bOrcamento){
		  			  book_LoteCheckBox1.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }		  		  
		  	  }else if(sigla.length() == 2 && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla")))){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox1.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }else if(sigla.length() == 4 && sigla.contains("MG")){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox1.setChecked(false);
			  		  mensagemItemEsgotado();
			  		  return;
		  		  }
		  	  }
	  		  
	  		// isChecked already shows the new state when the click listener runs, so it tells
	  		// whether the user ticked or unticked.
	  		if(book_LoteCheckBox1.isChecked()){
		  	    //AddLote
		  		controleLoteItens(arProdutos.get(arg), true);
		  		// Restriction notice only; with isTeclado false the keypad does not open.
		  		verificaItemRestricao(arg, false);
			  }else{
			    //RemoveLote
				controleLoteItens(arProdutos.get(arg), false);
			  }
		}});
		
		// Lote checkbox of card 2: same checks as card 1 with index 1.
		book_LoteCheckBox2.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
				if (!produtoCtrl.analisaItemCatalogo(arProdutos, 1, cvLancamento, Book.this)) {
					book_LoteCheckBox2.setChecked(false);
					return;
				}
	
	          if(arProdutos.size()>1){
					arg = 1;
			  }
	        
	          String sql = "WHERE cod_produto = '"+arProdutos.get(arg).getAsString("cod_produto")+"' AND cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"'";		
	  		  int count = Util.countTable(TabelaItensPedido.NOME, sql);
	  		  if(count > 0){
	  			  book_LoteCheckBox2.setChecked(false);
	  			  mensagemtemJaExiste();
	  			  return;		  
	  		  }
	  		  
	  		String sigla = txSigla.getText().toString();
			  String ufempresa = "";
			  String ufcliente = "";

			  sigla = sigla.replace("(", "").replace(")", "").replace("-", "");
			  if (sigla.length() == 4) {
			  	ufempresa = sigla.substring(0, 2);
			  	ufcliente = sigla.substring(2, 4);
			  } else if (sigla.length() == 2) {
			  	ufcliente = sigla.substring(0, 2);
			  }
			  
			  ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto ='"+arProdutos.get(arg).getAsString("cod_produto")+"'" +" and sigla_deposito ='"+ ufempresa+ "'" +
			  			" and sigla_uf ='" + ufcliente + "' LIMIT 1");
		  	  if(cvPreco != null){
		  		  if(cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E") && !bOrcamento){
		  			  book_LoteCheckBox2.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }		  		  
		  	  }else if(sigla.length() == 2 && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla")))){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox2.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }else if(sigla.length() == 4 && sigla.contains("MG")){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox2.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }
	  		  
	  		if(book_LoteCheckBox2.isChecked()){
		  	    //AddLote
		  		controleLoteItens(arProdutos.get(arg), true);
				verificaItemRestricao(arg, false);
			}else{
			    //RemoveLote
				controleLoteItens(arProdutos.get(arg), false);
			}
		}});
		
		// Lote checkbox of card 3, index 2, same checks.
		book_LoteCheckBox3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
				if (!produtoCtrl.analisaItemCatalogo(arProdutos, 2, cvLancamento, Book.this)) {
					book_LoteCheckBox3.setChecked(false);
					return;
				}
	
	          if(arProdutos.size()>2){
	        	    arg = 2;
					
			  }
	          	          
	          String sql = "WHERE cod_produto = '"+arProdutos.get(arg).getAsString("cod_produto")+"' AND cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"'";		
	  		  int count = Util.countTable(TabelaItensPedido.NOME, sql);
	  		  if(count > 0){
	  			  book_LoteCheckBox3.setChecked(false);
	  			  mensagemtemJaExiste();
	  			  return;		  
	  		  }
	  		  
	  		String sigla = txSigla.getText().toString();
			  String ufempresa = "";
			  String ufcliente = "";

			  sigla = sigla.replace("(", "").replace(")", "").replace("-", "");
			  if (sigla.length() == 4) {
			  	ufempresa = sigla.substring(0, 2);
			  	ufcliente = sigla.substring(2, 4);
			  } else if (sigla.length() == 2) {
			  	ufcliente = sigla.substring(0, 2);
			  }
			  
			  ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto ='"+arProdutos.get(arg).getAsString("cod_produto")+"'" +" and sigla_deposito ='"+ ufempresa+ "'" +
			  			" and sigla_uf ='" + ufcliente + "' LIMIT 1");
		  	  if(cvPreco != null){
		  		  if(cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E") && !bOrcamento){
		  			  book_LoteCheckBox3.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }		  		  
		  	  }else if(sigla.length() == 2 && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla")))){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox3.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }else if(sigla.length() == 4 && sigla.contains("MG")){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox3.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }
	  		  
	  		if(book_LoteCheckBox3.isChecked()){
		  	    //AddLote
		  		controleLoteItens(arProdutos.get(arg), true);
				verificaItemRestricao(arg, false);
			}else{
			    //RemoveLote
				controleLoteItens(arProdutos.get(arg), false);
			}
		}});
		
		// Lote checkbox of card 4, index 3, same checks.
		book_LoteCheckBox4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
				if (!produtoCtrl.analisaItemCatalogo(arProdutos, 3, cvLancamento, Book.this)) {
					book_LoteCheckBox4.setChecked(false);
					return;
				}
	
	          if(arProdutos.size()>3){
					arg = 3;
			  }
	          
	          String sql = "WHERE cod_produto = '"+arProdutos.get(arg).getAsString("cod_produto")+"' AND cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"'";		
	  		  int count = Util.countTable(TabelaItensPedido.NOME, sql);
	  		  if(count > 0){
	  			  book_LoteCheckBox4.setChecked(false);
	  			  mensagemtemJaExiste();
	  			  return;		  
	  		  }
	  		  
	  		String sigla = txSigla.getText().toString();
			  String ufempresa = "";
			  String ufcliente = "";

			  sigla = sigla.replace("(", "").replace(")", "").replace("-", "");
			  if (sigla.length() == 4) {
			  	ufempresa = sigla.substring(0, 2);
			  	ufcliente = sigla.substring(2, 4);
			  } else if (sigla.length() == 2) {
			  	ufcliente = sigla.substring(0, 2);
			  }
			  
			  ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto ='"+arProdutos.get(arg).getAsString("cod_produto")+"'" +" and sigla_deposito ='"+ ufempresa+ "'" +
			  			" and sigla_uf ='" + ufcliente + "' LIMIT 1");
		  	  if(cvPreco != null){
		  		  if(cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E") && !bOrcamento){
		  			  book_LoteCheckBox4.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }		  		  
		  	  }else if(sigla.length() == 2 && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla")))){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox4.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }else if(sigla.length() == 4 && sigla.contains("MG")){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox4.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }
	  		  
	  		if(book_LoteCheckBox4.isChecked()){
		  	    //AddLote
		  		controleLoteItens(arProdutos.get(arg), true);
				verificaItemRestricao(arg, false);
			}else{
			    //RemoveLote
				controleLoteItens(arProdutos.get(arg), false);
			}
		}});
		
		// Lote checkbox of card 5, index 4, same checks.
		book_LoteCheckBox5.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
				if (!produtoCtrl.analisaItemCatalogo(arProdutos, 4, cvLancamento, Book.this)) {
					book_LoteCheckBox5.setChecked(false);
					return;
				}
	
	          if(arProdutos.size()>4){
					arg = 4;
			  }
	          
	          String sql = "WHERE cod_produto = '"+arProdutos.get(arg).getAsString("cod_produto")+"' AND cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"'";		
	  		  int count = Util.countTable(TabelaItensPedido.NOME, sql);
	  		  if(count > 0){
	  			  book_LoteCheckBox5.setChecked(false);
	  			  mensagemtemJaExiste();
	  			  return;		  
	  		  }
	  		  
	  		String sigla = txSigla.getText().toString();
			  String ufempresa = "";
			  String ufcliente = "";

			  sigla = sigla.replace("(", "").replace(")", "").replace("-", "");
			  if (sigla.length() == 4) {
			  	ufempresa = sigla.substring(0, 2);
			  	ufcliente = sigla.substring(2, 4);
			  } else if (sigla.length() == 2) {
			  	ufcliente = sigla.substring(0, 2);
			  }
			  
			  ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto ='"+arProdutos.get(arg).getAsString("cod_produto")+"'" +" and sigla_deposito ='"+ ufempresa+ "'" +
			  			" and sigla_uf ='" + ufcliente + "' LIMIT 1");
		  	  if(cvPreco != null){
		  		  if(cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E") && !bOrcamento){
		  			  book_LoteCheckBox5.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }		  		  
		  	  }else if(sigla.length() == 2 && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla")))){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox5.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }else if(sigla.length() == 4 && sigla.contains("MG")){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox5.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }
	  		  
	  		if(book_LoteCheckBox5.isChecked()){
		  	    //AddLote
		  		controleLoteItens(arProdutos.get(arg), true);
				verificaItemRestricao(arg, false);
			}else{
			    //remove lote
				controleLoteItens(arProdutos.get(arg), false);
			}
		}});
		
		// Lote checkbox of card 6, index 5, same checks.
		book_LoteCheckBox6.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
				if (!produtoCtrl.analisaItemCatalogo(arProdutos, 5, cvLancamento, Book.this)) {
					book_LoteCheckBox6.setChecked(false);
					return;
				}
	
	          if(arProdutos.size()>5){
					arg = 5;
			  }
	          
	          String sql = "WHERE cod_produto = '"+arProdutos.get(arg).getAsString("cod_produto")+"' AND cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"'";		
	  		  int count = Util.countTable(TabelaItensPedido.NOME, sql);
	  		  if(count > 0){
	  			  book_LoteCheckBox6.setChecked(false);
	  			  mensagemtemJaExiste();
	  			  return;		  
	  		  }
	  		  
	  		String sigla = txSigla.getText().toString();
			  String ufempresa = "";
			  String ufcliente = "";

			  sigla = sigla.replace("(", "").replace(")", "").replace("-", "");
			  if (sigla.length() == 4) {
			  	ufempresa = sigla.substring(0, 2);
			  	ufcliente = sigla.substring(2, 4);
			  } else if (sigla.length() == 2) {
			  	ufcliente = sigla.substring(0, 2);
			  }
			  
			  ContentValues cvPreco = TabelaPrecoProduto.listarWhere("where cod_produto ='"+arProdutos.get(arg).getAsString("cod_produto")+"'" +" and sigla_deposito ='"+ ufempresa+ "'" +
			  			" and sigla_uf ='" + ufcliente + "' LIMIT 1");
		  	  if(cvPreco != null){
		  		  if(cvPreco.getAsString("flg_esgotado").equalsIgnoreCase("E") && !bOrcamento){
		  			  book_LoteCheckBox6.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }		  		  
		  	  }else if(sigla.length() == 2 && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla")))){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox6.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }else if(sigla.length() == 4 && sigla.contains("MG")){
		  		  String produtoEsgotado = produtoCtrl.getDescricaoProduto(arProdutos.get(arg).getAsString("cod_produto"));
		  		  if(produtoEsgotado.equals("ITEM ESGOTADO") && !bOrcamento){
		  			  book_LoteCheckBox6.setChecked(false);
		  			  mensagemItemEsgotado();
		  			  return;
		  		  }
		  	  }
	  		  
	  		if(book_LoteCheckBox6.isChecked()){
		  	    //AddLote
		  		controleLoteItens(arProdutos.get(arg), true);
				verificaItemRestricao(arg, false);
			}else{
			    //RemoveLote
				controleLoteItens(arProdutos.get(arg), false);
			}
		}});
		
		// Saves the lote after confirmation; an empty lote only shows a notice.
		imADD_Itens.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (arLoteItens.size() <= 0) {
					mensagemSemItensSelecionados();
					return;
				}
					validaGavarItensLote(false, false);
			}
		});
		
		// Alternates between selecting every listed product not yet in the order and clearing the
		// selection; the redraw adds or removes the ticks on the current page.
		imADD_All_Itens.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDelAllItens){
					setAllItensAdd();
					setPagina(iPagina, false);
					isDelAllItens = false;
				}else{
					arLoteItens.clear();
					setPagina(iPagina, false);
					isDelAllItens = true;
				}
					
			}
		});
	}

	/**
	 * Adiciona ao lote os produtos listados que ainda não estão no pedido
	 * (produtos esgotados só entram em orçamento)
	 */
	private void setAllItensAdd() {
		// Scans the whole code list, not just the page, with one product query and one count for
		// each code, so long lists take a while.
		arLoteItens.clear();

		for(int i=0;i < arCodProdutos.size(); i++) {
			ContentValues cv1= TabelaProdutos.listarWhere("where cod_produto ='"+arCodProdutos.get(i)+"' ");

			if(cv1!=null){
				String sWhere="WHERE cod_produto = '" + cv1.getAsString("cod_produto")+"' AND cod_pedido = '" +
						cvLancamento.getAsString("cod_lancamento") +"'";
				// A product is queued when the order has no item for it and it is either not
				// flagged E or the lancamento is a quote; a product flagged E outside a quote is
				// skipped.
				if ( (Util.countTable(TabelaItensPedido.NOME,sWhere)==0 ) && ( ! (cv1.getAsString("flg_esgotado").equalsIgnoreCase("E") ) || (cv1.getAsString("flg_esgotado").equalsIgnoreCase("E") && bOrcamento ) )) {
					arLoteItens.add(cv1);
				}
			}
		}
	}

	/**
	 * Modo fora do catálogo para visualização por fornecedor
	 */
	private void setFornecedorForaCatalogo() {
		// Off-catalog listing for the lancamento's own supplier: shows the label and navigation
		// buttons, resets to page 0 and clears the remembered pages, loads that supplier's product
		// codes and resets the supplier index. Relies on setFields having created
		// arPaginaSuperGrupo.
		BookLista_txtDescricaoGrupo.setVisibility(View.VISIBLE);
		btNextSuperGrupo.setVisibility(View.VISIBLE);
		btPreviousSuperGrupo.setVisibility(View.VISIBLE);
		iPagina = 0;
		arPaginaSuperGrupo.clear();
		DataBaseUtil dataBaseUtil;

		// Codes ordered by product code; the page count follows the usual size / 6 rounded up.
		String sql = "Select cod_produto From ProdutoFornecedor where cod_fornecedor = '" + cvLancamento.getAsString("cod_fornecedor") +
				"' order by cod_produto";

		dataBaseUtil = new DataBaseUtil();
		arCodProdutos = dataBaseUtil.executeQueryArrayListString(sql);
		int iquoCat=arCodProdutos.size()%6;
		iTotal = arCodProdutos.size() / 6;

		if (iquoCat > 0)
			iTotal = iTotal + 1;

		setPagina(iPagina, false);

		iNextSuperGrupo = 0;
	}

	/**
	 * Modo fora do catálogo
	 */
	private void setModoForaCatalogo(){

		// Off-catalog listing starting from the first supplier by name. proximoFornecedor and
		// anteriorFornecedor then move through the same ordering from iNextSuperGrupo, reset to 0
		// here. An empty supplier table makes get(0) throw.
		BookLista_txtDescricaoGrupo.setVisibility(View.VISIBLE);
		btNextSuperGrupo.setVisibility(View.VISIBLE);
		btPreviousSuperGrupo.setVisibility(View.VISIBLE);

		iPagina = 0;
		arPaginaSuperGrupo.clear();

        // arSuperGrupos becomes empty, so btAnterior and btProximo stop crossing into super groups
        // in this mode.
        arSuperGrupos = new ArrayList<ContentValues>();

		String sql = "Select cod_produto From ProdutoFornecedor where cod_fornecedor = '" + ((ContentValues) TabelaFornecedores.listarTodos(" ORDER BY des_fornecedor ASC").get(0)).getAsString("cod_fornecedor") +
				"' order by cod_fornecedor, cod_produto";

		DataBaseUtil dataBaseUtil = new DataBaseUtil();
        arCodProdutos =dataBaseUtil.executeQueryArrayListString(sql);

		int iquoCat=arCodProdutos.size()%6;
        iTotal = arCodProdutos.size() / 6;

		if (iquoCat > 0)
            iTotal = iTotal + 1;

		setPagina(iPagina,false);

        iNextSuperGrupo = 0;
	}

	/**
	 * Modo catálogo Books
	 */
	private void setModoCatalogo(){

		// Catalog listing by super group: loads the super groups, the rows with flg_super_grupo
		// '000', and the products of the first one ordered by super group, group and description,
		// starting at page 0 with no remembered pages.
		BookLista_txtDescricaoGrupo.setVisibility(View.VISIBLE);
		btNextSuperGrupo.setVisibility(View.VISIBLE);
		btPreviousSuperGrupo.setVisibility(View.VISIBLE);

		iPagina = 0;
		arPaginaSuperGrupo.clear();

		arSuperGrupos = new ArrayList<ContentValues>();
		// The spinner and the previous and next buttons index this list; an empty result makes
		// get(0) below throw.
		arSuperGrupos = TabelaGrupos.listarTodos("where flg_super_grupo = '000'");

		String sql = "Select p.cod_produto From Produtos p, Grupos g where p.cod_grupo = g.cod_grupo"+
					" AND cod_super_grupo ='"+arSuperGrupos.get(0).getAsString("cod_super_grupo")+"' order by cod_super_grupo, g.cod_grupo, des_produto";

		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		arCodProdutos = dataBaseUtil.executeQueryArrayListString(sql);

		int iquoCat=arCodProdutos.size()%6;
		iTotal = arCodProdutos.size() / 6;

		if(iquoCat>0) {
			iTotal = iTotal + 1;
		}

		setPagina(iPagina,false);

		iNextSuperGrupo=0;
	}

	/**
	 * Pede a quantidade a lançar para os itens do lote
	 */
	private void informarQtdAddItens(final boolean bFinalizar) {

		// First of two prompts for a bulk save, with a red title. The message is padded with %45s,
		// so text shorter than 45 characters is right-aligned. Blank input shows a toast and ends
		// the flow with the lote kept; otherwise the quantity text goes on to the discount prompt.
		TextView msg = new TextView(this);
		msg.setText(getResources().getString(R.string.msgConfiraEmbalagemAddItens));
		msg.setPadding(10,10,10,10);
		msg.setTextSize(20);
		msg.setTextColor(ContextCompat.getColor(this, R.color.vermelho));

		final EditText input = new EditText(this);
		// Number-only input, so no decimal quantity can be typed here.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(this)
				.setCustomTitle(msg)
				.setMessage(String.format("%45s",getResources().getString(R.string.msgInformeQtdAddItens)))
				.setView(input)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The dialog closes on any button press, so an empty quantity needs a new
						// save attempt.
						if(br.com.ralmeria.util.StringUtil.isEmpty(input.getText().toString().trim())){
							Toast.makeText(Book.this, getResources().getString(R.string.quantidadeNaoInformada), Toast.LENGTH_LONG).show();
						} else {
							informarDescontoAddItens(bFinalizar, input.getText().toString().trim());
						}
					}

				}).show();
	}

	/**
	 * Pede o desconto a aplicar aos itens do lote e grava os itens
	 */
    private void informarDescontoAddItens(final boolean bFinalizar, final String sQtd) {

        // Second prompt, with a white title: reads a whole-number discount percent and hands both
        // texts to gravarLoteItensSelecionados; a blank discount is passed on as empty text.
        TextView msg = new TextView(this);
        msg.setText(getResources().getString(R.string.msgConfiraDescontoAddItens));
        msg.setPadding(10,10,10,10);
        msg.setTextSize(20);
        msg.setTextColor(ContextCompat.getColor(this, R.color.branco));

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setCustomTitle(msg)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                         // bFinalizar is passed through unchanged to the save step.
                         gravarLoteItensSelecionados(sQtd, input.getText().toString().trim(), bFinalizar);
                    }

                }).show();
    }

	/**
	 * -------------------------------------------------------------------
	 * valida se o usuário quer realmente gravar todos os itens selecionados
	 */
	private void validaGavarItensLote(final boolean bFinalizar, final boolean bModoCatalgo){
		// Confirms a bulk save, and does nothing when the page has no products. Yes starts the
		// quantity prompt and, with bModoCatalgo, switches to super-group paging at once while the
		// prompts are still open; the lote is kept through the switch and saved when the prompts
		// finish. No clears the lote and ticks, refreshes totals, weight and volume, re-arms the
		// select-all toggle and redraws.
		if(arProdutos !=null && arProdutos.size() > 0){
			AlertDialog.Builder adb2 = new AlertDialog.Builder(this);
			adb2.setTitle(getResources().getString(R.string.app_name))
					.setMessage(getResources().getString(R.string.msgConfirmaAddItesnPedido))
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						    // An empty lote shows a notice instead of the quantity prompt.
						    if(arLoteItens.size() > 0) {
								informarQtdAddItens(bFinalizar);
								//Volta ao modo catálogo, se for o caso
								if (bModoCatalgo)
									setModoCatalogo();
							} else
								mensagemSemItensSelecionados();
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//Se não quiser adicionar todos os Itens selecionados Limpar ArrayList
							arLoteItens.clear();
							//Atualizar o CheckBox
							bookSetChecked(false);
							//Atualizar Informações Top Principal
							double obterTotal=new ItemLancamentoCtrl().obterTotal( cvLancamento.getAsString("cod_lancamento"), cvLancamento );
							txTotal.setText( getResources().getString(R.string.tot) + " " +  String.format("%.2f",obterTotal).replace('.', ','));
							int countTable = Util.countTable(TabelaItensPedido.NOME,"WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento")+ "' ");
							txNitens.setText(getResources().getString(R.string.nItens) + " " + countTable );
							setPesoVolume();

							// The next tap on the select-all icon selects everything again.
							isDelAllItens = true;

							//Limpa a lista de itens do lote
							arLoteItens.clear();
							setPagina(iPagina, false);

							//Volta ao modo catálogo, se for o caso
							if(bModoCatalgo)
								setModoCatalogo();
						}
					});
			adb2.show();
		}
	}

	/**
	 * Validar a quantidade máxima de produtos
	 * Não adicionar itens no pedido que ultrapassarem o valor maximo
	 * @param iQuantidadeItem
	 * @param cvProduto
	 * @return
	 */
	private boolean validaQtdMaxima(double iQuantidadeItem, ContentValues cvProduto){
		// A positive qtd_maxima caps the quantity; 0 or an unparsable value means no cap. Example:
		// qtd_maxima 10 with quantity 12 records the product name and returns false, while
		// quantity 10 passes. arLoteItensNaoSalvos must exist already; gravarLoteItensSelecionados
		// creates it.
		if(iQuantidadeItem > StringUtil.pegaDouble(cvProduto.getAsString("qtd_maxima")) && StringUtil.pegaDouble(cvProduto.getAsString("qtd_maxima")) > 0){
			ContentValues cvNaoSalvos = new ContentValues();
			cvNaoSalvos.put("des_produto", cvProduto.getAsString("des_produto"));
			arLoteItensNaoSalvos.add(cvNaoSalvos);
			return false;
		}
		else {
			return true;
		}
	}

	/**
     * Verifica o preço do produto de acordo com a sigla do estado
     * @param cvProduto
     * @return sPreco
     */
    private String getPrecoProduto(ContentValues cvProduto) {
        // Takes preco for MG or an empty sigla and preco2 for every other sigla, four-letter pairs
        // included, applies the prazo and município adjustments and formats the result as %7.2f.
        // Commas become dots so the text parses back with pegaDouble even under a comma-decimal
        // locale.
        String sPreco;
        double preco;
        LancamentosCtrl lctrl = new LancamentosCtrl();
        String sSiglaAtual = txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim();

        // Example: price 12.5 with no adjustment becomes "  12.50", padded to seven characters.
        if( sSiglaAtual.equalsIgnoreCase("MG") || sSiglaAtual.equals("") ){
            try {
                preco = cvProduto.getAsDouble("preco");
                // A missing price makes getAsDouble return null, which fails on unboxing and is
                // priced as 0 by the catch.
                sPreco = String.format("%7.2f",LancamentosCtrl.getPrecoProduto( preco, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
            } catch (Exception e) {
                sPreco = String.format("%7.2f",LancamentosCtrl.getPrecoProduto( 0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
            }
        } else {
            try {
                preco = cvProduto.getAsDouble("preco2");
                sPreco = String.format("%7.2f",LancamentosCtrl.getPrecoProduto( preco, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
            } catch (Exception e) {
                sPreco = String.format("%7.2f",LancamentosCtrl.getPrecoProduto( 0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
            }
        }
        return sPreco;
    }

	/**
	 * Lista produtos que não foram salvos por estarem acima da quantidade permitida
	 * @param bFinalizar
	 */
	private void listaItensNaoSalvos(final boolean bFinalizar) {
		//instancia layout principal
		AlertDialog.Builder alertdb = new AlertDialog.Builder(this);
		// Shows the refused lote items in a dialog of 800 by 450 pixels.
		LayoutInflater inflater = (LayoutInflater) Book.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		//lista itens não salvos
		View paiCodBarras = inflater.inflate(R.layout.dialog_lista_codbarras, null);
		int height = 450;
		height =  Math.round(height);

		int widht = 800;
		widht =  Math.round(widht);

		//utiliza customTitle para definir centralização
		TextView title = new TextView(this);
		title.setText(getResources().getString(R.string.itensNaoSalvos));
		title.setPadding(10,10,10,10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);

		alertdb.setView(paiCodBarras);
		alertdb.setCustomTitle(title);
		AlertDialog alertDialog = alertdb.create();
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		alertDialog.getWindow().setLayout(widht, height);

		// Dismissing the list continues with the document check, the same step a save without
		// refusals reaches directly.
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				informarVendaCondicionada(bFinalizar, true);
			}
		});

		// DialogItensNaoSalvos fills the dialog with the lancamento and the refused names.
		dialogItensNaoSalvos = new DialogItensNaoSalvos(alertDialog, this);
		dialogItensNaoSalvos.setLancamento(cvLancamento);
		dialogItensNaoSalvos.setListaItensNaoSalvos(arLoteItensNaoSalvos);
		dialogItensNaoSalvos.criarTeclado();
	}

	/**
	 * -------------------------------------------------------------------
	 * Controla o processo de gravação de itens selecionados
	 * @param sQuantidade
	 * @param sDescontoPreco
	 * @param bFinaliza
	 */
	private void gravarLoteItensSelecionados(String sQuantidade, String sDescontoPreco, boolean bFinaliza){
		// Writes every lote product as an order item. Items above qtd_maxima are skipped and
		// collected; after the loop the lote and ticks are cleared, the header figures refreshed,
		// and either the refused list or the document check follows.
		double iQuantidade = StringUtil.pegaDouble(sQuantidade);
		double desconto = StringUtil.pegaDouble(sDescontoPreco);
		arLoteItensNaoSalvos = new ArrayList<>();
		int control=0;
		ListaProdutoCtrl plc = new ListaProdutoCtrl();
		// control tracks the loop position, so arLoteItens.get(control) is the same element as
		// cvLote; the quantity is its quant_item_comp when positive, else the typed quantity.
		for(ContentValues cvLote : arLoteItens) {
			desconto = StringUtil.pegaDouble(sDescontoPreco);
			//Garantir que quantidade seja setada corretamente para itens serem adicionados
			if (StringUtil.pegaDouble(arLoteItens.get(control).getAsString("quant_item_comp")) > 0)
				iQuantidade = StringUtil.pegaDouble(arLoteItens.get(control).getAsString("quant_item_comp"));
			else
				iQuantidade = StringUtil.pegaDouble(sQuantidade);

			// Fresh product row for the commission class, preco2 and catalog fields written into
			// the item.
			ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto ='" + cvLote.getAsString("cod_produto") + "'");

			// Commission classes A to D with a typed discount of exactly 1 get discount 0; e.g.
			// class B with 1 saves 0, while 2 stays 2.
			if ( (cvProduto.getAsString("comissao_prod").equalsIgnoreCase("A")|| cvProduto.getAsString("comissao_prod").equalsIgnoreCase("B")||
					cvProduto.getAsString("comissao_prod").equalsIgnoreCase("C") || cvProduto.getAsString("comissao_prod").equalsIgnoreCase("D")) &&
					StringUtil.pegaDouble(cvProduto.getAsString("preco2")) >= 0 && (desconto == 1 ) )
				desconto=0;


			//Valida se a quantidade não ultrapassa o valor máximo
			if(validaQtdMaxima(iQuantidade, cvLote)){
				// Priced from txSigla as it is at save time.
				double preco = StringUtil.pegaDouble(getPrecoProduto(cvLote));
				double total=(preco) * (iQuantidade);

				// Example: price 10.00, quantity 3 and discount 5 give total 30.00 and stored
				// value round(30 - 1.5, 2) = 28.50; the catalog page loses any s or S before
				// parsing.
				cv = TabelaItensPedido.getContentValue(-1,
						cvLancamento.getAsString("cod_lancamento"),
						cvLote.getAsString("cod_produto"),
						iQuantidade,
						desconto,
						preco,
						cvLote.getAsString("unidade"),
						StringUtil.pegaInteger(cvLote.getAsString("qtd_und_venda")),
						StringUtil.pegaInteger(cvLote.getAsString("qtd_und_compa")),
						StringUtil.pegaInteger(cvLote.getAsString("pagina_catalogo").replace("s","").replace("S","")),
						cvLote.getAsString("numero_foto"),
						cvLote.getAsString("marca"),
						String.valueOf(round(total - ((total * desconto) / 100) ,2)),
						cvLote.getAsString("dig_verificador"),
						"0",
						cvLote.getAsString("preco_desconto"),
						plc.getProdutoDescricao(cvLote),
						cvProduto.getAsString("flg_catalogo"),
						cvProduto.getAsString("max_perc_restricao"),
						cvLote.getAsString("sigla_item"),
						cvLote.getAsString("flg_esgotado"));

				// Removing the -1 placeholder key lets insert assign one; the new id is stored
				// back into cv.
				cv.remove("cod");
				cv.put("cod", TabelaItensPedido.insert(cv));
				// Coupons are recomputed after each insert.
				lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
			}
			control++;
		}

		// The redraw shows the new quantities; unticking follows so no box stays ticked for saved
		// products.
		setPagina(iPagina,false);
		bookSetChecked(false);
		//Limpa a lista de itens do lote
		arLoteItens.clear();

		//Retornar e carregar área principal do Pedido
		double obterTotal=new ItemLancamentoCtrl().obterTotal( cvLancamento.getAsString("cod_lancamento"), cvLancamento );
		txTotal.setText(getResources().getString(R.string.tot) +" "+String.format("%.2f",obterTotal).replace('.', ',') );
		int countTable = Util.countTable(TabelaItensPedido.NOME,"WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento")+ "' ");
		txNitens.setText(getResources().getString(R.string.nItens) + " " + countTable );
		setPesoVolume();

		// Refused items come first and the document check runs when their dialog closes; with none
		// refused the check runs now.
		if (arLoteItensNaoSalvos.size() > 0)
			listaItensNaoSalvos(bFinaliza);
		else
			informarVendaCondicionada(bFinaliza, true);
	}

	/**
	 *Atualizar o Estado dos CheckBox dos BOOK
	 */
	private void bookSetChecked(boolean bOp){
		// Sets all six lote boxes at once; callers pass false to clear the ticks after saving or
		// discarding.
		book_LoteCheckBox1.setChecked(bOp);
		book_LoteCheckBox2.setChecked(bOp);
		book_LoteCheckBox3.setChecked(bOp);
		book_LoteCheckBox4.setChecked(bOp);
		book_LoteCheckBox5.setChecked(bOp);
		book_LoteCheckBox6.setChecked(bOp);
	}

	/**
	 * Inclui ou retira um produto da lista de itens do lote
	 */
	private void controleLoteItens(ContentValues cv, boolean status){
		// --- TRATAR A LISTA DE ITENS SELECIONADOS PARA ADICIONAR LOTE DE ITENS
		ContentValues cvLocal = new ContentValues(cv);
		// Works on a copy, so the isSelected flag does not touch the page row.
		cvLocal.put("isSelected", status);

		// Unticking removes the first entry with the same cod_produto; breaking right after the
		// removal stops the iteration before it could throw a ConcurrentModificationException.
		if(!status){
			for(ContentValues cvX : arLoteItens){
				if(cvX.getAsString("cod_produto").equals(cvLocal.getAsString("cod_produto"))){
					arLoteItens.remove(cvX);
					break;
				}
			}
		} else {
			// Ticking appends without a duplicate check; the callers' checks keep one entry per
			// product.
			arLoteItens.add(cvLocal);
		}
	}

	/**
	 * Avança a paginação do fornecedor
	 */
	private void proximoFornecedor() {
        // Remembers the current page under the current supplier index. When a later supplier
        // exists in name order, moves to it, loads its product codes, recomputes the pages and
        // reopens its remembered page, or 0. On the last supplier only the page is remembered.
        cvPaginaSuperGrupo = new ContentValues();
        cvPaginaSuperGrupo.put("pagina", iPagina);
        cvPaginaSuperGrupo.put("possupergrupo", iNextSuperGrupo);

		if(!bExiste(iNextSuperGrupo))
			arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
		else {
            // The entry is replaced at list index iNextSuperGrupo, which assumes entries sit in
            // position order.
            arPaginaSuperGrupo.remove(iNextSuperGrupo);
            arPaginaSuperGrupo.add(iNextSuperGrupo, cvPaginaSuperGrupo);
		}

        // Suppliers are reloaded on every step in the same name order setModoForaCatalogo used, so
        // the index keeps pointing at the same supplier.
        ArrayList arFornecedorProd = TabelaFornecedores.listarTodos(" ORDER BY des_fornecedor ASC");

		// The last index is size - 1; with 5 suppliers, index 4 stays put.
		if(arFornecedorProd != null && iNextSuperGrupo < arFornecedorProd.size() - 1) {
            iNextSuperGrupo++;

			String sql = "Select cod_produto From ProdutoFornecedor where cod_fornecedor = '" + ((ContentValues) arFornecedorProd.get(iNextSuperGrupo)).getAsString("cod_fornecedor") +
					"' order by cod_fornecedor, cod_produto";

			DataBaseUtil dataBaseUtil = new DataBaseUtil();
			arCodProdutos = dataBaseUtil.executeQueryArrayListString(sql);
			int iquoCat=arCodProdutos.size()%6;
            iTotal = arCodProdutos.size() / 6;
			if (iquoCat > 0)
                iTotal = iTotal + 1;

			iPagina = getPaginaSuperGrupo(iNextSuperGrupo);
			setPagina(iPagina, false);
		}
	}

	/**
	 * Volta a paginação do fornecedor
	 */
	private void anteriorFornecedor() {
        // Mirror of proximoFornecedor: remembers the page, then steps back while the index is
        // above 0.
        cvPaginaSuperGrupo = new ContentValues();
        cvPaginaSuperGrupo.put("pagina", iPagina);
        cvPaginaSuperGrupo.put("possupergrupo", iNextSuperGrupo);

		if(!bExiste(iNextSuperGrupo))
			arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
		else {
            arPaginaSuperGrupo.remove(iNextSuperGrupo);
            arPaginaSuperGrupo.add(iNextSuperGrupo, cvPaginaSuperGrupo);
		}

		ArrayList arFornecedorProd = TabelaFornecedores.listarTodos(" ORDER BY des_fornecedor ASC");

		// At index 0 nothing moves; the page is still remembered.
		if(arFornecedorProd!= null && iNextSuperGrupo > 0) {
            iNextSuperGrupo--;

			String sql = "Select cod_produto From ProdutoFornecedor where cod_fornecedor = '" + ((ContentValues) arFornecedorProd.get(iNextSuperGrupo)).getAsString("cod_fornecedor") +
					"' order by cod_fornecedor, cod_produto";

			DataBaseUtil dataBaseUtil = new DataBaseUtil();
			arCodProdutos = dataBaseUtil.executeQueryArrayListString(sql);
            int iquoCat=arCodProdutos.size()%6;
            iTotal = arCodProdutos.size() / 6;
            if (iquoCat > 0)
                iTotal = iTotal + 1;

			iPagina = getPaginaSuperGrupo(iNextSuperGrupo);
			setPagina(iPagina, false);
		}
	}

    //------------------------------------------------------------------------
    private void anteriorSuperGrupo() {
        
        // Mirror of proximoSuperGrupo: remembers the page, then steps to the previous super group
        // when the index is above 0 and loads its products.
        cvPaginaSuperGrupo = new ContentValues();
        cvPaginaSuperGrupo.put("pagina", iPagina);
        cvPaginaSuperGrupo.put("possupergrupo", iNextSuperGrupo);
        
        if(bExiste(iNextSuperGrupo) == false) {
            arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
        } else {
            arPaginaSuperGrupo.remove(iNextSuperGrupo);
            arPaginaSuperGrupo.add(iNextSuperGrupo,cvPaginaSuperGrupo);
        }
        
        // Super groups are reloaded on every step rather than taken from arSuperGrupos.
        ArrayList<ContentValues> arGrupos = TabelaGrupos.listarTodos("where flg_super_grupo = '000'");
        
        if (arGrupos != null) {
            if(iNextSuperGrupo > 0) {
                iNextSuperGrupo = iNextSuperGrupo - 1;
                String Select = "Select p.cod_produto From Produtos p, Grupos g "
                                + "where p.cod_grupo = g.cod_grupo "
                                + "AND cod_super_grupo ='"
                                + arGrupos.get(iNextSuperGrupo).getAsString("cod_super_grupo")
                                + "' order by cod_super_grupo, g.cod_grupo, des_produto";

                DataBaseUtil util = new DataBaseUtil();
                arCodProdutos = util.executeQueryArrayListString(Select);
                
                // six products per page
                int resto = arCodProdutos.size() % 6;
                iTotal = (int) arCodProdutos.size() / 6;
                if (resto > 0) {
                    iTotal = iTotal + 1;
                }
                iPagina = getPaginaSuperGrupo(iNextSuperGrupo);
                setPagina(iPagina, false);
            }
        }
    }    

	//------------------------------------------------------------------------
    private void proximoSuperGrupo() {
        
        // Remembers the page for the current super group, then moves to the next one when it
        // exists, loading its products ordered by super group, group and description and reopening
        // the page last seen there. Example: leaving group 0 on page 2 and returning later reopens
        // page 2.
        cvPaginaSuperGrupo = new ContentValues();
        cvPaginaSuperGrupo.put("pagina", iPagina);
        cvPaginaSuperGrupo.put("possupergrupo", iNextSuperGrupo);
        
        if(bExiste(iNextSuperGrupo) == false) {
            arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
        } else {
            arPaginaSuperGrupo.remove(iNextSuperGrupo);
            arPaginaSuperGrupo.add(iNextSuperGrupo,cvPaginaSuperGrupo);
        }
        
        // Loaded again here rather than read from arSuperGrupos, so both orderings match only
        // while the table is unchanged.
        ArrayList<ContentValues> arGrupos = TabelaGrupos.listarTodos("where flg_super_grupo = '000'");
        if (arGrupos != null) {
            if(iNextSuperGrupo < arGrupos.size()-1) {
                iNextSuperGrupo = iNextSuperGrupo + 1;
                String Select = "Select p.cod_produto From Produtos p, Grupos g "
                                + "where p.cod_grupo = g.cod_grupo "
                                + "AND cod_super_grupo ='"
                                + arGrupos.get(iNextSuperGrupo).getAsString("cod_super_grupo")
                                + "' order by cod_super_grupo, g.cod_grupo, des_produto";

                DataBaseUtil util = new DataBaseUtil();
                arCodProdutos = util.executeQueryArrayListString(Select);
                
                // six products per page
                int resto = arCodProdutos.size() % 6;
                iTotal = (int) arCodProdutos.size() / 6;
                if (resto > 0) {
                    iTotal = iTotal + 1;
                }
                iPagina = getPaginaSuperGrupo(iNextSuperGrupo);
                setPagina(iPagina, false);
            }
        }
    }    
    
    //------------------------------------------------------------------------
    private boolean  bExiste(int SuperGrupo) {
    
        // Linear search for an entry with the given position. getAsInteger's Integer is unboxed
        // for ==; every writer puts pagina and possupergrupo together, so the key is present.
        for(ContentValues values: arPaginaSuperGrupo) {
            if (values.getAsInteger("possupergrupo") == SuperGrupo) { 
                return true;
            }
        }
        return false;
    }

    //------------------------------------------------------------------------
    private int getPaginaSuperGrupo(int SuperGrupo) {
        
        // Returns the page of the first entry with this position, or 0 when there is none, so a
        // group visited for the first time opens on its first page.
        int retorno = 0;
        
        for(ContentValues values: arPaginaSuperGrupo) {
            if (SuperGrupo == values.getAsInteger("possupergrupo")) {
                retorno = values.getAsInteger("pagina"); 
                break;
            }
        }
        return retorno;
    }
    
    //------------------------------------------------------------------------
    private void setPosSuperGrupo() {
    	
		// For each super group, records the index of its first row in the product list ordered by
		// super group and group. Example: rows [A, A, B, B, B, C] give positions 0, 2 and 5; a
		// super group with no products adds nothing.
		arPosSuperGrupo= new ArrayList<Integer>();
    
		String sql = "Select  g.cod_super_grupo From Produtos p, Grupos g where p.cod_grupo = g.cod_grupo order by cod_super_grupo, g.cod_grupo";
		
		DataBaseUtil util = new DataBaseUtil();
		ArrayList<String> arSuperGrupo = util.executeQueryArrayListString(sql);

		ArrayList<ContentValues> arGrupos = TabelaGrupos.listarTodos("where flg_super_grupo = '000'");
	
		// The break keeps only the first occurrence, which the ordering makes the lowest index.
		for(ContentValues value : arGrupos) {
			for(int i = 0; i < arSuperGrupo.size(); i++) {
				if (value.getAsString("cod_super_grupo").equalsIgnoreCase(arSuperGrupo.get(i))) {
					arPosSuperGrupo.add(i);
					break;
				}
			}
		}
    }
    
	//------------------------------------------------------------------------
	private void mensagemItemEsgotado() {
		// Notice that the product is sold out and cannot be added outside a quote.
		AndroidUtil util = new AndroidUtil();
		util.alertDialog(this, getResources().getString(R.string.app_name),
							   getResources().getString(R.string.msgItemEsgotado), android.R.drawable.ic_menu_info_details);
	}
	
	//------------------------------------------------------------------------
	private void mensagemtemJaExiste() {
		// Notice that the product is already in the order, shown by the lote checkboxes.
		AndroidUtil util = new AndroidUtil();
		util.alertDialog(this, getResources().getString(R.string.app_name),
							   getResources().getString(R.string.msgItemJaExisteNoPedido), android.R.drawable.ic_menu_info_details);
	}

	//------------------------------------------------------------------------
    private void mensagemSemItensSelecionados() {
        // Notice shown when a bulk save is requested with no products ticked.
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.msgSemItensSelecionados), android.R.drawable.ic_menu_info_details);
    }

	//------------------------------------------------------------------------
    private void abc() {
        // Request code 2 equals ABCPRODUTO_ACTIVITY, which onActivityResult checks.
        Intent intent = new Intent(this, AbcProdutoActivity.class);
        startActivityForResult(intent, 2);
    }

	//------------------------------------------------------------------------
    private void voltar() {
    	
    	// Leaves the screen. A pending lote is offered for saving first and the screen stays open.
    	// Off-catalog returns RESULT_OK (-1) with the supplier and SELECIONAR_CONDICAO false;
    	// catalog returns RESULT_CANCELED (0) with the sigla without punctuation. Both send the
    	// lancamento and bTrocouUF.
    	if (arLoteItens.size() > 0){
    		
			validaGavarItensLote(true, false);	
			
		} else {
			
			Intent intent = null;
			
			// SELECIONAR_CONDICAO false tells the caller no condition choice is requested, unlike
			// the supplier checkbox path.
			if (isForaCatalogo){
				
				intent = new Intent(); 
				intent.putExtra("cvLancamento", cvLancamento);
				intent.putExtra("COD_FORNECEDOR", COD_FORNECEDOR);
				intent.putExtra("SELECIONAR_CONDICAO", false);
	            intent.putExtra("bTrocouUF",bTrocouUF);
				
				setResult(-1, intent);
				
			} else {
			
				intent = new Intent();
	    		intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
	    		intent.putExtra("cvLancamento", cvLancamento);
	            intent.putExtra("bTrocouUF",bTrocouUF);
	    		setResult(0, intent);
			}
			
    		this.finish();
		}
    }

	//------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        // The back key takes the same path, so a pending lote is offered for saving before
        // leaving.
        voltar();
    }

	//------------------------------------------------------------------------
    private void contProdutoVendido(ContentValues value, TextView textView) {
    	// Sets a card's status label and description colour. With a price row for the product and
    	// the current deposit and UF, a row flagged E shows ESGOTADO and greys the description
    	// when isbCheckedEsgotados. Without a row but with a non-empty price table, a four-letter
    	// sigla without MG shows INEXISTENTE; otherwise the label is hidden. ITEM ESGOTADO from
    	// getDescricaoProduto also marks ESGOTADO when no row exists.
    	ListaProdutoCtrl cprod = new ListaProdutoCtrl(); 
		DataBaseUtil dbUtil = new DataBaseUtil();
    	// Same parsing as elsewhere: (MG-SP) gives deposit MG and UF SP, (SP) gives UF SP only.
    	String depositoUF = txSigla.getText().toString().replace("(", "").replace(")", "").replace("-", "");
        String sigla_deposito = "";
        String sigla_uf = "";
        if (depositoUF.length() == 4) {
            sigla_deposito = depositoUF.substring(0, 2);
            sigla_uf = depositoUF.substring(2, 4);
        } else if (depositoUF.length() == 2) {
            sigla_uf = depositoUF.substring(0, 2);
        }
        
    	String where = "where cod_produto ='" + value.getAsString("cod_produto") + "' and sigla_deposito ='" + sigla_deposito + "' and sigla_uf ='" + sigla_uf + "' LIMIT 1"; 
    	ContentValues cv = TabelaPrecoProduto.listarWhere(where);
    	
    	if (cv != null) {
    		if(cv.getAsString("flg_esgotado").equalsIgnoreCase("E") && isbCheckedEsgotados) {
    			txDescricao.setTextColor(getResources().getColor(R.color.preto));
    	        txDescricao.setBackgroundColor(getResources().getColor(R.color.cinza));
    			textView.setVisibility(View.VISIBLE);
    			textView.setText("ESGOTADO");
    			textView.setTextColor(getResources().getColor(R.color.vermelho));
    		} else {
                textView.setVisibility(View.INVISIBLE);
                textView.setText("");
                textView.setTextColor(getResources().getColor(R.color.preto));
            }
    	} else if(dbUtil.countTable(TabelaPrecoProduto.NOME, "") > 0 && isbCheckedEsgotados) {
    	    // Example: (SP-RJ) becomes SPRJ, which lacks MG, so a product without a row shows
    	    // INEXISTENTE; setPagina then shows its prices as zero.
    	    if (depositoUF.length() == 4 && depositoUF.contains("MG") == false) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("INEXISTENTE");
                textView.setTextColor(getResources().getColor(R.color.vermelho));
            } else {
                textView.setVisibility(View.INVISIBLE);
                textView.setText("");
                textView.setTextColor(getResources().getColor(R.color.preto));
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
            textView.setText("");
            textView.setTextColor(getResources().getColor(R.color.preto));
        }
    	
    	// Applies after the label logic, so a description marked ITEM ESGOTADO overrides a hidden
    	// label.
    	if (cv == null && cprod.getDescricaoProduto(value.getAsString("cod_produto")).equals("ITEM ESGOTADO") && isbCheckedEsgotados){
    		txDescricao.setTextColor(getResources().getColor(R.color.preto));
	        txDescricao.setBackgroundColor(getResources().getColor(R.color.cinza));
			textView.setVisibility(View.VISIBLE);
			textView.setText("ESGOTADO");
			textView.setTextColor(getResources().getColor(R.color.vermelho));
    	}

		String sqlVerificaProdutoDoPedido = "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") 
										    + "' AND cod_produto = '" + value.getAsString("cod_produto") + "' ";
		
		// Items of this product in the current order.
		int iCount = Util.countTable(TabelaItensPedido.NOME, sqlVerificaProdutoDoPedido);
		
		sqlVerificaProdutoDoPedido = "WHERE cod_cliente = '" + cvLancamento.getAsString("cod_cliente")
											+ "' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '" + value.getAsString("cod_produto")
											+ "' AND cod_pedido <> '" + cvLancamento.getAsString("cod_lancamento") + "' )";
		
		// The client's other lancamentos holding the product, found with a subquery on the item
		// table.
		int iCount2 = Util.countTable(TabelaLancamentos.NOME, sqlVerificaProdutoDoPedido);
		
		// Red when the product is in this order, the second colour when only another lancamento of
		// the client has it, and azul_1 otherwise; this replaces any colour set above.
		if (iCount > 0){
			txDescricao.setTextColor(Color.RED);			
		} else if (iCount2 > 0){
			txDescricao.setTextColor(this.getResources().getColor(R.color.tambasa));
		} else {
			txDescricao.setTextColor(this.getResources().getColor(R.color.azul_1));
		}
    }
    
	//------------------------------------------------------------------------
    private void ContProdVendido(int i) {
    	
		// Routes the chosen product: an item already in the order opens the edit-or-delete dialog,
		// otherwise the new-item keypad opens. dgVerificador and isEditItem record which path was
		// taken, and isEditItem goes to the keypad as EDITA_ITEM.
		String sqlVerifITENS = "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") 
				                                    + "' AND cod_produto = '" + cvProduto.getAsString("cod_produto") + "' ";
		
		int iCount = Util.countTable(TabelaItensPedido.NOME, sqlVerifITENS);
		
		if (iCount > 0) {
			dgVerificador = false;
			isEditItem = true;
    		mensagemEdicaoProduto(i);
		} else {
			dgVerificador = true;
			isEditItem = false;
			MostrarTecladoProduto(i);
		}
    }
    
	//------------------------------------------------------------------------
    private void mensagemEdicaoProduto(final int RecuperaItem) {

    	// DialogEditarItem filling the screen, titled with the product's description from the
    	// products table.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	View view1 = layoutInflater.inflate(R.layout.dialogeditaritem, null);
    	
    	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    	
    	int heigth = Math.round(display.getHeight() * 1);
    	int width  = Math.round(display.getWidth() * 1);
    	
		builder.setView(view1);
    	
    	AlertDialog alertDialog = builder.create();
    	// The product row is looked up again so the title shows the stored description.
    	alertDialog.setTitle(TabelaProdutos.listarWhere("where cod_produto ='" + cvProduto.getAsString("cod_produto") + "'").getAsString("des_produto"));
    	alertDialog.getWindow().setGravity(Gravity.FILL);
    	alertDialog.setCanceledOnTouchOutside(true);
    	alertDialog.show();
    	alertDialog.getWindow().setLayout(width, heigth);
    	// On dismissal getOk opens the edit keypad for the same card and getOkay asks to confirm
    	// deletion; neither flag leaves the item unchanged.
    	alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(dialogeditar.getOk()) {
					MostrarTecladoItem(RecuperaItem);
				}
				if(dialogeditar.getOkay()) {
			        confirmaExclusao();
				}
			}
		});
    	alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
			@Override
			public void onCancel(DialogInterface arg0) {
				
			}
		});
    	// dialogeditar is created right after show() and read later in the dismiss listener.
    	dialogeditar = new DialogEditarItem(alertDialog);
        dialogeditar.criarTeclado();
    }

	//------------------------------------------------------------------------
    public void confirmaExclusao() {

        // Deletes the product's item from this order after a Sim answer; the negative button
        // reaches the same listener but only BUTTON_POSITIVE acts.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Removes every item of this product in the current order.
                        TabelaItensPedido.limpar("where cod_produto = '" + cvProduto.getAsString("cod_produto") + "' and cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                        ContentValues cv =  TabelaProdutos.listarWhere("where cod_produto ='" + cvProduto.getAsString("cod_produto") + "'");
                        // For max_perc_restricao 1 or 2 the lancamento's coupon info is cleared
                        // and then recomputed.
                        if(cv.getAsString("max_perc_restricao").equals("1") || cv.getAsString("max_perc_restricao").equals("2")) {
                            TabelaInfoCupons.limpar("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
                            lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
                        }
                        // BookCtrl updates the document records for the lancamento and product,
                        // then totals, weight, volume and the page are refreshed.
                        BookCtrl bookCtrl = new BookCtrl();
                        bookCtrl.atualizarProDocLancamento(cvLancamento, cvProduto);
                        
                        ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
                        double totalPedido = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                        txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", totalPedido).replace('.', ','));
                        int numIten = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                        txNitens.setText(getResources().getString(R.string.nItens) + " " + numIten);
                        
                        setPesoVolume();
                        setPagina(iPagina, false);
                        
                        break;
                }
            }
        };

        // The question shows the product's description, read from the products table.
        AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
		builder.setMessage("Deseja excluir " + TabelaProdutos.listarWhere("where cod_produto ='" + cvProduto.getAsString("cod_produto") + "'").getAsString("des_produto") + "?").
		setPositiveButton("Sim", dialogClickListener)
			.setNegativeButton(getResources().getString(R.string.nao), dialogClickListener).show();
    }

	//------------------------------------------------------------------------
    private void MostrarTecladoItem(int i) {
    	
        // Starts the keypad in edit mode for a product already in the order. It sends the stored
        // item row and quantity, the page row at index i, the adjustments, any product message and
        // the current sigla. A star after the title marks a non-empty preco_desconto, and the
        // result comes back as request 2014.
        Intent intent = new Intent(this, TecladoNovoProduto.class);
        String sStar = " ";
        ContentValues cv = TabelaProdutos.listarWhere("where cod_produto ='" + cvProduto.getAsString("cod_produto") + "'");
        // Here any non-empty preco_desconto, "0" included, adds the star.
        if(!cv.getAsString("preco_desconto").equals("")) {
            sStar = sStar + "*";
        }
        intent.putExtra("TITULO", cv.getAsString("des_produto") + sStar);
        intent.putExtra("UNIDADE", cv.getAsString("unidade"));
		intent.putExtra("QTD", cv.getAsString("qtd_und_venda"));
        
        String sLog = "Clicou na lista de Produtos - Book para Editar o item";
		LogUtil.writeFile(sLog);
        
        ContentValues cvMensagem = TabelaMensagem.listarWhere("WHERE  cod_produto ='" + cvProduto.getAsString("cod_produto") + "'");
		
		String sqlVerifITENS = "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") 
									                            + "' AND cod_produto = '" + cvProduto.getAsString("cod_produto") + "' LIMIT 1";
		
		// The order item row; its quantity starts the keypad at the value already ordered.
		ContentValues cvItemPedido = TabelaItensPedido.listarWhere(sqlVerifITENS);
		
		intent.putExtra("QUANTIDADE", cvItemPedido.getAsString("quantidade"));
		intent.putExtra("AR_PRODUTOS", arProdutos.get(i));
		intent.putExtra("AR_ITENS_POSITION", i);
		intent.putExtra("AR_ITENS", cvItemPedido);
        intent.putExtra("PRECO DESCONTO", cv.getAsString("preco_desconto"));
        intent.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        intent.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        intent.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        intent.putExtra("MENSAGEM", cvMensagem);
        intent.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
		intent.putExtra("EDITA_ITEM", isEditItem);
		intent.putExtra("VENDA_FORA_CATALOGO", isForaCatalogo);
        // 2014 equals TECLADO_EDITAR_PRODUTO.
        startActivityForResult(intent, 2014);

    }

	//------------------------------------------------------------------------
    private void MostrarTecladoProduto(int i) {
    	
    	// Starts the keypad for a new item with the product row, lancamento, adjustments, sigla,
    	// card position and mode flags; the result comes back as request 2013.
    	String sIcon = "";
        String sStar = " ";
        Intent intent = new Intent(this, TecladoNovoProduto.class);
        // The star marks a preco_desconto other than empty or "0".
        if(!cvProduto.getAsString("preco_desconto").equals("") && !cvProduto.getAsString("preco_desconto").equals("0")) {
            sStar = sStar + "*";
        }
        if(cvProduto.getAsString("pagina_catalogo").contains("s") || cvProduto.getAsString("pagina_catalogo").contains("S")){
        	sIcon = sIcon + "S    ";
        }
        if(cvProduto.getAsString("numero_foto").equalsIgnoreCase("i")){
        	sIcon = sIcon + "I";
        }
        String sLog = "Clicou na lista de Produtos - Book";
        LogUtil.writeFile(sLog);
    
        // CLEAR_TOP is set on the keypad intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TITULO", cvProduto.getAsString("des_produto") + sStar);
        intent.putExtra("UNIDADE", cvProduto.getAsString("unidade"));
        intent.putExtra("QTD", cvProduto.getAsString("qtd_und_venda"));
        intent.putExtra("AR_PRODUTOS", cvProduto);
        intent.putExtra("cvLancamento", cvLancamento);
        intent.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        intent.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        intent.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        intent.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        intent.putExtra("ST", sIcon);
        intent.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        intent.putExtra("POSITION", arg);
		intent.putExtra("IS_LISTA", true);
		intent.putExtra("EDITA_ITEM", isEditItem);
		intent.putExtra("VENDA_FORA_CATALOGO", isForaCatalogo);
		intent.putExtra("CHECK_FORNECEDOR", book_CheckBoxFornecedor.isChecked());
        // 2013 equals TECLADO_NOVO_PRODUTO.
        startActivityForResult(intent, 2013);

    }

	//------------------------------------------------------------------------
    private void adicionarItem(ContentValues cvProduto, String vlrPedido) {
        // Collects the new item's values from cvProduto, from the keypad fields iqtd, Ides and
        // itotal and from vlrPedido, logs them, and refreshes the header total and item count from
        // the database.
        ContentValues cvItem = new ContentValues();
        
		cvItem.put("cod_pedido", cvLancamento.getAsString("cod_lancamento"));
		cvItem.put("cod_produto", cvProduto.getAsString("cod_produto"));
		cvItem.put("dig_verificador", cvProduto.getAsString("dig_verificador"));
		cvItem.put("quantidade", iqtd);
		cvItem.put("vlr_desconto", Ides);
		cvItem.put("vlr_item", vlrPedido);
		cvItem.put("unidade", cvProduto.getAsString("unidade"));
		cvItem.put("qtd_venda", cvProduto.getAsString("qtd_und_venda"));
		cvItem.put("qtd_compa", cvProduto.getAsString("qtd_und_compa"));
		// The catalog page loses any s or S marker before it is stored.
		String sPagina = cvProduto.getAsString("pagina_catalogo");
		sPagina = sPagina.replace("s", "").replace("S", "");
		cvItem.put("pagina_catalogo", sPagina);
		cvItem.put("numero_foto", cvProduto.getAsString("numero_foto"));
		cvItem.put("marca", cvProduto.getAsString("marca"));
		cvItem.put("vlr_item2", itotal);
		cvItem.put("preco2", cvProduto.getAsString("preco2"));
        Log.e("INSERIU", "CONTENT VALUES" + cvItem);
        
        // The total and count are read back from the database, so they show what is stored there.
        ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
        double totalPedido = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
        txTotal.setText("TOTAL: R$ " + String.format("%.2f", totalPedido).replace('.', ','));
        int numIten = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
        txNitens.setText("N. ITENS: " + numIten);
    }

    /**
     * Builds and runs the product search from the dialog's choices, always excluding flg_catalogo
     * F. When a column box, page, promotions or launches is ticked, the text is matched with LIKE
     * on each chosen column joined by OR, and the other filters are ANDed. Otherwise fixed
     * combinations of marca, unidade and group names are tried in turn. Each search loads the
     * matching codes by description, resets to page 0 and calls setFields.
     */
    private void localizarProdutos(String str) {
        if(!str.equals("") || str.equals("")) {
            // The dialog's text field is read directly; str only decides the empty-text rules
            // below.
            EditText localizarbook = tecladolocalizarbook.getEdPadrao();

            // searches for "tv" or "lona" also match the related product lines
            boolean isLinhaTv = localizarbook.getText().toString().toLowerCase().contains("tv");
            boolean isLinhaLonaBook = localizarbook.getText().toString().toLowerCase().contains("lona");

            // With Lançamentos ticked and no text, the text becomes L, which the lancamento column
            // is then matched against; lona searches keep the empty text.
            if (!isLinhaLonaBook && cbLancamentos.isChecked() && localizarbook.getText().toString().isEmpty())
                localizarbook.setText("L");

            // Single quotes are doubled so the text can sit inside SQL literals, e.g. d'agua
            // becomes d''agua.
            String texto = localizarbook.getText().toString().replace("'", "''");

            ArrayList<String> arLocalizar = new ArrayList<String>();
            // The option boxes are taken from the dialog again, overwriting the fields set in the
            // dismiss listener.
            cbCodigo = tecladolocalizarbook.getCbCodigo();
            cbDescricao = tecladolocalizarbook.getCbDescricao();
            cbMarca = tecladolocalizarbook.getcbMarca();
            sMarca = tecladolocalizarbook.getspMarca();
            sGrupos = tecladolocalizarbook.getedGrupos();
            cbDescricaoUnidade = tecladolocalizarbook.getspUnidade();
            cbInicio = tecladolocalizarbook.getCbInicio();
            cbPromocoes = tecladolocalizarbook.getCbPromocoes();
            cbLancamentos = tecladolocalizarbook.getCbLancamentos();
            cbPagina = tecladolocalizarbook.getCbPagina();
            cbEsgotado = tecladolocalizarbook.getCbEsgotado();

            // An empty search text unticks the code, description, start, brand and page boxes, so
            // only promotions, launches and the dropdowns can still filter.
            if (str.equals("")) {
                cbCodigo.setChecked(false);
                cbDescricao.setChecked(false);
                cbInicio.setChecked(false);
                cbMarca.setChecked(false);
                cbPagina.setChecked(false);
            }

            // Every query below starts from this condition; it ends with AND so the next clause
            // attaches directly.
            String where = "";
            where += "(flg_catalogo <> 'F') AND ";


            // Início also searches des_produto, so Descrição and Início together add that column
            // twice.
            if (cbCodigo.isChecked())
                arLocalizar.add("cod_produto");
            if (cbDescricao.isChecked())
                arLocalizar.add("des_produto");
            if (cbInicio.isChecked())
                arLocalizar.add("des_produto");
            if (cbMarca.isChecked())
                arLocalizar.add("marca");
            if (cbLancamentos.isChecked())
                arLocalizar.add("lancamento");
            // Any ticked box takes this branch; the dropdowns are then ANDed onto it rather than
            // tried alone.
            if (arLocalizar.size() > 0 ||
                    cbPagina.isChecked() || cbPromocoes.isChecked() || cbLancamentos.isChecked()) {

                String filtro;
                // The isVenda form prefixes columns with prod. and starts with AND, for appending
                // to an existing WHERE; the other form builds its own WHERE.
                if (isVenda) {
                    filtro = " AND (";
                    for (int i = 0; i < arLocalizar.size(); ) {
                        if (cbInicio.isChecked()) {
                            if (isLinhaLonaBook)
                                filtro += arLocalizar.get(i) + "  LIKE '" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE 'agro-silo%' OR " +
                                        arLocalizar.get(i) + " LIKE 'mantaneo%'";
                            else
                                filtro += "prod." + arLocalizar.get(i) + "  LIKE '" +
                                        texto + "%'";
                        } else {
                            if (isLinhaLonaBook)
                                filtro += arLocalizar.get(i) + "  LIKE '%" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE '%agro-silo%' OR " +
                                        arLocalizar.get(i) + " LIKE '%mantaneo%'";
                            else
                                filtro += "prod." + arLocalizar.get(i) + " LIKE '%" +
                                        texto + "%'";
                        }

                        if (++i < arLocalizar.size())
                            filtro += " OR ";
                    }
                    filtro += " )";
                } else {
                    // Example: text cabo with Descrição ticked gives WHERE (flg_catalogo <> 'F')
                    // AND (des_produto LIKE '%cabo%'); with Início the pattern becomes 'cabo%'.
                    filtro = " WHERE "+ where + "(";
                    for (int i = 0; i < arLocalizar.size(); ) {
                        if (cbInicio.isChecked()) {
                            if (isLinhaLonaBook)
                                filtro += arLocalizar.get(i) + "  LIKE '" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE 'agro-silo%' OR " +
                                        arLocalizar.get(i) + " LIKE 'mantaneo%'";
                            else if (isLinhaTv)
                                filtro += arLocalizar.get(i) + "  LIKE '" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE 'tela tv%'";
                            else
                                filtro += arLocalizar.get(i) + "  LIKE '" + texto + "%'";
                        } else {
                            if (isLinhaLonaBook)
                                filtro += arLocalizar.get(i) + "  LIKE '%" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE '%agro-silo%' OR " +
                                        arLocalizar.get(i) + " LIKE '%mantaneo%'";
                            else if (isLinhaTv)
                                filtro += arLocalizar.get(i) + "  LIKE '%" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE '%tela tv%'";
                            else
                                filtro += arLocalizar.get(i) + " LIKE '%" + texto + "%'";
                        }

                        if (++i < arLocalizar.size())
                            filtro += " OR ";
                    }
                    filtro += ") ";
                }
                // Page search alone replaces the filter with a LIKE on pagina_catalogo without
                // wildcards. Together with columns, the closing ") " is cut off and the page test
                // is ORed inside the parentheses.
                if (cbPagina.isChecked() && arLocalizar.size() == 0) {
                    arLocalizar.add("adicionou");
                    filtro = " WHERE " + where + "pagina_catalogo LIKE '" + texto + "' ";
                } else if (cbPagina.isChecked() && arLocalizar.size() > 0)
                    filtro = filtro.substring(0, filtro.length() - 2) + " OR pagina_catalogo LIKE '" + texto + "') ";
                // Promotions mean preco_desconto neither empty nor "0"; alone they replace the
                // filter, otherwise they are ANDed.
                if (cbPromocoes.isChecked() && arLocalizar.size() == 0) {
                    filtro = " WHERE "+ where + " preco_desconto <> '' AND preco_desconto <> '0' ";
                } else if (cbPromocoes.isChecked() && arLocalizar.size() > 0)
                    filtro += "AND preco_desconto <> '' AND preco_desconto <> '0' ";
                // Launches mean lancamento equal to L; alone they replace the filter, otherwise
                // they are ANDed.
                if (cbLancamentos.isChecked() && arLocalizar.size() == 0)
                    filtro = " WHERE "+ where + "  lancamento = 'L' ";
                else if (cbLancamentos.isChecked() && arLocalizar.size() > 0)
                    filtro += "AND lancamento = 'L'";
                // MARCA, UNIDADE and GRUPOS are the dropdown placeholders meaning no choice.
                if (!sMarca.equals("MARCA")) {
                    filtro += "AND marca = '" + sMarca.replace("'", "''") + "' ";
                }
                if (!cbDescricaoUnidade.equals("UNIDADE")) {
                    filtro += "AND unidade = '" + cbDescricaoUnidade.replace("'", "''") + "'";
                }
                if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    // Group names are separated by semicolons and trimmed; "Tintas; Colas" builds
                    // des_grupo = 'Tintas' OR des_grupo = 'Colas', and the cod_grupo values found
                    // become an OR list.
                    String[] code_group = sGrupos.split(";");
                    String sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                    int x = 1;
                    for (int i = 0; i < code_group.length; i++) {
                        if (x == code_group.length) {
                            sqlNomeDoGrupo += "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                        } else {
                            sqlNomeDoGrupo += "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                        }
                        x++;
                    }
                    // The opening quote is written first; each code closes it, and the last one
                    // also closes the parentheses.
                    filtro += " AND " + "(cod_grupo = '";
                    ArrayList<ContentValues> list_grupos = null;
                    DataBaseUtil db = new DataBaseUtil();
                    try {
                        list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    x = 1;
                    for (int i = 0; i < list_grupos.size(); i++) {
                        if (x == list_grupos.size()) {
                            filtro += list_grupos.get(i).getAsString("cod_grupo").trim() + "')";
                        } else {
                            filtro += list_grupos.get(i).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                        }
                        x++;
                    }
                    // With no group found, cod_grupo = '' is closed, so only products with an
                    // empty group code match.
                    if (list_grupos.size() == 0) {
                        filtro += "')";
                    }
                }

                // The row loop starts at position 0 after moveToFirst and ends once the position
                // reaches the row count; each row keeps its single column, cod_produto.
                String sql = "SELECT cod_produto from Produtos " + filtro + "ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sql, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();

                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }

                cursor.close();
                // The result replaces the list and setFields draws page 0 with a fresh page count.
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                // No box ticked: brand, unit and groups together, using the same group-name
                // lookup.
                int x;
                String sqlNomeDoGrupo;
                String[] code_group = sGrupos.split(";");
                sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                x = 1;
                for (int i = 0; i < code_group.length; i++) {
                    if (x == code_group.length) {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                    } else {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                    }
                    x++;
                }
                ArrayList<ContentValues> list_grupos = null;
                DataBaseUtil db = new DataBaseUtil();

                try {
                    list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String sqlGrupo = "WHERE "+ where +" (cod_grupo = '";
                x = 1;
                for (int h = 0; h < list_grupos.size(); h++) {
                    if (x == list_grupos.size()) {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "') AND ";
                    } else {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                    }
                    x++;
                }
                if (list_grupos.size() == 0) {
                    sqlGrupo = sqlGrupo + "') AND ";
                }

                // SQLite accepts == as equality, so this is the same as =.
                sqlGrupo = sqlGrupo + " marca == '" + sMarca.replace("'", "''") + "' AND unidade == '" +
                        cbDescricaoUnidade.replace("'", "''") + "' ORDER BY des_produto";
                sqlGrupo = "SELECT cod_produto from Produtos " + sqlGrupo;

                Cursor cursor = Banco.db.rawQuery(sqlGrupo, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();

                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sMarca.equals("MARCA") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                // Brand and groups, without a unit.
                int x;
                String sqlNomeDoGrupo;
                String[] code_group = sGrupos.split(";");
                sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                x = 1;
                for (int i = 0; i < code_group.length; i++) {
                    if (x == code_group.length) {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                    } else {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                    }
                    x++;
                }
                ArrayList<ContentValues> list_grupos = null;
                DataBaseUtil db = new DataBaseUtil();
                try {
                    list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String sqlGrupo = "WHERE "+ where +" (cod_grupo = '";
                x = 1;
                for (int h = 0; h < list_grupos.size(); h++) {
                    if (x == list_grupos.size()) {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "') AND ";
                    } else {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                    }
                    x++;
                }
                if (list_grupos.size() == 0) {
                    sqlGrupo = sqlGrupo + "') AND ";
                }
                sqlGrupo = sqlGrupo + " marca == '" + sMarca.replace("'", "''") + "' ORDER BY des_produto";
                sqlGrupo = "SELECT cod_produto from Produtos " + sqlGrupo;
                Cursor cursor = Banco.db.rawQuery(sqlGrupo, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                // Unit and groups, without a brand.
                int x;
                String sqlNomeDoGrupo;
                String[] code_group = sGrupos.split(";");
                sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                x = 1;
                for (int i = 0; i < code_group.length; i++) {
                    if (x == code_group.length) {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                    } else {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                    }
                    x++;
                }
                ArrayList<ContentValues> list_grupos = null;
                DataBaseUtil db = new DataBaseUtil();
                try {
                    list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String sqlGrupo = "WHERE "+ where +" (cod_grupo = '";
                x = 1;
                for (int h = 0; h < list_grupos.size(); h++) {
                    if (x == list_grupos.size()) {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "') AND ";
                    } else {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                    }
                    x++;
                }
                if (list_grupos.size() == 0) {
                    sqlGrupo = sqlGrupo + "') AND ";
                }
                sqlGrupo = sqlGrupo + " unidade == '" + cbDescricaoUnidade.replace("'", "''") + "' ORDER BY des_produto";
                sqlGrupo = "SELECT cod_produto from Produtos " + sqlGrupo;
                Cursor cursor = Banco.db.rawQuery(sqlGrupo, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE")) {
                // Brand and unit, without groups.
                String sqlFiltro = "SELECT cod_produto from Produtos where "+ where +" marca =='" + sMarca.replace("'", "''") + "' AND unidade == '" + cbDescricaoUnidade.replace("'", "''") + "' ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sqlFiltro, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                // Groups alone.
                int x;
                String sqlNomeDoGrupo;
                String[] code_group = sGrupos.split(";");
                sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                x = 1;
                for (int i = 0; i < code_group.length; i++) {
                    if (x == code_group.length) {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                    } else {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                    }
                    x++;
                }
                ArrayList<ContentValues> list_grupos = null;
                DataBaseUtil db = new DataBaseUtil();
                try {
                    list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String sqlGrupo = "WHERE "+ where +" (cod_grupo = '";
                x = 1;
                for (int h = 0; h < list_grupos.size(); h++) {
                    if (x == list_grupos.size()) {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "')";
                    } else {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                    }
                    x++;
                }
                if (list_grupos.size() == 0) {
                    sqlGrupo = sqlGrupo + "')";
                }
                sqlGrupo = sqlGrupo + " ORDER BY des_produto";
                sqlGrupo = "SELECT cod_produto from Produtos " + sqlGrupo;
                Cursor cursor = Banco.db.rawQuery(sqlGrupo, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sMarca.equals("MARCA")) {
                // Brand alone.
                String sqlMarca = "SELECT cod_produto from Produtos WHERE "+ where +" marca =='" + sMarca.replace("'", "''") + "' ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sqlMarca, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!cbDescricaoUnidade.equals("UNIDADE")) {
                // Unit alone.
                String sqlMarca = "SELECT cod_produto from Produtos WHERE "+ where +" unidade =='" + cbDescricaoUnidade.replace("'", "''") + "' ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sqlMarca, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (cbLancamentos.isChecked() && !str.isEmpty()) {
                String sqlLancamento = "SELECT * from Produtos WHERE "+ where +"cod_produto LIKE '%"+ str.replace("'", "''") +"%'" +
                        " OR des_produto LIKE '"+ str.replace("'", "''") +"%' AND lancamentos = 'L'  ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sqlLancamento, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else {
                // The toast only appears when the dialog was confirmed.
                if (tecladolocalizarbook.getOk())
                Toast.makeText(this, "Marque pelo menos um CheckBox " +
                        "para realizar a pesquisa ou selecione a Marca ou Unidade", Toast.LENGTH_LONG).show();
            }
        }
    }
	
	/**
	 * Swipe paging. ACTION_DOWN records x; on ACTION_UP a move of more than 90 pixels left goes to
	 * the next page when one exists, and more than 90 pixels right goes to the previous one.
	 * Example: down at x 400 and up at 250 is a 150-pixel left swipe, so iPagina 0 becomes 1. Only
	 * touches no view consumed reach this method.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Coordinates are in pixels relative to the activity's window.
		int iAcao = event.getAction();
		float fX = event.getX();
		float fY = event.getY();

		Log.e("TESTE 2", "onSizeChanged x/y: " + fX + "/" + fY); 
		
		switch(iAcao){		
			case MotionEvent.ACTION_DOWN:				
				// Only the x coordinate takes part in the decision; y is stored but not compared.
				x = (int)fX;
				y = (int)fY;
				break;
				
			case MotionEvent.ACTION_MOVE:
				break;
					
			case MotionEvent.ACTION_UP:
				Log.e("Teste", "Contas"+( x - fX));
				Log.e("Teste", "Contas 2"+( fX - x));

				// iPagina below iTotal - 1 guarantees a next page exists.
				if (iPagina >= 0 && iPagina < iTotal -1)
            		if (fX < x ) {
            			if (x - fX > 90) {
            				setPagina(++iPagina, false);
            				Log.e("Entor", "X < X"+iPagina);
            			}
            		}
				// The left and right conditions exclude each other, so one gesture moves at most
				// one page.
				if (iPagina > 0 && iPagina < iTotal)
	                	if ( fX > x ) {
	                		// x - fX < -90 is the same as fX - x > 90.
	                		if (x - fX < -90) {
	                			setPagina(--iPagina, false);
	                			Log.e("Entor", "X > X"+iPagina);
	                		}
	                	}
				break;
				
				default:
					break;
		}

		// The event is always passed on to the superclass.
		return super.onTouchEvent(event);
	}


    /**
     * Re-ticks the lote boxes for page products that are in arLoteItens; the index in arCodPro, 0
     * to 5, selects the card's box. setPagina unticks every box first and calls this last.
     */
    private void atualizaCheckBox(ArrayList<String> arCodPro) {
        if (arLoteItens != null && arLoteItens.size() > 0){
            for (ContentValues conValues : arLoteItens) {
                for (int x = 0; x < arCodPro.size(); x++){
                    if (conValues.getAsString("cod_produto").equals(arCodPro.get(x))) {
                        switch (x) {
                            case 0: book_LoteCheckBox1.setChecked(true); break;
                            case 1: book_LoteCheckBox2.setChecked(true); break;
                            case 2: book_LoteCheckBox3.setChecked(true); break;
                            case 3: book_LoteCheckBox4.setChecked(true); break;
                            case 4: book_LoteCheckBox5.setChecked(true); break;
                            case 5: book_LoteCheckBox6.setChecked(true); break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Doubles single quotes for SQL string literals, e.g. d'agua becomes d''agua; a null value
     * becomes the text null.
     */
    private static String aspas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Draws page iPagina: takes codes iPagina*6 to iPagina*6+5, loads their rows into arProdutos,
     * sets the group or supplier label, then fills each of the six cards, clearing each first and
     * leaving it empty when the page has fewer products.
     */
    private void setPagina(int iPagina, boolean isQualquer) {

        ArrayList<String> arList = new ArrayList<>();

        // An empty list shows a not-found notice and leaves the cards as they were.
        if (arCodProdutos.size() <= 0) {
            new AndroidUtil().alertDialog(this,
                    getResources().getString(R.string.app_name),
                getResources().getString(R.string.msgItemNaoEncontrado),
                    android.R.drawable.ic_menu_info_details);
            return;
        }

        // Example: page 2 covers indices 12 to 17; with 14 codes only 12 and 13 exist, so two
        // cards are filled and four cleared.
        int inix = iPagina * 6;
        int finx = inix + 6;

        // Codes beyond the end are skipped rather than read.
        for (int x = inix; x < finx; x++) {
            if (x < arCodProdutos.size())
                arList.add(arCodProdutos.get(x));
        }
        
        // Clicou para avancar mas nao tem produto
        if (arList.size() == 0) {
            // A page past the end returns here, also leaving the previous cards on screen.
            return;
        }

        // Chama o metodo e joga os produtos num Array
        this.arProdutos = bookCtrl.listarProdutosPorCod(arList);

        // Off-catalog label: the supplier of the lancamento, or of the page's first product; its
        // code becomes COD_FORNECEDOR for the supplier checkbox.
        if (isForaCatalogo) {
            if ( !StringUtil.isEmpty(cvLancamento.getAsString("cod_fornecedor"))) {
                ContentValues contProdForn = TabelaProdutoFornecedor.listarWhere("where cod_fornecedor ='" + aspas(cvLancamento.getAsString("cod_fornecedor")) + "'");
                if (contProdForn != null){
                    ContentValues contFornecedor = TabelaFornecedores.listarWhere("where cod_fornecedor ='" + aspas(contProdForn.getAsString("cod_fornecedor")) + "'");
                    if (contFornecedor != null){
                        BookLista_txtDescricaoGrupo.setText(contFornecedor.getAsString("des_fornecedor"));
                        COD_FORNECEDOR = contFornecedor.getAsString("cod_fornecedor");
                    }
                }
            } else {
                ContentValues contProdForn = TabelaProdutoFornecedor.listarWhere("where cod_produto ='" + aspas(arProdutos.get(0).getAsString("cod_produto")) + "'");
                if (contProdForn != null){
                    ContentValues contFornecedor = TabelaFornecedores.listarWhere("where cod_fornecedor ='" + aspas(contProdForn.getAsString("cod_fornecedor")) + "'");
                    if (contFornecedor != null){
                        BookLista_txtDescricaoGrupo.setText(contFornecedor.getAsString("des_fornecedor"));
                        COD_FORNECEDOR = contFornecedor.getAsString("cod_fornecedor");
                    }
                }
            }
        } else {
            new DataBaseUtil().countTable(TabelaPrecoProduto.NOME, "");
            // Catalog label: the first product's group, excluding super groups, and the super
            // group it belongs to, shown as "super - group"; nothing changes when either row is
            // missing.
            ContentValues cvGruposSecundario = TabelaGrupos.listarWhere("where cod_grupo = '"+aspas(arProdutos.get(0).getAsString("cod_grupo"))
                    +"' AND flg_super_grupo <> '000' LIMIT 1");
            ContentValues cvGruposPrimario = null;
            if(cvGruposSecundario != null)
                cvGruposPrimario = TabelaGrupos.listarWhere("where cod_super_grupo = '"+aspas(cvGruposSecundario.getAsString("cod_super_grupo"))
                        +"' AND flg_super_grupo = '000' LIMIT 1");
            if( cvGruposPrimario != null && cvGruposSecundario != null) {
                BookLista_txtDescricaoGrupo.setText(cvGruposPrimario
                        .getAsString("des_grupo") + " - " + cvGruposSecundario.getAsString("des_grupo"));
            }
        }

        // Parses the current sigla once for all cards: (MG-SP) gives deposit MG and UF SP, (SP)
        // gives UF SP only.
        String strEstadoCliente = txSigla.getText().toString().replace("(", "").replace(")", "").replace("-", "");
        String estadoUf1 = "";
        String estadoUf2 = "";

        if (strEstadoCliente.length() == 4){
            estadoUf1 = strEstadoCliente.substring(0, 2);
            estadoUf2 = strEstadoCliente.substring(2, 4);
        } else if (strEstadoCliente.length() == 2){
            estadoUf2 = strEstadoCliente.substring(0, 2);
        }

        ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();
        LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();

        
        /* SESSAO 1
         *
         *
         */

        // Seta a Imagem Como Nula
        imagem1.setImageBitmap(null);

        // Every field of card 1 is cleared first, so without a product on this page it shows
        // nothing from the previous page.
        desc1.setText(null); // Nome do Produto

        marca1.setText(null); // Nome da Marca

        cod1.setText(null); // Codigo E Digito Verificador

        unidade1.setText(null); // Unidade do Produto

        preco1.setText(null); //Preco do Produto

        precoUnitario1.setText(null); // Preco / Quantidade

        inf1.setText(null); // letras

        lanc1.setText(null); // Quantidade Lancados

        inexistente1.setText(null);

        qnt1.setText(null);

        // Unticked here; atualizaCheckBox restores the tick at the end when the product is in the
        // lote.
        book_LoteCheckBox1.setChecked(false);

        desc1.setTextColor(getResources().getColor(R.color.preto));
        desc1.setBackgroundColor(getResources().getColor(R.color.branco));

        // Hidden until a product fills the card, and shown only in catalog mode.
        book_LoteCheckBox1.setVisibility(View.GONE);

        // Card 1 is filled only when the page has at least one product.
        if (arProdutos.size() > 0) { // se tiver produto...

            Log.e("IM !", null + "  " + arProdutos);

            ContentValues cont = arProdutos.get(0);


            // quantidade de produto li do pedido
            int iQtdLlance = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            // Picture from the product's stored image, or a fallback icon when none is found.
            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont.getAsString("cod_produto"), cont.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem1.setImageBitmap(bimap);
            } else {
                imagem1.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            // A star marks products whose preco_desconto is neither empty nor "0".
            String strDesconto = " ";
            if (!cont.getAsString("preco_desconto").equals("") && !cont.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            // Price-table row for this product and the parsed deposit and UF.
            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto = 0;

            inexistente1.setVisibility(View.INVISIBLE);
            inexistente1.setText("");
            inexistente1.setTextColor(getResources().getColor(R.color.preto));

            // Price choice: two-letter MG uses preco; another two-letter sigla uses preco2 in
            // situacao 3 or preco in situacao 2. MG-MG uses preco, and MG followed by another UF
            // follows the situacao rule. Other siglas use the row's preco3 when the sigla contains
            // its UF, or preco when no row exists. Each choice passes through getPrecoProduto with
            // the adjustments.
            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {
                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {

                        try {
                            dPrecoProduto = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            // The star is attached without its leading space when measuring the length.
            String strDesc = cont.getAsString("des_produto").trim() + strDesconto.trim();
            // Descriptions over 34 characters break after the 34th; a 40-character name shows 34
            // characters, a line break and the last 6.
            if (strDesc.length() > 34) {
                desc1.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc1.setText(cont.getAsString("des_produto") + strDesconto);
            }

            marca1.setText("Marca: " + cont.getAsString("marca"));
            cod1.setText(getResources().getString(R.string.codBook) + " " + cont.getAsString("cod_produto") + "-"
                    + cont.getAsString("dig_verificador"));

            unidade1.setText("Unidade: " + cont.getAsString("unidade"));

            // Unit price from getPrecoUn with the card price and qtd_und_venda.
            precoUnitario1.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto, cont.getAsDouble("qtd_und_venda"))));
            // Both prices use %7.2f, so values up to 9999.99 keep the same width.
            preco1.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto));

            // Shows the product's lancamento field as it is stored.
            lanc1.setText(cont.getAsString("lancamento"));

            // The quantity label is filled only when the order already has the product.
            ContentValues cvItensPedido = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                    + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                    + aspas(cont.getAsString("cod_produto")) + "'");

            // se estiver no pedido mostra a quantidade lancada
            if (iQtdLlance > 0) {
                qnt1.setText(cvItensPedido.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao = "";

            if (!cont.getAsString("comissao_prod").equals("")) {
                notificacao += cont.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            // The S marker is matched in either case.
            if (cont.getAsString("pagina_catalogo").contains("s")
                    || cont.getAsString("pagina_catalogo").contains("S")) {
                notificacao += "S" + "  ";
            }

            if (cont.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao += "I";
            }

            // add as informacoes
            inf1.setText(notificacao);

            // processamento da descricao
            txDescricao = desc1;

            // contProdutoVendido colours txDescricao, which now points at this card's description.
            contProdutoVendido(cont, inexistente1);

            String strInexistente1 = inexistente1.getText().toString();

            // A product missing from the price table for this sigla shows zero prices.
            if (strInexistente1.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario1.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco1.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            // max_perc_restricao 2 colours the lote box background; the colour is only set from
            // API 21.
            if (cont.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox1.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox1.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            // Lote boxes stay hidden in off-catalog mode.
            if (!isForaCatalogo)
                book_LoteCheckBox1.setVisibility(View.VISIBLE);

        }

        /* SESSAO 2
         *
         */

        // Seta a Imagem Como Nula
        imagem2.setImageBitmap(null);

        // Card 2 repeats card 1 for index 1 with its own views, clearing them first.
        desc2.setText(null); // Nome do Produto

        marca2.setText(null); // Nome da Marca

        cod2.setText(null); // Codigo E Digito Verificador

        unidade2.setText(null); // Unidade do Produto

        preco2.setText(null); //Preco do Produto

        precoUnitario2.setText(null); // Preco / Quantidade

        inf2.setText(null); // letras

        lanc2.setText(null); // Quantidade Lancados

        qnt2.setText(null);

        book_LoteCheckBox2.setChecked(false);

        desc2.setTextColor(getResources().getColor(R.color.preto));
        desc2.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox2.setVisibility(View.GONE);

        // Filled only when the page has at least two products; the price rules are the same as
        // card 1.
        if (1 < arProdutos.size()) { // se tiver produto...

            ContentValues cont2 = arProdutos.get(1);

            // quantidade de produto li do pedido
            int iQtdLlance2 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont2.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont2.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont2.getAsString("cod_produto"), cont2.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem2.setImageBitmap(bimap);
            } else {
                imagem2.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont2.getAsString("preco_desconto").equals("") && !cont2.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont2.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto2 = 0;

            inexistente2.setVisibility(View.INVISIBLE);
            inexistente2.setText("");
            inexistente2.setTextColor(getResources().getColor(R.color.preto));

            // Same price branches as card 1, using cont2.
            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {
                    try {
                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }
                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont2.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc2.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc2.setText(cont2.getAsString("des_produto") + strDesconto);
            }

            marca2.setText("Marca: " + cont2.getAsString("marca"));
            cod2.setText(getResources().getString(R.string.codBook) + " " + cont2.getAsString("cod_produto") + "-"
                    + cont2.getAsString("dig_verificador"));

            unidade2.setText("Unidade: " + cont2.getAsString("unidade"));

            precoUnitario2.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto2, cont2.getAsDouble("qtd_und_venda"))));

            preco2.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto2));

            lanc2.setText(cont2.getAsString("lancamento"));

            // Here the item row is read only when the product is in the order.
            if (iQtdLlance2 > 0) {
                ContentValues cvItensPedido2 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont2.getAsString("cod_produto")) + "'");
                qnt2.setText(cvItensPedido2.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao2 = "";

            if (!cont2.getAsString("comissao_prod").equals("")) {
                notificacao2 += cont2.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont2.getAsString("pagina_catalogo").contains("s")
                    || cont2.getAsString("pagina_catalogo").contains("S")) {
                notificacao2 += "S" + "  ";
            }

            if (cont2.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao2 += "I";
            }

            // add as informacoes
            inf2.setText(notificacao2);

            // processamento da descricao
            txDescricao = desc2;

            // Status label and description colour for card 2.
            contProdutoVendido(cont2, inexistente2);

            String strInexistente2 = inexistente2.getText().toString();

            if (strInexistente2.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario2.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco2.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont2.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox2.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox2.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox2.setVisibility(View.VISIBLE);

        }

        /* SESSAO 3
         *
         */

        // Seta a Imagem Como Nula
        imagem3.setImageBitmap(null);

        // Card 3 repeats card 1 for index 2 with its own views.
        desc3.setText(null); // Nome do Produto

        marca3.setText(null); // Nome da Marca

        cod3.setText(null); // Codigo E Digito Verificador

        unidade3.setText(null); // Unidade do Produto

        preco3.setText(null); //Preco do Produto

        precoUnitario3.setText(null); // Preco / Quantidade

        inf3.setText(null); // letras

        lanc3.setText(null); // Quantidade Lancados

        qnt3.setText(null);

        book_LoteCheckBox3.setChecked(false);

        desc3.setTextColor(getResources().getColor(R.color.preto));
        desc3.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox3.setVisibility(View.GONE);

        // Filled only with at least three products on the page.
        if (2 < arProdutos.size()) { // se tiver produto...

            ContentValues cont3 = arProdutos.get(2);

            // quantidade de produto li do pedido
            int iQtdLlance3 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont3.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont3.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont3.getAsString("cod_produto"), cont3.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem3.setImageBitmap(bimap);
            } else {
                imagem3.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont3.getAsString("preco_desconto").equals("") && !cont3.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont3.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto3 = 0;

            inexistente3.setVisibility(View.INVISIBLE);
            inexistente3.setText("");
            inexistente3.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont3.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc3.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc3.setText(cont3.getAsString("des_produto") + strDesconto);
            }

            marca3.setText("Marca: " + cont3.getAsString("marca"));
            cod3.setText(getResources().getString(R.string.codBook) + " " + cont3.getAsString("cod_produto") + "-"
                    + cont3.getAsString("dig_verificador"));

            unidade3.setText("Unidade: " + cont3.getAsString("unidade"));

            precoUnitario3.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto3, cont3.getAsDouble("qtd_und_venda"))));

            preco3.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto3));

            lanc3.setText(cont3.getAsString("lancamento"));

            if (iQtdLlance3 > 0) {
                ContentValues cvItensPedido3 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont3.getAsString("cod_produto")) + "'");
                qnt3.setText(cvItensPedido3.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao3 = "";

            if (!cont3.getAsString("comissao_prod").equals("")) {
                notificacao3 += cont3.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont3.getAsString("pagina_catalogo").contains("s")
                    || cont3.getAsString("pagina_catalogo").contains("S")) {
                notificacao3 += "S" + "  ";
            }

            if (cont3.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao3 += "I";
            }

            // add as informacoes
            inf3.setText(notificacao3);

            // processamento da descricao
            txDescricao = desc3;

            contProdutoVendido(cont3, inexistente3);

            String strInexistente3 = inexistente3.getText().toString();

            if (strInexistente3.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario3.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco3.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont3.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox3.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox3.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox3.setVisibility(View.VISIBLE);

        }

        /* SESSAO 4
         *
         */

        // Seta a Imagem Como Nula
        imagem4.setImageBitmap(null);

        // Card 4 repeats card 1 for index 3 with its own views.
        desc4.setText(null); // Nome do Produto

        marca4.setText(null); // Nome da Marca

        cod4.setText(null); // Codigo E Digito Verificador

        unidade4.setText(null); // Unidade do Produto

        preco4.setText(null); //Preco do Produto

        precoUnitario4.setText(null); // Preco / Quantidade

        inf4.setText(null); // letras

        lanc4.setText(null); // Quantidade Lancados

        qnt4.setText(null);

        book_LoteCheckBox4.setChecked(false);

        desc4.setTextColor(getResources().getColor(R.color.preto));
        desc4.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox4.setVisibility(View.GONE);

        // Filled only with at least four products on the page.
        if (3 < arProdutos.size()) { // se tiver produto...

            ContentValues cont4 = arProdutos.get(3);

            // quantidade de produto li do pedido
            int iQtdLlance4 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont4.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont4.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont4.getAsString("cod_produto"), cont4.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem4.setImageBitmap(bimap);
            } else {
                imagem4.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont4.getAsString("preco_desconto").equals("") && !cont4.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont4.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto4 = 0;

            inexistente4.setVisibility(View.INVISIBLE);
            inexistente4.setText("");
            inexistente4.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont4.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc4.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc4.setText(cont4.getAsString("des_produto") + strDesconto);
            }

            marca4.setText("Marca: " + cont4.getAsString("marca"));
            cod4.setText(getResources().getString(R.string.codBook) + " " + cont4.getAsString("cod_produto") + "-"
                    + cont4.getAsString("dig_verificador"));

            unidade4.setText("Unidade: " + cont4.getAsString("unidade"));

            precoUnitario4.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto4, cont4.getAsDouble("qtd_und_venda"))));

            preco4.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto4));

            lanc4.setText(cont4.getAsString("lancamento"));

            if (iQtdLlance4 > 0) {
                ContentValues cvItensPedido4 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont4.getAsString("cod_produto")) + "'");
                qnt4.setText(cvItensPedido4.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao4 = "";

            if (!cont4.getAsString("comissao_prod").equals("")) {
                notificacao4 += cont4.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont4.getAsString("pagina_catalogo").contains("s")
                    || cont4.getAsString("pagina_catalogo").contains("S")) {
                notificacao4 += "S" + "  ";
            }

            if (cont4.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao4 += "I";
            }

            // add as informacoes
            inf4.setText(notificacao4);

            // processamento da descricao
            txDescricao = desc4;

            contProdutoVendido(cont4, inexistente4);

            String strInexistente4 = inexistente4.getText().toString();

            if (strInexistente4.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario4.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco4.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont4.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox4.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox4.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox4.setVisibility(View.VISIBLE);

        }

        /* SESSAO 5
         *
         */

        // Seta a Imagem Como Nula
        imagem5.setImageBitmap(null);

        // Card 5 repeats card 1 for index 4 with its own views.
        desc5.setText(null); // Nome do Produto

        marca5.setText(null); // Nome da Marca

        cod5.setText(null); // Codigo E Digito Verificador

        unidade5.setText(null); // Unidade do Produto

        preco5.setText(null); //Preco do Produto

        precoUnitario5.setText(null); // Preco / Quantidade

        inf5.setText(null); // letras

        lanc5.setText(null); // Quantidade Lancados

        qnt5.setText(null);

        book_LoteCheckBox5.setChecked(false);

        desc5.setTextColor(getResources().getColor(R.color.preto));
        desc5.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox5.setVisibility(View.GONE);

        // Filled only with at least five products on the page.
        if (4 < arProdutos.size()) { // se tiver produto...

            ContentValues cont5 = arProdutos.get(4);

            // quantidade de produto li do pedido
            int iQtdLlance5 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont5.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont5.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont5.getAsString("cod_produto"), cont5.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem5.setImageBitmap(bimap);
            } else {
                imagem5.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont5.getAsString("preco_desconto").equals("") && !cont5.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont5.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto5 = 0;

            inexistente5.setVisibility(View.INVISIBLE);
            inexistente5.setText("");
            inexistente5.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont5.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc5.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc5.setText(cont5.getAsString("des_produto") + strDesconto);
            }

            marca5.setText("Marca: " + cont5.getAsString("marca"));
            cod5.setText(getResources().getString(R.string.codBook) + " " + cont5.getAsString("cod_produto") + "-"
                    + cont5.getAsString("dig_verificador"));

            unidade5.setText("Unidade: " + cont5.getAsString("unidade"));

            precoUnitario5.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto5, cont5.getAsDouble("qtd_und_venda"))));

            preco5.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto5));

            lanc5.setText(cont5.getAsString("lancamento"));

            if (iQtdLlance5 > 0) {
                ContentValues cvItensPedido5 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont5.getAsString("cod_produto")) + "'");
                qnt5.setText(cvItensPedido5.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao5 = "";

            if (!cont5.getAsString("comissao_prod").equals("")) {
                notificacao5 += cont5.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont5.getAsString("pagina_catalogo").contains("s")
                    || cont5.getAsString("pagina_catalogo").contains("S")) {
                notificacao5 += "S" + "  ";
            }

            if (cont5.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao5 += "I";
            }

            // add as informacoes
            inf5.setText(notificacao5);

            // processamento da descricao
            txDescricao = desc5;

            contProdutoVendido(cont5, inexistente5);

            String strInexistente5 = inexistente5.getText().toString();

            if (strInexistente5.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario5.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco5.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont5.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox5.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox5.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox5.setVisibility(View.VISIBLE);

        }

        /* SESSAO 6
         *
         */

        // Seta a Imagem Como Nula
        imagem6.setImageBitmap(null);

        // Card 6 repeats card 1 for index 5 with its own views.
        desc6.setText(null); // Nome do Produto

        marca6.setText(null); // Nome da Marca

        cod6.setText(null); // Codigo E Digito Verificador

        unidade6.setText(null); // Unidade do Produto

        preco6.setText(null); //Preco do Produto

        precoUnitario6.setText(null); // Preco / Quantidade

        inf6.setText(null); // letras

        lanc6.setText(null); // Quantidade Lancados

        qnt6.setText(null);

        book_LoteCheckBox6.setChecked(false);

        desc6.setTextColor(getResources().getColor(R.color.preto));
        desc6.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox6.setVisibility(View.GONE);

        // Filled only when the page is full.
        if (5 < arProdutos.size()) { // se tiver produto...

            ContentValues cont6 = arProdutos.get(5);

            // quantidade de produto li do pedido
            int iQtdLlance6 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont6.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont6.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont6.getAsString("cod_produto"), cont6.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem6.setImageBitmap(bimap);
            } else {
                imagem6.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont6.getAsString("preco_desconto").equals("") && !cont6.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont6.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto6 = 0;

            inexistente6.setVisibility(View.INVISIBLE);
            inexistente6.setText("");
            inexistente6.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont6.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc6.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc6.setText(cont6.getAsString("des_produto") + strDesconto);
            }

            marca6.setText("Marca: " + cont6.getAsString("marca"));
            cod6.setText(getResources().getString(R.string.codBook) + " " + cont6.getAsString("cod_produto") + "-"
                    + cont6.getAsString("dig_verificador"));

            unidade6.setText("Unidade: " + cont6.getAsString("unidade"));

            precoUnitario6.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto6, cont6.getAsDouble("qtd_und_venda"))));

            preco6.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto6));

            lanc6.setText(cont6.getAsString("lancamento"));

            if (iQtdLlance6 > 0) {
                ContentValues cvItensPedido6 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont6.getAsString("cod_produto")) + "'");
                qnt6.setText(cvItensPedido6.getAsString("quantidade")); // quantidade lancada
                // Only card 6 also paints its quantity red.
                qnt6.setTextColor(Color.RED);
            }

            // prepara as notificacoes
            String notificacao6 = "";

            if (!cont6.getAsString("comissao_prod").equals("")) {
                notificacao6 += cont6.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont6.getAsString("pagina_catalogo").contains("s")
                    || cont6.getAsString("pagina_catalogo").contains("S")) {
                notificacao6 += "S" + "  ";
            }


            if (cont6.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao6 += "I";
            }

            // add as informacoes
            inf6.setText(notificacao6);

            // processamento da descricao
            txDescricao = desc6;

            contProdutoVendido(cont6, inexistente6);

            String strInexistente6 = inexistente6.getText().toString();

            if (strInexistente6.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario6.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco6.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont6.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox6.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox6.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox6.setVisibility(View.VISIBLE);

        }

        // Restores the lote ticks last, after every box was unticked above.
        atualizaCheckBox(arList);

    }

	/**
	 * Rounds half up at the given scale through a BigDecimal built from Double.toString, so the
	 * decimal text is rounded rather than the binary value: 1.005 gives 1.01, whereas new
	 * BigDecimal(1.005) would give 1.00. A negative scale throws IllegalArgumentException.
	 */
	private static double round(double value, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException();
		}
		// Double.toString gives the shortest decimal text that maps back to the same double.
		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.setScale(scale, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}
	
	/**
	 * Returns the products that are not sold out for the current sigla. With a price row for the
	 * product, deposit and UF, any flg_esgotado other than E keeps it. Without a row, it is kept
	 * when getDescricaoProduto is not ITEM ESGOTADO and the sigla is two letters containing MG or
	 * the parameter Sigla, four letters containing MG, or the parameter Sigla is empty; otherwise
	 * it is dropped. A null input gives an empty list.
	 */
	private ArrayList<ContentValues> getArraySemEsgotados(ArrayList<ContentValues> arrprods) {
		ArrayList<ContentValues> arrproddisponiveis = new ArrayList<ContentValues>();	
		ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		String sigla = txSigla.getText().toString();
		String siglaDeposito = "";
		String siglaUf = "";
		sigla = sigla.replace("(", "");
		sigla = sigla.replace(")", "");
		sigla = sigla.replace("-", "");
		// Example: (MG-SP) gives deposit MG and UF SP; (SP) gives UF SP and an empty deposit.
		if(sigla.length() == 4 ){
			siglaDeposito = sigla.substring(0, 2);
			siglaUf = sigla.substring(2, 4);
		}
		if(sigla.length() == 2 ){
			siglaUf = sigla.substring(0, 2);
			
		}
		// Escapa aspas simples para uso nos literais SQL
		String siglaDepositoSql = siglaDeposito.replace("'", "''");
		String siglaUfSql = siglaUf.replace("'", "''");
		//Caso arraylist seja nulo
		if(arrprods != null){
			for (ContentValues prod : arrprods) {
				String codProduto = prod.getAsString("cod_produto");
				// A null code stays null and is concatenated as the text null.
				String codProdutoSql = codProduto == null ? null : codProduto.replace("'", "''");
				ContentValues cvProduto =  TabelaPrecoProduto.listarWhere("where cod_produto ='"+codProdutoSql+"' and sigla_deposito ='"+siglaDepositoSql+"' and sigla_uf ='"+siglaUfSql+"' LIMIT 1");
				// A row flagged E drops the product without the description lookup.
				if(cvProduto != null){
					if(!cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")){
						arrproddisponiveis.add(prod);
					}
				//Verifica se a sigla possui 2 caracteres  
				}else{
					// Example: sigla (SP) with parameter Sigla SP and no price row keeps the
					// product unless its description lookup says ITEM ESGOTADO.
					if(sigla.length() == 2 && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla")))) {
						if(!produtoCtrl.getDescricaoProduto(prod.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
							arrproddisponiveis.add(prod);
						}
					// Verifica se a sigla possui 4 caracteres	
					}else	if(sigla.length() == 4 && sigla.contains("MG")) {
						if(!produtoCtrl.getDescricaoProduto(prod.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
							arrproddisponiveis.add(prod);
						}
						// Verifica se a sigla está vazia
					}else if(StringUtil.isEmpty(cvParametros.getAsString("Sigla"))){
						if(!produtoCtrl.getDescricaoProduto(prod.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
							arrproddisponiveis.add(prod);
						}
					}else if(StringUtil.isEmpty(cvParametros.getAsString("Sigla"))){
						 if (!produtoCtrl.getDescricaoProduto(prod.getAsString("cod_produto")).equals("ITEM ESGOTADO")) {
								arrproddisponiveis.add(prod);
							}
					}
				}
			}
		}
		// The result keeps the input order, so the page order is unchanged apart from the dropped
		// products.
		return arrproddisponiveis;
	}
	
	// Adaptador personalizado para combo categorias
	private class CategoriaSpinnerAdapter extends ArrayAdapter<ContentValues> {

		/**
		 * The list passed in, kept by reference, so getCount and getItem reflect later changes to
		 * it.
		 */
		private ArrayList<ContentValues> items;

		/**
		 * Shows super groups by their des_grupo.
		 */
		public CategoriaSpinnerAdapter(Context context, int textViewResourceId,
				ArrayList<ContentValues> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public int getCount() {
			// Counts the kept list directly.
			return items.size();
		}

		@Override
		public ContentValues getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when given, otherwise inflates the platform spinner item, and
			// returns its text1 view showing des_grupo.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(android.R.layout.simple_spinner_item, null);
			}
			TextView tv = ((TextView) v.findViewById(android.R.id.text1));				
			tv.setText(items.get(position).getAsString("des_grupo"));
			return tv;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Drop-down rows use the platform drop-down layout with black text.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(android.R.layout.simple_spinner_dropdown_item,
						null);
			}
			TextView tv = ((TextView) v.findViewById(android.R.id.text1));
			tv.setTextColor(Color.BLACK);
			tv.setText(items.get(position).getAsString("des_grupo"));
			return tv;
		}
	}
}
