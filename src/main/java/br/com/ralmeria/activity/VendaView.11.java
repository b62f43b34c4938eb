package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener {
	private ListaProdutoCtrl listaProdutoCtrl;
	private AlertDialog.Builder builder =  null;
	private EditText edTotalVenda = null;
	private ContentValues cvLancamento = null;
	private ContentValues cvParametros = null;
	private boolean bTrocouParaPedido;
	private static boolean bTrocouUF;
	private ListView lvItemAba = null;
	private DataBaseUtil dataBaseUtil;
	private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;
	private TextView txSigla = null;
	private CheckBox cbAguardaEstoque;
	private TextView txTotal = null;
	private ArrayList<ContentValues> arItem;
	private CheckBox cbAguardaAprovacao;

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

	private static String sqlTexto(String valor){
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
}
