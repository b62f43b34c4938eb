/*
 * Runs one synchronisation with the remote server on a worker thread. It resolves the server
 * address and uploads pending export and version files. It refreshes the user setup, loads the
 * remote directory listing into TabelaDirRemoto, then downloads, unzips and imports the full load
 * file and any newer RX partial files, deleting each imported file from the server. Progress goes
 * to the Handler as integer codes, with code 401 carrying a text. The first TabelaSetupUsuario row
 * is the shared state: its dat_carga value decides which remote files count as new and is
 * rewritten after each import.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaCliente_Novo;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaCodBarra;
import br.com.ralmeria.tabelas.TabelaDirRemoto;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaProdutosEstoqueOrcamento;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.IOUtil;
import br.com.ralmeria.librarysivautil.PreferenceUtil;
import br.com.ralmeria.util.ThreadUtil;
import br.com.ralmeria.util.WebServiceMasterUtil;
import br.com.ralmeria.util.XMLUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * comunicar blocks on network calls and fixed sleeps, and every dialog is posted through the
 * handler, so run() is the entry point for a background thread.
 */
public class Importacao implements Runnable {

    private String sEmpresa = "";
    private String sUsuario = "";
    private String sSenha = "";
    private String sUrlServidor = "";
    /**
     * Request payload built in the constructor from the user code and a fixed timestamp, passed
     * unchanged as the data argument of every getFile call.
     */
    private String sDadosArq = "";

    private TextView txtVersao;

    private Handler handler = null;
    private Context context = null;
    private static String sEmailSend = "";
    /**
     * Name of the full load file on the server, taken from setup column P07 with a per-user
     * fallback.
     */
    private String sNomeCarga = "";
    private final String PRODUTO = "SIVATAMBASA";
    /**
     * Remote directory listing file, named after the user with a .zip suffix, unzipped before its
     * contents fill TabelaDirRemoto.
     */
    private String sNomeCargaDirRemotoZIP = "";
    /**
     * Static, so it is shared by all instances: holds the name of the last RX partial file
     * downloaded, which getDataCargaParc turns into a display timestamp.
     */
    private static String DATA_CARGA_PARC = "";

    /**
     * When true, comunicar skips the upload and setup refresh steps and ends with code 411 instead
     * of 402.
     */
    private boolean isLogin = false;

    /**
     * Reads the setup table during construction through getNomeArquivo, so the first setup row
     * must already exist.
     */
    public Importacao(Context context, Handler handler, String sUrlServidor, String sEmpresa, String sUsuario, String sSenha, boolean isLogin) {
        this.sEmpresa = sEmpresa;
        this.sUsuario = sUsuario;
        this.sSenha = sSenha;
        this.handler = handler;
        this.context = context;
        this.isLogin = isLogin;
        this.sUrlServidor = sUrlServidor;
        this.sDadosArq = "<XML><SIVA_TAMBASA_SETUP><PARAMETROS>" + "'" + sUsuario + "'" + ",'2000-01-01 01:01:01'" + "</PARAMETROS></SIVA_TAMBASA_SETUP></XML>";
        // getNomeArquivo reads this.sUsuario for its fallback, so it has to run after the field
        // assignments above.
        this.sNomeCarga = getNomeArquivo();
        this.sNomeCargaDirRemotoZIP = this.sUsuario+".zip";
    }

    /**
     * Leaves context and handler null, so such an instance only suits methods that take their own
     * Context or use no instance state, such as isValidaComunicacao or the isExiste methods.
     */
    public Importacao() {

    }

    public void run() {
        comunicar();
    }

    /**
     * Returns column P07 of the first setup row, or when it is empty builds a name from the user,
     * e.g. user 123 gives SQLCARGA123.
     */
    private String getNomeArquivo() {
        ContentValues cvSetupUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
        String nomeCarga = cvSetupUsuario.getAsString("P07");
        if (nomeCarga.length() == 0) {
            nomeCarga = "SQLCARGA" + this.sUsuario;
        }
        return nomeCarga;
    }
    /**
     * Delegates the lookup of the server address to WebServiceMasterUtil with the stored
     * credentials; comunicar reads the servidor key from the same ContentValues right after a
     * successful call.
     */
    private boolean tryUpdateGlobalUrl(ContentValues values){
        return WebServiceMasterUtil.novaConsultaMaster(context, sUsuario, sEmpresa, sSenha, values);
    }
    /**
     * Each return path below finishes by sending one of the codes 402, 411, 435 or 438, which
     * tells the caller the run has ended.
     */
    private void comunicar() {
        handler.sendEmptyMessage(400);
        ContentValues cvSetupUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
        // Without a server address nothing else can run, so the method shows the error for six
        // seconds, sends 435 and stops.
        if (!tryUpdateGlobalUrl(cvSetupUsuario)) {
            msgHandlerErroGlobal();
            return;
        }
        sUrlServidor = cvSetupUsuario.getAsString("servidor");
        PreferenceUtil preferenceUtil = new PreferenceUtil(this.context);
        // Reset here and set back to true only after a load file imports successfully.
        preferenceUtil.saveKey("EXIBIR_ITENS_ESTOQUE", false);

        // The static product code list of TabelaCodBarra is emptied before any new data is
        // imported.
        TabelaCodBarra.arCodProduto.clear();

        ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.conectandoAguarde), handler);
        ThreadUtil.sleep(1500);

        Comunicacao comunicacao = new Comunicacao(this.context, sUsuario, sSenha, sUrlServidor, PRODUTO, sEmpresa);
        // Without a connection the run jumps to the else branch at the end, which shows the error
        // and sends 402.
        if(comunicacao.hasInternetConnection()) {
            // Snapshot taken once before the retry loop; its flg_exportado and dat_carga values
            // are copied back after atualizarSetupUsuario rewrites the setup row, and it is
            // reinserted when that refresh fails.
            ContentValues cvSetUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
            boolean sucesso = false;
            boolean isValidoExportar = false;
            boolean sucessoLsitarDir = false;
            boolean itensdeletados = false;
            boolean comunicacaoOk = false;

            // Up to three attempts, each with a new Comunicacao object; the loop breaks as soon as
            // one attempt succeeds on upload, listing and import.
            for (int count = 0; count < 3; count++) {
                comunicacao = new Comunicacao(this.context, sUsuario, sSenha, sUrlServidor, PRODUTO, sEmpresa);

                // At login nothing is uploaded and the setup is not refreshed, so the export step
                // counts as done.
                if (isLogin) {
                    isValidoExportar = true;
                }
                else {
                    // Zero-length files in the export directory are deleted before sendFiles
                    // uploads what remains.
                    if (isExisteArquivoExportado()) {
                        File dirRets = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");
                        if (dirRets.isDirectory()) {
                            for (File file : dirRets.listFiles()) {
                                if (file.length() == 0) {
                                    file.delete();
                                }
                            }
                        }
                        // The returned value is not kept, so a failed upload of exported files
                        // does not change isValidoExportar; only the version upload below does.
                        enviarArquivosExportado(comunicacao);
                    }

                    if (isExisteArquivoVersao()) {
                        File dirVersao = new File(SivaPlusConfig.DIRETORIO_RALMERIA_CONTROLE_VERSAO);
                        if (dirVersao.isDirectory()) {
                            for (File file : dirVersao.listFiles()) {
                                if (file.length() == 0) {
                                    file.delete();
                                }
                            }
                        }

                        if (cvSetUsuario.getAsString("flg_exportado").equals("0")) {
                            isValidoExportar = enviarArquivosVersao(comunicacao);
                            if (isValidoExportar) {
                                cvSetUsuario.put("flg_exportado", 1);
                            }
                        } else {
                            isValidoExportar = true;
                        }
                    } else {
                        isValidoExportar = true;
                    }

                    // atualizarSetupUsuario already sends 402 on failure, so the snapshot is
                    // reinserted without its cod key and the whole method returns without further
                    // retries.
                    if (!atualizarSetupUsuario(comunicacao)) {
                        cvSetUsuario.remove("cod");
                        TabelaSetupUsuario.insert(cvSetUsuario);
                        return;
                    } else {
                        // The refreshed setup row is kept, but flg_exportado and dat_carga are
                        // taken from the snapshot so the refresh does not reset export state or
                        // the last load timestamp.
                        ContentValues setupUser = TabelaSetupUsuario.listarWhere("LIMIT 1");
                        setupUser.put("flg_exportado", cvSetUsuario.getAsString("flg_exportado"));
                        setupUser.put("dat_carga", cvSetUsuario.getAsString("dat_carga"));
                        TabelaSetupUsuario.update(setupUser);
                    }
                }
                try {

                    // A successful listing download is unzipped into the carga directory, and its
                    // files replace the rows of TabelaDirRemoto; any exception shows the
                    // Comunicacao error text and marks the listing as failed.
                    sucessoLsitarDir = comunicacao.listRemoteDirectory("/data/data/br.com.ralmeria.sivatambasa/carga/");
                    if (sucessoLsitarDir) {
                        descompactarCarga(sNomeCargaDirRemotoZIP);

                        TabelaDirRemoto.limpar();
                        importarDiretorioRemoto();
                    }
                } catch (Exception erro) {
                    msgHandlerErroListarRemoto(comunicacao);
                    erro.printStackTrace();
                    sucessoLsitarDir = false;
                }

                // The device identity is checked only after the listing step; an invalid device
                // ends the run with code 438.
                if (!Setup.isIdDispositivoValido(this.context)) {
                    handler.sendEmptyMessage(438);
                    return;
                }

                // isValidoImportacao is true when the listing holds any file newer than dat_carga;
                // otherwise the else branch counts the attempt as successful with nothing to
                // import.
                if (isValidoImportacao()) {
                    ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgImportandoDados), handler);
                    ThreadUtil.sleep(1500);

                    DataUtil dataUtil = new DataUtil();

                    // Reads the setup row again because atualizarSetupUsuario may have rewritten
                    // it in this attempt.
                    ContentValues cvSetupUser = TabelaSetupUsuario.listarWhere("LIMIT 1");
                    ArrayList<ContentValues> cvDirRemoto = new ArrayList<>();

                    // The full load is taken only when the listing holds sNomeCarga with a
                    // data_arq later than dat_carga.
                    if (isValidoRX()) {
                        try {
                            String dat_carga = cvSetupUser.getAsString("dat_carga");
                            ContentValues cvCarga = TabelaDirRemoto.listarWhere("WHERE nome_arq = '" + sNomeCarga + "' AND data_arq > '" + dat_carga + "' LIMIT 1");
                            // cvCarga uses the same query as isValidoRX, so it is not null here;
                            // diasDiff counts the days from the file's data_arq to now, both in
                            // yyyy-MM-dd HH:mm:ss form.
                            int diasDiff = br.com.ralmeria.librarysivautil.DataUtil.diferencaDiasEntreDatas(cvCarga.getAsString("data_arq")
                                    , br.com.ralmeria.librarysivautil.DataUtil.dataHoje("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                            // cargas com 16 dias ou mais são consideradas vencidas
                            if (diasDiff < 16) {
                                // Downloads the full load into the carga directory; unzipping
                                // removes the zip so importarCarga only sees the extracted files,
                                // and Banco.limparCargaImportacao runs before they are imported.
                                sucesso = comunicacao.getFile("/data/data/br.com.ralmeria.sivatambasa/carga/", sNomeCarga, sDadosArq);
                                if (sucesso) {
                                    descompactarCarga(sNomeCarga);

                                    Banco.limparCargaImportacao();
                                    // After a successful import, dat_carga takes the file's listed
                                    // timestamp, and the server copy is deleted in up to four
                                    // tries 1.5 seconds apart; itensdeletados stops a later
                                    // attempt from deleting it again.
                                    if (importarCarga()) {
                                        atualizaDataCarga();
                                        preferenceUtil.saveKey("EXIBIR_ITENS_ESTOQUE", true);
                                        if (!itensdeletados) {
                                            for (int count2 = 0; count2 < 4; count2++) {
                                                if (comunicacao.DeleteRemoteFile(sNomeCarga)) {
                                                    LogUtil.writeFile(this.context.getResources().getString(R.string.msgDelArqServidor));
                                                    itensdeletados = true;
                                                    break;
                                                } else {
                                                    LogUtil.writeFile(this.context.getResources().getString(R.string.msgErroDelArqServidor));
                                                    ThreadUtil.sleep(1500);
                                                }

                                            }
                                        }
                                        ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.arqRecebidoSucesso), handler);
                                        ThreadUtil.sleep(1500);
                                    } else {
                                        cvSetupUser.remove("cod");
                                        TabelaSetupUsuario.insert(cvSetupUser);

                                    }
                                }
                            } else {
                                // A load that is too old is not downloaded; the alert is posted
                                // through the handler so the dialog runs on the handler's thread,
                                // and sucesso stays false.
                                handler.post(new Runnable() {
                                    public void run() {
                                        AndroidUtil androidUtil = new AndroidUtil();
                                        androidUtil.alertDialog(context,context.getString(R.string.app_name) , context.getResources().getString(R.string.msgErroValidadeCarga), android.R.drawable.ic_menu_info_details);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            ThreadUtil.sendMessage(401, comunicacao.getMessageError(), handler);
                            ThreadUtil.sleep(1500);
                            e.printStackTrace();
                            sucesso = false;
                        }
                    } else if (!comunicacao.getMessageError().equals("")) {
                        ThreadUtil.sendMessage(401, comunicacao.getMessageError(), handler);
                        ThreadUtil.sleep(1500);
                    } else {
                        ThreadUtil.sleep(1500);
                        sucesso = true;
                    }

                    // Read again because atualizaDataCarga may have just advanced dat_carga, which
                    // moves the lower bound of the partial file query.
                    cvSetUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
                    // Selects RX files other than the full load whose name is greater than RX plus
                    // dat_carga in yyyyMMddHHmmss form plus .zip; the fixed-width timestamp in the
                    // names makes name order match time order, so partial files import oldest
                    // first.
                    cvDirRemoto = TabelaDirRemoto.listarTodos("WHERE nome_arq <> '" + sNomeCarga + "' AND nome_arq > 'RX" + dataUtil.converterData(cvSetUsuario.getAsString("dat_carga"), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + ".zip' AND nome_arq LIKE 'RX%' ORDER BY nome_arq");
                    // TabelaProdutosEstoqueOrcamento is emptied once, before the first partial
                    // file, and only when there is at least one to import.
                    if(cvDirRemoto.size() > 0){
                        TabelaProdutosEstoqueOrcamento.limpar();
                    }
                    // Each partial file is handled independently; a failure on one does not stop
                    // the rest, and only an exception sets sucesso to false.
                    for (ContentValues cv : cvDirRemoto) {
                        try {
                            int diasDiff = br.com.ralmeria.librarysivautil.DataUtil.diferencaDiasEntreDatas(cv.getAsString("data_arq"), br.com.ralmeria.librarysivautil.DataUtil.dataHoje("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                            if (diasDiff < 16) {
                                if (comunicacao.getFile("/data/data/br.com.ralmeria.sivatambasa/carga/", cv.getAsString("nome_arq"), sDadosArq)) {
                                    descompactarCarga(cv.getAsString("nome_arq"));

                                    // Recorded before the import, so getDataCargaParc reflects
                                    // this file even when the import fails.
                                    DATA_CARGA_PARC = cv.getAsString("nome_arq");

                                    XMLUtil xmlUtil = new XMLUtil();
                                    // Read before importarCarga runs; when it is true, dat_carga
                                    // is not advanced to this file's timestamp after the import.
                                    boolean isImportarCliente = xmlUtil.isImportarCliente(context);

                                    // On success the server copy is deleted in up to four tries,
                                    // then dat_carga may move to the timestamp in the file name so
                                    // the query above skips this file next time.
                                    if (importarCarga()) {
                                        for (int count2 = 0; count2 < 4; count2++) {
                                            if (comunicacao.DeleteRemoteFile(cv.getAsString("nome_arq"))) {
                                                LogUtil.writeFile(this.context.getResources().getString(R.string.msgDelArqServidor));
                                                break;
                                            } else {
                                                LogUtil.writeFile(this.context.getResources().getString(R.string.msgErroDelArqServidor));
                                                ThreadUtil.sleep(1500);
                                            }
                                        }
                                        if (!isImportarCliente) {
                                            atualizaDataCarga(cv.getAsString("nome_arq"));
                                        }
                                        preferenceUtil.saveKey("EXIBIR_ITENS_ESTOQUE", true);

                                        ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.arqRecebidoSucesso), handler);
                                        ThreadUtil.sleep(1500);
                                    } else {
                                        // A failed partial import reinserts the setup row without
                                        // its cod key and continues with the next file.
                                        cvSetUsuario.remove("cod");
                                        TabelaSetupUsuario.insert(cvSetUsuario);
                                    }
                                } else {
                                    if (!comunicacao.getMessageError().equals("")) {
                                        ThreadUtil.sendMessage(401, comunicacao.getMessageError(), handler);
                                        ThreadUtil.sleep(1500);
                                    }
                                }
                            } else {
                                // Partial files sixteen days old or more are skipped with the same
                                // alert as the full load.
                                handler.post(new Runnable() {
                                    public void run() {
                                        AndroidUtil androidUtil = new AndroidUtil();
                                        androidUtil.alertDialog(context,context.getString(R.string.app_name) , context.getResources().getString(R.string.msgErroValidadeCarga), android.R.drawable.ic_menu_info_details);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            ThreadUtil.sendMessage(401, comunicacao.getMessageError(), handler);
                            ThreadUtil.sleep(1500);
                            e.printStackTrace();
                            sucesso = false;
                        }
                    }
                } else {
                    if (TabelaParametros.listarWhere("LIMIT 1") != null) {
                        ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgCargaAtualizada), handler);
                        ThreadUtil.sleep(1500);
                    }
                    sucesso = true;
                }

                // An attempt succeeds only when export, listing and import all succeeded;
                // otherwise the loop starts another attempt.
                if (isValidoExportar && sucessoLsitarDir && sucesso) {
                    comunicacaoOk = true;
                } else comunicacaoOk = false;

                if (!comunicacaoOk) {
                    continue;
                } else {
                    // When no parameters row exists after a successful attempt, the msgLiberaCarga
                    // text is shown for seven seconds.
                    if (TabelaParametros.listarWhere("LIMIT 1") == null) {
                        ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgLiberaCarga), handler);
                        ThreadUtil.sleep(7000);
                    }
                    break;
                }
            }
            // After three failed attempts the server address lookup runs again; its result is not
            // checked and the final code is still sent below.
            if (!comunicacaoOk){
                tryUpdateGlobalUrl(cvSetUsuario);
            }
            if (isLogin) {
                if (TabelaParametros.listarWhere("LIMIT 1") == null) {
                    ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgLiberaCarga), handler);
                    ThreadUtil.sleep(7000);
                }
                handler.sendEmptyMessage(411);
            } else handler.sendEmptyMessage(402);
        } else{
            ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgErroConexao), handler);
            ThreadUtil.sleep(1500);
            handler.sendEmptyMessage(402);
        }
    }


    /**
     * Returns false only when the listing has no file newer than dat_carga, showing
     * msgCargaAtualizada first if a parameters row exists; exceptions are printed and the result
     * is true.
     */
    private boolean isValidoImportacao() {
        DataUtil dataUtil = new DataUtil();
        ContentValues cvSetupUser = TabelaSetupUsuario.listarWhere("LIMIT 1");
        ArrayList<ContentValues> cvDirRemoto = new ArrayList<>();
        try {
            if (!cvSetupUser.getAsString("dat_carga").equals("")) {
                // Names are compared as strings against the dat_carga timestamp in yyyyMMddHHmmss
                // form followed by .zip; an empty dat_carga takes every listed file.
                cvDirRemoto = TabelaDirRemoto.listarTodos("WHERE nome_arq > '" + dataUtil.converterData(cvSetupUser.getAsString("dat_carga"), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + ".zip' ORDER BY nome_arq");
                Log.e("cvDirRemoto", "cvDirRemoto       " + cvDirRemoto);
            } else cvDirRemoto = TabelaDirRemoto.listarTodos("ORDER BY nome_arq");
            if (cvDirRemoto.size() < 1) {
                if (TabelaParametros.listarWhere("LIMIT 1") != null) {
                    ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgCargaAtualizada), handler);
                    ThreadUtil.sleep(1500);

                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Checks in order for launches with flg_exportado 0, then 2, new clients with flg_tipo N, then
     * changed clients with flg_tipo A; only the first match shows its dialog, and any match
     * returns false.
     */
    public boolean isValidaComunicacao(Context context) {

        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        int totalReg = dataBaseUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 0");
        boolean resultado = true;
        AndroidUtil androidUtil;
        String msg = "";

        if (totalReg > 0) {
            msg = context.getResources().getString(R.string.msgErroComunicacaoLancamentoNaoExportado);
            androidUtil = new AndroidUtil();
            androidUtil.alertDialog(context, context.getResources().getString(R.string.app_name), msg, android.R.drawable.ic_menu_info_details);
            resultado = false;
        } else {

            totalReg = dataBaseUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 2");
            if (totalReg > 0) {
                msg = context.getResources().getString(R.string.msgErroComunicacaoLancamentoIncompleto);
                androidUtil = new AndroidUtil();
                androidUtil.alertDialog(context, context.getResources().getString(R.string.app_name), msg, android.R.drawable.ic_menu_info_details);
                resultado = false;
            } else {

                totalReg = dataBaseUtil.countTable(TabelaCliente_Novo.NOME, "WHERE flg_tipo = 'N'");
                if (totalReg > 0) {
                    msg = context.getResources().getString(R.string.msgErroComunicacaoClientesNovosNaoExportado);
                    androidUtil = new AndroidUtil();
                    androidUtil.alertDialog(context, context.getResources().getString(R.string.app_name), msg, android.R.drawable.ic_menu_info_details);
                    resultado = false;
                } else {

                    totalReg = dataBaseUtil.countTable(TabelaClientes.NOME, "WHERE flg_tipo = 'A'");
                    if (totalReg > 0) {
                        msg = context.getResources().getString(R.string.msgErroComunicacaoClientesAlteradosNaoExportado);
                        androidUtil = new AndroidUtil();
                        androidUtil.alertDialog(context, context.getResources().getString(R.string.app_name), msg, android.R.drawable.ic_menu_info_details);
                        resultado = false;
                    }
                }
            }
        }

        return resultado;
    }

    /**
     * Counts any entry in the export directory, including zero-length files that comunicar deletes
     * just afterwards.
     */
    public boolean isExisteArquivoExportado() {
        File dir = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");
        return !(dir.list().length == 0);
    }

    /**
     * Same test for the version control directory configured in SivaPlusConfig.
     */
    public boolean isExisteArquivoVersao() {
        File dir = new File(SivaPlusConfig.DIRETORIO_RALMERIA_CONTROLE_VERSAO);
        return !(dir.list().length == 0);
    }

    /**
     * Returns the sendFiles result; the success text or the Comunicacao error text is shown for
     * 1.5 seconds, and an exception gives false without a message.
     */
    private boolean enviarArquivosExportado(Comunicacao comunicacao) {
        boolean isValido = false;

        try {

            isValido = comunicacao.sendFiles("/data/data/br.com.ralmeria.sivatambasa/rets/", false);

            if (isValido) {
                ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgExportacaoEnviadaSucesso), handler);
                ThreadUtil.sleep(1500);
            } else {
                if (!comunicacao.getMessageError().equals("")) {
                    ThreadUtil.sendMessage(401, comunicacao.getMessageError(), handler);
                    ThreadUtil.sleep(1500);
                }
            }
        } catch (Exception e) {
        }

        return isValido;
    }

    /**
     * Uses sendFilesKeepFile on the version directory; an exception is written to the LogUtil file
     * and gives false.
     */
    private boolean enviarArquivosVersao(Comunicacao comunicacao) {
        boolean isValido = false;

        try {

            isValido = comunicacao.sendFilesKeepFile(SivaPlusConfig.DIRETORIO_RALMERIA_CONTROLE_VERSAO, false);

            if (isValido) {
                ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgExportacaoEnviadaSucesso), handler);
                ThreadUtil.sleep(1500);

            } else {
                if (!comunicacao.getMessageError().equals("")) {
                    ThreadUtil.sendMessage(401, comunicacao.getMessageError(), handler);
                    ThreadUtil.sleep(1500);
                }
            }
        } catch (Exception e) {
            LogUtil.writeFile("Erro ao Enviar arquivo de versão.");
        }

        return isValido;
    }

    /**
     * Unzips the named file inside the carga directory and then deletes the zip, leaving only
     * extracted files for importarCarga or importarDiretorioRemoto.
     */
    private void descompactarCarga(String sNomeCarga) {
        IOUtil ioUtil = new IOUtil();
        ioUtil.UnZip(context, "/data/data/br.com.ralmeria.sivatambasa/carga/", sNomeCarga);

        File file = new File("/data/data/br.com.ralmeria.sivatambasa/carga/" + sNomeCarga);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * On success the setup is stored again with the current server address and credentials; on
     * failure code 402 is sent here, which is why comunicar returns straight after a false result.
     */
    private boolean atualizarSetupUsuario(Comunicacao comunicacao) {
        ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgAtualizandoDadosUsuario), handler);
        ThreadUtil.sleep(1500);

        Setup setup = new Setup(this.context, handler, this.sEmpresa, this.sUsuario, this.sSenha, isLogin);

        if (setup.comunicarSetupImportacao(comunicacao)) {
            setup.cadastrarSetupUsuario(this.sUrlServidor, this.sEmpresa, this.sUsuario, this.sSenha);
            ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgAtualizarDadosUsuarioSucesso), handler);
            ThreadUtil.sleep(1500);

            return true;
        } else {
            ThreadUtil.sendMessage(401, this.context.getResources().getString(R.string.msgErroAtualizarDadosUsuario), handler);
            ThreadUtil.sleep(1500);
            handler.sendEmptyMessage(402);
        }
        return false;
    }

    /**
     * Sets dat_carga to the listed data_arq of the full load, or to the current time when the
     * listing has no row for it.
     */
    private void atualizaDataCarga() {
        DataUtil dataUtil = new DataUtil();
        ContentValues cvSetupUser = TabelaSetupUsuario.listarWhere("LIMIT 1");
        ContentValues cvDirRemoto = TabelaDirRemoto.listarWhere("WHERE nome_arq = '" + sNomeCarga + "' LIMIT 1");
        if (cvDirRemoto != null) {
            cvSetupUser.put("dat_carga", cvDirRemoto.getAsString("data_arq"));
        } else {
            cvSetupUser.put("dat_carga", dataUtil.dataHoje("yyyy-MM-dd HH:mm:ss"));
        }
        TabelaSetupUsuario.update(cvSetupUser);
    }

    /**
     * Takes the timestamp from an RX file name, e.g. RX followed by fourteen digits and .zip,
     * strips RX and .zip and converts the fourteen digits from yyyyMMddHHmmss to yyyy-MM-dd
     * HH:mm:ss.
     */
    private void atualizaDataCarga(String sNomeCarga) {
        DataUtil dataUtil = new DataUtil();
        ContentValues cvSetupUser = TabelaSetupUsuario.listarWhere("LIMIT 1");
        String data = sNomeCarga.replace(".zip", "").replace("RX", "");
        cvSetupUser.put("dat_carga", dataUtil.converterData(data, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
        TabelaSetupUsuario.update(cvSetupUser);
    }

    /**
     * Imports every file in the carga directory through XMLUtil, deleting each one after it
     * succeeds; the first failure returns false and leaves the remaining files, and an empty
     * directory gives true.
     */
    private boolean importarCarga() {
        File dirCarga = new File("/data/data/br.com.ralmeria.sivatambasa/carga/");
        for (File arquivo : dirCarga.listFiles()) {
            XMLUtil xmlUtil = new XMLUtil();
            if (xmlUtil.importarArquivo(handler, arquivo.getAbsolutePath())) {
                arquivo.delete();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Same loop as importarCarga but feeds each extracted listing file to importarDirRemoto, which
     * fills TabelaDirRemoto.
     */
    private boolean importarDiretorioRemoto() {
        File dirCarga = new File("/data/data/br.com.ralmeria.sivatambasa/carga/");
        for (File arquivo : dirCarga.listFiles()) {
            XMLUtil xmlUtil = new XMLUtil();
            if (xmlUtil.importarDirRemoto(handler, arquivo.getAbsolutePath())) {
                arquivo.delete();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the listing has a row for the full load whose data_arq is later than dat_carga;
     * both use yyyy-MM-dd HH:mm:ss, so string order matches time order.
     */
    private boolean isValidoRX() {
        ContentValues cvSetUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
        String sUltimaCarga = cvSetUsuario.getAsString("dat_carga");
        ContentValues cvDirRemoto = TabelaDirRemoto.listarWhere("WHERE nome_arq = '" + sNomeCarga + "' AND data_arq > '" + sUltimaCarga + "' LIMIT 1");
        return !(cvDirRemoto == null);
    }

    /**
     * The error text stays for six seconds before code 435 ends the run.
     */
    private void msgHandlerErroGlobal() {
        ThreadUtil.sendMessage(401,this.context.getResources().getString(R.string.msgErroAoBuscarEnderecoDoGlobal), handler);
        ThreadUtil.sleep(6000);
        handler.sendEmptyMessage(435);
    }

    private void msgHandlerErroListarRemoto(Comunicacao comunicacao) {
        ThreadUtil.sendMessage(401, comunicacao.getMessageError(), handler);
        ThreadUtil.sleep(1500);
    }

    /**
     * Expects a name such as RX plus fourteen digits plus .zip, twenty characters in all;
     * substring(2, 16) takes the digits and formats them as dd/MM/yyyy - HH:mm, while shorter
     * names or a failed conversion give an empty string.
     */
    public static String getDataCargaParc() {
        String data = "";
        try {
            br.com.ralmeria.librarysivautil.DataUtil dataUtil = new br.com.ralmeria.librarysivautil.DataUtil();
            if (DATA_CARGA_PARC.length() >= 20) {
                data = br.com.ralmeria.librarysivautil.DataUtil.converterData(DATA_CARGA_PARC.substring(2, 16),"yyyyMMddHHmmss", "dd/MM/yyyy - HH:mm");
            }
        } catch (Exception e) {
            data = "";
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Replaces the shared value read by getDataCargaParc for every instance.
     */
    public static void setDataCargaParc(String carga) {
        DATA_CARGA_PARC = carga;
    }

}
