/*
 * Provides app-wide helpers for the main screen. They open the local database and bind logging to
 * the current user, create and probe a fixed set of storage folders across device layouts, build
 * the banner and menu lists, copy the database to and from backup folders, and check tables for
 * pending items that call for an alert. Most storage work tests hardcoded candidate paths with
 * isDirectory, then either picks one path or acts on every path that exists. The same path lists
 * recur in createDirectory, getBanners, copiarBanco and diretorioBackup, so changing a location
 * means editing each list. Table data comes from static listarWhere calls that return one row as
 * ContentValues, or null when nothing matches. The class keeps no instance state, and each method
 * builds its own helpers.
 */
package br.com.ralmeria.bi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaDuplicata;
import br.com.ralmeria.tabelas.TabelaEmails;
import br.com.ralmeria.tabelas.TabelaFollowUp;
import br.com.ralmeria.tabelas.TabelaMsgRecebida;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaProdutoPromocao;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.IOUtil;
import br.com.ralmeria.librarysivautil.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class SivaPlusCtrl {
    private final static String ACTION_ALARME_MENSAGEM  = "br.com.ralmeria.MOSTRAR_MENSAGEM_SIVA_TAMBASA";
    public SivaPlusCtrl() {
        super();
    }
    /**
     * Opens the database, runs its table check, then sets up the log with the current user name
     * before returning the open Banco. The log step comes last because initLogUtil reads the user
     * setup table through TabelaSetupUsuario. The caller owns the returned instance.
     */
    public Banco createBanco(Context context){
        Banco banco = new Banco(context);
        banco.open();
        banco.checkTables();
        initLogUtil(context);
        return banco;
    }
    /**
     * Tints the button with a fixed color parsed from a hex string. A null button is skipped, and
     * any exception from parsing or tinting is printed rather than thrown, so the button keeps its
     * previous tint.
     */
    public static void setThemeFloatingActionButton(FloatingActionButton floatingActionButton) {
        try {
            if(floatingActionButton!=null) {
                floatingActionButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#D91F21")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes the first row of the emails table, sets flg_lido to "1" and writes it back through
     * update. With no row the method returns without changes. The value returned by update is then
     * put under cod in the same local ContentValues.
     */
    public void marcarVideoAssistido() {
        ContentValues videoContentValues = TabelaEmails.listarWhere("LIMIT 1");
        if (videoContentValues == null) {
            return;
        }
        videoContentValues.put("flg_lido", "1");
        videoContentValues.put("cod", Long.valueOf(TabelaEmails.update(videoContentValues)));
    }
    /**
     * Opens the link only when a network is active; otherwise it shows the offline dialog and
     * nothing is launched. The link goes to whichever app handles ACTION_VIEW for that Uri, with
     * an extra flag asking for full screen.
     */
    public void abrirMensagem(Context context,String link){
        if(isOnline(context)){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
                intent.putExtra("force_fullscreen",true);
                context.startActivity(intent);

            }catch (Exception e){
                // Reached when no activity can handle the Uri or the launch otherwise throws; a
                // long toast centred vertically reports an invalid link instead of crashing the
                // caller.
                Toast toast = Toast.makeText(context, context.getResources().
                        getString(R.string.linkInvalido), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        }else {
            msgOffline(context);
        }
    }
    /* CHECA CONEXAO */
    private boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come before isConnectedOrConnecting. A network still connecting already counts as
        // online here.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    // MSG DE CONEXAO DE INTERNET
    private void msgOffline(Context context){
        // Builds a cancelable dialog with the no-internet message. The OK listener is empty
        // because a positive button dismisses the dialog on its own, and tapping outside also
        // closes it since setCancelable is true.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().
                getString(R.string.necessarioInternet))
                .setCancelable(true)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Runtime permissions requested together at start-up: storage read and write, account access
     * and fine location. The order here is the order of the grant results the activity receives.
     */
    public static final String[] SIVA_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Always returns true, whatever the user grants. On API 23 and later it only fires the system
     * permission request with request code 1, which the activity sees in
     * onRequestPermissionsResult; below API 23 these permissions are granted at install, so
     * nothing is requested.
     */
    public static boolean hasAllPermissionsInitial(Activity activity) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, SIVA_PERMISSIONS, 1);
        }
        return true;
    }
    // CRIA OS DIRETORIOS BASE DO APP
    public void createDirectory(){
        // Creates every folder the app may later look for, testing each with isDirectory first so
        // that repeated calls are harmless. mkdir creates only the last path segment and its
        // result is not checked, so a folder whose parent is missing is simply left absent. That
        // is why the base folder is created before its child folder on the next lines.
        File testDirectory = new File("/sdcard/external_sd/ralmeria/");
        if (!testDirectory.isDirectory())
            testDirectory.mkdir();
        File directory = new File("/sdcard/external_sd/ralmeria/sivatambasa/");
        if (!directory.isDirectory())
            directory.mkdir();

        // Diretorio de Fotos de Produtos na memoria externa
        File dirImgSDRoot_ = new File("/sdcard/external_sd/fotos/");
        if (!dirImgSDRoot_.isDirectory()) {
            dirImgSDRoot_.mkdir();
        }
        // Diretorio de Fotos de Produtos no SD
        File dirImgSD = new File("Home/SD Cartao/fotos");
        if (!dirImgSD.isDirectory()) {
            dirImgSD.mkdir();
        }
        // Diretorio de Fotos de Produtos na NAND Flash
        File dirImgNAND = new File("NAND FLASH/fotos");
        if (!dirImgNAND.isDirectory()) {
            dirImgNAND.mkdir();
        }
        // Diretorio de Fotos de Produtos no Mobile (internal_sd)
        File dirImgInternalMobile = new File("/mnt/internal_sd/fotos");
        if (!dirImgInternalMobile.isDirectory()) {
            dirImgInternalMobile.mkdir();
        }
        // Diretorio de Fotos de Produtos em dispositivos Samsung/Motorola
        File dirImgSDSamsung = new File(SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA);
        if (!dirImgSDSamsung.isDirectory()) {
            dirImgSDSamsung.mkdir();
        }
        // Diretorio de Fotos de Produtos em dispositivos Athos - extSdCard
        File dirImgAthos = new File("/mnt/extSdCard/fotos/");
        if (!dirImgAthos.isDirectory()) {
            dirImgAthos.mkdir();
        }
        // Diretorio de Fotos de Produtos em dispositivos Athos - emulated/0
        File dirImgAthos2 = new File("storage/emulated/0/fotos/");
        if (!dirImgAthos2.isDirectory()) {
            dirImgAthos2.mkdir();
        }
        // Diretorio de Fotos de Produtos em dispositivos Raiz
        File dirImgRaiz = new File("/Raiz/sdcard/fotos/");
        if (!dirImgRaiz.isDirectory()) {
            dirImgRaiz.mkdir();
        }
        // /storage/sdcard1/fotos
        File dirImgSD1 = new File("/storage/sdcard1/fotos/");
        if (!dirImgSD1.isDirectory()) {
            dirImgSD1.mkdir();
        }
        // /mnt/external1/fotos/
        File dirImgSD2 = new File("/mnt/external1/fotos/");
        if (!dirImgSD2.isDirectory()) {
            dirImgSD2.mkdir();
        }

        // Diretorio de Backup

        File backup_ = new File("/sdcard/external_sd/ralmeria/sivatambasa/backup/");
        if (!backup_.isDirectory()) {
            backup_.mkdir();
        }
        // These app-private folders are tested with exists rather than isDirectory, so a regular
        // file already sitting at one of these paths counts as present and no folder is made
        // there.
        File diretorio_ = new File("/data/data/br.com.ralmeria.sivatambasa/");
        if (!diretorio_.exists()) {
            diretorio_.mkdir();
        }
        // The carga, backup, rets, eml and virtualDirectory folders sit under the app's private
        // data folder; copiarBanco reads the rets folder from this same path.
        File diretorio_temp = new File("/data/data/br.com.ralmeria.sivatambasa/carga/");
        if (!diretorio_temp.exists()) {
            diretorio_temp.mkdir();
        }
        File diretorio_backup_local = new File("/data/data/br.com.ralmeria.sivatambasa/backup/");
        if (!diretorio_backup_local.exists()) {
            diretorio_backup_local.mkdir();
        }
        File diretorioFotos = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");
        if (!diretorioFotos.exists()) {
            diretorioFotos.mkdir();
        }
        File diretorioEmails = new File("/data/data/br.com.ralmeria.sivatambasa/eml/");
        if (!diretorioEmails.exists()) {
            diretorioEmails.mkdir();
        }
        File diretorioVirtual = new File("/data/data/br.com.ralmeria.sivatambasa/virtualDirectory/");
        if (!diretorioVirtual.exists()) {
            diretorioVirtual.mkdir();
        }
        // diretorio de backup do banco atraves da memoria externa
        File dirImgSDBACKUP_ = new File("sdcard/external_sd/backup/");
        if (!dirImgSDBACKUP_.isDirectory()) {
            dirImgSDBACKUP_.mkdir();
        }
        // CARTOES DIFERENTES
        //mnt/sdcard/backup/
        File dirImgSDBACKUP_2 = new File("/mnt/sdcard/backup/");
        if (!dirImgSDBACKUP_2.isDirectory()) {
            dirImgSDBACKUP_2.mkdir();
        }
        //  /storage/emulated/0/backup/
        File dirImgSDBACKUP_3 = new File("/storage/emulated/0/backup/");
        if (!dirImgSDBACKUP_3.isDirectory()) {
            dirImgSDBACKUP_3.mkdir();
        }
        //  /Raiz/sdcard/backup
        File dirImgSDBACKUP_4 = new File("/Raiz/sdcard/backup");
        if (!dirImgSDBACKUP_4.isDirectory()) {
            dirImgSDBACKUP_4.mkdir();
        }
        //  /mnt/extsdcard/backup/
        File dirImgSDBACKUP_5 = new File("/mnt/extSdCard/backup/");
        if (!dirImgSDBACKUP_5.isDirectory()) {
            dirImgSDBACKUP_5.mkdir();
        }
        //  /mnt/external1/backup/
        File dirImgSDBACKUP_6 = new File("/mnt/external1/backup/");
        if (!dirImgSDBACKUP_6.isDirectory()) {
            dirImgSDBACKUP_6.mkdir();
        }
        //  /storage/emulated/0/backup/
        File dirImgSDBACKUP_7 = new File("/storage/emulated/0/backup/");
        if (!dirImgSDBACKUP_7.isDirectory()) {
            dirImgSDBACKUP_7.mkdir();
        }
        /* Diretorio do index*/
        // Diretorio do INDEX de PRODUTOS na memoria externa
        File dirIndexSDRoot_ = new File("sdcard/external_sd/index/");
        if (!dirIndexSDRoot_.isDirectory()) {
            dirIndexSDRoot_.mkdir();
        }
        // Diretorio do INDEX Produtos em dispositivos Samsung/Motorola
        File dirIndexSDSamsung = new File(SivaPlusConfig.DIRETORIO_INDEX_SAMSUNG_MOTOROLA);
        if (!dirIndexSDSamsung.isDirectory()) {
            dirIndexSDSamsung.mkdir();
        }
        // Diretorio do INDEX em dispositivos Raiz
        File dirIndexRaiz = new File("/Raiz/sdcard/index/");
        if (!dirIndexRaiz.isDirectory()) {
            dirIndexRaiz.mkdir();
        }
        // Diretorio do INDEX em dispositivos Athos - emulated/0
        File dirIndexAthos2 = new File("storage/emulated/0/index/");
        if (!dirIndexAthos2.isDirectory()) {
            dirIndexAthos2.mkdir();
        }
        // Diretorio do INDEX em dispositivos Athos - extSdCard
        File dirIndexAthos = new File("/mnt/extSdCard/index/");
        if (!dirIndexAthos.isDirectory()) {
            dirIndexAthos.mkdir();
        }
        // Diretorio do INDEX em dispositivos - /mnt/external1
        File dirIndexAthos3 = new File("/mnt/external1/index/");
        if (!dirIndexAthos3.isDirectory()) {
            dirIndexAthos3.mkdir();
        }
        // Diretorio do INDEX na NAND Flash
        File dirIndexNAND = new File("NAND FLASH/index/");
        if (!dirIndexNAND.isDirectory()) {
            dirIndexNAND.mkdir();
        }
        // Diretorio do INDEX no Mobile (internal_sd)
        File dirIndexInternalMobile = new File("/mnt/internal_sd/index/");
        if (!dirIndexInternalMobile.isDirectory()) {
            dirIndexInternalMobile.mkdir();
        }
        /* Diretorio do banner*/
        // Diretorio do banner de PRODUTOS na memoria externa
        File dirBannerSDRoot_ = new File("sdcard/external_sd/banner/");
        if (!dirBannerSDRoot_.isDirectory()) {
            dirBannerSDRoot_.mkdir();
        }
        // DIRETORIO BANNER PARA SAMSUNG E MOTOROLA
        File dirBannerSDSamsung = new File(SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER);
        if (!dirBannerSDSamsung.isDirectory()) {
            dirBannerSDSamsung.mkdir();
        }
        // CASO EXISTA DIRETORIO RAIZ
        File dirBannerRaiz = new File("/Raiz/sdcard/banner/");
        if (!dirBannerRaiz.isDirectory()) {
            dirBannerRaiz.mkdir();
        }
        // OUTROS DISPOSITIVOS
        File dirBannerAthos2 = new File("storage/emulated/0/banner/");
        if (!dirBannerAthos2.isDirectory()) {
            dirBannerAthos2.mkdir();
        }
        // /mnt/extSdCard/banner
        File dirBannerAthos = new File("/mnt/extSdCard/banner/");
        if (!dirBannerAthos.isDirectory()) {
            dirBannerAthos.mkdir();
        }
        // /mnt/external1/banner
        File dirBannerAthos3 = new File("/mnt/external1/banner/");
        if (!dirBannerAthos3.isDirectory()) {
            dirBannerAthos3.mkdir();
        }
        // Diretorio banner no SD -(NUBYA -BLU)
        File dirBannerSD = new File("Home/SD Cartao/banner");
        if (!dirBannerSD.isDirectory()) {
            dirBannerSD.mkdir();
        }
        // Diretorio de banner na NAND Flash -(NUBYA -BLU)
        File dirBannerNAND = new File("NAND FLASH/banner");
        if (!dirBannerNAND.isDirectory()) {
            dirBannerNAND.mkdir();
        }
        // Diretorio de banner no Mobile (internal_sd) -(NUBYA -BLU)
        File dirBannerInternalMobile = new File("/mnt/internal_sd/banner");
        if (!dirBannerInternalMobile.isDirectory()) {
            dirBannerInternalMobile.mkdir();
        }
        // /storage/sdcard1/banner  (P60-BLU)
        File dirBannerSD2 = new File("/storage/sdcard1/banner/");
        if (!dirBannerSD2.isDirectory()) {
            dirBannerSD2.mkdir();
        }
        /* Diretorio do pedido*/
        // Diretorio do pedido de PRODUTOS na memoria externa
        File dirPedidoSDRoot_ = new File("sdcard/external_sd/pedidos/");
        if (!dirPedidoSDRoot_.isDirectory()) {
            dirPedidoSDRoot_.mkdir();
        }
        // DIRETORIO PEDIDOS PARA SAMSUNG E MOTOROLA
        File dirPedidoSDSamsung = new File(SivaPlusConfig.DIRETORIO_PEDIDOS_SAMSUNG_MOTOROLA);
        if (!dirPedidoSDSamsung.isDirectory()) {
            dirPedidoSDSamsung.mkdir();
        }
        // CASO EXISTA DIRETORIO RAIZ
        File dirPedidoRaiz = new File("/Raiz/sdcard/pedidos/");
        if (!dirPedidoRaiz.isDirectory()) {
            dirPedidoRaiz.mkdir();
        }
        // OUTROS DISPOSITIVOS
        File dirPedidoAthos2 = new File("storage/emulated/0/pedidos/");
        if (!dirPedidoAthos2.isDirectory()) {
            dirPedidoAthos2.mkdir();
        }
        // /mnt/extSdCard/pedidos
        File dirPedidotAthos = new File("/mnt/extSdCard/pedidos/");
        if (!dirPedidotAthos.isDirectory()) {
            dirPedidotAthos.mkdir();
        }
        // /mnt/external1/pedidos
        File dirPedidoAthos3 = new File("/mnt/external1/pedidos/");
        if (!dirPedidoAthos3.isDirectory()) {
            dirPedidoAthos3.mkdir();
        }
        // Diretorio pedidos no SD -(NUBYA -BLU)
        File dirPedidoSD = new File("Home/SD Cartao/pedidos");
        if (!dirPedidoSD.isDirectory()) {
            dirPedidoSD.mkdir();
        }
        // Diretorio de pedidos na NAND Flash -(NUBYA -BLU)
        File dirPedidoNAND = new File("NAND FLASH/pedidos");
        if (!dirPedidoNAND.isDirectory()) {
            dirPedidoNAND.mkdir();
        }
        // Diretorio de pedidos no Mobile (internal_sd) -(NUBYA -BLU)
        File dirPedidoInternalMobile = new File("/mnt/internal_sd/pedidos");
        if (!dirPedidoInternalMobile.isDirectory()) {
            dirPedidoInternalMobile.mkdir();
        }
        // /storage/sdcard1/pedidos  (P60-BLU)
        File dirPedidoSD2 = new File("/storage/sdcard1/pedidos/");
        if (!dirPedidoSD2.isDirectory()) {
            dirPedidoSD2.mkdir();
        }
        // Diretorio base do ralmeria sivatambasa
        File dirRalmeRiaTambasa = new File(SivaPlusConfig.DIRETORIO_RALMERIA_TAMBASA);
        if (!dirRalmeRiaTambasa.isDirectory()) {
            dirRalmeRiaTambasa.mkdir();
        }
        File dirRalmeRiaControleVersao = new File(SivaPlusConfig.DIRETORIO_RALMERIA_CONTROLE_VERSAO);
        if (!dirRalmeRiaControleVersao.isDirectory()) {
            dirRalmeRiaControleVersao.mkdir();
        }
        File dirRalmeRiaBackupJson = new File(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON);
        if (!dirRalmeRiaBackupJson.isDirectory()) {
            dirRalmeRiaBackupJson.mkdir();
        }
    }
    // MODELO DO DISPOSITIVO
    public String getModeloDispositivo() {
        // Builds a display label for the device. When the model string already begins with the
        // manufacturer (case-sensitive), only the model is used, uppercased, and the Android
        // release is left out. For example, manufacturer "Acme" with model "Acme X1" gives "ACME
        // X1", while model "X1" with release "9" gives "ACME X1 (V:9)".
        String device = null;
        String manufactura = android.os.Build.MANUFACTURER;
        String modelo = android.os.Build.MODEL;
        String versao = android.os.Build.VERSION.RELEASE;

        if (modelo.startsWith(manufactura)) {
            device = modelo.toUpperCase();
        } else {
            device = manufactura.toUpperCase() + " " + modelo + " (V:" + versao + ")";
        }

        return device;
    }
    // ID UNICO DO DISPOSITIVO
    public String getIdDispositivo(Context c) {
        // Reads the ANDROID_ID setting through the content resolver and returns it unchanged. The
        // result may be null if the setting is absent.
        String id = Settings.System.getString(c.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id;
    }
    // MENU PRINCIPAL
    public ArrayList<String> getListaMenu() {
        // Returns a new list on every call, holding seven menu labels in fixed display order.
        // Callers may change their copy without affecting later calls, but any code that maps a
        // position to an action depends on this order.
        ArrayList<String> listarOpcoesMenu = new ArrayList<String>();
        listarOpcoesMenu.add("VENDAS");
        listarOpcoesMenu.add("CLIENTES");
        listarOpcoesMenu.add("PRODUTOS");
        listarOpcoesMenu.add("MENSAGENS");
        listarOpcoesMenu.add("RELATORIOS");
        listarOpcoesMenu.add("COMUNICAR");
        listarOpcoesMenu.add("CONFIGURAR");

        return listarOpcoesMenu;
    }
    // IMAGEM LOGO
    public Drawable getImagemLogo(Context context) {
        // Picks the logo in this order: a PNG in the external image folder, then a JPG in the same
        // folder, then the bundled logot resource. createFromPath returns null for a file it
        // cannot decode, and then no fallback is tried.
        Drawable imgLogo;
        // java.io.File collapses the doubled separator, so this names the file logo.png inside the
        // img folder.
        File file = new File("/sdcard/external_sd/ralmeria/sivatambasa/img//logo.png");
        if (file.exists()) {
            String path = file.getAbsolutePath();
            imgLogo = Drawable.createFromPath(path);
        } else {
            file = new File("/sdcard/external_sd/ralmeria/sivatambasa/img//logo.jpg");
            if (file.exists()) {
                String path = file.getAbsolutePath();
                imgLogo = Drawable.createFromPath(path);
            } else {
                imgLogo = context.getResources().getDrawable(R.drawable.logot);
            }

        }
        return imgLogo;
    }
    public Drawable getImagemFundo(Context context) {
        // Same lookup order as getImagemLogo, for the background: external PNG, then external JPG,
        // then the bundled fundo resource.
        Drawable imgFundo;
        File file = new File("/sdcard/external_sd/ralmeria/sivatambasa/img//fundo.png");
        if (file.exists()) {
            String path = file.getAbsolutePath();
            imgFundo = Drawable.createFromPath(path);
        } else {
            file = new File("/sdcard/external_sd/ralmeria/sivatambasa/img//fundo.jpg");
            if (file.exists()) {
                String path = file.getAbsolutePath();
                imgFundo = Drawable.createFromPath(path);
            } else {
                imgFundo = context.getResources().getDrawable(R.drawable.fundo);
            }

        }
        return imgFundo;
    }
    /**
     * True only when the whole string is one or more ASCII digits. matches requires a full match,
     * so "12a" and "" both fail, and a null argument throws.
     */
    private boolean campoNumerico(String p02) {
        return  p02.matches("[0-9]+");
    }
    // VERIFICA SE EXISTE VERSAO NOVA DO APP
    public boolean TestaVersao(Context context) {
        // Compares the installed version with the one stored in column P02 of the first user-setup
        // row. It returns true and shows the update dialog only when the server number is larger.
        // Any exception, such as a non-numeric local version, a null P02 or a missing row, ends in
        // false with no message.
        PackageInfo xApkInfo = null;
        try {
            xApkInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versaoApk = xApkInfo.versionName;
            // Strips every "V", "R" and "." so that the version name reduces to a digit string for
            // parseInt. For example, "V1.2.3" becomes "123". Any other letter or suffix left in
            // the name makes parseInt throw, and the method falls through to false.
            String[] formatarVersaoLocal = {"V", "R", "."};
            for (String c : formatarVersaoLocal) {
                versaoApk = versaoApk.replace(c, "");
            }
            Integer versaoLocalInt = Integer.parseInt(versaoApk);

            ContentValues contentValuesSetupUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
            String versaoServidor;
            if(contentValuesSetupUsuario!=null) {
                // Only dots are removed from the server value. For example, "1.2.4" becomes "124",
                // which is then checked by campoNumerico before it is parsed.
                versaoServidor = contentValuesSetupUsuario.getAsString("P02").replace(".", "");
            }else {
                versaoServidor = "";
            }
            // An empty server value or a missing setup row skips the comparison entirely, with no
            // message, and the method returns false.
            if(contentValuesSetupUsuario!=null && !versaoServidor.equals("")){
                if(campoNumerico(versaoServidor)) {
                    Integer versaoServidorInt = Integer.parseInt(versaoServidor);
                    // Plain integer comparison of the digit strings. With a local 123 and a server
                    // 124, the dialog appears and the method returns true; with equal or smaller
                    // server values it returns false.
                    if (versaoLocalInt < versaoServidorInt) {
                        AndroidUtil androidUtil = new AndroidUtil();
                        androidUtil.alertDialog(context, context.getResources().
                                getString(R.string.app_name), context.getResources().
                                getString(R.string.sivaPlus_necessarioAtualizarVersao), android.R.drawable.ic_menu_info_details);
                        return true;
                    }else{
                        return false;
                    }
                }else {
                    // A server value containing anything besides digits after the dots are removed
                    // shows a toast about an invalid server version, then returns false.
                    Toast.makeText(context.getApplicationContext(),context.getResources().
                            getString(R.string.versaoInvalidaServidor),Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }
    // LISTA DE BANNERS
    public ArrayList<ContentValues> getBanners(Context context) {
        // sdcard/external_sd/banner/
        File pathImagensBannerSD_ = new File("sdcard/external_sd/banner/");
        // Chooses one banner folder: the first candidate in this order that exists as a directory
        // wins, and each later block runs only while pathImagensBanner is still empty. If none
        // exists, the path stays "" and new File("") is not a directory, so the default list below
        // is used.
        String pathImagensBanner = "";
        if (pathImagensBannerSD_.isDirectory()) {
            pathImagensBanner = "sdcard/external_sd/banner/";
        }
        // Home/SD Cartao/banner
        if (pathImagensBanner.equals("")) {
            File pathImagensBannerSD = new File("Home/SD Cartao/banner");
            if (pathImagensBannerSD.isDirectory()) {
                pathImagensBanner = "Home/SD Cartao/banner";
            }

        }
        // NAND FLASH/banner
        if (pathImagensBanner.equals("")) {
            File pathImagensBannerNAND = new File("NAND FLASH/banner");
            if (pathImagensBannerNAND.isDirectory()) {
                pathImagensBanner = "NAND FLASH/banner";
            }

        }
        // /mnt/internal_sd/banner
        if (pathImagensBanner.equals("")) {
            File pathImagensInternalMobile = new File("/mnt/internal_sd/banner");
            if (pathImagensInternalMobile.isDirectory()) {
                pathImagensBanner = "/mnt/internal_sd/banner";
            }

        }
        // DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER
        if (pathImagensBanner.equals("")) {
            File pathImagensBannerSamsung = new File(SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER);
            if (pathImagensBannerSamsung.isDirectory()) {
                pathImagensBanner = SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER;
            }

        }
        // /mnt/extSdCard/banner/
        if (pathImagensBanner.equals("")) {
            File pathImagensBannerAthos = new File("/mnt/extSdCard/banner/");
            if (pathImagensBannerAthos.isDirectory()) {
                pathImagensBanner = "/mnt/extSdCard/banner/";
            }

        }
        // /mnt/external1/banner/
        if (pathImagensBanner.equals("")) {
            File pathImagensBannerAthos3 = new File("/mnt/external1/banner/");
            if (pathImagensBannerAthos3.isDirectory()) {
                pathImagensBanner = "/mnt/external1/banner/";
            }

        }
        // /Raiz/sdcard/fotos/
        if (pathImagensBanner.equals("")) {
            // This fallback candidate is the fotos folder under the Raiz path, not a banner
            // folder, so on such devices the banner_ files are looked for among the product
            // photos.
            File pathImagensBannerRaiz = new File("/Raiz/sdcard/fotos/");
            if (pathImagensBannerRaiz.isDirectory()) {
                pathImagensBanner = "/Raiz/sdcard/fotos/";
            }

        }
        // storage/emulated/0/banner/
        if (pathImagensBanner.equals("")) {
            File pathImagensBannerAthos2 = new File("storage/emulated/0/banner/");
            if (pathImagensBannerAthos2.isDirectory()) {
                pathImagensBanner = "storage/emulated/0/banner/";
            }

        }

        // "/storage/sdcard1/banner/
        if (pathImagensBanner.equals("")) {
            File pathImagensBannerSD2 = new File("/storage/sdcard1/banner/");
            if (pathImagensBannerSD2.isDirectory()) {
                pathImagensBanner = "/storage/sdcard1/banner/";
            }

        }

        // Each banner entry is a ContentValues with the file name, its last-modified time
        // formatted as yyyy-MM-dd HH:mm:ss, and its size in bytes stored as a string.
        File imagens = new File(pathImagensBanner);
        ArrayList<ContentValues> listaBanner = new ArrayList<ContentValues>();
        PreferenceUtil preferenceUtil = new PreferenceUtil(context);
        boolean testeBanner = false;
        if (imagens.isDirectory()) {
            // listFiles returns null on an I/O error, and that case is treated like an empty
            // folder.
            File[] fileImagens = imagens.listFiles();
            if (fileImagens != null && fileImagens.length > 0) {
                for (File file : fileImagens) {
                    try {
                        String nomeArquivo = file.getName();
                        // A file counts as a banner when its name contains "banner_" anywhere, not
                        // only as a prefix, so "old_banner_1.jpg" is included. A failure on one
                        // file is printed and skipped, and the loop goes on.
                        if (nomeArquivo.contains("banner_")) {
                            testeBanner = true;
                            DataUtil dataUtil = new DataUtil();
                            Date arqDataModificacao = new Date(file.lastModified());
                            ContentValues dadosArquivo = new ContentValues();
                            dadosArquivo.put("nome_arq", file.getName());
                            dadosArquivo.put("data_arq", dataUtil.toString(arqDataModificacao, "yyyy-MM-dd HH:mm:ss"));
                            dadosArquivo.put("byte_arq", file.length() + "");
                            listaBanner.add(dadosArquivo);
                            testeBanner = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The list is sorted by file name, ignoring case, so the display order follows the
            // names. For example, "banner_10" sorts before "banner_2" because the comparison is by
            // characters, not numbers.
            Collections.sort(listaBanner, new Comparator<ContentValues>() {
                @Override
                public int compare(ContentValues o1, ContentValues o2) {
                    return (o1.getAsString("nome_arq").
                            compareToIgnoreCase(o2.getAsString("nome_arq")));
                }
            });
        }
        // When no file matched, whether because no folder was found, the folder was empty or no
        // name contained "banner_", five fixed default entries with the same stored time and size
        // are returned instead. Callers therefore always get a non-empty list.
        if (!testeBanner) {
            ContentValues dadosArquivo = new ContentValues();
            dadosArquivo.put("nome_arq", "default_banner1.jpg");
            dadosArquivo.put("data_arq", "2016-08-22 17:20:00");
            dadosArquivo.put("byte_arq", "92295");
            listaBanner.add(dadosArquivo);
            ContentValues dadosArquivo2 = new ContentValues();
            dadosArquivo2.put("nome_arq", "default_banner2.jpg");
            dadosArquivo2.put("data_arq", "2016-08-22 17:20:00");
            dadosArquivo2.put("byte_arq", "92295");
            listaBanner.add(dadosArquivo2);
            ContentValues dadosArquivo3 = new ContentValues();
            dadosArquivo3.put("nome_arq", "default_banner3.jpg");
            dadosArquivo3.put("data_arq", "2016-08-22 17:20:00");
            dadosArquivo3.put("byte_arq", "92295");
            listaBanner.add(dadosArquivo3);
            ContentValues dadosArquivo4 = new ContentValues();
            dadosArquivo4.put("nome_arq", "default_banner4.jpg");
            dadosArquivo4.put("data_arq", "2016-08-22 17:20:00");
            dadosArquivo4.put("byte_arq", "92295");
            listaBanner.add(dadosArquivo4);
            ContentValues dadosArquivo5 = new ContentValues();
            dadosArquivo5.put("nome_arq", "default_banner5.jpg");
            dadosArquivo5.put("data_arq", "2016-08-22 17:20:00");
            dadosArquivo5.put("byte_arq", "92295");
            listaBanner.add(dadosArquivo5);
        }
        return listaBanner;
    }
    // CASO NAO EXISTA CARGA NO DISPOSITIVO
    public boolean TestaParametroCarga(Context context) {
        // Shows the "run communication" alert and returns true only when products exist but there
        // is no parameters row. An empty product table returns false even without parameters, and
        // so does any state where parameters exist.
        ContentValues contentValuesProduto = TabelaProdutos.listarWhere("LIMIT 1");
        ContentValues contentValuesParametro = TabelaParametros.listarWhere("LIMIT 1");
        if (contentValuesParametro == null && contentValuesProduto != null) {
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(context, context.getResources().getString(R.string.app_name),
                    context.getResources().getString(R.string.realize_comunicacao)
                    , android.R.drawable.ic_menu_info_details);
            return true;
        } else
            return false;
    }
    // AVISO DE MENSAGENS NOVAS
    public boolean TestaMensagens() {
        // True when at least one received message has flg_lida different from 1. In SQL a NULL
        // flg_lida fails the <> comparison, so rows with a null flag do not count as unread here.
        // No dialog is shown; callers use alertaMensagemNova for that.
        ContentValues contentValuesMsgRecebida = TabelaMsgRecebida.listarWhere("WHERE flg_lida <> 1 LIMIT 1");
        return contentValuesMsgRecebida != null;
    }
    /**
     * Same unread test as TestaMensagens, applied to the follow-up table, with no dialog.
     */
    public boolean TestaMensagensFollowUp() {
        ContentValues contentValuesMsgRecebida = TabelaFollowUp.listarWhere("WHERE flg_lida <> 1 LIMIT 1");
        return contentValuesMsgRecebida != null;
    }
    // AVISO DE PROMOCAO NOVA
    public boolean TestaMensagemPromocao(Context context) {
        // Unlike the other checks, this one matches only flg_lida = 0, so values such as 2 or NULL
        // do not count as new. When a row is found it shows the discounts alert and returns true.
        ContentValues contentValuesMsgPromocao = TabelaProdutoPromocao.listarWhere("WHERE flg_lida = 0 LIMIT 1");
        if (contentValuesMsgPromocao != null) {
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(context, context.getResources().
                            getString(R.string.app_name), context.getResources().
                            getString(R.string.verifique_descontos)
                    , android.R.drawable.ic_menu_info_details);
            return true;
        } else
            return false;
    }
    // AVISO DE DUPLICATA NOVA
    public boolean TestaDuplicatas(Context context) {
        // Uses the same flg_lida <> 1 test as the message checks; when a row matches it shows the
        // duplicates alert and returns true.
        ContentValues contentValuesDuplicata = TabelaDuplicata.listarWhere("WHERE flg_lida <> 1 LIMIT 1");

        if (contentValuesDuplicata != null) {
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(context, context.getResources().getString(R.string.app_name),
                    context.getResources().getString(R.string.verifique_duplicatas)
                    , android.R.drawable.ic_menu_info_details);
            return true;
        } else
            return false;
    }
    // EXPORTA/IMPORTA O BANCO DE DADOS
    public void copiarBanco(Context context,boolean salvar) {
        // origem
        File bancoOrigem = new File("/data/data/br.com.ralmeria.sivatambasa/databases/banco");
        // The database file and the rets folder live in the app's private data folder. salvar true
        // copies the database out to each backup folder found, and salvar false copies each
        // backup's database file back over it.
        File ret = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");
        IOUtil ioUtil = new IOUtil();
        // Every candidate backup folder that exists is processed in turn, so with several present,
        // a restore ends with the copy from the last one in this sequence. The first IOException
        // skips every remaining folder and shows the error toast instead.
        try {
            // /mnt/sdcard/backup/
            File folder = new File("/mnt/sdcard/backup/");
            if (folder.isDirectory()) {
                // destino
                File bancoDestino = new File("/mnt/sdcard/backup/banco");
                if (salvar) {
                    ioUtil.copyFile(bancoOrigem, bancoDestino);
                } else {
                    // restaurar
                    ioUtil.copyFile(bancoDestino, bancoOrigem);
                }
                // backup rets
                if (ret.isDirectory()) {
                    File[] fileRet = ret.listFiles();
                    for (File file : fileRet) {
                        ioUtil.copyFile(file, new File("/mnt/sdcard/backup/" + file.getName()));
                    }
                }
            }
            // /mnt/external1/backup/
            File folder1 = new File("/mnt/external1/backup/");
            if (folder1.isDirectory()) {
                // destino
                File bancoDestino = new File("/mnt/external1/backup/banco");
                if (salvar) {
                    ioUtil.copyFile(bancoOrigem, bancoDestino);
                } else {
                    // restaurar
                    ioUtil.copyFile(bancoDestino, bancoOrigem);
                }
                // backup rets
                if (ret.isDirectory()) {
                    File[] fileRet = ret.listFiles();
                    for (File file : fileRet) {
                        ioUtil.copyFile(file, new File("/mnt/external1/backup/" + file.getName()));
                    }
                }
            }
            // storage/emulated/0/backup/
            File folder2 = new File("/storage/emulated/0/backup/");
            if (folder2.isDirectory()) {
                // destino
                File bancoDestino = new File("/storage/emulated/0/backup/banco");
                if (salvar) {
                    ioUtil.copyFile(bancoOrigem, bancoDestino);
                } else {
                    // restaurar
                    ioUtil.copyFile(bancoDestino, bancoOrigem);
                }
                // backup rets
                if (ret.isDirectory()) {
                    File[] fileRet = ret.listFiles();
                    for (File file : fileRet) {
                        ioUtil.copyFile(file, new File("/storage/emulated/0/backup/" + file.getName()));
                    }
                }
            }
            // /mnt/extSdCard/backup
            File folder3 = new File("/mnt/extSdCard/backup/");
            if (folder3.isDirectory()) {
                // destino
                File bancoDestino = new File("/mnt/extSdCard/backup/banco");
                if (salvar) {
                    ioUtil.copyFile(bancoOrigem, bancoDestino);
                } else {
                    // restaurar
                    ioUtil.copyFile(bancoDestino, bancoOrigem);
                }
                // backup rets
                if (ret.isDirectory()) {
                    File[] fileRet = ret.listFiles();
                    for (File file : fileRet) {
                        ioUtil.copyFile(file, new File("/mnt/extSdCard/backup/" + file.getName()));
                    }
                }
            }
            // /Raiz/sdcard/backup
            File folder4 = new File("/Raiz/sdcard/backup");
            if (folder4.isDirectory()) {
                // destino
                File bancoDestino = new File("/Raiz/sdcard/backup/" + "banco");
                if (salvar) {
                    ioUtil.copyFile(bancoOrigem, bancoDestino);
                } else {
                    // restaurar
                    ioUtil.copyFile(bancoDestino, bancoOrigem);
                }
                // backup rets
                if (ret.isDirectory()) {
                    File[] fileRet = ret.listFiles();
                    for (File file : fileRet) {
                        ioUtil.copyFile(file, new File("/Raiz/sdcard/backup/" + file.getName()));
                    }
                }
            }
            // /mnt/sdcard/backup/
            File folder5 = new File("/mnt/sdcard/backup/");
            if (folder5.isDirectory()) {
                // destino
                File bancoDestino = new File("/mnt/sdcard/backup/banco");
                if (salvar) {
                    ioUtil.copyFile(bancoOrigem, bancoDestino);
                } else {
                    // restaurar
                    ioUtil.copyFile(bancoDestino, bancoOrigem);
                }
                // backup rets
                if (ret.isDirectory()) {
                    File[] fileRet = ret.listFiles();
                    for (File file : fileRet) {
                        ioUtil.copyFile(file, new File("/mnt/sdcard/backup/" + file.getName()));
                    }
                }
            }
            // storage/emulated/0/backup/
            File folder6 = new File("/storage/emulated/0/backup/");
            if (folder6.isDirectory()) {
                // destino
                File bancoDestino = new File("/storage/emulated/0/backup/banco");
                if (salvar) {
                    ioUtil.copyFile(bancoOrigem, bancoDestino);
                } else {
                    // restaurar
                    ioUtil.copyFile(bancoDestino, bancoOrigem);
                }
                // backup rets
                if (ret.isDirectory()) {
                    File[] fileRet = ret.listFiles();
                    for (File file : fileRet) {
                        ioUtil.copyFile(file, new File("/storage/emulated/0/backup/" + file.getName()));
                    }
                }
            }
            // Reached after all folder checks when no IOException was thrown; the same success
            // text is shown for both save and restore.
            Toast.makeText(context.getApplicationContext(), "BANCO SALVO COM SUCESSO", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // Only IOException is caught here; the message goes to Logcat under the tag "Tag_ERRO
            // " and a long error toast is shown.
            Log.e("Tag_ERRO ", " Erro ao copiar o banco -> " + e.getMessage());
            Toast.makeText(context.getApplicationContext(), "ERRO AO COPIAR O BANCO", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Shows the update-required dialog without checking versions, matching the dialog TestaVersao
     * shows when the server version is newer.
     */
    public void alerta(Context context){
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(context,context.getResources().
                        getString(R.string.app_name),context.getResources().
                        getString(R.string.sivaPlus_necessarioAtualizarVersao)
                , android.R.drawable.ic_menu_info_details);
    }
    /**
     * Shows the "run communication" dialog on its own, without the product and parameter checks
     * TestaParametroCarga makes.
     */
    public void alertaParametroCarga(Context context){
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(context,context.getResources().getString(R.string.app_name),
                context.getResources().getString(R.string.realize_comunicacao)
                ,android.R.drawable.ic_menu_info_details);
    }
    /**
     * Shows the new-message dialog; TestaMensagens and TestaMensagensFollowUp only return a flag,
     * so callers pair them with this method.
     */
    public void alertaMensagemNova(Context context){
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(context,context.getResources().getString(R.string.app_name),
                context.getResources().getString(R.string.verifique_mensagem)
                ,android.R.drawable.ic_menu_info_details);
    }
    /**
     * Shows the duplicates dialog unconditionally, the same text TestaDuplicatas shows when it
     * finds a matching row.
     */
    public void alertaDuplicataNova(Context context){
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(context,context.getResources().
                        getString(R.string.app_name),context.getResources().
                        getString(R.string.verifique_duplicatas)
                ,android.R.drawable.ic_menu_info_details);
    }
    /**
     * Shows the discounts dialog unconditionally, the same text TestaMensagemPromocao shows when
     * it finds a new promotion.
     */
    public void alertaMensagemPromocaoNova(Context context){
        AndroidUtil androidUtil = new AndroidUtil();
        androidUtil.alertDialog(context,context.getResources().
                        getString(R.string.app_name),context.getResources().
                        getString(R.string.verifique_descontos)
                ,android.R.drawable.ic_menu_info_details);
    }
    /**
     * Starts the log in the folder chosen by diretorioBackup, tagged with the user of the first
     * setup row. The "not logged in" resource string is the default user name.
     */
    public static void initLogUtil(Context context){
        String usuario = context.getResources().getString(R.string.usuarioNaoLogado);
        try{
            // With no setup row, listarWhere gives null and getAsString throws; the catch keeps
            // the default name. A row whose usuario column is null passes a null user to LogUtil
            // instead.
            ContentValues contentValues = TabelaSetupUsuario.listarWhere(" LIMIT 1");
            usuario = contentValues.getAsString("usuario");
        }catch (Exception e){
            e.printStackTrace();
        }
        // The folder may be "" when no candidate backup folder exists; LogUtil.init receives that
        // value unchanged.
        LogUtil.init(diretorioBackup(),usuario);
    }
    private static String diretorioBackup() {
        // Checks every candidate and lets each existing one overwrite the previous choice, so the
        // last existing folder in this sequence wins, the reverse of getBanners. For example, if
        // both /mnt/sdcard/backup/ and /storage/emulated/0/backup/ exist, the latter is returned.
        // If none exists, the result is "".
        String local = "";
        // /Raiz/sdcard/backup
        File folder = new File("/Raiz/sdcard/backup");
        if (folder.isDirectory()) {
            local = "/Raiz/sdcard/backup";
        }
        // /mnt/external1/backup/
        File folder1 = new File("/mnt/external1/backup/");
        if (folder1.isDirectory()) {
            local = "/mnt/external1/backup/";
        }
        // /mnt/sdcard/backup/
        File folder2 = new File("/mnt/sdcard/backup/");
        if (folder2.isDirectory()) {
            local = "/mnt/sdcard/backup/";
        }
        // storage/emulated/0/backup/
        File folder3 = new File("/storage/emulated/0/backup/");
        if (folder3.isDirectory()) {
            local = "/storage/emulated/0/backup/";
        }
        // /mnt/extSdCard/backup/
        File folder4 = new File("/mnt/extSdCard/backup/");
        if (folder4.isDirectory()) {
            local = "/mnt/extSdCard/backup/";
        }
        // sdcard/external_sd/backup/
        File folder5 = new File("sdcard/external_sd/backup/");
        if (folder5.isDirectory()) {
            local = "sdcard/external_sd/backup/";
        }
        File folder6 = new File("/sdcard/external_sd/ralmeria/sivatambasa/backup/");
        if (folder6.isDirectory()) {
            local = "/sdcard/external_sd/ralmeria/sivatambasa/backup/";
        }
        // This SivaPlusConfig folder is checked last, so whenever it exists it takes precedence
        // over every folder above.
        File folder7 = new File(SivaPlusConfig.DIRETORIO_BACKUP_RAIZ_SAMSUNG_LOG);
        if (folder7.isDirectory()) {
            local = SivaPlusConfig.DIRETORIO_BACKUP_RAIZ_SAMSUNG_LOG;
        }
        return local;
    }
    /**
     * Returns a fixed string literal; it does not read the Android version from Build, despite the
     * method name.
     */
    public static String getVersaoAndroidDispositivo() {
       return "20250703.1";
    }

}
