/*
 * Lists, deletes and prunes the app's export and backup files directly on the file system.
 * Exported files live in two private folders, rets and eml: getArquivosExportados merges both
 * listings, getNumeroArquivosExportados counts only rets, and apagarExportado deletes one file by
 * its exact name. Backups are looked for in six fixed storage paths. getArquivosBackup labels each
 * entry with its modification time, and removerBackupVencido passes each existing path to
 * deleteBackupVencido, which drops entries older than the user's day limit. No state is kept
 * between calls, and every method builds its File objects again.
 */
package br.com.ralmeria.bi;

import android.content.ContentValues;

import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Ctrl de Comunicação
 * <p>
 * Trata os arquivos exportados e os arquivos de backup
 */
public class ComunicarCtrl {

    /**
     * Names from rets come first, then names from eml. Only bare file names are added, so the
     * folder a name came from is known only from the text itself, and apagarExportado relies on
     * that by treating names containing EML as eml files.
     */
    public ArrayList<String> getArquivosExportados() {
        ArrayList<String> vArquivos = new ArrayList<String>();

        File pasta = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");

        // A missing folder is simply skipped, leaving the list empty or holding only the other
        // folder's names.
        if (pasta.isDirectory() == true) {
            String[] arquivos = pasta.list();
            for (String arquivo : arquivos) {
                vArquivos.add(arquivo);
            }
        }
        pasta = new File("/data/data/br.com.ralmeria.sivatambasa/eml/");
        if (pasta.isDirectory() == true) {
            String[] arquivos = pasta.list();
            for (String aArquivos : arquivos) {
                vArquivos.add(aArquivos);
            }
        }

        return vArquivos;
    }

    /**
     * Devolve a quantidade de arquivos exportados
     *
     * @return long - quantidade de arquivos
     */

    public long getNumeroArquivosExportados() {
        // Counts only the rets folder, so files in eml are listed by getArquivosExportados but not
        // counted here. The result is 0 when rets is missing.
        long nCont = 0;
        ArrayList<String> vArquivos = new ArrayList<String>();

        File pasta = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");

        if (pasta.isDirectory() == true) {
            String[] arquivos = pasta.list();
            for (String arquivo : arquivos) {
                nCont++;
                vArquivos.add(arquivo);
            }
        }
        return nCont;
    }

    /**
     * Faz a lista de arquivos que podem ser restaurados.
     *
     * @return ArrayList<String> - Arquivos que serão restaurados
     */
    public ArrayList<String> getArquivosBackup() {
        // Each entry becomes the name, one space, then the last-modified time formatted as
        // dd/MM/yyyy HH:mm:ss, so a file named bkp appears as bkp followed by its day, month, year
        // and time. Every existing path adds its entries in the order shown, so the same name can
        // appear more than once when several paths hold it.
        ArrayList<String> pastas = new ArrayList<String>();

        File pasta = new File("/mnt/extSdCard/backup/");
        if (pasta.isDirectory() == true) {
            File nomePasta[] = pasta.listFiles();
            for (File aNomePasta : nomePasta) {
                File file = aNomePasta;
                Date lastModDate = new Date(file.lastModified());

                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                pastas.add(aNomePasta.getName() + " " + df2.format(lastModDate));
            }
        }

        pasta = new File("/Raiz/sdcard/backup");
        if (pasta.isDirectory() == true) {
            File nomePasta[] = pasta.listFiles();
            for (File aNomePasta : nomePasta) {
                File file = aNomePasta;
                Date lastModDate = new Date(file.lastModified());

                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                pastas.add(aNomePasta.getName() + " " + df2.format(lastModDate));
            }
        }

        pasta = new File("/mnt/external1/backup/");
        if (pasta.isDirectory() == true) {
            File nomePasta[] = pasta.listFiles();
            for (File aNomePasta : nomePasta) {
                File file = aNomePasta;
                Date lastModDate = new Date(file.lastModified());

                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                pastas.add(aNomePasta.getName() + " " + df2.format(lastModDate));
            }
        }

        pasta = new File("/mnt/sdcard/backup/");
        if (pasta.isDirectory() == true) {
            File nomePasta[] = pasta.listFiles();
            for (File aNomePasta : nomePasta) {
                File file = aNomePasta;
                Date lastModDate = new Date(file.lastModified());

                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                pastas.add(aNomePasta.getName() + " " + df2.format(lastModDate));
            }
        }

        // This path has no leading slash, so it resolves against the process's working directory
        // rather than the storage root.
        pasta = new File("sdcard/external_sd/backup/");
        if (pasta.isDirectory() == true) {
            File nomePasta[] = pasta.listFiles();
            for (File aNomePasta : nomePasta) {
                File file = aNomePasta;
                Date lastModDate = new Date(file.lastModified());

                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                pastas.add(aNomePasta.getName() + " " + df2.format(lastModDate));
            }
        }

        pasta = new File("/storage/emulated/0/backup/");
        if (pasta.isDirectory() == true) {
            File nomePasta[] = pasta.listFiles();
            for (File aNomePasta : nomePasta) {
                File file = aNomePasta;
                Date lastModDate = new Date(file.lastModified());

                SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                pastas.add(aNomePasta.getName() + " " + df2.format(lastModDate));
            }
        }

        return pastas;
    }

    /**
     * Metodo para deletar backups vencidos
     */
    public void removerBackupVencido() {
        // These are the same six folders that getArquivosBackup lists, checked in a different
        // order. The order has no effect, since each folder is pruned on its own.
        File pasta = new File("/storage/emulated/0/backup/");
        if (pasta.isDirectory() == true) {deleteBackupVencido(pasta);}

        pasta = new File("/mnt/extSdCard/backup/");
        if (pasta.isDirectory() == true) {deleteBackupVencido(pasta);}

        pasta = new File("/Raiz/sdcard/backup");
        if (pasta.isDirectory() == true) {deleteBackupVencido(pasta);}

        pasta = new File("/mnt/external1/backup/");
        if (pasta.isDirectory() == true) {deleteBackupVencido(pasta);}

        pasta = new File("/mnt/sdcard/backup/");
        if (pasta.isDirectory() == true) {deleteBackupVencido(pasta);}

        pasta = new File("sdcard/external_sd/backup/");
        if (pasta.isDirectory() == true) {deleteBackupVencido(pasta);}

    }

    /**
     * Metodo que vai no Diretorio enviado e deleta todos os arquivos com mais dias que
     * qtdDiasBackup (parametro P10 do usuario, padrao 7)
     * Todo: O Metodo Deleta os arquivos do diretorio sem perguntar pro usuario
     */
    private void deleteBackupVencido(File pasta) {
        // The limit is read again on each call, so a change to P10 takes effect the next time
        // backups are pruned.
        File[] filesFolder = pasta.listFiles();
        FileUtil file = new FileUtil();
        // The default of 7 days stays in force when P10 is null or not an integer, because the
        // parse exception is swallowed.
        int qtdDiasBackup = 7;

        ContentValues informacoesUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
        String P10 = informacoesUsuario.getAsString("P10");

        try {
            qtdDiasBackup = Integer.parseInt(P10);
        } catch (Exception e) {
        }

        // Only entries strictly older than the limit are removed. With P10 = 10, an entry that
        // FileUtil.qtdDaysFile ages at 10 days stays, and one aged 11 is deleted.
        for (File aFilesFolder : filesFolder) {
            if (file.qtdDaysFile(aFilesFolder) > qtdDiasBackup) {
                aFilesFolder.delete();
            }
        }
    }

    /**
     * The folder is picked by whether the name contains EML, which is case-sensitive. A file is
     * deleted only if that folder's listing holds the exact name, so a partial or mistyped name
     * deletes nothing.
     */
    public void apagarExportado(String arquivo) {
        String sPath = "/data/data/br.com.ralmeria.sivatambasa/rets/";
        if (arquivo.contains("EML"))
            sPath = "/data/data/br.com.ralmeria.sivatambasa/eml/";
        File pasta = new File(sPath);
        if (pasta.isDirectory() == true) {
            String[] arquivos = pasta.list();
            for (String arquivo1 : arquivos) {
                if (arquivo.equals(arquivo1)) {
                    // Both candidate Files are built from the fixed folder paths and the same EML
                    // test is repeated, so the file deleted is in the folder that was searched.
                    File rets = new File("/data/data/br.com.ralmeria.sivatambasa/rets/", arquivo);
                    File eml = new File("/data/data/br.com.ralmeria.sivatambasa/eml/", arquivo);
                    File file = rets;
                    if (arquivo.contains("EML"))
                        file = eml;
                    file.delete();
                    break;
                }
            }
        }
    }
}
