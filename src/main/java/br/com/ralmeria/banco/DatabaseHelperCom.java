/*
 * ORMLite open helper for bancoCom.db, configured from the raw ormlite_config resource. getHelper
 * hands out one shared instance created lazily under the class lock and counts every call; close
 * closes the database, clears DBcom's DAOs and resets the shared reference, so the next getHelper
 * builds a new helper. Table creation is delegated to DBcom.creation, and init must run before
 * DBcom's DAOs are used. Upgrade failures are logged through LogUtil and rethrown.
 */
package br.com.ralmeria.banco;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.ralmeria.banco.entidades.DBcom;
import br.com.ralmeria.librarysivacom.R;
import br.com.ralmeria.librarysivautil.LogUtil;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelperCom extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "bancoCom.db";
    /**
     * Raising this needs a matching case in onUpgrade keyed on the old version.
     */
    private static final int DATABASE_VERSION = 2;
    private static DatabaseHelperCom helper = null;
	private static final AtomicInteger usageCounter = new AtomicInteger(0);

	public static synchronized DatabaseHelperCom getHelper(Context context) {
		if (DatabaseHelperCom.helper == null) {
			DatabaseHelperCom.helper = new DatabaseHelperCom(context);
		}
		usageCounter.incrementAndGet();
		return DatabaseHelperCom.helper;
	}

    public DatabaseHelperCom(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);

    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {

		DBcom.creation(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        try {
            Log.i(DatabaseHelperCom.class.getName(), "onUpgrade");

			// Cases are keyed on the version being upgraded from; from version 1 the seq column is
			// added to GlobalDNS.
			switch (oldVersion){
				case 1: {
					upgrade1to2(sqliteDatabase);
				}

			}

        } catch (Exception e) {
            Log.e(DatabaseHelperCom.class.getName(), "Can't drop databases", e);
			StackTraceElement[] stackTraceElements = e.getStackTrace();
			String  m = "'";
			// Writes the message, then one line per stack frame, then a closing quote to the
			// LogUtil file.
			LogUtil.writeFile("LibSivaCom> DatabaseHelperCom Exception Message:'"+e.getMessage() + "';\r\nCause:'");
			for (int i = 0; i < stackTraceElements.length; i++)
				LogUtil.writeFile(stackTraceElements[i].toString());
			LogUtil.writeFile(m);
            // Rethrowing makes the database open fail, so the upgrade is not recorded as done.
            throw new RuntimeException(e);
        }
    }

	private void upgrade1to2(SQLiteDatabase db){
		// DEFAULT (1) gives every existing GlobalDNS row a seq of 1.
		String query = "ALTER TABLE " + "GlobalDNS" + " ADD COLUMN " + "seq" + " TEXT DEFAULT (1)";
		db.execSQL(query);
	}

	public void init() {

		Log.e(DatabaseHelperCom.class.getName(), "Daos opened");
		DBcom.init(this);

	}

	@Override
	public void close() {
		super.close();
		Log.e(DatabaseHelperCom.class.getName(), "DBcom Close");
		DBcom.cleanDaos();
		helper = null;
	}
}
