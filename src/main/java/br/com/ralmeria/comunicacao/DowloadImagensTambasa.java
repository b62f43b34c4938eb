/*
 * Downloads a zipped index from an HTTPS address, unpacks it on the device, then reads the
 * unpacked files line by line to fetch or refresh product images into a photo folder, reporting
 * progress through an Android Handler. run drives the steps in a fixed order: salvarIndex picks
 * the index folder and writes index.zip, descompactarIndex unpacks it there, and
 * importarCargaImagens picks the photo folder and processes each entry. The folder fields, the URL
 * field and nomeFile are shared state that later steps read after earlier steps set them. Image
 * bytes are fetched with the same downloadIndex method used for the index.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.IOUtil;
import br.com.ralmeria.librarysivautil.PreferenceUtil;
import br.com.ralmeria.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DowloadImagensTambasa implements Runnable {

	private Context context;
	private Handler handler;
	/**
	 * Name of the image being handled; importarImagem sets it and salvarImagem reads it, so
	 * salvarImagem depends on that earlier assignment.
	 */
	private String nomeFile = null;
	/**
	 * Holds the index address at first; a <URL> line in the index replaces it, and each image
	 * address is this value plus the file name.
	 */
	private String URL;
	private String sDiretorioFotos = "";
	private String sDiretorioIndex = "";
	/**
	 * Count of <ARQS> entries processed so far, used to throttle progress messages.
	 */
	int total = 0;
	/**
	 * Progress step: a message is sent each time total is a multiple of this value; it is kept at
	 * 1 or more so the modulo never divides by zero.
	 */
	long vlrToUpdate = 0;

	public DowloadImagensTambasa(Context context, Handler handler, String URL) {
		this.context = context;
		this.handler = handler;
		this.URL = URL;
	}

	@Override
	public void run() {
		// Any exception from the three steps sends message 439 and ends the run early, so the
		// success message and 409 are sent only after all steps complete.
		this.handler.sendEmptyMessage(400);
		ThreadUtil.sendMessage(401, context.getString(R.string.msgFazendoDownloadAPK), this.handler);
		try {
			this.salvarIndex();
			this.descompactarIndex("index.zip");
			this.importarCargaImagens();
		} catch (Exception e) {
			e.printStackTrace();
			this.handler.sendEmptyMessage(439);
			return;
		}
		ThreadUtil.sendMessage(401, context.getString(R.string.msgDownloadConcluidoSucesso), this.handler);
		ThreadUtil.sleep(1500);
		this.handler.sendEmptyMessage(409);
	}

	private void salvarIndex() throws IOException {
		// Candidate folders are tried in a fixed order and the first existing one wins; once
		// sDiretorioIndex is set, every later check is skipped because the string is no longer
		// empty.
		byte[] apk = this.downloadIndex(this.URL);
		FileOutputStream fosIndex = null;
		if((new File("sdcard/external_sd/index/")).isDirectory()){
			fosIndex = new FileOutputStream( new File( "sdcard/external_sd/index/" + "/index.zip"));	
			sDiretorioIndex="sdcard/external_sd/index/";
		}
		if(sDiretorioIndex.equals("")){
			if((new File(SivaPlusConfig.DIRETORIO_INDEX_SAMSUNG_MOTOROLA)).isDirectory()){
			fosIndex = new FileOutputStream( new File( SivaPlusConfig.DIRETORIO_INDEX_SAMSUNG_MOTOROLA + "/index.zip"));	
			sDiretorioIndex=SivaPlusConfig.DIRETORIO_INDEX_SAMSUNG_MOTOROLA;
			}
		}
		if(sDiretorioIndex.equals("")){
			if((new File("/mnt/extSdCard/index/")).isDirectory()){
				fosIndex = new FileOutputStream( new File( "/mnt/extSdCard/index/" + "/index.zip"));	
				sDiretorioIndex="/mnt/extSdCard/index/";
			}
		}
		if(sDiretorioIndex.equals("")){
			if((new File("/mnt/external1/index/")).isDirectory()){
				fosIndex = new FileOutputStream( new File( "/mnt/external1/index/" + "/index.zip"));	
				sDiretorioIndex="/mnt/external1/index/";
			}
		}
		if(sDiretorioIndex.equals("")){
			if((new File("NAND FLASH/index/")).isDirectory()){
				fosIndex = new FileOutputStream( new File( "NAND FLASH/index/" + "/index.zip"));	
				sDiretorioIndex= "NAND FLASH/index/";
			}
		}
		if(sDiretorioIndex.equals("")){
			if((new File("/mnt/internal_sd/index/")).isDirectory()){
				fosIndex = new FileOutputStream( new File( "/mnt/internal_sd/index/" + "/index.zip"));	
				sDiretorioIndex="/mnt/internal_sd/index/";
			}
		}
		if(sDiretorioIndex.equals("")){
			if((new File("/Raiz/sdcard/index/")).isDirectory()){
				fosIndex = new FileOutputStream( new File( "/Raiz/sdcard/index/" + "/index.zip"));	
				sDiretorioIndex="/Raiz/sdcard/index/";
			}
		}
		if(sDiretorioIndex.equals("")){
			if((new File("storage/emulated/0/index/")).isDirectory()){
				fosIndex = new FileOutputStream( new File( "storage/emulated/0/index/" + "/index.zip"));	
				sDiretorioIndex="storage/emulated/0/index/";
			}
		}
		if(sDiretorioIndex.equals("")){
			if((new File("/storage/sdcard1/index/")).isDirectory()){
				fosIndex = new FileOutputStream( new File( "/storage/sdcard1/index/" + "/index.zip"));	
				sDiretorioIndex="/storage/sdcard1/index/";
			}
		}
		fosIndex.write(apk);
		fosIndex.flush();
		fosIndex.close();

	}

	/**
	 *
	 * @return byte [] o arquivo baixado
	 */
	public final byte[] downloadIndex(String endereco) {
		try {
			URL url = new URL(endereco);
			HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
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

	/**
	 * Reads in 1024-byte chunks until read returns 0 or less, then closes both streams in the
	 * finally block even if a read throws.
	 */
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

	/**
	 * Depends on salvarIndex having set sDiretorioIndex; the archive is removed after unpacking so
	 * only the extracted files remain in the folder.
	 */
	private void descompactarIndex(String archive) {
		IOUtil unZip = new IOUtil();
		if((new File(this.sDiretorioIndex)).isDirectory()){
			unZip.UnZip(this.context, this.sDiretorioIndex, archive);
			File zip = new File(this.sDiretorioIndex + archive);
			if (zip.exists()) {
				zip.delete();
			}
		}
	}

	/**
	 * Chooses the photo folder with the same first-existing-wins probing as salvarIndex, then
	 * treats every file in the index folder as line-oriented input.
	 */
	private void importarCargaImagens() {
		PreferenceUtil preferenceUtil = new PreferenceUtil(context);
		if((new File("/sdcard/external_sd/fotos/")).isDirectory()){
			this.sDiretorioFotos="/sdcard/external_sd/fotos/";
		}
		if(this.sDiretorioFotos.equals("")){
			if((new File("Home/SD Cartao/fotos")).isDirectory()){
				this.sDiretorioFotos="Home/SD Cartao/fotos/";
			}
		}
		if(this.sDiretorioFotos.equals("")){
			if((new File("NAND FLASH/fotos")).isDirectory()){
				this.sDiretorioFotos="NAND FLASH/fotos/";
			}
		}
		if(this.sDiretorioFotos.equals("")){
			if((new File("/mnt/internal_sd/fotos")).isDirectory()){
				this.sDiretorioFotos="/mnt/internal_sd/fotos/";
			}
		}
		if(this.sDiretorioFotos.equals("")){
			if((new File(SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA)).isDirectory()){
				this.sDiretorioFotos = SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA;
			}
		}
		if(this.sDiretorioFotos.equals("")){
			if((new File("/mnt/extSdCard/fotos/")).isDirectory()){
				this.sDiretorioFotos="/mnt/extSdCard/fotos/";
			}
		}
		if(this.sDiretorioFotos.equals("")){
			if((new File("/mnt/external1/fotos/")).isDirectory()){
				this.sDiretorioFotos="/mnt/external1/fotos/";
			}
		}
		if(this.sDiretorioFotos.equals("")){
			if((new File("/Raiz/sdcard/fotos/")).isDirectory()){
				this.sDiretorioFotos="/Raiz/sdcard/fotos/";
			}
		}
		if(this.sDiretorioFotos.equals("")){
			if((new File("storage/emulated/0/fotos/")).isDirectory()){
				this.sDiretorioFotos="storage/emulated/0/fotos/";
			}
		}
		if(this.sDiretorioFotos.equals("")){

			if((new File("/storage/sdcard1/fotos/")).isDirectory()){
				this.sDiretorioFotos="/storage/sdcard1/fotos/";
			}
		}

		// Every file in the index folder is listed, not only index.xml, and each is deleted after
		// it is read.
		File[] arquivos = (new File(this.sDiretorioIndex)).listFiles();
		LineNumberReader lnr;
		try {
			lnr = new LineNumberReader(new FileReader(new File(this.sDiretorioIndex + "/index.xml")));
			// Skipping to the end makes getLineNumber return the total line count of index.xml.
			lnr.skip(Long.MAX_VALUE);
			// Example: 250 lines gives 2, kept as is; 150 lines gives 1 and 50 lines gives 0, both
			// set to 1.
			this.vlrToUpdate = lnr.getLineNumber()/100;
			if(this.vlrToUpdate<2){
				this.vlrToUpdate=1;
			}
			ThreadUtil.sendMessage(399, lnr.getLineNumber(), this.handler);
		} catch (Exception e1) {
			e1.printStackTrace();
			ThreadUtil.sendMessage(401, "ARQUIVO INDEX NAO ENCONTRADO", this.handler);
			ThreadUtil.sleep(3000);
			return;
		}
		for (File arquivo : arquivos) {
			try {
				Scanner arquivoCSV = new Scanner(arquivo);
				while (arquivoCSV.hasNextLine()) {
					// Processing continues while the pararThread preference is true, which is also
					// its default; setting it to false stops reading the current file.
					if(!preferenceUtil.getValue("pararThread", true)){
						break;
					}
					String linha = arquivoCSV.nextLine();
					if(linha.equalsIgnoreCase("<XML>")&&linha.equalsIgnoreCase("</XML>")){
						continue;
					} else if (linha.matches("(?i)<URL>.*")) {

						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
						String t = ""; // configura tcharacter string
						try {
							xpp.setInput(new StringReader(linha)); // env inpt para parser
							int eventType = xpp.next(); // captura valor
							// Only the last text node on the line is kept, so a line such as
							// <URL>host/path/</URL> yields host/path/.
							while (eventType != XmlPullParser.END_DOCUMENT) {
								switch (eventType) {
									case XmlPullParser.TEXT:
										t = xpp.getText().trim(); // retira caraceters em branco
										break;
								}
								eventType = xpp.next(); // avança para proximo elemento
							}
							this.URL = t;
							Log.e("URL imagens:", t);
						} catch (Exception e) {
							Log.e("RALMERIA", e.getMessage());
						}
					} else if (linha.matches("(?i)<ARQS>.*")) {
						// Fields missing from the line stay as empty strings.
						ContentValues valores = new ContentValues();
						valores.put("nome_arq", "");
						valores.put("data_arq", "");
						valores.put("byte_arq", "");
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
						String t = ""; // configura tcharacter string
						try {
							xpp.setInput(new StringReader(linha)); // env inpt para parser
							int eventType = xpp.next(); // captura valor
							while (eventType != XmlPullParser.END_DOCUMENT) {
								// Each closing NOM, DAT or BYT tag stores the most recent text and
								// clears it, so a tag with no text of its own stores an empty
								// string.
								if(eventType == XmlPullParser.END_TAG) {
									String name = xpp.getName();
									if (name.equalsIgnoreCase("NOM")) {
										valores.put("nome_arq", t);
										t="";
									} else if (name.equalsIgnoreCase("DAT")) {
										valores.put("data_arq", t);
										t="";
									} else if (name.equalsIgnoreCase("BYT")) {
										valores.put("byte_arq", t);
										t="";
									}
								} else if(eventType == XmlPullParser.TEXT) {
									t = xpp.getText().trim(); // retira caraceters em branco
								}
								eventType = xpp.next(); // avança para proximo elemento
							}
							// A parse error inside the line is logged and that entry is skipped,
							// without stopping the file.
							this.importarImagem(valores);
						} catch (Exception e) {
							Log.e("RALMERIA", e.getMessage());
						}
					}
				}
				try {
					lnr.close();
				} catch (Exception e) {}
				// The file is deleted after reading, so a later run will not process it again.
				arquivo.delete();
			} catch (FileNotFoundException e) {
				Log.e("RALMERIA", e.getMessage());
			} catch (XmlPullParserException e) {
				Log.e("RALMERIA", e.getMessage());
			}
		}
	}


	/**
	 * Importa a imagem baixada
	 */
	private void importarImagem(ContentValues registro) {
		try {
			this.total++;
			// With vlrToUpdate 2, entries 2, 4, 6 and so on send message 407 with the running
			// count.
			if(this.total % this.vlrToUpdate == 0){
				ThreadUtil.sendMessage(407, this.total, this.handler);
			}
			// Spaces are removed from the name, so "foto 1.jpg" is saved and requested as
			// "foto1.jpg".
			this.nomeFile = registro.getAsString("nome_arq").replace(" ", "");
			File imagem = new File(this.sDiretorioFotos + this.nomeFile);
			String basePath = new File(this.sDiretorioFotos).getCanonicalPath();
			// The canonical path must start with the photo folder plus a separator; a name such as
			// ../a.jpg resolves outside the folder and the entry is skipped.
			if (!imagem.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
				return;
			}
			if (!imagem.exists()) {
				ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgBuscandoImagens) + " " + this.nomeFile, this.handler);
				this.salvarImagem(this.URL + this.nomeFile);
			} else {
				String timeStamp = registro.getAsString("data_arq");
				DataUtil dataUtil = new DataUtil();
				// The server time uses the yyyy-MM-dd HH:mm:ss pattern and is compared with the
				// local file's last-modified time.
				Date dataServidor = dataUtil.toDate(timeStamp, "yyyy-MM-dd HH:mm:ss");
				Date dataImagem = new Date(imagem.lastModified());
				// An equal or older server time keeps the local file; only a newer one causes
				// delete and download.
				if (dataServidor.compareTo(dataImagem) <= 0) {
					Log.e("RALMERIA", "imagem ja existente e atualizada!");
				} else {
					ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgAtualizandoImagens) + " " + this.nomeFile, this.handler);
					imagem.delete();
					this.salvarImagem(this.URL + this.nomeFile);
					Log.e("RALMERIA", "imagem ja existente e desatualizada!");
				}
			}
		} catch (Throwable t) {
			Log.e("RALMERIA", t.getMessage(), t);
		}
	}

	/**
	 * Salva a imagem baixada
	 *
	 * @param URL caminho onde se encontra a imagem
	 * @throws IOException
	 */
	protected void salvarImagem(String URL) throws IOException {
		byte[] bytes = this.downloadIndex(URL);
		// A failed download returns null, so nothing is written and the old file stays removed if
		// it was deleted by the caller.
		if (bytes != null) {
			Log.i("RALMERIA", "Criando Bitmap com BitmapFactory " + bytes);
			// The downloaded bytes are decoded and re-encoded as JPEG at quality 100, whatever
			// format the server sent.
			Bitmap imagemBitMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			FileOutputStream fosIMg = new FileOutputStream(new File(this.sDiretorioFotos + this.nomeFile));
			imagemBitMap.compress(Bitmap.CompressFormat.JPEG, 100, fosIMg);
			fosIMg.flush();
			fosIMg.close();
			ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgVerificandoImagens) + " " + this.nomeFile, this.handler);
		}
	}
}
