package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import br.com.ralmeria.banco.entidades.GlobalDNS;
import br.com.ralmeria.librarysivautil.ConfiguracoesUtil;
import br.com.ralmeria.util.ThreadUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.util.QueryUtilCom;
import br.com.ralmeria.util.WebServiceMasterUtil;

/**
 * Rebuilds the GlobalDNS table from the master web service. The handler receives 400 at start, 401
 * with status text, and 431 at the end.
 */
public class AtualizarMaster implements Runnable {
	private Context context = null;
	private Handler handler = null;

	private String sEmpresa = null;
	private String sUsuario = null;
	private String sSenha = null;
	private ContentValues cvSetupUsuario = null;
	
	private ConfiguracoesUtil configuracoesUtil = null;

	public AtualizarMaster(Context context, Handler handler,String sEmpresa, String sUsuario, String sSenha, ContentValues cvSetupUsuario) {
		this.context = context;
		this.handler = handler;
		this.sEmpresa = sEmpresa;
		this.sUsuario = sUsuario;
		this.sSenha = sSenha;
		this.cvSetupUsuario = cvSetupUsuario;
		this.configuracoesUtil = new ConfiguracoesUtil(context);
	}

	public void run() {
		//Inicia atualizacao do Master
		handler.sendEmptyMessage(400);
		ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgAtualizandoMaster) , handler);
		ThreadUtil.sleep(1500);

		//Inicia a limpeza da antiga tabela MASTER. Ele ira salvar as novas conexoes de url associadas ao login e senha de um cliente
		QueryUtilCom.queryDeleteWhere(GlobalDNS.class, "");

		//Inicia a Consulta da nova versao Master
		WebServiceMasterUtil.verificaMaster(context, sUsuario, sEmpresa, sSenha);

		// 431 is sent whatever verificaMaster did. GlobalDNS was emptied before the query and is
		// not restored here.
		handler.sendEmptyMessage(431);
	}
}
