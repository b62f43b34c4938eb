/*
 * Static and instance helpers for an Android app: they parse and format date strings, copy, read
 * and Base64-encode files, prune old ret*.zip archives, count rows through the shared Banco.db
 * connection and show yes/no or OK dialogs. Dialog choices are not returned; the click listeners
 * write them into the static DialogResult once a button is pressed. copy and convertStreamToString
 * show toasts through getApplicationContext, so they need a Util instance attached to an
 * application context.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import br.com.ralmeria.banco.Banco;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util extends Activity {

	/**
	 * Written by the dialog button listeners: 1 for Sim or OK, 0 for Nao. It keeps its last value
	 * until another button is pressed.
	 */
	public static int DialogResult;
	public static String DIRETORIO_VIRTUAL = "/data/data/br.com.ralmeria.tambasa/virtualDirectory/";
	public static String DIRETORIO_RAIZ_BACKUP = "/data/data/br.com.ralmeria.tambasa/backup/";
	public static String DIRETORIO_RAIZ = "/data/data/br.com.ralmeria.tambasa/cache/";
	public static String DIRETORIO_RAIZ_RETS = "/data/data/br.com.ralmeria.tambasa/cache/rets/";

	/**
	 * Reads a "yyyy-MM-dd"-style string by fixed positions: opcao 0 gives chars 0-3 (year), 1
	 * gives chars 5-6 (month), any other value gives chars 8-9 (day). A shorter string throws
	 * StringIndexOutOfBoundsException.
	 */
	public static int dataTime(int opcao, String data) {

		if (opcao == 0) {
			return Integer.parseInt(data.substring(0, 4));

		}

		else if (opcao == 1) {
			return Integer.parseInt(data.substring(5, 7));
		} else {
			return Integer.parseInt(data.substring(8, 10));
		}

	}

	public static void copyFile(File sourceFile, File destFile)
			throws IOException {

		// Copies in 1 KB chunks; if read or write throws, the close calls below are skipped.
		InputStream in = new FileInputStream(sourceFile);
		OutputStream out = new FileOutputStream(destFile);

		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();

	}

	public static void deleteOldZipSDCard(String path) throws IOException {

		File dirSDCard = new File(path);

		File[] listZip;

		listZip = dirSDCard.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {

				// accept only files named ret*.zip (case-insensitive)

				filename = filename.toLowerCase();

				return (filename.startsWith("ret")
						&& filename.endsWith(".zip"));

			}

		});

		// listFiles returns null when the path is not a readable directory, so there is nothing to
		// delete.
		if (listZip == null) {
			return;
		}

		for (File f : listZip) {

			long diff = new Date().getTime() - f.lastModified();

			// Integer division by 86,400,000 ms counts whole days, so a file 7.9 days old gives 7
			// and is kept; only files of at least 8 full days are deleted.
			if (diff / (24 * 60 * 60 * 1000) > 7) {

				f.delete();

			}

		}

	}

	public static boolean isEmpty(String val) {
		// Returns true only for a zero-length string; the equals(null) test is true for any
		// non-null string, and a null argument throws at length().
		return (val.length() > 0 ? false : true) && !val.equals(null);
	}

	public static String obterDataHora(int hora, int minuto) {

		long d = new Date().getTime();

		// Shifts the current time forward; for example hora 2 and minuto 30 add 7,200,000 +
		// 1,800,000 = 9,000,000 ms.
		d += hora * 3600000;
		d += minuto * 60000;

		return DateFormat.format("yyyy-MM-dd kk:mm:ss", new Date(d))
				.toString();

	}

	public static String obterData(int opcao, int numeroDias) {

		Date data = new Date();
		// The L suffix makes the multiplication long, so large day counts do not overflow int;
		// negative numeroDias gives a past date.
		Date data2 = new Date(data.getTime() + (numeroDias * 86400000L));
		// opcao 0 and any value other than 1 or 2 give the same date-and-time format.
		if (opcao == 0) {
			return DateFormat.format("yyyy-MM-dd kk:mm:ss", data2)
					.toString();
		} else if (opcao == 1) {
			return DateFormat.format("yyyy-MM-dd", data2).toString();
		} else if (opcao == 2) {
			return DateFormat.format("dd-MM-yyyy", data2).toString();
		} else {
			return DateFormat.format("yyyy-MM-dd kk:mm:ss", data2)
					.toString();
		}

	}

	public static String dataHoje(String s_formato) {
		return DateFormat.format(s_formato, new Date()).toString();
	}

	public static String formatarData(String s_data) {
		// Input shorter than 10 chars yields ""; otherwise "yyyy-MM-dd" is rearranged to
		// "dd/MM/yyyy".
		if (s_data.length() < 10) {
			return "";
		} else {
			String s_ano, s_mes, s_dia;

			s_ano = s_data.substring(0, 4);
			s_mes = s_data.substring(5, 7);
			s_dia = s_data.substring(8, 10);
			return s_dia + "/" + s_mes + "/" + s_ano;
		}
	}

	public static int diaSemana() {

		GregorianCalendar calendar = new GregorianCalendar();
		// Calendar numbering: 1 is Sunday through 7 is Saturday.
		return calendar.get(Calendar.DAY_OF_WEEK);

	}

	public static int showDialog(Context cont, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(cont);

		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Sim",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						DialogResult = 1;
					}
				}).setNegativeButton("Nao",

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						DialogResult = 0;
					}
				});

		AlertDialog alert = builder.create();

		alert.show();

		// Returns 0 at once, without waiting for the user; the choice arrives later in
		// DialogResult.
		return 0;

	}

	public static int showDialogS(Context cont, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(cont);

		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						DialogResult = 1;
					}
				});

		AlertDialog alert = builder.create();

		alert.show();

		// Same as showDialog: returns before OK is pressed.
		return 0;

	}

	public static boolean validadeHour(String fHora) {

		// matches() needs the whole string to fit, so "9:05", "09:05" and "23:59" pass while
		// "24:00" and "9:5" fail.
		String PATTERN = "([01]?[0-9]|2[0-3]):[0-5][0-9]";

		Pattern pattern = Pattern.compile(PATTERN);

		Matcher matcher = pattern.matcher(fHora);

		return matcher.matches();

	}

	/**
	 * Any read error is swallowed and the Base64 of empty content is returned. The text is
	 * converted back to bytes with the platform default charset before encoding.
	 */
	public String readFileAsString(String filePath) {

		StringBuilder fileData = new StringBuilder();

		String textoRetorno = "";

		try {

			BufferedReader reader = new BufferedReader(new FileReader(filePath));

			char[] buf = new char[1024];

			int numRead = 0;

			while ((numRead = reader.read(buf)) != -1) {

				String readData = String.valueOf(buf, 0, numRead);

				fileData.append(readData);

				buf = new char[1024];

			}

			reader.close();

			textoRetorno = fileData.toString();

		} catch (Exception e) {
		}

		Base64 base = new Base64();

		return base.encodeBytes(textoRetorno.getBytes());

	}

	public String encodeToString(String filePath) throws IOException {

		Base64 base = new Base64();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		File file = new File(filePath);

		// Stays empty if reading fails, so the encoding of zero bytes is returned instead of an
		// exception.
		byte[] buf = new byte[0];

		try {

			InputStream in = new FileInputStream(file);

			byte[] data = new byte[1024];
			int len;
			while ((len = in.read(data)) > 0) {
				baos.write(data, 0, len);
			}

			in.close();

			// Get the bytes of the file

			buf = baos.toByteArray();
		} catch (Exception e) {
			Log.e("ERRO encodeToString", e.toString());
		}

		return base.encodeBytes(buf, 10);

	}

	public static int countTable(String tabela, String coluna) {

		Integer count = 0;

		// coluna is appended verbatim after the table name, so it carries a trailing clause such
		// as a WHERE condition, or "" to count every row.
		String contaTabelaCosulta = "SELECT count(*) FROM " + tabela + " " + coluna;

		Cursor ctt = Banco.db.rawQuery(contaTabelaCosulta, null);

		// count(*) always yields exactly one row, so moving to the first row suffices.
		ctt.moveToFirst();

		count = ctt.getInt(0);

		ctt.close();

		return count;

	}

	public void copy(File src, File dst) {
		 try {
		        FileInputStream inStream = new FileInputStream(src);
		        FileOutputStream outStream = new FileOutputStream(dst);
		        FileChannel inChannel = inStream.getChannel();
		        FileChannel outChannel = outStream.getChannel();
		        // Transfers the whole file in one call; any error is reported as a long toast
		        // rather than thrown.
		        inChannel.transferTo(0, inChannel.size(), outChannel);
		        inStream.close();
		        outStream.close();
		    } catch(Exception ex){
		      Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
		    }
		}
	
	
	public String convertStreamToString(InputStream is) throws IOException {
	    
	    if (is != null) {
	        StringBuilder sb = new StringBuilder();
	        String line;

	        try {
	        	InputStreamReader isR=new InputStreamReader(is, "UTF-8");
	            BufferedReader reader = new BufferedReader(isR);
	            // readLine drops line terminators, so each line gets "\n" again, including after
	            // the last one.
	            while ((line = reader.readLine()) != null) {
	            	sb.append(line);
	            	sb.append("\n");
	            	
	            	 Toast.makeText(getApplicationContext(), line, Toast.LENGTH_SHORT).show();
	            }
	        } finally {
	            // The caller's stream is closed here even when reading fails.
	            is.close();
	        }
	        return sb.toString();
	    } else {        
	        return "";
	    }
	}
	
	
	
    public boolean isDataMaiorIgual(GregorianCalendar data) {

	      Date DataAtual = new Date(System.currentTimeMillis());
	      
	      // Both calendars are truncated to midnight so only the calendar day is compared.
	      GregorianCalendar  ca = new GregorianCalendar();
          ca.setTime(DataAtual);
          ca.set(Calendar.MILLISECOND, 0);
          ca.set(Calendar.SECOND, 0);
          ca.set(Calendar.MINUTE, 0);
          ca.set(Calendar.HOUR, 0);
          // HOUR_OF_DAY is set last and overrides the earlier HOUR setting.
          ca.set(Calendar.HOUR_OF_DAY, 0);
          
          // These calls change the caller's calendar object in place.
          data.set(Calendar.MILLISECOND, 0);
          data.set(Calendar.SECOND, 0);
          data.set(Calendar.MINUTE, 0);
          data.set(Calendar.HOUR, 0);
          data.set(Calendar.HOUR_OF_DAY, 0);
          
          // Calendar.MONTH is zero-based, so the logged month is one less than the usual month
          // number.
          Log.e("Data Parametro",String.valueOf(data.get(Calendar.YEAR)+"/"+String.valueOf(data.get(Calendar.MONTH))+"/"+String.valueOf(data.get(Calendar.DAY_OF_MONTH))));
          Log.e("Data Atual",String.valueOf(ca.get(Calendar.YEAR)+"/"+String.valueOf(ca.get(Calendar.MONTH))+"/"+String.valueOf(ca.get(Calendar.DAY_OF_MONTH))));

          Date d = data.getTime();
          Date da = ca.getTime();
          
          // True when the given day is today or later.
          return !d.before(da);

		}
	
}
