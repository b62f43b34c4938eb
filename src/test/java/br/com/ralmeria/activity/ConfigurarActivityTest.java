/*
 * Drives the configuration screen under Robolectric with native graphics and checks what it shows
 * and what its actions do: changing the user, downloading product images and the APK, and copying
 * the database. The screen is opened from position 6 of the main menu after logging in with the
 * carga servidor/SQLCARGA100.txt. setUp gives each test a new EmpresaDeTeste and an emptied photo
 * folder, and tearDown stops it. Small helpers do the work: digitar types into a field through its
 * keyboard dialog, sim confirms the newest AlertDialog and polls until the background job is done,
 * and mensagem reads the outcome from the newest dialog. The files the screen reads or writes sit
 * at fixed paths, so tests create or delete them before asserting on them.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.PreferenceUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.teste.EmpresaDeTeste;
import br.com.ralmeria.util.DataBaseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** CONFIGURAR from the main menu after the login, against the company's servers' stand-in (stubs/servidor). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigurarActivityTest {

	/**
	 * Folder the image download writes to; setUp empties it so an image left by another test
	 * cannot satisfy the width checks.
	 */
	private static final File FOTOS = new File("/sdcard/external_sd/fotos/");

	private EmpresaDeTeste empresa;
	private ConfigurarActivity configurar;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		// listFiles returns null when the folder does not exist yet, hence the null check before
		// deleting.
		File[] fotos = FOTOS.listFiles();
		if (fotos != null)
			for (File foto : fotos)
				foto.delete();
		// Logs in with the carga from the servidor resources and opens menu entry 6, which must be
		// ConfigurarActivity; every test starts from this screen.
		configurar = EmpresaDeTeste.abrirMenu(empresa.entrar("servidor/SQLCARGA100.txt"), 6, ConfigurarActivity.class);
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	/** The stored setup in the user and parameter tabs, and the row count of each table. */
	@Test
	public void mostraOSetupEOStatusDoBanco() {
		assertEquals("exemplo", texto(R.id.Configurar_edtEmpresa));
		assertEquals("100", texto(R.id.Configurar_edtUsuario));
		assertEquals("senha100", texto(R.id.Configurar_edtSenha));
		// Trimmed so blanks before or after the address in the field do not affect the comparison.
		assertEquals("http://localhost", texto(R.id.Configurar_edtServidor).trim());
		assertEquals("SQLCARGA100", texto(R.id.Configurar_edtP07));
		assertEquals(EmpresaDeTeste.DISPOSITIVO, texto(R.id.Configurar_edtP11));
		List<String> status = status();
		// Each status row's string form starts with the table name, followed by values separated
		// by '@'; after this login the expected rows give 1 for SETUPUSUARIO and for CLIENTES.
		assertTrue(status.toString(), status.contains("SETUPUSUARIO@1@0@"));
		assertTrue(status.toString(), status.contains("CLIENTES@1@0@"));
	}

	/** Another user saved in the user tab runs Setup again: his setup is stored and the previous user's carga is dropped. */
	@Test
	public void trocaOUsuario() throws Exception {
		// User 200 must exist in the company's user folders, with this password and the test
		// device, before the change can succeed.
		cadastrarUsuario("200", "SENHA200");
		salvar("200", "SENHA200");
		// Saving a different user opens a confirmation, and the job runs only after yes.
		sim();

		// The success alert is read only after sim has waited for the job to end.
		assertEquals(configurar.getString(R.string.msgConfiguracaoSucesso), mensagem());
		ContentValues setup = TabelaSetupUsuario.listarWhere("LIMIT 1");
		assertEquals("200", setup.getAsString("usuario"));
		assertEquals("SENHA200", setup.getAsString("senha"));
		assertEquals(EmpresaDeTeste.DISPOSITIVO, setup.getAsString("P11"));
		// The clients table held one row from user 100's carga and is now at 0.
		assertEquals(0, new DataBaseUtil().countTable(TabelaClientes.NOME, ""));
	}

	/** A change is refused with an empty field, with exported files not yet sent, and by the server (wrong password). */
	@Test
	public void trocaDeUsuarioRecusada() throws Exception {
		// An empty user is rejected at once with an alert and no confirmation, so sim is not
		// called here.
		salvar("", "SENHA200");
		assertEquals(configurar.getString(R.string.msgErroAlteracoes), mensagem());

		// A file in the rets folder counts as an exported file not yet sent and blocks the change.
		File exportado = new File("/data/data/br.com.ralmeria.sivatambasa/rets/TX100.TX");
		Files.write(exportado.toPath(), "pedido".getBytes("UTF-8"));
		salvar("200", "SENHA200");
		assertEquals(configurar.getString(R.string.msgErroExistemArqExportados), mensagem());
		// Removed so the next attempt gets past this check and reaches the server.
		exportado.delete();

		// User 100 exists but the password is wrong; after the job, the stored password, the
		// device and the single client row are all unchanged.
		salvar("100", "ERRADA");
		sim();
		ContentValues setup = TabelaSetupUsuario.listarWhere("LIMIT 1");
		assertEquals("senha100", setup.getAsString("senha"));
		assertEquals(EmpresaDeTeste.DISPOSITIVO, setup.getAsString("P11"));
		assertEquals(1, new DataBaseUtil().countTable(TabelaClientes.NOME, ""));
	}

	/** The images of the distributor's index (R.string.enderecoAtualizaImg) are stored in the app's photo folder. */
	@Test
	public void baixaAsImagens() throws Exception {
		// Two 4x4 JPEGs dated one day back are put on the site before the download.
		colocarImagem("0001.jpg", System.currentTimeMillis() - EmpresaDeTeste.DIA);
		colocarImagem("0002.jpg", System.currentTimeMillis() - EmpresaDeTeste.DIA);

		atualizarImagens();

		assertEquals(configurar.getString(R.string.msgDownloadConcluidoSucesso), mensagem());
		// A width of 4 shows that each stored file decodes as the site's 4x4 image.
		for (String nome : new String[] { "0001.jpg", "0002.jpg" })
			assertEquals(nome, 4, largura(new File(FOTOS, nome)));
	}

	/** Only photos older than the index's date are downloaded again; a site without the index gives the failure message. */
	@Test
	public void imagensSoSaoBaixadasDeNovoQuandoMudam() throws Exception {
		// Run before any site image exists, so the update fails and shows msgFalhaAtualizaImagens.
		atualizarImagens();
		assertEquals(configurar.getString(R.string.msgFalhaAtualizaImagens), mensagem());

		// The site images are dated one day back; the two local copies are then set so that one is
		// older and one newer than them.
		long ontem = System.currentTimeMillis() - EmpresaDeTeste.DIA;
		colocarImagem("0001.jpg", ontem);
		colocarImagem("0002.jpg", ontem);
		File velha = new File(FOTOS, "0001.jpg");
		File atual = new File(FOTOS, "0002.jpg");
		// velha gets text bytes dated two days back, older than its site copy, so it must be
		// downloaded again; afterwards it decodes at width 4.
		Files.write(velha.toPath(), "velha".getBytes("UTF-8"));
		velha.setLastModified(ontem - EmpresaDeTeste.DIA);
		// atual is written now, newer than its site copy, so its text bytes must come through the
		// update untouched.
		Files.write(atual.toPath(), "atual".getBytes("UTF-8"));

		atualizarImagens();

		assertEquals(4, largura(velha));
		assertArrayEquals("atual".getBytes("UTF-8"), Files.readAllBytes(atual.toPath()));
	}

	/** The new APK, from the address set under "enderecoApk" (this machine), is saved in Download and offered to install. */
	@Test
	public void baixaOApk() throws Exception {
		// Bytes the download must return, compared byte for byte with the saved file afterwards.
		byte[] apk = "APK de teste".getBytes("UTF-8");
		Files.write(new File(empresa.pasta, "aplicativo.apk").toPath(), apk);
		// Created up front so the APK has a folder to be saved into.
		new File("/storage/emulated/0/Download").mkdirs();
		new PreferenceUtil(configurar).saveKey("enderecoApk", "localhost/aplicativo.apk");

		// The update button asks for confirmation, which sim accepts before waiting for the
		// download.
		configurar.findViewById(R.id.Configurar_btAtualizar).performClick();
		sim();

		assertArrayEquals(apk, Files.readAllBytes(new File("/storage/emulated/0/Download/sivatambasa.apk").toPath()));
		// The install offer is the next activity the screen started: a VIEW intent typed as an
		// Android package archive.
		Intent instalar = shadowOf(configurar).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, instalar.getAction());
		assertEquals("application/vnd.android.package-archive", instalar.getType());
	}

	/** With no APK at the address the download ends: the progress closes, no file is left and nothing is offered to install. */
	@Test
	public void apkAusenteFechaOProgresso() throws Exception {
		File baixado = new File("/storage/emulated/0/Download/sivatambasa.apk");
		baixado.getParentFile().mkdirs();
		// Cleared first so a file left by baixaOApk cannot fail the exists check below.
		baixado.delete();
		// Same address as baixaOApk, but no aplicativo.apk is written in this test.
		new PreferenceUtil(configurar).saveKey("enderecoApk", "localhost/aplicativo.apk");

		configurar.findViewById(R.id.Configurar_btAtualizar).performClick();
		sim();

		assertFalse(baixado.exists());
		// No activity was started, so no install was offered.
		assertNull(shadowOf(configurar).getNextStartedActivity());
	}

	/** A long click on the SQLITE_SEQUENCE row of the database status copies the database to the backup folder. */
	@Test
	public void copiaOBanco() throws Exception {
		// on a device /data/data/<package>/databases is the app's database folder
		Path databases = new File("/data/data/br.com.ralmeria.sivatambasa/databases").toPath();
		// The fixed databases path is replaced by a symbolic link to the folder where Robolectric
		// keeps the app's database, so the copy reads the real database.
		Files.deleteIfExists(databases);
		Files.createSymbolicLink(databases, RuntimeEnvironment.getApplication().getDatabasePath("banco").getParentFile().toPath());
		File copia = new File("/storage/emulated/0/backup/banco");
		// Removed so the assertions below read a copy made by this run.
		copia.delete();

		ListView lvStatus = (ListView) configurar.findViewById(R.id.Configurar_lvStatusBanco);
		int linha = 0;
		// Looks for the SQLITE_SEQUENCE row by its string form; if there is none, status().get
		// throws and the test fails.
		while (!status().get(linha).startsWith("SQLITE_SEQUENCE@"))
			linha++;
		// The listener is called directly at the row found, with a null view, as a long click on
		// that row would call it.
		lvStatus.getOnItemLongClickListener().onItemLongClick(lvStatus, null, linha, linha);

		assertEquals("BANCO SALVO COM SUCESSO", ShadowToast.getTextOfLatestToast());
		// The copy is opened read-only and must hold user 100's setup from the login.
		SQLiteDatabase banco = SQLiteDatabase.openDatabase(copia.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = banco.rawQuery("SELECT usuario FROM SetupUsuario", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("100", c.getString(0));
		} finally {
			banco.close();
		}
	}

	/**
	 * Creates the user's folder under usuarios/EMPRESA/<user> with an empty out folder and a
	 * usuario.properties holding the password, the test device under dispositivos and P01 set to
	 * the user code.
	 */
	private void cadastrarUsuario(String usuario, String senha) throws Exception {
		File pasta = new File(empresa.pasta, "usuarios/" + EmpresaDeTeste.EMPRESA + "/" + usuario);
		new File(pasta, "out").mkdirs();
		Files.write(new File(pasta, "usuario.properties").toPath(),
				("senha=" + senha + "\ndispositivos=" + EmpresaDeTeste.DISPOSITIVO + "\nP01=" + usuario + "\n").getBytes("UTF-8"));
	}

	/**
	 * Types user and password through their keyboard dialogs and presses save; any confirmation or
	 * alert this opens is left to the caller.
	 */
	private void salvar(String usuario, String senha) {
		digitar(R.id.Configurar_edtUsuario, usuario);
		digitar(R.id.Configurar_edtSenha, senha);
		configurar.findViewById(R.id.Configurar_btSalvar).performClick();
	}

	/** Types the text in the field's keyboard dialog (TecladoAlfaObservacoes: digits and capital letters). */
	private void digitar(int campo, String texto) {
		// Clicking the field opens its keyboard dialog, which is then the newest AlertDialog.
		configurar.findViewById(campo).performClick();
		AlertDialog teclado = ShadowAlertDialog.getLatestAlertDialog();
		// Clears what the field held, so the typed text replaces it; for an empty text this is all
		// that is typed.
		teclado.findViewById(R.id.TecladoAlfaObs_teclado_limpar).performClick();
		// Each character maps to the key id TecladoAlfaObs_teclado_ plus its lower-case form, so
		// 'S' in SENHA200 clicks TecladoAlfaObs_teclado_s; for a character with no such key
		// getIdentifier gives 0, no view is found and performClick throws.
		for (char c : texto.toLowerCase().toCharArray())
			teclado.findViewById(configurar.getResources().getIdentifier("TecladoAlfaObs_teclado_" + c, "id", configurar.getPackageName())).performClick();
		teclado.findViewById(R.id.TecladoAlfaObs_teclado_ok).performClick();
		// Runs pending main-looper work so the field shows the typed text before it is compared.
		shadowOf(Looper.getMainLooper()).idle();
		// Checks that the keyboard put the whole text into the field, in the case in which it was
		// passed.
		assertEquals(texto, texto(campo));
	}

	/**
	 * Writes a 4x4 JPEG to the site's imagens folder and sets its modification time to data.
	 */
	private void colocarImagem(String nome, long data) throws Exception {
		File imagens = new File(empresa.pasta, "site/imagens");
		imagens.mkdirs();
		File imagem = new File(imagens, nome);
		try (FileOutputStream saida = new FileOutputStream(imagem)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, saida);
		}
		imagem.setLastModified(data);
	}

	/**
	 * Presses the image update button and confirms, returning once the job has closed its progress
	 * dialog or shown an alert.
	 */
	private void atualizarImagens() throws Exception {
		configurar.findViewById(R.id.Configurar_btAtualizarImagem).performClick();
		sim();
	}

	/**
	 * Width of the decoded image; decodeByteArray returns null for bytes that are not an image, so
	 * a file still holding text fails here with an exception.
	 */
	private static int largura(File imagem) throws Exception {
		byte[] bytes = Files.readAllBytes(imagem.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth();
	}

	/**
	 * String forms of every row in the database status list, in list order.
	 */
	private List<String> status() {
		ListView lvStatus = (ListView) configurar.findViewById(R.id.Configurar_lvStatusBanco);
		List<String> linhas = new ArrayList<String>();
		for (int i = 0; i < lvStatus.getCount(); i++)
			linhas.add(lvStatus.getItemAtPosition(i).toString());
		return linhas;
	}

	/** Clicks yes in the confirmation and waits until the job's thread has closed its progress dialog or shown an alert. */
	private static void sim() throws Exception {
		// Kept so that the wait can tell a new dialog from this confirmation.
		final AlertDialog confirmacao = ShadowAlertDialog.getLatestAlertDialog();
		confirmacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		EmpresaDeTeste.esperar(() -> {
			AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
			// Done when the newest dialog is neither the confirmation nor a progress dialog still
			// showing; a closed progress dialog or a fresh alert both end the wait, within the
			// limit of 60000 given to esperar.
			return dialogo != confirmacao && !(dialogo instanceof ProgressDialog && dialogo.isShowing());
		}, 60000);
	}

	private String texto(int id) {
		return ((TextView) configurar.findViewById(id)).getText().toString();
	}

	private static String mensagem() {
		// Returns an empty string when no dialog has been shown; a null message becomes the text
		// "null" through String.valueOf.
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		return dialogo == null ? "" : String.valueOf(shadowOf(dialogo).getMessage());
	}
}
