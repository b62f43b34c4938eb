/*
 * Tests the login screen InicialActivity, reached as the activity SivaPlusActivity starts for a
 * result at launch. setUp registers the test device id, builds the launcher and builds
 * InicialActivity from the captured intent. Each test then fills the user and password fields and
 * clicks login through entrar. A good login must finish the screen with RESULT_OK, write the user
 * setup, import the carga and remove it from the server folder. A wrong password or an empty field
 * must leave the tables empty and the screen open.
 */
package br.com.ralmeria.comunicacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;

import br.com.ralmeria.activity.InicialActivity;
import br.com.ralmeria.banco.entidades.GlobalDNS;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.teste.EmpresaDeTeste;
import br.com.ralmeria.util.DataBaseUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The login from the program's start, against the company's servers' stand-in (stubs/servidor). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private EmpresaDeTeste empresa;
	private SivaPlusActivity sivaPlus;
	private InicialActivity inicial;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		// Set before anything is built; the setup's P11 is later expected to equal this id.
		EmpresaDeTeste.definirDispositivo(RuntimeEnvironment.getApplication(), EmpresaDeTeste.DISPOSITIVO);
		sivaPlus = Robolectric.buildActivity(SivaPlusActivity.class).setup().get();
		// The launcher starts the login for a result; its intent is reused so InicialActivity gets
		// the same extras.
		Intent login = shadowOf(sivaPlus).getNextStartedActivityForResult().intent;
		inicial = Robolectric.buildActivity(InicialActivity.class, login).setup().get();
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	@Test
	public void loginGravaOSetupEImportaACarga() throws Exception {
		// A carga one day old; its modification time, formatted as below, is what dat_carga must
		// record.
		File carga = empresa.colocarCarga(EmpresaDeTeste.DIA);
		String dataCarga = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(carga.lastModified()));

		entrar(EmpresaDeTeste.USUARIO, EmpresaDeTeste.SENHA);
		// Login runs in the background; the screen finishing is the signal that it is done.
		EmpresaDeTeste.esperar(() -> inicial.isFinishing(), 60000);

		assertEquals(Activity.RESULT_OK, shadowOf(inicial).getResultCode());
		ContentValues setup = TabelaSetupUsuario.listarWhere("LIMIT 1");
		assertEquals("exemplo", setup.getAsString("empresa"));
		assertEquals("100", setup.getAsString("usuario"));
		assertEquals("senha100", setup.getAsString("senha"));
		assertEquals("http://localhost/mobile.asmx", setup.getAsString("servidor"));
		assertEquals("SQLCARGA100", setup.getAsString("P07"));
		assertEquals(EmpresaDeTeste.DISPOSITIVO, setup.getAsString("P11"));
		assertEquals(dataCarga, setup.getAsString("dat_carga"));
		// The mobileop URL in GlobalDNS must match the server stored in the setup.
		assertEquals("http://localhost/mobile.asmx", GlobalDNS.dao().queryForEq("service", "mobileop").get(0).getURL());

		assertEquals("REPRESENTANTE TESTE", TabelaParametros.listarWhere("LIMIT 1").getAsString("NomeRepresentante"));
		assertEquals(1, new DataBaseUtil().countTable(TabelaClientes.NOME, ""));
		assertFalse("the imported carga is deleted on the server", carga.exists());

		// Handing RESULT_OK back to the launcher must leave it running.
		shadowOf(sivaPlus).receiveResult(new Intent(sivaPlus, InicialActivity.class), Activity.RESULT_OK, null);
		assertFalse(sivaPlus.isFinishing());
	}

	@Test
	public void senhaErradaERecusadaPeloServidor() throws Exception {
		File carga = empresa.colocarCarga(EmpresaDeTeste.DIA);

		entrar(EmpresaDeTeste.USUARIO, "errada");
		// mensagem gives an empty string while no dialog exists, so this comparison can run before
		// the error dialog appears.
		EmpresaDeTeste.esperar(() -> mensagem().equals(inicial.getString(R.string.msgLoginErro)), 60000);

		assertNull(TabelaSetupUsuario.listarWhere("LIMIT 1"));
		assertNull(TabelaParametros.listarWhere("LIMIT 1"));
		assertFalse(inicial.isFinishing());
		// A refused login must leave the carga on the server.
		assertTrue(carga.exists());
	}

	@Test
	public void camposVaziosSaoRecusados() throws Exception {
		// Empty fields are rejected on the spot: the message is read right after the click, with
		// no wait.
		entrar("", EmpresaDeTeste.SENHA);
		assertEquals(inicial.getString(R.string.msgLoginUsuario), mensagem());

		entrar(EmpresaDeTeste.USUARIO, "");
		assertEquals(inicial.getString(R.string.msgLoginSenha), mensagem());

		assertNull(TabelaSetupUsuario.listarWhere("LIMIT 1"));
		assertFalse(inicial.isFinishing());
	}

	private void entrar(String usuario, String senha) {
		((EditText) inicial.findViewById(R.id.Inicial_edtUsuario)).setText(usuario);
		((EditText) inicial.findViewById(R.id.Inicial_edtSenha)).setText(senha);
		inicial.findViewById(R.id.Inicial_btLogin).performClick();
	}

	private static String mensagem() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// getMessage gives a CharSequence; String.valueOf turns it into text for equals.
		return dialogo == null ? "" : String.valueOf(shadowOf(dialogo).getMessage());
	}
}
