/*
 * Builds one A4 PDF that lists promotional products and reports progress and outcome to a Handler;
 * as a Runnable, run() performs the whole export on whichever thread executes it.
 * exportarCopiaPedido removes old PDFs from the output directory, reads contact and division data
 * from the parameters table, and picks a logo and CNPJ by division code. It then writes a contact
 * block, a dated header, one five-column row per entry of arItem and a closing message. The
 * padding helpers fix text widths, and the getCell family builds cells that differ only in border
 * and alignment. getImagemSDCARD separately searches a fixed list of storage paths for a product
 * photo.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.librarysivautil.DataUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.util.ThreadUtil;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class ExportacaoBookCopiaProdPromocao implements Runnable {

	/**
	 * Product rows to print, one table row per entry, read by the keys cod_produto,
	 * dig_verificador, des_produto, unidade, preco_desconto, dat_validade and marca.
	 */
	private ArrayList<ContentValues> arItem;
	/**
	 * Shared static fonts: BIG_FONT for the title, and the 8-point pair for every other text in
	 * the PDF.
	 */
	private static Font BIG_FONT = new Font(Font.FontFamily.UNDEFINED, 12.0F,
			Font.BOLD);
	private static Font SMALL_NORMAL = new Font(Font.FontFamily.UNDEFINED, 8.0F,
			Font.NORMAL);
	private static Font SMALL_BOLD = new Font(Font.FontFamily.UNDEFINED, 8.0F,
			Font.BOLD);
	private static final String CRLF = "\r\n";
	private static final String SPACE = " ";
	/**
	 * Supplies the output directory through retornaDir(), used both for clearing old PDFs and for
	 * the new file's path.
	 */
	LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
	private Context context = null;

	private Handler handler = null;
	/**
	 * Chooses which completion message is sent after a successful export: 437 when true, 402 when
	 * false.
	 */
	private boolean isVisualizar = false;
	/**
	 * Held as a field so the page and table steps inside exportarCopiaPedido share one open
	 * document until close().
	 */
	private Document document = null;

	public ExportacaoBookCopiaProdPromocao(Context context, Handler handler,
			ArrayList<ContentValues> arItem, boolean isVisualizar) {
		super();
		this.context = context;
		this.handler = handler;
		this.isVisualizar = isVisualizar;
		this.arItem = arItem;
		DecimalFormatSymbols dfs = new DecimalFormatSymbols();
		dfs.setDecimalSeparator(',');
		dfs.setGroupingSeparator('.');
	}

	/**
	 * Runs synchronously on the calling thread, so callers that must not block start it on a
	 * worker thread and learn the result only through Handler messages.
	 */
	public void run() {
		exportarCopiaPedido();
	}

	/**
	 * Sends 400 and then 401 with the generating text before any work, 404 if an IOException or
	 * DocumentException is caught, and 437 or 402 only after document.close() has succeeded.
	 */
	private void exportarCopiaPedido() {
		handler.sendEmptyMessage(400);

		ThreadUtil.sendMessage(401,
				context.getString(R.string.msgGerandoPdf), handler);
		System.gc();

		try {
			// Every file whose name contains ".pdf" is removed before the writer is created, so
			// the previous prod_promocao.pdf is replaced and never deleted after it is written.
			File fileDir = new File(lancamentosCtrl.retornaDir());
			if (fileDir.isDirectory()) {
				for (File f : fileDir.listFiles()) {
					if (f.getName().contains(".pdf")) {
						f.delete();
					}
				}
			}

			document = new Document(PageSize.A4);

			document.setMargins(25, 25, 25, 25);

			// The file name is appended to retornaDir() with no separator added, so the directory
			// string itself decides where the file lands.
			PdfWriter
					.getInstance(
							document,
							new FileOutputStream(new File(
									lancamentosCtrl.retornaDir()
											+ "prod_promocao.pdf")));

			document.open();

			document.addTitle("Pedido");
			document.addAuthor("Ralmeria");
			document.addCreator("Ralmeria");

			String nomeRepresentante;
			String codDivisao;
			String foneRepresentante;
			String foneGerente;
			String foneEmpresa;
			String emailRepresentante;

			// Only the first parameters row is read; when none exists, every contact field falls
			// back to an empty string, so later equals() checks and padding still receive non-null
			// values.
			ContentValues cParametros = TabelaParametros.
					listarWhere("LIMIT 1");
			if (cParametros != null) 
			{
				codDivisao = cParametros
					.getAsString("CodDivisao");
				foneEmpresa = cParametros
						.getAsString("FoneEmpresa");
				foneRepresentante = cParametros
						.getAsString("FoneRepresentante");
				nomeRepresentante = cParametros
						.getAsString("NomeRepresentante");
				emailRepresentante = cParametros
						.getAsString("EmailRepresentante");
				foneGerente = cParametros
						.getAsString("FoneGerente");
			}
			else 
			{
				foneEmpresa = "";
				foneRepresentante = "";
				nomeRepresentante = "";
				emailRepresentante = "";
				codDivisao = "";
				foneGerente = "";
			}
			
			String cnpjEmpresa = "";

			// Division codes 01 to 05 all print the same CNPJ; any other code, including the empty
			// fallback, leaves the CNPJ blank.
			if (codDivisao.equals("01") || codDivisao.equals("02")
					|| codDivisao.equals("03") || codDivisao.equals("04")
					|| codDivisao.equals("05"))
				cnpjEmpresa = "17.359.233/0001-88";
			
			
			String dataHora = DataUtil.dataHoje("dd/MM/yy HH:mm");

			Bitmap bitmap = null;

			try {
				
				// Each code from 01 to 05 selects its own logo drawable, and any other code, such
				// as an empty one, falls back to the same logo as 01.
				if (codDivisao.equals("01"))
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logot);
				else if (codDivisao.equals("02"))
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logogb);
				else if (codDivisao.equals("03"))
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logoab);
				else if (codDivisao.equals("04"))
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logooi);
				else if (codDivisao.equals("05"))
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logo_evo);
				else
					bitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logot);	
				
			} catch (Exception e) {
				LogUtil.writeFile("Erro ao carregar imagem " + bitmap);
			}
			// The bitmap is recompressed to JPEG at quality 100 because iText's Image.getInstance
			// takes encoded image bytes, not an Android Bitmap.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			Image imagem = Image.getInstance(stream.toByteArray());

			imagem.setAlignment(4);
			// Forces the logo to 220 by 80 points whatever the drawable's size, so its aspect
			// ratio can change.
			imagem.scaleAbsolute(220, 80);
			document.add(imagem);

			Phrase p = new Phrase();

			// Each lnN is the previous string plus one new line, so ln5 holds all five contact
			// lines; every line starts with 26 spaces and each value is padded or cut to its
			// width, e.g. a 40-character name is cut to 32.
			String ln1 = "\r\n" + exportarTexto(SPACE, 26) + "Nome Representante: "
					+ exportarTexto(nomeRepresentante, 32) + CRLF;
			String ln2 = ln1 + exportarTexto(SPACE, 26) + "Email Representante: "
					+ exportarTexto(emailRepresentante, 50) + CRLF;
			String ln3 = ln2 + exportarTexto(SPACE, 26) + "Fone Representante:"
					+ exportarTexto(foneRepresentante, 20) + CRLF;
			String ln4 = ln3 + exportarTexto(SPACE, 26) + "Fone Gerente:"
					+ exportarTexto(foneGerente, 20) + CRLF;
			String ln5 = ln4 + exportarTexto(SPACE, 26) + "Fone Empresa:"
					+ exportarTexto(foneEmpresa, 15) + exportarTexto(SPACE, 9)
					+ "Cnpj Empresa:" + exportarTexto(cnpjEmpresa, 18);

			p.add(new Chunk(ln5, SMALL_NORMAL));

			document.add(new Paragraph(p));

			Log.e("COPIAPEDIDO", "TAMNHO PAGINA "
					+ document.getPageSize().toString());

			String l8 = "" + CRLF;
			document.add(new Paragraph(l8, SMALL_BOLD));
			// **********CABECALHO DO PEDIDO

			PdfPTable tableHeader = new PdfPTable(2);
			tableHeader.setWidthPercentage(100f);
			// Widths 1 and 4 give the date column one fifth and the title column four fifths of
			// the full-width table.
			tableHeader.setWidths(new int[] { 1, 4 });
			tableHeader.setSplitRows(false);

			Phrase pHeader1 = new Phrase();
			pHeader1.add(new Chunk(dataHora, SMALL_BOLD));

			Phrase pHeader2 = new Phrase();
			pHeader2.add(new Chunk(exportarTexto(SPACE, 26) + "PROMOÇÃO",
					BIG_FONT));

			tableHeader.addCell(getCell1(pHeader1));
			tableHeader.addCell(getCell1(pHeader2));
			document.add(tableHeader);

			String precoDesconto = "";
			// *********FIM CABECALHO PEDIDO

			String linha4 = "" + CRLF;
			document.add(new Paragraph(linha4, SMALL_BOLD));

			// *************ITENS PRODUTOS
			int tamanhoColuna1 = 10;

			// Five columns, and each item adds exactly five cells (code, description, unit,
			// discount, validity), so every item fills one complete row.
			PdfPTable tableProduto = new PdfPTable(5);
			int index = 0;
			for (ContentValues cItemPedido : arItem) {

				// Builds "code-digit", e.g. 1234 and 5 give "1234-5", padded to 10; a missing key
				// yields the text "null" through string concatenation.
				String codProduto = cItemPedido
						.getAsString("cod_produto")
						+ "-"
						+ cItemPedido
								.getAsString("dig_verificador");
				String descProduto = cItemPedido
						.getAsString("des_produto");

				String UnidadesProduto = cItemPedido
						.getAsString("unidade");

				// The discount is shown with a space and the porcentagem text after it, then cut
				// or padded to 8 characters, so a long value loses its end.
				precoDesconto = cItemPedido
						.getAsString("preco_desconto")+" "+context.getText(R.string.porcentagem);

				String dataValidade = cItemPedido
						.getAsString("dat_validade");

				if(dataValidade==null)
					dataValidade="";

				// The description is fixed to 44 characters and the brand goes on a second line in
				// the same cell; e.g. a 44-character description gains a space to 45 and
				// exportarTexto cuts it back to 44.
				descProduto = exportarTexto(
						exportarCaracterMesmoTamanho(descProduto, 44), 44)
						+ CRLF
						+ cItemPedido.getAsString("marca");

				// primeira linha com borda superior
				if (index == 0) {
					PdfPCell cell1 = getCell1(new Phrase(exportarTexto(codProduto,
							tamanhoColuna1), SMALL_NORMAL));
					tableProduto.addCell(cell1);

					PdfPCell cell2 = getCell1(new Phrase(descProduto, SMALL_NORMAL));

					tableProduto.addCell(cell2);
					

					PdfPCell cell3 = getCell1AC(new Phrase(exportarTexto(
							UnidadesProduto, 10), SMALL_NORMAL));

					tableProduto.addCell(cell3);

					PdfPCell cell5 = getCell1AR(new Phrase(exportarTexto(
							precoDesconto, 8), SMALL_NORMAL));

					tableProduto.addCell(cell5);
					
					PdfPCell cell7 = getCell1AR(new Phrase(exportarTexto(
							dataValidade, 25), SMALL_NORMAL));

					tableProduto.addCell(cell7);
					
				} else {
					PdfPCell cell1 = getCell(new Phrase(exportarTexto(codProduto,
							tamanhoColuna1), SMALL_NORMAL));
					tableProduto.addCell(cell1);

					// The description cell keeps the top border on every row, unlike the other
					// four columns after the first row.
					PdfPCell cell2 = getCell1(new Phrase(descProduto, SMALL_NORMAL));

					tableProduto.addCell(cell2);
				

					PdfPCell cell3 = getCellAC(new Phrase(exportarTexto(
							UnidadesProduto, 10), SMALL_NORMAL));

					tableProduto.addCell(cell3);

					PdfPCell cell5 = getCellAR(new Phrase(exportarTexto(
							precoDesconto, 8), SMALL_NORMAL));

					tableProduto.addCell(cell5);

					
					PdfPCell cell7 = getCellAR(new Phrase(exportarTexto(
							dataValidade, 25), SMALL_NORMAL));

					tableProduto.addCell(cell7);
					
				}
				// Counts printed items only to tell the first row from the rest.
				index++;

			}

			document.add(tableProduto);

			// *********FIM ITENS PRODUTOS

			document.add(new Paragraph(linha4, SMALL_BOLD));

			// A one-column, full-width table holding a single blank cell with a top border, which
			// draws a rule under the product list.
			PdfPTable tableTotais = new PdfPTable(1);
			tableTotais.setWidthPercentage(100f);
			tableTotais.setWidths(new int[] { 1 });
			tableTotais.setSplitRows(false);

			PdfPCell c1 = getCell1(new Phrase(" ", SMALL_BOLD));

			tableTotais.addCell(c1);

			document.add(tableTotais);

			String competencia = "";

			document.add(new Paragraph(competencia, SMALL_NORMAL));
			String msgPromocao = "";

			msgPromocao = context.getResources().getString(R.string.msgProPromocao);

			String msgErro = msgPromocao + CRLF;

			document.add(new Paragraph(msgErro, SMALL_BOLD));

			// Closing the document flushes the PDF to the file; it runs only when no exception is
			// thrown, because both catch blocks return first.
			document.close();

		} catch (IOException e) {

			Log.e("COPIA PEDIDO", "erro: " + e.getMessage());
			handler.sendEmptyMessage(404);
			return;
		} catch (DocumentException e) {
			Log.e("COPIA PEDIDO", "erro: " + e.getMessage());
			handler.sendEmptyMessage(404);
			return;
		}

		// This is reached only on success, since both catch branches return after sending 404.
		if (isVisualizar) {
			handler.sendEmptyMessage(437);
		} else {
			handler.sendEmptyMessage(402);
		}
	}

	/**
	 * Border 0 draws no edges; the AR and AC variants below add right or centre alignment to the
	 * same white, borderless cell.
	 */
	private PdfPCell getCell(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(0);
		cell.setBackgroundColor(BaseColor.WHITE);
		return cell;
	}

	private PdfPCell getCellImage(Phrase p, Image foto) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(0);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setImage(foto);
		return cell;
	}

	private PdfPCell getCellAR(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(0);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		return cell;
	}

	private PdfPCell getCellAC(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(0);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		return cell;
	}

	/**
	 * Border 1 is iText's top edge only, so cells from this family draw a line above their
	 * content.
	 */
	private PdfPCell getCell1(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(1);
		cell.setBackgroundColor(BaseColor.WHITE);
		return cell;
	}

	private PdfPCell getCell1Image(Phrase p, Image foto) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(1);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setImage(foto);
		return cell;
	}

	private PdfPCell getCell1AR(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(1);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		return cell;
	}

	private PdfPCell getCell1AC(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(1);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		return cell;
	}

	/**
	 * Border 3 combines the top (1) and bottom (2) edges, so these cells are ruled above and
	 * below.
	 */
	private PdfPCell getCell2(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(3);
		cell.setBackgroundColor(BaseColor.WHITE);
		return cell;
	}

	private PdfPCell getCell2AR(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(3);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		return cell;
	}

	private PdfPCell getCell2AC(Phrase p) {
		PdfPCell cell = new PdfPCell(p);
		cell.setBorder(3);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		return cell;
	}

	/**
	 * Returns text of exactly status characters: null becomes empty, longer text is cut to its
	 * first status characters, and shorter text is padded with trailing spaces by the "%-Ns"
	 * format; e.g. ("ABC", 5) gives "ABC  " and (" ", 26) gives 26 spaces.
	 */
	public String exportarTexto(String txt, int status) {
		if (txt == null)
			txt = "";

		if (txt.length() > status)
			return String.valueOf((String.valueOf(txt)).subSequence(0, status));

		return String.format("%-" + status + "s", txt);
	}

	/**
	 * Like exportarTexto, except that a non-empty string no longer than status first gains one
	 * space, so text of exactly status characters comes back one character longer; a null reaches
	 * String.format and prints as "null" padded to width.
	 */
	private String exportarCaracterMesmoTamanho(String txt, int status) {

		if (txt != null) {
			if (txt.length() > status) {
				return String.valueOf((String.valueOf(txt)).subSequence(0,
						status));
			} else {
				if (txt.length() > 0) {
					try {
						txt = txt + SPACE;
					} catch (Exception e) {
						Log.e("ERRO", "ERRO");
					}
				}
			}
		}

		return String.format("%-" + status + "s", txt);
	}

	/**
	 * Cuts text longer than status and pads shorter text to status with trailing spaces; a null
	 * reaches String.format and prints as "null" padded to width.
	 */
	private String exportarCaracter(String txt, int status) {

		if (txt != null) {
			if (txt.length() > status) {
				return String.valueOf((String.valueOf(txt)).subSequence(0,
						status));
			}
		}

		return String.format("%-" + status + "s", txt);
	}
	
	
	/**
	 * Looks for the photo in ten base directories in a fixed order, trying "code-digit.jpg" and
	 * then "codedigit.jpg" in each; the first file that exists is decoded and no later path is
	 * checked.
	 */
	public Bitmap getImagemSDCARD(String codigo,String digVerificador){
		
		 // A digit of 7 with code 1234 gives 1234-7.jpg here and 1234 followed directly by 7 in
		 // the second try of each location.
		 String DIRETORIO_IMG="/sdcard/external_sd/fotos/"+codigo+"-"+digVerificador+".jpg";
		 File direitorioImagemProduto= new File( DIRETORIO_IMG);
		 Bitmap bitmapMotorola=null;
		
		 
		if (direitorioImagemProduto.exists()) {
				// BitmapFactory.decodeFile returns null for a file it cannot decode, so an
				// existing but unreadable file still yields null without trying later paths.
				bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
			 } 
		 else {
			 
			 DIRETORIO_IMG="/sdcard/external_sd/fotos/"+codigo+digVerificador+".jpg";
			   direitorioImagemProduto= new File( DIRETORIO_IMG);
			   if (direitorioImagemProduto.exists()) {
					bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
		  		} 
			   else{
		
		 
		 DIRETORIO_IMG=SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA+codigo+"-"+digVerificador+".jpg";
		 direitorioImagemProduto= new File( DIRETORIO_IMG);
		
		 
		if (direitorioImagemProduto.exists()) {
				bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
			 } 
		 else {
			 
			 DIRETORIO_IMG=SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA+codigo+digVerificador+".jpg";
			   direitorioImagemProduto= new File( DIRETORIO_IMG);
			   if (direitorioImagemProduto.exists()) {
				   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
		  		} 
			   else{
	
			   DIRETORIO_IMG="/mnt/extSdCard/fotos/"+codigo+"-"+digVerificador+".jpg";
				 direitorioImagemProduto= new File( DIRETORIO_IMG);
					
					 
					if (direitorioImagemProduto.exists()) {
							bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
						 } 
					 else {
						 
						 DIRETORIO_IMG="/mnt/extSdCard/fotos/"+codigo+digVerificador+".jpg";
						   direitorioImagemProduto= new File( DIRETORIO_IMG);
						   if (direitorioImagemProduto.exists()) {
							   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
				  		} 
						   else{
		
		DIRETORIO_IMG="/mnt/external1/fotos/"+codigo+"-"+digVerificador+".jpg";
		   direitorioImagemProduto= new File( DIRETORIO_IMG);
			
			 
			if (direitorioImagemProduto.exists()) {
					bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
				 } 
			 else {
				 
				 DIRETORIO_IMG="/mnt/external1/fotos/"+codigo+digVerificador+".jpg";
				   direitorioImagemProduto= new File( DIRETORIO_IMG);
				   if (direitorioImagemProduto.exists()) {
					   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
		  		} 
				   else{
		
		
			     DIRETORIO_IMG="/Raiz/sdcard/fotos/"+codigo+"-"+digVerificador+".jpg";
				 direitorioImagemProduto= new File( DIRETORIO_IMG);
				 if (direitorioImagemProduto.exists()) {
					   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
		  		} 
				   else{
		
				 DIRETORIO_IMG="/Raiz/sdcard/fotos/"+codigo+digVerificador+".jpg";
				 direitorioImagemProduto= new File( DIRETORIO_IMG);
				 if (direitorioImagemProduto.exists()) {
					   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
		  		} 
				     else{	 
				 
				 DIRETORIO_IMG="storage/emulated/0/fotos/"+codigo+"-"+digVerificador+".jpg";
				 direitorioImagemProduto= new File( DIRETORIO_IMG);
				 if (direitorioImagemProduto.exists()) {
					   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
		  		} 
				     else{	 
				     			   
				     DIRETORIO_IMG="storage/emulated/0/fotos/"+codigo+digVerificador+".jpg";
					 direitorioImagemProduto= new File( DIRETORIO_IMG);
					 if (direitorioImagemProduto.exists()) {
						   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
			  		} 
					     else{					
		 
		 DIRETORIO_IMG="Home/SD Cartao/fotos"+codigo+"-"+digVerificador+".jpg";
		 direitorioImagemProduto= new File( DIRETORIO_IMG);
		 
		 if (direitorioImagemProduto.exists()) {
			   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
  		} 
		     else{
		
		
	     DIRETORIO_IMG="Home/SD Cartao/fotos"+codigo+digVerificador+".jpg";
		 direitorioImagemProduto= new File( DIRETORIO_IMG);
		 if (direitorioImagemProduto.exists()) {
			   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
  		} 
		     else{	 

		 DIRETORIO_IMG="NAND FLASH/fotos"+codigo+"-"+digVerificador+".jpg";
		 direitorioImagemProduto= new File( DIRETORIO_IMG);
		
		 if (direitorioImagemProduto.exists()) {
			   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
  		} 
		     else{
		
		
	     DIRETORIO_IMG="NAND FLASH/fotos"+codigo+digVerificador+".jpg";
		 direitorioImagemProduto= new File( DIRETORIO_IMG);
		 if (direitorioImagemProduto.exists()) {
			   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
  		} 
		     else{	 
		     
		     DIRETORIO_IMG="/mnt/internal_sd/fotos"+codigo+"-"+digVerificador+".jpg";
			 direitorioImagemProduto= new File( DIRETORIO_IMG);
			 if (direitorioImagemProduto.exists()) {
				   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
	  		} 
			     else{
			
			
		     DIRETORIO_IMG="/mnt/internal_sd/fotos"+codigo+digVerificador+".jpg";
			 direitorioImagemProduto= new File( DIRETORIO_IMG);
			 if (direitorioImagemProduto.exists()) {
				   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
	  		} 
			     else{	 
			     
			     DIRETORIO_IMG="/storage/sdcard1/fotos/"+codigo+"-"+digVerificador+".jpg";
				 direitorioImagemProduto= new File( DIRETORIO_IMG);
				 if (direitorioImagemProduto.exists()) {
					   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
		  		} 
				     else{
				
					    DIRETORIO_IMG="/storage/sdcard1/fotos/"+codigo+digVerificador+".jpg";
				  direitorioImagemProduto= new File( DIRETORIO_IMG);
				  if (direitorioImagemProduto.exists()) {
					   bitmapMotorola =BitmapFactory.decodeFile(direitorioImagemProduto.getAbsolutePath());
		      		} 
		}}}}}}}}}}
		}}}}}}}}}
		// Null when no candidate file exists or the found file could not be decoded.
		return bitmapMotorola;
	}
	
}
