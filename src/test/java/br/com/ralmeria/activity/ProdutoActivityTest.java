/*
 * Checks the product detail screen reached from the product list, using a small JPEG written to
 * the photo path the detail expects for product 000200-5. The test loads the produtos carga and
 * opens list position 2. It then reads the fields, the Observação and image tabs, and the share
 * Intent. tearDown deletes the photo before stopping the company.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProdutoActivityTest {

	/**
	 * Named by the code and check digit of the product at list position 2, 000200-5.
	 */
	private final File foto = new File("/sdcard/external_sd/fotos/000200-5.jpg");
	private EmpresaDeTeste empresa;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
	}

	@After
	public void tearDown() {
		// The photo is removed so it can't give a picture to a later test.
		foto.delete();
		empresa.parar();
	}

	/** A product of the list opens its detail: the product tab, its note (carga record 39) in the Observação tab, its image, shared as a picture. */
	@Test
	public void detalheComObservacaoEImagem() throws Exception {
		// The parent directories are created before the file is written.
		foto.getParentFile().mkdirs();
		try (FileOutputStream saida = new FileOutputStream(foto)) {
			// An 8×8 bitmap saved as JPEG at quality 90; it only needs to be a readable image.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
		}
		// Position 2 of the main menu opens the product list; clicking row 2 starts the detail.
		ListaProdutoActivity lista = EmpresaDeTeste.abrirMenu(empresa.entrar("produtos/SQLCARGA100.txt"), 2, ListaProdutoActivity.class);
		((ListView) lista.findViewById(R.id.ListaProduto_lvProdutos)).performItemClick(null, 2, 2);

		ProdutoActivity produto = Robolectric.buildActivity(ProdutoActivity.class, shadowOf(lista).getNextStartedActivity()).setup().get();
		assertEquals("000200", texto(produto, R.id.Produto_edtCodigo));
		assertEquals("5", texto(produto, R.id.Produto_edtDigverificador));
		assertEquals("CHINELO PRAIA 40", texto(produto, R.id.Produto_edtDescricao));
		assertEquals("MARCA Y", texto(produto, R.id.Produto_edtMarca));
		assertEquals("PR", texto(produto, R.id.Produto_edtUnidade));
		assertEquals("2", texto(produto, R.id.Produto_edtCatalogo));

		TabHost abas = (TabHost) produto.findViewById(android.R.id.tabhost);
		// Three tabs: 0 product data, 1 observation, 2 image.
		assertEquals(3, abas.getTabWidget().getTabCount());
		abas.setCurrentTab(1);
		// The note is the observacao2 string, a space, CRLF, then the carga's two lines, the first
		// ending in a space.
		assertEquals(produto.getString(R.string.observacao2) + " \r\nLEVE 12 PAGUE 11 \r\nNA GRADE COMPLETA", texto(produto, R.id.Produto_obs));
		abas.setCurrentTab(2);
		assertEquals("000200.jpg", texto(produto, R.id.Produto_txtImagem));

		produto.findViewById(R.id.imShare).performClick();
		// Sharing starts a chooser; the ACTION_SEND Intent is carried inside it as EXTRA_INTENT.
		Intent envio = shadowOf(produto).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("image/jpeg", envio.getType());
		assertEquals("000200 - CHINELO PRAIA 40", envio.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static String texto(android.app.Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
