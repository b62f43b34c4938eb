package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.dialog.DialogTroca_UF;
import br.com.ralmeria.dialog.TecladoAlfaObservacoes;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements OnClickListener {

	private static boolean bOrdemAlfabetica = false;
	private static boolean bTrocouUF = false;
	LancamentosCtrl lancamentosCtrl;
	private ArrayList<ContentValues> arItem;
	private float pedidoMinimo_float = 0f;
	private Button btVoltar = null;
	private Button btBook = null;
	private Button btResumo = null;
	private AlertDialog.Builder builder = null;
	private EditText edCliente = null;
	private EditText edCondicao = null;
	private EditText edQtdItens = null;
	private EditText edtObservacao = null;
	private EditText edTotalVenda = null;
	private EditText edVlrMin = null;
	private EditText edOrdemCompra = null;
	private ContentValues cvLancamento = null;
	private ContentValues cvClientes = null;
	private ContentValues cvParametros = null;
	private ArrayList<ContentValues> arLoteItens = null;
	private ImageView imExcluir_Itens = null;
	private ImageView imDelAll_Itens = null;
	private ImageView imOrdemAlafatica = null;
	private boolean isDelAllItens = true;
	private double dPrazoDesconto = 0;
	private double dPrazoAumento = 0;
	private double dAjusteMunicipio = 0;
	private String sTokenCartaoSelecionado = "";
	private ListView lvItemAba = null;
	private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;
	private TextView txPlus = null;
	private TextView txLess = null;
	boolean isMoreOrLess = true;
	private TextView txSigla = null;
	private TextView txSigla1 = null;
	private TextView txSigla2 = null;
	private TextView txSigla3 = null;
	private TextView txTotal = null;
	private TextView txPorcentagem = null;
	private TextView txPorcentagem1 = null;
	private TextView txRetiraPorcentagem = null;
	private TextView txTituloCatalogo = null;
	private TabHost tabHost;
	private CheckBox cbOrcamento;
	private CheckBox cbAguardaEstoque;
	private CheckBox cbAguardaAprovacao;
	private ImageView imVisualizar;
	private ImageView imCompartilhar;
	private ImageView imInfoCliente;
	private ImageView imOrdemSigla;
	private ImageView imInfoCliFornecedor;
	private ImageView imExcel;
	private boolean bAddProduto;
	private boolean bTrocouParaPedido;
	private boolean isForaCatalogo;
	private ImageView imTrocaUF;
	private TecladoAlfaObservacoes tecladoobs;
	private DialogTroca_UF dialogTrocaUf;

	private void setEvents() {
		tabHost.getTabWidget().getChildAt(0)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tabHost.setCurrentTab(0);
						imOrdemAlafatica.setVisibility(View.GONE);
					}
				});
		tabHost.getTabWidget().getChildAt(1)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tabHost.setCurrentTab(1);
						imOrdemAlafatica.setVisibility(View.VISIBLE);
					}
				});
		tabHost.getTabWidget().getChildAt(2)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						tabHost.setCurrentTab(2);
						imOrdemAlafatica.setVisibility(View.GONE);
					}
				});

		imInfoCliente.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!bTrocouParaPedido && !bTrocouUF)
					infoCliente(false);
				else
					verificaTrocaItemEsgotado(true, false);

			}
		});

		imInfoCliFornecedor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						VendaView.this);
				builder.setMessage(getResources().getString(
						R.string.msgEnviarEmailFornecedor));
				builder.setTitle("")
						.setCancelable(false)
						.setPositiveButton("Sim",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										actionCompFornecedor();
									}
								})
						.setNegativeButton("Nao",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
									}
								});
				builder.show();
			}
		});

		imCompartilhar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				compartilharPDF(false); // compartilhar pdf

			}
		});

		imVisualizar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				compartilharPDF(true); // visualizar pdf

			}
		});

		imExcel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				msgGerarArquivoCsv();
			}
		});

		// Porcentagem de desconto!
		txPorcentagem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				try {

					if (edCliente.getText().toString().equals("")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.escolhaCliente),
								Toast.LENGTH_LONG).show();
						return;
					} else if (cvLancamento.getAsString("flg_exportado")
							.equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.lancExportados),
								Toast.LENGTH_LONG).show();
						return;
					} else if (lancamentosCtrl.aplicaDescontoPorcento(
							cvLancamento.getAsString("cod_lancamento"),
							VendaView.this)) {

						porcentagemDesconto();

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

		// Desconto da folha cheia
		txPorcentagem1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				try {

					if (edCliente.getText().toString().equals("")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.escolhaCliente),
								Toast.LENGTH_LONG).show();
						return;
					}

					else if (cvLancamento.getAsString("flg_exportado")
							.equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.lancExportados),
								Toast.LENGTH_LONG).show();
						return;
					}
					// se a quantidade de itens da folha esta valida e o desconto
					// ainda nao foi aplicado
					else if (lancamentosCtrl.validaQuantidadeItensFolhaCheia(
							cvLancamento.getAsString("cod_lancamento"),
							VendaView.this)) {
						perguntaDescontoUmPorcentoVoltar();
						return;
					}

					// se o desconto de aumento ja foi aplicado no pedido
					else if (lancamentosCtrl
							.validaDescontoFolhaCheiaJaAplicado(cvLancamento
									.getAsString("cod_lancamento"))) {
						lancamentosCtrl.mensagemDescontoAplicado(VendaView.this);
						return;
					}

					// Quando os itens carregados estao fora da condicao da
					// folha cheia
					else if (lancamentosCtrl.validaItensFolhaCheia(
							cvLancamento.getAsString("cod_lancamento"),
							VendaView.this)) {
						lancamentosCtrl
								.mensagemCondicaoForaDaFolhaCheia(VendaView.this);
						return;
					}
					else if (!lancamentosCtrl
							.validaDescontoFolhaCheiaJaAplicado(cvLancamento
									.getAsString("cod_lancamento"))) {
						lancamentosCtrl
								.mensagemCondicaoForaDaFolhaCheia(VendaView.this);
						return;
					}

				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.writeFile(VendaView.this,
							"Erro ao processar " + e.getMessage());
				}

				listarItensAba();

			}
		});

		// Informa porcentagem para retirar desconto
		txRetiraPorcentagem.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (edCliente.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.escolhaCliente),
							Toast.LENGTH_LONG).show();
					return;
				}

				try {

					if (cvLancamento.getAsString("flg_exportado").equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.lancExportados),
								Toast.LENGTH_LONG).show();
						return;
					}

				} catch (Exception e) {
				}

				retiraPorcentagemDesconto();
			}

		});

		// Alterna o modo de exibicao dos itens da listView
		txLess.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMoreOrLess)
					isMoreOrLess = false;
				else
					isMoreOrLess = true;
				itenslancamentosadapterAba.notifyDataSetChanged();
			}
		});

		txSigla1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sigla = getTXSigla(txSigla1.getText().toString());
				txSigla1.setText(sigla);
				txSigla1.setTextColor(getResources().getColor(
						R.color.vermelhoclaro));
				setTxSigla(txSigla1.getText().toString());
				txSigla2.setTextColor(getResources().getColor(R.color.branco));
				txSigla3.setTextColor(getResources().getColor(R.color.branco));
				bTrocouUF = true;

				cvLancamento.put(
						"sigla_estado",
						txSigla.getText().toString().replace("(", "")
								.replace(")", "").replace(" ", "").trim());

				if (arItem != null && arItem.size() > 0) {
					new LancamentosCtrl();
					LancamentosCtrl.AtualizarItensLancamento(cvLancamento
							.getAsString("cod_lancamento"), dPrazoAumento,
							dPrazoDesconto, dAjusteMunicipio, txSigla
									.getText().toString().replace("(", "")
									.replace(")", "").replace(" ", "").trim(),
							lancamentosCtrl.getSituacao());
					arItem = TabelaItensPedido.listarTodos("where cod_pedido = '"
							+ cvLancamento.getAsString("cod_lancamento")
							+ "'");
					itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
							VendaView.this, R.layout.lista_itens_aba_adapter,
							arItem);
					lvItemAba.setAdapter(itenslancamentosadapterAba);
					edTotalVenda.setText(obterTotalString(
							cvLancamento.getAsString("cod_lancamento"),
							cvLancamento));
					txTotal.setText("TOTAL: R$ "
							+ obterTotalString(
									cvLancamento
											.getAsString("cod_lancamento"),
									cvLancamento));
					setPesoVolume();
				}
			}
		});

		txSigla2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sigla = getTXSigla(txSigla2.getText().toString());
				txSigla2.setText(sigla);
				txSigla2.setTextColor(getResources().getColor(
						R.color.vermelhoclaro));
				setTxSigla(txSigla2.getText().toString());
				txSigla1.setTextColor(getResources().getColor(R.color.branco));
				txSigla3.setTextColor(getResources().getColor(R.color.branco));
				bTrocouUF = true;

				cvLancamento.put(
						"sigla_estado",
						txSigla.getText().toString().replace("(", "")
								.replace(")", "").replace(" ", "").trim());

				if (arItem != null && arItem.size() > 0) {
					new LancamentosCtrl();
					LancamentosCtrl.AtualizarItensLancamento(cvLancamento
							.getAsString("cod_lancamento"), dPrazoAumento,
							dPrazoDesconto, dAjusteMunicipio, txSigla
									.getText().toString().replace("(", "")
									.replace(")", "").replace(" ", "").trim(),
							lancamentosCtrl.getSituacao());
					arItem = TabelaItensPedido.listarTodos("where cod_pedido = '"
							+ cvLancamento.getAsString("cod_lancamento")
							+ "'");
					itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
							VendaView.this, R.layout.lista_itens_aba_adapter,
							arItem);
					lvItemAba.setAdapter(itenslancamentosadapterAba);
					edTotalVenda.setText(obterTotalString(
							cvLancamento.getAsString("cod_lancamento"),
							cvLancamento));
					txTotal.setText("TOTAL: R$ "
							+ obterTotalString(
									cvLancamento
											.getAsString("cod_lancamento"),
									cvLancamento));
					setPesoVolume();
				}
			}
		});

		txSigla3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sigla = getTXSigla(txSigla3.getText().toString());
				if (!(TabelaPrecoProduto.listarWhere("LIMIT 1") == null)) {
					txSigla3.setText(sigla);
					txSigla3.setTextColor(getResources().getColor(
							R.color.vermelhoclaro));
					setTxSigla(txSigla3.getText().toString());
					txSigla1.setTextColor(getResources().getColor(
							R.color.branco));
					txSigla2.setTextColor(getResources().getColor(
							R.color.branco));
					bTrocouUF = true;

					cvLancamento.put(
							"sigla_estado",
							txSigla.getText().toString().replace("(", "")
									.replace(")", "").replace(" ", "").trim());
				}

				if (arItem != null && arItem.size() > 0) {
					new LancamentosCtrl();
					LancamentosCtrl.AtualizarItensLancamento(cvLancamento
							.getAsString("cod_lancamento"), dPrazoAumento,
							dPrazoDesconto, dAjusteMunicipio, txSigla
									.getText().toString().replace("(", "")
									.replace(")", "").replace(" ", "").trim(),
							lancamentosCtrl.getSituacao());
					arItem = TabelaItensPedido.listarTodos("where cod_pedido = '"
							+ cvLancamento.getAsString("cod_lancamento")
							+ "'");
					itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
							VendaView.this, R.layout.lista_itens_aba_adapter,
							arItem);
					lvItemAba.setAdapter(itenslancamentosadapterAba);
					edTotalVenda.setText(obterTotalString(
							cvLancamento.getAsString("cod_lancamento"),
							cvLancamento));
					txTotal.setText("TOTAL: R$ "
							+ obterTotalString(
									cvLancamento
											.getAsString("cod_lancamento"),
									cvLancamento));
					setPesoVolume();
				}
			}
		});

		txSigla.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sigla = txSigla.getText().toString().replace("(", "")
						.replace(")", "").replace(" ", "").trim();

				if (sigla.equalsIgnoreCase("MG")) {
					txSigla.setText("(" + cvParametros.getAsString("Sigla")
							+ ")");

					if (arItem != null && arItem.size() > 0) {
						new LancamentosCtrl();
						LancamentosCtrl.AtualizarItensLancamento(cvLancamento
								.getAsString("cod_lancamento"), dPrazoAumento,
								dPrazoDesconto, dAjusteMunicipio, txSigla
										.getText().toString().replace("(", "")
										.replace(")", "").replace(" ", "")
										.trim(), lancamentosCtrl.getSituacao());
						arItem = TabelaItensPedido
								.listarTodos("where cod_pedido = '"
										+ cvLancamento
												.getAsString("cod_lancamento")
										+ "'");
						itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
								VendaView.this,
								R.layout.lista_itens_aba_adapter, arItem);
						lvItemAba.setAdapter(itenslancamentosadapterAba);
						edTotalVenda.setText(obterTotalString(
								cvLancamento.getAsString("cod_lancamento"),
								cvLancamento));
						txTotal.setText("TOTAL: R$ "
								+ obterTotalString(
										cvLancamento
												.getAsString("cod_lancamento"),
										cvLancamento));
					}

				} else if (sigla.equalsIgnoreCase(cvParametros
						.getAsString("Sigla"))) {

					txSigla.setText("(MG)");
					if (arItem != null && arItem.size() > 0) {
						new LancamentosCtrl();
						LancamentosCtrl.AtualizarItensLancamento(cvLancamento
								.getAsString("cod_lancamento"), dPrazoAumento,
								dPrazoDesconto, dAjusteMunicipio, txSigla
										.getText().toString().replace("(", "")
										.replace(")", "").replace(" ", "")
										.trim(), lancamentosCtrl.getSituacao());
						arItem = TabelaItensPedido
								.listarTodos("where cod_pedido = '"
										+ cvLancamento
												.getAsString("cod_lancamento")
										+ "'");
						itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
								VendaView.this,
								R.layout.lista_itens_aba_adapter, arItem);
						lvItemAba.setAdapter(itenslancamentosadapterAba);
						edTotalVenda.setText(obterTotalString(
								cvLancamento.getAsString("cod_lancamento"),
								cvLancamento));
						txTotal.setText("TOTAL: R$ "
								+ obterTotalString(
										cvLancamento
												.getAsString("cod_lancamento"),
										cvLancamento));
					}
				}
				mensagemTrocaUF();
			}
		});

		txPlus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VendaView.this,
						ListaNovosDescontosActivity.class);
				startActivity(intent);
			}
		});

		btResumo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				if (edCliente.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Escolha um Cliente Primeiro!", Toast.LENGTH_LONG)
							.show();
				} else if (cvLancamento.getAsString("flg_exportado").equals("1")) {
					escolherOpcaoMenu2();
				} else {
					escolherOpcaoMenu();
				}
			}

		});

		edtObservacao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {

					if (cvLancamento.getAsString("flg_exportado").equals("1")) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.lancExportados),
								Toast.LENGTH_LONG).show();
						return;
					}

				} catch (Exception e) {
				}

				if (tecladoobs != null) {
					return;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						VendaView.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vWindow = inflater.inflate(R.layout.tecladoalfaobservacoes,
						null);
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				android.view.Display display = wm.getDefaultDisplay();
				// Ocupa a tela inteira
				int h = Math.round(1f * display.getHeight());
				int w = Math.round(1f * display.getWidth());

				builder.setView(vWindow);
				final AlertDialog dialog = builder.create();
				dialog.getWindow().setGravity(Gravity.FILL);
				dialog.setCanceledOnTouchOutside(true);

				dialog.setTitle(getResources().getString(R.string.avisoObs));
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				dialog.show();
				dialog.getWindow().setLayout(w, h);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (tecladoobs.getOk())
							edtObservacao.setText(tecladoobs.getsVal());
						tecladoobs = null;
					}
				});
				dialog.setOnCancelListener(new OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {

					}
				});
				tecladoobs = new TecladoAlfaObservacoes(dialog, VendaView.this);
				tecladoobs.setInput(edtObservacao.getText().toString());
				tecladoobs.criarTeclado();
				tecladoobs.setMaxLength(40);
			}
		});

		lvItemAba.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (lancamentosCtrl.testClique(1500)) {

					for (ContentValues cvVal : arLoteItens) {
						if (cvVal.getAsString("cod_produto").equals(
								arItem.get(position).getAsString("cod_produto"))) {
							mensagemItensSelecionado();
							return;
						}
					}

					excluiEditarItem(position);
				}
			}

		});

		edCondicao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				condicao();
			}
		});

		edCliente.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				escolherCliente();
			}
		});

		btVoltar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cbOrcamento.isChecked()) {
					voltar();
				} else
					separaLancamentoPorSigla();
			}
		});

		btBook.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Valida se o lancamento é valido
				if (!lancamentosCtrl.isLancamentoValido(cvLancamento
						.getAsString("cod_lancamento"))) {
					lancamentosCtrl.mensagemLancamentoInvalido(VendaView.this);
					return;
				}

				if (cvLancamento.getAsString("flg_exportado").equals("1")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.avisoProd),
							Toast.LENGTH_LONG).show();
					return;
				} else if (edCliente.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.avisoProd2),
							Toast.LENGTH_LONG).show();
				} else if (edCondicao.getText().toString().equals("")) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.avisoProd3),
							Toast.LENGTH_LONG).show();
				} else {

					bAddProduto = true;
					if (isForaCatalogo) {
						chamaBookVendForaCatalogo();
					} else {
						Intent intent = new Intent(VendaView.this,
								ListaProdutoVendaActivity.class);
						intent.putExtra("cvLancamento", cvLancamento);
						intent.putExtra("desconto", dPrazoDesconto);
						intent.putExtra("aumento", dPrazoAumento);
						intent.putExtra("ajuste", dAjusteMunicipio);
						intent.putExtra("SIGLA",
								txSigla.getText().toString().replace("(", "")
										.replace(")", "").replace(" ", "")
										.trim());
						if (cbOrcamento.isChecked())
							intent.putExtra("orcamento", true);
						else
							intent.putExtra("orcamento", false);
						intent.putExtra("save_part_condicao", edCondicao.getText().toString());
						intent.putExtra("save_part_vlr_min", edVlrMin.getText().toString());
						intent.putExtra("save_part_qtd_itens", edQtdItens.getText().toString());
						intent.putExtra("save_part_nome_clie", edCliente.getText().toString());
						intent.putExtra("save_part_cod_clie", cvClientes.getAsString("cod_cliente"));
						intent.putExtra("save_part_obs", edtObservacao.getText().toString());
						intent.putExtra("token_cartao_selec", sTokenCartaoSelecionado);
						intent.putExtra("isforaCatalogo", isForaCatalogo);
						startActivityForResult(intent, 1);
					}
				}

			}
		});

		edOrdemCompra
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean processado = false;

						if (actionId == EditorInfo.IME_ACTION_DONE) {

							ContentValues cvLanTemp = TabelaLancamentos
									.listarWhere("where cod_lancamento = '"
											+ cvLancamento
													.getAsString("cod_lancamento")
											+ "'");

							if (cvLanTemp != null) { // Update dados
								cvLanTemp.put("ordem_compra", edOrdemCompra
										.getText().toString());
								TabelaLancamentos.update(cvLanTemp);
							}

							InputMethodManager imm = (InputMethodManager) getSystemService(VendaView.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(), 0);
							processado = true;
						}

						return processado;
					}
				});

		// Para realizar exclusao por lote!
		imExcluir_Itens.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (arLoteItens.size() > 0)
					excluiEditarItemPorLote();
				else
					mensagemSemItensSelecionados();

			}
		});

		// Para selecionar todos os itens para realizar exclusao por lote!
		imDelAll_Itens.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				if (isDelAllItens) {
					arLoteItens.clear();
					for (ContentValues cvLanTemp : arItem) {
						arLoteItens.add(cvLanTemp);
					}
					itenslancamentosadapterAba.notifyDataSetChanged();
					isDelAllItens = false;
				} else {
					arLoteItens.clear();
					itenslancamentosadapterAba.notifyDataSetChanged();
					isDelAllItens = true;
				}

			}
		});

		cbOrcamento.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!cbOrcamento.isChecked()) {
					bTrocouParaPedido = true;
					cbAguardaEstoque.setChecked(false);
					cbAguardaAprovacao.setChecked(false);
					cbAguardaEstoque.setEnabled(false);
					cbAguardaAprovacao.setEnabled(false);

					if (cvLancamento.getAsString("flg_exportado").equals("6")) {

						cvLancamento.put("dat_emissao",
								Util.obterData(0, 0));
					}

					// Validando se o pedido possui valor minimo para ser
					// exportado como Pedido!
					if (new ItemLancamentoCtrl().obterTotal(cvLancamento
							.getAsString("cod_lancamento"), cvLancamento) >= pedidoMinimo_float) {
						cvLancamento.put("flg_exportado", 0);
					} else
						cvLancamento.put("flg_exportado", 2);

					txTituloCatalogo.setText(getResources().getString(
							R.string.pedidoForaCatalogo));
				} else {
					bTrocouParaPedido = false;
					cbAguardaEstoque.setEnabled(true);
					cbAguardaAprovacao.setEnabled(true);
					txTituloCatalogo.setText(getResources().getString(
							R.string.orcamentoForaCatalogo));

					if (cvLancamento.getAsString("flg_exportado") != null
							&& cvLancamento.getAsString("flg_exportado")
									.equals("1")) {
						cbOrcamento.setChecked(false);
						Toast.makeText(
								VendaView.this,
								getResources().getString(
										R.string.lancExportados),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		imOrdemAlafatica.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						VendaView.this);
				builder.setMessage("Deseja exibir os itens do pedido em ordem alfabética?");
				builder.setTitle("")
						.setCancelable(false)
						.setPositiveButton("Sim",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										if (cvLancamento != null
												&& Util.countTable(
														TabelaItensPedido.NOME,
														"WHERE cod_pedido = '"
																+ cvLancamento
																		.getAsString("cod_lancamento")
																+ "' ") > 0) {

											arItem = TabelaItensPedido
													.listarTodos("where cod_pedido ='"
															+ cvLancamento
																	.getAsString("cod_lancamento")
															+ "' ORDER BY des_produto");
											itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
													VendaView.this,
													R.layout.lista_itens_aba_adapter,
													arItem);
											lvItemAba
													.setAdapter(itenslancamentosadapterAba);
											itenslancamentosadapterAba
													.notifyDataSetChanged();
											edQtdItens.setText(String
													.valueOf(arItem.size()));
											bOrdemAlfabetica = true;

										} else {
											bOrdemAlfabetica = false;
											new AndroidUtil()
													.alertDialog(
															VendaView.this,
															getResources()
																	.getString(
																			R.string.app_name),
															getResources()
																	.getString(
																			R.string.naoPossuiItens),
															android.R.drawable.ic_menu_info_details);
										}
									}
								})
						.setNegativeButton("Nao",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										bOrdemAlfabetica = false;
									}
								});
				builder.show();

			}
		});

		imTrocaUF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (arLoteItens == null || arLoteItens.size() == 0) {
					mensagemSemItensSelecionados();
				} else {

					ArrayList<String> sSiglas = new ArrayList<String>();

					if (!StringUtil.isEmpty(txSigla1.getText().toString())) {
						sSiglas.add(txSigla1.getText().toString());
						String sSigTroca1 = getTXTrocaSigla(txSigla1.getText()
								.toString());
						if (!StringUtil.isEmpty(sSigTroca1))
							sSiglas.add(sSigTroca1);
					}
					if (!StringUtil.isEmpty(txSigla2.getText().toString())) {
						sSiglas.add(txSigla2.getText().toString());
						String sSigTroca2 = getTXTrocaSigla(txSigla2.getText()
								.toString());
						if (!StringUtil.isEmpty(sSigTroca2))
							sSiglas.add(sSigTroca2);
					}
					if (!StringUtil.isEmpty(txSigla3.getText().toString())) {
						sSiglas.add(txSigla3.getText().toString());
						String sSigTroca3 = getTXTrocaSigla(txSigla3.getText()
								.toString());
						if (!StringUtil.isEmpty(sSigTroca3))
							sSiglas.add(sSigTroca3);
					}

					AlertDialog.Builder builder = new AlertDialog.Builder(
							VendaView.this);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View vWindow = inflater.inflate(R.layout.dialogtroca_uf,
							null);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					android.view.Display display = wm.getDefaultDisplay();

					int alturaCel;
					int larguraCel;

					alturaCel = (int) Math.round(display.getHeight() * 0.8);// 80%
																			// da
																			// altura
					larguraCel = (int) Math.round(display.getWidth() * 0.3);// 30%
																			// da
																			// largura

					builder.setView(vWindow);
					final AlertDialog dialog = builder.create();
					dialog.getWindow().setGravity(Gravity.CENTER);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					dialog.getWindow().setLayout(larguraCel, (alturaCel));
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							arLoteItens.clear();
							itenslancamentosadapterAba
									.notifyDataSetChanged();
							if (arItem != null && arItem.size() > 0) {
								new LancamentosCtrl();
								setAjusteMunicipio();
								LancamentosCtrl.AtualizarItensLancamento(
										cvLancamento
												.getAsString("cod_lancamento"),
										dPrazoAumento, dPrazoDesconto,
										dAjusteMunicipio, txSigla.getText()
												.toString().replace("(", "")
												.replace(")", "")
												.replace(" ", "").trim(),
										lancamentosCtrl.getSituacao());
								itenslancamentosadapterAba
										.notifyDataSetChanged();
								edTotalVenda
										.setText(obterTotalString(cvLancamento
												.getAsString("cod_lancamento"),
												cvLancamento));
								txTotal.setText("TOTAL: R$ "
										+ obterTotalString(cvLancamento
												.getAsString("cod_lancamento"),
												cvLancamento));
								setPesoVolume();
							}

							if (bOrdemAlfabetica) {
								arItem = TabelaItensPedido
										.listarTodos("where cod_pedido ='"
												+ cvLancamento
														.getAsString("cod_lancamento")
												+ "' ORDER BY des_produto");
							} else {
								arItem = TabelaItensPedido
										.listarTodos("where cod_pedido ='"
												+ cvLancamento
														.getAsString("cod_lancamento")
												+ "' ORDER BY cod");
							}

							itenslancamentosadapterAba.refreshList(arItem);
						}
					});

					dialogTrocaUf = new DialogTroca_UF(dialog, VendaView.this);
					dialogTrocaUf.setArLoteItens(arLoteItens);
					dialogTrocaUf.setLancamento(cvLancamento);
					dialogTrocaUf.setStringSiglas(sSiglas);
					dialogTrocaUf.criarTeclado();
				}
			}
		});

		imOrdemSigla.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						VendaView.this);
				builder.setMessage("Deseja exibir os itens do pedido em ordem de siglas?");
				builder.setTitle("")
						.setCancelable(false)
						.setPositiveButton("Sim",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										if (cvLancamento != null
												&& Util.countTable(
														TabelaItensPedido.NOME,
														"WHERE cod_pedido = '"
																+ cvLancamento
																		.getAsString("cod_lancamento")
																+ "' ") > 0) {

											arItem = TabelaItensPedido
													.listarTodos("where cod_pedido ='"
															+ cvLancamento
																	.getAsString("cod_lancamento")
															+ "' ORDER BY sigla_item ASC");
											itenslancamentosadapterAba = new ItensLancamentosAdapterAba(
													VendaView.this,
													R.layout.lista_itens_aba_adapter,
													arItem);
											lvItemAba
													.setAdapter(itenslancamentosadapterAba);
											itenslancamentosadapterAba
													.notifyDataSetChanged();
											edQtdItens.setText(String
													.valueOf(arItem.size()));
											bOrdemAlfabetica = true;

										} else {
											bOrdemAlfabetica = false;
											new AndroidUtil()
													.alertDialog(
															VendaView.this,
															getResources()
																	.getString(
																			R.string.app_name),
															getResources()
																	.getString(
																			R.string.naoPossuiItens),
															android.R.drawable.ic_menu_info_details);
										}
									}
								})
						.setNegativeButton("Nao",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										bOrdemAlfabetica = false;
									}
								});
				builder.show();

			}
		});

	}

}
