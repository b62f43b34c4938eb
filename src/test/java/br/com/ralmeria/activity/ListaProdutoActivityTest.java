/*
 * Tests the product list opened from position 2 of the main menu after logging in with the
 * produtos carga. The tests cover the listing, the search by text, the letter picker, the Book
 * view, the sold-out filter and the promotion search of the Localizar dialog. Searches set the
 * search field and fire its Done action. Results are read as the des_produto of each list item,
 * and row texts from views built by the list's adapter.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** PRODUTOS from the main menu, with the carga src/test/resources/produtos/SQLCARGA100.txt (five products, two promoted, one sold out). */
@RunWith(RobolectricTestRunner.class)
public class ListaProdutoActivityTest {

	private EmpresaDeTeste empresa;
	private ListaProdutoActivity lista;
	private ListView lvProdutos;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		lista = EmpresaDeTeste.abrirMenu(empresa.entrar("produtos/SQLCARGA100.txt"), 2, ListaProdutoActivity.class);
		lvProdutos = (ListView) lista.findViewById(R.id.ListaProduto_lvProdutos);
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	/** The carga's products are listed; the search by name and the letter picker narrow the list, and Book shows what is listed. */
	@Test
	public void listaEBuscaPorNomeEPorLetra() {
		// The opening list, sorted by name, shows all five products, SAPATO SOCIAL 41 too,
		// although the sold-out filter keeps it out of the searches below.
		assertEquals(Arrays.asList("BOTA COURO 38", "CHINELO INFANTIL 30", "CHINELO PRAIA 40", "SANDALIA TESTE 35", "SAPATO SOCIAL 41"), nomes());

		buscar("CHIN");
		assertEquals(Arrays.asList("CHINELO INFANTIL 30", "CHINELO PRAIA 40"), nomes());

		lista.findViewById(R.id.ListaProduto_btAbc).performClick();
		// The letter picker is started for a result; the test builds it, clicks a letter and hands
		// its result back to the list by hand.
		ShadowActivity.IntentForResult abc = shadowOf(lista).getNextStartedActivityForResult();
		AbcProdutoActivity letras = Robolectric.buildActivity(AbcProdutoActivity.class, abc.intent).setup().get();
		GridView gvLetras = (GridView) letras.findViewById(R.id.AbcProduto_gvLetras);
		// Position 18 selects the letter that leaves the two names starting with S.
		gvLetras.performItemClick(null, 18, 18);
		shadowOf(lista).receiveResult(abc.intent, shadowOf(letras).getResultCode(), shadowOf(letras).getResultIntent());
		assertEquals(Arrays.asList("SANDALIA TESTE 35", "SAPATO SOCIAL 41"), nomes());

		lista.findViewById(R.id.ListaProduto_btBook).performClick();
		BookProd book = Robolectric.buildActivity(BookProd.class, shadowOf(lista).getNextStartedActivity()).setup().get();
		// Book shows the listed products' codes in order, SANDALIA as 000100-3 and SAPATO as
		// 000500-2; with only two listed, the third slot stays empty.
		assertEquals("Cód.: 000100-3", texto(book, R.id.BookListaProd_txtCodProd1));
		assertEquals("Cód.: 000500-2", texto(book, R.id.BookListaProd_txtCodProd2));
		assertEquals("", texto(book, R.id.BookListaProd_txtCodProd3));
	}

	/** Sold-out products stay out of a search unless "Esgotados" is ticked, and then are marked; promoted ones carry a '*'; Localizar finds the promotions. */
	@Test
	public void esgotadosEPromocoes() {
		// Without the Esgotados box, SAPATO SOCIAL 41, the sold-out product, is left out of the
		// match.
		buscar("SA");
		assertEquals(Arrays.asList("SANDALIA TESTE 35"), nomes());

		((CheckBox) lista.findViewById(R.id.ListaProduto_cbEsgotado)).setChecked(true);
		buscar("SA");
		assertEquals(Arrays.asList("SANDALIA TESTE 35", "SAPATO SOCIAL 41"), nomes());
		// Row 1, SAPATO SOCIAL 41, is flagged; row 0's name ends in a space where a promoted
		// product shows '*', as CHINELO PRAIA 40 does below.
		assertEquals("ESGOTADO", linha(1, R.id.ListaItem_flgEsgotado));
		assertEquals("000100-3 SANDALIA TESTE 35 ", linha(0, R.id.ListaProduto_Produto_txtNome));

		lista.findViewById(R.id.ListaProduto_btLocalizar).performClick();
		// Idled so the Localizar dialog is up before it is fetched as the newest AlertDialog.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog teclado = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) teclado.findViewById(R.id.TecladoLocalizar_produtobuscaview_promocao)).setChecked(true);
		teclado.findViewById(R.id.TecladoLocalizar_teclado_ok).performClick();
		// Idled again so the list reflects the promotion search before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("BOTA COURO 38", "CHINELO PRAIA 40"), nomes());
		assertEquals("000200-5 CHINELO PRAIA 40 *", linha(1, R.id.ListaProduto_Produto_txtNome));
	}

	/** With "Início" unticked, as the screen opens, the search finds the text in the middle of the name. */
	@Test
	public void buscaPeloMeioDoNome() {
		buscar("PRAIA");
		assertEquals(Arrays.asList("CHINELO PRAIA 40"), nomes());
	}

	/**
	 * Setting the text and then firing the Done action runs the search, as pressing Done on the
	 * keyboard would.
	 */
	private void buscar(String texto) {
		EditText edBusca = (EditText) lista.findViewById(R.id.ListaProduto_busca_produtos);
		edBusca.setText(texto);
		edBusca.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	/**
	 * Each list item is a ContentValues row, and its des_produto is the name the tests compare.
	 */
	private List<String> nomes() {
		List<String> nomes = new ArrayList<String>();
		for (int i = 0; i < lvProdutos.getCount(); i++)
			nomes.add(((ContentValues) lvProdutos.getItemAtPosition(i)).getAsString("des_produto"));
		return nomes;
	}

	/**
	 * Builds a fresh row view for the position through the adapter, so the text is read as the row
	 * renders it.
	 */
	private String linha(int posicao, int id) {
		View linha = lvProdutos.getAdapter().getView(posicao, null, lvProdutos);
		return ((TextView) linha.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a view's text from a whole screen, such as the Book activity, rather than from a row.
	 */
	private static String texto(android.app.Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
