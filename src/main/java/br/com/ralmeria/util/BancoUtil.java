package br.com.ralmeria.util;

import android.content.Context;

import br.com.ralmeria.banco.DatabaseHelperCom;

public class BancoUtil {

    /**
     * Returns the shared helper with its init step done and the writable database already opened.
     */
    public static DatabaseHelperCom init(Context context) {
        // carrega o banco
        DatabaseHelperCom databaseHelper = DatabaseHelperCom.getHelper(context);
        // inicia as configurações de pragma
        databaseHelper.init();
        // carrega o banco
        databaseHelper.getWritableDatabase();
        return databaseHelper;
    }
}
