package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.dialog.DialogItensExcluidos;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import java.util.ArrayList;

public class VendaView extends Activity
implements View.OnClickListener {

	private boolean bClienteSemSBC = false; 
	private boolean bClienteSemBC = false; 
	private boolean bClienteSemSC = false;
	private boolean bClienteSemSB = false;
	private boolean bClienteSemC = false;
	private boolean bClienteSemB = false;
	private boolean bClienteSemS = false;
	private boolean bClienteInativo = false;
	
	private String sGuardaRasaoSocial;
	private String sGuardaCondicaoPagamento;
	private String sGuardaTotal;
	private String sGuardaObservacao;
	private boolean bAddProduto = false;
	
	private String getTXSigla(String sRetorno){
		
		ContentValues cvDepositoDiferente  = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1" );
		ContentValues cvDepositoIgual  = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1" );
		double dPreco2 = StringUtil.pegaDouble(TabelaProdutos.listarWhere("LIMIT 1").getAsString("preco2"));
		
		if(sRetorno.contains("MG")){
			
	    	if(txSigla.getText().toString().equalsIgnoreCase("(MG)")){
	    		
	    		return "(MG)";
	    		
	    	}else if(txSigla.getText().toString().equalsIgnoreCase("(MG-MG)")){
	    		
	    		return "(MG-"+cvParametros.getAsString("Sigla").trim()+")";
	    		
	    	}else if(txSigla.getText().toString().equalsIgnoreCase("(MG-"+cvParametros.getAsString("Sigla").trim()+")")){
	    		
	    		if(dPreco2 > 0){
	    			return "(MG-MG)";
	    		}else{
	    			return sRetorno;
	    		}
	    		
	    	}else{
	    		return sRetorno;
	    	}
	    	
		}else{
	    	
			if(cvDepositoIgual != null){
				
				if(sRetorno.contains(cvDepositoIgual.getAsString("sigla_deposito").trim())){
					
					if(cvDepositoDiferente != null){
						
						if(txSigla.getText().toString().equalsIgnoreCase("("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+")") ){
							return "("+cvDepositoIgual.getAsString("sigla_deposito").trim()+")";
							
						}else if(txSigla.getText().toString().equalsIgnoreCase("("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")") ){
							return "("+cvDepositoIgual.getAsString("sigla_deposito").trim()+"-"+cvDepositoIgual.getAsString("sigla_deposito").trim()+")";
							
						}else if(txSigla.getText().toString().equalsIgnoreCase("("+cvDepositoIgual.getAsString("sigla_deposito").trim()+"-"+cvDepositoIgual.getAsString("sigla_deposito").trim()+")") ){
							return "("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")";
							
						}else{
							return sRetorno;
						}
						
					}else{
						if(cvDepositoDiferente != null){
							return "("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")";
						}	
					}
					
				}else{
					
					if(cvDepositoDiferente != null){
						return "("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")";
					}
					
				}
				
			}else{
				
				if(cvDepositoDiferente != null){
					return "("+cvDepositoDiferente.getAsString("sigla_deposito").trim()+"-"+cvDepositoDiferente.getAsString("sigla_uf").trim()+")";
				}
				
			}
					
		}
		
		return sRetorno; 
		
	}


	private void avisoClienteAlterado(){

		if(cvClientes != null && cvClientes.getAsString("flg_tipo").equalsIgnoreCase("C")){
			
			DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {}
			};
			
			String sTexto = getResources().getString(R.string.msgClienteCodAlterado)+
							cvClientes.getAsString("cod_cliente")+" "+
							getResources().getString(R.string.msgClienteCodAlteradoEnd)+" "+
							cvClientes.getAsString("endereco");
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setCancelable(false).setMessage(sTexto)
	               .setPositiveButton(getResources().getString(R.string.msgOK),
	            		   			  ocConfirmar);
	        
	        builder.setTitle("").setIcon(android.R.drawable.ic_dialog_alert)
	        .setTitle(getResources().getText(R.string.app_name));
	        
	        AlertDialog alertJanela = builder.create();
	        alertJanela.show();
	        
	        WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
	        TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
	        textView.setTextSize(23);
	        Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
	        btButton.setTextSize(18);
	        
		}

	}
	
	private AlertDialog.Builder builder = null;
	private DialogItensExcluidos dialogItensExcluidos;
	private EditText edCliente = null;
	private EditText edCondicao = null;
	private EditText edQtdItens = null;
	private EditText edtObservacao = null;
	private EditText edTotalVenda = null;
	
	private ContentValues cvLancamento = null;
	private ContentValues cvClientes  = null;
	private ContentValues cvParametros  = null;
	private TextView txSigla = null;
	
	@Override
	public void onClick(View v) {
		if ( cvLancamento.getAsString("flg_exportado").equals("1") || edQtdItens.getText().toString().equals("0"))
			Toast.makeText(VendaView.this,
				getResources().getString(R.string.naoPossuiItens),
				Toast.LENGTH_SHORT).show();
		else
			escolherOpcaoLancamento();
	}
	
	
	public boolean analisaStatus(String sCliente){

		DataUtil dataUtil = new DataUtil();
		
		//Rotina para verificar idade da marca
		if(cvClientes == null){
			setCliente(sCliente);
		}
		
		//Rotina para pegar informações da Saldo que seja atualizada
		ContentValues cvSaldo = null;
		try {
			// Aspas simples escapadas para o literal SQL
			String sClienteSql = sCliente == null ? sCliente : sCliente.replace("'", "''");
			cvSaldo = new DataBaseUtil().executeQueryContentValues("select DISTINCT Saldo.* from Clientes " +
																	"inner join Saldo on Clientes.cod_cliente = Saldo.cod_cliente " +
																	"where Clientes.cod_cliente ='"+sClienteSql+"'");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String sMarcaCliente = "";
		String sDataAlterCli = "";
		String sDataMarcaCli = "";

		if(cvClientes.getAsString("des_marca") != null){
			sMarcaCliente = cvClientes.getAsString("des_marca").replace("S", "").
					 								   		    replace("B", "").
					 										  	replace("C", "");
			sDataMarcaCli = cvClientes.getAsString("des_marca");
		}
		
		//Rotina para ler os dados do saldo
		try {
			if(cvSaldo.getAsString("des_marca") != null){
				String sMarcaSaldo = cvSaldo.getAsString("des_marca").replace("S", "").
															    	  replace("B", "").
															    	  replace("C", "");
				if(dataUtil.diferencaDiasEntreDatas(sMarcaSaldo, dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy") >= 0){
					sMarcaCliente = sMarcaSaldo;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(cvClientes.getAsString("dat_alteracao") != null){
			sDataAlterCli = cvClientes.getAsString("dat_alteracao");
		}
		
		int iTotalDiasMarcaCli = 0;
		if(!sMarcaCliente.equals("")){
			iTotalDiasMarcaCli = dataUtil.diferencaDiasEntreDatas(sMarcaCliente, dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy");
		}
		
		int iTotalDiasAlterCli = 0;
		if(!sDataAlterCli.equals("")){
			iTotalDiasAlterCli = dataUtil.diferencaDiasEntreDatas(sDataAlterCli, dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy");
		}
		
		boolean bVerificaSBC = sDataMarcaCli.toUpperCase().trim().contains("SBC");
		
		//Quando possui SBC
		if(bVerificaSBC){
			
			if(!sMarcaCliente.equals("") && !sDataAlterCli.equals("")){
				if(iTotalDiasMarcaCli < (20*12) || iTotalDiasAlterCli < (20*12)){
					return true;
				}else{
					return false;
				}
			}else{
				if(!sMarcaCliente.equals("")){
					if(iTotalDiasMarcaCli < (20*12)){
						return true;
					}else{
						return false;
					}
				}else{
					if(iTotalDiasAlterCli < (20*12)){
						return true;
					}else{
						return false;
					}
				}
			}
			
			
			//Quando não possui SBC
		}else{
			
			if(!sMarcaCliente.equals("") && !sDataAlterCli.equals("")){
				if(iTotalDiasMarcaCli < (10*12) || iTotalDiasAlterCli < (10*12)){
					return true;
				}else{
					return false;
				}
			}else{
				if(!sMarcaCliente.equals("")){
					if(iTotalDiasMarcaCli < (10*12)){
						return true;
					}else{
						return false;
					}
				}else{
					if(iTotalDiasAlterCli < (10*12)){
						return true;
					}else{
						return false;
					}
				}
			}
			
		}
		
	}

	
	private boolean validaOrcamentoExportadoAlterado(){
		
		if(!sGuardaRasaoSocial.equalsIgnoreCase(edCliente.getText().toString().trim())){
			return true;
		}else{
			if(!sGuardaCondicaoPagamento.equalsIgnoreCase(edCondicao.getText().toString().trim())){
				return true;
			}else{
				
				if(!sGuardaTotal.equalsIgnoreCase(edTotalVenda.getText().toString().trim())){
					return true;
				}else if(!sGuardaObservacao.equalsIgnoreCase(edtObservacao.getText().toString().trim())){
					return true;
				}else if(bAddProduto){
					return true;
				}
				
			}
		}
			
		return false;
	
	}
	
	private void listaItensExcluidos(ArrayList<ContentValues> alItensExcluidos, final boolean bVolta, boolean bInfoCliente, String sEsgotado){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.dialog_lista_codbarras, null);
		
		int iAltura = 450;
		int iLargura = 800;
		
		iAltura = Math.round(iAltura * 1);
		iLargura = Math.round(iLargura * 1);
		
		int iTamanhoTitulo = 20;
		int iCorTexto = Color.WHITE;
		
		TextView tvTitulo = new TextView(VendaView.this);
		tvTitulo.setText(sEsgotado);
		tvTitulo.setPadding(10, 10, 10, 10);
		tvTitulo.setGravity(Gravity.CENTER);
		tvTitulo.setTextColor(iCorTexto);
		tvTitulo.setTextSize(iTamanhoTitulo);
		
		builder.setView(view);
		builder.setCustomTitle(tvTitulo);
		
		final boolean bBuscaInfoCliente = bInfoCliente; 
		AlertDialog alertJanela = builder.create(); 
		alertJanela.getWindow().setGravity(Gravity.CENTER);
		alertJanela.setCanceledOnTouchOutside(true);
		alertJanela.show();
		alertJanela.getWindow().setLayout(iLargura, iAltura); 
		alertJanela.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				//Verifica se precisa voltar à lista
				if(bVolta){
					verificaTrocaItemEsgotado(true, false);
				}else{
					if(bBuscaInfoCliente){
						verificaTrocaItemEsgotado(false, true);
					}
					else{
						dialog.dismiss();
					}
				}
				
			}
			
		});
		dialogItensExcluidos = new DialogItensExcluidos(alertJanela, VendaView.this);
		dialogItensExcluidos.setLancamento(cvLancamento);
		dialogItensExcluidos.setListaExcluidos(alItensExcluidos);
		dialogItensExcluidos.criarTeclado();
		
	}
	
	
	private void mensagemClienteInativo(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteInativo = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.mensagemClientesInativos) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
				
	}
	
	private void mensagemSBC(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemSBC = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiSBC) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
				
	}
	
	private void mensagemBC(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemBC = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiBC) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	
	private void mensagemSC(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemSC = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiSC) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void mensagemSB(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemSB = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiSB) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void mensagemC(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemC = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiC) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void mensagemB(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemB = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiB) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void mensagemS(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				if(which == DialogInterface.BUTTON_POSITIVE){
					bClienteSemS = true;
					chamaCliente();
				}
				
			}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.naoPossuiS) ).setPositiveButton(getResources().getString(R.string.sim), 
																			  ocConfirmar);
		builder.setNegativeButton(getResources().getString(R.string.nao), 
  								  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
		btButton = alertJanela.getButton(DialogInterface.BUTTON_NEGATIVE);
		btButton.setTextSize(18);
		
	}
	
	private void escolhaClienteNovamente(){
		
		DialogInterface.OnClickListener ocConfirmar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {}
		};
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.escolhaClienteNovamente) ).setPositiveButton(getResources().getString(R.string.msgOK), 
																			  ocConfirmar);
		AlertDialog alertJanela = builder.create();
		
		alertJanela.show();
		
		WindowManager.LayoutParams params = alertJanela.getWindow().getAttributes();
		TextView textView = (TextView) alertJanela.findViewById(android.R.id.message);
		textView.setTextSize(23);
		Button btButton = alertJanela.getButton(DialogInterface.BUTTON_POSITIVE);
		btButton.setTextSize(18);
		
	}
	
	private void chamaCliente(){
		Intent vInenteCliente = new Intent(VendaView.this, ClienteActivity.class);
		vInenteCliente.putExtra("cvCliente", cvClientes);
		
		vInenteCliente.putExtra("bClienteSemSBC", bClienteSemSBC);
		
		vInenteCliente.putExtra("bClienteSemBC", bClienteSemBC);
		vInenteCliente.putExtra("bClienteSemSC", bClienteSemSC);
		vInenteCliente.putExtra("bClienteSemSB", bClienteSemSB);
		vInenteCliente.putExtra("bClienteSemC", bClienteSemC);
		vInenteCliente.putExtra("bClienteSemB", bClienteSemB);
		vInenteCliente.putExtra("bClienteSemS", bClienteSemS);
		vInenteCliente.putExtra("bClienteInativo", bClienteInativo);
		
		startActivity(vInenteCliente);
	}
	
}
