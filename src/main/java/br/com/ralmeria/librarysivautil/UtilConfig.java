/*
 * Shared constants: the orientation values stored under PREFERENCE_TELA, request codes for
 * storage-permission requests, SharedPreferences key names, message codes and numeric thresholds.
 */
package br.com.ralmeria.librarysivautil;

public class UtilConfig {

    // Orientacao
    public static final String TELA_VERTICAL = "VERTICAL";
    /**
     * OrientacaoUtil.setOrientacao compares the stored preference with HORIZONTAL, ignoring case.
     * Any other value, or an absent key, gives portrait.
     */
    public static final String TELA_HORIZONTAL = "HORIZONTAL";

    // Encoding do arquivo
    public static final String ENCODING = "ISO-8859-1";

    // Permission para gravar em disco
    public static final int PERMISSION_REQUEST_WRITE_STORAGE_LOG = 10;
    /**
     * Request codes must differ from one another so that a permission result can be matched to the
     * request that produced it.
     */
    public static final int PERMISSION_REQUEST_WRITE_STORAGE_GET_BKP = 13;

    // Preferences
    public static final String PREFERENCE_TELA = "pref_tela";
    public static final String PREFERENCE_LOCK_THREAD = "pref_lockThread";
    public static final String PREFERENCE_NOME_DEMO = "pref_nomeDemo";
    public static final String PREFERENCE_EMAIL_DEMO = "pref_emailDemo";
    public static final String PREFERENCE_IS_APP_COMERCIAL = "pref_isAppComercial";
    public static final String PREFERENCE_LAST_CHECKCON = "pref_lastCheckCon";
    public static final String PREFERENCE_REGID = "pref_regid";
    public static final String PREFERENCE_SHOW_POSITIONS = "pref_showPositions";

    // Handler
    public static final int SHOW = 400;
    public static final int CLOSE = 403;
    public static final int SHOW_BAR = 399;
    public static final int SEND_MSG = 425;
    public static final int UPDATE_BAR = 426;

    // Levels
    public static final double DANGER_CHARGE_LVL = 16.0;
    public static final double DANGER_MEMORY_LVL = 66.0;

}
