package br.com.ralmeria.teste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;

import br.com.ralmeria.activity.InicialActivity;
import br.com.ralmeria.banco.DatabaseHelperCom;
import br.com.ralmeria.banco.entidades.GlobalDNS;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorEmpresa;

/**
 * The company's servers for a test (stubs/servidor on ports 80 and 443, a fresh folder per test) holding the user
 * "exemplo"/"100" (src/test/resources/servidor/usuario.properties), plus what a test needs around the app:
 * the device's ANDROID_ID, waiting for the app's threads, and the static state reset between tests.
 */
public class EmpresaDeTeste {

	/**
	 * EMPRESA and USUARIO name the server folder usuarios/exemplo/100 that iniciar creates; SENHA
	 * must match the senha in the usuario.properties copied there.
	 */
	public static final String EMPRESA = "exemplo";
	public static final String USUARIO = "100";
	public static final String SENHA = "senha100";
	/** The device the server allows for the user. */
	public static final String DISPOSITIVO = "a1b2c3d4e5f60718";
	public static final String CARGA = "SQLCARGA100";
	/**
	 * A long, so dias * DIA in datarDeHoje is computed in long arithmetic.
	 */
	public static final long DIA = 24L * 60 * 60 * 1000;

	private static final String APP = "/data/data/br.com.ralmeria.sivatambasa/";

	public final File pasta;
	private final ServidorEmpresa servidor;

	private EmpresaDeTeste(File pasta, ServidorEmpresa servidor) {
		this.pasta = pasta;
		this.servidor = servidor;
	}

	/** Device folders, clean app state, the server started with the user (without carga). */
	public static EmpresaDeTeste iniciar() throws Exception {
		Dispositivo.criarPastas();
		// Reset here too, so a test starts clean even if an earlier one ended without parar.
		limparEstado();
		File pasta = Files.createTempDirectory("servidor").toFile();
		File usuario = new File(pasta, "usuarios/" + EMPRESA + "/" + USUARIO);
		new File(usuario, "out").mkdirs();
		copiar("servidor/usuario.properties", new File(usuario, "usuario.properties"));
		ServidorEmpresa servidor = new ServidorEmpresa(pasta)
				.iniciar(80, 443, new File("target/ssl/distribuidora.p12"), "sivatambasa");
		return new EmpresaDeTeste(pasta, servidor);
	}

	public void parar() {
		servidor.parar();
		apagar(pasta);
		limparEstado();
	}

	/** The user's outbox on the server. */
	public File out() {
		return new File(pasta, "usuarios/" + EMPRESA + "/" + USUARIO + "/out");
	}

	/** Puts the sample carga (src/test/resources/servidor/SQLCARGA100.txt), zipped, in the outbox, dated idade ms ago. */
	public File colocarCarga(long idade) throws Exception {
		return colocarCarga("servidor/SQLCARGA100.txt", idade);
	}

	/**
	 * Puts a carga (a test resource of fixed-width lines), zipped, in the outbox as the user's carga, dated idade ms ago.
	 * Its dates may be relative to today, for the screens that compare them with today's: "#HOJE+nn" / "#HOJE-nn"
	 * (8 characters, like the field) is dd/MM/yy of today plus or minus nn days; "dd/MM/yyyy" and "dd/MM/yy" are today.
	 */
	public File colocarCarga(String recurso, long idade) throws Exception {
		String carga;
		try (InputStream entrada = EmpresaDeTeste.class.getClassLoader().getResourceAsStream(recurso)) {
			// ISO-8859-1 maps each byte to one char and back, so fixed-width columns keep their
			// positions.
			carga = new String(entrada.readAllBytes(), StandardCharsets.ISO_8859_1);
		}
		File zip = new File(out(), CARGA);
		try (ZipOutputStream saida = new ZipOutputStream(new FileOutputStream(zip))) {
			saida.putNextEntry(new ZipEntry(CARGA + ".txt"));
			saida.write(datarDeHoje(carga).getBytes(StandardCharsets.ISO_8859_1));
			saida.closeEntry();
		}
		// The modification time set here is the age the outbox listing shows; entrar passes DIA,
		// so a day old.
		zip.setLastModified(System.currentTimeMillis() - idade);
		return zip;
	}

	/**
	 * From the program's start: the launcher opens the login screen, the user logs in and the carga (a test resource)
	 * is imported; returns the launcher showing the main menu.
	 */
	public SivaPlusActivity entrar(String recursoCarga) throws Exception {
		colocarCarga(recursoCarga, DIA);
		// Set before the launcher starts so the app reads this id; it must be a device the server
		// allows for the user.
		definirDispositivo(RuntimeEnvironment.getApplication(), DISPOSITIVO);
		SivaPlusActivity sivaPlus = Robolectric.buildActivity(SivaPlusActivity.class).setup().get();
		Intent login = shadowOf(sivaPlus).getNextStartedActivityForResult().intent;
		final InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class, login).setup().get();
		((EditText) inicial.findViewById(R.id.Inicial_edtUsuario)).setText(USUARIO);
		((EditText) inicial.findViewById(R.id.Inicial_edtSenha)).setText(SENHA);
		inicial.findViewById(R.id.Inicial_btLogin).performClick();
		// Login runs on the app's threads; this idles the main looper until InicialActivity
		// finishes, failing after 60 s.
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return inicial.isFinishing();
			}
		}, 60000);
		// Robolectric does not deliver results itself; this hands the login's result code back to
		// the launcher.
		shadowOf(sivaPlus).receiveResult(login, shadowOf(inicial).getResultCode(), null);
		return sivaPlus;
	}

	/** Clicks the main menu's entry (0 VENDAS ... 6 CONFIGURAR) and starts the screen it opens, which must be tela. */
	public static <T extends Activity> T abrirMenu(SivaPlusActivity sivaPlus, int entrada, Class<T> tela) {
		shadowOf(sivaPlus).clearNextStartedActivities();
		((ListView) sivaPlus.findViewById(R.id.SivaPlus_lvMenu)).performItemClick(null, entrada, entrada);
		Intent intent = shadowOf(sivaPlus).getNextStartedActivity();
		assertEquals(tela.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(tela, intent).setup().get();
	}

	/** The device's ANDROID_ID, for the app's readers of either settings table. */
	public static void definirDispositivo(Context context, String id) {
		ContentResolver resolver = context.getContentResolver();
		Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, id);
		// Both tables get the id under the Secure key name, for readers of either table.
		Settings.System.putString(resolver, Settings.Secure.ANDROID_ID, id);
	}

	/** Runs the job in a thread, as the app does, idling the main looper until it ends. */
	public static void executar(Runnable job, long timeout) throws Exception {
		final Thread thread = new Thread(job);
		thread.start();
		esperar(new Callable<Boolean>() {
			public Boolean call() {
				return !thread.isAlive();
			}
		}, timeout);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds. */
	public static void esperar(Callable<Boolean> condicao, long timeout) throws Exception {
		long fim = System.currentTimeMillis() + timeout;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// Checked before the deadline test, so a condition that holds at the deadline still
			// passes.
			if (condicao.call())
				return;
			if (System.currentTimeMillis() > fim)
				fail("timed out after " + timeout + " ms");
			Thread.sleep(100);
		}
	}

	/** Waits for the AsyncTasks started so far (they run one after the other) and for what they post to the main looper. */
	public static void esperarAsyncTasks() throws Exception {
		FutureTask<Void> fim = new FutureTask<Void>(() -> null);
		// The executor runs tasks one at a time, so this empty task ends only after all tasks
		// queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(fim);
		fim.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A handler on the main looper that keeps the codes it receives. */
	public static class Codigos extends Handler {
		public final List<Integer> recebidos = new ArrayList<Integer>();

		public Codigos() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			recebidos.add(msg.what);
		}
	}

	private static String datarDeHoje(String carga) {
		// The sign and exactly two digits are required: "#HOJE-03" becomes today minus 3 days as
		// dd/MM/yy, 8 characters like the marker.
		Matcher data = Pattern.compile("#HOJE([+-]\\d\\d)").matcher(carga);
		StringBuffer datada = new StringBuffer();
		while (data.find()) {
			long dias = Long.parseLong(data.group(1).replace("+", ""));
			data.appendReplacement(datada, new SimpleDateFormat("dd/MM/yy").format(new Date(System.currentTimeMillis() + dias * DIA)));
		}
		data.appendTail(datada);
		Date hoje = new Date();
		// dd/MM/yyyy is replaced first; otherwise the dd/MM/yy replacement would take its first 8
		// characters and leave a stray "yy".
		return datada.toString().replace("dd/MM/yyyy", new SimpleDateFormat("dd/MM/yyyy").format(hoje))
				.replace("dd/MM/yy", new SimpleDateFormat("dd/MM/yy").format(hoje));
	}

	/** Static state that outlives a Robolectric test, and the app's device folders of the communication. */
	private static void limparEstado() {
		try {
			if (SivaPlusActivity.banco != null)
				SivaPlusActivity.banco.close();
			SivaPlusActivity.banco = null;
			// A renamed field throws NoSuchFieldException, rethrown unchecked.
			Field helper = DatabaseHelperCom.class.getDeclaredField("helper");
			helper.setAccessible(true);
			if (helper.get(null) != null)
				((DatabaseHelperCom) helper.get(null)).close();
			Field dao = GlobalDNS.class.getDeclaredField("_dao");
			dao.setAccessible(true);
			dao.set(null, null);
			Field clique = LancamentosCtrl.class.getDeclaredField("clk");
			clique.setAccessible(true);
			clique.set(null, 0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		SivaPlusConfig.ID_DISPOSITIVO = "";
		// Only the folders' contents are deleted, not the folders; a missing folder gives null and
		// is skipped.
		for (String pasta : new String[] { "carga", "rets", "setup" }) {
			File[] arquivos = new File(APP + pasta).listFiles();
			if (arquivos != null)
				for (File arquivo : arquivos)
					apagar(arquivo);
		}
	}

	private static void copiar(String recurso, File destino) throws Exception {
		try (InputStream entrada = EmpresaDeTeste.class.getClassLoader().getResourceAsStream(recurso)) {
			Files.copy(entrada, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	private static void apagar(File arquivo) {
		// Children go first because delete fails on a non-empty folder; listFiles is null for a
		// plain file.
		File[] filhos = arquivo.listFiles();
		if (filhos != null)
			for (File filho : filhos)
				apagar(filho);
		arquivo.delete();
	}
}
