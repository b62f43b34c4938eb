package br.com.ralmeria.util;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.ralmeria.banco.entidades.GlobalDNS;
import br.com.ralmeria.comunicacao.Comunicacao;
import br.com.ralmeria.librarysivautil.LogUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Classe para gerenciar o serviço de global dns
 *
 */
public class GlobalDNSUtil implements Serializable {

    private static final String TAG = "GlobalDNSUtil";

    private Comunicacao com;
    private Context context;
    private String ID;
    private List<GlobalDNS> mNodes;

    private static final String PREFERENCES_SIVACOM = "SIVACOM";
    private static final String CHAVE_DATA = "chaveData";
    private static final int CHAVE_DATA_DEFAULT_ERROR = -99;
    private static final long ONE_DAY_IN_MILISECONDS = 1000 * 60 * 60 * 24;
    private static final String AMB_DEV = "dev";

    private SharedPreferences sharedPreferences;

    /**
     * When true, stored addresses are used whatever their age and without a reachability check.
     */
    private boolean mKeepUrls = false;

    /**
     * @param context Context
     * @param ID      identificador usado na consulta da global dns
     * @param com     Comunicacao
     */
    public GlobalDNSUtil(Context context, String ID, Comunicacao com) {
        this.context = context;
        this.ID = ID;
        this.com = com;
    }

    /**
     * @param context  Context
     * @param ID       identificador usado na consulta da global dns
     * @param com      Comunicacao
     * @param keepUrls manter as ultimas urls que foram salvas no Banco
     */
    public GlobalDNSUtil(Context context, String ID, Comunicacao com, boolean keepUrls) {
        this.context = context;
        this.ID = ID;
        this.com = com;
        this.mKeepUrls = keepUrls;
    }

    /**
     * Service 'mobile'
     *
     * @return web service mobile
     */
    public String getUrlMobile() {
        String url = getUrl("mobile");
        if (!this.mKeepUrls && this.com.getEmpresa().endsWith(AMB_DEV))
            url = "" + url;
        return url;
    }

    /**
     * Service 'mobileop'
     *
     * @return web service mobileop
     */
    public String getUrlMobileOP() {
        String url = getUrl("mobileop");
        return url;
    }

    /**
     * Service 'geo'
     *
     * @return web service geo
     */
    public String getUrlGPS() {
        String url = "";
        url = getUrl("geo");

        if (this.com.getEmpresa().endsWith(AMB_DEV)) {
            url = "" + url;
        }

        return url;
    }

    /**
     * These values match the "service" column of the stored records.
     */
    public static final String SERVICE_MOBILE = "mobile";
    public static final String SERVICE_MOBILEOP = "mobileop";
    public static final String SERVICE_GPS = "geo";
    public static final String SERVICE_EMISSOR_NFE = "emissornfe";
    public static final String SERVICE_EMISSOR_NFE_4 = "emissornfe4";

    /**
     * Returns the first stored address for the service, ordered by "seq". With none stored, or a
     * refresh older than a day, it asks the server again. Otherwise, unless mKeepUrls is set, an
     * unreachable first address is deleted and the next one is returned without being tested.
     * Returns "" when nothing is left.
     */
    private String getUrl(String serviceName) {
        /*
            recupera do banco
         */
        mNodes = QueryUtilCom.queryForAllGlobal(this.context, GlobalDNS.class, "service", serviceName, "seq");

        if (isEnderecosGravado()) {
            if (isDataOk()) {
                if (mKeepUrls) {
                    return getEnderecoPrioritario();
                } else if (isEnderecoAcessivel()) {
                    return getEnderecoPrioritario();
                } else {
                    deletaEnderecoPrioritario();
                    // Re-read so index 0 is the next address after the one just deleted.
                    mNodes = QueryUtilCom.queryForAllGlobal(this.context, GlobalDNS.class, "service", serviceName, "seq");
                    return getEnderecoPrioritario();
                }
            } else {
                return atualizaEnderecosGlobal(serviceName);
            }
        } else {
            return atualizaEnderecosGlobal(serviceName);
        }
    }


    /**
     * Unlike getUrl, this has no reachability check. After a failed refresh it may return "".
     */
    public String getUrlEmissorNFe() {
        /*
            recupera do banco
         */
        mNodes = QueryUtilCom.queryForAll(GlobalDNS.class, "service", SERVICE_EMISSOR_NFE, false);
        if (isEnderecosGravado()) {
            if (isDataOk()) {
                return getEnderecoPrioritario();
            }
        }

        // atualiza
        consultaGlobal();
        // recupra do banco de novo
        mNodes = QueryUtilCom.queryForAll(GlobalDNS.class, "service", SERVICE_EMISSOR_NFE, false);
        return getEnderecoPrioritario();
    }

    public String getUrlEmissorNFe4() {
        /*
            recupera do banco
         */
        mNodes = QueryUtilCom.queryForAll(GlobalDNS.class, "service", SERVICE_EMISSOR_NFE_4, false);
        if (isEnderecosGravado()) {
            if (isDataOk()) {
                return getEnderecoPrioritario();
            }
        }

        // atualiza
        consultaGlobal();
        // recupra do banco de novo
        mNodes = QueryUtilCom.queryForAll(GlobalDNS.class, "service", SERVICE_EMISSOR_NFE_4, false);
        return getEnderecoPrioritario();
    }

    /**
     * se a globaldns foi gravada no banco
     *
     * @return booleano
     */
    private boolean isEnderecosGravado() {
        return (this.mNodes == null || this.mNodes.size() == 0) ? false : true;
    }

    /**
     * se a data do ultimo acesso está ok
     *
     * @return booleano
     */
    private boolean isDataOk() {
        if (this.mKeepUrls) {
            return true;
        }
        // recupera a data de acesso
        long data = getKeyDataEndereco(GlobalDNSUtil.CHAVE_DATA, CHAVE_DATA_DEFAULT_ERROR);
        // With no saved refresh time yet, the stored addresses count as fresh.
        if (data != CHAVE_DATA_DEFAULT_ERROR) {
            try {
                // se a data da última consulta é maior que um dia
                if (new Date().getTime() - data > ONE_DAY_IN_MILISECONDS) {
                    LogUtil.writeFile("LibSivaCom> isDataOk = false");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.printStackTrace(this.context, "LibSivaCom> isDataOk error. ", e);
                return false;
            }
        }
        return true;
    }

    /**
     * se o endereço está acessível
     *
     * @return booleano
     */
    private boolean isEnderecoAcessivel() {
        String url = getEnderecoPrioritario();
        if (this.com.isEnderecoOk(url)) {
            return true;
        } else {
            LogUtil.writeFile("LibSivaCom> isEnderecoAcessivel(" + url + ") = false");
            return false;
        }
    }

    /**
     * recupera o mais prioritario dos salvos no banco local
     *
     * @return string
     */
    private String getEnderecoPrioritario() {
        // Index 0 is the highest priority, and an empty or null list gives "".
        try {
            String url = this.mNodes.get(0).getURL();
            return url;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * deleta o mais prioritario dos salvos no banco local
     */
    private void deletaEnderecoPrioritario() {
        try {
            GlobalDNS globalDNS = this.mNodes.get(0);
            LogUtil.writeFile("LibSivaCom> deletaEnderecoPrioritario() = " + GlobalDNS.dao().delete(globalDNS));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printStackTrace(this.context, "LibSivaCom> deletaEnderecoPrioritario error. ", e);
        }
    }

    private String atualizaEnderecosGlobal(String serviceName) {
        // consulta
        consultaGlobal();
        // recupera
        mNodes = QueryUtilCom.queryForAllGlobal(this.context, GlobalDNS.class, "service", serviceName, "seq");
        LogUtil.writeFile("LibSivaCom> atualizaEnderecosGlobal(" + serviceName + ") = " + this.mNodes);
        return getEnderecoPrioritario();
    }

    private void limpaRegistrosGlobal() {
        try {
            LogUtil.writeFile("LibSivaCom> limpaRegistrosGlobal() = " + GlobalDNS.dao().delete(GlobalDNS.dao().queryForAll()));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printStackTrace(this.context, "LibSivaCom> limpaRegistrosGlobal error. ", e);
        }
    }

    /**
     * function que consulta o serviço globaldns no servidor
     */
    private void consultaGlobal() {

        try {
            List<GlobalDNS> registros = this.com.getGlobalDNS(this.ID);
            // On a 504 or a null list, the stored addresses and the timestamp are kept, so the old
            // addresses stay in use.
            if (this.com.getHttpURLConnection().getResponseCode() == 504 || registros == null) {
                return;
            }
            // Clears the records of every service, since one query returns addresses for all of
            // them.
            limpaRegistrosGlobal();
            salvaKeyComDataAtual();
            for (GlobalDNS registro : registros) GlobalDNS.dao().create(registro);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.printStackTrace(this.context, "LibSivaCom> consultaGlobal error. ", e);
        }
    }


    /**
     * salva a ultima consulta
     */
    private void salvaKeyComDataAtual() {
        // commit writes synchronously, so the timestamp is saved before the records are inserted.
        sharedPreferences = this.context.getSharedPreferences(GlobalDNSUtil.PREFERENCES_SIVACOM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(GlobalDNSUtil.CHAVE_DATA, new Date().getTime());
        editor.commit();
    }

    /**
     * recuperar a date valor da key
     *
     * @param chave        String
     * @param defaultValue long
     * @return date de acordo com a key
     */
    private long getKeyDataEndereco(String chave, long defaultValue) {
        // One timestamp is shared by every service.
        sharedPreferences = this.context.getSharedPreferences(GlobalDNSUtil.PREFERENCES_SIVACOM, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(chave, defaultValue);
    }

}
