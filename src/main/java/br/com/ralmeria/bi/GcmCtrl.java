package br.com.ralmeria.bi;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.ConfiguracoesUtil;
import br.com.ralmeria.util.ThreadUtil;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * run() only calls ativarGcm. register and unregister block on the network, so run this on a
 * worker thread.
 */
public class GcmCtrl implements Runnable {
    private Context context = null;
    private GoogleCloudMessaging gcm = null;

    private Handler handler = null;
    private String sRegId = null;

    @Override
    public void run() {
        ativarGcm();
    }

    public GcmCtrl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Registers only when the stored id is empty. getRegistrationId must not return null, or
     * equals throws.
     */
    public void ativarGcm() {
        //Checa a instancia do gcm
        gcm = GoogleCloudMessaging.getInstance(context);

        //Checa a se existe um RegId guardada
        sRegId = new ConfiguracoesUtil(context).getRegistrationId();

        //Se estiver vazia reinicia o registro GCM
        if (sRegId.equals(""))
            registrarGcm();
    }

    public void desativarGcm() {
        //Checa a instancia do gcm
        gcm = GoogleCloudMessaging.getInstance(context);

        //Checa a se existe um RegId guardada
        sRegId = new ConfiguracoesUtil(context).getRegistrationId();

        //Se não estiver vazia cancela o registro GCM
        if (!sRegId.equals(""))
            cancelarRegistroGcm();
    }

    /*
     * Metodo que inicia o registro do dispositivo no GCM
     */
    private void registrarGcm() {

        String msg = "";
        try {

            //cria uma instanica do gcm
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }

            //cria uma registro do gcm
            String novoRegId = gcm.register("YOUR_GCM_SENDER_ID");

            //coloca a mensagem a ser exibida
            msg = "Dispositivo registrado com sucesso!";

            // The id is stored only after register succeeds. On IOException it stays empty, so the
            // next ativarGcm tries again.
            new ConfiguracoesUtil(context).setRegistrationId(novoRegId);
            handler.sendEmptyMessage(R.id.set_fields);

        } catch (IOException ex) {
            msg = "Erro :" + ex.getMessage();
            Log.e("GCM Ctrl: ", ex.getMessage());
        }

        // The message is sent on both success and failure. The 1500 ms sleep holds the calling
        // thread.
        ThreadUtil.sendMessage(R.id.send_msg, msg, handler);
        ThreadUtil.sleep(1500);
    }

	/*
     * Metodo que cancela o registro do dispositivo
	 */

    private void cancelarRegistroGcm() {

        String msg = "";

        try {
            //cria uma instanica do gcm
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }

            //Cancela o registro do dispositivo
            gcm.unregister();

            msg = "Cancelado registro do dispositivo";
            sendUnregistrationIdToBackend();
            // The stored id is cleared only after unregister has succeeded.
            new ConfiguracoesUtil(context).setRegistrationId("");
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }

        ThreadUtil.sendMessage(R.id.send_msg, msg, handler);
        ThreadUtil.sleep(1500);
    }

    private void sendRegistrationIdToBackend(String sRegId) {
        ContentValues informacoesUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");

        String usuario = "";
        String servidor[] = {""};
        int nQtd = 0;
        String empresa = "";
        String senha = "";

        if (informacoesUsuario != null) {
            usuario = informacoesUsuario.getAsString("usuario");
            // servidor holds one or more addresses separated by ';', and nQtd is their count.
            servidor = informacoesUsuario.getAsString("servidor").split(";");
            empresa = informacoesUsuario.getAsString("empresa");
            senha = informacoesUsuario.getAsString("senha");
            nQtd = servidor.length;
        }

    }
    private void sendUnregistrationIdToBackend() {
    }
}
