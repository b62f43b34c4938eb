/*
 * Shows a summary of one client, looked up by the "cod_cliente" extra, with names resolved from
 * the municipality, neighbourhood and state tables. Figures come from a balance row when one
 * exists. onCreate inflates the layout before reading the extras, since setFields writes straight
 * into the views. With a balance row, the credit limit and last-billing fields choose between
 * client and balance values by comparing two day counts derived from their des_marca dates;
 * without one, the client row supplies them. The status comes from VendaView.analisaStatus, and
 * the OK button closes the screen.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaBairro;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaEstado;
import br.com.ralmeria.tabelas.TabelaMunicipio;
import br.com.ralmeria.tabelas.TabelaSaldo;
import br.com.ralmeria.util.DataUtil;

public class ResumoClienteActivity extends Activity{
	/**
	 * Empty until getExtras runs. It stays empty if the Intent has no extras, and setFields then
	 * searches for an empty code.
	 */
	private String sCodCliente = "";
	private ContentValues cvCliente = null;
	private ContentValues cvMunicipio = null;
	private ContentValues cvBairro = null;
	private ContentValues cvEstado = null;
	private TextView txCodcliente = null;
	private TextView txNome = null;
	private TextView txEndereco = null;
	private TextView txCidade = null;
	private TextView txBairro = null;
	private TextView txEstado = null;
	private TextView txCep = null;
	private TextView txContato = null;
	private TextView txDDD = null;
	private TextView txFone = null;
	private TextView txCelular = null;
	private TextView txCgc = null;
	private TextView txInscricao = null;
	private TextView txLimitecredito = null;
	private TextView txUltimofaturamento = null;
	private TextView txUltimaAlteracao = null;
	private TextView txUltimoPct = null;
	private TextView txRelEntrega = null;
	private TextView txStatus = null;
	private TextView txEmAberto = null;
	private TextView txEmAtraso = null;
	private Button btOk = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setWidgets();
		getExtras(); 
		setFields();
		setEvents();
	}

	private void setWidgets(){
		setContentView(R.layout.resumocliente_view);
		
		txCodcliente = (TextView)findViewById(R.id.resumocliente_codigo);
		txNome = (TextView)findViewById(R.id.resumocliente_nome);
		txEndereco = (TextView)findViewById(R.id.resumocliente_endereco);
		txCidade = (TextView)findViewById(R.id.resumocliente_cidade);
		txBairro = (TextView)findViewById(R.id.resumocliente_bairro);
		txEstado = (TextView)findViewById(R.id.resumocliente_estado);
		txCep = (TextView)findViewById(R.id.resumocliente_cep);
		txContato = (TextView)findViewById(R.id.resumocliente_contato);
		txDDD = (TextView)findViewById(R.id.resumocliente_DDD);
		txFone = (TextView)findViewById(R.id.resumocliente_fone);
		txCelular = (TextView)findViewById(R.id.resumocliente_celular);
		txCgc = (TextView)findViewById(R.id.resumocliente_cgc);
		txInscricao = (TextView)findViewById(R.id.resumocliente_inscricao);
		txLimitecredito = (TextView)findViewById(R.id.resumocliente_limitecredito);
		txUltimofaturamento = (TextView)findViewById(R.id.resumocliente_ultimofaturamento);
		txUltimaAlteracao = (TextView)findViewById(R.id.resumocliente_ultimaAlteracao);
		txStatus = (TextView)findViewById(R.id.resumocliente_status);
		txEmAberto = (TextView)findViewById(R.id.resumocliente_emAberto);
		txEmAtraso = (TextView)findViewById(R.id.resumocliente_emAtraso);
		
		txUltimoPct = (TextView)findViewById(R.id.resumocliente_ultPct); //Ultimo Pct
		txRelEntrega = (TextView)findViewById(R.id.resumocliente_relEntrega); //Rel
		
		btOk = (Button) findViewById(R.id.resumocliente_ok); //Voltar
	}
	
	private void getExtras(){
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			sCodCliente = extras.getString("cod_cliente");
		}
	}
	
	private void setFields(){
		// Every later lookup depends on this client row. The municipality, neighbourhood and state
		// queries use its codes, and each view is left blank when its row is not found.
		cvCliente = TabelaClientes.listarWhere("where cod_cliente =  "+DatabaseUtils.sqlEscapeString(String.valueOf(sCodCliente)));
		
		txCodcliente.setText(cvCliente.getAsString("cod_cliente"));
		txNome.setText(cvCliente.getAsString("des_cliente"));
		txEndereco.setText(cvCliente.getAsString("endereco"));
		cvMunicipio = TabelaMunicipio.listarWhere("where cod_municipio = '"+cvCliente.getAsString("cod_municipio")+"' AND cod_estado = '"+cvCliente.getAsString("cod_estado")+"' LIMIT 1");
		if(cvMunicipio != null){
			txCidade.setText(cvMunicipio.getAsString("des_municipio"));
		}
		cvBairro = TabelaBairro.listarWhere("where cod_bairro == '"+cvCliente.getAsString("cod_bairro")+"' AND cod_municipio = '"+cvCliente.getAsString("cod_municipio")+"' LIMIT 1");
		if(cvBairro != null){
			txBairro.setText(cvBairro.getAsString("des_bairro"));
		}
		cvEstado = TabelaEstado.listarWhere("where cod_estado == '"+cvCliente.getAsString("cod_estado")+"'");
		if(cvEstado != null){
			txEstado.setText(cvEstado.getAsString("des_estado"));
		}
		txCep.setText(cvCliente.getAsString("cod_cep"));
		txContato.setText(cvCliente.getAsString("des_contato"));
		// The DDD view is filled from the cod_banco column, and the mobile view from des_fax.
		txDDD.setText(cvCliente.getAsString("cod_banco"));
		txFone.setText(cvCliente.getAsString("des_telefone"));
		txCelular.setText(cvCliente.getAsString("des_fax"));
		txCgc.setText(cvCliente.getAsString("cgc"));
		txInscricao.setText(cvCliente.getAsString("cod_inscricao"));
		
		
		// Both counts start at 0, so when a date is missing the comparison below picks the balance
		// values.
		int autorizacaoDireta = 0;
		int faturamentoDireto = 0;
		
		ContentValues cvSaldo = TabelaSaldo.listarWhere("where cod_cliente =  '"+cvCliente.getAsString("cod_cliente")+"' LIMIT 1");
		
		if(cvSaldo != null){
	    	txUltimoPct.setText(cvSaldo.getAsString("ult_pct"));
	    	txRelEntrega.setText(cvSaldo.getAsString("rel_entrega"));
	 
	    	//PARAMETROS A SEREM AVALIADOS
	    			DataUtil datas = new DataUtil();
	    			// Strips the letters S, B and C from the client's des_marca, leaving date text
	    			// read as dd/MM/yy. A null column becomes an empty string, which skips the day
	    			// count.
	    			String	dat_limit_fat_clie_sem_mascara = (cvCliente.getAsString("des_marca") == null ? "" : cvCliente.getAsString("des_marca")).replace("S", "").replace("B", "").replace("C", "");
	    			String dat_limit_fat_clie_saldo_sem_mascara = cvSaldo.getAsString("des_marca").replace("S", "").replace("B", "").replace("C", "");
	    			
	    			//LIMITE DO CLIENTE DIAS 
	    			if(!dat_limit_fat_clie_sem_mascara.equals("")){
	    				// Day difference between the client's date and today, computed by
	    				// DataUtil.diferencaDiasEntreDatas with the dd/MM/yy pattern on both
	    				// sides.
	    				autorizacaoDireta = datas.diferencaDiasEntreDatas(dat_limit_fat_clie_sem_mascara, datas.dataHoje("dd/MM/yy"), "dd/MM/yy");
	    				
	    			}
	    	
	    			//DATA DE ATUALIZAÇÃO DO SALDO
	    			if(!dat_limit_fat_clie_saldo_sem_mascara.equals("")){
	    				faturamentoDireto = datas.diferencaDiasEntreDatas(dat_limit_fat_clie_saldo_sem_mascara, datas.dataHoje("dd/MM/yy"), "dd/MM/yy");
	    				
	    			}
	    			
	    			//SE SALDO CLIENTE INVALIDO MELHOR USAR O SALDO DO CLIENTE
					if ((autorizacaoDireta>0) && (faturamentoDireto > autorizacaoDireta)){
						txLimitecredito.setText(cvCliente.getAsString("limite_credito").trim());
					}else{
						txLimitecredito.setText(cvSaldo.getAsString("vlr_saldo").trim());
					}
			
	    	}else{
	    		txLimitecredito.setText(cvCliente.getAsString("limite_credito").trim());
	    	}
		
		// Repeats the same day counts to choose the last-billing text: the client's des_marca
		// under the same condition, otherwise the balance's.
		if(cvSaldo != null){
			String dat_limit_fat_clie = (cvCliente.getAsString("des_marca") == null ? "" : cvCliente.getAsString("des_marca")).replace("S", "").replace("B", "").replace("C", "");
			String dat_entrega_desc = cvSaldo.getAsString("des_marca").replace("S", "").replace("B", "").replace("C", "");
			
			//LIMITE DO CLIENTE DIAS
			if (!dat_limit_fat_clie.equals("")){
				autorizacaoDireta = new DataUtil().diferencaDiasEntreDatas(dat_limit_fat_clie, new DataUtil().dataHoje("dd/MM/yy"), "dd/MM/yy");
			}
			
	    	//DATA DE ATUALIZAÇÃO DO SALDO
	    	if (!dat_entrega_desc.equals("")){
	    		faturamentoDireto = new DataUtil().diferencaDiasEntreDatas(dat_entrega_desc, new DataUtil().dataHoje("dd/MM/yy"), "dd/MM/yy");
	    	}
			
	    	//SE SALDO CLIENTE INVALIDO MELHOR USAR O SALDO DO CLIENTE
			if ((autorizacaoDireta >0) && (faturamentoDireto > autorizacaoDireta)){
				// A null client date leaves the last-billing view unchanged.
				if (cvCliente.getAsString("des_marca")!= null)
					txUltimofaturamento.setText(cvCliente.getAsString("des_marca").trim());
			}else{
				txUltimofaturamento.setText(cvSaldo.getAsString("des_marca").trim());
			}
		}else{
			if (cvCliente.getAsString("des_marca")!= null)
				txUltimofaturamento.setText(cvCliente.getAsString("des_marca").trim());
		}
		
		txUltimaAlteracao.setText(cvCliente.getAsString("dat_alteracao"));
		
		// Shows ATIVO or INATIVO depending on what VendaView.analisaStatus returns for the client
		// code.
		if(new VendaView().analisaStatus(cvCliente.getAsString("cod_cliente"))){
			txStatus.setText("ATIVO");
		}else{
			txStatus.setText("INATIVO");
		}
		
		// Open and overdue amounts come from the balance row when present, otherwise from the
		// client row's own columns.
		if(cvSaldo != null){
			txEmAberto.setText(cvSaldo.getAsString("aberto"));
			txEmAtraso.setText(cvSaldo.getAsString("atraso"));
		}else{
			txEmAberto.setText(cvCliente.getAsString("aberto"));
			txEmAtraso.setText(cvCliente.getAsString("atraso"));
		}
	}
	
	private void setEvents(){
		btOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View cv) {
				ResumoClienteActivity.this.finish();
			}
		
	});
}
}
