/*
 * Shows a read-only summary of a sales order inside an AlertDialog: client, date, sale and payment
 * conditions, up to five payment terms, total, note, item count and a list of the order's items.
 * The caller first loads data with setLancamento, which reads a stored order with its condition
 * and items, or with setLancamentoNull, which supplies plain strings for an order that has no
 * stored row. Then criarTeclado binds the views, fills them and makes the OK button close the
 * dialog. setFields picks its branch by whether cvLancamentos is null, and looks up the condition
 * itself when none is loaded.
 */
package br.com.ralmeria.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;
import java.util.Date;

public class ResumoVenda {

	/**
	 * Dialog whose content holds every view this class looks up; it is cancelled by the OK button.
	 */
	private AlertDialog dialogresumovenda = null;
	private Context context = null;

	private VendaAdapter vendaAdapter = null;

	private TextView txRazaoSocial = null;
	private TextView txCodCliente = null;
	private TextView txDataPedido = null;
	private TextView txCondVenda = null;
	private TextView txCondPagamento = null;
	private TextView txPrazo01 = null;
	private TextView txPrazo02 = null;
	private TextView txPrazo03 = null;
	private TextView txPrazo04 = null;
	private TextView txPrazo05 = null;
	private TextView txVlrPedido = null;
	private TextView txDescAd = null;
	private TextView txNumItens = null;
	private TextView txObservacao = null;
	
	private ListView listaVendas = null;
	
	/**
	 * Order row loaded by setLancamento; while null, setFields uses the s-prefixed strings and
	 * today's date instead.
	 */
	private ContentValues cvLancamentos = null;
	/**
	 * Payment-condition row that decides how the five term fields are shown; filled by
	 * setLancamento or, if still null, looked up inside setFields.
	 */
	private ContentValues cvCondicao = null;
	/**
	 * Item rows of the order, counted for txNumItens and shown through VendaAdapter.
	 */
	private ArrayList<ContentValues> cvItensPedido = null;
	
	/**
	 * Values from setLancamentoNull; setFields reads them only when cvLancamentos is null.
	 */
	private String sRazaoSocial = "";
	private String sDesCondicao = "";
	private String sVlrMinimo = "";
	private String sTotal = "";
	private String sObservacao = "";
	
	private Button btOk = null;
	
	public ResumoVenda(){ }
	
	
	/**
	 * Only stores the dialog and context; no view is touched until criarTeclado.
	 */
	public ResumoVenda (AlertDialog dialog, Context context){
		
		dialogresumovenda = dialog;
		this.context = context;
	}
	
	/**
	 * Needs the dialog content already inflated so findViewById finds the views, and needs the
	 * data setters called first, because setFields reads the loaded rows.
	 */
	public void criarTeclado() {
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {
		
		txRazaoSocial = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_RazaoSocial);
		txCodCliente = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_CodCliente);
		txDataPedido = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_DataPed);
		txCondVenda = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_CondVenda);
		txCondPagamento = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_CondPag);
		txPrazo01 = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_Prazo01);
		txPrazo02 = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_Prazo02);
		txPrazo03 = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_Prazo03);
		txPrazo04 = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_Prazo04);
		txPrazo05 = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_Prazo05);
		txVlrPedido = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_VlrPedido);
		txNumItens = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_NumItens);
		txObservacao = (TextView) dialogresumovenda.findViewById(R.id.ResumoVenda_Observacao);
		listaVendas = (ListView) dialogresumovenda.findViewById(R.id.ListaResumoVenda_listaitens);
		
		btOk = (Button) dialogresumovenda.findViewById(R.id.ListaResumoVenda_ok);

	}

	/**
	 * Fills the header from the order row when one was loaded, otherwise from the stored strings.
	 * Then it fills the five term fields from cvCondicao, and finally the item count and the item
	 * list.
	 */
	private void setFields() {
		
		if(cvLancamentos != null){
			txRazaoSocial.setText(cvLancamentos.getAsString("des_cliente"));
			txCodCliente.setText(cvLancamentos.getAsString("cod_cliente"));
			txDataPedido.setText(cvLancamentos.getAsString("dat_emissao"));
			txCondVenda.setText(cvLancamentos.getAsString("cod_condicao")); 
			txCondPagamento.setText(cvLancamentos.getAsString("cod_tabela")); 
			// The total is recomputed from the order's items instead of read from a stored column;
			// see obterTotalString.
			txVlrPedido.setText(obterTotalString(cvLancamentos.getAsString("cod_lancamento")));
			txObservacao.setText(cvLancamentos.getAsString("obs_observacao"));
		}else{
			txRazaoSocial.setText(sRazaoSocial);
			
			// LIKE with no wildcard added acts as a match on the whole name; the code field stays
			// as laid out if no client row is found.
			ContentValues cvCliente = TabelaClientes.listarWhere("WHERE des_cliente LIKE '"+escapar(sRazaoSocial)+"'");
			if(cvCliente != null){
				txCodCliente.setText(cvCliente.getAsString("cod_cliente"));
			}
			DataUtil util = new DataUtil();
			// The order date uses a four-digit year, while the term dates below use two digits.
			txDataPedido.setText(util.dataHoje("dd/MM/yyyy"));
			txVlrPedido.setText(sTotal);
			txObservacao.setText(sObservacao);
		}
		
		
		//GERANDO A DATA PRAZOS
		if(cvCondicao != null){
			// For fixed terms ("S" in any case) each slot shows the date from dta_inicio_fixo
			// moved by that slot's num_diasN. Only the first num_parcelas_fixo slots, at most
			// five, are filled. With num_parcelas_fixo 2, Prazo01 and Prazo02 get dates and
			// Prazo03 to Prazo05 keep their layout text.
			if (cvCondicao.getAsString("fixoSN").equalsIgnoreCase("S")) {
				
				DataUtil util = new DataUtil();
				Date data;
				
				for (int i = 0; i < cvCondicao.getAsInteger("num_parcelas_fixo"); i++) {
					
					if (i == 0) {
						data = util
								.somaData(
										util.toDate(cvCondicao
												.getAsString("dta_inicio_fixo"),
												"dd/MM/yy"),
										cvCondicao.getAsInteger("num_dias1"));
						txPrazo01.setText(util.toString(data, "dd/MM/yy"));
					} else if (i == 1) {
						data = util
								.somaData(
										util.toDate(cvCondicao
												.getAsString("dta_inicio_fixo"),
												"dd/MM/yy"),
										cvCondicao.getAsInteger("num_dias2"));
						txPrazo02.setText(util.toString(data, "dd/MM/yy"));
					} else if (i == 2) {
						data = util
								.somaData(
										util.toDate(cvCondicao
												.getAsString("dta_inicio_fixo"),
												"dd/MM/yy"),
										cvCondicao.getAsInteger("num_dias3"));
						txPrazo03.setText(util.toString(data, "dd/MM/yy"));
					} else if (i == 3) {
						data = util
								.somaData(
										util.toDate(cvCondicao
												.getAsString("dta_inicio_fixo"),
												"dd/MM/yy"),
										cvCondicao.getAsInteger("num_dias4"));
						txPrazo04.setText(util.toString(data, "dd/MM/yy"));
					} else if (i == 4) {
						data = util
								.somaData(
										util.toDate(cvCondicao
												.getAsString("dta_inicio_fixo"),
												"dd/MM/yy"),
										cvCondicao.getAsInteger("num_dias5"));
						txPrazo05.setText(util.toString(data, "dd/MM/yy"));
					}
				}
			}else{
				// Terms that are not fixed show the raw day counts rather than dates.
				txPrazo01.setText(cvCondicao.getAsString("num_dias1"));
				txPrazo02.setText(cvCondicao.getAsString("num_dias2"));
				txPrazo03.setText(cvCondicao.getAsString("num_dias3"));
				txPrazo04.setText(cvCondicao.getAsString("num_dias4"));
				txPrazo05.setText(cvCondicao.getAsString("num_dias5"));
			}
		}else{
			
			// With no order row, the condition is found by its description and minimum value. The
			// result is stored in cvCondicao, so a later setFields call on this instance takes the
			// branch above.
			String sBuscaPrazo = "where des_condicao LIKE  '" + escapar(sDesCondicao)
					+ "'  AND vlr_minimo = '" + escapar(sVlrMinimo) + "'";

			cvCondicao = TabelaPrazos.listarWhere(sBuscaPrazo);
			
			if(cvCondicao != null){

				// Here the condition codes come from the condition row; in the stored-order branch
				// they come from the order's cod_condicao and cod_tabela.
				txCondVenda.setText(cvCondicao.getAsString("condicao_venda"));
				txCondPagamento.setText(cvCondicao.getAsString("condicao_pagamento"));
				
				if (cvCondicao.getAsString("fixoSN").equalsIgnoreCase("S")) {
					
					DataUtil util = new DataUtil();
					Date data;
					
					for (int i = 0; i < cvCondicao.getAsInteger("num_parcelas_fixo"); i++) {
						
						if (i == 0) {
							data = util
									.somaData(
											util.toDate(cvCondicao
													.getAsString("dta_inicio_fixo"),
													"dd/MM/yy"),
											cvCondicao.getAsInteger("num_dias1"));
							txPrazo01.setText(util.toString(data, "dd/MM/yy"));
						} else if (i == 1) {
							data = util
									.somaData(
											util.toDate(cvCondicao
													.getAsString("dta_inicio_fixo"),
													"dd/MM/yy"),
											cvCondicao.getAsInteger("num_dias2"));
							txPrazo02.setText(util.toString(data, "dd/MM/yy"));
						} else if (i == 2) {
							data = util
									.somaData(
											util.toDate(cvCondicao
													.getAsString("dta_inicio_fixo"),
													"dd/MM/yy"),
											cvCondicao.getAsInteger("num_dias3"));
							txPrazo03.setText(util.toString(data, "dd/MM/yy"));
						} else if (i == 3) {
							data = util
									.somaData(
											util.toDate(cvCondicao
													.getAsString("dta_inicio_fixo"),
													"dd/MM/yy"),
											cvCondicao.getAsInteger("num_dias4"));
							txPrazo04.setText(util.toString(data, "dd/MM/yy"));
						} else if (i == 4) {
							data = util
									.somaData(
											util.toDate(cvCondicao
													.getAsString("dta_inicio_fixo"),
													"dd/MM/yy"),
											cvCondicao.getAsInteger("num_dias5"));
							txPrazo05.setText(util.toString(data, "dd/MM/yy"));
						}
					}
				}else{
					txPrazo01.setText(cvCondicao.getAsString("num_dias1"));
					txPrazo02.setText(cvCondicao.getAsString("num_dias2"));
					txPrazo03.setText(cvCondicao.getAsString("num_dias3"));
					txPrazo04.setText(cvCondicao.getAsString("num_dias4"));
					txPrazo05.setText(cvCondicao.getAsString("num_dias5"));
				}
			}
		}
		
		//FIM DATA PRAZOS
		
		//GERANDO O NUMERO DE ITENS
		txNumItens.setText(String.valueOf(cvItensPedido.size()));
		
		//GERANDO ITENS
		vendaAdapter = new VendaAdapter(context, R.layout.resumovenda_adapter,
				cvItensPedido);
		listaVendas.setAdapter(vendaAdapter);
		//FIM GERANDO ITENS
	}

	/**
	 * Loads the order by code. Only when the order row exists is the condition matched on three
	 * columns: its cod_condicao, cod_tabela and vlr_outras map to condicao_venda,
	 * condicao_pagamento and vlr_minimo.
	 */
	public void setLancamento(String cod_pedido) {
		cvLancamentos = TabelaLancamentos.listarWhere("where cod_lancamento ="
				+ "  '" + escapar(cod_pedido) + "'");
		Log.e("Lancamentos", "LANC:       "+cvLancamentos);

		if(cvLancamentos != null){
			cvCondicao = TabelaPrazos.listarWhere("where condicao_venda ="
					+ "  '" + cvLancamentos.getAsString("cod_condicao")
					+ "' AND condicao_pagamento = '"
					+ cvLancamentos.getAsString("cod_tabela")
					+ "'  AND vlr_minimo = '"
					+ cvLancamentos.getAsString("vlr_outras") + "'");
		}
		
		// Items are loaded by order code even if no order row was found.
		cvItensPedido = TabelaItensPedido.listarTodos("where cod_pedido ="
				+ "  '" + escapar(cod_pedido) + "'");

	}
	
	/**
	 * Used for an order that has no stored row. It only takes effect if cvLancamentos is null when
	 * setFields runs.
	 */
	public void setLancamentoNull(String RazaoSocial, String CondVenda, String VlrMinimo,
			String VlrPedido, String Observacao){
		
		sRazaoSocial = RazaoSocial;
		sDesCondicao = CondVenda;
		sVlrMinimo = VlrMinimo;
		sTotal = VlrPedido;
		sObservacao = Observacao;
		
	}
	
	/**
	 * Formats with two decimals and turns a dot into a comma. In a locale that uses a dot, 1234.5
	 * becomes "1234.50" and then "1234,50"; a locale that already uses a comma is left unchanged.
	 */
	public String obterTotalString(String sLancamento){
		double dTotal = 0.0;

		dTotal = new ItemLancamentoCtrl().obterTotal(sLancamento, cvLancamentos);		
		return String.format("%.2f", dTotal).replace('.', ',');
	}

	// Dobra as aspas simples para que o valor possa ir dentro de um literal SQL
	private static String escapar(String valor) {
		// A null value stays null; for example d'agua becomes d''agua.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Adapter that renders one order item per row, filling product name and check digit from the
	 * Produtos table.
	 */
	private class VendaAdapter extends ArrayAdapter<ContentValues> {

		private ArrayList<ContentValues> venda;

		public VendaAdapter(Context context, int textViewResourceId,
				ArrayList<ContentValues> values) {
			super(context, textViewResourceId, values);
			venda = values;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// Recycled rows skip inflation and only get their texts reset below.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.resumovenda_adapter, null);
			}

			ContentValues item = venda.get(position);

			if (item != null) {

				TextView txCod = (TextView) v
						.findViewById(R.id.AdapterResumoVenda_txCod);
				TextView txNome = (TextView) v
						.findViewById(R.id.AdapterResumoVenda_txNome);
				TextView txDg = (TextView) v
						.findViewById(R.id.AdapterResumoVenda_txDg);
				TextView txQtd = (TextView) v
						.findViewById(R.id.AdapterResumoVenda_txQtd);
				TextView txDesc = (TextView) v
						.findViewById(R.id.AdapterResumoVenda_txDesc);
				TextView txValor = (TextView) v
						.findViewById(R.id.AdapterResumoVenda_txValor);
				
				// Runs one product query for each row shown; name and check digit are set only
				// when the product row exists.
				ContentValues produto = TabelaProdutos.listarWhere("where cod_produto = '"+item.getAsString("cod_produto")+"'");

				// Joining with "" turns any stored type into text; a missing key shows as the word
				// null.
				txCod.setText(item.get("cod_produto") + "");
				if(produto !=null){
					txNome.setText(produto.getAsString("des_produto"));
					txDg.setText(produto.getAsString("dig_verificador"));
				}
				txQtd.setText(item.get("quantidade") + "");
				txDesc.setText(item.get("vlr_desconto") + "");
				txValor.setText(item.get("vlr_item") + "");

			}
			return v;
		}
	}

	private void voltar() {
		// Cancelling rather than dismissing also fires any cancel listener the dialog's owner may
		// have set.
		dialogresumovenda.cancel();
	}
	
	private void setEvents() {

		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voltar();
			}
		});
	}
	
}
