/*
 * Appends error reports to a daily text log in the app's log directory. criaDiretorioLog fills the
 * static fields (app version, log folder and today's file) and then hands the message to
 * escreveLogErro, which writes using those fields. If escreveLogErro runs before any
 * criaDiretorioLog call, arquivoLog is null, the file stream can't be opened and the exception is
 * only printed. All state is static and shared by every caller.
 */
package br.com.ralmeria.bi;

import android.content.ContentValues;

import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.DataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EscreveLogs {
    private static String currentVersion = "";
    private static String textTemp = "";
    private static File dirLogs;
    private static File arquivoLog;
    private static String sArqLogTX = "";
    private static File[] listFiles;
    public static String sAuxBuffer = "";

    public static boolean criaDiretorioLog(String msg) {

        try {
            TabelaSetupUsuario.listarWhere("LIMIT 1");
            currentVersion = SivaPlusCtrl.getVersaoAndroidDispositivo();
            dirLogs = new File(SivaPlusConfig.DIRETORIO_RALMERIA_LOGS);
            listFiles = dirLogs.listFiles();
            sArqLogTX = getNomeArquivoTX();
            // The file name depends on the day, so a new log file starts each day. sArqLogTX keeps
            // the name computed here.
            arquivoLog = new File(dirLogs + "/" + sArqLogTX);

            //Verifica se o diretorio pastaLog existe, se nao cria-la;
            if (!dirLogs.exists()) {

                // mkdir creates only the last folder level. The append writer in escreveLogErro
                // then creates the file itself.
                createDirectory(dirLogs);

                escreveLogErro(msg);

                // Returns true when a folder or file had to be created, and false when the message
                // went into an existing file or an exception was caught.
                return true;
            }

            //Verifica se o arquivo do Log existe, se nao cria-lo;
            if (!arquivoLog.exists()) {
                arquivoLog.createNewFile();

                escreveLogErro(msg);

                return true;
            }
            //Caso o arquivo exista, entao adiciona a mensagem ao Log
            else if (arquivoLog.exists()) {
                escreveLogErro(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void escreveLogErro(String msg) {
        try {
            ContentValues conf = TabelaSetupUsuario.listarWhere("LIMIT 1");

            SimpleDateFormat sdfData = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String strData = sdfData.format(Calendar.getInstance().getTime());

            FileOutputStream fos = new FileOutputStream(arquivoLog, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            // The FileWriter opens in append mode, so earlier entries are kept. Each entry is
            // framed by header and footer lines and carries the time as dd-MM-yyyy HH:mm:ss and
            // the user name from the first setup row.
            FileWriter fr = new FileWriter(arquivoLog, true);

            fr.write("\n");
            fr.write("-------------------------- Log de Erro ------------------------");
            fr.write("\nData e Hora: " + strData + "\n");
            fr.write("Nome do Usuario: " + conf.getAsString("usuario") + "\n");
            fr.write("Versão do aplicativo: " + currentVersion + "\n");
            fr.write(msg + "\n");
            fr.write("-------------------------- Fim do Log -------------------------");
            fr.write("\n");

            fr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getNomeArquivoTX() {
        ContentValues conf;
        conf = TabelaSetupUsuario.listarWhere("LIMIT 1");

        DataUtil data = new DataUtil();
        String dataHoje = data.dataHoje("ddMMyyyy");
        // The name is Log, then the day as ddMMyyyy, then .TX, so every call on the same day
        // returns the same file name.
        String arquivo = "Log" + dataHoje + ".TX";
        String usuario = conf.getAsString("usuario");

        return arquivo;
    }

    /**
     * Deletes only the first entry that listFiles returns, not the whole folder. It returns true
     * if there was an entry, and false when the folder is empty or can't be listed.
     */
    public static boolean deleteDirectory(File path) {

        File[] listaArquivos = path.listFiles();
        if (listaArquivos != null && listaArquivos.length > 0) {
           listaArquivos[0].delete();
            return true;
        }
        return false;
    }

    /**
     * Does nothing when the path already exists, even if it is a file.
     */
    public static void createDirectory(File path) {

        if (!path.exists()) {

            path.mkdir();

        }

    }
}
