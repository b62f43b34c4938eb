/*
 * Downloads banner images from a fixed web address into the first banner directory found on the
 * device, and reports progress to a UI handler. run posts status codes, calls dowloadBanners and
 * then stamps today's date in the import-link table. dowloadBanners picks the directory, empties
 * it, fetches the index page and passes each JPEG name listed there to salvarImagem. salvarImagem
 * checks the target path with arquivoNoDiretorioBanners and gets the bytes through downloadIndex
 * and readBytes. sDiretorioBanners is the state these steps share, so the directory must be chosen
 * before any image is saved.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.librarysivautil.DataUtil;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaRegistroImportacaoLink;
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

public class DowloadBannersTambasa implements Runnable {


    private Context context;
    private Handler handler;
    /**
     * Chosen banner directory, empty until dowloadBanners finds one. The first candidate is probed
     * every time, but later candidates are probed only while this is empty, so a repeat run of the
     * same instance keeps an earlier choice.
     */
    private String sDiretorioBanners = "";


    public DowloadBannersTambasa(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }


    @Override
    public void run() {
        handler.sendEmptyMessage(400);
        //faz o download
        ThreadUtil.sendMessage(401, context.getString(R.string.msgFazendoDownloadAPK), handler);

        try {
            // Any failure here is swallowed, so the date below is recorded and the success message
            // is sent even when no image was saved.
            dowloadBanners();
        } catch (Exception e) {
        }

        DataUtil d = new DataUtil();

        // Keeps a single row: the first row gets today's date as yyyy-MM-dd, or a new row is
        // inserted when the table is empty.
        ContentValues cv  = TabelaRegistroImportacaoLink.listarWhere("LIMIT 1");
        if(cv == null){
           cv = new ContentValues();
            cv.put("dat_importacao", DataUtil.dataHoje("yyyy-MM-dd"));
            TabelaRegistroImportacaoLink.insert(cv);
        }else{
            cv.put("dat_importacao", DataUtil.dataHoje("yyyy-MM-dd"));
            TabelaRegistroImportacaoLink.update(cv);
        }

            ThreadUtil.sendMessage(401, context.getString(R.string.msgDownloadConcluidoSucesso), handler);

        ThreadUtil.sleep(1500);
        handler.sendEmptyMessage(409);


    }

    /**
     * Localiza o diretorio de banners do dispositivo, limpa e baixa as imagens do servidor
     */
    private void dowloadBanners() {
        // Candidates are probed in a fixed order and the first existing directory wins. Relative
        // paths resolve against the process working directory.
        File bannersfle = new File("sdcard/external_sd/banner/");

        if (bannersfle.isDirectory()) {
            sDiretorioBanners = "sdcard/external_sd/banner/";
        }


        if (sDiretorioBanners.equals("")) {
            bannersfle = new File("Home/SD Cartao/banner/");

            if (bannersfle.isDirectory()) {
                sDiretorioBanners = "Home/SD Cartao/banner/";
            }

        }

        if (sDiretorioBanners.equals("")) {
            bannersfle = new File("NAND FLASH/banner/");
            if (bannersfle.isDirectory()) {
                sDiretorioBanners = "NAND FLASH/banner/";
            }
        }

        if (sDiretorioBanners.equals("")) {
            bannersfle = new File("/mnt/internal_sd/banner/");

            if (bannersfle.isDirectory()) {
                sDiretorioBanners = "/mnt/internal_sd/banner/";
            }


        }

        if (sDiretorioBanners.equals("")) {
            bannersfle = new File(SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER);

            if (bannersfle.isDirectory()) {
                sDiretorioBanners = SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER;
            }


        }

        if (sDiretorioBanners.equals("")) {
            bannersfle = new File("/mnt/extSdCard/banner/");

            if (bannersfle.isDirectory()) {
                sDiretorioBanners = "/mnt/extSdCard/banner/";
            }


        }

        if (sDiretorioBanners.equals("")) {
            bannersfle = new File("/mnt/external1/banner/");

            if (bannersfle.isDirectory()) {
                sDiretorioBanners = "/mnt/external1/banner/";
            }


        }

        if (sDiretorioBanners.equals("")) {
            bannersfle = new File("/Raiz/sdcard/banner/");

            if (bannersfle.isDirectory()) {
                sDiretorioBanners = "/Raiz/sdcard/banner/";
            }

        }


        if (sDiretorioBanners.equals("")) {
            bannersfle = new File("storage/emulated/0/banner/");

            if (bannersfle.isDirectory()) {
                sDiretorioBanners = "storage/emulated/0/banner/";
            }

        }

        if (sDiretorioBanners.equals("")) {
            bannersfle = new File("/storage/sdcard1/banner/");

            if (bannersfle.isDirectory()) {
                sDiretorioBanners = "/storage/sdcard1/banner/";
            }

        }


        //excluir todas as imagens do diretorio
        if (bannersfle.isDirectory()) {
            // bannersfle is the winning directory here, because once one is chosen no later probe
            // reassigns it. When no candidate matched, it holds the last candidate, which failed
            // isDirectory, so nothing is deleted.
            File files[] = bannersfle.listFiles();
            for (File f : files) {
                f.delete();
            }
        }

        try {
            String index="";

       // A failed request is only logged, and index stays empty.
       try{
        Comunicacao comunicacao = new Comunicacao(context, "", "","https://distribuidora.example/banners/", "", "");
        index= comunicacao.getRequest();
        } catch (Exception ex) {
        ex.printStackTrace();
        }

        // Each JPEG name taken from the index page is appended to the base address to form its
        // download URL.
        for (String string : StringUtil.getImageJpgListFromHtml(index)) {
            String strUrlBase = "https://distribuidora.example/banners/";
            String strImg = string;
            salvarImagem(strUrlBase, strImg);
        }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    protected void salvarImagem(String strUrlBase, String strImg) throws IOException {
        File arquivoImagem = arquivoNoDiretorioBanners(strImg);
        // Names that would resolve outside the banner directory are logged and skipped before any
        // download.
        if (arquivoImagem == null) {
            Log.e("SIVAPLUS", context.getString(R.string.msgArquivoNaoEncontrado) + strImg);
            return;
        }

        ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgBuscandoImagens) + " " + strImg
                , handler);

        String urlComplete = strUrlBase + strImg;
        byte result[] = downloadIndex(urlComplete);
        // A null result means the download failed, and no file is written.
        if (result != null) {
            Log.i("SIVAPLUS", "Criando Bitmap com BitmapFactory " + result);
            Bitmap searchedImage = BitmapFactory.decodeByteArray(result, 0, result.length);

            FileOutputStream fileOutputStream = new FileOutputStream(arquivoImagem);
            // The downloaded bytes are decoded and re-encoded as JPEG at quality 100 rather than
            // stored as received.
            searchedImage.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgVerificandoImagens) + " " + strImg
                    , handler);
        }
    }

    /**
     * Monta o arquivo da imagem dentro do diretorio de banners; retorna null se o nome sair do diretorio
     */
    private File arquivoNoDiretorioBanners(String strImg) throws IOException {
        // Both paths are canonicalized so that ".." segments are resolved before comparing. The
        // destination is built by plain concatenation, which relies on the directory string ending
        // in a separator, as every literal candidate does.
        File base = new File(sDiretorioBanners).getAbsoluteFile().getCanonicalFile();
        File destino = new File(sDiretorioBanners + strImg).getAbsoluteFile().getCanonicalFile();
        // The trailing separator stops a sibling with a longer name from passing. For base
        // /mnt/extSdCard/banner and name ../banner2/a.jpg, the destination
        // /mnt/extSdCard/banner2/a.jpg starts with /mnt/extSdCard/banner but not with
        // /mnt/extSdCard/banner/, so null is returned.
        String basePath = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        if (!destino.getPath().startsWith(basePath)) {
            return null;
        }
        return destino;
    }

    /**
     * Pega os dados enviado pelo servidor
     *
     * @param strUrl
     * @return
     */
    public final byte[] downloadIndex(String strUrl) {
        HttpURLConnection conn;

        try {
            URL url = new URL(strUrl);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Request-Method", "GET");
            conn.setDoInput(true);
            conn.setDoOutput(false);
            conn.connect();

            // The whole response body is read into memory before the connection is closed.
            byte[] buff = readBytes(conn.getInputStream());
            conn.disconnect();
            return buff;

        } catch (MalformedURLException e) {
            Log.e("SIVAPLUS", e.getMessage(), e);

        } catch (final FileNotFoundException e) {
            Log.e("SIVAPLUS", context.getString(R.string.msgArquivoNaoEncontrado) + strUrl);
        } catch (final IOException e) {
            Log.e("SIVAPLUS", e.getMessage(), e);
        }
        return null;
    }


    /**
     * Ler os Bytes enviados
     */
    private byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies 1024-byte chunks until read reports no more bytes.
            while ((len = inputStream.read(buffer)) > 0) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        } finally {
            // Both streams are closed even when a read fails, so the connection's input stream is
            // consumed and closed here.
            byteBuffer.close();
            inputStream.close();
        }
    }


}
