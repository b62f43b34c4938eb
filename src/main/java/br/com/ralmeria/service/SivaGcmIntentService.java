/*
 * Handles the wakeful intents passed on by SivaGcmReceiver: it sorts each Google Cloud Messaging
 * intent by message type, posts a notification with the message text, and then releases the
 * receiver's wake lock. Every notification shares one id, opens ComunicarActivity when tapped, and
 * plays the default notification sound.
 */
package br.com.ralmeria.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import br.com.ralmeria.sivatambasa.R;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.ralmeria.activity.ComunicarActivity;
import br.com.ralmeria.receiver.SivaGcmReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class SivaGcmIntentService extends IntentService {

    public static final int NOTIFICATION_ID = 1;
    private static final String TAG = "SIVAGCMSERVICE";
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder = null;

    /**
     * IntentService uses this name for its worker thread and handles queued intents there one at a
     * time.
     */
    public SivaGcmIntentService() {
        super("SivaGcmService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // An empty bundle skips every branch and goes straight to releasing the wake lock, and so
        // does any message type not matched below.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filtra a mensagem por tipo
             * utilizando as constantes do GoogleCloudMessaging
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)){

                sendNotification("Send error: " + extras.getString("message"));

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {

                sendNotification("Deleted messages on server: " + extras.getString("message"));

            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
                // Post notification of received message.
                sendNotification(extras.getString("message"));
                Log.i(TAG, "Received: " + extras.toString());

            }
        }
        // Release the wake lock
        SivaGcmReceiver.completeWakefulIntent(intent);
    }

    /**
     * Because the id stays the same (NOTIFICATION_ID), a new message replaces the notification
     * already shown instead of stacking another.
     */
    private void sendNotification(String msg) {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        //Acao disparada quando o usuario aperta a notificacao
        Intent intent = new Intent(this, ComunicarActivity.class);

        // The tap intent always carries the extra isSincronizar set to true and the action
        // SIVA_GEO_SINCRONIZAR.
        intent.putExtra("isSincronizar", true);
        intent.setAction("SIVA_GEO_SINCRONIZAR");

        mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(br.com.ralmeria.sivatambasa.R.drawable.icone_notif)
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(msg);

        // With request code 0 and no flags, Android returns an existing matching PendingIntent
        // unchanged, which holds here because the extras never vary.
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
        mBuilder.setAutoCancel(true);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        // The sound is played separately through Ringtone and does not depend on any sound setting
        // on the notification itself.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
        r.play();
    }


}
