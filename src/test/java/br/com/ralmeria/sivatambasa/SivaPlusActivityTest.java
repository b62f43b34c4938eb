/*
 * Starts the app's launcher activity in Robolectric and follows it into the screens it starts.
 * Native graphics mode lets the login screen be drawn into a PNG. The first test needs only the
 * device folders from setUp. The second test starts the test company server, logs in with a carga
 * through EmpresaDeTeste.entrar, and stops the server in finally, so a failed assertion still
 * frees the server's ports and folder.
 */
package br.com.ralmeria.sivatambasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.activity.ComunicarActivity;
import br.com.ralmeria.activity.ConfigurarActivity;
import br.com.ralmeria.activity.InicialActivity;
import br.com.ralmeria.activity.ListaClienteActivity;
import br.com.ralmeria.activity.ListaLancamentosView;
import br.com.ralmeria.activity.ListaMenuMensagensActivity;
import br.com.ralmeria.activity.ListaProdutoActivity;
import br.com.ralmeria.activity.ListaRelatoriosView;
import br.com.ralmeria.teste.Dispositivo;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SivaPlusActivityTest {

	@Before
	public void setUp() {
		Dispositivo.criarPastas();
	}

	/** The start (README): with no login, the launcher opens the login screen, whose texts are printed and drawn. */
	@Test
	public void inicia() throws Exception {
		SivaPlusActivity sivaPlus = Robolectric.buildActivity(SivaPlusActivity.class).setup().get();
		// Dispositivo makes only the parent folder, so this checks the folder the launcher itself
		// created.
		assertTrue(new File("/data/data/br.com.ralmeria.sivatambasa/rets").isDirectory());

		// The launcher starts the login screen for a result; building InicialActivity with that
		// same intent runs it the way the launcher would.
		Intent login = shadowOf(sivaPlus).getNextStartedActivityForResult().intent;
		assertEquals(InicialActivity.class.getName(), login.getComponent().getClassName());
		InicialActivity inicial = Robolectric.buildActivity(InicialActivity.class, login).setup().get();
		mostrar(inicial.getWindow().getDecorView().getRootView());
	}

	/** After the login and the first carga, the main menu shows its seven entries, and each opens its screen. */
	@Test
	public void menuPrincipal() throws Exception {
		EmpresaDeTeste empresa = EmpresaDeTeste.iniciar();
		try {
			SivaPlusActivity sivaPlus = empresa.entrar("servidor/SQLCARGA100.txt");
			ListView lvMenu = (ListView) sivaPlus.findViewById(R.id.SivaPlus_lvMenu);
			assertEquals(7, lvMenu.getCount());
			Class<?>[] telas = { ListaLancamentosView.class, ListaClienteActivity.class, ListaProdutoActivity.class,
					ListaMenuMensagensActivity.class, ListaRelatoriosView.class, ComunicarActivity.class, ConfigurarActivity.class };
			// Clears earlier starts, so each getNextStartedActivity below returns the one the
			// latest click made.
			shadowOf(sivaPlus).clearNextStartedActivities();
			for (int i = 0; i < telas.length; i++) {
				// Position i is clicked with i as its id; if the opened screen differs from
				// telas[i], the assertion message names the entry's label.
				lvMenu.performItemClick(null, i, i);
				assertEquals(lvMenu.getItemAtPosition(i).toString(), telas[i].getName(),
						shadowOf(sivaPlus).getNextStartedActivity().getComponent().getClassName());
			}
		} finally {
			empresa.parar();
		}
	}

	private static void mostrar(View root) throws Exception {
		imprimirTextos(root);
		// Uses the view's laid-out size; a width or height of zero would make createBitmap throw.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The PNG is written to target/screen.png and is replaced on each run.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void imprimirTextos(View v) {
		// A view that is not VISIBLE ends the walk for its whole subtree, so hidden texts are not
		// printed.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				imprimirTextos(((ViewGroup) v).getChildAt(i));
	}
}
