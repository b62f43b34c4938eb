package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.util.DataBaseUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class Book extends Activity {
	private ContentValues cvParametros;

	private static double round(double value, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException();
		}
		BigDecimal bd = new BigDecimal(Double.toString(value));
		bd = bd.setScale(scale, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}
	
	private TextView txSigla;	
	private ArrayList<ContentValues> getArraySemEsgotados(ArrayList<ContentValues> arrprods) {
		ArrayList<ContentValues> arrproddisponiveis = new ArrayList<ContentValues>();	
		ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		String sigla = txSigla.getText().toString();
		String siglaDeposito = "";
		String siglaUf = "";
		sigla = sigla.replace("(", "");
		sigla = sigla.replace(")", "");
		sigla = sigla.replace("-", "");
		if(sigla.length() == 4 ){
			siglaDeposito = sigla.substring(0, 2);
			siglaUf = sigla.substring(2, 4);
		}
		if(sigla.length() == 2 ){
			siglaUf = sigla.substring(0, 2);
			
		}
		// Escapa aspas simples para uso nos literais SQL
		String siglaDepositoSql = siglaDeposito.replace("'", "''");
		String siglaUfSql = siglaUf.replace("'", "''");
		//Caso arraylist seja nulo
		if(arrprods != null){
			for (ContentValues prod : arrprods) {
				String codProduto = prod.getAsString("cod_produto");
				String codProdutoSql = codProduto == null ? null : codProduto.replace("'", "''");
				ContentValues cvProduto =  TabelaPrecoProduto.listarWhere("where cod_produto ='"+codProdutoSql+"' and sigla_deposito ='"+siglaDepositoSql+"' and sigla_uf ='"+siglaUfSql+"' LIMIT 1");
				if(cvProduto != null){
					if(!cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")){
						arrproddisponiveis.add(prod);
					}
				//Verifica se a sigla possui 2 caracteres  
				}else{
					if(sigla.length() == 2 && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla")))) {
						if(!produtoCtrl.getDescricaoProduto(prod.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
							arrproddisponiveis.add(prod);
						}
					// Verifica se a sigla possui 4 caracteres	
					}else	if(sigla.length() == 4 && sigla.contains("MG")) {
						if(!produtoCtrl.getDescricaoProduto(prod.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
							arrproddisponiveis.add(prod);
						}
						// Verifica se a sigla está vazia
					}else if(StringUtil.isEmpty(cvParametros.getAsString("Sigla"))){
						if(!produtoCtrl.getDescricaoProduto(prod.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
							arrproddisponiveis.add(prod);
						}
					}else if(StringUtil.isEmpty(cvParametros.getAsString("Sigla"))){
						 if (!produtoCtrl.getDescricaoProduto(prod.getAsString("cod_produto")).equals("ITEM ESGOTADO")) {
								arrproddisponiveis.add(prod);
							}
					}
				}
			}
		}
		return arrproddisponiveis;
	}
	
	// Adaptador personalizado para combo categorias
	private class CategoriaSpinnerAdapter extends ArrayAdapter<ContentValues> {

		private ArrayList<ContentValues> items;

		public CategoriaSpinnerAdapter(Context context, int textViewResourceId,
				ArrayList<ContentValues> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public ContentValues getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(android.R.layout.simple_spinner_item, null);
			}
			TextView tv = ((TextView) v.findViewById(android.R.id.text1));				
			tv.setText(items.get(position).getAsString("des_grupo"));
			return tv;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(android.R.layout.simple_spinner_dropdown_item,
						null);
			}
			TextView tv = ((TextView) v.findViewById(android.R.id.text1));
			tv.setTextColor(Color.BLACK);
			tv.setText(items.get(position).getAsString("des_grupo"));
			return tv;
		}
	}
}
