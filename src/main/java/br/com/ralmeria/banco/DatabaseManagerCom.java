/*
 * Process-wide holder that builds one DatabaseHelperCom on the first init and hands it out;
 * getInstance returns null before init, and later init calls keep the first helper.
 */
package br.com.ralmeria.banco;

import android.content.Context;

public class DatabaseManagerCom {

    static private DatabaseManagerCom instance;

    static public void init(Context ctx){
        if (null == instance){
            instance = new DatabaseManagerCom(ctx);
        }
    }

    static public DatabaseManagerCom getInstance(){
        return instance ;
    }

    private DatabaseHelperCom helper;
    private DatabaseManagerCom(Context ctx){
        helper = new DatabaseHelperCom(ctx);
    }

    public DatabaseHelperCom getHelper(){
        return helper;
    }



}
