/*
 * Logs in with the server carga, then drives the launcher's options menu. Help must open
 * ListaAjudaActivity, whose third topic starts an ACTION_VIEW intent for a web page. About must
 * start SobreActivity. The company is stopped in finally, so a failed assertion still stops it.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.teste.EmpresaDeTeste;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help and About, from the launcher's options menu after the login. */
@RunWith(RobolectricTestRunner.class)
public class AjudaSobreTest {

	@Test
	public void ajudaESobre() throws Exception {
		EmpresaDeTeste empresa = EmpresaDeTeste.iniciar();
		try {
			SivaPlusActivity sivaPlus = empresa.entrar("servidor/SQLCARGA100.txt");
			Menu menu = shadowOf(sivaPlus).getOptionsMenu();
			assertEquals(2, menu.size());
			// Forgets the activities the login started, so the next getNextStartedActivity returns
			// the one the Help item opens.
			shadowOf(sivaPlus).clearNextStartedActivities();

			sivaPlus.onOptionsItemSelected(menu.findItem(R.id.SivaPlus_menuAjuda));
			ListaAjudaActivity ajuda = Robolectric.buildActivity(ListaAjudaActivity.class,
					shadowOf(sivaPlus).getNextStartedActivity()).setup().get();
			assertEquals("AJUDA", ((TextView) ajuda.findViewById(R.id._listarelatoriostit)).getText().toString());
			ListView topicos = (ListView) ajuda.findViewById(R.id._listarelatorios);
			assertEquals(4, topicos.getCount());
			// Position 2 is the third of the four topics; the adapter id passed is the same index.
			topicos.performItemClick(null, 2, 2);
			Intent pagina = shadowOf(ajuda).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, pagina.getAction());
			assertEquals("https://ajuda.example/comunicacao", pagina.getDataString());

			sivaPlus.onOptionsItemSelected(menu.findItem(R.id.SivaPlus_menuSobre));
			Intent sobre = shadowOf(sivaPlus).getNextStartedActivity();
			assertEquals(SobreActivity.class.getName(), sobre.getComponent().getClassName());
			Robolectric.buildActivity(SobreActivity.class, sobre).setup();
		} finally {
			empresa.parar();
		}
	}
}
