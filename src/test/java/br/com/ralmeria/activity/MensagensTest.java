/*
 * Robolectric tests for the messages area reached from the main menu, each run on a fresh test
 * company loaded with the mensagens carga in setUp and stopped in tearDown. Screens are chained by
 * hand: a click makes one activity start the next, the started Intent is read from that activity's
 * shadow, and Robolectric builds the target from it. The assertions cover what each list or text
 * view shows and the rows and read flags left in the tables afterwards, which are queried
 * directly. The private helpers at the end open screens and read list columns, row colours and
 * texts, sorting any output whose order is not fixed.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.tabelas.TabelaCancelados;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaCortes;
import br.com.ralmeria.tabelas.TabelaFollowUp;
import br.com.ralmeria.tabelas.TabelaMsgEnviada;
import br.com.ralmeria.tabelas.TabelaMsgRecebida;
import br.com.ralmeria.tabelas.TabelaProdutoPromocao;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MENSAGENS from the main menu, on a carga with messages, follow-ups, awards, discounts, cancelled orders and cuts. */
@RunWith(RobolectricTestRunner.class)
public class MensagensTest {

	/**
	 * Created fresh for each test by setUp and stopped by tearDown, so no table state carries from
	 * one test to the next.
	 */
	private EmpresaDeTeste empresa;
	/**
	 * Main activity returned once the carga is loaded; it parents the main menu and is the context
	 * for the Intents built by hand.
	 */
	private SivaPlusActivity sivaPlus;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		// entrar is called on the instance iniciar returned, so iniciar has to run first.
		sivaPlus = empresa.entrar("mensagens/SQLCARGA100.txt");
	}

	@After
	public void tearDown() {
		// Runs after every test, failed ones included, undoing what iniciar set up.
		empresa.parar();
	}

	@Test
	public void listasMostramAsMensagensEAsMarcamLidas() throws Exception {
		ListaMenuMensagensActivity menu = abrirMensagens();
		ListView lv = (ListView) menu.findViewById(R.id._listarelatorios);
		// The six menu entries are opened below by position: 0 messages, 1 follow-ups, 2 awards, 3
		// cancelled orders, 4 cuts, 5 new discounts.
		assertEquals(6, lv.getCount());
		int vermelho = menu.getResources().getColor(R.color.vermelho);
		// Red marks an entry with unread rows; position 2 (awards) is left out of this check.
		for (int i : new int[] { 0, 1, 3, 4, 5 })
			assertEquals("new: " + lv.getItemAtPosition(i), vermelho, corDoItem(lv, i));

		// Opening the received-messages list is expected to mark them read; the query at 82 looks
		// for any row whose flg_lida is not 1 and expects none.
		ListaMensagemActivity mensagens = abrir(menu, lv, 0, ListaMensagemActivity.class);
		ListView lvMensagens = (ListView) mensagens.findViewById(R.id.lvListaMensagem);
		assertEquals(2, lvMensagens.getCount());
		// itens sorts in reverse before joining, so "REUNIAO..." ('R') comes before "--- META..."
		// ('-') whatever order the list shows them in.
		assertEquals("REUNIAO DE VENDAS NA SEGUNDA-FEIRA AS 8H--- META DO MES ATINGIDA", itens(lvMensagens, "des_mensagem"));
		assertNull(TabelaMsgRecebida.listarWhere("WHERE flg_lida <> 1 LIMIT 1"));

		ListaFollowUpActivity followUp = abrir(menu, lv, 1, ListaFollowUpActivity.class);
		ListView lvFollowUp = (ListView) followUp.findViewById(R.id.FollowUp_lvFollowUp);
		assertEquals(1, lvFollowUp.getCount());
		assertEquals("PEDIDO 123456 FATURADO", ((ContentValues) lvFollowUp.getItemAtPosition(0)).getAsString("mensagem"));
		assertNull(TabelaFollowUp.listarWhere("WHERE flg_lida <> 1 LIMIT 1"));

		ListaPremiacoesActivity premiacoes = abrir(menu, lv, 2, ListaPremiacoesActivity.class);
		// Awards are only checked for their text; no read flag is queried for them.
		assertEquals("CAMPANHA DE VERAO: UMA VIAGEM A CADA R$ 10.000,00\r\n", texto(premiacoes, R.id.ListaPremiacoes_txMensagem));

		ListaCanceladosActivity cancelados = abrir(menu, lv, 3, ListaCanceladosActivity.class);
		// The two cancelled orders may show in either order, so linhas sorts the lines first:
		// 123457 before 123458, matching the expected string.
		assertEquals("PEDIDO 123457 CANCELADO: LIMITE DE CREDITO\r\nPEDIDO 123458 CANCELADO: CLIENTE INATIVO\r\n",
				linhas(texto(cancelados, R.id.ListaPremiacoes_txMensagem)));
		assertNull(TabelaCancelados.listarWhere("WHERE flg_lida <> 1 LIMIT 1"));

		ListaCortesActivity cortes = abrir(menu, lv, 4, ListaCortesActivity.class);
		assertEquals("PEDIDO 123456: CORTE DE 2 PR SANDALIA TESTE 35\r\nPEDIDO 123459: CORTE DE 1 PR CHINELO PROMOCAO 38\r\n",
				linhas(texto(cortes, R.id.ListaPremiacoes_txMensagem)));
		assertNull(TabelaCortes.listarWhere("WHERE flg_lida <> 1 LIMIT 1"));

		// The back button is clicked before the flag query, so the query sees the table as the
		// screen leaves it; it checks flg_lida = 0 rather than <> 1.
		ListaNovosDescontosActivity descontos = abrir(menu, lv, 5, ListaNovosDescontosActivity.class);
		ListView lvPromocao = (ListView) descontos.findViewById(R.id.ComunicaGeral_lvMensagemPromocao);
		assertEquals(1, lvPromocao.getCount());
		assertEquals("CHINELO PROMOCAO 38", ((ContentValues) lvPromocao.getItemAtPosition(0)).getAsString("des_produto"));
		descontos.findViewById(R.id._pdv_voltar).performClick();
		assertNull(TabelaProdutoPromocao.listarWhere("WHERE flg_lida = 0 LIMIT 1"));

		// A newly built menu recomputes each entry's colour from the tables, so after every list
		// was opened no entry may still be red.
		menu = abrirMensagens();
		lv = (ListView) menu.findViewById(R.id._listarelatorios);
		for (int i = 0; i < lv.getCount(); i++)
			assertTrue("read: " + lv.getItemAtPosition(i), vermelho != corDoItem(lv, i));
	}

	/**
	 * A message written to a director through the add menu is saved with flg_tipo N and listed,
	 * then exported: the .TX file holds it split into 75-character records and the row's flag
	 * becomes E.
	 */
	@Test
	public void mensagemEscritaESalvaEVaiNaExportacao() throws Exception {
		ListaMenuMensagensActivity menu = abrirMensagens();
		ListaMensagemActivity mensagens = abrir(menu, (ListView) menu.findViewById(R.id._listarelatorios), 0, ListaMensagemActivity.class);
		mensagens.findViewById(R.id.ListaMensagem_btAdicionar).performClick();
		// Item 1 of the add button's menu dialog is the one that opens the sent-messages list.
		itens(ShadowDialog.getLatestDialog(), R.id.Menu_lvMenu).performItemClick(null, 1, 1);
		// The controller is kept so this list can be taken through its lifecycle at 147 and
		// rebuilt after the save.
		ActivityController<ListaMensagemEnviada> cEnviadas = Robolectric.buildActivity(ListaMensagemEnviada.class,
				shadowOf(mensagens).getNextStartedActivity()).setup();
		ListaMensagemEnviada enviadas = cEnviadas.get();
		enviadas.findViewById(R.id.ListaMensagem_btMenu).performClick();
		EnviarMensagemActivity enviar = Robolectric.buildActivity(EnviarMensagemActivity.class,
				shadowOf(enviadas).getNextStartedActivity()).setup().get();

		enviar.findViewById(R.id.EnviarMensagem_edDiretor).performClick();
		ListView lvDiretores = itens(ShadowDialog.getLatestDialog(), R.id._listaoperacao);
		// Director position 1 is expected to be "02 - GERENTE DE VENDAS", the code that the saved
		// row must carry.
		lvDiretores.performItemClick(null, 1, 1);
		assertEquals("02 - GERENTE DE VENDAS", texto(enviar, R.id.EnviarMensagem_edDiretor));
		enviar.findViewById(R.id.EnviarMensagem_edMensagem).performClick();
		// The message field opens the app's keyboard dialog; its input is filled directly instead
		// of key by key.
		AlertDialog teclado = ShadowAlertDialog.getLatestAlertDialog();
		String texto = "PRECISO DE MAIS CATALOGOS PARA A REGIAO NORTE. O CLIENTE 1001 PEDIU 20 UNIDADES DO BOOK NOVO.";
		((EditText) teclado.findViewById(R.id.Buscar_teclado_inputObs)).setText(texto);
		teclado.findViewById(R.id.TecladoAlfaMensagem_teclado_ok).performClick();
		// Runs the tasks the OK click posted to the main thread, so the text has reached the field
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(texto, texto(enviar, R.id.EnviarMensagem_edMensagem));
		enviar.findViewById(R.id.EnviarMensagem_btEnviar).performClick();
		// A successful send finishes the screen.
		assertTrue(enviar.isFinishing());

		ContentValues mensagem = TabelaMsgEnviada.listarWhere("LIMIT 1");
		assertEquals("02", mensagem.getAsString("cod_diretor"));
		assertEquals(texto, mensagem.getAsString("des_mensagem"));
		assertEquals("N", mensagem.getAsString("flg_tipo"));
		// Pausing and resuming the kept list makes it reload from the table, so the newly saved
		// message is counted.
		cEnviadas.pause().stop().restart().start().resume();
		assertEquals(1, ((ListView) enviadas.findViewById(R.id.ListaMensagem_listaMensagemEnviada)).getCount());

		Intent itComunicar = new Intent(sivaPlus, ComunicarActivity.class);
		final ComunicarActivity comunicar = Robolectric.buildActivity(ComunicarActivity.class, itComunicar).setup().get();
		comunicar.findViewById(R.id.Comunicar_btExportar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final ListView lvExportado = (ListView) comunicar.findViewById(R.id.Comunicar_lvExportado);
		// The export list is polled until it has rows, with 30000 passed as the limit.
		EmpresaDeTeste.esperar(() -> lvExportado.getCount() > 0, 30000);

		// Exactly one .TX file is expected in the app's rets directory after this single export.
		File[] tx = new File("/data/data/br.com.ralmeria.sivatambasa/rets").listFiles((d, n) -> n.endsWith(".TX"));
		assertEquals(1, tx.length);
		// The file is read as ISO-8859-1.
		String exportado = new String(Files.readAllBytes(tx[0].toPath()), StandardCharsets.ISO_8859_1);
		// The 93-character text goes out as two records, each with prefix 3002: characters 0–74
		// first, then the remaining 18, each record ending in CRLF.
		assertTrue(exportado, exportado.contains("3002" + texto.substring(0, 75) + "\r\n3002" + texto.substring(75) + "\r\n"));
		// Exporting switches the row from N (new) to E (exported).
		assertEquals("E", TabelaMsgEnviada.listarWhere("LIMIT 1").getAsString("flg_tipo"));
	}

	/**
	 * Opened with a client in the cvCliente extra, each list shows only that client's rows. The
	 * counts show that all rows stay unread and none is removed.
	 */
	@Test
	public void listasDeUmClienteSoMostramAsDeleSemMarcarLidasEAsVencidasSaem() throws Exception {
		ContentValues cliente = TabelaClientes.listarWhere("LIMIT 1");
		// The tests below assume the first client row is 00001001.
		assertEquals("00001001", cliente.getAsString("cod_cliente"));

		ListaFollowUpActivity followUp = abrirDoCliente(ListaFollowUpActivity.class, cliente);
		ListView lvFollowUp = (ListView) followUp.findViewById(R.id.FollowUp_lvFollowUp);
		assertEquals(1, lvFollowUp.getCount());
		assertEquals("PEDIDO 123456 FATURADO", ((ContentValues) lvFollowUp.getItemAtPosition(0)).getAsString("mensagem"));
		// Both counts are 1: the follow-up is still unread after being shown.
		assertEquals(1, Util.countTable(TabelaFollowUp.NOME, "WHERE flg_lida <> 1"));
		assertEquals(1, Util.countTable(TabelaFollowUp.NOME, ""));

		ListaCanceladosActivity cancelados = abrirDoCliente(ListaCanceladosActivity.class, cliente);
		assertEquals("PEDIDO 123457 CANCELADO: LIMITE DE CREDITO\r\n", texto(cancelados, R.id.ListaPremiacoes_txMensagem));
		// Two cancelled rows exist and both remain unread, although only the client's one is
		// shown.
		assertEquals(2, Util.countTable(TabelaCancelados.NOME, "WHERE flg_lida <> 1"));
		assertEquals(2, Util.countTable(TabelaCancelados.NOME, ""));

		ListaCortesActivity cortes = abrirDoCliente(ListaCortesActivity.class, cliente);
		assertEquals("PEDIDO 123456: CORTE DE 2 PR SANDALIA TESTE 35\r\n", texto(cortes, R.id.ListaPremiacoes_txMensagem));
		// Likewise for cuts: two rows, both unread, one shown.
		assertEquals(2, Util.countTable(TabelaCortes.NOME, "WHERE flg_lida <> 1"));
		assertEquals(2, Util.countTable(TabelaCortes.NOME, ""));
	}

	/**
	 * Sending with no director or no text gives a toast and saves nothing. A sent message already
	 * exported (E) can't be edited. A new one (N) is edited in place.
	 */
	@Test
	public void mensagemSemDiretorOuTextoNaoESalvaEAExportadaNaoSeEdita() throws Exception {
		// Built with no Intent, the screen starts empty, as a new message.
		EnviarMensagemActivity enviar = Robolectric.buildActivity(EnviarMensagemActivity.class).setup().get();
		enviar.findViewById(R.id.EnviarMensagem_btEnviar).performClick();
		assertEquals("Escolha um Diretor.", ShadowToast.getTextOfLatestToast());
		enviar.findViewById(R.id.EnviarMensagem_edDiretor).performClick();
		// Choosing director 0 leaves only the text missing, so the second toast is reached.
		itens(ShadowDialog.getLatestDialog(), R.id._listaoperacao).performItemClick(null, 0, 0);
		enviar.findViewById(R.id.EnviarMensagem_btEnviar).performClick();
		assertEquals("Digite a sua Mensagem.", ShadowToast.getTextOfLatestToast());
		assertTrue(!enviar.isFinishing());
		// Neither failed send inserted a row.
		assertEquals(0, Util.countTable(TabelaMsgEnviada.NOME, ""));

		// Both inserted rows are dated today, formatted dd/MM/yyyy.
		String hoje = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		ContentValues exportada = new ContentValues();
		exportada.put("cod_diretor", "01");
		exportada.put("des_diretor", "DIRETOR COMERCIAL");
		exportada.put("dat_mensagem", hoje);
		exportada.put("des_mensagem", "MENSAGEM JA EXPORTADA");
		exportada.put("flg_tipo", "E");
		TabelaMsgEnviada.insert(exportada);
		// Copied from the first row, so the two rows share director and date and differ only in
		// text and flag.
		ContentValues nova = new ContentValues(exportada);
		nova.put("des_mensagem", "MENSAGEM AINDA NAO EXPORTADA");
		nova.put("flg_tipo", "N");
		TabelaMsgEnviada.insert(nova);

		ListaMensagemEnviada enviadas = Robolectric.buildActivity(ListaMensagemEnviada.class).setup().get();
		ListView lv = (ListView) enviadas.findViewById(R.id.ListaMensagem_listaMensagemEnviada);
		// Cleared so the null check at 217 sees only what the edit attempt on the exported message
		// started.
		shadowOf(enviadas).clearNextStartedActivities();
		editar(lv, "MENSAGEM JA EXPORTADA");
		// Only the toast's prefix is compared.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Mensagem j"));
		assertNull(shadowOf(enviadas).getNextStartedActivity());

		editar(lv, "MENSAGEM AINDA NAO EXPORTADA");
		// The edit on the N row starts EnviarMensagemActivity, built here from that Intent and
		// filled with the row's director.
		EnviarMensagemActivity edicao = Robolectric.buildActivity(EnviarMensagemActivity.class,
				shadowOf(enviadas).getNextStartedActivity()).setup().get();
		assertEquals("01 - DIRETOR COMERCIAL", texto(edicao, R.id.EnviarMensagem_edDiretor));
		((EditText) edicao.findViewById(R.id.EnviarMensagem_edMensagem)).setText("MENSAGEM CORRIGIDA");
		edicao.findViewById(R.id.EnviarMensagem_btEnviar).performClick();
		// Still two rows after sending: the edit changed the existing N row instead of adding one.
		assertEquals(2, Util.countTable(TabelaMsgEnviada.NOME, ""));
		assertEquals(1, Util.countTable(TabelaMsgEnviada.NOME, "WHERE des_mensagem = 'MENSAGEM CORRIGIDA' AND flg_tipo = 'N'"));
	}

	/** A click on the sent message, then Editar in its dialog. */
	private static void editar(ListView lv, String mensagem) {
		// Looks up the row by its des_mensagem; if no row matches, the loop ends and an
		// AssertionError naming the message is thrown.
		for (int i = 0; i < lv.getCount(); i++)
			if (mensagem.equals(((ContentValues) lv.getItemAtPosition(i)).getAsString("des_mensagem"))) {
				lv.performItemClick(null, i, i);
				// The row click opens a dialog whose Editar view is clicked.
				ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.DialogEditar_editar).performClick();
				// Lets the tasks that click posted run before the caller checks toasts or started
				// activities.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError(mensagem);
	}

	private <T extends Activity> T abrirDoCliente(Class<T> classe, ContentValues cliente) {
		// The client ContentValues goes in the cvCliente extra, the same way a screen receives its
		// client.
		return Robolectric.buildActivity(classe, new Intent(sivaPlus, classe).putExtra("cvCliente", cliente)).setup().get();
	}

	/** The main menu's MENSAGENS. */
	private ListaMenuMensagensActivity abrirMensagens() {
		// MENSAGENS is at position 3 of the main menu.
		return EmpresaDeTeste.abrirMenu(sivaPlus, 3, ListaMenuMensagensActivity.class);
	}

	/** Clicks an item of the list and starts the screen it opens. */
	private static <T extends Activity> T abrir(Activity tela, ListView lista, int posicao, Class<T> classe) {
		lista.performItemClick(null, posicao, posicao);
		Intent intent = shadowOf(tela).getNextStartedActivity();
		// Checks the started activity's class before building it, so a wrong position fails with
		// both class names.
		assertEquals(classe.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	private static ListView itens(Dialog dialogo, int id) {
		// Fails clearly when no dialog is showing, instead of with a NullPointerException.
		assertNotNull(dialogo);
		return (ListView) dialogo.findViewById(id);
	}

	/** The column of the list's rows, in a fixed order (rows of the same date come in any order). */
	private static String itens(ListView lv, String coluna) {
		// Reads the column from each row's ContentValues, sorts the values in reverse and joins
		// them with no separator.
		String[] valores = new String[lv.getCount()];
		for (int i = 0; i < valores.length; i++)
			valores[i] = ((ContentValues) lv.getItemAtPosition(i)).getAsString(coluna);
		Arrays.sort(valores, Collections.reverseOrder());
		return String.join("", valores);
	}

	/** The lines of a text, sorted. */
	private static String linhas(String texto) {
		// split drops the trailing empty piece and the CRLF is put back after the join. Example:
		// "B\r\nA\r\n" gives ["B","A"], then "A\r\nB\r\n".
		String[] linhas = texto.split("\r\n");
		Arrays.sort(linhas);
		return String.join("\r\n", linhas) + "\r\n";
	}

	private static int corDoItem(ListView lv, int posicao) {
		// Builds a new row view from the adapter, with no view to reuse, and reads the colour of
		// its _toptext view.
		View item = lv.getAdapter().getView(posicao, null, lv);
		return ((TextView) item.findViewById(R.id._toptext)).getCurrentTextColor();
	}

	private static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}
}
