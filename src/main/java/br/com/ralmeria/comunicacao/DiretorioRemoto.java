package br.com.ralmeria.comunicacao;

import android.content.Context;
import android.os.Handler;

import br.com.ralmeria.librarysivautil.ConfiguracoesUtil;
import br.com.ralmeria.librarysivautil.FileUtil;
import br.com.ralmeria.util.ThreadUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaDirRemoto;
import br.com.ralmeria.util.WebServiceMasterUtil;
import br.com.ralmeria.util.XMLUtil;

/**
 * Lists the remote directory, unpacks the user's load archive and imports it. The handler receives
 * 400 at start, 401 with status text, and 402 at the end.
 */
public class DiretorioRemoto implements Runnable {
    private String sEmpresa = "", sUsuario = "", sSenha = "", sUrlServidor = "", sNomeCargaZIP= "";
    private Handler handler = null;
    private Context context = null;

    private ConfiguracoesUtil configuracoesUtil = null;

    public DiretorioRemoto(Context context, Handler handler, String sUrlServidor, String sEmpresa, String sUsuario, String sSenha) {
        this.sEmpresa = sEmpresa;
        this.sUsuario = sUsuario;
        this.sSenha = sSenha;
        this.handler = handler;
        this.context = context;
        this.sUrlServidor = sUrlServidor;

        // The archive name is derived from the user, so "u1" expects "u1.zip".
        sNomeCargaZIP= sUsuario+ ".zip";

        this.configuracoesUtil = new ConfiguracoesUtil(context);
    }

    public void run() {
        getDirRemoto();
    }

    /**
     * 402 is sent even when the lock flag is already set and nothing else ran. The flag is cleared
     * only after the attempt loop ends.
     */
    public void getDirRemoto() {
        //Inicia a atualizacao do CATALOGO
        handler.sendEmptyMessage(400);
        ThreadUtil.sendMessage(401, context.getResources().getString(R.string.conectandoAguarde) , handler);

        //verifica se a thread não está em uso
        if(!configuracoesUtil.getLockThread()) {

            //Informa o inicio da atualizacao para a Thread
            configuracoesUtil.setLockThread(true);

            // Replaces the URL given to the constructor with the one returned by the master query.
            sUrlServidor = WebServiceMasterUtil.novaConsultaSemSetup(context, sUsuario, sEmpresa, sSenha);
            //cria minha conexao
            Comunicacao com = new Comunicacao(context, sUsuario, sSenha,sUrlServidor, SivaPlusConfig.PRODUTO, sEmpresa);

            //tras do ftp dados cadastrais
            for (int i = 0; i < 3; i++) {
                //Inicia a atualizacao do CATALOGO
                ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgSolicitandoDiretorioRemoto), handler);
                ThreadUtil.sleep(1500);

                // Up to three attempts. A false result shows the error and retries after 1.5 s, an
                // exception stops at once, and success breaks after the import.
                try {
                    //se conseguiu receber o arquivo
                    if (com.listRemoteDirectory("/data/data/br.com.ralmeria.sivatambasa/carga/")) {
                        //arquivo recebido com sucesso
                        ThreadUtil.sendMessage(401, context.getResources().getString(R.string.arqRecebidoSucesso), handler);
                        ThreadUtil.sleep(1500);

                        //descompacta o arquivo recebido
                        FileUtil.descompactarCarga(sNomeCargaZIP, context, "/data/data/br.com.ralmeria.sivatambasa/carga/");
                        // TabelaDirRemoto is cleared after unpacking and before the import reads
                        // the carga folder.
                        TabelaDirRemoto.limpar();
                        //Inicia a importacao dos aquivos na pasta carga
                        XMLUtil.importarCarga(handler, "/data/data/br.com.ralmeria.sivatambasa/carga/");

                        break;
                    }

                    //parou a atualizacao do CATALOGO, e apresenta a mensagem recebida da WebService
                    ThreadUtil.sendMessage(401, com.getMessageError(), handler);
                    ThreadUtil.sleep(1500);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    //parou a atualizacao do CATALOGO, e apresenta a mensagem recebida da WebService
                    ThreadUtil.sendMessage(401, com.getMessageError(), handler);
                    ThreadUtil.sleep(1500);
                    // An exception ends all retries, unlike a false result from
                    // listRemoteDirectory.
                    break;
                }
            }
            //finaliza thread
            configuracoesUtil.setLockThread(false);
        }
        //finaliza o processo
        handler.sendEmptyMessage(402);
    }
}
