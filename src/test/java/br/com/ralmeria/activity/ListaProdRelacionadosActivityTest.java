/*
 * Runs one end-to-end test of the related-products screen. A relacionados.csv on the site and a
 * product photo are put in place before the login, and the login's background tasks store the
 * relations. The screen is then opened directly with the extras it reads, and a row's image is
 * followed into ImagemShareActivity and its share intent. tearDown deletes the photo.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaProdutosRelacionados;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListaProdRelacionadosActivityTest {

	/**
	 * Photo file named after the code shown for product 000300 in its row, 000300-1.
	 */
	private final File foto = new File("/sdcard/external_sd/fotos/000300-1.jpg");
	private EmpresaDeTeste empresa;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
	}

	@After
	public void tearDown() {
		foto.delete();
		empresa.parar();
	}

	/**
	 * The login brings the related products from the distributor's site (bi.AtualizarProdRelacionados); the related
	 * list the sale's product list opens for a product shows them with their prices, and a product's image opens the
	 * share screen, which shares the picture with the promoted price.
	 */
	@Test
	public void relacionadosDoSiteComPrecoEImagem() throws Exception {
		File csv = new File(empresa.pasta, "site/relacionados/relacionados.csv");
		csv.getParentFile().mkdirs();
		// Parent 000200, then after ';' its related codes 000400,000300, which the assertion below
		// expects stored unchanged.
		Files.write(csv.toPath(), "000200;000400,000300\n".getBytes("UTF-8"));
		foto.getParentFile().mkdirs();
		try (FileOutputStream saida = new FileOutputStream(foto)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, saida);
		}
		// The login happens only after the CSV and the photo exist; esperarAsyncTasks then waits
		// until the relations are stored.
		empresa.entrar("produtos/SQLCARGA100.txt");
		EmpresaDeTeste.esperarAsyncTasks();
		ContentValues relacionados = TabelaProdutosRelacionados.listarWhere("WHERE cod_produto_pai = '000200'");
		assertEquals("000400,000300", relacionados.getAsString("cod_produto_relacionado"));

		ContentValues lancamento = new ContentValues();
		lancamento.put("cod_lancamento", "00000100250101120000");
		lancamento.put("cod_cliente", "00001");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListaProdRelacionadosActivity.class);
		intent.putExtra("COD_PRODUTO_RELACIONADOS", relacionados.getAsString("cod_produto_relacionado") + ",");
		intent.putExtra("CVLANCAMENTO", lancamento);
		// Zero discount, raise and adjustment leave the row's price as the carga gives it.
		intent.putExtra("desconto", 0d);
		intent.putExtra("aumento", 0d);
		intent.putExtra("ajuste", 0d);
		intent.putExtra("SIGLA", "MG");
		intent.putExtra("bLoteItens", false);
		ListaProdRelacionadosActivity lista = Robolectric.buildActivity(ListaProdRelacionadosActivity.class, intent).setup().get();
		ListView lvProdutos = (ListView) lista.findViewById(R.id._prodRelacionados);
		// One row per related code, in the list's order, so 000300 is at position 1.
		assertEquals(2, lvProdutos.getCount());
		View linha = lvProdutos.getAdapter().getView(1, null, lvProdutos);
		assertEquals("000300-1 BOTA COURO 38*", texto(linha, R.id.ListaItem_nome));
		// The price label is R.string.preco2, a space and the price padded to seven characters:
		// 89.90 becomes two spaces followed by the formatted 89.90.
		assertEquals(lista.getString(R.string.preco2) + " " + String.format("%7.2f", 89.90), texto(linha, R.id.ListaItem_preco));

		linha.findViewById(R.id.ListaItem_imgProduto).performClick();
		// Clicking the image starts ImagemShareActivity, which the test builds from that started
		// intent.
		ImagemShareActivity imagem = Robolectric.buildActivity(ImagemShareActivity.class, shadowOf(lista).getNextStartedActivity()).setup().get();
		assertEquals("BOTA COURO 38", ((TextView) imagem.findViewById(R.id.txTitulo)).getText().toString());
		imagem.findViewById(R.id.imShare).performClick();
		// The share starts a chooser, and the send intent is wrapped in its EXTRA_INTENT.
		Intent envio = shadowOf(imagem).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", envio.getType());
		// The text opens with code and name, then the promoted 85.41 rather than the listed 89.90,
		// and the unit PR, separated by CR LF.
		assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT), envio.getStringExtra(Intent.EXTRA_TEXT).startsWith(
				"000300 - BOTA COURO 38\r\nPRECO: R$" + String.format("%.2f", 85.41) + " - PR\r\n"));
	}

	private static String texto(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}
}
