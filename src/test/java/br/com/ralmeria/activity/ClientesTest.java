/*
 * Drives the client screens with Robolectric over a database loaded from the clientes carga, with
 * a fresh login in setUp and the company stopped in tearDown. Screens are used as a user would use
 * them, by clicking views. Each activity a click starts is then built from the intent its shadow
 * recorded, and results are handed back with receiveResult, because Robolectric does not run the
 * activity stack. Keypad dialogs are typed key by key through teclar, which finds each key by a
 * resource name made of a prefix and the key. Stored rows are checked with the Tabela classes'
 * listarWhere queries on cod_cliente and flg_tipo.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusActivity;
import br.com.ralmeria.tabelas.TabelaCliente_Novo;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.teste.EmpresaDeTeste;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * CLIENTES from the main menu, with a carga of five clients (src/test/resources/clientes/SQLCARGACLIENTES.txt: states,
 * cities, districts, activities, banks and the details of BAZAR CENTRAL).
 */
@RunWith(RobolectricTestRunner.class)
public class ClientesTest {

	/**
	 * Expected rows in the order the list shows them; tests compare whole lists, so a change to
	 * the carga's clients or their order breaks every such assertion.
	 */
	private static final List<String> CLIENTES = Arrays.asList("ARMAZEM BOA VISTA", "AVENIDA MODAS", "BAZAR CENTRAL",
			"CALCADOS PAULISTA", "LOJA TESTE LTDA");

	/**
	 * Assigned anew before each test, so no state passes from one test to the next.
	 */
	private EmpresaDeTeste empresa;
	private SivaPlusActivity sivaPlus;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		sivaPlus = empresa.entrar("clientes/SQLCARGACLIENTES.txt");
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	/** The list of the carga's clients, the search by name (Localizar) and by letter (ABC). */
	@Test
	public void listaEBuscaDeClientes() throws Exception {
		// Index 1 of the main menu is the entry that starts ListaClienteActivity; abrirMenu
		// returns the activity built from that start.
		final ListaClienteActivity lista = EmpresaDeTeste.abrirMenu(sivaPlus, 1, ListaClienteActivity.class);
		assertEquals(CLIENTES, nomes(lista));

		lista.findViewById(R.id.ListaCliente_btLocalizar).performClick();
		AlertDialog teclado = ShadowAlertDialog.getLatestAlertDialog();
		// Presses b, a and z, then ok runs the search.
		teclar(teclado, "TecladoLocalizarCliente_teclado_", "baz");
		teclar(teclado, "TecladoLocalizarCliente_teclado_", "ok");
		// The result is polled for up to 10000 ms rather than asserted at once.
		EmpresaDeTeste.esperar(() -> nomes(lista).equals(Arrays.asList("BAZAR CENTRAL")), 10000);

		lista.findViewById(R.id.ListaCliente_btAbc).performClick();
		// The ABC screen is started for a result, and its intent is reused below as the request
		// the result answers.
		Intent abc = shadowOf(lista).getNextStartedActivityForResult().intent;
		AbcClienteActivity letras = Robolectric.buildActivity(AbcClienteActivity.class, abc).setup().get();
		GridView gvLetras = (GridView) letras.findViewById(R.id.AbcCliente_gvLetras);
		// Picking the grid's first cell leaves the two clients whose names begin with A, as the
		// next assertion expects.
		gvLetras.performItemClick(null, 0, 0);
		// Passes the letter screen's result code and intent back to the list, as the system would
		// when it finishes.
		shadowOf(lista).receiveResult(abc, shadowOf(letras).getResultCode(), shadowOf(letras).getResultIntent());
		assertEquals(Arrays.asList("ARMAZEM BOA VISTA", "AVENIDA MODAS"), nomes(lista));
	}

	/** A client's details (its state, city, district, activity and DetalhesCliente); an edit comes back to the list. */
	@Test
	public void detalhesDoCliente() throws Exception {
		ListaClienteActivity lista = EmpresaDeTeste.abrirMenu(sivaPlus, 1, ListaClienteActivity.class);
		ListView lvClientes = (ListView) lista.findViewById(R.id.ListaCliente_lista);
		// Position 2 in CLIENTES order is BAZAR CENTRAL, the client whose state, city, district
		// and details the carga fills.
		lvClientes.performItemClick(null, 2, 2);
		Intent detalhes = shadowOf(lista).getNextStartedActivityForResult().intent;
		ClienteActivity cliente = Robolectric.buildActivity(ClienteActivity.class, detalhes).setup().get();
		View campos = cliente.findViewById(R.id.Cliente_lnCampos);
		assertEquals("BAZAR CENTRAL", texto(campos, "des_cliente"));
		assertEquals("MINAS GERAIS", texto(campos, "des_estado"));
		assertEquals("CONTAGEM", texto(campos, "des_municipio"));
		assertEquals("ELDORADO", texto(campos, "des_bairro"));
		assertEquals("COMERCIO VAREJISTA", texto(campos, "des_atividade"));
		assertEquals("CONFECCOES", texto(campos, "des_subatividade"));
		assertEquals("AO LADO DA IGREJA", texto(campos, "pto_referencia"));
		// The inactive badge stays hidden when the details are opened from the plain list;
		// clienteDaVenda expects it visible when the sale opens them.
		assertEquals(View.GONE, campos.findViewWithTag("bClienteInativo").getVisibility());

		((EditText) campos.findViewWithTag("endereco")).setText("RUA NOVA 20");
		// Saving finishes the details with a result. Once the list receives it, the list must keep
		// its order and show the new address in the same row.
		cliente.findViewById(R.id.Cliente_btSalvar).performClick();
		shadowOf(lista).receiveResult(detalhes, shadowOf(cliente).getResultCode(), shadowOf(cliente).getResultIntent());
		assertEquals(CLIENTES, nomes(lista));
		assertEquals("RUA NOVA 20", ((ContentValues) lvClientes.getItemAtPosition(2)).getAsString("endereco"));
		// The edited client's stored row, looked up by its code, must hold the new address and
		// flg_tipo A.
		ContentValues gravado = TabelaClientes.listarWhere("WHERE cod_cliente = '00001003'");
		assertEquals("RUA NOVA 20", gravado.getAsString("endereco"));
		assertEquals("A", gravado.getAsString("flg_tipo"));
	}

	/**
	 * A new client is refused while a required field is empty; completed, it is stored with flg_tipo 'N', shows
	 * in the list and the next export writes its 66 and 77 records.
	 */
	@Test
	public void clienteNovo() throws Exception {
		ListaClienteActivity lista = EmpresaDeTeste.abrirMenu(sivaPlus, 1, ListaClienteActivity.class);
		ClienteNovoActivity novo = novoCliente(lista);
		// Every required field is filled except the e-mail one, so Concluir must be refused with a
		// toast, the form must stay open, and no N-coded client may be stored.
		preencher(novo, "DetalhesCliente.email.");
		novo.findViewById(R.id.ClienteNovo_btConcluir).performClick();
		assertEquals("Preencha o campo E-mail", ShadowToast.getTextOfLatestToast());
		assertFalse(novo.isFinishing());
		// New clients get codes beginning with N, as N0000001 below shows; null means no row
		// matched.
		assertNull(TabelaClientes.listarWhere("WHERE cod_cliente LIKE 'N%'"));

		// With the e-mail field filled in, Concluir now stores the client and finishes the form.
		digitar(novo, "DetalhesCliente.email.50", "MERCADO");
		novo.findViewById(R.id.ClienteNovo_btConcluir).performClick();
		assertTrue(novo.isFinishing());
		ContentValues cliente = TabelaClientes.listarWhere("WHERE des_cliente = 'MERCADO NOVO'");
		// The first new client gets code N0000001. The clients, details and Cliente_Novo tables
		// each hold a row under that code with flg_tipo N.
		assertEquals("N0000001", cliente.getAsString("cod_cliente"));
		assertEquals("N", cliente.getAsString("flg_tipo"));
		assertEquals("N", TabelaDetalhesCliente.listarWhere("WHERE cod_cliente = 'N0000001'").getAsString("flg_tipo"));
		assertEquals("N", TabelaCliente_Novo.listarWhere("WHERE cod_cliente = 'N0000001'").getAsString("flg_tipo"));

		// Leaving the list and opening it again from the main menu must show the new client.
		lista.findViewById(R.id.ListaCliente_btVoltar).performClick();
		assertTrue(nomes(EmpresaDeTeste.abrirMenu(sivaPlus, 1, ListaClienteActivity.class)).contains("MERCADO NOVO"));

		// Index 5 of the main menu is COMUNICAR; exporting must write the new client into the TX
		// file.
		final ComunicarActivity comunicar = EmpresaDeTeste.abrirMenu(sivaPlus, 5, ComunicarActivity.class);
		comunicar.findViewById(R.id.Comunicar_btExportar).performClick();
		confirmar();
		final ListView lvExportado = (ListView) comunicar.findViewById(R.id.Comunicar_lvExportado);
		// The export finishes later, so the test polls for up to 30000 ms until the exported-files
		// list shows exactly one file.
		EmpresaDeTeste.esperar(() -> lvExportado.getAdapter() != null && lvExportado.getCount() == 1, 30000);
		// Reads the first file in rets, the TX this export wrote.
		File[] tx = new File("/data/data/br.com.ralmeria.sivatambasa/rets").listFiles();
		List<String> linhas = Files.readAllLines(tx[0].toPath());
		// The 66 record must carry the new client's name, and a 77 record must follow. Passing the
		// lines as the message shows the whole file when an assertion fails.
		assertTrue(linhas.toString(), linhas.stream().anyMatch(l -> l.startsWith("6600000000TESTE") && l.contains("MERCADO NOVO")));
		assertTrue(linhas.toString(), linhas.stream().anyMatch(l -> l.startsWith("7700000000TESTE")));
		// Once exported, the client's flg_tipo changes from N to E.
		assertEquals("E", TabelaClientes.listarWhere("WHERE cod_cliente = 'N0000001'").getAsString("flg_tipo"));
	}

	/** Leaving the form keeps it as an incomplete ('T') registration, which the next "new client" continues or discards. */
	@Test
	public void cadastroIncompletoContinuaOuEDescartado() throws Exception {
		ListaClienteActivity lista = EmpresaDeTeste.abrirMenu(sivaPlus, 1, ListaClienteActivity.class);
		ClienteNovoActivity novo = novoCliente(lista);
		// Only the name is typed before Voltar. Leaving this way keeps the registration stored
		// with flg_tipo T.
		digitar(novo, "Clientes.des_cliente.45", "RASCUNHO");
		novo.findViewById(R.id.ClienteNovo_btVoltar).performClick();
		assertTrue(novo.isFinishing());
		assertEquals("T", TabelaClientes.listarWhere("WHERE des_cliente = 'RASCUNHO'").getAsString("flg_tipo"));

		// Adding a client again first asks whether to add. A second dialog then reports the
		// incomplete registration, and its positive button continues it.
		lista.findViewById(R.id.ListaCliente_txTituloAdd).performClick();
		confirmar();
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Existe um cadastro incompleto"));
		confirmar();
		// The reopened form shows the name typed before. Leaving it again must keep a single T row
		// in the clients table, not add a second.
		novo = Robolectric.buildActivity(ClienteNovoActivity.class, shadowOf(lista).getNextStartedActivity()).setup().get();
		assertEquals("RASCUNHO", ((TextView) novo.findViewById(R.id.ClienteNovo_lnCampos).findViewWithTag("Clientes.des_cliente.45")).getText().toString());
		novo.findViewById(R.id.ClienteNovo_btVoltar).performClick();
		assertEquals(1, TabelaClientes.listarTodos("WHERE flg_tipo = 'T'").size());

		// This time the second dialog's negative button discards the draft. The T rows must be
		// gone from all three tables, and a blank registration must be started.
		lista.findViewById(R.id.ListaCliente_txTituloAdd).performClick();
		confirmar();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the button posted to the main looper before the tables are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(TabelaClientes.listarWhere("WHERE flg_tipo = 'T'"));
		assertNull(TabelaDetalhesCliente.listarWhere("WHERE flg_tipo = 'T'"));
		assertNull(TabelaCliente_Novo.listarWhere("WHERE flg_tipo = 'T'"));
		assertEquals(ClienteNovoActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Picking the client of a sale (the list as VendaView opens it): a long click shows the client's details, and the
	 * edited client comes back to its own row.
	 */
	@Test
	public void cliqueLongoNaEscolhaDaVendaAtualizaALinhaDoCliente() throws Exception {
		// The venda extra opens the list to pick a sale's client, the way VendaView opens it.
		Intent escolha = new Intent(sivaPlus, ListaClienteActivity.class).putExtra("venda", "1");
		ListaClienteActivity lista = Robolectric.buildActivity(ListaClienteActivity.class, escolha).setup().get();
		ListView lvClientes = (ListView) lista.findViewById(R.id.ListaCliente_lista);
		// The long-click listener is called directly and must report the click as handled;
		// position 3 is CALCADOS PAULISTA.
		assertTrue(lvClientes.getOnItemLongClickListener().onItemLongClick(lvClientes, null, 3, 3));
		Intent detalhes = shadowOf(lista).getNextStartedActivityForResult().intent;
		ClienteActivity cliente = Robolectric.buildActivity(ClienteActivity.class, detalhes).setup().get();
		((EditText) cliente.findViewById(R.id.Cliente_lnCampos).findViewWithTag("des_contato")).setText("JOSE");
		cliente.findViewById(R.id.Cliente_btSalvar).performClick();
		shadowOf(lista).receiveResult(detalhes, shadowOf(cliente).getResultCode(), shadowOf(cliente).getResultIntent());

		// After the save, the order is unchanged and row 3 shows the new contact.
		assertEquals(CLIENTES, nomes(lista));
		assertEquals("JOSE", ((ContentValues) lvClientes.getItemAtPosition(3)).getAsString("des_contato"));
		// In this mode a plain click picks the client and returns its name in nomecliente;
		// position 0 is ARMAZEM BOA VISTA.
		lvClientes.performItemClick(null, 0, 0);
		assertEquals("ARMAZEM BOA VISTA", shadowOf(lista).getResultIntent().getStringExtra("nomecliente"));
	}

	/**
	 * From a sale (VENDAS, new order, the client picked): the inactive client's details show the status VendaView passes;
	 * the client's information and summary show the client.
	 */
	@Test
	public void clienteDaVenda() throws Exception {
		// Index 0 of the main menu opens the sales list. Adding an order starts VendaView, which
		// immediately starts the client list for a result.
		ListaLancamentosView lancamentos = EmpresaDeTeste.abrirMenu(sivaPlus, 0, ListaLancamentosView.class);
		lancamentos.findViewById(R.id._pdv_adicionar).performClick();
		VendaView venda = Robolectric.buildActivity(VendaView.class, shadowOf(lancamentos).getNextStartedActivityForResult().intent).setup().get();
		Intent escolha = shadowOf(venda).getNextStartedActivityForResult().intent;
		ListaClienteActivity lista = Robolectric.buildActivity(ListaClienteActivity.class, escolha).setup().get();
		((ListView) lista.findViewById(R.id.ListaCliente_lista)).performItemClick(null, 2, 2);
		shadowOf(venda).receiveResult(escolha, shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		// The dialog is found by its message among the dialogs shown that are still showing,
		// rather than taken as the latest one.
		AlertDialog inativo = null;
		for (Dialog dialogo : ShadowDialog.getShownDialogs())
			if (dialogo instanceof AlertDialog && dialogo.isShowing()
					&& String.valueOf(shadowOf((AlertDialog) dialogo).getMessage()).startsWith("Cliente inativo"))
				inativo = (AlertDialog) dialogo;
		// Clears earlier starts, so the next one read is the details screen that the dialog's
		// positive button opens.
		shadowOf(venda).clearNextStartedActivities();
		inativo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ClienteActivity cliente = Robolectric.buildActivity(ClienteActivity.class, shadowOf(venda).getNextStartedActivity()).setup().get();
		View campos = cliente.findViewById(R.id.Cliente_lnCampos);
		// Opened from the sale, the details show the inactive badge and hide the no-SBC badge.
		assertEquals(View.VISIBLE, campos.findViewWithTag("bClienteInativo").getVisibility());
		assertEquals(View.GONE, campos.findViewWithTag("bClienteSemSBC").getVisibility());
		assertEquals("BAZAR CENTRAL", texto(campos, "des_cliente"));

		// The client information screen is started for a result, and it shows the e-mail and
		// reference point from the client's details.
		venda.findViewById(R.id.info_cliente).performClick();
		InfoClienteActivity info = Robolectric.buildActivity(InfoClienteActivity.class, shadowOf(venda).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("bazar@example.com", ((TextView) info.findViewById(R.id.InfoCliente_edtEmail)).getText().toString());
		assertEquals("AO LADO DA IGREJA", ((TextView) info.findViewById(R.id.InfoCliente_edtPtoRef)).getText().toString());

		// The summary button shows a menu dialog; its first item starts ResumoClienteActivity with
		// the picked client.
		venda.findViewById(R.id._resumo).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.Menu_lvMenu)).performItemClick(null, 0, 0);
		ResumoClienteActivity resumo = Robolectric.buildActivity(ResumoClienteActivity.class, shadowOf(venda).getNextStartedActivity()).setup().get();
		assertEquals("BAZAR CENTRAL", ((TextView) resumo.findViewById(R.id.resumocliente_nome)).getText().toString());
		assertEquals("CONTAGEM", ((TextView) resumo.findViewById(R.id.resumocliente_cidade)).getText().toString());
		assertEquals("INATIVO", ((TextView) resumo.findViewById(R.id.resumocliente_status)).getText().toString());
	}

	/** The list's title asks whether to add a client; yes opens the registration. */
	private static ClienteNovoActivity novoCliente(ListaClienteActivity lista) {
		// Forgets earlier starts, so the registration intent is the next one recorded.
		shadowOf(lista).clearNextStartedActivities();
		lista.findViewById(R.id.ListaCliente_txTituloAdd).performClick();
		confirmar();
		return Robolectric.buildActivity(ClienteNovoActivity.class, shadowOf(lista).getNextStartedActivity()).setup().get();
	}

	/**
	 * Fills the registration as a user does: the required fields (those of the second partner, bank and references stay
	 * empty) through their keypads, each list at its first item; the field whose tag starts with semCampo is left empty.
	 */
	private static void preencher(ClienteNovoActivity novo, String semCampo) {
		LinearLayout campos = (LinearLayout) novo.findViewById(R.id.ClienteNovo_lnCampos);
		for (int i = 0; i < campos.getChildCount(); i++) {
			View campo = campos.getChildAt(i);
			String tag = (String) campo.getTag();
			// Tags have the form Table.field.size. A child is skipped when it has no tag, when its
			// tag starts with semCampo, or when its field part ends in 2 or 3. For example,
			// Clientes.des_cliente.45 splits into Clientes, des_cliente and 45, and is filled.
			// Every tagged child needs at least one dot for index 1 to exist.
			if (tag == null || tag.startsWith(semCampo) || tag.split("\\.")[1].matches(".*[23]"))
				continue;
			if (campo instanceof Spinner) {
				((Spinner) campo).setSelection(1);
				shadowOf(Looper.getMainLooper()).idle();
			} else
				digitar(novo, tag, tag.equals("Clientes.des_cliente.45") ? "MERCADO NOVO" : "TESTE");
		}
	}

	/** Types the text in the field's keypad (digits only in the numeric one) and confirms. */
	private static void digitar(ClienteNovoActivity novo, String tag, String texto) {
		novo.findViewById(R.id.ClienteNovo_lnCampos).findViewWithTag(tag).performClick();
		AlertDialog teclado = ShadowAlertDialog.getLatestAlertDialog();
		// The numeric keypad is recognised by its Buscar_teclado_ok key. It is always given 1234,
		// whatever texto holds.
		if (teclado.findViewById(R.id.Buscar_teclado_ok) != null) {
			teclar(teclado, "Buscar_teclado_", "1234");
			teclar(teclado, "Buscar_teclado_", "ok");
		} else {
			teclar(teclado, "TecladoAlfaCliNovo_teclado_", texto);
			teclar(teclado, "TecladoAlfaCliNovo_teclado_", "ok");
		}
		// Lets the keypad's ok handler post its result into the field before the caller moves on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses the keypad's keys: one per character of texto, or the key named texto (e.g. "ok"). */
	private static void teclar(Dialog teclado, String prefixo, String texto) {
		List<String> teclas = new ArrayList<String>();
		// ok is one named key. Other text is lowercased and each space becomes the espaco key, so
		// "Mercado novo" presses m, e, r, c, a, d, o, espaco, n, o, v, o.
		if (texto.equals("ok"))
			teclas.add("ok");
		else
			for (char c : texto.toLowerCase().toCharArray())
				teclas.add(c == ' ' ? "espaco" : String.valueOf(c));
		// Each key is looked up by resource name, prefix plus key, as an id in the dialog
		// context's package.
		for (String tecla : teclas)
			teclado.findViewById(teclado.getContext().getResources().getIdentifier(prefixo + tecla, "id",
					teclado.getContext().getPackageName())).performClick();
	}

	/** Presses the latest dialog's positive button. */
	private static void confirmar() {
		// Idles the main looper afterwards, so the button handler's posted work has run when the
		// caller checks the result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Collects des_cliente from each row's ContentValues in list order; the adapter's items must
	 * be ContentValues.
	 */
	private static List<String> nomes(ListaClienteActivity lista) {
		ListView lvClientes = (ListView) lista.findViewById(R.id.ListaCliente_lista);
		List<String> nomes = new ArrayList<String>();
		for (int i = 0; i < lvClientes.getCount(); i++)
			nomes.add(((ContentValues) lvClientes.getItemAtPosition(i)).getAsString("des_cliente"));
		return nomes;
	}

	/**
	 * The view with the tag must be a TextView; an EditText also qualifies.
	 */
	private static String texto(View campos, String tag) {
		return ((TextView) campos.findViewWithTag(tag)).getText().toString();
	}
}
