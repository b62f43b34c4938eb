/*
 * Shows a full-screen list of follow-up messages from TabelaFollowUp, either all of them or only
 * those of one client passed in the launching intent. onCreate runs setWidgets, getExtras,
 * setFields and setEvents in that order, because the views must be bound and the client extra read
 * before setFields queries the table. Before any listing, rows dated 10 or more days ago are
 * deleted. When no client is given, unread rows are first flagged as read, so opening the general
 * list marks everything as seen.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaFollowUp;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

public class ListaFollowUpActivity extends Activity{
	
	private Button btVoltar 				= null;
	private TextView txTitulo 				= null;
	private ListView lvFollowUp             = null;
	
	/**
	 * Client row taken from the cvCliente extra; it stays null when the activity opens without
	 * extras, which selects the unfiltered, mark-as-read branch in setFields.
	 */
	private ContentValues cvCliente         = null;
	private FollowUplAdapter followUplAdapter    = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features are requested here, before setContentView runs in setWidgets, since the
		// platform rejects requestWindowFeature after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		this.setWidgets();
		this.getExtras();
		this.setFields();
		this.setEvents();
	}
	
	private void setWidgets()
	{
		setContentView(R.layout.lista_followup_view);
		
		this.btVoltar             	   = (Button) findViewById(R.id.FollowUp_btVoltar);
		this.txTitulo             	   = (TextView) findViewById(R.id.FollowUp_txTitulo);
		this.lvFollowUp                = (ListView) findViewById(R.id.FollowUp_lvFollowUp);
	}
	
	/**
	 * Retorno dos dados da outra Activity
	 */
	private void getExtras()
	{
		Bundle extras = getIntent().getExtras();
		
		if (extras != null) 
		{
			this.cvCliente  = (ContentValues) extras.getParcelable("cvCliente");
		}
	}
	
	/**
	 * Preencher os Controles
	 */
	private void setFields()
	{

			this.txTitulo.setText(getResources().getString(R.string.menuinicialFollowUp));
			// The purge runs first, so expired rows are neither marked read nor listed.
			removerMensagensVencidas();
			
		if(this.cvCliente ==null){

			ArrayList<ContentValues> comunicacao = null;
			// Without a client, each unread row gets flg_lida set to 1 and is written back through
			// TabelaFollowUp.update before the full list is reloaded.
			comunicacao = TabelaFollowUp.listarTodos("WHERE flg_lida <> 1 ");
			for (ContentValues cv : comunicacao){
				cv.put("flg_lida", "1");
				cv.put("cod", TabelaFollowUp.update(cv));
			}
			
			// The ORDER BY rebuilds a dd/MM/yy text as yy/MM/dd so that text order follows date
			// order: for 25/03/24, substr(7,2) gives 24, substr(3,4) gives /03/ and substr(1,2)
			// gives 25, yielding 24/03/25, sorted newest first.
			comunicacao = TabelaFollowUp.listarTodos("ORDER BY substr(data,7,2)|| substr(data,3,4)|| substr(data,1,2) DESC");
			this.followUplAdapter = new FollowUplAdapter(this, R.layout.listacomunicacaogeralview, comunicacao);
		}else{
			// Client filter with the same newest-first ordering; the client code is quoted through
			// textoSql.
			String whereClause = "WHERE cod_cliente = '" + textoSql(this.cvCliente.getAsString("cod_cliente")) + "' ORDER BY substr(data,7,2)|| substr(data,3,4)|| substr(data,1,2) DESC";
			ArrayList<ContentValues> comunicacao = null;
			comunicacao = TabelaFollowUp.listarTodos(whereClause);
			this.followUplAdapter = new FollowUplAdapter(this, R.layout.listacomunicacaogeralview, comunicacao);
		}
		
		this.lvFollowUp.setAdapter(this.followUplAdapter);
	}
	
	public void removerMensagensVencidas(){

		ArrayList<ContentValues> followups	= TabelaFollowUp.listarTodos();
		DataUtil dataUtil = new DataUtil();
		for (ContentValues cv : followups) { 			
			// Compares the row date with today, both as dd/MM/yy; at 10 or more days the delete
			// matches on the date text, so every row sharing that date goes, not only this one.
			long dif = dataUtil.diferencaDiasEntreDatas(cv.getAsString("data"), dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy");
			if (dif >= 10) {
				TabelaFollowUp.limpar("WHERE data = '" + textoSql(cv.getAsString("data")) + "' ");
			}  
			
		}
				
	}
	
	// aspas simples duplicadas para nao quebrar a clausula SQL
	private static String textoSql(String valor)
	{
		// Example: O'Neil becomes O''Neil; a null input returns null, which string concatenation
		// turns into the text null inside the quotes.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	/**
	 * Chamado pelo metodo onCreate
	 */
	private void setEvents()
	{
		this.btVoltar.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	private class FollowUplAdapter extends ArrayAdapter<ContentValues> {

		private ArrayList<ContentValues> items;

	    public FollowUplAdapter(Context context, int textViewResourceId,  ArrayList<ContentValues> items) {
	            super(context, textViewResourceId, items);
	            this.items = items;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
	            View v = convertView;

	            if (v == null) {
	                    // A new row is inflated only when the ListView offers no recycled view; a
	                    // reused view keeps its old contents, so every field below is set again.
	                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                    v = vi.inflate(R.layout.listacomunicacaogeralview, null);
	            }
	            
	            ContentValues cvSmartPhone = items.get(position);
	            if (cvSmartPhone != null) {
	                    TextView tvEntidade = (TextView) v.findViewById(R.id._listacomunicacaogerallist_linhaCG);
	                    TextView tvArquivo  = (TextView) v.findViewById(R.id._listacomunicacaogeral_porc);
	                    LinearLayout layout = (LinearLayout) v.findViewById(R.id._widget1);
	                    // Even positions get the light blue background and odd ones white, giving
	                    // stripes; both branches set a colour because recycled rows carry the
	                    // previous one.
	                    if(position % 2 == 0) layout.setBackgroundColor(getResources().getColor(R.color.azulclaro));
	            		else layout.setBackgroundColor(getResources().getColor(android.R.color.white));

	                    tvEntidade.setText(cvSmartPhone.getAsString("mensagem"));
	                    // Only the mensagem column is shown; the second text view is emptied so a
	                    // recycled row shows nothing stale.
	                    tvArquivo.setText("");
	            }
	            
	            return v;
	    }
	}
}
