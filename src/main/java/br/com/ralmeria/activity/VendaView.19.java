package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.dialog.DialogInfoSiglaItem;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import java.util.ArrayList;
import java.util.List;

public class VendaView extends Activity implements View.OnClickListener {

	private ContentValues cvParametros = null;
	private DialogInfoSiglaItem dialogInfoSiglaItem;
	private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;
	private DataBaseUtil dataBaseUtil;

	private static String sqlLiteral(String valor) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
	

	private class ListaMenuAdapter  extends ArrayAdapter<String> {

	     private ArrayList<String> items;

	     public ListaMenuAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
	         super(context, textViewResourceId, objects);
	         this.items = objects;
	     }
	     
	     @Override
	     public View getView(int position, View convertView, ViewGroup parent) {
	         View view = convertView;
	        
	         String o = items.get(position);

	         if (view == null) 
	         {
	             LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	             view = vi.inflate(R.layout.lancamento_menu_adapter_view, null);
	         }
			
	         if (o.length() > 0) 
	         {
	             TextView desc = (TextView) view.findViewById(R.id.Lancamento_Menu_txtDescricao);
	             desc.setText(o);
	         }
	         return view;
	     }
	}

	private class ListaPedidosMenuAdapter extends ArrayAdapter<ContentValues>{

        private ArrayList<ContentValues> items;

        public ListaPedidosMenuAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            String cliente = "A";
            String siglaEstado = "";
            String totalPedido = "";
            String flgPedidoExportado = "";
        
            if (convertView == null) 
            {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.listapedidolist, null);
            }
            else
            {
                view = convertView;
                                
            }
            cliente = items.get(position).getAsString("des_cliente");
            siglaEstado = items.get(position).getAsString("sigla_estado"); 

            if(cliente == null)
            {
                        cliente = "A";
            }
            totalPedido = ""+obterTotalString(items.get(position).getAsString("cod_lancamento"), items.get(position));
            flgPedidoExportado = items.get(position).getAsString("flg_exportado"); 
        
                if(cliente != null)
                {
                    DataUtil dt = new DataUtil();
                    TextView nomecli = (TextView) view.findViewById(R.id._toptexta);
                    TextView siglaEst = (TextView) view.findViewById(R.id._siglaEstado);
                    TextView numpedido = (TextView) view.findViewById(R.id._bottomtexta);
                    TextView dataLote = (TextView) view.findViewById(R.id._txData);
                    TextView totPed = (TextView) view.findViewById(R.id._txTotalPed);
                    TextView txPrazo = (TextView) view.findViewById(R.id.prazo);
                
                    if(nomecli != null)
                    {
                        nomecli.setText(cliente);
                    }
                    if( siglaEst != null)
                    {
                	siglaEst.setText(siglaEstado); 
                    }
                    
                    new LancamentosCtrl();
                    ContentValues cvFormaPagtoPrazo2 = TabelaPrazos.listarWhere("WHERE condicao_venda = "+sqlLiteral(items.get(position).getAsString("cod_condicao"))
                        +" AND condicao_pagamento = "+sqlLiteral(items.get(position).getAsString("cod_tabela"))
                        +" AND num_parcelas_fixo = "+sqlLiteral(items.get(position).getAsString("nro_parcelas"))
                    	+" AND vlr_minimo = "+sqlLiteral(items.get(position).getAsString("vlr_outras")));
 
                    String desParcelas = items.get(position).getAsString("des_parcelas"); 
                    String strDesParcelas = desParcelas;
                    if(cvFormaPagtoPrazo2!=null){
                        if (StringUtil.isEmpty(desParcelas)) {
                            desParcelas = LancamentosCtrl.carregaParcelas(cvFormaPagtoPrazo2);  
                        } 
                        txPrazo.setText(cvFormaPagtoPrazo2.getAsString("condicao_venda")
                            +" "+ cvFormaPagtoPrazo2.getAsString("condicao_pagamento") 
                            +" "+ cvFormaPagtoPrazo2.getAsString("num_parcelas_fixo")
                            +"X "+ desParcelas);
                    }else{
                        if(items.get(position).getAsString("flg_exportado").equals("1")){
                            ContentValues cvFormaPagtoPrazo = TabelaPrazos.listarWhere("WHERE condicao_venda = "+sqlLiteral(items.get(position).getAsString("cod_condicao"))
                                +" AND condicao_pagamento = "+sqlLiteral(items.get(position).getAsString("cod_tabela"))
                                +" AND num_parcelas_fixo = "+sqlLiteral(items.get(position).getAsString("nro_parcelas")));
                            
                            desParcelas = strDesParcelas; 
                            if (StringUtil.isEmpty(desParcelas)) {
                                desParcelas = LancamentosCtrl.carregaParcelas(cvFormaPagtoPrazo);  
                            } 
                            txPrazo.setText( cvFormaPagtoPrazo.getAsString("condicao_venda")
                                +" "+ cvFormaPagtoPrazo.getAsString("condicao_pagamento") 
                                +" "+ cvFormaPagtoPrazo.getAsString("num_parcelas_fixo")
                                +"X "+ desParcelas);
                        }
                    }
                    
                    String data = items.get(position).getAsString("dat_emissao");
        
                    numpedido.setText("PEDIDO: "+items.get(position).getAsString("cod_serie_nota"));
                

        
                    if(data != null)
                    {
                    	dataLote.setText(" DATA: "+dt.getDataFormatada(items.get(position).getAsString("dat_emissao")));
                    }
                    totPed.setText(totalPedido);
                    ImageView icon = (ImageView) view.findViewById(R.id._icona);
                    if(icon != null)
                    {
                        if(flgPedidoExportado.equals("0")){
                            icon.setImageResource(R.drawable.lista_carrinho_verde);
                            nomecli.setTextColor(Color.BLACK);
                            numpedido.setTextColor(Color.BLACK);
                        }else if(flgPedidoExportado.equals("1")){
                            nomecli.setTextColor(Color.RED);
                            numpedido.setTextColor(Color.RED);
                            icon.setImageResource(R.drawable.lista_carrinho_vermelho);
                        }
                        else if(flgPedidoExportado.equals("2")){
                            icon.setImageResource(R.drawable.lista_carrinho_branco);
                            nomecli.setTextColor(Color.BLACK);
                            numpedido.setTextColor(Color.BLACK);
                        }else if((flgPedidoExportado.equals("5")) || (flgPedidoExportado.equals("6"))){
                            icon.setImageResource(R.drawable.lista_carrinho_azul);
                            nomecli.setTextColor(Color.BLACK);
                            numpedido.setTextColor(Color.BLACK);                        	
                        }
                    }
                }
            
                return view;
            }
    }	

	private class ItensLancamentosAdapterAba extends ArrayAdapter<ContentValues>{
	
	    /** The items. */
	    private ArrayList<ContentValues> items;

		private void exibirInfoSiglaItens(ContentValues item) {

			AlertDialog.Builder builder = new AlertDialog.Builder(VendaView.this);
		    LayoutInflater inflater = (LayoutInflater) VendaView.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		    View v = inflater.inflate(R.layout.dialog_info_sigla_item, null); 
			
		    WindowManager windowManager = (WindowManager) VendaView.this.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			
			int height = (int) Math.round(display.getHeight() * 0.6) ;
			int width = (int) Math.round(display.getWidth() * 0.5) ;
			
			builder.setView(v);
			
		    final AlertDialog alerta = builder.create();
		    alerta.getWindow().setGravity(Gravity.CENTER);
		    alerta.setCanceledOnTouchOutside(false);
		    alerta.show();
		    
		    alerta.getWindow().setLayout(width, height);

			alerta.setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface arg0) {
					
				}
			});
			
			dialogInfoSiglaItem = new DialogInfoSiglaItem(alerta, VendaView.this);
			dialogInfoSiglaItem.setInfoSiglaItem(item);
			dialogInfoSiglaItem.criarTeclado();
		}
	
		public void setItens(ArrayList<ContentValues> listaItens)
		{
			this.items = listaItens;
		}
	
	
		/**
		 * Refresh events.
		 *
		 * @param eventsData the events data
		 */
		public void refreshEvents(List<ContentValues> eventsData) 
	    {
	        this.items.clear();
	        this.items.addAll(eventsData);
	    }
		
		/**
		 * Refresh list.
		 *
		 * @param listaProdutos the lista produtos
		 */
		public void refreshList(ArrayList<ContentValues> listaProdutos)
		{
			ArrayList<ContentValues> listTemp = new ArrayList<ContentValues>(listaProdutos);
			this.items.clear();
			this.items.addAll(listTemp);
			itenslancamentosadapterAba.notifyDataSetChanged();
		}
	
		/**
		 * Stock status of a product for a depot/state code: "E" when sold out,
		 * "I" when it is not found, otherwise the status from the price table.
		 */
		private String getStatusSigalItem(String SiglaDep, String codigoProduto){
			
			String siglaMG = "MG", subsituir = "I", novoStatus = "", esgotado = "", siglaFil = "", siglaUf = "";
			
			TabelaParametros.listarWhere("LIMIT 1");
			ContentValues cvProdutos = TabelaProdutos.listarWhere("where cod_produto ="+sqlLiteral(codigoProduto));
			
        	if(SiglaDep.length() == 4){
        		siglaFil = SiglaDep.substring(0,2);
        		siglaUf = SiglaDep.substring(2, 4);
        	}else if(SiglaDep.length() == 2){
        		siglaUf = SiglaDep.substring(0, 2);
        	}
        	
        	if(SiglaDep.length() == 4 && SiglaDep.contains(siglaMG)){
				if(cvProdutos != null)
				{
					if(cvProdutos.getAsString("flg_esgotado").equalsIgnoreCase("E"))
					{
						novoStatus = cvProdutos.getAsString("flg_esgotado");
					}
				}
				else
				{
					novoStatus = subsituir;
				}
				return novoStatus;
        	}else if(SiglaDep.length() == 2 && ((SiglaDep.contains(siglaMG)) || (SiglaDep.contains(cvParametros.getAsString("Sigla"))))){
				if(cvProdutos != null)
				{
					if(cvProdutos.getAsString("flg_esgotado").equalsIgnoreCase("E"))
					{
						novoStatus = cvProdutos.getAsString("flg_esgotado");
					}
				}
				else
				{
					novoStatus = subsituir;
				}
				return novoStatus;    		
        	}else{

        		ContentValues cv = TabelaPrecoProduto.listarWhere("where cod_produto ="+sqlLiteral(codigoProduto)+" and sigla_deposito ="+sqlLiteral(siglaFil)+" and sigla_uf ="+sqlLiteral(siglaUf)+" LIMIT 1");

				if(cv != null)
				{
					esgotado =  cv.getAsString("flg_esgotado");
					novoStatus = esgotado;
				}
				else
				{
					int countTabTemp = dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "");
					if(countTabTemp > 0)
					{
						novoStatus = subsituir;
					}
				}
			}
			
			return novoStatus;
		}    
	}

}
