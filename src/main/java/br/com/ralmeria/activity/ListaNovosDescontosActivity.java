/*
 * Shows two tabs of discounted products, lets the user search, sort and tick them, and exports the
 * ticked ones to a PDF that is then shared or opened. Tab 0 lists products with preco_desconto
 * above zero that have no ProdutoPromocao row. Tab 1 joins Produtos with ProdutoPromocao to show
 * dated promotions, with unread ones in red. onCreate builds the widgets, loads the data and then
 * wires the events; every search, sort or tab click replaces arMensagen or arMensagen2 and
 * rebuilds the matching adapter. Ticked rows collect in arLoteItens, which a background export
 * runnable receives along with mHandler; the handler runs a progress dialog and, when the export
 * reports completion, shares or opens the PDF. On leaving, every unread promotion is marked as
 * read.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.comunicacao.ExportacaoCopiaProdPromocao;
import br.com.ralmeria.dialog.DialogImagem;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaProdutoPromocao;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ListaNovosDescontosActivity extends Activity
{
	/**
	 * Its current index, 0 or 1, decides which query, list and adapter every search, sort and
	 * selection action works on.
	 */
	private TabHost			tabHost					= null;
	private Button			btVoltar				= null;
	private Button			btCampanha				= null;
	private TextView		txtTitulo				= null;
	private ListView		lvComunicacaoGeral		= null;
	private ComunicacaoGeralAdapter		comunicacaogeralAdapter	= null;
	/**
	 * Rows for tab 0, one ContentValues per product row; each reload or search replaces the list
	 * rather than appending to it.
	 */
	private ArrayList<ContentValues>	arMensagen				= null;
	/**
	 * Rows for tab 1 from the Produtos/ProdutoPromocao join, which carry dat_validade and flg_lida
	 * on top of the product columns.
	 */
	private ArrayList<ContentValues>	arMensagen2				= null;
	private ArrayList<ContentValues>	arMensagemNova			= null;
	private ListView					lvMensagemPromocao		= null;
	private MensagemPromocaoAdapter		mensagemPromocaoAdapter	= null;
	/**
	 * Resolved from the same id as edBuscaProdutos, so both fields refer to one text box: the
	 * suggestions and the Done-key search read the same text.
	 */
	private AutoCompleteTextView		acText					= null;
	/**
	 * When checked, the Done key runs the prefix search (atualizalistaProdutos); otherwise it runs
	 * the substring search (atualizalistaProdutosDesc).
	 */
	private CheckBox					cbInicioPesq			= null;
	private ImageView					imVisualizar			= null;
	private ImageView					imCompartilhar			= null;
	private TextView					txBook					= null;
	private CheckBox					checkBoxTodos			= null;
	private ImageView					imOrdemAlafatica		= null;
	private EditText					edBuscaProdutos			= null;
	/**
	 * Last search text with single quotes doubled, so it can sit inside a SQL string literal.
	 */
	private String						sPesquisa				= "";
	/**
	 * Description prefixes that are also matched when the prefix search text contains "lona".
	 */
	private String						sMarcaLona1				= "agro-silo", sMarcaLona2 = "mantaneo";
	/**
	 * Non-null only while the share or view confirmation is being built; compartilharPDF returns
	 * early while it is set, and mHandler clears it again when an export finishes.
	 */
	private AlertDialog.Builder builder = null;
	/**
	 * Progress dialog for the export; mHandler creates and dismisses it, always on the main
	 * thread.
	 */
	private ProgressDialog progressDlg  = null;
	private DialogImagem	dialogimagem;
	/**
	 * Products ticked for export. Both adapters read it to set each row's checkbox, and the export
	 * runnable receives this same list object.
	 */
	private ArrayList<ContentValues>	arLoteItens		= null;
	/**
	 * Static, so the last answer to the alphabetical-order prompt outlives this activity instance
	 * for the life of the process.
	 */
	private static boolean				bOrdemAlfabetica	= false;
	/**
	 * Maps a typed prefix to the abbreviation used in product descriptions. carregaPesquisaInicial
	 * fills it and both search methods read it, looking up the text exactly as typed, so the
	 * lookup is case-sensitive.
	 */
	private HashMap<String, String>		sAbreviada;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, which setWidgets calls
		// next. setFields needs the widgets and the tab host, and setEvents needs the adapters and
		// arLoteItens that setFields creates, so these three calls must stay in this order.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setWidgets();
		setFields();
		setEvents();
	}

	
	

	/**
	 * Builds the tabs before binding the other widgets, so tabHost exists before anything reads
	 * its current tab.
	 */
	private void setWidgets()
	{
		setContentView(R.layout.listanovadecomunicacaogeralview);
		setTabHost();
		btCampanha 				 = (Button) findViewById(R.id.ComunicacaoGeral_btCampanhas);
		btVoltar 				 = (Button) findViewById(R.id._pdv_voltar);
		txtTitulo 				 = (TextView) findViewById(R.id._titulo);
		lvComunicacaoGeral 		 = (ListView) findViewById(R.id.ComunicaGeral_lvComunicacaoGeral);
		lvMensagemPromocao 		 = (ListView) findViewById(R.id.ComunicaGeral_lvMensagemPromocao);
		acText 					 = (AutoCompleteTextView) findViewById(R.id.ListaProduto_busca_produtos);
		cbInicioPesq 			 = (CheckBox) findViewById(R.id.ListaProduto_cbInicio);
		imVisualizar 			 = (ImageView) findViewById(R.id.imEye);
		imCompartilhar 			 = (ImageView) findViewById(R.id.imShare);
		txBook 					 = (TextView) findViewById(R.id.ListaProduto_txBook);
		checkBoxTodos 			 = (CheckBox) findViewById(R.id.ListaProduto_cbTodos);
		imOrdemAlafatica 		 = (ImageView) findViewById(R.id.imOrdemAlfabetica);
		edBuscaProdutos 		 = (EditText) findViewById(R.id.ListaProduto_busca_produtos);
	}
		
	/**
	 * Loads both tab lists and the search helpers once, when the activity is created.
	 */
	private void setFields()
	{
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		DataUtil dataUtil = new DataUtil();
		ContentValues cvParametros = TabelaParametros.listarWhere("LIMIT 1");

		// Expects TabelaParametros to return a row, because the book value is read from it without
		// a null check.
		txtTitulo.setText(getResources().getString(R.string.upercasedescontos)+" LIVRO: "+cvParametros.getAsString("Livro"));

		// Expired promotions are deleted before the tab 1 query below runs, so they never reach
		// the list.
		removerDescontosVencidos();
		// Created here, before any handler that clears or fills it can run.
		arLoteItens 				= new ArrayList<ContentValues>();
				
		

			
			arMensagen = new ArrayList<ContentValues>();
			// Tab 0: products with a positive discount that have no promotion row.
			arMensagen = dataBaseUtil.executeQueryArrayList("Select *From Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0");
			comunicacaogeralAdapter = new ComunicacaoGeralAdapter(this, R.layout.listacomunicacaogeralview, arMensagen, false);
			lvComunicacaoGeral.setAdapter(comunicacaogeralAdapter);
			String sCommando = "";
			sCommando  = "Select pp.dat_validade, pp.flg_lida, p.cod_produto, p.des_produto, p.unidade, p.preco_desconto, p.dig_verificador, p.marca ";
			sCommando += " From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto ";
			sCommando += " where p.preco_desconto > 0 and pp.flg_lida <> '' ";
			// Only rows with a non-empty flg_lida are kept. They are sorted by flg_lida ascending,
			// so '0' (unread) rows come before '1', and then by a rebuilt date string. For
			// "25/12/2024" the pieces are "2024" + "/12/" + "25", giving "2024/12/25", which sorts
			// by date as plain text.
			sCommando += "ORDER BY pp.flg_lida ASC, substr(dat_validade,7,4)|| substr(dat_validade,3,4)|| substr(dat_validade,1,2) ASC";
			sCommando += "";
			arMensagen2 = new ArrayList<ContentValues>();
			arMensagen2 = dataBaseUtil.executeQueryArrayList(sCommando);
			mensagemPromocaoAdapter = new MensagemPromocaoAdapter(this, R.layout.listanovacomunicacaogeralview, arMensagen2, false);
			lvMensagemPromocao.setAdapter(mensagemPromocaoAdapter);


		// Reads the current tab, which setTabHost left at 1, so the first suggestions come from
		// the promotion list.
		carregaPesquisaInicial();
	}

	/**
	 * Today's date is taken as dd/MM/yy, and both sides of the comparison are rearranged to yyMMdd
	 * from characters 7-8, 4-5 and 1-2 so that text order matches date order. For example,
	 * "05/03/24" becomes "240305", which is below today "10/04/24" → "240410", so that row is
	 * expired. This assumes dat_validade is stored in the dd/MM/yy layout.
	 */
	public void removerDescontosVencidos()
	{
		DataUtil dataUtil = new DataUtil();
		String sDataHoje = dataUtil.dataHoje("dd/MM/yy");
		ArrayList<ContentValues> aritensApagar = TabelaProdutoPromocao.listarTodos("WHERE (substr(dat_validade,7,2) || substr(dat_validade,4,2) || substr(dat_validade,1,2)) < (substr('" + sDataHoje + "',7,2) || substr('"+sDataHoje+"',4,2) || substr('"+sDataHoje+"',1,2))");
		if (aritensApagar != null && aritensApagar.size() > 0)
		{
			for (ContentValues item : aritensApagar)
			{
				// Deletes by date, so every ProdutoPromocao row with this expired date is removed.
				// When several expired rows share a date, the same delete runs again and finds
				// nothing left.
				TabelaProdutoPromocao.limpar("WHERE dat_validade = '"+item.getAsString("dat_validade")+"' ");
			}
		}
	}

	/**
	 * Fills the suggestion box with the distinct descriptions of the current tab's set, in
	 * alphabetical order.
	 */
	private void carregaPesquisaInicial()
	{
		DataBaseUtil      dataBaseUtil = new DataBaseUtil();
		ArrayList<String> arProdutos   = null;

		if (tabHost.getCurrentTab() == 0) {
			arProdutos = dataBaseUtil.executeQueryArrayListString("SELECT DISTINCT des_produto FROM Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0 ORDER BY des_produto ASC");
		} else {
			arProdutos = dataBaseUtil.executeQueryArrayListString("SELECT DISTINCT des_produto FROM Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto where p.preco_desconto > 0 ORDER BY des_produto ASC");
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list, arProdutos);
		acText.setAdapter(adapter);

		// Rebuilt on each call. Partial spellings such as "sandali" map to "sand.", so the
		// searches also match descriptions written in the abbreviated form; "sand" maps to itself.
		sAbreviada = new HashMap<String, String>();
		sAbreviada.put("sand","sand");
		sAbreviada.put("sanda","sand.");
		sAbreviada.put("sandal","sand.");
		sAbreviada.put("sandali","sand.");
		sAbreviada.put("sandalia","sand.");
	}

	/**
	 * Re-queries the suggestions on each keystroke, limited to descriptions that start with the
	 * typed text. Quotes are doubled so the text stays inside the literal, and the old adapter is
	 * replaced rather than filtered.
	 */
	private void atualizaAutoComplete()
	{
		DataBaseUtil      dataBaseUtil = new DataBaseUtil();
		ArrayList<String> arProdutos   = null;

		if (tabHost.getCurrentTab() == 0) {
			arProdutos = dataBaseUtil.executeQueryArrayListString("SELECT DISTINCT des_produto FROM Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0 and des_produto LIKE '" + acText.getText().toString().replace("'", "''") + "%'ORDER BY des_produto ASC");
		} else {
			arProdutos = dataBaseUtil.executeQueryArrayListString("SELECT DISTINCT des_produto FROM Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto where p.preco_desconto > 0 and des_produto LIKE '" + acText.getText().toString().replace("'", "''") + "%'ORDER BY des_produto ASC");
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_list, arProdutos);
		acText.setAdapter(adapter);
	}

	/**
	 * A TabHost found by id needs setup() before addTab. Each tab's tag is its label, and its
	 * content is one of the two list views already in the layout. Opening on tab 1 means the
	 * promotion list is what the user sees first.
	 */
	private void setTabHost()
	{
		String sComunicacaoGeral	= getResources().getString(R.string.vfase);
		String sMensagemPromocao	= getResources().getString(R.string.listaMensagemPromocao);

		
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		View tabView1 = createTabView(sComunicacaoGeral);
		tabHost.addTab(tabHost.newTabSpec(sComunicacaoGeral).setIndicator(tabView1).setContent(R.id.ComunicaGeral_lvComunicacaoGeral));
		View tabView6 = createTabView(sMensagemPromocao);
		tabHost.addTab(tabHost.newTabSpec(sMensagemPromocao).setIndicator(tabView6).setContent(R.id.ComunicaGeral_lvMensagemPromocao));
		tabHost.setCurrentTab(1);

		
	}

	/**
	 * Inflates the tab indicator with no parent, so the root layout's own layout parameters are
	 * not applied.
	 */
	private View createTabView(final String text)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.tabctrl_view, null);
		TextView tv = (TextView) view.findViewById(R.id._tabsText);
		tv.setText(text);
		return view;
	}

	/**
	 * Sets every promotion whose flg_lida is '0' or empty to '1'. Tab 1 hides rows with an empty
	 * flag and paints '0' rows red, so after this call those promotions appear in black on the
	 * next load.
	 */
	private void atualizaNovasPromocoes()
	{
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		String sCommando = "UPDATE " + TabelaProdutoPromocao.NOME + " SET flg_lida = '1' WHERE flg_lida = '0' OR flg_lida = ''";
		dataBaseUtil.executeQueryInt(sCommando);
	}

	@Override
	public void onBackPressed()
	{
		// Marks promotions as read before closing, as the Voltar button does, so both ways out
		// clear the unread state.
		atualizaNovasPromocoes();
		finish();
		super.onBackPressed();
	}

	private void setEvents()
	{
		
		// Opens the campaign web page in whichever app handles ACTION_VIEW.
		btCampanha.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.ComunicacaoGeral_btCampanhas){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://atacado.example/promocao/"));
					startActivity(intent);
	             }
			}
		});
		
		

			btVoltar.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Same exit path as the back key: mark promotions as read, then close.
					atualizaNovasPromocoes();
					finish();
				}
			});

			// A click listener set on a tab indicator replaces the TabWidget's own handling, so
			// this handler has to switch the tab itself. It then drops the selection, reloads tab
			// 0 from the database and unchecks "all", so the selection never holds rows from the
			// other tab.
			tabHost.getTabWidget().getChildAt(0).setOnClickListener(new OnClickListener()
			{
				// One DataBaseUtil, created with the listener and reused on every click.
				DataBaseUtil dataBaseUtil = new DataBaseUtil();
				@Override
				public void onClick(View view)
				{
					tabHost.getTabWidget().getChildAt(0).clearAnimation();
					tabHost.setCurrentTab(0);
					tabHost.getTabWidget().getChildTabViewAt(0).setEnabled(true);
					tabHost.getTabWidget().getChildTabViewAt(0).setFocusable(true);
					arLoteItens.clear();

						
						arMensagen = new ArrayList<ContentValues>();
						arMensagen = dataBaseUtil.executeQueryArrayList("Select *From Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0");
						comunicacaogeralAdapter = new ComunicacaoGeralAdapter(ListaNovosDescontosActivity.this, R.layout.listacomunicacaogeralview, arMensagen, false);
						lvComunicacaoGeral.setAdapter(comunicacaogeralAdapter);

					checkBoxTodos.setChecked(false);
				}
			});
			// Mirrors the tab 0 handler, rerunning the setFields promotion query so the list
			// reflects rows marked read or deleted since it was loaded.
			tabHost.getTabWidget().getChildAt(1).setOnClickListener(new OnClickListener()
			{
				DataBaseUtil dataBaseUtil = new DataBaseUtil();
				@Override
				public void onClick(View view)
				{
					tabHost.getTabWidget().getChildAt(1).clearAnimation();
					tabHost.setCurrentTab(1);
					tabHost.getTabWidget().getChildTabViewAt(1).setEnabled(true);
					tabHost.getTabWidget().getChildTabViewAt(1).setFocusable(true);
					arLoteItens.clear();

					String sCommando  = "";
					sCommando  = "Select pp.dat_validade, pp.flg_lida, p.cod_produto, p.des_produto, p.unidade, p.preco_desconto, p.dig_verificador, p.marca ";
					sCommando += " From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto ";
					sCommando += " where p.preco_desconto > 0 and pp.flg_lida <> '' ";
					sCommando += "ORDER BY pp.flg_lida ASC, substr(dat_validade,7,4)|| substr(dat_validade,3,4)|| substr(dat_validade,1,2) ASC";
					sCommando += "";
					arMensagen2 = new ArrayList<ContentValues>();
					arMensagen2 = dataBaseUtil.executeQueryArrayList(sCommando);
					mensagemPromocaoAdapter = new MensagemPromocaoAdapter(ListaNovosDescontosActivity.this, R.layout.listanovacomunicacaogeralview, arMensagen2, false);
					lvMensagemPromocao.setAdapter(mensagemPromocaoAdapter);

					checkBoxTodos.setChecked(false);
				}
			});
			// Asks whether to sort alphabetically. On yes, the current tab's list is sorted in
			// memory by des_produto, ignoring case. If the list is null or empty, it is instead
			// reloaded from the database with ORDER BY des_produto.
			imOrdemAlafatica.setOnClickListener(new OnClickListener() {
					   @Override	
					   public void onClick(View v)
					   {
						   AlertDialog.Builder builder = new AlertDialog.Builder(ListaNovosDescontosActivity.this);
						   builder.setMessage("Deseja exibir os itens em ordem alfab\u00e9tica?");
						   builder.setTitle("").setCancelable(false)
					       .setPositiveButton("Sim",
				           new DialogInterface.OnClickListener() {
				               public void onClick(DialogInterface dialog, int id) {
								   DataBaseUtil dataBaseUtil = new DataBaseUtil();

								   if (tabHost.getCurrentTab() == 0) {
									   if (arMensagen != null && arMensagen.size() > 0) {
										   // Sorts the list in place, then sets a new adapter over
										   // it so the view redraws in the new order.
										   Collections.sort(arMensagen, new Comparator<ContentValues>() {
											   public int compare(ContentValues objFirst, ContentValues objSecond) {
												   return objFirst.getAsString("des_produto").compareToIgnoreCase(objSecond.getAsString("des_produto"));
											   }
										   });
										   comunicacaogeralAdapter = new ComunicacaoGeralAdapter(ListaNovosDescontosActivity.this, R.layout.listacomunicacaogeralview, arMensagen, false);
										   lvComunicacaoGeral.setAdapter(comunicacaogeralAdapter);

									   } else {
										   arMensagen = new ArrayList<ContentValues>();
										   arMensagen = dataBaseUtil.executeQueryArrayList("Select *From Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0 ORDER BY des_produto");
										   comunicacaogeralAdapter = new ComunicacaoGeralAdapter(ListaNovosDescontosActivity.this, R.layout.listacomunicacaogeralview, arMensagen, false);
										   lvComunicacaoGeral.setAdapter(comunicacaogeralAdapter);
									   }
								   } else {
									   if (arMensagen2 != null && arMensagen2.size() > 0) {
										   Collections.sort(arMensagen2, new Comparator<ContentValues>() {
											   public int compare(ContentValues objFirst, ContentValues objSecond) {
												   return objFirst.getAsString("des_produto").compareToIgnoreCase(objSecond.getAsString("des_produto"));
											   }
										   });
										   mensagemPromocaoAdapter = new MensagemPromocaoAdapter(ListaNovosDescontosActivity.this, R.layout.listanovacomunicacaogeralview, arMensagen2, false);
										   lvMensagemPromocao.setAdapter(mensagemPromocaoAdapter);

									   } else {

										   arMensagen2 = new ArrayList<ContentValues>();
										   arMensagen2 = dataBaseUtil.executeQueryArrayList("Select pp.dat_validade, pp.flg_lida, p.cod_produto, p.des_produto, p.unidade, p.preco_desconto, p.dig_verificador, p.marca From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto where p.preco_desconto > 0 ORDER BY des_produto");
										   mensagemPromocaoAdapter = new MensagemPromocaoAdapter(ListaNovosDescontosActivity.this, R.layout.listanovacomunicacaogeralview, arMensagen2, false);
										   lvMensagemPromocao.setAdapter(mensagemPromocaoAdapter);

									   }
								   }
								   // Set only on yes; the "Nao" button below resets it to false.
								   bOrdemAlfabetica = true;
							   }
				           })
				           .setNegativeButton("Nao", new DialogInterface.OnClickListener() {@Override public void onClick(DialogInterface dialogInterface, int i) { bOrdemAlfabetica = false;}});
						   builder.show();
		               }				
			});
			
			// Reacts only while the text box has focus, so text set by code while it is unfocused
			// does not re-query. After the suggestions are refreshed, the visible list's adapter
			// is notified, which only redraws the rows; the list itself is filtered only when Done
			// is pressed.
			acText.addTextChangedListener(new TextWatcher() {

				   @Override
				   public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (getCurrentFocus() == acText)
						{
							atualizaAutoComplete();
							if (tabHost.getCurrentTab() == 0) {
								comunicacaogeralAdapter.notifyDataSetChanged();
							} else {
								mensagemPromocaoAdapter.notifyDataSetChanged();
							}
						}
				   }

				   @Override
				   public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				   }

				   @Override
				   public void afterTextChanged(Editable s) {

				   }
			});
			// Done runs the search chosen by cbInicioPesq and then clears the box. Returning false
			// leaves the IME action to its default handling as well.
			edBuscaProdutos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				   @Override
				   public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
					   if (actionId == EditorInfo.IME_ACTION_DONE)
					   {
						   if (cbInicioPesq.isChecked()) {
							   atualizalistaProdutos();
						   } else {
							   atualizalistaProdutosDesc();
						   }
						   // Clearing the text fires the TextWatcher again while the box has
						   // focus, so the suggestions reload for an empty prefix, which is every
						   // description in the current tab.
						   edBuscaProdutos.setText("");
					   }
					   return false;

				   }
			   });

				// Share mode: after export, the PDF goes to a send chooser.
				imCompartilhar.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					compartilharPDF(false);
				}
			});
			// View mode: after export, the PDF is opened in a viewer.
			imVisualizar.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					compartilharPDF(true);
				}
			});

			// Replaces the selection with every row of the current tab, or empties it, then
			// redraws so each row's checkbox follows. The rows added are the list's own objects,
			// without the isSelected key that controleLoteItens puts on its copies.
			checkBoxTodos.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
						if (tabHost.getCurrentTab() == 0) {
							if (arMensagen != null) {
								arLoteItens.clear();
								if (checkBoxTodos.isChecked()) {
									arLoteItens.addAll(arMensagen);
									comunicacaogeralAdapter.notifyDataSetChanged();
								} else {
									arLoteItens.clear();
									comunicacaogeralAdapter.notifyDataSetChanged();
								}
							}
						} else {
							if (arMensagen2 != null) {
								arLoteItens.clear();
								if (checkBoxTodos.isChecked()) {
									arLoteItens.addAll(arMensagen2);
									mensagemPromocaoAdapter.notifyDataSetChanged();
								} else {
									arLoteItens.clear();
									mensagemPromocaoAdapter.notifyDataSetChanged();
								}
							}
						}
				}
			});
		
	}

	/**
	 * Tells the user that nothing is ticked, using AndroidUtil's alert dialog.
	 */
	private void mensagemSemItensSelecionados(){
		AndroidUtil util = new AndroidUtil();
		util.alertDialog(this, getResources().getString(R.string.app_name),getResources().getString(R.string.msgSemItensSelecionados), android.R.drawable.ic_menu_info_details);
	}

	/**
	 * With true, the PDF is opened after export; with false, it is shared. A non-empty selection
	 * is required, and the prompt text depends on the mode. On yes, ExportacaoCopiaProdPromocao
	 * runs on a new thread with mHandler and the live arLoteItens, and the messages it sends to
	 * mHandler drive everything that follows.
	 */
	private void compartilharPDF(final boolean bVisuaizaPDF) {
		if (builder != null){
			return;
		}
		if (arLoteItens.size() <= 0)
		{
			mensagemSemItensSelecionados();
			return;
		}

		CharSequence sTexto = getResources().getText(R.string.msgConfirmaCompartilharProdPromocao);
		if (bVisuaizaPDF){
			sTexto = (CharSequence)getResources().getText(R.string.msgConfirmaVisualizarProPromocao);
		}
		builder = new AlertDialog.Builder(ListaNovosDescontosActivity.this);
		builder.setTitle(sTexto)
				.setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
							ExportacaoCopiaProdPromocao exportacao = new ExportacaoCopiaProdPromocao(ListaNovosDescontosActivity.this,
									mHandler, arLoteItens, bVisuaizaPDF);
							Thread threadPrincipal = new Thread(exportacao);
							threadPrincipal.start();
					}
				})
				.setNegativeButton(R.string.nao, null);
		builder.show();
		// show() does not block, so the guard is null again as soon as the dialog is on screen.
		builder = null;
	}

	/**
	 * Rebuilds the current tab's adapter over the list it already has, without a query, so every
	 * row rebinds its checkbox from arLoteItens.
	 */
	private void undcheckedListas()
	{
		if (tabHost.getCurrentTab() == 0)
		{
			if (arMensagen != null)
			{
				comunicacaogeralAdapter = new ComunicacaoGeralAdapter(ListaNovosDescontosActivity.this, R.layout.listacomunicacaogeralview, arMensagen, false);
				lvComunicacaoGeral.setAdapter(comunicacaogeralAdapter);
			}
		}
		else
		{
			if (arMensagen2 != null)
			{
				mensagemPromocaoAdapter = new MensagemPromocaoAdapter(ListaNovosDescontosActivity.this, R.layout.listanovacomunicacaogeralview, arMensagen2, false);
				lvMensagemPromocao.setAdapter(mensagemPromocaoAdapter);
			}
		}
	}

	private boolean actionCompartilhar(boolean bPopMenu)
	{
		Uri attachment;
		// Reads the first parameter row; the division check below has no effect on the intent
		// built after it.
		ContentValues cvParametros = TabelaParametros.listarWhere("LIMIT 1");
		StringBuilder sMsgEmail = new StringBuilder();
		sMsgEmail.setLength(0);

		if (cvParametros != null &&
				!cvParametros.getAsString("CodDivisao").equals("") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("01") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("1") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("02") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("2") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("03") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("3") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("04") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("4") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("05") &&
				!cvParametros.getAsString("CodDivisao").equalsIgnoreCase("5"))
		{

		}

		try
		{
			LancamentosCtrl lancamentos = new LancamentosCtrl();
			// The directory string is joined straight to the file name, so retornaDir must return
			// a path ending with a separator.
			String sDir = lancamentos.retornaDir();
			String sNameArquivo = "prod_promocao.pdf";
			File filelocation = new File(sDir + sNameArquivo);
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("application/pdf");
			// The body comes from sMsgEmail, which nothing in this method appends to, so body and
			// subject are empty and the recipient array holds one empty string.
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "" + sMsgEmail.toString());
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});

			// get URI of the saved file
			if (Build.VERSION.SDK_INT < 23) {
				// Below API 23 a plain file URI is attached.
				attachment = Uri.fromFile(filelocation);
				emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
			} else {
				// From API 23 the file is exposed through a FileProvider whose authority is the
				// package name plus ".provider", and the read grant lets the receiving app open
				// it. getUriForFile throws if no matching provider is configured, and the catch
				// below only prints that failure.
				emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				attachment = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", filelocation);
				emailIntent.putExtra(Intent.EXTRA_STREAM, attachment);
			}

			// The chooser lets the user pick any app that accepts a PDF through ACTION_SEND.
			this.startActivity(Intent.createChooser(emailIntent, "COMPARTILHAR"));
		}
		catch (Exception e)
		{
			// Any failure is only printed; the user sees no message, and the method returns true
			// regardless.
			e.printStackTrace();
		}

		return true;
	}



	/**
	 * Binds tab 0 rows. It always inflates listanovacomunicacaogeralview, whatever layout id the
	 * constructor is given; that id is used only by the ArrayAdapter superclass.
	 */
	private class ComunicacaoGeralAdapter extends ArrayAdapter<ContentValues>
	{
		private ArrayList<ContentValues>	items;
		boolean								bChecked	= false;

		public ComunicacaoGeralAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items, boolean bChecked)
		{
			super(context, textViewResourceId, items);
			this.items = items;
			this.bChecked = bChecked;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.listanovacomunicacaogeralview, null);
			}

			// Each row shows code-check digit, description, unit, rounded discount and a validity
			// line, plus a checkbox tied to arLoteItens.
			final ContentValues cvMensagem = items.get(position);
			if (cvMensagem != null) {
				br.com.ralmeria.librarysivautil.DataUtil dataUtil = new br.com.ralmeria.librarysivautil.DataUtil();
				final CheckBox checkBoxItem = (CheckBox) v.findViewById(R.id.ListaItem_CheckBox);
				final ImageView imgProduto = (ImageView) v.findViewById(R.id.ListaItem_imgProduto);
				TextView txCodProduto = (TextView) v.findViewById(R.id.ListaItem_CodProduto);
				TextView txNome = (TextView) v.findViewById(R.id.ListaItem_nome);
				TextView txUnidade = (TextView) v.findViewById(R.id.ListaItem_Unidade);
				TextView txPrecoDesconto = (TextView) v.findViewById(R.id.ListaItem_PrecoDesconto);
				TextView txValidade = (TextView) v.findViewById(R.id.ListaItem_Validade);

				checkBoxItem.setVisibility(View.VISIBLE);
				ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();
				// Uses the stored product image when ListaProdutoCtrl finds one for this code and
				// check digit, otherwise an icon from getImagemIcone.
				Bitmap bItem = listaProdutoCtrl.getImagemSDCARD(cvMensagem.getAsString("cod_produto"), cvMensagem.getAsString("dig_verificador"));
				if (bItem != null)
					imgProduto.setImageBitmap(bItem);
				else
					imgProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(ListaNovosDescontosActivity.this, 6));
				txCodProduto.setText(cvMensagem.getAsString("cod_produto") + "-" + cvMensagem.getAsString("dig_verificador"));
				txNome.setText(cvMensagem.getAsString("des_produto"));
				txUnidade.setText(cvMensagem.getAsString("unidade"));
				double sPorc = StringUtil.pegaDouble(cvMensagem.getAsString("preco_desconto"));
				// %.0f rounds to a whole percentage, half up: 12.5 gives "13%" and 7.2 gives "7%".
				txPrecoDesconto.setText(String.format("%.0f", sPorc) +"%");
				// Tab 0 rows have no dat_validade, so the current month and year ("MM/yy") are
				// shown. Every tab 0 query requires preco_desconto > 0, so this branch runs for
				// all the rows it loads.
				if (StringUtil.pegaDouble(cvMensagem, "preco_desconto") > 0) {
					String sDateNova = dataUtil.dataHoje("MM/yy");
					txValidade.setText("Validade:" + sDateNova);
				}
				// A long press opens a full-screen dialog sized to the display and hands the full
				// product row to DialogImagem. Returning false reports the press as not consumed.
				imgProduto.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						final AlertDialog.Builder builder = new AlertDialog.Builder(ListaNovosDescontosActivity.this);
						LayoutInflater inflat = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflat.inflate(R.layout.dialogimagem, null);

						WindowManager w = (WindowManager) ListaNovosDescontosActivity.this.getSystemService(Context.WINDOW_SERVICE);
						Display d = w.getDefaultDisplay();
						int displayHeight = Math.round(d.getHeight() * 1); //full height of the device
						int displayWidth = Math.round(d.getWidth() * 1); //full width of the device
						builder.setView(layout);
						final AlertDialog dialog = builder.create();
						dialog.getWindow().setGravity(Gravity.FILL);
						dialog.setCanceledOnTouchOutside(true); //dismiss this Dialog if touch outside of this Dialog
						dialog.show();
						dialog.getWindow().setLayout(displayWidth, displayHeight);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {

							}
						});

						// Reads the row from arMensagen at this position. Every
						// ComunicacaoGeralAdapter is built over arMensagen, so the index matches
						// the row that was pressed.
						ContentValues itemProduto = TabelaProdutos.listarWhere("where cod_produto ='" + arMensagen.get(position).getAsString("cod_produto") + "' LIMIT 1");
						if (itemProduto != null) {
							dialogimagem = new DialogImagem(dialog, ListaNovosDescontosActivity.this);
							dialogimagem.setProduto(itemProduto);
							dialogimagem.criarTeclado();
						}
						return false;
					}
				});
				// A click listener rather than a checked-change listener, so the setChecked calls
				// below during binding do not add or remove items.
				checkBoxItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBoxItem.isChecked()) {
							controleLoteItens(cvMensagem, true);
						} else {
							controleLoteItens(cvMensagem, false);
						}

					}
				});
				// Recycled views keep their old checkbox state, so each bind recomputes it. The
				// box is checked when any batch item has the same cod_produto and unchecked
				// otherwise.
				if (arLoteItens != null) {
					boolean bExiste = false;
					for (ContentValues item : arLoteItens) {
						if (item.getAsString("cod_produto").equals(cvMensagem.getAsString("cod_produto"))) {
							checkBoxItem.setChecked(true);
							bExiste = true;
						}
					}
					if (!bExiste) {
						checkBoxItem.setChecked(false);
					}
				}
			}
			return v;
		}
	}

	/**
	 * Binds tab 1 rows with the same layout and selection handling as tab 0, plus unread colouring
	 * and the stored validity date.
	 */
	private class MensagemPromocaoAdapter extends ArrayAdapter<ContentValues>
	{
		private ArrayList<ContentValues>	items;
		boolean								bChecked	= false;

		public MensagemPromocaoAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items, boolean bChecked)
		{
			super(context, textViewResourceId, items);
			this.items = items;
			this.bChecked = bChecked;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.listanovacomunicacaogeralview, null);
			}

			final ContentValues cvMensagem = items.get(position);
			if (cvMensagem != null) {
				final CheckBox checkBoxItem = (CheckBox) v.findViewById(R.id.ListaItem_CheckBox);
				final ImageView imgProduto = (ImageView) v.findViewById(R.id.ListaItem_imgProduto);
				TextView txCodProduto = (TextView) v.findViewById(R.id.ListaItem_CodProduto);
				TextView txNome = (TextView) v.findViewById(R.id.ListaItem_nome);
				TextView txUnidade = (TextView) v.findViewById(R.id.ListaItem_Unidade);
				TextView txPrecoDesconto = (TextView) v.findViewById(R.id.ListaItem_PrecoDesconto);
				TextView txValidade = (TextView) v.findViewById(R.id.ListaItem_Validade);

				checkBoxItem.setVisibility(View.VISIBLE);
				ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();
				Bitmap bItem = listaProdutoCtrl.getImagemSDCARD(cvMensagem.getAsString("cod_produto"), cvMensagem.getAsString("dig_verificador"));
				if (bItem != null) {
					imgProduto.setImageBitmap(bItem);
				} else {
					imgProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(ListaNovosDescontosActivity.this, 6));
				}
				// Unread rows ('0') are red and all others black. Both branches set all five
				// colours because a recycled view keeps the colour of its last row.
				if (cvMensagem.getAsString("flg_lida").equalsIgnoreCase("0")) {
					txCodProduto.setTextColor(getResources().getColor(R.color.vermelho));
					txNome.setTextColor(getResources().getColor(R.color.vermelho));
					txUnidade.setTextColor(getResources().getColor(R.color.vermelho));
					txPrecoDesconto.setTextColor(getResources().getColor(R.color.vermelho));
					txValidade.setTextColor(getResources().getColor(R.color.vermelho));
				} else {
					txCodProduto.setTextColor(getResources().getColor(R.color.preto));
					txNome.setTextColor(getResources().getColor(R.color.preto));
					txUnidade.setTextColor(getResources().getColor(R.color.preto));
					txPrecoDesconto.setTextColor(getResources().getColor(R.color.preto));
					txValidade.setTextColor(getResources().getColor(R.color.preto));
				}
				txCodProduto.setText(cvMensagem.getAsString("cod_produto") + "-" + cvMensagem.getAsString("dig_verificador"));
				txNome.setText(cvMensagem.getAsString("des_produto"));
				txUnidade.setText(cvMensagem.getAsString("unidade"));
				double sPorc = StringUtil.pegaDouble(cvMensagem.getAsString("preco_desconto"));
				txPrecoDesconto.setText(String.format("%.0f", sPorc) +"%");

				// Shows dat_validade as stored, so its layout is whatever the database holds.
				txValidade.setText("Validade:" + cvMensagem.getAsString("dat_validade"));

				imgProduto.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						final AlertDialog.Builder builder = new AlertDialog.Builder(ListaNovosDescontosActivity.this);
						LayoutInflater inflat = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View layout = inflat.inflate(R.layout.dialogimagem, null);

						WindowManager w = (WindowManager) ListaNovosDescontosActivity.this.getSystemService(Context.WINDOW_SERVICE);
						Display d = w.getDefaultDisplay();
						int displayHeight = Math.round(d.getHeight() * 1); //full height of the device
						int displayWidth = Math.round(d.getWidth() * 1); //full width of the device
						builder.setView(layout);
						final AlertDialog dialog = builder.create();
						dialog.getWindow().setGravity(Gravity.FILL);
						dialog.setCanceledOnTouchOutside(true); //dismiss this Dialog if touch outside of this Dialog
						dialog.show();
						dialog.getWindow().setLayout(displayWidth, displayHeight);
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							public void onDismiss(DialogInterface dialog) {

							}
						});

						// Reads the row from arMensagen2 at this position, the list every
						// MensagemPromocaoAdapter is built over.
						ContentValues itemProduto = TabelaProdutos.listarWhere("where cod_produto ='" + arMensagen2.get(position).getAsString("cod_produto") + "' LIMIT 1");
						if (itemProduto != null) {
							dialogimagem = new DialogImagem(dialog, ListaNovosDescontosActivity.this);
							dialogimagem.setProduto(itemProduto);
							dialogimagem.criarTeclado();
						}
						return false;
					}
				});
				// Same toggle as tab 0: ticking adds a copy of the row to the batch, and unticking
				// removes the item with that product code.
				checkBoxItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (checkBoxItem.isChecked()) {
							controleLoteItens(cvMensagem, true);
						} else {
							controleLoteItens(cvMensagem, false);
						}
					}
				});
				if (arLoteItens != null) {
					boolean bExiste = false;
					for (ContentValues item : arLoteItens) {
						if (item.getAsString("cod_produto").equals(cvMensagem.getAsString("cod_produto"))) {
							checkBoxItem.setChecked(true);
							bExiste = true;
						}
					}
					if (!bExiste) {
						checkBoxItem.setChecked(false);
					}
				}
			}
				return v;
		}
	}

	/**
	 * Prefix search over the current tab. Text containing "lona" also matches descriptions that
	 * start with either brand prefix. A sAbreviada key also matches its abbreviation: "sandal"
	 * finds descriptions starting with "sandal", "sand. " or "sand.", or codes starting with
	 * "sandal". Any other text matches the start of the description or the start of the code; in
	 * the tab 1 branch without an abbreviation, the code may contain the text anywhere.
	 */
	private void atualizalistaProdutos() {
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		sPesquisa = edBuscaProdutos.getText().toString().replace("'", "''");
		String sCommando = "";

		// This check lowercases the text first, while the sAbreviada lookup below uses it as
		// typed.
		if (sPesquisa.toLowerCase().contains("lona"))
		{
			if (tabHost.getCurrentTab() == 0) {
				sCommando = "Select *From Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0 and ( des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sMarcaLona1 + "%' OR des_produto LIKE '" + sMarcaLona2 + "%' ) ORDER BY des_produto";
				arMensagen = dataBaseUtil.executeQueryArrayList(sCommando);
			} else {
				sCommando = "Select pp.dat_validade, pp.flg_lida, p.cod_produto, p.des_produto, p.unidade, p.preco_desconto, p.dig_verificador, p.marca From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto where p.preco_desconto > 0 and ( des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sMarcaLona1 + "%' OR des_produto LIKE '" + sMarcaLona2 + "%' ) ORDER BY des_produto";
				arMensagen2 = dataBaseUtil.executeQueryArrayList(sCommando);
			}
		}
		else
		{
			if(sAbreviada.get(sPesquisa) != null)
			{
				if (tabHost.getCurrentTab() == 0) {
					sCommando = "Select *From Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0 and ( des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + " %' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ORDER BY des_produto";
					arMensagen = dataBaseUtil.executeQueryArrayList(sCommando);
				} else {
					sCommando = "Select pp.dat_validade, pp.flg_lida, p.cod_produto, p.des_produto, p.unidade, p.preco_desconto, p.dig_verificador, p.marca From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto where p.preco_desconto > 0 and ( des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + " %' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%' ) ORDER BY des_produto";
					arMensagen2 = dataBaseUtil.executeQueryArrayList(sCommando);
				}
			}
			else
				{
				if (tabHost.getCurrentTab() == 0) {
					sCommando = "Select *From Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0 and ( des_produto LIKE '" + sPesquisa + "%'  OR cod_produto LIKE '" + sPesquisa + "%') ORDER BY des_produto";
					arMensagen = dataBaseUtil.executeQueryArrayList(sCommando);
				} else {
					sCommando = "Select pp.dat_validade, pp.flg_lida, p.cod_produto, p.des_produto, p.unidade, p.preco_desconto, p.dig_verificador, p.marca From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto where p.preco_desconto > 0 and  ( des_produto LIKE '" + sPesquisa + "%' OR pp.cod_produto LIKE '%" + sPesquisa + "%') ORDER BY des_produto";
					arMensagen2 = dataBaseUtil.executeQueryArrayList(sCommando);
				}
			}
		}

		// A new adapter is set only when arMensagen is non-null, and that check applies even when
		// tab 1 is showing.
		if (arMensagen != null)
		{
			if (tabHost.getCurrentTab() == 0) {
				comunicacaogeralAdapter = new ComunicacaoGeralAdapter(ListaNovosDescontosActivity.this, R.layout.listacomunicacaogeralview, arMensagen, false);
				lvComunicacaoGeral.setAdapter(comunicacaogeralAdapter);
			} else {
				mensagemPromocaoAdapter = new MensagemPromocaoAdapter(ListaNovosDescontosActivity.this, R.layout.listanovacomunicacaogeralview, arMensagen2, false);
				lvMensagemPromocao.setAdapter(mensagemPromocaoAdapter);
			}
		}
	}

	/**
	 * Substring search over the current tab. A sAbreviada key is matched anywhere in the
	 * description or brand, and the raw text anywhere in the code. Any other text is split into
	 * words that must all appear in the description, or the whole text must appear in the code or
	 * brand.
	 */
	private void atualizalistaProdutosDesc(){
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		sPesquisa = edBuscaProdutos.getText().toString().replace("'", "''");
		String sCommando = "";

		if(sAbreviada.get(sPesquisa) != null) {
			if (tabHost.getCurrentTab() == 0) {
				sCommando = "Select *From Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0 and (des_produto LIKE '%" + sAbreviada.get(sPesquisa) + "%' OR des_produto LIKE '%" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '%" + sPesquisa + "%' OR marca LIKE '%" + sAbreviada.get(sPesquisa) + "%' ) ORDER BY des_produto";
				arMensagen = dataBaseUtil.executeQueryArrayList(sCommando);
			} else {
				sCommando = "Select pp.dat_validade, pp.flg_lida, p.cod_produto, p.des_produto, p.unidade, p.preco_desconto, p.dig_verificador, p.marca From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto where p.preco_desconto > 0 and (des_produto LIKE '%" + sAbreviada.get(sPesquisa) + "%' OR des_produto LIKE '%" + sAbreviada.get(sPesquisa) + "%' OR pp.cod_produto LIKE '%" + sPesquisa + "%' OR marca LIKE '%" + sAbreviada.get(sPesquisa) + "%' ) ORDER BY des_produto";
				arMensagen2 = dataBaseUtil.executeQueryArrayList(sCommando);
			}
		}
		 else
			{
				// The text is split on single spaces. For "lona azul" this gives des_produto LIKE
				// '%lona%' and des_produto LIKE '%azul%'. In SQL AND binds tighter than OR, so a
				// row also matches when the whole "lona azul" appears in the code or brand. Two
				// spaces in a row produce an empty word, whose LIKE '%%' matches any non-null
				// description.
				String [] tokens = sPesquisa.split(" ");
				int itokens = tokens.length;
				int contPalavras = 1;
				String wPalavras = "";
				for (String item : tokens)
				{
					wPalavras+="des_produto LIKE '%"+item+"%'";
					// contPalavras starts at 1, so " and " goes between words but not after the
					// last one. For two words, only the first is followed by a joiner.
					if (contPalavras != itokens){
						wPalavras += " and ";
					}
					contPalavras++;
				}

				if (tabHost.getCurrentTab() == 0) {
					sCommando = "Select *From Produtos where cod_produto not in(Select cod_produto From ProdutoPromocao) and preco_desconto > 0 and ( "+wPalavras+" OR cod_produto LIKE '%" + sPesquisa + "%' OR marca LIKE '%" + sPesquisa + "%') ORDER BY des_produto";
					arMensagen = dataBaseUtil.executeQueryArrayList(sCommando);
				} else {
					sCommando = "Select pp.dat_validade, pp.flg_lida, p.cod_produto, p.des_produto, p.unidade, p.preco_desconto, p.dig_verificador, p.marca From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto where p.preco_desconto > 0 and  ( "+wPalavras+" OR pp.cod_produto LIKE '%" + sPesquisa + "%' OR marca LIKE '%" + sPesquisa + "%' ) ORDER BY des_produto";
					arMensagen2 = dataBaseUtil.executeQueryArrayList(sCommando);
				}

			}

		// As in the prefix search, the adapter is rebuilt only when arMensagen is non-null,
		// whichever tab is showing.
		if (arMensagen != null)
		{
			if (tabHost.getCurrentTab() == 0) {
				comunicacaogeralAdapter = new ComunicacaoGeralAdapter(ListaNovosDescontosActivity.this, R.layout.listacomunicacaogeralview, arMensagen, false);
				lvComunicacaoGeral.setAdapter(comunicacaogeralAdapter);
			} else {
				mensagemPromocaoAdapter = new MensagemPromocaoAdapter(ListaNovosDescontosActivity.this, R.layout.listanovacomunicacaogeralview, arMensagen2, false);
				lvMensagemPromocao.setAdapter(mensagemPromocaoAdapter);
			}
		}
	}

	/**
	 * Works on a copy so the isSelected key never lands on the list row itself. Unticking removes
	 * the first batch item with the same cod_produto. The break is required, because continuing a
	 * for-each loop after remove would throw ConcurrentModificationException. Ticking appends the
	 * copy without looking for duplicates.
	 */
	private void controleLoteItens(ContentValues cvItem, boolean bChecked){
		ContentValues cvItemClone = null;
		cvItemClone = new ContentValues(cvItem);
		cvItemClone.put("isSelected", bChecked);
		if (!bChecked)
		{
			for(ContentValues item : arLoteItens)
			{
				if(item.getAsString("cod_produto").equals(cvItemClone.getAsString("cod_produto")))
				{
					arLoteItens.remove(item);
					break;
				}
			}
		}
		else
		{
			arLoteItens.add(cvItemClone);
		}
	}

	/**
	 * Opens the same prod_promocao.pdf that actionCompartilhar shares. Below API 23 a file URI
	 * goes through a chooser with NO_HISTORY; from API 23 a FileProvider URI with a read grant is
	 * sent with no chooser. If no viewer is installed, ActivityNotFoundException is swallowed and
	 * nothing is shown.
	 */
	private void openPdf() {
		LancamentosCtrl lancamentos = new LancamentosCtrl();
		String sDir = lancamentos.retornaDir();
		String sNameArquivo = "prod_promocao.pdf";

		File filelocation = new File(sDir + sNameArquivo);
		Intent intent = new Intent(Intent.ACTION_VIEW);

		if (Build.VERSION.SDK_INT < 23) {
			Uri path = Uri.fromFile(filelocation);
			intent.setDataAndType(path, "application/pdf");
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			Intent intent1 = Intent.createChooser(intent, "Open File");

			try {
				startActivity(intent1);
			} catch (ActivityNotFoundException e) {
			}
		} else {
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri path = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", filelocation);
			intent.setDataAndType(path, "application/pdf");
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}

		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper. handleMessage therefore runs on the UI thread even for messages
	 * posted by the export thread, which is what lets it touch the dialogs.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
					// Dismisses any earlier progress dialog, then shows a new one that cannot be
					// cancelled.
					case 400:
						if (progressDlg != null)// fecha a caixinha de info
							progressDlg.dismiss();
						progressDlg = new ProgressDialog(ListaNovosDescontosActivity.this);
						progressDlg.setIcon(android.R.drawable.stat_notify_sync);
						progressDlg.setTitle(getResources().getString(R.string.progressDialog_aguarde));
						progressDlg.setCancelable(false);

						progressDlg.show();
						break;
					case 401:
						// Updates the dialog text with the String carried in msg.obj. This case
						// and the three below expect the dialog created by case 400 to exist.
						progressDlg.setMessage((String) msg.obj);
						break;
					case 402:
						// Clears the compartilharPDF guard, closes the dialog and sends the PDF to
						// the share chooser.
						builder = null;
						progressDlg.dismiss(); // fecha a caixinha de info
						progressDlg = null;
						actionCompartilhar(false);
						break;
					case 437:
						// Same cleanup as case 402, then opens the PDF in a viewer.
						builder = null;
						progressDlg.dismiss(); // fecha a caixinha de info
						progressDlg = null;
						openPdf();
						break;
					case 404:
						// Closes the dialog only; there is no share or open step, and builder is
						// not reset.
						progressDlg.dismiss(); // fecha a caixinha de info
						progressDlg = null;
						break;
				}
			}
			catch (Resources.NotFoundException ex)
			{
				// Only resource lookup failures are caught and printed; any other exception from
				// these cases propagates out of handleMessage.
				ex.printStackTrace();
			}
		}
	};
}
