/*
 * Writes one order as a semicolon-separated text file for spreadsheet use, run on a worker thread
 * that reports progress to a Handler. run sends status texts around exportar, which reads the
 * order header from the ContentValues given to the constructor, looks up its payment term and item
 * rows in the local tables, and appends the result to a file in the first existing orders
 * directory found by retornaDirPedidos. The handler receives 400 first and 405 last, with each
 * status text sent under 401 and followed by a 1500 ms pause.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;

import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.util.ThreadUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Only the four-argument constructor sets the fields run needs.
 */
public class ExportaCsv implements Runnable {
	private Context context = null;
	private Handler handler = null;
	private String sNomeArq;
	private ContentValues cvLancamento;

	public ExportaCsv() {

	}

	public ExportaCsv(Context context, Handler ctrl, ContentValues cvLancamento, String nomeArq) {
		this.context = context;
		this.handler = ctrl;
		this.cvLancamento = cvLancamento;
		this.sNomeArq = nomeArq;
	}

	public void run() {
		handler.sendEmptyMessage(400);
		ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgExportandoDados), handler);
		ThreadUtil.sleep(1500);
		
		// The success and failure branches differ only in the text sent; the closing 405 is sent
		// either way.
		if (exportar()) {
			ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgArqGeradoSucesso), handler);
			ThreadUtil.sleep(1500);
		} else {
			ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgErroGerarArq), handler);
			ThreadUtil.sleep(1500);
		}
		handler.sendEmptyMessage(405);
	}

	private boolean exportar() {
		ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();
		try {
			// Listar itens pedido
			StringBuffer output = new StringBuffer();
			// The writer opens in append mode, so exporting under an existing name adds to that
			// file rather than replacing it.
			FileWriter arq = new FileWriter(retornaDirPedidos() + sNomeArq, true);
			output.append("Cliente;" + "\r\n");
			output.append("Cod.:;" + cvLancamento.getAsString("cod_cliente") + "\r\n");
			output.append("Nome:;" + cvLancamento.getAsString("des_cliente") + "\r\n");
			output.append("Prazo:;");
			// Each value is quoted by literalSql before being joined into the WHERE clause.
			ContentValues cvPrazo = TabelaPrazos.listarWhere("where condicao_venda = " + literalSql(cvLancamento.getAsString("cod_condicao"))
					+ " AND condicao_pagamento = " + literalSql(cvLancamento.getAsString("cod_tabela")) 
					+ " AND num_parcelas_fixo = " + literalSql(cvLancamento.getAsString("nro_parcelas")) 
					+ " AND vlr_minimo = " + literalSql(cvLancamento.getAsString("vlr_outras")));

			// The term label comes from duplicataSN and num_dias1: N with 0 days gives A VISTA, N
			// with more days gives CHEQUE, and S gives DUPLICATA. Any other flag adds no label.
			// For example, N, 30 days and 3 installments yields "CHEQUE 3X".
			if (cvPrazo.getAsString("duplicataSN").equalsIgnoreCase("N") && cvPrazo.getAsInteger("num_dias1") == 0) {
				output.append("A VISTA");
			} else if (cvPrazo.getAsString("duplicataSN").equalsIgnoreCase("N") && cvPrazo.getAsInteger("num_dias1") > 0) {
				output.append("CHEQUE");
			} else if (cvPrazo.getAsString("duplicataSN").equalsIgnoreCase("S")) {
				output.append("DUPLICATA");
			}
			output.append(" " + cvPrazo.getAsString("num_parcelas_fixo") + "X\r\n;\r\n");
			output.append("Itens do Pedido;" + "\r\n");
			output.append("Cod.;Produto;Quantidade;Valor;Desconto em %;Total" + "\r\n");

			// The order's cod_lancamento is matched against cod_pedido in the item table.
			ArrayList<ContentValues> listaItensPedido = TabelaItensPedido.listarTodos("WHERE cod_pedido = " + literalSql(cvLancamento.getAsString("cod_lancamento")));
			Double dValorTotal = 0D;
			// Escrever itens pedido no arquivo
			for (ContentValues contentValues : listaItensPedido) {

				output.append(contentValues.getAsString("cod_produto") + "-" + contentValues.getAsString("dig_verificador") + ";"
						+ listaProdutoCtrl.getDescricaoProduto(contentValues.getAsString("cod_produto")) + ";");
				// Quantity is right-aligned to width 7 and money uses two decimals in the default
				// locale, which sets the decimal separator.
				output.append(String.format("%7s", contentValues.getAsInteger("quantidade")) + ";" + String.format("%.2f", contentValues.getAsDouble("vlr_item"))
						+ ";" + String.format("%.2f", contentValues.getAsDouble("vlr_desconto")) + ";" + String.format("%.2f", contentValues.getAsDouble("vlr_item2"))
						+ "\r\n");
				// The total adds each item's vlr_item2, the same value written in the Total
				// column; items of 10.00 and 5.50 give 15.50.
				dValorTotal = dValorTotal + contentValues.getAsDouble("vlr_item2");
			}// for itens

			// The buffer is turned into text by the concatenation, and the total line ends without
			// a trailing line break.
			arq.write(output.append(";" + "\r\n") + ";;;;" + "Tot. Pedido:;" + String.format("%.2f", dValorTotal));
			arq.close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * String.valueOf turns null into the text null, and sqlEscapeString wraps the value in single
	 * quotes and doubles inner quotes, so O'Brien becomes 'O''Brien'.
	 */
	private static String literalSql(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	
	/**
	 * Tries fixed candidate paths in order and keeps the first that is an existing directory, or
	 * the empty string when none is. Each stored path ends with a slash so the file name can be
	 * appended directly. Paths without a leading slash resolve against the process working
	 * directory.
	 */
	public String retornaDirPedidos() {
		String dirPedidos = "sdcard/external_sd/pedidos/";
		if (!new File(dirPedidos).isDirectory())
			dirPedidos = "";

		if (dirPedidos.equals("")) {
			if (new File(SivaPlusConfig.DIRETORIO_PEDIDOS_SAMSUNG_MOTOROLA).isDirectory()) 
				dirPedidos = SivaPlusConfig.DIRETORIO_PEDIDOS_SAMSUNG_MOTOROLA;
		}

		if (dirPedidos.equals("")) {
			if (new File("/Raiz/sdcard/pedidos/").isDirectory())
				dirPedidos = "/Raiz/sdcard/pedidos/";
		}
		
		if (dirPedidos.equals("")) {
			if (new File("storage/emulated/0/pedidos/").isDirectory())
				dirPedidos = "storage/emulated/0/pedidos/";
		}
		if (dirPedidos.equals("")) {
			if (new File("/mnt/extSdCard/pedidos/").isDirectory())
				dirPedidos = "/mnt/extSdCard/pedidos/";
		}

		if (dirPedidos.equals("")) {
			if (new File("/mnt/external1/pedidos/").isDirectory())
				dirPedidos = "/mnt/external1/pedidos/";
		}

		if (dirPedidos.equals(""))
			if (new File("Home/SD Cartao/pedidos").isDirectory())
				dirPedidos = "Home/SD Cartao/pedidos/";

		if (dirPedidos.equals(""))
			if (new File("NAND FLASH/pedidos").isDirectory())
				dirPedidos = "NAND FLASH/pedidos/";

		if (dirPedidos.equals(""))
			if (new File("/mnt/internal_sd/pedidos").isDirectory())
				dirPedidos = "/mnt/internal_sd/pedidos/";
		
		if (dirPedidos.equals("")) {
			if (new File("/storage/sdcard1/pedidos/").isDirectory())
				dirPedidos = "/storage/sdcard1/pedidos/";
		}

		return dirPedidos;
	}
}
