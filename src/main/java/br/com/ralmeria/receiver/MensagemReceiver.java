/*
 * A broadcast receiver that responds to an alarm by logging it, showing a long toast, vibrating
 * for 100 ms and opening ListaMensagemActivity in a new task.
 */
package br.com.ralmeria.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import br.com.ralmeria.activity.ListaMensagemActivity;

public class MensagemReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.e("MensagemReceiver", "Alarme disparado!");
		
		Toast.makeText(context, "Alarme disparado!", Toast.LENGTH_LONG).show();
		
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		
		v.vibrate(100);
		
		Intent it = new Intent(context, ListaMensagemActivity.class);
		
		// A receiver's context is not an Activity, so Android refuses to start an activity from it
		// unless FLAG_ACTIVITY_NEW_TASK is set.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		context.startActivity(it);
		
	}
	
	private void criaNotificacao(Context context){
		Log.e("MensagemReceiver", "notificacao");
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nt = new Notification(android.R.drawable.ic_dialog_alert, "Uma nova mensagem foi adicionada!", System.currentTimeMillis());
	    long[] vb = {100};
	    //Setando a vibracao
	    nt.vibrate = vb;
	    // The fixed id 0 means a later notify with the same id replaces this notification instead
	    // of adding another.
	    nm.notify(0, nt);
	}

}
