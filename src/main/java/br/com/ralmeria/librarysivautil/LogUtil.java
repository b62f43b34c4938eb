/*
 * Appends timestamped lines to a per-day, per-user log file named "LOG" + yyyyMMdd date + "_" +
 * user + ".logsp", kept in the directory given to init. writeFile takes one of three paths. Once a
 * file name is cached, it appends there directly. While no user is set, it buffers lines in
 * mTextTemp. Otherwise verifyFile appends to today's file, or has createLog start the file with a
 * header. Buffered text is written ahead of the next line and then emptied, so order is kept.
 * deleteLogs prunes old .logsp files from the same directory.
 */
package br.com.ralmeria.librarysivautil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class LogUtil {

    /**
     * Set only by createLog. While mIsNameFilled is true, writeFile keeps using this name even
     * after the date changes, until clearFile resets it.
     */
    private static String mFileName = "";
    private static boolean mIsNameFilled;
    private static String mDirectory = "";
    private static String mUser = "";
    /**
     * Holds lines that could not be written yet. Each successful write to a file flushes it first
     * and then empties it.
     */
    private static String mTextTemp = "";

    private static boolean createLog (String line) {
        // string de nome para o log
        String fileName = "LOG" + DataUtil.dataHoje("yyyyMMdd") + "_" + mUser + ".logsp";

        try {
            // The directory is joined to the file name with no separator, so the directory passed
            // to init must end with one. Append mode keeps any existing content.
            FileWriter write = new FileWriter(mDirectory+fileName, true);
            write.write("\nLOG DE FLUXO:\n\n[" + DataUtil.dataHoje("dd/MM/yyyy HH:mm:ss") + "] - Criado arquivo de log.\r\n");

            if (!StringUtil.isEmpty(mTextTemp)) {
                write.write(mTextTemp);
                mTextTemp="";
            }

            write.write("[" + DataUtil.dataHoje("dd/MM/yyyy HH:mm:ss") + "] - " + line + "\n");
            write.close();

            // The name is cached only after the write succeeds. If the write fails, later calls go
            // back through verifyFile and rebuild today's name.
            mFileName = fileName;
            mIsNameFilled = true;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void init(String directory, String user) {
        mDirectory = directory;
        mUser = user;
    }

    private static void verifyFile (String line) {

        // string de nome para o log
        String fileName = "LOG" + DataUtil.dataHoje("yyyyMMdd") + "_" + mUser + ".logsp";
        String fullPath = mDirectory + fileName;

        // verifica se o arquivo ja existe, senao ele cria
        File file = new File(fullPath);
        // When today's file already exists, the line is appended without the header and the name
        // is not cached. Later writes therefore keep passing through here.
        if(file.exists()) {

            try {
                FileWriter write = new FileWriter(mDirectory+fileName, true);

                if (!StringUtil.isEmpty(mTextTemp)) {
                    write.write(mTextTemp);
                    mTextTemp="";
                }

                write.write("[" + DataUtil.dataHoje("dd/MM/yyyy HH:mm:ss") + "] - " + line + "\r\n");
                write.close();

            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            createLog(line);
        }

    }

    public static void clearFile () {
        mIsNameFilled = false;
        mFileName = "";
    }

    public static void writeFile (String line) {

        if (mIsNameFilled) {

            try {
                FileWriter write = new FileWriter(mDirectory+mFileName, true);

                if (!StringUtil.isEmpty(mTextTemp)) {
                    write.write(mTextTemp);
                    mTextTemp="";
                }

                write.write("[" + DataUtil.dataHoje("dd/MM/yyyy HH:mm:ss") + "] - " + line + "\r\n");
                write.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            // Without a user the file name cannot be built, so the line waits in mTextTemp until a
            // later write finds a user set.
            if (StringUtil.isEmpty(mUser))
                mTextTemp += "[" + DataUtil.dataHoje("dd/MM/yyyy HH:mm:ss") + "] - " + line + "\r\n";
            else
                verifyFile(line);
        }

    }

    public static void writeFile (Activity act, String line) {

        // On API 23 and later the storage permission is checked at runtime. Only when it is
        // missing and no rationale is needed is the permission requested with
        // PERMISSION_REQUEST_WRITE_STORAGE_LOG and the line buffered.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                if (!ActivityCompat.shouldShowRequestPermissionRationale(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(act,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            UtilConfig.PERMISSION_REQUEST_WRITE_STORAGE_LOG);

                    mTextTemp += "[" + DataUtil.dataHoje("dd/MM/yyyy HH:mm:ss") + "] - " + line + "\r\n";
                }

            } else {
                writeFile(line);
            }
        } else {
            writeFile(line);
        }

    }

    public static void deleteLogs () {

        try {

            File f = new File(mDirectory);
            if (f.isDirectory()) {
                File[] items = f.listFiles();
                for (File item : items) {
                    if (item.getName().contains(".logsp")) {
                        Date lastModDate = new Date(item.lastModified());
                        // A file is deleted when its last-modified time is before the date that
                        // DataUtil.somaData(-15) returns. The catch also absorbs a null result
                        // from listFiles.
                        if (DataUtil.somaData(-15).compareTo(lastModDate) > 0) {
                            item.delete();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * con must be an Activity, because it is cast. Each stack frame becomes its own timestamped
     * line, placed between a message line and a closing quote line.
     */
    public static void printStackTrace (Context con, String method, Exception e) {
        StackTraceElement[] element = e.getStackTrace();
        Activity act = (Activity) con;

        writeFile(act, method + " Message:'" + e.getMessage() + "';\r\nCause:'");
        for (int i = 0; i < element.length; i++) {
            writeFile(act, element[i].toString() + "");
        }
        writeFile(act, "'");
    }

}
