/*
 * Robolectric tests drive the reports list that entry 4 of the main menu opens. They click its
 * rows to start the goals, duplicatas and current-account screens and check what those screens
 * show for a loaded carga, and they long-click row 6 to send or receive the orders' backup. Each
 * test loads a carga through entrar and, where it needs to, inserts rows straight into the order
 * or duplicata tables before opening a screen. The helper abrir captures the Intent the list
 * started and builds that activity, linha renders one adapter row, and texto reads a trimmed
 * TextView. The backup tests poll with esperar and a timeout instead of assuming the transfer is
 * done when the button click returns.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.tabelas.TabelaDuplicata;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** RELATORIOS from the main menu: goals, duplicatas and current account reports, and the orders' backup on the server. */
@RunWith(RobolectricTestRunner.class)
public class ListaRelatoriosViewTest {

	/**
	 * One fixture per test: setUp creates it and tearDown stops it.
	 */
	private EmpresaDeTeste empresa;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, including a failed one, so each iniciar is paired with
		// a parar.
		empresa.parar();
	}

	/** The carga's goals (20), duplicatas (18), current account (19) and its balance (25), each in its report with its totals. */
	@Test
	public void relatoriosListamACargaComTotais() throws Exception {
		// entrar loads the given carga and returns the main activity, and abrirRelatorios then
		// picks entry 4 of its menu.
		ListaRelatoriosView relatorios = abrirRelatorios(empresa.entrar("relatorios/SQLCARGA100.txt"));
		// Row 1 of the reports list is the one that abrir(…, 1, …) turns into
		// ListaDuplicatasActivity; the row is rendered through the adapter, so this check does not
		// depend on the list's layout.
		TextView duplicatasNaoLidas = (TextView) linha((ListView) relatorios.findViewById(R.id._listarelatorios), 1).findViewById(R.id._toptext);
		assertEquals(relatorios.getResources().getColor(R.color.vermelho), duplicatasNaoLidas.getCurrentTextColor());

		Activity metas = abrir(relatorios, 0, ListaMetasActivity.class);
		ListView lvMetas = (ListView) metas.findViewById(R.id._listaderelatorioview_lista);
		assertEquals(2, lvMetas.getCount());
		assertEquals("MENSAL", texto(linha(lvMetas, 0), R.id._listatituloslist_linhaa));
		assertEquals("SEMANAL", texto(linha(lvMetas, 1), R.id._listatituloslist_linhaa));
		// texto trims, so padding in the layouts does not affect these comparisons.
		assertEquals("4000.00", texto(metas, R.id._vendidonomes));
		assertEquals("40%", texto(metas, R.id._percentvendidonomes));
		assertEquals("1500.00", texto(metas, R.id._vendidonasemana));
		assertEquals("60%", texto(metas, R.id._percentvendidonasemana));

		Activity duplicatas = abrir(relatorios, 1, ListaDuplicatasActivity.class);
		// The six lists are matched by index with notas: lists[i] must show notas[i] in its first
		// row, and the first row of the main list shows an empty note.
		int[] listas = { R.id._listaduplicatasview_lista, R.id.ListaDuplicatas_lvFaturadas, R.id.ListaDuplicatas_lvAtrasadas,
				R.id.ListaDuplicatas_lvPagas, R.id.ListaDuplicatas_lvJuros, R.id.ListaDuplicatas_lvCaixaAlta };
		String[] notas = { "", "000012345 01", "000012300 02", "000012200 01", "000000001 01", "000012400 01" };
		for (int i = 0; i < listas.length; i++) {
			ListView lv = (ListView) duplicatas.findViewById(listas[i]);
			assertEquals(notas[i], texto(linha(lv, 0), R.id._listaduplicatas_A));
			// Only index 5 (caixa alta) holds two rows; each of the other five lists holds one.
			assertEquals(i == 5 ? 2 : 1, lv.getCount());
		}
		assertEquals("LOJA TESTE LTDA", texto(linha((ListView) duplicatas.findViewById(listas[1]), 0), R.id._listaduplicatas_Ae));
		assertEquals("LIMITE: 5000,00", texto(duplicatas, R.id.ListaDuplicatas_txLimit));
		assertEquals("UTILIZADO: 200.50", texto(duplicatas, R.id.ListaDuplicatas_txUtilizado));
		// The saldo is the limit less the amount used: 5000.00 − 200.50 = 4799.50. The limit is
		// printed with a comma and the other two with a dot.
		assertEquals("SALDO: 4799.50", texto(duplicatas, R.id.ListaDuplicatas_txSaldo));

		Activity contacor = abrir(relatorios, 2, ListaContacorActivity.class);
		ListView lvContacor = (ListView) contacor.findViewById(R.id.ListaContacor_lvContacor);
		assertEquals(2, lvContacor.getCount());
		assertEquals("VENDA ACIMA DA TABELA", texto(linha(lvContacor, 0), R.id._listacontacor_observacao));
		assertEquals("00001001 LOJA TESTE LTDA", texto(linha(lvContacor, 1), R.id._listacontacor_cliente));
		// The saldo line and the R$ total both show 110,00 for this carga.
		assertEquals("SALDO: 110,00", texto(contacor, R.id.ListaContacor_txSaldo));
		assertEquals("Total: R$ 110,00", texto(contacor, R.id.ListaContacor_txTotal));
	}

	/** Two orders sent as the backup to the server (long click on the exported orders, Enviar), deleted, then received back (Receber). */
	@Test
	public void backupDosPedidosVaiAoServidorEVolta() throws Exception {
		SivaPlusActivity sivaPlus = empresa.entrar("servidor/SQLCARGA100.txt");
		// Both orders are inserted with flg_exportado "1". At 19.90 per item, their totals work
		// out as 2 × 19.90 = 39.80 and 5 × 19.90 = 99.50.
		inserirPedido("00000100250703101010", "2", 39.80, "1");
		inserirPedido("00000100250703111111", "5", 99.50, "1");
		ListaRelatoriosView relatorios = abrirRelatorios(sivaPlus);

		// BUTTON_POSITIVE of the backup dialog sends the backup.
		historico(relatorios, DialogInterface.BUTTON_POSITIVE);
		File backup = new File(empresa.out(), "100DB.zip.gz");
		// Waits up to 60 s until the archive exists and the progress dialog has closed; a file on
		// disk alone could still be mid-transfer.
		EmpresaDeTeste.esperar(() -> backup.isFile() && comunicacaoTerminada(), 60000);

		// deleted as ListaLancamentosView deletes an order
		for (ContentValues pedido : TabelaLancamentos.listarTodos("")) {
			TabelaItensPedido.limpar("where cod_pedido =" + "'" + pedido.getAsString("cod_lancamento") + "'");
			TabelaLancamentos.limpar("where cod_lancamento =" + "'" + pedido.getAsString("cod_lancamento") + "'");
		}
		// The tables are emptied first, so the count of 2 checked later can only come from the
		// restore.
		assertEquals(0, TabelaLancamentos.listarTodos("").size());

		// BUTTON_NEUTRAL receives the backup back from the server.
		historico(relatorios, DialogInterface.BUTTON_NEUTRAL);
		// Both conditions are required because the rows can reappear before the progress dialog
		// closes.
		EmpresaDeTeste.esperar(() -> TabelaLancamentos.listarTodos("").size() == 2 && comunicacaoTerminada(), 60000);

		for (String[] pedido : new String[][] { { "00000100250703101010", "2", "39.80" }, { "00000100250703111111", "5", "99.50" } }) {
			ContentValues lancamento = TabelaLancamentos.listarWhere("where cod_lancamento = '" + pedido[0] + "'");
			// vlr_total_nota was stored as a "%.2f" string, so it is compared as text, for example
			// "39.80".
			assertEquals(pedido[2], lancamento.getAsString("vlr_total_nota"));
			ArrayList<ContentValues> itens = TabelaItensPedido.listarTodos("where cod_pedido = '" + pedido[0] + "'");
			assertEquals(1, itens.size());
			assertEquals("000100", itens.get(0).getAsString("cod_produto"));
			// The restored quantity reads back as, for example, "2.0"; removing ".0" turns it into
			// "2" so it matches the inserted value.
			assertEquals(pedido[1], itens.get(0).getAsString("quantidade").replace(".0", ""));
		}
	}

	/** With nothing backed up on the server, Receber shows the server's message and leaves the orders as they are. */
	@Test
	public void receberSemBackupNoServidorMostraOErro() throws Exception {
		SivaPlusActivity sivaPlus = empresa.entrar("servidor/SQLCARGA100.txt");
		inserirPedido("00000100250703101010", "2", 39.80, "1");
		ListaRelatoriosView relatorios = abrirRelatorios(sivaPlus);

		historico(relatorios, DialogInterface.BUTTON_NEUTRAL);
		// No Enviar runs first, so the server has no archive for this carga.
		EmpresaDeTeste.esperar(() -> comunicacaoTerminada(), 60000);

		assertEquals("Arquivo não encontrado: 100DB.zip.gz", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The single order and its single item are still there after the failed receive.
		assertEquals(1, TabelaLancamentos.listarTodos("").size());
		assertEquals(1, TabelaItensPedido.listarTodos("").size());
	}

	/** A carga with the month's goal only: METAS shows it, adding the orders not yet sent, and leaves the week blank. */
	@Test
	public void metasSoDoMesSomamOsPedidosNaoTransmitidos() throws Exception {
		SivaPlusActivity sivaPlus = empresa.entrar("relatorios/SQLCARGA100-meta-mensal.txt");
		// The first order (39.80) is not yet exported and the second (99.50) is. Only the first
		// one is added to the month: 4000.00 + 39.80 = 4039.80.
		inserirPedido("00000100250703101010", "2", 39.80, "0");
		inserirPedido("00000100250703111111", "5", 99.50, "1");

		Activity metas = abrir(abrirRelatorios(sivaPlus), 0, ListaMetasActivity.class);
		// The carga has a goal for the month only, so the list shows a single line.
		assertEquals(1, ((ListView) metas.findViewById(R.id._listaderelatorioview_lista)).getCount());
		assertEquals("39.80", texto(metas, R.id._naotransmitidos));
		assertEquals("4039.80", texto(metas, R.id._vendidonomes));
		assertEquals("40%", texto(metas, R.id._percentvendidonomes));
		// The week's fields are empty strings rather than zeros.
		assertEquals("", texto(metas, R.id._vendidonasemana));
		assertEquals("", texto(metas, R.id._percentvendidonasemana));
	}

	/** A goal's line that ends at its period: METAS shows the period and nothing produced. */
	@Test
	public void metaQueTerminaNoPeriodo() throws Exception {
		SivaPlusActivity sivaPlus = empresa.entrar("relatorios/SQLCARGA100-meta-curta.txt");

		Activity metas = abrir(abrirRelatorios(sivaPlus), 0, ListaMetasActivity.class);
		ListView lvMetas = (ListView) metas.findViewById(R.id._listaderelatorioview_lista);
		// Only the title of the first line is checked; the period text itself is not asserted.
		assertEquals("MENSAL", texto(linha(lvMetas, 0), R.id._listatituloslist_linhaa));
	}

	/** A duplicata falling due today is still to be paid: FATURADAS lists it beside the carga's one, ATRASADAS does not. */
	@Test
	public void duplicataQueVenceHojeFicaNasFaturadas() throws Exception {
		ListaRelatoriosView relatorios = abrirRelatorios(empresa.entrar("relatorios/SQLCARGA100.txt"));
		// The same dd/MM/yy string is used for emission and due date, so the duplicata falls due
		// on the test's own day.
		String hoje = new SimpleDateFormat("dd/MM/yy").format(new Date());
		ContentValues dup = new ContentValues();
		dup.put("dat_emissao", hoje);
		dup.put("valor", 70.0);
		dup.put("cod_nota", "000012500");
		dup.put("cod_duplicata", "01");
		dup.put("dat_vencimento", hoje);
		dup.put("dat_pagamento", "");
		dup.put("cod_cliente", "00001001");
		dup.put("des_cliente", "");
		dup.put("cod_serie_nota", "0001050");
		// Inserted as unread (flg_lida "0"), like the rows of the carga.
		dup.put("flg_lida", "0");
		TabelaDuplicata.insert(dup);

		Activity duplicatas = abrir(relatorios, 1, ListaDuplicatasActivity.class);
		// FATURADAS holds the carga's row plus this one, while ATRASADAS keeps only the carga's
		// single row.
		assertEquals(2, ((ListView) duplicatas.findViewById(R.id.ListaDuplicatas_lvFaturadas)).getCount());
		assertEquals(1, ((ListView) duplicatas.findViewById(R.id.ListaDuplicatas_lvAtrasadas)).getCount());
	}

	/** A note's installment paid 40 days ago leaves the table on opening DUPLICATAS; its overdue installment of the same value stays. */
	@Test
	public void parcelaPagaSaiSemLevarAParcelaAtrasada() throws Exception {
		ListaRelatoriosView relatorios = abrirRelatorios(empresa.entrar("relatorios/SQLCARGA100.txt"));
		SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy");
		// dia is one day in milliseconds (24 × 60 × 60 × 1000 = 86400000). Installment 01 fell due
		// 45 days ago and was paid 40 days ago; installment 02 fell due 15 days ago and is unpaid
		// (empty dat_pagamento).
		long dia = 86400000L, agora = System.currentTimeMillis();
		for (String[] parcela : new String[][] { { "01", f.format(new Date(agora - 45 * dia)), f.format(new Date(agora - 40 * dia)) },
				{ "02", f.format(new Date(agora - 15 * dia)), "" } }) {
			ContentValues dup = new ContentValues();
			dup.put("dat_emissao", f.format(new Date(agora - 60 * dia)));
			dup.put("valor", 60.0);
			dup.put("cod_nota", "000012600");
			dup.put("cod_duplicata", parcela[0]);
			dup.put("dat_vencimento", parcela[1]);
			dup.put("dat_pagamento", parcela[2]);
			dup.put("cod_cliente", "00001001");
			dup.put("des_cliente", "");
			dup.put("cod_serie_nota", "0001060");
			dup.put("flg_lida", "0");
			TabelaDuplicata.insert(dup);
		}

		// Opening the screen is the step that removes the paid row, so the activity it returns is
		// not needed.
		abrir(relatorios, 1, ListaDuplicatasActivity.class);
		ArrayList<ContentValues> restantes = TabelaDuplicata.listarTodos("WHERE cod_nota = '000012600'");
		// Of the two 60.0 installments of this note, only the unpaid "02" remains.
		assertEquals(1, restantes.size());
		assertEquals("02", restantes.get(0).getAsString("cod_duplicata"));
	}

	/** An order of client 00001001 with one item of product 000100, as VendaView stores it. */
	private static void inserirPedido(String codLancamento, String quantidade, double total, String exportado) {
		ContentValues lancamento = new ContentValues();
		lancamento.put("cod_lancamento", codLancamento);
		// cod_serie_nota is the code from index 14 on; for "00000100250703101010" that gives
		// "101010".
		lancamento.put("cod_serie_nota", codLancamento.substring(14));
		lancamento.put("nro_itens", "1");
		lancamento.put("dat_emissao", "03/07/2025");
		lancamento.put("des_cliente", "LOJA TESTE LTDA");
		lancamento.put("cod_cliente", "00001001");
		lancamento.put("cod_condicao", "01");
		lancamento.put("des_condicao", "30 DIAS");
		lancamento.put("cod_tabela", "01");
		// vlr_produtos and vlr_total_nota both carry the total as two-decimal text, which the
		// backup test later compares.
		lancamento.put("vlr_produtos", String.format("%.2f", total));
		lancamento.put("vlr_total_nota", String.format("%.2f", total));
		lancamento.put("flg_exportado", exportado);
		lancamento.put("sigla_estado", "MG");
		TabelaLancamentos.insert(lancamento);
		ContentValues item = new ContentValues();
		item.put("cod_pedido", codLancamento);
		item.put("cod_produto", "000100");
		item.put("quantidade", quantidade);
		item.put("vlr_desconto", 0);
		// vlr_item is fixed at 19.90, so callers pass totals equal to quantity × 19.90.
		item.put("vlr_item", 19.90);
		item.put("unidade", "PR");
		item.put("dig_verificador", "3");
		// The item gets the same flg_exportado as its order.
		item.put("flg_exportado", exportado);
		item.put("des_produto", "SANDALIA TESTE 35");
		TabelaItensPedido.insert(item);
	}

	/** Long click on LANCAMENTOS EXPORTADOS and the button of the backup dialog (Enviar / Receber). */
	private static void historico(ListaRelatoriosView relatorios, int botao) {
		ListView lv = (ListView) relatorios.findViewById(R.id._listarelatorios);
		// The listener is called directly at position 6 with a null view, so the row never has to
		// be laid out.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 6, 6);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// The title must match msgGuardarHistorico, so a different dialog fails here instead of
		// having the wrong button pressed.
		assertEquals(relatorios.getString(R.string.msgGuardarHistorico), shadowOf(dialogo).getTitle().toString());
		dialogo.getButton(botao).performClick();
	}

	/** The communication's progress dialog has been opened and closed. */
	private static boolean comunicacaoTerminada() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// False while no alert dialog exists yet (null is not an instance of anything) and while
		// the progress dialog is still showing.
		return dialogo instanceof ProgressDialog && !dialogo.isShowing();
	}

	private static ListaRelatoriosView abrirRelatorios(SivaPlusActivity sivaPlus) {
		return EmpresaDeTeste.abrirMenu(sivaPlus, 4, ListaRelatoriosView.class);
	}

	private static <T extends Activity> T abrir(ListaRelatoriosView relatorios, int posicao, Class<T> tela) {
		ListView lv = (ListView) relatorios.findViewById(R.id._listarelatorios);
		// Clicks with a null view and the position reused as the id; the list only has to hand
		// over the resulting Intent.
		lv.performItemClick(null, posicao, posicao);
		Intent intent = shadowOf(relatorios).getNextStartedActivity();
		// Checks that the row started the expected screen before that screen is built from the
		// same Intent.
		assertEquals(tela.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(tela, intent).setup().get();
	}

	private static View linha(ListView lv, int posicao) {
		ListAdapter adapter = lv.getAdapter();
		// A null convertView makes the adapter build a fresh row for that position.
		return adapter.getView(posicao, null, lv);
	}

	private static String texto(Object origem, int id) {
		// Accepts only an Activity or a View; any other type fails the cast.
		View v = origem instanceof Activity ? ((Activity) origem).findViewById(id) : ((View) origem).findViewById(id);
		return ((TextView) v).getText().toString().trim();
	}
}
