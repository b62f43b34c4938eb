/*
 * Typed getters and setters over PreferenceUtil's saveKey and getValue. Each pair is bound to one
 * fixed preference key and passes a default to getValue for reads: an empty string for the text
 * values, false for the thread lock, and true for the commercial-app and show-position flags.
 */
package br.com.ralmeria.librarysivautil;

import android.content.Context;

@SuppressWarnings("unused")
public class ConfiguracoesUtil extends PreferenceUtil {

    public ConfiguracoesUtil(Context context) {
        super(context);
    }

    public void setRegistrationId(String regId) {
        saveKey("pref_regid", regId);
    }

    public String getRegistrationId() {
        return getValue("pref_regid", "");
    }

    public void setLockThread(boolean lock) {
        saveKey("pref_lockThread", lock);
    }

    public boolean getLockThread() {
        return getValue("pref_lockThread", false);
    }

    public void setAppComercial(boolean lock) {
        saveKey("pref_isAppComercial", lock);
    }

    public boolean getIsAppComercial() {
        return getValue("pref_isAppComercial", true);
    }

    public void setShowPosition(boolean show) {
        saveKey("pref_showPositions", show);
    }

    public boolean getShowPosition() {
        return getValue("pref_showPositions", true);
    }

    public void setEmailDemo(String email) {
        saveKey("pref_emailDemo", email);
    }

    public String getEmailDemo() {
        return getValue("pref_emailDemo", "");
    }

    public void setNomeDemo(String nome) {
        saveKey("pref_nomeDemo", nome);
    }

    public String getNomeDemo() {
        return getValue("pref_nomeDemo", "");
    }

    /**
     * AndroidUtil.verificaConexaoInternet stores here the current date and time, formatted as
     * yyyy-MM-dd HH:mm:ss, followed by a space and the true or false result of its connection
     * check.
     */
    public void setLastCheckCon(String obsConn) {
        saveKey("pref_lastCheckCon", obsConn);
    }
    public String getLastCheckCon() {
        return getValue("pref_lastCheckCon", "");
    }

}
