/*
 * Zips files and folders and reports a file's age in days. zipFileAtPath writes one file, or walks
 * a folder through zipSubFolder, naming each entry by its path relative to the zip's parent
 * directory and skipping names that match any exclusion filter. zipFolder takes a java.nio route
 * through addFolderToZip and addFileToZip, naming entries relative to the source folder's parent
 * with an optional prefix, and closing each stream on failure while rethrowing the first error.
 * The nio route adds entries only on API level 26 or higher.
 */
package br.com.ralmeria.util;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {

    public long qtdDaysFile(File file) {

        Date currentDate = new Date();

        // Convertendo os milissegundos em dias

        long diff = currentDate.getTime() - file.lastModified();

        // Whole days are truncated, so a file changed 47 hours ago gives 1; a missing file has
        // lastModified 0 and so reports the days since the epoch.
        return diff / (24 * 60 * 60 * 1000);

    }

    /**
     * Returns true when the zip was written and false after printing any exception.
     */
    public static boolean zipFileAtPath(String sourcePath, String toLocation, ArrayList<String> exeto) {
        int BUFFER = 2048;
        File sourceFile = new File(sourcePath);
        File zipFileName = new File(toLocation);
        try {
            BufferedInputStream origin = null;
            FileOutputStream dest = new FileOutputStream(toLocation);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            if (sourceFile.isDirectory()) {
                // The length of the zip's parent path is later cut from each file path; with the
                // zip at /sd/out/a.zip and a file /sd/out/logs/x.txt the entry becomes
                // /logs/x.txt.
                zipSubFolder(out, sourceFile, zipFileName.getParent().length(), exeto);
            } else {
                byte data[] = new byte[BUFFER];
                FileInputStream fi = new FileInputStream(sourcePath);
                origin = new BufferedInputStream(fi, BUFFER);
                // A single file is stored under its last path component only.
                ZipEntry entry = new ZipEntry(getLastPathComponent(sourcePath));
                entry.setTime(sourceFile.lastModified());
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
            }
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength, ArrayList<String> exeto) throws IOException {
        final int BUFFER = 2048;
        File[] fileList = folder.listFiles();
        for (File file : fileList) {
            if (exeto != null && exeto.size() > 0) {
                boolean excluir = false;
                for (String filtro : exeto) {
                    // Filters are matched as substrings of the lowercased name, so a filter needs
                    // to be lowercase to match; an excluded folder skips its whole subtree.
                    if (file.getName().toLowerCase().contains(filtro)) {
                        excluir = true; //ACHOU O ARQUIVO NÃO INCLUI
                    }
                }
                if (excluir) {
                    continue;
                }
            }
            if (file.isDirectory()) {
                zipSubFolder(out, file, basePathLength, exeto);
            } else {
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath
                        .substring(basePathLength);
                byte data[] = new byte[BUFFER];
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(relativePath);
                entry.setTime(file.lastModified());
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
        }
    }

    /**
     * Splitting on '/' drops trailing empty parts, so 'a/b/' gives 'b' and '/' gives an empty
     * array, which returns an empty string.
     */
    public static String getLastPathComponent(String filePath) {
        String[] segments = filePath.split("/");
        if (segments.length == 0)
            return "";
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }

    /**
     * Below API level 26 nothing is added to the archive. The zip stream is closed before the file
     * stream, and a close error never replaces the error that caused it.
     */
    public static void zipFolder(final Path sourceFolderPath, final File zip, final Path extraRoot) throws IOException {
        final FileOutputStream outputFile = new FileOutputStream(zip);
        try {
            final ZipOutputStream zipFile = new ZipOutputStream(outputFile);

            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    addFolderToZip(sourceFolderPath.getParent(), sourceFolderPath, zipFile, extraRoot);
                }
            } catch (final Throwable t) {
                try {
                    zipFile.close();
                } catch (final Throwable exception) {
                    // ignora erro ao fechar, mantendo o erro original
                }
                throw t;
            }
            zipFile.close();
        } catch (final Throwable t2) {
            try {
                outputFile.close();
            } catch (final Throwable exception2) {
                // ignora erro ao fechar, mantendo o erro original
            }
            throw t2;
        }
        outputFile.close();
    }

    private static void addFolderToZip(final Path root, final Path folder, final ZipOutputStream zipFile, final Path extraRoot) throws IOException {
        if (Build.VERSION.SDK_INT < 26) return;
        final DirectoryStream<Path> files = Files.newDirectoryStream(folder);
        try {
            for (Path file : files) {
                // Entries are named relative to the source folder's parent, so the folder's own
                // name is the top level; extraRoot, when given, is prefixed to every name.
                final Path localRoot = (root != null) ? root.relativize(file) : file;
                final Path zipRoot = (extraRoot != null) ? extraRoot.resolve(localRoot) : localRoot;
                if (file.toFile().isDirectory()) {
                    // A folder gets its own entry ending in '/', so empty folders survive in the
                    // archive.
                    zipFile.putNextEntry(new ZipEntry(zipRoot.toString() + "/"));
                    addFolderToZip(root, file, zipFile, extraRoot);
                } else {
                    addFileToZip(file, zipRoot, zipFile);
                }
            }
        } catch (final Throwable t) {
            if (files != null) {
                try {
                    files.close();
                } catch (final Throwable exception) {
                    // ignora erro ao fechar, mantendo o erro original
                }
            }
            throw t;
        }
        if (files != null) {
            files.close();
        }
    }

    private static void addFileToZip(final Path file, final Path localRoot, final ZipOutputStream zipFile) throws IOException {
        final byte[] buffer = new byte[1024];
        if (Build.VERSION.SDK_INT < 26) return;
        final FileInputStream fileInputStream = new FileInputStream(file.toFile());
        try {
            zipFile.putNextEntry(new ZipEntry(localRoot.toString()));
            int length;
            // The loop copies the file in 1024-byte chunks and stops on a read of 0 or -1 bytes.
            while ((length = fileInputStream.read(buffer)) > 0) {
                zipFile.write(buffer, 0, length);
            }
        } catch (final Throwable t) {
            try {
                fileInputStream.close();
            } catch (final Throwable exception) {
                // ignora erro ao fechar, mantendo o erro original
            }
            throw t;
        }
        fileInputStream.close();
    }

}
