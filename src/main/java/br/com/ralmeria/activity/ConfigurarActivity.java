/*
 * Runs a four-tab settings screen: it loads the first setup row into editable fields, lists
 * database tables with their record counts, and starts maintenance jobs such as saving
 * credentials, clearing tables, downloading images and banners, and downloading and installing a
 * new APK. onCreate calls setWidgets, setFields and setEvents in that order, because the later two
 * need the views that setWidgets finds. Long-running jobs run on background threads and report
 * back only through mHandler messages. Those messages create, update and close the shared
 * progressDlg on the UI thread. When the screen closes, the result intent says whether a banner
 * download was started.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.bi.AtualizarLinksVideos;
import br.com.ralmeria.bi.AtualizarProdRelacionados;
import br.com.ralmeria.bi.ConfigurarCtrl;
import br.com.ralmeria.bi.SivaPlusCtrl;
import br.com.ralmeria.comunicacao.AtualizarMaster;
import br.com.ralmeria.comunicacao.Comunicacao;
import br.com.ralmeria.comunicacao.DowloadBannersTambasa;
import br.com.ralmeria.comunicacao.DownloadApk;
import br.com.ralmeria.comunicacao.Importacao;
import br.com.ralmeria.comunicacao.ParaThread;
import br.com.ralmeria.comunicacao.Setup;
import br.com.ralmeria.dialog.TecladoAlfaObservacoes;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaEmails;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps every view reference as a field so that listeners and mHandler can reach the same widgets
 * after onCreate has returned.
 */
public class ConfigurarActivity extends Activity 
{
	private EditText edtEmpresa								= null;
	private EditText edtUsuario								= null;
	private EditText edtSenha								= null;
	private TextView txtIdDispositivo						= null;
	private EditText retMasterServer 						= null;
	private EditText edtUltimaCarga							= null;
	private EditText edtPa01                                = null;
	private EditText edtPa02                                = null;
	private EditText edtPa03                                = null;
	private EditText edtPa04                                = null;
	private EditText edtPa05                                = null;
	private EditText edtPa06                                = null;
	private EditText edtPa07                                = null;
	private EditText edtPa08                                = null;
	private EditText edtPa09                                = null;
	private EditText edtPa10                                = null;
	private EditText edtPa11                                = null;
	private EditText edtPa12                                = null;
	private Button btAtualizarVersao                        = null;
	private Button btAtualizarWSMaster                      = null;
	private Button btVoltar									= null;
	private Button btSalvar									= null;
	private Button btAtualizarImagem						= null;
	private Button btAtualizarLinks						= null;
	private Button btAtualizarBanner						= null;
	private Button btAtualizarRelacionados					= null;
	private TextView txtVersao                              = null;
	/**
	 * Set to true as soon as the user confirms a banner download, before that thread has finished,
	 * and handed back to the caller by voltar.
	 */
	private boolean bAtualizouBanners						= false;
	/**
	 * Shared by all mHandler branches: messages 399 and 400 replace it with a new dialog, and
	 * messages 402, 409, 410, 411 and 439 dismiss it and set it to null.
	 */
	private ProgressDialog progressDlg 						= null;
	private ListView lvStatusBancoAdapter					= null;
	/**
	 * Each entry is an "@"-separated string: field 0 is the table name, field 1 is a count, and
	 * field 2 is a second count that the adapter labels "Esgotados".
	 */
	private ArrayList<String> arTabelas						= null;
	private StatusBancoAdapter statusBancoAdapter			= null;
	/**
	 * First setup row, read once in setFields; it stays null when the setup table has no rows.
	 * Messages 431 and 432 read its "servidor" value again later.
	 */
	private ContentValues cvSetupUsuario					= null;
	private TabHost tabHost 								= null;
	public boolean bTeste									= false;
	private AlertDialog.Builder builder 					= null;
	/**
	 * Non-null only while a text-entry keyboard dialog is open; the click listeners use it to
	 * refuse to open a second one, and onDismiss clears it.
	 */
	private TecladoAlfaObservacoes tecladoobs				= null;
	Thread t			= null;
	/**
	 * Index of the user tab in the TabHost; it must match the order of addTab calls in setTabHost.
	 */
	private final int TAB_USUARIO		= 0;

	/**
	 * Request code compared in onActivityResult to decide whether to try installing a downloaded
	 * APK.
	 */
	private final int BAIXARAPK_ACTIVITY	= 1;

	/**
	 * One instance is shared so that the image job started in atualizarImagens can be stopped by
	 * the progress dialog's Cancel button.
	 */
	ParaThread paraThread=new ParaThread();
	String currentVersion;

	private FrameLayout.LayoutParams fabLayoutParams;

	/**
	 * Tries to install the newest downloaded file whenever the request code matches, whatever
	 * resultCode was returned.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == BAIXARAPK_ACTIVITY) {

			instalarUltimoApk();

		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Layout and field setup must come first: setFields fills views that setWidgets looks up,
        // and setEvents attaches listeners to those same views.
        super.onCreate(savedInstanceState);
        setWidgets();
        setFields();
        setEvents();
        // setFields puts a leading space in front of any stored server, so this text is empty only
        // when no setup row was found. In that case the user is warned that a server is needed.
        if(retMasterServer.getText().toString().equals(""))
        {

        			alerta();


        }
    }

	@Override
	public void onRestart()
	{
		super.onRestart();
		// Repeats the warning when the user comes back to this screen and there is still no server
		// text.
		if(retMasterServer.getText().toString().equals(""))
		{
			alerta();
		}
	}

	public void alerta()
	{

				AndroidUtil util = new AndroidUtil();
				util.alertDialog(this,this.getResources().getString(R.string.app_name),getResources().getString(R.string.valServidor), android.R.drawable.ic_menu_info_details);

	}

    /**
     * Sets the content view and builds the tabs before any findViewById call, since every ID
     * looked up here belongs to configurar_view.
     */
    private void setWidgets()
    {
        setContentView(R.layout.configurar_view);
        setTabHost();

        retMasterServer         = (EditText) findViewById(R.id.Configurar_edtServidor);
        edtEmpresa				= (EditText) findViewById(R.id.Configurar_edtEmpresa);
        edtUsuario				= (EditText) findViewById(R.id.Configurar_edtUsuario);
        edtSenha				= (EditText) findViewById(R.id.Configurar_edtSenha);
        edtUltimaCarga          = (EditText) findViewById(R.id.Configurar_dtUltimaCarga);
        edtPa01                 = (EditText) findViewById(R.id.Configurar_edtP01);
        edtPa02                 = (EditText) findViewById(R.id.Configurar_edtP02);
        edtPa03                 = (EditText) findViewById(R.id.Configurar_edtP03);
        edtPa04                 = (EditText) findViewById(R.id.Configurar_edtP04);
        edtPa05                 = (EditText) findViewById(R.id.Configurar_edtP05);
        edtPa06                 = (EditText) findViewById(R.id.Configurar_edtP06);
        edtPa07                 = (EditText) findViewById(R.id.Configurar_edtP07);
        edtPa08                 = (EditText) findViewById(R.id.Configurar_edtP08);
        edtPa09                 = (EditText) findViewById(R.id.Configurar_edtP09);
        edtPa10                 = (EditText) findViewById(R.id.Configurar_edtP10);
        edtPa11                 = (EditText) findViewById(R.id.Configurar_edtP11);
        edtPa12                 = (EditText) findViewById(R.id.Configurar_edtP12);
        btAtualizarVersao       = (Button)   findViewById(R.id.Configurar_btAtualizar);
        btVoltar				= (Button)   findViewById(R.id.Configurar_btVoltar);
        btSalvar				= (Button)   findViewById(R.id.Configurar_btSalvar);
        btAtualizarImagem		= (Button)   findViewById(R.id.Configurar_btAtualizarImagem);
        btAtualizarLinks		= (Button)   findViewById(R.id.Configurar_btAtualizarLinks);
        btAtualizarRelacionados		= (Button)   findViewById(R.id.Configurar_btAtualizarRelacionados);
        btAtualizarBanner		= (Button)   findViewById(R.id.Configurar_btAtualizarBanners);
        btAtualizarWSMaster     = (Button)   findViewById(R.id.Configurar_btAtualizarWSMaster);
        lvStatusBancoAdapter	= (ListView) findViewById(R.id.Configurar_lvStatusBanco);
        txtVersao               = (TextView) findViewById(R.id.Configurar_txtVersao);
    }
	
	private void setFields()
	{  
		// The master-server button starts out hidden; its click listener is still registered in
		// setEvents.
		btAtualizarWSMaster.setVisibility(View.GONE);
		// Fills the status list from Banco.listarBanco using the "@"-separated format that
		// StatusBancoAdapter expects.
		arTabelas			= Banco.listarBanco();
		this.progressDlg	= new ProgressDialog(this);
		statusBancoAdapter	= new StatusBancoAdapter(this, R.layout.configurar_statusbanco_adapter_view, arTabelas);
		
		lvStatusBancoAdapter.setAdapter(statusBancoAdapter);
    	
		// Takes at most one row. When the result is null, every field below stays at its layout
		// default.
		cvSetupUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
    	
    	if(cvSetupUsuario != null)
    	{
    		edtEmpresa.setText(cvSetupUsuario.getAsString("empresa"));
    		edtUsuario.setText(cvSetupUsuario.getAsString("usuario"));
    		edtSenha.setText(cvSetupUsuario.getAsString("senha"));

    		DataUtil dtUtil  = new DataUtil();
    		// The stored load date is formatted by DataUtil before it is shown.
    		edtUltimaCarga.setText(dtUtil.getDataFormatada(cvSetupUsuario.getAsString("dat_carga")));

    		edtPa01.setText(cvSetupUsuario.getAsString("P01"));
    		edtPa02.setText(cvSetupUsuario.getAsString("P02"));
    		edtPa03.setText(cvSetupUsuario.getAsString("P03"));
    		edtPa04.setText(cvSetupUsuario.getAsString("P04"));
    		edtPa05.setText(cvSetupUsuario.getAsString("P05"));
    		edtPa06.setText(cvSetupUsuario.getAsString("P06"));
    		edtPa07.setText(cvSetupUsuario.getAsString("P07"));
    		edtPa08.setText(cvSetupUsuario.getAsString("P08"));
    		edtPa09.setText(cvSetupUsuario.getAsString("P09"));
    		edtPa10.setText(cvSetupUsuario.getAsString("P10"));
    		edtPa11.setText(cvSetupUsuario.getAsString("P11"));
    		edtPa12.setText(cvSetupUsuario.getAsString("P12"));
    		retMasterServer.setText(" "+cvSetupUsuario.getAsString("servidor").toLowerCase().replace("/mobile.asmx", ""));

    	}
    	
		txtVersao.setText(SivaPlusCtrl.getVersaoAndroidDispositivo());


		// Se a versão atual for igual à P05, então o botão 'atualizar versão' ficará desabilitado
		if (cvSetupUsuario != null && cvSetupUsuario.getAsString("P05").equalsIgnoreCase(this.currentVersion))
			btAtualizarVersao.setEnabled(false);
	}


    /**
     * Checks connectivity first. With a connection it asks for confirmation and then runs
     * DowloadBannersTambasa on a new thread that reports to mHandler; without one it only shows a
     * connection error.
     */
    public void atualizarBanners()
	{
		Comunicacao comunicao 	= new Comunicacao(this, null,null,null,null,null);
		
		if(comunicao.hasInternetConnection())
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(this.getResources().getString(R.string.app_name))
					.setMessage(this.getResources().getString(R.string.msgConfirmaAtualizacaoBanners))
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// The flag is set before the thread starts, so the caller is told of
							// the attempt even if the download later fails.
							bAtualizouBanners = true;

							DowloadBannersTambasa downloadBanners = new DowloadBannersTambasa(ConfigurarActivity.this, mHandler);
							Thread threadBanners = new Thread(downloadBanners);
							threadBanners.start();
						}
					}).setNegativeButton(android.R.string.no, null);

			alert.show();
		}
		else
		{
			AndroidUtil anUtil = new AndroidUtil();
			anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
			this.getResources().getString(R.string.msgErroConexao),
	    	android.R.drawable.ic_menu_info_details);
		} 
    }	

    /**
     * Rebuilds both the list and a new adapter from the database, so counts reflect rows that were
     * just deleted.
     */
    private void atualizaLista() {
    	arTabelas			= Banco.listarBanco();
		statusBancoAdapter	= new StatusBancoAdapter(this, R.layout.configurar_statusbanco_adapter_view, arTabelas);
		
		lvStatusBancoAdapter.setAdapter(statusBancoAdapter);
		
	}

	/**
	 * Asks for confirmation before clearing the emails table; only the positive button clears it
	 * and refreshes the status list.
	 */
	private void mensagemExcluirEmails(){
	    	
	    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    	    @Override
	    	    public void onClick(DialogInterface dialog, int which) {
	    	       switch (which){
	    	       case DialogInterface.BUTTON_POSITIVE:

	    	    	   
	    	    	   TabelaEmails.limpar();
	    	    	   
	    	    	   atualizaLista();
	    	           break;

	    	       case DialogInterface.BUTTON_NEGATIVE:
	    	           //No button clicked
	    	           break;
	    	       }
	    	    }
	    	};	

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.excluirEmails)).setPositiveButton(getResources().getString(R.string.sim),
			dialogClickListener).
			setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);


            // The dialog is shown before its text sizes are changed, because its message view and
            // buttons can only be reached after show().
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

// change font sizes

            Window window = alertDialog.getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();

            TextView textView = (TextView)alertDialog.findViewById(android.R.id.message);

            // Sets the message to 23 and both buttons to 18, in the platform's default text-size
            // unit.
            textView.setTextSize(23);

            alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextSize(18);

            alertDialog.getButton(alertDialog.BUTTON_NEGATIVE).setTextSize(18);



	}

    /**
     * Same confirm-then-clear flow as mensagemExcluirEmails, applied to the products table.
     */
    private void mensagemExcluirProdutos(){
    	
    	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
    	    @Override
    	    public void onClick(DialogInterface dialog, int which) {
    	       switch (which){
    	       case DialogInterface.BUTTON_POSITIVE:

    	    	   
    	    	   TabelaProdutos.limpar();
    	           atualizaLista();
    	           break;

    	       case DialogInterface.BUTTON_NEGATIVE:
    	           //No button clicked
    	           break;
    	       }
    	    }
    	};	

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.excluirProdutos)).setPositiveButton(getResources().getString(R.string.sim ),
		dialogClickListener).
		setNegativeButton(getResources().getString(R.string.nao), dialogClickListener);


        AlertDialog alertDialog = builder.create();
        alertDialog.show();

// change font sizes

        Window window = alertDialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();

        TextView textView = (TextView)alertDialog.findViewById(android.R.id.message);

        textView.setTextSize(23);

        alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextSize(18);

        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE).setTextSize(18);



    }
    
    /**
     * Attaches every listener: the list long-press, the buttons, the keyboard dialogs for the
     * three credential fields, the long-press on the load date and the tab clicks.
     */
    private void setEvents()
    {



    	lvStatusBancoAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Matches field 0 of the entry without regard to case. Example: "Produtos@120@0"
				// goes to the products prompt, and a "SQLITE_SEQUENCE" entry asks SivaPlusCtrl to
				// copy the database. Returning false leaves the long-press unconsumed.
				if(arTabelas.get(position).toString().split("@")[0].equalsIgnoreCase("EMAILS")){
    		   mensagemExcluirEmails();
	    	   }else if(arTabelas.get(position).toString().split("@")[0].equalsIgnoreCase("PRODUTOS")){
	    		   mensagemExcluirProdutos();
	    	   }else if(arTabelas.get(position).toString().split("@")[0].equalsIgnoreCase("SQLITE_SEQUENCE")){
					SivaPlusCtrl plusCtrl = new SivaPlusCtrl();
					plusCtrl.copiarBanco(ConfigurarActivity.this,true);
	    	   }
				return false;
			}
		});

    // The server field only shows the value; it is filled from the setup row or by the
    // master-update messages.
    retMasterServer.setClickable(false);

    	btAtualizarImagem.setOnClickListener(new View.OnClickListener() 
    	{
			
			@Override
			public void onClick(View v) 
			{
				atualizarImagens();
			}
		});

    	// No connectivity check is done here; AtualizarLinksVideos is given this activity and does
    	// the work itself.
    	btAtualizarLinks.setOnClickListener(new View.OnClickListener()
    	{
			
			@Override
			public void onClick(View v) 
			{
				AtualizarLinksVideos atualizaLinks = new AtualizarLinksVideos(ConfigurarActivity.this);
				atualizaLinks.atualizarVideos();
	        }

		});

    	btAtualizarRelacionados.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The extra true flag is passed through to AtualizarProdRelacionados unchanged.
				AtualizarProdRelacionados atualizaRelacionados = new AtualizarProdRelacionados(ConfigurarActivity.this, true);
				atualizaRelacionados.atualizarProdRelacionados();
			}

		});


    	btAtualizarBanner.setOnClickListener(new View.OnClickListener() 
    	{
			
			@Override
			public void onClick(View v) 
			{
				atualizarBanners();
			}
		});

    	btVoltar.setOnClickListener(new View.OnClickListener() 
    	{
			
			@Override
			public void onClick(View v) 
			{
				voltar();	
			}

		});
    	
    	btSalvar.setOnClickListener(new View.OnClickListener() 
    	{
			
			@Override
			public void onClick(View v) 
			{
				salvar();	
			}

		});

    	btAtualizarVersao.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				atualizarVersao();
			}

		});

        btAtualizarWSMaster.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clears the server text first; the thread's 431 or 432 message then writes the
                // server from cvSetupUsuario back into it.
                retMasterServer.setText("");
                AtualizarMaster atualizaMaster = new AtualizarMaster(ConfigurarActivity.this, mHandler,edtEmpresa.getText().toString(),edtUsuario.getText().toString(), edtSenha.getText().toString(),cvSetupUsuario);
                Thread threadMaster = new Thread(atualizaMaster);
                threadMaster.start();
            }

        });

		// Opens a full-screen dialog holding the custom alphanumeric keyboard, pre-filled with the
		// current company text. The field is updated only if the keyboard reports OK when the
		// dialog closes.
		edtEmpresa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops a second tap from opening another keyboard while one is still open.
				if (tecladoobs != null) return;
				AlertDialog.Builder alert = new AlertDialog.Builder(ConfigurarActivity.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View loginLayout = inflater.inflate(R.layout.tecladoalfaobservacoes, null);

				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

				Display display = wm.getDefaultDisplay();
				//É a altura e largura com 1, de 0 a 1
				int currentHeight = Math.round((float)display.getHeight()* 1);
				int currentWidth  = Math.round((float)display.getWidth() * 1);

				alert.setView(loginLayout);


				AlertDialog alertDialog = alert.create();
				alertDialog.getWindow().setGravity(Gravity.FILL);
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.setTitle("Digite a empresa");
				alertDialog.show();


				// The size is set after show(), because showing the dialog applies the window's
				// default size.
				alertDialog.getWindow().setLayout(currentWidth, currentHeight);

				// Cancelling or touching outside also ends in a dismiss, so the result is read
				// only here and the empty cancel listener has nothing to do.
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						if (tecladoobs.getOk()) {
							edtEmpresa.setText(tecladoobs.getsVal());
						}
						tecladoobs = null;
					}
				});

				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
					}
				});

				// Assigned after the dismiss listener is registered. Both run on the UI thread, so
				// tecladoobs is set before any dismiss callback can read it.
				tecladoobs = new TecladoAlfaObservacoes(alertDialog, ConfigurarActivity.this);
				tecladoobs.setInput(edtEmpresa.getText().toString());
				tecladoobs.criarTeclado();
				tecladoobs.setArroba(true);

			}
		});

		// Same keyboard-dialog flow as the company field, titled from a string resource and
		// writing into the user field.
		edtUsuario.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tecladoobs != null) return;
				AlertDialog.Builder alert = new AlertDialog.Builder(ConfigurarActivity.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View loginLayout = inflater.inflate(R.layout.tecladoalfaobservacoes, null);

				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

				Display display = wm.getDefaultDisplay();
				//É a altura e largura com 1, de 0 a 1
				int currentHeight = Math.round((float)display.getHeight()* 1);
				int currentWidth  = Math.round((float)display.getWidth() * 1);

				alert.setView(loginLayout);


				AlertDialog alertDialog = alert.create();
				alertDialog.getWindow().setGravity(Gravity.FILL);
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.setTitle(getResources().getString(R.string.digiteUsuario));
				alertDialog.show();


				alertDialog.getWindow().setLayout(currentWidth, currentHeight);

				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						if (tecladoobs.getOk()) {
							edtUsuario.setText(tecladoobs.getsVal());
						}
						tecladoobs = null;
					}
				});

				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
					}
				});

				tecladoobs = new TecladoAlfaObservacoes(alertDialog, ConfigurarActivity.this);
				tecladoobs.setInput(edtUsuario.getText().toString());
				tecladoobs.criarTeclado();
				tecladoobs.setArroba(true);

			}
		});

		// Same keyboard-dialog flow again for the password field; the value is shown in plain text
		// inside the keyboard dialog.
		edtSenha.setOnClickListener(new  View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (tecladoobs != null) return;
				AlertDialog.Builder alert = new AlertDialog.Builder(ConfigurarActivity.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View loginLayout = inflater.inflate(R.layout.tecladoalfaobservacoes, null);

				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

				Display display = wm.getDefaultDisplay();
				//É a altura e largura com 1, de 0 a 1
				int currentHeight = Math.round((float)display.getHeight()* 1);
				int currentWidth  = Math.round((float)display.getWidth() * 1);

				alert.setView(loginLayout);


				AlertDialog alertDialog = alert.create();
				alertDialog.getWindow().setGravity(Gravity.FILL);
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.setTitle("Digite a senha");
				alertDialog.show();


				alertDialog.getWindow().setLayout(currentWidth, currentHeight);

				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						if (tecladoobs.getOk()) {
							edtSenha.setText(tecladoobs.getsVal());
						}
						tecladoobs = null;
					}
				});

				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
					}
				});

				tecladoobs = new TecladoAlfaObservacoes(alertDialog, ConfigurarActivity.this);
				tecladoobs.setInput(edtSenha.getText().toString());
				tecladoobs.criarTeclado();
				tecladoobs.setArroba(true);

			}

		});




        // A long press on the last-load date offers to clear it. Returning false leaves the event
        // unconsumed.
        edtUltimaCarga.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v) 
			{
				atualizarCarga();
				return false;
			}
		});

    	// Replacing a tab's click listener removes the TabHost's own switching, so each handler
    	// must call setCurrentTab itself. Save is shown only on the user tab.
    	tabHost.getTabWidget().getChildAt(TAB_USUARIO).setOnClickListener(new View.OnClickListener()
		{
			@Override        	
			public void onClick(View v)
		    {
		        tabHost.setCurrentTab(0);
		        btSalvar.setVisibility(View.VISIBLE);
		    }
		});

		tabHost.getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener()
		{
			@Override        	
			public void onClick(View v)
			{
				tabHost.setCurrentTab(1);
				btSalvar.setVisibility(View.GONE);

			}
		});

		tabHost.getTabWidget().getChildAt(2).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tabHost.setCurrentTab(2);
				btSalvar.setVisibility(View.GONE);

			}
		});

		tabHost.getTabWidget().getChildAt(3).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				tabHost.setCurrentTab(3);
				btSalvar.setVisibility(View.GONE);

			}
		});
	}
    
    /**
     * In the demo build this only shows a no-permission message. Otherwise, after confirmation, it
     * blanks "dat_carga" in the stored first row and in the visible field.
     */
    public void atualizarCarga()
    {
    	if (SivaPlusConfig.VERSAODEMO)
		{
			AndroidUtil anUtil = new AndroidUtil();
			anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
			this.getResources().getString(R.string.msgErroFuncionalidadeSemPermissao),
	    	android.R.drawable.ic_menu_info_details);
		}
		else
		{
	    	builder = new AlertDialog.Builder(this);
	        builder.setTitle(this.getResources().getText(R.string.msgApagarUltimaDataCarga))
	        		.setIcon(android.R.drawable.ic_menu_help)
	        		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
	                {
	                    public void onClick(DialogInterface dialog, int whichButton) 
	                    {                   
	    	    			// Reads the row again instead of using cvSetupUsuario, so the update
	    	    			// writes the table's current values with only the date changed.
	    	    			ContentValues cv = TabelaSetupUsuario.listarWhere("LIMIT 1");
	    	    			cv.put("dat_carga", "");
	    	    			TabelaSetupUsuario.update(cv);
	    	    			edtUltimaCarga.setText("");
	    	    			builder = null;
	                    }
	                })
	                .setNegativeButton(android.R.string.no, null);
	        	
		        builder.show();
		        // The builder field is set to null right after showing; the positive handler sets
		        // it to null too, which does not affect the dialog already shown.
		        builder = null;
		}
    }
    
    /**
     * Needs a connection and a confirmation. It then stores the "pararThread" preference as true
     * and starts paraThread with the image address resource; progress arrives as messages 399, 401
     * and 407, and failure as 439.
     */
    private void atualizarImagens()
    {
    	Comunicacao comunicao 	= new Comunicacao(this, null, null, null, null, null);

		if(comunicao.hasInternetConnection())
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(this.getResources().getString(R.string.atencao))
					.setMessage(this.getResources().getString(R.string.msgConfirmaAtualizaImagens))
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							PreferenceUtil preferenceUtil=new PreferenceUtil(ConfigurarActivity.this);
							preferenceUtil.saveKey("pararThread",true);
							paraThread.startThread(ConfigurarActivity.this,mHandler,getResources().getString(R.string.enderecoAtualizaImg));
						}
					}).setNegativeButton(android.R.string.no, null);

			alert.show();
		}
		else
		{
			AndroidUtil anUtil = new AndroidUtil();
			anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
			this.getResources().getString(R.string.msgErroConexao),
	    	android.R.drawable.ic_menu_info_details);
		} 
  
    }
    
    /**
     * The back key goes through voltar, so the banner flag reaches the caller either way.
     */
    @Override
	public void onBackPressed() 
	{
		voltar();
	}
    
    /**
     * Always returns RESULT_OK and carries bAtualizouBanners under the "bAtualizouBanners" key.
     */
    private void voltar()
    {
    	final Intent local = new Intent();
    	local.putExtra("bAtualizouBanners", bAtualizouBanners);
    	setResult(RESULT_OK, local);
		finish();
    }



	/**
	 * Blocked in the demo build. Otherwise the trimmed credentials must pass ConfigurarCtrl's
	 * check, communication must be valid, and no exported file may be pending before the
	 * confirmation that starts Setup on a background thread.
	 */
	private void salvar()
    {
		if (SivaPlusConfig.VERSAODEMO)
		{
			AndroidUtil anUtil = new AndroidUtil();
			anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
			this.getResources().getString(R.string.msgErroFuncionalidadeSemPermissao),
	    	android.R.drawable.ic_menu_info_details);
		}
		else
		{
			final String  empresa 	= edtEmpresa.getText().toString().trim();
			final String usuario 	= edtUsuario.getText().toString().trim();
			final String senha 		= edtSenha.getText().toString().trim();

			if(new ConfigurarCtrl().isCamposUsuarioPreenchidos(this,empresa,usuario ,senha ))
			{	

				Importacao importacao = new Importacao(null, mHandler, senha, senha,senha, senha, false);
				// When this check fails, this method shows nothing further itself.
				if(importacao.isValidaComunicacao(this))
				{
					if(! importacao.isExisteArquivoExportado())
					{
						AlertDialog.Builder alert = new AlertDialog.Builder(ConfigurarActivity.this);
						alert.setTitle(getResources().getText(R.string.msgConfirmaSalvarConfiguracoes))
								.setIcon(android.R.drawable.ic_menu_help)
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int whichButton)
									{
										Setup setup = new Setup(ConfigurarActivity.this, mHandler,empresa, usuario, senha, false);
										Thread threadSetup = new Thread(setup);
										threadSetup.start();
									}
								}).setNegativeButton(android.R.string.no, null);

						alert.show();
					}
					else
					{
						AndroidUtil anUtil = new AndroidUtil();
						anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
						this.getResources().getString(R.string.msgErroExistemArqExportados),
				    	android.R.drawable.ic_menu_info_details);
					}
				}	
			}
			else
			{
				AndroidUtil anUtil = new AndroidUtil();
				anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
				this.getResources().getString(R.string.msgErroAlteracoes),
		    	android.R.drawable.ic_menu_info_details);
			}
		}
		
    }
    
    /**
     * Snapshots the first row without "cod", clears the table and registers the new credentials
     * with the stored server. On success it re-reads the new row, calls Banco.limparCargaFull,
     * inserts that row again and closes the screen. On failure it inserts the old snapshot, so the
     * table is not left empty.
     */
    private void cadastrarConfiguracoes()
    {
    	Setup setup 			= null;
    	final String  empresa 	= edtEmpresa.getText().toString().trim();
    	final String usuario 	= edtUsuario.getText().toString().trim();
    	final String senha 		= edtSenha.getText().toString().trim();
    																					
    	setup 		= new Setup();
    	ContentValues cv = TabelaSetupUsuario.listarWhere("LIMIT 1");
    	cv.remove("cod");

    	TabelaSetupUsuario.limpar();
    	
		if(setup.cadastrarSetupUsuario(cv.getAsString("servidor"), empresa, usuario, senha))
		{
			// The new row is captured before limparCargaFull runs and inserted after it.
			ContentValues cvNovo = TabelaSetupUsuario.listarWhere("LIMIT 1");

			cvNovo.remove("cod");

			Banco.limparCargaFull();
			TabelaSetupUsuario.insert(cvNovo);
			
			AndroidUtil anUtil = new AndroidUtil();
			anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
			this.getResources().getString(R.string.msgConfiguracaoSucesso),
	    	android.R.drawable.ic_menu_info_details);
			finish();
		}
		else
		{
			TabelaSetupUsuario.insert(cv);
			AndroidUtil anUtil = new AndroidUtil();
			anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
			this.getResources().getString(R.string.msgConfiguracaoErro),
			android.R.drawable.ic_menu_info_details);
		}
		

    }
    
    /**
     * Returns without a message when ConfigurarCtrl rejects the update. It then needs a connection
     * and a confirmation before downloadApk runs.
     */
    private void atualizarVersao()
    {	
    	ConfigurarCtrl confCtrl = new ConfigurarCtrl();
    	Comunicacao comunicao 	= new Comunicacao(this, null, null, null, null, null);
    	if(confCtrl.isValidaAtualizacao(this))
    	{
			if(comunicao.hasInternetConnection())
			{

				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(this.getResources().getString(R.string.app_name))
						.setMessage(this.getResources().getString(R.string.msgConfirmaAtualizacaoVersao))
						.setIcon(android.R.drawable.ic_menu_help)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {

								downloadApk();

							}
						}).setNegativeButton(android.R.string.no, null);

				alert.show();
			}
			else
			{
				AndroidUtil anUtil = new AndroidUtil();
				anUtil.alertDialog(this,this.getResources().getString(R.string.app_name),
				this.getResources().getString(R.string.msgErroConexao),
		    	android.R.drawable.ic_menu_info_details);
			} 
    	}
    }


	/**
	 * Empties the download folder first, so the newest file that instalarUltimoApk later picks is
	 * the new APK. It then runs DownloadApk on a thread, which sends 410 on success or 411 on
	 * failure.
	 */
	private void downloadApk()
	{

		// Antes de fazer download do novo aplicativo, devemos remover todos os arquivos antigos em nossa pasta de download
		File folder = new File(SivaPlusConfig.INSTALAR_APK_MOTOROLA + Environment.DIRECTORY_DOWNLOADS + "/");
		// Se a pasta existe, então removemos todos os arquivos dentro deste folder
		if (folder.isDirectory()) {
			File[] arquivosApagados = folder.listFiles();
			for (File file : arquivosApagados)
			{
				file.delete();
			}
		}
		else { // Caso não exista, o fazemos com o caminho /mnt/sdcard/download
			// Used when the configured download folder is not a directory. listFiles returns null
			// when this path does not exist either, hence the null check.
			File[] arquivosApagados = new File("/mnt/sdcard/download").listFiles();
			if (arquivosApagados != null)
			{
				for (File file : arquivosApagados)
				{
					file.delete();
				}
			}
		}

		// The download address comes from the "enderecoApk" preference, with a built-in default
		// when that key is not set.
		DownloadApk download = new DownloadApk(ConfigurarActivity.this, mHandler, new PreferenceUtil(ConfigurarActivity.this).getValue("enderecoApk", "203.0.113.10/aplicativo.apk"));
		Thread threadDownload = new Thread(download);
		threadDownload.start();

	}

	/**
	 * Picks the most recently modified file in the download folder, falling back to a second path,
	 * and opens the system package installer on it. If no file is found, nothing happens.
	 */
	private void instalarUltimoApk()
	{
		File[] list = null;

		// retrieve list of files from the SD card directory
		File folder = new File(SivaPlusConfig.INSTALAR_APK_MOTOROLA + Environment.DIRECTORY_DOWNLOADS);
		// listFiles returns null when the folder is missing or is not a directory, which leads to
		// the fallback path.
		if (folder.listFiles() != null)
			list = folder.listFiles();
		else if (folder.listFiles() == null)
		{
			folder = new File("/mnt/sdcard/download");

			if (folder.listFiles() != null) {
				list = folder.listFiles();
			}
		}

		// assign a pointer to the first element of the SD card directory
		File arquivo = null;
		File nextArquivo = null;

		// loop through the card directory to find the most recent APK
		if ( list != null ) {

			// Keeps the file with the greatest lastModified. Example: a.apk at 100 and b.apk at
			// 250 gives b.apk; on a tie the strict comparison keeps the earlier file.
			for ( File file : list ) {

				if ( arquivo == null )
					arquivo = file;
				else {

					nextArquivo = file;

					// compare the current APK to see if it was downloaded before another
					if ( arquivo.lastModified() < nextArquivo.lastModified() )
						arquivo = nextArquivo;

				}
			}

		}

		if (Build.VERSION.SDK_INT >= 24)
		{
			if(arquivo != null)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The authority, package name plus ".provider", has to match a provider declared
				// in the app's manifest.
				Uri fileURI = FileProvider.getUriForFile(this,
						getApplicationContext().getPackageName() + ".provider",
						arquivo);
				intent.setDataAndType(fileURI, "application/vnd.android.package-archive");

				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				startActivity(intent);
			}
			return;
		}
		else {
			// create a prompt to ask the user to install the new APK
			if (arquivo != null) {
				Intent promptInstall = new Intent(Intent.ACTION_VIEW)
						.setDataAndType(Uri.fromFile(arquivo),
								"application/vnd.android.package-archive");

				startActivity(promptInstall);
			}
		}
	}

	/**
	 * Builds the four tabs in index order 0 to 3 (user, parameters, files, update); setEvents
	 * relies on this order. setup() is required before addTab when the TabHost comes from
	 * findViewById.
	 */
	private void setTabHost()
	{
		String strUsuario       = this.getResources().getString(R.string.usuario);
		String strParametros    = this.getResources().getString(R.string.parametros);
		String strArquivos      = this.getResources().getString(R.string.tabArquivos);
		String strAtualizar     = this.getResources().getString(R.string.tabAtualizar);

		View tabViewUsuario    = null;
		View tabViewParametros = null;
		View tabViewArquivos   = null;
		View tabViewAtualizar  = null;

		tabHost = (TabHost) findViewById(android.R.id.tabhost);

		tabHost.setup();
		tabViewUsuario = createTabView(strUsuario);
		tabHost.addTab(tabHost.newTabSpec(strUsuario).setIndicator(tabViewUsuario).setContent(R.id.Configurar_abaUsuario));
		tabViewParametros = createTabView(strParametros);
		tabHost.addTab(tabHost.newTabSpec(strParametros).setIndicator(tabViewParametros).setContent(R.id.Configurar_abaParametros));
		tabViewArquivos = createTabView(strArquivos);
		tabHost.addTab(tabHost.newTabSpec(strArquivos).setIndicator(tabViewArquivos).setContent(R.id.Configurar_abaArquivos));
		tabViewAtualizar = createTabView(strAtualizar);
		tabHost.addTab(tabHost.newTabSpec(strAtualizar).setIndicator(tabViewAtualizar).setContent(R.id.Configurar_abaAtualizar));

		tabHost.setCurrentTab(0);
	}

	/**
	 * Inflates the tab indicator layout and puts the tab title into its text view.
	 */
	private View createTabView(String st)
	{
	    View viewTabItem = LayoutInflater.from(this).inflate(R.layout.tabctrl_view, null);
	    TextView txtTabItem = (TextView) viewTabItem.findViewById(R.id._tabsText);
	    txtTabItem.setText(st);
	    return viewTabItem;
	}

	/**
	 * Shows each "@"-separated table entry as a name plus a count line; items refers to the same
	 * list the adapter was given.
	 */
	private class StatusBancoAdapter extends ArrayAdapter<String> 
    {

		private ArrayList<String> items;

        public StatusBancoAdapter(Context context, int textViewResourceId,ArrayList<String> items) 
        {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            View v = convertView;
            // Reuses the recycled row view when the list offers one and inflates a new one only
            // when it does not.
            if (v == null) 
            {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.configurar_statusbanco_adapter_view, null);
            }
            String item = items.get(position);
            if (item != null) 
            {
            	TextView txtArquivos = (TextView) v.findViewById(R.id.Configurar_StatusBanco_txtArquivos);
            	TextView txtRegistros  = (TextView) v.findViewById(R.id.Configurar_StatusBanco_txtRegistros);
            	// Each entry needs at least three fields. Example: "PRODUTOS@120@3" shows
            	// "PRODUTOS" and "120  Esgotados: 3", while "EMAILS@5@0" shows "EMAILS" and just
            	// "5".
            	txtArquivos.setText(item.split("@")[0]);

            	if(!item.split("@")[2].equalsIgnoreCase("0"))
                {
                	txtRegistros.setText(item.split("@")[1] + "  Esgotados: " + item.split("@")[2]);
                }
                else
                {
                	txtRegistros.setText(item.split("@")[1]);
                }

            }
            return v;
        }
        
    }

	/**
	 * Created as a field on the UI thread, so it runs there and lets the background jobs change
	 * dialogs and views through the message codes below.
	 */
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// Closes any existing dialog and opens a horizontal progress bar whose maximum is the
			// Integer in msg.obj; its Cancel button closes the dialog and calls
			// paraThread.stopThread.
			if(msg.what == 399) /* Cria o progressDlg de importação */
			{
				if(progressDlg != null)
				{
					progressDlg.dismiss();
				}
				progressDlg = new ProgressDialog(ConfigurarActivity.this);
				progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDlg.setTitle(getResources().getString(R.string.progressDialog_aguarde));
				progressDlg.setMessage(getResources().getString(R.string.progressDialog_importando));
				progressDlg.setIcon(android.R.drawable.stat_notify_sync);
				progressDlg.setCancelable(false);
				progressDlg.setMax((Integer) msg.obj);
				progressDlg.setButton(DialogInterface.BUTTON_POSITIVE, "Cancelar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								if(progressDlg != null)
								{
									progressDlg.dismiss();
								}

								paraThread.stopThread();

							}
						});

				progressDlg.show();


			}
			else if(msg.what == 401) /* Atualiza a mensagem do progressDialog*/
			{
				// Message 401 carries a String and message 407 an Integer; both expect progressDlg
				// to have been created by 399 or 400 first.
				progressDlg.setMessage((String) msg.obj);
			}
			else if(msg.what == 407) /* Atualiza o progress */
			{
				progressDlg.setProgress((Integer) msg.obj);
			}
			else if(msg.what == 400) /* Cria o progressDlg*/
			{
				if(progressDlg != null)
				{
					progressDlg.dismiss();
				}

				progressDlg = new ProgressDialog(ConfigurarActivity.this);
		        progressDlg.setIcon(android.R.drawable.stat_notify_sync);

				progressDlg.setTitle(ConfigurarActivity.this.getResources().getString(R.string.progressDialog_comunicando));
				progressDlg.setCancelable(false);

				progressDlg.show();
			}
			else if(msg.what == 410)/*APK baixado*/
			{
				// The download finished, so the dialog is closed and installation of the newest
				// file begins.
				progressDlg.dismiss();
				progressDlg = null;

				instalarUltimoApk();
			}
			else if(msg.what == 411)/*Falha no download do APK*/
			{
				progressDlg.dismiss();
				progressDlg = null;
			}
			else if(msg.what == 402)/*Fecha o progressDlg*/
			{
				progressDlg.dismiss();
				progressDlg = null;
			}
			else if(msg.what == 439) /*Erro de download de imagens*/
			{
				// Closes the dialog and tells the user that the image update failed.
				progressDlg.dismiss();
				progressDlg = null;
				new AndroidUtil().alertDialog(ConfigurarActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.msgFalhaAtualizaImagens), android.R.drawable.ic_menu_info_details);

			}
			else if(msg.what == 409)
			{
				progressDlg.dismiss();
				progressDlg = null;
			}
			else if(msg.what == 431)
			{
				// Closes the dialog without setting the field to null, shows the success message,
				// and restores the server text, this time without the leading space that setFields
				// adds.
				if(progressDlg != null)
				{
					progressDlg.dismiss();
				}
				AndroidUtil anUtil = new AndroidUtil();
				anUtil.alertDialog(ConfigurarActivity.this,getResources().getString(R.string.app_name),
				getResources().getString(R.string.msgMasterAtualizado),
				android.R.drawable.ic_menu_info_details);
				retMasterServer.setText(cvSetupUsuario.getAsString("servidor").replace("/mobile.asmx",""));
			}
			else if(msg.what == 432)
			{

				if(progressDlg != null)
				{
					progressDlg.dismiss();
				}
				AndroidUtil anUtil = new AndroidUtil();
				anUtil.alertDialog(ConfigurarActivity.this,getResources().getString(R.string.app_name),
				getResources().getString(R.string.msgMasterNaoAtualizado),
				android.R.drawable.ic_menu_info_details);
				// On failure the previous server is written back only when cvSetupUsuario holds a
				// non-empty value.
				if(!StringUtil.isEmpty(cvSetupUsuario.getAsString("servidor")))
				{retMasterServer.setText(cvSetupUsuario.getAsString("servidor").replace("/mobile.asmx", ""));}
			}
			else if(msg.what == 435)
			{
				try
				{
					// hide keeps the dialog object instead of dismissing it; any exception is only
					// logged, so the connection-error alert below is still shown.
					progressDlg.hide();
				}
				catch(Exception erro)
				{
					Log.e("ERRO AO FECHAR O DIALOG", erro.getMessage() + "");
				}
				AndroidUtil anUtil = new AndroidUtil();
				anUtil.alertDialog(ConfigurarActivity.this,getResources().getString(R.string.app_name) ,
				getResources().getString(R.string.msgErroConexao),
		    	android.R.drawable.ic_menu_info_details);
			}
		}
	};
}
