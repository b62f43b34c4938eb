/*
 * Builds, empties, checks and drops the app's SQLite tables, and loads import lines into them. The
 * schema methods run each table class's SQL constants in a fixed order against a handle the caller
 * passes in, while `checkTables` and the import methods work through the table classes' static
 * methods and `Banco.db`. `importarLinhaFixo` reads a tag from the start of each line and hands
 * the line to the matching table class. Many tables are emptied on the first line of their tag,
 * and tags T53 and T50 switch later product and price lines from update to insert. The flags
 * behind this live in the instance and are never reset in the code here, so one instance should
 * process one import run from start to end.
 */
package br.com.ralmeria.tabelas;

import android.database.sqlite.SQLiteDatabase;

import br.com.ralmeria.activity.Util;
import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;

public class BancoCtrl {

	/**
	 * One flag per table that is emptied before its first imported line. Each starts false and is
	 * set true right after that table's DELETE_ROWS runs, so a later line with the same tag only
	 * adds to the table.
	 */
	private boolean TemAtividade = false,
			TemBanco = false,
			TemComunicaGeral = false,
			TemCondicoes = false,
			TemPrazos = false,
			TemDescontos = false,
			TemDirRemoto = false,
			TemMsgEnviada = false,
			TemEstado = false,
			TemMetas = false,
			TemCliente_Novo = false,
			TemParametros = false,
			TemItensPedido = false,
			TemPromocoes = false,
			TemSubAtividade = false,
			TemTipoOperacao = false,
			TemSaldoContaCor = false,
			TemPracaPgto = false,
			TemGrupos = false;

	/**
	 * Set by a T53 line. From then on, product lines and price lines go to the insert methods
	 * instead of the update methods, for the rest of this instance's life.
	 */
	private boolean bInserirApenas = false;
	private boolean TemEmails = false;
	private boolean TemDocumentos = false;
	private boolean TemFornecedores = false;
	/**
	 * Still true while the duplicate table is empty, so the pruning runs on the first T18 line
	 * that finds at least one row. That row may have been added by an earlier line of the same
	 * import.
	 */
	private boolean bApagarDuplicatas = true; // # CADA VEZ QUE IMPORTAR, APAGAR
												// AS DUPLICATAS QUE VENCERAM
												// ANTIGAMENTE ###

	private boolean bInserirPrecoProduto = false;

	/**
	 * One shared helper, passed to the insert methods for products and prices on every call.
	 */
	DataBaseUtil dataBaseUtil = new DataBaseUtil();
	
	/**
	 * Runs each table's CREATE_TABLE on the handle given, not on Banco.db. execSQL throws
	 * SQLException on a failing statement, which stops the sequence and leaves the later tables
	 * uncreated. dropTables names the same tables in the same order, so a table added here belongs
	 * there too.
	 */
	public void createTables(SQLiteDatabase db) {

		db.execSQL(TabelaAtividade.CREATE_TABLE);
		db.execSQL(TabelaBairro.CREATE_TABLE);
		db.execSQL(TabelaBanco.CREATE_TABLE);
		db.execSQL(TabelaClientes.CREATE_TABLE);
		db.execSQL(TabelaComunicaGeral.CREATE_TABLE);
		db.execSQL(TabelaCondicoes.CREATE_TABLE);
		db.execSQL(TabelaPrazos.CREATE_TABLE);
		db.execSQL(TabelaContacor.CREATE_TABLE);
		db.execSQL(TabelaDescontos.CREATE_TABLE);
		db.execSQL(TabelaDirRemoto.CREATE_TABLE);
		db.execSQL(TabelaDuplicata.CREATE_TABLE);
		db.execSQL(TabelaMsgEnviada.CREATE_TABLE);
		db.execSQL(TabelaMsgRecebida.CREATE_TABLE);
		db.execSQL(TabelaCancelados.CREATE_TABLE);
		db.execSQL(TabelaCortes.CREATE_TABLE);
		db.execSQL(TabelaMsgPromocao.CREATE_TABLE);
		db.execSQL(TabelaEstado.CREATE_TABLE);
		db.execSQL(TabelaMetas.CREATE_TABLE);
		db.execSQL(TabelaMunicipio.CREATE_TABLE);
		db.execSQL(TabelaCliente_Novo.CREATE_TABLE);
		db.execSQL(TabelaParametros.CREATE_TABLE);
		db.execSQL(TabelaItensPedido.CREATE_TABLE);
		db.execSQL(TabelaProdutos.CREATE_TABLE);
		db.execSQL(TabelaMensagem.CREATE_TABLE);
		db.execSQL(TabelaPromocoes.CREATE_TABLE);
		db.execSQL(TabelaCodBarra.CREATE_TABLE);
		db.execSQL(TabelaSubAtividade.CREATE_TABLE);
		db.execSQL(TabelaTipoOperacao.CREATE_TABLE);
		db.execSQL(TabelaSetupUsuario.CREATE_TABLE);
		db.execSQL(TabelaDetalhesCliente.CREATE_TABLE);
		db.execSQL(TabelaFollowUp.CREATE_TABLE);
		db.execSQL(TabelaDiretores.CREATE_TABLE);
		db.execSQL(TabelaLancamentos.CREATE_TABLE);
		db.execSQL(TabelaProdutosAlteradosOrcamento.CREATE_TABLE);
		db.execSQL(TabelaLinkProdutos.CREATE_TABLE);
		db.execSQL(TabelacondicoesAlteradasOrcamento.CREATE_TABLE);
		db.execSQL(TabelaClientesAlteradosOrcamento.CREATE_TABLE);
		db.execSQL(TabelaTitulos.CREATE_TABLE);
		db.execSQL(TabelaFlex.CREATE_TABLE);
		db.execSQL(TabelaPrecos.CREATE_TABLE);
		db.execSQL(TabelaOperacao.CREATE_TABLE);
		db.execSQL(TabelaTabelas.CREATE_TABLE);
		db.execSQL(TabelaObservacoes.CREATE_TABLE);
		db.execSQL(TabelaSaldo.CREATE_TABLE);
		db.execSQL(TabelaSaldoContacor.CREATE_TABLE);
		db.execSQL(TabelaPracaPgto.CREATE_TABLE);
		db.execSQL(TabelaGrupos.CREATE_TABLE);
		db.execSQL(TabelaEmailUsuario.CREATE_TABLE);
		db.execSQL(TabelaEmails.CREATE_TABLE);
		db.execSQL(TabelaRegistroImportacaoLink.CREATE_TABLE);
		db.execSQL(TabelaExcluirCartaoCredito.CREATE_TABLE);
		db.execSQL(TabelaCartaoCredito.CREATE_TABLE);
		db.execSQL(TabelaProdutosEstoqueOrcamento.CREATE_TABLE);
		db.execSQL(TabelaProdutoFornecedor.CREATE_TABLE);
		db.execSQL(TabelaFornecedores.CREATE_TABLE);
		db.execSQL(TabelaProdutoDocumentos.CREATE_TABLE);
		db.execSQL(TabelaProdDocLancamento.CREATE_TABLE);
		db.execSQL(TabelaProdutoPromocao.CREATE_TABLE);
		db.execSQL(TabelaProdutosRelacionados.CREATE_TABLE);
		db.execSQL(TabelaPrecoProduto.CREATE_TABLE);
		db.execSQL(TabelaInfoCupons.CREATE_TABLE);
		db.execSQL(TabelaMensagemExibida.CREATE_TABLE);

	}

	/**
	 * Empties tables with DELETE_ROWS and keeps their schema. Some tables that createTables makes
	 * are not named here and keep their rows: TabelaDirRemoto, TabelaItensPedido,
	 * TabelaSetupUsuario, TabelaLancamentos, TabelaLinkProdutos, TabelaEmailUsuario and the four
	 * *Orcamento tables.
	 */
	public void clearTables(SQLiteDatabase db) {

		db.execSQL(TabelaAtividade.DELETE_ROWS);
		db.execSQL(TabelaBairro.DELETE_ROWS);
		db.execSQL(TabelaBanco.DELETE_ROWS);
		db.execSQL(TabelaClientes.DELETE_ROWS);
		db.execSQL(TabelaComunicaGeral.DELETE_ROWS);
		db.execSQL(TabelaCondicoes.DELETE_ROWS);
		db.execSQL(TabelaPrazos.DELETE_ROWS);
		db.execSQL(TabelaContacor.DELETE_ROWS);
		db.execSQL(TabelaDescontos.DELETE_ROWS);
		db.execSQL(TabelaDuplicata.DELETE_ROWS);
		db.execSQL(TabelaMsgEnviada.DELETE_ROWS);
		db.execSQL(TabelaMsgRecebida.DELETE_ROWS);
		db.execSQL(TabelaCancelados.DELETE_ROWS);
		db.execSQL(TabelaCortes.DELETE_ROWS);
		db.execSQL(TabelaMsgPromocao.DELETE_ROWS);
		db.execSQL(TabelaEstado.DELETE_ROWS);
		db.execSQL(TabelaMetas.DELETE_ROWS);
		db.execSQL(TabelaMunicipio.DELETE_ROWS);
		db.execSQL(TabelaCliente_Novo.DELETE_ROWS);
		db.execSQL(TabelaParametros.DELETE_ROWS);
		db.execSQL(TabelaProdutos.DELETE_ROWS);
		db.execSQL(TabelaMensagem.DELETE_ROWS);
		db.execSQL(TabelaPromocoes.DELETE_ROWS);
		db.execSQL(TabelaCodBarra.DELETE_ROWS);
		db.execSQL(TabelaSubAtividade.DELETE_ROWS);
		db.execSQL(TabelaTipoOperacao.DELETE_ROWS);
		db.execSQL(TabelaDetalhesCliente.DELETE_ROWS);
		db.execSQL(TabelaDiretores.DELETE_ROWS);
		db.execSQL(TabelaTitulos.DELETE_ROWS);
		db.execSQL(TabelaFlex.DELETE_ROWS);
		db.execSQL(TabelaPrecos.DELETE_ROWS);
		db.execSQL(TabelaOperacao.DELETE_ROWS);
		db.execSQL(TabelaTabelas.DELETE_ROWS);
		db.execSQL(TabelaObservacoes.DELETE_ROWS);
		db.execSQL(TabelaSaldo.DELETE_ROWS);
		db.execSQL(TabelaSaldoContacor.DELETE_ROWS);
		db.execSQL(TabelaPracaPgto.DELETE_ROWS);
		db.execSQL(TabelaFollowUp.DELETE_ROWS);
		db.execSQL(TabelaGrupos.DELETE_ROWS);
		db.execSQL(TabelaEmails.DELETE_ROWS);
		db.execSQL(TabelaRegistroImportacaoLink.DELETE_ROWS);
		db.execSQL(TabelaExcluirCartaoCredito.DELETE_ROWS);
		db.execSQL(TabelaCartaoCredito.DELETE_ROWS);
		db.execSQL(TabelaProdutoFornecedor.DELETE_ROWS); 
		db.execSQL(TabelaFornecedores.DELETE_ROWS); 
		db.execSQL(TabelaProdutoDocumentos.DELETE_ROWS);
		db.execSQL(TabelaProdDocLancamento.DELETE_ROWS);
		db.execSQL(TabelaProdutoPromocao.DELETE_ROWS);
		db.execSQL(TabelaProdutosRelacionados.DELETE_ROWS);
		db.execSQL(TabelaPrecoProduto.DELETE_ROWS);
		db.execSQL(TabelaInfoCupons.DELETE_ROWS);
		db.execSQL(TabelaMensagemExibida.DELETE_ROWS);
	}

	/**
	 * Clears fewer tables than clearTables before an import. TabelaContacor, TabelaDescontos,
	 * TabelaDuplicata, TabelaMsgRecebida, TabelaCancelados, TabelaCortes, TabelaFollowUp,
	 * TabelaGrupos, TabelaEmails, TabelaRegistroImportacaoLink, TabelaExcluirCartaoCredito and
	 * TabelaMensagemExibida keep their rows. It also empties TabelaProdutosEstoqueOrcamento, which
	 * clearTables leaves alone. Duplicate rows that survive are pruned by the T18 branch of
	 * importarLinhaFixo, and descontos, grupos and emails are emptied there on their first line.
	 */
	public void clearTablesImportacao(SQLiteDatabase db) {

		db.execSQL(TabelaAtividade.DELETE_ROWS);
		db.execSQL(TabelaBairro.DELETE_ROWS);
		db.execSQL(TabelaBanco.DELETE_ROWS);
		db.execSQL(TabelaClientes.DELETE_ROWS);
		db.execSQL(TabelaComunicaGeral.DELETE_ROWS);
		db.execSQL(TabelaCondicoes.DELETE_ROWS);
		db.execSQL(TabelaPrazos.DELETE_ROWS);
		db.execSQL(TabelaMsgEnviada.DELETE_ROWS);
		db.execSQL(TabelaMsgPromocao.DELETE_ROWS);
		db.execSQL(TabelaEstado.DELETE_ROWS);
		db.execSQL(TabelaMetas.DELETE_ROWS);
		db.execSQL(TabelaMunicipio.DELETE_ROWS);
		db.execSQL(TabelaCliente_Novo.DELETE_ROWS);
		db.execSQL(TabelaParametros.DELETE_ROWS);
		db.execSQL(TabelaProdutos.DELETE_ROWS);
		db.execSQL(TabelaMensagem.DELETE_ROWS);
		db.execSQL(TabelaPromocoes.DELETE_ROWS);
		db.execSQL(TabelaCodBarra.DELETE_ROWS);
		db.execSQL(TabelaSubAtividade.DELETE_ROWS);
		db.execSQL(TabelaTipoOperacao.DELETE_ROWS);
		db.execSQL(TabelaDetalhesCliente.DELETE_ROWS);
		db.execSQL(TabelaDiretores.DELETE_ROWS);
		db.execSQL(TabelaTitulos.DELETE_ROWS);
		db.execSQL(TabelaFlex.DELETE_ROWS);
		db.execSQL(TabelaPrecos.DELETE_ROWS);
		db.execSQL(TabelaOperacao.DELETE_ROWS);
		db.execSQL(TabelaTabelas.DELETE_ROWS);
		db.execSQL(TabelaObservacoes.DELETE_ROWS);
		db.execSQL(TabelaSaldo.DELETE_ROWS);
		db.execSQL(TabelaSaldoContacor.DELETE_ROWS);
		db.execSQL(TabelaPracaPgto.DELETE_ROWS);
		db.execSQL(TabelaCartaoCredito.DELETE_ROWS);
		db.execSQL(TabelaProdutosEstoqueOrcamento.DELETE_ROWS);
		db.execSQL(TabelaProdutoFornecedor.DELETE_ROWS); 
		db.execSQL(TabelaFornecedores.DELETE_ROWS); 
		db.execSQL(TabelaProdutoDocumentos.DELETE_ROWS);
		db.execSQL(TabelaProdDocLancamento.DELETE_ROWS);
		db.execSQL(TabelaProdutoPromocao.DELETE_ROWS);
		db.execSQL(TabelaProdutosRelacionados.DELETE_ROWS);
		db.execSQL(TabelaPrecoProduto.DELETE_ROWS);
		db.execSQL(TabelaInfoCupons.DELETE_ROWS);
		

	}

	/**
	 * Each block asks one table class whether its table passes checkTable(). On false it calls
	 * apagar and then criar, in that order, so criar always runs after apagar. Tables are handled
	 * one at a time, and an exception in one block stops the blocks after it. Tables such as
	 * TabelaProdutos, TabelaDuplicata, TabelaPrazos, TabelaMetas, TabelaParametros and
	 * TabelaPrecoProduto have no block here, so a table that must be checked needs its own block.
	 */
	public void checkTables() {

		if (!TabelaAtividade.checkTable()) {
			TabelaAtividade.apagar();
			TabelaAtividade.criar();
		}

		if (!TabelaBairro.checkTable()) {
			TabelaBairro.apagar();
			TabelaBairro.criar();
		}

		if (!TabelaBanco.checkTable()) {
			TabelaBanco.apagar();
			TabelaBanco.criar();
		}

		if (!TabelaClientes.checkTable()) {
			TabelaClientes.apagar();
			TabelaClientes.criar();
		}

		if (!TabelaComunicaGeral.checkTable()) {
			TabelaComunicaGeral.apagar();
			TabelaComunicaGeral.criar();
		}

		if (!TabelaCondicoes.checkTable()) {
			TabelaCondicoes.apagar();
			TabelaCondicoes.criar();
		}

		if (!TabelaDescontos.checkTable()) {
			TabelaDescontos.apagar();
			TabelaDescontos.criar();
		}

		if (!TabelaDirRemoto.checkTable()) {
			TabelaDirRemoto.apagar();
			TabelaDirRemoto.criar();
		}

		if (!TabelaMsgEnviada.checkTable()) {
			TabelaMsgEnviada.apagar();
			TabelaMsgEnviada.criar();
		}

		if (!TabelaCancelados.checkTable()) {
			TabelaCancelados.apagar();
			TabelaCancelados.criar();
		}

		if (!TabelaCortes.checkTable()) {
			TabelaCortes.apagar();
			TabelaCortes.criar();
		}

		if (!TabelaMsgPromocao.checkTable()) {
			TabelaMsgPromocao.apagar();
			TabelaMsgPromocao.criar();
		}

		if (!TabelaEstado.checkTable()) {
			TabelaEstado.apagar();
			TabelaEstado.criar();
		}

		if (!TabelaMunicipio.checkTable()) {
			TabelaMunicipio.apagar();
			TabelaMunicipio.criar();
		}

		if (!TabelaCliente_Novo.checkTable()) {
			TabelaCliente_Novo.apagar();
			TabelaCliente_Novo.criar();
		}

		if (!TabelaMensagem.checkTable()) {
			TabelaMensagem.apagar();
			TabelaMensagem.criar();
		}

		if (!TabelaPromocoes.checkTable()) {
			TabelaPromocoes.apagar();
			TabelaPromocoes.criar();
		}

		if (!TabelaCodBarra.checkTable()) {
			TabelaCodBarra.apagar();
			TabelaCodBarra.criar();
		}

		if (!TabelaSubAtividade.checkTable()) {
			TabelaSubAtividade.apagar();
			TabelaSubAtividade.criar();
		}

		if (!TabelaTipoOperacao.checkTable()) {
			TabelaTipoOperacao.apagar();
			TabelaTipoOperacao.criar();
		}

		if (!TabelaFollowUp.checkTable()) {
			TabelaFollowUp.apagar();
			TabelaFollowUp.criar();
		}

		if (!TabelaLinkProdutos.checkTable()) {
			TabelaLinkProdutos.apagar();
			TabelaLinkProdutos.criar();
		}

		if (!TabelacondicoesAlteradasOrcamento.checkTable()) {
			TabelacondicoesAlteradasOrcamento.apagar();
			TabelacondicoesAlteradasOrcamento.criar();
		}

		if (!TabelaClientesAlteradosOrcamento.checkTable()) {
			TabelaClientesAlteradosOrcamento.apagar();
			TabelaClientesAlteradosOrcamento.criar();
		}

		if (!TabelaTitulos.checkTable()) {
			TabelaTitulos.apagar();
			TabelaTitulos.criar();
		}

		if (!TabelaFlex.checkTable()) {
			TabelaFlex.apagar();
			TabelaFlex.criar();
		}

		if (!TabelaPrecos.checkTable()) {
			TabelaPrecos.apagar();
			TabelaPrecos.criar();
		}

		if (!TabelaOperacao.checkTable()) {
			TabelaOperacao.apagar();
			TabelaOperacao.criar();
		}

		if (!TabelaTabelas.checkTable()) {
			TabelaTabelas.apagar();
			TabelaTabelas.criar();
		}
		if (!TabelaObservacoes.checkTable()) {
			TabelaObservacoes.apagar();
			TabelaObservacoes.criar();
		}

		if (!TabelaSaldoContacor.checkTable()) {
			TabelaSaldoContacor.apagar();
			TabelaSaldoContacor.criar();
		}

		if (!TabelaPracaPgto.checkTable()) {
			TabelaPracaPgto.apagar();
			TabelaPracaPgto.criar();
		}

		if (!TabelaGrupos.checkTable()) {
			TabelaGrupos.apagar();
			TabelaGrupos.criar();
		}

		if (!TabelaEmailUsuario.checkTable()) {
			TabelaEmailUsuario.apagar();
			TabelaEmailUsuario.criar();
		}

		if (!TabelaEmails.checkTable()) {
			TabelaEmails.apagar();
			TabelaEmails.criar();
		}
		
		if (!TabelaRegistroImportacaoLink.checkTable()) {
			TabelaRegistroImportacaoLink.apagar();
			TabelaRegistroImportacaoLink.criar();			
		}
		
		if (!TabelaExcluirCartaoCredito.checkTable()) {
			TabelaExcluirCartaoCredito.apagar();
			TabelaExcluirCartaoCredito.criar();			
		}

		if (!TabelaCartaoCredito.checkTable()) {
			TabelaCartaoCredito.apagar();
			TabelaCartaoCredito.criar();			
		}

		if (!TabelaProdutosEstoqueOrcamento.checkTable()) {
			TabelaProdutosEstoqueOrcamento.apagar();
			TabelaProdutosEstoqueOrcamento.criar();			
		}

		if (!TabelaProdutoFornecedor.checkTable()) {
			TabelaProdutoFornecedor.apagar();
			TabelaProdutoFornecedor.criar();			
		}

		if (!TabelaFornecedores.checkTable()) {
			TabelaFornecedores.apagar();
			TabelaFornecedores.criar();			
		}
		
		if (!TabelaProdutoDocumentos.checkTable()) {
			TabelaProdutoDocumentos.apagar();
			TabelaProdutoDocumentos.criar();			
		}

		if (!TabelaProdDocLancamento.checkTable()) {
			TabelaProdDocLancamento.apagar();
			TabelaProdDocLancamento.criar();			
		}

		if (!TabelaProdutosRelacionados.checkTable()) {
			TabelaProdutosRelacionados.apagar();
			TabelaProdutosRelacionados.criar();			
		}

		if (!TabelaInfoCupons.checkTable()) {
			TabelaInfoCupons.apagar();
			TabelaInfoCupons.criar();			
		}
		
		if (!TabelaMensagemExibida.checkTable()) {
			TabelaMensagemExibida.apagar();
			TabelaMensagemExibida.criar();			
		}
		
		
	}

	/**
	 * Runs DELETE_TABLE for the same tables in the same order as createTables. Calling this and
	 * then createTables with one handle rebuilds the schema, and the rows are lost.
	 */
	public void dropTables(SQLiteDatabase db) {

		db.execSQL(TabelaAtividade.DELETE_TABLE);
		db.execSQL(TabelaBairro.DELETE_TABLE);
		db.execSQL(TabelaBanco.DELETE_TABLE);
		db.execSQL(TabelaClientes.DELETE_TABLE);
		db.execSQL(TabelaComunicaGeral.DELETE_TABLE);
		db.execSQL(TabelaCondicoes.DELETE_TABLE);
		db.execSQL(TabelaPrazos.DELETE_TABLE);
		db.execSQL(TabelaContacor.DELETE_TABLE);
		db.execSQL(TabelaDescontos.DELETE_TABLE);
		db.execSQL(TabelaDirRemoto.DELETE_TABLE);
		db.execSQL(TabelaDuplicata.DELETE_TABLE);
		db.execSQL(TabelaMsgEnviada.DELETE_TABLE);
		db.execSQL(TabelaMsgRecebida.DELETE_TABLE);
		db.execSQL(TabelaCancelados.DELETE_TABLE);
		db.execSQL(TabelaCortes.DELETE_TABLE);
		db.execSQL(TabelaMsgPromocao.DELETE_TABLE);
		db.execSQL(TabelaEstado.DELETE_TABLE);
		db.execSQL(TabelaMetas.DELETE_TABLE);
		db.execSQL(TabelaMunicipio.DELETE_TABLE);
		db.execSQL(TabelaCliente_Novo.DELETE_TABLE);
		db.execSQL(TabelaParametros.DELETE_TABLE);
		db.execSQL(TabelaItensPedido.DELETE_TABLE);
		db.execSQL(TabelaProdutos.DELETE_TABLE);
		db.execSQL(TabelaMensagem.DELETE_TABLE);
		db.execSQL(TabelaPromocoes.DELETE_TABLE);
		db.execSQL(TabelaCodBarra.DELETE_TABLE);
		db.execSQL(TabelaSubAtividade.DELETE_TABLE);
		db.execSQL(TabelaTipoOperacao.DELETE_TABLE);
		db.execSQL(TabelaSetupUsuario.DELETE_TABLE);
		db.execSQL(TabelaDetalhesCliente.DELETE_TABLE);
		db.execSQL(TabelaFollowUp.DELETE_TABLE);
		db.execSQL(TabelaDiretores.DELETE_TABLE);
		db.execSQL(TabelaLancamentos.DELETE_TABLE);
		db.execSQL(TabelaProdutosAlteradosOrcamento.DELETE_TABLE);
		db.execSQL(TabelaLinkProdutos.DELETE_TABLE);
		db.execSQL(TabelacondicoesAlteradasOrcamento.DELETE_TABLE);
		db.execSQL(TabelaClientesAlteradosOrcamento.DELETE_TABLE);
		db.execSQL(TabelaTitulos.DELETE_TABLE);
		db.execSQL(TabelaFlex.DELETE_TABLE);
		db.execSQL(TabelaPrecos.DELETE_TABLE);
		db.execSQL(TabelaOperacao.DELETE_TABLE);
		db.execSQL(TabelaTabelas.DELETE_TABLE); 
		db.execSQL(TabelaObservacoes.DELETE_TABLE);	
		db.execSQL(TabelaSaldo.DELETE_TABLE);	
		db.execSQL(TabelaSaldoContacor.DELETE_TABLE);	
		db.execSQL(TabelaPracaPgto.DELETE_TABLE);		
		db.execSQL(TabelaGrupos.DELETE_TABLE);
		db.execSQL(TabelaEmailUsuario.DELETE_TABLE);
		db.execSQL(TabelaEmails.DELETE_TABLE);
		db.execSQL(TabelaRegistroImportacaoLink.DELETE_TABLE);
		db.execSQL(TabelaExcluirCartaoCredito.DELETE_TABLE);
		db.execSQL(TabelaCartaoCredito.DELETE_TABLE);
		db.execSQL(TabelaProdutosEstoqueOrcamento.DELETE_TABLE);
		db.execSQL(TabelaProdutoFornecedor.DELETE_TABLE); 
		db.execSQL(TabelaFornecedores.DELETE_TABLE); 
		db.execSQL(TabelaProdutoDocumentos.DELETE_TABLE);
		db.execSQL(TabelaProdDocLancamento.DELETE_TABLE);
		db.execSQL(TabelaProdutoPromocao.DELETE_TABLE);
		db.execSQL(TabelaProdutosRelacionados.DELETE_TABLE);
		db.execSQL(TabelaPrecoProduto.DELETE_TABLE);
		db.execSQL(TabelaInfoCupons.DELETE_TABLE);
		db.execSQL(TabelaMensagemExibida.DELETE_TABLE);


	}

	/**
	 * The tag is the first len characters, trimmed, with "T" put in front. With len 2, a line
	 * starting "18" gives "T18". The line must have at least len characters, or substring throws
	 * StringIndexOutOfBoundsException, and a null line throws NullPointerException. Branches are
	 * tried top to bottom and the first match wins. Literal tags such as "T23" use case-sensitive
	 * equals, and TAG constants use equalsIgnoreCase. A line whose tag matches no branch is
	 * skipped and nothing is written.
	 */
	public void importarLinhaFixo(String linha, int len) {
		// Separar Tag
		String tag = "T" + linha.substring(0, len).trim();

		if (TabelaCodBarra.TAG.equalsIgnoreCase(tag)) {

			TabelaCodBarra.atualizaLinhaFixo(linha, len);

		} else if (tag.equals("T23")) {

			// A T23 line goes to the client table's exclusion method, not its update method. This
			// literal is tested before TabelaClientes.TAG.
			TabelaClientes.excluirLinhaFixo(linha, len);

		} else if (TabelaClientes.TAG.equalsIgnoreCase(tag)) {

			TabelaClientes.atualizaLinhaFixo(linha, len);

		} else if (TabelaProdutos.TAG.equalsIgnoreCase(tag)) {

			// After a T53 line in this instance, the products table has been emptied and each
			// product line is inserted. Without T53, each product line goes through
			// atualizarLinhaFixo against the existing rows.
			if(bInserirApenas) // Inserir produtos apenas
			TabelaProdutos.inserirLinhaFixo(linha, len, dataBaseUtil);
			else
			TabelaProdutos.atualizarLinhaFixo(linha, len);

		} else if (tag.equals("T24")) {

			// A T24 line goes to the product exclusion method and is not read as product data.
			TabelaProdutos.excluirLinhaFixo(linha, len);

		} else if (TabelaItensPedido.TAG.equalsIgnoreCase(tag)) {

			// The first TabelaItensPedido line of this instance deletes all its rows through the
			// shared Banco.db handle, and later lines only insert. Old rows never mix with this
			// import's rows. If the import has no line of this tag, the table is left as it was.
			if (!TemItensPedido) {
				Banco.db.execSQL(TabelaItensPedido.DELETE_ROWS);
				TemItensPedido = true;
			}
			TabelaItensPedido.inserirLinhaFixo(linha, len);

		} else if (TabelaMensagem.TAG.equalsIgnoreCase(tag)) {

			TabelaMensagem.atualizaLinhaFixo(linha, len);

		} else if (tag.equals("T18")) { // DUPLICATAS

			// A new DataUtil is made for each T18 line, only to format today's date.
			DataUtil du = new DataUtil();

			// The pruning runs only once the duplicate table holds at least one row.
			if (Util.countTable(TabelaDuplicata.NOME, "") > 0) {

				// Apagar duplicatas não pagas da tab principal

				// # CADA VEZ QUE IMPORTAR, APAGAR AS DUPLICATAS QUE VENCERAM
				// ANTIGAMENTE ###
				if (bApagarDuplicatas == true) {

					// Today comes as day/month/two-digit year, the same layout the query below
					// expects in dat_vencimento.
					String hoje = du.dataHoje("dd/MM/yy");

					// Removes unpaid rows (empty dat_pagamento) whose due date is before today.
					// Each dd/MM/yy string is rebuilt as yyMMdd by taking characters 7-8, 4-5 and
					// 1-2, so a plain string comparison orders the dates by year, then month, then
					// day. Rows with an empty dat_vencimento or any dat_pagamento are kept.
					TabelaDuplicata
							.limpar("WHERE "
									+ "(dat_vencimento <> '' AND dat_pagamento = '' "
									+ "AND (substr(dat_vencimento,7,2) || substr(dat_vencimento,4,2) || substr(dat_vencimento,1,2))"
									+ " < (substr('" + hoje + "',7,2) "
									+ " || substr('" + hoje
									+ "',4,2) || substr('" + hoje
									+ "',1,2)))");

					// Also removes rows whose cod_nota holds seven zeros in a row anywhere in it.
					TabelaDuplicata.limpar("WHERE cod_nota LIKE '%0000000%' ");

					// Also removes rows whose des_cliente contains the letter C anywhere. SQLite's
					// LIKE ignores ASCII case, so a lowercase c matches too.
					TabelaDuplicata
							.limpar("WHERE des_cliente LIKE '%C%'");


					// Executar a limpeza apenas uma vez
					bApagarDuplicatas = false;
				}

			}

			// Runs for every T18 line, after any pruning, so the pruning only sees rows that were
			// there before this line.
			TabelaDuplicata.atualizaLinhaFixo(linha, len);

		} else if (TabelaPrazos.TAG.equalsIgnoreCase(tag)) {

			// Same empty-once rule as above, but the lines then go through the update method, not
			// the insert method.
			if (!TemPrazos) {
				Banco.db.execSQL(TabelaPrazos.DELETE_ROWS);
				TemPrazos = true;
			}
			TabelaPrazos.atualizarLinhaFixo(linha, len);

		} else if (TabelaCartaoCredito.TAG.equalsIgnoreCase(tag)) {
				// Card lines update the card table with no emptying step, so rows from earlier
				// imports stay unless something else removes them.
				TabelaCartaoCredito.atualizaLinhaFixo(linha, len);
		}  else if (TabelaAtividade.TAG.equalsIgnoreCase(tag)) {

			// Each block below with a Tem flag empties its table on the first line of its tag and
			// then inserts each line, like TabelaItensPedido above.
			if (!TemAtividade) {
				Banco.db.execSQL(TabelaAtividade.DELETE_ROWS);
				TemAtividade = true;
			}
			TabelaAtividade.inserirLinhaFixo(linha, len);

		} else if (TabelaBanco.TAG.equalsIgnoreCase(tag)) {

			if (!TemBanco) {
				Banco.db.execSQL(TabelaBanco.DELETE_ROWS);
				TemBanco = true;
			}
			TabelaBanco.inserirLinhaFixo(linha, len);

		} else if (TabelaComunicaGeral.TAG.equalsIgnoreCase(tag)) {

			if (!TemComunicaGeral) {
				Banco.db.execSQL(TabelaComunicaGeral.DELETE_ROWS);
				TemComunicaGeral = true;
			}
			TabelaComunicaGeral.inserirLinhaFixo(linha, len);

		} else if (TabelaCondicoes.TAG.equalsIgnoreCase(tag)) {

			if (!TemCondicoes) {
				Banco.db.execSQL(TabelaCondicoes.DELETE_ROWS);
				TemCondicoes = true;
			}
			TabelaCondicoes.inserirLinhaFixo(linha, len);

		} else if (TabelaDescontos.TAG.equalsIgnoreCase(tag)) {

			if (!TemDescontos) {
				Banco.db.execSQL(TabelaDescontos.DELETE_ROWS);
				TemDescontos = true;
			}
			TabelaDescontos.inserirLinhaFixo(linha, len);

		} else if (TabelaDirRemoto.TAG.equalsIgnoreCase(tag)) {

			if (!TemDirRemoto) {
				Banco.db.execSQL(TabelaDirRemoto.DELETE_ROWS);
				TemDirRemoto = true;
			}
			TabelaDirRemoto.inserirLinhaFixo(linha, len);

		} else if (TabelaMsgEnviada.TAG.equalsIgnoreCase(tag)) {

			if (!TemMsgEnviada) {
				Banco.db.execSQL(TabelaMsgEnviada.DELETE_ROWS);
				TemMsgEnviada = true;
			}
			TabelaMsgEnviada.inserirLinhaFixo(linha, len);

		} else if (TabelaMsgRecebida.TAG.equalsIgnoreCase(tag)) {

			// Received messages, and the three branches after it, insert with no emptying step.
			// Their rows add up across imports unless a clear method removes them, and
			// clearTablesImportacao clears only TabelaMsgPromocao among them.
			TabelaMsgRecebida.inserirLinhaFixo(linha, len);

		} else if (TabelaCancelados.TAG.equalsIgnoreCase(tag)) {

			TabelaCancelados.inserirLinhaFixo(linha, len);

		} else if (TabelaCortes.TAG.equalsIgnoreCase(tag)) {

			TabelaCortes.inserirLinhaFixo(linha, len);

		} else if (TabelaMsgPromocao.TAG.equalsIgnoreCase(tag)) {

			TabelaMsgPromocao.inserirLinhaFixo(linha, len);

		} else if (TabelaEstado.TAG.equalsIgnoreCase(tag)) {

			if (!TemEstado) {
				Banco.db.execSQL(TabelaEstado.DELETE_ROWS);
				TemEstado = true;
			}
			TabelaEstado.inserirLinhaFixo(linha, len);

		} else if (TabelaMetas.TAG.equalsIgnoreCase(tag)) {

			if (!TemMetas) {
				Banco.db.execSQL(TabelaMetas.DELETE_ROWS);
				TemMetas = true;
			}
			TabelaMetas.inserirLinhaFixo(linha, len);

		} else if (TabelaCliente_Novo.TAG.equalsIgnoreCase(tag)) {

			if (!TemCliente_Novo) {
				Banco.db.execSQL(TabelaCliente_Novo.DELETE_ROWS);
				TemCliente_Novo = true;
			}
			TabelaCliente_Novo.inserirLinhaFixo(linha, len);

		} else if (TabelaParametros.TAG.equalsIgnoreCase(tag)) {

			if (!TemParametros) {
				Banco.db.execSQL(TabelaParametros.DELETE_ROWS);
				TemParametros = true;
			}
			TabelaParametros.inserirLinhaFixo(linha, len);

		} else if (TabelaPromocoes.TAG.equalsIgnoreCase(tag)) {

			if (!TemPromocoes) {
				Banco.db.execSQL(TabelaPromocoes.DELETE_ROWS);
				TemPromocoes = true;
			}
			TabelaPromocoes.inserirLinhaFixo(linha, len);

		} else if (TabelaSubAtividade.TAG.equalsIgnoreCase(tag)) {

			if (!TemSubAtividade) {
				Banco.db.execSQL(TabelaSubAtividade.DELETE_ROWS);
				TemSubAtividade = true;
			}
			TabelaSubAtividade.inserirLinhaFixo(linha, len);

		} else if (TabelaTipoOperacao.TAG.equalsIgnoreCase(tag)) {

			if (!TemTipoOperacao) {
				Banco.db.execSQL(TabelaTipoOperacao.DELETE_ROWS);
				TemTipoOperacao = true;
			}
			TabelaTipoOperacao.inserirLinhaFixo(linha, len);

		} else if (TabelaSaldoContacor.TAG.equalsIgnoreCase(tag)) {

			// The flag is spelled TemSaldoContaCor while the class is TabelaSaldoContacor.
			if (!TemSaldoContaCor) {
				Banco.db.execSQL(TabelaSaldoContacor.DELETE_ROWS);
				TemSaldoContaCor = true;
			}
			TabelaSaldoContacor.inserirLinhaFixo(linha, len);

		} else if (TabelaPracaPgto.TAG.equalsIgnoreCase(tag)) {

			if (!TemPracaPgto) {
				Banco.db.execSQL(TabelaPracaPgto.DELETE_ROWS);
				TemPracaPgto = true;
			}
			TabelaPracaPgto.inserirLinhaFixo(linha, len);

		} else if (TabelaGrupos.TAG.equalsIgnoreCase(tag)) {

			if (!TemGrupos) {
				Banco.db.execSQL(TabelaGrupos.DELETE_ROWS);
				TemGrupos = true;
			}
			TabelaGrupos.inserirLinhaFixo(linha, len);

		} else if (TabelaFollowUp.TAG.equalsIgnoreCase(tag)) {

			// Follow-up lines only add rows here. A T63 line goes to the exclusion method further
			// down.
			TabelaFollowUp.inserirLinhaFixo(linha, len);

		} else if (TabelaSetupUsuario.TAG.equalsIgnoreCase(tag)) {
			// Setup lines insert with no emptying step, and none of the clear methods in this
			// class touch TabelaSetupUsuario.
			TabelaSetupUsuario.inserirLinhaFixo(linha, len);

		} else if (tag.equals("T33")) {

			// A T33 line goes to TabelaExcluirCartaoCredito's exclusion method, not to
			// TabelaCartaoCredito.
			TabelaExcluirCartaoCredito.excluirLinhaFixo(linha, len);
			
		} else if (tag.equals("T63")) {

			TabelaFollowUp.excluirLinhaFixo(linha, len);

		} else if (TabelaMunicipio.TAG.equalsIgnoreCase(tag)) {

			// Municipio and the branches after it, down to TabelaSaldo, go straight to their
			// update method with no emptying step.
			TabelaMunicipio.atualizaLinhaFixo(linha, len);

		} else if (TabelaDetalhesCliente.TAG.equalsIgnoreCase(tag)) {

			TabelaDetalhesCliente.atualizaLinhaFixo(linha, len);

		} else if (TabelaContacor.TAG.equalsIgnoreCase(tag)) {

			TabelaContacor.atualizaLinhaFixo(linha, len);

		} else if (TabelaDiretores.TAG.equalsIgnoreCase(tag)) {

			TabelaDiretores.atualizaLinhaFixo(linha, len);

		} else if (TabelaBairro.TAG.equalsIgnoreCase(tag)) {

			TabelaBairro.atualizaLinhaFixo(linha, len);

		} else if (TabelaSaldo.TAG.equalsIgnoreCase(tag)) {
			TabelaSaldo.atualizaLinhaFixo(linha, len);

		} else if (tag.equalsIgnoreCase("T53")) {

			// Apagar todos os produtos antigos antes de importar
			TabelaProdutos.limpar();

			// A T53 line carries no data of its own. It empties the products, barcodes and product
			// prices, so the lines that follow rebuild them from scratch.
			TabelaCodBarra.limpar();

			TabelaPrecoProduto.limpar();

			// Stays true for the rest of this instance, so every later product line and price line
			// is inserted.
			bInserirApenas = true;

		}  else if (tag.equalsIgnoreCase("T50")) {
			// limpar tabela de preço de produtos antes de importar
			TabelaPrecoProduto.limpar();
			// A T50 line empties only the price table and switches price lines to insert. Product
			// lines keep using the update path.
			bInserirPrecoProduto = true;

		} else if (TabelaEmails.TAG.equalsIgnoreCase(tag)) {
			
			// Emails, and TabelaFornecedores and TabelaProdutoDocumentos below, empty their table
			// on the first line of their tag. Fornecedores and ProdutoDocumentos then go through
			// their update method rather than an insert method.
			if (!TemEmails) {
				Banco.db.execSQL(TabelaEmails.DELETE_ROWS);
				TemEmails = true;
			}
			TabelaEmails.inserirLinhaFixo(linha, len); 
		} else if (TabelaFornecedores.TAG.equalsIgnoreCase(tag)) { 
			
			if (!TemFornecedores) {
				Banco.db.execSQL(TabelaFornecedores.DELETE_ROWS);
				TemFornecedores = true;
			}
			TabelaFornecedores.atualizaLinhaFixo(linha, len); 
		} else if (TabelaProdutoFornecedor.TAG.equalsIgnoreCase(tag)) {
			// Product-supplier lines update with no emptying step.
			TabelaProdutoFornecedor.atualizaLinhaFixo(linha, len);
			
		} else if (TabelaProdutoDocumentos.TAG.equalsIgnoreCase(tag)) {
			
			if (!TemDocumentos) {
				Banco.db.execSQL(TabelaProdutoDocumentos.DELETE_ROWS);
				TemDocumentos = true;
			}

			TabelaProdutoDocumentos.atualizaLinhaFixo(linha, len);

		} else if (TabelaProdutoPromocao.TAG.equalsIgnoreCase(tag)) {

			
			// Product-promotion lines update with no emptying step. The products they go with may
			// have been emptied by an earlier T53 line.
			TabelaProdutoPromocao.atualizaLinhaFixo(linha, len);

		} else if (TabelaPrecoProduto.TAG.equalsIgnoreCase(tag)) {
			
			// Either flag sends price lines to insert. A T53 line or a T50 line earlier in the
			// import makes every later price line insert, and with neither set, each line updates
			// the existing rows.
			if (bInserirApenas == true || bInserirPrecoProduto == true)
				TabelaPrecoProduto.inserirLinhaFixo(linha, len, dataBaseUtil);
			else
				TabelaPrecoProduto.atualizarLinhaFixo(linha, len);
		}
		

	}

	/**
	 * Handles the second line format. matches() must cover the whole line, so the line has to
	 * begin with TabelaDirRemoto.XML_TAG, in any case. Any other line is skipped. XML_TAG is
	 * joined into the pattern as it is, so characters in it are read as regex syntax. The trailing
	 * .* does not cross a line break.
	 */
	public void importarLinhaTag(String linha) {
		if (linha.matches("(?i)" + TabelaDirRemoto.XML_TAG + ".*")) {

			TabelaDirRemoto.inserirLinhaTag(linha);
		}
	}

}
