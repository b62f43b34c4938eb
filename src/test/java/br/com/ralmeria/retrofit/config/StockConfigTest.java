/*
 * Runs the stock service built by StockConfig against the test company server started through
 * EmpresaDeTeste. setUp writes estoque.csv, as code;quantity lines, into that server's folder, and
 * the expected quantities below are counted from it. Each test gets a fresh server and file, and
 * tearDown stops the server and deletes the folder, so the reservation made in one test cannot
 * lower the stock another test sees.
 */
package br.com.ralmeria.retrofit.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.ralmeria.retrofit.call.ProductPkg;
import br.com.ralmeria.retrofit.service.StockService;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;
import retrofit2.Response;

/** The stock client through its public call (no caller in the first commit), against /stock of the distributor's site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockConfigTest {

	private EmpresaDeTeste empresa;
	private StockService servico;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		// Product 0001 starts at 12 and product 0002 at 0.
		Files.write(estoque().toPath(), "0001;12\n0002;0\n".getBytes("UTF-8"));
		servico = new StockConfig("https://distribuidora.example/").getStockService();
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	@Test
	public void checkStockDevolveODisponivel() throws Exception {
		Response<List<ProductPkg>> resposta = servico.checkStock("T", Arrays.asList(produto("0001", 3), produto("0002", 1))).execute();

		assertEquals(200, resposta.code());
		List<ProductPkg> produtos = resposta.body();
		assertEquals(2, produtos.size());
		assertEquals("0001", produtos.get(0).getProduct());
		// The quantity asked for comes back unchanged beside the available one; the third argument
		// is the tolerance for comparing doubles.
		assertEquals(3, produtos.get(0).getQtyRequired(), 0);
		assertEquals(12, produtos.get(0).getQtyAvailable(), 0);
		assertEquals(0, produtos.get(1).getQtyAvailable(), 0);
	}

	/** A reservation within the stock is accepted and lowers it; one beyond it is refused (409) and changes nothing. */
	@Test
	public void reserveStock() throws Exception {
		Response<ResponseBody> aceita = servico.reserveStock("T", "P1", Arrays.asList(produto("0001", 5))).execute();
		assertTrue(aceita.isSuccessful());

		Response<ResponseBody> recusada = servico.reserveStock("T", "P2", Arrays.asList(produto("0001", 8))).execute();
		assertEquals(409, recusada.code());
		// 12 minus the accepted 5 is 7, so the refused request for 8 took nothing away.
		assertEquals(7, servico.checkStock("T", Arrays.asList(produto("0001", 1))).execute().body().get(0).getQtyAvailable(), 0);
	}

	private File estoque() {
		return new File(empresa.pasta, "estoque.csv");
	}

	private static ProductPkg produto(String codigo, double quantidade) {
		ProductPkg produto = new ProductPkg();
		produto.setProduct(codigo);
		produto.setQtyRequired(quantidade);
		return produto;
	}
}
