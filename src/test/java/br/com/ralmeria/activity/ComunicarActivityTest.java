/*
 * Runs the COMUNICAR screen end to end with Robolectric. Each test logs in with the server carga
 * and prepares orders, messages, clients or files in the company folder. It then presses a screen
 * button, confirms its dialog and waits for the app's background work. Waiting samples stack
 * traces: a thread other than the test's own counts as busy when any of its frames belongs to the
 * app's package, except the threads already busy before setUp, which are kept in alheias. Results
 * are read back from rets, the server's user inbox, the Tabela classes and the dialogs shown.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.ralmeria.banco.entidades.GlobalDNS;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaLinkProdutos;
import br.com.ralmeria.tabelas.TabelaMsgEnviada;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaProdutosRelacionados;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** COMUNICAR from the main menu, against the company's servers' stand-in (stubs/servidor). */
@RunWith(RobolectricTestRunner.class)
public class ComunicarActivityTest {

	/**
	 * Folder where an export writes its TX file; a successful communication leaves it empty.
	 */
	private static final File RETS = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");
	/**
	 * tearDown deletes from here the files named in exportados, the same names the backup tab
	 * lists after an export.
	 */
	private static final File BACKUP = new File("/storage/emulated/0/backup/");
	/**
	 * Banner images downloaded after a communication; tearDown deletes whatever is there.
	 */
	private static final File BANNERS = new File("/storage/emulated/0/banner/");
	/**
	 * One hour in milliseconds, the age given to an RX that is still valid.
	 */
	private static final long HORA = 3600000L;

	private EmpresaDeTeste empresa;
	private SivaPlusActivity sivaPlus;
	private ComunicarActivity comunicar;
	/**
	 * Empty unless a test records its exports, so tearDown deletes nothing from the backup folder
	 * by default.
	 */
	private String[] exportados = new String[0];
	/** Threads already busy in the app's code before the test (left by other tests): not waited for. */
	private Set<Thread> alheias = new HashSet<Thread>();

	@Before
	public void setUp() throws Exception {
		// Taken before iniciar, so threads left over from earlier tests are never waited on.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (trabalhando(thread))
				alheias.add(thread);
		empresa = EmpresaDeTeste.iniciar();
		sivaPlus = empresa.entrar("servidor/SQLCARGA100.txt");
		// Waits for the work the login starts, so it does not mix with the test's own.
		esperarFim();
	}

	@After
	public void tearDown() {
		for (String nome : exportados)
			new File(BACKUP, nome).delete();
		File[] banners = BANNERS.listFiles();
		if (banners != null)
			for (File banner : banners)
				banner.delete();
		empresa.parar();
	}

	/** The exported order goes to the server, the setup is refreshed and a partial RX load is imported. */
	@Test
	public void comunicarEnviaOPedidoEImportaACargaParcial() throws Exception {
		inserirPedido();
		// An RX dated one hour back, within the validity window.
		File rx = colocarRX(HORA);
		// The screen is expected to show the RX file's modification day as dd/MM/yyyy; colocarRX
		// sets that time.
		String dataRx = new SimpleDateFormat("dd/MM/yyyy").format(new Date(rx.lastModified()));
		// Appends P10=9 to the user's properties on the server. The setup read back after
		// communicating must hold 9, which shows the setup was refreshed.
		Files.write(new File(empresa.pasta, "usuarios/exemplo/100/usuario.properties").toPath(),
				"\nP10=9\n".getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
		abrirComunicar();
		clicarEConfirmar(R.id.Comunicar_btExportar);
		// Name of the single TX just exported; the server must receive a file of that name in the
		// user's in folder.
		String tx = RETS.list()[0];

		clicarEConfirmar(R.id.Comunicar_btComunicar);

		assertEquals(0, RETS.list().length);
		List<String> recebido = Files.readAllLines(new File(empresa.pasta, "usuarios/exemplo/100/in/" + tx).toPath(),
				StandardCharsets.ISO_8859_1);
		// The order's records must sit on the third and fourth lines of the received file, checked
		// by their fixed-width prefixes.
		assertTrue(recebido.get(2).startsWith("0100001   "));
		assertTrue(recebido.get(3).startsWith("020001003"));
		assertEquals("9", TabelaSetupUsuario.listarWhere("LIMIT 1").getAsString("P10"));
		// Product 000200 comes only from RX_PRODUTO, as cargaVencidaERecusadaComAMensagem shows by
		// its absence there, so its name proves the RX was imported.
		assertEquals("CHINELO TESTE 37", TabelaProdutos.listarWhere("WHERE cod_produto = '000200'").getAsString("des_produto"));
		assertFalse("the imported RX is deleted on the server", rx.exists());
		assertEquals(dataRx, ((EditText) comunicar.findViewById(R.id.Comunicar_edtAtualizarCarga)).getText().toString());
	}

	/** Orders, messages and new clients go to the TX file in rets/, marked as exported; view, backup, remove. */
	@Test
	public void exportarGravaOTXQueSeVeERemove() throws Exception {
		inserirPedido();
		ContentValues mensagem = new ContentValues();
		mensagem.put("cod_diretor", "01");
		mensagem.put("des_mensagem", "PRECISO DE CATALOGOS");
		mensagem.put("flg_tipo", "N");
		TabelaMsgEnviada.insert(mensagem);
		// Copied from the first stored client so every other column is filled. It gets a new code
		// and flg_tipo N, and the export turns that to E.
		ContentValues cliente = TabelaClientes.listarWhere("LIMIT 1");
		cliente.remove("cod");
		cliente.put("cod_cliente", "00002");
		cliente.put("des_cliente", "LOJA NOVA LTDA");
		cliente.put("flg_tipo", "N");
		TabelaClientes.insert(cliente);
		abrirComunicar();

		clicarEConfirmar(R.id.Comunicar_btExportar);

		exportados = RETS.list();
		assertEquals(1, exportados.length);
		// Records are separated by CRLF, so each expected prefix is searched right after a \r\n,
		// that is, at the start of a line.
		String texto = new String(Files.readAllBytes(new File(RETS, exportados[0]).toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(texto.contains("\r\n0100001   "));
		assertTrue(texto.contains("\r\n020001003"));
		assertTrue(texto.contains("\r\n3001PRECISO DE CATALOGOS\r\n"));
		// The 66 record holds the new client's code, followed by the address copied from the first
		// client.
		assertTrue(texto.contains("\r\n6600002   RUA A 100"));
		assertEquals("1", TabelaLancamentos.listarWhere("LIMIT 1").getAsString("flg_exportado"));
		assertEquals("E", TabelaMsgEnviada.listarWhere("LIMIT 1").getAsString("flg_tipo"));
		assertEquals("E", TabelaClientes.listarWhere("WHERE cod_cliente = '00002'").getAsString("flg_tipo"));

		// Tab 1 lists rets. Clicking its only file opens the viewer, which must show the file's
		// exact text.
		ListView lvExportado = (ListView) aba(1, R.id.Comunicar_lvExportado);
		assertEquals(exportados[0], lvExportado.getItemAtPosition(0));
		lvExportado.performItemClick(null, 0, 0);
		assertEquals(texto, texto(VisualizarExportadoActivity.class));

		ListView lvBackup = (ListView) aba(2, R.id.Comunicar_lvBackup);
		// Backup rows read as the file name, a space, then more text, so the row is found by that
		// prefix.
		int posicao = 0;
		while (!lvBackup.getItemAtPosition(posicao).toString().startsWith(exportados[0] + " "))
			posicao++;
		lvBackup.performItemClick(null, posicao, posicao);
		assertEquals(texto, texto(VisualizarBackupActivity.class));

		// The long-click listener is called directly; once confirmed, the TX is deleted from both
		// rets and the list.
		lvExportado.getOnItemLongClickListener().onItemLongClick(lvExportado, null, 0, 0);
		confirmar();
		assertEquals(0, RETS.list().length);
		assertEquals(0, lvExportado.getCount());
	}

	/** The remote folder listing, the master update and clearing the carga date. */
	@Test
	public void diretorioRemotoMasterEDataDaCarga() throws Exception {
		File rx = colocarRX(HORA);
		abrirComunicar();

		// Tab 3 lists the server's outbox: one row whose nome_arq is the RX name. Listing must
		// leave the file on the server.
		clicarEConfirmar(R.id.Comunicar_btAtualizarRemoto);
		ListView lvRemoto = (ListView) aba(3, R.id.Comunicar_lvRemoto);
		assertEquals(1, lvRemoto.getCount());
		assertEquals(rx.getName(), ((ContentValues) lvRemoto.getItemAtPosition(0)).getAsString("nome_arq"));
		assertTrue("listing only", rx.exists());

		// The master update has no confirmation. Afterwards both the field and the GlobalDNS
		// mobileop entry must point at the local server address.
		comunicar.findViewById(R.id.Comunicar_btAtualizarServidor).performClick();
		esperarFim();
		assertEquals(comunicar.getString(R.string.msgMasterAtualizado), mensagem());
		assertEquals("http://localhost", ((EditText) comunicar.findViewById(R.id.Comunicar_edtAtualizarServidor)).getText().toString());
		assertEquals("http://localhost/mobile.asmx", GlobalDNS.dao().queryForEq("service", "mobileop").get(0).getURL());

		// Confirming the carga update must empty both the date field and dat_carga.
		clicarEConfirmar(R.id.Comunicar_btAtualizarCarga);
		assertEquals("", ((EditText) comunicar.findViewById(R.id.Comunicar_edtAtualizarCarga)).getText().toString());
		assertEquals("", TabelaSetupUsuario.listarWhere("LIMIT 1").getAsString("dat_carga"));
	}

	/** After a communication, the banners (read from their files, in native graphics as on a device), related products and video links from the distributor's site. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void depoisDaComunicacaoBaixaBannersRelacionadosEVideos() throws Exception {
		// The site folder inside the company folder holds what is downloaded: two JPEG banners, a
		// related-products CSV separated by ; and a video CSV separated by commas.
		File site = new File(empresa.pasta, "site");
		new File(site, "banners").mkdirs();
		// The distinct sizes, 8x4 and 6x2, let the launcher's bitmaps be matched to their files
		// below.
		ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "jpg", new File(site, "banners/banner_promo.jpg"));
		ImageIO.write(new BufferedImage(6, 2, BufferedImage.TYPE_INT_RGB), "jpg", new File(site, "banners/banner_natal.jpg"));
		new File(site, "relacionados").mkdirs();
		Files.write(new File(site, "relacionados/relacionados.csv").toPath(), "000100;000200\n".getBytes(StandardCharsets.UTF_8));
		new File(site, "enfort/videos").mkdirs();
		Files.write(new File(site, "enfort/videos/csv").toPath(), "000100,https://videos.example/v1\n".getBytes(StandardCharsets.UTF_8));
		abrirComunicar();

		clicarEConfirmar(R.id.Comunicar_btComunicar);

		assertEquals(comunicar.getString(R.string.msgDownloadConcluidoSucesso), mensagem());
		String[] baixados = BANNERS.list();
		Arrays.sort(baixados);
		assertEquals(Arrays.asList("banner_natal.jpg", "banner_promo.jpg"), Arrays.asList(baixados));
		ContentValues relacionado = TabelaProdutosRelacionados.listarWhere("LIMIT 1");
		assertEquals("000100", relacionado.getAsString("cod_produto_pai"));
		assertEquals("000200", relacionado.getAsString("cod_produto_relacionado"));
		assertEquals("https://videos.example/v1", TabelaLinkProdutos.listarWhere("WHERE cod_produto = '000100'").getAsString("link"));

		// Voltar finishes with a result. Once the launcher receives it, its banner strip must hold
		// one image per downloaded file.
		comunicar.findViewById(R.id.Comunicar_btVoltar).performClick();
		shadowOf(sivaPlus).receiveResult(comunicar.getIntent(), shadowOf(comunicar).getResultCode(), shadowOf(comunicar).getResultIntent());
		LinearLayout llBanners = (LinearLayout) sivaPlus.findViewById(R.id.SivaPlus_llBanners);
		List<String> tamanhos = new ArrayList<String>();
		for (int i = 0; i < llBanners.getChildCount(); i++) {
			Bitmap imagem = ((BitmapDrawable) ((ImageView) llBanners.getChildAt(i).findViewById(R.id.img_pager_item)).getDrawable()).getBitmap();
			tamanhos.add(imagem.getWidth() + "x" + imagem.getHeight());
		}
		// Sorted, because the test does not depend on the order of the banner views.
		Collections.sort(tamanhos);
		assertEquals(Arrays.asList("6x2", "8x4"), tamanhos);
	}

	/** The 16-day validity: an expired full carga and an expired RX are refused with their message and stay on the server. */
	@Test
	public void cargaVencidaERecusadaComAMensagem() throws Exception {
		// A full carga 16 days plus 60000 ms (one minute) old, just past the 16-day limit, and an
		// RX 17 days old.
		File carga = empresa.colocarCarga(16 * EmpresaDeTeste.DIA + 60000);
		File rx = colocarRX(17 * EmpresaDeTeste.DIA);
		abrirComunicar();
		// The carga date is cleared first, and the refusal must leave it empty.
		clicarEConfirmar(R.id.Comunicar_btAtualizarCarga);

		clicarEConfirmar(R.id.Comunicar_btComunicar);

		// mostrou searches every dialog shown, not only the latest one.
		assertTrue(mostrou(comunicar.getString(R.string.msgErroValidadeCarga)));
		assertTrue(carga.exists());
		assertTrue(rx.exists());
		assertEquals("", TabelaSetupUsuario.listarWhere("LIMIT 1").getAsString("dat_carga"));
		// No product 000200 means the RX was not imported.
		assertNull(TabelaProdutos.listarWhere("WHERE cod_produto = '000200'"));
	}

	/** Nothing to export is refused; communicating with an order not exported is refused and sends nothing. */
	@Test
	public void exportarEComunicarRecusadosComAviso() throws Exception {
		abrirComunicar();
		clicarEConfirmar(R.id.Comunicar_btExportar);
		// With no order and no message, the export shows its error and writes no file to rets.
		assertEquals(comunicar.getString(R.string.msgErroValidaExportacaoLancametoMensagens), mensagem());
		assertEquals(0, RETS.list().length);

		inserirPedido();
		// An order not yet exported blocks communication: no in folder appears on the server, and
		// the order stays at flg_exportado 0.
		clicarEConfirmar(R.id.Comunicar_btComunicar);
		assertEquals(comunicar.getString(R.string.msgErroComunicacaoLancamentoNaoExportado), mensagem());
		assertFalse(new File(empresa.pasta, "usuarios/exemplo/100/in").exists());
		assertEquals("0", TabelaLancamentos.listarWhere("LIMIT 1").getAsString("flg_exportado"));
	}

	/** An order of the sample client (00001) with one item of the sample product, on the sample payment term. */
	/** An order whose payment term is not in the carga: nothing of it is left in rets/ and it stays to be exported. */
	@Test
	public void exportarPedidoSemPrazoNaoDeixaTX() throws Exception {
		inserirPedido();
		ContentValues pedido = TabelaLancamentos.listarWhere("LIMIT 1");
		// Points the order at a condition code that matches no term in the carga's prazos.
		pedido.put("cod_condicao", "ZZ");
		TabelaLancamentos.update(pedido);
		// Counted before and after, so any partial TX left behind would show up.
		int antes = RETS.list().length;
		abrirComunicar();

		clicarEConfirmar(R.id.Comunicar_btExportar);

		assertEquals(antes, RETS.list().length);
		assertEquals("0", TabelaLancamentos.listarWhere("LIMIT 1").getAsString("flg_exportado"));
	}

	/**
	 * Copies condition, table, installment count and minimum value from the first term in the
	 * carga, so the order matches a real term. The item's 2 at 19.90 adds up to the order total of
	 * 39.80. Both rows start at flg_exportado 0, so an export picks them up.
	 */
	private static void inserirPedido() {
		ContentValues prazo = TabelaPrazos.listarWhere("LIMIT 1");
		ContentValues pedido = new ContentValues();
		pedido.put("cod_lancamento", "00000100250711080000");
		pedido.put("cod_cliente", "00001");
		pedido.put("des_cliente", "LOJA TESTE LTDA");
		pedido.put("dat_emissao", "2025-07-11");
		pedido.put("cod_condicao", prazo.getAsString("condicao_venda"));
		pedido.put("cod_tabela", prazo.getAsString("condicao_pagamento"));
		pedido.put("nro_parcelas", prazo.getAsString("num_parcelas_fixo"));
		pedido.put("vlr_outras", prazo.getAsString("vlr_minimo"));
		pedido.put("vlr_total_nota", "39.80");
		pedido.put("sigla_estado", "MG");
		pedido.put("obs_observacao", "");
		pedido.put("token", "");
		pedido.put("flg_exportado", "0");
		TabelaLancamentos.insert(pedido);
		ContentValues item = new ContentValues();
		item.put("cod_pedido", "00000100250711080000");
		item.put("cod_produto", "000100");
		item.put("dig_verificador", "3");
		item.put("quantidade", 2);
		item.put("vlr_desconto", 0);
		item.put("vlr_item", 19.9);
		item.put("flg_exportado", "0");
		TabelaItensPedido.insert(item);
	}

	/** A partial load (src/test/resources/comunicar/RX_PRODUTO.txt) in the outbox, named and dated idade ms ago. */
	private File colocarRX(long idade) throws Exception {
		// The file name and the file's modification time both come from this one instant, idade ms
		// in the past.
		long data = System.currentTimeMillis() - idade;
		// Named RX plus the 14-digit local timestamp, then .zip, in the company's outbox.
		File rx = new File(empresa.out(), "RX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(data)) + ".zip");
		try (ZipOutputStream saida = new ZipOutputStream(new FileOutputStream(rx));
				InputStream carga = getClass().getClassLoader().getResourceAsStream("comunicar/RX_PRODUTO.txt")) {
			// The zip holds a single entry named RX_PRODUTO.txt, holding the resource's bytes.
			saida.putNextEntry(new ZipEntry("RX_PRODUTO.txt"));
			saida.write(carga.readAllBytes());
			saida.closeEntry();
		}
		// Set after the streams close, so no later write can replace the chosen time.
		rx.setLastModified(data);
		return rx;
	}

	/** The main menu's COMUNICAR. */
	private void abrirComunicar() {
		comunicar = EmpresaDeTeste.abrirMenu(sivaPlus, 5, ComunicarActivity.class);
	}

	/** Clicks the tab's indicator and returns its view. */
	private Object aba(int indice, int id) {
		// The tests use tab 1 for exported files, tab 2 for backups and tab 3 for the remote
		// listing; the view is looked up after switching tabs.
		TabHost tabHost = (TabHost) comunicar.findViewById(android.R.id.tabhost);
		tabHost.getTabWidget().getChildTabViewAt(indice).performClick();
		return comunicar.findViewById(id);
	}

	/** The text the screen opened by the last click shows. */
	private String texto(Class<? extends Activity> tela) {
		// Checks that the started activity is the expected viewer before building it; both viewers
		// show their text in ListaMensagem_txMensagem.
		Intent it = shadowOf(comunicar).getNextStartedActivity();
		assertEquals(tela.getName(), it.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(tela, it).setup().get();
		return ((TextView) activity.findViewById(R.id.ListaMensagem_txMensagem)).getText().toString();
	}

	/**
	 * Every button passed here opens a confirmation dialog first; waiting afterwards lets the work
	 * it starts finish.
	 */
	private void clicarEConfirmar(int botao) throws Exception {
		comunicar.findViewById(botao).performClick();
		confirmar();
		esperarFim();
	}

	private static void confirmar() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// Fails with an assertion, not a null dereference, when no dialog appeared.
		assertNotNull(dialogo);
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String mensagem() {
		// A missing message reads as the text "null", which matches no expected string.
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private static boolean mostrou(String mensagem) {
		for (Dialog dialogo : ShadowDialog.getShownDialogs())
			if (dialogo instanceof AlertDialog && mensagem.equals(String.valueOf(shadowOf((AlertDialog) dialogo).getMessage())))
				return true;
		return false;
	}

	/** Idles the main looper until none of the app's threads (communication, downloads, AsyncTasks) is running. */
	private void esperarFim() throws Exception {
		// The check runs twice, around a 300 ms pause and a looper idle. Posted main-thread work
		// can start new threads, so the wait ends only when nothing is busy both before and after.
		// The limit passed to esperar is 180000 ms.
		EmpresaDeTeste.esperar(() -> {
			if (trabalhando())
				return false;
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			return !trabalhando();
		}, 180000);
	}

	/**
	 * Skips the current thread, which always has app frames, since this test class and
	 * EmpresaDeTeste are in the app's package tree.
	 */
	private boolean trabalhando() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread != Thread.currentThread() && !alheias.contains(thread) && trabalhando(thread))
				return true;
		return false;
	}

	/**
	 * A single frame from a class under br.com.ralmeria marks the thread busy. A pooled thread
	 * that is idle, with no such frames, counts as free.
	 */
	private static boolean trabalhando(Thread thread) {
		for (StackTraceElement chamada : thread.getStackTrace())
			if (chamada.getClassName().startsWith("br.com.ralmeria."))
				return true;
		return false;
	}
}
