package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMensagemExibida;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener {
	private static boolean bTrocouUF = false;
	private DataBaseUtil dataBaseUtil;
	LancamentosCtrl lancamentosCtrl;
	private float pedidoMinimo_float = 0.0F;
	private AlertDialog.Builder builder = null;
	private EditText edCliente = null;
	private EditText edCondicao = null;
	private EditText edQtdItens = null;
	private EditText edtObservacao = null;
	private EditText edTotalVenda = null;
	private EditText edOrdemCompra = null;
	private EditText edNumNotaFiscal = null;
	private ContentValues cvLancamento = null;
	private ContentValues cvClientes = null;
	private ContentValues cvCondicao = null;
	private String sTokenCartaoSelecionado = "";
	private TextView txSigla = null;
	private TextView txCliente = null;
	private CheckBox cbOrcamento;
	private CheckBox cbAguardaEstoque;
	private CheckBox cbAguardaAprovacao;
	private boolean bTrocouParaPedido, bMensagemUF, isForaCatalogo;
	
	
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
}
