/*
 * Tests, under Robolectric, how AtualizarProdRelacionados reloads the TabelaProdutosRelacionados
 * pairs from a semicolon-separated CSV in the test company's site/relacionados folder. Each test
 * writes the CSV with a chosen modification time through gravar, logs in with a product carga and
 * waits for the async tasks. It then reads back one related code per parent code through
 * relacionado. The first test runs the false and true flags in sequence, so each step depends on
 * the table the previous step left.
 */
package br.com.ralmeria.bi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.tabelas.TabelaProdutosRelacionados;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The related products of the distributor's site, as the communication (isBotao false) and the configuration button (true) update them. */
@RunWith(RobolectricTestRunner.class)
public class AtualizarProdRelacionadosTest {

	/**
	 * Created fresh in setUp and stopped in tearDown, so tables and files from one test never
	 * reach the next.
	 */
	private EmpresaDeTeste empresa;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	/** After a communication they are reloaded only when the site's list is newer; the button always reloads; an unreachable list keeps them. */
	@Test
	public void recarregaSoQuandoOSiteTemListaNova() throws Exception {
		File csv = new File(empresa.pasta, "site/relacionados/relacionados.csv");
		csv.getParentFile().mkdirs();
		// Backdating by two days keeps a list rewritten later with the same time no newer than the
		// one the login loaded, which is why the false call below must still give 000400.
		long anteontem = System.currentTimeMillis() - 2 * EmpresaDeTeste.DIA;
		gravar(csv, "000200;000400\n", anteontem);
		SivaPlusActivity sivaPlus = empresa.entrar("produtos/SQLCARGA100.txt");
		// Login loads the list in async work; without this wait the assertion would race it.
		EmpresaDeTeste.esperarAsyncTasks();
		assertEquals("000400", relacionado("000200"));

		gravar(csv, "000200;000300\n", anteontem);
		new AtualizarProdRelacionados(sivaPlus, false).atualizarProdRelacionados();
		EmpresaDeTeste.esperarAsyncTasks();
		assertEquals("000400", relacionado("000200"));

		new AtualizarProdRelacionados(sivaPlus, true).atualizarProdRelacionados();
		EmpresaDeTeste.esperarAsyncTasks();
		assertEquals("000300", relacionado("000200"));

		// Stamped with the current time, so the list is newer and even the false path reloads;
		// 000200 then returning null shows the table is replaced, not merged.
		gravar(csv, "000100;000500\n", System.currentTimeMillis());
		new AtualizarProdRelacionados(sivaPlus, false).atualizarProdRelacionados();
		EmpresaDeTeste.esperarAsyncTasks();
		assertEquals(null, relacionado("000200"));
		assertEquals("000500", relacionado("000100"));

		// With the file gone the list can't be read, and even the button path must leave 000500 in
		// place.
		csv.delete();
		new AtualizarProdRelacionados(sivaPlus, true).atualizarProdRelacionados();
		EmpresaDeTeste.esperarAsyncTasks();
		assertEquals("000500", relacionado("000100"));
	}

	/** From the button, a list with a blank line: its pairs are all kept and the end is told. */
	@Test
	public void botaoRecarregaListaComLinhaEmBranco() throws Exception {
		File csv = new File(empresa.pasta, "site/relacionados/relacionados.csv");
		csv.getParentFile().mkdirs();
		// A blank line sits between the two pairs; both pairs must still be loaded.
		gravar(csv, "000200;000400\n\n000100;000500\n", System.currentTimeMillis());
		SivaPlusActivity sivaPlus = empresa.entrar("produtos/SQLCARGA100.txt");
		EmpresaDeTeste.esperarAsyncTasks();

		new AtualizarProdRelacionados(sivaPlus, true).atualizarProdRelacionados();
		EmpresaDeTeste.esperarAsyncTasks();
		assertEquals("000400", relacionado("000200"));
		assertEquals("000500", relacionado("000100"));
		// The success message of the latest dialog shows the button path reached its end despite
		// the blank line.
		assertEquals(sivaPlus.getString(R.string.msgDownloadConcluidoSucesso),
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	private static void gravar(File csv, String linhas, long data) throws Exception {
		Files.write(csv.toPath(), linhas.getBytes("UTF-8"));
		// Set after the write, because writing the file updates its modification time.
		csv.setLastModified(data);
	}

	private static String relacionado(String pai) {
		// listarWhere gives one row or null; null becomes a null result, which the third step of
		// the first test expects for a removed parent.
		android.content.ContentValues linha = TabelaProdutosRelacionados.listarWhere("WHERE cod_produto_pai = '" + pai + "'");
		return linha == null ? null : linha.getAsString("cod_produto_relacionado");
	}
}
