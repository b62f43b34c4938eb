/*
 * Tests the rules the communication rests on. They cover XMLUtil's line import of a carga file and
 * of a remote folder listing into their tables, the refusal of a carga sixteen days old or more,
 * and the refusal of a device the server doesn't allow. Login and communication run as the Setup
 * and Importacao jobs through entrar and comunicar. Each collects the codes its job reports in
 * EmpresaDeTeste.Codigos and returns them. The last two tests call these in order, so each step
 * runs on the setup row and files the previous step left.
 */
package br.com.ralmeria.comunicacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaCodBarra;
import br.com.ralmeria.tabelas.TabelaDirRemoto;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.teste.EmpresaDeTeste;
import br.com.ralmeria.util.XMLUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the communication rests on: the carga's line import, the 16-day validity, the device check. */
@RunWith(RobolectricTestRunner.class)
public class RegrasComunicacaoTest {

	/**
	 * A device id the server does not allow, used against EmpresaDeTeste.DISPOSITIVO.
	 */
	private static final String OUTRO_DISPOSITIVO = "0000000000000bad";

	private EmpresaDeTeste empresa;
	private SivaPlusActivity sivaPlus;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		sivaPlus = Robolectric.buildActivity(SivaPlusActivity.class).setup().get();
		EmpresaDeTeste.definirDispositivo(sivaPlus, EmpresaDeTeste.DISPOSITIVO);
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	@Test
	public void linhasDaCargaEDaListagemVaoParaAsTabelas() throws Exception {
		// The bundled carga is copied to a temporary file because importarArquivo takes a path.
		File arquivo = File.createTempFile("carga", ".txt");
		try (InputStream carga = getClass().getClassLoader().getResourceAsStream("servidor/SQLCARGA100.txt")) {
			Files.copy(carga, arquivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		EmpresaDeTeste.Codigos codigos = new EmpresaDeTeste.Codigos();
		assertTrue(new XMLUtil().importarArquivo(codigos, arquivo.getAbsolutePath()));
		// Codes arrive asynchronously; once more than one has come, the first must be 399 and the
		// last 407.
		EmpresaDeTeste.esperar(() -> codigos.recebidos.size() > 1, 1000);
		assertEquals(399, (int) codigos.recebidos.get(0));
		assertEquals(407, (int) codigos.recebidos.get(codigos.recebidos.size() - 1));

		ContentValues parametros = TabelaParametros.listarWhere("LIMIT 1");
		// Each table is checked on one row (LIMIT 1): parameters, clients, products, prices, bar
		// codes and terms must all be filled from the carga.
		assertEquals("000123", parametros.getAsString("Livro"));
		assertEquals("REPRESENTANTE TESTE", parametros.getAsString("NomeRepresentante"));
		assertEquals("rep@example.com", parametros.getAsString("EmailRepresentante"));
		ContentValues cliente = TabelaClientes.listarWhere("LIMIT 1");
		assertEquals("LOJA TESTE LTDA", cliente.getAsString("des_cliente"));
		assertEquals("12345678000199", cliente.getAsString("cgc"));
		ContentValues produto = TabelaProdutos.listarWhere("LIMIT 1");
		assertEquals("000100", produto.getAsString("cod_produto"));
		assertEquals("SANDALIA TESTE 35", produto.getAsString("des_produto"));
		assertEquals(19.9, produto.getAsDouble("preco"), 0.001);
		assertEquals("MARCA X", produto.getAsString("marca"));
		assertEquals("MG", TabelaPrecoProduto.listarWhere("LIMIT 1").getAsString("sigla_uf"));
		assertEquals("7891234567890", TabelaCodBarra.listarWhere("LIMIT 1").getAsString("cod_barra"));
		assertEquals("30 DIAS", TabelaPrazos.listarWhere("LIMIT 1").getAsString("des_condicao"));

		File listagem = File.createTempFile("listagem", ".txt");
		// Two listing lines in the ARQS form (name, date, size), ending in CRLF and encoded in
		// ISO-8859-1; the second line's values must land in TabelaDirRemoto.
		Files.write(listagem.toPath(), ("<ARQS><NOM>SQLCARGA100</NOM><DAT>2025-07-10 08:00:00</DAT><BYT>2048</BYT></ARQS>\r\n"
				+ "<ARQS><NOM>RX20250711080000.zip</NOM><DAT>2025-07-11 08:00:00</DAT><BYT>512</BYT></ARQS>\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		// null goes where the carga import took a Codigos, so no codes are collected here.
		assertTrue(new XMLUtil().importarDirRemoto(null, listagem.getAbsolutePath()));
		ContentValues remoto = TabelaDirRemoto.listarWhere("WHERE nome_arq = 'RX20250711080000.zip'");
		assertEquals("2025-07-11 08:00:00", remoto.getAsString("data_arq"));
		// The size is read back as the text "512".
		assertEquals("512", remoto.getAsString("byte_arq"));
		arquivo.delete();
		listagem.delete();
	}

	@Test
	public void cargaComDezesseisDiasOuMaisNaoEImportada() throws Exception {
		// Logs in first, with 418 among the codes, so a setup row exists for comunicar to read.
		assertTrue(entrar().contains(418));
		// Example: 16 days plus 60000 ms, one minute past the limit, so this carga must be
		// refused.
		File carga = empresa.colocarCarga(16 * EmpresaDeTeste.DIA + 60000);

		comunicar();
		assertNull(TabelaParametros.listarWhere("LIMIT 1"));
		assertTrue("an expired carga stays on the server", carga.exists());
		// The setup keeps an empty dat_carga, as no carga was taken.
		assertEquals("", TabelaSetupUsuario.listarWhere("LIMIT 1").getAsString("dat_carga"));

		// Moved to 16 days minus 3600000 ms, an hour inside the limit, so the same file is now
		// imported and removed from the server.
		carga.setLastModified(System.currentTimeMillis() - 16 * EmpresaDeTeste.DIA + 3600000);
		comunicar();
		assertNotNull(TabelaParametros.listarWhere("LIMIT 1"));
		assertFalse(carga.exists());
		assertFalse(TabelaSetupUsuario.listarWhere("LIMIT 1").getAsString("dat_carga").isEmpty());
	}

	@Test
	public void dispositivoNaoLiberadoNaoEntraNemRecebeCarga() throws Exception {
		File carga = empresa.colocarCarga(EmpresaDeTeste.DIA);

		EmpresaDeTeste.definirDispositivo(sivaPlus, OUTRO_DISPOSITIVO);
		// Login from the other device must report 438 and write no setup row.
		assertTrue(entrar().contains(438));
		assertNull("login refused on a device the server does not allow", TabelaSetupUsuario.listarWhere("LIMIT 1"));

		EmpresaDeTeste.definirDispositivo(sivaPlus, EmpresaDeTeste.DISPOSITIVO);
		// With the allowed device again, login reports 418 and the device counts as valid.
		assertTrue(entrar().contains(418));
		assertTrue(Setup.isIdDispositivoValido(sivaPlus));

		EmpresaDeTeste.definirDispositivo(sivaPlus, OUTRO_DISPOSITIVO);
		// A device switched after login is caught at communication too: 438 is reported, the
		// device stops counting as valid and the carga stays on the server.
		assertTrue(comunicar().contains(438));
		assertFalse(Setup.isIdDispositivoValido(sivaPlus));
		assertNull(TabelaParametros.listarWhere("LIMIT 1"));
		assertTrue(carga.exists());
	}

	/** The login job (InicialActivity's Setup) against the server. */
	private java.util.List<Integer> entrar() throws Exception {
		EmpresaDeTeste.Codigos codigos = new EmpresaDeTeste.Codigos();
		EmpresaDeTeste.executar(new Setup(sivaPlus, codigos, EmpresaDeTeste.EMPRESA, EmpresaDeTeste.USUARIO,
				EmpresaDeTeste.SENHA, true), 60000);
		return codigos.recebidos;
	}

	/** COMUNICAR's job: send, refresh the setup, list the remote folder, import the carga. */
	private java.util.List<Integer> comunicar() throws Exception {
		EmpresaDeTeste.Codigos codigos = new EmpresaDeTeste.Codigos();
		// The server address comes from the setup row, so a login must run first; otherwise setup
		// is null and getAsString throws.
		ContentValues setup = TabelaSetupUsuario.listarWhere("LIMIT 1");
		EmpresaDeTeste.executar(new Importacao(sivaPlus, codigos, setup.getAsString("servidor"), EmpresaDeTeste.EMPRESA,
				EmpresaDeTeste.USUARIO, EmpresaDeTeste.SENHA, false), 120000);
		return codigos.recebidos;
	}
}
