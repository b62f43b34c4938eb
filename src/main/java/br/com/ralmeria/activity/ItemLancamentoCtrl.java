/*
 * Runs SQL aggregates over order lines in ItensPedido, posted lines in ItensLancamentos and the
 * Produtos table, for reports and order checks. Some queries read Banco.db through cursors whose
 * rows are copied into ContentValues lists; others go through DataBaseUtil's single-value and list
 * helpers. String arguments placed into SQL pass through sqlText, which quotes and escapes them.
 * The overloads that take a currency ContentValues read its sigla_estado and also count lines with
 * an empty sigla_item. The two ratio methods round with a decimal-string BigDecimal and return 0.0
 * when the ratio is not finite.
 */
package br.com.ralmeria.activity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class ItemLancamentoCtrl {

	
	/**
	 * Groups ItensPedido by cod_produto and lists each product's description, summed quantity and
	 * summed value, highest quantity first. The sums are read as strings.
	 */
	public ArrayList<ContentValues> obterTotalProdutoQtd(){
		ArrayList<ContentValues> aItens = new ArrayList<ContentValues>();
		Cursor cursor = Banco.db.rawQuery("SELECT * FROM (SELECT des_produto as e1, sum(qta_vendida) as e2, sum(vlr_preco_total) as e3 from ItensPedido group by cod_produto) order by e2 desc", null);
		
		cursor.moveToFirst();
		int total = cursor.getCount();
		int colSize = cursor.getColumnCount();
		// Rows are walked by position until the count is reached; with no rows the body never runs
		// and an empty list is returned.
		while (cursor.getPosition() < total) {

			ContentValues lv = new ContentValues();
			lv.put("des_produto", cursor.getString(0));
			lv.put("qta_vendida", cursor.getString(1));
			lv.put("vlr_preco_total", cursor.getString(2));

			aItens.add(lv);
			cursor.moveToNext();
		}
		cursor.close();
		return aItens;
	}
	
	/**
	 * Same shape as obterTotalProdutoQtd, but over ItensLancamentos and ordered by summed value,
	 * largest first.
	 */
	public ArrayList<ContentValues> obterTotalProdutoVendido(){
		ArrayList<ContentValues> aItens = new ArrayList<ContentValues>();
		Cursor cursor = Banco.db.rawQuery("SELECT * FROM (SELECT des_produto as e1, sum(qta_vendida) as e2, sum(vlr_preco_total) as e3 from ItensLancamentos group by cod_produto) order by e3 desc", null);
		
		cursor.moveToFirst();
		int total = cursor.getCount();
		int colSize = cursor.getColumnCount();
		while (cursor.getPosition() < total) {

			ContentValues lv = new ContentValues();
			lv.put("des_produto", cursor.getString(0));
			lv.put("qta_vendida", cursor.getString(1));
			lv.put("vlr_preco_total", cursor.getString(2));

			aItens.add(lv);
			cursor.moveToNext();
		}
		cursor.close();
		return aItens;
	}

	/**
	 * Sums vlr_item2 for one order, counting lines in the currency's sigla_estado and lines with
	 * an empty sigla_item. A null currency returns 0.0 without querying.
	 */
	public double obterTotal(String sLancamento, ContentValues cvMoeda) {
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		if(cvMoeda != null){
		return dataBaseUtil
				.executeQueryDouble("SELECT sum(vlr_item2) FROM ItensPedido WHERE cod_pedido="
						+ sqlText(sLancamento)
						+ " AND (sigla_item ="+sqlText(cvMoeda.getAsString("sigla_estado"))+" OR sigla_item = '')");
		}else{
			return 0.0d;
		}
	}
	
	/**
	 * Unlike the ContentValues overload, only lines whose sigla_item equals tipMoeda count, so
	 * lines with a blank currency are left out.
	 */
	public double obterTotal(String sLancamento, String tipMoeda) {
		DataBaseUtil dataBaseUtil = new DataBaseUtil();

		return dataBaseUtil
				.executeQueryDouble("SELECT sum(vlr_item2) FROM ItensPedido WHERE cod_pedido="
						+ sqlText(sLancamento)
						+ " and sigla_item ="+sqlText(tipMoeda));
	}
	
	/**
	 * An empty restriction returns 0.0 at once; otherwise the order's lines with that
	 * max_perc_restricao value are summed.
	 */
	public double obterTotalProdRestricao(String sLancamento, String produtoRestricao) {
		if(StringUtil.isEmpty(produtoRestricao))
			return 0.0d;
		
		DataBaseUtil dataBaseUtil = new DataBaseUtil();

		return dataBaseUtil
				.executeQueryDouble("SELECT sum(vlr_item2) FROM ItensPedido WHERE cod_pedido="
						+ sqlText(sLancamento)
						+ " and max_perc_restricao ="+sqlText(produtoRestricao));
	}
	
	public double obterTotalPeso(String sLancamento, ContentValues cvMoeda) {
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		double totPeso;
		double valorTotal;
		double pesoTotal;
		String tipMoeda = cvMoeda.getAsString("sigla_estado");
		
		valorTotal = dataBaseUtil.executeQueryDouble("SELECT sum(vlr_item2) FROM ItensPedido WHERE cod_pedido="
				+ sqlText(sLancamento)
				+ " AND (sigla_item ="+sqlText(tipMoeda)+" OR sigla_item = '')");
		pesoTotal = dataBaseUtil.executeQueryDouble("SELECT SUM(p.peso * i.quantidade) FROM Produtos p INNER JOIN ItensPedido i ON " +
				"p.cod_produto = i.cod_produto WHERE i.cod_pedido = " + sqlText(sLancamento) + " AND (sigla_item ="+sqlText(tipMoeda)+" OR sigla_item = '')" );
		// The result is order value per unit of weight, where weight is peso × quantidade summed
		// over matching lines. For example, 150.00 over a weight of 40 gives 3.75, and a weight of
		// zero makes the ratio infinite or NaN.
		double razao = valorTotal/pesoTotal;
		try{
			// NaN or infinite ratios cannot be rounded
			totPeso = round(razao, 2);		
		}catch(NumberFormatException n){
			return 0.0d;
		}
		
		return round(totPeso, 2);
	}
	
	public double obterTotalVolume(String sLancamento, ContentValues cvMoeda) {
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		double volTotal;
		double valorTotal;
		double volumeTotal;
		String tipMoeda = cvMoeda.getAsString("sigla_estado");
		
		valorTotal = dataBaseUtil.executeQueryDouble("SELECT sum(vlr_item2) FROM ItensPedido WHERE cod_pedido="
				+ sqlText(sLancamento)
				+ " AND (sigla_item ="+sqlText(tipMoeda)+" OR sigla_item = '')");
		// Volume comes from obterVolume under the same currency filter, so the result is order
		// value per unit of volume.
		volumeTotal = obterVolume(sLancamento, cvMoeda);
		// Value is rounded to 2 places and volume to 6 before dividing. For example, 100.005
		// becomes 100.01 and 0.1234567 becomes 0.123457, giving 810.0796…, which is returned as
		// 810.08.
		double razao = round(valorTotal, 2)/round(volumeTotal, 6);
		try{
			// NaN or infinite ratios cannot be rounded
			volTotal = round(razao, 2);		
		}catch(NumberFormatException n){
			return 0.0d;
		}
		
		return round(volTotal, 2);
	}

	/**
	 * Total weight of the order's lines in the given currency or with a blank currency: each
	 * product's peso times the line quantidade, summed.
	 */
	public double obterPeso(String sLancamento, ContentValues cvMoeda) {
		String tipMoeda = cvMoeda.getAsString("sigla_estado");
		
		DataBaseUtil db = new DataBaseUtil();
		double d = db
				.executeQueryDouble("SELECT SUM(p.peso * i.quantidade) AS TOT FROM Produtos p " +
						"INNER JOIN ItensPedido i ON p.cod_produto = i.cod_produto WHERE i.cod_pedido = "+sqlText(sLancamento)+" " +
								"AND (sigla_item ="+sqlText(tipMoeda)+" OR sigla_item = '')");
		return d;
	}

	public double obterVolume(String sLancamento, ContentValues cvMoeda) {
		// cvMoeda must be non-null because its sigla_estado is read before any query; a probe on
		// vlm_encaixado then picks the volume formula.
		String tipMoeda = cvMoeda.getAsString("sigla_estado");
		DataBaseUtil db = new DataBaseUtil();
		double total = 0.0d;
		
			double vEncaixado;
			vEncaixado = db.executeQueryDouble("SELECT p.vlm_encaixado as VLM_ENCAIXADO FROM Produtos p " +
					"INNER JOIN ItensPedido i ON p.cod_produto = i.cod_produto WHERE i.cod_pedido " +
					"="+sqlText(sLancamento)+" AND (sigla_item ="+sqlText(tipMoeda)+" OR sigla_item = '') AND CAST(p.vlm_encaixado AS FLOAT) > '0.0' ");
			
			// With a positive probe, each nested product adds its full volume once and
			// vlm_encaixado for every further unit; for example, volume 0.5, vlm_encaixado 0.1 and
			// quantity 3 give 0.5 + 0.1 × 2 = 0.7. Products with vlm_encaixado 0 add volume ×
			// quantity, and the outer query sums both parts.
			if(vEncaixado > 0){
				total = db.executeQueryDouble("SELECT sum(TOT) FROM (SELECT SUM((p.volume) + (p.vlm_encaixado) * (i.quantidade - 1)) " +
						"AS TOT FROM Produtos p  INNER JOIN ItensPedido i ON p.cod_produto = i.cod_produto  WHERE i.cod_pedido = " +
						sqlText(sLancamento)+" AND (sigla_item ="+sqlText(tipMoeda)+" OR sigla_item = '') AND p.vlm_encaixado > 0 " +
								"UNION SELECT SUM(p.volume * i.quantidade) AS TOT FROM Produtos p INNER JOIN ItensPedido i ON p.cod_produto = i.cod_produto " +
								" WHERE i.cod_pedido = "+sqlText(sLancamento)+" AND (sigla_item ="+sqlText(tipMoeda)+" OR sigla_item = '') AND p.vlm_encaixado = 0 )");	
			}else{
				// Otherwise every matching line adds volume × quantity.
				total = db
						.executeQueryDouble("SELECT SUM(p.volume * i.quantidade) AS TOT FROM Produtos p " +
								"INNER JOIN ItensPedido i ON p.cod_produto = i.cod_produto WHERE i.cod_pedido = "+sqlText(sLancamento)+" " +
								"AND (sigla_item ="+sqlText(tipMoeda)+" OR sigla_item = '')");
			}
		
		
		return total;
	}

	/**
	 * Rounds half up on the decimal text from Double.toString rather than on the binary value, so
	 * 2.675 becomes 2.68. NaN or infinite input makes the BigDecimal constructor throw
	 * NumberFormatException, which the ratio methods catch.
	 */
	private static double round(double value, int places) {
		if (places < 0)
			throw new IllegalArgumentException();

		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * sqlEscapeString wraps the text in single quotes and doubles any quote inside it;
	 * String.valueOf turns null into the text null, so a null argument becomes the SQL string
	 * 'null'.
	 */
	private static String sqlText(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Finds order lines whose quantity is below the product's qtd_minima. The order's
	 * value-per-volume and value-per-weight ratios are compared with volume_pedido and peso_pedido
	 * from the first TabelaParametros row. If there are no such lines, the result is false.
	 */
	public boolean obetemQuantidadeMinimaPedido(String nroLancamento, ContentValues currentMoeda){
		DataBaseUtil dbUtil = new DataBaseUtil();
		
		String query = "SELECT * FROM ItensPedido i INNER JOIN Produtos p ON p.cod_produto = i.cod_produto WHERE cod_pedido="+sqlText(nroLancamento)+" AND p.qtd_minima > i.quantidade";
		ArrayList<ContentValues> array = dbUtil.executeQueryArrayList(query);
		
		boolean abaixoMinimo = false;
		for(ContentValues cv : array){
			ContentValues produto = TabelaProdutos.listarWhere("WHERE cod_produto= "+sqlText(cv.getAsString("cod_produto")));
			ContentValues dataAtual = TabelaParametros.listarWhere("LIMIT 1");
			
			double totalVolume = this.obterTotalVolume(nroLancamento, currentMoeda);
			double pedidoVol = dataAtual.getAsDouble("volume_pedido");
			
			double roundVolume = round(totalVolume , 2);
			
			double totalPeso = this.obterTotalPeso(nroLancamento, currentMoeda);
			double pedidoPeso = dataAtual.getAsDouble("peso_pedido");
			
			double roundPeso = round(totalPeso, 2);
			
			// The ratios are order-wide, so every iteration takes the same branch. When both
			// thresholds are met the result is false. Otherwise it is true if any below-minimum
			// line's quantidade text differs from its product's qtd_minima text.
			if(roundVolume < pedidoVol || roundPeso < pedidoPeso){
				if(!cv.getAsString("quantidade").equals(produto.getAsString("qtd_minima")) && (roundVolume < pedidoVol || roundPeso < pedidoPeso)){
					abaixoMinimo = true;
				}
			} else {
				abaixoMinimo = false;
			}
		}
		return abaixoMinimo;
	}
	
	/**
	 * Returns true when the product exists and its qtd_minima is greater than the given quantity.
	 * No matching row, or any exception (which is printed), gives false.
	 */
	public boolean validaQuantidadeMinima(String produtoCodigo, int quantidade){
		
		try {
			
			/* Verifica se a quantidade informada É menor que a quantidade mínima*/	
			ContentValues produto = TabelaProdutos.listarWhere("WHERE cod_produto ="+ sqlText(produtoCodigo) +" " +
																"AND '"+quantidade+"' < qtd_minima ");			
			if(produto != null){
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	
	/**
	 * Collects the cod of each ItensPedido line with des_status '0' whose Lancamentos row, matched
	 * on nro_lancamento, has des_status '1'. Each entry holds only cod.
	 */
	public ArrayList<ContentValues> getItensExportacao() {
		ArrayList<ContentValues> aItens = new ArrayList<ContentValues>();
		
		String query = "SELECT itenlanc.cod AS cod from ItensPedido itenlanc , Lancamentos lanc WHERE itenlanc.nro_Lancamento = lanc.nro_lancamento AND itenlanc.des_status = '0' AND lanc.des_status = '1'";
		
		Cursor cursor = Banco.db.rawQuery(query, null);
		cursor.moveToFirst();
		int total = cursor.getCount();
		int colSize = cursor.getColumnCount();
		while (cursor.getPosition() < total) {
			ContentValues lv = new ContentValues();
			lv.put("cod", cursor.getInt(0));
			aItens.add(lv);
			cursor.moveToNext();
		}
		cursor.close();
		
		return aItens;
	}
	
}
