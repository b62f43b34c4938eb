package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogImagem;
import br.com.ralmeria.dialog.TecladoAlfaDialog;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class Book extends Activity{

	private boolean bOrcamento = false;
	private ContentValues cvParametros;
	private TextView txSigla;
	private TextView txSigla1;
	private TextView txSigla2;
	private TextView txSigla3;
	private TextView txTotal;
	private Button btVoltar;
	private Button btSalvar;
	private Button btAnterior;
	private Button btProximo;
	private Button btLocalizar;
	private Button btAbc;
	private BookCtrl bookCtrl;

	private ImageView imagem1;
	private ImageView imagem2;
	private ImageView imagem3;
	private ImageView imagem4;
	private ImageView imagem5;
	private ImageView imagem6;
	private TextView desc1;
	private TextView txLista;
	private TextView txPlus;
	private TextView desc2;
	private TextView desc3;
	private TextView desc4;
	private TextView desc5;
	private TextView desc6;
	private ContentValues cvLancamento;
	private ArrayList<ContentValues> arProdutos;
	private int iPagina;
	private ArrayList<String> arCodProdutos;
	private ArrayList<String> arCodProdutosComEsgotado;
	private ArrayList<String> arProdutosTempFiltro;
	private int iTotal;
	private CheckBox cbInicio;
	private CheckBox cbPromocoes;
	private CheckBox cbLancamentos;
	private CheckBox cbPagina;
	private String sGrupos;
	private String cbDescricaoUnidade;
	private String sMarca;

	LancamentosCtrl lancamentosCtrl;

	private int arg;
	private ContentValues cvProduto;
	private String save_part_condicao;
	private String save_part_vlr_min;
	private String save_part_qtd_itens;
	private String save_part_nome_clie;
	private String save_part_cod_clie;
	private String save_part_obs;
	private String sTokenCartaoSelecionado;

	ArrayList<ContentValues> arSuperGrupos;
	private Button btBook_Grupos;
	private Button btNextSuperGrupo;
	private Button btPreviousSuperGrupo;
	
	private ArrayList<ContentValues> arPaginaSuperGrupo;
	private ContentValues cvPaginaSuperGrupo;
	
	private CheckBox book_LoteCheckBox1;
	private CheckBox book_LoteCheckBox2;
	private CheckBox book_LoteCheckBox3;
	private CheckBox book_LoteCheckBox4;
	private CheckBox book_LoteCheckBox5;
	private CheckBox book_LoteCheckBox6;

	private boolean bTrocouUF;
	private TextView txDescricao;
	private CheckBox book_CheckBoxFornecedor;
	private boolean isForaCatalogo;
	private Spinner spinner_SuperGrupo;
	private ArrayList<ContentValues> arLoteItens;
	private ImageView imADD_Itens;
	private ImageView imADD_All_Itens;
	private double dPrazoDesconto;
	private double dPrazoAumento;
	private String COD_FORNECEDOR;
	private double dAjusteMunicipio;
	
	private TecladoAlfaDialog tecladolocalizarbook;
	private DialogImagem dialogimagem;
	
	private boolean isbCheckedEsgotados;
	private boolean isDelAllItens;
	
	// Registra os listeners das views do book
	private void setEvents(){
		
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
					if(cvPrazo != null){							
						cvLancamento.put("des_condicao", cvPrazo.getAsString("des_condicao"));
						cvLancamento.put("vlr_outras", cvPrazo.getAsString("vlr_minimo"));										
						cvLancamento.put("cod_condicao", cvPrazo.getAsString("condicao_venda"));
						cvLancamento.put("cod_tabela", cvPrazo.getAsString("condicao_pagamento"));	
						cvLancamento.put("nro_parcelas", cvPrazo.getAsString("num_parcelas_fixo"));
						cvLancamento.put("cod_fornecedor",COD_FORNECEDOR);
						
						TabelaLancamentos.update(cvLancamento);
										
					}else{							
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
								
								cvLancamento.put("cod_fornecedor", "");
								setModoForaCatalogo();
								book_CheckBoxFornecedor.setChecked(false);
							}
						})
						
						.setNegativeButton(android.R.string.no, null);
						builder.show();
					}else{
						cvLancamento.put("cod_fornecedor", "");
						setModoForaCatalogo();
					}
				}	
			}	
		});
		
		
		btSalvar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			    if(lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento")) != true){
					lancamentosCtrl.mensagemLancamentoInvalido(Book.this);
					return;
				}
				cvLancamento = new LancamentosCtrl().salvarParcialmente(cvLancamento,Book.this, save_part_condicao, save_part_vlr_min, save_part_qtd_itens, save_part_nome_clie, save_part_cod_clie, save_part_obs, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), sTokenCartaoSelecionado);				
			}
		});
				
		txPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Book.this, ListaNovosDescontosActivity.class);
				startActivity(intent);
			}
		});
		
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
		
		txSigla.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String sigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim();
				
				//ALTERNA ENTRE MG E A SIGLA DOS PARAMETROS
				if(sigla.equalsIgnoreCase("MG")){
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
						if (cvPreco == null
								&& arProdutos.get(arg).getAsString("flg_esgotado").equalsIgnoreCase("E")) {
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
		
		imagem1.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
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

				cvProduto = arProdutos.get(0);

				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
				
				return false;
			}
		});
		
		imagem2.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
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
		
		imagem3.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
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
		
		imagem4.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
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
		
		imagem5.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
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
		
		imagem6.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				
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
        		
		btVoltar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				voltar();
			}
		});
		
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
		
		btLocalizar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(tecladolocalizarbook!=null){
					return;
				}
				
				isDelAllItens = true;
				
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
				
				dlg.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						cbInicio = tecladolocalizarbook.getCbInicio();
						cbPagina = tecladolocalizarbook.getCbPagina();
						cbPromocoes = tecladolocalizarbook.getCbPromocoes();
						cbLancamentos = tecladolocalizarbook.getCbLancamentos();
						
						String sTexto = tecladolocalizarbook.getEdtPadrao();

						sMarca    = tecladolocalizarbook.getspMarca();
						cbDescricaoUnidade = tecladolocalizarbook.getspUnidade();
						sGrupos  = tecladolocalizarbook.getedGrupos();

						if (tecladolocalizarbook.getOk()) {
							
							if(sTexto.trim().length() >= 2){
								arProdutosTempFiltro = null;
								localizarProdutos(sTexto);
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
						tecladolocalizarbook = null;
					}
				});
				
				dlg.setOnCancelListener(new OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
					}
				});
				
				tecladolocalizarbook = new TecladoAlfaDialog(Book.this, dlg);

				
				tecladolocalizarbook.criarTeclado();
			}
		});
		
		btAbc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isDelAllItens = true;	
				arLoteItens.clear(); 
				setPagina(iPagina, false);
				abc();

			}
		});
		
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
		
		spinner_SuperGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
		    	
		    	//GUARDA A PAGINA EXIBIDA PARA O SUPER GRUPO
		    	cvPaginaSuperGrupo = new ContentValues();
		    	cvPaginaSuperGrupo.put("pagina", iPagina);
		    	cvPaginaSuperGrupo.put("possupergrupo", position);
		    	if(bExiste(position)==false){
		    		arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
		    	}else{
		    		arPaginaSuperGrupo.remove(position);
		    		arPaginaSuperGrupo.add(position, cvPaginaSuperGrupo);
		    	}
		    	DataBaseUtil dbUtil = new DataBaseUtil();
				String sql = "Select p.cod_produto "+
						"From Produtos p, Grupos g "+
						"where p.cod_grupo = g.cod_grupo AND cod_super_grupo ='"+arSuperGrupos.get(position).getAsString("cod_super_grupo")+"' order by cod_super_grupo, g.cod_grupo";
		    	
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
	  		  
	  		if(book_LoteCheckBox1.isChecked()){
		  	    //AddLote
		  		controleLoteItens(arProdutos.get(arg), true);
		  		verificaItemRestricao(arg, false);
			  }else{
			    //RemoveLote
				controleLoteItens(arProdutos.get(arg), false);
			  }
		}});
		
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
}
