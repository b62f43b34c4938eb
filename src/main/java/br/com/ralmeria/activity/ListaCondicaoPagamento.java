/*
 * Shows a tabbed picker of payment conditions and returns the row the user taps to the calling
 * activity. There are four tabs, each with a ListView filled by a TabelaPrazos query. The queries
 * differ only in their flag and forma_pagmto conditions, and all share a supplier filter taken
 * from the intent extras. onCreate reads the extras, builds the tabs and widgets, loads the lists
 * and then wires the events. A search box re-queries only the visible tab. Switching tabs reloads
 * all four lists through setFields, which drops any search filter.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.util.StringUtil;

import java.util.ArrayList;

public class ListaCondicaoPagamento extends Activity {
	
	private Button btVoltar				 		= null,
								btForaCatalogo		= null;
	
	private ListView lvAvista = null,
			         lvCheque = null,
			         lvDuplicata = null,
			         lvCartaoCredito = null;
		
	private EditText edBuscaCondicao = null;
	
	private CondicaoAdapter condicaoAvistaAdapter 		= null,
							condicaoChequeAdapter 		= null,
							condicaoDuplicataAdapter 	= null,
							condicaoCartaoCreditoAdapter = null;
	
	/**
	 * Each list is the same list its adapter wraps, and the click handlers index into it by
	 * position, so a list and its adapter must always be replaced together.
	 */
	private ArrayList<ContentValues> arCondicaoAvista		= null,
									arCondicaoCheque 		= null,
									arCondicaoDuplicata 	= null,
									arCartaoCredito 		= null;
	
	/**
	 * An empty supplier code makes every query match only rows whose cod_fornecedor is empty.
	 */
	private String cod_fornecedor = "";
	/**
	 * Stays null when the activity starts without extras; the button-visibility logic and the
	 * saved duplicata position are then skipped.
	 */
	private ContentValues cvLancamento = null;
	
	private TabHost tabHost	= null;
	/**
	 * Tab opened first, set before the tab listener exists so it triggers no reload.
	 */
	private final int TAB_RESUMO =  0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The order matters: setFields needs the views and tabHost found in setWidgets, and
		// setEvents attaches listeners to the adapters' lists.
		getExtra();
		setWidgets();
		setFields();
		setEvents();
		
		// força o foco em um elemento
		lvAvista.requestFocus();		
	}
	
	private void getExtra() {
		Bundle extra = getIntent().getExtras();
		
		if (extra != null){
			cod_fornecedor = extra.getString("COD_FORNECEDOR");
			cvLancamento = (ContentValues)extra.getParcelable("cvLancamento");
		}
	}
	
	private void setWidgets() {
		setContentView(R.layout.listaprazos);
		
		setTabHost();
		
		btVoltar 			= (Button)findViewById(R.id.Cliente_btVoltar);
		btForaCatalogo 		= (Button)findViewById(R.id.Cliente_btForaCatalogo);
		
		lvAvista 			= (ListView)findViewById(R.id._listaoperacaoavista); 
		lvCheque 			= (ListView)findViewById(R.id._listaoperacaocheque);
		lvDuplicata 		= (ListView)findViewById(R.id._listaoperacaoduplicata);
		lvCartaoCredito 	= (ListView)findViewById(R.id.lvListaCartaoCredito);
		
		edBuscaCondicao 	= (EditText)findViewById(R.id.ListaCondicao_busca);
	}
	
	/**
	 * Runs from onCreate and again on every tab change, so each call rebuilds all four adapters
	 * from unfiltered queries.
	 */
	private void setFields() {
		String filtroFornecedor = "";
		
		// For example, the code A'B becomes the filter " AND cod_fornecedor ='A''B'".
		if (!StringUtil.isEmpty(cod_fornecedor)) filtroFornecedor = " AND cod_fornecedor ='" + escapaTexto(cod_fornecedor) + "'";
		else 									 filtroFornecedor = " AND cod_fornecedor = ''";
		
		// Without a launch record the out-of-catalogue button keeps the visibility the layout
		// gives it, unless the supplier check further down hides it.
		if (cvLancamento != null){
			DataBaseUtil dbu = new DataBaseUtil ();
			
			ArrayList<ContentValues> itens = TabelaItensPedido.listarTodos("where cod_pedido = '" + escapaTexto(cvLancamento.getAsString("cod_lancamento")) + "'");
			
			if (itens != null && itens.size() > 0){
				
				// The button is shown only if at least one item of this order is flagged F; an
				// order with no F items hides it.
				int totallinhas = dbu.countTable(TabelaItensPedido.NOME, "where cod_pedido = '" + escapaTexto(cvLancamento.getAsString("cod_lancamento")) + "' AND flg_catalogo = 'F'");
				
				if (totallinhas == 0) btForaCatalogo.setVisibility(View.GONE);
				else btForaCatalogo.setVisibility(View.VISIBLE);
				
			}else{
				// pedido sem itens: exibe o botao se houver produtos fora do catalogo
				
				int totallinhas = dbu.countTable(TabelaProdutos.NOME, "where flg_catalogo = 'F'");
				
				if (totallinhas > 0) btForaCatalogo.setVisibility(View.VISIBLE);
				else btForaCatalogo.setVisibility(View.GONE);
			}
		}
		// busca a lista de condicoes a Vista
		arCondicaoAvista = TabelaPrazos.listarTodos("WHERE prazoSN = 'N' AND duplicataSN = 'N' AND fixoSN = 'N' AND forma_pagmto <> 'R'" + filtroFornecedor);
		condicaoAvistaAdapter = new CondicaoAdapter (this, R.layout.listacondicoes, arCondicaoAvista);
		lvAvista.setAdapter(condicaoAvistaAdapter);
		
		// busca a lista de condicoes a CHEQUE
		arCondicaoCheque = TabelaPrazos.listarTodos("WHERE prazoSN = 'S' AND duplicataSN = 'N' AND forma_pagmto <> 'R'" + filtroFornecedor);
		condicaoChequeAdapter = new CondicaoAdapter (this, R.layout.listacondicoes, arCondicaoCheque);
		lvCheque.setAdapter(condicaoChequeAdapter);
		
		// busca a lista de condicoes a DUPLICATA
		arCondicaoDuplicata = TabelaPrazos.listarTodos("WHERE prazoSN = 'S' AND duplicataSN = 'S' AND forma_pagmto <> 'R'" + filtroFornecedor);
		condicaoDuplicataAdapter = new CondicaoAdapter (this, R.layout.listacondicoes, arCondicaoDuplicata);
		lvDuplicata.setAdapter(condicaoDuplicataAdapter);

		// listagem cartao de credito
		arCartaoCredito = TabelaPrazos.listarTodos("WHERE forma_pagmto = 'R'" + filtroFornecedor);
		condicaoCartaoCreditoAdapter = new CondicaoAdapter (this, R.layout.listacondicoes, arCartaoCredito);
		lvCartaoCredito.setAdapter(condicaoCartaoCreditoAdapter);
		
		// A supplier code always hides the button, overriding whatever the checks above decided.
		if (!StringUtil.isEmpty(cod_fornecedor)){
			
			btForaCatalogo.setVisibility(View.GONE);
			
		}
		
		// Reads back the position that the duplicata click handler saved in cvLancamento.
		int index = cvLancamento != null ? br.com.ralmeria.librarysivautil.StringUtil.pegaInteger(cvLancamento.getAsString("ipos_cond_pagto")) : 0;
		
		// Tab 2 is never current during onCreate, so this only applies when setFields runs from
		// the tab listener after moving to the third tab.
		if (index > 0 && tabHost.getCurrentTab() == 2){ //duplicata
			
			// The check compares the saved position with the list's current row count, because the
			// query may now return fewer rows.
			if (lvDuplicata.getCount() >= index){
				lvDuplicata.setSelection(index);
				condicaoDuplicataAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Doubling single quotes keeps the value inside its SQL literal, so O'Neil becomes O''Neil;
	 * String.valueOf turns null into the text "null".
	 */
	private static String escapaTexto(String valor) {
		return String.valueOf(valor).replace("'", "''");
	}
	
	/**
	 * Re-queries only the visible tab, keeping rows where condicao_venda or des_condicao contains
	 * the typed text; the other tabs keep their previous lists.
	 */
	private void atualizalistaCondicao() {
		
		String filtroFornecedor = "";
		if (!StringUtil.isEmpty(cod_fornecedor)) filtroFornecedor = " AND cod_fornecedor ='" + escapaTexto(cod_fornecedor) + "'";
		else    								 filtroFornecedor = " AND cod_fornecedor = ''";
		
		// texto da busca com aspas escapadas para a consulta
		String busca = edBuscaCondicao.getText().toString().replace("'", "''");
				 
		// Tab indexes 0 to 3 follow the addTab order in setTabHost.
		if (tabHost.getCurrentTab() == 0)
		{
			// busca a lista de condicoes a Vista
			arCondicaoAvista = TabelaPrazos.listarTodos("WHERE prazoSN = 'N' AND duplicataSN = 'N' AND fixoSN = 'N' AND forma_pagmto <> 'R' AND (condicao_venda LIKE '%"+busca+"%' OR des_condicao LIKE '%"+busca+"%')"+filtroFornecedor);
			condicaoAvistaAdapter = new CondicaoAdapter (this, R.layout.listacondicoes, arCondicaoAvista);
			lvAvista.setAdapter(condicaoAvistaAdapter);
		}
		else if (tabHost.getCurrentTab() == 1)
		{
			// busca a lista de condicoes a CHEQUE
			arCondicaoCheque = TabelaPrazos.listarTodos("WHERE prazoSN = 'S' AND duplicataSN = 'N' AND forma_pagmto <> 'R' AND (condicao_venda LIKE '%"+busca+"%' OR des_condicao LIKE '%"+busca+"%')"+filtroFornecedor);
			condicaoChequeAdapter = new CondicaoAdapter (this, R.layout.listacondicoes, arCondicaoCheque);
			lvCheque.setAdapter(condicaoChequeAdapter);
		}
		else if (tabHost.getCurrentTab() == 2)
		{
			// busca a lista de condicoes a DUPLICATA
			arCondicaoDuplicata = TabelaPrazos.listarTodos("WHERE prazoSN = 'S' AND duplicataSN = 'S' AND forma_pagmto <> 'R' AND (condicao_venda LIKE '%"+busca+"%' OR des_condicao LIKE '%"+busca+"%')"+filtroFornecedor);
			condicaoDuplicataAdapter = new CondicaoAdapter (this, R.layout.listacondicoes, arCondicaoDuplicata);
			lvDuplicata.setAdapter(condicaoDuplicataAdapter);
		}
		else if (tabHost.getCurrentTab() == 3)
		{
			// busca a lista de condicoes a CARTAO CREDITO
			arCartaoCredito = TabelaPrazos.listarTodos("WHERE forma_pagmto = 'R' AND (condicao_venda LIKE '%"+busca+"%' OR des_condicao LIKE '%"+busca+"%')"+filtroFornecedor);
			condicaoCartaoCreditoAdapter = new CondicaoAdapter (this, R.layout.listacondicoes, arCartaoCredito);
			lvCartaoCredito.setAdapter(condicaoCartaoCreditoAdapter);
		}
	}
	
	private void setEvents() {
		edBuscaCondicao.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	        {
	            // Only the Done action searches; the box is then cleared, and returning false
	            // leaves the default handling of the action in place.
	            if (actionId == EditorInfo.IME_ACTION_DONE) 
	            {
	                atualizalistaCondicao();
	                edBuscaCondicao.setText("");
	            }
	            return false;
	        }
	    });
		
		btVoltar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Returns only the flag, with no cvCondicao, so the caller must tell this result apart
		// from a picked condition.
		btForaCatalogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				Intent intent = new Intent();
				intent.putExtra("isBotaoForaCatalogo", true);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		lvAvista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The position maps straight into the list because the adapter wraps that same
				// list.
				ContentValues cv = (ContentValues) arCondicaoAvista.get(position);
				Intent intent = new Intent();
				intent.putExtra("cvCondicao", cv);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		lvCheque.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				ContentValues cv = (ContentValues) arCondicaoCheque.get(position);
				Intent intent = new Intent();
				intent.putExtra("cvCondicao", cv);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		lvDuplicata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// armazeno o indice selecionado
				if (cvLancamento != null) cvLancamento.put("ipos_cond_pagto", String.valueOf(position));
				
				ContentValues cv = (ContentValues) arCondicaoDuplicata.get(position);
				Intent intent = new Intent();
				intent.putExtra("cvCondicao", cv);
				intent.putExtra("cvLancamento", cvLancamento);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		lvCartaoCredito.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				ContentValues cv = (ContentValues) arCartaoCredito.get(position);
				Intent intent = new Intent();
				intent.putExtra("cvCondicao", cv);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
		// atribuindo eventos a tabhost
		tabHost.getCurrentTab();
		
		// Every tab switch reloads all lists and re-evaluates the button, moves focus to the first
		// list and hides the keyboard.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabName) {
				setFields();
				
				lvAvista.requestFocus();
				
				InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			}
		});
			
	}
	
	/**
	 * Each tab uses its label as its tag; the order of the addTab calls fixes the indexes that the
	 * search and selection code rely on.
	 */
	private void setTabHost() {
		String strAvista = "",
		strCopy 		 = "",
		strDuplicata 	 = "",
		strCartaoCredito = "";

		strAvista = this.getResources().getString(R.string.condicaoavista2);
		strCopy = this.getResources().getString(R.string.condicaocheque_bnds);
		strDuplicata = this.getResources().getString(R.string.condicaoduplicata2);
		strCartaoCredito = this.getResources().getString(R.string.condicaocartao);
		
		// instantiate tab host
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		// setup() must run before addTab when the TabHost is found by id rather than provided by a
		// TabActivity.
		tabHost.setup();
		
		
		// abas
		
		View tabViewAvista = createTabView(strAvista);
		tabHost.addTab(tabHost.newTabSpec(strAvista).setIndicator(tabViewAvista).setContent(R.id._listaavista));

		View tabViewCheque = createTabView(strCopy);
		tabHost.addTab(tabHost.newTabSpec(strCopy).setIndicator(tabViewCheque).setContent(R.id._listacheque));
		
		View tabViewDuplicata = createTabView(strDuplicata);
		tabHost.addTab(tabHost.newTabSpec(strDuplicata).setIndicator(tabViewDuplicata).setContent(R.id._listaduplicata));

		View tabViewCartaoCredito = createTabView(strCartaoCredito);
		tabHost.addTab(tabHost.newTabSpec(strCartaoCredito).setIndicator(tabViewCartaoCredito).setContent(R.id.listaCartaoCredito));
		
		// exibe a aba de cartao de credito
		tabHost.getTabWidget().getChildTabViewAt (3).setVisibility (View.VISIBLE);
		
		// Called before setEvents registers the tab listener, so this does not trigger setFields a
		// second time.
		tabHost.setCurrentTab(TAB_RESUMO);
	}
	
	/**
	 * Inflates a fresh indicator view per tab, so tabs never share one view.
	 */
	private View createTabView(final String text) {
		View view = LayoutInflater.from(this).inflate(R.layout.tabctrl_view, null);
		TextView tv = (TextView) view.findViewById(R.id._tabsText);
		tv.setText(text);
		return view;
	}
	
	/**
	 * Renders one condition row per entry, reading the values straight from each ContentValues.
	 */
	private class CondicaoAdapter extends ArrayAdapter<ContentValues> {
		private ArrayList<ContentValues> items;
		DataUtil dataUtil = new DataUtil ();
		
		public CondicaoAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items) {
				super(context, textViewResourceId, items);
				this.items = items;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			// Inflates only when no recycled row is passed in; a recycled row is overwritten field
			// by field.
			if (v == null) {
				LayoutInflater vil = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vil.inflate(R.layout.listacondicoes, null);
			}
			
			ContentValues cvdata = items.get(position);
						
			if (cvdata != null) 
			{
				TextView tdes_condicao  	= (TextView) v.findViewById(R.id._descricao),
						 tacrescimo 		= (TextView) v.findViewById(R.id._aumento),
						 tdesconto 			= (TextView) v.findViewById(R.id._desconto),
						 tcondicao 			= (TextView) v.findViewById(R.id._condicao),
						 tpagamento 		= (TextView) v.findViewById(R.id._pagamento),
						 tx					= (TextView) v.findViewById(R.id._x),
						 tdias 				= (TextView) v.findViewById(R.id._dias1),
						 tvlrminimo			= (TextView) v.findViewById(R.id.vlrMin);

				// The presence of the description view is taken as a sign that the whole row
				// layout is in place before the other views are filled.
				if (tdes_condicao != null) 
				{
					tdes_condicao.setText("" + cvdata.get("des_condicao"));
					// A comma decimal is turned into a dot before parsing; "12,5" is shown with
					// two decimals as 12.50, using the default locale's separator.
					tvlrminimo.setText(String.format("%.2f",Double.parseDouble(cvdata.get("vlr_minimo").toString().replace(",", "."))));
					tacrescimo.setText(cvdata.get("acrescimo")+"%");
					tdesconto.setText(cvdata.get("vlr_desconto")+"%");
					tcondicao.setText("Condicao: " + cvdata.get("condicao_venda") + " ");
					tpagamento.setText(" " + cvdata.get("condicao_pagamento") + "   ");
					tx.setText(" " + cvdata.get("num_parcelas_fixo") + "X  ");
					
					// Only rows whose forma_pagmto is not R get the installment summary.
					if (!cvdata.getAsString("forma_pagmto").equalsIgnoreCase("R")){
						String temp = "";
						
						temp += "(";
						
						// The loop builds one entry per installment from columns num_dias1,
						// num_dias2 and so on. With fixoSN N and 30, 60, 90 days the summary is
						// "(30d/60d/90d)". With fixoSN S each entry is a dd/MM/yy date that
						// DataUtil computes from dta_inicio_fixo and that installment's num_dias
						// value, and the entries are joined by " - ".
						for (int o = 0; o < cvdata.getAsInteger("num_parcelas_fixo"); o++){
							if (cvdata.getAsString("fixoSN").equalsIgnoreCase("N")){
								// Comparing with the installment count minus one finds the last
								// entry, so it gets no trailing separator.
								if (((br.com.ralmeria.librarysivautil.StringUtil.pegaInteger(cvdata.getAsString("num_parcelas_fixo"))-1) == o)) temp += cvdata.getAsString("num_dias" + (o+1)) + "d";   
								else temp += cvdata.getAsString("num_dias" + (o+1)) + "d/";
							}else if (cvdata.getAsString("fixoSN").equalsIgnoreCase("S")){
								if (((br.com.ralmeria.librarysivautil.StringUtil.pegaInteger(cvdata.getAsString("num_parcelas_fixo"))-1) == o)) temp += dataUtil.toString(dataUtil.somaData(dataUtil.toDate(cvdata.getAsString("dta_inicio_fixo"), "dd/MM/yy"), br.com.ralmeria.librarysivautil.StringUtil.pegaInteger(cvdata.getAsString("num_dias" + (o+1)))), "dd/MM/yy");   
								else temp += dataUtil.toString(dataUtil.somaData(dataUtil.toDate(cvdata.getAsString("dta_inicio_fixo"), "dd/MM/yy"), br.com.ralmeria.librarysivautil.StringUtil.pegaInteger(cvdata.getAsString("num_dias" + (o+1)))), "dd/MM/yy") + " - ";	
							}
						}
						
						temp += ")";
						
						tdias.setText(temp);		
					}
				}
			}

			return v;
		}
	}
}
