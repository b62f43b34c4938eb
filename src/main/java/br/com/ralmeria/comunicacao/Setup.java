package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.bi.SivaPlusCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.StringUtil;
import br.com.ralmeria.util.ThreadUtil;
import br.com.ralmeria.util.WebServiceMasterUtil;
import br.com.ralmeria.util.XMLUtil;

import java.io.File;

/**
 * Login e configuracao do usuario (InicialActivity, ConfigurarActivity) e atualizacao do setup (Importacao).
 *
 * run(): consulta o master (endereco do servidor do usuario), recebe do servidor o setup do usuario
 * (procedimento SIVA_TAMBASA_SETUP: uma linha "21" com P01..P12), grava empresa/usuario/senha/servidor
 * e confere o dispositivo (P11 = ID do dispositivo liberado pelo servidor para o usuario).
 * Mensagens: 400 abre o progresso, 401 texto, 418 setup gravado (login: inicia a importacao),
 * 411 login recusado (sem setup), 435 erro no master, 438 dispositivo nao liberado, 402 fim (configuracao).
 */
public class Setup implements Runnable {

	/** Parametro do setup com o ID do dispositivo liberado pelo servidor */
	public static final String PARAMETRO_DISPOSITIVO = "P11";

	private static final String DIRETORIO_SETUP = "/data/data/br.com.ralmeria.sivatambasa/setup/";
	private static final String ARQUIVO_SETUP = "SIVA_TAMBASA_SETUP";

	private Context context = null;
	private Handler handler = null;
	private String sEmpresa = "";
	private String sUsuario = "";
	private String sSenha = "";
	private boolean isLogin = false;

	public Setup() {

	}

	public Setup(Context context, Handler handler, String sEmpresa, String sUsuario, String sSenha, boolean isLogin) {
		this.context = context;
		this.handler = handler;
		this.sEmpresa = sEmpresa;
		this.sUsuario = sUsuario;
		this.sSenha = sSenha;
		this.isLogin = isLogin;
	}

	public void run() {
		handler.sendEmptyMessage(400);
		ThreadUtil.sendMessage(401, context.getResources().getString(R.string.conectandoAguarde), handler);

		ContentValues cvSetupAnterior = TabelaSetupUsuario.listarWhere("LIMIT 1");

		String sUrlServidor = WebServiceMasterUtil.novaConsultaSemSetup(context, sUsuario, sEmpresa, sSenha);
		if (StringUtil.isEmpty(sUrlServidor)) {
			ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgErroAoBuscarEnderecoDoGlobal), handler);
			ThreadUtil.sleep(1500);
			handler.sendEmptyMessage(435);
			return;
		}

		ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgAtualizandoDadosUsuario), handler);
		Comunicacao comunicacao = new Comunicacao(context, sUsuario, sSenha, sUrlServidor, SivaPlusConfig.PRODUTO, sEmpresa);

		if (!comunicarSetupImportacao(comunicacao) || !cadastrarSetupUsuario(sUrlServidor, sEmpresa, sUsuario, sSenha)) {
			restaurarSetup(cvSetupAnterior);
			String msg = comunicacao.getMessageError();
			if (msg.equals("")) {
				msg = context.getResources().getString(isLogin ? R.string.msgLoginErro : R.string.msgConfiguracaoErro);
			}
			ThreadUtil.sendMessage(401, msg, handler);
			ThreadUtil.sleep(1500);
			handler.sendEmptyMessage(isLogin ? 411 : 402);
			return;
		}

		if (!isIdDispositivoValido(context)) {
			restaurarSetup(cvSetupAnterior);
			if (isLogin) {
				handler.sendEmptyMessage(438);
			} else {
				ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgConfiguracaoErro), handler);
				ThreadUtil.sleep(1500);
				handler.sendEmptyMessage(402);
			}
			return;
		}

		if (isLogin) {
			ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgAtualizarDadosUsuarioSucesso), handler);
			handler.sendEmptyMessage(418);
		} else {
			ContentValues cvSetup = TabelaSetupUsuario.listarWhere("LIMIT 1");
			if (cvSetupAnterior != null && sEmpresa.equals(cvSetupAnterior.getAsString("empresa"))
					&& sUsuario.equals(cvSetupAnterior.getAsString("usuario"))) {
				// mesmo usuario: a carga continua valida
				cvSetup.put("dat_carga", cvSetupAnterior.getAsString("dat_carga"));
				cvSetup.put("flg_exportado", cvSetupAnterior.getAsString("flg_exportado"));
				for (String campo : new String[] { "email", "emailsmtp", "emailporta", "emailpwd" }) {
					cvSetup.put(campo, cvSetupAnterior.getAsString(campo));
				}
				TabelaSetupUsuario.update(cvSetup);
			} else {
				// outro usuario: a carga do anterior e descartada
				Banco.limparCargaFull();
			}
			ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgConfiguracaoSucesso), handler);
			ThreadUtil.sleep(1500);
			handler.sendEmptyMessage(402);
		}
	}

	/**
	 * Recebe o setup do usuario do servidor e o importa (a linha "21" com P01..P12).
	 * A tabela SetupUsuario e limpa antes: em caso de erro ela fica vazia, e quem chamou restaura o setup anterior.
	 */
	public boolean comunicarSetupImportacao(Comunicacao comunicacao) {
		TabelaSetupUsuario.limpar();

		String sDados = "<XML><SIVA_TAMBASA_SETUP><PARAMETROS>" + "'" + sUsuario + "'" + ",'2000-01-01 01:01:01'" + "</PARAMETROS></SIVA_TAMBASA_SETUP></XML>";
		File arquivo = new File(DIRETORIO_SETUP + ARQUIVO_SETUP);
		try {
			if (arquivo.exists()) {
				arquivo.delete();
			}
			if (!comunicacao.getFile(DIRETORIO_SETUP, ARQUIVO_SETUP, sDados)) {
				return false;
			}
			boolean sucesso = new XMLUtil().importarArquivo(null, arquivo.getAbsolutePath());
			return sucesso && TabelaSetupUsuario.listarWhere("LIMIT 1") != null;
		} catch (Exception e) {
			Log.e("Setup", "comunicarSetupImportacao: " + e.getMessage());
			return false;
		} finally {
			arquivo.delete();
		}
	}

	/**
	 * Grava servidor, empresa, usuario e senha no setup (inclui a linha se nao existir)
	 */
	public boolean cadastrarSetupUsuario(String servidor, String empresa, String usuario, String senha) {
		ContentValues cvSetup = TabelaSetupUsuario.listarWhere("LIMIT 1");
		boolean isNovo = cvSetup == null;
		if (isNovo) {
			cvSetup = new ContentValues();
		}
		cvSetup.put("servidor", servidor == null ? "" : servidor);
		cvSetup.put("empresa", empresa);
		cvSetup.put("usuario", usuario);
		cvSetup.put("senha", senha);
		if (cvSetup.getAsString("dat_carga") == null) {
			cvSetup.put("dat_carga", "");
		}
		if (cvSetup.getAsString("flg_exportado") == null) {
			cvSetup.put("flg_exportado", "0");
		}
		for (int i = 1; i <= 12; i++) {
			String campo = (i < 10 ? "P0" : "P") + i;
			if (cvSetup.getAsString(campo) == null) {
				cvSetup.put(campo, "");
			}
		}

		if (isNovo) {
			return TabelaSetupUsuario.insert(cvSetup) > 0;
		}
		return TabelaSetupUsuario.update(cvSetup) > 0;
	}

	public boolean isExisteSetupUsuario() {
		return TabelaSetupUsuario.listarWhere("LIMIT 1") != null;
	}

	/**
	 * O dispositivo (ANDROID_ID) e o liberado pelo servidor para o usuario (P11 do setup)?
	 */
	public static boolean isIdDispositivoValido(Context context) {
		ContentValues cvSetup = TabelaSetupUsuario.listarWhere("LIMIT 1");
		if (cvSetup == null) {
			return false;
		}
		String idLiberado = cvSetup.getAsString(PARAMETRO_DISPOSITIVO);
		String idDispositivo = new SivaPlusCtrl().getIdDispositivo(context);
		if (StringUtil.isEmpty(idLiberado) || StringUtil.isEmpty(idDispositivo)) {
			Log.e("Setup", "Dispositivo nao liberado: " + idDispositivo);
			return false;
		}
		return idLiberado.trim().equalsIgnoreCase(idDispositivo.trim());
	}

	private void restaurarSetup(ContentValues cvSetupAnterior) {
		TabelaSetupUsuario.limpar();
		if (cvSetupAnterior != null) {
			cvSetupAnterior.remove("cod");
			TabelaSetupUsuario.insert(cvSetupAnterior);
		}
	}
}
