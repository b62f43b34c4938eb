/*
 * Wraps the app's private SharedPreferences file "SIVA" with typed getters and savers. Each getter
 * returns the given default when the key is absent, and each saver commits a single key.
 */
package br.com.ralmeria.librarysivautil;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    private SharedPreferences sharedPreferences;

    public PreferenceUtil(Context context) {
        // obtem as preferencias salvas
        sharedPreferences = context.getSharedPreferences("SIVA", Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return this.sharedPreferences.contains(key);
    }

    public boolean getValue(String key, boolean defaultVal) {
        return this.sharedPreferences.getBoolean(key, defaultVal);
    }
    public float getValue(String key, float defaultVal) {
        return this.sharedPreferences.getFloat(key, defaultVal);
    }
    public String getValue(String key, String defaultVal) {
        return this.sharedPreferences.getString(key, defaultVal);
    }
    /**
     * A key saved through saveKey(String, int) holds an int, and getLong on it throws
     * ClassCastException, so the value is read again as an int. The default is narrowed for that
     * read, so a default outside int range wraps: (int) 3000000000L is -1294967296.
     */
    public long getValue(String key, long defaultVal) {
        try {
            return this.sharedPreferences.getLong(key, defaultVal);
        } catch (ClassCastException e) {
            // chave salva como int
            return this.sharedPreferences.getInt(key, (int) defaultVal);
        }
    }

    /**
     * Salva no BD do device as preferências do usuário para a chave informada.
     * @param key
     */
    public void saveKey(String key, boolean value) {
        // commit writes synchronously before returning, so each saveKey call blocks the calling
        // thread until the write finishes.
        SharedPreferences.Editor editor = this.sharedPreferences.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }
    public void saveKey(String key, int value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();

        editor.putInt(key, value);
        editor.commit();
    }
    public void saveKey(String key, String value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();

        editor.putString(key, value);
        editor.commit();
    }
    public void saveKey(String key, long value) {
        SharedPreferences.Editor editor = this.sharedPreferences.edit();

        editor.putLong(key, value);
        editor.commit();
    }

}
