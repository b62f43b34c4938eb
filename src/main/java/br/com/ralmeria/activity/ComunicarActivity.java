/*
 * An Android tab screen that syncs local sales data with a server. Its four tabs show the user
 * setup, exported files, backup files and a remote directory listing. Buttons ask for confirmation
 * and then start a background runnable on a new thread, each given mHandler. The runnables report
 * back through numeric message codes, which the handler turns into progress dialogs, alerts, list
 * reloads and follow-up banner or video downloads. The shared builder field doubles as a busy flag
 * for exportar and comunicar, and voltar hands bAtualizouBanners back to the calling activity.
 */
package br.com.ralmeria.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.ralmeria.bi.AtualizarLinksVideos;
import br.com.ralmeria.bi.AtualizarProdRelacionados;
import br.com.ralmeria.bi.ComunicarCtrl;
import br.com.ralmeria.bi.ProdutoCtrl;
import br.com.ralmeria.comunicacao.AtualizarMaster;
import br.com.ralmeria.comunicacao.Comunicacao;
import br.com.ralmeria.comunicacao.DiretorioRemoto;
import br.com.ralmeria.comunicacao.DowloadBannersTambasa;
import br.com.ralmeria.comunicacao.Exportacao;
import br.com.ralmeria.comunicacao.Importacao;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaDirRemoto;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaLinkProdutos;
import br.com.ralmeria.tabelas.TabelaMsgRecebida;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutoPromocao;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaProdutosAlteradosOrcamento;
import br.com.ralmeria.tabelas.TabelaRegistroImportacaoLink;
import br.com.ralmeria.tabelas.TabelaSaldo;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.IOUtil;
import br.com.ralmeria.librarysivautil.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ComunicarActivity extends TabActivity
{
	/**
	 * Index of the user tab, the first tab added in setTabHost.
	 */
	private final int TAB_USUARIO = 0;
	
	boolean isFirstRun;
	private EditText retMasterServer;
	private Button btAtualizarWSMaster;
	/**
	 * Set in setEvents to the app-private rets directory, the same directory copiaArquivos writes
	 * into; the Voltar button lists it to detect files not yet sent.
	 */
	private File diretorio;
	private File dirVersao;
	private Bundle bundle = null;
	private SharedPreferences sharedPreferences;  
	private SharedPreferences.Editor editor;
	/**
	 * Shared confirmation dialog builder. exportar and comunicar return early while it is
	 * non-null. It is cleared by some confirm callbacks and by the handler's 402, 404 and 438
	 * branches.
	 */
	private Builder builder = null;
	/**
	 * These four values come from the first setup row in setFields and are passed unchanged to the
	 * background tasks. sServidor keeps the full stored value, while retMasterServer shows it
	 * without the "/mobile.asmx" suffix.
	 */
	private String sServidor = "";
	private String sEmpresa = "";
	private String sUsuario = "";
	private String sSenha = "";
	
	private EditText edtEmpresa = null;
	private EditText edtUsuario = null;
	private EditText edtUltimaCarga = null;
	
	private Button btAtualizarCarga = null;
	private Button btAtualizarRemoto = null;
	private Button btVoltar = null;
	private Button btExportar = null;
	private Button btComunicar = null;
	
	/**
	 * File names shown in the exported tab. Each call to getExportaAdapter replaces this list, and
	 * list positions from clicks index into it, so it must match the adapter currently set.
	 */
	private ArrayList<String> arExportado = null;
	private ListView lvExportado = null;
	private ExportadoAdapter exportadoAdapter = null;

	/**
	 * Each entry is a space-separated string whose first token is the file name and whose next two
	 * tokens are shown as its date line by BackupAdapter.
	 */
	private ArrayList<String> arBackup = null;
	private ListView lvBackup = null;
	private BackupAdapter backupAdapter = null;

	/**
	 * Rows from TabelaDirRemoto; only the "nome_arq" value of each row is displayed.
	 */
	private ArrayList<ContentValues> arDirRemoto = null;
	private ListView lvRemoto = null;
	private RemotoAdapter remotoAdapter = null;
	/**
	 * Set to true whenever a banner download is started, and returned to the caller as the
	 * "bAtualizouBanners" extra in voltar.
	 */
	private boolean bAtualizouBanners = false;
	/**
	 * First row of the setup table. It is re-read after messages 402, 404 and 438, and it is the
	 * source the 431 and 432 branches use to refill the server field.
	 */
	private ContentValues cvSetupUsuario = null;
	private TabHost tabHost = null;
	/**
	 * Replaced by the handler on 400 and 399, and set to null after 402, 404, 409 and 438. The
	 * branches that use it without a null check depend on the outer try in handleMessage.
	 */
	private ProgressDialog progressDlg = null;
	/**
	 * Checks connectivity first and stops with an alert when offline. Otherwise it asks whether to
	 * download banners: yes starts DowloadBannersTambasa on a new thread reporting to mHandler,
	 * and no only refreshes the video links.
	 */
	public void atualizarBanners(){
		// The null arguments are passed only so the instance can be used for the connectivity
		// check.
		Comunicacao comunicacao = new Comunicacao(ComunicarActivity.this, null, null, null, null, null);
		
		if (!comunicacao.hasInternetConnection()){
		   	AndroidUtil util = new AndroidUtil();
		   	
        	util.alertDialog(ComunicarActivity.this, 
        			getResources().getString(R.string.app_name), 
        			getResources().getString(R.string.msgErroConexao), 
        			android.R.drawable.ic_menu_info_details);
			return;
		}
		
		try {
			Builder builder = new AlertDialog.Builder(ComunicarActivity.this);
			
			builder
				.setTitle(getResources().getString(R.string.app_name))
				.setMessage(getResources().getString(R.string.msgConfirmaAtualizacaoBanners))
				.setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Set before the thread starts, so voltar reports it even if the download
						// later fails.
						bAtualizouBanners = true;
			    		DowloadBannersTambasa dowload = new DowloadBannersTambasa(ComunicarActivity.this, mHandler);
						new Thread(dowload).start();  
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						new AtualizarLinksVideos(ComunicarActivity.this).atualizarVideos();
					}
				});
			builder.show();
		} catch(Exception e){
			e.printStackTrace();
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Order matters here. setWidgets binds the views and adds the setup column that setFields
		// then reads, and setEvents attaches listeners to the bound views.
		setWidgets();
		setFields();
		setEvents();
		
		// The server field is filled only when the setup row has a non-empty "servidor", so an
		// empty field means no server is configured yet.
		if (retMasterServer.getText().toString().equals("")) {
			alerta();
		} 
		
		// Runs the table column additions each time the screen is created, after the UI has been
		// loaded from the setup row.
		TabelaItensPedido.addColumnDesProduto();
		TabelaItensPedido.addColumnFlg_Catalogo();
		TabelaItensPedido.addColumnmax_perc_restricao();
		TabelaItensPedido.addColumnSiglaItem();
		TabelaItensPedido.addColumnflg_esgotado();
		TabelaLancamentos.addColumnOrdemCompra();
		TabelaProdutos.addColumnLancamento();
		TabelaSaldo.onUpdateTable();
		TabelaProdutos.addColumnsQtdMinVlmEnc();
		TabelaProdutos.addColumnFlg_Esgotado();
		TabelaProdutos.addColumnQtd_Maxima();
		TabelaProdutos.addColumnflg_catalogo();
		TabelaProdutos.addColumnfmax_perc_restricao();
		TabelaLinkProdutos.addColumnLancamento();
		TabelaPrazos.addColumnflg_Fornecedor();
		TabelaProdutosAlteradosOrcamento.addColumnIDTabela();
		TabelaProdutoPromocao.addColumnflg_Comissao_Red();
		TabelaMsgRecebida.addColumn_Cod_Diretor();
		TabelaMsgRecebida.addColumn_Cod_Mensagem();
		TabelaPrecoProduto.addColumn_sigla_deposito();
	}
	
	@Override
	public void onRestart()
	{
		super.onRestart();
		
		// Repeats the empty-server warning whenever the activity returns to the foreground.
		if (retMasterServer.getText().toString().equals("")) {
			alerta();
		} 

		
		
	}
	
	public void alerta() {
    	AndroidUtil util = new AndroidUtil();
    	
    	util.alertDialog(ComunicarActivity.this, 
    			getResources().getString(R.string.app_name), 
    			getResources().getString(R.string.valServidor), 
    			android.R.drawable.ic_menu_info_details);
    	
	}
	
	/**
	 * Warns that some files were not exported; the OK button only closes the dialog. The first
	 * setMessage and setTitle calls are overridden by the later calls in the chain.
	 */
	private void mensagemArquivosExportados() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(R.string.menu);
    	builder.setTitle("")
    		.setIcon(android.R.drawable.ic_dialog_alert)
    		.setTitle(getResources().getText(R.string.atencao))
    		.setMessage(getResources().getText(R.string.arquivosNaoExportados))
    		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int whichButton) {
    			}
    		});
    	builder.show();
	}
	
	/**
	 * Loads the layout, builds the tabs and binds every view field. setContentView must come
	 * before setTabHost and the findViewById calls.
	 */
	private void setWidgets() {
		setContentView(R.layout.comunicar_view);
		setTabHost();
		retMasterServer = (EditText) findViewById(R.id.Comunicar_edtAtualizarServidor);		
		btAtualizarWSMaster = (Button) findViewById(R.id.Comunicar_btAtualizarServidor);
		edtEmpresa = (EditText)findViewById(R.id.Comunicar_edtEmpresa);
		edtUsuario = (EditText)findViewById(R.id.Comunicar_edtUsuario);
		edtUltimaCarga = (EditText)findViewById(R.id.Comunicar_edtAtualizarCarga);
		btAtualizarCarga = (Button)findViewById(R.id.Comunicar_btAtualizarCarga);
		btAtualizarRemoto = (Button)findViewById(R.id.Comunicar_btAtualizarRemoto);
		btVoltar = (Button)findViewById(R.id.Comunicar_btVoltar);
		btExportar = (Button)findViewById(R.id.Comunicar_btExportar);
		btComunicar = (Button)findViewById(R.id.Comunicar_btComunicar);
		lvExportado = (ListView)findViewById(R.id.Comunicar_lvExportado);
		lvBackup = (ListView)findViewById(R.id.Comunicar_lvBackup);
		lvRemoto = (ListView)findViewById(R.id.Comunicar_lvRemoto);
		
		// Runs before setFields so the setup row it reads has the added column.
		TabelaSetupUsuario.alterTableAdicionaColuna();
	}
	
	private void setFields() {
		// Created up front so the handler's 401 and 407 branches, which call progressDlg without a
		// null check, have a dialog even before a 400 or 399 message arrives.
		progressDlg = new ProgressDialog(this);
		
		// May return null when no setup row exists. The credential fields then stay empty strings
		// and the text fields stay blank.
		cvSetupUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
		
		if (cvSetupUsuario != null) {
			sServidor = cvSetupUsuario.getAsString("servidor");
			sEmpresa = cvSetupUsuario.getAsString("empresa");
			sUsuario = cvSetupUsuario.getAsString("usuario");
			sSenha = cvSetupUsuario.getAsString("senha");
			
			edtEmpresa.setText(sEmpresa);
			edtUsuario.setText(sUsuario);
			
			DataUtil data = new DataUtil();
			edtUltimaCarga.setText(data.getDataFormatada(cvSetupUsuario.getAsString("dat_carga")));	
		}
		// Each get*Adapter call reloads its backing list from storage, so calling setAdapter again
		// with a fresh adapter is how the lists are refreshed throughout this class.
		lvExportado.setAdapter(getExportaAdapter());
		lvBackup.setAdapter(getBackupAdapter());
		lvRemoto.setAdapter(getRemotoAdapter());
		if(cvSetupUsuario != null && !StringUtil.isEmpty(cvSetupUsuario.getAsString("servidor"))){
			// For example, a stored value of "srv/mobile.asmx" is shown as "srv".
			retMasterServer.setText(cvSetupUsuario.getAsString("servidor").replace("/mobile.asmx", ""));	
		}

	}

	private void setEvents() {
		
		// The server field is filled only by code: here, in setFields, and in the 431 and 432
		// branches.
		retMasterServer.setClickable( false );
		
		btAtualizarWSMaster.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				try{
					
					// Blanked while the master update runs, so comunicar refuses to start until
					// the handler's 431 or 432 branch refills it.
					retMasterServer.setText("");

					// Runs off the UI thread; its results come back as messages to mHandler.
					AtualizarMaster updMaster = new AtualizarMaster(ComunicarActivity.this, mHandler, sEmpresa, sUsuario, sSenha, cvSetupUsuario);
					new Thread(updMaster).start();
					
				}catch(Exception e){
					e.printStackTrace();
				}				
			
				
			}
		});					

		btAtualizarCarga.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				atualizarCarga();
			}
		});


		diretorio = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");		
		btVoltar.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
												
				// list() returns null when the directory is missing. Both null and an empty
				// listing skip the prompt and leave at once.
				String[] exportados = diretorio.list();
				if (exportados != null && exportados.length > 0) {
			    	AlertDialog.Builder builder = new AlertDialog.Builder(ComunicarActivity.this);
			    	builder.setMessage(R.string.menu);
			    	builder.setTitle("")
			    		.setIcon(android.R.drawable.ic_dialog_alert)
			    		.setTitle(R.string.atencao)
			    		.setMessage(getResources().getText(R.string.arquivosExportadosNaoEnviados))
			    		.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int whichButton) 
			    			{
								dialog.dismiss();
								// Choosing yes starts a communication instead of leaving, so the
								// activity stays open.
								comunicar();
			    			}
			    		})
			    		.setNegativeButton(getResources().getText(R.string.nao), new DialogInterface.OnClickListener() 
			    		{
			    			public void onClick(DialogInterface dialog, int whichButton) 
			    			{
			    				dialog.dismiss();
			    				voltar();
			    			}
			    		});
			    	// Not cancelable, so the user must pick yes or no.
			    	builder.setCancelable(false);
			    	builder.show();
				} else {
					voltar();
				}
			}
		});

		
		btExportar.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v) 
			{
				exportar();
			}
		});		


		btComunicar.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v) 
			{
				comunicar();
			}
		});	

		
		btAtualizarRemoto.setOnClickListener(new OnClickListener() 
		{			
			public void onClick(View v) 
			{
				atualizarListaRemoto();
			}
		});

		
		lvBackup.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				visualizarBackup(position);				
			}
		});
		
		lvExportado.setOnItemClickListener(new OnItemClickListener() 
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				visualizarExportado(position);
			}
		});

		// Returns true to consume the long press, so the click listener does not also open the
		// file.
		lvExportado.setOnItemLongClickListener(new OnItemLongClickListener() 
		{
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) 
			{
				selecionarExportado(position);
				return true;
			}
		});
	}

	/**
	 * Asks before deleting the exported file at index. Only the yes path clears builder. After a
	 * no it stays non-null, and exportar and comunicar return early until a 402, 404 or 438
	 * message clears it.
	 */
	private void selecionarExportado(final int index)
	{
		
       	builder = new Builder(this);
    	builder
    		.setTitle(getResources().getText(R.string.app_name))
    		.setMessage(R.string.msgConfirmaExcluirExportado)
    		.setIcon(android.R.drawable.ic_menu_help)
    		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int whichButton) 
    			{
    				apagarRemoto(index);
    				builder = null;
    			}
    		})
    		.setNegativeButton(android.R.string.no, null);
    	builder.show();
	}
	
	
	/**
	 * Deletes the arExportado entry at position i through ComunicarCtrl, then reloads the exported
	 * list so positions stay aligned.
	 */
	private void apagarRemoto(int i)
	{
		ComunicarCtrl ctrl = new ComunicarCtrl();
		ctrl.apagarExportado(arExportado.get(i));
		lvExportado.setAdapter(getExportaAdapter());
    }
	
	/**
	 * s is a backup list entry. Only its first space-separated token, the file name, is used for
	 * the copy.
	 */
	private void copiarBackupParaExportados(int i, String s)
	{
		final String[] sNomeArq = s.split(" ");

       	builder = new Builder(this);
    	builder
    		.setTitle(getResources().getText(R.string.app_name))
    		.setMessage(R.string.msgCopiarBackupParaExportados)
    		.setIcon(android.R.drawable.ic_menu_help)
    		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int whichButton) 
    			{
    				copiaArquivos(sNomeArq[0]);
    				
    				// Both lists are reloaded after the copy so the new file appears in the
    				// exported tab.
    				lvBackup.setAdapter(getBackupAdapter());
    				lvExportado.setAdapter(getExportaAdapter());
    				
    				builder = null;
    				
    			}
    		})
    		.setNegativeButton(android.R.string.no, null);
    	builder.show();
	}
	
	/**
	 * Copies one backup file into the rets directory under the same name. It uses the first
	 * existing backup directory from a fixed list of storage paths; if none of them exists,
	 * dirBackup is the empty string.
	 */
	private void copiaArquivos(String arq) {
		IOUtil ioutil = new IOUtil();
		
		String dirBackup = (new File("sdcard/external_sd/backup/").isDirectory() ? "sdcard/external_sd/backup/" : 
		(new File("/mnt/extSdCard/backup/").isDirectory() ? "/mnt/extSdCard/backup/" : 
		(new File("/storage/emulated/0/backup/").isDirectory() ? "/storage/emulated/0/backup/" : 
		(new File("/mnt/sdcard/backup/").isDirectory() ? "/mnt/sdcard/backup/" : 
		(new File("/mnt/external1/backup/").isDirectory() ? "/mnt/external1/backup/" : 
		(new File("/Raiz/sdcard/backup").isDirectory() ? "/Raiz/sdcard/backup" : ""))))));

		File arqBackup = (new File(dirBackup, arq));
		File dirExportados = (new File("/data/data/br.com.ralmeria.sivatambasa/rets/", arqBackup.getName()));
		try {
			ioutil.copyFile(arqBackup, dirExportados);
		} catch (IOException e)
		{
			Log.e("RALMERIA", e.getMessage());
		}

	}
	
	private void visualizarBackup(int i) 
	{
		// Only the file-name token of the entry is passed to the viewer as "cvBackup".
		String s = arBackup.get(i);
		
		String[] sNomeArq = s.split(" ");
		
		final Intent it = new Intent(this, VisualizarBackupActivity.class);
		it.putExtra("cvBackup", sNomeArq[0]);
		startActivity(it);
		
	}

	private void visualizarExportado(int i) 
	{
		
	       		
		// The exported list holds plain names, so the whole entry is passed as "cvExportado".
		String s =  arExportado.get(i);
		final Intent it = new Intent(this, VisualizarExportadoActivity.class);
		it.putExtra("cvExportado", s);
		startActivity(it);
	}

	/**
	 * Blocked in the demo build. Otherwise, on confirmation, it clears "dat_carga" in the first
	 * setup row, if one exists, and blanks the last-load field.
	 */
	private void atualizarCarga() {
		if (SivaPlusConfig.VERSAODEMO) {
	    	AndroidUtil util = new AndroidUtil();
	    	
	    	util.alertDialog(ComunicarActivity.this, 
	    			getResources().getString(R.string.app_name), 
	    			getResources().getString(R.string.msgErroFuncionalidadeSemPermissao), 
	    			android.R.drawable.ic_menu_info_details);
		} else
		{
			builder = new Builder(this);
			builder.setTitle(getResources().getText(R.string.msgConfirmaAtualizacaoComunicacao))
				.setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						ContentValues cv = TabelaSetupUsuario.listarWhere("LIMIT 1");
						if (cv != null) {
							cv.put("dat_carga", "");
							TabelaSetupUsuario.update(cv);
						}
						edtUltimaCarga.setText("");
						builder = null;
					}
				})
				.setNegativeButton(android.R.string.no, null);
			builder.show();
			// Cleared right after show, so this dialog never blocks exportar or comunicar.
			builder = null;
		}
	}

	/**
	 * The back key leaves at once, without the unsent-files prompt that the Voltar button shows.
	 */
	public void onBackPressed() 
	{
		voltar();
	}

	/**
	 * Always returns RESULT_OK, carrying whether a banner download was started on this screen.
	 */
	private void voltar() {
		Intent it = new Intent();
		it.putExtra("bAtualizouBanners", bAtualizouBanners);
		setResult( RESULT_OK, it);
		finish();
	}
	
	/**
	 * Exports pending data. It is skipped while builder is non-null and blocked in the demo build.
	 * Otherwise it confirms, validates through Exportacao, and only then starts the export thread.
	 */
	private void exportar() 
	{
		if (builder != null)
			return;
		
		if (SivaPlusConfig.VERSAODEMO) {
	    	AndroidUtil util = new AndroidUtil();
	    	
	    	util.alertDialog(ComunicarActivity.this, 
	    			getResources().getString(R.string.app_name), 
	    			getResources().getString(R.string.msgErroFuncionalidadeSemPermissao), 
	    			android.R.drawable.ic_menu_info_details);
		} else
		{
			builder = new Builder(this);
			builder.setTitle(getResources().getText(R.string.msgConfirmaExportarDados))
				.setIcon(android.R.drawable.ic_menu_help)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						Exportacao exportacao = new Exportacao(ComunicarActivity.this, mHandler,sUsuario);
						
						if (exportacao.isValidaExportacao(ComunicarActivity.this))
						{
							try 
							{
								ComunicarCtrl ctrl = new ComunicarCtrl();
								// Expired backups are removed and the backup list is reloaded
								// before the thread starts. Files created by the export show up
								// when the handler reloads the lists.
								ctrl.removerBackupVencido();
								lvBackup.setAdapter(getBackupAdapter());
								new Thread(exportacao).start();
							} catch (Exception e) {
								e.printStackTrace();
							}			
						}else
							builder = null;
					}
				})
				.setNegativeButton(android.R.string.no, null);
			builder.show();
			// Cleared as soon as the dialog is shown, so the guard does not block a second
			// exportar while this dialog is open.
			builder = null;
		}
	}

	/**
	 * Runs the import/communication with the server. It needs a non-empty server field and a
	 * passing isValidaComunicacao before the Importacao thread starts.
	 */
	private void comunicar() 
	{
		if (builder != null)
			return;
		
		if (SivaPlusConfig.VERSAODEMO) {
	    	AndroidUtil util = new AndroidUtil();
	    	
	    	util.alertDialog(ComunicarActivity.this, 
	    			getResources().getString(R.string.app_name), 
	    			getResources().getString(R.string.msgErroFuncionalidadeSemPermissao), 
	    			android.R.drawable.ic_menu_info_details);
		}
		else if (retMasterServer.getText().toString().equals("")) {
	    	AndroidUtil util = new AndroidUtil();
	    	
	    	util.alertDialog(ComunicarActivity.this, 
	    			getResources().getString(R.string.app_name), 
	    			getResources().getString(R.string.msgErroServidorEmBranco), 
	    			android.R.drawable.ic_menu_info_details);
		}
		else
		{
	       	builder = new Builder(this);
	    	builder
	    		.setTitle(getResources().getText(R.string.msgConfirmaComunicarDados))
	    		.setIcon(android.R.drawable.ic_menu_help)
	    		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
	    		{
	    			public void onClick(DialogInterface dialog, int whichButton) 
	    			{
	    				// Uses the stored full server value, not the trimmed text shown in
	    				// retMasterServer.
	    				Importacao importacao = new Importacao(ComunicarActivity.this, mHandler, sServidor, sEmpresa, sUsuario, sSenha, false);	    				

	    				if (importacao.isValidaComunicacao(ComunicarActivity.this))
	    				{
		    				try 
		    				{
								new Thread(importacao).start();
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    				}
	    				}else
	    					builder = null;
	    			}
	    		})
	    		.setNegativeButton(android.R.string.no, null);
	    	builder.show();
	    	// As in exportar, builder is cleared immediately after show.
	    	builder = null;
		}
	}

	/**
	 * Requests the remote directory listing on a background thread. Unlike the other actions,
	 * builder is not cleared here, so exportar and comunicar stay blocked until a 402, 404 or 438
	 * message arrives. Those same branches reload lvRemoto from TabelaDirRemoto.
	 */
	private void atualizarListaRemoto() {
		if (SivaPlusConfig.VERSAODEMO) {
	    	AndroidUtil util = new AndroidUtil();
	    	
	    	util.alertDialog(ComunicarActivity.this, 
	    			getResources().getString(R.string.app_name), 
	    			getResources().getString(R.string.msgErroFuncionalidadeSemPermissao), 
	    			android.R.drawable.ic_menu_info_details);
		} else
		{
	       	builder = new Builder(this);
	    	builder
	    		.setTitle(getResources().getText(R.string.msgConfirmaAtualizacaoDirRemoto))
	    		.setIcon(android.R.drawable.ic_menu_help)
	    		.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() 
	    		{
	    			public void onClick(DialogInterface dialog, int whichButton) 
	    			{
	    				DiretorioRemoto diretorio = new DiretorioRemoto(ComunicarActivity.this, mHandler, sServidor, sEmpresa, sUsuario, sSenha);
	    				try {
							new Thread(diretorio).start();
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	    			}
	    		})
	    		.setNegativeButton(android.R.string.no, null);
	    	builder.show();
		}
	}


	/**
	 * Shows each exported file name in a row. It reuses the recycled view when one is passed in
	 * and inflates a new row only when it is null.
	 */
	private class ExportadoAdapter extends ArrayAdapter< String>
	{
		private ArrayList<String> items;
	
		public ExportadoAdapter(Context context, int textViewResourceID, ArrayList<String> itemsR)
		{
			super(context, textViewResourceID, itemsR);
			items = itemsR;
		}
	
		@Override
		public View getView(int posicao, View viewReturn, ViewGroup parent) 
		{
			View view = viewReturn;
	
			if (view == null) 
			{
				LayoutInflater vi = (LayoutInflater)ComunicarActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.comunicar_exportado_adapter_view, null);
			}
	
			String s = items.get(posicao);
			
			if (s != null) 
			{
				TextView tNome = (TextView) view.findViewById(R.id.Comunicar_Exportado_txtNome);
				
				tNome.setText(s);
			}
	
			return view;
		}
	}

	/**
	 * Shows each backup entry as a name line and a date line. Each entry must have at least three
	 * space-separated tokens, or the ss[1] and ss[2] reads throw. For example, "a.txt d t" shows
	 * "a.txt" and "d    t".
	 */
	private class BackupAdapter extends ArrayAdapter< String>
	{
		private ArrayList<String> items;
	
		public BackupAdapter(Context context, int textViewResourceID, ArrayList<String> itemsR)
		{
			super(context, textViewResourceID, itemsR);
			items = itemsR;
		}
	
		@Override
		public View getView(int posicao, View viewReturn, ViewGroup parent) 
		{
			View view = viewReturn;
	
			if (view == null) 
			{
				LayoutInflater vi = (LayoutInflater)ComunicarActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.comunicar_backup_adapter_view, null);
			}
	
			String s = items.get(posicao);
			
			if (s != null) 
			{
				TextView tNome = (TextView) view.findViewById(R.id.Comunicar_Backup_txtNome);
				TextView tData = (TextView) view.findViewById(R.id.Comunicar_Backup_txtData);
				
				String[] ss = s.split(" ");
				
				tNome.setText(ss[0]);
				tData.setText(ss[1] + "    " + ss[2]);
			}
	
			return view;
		}
	}

	/**
	 * Shows the "nome_arq" value of each remote directory row.
	 */
	private class RemotoAdapter extends ArrayAdapter< ContentValues>
	{
		private ArrayList<ContentValues> items;
	
		public RemotoAdapter(Context context, int textViewResourceID, ArrayList<ContentValues> itemsR)
		{
			super(context, textViewResourceID, itemsR);
			items = itemsR;
		}
	
		@Override
		public View getView(int posicao, View viewReturn, ViewGroup parent) 
		{
			View view = viewReturn;
	
			if (view == null) 
			{
				LayoutInflater vi = (LayoutInflater)ComunicarActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.comunicar_remoto_adapter_view, null);
			}
	
			ContentValues cv = items.get(posicao);
			
			if (cv != null) 
			{
				TextView tNome = (TextView) view.findViewById(R.id.Comunicar_Remoto_txtNome);
				
				tNome.setText(cv.getAsString("nome_arq"));
			}
	
			return view;
		}
	}

	/**
	 * Each call builds a new adapter over a freshly read file list and replaces arExportado. The
	 * caller must set the returned adapter on the list so clicks index the matching list.
	 */
	private ExportadoAdapter getExportaAdapter()
	{
		ComunicarCtrl ctrl = new ComunicarCtrl();
		
		arExportado = ctrl.getArquivosExportados();
		exportadoAdapter = new ExportadoAdapter(this, R.layout.comunicar_exportado_adapter_view, arExportado);
		
		return exportadoAdapter;
	}
	
	/**
	 * Same pattern as getExportaAdapter, for the backup list and arBackup.
	 */
	private BackupAdapter getBackupAdapter()
	{
		ComunicarCtrl ctrl = new ComunicarCtrl();
		
		arBackup = ctrl.getArquivosBackup();
		backupAdapter = new BackupAdapter(this, R.layout.comunicar_backup_adapter_view, arBackup);
		
		return backupAdapter;
	}

	
	/**
	 * Reads all rows of TabelaDirRemoto into arDirRemoto and wraps them in a new adapter.
	 */
	private RemotoAdapter getRemotoAdapter()
	{
		
		arDirRemoto = TabelaDirRemoto.listarTodos();

		
		remotoAdapter = new RemotoAdapter(this, R.layout.comunicar_remoto_adapter_view, arDirRemoto);
		
		return remotoAdapter;
	}
	
	/**
	 * Builds the four tabs, each tagged with its localized label and backed by a view id from
	 * comunicar_view. setup() is required because the TabHost is fetched with findViewById, and
	 * this method must run after setContentView.
	 */
	private void setTabHost()	
	{
		String sUsuario = getResources().getString(R.string.usuario2);
		String sExportado = getResources().getString(R.string.exportado2);
		String sBackup = getResources().getString(R.string.backup2);
		String sRemoto = getResources().getString(R.string.remoto2);		
		
		tabHost = (TabHost)findViewById(android.R.id.tabhost);
		tabHost.setup();
		
		View view = createTabView(sUsuario);
		tabHost.addTab(tabHost.newTabSpec(sUsuario).setIndicator(view).setContent(R.id.Comunicar_abaUsuario));

		view = createTabView(sExportado);
		tabHost.addTab(tabHost.newTabSpec(sExportado).setIndicator(view).setContent(R.id.Comunicar_lvExportado));

		view = createTabView(sBackup);
		tabHost.addTab(tabHost.newTabSpec(sBackup).setIndicator(view).setContent(R.id.Comunicar_lvBackup));

		view = createTabView(sRemoto);
		tabHost.addTab(tabHost.newTabSpec(sRemoto).setIndicator(view).setContent(R.id.Comunicar_abaRemoto));

		
		// Opens on the user tab, which holds the server and credential fields.
		tabHost.setCurrentTab(0);
	}
		
	/**
	 * Inflates the shared tab indicator layout and puts the label text in it.
	 */
	private View createTabView(String text)
	{
	    View view = LayoutInflater.from(this).inflate(R.layout.tabctrl_view, null);
	    TextView tv = (TextView) view.findViewById(R.id._tabsText);
	    tv.setText(text);
	    return view;
	}
	

	/**
	 * Created on the UI thread as a field initializer, so handleMessage runs on the UI thread
	 * while the runnables post to it from their own threads. The whole body is wrapped in one try,
	 * so a bad obj type or a null progressDlg is printed and the rest of that branch is skipped.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {

			
			try {
				if (msg.what == 401){ // mensagem do progresso
					// obj must be a String for this code.
					progressDlg.setMessage((String) msg.obj);
				}
				else if (msg.what == 400){ // inicio da comunicacao
					// Any existing dialog is dismissed and replaced by a new indeterminate one.
					if (progressDlg != null){
						progressDlg.dismiss();
					}
					
					progressDlg = new ProgressDialog(ComunicarActivity.this);
					
					progressDlg
							.setIcon(android.R.drawable.stat_notify_sync);
					progressDlg.setTitle(getResources().getString(
							R.string.progressDialog_comunicando));
					progressDlg.setCancelable(false);
					progressDlg.show();
				}
				else if (msg.what == 399){ // valor maximo do progresso
					// Switches to a horizontal bar dialog. obj must be an Integer giving the
					// maximum, which the 407 messages then advance toward.
					if (progressDlg != null){
						progressDlg.dismiss();
					}
					
					progressDlg = new ProgressDialog(ComunicarActivity.this);
					progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					progressDlg.setTitle(getResources().getString(
							R.string.progressDialog_aguarde));
					progressDlg.setMessage(getResources().getString(
							R.string.progressDialog_importando));
					progressDlg
							.setIcon(android.R.drawable.stat_notify_sync);
					progressDlg.setCancelable(false);
					progressDlg.setMax((Integer) msg.obj);
					progressDlg.show();
					
				}				
				else if (msg.what == 407){ // avanco do progresso
					progressDlg.setProgress((Integer) msg.obj);
				}					
				else if (msg.what == 402) { // comunicacao concluida
		
					// On success, it clears the busy flag, closes the dialog, reloads all three
					// lists and the last-load date, and warns if exported files remain. It then
					// decides whether banners need downloading.
					builder = null;
					progressDlg.dismiss();
					progressDlg = null;
		
					lvExportado.setAdapter(getExportaAdapter());
					lvBackup.setAdapter(getBackupAdapter());
					lvRemoto.setAdapter(getRemotoAdapter());
					
					cvSetupUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
		
					DataUtil data = new DataUtil();
					edtUltimaCarga.setText(data.getDataFormatada(cvSetupUsuario.getAsString("dat_carga")));				
		
					if (new ComunicarCtrl().getNumeroArquivosExportados() > 0) {
						mensagemArquivosExportados();
					}
					
					ContentValues cvRegistroImportacao = TabelaRegistroImportacaoLink.listarWhere("LIMIT 1");
					
					
					
					if (cvRegistroImportacao != null){
						// Both dates become yyyyMMdd digit strings, so comparing them as numbers
						// orders them by day.
						String registroImportado = cvRegistroImportacao.getAsString("dat_importacao").replaceAll("-", "");
						String dataAtual = data.dataHoje("yyyy-MM-dd");
						dataAtual = dataAtual.replaceAll("-", "");
						
						// An empty import date counts as 0, which is always earlier than today and
						// so triggers the download.
						long lRegistroImportado = (registroImportado.equals("") ? 0 : Long.parseLong(registroImportado)); 
						long lDataAtual = Long.parseLong(dataAtual);
						
						// Banners are downloaded when the last registered import is from an
						// earlier day. Otherwise, if the EXIBIR_ITENS_ESTOQUE preference is on,
						// the stock-quote products are listed, and only when the query returns at
						// least one row.
						if (lRegistroImportado < lDataAtual){
							bAtualizouBanners = true;
				    		DowloadBannersTambasa dowload = new DowloadBannersTambasa(ComunicarActivity.this, mHandler);
							new Thread(dowload).start();  
						}else{
							PreferenceUtil preferencesUtils = new PreferenceUtil(ComunicarActivity.this); 
							if (preferencesUtils.getValue("EXIBIR_ITENS_ESTOQUE", false)){
								

								DataBaseUtil baseUtil = new DataBaseUtil();
								ArrayList<ContentValues> listaProd = baseUtil.executeQueryArrayList("Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento ORDER BY des_produto ASC");		

								if (listaProd.size() > 0) {
									new ProdutoCtrl().exibirProdutosEstoqueOrcamento(ComunicarActivity.this, listaProd);
								}						
							}
						}
							
					}else{
						bAtualizouBanners = true;
			    		DowloadBannersTambasa dowload = new DowloadBannersTambasa(ComunicarActivity.this, mHandler);
						new Thread(dowload).start();  
					}
					
					//Roda a rotina para atualizar os produtos relacionados para 
					//cada produto
					new AtualizarProdRelacionados(ComunicarActivity.this, false).atualizarProdRelacionados();
				} else if (msg.what == 404) { // erro na comunicacao
					// On error it does the same reset and reloads as 402, but skips the
					// exported-files warning and the banner logic.
					builder = null;
					progressDlg.dismiss();
					progressDlg = null;
		
					lvExportado.setAdapter(getExportaAdapter());
					lvBackup.setAdapter(getBackupAdapter());
					lvRemoto.setAdapter(getRemotoAdapter());

					cvSetupUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
		
					DataUtil data = new DataUtil();
					edtUltimaCarga.setText(data.getDataFormatada(cvSetupUsuario.getAsString("dat_carga")));				
				}else if(msg.what == 432){ // servidor master nao atualizado
					try { 
						// hide keeps the dialog object alive instead of dismissing it, so a later
						// 407 or 401 message still has a dialog to update.
						progressDlg.hide();

					} catch (Exception e) { 
						if (e.getMessage() != null) 
							Log.e("ERRO AO FECHAR O DIALOG", e.getMessage()); 
						}
				
					
					try {
						Resources res = getResources();
		            	AndroidUtil util = new AndroidUtil();	            	
		            	util.alertDialog(ComunicarActivity.this, 
		            			res.getString(R.string.app_name), 
		            			res.getString(R.string.msgMasterNaoAtualizado), 
		            			android.R.drawable.ic_menu_info_details);
		            	// Restores the server text that was blanked when the update button was
		            	// pressed, but only when the setup row has a server.
		            	if (!StringUtil.isEmpty(cvSetupUsuario.getAsString("servidor"))){
		            		retMasterServer.setText(cvSetupUsuario.getAsString("servidor").replace("/mobile.asmx", ""));
		            	}
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (Exception e){
						e.printStackTrace();
					}					
				}
				else if (msg.what == 431){ // servidor master atualizado

					try { 
						progressDlg.hide();

					} catch (Exception e) { 
						if (e.getMessage() != null) 
							Log.e("ERRO AO FECHAR O DIALOG", e.getMessage()); 
						}
				
					
					try {
						Resources res = getResources();
		            	AndroidUtil util = new AndroidUtil();	            	
		            	util.alertDialog(ComunicarActivity.this, 
		            			res.getString(R.string.app_name), 
		            			res.getString(R.string.msgMasterAtualizado), 
		            			android.R.drawable.ic_menu_info_details);
		            	// After a successful master update, the server field is refilled from
		            	// cvSetupUsuario.
		            	retMasterServer.setText(cvSetupUsuario.getAsString("servidor").replace("/mobile.asmx", ""));
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (Exception e){
						e.printStackTrace();
					}					
				
				}
				else if (msg.what == 409){ // baixar os videos
					// Closes the progress dialog and moves on to downloading the videos.
					progressDlg.dismiss();
					progressDlg = null;
					new AtualizarLinksVideos(ComunicarActivity.this).baixarVideos();
					
				}
				else if(msg.what == 438) // erro no download
				{
					br.com.ralmeria.librarysivautil.AndroidUtil util = new br.com.ralmeria.librarysivautil.AndroidUtil();
					util.alertDialog(ComunicarActivity.this, getResources().getString(R.string.app_name),
									 getResources().getString(R.string.msgContatarTambasa),
									 android.R.drawable.ic_menu_info_details);
					
					// After the alert, it does the same reset and reloads as 402 and shows the
					// exported-files warning. The banner logic is skipped.
					builder = null;
					progressDlg.dismiss();
					progressDlg = null;
		
					lvExportado.setAdapter(getExportaAdapter());
					lvBackup.setAdapter(getBackupAdapter());
					lvRemoto.setAdapter(getRemotoAdapter());
					cvSetupUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
		
					DataUtil data = new DataUtil();
					edtUltimaCarga.setText(data.getDataFormatada(cvSetupUsuario.getAsString("dat_carga")));
					
					if (new ComunicarCtrl().getNumeroArquivosExportados() > 0) {
						mensagemArquivosExportados();
					}
				}
				else if(msg.what == 435) // erro de conexao
				{
					// A connection error only hides the dialog and shows an alert. builder and the
					// lists are left as they were.
					try { 
						progressDlg.hide();

					} catch (Exception e) { 
						Log.e("ERRO AO FECHAR O DIALOG", "" + e.getMessage()); 
					}
					
					AndroidUtil util = new AndroidUtil();
					util.alertDialog(ComunicarActivity.this, getResources().getString(R.string.app_name),
									 getResources().getString(R.string.msgErroConexao),
									 android.R.drawable.ic_menu_info_details);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
