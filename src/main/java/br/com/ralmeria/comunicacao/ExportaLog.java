/*
 * Uploads the app's log files to a server on a worker thread. comunicar first refreshes the server
 * address through the master web service and reads the server field from the setup row. It then
 * checks for an internet connection, deletes empty log files, and tries the upload up to three
 * times. The log directory is removed only after an upload succeeds. The handler receives 400 at
 * the start, 435 when the address lookup fails, and 402 at the end of the normal path, with status
 * texts under 401.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import br.com.ralmeria.bi.EscreveLogs;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.ThreadUtil;
import br.com.ralmeria.util.WebServiceMasterUtil;

import java.io.File;

public class ExportaLog implements Runnable {

	private final String PRODUTO = "SIVATAMBASA";
	private String sEmpresa = "";
	private String sUsuario = "";
	private String sSenha = "";
	private String sUrlServidor = "";
	private Handler handler = null;
	private Context context = null;
	private boolean isLogin = false;

	public ExportaLog(Context context, Handler ctrl, String urlServidor, String empresa, String usuario, String senha, boolean isLogin) {
		this.sEmpresa = empresa;
		this.sUsuario = usuario;
		this.sSenha = senha;
		this.handler = ctrl;
		this.context = context;
		this.isLogin = isLogin;
		this.sUrlServidor = urlServidor;
	}

	@Override
	public void run() {
		comunicar();
	}

	/**
	 * Realizar a comunicacao
	 */
	private void comunicar() {

		handler.sendEmptyMessage(400);

		ContentValues cvSetup = TabelaSetupUsuario.listarWhere("LIMIT 1");
		// When the lookup fails, the method returns after 435 and never sends 402.
		if (!tryUpdateGlobalUrl(cvSetup)) {
			ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgErroAoBuscarEnderecoDoGlobal), handler);
			ThreadUtil.sleep(6000);
			handler.sendEmptyMessage(435);
			return;
		}

		// The constructor's URL is replaced by the servidor value from the setup row passed to the
		// lookup.
		this.sUrlServidor = cvSetup.getAsString("servidor");
		ThreadUtil.sendMessage(401, context.getResources().getString(R.string.conectandoAguarde), handler);
		ThreadUtil.sleep(1500);

		// Verificar conexao com Servidor e enviar os arquivos de log
		Comunicacao comunica = new Comunicacao(this.context, this.sUsuario, this.sSenha, this.sUrlServidor, PRODUTO, this.sEmpresa);
		final boolean isConectado = comunica.hasInternetConnection();
		boolean isEnviado = false;
		if (isConectado) {
			
			comunica = new Comunicacao(this.context, this.sUsuario, this.sSenha, this.sUrlServidor, PRODUTO, this.sEmpresa);
			
			if (isExisteArquivoExportado()) {
				File testFile = new File(SivaPlusConfig.DIRETORIO_RALMERIA_LOGS);
				
				if (testFile.isDirectory()) {

					// Zero-length files are deleted so they are not uploaded, the same pass that
					// verificaFile performs.
					for (File f : testFile.listFiles()) {

						if (f.length() == 0)
							f.delete();
					}
				}
				
				// Ate 3 tentativas de envio
				for (int i = 0; i < 3 && !isEnviado; i++) {
					isEnviado = enviarArquivosLogs(comunica);
				}
			}

			if (isEnviado)
				apagarArquivoLog();
		} else {
			
			// Sem conexao com internet
			ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgErroConexao), handler);
			ThreadUtil.sleep(1500);
		}
		handler.sendEmptyMessage(402);
	}
	
	private boolean tryUpdateGlobalUrl(ContentValues cvSetup){
		
		return WebServiceMasterUtil.novaConsultaMaster(context, sUsuario, sEmpresa, sSenha, cvSetup);
	}

	public boolean isExisteArquivoExportado() {

		File testFile = new File(SivaPlusConfig.DIRETORIO_RALMERIA_LOGS);

		// File.list returns null when the path is not a directory, and that case counts as no
		// files.
		return testFile.list() != null && testFile.list().length != 0;
	}

	private String getName() {
		File logFile = new File(SivaPlusConfig.DIRETORIO_RALMERIA_LOGS);
		// Returns only the last name segment of the log directory path.
		return logFile.getName();
	}

	private void apagarArquivoLog() {

		File logFile = new File(SivaPlusConfig.DIRETORIO_RALMERIA_LOGS);
		if (logFile.list().length > 0)
			EscreveLogs.deleteDirectory(logFile);
	}
	
	/**
	 * Any exception from sending is dropped and reported as not sent, which lets the caller's loop
	 * try again.
	 */
	private boolean enviarArquivosLogs(Comunicacao comunicacao) {

		boolean isEnviado = false;
		
		try {

			// The second argument is passed as false to sendFilesKeepFile, and deletion is left to
			// apagarArquivoLog.
			if (comunicacao.sendFilesKeepFile(SivaPlusConfig.DIRETORIO_RALMERIA_LOGS, false)) {
				
				isEnviado = true;
				ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgExportacaoEnviadaSucesso), handler);
				ThreadUtil.sleep(1500);
			} 
			
			else {

				if (!comunicacao.getMessageError().equals("")) {
					ThreadUtil.sendMessage(401, comunicacao.getMessageError(), handler);
					ThreadUtil.sleep(1500);
				}
			}
		} catch (Exception e) {
			
		}
		
		return isEnviado;
	}
	
  public void verificaFile(){
      File testFile = new File(SivaPlusConfig.DIRETORIO_RALMERIA_LOGS);

      if (testFile.isDirectory()) {
              File[] fileArray = testFile.listFiles();
              for (File f : fileArray) {
                      if (f.length()==0){
                              f.delete();
                      }
              }
      }
  }

	public void deleteFile(){
		File fileImg = new File(SivaPlusConfig.DIRETORIO_RALMERIA_LOGS);
		if(fileImg.isDirectory()){
			File[] files = fileImg.listFiles();
			// Files are deleted only when the setup flag flg_exportado equals "1".
			if(TabelaSetupUsuario.listarWhere("LIMIT 1").getAsString("flg_exportado").equals("1")){
				if(files.length > 0){
					for (File file : files) {
						file.delete();
					}
				}
			}
		}
	}
}
