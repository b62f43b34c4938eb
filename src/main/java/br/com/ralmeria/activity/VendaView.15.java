package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDuplicata;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import br.com.ralmeria.tabelas.TabelaProdutoFornecedor;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaSaldo;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener{
	private static boolean bOrdemAlfabetica;
	private ArrayList<ContentValues> arItem;
	private ContentValues cv;
	private DataBaseUtil dataBaseUtil;
	LancamentosCtrl lancamentosCtrl;
	private double iqtd = 0.0;
	private float pedidoMinimo_float = 0.0F;
	private AlertDialog.Builder builder = null;

	private EditText edCliente                = null;
	private EditText edCodCliente             = null;
	private EditText edCondicao               = null;
	private EditText edParcelas               = null;
	private EditText edTotalVenda             = null;
	private EditText edVlrMin                 = null;
	private EditText edFornecedor             = null;


	private ContentValues cvLancamento        = null;
	private ContentValues cvClientes          = null;
	private ContentValues cvCondicao          = null;

	private static boolean bTrocouUF          = false;

	private double dPrazoDesconto             = 0.0;
	private double dPrazoAumento              = 0.0;
	private double dAjusteMunicipio           = 0.0;
	private String sCodMunicipio              = null;

	private String sTokenCartaoSelecionado = "";
	private ListView lvItemAba                 = null;
	private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;
	private TextView txSigla                   = null;
	private TextView txTotal                   = null;
	private TextView txCliente                 = null;

	private boolean isEditandoOrcamentosCliente;
	private boolean isForaCatalogo;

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

	private static String literalSql(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

}
