/*
 * File system helpers that copy a backup file, unzip a load archive and then delete it, and delete
 * a directory's entries or only its empty files. They also list a directory as ItemFile entries
 * with date and size text and pick a thumbnail bitmap by file extension. Copying and unzipping go
 * through IOUtil. Failures are mostly printed and written through LogUtil instead of being thrown.
 * The public listing method checks the storage permission on API 23 and above before reading the
 * directory.
 */
package br.com.ralmeria.librarysivautil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import br.com.ralmeria.librarysivautil.model.ItemFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {

	/**
	 * Counts whole days since the last change, cutting off the fraction, so a file changed 36
	 * hours ago gives 1. lastModified returns 0 for a missing file, which gives the days since the
	 * epoch.
	 */
	public long qtdDaysFile(File file){
		Date hoje = new Date();
		long tempo1 = hoje.getTime();
		long tempo2 = file.lastModified();
		long msPorDia = 1000 * 60 * 60 * 24;

		return (tempo1 - tempo2) / msPorDia;
	}

	/**
	 * Copies aDirFrom/backupFileName into dirTo under the same name. Errors are printed and
	 * logged, not thrown.
	 */
	public static void enviarDiretorioBackup(String aDirFrom, String backupFileName, String dirTo){

		IOUtil ioUtil = new IOUtil();

		File from = new File(aDirFrom, backupFileName);
		File to = new File(dirTo, from.getName());
		try {

			ioUtil.copyFile(from, to);

		} catch (IOException e1) {
			e1.printStackTrace();

			LogUtil.writeFile("Erro ao enviar '"+backupFileName+"' para o diretorio backup.");
		}catch (Exception e1) {
			e1.printStackTrace();

			LogUtil.writeFile("Erro ao enviar '"+backupFileName+"' para o diretorio backup.");
		}
	}


	/**
	 * strLocal is joined to the file name with no separator, so it must end with one. ac must be
	 * an Activity, because UnZip receives it cast to one. The archive is deleted only after the
	 * unzip step, and only if it exists.
	 */
	public static void descompactarCarga(String aFileCompactado, Context ac, String strLocal){

		IOUtil ioUtil = new IOUtil();
		File f;

		if (!aFileCompactado.contains(".zip"))
			aFileCompactado += ".zip";

		ioUtil.UnZip((Activity) ac, strLocal, aFileCompactado);
		f = new File(strLocal + aFileCompactado);

		if (f.exists()){
			long tamanho = f.length();

			LogUtil.writeFile("DescompactarCarga> Tamanho do arquivo: "+aFileCompactado+" "+tamanho+" Bytes.");

			f.delete();
		}
	}

	public static void limparDiretorio(String dir) {

		File path = new File(dir);

		// listFiles returns null for a path that is not a directory, which makes this loop throw.
		// File.delete removes only files and empty subdirectories.
		for(File f : path.listFiles()) {
			try {
				f.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public static void limparArquivosVazios(String dir) {

		File path = new File(dir);

		for(File f : path.listFiles()) {
			try {

				if (f.length() == 0){
					f.delete();
					LogUtil.writeFile(">>limparArquivosVazios('" + f.getAbsolutePath() + "')");
				}

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.writeFile(">>limparArquivosVazios. Exception.");
			}
		}

	}

	/**
	 * Returns null whenever the permission is missing, so callers must tell null apart from an
	 * empty list. A request is shown only when no rationale is called for.
	 */
	public static List<ItemFile> getArquivosDiretorio(Activity aActivity, String filtro, String pastaPadrao){
		List<ItemFile> fileList;

		if (Build.VERSION.SDK_INT >= 23) {

			int resultadoReadExternalStorage = ContextCompat.checkSelfPermission(aActivity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (resultadoReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(aActivity,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					ActivityCompat.requestPermissions(aActivity,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							13);
				}
				return null;
			}
			else {

				fileList = FileUtil.getArquivosDiretorio(filtro, pastaPadrao);

			}
		}
		else{
			fileList = FileUtil.getArquivosDiretorio(filtro, pastaPadrao);
		}

		return fileList;
	}

	/**
	 * The filter is a case-insensitive substring of the file name, and an empty filter lists every
	 * entry. A path that is not a directory gives an empty list. Each item's detail text is the
	 * modified date, a CRLF, and then the size.
	 */
	private static List<ItemFile> getArquivosDiretorio(String cont, String aDirArquivos) {

		List<ItemFile> filelist = null;

		try {

			filelist = new ArrayList<ItemFile>();
			File f = new File(aDirArquivos);

			if (f.isDirectory()) {

				File[] files = f.listFiles();

				if (StringUtil.isEmpty(cont)){

					for (File arq : files) {
						ItemFile item = new ItemFile("",
								arq.getName(),
								DataUtil.getDateStringFromLong(arq.lastModified()) +"\r\n"+getFileSizeString(arq.length()));
						filelist.add(item);
					}

				}
				else {

					for (File arq : files)
					{
						 if(arq.getName().toLowerCase().contains(cont.toLowerCase())){

							ItemFile item = new ItemFile("",
									arq.getName(),
									DataUtil.getDateStringFromLong(arq.lastModified()) +"\r\n"+getFileSizeString(arq.length()));
							filelist.add(item);
						 }
					 }

				}

			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return filelist;
	}

	/**
	 * Subdirectories alone do not count. A missing folder makes list return null, which gives
	 * false.
	 */
	public static boolean isExisteArquivo (String aPasta){

		File f = new File(aPasta);

		FilenameFilter filter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return  (new File(dir, name)).isFile();
			}
		};

		String[] arquivos = f.list(filter);
		return arquivos != null && arquivos.length != 0;

	}


	/**
	 * The name is checked with contains, not endsWith, and in the order written, so "a.txt.xml"
	 * matches ".txt". Image names are decoded from pathAtual + file, and decodeFile returns null
	 * when it cannot decode the file. Other names get an icon from the assets.
	 */
	public static Bitmap getThumbNail(Context contexto, String file, String pathAtual) {

		Bitmap bitmap = null;
		InputStream is;

		try {

			if (file.contains(".jpg") || file.contains(".JPG")
					|| file.contains(".jpeg") || file.contains(".JPEG")
					|| file.contains(".png") || file.contains(".bmp") ){

				bitmap = BitmapFactory.decodeFile(pathAtual + file);

			} else if (file.contains(".logsp")){


				is = contexto.getAssets().open("file_icon_log.png");
				bitmap = BitmapFactory.decodeStream(is);

			} else if (file.contains(".sql") || file.contains(".SQL")){

				is = contexto.getAssets().open("file_icon_sql.png");
				bitmap = BitmapFactory.decodeStream(is);

			} else if (file.contains(".txt") || file.contains(".TXT")){

				is = contexto.getAssets().open("file_icon_txt.png");
				bitmap = BitmapFactory.decodeStream(is);

			} else if (file.contains(".json")){

				is = contexto.getAssets().open("file_icon_json.png");
				bitmap = BitmapFactory.decodeStream(is);

			} else if (file.contains(".xml") || file.contains(".XML")){

				is = contexto.getAssets().open("file_icon_xml.png");
				bitmap = BitmapFactory.decodeStream(is);

			} else {
				is = contexto.getAssets().open("file_icon_outros.png");
				bitmap = BitmapFactory.decodeStream(is);
			}

		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.writeFile("getThumbNail> Erro ao carregar bitmap de '"+file+"'");

			try {
				is = contexto.getAssets().open("file_icon_outros.png");
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}

		return bitmap;

	}

	/**
	 * Sizes under 1024 KB are shown in KB, and larger ones in MB, with a comma as the decimal
	 * mark. For example, 1536 bytes is 1.5 KB, and 3145728 bytes is 3072 KB, which becomes 3 MB.
	 */
	public static String getFileSizeString(long aFileSize){

		String sizeFileString;

		double size = aFileSize;
		size = aFileSize / 1024.0;

		if (size >= 1024){
			size = size / 1024.0;
			sizeFileString = StringUtil.Arredondar2String(size, 2).replace(".", ",") + " MB";
		}
		else{
			sizeFileString = StringUtil.Arredondar2String(size, 2).replace(".", ",") + " KB";
		}

		return sizeFileString;
	}

}
