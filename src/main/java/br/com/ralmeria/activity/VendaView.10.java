package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.dialog.DialogEditarItem;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;

public class VendaView extends Activity implements View.OnClickListener 
{

    private DataBaseUtil dataBaseUtil;
	private EditText edCliente = null;
	private EditText edQtdItens = null;
	private EditText edTotalVenda = null;
	private EditText edPesoTot = null;
	private EditText edVolTot = null;
	private EditText edNumPedido = null;
	private EditText edNumNotaFiscal = null;
    private DialogEditarItem dialogeditar;
    private boolean novo = false;
    private boolean edita_item = false;
    private ContentValues cvLancamento = null;
	private ContentValues cvClientes = null;
    private ArrayList<ContentValues> arItem;
    LancamentosCtrl lancamentosCtrl;
    private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;
	private TextView txTotal = null;
	private TextView txPeso = null;
	private TextView txVolume = null;
  
    
    public void excluiEditarItem(final int RI) 
    {
    	///VALIDAR  LANCAMENTO
		if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) 
		{
			lancamentosCtrl.mensagemLancamentoInvalido(VendaView.this);
		}
		if (edCliente.getText().toString().equals("")) 
		{
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.escolhaCliente),
					Toast.LENGTH_LONG).show();
			return;
		} else 
		{
			try {
				if (cvLancamento.getAsString("flg_exportado").equals("1")) 
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.lancExportados),
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception e) {
				// ignore
			}
		}

        
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);    
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialogeditaritem, null);         
        WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int H = Math.round(display.getHeight() *1);
        int W = Math.round(display.getWidth()*   1);
        builder.setView(convertView);
        final AlertDialog  dialog = builder.create();

        try 
        {
        	if (cvLancamento.getAsString("flg_exportado").equals("6") 
					|| cvLancamento.getAsString("flg_exportado").equals("5")) 
			{			
        		dialog.setTitle(
        				arItem.get(RI).getAsString("des_produto"));
			} 
			else 
			{
				dialog.setTitle(
						TabelaProdutos.listarWhere("where cod_produto ="
								+ sqlTexto(arItem.get(RI).getAsString("cod_produto")))
								.getAsString("des_produto"));
			}
		} 
        catch (Exception e) 
        {
			LogUtil.writeFile(VendaView.this, 
					"erro ao colocar titulo no produto -> " + String.valueOf(arItem.get(RI)));
		}
        
        
        dialog.getWindow().setGravity(Gravity.FILL);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(W,H);  
        
        //Quando o dialog for destruido chama esse metodo
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog)
                { 
                 if(dialogeditar.getOk())
                 {
                     novo=false;
                     edita_item = true;
                     MostrarTecladoItem(RI);
                 }
                 if(dialogeditar.getOkay())
                 {
                	 confirmaExclusao(RI);
                 }
                }
           });
        
        //quando cancelar o dialog
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {
            public void onCancel(DialogInterface dialog) 
            {
            }
        });
        
        dialogeditar = new DialogEditarItem(dialog);  
        dialogeditar.criarTeclado();
    }
    
    public void excluiEditarItemPorLote() 
    {
    	///VALIDAR  LANCAMENTO
		if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) 
		{
			lancamentosCtrl.mensagemLancamentoInvalido(VendaView.this);
		}
		if (edCliente.getText().toString().equals("")) 
		{
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.escolhaCliente),
					Toast.LENGTH_LONG).show();
			return;
		} else 
		{
			try {
				if (cvLancamento.getAsString("flg_exportado").equals("1")) 
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.lancExportados),
							Toast.LENGTH_LONG).show();
					return;
				}
			} catch (Exception e) {
				// ignore
			}
		}

        
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);    
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialogeditaritemlote, null);         
        WindowManager wm =  (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int H = Math.round(display.getHeight() *1);
        int W = Math.round(display.getWidth()*   1);
        builder.setView(convertView);
        final AlertDialog  dialog = builder.create();
        
        dialog.getWindow().setGravity(Gravity.FILL);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setLayout(W,H);  
        
        //Quando o dialog for destruido chama esse metodo
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog)
                { 
                 if(dialogeditar.getOk())
                 {
                	 informarQtdAddItens(false);
                 }
                 if(dialogeditar.getOkay())
                 {
                	 comfirmaExclusaoEmLote();
                 }
                }
           });
        
        //quando cancelar o dialog
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {
            public void onCancel(DialogInterface dialog) 
            {
            }
        });
        
        dialogeditar = new DialogEditarItem(dialog);  
        dialogeditar.criarTeclado();
    }
    
    private void comfirmaExclusaoEmLote()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage(getResources().getString(R.string.msgConfirmaExcluirItesnPedido))
                .setIcon(android.R.drawable.ic_menu_help)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                    	excluirLoteItensSelecionados();
                    }
                })
                .setNegativeButton(android.R.string.no, null);
        builder.show();
    }
    
    
    public void showToastCustom(String msg) 
    {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    
    //TELA DE CONFIRMAÇÃO
    public void confirmaExclusao(final int  i)
    {
        
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
		{
            @Override
            public void onClick(DialogInterface dialog, int btn) 
            {
                if (btn == DialogInterface.BUTTON_POSITIVE) 
                {
                	if (!cvLancamento.getAsString("flg_exportado").equals("6") 
    						&& !cvLancamento.getAsString("flg_exportado").equals("5")) 
                	{
                		
                		TabelaItensPedido.limpar("where cod_produto = "
								+ sqlTexto(arItem.get(i).getAsString("cod_produto"))
								+ " and cod_pedido = "
								+ sqlTexto(cvLancamento.getAsString("cod_lancamento"))
								+ " ");
                		
                		
                		
                		ListaProdutoVendaActivity.atualizaItensPai(VendaView.this,arItem.get(i).getAsString("cod_produto"));  
                		
                		if (arItem.get(i).getAsString("max_perc_restricao") != null 
                				&& 
                			(arItem.get(i).getAsString("max_perc_restricao").equals("1") ||
                			 arItem.get(i).getAsString("max_perc_restricao").equals("2")))
                		{
                			//LIMPA TODOS OS CUPONS DE RESTRICAO
                			TabelaInfoCupons.limpar("where cod_lancamento ="+sqlTexto(cvLancamento.getAsString("cod_lancamento")));
                			lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
                		}                		
                		
                		new BookCtrl().atualizarProDocLancamento(cvLancamento, arItem.get(i));                               
                		arItem.remove(arItem.get(i));
                		itenslancamentosadapterAba.refreshList(arItem);
                		edTotalVenda.setText(obterTotalString(
    							cvLancamento.getAsString("cod_lancamento"),
    							cvLancamento));
    					txTotal.setText("TOTAL: R$ "
    							+ obterTotalString(
    									cvLancamento.getAsString("cod_lancamento"),
    									cvLancamento));

    					edQtdItens.setText(String.valueOf(arItem.size()));
    					setPesoVolume();
						
					} 
					else 
					{
						TabelaItensPedido.limpar("where cod_produto = "
								+ sqlTexto(arItem.get(i).getAsString("cod_produto"))
								+ " and cod_pedido = "
								+ sqlTexto(cvLancamento.getAsString("cod_lancamento"))
								+ " ");
						
						
						ListaProdutoVendaActivity.atualizaItensPai(VendaView.this,arItem.get(i).getAsString("cod_produto"));  
						
						if (arItem.get(i).getAsString("max_perc_restricao") != null 
								&& 
							(arItem.get(i).getAsString("max_perc_restricao").equals("1") ||
							 arItem.get(i).getAsString("max_perc_restricao").equals("2")))
						{
							//LIMPA TODOS OS CUPONS DE RESTRICAO
							TabelaInfoCupons.limpar("where cod_lancamento ="+sqlTexto(cvLancamento.getAsString("cod_lancamento")));
							lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
						}                		
						
						
						ContentValues cvItens = arItem.get(i);
						arItem.remove(arItem.get(i));
						new BookCtrl().atualizarProDocLancamento(cvLancamento, cvItens);
						itenslancamentosadapterAba.refreshList(arItem);
						edTotalVenda.setText(obterTotalString(
								cvLancamento.getAsString("cod_lancamento"),
								cvLancamento));
						txTotal.setText("TOTAL: R$ "
								+ obterTotalString(
										cvLancamento.getAsString("cod_lancamento"),
										cvLancamento));

						edQtdItens.setText(String.valueOf(arItem.size()));

						setPesoVolume();

					}
                }
            }
        };
        new AlertDialog.Builder(this)
                .setMessage("Deseja excluir " + 
                			TabelaProdutos.listarWhere("where cod_produto =" 
                    				+ sqlTexto(arItem.get(i).getAsString("cod_produto"))).getAsString("des_produto") + "?")
                .setPositiveButton("Sim", listener).setNegativeButton(getResources().getString(R.string.nao), listener)
                .show();
    }
    
    
    
    public void setCliente(String cod_cliente)
    {
        this.cvClientes = TabelaClientes.listarWhere("where cod_cliente =  "+sqlTexto(cod_cliente));
    }

    private static String sqlTexto(String valor)
    {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }
    

	private void setPesoVolume() 
	{

		ItemLancamentoCtrl itemCtrl = new ItemLancamentoCtrl();
		double d_vol = itemCtrl.obterTotalPeso(
				cvLancamento.getAsString("cod_lancamento"), cvLancamento);
		double d_peso = itemCtrl.obterTotalVolume(
				cvLancamento.getAsString("cod_lancamento"), cvLancamento);

		txPeso.setText(getResources().getString(R.string.cifra) + " "
				+ String.format("%.2f", d_vol)
				+ getResources().getString(R.string.kg));
		txVolume.setText(getResources().getString(R.string.cifra) + " "
				+ String.format("%.2f", d_peso)
				+ getResources().getString(R.string.metroCub));

		ContentValues cvParametros = TabelaParametros
				.listarWhere("LIMIT 1");
		if (cvParametros != null) {
			double valMinPeso = StringUtil.pegaDouble(cvParametros
					.getAsString("peso_pedido"));
			if (d_vol < valMinPeso) {
				txPeso.setTextColor(ContextCompat.getColor(this, R.color.vermelho));
			} else {
				txPeso.setTextColor(ContextCompat.getColor(this, R.color.branco));
			}

			double valMinVolume = StringUtil.pegaDouble(cvParametros
					.getAsString("volume_pedido"));

			if (d_peso < valMinVolume) {
				txVolume.setTextColor(ContextCompat.getColor(this, R.color.vermelho));
			} else {
				txVolume.setTextColor(ContextCompat.getColor(this, R.color.branco));
			}
		}

		String pesoStr = String.format("%4.2f", itemCtrl.obterPeso(
				cvLancamento.getAsString("cod_lancamento"), cvLancamento));
		pesoStr += getResources().getString(R.string.kg2);
		edPesoTot.setText(pesoStr);

		String volStr = String.format("%1.6f", itemCtrl.obterVolume(
				cvLancamento.getAsString("cod_lancamento"), cvLancamento));
		volStr += getResources().getString(R.string.mCub);
		edVolTot.setText(volStr);

		// pedido e nota
		edNumPedido.setText(cvLancamento.getAsString("cod_serie_nota"));

		if (cvLancamento != null) 
		{
			if (!StringUtil.isEmpty(cvLancamento.getAsString("cod_nota"))) 
			{
				edNumNotaFiscal.setText(cvLancamento
						.getAsString("cod_nota"));
			} 
			else 
			{
				ArrayList<ContentValues> arDuplicatas = null;
				try 
				{
					String sqlDup = "SELECT  Duplicata.* from Duplicata WHERE cod_serie_nota ="
									+ sqlTexto(cvLancamento.getAsString("cod_serie_nota"))
									+ " and cod_duplicata = '01' ORDER BY cod_nota";
					arDuplicatas = dataBaseUtil.executeQueryArrayList(sqlDup);
				} 
				catch (Exception e)
				 {
					e.printStackTrace();
				}
				// verifica duplicata
				String cod_nota = "";
				if (arDuplicatas != null && arDuplicatas.size() > 0) 
				{
					for (ContentValues duplicata : arDuplicatas) 
					{
						cod_nota += duplicata.getAsString("cod_nota") + "; ";
					}
					
					cvLancamento.put("cod_nota", cod_nota);
					TabelaLancamentos.update(cvLancamento);
					edNumNotaFiscal.setText(cod_nota);
				}
			}
		}
	}

}
