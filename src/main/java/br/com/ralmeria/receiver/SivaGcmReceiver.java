package br.com.ralmeria.receiver;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import br.com.ralmeria.service.SivaGcmIntentService;

public class SivaGcmReceiver extends WakefulBroadcastReceiver {

    /**
     * Quando a mensagem push é recebida, o serviço SivaGcmIntentService é chamado
     * Ele ja colocara uma notificacao na bandeja para informar que te uma nova mensagem
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName comp = new ComponentName(context.getPackageName(), SivaGcmIntentService.class.getName());
        Log.e(comp.getClassName(), "MENSAGEM RECEBIDA");
        Log.e(comp.getClassName(), "MENSAGEM: " + intent.getStringExtra("message"));
        Log.e(comp.getClassName(), "OP: " + intent.getStringExtra("op"));
        Log.e(comp.getClassName(), "ID: " + intent.getStringExtra("id"));


        // Retargets the received intent, with all its extras, at SivaGcmIntentService.
        // startWakefulService holds a wake lock until that service calls completeWakefulIntent.
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
