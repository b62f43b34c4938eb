/*
 * Robolectric tests for the promotion PDF written to a fixed file in the folder given by
 * LancamentosCtrl.retornaDir(). Each test starts a test company loaded from a carga file, and the
 * setup and teardown delete the PDF so only the current run can produce it. The first test drives
 * the screens from the messages menu to the new discounts list, then views or shares and checks
 * the started intents and the PDF text. The second test runs ExportacaoBookCopiaProdPromocao
 * directly on rows from a query. Both read the PDF back through texto.
 */
package br.com.ralmeria.comunicacao;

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
import android.os.Looper;
import android.widget.ListView;

import br.com.ralmeria.activity.ListaMenuMensagensActivity;
import br.com.ralmeria.activity.ListaNovosDescontosActivity;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.teste.EmpresaDeTeste;
import br.com.ralmeria.util.DataBaseUtil;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The promotion PDF (prod_promocao.pdf in the orders' backup folder) of the promoted products (carga records 12 with a discount, 61). */
@RunWith(RobolectricTestRunner.class)
public class ExportacaoProdPromocaoTest {

	private EmpresaDeTeste empresa;
	private SivaPlusActivity sivaPlus;
	private File pdf;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		sivaPlus = empresa.entrar("produtos/SQLCARGA100.txt");
		// Deleting here means every later existence or content check sees only a file written by
		// this run.
		pdf = new File(new LancamentosCtrl().retornaDir() + "prod_promocao.pdf");
		pdf.delete();
	}

	@After
	public void tearDown() {
		// The failure case turns the PDF path into a directory holding "aberto", so the child goes
		// first: File.delete does not remove a non-empty directory.
		new File(pdf, "aberto").delete();
		pdf.delete();
		empresa.parar();
	}

	/** MENSAGENS, new discounts, promotions tab: all ticked and viewed give the PDF of the promoted items, then opened; shared, the chooser comes once it is written again; with no PDF reader on the device, viewing leaves the screen open; when the PDF can't be written, the wait closes. */
	@Test
	public void pdfDasPromocoesMarcadas() throws Exception {
		ListaMenuMensagensActivity menu = EmpresaDeTeste.abrirMenu(sivaPlus, 3, ListaMenuMensagensActivity.class);
		((ListView) menu.findViewById(R.id._listarelatorios)).performItemClick(null, 5, 5);
		Intent novosDescontos = shadowOf(menu).getNextStartedActivity();
		assertEquals(ListaNovosDescontosActivity.class.getName(), novosDescontos.getComponent().getClassName());
		// Building from the captured intent passes its extras to the discounts screen.
		final ListaNovosDescontosActivity descontos = Robolectric.buildActivity(ListaNovosDescontosActivity.class, novosDescontos).setup().get();
		// The carga file yields exactly two promotion rows.
		assertEquals(2, ((ListView) descontos.findViewById(R.id.ComunicaGeral_lvMensagemPromocao)).getCount());

		descontos.findViewById(R.id.ListaProduto_cbTodos).performClick();
		descontos.findViewById(R.id.imEye).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A one-element array lets the lambda store the intent it finds, since captured locals
		// must be effectively final.
		final Intent[] aberto = new Intent[1];
		// Export runs off the main thread, so this polls for up to 60000 ms until an activity is
		// started.
		EmpresaDeTeste.esperar(() -> (aberto[0] = shadowOf(descontos).getNextStartedActivity()) != null, 60000);

		assertEquals(Intent.ACTION_VIEW, aberto[0].getAction());
		assertEquals("application/pdf", aberto[0].getType());
		String texto = texto(pdf);
		assertTrue(texto, texto.contains("000200-5") && texto.contains("CHINELO PRAIA 40") && texto.contains("10 %"));
		assertTrue(texto, texto.contains("000300-1") && texto.contains("BOTA COURO 38") && texto.contains("5 %"));
		assertTrue(texto, texto.contains("31/12/99") && texto.contains("REPRESENTANTE TESTE"));
		// Only the two ticked promoted items belong in the PDF, so SANDALIA must not appear.
		assertFalse(texto, texto.contains("SANDALIA"));

		// With the old file gone, sharing has to write the PDF again before anything is started.
		pdf.delete();
		descontos.findViewById(R.id.imShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask();
		// After one main-looper task the chooser is not yet started, so it comes only after the
		// new PDF exists.
		assertNull(shadowOf(descontos).peekNextStartedActivity());
		EmpresaDeTeste.esperar(() -> (aberto[0] = shadowOf(descontos).getNextStartedActivity()) != null, 60000);
		assertTrue(texto(pdf).contains("BOTA COURO 38"));
		assertEquals(Intent.ACTION_CHOOSER, aberto[0].getAction());

		pdf.delete();
		// checkActivities(true) makes starting an intent with no matching activity throw, which
		// acts as a device with no PDF reader.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		descontos.findViewById(R.id.imEye).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		EmpresaDeTeste.esperar(() -> pdf.exists() && ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& !ShadowDialog.getLatestDialog().isShowing(), 60000);
		// The PDF is written and the wait dialog closes, but the screen is not finished by the
		// failed view.
		assertFalse(descontos.isFinishing());

		pdf.delete();
		// A directory at the PDF path makes writing the file fail, and the test then only waits
		// for the progress dialog to close.
		new File(pdf, "aberto").mkdirs();
		descontos.findViewById(R.id.imEye).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		EmpresaDeTeste.esperar(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing(), 60000);
	}

	/** ExportacaoBookCopiaProdPromocao (no caller in the first commit) writes the same PDF from the items it is given. */
	@Test
	public void pdfDoBook() throws Exception {
		// The selected columns are the ones the exporter is given, limited to product 000300.
		ArrayList<ContentValues> itens = new DataBaseUtil().executeQueryArrayList("Select pp.dat_validade, p.cod_produto, p.des_produto,"
				+ " p.unidade, p.preco_desconto, p.dig_verificador, p.marca From Produtos p inner join ProdutoPromocao pp ON p.cod_produto = pp.cod_produto"
				+ " where p.cod_produto = '000300'");
		EmpresaDeTeste.Codigos codigos = new EmpresaDeTeste.Codigos();
		EmpresaDeTeste.executar(new ExportacaoBookCopiaProdPromocao(sivaPlus, codigos, itens, true), 60000);

		// The codes are expected in this exact order.
		assertEquals(Arrays.asList(400, 401, 437), codigos.recebidos);
		String texto = texto(pdf);
		assertTrue(texto, texto.contains("000300-1") && texto.contains("BOTA COURO 38") && texto.contains("5 %") && texto.contains("31/12/99"));
		assertFalse(texto, texto.contains("CHINELO"));
	}

	/**
	 * Text is joined page by page, with pages numbered from 1, and the reader is closed even when
	 * extraction throws.
	 */
	private static String texto(File pdf) throws Exception {
		PdfReader leitor = new PdfReader(pdf.getPath());
		try {
			StringBuilder texto = new StringBuilder();
			for (int pagina = 1; pagina <= leitor.getNumberOfPages(); pagina++)
				texto.append(PdfTextExtractor.getTextFromPage(leitor, pagina)).append('\n');
			return texto.toString();
		} finally {
			leitor.close();
		}
	}
}
