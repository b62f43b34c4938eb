/*
 * Robolectric tests walk through the sales screens, starting from the orders list that setUp
 * opens. Each screen the app starts is captured as an Intent by pedido, built and driven by the
 * test, and given back its result by responder. Chains of these calls, such as novoPedido (client
 * list, then condition list) and salvar (client info, then back to the list), step through screens
 * in the order the app opens them. Row clicks go through clicarItem, which first moves the main
 * looper's clock on by 2 s; dialogs are found as ShadowAlertDialog's latest, and the looper is
 * idled after actions so posted work runs. Results are checked on screen, in the order tables, and
 * in the PDF and CSV files written to disk.
 */
package br.com.ralmeria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaGrupos;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.teste.EmpresaDeTeste;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * VENDAS from the program's start, with a carga (src/test/resources/vendas/SQLCARGAVENDAS.txt) of one client with
 * one credit card, three products (BOTA 50,00, CHINELO 10,00, SANDALIA 19,90, listed in that order) and three terms
 * of condition 01: 01 and 02 (minimum 500,00) by duplicata, 03 by credit card.
 */
@RunWith(RobolectricTestRunner.class)
public class VendasTest {

	private EmpresaDeTeste empresa;
	/**
	 * The orders list opened in setUp. Tests send the finished order screen's result back to it
	 * and read its rows.
	 */
	private ListaLancamentosView lista;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		// Entry 0 of the main menu opens the orders list.
		lista = EmpresaDeTeste.abrirMenu(empresa.entrar("vendas/SQLCARGAVENDAS.txt"), 0, ListaLancamentosView.class);
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	/** A new order: client, term, two products from the list and one found by its code on the keypad, a quantity changed, an item deleted, saved. */
	@Test
	public void pedidoNovo() throws Exception {
		// Term 0 of tab 2 is condition 01, term 01.
		VendaView venda = novoPedido(0);
		Menu opcoes = new RoboMenu(venda);
		// Builds the options menu on a RoboMenu so its items can be counted and looked up by id.
		venda.onCreateOptionsMenu(opcoes);
		assertEquals(2, opcoes.size());
		assertEquals(R.id.ProdutoLancamento_btDescontos, opcoes.getItem(0).getItemId());
		// Choosing Salvar at this point starts ListaPrazosActivity, and the Intent it started is
		// captured.
		Intent pedidoPrazos = pedido(venda, () -> venda.onOptionsItemSelected(opcoes.findItem(R.id.ProdutoLancamento_btSalvar)));
		ListView prazos = (ListView) Robolectric.buildActivity(ListaPrazosActivity.class, pedidoPrazos).setup().get().findViewById(R.id._listadeprazosview_lista);
		// populateItems lays out the rows, so getChildAt can return them.
		shadowOf(prazos).populateItems();
		// textos joins every TextView in row 1 with "|" in depth-first order.
		assertEquals("S|N|30/60 DIAS|01|02|0|0|", textos(prazos.getChildAt(1)));
		ListaProdutoVendaActivity produtos = listaDeProdutos(venda);
		digitar(produtos, 1, "3");
		digitar(produtos, 2, "2");
		// localizar leaves the list filtered down to that single product, so the next digitar at
		// position 0 sets the quantity of product 300.
		localizar(produtos, "300");
		digitar(produtos, 0, "1");
		voltar(venda, produtos);
		ListView itens = (ListView) venda.findViewById(R.id._aba_itens);
		// Three items: positions 1 and 2 of the full list, plus the product found by code.
		assertEquals(3, itens.getCount());

		clicarItem(venda, R.id._aba_itens, 0);
		// Editar on item 0 opens the quantity keypad, which sets the quantity to 5.
		teclar(venda, pedido(venda, () -> clicarNoDialogo(R.id.DialogEditar_editar)), "5");
		clicarItem(venda, R.id._aba_itens, 1);
		clicarNoDialogo(R.id.DialogEditar_excluir);
		// Deleting the item asks for confirmation first.
		confirmar();
		assertEquals(2, itens.getCount());
		// 5 × 10,00 for product 000200 plus 1 × 50,00 for product 000300 = 100,00.
		assertEquals("100,00", texto(venda, R.id._venda_total));
		// Row 1 of the RESUMO menu opens the summary dialog.
		AlertDialog resumo = resumoDaVenda(venda);
		assertEquals("100,00", ((TextView) resumo.findViewById(R.id.ResumoVenda_VlrPedido)).getText().toString());
		assertEquals("01", ((TextView) resumo.findViewById(R.id.ResumoVenda_CondPag)).getText().toString());
		assertEquals("30", ((TextView) resumo.findViewById(R.id.ResumoVenda_Prazo01)).getText().toString());
		resumo.findViewById(R.id.ListaResumoVenda_ok).performClick();

		salvar(venda);
		// The table holds exactly one order, so LIMIT 1 reads that order.
		ContentValues lancamento = TabelaLancamentos.listarWhere("LIMIT 1");
		assertEquals(1, TabelaLancamentos.listarTodos("").size());
		assertEquals("00001001", lancamento.getAsString("cod_cliente"));
		assertEquals("01", lancamento.getAsString("cod_condicao"));
		assertEquals("01", lancamento.getAsString("cod_tabela"));
		assertEquals("2", lancamento.getAsString("nro_itens"));
		assertEquals(100.0, lancamento.getAsDouble("vlr_total_nota"), 0.001);
		assertEquals("0", lancamento.getAsString("flg_exportado"));
		ArrayList<ContentValues> itensPedido = TabelaItensPedido.listarTodos("where cod_pedido = '" + lancamento.getAsString("cod_lancamento") + "' ORDER BY cod");
		assertEquals(2, itensPedido.size());
		// vlr_item2 holds the line total, here 5 × 10.0 = 50.0.
		assertItem(itensPedido.get(0), "000200", 5, 50.0);
		assertItem(itensPedido.get(1), "000300", 1, 50.0);

		ListView pedidos = (ListView) lista.findViewById(R.id._listapedidos);
		assertEquals(1, pedidos.getCount());
		shadowOf(pedidos).populateItems();
		String linha = textos(pedidos.getChildAt(0));
		assertTrue(linha, linha.contains("LOJA TESTE LTDA") && linha.contains("100,00"));
	}

	/** An order under its term's minimum value gets the message, and is kept apart (flg_exportado 2) when saved anyway. */
	@Test
	public void pedidoAbaixoDoMinimo() throws Exception {
		// Term index 1 is the one with a 500,00 minimum.
		VendaView venda = novoPedido(1);
		assertEquals("500.00", texto(venda, R.id._venda_vlrmin));
		ListaProdutoVendaActivity produtos = listaDeProdutos(venda);
		// 2 × 10,00 = 20,00, well under the minimum.
		digitar(produtos, 1, "2");
		voltar(venda, produtos);

		venda.findViewById(R.id._pdv_voltar_venda).performClick();
		// Idling lets the warning dialog appear before its message is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The warning is avisoVlrMin, then the minimum as a double ("500.0"), a line break, then
		// avisoVlrMin2.
		assertEquals(venda.getString(R.string.avisoVlrMin) + "500.0\n" + venda.getString(R.string.avisoVlrMin2), mensagem());
		confirmar();
		// Confirming closes the order screen right away, without the client-info step that salvar
		// goes through.
		assertTrue(venda.isFinishing());
		ContentValues lancamento = TabelaLancamentos.listarWhere("LIMIT 1");
		assertEquals("2", lancamento.getAsString("flg_exportado"));
		assertEquals(20.0, lancamento.getAsDouble("vlr_total_nota"), 0.001);
	}

	/** A credit card term asks for one of the client's cards, whose token the saved order keeps. */
	@Test
	public void pedidoNoCartao() throws Exception {
		// Tab 3, row 0 of the credit card term list.
		VendaView venda = novoPedido(3, R.id.lvListaCartaoCredito, 0);
		assertEquals("0103 - CARTAO 1X", texto(venda, R.id._venda_condicao));
		// After the term is chosen, the order screen starts the client's card list, and that
		// Intent is taken here.
		Intent pedidoCartao = shadowOf(venda).getNextStartedActivity();
		ListaCartoesCredito cartoes = Robolectric.buildActivity(ListaCartoesCredito.class, pedidoCartao).setup().get();
		clicarItem(cartoes, R.id.ListaCartoesCredito_lvCartoes, 0);
		responder(venda, pedidoCartao, cartoes);
		ListaProdutoVendaActivity produtos = listaDeProdutos(venda);
		digitar(produtos, 1, "1");
		voltar(venda, produtos);
		salvar(venda);
		assertEquals("TOKEN-CARTAO-0001", TabelaLancamentos.listarWhere("LIMIT 1").getAsString("token"));
	}

	/** The orders list: a saved order is listed under the orders (not the budgets), opens with its items, and is deleted. */
	@Test
	public void listaDePedidos() throws Exception {
		VendaView venda = novoPedido(0);
		ListaProdutoVendaActivity produtos = listaDeProdutos(venda);
		digitar(produtos, 0, "1");
		voltar(venda, produtos);
		salvar(venda);
		ListView pedidos = (ListView) lista.findViewById(R.id._listapedidos);
		// The shortcut switches the list between budgets and orders: the first click shows no
		// rows, and the second brings the order back.
		lista.findViewById(R.id.atalhoOrcamentoPedido).performClick();
		assertEquals(0, pedidos.getCount());
		lista.findViewById(R.id.atalhoOrcamentoPedido).performClick();
		assertEquals(1, pedidos.getCount());

		VendaView pedido = abrir(lista, () -> clicarItem(lista, R.id._listapedidos, 0));
		assertEquals(1, ((ListView) pedido.findViewById(R.id._aba_itens)).getCount());
		assertEquals("50,00", texto(pedido, R.id._venda_total));
		pedido.findViewById(R.id._pdv_voltar_venda).performClick();
		// Back from the opened order, its result goes to the list, the way salvar does it.
		responder(lista, pedido.getIntent(), pedido);

		// The list is looked up again after the result has been delivered.
		pedidos = (ListView) lista.findViewById(R.id._listapedidos);
		shadowOf(pedidos).populateItems();
		pedidos.getOnItemLongClickListener().onItemLongClick(pedidos, pedidos.getChildAt(0), 0, 0);
		confirmar();
		// Deleting needs two confirmations before the order and its items are gone.
		confirmar();
		assertEquals(0, pedidos.getCount());
		assertEquals(0, TabelaLancamentos.listarTodos("").size());
		assertEquals(0, TabelaItensPedido.listarTodos("").size());
	}

	/** A saved order, opened from the list, is viewed as PDF and written as CSV with its items; the PDF is shared once written; when it can't be written, the wait closes. */
	@Test
	public void pdfECsvDoPedido() throws Exception {
		VendaView venda = novoPedido(0);
		ListaProdutoVendaActivity produtos = listaDeProdutos(venda);
		digitar(produtos, 1, "2");
		// 2 × CHINELO 10,00 + 1 × SANDALIA 19,90 = 39,90, the CSV's closing total.
		digitar(produtos, 2, "1");
		voltar(venda, produtos);
		salvar(venda);
		VendaView pedido = abrir(lista, () -> clicarItem(lista, R.id._listapedidos, 0));
		String codigo = TabelaLancamentos.listarWhere("LIMIT 1").getAsString("cod_lancamento");

		pedido.findViewById(R.id.imEye).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirmar();
		// The eye button goes through two dialogs before the PDF is written.
		confirmar();
		// The PDF is written asynchronously, so the test waits up to 30 s for the viewer Intent.
		EmpresaDeTeste.esperar(() -> shadowOf(pedido).peekNextStartedActivity() != null, 30000);
		Intent visualizar = shadowOf(pedido).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, visualizar.getAction());
		assertEquals("application/pdf", visualizar.getType());
		// The PDF sits in retornaDir() and is named after the order's cod_lancamento.
		PdfReader pdf = new PdfReader(new LancamentosCtrl().retornaDir() + codigo + ".pdf");
		String texto = PdfTextExtractor.getTextFromPage(pdf, 1);
		pdf.close();
		assertTrue(texto, texto.contains("LOJA TESTE LTDA") && texto.contains("CHINELO TESTE 40") && texto.contains("SANDALIA TESTE 35"));

		pedido.findViewById(R.id.imExcel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirmar();
		EmpresaDeTeste.esperar(() -> mensagem().contains(".csv"), 30000);
		// The CSV path is taken from the dialog message: client code 00001001 followed by 14
		// digits, under /storage/emulated/0/pedidos.
		Matcher csv = Pattern.compile("(/storage/emulated/0/pedidos/00001001\\d{14}\\.csv)").matcher(mensagem());
		assertTrue(mensagem(), csv.find());
		String conteudo = new String(Files.readAllBytes(new File(csv.group(1)).toPath()), "UTF-8");
		// Each item line holds code-digit;description;quantity padded to 7
		// characters;price;discount;total and ends in CRLF. String.format uses the same default
		// locale as the file.
		assertTrue(conteudo, conteudo.contains(String.format("000200-1;CHINELO TESTE 40;      2;%.2f;%.2f;%.2f\r\n", 10.0, 0.0, 20.0)));
		assertTrue(conteudo, conteudo.contains(String.format("000100-3;SANDALIA TESTE 35;      1;%.2f;%.2f;%.2f\r\n", 19.9, 0.0, 19.9)));
		// The file ends with the total and no line break after it.
		assertTrue(conteudo, conteudo.endsWith(String.format("Tot. Pedido:;%.2f", 39.9)));
		Intent compartilhar = pedido(pedido, () -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
		// The started Intent is a chooser that wraps the ACTION_SEND inside EXTRA_INTENT.
		Intent envio = compartilhar.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/csv", envio.getType());

		// With the PDF deleted, sharing has to write it again first.
		new File(new LancamentosCtrl().retornaDir() + codigo + ".pdf").delete();
		pedido.findViewById(R.id.imShare).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirmar();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).runOneTask();
		// Right after one task has run, nothing has been started yet, because sharing waits until
		// the new PDF is written.
		assertNull(shadowOf(pedido).peekNextStartedActivity());
		EmpresaDeTeste.esperar(() -> shadowOf(pedido).peekNextStartedActivity() != null, 30000);
		pdf = new PdfReader(new LancamentosCtrl().retornaDir() + codigo + ".pdf");
		assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("CHINELO TESTE 40"));
		pdf.close();
		envio = shadowOf(pedido).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("application/pdf", envio.getType());

		// A directory named like the PDF, holding a subdirectory "aberto", takes the PDF's path,
		// so the PDF cannot be written there.
		File aberto = new File(new LancamentosCtrl().retornaDir() + codigo + ".pdf", "aberto");
		// Removes the PDF file written by the share step; mkdirs then creates both levels of
		// directory.
		aberto.getParentFile().delete();
		aberto.mkdirs();
		pedido.findViewById(R.id.imEye).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirmar();
		confirmar();
		// Passes once the latest dialog is a closed progress dialog, which shows the wait ends
		// even though writing failed.
		EmpresaDeTeste.esperar(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing(), 30000);
		aberto.delete();
		// Removes both levels again so later tests can write the PDF.
		aberto.getParentFile().delete();
	}

	/** The order's summary, from the menu of the RESUMO button. */
	static AlertDialog resumoDaVenda(VendaView venda) {
		venda.findViewById(R.id._resumo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// RESUMO opens a menu dialog whose rows are laid out so row 1 can be clicked.
		ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.Menu_lvMenu);
		shadowOf(menu).populateItems();
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog after the click is the summary, cast to AlertDialog for the caller.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The Book of the list's three products: a long press on an empty slot of its page does nothing. */
	@Test
	public void bookCliqueLongoEmEspacoVazio() throws Exception {
		ListaProdutoVendaActivity produtos = listaDeProdutos(novoPedido(0));
		Book book = abrir(produtos, () -> produtos.findViewById(R.id.ListaProduto_txBook).performClick());
		// With three products, slots 4 and 6 are empty, and performLongClick returns false because
		// nothing handled the press.
		assertFalse(book.findViewById(R.id.BookLista_imgProduto4).performLongClick());
		assertFalse(book.findViewById(R.id.BookLista_imgProduto6).performLongClick());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(book.isFinishing());
	}

	/** A search typed with an apostrophe, then the lowest-price icon: the list is redone without an error. */
	@Test
	public void menorPrecoDeBuscaComApostrofo() throws Exception {
		ListaProdutoVendaActivity produtos = listaDeProdutos(novoPedido(0));
		EditText busca = (EditText) produtos.findViewById(R.id.ListaProduto_busca_produtos);
		busca.setText("D'AGUA");
		// The search runs on IME_ACTION_DONE, so the apostrophe reaches the query before the
		// lowest-price icon is clicked.
		busca.onEditorAction(EditorInfo.IME_ACTION_DONE);
		produtos.findViewById(R.id.ListaProduto_imPesqMenorPreco).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No product matches "D'AGUA", so the list is redone with zero rows.
		assertEquals(0, ((ListView) produtos.findViewById(R.id.ListaProduto_lvProdutos)).getCount());
	}

	/** Localizar by a group whose name has an apostrophe lists that group's product. */
	@Test
	public void localizarPorGrupoComApostrofo() throws Exception {
		TabelaGrupos.insert(TabelaGrupos.getContentValue(1, "10", "10", "000", "ARTIGOS"));
		// The second group's name contains an apostrophe.
		TabelaGrupos.insert(TabelaGrupos.getContentValue(2, "11", "10", "001", "PAO D'AGUA"));
		// Moves product 000200 into group 11 with direct SQL.
		Banco.db.execSQL("UPDATE Produtos SET cod_grupo = '11' WHERE cod_produto = '000200'");
		ListaProdutoVendaActivity produtos = listaDeProdutos(novoPedido(0));
		produtos.findViewById(R.id.ListaProduto_btLocalizar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog teclado = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) teclado.findViewById(R.id.TecladoLocalizar_produtobuscaview_spSuperGrupo)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog grupos = ShadowAlertDialog.getLatestAlertDialog();
		// Row 1 of the groups list, then OK.
		grupos.getListView().performItemClick(null, 1, 1);
		grupos.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		teclado.findViewById(R.id.TecladoLocalizar_teclado_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView lvProdutos = (ListView) produtos.findViewById(R.id.ListaProduto_lvProdutos);
		assertEquals(1, lvProdutos.getCount());
		// The filtered list holds exactly the product moved into that group.
		assertEquals("000200", ((ContentValues) lvProdutos.getItemAtPosition(0)).getAsString("cod_produto"));
	}

	private static void assertItem(ContentValues item, String produto, int quantidade, double total) {
		assertEquals(produto, item.getAsString("cod_produto"));
		// The quantity is read as an integer, so a stored 5 compares equal to 5.
		assertEquals(quantidade, item.getAsInteger("quantidade").intValue());
		assertEquals(total, item.getAsDouble("vlr_item2"), 0.001);
	}

	/** From the orders list: a new order with its client and the term at that position of the DUPLICATA tab. */
	VendaView novoPedido(int prazo) throws Exception {
		// Tab 2 is the DUPLICATA tab with the _listaoperacaoduplicata list.
		return novoPedido(2, R.id._listaoperacaoduplicata, prazo);
	}

	/** From the orders list: a new order with its client and the term at that position of that tab's list. */
	VendaView novoPedido(int aba, int listaDaAba, int prazo) throws Exception {
		// _pdv_adicionar opens VendaView, which at once starts the client list; that Intent is
		// taken next.
		VendaView venda = abrir(lista, () -> lista.findViewById(R.id._pdv_adicionar).performClick());
		Intent escolha = shadowOf(venda).getNextStartedActivity();
		ListaClienteActivity clientes = Robolectric.buildActivity(ListaClienteActivity.class, escolha).setup().get();
		// Returning client 0 makes VendaView start the condition list, and pedido captures that
		// Intent.
		Intent pedidoCondicao = pedido(venda, () -> {
			clicarItem(clientes, R.id.ListaCliente_lista, 0);
			responder(venda, escolha, clientes);
		});
		assertEquals("LOJA TESTE LTDA", texto(venda, R.id._venda_cliente));
		ListaCondicaoPagamento condicoes = Robolectric.buildActivity(ListaCondicaoPagamento.class, pedidoCondicao).setup().get();
		((TabHost) condicoes.findViewById(android.R.id.tabhost)).setCurrentTab(aba);
		clicarItem(condicoes, listaDaAba, prazo);
		responder(venda, pedidoCondicao, condicoes);
		return venda;
	}

	static ListaProdutoVendaActivity listaDeProdutos(VendaView venda) {
		// The _visualizaBook button starts the product list.
		Intent pedido = pedido(venda, () -> venda.findViewById(R.id._visualizaBook).performClick());
		return Robolectric.buildActivity(ListaProdutoVendaActivity.class, pedido).setup().get();
	}

	/** Back from the product list to the order. */
	static void voltar(VendaView venda, ListaProdutoVendaActivity produtos) {
		produtos.findViewById(R.id.ListaProduto_btVoltar).performClick();
		// The product list closes itself, and its result goes back to the order so the items show
		// there.
		responder(venda, produtos.getIntent(), produtos);
	}

	/** Saves the order: its client information, then back to the orders list. */
	void salvar(VendaView venda) {
		// Leaving the order starts InfoClienteActivity, and the fields below are filled before it
		// saves.
		Intent pedidoInfo = pedido(venda, () -> venda.findViewById(R.id._pdv_voltar_venda).performClick());
		InfoClienteActivity info = Robolectric.buildActivity(InfoClienteActivity.class, pedidoInfo).setup().get();
		((EditText) info.findViewById(R.id.InfoCliente_edtEmail)).setText("loja@example.com");
		((EditText) info.findViewById(R.id.InfoCliente_edtPtoRef)).setText("PERTO DA PRACA");
		((EditText) info.findViewById(R.id.InfoCliente_edtTelefone)).setText("3133334444");
		((EditText) info.findViewById(R.id.InfoCliente_edtContato)).setText("JOAO");
		info.findViewById(R.id.InfoCliente_btSalvar).performClick();
		responder(venda, pedidoInfo, info);
		// Then the order's own result, delivered with the Intent that started it, goes back to the
		// orders list.
		responder(lista, venda.getIntent(), venda);
	}

	/** Clicks the product in the list, types the quantity on its keypad and confirms. */
	static void digitar(ListaProdutoVendaActivity produtos, int posicao, String quantidade) {
		// Clicking a product starts its keypad, which teclar fills in.
		teclar(produtos, pedido(produtos, () -> clicarItem(produtos, R.id.ListaProduto_lvProdutos, posicao)), quantidade);
	}

	/** Types the quantity on the product's keypad (TecladoNovoProduto) and confirms. */
	static void teclar(Activity origem, Intent pedido, String quantidade) {
		TecladoNovoProduto teclado = Robolectric.buildActivity(TecladoNovoProduto.class, pedido).setup().get();
		// Clears whatever the keypad shows first, so the typed digits replace the quantity rather
		// than being added to it.
		teclado.findViewById(R.id._teclado_limpar).performClick();
		for (char c : quantidade.toCharArray())
			teclado.findViewById(teclado.getResources().getIdentifier("_teclado_" + c, "id", teclado.getPackageName())).performClick();
		teclado.findViewById(R.id._teclado_ok).performClick();
		responder(origem, pedido, teclado);
	}

	/** Finds a product by its code on the search keypad of the product list. */
	static void localizar(ListaProdutoVendaActivity produtos, String codigo) {
		produtos.findViewById(R.id.ListaProduto_btLocalizar).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog teclado = ShadowAlertDialog.getLatestAlertDialog();
		((CheckBox) teclado.findViewById(R.id.TecladoLocalizar_produtobuscaview_codigo)).setChecked(true);
		for (char c : codigo.toCharArray())
			teclado.findViewById(produtos.getResources().getIdentifier("TecladoAlfa_teclado_" + c, "id", produtos.getPackageName())).performClick();
		teclado.findViewById(R.id.TecladoLocalizar_teclado_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The code must match exactly one product; later calls count on that single row.
		assertEquals(1, ((ListView) produtos.findViewById(R.id.ListaProduto_lvProdutos)).getCount());
	}

	/** Clicks a row of the list, after the app's 1.5 s guard against double clicks. */
	static void clicarItem(Activity tela, int lista, int posicao) {
		// Moves the main looper's clock on by 2 s, past the app's guard against double clicks,
		// before the row is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListView lv = (ListView) tela.findViewById(lista);
		shadowOf(lv).populateItems();
		// The item id comes from the adapter, so listeners that use the id get the real value.
		lv.performItemClick(lv.getChildAt(posicao), posicao, lv.getItemIdAtPosition(posicao));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clicarNoDialogo(int id) {
		ShadowAlertDialog.getLatestAlertDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The positive button of the latest dialog. */
	static void confirmar() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String mensagem() {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		// Returns "" when no dialog exists, so polling with contains does not throw; a null
		// message becomes "null".
		return dialogo == null ? "" : String.valueOf(shadowOf(dialogo).getMessage());
	}

	/** Hands the result the screen finished with back to the screen that started it. */
	static void responder(Activity origem, Intent pedido, Activity tela) {
		// Fails with the screen's name if it did not finish, before its result is passed on.
		assertTrue(tela.getClass().getSimpleName() + " did not finish", tela.isFinishing());
		// Gives the screen's result code and Intent to the starting activity as the result of the
		// same request Intent.
		shadowOf(origem).receiveResult(pedido, shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the click and returns the screen it started. */
	static Intent pedido(Activity tela, Runnable clique) {
		// The queue is cleared first, so the Intent returned is the one this click started, or
		// null if it started none.
		shadowOf(tela).clearNextStartedActivities();
		clique.run();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(tela).getNextStartedActivity();
	}

	/** Runs the click and starts the screen it opened. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T abrir(Activity tela, Runnable clique) throws Exception {
		Intent intent = pedido(tela, clique);
		// The screen's class is resolved from the Intent's component name; the cast to T is
		// unchecked.
		Class<T> classe = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString().trim();
	}

	static String textos(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		String s = "";
		// Views that are neither TextView nor ViewGroup add nothing.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += textos(((ViewGroup) v).getChildAt(i));
		return s;
	}
}
