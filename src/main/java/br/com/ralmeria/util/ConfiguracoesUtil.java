/*
 * Wraps the inherited preference helpers to store and read a registration id under one key, with
 * an empty string passed as the default on reads.
 */
package br.com.ralmeria.util;

import android.content.Context;

import br.com.ralmeria.librarysivautil.PreferenceUtil;

public class ConfiguracoesUtil extends PreferenceUtil {

    public ConfiguracoesUtil(Context c) {
        super(c);
    }

    /**
     * seta o RegistrationId
     */
    public void setRegistrationId(String id) {
        saveKey("pref_regid", id);
    }

    /**
     * Retorna o registrationId
     */
    public String getRegistrationId() {
        return getValue("pref_regid", "");
    }
}
