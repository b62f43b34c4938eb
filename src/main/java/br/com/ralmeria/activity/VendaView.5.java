package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMensagemExibida;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener {

	private AlertDialog.Builder builder = null;
	private DataBaseUtil dataBaseUtil;
	private EditText edCondicao = null;
	private ContentValues cvLancamento = null;
	private ContentValues cvClientes = null;
	private ContentValues cvDetalhes = null;
	private ArrayList<ContentValues> arLoteItens = null, arLoteItensNaoSalvos = null;
	private ArrayList<ContentValues> arItem;
	private boolean isForaCatalogo;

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
}
