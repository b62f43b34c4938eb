/*
 * Maps the GlobalDNS table through ORMLite and the same fields to JSON through Gson, so a row is
 * stored and printed under identical key names. The static dao() hands out one cached DAO built
 * from DBcom.database, so DBcom.init must have run before the first call.
 */
package br.com.ralmeria.banco.entidades;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "GlobalDNS")
public class GlobalDNS implements Serializable {
    /**
     * Filled by dao() on first use and then reused for every later call.
     */
    private static RuntimeExceptionDao<GlobalDNS, Integer> _dao = null;
    //Constantes
    public final static String COD = "cod";
    public final static String SERVICE = "service";
    public final static String URL = "url";
    public final static String SEQ = "seq";

    /**
     * The key is generated by the database on insert; the constants above serve both as column
     * names and as JSON keys.
     */
    @SerializedName(value = COD)
    @DatabaseField(generatedId = true)
    private Integer cod;

    @SerializedName(value = SERVICE)
    @DatabaseField(columnName = SERVICE)
    private String mService;

    @SerializedName(value = URL)
    @DatabaseField(columnName = URL)
    private String mURL;

    @SerializedName(value = SEQ)
    @DatabaseField(columnName = SEQ)
    private String mSeq; //sequencial

    public static RuntimeExceptionDao<GlobalDNS, Integer > dao(){
        if(_dao == null){
           _dao = DBcom.database.getRuntimeExceptionDao(GlobalDNS.class);
        }
        return _dao;
    }

    //CONSTRUTOR
    public  GlobalDNS() {
        cod = 0;
        mService = "";
        mURL = "";
        mSeq = "";

    }

    /**
     * Leaves cod null, unlike the no-argument constructor, which sets it to 0.
     */
    public GlobalDNS(String service, String url, String seq) {
        mService = service;
        mURL = url;
        mSeq = seq;
    }

    //SET - GET Properties
    public String getService() {
        return mService;
    }

    public void setService(String service) {
        this.mService = service;
    }

    public String getURL() {
        return mURL;
    }

    public void setURL(String url) {
        this.mURL = url;
    }

    public String getSeq() {
        return mSeq;
    }

    public void setSeq(String seq) {
        this.mSeq = seq;
    }

    //Other methods
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
