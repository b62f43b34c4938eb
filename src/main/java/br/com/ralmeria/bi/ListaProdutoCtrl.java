package br.com.ralmeria.bi;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Product lookups by cod_produto plus helpers for list icons, photos and the catalogue-mix check
 * on the cart.
 */
public class ListaProdutoCtrl {
	private ContentValues cvItemEsgotado;
	private DataBaseUtil dataBaseUtil;

	/**
	 * Carregar Imagem do SdCard
	 * 
	 * @param codProduto
	 * @param padrao
	 * @return Bitmap
	 */
	public Bitmap getImagemSDCARD(String codProduto, String padrao) {

		/* -------------PRIORIDADE 1 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE
		File file1 = new File("/sdcard/external_sd/fotos/" + codProduto + "-"
				+ padrao + ".jpg");

		// verificar se o arquivo existe
		if (file1.exists()) {
			// The first existing file wins. Each folder is tried with the hyphenated name before
			// the plain one. Example: codProduto 123 and padrao A try 123-A.jpg, then 123A.jpg,
			// before the next folder.
			return BitmapFactory.decodeFile(file1.getAbsolutePath());
		}

		/* -------------PRIORIDADE 2 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE
		File file2 = new File("/sdcard/external_sd/fotos/" + codProduto
				+ padrao + ".jpg");

		// verificar se o arquivo existe
		if (file2.exists()) {
			return BitmapFactory.decodeFile(file2.getAbsolutePath());
		}

		/* -------------PRIORIDADE 1.1 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE
		File file11 = new File(SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA
				+ codProduto + "-" + padrao + ".jpg");

		// verificar se o arquivo existe
		if (file11.exists()) {
			// Although labelled 1.1 and 2.2, these are the third and fourth paths tried. The
			// configured directory is joined directly to the file name, so it must end with a
			// separator.
			return BitmapFactory.decodeFile(file11.getAbsolutePath());
		}

		/* -------------PRIORIDADE 2.2 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE
		File file22 = new File(SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA
				+ codProduto + padrao + ".jpg");

		// verificar se o arquivo existe
		if (file22.exists()) {
			return BitmapFactory.decodeFile(file22.getAbsolutePath());
		}

		/* -------------PRIORIDADE 3 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE
		File file3 = new File("/mnt/extSdCard/fotos/" + codProduto + "-"
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file3.exists()) {
			return BitmapFactory.decodeFile(file3.getAbsolutePath());
		}

		/* -------------PRIORIDADE 4 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE
		File file4 = new File("/mnt/extSdCard/fotos/" + codProduto + padrao
				+ ".jpg");
		// verificar se o arquivo existe
		if (file4.exists()) {
			return BitmapFactory.decodeFile(file4.getAbsolutePath());
		}

		/* -------------PRIORIDADE 5 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE
		File file5 = new File("/mnt/external1/fotos/" + codProduto + "-"
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file5.exists()) {
			return BitmapFactory.decodeFile(file5.getAbsolutePath());
		}

		/* --------------PRIORIDADE 6 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE
		File file6 = new File("/mnt/external1/fotos/" + codProduto + padrao
				+ ".jpg");
		// verificar se o arquivo existe
		if (file6.exists()) {
			return BitmapFactory.decodeFile(file6.getAbsolutePath());
		}

		/* --------------PRIORIDADE 7 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE
		File file7 = new File("/Raiz/sdcard/fotos/" + codProduto + "-" + padrao
				+ ".jpg");
		// verificar se o arquivo existe
		if (file7.exists()) {
			return BitmapFactory.decodeFile(file7.getAbsolutePath());
		}

		/* --------------PRIORIDADE 8 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE
		File file8 = new File("/Raiz/sdcard/fotos/" + codProduto + padrao
				+ ".jpg");
		// verificar se o arquivo existe
		if (file8.exists()) {
			return BitmapFactory.decodeFile(file8.getAbsolutePath());
		}
		
		/* --------------PRIORIDADE 9 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE STORAGE 
		File file9 = new File("storage/emulated/0/fotos/" + codProduto + "-"
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file9.exists()) {
			return BitmapFactory.decodeFile(file9.getAbsolutePath());
		}

		/* --------------PRIORIDADE 10 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE STORAGE 
		File file10 = new File("storage/emulated/0/fotos/" + codProduto
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file10.exists()) {
			return BitmapFactory.decodeFile(file10.getAbsolutePath());
		}
		
		/* --------------PRIORIDADE 11 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE
		File file11Nand = new File("Home/SD Cartao/fotos/" + codProduto+ "-"
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file11Nand.exists()) {
			return BitmapFactory.decodeFile(file11Nand.getAbsolutePath());
		}

		/* --------------PRIORIDADE 12 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE
		File file12Nand = new File("Home/SD Cartao/fotos/" + codProduto
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file12Nand.exists()) {
			return BitmapFactory.decodeFile(file12Nand.getAbsolutePath());
		}
		
		/* --------------PRIORIDADE 13 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE NAND FLASH 
		File file13Nand = new File("NAND FLASH/fotos/" + codProduto+ "-"
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file13Nand.exists()) {
			return BitmapFactory.decodeFile(file13Nand.getAbsolutePath());
		}

		/* --------------PRIORIDADE 14 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE NAND FLASH 
		File file14Nand = new File("NAND FLASH/fotos/" + codProduto
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file14Nand.exists()) {
			return BitmapFactory.decodeFile(file14Nand.getAbsolutePath());
		}

		/* --------------PRIORIDADE 15 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE
		File file15Nand = new File("/mnt/internal_sd/fotos/" + codProduto+ "-"
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file15Nand.exists()) {
			return BitmapFactory.decodeFile(file15Nand.getAbsolutePath());
		}

		/* --------------PRIORIDADE 16 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE
		File file6Nand = new File("/mnt/internal_sd/fotos/" + codProduto
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file6Nand.exists()) {
			return BitmapFactory.decodeFile(file6Nand.getAbsolutePath());
		}
		
		/* -------------PRIORIDADE 17 -------------- IMAGENS QUE HAJA TRAÇO(-) */

		// CRIAR FILE
		File file7Nand = new File("/storage/sdcard1/fotos/" + codProduto+ "-"
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file7Nand.exists()) {
			return BitmapFactory.decodeFile(file7Nand.getAbsolutePath());
		}

		/* -------------PRIORIDADE 18 -------------- IMAGENS SEM TRAÇO(-) */

		// CRIAR FILE
		File file8Nand = new File("/storage/sdcard1/fotos/" + codProduto
				+ padrao + ".jpg");
		// verificar se o arquivo existe
		if (file8Nand.exists()) {
			return BitmapFactory.decodeFile(file8Nand.getAbsolutePath());
		}
		
		// Null when no candidate exists. A file that exists but cannot be decoded also returns
		// null, and later paths are not tried.
		return null;
	}

	/**
	 * Pega o Icone referente à foto
	 * 
	 * @param context
	 * @param numero
	 * @return Drawable
	 */
	public Drawable getImagemIcone(Context context, int numero) {
		// Numbers 0 to 9 map to icons; 0 and any value outside that range give the white icon.
		switch (numero) {
		case 0:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_branco);

		case 1:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_verde);

		case 2:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_vermelho);

		case 3:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_amarelo);

		case 4:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_azulescuro);

		case 5:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_magenta);

		case 6:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_cinza);

		case 7:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_azul);

		case 8:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_preto);
			
		case 9:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_transparente);

		default:
			return context.getResources().getDrawable(
					R.drawable.lista_produto_branco);
		}
	}

	/**
	 * Pega a descricao do produto
	 * 
	 * @param codProduto
	 * @return String
	 */
	public String getDescricaoProduto(String codProduto) {

		// retornarProduto desta produto
		ContentValues cv = TabelaProdutos.listarWhere("where cod_produto = '"
				+ escaparTexto(codProduto) + "' LIMIT 1");

		// A missing product and a product flagged E (any case) both give "ITEM ESGOTADO". A found
		// row must carry a non-null flg_esgotado.
		if (cv != null){
			//valida se o produto está esgotado
			if(cv.getAsString("flg_esgotado").equalsIgnoreCase("E")){
				return "ITEM ESGOTADO";
			} else {
				return cv.getAsString("des_produto");
			}
		} else
			return "ITEM ESGOTADO";
	}
	
	/**
	 * Pega o valor de desconto da promocao
	 * 
	 * @param codProduto
	 * @return String
	 */
	public String getDescontoPromocao(String codProduto) {

		// retornarProduto desta produto
		ContentValues cv = TabelaProdutos.listarWhere("where cod_produto = '"
				+ escaparTexto(codProduto) + "'");

		// A missing product gives "0" as text; a found product returns preco_desconto as stored,
		// which may be null.
		if (cv != null){
			return cv.getAsString("preco_desconto");
		} else
			return "0";
	}
	
	/**
	 * Pega a Unidade do Produto
	 * 
	 * @param codProduto
	 * @return String
	 */
	public String getUnidade(String codProduto) {

		// retornarProduto desta produto
		ContentValues cv = TabelaProdutos.listarWhere("where cod_produto = '"
				+ escaparTexto(codProduto) + "'");

		// Null when the product is not found.
		return cv != null ? cv.getAsString("unidade") : null;
	}
	
	/**
	 * Pega a qtd_und_venda do Produto
	 * 
	 * @param codProduto
	 * @return String
	 */
	public String getQtdVenda(String codProduto) {

		// retornarProduto desta produto
		ContentValues cv = TabelaProdutos.listarWhere("where cod_produto = '"
				+ escaparTexto(codProduto) + "'");

		// Null when the product is not found.
		return cv != null ? cv.getAsString("qtd_und_venda") : null;
	}
	
	/**
	 * Retorna a Descrição do Produto vinda do CV ou, quando ausente, buscada na tabela de produtos.
	 * 
	 * @param cv
	 * @return String produto
	 */
	
	public String getProdutoDescricao(ContentValues cv) {
		// The description already in cv is preferred; the table is queried only when it is absent.
		if (cv.getAsString("des_produto") != null) {
			return cv.getAsString("des_produto");
		}
		ContentValues produto = TabelaProdutos.listarWhere("where cod_produto = '"
				+ escaparTexto(cv.getAsString("cod_produto")) + "' LIMIT 1");
		return produto != null ? produto.getAsString("des_produto") : null;
	}

	/**
	 * Duplica as aspas simples para uso do valor dentro de literal SQL.
	 */
	private static String escaparTexto(String valor) {
		// Example: O'Brien becomes O''Brien. A null value becomes the text "null".
		return String.valueOf(valor).replace("'", "''");
	}

	/**
	 * Realizar a crítica sobre o tipo de editor atual e o item que está sendo adicionado ao carrinho para evitar
	 * conflitos.
	 *
	 * @return boolean
	 * @param arrayLancamentoItens
	 * @param status
	 * @param cvLancamento
	 * @param context
	 */
	public static boolean analisaItemCatalogo(ArrayList<ContentValues> arrayLancamentoItens, int status, ContentValues cvLancamento, Context context) {
		// status is an index into arrayLancamentoItens and must be within bounds. The item must
		// carry a non-null flg_catalogo.
		DataBaseUtil dataBaseUtil = new DataBaseUtil();

		// Items flagged G are always accepted, whatever the order already holds.
		if (arrayLancamentoItens.get(status).getAsString("flg_catalogo").equalsIgnoreCase("G")) {
			return true;
		} else if (arrayLancamentoItens.get(status).getAsString("flg_catalogo").equalsIgnoreCase("P")) {
			// A P item is refused if the order already has items with an empty flg_catalogo. Rows
			// where flg_catalogo is NULL do not match = '' in SQL and are not counted.
			int count = dataBaseUtil.countTable(TabelaItensPedido.NOME, "where cod_pedido ='" + escaparTexto(cvLancamento.getAsString("cod_lancamento")) + "' AND flg_catalogo = '' ");
			if (count > 0) {
				AndroidUtil androidUtil = new AndroidUtil();
				androidUtil.alertDialog(context, context.getResources().getString(R.string.app_name),
						context.getResources().getString(R.string.msgItemPedidoAParte),
						android.R.drawable.ic_menu_info_details);
				return false;
			} else {
				return true;
			}
		} else {
			// Any item that is not G or P is refused if the order already holds P items, so the
			// two kinds are never mixed in one order.
			int count = dataBaseUtil.countTable(TabelaItensPedido.NOME, "where cod_pedido ='" + escaparTexto(cvLancamento.getAsString("cod_lancamento")) + "' AND flg_catalogo = 'P'");
			if (count > 0) {
				AndroidUtil androidUtil = new AndroidUtil();
				androidUtil.alertDialog(context, context.getResources().getString(R.string.app_name),
						context.getResources().getString(R.string.msgItemPedidoAParte),
						android.R.drawable.ic_menu_info_details);
				return false;
			} else {
				return true;
			}
		}
	}
	

}
