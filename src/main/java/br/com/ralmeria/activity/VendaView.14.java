package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.comunicacao.ExportaCsv;
import br.com.ralmeria.comunicacao.ExportacaoCopiaPedido;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaMunicipio;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Sale screen: choosing a customer, validating it, building the installment
 * summary, and the dialogs that export or share the order as PDF or CSV.
 */
public class VendaView extends Activity implements View.OnClickListener{

	private float pedidoMinimo_float = 0;
	private AlertDialog.Builder builder = null;
	private EditText edCliente=null;
	private EditText edQtdItens=null;
	private EditText edtObservacao = null;
	LancamentosCtrl  lancamentosCtrl;
	private EditText edOrdemCompra = null;
	private EditText edNumNotaFiscal = null;
	private ContentValues cvLancamento=null; 
	private ContentValues cvClientes = null;
	private ContentValues cvCondicao = null;
	private ArrayList<ContentValues> arItem;
	private ArrayList<ContentValues> arLoteItens=null;
	private ArrayList<ContentValues> arItensPDF = null;
	private double dAjusteMunicipio = 0;
	private String sCodMunicipio = null;
	private String sNomeArqCsv = "";
	private String sTokenCartaoSelecionado = "";
	private TextView txSigla = null;
	private CheckBox cbOrcamento, cbAguardaEstoque, cbAguardaAprovacao;
	private boolean isForaCatalogo;

	private Handler mHandler;
			

			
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

							
							if(!finalIsVisualizar)
								actionCompartilhar(finalIsVisualizar);

						}
					});
			builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							ExportacaoCopiaPedido exportaPDF = new ExportacaoCopiaPedido(VendaView.this, mHandler, cvLancamento, finalIsVisualizar, cbOrcamento.isChecked(), false,
									arItensPDF, isForaCatalogo, finalIsExibirInfoCliente, finalIsSelecionados);
							Thread thread = new Thread(exportaPDF);
							thread.start();


							if (!finalIsVisualizar)
								actionCompartilhar(finalIsVisualizar);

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

}
