/*
 * Stream-based file helpers. They extract a zip into a directory, copy bytes, append text, read a
 * whole text file, and check whether a directory has entries. Each method opens and closes its own
 * streams. Every method but copyFile catches its exceptions, and those that log do so through Log
 * or LogUtil instead of throwing.
 */
package br.com.ralmeria.librarysivautil;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class IOUtil {
	private static final String TAG = "IOUtil";

    private final int BUFFER = 2048;

    /**
     * aFileZip is the target directory prefix and aZip is the archive name. Both are joined by
     * plain concatenation, so aFileZip must end with a separator. Any exception stops the
     * remaining entries.
     */
    public void UnZip(Context aContext, String aFileZip, String aZip) {


        try {
            BufferedOutputStream dest = null;
            String baseDir = new File(aFileZip).getCanonicalPath();
            // The trailing separator keeps a sibling such as "/data/app2" from matching the base
            // "/data/app".
            String basePrefix = baseDir.endsWith(File.separator) ? baseDir : baseDir + File.separator;
            FileInputStream fis = new FileInputStream(aFileZip + aZip);
            ZipInputStream zis = new ZipInputStream(
                    new BufferedInputStream(fis));

            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {

                int count;
                byte data[] = new byte[BUFFER];

                File outFile = new File(aFileZip + entry.getName());
                // An entry whose canonical path falls outside the base, such as "../x", is skipped
                // instead of being written.
                if (!outFile.getCanonicalPath().startsWith(basePrefix)) {
                    Log.e(TAG, "Entrada ignorada: " + entry.getName());
                    continue;
                }

                if (entry.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                // Parent directories are created here because an archive may list a file without a
                // directory entry before it.
                outFile.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(outFile);
                dest = new BufferedOutputStream(fos, BUFFER);
                // zis.read returns -1 at the end of the current entry, not at the end of the
                // archive.
                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }

                dest.flush();
                dest.close();
            }

            zis.close();
        }

        catch (Exception e) {

            Log.e(TAG, e.getMessage());
            LogUtil.writeFile((Activity) aContext, "Erro ao descompactar arquivo!");

        }
    }

	/**
	 * Copies in 1 KB chunks and overwrites any existing destination. IOException reaches the
	 * caller.
	 */
	public void copyFile(File sourceFile, File destFile) throws IOException {

		InputStream in = new FileInputStream(sourceFile);
		OutputStream out = new FileOutputStream(destFile);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0){
		  out.write(buf, 0, len);
		}
		in.close();
		out.close();

	}	
	
	public void gravaTextoArq(String aPath, String aFileName, String aText ) {

		FileWriter fw;
		BufferedWriter bw;

		try {


			// true opens the file in append mode, so each call adds a line ending in CRLF.
			fw = new FileWriter(aPath + aFileName, true);
			bw = new BufferedWriter(fw);			
			bw.write(aText + "\r\n");
			bw.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() );
		}
	}


	public void gravaTextoArqSemNovaLinha(String aPath, String aFileName, String aText ) {

		FileWriter fw;
		BufferedWriter bw;
		
		try {


			fw = new FileWriter(aPath + aFileName, true);
			bw = new BufferedWriter(fw);			
			bw.write(aText);			
			bw.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() );
		}
	}

	/**
	 * FileReader uses the platform default charset. Any failure returns "", so an empty file and
	 * an error look the same.
	 */
	public String readFileAsString(String filePath) 
	{ 
		StringBuffer fileData = new StringBuffer(1024); 
		BufferedReader reader; 
		
		try { 
			reader = new BufferedReader(new FileReader(filePath)); 
			char[] buf = new char[1024]; 
			int numRead;
				while ((numRead = reader.read(buf)) != -1) { 
						String readData = String.valueOf(buf, 0, numRead); 
						fileData.append(readData); 
						buf= new char[1024];		      
			} 
				reader.close(); 
		} catch (Exception e) { 
				return "";
		}
		
		return fileData.toString(); 
	}
	
	
	/**
	 * Counts files and subdirectories alike. A missing directory makes list return null, which
	 * gives false.
	 */
	public boolean isExisteArquivoDiretorio(String aDir) {
		File f = new File(aDir);
		String[] lista = f.list();
		return lista != null && lista.length != 0;
	}
}
