/*
 * Builds a six-tab screen of duplicata rows read from the local database, either for every client
 * or for one client whose code arrives as the sCodCliente intent extra. onCreate runs setWidgets,
 * getExtras, setFields and setEvents in that order. setWidgets inflates the layout and tabs, and
 * getExtras picks the client filter. setFields prunes old rows, runs one query per tab, fills the
 * caixa alta totals and marks unread rows as read; setEvents then wires tab and row clicks. The
 * Nlido lists carry state from setFields to the tab click handlers and decide which tab headers
 * stay painted vermelho. Tapping a row looks up the matching lancamento and opens VendaView with
 * it.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import br.com.ralmeria.bi.ListaClienteCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaDuplicata;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

public class ListaDuplicatasActivity extends Activity {

	private Button btVoltar = null;
	private Button bt2ViaBoletos = null;
	private TextView txtTitulo = null;
	private ListView lvTransmitidas = null;
	private ListView lvFaturadas = null;
	private ListView lvAtrasadas = null;
	private ListView lvPagas = null;
	private ListView lvJuros = null;
	private ListView lvCaixaAlta = null;
	/**
	 * Reassigned for each tab that uses this adapter type (recebidos, pagas, juros and caixa
	 * alta). Each ListView keeps the adapter it was given, so after setFields this field holds
	 * only the last one created.
	 */
	private DuplicatasAdapter duplicatasAdapter = null;
	private DuplicataFaturadaAdapter duplicataFaturadaAdapter = null;
	private DuplicatasAtrasadasAdapter duplicatasAtrasadasAdapter = null;
	/**
	 * Row lists are kept as fields because the item click listeners index them by the clicked
	 * position. Each must be the same list passed to the adapter of the matching ListView, or a
	 * click would open the lancamento of a different row.
	 */
	ArrayList<ContentValues> lancamentosComPagamento = null;
	ArrayList<ContentValues> lancamentoDuplicataNull = null;
	ArrayList<ContentValues> lancamentosSemPagamento = null;
	ArrayList<ContentValues> atrasadas = null;
	ArrayList<ContentValues> lancamentosCom0CodNota = null;
	ArrayList<ContentValues> lancamentosCaixaAlta = null;
	/**
	 * Nlido1 to Nlido6 hold, for tabs 0 to 5, at most one row that was still unread (flg_lida <>
	 * 1) when setFields ran; non-empty means that tab header was painted vermelho. A tab click
	 * sets its own list to null so its header turns cinza when another tab is chosen later. In the
	 * single-client branch they are never filled and stay null.
	 */
	ArrayList<ContentValues> Nlido1 = null;
	ArrayList<ContentValues> Nlido2 = null;
	ArrayList<ContentValues> Nlido3 = null;
	ArrayList<ContentValues> Nlido4 = null;
	ArrayList<ContentValues> Nlido5 = null;
	ArrayList<ContentValues> Nlido6 = null;
	private TextView txDtHr = null;
	private TextView txLimite = null;
	private TextView txUtilizado = null;
	private TextView txSaldo = null;
	private TabHost tabHost = null;
	/**
	 * Request code passed to startActivityForResult whenever a row opens VendaView.
	 */
	private static final int EDITAR_LANCAMENTO = 1;
	/**
	 * Set to true by alertaDupNaoProtestadas once the overdue alert has been shown.
	 */
	private boolean isMostrouMensagem = false;
	/**
	 * Client filter read by getExtras; the empty default selects the all-clients branch of
	 * setFields.
	 */
	String sCodCliente = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView runs, which is why it
		// comes ahead of setWidgets.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setWidgets must run first because the later steps look up tabs and views in the inflated
		// layout, and getExtras must precede setFields, whose queries branch on sCodCliente.
		setWidgets();
		getExtras();
		setFields();
		// setEvents comes last because it reaches tab header views by index, and those exist only
		// after setTabHost has added all six tabs.
		setEvents();

	}

	/**
	 * Id das lista
	 * 
	 */
	private void setWidgets() {
		// Inflates the screen before any findViewById; setTabHost relies on it to find
		// android.R.id.tabhost.
		setContentView(R.layout.listaduplicatasview);
		setTabHost();

		btVoltar = (Button) findViewById(R.id._pdv_voltar);
		bt2ViaBoletos = (Button) findViewById(R.id._pdv_2ViaBoletos);
		txtTitulo = (TextView) findViewById(R.id._titulo);
		lvTransmitidas = (ListView) findViewById(R.id._listaduplicatasview_lista);
		lvFaturadas = (ListView) findViewById(R.id.ListaDuplicatas_lvFaturadas);
		lvAtrasadas = (ListView) findViewById(R.id.ListaDuplicatas_lvAtrasadas);
		lvPagas = (ListView) findViewById(R.id.ListaDuplicatas_lvPagas);
		lvJuros = (ListView) findViewById(R.id.ListaDuplicatas_lvJuros);
		lvCaixaAlta = (ListView) findViewById(R.id.ListaDuplicatas_lvCaixaAlta);
		txLimite = (TextView) findViewById(R.id.ListaDuplicatas_txLimit);
		txDtHr = (TextView) findViewById(R.id.ListaDuplicatas_txDtHr);
		txUtilizado = (TextView) findViewById(R.id.ListaDuplicatas_txUtilizado);
		txSaldo = (TextView) findViewById(R.id.ListaDuplicatas_txSaldo);

	}

	private void getExtras() {
		// When the activity starts without extras, sCodCliente keeps its empty default and all
		// clients are listed.
		Bundle extra = getIntent().getExtras();
		if (extra != null) {
			sCodCliente = extra.getString("sCodCliente");
		}
	}

	/**
	 * Função para criar tabs no menu da tela
	 */
	private void setTabHost() {
		String sTabTransmitidas = getResources().getString(R.string.recebidos);
		String sTabFaturadas = getResources().getString(R.string.faturadas);
		String sTabAtrasadas = getResources().getString(R.string.atrasadas);
		String sTabPagas = getResources().getString(R.string.pagas);
		String sTabJuros = getResources().getString(R.string.juros_despesas);
		String sTabCaixa = getResources().getString(R.string.caixa_alta);

		// setup() is required before adding tabs to a TabHost obtained with findViewById rather
		// than through a TabActivity.
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		// Tabs are added in a fixed order: recebidos, faturadas, atrasadas, pagas, juros_despesas
		// and caixa_alta become indexes 0 to 5. setFields and setEvents use those same indexes
		// with getChildAt, so reordering tabs here means updating both.
		View tabview_recebidos = createTabView(sTabTransmitidas);
		TabSpec tabSpec_recebidos = tabHost
				.newTabSpec(sTabTransmitidas)
				.setIndicator(tabview_recebidos)
				.setContent(R.id.ListaDuplicatas_transmitidas);
		tabHost.addTab(tabSpec_recebidos);

		View tabview_faturadas = createTabView(sTabFaturadas);
		TabSpec tabSpec_faturadas = tabHost.newTabSpec(sTabFaturadas)
				.setIndicator(tabview_faturadas)
				.setContent(R.id.ListaDuplicatas_faturadas);
		tabHost.addTab(tabSpec_faturadas);

		View tabview_atrasadas = createTabView(sTabAtrasadas);
		TabSpec tabSpec_atrasadas = tabHost.newTabSpec(sTabAtrasadas)
				.setIndicator(tabview_atrasadas)
				.setContent(R.id.ListaDuplicatas_atrasadas);
		tabHost.addTab(tabSpec_atrasadas);

		View tabview_pagas = createTabView(sTabPagas);
		TabSpec tabSpec_pagas = tabHost.newTabSpec(sTabPagas)
				.setIndicator(tabview_pagas)
				.setContent(R.id.ListaDuplicatas_pagas);
		tabHost.addTab(tabSpec_pagas);

		View tabview_juros = createTabView(sTabJuros);
		TabSpec tabSpec_juros = tabHost.newTabSpec(sTabJuros)
				.setIndicator(tabview_juros)
				.setContent(R.id.ListaDuplicatas_juros);
		tabHost.addTab(tabSpec_juros);

		View tabview_caixa = createTabView(sTabCaixa);
		TabSpec tabSpec_caixa = tabHost.newTabSpec(sTabCaixa)
				.setIndicator(tabview_caixa)
				.setContent(R.id.ListaDuplicatas_caixa_alta);
		tabHost.addTab(tabSpec_caixa);

		tabHost.setCurrentTab(0);

	}

	/**
	 * Função para criar Layout das tabs
	 */
	private View createTabView(final String text) {
		// Inflates a fresh header view per tab with no parent, so each tab gets its own TextView
		// holding its label.
		View view = LayoutInflater.from(this).inflate(R.layout.tabctrl_view,
				null);
		TextView tv = (TextView) view.findViewById(R.id._tabsText);
		tv.setText(text);
		return view;
	}

	/**
	 * Fills every tab and the caixa alta summary, then marks all rows read and may show the
	 * overdue alert. Order matters: removerDuplicatasVencidas runs first so pruned rows never
	 * reach the lists. The unread probes (Nlido) run before the read-flag update at the end, so
	 * they still see new rows. The alert check needs the atrasadas list built in either branch.
	 */
	private void setFields() {
		DataBaseUtil dbu = new DataBaseUtil();
		this.removerDuplicatasVencidas();
		txtTitulo.setText(getResources().getString(
				R.string.listaabcclientesview_listadeduplicatas));
		DataUtil dbDtUtil = new DataUtil();

		// Today's date as dd/MM/yy, spliced into the date comparisons below.
		String dtatual = dbDtUtil.dataHoje("dd/MM/yy");
		// Reads the first parameters row. limite_caixa_alta is shown as stored and later parsed
		// for the balance; an empty data_hora_caixa_alta hides the date/time field.
		ContentValues cvv = TabelaParametros.listarWhere("LIMIT 1");
		txLimite.setText("LIMITE: " + cvv.getAsString("limite_caixa_alta"));
		if (cvv.getAsString("data_hora_caixa_alta").equals("")) {
			txDtHr.setVisibility(View.GONE);
		} else {
			txDtHr.setText(cvv.getAsString("data_hora_caixa_alta"));
		}
		// Empty code: queries cover all clients and each tab gets an unread probe for its header
		// colour. Otherwise every query is restricted to that client and no unread probes run.
		if (sCodCliente.equals("")) {
			// Setar no Adapter
			lancamentoDuplicataNull = TabelaDuplicata
					.listarTodos("WHERE cod_nota = '' AND des_cliente NOT LIKE '%C%' ORDER BY substr(dat_emissao,7,2)|| substr(dat_emissao,3,4)|| substr(dat_emissao,1,2) DESC");
			// The list just read holds rows with an empty cod_nota whose des_cliente has no letter
			// C, newest emission first. The sort key substr(d,7,2)||substr(d,3,4)||substr(d,1,2)
			// rearranges dd/MM/yy so text order follows date order, e.g. 05/03/24 becomes
			// 24/03/05.
			duplicatasAdapter = new ListaDuplicatasActivity.DuplicatasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentoDuplicataNull);
			lvTransmitidas.setAdapter(duplicatasAdapter);

			// Probe for tab 0: a single unread row with empty cod_nota is enough to paint the
			// header vermelho, and LIMIT 1 stops the query there since only emptiness is checked.
			Nlido1 = TabelaDuplicata
					.listarTodos("WHERE cod_nota = '' AND flg_lida <> 1 LIMIT 1");
			if (Nlido1.size() > 0) {
				tabHost.getTabWidget()
						.getChildAt(0)
						.setBackgroundColor(
								getResources().getColor(R.color.vermelho));

			}
			// Setar no Adapter
			String query = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.dat_vencimento <> '' AND Duplicata.dat_pagamento = '' AND (substr(Duplicata.dat_vencimento,7,2) || substr(Duplicata.dat_vencimento,4,2) || substr(Duplicata.dat_vencimento,1,2)) >= (substr('"
					+ dtatual
					+ "',7,2) || substr('"
					+ dtatual
					+ "',4,2) || substr('" + dtatual + "',1,2)) ORDER BY  substr(Duplicata.dat_emissao,7,2)|| substr(Duplicata.dat_emissao,3,4)|| substr(Duplicata.dat_emissao,1,2) DESC, Clientes.des_cliente";
			// Faturadas tab: unpaid rows with a due date on or after today. Both sides are turned
			// into yyMMdd text, e.g. due 10/04/24 becomes 240410 and today 05/03/24 becomes
			// 240305, so 240410 >= 240305 keeps the row. The comparison is textual and relies on
			// two-digit, zero-padded parts. Results are sorted by emission date, newest first,
			// then client name.
			lancamentosSemPagamento = dbu.executeQueryArrayList(query);

			duplicataFaturadaAdapter = new ListaDuplicatasActivity.DuplicataFaturadaAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentosSemPagamento);
			lvFaturadas.setAdapter(duplicataFaturadaAdapter);
			// Same filter as the faturadas list plus flg_lida <> 1, limited to one row, to decide
			// tab 1's colour.
			Nlido2 = dbu
					.executeQueryArrayList("SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.dat_vencimento <> '' AND Duplicata.dat_pagamento = '' AND Duplicata.flg_lida <> 1 AND (substr(Duplicata.dat_vencimento,7,2) || substr(Duplicata.dat_vencimento,4,2) || substr(Duplicata.dat_vencimento,1,2)) >= (substr('"
							+ dtatual
							+ "',7,2) || substr('"
							+ dtatual
							+ "',4,2) || substr('" + dtatual + "',1,2)) LIMIT 1");
			if (Nlido2.size() > 0) {
				tabHost.getTabWidget()
						.getChildAt(1)
						.setBackgroundColor(
								getResources().getColor(R.color.vermelho));

			}

			// Setar no Adapter
			String query_lancamentos_nao_pagos_atrasado = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.dat_vencimento <> '' AND Duplicata.dat_pagamento = '' AND (substr(Duplicata.dat_vencimento,7,2) || substr(Duplicata.dat_vencimento,4,2) || substr(Duplicata.dat_vencimento,1,2)) < (substr('"
					+ dtatual
					+ "',7,2) || substr('"
					+ dtatual
					+ "',4,2) || substr('" + dtatual + "',1,2)) ORDER BY Clientes.des_cliente";
			// Atrasadas tab: unpaid rows whose yyMMdd due date is strictly before today's, so a
			// row due today lands in faturadas, not here; sorted by client name. This list is also
			// scanned at the end of setFields for the overdue alert.
			atrasadas = dbu
					.executeQueryArrayList(query_lancamentos_nao_pagos_atrasado);
			duplicatasAtrasadasAdapter = new ListaDuplicatasActivity.DuplicatasAtrasadasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					atrasadas);
			lvAtrasadas.setAdapter(duplicatasAtrasadasAdapter);
			// Unread probe for tab 2 with the same strict before-today filter.
			Nlido3 = dbu
					.executeQueryArrayList("SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.dat_vencimento <> '' AND Duplicata.dat_pagamento = '' AND Duplicata.flg_lida <> 1 AND (substr(Duplicata.dat_vencimento,7,2) || substr(Duplicata.dat_vencimento,4,2) || substr(Duplicata.dat_vencimento,1,2)) < (substr('"
							+ dtatual
							+ "',7,2) || substr('"
							+ dtatual
							+ "',4,2) || substr('" + dtatual + "',1,2)) LIMIT 1");

			if (Nlido3.size() > 0) {
				tabHost.getTabWidget()
						.getChildAt(2)
						.setBackgroundColor(
								getResources().getColor(R.color.vermelho));

			}

			// Pagas tab: rows with any payment date, newest payment first, using the same
			// rearranged dd/MM/yy key as the emission sort.
			String query_lancamentos_faturados = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.dat_pagamento <> '' ORDER BY substr(Duplicata.dat_pagamento,7,2)|| substr(Duplicata.dat_pagamento,3,4)|| substr(Duplicata.dat_pagamento,1,2) DESC";
			// Setar no adapter
			lancamentosComPagamento = dbu
					.executeQueryArrayList(query_lancamentos_faturados);
			duplicatasAdapter = new ListaDuplicatasActivity.DuplicatasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentosComPagamento);
			lvPagas.setAdapter(duplicatasAdapter);

			// Unread probe for tab 3.
			Nlido4 = dbu
					.executeQueryArrayList("SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.dat_pagamento <> '' AND Duplicata.flg_lida <> 1 LIMIT 1");
			if (Nlido4.size() > 0) {
				tabHost.getTabWidget()
						.getChildAt(3)
						.setBackgroundColor(
								getResources().getColor(R.color.vermelho));

			}

			// Setar no Adapter
			String query_lancamentosCom0CodNota = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.cod_nota LIKE '%0000000%' ORDER BY Clientes.des_cliente";
			// Juros tab: rows whose cod_nota contains seven consecutive zeros, ordered by client
			// name.
			lancamentosCom0CodNota = dbu
					.executeQueryArrayList(query_lancamentosCom0CodNota);
			duplicatasAdapter = new ListaDuplicatasActivity.DuplicatasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentosCom0CodNota);
			lvJuros.setAdapter(duplicatasAdapter);

			// Unread probe for tab 4, which also excludes rows whose des_cliente contains a C.
			Nlido5 = dbu
					.executeQueryArrayList("SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.cod_nota LIKE '%0000000%' AND Duplicata.des_cliente NOT LIKE '%C%' AND Duplicata.flg_lida <> 1 LIMIT 1");
			if (Nlido5.size() > 0) {
				tabHost.getTabWidget()
						.getChildAt(4)
						.setBackgroundColor(
								getResources().getColor(R.color.vermelho));

			}

			// Setar no Adapter
			String query_lancamentosCaixaAlta = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.des_cliente LIKE '%C%' ORDER BY Clientes.des_cliente";
			// Caixa alta tab: rows whose des_cliente contains the letter C, ordered by client
			// name.
			lancamentosCaixaAlta = dbu
					.executeQueryArrayList(query_lancamentosCaixaAlta);
			duplicatasAdapter = new ListaDuplicatasActivity.DuplicatasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentosCaixaAlta);
			lvCaixaAlta.setAdapter(duplicatasAdapter);

			// Unread probe for tab 5.
			Nlido6 = dbu
					.executeQueryArrayList("SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.des_cliente LIKE '%C%' AND Duplicata.flg_lida <> 1 LIMIT 1");
			if (Nlido6.size() > 0) {
				tabHost.getTabWidget()
						.getChildAt(5)
						.setBackgroundColor(
								getResources().getColor(R.color.vermelho));

			}

			// The used amount is the sum of valor over the same rows shown in the caixa alta tab,
			// displayed with two decimals.
			String queryDadosSoma = " SELECT SUM(Duplicata.valor) from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.des_cliente LIKE '%C%' ";
			DataBaseUtil dbuDouble = new DataBaseUtil();
			double dbUtilizado = dbuDouble.executeQueryDouble(queryDadosSoma);
			txUtilizado.setText("UTILIZADO: "
					+ String.format("%.2f", dbUtilizado));

			// The limit defaults to 0 when the parameter is empty, in which case the balance is
			// simply the used amount negated.
			double dbLimite = 0.00;

			if (!cvv.getAsString("limite_caixa_alta").equals("")) {
				// The stored limit may use a comma as decimal separator, so it is swapped for a
				// dot before parsing; 1500,50 gives 1500.5.
				dbLimite = StringUtil.pegaDouble(cvv.getAsString(
						"limite_caixa_alta").replace(",", "."));
			}

			// Balance is limit minus used. With limit 1500.5 and used 1200.25 the label reads
			// SALDO: 300.25, with the decimal separator of the default locale.
			double dbSaldo = dbLimite - dbUtilizado;
			txSaldo.setText("SALDO: " + String.format("%.2f", dbSaldo));

		} else {
			// sqlEscapeString wraps the code in single quotes and doubles any quote inside it, so
			// the queries below append it without quotes of their own; 123 becomes '123'.
			String codCliente = DatabaseUtils.sqlEscapeString(sCodCliente);
			// Setar no Adapter
			lancamentoDuplicataNull = TabelaDuplicata
					.listarTodos("WHERE cod_cliente =  " + codCliente
							+ " AND cod_nota = '' AND des_cliente NOT LIKE '%C%' ORDER BY substr(dat_emissao,7,2)|| substr(dat_emissao,3,4)|| substr(dat_emissao,1,2) DESC");
			// Same recebidos filter as the all-clients branch, restricted to this client.
			duplicatasAdapter = new ListaDuplicatasActivity.DuplicatasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentoDuplicataNull);
			lvTransmitidas.setAdapter(duplicatasAdapter);

			// Setar no Adapter
			String query = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.cod_cliente =  "
					+ codCliente
					+ " AND Duplicata.dat_vencimento <> '' AND Duplicata.dat_pagamento = '' AND "
					+ "(substr(dat_vencimento,7,2) || substr(dat_vencimento,4,2) || substr(dat_vencimento,1,2)) >= (substr('"
					+ dtatual
					+ "',7,2) || substr('"
					+ dtatual
					+ "',4,2) || substr('" + dtatual + "',1,2)) ORDER BY  substr(dat_emissao,7,2)|| substr(dat_emissao,3,4)|| substr(dat_emissao,1,2) DESC";
			// Faturadas for this client, using the same yyMMdd comparison against today.
			lancamentosSemPagamento = dbu.executeQueryArrayList(query);

			duplicataFaturadaAdapter = new ListaDuplicatasActivity.DuplicataFaturadaAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentosSemPagamento);
			lvFaturadas.setAdapter(duplicataFaturadaAdapter);

			// Setar no Adapter
			String query_lancamentos_nao_pagos_atrasado = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.cod_cliente = "
					+ codCliente
					+ " AND "
					+ "Duplicata.dat_vencimento <> '' AND "
					+ "Duplicata.dat_pagamento = '' AND (substr(dat_vencimento,7,2) || substr(dat_vencimento,4,2) || substr(dat_vencimento,1,2)) < (substr('"
					+ dtatual
					+ "',7,2) || substr('"
					+ dtatual
					+ "',4,2) || substr('" + dtatual + "',1,2)) ORDER BY Clientes.des_cliente";
			// Atrasadas for this client; it goes into the field because the alert scan after the
			// branches reads it.
			atrasadas = dbu
					.executeQueryArrayList(query_lancamentos_nao_pagos_atrasado);
			duplicatasAtrasadasAdapter = new ListaDuplicatasActivity.DuplicatasAtrasadasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					atrasadas);
			lvAtrasadas.setAdapter(duplicatasAtrasadasAdapter);

			String query_lancamentos_faturados = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.cod_cliente = "
					+ codCliente
					+ " AND Duplicata.dat_pagamento <> '' ORDER BY substr(Duplicata.dat_pagamento,7,2)|| substr(Duplicata.dat_pagamento,3,4)|| substr(Duplicata.dat_pagamento,1,2) DESC";
			// Setar no adapter
			lancamentosComPagamento = dbu
					.executeQueryArrayList(query_lancamentos_faturados);
			// Pagas for this client, newest payment first.
			duplicatasAdapter = new ListaDuplicatasActivity.DuplicatasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentosComPagamento);
			lvPagas.setAdapter(duplicatasAdapter);

			// Setar no Adapter
			String query_lancamentosCom0CodNota = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.cod_cliente = "
					+ codCliente
					+ " AND Duplicata.cod_nota LIKE '%0000000%' AND Duplicata.des_cliente NOT LIKE '%C%' ORDER BY Clientes.des_cliente";
			// Juros for this client; here the list itself excludes des_cliente containing a C.
			lancamentosCom0CodNota = dbu
					.executeQueryArrayList(query_lancamentosCom0CodNota);
			duplicatasAdapter = new ListaDuplicatasActivity.DuplicatasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentosCom0CodNota);
			lvJuros.setAdapter(duplicatasAdapter);

			// Setar no Adapter
			String query_lancamentosCaixaAlta = "SELECT Duplicata.* from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.cod_cliente = "
					+ codCliente
					+ " AND Duplicata.des_cliente LIKE '%C%' ORDER BY Clientes.des_cliente";
			// Caixa alta rows for this client, by client name.
			lancamentosCaixaAlta = dbu
					.executeQueryArrayList(query_lancamentosCaixaAlta);
			duplicatasAdapter = new ListaDuplicatasActivity.DuplicatasAdapter(
					ListaDuplicatasActivity.this, R.layout.listaduplicatalist,
					lancamentosCaixaAlta);
			lvCaixaAlta.setAdapter(duplicatasAdapter);

			// Used amount and balance are computed as in the all-clients branch, but only over
			// this client's caixa alta rows.
			String queryDadosSoma = " SELECT SUM(Duplicata.valor) from Duplicata LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente WHERE Duplicata.cod_cliente = "
					+ codCliente + " AND Duplicata.des_cliente LIKE '%C%' ";
			DataBaseUtil dbuDouble = new DataBaseUtil();
			double dbUtilizado = dbuDouble.executeQueryDouble(queryDadosSoma);
			txUtilizado.setText("UTILIZADO: "
					+ String.format("%.2f", dbUtilizado));

			double dbLimite = 0.00;

			if (!cvv.getAsString("limite_caixa_alta").equals("")) {
				// Parses the comma-to-dot converted limit with Double.parseDouble, which throws
				// NumberFormatException for text it cannot read.
				dbLimite = Double.parseDouble(cvv.getAsString(
						"limite_caixa_alta").replace(",", "."));
			}

			double dbSaldo = dbLimite - dbUtilizado;
			txSaldo.setText("SALDO: " + String.format("%.2f", dbSaldo));
		}

		// Marks every unread row as read only after all probes above have run, so the vermelho
		// headers appear just on the first visit after new rows arrive. Each row is written back
		// through TabelaDuplicata.update, whose return value is stored under cod.
		ArrayList<ContentValues> duplicatasParaAtualizar = TabelaDuplicata
				.listarTodos("WHERE flg_lida <> 1");
		for (ContentValues contentValues : duplicatasParaAtualizar) {
			contentValues.put("flg_lida", "1");
			contentValues.put("cod",
					TabelaDuplicata.update(contentValues));
		}
		// The alert is shown at most once: the scan stops at the first overdue row whose day
		// difference from today, as computed by DataUtil, is 9 or less. DuplicatasAtrasadasAdapter
		// uses the same threshold to paint rows red.
		ContentValues cv = null;
		for (ContentValues atrasada : atrasadas) {
			long diferencaDias = dbDtUtil.diferencaDiasEntreDatas(
					dbDtUtil.dataHoje("dd/MM/yy"),
					atrasada.getAsString("dat_vencimento"), "dd/MM/yy");
			if (diferencaDias <= 9) {
				cv = atrasada;
				break;
			}
		}
		if (cv != null) {
			alertaDupNaoProtestadas();
		}

	}

	/**
	 * Para remover Notas vencidas A Mais de 30 DIAS do Banco de Dados
	 */
	public void removerDuplicatasVencidas() {
		// Three deletion passes, each skipping rows whose des_cliente contains a C. They remove
		// rows with an empty cod_nota emitted 30 or more days ago, unpaid rows due after today but
		// emitted 30 or more days ago, and rows paid 30 or more days ago. Each delete matches a
		// row by cod, cod_nota, cod_cliente and valor together.
		DataUtil dbDtUtil = new DataUtil();
		ArrayList<ContentValues> duplicatas = TabelaDuplicata
				.listarTodos("WHERE cod_nota = '' AND des_cliente NOT LIKE '%C%'");
		for (ContentValues cv : duplicatas) {
			// Day count from emission to today through DataUtil, both read as dd/MM/yy; the
			// threshold is inclusive, so a row exactly 30 days old is deleted.
			if (dbDtUtil.diferencaDiasEntreDatas(cv.getAsString("dat_emissao"),
					dbDtUtil.dataHoje("dd/MM/yy"), "dd/MM/yy") >= 30) {
				TabelaDuplicata.limpar("WHERE cod = " + cv.getAsString("cod") + " AND cod_nota = '"
						+ cv.getAsString("cod_nota") + "' AND cod_cliente = '"
						+ cv.getAsString("cod_cliente") + "' AND valor = '"
						+ cv.getAsString("valor")
						+ "' AND des_cliente NOT LIKE '%C%'");
			}
		}

		// Removendo duplicatas a vencer emitidas há 30 dias ou mais
		String dtatual = dbDtUtil.dataHoje("dd/MM/yy");
		// Second pass: unpaid rows with a due date strictly after today, using the same yyMMdd
		// text comparison as setFields.
		duplicatas = TabelaDuplicata
				.listarTodos("WHERE dat_vencimento <> '' AND des_cliente NOT LIKE '%C%' AND dat_pagamento = '' AND (substr(dat_vencimento,7,2) || substr(dat_vencimento,4,2) || substr(dat_vencimento,1,2)) > (substr('"
						+ dtatual
						+ "',7,2) || substr('"
						+ dtatual
						+ "',4,2) || substr('" + dtatual + "',1,2))");
		for (ContentValues cv : duplicatas) {
			if (dbDtUtil.diferencaDiasEntreDatas(cv.getAsString("dat_emissao"),
					dbDtUtil.dataHoje("dd/MM/yy"), "dd/MM/yy") >= 30) {
				TabelaDuplicata.limpar("WHERE cod = " + cv.getAsString("cod") + " AND cod_nota = '"
						+ cv.getAsString("cod_nota") + "' AND cod_cliente = '"
						+ cv.getAsString("cod_cliente") + "' AND valor = '"
						+ cv.getAsString("valor")
						+ "' AND des_cliente NOT LIKE '%C%'");
			}
		}

		// Removendo duplicatas pagas
		duplicatas = TabelaDuplicata
				.listarTodos("WHERE dat_pagamento <> '' AND des_cliente NOT LIKE '%C%'");
		// The third pass measures age from dat_pagamento rather than from emission.
		for (ContentValues cv : duplicatas) {
			if (dbDtUtil.diferencaDiasEntreDatas(
					cv.getAsString("dat_pagamento"),
					dbDtUtil.dataHoje("dd/MM/yy"), "dd/MM/yy") >= 30) {
				TabelaDuplicata.limpar("WHERE cod = " + cv.getAsString("cod") + " AND cod_nota = '"
						+ cv.getAsString("cod_nota") + "' AND cod_cliente = '"
						+ cv.getAsString("cod_cliente") + "' AND valor = '"
						+ cv.getAsString("valor")
						+ "' AND des_cliente NOT LIKE '%C%'");
			}
		}
	}

	/**
	 * Wires the back and second-copy buttons, one click handler per tab header and one item
	 * handler per list. The tab handlers replace the TabWidget's own header click handling, so
	 * each must switch the tab itself before repainting the headers.
	 */
	private void setEvents() {
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		bt2ViaBoletos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the fixed second-copy page with ACTION_VIEW, leaving the choice of app to
				// the system.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://boletos.example/segunda-via/"));
				startActivity(browserIntent);
			}
		});
		// Handler for tab 0; the five handlers after it repeat the pattern with their own index
		// and Nlido list.
		tabHost.getTabWidget().getChildAt(0)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						// Switches the tab explicitly because this listener replaces the widget's
						// default header click.
						tabHost.setCurrentTab(0);
						tabHost.getTabWidget().getChildTabViewAt(0)
								.setEnabled(true);
						tabHost.getTabWidget().getChildTabViewAt(0)
								.setFocusable(true);
						// The selected header is always painted azul_1, whatever its unread state.
						tabHost.getTabWidget()
								.getChildAt(0)
								.setBackgroundColor(
										getResources().getColor(R.color.azul_1));

						// Clearing Nlido1 marks this tab as seen, so later clicks on other tabs
						// paint header 0 cinza instead of vermelho.
						Nlido1 = null;

						// Every other header is repainted from its own Nlido: vermelho while still
						// unseen and non-empty, cinza otherwise. In the single-client case all are
						// null, so they all go cinza.
						if (Nlido2 != null && Nlido2.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido3 != null && Nlido3.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido4 != null && Nlido4.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido5 != null && Nlido5.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido6 != null && Nlido6.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}

					}
				});
		// Handler for tab 1: same repaint rules, clearing Nlido2.
		tabHost.getTabWidget().getChildAt(1)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						tabHost.setCurrentTab(1);
						tabHost.getTabWidget().getChildTabViewAt(1)
								.setEnabled(true);
						tabHost.getTabWidget().getChildTabViewAt(1)
								.setFocusable(true);
						tabHost.getTabWidget()
								.getChildAt(1)
								.setBackgroundColor(
										getResources().getColor(R.color.azul_1));
						Nlido2 = null;

						if (Nlido1 != null && Nlido1.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido3 != null && Nlido3.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido4 != null && Nlido4.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido5 != null && Nlido5.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido6 != null && Nlido6.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
					}
				});
		// Handler for tab 2: same repaint rules, clearing Nlido3.
		tabHost.getTabWidget().getChildAt(2)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						tabHost.setCurrentTab(2);
						tabHost.getTabWidget().getChildTabViewAt(2)
								.setEnabled(true);
						tabHost.getTabWidget().getChildTabViewAt(2)
								.setFocusable(true);
						tabHost.getTabWidget()
								.getChildAt(2)
								.setBackgroundColor(
										getResources().getColor(R.color.azul_1));
						Nlido3 = null;

						if (Nlido1 != null && Nlido1.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido2 != null && Nlido2.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido4 != null && Nlido4.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido5 != null && Nlido5.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido6 != null && Nlido6.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
					}
				});
		// Handler for tab 3: same repaint rules, clearing Nlido4.
		tabHost.getTabWidget().getChildAt(3)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						tabHost.setCurrentTab(3);
						tabHost.getTabWidget().getChildTabViewAt(3)
								.setEnabled(true);
						tabHost.getTabWidget().getChildTabViewAt(3)
								.setFocusable(true);
						tabHost.getTabWidget()
								.getChildAt(3)
								.setBackgroundColor(
										getResources().getColor(R.color.azul_1));
						Nlido4 = null;

						if (Nlido1 != null && Nlido1.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido2 != null && Nlido2.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido3 != null && Nlido3.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido5 != null && Nlido5.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido6 != null && Nlido6.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
					}
				});
		// Handler for tab 4: same repaint rules, clearing Nlido5.
		tabHost.getTabWidget().getChildAt(4)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tabHost.setCurrentTab(4);
						tabHost.getTabWidget().getChildTabViewAt(4)
								.setEnabled(true);
						tabHost.getTabWidget().getChildTabViewAt(4)
								.setFocusable(true);
						tabHost.getTabWidget()
								.getChildAt(4)
								.setBackgroundColor(
										getResources().getColor(R.color.azul_1));
						Nlido5 = null;

						if (Nlido1 != null && Nlido1.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido2 != null && Nlido2.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido3 != null && Nlido3.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido4 != null && Nlido4.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido6 != null && Nlido6.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(5)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
					}
				});
		// Handler for tab 5: same repaint rules, clearing Nlido6.
		tabHost.getTabWidget().getChildAt(5)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						tabHost.setCurrentTab(5);
						tabHost.getTabWidget().getChildTabViewAt(5)
								.setEnabled(true);
						tabHost.getTabWidget().getChildTabViewAt(5)
								.setFocusable(true);
						tabHost.getTabWidget()
								.getChildAt(5)
								.setBackgroundColor(
										getResources().getColor(R.color.azul_1));
						Nlido6 = null;

						if (Nlido1 != null && Nlido1.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(0)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido2 != null && Nlido2.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(1)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido3 != null && Nlido3.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(2)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido4 != null && Nlido4.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(3)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
						if (Nlido5 != null && Nlido5.size() > 0) {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.vermelho));
						} else {
							tabHost.getTabWidget()
									.getChildAt(4)
									.setBackgroundColor(
											getResources().getColor(
													R.color.cinza));
						}
					}
				});

		// Row click on the recebidos tab: arg2 is the position in lancamentoDuplicataNull, the
		// list behind lvTransmitidas. The first lancamento with the same cod_serie_nota and
		// cod_cliente is passed to VendaView.
		lvTransmitidas.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ContentValues lan = null;
				String query = "where cod_serie_nota ='"
						+ lancamentoDuplicataNull.get(arg2).getAsString(
								"cod_serie_nota")
						+ "' AND cod_cliente ='"
						+ lancamentoDuplicataNull.get(arg2).getAsString(
								"cod_cliente") + "' LIMIT 1";
				lan = TabelaLancamentos.listarWhere(query);
				// A null result from the lookup leaves the screen as it is.
				if (lan != null) {
					Intent it = new Intent(ListaDuplicatasActivity.this,
							VendaView.class);
					it.putExtra("lancamento", lan);
					startActivityForResult(it, EDITAR_LANCAMENTO);
				}
			}
		});

		// Same lookup for the faturadas tab, indexed into lancamentosSemPagamento.
		lvFaturadas.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ContentValues lan = null;
				String query = "where cod_serie_nota ='"
						+ lancamentosSemPagamento.get(arg2).getAsString(
								"cod_serie_nota")
						+ "' AND cod_cliente ='"
						+ lancamentosSemPagamento.get(arg2).getAsString(
								"cod_cliente") + "'  LIMIT 1";
				lan = TabelaLancamentos.listarWhere(query);
				if (lan != null) {
					Intent it = new Intent(ListaDuplicatasActivity.this,
							VendaView.class);
					it.putExtra("lancamento", lan);
					startActivityForResult(it, EDITAR_LANCAMENTO);
				}
			}
		});

		// Same lookup for the atrasadas tab, indexed into atrasadas.
		lvAtrasadas.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ContentValues lan = null;
				String query = "where cod_serie_nota ='"
						+ atrasadas.get(arg2).getAsString("cod_serie_nota")
						+ "' AND cod_cliente ='"
						+ atrasadas.get(arg2).getAsString("cod_cliente")
						+ "' LIMIT 1";
				lan = TabelaLancamentos.listarWhere(query);
				if (lan != null) {
					Intent it = new Intent(ListaDuplicatasActivity.this,
							VendaView.class);
					it.putExtra("lancamento", lan);
					startActivityForResult(it, EDITAR_LANCAMENTO);
				}
			}
		});

		// Same lookup for the pagas tab, indexed into lancamentosComPagamento.
		lvPagas.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ContentValues lan = null;
				String query = "where cod_serie_nota ='"
						+ lancamentosComPagamento.get(arg2).getAsString(
								"cod_serie_nota")
						+ "' AND cod_cliente ='"
						+ lancamentosComPagamento.get(arg2).getAsString(
								"cod_cliente") + "' LIMIT 1";
				lan = TabelaLancamentos.listarWhere(query);
				if (lan != null) {
					Intent it = new Intent(ListaDuplicatasActivity.this,
							VendaView.class);
					it.putExtra("lancamento", lan);
					startActivityForResult(it, EDITAR_LANCAMENTO);
				}
			}
		});

		// Same lookup for the juros tab, indexed into lancamentosCom0CodNota.
		lvJuros.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ContentValues lan = null;
				String query = "where cod_serie_nota ='"
						+ lancamentosCom0CodNota.get(arg2).getAsString(
								"cod_serie_nota")
						+ "' AND cod_cliente ='"
						+ lancamentosCom0CodNota.get(arg2).getAsString(
								"cod_cliente") + "' LIMIT 1";
				lan = TabelaLancamentos.listarWhere(query);
				if (lan != null) {
					Intent it = new Intent(ListaDuplicatasActivity.this,
							VendaView.class);
					it.putExtra("lancamento", lan);
					startActivityForResult(it, EDITAR_LANCAMENTO);
				}
			}
		});

		// Same lookup for the caixa alta tab, indexed into lancamentosCaixaAlta.
		lvCaixaAlta.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ContentValues lan = null;
				String query = "where cod_serie_nota ='"
						+ lancamentosCaixaAlta.get(arg2).getAsString(
								"cod_serie_nota")
						+ "' AND cod_cliente ='"
						+ lancamentosCaixaAlta.get(arg2).getAsString(
								"cod_cliente") + "' LIMIT 1";
				lan = TabelaLancamentos.listarWhere(query);
				if (lan != null) {
					Intent it = new Intent(ListaDuplicatasActivity.this,
							VendaView.class);
					it.putExtra("lancamento", lan);
					startActivityForResult(it, EDITAR_LANCAMENTO);
				}

			}
		});
	}

	/**
	 * Row renderer shared by the recebidos, pagas, juros and caixa alta lists. All three adapters
	 * in this class inflate listaduplicatalist and fill the same seven text fields.
	 */
	private class DuplicatasAdapter extends ArrayAdapter<ContentValues> {

		/**
		 * Kept so getView reads rows from the same list the ArrayAdapter was built on.
		 */
		private ArrayList<ContentValues> items;

		public DuplicatasAdapter(Context context, int textViewResourceId,
				ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates only when the ListView offers no recycled row. Every field below is set
			// again on each call because a recycled view still holds the previous row's text and
			// colours.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listaduplicatalist, null);
			}

			ContentValues c = items.get(position);
			if (c != null) {
				TextView txDOCUMENTO = (TextView) v
						.findViewById(R.id._listaduplicatas_A);
				TextView txVALOR1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Aa);
				TextView txVALOR2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Aa2);

				TextView txDATE1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ab);
				TextView txDATE2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ac);

				TextView txDESTINATARIO1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ad);
				TextView txDESTINATARIO2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ae);

				LinearLayout llWidget1 = (LinearLayout) v
						.findViewById(R.id._widget1);

				// Even positions get azulclaro and odd positions white, giving alternating
				// stripes.
				if (position % 2 == 0) {
					llWidget1.setBackgroundColor(getResources().getColor(
							R.color.azulclaro));
				} else {
					llWidget1.setBackgroundColor(getResources().getColor(
							android.R.color.white));
				}

				// valor may use a comma as decimal separator: 12,5 is read as 12.5 and shown as
				// 12.50. If valor is missing or cannot be parsed, the exception is swallowed and
				// the default 0.0 text is shown.
				String valorNota = "0.0";
				try {
					valorNota = String.format(
							"%.2f",
							Double.parseDouble(c.getAsString("valor").replace(
									",", ".")));
				} catch (Exception eNumeros) {

				}

				// Document column: cod_nota and cod_duplicata separated by a space.
				txDOCUMENTO.setText(c.getAsString("cod_nota") + " "
						+ c.getAsString("cod_duplicata"));
				txVALOR1.setText(valorNota);
				txVALOR2.setText(c.getAsString("dat_emissao"));
				txDATE1.setText(c.getAsString("dat_vencimento"));
				txDATE2.setText(c.getAsString("dat_pagamento"));
				txDESTINATARIO1.setText(c.getAsString("cod_cliente"));
				// The client name is resolved through ListaClienteCtrl for each row on every
				// getView call.
				txDESTINATARIO2.setText(new ListaClienteCtrl().getNomeCliente(c
						.getAsString("cod_cliente")));

				// Nome sublinhado em azul quando existe lançamento da nota
				if (!StringUtil.isEmpty(c.getAsString("cod_serie_nota"))) {
					// isPedido runs a database lookup per drawn row. The black branches matter
					// because a recycled view may still carry the blue colour of an earlier row.
					if (isPedido(c.getAsString("cod_serie_nota"),
							c.getAsString("cod_cliente"))) {
						txDESTINATARIO2.setTextColor(Color.BLUE);
						// The underline comes from a span covering the whole name; the next plain
						// setText on a recycled view drops it.
						SpannableStringBuilder content = new SpannableStringBuilder();
						content.append(txDESTINATARIO2.getText().toString());
						content.setSpan(new UnderlineSpan(), 0,
								content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txDESTINATARIO2.setText(content);
					} else {
						txDESTINATARIO2.setTextColor(Color.BLACK);
					}
				} else {
					txDESTINATARIO2.setTextColor(Color.BLACK);
				}
			}

			return v;
		}

	}

	/**
	 * Adapter para faturadas
	 * 
	 * 
	 */
	private class DuplicataFaturadaAdapter extends
			ArrayAdapter<ContentValues> {

		private ArrayList<ContentValues> items;

		public DuplicataFaturadaAdapter(Context context,
				int textViewResourceId, ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listaduplicatalist, null);
			}

			ContentValues c = items.get(position);
			if (c != null) {
				TextView txDOCUMENTO = (TextView) v
						.findViewById(R.id._listaduplicatas_A);
				TextView txVALOR1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Aa);
				TextView txVALOR2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Aa2);

				TextView txDATE1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ab);
				TextView txDATE2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ac);

				TextView txDESTINATARIO1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ad);
				TextView txDESTINATARIO2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ae);

				LinearLayout llWidget1 = (LinearLayout) v
						.findViewById(R.id._widget1);

				// Same alternating stripes as DuplicatasAdapter.
				if (position % 2 == 0) {
					llWidget1.setBackgroundColor(getResources().getColor(
							R.color.azulclaro));
				} else {
					llWidget1.setBackgroundColor(getResources().getColor(
							android.R.color.white));
				}

				// Same comma-tolerant value parsing, falling back to 0.0.
				String valorNota = "0.0";
				try {
					valorNota = String.format(
							"%.2f",
							Double.parseDouble(c.getAsString("valor").replace(
									",", ".")));
				} catch (Exception eNumeros) {

				}

				txDOCUMENTO.setText(c.getAsString("cod_nota") + " "
						+ c.getAsString("cod_duplicata"));
				txVALOR1.setText(valorNota);
				txVALOR2.setText(c.getAsString("dat_emissao"));
				txDATE1.setText(c.getAsString("dat_vencimento"));
				// Unlike the other adapters, this column shows des_cliente upper-cased, with every
				// C removed and then trimmed, so c 15 becomes 15. It takes the place of the
				// payment date, which the faturadas query always leaves empty.
				txDATE2.setText(c.getAsString("des_cliente")
						.toUpperCase().replace("C", "").trim());
				txDESTINATARIO1.setText(c.getAsString("cod_cliente"));
				txDESTINATARIO2.setText(new ListaClienteCtrl().getNomeCliente(c
						.getAsString("cod_cliente")));

				// Nome sublinhado em azul quando existe lançamento da nota
				if (!StringUtil.isEmpty(c.getAsString("cod_serie_nota"))) {
					if (isPedido(c.getAsString("cod_serie_nota"),
							c.getAsString("cod_cliente"))) {
						txDESTINATARIO2.setTextColor(Color.BLUE);

						SpannableStringBuilder content = new SpannableStringBuilder();
						content.append(txDESTINATARIO2.getText().toString());
						content.setSpan(new UnderlineSpan(), 0,
								content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txDESTINATARIO2.setText(content);
					} else {
						txDESTINATARIO2.setTextColor(Color.BLACK);
					}
				} else {
					txDESTINATARIO2.setTextColor(Color.BLACK);
				}
			}

			return v;
		}

	}


	/**
	 * Renderer for the atrasadas list, identical to DuplicatasAdapter except for the red highlight
	 * on rows near the threshold.
	 */
	private class DuplicatasAtrasadasAdapter extends ArrayAdapter<ContentValues> {

		private ArrayList<ContentValues> items;
		/**
		 * DataUtil instance owned by this adapter, used to compare each row's due date with today.
		 */
		DataUtil dbDtUtil = new DataUtil();
		private boolean isMensagemAtrasadas = false;

		public DuplicatasAtrasadasAdapter(Context context,
				int textViewResourceId, ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.listaduplicatalist, null);
			}

			ContentValues c = items.get(position);
			if (c != null) {
				TextView txDOCUMENTO = (TextView) v
						.findViewById(R.id._listaduplicatas_A);
				TextView txVALOR1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Aa);
				TextView txVALOR2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Aa2);

				TextView txDATE1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ab);
				TextView txDATE2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ac);

				TextView txDESTINATARIO1 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ad);
				TextView txDESTINATARIO2 = (TextView) v
						.findViewById(R.id._listaduplicatas_Ae);

				LinearLayout llWidget1 = (LinearLayout) v
						.findViewById(R.id._widget1);

				// Rows whose DataUtil day difference between today and dat_vencimento is 9 or less
				// get holo_red_dark instead of the stripe, matching the threshold that triggers
				// the alert in setFields.
				long diferencaDias = dbDtUtil.diferencaDiasEntreDatas(
						dbDtUtil.dataHoje("dd/MM/yy"),
						c.getAsString("dat_vencimento"), "dd/MM/yy");
				if (diferencaDias <= 9) {
					llWidget1.setBackgroundColor(getResources().getColor(
							android.R.color.holo_red_dark));
					isMensagemAtrasadas = true;
				} else {
					if (position % 2 == 0) {
						llWidget1.setBackgroundColor(getResources().getColor(
								R.color.azulclaro));
					} else {
						llWidget1.setBackgroundColor(getResources().getColor(
								android.R.color.white));
					}
				}

				// Same comma-tolerant value parsing, falling back to 0.0.
				String valorNota = "0.0";
				try {
					valorNota = String.format(
							"%.2f",
							Double.parseDouble(c.getAsString("valor").replace(
									",", ".")));
				} catch (Exception eNumeros) {

				}

				txDOCUMENTO.setText(c.getAsString("cod_nota") + " "
						+ c.getAsString("cod_duplicata"));
				txVALOR1.setText(valorNota);
				txVALOR2.setText(c.getAsString("dat_emissao"));
				txDATE1.setText(c.getAsString("dat_vencimento"));
				txDATE2.setText(c.getAsString("dat_pagamento"));
				txDESTINATARIO1.setText(c.getAsString("cod_cliente"));
				txDESTINATARIO2.setText(new ListaClienteCtrl()
						.getNomeCliente(c.getAsString("cod_cliente")));

				// Nome sublinhado em azul quando existe lançamento da nota
				if (!StringUtil.isEmpty(c.getAsString("cod_serie_nota"))) {
					if (isPedido(c.getAsString("cod_serie_nota"),
							c.getAsString("cod_cliente"))) {
						txDESTINATARIO2.setTextColor(Color.BLUE);
						SpannableStringBuilder content = new SpannableStringBuilder();
						content.append(txDESTINATARIO2.getText().toString());
						content.setSpan(new UnderlineSpan(), 0,
								content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						txDESTINATARIO2.setText(content);
					} else {
						txDESTINATARIO2.setTextColor(Color.BLACK);
					}
				} else {
					txDESTINATARIO2.setTextColor(Color.BLACK);
				}

			}

			return v;
		}

	}

	/**
	 * Returns true when TabelaLancamentos finds a row with this cod_serie_nota and cod_cliente.
	 * Any exception during the lookup is printed and treated as not found.
	 */
	private boolean isPedido(String serieNota, String codCliente) {
		new DataBaseUtil();
		ContentValues c = null;
		try {
			String query = "where cod_serie_nota ='" + serieNota
					+ "' AND cod_cliente ='" + codCliente + "'";
			c = TabelaLancamentos.listarWhere(query);
			if (c != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Records that the alert was shown and opens an informational dialog titled with app_name and
	 * showing the existe_duplicatas_nao_protestadas text.
	 */
	public void alertaDupNaoProtestadas() {
		isMostrouMensagem = true;
		new AndroidUtil().alertDialog(ListaDuplicatasActivity.this,
				getResources().getString(R.string.app_name),
				getResources()
						.getString(R.string.existe_duplicatas_nao_protestadas),
				android.R.drawable.ic_menu_info_details);
	}

}
