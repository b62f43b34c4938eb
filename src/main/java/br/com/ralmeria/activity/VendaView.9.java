package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogItensNaoSalvos;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.librarysivautil.ThreadUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener {
	private TextView txTotal = null;	
	private ArrayList<ContentValues> arItem;
	private ContentValues cv;
	private static boolean bOrdemAlfabetica;
	private AlertDialog.Builder builder = null;
	LancamentosCtrl lancamentosCtrl;
	private TextView txSigla = null;
	private double dPrazoDesconto = 0.0;
	private double dPrazoAumento = 0.0;
	private double dAjusteMunicipio = 0.0;
	private ListView lvItemAba = null;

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

	private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;
	private EditText edTotalVenda = null;
	private ContentValues cvLancamento = null;
	private ContentValues cvParametros = null;
	private ArrayList<ContentValues> arLoteItens = null;
	private ArrayList<ContentValues> arLoteItensNaoSalvos = null;
	private DialogItensNaoSalvos dialogItensNaoSalvos;
	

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

	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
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

}
