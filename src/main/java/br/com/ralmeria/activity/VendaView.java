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
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;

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

}
