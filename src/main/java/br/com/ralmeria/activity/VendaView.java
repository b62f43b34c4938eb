package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogEditarItem;
import br.com.ralmeria.dialog.DialogImagem;
import br.com.ralmeria.dialog.DialogInfoSiglaItem;
import br.com.ralmeria.dialog.DialogItensExcluidos;
import br.com.ralmeria.dialog.DialogItensNaoSalvos;
import br.com.ralmeria.dialog.DialogTroca_UF;
import br.com.ralmeria.dialog.TecladoAlfaObservacoes;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaProdutosAlteradosOrcamento;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.LogUtil;
import java.util.ArrayList;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import android.database.DatabaseUtils;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMensagemExibida;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaMensagem;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import java.text.SimpleDateFormat;
import java.util.Date;
import br.com.ralmeria.tabelas.TabelaClientes;
import android.content.DialogInterface.OnCancelListener;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.util.ThreadUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import br.com.ralmeria.bi.BookCtrl;
import android.os.CountDownTimer;
import android.view.Window;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import br.com.ralmeria.comunicacao.ExportaCsv;
import br.com.ralmeria.comunicacao.ExportacaoCopiaPedido;
import br.com.ralmeria.tabelas.TabelaMunicipio;
import java.io.File;
import br.com.ralmeria.tabelas.TabelaDuplicata;
import br.com.ralmeria.tabelas.TabelaProdutoFornecedor;
import br.com.ralmeria.tabelas.TabelaSaldo;
import android.content.ActivityNotFoundException;
import android.util.Log;
import br.com.ralmeria.tabelas.TabelaCliente_Novo;
import br.com.ralmeria.librarysivautil.PreferenceUtil;
import android.graphics.Bitmap;
import br.com.ralmeria.tabelas.TabelaProdutoPromocao;
import java.util.List;

/**
 * A tela VendaView é responsável por trabalhar com as informações de inclusão, visualização
 * e cancelamento do Orcamento/Pedido de Venda, adição de Clientes e Produto.
 */
public class VendaView extends Activity implements  View.OnClickListener{

	private LinearLayout lnVendaView;
	private ArrayList<ContentValues> arItem;
	private double iqtd = 0;
	private Bundle bundle = null;

	private EditText edtObservacao;
	private EditText edCliente;
	private EditText edCodCliente;
	private EditText edQtdItens;
	private EditText edCondicao;
	private EditText edParcelas;	
	private EditText edTotalVenda;
	private EditText edVlrMin;
	private EditText edPesoTot;
	private EditText edVolTot;
	private EditText edFornecedor;
	private EditText edOrdemCompra;
	private EditText edNumPedido;
	private EditText edNumNotaFiscal;
	private TextView txFornecedor;
	private TextView txNF;
	private TextView txPesoTot;
	private TextView txVolumeTot;
	private Button btVoltar;
	private Button btBook;
	private Button btResumo;
	private TextView txPlus;
	private TextView txLess;
	boolean isMoreOrLess = true;
	private AlertDialog.Builder builder=null;
	private boolean novo=false;
	private boolean edita_item=false;

	private ContentValues cvLancamento=null;
	private ContentValues cvClientes=null;
	private ContentValues cvMensagem=null;
	private ContentValues cvDetalhes=null;

	private ArrayList<ContentValues> arLoteItens = null;
	private ArrayList<ContentValues> arItensPDF = null;

	private ImageView imExcluir_Itens=null;
	private ImageView imDelAll_Itens=null;
	private ImageView imOrdemAlafatica=null;
	
	LancamentosCtrl lancamentosCtrl;
	private ResumoVenda resumovenda;

	private boolean isDelAllItens=true;
	private ArrayList<ContentValues> arLoteItensNaoSalvos = null;
	private TextView txSigla;
	private TextView txSigla1;
	private TextView txSigla2;
	private TextView txSigla3;
	private TextView txTotal;
	private TextView txCliente;
	private TextView txPorcentagem;
	private TextView txPorcentagem1;
	private TextView txRetiraPorcentagem;
	private TextView txPeso;
	private TextView txVolume;
	private TextView txOrdemCompra;
	private TextView txTituloCatalogo;
	private String sTokenCartaoSelecionado = "";

//Código da ativity
	private final int ACTIVITY_BOOK  			 		  = 1;
	private final int ACTIVITY_CONDICAO                   = 2;
	private final int ACTIVITY_CARTAO_CREDITO		 	  = 3;
	private final int ACTIVITY_CARTAO_CREDITO_FORA_CATALOGO = 4;
	private final int TECLADO_NOVO_PRODUTO 			  = 2013;
	private final int TECLADO_NOVO_EDITAR   			  = 2014;
	private final int INFO_CLIENTE_VOLTAR   			  = 2018;
	private final int ESCOLHER_APP = 504;
	private final int VENDA_FORA_CATALOGO = 2019;
	private final int ACTIVITY_CONDICAO_FORNECEDOR       = 2020;
	private final int ACTIVITY_INFO_DOCUMENTOS           = 2021;
	private final int INFO_CLIENTE_SALVAR				  = 2022;
//Código da activity
	private ListView lvItemAba=null;
	private ItensLancamentosAdapterAba itenslancamentosadapterAba=null;

	private DataBaseUtil dataBaseUtil;
	private DialogEditarItem dialogeditar;
	private DialogInfoSiglaItem dialogInfoSiglaItem;
	private DialogImagem dialogimagem;
	private TecladoAlfaObservacoes tecladoobs;
	private DialogItensExcluidos dialogItensExcluidos;
	private DialogItensNaoSalvos dialogItensNaoSalvos;

	private float pedidoMinimo_float=0;
	private ContentValues cv;
	private ContentValues cvParametros=null;
	private ContentValues cvCondicao=null;

    private double dPrazoDesconto = 0;
	private double dPrazoAumento  = 0;
	private double dAjusteMunicipio = 0;
	private String sCodMunicipio = null;

    private String sNomeArqCsv="";

    private TabHost tabHost=null;

    private boolean bClienteSemSBC=false;
    private boolean bClienteSemBC=false;
    private boolean bClienteSemSC=false;
    private boolean bClienteSemSB=false;
    private boolean bClienteSemC=false;
    private boolean bClienteSemB=false;
    private boolean bClienteSemS=false;
    private boolean bClienteInativo=false;
	private CheckBox cbOrcamento=null;
	private CheckBox cbAguardaEstoque=null;
	private CheckBox cbAguardaAprovacao=null;

	private ListaProdutoCtrl listaProdutoCtrl;

	//Imagem Relacionadras ao xml
	private ImageView imVisualizar=null;
	private ImageView imCompartilhar=null;
	private ImageView imInfoCliente=null;
	private ImageView imOrdemSigla=null;
	private ImageView imInfoCliFornecedor=null;
	private ImageView imExcel=null;
	private ProgressDialog progressDlg=null;
	private String sGuardaRasaoSocial = "";
	private String sGuardaCondicaoPagamento = "";
	private String sGuardaTotal = "";
	private String sGuardaObservacao = "";

	private ContentValues cvItemEsgotado;
	private ArrayList<ContentValues> cvItensOrcamentoEsgotado;

	private boolean bAddProduto = false;
	private boolean bTrocouParaPedido = false;

    private boolean bMensagemUF = false;
	private static boolean bOrdemAlfabetica = false;
	private ArrayList<ContentValues> arTodosLancamento = null;
	private int iPosition = 0;
	private boolean isEditandoOrcamentosCliente = false;

	private boolean isForaCatalogo = false;
	private boolean isBotaoForaCatalogo = false;
	private boolean isExibirMsgProdAzul = false;
	private static boolean bTrocouUF = false;
	private ImageView imTrocaUF = null;
	private DialogTroca_UF dialogTrocaUf;

	// Trata o diálogo de progresso e as ações após a geração dos arquivos
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			try {
				if (message.what == 401) {
					progressDlg.setMessage((String) message.obj);
				} else if (message.what == 400) {
					if (progressDlg != null) {
						progressDlg.dismiss();
					}
					progressDlg = new ProgressDialog(VendaView.this);
					progressDlg.setIcon(android.R.drawable.stat_notify_sync);
					progressDlg.setTitle(getResources().getString(R.string.progressDialog_aguarde));
					progressDlg.setCancelable(false);
					progressDlg.show();
				} else if (message.what == 402) {
					builder = null;
					progressDlg.dismiss();
					progressDlg = null;
					new Intent(VendaView.this, EscolherAppCompartilharActivity.class);
					actionCompartilhar(false);
				} else if (message.what == 437) {
					builder = null;
					progressDlg.dismiss();
					progressDlg = null;
					openPdf();
				} else if (message.what == 405) {
					builder = null;
					progressDlg.dismiss();
					progressDlg = null;
					msgAbrirOuCompartilharCsv();
				} else if (message.what == 404) {
					progressDlg.dismiss();
					progressDlg = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeFile(VendaView.this, "Erro " + e.getMessage());
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(1);
		getWindow().setFlags(1024,1024);

		setTitle("Vendas"); 
		bTrocouUF = false;
		ListaProdutoVendaActivity.inicializaArPais(this);

		if(savedInstanceState != null) {
			cvLancamento = savedInstanceState.getParcelable("cvLancamento");
		}

		dataBaseUtil = new DataBaseUtil();
		
		getExtras();
		setWidgets();
		setFields();
		setEvents();
		if(TabelaItensPedido.listarTodos("WHERE cod_pedido = '"+cvLancamento.getAsString("cod_lancamento")+"' LIMIT 1").isEmpty()) {
			if(edCliente.getText().toString().trim().equals("")) {
				escolherCliente();
			}
		}
		
		if(dataBaseUtil.countTable(TabelaProdutosAlteradosOrcamento.NOME, "WHERE cod_lancamento = '"+cvLancamento.getAsString("cod_lancamento")+"' AND "+cvLancamento.getAsString("flg_exportado")+"<> 1 LIMIT 1") > 0) {
			mensagemOrcamentoAlterado();
		}
		
		cbOrcamento.isChecked();
		if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))){
			lancamentosCtrl.mensagemLancamentoInvalido(this);
		}
		
		TabelaItensPedido.addColumnDesProduto();
		verificaItensExcluidos();

	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("cvLancamento", cvLancamento);

        super.onSaveInstanceState(outState);
    }

    private void getExtras() {
		this.bundle = this.getIntent().getExtras();
		if(this.bundle==null) return;

		this.isExibirMsgProdAzul = this.bundle.getBoolean("ExibirMsgProdAzul");
		if (this.isExibirMsgProdAzul){
			ListaProdutoVendaActivity.inicializaExibirMsgProdAzul(this);
		}

		cvLancamento = this.bundle.getParcelable("lancamento");
		verificaVendaForaCatalogo();
	}

	private void verificaVendaForaCatalogo() {
		if (cvLancamento != null){
			DataBaseUtil dbUtil = new DataBaseUtil();
			int iQtdItens = dbUtil.countTable(TabelaItensPedido.NOME, "where cod_pedido ='"+cvLancamento.getAsString("cod_lancamento")+"' AND flg_catalogo = 'F'");
			if (iQtdItens > 0){
			    isForaCatalogo = true;
			}
		}
	}

	private void setTabHost(){
		String tab1=getResources().getString(R.string.cabecalho2);
		String tab2=getResources().getString(R.string.itensPed2);
		String tab3=getResources().getString(R.string.buscaClienteObservacao2);

		tabHost=(TabHost)findViewById(android.R.id.tabhost);

		tabHost.setup();

		View wgcabecalho=createTabView(tab1);
		tabHost.addTab(tabHost.newTabSpec(tab1).setIndicator(wgcabecalho).setContent(R.id._aba_pedido));

		View wgitens=createTabView(tab2);
		tabHost.addTab(tabHost.newTabSpec(tab2).setIndicator(wgitens).setContent(R.id._aba_itens));

		View wgCliente=createTabView(tab3);
		tabHost.addTab(tabHost.newTabSpec(tab3).setIndicator(wgCliente).setContent(R.id._aba_cliente));

		tabHost.setCurrentTab(0);
	}

	private View createTabView(final String text) {
		View view=LayoutInflater.from(this).inflate(R.layout.tabctrl_view, null);

		TextView _textView=(TextView)view.findViewById(R.id._tabsText);
		_textView.setText(text);

		return view;
	}

	public boolean verificaItemEsgotado(){
		listaProdutoCtrl = new ListaProdutoCtrl();
		cvItensOrcamentoEsgotado = dataBaseUtil.executeQueryArrayList("SELECT * FROM ItensPedido WHERE cod_pedido='"+cvLancamento.getAsString("cod_lancamento")+"'");
		for(ContentValues cvItematual : cvItensOrcamentoEsgotado){
			if(listaProdutoCtrl.getDescricaoProduto(cvItematual.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
				return true;
			}
		}
		return false;
	}

	private void setWidgets() {
		setContentView(R.layout.vendaview);
		setTabHost();
		lvItemAba=(ListView)findViewById(R.id._aba_itens);
		edtObservacao=(EditText)findViewById(R.id._venda_observacao);
		edCliente=(EditText)findViewById(R.id._venda_cliente);
		edCodCliente=(EditText)findViewById(R.id._venda_codcliente);
		edQtdItens=(EditText)findViewById(R.id._venda_qtditens);
		edCondicao=(EditText)findViewById(R.id._venda_condicao);
		edParcelas=(EditText)findViewById(R.id.edParcelas);
		edTotalVenda=(EditText) findViewById(R.id._venda_total);
		edVlrMin=(EditText) findViewById(R.id._venda_vlrmin);
		edPesoTot=(EditText) findViewById(R.id.edPesoTot);
		edVolTot=(EditText) findViewById(R.id.edVolTot);
		edNumPedido=(EditText) findViewById(R.id._num_pedido);
		edNumNotaFiscal=(EditText) findViewById(R.id._num_notafiscal);
		txNF=(TextView) findViewById(R.id._txNumNotaFiscal);
		edFornecedor=(EditText)findViewById(R.id.edt_Fornecedor);
		txFornecedor=(TextView) findViewById(R.id._txFornecedor);
		edOrdemCompra=(EditText)findViewById(R.id.edOrdemCompra);
		btVoltar=(Button) findViewById(R.id._pdv_voltar_venda);
		btBook=(Button) findViewById(R.id._visualizaBook);
		btResumo=(Button) findViewById(R.id._resumo);

		txLess=(TextView) findViewById(R.id.ListaVenda_txLess);
		txPlus=(TextView) findViewById(R.id._plus);

		txSigla=(TextView) findViewById(R.id._siglaEstado);
		txSigla1=(TextView) findViewById(R.id._siglaEstado1);
		txSigla2=(TextView) findViewById(R.id._siglaEstado2);
		txSigla3=(TextView) findViewById(R.id._siglaEstado3);
		txCliente=(TextView) findViewById(R.id._txCliente);
		txTotal=(TextView) findViewById(R.id._txTotal);

		txPeso=(TextView) findViewById(R.id.txPeso);
		txTituloCatalogo=(TextView) findViewById(R.id.txTituloCatalogo);
		txVolume=(TextView) findViewById(R.id.txVolume);
		txPorcentagem=(TextView) findViewById(R.id.porcentagem);
		txPorcentagem1=(TextView) findViewById(R.id.porcentagem1);
		txRetiraPorcentagem=(TextView) findViewById(R.id.retira_porcentagem);
		txOrdemCompra=(TextView) findViewById(R.id.txOrdemCompra);

		cbOrcamento=(CheckBox) findViewById(R.id._chOrcamento);
		cbAguardaEstoque=(CheckBox) findViewById(R.id._chAguardaEstoque);
		cbAguardaAprovacao=(CheckBox)findViewById(R.id._chAguardaAprovacao);

		imVisualizar=(ImageView)findViewById(R.id.imEye);
		imCompartilhar=(ImageView)findViewById(R.id.imShare);
		imInfoCliente=(ImageView)findViewById(R.id.info_cliente);
		imExcel=(ImageView)findViewById(R.id.imExcel);
		lnVendaView=(LinearLayout)findViewById(R.id.lnVendaView);

		imExcluir_Itens=(ImageView)findViewById(R.id.ListaItem_imExcluir_Itens);
		imDelAll_Itens=(ImageView)findViewById(R.id.ListaItem_DEL_All_Itens); 
		imOrdemAlafatica=(ImageView)findViewById(R.id.imOrdemAlfabetica); 
		imInfoCliFornecedor=(ImageView)findViewById(R.id.info_clienteFornecedorEmail);
		txPesoTot=(TextView) findViewById(R.id.txPesoTot);
		txVolumeTot=(TextView) findViewById(R.id.txVolumeTot);

		imTrocaUF = (ImageView) findViewById(R.id.ListaProdutos_Troca_UF);
		imOrdemSigla = (ImageView) findViewById(R.id.ordenaSigla);
	}

	private void setOrcamentoClienteNovo() {
		if (cvClientes != null){
			if(cvClientes.getAsString("cod_cliente").contains("N")){
				cbOrcamento.setChecked(true);
				cbOrcamento.setEnabled(false);
			}
		}
	}



	private void setFields() {

		this.lancamentosCtrl = new LancamentosCtrl();

		cvParametros = TabelaParametros.listarWhere("LIMIT 1");

		arLoteItens = new ArrayList<ContentValues>();

		bOrdemAlfabetica = false;

		// ************************* regras para fora catalogo

		if (this.isForaCatalogo) {

			this.txPeso.setVisibility(View.GONE);
			this.txVolume.setVisibility(View.GONE);
			this.txPorcentagem.setVisibility(View.GONE);
			this.txPorcentagem1.setVisibility(View.GONE);
			this.txRetiraPorcentagem.setVisibility(View.GONE);
			this.txNF.setVisibility(View.GONE);
			this.edNumNotaFiscal.setVisibility(View.GONE);
			this.imExcluir_Itens.setVisibility(View.GONE);
			this.imDelAll_Itens.setVisibility(View.GONE);
			this.txFornecedor.setVisibility(View.VISIBLE);
			this.edFornecedor.setVisibility(View.VISIBLE);
			this.txTituloCatalogo.setVisibility(View.VISIBLE);
			this.imInfoCliFornecedor.setVisibility(View.VISIBLE);
			this.txSigla1.setVisibility(View.GONE);
			this.txSigla2.setVisibility(View.GONE);
			this.txSigla3.setVisibility(View.GONE);
			this.edPesoTot.setVisibility(View.GONE);
			this.edVolTot.setVisibility(View.GONE);
			this.txPesoTot.setVisibility(View.GONE);
			this.txVolumeTot.setVisibility(View.GONE);

			if (cbOrcamento.isChecked()) {
				txTituloCatalogo.setText(getResources().getString(R.string.orcamentoForaCatalogo));
			} else {
				txTituloCatalogo.setText(getResources().getString(R.string.pedidoForaCatalogo));
			}

			if (cvLancamento != null) {
				ContentValues cv;
				cv = TabelaFornecedores.listarWhere("where cod_fornecedor ='" + cvLancamento.getAsString("cod_fornecedor") + "'");

				if (cv != null) {
					this.edFornecedor.setText(cv.getAsString("des_fornecedor"));
				}
			}

		} else {

			this.txPeso.setVisibility(View.VISIBLE);
			this.txVolume.setVisibility(View.VISIBLE);
			this.txPorcentagem.setVisibility(View.VISIBLE);
			this.txPorcentagem1.setVisibility(View.VISIBLE);
			this.txRetiraPorcentagem.setVisibility(View.VISIBLE);
			this.txNF.setVisibility(View.VISIBLE);
			this.edNumNotaFiscal.setVisibility(View.VISIBLE);
			this.imExcluir_Itens.setVisibility(View.VISIBLE);
			this.imDelAll_Itens.setVisibility(View.VISIBLE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla2.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.edPesoTot.setVisibility(View.VISIBLE);
			this.edVolTot.setVisibility(View.VISIBLE);
			this.txPesoTot.setVisibility(View.VISIBLE);
			this.txVolumeTot.setVisibility(View.VISIBLE);
			this.txFornecedor.setVisibility(View.GONE);
			this.edFornecedor.setVisibility(View.GONE);
			this.txTituloCatalogo.setVisibility(View.GONE);
			this.imInfoCliFornecedor.setVisibility(View.GONE);
		}

		// ********** SIGLA

		if (cvLancamento != null) {

			if (cvLancamento.getAsString("flg_exportado").equalsIgnoreCase("1")) {
				this.txSigla1.setEnabled(false);
				this.txSigla2.setEnabled(false);
				this.txSigla3.setEnabled(false);
			} else {
				this.txSigla1.setEnabled(true);
				this.txSigla2.setEnabled(true);
				this.txSigla3.setEnabled(true);
			}
		}

		if (!isForaCatalogo) {
			if (cvParametros != null) {
				if (cvParametros.getAsString("Resto2").equals("1") && !StringUtil.isEmpty(cvParametros.getAsString("Sigla"))) {
					situacao3();
				} else {
					if (cvParametros.getAsString("Resto2").equals("0")) {
						ContentValues cvProduto = TabelaProdutos.listarWhere("LIMIT 1");
						if (cvProduto != null && cvProduto.getAsString("preco2").equals("0")) {
							if (TabelaPrecoProduto.listarWhere("LIMIT 1") == null) {
								situacao4();
							} else {
								situacao2();
							}
						}
					}
				}
			}
		}


		if (cvLancamento == null) {

			this.cvLancamento = new ContentValues();
			this.cvLancamento.put("cod_lancamento", getNumLancamento());
			this.cvLancamento.put("flg_exportado", 0);

			this.edTotalVenda.setText("0,00");
			this.edQtdItens.setText("0");
			this.txPeso.setText(getResources().getString(R.string.cifra) + " 0,00" + getResources().getString(R.string.kg));
			this.txVolume.setText(getResources().getString(R.string.cifra) + " 0,00" + getResources().getString(R.string.metroCub));
			this.edPesoTot.setText("0,00" + getResources().getString(R.string.kg2));
			this.edVolTot.setText("0,00" + getResources().getString(R.string.mCub));

			this.cbAguardaEstoque.setEnabled(false);
			this.cbAguardaAprovacao.setEnabled(false);

		} else {
			
			setPesoVolume();

			setCliente(cvLancamento.getAsString("cod_cliente"));

			// cliente
			if (cvClientes != null) {
				this.txCliente.setText(cvLancamento.getAsString("cod_cliente") + "-" + this.cvClientes.getAsString("dig_controle") + "     " + cvLancamento.getAsString("des_cliente"));
				this.edCliente.setText(cvLancamento.getAsString("des_cliente"));
				this.edCodCliente.setText(cvLancamento.getAsString("cod_cliente") + "-" + this.cvClientes.getAsString("dig_controle"));
				setAjusteMunicipio();
			} else if (cvLancamento.getAsString("flg_exportado").equals("1")
					|| cvLancamento.getAsString("flg_exportado").equals("6")) {
				this.txCliente.setText(cvLancamento.getAsString("cod_cliente") + "     " + cvLancamento.getAsString("des_cliente"));
				this.edCliente.setText(cvLancamento.getAsString("des_cliente"));
				this.edCodCliente.setText(cvLancamento.getAsString("cod_cliente") + "-" + cvLancamento.getAsString("dig_controle"));
			} else {
                this.txCliente.setText("");
                this.edCliente.setText("");
            }

			txCliente.setOnClickListener(this);

			listarItensAba();

			edQtdItens.setText(String.valueOf(arItem.size()));

			this.txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));

			this.cvCondicao = TabelaPrazos.listarWhere("WHERE condicao_venda = '" + cvLancamento.getAsString("cod_condicao") + "' AND condicao_pagamento = '" + cvLancamento.getAsString("cod_tabela") + "' AND num_parcelas_fixo = '" + cvLancamento.getAsString("nro_parcelas") + "' AND vlr_minimo = '" + cvLancamento.getAsString("vlr_outras") + "'");

			if (!cvLancamento.getAsString("flg_exportado").equals("0") && !cvLancamento.getAsString("flg_exportado").equals("5") && !cvLancamento.getAsString("flg_exportado").equals("6")) {
				setCondicoes();
			} else {
				if (cvCondicao != null) {
					setCondicoes();
				} else {
					if (!isForaCatalogo) {
						this.edCondicao.setText("");
						new AndroidUtil().alertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.selecionarCondicao),
								android.R.drawable.ic_menu_info_details);
					}
				}
			}

			this.edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento) + "");

			try {
				this.pedidoMinimo_float = Float.parseFloat(cvLancamento.getAsString("vlr_outras"));
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeFile("Erro conversao: " + e.getMessage());
			}

			this.edtObservacao.setText(cvLancamento.getAsString("obs_observacao"));

			if (cvLancamento.getAsString("flg_exportado").equals("5")
					|| cvLancamento.getAsString("flg_exportado").equals("6")) {

				this.cbOrcamento.setChecked(true);
				this.cbAguardaEstoque.setEnabled(true);
				this.cbAguardaAprovacao.setEnabled(true);

				if (null != cvLancamento.getAsString("aguarda_estoque") && cvLancamento.getAsString("aguarda_estoque").equalsIgnoreCase("E")) {
					this.cbAguardaEstoque.setChecked(true);
				}
				if (null != cvLancamento.getAsString("aguarda_aprovacao") && cvLancamento.getAsString("aguarda_aprovacao").equalsIgnoreCase("A")) {
					this.cbAguardaAprovacao.setChecked(true);
				}
			} else {
				this.cbAguardaEstoque.setEnabled(false);
				this.cbAguardaAprovacao.setEnabled(false);
			}

			if (cvLancamento.getAsString("flg_exportado").equals("1")) {
				cbOrcamento.setClickable(false);
			}

			// Atualiza a data de emissão, exceto para os lançamentos com flg_exportado 1 ou 6
			if (!cvLancamento.getAsString("flg_exportado").equals("1") && !cvLancamento.getAsString("flg_exportado").equals("6")) {
				this.cvLancamento.put("dat_emissao", Util.obterData(0, 0));
			}

			this.sTokenCartaoSelecionado = cvLancamento.getAsString("token");
			this.sGuardaRasaoSocial = edCliente.getText().toString().trim();
			this.sGuardaCondicaoPagamento = edCondicao.getText().toString().trim();
			this.sGuardaTotal = edTotalVenda.getText().toString().trim();
			this.sGuardaObservacao = edtObservacao.getText().toString().trim();

			if (cvLancamento.getAsString("ordem_compra") != null) {
				edOrdemCompra.setText(cvLancamento.getAsString("ordem_compra"));
			}

			if (cvLancamento.getAsString("flg_exportado").equals("1")) {
				edOrdemCompra.setFocusable(false);
			}

			setOrcamentoClienteNovo();
			avisoClienteAlterado();
		}
	}

	private void situacao2(){
		ContentValues cvPrecoProdutoDep = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
		ContentValues cvPrecoProdutoEst = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

		if (cvPrecoProdutoDep != null) {
			this.txSigla2.setVisibility(View.GONE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.txSigla3.setText("(" + cvPrecoProdutoDep.getAsString("sigla_deposito") + "-" + cvPrecoProdutoDep.getAsString("sigla_uf") + ")");
			this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			this.txSigla1.setText("(MG-" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			setTxSigla(txSigla3.getText().toString());
		} else if (cvPrecoProdutoEst != null) {
			txSigla2.setVisibility(View.GONE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.txSigla3.setText("(" + cvPrecoProdutoEst.getAsString("sigla_deposito") + "-" + cvPrecoProdutoEst.getAsString("sigla_uf") + ")");
			this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			this.txSigla1.setText("(MG-" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			setTxSigla(txSigla3.getText().toString());
		} else {
			this.txSigla2.setVisibility(View.VISIBLE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.GONE);
			this.txSigla1.setText("(MG)");
			this.txSigla2.setText("(" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			setTxSigla(txSigla2.getText().toString());
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
		}

		if (cvLancamento != null) {
			if (cvLancamento.getAsString("sigla_estado") == null || cvLancamento.getAsString("sigla_estado").equals("")) {
				this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
				setTxSigla("");
			} else {
				this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
				String sigla = "(" + cvLancamento.getAsString("sigla_estado") + ")";

				if (sigla.equalsIgnoreCase(txSigla1.getText().toString())) {
					this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla1.getText().toString());
				} else if (sigla.equalsIgnoreCase(txSigla2.getText().toString())) {
					this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla2.getText().toString());
				} else if (sigla.equalsIgnoreCase(txSigla3.getText().toString())) {
					this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla3.getText().toString());
				} else {
					if (cvPrecoProdutoEst != null) {
						this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
						this.txSigla3.setText(sigla);
						setTxSigla(txSigla3.getText().toString());
					}
				}
			}
		}
	}

	private void situacao3(){
		ContentValues cvPrecoProdutoDep = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
		ContentValues cvPrecoProdutoEst = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

		if (cvPrecoProdutoDep != null) {
			this.txSigla2.setVisibility(View.GONE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.txSigla3.setText("(" + cvPrecoProdutoDep.getAsString("sigla_deposito") + "-" + cvPrecoProdutoDep.getAsString("sigla_uf") + ")");
			this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			this.txSigla1.setText("(MG-" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			setTxSigla(txSigla3.getText().toString());
		} else if (cvPrecoProdutoEst != null) {
			this.txSigla2.setVisibility(View.GONE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.txSigla3.setText("(" + cvPrecoProdutoEst.getAsString("sigla_deposito") + "-" + cvPrecoProdutoEst.getAsString("sigla_uf") + ")");
			this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			this.txSigla1.setText("(MG-" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			setTxSigla(txSigla3.getText().toString());
		} else {
			this.txSigla2.setVisibility(View.VISIBLE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.GONE);
			this.txSigla1.setText("(MG)");
			this.txSigla2.setText("(" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			setTxSigla(txSigla2.getText().toString());
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
		}

		if (cvLancamento != null) {
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
			this.txSigla3.setTextColor(getResources().getColor(R.color.branco));

			if (cvLancamento.getAsString("sigla_estado") == null || cvLancamento.getAsString("sigla_estado").equals("")) {
				this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
				setTxSigla("");
			} else {
				String sigla = "(" + cvLancamento.getAsString("sigla_estado") + ")";

				if (sigla.equalsIgnoreCase(txSigla1.getText().toString())) {
					this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla1.getText().toString());
				} else if (sigla.equalsIgnoreCase(txSigla2.getText().toString())) {
					this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla2.getText().toString());
				} else if (sigla.equalsIgnoreCase(txSigla3.getText().toString())) {
					this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla3.getText().toString());
				} else {

					 if (sigla.contains("MG")) {
						this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
						this.txSigla1.setText(sigla);
						setTxSigla(txSigla1.getText().toString());
					} else {
						if (cvPrecoProdutoEst != null){
							if (cvPrecoProdutoEst.getAsString("sigla_deposito").equalsIgnoreCase(cvPrecoProdutoEst.getAsString("sigla_uf"))) {
								this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
								this.txSigla3.setText(sigla);
								setTxSigla(txSigla3.getText().toString());
							}
						}
					}
				}
			}
		}
	}

	private void situacao4(){
		txSigla1.setText("");
		txSigla1.setVisibility(View.GONE);
		txSigla2.setText("");
		txSigla2.setVisibility(View.GONE);
		txSigla3.setText("");
		txSigla3.setVisibility(View.GONE);

		setTxSigla(txSigla1.getText().toString());
		imTrocaUF.setVisibility(View.GONE);
		imOrdemSigla.setVisibility(View.GONE);
	}

	private void setTxSigla(String sigla) {
		this.txSigla.setText(sigla);
	}
	
	private String getTXSigla(String sRetorno){
		
		ContentValues cvDepositoDiferente  = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1" );
		ContentValues cvDepositoIgual  = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1" );
		double dPreco2 = StringUtil.pegaDouble(TabelaProdutos.listarWhere("LIMIT 1").getAsString("preco2"));
		
		if(sRetorno.contains("MG")){
			
	    	if(txSigla.getText().toString().equalsIgnoreCase("(MG)")){
	    		
	    		return "(MG)";
	    		
	    	}else if(txSigla.getText().toString().equalsIgnoreCase("(MG-MG)")){
	    		
	    		return "(MG-"+cvParametros.getAsString("Sigla").trim()+")";
	    		
	    	}else if(txSigla.getText().toString().equalsIgnoreCase("(MG-"+cvParametros.getAsString("Sigla").trim()+")")){
	    		
	    		if(dPreco2 > 0){
	    			return "(MG-MG)";
	    		}else{
	    			return sRetorno;
	    		}
	    		
	    	}else{
	    		return sRetorno;
	    	}
	    	
		}else{
	    	
			if(cvDepositoIgual != null){
				
				if(sRetorno.contains(cvDepositoIgual.getAsString("sigla_deposito").trim())){
					
					if(cvDepositoDiferente != null){
						
						if(txSigla.getText().toString().equalsIgnoreCase("("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+")") ){
							return "("+cvDepositoIgual.getAsString("sigla_deposito").trim()+")";
							
						}else if(txSigla.getText().toString().equalsIgnoreCase("("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")") ){
							return "("+cvDepositoIgual.getAsString("sigla_deposito").trim()+"-"+cvDepositoIgual.getAsString("sigla_deposito").trim()+")";
							
						}else if(txSigla.getText().toString().equalsIgnoreCase("("+cvDepositoIgual.getAsString("sigla_deposito").trim()+"-"+cvDepositoIgual.getAsString("sigla_deposito").trim()+")") ){
							return "("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")";
							
						}else{
							return sRetorno;
						}
						
					}else{
						if(cvDepositoDiferente != null){
							return "("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")";
						}	
					}
					
				}else{
					
					if(cvDepositoDiferente != null){
						return "("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")";
					}
					
				}
				
			}else{
				
				if(cvDepositoDiferente != null){
					return "("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")";
				}
				
			}
					
		}
		
		return sRetorno; 
		
	}


	private void avisoClienteAlterado(){

		if(cvClientes != null && cvClientes.getAsString("flg_tipo").equalsIgnoreCase("C")){
			
			DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {}
			};
			
			String sTexto = getResources().getString(R.string.msgClienteCodAlterado)+
							cvClientes.getAsString("cod_cliente")+" "+
							getResources().getString(R.string.msgClienteCodAlteradoEnd)+" "+
							cvClientes.getAsString("endereco");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setCancelable(false).setMessage(sTexto)
	               .setPositiveButton(getResources().getString(R.string.msgOK),
	            		   			  ocConfirmar);
	        
	        builder.setTitle("").setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle(getResources().getText(R.string.app_name));
	        
	        AlertDialog alertJanela = builder.create();
	        alertJanela.show();
	        
	        WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
	        TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
	        textView.setTextSize(23);
	        Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
	        btButton.setTextSize(18);
	        
		}

	}
	
	@Override
	public void onClick(View v) {
		if ( cvLancamento.getAsString("flg_exportado").equals("1") || edQtdItens.getText().toString().equals("0"))
			Toast.makeText(VendaView.this,
				getResources().getString(R.string.naoPossuiItens),
				Toast.LENGTH_SHORT).show();
		else
			escolherOpcaoLancamento();
	}
	
	
	public boolean analisaStatus(String sCliente){

		DataUtil dataUtil = new DataUtil();
		
		//Rotina para verificar idade da marca
		if(cvClientes == null){
			setCliente(sCliente);
		}
		
		//Rotina para pegar informações da Saldo que seja atualizada
		ContentValues cvSaldo = null;
		try {
			// Aspas simples escapadas para o literal SQL
			String sClienteSql = sCliente == null ? sCliente : sCliente.replace("'", "''");
			cvSaldo = new DataBaseUtil().executeQueryContentValues("select DISTINCT Saldo.* from Clientes " +
																	"inner join Saldo on Clientes.cod_cliente = Saldo.cod_cliente " +
																	"where Clientes.cod_cliente ='"+sClienteSql+"'");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String sMarcaCliente = "";
		String sDataAlterCli = "";
		String sDataMarcaCli = "";

		if(cvClientes.getAsString("des_marca") != null){
			sMarcaCliente = cvClientes.getAsString("des_marca").replace("S", "").
					 								   		    replace("B", "").
					 										  	replace("C", "");
			sDataMarcaCli = cvClientes.getAsString("des_marca");
		}
		
		//Rotina para ler os dados do saldo
		try {
			if(cvSaldo.getAsString("des_marca") != null){
				String sMarcaSaldo = cvSaldo.getAsString("des_marca").replace("S", "").
															    	  replace("B", "").
															    	  replace("C", "");
				if(dataUtil.diferencaDiasEntreDatas(sMarcaSaldo, dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy") >= 0){
					sMarcaCliente = sMarcaSaldo;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cvClientes.getAsString("dat_alteracao") != null){
			sDataAlterCli = cvClientes.getAsString("dat_alteracao");
		}
		
		int iTotalDiasMarcaCli = 0;
		if(!sMarcaCliente.equals("")){
			iTotalDiasMarcaCli = dataUtil.diferencaDiasEntreDatas(sMarcaCliente, dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy");
		}
		
		int iTotalDiasAlterCli = 0;
		if(!sDataAlterCli.equals("")){
			iTotalDiasAlterCli = dataUtil.diferencaDiasEntreDatas(sDataAlterCli, dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy");
		}
		
		boolean bVerificaSBC = sDataMarcaCli.toUpperCase().trim().contains("SBC");
		
		//Quando possui SBC
		if(bVerificaSBC){
			
			if(!sMarcaCliente.equals("") && !sDataAlterCli.equals("")){
				if(iTotalDiasMarcaCli < (20*12) || iTotalDiasAlterCli < (20*12)){
					return true;
				}else{
					return false;
				}
			}else{
				if(!sMarcaCliente.equals("")){
					if(iTotalDiasMarcaCli < (20*12)){
						return true;
					}else{
						return false;
					}
				}else{
					if(iTotalDiasAlterCli < (20*12)){
						return true;
					}else{
						return false;
					}
				}
			}
			
			
			//Quando não possui SBC
		}else{
			
			if(!sMarcaCliente.equals("") && !sDataAlterCli.equals("")){
				if(iTotalDiasMarcaCli < (10*12) || iTotalDiasAlterCli < (10*12)){
					return true;
				}else{
					return false;
				}
			}else{
				if(!sMarcaCliente.equals("")){
					if(iTotalDiasMarcaCli < (10*12)){
						return true;
					}else{
						return false;
					}
				}else{
					if(iTotalDiasAlterCli < (10*12)){
						return true;
					}else{
						return false;
					}
				}
			}
			
		}
		
	}

	
	private boolean validaOrcamentoExportadoAlterado(){
		
		if(!sGuardaRasaoSocial.equalsIgnoreCase(edCliente.getText().toString().trim())){
			return true;
		}else{
			if(!sGuardaCondicaoPagamento.equalsIgnoreCase(edCondicao.getText().toString().trim())){
				return true;
			}else{
				
				if(!sGuardaTotal.equalsIgnoreCase(edTotalVenda.getText().toString().trim())){
					return true;
				}else if(!sGuardaObservacao.equalsIgnoreCase(edtObservacao.getText().toString().trim())){
					return true;
				}else if(bAddProduto){
					return true;
				}
				
			}
		}
			
		return false;
	
	}
	
	private void listaItensExcluidos(ArrayList<ContentValues> alItensExcluidos, final boolean bVolta, boolean bInfoCliente, String sEsgotado){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.dialog_lista_codbarras, null);
		
		int iAltura = 450;
		int iLargura = 800;
		
		iAltura = Math.round(iAltura * 1);
		iLargura = Math.round(iLargura * 1);
		
		int iTamanhoTitulo = 20;
		int iCorTexto = Color.WHITE;
		
		TextView tvTitulo = new TextView(VendaView.this);
		tvTitulo.setText(sEsgotado);
		tvTitulo.setPadding(10, 10, 10, 10);
		tvTitulo.setGravity(Gravity.CENTER);
		tvTitulo.setTextColor(iCorTexto);
		tvTitulo.setTextSize(iTamanhoTitulo);
		
		builder.setView(view);
		builder.setCustomTitle(tvTitulo);
		
		final boolean bBuscaInfoCliente = bInfoCliente; 
		AlertDialog alertJanela = builder.create(); 
		alertJanela.getWindow().setGravity(Gravity.CENTER);
		alertJanela.setCanceledOnTouchOutside(true);
		alertJanela.show();
		alertJanela.getWindow().setLayout(iLargura, iAltura); 
		alertJanela.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				//Verifica se precisa voltar à lista
				if(bVolta){
					verificaTrocaItemEsgotado(true, false);
				}else{
					if(bBuscaInfoCliente){
						verificaTrocaItemEsgotado(false, true);
					}
					else{
						dialog.dismiss();
					}
				}
				
			}
			
		});
		dialogItensExcluidos = new DialogItensExcluidos(alertJanela, VendaView.this);
		dialogItensExcluidos.setLancamento(cvLancamento);
		dialogItensExcluidos.setListaExcluidos(alItensExcluidos);
		dialogItensExcluidos.criarTeclado();
		
	}
	
	
	private void mensagemClienteInativo(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteInativo = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.mensagemClientesInativos) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
				
	}
	
	private void mensagemSBC(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemSBC = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiSBC) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
				
	}
	
	private void mensagemBC(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemBC = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiBC) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	
	private void mensagemSC(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemSC = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiSC) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void mensagemSB(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemSB = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiSB) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void mensagemC(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemC = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiC) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void mensagemB(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemB = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiB) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void mensagemS(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemS = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiS) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void escolhaClienteNovamente(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.escolhaClienteNovamente) ).setPositiveButton(getResources().getString(R.string.msgOK), 
																			  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
	}
	
	private void chamaCliente(){
		Intent vInenteCliente = new Intent(VendaView.this, ClienteActivity.class);
		vInenteCliente.putExtra("cvCliente", cvClientes);
		
		vInenteCliente.putExtra("bClienteSemSBC", bClienteSemSBC);
		
		vInenteCliente.putExtra("bClienteSemBC", bClienteSemBC);
		vInenteCliente.putExtra("bClienteSemSC", bClienteSemSC);
		vInenteCliente.putExtra("bClienteSemSB", bClienteSemSB);
		vInenteCliente.putExtra("bClienteSemC", bClienteSemC);
		vInenteCliente.putExtra("bClienteSemB", bClienteSemB);
		vInenteCliente.putExtra("bClienteSemS", bClienteSemS);
		vInenteCliente.putExtra("bClienteInativo", bClienteInativo);
		
		startActivity(vInenteCliente);
	}

    private void mensagemOrcamentoAlterado() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        try {
                            DataBaseUtil dataBaseUtil = new DataBaseUtil();
                            int count = dataBaseUtil.countTable(TabelaProdutosAlteradosOrcamento.NOME,
                                    "WHERE cod_lancamento = '" + cvLancamento.getAsString("cod_lancamento") + "' AND cod_produto = ''");
                            if(count > 0){
                                listaItensExcluidos(null, false, false,
                                        getResources().getString(R.string.itensForaDeComercializacao));
                            }

                            listarItensAba();
                            if (arItem != null && arItem.size() > 0) {
                                new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                                arItem = TabelaItensPedido.listarTodos("where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'");
                                itenslancamentosadapterAba = new ItensLancamentosAdapterAba(VendaView.this, R.layout.lista_itens_aba_adapter, arItem);
                                lvItemAba.setAdapter(itenslancamentosadapterAba);
                                edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                                txTotal.setText("TOTAL: R$ " + String.format("%.2f", obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.mensagemOrcamentoAlterado)).setPositiveButton(getResources().getString(R.string.msgOK), dialogClickListener);
        builder.setTitle("").setIcon(android.R.drawable.ic_dialog_alert).setTitle(getResources().getText(R.string.app_name));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getWindow().getAttributes();
        TextView tvMensageDialog = (TextView) alertDialog.findViewById(android.R.id.message);
        tvMensageDialog.setTextSize(23);
        Button btOKDialog = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btOKDialog.setTextSize(18);
    }

    private void mensagemNroDoc() {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        int contar = dataBaseUtil.countTable(TabelaProdDocLancamento.NOME, "where " +
                "cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") +
                "' AND nro_documento= '' AND flg_foto = '0'");

        if (contar > 0) {
            AlertDialog.Builder lAlert = new AlertDialog.Builder(this);
            lAlert.setTitle(getResources().getString(R.string.app_name)).setMessage(
                    getResources().getString(R.string.msgDocObrigatorio)).setIcon(
                    android.R.drawable.ic_menu_info_details).setPositiveButton(
                    getResources().getString(R.string.msgOK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent it = new Intent(VendaView.this,
                                    InfoClienteDocumentosActivity.class);
                            it.putExtra("cvLancamento", cvLancamento);
                            startActivityForResult(it, 2021);
                        }
                    });
            lAlert.show();
        } else {
            existeProdutoForaCatalogo();
        }

    }

    private void finalizaPedido() {
        ArrayList<ContentValues> arItens = new ArrayList<>();
        final ContentValues cvInfoCliRelat;
        arItens = TabelaItensPedido.listarTodos("Where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ORDER BY cod");
        for (int j = 0; j  < arItens.size(); j++){
            cvLancamento = lancamentosCtrl.salvarLancamento(cvLancamento.getAsString("cod_lancamento"), cvLancamento, VendaView.this, pedidoMinimo_float,
                    cvCondicao, edQtdItens.getText().toString(), edCliente.getText().toString(),
                    cvClientes.getAsString("cod_cliente"), edtObservacao.getText().toString(), txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim()
                    , sTokenCartaoSelecionado, arItens.get(j).getAsString("cod_produto"), edOrdemCompra.getText().toString(),
                    cvClientes.getAsString("cgc"), cbAguardaEstoque.isChecked(), cbAguardaAprovacao.isChecked(), edNumNotaFiscal.getText().toString(),
                    isForaCatalogo);
        }
        lancamentosCtrl.limparDadosAlterados(cvLancamento.getAsString("cod_lancamento"));
        validaEmailBolAntecipado(cvLancamento);
        //Pedido com informacao do cliente
        if (cvLancamento.getAsString("flg_info") != null && cvLancamento.getAsString("flg_info").equals("1")) {

            if (dataBaseUtil.countTable(TabelaItensPedido.NOME, " where cod_pedido ='"
                    + cvLancamento.getAsString("cod_lancamento") + "' AND flg_catalogo = 'P' ") > 0) {

                String msgRestricao = validaPercTubosRestricao(arItens);

                if (!StringUtil.isEmpty(msgRestricao)) {
                    AlertDialog.Builder lAlert = new AlertDialog.Builder(this);
                    lAlert.setTitle(getResources().getString(R.string.app_name)).setMessage(
                            msgRestricao).setIcon(
                            android.R.drawable.ic_menu_info_details).setPositiveButton(
                            getResources().getString(R.string.msgOK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            });
                    lAlert.show();
                } else {

                    //Informacoes de cupons
                    cvInfoCliRelat = TabelaInfoCupons.listarWhere("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
                    if (cvInfoCliRelat != null && cvInfoCliRelat.getAsString("alterado").equals("1")) {
                        cvInfoCliRelat.put("alterado", "0");
                        TabelaInfoCupons.update(cvInfoCliRelat);
                        if (StringUtil.pegaInteger(cvInfoCliRelat.getAsString("num_cupons")) > 0) {
                            String mensagem = String.format(getResources().getString(
                                            R.string.msgCuponsPromocao),
                                    cvInfoCliRelat.getAsString("num_cupons"));
                            TextView title = new TextView(this);
                            title.setText(getResources().getString(
                                    R.string.msgPromocao75Anos));
                            title.setPadding(10, 10, 10, 10);
                            title.setGravity(Gravity.CENTER);
                            title.setTextColor(Color.RED);
                            title.setTextSize(25);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setCustomTitle(title);
                            builder.setMessage(mensagem);
                            builder.setCancelable(false);
                            builder.setIcon(android.R.drawable.ic_menu_info_details)
                                    .setPositiveButton(
                                            getString(android.R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    if (!StringUtil.isEmpty(cvInfoCliRelat
                                                            .getAsString("vlr_faltante"))) {
                                                        String mensagem = String.format(
                                                                getResources()
                                                                        .getString(
                                                                                R.string.msg_VlrFaltantePromocao),
                                                                cvInfoCliRelat
                                                                        .getAsString(
                                                                                "vlr_faltante")
                                                                        .replace(
                                                                                ".",
                                                                                ","));
                                                        TextView title = new TextView(
                                                                VendaView.this);
                                                        title.setText(getResources()
                                                                .getString(
                                                                        R.string.msgPromocao75Anos));
                                                        title.setPadding(10, 10,
                                                                10, 10);
                                                        title.setGravity(Gravity.CENTER);
                                                        title.setTextColor(Color.RED);
                                                        title.setTextSize(25);

                                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                                VendaView.this);
                                                        builder.setCustomTitle(title);
                                                        builder.setMessage(mensagem);
                                                        builder.setCancelable(false);
                                                        builder.setIcon(
                                                                android.R.drawable.ic_menu_help)
                                                                .setPositiveButton(
                                                                        getResources()
                                                                                .getString(
                                                                                        R.string.sim),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {


                                                                            }
                                                                        })
                                                                .setNegativeButton(
                                                                        "Nao",
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {
                                                                                if (bTrocouUF) {
                                                                                    mensagemUFPedido();
                                                                                } else {
                                                                                    finish();
                                                                                }
                                                                            }
                                                                        });
                                                        builder.show();
                                                    } else {
                                                        if (bTrocouUF) {
                                                            mensagemUFPedido();
                                                        } else {
                                                            finish();
                                                        }
                                                    }
                                                }
                                            });
                            builder.show();
                        } else if (!StringUtil.isEmpty(cvInfoCliRelat
                                .getAsString("vlr_faltante"))) {
                            String mensagem = String.format(
                                    getResources().getString(R.string.msglrFaltanteUmCupomPromocao),
                                    cvInfoCliRelat.getAsString("vlr_faltante")
                                            .replace(".", ","));
                            TextView title = new TextView(this);
                            title.setText(getResources().getString(
                                    R.string.msgPromocao75Anos));
                            title.setPadding(10, 10, 10, 10);
                            title.setGravity(Gravity.CENTER);
                            title.setTextColor(Color.RED);
                            title.setTextSize(25);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setCustomTitle(title);
                            builder.setMessage(mensagem);
                            builder.setCancelable(false);
                            builder.setIcon(android.R.drawable.ic_menu_help)
                                    .setPositiveButton(
                                            getResources().getString(R.string.sim),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                }
                                            })
                                    .setNegativeButton(
                                            "Nao",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    if (bTrocouUF) {
                                                        mensagemUFPedido();
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            });
                            builder.show();
                        } else if (bTrocouUF) {
                            mensagemUFPedido();
                        } else {
                            finish();
                        }

                    } else if (bTrocouUF) {
                        mensagemUFPedido();
                    } else {
                        finish();
                    }
                }
            } else {

                //Informacoes de cupons
                cvInfoCliRelat = TabelaInfoCupons.listarWhere("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
                if (cvInfoCliRelat != null && cvInfoCliRelat.getAsString("alterado").equals("1")) {
                    cvInfoCliRelat.put("alterado", "0");
                    TabelaInfoCupons.update(cvInfoCliRelat);
                    if (StringUtil.pegaInteger(cvInfoCliRelat.getAsString("num_cupons")) > 0) {
                        String mensagem = String.format(getResources().getString(
                                        R.string.msgCuponsPromocao),
                                cvInfoCliRelat.getAsString("num_cupons"));
                        TextView title = new TextView(this);
                        title.setText(getResources().getString(
                                R.string.msgPromocao75Anos));
                        title.setPadding(10, 10, 10, 10);
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(Color.RED);
                        title.setTextSize(25);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCustomTitle(title);
                        builder.setMessage(mensagem);
                        builder.setCancelable(false);
                        builder.setIcon(android.R.drawable.ic_menu_info_details)
                                .setPositiveButton(
                                        getString(android.R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                if (!StringUtil.isEmpty(cvInfoCliRelat
                                                        .getAsString("vlr_faltante"))) {
                                                    String mensagem = String.format(
                                                            getResources()
                                                                    .getString(
                                                                            R.string.msg_VlrFaltantePromocao),
                                                            cvInfoCliRelat
                                                                    .getAsString(
                                                                            "vlr_faltante")
                                                                    .replace(
                                                                            ".",
                                                                            ","));
                                                    TextView title = new TextView(
                                                            VendaView.this);
                                                    title.setText(getResources()
                                                            .getString(
                                                                    R.string.msgPromocao75Anos));
                                                    title.setPadding(10, 10,
                                                            10, 10);
                                                    title.setGravity(Gravity.CENTER);
                                                    title.setTextColor(Color.RED);
                                                    title.setTextSize(25);

                                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                                            VendaView.this);
                                                    builder.setCustomTitle(title);
                                                    builder.setMessage(mensagem);
                                                    builder.setCancelable(false);
                                                    builder.setIcon(
                                                            android.R.drawable.ic_menu_help)
                                                            .setPositiveButton(
                                                                    getResources()
                                                                            .getString(
                                                                                    R.string.sim),
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                        }
                                                                    })
                                                            .setNegativeButton(
                                                                    "Nao",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                DialogInterface dialog,
                                                                                int which) {
                                                                            if (bTrocouUF) {
                                                                                mensagemUFPedido();
                                                                            } else {
                                                                                finish();
                                                                            }
                                                                        }
                                                                    });
                                                    builder.show();
                                                } else {
                                                    if (bTrocouUF) {
                                                        mensagemUFPedido();
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            }
                                        });
                        builder.show();
                    } else if (!StringUtil.isEmpty(cvInfoCliRelat
                            .getAsString("vlr_faltante"))) {
                        String mensagem = String.format(
                                getResources().getString(R.string.msglrFaltanteUmCupomPromocao),
                                cvInfoCliRelat.getAsString("vlr_faltante")
                                        .replace(".", ","));
                        TextView title = new TextView(this);
                        title.setText(getResources().getString(
                                R.string.msgPromocao75Anos));
                        title.setPadding(10, 10, 10, 10);
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(Color.RED);
                        title.setTextSize(25);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setCustomTitle(title);
                        builder.setMessage(mensagem);
                        builder.setCancelable(false);
                        builder.setIcon(android.R.drawable.ic_menu_help)
                                .setPositiveButton(
                                        getResources().getString(R.string.sim),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        })
                                .setNegativeButton("Nao",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                if (bTrocouUF) {
                                                    mensagemUFPedido();
                                                } else {
                                                    finish();
                                                }
                                            }
                                        });
                        builder.show();
                    } else if (bTrocouUF) {
                        mensagemUFPedido();
                    } else {
                        finish();
                    }
                } else if (bTrocouUF) {
                    mensagemUFPedido();
                } else {
                    finish();
                }
            }


        } else {
            infoCliente(true);
        }

    }

    private boolean isTesteProdutoInexistenteNoDeposito() {
        int count = dataBaseUtil.countTable(TabelaItensPedido.NOME, " where cod_pedido ='"
                + cvLancamento.getAsString("cod_lancamento") + "' AND vlr_item <= 0.0");

        return count > 0;
    }

    private boolean validaPerRestricaoItem(String sPer, String sFlgCatalogo) {
        if (sFlgCatalogo.equalsIgnoreCase("P") || (sFlgCatalogo.equalsIgnoreCase("G") &&
                dataBaseUtil.countTable(TabelaItensPedido.NOME, "where " +
                        "cod_pedido ='" + cvLancamento.getAsString("cod_lancamento") + "' AND " +
                        "flg_catalogo = 'P'") > 0)) {

            ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
            double dTotalLancamento = itemLancamentoCtrl.
                    obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

            double dTotalLancTubos = itemLancamentoCtrl.obterTotalProdRestricao(cvLancamento.getAsString("cod_lancamento"),
                    sPer);

            double dPerRestricao = StringUtil.pegaDouble(sPer);


            if (dPerRestricao != 0) {
                if (dTotalLancTubos > 0) {
                    //Valida o percentual de restricao sobre o total do pedido
                    if (dTotalLancTubos > (dTotalLancamento * (dPerRestricao * 0.01))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private String validaPercTubosRestricao(ArrayList<ContentValues> arItem) {
        ItemLancamentoCtrl itemLancamentoCtrl;
        double dTotalLancamento;
        itemLancamentoCtrl = new ItemLancamentoCtrl();
        dTotalLancamento = itemLancamentoCtrl.
                obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

        ArrayList<String> arStRestricao = getListaPercent(arItem);
        ArrayList<ContentValues> arPerRestricao = getDadosValidacao(arStRestricao);

        for (int j = 0; j < arPerRestricao.size(); j++) {
            double dTotalLancTubos = StringUtil.pegaDouble(arPerRestricao.get(j).getAsString("valor"));
            double dPerRestricao = StringUtil.pegaDouble(arPerRestricao.get(j).getAsString("percent"));
            double dVlrRestricao = dTotalLancamento * (dPerRestricao * 0.01);
            if (dTotalLancTubos > dVlrRestricao) {
                String msgRestricao = String.format(getResources().getString(R.string.msgPercentRestricao),
                        StringUtil.Arredondar2String(dTotalLancTubos, 2).replace(".", ","),
                        StringUtil.Arredondar2String(dPerRestricao, 0),
                        StringUtil.Arredondar2String(dVlrRestricao, 2));
                return msgRestricao;
            }
        }
        return "";
    }

    private ArrayList<String> getListaPercent(ArrayList<ContentValues> arItem) {
        ArrayList<String> arStRestricoes = new ArrayList<>();
        boolean restricaoExistente = false;
        for (int i = 0; i < arItem.size(); i++) {
            if (!StringUtil.isEmpty(arItem.get(i).getAsString("max_perc_restricao"))) {
                if (arStRestricoes.size() > 0) {
                    for (String existencia : arStRestricoes) {
                        if (arItem.get(i).getAsString("max_perc_restricao").equalsIgnoreCase(existencia)) {
                            restricaoExistente = true;
                            break;
                        }
                    }
                    if (!restricaoExistente) {
                        arStRestricoes.add(arItem.get(i).getAsString("max_perc_restricao"));
                    }
                    restricaoExistente = false;
                } else {
                    arStRestricoes.add(arItem.get(i).getAsString("max_perc_restricao"));

                }
            }
        }
        return arStRestricoes;
    }

	private ArrayList<ContentValues> getDadosValidacao(ArrayList<String> arRestricoes) {
		ArrayList<ContentValues> arDados = new ArrayList<>();
		for (String percentual : arRestricoes) {
			ContentValues cvDados = new ContentValues();
			ItemLancamentoCtrl itemCtrl = new ItemLancamentoCtrl();
			if (!StringUtil.isEmpty(percentual)) {
				cvDados.put("valor", itemCtrl.obterTotalProdRestricao(cvLancamento.getAsString("cod_lancamento"), percentual));
				cvDados.put("percent", percentual);
				arDados.add(cvDados);
			}
		}
		return arDados;
	}

	private static String sqlLiteral(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	private void mensagemFoto() {
		ArrayList<String> aDocumentos = new ArrayList<>();

		String wProd = "where cod_lancamento =" + sqlLiteral(cvLancamento.getAsString("cod_lancamento"));
		ArrayList<ContentValues> arDadosImpressao = TabelaProdDocLancamento.listarTodos(wProd);
		if (arDadosImpressao != null && arDadosImpressao.size() > 0) {

			for (ContentValues cvItem : arDadosImpressao) {
				if (cvItem.getAsString("flg_foto").equalsIgnoreCase("1")) {
					aDocumentos.add(cvItem.getAsString("des_documento"));
				}
			}

			if (aDocumentos.size() > 0) {
				exibirMensagemFoto(aDocumentos);
			}
		}
	}

	private void exibirMensagemFoto(ArrayList<String> aDocumentos) {
		String documentos = "";
		if (aDocumentos != null && aDocumentos.size() > 0) {
			for (String cv : aDocumentos) {
				documentos += "\r\n" + cv;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.app_name))
				.setMessage(getResources().getString(R.string.msgFoto) + documentos)
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setPositiveButton(getResources().getString(R.string.msgOK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								enviarEmailDocumento();
							}
						});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void enviarEmailDocumento() {

		String where  = "where cod_fornecedor =" + sqlLiteral(cvLancamento.getAsString("cod_fornecedor"));
		ContentValues cvFornecedor = TabelaFornecedores.listarWhere(where);
		if (cvFornecedor != null) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.msgEnviarEmail) + " " + cvFornecedor.getAsString("des_email"));
			builder.setTitle("").setCancelable(false)
					.setPositiveButton("Sim",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									actionCompFornecedor();
								}
							}).setNegativeButton("Nao",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			AlertDialog alerta = builder.create();
			alerta.show();

		}
	}

	private void existeProdutoForaCatalogo() {
		String msg = "";
		String whereMenExibida = "where cod_lancamento =" + sqlLiteral(cvLancamento.getAsString("cod_lancamento"));
		ContentValues cvMensagemExibida = TabelaMensagemExibida.listarWhere(whereMenExibida);

		ContentValues cvDadosPromocao = TabelaInfoCupons.listarWhere("where cod_lancamento =" + sqlLiteral(cvLancamento.getAsString("cod_lancamento")));
		if (cvDadosPromocao != null && cvDadosPromocao.getAsString("alterado").equals("1")) {
			cvDadosPromocao.put("alterado", "0");
			TabelaInfoCupons.update(cvDadosPromocao);
			String numCupons = cvDadosPromocao.getAsString("num_cupons");
			long numInt = StringUtil.pegaInteger(cvDadosPromocao.getAsString("num_cupons"));
			if (numInt > 0) {

				msg  = String.format(getResources().getString(R.string.msgCuponsPromocao), numCupons);

				TextView tv = new TextView(this);
				tv.setText(getResources().getString(R.string.msgPromocao75Anos));
				tv.setPadding(10, 10, 10, 10);
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.RED);
				tv.setTextSize(25);

				AlertDialog.Builder bldr = new AlertDialog.Builder(this);
				bldr.setCustomTitle(tv);
				bldr.setMessage(msg);
				bldr.setCancelable(false);
				bldr.setIcon(android.R.drawable.ic_menu_info_details).
						setPositiveButton(
								this.getString(android.R.string.yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (!StringUtil.isEmpty(cvDadosPromocao.getAsString("vlr_faltante"))) {
											exibirValorFaltante(cvDadosPromocao);
										} else {
											ArrayList<ContentValues> arNaoCatalogo = TabelaProdutos.listarTodos("where flg_catalogo = 'F'");
											if (arNaoCatalogo != null && arNaoCatalogo.size() > 0) {
												String msg = "";
												if (isForaCatalogo) {
													finish();
												} else {
													if (cvMensagemExibida == null) {
														ContentValues cvNovaMensagem = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "1", "0", "0");
														cvNovaMensagem.remove("cod");
														cvNovaMensagem.put("cod", TabelaMensagemExibida.insert(cvNovaMensagem));
														msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
													} else {
														if (!cvMensagemExibida.getAsString("msg_oferecer_cliente").equals("1")) {
															msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
															cvMensagemExibida.put("msg_oferecer_cliente", "1");
															TabelaMensagemExibida.update(cvMensagemExibida);
														}
													}
												}

												if (!StringUtil.isEmpty(msg)) {
													try {
														AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
														builder.setTitle(getResources().getString(R.string.app_name))
																.setMessage(msg)
																.setIcon(android.R.drawable.ic_menu_help)
																.setPositiveButton(getResources().getString(R.string.sim),
																		new DialogInterface.OnClickListener() {
																			public void onClick(DialogInterface dialog, int id) {
																				geraPedidoForaCatalogo(arNaoCatalogo);
																			}
																		}).setNegativeButton(getResources().getString(R.string.nao),
																new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int id) {
																		exibirMensagemHistorico();
																	}
																});

														AlertDialog alerta = builder.create();
														alerta.show();
													} catch (Exception e) {
														e.printStackTrace();
													}
												} else {
													exibirMensagemHistorico();
												}
											} else {
												exibirMensagemHistorico();
											}
										}
									}
								});

				AlertDialog alert = bldr.create();
				alert.show();
			} else {
				if (!StringUtil.isEmpty(cvDadosPromocao.getAsString("vlr_faltante"))) {
					exibirValorFaltante(cvDadosPromocao);
				} else {
					ArrayList<ContentValues> arNaoCatalogo = TabelaProdutos.listarTodos("where flg_catalogo = 'F'");
					if (arNaoCatalogo != null && arNaoCatalogo.size() > 0) {
						if (isForaCatalogo) {
							finish();
						} else {
							if (cvMensagemExibida == null)  {
								ContentValues cvNovaMensagem = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "1", "0", "0");
								cvNovaMensagem.remove("cod");
								cvNovaMensagem.put("cod", TabelaMensagemExibida.insert(cvNovaMensagem));
								msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
							} else {
								if (!cvMensagemExibida.getAsString("msg_oferecer_cliente").equals("1")) {
									msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
									cvMensagemExibida.put("msg_oferecer_cliente", "1");
									TabelaMensagemExibida.update(cvMensagemExibida);
								}
							}
						}


						if (!StringUtil.isEmpty(msg)) {
							try {
								AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
								builder.setTitle(getResources().getString(R.string.app_name))
										.setMessage(msg)
										.setIcon(android.R.drawable.ic_menu_help)
										.setPositiveButton(getResources().getString(R.string.sim),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														geraPedidoForaCatalogo(arNaoCatalogo);
													}
												}).setNegativeButton(getResources().getString(R.string.nao),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														exibirMensagemHistorico();
													}
												});

								AlertDialog dialog = builder.create();
								dialog.show();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							exibirMensagemHistorico();
						}
					} else {
						exibirMensagemHistorico();
					}
				}
			}
		} else {
			ArrayList<ContentValues> arNaoCatalogo = TabelaProdutos.listarTodos("where flg_catalogo = 'F'");
			if (arNaoCatalogo != null && arNaoCatalogo.size() > 0) {

				if (isForaCatalogo) {
					finish();
				} else {
					if (cvMensagemExibida != null) {
						if (cvMensagemExibida.getAsString("msg_oferecer_cliente").equals("1")) {
							exibirMensagemHistorico();
							return;
						} else {
							msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
							cvMensagemExibida.put("msg_oferecer_cliente", "1");
							TabelaMensagemExibida.update(cvMensagemExibida);
						}
					} else {
						ContentValues cvNovaMensagem = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "1", "0", "0");
						cvNovaMensagem.remove("cod");
						cvNovaMensagem.put("cod", TabelaMensagemExibida.insert(cvNovaMensagem));
						msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
					}

					if (!StringUtil.isEmpty(msg)) {
						try {
							AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
							builder.setTitle(getResources().getString(R.string.app_name))
									.setMessage(msg)
									.setIcon(android.R.drawable.ic_menu_help)
									.setPositiveButton(getResources().getString(R.string.sim),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													geraPedidoForaCatalogo(arNaoCatalogo);
												}
											}).setNegativeButton(getResources().getString(R.string.nao),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													exibirMensagemHistorico();
												}
											});

							AlertDialog dialog = builder.create();
							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						exibirMensagemHistorico();
					}
				}
			} else {
				exibirMensagemHistorico();
			}
		}
	}

	private void exibirValorFaltante(ContentValues cvDadosPromocao) {
		String msg;
		String whereMenExibida = "where cod_lancamento =" + sqlLiteral(cvLancamento.getAsString("cod_lancamento"));
		ContentValues cvMensagemExibida = TabelaMensagemExibida.listarWhere(whereMenExibida);

		if (StringUtil.pegaInteger(cvDadosPromocao.getAsString("num_cupons")) > 0) {
			msg = String.format(getResources().getString(R.string.msg_VlrFaltantePromocao), cvDadosPromocao.getAsString("vlr_faltante").replace(".",","));
		} else {
			msg = String.format(getResources().getString(R.string.msglrFaltanteUmCupomPromocao), cvDadosPromocao.getAsString("vlr_faltante").replace(".",","));
		}

		TextView tv = new TextView(this);
		tv.setText(getResources().getString(R.string.msgPromocao75Anos));
		tv.setPadding(10, 10, 10, 10);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.RED);
		tv.setTextSize(25);
		AlertDialog.Builder bldr = new AlertDialog.Builder(this);
		bldr.setCustomTitle(tv);
		bldr.setMessage(msg);
		bldr.setCancelable(false);
		bldr.setIcon(android.R.drawable.ic_menu_help).
				setPositiveButton(
						getResources().getString(R.string.sim),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) { }
						}).setNegativeButton(getResources().getString(R.string.nao), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ArrayList<ContentValues> arNaoCatalogo = TabelaProdutos.listarTodos("where flg_catalogo = 'F'");
				if (arNaoCatalogo != null && arNaoCatalogo.size() > 0) {
					String msg = "";
					if (isForaCatalogo) {
						finish();
					} else {
						if (cvMensagemExibida == null) {
							ContentValues cvNovaMensagem = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "1", "0", "0");
							cvNovaMensagem.remove("cod");
							cvNovaMensagem.put("cod", TabelaMensagemExibida.insert(cvNovaMensagem));
							msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
						} else {
							if (!cvMensagemExibida.getAsString("msg_oferecer_cliente").equals("1")) {
								msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
								cvMensagemExibida.put("msg_oferecer_cliente", "1");
								TabelaMensagemExibida.update(cvMensagemExibida);
							}
						}
					}
					try {
						if (!StringUtil.isEmpty(msg)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
							builder.setTitle(getResources()
									.getString(R.string.app_name))
									.setMessage(msg)
									.setIcon(android.R.drawable.ic_menu_help)
									.setCancelable(false)
									.setPositiveButton(
											getResources().getString(R.string.sim),
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													geraPedidoForaCatalogo(arNaoCatalogo);
												}
											}).setNegativeButton(getResources().getString(R.string.nao),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															exibirMensagemHistorico();
														}
													});
							AlertDialog alerta = builder.create();
							alerta.show();
						} else {
							exibirMensagemHistorico();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					exibirMensagemHistorico();
				}
			}
		});
		AlertDialog alert = bldr.create();
		alert.show();
	}

	private void exibirMensagemHistorico() {
		if (cvClientes != null) {
			int pedidos = dataBaseUtil.countTable(TabelaLancamentos.NOME, "where cod_cliente =" + sqlLiteral(cvClientes.getAsString("cod_cliente")) + " and flg_exportado = '1'" );
			String numPedidos = String.valueOf(pedidos);

			if (pedidos > 7) {
				String msg = String.format(getResources().getString(R.string.msgHistorico), numPedidos);
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
					builder.setTitle(getResources().getString(R.string.app_name))
							.setMessage(msg)
							.setIcon(android.R.drawable.ic_menu_help)
							.setPositiveButton(getResources().getString(R.string.sim),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											Intent intent = new Intent();
											intent.putExtra("LANCAMENTOS_EXPORTADOS_CLIENTES", true);
											intent.putExtra("CVCLIENTE", cvClientes);
											setResult(Activity.RESULT_OK, intent);

											finish();
										}
									}).setNegativeButton(getResources().getString(R.string.nao),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											finish();
										}
									});

					AlertDialog dialog = builder.create();
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	private void geraPedidoForaCatalogo(ArrayList<ContentValues> arCatalogo) {
		ContentValues cvLancamentoAux = new ContentValues();

		String numLancamento = getNumLancamento();

		DataBaseUtil util = new DataBaseUtil();
		String where = "";
		int numero = util.countTable2(TabelaLancamentos.NOME, where);
		String data = Util.obterData(0, 0);

		String des_cpf = cvLancamento.getAsString("cnpj");
		cvLancamentoAux = TabelaLancamentos.
				getContentValue(-1, numLancamento, String.valueOf(numero),
						"0", data, cvLancamento.getAsString("des_cliente"), cvLancamento.getAsString("cod_cliente"),
						"", "", "", "0", "0", "0", "", "0",
						"", "", "", "", "", des_cpf,
						"", "", "", "", "", "", "", "F",
						"", "", "", ""
				);
		cvLancamentoAux.remove("cod");
		cvLancamentoAux.put("cod", TabelaLancamentos.insert(cvLancamentoAux));
		cvLancamento = TabelaLancamentos.
				listarWhere("where cod_lancamento = " + sqlLiteral(cvLancamentoAux.getAsString("cod_lancamento")) + " LIMIT 1");

		arLoteItens = null;
		arLoteItensNaoSalvos = null;
		arItem = null;
		isForaCatalogo = true;
		edCondicao.setText("");
		setFields();
		chamaBookVendForaCatalogo();
	}

	private void validaEmailBolAntecipado(ContentValues cvLancamentoAux) {
		String whereDetalhes =  "where cod_cliente =  " + sqlLiteral(cvLancamentoAux.getAsString("cod_cliente"));
		cvDetalhes = TabelaDetalhesCliente.listarWhere(whereDetalhes);
		if (cvDetalhes != null) {
			String email = cvDetalhes.getAsString("email2");
			if (email != null && cvDetalhes.getAsString("email2").isEmpty()) {
				if (cvLancamentoAux.getAsString("cod_condicao").equalsIgnoreCase("10")) {
					cvLancamentoAux.put("flg_info", "");
					TabelaLancamentos.update(cvLancamentoAux);
				}
			}
		}
	}

	private void mensagemCondicaoInvalida() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						condicao();
					break;

				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
		builder.setMessage(getResources().getString(R.string.msgCondicaoInvalida))
				.setPositiveButton(getResources().getString(R.string.msgOK), dialogClickListener);
		AlertDialog alert = builder.create();
		alert.show();
		alert.getWindow().getAttributes();
		alert.setCancelable(false);

		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button button1 = alert.getButton(AlertDialog.BUTTON_POSITIVE);
		button1.setTextSize(18);
	}

	private class ListaMenuAdapter extends ArrayAdapter<String>
	{
		private ArrayList<String> items;

		public ListaMenuAdapter(Context context, int textViewResourceId, ArrayList<String> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lancamento_menu_adapter_view, null);
			}
			String descricao = items.get(position);
			if (descricao.length() > 0)
			{
				TextView txttDescricao = (TextView)v.findViewById(R.id.Lancamento_Menu_txtDescricao);
				txttDescricao.setText(descricao);
			}
			return v;
		}
	}

	private void mensagemQuitarJuros(String sClienteCodigo)
	{
		DialogInterface.OnClickListener DialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					condicao();
					break;
					
				case DialogInterface.BUTTON_NEGATIVE:
					finalizaPedido();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.clientePossui) + sClienteCodigo + " " + getResources().getString(R.string.jurosPendentes)).setPositiveButton(getResources()
		.getString(R.string.sim), DialogClickListener).setNegativeButton(getResources()
		.getString(R.string.nao), DialogClickListener);
		AlertDialog alerta = builder.create();
		alerta.show();

		WindowManager.LayoutParams params = alerta.getWindow().getAttributes();
		TextView textView = (TextView)alerta.findViewById(android.R.id.message);
		textView.setTextSize(23);

		alerta.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
		alerta.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
	}

	private void listarItensAba()
	{
		
		 //ORDEM ALFABETICA
        if(bOrdemAlfabetica)
        { 
        		arItem = TabelaItensPedido.listarTodos("where cod_pedido ="+literalSql(cvLancamento.getAsString("cod_lancamento"))+" ORDER BY des_produto");
        } else 
        	   arItem = TabelaItensPedido.listarTodos("where cod_pedido ="+literalSql(cvLancamento.getAsString("cod_lancamento"))+" ORDER BY cod");

		itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this, R.layout.lista_itens_aba_adapter, arItem);
		lvItemAba.setAdapter(itenslancamentosadapterAba);
		edQtdItens.setText(String.valueOf(arItem.size()));
	}

	private static String literalSql(String valor)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	private String getNumLancamento()
	{
		int user = 0;
		try
		{
			ContentValues itemSetupUsuario = TabelaSetupUsuario.listarWhere(" LIMIT 1");
			user = SivaPlusConfig.VERSAODEMO ? 100 : Integer.parseInt(itemSetupUsuario.get("usuario").toString());
		}
		catch (Exception e)
		{
		}
		Date date = new Date();
		SimpleDateFormat dataFormatada = new SimpleDateFormat("yyMMddhhmmss");
		return String.format("%08d", user) + dataFormatada.format(date);
	}


	

	private void mensagemParcelarValor()
	{
		DialogInterface.OnClickListener DialogClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:

					condicao();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					boolean listaDescontoB = false;
					// MENSAGEM DE DESCONTO FORA DA FOLHA CHEIA ITEM B PARA PEDIDOS DE ITENS
					listaDescontoB = lancamentosCtrl.validaDescontoForaDaFolhaCheiaItemB(cvLancamento.getAsString("cod_lancamento"), VendaView.this);
					if (listaDescontoB)
					{
						mensagemDescontoForaDaFolhaCheiaItemB();
						break;
					}
					// MENSAGEM DE PEDIDOS ACIMA DE FOLHA CHEIA (EXIBIDA UMA VEZ POR LANCAMENTO)
					if (lancamentosCtrl.validaQuantidadeItensFolhaCheia(cvLancamento.getAsString("cod_lancamento"), VendaView.this))
					{
						
						ContentValues exibir = TabelaMensagemExibida.listarWhere("where cod_lancamento =" + literalSql(cvLancamento.getAsString("cod_lancamento")));
						if (exibir == null)
						{
							ContentValues contentValues = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "0", "1", "0");

							contentValues.remove("cod");
							contentValues.put("cod", TabelaMensagemExibida.insert(contentValues));
							perguntaDescontoUmPorcentoVoltar();
							break;
						}
						String exibirFolhaCheia = exibir.getAsString("msg_folha_cheia");
						if (!exibirFolhaCheia.equals("1"))
						{
							perguntaDescontoUmPorcentoVoltar();
							exibir.put("msg_folha_cheia", "1");
							TabelaMensagemExibida.update(exibir);
							break;
						}
					}
					// ANALISAR A MENSAGEM DE DESCONTO
					if (lancamentosCtrl.validaDescontoForaDaFolhaCheia(cvLancamento.getAsString("cod_lancamento"), VendaView.this))
					{
						mensagemDescontoForaDaFolhaCheia();
					} else
					// CONTINUA O PEDIDO
					{
						finalizaPedido();
					}
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msgParcelarPedido)).setPositiveButton(getResources()
		.getString(R.string.sim), DialogClickListener).setNegativeButton(getResources().getString(R.string.nao), DialogClickListener);
		AlertDialog alerta = builder.create();
		alerta.show();

		WindowManager.LayoutParams params = alerta.getWindow().getAttributes();
		TextView textView = (TextView)alerta.findViewById(android.R.id.message);
		textView.setTextSize(23);

		alerta.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
		alerta.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);

	}

	private void escolherOpcaoMenu()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.menu));
		dialog.setContentView(R.layout.menubotaoresumo);
		ArrayList<String> opcoes = new ArrayList<String>();
		opcoes.add(getResources().getString(R.string.resumoCliente));
		opcoes.add(getResources().getString(R.string.resumoVenda));
		opcoes.add(getResources().getString(R.string.pedRecDuplicatas));
		opcoes.add(getResources().getString(R.string.ultPedidos));
		opcoes.add(getResources().getString(R.string.menuinicialFollowUp));
		opcoes.add(getResources().getString(R.string.cancelados));
		opcoes.add(getResources().getString(R.string.cortes));
		
		ListView lvMenu = (ListView)dialog.findViewById(R.id.Menu_lvMenu);
		lvMenu.setAdapter(new ListaMenuAdapter(this, R.layout.lancamento_menu_adapter_view, opcoes));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				
				switch (position)
				{
				case 0:
					
					if(cvClientes != null) {
						cliente();	
					}else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.cliente_removido),Toast.LENGTH_LONG).show();
					}
					
					
					dialog.dismiss();
					break;
				case 1:
					venda();
					dialog.dismiss();
					break;
				case 2:
					duplicatas();
					dialog.dismiss();
					break;
				case 3:
					ultimosPedidos();
					dialog.dismiss();
					break;
				case 4:
					followUp();
					dialog.dismiss();
					break;
				case 5:
					cancelados();
					dialog.dismiss();
					break;
				case 6:
					cortes();
					dialog.dismiss();
					break;
				default:
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	// CHAMA A TELA DE PRODUTOS
	private void MostrarTecladoItem(int position)
	{
		LogUtil.writeFile("Clicou na lista de VendaView para Editar o item");
		Intent i = new Intent(this, TecladoNovoProduto.class);
		cvMensagem = TabelaMensagem.listarWhere("WHERE  cod_produto =" + literalSql(arItem.get(position).getAsString("cod_produto")));
		ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto =" + literalSql(arItem.get(position).getAsString("cod_produto")));
		// ASTERISCO NO TITULO QUANDO O PRODUTO TEM PRECO DE DESCONTO
		String flagSelectScan = " ";
		
		if(cvProduto != null) {
			if (!cvProduto.getAsString("preco_desconto").equals(""))
				flagSelectScan =  " " + "*";
		}else flagSelectScan = " ";
				
		String st = "";

		if (arItem.get(position).getAsString("pagina_catalogo").contains("s") || arItem.get(position).getAsString("pagina_catalogo").contains("S"))
			st += "S    ";

		if (arItem.get(position).getAsString("numero_foto").equalsIgnoreCase("i"))
			st += "I";

		LogUtil.writeFile("Clicou na lista de VendaView para Editar o item");

		i.putExtra("TITULO", arItem.get(position).getAsString("des_produto") + flagSelectScan);
		
		i.putExtra("UNIDADE", arItem.get(position).getAsString("unidade"));
		i.putExtra("QTD", arItem.get(position).getAsString("qtd_venda"));
		i.putExtra("AR_ITENS", arItem.get(position));
		i.putExtra("AR_PRODUTOS", cvProduto);
		i.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
		i.putExtra("cvLancamento", cvLancamento);
		i.putExtra("QUANTIDADE", arItem.get(position).getAsString("quantidade"));
		i.putExtra("POSITION", position);
		i.putExtra("ST", st);
		i.putExtra("PRECO DESCONTO", arItem.get(position).getAsString("preco_desconto"));
		i.putExtra("PRAZO_AUMENTO", dPrazoAumento);
		i.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
		i.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
		// MENSAGEM
		i.putExtra("MENSAGEM", cvMensagem);
		// vlr_desconto
		i.putExtra("vlr_desconto", arItem.get(position).getAsString("vlr_desconto"));

		i.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
		i.putExtra("SIGLA_ITEM", arItem.get(position).getAsString("sigla_item").replace("(", "").replace(")", "").replace(" ", "").trim());

		i.putExtra("FLG_ESGOTADO", arItem.get(position).getAsString("flg_esgotado"));
		i.putExtra("EDITA_ITEM", edita_item);

		startActivityForResult(i, 2014);
	}

	private void escolherOpcaoMenu2()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.menu));
		dialog.setContentView(R.layout.menubotaoresumo);
		ArrayList<String> opcoes = new ArrayList<String>();
		opcoes.add(getResources().getString(R.string.resumoCliente));
		opcoes.add(getResources().getString(R.string.resumoVenda));
		opcoes.add(getResources().getString(R.string.pedRecDuplicatas));
		opcoes.add(getResources().getString(R.string.menuinicialFollowUp));
		ListView lvMenu = (ListView)dialog.findViewById(R.id.Menu_lvMenu);
		lvMenu.setAdapter(new ListaMenuAdapter(this, R.layout.lancamento_menu_adapter_view, opcoes));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position)
				{
				case 0:
					
					if(cvClientes != null) {
						cliente();	
						
					}else {
	                   Toast.makeText(getApplicationContext(), getResources().getString(R.string.cliente_removido), Toast.LENGTH_LONG).show();
					}
					
					dialog.dismiss();
					break;
				case 1:
					venda();
					dialog.dismiss();
					break;
				case 2:
					duplicatas();
					dialog.dismiss();
					break;
				case 3:
					followUp();
					dialog.dismiss();
					break;
				default:
					
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	private void cliente()
	{
		Intent ResumoClienteView = new Intent(VendaView.this, ResumoClienteActivity.class);
		ResumoClienteView.putExtra("cod_cliente", cvLancamento.getAsString("cod_cliente"));
		startActivity(ResumoClienteView);
	}

	private void venda()
	{
		// SE DIALOG JA EXISTE NAO CRIA OUTRO
		if (resumovenda != null)
			return;
		// Create custom dialog object
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.resumovenda, null);
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int height = Math.round(display.getHeight()*1);
		int width = Math.round(display.getWidth()*1);
		
		builder.setView(view);
		// Get the custom dialog
		final AlertDialog dialog = builder.create();
		dialog.getWindow().setGravity(Gravity.FILL);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle("Resumo da venda");

		dialog.show();

		dialog.getWindow().setLayout(width, height);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface arg0)
			{
				resumovenda = null;
			}
		});
		
		
		// create resumovenda view
		resumovenda = new ResumoVenda(dialog, this);
		resumovenda.setLancamento(cvLancamento.getAsString("cod_lancamento"));
		resumovenda.setLancamentoNull(edCliente.getText().toString(), cvLancamento.getAsString("des_condicao"), edVlrMin.getText().toString(), edTotalVenda.getText().toString(), edtObservacao.getText().toString());
		resumovenda.criarTeclado();
	}

	private void duplicatas()
	{
		Intent listaDuplicatas = new Intent(VendaView.this, ListaDuplicatasActivity.class);
		listaDuplicatas.putExtra("sCodCliente", cvLancamento.getAsString("cod_cliente"));
		startActivity(listaDuplicatas);
	}

	private void followUp()
	{
		// seta cliente para tratamento do followup
		setCliente(cvLancamento.getAsString("cod_cliente"));
		
		Intent listaFollowUp = new Intent(VendaView.this, ListaFollowUpActivity.class);
		listaFollowUp.putExtra("cvCliente", cvClientes);
		startActivity(listaFollowUp);
	}

	private void cancelados()
	{
		// seta cliente para tratamento do followup
		setCliente(cvLancamento.getAsString("cod_cliente"));

		Intent listaCancelados = new Intent(VendaView.this, ListaCanceladosActivity.class);
		listaCancelados.putExtra("cvCliente", cvClientes);
		startActivity(listaCancelados);
	}

  private void cortes()
  {
		// seta cliente para tratamento do followup
		setCliente(cvLancamento.getAsString("cod_cliente"));
		
		Intent listaCortes = new Intent(VendaView.this, ListaCortesActivity.class);
		listaCortes.putExtra("cvCliente", cvClientes);
		startActivity(listaCortes);
	}
	
	
	private void ultimosPedidos()
	{
		Intent ultimosPedidos = new Intent(VendaView.this, ListaLancamentosView.class);
		ultimosPedidos.putExtra("COD_CLIENTE", cvLancamento.getAsString("cod_cliente"));
		ultimosPedidos.putExtra("ULTMOS_PED", true);
		startActivity(ultimosPedidos);
		
	}

    private void escolherOpcaoLancamento() {
        final Dialog menuDialog = new Dialog(this);
        menuDialog.setTitle(getResources().getString(R.string.listavendas));
        menuDialog.setContentView(R.layout.menubotaoresumo);
        menuDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        String cod = cvLancamento.getAsString("cod_lancamento");
        String codCliente = cvLancamento.getAsString("cod_cliente");
        String where = "where cod_lancamento <> '" + cod + "' and cod_cliente = '" + codCliente + "' and flg_exportado <> '" + "1" + "' and flg_exportado <> '" + "6" + "'" + " ORDER BY flg_exportado ASC  ";
        arTodosLancamento = TabelaLancamentos.listarTodos(where);

        // Salva o lançamento atual para cada item antes de trocar de lançamento
        if (cvLancamento.getAsString("flg_info") == null || !cvLancamento.getAsString("flg_info").equals("1")) {

            ArrayList<ContentValues> arItensPlanoAtual = TabelaItensPedido.listarTodos("Where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ORDER BY cod");
            for (int i = 0; i < arItensPlanoAtual.size(); i++) {

                cvLancamento = lancamentosCtrl.salvarLancamento(cvLancamento.getAsString("cod_lancamento"), cvLancamento, this, pedidoMinimo_float, cvCondicao, edQtdItens.getText().toString(), edCliente.getText().toString(), cvClientes.getAsString("cod_cliente"), edtObservacao.getText().toString(), txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), sTokenCartaoSelecionado, arItensPlanoAtual.get(i).getAsString("cod_produto"), edOrdemCompra.getText().toString(), cvClientes.getAsString("cgc"), cbAguardaEstoque.isChecked(), cbAguardaAprovacao.isChecked(), edNumNotaFiscal.getText().toString(), isForaCatalogo);
                lancamentosCtrl.limparDadosAlterados(cvLancamento.getAsString("cod_lancamento"));
            }
        }


        if (arTodosLancamento.size() != 0) {
            SivaPlusConfig.isLancAddAutomatico = true;
            ListView lvMenuPedidos = (ListView) menuDialog.findViewById(R.id.Menu_lvMenu);
            ListaPedidosMenuAdapter lancadapt = new ListaPedidosMenuAdapter(this, R.layout.lancamento_menu_adapter_view, arTodosLancamento);

            lancadapt.notifyDataSetChanged();
            lvMenuPedidos.setAdapter(lancadapt);

            lvMenuPedidos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    iPosition = position;
                    cvLancamento = new ContentValues(arTodosLancamento.get(position));
                    ContentValues cvClientes = null;
                    String complemento = "where cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "'";
                    cvClientes = TabelaClientes.listarWhere(complemento);
                    txCliente.setText(cvLancamento.getAsString("cod_cliente") + "-" + cvClientes.getAsString("dig_controle") + "     " + cvLancamento.getAsString("des_cliente"));
                    setPesoVolume();
                    ItemLancamentoCtrl itemCtrl = new ItemLancamentoCtrl();
                    double total = itemCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", total).replace(',', '.'));
                    Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                    edTotalVenda.setText("" + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                    atualizaSigla(cvLancamento.getAsString("sigla_estado"));
                    setCondicoes();
                    if (cvLancamento.getAsString("flg_exportado").equals("5")) {
                        cbOrcamento.setChecked(true);
                    } else {
                        cbOrcamento.setChecked(false);
                    }
                    listarItensAba();
                    menuDialog.dismiss();
                }

            });
            menuDialog.show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.clienteSemLancamentos), Toast.LENGTH_SHORT).show();

        }

    }

    private boolean acrescentaDescontoUmPorcento() {
        lancamentosCtrl.aplicaDescontoUmPorcento(cvLancamento.getAsString("cod_lancamento"), this);
        listarItensAba();
        edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
        txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.itensAtualizadosComSucesso), Toast.LENGTH_LONG).show();

        return true;
    }

    private boolean retiraDesconto() {
        lancamentosCtrl.retiraDescontoAplicado(cvLancamento.getAsString("cod_lancamento"), this);
        listarItensAba();
        edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
        txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.itensAtualizadosComSucesso), Toast.LENGTH_LONG).show();

        return true;
    }


    private void aplicaDescontoUmPorcento() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        acrescentaDescontoUmPorcento();
                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_desconto_um_percent)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);

        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }

    private void porcentagemDesconto() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        lancamentosCtrl.acrescentaDesconto(cvLancamento.getAsString("cod_lancamento"), VendaView.this);
                        listarItensAba();
                        edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                        txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.itensAtualizadosComSucesso), Toast.LENGTH_LONG).show();
                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_desconto)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }

    private void perguntaDescontoUmPorcentoOrcamento() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // Em caso de erro, segue para o tratamento do botão negativo
                        try {
                            acrescentaDescontoUmPorcento();
                            if (cbOrcamento.isChecked() && cvLancamento.getAsString("flg_info") == null || !cvLancamento.getAsString("flg_info").equals("1")) {
                                infoCliente(true);
                            }
                            if (cbOrcamento.isChecked() && cvLancamento.getAsString("flg_info").equals("1") || cvLancamento.getAsString("flg_info") != null) {
                                finish();
                            } else
                                finalizaPedido();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        try {
                            if (cbOrcamento.isChecked() && cvLancamento.getAsString("flg_info") == null || !cvLancamento.getAsString("flg_info").equals("1")) {
                                infoCliente(true);
                            }
                            if (cbOrcamento.isChecked() && cvLancamento.getAsString("flg_info").equals("1")) {
                                finish();
                            } else
                                finalizaPedido();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_desconto_um_percent)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }

    private void retiraPorcentagemDesconto() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        retiraDesconto();
                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_retira_desconto)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }


    private void infoCliente(boolean bVoltar) {
        if (cvClientes != null) {
            Intent intent = new Intent(this, InfoClienteActivity.class);
            intent.putExtra("cod_cliente", cvClientes.getAsString("cod_cliente"));
            intent.putExtra("cod_lancamento", cvLancamento.getAsString("cod_lancamento"));
            intent.putExtra("isForaCatalogo", isForaCatalogo);
            if (bVoltar) {
                intent.putExtra("voltar", true);
                startActivityForResult(intent, 2018);
            } else {
                intent.putExtra("voltar", false);
                startActivityForResult(intent, 2022);
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.escolhaCliente), Toast.LENGTH_LONG).show();

        }
    }


    private void perguntaDescontoUmPorcentoVoltar() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: {
                        // Em caso de erro, segue para o tratamento do botão negativo
                        try {
                            acrescentaDescontoUmPorcento();
                            finalizaPedido();
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    case DialogInterface.BUTTON_NEGATIVE: {
                        try {
                            finalizaPedido();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.mensagem_desconto_um_percent)).setPositiveButton(getResources().getString(R.string.sim), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().getAttributes();
        TextView t = (TextView) dialog.findViewById(android.R.id.message);
        t.setTextSize(23);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
    }

    private void adicionarItem(double qtdPed) {

        if (novo) {
            if (arItem == null) {
                arItem = new ArrayList<>();
            }

            listarItensAba();
            edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
            txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
            edQtdItens.setText(String.valueOf(arItem.size()));

        } else {
            edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
            txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
            edQtdItens.setText(String.valueOf(arItem.size()));
        }
        itenslancamentosadapterAba.notifyDataSetChanged();
        setPesoVolume();
    }

	private void setEvents() {
		tabHost.getTabWidget().getChildAt(0)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tabHost.setCurrentTab(0);
						imOrdemAlafatica.setVisibility(View.GONE);
					}
				});
		tabHost.getTabWidget().getChildAt(1)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tabHost.setCurrentTab(1);
						imOrdemAlafatica.setVisibility(View.VISIBLE);
					}
				});
		tabHost.getTabWidget().getChildAt(2)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tabHost.setCurrentTab(2);
						imOrdemAlafatica.setVisibility(View.GONE);
					}
				});

		imInfoCliente.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!bTrocouParaPedido && !bTrocouUF)
					infoCliente(false);
				else
					verificaTrocaItemEsgotado(true, false);

			}
		});

		imInfoCliFornecedor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						VendaView.this);
				builder.setMessage(getResources().getString(
						R.string.msgEnviarEmailFornecedor));
				builder.setTitle("")
						.setCancelable(false)
						.setPositiveButton("Sim",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										actionCompFornecedor();
									}
								})
						.setNegativeButton("Nao",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
				builder.show();
			}
		});

		imCompartilhar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				compartilharPDF(false); // compartilhar pdf

			}
		});

		imVisualizar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				compartilharPDF(true); // visualizar pdf

			}
		});

		imExcel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				msgGerarArquivoCsv();
			}
		});

		// Porcentagem de desconto!
		txPorcentagem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					if (edCliente.getText().toString().equals("")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.escolhaCliente),
								Toast.LENGTH_LONG).show();
						return;
					} else if (cvLancamento.getAsString("flg_exportado")
							.equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.lancExportados),
								Toast.LENGTH_LONG).show();
						return;
					} else if (lancamentosCtrl.aplicaDescontoPorcento(
							cvLancamento.getAsString("cod_lancamento"),
							VendaView.this)) {

						porcentagemDesconto();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		// Desconto da folha cheia
		txPorcentagem1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				try {

					if (edCliente.getText().toString().equals("")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.escolhaCliente),
								Toast.LENGTH_LONG).show();
						return;
					}

					else if (cvLancamento.getAsString("flg_exportado")
							.equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.lancExportados),
								Toast.LENGTH_LONG).show();
						return;
					}
					// se a quantidade de itens da folha esta valida e o desconto
					// ainda nao foi aplicado
					else if (lancamentosCtrl.validaQuantidadeItensFolhaCheia(
							cvLancamento.getAsString("cod_lancamento"),
							VendaView.this)) {
						perguntaDescontoUmPorcentoVoltar();
						return;
					}

					// se o desconto de aumento ja foi aplicado no pedido
					else if (lancamentosCtrl
							.validaDescontoFolhaCheiaJaAplicado(cvLancamento
									.getAsString("cod_lancamento"))) {
						lancamentosCtrl.mensagemDescontoAplicado(VendaView.this);
						return;
					}

					// Quando os itens carregados estao fora da condicao da
					// folha cheia
					else if (lancamentosCtrl.validaItensFolhaCheia(
							cvLancamento.getAsString("cod_lancamento"),
							VendaView.this)) {
						lancamentosCtrl
								.mensagemCondicaoForaDaFolhaCheia(VendaView.this);
						return;
					}
					else if (!lancamentosCtrl
							.validaDescontoFolhaCheiaJaAplicado(cvLancamento
									.getAsString("cod_lancamento"))) {
						lancamentosCtrl
								.mensagemCondicaoForaDaFolhaCheia(VendaView.this);
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeFile(VendaView.this,
							"Erro ao processar " + e.getMessage());
				}

				listarItensAba();

			}
		});

		// Informa porcentagem para retirar desconto
		txRetiraPorcentagem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (edCliente.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.escolhaCliente),
							Toast.LENGTH_LONG).show();
					return;
				}

				try {

					if (cvLancamento.getAsString("flg_exportado").equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.lancExportados),
								Toast.LENGTH_LONG).show();
						return;
					}

				} catch (Exception e) {
				}

				retiraPorcentagemDesconto();
			}

		});

		// Alterna o modo de exibicao dos itens da listView
		txLess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMoreOrLess)
					isMoreOrLess = false;
				else
					isMoreOrLess = true;
				itenslancamentosadapterAba.notifyDataSetChanged();
			}
		});

		txSigla1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sigla = getTXSigla(txSigla1.getText().toString());
				txSigla1.setText(sigla);
				txSigla1.setTextColor(getResources().getColor(
						R.color.vermelhoclaro));
				setTxSigla(txSigla1.getText().toString());
				txSigla2.setTextColor(getResources().getColor(R.color.branco));
				txSigla3.setTextColor(getResources().getColor(R.color.branco));
				bTrocouUF = true;

				cvLancamento.put(
						"sigla_estado",
						txSigla.getText().toString().replace("(", "")
								.replace(")", "").replace(" ", "").trim());

				if (arItem != null && arItem.size() > 0) {
					new LancamentosCtrl();
					LancamentosCtrl.AtualizarItensLancamento(cvLancamento
							.getAsString("cod_lancamento"), dPrazoAumento,
							dPrazoDesconto, dAjusteMunicipio, txSigla
									.getText().toString().replace("(", "")
									.replace(")", "").replace(" ", "").trim(),
							lancamentosCtrl.getSituacao());
					arItem = TabelaItensPedido.listarTodos("where cod_pedido = '"
							+ cvLancamento.getAsString("cod_lancamento")
							+ "'");
					itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
							VendaView.this, R.layout.lista_itens_aba_adapter,
							arItem);
					lvItemAba.setAdapter(itenslancamentosadapterAba);
					edTotalVenda.setText(obterTotalString(
							cvLancamento.getAsString("cod_lancamento"),
							cvLancamento));
					txTotal.setText("TOTAL: R$ "
							+ obterTotalString(
									cvLancamento
											.getAsString("cod_lancamento"),
									cvLancamento));
					setPesoVolume();
				}
			}
		});

		txSigla2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sigla = getTXSigla(txSigla2.getText().toString());
				txSigla2.setText(sigla);
				txSigla2.setTextColor(getResources().getColor(
						R.color.vermelhoclaro));
				setTxSigla(txSigla2.getText().toString());
				txSigla1.setTextColor(getResources().getColor(R.color.branco));
				txSigla3.setTextColor(getResources().getColor(R.color.branco));
				bTrocouUF = true;

				cvLancamento.put(
						"sigla_estado",
						txSigla.getText().toString().replace("(", "")
								.replace(")", "").replace(" ", "").trim());

				if (arItem != null && arItem.size() > 0) {
					new LancamentosCtrl();
					LancamentosCtrl.AtualizarItensLancamento(cvLancamento
							.getAsString("cod_lancamento"), dPrazoAumento,
							dPrazoDesconto, dAjusteMunicipio, txSigla
									.getText().toString().replace("(", "")
									.replace(")", "").replace(" ", "").trim(),
							lancamentosCtrl.getSituacao());
					arItem = TabelaItensPedido.listarTodos("where cod_pedido = '"
							+ cvLancamento.getAsString("cod_lancamento")
							+ "'");
					itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
							VendaView.this, R.layout.lista_itens_aba_adapter,
							arItem);
					lvItemAba.setAdapter(itenslancamentosadapterAba);
					edTotalVenda.setText(obterTotalString(
							cvLancamento.getAsString("cod_lancamento"),
							cvLancamento));
					txTotal.setText("TOTAL: R$ "
							+ obterTotalString(
									cvLancamento
											.getAsString("cod_lancamento"),
									cvLancamento));
					setPesoVolume();
				}
			}
		});

		txSigla3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sigla = getTXSigla(txSigla3.getText().toString());
				if (!(TabelaPrecoProduto.listarWhere("LIMIT 1") == null)) {
					txSigla3.setText(sigla);
					txSigla3.setTextColor(getResources().getColor(
							R.color.vermelhoclaro));
					setTxSigla(txSigla3.getText().toString());
					txSigla1.setTextColor(getResources().getColor(
							R.color.branco));
					txSigla2.setTextColor(getResources().getColor(
							R.color.branco));
					bTrocouUF = true;

					cvLancamento.put(
							"sigla_estado",
							txSigla.getText().toString().replace("(", "")
									.replace(")", "").replace(" ", "").trim());
				}

				if (arItem != null && arItem.size() > 0) {
					new LancamentosCtrl();
					LancamentosCtrl.AtualizarItensLancamento(cvLancamento
							.getAsString("cod_lancamento"), dPrazoAumento,
							dPrazoDesconto, dAjusteMunicipio, txSigla
									.getText().toString().replace("(", "")
									.replace(")", "").replace(" ", "").trim(),
							lancamentosCtrl.getSituacao());
					arItem = TabelaItensPedido.listarTodos("where cod_pedido = '"
							+ cvLancamento.getAsString("cod_lancamento")
							+ "'");
					itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
							VendaView.this, R.layout.lista_itens_aba_adapter,
							arItem);
					lvItemAba.setAdapter(itenslancamentosadapterAba);
					edTotalVenda.setText(obterTotalString(
							cvLancamento.getAsString("cod_lancamento"),
							cvLancamento));
					txTotal.setText("TOTAL: R$ "
							+ obterTotalString(
									cvLancamento
											.getAsString("cod_lancamento"),
									cvLancamento));
					setPesoVolume();
				}
			}
		});

		txSigla.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sigla = txSigla.getText().toString().replace("(", "")
						.replace(")", "").replace(" ", "").trim();

				if (sigla.equalsIgnoreCase("MG")) {
					txSigla.setText("(" + cvParametros.getAsString("Sigla")
							+ ")");

					if (arItem != null && arItem.size() > 0) {
						new LancamentosCtrl();
						LancamentosCtrl.AtualizarItensLancamento(cvLancamento
								.getAsString("cod_lancamento"), dPrazoAumento,
								dPrazoDesconto, dAjusteMunicipio, txSigla
										.getText().toString().replace("(", "")
										.replace(")", "").replace(" ", "")
										.trim(), lancamentosCtrl.getSituacao());
						arItem = TabelaItensPedido
								.listarTodos("where cod_pedido = '"
										+ cvLancamento
												.getAsString("cod_lancamento")
										+ "'");
						itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
								VendaView.this,
								R.layout.lista_itens_aba_adapter, arItem);
						lvItemAba.setAdapter(itenslancamentosadapterAba);
						edTotalVenda.setText(obterTotalString(
								cvLancamento.getAsString("cod_lancamento"),
								cvLancamento));
						txTotal.setText("TOTAL: R$ "
								+ obterTotalString(
										cvLancamento
												.getAsString("cod_lancamento"),
										cvLancamento));
					}

				} else if (sigla.equalsIgnoreCase(cvParametros
						.getAsString("Sigla"))) {

					txSigla.setText("(MG)");
					if (arItem != null && arItem.size() > 0) {
						new LancamentosCtrl();
						LancamentosCtrl.AtualizarItensLancamento(cvLancamento
								.getAsString("cod_lancamento"), dPrazoAumento,
								dPrazoDesconto, dAjusteMunicipio, txSigla
										.getText().toString().replace("(", "")
										.replace(")", "").replace(" ", "")
										.trim(), lancamentosCtrl.getSituacao());
						arItem = TabelaItensPedido
								.listarTodos("where cod_pedido = '"
										+ cvLancamento
												.getAsString("cod_lancamento")
										+ "'");
						itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
								VendaView.this,
								R.layout.lista_itens_aba_adapter, arItem);
						lvItemAba.setAdapter(itenslancamentosadapterAba);
						edTotalVenda.setText(obterTotalString(
								cvLancamento.getAsString("cod_lancamento"),
								cvLancamento));
						txTotal.setText("TOTAL: R$ "
								+ obterTotalString(
										cvLancamento
												.getAsString("cod_lancamento"),
										cvLancamento));
					}
				}
				mensagemTrocaUF();
			}
		});

		txPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VendaView.this,
						ListaNovosDescontosActivity.class);
				startActivity(intent);
			}
		});

		btResumo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (edCliente.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Escolha um Cliente Primeiro!", Toast.LENGTH_LONG)
							.show();
				} else if (cvLancamento.getAsString("flg_exportado").equals("1")) {
					escolherOpcaoMenu2();
				} else {
					escolherOpcaoMenu();
				}
			}

		});

		edtObservacao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {

					if (cvLancamento.getAsString("flg_exportado").equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.lancExportados),
								Toast.LENGTH_LONG).show();
						return;
					}

				} catch (Exception e) {
				}

				if (tecladoobs != null) {
					return;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						VendaView.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vWindow = inflater.inflate(R.layout.tecladoalfaobservacoes,
						null);
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				android.view.Display display = wm.getDefaultDisplay();
				// Ocupa a tela inteira
				int h = Math.round(1f * display.getHeight());
				int w = Math.round(1f * display.getWidth());

				builder.setView(vWindow);
				final AlertDialog dialog = builder.create();
				dialog.getWindow().setGravity(Gravity.FILL);
				dialog.setCanceledOnTouchOutside(true);

				dialog.setTitle(getResources().getString(R.string.avisoObs));
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.show();
				dialog.getWindow().setLayout(w, h);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (tecladoobs.getOk())
							edtObservacao.setText(tecladoobs.getsVal());
						tecladoobs = null;
					}
				});
				dialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				tecladoobs = new TecladoAlfaObservacoes(dialog, VendaView.this);
				tecladoobs.setInput(edtObservacao.getText().toString());
				tecladoobs.criarTeclado();
				tecladoobs.setMaxLength(40);
			}
		});

		lvItemAba.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (lancamentosCtrl.testClique(1500)) {

					for (ContentValues cvVal : arLoteItens) {
						if (cvVal.getAsString("cod_produto").equals(
								arItem.get(position).getAsString("cod_produto"))) {
							mensagemItensSelecionado();
							return;
						}
					}

					excluiEditarItem(position);
				}
			}

		});

		edCondicao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				condicao();
			}
		});

		edCliente.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				escolherCliente();
			}
		});

		btVoltar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cbOrcamento.isChecked()) {
					voltar();
				} else
					separaLancamentoPorSigla();
			}
		});

		btBook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Valida se o lancamento é valido
				if (!lancamentosCtrl.isLancamentoValido(cvLancamento
						.getAsString("cod_lancamento"))) {
					lancamentosCtrl.mensagemLancamentoInvalido(VendaView.this);
					return;
				}

				if (cvLancamento.getAsString("flg_exportado").equals("1")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.avisoProd),
							Toast.LENGTH_LONG).show();
					return;
				} else if (edCliente.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.avisoProd2),
							Toast.LENGTH_LONG).show();
				} else if (edCondicao.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.avisoProd3),
							Toast.LENGTH_LONG).show();
				} else {

					bAddProduto = true;
					if (isForaCatalogo) {
						chamaBookVendForaCatalogo();
					} else {
						Intent intent = new Intent(VendaView.this,
								ListaProdutoVendaActivity.class);
						intent.putExtra("cvLancamento", cvLancamento);
						intent.putExtra("desconto", dPrazoDesconto);
						intent.putExtra("aumento", dPrazoAumento);
						intent.putExtra("ajuste", dAjusteMunicipio);
						intent.putExtra("SIGLA",
								txSigla.getText().toString().replace("(", "")
										.replace(")", "").replace(" ", "")
										.trim());
						if (cbOrcamento.isChecked())
							intent.putExtra("orcamento", true);
						else
							intent.putExtra("orcamento", false);
						intent.putExtra("save_part_condicao", edCondicao.getText().toString());
						intent.putExtra("save_part_vlr_min", edVlrMin.getText().toString());
						intent.putExtra("save_part_qtd_itens", edQtdItens.getText().toString());
						intent.putExtra("save_part_nome_clie", edCliente.getText().toString());
						intent.putExtra("save_part_cod_clie", cvClientes.getAsString("cod_cliente"));
						intent.putExtra("save_part_obs", edtObservacao.getText().toString());
						intent.putExtra("token_cartao_selec", sTokenCartaoSelecionado);
						intent.putExtra("isforaCatalogo", isForaCatalogo);
						startActivityForResult(intent, 1);
					}
				}

			}
		});

		edOrdemCompra
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean processado = false;

						if (actionId == EditorInfo.IME_ACTION_DONE) {

							ContentValues cvLanTemp = TabelaLancamentos
									.listarWhere("where cod_lancamento = '"
											+ cvLancamento
													.getAsString("cod_lancamento")
											+ "'");

							if (cvLanTemp != null) { // Update dados
								cvLanTemp.put("ordem_compra", edOrdemCompra
										.getText().toString());
								TabelaLancamentos.update(cvLanTemp);
							}

							InputMethodManager imm = (InputMethodManager) getSystemService(VendaView.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(), 0);
							processado = true;
						}

						return processado;
					}
				});

		// Para realizar exclusao por lote!
		imExcluir_Itens.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (arLoteItens.size() > 0)
					excluiEditarItemPorLote();
				else
					mensagemSemItensSelecionados();

			}
		});

		// Para selecionar todos os itens para realizar exclusao por lote!
		imDelAll_Itens.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (isDelAllItens) {
					arLoteItens.clear();
					for (ContentValues cvLanTemp : arItem) {
						arLoteItens.add(cvLanTemp);
					}
					itenslancamentosadapterAba.notifyDataSetChanged();
					isDelAllItens = false;
				} else {
					arLoteItens.clear();
					itenslancamentosadapterAba.notifyDataSetChanged();
					isDelAllItens = true;
				}

			}
		});

		cbOrcamento.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!cbOrcamento.isChecked()) {
					bTrocouParaPedido = true;
					cbAguardaEstoque.setChecked(false);
					cbAguardaAprovacao.setChecked(false);
					cbAguardaEstoque.setEnabled(false);
					cbAguardaAprovacao.setEnabled(false);

					if (cvLancamento.getAsString("flg_exportado").equals("6")) {

						cvLancamento.put("dat_emissao",
								Util.obterData(0, 0));
					}

					// Validando se o pedido possui valor minimo para ser
					// exportado como Pedido!
					if (new ItemLancamentoCtrl().obterTotal(cvLancamento
							.getAsString("cod_lancamento"), cvLancamento) >= pedidoMinimo_float) {
						cvLancamento.put("flg_exportado", 0);
					} else
						cvLancamento.put("flg_exportado", 2);

					txTituloCatalogo.setText(getResources().getString(
							R.string.pedidoForaCatalogo));
				} else {
					bTrocouParaPedido = false;
					cbAguardaEstoque.setEnabled(true);
					cbAguardaAprovacao.setEnabled(true);
					txTituloCatalogo.setText(getResources().getString(
							R.string.orcamentoForaCatalogo));

					if (cvLancamento.getAsString("flg_exportado") != null
							&& cvLancamento.getAsString("flg_exportado")
									.equals("1")) {
						cbOrcamento.setChecked(false);
						Toast.makeText(
								VendaView.this,
								getResources().getString(
										R.string.lancExportados),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		imOrdemAlafatica.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						VendaView.this);
				builder.setMessage("Deseja exibir os itens do pedido em ordem alfabética?");
				builder.setTitle("")
						.setCancelable(false)
						.setPositiveButton("Sim",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										if (cvLancamento != null
												&& Util.countTable(
														TabelaItensPedido.NOME,
														"WHERE cod_pedido = '"
																+ cvLancamento
																		.getAsString("cod_lancamento")
																+ "' ") > 0) {

											arItem = TabelaItensPedido
													.listarTodos("where cod_pedido ='"
															+ cvLancamento
																	.getAsString("cod_lancamento")
															+ "' ORDER BY des_produto");
											itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
													VendaView.this,
													R.layout.lista_itens_aba_adapter,
													arItem);
											lvItemAba
													.setAdapter(itenslancamentosadapterAba);
											itenslancamentosadapterAba
													.notifyDataSetChanged();
											edQtdItens.setText(String
													.valueOf(arItem.size()));
											bOrdemAlfabetica = true;

										} else {
											bOrdemAlfabetica = false;
											new AndroidUtil()
													.alertDialog(
															VendaView.this,
															getResources()
																	.getString(
																			R.string.app_name),
															getResources()
																	.getString(
																			R.string.naoPossuiItens),
															android.R.drawable.ic_menu_info_details);
										}
									}
								})
						.setNegativeButton("Nao",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										bOrdemAlfabetica = false;
									}
								});
				builder.show();

			}
		});

		imTrocaUF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (arLoteItens == null || arLoteItens.size() == 0) {
					mensagemSemItensSelecionados();
				} else {

					ArrayList<String> sSiglas = new ArrayList<String>();

					if (!StringUtil.isEmpty(txSigla1.getText().toString())) {
						sSiglas.add(txSigla1.getText().toString());
						String sSigTroca1 = getTXTrocaSigla(txSigla1.getText()
								.toString());
						if (!StringUtil.isEmpty(sSigTroca1))
							sSiglas.add(sSigTroca1);
					}
					if (!StringUtil.isEmpty(txSigla2.getText().toString())) {
						sSiglas.add(txSigla2.getText().toString());
						String sSigTroca2 = getTXTrocaSigla(txSigla2.getText()
								.toString());
						if (!StringUtil.isEmpty(sSigTroca2))
							sSiglas.add(sSigTroca2);
					}
					if (!StringUtil.isEmpty(txSigla3.getText().toString())) {
						sSiglas.add(txSigla3.getText().toString());
						String sSigTroca3 = getTXTrocaSigla(txSigla3.getText()
								.toString());
						if (!StringUtil.isEmpty(sSigTroca3))
							sSiglas.add(sSigTroca3);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							VendaView.this);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View vWindow = inflater.inflate(R.layout.dialogtroca_uf,
							null);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					android.view.Display display = wm.getDefaultDisplay();

					int alturaCel;
					int larguraCel;

					alturaCel = (int) Math.round(display.getHeight() * 0.8);// 80%
																			// da
																			// altura
					larguraCel = (int) Math.round(display.getWidth() * 0.3);// 30%
																			// da
																			// largura

					builder.setView(vWindow);
					final AlertDialog dialog = builder.create();
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					dialog.getWindow().setLayout(larguraCel, (alturaCel));
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							arLoteItens.clear();
							itenslancamentosadapterAba
									.notifyDataSetChanged();
							if (arItem != null && arItem.size() > 0) {
								new LancamentosCtrl();
								setAjusteMunicipio();
								LancamentosCtrl.AtualizarItensLancamento(
										cvLancamento
												.getAsString("cod_lancamento"),
										dPrazoAumento, dPrazoDesconto,
										dAjusteMunicipio, txSigla.getText()
												.toString().replace("(", "")
												.replace(")", "")
												.replace(" ", "").trim(),
										lancamentosCtrl.getSituacao());
								itenslancamentosadapterAba
										.notifyDataSetChanged();
								edTotalVenda
										.setText(obterTotalString(cvLancamento
												.getAsString("cod_lancamento"),
												cvLancamento));
								txTotal.setText("TOTAL: R$ "
										+ obterTotalString(cvLancamento
												.getAsString("cod_lancamento"),
												cvLancamento));
								setPesoVolume();
							}

							if (bOrdemAlfabetica) {
								arItem = TabelaItensPedido
										.listarTodos("where cod_pedido ='"
												+ cvLancamento
														.getAsString("cod_lancamento")
												+ "' ORDER BY des_produto");
							} else {
								arItem = TabelaItensPedido
										.listarTodos("where cod_pedido ='"
												+ cvLancamento
														.getAsString("cod_lancamento")
												+ "' ORDER BY cod");
							}

							itenslancamentosadapterAba.refreshList(arItem);
						}
					});

					dialogTrocaUf = new DialogTroca_UF(dialog, VendaView.this);
					dialogTrocaUf.setArLoteItens(arLoteItens);
					dialogTrocaUf.setLancamento(cvLancamento);
					dialogTrocaUf.setStringSiglas(sSiglas);
					dialogTrocaUf.criarTeclado();
				}
			}
		});

		imOrdemSigla.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						VendaView.this);
				builder.setMessage("Deseja exibir os itens do pedido em ordem de siglas?");
				builder.setTitle("")
						.setCancelable(false)
						.setPositiveButton("Sim",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										if (cvLancamento != null
												&& Util.countTable(
														TabelaItensPedido.NOME,
														"WHERE cod_pedido = '"
																+ cvLancamento
																		.getAsString("cod_lancamento")
																+ "' ") > 0) {

											arItem = TabelaItensPedido
													.listarTodos("where cod_pedido ='"
															+ cvLancamento
																	.getAsString("cod_lancamento")
															+ "' ORDER BY sigla_item ASC");
											itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
													VendaView.this,
													R.layout.lista_itens_aba_adapter,
													arItem);
											lvItemAba
													.setAdapter(itenslancamentosadapterAba);
											itenslancamentosadapterAba
													.notifyDataSetChanged();
											edQtdItens.setText(String
													.valueOf(arItem.size()));
											bOrdemAlfabetica = true;

										} else {
											bOrdemAlfabetica = false;
											new AndroidUtil()
													.alertDialog(
															VendaView.this,
															getResources()
																	.getString(
																			R.string.app_name),
															getResources()
																	.getString(
																			R.string.naoPossuiItens),
															android.R.drawable.ic_menu_info_details);
										}
									}
								})
						.setNegativeButton("Nao",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										bOrdemAlfabetica = false;
									}
								});
				builder.show();

			}
		});

	}

	private void separaLancamentoPorSigla() {

		String sSigla = txSigla.getText().toString().replace("(", "").replace(")", "");
		
		ArrayList<ContentValues> arSiglas = new ArrayList<ContentValues>(); 

		int qtd = 0;
		
		ArrayList<ContentValues> arItens = TabelaItensPedido.listarTodos("where cod_pedido =" + sqlLiteral(cvLancamento.getAsString("cod_lancamento")) + " and (sigla_item <>'' and sigla_item <>" + sqlLiteral(sSigla) + ")");
		
		if(arItens != null && arItens.size() > 0) {
	
			for (ContentValues siglaItem: arItens) { // grava um lançamento para cada sigla distinta
				if(qtd != 0) {
					siglaItem = arItens.get(qtd);
					boolean bSiglaAdicionada = false;
					for (ContentValues siglas: arSiglas) {
						if(siglas.getAsString("sigla_item").equalsIgnoreCase(siglaItem.getAsString("sigla_item"))){
							bSiglaAdicionada = true;
						}
					}
					if(bSiglaAdicionada == false){
						separaSigla(siglaItem.getAsString("sigla_item"), arItens);
						arSiglas.add(arItens.get(qtd));
					}
				}
				else {
					separaSigla(siglaItem.getAsString("sigla_item"), arItens);
					arSiglas.add(siglaItem);
				}
				++qtd;
			}
			
			String query = "delete from ItensPedido where cod_pedido =" + sqlLiteral(cvLancamento.getAsString("cod_lancamento")) + " and sigla_item <>" + sqlLiteral(sSigla);
			Banco.db.execSQL(query);

			new LancamentosCtrl();
			LancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ","").trim(), LancamentosCtrl.getSituacao());
			
			arItem = TabelaItensPedido.listarTodos("where cod_pedido = " + sqlLiteral(cvLancamento.getAsString("cod_lancamento")));
			itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this,R.layout.lista_itens_aba_adapter, arItem);
	        lvItemAba.setAdapter(itenslancamentosadapterAba);
	
	        edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"),cvLancamento));
			txTotal.setText(("TOTAL: R$ ")  + obterTotalString(cvLancamento.getAsString("cod_lancamento"),cvLancamento));
			setPesoVolume();
		}
		
		if(arLoteItens.size() > 0) {
			SivaPlusConfig.isLancAddAutomatico = true;
		}
		
		voltar();
	}
	
	private void separaSigla(String sSigla, ArrayList<ContentValues> arItens) {
		
		ArrayList<ContentValues> arItensSigla = new ArrayList<ContentValues>();

		for (ContentValues item: arItens) {
			if(item.getAsString("sigla_item").equalsIgnoreCase(sSigla))
			arItensSigla.add(item);
		}
		
		gravaLancItensSigla(arItensSigla);
	}

	private void gravaLancItensSigla(ArrayList<ContentValues> arItensSigla) {
	
		long id;
		DataBaseUtil dataBaseUtil;

		if(arItensSigla != null && arItensSigla.size() > 0) {
			
			ThreadUtil.sleep(1000L);
			
			String sCodLancamentoTemp = getNumLancamento();

			// cria o lançamento para a sigla escolhida
			ContentValues cvLancTemp;
			cvLancTemp = new ContentValues(cvLancamento);
			cvLancTemp.put("cod_lancamento", sCodLancamentoTemp);
			cvLancTemp.put("sigla_estado", arItensSigla.get(0).getAsString("sigla_item"));
			dataBaseUtil = new DataBaseUtil();
			cvLancTemp.put("cod_serie_nota",String.valueOf(dataBaseUtil.countTable2(TabelaLancamentos.NOME,"")));
			cvLancTemp.put("flg_exportado", 2);
			cvLancTemp.remove("cod");
			id = TabelaLancamentos.insert(cvLancTemp);
			cvLancTemp.put("cod", id);
			
			// insere todos os itens do lançamento na sigla do estado escolhido
			for(ContentValues item: arItensSigla) {
					item.put("cod_pedido", sCodLancamentoTemp);
					item.put("sigla_item", arItensSigla.get(0).getAsString("sigla_item"));
					
					item.remove("cod");
					id = TabelaItensPedido.insert(item);
					item.put("cod", id);
			}
		}
		
	}	
	
	private void excluirLoteItensSelecionados() {

		int qtd = 0;

		for (ContentValues item : arLoteItens) {
			TabelaItensPedido.limpar("where cod_produto ="
					+ sqlLiteral(item.getAsString("cod_produto"))
					+ " AND cod_pedido = "
					+ sqlLiteral(cvLancamento.getAsString("cod_lancamento")) + " ");
			ListaProdutoVendaActivity.atualizaItensPai(this, item.getAsString("cod_produto"));
			if(arLoteItens.get(qtd).getAsString("max_perc_restricao") != null) {
				if(arLoteItens.get(qtd).getAsString("max_perc_restricao").equals("1") || arLoteItens.get(qtd).getAsString("max_perc_restricao").equals("2")) {
					TabelaInfoCupons.limpar("where cod_lancamento ="+ sqlLiteral(cvLancamento.getAsString("cod_lancamento")));
					lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
				}
			}
			++qtd;
		}

		arLoteItens.clear();

		if (bOrdemAlfabetica) {
			arItem = TabelaItensPedido.listarTodos("where cod_pedido ="
					+ sqlLiteral(cvLancamento.getAsString("cod_lancamento"))
					+ " ORDER BY des_produto");
		} else {
			arItem = TabelaItensPedido.listarTodos("where cod_pedido ="
					+ sqlLiteral(cvLancamento.getAsString("cod_lancamento"))
					+ " ORDER BY cod");
		}

		ItemLancamentoCtrl itemLancamentosCtrl = new ItemLancamentoCtrl();
		double valor = itemLancamentosCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
		
		txTotal.setText(getResources().getString(R.string.tot) + " "
				+ String.format("%.2f", valor).replace('.', ','));

		setPesoVolume();

		itenslancamentosadapterAba.refreshList(arItem);

	}

	private void informarQtdAddItens(final boolean bFlagFinalizar) {
	    TextView title = new TextView(this);
	    title.setText(getResources().getString(R.string.msgConfiraEmbalagemAddItens));
	    title.setPadding(10, 10, 10, 10);
	    title.setTextSize(20);
	    title.setTextColor(ContextCompat.getColor(this, R.color.vermelho));

	    final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);

		new AlertDialog.Builder(this)
				.setCustomTitle(title)
				.setMessage(String.format("%45s",getResources().getString(R.string.msgInformeQtdAlterarItens)))
				.setView(input)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if (br.com.ralmeria.util.StringUtil.isEmpty(input.getText().toString().trim())) {
									Toast.makeText(
											VendaView.this,
											getResources().getString(R.string.quantidadeNaoInformada),
											Toast.LENGTH_LONG).show();
								} else {
									alteraDescLoteItensSelecionados(input.getText().toString().trim(), bFlagFinalizar);
								}
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								alteraDescLoteItensSelecionados("-1", bFlagFinalizar);
							}
						}).show();
	}
			
			
	private void alteraDescLoteItensSelecionados(final String sQtd, final boolean bFlagFinalizar) {
	    TextView title = new TextView(this);
	    title.setText(getResources().getString(R.string.msgConfiraDescontoAddItens));
	    title.setPadding(10, 10, 10, 10);
	    title.setTextSize(20);
	    title.setTextColor(ContextCompat.getColor(this, R.color.branco));

	    final EditText inputDesconto = new EditText(this);
	    inputDesconto.setInputType(InputType.TYPE_CLASS_NUMBER);

		new AlertDialog.Builder(this)
				.setCustomTitle(title)
				.setView(inputDesconto)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
									alteraLoteItensSelecionados(sQtd, inputDesconto.getText().toString().trim(), bFlagFinalizar);
							}
						})
				.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
									alteraLoteItensSelecionados(sQtd, "-1", bFlagFinalizar);
							}
						}).show();
	}
	
	private boolean validaQtdMaxima(double quantidade, ContentValues item) {

		if(quantidade > StringUtil.pegaDouble(item.getAsString("qtd_maxima")) && (StringUtil.pegaDouble(item.getAsString("qtd_maxima")) > 0)){
			ContentValues cvProd = new ContentValues(); 
			cvProd.put("des_produto", item.getAsString("des_produto"));
			arLoteItensNaoSalvos.add(cvProd);
			return false;
		}

		return true;
	}
	

	private void alteraLoteItensSelecionados(final String sQtd, final String sDesc, final boolean bFlagFinalizar) {

		ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();
		arLoteItensNaoSalvos = new ArrayList<ContentValues>();

		double dQtd = 0;
		double dDesc = 0;
		double dVal = 0;
		
		for (ContentValues item : arLoteItens) {
			
			if(sQtd.equalsIgnoreCase("-1")){
				dQtd = StringUtil.pegaDouble(item,"quantidade");
			} else {
				dQtd = StringUtil.pegaDouble(sQtd); 
			}

			if(sDesc.equalsIgnoreCase("-1")){
				dDesc = StringUtil.pegaDouble(item,"vlr_desconto");
			} else {
				dDesc = StringUtil.pegaDouble(sDesc); 
			}
			
			ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = " + sqlLiteral(item.getAsString("cod_produto")));
			
			if((cvProduto.getAsString("comissao_prod").equalsIgnoreCase("A") 
					|| cvProduto.getAsString("comissao_prod").equalsIgnoreCase("B") 
					|| cvProduto.getAsString("comissao_prod").equalsIgnoreCase("C")
					|| cvProduto.getAsString("comissao_prod").equalsIgnoreCase("D")) && 
					StringUtil.pegaDouble(cvProduto.getAsString("preco2")) >= 0
					&& dDesc == 1
					)
					{ dDesc = 0;};

			boolean isQtdValida  = validaQtdMaxima(dQtd, item);

			if (isQtdValida == true) {
				if(cvProduto != null){
					dVal = StringUtil.pegaDouble(getPrecoProduto(cvProduto));
				}

				double totalTemp = (dVal*dQtd);
				totalTemp -=  (totalTemp * dDesc)/100;

					cv = TabelaItensPedido.getContentValue(
							item != null ? item.getAsInteger("cod") : -1,
							cvLancamento.getAsString("cod_lancamento"),
							item.getAsString("cod_produto"), 
							dQtd,
							dDesc,
							dVal,
							item.getAsString("unidade"),
							StringUtil.pegaInteger((item.getAsString("qtd_und_venda"))),
							StringUtil.pegaInteger((item.getAsString("qtd_und_compa"))),
							StringUtil.pegaInteger((item.getAsString("pagina_catalogo").replace("s","").replace("S", ""))),
							item.getAsString("numero_foto"),
							item.getAsString("marca"),
							String.valueOf(round(totalTemp, 2)),
							item.getAsString("dig_verificador"), "0", 
							item.getAsString("preco_desconto"),
							listaProdutoCtrl.getProdutoDescricao(item), 
							cvProduto.getAsString("flg_catalogo"),
							cvProduto.getAsString("max_perc_restricao"),
							item.getAsString("sigla_item"),
							item.getAsString("flg_esgotado"));

					if (item != null && item.getAsInteger("cod") >= 0) {
						TabelaItensPedido.update(cv);
					}
				}
		}

		arLoteItens.clear();

		if (bOrdemAlfabetica) {
			arItem = TabelaItensPedido.listarTodos("where cod_pedido ="
					+ sqlLiteral(cvLancamento.getAsString("cod_lancamento"))
					+ " ORDER BY des_produto");
		} else {
			arItem = TabelaItensPedido.listarTodos("where cod_pedido ="
					+ sqlLiteral(cvLancamento.getAsString("cod_lancamento"))
					+ " ORDER BY cod");
		}

		ItemLancamentoCtrl itemLancamentosCtrl = new ItemLancamentoCtrl();
		double valor = itemLancamentosCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
		txTotal.setText(getResources().getString(R.string.tot) + " "
				+ String.format("%.2f", valor).replace('.', ','));

		setPesoVolume();

		itenslancamentosadapterAba.refreshList(arItem);

		if(arLoteItensNaoSalvos.size() > 0) {
			listaItensNaoSalvos(bFlagFinalizar);
		} else if(bFlagFinalizar) {
				Intent intent = new Intent();
				intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ","").trim());
				intent.putExtra("cvLancamento", cvLancamento);
				setResult(RESULT_OK, intent);
				finish();
		}
	}
	
	private void listaItensNaoSalvos(final boolean bFlagFinalizar) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_lista_codbarras, null);

		float largura = Math.round(450);
		float altura = Math.round(800);
		
		TextView title = new TextView(this);
		
		title.setText(getResources().getString(R.string.itensNaoSalvos));
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		builder.setView(layout);

		builder.setCustomTitle(title);

		final AlertDialog dialog = builder.create();
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
		dialog.getWindow().setLayout(Math.round(altura), Math.round(largura));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if(bFlagFinalizar) {
					Intent intent = new Intent();
					intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ","").trim());
					intent.putExtra("cvLancamento", cvLancamento);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					dialogInterface.dismiss();
				}
			}
		});
		dialogItensNaoSalvos = new DialogItensNaoSalvos(dialog, this);
		dialogItensNaoSalvos.setLancamento(cvLancamento);
		dialogItensNaoSalvos.setListaItensNaoSalvos(arLoteItensNaoSalvos);
		dialogItensNaoSalvos.criarTeclado();
	}

	private String getPrecoProduto(ContentValues item) {

		String sPrecoProd = "";

		new LancamentosCtrl();

		final String sSigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ","").trim();

		if (sSigla.equalsIgnoreCase("MG") || sSigla.equals("")) {
			try {
				sPrecoProd = String.format("%7.2f",
						LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco").doubleValue(), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',','.');
			} catch (Exception e) {
				sPrecoProd = String.format("%7.2f", LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
			}

		} else {
			try {
				sPrecoProd = String.format("%7.2f",LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2").doubleValue(),dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',','.');
			} catch (Exception e) {
				sPrecoProd = String.format("%7.2f",LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
			}
		}

		
		return sPrecoProd;
	}

	private static double round(double value, int places) {
		if (places < 0)
			throw new IllegalArgumentException();
	
		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.setScale(places, RoundingMode.HALF_UP);
	
		return bd.doubleValue();
	}

	private void mensagemTrocaUF() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.menu);
		
        builder.setTitle("")
               .setTitle(String.format("%22s", getResources().getText(R.string.atencao)))
               .setMessage(String.format("%27s",txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ","").trim()))
               .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int which) {
       								}
               });
        builder.show();
	}

	private void mensagemUFPedido () {

		cvParametros = TabelaParametros.listarWhere("LIMIT 1");
		
		if(cvParametros != null){
	
			if(LancamentosCtrl.getSituacao() == 4){
				existeProdutoForaCatalogo();//verifica se ha produto digitado que nao seja do catalogo atual
			} else {
				if (!StringUtil.isEmpty(txSigla.getText().toString() ) ) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.menu);
							
					builder.setTitle("")
					       .setTitle(String.format("%22s", getResources().getText(R.string.atencao)))
					       .setMessage(String.format("%27s",txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ","").trim()))
					       .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int which) {
					        	   	  existeProdutoForaCatalogo();
					       }});
					builder.show();
				}
			} 
	 	}else {
			existeProdutoForaCatalogo();
		}	
	}
  
    
    public void excluiEditarItem(final int RI) 
    {
    	///VALIDAR  LANCAMENTO
		if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) 
		{
			lancamentosCtrl.mensagemLancamentoInvalido(VendaView.this);
		}
		if (edCliente.getText().toString().equals("")) 
		{
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.escolhaCliente),
					Toast.LENGTH_LONG).show();
			return;
		} else 
		{
			try {
				if (cvLancamento.getAsString("flg_exportado").equals("1")) 
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.lancExportados),
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception e) {
				// ignore
			}
		}

        
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);    
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialogeditaritem, null);         
        WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int H = Math.round(display.getHeight() *1);
        int W = Math.round(display.getWidth()*   1);
        builder.setView(convertView);
        final AlertDialog  dialog = builder.create();

        try 
        {
        	if (cvLancamento.getAsString("flg_exportado").equals("6") 
					|| cvLancamento.getAsString("flg_exportado").equals("5")) 
			{			
        		dialog.setTitle(
        				arItem.get(RI).getAsString("des_produto"));
			} 
			else 
			{
				dialog.setTitle(
						TabelaProdutos.listarWhere("where cod_produto ="
								+ sqlTexto(arItem.get(RI).getAsString("cod_produto")))
								.getAsString("des_produto"));
			}
		} 
        catch (Exception e) 
        {
			LogUtil.writeFile(VendaView.this, 
					"erro ao colocar titulo no produto -> " + String.valueOf(arItem.get(RI)));
		}
        
        
        dialog.getWindow().setGravity(Gravity.FILL);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(W,H);  
        
        //Quando o dialog for destruido chama esse metodo
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog)
                { 
                 if(dialogeditar.getOk())
                 {
                     novo=false;
                     edita_item = true;
                     MostrarTecladoItem(RI);
                 }
                 if(dialogeditar.getOkay())
                 {
                	 confirmaExclusao(RI);
                 }
                }
           });
        
        //quando cancelar o dialog
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {
            public void onCancel(DialogInterface dialog) 
            {
            }
        });
        
        dialogeditar = new DialogEditarItem(dialog);  
        dialogeditar.criarTeclado();
    }
    
    public void excluiEditarItemPorLote() 
    {
    	///VALIDAR  LANCAMENTO
		if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) 
		{
			lancamentosCtrl.mensagemLancamentoInvalido(VendaView.this);
		}
		if (edCliente.getText().toString().equals("")) 
		{
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.escolhaCliente),
					Toast.LENGTH_LONG).show();
			return;
		} else 
		{
			try {
				if (cvLancamento.getAsString("flg_exportado").equals("1")) 
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.lancExportados),
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception e) {
				// ignore
			}
		}

        
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);    
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialogeditaritemlote, null);         
        WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int H = Math.round(display.getHeight() *1);
        int W = Math.round(display.getWidth()*   1);
        builder.setView(convertView);
        final AlertDialog  dialog = builder.create();
        
        dialog.getWindow().setGravity(Gravity.FILL);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(W,H);  
        
        //Quando o dialog for destruido chama esse metodo
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog)
                { 
                 if(dialogeditar.getOk())
                 {
                	 informarQtdAddItens(false);
                 }
                 if(dialogeditar.getOkay())
                 {
                	 comfirmaExclusaoEmLote();
                 }
                }
           });
        
        //quando cancelar o dialog
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {
            public void onCancel(DialogInterface dialog) 
            {
            }
        });
        
        dialogeditar = new DialogEditarItem(dialog);  
        dialogeditar.criarTeclado();
    }
    
    private void comfirmaExclusaoEmLote()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.msgConfirmaExcluirItesnPedido))
                .setIcon(android.R.drawable.ic_menu_help)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                    	excluirLoteItensSelecionados();
                    }
                })
                .setNegativeButton(android.R.string.no, null);
        builder.show();
    }
    
    
    public void showToastCustom(String msg) 
    {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    //TELA DE CONFIRMAÇÃO
    public void confirmaExclusao(final int  i)
    {
        
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
		{
            @Override
            public void onClick(DialogInterface dialog, int btn) 
            {
                if (btn == DialogInterface.BUTTON_POSITIVE) 
                {
                	if (!cvLancamento.getAsString("flg_exportado").equals("6") 
    						&& !cvLancamento.getAsString("flg_exportado").equals("5")) 
                	{
                		
                		TabelaItensPedido.limpar("where cod_produto = "
								+ sqlTexto(arItem.get(i).getAsString("cod_produto"))
								+ " and cod_pedido = "
								+ sqlTexto(cvLancamento.getAsString("cod_lancamento"))
								+ " ");
                		
                		
                		
                		ListaProdutoVendaActivity.atualizaItensPai(VendaView.this,arItem.get(i).getAsString("cod_produto"));  
                		
                		if (arItem.get(i).getAsString("max_perc_restricao") != null 
                				&& 
                			(arItem.get(i).getAsString("max_perc_restricao").equals("1") ||
                			 arItem.get(i).getAsString("max_perc_restricao").equals("2")))
                		{
                			//LIMPA TODOS OS CUPONS DE RESTRICAO
                			TabelaInfoCupons.limpar("where cod_lancamento ="+sqlTexto(cvLancamento.getAsString("cod_lancamento")));
                			lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
                		}                		
                		
                		new BookCtrl().atualizarProDocLancamento(cvLancamento, arItem.get(i));                               
                		arItem.remove(arItem.get(i));
                		itenslancamentosadapterAba.refreshList(arItem);
                		edTotalVenda.setText(obterTotalString(
    							cvLancamento.getAsString("cod_lancamento"),
    							cvLancamento));
    					txTotal.setText("TOTAL: R$ "
    							+ obterTotalString(
    									cvLancamento.getAsString("cod_lancamento"),
    									cvLancamento));

    					edQtdItens.setText(String.valueOf(arItem.size()));
    					setPesoVolume();
						
					} 
					else 
					{
						TabelaItensPedido.limpar("where cod_produto = "
								+ sqlTexto(arItem.get(i).getAsString("cod_produto"))
								+ " and cod_pedido = "
								+ sqlTexto(cvLancamento.getAsString("cod_lancamento"))
								+ " ");
						
						
						ListaProdutoVendaActivity.atualizaItensPai(VendaView.this,arItem.get(i).getAsString("cod_produto"));  
						
						if (arItem.get(i).getAsString("max_perc_restricao") != null 
								&& 
							(arItem.get(i).getAsString("max_perc_restricao").equals("1") ||
							 arItem.get(i).getAsString("max_perc_restricao").equals("2")))
						{
							//LIMPA TODOS OS CUPONS DE RESTRICAO
							TabelaInfoCupons.limpar("where cod_lancamento ="+sqlTexto(cvLancamento.getAsString("cod_lancamento")));
							lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
						}                		
						
						
						ContentValues cvItens = arItem.get(i);
						arItem.remove(arItem.get(i));
						new BookCtrl().atualizarProDocLancamento(cvLancamento, cvItens);
						itenslancamentosadapterAba.refreshList(arItem);
						edTotalVenda.setText(obterTotalString(
								cvLancamento.getAsString("cod_lancamento"),
								cvLancamento));
						txTotal.setText("TOTAL: R$ "
								+ obterTotalString(
										cvLancamento.getAsString("cod_lancamento"),
										cvLancamento));

						edQtdItens.setText(String.valueOf(arItem.size()));

						setPesoVolume();

					}
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage("Deseja excluir " + 
                			TabelaProdutos.listarWhere("where cod_produto =" 
                    				+ sqlTexto(arItem.get(i).getAsString("cod_produto"))).getAsString("des_produto") + "?")
                .setPositiveButton("Sim", listener).setNegativeButton(getResources().getString(R.string.nao), listener)
                .show();
    }
    
    
    
    public void setCliente(String cod_cliente)
    {
        this.cvClientes = TabelaClientes.listarWhere("where cod_cliente =  "+sqlTexto(cod_cliente));
    }

    private static String sqlTexto(String valor)
    {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }
    

	private void setPesoVolume() 
	{

		ItemLancamentoCtrl itemCtrl = new ItemLancamentoCtrl();
		double d_vol = itemCtrl.obterTotalPeso(
				cvLancamento.getAsString("cod_lancamento"), cvLancamento);
		double d_peso = itemCtrl.obterTotalVolume(
				cvLancamento.getAsString("cod_lancamento"), cvLancamento);

		txPeso.setText(getResources().getString(R.string.cifra) + " "
				+ String.format("%.2f", d_vol)
				+ getResources().getString(R.string.kg));
		txVolume.setText(getResources().getString(R.string.cifra) + " "
				+ String.format("%.2f", d_peso)
				+ getResources().getString(R.string.metroCub));

		ContentValues cvParametros = TabelaParametros
				.listarWhere("LIMIT 1");
		if (cvParametros != null) {
			double valMinPeso = StringUtil.pegaDouble(cvParametros
					.getAsString("peso_pedido"));
			if (d_vol < valMinPeso) {
				txPeso.setTextColor(ContextCompat.getColor(this, R.color.vermelho));
			} else {
				txPeso.setTextColor(ContextCompat.getColor(this, R.color.branco));
			}

			double valMinVolume = StringUtil.pegaDouble(cvParametros
					.getAsString("volume_pedido"));

			if (d_peso < valMinVolume) {
				txVolume.setTextColor(ContextCompat.getColor(this, R.color.vermelho));
			} else {
				txVolume.setTextColor(ContextCompat.getColor(this, R.color.branco));
			}
		}

		String pesoStr = String.format("%4.2f", itemCtrl.obterPeso(
				cvLancamento.getAsString("cod_lancamento"), cvLancamento));
		pesoStr += getResources().getString(R.string.kg2);
		edPesoTot.setText(pesoStr);

		String volStr = String.format("%1.6f", itemCtrl.obterVolume(
				cvLancamento.getAsString("cod_lancamento"), cvLancamento));
		volStr += getResources().getString(R.string.mCub);
		edVolTot.setText(volStr);

		// pedido e nota
		edNumPedido.setText(cvLancamento.getAsString("cod_serie_nota"));

		if (cvLancamento != null) 
		{
			if (!StringUtil.isEmpty(cvLancamento.getAsString("cod_nota"))) 
			{
				edNumNotaFiscal.setText(cvLancamento
						.getAsString("cod_nota"));
			} 
			else 
			{
				ArrayList<ContentValues> arDuplicatas = null;
				try 
				{
					String sqlDup = "SELECT  Duplicata.* from Duplicata WHERE cod_serie_nota ="
									+ sqlTexto(cvLancamento.getAsString("cod_serie_nota"))
									+ " and cod_duplicata = '01' ORDER BY cod_nota";
					arDuplicatas = dataBaseUtil.executeQueryArrayList(sqlDup);
				} 
				catch (Exception e)
				 {
					e.printStackTrace();
				}
				// verifica duplicata
				String cod_nota = "";
				if (arDuplicatas != null && arDuplicatas.size() > 0) 
				{
					for (ContentValues duplicata : arDuplicatas) 
					{
						cod_nota += duplicata.getAsString("cod_nota") + "; ";
					}
					
					cvLancamento.put("cod_nota", cod_nota);
					TabelaLancamentos.update(cvLancamento);
					edNumNotaFiscal.setText(cod_nota);
				}
			}
		}
	}

	/**
	 * Verifica se o orcamento tem itens esgotados ou sem preco no deposito da sigla selecionada e, se tiver,
	 * pergunta ao usuario o que fazer com eles.
	 * @param isVolta
	 * @param isInfoCliente
	 */
	public void verificaTrocaItemEsgotado(final boolean isVolta, final boolean isInfoCliente){
		listaProdutoCtrl = new ListaProdutoCtrl();
		ArrayList<ContentValues> arItensEsgotados = new ArrayList<>();
		ArrayList<ContentValues> arItensEsgotadosAprovacao = new ArrayList<>();

		//Pega deposito de UF diferente
		ContentValues cvUFDepositoCliente = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");

		// Pega o primeiro deposito
		ContentValues cvUFDepositoMTB = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

		if(cvUFDepositoMTB != null){
			String siglaUFMTAMBASA = "("+cvUFDepositoMTB.getAsString("sigla_deposito") + "-"+ cvUFDepositoMTB.getAsString("sigla_uf")+")";
			if(txSigla.getText().toString().equalsIgnoreCase(siglaUFMTAMBASA) && !txSigla.getText().toString().equals("")) {
				//Verifica se tem itens esgotados no deposito selecionado
				arItensEsgotados = dataBaseUtil.executeQueryArrayList(
						"SELECT item.cod_produto, item.des_produto, prodPreco.flg_esgotado " +
								"FROM ItensPedido item INNER JOIN PrecoProduto prodPreco ON item.cod_produto = prodPreco.cod_produto " +
								"WHERE item.cod_pedido="+sqlTexto(cvLancamento.getAsString("cod_lancamento"))+" "+
								"AND sigla_deposito ="+sqlTexto(cvUFDepositoMTB.getAsString("sigla_deposito"))+" "+
								"AND sigla_uf ="+sqlTexto(cvUFDepositoMTB.getAsString("sigla_uf"))+" AND prodPreco.flg_esgotado = 'E'");

						ArrayList<ContentValues> lItensPedido = TabelaItensPedido.listarTodos("where cod_pedido ="+sqlTexto(cvLancamento.getAsString("cod_lancamento")));
						ArrayList<ContentValues> lPrecoProduto = TabelaPrecoProduto.listarTodos();
						boolean achou = false;

						// Pega itens sem preco no deposito selecionado
						for (ContentValues itemPedido : lItensPedido){
							achou = false;
							for (ContentValues precoProduto : lPrecoProduto){
								if(itemPedido.getAsString("cod_produto").equalsIgnoreCase(precoProduto.getAsString("cod_produto"))){
									if(precoProduto.getAsString("sigla_uf").equalsIgnoreCase(cvUFDepositoMTB.getAsString("sigla_uf"))){
										if(precoProduto.getAsString("sigla_deposito").equalsIgnoreCase(cvUFDepositoMTB.getAsString("sigla_deposito"))){
											achou = true;
											break;
										}
									}
								}
							}

							if(!achou){
								arItensEsgotados.add(itemPedido);
							}
						}
					}
				}

				if(cvUFDepositoCliente != null){
					String siglaUFMTAMBASACliente = "("+cvUFDepositoCliente.getAsString("sigla_deposito") + "-"+ cvUFDepositoCliente.getAsString("sigla_uf")+")";
					if(txSigla.getText().toString().equalsIgnoreCase(siglaUFMTAMBASACliente) && !txSigla.getText().toString().equals("")) {
						//Verifica se tem itens esgotados no deposito selecionado
						arItensEsgotados = dataBaseUtil.executeQueryArrayList(
								"SELECT item.cod_produto, item.des_produto, prodPreco.flg_esgotado " +
										"FROM ItensPedido item INNER JOIN PrecoProduto prodPreco ON item.cod_produto = prodPreco.cod_produto " +
										"WHERE item.cod_pedido="+sqlTexto(cvLancamento.getAsString("cod_lancamento"))+" "+
										"AND sigla_deposito ="+sqlTexto(cvUFDepositoCliente.getAsString("sigla_deposito"))+" "+
										"AND sigla_uf ="+sqlTexto(cvUFDepositoCliente.getAsString("sigla_uf"))+" AND prodPreco.flg_esgotado = 'E'");

						ArrayList<ContentValues> lItensPedido = TabelaItensPedido.listarTodos("where cod_pedido ="+sqlTexto(cvLancamento.getAsString("cod_lancamento")));
						ArrayList<ContentValues> lPrecoProduto = TabelaPrecoProduto.listarTodos();
						boolean achou = false;

						// Pega itens sem preco no deposito selecionado
						for (ContentValues itemPedido : lItensPedido){
							achou = false;
							for (ContentValues precoProduto : lPrecoProduto){
								if(itemPedido.getAsString("cod_produto").equalsIgnoreCase(precoProduto.getAsString("cod_produto"))){
									if(precoProduto.getAsString("sigla_uf").equalsIgnoreCase(cvUFDepositoCliente.getAsString("sigla_uf"))){
										if(precoProduto.getAsString("sigla_deposito").equalsIgnoreCase(cvUFDepositoCliente.getAsString("sigla_deposito"))){
											achou = true;
											break;
										}
									}
								}
							}

							if(!achou){
								arItensEsgotados.add(itemPedido);
							}
						}
					}
				}



				String sSigla = (txSigla.getText().toString().replace("(", "").replace(")", "")).replace("-","");

				// Pega itens esgotados no cadastro de produtos
				if(sSigla.length() == 2 &&
						(txSigla.getText().toString().contains("MG")
								||txSigla.getText().toString().contains(cvParametros.getAsString("Sigla")))||
								(sSigla.length() == 4 && txSigla.getText().toString().contains("MG")) ||
								StringUtil.isEmpty(sSigla)){
					ArrayList<ContentValues> lItensPedidoMTAMBASA = dataBaseUtil.executeQueryArrayList("SELECT item.cod_produto, " +
							"item.des_produto, prod.flg_esgotado FROM ItensPedido item INNER JOIN produtos prod ON " +
							"item.cod_produto = prod.cod_produto WHERE "+
							"item.cod_pedido="+sqlTexto(cvLancamento.getAsString("cod_lancamento"))+" AND prod.flg_esgotado = 'E'");

					for(ContentValues cvItemPedidoMTAMBASA : lItensPedidoMTAMBASA){
						boolean achou = false;
						for(ContentValues cvArItemEsgotado : arItensEsgotados){
							if(cvArItemEsgotado.getAsString("cod_produto").equals(cvItemPedidoMTAMBASA.getAsString("cod_produto"))){
								achou = true;
								break;
							}
						}

						if(!achou){
							arItensEsgotados.add(cvItemPedidoMTAMBASA);
						}
					}
				}


				if(arItensEsgotados != null && arItensEsgotados.size() >0){
					String msg = "";
					if(bTrocouUF){
						msg = getResources().getString(R.string.msgConfirmaExclusaoItensEsgotadosSigla);
					}else{
						msg = getResources().getString(R.string.msgConfirmaExclusaoItensEsgotados);
					}
					msgPerguntaExcluirItensEsgotados(arItensEsgotados, isVolta, isInfoCliente, msg);
				}else{
					bTrocouParaPedido = false;
					bTrocouUF = false;

					if(isVolta){
						voltar();
					}else if(isInfoCliente){
						bTrocouUF = true;
						infoCliente(false);
					}
				}
	}

	private boolean isTemItemEsgotado(){
		ArrayList<ContentValues> arItensEsgotados = new ArrayList<>();

		// Pega o primeiro deposito
		ContentValues cvUFDepositoMTB = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

		if(cvLancamento.getAsString("flg_exportado").equals("1")){
			return false;
		}else if(cvUFDepositoMTB != null){
			String siglaUFMTAMBASA = "("+cvUFDepositoMTB.getAsString("sigla_deposito") + "-"+ cvUFDepositoMTB.getAsString("sigla_uf")+")";
			if(txSigla.getText().toString().equalsIgnoreCase(siglaUFMTAMBASA) && !txSigla.getText().toString().equals("")) {
				//Verifica se tem itens esgotados no deposito selecionado
				arItensEsgotados = dataBaseUtil.executeQueryArrayList(
						"SELECT item.cod_produto, item.des_produto, prodPreco.flg_esgotado " +
								"FROM ItensPedido item INNER JOIN PrecoProduto prodPreco ON item.cod_produto = prodPreco.cod_produto " +
								"WHERE item.cod_pedido="+sqlTexto(cvLancamento.getAsString("cod_lancamento"))+" "+
								"AND sigla_deposito ="+sqlTexto(cvUFDepositoMTB.getAsString("sigla_deposito"))+" "+
								"AND sigla_uf ="+sqlTexto(cvUFDepositoMTB.getAsString("sigla_uf"))+" AND prodPreco.flg_esgotado = 'E'");

				if(arItensEsgotados != null && arItensEsgotados.size() > 0){
					return true;
				}
			}
		}


		// Pega itens esgotados no cadastro de produtos
		DataBaseUtil dataBaseUtil = new DataBaseUtil();

		String sSigla = (txSigla.getText().toString().replace("(", "").replace(")", "")).replace("-","");

		if((sSigla.length() == 2 &&
				(txSigla.getText().toString().contains("MG")
						||txSigla.getText().toString().contains(cvParametros.getAsString("Sigla")))) ||
						(sSigla.length() == 4 && txSigla.getText().toString().contains("MG")) ||
						StringUtil.isEmpty(sSigla)
				){

			ArrayList<ContentValues> lItensPedidoMTAMBASA = dataBaseUtil.executeQueryArrayList("SELECT item.cod_produto, " +
					"item.des_produto, prod.flg_esgotado FROM ItensPedido item INNER JOIN produtos prod ON " +
					"item.cod_produto = prod.cod_produto WHERE "+
					"item.cod_pedido="+sqlTexto(cvLancamento.getAsString("cod_lancamento"))+" AND prod.flg_esgotado = 'E'");

			if(lItensPedidoMTAMBASA != null && lItensPedidoMTAMBASA.size() > 0){
				return true;
			}
		}

		return false;
	}

	private void verificaItensExcluidos() {
		ArrayList<ContentValues> arItensExcluidos = new ArrayList();
		boolean seExportadoMenorQUM = !this.cvLancamento.getAsString("flg_exportado").equalsIgnoreCase("1");

		if(this.arItem != null && this.arItem.size() > 0){
			for (ContentValues item: this.arItem) {
				String where = "Where cod_produto ="+sqlTexto(item.getAsString("cod_produto"));

				if(new DataBaseUtil().countTable(TabelaProdutos.NOME, where) == 0 && seExportadoMenorQUM){
					TabelaItensPedido.limpar("where cod_pedido = "+ sqlTexto(this.cvLancamento.getAsString("cod_lancamento")) +
							" and  cod_produto ="+sqlTexto(item.getAsString("cod_produto")));
					arItensExcluidos.add(item);
				}
			}
			this.arItem = TabelaItensPedido.listarTodos("where cod_pedido = "+ sqlTexto(this.cvLancamento.getAsString("cod_lancamento")));
			itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this,R.layout.lista_itens_aba_adapter,this.arItem);
			lvItemAba.setAdapter(itenslancamentosadapterAba);

			if(arItensExcluidos.size() > 0){
				String msg = getResources().getString(R.string.itensForaDeComercializacao);
				listaItensExcluidos(arItensExcluidos, false, false, msg);
			}
		}
	}

	/**
	 * Pergunta ao usuario se deseja excluir do orcamento os itens informados.
	 * @param arItensEsgotados
	 * @param isVolta
	 * @param isInfoCliente
	 * @param msg
	 */
	private void msgPerguntaExcluirItensInexistentes(final ArrayList<ContentValues> arItensEsgotados, final boolean isVolta, final boolean isInfoCliente, String msg){
		try{
			AlertDialog.Builder builder =  new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_name))
					.setMessage(msg)
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if(arItensEsgotados.size() > 0){
								for (ContentValues item : arItensEsgotados){
									TabelaItensPedido.limpar("where cod_pedido = "+sqlTexto(cvLancamento.getAsString("cod_lancamento"))+" AND "+
											"cod_produto="+sqlTexto(item.getAsString("cod_produto")));
								}

								edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
								txTotal.setText("TOTAL: R$ "+ obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
								setPesoVolume();
							}
							listaItensExcluidos(arItensEsgotados, isVolta, isInfoCliente, getResources().getString(R.string.itensExcluidosOrcamentos));
						}
					})
					.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});
			builder.show();
		}catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro ao gerar orçamento automaticamente: "+e.getMessage());
		}
	}

	/**
	 * Pergunta ao usuario se deseja mover os itens informados para um novo lancamento (Sim),
	 * apenas exclui-los do orcamento (Nao) ou cancelar.
	 * @param arItensEsgotados
	 * @param isVolta
	 * @param isInfoCliente
	 * @param msg
	 */
	private void msgPerguntaExcluirItensEsgotados(final ArrayList<ContentValues> arItensEsgotados, final boolean isVolta, final boolean isInfoCliente, String msg){
		try{
			AlertDialog.Builder builder =  new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.app_name))
					.setMessage(msg)
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							if(arItensEsgotados.size() > 0){
								ContentValues cvPedidoItens = new ContentValues(cvLancamento);
								cvPedidoItens.put("cod_lancamento", getNumLancamento());
								cvPedidoItens.put("flg_exportado", 5);
								cvPedidoItens.put("cod_serie_nota",  String.valueOf(new DataBaseUtil().countTable2(TabelaLancamentos.NOME, "")));
								cvPedidoItens.put("sigla_estado", txSigla.getText().toString().replace("(", "").replace(")", ""));

								String aguardaAprovacao = "";
								String aguardaEstoque   = "";

								if(cbAguardaAprovacao.isChecked()){
									aguardaAprovacao = "A";
								}if(cbAguardaEstoque.isChecked()){
									aguardaEstoque = "E";
								}

								cvPedidoItens.put("aguarda_aprovacao", aguardaAprovacao);
								cvPedidoItens.put("aguarda_estoque", aguardaEstoque);
                                cvPedidoItens.put("nro_itens", arItensEsgotados.size());
                                cvPedidoItens.remove("cod");
								cvPedidoItens.put("cod", TabelaLancamentos.insert(cvPedidoItens));

								String cod_pedido = cvPedidoItens.getAsString("cod_lancamento");

								// Move os itens para o novo lancamento
								for (ContentValues item : arItensEsgotados){
									ContentValues cvItemPedido = TabelaItensPedido.listarWhere("where cod_pedido = "+sqlTexto(cvLancamento.getAsString("cod_lancamento"))+" AND "+
											"cod_produto="+sqlTexto(item.getAsString("cod_produto")));
									if(cvItemPedido != null){
										cvItemPedido.put("cod_pedido", cod_pedido);
										cvItemPedido.put("flg_exportado", 5);
										cvItemPedido.remove("cod");
										cvItemPedido.put("cod",  TabelaItensPedido.insert(cvItemPedido));

										TabelaItensPedido.limpar("where cod_pedido = "+sqlTexto(cvLancamento.getAsString("cod_lancamento"))
												+" AND cod_produto="+sqlTexto(item.getAsString("cod_produto")));
									}
								}

								edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
								txTotal.setText("TOTAL: R$ "+ obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
								setPesoVolume();

								SivaPlusConfig.isLancAddAutomatico = true;
							}

							bTrocouParaPedido = false;
							bTrocouUF = false;
							listaItensExcluidos(arItensEsgotados, isVolta, isInfoCliente, getResources().getString(R.string.itensExcluidosOrcamentos));
						}
					})
					.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					})
					.setNeutralButton(getResources().getString(R.string.nao), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							if(arItensEsgotados.size() > 0){
								for (ContentValues item : arItensEsgotados){
									TabelaItensPedido.limpar("where cod_pedido = "+sqlTexto(cvLancamento.getAsString("cod_lancamento"))+" AND "+
											"cod_produto="+sqlTexto(item.getAsString("cod_produto")));
								}

								edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
								txTotal.setText("TOTAL: R$ "+ obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
								setPesoVolume();
							}
							bTrocouParaPedido = false;
							bTrocouUF = false;
							listaItensExcluidos(arItensEsgotados, isVolta, isInfoCliente, getResources().getString(R.string.itensExcluidosOrcamentos));
						}
					});

			builder.show();
		}catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro ao gerar orçamento automaticamente: "+e.getMessage());
		}
	}
	
	
	private void voltar() {
		
		ContentValues cvMsgExibida = TabelaMensagemExibida.listarWhere("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
		
		double dValor = new ItemLancamentoCtrl().
                obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
        if(dValor > 0){

            ContentValues cvParametros = TabelaParametros.listarWhere("LIMIT 1");
            if(cvLancamento != null && cvParametros.getAsString("Sigla").equalsIgnoreCase("BA")){
                if(cvLancamento.getAsString("sigla_estado").equalsIgnoreCase("MG")) {
                    if(StringUtil.isEmpty(cvLancamento.getAsString("pergunta_dae_icms"))) {
                        perguntaDAE_ICMS(true);
                        return;
                    }
                }else{
                    cvLancamento.put("pergunta_dae_icms", "");
                    TabelaLancamentos.update(cvLancamento);
                }
            } else{
                cvLancamento.put("pergunta_dae_icms", "");
                TabelaLancamentos.update(cvLancamento);
            }
        }

		if (new ItemLancamentoCtrl().
                obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento)> 0 || isTesteProdutoInexistenteNoDeposito()) {

			if (edCliente.getText().toString().trim().equals("")) {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.escolhaCliente), Toast.LENGTH_LONG).show();
				return;
			}

			if((edCondicao.getText().toString().trim().equals("") || cvCondicao == null) && !cvLancamento.getAsString("flg_exportado").equals("1") ) {
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.escolhaCondicao), Toast.LENGTH_LONG).show();
				return;
			}
			if (cvLancamento.getAsString("flg_exportado") != null
					&&!cvLancamento.getAsString("flg_exportado").equals("1")
					&&!cvLancamento.getAsString("flg_exportado").equals("6")) {
				if(!validaCliente()){
					edCliente.setText("");
					txCliente.setText("");
					escolhaClienteNovamente();
					return;
				}
			}

			if (cbOrcamento.isChecked())
			{
				if (cvLancamento.getAsString("flg_exportado") != null) {
					if (cvLancamento.getAsString("flg_exportado").equals("6")) {

						//-- Valida se orçamento foi alterado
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

				if (cbAguardaEstoque.isChecked())
					cvLancamento.put("aguarda_estoque", "E");
				else
					cvLancamento.put("aguarda_estoque", "");
				
				if (cbAguardaAprovacao.isChecked())
					cvLancamento.put("aguarda_aprovacao", "A");
				else
					cvLancamento.put("aguarda_aprovacao", "");	
								
				cvLancamento = lancamentosCtrl.salvarOrcamento(cvLancamento.getAsString("cod_lancamento"),
                        cvLancamento, this, cvCondicao,
						edQtdItens.getText().toString(),
						edCliente.getText().toString(),
						cvLancamento.getAsString("cod_cliente"), edtObservacao
								.getText().toString(), txSigla.getText().toString().replace("(","").replace(")","").replace(" ","").trim(),
						sTokenCartaoSelecionado, edOrdemCompra.getText().toString(), cvClientes.getAsString("cgc"), cbAguardaEstoque.isChecked(), cbAguardaAprovacao.isChecked(), edNumNotaFiscal.getText().toString(), isForaCatalogo);

				lancamentosCtrl.limparDadosAlterados(cvLancamento.getAsString("cod_lancamento"));
				
				if(new ItemLancamentoCtrl().obetemQuantidadeMinimaPedido(cvLancamento.getAsString("cod_lancamento"), cvLancamento)) {
					mensagemPesoVolume();
					return;
				}
				if(lancamentosCtrl.validaDescontoForaDaFolhaCheiaItemB(cvLancamento.getAsString("cod_lancamento"), this)){
					mensagemDescontoForaDaFolhaCheiaOrcamentoItemB();
					return;
				}
				
				if(lancamentosCtrl.validaQuantidadeItensFolhaCheia(cvLancamento.getAsString("cod_lancamento"), this)){
					if(cvMsgExibida == null){
						ContentValues cvNovaMsg = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "0", "1", "0");
						cvNovaMsg.remove("cod");
						long id = TabelaMensagemExibida.insert(cvNovaMsg);
						cvNovaMsg.put("cod", id);
						perguntaDescontoUmPorcentoVoltar();
						return;
					} 
					
					if(!cvMsgExibida.getAsString("msg_folha_cheia").equals("1")){
						perguntaDescontoUmPorcentoVoltar();
						cvMsgExibida.put("msg_folha_cheia", "1");
						TabelaMensagemExibida.update(cvMsgExibida);
						return;
					}
				}				
				
				if(lancamentosCtrl.validaDescontoForaDaFolhaCheia(cvLancamento.getAsString("cod_lancamento"), this)){
					mensagemDescontoForaDaFolhaCheiaOrcamento();
					return;
				}
				
				if(cvLancamento.getAsString("flg_info") != null && cvLancamento.getAsString("flg_info").equals("1")) {
					lancamentosCtrl.removeDescontoFolhaCheiaItemB(cvLancamento.getAsString("cod_lancamento"));

					if(isForaCatalogo || !bTrocouUF) {
						ContentValues cvInfoCupons = TabelaInfoCupons.listarWhere("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
						if (cvInfoCupons != null && cvInfoCupons.getAsString("alterado").equals("1")) {
							cvInfoCupons.put("alterado", "0");
							TabelaInfoCupons.update(cvInfoCupons);

							if (StringUtil.pegaInteger(cvInfoCupons.getAsString("num_cupons")) > 0) {
								String texto = String.format(getResources()
										.getString(R.string.msgCuponsPromocao), cvInfoCupons.getAsString("num_cupons"));
								TextView titleView = new TextView(this);
								titleView.setText(getResources().getString(R.string.msgPromocao75Anos));
								titleView.setPadding(10, 10, 10, 10);
								titleView.setGravity(Gravity.CENTER);
								titleView.setTextColor(Color.RED);
								titleView.setTextSize(25);
								AlertDialog.Builder adb = new AlertDialog.Builder(this);
								adb.setCustomTitle(titleView);
								adb.setMessage(texto);
								adb.setCancelable(false);
								adb.setIcon(android.R.drawable.ic_menu_help).setPositiveButton(getString(android.R.string.yes), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
                                        if (!StringUtil.isEmpty(cvInfoCupons.getAsString("vlr_faltante"))) {
                                            exibirValorFaltante(cvInfoCupons);
                                        } else {
                                            final ArrayList<ContentValues> arrayList = TabelaProdutos.listarTodos("where flg_catalogo = 'F'");
                                            String msg = "";
                                            if (arrayList != null && arrayList.size() > 0) {
                                                if (isForaCatalogo) {
                                                    finish();
                                                } else {
                                                    if (cvMsgExibida == null) {
                                                        ContentValues cvNovaMsg = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "1", "0", "0");
                                                        cvNovaMsg.remove("cod");
                                                        long id = TabelaMensagemExibida.insert(cvNovaMsg);
                                                        cvNovaMsg.put("cod", id);

                                                        msg =  getResources().getString(R.string.msgConfirmaProdForaCatalogo);
                                                    } else if(!cvMsgExibida.getAsString("msg_oferecer_cliente").equals("1")){
                                                        msg =  getResources().getString(R.string.msgConfirmaProdForaCatalogo);

                                                        cvMsgExibida.put("msg_oferecer_cliente", "1");
                                                        TabelaMensagemExibida.update(cvMsgExibida);
                                                    }
                                                }
                                                if(!StringUtil.isEmpty(msg)){
                                                    try {
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);

                                                        builder.setTitle(getResources()
                                                                .getString(R.string.app_name))
                                                                .setMessage(msg)
                                                                .setIcon(android.R.drawable.ic_menu_help)
                                                                .setPositiveButton(
                                                                        getResources().getString(R.string.sim),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {
                                                                                geraPedidoForaCatalogo(arrayList);
                                                                            }
                                                                        })
                                                                .setNegativeButton(
                                                                        getResources().getString(R.string.nao),
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(
                                                                                    DialogInterface dialog,
                                                                                    int which) {

                                                                                exibirMensagemHistorico();
                                                                            }
                                                                        });

                                                        builder.show();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                exibirMensagemHistorico();
                                            } else {
                                                exibirMensagemHistorico();
                                            }
                                        }
									}
								});
								adb.show();
							} else if (!StringUtil.isEmpty(cvInfoCupons.getAsString("vlr_faltante"))) {
								exibirValorFaltante(cvInfoCupons);
							} else {
								final ArrayList<ContentValues> arrayList = TabelaProdutos.listarTodos("where flg_catalogo = 'F'");
								String msg = "";
								if (arrayList != null && arrayList.size() > 0) {
									if (isForaCatalogo) {
										finish();
									} else {
										if (cvMsgExibida == null) {
											ContentValues cvNovaMsg = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "1", "0", "0");
											cvNovaMsg.remove("cod");
											long id = TabelaMensagemExibida.insert(cvNovaMsg);
											cvNovaMsg.put("cod", id);

											msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);
										} else if (!cvMsgExibida.getAsString("msg_oferecer_cliente").equals("1")) {
											msg = getResources().getString(R.string.msgConfirmaProdForaCatalogo);

											cvMsgExibida.put("msg_oferecer_cliente", "1");
											TabelaMensagemExibida.update(cvMsgExibida);
										}
									}
									if (!StringUtil.isEmpty(msg)) {
										try {
											AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);

											builder.setTitle(getResources()
													.getString(R.string.app_name))
													.setMessage(msg)
													.setIcon(android.R.drawable.ic_menu_help)
													.setPositiveButton(
															getResources().getString(R.string.sim),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	geraPedidoForaCatalogo(arrayList);
																}
															})
													.setNegativeButton(
															getResources().getString(R.string.nao),
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	exibirMensagemHistorico();
																}
															});

											builder.show();

										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										exibirMensagemHistorico();
									}
								} else {
									exibirMensagemHistorico();
								}
							}
						} else {
							Toast.makeText(this, getResources().getString(R.string.lancamentoSalvo), Toast.LENGTH_SHORT)
									.show();
							finish();
						}
					}else{
						mensagemUFPedido();
					}
				} else {
					infoCliente(true);
				}
				return;
			}

			if(new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento)
                    >= pedidoMinimo_float) {

					if (bTrocouParaPedido || bTrocouUF) {
						if (bTrocouUF) {
							bMensagemUF = true;
						} else {
							bMensagemUF = false;
						}
					} else {
						if (bMensagemUF)
							bTrocouUF = true;
					}

					if(isTemItemEsgotado() || isTesteProdutoInexistenteNoDeposito()){
						bTrocouUF = true;
						verificaTrocaItemEsgotado(true, false);
					}
					else{
						verificaTrocaItemEsgotado(false, false);
						if (edCondicao.getText().toString().equals("")) {
							Toast
									.makeText(getApplicationContext(),
											getResources().getString(
													R.string.avisoCondicao),
											Toast.LENGTH_SHORT).show();

							return;
						}

						if (cvLancamento.getAsString("flg_exportado") != null
								&& cvLancamento.getAsString("flg_exportado")
								.equals("1")) {
							finish();
							return;
						}

						if (lancamentosCtrl.retornaValorJurosPendentes(cvClientes.getAsString("cod_cliente")) > 0
								&& lancamentosCtrl.retornaValorJurosPendentes(cvClientes.getAsString("cod_cliente")) >= lancamentosCtrl.retornaValorJurosParametros()
								&& !cvCondicao.getAsString("condicao_venda").equals("52")
								&& !cvCondicao.getAsString("condicao_venda").equals("53")
								&& !cvCondicao.getAsString("condicao_venda").equals("54")
								&& !cvCondicao.getAsString("condicao_venda").equals("63")
								&& !cvCondicao.getAsString("condicao_venda").equals("72")
								&& !cvCondicao.getAsString("condicao_venda").equals("77")) {
							mensagemQuitarJuros(String.format("%.2f",
									lancamentosCtrl.retornaValorJurosPendentes(cvClientes.getAsString("cod_cliente"))));
							return;
						} else {
							if ((cvCondicao.getAsString("condicao_venda").equals("52")
									|| cvCondicao.getAsString("condicao_venda").equals("53")
									|| cvCondicao.getAsString("condicao_venda").equals("54")
									|| cvCondicao.getAsString("condicao_venda").equals("63")
									|| cvCondicao.getAsString("condicao_venda").equals("72")
									|| cvCondicao.getAsString("condicao_venda").equals("77"))
									&& lancamentosCtrl.retornaValorJurosPendentes(cvClientes.getAsString("cod_cliente")) == 0) {
								mensagemCondicaoInvalida();
								return;
							}
						}
						if (new ItemLancamentoCtrl().
                                obetemQuantidadeMinimaPedido(cvLancamento.getAsString("cod_lancamento"), cvLancamento)) {
							mensagemPesoVolume();
							return;
						}

						if (lancamentosCtrl.isParcelaPedido(cvCondicao, edTotalVenda.getText().toString().trim())) {
							int numParcelas = lancamentosCtrl.getNumParcelasPedido(cvCondicao, edTotalVenda.getText().toString().trim());
							if (cvMsgExibida == null) {
								ContentValues cvNovaMsg = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "0", "0", String.valueOf(numParcelas));
								cvNovaMsg.remove("cod");
								long id = TabelaMensagemExibida.insert(cvNovaMsg);
								cvNovaMsg.put("cod", id);

								mensagemParcelarValor();
								return;
							} else if (!cvMsgExibida.getAsString("msg_parcelas").equals(String.valueOf(numParcelas))) {
								mensagemParcelarValor();
								cvMsgExibida.put("msg_parcelas", numParcelas);
								TabelaMensagemExibida.update(cvMsgExibida);
								return;
							}
						}

						if (lancamentosCtrl.validaDescontoForaDaFolhaCheiaItemB(cvLancamento.getAsString("cod_lancamento"), this)) {
							mensagemDescontoForaDaFolhaCheiaItemB();
							return;
						}

						if(lancamentosCtrl.validaQuantidadeItensFolhaCheia(cvLancamento.getAsString("cod_lancamento"), this)){
							if(cvMsgExibida == null){
								ContentValues cvNovaMsg = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "0", "1", "0");
								cvNovaMsg.remove("cod");
								long id = TabelaMensagemExibida.insert(cvNovaMsg);
								cvNovaMsg.put("cod", id);
								perguntaDescontoUmPorcentoVoltar();
								return;
							} 

							if(!cvMsgExibida.getAsString("msg_folha_cheia").equals("1")){
								perguntaDescontoUmPorcentoVoltar();
								cvMsgExibida.put("msg_folha_cheia", "1");
								TabelaMensagemExibida.update(cvMsgExibida);
								return;
							}
						}					

						if (lancamentosCtrl.validaDescontoForaDaFolhaCheia(cvLancamento.getAsString("cod_lancamento"), this)) {
							mensagemDescontoForaDaFolhaCheia();
							return;
						}

						finalizaPedido();
						listarItensAba();

					}
				} else {
					mensagemValorMinimoPedido();
					return;
				}
			return;
		}

		if (cvLancamento != null) {
			String codLancamento = "";
			if (cvLancamento.getAsString("cod_lancamento") != null) {
				codLancamento = cvLancamento.getAsString("cod_lancamento");
			}

			if (new ItemLancamentoCtrl().
                    obterTotal(codLancamento, cvLancamento)<=0 && !isExisteSiglasDifNoLanc()) {
				LancamentosCtrl.removerLancamento(this, codLancamento, false);
				SivaPlusConfig.isLancAddAutomatico = true;
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.avisoSair2),
						Toast.LENGTH_SHORT).show();
			}
		}
		
		finish();
	}
	
	private boolean isExisteSiglasDifNoLanc() {
		return dataBaseUtil.countTable(TabelaItensPedido.NOME, "where cod_pedido =" + "'" + cvLancamento.getAsString("cod_lancamento") + "'" + " and sigla_item <> '' and sigla_item <> '" + cvLancamento.getAsString("sigla_estado") + "'") > 0;
	}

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
			

			
	public void escolherCliente() {
		try {
			if (cvLancamento.getAsString("flg_exportado").equals("1")){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.lancExportados), Toast.LENGTH_LONG).show();
				return;
			}else if(cvCondicao != null && cvCondicao.getAsString("forma_pagmto").equalsIgnoreCase("R")) {
				lancamentosCtrl.mensagemCondicaoCartaoSelec(VendaView.this);
				return;
			}
		} catch (Exception e) { }		
		
		//abre tabela de clientes pra venda
		Intent it2 = new Intent(VendaView.this, ListaClienteActivity.class);								
		it2.putExtra("venda", "1");	
		startActivityForResult(it2, 21210);
	}
	
	
	public String obterTotalString(String strCodLancamento, ContentValues cvLanc){
		ItemLancamentoCtrl ctrlItem = new ItemLancamentoCtrl();
		double totalGeral = ctrlItem.obterTotal(strCodLancamento, cvLanc);
		String TotalSTR = String.format("%.2f", totalGeral);		
		TotalSTR = TotalSTR.replace('.', ',');
		return TotalSTR;
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	
		
	}

	
	
	
	private boolean validaCliente() {
		boolean limpar = false;
		DataBaseUtil dbUtil = null;
		ArrayList<ContentValues> arClientes = null;

		String codCliente = "";
		String nomeCliente = edCliente.getText().toString().trim();

		codCliente = cvClientes.getAsString("cod_cliente");

		dbUtil = new DataBaseUtil();

		try {
			// aspas simples duplicadas para nao quebrar o literal SQL
			arClientes = dbUtil.executeQueryArrayList("SELECT cod_cliente FROM Clientes "
					+ "WHERE des_cliente = '" + nomeCliente.replace("'", "''") + "' ");
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (ContentValues cvCli : arClientes) {
			if (cvCli.getAsString("cod_cliente").equals(codCliente)) {
				return true;
			}
		}

		return limpar;

	}
	
	
	
	
	  @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        super.onCreateOptionsMenu(menu);
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.sivaplus_menu_view, menu);
	        
	       
			
	        
	        return true;
	    }

	private void setAjusteMunicipio() {

		ContentValues cvClientes = TabelaClientes.listarWhere("WHERE cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "'");
		sCodMunicipio = cvClientes.getAsString("cod_municipio");
		ContentValues cvMun = TabelaMunicipio.listarWhere("where cod_municipio = '" + sCodMunicipio + "' AND " + "cod_estado = '" + cvClientes.getAsString("cod_estado") + "' LIMIT 1");

		if(isForaCatalogo) {
			dAjusteMunicipio = 0.0;

		} else if (cvMun != null && cvMun.size() > 0) {
			dAjusteMunicipio = Double.parseDouble(cvMun.getAsString("cod_setor").replace(',', '.'));
		} else {
			dAjusteMunicipio = 0.0;
		}

	}

	 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent it = null;
		it = new Intent(VendaView.this, ListaPrazosActivity.class);
		switch (item.getItemId()) {
		case R.id.ProdutoLancamento_btDescontos:
			if(!edCliente.getText().toString().equals("")){// So pode ir para os descontos se tiver o cliente preenchido //
				Intent obs = new Intent(VendaView.this, ListaNovosDescontosActivity.class);
				if (cvLancamento.getAsString("cod_cliente") !=null){
				obs.putExtra("cod_cliente", cvLancamento.getAsString("cod_cliente"));
				startActivity(obs);
				return true;
				}
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.escolhaCliente), Toast.LENGTH_LONG).show();
			}
			break;
	
	// Botao salvar de Lancamento //
		case R.id.ProdutoLancamento_btSalvar:
			if(!edCliente.getText().toString().equals("")){// Para salvar, tem que ter cliente //
				String codCli =  cvLancamento.getAsString("cod_cliente");
				if(codCli.length() > 0){
					//volta pra tela de encerramento do pedido
					it.putExtra("vendaView", "1");
					it.putExtra("vendaCodCliente", codCli);
					startActivity(it);
				}
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.escolhaCliente), Toast.LENGTH_LONG).show();
			}
			break;
		}

		return false;
	}
	
private String carregaParcelas(ContentValues cvCondicao){
		
		String parcelas = "";
		DataUtil du = new DataUtil();
		
		try {	
			if (cvCondicao != null) {
				if (cvCondicao.getAsString("forma_pagmto").equalsIgnoreCase("R")) {
					parcelas = cvCondicao.getAsString("num_parcelas_fixo");
				} else {
					parcelas = "(";	
					for (int i = 0; i<cvCondicao.getAsInteger("num_parcelas_fixo"); i++) {
						
						if (cvCondicao.getAsString("fixoSN").equalsIgnoreCase("N")) {
							if ((cvCondicao.getAsInteger("num_parcelas_fixo") - 1) == i) {
								parcelas = parcelas + cvCondicao.getAsString("num_dias" + (i + 1)) + "d";  
									
							} else {
								parcelas = parcelas + cvCondicao.getAsString("num_dias" + (i + 1)) + "d"+ "/";							
							}
						} else if (cvCondicao.getAsString("fixoSN").equalsIgnoreCase("S")) {
								if ((cvCondicao.getAsInteger("num_parcelas_fixo") - 1) == i) {
									parcelas = parcelas + du.toString(du.somaData(du.toDate(cvCondicao.getAsString("dta_inicio_fixo"), "dd/MM/yy"), cvCondicao.getAsInteger("num_dias" + (i + 1))), "dd/MM/yy");											
								} else {
									parcelas = parcelas + du.toString(du.somaData(du.toDate(cvCondicao.getAsString("dta_inicio_fixo"), "dd/MM/yy"), cvCondicao.getAsInteger("num_dias" + (i + 1))), "dd/MM/yy") + " - ";						
							}
						}
					}
					parcelas = parcelas + ")";
				}	
			} 
			
		} catch (Exception e) {
			LogUtil.writeFile("Erro ao pegar a condição metodo carrega parcelas ");
		} 
		return parcelas;
	}
	
	private void compartilharPDF(final boolean isVisualizar){
		if(builder != null)
			return;
		
		if(arItem == null || arItem.size() <= 0){
			AndroidUtil androidUtil = new AndroidUtil();
			androidUtil.alertDialog(VendaView.this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.naoPossuiItens),
					android.R.drawable.ic_menu_info_details);			
			return;
		}
		
		String msg = (String) getResources().getText(R.string.msgConfirmaCompartilharLancamento);
		if(isVisualizar)
			msg  = (String) getResources().getText(R.string.msgConfirmaVisualizar);
		
		builder = new AlertDialog.Builder(this);
		builder.setTitle(msg).setIcon(android.R.drawable.ic_menu_help).setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if(cbOrcamento.isChecked()) {
								exibirInfoCliente(isVisualizar);
							} else {
								incluirCodBar(isVisualizar, true);
							}
						}
					});
		builder.setNegativeButton(R.string.nao, null);
		builder.show();
		builder = null;
	}

	private void exibirInfoCliente(final boolean finalIsVisualizar){
		try {
			AlertDialog.Builder builderInfoCliente = new AlertDialog.Builder(VendaView.this);
			builderInfoCliente.setTitle(getResources().getString(R.string.app_name))
					.setMessage(getResources().getString(R.string.msgInfoCliente))
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(getResources().getString(R.string.sim), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							incluirCodBar(finalIsVisualizar, true);
						}
					}).setNegativeButton(getResources().getString(R.string.nao), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					incluirCodBar(finalIsVisualizar, false);
				}
			});
			builderInfoCliente.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void incluirCodBar(final boolean finalIsVisualizar, final boolean finalIsExibirInfoCliente){
		ArrayList<ContentValues> arListItens = null;
		final boolean finalIsSelecionados;

		if (cbOrcamento.isChecked()) {
			cvLancamento = lancamentosCtrl.salvarOrcamento(cvLancamento.getAsString("cod_lancamento"), cvLancamento, VendaView.this, cvCondicao,
					edQtdItens.getText().toString(), edCliente.getText().toString(),
					cvLancamento.getAsString("cod_cliente"), edtObservacao.getText().toString(),
					txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), sTokenCartaoSelecionado,
					edOrdemCompra.getText().toString(), cvLancamento.getAsString("cnpj"), cbAguardaEstoque.isChecked(),
					cbAguardaAprovacao.isChecked(), edNumNotaFiscal.getText().toString(),
					isForaCatalogo);
		} else {
			arListItens = TabelaItensPedido.listarTodos("Where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ORDER BY cod");

			for (int i = 0; i < arListItens.size(); i++) {
				cvLancamento = lancamentosCtrl.salvarLancamento(cvLancamento.getAsString("cod_lancamento"), cvLancamento, VendaView.this,
						pedidoMinimo_float, cvCondicao, edQtdItens.getText().toString(), edCliente.getText().toString(),
						cvClientes.getAsString("cod_cliente"), edtObservacao.getText().toString(),
						txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), sTokenCartaoSelecionado,
						arListItens.get(i).getAsString("cod_produto"), edOrdemCompra.getText().toString(),
						cvClientes.getAsString("cgc"), cbAguardaEstoque.isChecked(), cbAguardaAprovacao.isChecked(),
						edNumNotaFiscal.getText().toString(), isForaCatalogo);
			}
		}

		if (arLoteItens.size() > 0) {
			
			finalIsSelecionados = true;
			arItensPDF = new ArrayList<ContentValues>(arLoteItens);
			
		 } else {
			 finalIsSelecionados = false;
			 arItensPDF = new ArrayList<ContentValues>(arItem);
			
		 }

		if(!finalIsSelecionados) {
			ArrayList<ContentValues> arItensTemp = new ArrayList<>();
			if (arItensPDF != null && arItensPDF.size() > 0) {
				for (ContentValues cvItens : arItensPDF) {
					if (cvItens.getAsString("sigla_item").equalsIgnoreCase(cvLancamento.getAsString("sigla_estado"))
							|| cvItens.getAsString("sigla_item").equalsIgnoreCase("")) {
						arItensTemp.add(cvItens);
					}
				}
			}
			arItensPDF.clear();
			arItensPDF = new ArrayList<>(arItensTemp);
		}
		
		String msg =  (String) getResources().getText(R.string.msgExibirCodBar);
			
			builder = new AlertDialog.Builder(this);
			builder.setTitle(msg).setIcon(android.R.drawable.ic_menu_help).setPositiveButton(R.string.sim,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							ExportacaoCopiaPedido exportaPdf = new ExportacaoCopiaPedido(VendaView.this, mHandler, cvLancamento, finalIsVisualizar,
									cbOrcamento.isChecked(), true, arItensPDF, isForaCatalogo, finalIsExibirInfoCliente, finalIsSelecionados);
							Thread thread = new Thread(exportaPdf);
							thread.start();

						}
					});
			builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							ExportacaoCopiaPedido exportaPDF = new ExportacaoCopiaPedido(VendaView.this, mHandler, cvLancamento, finalIsVisualizar, cbOrcamento.isChecked(), false,
									arItensPDF, isForaCatalogo, finalIsExibirInfoCliente, finalIsSelecionados);
							Thread thread = new Thread(exportaPDF);
							thread.start();

						}

					});
			builder.show();
			builder = null;

	}
	
	private void msgGerarArquivoCsv(){
		if(builder != null)
			return;
	
		if(arItem == null || arItem.size() <= 0){
			
			AndroidUtil androidUtil = new AndroidUtil();
			androidUtil.alertDialog(VendaView.this,
					getResources().getString(R.string.app_name),
					getResources().getString(R.string.naoPossuiItens),
					android.R.drawable.ic_menu_info_details);			
			return;
		}
		
		String msg = (String) getResources().getText(R.string.msgGerarArqExcel);		 
				
		builder = new AlertDialog.Builder(this);
		builder.setTitle(msg).setIcon(android.R.drawable.ic_menu_help).setPositiveButton(R.string.sim,new DialogInterface.OnClickListener() {										
						public void onClick(DialogInterface dialog, int which) {
							
							DataUtil dUtil = new DataUtil();
							
							sNomeArqCsv = cvLancamento.getAsString("cod_cliente")+dUtil.dataHoje("yyyyMMddHHmmss")+".csv";
							
							ExportaCsv exportaCsv = new ExportaCsv(VendaView.this, mHandler, cvLancamento, sNomeArqCsv);
							Thread thread = new Thread(exportaCsv);
							thread.start();
							
						}
					});
		builder.setNegativeButton(R.string.nao, null);
		builder.show();
		builder = null;

	}


	private boolean actionCompartilhar(boolean isVisualizar) {
		ContentValues cvParametro = TabelaParametros.listarWhere("LIMIT 1");

		ContentValues clientes = null;
		String mailCliente = "";
		String texto = "";
		String assunto = "";

		String nomeDiv = "Tambasa";

		if(cvParametro != null && !cvParametro.getAsString("CodDivisao").equals("")) {
			if(cvParametro.getAsString("CodDivisao").equalsIgnoreCase("01") || cvParametro.getAsString("CodDivisao").equalsIgnoreCase("1")) {
				nomeDiv = "Tambasa";
			} else if (cvParametro.getAsString("CodDivisao").equalsIgnoreCase("02") || cvParametro.getAsString("CodDivisao").equalsIgnoreCase("2") ){
				nomeDiv = "GB";
			} else if (cvParametro.getAsString("CodDivisao").equalsIgnoreCase("03") || cvParametro.getAsString("CodDivisao").equalsIgnoreCase("3") ){
				nomeDiv = "Armarinho";
			} else if (cvParametro.getAsString("CodDivisao").equalsIgnoreCase("04") || cvParametro.getAsString("CodDivisao").equalsIgnoreCase("4") ){
				nomeDiv = "Oi Brasil";
			} else if (cvParametro.getAsString("CodDivisao").equalsIgnoreCase("05") || cvParametro.getAsString("CodDivisao").equalsIgnoreCase("5") ){
				nomeDiv = "Evoluir";
			}
		}

		clientes = TabelaDetalhesCliente.listarWhere("WHERE cod_cliente = + '" + cvClientes.getAsString("cod_cliente") + "' LIMIT 1");
		if(clientes != null) {
			mailCliente = clientes.getAsString("email");
		}


		try {

			if(cbOrcamento.isChecked()) {
				assunto = nomeDiv + " - " + getResources().getString(R.string.orcamentoVenda);
				texto = getResources().getString(R.string.segue_orc_anexo);
			} else {
				assunto = nomeDiv + " - " + getResources().getString(R.string.pedidoVenda);
				texto = getResources().getString(R.string.segue_ped_anexo);
			}

			File file = null;
			file = new File(new LancamentosCtrl().retornaDir() + cvLancamento.getAsString("cod_lancamento") + ".pdf");

			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			email.setType("application/pdf");
			email.putExtra(android.content.Intent.EXTRA_TEXT, texto);
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, assunto);
			email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mailCliente });

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				// Verifica a versão do Android
				// Se o Android for versão inferior ao android 6.0(M)
				email.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(file));
			} else {

				email.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				email.putExtra(android.content.Intent.EXTRA_STREAM, FileProvider.getUriForFile(VendaView.this,
						VendaView.this.getApplicationContext().getPackageName() + ".provider", file));
			}

			startActivity(Intent.createChooser(email, "COMPARTILHAR"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			boolean isVoltarListaVenda = false;
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					atualizaSigla(extras.getString("SIGLA"));
					if (extras.getBoolean("bTrocouUF")) bTrocouUF = extras.getBoolean("bTrocouUF");
					cvLancamento = (ContentValues) extras.getParcelable("cvLancamento");
					isVoltarListaVenda = extras.getBoolean("isVoltarListaVenda");
					arItem = TabelaItensPedido.listarTodos("where cod_pedido = " + literalSql(cvLancamento.getAsString("cod_lancamento")));
				}
				if (arItem != null && arItem.size() > 0) {
					new LancamentosCtrl();
					setAjusteMunicipio();
					LancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
					itenslancamentosadapterAba.notifyDataSetChanged();
					edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
					txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
					setPesoVolume();
				}
				listarItensAba();
			}
			if(isVoltarListaVenda){
				voltarListaVenda();
			}
		}

		if(resultCode == 200 && data.getExtras().getString("where") != null) {
			arItem = TabelaItensPedido.listarTodos("where cod_pedido = " + literalSql(cvLancamento.getAsString("cod_lancamento")));
			itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this, R.layout.lista_itens_aba_adapter, arItem);
			lvItemAba.setAdapter(itenslancamentosadapterAba);
		}

		if (resultCode == 36360) {
			// Only these client flags are complete enough to place an order
			if (!data.getExtras().getString("flg").equals("N") && !data.getExtras().getString("flg").equals("")
					&& !data.getExtras().getString("flg").equals("E")
					&& !data.getExtras().getString("flg").equals("A")
					&& !data.getExtras().getString("flg").equals("M")
					&& !data.getExtras().getString("flg").equals("C")) {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.cliIncompletoParaPedido), Toast.LENGTH_LONG).show();
				validaClienteIncompleto();
			}
			else {
				if (isForaCatalogo) {
					String codCliente = data.getExtras().getString("cod_cliente");
					ContentValues cvCli = TabelaClientes.listarWhere("where cod_cliente =" + literalSql(codCliente));
					if (cvLancamento != null) {
						ContentValues cvProdForn = TabelaProdutoFornecedor.listarWhere("where cod_fornecedor =" + literalSql(cvLancamento.getAsString("cod_fornecedor")));
						if (!StringUtil.isEmpty(cvProdForn.getAsString("tipo_cliente")) &&
								!cvCli.getAsString("pessoa").equalsIgnoreCase(cvProdForn.getAsString("tipo_cliente"))) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(getResources().getText(R.string.app_name))
								.setMessage(getResources().getString(R.string.msgVendaNaoPermitida))
								.setCancelable(false)
								.setIcon(android.R.drawable.ic_menu_info_details)
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
							builder.show();
							return;
						}
						ArrayList<ContentValues> arDoc = TabelaProdDocLancamento.listarTodos("where cod_lancamento =" + literalSql(cvLancamento.getAsString("cod_lancamento")));
						for (ContentValues cv : arDoc) {
							cv.put("nro_documento", "");
							cv.put("cod_cliente", codCliente);
							TabelaProdDocLancamento.update(cv);
						}
					}
				}
				cvLancamento.put("cod_cliente", data.getExtras().getString("cod_cliente"));
				cvLancamento.put("des_cliente", data.getExtras().getString("nomecliente"));
				sCodMunicipio = data.getExtras().getString("cod_municipio");
				setCliente(data.getExtras().getString("cod_cliente"));
				setAjusteMunicipio();
				cvLancamento.put("flg_exportado", 0);
				edCliente.setText(data.getExtras().getString("nomecliente"));
				edCodCliente.setText(data.getExtras().getString("cod_cliente") +
					"-" + data.getExtras().getString("dig_controle"));
				txCliente.setText(data.getExtras().getString("cod_cliente") +
					"-" + data.getExtras().getString("dig_controle") + "     " +
					data.getExtras().getString("nomecliente"));

				setOrcamentoClienteNovo();
				if(edCondicao.getText().toString().equals("")) {
					condicao();
				}
				if((data.getExtras().getString("flg").equals("N") || data.getExtras().getString("flg").equals("E")) && data.getExtras().getString("cod_cliente").contains("N"))
					return;
				if(!analisaStatus(cvLancamento.getAsString("cod_cliente"))) {
					mensagemClienteInativo();
				}
				else {
					String sStatusCliente = "";
					ContentValues cvSaldo = TabelaSaldo.listarWhere("where cod_cliente =  " + literalSql(cvClientes.getAsString("cod_cliente")));
					if (cvSaldo != null) {
						DataUtil dataUtil = new DataUtil();
						sStatusCliente = "";
						int diasBlocFinanceiro = 0;
						int diasBlocTitulo = 0;
						String des_marcaCliente = "";
						if (cvClientes.getAsString("des_marca") != null) des_marcaCliente = cvClientes.getAsString("des_marca").replace("S", "").replace("B", "").replace("C", "");
						String des_marcaSaldo = cvSaldo.getAsString("des_marca").replace("S", "").replace("B", "").replace("C", "");
						if (!des_marcaCliente.equals("")) diasBlocFinanceiro = dataUtil.diferencaDiasEntreDatas(des_marcaCliente, dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy");
						if (!des_marcaSaldo.equals("")) diasBlocTitulo = dataUtil.diferencaDiasEntreDatas(des_marcaSaldo, dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy");
						// Uses the client's own mark only when it is more recent than the balance mark
						if (diasBlocFinanceiro > 0 && diasBlocTitulo > diasBlocFinanceiro) {
							if (cvClientes.getAsString("des_marca") != null) sStatusCliente = cvClientes.getAsString("des_marca").trim();
						}
						else sStatusCliente = cvSaldo.getAsString("des_marca").trim();
					}
					else {
						if (cvClientes.getAsString("des_marca") != null) sStatusCliente = cvClientes.getAsString("des_marca").trim();
					}

					if( !sStatusCliente.toUpperCase().contains("B") && !sStatusCliente.toUpperCase().contains("C")){
						mensagemBC();
					} else {
						if( !sStatusCliente.toUpperCase().contains("C")){
							mensagemC();
						}
						if( !sStatusCliente.toUpperCase().contains("B")){
							mensagemB();
						}
					}
				}
				if (new LancamentosCtrl().analisaDuplicatas(cvLancamento.getAsString("cod_cliente"))) {
					int iQtdTitJuros = Util.countTable(TabelaDuplicata.NOME, "WHERE Duplicata.cod_cliente = " + literalSql(cvLancamento.getAsString("cod_cliente")) + " AND Duplicata.cod_nota LIKE '%0000000%' ");
					if (iQtdTitJuros > 5) lancamentosCtrl.mensagemMais5CartasJuros(this);
					DataUtil du = new DataUtil();
					String sDataHoje = du.dataHoje("dd/MM/yy");
					ArrayList<ContentValues> arCvTitulos = TabelaDuplicata.listarTodos("WHERE cod_cliente = " +
						literalSql(cvLancamento.getAsString("cod_cliente")) + " AND dat_vencimento <> '' AND dat_pagamento = '' AND " +
						"(substr(dat_vencimento,7,2) || substr(dat_vencimento,4,2) || substr(dat_vencimento,1,2)) < " +
						"(substr('" + sDataHoje + "',7,2) || substr('" + sDataHoje + "',4,2) || substr('" + sDataHoje + "',1,2)) ");
					for (ContentValues cv : arCvTitulos) {
						int totalDiasAtraso = du.diferencaDiasEntreDatas(cv.getAsString("dat_vencimento"), sDataHoje, "dd/MM/yy");
						if (totalDiasAtraso > 30) {
							lancamentosCtrl.mensagemDuplicatasAtrasadasMais30dias(this);
							break;
						}
					}
					lancamentosCtrl.mensagemDuplicatas(this, cvClientes);
				}
				if(new LancamentosCtrl().analisaFollowUp(cvLancamento.getAsString("cod_cliente"))){
					lancamentosCtrl.mensagemFollowUp(this);
				}
				if(new LancamentosCtrl().analisaCancelados(cvLancamento.getAsString("cod_cliente"))){
					lancamentosCtrl.mensagemCancelados(this);
				}
				if(new LancamentosCtrl().analisaCortes(cvLancamento.getAsString("cod_cliente"))){
					lancamentosCtrl.mensagemCortes(this);
				}
				if(cvClientes.getAsString("consumidor").equalsIgnoreCase("S")){
					lancamentosCtrl.mensagemPessoaFisica(this);
				}
			}
		}

		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				new LancamentosCtrl();
				Bundle valores = data.getExtras();
				if (valores != null) {
					if (valores.getParcelable("cvLancamento") != null) {
						cvLancamento = valores.getParcelable("cvLancamento");
					}
					cvCondicao = valores.getParcelable("cvCondicao");
					if (cvCondicao != null) {
						if (cvCondicao.getAsString("condicao_venda").equals("68") || cvCondicao.getAsString("condicao_venda").equals("69")
										|| cvCondicao.getAsString("condicao_venda").equals("17")) {
							AndroidUtil au = new AndroidUtil();
							au.alertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.msgAcrescimo1),
											android.R.drawable.ic_dialog_alert);
						}
						else {
							if (cvCondicao.getAsString("condicao_venda").equals("32") || cvCondicao.getAsString("condicao_venda").equals("33")
											|| cvCondicao.getAsString("condicao_venda").equals("34")) {
								AndroidUtil au = new AndroidUtil();
								au.alertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.msgAcrescimo2),
												android.R.drawable.ic_dialog_alert);
							}
						}
					}
				}
				if (valores.getBoolean("isBotaoForaCatalogo")) {
					isForaCatalogo = true;
					edCondicao.setText("");
					cvLancamento.put("cod_condicao", "");
					cvLancamento.put("des_condicao", "");
					setFields();
					ArrayList<ContentValues> arItensCatalogo = TabelaProdutos.listarTodos("where flg_catalogo = 'F'");
					if (arItensCatalogo != null && arItensCatalogo.size() > 0) {
						geraPedidoForaCatalogo(arItensCatalogo);
						return;
					}
				}
				cvCondicao = valores.getParcelable("cvCondicao");
				edCondicao.setText(cvCondicao.getAsString("condicao_venda") + cvCondicao.getAsString("condicao_pagamento")
									+ " - " + cvCondicao.getAsString("des_condicao"));
				edVlrMin.setText(String.format("%.2f", Double.parseDouble(cvCondicao.getAsString("vlr_minimo").replace(",", "."))).replace(",", "."));
				edParcelas.setText(LancamentosCtrl.carregaParcelas(cvCondicao));
				dPrazoAumento = cvCondicao.getAsDouble("acrescimo");
				dPrazoDesconto = cvCondicao.getAsDouble("vlr_desconto");
				pedidoMinimo_float = Float.parseFloat(cvCondicao.getAsString("vlr_minimo"));
				cvLancamento.put("des_condicao", cvCondicao.getAsString("des_condicao"));
				cvLancamento.put("vlr_outras", cvCondicao.getAsString("vlr_minimo"));
				cvLancamento.put("cod_condicao", cvCondicao.getAsString("condicao_venda"));
				cvLancamento.put("cod_tabela", cvCondicao.getAsString("condicao_pagamento"));
				cvLancamento.put("nro_parcelas", cvCondicao.getAsString("num_parcelas_fixo"));
				new LancamentosCtrl();
				setAjusteMunicipio();
				LancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
				arItem = TabelaItensPedido.listarTodos("where cod_pedido = " + literalSql(cvLancamento.getAsString("cod_lancamento")));
				itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this, R.layout.lista_itens_aba_adapter, arItem);
				lvItemAba.setAdapter(itenslancamentosadapterAba);

				itenslancamentosadapterAba.notifyDataSetChanged();
				edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
				txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
				sTokenCartaoSelecionado = "";
				if (cvCondicao.getAsString("forma_pagmto").equalsIgnoreCase("R")) {
					Intent it = new Intent(this, ListaCartoesCredito.class);
					it.putExtra("cod_cliente", cvLancamento.getAsString("cod_cliente"));
					startActivityForResult(it, 3);
				}
			}
		}

		if (requestCode == 2020) {
			if (resultCode == RESULT_OK) {
				new LancamentosCtrl();
				cvCondicao = data.getExtras().getParcelable("cvCondicao");
				edCondicao.setText(cvCondicao.getAsString("condicao_venda") + cvCondicao.getAsString("condicao_pagamento")
						+ " - " + cvCondicao.getAsString("des_condicao"));
				edVlrMin.setText(String.format("%.2f", Double.parseDouble(cvCondicao.getAsString("vlr_minimo").replace(",", "."))).replace(",", "."));
				edParcelas.setText(LancamentosCtrl.carregaParcelas(cvCondicao));
				dPrazoAumento = cvCondicao.getAsDouble("acrescimo");
				dPrazoDesconto = cvCondicao.getAsDouble("vlr_desconto");
				pedidoMinimo_float = Float.parseFloat(cvCondicao.getAsString("vlr_minimo"));
				cvLancamento.put("des_condicao", cvCondicao.getAsString("des_condicao"));
				cvLancamento.put("vlr_outras", cvCondicao.getAsString("vlr_minimo"));
				cvLancamento.put("cod_condicao", cvCondicao.getAsString("condicao_venda"));
				cvLancamento.put("cod_tabela", cvCondicao.getAsString("condicao_pagamento"));
				cvLancamento.put("nro_parcelas", cvCondicao.getAsString("num_parcelas_fixo"));
				new LancamentosCtrl();
				setAjusteMunicipio();
				LancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
				sTokenCartaoSelecionado = "";

				if (cvCondicao.getAsString("forma_pagmto").equalsIgnoreCase("R")) {
					Intent it = new Intent(this, ListaCartoesCredito.class);
					it.putExtra("cod_cliente", cvLancamento.getAsString("cod_cliente"));
					startActivityForResult(it, 4);
				}
				else {
					chamaBookVendForaCatalogo();
				}
			}
		}
		if (requestCode == 4) {
			if (resultCode == RESULT_OK) {
				sTokenCartaoSelecionado = data.getExtras().getString("token");
				chamaBookVendForaCatalogo();
			}
			else {
				sTokenCartaoSelecionado = "";
				cvCondicao = null;
				edCondicao.setText("");
				edVlrMin.setText("");
				edParcelas.setText("");
			}
		}
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				sTokenCartaoSelecionado = data.getExtras().getString("token");
			}
			else {
				sTokenCartaoSelecionado = "";
				cvCondicao = null;
				edCondicao.setText("");
				edVlrMin.setText("");
				edParcelas.setText("");
			}
		}

		if(requestCode == 2013) {
			if(resultCode == RESULT_OK){
				Bundle extras = data.getExtras();
				if(extras != null){
					String valor = extras.getString("EXTRA_VALOR");
					valor = valor.replace(",", ".");
					iqtd = extras.getDouble("QTD");
					double preco = Double.parseDouble(valor);
					if(iqtd > 0){
						adicionarItem(preco);
					}
					lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
				}
			}
		}

		if(requestCode == 2014) {
			if(resultCode == RESULT_OK){
				Bundle extras = data.getExtras();
				if(extras != null){
					String valor = extras.getString("EXTRA_VALOR");
					valor = valor.replace(",", ".");
					iqtd = extras.getDouble("QTD");
					cv = extras.getParcelable("CV");
					extras.getInt("POSITION");
					atualizaSigla(extras.getString("SIGLA"));
					if (extras.getBoolean("bTrocouUF")) bTrocouUF = extras.getBoolean("bTrocouUF");
					itenslancamentosadapterAba.notifyDataSetChanged();
					if (arItem != null && arItem.size() > 0) {
						new LancamentosCtrl();
						setAjusteMunicipio();
						LancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
						itenslancamentosadapterAba.notifyDataSetChanged();
						edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
						txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
						setPesoVolume();
					}
					if(bOrdemAlfabetica){
						arItem = TabelaItensPedido.listarTodos("where cod_pedido =" + literalSql(cvLancamento.getAsString("cod_lancamento")) + " ORDER BY des_produto");
					}else{
						arItem = TabelaItensPedido.listarTodos("where cod_pedido =" + literalSql(cvLancamento.getAsString("cod_lancamento")) + " ORDER BY cod");
					}
					itenslancamentosadapterAba.refreshList(arItem);
					double preco = Double.parseDouble(valor);
					if(iqtd > 0){
						adicionarItem(preco);
					}
					lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));

				}
			}
		}

		if(requestCode == 2018 && resultCode == RESULT_OK) {
			cvLancamento = TabelaLancamentos.listarWhere("where cod_lancamento =" + literalSql(cvLancamento.getAsString("cod_lancamento")));
			if (cvClientes.getAsString("cod_cliente").contains("N") && !cvClientes.getAsString("flg_tipo").equals("E")) {
				mensagemClienteNovo(getResources().getString(R.string.msgClienteNovo), true);
			}
			else {
				if (cvClientes.getAsString("cod_cliente").contains("N") && cvClientes.getAsString("flg_tipo").equals("E")) {
					mensagemClienteNovo(getResources().getString(R.string.msgClienteNovoExportado), true);
				}
				else {
					int totalTubosAquaticos = dataBaseUtil.countTable(TabelaItensPedido.NOME,
									" where cod_pedido =" + literalSql(cvLancamento.getAsString("cod_lancamento")) + " AND flg_catalogo = 'P' ");
					if (totalTubosAquaticos > 0) {
						ArrayList<ContentValues> arItens = TabelaItensPedido.listarTodos("Where cod_pedido = " + literalSql(cvLancamento.getAsString("cod_lancamento")) + " ORDER BY cod");
						String sMsg = validaPercTubosRestricao(arItens);
						if (!StringUtil.isEmpty(sMsg)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							builder.setTitle(getResources().getString(R.string.app_name))
								.setMessage(sMsg)
								.setIcon(android.R.drawable.ic_menu_info_details)
								.setPositiveButton(getResources().getString(R.string.msgOK), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								});
							builder.show();
						} else {
							if (!isForaCatalogo) {
								mensagemUFPedido();
								Toast.makeText(this, getResources().getString(R.string.lancamentoSalvo), Toast.LENGTH_SHORT).show();
							} else {
								mensagemNroDoc();
							}
						}
					} else {
						if (!isForaCatalogo && bTrocouUF) {
							mensagemUFPedido();
							Toast.makeText(this, getResources().getString(R.string.lancamentoSalvo), Toast.LENGTH_SHORT).show();
						} else {
							mensagemNroDoc();
						}
					}
				}
			}
		}

		if(requestCode == 504) {
			if(resultCode == RESULT_OK) {
				data.getStringExtra("app");
			}
		}

		if (resultCode == RESULT_CANCELED && data != null) {
			Bundle params = data.getExtras();
			if (params != null) {
				isEditandoOrcamentosCliente = params.getBoolean("isEditando");
				if (isEditandoOrcamentosCliente) {
					if (cvLancamento != null) {
						String codLancamento = (cvLancamento.getAsString("cod_lancamento") != null) ? cvLancamento.getAsString("cod_lancamento") : "";
						double valorTotalItens = new ItemLancamentoCtrl().obterTotal(codLancamento, cvLancamento);
						if (valorTotalItens <= 0d) {
							LancamentosCtrl.removerLancamento(VendaView.this, codLancamento, false);
						}
					}
					finish();
				}
			}
		}

		if (requestCode == 2019 && resultCode == RESULT_OK && data != null) {
			Bundle params = data.getExtras();
			if (params != null) {
				cvLancamento = (ContentValues) params.getParcelable("cvLancamento");
				String codFornecedor = params.getString("COD_FORNECEDOR");
				if (!StringUtil.isEmpty(codFornecedor)) {
					cvLancamento.put("cod_fornecedor", codFornecedor);
					TabelaLancamentos.update(cvLancamento);
					ContentValues cvForn = TabelaFornecedores.listarWhere("where cod_fornecedor =" + literalSql(cvLancamento.getAsString("cod_fornecedor")));
					if (cvForn != null) {
						edFornecedor.setText(cvForn.getAsString("des_fornecedor"));
						if (cvForn.getAsString("cod_fornecedor").equalsIgnoreCase("2352893")) {
							setFields();
						}
					}
				}
				if (params.getBoolean("SELECIONAR_CONDICAO")) {
					if (!StringUtil.isEmpty(codFornecedor)) {
						Intent it = new Intent(this, ListaCondicaoPagamento.class);
						it.putExtra("COD_FORNECEDOR", codFornecedor);
						it.putExtra("cvLancamento", cvLancamento);
						startActivityForResult(it, 2020);
					}
				} else {
					txSigla.setText("");
					txSigla.setVisibility(View.GONE);
					arItem = TabelaItensPedido.listarTodos("where cod_pedido = " + literalSql(cvLancamento.getAsString("cod_lancamento")));
					if (arItem != null && arItem.size() > 0) {
						new LancamentosCtrl();
						if (itenslancamentosadapterAba == null) {
							itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this, R.layout.lista_itens_aba_adapter, arItem);
							lvItemAba.setAdapter(itenslancamentosadapterAba);
							itenslancamentosadapterAba.notifyDataSetChanged();
						} else {
							itenslancamentosadapterAba.notifyDataSetChanged();
						}
						edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
						txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));
						setPesoVolume();
					}
					listarItensAba();
					mensagemFoto();
				}
			}
		}
		if (requestCode == 2021 && resultCode == RESULT_OK) {
			existeProdutoForaCatalogo();
		}

		if (requestCode == 2022) {
			if (resultCode == RESULT_OK) {
				arItem = TabelaItensPedido.listarTodos("where cod_pedido = " + literalSql(cvLancamento.getAsString("cod_lancamento")));
				itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this, R.layout.lista_itens_aba_adapter, arItem);
				lvItemAba.setAdapter(itenslancamentosadapterAba);
				SivaPlusConfig.isLancAddAutomatico = true;
				voltar();
			}
			else {
				arItem = TabelaItensPedido.listarTodos("where cod_pedido = " + literalSql(cvLancamento.getAsString("cod_lancamento")));
				itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this, R.layout.lista_itens_aba_adapter, arItem);
				lvItemAba.setAdapter(itenslancamentosadapterAba);
			}
		}
	}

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

    private class ItensLancamentosAdapterAba extends ArrayAdapter<ContentValues> {
        private ArrayList<ContentValues> items;

        String sSiglaDeposito = "";
        String sSiglaUF = "";
        String sSigla = "";
        String sSiglaItemDeposito = "";
        String sSiglaItemUF = "";
        boolean bPrecoProdutoEsgotado = false;
        boolean bPrecoProdutoInexistente = false;
        boolean bProdutoInexistente = false;
        boolean bProdutoEsgotado = false;
        boolean bSiglaProduto = false;

        public ItensLancamentosAdapterAba(Context context, int textViewResourceId,
                                          ArrayList<ContentValues> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

		public ItensLancamentosAdapterAba(
				ArrayList<ContentValues> listaItens) {
			super(VendaView.this, 0, listaItens);
			this.items = listaItens;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.lista_itens_aba_adapter, null);
			}
			
			String vSigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace("-", "");
			if(vSigla.length() == 4){
				sSiglaDeposito =vSigla.substring(0,2);
				sSiglaUF =vSigla.substring(2,4);
			}else if(vSigla.length() == 2){
				sSiglaDeposito = "";
				sSiglaUF =vSigla.substring(0,2);
			}
			final ContentValues o = items.get(position);

			if (o != null) {
				//Declarar os objetos da linha
				final CheckBox 	checkBoxItem		= (CheckBox) v.findViewById(R.id.ListaItem_CheckBox);
				ImageView imageProduto		= (ImageView)v.findViewById(R.id.ListaItem_imgProduto);
				TextView txStatusItem		= (TextView) v.findViewById(R.id.ListaItem_itemX);
				TextView txNomeProduto	    = (TextView) v.findViewById(R.id.ListaItem_nome);
				final TextView txStatusProduto	    = (TextView) v.findViewById(R.id.ListaItem_flgEsgotado);
				TextView txValorProduto	    = (TextView) v.findViewById(R.id.ListaItem_preco);
				final TextView txQtdProduto		    = (TextView) v.findViewById(R.id.ListaItem_quantidade);
				final TextView txDescProduto	    = (TextView) v.findViewById(R.id.ListaItem_desconto);
				final TextView txVlrtotalitem    = (TextView) v.findViewById(R.id.ListaItem_total);
				final TextView txComissao    = (TextView) v.findViewById(R.id.ListaItem_comissao);
				final TextView txst = (TextView) v.findViewById(R.id.ListaItem_txSt);
				final TextView txFoto = (TextView) v.findViewById(R.id.ListaItem_txImportado);
				final TextView txUnidade      = (TextView) v.findViewById(R.id.ListaItem_unidade);
				TextView txProdutoInexistente = (TextView) v.findViewById(R.id.ListaProduto_txtInexistente);
				final TextView txDescontoCarga = (TextView) v.findViewById(R.id.ListaItem_Desconto_Carga);
				final TextView txtSiglaItem = (TextView) v.findViewById(R.id.ListaProduto_SiglamelhorPreco);
				if(isMoreOrLess)
					txDescontoCarga.setVisibility(View.VISIBLE);
				else
					txDescontoCarga.setVisibility(View.GONE);
				txStatusProduto.setText("");
				//resetando a cor de fundo
				txStatusItem.setText("");
				txNomeProduto.setBackgroundColor(getResources().getColor(R.color.branco));
				txStatusItem.setBackgroundColor(getResources().getColor(R.color.branco));
				txStatusProduto.setBackgroundColor(getResources().getColor(R.color.branco));

				final String sSiglaItem = o.getAsString("sigla_item").toString().replace("(", "").replace(")", "").replace("-", "");
				if(!(StringUtil.isEmpty(sSiglaItem))){
					if(sSiglaItem.length() == 4){
						sSiglaItemDeposito = sSiglaItem.substring(0,2);
						sSiglaItemUF = sSiglaItem.substring(2,4);
					}else if(sSiglaItem.length() == 2){
						sSiglaItemDeposito = "";
						sSiglaItemUF = sSiglaItem.substring(0,2);
					}
				}

				if( (sSiglaItem.length() == 4) && sSiglaItem.contains("MG")){
					bSiglaProduto = true;
				}
				else if((sSiglaItem.length() == 2) && (sSiglaItem.contains("MG") || sSiglaItem.contains(cvParametros.getAsString("Sigla")))){
					bSiglaProduto = true;
				}
				else if((sSiglaItem.length() == 0)){
					bSiglaProduto = true;
				}
				else{
					bSiglaProduto = false;
				}

				ContentValues cvItem = TabelaPrecoProduto.listarWhere("where cod_produto ='"+textoSql(o.getAsString("cod_produto"))+ "' and sigla_deposito ='"
						+textoSql(sSiglaItemDeposito)+"' and sigla_uf ='"+textoSql(sSiglaItemUF)+"' LIMIT 1");

				if(cvItem!=null){
					bPrecoProdutoInexistente = false;
					if(cvItem.getAsString("flg_esgotado").equalsIgnoreCase("E")){
						bPrecoProdutoEsgotado = true;
					}else{
						bPrecoProdutoEsgotado = false;
					}
				}else{

					if(dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "") > 0)
						bPrecoProdutoInexistente = true;
					else
						bPrecoProdutoInexistente = false;
				}

				cvItem = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"' LIMIT 1");
				if(cvItem!=null){
					bProdutoInexistente = false;
					if(cvItem.getAsString("flg_esgotado").equalsIgnoreCase("E")){
						bProdutoEsgotado = true;
					}else{
						bProdutoEsgotado = false;
					}
				}else{
					bProdutoInexistente = true;
				}
				
				txtSiglaItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for(int i=0; i<lvItemAba.getChildCount();i++) {
							for(View qq : lvItemAba.getChildAt(i).getTouchables()) {
								if(qq == v) {
									MostrarTecladoItem(position);
									break;
								}
							}
						}
					}
				});
				txtSiglaItem.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if(!StringUtil.isEmpty(sSiglaItem)){

							ContentValues infoSiglaItem = lancamentosCtrl.getInfoSiglaItem(o.getAsString("sigla_item").toString().replace("(", "").replace(")", ""),cvLancamento);
							exibirInfoSiglaItens(infoSiglaItem);

						}

						return true;
					}
				});

				txProdutoInexistente.setVisibility(View.INVISIBLE);
				txProdutoInexistente.setText("");
				txProdutoInexistente.setTextColor(getResources().getColor(R.color.preto));
				
				txDescontoCarga.setText("");
				txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));

				if(isForaCatalogo){
					checkBoxItem.setVisibility(View.GONE);
				}else{
					checkBoxItem.setVisibility(View.VISIBLE);
				}
				
				if((o.getAsString("max_perc_restricao") != null)){
					if(o.getAsString("max_perc_restricao").equals("2")){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							checkBoxItem.setBackgroundColor(getResources().getColor(R.color.tambasa));
						}
					}else{
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							checkBoxItem.setBackgroundColor(getResources().getColor(R.color.branco));
						}
					}
				}
				
				DataBaseUtil dataBaseUtil = new DataBaseUtil();

				listaProdutoCtrl = new ListaProdutoCtrl();

				TabelaPrecoProduto.listarWhere("where cod_produto ='"+textoSql(o.getAsString("cod_produto"))+"' and sigla_deposito ='"
						+textoSql(sSiglaDeposito)+"' and sigla_uf ='"+textoSql(sSiglaUF)+"' LIMIT 1");

				if(txNomeProduto!=null){

					// item com sigla diferente da sigla do pedido
					boolean bSiglaDiferente = false;
					try {
						if (!(StringUtil.isEmpty(o.getAsString("sigla_item"))) && (!o.getAsString("sigla_item").toString().replace("(", "").replace(")", "").replace("-", "").trim().equalsIgnoreCase(vSigla)) ){
							bSiglaDiferente = true;
						}

						if((bPrecoProdutoEsgotado && !bSiglaProduto) || (bProdutoEsgotado && bSiglaProduto)){
							txProdutoInexistente.setVisibility(View.GONE);
							txStatusProduto.setVisibility(View.VISIBLE);
							txProdutoInexistente.setText("");
							txProdutoInexistente.setTextColor(getResources().getColor(R.color.preto));
						}

						if((bPrecoProdutoInexistente && !bSiglaProduto) || (bProdutoInexistente && bSiglaProduto)){
							txProdutoInexistente.setVisibility(View.VISIBLE);
							txStatusProduto.setVisibility(View.GONE);
							txProdutoInexistente.setText("INEXISTENTE");
							txProdutoInexistente.setTextColor(getResources().getColor(R.color.vermelho));
						}else{
							txProdutoInexistente.setVisibility(View.GONE);
							txStatusProduto.setVisibility(View.VISIBLE);
							txProdutoInexistente.setText("");
							txProdutoInexistente.setTextColor(getResources().getColor(R.color.preto));
						}

						String imported = "";

						if((bPrecoProdutoEsgotado && !bSiglaProduto) || (bProdutoEsgotado && bSiglaProduto)){

							if(o.getAsString("flg_exportado").equals("1")){

								cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
									"Select " +
											"i.cod_pedido, " +
											"i.cod_produto," +
											"i.dig_verificador, " +
											"i.quantidade, " +
											"i.des_produto, " +
											"i.vlr_desconto, " +
											"i.vlr_item, " +
											"i.unidade," +
											" i.vlr_item2," +
											" i.flg_exportado " +
											"From ItensPedido i " +
											"WHERE i.cod_pedido = '"+textoSql(cvLancamento.getAsString("cod_lancamento"))+"' " +
											"AND i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
											"AND '"+textoSql(cvLancamento.getAsString("cod_cliente"))+"' = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"'");

								Bitmap foto = listaProdutoCtrl.getImagemSDCARD(cvItemEsgotado.getAsString("cod_produto"),cvItemEsgotado.getAsString("dig_verificador"));
								if (foto != null) {
									imageProduto.setImageBitmap(foto);
								} else {
									imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
								}

								if(cvItemEsgotado != null){
									String descontoProd = listaProdutoCtrl.getDescontoPromocao(cvItemEsgotado.getAsString("cod_produto"));
									if(!descontoProd.equals("") && !descontoProd.equals("0") && !cvItemEsgotado.getAsString("flg_exportado").equals("1")){
										txDescontoCarga.setText(" "+descontoProd+"%");
										txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
										imported = "*";
									}else{
										txDescontoCarga.setText("");
										txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
										imported="";
									}
								}
								txStatusItem.setTextColor(getResources().getColor(R.color.preto));
								txStatusItem.setBackgroundColor(getResources().getColor(R.color.cinza));
								txStatusItem.setText("X");
								txNomeProduto.setTextColor(getResources().getColor(R.color.preto));
								txNomeProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
								txNomeProduto.setText(o.get("cod_produto")+"-"+o.get("dig_verificador")+"   "+o.get("des_produto")+imported);
								txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
								txStatusProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
								txStatusProduto.setText("ESGOTADO");

								if((bPrecoProdutoInexistente || bSiglaProduto) && (bProdutoInexistente || !bSiglaProduto)){
									txQtdProduto.setText("QTD. " + String.format("%7s","0"));
									txDescProduto.setText("DESC. "+ String.format("%2.2f",0.00)+"%");
									txValorProduto.setText(String.format("R$%8.2f",0.00));
									txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f",0.00));
								}else{
									txQtdProduto.setText("QTD. " + String.format("%7s",cvItemEsgotado.getAsInteger("quantidade")));
									txDescProduto.setText("DESC. "+ String.format("%2.2f",cvItemEsgotado.getAsFloat("vlr_desconto"))+"%");
									txValorProduto.setText(String.format("R$%8.2f",cvItemEsgotado.getAsDouble("vlr_item")));
									txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f",cvItemEsgotado.getAsDouble("vlr_item2")));
								}
								ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
								ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
								if(cvProduto != null){
									if(o.getAsFloat("vlr_desconto") > 0){
										boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
										if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-"))){
											txComissao.setText("");
										} else
											txComissao.setText(cvProduto.getAsString("comissao_prod"));
									} else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								}

								if(cvItem!=null){
									if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
										txst.setText("");
									else
										txst.setText("S");
								}
								txFoto.setText(o.getAsString("numero_foto").toUpperCase());

							}else{

								cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
									"Select " +
											"i.cod_pedido, " +
											"i.cod_produto," +
											"i.dig_verificador, " +
											"i.quantidade, " +
											"i.des_produto, " +
											"i.vlr_desconto, " +
											"i.vlr_item, " +
											"i.unidade," +
											" i.vlr_item2," +
											" i.flg_exportado " +
											"From ItensPedido i " +
											"WHERE i.cod_pedido = '"+textoSql(cvLancamento.getAsString("cod_lancamento"))+"' " +
											"AND i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
											"AND '"+textoSql(cvLancamento.getAsString("cod_cliente"))+"' = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"'");

								Bitmap foto = null;
								if(cvItemEsgotado != null)
									foto = listaProdutoCtrl.getImagemSDCARD(cvItemEsgotado.getAsString("cod_produto"),cvItemEsgotado.getAsString("dig_verificador"));
								if (foto != null) {
									imageProduto.setImageBitmap(foto);
								} else {
									imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
								}

								if(cvItemEsgotado != null){
									String descontoProd = listaProdutoCtrl.getDescontoPromocao(cvItemEsgotado.getAsString("cod_produto"));
									if(!descontoProd.equals("") && !descontoProd.equals("0") && !cvItemEsgotado.getAsString("flg_exportado").equals("1")){
										txDescontoCarga.setText(" "+descontoProd+"%");
										txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
										imported = "*";
									}else{
										txDescontoCarga.setText("");
										txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
										imported="";
									}
								}

								if((!bPrecoProdutoInexistente && !bSiglaProduto && bPrecoProdutoEsgotado) || (!bProdutoInexistente && bSiglaProduto && bProdutoEsgotado)){
									txStatusItem.setTextColor(getResources().getColor(R.color.preto));
									txStatusItem.setBackgroundColor(getResources().getColor(R.color.cinza));
									txStatusItem.setText("X");
									txNomeProduto.setTextColor(getResources().getColor(R.color.preto));
									txNomeProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
									txNomeProduto.setText(o.get("cod_produto")+"-"+o.get("dig_verificador")+"   "+o.get("des_produto")+imported);
									txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
									txStatusProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
									txStatusProduto.setText("ESGOTADO");
									txQtdProduto.setText("QTD. " + String.format("%7s",cvItemEsgotado.getAsInteger("quantidade")));
									txDescProduto.setText("DESC. "+ String.format("%2.2f",cvItemEsgotado.getAsFloat("vlr_desconto"))+"%");
									txValorProduto.setText(String.format("R$%8.2f",cvItemEsgotado.getAsDouble("vlr_item")));
									txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f",cvItemEsgotado.getAsDouble("vlr_item2")));
								}else{
									txStatusItem.setTextColor(getResources().getColor(R.color.preto));
									txStatusItem.setBackgroundColor(getResources().getColor(R.color.branco));
									txStatusItem.setText("");
									txStatusProduto.setText("");
									txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
									txNomeProduto.setTextColor(getResources().getColor(R.color.preto));
									txNomeProduto.setBackgroundColor(getResources().getColor(R.color.branco));
									txNomeProduto.setText(""+o.get("cod_produto")+"-"+o.get("dig_verificador")+"   "+o.get("des_produto")+imported);
									txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
									txStatusProduto.setBackgroundColor(getResources().getColor(R.color.branco));
									txStatusProduto.setText("");
									txQtdProduto.setText("QTD. " + String.format("%7s","0"));
									txDescProduto.setText("DESC. "+ String.format("%2.2f",0.00)+"%");
									txValorProduto.setText(String.format("R$%8.2f",0.00));
									txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f",0.00));
								}

								ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
								ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
								if(cvProduto != null){
									if(o.getAsFloat("vlr_desconto") > 0){
										boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
										if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-"))){
											txComissao.setText("");
										} else
											txComissao.setText(cvProduto.getAsString("comissao_prod"));
									} else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								}

								if(cvItem!=null){
									if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
										txst.setText("");
									else
										txst.setText("S");
								}
								txFoto.setText(o.getAsString("numero_foto").toUpperCase());
							}
						}

						// item ja exportado marcado como ITEM ESGOTADO: exibe o ultimo pedido do cliente
						if(bSiglaProduto && listaProdutoCtrl.getDescricaoProduto(o.getAsString("cod_produto")).equals("ITEM ESGOTADO") &&
								o.getAsString("flg_exportado").equals("1")){

							cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
									"Select " +
											"i.cod_pedido, " +
											"i.cod_produto," +
											"i.dig_verificador, " +
											"i.quantidade, " +
											"i.des_produto, " +
											"i.vlr_desconto," +
											" i.vlr_item, " +
											"i.unidade," +
											" i.vlr_item2," +
											" i.flg_exportado " +
											"From ItensPedido i " +
											"inner join Lancamentos l on l.cod_lancamento = i.cod_pedido " +
											"WHERE i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
											"AND l.cod_cliente = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"' " +
											"ORDER BY i.cod DESC");

							Bitmap foto = listaProdutoCtrl.getImagemSDCARD(cvItemEsgotado.getAsString("cod_produto"),cvItemEsgotado.getAsString("dig_verificador"));
							if (foto != null) {
								imageProduto.setImageBitmap(foto);
							} else {
								imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
							}

							if(cvItemEsgotado != null){
								String descontoProd = listaProdutoCtrl.getDescontoPromocao(cvItemEsgotado.getAsString("cod_produto"));
								if(!descontoProd.equals("") && !descontoProd.equals("0") && !cvItemEsgotado.getAsString("flg_exportado").equals("1")){
									txDescontoCarga.setText(imported+" "+descontoProd+"%");
									txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
									imported = "*";
								}else{
									txDescontoCarga.setText("");
									txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
									imported="";
								}
							}
							txStatusItem.setText("X");
							txStatusItem.setTextColor(Color.RED);
							txStatusProduto.setText("ITEM ESGOTADO");
							txStatusProduto.setTextColor(Color.RED);
							txNomeProduto.setText(""+cvItemEsgotado.get("cod_produto") +"-"+cvItemEsgotado.get("dig_verificador")+"   "+cvItemEsgotado.getAsString("des_produto") + imported);
							txNomeProduto.setTextColor(Color.RED);
							txQtdProduto.setText("QTD. " + String.format("%7s", cvItemEsgotado.getAsInteger("quantidade")));
							txDescProduto.setText("DESC. "+ String.format("%2.2f", cvItemEsgotado.getAsFloat("vlr_desconto"))+"%");
							txValorProduto.setText(String.format("R$%8.2f", cvItemEsgotado.getAsDouble("vlr_item")));
							txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f", cvItemEsgotado.getAsDouble("vlr_item2")));
							ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							if(cvProduto != null){
								if(o.getAsFloat("vlr_desconto") > 0){
									boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
									if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-"))){
										txComissao.setText("");
									} else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								} else
									txComissao.setText(cvProduto.getAsString("comissao_prod"));
							}

							if(cvItem!=null){
								if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
									txst.setText("");
								else
									txst.setText("S");
							}
							txFoto.setText(o.getAsString("numero_foto").toUpperCase());
						}

						if(bSiglaProduto && o.getAsString("flg_exportado").equals("1") &&
								listaProdutoCtrl.getDescricaoProduto(o.getAsString("cod_produto")) == null){

							cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
									"Select " +
											"i.cod_pedido, " +
											"i.cod_produto," +
											"i.dig_verificador, " +
											"i.quantidade, " +
											"i.des_produto, " +
											"i.vlr_desconto," +
											" i.vlr_item, " +
											"i.unidade," +
											" i.vlr_item2," +
											" i.flg_exportado " +
											"From ItensPedido i " +
											"inner join Lancamentos l on l.cod_lancamento = i.cod_pedido " +
											"WHERE i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
											"AND l.cod_cliente = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"' " +
											"ORDER BY i.cod DESC");

							Bitmap foto = listaProdutoCtrl.getImagemSDCARD(cvItemEsgotado.getAsString("cod_produto"),cvItemEsgotado.getAsString("dig_verificador"));
							if (foto != null) {
								imageProduto.setImageBitmap(foto);
							} else {
								imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
							}

							if(cvItemEsgotado != null){
								String descontoProd = listaProdutoCtrl.getDescontoPromocao(cvItemEsgotado.getAsString("cod_produto"));
								if(!descontoProd.equals("") && !descontoProd.equals("0") && !cvItemEsgotado.getAsString("flg_exportado").equals("1")){
									txDescontoCarga.setText(imported+" "+descontoProd+"%");
									txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
									imported = "*";
								}else{
									txDescontoCarga.setText("");
									txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
									imported="";
								}
							}
							txStatusItem.setText("X");
							txStatusItem.setTextColor(Color.RED);
							txStatusProduto.setText("ITEM ESGOTADO");
							txStatusProduto.setTextColor(Color.RED);
							txNomeProduto.setText(""+cvItemEsgotado.get("cod_produto") +"-"+cvItemEsgotado.get("dig_verificador")+"   "+cvItemEsgotado.getAsString("des_produto") + imported);
							txNomeProduto.setTextColor(Color.RED);
							txQtdProduto.setText("QTD. " + String.format("%7s", cvItemEsgotado.getAsInteger("quantidade")));
							txDescProduto.setText("DESC. "+ String.format("%2.2f", cvItemEsgotado.getAsFloat("vlr_desconto"))+"%");
							txValorProduto.setText(String.format("R$%8.2f", cvItemEsgotado.getAsDouble("vlr_item")));
							txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f", cvItemEsgotado.getAsDouble("vlr_item2")));
							ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							if(cvProduto != null){
								if(o.getAsFloat("vlr_desconto") > 0){
									boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
									if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-"))){
										txComissao.setText("");
									} else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								} else
									txComissao.setText(cvProduto.getAsString("comissao_prod"));
							}

							if(cvItem!=null){
								if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
									txst.setText("");
								else
									txst.setText("S");
							}
							txFoto.setText(o.getAsString("numero_foto").toUpperCase());
						}else{
							Bitmap foto = listaProdutoCtrl.getImagemSDCARD(o.getAsString("cod_produto"), o.getAsString("dig_verificador"));
							if (foto != null ) {
								imageProduto.setImageBitmap(foto);
							} else {
								imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
							}
							String descontoProd = listaProdutoCtrl.getDescontoPromocao(o.getAsString("cod_produto"));
							if(!descontoProd.equals("") && !descontoProd.equals("0") && !o.getAsString("flg_exportado").equals("1")){
								txDescontoCarga.setText(imported+" "+descontoProd+"%");
								txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
								imported = "*";
							}else{
								txDescontoCarga.setText("");
								txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
								imported="";
							}
							txNomeProduto.setTextColor(Color.BLACK);
							if(bSiglaProduto && listaProdutoCtrl.getDescricaoProduto(o.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
								cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
										"Select " +
												"i.cod_pedido, " +
												"i.cod_produto," +
												"i.dig_verificador, " +
												"i.quantidade, " +
												"i.des_produto, " +
												"i.vlr_desconto," +
												" i.vlr_item, " +
												"i.unidade," +
												" i.vlr_item2," +
												" i.flg_exportado " +
												"From ItensPedido i " +
												"inner join Lancamentos l on l.cod_lancamento = i.cod_pedido " +
												"WHERE i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
												"AND l.cod_cliente = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"' " +
												"ORDER BY i.cod DESC");

								txNomeProduto.setTextColor(getResources().getColor(R.color.preto));
								txNomeProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
								txNomeProduto.setText(o.get("cod_produto")+"-"+o.get("dig_verificador")+"   "+o.get("des_produto") + imported);
								txStatusItem.setTextColor(getResources().getColor(R.color.preto));
								txStatusItem.setBackgroundColor(getResources().getColor(R.color.cinza));
								txStatusItem.setText("X");
								txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
								txStatusProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
								txStatusProduto.setText("ESGOTADO");
							}else if(!(bPrecoProdutoEsgotado || bSiglaProduto) || (!bProdutoEsgotado && bSiglaProduto)){
								// sem tabela de preco usa a descricao do cadastro de produtos
								if(dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "") <= 0)
									txNomeProduto.setText(o.get("cod_produto")+ "-" +o.get("dig_verificador")+"   "+listaProdutoCtrl.getDescricaoProduto(o.getAsString("cod_produto")) + imported);
								else
									txNomeProduto.setText(o.get("cod_produto")+ "-" +o.get("dig_verificador")+"   "+o.getAsString("des_produto") + imported);
								txStatusProduto.setText("");
								txStatusItem.setText("");
								txNomeProduto.setBackgroundColor(getResources().getColor(R.color.branco));
								txStatusItem.setBackgroundColor(getResources().getColor(R.color.branco));
								txStatusProduto.setBackgroundColor(getResources().getColor(R.color.branco));
							}

							ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
							if(itemLancamentoCtrl.validaQuantidadeMinima(o.getAsString("cod_produto"), o.getAsInteger("quantidade"))) {
								txQtdProduto.setTextColor(Color.RED);
								if((!bPrecoProdutoInexistente && !bSiglaProduto) || (!bProdutoInexistente && bSiglaProduto))
									txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter(o.getAsString("quantidade").trim(),5, false, VendaView.this));
								else
									txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter("0.0",5, false, VendaView.this));
							}else {
								txQtdProduto.setTextColor(Color.BLACK);
								if((bPrecoProdutoInexistente || bSiglaProduto) && (bProdutoInexistente || !bSiglaProduto))
									txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter("0.0",5, false, VendaView.this));
								else
									txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter(o.getAsString("quantidade").trim(),5, false, VendaView.this));
							}

							if((!bPrecoProdutoInexistente && !bSiglaProduto) || (!bProdutoInexistente && bSiglaProduto))
								txDescProduto.setText(o.getAsString("unidade") +"  "+ String.format("%2.2f", o.getAsFloat("vlr_desconto")) + "%");
							else
								txDescProduto.setText(o.getAsString("unidade") +"  "+ String.format("%2.2f", 0.00) + "%");

							if((!bPrecoProdutoInexistente && !bSiglaProduto) || (!bProdutoInexistente && bSiglaProduto))
								txValorProduto.setText(String.format("R$%8.2f", o.getAsDouble("vlr_item")));
							else
								txValorProduto.setText(String.format("R$%8.2f", 0.00));

							double qtd_und_venda;
							try {
								qtd_und_venda = cvItem.getAsDouble("qtd_und_venda");
							} catch (Exception e) {
								qtd_und_venda = cvItem.getAsDouble("qtd_venda");
							}
							if((!bPrecoProdutoInexistente && !bSiglaProduto) || (!bProdutoInexistente && bSiglaProduto))
								txUnidade.setText(getResources().getString(R.string.unidPrecoDesc) + " " + String.format("%7.2f",new LancamentosCtrl().getPrecoUnidade( o.getAsDouble("vlr_item"), qtd_und_venda, o.getAsFloat("vlr_desconto")) ));
							else
								txUnidade.setText(getResources().getString(R.string.unidPrecoDesc) + " " + String.format("%7.2f",new LancamentosCtrl().getPrecoUnidade( 0d, qtd_und_venda, 0d) ));

							if(!validaPerRestricaoItem(o.getAsString("max_perc_restricao"), o.getAsString("flg_catalogo")))
								txVlrtotalitem.setTextColor(Color.RED);
							else
								txVlrtotalitem.setTextColor(Color.BLACK);
							if((bPrecoProdutoInexistente || bSiglaProduto) && (bProdutoInexistente || !bSiglaProduto))
								txVlrtotalitem.setText("TOTAL R$ "+String.format("%10.2f",0d));
							else
								txVlrtotalitem.setText("TOTAL R$ "+String.format("%10.2f", o.getAsDouble("vlr_item2")));

							ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							if(cvProduto != null){
								if(o.getAsFloat("vlr_desconto") > 0){
									boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
									if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-")))
										txComissao.setText("");
									else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								} else
									txComissao.setText(cvProduto.getAsString("comissao_prod"));
							}

							if(cvItem!=null){
								if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
									txst.setText("");
								else
									txst.setText("S");
							}

							txFoto.setText(o.getAsString("numero_foto").toUpperCase());
						}
					} catch (Exception e) {
						txStatusProduto.setTextColor(Color.RED);
					}

					if(bSiglaDiferente){
						String siglaItem = o.getAsString("sigla_item").replace("(", "").replace(")", "").replace("-", "");
						String statusSigla = getStatusSigalItem(siglaItem, o.getAsString("cod_produto")) ;

						txtSiglaItem.setVisibility(View.VISIBLE);
						if(!StringUtil.isEmpty(statusSigla))
							txtSiglaItem.setText("("+siglaItem+")   "+statusSigla);
						else
							txtSiglaItem.setText("("+siglaItem+")");
						txtSiglaItem.setTextColor(getResources().getColor(R.color.branco));

						txStatusProduto.setVisibility(View.GONE);
						txNomeProduto.setTextColor(getResources().getColor(R.color.verde_1));
						txProdutoInexistente.setVisibility(View.INVISIBLE);
						txProdutoInexistente.setText("");
						txProdutoInexistente.setTextColor(getResources().getColor(R.color.preto));

						ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
						if(itemLancamentoCtrl.validaQuantidadeMinima(o.getAsString("cod_produto"), o.getAsInteger("quantidade"))) {
							txQtdProduto.setTextColor(Color.RED);
							txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter(o.getAsString("quantidade").trim(),5, false, VendaView.this));
						}else {
							txQtdProduto.setTextColor(Color.BLACK);
							txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter(o.getAsString("quantidade").trim(),5, false, VendaView.this));
						}

						txDescProduto.setText(o.getAsString("unidade")+"  "+String.format("%2.2f", o.getAsFloat("vlr_desconto")) + "%");
						txValorProduto.setText(String.format("R$%8.2f", o.getAsDouble("vlr_item")));

						double qtd_und_venda;
						try {
							qtd_und_venda = cvItem.getAsDouble("qtd_und_venda");
						} catch (Exception e) {
							qtd_und_venda = cvItem.getAsDouble("qtd_venda");
						}
						txUnidade.setText(getResources().getString(R.string.unidPrecoDesc) + " " + String.format("%7.2f", new LancamentosCtrl().getPrecoUnidade(o.getAsDouble("vlr_item"), qtd_und_venda, o.getAsFloat("vlr_desconto"))));

						txVlrtotalitem.setTextColor(Color.BLACK);
						txVlrtotalitem.setText("TOTAL R$ "+String.format("%10.2f", o.getAsDouble("vlr_item2")));
					}else{
						txtSiglaItem.setVisibility(View.GONE);
					}
				}

				//checkBox para lote de itens
				final ContentValues values = o;
				checkBoxItem.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(cvLancamento.getAsString("flg_exportado").equals("1")){
							checkBoxItem.setChecked(false);
							mensagemtemJaFoiExportado();
						} else {
							if (checkBoxItem.isChecked()) {
								controleLoteItens(values, true);
							}else{
								controleLoteItens(values, false);
							}
						}
					}
				});


				if(arLoteItens!= null){
					boolean existe = false;
					for (ContentValues cvitem : arLoteItens) {
						if(cvitem.getAsString("cod_produto").equals(o.getAsString("cod_produto"))){
							checkBoxItem.setChecked(true);
							existe = true;
						}
					}
					if(!existe)
						checkBoxItem.setChecked(false);
				}


				imageProduto.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						final AlertDialog.Builder builder =  new AlertDialog.Builder(VendaView.this);

						LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = li.inflate(R.layout.dialogimagem, null);

						//pegando as informaçes da tela do usuario
						Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

						final int altura = Math.round(display.getHeight() * 1);
						final int largura = Math.round(display.getWidth() * 1);

						builder.setView(view);

						AlertDialog ad = builder.create();
						
						Window window = ad.getWindow();
						window.setGravity(Gravity.FILL);
						
						ad.setCanceledOnTouchOutside(true);

						ad.show();

						ad.getWindow().setLayout(largura, altura);

						ad.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {

							}
						});

						ContentValues produto = TabelaProdutos.listarWhere("where cod_produto ='"+textoSql(arItem.get(position).getAsString("cod_produto"))+"' LIMIT 1");
						if(produto!=null){
							dialogimagem = new DialogImagem(ad, VendaView.this);
							dialogimagem.setProduto(produto);
							dialogimagem.criarTeclado();
						}
						return false;
					}
				});
			}

			return v;
		}

		private void exibirInfoSiglaItens(ContentValues item) {

			AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
		    LayoutInflater inflater = (LayoutInflater) VendaView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		    View v = inflater.inflate(R.layout.dialog_info_sigla_item, null); 
			
		    WindowManager windowManager = (WindowManager) VendaView.this.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			
			int height = (int) Math.round(display.getHeight() * 0.6) ;
			int width = (int) Math.round(display.getWidth() * 0.5) ;
			
			builder.setView(v);
			
		    final AlertDialog alerta = builder.create();
		    alerta.getWindow().setGravity(Gravity.CENTER);
		    alerta.setCanceledOnTouchOutside(false);
		    alerta.show();
		    
		    alerta.getWindow().setLayout(width, height);

			alerta.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface arg0) {
					
				}
			});
			
			dialogInfoSiglaItem = new DialogInfoSiglaItem(alerta, VendaView.this);
			dialogInfoSiglaItem.setInfoSiglaItem(item);
			dialogInfoSiglaItem.criarTeclado();
		}
	
		public void setItens(ArrayList<ContentValues> listaItens)
		{
			this.items = listaItens;
		}
	
	
		/**
		 * Refresh events.
		 *
		 * @param eventsData the events data
		 */
		public void refreshEvents(List<ContentValues> eventsData) 
	    {
	        this.items.clear();
	        this.items.addAll(eventsData);
	    }
		
		/**
		 * Refresh list.
		 *
		 * @param listaProdutos the lista produtos
		 */
		public void refreshList(ArrayList<ContentValues> listaProdutos)
		{
			ArrayList<ContentValues> listTemp = new ArrayList<ContentValues>(listaProdutos);
			this.items.clear();
			this.items.addAll(listTemp);
			itenslancamentosadapterAba.notifyDataSetChanged();
		}
	
		/**
		 * Stock status of a product for a depot/state code: "E" when sold out,
		 * "I" when it is not found, otherwise the status from the price table.
		 */
		private String getStatusSigalItem(String SiglaDep, String codigoProduto){
			
			String siglaMG = "MG", subsituir = "I", novoStatus = "", esgotado = "", siglaFil = "", siglaUf = "";
			
			TabelaParametros.listarWhere("LIMIT 1");
			ContentValues cvProdutos = TabelaProdutos.listarWhere("where cod_produto ="+sqlLiteral(codigoProduto));
			
        	if(SiglaDep.length() == 4){
        		siglaFil = SiglaDep.substring(0,2);
        		siglaUf = SiglaDep.substring(2, 4);
        	}else if(SiglaDep.length() == 2){
        		siglaUf = SiglaDep.substring(0, 2);
        	}
        	
        	if(SiglaDep.length() == 4 && SiglaDep.contains(siglaMG)){
				if(cvProdutos != null)
				{
					if(cvProdutos.getAsString("flg_esgotado").equalsIgnoreCase("E"))
					{
						novoStatus = cvProdutos.getAsString("flg_esgotado");
					}
				}
				else
				{
					novoStatus = subsituir;
				}
				return novoStatus;
        	}else if(SiglaDep.length() == 2 && ((SiglaDep.contains(siglaMG)) || (SiglaDep.contains(cvParametros.getAsString("Sigla"))))){
				if(cvProdutos != null)
				{
					if(cvProdutos.getAsString("flg_esgotado").equalsIgnoreCase("E"))
					{
						novoStatus = cvProdutos.getAsString("flg_esgotado");
					}
				}
				else
				{
					novoStatus = subsituir;
				}
				return novoStatus;    		
        	}else{

        		ContentValues cv = TabelaPrecoProduto.listarWhere("where cod_produto ="+sqlLiteral(codigoProduto)+" and sigla_deposito ="+sqlLiteral(siglaFil)+" and sigla_uf ="+sqlLiteral(siglaUf)+" LIMIT 1");

				if(cv != null)
				{
					esgotado =  cv.getAsString("flg_esgotado");
					novoStatus = esgotado;
				}
				else
				{
					int countTabTemp = dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "");
					if(countTabTemp > 0)
					{
						novoStatus = subsituir;
					}
				}
			}
			
			return novoStatus;
		}

    }

    private void controleLoteItens(ContentValues valor, boolean opcao) {
        ContentValues produto = null;
        ContentValues cvItemEncontrado = null;


        produto = TabelaProdutos.listarWhere("where cod_produto =" + "'" +
                valor.getAsString("cod_produto") + "'" + " LIMIT 1");

        ContentValues cvItemPedido = new ContentValues(valor);
        cvItemPedido.put("isSelected", opcao);
        cvItemPedido.put("qtd_maxima", produto.getAsString("qtd_maxima"));

        if (!opcao) {
            for (ContentValues item : arLoteItens) {
                if (item.getAsString("cod_produto").equals(cvItemPedido.getAsString("cod_produto"))) {

                    cvItemEncontrado = item;
                    break;
                }
            }

            if (cvItemEncontrado != null)
                arLoteItens.remove(cvItemEncontrado);

        } else
            arLoteItens.add(cvItemPedido);


    }

    private void mensagemSemItensSelecionados() {
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, getResources().getString(
                R.string.app_name), getResources().getString(R.string.msgSemItensSelecionados), android.R.drawable.ic_menu_info_details);
    }

    private void mensagemtemJaExiste() {
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, getResources().getString(
                R.string.app_name), getResources().getString(R.string.msgItemJaExisteNoPedido), android.R.drawable.ic_menu_info_details);
    }

    private void mensagemtemJaFoiExportado() {
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, getResources().getString(
                R.string.app_name), getResources().getString(R.string.msgItemExportado), android.R.drawable.ic_menu_info_details);
    }

    private void mensagemItensSelecionado() {
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(this, getResources().getString(
                R.string.app_name), getResources().getString(R.string.msgItemSelecionadoExcluir), android.R.drawable.ic_menu_info_details);
    }


    public void validaClienteIncompleto() {
        ContentValues cv = TabelaClientes.listarWhere("WHERE flg_tipo = 'T' ");
        if (cv != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
            builder.setMessage(
                    getResources().getString(R.string.continuaOuDescarta)).setCancelable(
                    false).setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent intent = new Intent(VendaView.this, ClienteNovoActivity.class);
                    startActivity(intent);
                }
            })
                    .setNegativeButton("Descartar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            TabelaClientes.limpar("WHERE flg_tipo = 'T' ");
                            TabelaDetalhesCliente.limpar("WHERE flg_tipo = 'T' ");
                            TabelaCliente_Novo.limpar("WHERE flg_tipo = 'T' ");
                            Intent intent = new Intent(VendaView.this, ClienteNovoActivity.class);
                            startActivity(intent);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            Intent intent = new Intent(VendaView.this, ClienteNovoActivity.class);
            startActivity(intent);
        }
    }

    private void setLancamentoRetorno() {

        if (cvLancamento != null) {
            TabelaLancamentos.update(cvLancamento);
        }
    }

    @Override
    public void finish() {

        setLancamentoRetorno();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceUtil p = new PreferenceUtil(this);
        p.saveKey("checkboxrelacionados", false);
    }

    /**
     * Altera o valor da sigla dos itens do lote
     *
     * @param sigla valor para qual a sigla dos itens serao modificadas
     */

    private void perguntaAlterarSiglaTX1(final String sigla) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VendaView.this);

        DialogInterface.OnClickListener dialogoOnclick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<ContentValues> arItemPedido = new ArrayList<>();
                arItemPedido = TabelaItensPedido.listarTodos("where cod_pedido ='" +
                        cvLancamento.getAsString("cod_lancamento") + "'");
                for (ContentValues itemArrloteItens : arLoteItens) {
                    for (ContentValues item : arItemPedido) {
                        if (itemArrloteItens.getAsString("cod_produto").equalsIgnoreCase(item.getAsString("cod_produto"))) {
                            item.put("sigla_item", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());
                            TabelaItensPedido.update(item);
                        }
                    }
                }

                txSigla1.setText(sigla);
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla1.getText().toString());

                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;

                cvLancamento.put("sigla_estado", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());

                if(arItem != null && arItem.size() > 0){
                    LancamentosCtrl lancCtrl = new LancamentosCtrl();

                    lancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio, sigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            lancamentosCtrl.getSituacao());

                    arItem = (TabelaItensPedido.listarTodos("where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'"));
                    itenslancamentosadapterAba = new ItensLancamentosAdapterAba(VendaView.this, R.layout.lista_itens_aba_adapter, arItem);

                    lvItemAba.setAdapter(itenslancamentosadapterAba);

                    edTotalVenda.setText(obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));

                    txTotal.setText("TOTAL: R$ " + obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));
                    setPesoVolume();
                }

                arLoteItens.clear();
            }
        };
        DialogInterface.OnClickListener dialogoOnclickNao = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        alertDialogBuilder.setTitle(getResources().getString(R.string.atencao))
                .setMessage(getResources().getString(R.string.msgPergutaAterarSiglaLote) + sigla)
                .setCancelable(false).setPositiveButton(android.R.string.yes, dialogoOnclick).setNegativeButton("Nao", dialogoOnclickNao);

        alertDialogBuilder.show();
    }


    private void perguntaAlterarSiglaTX2(final String sigla) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VendaView.this);

        DialogInterface.OnClickListener dialogoOnclick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ArrayList<ContentValues> arItemPedido = new ArrayList<>();
                arItemPedido = TabelaItensPedido.listarTodos("where cod_pedido ='" +
                        cvLancamento.getAsString("cod_lancamento") + "'");
                for (ContentValues itemArrloteItens : arLoteItens) {
                    for (ContentValues item : arItemPedido) {
                        if (itemArrloteItens.getAsString("cod_produto").equalsIgnoreCase(item.getAsString("cod_produto"))) {
                            item.put("sigla_item", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());
                            TabelaItensPedido.update(item);
                        }
                    }
                }

                txSigla2.setText(sigla);
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla2.getText().toString());

                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;

                cvLancamento.put("sigla_estado", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());

                if(arItem != null && arItem.size() > 0){
                    LancamentosCtrl lancCtrl = new LancamentosCtrl();

                    lancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio, sigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            lancamentosCtrl.getSituacao());

                    arItem = (TabelaItensPedido.listarTodos("where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'"));
                    itenslancamentosadapterAba = new ItensLancamentosAdapterAba(VendaView.this, R.layout.lista_itens_aba_adapter, arItem);

                    lvItemAba.setAdapter(itenslancamentosadapterAba);

                    edTotalVenda.setText(obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));

                    txTotal.setText("TOTAL: R$ " + obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));
                    setPesoVolume();
                }

                arLoteItens.clear();

            }

        };
        DialogInterface.OnClickListener dialogoOnclickNao = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        alertDialogBuilder.setTitle(getResources().getString(R.string.atencao))
                .setMessage(getResources().getString(R.string.msgPergutaAterarSiglaLote) + sigla)
                .setCancelable(false).setPositiveButton(android.R.string.yes, dialogoOnclick).setNegativeButton("Nao", dialogoOnclickNao);

        alertDialogBuilder.show();
    }

    private void perguntaAlterarSiglaTX3(final String sigla) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VendaView.this);

        DialogInterface.OnClickListener dialogoOnclick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                ArrayList<ContentValues> arItemPedido = new ArrayList<>();
                arItemPedido = TabelaItensPedido.listarTodos("where cod_pedido ='" +
                        cvLancamento.getAsString("cod_lancamento") + "'");
                for (ContentValues itemArrloteItens : arLoteItens) {
                    for (ContentValues item : arItemPedido) {
                        if (itemArrloteItens.getAsString("cod_produto").equalsIgnoreCase(item.getAsString("cod_produto"))) {
                            item.put("sigla_item", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());
                            TabelaItensPedido.update(item);
                        }
                    }
                }


                if (TabelaPrecoProduto.listarWhere("LIMIT 1") != null) {
                    txSigla3.setText(sigla);
                    txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                    setTxSigla(txSigla3.getText().toString());

                    txSigla1.setTextColor(getResources().getColor(R.color.branco));
                    txSigla2.setTextColor(getResources().getColor(R.color.branco));
                    bTrocouUF = true;


                    cvLancamento.put("sigla_estado", sigla.replace("(", "").replace(")", "").replace(" ", "").trim());
                }

                if(arItem != null && arItem.size() > 0){
                    LancamentosCtrl lancCtrl = new LancamentosCtrl();

                    lancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio, sigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            lancamentosCtrl.getSituacao());

                    arItem = (TabelaItensPedido.listarTodos("where cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'"));
                    itenslancamentosadapterAba = new ItensLancamentosAdapterAba(VendaView.this, R.layout.lista_itens_aba_adapter, arItem);

                    lvItemAba.setAdapter(itenslancamentosadapterAba);

                    edTotalVenda.setText(obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));

                    txTotal.setText("TOTAL: R$ " + obterTotalString(
                            cvLancamento.getAsString("cod_lancamento"),cvLancamento));
                    setPesoVolume();
                }

                arLoteItens.clear();
            }

        };
        DialogInterface.OnClickListener dialogoOnclickNao = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        };
        alertDialogBuilder.setTitle(getResources().getString(R.string.atencao))
                .setMessage(getResources().getString(R.string.msgPergutaAterarSiglaLote) + sigla)
                .setCancelable(false).setPositiveButton(android.R.string.yes, dialogoOnclick).setNegativeButton("Nao", dialogoOnclickNao);

        alertDialogBuilder.show();
    }

    /**
     * Verifica a sigla a trocar dependendo da UF e da sigla do deposito do produto
     *
     * @param sTX String da sigla
     * @return a sigla correta para substituir
     */
    private String getTXTrocaSigla(String sTX) {
        ContentValues preco = null;
        ContentValues preco2 = null;
        ContentValues produto = null;
        double dPreco = 0;
        // preco com deposito diferente da UF
        preco = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        // preco com deposito igual a UF
        preco2 = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");

        produto = TabelaProdutos.listarWhere("LIMIT 1");
        dPreco = StringUtil.pegaDouble(produto.getAsString("preco2"));


        if (sTX.contains("MG")) {
            if (sTX.equalsIgnoreCase("(MG)")) {
                return "";
            } else if (sTX.equalsIgnoreCase("(MG-MG)")) {
                return "(MG-" + cvParametros.getAsString("Sigla").trim() + ")";
            } else if (sTX.equalsIgnoreCase("(MG-" + cvParametros.getAsString("Sigla").trim() + ")")) {
                if (dPreco > 0)
                    return "(MG-MG)";
                else
                    return "";
            }


        } else if (preco2 != null && sTX.contains(preco2.getAsString("sigla_deposito").trim())) {
            //Verifica se para opcoes para deposito diferente da UF
            if (preco != null) {
                if (sTX.equalsIgnoreCase("(" + preco.getAsString("sigla_deposito").trim() + ")")) {
                    return "(" + preco2.getAsString("sigla_deposito").trim() + ")";
                } else if (sTX.equalsIgnoreCase("(" + preco.getAsString("sigla_deposito").trim() + "-" + preco.getAsString("sigla_uf").trim() + ")")) {
                    return "(" + preco2.getAsString("sigla_deposito").trim() + "-" + preco2.getAsString("sigla_deposito").trim() + ")";
                } else if (sTX.equalsIgnoreCase("(" + preco2.getAsString("sigla_deposito").trim() + "-" + preco2.getAsString("sigla_deposito").trim() + ")")) {
                    return "(" + preco.getAsString("sigla_deposito").trim() + "-" + preco.getAsString("sigla_uf").trim() + ")";
                }

            } else if (preco != null) {
                return "(" + preco.getAsString("sigla_deposito").trim() + "-" + preco.getAsString("sigla_uf").trim() + ")";
            }


        } else if (preco != null) {
            return "(" + preco.getAsString("sigla_deposito").trim() + "-" + preco.getAsString("sigla_uf").trim() + ")";

        }
        //Se não foi nessecario trocar retorna tudo em branco para avisar que nada foi trocado
        return "";
    }

	private static String textoSql(Object valor) {
		return String.valueOf(valor).replace("'", "''");
	}

	private class ListaPedidosMenuAdapter extends ArrayAdapter<ContentValues>{

        private ArrayList<ContentValues> items;

        public ListaPedidosMenuAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            String cliente = "A";
            String siglaEstado = "";
            String totalPedido = "";
            String flgPedidoExportado = "";
        
            if (convertView == null) 
            {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.listapedidolist, null);
            }
            else
            {
                view = convertView;
                                
            }
            cliente = items.get(position).getAsString("des_cliente");
            siglaEstado = items.get(position).getAsString("sigla_estado"); 

            if(cliente == null)
            {
                        cliente = "A";
            }
            totalPedido = ""+obterTotalString(items.get(position).getAsString("cod_lancamento"), items.get(position));
            flgPedidoExportado = items.get(position).getAsString("flg_exportado"); 
        
                if(cliente != null)
                {
                    DataUtil dt = new DataUtil();
                    TextView nomecli = (TextView) view.findViewById(R.id._toptexta);
                    TextView siglaEst = (TextView) view.findViewById(R.id._siglaEstado);
                    TextView numpedido = (TextView) view.findViewById(R.id._bottomtexta);
                    TextView dataLote = (TextView) view.findViewById(R.id._txData);
                    TextView totPed = (TextView) view.findViewById(R.id._txTotalPed);
                    TextView txPrazo = (TextView) view.findViewById(R.id.prazo);
                
                    if(nomecli != null)
                    {
                        nomecli.setText(cliente);
                    }
                    if( siglaEst != null)
                    {
                	siglaEst.setText(siglaEstado); 
                    }
                    
                    new LancamentosCtrl();
                    ContentValues cvFormaPagtoPrazo2 = TabelaPrazos.listarWhere("WHERE condicao_venda = "+sqlLiteral(items.get(position).getAsString("cod_condicao"))
                        +" AND condicao_pagamento = "+sqlLiteral(items.get(position).getAsString("cod_tabela"))
                        +" AND num_parcelas_fixo = "+sqlLiteral(items.get(position).getAsString("nro_parcelas"))
                    	+" AND vlr_minimo = "+sqlLiteral(items.get(position).getAsString("vlr_outras")));
 
                    String desParcelas = items.get(position).getAsString("des_parcelas"); 
                    String strDesParcelas = desParcelas;
                    if(cvFormaPagtoPrazo2!=null){
                        if (StringUtil.isEmpty(desParcelas)) {
                            desParcelas = LancamentosCtrl.carregaParcelas(cvFormaPagtoPrazo2);  
                        } 
                        txPrazo.setText(cvFormaPagtoPrazo2.getAsString("condicao_venda")
                            +" "+ cvFormaPagtoPrazo2.getAsString("condicao_pagamento") 
                            +" "+ cvFormaPagtoPrazo2.getAsString("num_parcelas_fixo")
                            +"X "+ desParcelas);
                    }else{
                        if(items.get(position).getAsString("flg_exportado").equals("1")){
                            ContentValues cvFormaPagtoPrazo = TabelaPrazos.listarWhere("WHERE condicao_venda = "+sqlLiteral(items.get(position).getAsString("cod_condicao"))
                                +" AND condicao_pagamento = "+sqlLiteral(items.get(position).getAsString("cod_tabela"))
                                +" AND num_parcelas_fixo = "+sqlLiteral(items.get(position).getAsString("nro_parcelas")));
                            
                            desParcelas = strDesParcelas; 
                            if (StringUtil.isEmpty(desParcelas)) {
                                desParcelas = LancamentosCtrl.carregaParcelas(cvFormaPagtoPrazo);  
                            } 
                            txPrazo.setText( cvFormaPagtoPrazo.getAsString("condicao_venda")
                                +" "+ cvFormaPagtoPrazo.getAsString("condicao_pagamento") 
                                +" "+ cvFormaPagtoPrazo.getAsString("num_parcelas_fixo")
                                +"X "+ desParcelas);
                        }
                    }
                    
                    String data = items.get(position).getAsString("dat_emissao");
        
                    numpedido.setText("PEDIDO: "+items.get(position).getAsString("cod_serie_nota"));
                

        
                    if(data != null)
                    {
                    	dataLote.setText(" DATA: "+dt.getDataFormatada(items.get(position).getAsString("dat_emissao")));
                    }
                    totPed.setText(totalPedido);
                    ImageView icon = (ImageView) view.findViewById(R.id._icona);
                    if(icon != null)
                    {
                        if(flgPedidoExportado.equals("0")){
                            icon.setImageResource(R.drawable.lista_carrinho_verde);
                            nomecli.setTextColor(Color.BLACK);
                            numpedido.setTextColor(Color.BLACK);
                        }else if(flgPedidoExportado.equals("1")){
                            nomecli.setTextColor(Color.RED);
                            numpedido.setTextColor(Color.RED);
                            icon.setImageResource(R.drawable.lista_carrinho_vermelho);
                        }
                        else if(flgPedidoExportado.equals("2")){
                            icon.setImageResource(R.drawable.lista_carrinho_branco);
                            nomecli.setTextColor(Color.BLACK);
                            numpedido.setTextColor(Color.BLACK);
                        }else if((flgPedidoExportado.equals("5")) || (flgPedidoExportado.equals("6"))){
                            icon.setImageResource(R.drawable.lista_carrinho_azul);
                            nomecli.setTextColor(Color.BLACK);
                            numpedido.setTextColor(Color.BLACK);                        	
                        }
                    }
                }
            
                return view;
            }
    }
}
