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

public class Book extends Activity {	

	private final int LISTA_PRODUTOS 		= 1;
	private final int ABCPRODUTO_ACTIVITY 	= 2;

	private final int TECLADO_NOVO_PRODUTO 	= 2013;
	private final int TECLADO_EDITAR_PRODUTO 	= 2014;

	private int alturaTela;
	private int larguraTela;

	private DialogImagem dialogimagem;
	private DialogItensNaoSalvos dialogItensNaoSalvos;
	private DialogEditarItem dialogeditar;

	private String sSigla = "";
	private boolean isbCheckedEsgotados = false;

	// Lancamento vindo da lista de pedidos
	private ContentValues cvLancamento = null;
	private ContentValues cvParametros =  null;

	private int iPagina = 0, arg = 0;

	private TextView 	
		txSigla, txSigla1, txSigla2, txSigla3, 
		txVlrMin,
		txLista, txPlus,
		txOperacao, txCliente, txTotal, txNitens, txPeso, txVolume,
		BookLista_txtDescricaoGrupo;		// Nome do produto do Grupo clicado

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
	
	private ContentValues cvProduto = null;

	private TextView txDescricao;

	private Boolean dgVerificador = false;

	// IsVenda
	private boolean isVenda 		= false;

	// Controlador do Book 
	private BookCtrl bookCtrl 		= new BookCtrl();
	LancamentosCtrl lancamentosCtrl;

	private ArrayList<String> arCodProdutos 		= null;
	private ArrayList<String> arCodProdutosOrigem 	= null;

	// Para o filtro do PRODUTO;
	private ArrayList<String> arCodProdutosComEsgotado 	= null;
	private ArrayList<ContentValues> arProdutos 	= null;

	// ArrayList - Colocados para tratar o backKey
	private ArrayList<String> arProdutosTempFiltro	= null;
	private ArrayList<String> arProdutosTempFiltroAux	= null;

	private int iTotal;
	int x, y;
	private double 
		iqtd = 0, 	// QUANTIDADE 
		ipreco = 0,	// PREÇO DO ÚLTIMO 
		itotal = 0, 	// VALOR TOTAL DO ÚLTIMO
		Ides = 0;	// DESCONTO 

	private ContentValues cv;

	private String save_part_condicao = "",
	save_part_vlr_min = "",
	save_part_qtd_itens = "",
	save_part_nome_clie = "",
	save_part_cod_clie = "",
	save_part_obs = "",
	sTokenCartaoSelecionado = "";

	private boolean isEditItem = false;

	// Nextedittext para onemore
	private TecladoNumericoBook tecladoBook;
	private TecladoAlfaDialog tecladolocalizarbook;

	// SuperGrupo & Grupos
	private static int iNextSuperGrupo = 0;
	private ArrayList<Integer> arPosSuperGrupo 			= null;
	ArrayList<ContentValues> arSuperGrupos 				= null;

	// botões da arvore de super-grupos e grupos
	private Button btBook_Grupos, btNextSuperGrupo, btPreviousSuperGrupo;

	private ContentValues cvPaginaSuperGrupo 		= null;	// Paginas do SuperGrupo
	private ArrayList<ContentValues> arPaginaSuperGrupo 	= null;	// Paginas do SuperGrupo      

	private CheckBox 
		book_LoteCheckBox1, book_LoteCheckBox2, book_LoteCheckBox3,
		book_LoteCheckBox4, book_LoteCheckBox5, book_LoteCheckBox6,
		book_CheckBoxFornecedor;

	// Spinner com os super-grupos
	private Spinner spinner_SuperGrupo;

	private CategoriaSpinnerAdapter superGrupoAdapter;
	private ArrayList<ContentValues> arLoteItens 			= null;

	// Adicionar Itens no Lote
	private ImageView imADD_Itens, imADD_All_Itens;
	private ArrayList<ContentValues> arLoteItensNaoSalvos 	=  null;

	private boolean isDelAllItens 			= true;		// FLAG USADA PARA DELETAR ITENS EM LOTES

	// para correcao dos dialogs
	public static boolean isAtualizoSigla = false;

	private boolean isForaCatalogo = false;
	private String COD_FORNECEDOR = "";

	private boolean bTrocouUF = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arLoteItens = new ArrayList<ContentValues>();
		getExtras();
		setWidgets();
		setFields();
		setEvents();

		if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) {
			lancamentosCtrl.mensagemLancamentoInvalido(this);
			return;
		}

		// SE FOR ORIGEM DE FORA DO CATALOGO
		if (isForaCatalogo) {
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
		if(requestCode == ABCPRODUTO_ACTIVITY && resultCode == RESULT_OK) {
			boolean pesqLocal = data.getBooleanExtra("pesqLocal", false);
			String letra = data.getStringExtra("letra");
			if(pesqLocal) {
				filtroProdutosLocais(letra);
			} else {
				final String sql = "SELECT cod_produto from Produtos WHERE (des_produto LIKE ?) ORDER BY des_produto";
				arProdutosTempFiltro = null;

				Cursor c = Banco.db.rawQuery(sql, new String[] { letra + "%" });

				c.moveToFirst();

				int iTotal = c.getCount(); 
				int iCampos = c.getColumnCount();

				int i = 0;
				ArrayList<String> arProdutos = new ArrayList<String>();
				String sDados = "";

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
				setFields();
			}
		}

		if(requestCode == TECLADO_NOVO_PRODUTO && resultCode == RESULT_OK) {
			String sValor = "";
			Bundle extras = data.getExtras();
			if (extras != null) {
				sValor = (extras.getString("EXTRA_VALOR")).replace(",", ".");
				iqtd = extras.getDouble("QTD");
				ipreco = extras.getDouble("PRECO");
				itotal = extras.getDouble("TOTAL");
				Ides = extras.getDouble("DESC");
				if (!isForaCatalogo) {
					atualizaSigla(extras.getString("SIGLA"));
				}
				bOrcamento = extras.getBoolean("orcamento", false);
				cvProduto = cv = (ContentValues) extras.getParcelable("CV");
				extras.getInt("POSITION");

				setPesoVolume();

				if(iqtd > 0) {
					adicionarItem(cvProduto, sValor);
					setPagina(iPagina, false);
				}

				// Indicador para erro na troca do UF :: Correcao de layout
				if (isAtualizoSigla) {
					setPagina(iPagina, false);
					isAtualizoSigla = false;
				}

				lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
				informarVendaCondicionada(false, true);
			}
		}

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

				if(iqtd > 0) {
					setPesoVolume();
					setPagina(iPagina, false);
				}

				lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
			}
		}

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

					if(arCodProdutos == null) 
						arCodProdutos = bookCtrl.getCodProdutos("ORDER BY des_produto ASC");

					int sobra = arCodProdutos.size()%6;
					iTotal = arCodProdutos.size()/6;
					if(sobra > 0) {
						iTotal++;
					}

					setPagina(iPagina, false);

				}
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
		ContentValues cvVerificacaoDepositoUF = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
		ContentValues cvVerificacaoUF = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

		String sSiglaAtual = "";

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

			if ( cvVerificacaoDepositoUF == null )
				txSigla3.setText(sSiglaAtual);
		}

		// PARAMETROS			
		if ( (cvVerificacaoDepositoUF != null) || (cvVerificacaoUF != null) ){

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

					if(br.com.ralmeria.util.StringUtil.isEmpty(  input.getText().toString().trim()  )){

						Toast.makeText(Book.this, getResources().getString(R.string.semInformacao), Toast.LENGTH_LONG).show();
						informarNumeroDocumento(cv);

					}else{

						salvarDocumento(cv, input.getText().toString().trim());

						// IR ATUALIZAR AS INFORMAÇOES DO CHECK
						informarVendaCondicionada(false, false);

					}

				}
			});
			builder.show();

		}else{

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
		long m_cod = TabelaProdDocLancamento.insert(cVPRODUTO);
		 cVPRODUTO.put("cod", m_cod);
		
	}
	
}
