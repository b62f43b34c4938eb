/*
 * Exports pending sales data from the local database to a fixed-width text file named
 * "TX<ddHHmm>-<usuario>.TX" in the app's rets directory, then flags the exported rows so later
 * runs skip them. run, on a worker thread, calls exportarTabelas (orders with their clients, items
 * and documents), exportarMensagens and exportaClientesNovos in that order; the first of them with
 * data names the file in sArqExportacaoTX and the others append to it. Each section opens with a
 * header of currentCode plus the device Android version, and every record starts with a two-digit
 * type code. Orders and items are flagged only when erroExportacao stayed false; on failure the
 * file is cut back to its earlier length. isValidaExportacao is a separate check that shows a
 * dialog and returns false when an export should not start.
 */
package br.com.ralmeria.comunicacao;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.activity.Util;
import br.com.ralmeria.bi.SivaPlusCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaCliente_Novo;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMsgEnviada;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.IOUtil;
import br.com.ralmeria.util.ThreadUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps its progress in instance fields: sArqExportacaoTX, erroExportacao and the scratch strings
 * at the end of the class. erroExportacao is only ever set to true, so each export needs a new
 * instance.
 */
public class Exportacao implements Runnable 
{
	/**
	 * Used only to read string resources for the progress and error texts sent through handler.
	 */
	private Context context      	= null;
	/**
	 * Receives 400 before any work, 401 with each progress or error text, and 404 when run ends.
	 */
	private Handler handler 		= null;
	/**
	 * Source and target names for copiarArquivos, which copies the first to the second inside the
	 * rets directory.
	 */
	private String sArqExportacaoXML= "";
	private String sArqExportacaoZIP= "";
	/**
	 * Name of the TX file that all three export sections share. It stays empty until one of them
	 * finds data, and desfazerArquivoTX empties it again when it deletes the file. run backs up
	 * the file only while the name is non-empty.
	 */
	private String sArqExportacaoTX	= "";
	/**
	 * One-character activity field taken from TabelaCliente_Novo and written last on each "66"
	 * line.
	 */
	private String AtividadeFiscal  = "";
	/**
	 * Holds the 15-wide total of the last order written by exportarTabelas.
	 */
	private String sTotalNotaEmail  = "";
	private String currentVersion;
	/**
	 * Written first on every section header line, before the device Android version.
	 */
	int currentCode = 99;
	/**
	 * Set when the order section or one of its item loops fails. run then skips flagging orders
	 * and items, so those rows keep flg_exportado 0 and are exported again next time.
	 */
	private boolean erroExportacao = false;
	
	/**
	 * Despite the name, this is the CRLF terminator appended to every record line.
	 */
	private String sSpaceTab = "\r\n";
    private String sSpace = " ";
	
	/**
	 * The handler must reach the thread that shows the messages, because run only posts to it.
	 */
	public Exportacao(Context context, Handler handler, String diretorio) 
	{
		this.context 		= context;
		this.handler 		= handler;
	}
	/**
	 * Writes all sections first and flags rows afterwards. Flagging orders before writing would
	 * lose them if the write failed. The 1.5-second pauses leave each progress text on screen long
	 * enough to read.
	 */
	public void run()
	{
		handler.sendEmptyMessage(400);
		ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgProcessandoArquivoRetorno), handler);
		ThreadUtil.sleep(1500L);
		
		// The order must stay as is: exportaClientes, called from exportarTabelas, sets clients
		// with orders to 'E' or 'M', so exportaClientesNovos then picks up only clients that had
		// no order in this export.
		this.exportarTabelas();
		this.exportarMensagens();
		this.exportaClientesNovos();
		this.copiarArquivos();	
		// Orders and items move from 0 to 1 only when nothing failed. After a failure the TX file
		// has already been truncated, so the rows stay 0 and go out in full next time.
		if(!erroExportacao)
		{
			this.atualizaLancamentos();
			this.atualizaItensLancamentos();
		}
        // Budget orders (flg_exportado 5) move to 6 whether or not the order section failed.
        this.atualizaOrcamentos();
		
		ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgExportandoDados), handler);
		ThreadUtil.sleep(1500L);
		
		// The name is empty when no section had data, or when a rollback deleted the file, so no
		// backup copy is attempted then.
		if(!this.sArqExportacaoTX.equals(""))
			enviarDiretorioBackup(this.sArqExportacaoTX);	
		
		ThreadUtil.sendMessage(401, context.getResources().getString(R.string.msgExportacaoEnviadaSucesso), handler);
		ThreadUtil.sleep(1500L);
		 
		handler.sendEmptyMessage(404);
	}
	/**
	 * Writes one block per unexported order: the client records through exportaClientes, then an
	 * "01" order line, one "02" line per item and one "03" line per document. A failure in the
	 * item loop marks the export as failed but lets the remaining orders be written, and the file
	 * is truncated once the loop ends. Any other exception closes the writer and rolls back at
	 * once.
	 */
	private void exportarTabelas() 
	{
		DataBaseUtil dbUtil = new DataBaseUtil();
		FileWriter writeFile = null;
		File arquivoTX = null;
		// File length before this section appends anything. It lets desfazerArquivoTX remove
		// exactly the bytes this section wrote.
		long tamanhoAnterior = 0;
		try
		{
			// Returning here when the list is empty leaves the file unnamed, so a run with no
			// orders creates no TX file from this section.
			ArrayList<ContentValues> lista = TabelaLancamentos.listarTodos("WHERE flg_exportado = '0'");
			
			if(lista.size() == 0)
	    		return;
			
			// Example: on day 5 at 14:30 the name becomes "TX051430-<usuario>.TX". The name only
			// has minute resolution, so two exports in the same minute append to the same file.
			if(sArqExportacaoTX.equals(""))
				sArqExportacaoTX = getNomeArquivoExportacaoTX(
						new SimpleDateFormat("ddHHmm").format(new Date(System.currentTimeMillis())));
			String cod_cliente = "";
			String cod_tabela = "";
			String pergunta_dae_icms = "";
			
			arquivoTX = new File("/data/data/br.com.ralmeria.sivatambasa/rets/" + sArqExportacaoTX);
			// File.length gives 0 for a file that does not exist yet, which tells
			// desfazerArquivoTX to delete the file instead of truncating it.
			tamanhoAnterior = arquivoTX.length();
			// The writer opens in append mode so earlier content in a same-named file is kept.
			writeFile = new FileWriter(arquivoTX, true);
		    
			ContentValues pt = new ContentValues();
			// Reads only the first parameters row. When no row exists, the "28" record is written
			// with no value after it.
			pt = TabelaParametros.listarWhere("LIMIT 1");
			
			String lineFim = this.currentCode + SivaPlusCtrl.getVersaoAndroidDispositivo() + sSpaceTab;
			writeFile.write(lineFim);
			
			if(pt != null){
				lineFim = "28" + pt.getAsString("Livro") + sSpaceTab;
				writeFile.write(lineFim);					
			}else{
				lineFim = "28" + sSpaceTab;
				writeFile.write(lineFim);
			}
			
			for (ContentValues clie : lista) 
			{
				// Client records must come before the order's "01" line. exportaClientes catches
				// its own exceptions, so a client failure never stops the order from being
				// exported.
				this.exportaClientes(clie, writeFile);
				// A code that is not all digits becomes "00000000". A numeric code is left-aligned
				// to eight columns, so "123" becomes "123     ".
				if(!campoNumerico(clie.getAsString("cod_cliente")))
					cod_cliente = "00000000";
				else
					cod_cliente = exportarCaracter(clie.getAsString("cod_cliente"), 8);
				
				String selection = "where cod_cliente = " + sqlTexto(clie.getAsString("cod_cliente"));
		        ContentValues cont = TabelaClientes.listarWhere(selection); 
				// The client name goes unpadded at the very end of the "01" line, so that line's
				// length varies. The name is empty when no client row matches.
				String des_cliente = "";
		        if(cont != null)
		        	des_cliente = cont.getAsString("des_cliente");
				
				String dat_emissao = exportarCaracter(Util.formatarData(clie.getAsString("dat_emissao")), 10);
				String condicao = exportarCaracter(clie.getAsString("cod_condicao"),2);
				cod_tabela = exportarCaracter(clie.getAsString("cod_tabela"),2);
				pergunta_dae_icms = exportarCaracter(clie.getAsString("pergunta_dae_icms"),1);
				
				// Finds the payment-term row matching the order's sale condition, table,
				// installment count and other value. A matching row must exist: cont1 is read
				// without a null check, so a missing row ends in the outer catch and the whole
				// section is rolled back.
				String selectionPergunta = "where condicao_venda = " + sqlTexto(clie.getAsString("cod_condicao")) + " AND "
							               + "condicao_pagamento = " + sqlTexto(clie.getAsString("cod_tabela"))  + " AND " 
							               + "num_parcelas_fixo = " + sqlTexto(clie.getAsString("nro_parcelas"))  + " AND "
										   + "vlr_minimo = " + sqlTexto(clie.getAsString("vlr_outras"));
	        	ContentValues cont1 = TabelaPrazos.listarWhere(selectionPergunta);
				
				String num_parc1 = "";
				String num_parc2 = "";
				String num_parc3 = "";
				String num_parc4 = "";
				String num_parc5 = "";
				// Either way the five installment slots take 15 columns. With fixoSN "N" they hold
				// the five day counts, 3 columns each. Otherwise the first slot holds the fixed
				// number of installments and the other four are blank.
				if(cont1.getAsString("fixoSN").equalsIgnoreCase("N")){
					num_parc1 = exportarCaracter(cont1.getAsString("num_dias1"),3);
					num_parc2 = exportarCaracter(cont1.getAsString("num_dias2"),3);
					num_parc3 = exportarCaracter(cont1.getAsString("num_dias3"),3);
					num_parc4 = exportarCaracter(cont1.getAsString("num_dias4"),3);
					num_parc5 = exportarCaracter(cont1.getAsString("num_dias5"),3);
				}else{
					num_parc1 = exportarCaracter(cont1.getAsString("num_parcelas_fixo"),3);
					num_parc2 = exportarCaracter("",3);
					num_parc3 = exportarCaracter("",3);
					num_parc4 = exportarCaracter("",3);
					num_parc5 = exportarCaracter("",3);
				}
				
				// Hyphens are stripped, then the value is split by length. "XY-ZW" becomes "XYZW"
				// and is rebuilt as "XY-ZW". A two-character "ZW" becomes "  -ZW", and an empty
				// value gives five spaces. Any other length leaves both parts empty and yields
				// just "-".
				String sigla_estado = clie.getAsString("sigla_estado").replace("-", ""); 
				String cod_municipio = ""; 
    			String cod_estado = "";
				
				if(sigla_estado.length() == 4){
    				cod_municipio = sigla_estado.substring(0, 2);
        			cod_estado = sigla_estado.substring(2, 4);
    			}else if(sigla_estado.length() == 2){
					cod_municipio = exportarCaracter("",2);
        			cod_estado = sigla_estado.substring(0, 2);
        		}
				
				if(sigla_estado.isEmpty())
					sigla_estado = exportarCaracter("",5);
				else
					sigla_estado = cod_municipio + "-" + cod_estado;

				String apolice = exportarCaracter("", 5);
				String obs_observacao = exportarCaracter(clie.getAsString("obs_observacao"), 40);
				String vlr_total_nota = exportaNumericoEsqTotal(String.format("%.2f", Double.valueOf(clie.getAsDouble("vlr_total_nota")))
		    	                                        .replace(",", "."), 15);
				// The item count is zero-padded to 3 digits, so 7 becomes "007". A count over
				// three digits keeps its first three characters, so 1234 becomes "123".
				int vlr_total = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = " + sqlTexto(clie.getAsString("cod_lancamento")));
				String ItensPedido = exportaNumericoZeroEsq(String.valueOf(vlr_total), 3);
				sTotalNotaEmail = vlr_total_nota;
				String token = exportarCaracter(clie.getAsString("token"), 36);
				String ordem_compra = StringUtil.exportarCaracter(clie.getAsString("ordem_compra"),41, true, this.context);
				String des_recuperado = StringUtil.exportarCaracter(clie.getAsString("des_recuperado"),10, true, this.context);
				String cod_serie_nota = StringUtil.exportarCaracter(clie.getAsString("cod_serie_nota"),6, false, this.context);
				
				String flg_catalogo = StringUtil.exportarCaracter(clie.getAsString("flg_catalogo"),1, false, this.context);
				
				// When the order is not flagged "F" and none of its items has flg_catalogo 'P',
				// the order's flag is cleared and saved before the line is built. The "01" line
				// then carries a blank in that column.
				if(!flg_catalogo.equalsIgnoreCase("F")){
					int qtd = dbUtil.countTable(TabelaItensPedido.NOME, " where cod_pedido =" + sqlTexto(clie.getAsString("cod_lancamento")) + " AND flg_catalogo = 'P' ");
					if(qtd == 0){
						clie.put("flg_catalogo", "");
						TabelaLancamentos.update(clie);
						flg_catalogo = StringUtil.exportarCaracter(clie.getAsString("flg_catalogo"),1, false, this.context);
					}
				}
				
				// The field order is fixed: client, date, condition, table, five installment
				// slots, policy blanks, note, total, item count, state field, token, purchase
				// order, series, catalog flag, tax question, recovered text, and the free-length
				// client name last.
				lineFim = "01" + cod_cliente + dat_emissao + condicao + cod_tabela
						+ num_parc1 + num_parc2 + num_parc3 + num_parc4 + num_parc5
						+ apolice + obs_observacao + vlr_total_nota.replace(".", ",") + ItensPedido 
						+ sigla_estado + token + ordem_compra + cod_serie_nota + flg_catalogo + pergunta_dae_icms + des_recuperado + des_cliente;
				writeFile.write(lineFim + sSpaceTab);
				
				// countTable is reset for every order so that it can tell which item is the last
				// one.
				countTable = 0;
				ArrayList<ContentValues> itensPedido = TabelaItensPedido.listarTodos("WHERE cod_pedido = " + sqlTexto(clie.getAsString("cod_lancamento")));
				try
				{
				   // The last item of an order gets " *" in the catalog column instead of " ".
				   // This makes that line one character longer and marks where the order's items
				   // end.
				   for (ContentValues itens : itensPedido) 
				   {
					   	countTable = countTable + 1;
						cod_codigo = exportarCaracter(itens.getAsString("cod_produto"), 6);
						dig_verificador = exportarCaracter(itens.getAsString("dig_verificador"), 1);
						quantidade = exportarCaracter(itens.getAsString("quantidade"), 7);
						// Keeps two decimals and at most five characters taken from the right,
						// with a comma as separator. "12.5" becomes "12,50", while "123.45" loses
						// its leading digit and becomes "23,45". A null or non-numeric discount
						// throws, and the catch below handles it.
						vlr_desconto = exportaNumericoDecimais(itens.getAsString("vlr_desconto"), 2, 5).toString().replace('.', ',');
						catalogo = " ";
						if(countTable == itensPedido.size())
		        		   catalogo = catalogo + "*";
						
						// Unlike the "01" line, a non-numeric code here becomes six zeros, and the
						// result is padded to 16 columns.
						String clie1 = clie.getAsString("cod_cliente");
						if(!campoNumerico(clie1))
							clie1 = "000000"; 
						
						cod_cliente = exportarCaracter(clie1, 16);
						// Formatted with the default locale to two decimals, padded to 16 columns,
						// and any dot is turned into a comma.
						vlr_item_ = String.format("%.2f", Double.valueOf(itens.getAsDouble("vlr_item")));
						vlr_item = exportarCaracter(vlr_item_, 16);
						vlr_item = vlr_item.replace(".", ",");
						String Variavel = "0,00";
					    lineFim = "02" + cod_codigo + dig_verificador + quantidade + vlr_desconto + catalogo
					    		+ cod_cliente + vlr_item + Variavel;
					   writeFile.write(lineFim + sSpaceTab);
				   }
				}catch(Exception E){
					erroExportacao = true;
					String msgErroItensLancamento = context.getResources().getString(R.string.msgErroItensLancamentos);
					ThreadUtil.sendMessage(401, msgErroItensLancamento, handler);
					ThreadUtil.sleep(7000L);
						
				}
				
				// Selects the client's documents for products that appear in this order with
				// flg_catalogo 'F'. Each document becomes an "03" line of a 50-column description
				// and a 30-column number.
				String selectDocumento = "Select *From ProdDocLancamento Where "
                        + "cod_cliente =" + sqlTexto(clie.getAsString("cod_cliente"))  
						+ " AND "
						+ "cod_produto IN " +
								   "(Select cod_produto "
								   + "From ItensPedido "
								   + "Where cod_pedido =" + sqlTexto(clie.getAsString("cod_lancamento"))  
								   + " AND flg_catalogo = 'F')";
				
				ArrayList<ContentValues>  listaDocumento = new ArrayList<ContentValues>();
				listaDocumento = dbUtil.executeQueryArrayList(selectDocumento);
			   	
			   	try{	
					for (ContentValues clieDocumento : listaDocumento) 
					{
						des_documento = exportarCaracter(clieDocumento.getAsString("des_documento"), 50);
						nro_documento = exportarCaracter(clieDocumento.getAsString("nro_documento"), 30);
						lineFim = "03" + des_documento + nro_documento;
						writeFile.write(lineFim + sSpaceTab);						
					}
					
				}catch(Exception E){
					
					String msgErroDocumentosLancamento = context.getResources().getString(R.string.msgErroDocumentosLancamentos);
					ThreadUtil.sendMessage(401, msgErroDocumentosLancamento, handler);
					ThreadUtil.sleep(7000L);
				
				}
			}
			// The writer must be closed before truncating so its buffered lines are on disk.
			// Otherwise they could be flushed after setLength and survive the rollback.
			writeFile.close();
			if(erroExportacao)
				desfazerArquivoTX(arquivoTX, tamanhoAnterior);
		}
		catch (Exception e)
		{
			// Rollback happens only when the writer had been opened. A failure before that point
			// has not written anything.
			erroExportacao = true;
			if(writeFile != null)
			{
				try { writeFile.close(); } catch (IOException ignored) { }
				desfazerArquivoTX(arquivoTX, tamanhoAnterior);
			}
			String msgErroLancamentos = context.getResources().getString(R.string.msgErroLancamentos);
			ThreadUtil.sendMessage(401, msgErroLancamentos, handler);
		    ThreadUtil.sleep(7000L);
			// String.valueOf keeps Log.e from receiving a null message.
			Log.e("RALMERIA", String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Devolve o arquivo TX ao tamanho que tinha antes dos pedidos desta exportação,
	 * que não foram marcados como exportados e serão exportados de novo.
	 */
	private void desfazerArquivoTX(File arquivoTX, long tamanhoAnterior)
	{
		try
		{
			// A size of 0 means the file did not exist before this section. The file is deleted
			// and the name cleared, so run skips the backup and any later section generates a
			// fresh name.
			if(tamanhoAnterior == 0)
			{
				arquivoTX.delete();
				sArqExportacaoTX = "";
			}
			else
			{
				// Truncating to the earlier length keeps whatever a previous export in the same
				// minute wrote and drops only this section's lines.
				RandomAccessFile raf = new RandomAccessFile(arquivoTX, "rw");
				raf.setLength(tamanhoAnterior);
				raf.close();
			}
		}
		catch (IOException e)
		{
			// A failed rollback is only logged. The file then still holds the lines of orders that
			// will be exported again.
			Log.e("RALMERIA", String.valueOf(e.getMessage()));
		}
	}
	
	/**
	 * Writes a header and then each message that has flg_tipo 'N', splitting its text into "30"
	 * lines. Each message is set to 'E' right after its lines are written. Only IOException is
	 * caught here.
	 */
	private void exportarMensagens() 
	{
		try
		{
			ArrayList<ContentValues> lista = TabelaMsgEnviada.listarTodos("WHERE flg_tipo = 'N'");
			
			if(lista.size() == 0)
	    		return;
	    	
	    	if(sArqExportacaoTX.equals(""))
				sArqExportacaoTX = getNomeArquivoExportacaoTX(
						new SimpleDateFormat("ddHHmm").format(new Date(System.currentTimeMillis())));
			FileWriter writeFile;
			String des_msg = "";
			
			writeFile = new FileWriter("/data/data/br.com.ralmeria.sivatambasa/rets/" + this.sArqExportacaoTX, true);
			
			String lineFim = this.currentCode + SivaPlusCtrl.getVersaoAndroidDispositivo() + sSpaceTab;
			writeFile.write(lineFim);
			
			for (ContentValues msg : lista) 
			{
				// Splits into 75-character chunks, so a 160-character message gives three lines of
				// 75, 75 and 10 characters. An empty message produces no line.
				for (String s : splitEqually(msg.getAsString("des_mensagem"), 75)) {
					des_msg = s;
					// Each line holds the type code, the director code padded to 2 columns, and
					// the chunk. The last chunk is not padded, so "30" lines vary in length.
					lineFim = "30" + exportarCaracter(msg.getAsString("cod_diretor"), 2) + des_msg;
					writeFile.write(lineFim + sSpaceTab);
				}
				
				// Once a message is marked 'E', the 'N' query no longer selects it, so it is not
				// sent twice.
				if(msg.getAsString("flg_tipo").equals("N"))
				{	
					msg.put("flg_tipo", "E");
					TabelaMsgEnviada.update(msg);
				}
			}
			writeFile.close();
		}
		catch (IOException e)
		{
			String msgErroMensagens = context.getResources().getString(R.string.msgErroMensagens);
			ThreadUtil.sendMessage(401, msgErroMensagens, handler);
		    ThreadUtil.sleep(7000L);
			Log.e("RALMERIA", e.getMessage());
		}
	}
	
	
    /**
     * Exports clients still flagged 'N' (new) or 'A' (changed) that exportaClientes did not
     * already handle in the order section. For each one it writes "66", an optional "77", and the
     * "68", "69" and "70" records from the TabelaCliente_Novo row. It then moves the flags from N
     * to E and from A to M in all three tables.
     */
    private void exportaClientesNovos()
    {    	
    	try
  		{
    		ArrayList<ContentValues> lista = TabelaClientes.listarTodos("WHERE flg_tipo = 'N' OR flg_tipo = 'A'");
  	    	
    		if(lista.size() == 0)
	    		return;
    	
    		if(sArqExportacaoTX.equals(""))
    			sArqExportacaoTX = getNomeArquivoExportacaoTX(
    					new SimpleDateFormat("ddHHmm").format(new Date(System.currentTimeMillis())));
    		FileWriter writeFile;
    		
    		
    		writeFile = new FileWriter("/data/data/br.com.ralmeria.sivatambasa/rets/" + this.sArqExportacaoTX, true);
    		
    		String lineFim = this.currentCode + SivaPlusCtrl.getVersaoAndroidDispositivo() + sSpaceTab;
    		writeFile.write(lineFim);
    					
    		for (ContentValues clientesN : lista) 
    		{
    			// The same code rule as in the order section: non-numeric codes become eight
    			// zeros, and numeric codes are left-aligned to eight columns.
    			if(!campoNumerico(clientesN.getAsString("cod_cliente")))
    				cod_cliente = "00000000";
    			else
    				cod_cliente = exportarCaracter(clientesN.getAsString("cod_cliente"), 8);
    			
    			endereco = exportarCaracter(StringUtil.pegaString(clientesN, "endereco"), 30);
    			cod_estado = exportarCaracter(StringUtil.pegaString(clientesN, "cod_estado"), 2);
    			cod_municipio = exportarCaracter(StringUtil.pegaString(clientesN, "cod_municipio"), 4);
    			cod_bairro = exportarCaracter(StringUtil.pegaString(clientesN, "cod_bairro"), 4);
    			cod_cep = exportarCaracter(StringUtil.pegaString(clientesN, "cod_cep"), 8);
    			des_contato = exportarCaracter(StringUtil.pegaString(clientesN, "des_contato"), 20);
    			des_telefone = exportarCaracter(StringUtil.pegaString(clientesN, "des_telefone"), 8);
    			des_fax = exportarCaracter(StringUtil.pegaString(clientesN, "des_fax"), 9);
    			cod_banco = (clientesN.getAsString("cod_banco") != null ? exportarCaracter(StringUtil.pegaString(clientesN, "cod_banco"), 2) : "00");
    			consumidor = exportarCaracter(StringUtil.pegaString(clientesN, "consumidor"), 1);
    			cod_atividade = exportarCaracter(StringUtil.pegaString(clientesN, "cod_atividade"), 2);
    			cod_subatividade = exportarCaracter(StringUtil.pegaString(clientesN, "cod_subatividade"), 2);
    			cgc = exportarCaracter(StringUtil.pegaString(clientesN, "cgc"), 14);
    			des_cliente = exportarCaracter(StringUtil.pegaString(clientesN, "des_cliente"), 45);
    			pessoa = exportarCaracter(StringUtil.pegaString(clientesN, "pessoa"), 1);
    			cod_inscricao = exportarCaracter(StringUtil.pegaString(clientesN, "cod_inscricao"), 20);
    			des_marca = (clientesN.getAsString("des_marca") != null ? exportarCaracter(StringUtil.pegaString(clientesN, "des_marca"), 10) : "          ");
    			limite_credito = exportarCaracter(StringUtil.pegaString(clientesN, "limite_credito"), 9);
    			
    			// Only the first TabelaCliente_Novo row for the client supplies the activity. With
    			// no row, the field is a single space.
    			ContentValues clienteAtividade = TabelaCliente_Novo.listarWhere("WHERE cod_cliente = " 
    					+ sqlTexto(clientesN.getAsString("cod_cliente")) + " " + "LIMIT 1");
    			
    			if(clienteAtividade != null)
    				AtividadeFiscal = exportarCaracter(StringUtil.pegaString(clienteAtividade, "atividade"), 1);
    			else
    				AtividadeFiscal = exportarCaracter("", 1);
    			
    			// With every field at its width, the line is 202 characters: 2 for the type code
    			// and then 8, 30, 2, 4, 4, 8, 20, 8, 9, 2, 1, 2, 2, 14, 45, 1, 20, 10, 9 and 1.
    			lineFim = "66" + cod_cliente + endereco + cod_estado + cod_municipio
    					+ cod_bairro + cod_cep + des_contato + des_telefone + 
    					des_fax + cod_banco + consumidor + cod_atividade + cod_subatividade
    					+ cgc + des_cliente + pessoa + cod_inscricao + des_marca
    					+ limite_credito + AtividadeFiscal;
    			writeFile.write(lineFim  + sSpaceTab);    			
    			
    			// Details are exported only while their own flag is 'A' or 'N'. The "77" line is
    			// 204 characters, including a 23-column blank gap between the contact and the
    			// first e-mail.
    			ContentValues detalhes = TabelaDetalhesCliente.listarWhere("where cod_cliente = " 
						+ sqlTexto(clientesN.getAsString("cod_cliente")) + " AND " + "(flg_tipo = 'A' OR flg_tipo = 'N')"); 
    			
				if(detalhes != null)
				{
					if(!campoNumerico(detalhes.getAsString("cod_cliente")))
						cod_cliente = "00000000";
	    			else
	    				cod_cliente = detalhes.getAsString("cod_cliente");   
					
					lineFim = "77" + exportarCaracter(cod_cliente, 8) 
							+ exportarCaracter(StringUtil.pegaString(detalhes, "pto_referencia"), 40) 
							+ exportarCaracter(StringUtil.pegaString(detalhes, "telefone"), 11)	
							+ exportarCaracter(StringUtil.pegaString(detalhes, "contato"), 20) 
							+ exportarCaracter(" ", 23)
							+ exportarCaracter(StringUtil.pegaString(detalhes, "email"), 50)
							+ exportarCaracter(StringUtil.pegaString(detalhes, "email2"), 50);
					writeFile.write(lineFim + sSpaceTab);
				}
    			
				// The same first row is read again. Its partner, bank and reference fields feed
				// the "68", "69" and "70" records.
				ContentValues clienteNovo = TabelaCliente_Novo.listarWhere("WHERE cod_cliente = " 
						+ sqlTexto(clientesN.getAsString("cod_cliente")) + " " + "LIMIT 1");
				
				if(clienteNovo !=null)
    			{	
    				// A partner line is written only when all seven partner fields are non-empty.
    				// Each "68" line is 106 characters.
    				if(clienteNovo.getAsString("des_socio1") != null && !(clienteNovo.getAsString("des_socio1").equals(""))
    					&& clienteNovo.getAsString("cpf_socio1")!= null && !(clienteNovo.getAsString("cpf_socio1").equals(""))
    					&& clienteNovo.getAsString("endereco_socio1") != null && !(clienteNovo.getAsString("endereco_socio1").equals(""))
    					&& clienteNovo.getAsString("estado_socio1")!= null && !(clienteNovo.getAsString("estado_socio1").equals(""))
    					&& clienteNovo.getAsString("municipio_socio1")!= null && !(clienteNovo.getAsString("municipio_socio1").equals(""))
    					&& clienteNovo.getAsString("des_bairro_socio1")!= null && !(clienteNovo.getAsString("des_bairro_socio1").equals(""))
    					&& clienteNovo.getAsString("cep_socio1")!= null && !(clienteNovo.getAsString("cep_socio1").equals("")))
    				{
	    				des_socio1 = exportarCaracter(clienteNovo.getAsString("des_socio1"), 45);
		    			cpf_socio1 = exportarCaracter(clienteNovo.getAsString("cpf_socio1"), 11);
		    			endereco_socio1 = exportarCaracter(clienteNovo.getAsString("endereco_socio1"), 30);
		    			estado_socio1 = exportarCaracter(clienteNovo.getAsString("estado_socio1"), 2);
		    			municipio_socio1 = exportarCaracter(clienteNovo.getAsString("municipio_socio1"), 4);
		    			des_bairro_socio1 = exportarCaracter(clienteNovo.getAsString("des_bairro_socio1"), 4);
		    			cep_socio1 = exportarCaracter(clienteNovo.getAsString("cep_socio1"), 8);
                        
		    			lineFim = "68" + des_socio1 + cpf_socio1 + endereco_socio1
    						+ estado_socio1 + municipio_socio1 + des_bairro_socio1
    						+ cep_socio1;
		    			writeFile.write(lineFim + sSpaceTab);
    				}
    					
    				if(!(clienteNovo.getAsString("des_socio2").equals("")) && clienteNovo.getAsString("des_socio2") != null
       					&& !(clienteNovo.getAsString("cpf_socio2").equals(""))&& clienteNovo.getAsString("cpf_socio2")!= null
       					&& !(clienteNovo.getAsString("endereco_socio2").equals("")) && clienteNovo.getAsString("endereco_socio2") != null
       					&& !(clienteNovo.getAsString("estado_socio2").equals(""))&& clienteNovo.getAsString("estado_socio2")!= null
       					&& !(clienteNovo.getAsString("municipio_socio2").equals(""))&& clienteNovo.getAsString("municipio_socio2")!= null
       					&& !(clienteNovo.getAsString("des_bairro_socio2").equals(""))&& clienteNovo.getAsString("des_bairro_socio2")!= null
       					&& !(clienteNovo.getAsString("cep_socio2").equals(""))&& clienteNovo.getAsString("cep_socio2")!= null)
       				{
	    				des_socio2 = exportarCaracter(clienteNovo.getAsString("des_socio2"), 45);
		    			cpf_socio2 = exportarCaracter(clienteNovo.getAsString("cpf_socio2"), 11);
		    			endereco_socio2 = exportarCaracter(clienteNovo.getAsString("endereco_socio2"), 30);
		    			estado_socio2 = exportarCaracter(clienteNovo.getAsString("estado_socio2"), 2);
		    			municipio_socio2 = exportarCaracter(clienteNovo.getAsString("municipio_socio2"), 4);
		    			des_bairro_socio2 = exportarCaracter(clienteNovo.getAsString("des_bairro_socio2"), 4);
		    			cep_socio2 = exportarCaracter(clienteNovo.getAsString("cep_socio2"), 8);
		    				
		    			lineFim = "68" + des_socio2 + cpf_socio2 + endereco_socio2
	    					+ estado_socio2 + municipio_socio2 + des_bairro_socio2
	    					+ cep_socio2;
		    			writeFile.write(lineFim + sSpaceTab);
       				}
    					
	    			// A bank reference is written when the bank, agency, state, municipality and
	    			// account are non-empty and the agency digit is not null. The account digit is
	    			// not checked. The "69" line is 32 characters.
	    			if(clienteNovo.getAsString("ref_banco1") != null && !(clienteNovo.getAsString("ref_banco1").equals(""))
	       				&& (clienteNovo.getAsString("cod_agencia1") != null && (!(clienteNovo.getAsString("cod_agencia1").equals("")))
	       					&& (clienteNovo.getAsString("estado_agencia1") != null && !(clienteNovo.getAsString("estado_agencia1").equals("")) && clienteNovo.getAsString("dg_agencia1") != null
	       						&& (clienteNovo.getAsString("municipio_agencia1") != null
	       					&& (!(clienteNovo.getAsString("municipio_agencia1").equals("")))
	       					&& clienteNovo.getAsString("conta1") != null && (!(clienteNovo.getAsString("conta1").equals("")))))))
	       			{
		    			ref_banco1 = exportarCaracter(clienteNovo.getAsString("ref_banco1"), 3);
		    			cod_agencia1 = exportarCaracter(clienteNovo.getAsString("cod_agencia1"), 4);
		    			dg_agencia1 = exportarCaracter(clienteNovo.getAsString("dg_agencia1"), 1);
		    			conta1 = exportarCaracter(clienteNovo.getAsString("conta1"), 15);
		    			dg_conta1 = exportarCaracter(clienteNovo.getAsString("dg_conta1"), 1);
		    			estado_agencia1 = exportarCaracter(clienteNovo.getAsString("estado_agencia1"), 2);
		    			municipio_agencia1 = exportarCaracter(clienteNovo.getAsString("municipio_agencia1"), 4);
		    				
		    			lineFim = "69" + ref_banco1 + cod_agencia1 + dg_agencia1
		    					+ conta1 + dg_conta1 + estado_agencia1 + municipio_agencia1;
		    			writeFile.write(lineFim + sSpaceTab);
		    				
		    			clienteNovo.put("ref_banco1","");
		    			clienteNovo.put("cod_agencia1", "");
		                clienteNovo.put("dg_agencia1", "");
		    			clienteNovo.put("conta1", "");
		    			clienteNovo.put("dg_conta1", "");
		    			clienteNovo.put("estado_agencia1","");
		    			clienteNovo.put("municipio_agencia1", "");
					}
	    			
	    			if(!(clienteNovo.getAsString("ref_banco2").equals("")) && clienteNovo.getAsString("ref_banco2") != null
	       				&& ((!(clienteNovo.getAsString("cod_agencia2").equals(""))) && clienteNovo.getAsString("cod_agencia2") != null
	       					&& (!(clienteNovo.getAsString("estado_agencia2").equals("")) && clienteNovo.getAsString("dg_agencia2") != null
	       						&& (!(clienteNovo.getAsString("municipio_agencia2").equals(""))
	       					&& (clienteNovo.getAsString("municipio_agencia2") != null)
	       					&& (!(clienteNovo.getAsString("conta2").equals(""))) && clienteNovo.getAsString("conta2") != null))))
	       			{	
		    			ref_banco2 = exportarCaracter(clienteNovo.getAsString("ref_banco2"), 3);
						cod_agencia2 = exportarCaracter(clienteNovo.getAsString("cod_agencia2"), 4);
						dg_agencia2 = exportarCaracter(clienteNovo.getAsString("dg_agencia2"), 1);
						conta2 = exportarCaracter(clienteNovo.getAsString("conta2"), 15);
						dg_conta2 = exportarCaracter(clienteNovo.getAsString("dg_conta2"), 1);
						estado_agencia2 = exportarCaracter(clienteNovo.getAsString("estado_agencia2"), 2);
						municipio_agencia2 = exportarCaracter(clienteNovo.getAsString("municipio_agencia2"), 4);
							
						lineFim = "69" + ref_banco2 + cod_agencia2 + dg_agencia2
							+ conta2 + dg_conta2 + estado_agencia2 + municipio_agencia2;
		    			writeFile.write(lineFim + sSpaceTab);	
		    			
		    			clienteNovo.put("ref_banco2","");
		    			clienteNovo.put("cod_agencia2", "");
		                clienteNovo.put("dg_agencia2", "");
		    			clienteNovo.put("conta2", "");
		    			clienteNovo.put("dg_conta2", "");
		    			clienteNovo.put("estado_agencia2","");
		    			clienteNovo.put("municipio_agencia2", "");
					}
	    			
	    			// A commercial reference needs a name, area code and phone. The contact may be
	    			// empty. Each "70" line is 64 characters, and the fields are cleared
	    			// afterwards so the reference goes out only once.
	    			if(!(clienteNovo.getAsString("ref1").equals("")) && clienteNovo.getAsString("ref1") != null
		       				&& (!(clienteNovo.getAsString("ddd1").equals("")) && clienteNovo.getAsString("ddd1") != null
		       					&& (!(clienteNovo.getAsString("telefone1").equals("")) && clienteNovo.getAsString("telefone1") != null)))
		       		{
		    			ref1 = exportarCaracter(clienteNovo.getAsString("ref1"), 30);
		    			ddd1 = exportarCaracter(clienteNovo.getAsString("ddd1"), 4);
		    			telefone1 = exportarCaracter(clienteNovo.getAsString("telefone1"), 8);
		    			contato1 = exportarCaracter(clienteNovo.getAsString("contato1"), 20);
		    				
		    			lineFim = "70" + ref1 + ddd1 + telefone1 + contato1;
		    			writeFile.write(lineFim + sSpaceTab);
		    				
		    			clienteNovo.put("ref1","");
		    			clienteNovo.put("ddd1", "");
		    			clienteNovo.put("telefone1","");
		    			clienteNovo.put("contato1", "");	
					}
	    			
	    			if(!(clienteNovo.getAsString("ref2").equals("")) && clienteNovo.getAsString("ref2") != null
		       				&& (!(clienteNovo.getAsString("ddd2").equals("")) && clienteNovo.getAsString("ddd2") != null
		       					&& (!(clienteNovo.getAsString("telefone2").equals("")) && clienteNovo.getAsString("telefone2") != null)))
		       		{
		    			ref2 = exportarCaracter(clienteNovo.getAsString("ref2"), 30);
		    			ddd2 = exportarCaracter(clienteNovo.getAsString("ddd2"), 4);
		    			telefone2 = exportarCaracter(clienteNovo.getAsString("telefone2"), 8);
		    			contato2 = exportarCaracter(clienteNovo.getAsString("contato2"), 20);
		    				
		    			lineFim = "70" + ref2 + ddd2 + telefone2 + contato2;
		    			writeFile.write(lineFim + sSpaceTab);
		    			
		    			clienteNovo.put("ref2","");
		    			clienteNovo.put("ddd2", "");
		    			clienteNovo.put("telefone2","");
		    			clienteNovo.put("contato2", "");
					}
	    			
	    			if(!(clienteNovo.getAsString("ref3").equals("")) && clienteNovo.getAsString("ref3") != null
		       				&& (!(clienteNovo.getAsString("ddd3").equals("")) && clienteNovo.getAsString("ddd3") != null
		       					&& (!(clienteNovo.getAsString("telefone3").equals("")) && clienteNovo.getAsString("telefone3") != null)))
		       		{
		    			ref3 = exportarCaracter(clienteNovo.getAsString("ref3"), 30);
		    			ddd3 = exportarCaracter(clienteNovo.getAsString("ddd3"), 4);
		    			telefone3 = exportarCaracter(clienteNovo.getAsString("telefone3"), 8);
		    			contato3 = exportarCaracter(clienteNovo.getAsString("contato3"), 20);
		    				
		    			lineFim = "70" + ref3 + ddd3 + telefone3 + contato3;
		    			writeFile.write(lineFim + sSpaceTab);
		    			
		    			clienteNovo.put("ref3","");
		    			clienteNovo.put("ddd3", "");
		    			clienteNovo.put("telefone3","");
		    			clienteNovo.put("contato3", "");
					}
	    			
	    			// N becomes E (sent) and A becomes M. The N check runs first, and its result E
	    			// no longer equals "A", so one row makes at most one move.
	    			if(clienteNovo.getAsString("flg_tipo").equals("N")) 
	    				clienteNovo.put("flg_tipo", "E");
	    			
	    			if(clienteNovo.getAsString("flg_tipo").equals("A")) 
	    				clienteNovo.put("flg_tipo", "M");
		    			
		    		// This single update saves both the new flag and every reference field blanked
		    		// above.
		    		TabelaCliente_Novo.update(clienteNovo);
    			}
    			
				// Moving the client out of N or A keeps the next export's 'N'/'A' query from
				// selecting it again.
				if(clientesN.getAsString("flg_tipo").equals("N"))
				{	
					clientesN.put("flg_tipo", "E");
					TabelaClientes.update(clientesN);
				}
				
				if(clientesN.getAsString("flg_tipo").equals("A"))
				{	
					clientesN.put("flg_tipo", "M");
					TabelaClientes.update(clientesN);
				}
				
				if(detalhes != null)
				{
					if(detalhes.getAsString("flg_tipo").equals("N")) 
					{
						detalhes.put("flg_tipo", "E");
						TabelaDetalhesCliente.update(detalhes);
					}
	    			
					if(detalhes.getAsString("flg_tipo").equals("A")) 
					{
						detalhes.put("flg_tipo", "M");
						TabelaDetalhesCliente.update(detalhes);
					}
				}
    		}
    		writeFile.close();
  		}
    	catch (IOException e)
    	{
    		String msgErroClientesNovos = context.getResources().getString(R.string.msgErroClientesNovos);
			ThreadUtil.sendMessage(401, msgErroClientesNovos, handler);
		    ThreadUtil.sleep(7000L);
    		Log.e("RALMERIA", e.getMessage());
    	}
    }
    
    
    /**
     * The list is pre-sized to the ceiling of length divided by size, so 160 characters at size 75
     * give capacity 3. size must be positive: 0 throws ArithmeticException in that division. The
     * last piece holds whatever is left over.
     */
    public static ArrayList<String> splitEqually(String text, int size) 
	{
        ArrayList<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            ret.add(text.substring(start, Math.min(text.length(), start + size)));
        }
        return ret;
    }
    
    
    /**
     * Writes the order client's records into the caller's open writer; the caller closes it. "66"
     * and the partner, bank and reference records are written only while the client is flagged 'N'
     * or 'A', and the flags then move to E or M. Every exception is caught inside, so an order is
     * never stopped by its client records.
     */
    private void exportaClientes(ContentValues clientes, FileWriter fileWrite) throws IOException
    {    	
    	try
    	{
    		// A client already flagged E or M matches nothing here, so an order for an exported
    		// client gets no "66" line. The shared cod_cliente field is overwritten, and
    		// exportarTabelas assigns it again right after the call.
    		ContentValues cliente = TabelaClientes.listarWhere("where cod_cliente = " 
    						+ sqlTexto(clientes.getAsString("cod_cliente")) + " AND " + "(flg_tipo = 'A' OR flg_tipo = 'N')"); 
    		if(cliente != null)
    		{
    			if(!campoNumerico(cliente.getAsString("cod_cliente")))
    				cod_cliente = "00000000";
    			else
    				cod_cliente = exportarCaracter(cliente.getAsString("cod_cliente"), 8);
    			
    			// These values come straight from getAsString. exportarCaracter turns a null into
    			// the text "null" padded to the width.
    			endereco = exportarCaracter(cliente.getAsString("endereco"), 30);
    			cod_estado = exportarCaracter(cliente.getAsString("cod_estado"), 2);
    			cod_municipio = exportarCaracter(cliente.getAsString("cod_municipio"), 4);
    			cod_bairro = exportarCaracter(cliente.getAsString("cod_bairro"), 4);
    			cod_cep = exportarCaracter(cliente.getAsString("cod_cep"), 8);
    			des_contato = exportarCaracter(cliente.getAsString("des_contato"), 20);
    			des_telefone = exportarCaracter(cliente.getAsString("des_telefone"), 8);
    			des_fax = exportarCaracter(cliente.getAsString("des_fax"), 9);
    			cod_banco = (cliente.getAsString("cod_banco") != null ? exportarCaracter(cliente.getAsString("cod_banco"), 2) : "00");
    			consumidor = exportarCaracter(cliente.getAsString("consumidor"), 1);
    			cod_atividade = exportarCaracter(cliente.getAsString("cod_atividade"), 2);
    			cod_subatividade = exportarCaracter(cliente.getAsString("cod_subatividade"), 2);
    			cgc = exportarCaracter(cliente.getAsString("cgc"), 14);
    			des_cliente = exportarCaracter(cliente.getAsString("des_cliente"), 45);
    			pessoa = exportarCaracter(cliente.getAsString("pessoa"), 1);
    			cod_inscricao = exportarCaracter(cliente.getAsString("cod_inscricao"), 20);
    			des_marca = (cliente.getAsString("des_marca") != null ? exportarCaracter(cliente.getAsString("des_marca"), 10) : "          ");
    			limite_credito = exportarCaracter(cliente.getAsString("limite_credito"), 9);
    			
    			ContentValues clienteAtividade = TabelaCliente_Novo.listarWhere("WHERE cod_cliente = " 
    					+ sqlTexto(cliente.getAsString("cod_cliente")) + " " + "LIMIT 1");
    			
    			if(clienteAtividade != null)
    				AtividadeFiscal = exportarCaracter(clienteAtividade.getAsString("atividade"), 1);
    			else
    				AtividadeFiscal = exportarCaracter("", 1);
    			
    			String lineFim = "66" + cod_cliente + endereco + cod_estado + cod_municipio
    					+ cod_bairro + cod_cep + des_contato + des_telefone + 
    					des_fax + cod_banco + consumidor + cod_atividade + cod_subatividade
    					+ cgc + des_cliente + pessoa + cod_inscricao + des_marca
    					+ limite_credito + AtividadeFiscal;
    			fileWrite.write(lineFim  + sSpaceTab);
    		}
    		
    		// Details are looked up even when the client row was not found, so a "77" line can
    		// appear without a "66" line.
    		ContentValues detalhes = TabelaDetalhesCliente.listarWhere("where cod_cliente = " 
    					+ sqlTexto(clientes.getAsString("cod_cliente")) + " AND " + "(flg_tipo = 'A' OR flg_tipo = 'N')"); 
				
			if(detalhes != null)
			{
				if(!campoNumerico(detalhes.getAsString("cod_cliente")))
					cod_cliente = "00000000";
    			else
    				cod_cliente = detalhes.getAsString("cod_cliente");   

				String lineFim = "77" + exportarCaracter(cod_cliente, 8) 
						+ exportarCaracter(detalhes.getAsString("pto_referencia"), 40) 
						+ exportarCaracter(detalhes.getAsString("telefone"), 11)	
						+ exportarCaracter(detalhes.getAsString("contato"), 20) 
						+ exportarCaracter(" ", 23)
						+ exportarCaracter(detalhes.getAsString("email"), 50)
						+ exportarCaracter(detalhes.getAsString("email2"), 50);
				fileWrite.write(lineFim + sSpaceTab);
			}
    		    		
    		if(cliente != null)
    		{
    			if(cliente.getAsString("flg_tipo").equals("N") || cliente.getAsString("flg_tipo").equals("A"))
	    		{
	    			
	    			// Unlike exportaClientesNovos, this reads every TabelaCliente_Novo row for the
	    			// client, and each row writes its own records and is saved on its own.
	    			ArrayList<ContentValues> clientesN = TabelaCliente_Novo.listarTodos("WHERE cod_cliente = " 
					+ sqlTexto(cliente.getAsString("cod_cliente")) + " "); 
	    			
	    			for (ContentValues clienteNovo : clientesN) {
	    				
	        			if(!(clienteNovo.getAsString("des_socio1").equals("")) && clienteNovo.getAsString("des_socio1") != null
	        				&& !(clienteNovo.getAsString("cpf_socio1").equals(""))&& clienteNovo.getAsString("cpf_socio1")!= null
	        				&& !(clienteNovo.getAsString("endereco_socio1").equals("")) && clienteNovo.getAsString("endereco_socio1") != null
	        				&& !(clienteNovo.getAsString("estado_socio1").equals(""))&& clienteNovo.getAsString("estado_socio1")!= null
	        				&& !(clienteNovo.getAsString("municipio_socio1").equals(""))&& clienteNovo.getAsString("municipio_socio1")!= null
	        				&& !(clienteNovo.getAsString("des_bairro_socio1").equals(""))&& clienteNovo.getAsString("des_bairro_socio1")!= null
	        				&& !(clienteNovo.getAsString("cep_socio1").equals(""))&& clienteNovo.getAsString("cep_socio1")!= null)
	        			{
	        				des_socio1 = exportarCaracter(clienteNovo.getAsString("des_socio1"), 45);
	        			    cpf_socio1 = exportarCaracter(clienteNovo.getAsString("cpf_socio1"), 11);
	        			    endereco_socio1 = exportarCaracter(clienteNovo.getAsString("endereco_socio1"), 30);
	        			    estado_socio1 = exportarCaracter(clienteNovo.getAsString("estado_socio1"), 2);
	        			    municipio_socio1 = exportarCaracter(clienteNovo.getAsString("municipio_socio1"), 4);
	        			    des_bairro_socio1 = exportarCaracter(clienteNovo.getAsString("des_bairro_socio1"), 4);
	        			    cep_socio1 = exportarCaracter(clienteNovo.getAsString("cep_socio1"), 8);
	        			    
	        			    String lineFim = "68" + des_socio1 + cpf_socio1 + endereco_socio1
	        				    + estado_socio1 + municipio_socio1 + des_bairro_socio1
	        				    + cep_socio1;
	        			    fileWrite.write(lineFim + sSpaceTab);
	        			}
	        				
	                    if(!(clienteNovo.getAsString("des_socio2").equals("")) && clienteNovo.getAsString("des_socio2") != null
	                    	&& !(clienteNovo.getAsString("cpf_socio2").equals(""))&& clienteNovo.getAsString("cpf_socio2")!= null
	                    	&& !(clienteNovo.getAsString("endereco_socio2").equals("")) && clienteNovo.getAsString("endereco_socio2") != null
	                    	&& !(clienteNovo.getAsString("estado_socio2").equals(""))&& clienteNovo.getAsString("estado_socio2")!= null
	                    	&& !(clienteNovo.getAsString("municipio_socio2").equals(""))&& clienteNovo.getAsString("municipio_socio2")!= null
	                    	&& !(clienteNovo.getAsString("des_bairro_socio2").equals(""))&& clienteNovo.getAsString("des_bairro_socio2")!= null
	                    	&& !(clienteNovo.getAsString("cep_socio2").equals(""))&& clienteNovo.getAsString("cep_socio2")!= null)
	        			{
	        			    des_socio2 = exportarCaracter(clienteNovo.getAsString("des_socio2"), 45);
	        			    cpf_socio2 = exportarCaracter(clienteNovo.getAsString("cpf_socio2"), 11);
	        			    endereco_socio2 = exportarCaracter(clienteNovo.getAsString("endereco_socio2"), 30);
	        			    estado_socio2 = exportarCaracter(clienteNovo.getAsString("estado_socio2"), 2);
	        			    municipio_socio2 = exportarCaracter(clienteNovo.getAsString("municipio_socio2"), 4);
	        			    des_bairro_socio2 = exportarCaracter(clienteNovo.getAsString("des_bairro_socio2"), 4);
	        			    cep_socio2 = exportarCaracter(clienteNovo.getAsString("cep_socio2"), 8);
	        							
	    					String lineFim = "68" + des_socio2 + cpf_socio2 + endereco_socio2
	    	    					+ estado_socio2 + municipio_socio2 + des_bairro_socio2
	    	    					+ cep_socio2;
	    					fileWrite.write(lineFim + sSpaceTab);
	               		}
	        				
	    				if(!(clienteNovo.getAsString("ref_banco1").equals("")) && clienteNovo.getAsString("ref_banco1") != null
	    					&& ((!(clienteNovo.getAsString("cod_agencia1").equals(""))) && clienteNovo.getAsString("cod_agencia1") != null
	    						&& (!(clienteNovo.getAsString("estado_agencia1").equals("")) && clienteNovo.getAsString("dg_agencia1") != null
	    							&& (!(clienteNovo.getAsString("municipio_agencia1").equals(""))
	    					    && (clienteNovo.getAsString("municipio_agencia1") != null)
	    					    && (!(clienteNovo.getAsString("conta1").equals(""))) && clienteNovo.getAsString("conta1") != null))))
	    	    		{
	    					ref_banco1 = exportarCaracter(clienteNovo.getAsString("ref_banco1"), 3);
	    					cod_agencia1 = exportarCaracter(clienteNovo.getAsString("cod_agencia1"), 4);
	    					dg_agencia1 = exportarCaracter(clienteNovo.getAsString("dg_agencia1"), 1);
	    					conta1 = exportarCaracter(clienteNovo.getAsString("conta1"), 15);
	    					dg_conta1 = exportarCaracter(clienteNovo.getAsString("dg_conta1"), 1);
	    					estado_agencia1 = exportarCaracter(clienteNovo.getAsString("estado_agencia1"), 2);
	    					municipio_agencia1 = exportarCaracter(clienteNovo.getAsString("municipio_agencia1"), 4);
	    							
	    					String lineFim = "69" + ref_banco1 + cod_agencia1 + dg_agencia1
	    							+ conta1 + dg_conta1 + estado_agencia1 + municipio_agencia1;
	    					fileWrite.write(lineFim + sSpaceTab);
	    							
	    					clienteNovo.put("ref_banco1","");
	    					clienteNovo.put("cod_agencia1", "");
	    					clienteNovo.put("dg_agencia1", "");
	    					clienteNovo.put("conta1", "");
	    					clienteNovo.put("dg_conta1", "");
	    					clienteNovo.put("estado_agencia1","");
	    					clienteNovo.put("municipio_agencia1", "");
	    				}
	    							
	    				if(!(clienteNovo.getAsString("ref_banco2").equals("")) && clienteNovo.getAsString("ref_banco2") != null
	    					&& ((!(clienteNovo.getAsString("cod_agencia2").equals(""))) && clienteNovo.getAsString("cod_agencia2") != null
							&& (!(clienteNovo.getAsString("estado_agencia2").equals("")) 
							&& clienteNovo.getAsString("dg_agencia2") != null
							&& (!(clienteNovo.getAsString("municipio_agencia2").equals(""))
	    					&& (clienteNovo.getAsString("municipio_agencia2") != null)
	    					&& (!(clienteNovo.getAsString("conta2").equals(""))) && clienteNovo.getAsString("conta2") != null))))
	    	    		{	
	    					ref_banco2 = exportarCaracter(clienteNovo.getAsString("ref_banco2"), 3);
	    					cod_agencia2 = exportarCaracter(clienteNovo.getAsString("cod_agencia2"), 4);
	    					dg_agencia2 = exportarCaracter(clienteNovo.getAsString("dg_agencia2"), 1);
	    					conta2 = exportarCaracter(clienteNovo.getAsString("conta2"), 15);
	    					dg_conta2 = exportarCaracter(clienteNovo.getAsString("dg_conta2"), 1);
	    					estado_agencia2 = exportarCaracter(clienteNovo.getAsString("estado_agencia2"), 2);
	    					municipio_agencia2 = exportarCaracter(clienteNovo.getAsString("municipio_agencia2"), 4);
	    								
	    					String lineFim = "69" + ref_banco2 + cod_agencia2 + dg_agencia2
	    							+ conta2 + dg_conta2 + estado_agencia2 + municipio_agencia2;
	    					fileWrite.write(lineFim + sSpaceTab);	
	    					
	    					clienteNovo.put("ref_banco2","");
	    					clienteNovo.put("cod_agencia2", "");
	    					clienteNovo.put("dg_agencia2", "");
	    					clienteNovo.put("conta2", "");
	    					clienteNovo.put("dg_conta2", "");
	    					clienteNovo.put("estado_agencia2","");
	    					clienteNovo.put("municipio_agencia2", "");
						}
	    				
	    				if(!(clienteNovo.getAsString("ref1").equals("")) && clienteNovo.getAsString("ref1") != null
		       				&& (!(clienteNovo.getAsString("ddd1").equals("")) && clienteNovo.getAsString("ddd1") != null
		       					&& (!(clienteNovo.getAsString("telefone1").equals("")) && clienteNovo.getAsString("telefone1") != null)))
		       		    {
		    				ref1 = exportarCaracter(clienteNovo.getAsString("ref1"), 30);
		    				ddd1 = exportarCaracter(clienteNovo.getAsString("ddd1"), 4);
		    				telefone1 = exportarCaracter(clienteNovo.getAsString("telefone1"), 8);
		    				contato1 = exportarCaracter(clienteNovo.getAsString("contato1"), 20);
		    					
		    				String lineFim = "70" + ref1 + ddd1 + telefone1 + contato1;
		    				fileWrite.write(lineFim + sSpaceTab);
		    								
		    				clienteNovo.put("ref1","");
		    				clienteNovo.put("ddd1", "");
		    				clienteNovo.put("telefone1","");
		    				clienteNovo.put("contato1", "");	
						}
	    				
	    				if(!(clienteNovo.getAsString("ref2").equals("")) && clienteNovo.getAsString("ref2") != null
		       				&& (!(clienteNovo.getAsString("ddd2").equals("")) && clienteNovo.getAsString("ddd2") != null
		       					&& (!(clienteNovo.getAsString("telefone2").equals("")) && clienteNovo.getAsString("telefone2") != null)))
		    			{
		    			    ref2 = exportarCaracter(clienteNovo.getAsString("ref2"), 30);
		    			    ddd2 = exportarCaracter(clienteNovo.getAsString("ddd2"), 4);
		    			    telefone2 = exportarCaracter(clienteNovo.getAsString("telefone2"), 8);
		    			    contato2 = exportarCaracter(clienteNovo.getAsString("contato2"), 20);
		    					
		    			    String lineFim = "70" + ref2 + ddd2 + telefone2 + contato2;
		    			    fileWrite.write(lineFim + sSpaceTab);
		    			    	
		    			    clienteNovo.put("ref2","");
		    			    clienteNovo.put("ddd2", "");
		    			    clienteNovo.put("telefone2","");
		    			    clienteNovo.put("contato2", "");
						}
	    				
	    				if(!(clienteNovo.getAsString("ref3").equals("")) && clienteNovo.getAsString("ref3") != null
		       				&& (!(clienteNovo.getAsString("ddd3").equals("")) && clienteNovo.getAsString("ddd3") != null
		       					&& (!(clienteNovo.getAsString("telefone3").equals("")) && clienteNovo.getAsString("telefone3") != null)))
		    			{
		    				ref3 = exportarCaracter(clienteNovo.getAsString("ref3"), 30);
		    				ddd3 = exportarCaracter(clienteNovo.getAsString("ddd3"), 4);
		    				telefone3 = exportarCaracter(clienteNovo.getAsString("telefone3"), 8);
		    				contato3 = exportarCaracter(clienteNovo.getAsString("contato3"), 20);
		    				
		    				String lineFim = "70" + ref3 + ddd3 + telefone3 + contato3;
		    				fileWrite.write(lineFim + sSpaceTab);
		    				
		    				clienteNovo.put("ref3","");
		    				clienteNovo.put("ddd3", "");
		    				clienteNovo.put("telefone3","");
		    				clienteNovo.put("contato3", "");
						}
	    				
	    				if(clienteNovo.getAsString("flg_tipo").equals("N")) 
	        			    clienteNovo.put("flg_tipo", "E");
		    			    	
	    				if(clienteNovo.getAsString("flg_tipo").equals("A")) 
	    					clienteNovo.put("flg_tipo", "M");
		    			    	
	    				TabelaCliente_Novo.update(clienteNovo);
	    			}
	    		
		    		// The client flag is saved before the details are checked. When no details row
		    		// exists, detalhes is null and the check throws. This catch then shows
		    		// msgErroFLGClientes, but the client's new flag is already saved.
		    		try
		    		{
		    			if(cliente.getAsString("flg_tipo").equals("N"))
		    			{	
		    				cliente.put("flg_tipo", "E");
		    				TabelaClientes.update(cliente);
		    			}
		    			
		    			if(cliente.getAsString("flg_tipo").equals("A"))
		    			{	
		    				cliente.put("flg_tipo", "M");
		    				TabelaClientes.update(cliente);
		    			}
		    			
		    			if(detalhes.getAsString("flg_tipo").equals("N"))
		    			{	
		    				detalhes.put("flg_tipo", "E");
		    				TabelaDetalhesCliente.update(detalhes);
		    			}
		    			
		    			if(detalhes.getAsString("flg_tipo").equals("A"))
		    			{	
		    				detalhes.put("flg_tipo", "M");
		    				TabelaDetalhesCliente.update(detalhes);
		    			}
		    		}
		    		catch (Exception e)
		    		{
		    			String msgErroFLGClientes = context.getResources().getString(R.string.msgErroFLGClientes);
		    			ThreadUtil.sendMessage(401, msgErroFLGClientes, handler);
		    			ThreadUtil.sleep(7000L);
		    		}	
	    		}
    		}
    		
    	}
    	catch (Exception e)
		{
    		String msgErroClientes = context.getResources().getString(R.string.msgErroClientes);
			ThreadUtil.sendMessage(401, msgErroClientes, handler);
			ThreadUtil.sleep(7000L);
		}
    }

	/**
	 * Builds a pattern such as "0.00" for two decimals, with a dot separator and no grouping.
	 * DecimalFormat rounds HALF_EVEN. A result longer than nTotalNumeros keeps only its rightmost
	 * characters, so 1234.5 gives "1234.50" and then "34.50" at width 5. A null or non-numeric
	 * value throws out of Double.parseDouble.
	 */
	private String exportaNumericoDecimais(String val, int nDecimais, int nTotalNumeros)
	{
		String texto = "0.";
		for (int i = 0; i < nDecimais; i++)
			texto += "0";

		DecimalFormatSymbols separador = new DecimalFormatSymbols();
		separador.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat(texto, separador);
		// With zero decimals the pattern is "0.", and hiding the separator yields whole numbers
		// such as "12".
		if(nDecimais==0)
			df.setDecimalSeparatorAlwaysShown(false);
		
		
		String textoRet = df.format(Double.parseDouble(val));
		
		if(textoRet.length() > nTotalNumeros)
		{
			int corte = textoRet.length() - nTotalNumeros;
			textoRet = textoRet.substring(corte);
		}
		
		return textoRet;
	}
	
	/**
	 * True only for one or more ASCII digits. An empty string or a signed value such as "-1" is
	 * false, so callers replace those codes with zeros.
	 */
	private boolean campoNumerico(String numero) 
    {
	    Pattern pattern = Pattern.compile("[0-9]+");
	    Matcher matcher = pattern.matcher(numero);
	    return matcher.matches();
    }
	
	/**
	 * Zero-pads an integer to the width, so "7" gives "007". A value longer than the width keeps
	 * its first characters unparsed. An empty or unparsable value gives all zeros, such as "000".
	 */
	private String exportaNumericoZeroEsq(String val, int nTotalNumeros)
	{
		int numero = 0;
		String texto = "";
		if(val.length() > nTotalNumeros)
			texto = String.valueOf(
					val.subSequence(0, nTotalNumeros));
		else{
		    if(val.length() > 0)
		    {
		    	try{
		    		numero = Integer.parseInt(val);
		    	}catch(Exception E){
		    		numero = 0;
		    		Log.e("ERRO","ERRO");
		    	}
		    }
		    
		    texto = String.format("%0" + nTotalNumeros + "d", numero);
		}
		return texto;
	}
	/**
	 * Right-aligns a decimal to the width with spaces and two decimals, so "1234.50" gives "
	 * 1234.50". The format uses the default locale, so the separator may be a comma, and the
	 * caller replaces dots with commas. An unparsable value such as "12,5" counts as 0 and gives "
	 * 0.00".
	 */
	private String exportaNumericoEsqTotal(String val, int nTotalNumeros)
	{
		double numero = 0;
		String texto = "";
		if(val.length() > nTotalNumeros){
			texto = String.valueOf(
					val.subSequence(0, nTotalNumeros));
		}else{
		    if(val.length() > 0)
		    {
		    	try{
		    		numero = Double.parseDouble(val);
		    	}catch(Exception E){
		    		Log.e("ERRO","ERRO");
		    	}
		    }
		    texto = String.format("%" + nTotalNumeros + ".2f", numero);
		}
		return texto;
	}
	
	/**
	 * Wraps the value in single quotes and doubles any embedded quote, so O'Neil becomes
	 * 'O''Neil'. String.valueOf turns null into the quoted text 'null', which then matches no row.
	 */
	private static String sqlTexto(String valor)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	
	/**
	 * Left-aligns and pads with spaces, or cuts to the first nTotal characters, so ("AB", 5) gives
	 * "AB   " and ("ABCDEF", 3) gives "ABC". A null value is formatted as "null" and padded; at
	 * widths under 4 it stays "null" and widens the field.
	 */
	private String exportarCaracter(String val, int nTotal)
	{
		String texto = "";
		if(val != null && (val.length() > nTotal))
			texto = String.valueOf(val.subSequence(0,nTotal));
		else
			texto = String.format("%-" + nTotal + "s", val);
		return texto;
	}
	
	/**
	 * A copy failure is only logged and does not affect erroExportacao or the run.
	 */
	private void copiarArquivos()
	{
		try
		{
			new IOUtil().copyFile(
					new File("/data/data/br.com.ralmeria.sivatambasa/rets/", this.sArqExportacaoXML), 
					new File("/data/data/br.com.ralmeria.sivatambasa/rets/", this.sArqExportacaoZIP));
		}
		catch (IOException e)
		{
			Log.e("RALMERIA", e.getMessage());
		}
	}

	/**
	 * Returns how many budget orders moved from 5 to 6; run ignores the count.
	 */
	private int atualizaOrcamentos(){
        ArrayList<ContentValues> lista = TabelaLancamentos.listarTodos("WHERE flg_exportado = 5");
        int contador = 0;
        for (ContentValues pedido : lista) {
            pedido.put("flg_exportado", 6);
            TabelaLancamentos.update(pedido);
            contador++;
        }
        return contador;
    }
	/**
	 * Queries flg_exportado 0 again instead of reusing the list written out, and moves each of
	 * those orders to 1. It also clears the flag of each order's client.
	 */
	private int atualizaLancamentos()
	{
		ArrayList<ContentValues> lista = TabelaLancamentos.listarTodos("WHERE flg_exportado = 0");
		int contador = 0;
		for (ContentValues pedido : lista) 
		{
			pedido.put("flg_exportado", 1);
			TabelaLancamentos.update(pedido);
			contador++;
			// After an empty flg_tipo is saved, the client matches neither the 'N'/'A' export
			// queries nor the checks in isValidaExportacao.
			AtualizaTipoCliente(pedido.getAsString("cod_cliente"));
		}
		return contador;
	}
    private void AtualizaTipoCliente(String cod_cliente)
    {
        ContentValues cont1 = TabelaClientes.listarWhere("where cod_cliente =" + sqlTexto(cod_cliente));
        if (cont1 != null)
        {
            cont1.put("flg_tipo", "");
            TabelaClientes.update(cont1);
        }
    }
    
    /**
     * Flags every item still at '0' as '1', whichever order it belongs to. run calls it only after
     * a successful order section.
     */
    private int atualizaItensLancamentos()
    {
    	int contador = 0;
    	
    	ArrayList<ContentValues> listaItensPedido = TabelaItensPedido.listarTodos("WHERE flg_exportado = '0'");
    	
    	for (ContentValues itens : listaItensPedido) 
		{	
			itens.put("flg_exportado", "1");
			TabelaItensPedido.update(itens);
			contador++;
		}

    	return contador;
    }
	
	/**
	 * Copies the TX file to the first existing backup directory in the order listed.
	 * "sdcard/external_sd/backup/" is a relative path, resolved against the process working
	 * directory. When none exists, dirDestino stays empty; a copy failure is shown to the user but
	 * does not undo the export.
	 */
	private void enviarDiretorioBackup(String nomeArquivo)
	{
		
		IOUtil copyFile = new IOUtil();
		String dirOrigem = "";
		String dirDestino = "";
		
		dirOrigem = "/data/data/br.com.ralmeria.sivatambasa/rets/";
		
		File arquivoOrigem = new File(dirOrigem, nomeArquivo);
		
		if(new File("sdcard/external_sd/backup/").isDirectory())
			dirDestino = "sdcard/external_sd/backup/";
		else if(new File("/mnt/extSdCard/backup/").isDirectory())
			dirDestino = "/mnt/extSdCard/backup/";
		else if(new File("/storage/emulated/0/backup/").isDirectory())
			dirDestino = "/storage/emulated/0/backup/";
		else if(new File("/mnt/sdcard/backup/").isDirectory())
			dirDestino = "/mnt/sdcard/backup/";
		else if(new File("/mnt/external1/backup/").isDirectory())
			dirDestino = "/mnt/external1/backup/";
		else if(new File("/Raiz/sdcard/backup").isDirectory())
			dirDestino = "/Raiz/sdcard/backup";
		
		File arquivoDestino = new File(dirDestino, arquivoOrigem.getName()); 

		try 
		{
			copyFile.copyFile(arquivoOrigem, arquivoDestino);
		} 
		catch (IOException e) 
		{
			String msgErroEnviarBackup = context.getResources().getString(R.string.msgErroEnviarBackup);
			ThreadUtil.sendMessage(401, msgErroEnviarBackup, handler);
	        ThreadUtil.sleep(7000L);
			Log.e("RALMERIA", e.getMessage());
		}
	}
	
	/**
	 * Builds "TX" plus the time stamp, a hyphen and the user from the first setup row. With no
	 * setup row, the result is like "TX051430-.TX".
	 */
	private String getNomeArquivoExportacaoTX(String horario)
	{
		ContentValues setup = TabelaSetupUsuario.listarWhere("LIMIT 1");
		String usuario = "";
		if(setup != null) 
			usuario = setup.getAsString("usuario");
		
		return "TX" + horario + "-" + usuario + ".TX";
	}
    
	/**
	 * Counter of items written for the current order, reset per order in exportarTabelas.
	 */
	int countTable = 0;
	
	/**
	 * Scratch fields for the current record's padded values, shared by exportaClientes,
	 * exportaClientesNovos and exportarTabelas. Each is assigned just before it is written, so its
	 * value lasts only until the next record.
	 */
	String des_cliente = "";
	String cod_cliente = "";
	String endereco = "";
	String cod_estado = "";
	String cod_municipio = "";
	String des_telefone = "";
	String des_fax = "";
	String cod_banco = "";
	String consumidor = "";
	String cod_atividade = "";
	String cod_subatividade = "";
	String cgc = "";
	String pessoa = "";
	String cod_inscricao = "";
	String des_marca = "";
	String limite_credito = "";
	String cod_bairro = "";
	String cod_cep = "";
	String des_contato = "";
	
	String des_socio1 = "";
	String cpf_socio1 = "";
	String endereco_socio1 = "";
	String estado_socio1 = "";
	String municipio_socio1 = "";
	String des_bairro_socio1 = "";
	String cep_socio1 = "";
	
	String des_socio2 = "";
	String cpf_socio2 = "";
	String endereco_socio2 = "";
	String estado_socio2 = "";
	String municipio_socio2 = "";
	String des_bairro_socio2 = "";
	String cep_socio2 = "";
	String ref_banco1 = "";
	String cod_agencia1 = "";
	String dg_agencia1 = "";
	String conta1 = "";
	String dg_conta1 = "";
	String estado_agencia1 = "";
	String municipio_agencia1 = "";
	
	String ref_banco2 = "";
	String cod_agencia2 = "";
	String dg_agencia2 = "";
	String conta2 = "";
	String dg_conta2 = "";
	String estado_agencia2 = "";
	String municipio_agencia2 = "";
	String ref1 = "";
	String ddd1 = "";
	String telefone1 = "";
	String contato1 = "";
	
	String ref2 = "";
	String ddd2 = "";
	String telefone2 = "";
	String contato2 = "";
	
	String ref3 = "";
	String ddd3 = "";
	String telefone3 = "";
	String contato3 = "";
	String cod_codigo = "";
	String dig_verificador = "";
	String quantidade = "";
	String vlr_desconto = "";
	String catalogo = "";
	String vlr_item_ = "";
	String vlr_item = "";
	String des_documento = "";
	String nro_documento = "";
	
	/**
	 * Returns true when an export should start. Otherwise it shows a dialog titled with the app
	 * name and returns false. It blocks while any order has flg_exportado 2, when nothing is
	 * pending, and when budget orders (5) have changed terms or removed clients.
	 */
	public boolean isValidaExportacao(Context contexto)
	{
		DataBaseUtil dataUtil = new DataBaseUtil();
		
		String msgPrincipalAlerta = contexto.getResources().getString(R.string.app_name);
		String msgExportacaoNaoRealizada = "";
		
		if(dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 0") == 0)
		{
			if(dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 2") > 0)
			{
				msgExportacaoNaoRealizada = contexto.getResources().getString(R.string.msgErroValidaExportacaoLancameto2);
				new AndroidUtil().alertDialog(contexto, msgPrincipalAlerta, msgExportacaoNaoRealizada, android.R.drawable.ic_menu_info_details);
				return false;
			}
			if( dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 0") == 0
				&& dataUtil.countTable(TabelaMsgEnviada.NOME, "WHERE flg_tipo = 'N'") < 0
				&& dataUtil.countTable(TabelaClientes.NOME, "WHERE flg_tipo = 'N'") == 0
				&& dataUtil.countTable(TabelaClientes.NOME, "WHERE flg_tipo = 'A'") == 0)
			{
				msgExportacaoNaoRealizada = contexto.getResources().getString(R.string.msgErroValidaExportacaoLancametoMensagens);
				new AndroidUtil().alertDialog(contexto, msgPrincipalAlerta, msgExportacaoNaoRealizada, android.R.drawable.ic_menu_info_details);
				return false;
			}
			
		}
			
		// Orders with flg_exportado 2 block the export even when new orders are waiting. The same
		// check also runs inside the block above.
		if(dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 2") > 0)
		{
			msgExportacaoNaoRealizada = contexto.getResources().getString(R.string.msgErroValidaExportacaoLancameto2);
			new AndroidUtil().alertDialog(contexto, msgPrincipalAlerta, msgExportacaoNaoRealizada, android.R.drawable.ic_menu_info_details);
			return false;
		}
		
		// Covers the case where earlier orders were exported and nothing new exists, with the same
		// message as the broader check that follows.
		if( dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 1") > 0
				&& dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 0") == 0
				&& dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 5") == 0
				&& dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 2") == 0
				&& dataUtil.countTable(TabelaMsgEnviada.NOME, "WHERE flg_tipo = 'N'") == 0
				&& dataUtil.countTable(TabelaClientes.NOME, "WHERE flg_tipo = 'N'") == 0
				&& dataUtil.countTable(TabelaClientes.NOME, "WHERE flg_tipo = 'A'") == 0)
		{
			msgExportacaoNaoRealizada = contexto.getResources().getString(R.string.msgErroValidaExportacaoLancametoMensagens);
			new AndroidUtil().alertDialog(contexto, msgPrincipalAlerta, msgExportacaoNaoRealizada, android.R.drawable.ic_menu_info_details);
			return false;
		}
		
		// Nothing to send means no order at 0 or 5, no message at 'N' and no client at 'N' or 'A'.
		if( dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 0") == 0
			&& dataUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 5") == 0
			&& dataUtil.countTable(TabelaMsgEnviada.NOME, "WHERE flg_tipo = 'N'") == 0
			&& dataUtil.countTable(TabelaClientes.NOME, "WHERE flg_tipo = 'N'") == 0
			&& dataUtil.countTable(TabelaClientes.NOME, "WHERE flg_tipo = 'A'") == 0)
		{
			msgExportacaoNaoRealizada = contexto.getResources().getString(R.string.msgErroValidaExportacaoLancametoMensagens);
			new AndroidUtil().alertDialog(contexto, msgPrincipalAlerta, msgExportacaoNaoRealizada, android.R.drawable.ic_menu_info_details);
			return false;
		}

        // Lists each budget order with changed payment terms in one message. The message is the
        // prazoCliente text, then for each order " <client> <valor text> <value>," with the
        // value's commas turned into dots, and then the foiAtualizado text.
        if(dataUtil.executeQueryInt("SELECT count(*) as NUM FROM condicoesAlteradasOrcamento ca INNER JOIN lancamentos l ON ca.cod_lancamento = l.cod_lancamento WHERE l.flg_exportado = '5'") > 0)
        {
            ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
            lista = dataUtil.executeQueryArrayList("SELECT * FROM condicoesAlteradasOrcamento ca WHERE EXISTS (SELECT l.cod_lancamento FROM Lancamentos l WHERE l.cod_lancamento = ca.cod_lancamento AND l.flg_exportado = '5')");
            String msg = contexto.getResources().getString(R.string.prazoCliente);
            for (ContentValues ps: lista) {
                msg += " " + ps.getAsString("des_cliente") + " " + contexto.getResources().getString(R.string.valor) + " " + ps.getAsString("vlr_orcamento").replace(",", ".") + ",";
            }
            msg += " " + contexto.getResources().getString(R.string.foiAtualizado);

            AndroidUtil conectado = new AndroidUtil();
            conectado.alertDialog(contexto, msgPrincipalAlerta, msg, android.R.drawable.ic_menu_info_details);
            return false;
        }

        // Lists the clients linked to budget orders in ClientesAlteradosOrcamento as "<cliente
        // text> name, name, <cli_removido text>".
        if(dataUtil.executeQueryInt("SELECT count(*) as NUM FROM ClientesAlteradosOrcamento ca INNER JOIN lancamentos l ON ca.cod_lancamento = l.cod_lancamento WHERE l.flg_exportado = '5'") > 0)
        {
            ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
            lista = dataUtil.executeQueryArrayList("SELECT * FROM ClientesAlteradosOrcamento ca WHERE EXISTS (SELECT l.cod_lancamento FROM Lancamentos l WHERE l.cod_lancamento = ca.cod_lancamento AND l.flg_exportado = '5')");
            String msg = contexto.getResources().getString(R.string.cliente);
            for (ContentValues ps: lista) {
                msg += " " + ps.getAsString("des_cliente") + ",";
            }
            msg += " " + contexto.getResources().getString(R.string.cli_removido);

            AndroidUtil conectado = new AndroidUtil();
            conectado.alertDialog(contexto, msgPrincipalAlerta, msg, android.R.drawable.ic_menu_info_details);
            return false;
        }

		// Reached only when no blocking condition above applied.
		return true;
	}
}
