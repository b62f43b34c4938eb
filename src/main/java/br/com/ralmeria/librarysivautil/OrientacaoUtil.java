package br.com.ralmeria.librarysivautil;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Reads or locks the screen orientation. Instances hold no state.
 */
public class OrientacaoUtil {

    /**
     * Metodo que retorna um int contendo a orientação atual do dispositivo.
     *
     * @param context
     * @return int orientacao
     */
    public int getOrientacao(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Recebe um context e faz a validacao para saber se a tela está
     * em modo vertical.
     */
    public boolean isVertical(Context con) {
        return (con.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Recebe um context e faz a validacao para saber se a tela está
     * em modo horizontal.
     */
    public boolean isHorizontal(Context con) {
        // Values other than portrait or landscape make both isVertical and isHorizontal return
        // false.
        boolean isHor = false;
        if (con.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) isHor = true;
        return isHor;
    }

    /**
     * Método utilizado para fixar a orientação do celular em vertical
     *
     */
    public void setOrientacaoVertical(Activity act) {
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Método utilizado para fixar a orientação do celular em horizontal
     *
     */
    public void setOrientacaoHorizontal(Activity act) {
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Método utilizado para fixar a orientação de acordo com as preferências do usuário
     *
     */
    public void setOrientacao (Activity act) {
        PreferenceUtil prefs = new PreferenceUtil(act);

        // The comparison ignores case. Any value other than "HORIZONTAL", including a missing key
        // that defaults to VERTICAL, locks portrait.
        if (prefs.getValue(UtilConfig.PREFERENCE_TELA,UtilConfig.TELA_VERTICAL).equalsIgnoreCase(UtilConfig.TELA_HORIZONTAL))
            setOrientacaoHorizontal(act);
        else {
            setOrientacaoVertical(act);
        }
    }

}
