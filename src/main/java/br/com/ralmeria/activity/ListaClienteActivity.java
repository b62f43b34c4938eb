/*
 * Shows the client list from the local database tables, filters it in several ways, and either
 * opens a client's details or hands the chosen client back to the caller as a sale result.
 * onCreate binds the widgets, loads the first 100 clients by name, wires the listeners, and then
 * reads the extras that set retorna. arClientes is the list shown on screen. Typed searches and
 * the search dialog give it a new list and a new adapter; the ABC screen, the details screen and
 * the delete prompt change its contents in place and notify the adapter. Results from the child
 * screens come back through onActivityResult, keyed by request code.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.bi.ClienteLocalizarCtrl;
import br.com.ralmeria.bi.ListaClienteCtrl;
import br.com.ralmeria.dialog.TecladoAlfaLocalizarCliente;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaAtividade;
import br.com.ralmeria.tabelas.TabelaCliente_Novo;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.util.ThreadUtil;

import java.util.ArrayList;

public class ListaClienteActivity extends Activity
{
	/**
	 * Request codes passed to startActivityForResult. onActivityResult tests the ABC screen's
	 * result against the literal 2, which equals ACTIVITY_LISTA_ABC.
	 */
	private static final int ACTIVITY_LOCALIZAR = 1;
	private static final int ACTIVITY_LISTA_ABC = 2;
	private final int VISUALIZAR_CLIENTE = 2014;
	private static final int ORCAMENTOS_CLIENTE = 3;

	/**
	 * A new instance is built each time the search dialog opens. localizarClientes reads its
	 * widgets, so it runs only from that dialog's dismiss listener, after the instance exists.
	 */
	private TecladoAlfaLocalizarCliente tecladolocalizarcliente;

	// Widgets
	private EditText edBuscaCliente = null;
	private Button btVoltar = null;
	private Button btLocalizar = null;
	private Button btAbc = null;

	// Checkboxes
	private CheckBox cbInicioPesq = null;
	private CheckBox cbNome = null;
	private CheckBox cbEndereco = null;
	private CheckBox cbCep = null;
	private CheckBox cbFone = null;
	private CheckBox cbCnpj = null;
	private CheckBox cbCodigo = null;
	private CheckBox cbAtivo = null;
	private CheckBox cbInativo = null;

	/**
	 * Values read from the search dialog's getspEstado/getspCidade/getspBairro/getspAtividade.
	 * They are passed unchanged to the client query.
	 */
	private String cbEstado = null;
	private String cbCidade = null;
	private String cbBairro = null;
	private String cbAtividade = null;

	// Integer
	private int positionTemp = 0;

	// TextView
	private TextView txTituloCli = null;

	// ListView
	private ListView lvClientes = null;

	// Adapters
	private ClienteAdapter clienteAdapter;

	// Bundle
	private Bundle bundle = null;

	// ContentValues
	private ContentValues cvClientesPendentes = null;

	// ArrayLists
	private ArrayList<ContentValues> arClientes;
	/**
	 * Holds the full set before a letter filter, so a later letter filters that set again and not
	 * the previous subset. It is set to null whenever a new search or the ABC screen replaces the
	 * data.
	 */
	private ArrayList<ContentValues> arClientesTempFiltro;
	private ArrayList<ContentValues> arClientesTempFiltroAux;

	/**
	 * True only when the launching intent carries "venda" equal to "1". In that case a tap returns
	 * the client to the caller instead of opening its details.
	 */
	public boolean retorna = false;
	private ProgressDialog progressDlg;
	/**
	 * Copied from a cancelled budget-list result and passed back to the caller when the user
	 * leaves through btVoltar.
	 */
	private boolean isEditando;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order matters: setFields and setEvents use the views found by setWidgets. retorna is
		// set last, which works because the listeners read it only when clicked.
		super.onCreate(savedInstanceState);
		setWidgets();
		setFields();
		setEvents();
		getExtras();
	}

	/* Localiza clientes */
	private void localizarClientes(final String sPadrao)
	{
		// Reads the dialog's widgets and spinner values on the calling thread, before the worker
		// thread starts.
		final EditText edPadrao = tecladolocalizarcliente.getEdPadrao();
		cbNome = tecladolocalizarcliente.getCbNome();
		cbEndereco = tecladolocalizarcliente.getCbEndereco();
		cbCep = tecladolocalizarcliente.getCbCep();
		cbFone = tecladolocalizarcliente.getCbFone();
		cbCnpj = tecladolocalizarcliente.getCbCnpj();
		cbCodigo = tecladolocalizarcliente.getCbCodigo();
		cbAtivo = tecladolocalizarcliente.getCbAtivo();
		cbInativo = tecladolocalizarcliente.getCbInativo();

		cbEstado = tecladolocalizarcliente.getspEstado();
		cbCidade = tecladolocalizarcliente.getspCidade();
		cbBairro = tecladolocalizarcliente.getspBairro();
		cbAtividade = tecladolocalizarcliente.getspAtividade();

		new Thread()
		{
			@Override
			public void run()
			{
				// The worker thread only drives the progress dialog through mHandler: 400 opens
				// it, 401 sets its text, and after a 1.5 s pause the query is posted to the UI
				// thread.
				mHandler.sendEmptyMessage(400); //Exibe ProgressDialog

				ThreadUtil.sendMessage(401, getResources().getString(R.string.progressDialog_aguarde), mHandler); //Alterar Conteúdo ProgressDialog
				ThreadUtil.sleep(1500);

				runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						// The query and the adapter swap run on the UI thread because they touch
						// views. The 402 dismiss is queued on the same main looper after this
						// runnable, so the dialog closes only after the list is rebuilt.
						ClienteLocalizarCtrl clienteCtrl = new ClienteLocalizarCtrl();
						arClientesTempFiltro = clienteCtrl.getClientesParametros(edPadrao.getText().toString(), cbNome.isChecked(),
								cbEndereco.isChecked(), cbCep.isChecked(), cbFone.isChecked(), cbCnpj.isChecked(),
								cbCodigo.isChecked(), cbEstado, cbCidade, cbBairro, cbAtivo.isChecked(),
								cbInativo.isChecked(), cbAtividade);

						// An extra pass over analisaStatus keeps only active clients. If both
						// boxes are checked, only this branch applies. If neither is checked, the
						// query result is used as it is.
						if (cbAtivo.isChecked()){
							arClientes = new ArrayList<ContentValues>();
							for (ContentValues cvClienteAux : arClientesTempFiltro){
								VendaView vendaView = new VendaView();
								if (vendaView.analisaStatus(cvClienteAux.getAsString("cod_cliente"))){
									arClientes.add(cvClienteAux);
								}
							}
						}
						else if (cbInativo.isChecked()){
							arClientes = new ArrayList<ContentValues>();
							for (ContentValues cvClienteAux : arClientesTempFiltro){
								VendaView vendaView = new VendaView();
								if (!vendaView.analisaStatus(cvClienteAux.getAsString("cod_cliente"))){
									arClientes.add(cvClienteAux);
								}
							}
						}
						else{
							arClientes = arClientesTempFiltro;
						}

						// A fresh adapter is bound to the new list. From here on, tap positions
						// index into this arClientes.
						clienteAdapter = new ClienteAdapter(ListaClienteActivity.this, R.layout.lista_cliente_adapter_view, arClientes);
						lvClientes.setAdapter(clienteAdapter);
					}});

				mHandler.sendEmptyMessage(402); //Dismiss2
			}}.start();
	}

	private void visualizarCliente(ContentValues cvCLiente){
		// The whole row travels as the "cvCliente" extra. The edited copy comes back under the
		// same key.
		Intent intent = new Intent(ListaClienteActivity.this, ClienteActivity.class);
		intent.putExtra("cvCliente", cvCLiente);
		startActivityForResult(intent, VISUALIZAR_CLIENTE);
	}

	private void setWidgets()
	{
		setContentView(R.layout.lista_cliente_view);
		edBuscaCliente = (EditText)findViewById(R.id.ListaCliente_busca_clientes);
		txTituloCli = (TextView)findViewById(R.id.ListaCliente_txTituloAdd);		
		btVoltar = (Button)findViewById(R.id.ListaCliente_btVoltar);
		btLocalizar = (Button)findViewById(R.id.ListaCliente_btLocalizar);
		btAbc = (Button)findViewById(R.id.ListaCliente_btAbc);
		cbInicioPesq = (CheckBox)findViewById(R.id.ListaCliente_cbInicio);
		lvClientes = (ListView)findViewById(R.id.ListaCliente_lista);
	}

	private void getExtras()
	{
		// getIntent().getExtras() is null when the screen is started without extras, and then
		// retorna stays false.
		bundle = getIntent().getExtras();

		if (bundle != null){
			if (bundle.getString("venda").equals("1"))
				retorna = true;
		}
	}

	private void setFields()
	{
		// The initial view is limited to the first 100 clients by name. Typed searches have no
		// limit.
		arClientes = TabelaClientes.listarTodos("ORDER BY des_cliente LIMIT 100");
		clienteAdapter = new ClienteAdapter(ListaClienteActivity.this, R.layout.lista_cliente_adapter_view, arClientes);
		lvClientes.setAdapter(clienteAdapter);
	}

	public void listaOrcamentoCliente(int index, ArrayList<ContentValues> arLan){
		// Opens the launch list filtered to this client. A picked entry comes back under
		// ORCAMENTOS_CLIENTE and is returned to the caller from onActivityResult.
		Intent intent = new Intent(ListaClienteActivity.this, ListaLancamentosView.class);
		intent.putExtra("ORCAMENTOS_CLIENTE", true);
		intent.putExtra("COD_CLIENTE", (String) arClientes.get(index).get("cod_cliente"));
		startActivityForResult(intent, ORCAMENTOS_CLIENTE);
	}

	public void intentVenda(int index){
		// Returns the client's key fields to the caller under the custom result code 36360. The
		// caller must test for that code, because this screen never returns RESULT_OK.
		Intent i = new Intent();
		i.putExtra("idcliente", (String) arClientes.get(index).get("cod"));
		i.putExtra("cod_cliente", (String) arClientes.get(index).get("cod_cliente"));
		i.putExtra("nomecliente", (String) arClientes.get(index).get("des_cliente"));
		i.putExtra("cod_municipio", (String) arClientes.get(index).get("cod_municipio"));
		i.putExtra("flg", (String) arClientes.get(index).get("flg_tipo"));
		i.putExtra("dig_controle", (String) arClientes.get(index).get("dig_controle"));
		setResult(36360, i);
		finish();
	}

	public void validaClienteIncompleto(){
		// Rows with flg_tipo 'T' are registrations left unfinished. A non-null result means at
		// least one exists, so the user chooses between continuing it and deleting it from all
		// three tables before the new-client screen opens.
		cvClientesPendentes = TabelaClientes.listarWhere("WHERE flg_tipo = 'T' ");
		if (cvClientesPendentes != null){
			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListaClienteActivity.this);
			alertDialogBuilder
			.setMessage("Existe um cadastro incompleto. \r\n" + getResources().getString(R.string.continuaOuDescarta))
			.setCancelable(false)
			.setPositiveButton("Continuar",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int id){
					Intent intent = new Intent(ListaClienteActivity.this, ClienteNovoActivity.class);
					startActivity(intent);
				}
			})
			.setNegativeButton("Descartar",new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog,int id){
					TabelaClientes.limpar("WHERE flg_tipo = 'T' ");
					TabelaDetalhesCliente.limpar("WHERE flg_tipo = 'T' ");
					TabelaCliente_Novo.limpar("WHERE flg_tipo = 'T' ");
					Intent intent = new Intent(ListaClienteActivity.this, ClienteNovoActivity.class);
					startActivity(intent);
				}
			});
			final AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
		else{
			startActivity(new Intent(ListaClienteActivity.this, ClienteNovoActivity.class));
		}
	}

	private void atualizalistaClientes()
	{
		// Doubling single quotes keeps the text inside the SQL literal; for example, D'Avila
		// becomes D''Avila. This version matches a prefix of the name or the code.
		String sBusca = edBuscaCliente.getText().toString().replace("'", "''");
		arClientes = TabelaClientes.listarTodos("WHERE des_cliente LIKE '" + sBusca + "%' OR cod_cliente LIKE '" + sBusca + "%' ORDER BY des_cliente");
		// getView always inflates lista_cliente_adapter_view, so the layout id passed here does
		// not change how rows look.
		clienteAdapter = new ClienteAdapter(ListaClienteActivity.this, R.layout.lista_produtos_aba_adapter, arClientes);
		lvClientes.setAdapter(clienteAdapter);
	}

	private void atualizalistaClientesDesc()
	{
		String sBusca = edBuscaCliente.getText().toString().replace("'", "''");
		// Same as atualizalistaClientes, except the leading % matches the text anywhere in the
		// name or code.
		arClientes = TabelaClientes.listarTodos("WHERE des_cliente LIKE '%" + sBusca + "%' OR cod_cliente LIKE '%" + sBusca + "%' ORDER BY des_cliente");
		clienteAdapter = new ClienteAdapter(ListaClienteActivity.this, R.layout.lista_produtos_aba_adapter, arClientes);
		lvClientes.setAdapter(clienteAdapter);
	}

	private void setEvents()
	{
		edBuscaCliente.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's Done action searches. cbInicioPesq picks prefix or substring
				// matching, and the field is cleared afterwards. Returning false lets the default
				// editor handling run as well.
				if (actionId == EditorInfo.IME_ACTION_DONE)
				{
					if (cbInicioPesq.isChecked())
						atualizalistaClientes();
					else
						atualizalistaClientesDesc();

					edBuscaCliente.setText("");
				}
				return false;
			}
		});

		// Tapping the title asks for confirmation and then goes through validaClienteIncompleto,
		// which handles any pending incomplete registration.
		txTituloCli.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListaClienteActivity.this);
				alertDialogBuilder.setMessage("Deseja adicionar um novo cliente?").setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.sim),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id )
					{
						validaClienteIncompleto();
					}
				}).setNegativeButton(getResources().getString(R.string.nao),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});

		lvClientes.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> list, View view, final int index, long id)
			{
				if (retorna)
				{
					// In sale mode, launches with flg_exportado 5 or 6 for this client lead to the
					// saved-budget notice and the budget list. Without such launches, the client
					// is returned at once.
					ArrayList<ContentValues> arLan = TabelaLancamentos.listarTodos("where cod_cliente ='" + arClientes.get(index).get("cod_cliente") + "' AND (flg_exportado = '5' OR flg_exportado = '6')");
					if (arLan !=null && arLan.size() > 0){
						mensagemClienteOrcamentoSalvo(ListaClienteActivity.this, index, arLan);
					}
					else{
						intentVenda(index);
					}
				}
				else{
					positionTemp = index;
					visualizarCliente(arClientes.get(index));
				}
			}
		});

		lvClientes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> list, View view, int index, long id) {
				// A long press opens details in sale mode. Otherwise only 'T' (incomplete) rows
				// offer deletion, and returning false leaves other long presses unconsumed.
				if (retorna){
					positionTemp = index;
					visualizarCliente(arClientes.get(index));
					return true;
				}
				else{
					if (arClientes.get(index).getAsString("flg_tipo").equalsIgnoreCase("T")){
						avisoexcluirpedido(arClientes.get(index));
						return true;
					}
				}
				return false;
			}
		});

		btVoltar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The result is always RESULT_CANCELED. The isEditando extra is attached only when
				// it is true.
				if (isEditando){
					Intent resultado = new Intent();
					resultado.putExtra("isEditando", isEditando);
					setResult(RESULT_CANCELED, resultado);
				}
				else{
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});

		btLocalizar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(ListaClienteActivity.this);
				View telaTeclado = ((LayoutInflater) ListaClienteActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.tecladoalfalocalizarcliente, null);

				Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				// Multiplying by 1 keeps the full display size, so the search dialog covers the
				// screen.
				final int height = Math.round(display.getHeight() * (float)1);
				final int width = Math.round(display.getWidth() * (float)1);

				builder.setView(telaTeclado);
				AlertDialog alert = builder.create();
				alert.getWindow().setGravity(Gravity.FILL);
				alert.setCanceledOnTouchOutside(true);
				alert.setTitle("Localize seu cliente");
				alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				alert.show();
				// setLayout is called after show() so the full-display size is applied to the
				// window the dialog shows in.
				alert.getWindow().setLayout(width, height);
				// A search runs only when the dialog reports its OK button was used. Any other
				// dismissal leaves the list as it is.
				alert.setOnDismissListener(new DialogInterface.OnDismissListener(){
					@Override
					public void onDismiss(DialogInterface dialog){
						/* Filtra clientes na lista */
						if (tecladolocalizarcliente.isbBotaoOk() == true){
							arClientesTempFiltro = null;
							String sPadrao = tecladolocalizarcliente.getEdtPadrao();
							localizarClientes(sPadrao);
						}
					}
				});
				alert.setOnCancelListener(new DialogInterface.OnCancelListener(){
					@Override
					public void onCancel(DialogInterface arg0){
					}});

				// The keyboard helper is built after show() with the dialog itself, and
				// localizarClientes later reads its fields.
				tecladolocalizarcliente = new TecladoAlfaLocalizarCliente(ListaClienteActivity.this, alert);
				tecladolocalizarcliente.criarTeclado();
			}
		});

		btAbc.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The ABC screen replies either with a letter to filter locally or with a ready
				// client list, both handled under request code 2.
				Intent intent = new Intent(ListaClienteActivity.this, AbcClienteActivity.class);
				startActivityForResult(intent, ACTIVITY_LISTA_ABC);
			}
		});
	}

	public boolean mensagemClienteOrcamentoSalvo(Context context, final int index, final ArrayList<ContentValues> arLan){
		// The dialog has only an OK button, which opens the budget list. The method always returns
		// false.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setMessage(context.getResources().getString(R.string.msgClienteOrcamentoSalvo))
		.setCancelable(false)
		.setPositiveButton(context.getResources().getString(R.string.msgOK),new DialogInterface.OnClickListener(){
			  public void onClick(DialogInterface dialog,int id){
				  listaOrcamentoCliente(index, arLan);
			  }
		  });
		AlertDialog alert = alertBuilder.create();
		alert.show();
		return false;
	}

	private void avisoexcluirpedido(final ContentValues cvCli) //Aviso antes de excluir o cadastro
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Tem certeza que deseja excluir esse cadastro?");
		builder.setTitle("")
		.setCancelable(false)
		.setPositiveButton("Sim", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int id){

				/* Apagar cliente incompleto */
				if (cvCli != null){
					// The three deletes match on both flg_tipo 'T' and the code, so only this
					// client's incomplete rows are removed.
					TabelaClientes.limpar("WHERE flg_tipo = 'T' AND cod_cliente = '" + cvCli.getAsString("cod_cliente") + "'");
					TabelaDetalhesCliente.limpar("WHERE flg_tipo = 'T' AND cod_cliente = '" + cvCli.getAsString("cod_cliente") + "'");
					TabelaCliente_Novo.limpar("WHERE flg_tipo = 'T' AND cod_cliente = '" + cvCli.getAsString("cod_cliente") + "'");
				}

				/* Atualizar listview de clientes */
				ArrayList<ContentValues> arClientesAtualizado = TabelaClientes.listarTodos("ORDER BY des_cliente LIMIT 100");
				// refreshList refills the adapter's list, which is the same object as arClientes,
				// so the screen goes back to the first 100 clients.
				clienteAdapter.refreshList(arClientesAtualizado);
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.nao), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int id)
			{
				dialog.cancel();
			}
		});
		builder.show();
	}

	private void excluirClienteIncompleto(ContentValues cvCliente){
		// Deletes one incomplete client from the same three tables as the confirm handler in
		// avisoexcluirpedido.
		TabelaClientes.limpar("WHERE flg_tipo = 'T' AND cod_cliente = '" + cvCliente.getAsString("cod_cliente") + "'");
		TabelaDetalhesCliente.limpar("WHERE flg_tipo = 'T' AND cod_cliente = '" + cvCliente.getAsString("cod_cliente") + "'");
		TabelaCliente_Novo.limpar("WHERE flg_tipo = 'T' AND cod_cliente = '" + cvCliente.getAsString("cod_cliente") + "'");
	}

	/**
	 * Three separate request-code checks; each returning screen is handled by its own block.
	 */
	@Override
	protected void onActivityResult(final int iRequestCode, final int iResultCode, final Intent intentResult)
	{
		/* Visualizar cliente */
		if (iRequestCode == VISUALIZAR_CLIENTE)
		{
			if (iResultCode == RESULT_OK)
			{
				Bundle bundle = intentResult.getExtras();
				if (bundle != null){
					ContentValues cvCliente = bundle.getParcelable("cvCliente");
					// The edited client replaces the row opened at positionTemp. This works
					// because arClientes is the adapter's own list.
					arClientes.set(positionTemp, cvCliente);
					clienteAdapter.notifyDataSetChanged();
				}
			}
		}
		/* Retorno da tela ABC */
		if (iRequestCode == 2)
		{
			// Request code 2 is ACTIVITY_LISTA_ABC.
			if (iResultCode == Activity.RESULT_OK)
			{
				Bundle bundle = intentResult.getExtras();
				if (bundle != null){
					// pesqLocal true means filter the current rows by the returned letter.
					// Otherwise the returned list replaces the contents in place and the stored
					// snapshot is dropped.
					boolean blPesqLocal = intentResult.getBooleanExtra("pesqLocal", false);
					if (blPesqLocal == true)
						filtroClientesLocais(intentResult.getStringExtra("letra"));
					else
					{
						arClientesTempFiltro = null;

						arClientes.clear();
						ArrayList<ContentValues> arClientesTemp = bundle.getParcelableArrayList("arClientes");
						arClientes.addAll(arClientesTemp);
						clienteAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		/* Retorno da lista de orçamentos do cliente */
		if (iRequestCode == ORCAMENTOS_CLIENTE){
			// A chosen budget returns its client with the same extras and result code 36360 as
			// intentVenda, and this screen closes.
			if (iResultCode == Activity.RESULT_OK){
				Bundle bundle = intentResult.getExtras();
				if (bundle != null){
					ContentValues cvOrcamento = bundle.getParcelable("cvCliente");

					Intent i = new Intent();
					i.putExtra("idcliente", cvOrcamento.getAsString("cod"));
					i.putExtra("cod_cliente", cvOrcamento.getAsString("cod_cliente"));
					i.putExtra("nomecliente", cvOrcamento.getAsString("des_cliente"));
					i.putExtra("cod_municipio", cvOrcamento.getAsString("cod_municipio"));
					i.putExtra("flg", cvOrcamento.getAsString("flg_tipo"));
					i.putExtra("dig_controle", cvOrcamento.getAsString("dig_controle"));
					setResult(36360, i);
					finish();
				}
			}
			else if (iResultCode == Activity.RESULT_CANCELED && intentResult != null){
				// On cancel, only the isEditando flag is kept, to be passed on when btVoltar is
				// pressed.
				Bundle bundle = intentResult.getExtras();
				if (bundle != null){
					isEditando = bundle.getBoolean("isEditando");
				}
			}
		}
	}

	/**
	 * Runs on the UI thread. Any exception is printed and the adapter is still notified.
	 */
	private void filtroClientesLocais(final String sLetra)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					arClientesTempFiltroAux = new ArrayList<ContentValues>();
					
					// A non-empty snapshot is copied back first. Otherwise the current rows become
					// the snapshot. Example: with 50 rows, picking A saves 50 and shows, say, 8;
					// picking B restores the 50 and keeps the B names.
					if (arClientesTempFiltro != null && arClientesTempFiltro.size() != 0){
						arClientes.clear();
						arClientes.addAll(arClientesTempFiltro);
					}
					else{
						if (arClientesTempFiltro == null){
							arClientesTempFiltro = new ArrayList<ContentValues>();
						}
						arClientesTempFiltro.addAll(arClientes);
					}
					
					/* Mantém apenas clientes cujo nome começa com a letra escolhida */
					for (ContentValues cvCliente : arClientes){
						// The first character of the name is compared without regard to case. A
						// null or empty name throws before arClientes is cleared, so the restored
						// rows stay on screen.
						if (cvCliente.getAsString("des_cliente").substring(0, 1).equalsIgnoreCase(sLetra)){
							arClientesTempFiltroAux.add(cvCliente);
						}
					}

					arClientes.clear();
					arClientes.addAll(arClientesTempFiltroAux);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Called from the UI thread, runOnUiThread runs this right away.
				runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						clienteAdapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	//ThreadDialog progressDialog
	private Handler mHandler = new Handler()
	{
		// 400 replaces any open progress dialog, 401 changes its message, and 402 closes it and
		// clears the field. A 401 before any 400 fails on the null dialog and is logged.
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				if (msg.what == 401)
				{
					String progressDialog_aguarde = (String)msg.obj; 
					progressDlg.setMessage(progressDialog_aguarde);
				}
				else if (msg.what == 400){
					if (progressDlg != null)
						progressDlg.dismiss();

					progressDlg = new ProgressDialog(ListaClienteActivity.this);
					progressDlg.setIcon(android.R.drawable.stat_notify_sync);
					progressDlg.setTitle(getResources().getString(R.string.progressDialog_aguarde));
					progressDlg.setCancelable(false);
					progressDlg.show();
				}
				else if (msg.what == 402){
					if (progressDlg != null)
						progressDlg.dismiss();

					progressDlg = null;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				LogUtil.writeFile(ListaClienteActivity.this, "Erro " + e.getMessage());
			}
		}
	};

	/**
	 * Each row shows the name, the activity description, the code and address, an active or
	 * inactive status, and an icon. getView queries the database for every row it shows.
	 */
	private class ClienteAdapter extends ArrayAdapter<ContentValues>
	{
		// Variables
		private ArrayList<ContentValues> items;
		ArrayList<ContentValues> arrayList = null;
		ListaClienteCtrl clienteCtrl;
		DataBaseUtil dataBaseUtil;

		public ClienteAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items)
		{
			super(context, textViewResourceId, items);
			// items is the exact list passed in, usually arClientes, so in-place changes show up
			// after notifyDataSetChanged.
			this.items = items;
			clienteCtrl = new ListaClienteCtrl();
			dataBaseUtil = new DataBaseUtil();
			arrayList = new ArrayList<ContentValues>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			if (view == null)
			{
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.lista_cliente_adapter_view, null);
			}

			ContentValues cvCliente = items.get(position);
			if (cvCliente != null)
			{
				try
				{
					//UI Widget Reference
					TextView tvDescricao = (TextView)view.findViewById(R.id.ListaCliente_descricao);
					TextView txEndereco = (TextView)view.findViewById(R.id.ListaCliente_endereco);
					TextView txStatus = (TextView)view.findViewById(R.id.ListaCliente_status);
					TextView txAtividade = (TextView)view.findViewById(R.id.ListaCliente_atividade);
					ImageView imgBolinha = (ImageView) view.findViewById(R.id.ListaCliente_icone);

					tvDescricao.setText(cvCliente.getAsString("des_cliente"));

					// Looks up the activity description by code. If no row is found, the raw code
					// is shown.
					ContentValues cvAtividade = TabelaAtividade.listarWhere("where cod_atividade ='" + cvCliente.getAsString("cod_atividade") + "'");
					if (cvAtividade != null){
						txAtividade.setText(cvAtividade.getAsString("des_atividade"));
					}
					else{
						txAtividade.setText(cvCliente.getAsString("cod_atividade"));
					}

					txEndereco.setText("COD. " + cvCliente.getAsString("cod_cliente") + "      " + "END. " + cvCliente.getAsString("endereco"));

					VendaView vendaView = new VendaView();
					if (vendaView.analisaStatus(cvCliente.getAsString("cod_cliente"))){
						txStatus.setText(getResources().getString(R.string.statusAtivo));
						txStatus.setTextColor(ContextCompat.getColor(ListaClienteActivity.this, R.color.preto));
					}
					else{
						txStatus.setText(getResources().getString(R.string.statusInativo));
						txStatus.setTextColor(ContextCompat.getColor(ListaClienteActivity.this, R.color.vermelho));
					}

					// The grey icon is the default because reused row views may still show green.
					imgBolinha.setImageResource(R.drawable.lista_cliente_cinza);
					// The range runs from the first to the last day of the current month, computed
					// by date('now', ...). substr keeps the first 10 characters of dat_emissao for
					// the comparison. LIMIT 1 makes this an existence check.
					String sql = "Select * From Lancamentos where cod_cliente ='" + cvCliente.getAsString("cod_cliente") + "' and flg_exportado = 1 and (substr(dat_emissao, 1,10) BETWEEN (Select date('now','start of month')) AND  (SELECT date('now','start of month','+1 month','-1 day'))) LIMIT 1" ;
					ArrayList<ContentValues> arLancamentoClienteVendaMes = dataBaseUtil.executeQueryArrayList(sql);

					// Green means at least one launch with flg_exportado 1 this month.
					if (arLancamentoClienteVendaMes.size() > 0){
						imgBolinha.setImageResource(R.drawable.lista_cliente_verde);
					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return view;
		}

		public void refreshList(ArrayList<ContentValues> arCliUpdated) {
			// Refills the shared list in place and notifies through the outer clienteAdapter
			// field, which is this adapter when called on it.
			items.clear();
			items.addAll(arCliUpdated);
			clienteAdapter.notifyDataSetChanged();
		}
	}
}
