/*
 * Builds a PDF copy of one order or quote and reports progress and outcome to a Handler through
 * integer message codes. run calls exportarCopiaPedido, which clears old PDFs from the output
 * folder and writes a header from parameter, client, payment-term and logo data. It then writes an
 * item table for the items whose sigla matches the order's UF or is blank. Items with any other
 * sigla are rendered group by group through separaLancamentoPorSigla, separaSigla and
 * printItensPdf, which all write into the shared document field, so they must run after
 * document.open and before document.close. The getCell helpers set borders and alignment for each
 * cell, and exportarTexto pads or cuts text to fixed widths.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaCodBarra;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.util.StringUtil;
import br.com.ralmeria.util.ThreadUtil;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Font.FontFamily;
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
import java.util.Iterator;

/**
 * Implements Runnable and does no work until run is called; one instance renders the single
 * lancamento passed to the constructor, and its flags choose the layout variant and where the
 * items come from.
 */
public class ExportacaoCopiaPedido implements Runnable {
	
	private Context context = null;
	private Handler handler = null;
	
	/**
	 * Decides only which success code is sent at the end: 437 when true, 402 when false.
	 */
	private boolean isVisualizar = false;
	/**
	 * When true, the title reads as a quote, the main item table gains an image column and the
	 * closing text uses msgOrcamento instead of msgPedido.
	 */
	private boolean isOrcamento = false;
	/**
	 * When true, each item row looks up at most three barcodes and lists them under the product
	 * description.
	 */
	private boolean isCodBar = false;
	/**
	 * When true, the manager and company phone lines print as blank padding, a supplier block and
	 * freight message are added, and the closing paragraphs final1 to final5 are left out.
	 */
	private boolean isForaCatalogo=false;
	/**
	 * Client code, name and CNPJ/CPF are printed only when this is true and the client row exists;
	 * otherwise the labels stay and the values are empty.
	 */
	private boolean isExibirInfoCliente=false;
	/**
	 * Static, so every instance shares it and each constructor call overwrites it; when true,
	 * items come from arItem and sigla groups are limited to products present in arItem.
	 */
	private static boolean isSelecionados=false;

	/**
	 * Order row; its keys include cod_lancamento (also the PDF file name), cod_cliente,
	 * flg_exportado, sigla_estado, livro and the payment keys used to find the term.
	 */
	private ContentValues cvLancamento = null;
	/**
	 * Items chosen by the caller, read only when isSelecionados is true.
	 */
	private ArrayList<ContentValues> arItem;//itens pedidos
	private ArrayList<ContentValues>arItemSigalItem; 
	
	private static final String CRLF = "\r\n";
	private static final String SPACE = " ";
	/**
	 * Created in exportarCopiaPedido and written by every helper that adds content, so the helpers
	 * only work while this document is open.
	 */
	private Document document = null;
	
	/**
	 * Static fonts shared by all instances: 12pt bold for titles and group headings, 8pt for body
	 * text and labels.
	 */
	private static Font BIG_FONT = new Font(FontFamily.UNDEFINED, 12f, Font.BOLD);
	private static Font SMALL_NORMAL = new Font(FontFamily.UNDEFINED, 8f, Font.NORMAL);
	private static Font SMALL_BOLD = new Font(FontFamily.UNDEFINED, 8f,    Font.BOLD);
	
	/**
	 * Gives the output directory and the net value shown in the LIQUIDO column.
	 */
	LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();

	/**
	 * Only stores the arguments; no database, file or Handler work happens until run.
	 */
	public ExportacaoCopiaPedido(Context context, Handler handler, ContentValues cvLancamento, boolean isVisualizar, boolean isOrcamento, boolean isCodBar, ArrayList<ContentValues> arItem, boolean isForaCatalogo, boolean isExibirInfoCliente, boolean isSelecionados) {
		this.context = context;
		this.handler = handler;
		
		this.cvLancamento = cvLancamento;
		
		this.isVisualizar = isVisualizar;
		this.isOrcamento =  isOrcamento;
		this.isCodBar = isCodBar;
		this.arItem = arItem;
		
		this.isForaCatalogo = isForaCatalogo;
		this.isExibirInfoCliente=isExibirInfoCliente;
		
	   	DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
	   	otherSymbols.setDecimalSeparator(',');
	   	otherSymbols.setGroupingSeparator('.');
				
	   	this.isSelecionados=isSelecionados;
		
	}
	
	@Override
	public void run() {
		// Runs the whole export on the calling thread; progress and the result reach the caller
		// only through the Handler.
		exportarCopiaPedido();
	}
	
	private void exportarCopiaPedido() {
		// Code 400 is sent with no payload, then 401 carries the localized "generating PDF" text
		// through ThreadUtil.
		handler.sendEmptyMessage(400);
		ThreadUtil.sendMessage(401, context.getString(R.string.msgGerandoPdf), handler);
		System.gc();

		// Only IOException and DocumentException are caught; any other exception leaves run
		// without sending a result code to the Handler.
		try {
						
			// Every file in the output folder whose name contains ".pdf" is deleted before
			// writing, so only the newest copy stays in that folder.
			File dir = new File(lancamentosCtrl.retornaDir());
			
			if (dir.isDirectory()) {
			    for (File item : dir.listFiles()) {
			        if (item.getName().contains(".pdf")){
			        	item.delete();
			        }
			    }
			}
			
			//Dados
			document = new Document(PageSize.A4); 
			document.setMargins(25, 25, 25, 25);
			
			// The file name is the order's cod_lancamento plus ".pdf", appended directly to the
			// string returned by retornaDir.
			PdfWriter.getInstance(document, new FileOutputStream(new File(lancamentosCtrl.retornaDir() + this.cvLancamento.getAsString("cod_lancamento") + ".pdf")));
			document.open();
			
			document.addTitle("Pedido");
			document.addAuthor("Exemplo Sistemas");
			document.addCreator("Exemplo Sistemas");
			
			// Reads the first parameter row; when no row exists every value below stays an empty
			// string, which selects the default logo and an empty CNPJ.
			ContentValues cvParametros = TabelaParametros.listarWhere("LIMIT 1");

			String codDivisao = "";
			String foneEmpresa = "";
			String foneRepresentante = "";
			String nomeRepresentante = "";
			String emailRepresentante = "";
			String foneGerente = "";
			String livroParam = "";
			
			if (cvParametros != null) {
				codDivisao = cvParametros.getAsString("CodDivisao");
				foneEmpresa = cvParametros.getAsString("FoneEmpresa");
				foneRepresentante = cvParametros.getAsString("FoneRepresentante");
				nomeRepresentante = cvParametros.getAsString("NomeRepresentante");
				emailRepresentante = cvParametros.getAsString("EmailRepresentante");
				foneGerente = cvParametros.getAsString("FoneGerente");
				livroParam = cvParametros.getAsString("Livro");
			}
			
			// Division codes "01" to "05" all give the same registration number, and any other
			// code, including an empty one, gives an empty string.
			String cnpjEmpresa = (codDivisao.equals("01")) ? "17.359.233/0001-88" : (codDivisao.equals("02")) ? "17.359.233/0001-88" : 
								 (codDivisao.equals("03")) ? "17.359.233/0001-88" : (codDivisao.equals("04")) ? "17.359.233/0001-88" : 
								 (codDivisao.equals("05")) ? "17.359.233/0001-88" : "";
								 
			// The client row is needed twice: for the state override just below and for the client
			// line of the header table.
			ContentValues cvCliente = TabelaClientes.listarWhere("where cod_cliente = " + sqlTexto(this.cvLancamento.getAsString("cod_cliente")));

			if(cvCliente != null){
				String codEstado = cvCliente.getAsString("cod_estado");
				// A client with cod_estado "29" gets the alternate registration number whatever
				// the division.
				if(codEstado.equalsIgnoreCase("29")){
					cnpjEmpresa = "17.359.233/0004-20";
				}
			}
			
			String condicaoDescricao="";
			StringBuilder condicaoDescricao2=new StringBuilder();
			// A missing livro or sigla_estado becomes "", so the TABELA and state lines still
			// print, only empty.
			String livro = cvLancamento.getAsString("livro") == null ? "" : cvLancamento.getAsString("livro");
			String uf = cvLancamento.getAsString("sigla_estado") == null ? "" : cvLancamento.getAsString("sigla_estado");

			// flg_exportado must be present; "1" means the stored term text is reused, anything
			// else rebuilds the term from the Prazos table.
			boolean isExportado = cvLancamento.getAsString("flg_exportado").equals("1");
			
			if(isExportado){
				// des_condicao2 is preferred, and des_condicao is used only when it is empty.
				condicaoDescricao= cvLancamento.getAsString("des_condicao2");
				if(StringUtil.isEmpty(condicaoDescricao)){
					condicaoDescricao=cvLancamento.getAsString("des_condicao");
				}
			}else{
				// First tries a term matching condition, table, installment count and minimum
				// value (compared with vlr_outras).
				ContentValues prazo = TabelaPrazos.listarWhere("where condicao_venda = " + sqlTexto(cvLancamento.getAsString("cod_condicao")) + " AND condicao_pagamento = " + sqlTexto(cvLancamento.getAsString("cod_tabela")) + " AND num_parcelas_fixo = " + sqlTexto(cvLancamento.getAsString("nro_parcelas")) + " AND vlr_minimo = " + sqlTexto(cvLancamento.getAsString("vlr_outras")));
				
				if (prazo == null){
					// If no term has that minimum value, the lookup is retried without it, so a
					// term with a different minimum can still match.
					prazo = TabelaPrazos.listarWhere("where condicao_venda = " + sqlTexto(cvLancamento.getAsString("cod_condicao")) + " AND condicao_pagamento = " + sqlTexto(cvLancamento.getAsString("cod_tabela")) + " AND num_parcelas_fixo = " + sqlTexto(cvLancamento.getAsString("nro_parcelas")));
				}
				
				DataUtil du = new DataUtil();
				
				// With no matching term both descriptions stay empty and the header shows only
				// padding for the payment condition.
				if(prazo != null){				
					String condicaoPagamentoReal = "";			
	
					// The branches are checked in order and the first match wins; for example
					// duplicataSN "N", num_dias1 0 and forma_pagmto "V" yield "A VISTA", not
					// "BNDES".
					if(prazo.getAsString("duplicataSN").equalsIgnoreCase("N") && prazo.getAsInteger("num_dias1") == 0 && !prazo.getAsString("forma_pagmto").equalsIgnoreCase("R")) {
						condicaoPagamentoReal = "A VISTA";
					} else if(prazo.getAsString("duplicataSN").equalsIgnoreCase("N") && prazo.getAsInteger("num_dias1") > 0 && !prazo.getAsString("forma_pagmto").equalsIgnoreCase("R") && !prazo.getAsString("forma_pagmto").equalsIgnoreCase("V")) {
						condicaoPagamentoReal = "CHEQUE";
					} else if(prazo.getAsString("duplicataSN").equalsIgnoreCase("S") && !prazo.getAsString("forma_pagmto").equalsIgnoreCase("R")){
						condicaoPagamentoReal = "DUPLICATA";
					} else if(prazo.getAsString("forma_pagmto").equalsIgnoreCase("R")) {
						condicaoPagamentoReal = "CARTAO";
					} else if(prazo.getAsString("forma_pagmto").equalsIgnoreCase("V")){
						condicaoPagamentoReal = "BNDES";
					}
				
					// Except for forma_pagmto "V", the installment count is appended, so
					// duplicataSN "S" with 3 installments reads "DUPLICATA 3X"; if no branch
					// matched it reads " 3X".
					if(!prazo.getAsString("forma_pagmto").equalsIgnoreCase("V")){
						condicaoPagamentoReal += " " + prazo.getAsString("num_parcelas_fixo") + "X";
					}
					
					// The day or date list in parentheses is built only for forms other than card
					// (R) and "V".
					if(!prazo.getAsString("forma_pagmto").equalsIgnoreCase("R") && !prazo.getAsString("forma_pagmto").equalsIgnoreCase("V")){
						condicaoDescricao2.append("(");
						// With fixoSN "N", num_parcelas_fixo 3 and num_dias1..3 = 30, 60, 90 the
						// loop writes "30d/60d/90d", the slash omitted after the last; a fixoSN
						// that is neither N nor S leaves "()".
						for(int i = 0; i < prazo.getAsInteger("num_parcelas_fixo");i++){
							if(prazo.getAsString("fixoSN").equalsIgnoreCase("N")){
								if((prazo.getAsInteger("num_parcelas_fixo") - 1) == i){
									condicaoDescricao2.append(prazo.getAsString("num_dias" + (i+1)) + "d");
								} else {
									condicaoDescricao2.append(prazo.getAsString("num_dias" + (i+1)) + "d/");
								}
							} else {
								// Fixed-date terms show one date per installment, built from
								// dta_inicio_fixo and num_diasN through DataUtil, as dd/MM/yy
								// joined by " - ".
								if(prazo.getAsString("fixoSN").equalsIgnoreCase("S")){
	
									if((prazo.getAsInteger("num_parcelas_fixo") - 1) == i){
										condicaoDescricao2.append(du.toString(du.somaData(du.toDate(prazo.getAsString("dta_inicio_fixo"), "dd/MM/yy"), prazo.getAsInteger("num_dias" + (i+1))), "dd/MM/yy"));
									} else {
										condicaoDescricao2.append(du.toString(du.somaData(du.toDate(prazo.getAsString("dta_inicio_fixo"), "dd/MM/yy"), prazo.getAsInteger("num_dias" + (i+1))), "dd/MM/yy") + " - ");
									}
	
								}
							}
						}
						condicaoDescricao2.append(")");
					}
				
					// Only the short label goes here; the parenthesized list stays in
					// condicaoDescricao2 and is added at the header table.
					condicaoDescricao = condicaoPagamentoReal;
				}
			}
			
			// The stored emission timestamp is reformatted from yyyy-MM-dd HH:mm:ss to dd/MM/yyyy
			// HH:mm:ss for the Data Pedido cell.
			String dataEmissao = br.com.ralmeria.librarysivautil.DataUtil.converterData(cvLancamento.getAsString("dat_emissao"), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss");
			Bitmap imgLogotipo = null;
			
			try{
				// One logo resource per division code; an unknown or empty code falls back to the
				// same logo as "01".
				if (codDivisao.equals("01")) {
					imgLogotipo = (BitmapFactory.decodeResource(context.getResources(), R.drawable.logot));
				} else if (codDivisao.equals("02")) {
					imgLogotipo = (BitmapFactory.decodeResource(context.getResources(), R.drawable.logogb));
				} else if (codDivisao.equals("03")) {
					imgLogotipo = (BitmapFactory.decodeResource(context.getResources(), R.drawable.logoab));
				} else if  (codDivisao.equals("04")) {
					imgLogotipo = (BitmapFactory.decodeResource(context.getResources(), R.drawable.logooi));
				} else if  (codDivisao.equals("05")) {
					imgLogotipo = (BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_evo));
				} else {
					imgLogotipo = (BitmapFactory.decodeResource(context.getResources(), R.drawable.logot));
				}			
			}catch(Exception e){
				// A failure to load the logo is only logged here, so imgLogotipo stays null when
				// it reaches the LOGO step.
				LogUtil.writeFile("Erro ao carregar imagem " + imgLogotipo);
			}
			
			// The number shown is cod_serie_nota, not the cod_lancamento used for the file name.
			String title = isOrcamento ? "ORÇAMENTO Nº: " + cvLancamento.getAsString("cod_serie_nota") : "PEDIDO Nº: " + cvLancamento.getAsString("cod_serie_nota");
			// Read once here and used twice: the supplier block and the freight message near the
			// end.
			ContentValues cvfornecedor=TabelaFornecedores.listarWhere("where cod_fornecedor =" + sqlTexto(this.cvLancamento.getAsString("cod_fornecedor")));
			
			//TÍTULO!
			Phrase phPedido = new Phrase();
			
			// Two spaces of indent, then the title, all in the 12pt bold font.
			String dado = exportarTexto(SPACE, 2) + title + CRLF;
			phPedido.add(new Chunk(dado, BIG_FONT));
			
			document.add(new Paragraph(phPedido));
			//FIM TÍTULO!
			
			//TABELA!
			Phrase phTabela = new Phrase(); //sem acentuação
			dado = exportarTexto(SPACE, 2) + "TABELA: " + livro;
			phTabela.add(new Chunk(dado, BIG_FONT));
			
			document.add(new Paragraph(phTabela));
			//FIM TABELA!
			
			//Estado
			Phrase phEstado = new Phrase();
			dado = exportarTexto(SPACE, 2) + uf;
			phEstado.add(new Chunk(dado, BIG_FONT));
			
			document.add(new Paragraph(phEstado));
			//Fim Estado
			
			//LOGO!
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// iText's Image is built from encoded bytes, so the bitmap is recompressed to JPEG at
			// quality 100 into memory first.
			imgLogotipo.compress(Bitmap.CompressFormat.JPEG, 100, stream); // Tira a imagem do bitmap e transforma ela em um BAOS e ele deixa aberto!
			Image img = Image.getInstance(stream.toByteArray());
			// TEXTWRAP with a fixed 220x80 size lets the following paragraph sit beside the logo;
			// the 26-space prefix on each of those lines shifts the text along the logo's side.
			img.setAlignment(Image.TEXTWRAP);
			img.scaleAbsolute(220, 80);
			document.add(img);
			//FIM LOGO!
			
			//Endereco Empresa
			Phrase phFoneRep = new Phrase(); //sem acentuação
			
			// Each value is cut or padded to a fixed width, for example the representative name to
			// 32 characters and the e-mail to 50.
			dado = CRLF + this.exportarTexto(SPACE, 26) + "Nome Representante: " + this.exportarTexto(nomeRepresentante, 32) + CRLF;
			dado += this.exportarTexto(SPACE, 26) + "Email Representante: " + this.exportarTexto(emailRepresentante, 50) + CRLF;
			dado += this.exportarTexto(SPACE, 26) + "Fone Representante:" + this.exportarTexto(foneRepresentante, 20) + CRLF;
			
			// Off-catalogue orders keep the same number of lines but print padding instead of the
			// manager phone, so the block height does not change.
			if(isForaCatalogo){
				dado += this.exportarTexto(SPACE, 26) + this.exportarTexto("", 20) + CRLF;
			}else{
				dado += this.exportarTexto(SPACE, 26) + "Fone Gerente:" + this.exportarTexto(foneGerente, 20) + CRLF;
			}
			
			// Same rule for the company phone and CNPJ line: only padding when isForaCatalogo is
			// true.
			if(isForaCatalogo){
				dado += this.exportarTexto(SPACE, 26) + this.exportarTexto("", 15) + this.exportarTexto(SPACE, 9) + this.exportarTexto("", 18);
			}else{
				dado += this.exportarTexto(SPACE, 26) + "Fone Empresa:" + this.exportarTexto(foneEmpresa, 15) + this.exportarTexto(SPACE, 9) + "Cnpj Empresa:" + this.exportarTexto(cnpjEmpresa, 18);
			}
			phFoneRep.add(new Chunk(dado, SMALL_NORMAL));
			
			document.add(new Paragraph(phFoneRep));
			Log.e("COPIAPEDIDO","TAMNHO PAGINA "+document.getPageSize().toString());
			 //Fim Endereco Empresa
			
			//fornecedor
			if(isForaCatalogo){
				dado = "" + CRLF; 
				document.add(new Paragraph(dado, SMALL_BOLD));
				String desFornecedor=(cvfornecedor!=null)?cvfornecedor.getAsString("des_fornecedor"):"";
				Phrase phFornecedor= new Phrase();//Sem acentuação
				phFornecedor.add(new Chunk("VENDIDO E ENTREGUE POR:", BIG_FONT));
				document.add(new Paragraph(phFornecedor));
				
				phFornecedor= new Phrase();//Sem acentuação
				phFornecedor.add(new Chunk(desFornecedor, SMALL_NORMAL));
				document.add(new Paragraph(phFornecedor));
			}
			//Fim fornecedor
			
			//Cliente
			dado = "" + CRLF; // Pulando uma linha!
			document.add(new Paragraph(dado, SMALL_BOLD));
			
			String cliente = "";
			String cgc = "";
			
			// Both conditions are needed: the row must exist and isExibirInfoCliente must be true,
			// otherwise client and cgc print empty.
			if(cvCliente != null && isExibirInfoCliente){
			
				cliente = cvCliente.getAsString("cod_cliente") + " - " + cvCliente.getAsString("des_cliente");
				cgc = cvCliente.getAsString("cgc");
			
			} else{
				cliente = "";
				cgc = "";
			}

		    // Three columns in 1:4:2 proportion; the first row uses top-bordered cells, the second
		    // row borderless ones.
		    PdfPTable tableCabec = new PdfPTable(3); //
			tableCabec.setWidthPercentage(100);
			tableCabec.setWidths(new int[]{1, 4, 2});
			tableCabec.setSplitRows(false);
			
			//Cnpj / CPF.
			Phrase phCnpjCpf = new Phrase(); //sem acentuação
			phCnpjCpf.add(new Chunk("Cnpj / Cpf: ", SMALL_BOLD));
			phCnpjCpf.add(new Chunk(cgc, SMALL_NORMAL));
			
			//Data pedido.
			Phrase phData = new Phrase(); //sem acentuação
			phData.add(new Chunk("Data Pedido: ", SMALL_BOLD));
			phData.add(new Chunk(dataEmissao, SMALL_NORMAL));
			
			tableCabec.addCell(this.getCell1(new Phrase("Cliente: ", SMALL_BOLD)));
			// The client text is cut or padded to 71 characters so long names cannot push the CNPJ
			// column.
			tableCabec.addCell(this.getCell1(new Phrase(this.exportarTexto(cliente, 71), SMALL_NORMAL)));
			tableCabec.addCell(this.getCell1(phCnpjCpf));
			
			//Condicao Pagamento
			tableCabec.addCell(this.getCell(new Phrase("Cond. Pagamento: ", SMALL_BOLD)));
			
			// Exported orders show only the stored term text; others show the label, two spaces
			// and the installment list, e.g. "DUPLICATA 3X  (30d/60d/90d)", cut or padded to 71.
			if (this.cvLancamento.getAsString("flg_exportado").equals("1")) {
	            tableCabec.addCell(this.getCell(new Phrase(this.exportarTexto(condicaoDescricao, 71), SMALL_NORMAL)));
	        } else {
	            tableCabec.addCell(this.getCell(new Phrase(this.exportarTexto(condicaoDescricao + "  " + condicaoDescricao2, 71), SMALL_NORMAL)));
	        }
			
			tableCabec.addCell(this.getCell(phData));
			
			document.add(tableCabec);
			dado = "" + CRLF; // Pulando uma linha!
			document.add(new Paragraph(dado, SMALL_BOLD));
	
			//Dados de exportação dos itens!
			double vlrTotal = 0;
										
			// Kept outside the branches because it is later passed to separaLancamentoPorSigla and
			// reused for the trailing spacer table.
			PdfPTable table = null;
			ArrayList<ContentValues> arItens = new ArrayList<ContentValues>();
			// The selection filter keeps items whose sigla_item equals the order UF ignoring case,
			// or is empty; the other branch applies the same rule in SQL.
			if(isSelecionados){
				for(ContentValues cv:arItem){
					if(cv.getAsString("sigla_item").equalsIgnoreCase(uf) || StringUtil.isEmpty(cv.getAsString("sigla_item"))){
						arItens.add(cv);
					}
				}
			}else{
				// Items with another non-empty sigla are skipped here on purpose;
				// separaLancamentoPorSigla prints them later in their own groups.
				arItens = TabelaItensPedido.listarTodos("WHERE cod_pedido = " + sqlTexto(this.cvLancamento.getAsString("cod_lancamento")) + " and (sigla_item =" + sqlTexto(uf) + " OR sigla_item ='')");
			}
			
				// When no items match, no header, rows or totals are printed, and only the sigla
				// groups and closing text follow.
				if (arItens != null && arItens.size() > 0) {
					// Quotes use a ten-column layout whose first column holds the product photo.
					if (isOrcamento) {
					//orçamento 
						ListaProdutoCtrl listaProdutoCtrl=new ListaProdutoCtrl();
						
						//Area itens!!
						PdfPTable tableItens1 = new PdfPTable(10); //
						tableItens1.setWidthPercentage(100);
						// The header table and the row table are separate tables, so their column
						// counts and width ratios must stay identical or the columns will not line
						// up.
						tableItens1.setWidths(new int[]{2, 2, 9, 1, 2, 2, 2, 2, 2, 2});
						tableItens1.setSplitRows(false);
	
						tableItens1.addCell(this.getCell2(new Phrase("",SMALL_BOLD)));
						tableItens1.addCell(this.getCell2(new Phrase("COD.", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2(new Phrase("PRODUTO", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2(new Phrase("I/S", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AC(new Phrase("UN", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AC(new Phrase("QTD.", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AR(new Phrase("DESC.", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AR(new Phrase("LIQUIDO", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AR(new Phrase("UNIT.", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AR(new Phrase("TOTAL", SMALL_BOLD)));
										
					document.add(tableItens1);
				
					DataBaseUtil dbUtil = new DataBaseUtil();
				
					table = new PdfPTable(10); //
					table.setWidthPercentage(100);
					table.setWidths(new int[]{2, 2, 9, 1, 2, 2, 2, 2, 2, 2});
					table.setSplitRows(false);
					// i marks the first row, which uses top-bordered cells to separate the rows
					// from the header.
					int i = 0;
							for (ContentValues cv : arItens) {					
								ArrayList<ContentValues> arCodBarra =  null;
								if (isCodBar) {
									// LIMIT 3 caps the barcodes listed under each product.
									arCodBarra = TabelaCodBarra.listarTodos("WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")) + " LIMIT 3");
								}
								
								String codigoProduto = cv.getAsString("cod_produto") + "-" + cv.getAsString("dig_verificador");
								String un = cv.getAsString("unidade");
								String und = cv.getAsString("quantidade");
								
								// The net value comes from LancamentosCtrl using the item value
								// and discount as strings.
								String valorLiquido = this.lancamentosCtrl.getValorLiquido(cv.getAsString("vlr_item"), cv.getAsString("vlr_desconto"));
								// The discount prints with two decimals followed by the localized
								// percent text, e.g. 5.0 becomes "5.00" plus that suffix in the
								// default locale.
								String perDesc = String.format("%.2f", cv.getAsDouble("vlr_desconto")) + " " + context.getText(R.string.porcentagemSo);
								String precoUnidade = null;
								String sinalizacao = "";
					
								LancamentosCtrl lancCtrl = new LancamentosCtrl();
								// The unit price takes qtd_und_venda from Produtos for the same
								// code and check digit and is formatted to width 7 with two
								// decimals.
								precoUnidade = String.format("%7.2f", lancCtrl.getPrecoUnidade(cv.getAsDouble("vlr_item"), dbUtil.executeQueryDouble("SELECT qtd_und_venda FROM Produtos WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")) + " AND dig_verificador = " + sqlTexto(cv.getAsString("dig_verificador")) + " LIMIT 1"), cv.getAsDouble("vlr_desconto")));
					
								// A NaN result formats as text containing "NaN", which is replaced
								// by "Esgotado!" in the UNIT. column.
								if (precoUnidade.contains("NaN")) {						
									precoUnidade = "Esgotado!";
								}
					
								// The catalogue row gives the description and the S/I flags; when
								// it is missing, the item's own des_produto is used and no flags
								// are set.
								ContentValues cvProduto = TabelaProdutos.listarWhere("WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")));

								String descProduto = "";
								if (cvProduto != null) {
									// A 44-character name becomes 45 characters with the trailing
									// space, and exportarTexto in strLinhaDesc trims it back to
									// 44.
									descProduto = exportarCaracterMesmoTamanho(cvProduto.getAsString("des_produto"), 44);
									
									// pagina_catalogo containing "s" or "S" adds "S "; numero_foto
									// equal to "i" or "I" adds "I", giving "S I" when both hold.
									String pagina_catalogo = cvProduto.getAsString("pagina_catalogo").toUpperCase();
					
									if (pagina_catalogo.contains("S")) {
										sinalizacao += "S ";
									}
					
									if (cvProduto.getAsString("numero_foto").equalsIgnoreCase("i")) {
										sinalizacao += "I";
									}
					
								} else if (cvProduto == null) {
									descProduto = exportarCaracterMesmoTamanho(cv.getAsString("des_produto"), 44);
								}
					
								// vlr_item2 may use a comma as decimal mark, so "12,50" is read as
								// 12.5 before formatting and adding to the running total.
								String vlrItem2 = String.format("%.2f", (Double) Double.parseDouble(cv.getAsString("vlr_item2").replace(",", ".")));
								vlrTotal += Double.parseDouble(cv.getAsString("vlr_item2").replace(",", "."));
								
								// Verifica se existe imagem no SDCARD!
								Bitmap bitmapProdutoSDCARD = listaProdutoCtrl.getImagemSDCARD(cv.getAsString("cod_produto"), cv.getAsString("dig_verificador"));
								Image imgProduto = null;
								if(bitmapProdutoSDCARD != null){
									ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
									bitmapProdutoSDCARD.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
									imgProduto = Image.getInstance(stream1.toByteArray());
									imgProduto.setAlignment(Image.TEXTWRAP);
									imgProduto.scaleAbsolute((float) 0.2,(float) 0.1);
									
								} 
								
								// The description cell holds the name, a line with the brand, and
								// any barcodes on further lines.
								String strLinhaDesc = this.exportarTexto(descProduto, 44) + CRLF + "MARCA: " + cv.getAsString("marca");
								
								// The first barcode carries the "COD.BARRAS: " label; later ones
								// go on their own lines after 26 spaces.
								if (arCodBarra != null) {						
									Iterator<ContentValues> current = arCodBarra.iterator();
									
									int x = 0;
									
									while (current.hasNext()) {
										ContentValues tempCvCB = current.next();
										if (x == 0) {
											strLinhaDesc += CRLF + "COD.BARRAS: " + tempCvCB.getAsString("cod_barra") ;
										} else {
											strLinhaDesc += CRLF + this.exportarTexto(SPACE, 26) + tempCvCB.getAsString("cod_barra");
										}
										x++;
									}
								}	
								// The first row uses getCell1 variants (top border), later rows
								// borderless ones; the description column uses getCell1 on every
								// row.
								if( i == 0){
									//MARCA INFO PRODUTO
									PdfPCell cellImg=this.getCellImage(new Phrase(), imgProduto);
									table.addCell(cellImg);
									table.addCell(this.getCell1(new Phrase(this.exportarTexto(codigoProduto, 10), SMALL_NORMAL)));
									table.addCell(this.getCell1(new Phrase(strLinhaDesc, SMALL_NORMAL)));
									//TABELA!
									//Fechando a linha da sinalizacao da tabela
									table.addCell(this.getCell1(new Phrase(this.exportarTexto(sinalizacao, 6), SMALL_NORMAL)));
	
									table.addCell(this.getCell1AC(new Phrase(this.exportarTexto(un, 6), SMALL_NORMAL)));
									table.addCell(this.getCell1AC(new Phrase(this.exportarTexto(und, 8), SMALL_NORMAL)));
									table.addCell(this.getCell1AR(new Phrase(this.exportarTexto(perDesc, 8), SMALL_NORMAL)));
							
									table.addCell(this.getCell1AR(new Phrase(this.exportarTexto(valorLiquido, 10), SMALL_BOLD)));
									table.addCell(this.getCell1AR(new Phrase(this.exportarTexto(precoUnidade, 10), SMALL_NORMAL)));
									
									table.addCell(this.getCell1AR(new Phrase(this.exportarTexto(vlrItem2, 10), SMALL_NORMAL)));
								}else {
									//MARCA INFO PRODUTO
									table.addCell(this.getCellImage(new Phrase(), imgProduto));
									table.addCell(this.getCell(new Phrase(this.exportarTexto(codigoProduto, 10), SMALL_NORMAL)));
									table.addCell(this.getCell1(new Phrase(strLinhaDesc, SMALL_NORMAL)));
									//TABELA!
									//Fechando a linha da sinalizacao da tabela
									table.addCell(this.getCell(new Phrase(this.exportarTexto(sinalizacao, 6), SMALL_NORMAL)));
									
									table.addCell(this.getCellAC(new Phrase(this.exportarTexto(un, 6), SMALL_NORMAL)));
									table.addCell(this.getCellAC(new Phrase(this.exportarTexto(und, 8), SMALL_NORMAL)));
									table.addCell(this.getCellAR(new Phrase(this.exportarTexto(perDesc, 8), SMALL_NORMAL)));
									
									table.addCell(this.getCellAR(new Phrase(this.exportarTexto(valorLiquido, 10), SMALL_BOLD)));
									table.addCell(this.getCellAR(new Phrase(this.exportarTexto(precoUnidade, 10), SMALL_NORMAL)));
									
									table.addCell(this.getCellAR(new Phrase(this.exportarTexto(vlrItem2, 10), SMALL_NORMAL)));
									
								}						
								i++;
							}

							document.add(table);
								
						}else {
						// Orders use nine columns with no photo column, so every width array in
						// this branch has nine entries.
						PdfPTable tableItens1 = new PdfPTable(9); //
						tableItens1.setWidthPercentage(100);
						tableItens1.setWidths(new int[]{2, 8, 1, 1, 2, 2, 2, 2, 2});
						tableItens1.setSplitRows(false);

						tableItens1.addCell(this.getCell2(new Phrase("COD.", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2(new Phrase("PRODUTO", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2(new Phrase("I/S", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AC(new Phrase("UN", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AC(new Phrase("QTD.", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AR(new Phrase("DESC.", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AR(new Phrase("LIQUIDO", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AR(new Phrase("UNIT.", SMALL_BOLD)));
						tableItens1.addCell(this.getCell2AR(new Phrase("TOTAL", SMALL_BOLD)));

						document.add(tableItens1);
				
					DataBaseUtil dbUtil = new DataBaseUtil();
				
					table = new PdfPTable(9); //
					table.setWidthPercentage(100);
					table.setWidths(new int[]{2, 8, 1, 1, 2, 2, 2, 2, 2});
					table.setSplitRows(false);
				
					int i = 0;
							for (ContentValues cv : arItens) {		
								
								ArrayList<ContentValues> arCodBarra =  null;
								if (isCodBar) {
									arCodBarra = TabelaCodBarra.listarTodos("WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")) + " LIMIT 3");
								}
								
								String codigoProduto = cv.getAsString("cod_produto") + "-" + cv.getAsString("dig_verificador");
								String un = cv.getAsString("unidade");
								String und = cv.getAsString("quantidade");
								String valorLiquido = this.lancamentosCtrl.getValorLiquido(cv.getAsString("vlr_item"), cv.getAsString("vlr_desconto"));
								String perDesc = String.format("%.2f", cv.getAsDouble("vlr_desconto")) + " " + context.getText(R.string.porcentagemSo);
								String precoUnidade = null;
								String sinalizacao = "";
					
								LancamentosCtrl lancCtrl = new LancamentosCtrl();
								precoUnidade = String.format("%7.2f", lancCtrl.getPrecoUnidade(cv.getAsDouble("vlr_item"), dbUtil.executeQueryDouble("SELECT qtd_und_venda FROM Produtos WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")) + " AND dig_verificador = " + sqlTexto(cv.getAsString("dig_verificador")) + " LIMIT 1"), cv.getAsDouble("vlr_desconto")));
					
								if (precoUnidade.contains("NaN")) {						
									precoUnidade = "Esgotado!";
								}
					
								ContentValues cvProduto = TabelaProdutos.listarWhere("WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")));
					
								String descProduto = "";
					
								if (cvProduto != null) {
									descProduto = exportarCaracterMesmoTamanho(cvProduto.getAsString("des_produto"), 44);
									
									String pagina_catalogo = cvProduto.getAsString("pagina_catalogo").toUpperCase();
					
									if (pagina_catalogo.contains("S")) {
										sinalizacao += "S ";
									}
					
									if (cvProduto.getAsString("numero_foto").equalsIgnoreCase("i")) {
										sinalizacao += "I";
									}
					
								} else if (cvProduto == null) {
									descProduto = exportarCaracterMesmoTamanho(cv.getAsString("des_produto"), 44);
								}
					
								String vlrItem2 = String.format("%.2f", (Double) Double.parseDouble(cv.getAsString("vlr_item2").replace(",", ".")));
								vlrTotal += Double.parseDouble(cv.getAsString("vlr_item2").replace(",", "."));
								
								String strLinhaDesc = this.exportarTexto(descProduto, 44) + CRLF + "MARCA: " + cv.getAsString("marca");
								
								if (arCodBarra != null) {						
									Iterator<ContentValues> current = arCodBarra.iterator();
									
									int x = 0;
									
									while (current.hasNext()) {
										ContentValues tempCvCB = current.next();
										if (x == 0) {
											strLinhaDesc += CRLF + "COD.BARRAS: " + tempCvCB.getAsString("cod_barra") ;
										} else {
											strLinhaDesc += CRLF + this.exportarTexto(SPACE, 26) + tempCvCB.getAsString("cod_barra");
										}
										x++;
									}
								}	
								// Same first-row rule as the quote layout: only the first row gets
								// top borders on all cells.
								if( i == 0){
									//MARCA INFO PRODUTO
									table.addCell(this.getCell1(new Phrase(this.exportarTexto(codigoProduto, 10), SMALL_NORMAL)));
									table.addCell(this.getCell1(new Phrase(strLinhaDesc, SMALL_NORMAL)));
									//TABELA!
									//Fechando a linha da sinalizacao da tabela
									table.addCell(this.getCell1(new Phrase(this.exportarTexto(sinalizacao, 10), SMALL_NORMAL)));
									table.addCell(this.getCell1AC(new Phrase(this.exportarTexto(un, 10), SMALL_NORMAL)));
									
									table.addCell(this.getCell1AC(new Phrase(this.exportarTexto(und, 8), SMALL_NORMAL)));
									table.addCell(this.getCell1AR(new Phrase(this.exportarTexto(perDesc, 8), SMALL_NORMAL)));
									table.addCell(this.getCell1AR(new Phrase(this.exportarTexto(valorLiquido, 10), SMALL_BOLD)));
									table.addCell(this.getCell1AR(new Phrase(this.exportarTexto(precoUnidade, 10), SMALL_NORMAL)));		
									table.addCell(this.getCell1AR(new Phrase(this.exportarTexto(vlrItem2, 10), SMALL_NORMAL)));
								}else {
									//MARCA INFO PRODUTO
									table.addCell(this.getCell(new Phrase(this.exportarTexto(codigoProduto, 10), SMALL_NORMAL)));
									table.addCell(this.getCell1(new Phrase(strLinhaDesc, SMALL_NORMAL)));
									//TABELA!
									//Fechando a linha da sinalizacao da tabela
									table.addCell(this.getCell(new Phrase(this.exportarTexto(sinalizacao, 10), SMALL_NORMAL)));
									table.addCell(this.getCellAC(new Phrase(this.exportarTexto(un, 10), SMALL_NORMAL)));
									table.addCell(this.getCellAC(new Phrase(this.exportarTexto(und, 8), SMALL_NORMAL)));
									
									table.addCell(this.getCellAR(new Phrase(this.exportarTexto(perDesc, 8), SMALL_NORMAL)));
									table.addCell(this.getCellAR(new Phrase(this.exportarTexto(valorLiquido, 10), SMALL_BOLD)));
									table.addCell(this.getCellAR(new Phrase(this.exportarTexto(precoUnidade, 10), SMALL_NORMAL)));
									table.addCell(this.getCellAR(new Phrase(this.exportarTexto(vlrItem2, 10), SMALL_NORMAL)));
									
								}					
								i++;
							}
							document.add(table);
							
						}
						
						// Footer for the main group: the item count and the sum of vlr_item2 for
						// these items only.
						dado = "" + CRLF;
						document.add(new Paragraph(dado, SMALL_BOLD));
					
						//Rodape Itens!!
						
						table = new PdfPTable(3); 
						table.setWidthPercentage(100);
						table.setWidths(new int[]{1, 8, 2});
						table.setSplitRows(true);
						
						// Counts item rows, not quantities: three items with quantity 10 each give
						// "3".
						String qtd_total = String.valueOf(arItens.size());
						String valor_total = String.format("%.2f", vlrTotal);
						
						Phrase phQtdTotal = new Phrase();
						phQtdTotal.add(new Chunk("Valor Total: ", SMALL_BOLD));
						phQtdTotal.add(new Chunk(valor_total, SMALL_NORMAL));
						
						table.addCell(this.getCell1(new Phrase("Qtd. Total: ", SMALL_BOLD)));
						
						table.addCell(this.getCell1(new Phrase(qtd_total, SMALL_NORMAL)));
					
						table.addCell(this.getCell1AR(phQtdTotal));
						
						document.add(table);
				} // Fim != null!
		
			// Called whether or not the main group had items; the table argument is replaced
			// inside, so nothing here depends on its value.
			separaLancamentoPorSigla(uf,table,imgLogotipo);
			// A one-cell table holding a single space draws a top rule that separates the item
			// sections from the closing text.
			table = new PdfPTable(1); 
			table.setWidthPercentage(100);
			table.setWidths(new int[]{1});
			table.setSplitRows(false);
			table.addCell(this.getCell1(new Phrase(" ", SMALL_BOLD)));
			
			document.add(table);		
			
			dado = ""; // Pulando uma linha!
			
			document.add(new Paragraph(dado, SMALL_NORMAL));
			
			String msgPedido = context.getResources().getString(R.string.msgPedido);
			// The closing message depends on isOrcamento: msgOrcamento for quotes, msgPedido
			// otherwise.
			String txtPedido = isOrcamento ? context.getResources().getString(R.string.msgOrcamento) : msgPedido;
			txtPedido += CRLF;
			
			document.add(new Paragraph(txtPedido, SMALL_BOLD));
			
			// Freight text is printed in upper case only when the supplier's flg_frete is "N";
			// otherwise just an empty line is added.
			if(isForaCatalogo && cvfornecedor!=null){
				String flgFrete=cvfornecedor.getAsString("flg_frete");			
				document.add(new Paragraph("", BIG_FONT));
				String msgFornecedor = context.getResources().getString(R.string.msgFreteFornecedor);
				String txtFornecedor =(flgFrete.equalsIgnoreCase("N"))? msgFornecedor.toUpperCase():"";						
				txtFornecedor+=CRLF;
				
				document.add(new Paragraph(txtFornecedor, BIG_FONT));
				
			}
			
			// Regular orders end with five fixed paragraphs, the first highlighted in yellow and
			// the last two in bold.
			if(!isForaCatalogo){
				String strFinal1 = context.getResources().getString(R.string.final1) + CRLF;
				Chunk chunkFinal1 = new Chunk(strFinal1, SMALL_NORMAL);
				chunkFinal1.setBackground(BaseColor.YELLOW);
				
				Paragraph pa = new Paragraph(chunkFinal1);
				
				document.add(pa);
			
				String strFinal2 = context.getResources().getString(R.string.final2) + CRLF;
				document.add(new Paragraph(strFinal2, SMALL_NORMAL));
			
				String strFinal3 = context.getResources().getString(R.string.final3) + CRLF;
				document.add(new Paragraph(strFinal3, SMALL_NORMAL));
				
				String strFinal4 = context.getResources().getString(R.string.final4) + CRLF;
				document.add(new Paragraph(strFinal4, SMALL_BOLD));
				
				String strFinal5 = context.getResources().getString(R.string.final5) + CRLF;
				document.add(new Paragraph(strFinal5, SMALL_BOLD));
			}
			
			// Closing the document finishes the PDF file; the success code below is sent only when
			// this line is reached.
			document.close();
		}catch (IOException ioe) {
			Log.e("COPIA PEDIDO","erro: "+ioe.getMessage());
			handler.sendEmptyMessage(404);
			return;
		}catch (DocumentException de) {
			Log.e("COPIA PEDIDO","erro: "+de.getMessage());
			handler.sendEmptyMessage(404);
			return;
		}
		
		// isVisualizar decides which success code is sent: 437 when true, 402 when false.
		if (isVisualizar) {
			handler.sendEmptyMessage(437);		
		} else {
			handler.sendEmptyMessage(402);
		}
		
	}
	
	/**
	 * Prints one section per distinct sigla found among the order's items that have a non-empty
	 * sigla different from the order's UF, in order of first appearance.
	 */
	private void separaLancamentoPorSigla(String siglaPed,PdfPTable table,Bitmap imgLogotipo) throws DocumentException, IOException{
		// Parentheses are stripped from the UF before comparing, so "(SP)" is matched as "SP".
		String strSiglaPed=siglaPed.replace("(", "").replace(")", "");
		ArrayList<ContentValues>listaSigla=new ArrayList<ContentValues>();
		ArrayList<ContentValues>listaSiglaNova=new ArrayList<ContentValues>();
		ArrayList<ContentValues>listaItensPorSigla=new ArrayList<ContentValues>();
		ArrayList<ContentValues>listaItemSigla= TabelaItensPedido.listarTodos("where cod_pedido =" + sqlTexto(this.cvLancamento.getAsString("cod_lancamento")) + " and (sigla_item <>'' and sigla_item <>" + sqlTexto(strSiglaPed) + ")");
		// With a selection, only DB items whose cod_produto appears in arItem are kept; the break
		// adds each DB item at most once.
		if(isSelecionados){
			for(ContentValues itemPed:listaItemSigla){
				for(ContentValues cv:arItem){
					if(cv.getAsString("cod_produto").equalsIgnoreCase(itemPed.getAsString("cod_produto"))){
						listaSiglaNova.add(itemPed);
						break;
					}
				}
			}
		}else{
			listaSiglaNova=listaItemSigla;
		}

		// An empty result prints nothing, so an order with no items under other siglas ends right
		// after the main group.
		if(listaSiglaNova!=null && listaSiglaNova.size()>0){
			
			String sigla=listaSiglaNova.get(0).getAsString("sigla_item");
			
			// listaSigla keeps one item per sigla already printed; with siglas MG, RJ, MG the
			// sections are MG (2 items) then RJ (1 item).
			int a=0;
			for(ContentValues cv:listaSiglaNova){
				
				// The first item needs no check because nothing has been printed yet; later items
				// are checked case-insensitively against listaSigla.
				if(a!=0){
					sigla=listaSiglaNova.get(a).getAsString("sigla_item");
					boolean isSiglaBuscada=false;
				
					for(ContentValues cvNova:listaSigla){
						if(cvNova.getAsString("sigla_item").equalsIgnoreCase(sigla)){
							isSiglaBuscada=true;
							break;
						}
					}
				
					if(!isSiglaBuscada){
					separaSigla(sigla, listaSiglaNova,table,imgLogotipo);
					listaSigla.add(listaSiglaNova.get(a));
				}
			  }else{		
				
				separaSigla(sigla, listaSiglaNova,table,imgLogotipo);
				listaSigla.add(cv);
			}
			a++;
			}
			
		}
	
	}
	
	/**
	 * Collects every item of the given sigla (ignoring case), writes a spacer rule and a sigla
	 * heading, then hands the items to printItensPdf.
	 */
	private void separaSigla(String siglaSep, ArrayList<ContentValues>listaItensPedido,PdfPTable table,Bitmap imgLogotipo) throws DocumentException, IOException{
		ArrayList<ContentValues>listaItens=new ArrayList<ContentValues>();
		for(ContentValues cv:listaItensPedido){
			if(cv.getAsString("sigla_item").equalsIgnoreCase(siglaSep)){
				listaItens.add(cv);
			}
		}
		
		// The table parameter is replaced by a new local table here, so the caller's table is
		// never changed.
		table = new PdfPTable(1); 
		table.setWidthPercentage(100);
		table.setWidths(new int[]{1});
		table.setSplitRows(false);
		table.addCell(this.getCell1(new Phrase(" ", SMALL_BOLD)));
		
		document.add(table);		
		
		// get(0) does not fail when siglaSep comes from the list itself, as in
		// separaLancamentoPorSigla; the heading uses that item's stored spelling of the sigla.
		String sigla=listaItens.get(0).getAsString("sigla_item");
		String dado =sigla;
		Chunk chunk=new Chunk(dado,BIG_FONT);
		Paragraph pa = new Paragraph(chunk);
		document.add(pa);

		dado = "" + CRLF;
		document.add(new Paragraph(dado, SMALL_BOLD));

		//TABELA DE ITENS PEDIDOS
		printItensPdf( table, imgLogotipo,listaItens);
		
	}
	
	/**
	 * Writes one sigla group with its own header, rows and footer; the arItem parameter hides the
	 * field of the same name, so only the passed group is printed.
	 */
	private void printItensPdf(PdfPTable table, Bitmap imgLogotipo,ArrayList<ContentValues>arItem) throws DocumentException, IOException{

		//Area itens!!
		ListaProdutoCtrl listaProdutoCtrl=new ListaProdutoCtrl();
		// Always the ten-column layout with a photo column, whatever isOrcamento says, and every
		// row uses the same cell styles.
		PdfPTable tableItens1 = new PdfPTable(10);
		tableItens1.setWidthPercentage(100);
		tableItens1.setWidths(new int[]{2, 2, 9, 1, 2, 2, 2, 2, 2, 2});
		tableItens1.setSplitRows(false);

		tableItens1.addCell(this.getCell2(new Phrase("",SMALL_BOLD)));
		tableItens1.addCell(this.getCell2(new Phrase("COD.", SMALL_BOLD)));
		tableItens1.addCell(this.getCell2(new Phrase("PRODUTO", SMALL_BOLD)));
		tableItens1.addCell(this.getCell2(new Phrase("I/S", SMALL_BOLD)));
		tableItens1.addCell(this.getCell2AC(new Phrase("UN", SMALL_BOLD)));
		tableItens1.addCell(this.getCell2AC(new Phrase("QTD.", SMALL_BOLD)));
		tableItens1.addCell(this.getCell2AR(new Phrase("DESC.", SMALL_BOLD)));
		tableItens1.addCell(this.getCell2AR(new Phrase("LIQUIDO", SMALL_BOLD)));
		tableItens1.addCell(this.getCell2AR(new Phrase("UNIT.", SMALL_BOLD)));
		tableItens1.addCell(this.getCell2AR(new Phrase("TOTAL", SMALL_BOLD)));

		document.add(tableItens1);
		DataBaseUtil dbUtil = new DataBaseUtil();
		// The total is local, so each sigla group shows only the sum of its own items.
		double vlrTotal = 0;					

		table = new PdfPTable(10);
		table.setWidthPercentage(100);
		table.setWidths(new int[]{2, 2, 9, 1, 2, 2, 2, 2, 2, 2});
		table.setSplitRows(false);

		// The per-item steps follow the main tables: barcodes, net value, unit price with the
		// "Esgotado!" fallback, S/I flags, description and photo.
		for (ContentValues cv : arItem) {					
			ArrayList<ContentValues> arCodBarra =  null;
			if (isCodBar) {
				arCodBarra = TabelaCodBarra.listarTodos("WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")) + " LIMIT 3");
			}
			
			String codigoProduto = cv.getAsString("cod_produto") + "-" + cv.getAsString("dig_verificador");
			String un = cv.getAsString("unidade");
			String und = cv.getAsString("quantidade");
			String valorLiquido = this.lancamentosCtrl.getValorLiquido(cv.getAsString("vlr_item"), cv.getAsString("vlr_desconto"));
			String perDesc = String.format("%.2f", cv.getAsDouble("vlr_desconto")) + " " + context.getText(R.string.porcentagemSo);
			String precoUnidade = null;
			String sinalizacao = "";

			LancamentosCtrl lancCtrl = new LancamentosCtrl();
			precoUnidade = String.format("%7.2f", lancCtrl.getPrecoUnidade(cv.getAsDouble("vlr_item"), dbUtil.executeQueryDouble("SELECT qtd_und_venda FROM Produtos WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")) + " AND dig_verificador = " + sqlTexto(cv.getAsString("dig_verificador")) + " LIMIT 1"), cv.getAsDouble("vlr_desconto")));

			if (precoUnidade.contains("NaN")) {						
				precoUnidade = "Esgotado!";
			}

			ContentValues cvProduto = TabelaProdutos.listarWhere("WHERE cod_produto = " + sqlTexto(cv.getAsString("cod_produto")));

			String descProduto = "";

			if (cvProduto != null) {
				descProduto = exportarCaracterMesmoTamanho(cvProduto.getAsString("des_produto"), 44);
				
				String pagina_catalogo = cvProduto.getAsString("pagina_catalogo").toUpperCase();

				if (pagina_catalogo.contains("S")) {
					sinalizacao += "S ";
				}

				if (cvProduto.getAsString("numero_foto").equalsIgnoreCase("i")) {
					sinalizacao += "I";
				}

			} else if (cvProduto == null) {
				descProduto = exportarCaracterMesmoTamanho(cv.getAsString("des_produto"), 44);
			}

			// Comma decimals are converted before parsing, so "7,30" adds 7.3 to this group's
			// total.
			String vlrItem2 = String.format("%.2f", (Double) Double.parseDouble(cv.getAsString("vlr_item2").replace(",", ".")));
			vlrTotal += Double.parseDouble(cv.getAsString("vlr_item2").replace(",", "."));
			
			Bitmap bitmapProdutoSDCARD = listaProdutoCtrl.getImagemSDCARD(cv.getAsString("cod_produto"), cv.getAsString("dig_verificador"));
			Image img = null;
			if(bitmapProdutoSDCARD != null){
				ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
				bitmapProdutoSDCARD.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
				img = Image.getInstance(stream1.toByteArray());
				img.setAlignment(Image.TEXTWRAP);
				img.scaleAbsolute((float) 0.2,(float) 0.1);
			} 
			
			String strLinhaDesc = this.exportarTexto(descProduto, 44) + CRLF + "MARCA: " + cv.getAsString("marca");
			
			if (arCodBarra != null) {						
				Iterator<ContentValues> current = arCodBarra.iterator();
				
				int x = 0;
				
				while (current.hasNext()) {
					ContentValues tempCvCB = current.next();
					if (x == 0) {
						strLinhaDesc += CRLF + "COD.BARRAS: " + tempCvCB.getAsString("cod_barra") ;
					} else {
						strLinhaDesc += CRLF + this.exportarTexto(SPACE, 26) + tempCvCB.getAsString("cod_barra");
					}
					x++;
				}
			}	

			//MARCA INFO PRODUTO
			table.addCell(this.getCellImage(new Phrase(), img));
			table.addCell(this.getCell(new Phrase(this.exportarTexto(codigoProduto, 10), SMALL_NORMAL)));
			table.addCell(this.getCell1(new Phrase(strLinhaDesc, SMALL_NORMAL)));

			//TABELA!
			//Fechando a linha da sinalizacao da tabela
			table.addCell(this.getCell(new Phrase(this.exportarTexto(sinalizacao, 6), SMALL_NORMAL)));

			table.addCell(this.getCellAC(new Phrase(this.exportarTexto(un, 6), SMALL_NORMAL)));
			table.addCell(this.getCellAC(new Phrase(this.exportarTexto(und, 8), SMALL_NORMAL)));
			table.addCell(this.getCellAR(new Phrase(this.exportarTexto(perDesc, 8), SMALL_NORMAL)));
			
			table.addCell(this.getCellAR(new Phrase(this.exportarTexto(valorLiquido, 10), SMALL_BOLD)));
			table.addCell(this.getCellAR(new Phrase(this.exportarTexto(precoUnidade, 10), SMALL_NORMAL)));
			
			table.addCell(this.getCellAR(new Phrase(this.exportarTexto(vlrItem2, 10), SMALL_NORMAL)));
		}

		document.add(table);
			
		//Rodape Itens!!
		table = new PdfPTable(3); //Qtd Itens / Valor Total
		table.setWidthPercentage(100);
		table.setWidths(new int[]{1, 8, 2});
		table.setSplitRows(false);
		
		String qtd_total = String.valueOf(arItem.size());
		String valor_total = String.format("%.2f", vlrTotal);
		
		Phrase phQtdTotal = new Phrase();
		phQtdTotal.add(new Chunk("Valor Total: ", SMALL_BOLD));
		phQtdTotal.add(new Chunk(valor_total, SMALL_NORMAL));

		table.addCell(this.getCell1(new Phrase("Qtd. Total: ", SMALL_BOLD)));

		table.addCell(this.getCell1(new Phrase(qtd_total, SMALL_NORMAL)));
		
		table.addCell(this.getCell1AR(phQtdTotal));
		
		document.add(table);
	}
	
	/**
	 * No border and white background; used for all but the first item row in the main tables and
	 * for every sigla-group row.
	 */
	private PdfPCell getCell(Phrase ph) {
        PdfPCell pcell = new PdfPCell(ph);
        pcell.setBorder(Rectangle.NO_BORDER);
        pcell.setBackgroundColor(BaseColor.WHITE);
        return pcell;
    }
	
	/**
	 * Like getCell but also puts the product image into the cell; a null image leaves only the
	 * empty phrase.
	 */
	private PdfPCell getCellImage(Phrase ph,Image img) {
        PdfPCell pcell = new PdfPCell(ph);
        pcell.setBorder(Rectangle.NO_BORDER);
        pcell.setBackgroundColor(BaseColor.WHITE);
        pcell.setImage(img);
        return pcell;
    }
	/**
	 * Borderless and right-aligned, for numeric columns in rows after the first.
	 */
	private PdfPCell getCellAR(Phrase ph) {
        PdfPCell pcell = new PdfPCell(ph);
        pcell.setBorder(Rectangle.NO_BORDER);
        pcell.setBackgroundColor(BaseColor.WHITE);
        pcell.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        return pcell;
    }
	
	/**
	 * Borderless and centred, for the unit and quantity columns in rows after the first.
	 */
	private PdfPCell getCellAC(Phrase ph) {
        PdfPCell pcell = new PdfPCell(ph);
        pcell.setBorder(Rectangle.NO_BORDER);
        pcell.setBackgroundColor(BaseColor.WHITE);
        pcell.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        return pcell;
    }
	
	/**
	 * Top border only, which draws a rule above the cell; used for the first item row, description
	 * cells, header table and footers.
	 */
	private PdfPCell getCell1(Phrase ph) {
        PdfPCell pcell1 = new PdfPCell(ph);
        pcell1.setBorder(Rectangle.TOP);
        pcell1.setBackgroundColor(BaseColor.WHITE);
        return pcell1;
    }
	/**
	 * Top-bordered variant that also carries an image.
	 */
	private PdfPCell getCell1Image(Phrase ph,Image img) {
        PdfPCell pcell1 = new PdfPCell(ph);
        pcell1.setBorder(Rectangle.TOP);
        pcell1.setBackgroundColor(BaseColor.WHITE);
        pcell1.setImage(img);
        return pcell1;
    }
	
	/**
	 * Top border with right alignment, for numeric columns of the first row and the footer total.
	 */
	private PdfPCell getCell1AR(Phrase ph) {
        PdfPCell pcell1 = new PdfPCell(ph);
        pcell1.setBorder(Rectangle.TOP);
        pcell1.setBackgroundColor(BaseColor.WHITE);
        pcell1.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        return pcell1;
    }
	
	/**
	 * Top border with centred text, for unit and quantity in the first item row.
	 */
	private PdfPCell getCell1AC(Phrase ph) {
        PdfPCell pcell1 = new PdfPCell(ph);
        pcell1.setBorder(Rectangle.TOP);
        pcell1.setBackgroundColor(BaseColor.WHITE);
        pcell1.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        return pcell1;
    }

	/**
	 * Top and bottom borders frame the column header rows.
	 */
	private PdfPCell getCell2(Phrase ph) {
        PdfPCell pcell2 = new PdfPCell(ph);
        pcell2.setBorder(Rectangle.BOTTOM | Rectangle.TOP);
        pcell2.setBackgroundColor(BaseColor.WHITE);
        return pcell2;
    }
	
	/**
	 * Framed and right-aligned, for numeric column headers.
	 */
	private PdfPCell getCell2AR(Phrase ph) {
        PdfPCell pcell2 = new PdfPCell(ph);
        pcell2.setBorder(Rectangle.BOTTOM | Rectangle.TOP);
        pcell2.setBackgroundColor(BaseColor.WHITE);
        pcell2.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        return pcell2;
    }

	/**
	 * Framed and centred, for the UN and QTD. headers.
	 */
	private PdfPCell getCell2AC(Phrase ph) {
        PdfPCell pcell2 = new PdfPCell(ph);
        pcell2.setBorder(Rectangle.BOTTOM | Rectangle.TOP);
        pcell2.setBackgroundColor(BaseColor.WHITE);
        pcell2.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        return pcell2;
    }
	
	/**
	 * Returns exactly size characters: ("AB", 5) gives "AB   " and ("ABCDEFG", 5) gives "ABCDE";
	 * str must not be null because length is called on it.
	 */
	public String exportarTexto(String str, int size) {
		return str.length() > size ? String.valueOf(str.subSequence(0, size)) : String.format("%-" + size + "s", str);
	}
	
	/**
	 * Turns any value into a quoted SQL literal with inner single quotes doubled, so O'Neil
	 * becomes 'O''Neil'; a null value becomes the literal 'null'.
	 */
	private static String sqlTexto(Object valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	
	/**
	 * Longer text is cut to size; shorter non-empty text gets one extra space, then is padded to
	 * size, so ("ABC", 5) gives "ABC  " and a text of exactly size characters comes back one
	 * character longer.
	 */
	private String exportarCaracterMesmoTamanho(String str, int size){
		
		String texto = "";
		
		if(str != null && str.length() > size){
			texto = String.valueOf(str.subSequence(0, size));
		} else {
			if(str != null && str.length() > 0){
				try{
					str = str + " ";
				}catch(Exception e){
					Log.e("ERRO", "ERRO");
				}
			}
			// With a null str, String.format prints the word "null" padded to size.
			texto = String.format("%-" + size + "s", str);
		}

		return texto;
		
	}
	
	/**
	 * Cuts to size or pads with spaces on the right; unlike exportarTexto a null str does not
	 * throw but prints "null" padded.
	 */
	private String exportarCaracter(String str, int size){
		
		String texto = "";
		
		if(str != null && str.length() > size){
			texto = String.valueOf(str.subSequence(0, size));
		} else {
			texto = String.format("%-" + size + "s", str);
		}

		return texto;
		
	}
	/**
	 * Tries a fixed list of folders in order and returns the first existing photo, decoded to a
	 * Bitmap; returns null when none exists.
	 */
	public Bitmap getImagemSDCARD(String codProduto, String digProduto) {
		File sdImgFile;
		
		//SDCARD
		String arquivo = "/sdcard/external_sd/fotos/" + codProduto + "-" + digProduto + ".jpg";
		// Each folder is tried twice: first with the name "code-digit.jpg", then with
		// "codedigit.jpg" without the hyphen.
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/sdcard/external_sd/fotos/" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		//SAMSUNG
		arquivo = SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = SivaPlusConfig.DIRETORIO_IMG_SAMSUNG_MOTOROLA + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/mnt/extSdCard/fotos/" + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/mnt/extSdCard/fotos/" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/mnt/external1/fotos/" + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/mnt/external1/fotos/" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/Raiz/sdcard/fotos/" + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/Raiz/sdcard/fotos/" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "storage/emulated/0/fotos/" + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "storage/emulated/0/fotos/" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "Home/SD Cartao/fotos" + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "Home/SD Cartao/fotos" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "NAND FLASH/fotos" + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "NAND FLASH/fotos" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/mnt/internal_sd/fotos" + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/mnt/internal_sd/fotos" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/storage/sdcard1/fotos/" + codProduto + "-" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}
		
		arquivo = "/storage/sdcard1/fotos/" + codProduto + "" + digProduto + ".jpg";
		sdImgFile = new File(arquivo);
		if(sdImgFile.exists()){
			return BitmapFactory.decodeFile(sdImgFile.getAbsolutePath());
		}

		// Reached only when no candidate file exists.
		return null;
	}
	
}
