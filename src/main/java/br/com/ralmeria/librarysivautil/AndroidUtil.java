package br.com.ralmeria.librarysivautil;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Classe utilitária que possui funções genéricas para facilitar o desenvolvimento de app android.
 *
 */
@SuppressWarnings("deprecation")
public class AndroidUtil {
    private static final String TAG = "AndroidUtil";

    /**
     * Exibir uma mensagem em uma caixa de diálogo.
     *
     * @param context %Contexto da Activity.
     * @param title   %Título da mensagem.
     * @param msg     %Mensagem a ser exibida.
     * @param icon    %Ícone da mensagem.
     */
    public void alertDialog(final Context context, final String title, final String msg, final int icon) {
        // Failures are only logged, and no dialog appears.
        try {
            AlertDialog alert = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setIcon(icon).create();
            alert.setButton(context.getResources().getString(R.string.msgOK), new DialogInterface.OnClickListener() {

                // An empty handler: the button only closes the dialog.
                public void onClick(DialogInterface dialog, int whichButton) {
                }

            });
            alert.show();
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Método para verificar se o dispositivo é tela tablet ou não pela resolução.
     *
     * @param context %Contexto da activity.
     * @return boolean Verdadeiro se for Tablet e Falso Smartphone.
     */
    public boolean isTelaTablet(Context context) {
        boolean ret = false;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("SpellCheckingInspection") Display display = wm.getDefaultDisplay();

        @SuppressWarnings("deprecation") int larg = display.getWidth();
        @SuppressWarnings("deprecation") int alt = display.getHeight();

        Log.e("Tela", "L: " + larg + " A: " + alt);

        // The thresholds are pixels in the current orientation. A 1024x600 landscape screen gives
        // false because the height 600 is below 1024.
        if (larg >= 600 && alt >= 1024)
            ret = true;

        return ret;

    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Método estático para saber se o modo avião está ativado.
     *
     * @param context %Contexto da activity.
     * @return boolean Verdadeiro se ativado e Falso se estiver desativado.
     */
    public boolean isAirplaneModeOn(Context context) {
        // Returns false when the setting has never been written, because the default is 0.
        return Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;

    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Verificar se existe Internet.
     */
    @SuppressWarnings("unused")
    public boolean checkNow(Context context) {
        boolean ret = false;

        ConnectivityManager connectivityManager;

        NetworkInfo networkInfo;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            networkInfo = connectivityManager.getActiveNetworkInfo();

            // Returns true only when there is an active network that is connected. A null service
            // makes the earlier call throw, and the outer catch returns false.
            if (connectivityManager != null && networkInfo != null && networkInfo.isConnected()) {
                ret = true;

            } else {

                // Sem rede conectada: apenas registra se os dados móveis estão habilitados
                try {

                    // Only logs the mobile-data state through a hidden method. Any failure is
                    // ignored and the result stays false.
                    final Method getMobileDataEnabledMethod = Class.forName(connectivityManager.getClass().getName())
                            .getDeclaredMethod("getMobileDataEnabled");
                    getMobileDataEnabledMethod.setAccessible(true);
                    Log.d(TAG, "Dados moveis habilitados: " + getMobileDataEnabledMethod.invoke(connectivityManager));
                } catch (final Exception e) {

                }

            }
        } catch (Exception e) {
            Log.d(TAG, "CheckConnectivity Exception: " + e.getMessage());
            ret = false;
        }
        return ret;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    public boolean hasInternetConnection(Context context) {
        boolean ret = false;
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Requires the active network to be both available and connected.
        if (conn.getActiveNetworkInfo() != null && conn.getActiveNetworkInfo().isAvailable()
                && conn.getActiveNetworkInfo().isConnected()) {

            ret = true;
        }
        return ret;

    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Verificar se existe Internet.
     *
     * @param contx %Contexto da activity.
     * @return boolean Verdadeiro se tem e Falso se não tem.
     */
    public boolean verificaConexaoInternet(Context contx) {

        boolean isConnected = false;
        try {
            // This is a blocking network call; Android throws NetworkOnMainThreadException if it
            // runs on the main thread. Only a 1.5 s connect timeout is set. Any status other than
            // 200, including redirects, counts as offline.
            HttpURLConnection urlc = (HttpURLConnection) (new URL("http://www.google.com.br").openConnection());
            urlc.setRequestProperty("User-Agent", "Test");
            urlc.setRequestProperty("Connection", "close");
            urlc.setConnectTimeout(1500);
            urlc.connect();
            isConnected = (urlc.getResponseCode() == 200);

            ConfiguracoesUtil configUtil = new ConfiguracoesUtil(contx);

            // Saved as the yyyy-MM-dd HH:mm:ss timestamp, a space, then true or false. Both
            // failure paths save false the same way.
            configUtil.setLastCheckCon(DataUtil.dataHoje("yyyy-MM-dd HH:mm:ss") + " " + isConnected);

            return isConnected;
        } catch (IOException e) {
            //noinspection StringConcatenationArgumentToLogCall
            Log.d(TAG, "CONECTION ERROR: Error checking internet connection", e);

            // Writing to the log file needs an Activity, so other contexts only go to logcat.
            if (contx instanceof Activity)
                LogUtil.writeFile((Activity) contx, "checkCon> IOException." + e.getMessage());
            ConfiguracoesUtil configUtil = new ConfiguracoesUtil(contx);
            configUtil.setLastCheckCon(DataUtil.dataHoje("yyyy-MM-dd HH:mm:ss") + " " + isConnected);
        } catch (Exception e) {
            //noinspection StringConcatenationArgumentToLogCall
            Log.d(TAG, "CONECTION ERROR:Error checking internet connection", e);
            if (contx instanceof Activity)
                LogUtil.printStackTrace((Activity) contx, "checkCon> Exception.", e);
            ConfiguracoesUtil configUtil = new ConfiguracoesUtil(contx);
            configUtil.setLastCheckCon(DataUtil.dataHoje("yyyy-MM-dd HH:mm:ss") + " " + isConnected);
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Método que retorna o tamanho da lista setado pelo usuário
     *
     * @param mList %Lista que eu quero saber o tamanho.
     */
    public void setTamanhoLista(ListView mList) {
        ListAdapter listAdapter = mList.getAdapter();

        // check if adapter is null
        if (listAdapter == null) return;

        int totalHeight = 0;

        // pass 0 if unknow
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each item is built without a recycled view, so every row is created once just to be
            // measured.
            View listItem = listAdapter.getView(i, null, mList);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = mList.getLayoutParams();
        // Sums the item heights plus one divider between each pair of items. For example, 3 items
        // of 40 px with a 2 px divider give 124 px.
        params.height = totalHeight + mList.getDividerHeight() * (listAdapter.getCount() - 1);

        mList.setLayoutParams(params);
        mList.requestLayout();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Método que seta o tamanho da tela da activity de acordo com o dispositivo usado. Ela ficara
     * com 80% da largura da tela.
     *
     * @param activity %Contexto da Activity.
     */
    @SuppressWarnings({"deprecation", "FinalStaticMethod"})
    public static void setTamanhoActivityDialog(AppCompatActivity activity) {
        try {
            //noinspection ResourceType
            WindowManager windowManager = (WindowManager) activity.getSystemService("window");
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            int screenWidth = 0;
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion > 13) {
                try {
                    display.getSize(point);
                } catch (Exception ignored) {
                }
            }
            if (currentApiVersion > 13) {
                display.getSize(point);
            }
            screenWidth = point.x;

            // The window becomes 80% of the screen width; a 1080 px screen gives 864.
            double border = screenWidth * 0.8;
            final WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
            attr.width = (int) border;
            attr.gravity = Gravity.CENTER_VERTICAL;
            activity.getWindow().setAttributes(attr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Verifica se o wi fi está ativado
     *
     * @return retorna 'true' se o wi-fi estiver ligado e 'false' se estiver desligado
     */
    public static boolean isWifiAtivado(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        Log.e(TAG, String.valueOf(wifiInfo.isConnected()));
        // True means connected to Wi-Fi, not just that Wi-Fi is switched on.
        return wifiInfo.isConnected();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Reiniciar o aplicativo da Sivamobile
     *
     * @param context %Contexto da activity.
     */
    public static void reiniciarSiva(Context context) {
        try {
            if (context != null) {

                PackageManager pm = context.getPackageManager();

                if (pm != null) {
                    //get launch intent for package
                    Intent mStartActivity = pm.getLaunchIntentForPackage(context.getPackageName());
                    if (mStartActivity != null) {
                        //make sure it starts the activity from the launcher

                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        //create a pending intent so the application is restarted after System.exit(0) was called.
                        // We use an AlarmManager to call this intent in 100ms
                        int mPendingIntentId = 223344;
                        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
                        // request code.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        // RTC does not wake the device. The relaunch fires 100 ms later, after
                        // System.exit has ended the process.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        //kill the application
                        System.exit(0);
                    } else {
                        Log.e(TAG, "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    Log.e(TAG, "Was not able to restart application, PM null");
                }
            } else {
                Log.e(TAG, "Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            Log.e(TAG, "Was not able to restart application");
            ex.printStackTrace();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////


}
