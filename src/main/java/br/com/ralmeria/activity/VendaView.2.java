package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements
		android.view.View.OnClickListener {

	private ArrayList<ContentValues> arItem;

	LancamentosCtrl lancamentosCtrl;

	private float pedidoMinimo_float = 0;

	private EditText edCliente = null, edCodCliente = null,
			edCondicao = null, edQtdItens = null,
			edtObservacao = null,
			edTotalVenda = null, edPesoTot = null, edVolTot = null,
			edOrdemCompra = null, edNumNotaFiscal = null,
			edFornecedor = null;

	private TextView txNF = null, txFornecedor = null, txPesoTot = null,
			txVolumeTot = null;

	private ContentValues cvLancamento = null, cvClientes = null,
			cvCondicao = null, cvParametros = null;

	private ArrayList<ContentValues> arLoteItens = null;

	private ImageView imExcluir_Itens = null, imDelAll_Itens = null;

	private String sTokenCartaoSelecionado = "";

	private static boolean bOrdemAlfabetica = false;

	private CheckBox cbOrcamento, cbAguardaEstoque, cbAguardaAprovacao;

	private ImageView imInfoCliFornecedor, imOrdemSigla;

	private TextView txSigla = null, txSigla1 = null, txSigla2 = null,
			txSigla3 = null, txTotal = null, txCliente = null,
			txPorcentagem = null, txPorcentagem1 = null,
			txRetiraPorcentagem = null, txPeso = null, txVolume = null,
			txTituloCatalogo = null;

	private String sGuardaRasaoSocial, sGuardaCondicaoPagamento, sGuardaTotal, sGuardaObservacao;

	private boolean isForaCatalogo;

	private ImageView imTrocaUF;

	private void setFields() {

		this.lancamentosCtrl = new LancamentosCtrl();

		cvParametros = TabelaParametros.listarWhere("LIMIT 1");

		arLoteItens = new ArrayList<ContentValues>();

		bOrdemAlfabetica = false;

		// ************************* regras para fora catalogo

		if (this.isForaCatalogo) {

			this.txPeso.setVisibility(View.GONE);
			this.txVolume.setVisibility(View.GONE);
			this.txPorcentagem.setVisibility(View.GONE);
			this.txPorcentagem1.setVisibility(View.GONE);
			this.txRetiraPorcentagem.setVisibility(View.GONE);
			this.txNF.setVisibility(View.GONE);
			this.edNumNotaFiscal.setVisibility(View.GONE);
			this.imExcluir_Itens.setVisibility(View.GONE);
			this.imDelAll_Itens.setVisibility(View.GONE);
			this.txFornecedor.setVisibility(View.VISIBLE);
			this.edFornecedor.setVisibility(View.VISIBLE);
			this.txTituloCatalogo.setVisibility(View.VISIBLE);
			this.imInfoCliFornecedor.setVisibility(View.VISIBLE);
			this.txSigla1.setVisibility(View.GONE);
			this.txSigla2.setVisibility(View.GONE);
			this.txSigla3.setVisibility(View.GONE);
			this.edPesoTot.setVisibility(View.GONE);
			this.edVolTot.setVisibility(View.GONE);
			this.txPesoTot.setVisibility(View.GONE);
			this.txVolumeTot.setVisibility(View.GONE);

			if (cbOrcamento.isChecked()) {
				txTituloCatalogo.setText(getResources().getString(R.string.orcamentoForaCatalogo));
			} else {
				txTituloCatalogo.setText(getResources().getString(R.string.pedidoForaCatalogo));
			}

			if (cvLancamento != null) {
				ContentValues cv;
				cv = TabelaFornecedores.listarWhere("where cod_fornecedor ='" + cvLancamento.getAsString("cod_fornecedor") + "'");

				if (cv != null) {
					this.edFornecedor.setText(cv.getAsString("des_fornecedor"));
				}
			}

		} else {

			this.txPeso.setVisibility(View.VISIBLE);
			this.txVolume.setVisibility(View.VISIBLE);
			this.txPorcentagem.setVisibility(View.VISIBLE);
			this.txPorcentagem1.setVisibility(View.VISIBLE);
			this.txRetiraPorcentagem.setVisibility(View.VISIBLE);
			this.txNF.setVisibility(View.VISIBLE);
			this.edNumNotaFiscal.setVisibility(View.VISIBLE);
			this.imExcluir_Itens.setVisibility(View.VISIBLE);
			this.imDelAll_Itens.setVisibility(View.VISIBLE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla2.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.edPesoTot.setVisibility(View.VISIBLE);
			this.edVolTot.setVisibility(View.VISIBLE);
			this.txPesoTot.setVisibility(View.VISIBLE);
			this.txVolumeTot.setVisibility(View.VISIBLE);
			this.txFornecedor.setVisibility(View.GONE);
			this.edFornecedor.setVisibility(View.GONE);
			this.txTituloCatalogo.setVisibility(View.GONE);
			this.imInfoCliFornecedor.setVisibility(View.GONE);
		}

		// ********** SIGLA

		if (cvLancamento != null) {

			if (cvLancamento.getAsString("flg_exportado").equalsIgnoreCase("1")) {
				this.txSigla1.setEnabled(false);
				this.txSigla2.setEnabled(false);
				this.txSigla3.setEnabled(false);
			} else {
				this.txSigla1.setEnabled(true);
				this.txSigla2.setEnabled(true);
				this.txSigla3.setEnabled(true);
			}
		}

		if (!isForaCatalogo) {
			if (cvParametros != null) {
				if (cvParametros.getAsString("Resto2").equals("1") && !StringUtil.isEmpty(cvParametros.getAsString("Sigla"))) {
					situacao3();
				} else {
					if (cvParametros.getAsString("Resto2").equals("0")) {
						ContentValues cvProduto = TabelaProdutos.listarWhere("LIMIT 1");
						if (cvProduto != null && cvProduto.getAsString("preco2").equals("0")) {
							if (TabelaPrecoProduto.listarWhere("LIMIT 1") == null) {
								situacao4();
							} else {
								situacao2();
							}
						}
					}
				}
			}
		}


		if (cvLancamento == null) {

			this.cvLancamento = new ContentValues();
			this.cvLancamento.put("cod_lancamento", getNumLancamento());
			this.cvLancamento.put("flg_exportado", 0);

			this.edTotalVenda.setText("0,00");
			this.edQtdItens.setText("0");
			this.txPeso.setText(getResources().getString(R.string.cifra) + " 0,00" + getResources().getString(R.string.kg));
			this.txVolume.setText(getResources().getString(R.string.cifra) + " 0,00" + getResources().getString(R.string.metroCub));
			this.edPesoTot.setText("0,00" + getResources().getString(R.string.kg2));
			this.edVolTot.setText("0,00" + getResources().getString(R.string.mCub));

			this.cbAguardaEstoque.setEnabled(false);
			this.cbAguardaAprovacao.setEnabled(false);

		} else {
			
			setPesoVolume();

			setCliente(cvLancamento.getAsString("cod_cliente"));

			// cliente
			if (cvClientes != null) {
				this.txCliente.setText(cvLancamento.getAsString("cod_cliente") + "-" + this.cvClientes.getAsString("dig_controle") + "     " + cvLancamento.getAsString("des_cliente"));
				this.edCliente.setText(cvLancamento.getAsString("des_cliente"));
				this.edCodCliente.setText(cvLancamento.getAsString("cod_cliente") + "-" + this.cvClientes.getAsString("dig_controle"));
				setAjusteMunicipio();
			} else if (cvLancamento.getAsString("flg_exportado").equals("1")
					|| cvLancamento.getAsString("flg_exportado").equals("6")) {
				this.txCliente.setText(cvLancamento.getAsString("cod_cliente") + "     " + cvLancamento.getAsString("des_cliente"));
				this.edCliente.setText(cvLancamento.getAsString("des_cliente"));
				this.edCodCliente.setText(cvLancamento.getAsString("cod_cliente") + "-" + cvLancamento.getAsString("dig_controle"));
			} else {
                this.txCliente.setText("");
                this.edCliente.setText("");
            }

			txCliente.setOnClickListener(this);

			listarItensAba();

			edQtdItens.setText(String.valueOf(arItem.size()));

			this.txTotal.setText("TOTAL: R$ " + obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento));

			this.cvCondicao = TabelaPrazos.listarWhere("WHERE condicao_venda = '" + cvLancamento.getAsString("cod_condicao") + "' AND condicao_pagamento = '" + cvLancamento.getAsString("cod_tabela") + "' AND num_parcelas_fixo = '" + cvLancamento.getAsString("nro_parcelas") + "' AND vlr_minimo = '" + cvLancamento.getAsString("vlr_outras") + "'");

			if (!cvLancamento.getAsString("flg_exportado").equals("0") && !cvLancamento.getAsString("flg_exportado").equals("5") && !cvLancamento.getAsString("flg_exportado").equals("6")) {
				setCondicoes();
			} else {
				if (cvCondicao != null) {
					setCondicoes();
				} else {
					if (!isForaCatalogo) {
						this.edCondicao.setText("");
						new AndroidUtil().alertDialog(this, getResources().getString(android.support.test.rule.R.string.app_name), getResources().getString(R.string.selecionarCondicao),
								android.R.drawable.ic_menu_info_details);
					}
				}
			}

			this.edTotalVenda.setText(obterTotalString(cvLancamento.getAsString("cod_lancamento"), cvLancamento) + "");

			try {
				this.pedidoMinimo_float = Float.parseFloat(cvLancamento.getAsString("vlr_outras"));
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeFile("Erro conversao: " + e.getMessage());
			}

			this.edtObservacao.setText(cvLancamento.getAsString("obs_observacao"));

			if (cvLancamento.getAsString("flg_exportado").equals("5")
					|| cvLancamento.getAsString("flg_exportado").equals("6")) {

				this.cbOrcamento.setChecked(true);
				this.cbAguardaEstoque.setEnabled(true);
				this.cbAguardaAprovacao.setEnabled(true);

				if (null != cvLancamento.getAsString("aguarda_estoque") && cvLancamento.getAsString("aguarda_estoque").equalsIgnoreCase("E")) {
					this.cbAguardaEstoque.setChecked(true);
				}
				if (null != cvLancamento.getAsString("aguarda_aprovacao") && cvLancamento.getAsString("aguarda_aprovacao").equalsIgnoreCase("A")) {
					this.cbAguardaAprovacao.setChecked(true);
				}
			} else {
				this.cbAguardaEstoque.setEnabled(false);
				this.cbAguardaAprovacao.setEnabled(false);
			}

			if (cvLancamento.getAsString("flg_exportado").equals("1")) {
				cbOrcamento.setClickable(false);
			}

			// Atualiza a data de emissão, exceto para os lançamentos com flg_exportado 1 ou 6
			if (!cvLancamento.getAsString("flg_exportado").equals("1") && !cvLancamento.getAsString("flg_exportado").equals("6")) {
				this.cvLancamento.put("dat_emissao", Util.obterData(0, 0));
			}

			this.sTokenCartaoSelecionado = cvLancamento.getAsString("token");
			this.sGuardaRasaoSocial = edCliente.getText().toString().trim();
			this.sGuardaCondicaoPagamento = edCondicao.getText().toString().trim();
			this.sGuardaTotal = edTotalVenda.getText().toString().trim();
			this.sGuardaObservacao = edtObservacao.getText().toString().trim();

			if (cvLancamento.getAsString("ordem_compra") != null) {
				edOrdemCompra.setText(cvLancamento.getAsString("ordem_compra"));
			}

			if (cvLancamento.getAsString("flg_exportado").equals("1")) {
				edOrdemCompra.setFocusable(false);
			}

			setOrcamentoClienteNovo();
			avisoClienteAlterado();
		}
	}

	private void situacao2(){
		ContentValues cvPrecoProdutoDep = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
		ContentValues cvPrecoProdutoEst = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

		if (cvPrecoProdutoDep != null) {
			this.txSigla2.setVisibility(View.GONE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.txSigla3.setText("(" + cvPrecoProdutoDep.getAsString("sigla_deposito") + "-" + cvPrecoProdutoDep.getAsString("sigla_uf") + ")");
			this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			this.txSigla1.setText("(MG-" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			setTxSigla(txSigla3.getText().toString());
		} else if (cvPrecoProdutoEst != null) {
			txSigla2.setVisibility(View.GONE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.txSigla3.setText("(" + cvPrecoProdutoEst.getAsString("sigla_deposito") + "-" + cvPrecoProdutoEst.getAsString("sigla_uf") + ")");
			this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			this.txSigla1.setText("(MG-" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			setTxSigla(txSigla3.getText().toString());
		} else {
			this.txSigla2.setVisibility(View.VISIBLE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.GONE);
			this.txSigla1.setText("(MG)");
			this.txSigla2.setText("(" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			setTxSigla(txSigla2.getText().toString());
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
		}

		if (cvLancamento != null) {
			if (cvLancamento.getAsString("sigla_estado") == null || cvLancamento.getAsString("sigla_estado").equals("")) {
				this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
				setTxSigla("");
			} else {
				this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
				String sigla = "(" + cvLancamento.getAsString("sigla_estado") + ")";

				if (sigla.equalsIgnoreCase(txSigla1.getText().toString())) {
					this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla1.getText().toString());
				} else if (sigla.equalsIgnoreCase(txSigla2.getText().toString())) {
					this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla2.getText().toString());
				} else if (sigla.equalsIgnoreCase(txSigla3.getText().toString())) {
					this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla3.getText().toString());
				} else {
					if (cvPrecoProdutoEst != null) {
						this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
						this.txSigla3.setText(sigla);
						setTxSigla(txSigla3.getText().toString());
					}
				}
			}
		}
	}

	private void situacao3(){
		ContentValues cvPrecoProdutoDep = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
		ContentValues cvPrecoProdutoEst = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

		if (cvPrecoProdutoDep != null) {
			this.txSigla2.setVisibility(View.GONE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.txSigla3.setText("(" + cvPrecoProdutoDep.getAsString("sigla_deposito") + "-" + cvPrecoProdutoDep.getAsString("sigla_uf") + ")");
			this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			this.txSigla1.setText("(MG-" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			setTxSigla(txSigla3.getText().toString());
		} else if (cvPrecoProdutoEst != null) {
			this.txSigla2.setVisibility(View.GONE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.VISIBLE);
			this.txSigla3.setText("(" + cvPrecoProdutoEst.getAsString("sigla_deposito") + "-" + cvPrecoProdutoEst.getAsString("sigla_uf") + ")");
			this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			this.txSigla1.setText("(MG-" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			setTxSigla(txSigla3.getText().toString());
		} else {
			this.txSigla2.setVisibility(View.VISIBLE);
			this.txSigla1.setVisibility(View.VISIBLE);
			this.txSigla3.setVisibility(View.GONE);
			this.txSigla1.setText("(MG)");
			this.txSigla2.setText("(" + this.cvParametros.getAsString("Sigla") + ")");
			this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
			setTxSigla(txSigla2.getText().toString());
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
		}

		if (cvLancamento != null) {
			this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
			this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
			this.txSigla3.setTextColor(getResources().getColor(R.color.branco));

			if (cvLancamento.getAsString("sigla_estado") == null || cvLancamento.getAsString("sigla_estado").equals("")) {
				this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
				this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
				setTxSigla("");
			} else {
				String sigla = "(" + cvLancamento.getAsString("sigla_estado") + ")";

				if (sigla.equalsIgnoreCase(txSigla1.getText().toString())) {
					this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla1.getText().toString());
				} else if (sigla.equalsIgnoreCase(txSigla2.getText().toString())) {
					this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla2.getText().toString());
				} else if (sigla.equalsIgnoreCase(txSigla3.getText().toString())) {
					this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
					setTxSigla(txSigla3.getText().toString());
				} else {

					 if (sigla.contains("MG")) {
						this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
						this.txSigla1.setText(sigla);
						setTxSigla(txSigla1.getText().toString());
					} else {
						if (cvPrecoProdutoEst != null){
							if (cvPrecoProdutoEst.getAsString("sigla_deposito").equalsIgnoreCase(cvPrecoProdutoEst.getAsString("sigla_uf"))) {
								this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
								this.txSigla3.setText(sigla);
								setTxSigla(txSigla3.getText().toString());
							}
						}
					}
				}
			}
		}
	}
	private void situacao4(){
		txSigla1.setText("");
		txSigla1.setVisibility(View.GONE);
		txSigla2.setText("");
		txSigla2.setVisibility(View.GONE);
		txSigla3.setText("");
		txSigla3.setVisibility(View.GONE);

		setTxSigla(txSigla1.getText().toString());
		imTrocaUF.setVisibility(View.GONE);
		imOrdemSigla.setVisibility(View.GONE);
	}
	private void setTxSigla(String sigla) {
		this.txSigla.setText(sigla);
	}
}
