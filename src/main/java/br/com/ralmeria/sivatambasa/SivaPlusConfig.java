/*
 * Holds settings shared by the whole app: product name, device ID, flags and absolute storage
 * paths. The device ID and the auto-add flag are mutable statics, so any code can change them.
 */
package br.com.ralmeria.sivatambasa;

public class SivaPlusConfig {

	public static final String PRODUTO = "SIVATAMBASA";

	/**
	 * Starts empty. While it is empty, Comunicacao.getIdDispositivo asks SivaPlusCtrl for the
	 * device ID instead.
	 */
	public static String ID_DISPOSITIVO = "";

	public static final boolean VERSAODEMO = false;

	/**
	 * A shared mutable flag, false until some code sets it.
	 */
	public static boolean isLancAddAutomatico = false;

	// Diretorio base do ralmeria sivatambasa
	public static final String DIRETORIO_RALMERIA_TAMBASA = "/sdcard/external_sd/ralmeria/sivatambasa/";
	/**
	 * Each subdirectory is built on the base path and ends with "/", so a file name can be
	 * appended directly.
	 */
	public static final String DIRETORIO_RALMERIA_CONTROLE_VERSAO = DIRETORIO_RALMERIA_TAMBASA + "controleversao/";
	public static final String DIRETORIO_RALMERIA_BACKUP_JSON = DIRETORIO_RALMERIA_TAMBASA + "backupjson/";
	public static final String DIRETORIO_RALMERIA_LOGS = DIRETORIO_RALMERIA_TAMBASA + "logs/";

	// Diretorios em dispositivos Samsung/Motorola
	public static final String DIRETORIO_IMG_SAMSUNG_MOTOROLA = "/storage/emulated/0/fotos/";
	public static final String DIRETORIO_IMG_SAMSUNG_MOTOROLA_BANNER = "/storage/emulated/0/banner/";
	public static final String DIRETORIO_INDEX_SAMSUNG_MOTOROLA = "/storage/emulated/0/index/";
	public static final String DIRETORIO_PEDIDOS_SAMSUNG_MOTOROLA = "/storage/emulated/0/pedidos/";
	public static final String DIRETORIO_BACKUP_RAIZ_SAMSUNG_LOG = "/storage/emulated/0/backup/";
	/**
	 * Ends with "/" like the other paths, so a file name can be appended directly.
	 */
	public static final String INSTALAR_APK_MOTOROLA = "/storage/emulated/0/";
}
