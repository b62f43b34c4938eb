package br.com.ralmeria.teste;

import java.io.File;

/** The folders a device has before the app runs; the app's own code (SivaPlusCtrl.createDirectory) makes the rest. */
public class Dispositivo {

	/**
	 * mkdirs leaves existing folders alone, so this can run before every test.
	 */
	public static void criarPastas() {
		new File("/sdcard/external_sd").mkdirs();
		new File("/storage/emulated/0").mkdirs();
		new File("/data/data/br.com.ralmeria.sivatambasa").mkdirs();
	}
}
