/*
 * Builds an A4 PDF that lists promotional products and reports progress and outcome to an Android
 * Handler; it is meant to run through run() on a worker thread. exportarCopiaPedido deletes
 * earlier .pdf files in the directory returned by LancamentosCtrl, then writes prod_promocao.pdf
 * there. The header comes from the first parameters row and a logo chosen by division code, and
 * each ContentValues item becomes one row of a six-column table, with an optional product photo.
 * Small PdfPCell factories set the border and alignment of each cell, and exportarTexto pads or
 * cuts text to a fixed number of characters. getImagemSDCARD searches a fixed list of storage
 * folders for a product photo.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.librarysivautil.DataUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.util.StringUtil;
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
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

/**
 * Runnable that writes one PDF per run; the constructor stores the inputs, and run() does all file
 * and Handler work on whichever thread executes it.
 */
public class ExportacaoCopiaProdPromocao implements Runnable {

	/**
	 * Provides the output directory, read twice: once to delete old PDFs and once to build the
	 * output path. The file name is appended directly to that string, so the returned directory
	 * needs its trailing separator for the PDF to land inside it.
	 */
	LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
	private Context context = null;
	private Handler handler = null;
	/**
	 * Only chooses which success message is sent at the end: 437 when true, 402 otherwise.
	 */
	private boolean isVisualizar = false;
	/**
	 * Created, filled and closed within a single exportarCopiaPedido call; a new Document replaces
	 * it on each run.
	 */
	private Document document = null;
	/**
	 * Items are read in list order, one table row each, using the keys cod_produto,
	 * dig_verificador, des_produto, unidade, preco_desconto, dat_validade and marca. An empty list
	 * still yields a PDF with the column header and no rows.
	 */
	private ArrayList<ContentValues> arItem;

	private static Font BIG_FONT = new Font(Font.FontFamily.UNDEFINED, 12,
			Font.BOLD);
	/**
	 * 8-point fonts used for the body text and the item table; static, so every instance shares
	 * them.
	 */
	private static Font SMALL_NORMAL = new Font(Font.FontFamily.UNDEFINED, 8,
			Font.NORMAL);
	private static Font SMALL_BOLD = new Font(Font.FontFamily.UNDEFINED, 8, Font.BOLD);
	/**
	 * 18-point bold used only for the title cell.
	 */
	private static Font SUPER_BIG_FONT = new Font(Font.FontFamily.UNDEFINED, 18,
			Font.BOLD);

	/**
	 * Put inside Chunk text to break lines within one paragraph instead of starting new
	 * paragraphs.
	 */
	private static final String CRLF = "\r\n";
	private static final String SPACE = " ";

	/**
	 * Construtor de ExportacaoCopiaProdPromocao recebe o contexto do aplicativo.
	 * 
	 * @param pContext
	 *            Contexto do aplicativo
	 * @param pHandler
	 *            Handler para sincronização
	 */
	public ExportacaoCopiaProdPromocao(Context pContext, Handler pHandler,
			ArrayList<ContentValues> arItens, boolean pIsVisualizar) {
		// The list reference is stored as given, so changes made to it before run() executes
		// appear in the PDF.
		this.context = pContext;
		this.handler = pHandler;
		this.isVisualizar = pIsVisualizar;
		this.arItem = arItens;

		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		symbols.setGroupingSeparator('.');
	}

	/**
	 * Execução da thread
	 */
	public void run() {
		// All work happens synchronously here; the Handler is the only channel back to the caller.
		exportarCopiaPedido();

	}

	private void exportarCopiaPedido() {
		// Message 400 and the text message 401 go out before any file work, so the receiver is
		// notified before the slower image decoding and writing start.
		handler.sendEmptyMessage(400);
		ThreadUtil.sendMessage(401,
				context.getString(R.string.msgGerandoPdf), handler);

		// Only a request to the runtime, which may ignore it; the bitmaps decoded below can be
		// large.
		System.gc();

		try {
			// Remove os PDFs gerados anteriormente
			File dir = new File((lancamentosCtrl.retornaDir()));

			// Deletes any file whose name contains ".pdf" anywhere, so "x.pdf.bak" is removed as
			// well. Delete results are ignored. If the directory does not exist, cleanup is
			// skipped and the FileOutputStream below fails with an IOException, which ends in
			// message 404.
			if (dir.isDirectory()) {
				for (File child : dir.listFiles()) {
					// Filtra arquivo .pdf
					if (child.getName().contains(".pdf")) {
						child.delete();
					}
				}
			}

			// A4 with 25-point margins on every side; the PdfWriter must be attached before open()
			// so that added content streams into the file.
			document = new Document(PageSize.A4);
			document.setMargins(25, 25, 25, 25);
			PdfWriter.getInstance(
					document,
					new FileOutputStream(new File(lancamentosCtrl.retornaDir()
							+ "prod_promocao.pdf")));
			document.open();

			document.addTitle("Pedido");
			document.addAuthor("Exemplo Sistemas");
			document.addCreator("Exemplo Sistemas");

			String CodDivisao = "";
			String FoneEmpresa = "";
			String FoneRepresentante = "";
			String NomeRepresentante = "";
			String EmailRepresentante = "";
			String FoneGerente = "";
			String Livro = "";
			String CnpjEmpresa = "";

			// Only the first parameters row is used. When it is null, every header string stays
			// empty, so the division falls through to the default logo and the CNPJ is printed as
			// blanks.
			ContentValues cnt = TabelaParametros.listarWhere("LIMIT 1");

			if (cnt != null) {
				CodDivisao = cnt.getAsString("CodDivisao");
				FoneEmpresa = cnt.getAsString("FoneEmpresa");
				FoneRepresentante = cnt.getAsString("FoneRepresentante");
				NomeRepresentante = cnt.getAsString("NomeRepresentante");
				EmailRepresentante = cnt.getAsString("EmailRepresentante");
				FoneGerente = cnt.getAsString("FoneGerente");
				Livro = cnt.getAsString("Livro");
			}

			// Only division codes 01 to 05 get the fixed CNPJ; any other code leaves it empty,
			// which exportarTexto then prints as 18 spaces.
			if (CodDivisao.equals("01") || CodDivisao.equals("02")
					|| CodDivisao.equals("03") || CodDivisao.equals("04")
					|| CodDivisao.equals("05")) {
				CnpjEmpresa = "00.000.000/0001-00";
			}

			String dataHoje = DataUtil.dataHoje("dd/MM/yy HH:mm");

			// Logotipo de acordo com a divisao
			Bitmap myBitmap = null;

			try {
				// Maps the division code to a drawable; an unrecognised code uses the same logo as
				// "01".
				if (CodDivisao.equals("01")) {
					myBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logot);
				} else if (CodDivisao.equals("02")) {
					myBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logogb);
				} else if (CodDivisao.equals("03")) {
					myBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logoab);
				} else if (CodDivisao.equals("04")) {
					myBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logooi);
				} else if (CodDivisao.equals("05")) {
					myBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logo_evo);
				} else {
					myBitmap = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.logot);
				}
			} catch (Exception e) {
				LogUtil.writeFile("Erro ao carregar imagem "
						+ myBitmap);
			}

			// The Bitmap is recompressed to JPEG at quality 100 so iText can build an Image from
			// the bytes. It is then scaled to exactly 220 by 80 points whatever its aspect ratio,
			// and TEXTWRAP lets the next paragraph flow beside it.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			Image logo = Image.getInstance(stream.toByteArray());
			logo.setAlignment(Image.TEXTWRAP);
			logo.scaleAbsolute(220, 80);

			document.add(logo);

			Phrase tituloEmpresa = new Phrase();
			// Each header line starts with 26 spaces to push the text to the right of the logo,
			// and exportarTexto gives every value a fixed width; for example, a 40-character name
			// is cut to 32 and a 10-character phone is padded to 20.
			tituloEmpresa.add(new Chunk("\r\n"
					+ exportarTexto(" ", 26)
					+ "Nome Representante: "
					+ exportarTexto(NomeRepresentante, 32)
					+ CRLF
					+ exportarTexto(" ", 26)
					+ "Email Representante: "
					+ exportarTexto(EmailRepresentante, 50)
					+ CRLF
					+ exportarTexto(" ", 26)
					+ "Fone Representante:"
					+ exportarTexto(FoneRepresentante, 20)
					+ CRLF
					+ exportarTexto(" ", 26)
					+ "Fone Gerente:"
					+ exportarTexto(FoneGerente, 20)
					+ CRLF
					+ exportarTexto(" ", 26)
					+ "Fone Empresa:"
					+ exportarTexto(FoneEmpresa, 15)
					+ exportarTexto(" ", 9)
					+ "Cnpj Empresa:"
					+ exportarTexto(CnpjEmpresa, 18)

					, SMALL_NORMAL));

			document.add(new Paragraph(tituloEmpresa));

			// Writes the page size to the log at error level on every run.
			Log.e("COPIAPEDIDO",
					"TAMNHO PAGINA " + document.getPageSize().toString());

			String _separador = "";
			_separador = _separador + CRLF;
			document.add(new Paragraph(_separador, SMALL_BOLD));

			// Data e titulo
			PdfPTable tabelaCliente = new PdfPTable(2);
			// Two columns at a 1:4 ratio across the full width: the date goes in the narrow cell
			// and the title, shifted right by 23 spaces, in the wide one. setSplitRows(false)
			// moves a row that does not fit to the next page whole instead of cutting it.
			tabelaCliente.setWidthPercentage(100);
			tabelaCliente.setWidths(new int[] { 1, 4 });
			tabelaCliente.setSplitRows(false);

			Phrase pharseCliente1 = new Phrase();
			pharseCliente1.add(new Chunk(dataHoje, SMALL_BOLD));

			Phrase pharseCliente2 = new Phrase();
			pharseCliente2
					.add(new Chunk(exportarTexto(" ", 23) + "PROMOÇÃO", SUPER_BIG_FONT));

			tabelaCliente.addCell(getCell1(pharseCliente1));
			tabelaCliente.addCell(getCell1(pharseCliente2));

			document.add(tabelaCliente);

			// Tabela de precos
			String tabelaPromo = "";

			// The price table name from the parameters row; a null value is concatenated as the
			// text "null".
			tabelaPromo = "TABELA: " + Livro;

			Phrase clienteErp = new Phrase();
			tabelaPromo = tabelaPromo + CRLF;
			clienteErp.add(new Chunk(tabelaPromo, SMALL_BOLD));

			document.add(new Paragraph(clienteErp));

			String _cabecalhoProdutos = "";
			_cabecalhoProdutos = _cabecalhoProdutos + CRLF;
			document.add(new Paragraph(_cabecalhoProdutos, SMALL_BOLD));

			// Header da tabela produtos
			PdfPTable tabelaItensHeader = new PdfPTable(6);
			// The header and the item rows are separate tables, so both must keep identical widths
			// (1:2:6:1:1:2, 13 parts in all, with the product column taking 6/13) for the columns
			// to line up.
			tabelaItensHeader.setWidthPercentage(100);
			tabelaItensHeader.setWidths(new int[] { 1, 2, 6, 1, 1, 2 });
			tabelaItensHeader.setSplitRows(false);

			// Tabela de itens
			PdfPTable tabelaItens = new PdfPTable(6);
			tabelaItens.setWidthPercentage(100);
			tabelaItens.setWidths(new int[] { 1, 2, 6, 1, 1, 2 });
			tabelaItens.setSplitRows(false);

			// The DESC. column later receives the text built in _dat_validade (the discount), and
			// VALIDADE receives _dat_desconto (the date), so the variable names are the reverse of
			// their contents.
			tabelaItensHeader.addCell(getCell2(new Phrase("",
					SMALL_BOLD)));
			tabelaItensHeader.addCell(getCell2(new Phrase("COD.",
					SMALL_BOLD)));
			tabelaItensHeader.addCell(getCell2(new Phrase("PRODUTO",
					SMALL_BOLD)));
			tabelaItensHeader.addCell(getCell2AC(new Phrase("UN",
					SMALL_BOLD)));
			tabelaItensHeader.addCell(getCell2AR(new Phrase(
					"DESC.", SMALL_BOLD)));
			tabelaItensHeader.addCell(getCell2AR(new Phrase(
					"VALIDADE", SMALL_BOLD)));

			document.add(tabelaItensHeader);

			// Zero only for the first item. That row uses top-bordered cells in the code, unit,
			// discount and validity columns; later rows use borderless ones there, while the
			// product column always has a top border and the image cell never has one.
			int posicao = 0;
			ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();

			for (ContentValues item : arItem) {
				// Joins code and check digit with a hyphen, e.g. "123" and "4" give "123-4".
				String _cod_produto = item.getAsString("cod_produto") + "-"
						+ item.getAsString("dig_verificador");
				// Pads to 44 characters here, and exportarTexto pads or cuts to 44 again when the
				// product cell is built.
				String _des_produto = exportarCaracterMesmoTamanho(
						item.getAsString("des_produto"), 44);
				String _unidade = item.getAsString("unidade");

			String _dat_validade = "";
				
				// Discount text: the preco_desconto value, a space, then the R.string.porcentagem
				// text.
				_dat_validade = item.getAsString("preco_desconto") 
						+ " "
						+ context.getText(R.string.porcentagem);
						
				
				String _dat_desconto = item.getAsString("dat_validade");
				
				// A missing date becomes empty so that the check below treats it as absent.
				if (_dat_desconto == null) {
					_dat_desconto = "";
				}

				// When there is no validity date but the discount is above zero, the current month
				// and year in MM/yy format are shown instead.
				if(StringUtil.isEmpty(_dat_desconto) && br.com.ralmeria.librarysivautil.StringUtil.pegaDouble(item, "preco_desconto") > 0)
				{
					_dat_desconto = DataUtil.dataHoje("MM/yy");
				}

				// Product cell: the 44-character description, a line break, then the brand on the
				// second line.
				String _nom_grupo = exportarTexto(_des_produto, 44)
						+ CRLF
						+ item.getAsString("marca");

				// Uses ListaProdutoCtrl's photo lookup, not the getImagemSDCARD method declared in
				// this class.
				Bitmap bmp = produtoCtrl.getImagemSDCARD(item.getAsString("cod_produto"), 
						item.getAsString("dig_verificador"));
				
				Image logo2 = null;
				

				// Without a photo, logo2 stays null and the image column holds only an empty
				// Phrase.
				if (bmp != null) {
					ByteArrayOutputStream stream2 = new ByteArrayOutputStream();

					bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
					logo2 = Image.getInstance(stream2.toByteArray());
					logo2.setAlignment(Image.TEXTWRAP);
					logo2.scaleAbsolute(0.20f, 0.10f);
					
				}

				if (posicao == 0) {
					// Each branch adds exactly six cells per item, matching the six columns;
					// adding or removing a cell would shift every later row.
					tabelaItens.addCell(getCellImage(new Phrase(),
							logo2));
					tabelaItens.addCell(getCell1(new Phrase(
							exportarTexto(_cod_produto, 10), SMALL_NORMAL)));
					tabelaItens.addCell(getCell1(new Phrase(
							_nom_grupo, SMALL_NORMAL)));
					tabelaItens.addCell(getCell1AC(new Phrase(
							exportarTexto(_unidade, 10), SMALL_NORMAL)));
					tabelaItens.addCell(getCell1AR(new Phrase(
							exportarTexto(_dat_validade, 8), SMALL_NORMAL)));
					tabelaItens.addCell(getCell1AR(new Phrase(
							exportarTexto(_dat_desconto, 25), SMALL_NORMAL)));

				} else {
					tabelaItens.addCell(getCellImage(new Phrase(),
							logo2));
					tabelaItens.addCell(getCell(new Phrase(
							exportarTexto(_cod_produto, 10), SMALL_NORMAL)));
					tabelaItens.addCell(getCell1(new Phrase(
							_nom_grupo, SMALL_NORMAL)));
					tabelaItens.addCell(getCellAC(new Phrase(
							exportarTexto(_unidade, 10), SMALL_NORMAL)));
					tabelaItens.addCell(getCellAR(new Phrase(
							exportarTexto(_dat_validade, 8), SMALL_NORMAL)));
					tabelaItens.addCell(getCellAR(new Phrase(
							exportarTexto(_dat_desconto, 25), SMALL_NORMAL)));

				}
				posicao++;
			}

			// The item table is added only after the loop, so every row is laid out when the whole
			// table is placed.
			document.add(tabelaItens);

			String _separador2 = "";
			_separador2 = _separador2 + CRLF;
			document.add(new Paragraph(_separador2, SMALL_BOLD));

			// One column holding a single blank cell; its top border draws a horizontal rule
			// across the page width.
			PdfPTable tabelaFinalizacao = new PdfPTable(1);
			tabelaFinalizacao.setWidthPercentage(100);
			tabelaFinalizacao.setWidths(new int[] { 1 });
			tabelaFinalizacao.setSplitRows(false);

			tabelaFinalizacao.addCell(getCell1(new Phrase(" ", SMALL_BOLD)));
			document.add(tabelaFinalizacao);

			document.add(new Paragraph("", SMALL_NORMAL));
			
			// Mensagem da promocao no rodape
			String msgErroExportacao = "";			
				// The closing promotion text comes from the app resources and is followed by a
				// line break.
				msgErroExportacao = context.getResources().getString(R.string.msgProPromocao);
				msgErroExportacao = msgErroExportacao + CRLF;
				document.add(new Paragraph(msgErroExportacao, SMALL_BOLD));			

			// close() completes the file. It must run before the success message so the receiver
			// gets a finished PDF.
			document.close();

		} catch (IOException e) {
			// Only IOException and DocumentException are caught here; in either case message 404
			// is sent and the method returns before any success message.
			Log.e("COPIA PEDIDO", "erro: " + e.getMessage());
			handler.sendEmptyMessage(404);
			return;
		} catch (DocumentException e) {
			Log.e("COPIA PEDIDO", "erro: " + e.getMessage());
			handler.sendEmptyMessage(404);
			return;
		}

		// Reached only when the PDF was written without one of the caught exceptions.
		if (this.isVisualizar) {
			handler.sendEmptyMessage(437);
		} else {
			handler.sendEmptyMessage(402);
		}

	}

	// Celula sem bordas
	private PdfPCell getCellImage(Image pImage) {
		// The true argument makes iText scale the image to fit the cell; the cell has no border
		// and a white background.
		PdfPCell cell = new PdfPCell(pImage, true);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBackgroundColor(BaseColor.WHITE);

		return cell;
	}

	// Celula sem bordas
	private PdfPCell getCell(Phrase pPhrase) {
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBackgroundColor(BaseColor.WHITE);

		return cell;
	}

	// Celula sem bordas
	private PdfPCell getCellImage(Phrase pPhrase, Image pImage) {
		// Holds both a Phrase and an Image; used for the photo column of every item row.
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setImage(pImage);

		return cell;
	}

	// Celula sem bordas
	private PdfPCell getCellAR(Phrase pPhrase) {
		// Borderless, right-aligned; used for the discount and date columns after the first row.
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);

		return cell;
	}

	// Celula sem bordas
	private PdfPCell getCellAC(Phrase pPhrase) {
		// Borderless, centred; used for the unit column after the first row.
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);

		return cell;
	}

	// Celula somente com a borda de cima
	private PdfPCell getCell1(Phrase pPhrase) {
		// Top border only: used for the date and title cells, the first item row, every
		// product-name cell and the closing rule.
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.TOP);
		cell.setBackgroundColor(BaseColor.WHITE);

		return cell;
	}

	// Celula somente com a borda de cima
	private PdfPCell getCell1Image(Phrase pPhrase, Image pImage) {
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.TOP);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setImage(pImage);

		return cell;
	}

	// Celula somente com a borda de cima
	private PdfPCell getCell1AR(Phrase pPhrase) {
		// Right-aligned version of getCell1, used for the discount and date columns of the first
		// item row.
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.TOP);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);

		return cell;
	}

	// Celula somente com a borda de cima
	private PdfPCell getCell1AC(Phrase pPhrase) {
		// Centred version of getCell1, used for the unit column of the first item row.
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.TOP);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);

		return cell;
	}

	// Celula somente com as bordas de cima e de baixo
	private PdfPCell getCell2(Phrase pPhrase) {
		// Top and bottom borders frame the column-header row above and below.
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
		cell.setBackgroundColor(BaseColor.WHITE);

		return cell;
	}

	// Celula somente com as bordas de cima e de baixo
	private PdfPCell getCell2AR(Phrase pPhrase) {
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);

		return cell;
	}

	// Celula somente com as bordas de cima e de baixo
	private PdfPCell getCell2AC(Phrase pPhrase) {
		PdfPCell cell = new PdfPCell(pPhrase);
		cell.setBorder(Rectangle.TOP | Rectangle.BOTTOM);
		cell.setBackgroundColor(BaseColor.WHITE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);

		return cell;
	}

	/**
	 * Ajusta o texto ao tamanho informado, cortando-o ou completando-o com
	 * espaços.
	 * 
	 * @param pTexto
	 *            Texto
	 * @param pTamanho
	 *            Tamanho do texto
	 * @return String
	 */
	public String exportarTexto(String pTexto, int pTamanho) {
		// Null becomes empty, so the result always has exactly pTamanho characters. Longer text is
		// cut and shorter text is left-justified with trailing spaces: ("AB", 5) gives "AB   ",
		// ("ABCDEFG", 5) gives "ABCDE", and (null, 3) gives three spaces.
		if (pTexto == null) {
			pTexto = "";
		}
		if (pTexto.length() > pTamanho) {
			return String.valueOf(pTexto.subSequence(0, pTamanho));
		} else {
			return String.format("%-" + pTamanho + "s", pTexto);
		}
	}

	/**
	 * Like exportarTexto, except that non-empty text that fits gets one extra space before
	 * padding. ("AB", 5) still gives "AB   ", but text of exactly pTamanho characters comes back
	 * one character longer, e.g. 45 for 44. Null is not replaced, and String.format prints it as
	 * "null" padded to the width.
	 */
	private String exportarCaracterMesmoTamanho(String pTexto, int pTamanho) {
		if (pTexto != null && pTexto.length() > pTamanho) {
			return String.valueOf(pTexto.subSequence(0, pTamanho));

		} else {

			if (pTexto != null && pTexto.length() > 0) {
				try {
					pTexto = pTexto + " ";
				} catch (Exception e) {
					Log.e("ERRO", "ERRO");
				}
			}

			return String.format("%-" + pTamanho + "s", pTexto);
		}
	}

	/**
	 * Cuts or pads like exportarTexto, but without replacing null, so a null text is formatted as
	 * "null" followed by spaces.
	 */
	private String exportarCaracter(String pTexto, int pTamanho) {
		if (pTexto != null && pTexto.length() > pTamanho) {
			return String.valueOf(pTexto.subSequence(0, pTamanho));
		} else {
			return String.format("%-" + pTamanho + "s", pTexto);
		}
	}
	
	
	// Procura a foto do produto nos diretorios conhecidos, com e sem o digito
		public Bitmap getImagemSDCARD(String pProduto, String pDigVerificador) {

			// Tries ten folders in a fixed order, and in each one first "<produto>-<digito>.jpg"
			// and then "<produto><digito>.jpg". The first file that exists is decoded and
			// returned; for example, "123" and "4" try ".../123-4.jpg" and then ".../1234.jpg".
			Bitmap bmp = null;

			String PATH = "/sdcard/external_sd/fotos/" + pProduto + "-" + pDigVerificador
					+ ".jpg";

			File fileImgLocalComDigito = new File(PATH);

			if (fileImgLocalComDigito.exists()) {
				// When the file exists but BitmapFactory cannot decode it, decodeFile returns
				// null, and that null is returned without trying the remaining folders.
				bmp = BitmapFactory.decodeFile(fileImgLocalComDigito
						.getAbsolutePath());
				return bmp;

			} else {

				/** SEM DIGITO **/

				String Path2 = "/sdcard/external_sd/fotos/" + pProduto
						+ pDigVerificador + ".jpg";

				File fileImgLocalSemDigito = new File(Path2);

				if (fileImgLocalSemDigito.exists()) {
					bmp = BitmapFactory.decodeFile(fileImgLocalSemDigito
							.getAbsolutePath());
					return bmp;
				} else {

					/**
					 * SAMSUNG
					 */
					String Path3 = SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA
							+ pProduto + "-" + pDigVerificador + ".jpg";

					// The third folder comes from SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA
					// instead of a literal, so changing that constant moves this step of the
					// search.
					File fileImgLocalComDigitoSS = new File(Path3);

					if (fileImgLocalComDigitoSS.exists()) {
						bmp = BitmapFactory.decodeFile(fileImgLocalComDigitoSS
								.getAbsolutePath());
						return bmp;

					} else {

						/** SEM DIGITO - SAMSUNG**/

						String Path4 = SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA
								+ pProduto + pDigVerificador + ".jpg";

						File fileImgLocalSemDigitoSS = new File(Path4);

						if (fileImgLocalSemDigitoSS.exists()) {
							bmp = BitmapFactory
									.decodeFile(fileImgLocalSemDigitoSS
											.getAbsolutePath());
							return bmp;
						} else {
							
							
							/**
							 * /mnt/extSdCard
							 */
							String PathMT5 = "/mnt/extSdCard/fotos/" + pProduto
									+ "-" + pDigVerificador + ".jpg";

							File fileImgLocalComDigitoMT = new File(PathMT5);

							if (fileImgLocalComDigitoMT.exists()) {
								bmp = BitmapFactory
										.decodeFile(fileImgLocalComDigitoMT
												.getAbsolutePath());
								return bmp;
							} else {

								/** SEM DIGITO **/

								String PathMT6 = "/mnt/extSdCard/fotos/"
										+ pProduto + pDigVerificador + ".jpg";

								File fileImgLocalSemDigitoMT = new File(PathMT6);

								if (fileImgLocalSemDigitoMT.exists()) {
									bmp = BitmapFactory
											.decodeFile(fileImgLocalSemDigitoMT
													.getAbsolutePath());
									return bmp;
								} else {
									

									/**
									 * /mnt/external1
									 */
									String Path9 = "/mnt/external1/fotos/" + pProduto
											+ "-" + pDigVerificador + ".jpg";

									File fileImgLocalComDigitoNYX= new File(Path9);

									if (fileImgLocalComDigitoNYX.exists()) {
										bmp = BitmapFactory
												.decodeFile(fileImgLocalComDigitoNYX
														.getAbsolutePath());
										return bmp;
									} else {

										/** SEM DIGITO **/

										String Path10= "/mnt/external1/fotos/"
												+ pProduto + pDigVerificador + ".jpg";

										File fileImgLocalSemDigitoNYX = new File(Path10);

										if (fileImgLocalSemDigitoNYX.exists()) {
											bmp = BitmapFactory
													.decodeFile(fileImgLocalSemDigitoNYX
															.getAbsolutePath());
											return bmp;
										} else {
											
											
											/**
											 * /Raiz/sdcard
											 */
											String PathMT7 = "/Raiz/sdcard/fotos/" + pProduto
													+ "-" + pDigVerificador + ".jpg";

											File fileImgLocalComDigitoMT7 = new File(PathMT7);

											if (fileImgLocalComDigitoMT7.exists()) {
												bmp = BitmapFactory
														.decodeFile(fileImgLocalComDigitoMT7
																.getAbsolutePath());
												return bmp;
											} else {

												/** SEM DIGITO **/

												String PathMT8 = "/Raiz/sdcard/fotos/"
														+ pProduto + pDigVerificador + ".jpg";

												File fileImgLocalSemDigitoMT8 = new File(PathMT8);

												if (fileImgLocalSemDigitoMT8.exists()) {
													bmp = BitmapFactory
															.decodeFile(fileImgLocalSemDigitoMT8
																	.getAbsolutePath());
													return bmp;
												} else {


													String Path13 = "storage/emulated/0/fotos/" + pProduto
															+ "-" + pDigVerificador + ".jpg";

													// This and the later folders written without a
													// leading slash are resolved by java.io.File against
													// the process working directory, not the filesystem
													// root.
													File fileImgLocalComDigitoNW = new File(Path13);

													if (fileImgLocalComDigitoNW.exists()) {
														bmp = BitmapFactory
																.decodeFile(fileImgLocalComDigitoNW
																		.getAbsolutePath());
														return bmp;
													} else {

														/** SEM DIGITO **/

														String Path14 = "storage/emulated/0/fotos/"
																+ pProduto + pDigVerificador + ".jpg";

														File fileImgLocalSemDigitoNW = new File(Path14);

														if (fileImgLocalSemDigitoNW.exists()) {
															bmp = BitmapFactory
																	.decodeFile(fileImgLocalSemDigitoNW
																			.getAbsolutePath());
															return bmp;
														} else {

															/**
															 * Home/SD Cartao
															 */
															String Path15 = "Home/SD Cartao/fotos" + pProduto
																	+ "-" + pDigVerificador + ".jpg";

															File fileImgLocalComDigitoNW1 = new File(Path15);

															if (fileImgLocalComDigitoNW1.exists()) {
																bmp = BitmapFactory
																		.decodeFile(fileImgLocalComDigitoNW1
																				.getAbsolutePath());
																return bmp;
															} else {

																/** SEM DIGITO **/

																String Path16 = "Home/SD Cartao/fotos"
																		+ pProduto + pDigVerificador + ".jpg";

																File fileImgLocalSemDigitoNW1 = new File(
																		Path16);

																if (fileImgLocalSemDigitoNW1.exists()) {
																	bmp = BitmapFactory
																			.decodeFile(fileImgLocalSemDigitoNW1
																					.getAbsolutePath());
																	return bmp;
																} else {
																	
																	/**
																	 * NAND FLASH
																	 */
																	String Path17 = "NAND FLASH/fotos" + pProduto
																			+ "-" + pDigVerificador + ".jpg";

																	File fileImgLocalComDigitoNW2 = new File(Path17);

																	if (fileImgLocalComDigitoNW2.exists()) {
																		bmp = BitmapFactory
																				.decodeFile(fileImgLocalComDigitoNW2
																						.getAbsolutePath());
																		return bmp;
																	} else {

																		/** SEM DIGITO **/

																		String Path18 = "NAND FLASH/fotos"
																				+ pProduto + pDigVerificador + ".jpg";

																		File fileImgLocalSemDigitoNW2 = new File(
																				Path18);

																		if (fileImgLocalSemDigitoNW2.exists()) {
																			bmp = BitmapFactory
																					.decodeFile(fileImgLocalSemDigitoNW2
																							.getAbsolutePath());
																			return bmp;
																		} else {

																			/**
																			 * /mnt/internal_sd
																			 */
																			String Path1 = "/mnt/internal_sd/fotos" + pProduto
																					+ "-" + pDigVerificador + ".jpg";

																			File fileImgLocalComDigitoNW3 = new File(Path1);

																			if (fileImgLocalComDigitoNW3.exists()) {
																				bmp = BitmapFactory
																						.decodeFile(fileImgLocalComDigitoNW3
																								.getAbsolutePath());
																				return bmp;
																			} else {

																				/** SEM DIGITO **/

																				String Path11 = "/mnt/internal_sd/fotos"
																						+ pProduto + pDigVerificador + ".jpg";

																				File fileImgLocalSemDigitoNW3 = new File(
																						Path11);

																				if (fileImgLocalSemDigitoNW3.exists()) {
																					bmp = BitmapFactory
																							.decodeFile(fileImgLocalSemDigitoNW3
																									.getAbsolutePath());
																					return bmp;
																				} else {
																					
																					
																					/**
																					 * /storage/sdcard1
																					 */
																					String Path19 = "/storage/sdcard1/fotos/" + pProduto
																							+ "-" + pDigVerificador + ".jpg";

																					// Last folder in the order; a photo stored only here
																					// is found after nineteen failed existence checks.
																					File fileImgLocalComDigitoNYX1= new File(Path19);

																					if (fileImgLocalComDigitoNYX1.exists()) {
																						bmp = BitmapFactory
																								.decodeFile(fileImgLocalComDigitoNYX1
																										.getAbsolutePath());
																						return bmp;
																					} else {

																						/** SEM DIGITO **/

																						String Path20= "/storage/sdcard1/fotos/"
																								+ pProduto + pDigVerificador + ".jpg";

																						File fileImgLocalSemDigitoNYX1 = new File(Path20);

																						if (fileImgLocalSemDigitoNYX1.exists()) {
																							bmp = BitmapFactory
																									.decodeFile(fileImgLocalSemDigitoNYX1
																											.getAbsolutePath());
																							return bmp;
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}	
					}
				}
			}

			// Reached only when none of the twenty candidate files exists; the caller then builds
			// the row without a photo.
			return null;
		}

}
