/*
 * Login screen that takes company, user and password, runs a Setup runnable in the background and
 * ends with RESULT_OK once TabelaSetupUsuario returns a stored row. Tapping any of the three
 * fields opens a full-screen dialog with the on-screen keyboard from TecladoAlfaObservacoes. The
 * shared tecladoobs field allows only one such dialog at a time. onLogin checks the trimmed inputs
 * and starts Setup on a new thread, handing it mHandler. Progress dialogs, error alerts, the
 * follow-up Importacao thread and the final result are all driven from mHandler by integer message
 * codes, so that UI work stays on the main thread.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.ralmeria.bi.AtualizarProdRelacionados;
import br.com.ralmeria.bi.InicialCtrl;
import br.com.ralmeria.bi.SivaPlusCtrl;
import br.com.ralmeria.comunicacao.Importacao;
import br.com.ralmeria.comunicacao.Setup;
import br.com.ralmeria.dialog.TecladoAlfaObservacoes;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;

public class InicialActivity extends Activity {

	TextView cVersion;
	int currentCode;
	String currentVersion;
	
	private EditText edtEmpresa = null;
	private EditText edtUsuario = null;
	private EditText edtSenha = null;
	private String sEmpresa = "";
	private String sUsuario = "";
	private String sSenha = "";
	private Button btLogin = null;

	private InicialCtrl inicialCtrl = null;
	private ProgressDialog progressDlg = null;
	private ContentValues cvSetupUsuario = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWidgets();
		setFields();
		setEvents();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// RESULT_CANCELED is set only when Setup reports no stored user setup yet; the explicit
		// finish() repeats what the default back handling already starts.
		if (!new Setup().isExisteSetupUsuario()) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
	
	private void setWidgets() {
		setContentView(R.layout.inicial_view);
		
		edtEmpresa = (EditText) findViewById(R.id.Inicial_edtEmpresa);
		edtUsuario = (EditText) findViewById(R.id.Inicial_edtUsuario);
		edtSenha = (EditText) findViewById(R.id.Inicial_edtSenha);
		btLogin = (Button) findViewById(R.id.Inicial_btLogin);
		
		this.cVersion = (TextView) findViewById(R.id.currentVersion);
		// The label shows the Android version of the device as reported by SivaPlusCtrl.
		this.cVersion.setText("SivaExemplo Rel. " + SivaPlusCtrl.getVersaoAndroidDispositivo());
	}
	
	private void setFields() {
		// The controller must exist before any click can reach onLogin, which uses it to check the
		// fields.
		inicialCtrl = new InicialCtrl();
		// Company starts with a fixed default value; the user can still replace it through the
		// keyboard dialog.
		edtEmpresa.setText("exemplo");
	}
	
	private void setEvents() {
		
		 btLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onLogin();
			}
		});
		
	 edtEmpresa.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// tecladoobs stays non-null from its creation below until the dialog's dismiss
					// listener clears it, so taps on any field are ignored while a keyboard dialog
					// is open.
					if(tecladoobs != null){
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							InicialActivity.this);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View layout = inflater.inflate(
							R.layout.tecladoalfaobservacoes, null);
					
					WindowManager wm2 = (WindowManager) getSystemService(WINDOW_SERVICE);
					Display d2 = wm2.getDefaultDisplay();
					// Multiplying by 1 keeps the full display height and width in pixels, so the
					// dialog covers the whole screen.
					int altura = Math.round(d2.getHeight() * (float) 1);
					int largura = Math.round(d2.getWidth() * (float) 1);

					builder.setView(layout);
					AlertDialog alertam = builder.create();
					alertam.getWindow().setGravity(Gravity.FILL);
					alertam.setCanceledOnTouchOutside(true);
					alertam.setTitle("Digite a empresa");
					
					alertam.show();
					// The full-screen size is applied after show(), once the dialog window is
					// attached.
					alertam.getWindow().setLayout(largura, altura);
					alertam.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Dismiss also fires after a touch outside cancels the dialog, so
							// getOk() decides whether the typed text replaces the field;
							// tecladoobs is cleared either way so the next tap can open a new
							// dialog.
							if (tecladoobs.getOk()) {
								edtEmpresa.setText(
										tecladoobs.getsVal());
							}
							
							tecladoobs = null;
						}
					});
					// Cancelling needs no work of its own because the dismiss listener handles
					// every close.
					alertam.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
					// The keyboard is built after the listeners are set but before the user can
					// close the dialog, so the dismiss listener finds it non-null; it starts from
					// the field's current text.
					tecladoobs = new TecladoAlfaObservacoes(alertam, InicialActivity.this);
					tecladoobs.setInput(edtEmpresa.getText()
							.toString());
					
					tecladoobs.criarTeclado();
					tecladoobs.setArroba(true);
				}
			});
	 
	 // Same keyboard-dialog flow as the company field, with the title taken from
	 // R.string.digiteUsuario and the result written to edtUsuario.
	 edtUsuario.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tecladoobs != null){
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						InicialActivity.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(
						R.layout.tecladoalfaobservacoes, null);
				
				WindowManager wm2 = (WindowManager) getSystemService(WINDOW_SERVICE);
				Display d2 = wm2.getDefaultDisplay();
				int altura = Math.round(d2.getHeight() * (float) 1);
				int largura = Math.round(d2.getWidth() * (float) 1);

				builder.setView(layout);
				AlertDialog alertam = builder.create();
				alertam.getWindow().setGravity(Gravity.FILL);
				alertam.setCanceledOnTouchOutside(true);
				alertam.setTitle(getResources().getString(R.string.digiteUsuario));
				alertam.show();
				alertam.getWindow().setLayout(largura, altura);
				alertam.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (tecladoobs.getOk()) {
							edtUsuario.setText(
									tecladoobs.getsVal());
						}
						
						tecladoobs = null;
					}
				});
				alertam.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				tecladoobs = new TecladoAlfaObservacoes(alertam, InicialActivity.this);
				tecladoobs.setInput(edtUsuario.getText()
						.toString());
				
				tecladoobs.criarTeclado();
				tecladoobs.setArroba(true);
			}
		});
	 
	 // Same flow again for the password; the text the keyboard returns goes into edtSenha.
	 edtSenha.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(tecladoobs != null){
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						InicialActivity.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(
						R.layout.tecladoalfaobservacoes, null);
				
				WindowManager wm2 = (WindowManager) getSystemService(WINDOW_SERVICE);
				Display d2 = wm2.getDefaultDisplay();
				int altura = Math.round(d2.getHeight() * (float) 1);
				int largura = Math.round(d2.getWidth() * (float) 1);

				builder.setView(layout);
				AlertDialog alertam = builder.create();
				alertam.getWindow().setGravity(Gravity.FILL);
				alertam.setCanceledOnTouchOutside(true);
				alertam.setTitle("Digite a senha");
				alertam.show();
				alertam.getWindow().setLayout(largura, altura);
				alertam.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (tecladoobs.getOk()) {
							edtSenha.setText(
									tecladoobs.getsVal());
						}
						
						tecladoobs = null;
					}
				});
				alertam.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
				tecladoobs = new TecladoAlfaObservacoes(alertam, InicialActivity.this);
				tecladoobs.setInput(edtSenha.getText()
						.toString());
				
				tecladoobs.criarTeclado();
				tecladoobs.setArroba(true);
			}
		});
	}
	
	/** TECLADO */
	private TecladoAlfaObservacoes tecladoobs;
		
	/**
	 * If InicialCtrl rejects the trimmed values, the method returns without starting anything.
	 * Otherwise Setup runs on its own thread and reports back only through mHandler.
	 */
	private void onLogin() {
		String empresa = edtEmpresa.getText().toString().trim();
		String usuario = edtUsuario.getText().toString().trim();
		String senha = edtSenha.getText().toString().trim();
		if (!inicialCtrl.isCamposPreenchidos(this, empresa, usuario, senha)) {
			return;
		}
		Setup setup = new Setup(this, mHandler, empresa, usuario, senha, true);
		new Thread(setup).start();
	}
	
	/**
	 * The handler is created on the main thread while the activity is constructed, so
	 * handleMessage runs there and may touch views. Every branch shares progressDlg, so codes 401
	 * and 407 expect a dialog already opened by 400 or 399.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 401) {
				progressDlg.setMessage((String) msg.obj);
			} else if (msg.what == 400) {
				// Any earlier progress dialog is dismissed first so that only one is on screen;
				// this one is indeterminate and the user cannot cancel it.
				if (progressDlg != null) {
					progressDlg.dismiss();					
				}
				progressDlg = new ProgressDialog(InicialActivity.this);
				progressDlg.setIcon(android.R.drawable.stat_notify_sync);
				progressDlg.setTitle(getResources().getString(R.string.progressDialog_comunicando));
				progressDlg.setCancelable(false);
				progressDlg.show();
			} else if (msg.what == 411) {
				// Code 411 ends the flow. The outcome depends only on whether a user setup row is
				// now stored, not on the message content.
				progressDlg.dismiss();
				progressDlg = null;
				ContentValues tbSetUp = TabelaSetupUsuario.listarWhere("LIMIT 1");
				if(tbSetUp!=null){
					// With a stored setup, related products are updated before RESULT_OK is
					// returned to the caller.
					AtualizarProdRelacionados atualizarProdutosRelacionados = new AtualizarProdRelacionados(InicialActivity.this, false);
					atualizarProdutosRelacionados.atualizarProdRelacionados();
					
					setResult(RESULT_OK);
					finish();
				}else{			
						AndroidUtil util = new AndroidUtil();
						util.alertDialog(
								InicialActivity.this,
								getResources().getString(R.string.app_name),
								getResources().getString(R.string.msgLoginErro),
								android.R.drawable.ic_menu_info_details);
				}
			} else if (msg.what == 418) {
				// Code 418 chains into the import. The stored setup row supplies server, company,
				// user and password, and the last three are also kept in the s* fields. Importacao
				// then runs on a new thread with the same handler.
				ContentValues tbSet = TabelaSetupUsuario.listarWhere("LIMIT 1");
				sEmpresa = tbSet.getAsString("empresa");
				sUsuario = tbSet.getAsString("usuario");
				sSenha = tbSet.getAsString("senha");
				
				Importacao importacao = new Importacao(InicialActivity.this, mHandler, tbSet.getAsString("servidor"), sEmpresa, sUsuario, sSenha, true);
				new Thread(importacao).start();
			} else if (msg.what == 399) {
				// Code 399 opens a horizontal bar whose maximum is the Integer in msg.obj. A later
				// 407 moves the bar; for example, a maximum of 250 and a progress of 125 show it
				// half full.
				if (progressDlg != null) {
					progressDlg.dismiss();					
				}
				progressDlg = new ProgressDialog(InicialActivity.this);
				progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDlg.setTitle(getResources().getString(R.string.progressDialog_aguarde));
				progressDlg.setMessage(getResources().getString(R.string.progressDialog_importando));
				progressDlg.setIcon(android.R.drawable.stat_notify_sync);
				progressDlg.setCancelable(false);
				progressDlg.setMax((Integer)msg.obj);
				progressDlg.show();
			} else if (msg.what == 407) {
				progressDlg.setProgress((Integer)msg.obj);
			} else if (msg.what == 435) {
				// hide() leaves the dialog in progressDlg, so a later 400 or 399 dismisses it
				// before creating a new one. Exceptions, such as when no dialog was ever created,
				// are swallowed so the connection error alert still appears.
				try {
					progressDlg.hide();						
				} catch (Exception e) {
				}
				AndroidUtil util = new AndroidUtil();
				util.alertDialog(
						InicialActivity.this,
						getResources().getString(R.string.app_name),
						getResources().getString(R.string.msgErroConexao),
						android.R.drawable.ic_menu_info_details);
			}
			
				else if (msg.what == 438) {
				// Code 438 closes the progress dialog and then applies the same stored-setup check
				// as 411, but without updating related products.
				try{
					progressDlg.dismiss();
					progressDlg = null;
				}catch(Exception e){
					Log.e("ERRO AO FECHAR O DIALOG", e.getMessage());
				}
			
			
		AndroidUtil util = new AndroidUtil();
				ContentValues tbSetUp = TabelaSetupUsuario.listarWhere("LIMIT 1");
				if(tbSetUp!=null){
					setResult(RESULT_OK);
					finish();
				}else{			
						
						util.alertDialog(
								InicialActivity.this,
								getResources().getString(R.string.app_name),
								getResources().getString(R.string.msgLoginErro),
								android.R.drawable.ic_menu_info_details);
				}
			}
		}
	};
}
