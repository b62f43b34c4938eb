package br.com.ralmeria.bi;

import android.content.ContentValues;

import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Classe de Controle da Versão App (basicamente OS ANDROID, LIB ANDROID )
 *
 */
public class VerifyVersionCtrl {


    /**
     * Metodo Criar Arquivo com a Verão Anterior
     */
    public static boolean getCurrentVersionApp(String versao) {
        // Returns true without touching the file while the setup row has flg_exportado "0". In
        // every other case, including a missing setup row, it returns the result of
        // createFileVersion.
        boolean status = false;

        ContentValues cv = TabelaSetupUsuario.listarWhere("LIMIT 1");

        if(cv!=null) {
            if(cv.getAsString("flg_exportado")!=null && cv.getAsString("flg_exportado").equals("0")) {
                status = true;
            } else {
                status = createFileVersion();
            }
        } else {
            status = createFileVersion();
        }
        return status;
    }

    /**
     * Metodo que cria um arquivo para controlar as atualizações de versão do aplicativo
     */
    public static boolean createFileVersion() {
        try {
            String versaoApp = "";
            // With no setup row, versaoApp stays "" and the file name below comes out empty, so
            // nothing is written and the method returns false.
            ContentValues cv = TabelaSetupUsuario.listarWhere("LIMIT 1");
            String versaoSO = SivaPlusCtrl.getVersaoAndroidDispositivo();
            if (cv != null) {
                versaoApp = cv.getAsString("P02");
            }

            File diretoryPublicVersion = new File(SivaPlusConfig.DIRETORIO_RALMERIA_CONTROLE_VERSAO);

            // The listing is taken before the file name is built. It is null when the directory
            // does not exist yet.
            File[] files = diretoryPublicVersion.listFiles();

            // nome do arquivo de exportacao
            String fileTXName = getNomeArquivoExportacaoTX(versaoSO);

            File pathFileVersion = new File(diretoryPublicVersion + "/" + fileTXName);

            //remove os arquivos do diretorio que nao sejam o arquivo de versao atual
            if (files != null) {
                // Removes every entry except the current version file, comparing names
                // case-insensitively. File.delete removes only files and empty directories.
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].getName().equalsIgnoreCase(pathFileVersion.getName())) {
                        deleteDirectory(files[i].getAbsoluteFile());
                    }
                }
            }

            if (!fileTXName.isEmpty()) {
                if (!diretoryPublicVersion.exists()) {
                    //Cria o diretorio caso não exista
                    diretoryPublicVersion.mkdirs();
                    pathFileVersion.createNewFile();
                    writeFileVersion(pathFileVersion, versaoApp, versaoSO);
                    return true;
                } else {
                    if (!pathFileVersion.exists()) {
                        pathFileVersion.createNewFile();
                        writeFileVersion(pathFileVersion, versaoApp, versaoSO);
                        return true;
                    } else if (pathFileVersion.exists() && getCompareVersion(versaoApp, versaoSO)) {
                        if (!readFileVersion(pathFileVersion, versaoSO)) {
                            pathFileVersion.createNewFile();
                            writeFileVersion(pathFileVersion, versaoApp, versaoSO);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Compares only the text before the first dot. "3.1" against "9" gives "3" vs "9", so true.
     * "10.2" against "10" gives false.
     */
    private static boolean getCompareVersion(String versaoApp, String versaoSO) {
        String[] arrayAtual = versaoApp.split("\\.");
        String[] arrayAntigo = versaoSO.split("\\.");
        String versaoAtualFinal = arrayAtual[0];// pegando a primeira posição da versao do app
        String versaoAntigoFinal = arrayAntigo[0]; // pegando a primeira posição da versao do dispositivo
        boolean compare = !versaoAtualFinal.equals(versaoAntigoFinal);

        return compare;
    }

    /**
     * Metodo que le e verifica o conteudo do arquivo
     *
     * @param fileRead - Arquivo que será lido
     * @param versaoSO - Versao Atual do Dispositivo
     * @return TRUE - O conteudo do arquivo é igual a versao atual/ FALSE - O conteudo do arquivo é diferente da versao atual
     */
    private static boolean readFileVersion(File fileRead, String versaoSO) {
        // Each line is matched from its third character on, skipping the "99" prefix that
        // writeFileVersion puts before the OS version. The timestamp line, which starts with "-",
        // never matches versaoSO.
        try {
            BufferedReader br = new BufferedReader(new FileReader(fileRead));
            String line = "";
            while ((line = br.readLine()) != null) {
                String lineFinal = line.substring(2);// pegando a partir do 2 caracter
                if (lineFinal.equals(versaoSO)) {
                    return true;
                }
            }
            br.close();
            return false;

        } catch (Exception ex) {
            // On any read error the file is deleted, so the next call finds it missing and creates
            // it again.
            fileRead.delete();
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Metodo que escreve um arquivo
     */
    private static void writeFileVersion(File pathFileVersion, String versaoApp, String versaoSO) {
        try {

            // flg_exportado is set to 0 before the file is written, which makes
            // getCurrentVersionApp return true early on later calls. Exceptions end this method
            // without being rethrown, so callers still return true.
            ContentValues cv = TabelaSetupUsuario.listarWhere("LIMIT 1");
            cv.put("flg_exportado", Integer.valueOf(0));
            TabelaSetupUsuario.update(cv);

            // The file holds two lines: "99" followed by the OS version, then "-" followed by the
            // time in dd-MM-yyyy HH:mm:ss.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            String dateTime = sdf.format(cal.getTime());
            FileOutputStream fOut = new FileOutputStream(pathFileVersion);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            //---write the string to the file---
            myOutWriter.write("99" + versaoSO + "\n" +
                    "-" + dateTime);
            myOutWriter.flush();
            myOutWriter.close();
        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    private static void copyFileUsingStream(File source, File dest) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel destChannel = null;
        try {
            sourceChannel = new FileInputStream(String.valueOf(source.toPath())).getChannel();
            destChannel = new FileOutputStream(String.valueOf(dest.toPath())).getChannel();
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } finally {
            sourceChannel.close();
            destChannel.close();
        }
    }


    /**
     * Creates the parent directories and the destination if missing. FileOutputStream truncates
     * the destination, then the whole source is copied in one transferFrom.
     */
    public static void copyFile(File src, File dest) throws IOException {
        if (!dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }

        if (!dest.exists()) {
            dest.createNewFile();
        }

        FileChannel sc = null;
        FileChannel dc = null;
        try {
            sc = new FileInputStream(src).getChannel();
            dc = new FileOutputStream(dest).getChannel();
            dc.transferFrom(sc, 0, sc.size());
        } finally {
            if (sc != null)
                sc.close();
            if (dc != null)
                dc.close();
        }
    }


    /**
     * Monta o nome do arquivo de versao a partir da versao do dispositivo e do usuario
     */
    private static String getNomeArquivoExportacaoTX(String v) {
        // Builds "TX" + OS version up to the first dot + "-" + usuario + ".TX". For example, v
        // "10.1" and usuario "u1" give "TX10-u1.TX". Returns "" when there is no setup row.
        String TX = "";
        String anoVersaoExportacao = "";

        ContentValues cv = TabelaSetupUsuario.listarWhere("LIMIT 1");
        if (cv != null) {
            String usuario = cv.getAsString("usuario");
            String[] versao = v.split("\\.", 0);
            String tmpVersao = versao[0];
            anoVersaoExportacao = tmpVersao;
            TX = "TX" + anoVersaoExportacao + "-" + usuario +".TX";
        }
        return TX;
    }


    /**
     * Metodo que exclui um arquivo ou diretorio
     */
    private static boolean deleteDirectory(File diretoryPublicVersion) {
        // Returns false for a non-empty directory, which is then left in place.
        return diretoryPublicVersion.delete();
    }

}
