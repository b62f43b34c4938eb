/*
 * Downloads an installer package over plain HTTP and saves it under the device's downloads folder,
 * reporting to a Handler with integer codes. run sends 400 and a status text, then calls
 * salvarApk. It ends with 410 on success, or with 411 after an IOException. salvarApk turns a null
 * result from downloadApk into that IOException, so a failed download takes the 411 path.
 */
package br.com.ralmeria.comunicacao;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadApk implements Runnable {

	private Context context;
	private Handler handler;
	private String url;

	public DownloadApk(Context context, Handler handler, String IP) {
		this.context = context;
		this.handler = handler;
		// Only the scheme is added, so IP may carry a host, port and path, as in host:port/path.
		this.url = "http" + "://" + IP;
	}

	@Override
	public void run() {
		this.handler.sendEmptyMessage(400);
		ThreadUtil.sendMessage(401, context.getString(R.string.msgFazendoDownloadAPK), this.handler);
		try {
			this.salvarApk();
		} catch (IOException e) {
			Log.e("RALMERIA", e.getMessage(), e);
			ThreadUtil.sendMessage(401, context.getString(R.string.msgArquivoNaoEncontrado) + url, this.handler);
			ThreadUtil.sleep(1500);
			this.handler.sendEmptyMessage(411);
			return;
		}
		ThreadUtil.sendMessage(401, context.getString(R.string.msgDownloadConcluidoSucesso), this.handler);
		ThreadUtil.sleep(1500);
		this.handler.sendEmptyMessage(410);
	}

	private void salvarApk() throws IOException {
		byte[] apk = this.downloadApk(url);
		if (apk == null) {
			throw new IOException("Falha no download do APK: " + url);
		}
		// The target joins SivaPlusConfig.INSTALAR_APK_MOTOROLA, Environment.DIRECTORY_DOWNLOADS
		// and the fixed name sivatambasa.apk, and overwrites any earlier download there.
		FileOutputStream fosAPK = new FileOutputStream( new File( SivaPlusConfig.INSTALAR_APK_MOTOROLA + Environment.DIRECTORY_DOWNLOADS + "/sivatambasa.apk"));
		try {
			fosAPK.write(apk);
			fosAPK.flush();
		} finally {
			fosAPK.close();
		}
	}

	/**
	 *
	 * @return byte [] o arquivo baixado
	 */
	public final byte[] downloadApk(String endereco) {
		try {
			URL url = new URL(endereco);
			// Uses HttpURLConnection to match the http prefix set in the constructor. Failures are
			// logged, and the method returns null.
			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("Request-Method", "GET");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(false);
			urlConnection.connect();
			byte[] bytes = readBytes(urlConnection.getInputStream());
			urlConnection.disconnect();
			return bytes;
		} catch (MalformedURLException e) {
			Log.e("RALMERIA", e.getMessage(), e);
		} catch (FileNotFoundException e) {
			Log.e("RALMERIA", this.context.getString(R.string.msgArquivoNaoEncontrado) + endereco);
		} catch (IOException e) {
			Log.e("RALMERIA", e.getMessage(), e);
		}
		return null;
	}

	private byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		try {
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int len = 0;
			while ((len = inputStream.read(buffer)) > 0) {
				byteBuffer.write(buffer, 0, len);
			}
			return byteBuffer.toByteArray();
		} finally {
			byteBuffer.close();
			inputStream.close();
		}
	}
}
