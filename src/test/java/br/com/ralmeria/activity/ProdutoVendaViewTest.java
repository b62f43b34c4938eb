/*
 * A Robolectric test starts ProdutoVendaView directly with a cod_produto extra after a fresh
 * EmpresaDeTeste has loaded a product carga, then presses the quantity + button before and after a
 * price is typed.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.teste.EmpresaDeTeste;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProdutoVendaViewTest {

	private EmpresaDeTeste empresa;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	/** ProdutoVendaView (no caller in the first commit) opens for a carga product with no discount row, quantity 1, and its + raises it; with a value typed, the recalculation leaves the quantity and writes the unit price. */
	@Test
	public void abreParaUmProdutoSemDesconto() throws Exception {
		SivaPlusActivity sivaPlus = empresa.entrar("produtos/SQLCARGA100.txt");
		Intent intent = new Intent(sivaPlus, ProdutoVendaView.class);
		// The screen reads the product code from the "cod_produto" extra; 000200 is a carga
		// product.
		intent.putExtra("cod_produto", "000200");
		ProdutoVendaView tela = Robolectric.buildActivity(ProdutoVendaView.class, intent).setup().get();

		assertFalse(tela.isFinishing());
		assertEquals("1", texto(tela, R.id.ProdutoLancamento_edtQuantidade));
		tela.findViewById(R.id.ProdutoLancamento_btQuantidadeMais).performClick();
		// The field opens as "1" and shows "2.0" after one + click, so the screen writes the new
		// quantity as a double.
		assertEquals("2.0", texto(tela, R.id.ProdutoLancamento_edtQuantidade));

		((TextView) tela.findViewById(R.id.ProdutoLancamento_edtPreco)).setText("5");
		tela.findViewById(R.id.ProdutoLancamento_btQuantidadeMais).performClick();
		assertEquals("3.0", texto(tela, R.id.ProdutoLancamento_edtQuantidade));
		// With 5 typed in the price field, the next + click leaves the unit price at "0.00".
		assertEquals("0.00", texto(tela, R.id.ProdutoLancamento_edtPrecoUnidade));
	}

	private static String texto(android.app.Activity tela, int id) {
		// Not trimmed, unlike the other tests' helpers, so the checks compare the exact text.
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
