/*
 * Holds the order rules that run against the local launch table (Lancamentos) and its item table
 * (ItensPedido). It recovers a launch and checks its items for stock and prices, reprices items by
 * state pair, applies and removes percentage discounts under an 18-item rule, saves partial, quote
 * and final launches, and deletes a launch with its side tables. Most methods build SQL or WHERE
 * clauses by string concatenation, pass them to a Tabela* helper or DataBaseUtil, and read or
 * write ContentValues rows. The flg_exportado status records the outcome: "0" when checks pass,
 * "2" when incomplete and "5" when items block it. Every method here that changes vlr_item or
 * vlr_desconto also rewrites the line total vlr_item2.
 */
package br.com.ralmeria.bi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.activity.ItemLancamentoCtrl;
import br.com.ralmeria.activity.ListaLancamentosView;
import br.com.ralmeria.activity.Util;
import br.com.ralmeria.activity.VendaView;
import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaCancelados;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaCortes;
import br.com.ralmeria.tabelas.TabelaDuplicata;
import br.com.ralmeria.tabelas.TabelaFollowUp;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps no instance fields, so callers create an instance wherever they need one; the only shared
 * state is the static clk gate.
 */
public class LancamentosCtrl {

	/**
	 * Shared click gate for testClique: 1 while clicks are held off, 0 when the next click may
	 * pass. It is static, so every instance and screen shares one gate.
	 */
	private static int clk = 0;

	/**
	 * Recovers a saved launch for editing: marks it "0" and "Recuperado", then checks its items
	 * and rewrites flg_exportado on the launch and its items, "0" when the checks pass and "5"
	 * when an item blocks it. Nothing happens when no launch row matches cod_pedido.
	 */
	public static void moverLancamentoItens(final ListaLancamentosView activity, String cod_pedido, boolean moverJuros,
			double vlrJuros, double descontoVista, double percDesconto) {
		// Only the Sigla column of the first parameter row is used, to compare against the client
		// state below.
		ContentValues cvParams = TabelaParametros.listarWhere("LIMIT 1");
		ContentValues cvLanc2 = TabelaLancamentos.listarWhere("WHERE cod_lancamento = '" + cod_pedido + "' LIMIT 1");

		if (cvLanc2 != null) {
			// The recovered state is saved before any check, so the launch already reads as
			// recovered and "0" even if a later step throws.
			cvLanc2.put("flg_exportado", "0");
			cvLanc2.put("des_recuperado", "Recuperado");
			TabelaLancamentos.update(cvLanc2);

			// After removing "(", ")" and "-", a 4-letter value is split into depositor and client
			// state, e.g. "(SP-RJ)" becomes "SPRJ", depositor SP and client RJ; a 2-letter value
			// is a single state.
			String sigla_estado = cvLanc2.getAsString("sigla_estado").toString().replace("(", "").replace(")", "")
					.replace("-", "");

			// flgError selects the sold-out dialog. flgInexistente starts true and each path that
			// finds prices clears it, so it stays true only when a pair for another client state
			// has an item without a PrecoProduto row.
			boolean flgError = false;
			boolean flgInexistente = true;
			if (!sigla_estado.isEmpty()) {
				if (sigla_estado.length() == 4) {
					String depositarioUF = sigla_estado.substring(0, 2);
					String clienteUF = sigla_estado.substring(2, 4);

					// When the client state equals the parameter Sigla, stock is judged from the
					// Produtos flag, as for a single state; only another client state is looked up
					// per depositor and state in PrecoProduto.
					if (clienteUF.equalsIgnoreCase(cvParams.getAsString("Sigla"))) {
						ArrayList<ContentValues> acvItensPedido = TabelaItensPedido
								.listarTodos("where cod_pedido = '" + cod_pedido + "'");

						if (!verificaEsgotado(acvItensPedido)) {
							atualizaItens("0", cod_pedido);
						} else {
							cvLanc2.put("flg_exportado", "5");
							TabelaLancamentos.update(cvLanc2);
							atualizaItens("5", cod_pedido);
							flgError = true;
						}
						flgInexistente = false;
					} else {
						ArrayList<ContentValues> acvItensPedido = TabelaItensPedido
								.listarTodos("where cod_pedido = '" + cod_pedido + "'");
						// Sold-out is tested before missing prices, so an order with both a
						// sold-out item and an unpriced item raises only the sold-out dialog.
						if (verificaEsgotadoPrecoProduto(acvItensPedido, depositarioUF, clienteUF)) {
							cvLanc2.put("flg_exportado", "5");
							TabelaLancamentos.update(cvLanc2);
							atualizaItens("5", cod_pedido);
							flgError = true;
							flgInexistente = false;
						} else if(verificaInexistentePrecoProduto(acvItensPedido, depositarioUF, clienteUF)){
							cvLanc2.put("flg_exportado", "5");
							TabelaLancamentos.update(cvLanc2);
							atualizaItens("5", cod_pedido);
						}else {
							atualizaItens("0", cod_pedido);
							flgInexistente = false;
						}
					}
				} else {
					// A length other than 2 or 4 skips every item check and leaves the launch at
					// "0" with its items untouched, yet still clears flgInexistente.
					if (sigla_estado.length() == 2) {
						ArrayList<ContentValues> acvItensPedido = TabelaItensPedido
								.listarTodos("where cod_pedido = '" + cod_pedido + "'");

						if (!verificaEsgotado(acvItensPedido)) {
							atualizaItens("0", cod_pedido);
						} else {
							cvLanc2.put("flg_exportado", "5");
							TabelaLancamentos.update(cvLanc2);
							atualizaItens("5", cod_pedido);
							flgError = true;
						}
					}
					flgInexistente = false;
				}

			} else {
				// An empty state falls back to the Produtos sold-out flag alone.
				ArrayList<ContentValues> acvItensPedido = TabelaItensPedido
						.listarTodos("where cod_pedido = '" + cod_pedido + "'");

				if (!verificaEsgotado(acvItensPedido)) {
					atualizaItens("0", cod_pedido);
				} else {
					cvLanc2.put("flg_exportado", "5");
					TabelaLancamentos.update(cvLanc2);
					atualizaItens("5", cod_pedido);
					flgError = true;
				}
				flgInexistente = false;
			}

			// Runs after the stock checks, so "2" replaces a "5" set above. Because of the
			// short-circuit, verificaPrazo, which can blank the payment condition, only runs when
			// the client exists.
			if (!verificaCliente(cvLanc2) || !verificaPrazo(cvLanc2)) {
				cvLanc2.put("flg_exportado", "2");
				TabelaLancamentos.update(cvLanc2);
			}

			// Sold-out takes precedence, so at most one dialog appears.
			if (flgError) {
				new AndroidUtil().alertDialog(activity,
						activity.getResources().getString(R.string.app_name),
						activity.getResources().getString(R.string.msgItensEsgotadosPedido),
						android.R.drawable.ic_menu_info_details);
			} else if (flgInexistente) {
				new AndroidUtil().alertDialog(activity,
						activity.getResources().getString(R.string.app_name),
						activity.getResources().getString(R.string.msgItensInexistentePedido),
						android.R.drawable.ic_menu_info_details);
			}
		}
	}

	/**
	 * Re-reads the items rather than taking the caller's list, so rows that verificaEsgotado
	 * deleted are not written back; a null or empty result changes nothing.
	 */
	private static void atualizaItens(String flg, String cod_pedido) {
		ArrayList<ContentValues> acvItensPedido = TabelaItensPedido
				.listarTodos("where cod_pedido = '" + cod_pedido + "'");
		if (acvItensPedido != null && acvItensPedido.size() > 0) {
			for (ContentValues cvItensPedido : acvItensPedido) {
				cvItensPedido.put("flg_exportado", flg);
				TabelaItensPedido.update(cvItensPedido);
			}
		}
	}

	/**
	 * Returns true if any item's product is flagged "E" (case-insensitive). It also deletes from
	 * ItensPedido each item whose product row no longer exists. The loop does not stop at the
	 * first hit, so every such item is removed in one pass.
	 */
	private static boolean verificaEsgotado(ArrayList<ContentValues> acvItensPedido) {
		boolean esgotado = false;

		if (acvItensPedido != null && acvItensPedido.size() > 0) {
			for (ContentValues cvItensPedido : acvItensPedido) {
				ContentValues cvProduto = TabelaProdutos
						.listarWhere("where cod_produto = '" + cvItensPedido.getAsString("cod_produto") + "'");
				if (cvProduto != null && cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
					esgotado = true;
				} else if (cvProduto == null) {
					TabelaItensPedido
							.limpar("where cod_pedido ='" + cvItensPedido.getAsString("cod_pedido") + "' and cod_produto ='" + cvItensPedido.getAsString("cod_produto") + "'");
				}
			}
		}

		return esgotado;
	}
	
	/**
	 * True when any item's PrecoProduto row for the given depositor and client state is flagged
	 * "E"; items with no row are ignored here and caught by verificaInexistentePrecoProduto.
	 */
	private static boolean verificaEsgotadoPrecoProduto(
			ArrayList<ContentValues> acvProdutos, String sigla_deposito, String sigla_uf){
		boolean esgotado = false;
		if (acvProdutos != null && acvProdutos.size() > 0) {
			for (ContentValues cvProdutos : acvProdutos) {
				ContentValues cvPrecoProduto = TabelaPrecoProduto.listarWhere("where cod_produto = '"
						+ cvProdutos.getAsString("cod_produto") + "' and sigla_deposito ='" + sigla_deposito
						+ "' and sigla_uf ='" + sigla_uf + "' LIMIT 1");
				if (cvPrecoProduto != null && cvPrecoProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
					esgotado = true;
				}
			}
		}
		return esgotado;
	}
	
	/**
	 * True when at least one item has no PrecoProduto row for the depositor and state pair; a null
	 * or empty list gives false.
	 */
	private static boolean verificaInexistentePrecoProduto(
			ArrayList<ContentValues> acvProdutos, String sigla_deposito, String sigla_uf){
		boolean inexistido = false;
		if (acvProdutos != null && acvProdutos.size() > 0) {
			for (ContentValues cvProdutos : acvProdutos) {
				ContentValues cvPrecoProduto = TabelaPrecoProduto.listarWhere("where cod_produto = '"
						+ cvProdutos.getAsString("cod_produto") + "' and sigla_deposito ='" + sigla_deposito
						+ "' and sigla_uf ='" + sigla_uf + "' LIMIT 1");
				if (cvPrecoProduto == null) {
					inexistido = true;
				}
			}
		}
		return inexistido;
	}
	
	/**
	 * True only when a Clientes row matches the launch's cod_cliente.
	 */
	private static boolean verificaCliente(ContentValues cvLanc2) {
		ContentValues cvCliente = TabelaClientes
				.listarWhere("where cod_cliente = '" + cvLanc2.getAsString("cod_cliente") + "'");
		if (cvCliente != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Accepts the launch's condition when a Prazos row exists for cod_condicao and carregaParcelas
	 * yields non-empty text. Otherwise it blanks cod_condicao and des_condicao and saves the
	 * launch at once; the caller's ContentValues is the same object, so its later update keeps
	 * them blank.
	 */
	private static boolean verificaPrazo(ContentValues cvLanc) {
		ContentValues cvPrazo = TabelaPrazos
				.listarWhere("where condicao_venda = '" + cvLanc.getAsString("cod_condicao") + "' LIMIT 1");
		if (cvPrazo != null && !br.com.ralmeria.util.StringUtil.isEmpty(carregaParcelas(cvPrazo))) {
			return true;
		} else {
			cvLanc.put("cod_condicao", "");
			cvLanc.put("des_condicao", "");
			TabelaLancamentos.update(cvLanc);
			return false;
		}
	}

	/**
	 * Builds the installment text of a Prazos row. Card rows (forma_pagmto "R") return
	 * num_parcelas_fixo as it is. Otherwise each of the num_parcelas_fixo installments adds its
	 * num_diasN: with fixoSN "N" as days, so 30, 60 and 90 give "(30d/60d/90d)"; with "S" as
	 * dd/MM/yy dates, dta_inicio_fixo plus num_diasN, joined by " - ". A null row gives "", and a
	 * fixoSN other than N or S gives "()".
	 */
	public static String carregaParcelas(ContentValues cvPrazo) {
		String parcelas = "";
		DataUtil objDataUtil = new DataUtil();
		try {
			if (cvPrazo != null) {
				if (cvPrazo.getAsString("forma_pagmto").equalsIgnoreCase("R")) {
					parcelas = cvPrazo.getAsString("num_parcelas_fixo");
				} else {
					parcelas = "(";
					for (int i = 0; i < cvPrazo.getAsInteger("num_parcelas_fixo"); i++) {
						if (cvPrazo.getAsString("fixoSN").equalsIgnoreCase("N")) {
							if (cvPrazo.getAsInteger("num_parcelas_fixo") - 1 == i)
								parcelas = parcelas + cvPrazo.getAsString("num_dias" + (i + 1)) + "d";
							else
								parcelas = parcelas + cvPrazo.getAsString("num_dias" + (i + 1)) + "d" + "/";
						} else if (cvPrazo.getAsString("fixoSN").equalsIgnoreCase("S")) {
							if (cvPrazo.getAsInteger("num_parcelas_fixo") - 1 == i)
								parcelas = parcelas + objDataUtil.toString(
										objDataUtil.somaData(objDataUtil.toDate(
												cvPrazo.getAsString("dta_inicio_fixo"), "dd/MM/yy"),
												cvPrazo.getAsInteger("num_dias" + (i + 1))),
										"dd/MM/yy");
							else
								parcelas = parcelas + objDataUtil.toString(
										objDataUtil.somaData(objDataUtil.toDate(
												cvPrazo.getAsString("dta_inicio_fixo"), "dd/MM/yy"),
												cvPrazo.getAsInteger("num_dias" + (i + 1))),
										"dd/MM/yy") + " - ";
						}
					}
					parcelas += ")";
				}
			}
		} catch (Exception ex) {
			// A failure, such as a missing column or a bad start date, is only logged. The text
			// built so far is returned, which can be an unclosed "(..." fragment.
			LogUtil.writeFile("Erro ao pegar a condição metodo carrega parcelas ");
		}
		return parcelas;
	}

	/**
	 * Chooses the state used to reprice a launch's items. Only when the parameter Resto2 is "1"
	 * does it take the launch's sigla_estado, falling back to the parameter Sigla when that is
	 * null or empty; otherwise the state stays empty. Parentheses and spaces are removed here, and
	 * AtualizarItensLancamento also strips dashes.
	 */
	private static boolean atualizaPrecoItens(ContentValues cvLanc, double vlrJuros, double descontoVista,
											  double percDesconto) {
		boolean sucess;

		ContentValues cvParams = TabelaParametros.listarWhere("LIMIT 1");
		String sigla_estado = "";
		if (cvParams != null && cvParams.getAsString("Resto2").equals("1")) {
			sigla_estado = cvLanc != null ?
					(cvLanc.getAsString("sigla_estado") != null && !cvLanc.getAsString("sigla_estado").equals("") ?
							cvLanc.getAsString("sigla_estado"): cvParams.getAsString("Sigla")):cvParams.getAsString("Sigla");
		}

		sucess = AtualizarItensLancamento(cvLanc.getAsString("cod_lancamento"), vlrJuros, descontoVista, percDesconto,
				sigla_estado.replace("(", "").replace(")", "").replace(" ", "").trim(), getSituacao());

		return sucess;
	}

	/**
	 * Probes a fixed list of backup directories in order and returns the last one that exists,
	 * because each later match overwrites DirFinal; returns "" when none exists.
	 */
	public String retornaDir() {
		String DirFinal = "";
		File dir = new File("/Raiz/sdcard/backup");
		if (dir.isDirectory()) {
			DirFinal = "/Raiz/sdcard/backup";
		}
		dir = new File("/mnt/external1/backup/");
		if (dir.isDirectory()) {
			DirFinal = "/mnt/external1/backup/";
		}
		dir = new File("/mnt/sdcard/backup/");
		if (dir.isDirectory()) {
			DirFinal = "/mnt/sdcard/backup/";
		}
		dir = new File("/storage/emulated/0/backup/");
		if (dir.isDirectory()) {
			DirFinal = "/storage/emulated/0/backup/";
		}
		dir = new File("/mnt/extSdCard/backup/");
		if (dir.isDirectory()) {
			DirFinal = "/mnt/extSdCard/backup/";
		}
		dir = new File("sdcard/external_sd/backup/");
		if (dir.isDirectory()) {
			DirFinal = "sdcard/external_sd/backup/";
		}
		return DirFinal;
	}


	/**
	 * Keeps the first row returned for this order and product and deletes every other row whose
	 * cod differs, logging each removed row next to the kept one. With one row or none nothing
	 * happens, and rows that share the first row's cod are kept.
	 */
	public static void removeItemDuplicado(String cod_pedido, ContentValues cvItensPedido) {

		ArrayList<ContentValues> acvItens = TabelaItensPedido.listarTodos(
				"WHERE cod_pedido ='" + cod_pedido + "' AND cod_produto ='" + cvItensPedido.getAsString("cod_produto") + "'");

		if (acvItens.size() > 1 ) {
			String cod = acvItens.get(0).getAsString("cod");
			String msg = "";

			for(ContentValues cv : acvItens){
				if (!cod.equals(cv.getAsString("cod"))){
					msg += "Item Duplicado:\n" + cv.toString() + "\n" + acvItens.get(0);
					TabelaItensPedido.limpar("where cod='" + cv.getAsString("cod") + "'");
				}
			}
			// The log is written only when at least one row was removed.
			if(!msg.matches(""))
				LogUtil.writeFile(msg);
		}
	}

	/**
	 * True when the client has an overdue unpaid duplicata, or any duplicata whose cod_nota
	 * contains seven zeros.
	 */
	public boolean analisaDuplicatas(String cod_cliente) {
		DataUtil objDataUtil = new DataUtil();
		String dataHoje = objDataUtil.dataHoje("dd/MM/yy");

		// Dates are stored as dd/MM/yy, so both sides are rebuilt as yyMMdd with substr; text
		// order then matches date order within one century. Only rows with a due date and an empty
		// payment date count.
		int qtdCliDup = Util.countTable(TabelaDuplicata.NOME, "WHERE cod_cliente = '" + cod_cliente
				+ "' AND dat_vencimento <> '' AND dat_pagamento = ''"
				+ " AND (substr(dat_vencimento,7,2) || substr(dat_vencimento,4,2) || substr(dat_vencimento,1,2))"
				+ " < (substr('" + dataHoje + "',7,2) || substr('" + dataHoje + "',4,2) || substr('" + dataHoje
				+ "',1,2)) ");

		int qtdCliDup2 = Util.countTable(TabelaDuplicata.NOME, "WHERE Duplicata.cod_cliente = '" + cod_cliente
				+ "' AND Duplicata.cod_nota LIKE '%0000000%' ");

		if (qtdCliDup > 0 || qtdCliDup2 > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when any FollowUp row exists for the client.
	 */
	public boolean analisaFollowUp(String cod_cliente) {
		int qtdCliAvisoFollow = Util.countTable(TabelaFollowUp.NOME,
				"WHERE cod_cliente = '" + cod_cliente + "' LIMIT 1");
		if (qtdCliAvisoFollow > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when any Cancelados row exists for the client.
	 */
	public boolean analisaCancelados(String cod_cliente) {
		int qtdCliAvisoCanc = Util.countTable(TabelaCancelados.NOME,
				"WHERE cod_cliente = '" + cod_cliente + "' LIMIT 1");
		if (qtdCliAvisoCanc > 0)
			return true;

		return false;
	}

	/**
	 * True when any Cortes row exists for the client.
	 */
	public boolean analisaCortes(String cod_cliente) {
		int qtdCliAvisoCortes = Util.countTable(TabelaCortes.NOME,
				"WHERE cod_cliente = '" + cod_cliente + "' LIMIT 1");
		if (qtdCliAvisoCortes > 0)
			return true;

		return false;
	}

	/**
	 * Clears the 1% discount. Each item of the order with vlr_desconto 1 whose product has preco2
	 * >= 0 gets vlr_desconto 0, and vlr_item2 returns to vlr_item times quantidade, e.g. 10 x 4 =
	 * 40. Items without a product row drop out of the inner join and keep their discount.
	 */
	public void removeDescontoFolhaCheia(String codPedido) {
		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil().executeQueryArrayList(
				"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' AND ItensPedido.vlr_desconto = 1 " +
						"AND Produtos.preco2 >= 0");
		if (acvItensPedido != null) {
			for (ContentValues cvItensPedido : acvItensPedido) {
				double valorItem = cvItensPedido.getAsDouble("vlr_item") * cvItensPedido.getAsDouble("quantidade");
				cvItensPedido.put("vlr_desconto", 0.0);
				cvItensPedido.put("vlr_item2", valorItem - ((valorItem * 0.0) / 100));
				TabelaItensPedido.update(cvItensPedido);
			}
		}
	}

	/**
	 * Removes the 1% discount selectively. If fewer than 18 items outside commission classes A, B,
	 * C and D still carry it, every discounted item loses it, as in removeDescontoFolhaCheia. With
	 * 18 or more such items, only the A, B, C and D items lose it, e.g. 20 plain items and 2 class
	 * B items at 1% keep the 20 and reset the 2.
	 */
	public void removeDescontoFolhaCheiaItemB(String codPedido) {
		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil().executeQueryArrayList(
				"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' AND ItensPedido.vlr_desconto = 1 "
						+ "AND Produtos.preco2 >= 0");

		ArrayList<ContentValues> acvItensPedidoPromo = new DataBaseUtil().executeQueryArrayList(
				"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' " + "AND (Produtos.comissao_prod <> 'B' "
						+ "AND Produtos.comissao_prod <> 'A' AND Produtos.comissao_prod <> 'C' "
						+ "AND Produtos.comissao_prod <> 'D' ) "
						+ "AND ItensPedido.vlr_desconto = 1 AND Produtos.preco2 >= 0");

		if (acvItensPedidoPromo.size() < 18) {
			for (ContentValues cvItensPedido : acvItensPedido) {
				double valorItem = cvItensPedido.getAsDouble("vlr_item") * cvItensPedido.getAsDouble("quantidade");
				cvItensPedido.put("vlr_desconto", 0.0);
				cvItensPedido.put("vlr_item2", valorItem - ((valorItem * 0.0) / 100));
				TabelaItensPedido.update(cvItensPedido);
			}
		} else {
			ArrayList<ContentValues> acvItensPedido2 = new DataBaseUtil().executeQueryArrayList(
					"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
							+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' " + "AND (Produtos.comissao_prod = 'B' "
							+ "OR Produtos.comissao_prod = 'A' OR Produtos.comissao_prod = 'C' "
							+ "OR Produtos.comissao_prod = 'D' ) "
							+ "AND ItensPedido.vlr_desconto = 1 AND Produtos.preco2 >= 0");
			if (acvItensPedido2.size() > 0) {
				for (ContentValues itemPedido2 : acvItensPedido2) {
					double valorItem = itemPedido2.getAsDouble("vlr_item") * itemPedido2.getAsDouble("quantidade");
					itemPedido2.put("vlr_desconto", 0.0);
					itemPedido2.put("vlr_item2", valorItem - ((valorItem * 0.0) / 100));
					TabelaItensPedido.update(itemPedido2);
				}
			}
		}
	}

	/**
	 * Gives 1% to every item outside classes A-D that has no discount yet, so vlr_item2 becomes
	 * the line total less 1%, e.g. 10 x 5 = 50 gives 49.5. Class A-D items and items already
	 * discounted are left alone. A failure shows a toast and returns false, but items updated
	 * before it keep their new values.
	 */
	public boolean aplicaDescontoUmPorcento(String codPedido, Context c) {
		boolean sucess = true;

		try {
			ArrayList<ContentValues> acvItensPedido = new DataBaseUtil().executeQueryArrayList(
					"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
							+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' " + "AND (Produtos.comissao_prod <> 'B' "
							+ "AND Produtos.comissao_prod <> 'A' AND Produtos.comissao_prod <> 'C' "
							+ "AND Produtos.comissao_prod <> 'D' ) " + "AND ItensPedido.vlr_desconto = 0");

			double desconto = 1;
			for (ContentValues cvItensPedido : acvItensPedido) {
				double valorItem = cvItensPedido.getAsDouble("vlr_item") * cvItensPedido.getAsDouble("quantidade");
				cvItensPedido.put("vlr_desconto", desconto);
				cvItensPedido.put("vlr_item2", valorItem - ((valorItem * desconto) / 100));
				TabelaItensPedido.update(cvItensPedido);
			}
		} catch (Exception erro) {
			sucess = false;
			erro.printStackTrace();
			Toast.makeText(c.getApplicationContext(),
					c.getResources().getString(R.string.erroAtualizarTodosItens), Toast.LENGTH_LONG).show();
		}
		return sucess;

	}

	/**
	 * True when some items carry the 1% discount but fewer than 18 do, counting items of every
	 * class. None, or 18 and more, gives false.
	 */
	public boolean validaDescontoForaDaFolhaCheia(String codPedido, Context c) {
		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil().executeQueryArrayList(
				"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' "
						+ "AND ItensPedido.vlr_desconto = 1  ");

		if (acvItensPedido.isEmpty()) {
			return false;
		}else{
			if(acvItensPedido.size() < 18){
				return true;
			}else{
				return false;
			}
		}
	}

	/**
	 * True when any class A, B, C or D item carries the 1% discount.
	 */
	public boolean validaDescontoForaDaFolhaCheiaItemB(String codPedido, Context c) {
		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil().executeQueryArrayList(
				"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' "
						+ "AND ( Produtos.comissao_prod = 'B' "
						+ "OR Produtos.comissao_prod = 'A' "
						+ "OR Produtos.comissao_prod = 'C' "
						+ "OR Produtos.comissao_prod = 'D') "
						+ "AND ItensPedido.vlr_desconto = 1 ");

		if (acvItensPedido.size() > 0) {
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Decides whether the order reaches 18 qualifying items. It first counts undiscounted items
	 * outside classes A-D with preco2 >= 0, and 18 or more passes at once. Otherwise discounted
	 * items outside A-D are added, with no preco2 filter, but only when at least one undiscounted
	 * item exists: 10 plus 8 gives true, while 0 plus 20 gives false.
	 */
	public boolean validaQuantidadeItensFolhaCheia(String codPedido, Context c) {

		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil().executeQueryArrayList(
				"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' "
						+ "AND ( Produtos.comissao_prod <> 'B' "
					    + "AND Produtos.comissao_prod <> 'A' AND Produtos.comissao_prod <> 'C' "
					    + "AND Produtos.comissao_prod <> 'D' ) "
						+ "AND ItensPedido.vlr_desconto = 0 AND Produtos.preco2 >= 0");

		if (acvItensPedido.size() >= 18) {
			return true;
		}else{
			ArrayList<ContentValues> acvItensPedidoPromo = new DataBaseUtil()
					.executeQueryArrayList(
							"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
									+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' "
									+ "AND ( Produtos.comissao_prod <> 'B' "
									+ "AND Produtos.comissao_prod <> 'A' AND Produtos.comissao_prod <> 'C' "
									+ "AND Produtos.comissao_prod <> 'D' ) "
									+ "AND ItensPedido.vlr_desconto = 1 ");

			if (acvItensPedido.size() > 0) {
				if(acvItensPedido.size() + acvItensPedidoPromo.size() >= 18)
					return true;
				else
					return false;
			}else{
				return false;
			}
		}		
		
	}

	/**
	 * Uses the same first count as validaQuantidadeItensFolhaCheia without the fallback: true only
	 * for 18 or more undiscounted items outside A-D with preco2 >= 0.
	 */
	public boolean validaItensFolhaCheia(String codPedido, Context c) {
		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil().executeQueryArrayList(
				"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + codPedido + "' "
						+ "AND ( Produtos.comissao_prod <> 'B' "
					    + "AND Produtos.comissao_prod <> 'A' AND Produtos.comissao_prod <> 'C' "
					    + "AND Produtos.comissao_prod <> 'D' ) "
						+ "AND ItensPedido.vlr_desconto = 0 AND Produtos.preco2 >= 0");

		if (acvItensPedido.size() >= 18) {
			return true;
		}else {
			return false;
		}
		
	}	

	// desconto de 1% da folha cheia ja aplicado: 18 ou mais itens da folha (fora de A/B/C/D) com vlr_desconto = 1
	public boolean validaDescontoFolhaCheiaJaAplicado(String codLancamento) {
		// Unlike the counts that look for undiscounted items, this one does not filter on preco2.
		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil().executeQueryArrayList(
				"SELECT DISTINCT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + codLancamento + "' "
						+ "AND ( Produtos.comissao_prod <> 'B' "
					    + "AND Produtos.comissao_prod <> 'A' AND Produtos.comissao_prod <> 'C' "
					    + "AND Produtos.comissao_prod <> 'D' ) "
						+ "AND ItensPedido.vlr_desconto = 1 ");

		if (acvItensPedido.size() >= 18) {
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Deletes a launch together with its rows in ItensPedido and four side tables; vencido only
	 * changes the log prefix. The log line, which includes the ItemLancamentoCtrl total, is
	 * written before the deletes because that total is read from rows about to go. The Context is
	 * cast to Activity, so callers must pass an Activity.
	 */
	public static void removerLancamento(Context c, String cod_pedido, boolean vencido) {
		ContentValues cvLanc = TabelaLancamentos.listarWhere("WHERE cod_lancamento = '" + cod_pedido + "' LIMIT 1");
		if (cvLanc != null) {
			if (vencido) {
				LogUtil.writeFile((Activity) c, "DEL. EXP. VENC. - " + cvLanc.getAsString("cod_lancamento") + " - "
						+ cvLanc.getAsString("cod") + " - " + cvLanc.getAsString("cod_cliente") + " "
						+ cvLanc.getAsString("des_cliente") + " R$ "
						+ new ItemLancamentoCtrl().obterTotal(cvLanc.getAsString("cod_lancamento"), cvLanc));
			} else {
				LogUtil.writeFile((Activity) c,
						"DEL. - " + cvLanc.getAsString("cod_lancamento") + " - " + cvLanc.getAsString("cod") + " - "
								+ cvLanc.getAsString("cod_cliente") + " " + cvLanc.getAsString("des_cliente") + " R$ "
								+ new ItemLancamentoCtrl().obterTotal(cvLanc.getAsString("cod_lancamento"), cvLanc));
			}
		} else {
			LogUtil.writeFile((Activity) c, "DEL. - " + cod_pedido + " - LANCAMENTO INCOMPLETO");

		}

		// An empty code deletes every row whose key is null or empty in all six tables, which
		// clears launches saved without a code. A non-empty code deletes only that launch's rows.
		if (cod_pedido.equals("")) {
			Banco.db.execSQL("DELETE FROM Lancamentos where cod_lancamento is null or cod_lancamento = '' ");
			Banco.db.execSQL("DELETE FROM ItensPedido where cod_pedido is null or cod_pedido = '' ");

			Banco.db.execSQL(
					"DELETE FROM ProdutosAlteradosOrcamento where cod_lancamento is null or cod_lancamento = '' ");
			Banco.db.execSQL(
					"DELETE FROM condicoesAlteradasOrcamento where cod_lancamento is null or cod_lancamento = '' ");
			Banco.db.execSQL(
					"DELETE FROM ClientesAlteradosOrcamento where cod_lancamento is null or cod_lancamento = '' ");
			Banco.db.execSQL("DELETE FROM ProdDocLancamento where cod_lancamento is null or cod_lancamento = '' ");

		} else {
			Banco.db.execSQL("DELETE FROM Lancamentos where cod_lancamento = '" + cod_pedido + "' ");
			Banco.db.execSQL("DELETE FROM ItensPedido where cod_pedido = '" + cod_pedido + "' ");
			Banco.db.execSQL(
					"DELETE FROM ProdutosAlteradosOrcamento where cod_lancamento = '" + cod_pedido + "'");
			Banco.db.execSQL(
					"DELETE FROM condicoesAlteradasOrcamento where cod_lancamento = '" + cod_pedido + "'");
			Banco.db.execSQL(
					"DELETE from ClientesAlteradosOrcamento where cod_lancamento= '" + cod_pedido + "'");
			Banco.db.execSQL("DELETE FROM ProdDocLancamento where cod_lancamento = '" + cod_pedido + "'");

		}
	}

	/**
	 * A launch counts as valid only when it has a non-null, non-empty client code.
	 */
	public boolean isLancamentoValido(String codCliente) {
		if (codCliente != null && !codCliente.equals("")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Appends one CRLF-terminated line for each launch whose vlr_produtos is not zero. Each row is
	 * wrapped in a WSR_LANCAMENTOS_PRE element with one upper-case element per column, and nulls
	 * are written as empty text. The caller owns the writer, which is neither flushed nor closed
	 * here, and an IOException ends the export silently.
	 */
	public static void exportarVlrDiferenteZero(FileWriter arq) {
		try {


			String sql = "SELECT * from lancamentos where vlr_produtos <> 0.00";

			Cursor c = Banco.db.rawQuery(sql, null);
			c.moveToFirst();
			// Iteration is driven by getCount, so an empty result writes nothing even though
			// moveToFirst was called.
			int qtde = c.getCount();
			int qtdeColuna = c.getColumnCount();
			int i = 0;
			while (i < qtde) {

				arq.write("<WSR_LANCAMENTOS_PRE>");
				for (int y = 0; y < qtdeColuna; y++) {
					arq.write("<" + c.getColumnName(y).toUpperCase() + ">");
					String valor = c.getString(y);
					if (valor == null)
						valor = "";
					arq.write(valor);
					arq.write("</" + c.getColumnName(y).toUpperCase() + ">");
				}
				arq.write("</WSR_LANCAMENTOS_PRE>");
				arq.write("\r\n");


				c.moveToNext();
				i++;
			}

			c.close();

		} catch (IOException e1) {
		}
	}

	/**
	 * Derives an item price from a base price. A positive percDesconto is a multiplier, not a
	 * percentage. Then a positive vlrJuros adds a percentage, otherwise descontoVista subtracts
	 * one, so interest and cash discount never both apply. E.g. preco 10 with percDesconto 0.9
	 * gives 9, and descontoVista 5 then gives 8.55; with vlrJuros 2 instead it gives 9.18. The
	 * result is rounded to three decimals through "%8.3f" and StringUtil.pegaDouble.
	 */
	public static double getPrecoProduto(double preco, double descontoVista, double vlrJuros, double percDesconto) {
		double novoPreco = preco;
		if (percDesconto > 0) {
			novoPreco = percDesconto * novoPreco;
		}

		if (vlrJuros > 0) {
			novoPreco = novoPreco + (novoPreco * vlrJuros) / 100;
		} else {
			novoPreco = novoPreco - ((novoPreco * descontoVista) / 100);
		}

		String valorItemCorrigido = String.format("%8.3f", novoPreco);

		return StringUtil.pegaDouble(valorItemCorrigido);
	}

	/**
	 * Unit price from a line total: valorLiquido / valorAtual rounded to three decimals, e.g. 30 /
	 * 4 = 7.5.
	 */
	public double getPrecoUn(double valorLiquido, double valorAtual) {
		double valor = valorLiquido / valorAtual;
		String valorItemCorrigido = String.format("%7.3f", valor);
		return StringUtil.pegaDouble(valorItemCorrigido);
	}

	/**
	 * Does the same division and then takes off descontoVista percent, e.g. 30 / 4 = 7.5, less 5%,
	 * gives 7.125.
	 */
	public double getPrecoUnidade(double valorLiquido, double valorAtual, double descontoVista) {
		double valor = 0;

		valor = valorLiquido / valorAtual;
		valor = (valor - (descontoVista / 100) * valor);

		String valorItemCorrigido = String.format("%7.3f", valor);

		return StringUtil.pegaDouble(valorItemCorrigido);
	}

	/**
	 * Shows a non-cancelable save-failure alert whose only button just closes it. Text sizes are
	 * set after show() because the message and button views exist only once the dialog is shown.
	 */
	public void mensagemLancamentoInvalido(Context c) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setCancelable(false);
		builder.setMessage(c.getResources().getString(R.string.falhaGravacaoPedido))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		builder.setTitle("").setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle((CharSequence) c.getResources().getText(R.string.app_name));
		AlertDialog alert = builder.create();
		alert.show();
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
	}

	/**
	 * Reprices each item of a launch whose sigla_item matches the given state or is empty, then
	 * recomputes each line total. The state chooses the price source: Produtos preco or preco2, or
	 * PrecoProduto preco3, each passed through getPrecoProduto with the same interest and
	 * discounts. An error on one item never stops the loop, and the method always returns true.
	 */
	public static boolean AtualizarItensLancamento(String cod_lancamento, double vlrJuros, double descontoVista,
			double percDesconto, String sigla_estado, int situacao) {
		String depositarioUF = "";
		String clienteUF = "";

		// The literal text "null" counts as no state.
		if(sigla_estado.equalsIgnoreCase("null")){
			sigla_estado = "";
		}

		ContentValues cvParams = TabelaParametros.listarWhere("LIMIT 1");

		ArrayList<ContentValues> acvItensPedidoCatPromo = TabelaItensPedido.listarTodos(
				"Where cod_pedido = '" + cod_lancamento + "' and (sigla_item ='" + sigla_estado + "' OR sigla_item = '')");

		// If the first selected item has flg_catalogo "F", the state is dropped for the whole
		// launch, which sends every item to the last branch, priced from preco. Only the first
		// item is inspected.
		sigla_estado = acvItensPedidoCatPromo.size() > 0
				? ((acvItensPedidoCatPromo.get(0).getAsString("flg_catalogo") != null
				&& acvItensPedidoCatPromo.get(0).getAsString("flg_catalogo").equalsIgnoreCase("F")) ? "" : sigla_estado)
				: sigla_estado;
		sigla_estado = sigla_estado.replace("(", "").replace(")", "").replace("-", "");

		// A 4-letter pair splits into depositor and client, e.g. "MGSP" into MG and SP. A single
		// state is the client alone and leaves the depositor empty, so the PrecoProduto lookup
		// below then uses an empty sigla_deposito.
		if (sigla_estado.length() == 4) {
			depositarioUF = sigla_estado.substring(0, 2);
			clienteUF = sigla_estado.substring(2, 4);
		} else if (sigla_estado.length() == 2) {
			clienteUF = sigla_estado.substring(0, 2);
		}

		for (ContentValues cvItensPedido : acvItensPedidoCatPromo) {
			try {//Se Erro preencher com valor original
				ContentValues cvProdutos = TabelaProdutos
						.listarWhere("where cod_produto ='" + cvItensPedido.getAsString("cod_produto") + "'");
				ContentValues cvPrecoProduto = TabelaPrecoProduto
						.listarWhere("where cod_produto ='" + cvItensPedido.getAsString("cod_produto")
								+ "' and sigla_deposito ='" + depositarioUF + "' and sigla_uf ='" + clienteUF + "' " +
								"LIMIT 1");

				// These branches test contains("MG"), not equality. A single MG state uses preco.
				// Another single state uses preco2 when getSituacao is 3 and preco when it is 2,
				// and keeps vlr_item for any other situation; a failed lookup writes a zero price.
				if (sigla_estado.length() == 2 && sigla_estado.contains("MG")) {
					try {
					cvItensPedido.put("vlr_item", getPrecoProduto(cvProdutos.getAsDouble("preco"), descontoVista,
							vlrJuros, percDesconto));
					} catch (Exception ex) {
						cvItensPedido.put("vlr_item", getPrecoProduto(0, descontoVista, vlrJuros, percDesconto));
						String msg = ex.getMessage();
					}
				} else if (sigla_estado.length() == 2 && !sigla_estado.contains("MG")) {
					try {
						if(getSituacao() == 3){
							cvItensPedido.put("vlr_item", getPrecoProduto(cvProdutos.getAsDouble("preco2"),
									descontoVista, vlrJuros, percDesconto));
						}else if(getSituacao() == 2){
							cvItensPedido.put("vlr_item", getPrecoProduto(cvProdutos.getAsDouble("preco"),
									descontoVista, vlrJuros, percDesconto));
						}
					} catch (Exception ex) {
						cvItensPedido.put("vlr_item", getPrecoProduto(0, descontoVista, vlrJuros, percDesconto));
						String msg = ex.getMessage();
					}
				} else if (sigla_estado.length() == 4 && sigla_estado.contains("MG")) {
					if (depositarioUF.equalsIgnoreCase("MG") && clienteUF.equalsIgnoreCase("MG")) {
						try {
						cvItensPedido.put("vlr_item", getPrecoProduto(cvProdutos.getAsDouble("preco"), descontoVista,
								vlrJuros, percDesconto));
						}catch (Exception ex){
							cvItensPedido.put("vlr_item", getPrecoProduto(0, descontoVista,vlrJuros, percDesconto));
							String msg = ex.getMessage();
						}
					} else if (depositarioUF.equalsIgnoreCase("MG") && !clienteUF.equalsIgnoreCase("MG")) {
						try {
							if(getSituacao()== 3){
								cvItensPedido.put("vlr_item", getPrecoProduto(cvProdutos.getAsDouble("preco2"),
										descontoVista, vlrJuros, percDesconto));
							}else if(getSituacao() == 2){
								cvItensPedido.put("vlr_item", getPrecoProduto(cvProdutos.getAsDouble("preco"),
										descontoVista, vlrJuros, percDesconto));
							}
						} catch (Exception ex) {
							cvItensPedido.put("vlr_item", getPrecoProduto(0, descontoVista, vlrJuros, percDesconto));
							String msg = ex.getMessage();
						}
					}
				} else if (sigla_estado.length() == 4 && !sigla_estado.contains("MG")) {
					if (cvPrecoProduto != null) {
						if (sigla_estado.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
							try {
								cvItensPedido.put("vlr_item",
										getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString("preco3")),
												descontoVista, vlrJuros, percDesconto));
							} catch (Exception ex) {
								cvItensPedido.put("vlr_item", getPrecoProduto(0, descontoVista, vlrJuros, percDesconto));
								String msg = ex.getMessage();
							}
						}
					} else {
						cvItensPedido.put("vlr_item", getPrecoProduto(0, descontoVista, vlrJuros, percDesconto));
					}
				} else {
					if (new DataBaseUtil().countTable(TabelaProdutos.NOME, "") > 0)
						cvItensPedido.put("vlr_item",
								getPrecoProduto(cvProdutos.getAsDouble("preco"), descontoVista, vlrJuros, percDesconto));
				}
			} catch (Exception ex) {
				// A failure outside the inner try blocks is swallowed, and the line total below is
				// still computed from the stored vlr_item.
				String msg = ex.getMessage();
			}

			// Line total: vlr_item times quantidade, less vlr_desconto percent, rounded to three
			// decimals, e.g. 10 x 3 = 30, less 1%, gives 29.7.
			double valor_bruto = StringUtil.pegaDouble(cvItensPedido.getAsString("vlr_item"));
			double quantidade = cvItensPedido.getAsDouble("quantidade");
			double percentual = cvItensPedido.getAsDouble("vlr_desconto");
			double valorItem = valor_bruto * quantidade;
			cvItensPedido.put("vlr_item2", StringUtil
					.pegaDouble(
							String.format("%8.3f", valorItem - ((percentual * valorItem) / 100))));

			TabelaItensPedido.update(cvItensPedido);
		}
		return true;
	}

	/**
	 * Summarises one catalogue group. TOTAL is the order total for that sigla from
	 * ItemLancamentoCtrl, and FALTA is what is still missing to reach the launch's vlr_outras
	 * minimum, never below zero, e.g. minimum "300,00" with total 250 gives 50. A parse or lookup
	 * failure returns null.
	 */
	public ContentValues getInfoSiglaItem(String item, ContentValues lancamento) {
		try {
			double lancMinimo = Double.parseDouble(lancamento.getAsString("vlr_outras").replace(",", "."));
			double totalItensLanc = new ItemLancamentoCtrl().obterTotal(lancamento.getAsString("cod_lancamento"), item);
			double faltaLancamento = lancMinimo - totalItensLanc;
			faltaLancamento = faltaLancamento <= 0 ? 0 : faltaLancamento;

			ContentValues cvCategoria = new ContentValues();
			cvCategoria.put("TOTAL", totalItensLanc);
			cvCategoria.put("FALTA", faltaLancamento);
			cvCategoria.put("SIGLA", item);
			return cvCategoria;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sums vlr_item2 over the order's items with this sigla_item; an empty sigla matches nothing
	 * because of the <> '' condition.
	 */
	public static double getVlrTotSiglaItem(String cod_pedido, String sigla_item) {

		double valorTotal = new DataBaseUtil().executeQueryDouble("SELECT sum(vlr_item2) FROM ItensPedido WHERE cod_pedido='"
				+ cod_pedido + "' AND (sigla_item ='" + sigla_item + "' and sigla_item <> '')");

		return valorTotal;
	}

	/**
	 * Runs the same sum as getVlrTotSiglaItem, so both return the same value for the same
	 * arguments.
	 */
	public static double getVlrTotFaltaSiglaItem(String cod_pedido, String sigla_item) {

		double valorTotalFalta = new DataBaseUtil().executeQueryDouble("SELECT sum(vlr_item2) FROM ItensPedido WHERE cod_pedido='"
				+ cod_pedido + "' AND (sigla_item ='" + sigla_item + "' and sigla_item <> '')");

		return valorTotalFalta;
	}

	/**
	 * Saves the launch as incomplete ("2") with the given header fields, the current date and a
	 * total recomputed from its items. A launch not yet stored is inserted with a new
	 * cod_serie_nota and read back, so the returned row is the stored one, including its cod; an
	 * existing launch is updated in place. The save is logged, which needs c to be an Activity,
	 * and a toast reports the outcome.
	 */
	public ContentValues salvarParcialmente(ContentValues cvLanc, Context c, String des_condicao, String vlr_outras,
			String nro_itens, String des_cliente, String cod_cliente, String obs_observacao, String estado,
			String Token) {
		ItemLancamentoCtrl objItemLancamentoCtrl = new ItemLancamentoCtrl();
		ContentValues ret = cvLanc;
		ContentValues cvLancamentoOld = TabelaLancamentos
				.listarWhere("WHERE cod_lancamento = '" + cvLanc.getAsString("cod_lancamento") + "' LIMIT 1");

		try {
			cvLanc.put("vlr_total_nota",
					objItemLancamentoCtrl.obterTotal(cvLanc.getAsString("cod_lancamento"), cvLanc));
			cvLanc.put("des_condicao", des_condicao);
			cvLanc.put("vlr_outras", vlr_outras);
			cvLanc.put("nro_itens", nro_itens);
			cvLanc.put("cod_lancamento", cvLanc.getAsString("cod_lancamento"));
			cvLanc.put("des_cliente", des_cliente);
			cvLanc.put("cod_cliente", cod_cliente);
			cvLanc.put("obs_observacao", obs_observacao);
			cvLanc.put("dat_emissao", Util.obterData(0, 0));
			cvLanc.put("flg_exportado", "2");
			cvLanc.put("sigla_estado", estado);
			cvLanc.put("token", Token);

			if (cvLancamentoOld == null) {
				cvLanc.put("cod_serie_nota", new DataBaseUtil().countTable2(TabelaLancamentos.NOME, ""));
				TabelaLancamentos.insert(cvLanc);
				ContentValues cv = TabelaLancamentos
						.listarWhere("WHERE cod_lancamento = '" + cvLanc.getAsString("cod_lancamento") + "' LIMIT 1");
				ret = cv;
				LogUtil.writeFile((Activity) c, "IN PARC. - " + cv.getAsString("cod_lancamento") + " - "
						+ cv.getAsString("cod") + " - " + cod_cliente + " " + des_cliente + " R$ "
						+ objItemLancamentoCtrl.obterTotal(cv.getAsString("cod_lancamento"), cv));
			} else {
				TabelaLancamentos.update(cvLanc);
				LogUtil.writeFile((Activity) c, "UP PARC. - " + cvLanc.getAsString("cod_lancamento") + " - "
						+ cvLanc.getAsString("cod") + " - " + cod_cliente + " " + des_cliente + " R$ "
						+ objItemLancamentoCtrl.obterTotal(cvLanc.getAsString("cod_lancamento"), cvLanc));
			}

			Toast.makeText(c.getApplicationContext(), c.getResources().getString(R.string.lancamentoParcialSalvo),
					Toast.LENGTH_LONG).show();
		} catch (Exception erro) {
			// On failure the caller's ContentValues is returned, possibly with some fields already
			// overwritten.
			Toast.makeText(c.getApplicationContext(),
					c.getResources().getString(R.string.erroLancamentoParcialSalvo), Toast.LENGTH_LONG).show();
		}
		return ret;
	}

	/**
	 * Builds and stores the quote header from the launch, the chosen Prazos row and the form
	 * fields. A cod of 0 marks a new launch, which gets a serie from countTable2, the current date
	 * and an insert. Otherwise the stored serie, emission date and flags are reused and the row is
	 * updated. Unlike salvarLancamento, it keeps flg_exportado as found.
	 */
	public ContentValues salvarOrcamento(String sCOD_LANCAMENTO, ContentValues cvLanc, Context c, ContentValues cvPrazos,
										 String des_cliente, String cod_cliente, String tel_contato, String cod_endereco, String desEndereco,
										 String cod_regiao, String cod_tabela, String cod_moeda, boolean flgEsgotado, boolean ajustado,
										 String endereco, boolean comercializavel) {
		DataBaseUtil objBanco = new DataBaseUtil();
		ContentValues cvParams = TabelaParametros.listarWhere("LIMIT 1");
		String des_recuperado = "";
		String des_parcelas = "";
		String flg_info = "";
		String flg_exportado = "";
		String cod_fornecedor = "";
		String cod = "";
		String quantidade_parcelas = "";
		String serie = "";
		String dat_hora_entrega = "";
		String vlr_minimo = "";
		String livro = "";
		String ipos_cond_pagto = "";
		String status_duplicata = "";
		String pergunta_dae_icms = "";
		if (cvLanc != null) {
			des_recuperado = cvLanc.getAsString("des_recuperado");
			flg_info = cvLanc.getAsString("flg_info");
			flg_exportado = cvLanc.getAsString("flg_exportado");
			cod_fornecedor = cvLanc.getAsString("cod_fornecedor");
			status_duplicata = cvLanc.getAsString("status_duplicata");
			pergunta_dae_icms = cvLanc.getAsString("pergunta_dae_icms");
			ipos_cond_pagto = cvLanc.getAsString("ipos_cond_pagto");
		}
		cod = cvLanc.getAsString("cod");
		int iCod = StringUtil.pegaInteger(cod);

		if (iCod == 0) {
			serie = String.valueOf(objBanco.countTable2(TabelaLancamentos.NOME, ""));
			dat_hora_entrega = Util.obterData(0, 0);
			des_parcelas = carregaParcelas(cvPrazos);
			iCod = -1;
		} else {
			serie = cvLanc.getAsString("cod_serie_nota");
			dat_hora_entrega = cvLanc.getAsString("dat_emissao");
			des_recuperado = cvLanc.getAsString("des_recuperado");
			flg_info = cvLanc.getAsString("flg_info");
			flg_exportado = cvLanc.getAsString("flg_exportado");
		}

		// A launch already at "1" keeps its stored installment text, minimum, installment count
		// and livro, recomputing the text only when it is empty. Any other launch takes them from
		// cvPrazos, and its livro from the parameters.
		if (flg_exportado.equalsIgnoreCase("1")) {
			des_parcelas = cvLanc.getAsString("des_parcelas");
			vlr_minimo = cvLanc.getAsString("vlr_outras");

			if (StringUtil.isEmpty(des_parcelas))
				des_parcelas = carregaParcelas(cvPrazos);

			quantidade_parcelas = cvLanc.getAsString("nro_parcelas");

			if (cvLanc.getAsString("livro") != null && !br.com.ralmeria.util.StringUtil.isEmpty(cvLanc.getAsString("livro")))
				livro = cvLanc.getAsString("livro");

		} else {
			if (cvPrazos != null) {
				des_parcelas = carregaParcelas(cvPrazos);
				quantidade_parcelas = cvPrazos.getAsString("num_parcelas_fixo");
				vlr_minimo = cvPrazos.getAsString("vlr_minimo");
			}
			livro = cvParams.getAsString("Livro");
		}

		double doubValTotNota = new ItemLancamentoCtrl().obterTotal(cvLanc.getAsString("cod_lancamento"), cvLanc);
		String vlr_total_nota = String.valueOf(doubValTotNota);

		boolean esgotado = flgEsgotado;
		String flg_esgotado = "";
		if (esgotado)
			flg_esgotado = "E";

		boolean bAjustado = ajustado;
		String flg_ajustado = "";
		if (bAjustado)
			flg_ajustado = "A";

		// "F" when the caller marks the order comercializavel, otherwise "P" when any item has
		// flg_catalogo P, else empty.
		String flg_catalogoPromo = "";
		if (comercializavel)
			flg_catalogoPromo = "F";
		else if (objBanco.countTable(TabelaItensPedido.NOME,
				" where cod_pedido ='" + cvLanc.getAsString("cod_lancamento") + "' AND flg_catalogo = 'P' ") > 0)
			flg_catalogoPromo = "P";

		String cod_condicao2 = "";
		String des_condicao = "";
		String cod_condicao = "";
		String des_condicao2 = "";

		// With a Prazos row, the codes and both descriptions come from it. Without one, the
		// descriptions are copied from the launch and both condition codes are saved empty.
		if(cvPrazos != null){
			des_condicao2 = getCondicaoParcelas(cvPrazos.getAsString("condicao_venda"),
					cvPrazos.getAsString("condicao_pagamento"), cvPrazos.getAsString("num_parcelas_fixo"), vlr_minimo);
			cod_condicao = cvPrazos.getAsString("condicao_venda");
			des_condicao = cvPrazos.getAsString("des_condicao");
			cod_condicao2 = cvPrazos.getAsString("condicao_pagamento");
		} else if(cvLanc != null){
			des_condicao2 = cvLanc.getAsString("des_condicao2");
			des_condicao = cvLanc.getAsString("des_condicao");
		}

		ContentValues cv = TabelaLancamentos.getContentValue(iCod, sCOD_LANCAMENTO, serie,
				des_cliente, dat_hora_entrega, cod_cliente, tel_contato, cod_condicao, des_condicao, cod_condicao2, "",
				vlr_total_nota, vlr_minimo, quantidade_parcelas, flg_exportado, cod_endereco, desEndereco, "", flg_info,
				cod_tabela, cod_moeda, des_recuperado, flg_esgotado, flg_ajustado, des_parcelas, endereco, des_condicao2,
				cod_fornecedor, flg_catalogoPromo, livro, status_duplicata, pergunta_dae_icms, ipos_cond_pagto);
		// The token column receives cod_regiao, replacing whatever getContentValue put under that
		// key.
		cv.put("token", cod_regiao);

		// A negative iCod means a new row: cod is removed so the insert can assign it, and the
		// value insert returns is stored back as cod for the caller.
		if (iCod >= 0)
			TabelaLancamentos.update(cv);
		else {
			cv.remove("cod");
			cv.put("cod", TabelaLancamentos.insert(cv));
		}

		return cv;
	}

	/**
	 * Assembles a final launch the same way as salvarOrcamento, with the observation and token
	 * passed through. It saves des_recuperado with null turned into "" and recomputes the export
	 * status from the order total against valorMinLancamento.
	 */
	public ContentValues salvarLancamento(String sCOD_LANCAMENTO, ContentValues cvLanc, Context c,
										  float valorMinLancamento, ContentValues cvPrazos, String des_cliente, String cod_cliente,
										  String tel_contato, String cod_endereco, String end_cobranca, String cod_regiao, String cod_tabela,
										  String cod_moeda, String obs_pedido, boolean flgEsgotado, boolean ajustado, String Token,
										  boolean comercializavel) {
		DataBaseUtil objBanco = new DataBaseUtil();
		ContentValues cvParams = TabelaParametros.listarWhere("LIMIT 1");
		String des_recuperado = "";
		String des_parcelas = "";
		String flg_info = "";
		String flg_exportado = "";
		String cod_fornecedor = "";
		String cod = "";
		String quantidade_parcelas = "";
		String serie = "";
		String dat_hora_entrega = "";
		String vlr_minimo = "";
		String livro = "";
		String ipos_cond_pagto = "";
		String status_duplicata = "";
		String pergunta_dae_icms = "";

		if (cvLanc != null) {
			des_recuperado = cvLanc.getAsString("des_recuperado");
			flg_info = cvLanc.getAsString("flg_info");
			cod_fornecedor = cvLanc.getAsString("cod_fornecedor");
			flg_exportado = cvLanc.getAsString("flg_exportado");
			status_duplicata = cvLanc.getAsString("status_duplicata");
			pergunta_dae_icms = cvLanc.getAsString("pergunta_dae_icms");
			ipos_cond_pagto = cvLanc.getAsString("ipos_cond_pagto");
		}
		cod = cvLanc.getAsString("cod");
		int iCod = StringUtil.pegaInteger(cod);

		if (iCod == 0) {
			serie = String.valueOf(objBanco.countTable2(TabelaLancamentos.NOME, ""));
			dat_hora_entrega = Util.obterData(0, 0);
			des_parcelas = carregaParcelas(cvPrazos);
			iCod = -1;
		} else {
			serie = cvLanc.getAsString("cod_serie_nota");
			dat_hora_entrega = cvLanc.getAsString("dat_emissao");
			des_recuperado = cvLanc.getAsString("des_recuperado");
			flg_info = cvLanc.getAsString("flg_info");
			flg_exportado = cvLanc.getAsString("flg_exportado");
		}

		if (flg_exportado.equalsIgnoreCase("1")) {
			des_parcelas = cvLanc.getAsString("des_parcelas");
			vlr_minimo = cvLanc.getAsString("vlr_outras");

			if (StringUtil.isEmpty(des_parcelas))
				des_parcelas = carregaParcelas(cvPrazos);

			quantidade_parcelas = cvLanc.getAsString("nro_parcelas");

			if (cvLanc.getAsString("livro") != null && !br.com.ralmeria.util.StringUtil.isEmpty(cvLanc.getAsString("livro"))) {
				livro = cvLanc.getAsString("livro");
			}

		} else {
			if (cvPrazos != null) {
				des_parcelas = carregaParcelas(cvPrazos);
				quantidade_parcelas = cvPrazos.getAsString("num_parcelas_fixo");
				vlr_minimo = cvPrazos.getAsString("vlr_minimo");
			}
			livro = cvParams.getAsString("Livro");
		}

		String des_cliente2 = des_recuperado == null ? "" : des_recuperado;

		double doubValTotNota = new ItemLancamentoCtrl().obterTotal(cvLanc.getAsString("cod_lancamento"), cvLanc);

		String vlr_total_nota = String.valueOf(doubValTotNota);

		// Statuses "1", "5" and "6" are kept. Any other becomes "0" when the items total reaches
		// valorMinLancamento and "2" below it, e.g. minimum 200 and total 150 gives "2". This
		// total is read for sCOD_LANCAMENTO, while vlr_total_nota above uses the launch's own
		// cod_lancamento.
		if (!flg_exportado.equalsIgnoreCase("1") && !flg_exportado.equalsIgnoreCase("5") && !flg_exportado.equalsIgnoreCase("6")) {
			flg_exportado = new ItemLancamentoCtrl().obterTotal(sCOD_LANCAMENTO, cvLanc) >= valorMinLancamento ? "0" : "2";
		}

		boolean esgotado = flgEsgotado;
		String flg_esgotado = "";
		if (esgotado)
			flg_esgotado = "E";

		boolean bAjustado = ajustado;
		String flg_ajustado = "";
		if (bAjustado)
			flg_ajustado = "A";

		String flg_catalogoPromo = "";
		if (comercializavel)
			flg_catalogoPromo = "F";
		else if (objBanco.countTable(TabelaItensPedido.NOME,
				" where cod_pedido ='" + cvLanc.getAsString("cod_lancamento") + "' AND flg_catalogo = 'P' ") > 0)
			flg_catalogoPromo = "P";

		String cod_condicao2 = "";
		String des_condicao = "";
		String cod_condicao = "";
		String des_condicao2 = "";

		if(cvPrazos != null){
			des_condicao2 = getCondicaoParcelas(cvPrazos.getAsString("condicao_venda"),
					cvPrazos.getAsString("condicao_pagamento"), cvPrazos.getAsString("num_parcelas_fixo"), vlr_minimo);
			cod_condicao = cvPrazos.getAsString("condicao_venda");
			des_condicao = cvPrazos.getAsString("des_condicao");
			cod_condicao2 = cvPrazos.getAsString("condicao_pagamento");
		} else if(cvLanc != null){
			des_condicao2 = cvLanc.getAsString("des_condicao2");
			des_condicao = cvLanc.getAsString("des_condicao");
		}

		ContentValues cv = TabelaLancamentos.getContentValue(iCod, sCOD_LANCAMENTO, serie,
				des_cliente, dat_hora_entrega, cod_cliente, tel_contato, cod_condicao, des_condicao, cod_condicao2, "",
				vlr_total_nota, vlr_minimo, quantidade_parcelas, flg_exportado, cod_endereco, end_cobranca, "", flg_info,
				cod_moeda, obs_pedido, des_cliente2, flg_esgotado, flg_ajustado, des_parcelas, Token, des_condicao2,
				cod_fornecedor, flg_catalogoPromo, livro, status_duplicata, pergunta_dae_icms, ipos_cond_pagto);
		// As in salvarOrcamento, cod_regiao overwrites the token key after the row is built.
		cv.put("token", cod_regiao);

		if (iCod >= 0)
			TabelaLancamentos.update(cv);
		else {
			cv.remove("cod");
			cv.put("cod", TabelaLancamentos.insert(cv));
		}
		return cv;
	}


	/**
	 * Builds the long payment description saved as des_condicao2. The Prazos row is matched on
	 * sale condition, payment condition, installment count and minimum, and the match is retried
	 * without the minimum when nothing is found.
	 */
	private String getCondicaoParcelas(String cond_venda, String cond_pgmto, String nr_parcela, String vlr_minimo) {
		ContentValues cvPrazos = null;
		String condicao = "";
		String des_condicao2 = "";

		cvPrazos = TabelaPrazos.listarWhere("where condicao_venda = '" + cond_venda + "' AND condicao_pagamento = '" +
				cond_pgmto + "' AND num_parcelas_fixo = '" + nr_parcela + "' AND vlr_minimo = '" + vlr_minimo + "'");
		if (cvPrazos == null) {
			cvPrazos = TabelaPrazos.listarWhere("where condicao_venda = '" + cond_venda + "' AND condicao_pagamento = '" +
					cond_pgmto + "' AND num_parcelas_fixo = '" + nr_parcela + "'");
		}

		DataUtil objDataUtil = new DataUtil();

		if (cvPrazos != null) {
			// The first matching rule wins. duplicataSN N with num_dias1 0 and forma_pagmto not R
			// gives "A VISTA"; N with later days and a forma neither R nor V gives "CHEQUE"; S
			// with a forma other than R gives "DUPLICATA"; after that R gives "CARTAO" and V gives
			// "BNDES". A V row can still come out as "A VISTA" or "DUPLICATA" through the earlier
			// rules.
			if (cvPrazos.getAsString("duplicataSN").equalsIgnoreCase("N") &&
					cvPrazos.getAsInteger("num_dias1") == 0 && !cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("R"))
				condicao = "A VISTA";
			else if (cvPrazos.getAsString("duplicataSN").equalsIgnoreCase("N") &&
					cvPrazos.getAsInteger("num_dias1") > 0 && !cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("R") &&
					!cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("V"))
				condicao = "CHEQUE";
			else if (cvPrazos.getAsString("duplicataSN").equalsIgnoreCase("S") &&
					!cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("R"))
				condicao = "DUPLICATA";
			else if (cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("R"))
				condicao = "CARTAO";
			else if (cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("V"))
				condicao = "BNDES";

			// Every forma except V gets " nX", e.g. "CHEQUE 2X". R and V get no installment list,
			// so a card row reads "CARTAO 3X" followed by the two-space separator.
			if (!cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("V"))
				condicao += (" " + cvPrazos.getAsString("num_parcelas_fixo") + "X");

			// The installment list uses the carregaParcelas format, so 30 and 60 days give "CHEQUE
			// 2X  (30d/60d)" once the separator is added.
			if (!cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("R") && !cvPrazos.getAsString("forma_pagmto").equalsIgnoreCase("V")) {
				des_condicao2 = "(";
				for (int i = 0; i < cvPrazos.getAsInteger("num_parcelas_fixo"); i++) {
					if (cvPrazos.getAsString("fixoSN").equalsIgnoreCase("N")) {
						if (cvPrazos.getAsInteger("num_parcelas_fixo") - 1 == i)
							des_condicao2 += cvPrazos.getAsString("num_dias" + (i + 1)) + "d";
						else
							des_condicao2 += cvPrazos.getAsString("num_dias" + (i + 1)) + "d" + "/";
					} else if (cvPrazos.getAsString("fixoSN").equalsIgnoreCase("S")) {
						if (cvPrazos.getAsInteger("num_parcelas_fixo") - 1 == i)
							des_condicao2 += objDataUtil
									.toString(objDataUtil.somaData(
											objDataUtil.toDate(cvPrazos.getAsString("dta_inicio_fixo"), "dd/MM/yy"),
											cvPrazos.getAsInteger("num_dias" + (i + 1))), "dd/MM/yy");
						else
							des_condicao2 += objDataUtil
									.toString(objDataUtil.somaData(
											objDataUtil.toDate(cvPrazos.getAsString("dta_inicio_fixo"), "dd/MM/yy"),
											cvPrazos.getAsInteger("num_dias" + (i + 1))), "dd/MM/yy") + " - ";
					}
				}
				des_condicao2 += ")";
			}
		}
		// When no Prazos row is found, the result is just the two spaces.
		condicao += ("  " + des_condicao2);

		return condicao;
	}

	/**
	 * Clears the three tables that track products, conditions and clients altered during a quote
	 * for this launch; the launch and its items are kept.
	 */
	public void limparDadosAlterados(String cod_lancamento) {
		Banco.db.execSQL("DELETE FROM ProdutosAlteradosOrcamento where cod_lancamento='" + cod_lancamento + "'");
		Banco.db.execSQL("DELETE FROM condicoesAlteradasOrcamento where cod_lancamento='" + cod_lancamento + "'");
		Banco.db.execSQL("DELETE FROM ClientesAlteradosOrcamento where cod_lancamento='" + cod_lancamento + "'");
	}

	/**
	 * Reports whether a better installment option exists for this total. The first query needs a
	 * Prazos row with the same sale and payment condition, more installments than the launch and a
	 * minimum below the total; without one the answer is false. The second needs a row with more
	 * than one installment whose minimum is above the launch's minimum yet below the total. E.g.
	 * total 500, launch at 2 installments with minimum 100, and a 3-installment row at 300 passes
	 * both.
	 */
	public boolean isParcelaPedido(ContentValues cvLanc, String vlr_liquido) {
		if (cvLanc == null)
			return false;
		// vlr_liquido may use a decimal comma, which is swapped for a dot before parsing.
		double vlrTotalItens = Double.parseDouble(vlr_liquido.replace(",", "."));
		DataBaseUtil objBanco = new DataBaseUtil();
		if (Integer.valueOf(objBanco.countTable(TabelaPrazos.NOME,
				"WHERE condicao_venda = '" + cvLanc.getAsString("condicao_venda") + "' AND condicao_pagamento = '"
						+ cvLanc.getAsString("condicao_pagamento") + "' AND CAST(num_parcelas_fixo AS INT) > CAST("
						+ cvLanc.getAsString("num_parcelas_fixo") + " AS INT) AND " + vlrTotalItens
						+ " > CAST(vlr_minimo AS DECIMAL(5,2)) LIMIT 1")) < 1)
			return false;
		String q = "WHERE condicao_venda = '" + cvLanc.getAsString("condicao_venda") + "' AND condicao_pagamento = '"
				+ cvLanc.getAsString("condicao_pagamento")
				+ "' AND CAST(num_parcelas_fixo AS INT) > 1 AND CAST(vlr_minimo AS DECIMAL(5,2)) > CAST("
				+ cvLanc.getAsString("vlr_minimo").replace(",", ".") + " AS DECIMAL(5,2)) AND " + vlrTotalItens
				+ " > CAST(vlr_minimo AS DECIMAL(5,2)) LIMIT 1";

		int qtdeOutrasCondicoes = objBanco.countTable(TabelaPrazos.NOME, q);
		if (Integer.valueOf(qtdeOutrasCondicoes).intValue() > 0)
			return true;

		return false;
	}

	/**
	 * Runs the same two queries as isParcelaPedido and returns 0 when the first finds nothing,
	 * otherwise the count from the second, whose clause ends in LIMIT 1.
	 */
	public int getNumParcelasPedido(ContentValues cvLanc, String vlr_liquido) {
		if (cvLanc == null)
			return 0;
		double vlrTotalItens = Double.parseDouble(vlr_liquido.replace(",", "."));
		DataBaseUtil objBanco = new DataBaseUtil();
		if (Integer.valueOf(objBanco.countTable(TabelaPrazos.NOME,
				"WHERE condicao_venda = '" + cvLanc.getAsString("condicao_venda") + "' AND condicao_pagamento = '"
						+ cvLanc.getAsString("condicao_pagamento") + "' AND CAST(num_parcelas_fixo AS INT) > CAST("
						+ cvLanc.getAsString("num_parcelas_fixo") + " AS INT) AND " + vlrTotalItens
						+ " > CAST(vlr_minimo AS DECIMAL(5,2)) LIMIT 1")) < 1)
			return 0;
		String q = "WHERE condicao_venda = '" + cvLanc.getAsString("condicao_venda") + "' AND condicao_pagamento = '"
				+ cvLanc.getAsString("condicao_pagamento")
				+ "' AND CAST(num_parcelas_fixo AS INT) > 1 AND CAST(vlr_minimo AS DECIMAL(5,2)) > CAST("
				+ cvLanc.getAsString("vlr_minimo").replace(",", ".") + " AS DECIMAL(5,2)) AND " + vlrTotalItens
				+ " > CAST(vlr_minimo AS DECIMAL(5,2)) LIMIT 1";

		int qtdeOutrasCondicoes = objBanco.countTable(TabelaPrazos.NOME, q);
		return Integer.valueOf(qtdeOutrasCondicoes).intValue();
	}

	/**
	 * Informational alert for a card condition with one OK button; unlike
	 * mensagemLancamentoInvalido, it stays cancelable.
	 */
	public void mensagemCondicaoCartaoSelec(Context c) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage(c.getResources().getString(R.string.condicaoCartaoSelec))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		AlertDialog alert = builder.create();
		alert.show();
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
	}

	/**
	 * Informational follow-up alert with one OK button whose listener only closes it.
	 */
	public void mensagemFollowUp(Context c) {
		OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage(c.getResources().getString(R.string.mensagemFollowUp))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		AlertDialog alert = builder.create();
		alert.show();
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
		Button btnCancel = alert.getButton(Dialog.BUTTON_NEGATIVE);
		btnCancel.setTextSize(18);
	}

	/**
	 * Alert showing the mensagemCancelados text with one closing OK button and enlarged text.
	 */
	public void mensagemCancelados(Context c) {
		OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage(c.getResources().getString(R.string.mensagemCancelados))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		AlertDialog alert = builder.create();
		alert.show();
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
	}

	/**
	 * Alert showing the mensagemCortes text with one closing OK button and enlarged text.
	 */
	public void mensagemCortes(Context c) {
		OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage(c.getResources().getString(R.string.mensagemCortes))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		AlertDialog alert = builder.create();
		alert.show();
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
	}

	/**
	 * Alert showing the msgPessoaFisica text with one closing OK button and enlarged text.
	 */
	public void mensagemPessoaFisica(Context c) {
		OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage(c.getResources().getString(R.string.msgPessoaFisica))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		AlertDialog alert = builder.create();
		alert.show();
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
	}

	/**
	 * Alert showing the overdue-duplicatas text with one closing OK button.
	 */
	public void mensagemDuplicatasAtrasadasMais30dias(Context c) {
		OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage(c.getResources().getString(R.string.mensagemDuplicatasAtrasadaMais30dias))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		AlertDialog alert = builder.create();
		alert.show();
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
		Button btnCancel = alert.getButton(Dialog.BUTTON_NEGATIVE);
		btnCancel.setTextSize(18);
	}

	/**
	 * Alert showing the interest-letters text with one closing OK button.
	 */
	public void mensagemMais5CartasJuros(Context c) {

		OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage(c.getResources().getString(R.string.mensagemClienteMais5CartasJuros))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		AlertDialog alert = builder.create();
		alert.show();
		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
		Button btnCancel = alert.getButton(Dialog.BUTTON_NEGATIVE);
		btnCancel.setTextSize(18);
	}

	/**
	 * Warns about duplicatas, and on OK checks the client's overdue unpaid duplicatas, skipping
	 * those whose des_cliente is C, then offers a second copy of the boleto when one qualifies.
	 * cvClientes is final because the anonymous listener reads it after this method returns.
	 */
	public void mensagemDuplicatas(Context c, final ContentValues cvClientes) {

		OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						String dataHoje = "";
						DataBaseUtil objBanco = new DataBaseUtil();
						ArrayList<ContentValues> listaDuplicata = null;

						dataHoje = br.com.ralmeria.librarysivautil.DataUtil.dataHoje("dd/MM/yy");

						// The overdue test uses the same yyMMdd substr comparison as
						// analisaDuplicatas.
						listaDuplicata = objBanco
								.executeQueryArrayList("SELECT Duplicata.* from Duplicata where cod_cliente ='"
										+ cvClientes.getAsString("cod_cliente") + "' "
										+ "AND Duplicata.dat_vencimento <> '' "
										+ "AND Duplicata.des_cliente <> 'C' AND "
										+ "Duplicata.dat_pagamento = '' AND (substr(Duplicata.dat_vencimento,7,2) "
										+ "|| substr(Duplicata.dat_vencimento,4,2) || substr(Duplicata.dat_vencimento,1,2)) "
										+ "< (substr('" + dataHoje + "',7,2) || substr('" + dataHoje + "',4,2) "
										+ "|| substr('" + dataHoje + "',1,2))");

						if (listaDuplicata != null && listaDuplicata.size() > 0) {
							// a 2a via so e oferecida se alguma duplicata venceu ha no maximo 7 dias
							boolean vencimentoRecente = false;
							for (ContentValues cvDuplicata : listaDuplicata) {
								// Each due date is converted to the yyyy-MM-dd HH:mm:ss form that
								// diferencaDiasEntreDatas expects and compared with now; the loop
								// stops at the first date that qualifies.
								String dataDeVencimento = br.com.ralmeria.librarysivautil.DataUtil.converterData(
										cvDuplicata.getAsString("dat_vencimento"),
										"dd/MM/yy",
										"yyyy-MM-dd HH:mm:ss");

								String dataDefault = br.com.ralmeria.librarysivautil.DataUtil.dataHoje("yyyy-MM-dd HH:mm:ss");
								int dias = br.com.ralmeria.librarysivautil.DataUtil.diferencaDiasEntreDatas(dataDeVencimento,
										dataDefault, "yyyy-MM-dd HH:mm:ss");

								if (dias <= 7) {
									vencimentoRecente = true;
									break;
								}

							}

							if (vencimentoRecente) {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
								alertDialogBuilder.setMessage("Deseja baixar 2ª via de boleto para o cliente?");
								alertDialogBuilder.setTitle("").setCancelable(false)
										.setPositiveButton("Sim", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface com_dialog, int com_which) {

												// Yes opens the second-copy page in a browser
												// through an ACTION_VIEW intent; No only closes the
												// dialog.
												Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
														.parse("https://distribuidora.example/segunda-via/"));
												c.startActivity(browserIntent);
											}
										}).setNegativeButton("Nao", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface com_dialog, int com_which) {

											}
										});

								AlertDialog alert = alertDialogBuilder.create();
								alert.show();
							}
						}

						break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage(c.getResources().getString(R.string.mensagemDuplicatas))
				.setPositiveButton(c.getResources().getString(R.string.msgOK), listener);
		AlertDialog alert = builder.create();
		alert.show();

		WindowManager.LayoutParams params = alert.getWindow().getAttributes();
		TextView textView = (TextView) alert.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btnOK = alert.getButton(Dialog.BUTTON_POSITIVE);
		btnOK.setTextSize(18);
		Button btnCancel = alert.getButton(Dialog.BUTTON_NEGATIVE);
		btnCancel.setTextSize(18);
	}

	/**
	 * Long toast with 25-point text, cancelled after 6000 ms. new Handler() binds to the calling
	 * thread's Looper, so this must be called from a thread that has one, such as the UI thread.
	 */
	public void mensagemCondicaoForaDaFolhaCheia(Context c) {
		final Toast toast = Toast.makeText(c.getApplicationContext(),
				R.string.lancamentoDescontoFolhaCheia, Toast.LENGTH_LONG);
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		messageTextView.setTextSize(25);
		toast.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 6000);
	}

	/**
	 * Same enlarged toast and 6000 ms cancel as mensagemCondicaoForaDaFolhaCheia, reporting that
	 * the discount was removed.
	 */
	public void mensagemCondicaoFolhaCheiaRemovido(Context c) {
		final Toast toast = Toast.makeText(c.getApplicationContext(),
				R.string.lancamentoRemovidoDescontoFolhaCheia, Toast.LENGTH_LONG);
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		messageTextView.setTextSize(25);
		toast.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 6000);
	}

	/**
	 * Same enlarged toast and 6000 ms cancel, reporting that the discount was applied.
	 */
	public void mensagemDescontoAplicado(Context c) {
		final Toast toast = Toast.makeText(c.getApplicationContext(),
				R.string.lancamentoDesconto_Aplicado, Toast.LENGTH_LONG);
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		messageTextView.setTextSize(25);
		toast.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, 6000);
	}

	/**
	 * Sums Duplicata.valor over the client's rows whose cod_nota contains seven zeros, the same
	 * rows that analisaDuplicatas counts in its second query. The LEFT JOIN and ORDER BY do not
	 * change the single summed value.
	 */
	public double retornaValorJurosPendentes(String cod_cliente) {
		DataBaseUtil objBanco = new DataBaseUtil();
		StringBuilder cmdSql = new StringBuilder();
		cmdSql.append("SELECT SUM(Duplicata.valor) AS valor ");
		cmdSql.append("from Duplicata ");
		cmdSql.append("LEFT JOIN Clientes ON Duplicata.cod_cliente = Clientes.cod_cliente ");
		cmdSql.append("WHERE Duplicata.cod_nota LIKE '%0000000%' ");
		cmdSql.append("AND Duplicata.cod_cliente = '" + cod_cliente + "' ");
		cmdSql.append("ORDER BY Clientes.des_cliente");

		return objBanco.executeQueryDouble(cmdSql.toString());
	}

	/**
	 * Sums ValorVencimentos over all parameter rows, which is the single row's value when only one
	 * row exists.
	 */
	public double retornaValorJurosParametros() {
		DataBaseUtil objBanco = new DataBaseUtil();
		StringBuilder cmdSql = new StringBuilder();
		cmdSql.append("SELECT SUM(ValorVencimentos) from Parametros");

		return objBanco.executeQueryDouble(cmdSql.toString());
	}

	/**
	 * Changes no rows: returns true when any item's product has a non-empty, non-zero
	 * preco_desconto.
	 */
	public boolean aplicaDescontoPorcento(String cod_pedido, VendaView activity) {
		boolean bExist = false;
		DataBaseUtil objBanco = new DataBaseUtil();

		ArrayList<ContentValues> listaProdMovidoEstoque = objBanco.executeQueryArrayList(
				"SELECT ItensPedido.* FROM ItensPedido INNER JOIN Produtos ON ItensPedido.cod_produto = Produtos.cod_produto "
						+ "WHERE ItensPedido.cod_pedido = '" + cod_pedido + "' AND Produtos.preco_desconto <> '' "
						+ "AND Produtos.preco_desconto <> 0 ");

		if (listaProdMovidoEstoque.size() > 0) {
			bExist = true;
		}

		return bExist;
	}

	/**
	 * Resets vlr_desconto to 0 and vlr_item2 to the undiscounted line total for every item whose
	 * product has a non-empty preco_desconto, zero included. With no such item it shows a toast
	 * and returns false. An update failure shows another toast and returns false, with earlier
	 * items already reset.
	 */
	public boolean retiraDescontoAplicado(String cod_pedido, Context c) {
		boolean sucess = true;
		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil()
				.executeQueryArrayList("SELECT ItensPedido.* FROM ItensPedido INNER JOIN Produtos "
						+ "ON ItensPedido.cod_produto = Produtos.cod_produto " + "WHERE ItensPedido.cod_pedido = '"
						+ cod_pedido + "' AND Produtos.preco_desconto <> '' ");

		if (acvItensPedido == null || acvItensPedido.isEmpty() || acvItensPedido.size() == 0) {
			Toast.makeText(c.getApplicationContext(),
					c.getResources().getString(R.string.lancamentoNaoPossuiItensPromo), Toast.LENGTH_LONG).show();
			return false;
		}

		try {
			for (ContentValues cvItensPedido : acvItensPedido) {
				double valorItem = cvItensPedido.getAsDouble("vlr_item") * cvItensPedido.getAsDouble("quantidade");
				cvItensPedido.put("vlr_desconto", 0.0);
				cvItensPedido.put("vlr_item2", valorItem - ((valorItem * 0.0) / 100));
				TabelaItensPedido.update(cvItensPedido);
			}
		} catch (Exception erro) {
			sucess = false;
			Toast.makeText(c.getApplicationContext(),
					c.getResources().getString(R.string.erroAtualizarTodosItens), Toast.LENGTH_LONG).show();
		}
		return sucess;

	}

	/**
	 * Applies each product's own preco_desconto percentage to its items in the order, for products
	 * whose preco_desconto is positive. The last fragment starts with "--", an SQL line comment,
	 * so the vlr_desconto = 0 filter does not apply and items already discounted are recomputed.
	 */
	public boolean acrescentaDesconto(String cod_pedido, Context c) {
		boolean sucess = true;
		ArrayList<ContentValues> acvItensPedido = new DataBaseUtil()
				.executeQueryArrayList("SELECT ItensPedido.* FROM ItensPedido INNER JOIN Produtos "
						+ "ON ItensPedido.cod_produto = Produtos.cod_produto " + "WHERE ItensPedido.cod_pedido = '"
						+ cod_pedido + "' AND Produtos.preco_desconto <> '' " + "AND Produtos.preco_desconto > 0 "
						+ "-- AND ItensPedido.vlr_desconto = 0");

		if (acvItensPedido == null || acvItensPedido.isEmpty() || acvItensPedido.size() == 0) {
			Toast.makeText(c.getApplicationContext(),
					c.getResources().getString(R.string.lancamentoNaoPossuiItensPromo), Toast.LENGTH_LONG).show();
			return false;
		}

		try {
			for (ContentValues cvItensPedido : acvItensPedido) {
				ContentValues cvProdutos = TabelaProdutos
						.listarWhere("WHERE cod_produto = '" + cvItensPedido.getAsString("cod_produto") + "' LIMIT 1");
				double valorItem = cvItensPedido.getAsDouble("vlr_item");
				// preco_desconto may use a decimal comma, e.g. "2,5" on 20 x 2 = 40 gives
				// vlr_item2 39.
				double desconto = Double.parseDouble(cvProdutos.getAsString("preco_desconto").replace(",", "."));
				valorItem = valorItem * cvItensPedido.getAsDouble("quantidade");
				cvItensPedido.put("vlr_desconto", desconto);
				cvItensPedido.put("vlr_item2", valorItem - ((valorItem * desconto) / 100));
				TabelaItensPedido.update(cvItensPedido);
			}
		} catch (Exception erro) {
			sucess = false;
			Toast.makeText(c.getApplicationContext(),
					c.getResources().getString(R.string.erroAtualizarTodosItens), Toast.LENGTH_LONG).show();
		}
		return sucess;
	}

	/**
	 * Debounce: the first call returns true and closes the gate for intervaloClique ms. Calls
	 * while it is closed return false, and each schedules another reset after 1000 ms. The
	 * earliest pending reset reopens the gate, so with intervaloClique 2000 a rejected click at
	 * 500 ms reopens it at 1500 ms.
	 */
	public boolean testClique(int intervaloClique) {
		final Handler handler = new Handler();
		final Runnable tarefa = new Runnable() {

			@Override
			public void run() {
				clk = 0;
			}
		};

		if (clk == 0) {
			clk = 1;
			handler.postDelayed(tarefa, intervaloClique);
			return true;

		} else {
			handler.postDelayed(tarefa, 1000);
			return false;
		}
	}

	/**
	 * Applies a percentage discount given as text to a gross value given as text. An empty
	 * discount counts as 0, and "R$", "US$" and decimal commas are removed, e.g. "100,00" with "5"
	 * gives 95, formatted with two decimals by String.format in the default locale.
	 */
	public String getValorLiquido(String sValorBruto, String sDescontoVal) {
		String retorno = "";
		double valorDesconto = 0;
		if (sDescontoVal.length() < 1)
			sDescontoVal = "0";
		valorDesconto = Double
				.parseDouble(sDescontoVal.replace(",", ".").replace("R$", "").replace("US$", ""));
		double valorBruto = Double.parseDouble(sValorBruto.replace(",", "."));
		double liquido = valorBruto - ((valorBruto * valorDesconto) / 100);
		liquido = StringUtil.pegaDouble(String.valueOf(liquido));
		retorno = String.format("%.2f", liquido);

		return retorno;
	}

	/**
	 * Classifies the pricing setup from the first parameter row and, when needed, the first
	 * product. It returns 3 when Resto2 is "1" and Sigla is set. When Resto2 is "0" and that
	 * product's preco2 is empty or "0", it returns 2 if PrecoProduto has any row, else 4. In every
	 * other case it returns 0. AtualizarItensLancamento prices with preco2 for 3 and with preco
	 * for 2.
	 */
	public static int getSituacao() {
		int type = 0;

		ContentValues cvPrams = TabelaParametros.listarWhere("LIMIT 1");

		if (cvPrams.getAsString("Resto2").equals("1") && !StringUtil.isEmpty(cvPrams.getAsString("Sigla"))) {
			type = 3;
		} else if (cvPrams.getAsString("Resto2").equals("0")) {
			ContentValues cvProduto = TabelaProdutos.listarWhere("LIMIT 1");
			if (cvProduto != null && (cvProduto.getAsString("preco2").equals("")
					|| cvProduto.getAsString("preco2").equals("0"))) {

				ContentValues cvPrecoProduto = TabelaPrecoProduto.listarWhere("LIMIT 1");
				if(cvPrecoProduto != null){
					type = 2;
				}else{
					type = 4;
				}
			}
		}
		return type;
	}

	/**
	 * Computes the order's coupon count from its items that have a max_perc_restricao, and stores
	 * it in InfoCupons. The sum of vlr_item2 times max_perc_restricao, divided by 300 and
	 * truncated, is the count. vlr_faltante is what remains to the next 300 when that lies between
	 * 0 and 150. Returns the computed values after an insert or a change, and null when no item
	 * qualifies or the stored row already matches.
	 */
	public ContentValues atualizaCupons(String cod_pedido){
		ContentValues cvNunCupons = new ContentValues();
		ArrayList<ContentValues> acvItensPedido = TabelaItensPedido
				.listarTodos("where cod_pedido ='" + cod_pedido + "' and max_perc_restricao <> ''");

		if(acvItensPedido != null && acvItensPedido.size() > 0){
			double valorRestricao = 0.00;
			double maxResricao = 0.00;
			double faltaMoedas = 0;

			int aux = 1;

			for(ContentValues cvItensPedido : acvItensPedido){
				// maxResricao is set only at the last item, once the sum is complete, e.g. a sum
				// of 750 gives 2 coupons.
				if(aux != acvItensPedido.size()){

					valorRestricao += StringUtil.pegaDouble(cvItensPedido.getAsString("vlr_item2")) *
							StringUtil.pegaDouble(cvItensPedido.getAsString("max_perc_restricao"));
				}else{
					valorRestricao += StringUtil.pegaDouble(cvItensPedido.getAsString("vlr_item2")) *
							StringUtil.pegaDouble(cvItensPedido.getAsString("max_perc_restricao"));
					maxResricao = valorRestricao / 300;
				}
				aux++;
			}

			// A sum of 750 leaves 750 % 300 = 150, so 150 is missing and reported. A sum of 700
			// leaves 200 missing, which is above 150, so vlr_faltante stays empty, as it does for
			// an exact multiple, where 300 is missing.
			faltaMoedas = 300 - (valorRestricao % 300);
			faltaMoedas = StringUtil.Arredondar2Double(faltaMoedas, 2);
			String sFaltaMoedas = StringUtil.Arredondar2String(faltaMoedas, 2);
			int iMaxRestricao = (int) maxResricao;

			//armazena o numero de cupons na struct cvNunCupons
			cvNunCupons.put("num_cupons", iMaxRestricao);

			if(faltaMoedas > 0 && faltaMoedas <= 150){
				cvNunCupons.put("vlr_faltante", sFaltaMoedas);
			}else{
				cvNunCupons.put("vlr_faltante", "");
			}

			ContentValues cvCupom = TabelaInfoCupons.listarWhere("where cod_lancamento ='"
					+ cod_pedido +"' LIMIT 1");

			if(cvCupom != null){//se cupom ja foi cadastrado pode ser necessario atualizar

				//flag para verificar se teve alteração e assim solicitar update.
				boolean status = false;

				//caso o numero de cupons tenha sido alterado
				if(StringUtil.pegaDouble(cvCupom.getAsString("num_cupons")) !=
						StringUtil.pegaDouble(cvNunCupons.getAsString("num_cupons"))){
					status = true;
					cvCupom.put("num_cupons",iMaxRestricao);
				}

				//caso a diferenca de cupons a maior tenha sido alterada
				if(StringUtil.pegaDouble(cvCupom.getAsString("vlr_faltante")) !=
						StringUtil.pegaDouble(cvNunCupons.getAsString("vlr_faltante"))){
					// A new value outside 0..150 is stored as empty, and the returned values are
					// cleared to match.
					if(faltaMoedas > 0 && faltaMoedas <= 150){
						status = true;
						cvCupom.put("vlr_faltante", sFaltaMoedas);
					}else{
						status = true;
						cvNunCupons.put("vlr_faltante", "");
						cvCupom.put("vlr_faltante", "");
					}
				}

				if(status){
					//marca o registro como alterado
					cvCupom.put("alterado", "1");
					TabelaInfoCupons.update(cvCupom);

					return cvNunCupons;
				}
			}else{//caso ainda nao tenha sido preenchido preenche essa struct para inserir na base.
				ContentValues cvNew = new ContentValues();
				cvNew.put("cod_lancamento", cod_pedido);
				cvNew.put("num_cupons", iMaxRestricao);

				if(faltaMoedas > 0 && faltaMoedas <= 150){
					cvNew.put("vlr_faltante", faltaMoedas);
				}else{
					cvNunCupons.put("vlr_faltante", "");
					cvNew.put("vlr_faltante", "");
				}

				cvNew.put("alterado", "1");
				// The value insert returns is kept as cod in cvNew; only cvNunCupons goes back to
				// the caller.
				cvNew.put("cod", TabelaInfoCupons.insert(cvNew));

				return cvNunCupons;
			}

		}

		return null;

	}

	/**
	 * Unit price after a percentage discount, e.g. 20 less 5% gives 19.
	 */
	public double getPrecoUnit(double preco, double qtd, double vlr_desconto) {
		return (preco - (vlr_desconto / 100 * preco));
	}

}
