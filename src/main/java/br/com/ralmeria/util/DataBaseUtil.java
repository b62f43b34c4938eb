/*
 * Runs raw SQL against the shared static database handle in Banco and turns the cursor into a
 * single number, one row, a list of rows or a list of strings. Every method opens and closes its
 * own cursor, and each needs Banco.db to be open before the call.
 */
package br.com.ralmeria.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.LogUtil;

import java.util.ArrayList;

public class DataBaseUtil {

    /**
     * filtro is appended verbatim after the table name, so it must carry its own WHERE keyword; an
     * empty string counts every row.
     */
    public int countTable(String nomeTabela, String filtro) {
        Integer retorno = 0;
        Cursor cursor = Banco.db.rawQuery("SELECT count(*)  FROM " + nomeTabela
                + " " + filtro, null);
        cursor.moveToFirst();
        retorno = Integer.valueOf(cursor.getInt(0));
        cursor.close();
        return retorno.intValue();
    }
    
    //PEGA O MAIOR cod_serie_nota E SOMA 1
    
    public int countTable2(String nomeTabela, String filtro) {
        Integer retorno = 0;
        String query = "SELECT MAX(CAST(cod_serie_nota as int))  FROM " + nomeTabela
        + " " + filtro;
        Cursor cursor = Banco.db.rawQuery(query, null);
        cursor.moveToFirst();
        // With no matching rows MAX yields NULL, which getInt reads as 0, so the result is 1; a
        // highest value of 41 gives 42.
        retorno = Integer.valueOf(cursor.getInt(0));
        cursor.close();
        retorno += 1;
        return retorno.intValue();
    }


    public double executeQueryDouble(String sql) {

        Cursor cursor = Banco.db.rawQuery(sql, null);

        double retorno = 0;

        // A query with no rows returns 0 rather than reading from the empty cursor.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            retorno = cursor.getDouble(0);
        }

        cursor.close();

        return retorno;
    }

    public int executeQueryInt(String sql) {

        Cursor cursor = Banco.db.rawQuery(sql, null);

        int retorno = 0;

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            retorno = cursor.getInt(0);
        }

        cursor.close();

        return retorno;
    }

    public ArrayList<ContentValues> executeQueryArrayList(String sql) {

        ArrayList<ContentValues> retorno = new ArrayList<ContentValues>();

        Cursor cursor = Banco.db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                ContentValues cv = new ContentValues();
                // Every column is read as a string and keyed by its name, so two columns with the
                // same name leave only the later value.
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    cv.put(cursor.getColumnName(i), cursor.getString(i));
                }
                retorno.add(cv);
                // After the last row moveToNext leaves the position equal to the count, which ends
                // the loop.
                cursor.moveToNext();
            } while (cursor.getPosition() < cursor.getCount());
        }
        cursor.close();

        return retorno;
    }

    public ContentValues executeQueryContentValues(String sql) throws Exception {

        SQLiteDatabase db = Banco.db;

        ContentValues row = null;

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.getCount() > 1) {
            new Exception("ERRO: (" + sql + ") RETORNOU MAIS DE UM REGISTRO!");
        }

        // Only the first row is read; with no rows the method returns null.
        if (cursor.moveToFirst()) {
            row = new ContentValues();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
        }

        cursor.close();

        return row;
    }

    public ArrayList<String> executeQueryArrayListString(String sql) {

        ArrayList<String> retorno = new ArrayList<String>();

        Cursor cursor = Banco.db.rawQuery(sql, null);

        try {
            if (cursor.moveToFirst()) {
                do {
                    // Only the first column of each row is collected; on an error the rows read so
                    // far are returned and the failure is written to the log file.
                    retorno.add(cursor.getString(0));
                    cursor.moveToNext();
                } while (cursor.getPosition() < cursor.getCount());
            }
        } catch (Exception e) {
            LogUtil.writeFile("Erro ao realizar consulta " + cursor);
        }
        cursor.close();

        return retorno;
    }
}
