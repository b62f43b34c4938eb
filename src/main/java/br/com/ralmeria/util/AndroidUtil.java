/*
 * Offers two helpers: one shows a simple message dialog whose single OK button only closes it, and
 * the other restarts the app by scheduling its launch activity through the alarm service and then
 * ending the current process. Both catch and log their own failures instead of throwing.
 */
package br.com.ralmeria.util;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import br.com.ralmeria.sivatambasa.R;

public class AndroidUtil {

    /**
     * The button label comes from the app's string resources, so context must be able to reach
     * them; any failure while building or showing the dialog is only logged under the RALMERIA
     * tag.
     */
    public void alertDialog(Context context, String title, String text, int icon) {

        try {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(text)
                    .setIcon(icon);

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setButton(context.getResources().getString(R.string.msgOK), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            Log.e("RALMERIA", e.getMessage(), e);
        }
    }


    public static void reiniciarSiva(Context context) {
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    Intent mStartActivity = pm.getLaunchIntentForPackage(context.getPackageName());
                    if (mStartActivity != null) {
                        // If the launch activity is already in the task, the activities above it
                        // are cleared instead of a new copy being stacked.
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int mPendingIntentId = 223344;
                        // FLAG_CANCEL_CURRENT cancels any earlier pending intent with the same
                        // request code, so repeated restarts leave only the newest one scheduled.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // The alarm fires about 100 ms after the process exits below; without it,
                        // System.exit would close the app with nothing to relaunch it.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    } else {
                        Log.e("RALMERIA", "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    Log.e("RALMERIA", "Was not able to restart application, PM null");
                }
            } else {
                Log.e("RALMERIA", "Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            Log.e("RALMERIA", "Was not able to restart application");
            ex.printStackTrace();
        }
    }

}
