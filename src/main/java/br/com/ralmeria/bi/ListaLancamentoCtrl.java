package br.com.ralmeria.bi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralmeria.activity.Util;
import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

/**
 * Housekeeping for locally stored lancamentos: trims exported history per client, drops exported
 * ones older than a year, and deletes unsent ones that have no items.
 */
public class ListaLancamentoCtrl {

	/**
	 * 
	 * Remove Lancamentos Exportados e deixar somente os ultimos 15 lancamentos
	 * de cada cliente
	 * 
	 * @param context
	 */
	public void removerLancamentoExportado(Context context) {
		DataBaseUtil util = new DataBaseUtil();
		LancamentosCtrl ctrl = new LancamentosCtrl();

		ArrayList<ContentValues> arrayClientes = this
				.listarClientesMaisLancamentos();
		ArrayList<ContentValues> arrayLancamentos;

		for (ContentValues cvCliente : arrayClientes) {
			// Lancamentos come back oldest first, sorted by a yy/MM/dd and HH:mm:ss text cut from
			// dat_emissao, so the oldest exported ones are the first candidates for removal.
			arrayLancamentos = this.listarLancamentosCliente(cvCliente
					.getAsString("cod_cliente"));

			for (ContentValues cvLancamento : arrayLancamentos) {
				// The count is read again before every removal instead of once per client, so each
				// removal is reflected in the next test. Example: a client with 18 exported
				// lancamentos loses the first entries of the list until the count is no longer
				// above 15.
				if (util.countTable(
						TabelaLancamentos.NOME,
						"WHERE cod_cliente = '"
								+ escaparTexto(cvLancamento.getAsString("cod_cliente"))
								+ "' AND flg_exportado = 1") > 15)
					ctrl.removerLancamento(context,
							cvLancamento.getAsString("cod_lancamento"), true);
			}
		}
	}

	/**
	 * 
	 * Remove Lancamentos Vencidos e Exportados (mais de 1 ano)
	 * 
	 * @param context
	 */
	public void removerLancamentoExportadoVencido(Context context) {
		DataUtil dataUtil = new DataUtil();
		LancamentosCtrl ctrl = new LancamentosCtrl();

		try {
			ArrayList<ContentValues> arrayLancamentos = TabelaLancamentos
					.listarTodos("WHERE flg_exportado = 1");

			for (ContentValues cvLancamento : arrayLancamentos) {
				// dat_emissao must be in yyyy-MM-dd HH:mm:ss, the same pattern used for today.
				// Only lancamentos more than 365 days old are removed; exactly 365 days are kept.
				if (dataUtil.diferencaDiasEntreDatas(
						cvLancamento.getAsString("dat_emissao"), dataUtil
								.dataHoje("yyyy-MM-dd HH:mm:ss"),
						"yyyy-MM-dd HH:mm:ss") > 365) {
					ctrl.removerLancamento(context,
							cvLancamento.getAsString("cod_lancamento"), true);
				}
			}

		} catch (Exception e) {
			// Any exception ends the loop, so lancamentos after the failing one stay untouched
			// until the next call.
			e.printStackTrace();
		}
	}

	/*
	 * Remove lancamentos não exportados sem itens nenhum.
	 * */
    public void removerLancamentosSemItens(){
		// Only lancamentos with flg_exportado other than 1 and 6 are candidates; exported ones are
		// never removed here, even when empty.
		ArrayList<ContentValues> arrayLancamentos = TabelaLancamentos
				.listarTodos("where flg_exportado <> 1 and flg_exportado <> 6 ORDER BY flg_exportado ASC ");
        if(arrayLancamentos != null && arrayLancamentos.size() > 0) {
            for (ContentValues cvLancamento : arrayLancamentos) {
	            //VERIFICA SE O LANCAMENTO POSSUI ALGUM ITEM CADASTRADO.
	            int count = Util.countTable(TabelaItensPedido.NOME,
					    "WHERE cod_pedido = '"+ escaparTexto(cvLancamento.getAsString("cod_lancamento")) +"' ");
	            // A lancamento is deleted only when no TabelaItensPedido row has its code as
	            // cod_pedido.
	            if(count <= 0){
		            //EXCLUI O LANCAMENTO.
		            TabelaLancamentos.limpar("where cod_lancamento ='" + escaparTexto(cvLancamento.getAsString("cod_lancamento")) + "'");
	            }
            }
        }
    }

	/**
	 * Duplica as aspas simples para uso do valor dentro de literal SQL.
	 */
	private static String escaparTexto(String valor) {
		// Example: O'Brien becomes O''Brien. A null value becomes the text "null", so it matches
		// that literal text and not SQL NULL.
		return String.valueOf(valor).replace("'", "''");
	}
	/**
	 * Lista Clientes que possuem mais de 15 lancamentos exportados
	 * 
	 * @return ArrayList<ContentValues>
	 */
	private ArrayList<ContentValues> listarClientesMaisLancamentos() {

		// consulta SQL que retornara os cursor
		Cursor cursor = Banco.db
				.rawQuery(
						"SELECT cod_cliente, COUNT(cod_lancamento) as  c "
								+ "from Lancamentos WHERE flg_exportado = 1 "
								+ "GROUP BY cod_cliente HAVING COUNT(cod_lancamento) > 15",
						null);

		// se e vazio
		if (!cursor.moveToFirst()) {
			// On an empty result the cursor is still closed, and an empty list is returned, never
			// null.
			cursor.close();
			return new ArrayList<ContentValues>();
		}

		// capturar referencia do cursor
		int quantidadeLinhas = cursor.getCount();
		// Every column is read with getString, so counts and codes end up as text in the
		// ContentValues.
		int quantidadeColunas = cursor.getColumnCount();

		// alocar array de ContentValues
		ArrayList<ContentValues> resultado = new ArrayList<ContentValues>();

		// iterar linhas
		while (cursor.getPosition() < quantidadeLinhas) {
			// criar cv
			ContentValues cv = new ContentValues();

			// iterar colunas
			for (int col = 0; col < quantidadeColunas; col++) {
				// por no CV
				cv.put(cursor.getColumnName(col), cursor.getString(col));
			}

			// por na resposta
			resultado.add(cv);

			// mover para proxima linha
			cursor.moveToNext();
		}

		// encerrar cursor
		cursor.close();

		// retornar ArrayList
		return resultado;
	}

	/**
	 * Listar Lancamentos exportados do Cliente
	 * 
	 * @param codCliente
	 * @return ArrayList<ContentValues>
	 */
	private ArrayList<ContentValues> listarLancamentosCliente(String codCliente) {

		// consulta SQL que retornara os ContentValues
		Cursor cursor = Banco.db.rawQuery("SELECT *, "
				+ "substr(dat_emissao,3,2) || '/' || substr(dat_emissao,6,2)|| '/' || substr(dat_emissao,9,2) as Dt, "
				+ "substr(dat_emissao,12,8) as Hr "

				+ "FROM Lancamentos " + "WHERE cod_cliente = ? "
				+ "AND flg_exportado = 1 " + "ORDER BY Dt, Hr",
				new String[] { String.valueOf(codCliente) });

		// se e vazio
		if (!cursor.moveToFirst()) {
			cursor.close();
			return new ArrayList<ContentValues>();
		}

		// capturar referencia do cursor
		int quantidadeLinhas = cursor.getCount();
		int quantidadeColunas = cursor.getColumnCount();

		// alocar array de ContentValues
		ArrayList<ContentValues> resultado = new ArrayList<ContentValues>();

		// iterar linhas
		while (cursor.getPosition() < quantidadeLinhas) {
			// criar cv
			ContentValues cv = new ContentValues();

			// iterar colunas
			for (int col = 0; col < quantidadeColunas; col++) {
				// por no CV
				cv.put(cursor.getColumnName(col), cursor.getString(col));
			}

			// por na resposta
			resultado.add(cv);

			// mover para proxima linha
			cursor.moveToNext();
		}

		// encerrar cursor
		cursor.close();

		// retornar ArrayList
		return resultado;
	}

	/**
	 * Exibe a imagem do carrinho conforme a situacao do lancamento e altera a cor da fonte:
	 * Vermelho para a situacao "1", Preto para as demais.
	 * 
	 * @param context
	 * @param situacao
	 * @param imagem
	 * @param texto1
	 * @param texto2
	 * @return void
	 */
	public static void setImgIcone(Context context, String situacao,
			ImageView imagem, TextView texto1, TextView texto2) {
		// A null imagem skips everything, including the text colours. situacao must be non-null,
		// and texto1 and texto2 must be non-null whenever imagem is set. Values other than 0, 1,
		// 2, 5 and 6 leave the image and colours as they were.
		if (imagem != null) {
			if (situacao.equals("0")) {
				imagem.setImageResource(R.drawable.lista_carrinho_verde);
				texto1.setTextColor(Color.BLACK);// Carrinho verde
				texto2.setTextColor(Color.BLACK);
			}
			else if (situacao.equals("1")) {
				texto1.setTextColor(Color.RED);
				texto2.setTextColor(Color.RED);
				imagem.setImageResource(R.drawable.lista_carrinho_vermelho);// Carrinho vermelho
			}
			else if (situacao.equals("2")) {
				imagem.setImageResource(R.drawable.lista_carrinho_branco);
				texto1.setTextColor(Color.BLACK);// Carrinho Branco
				texto2.setTextColor(Color.BLACK);
			}
			else if (situacao.equals("5") || situacao.equals("6")) {	
				imagem.setImageResource(R.drawable.lista_carrinho_azul);
				texto1.setTextColor(Color.BLACK);// Carrinho Azul
				texto2.setTextColor(Color.BLACK);
			}
		}
	}
}
