package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import java.util.ArrayList;

public class ListaProdutoVendaActivity extends Activity {

	private LancamentosCtrl lancamentosCtrl;

	private double dPrazoDesconto = 0;
	private double dPrazoAumento = 0;
	private double dAjusteMunicipio = 0;

	// lancamentomestre
	private ContentValues cvLancamento = null;

	private TextView txSigla1 = null;
	private TextView txSigla2 = null;
	private TextView txSigla3 = null;
	private TextView txTotal = null ;



	private CheckBox cbEsgotadoLPV = null;

	private ArrayList<ContentValues> arProdutos = null;

	private ArrayList<ContentValues> arrayListSemEsgotado = null;
	private ArrayList<ContentValues> arrayListComEsgotado = null;
	private ArrayList<ContentValues> arLoteItens = null;

	private ListView lvProdutos = null;

	private ProdutoAdapter produtoAdapter = null;

	private boolean bTrocouUF;


	/**
	 * Método de Pergunta alteracao sigla tx
	 * @param sigla sigla do estado escolhida
	 */
	private void perguntaAlterarSiglaTX1(String sigla) {

		final String PARAM_SIGLA = sigla;
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		dlg.setTitle(getResources().getString(R.string.atencao))
		.setMessage(getResources()
				.getString(R.string.msgPergutaAterarSiglaLote)
				+ PARAM_SIGLA)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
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

						txSigla1.setText(PARAM_SIGLA);
						txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
						setTxSigla(txSigla1.getText().toString());

						txSigla2.setTextColor(getResources().getColor(R.color.branco));
						txSigla3.setTextColor(getResources().getColor(R.color.branco));

						bTrocouUF = true;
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


						atualizaPrecoProdutos();

						if(cvLancamento != null){

							cvLancamento.put("sigla_estado", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim()) ;
							new LancamentosCtrl() ;
							lancamentosCtrl.AtualizarItensLancamento( cvLancamento.getAsString("cod_lancamento") , dPrazoAumento , dPrazoDesconto , dAjusteMunicipio , PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim() , lancamentosCtrl.getSituacao()) ;

							ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
							double dTotal = itemLancamentoCtrl.obterTotal( cvLancamento.getAsString("cod_lancamento") , cvLancamento);
							txTotal.setText(getResources().getString(R.string.tot) + " " +String.format("%.2f", dTotal).replace('.', ','));
							setPesoVolume();
						}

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
	private void perguntaAlterarSiglaTX2(String sigla) {

		final String PARAM_SIGLA = sigla;
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		dlg.setTitle(getResources().getString(R.string.atencao))
		.setMessage(getResources()
				.getString(R.string.msgPergutaAterarSiglaLote)
				+ PARAM_SIGLA)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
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

						txSigla2.setText(PARAM_SIGLA);
						txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
						setTxSigla(txSigla2.getText().toString());
						txSigla1.setTextColor(getResources().getColor(R.color.branco));
						txSigla3.setTextColor(getResources().getColor(R.color.branco));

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
										arProdutos, false);
								lvProdutos.setAdapter(produtoAdapter);
							}
						}else{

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

							cvLancamento.put("sigla_estado", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim()) ;
							new LancamentosCtrl() ;
							lancamentosCtrl.AtualizarItensLancamento( cvLancamento.getAsString("cod_lancamento") , dPrazoAumento , dPrazoDesconto , dAjusteMunicipio , PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim() , lancamentosCtrl.getSituacao()) ;

							ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
							double dTotal =  itemLancamentoCtrl .obterTotal( cvLancamento.getAsString("cod_lancamento") , cvLancamento);

							txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));
							setPesoVolume();
						}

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

		final String PARAM_SIGLA = sigla;
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);

		dlg.setTitle(getResources().getString(R.string.atencao))
		.setMessage(getResources()
				.getString(R.string.msgPergutaAterarSiglaLote)
				+ PARAM_SIGLA)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						ArrayList<ContentValues> arCVItensPedido = new ArrayList<ContentValues>();
						arCVItensPedido = TabelaItensPedido
								.listarTodos("where cod_pedido ='"
										+ cvLancamento.getAsString("cod_lancamento")
										+ "'");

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

						if (TabelaPrecoProduto.listarWhere("LIMIT 1") != null) {

							txSigla3.setText(PARAM_SIGLA);
							txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
							setTxSigla(txSigla3.getText().toString());
							txSigla1.setTextColor(getResources().getColor(R.color.branco));
							txSigla2.setTextColor(getResources().getColor(R.color.branco));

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


						if(cvLancamento != null){

							cvLancamento.put("sigla_estado", PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim()) ;
							new LancamentosCtrl() ;
							lancamentosCtrl.AtualizarItensLancamento( cvLancamento.getAsString("cod_lancamento") , dPrazoAumento , dPrazoDesconto , dAjusteMunicipio , PARAM_SIGLA.replace("(", "").replace(")", "").replace(" ", "").trim() , lancamentosCtrl.getSituacao()) ;

							ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
							double dTotal =   itemLancamentoCtrl.obterTotal( cvLancamento.getAsString("cod_lancamento") , cvLancamento);

							txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));


							setPesoVolume();
						}

						arLoteItens.clear();

					}
				})
				.setNegativeButton("Nao", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		dlg.show();
	}


}
