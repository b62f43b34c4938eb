/*
 * Shows the messages of cancellation records from TabelaCancelados as one text block, newest date
 * first. Before listing, setFields deletes records five or more days old. It then shows only the
 * records of the client passed in the cvCliente extra, or, with no client, marks every unread
 * record as read and shows all of them. The campaign button from the shared layout is hidden, and
 * the back button closes the screen. getExtras must run before setFields so the client filter is
 * known.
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
import br.com.ralmeria.tabelas.TabelaCancelados;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

public class ListaCanceladosActivity extends Activity{
	
	/**
	 * Reused: removerMensagensVencidas fills it with all records, then setFields replaces it with
	 * the filtered, sorted list.
	 */
	private ArrayList<ContentValues> arCancelados = null;
	private TextView txMensagem = null;
	private TextView txTitulo = null;
	private Button btVoltar = null;
	private Button btCampanha = null;
	private ContentValues cvCliente = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWidgets();
		getExtras();
		setFields();
		setEvents();
	}
	
	private void setWidgets(){
		setContentView(R.layout.listapremiacoes_view);
		btVoltar = (Button)findViewById(R.id.ListaPremiacoes_btVoltar);
		txTitulo = (TextView)findViewById(R.id.ListaPremiacoes_txTitulo);
		txMensagem = (TextView)findViewById(R.id.ListaPremiacoes_txMensagem);
		btCampanha = (Button)findViewById(R.id.ListaPremiacoes_btCampanhas);
	}
	
	private void getExtras(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			cvCliente = bundle.getParcelable("cvCliente");
		}
	}
	
	private void setFields(){
		btCampanha.setVisibility(View.GONE); 
		StringBuffer sb = new StringBuffer();
		
		// Runs first so expired records are neither marked as read nor shown.
		removerMensagensVencidas();
		
		// Both queries below sort by a key that rebuilds dd/MM/yy dates as yy/MM/dd, e.g. 15/03/24
		// becomes 24/03/15, so descending text order puts the newest date first.
		if (cvCliente != null) {
			// listar cancelados apenas do cliente informado
			arCancelados = TabelaCancelados.listarTodos("WHERE cod_cliente = "+DatabaseUtils.sqlEscapeString(String.valueOf(cvCliente.getAsString("cod_cliente")))+" ORDER BY substr(data,7,2)|| substr(data,3,4)|| substr(data,1,2) DESC");
		}
		else{
			// sem cliente: marcar os nao lidos como lidos e listar todos
			ArrayList<ContentValues> arItem = TabelaCancelados.listarTodos("WHERE flg_lida <> 1 ");
			for(ContentValues cvItem : arItem){
				cvItem.put("flg_lida", "1");
				// Writes the read flag back record by record and stores the update's return value
				// under cod in the in-memory copy.
				cvItem.put("cod", TabelaCancelados.update(cvItem));
			}
			arCancelados = TabelaCancelados.listarTodos("ORDER BY substr(data,7,2)|| substr(data,3,4)|| substr(data,1,2) DESC");
		}
		
		for(ContentValues cv : arCancelados){
			// Each record's msg becomes one line; an empty list leaves the text blank.
			sb.append(cv.getAsString("msg")+"\r\n");
		}

		txMensagem.setText(sb);
		txTitulo.setText(getResources().getString(R.string.cancelados));
	}
	
	/**
	 * Deletes every record whose date is at least five days before today, with both dates read as
	 * dd/MM/yy through DataUtil.
	 */
	public void removerMensagensVencidas(){
		DataUtil dataUtil = new DataUtil();
		arCancelados = TabelaCancelados.listarTodos();
		for(ContentValues cvCancelados : arCancelados) {
			if((dataUtil.diferencaDiasEntreDatas(cvCancelados.getAsString("data"),dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy")) >= 5) {
				// Deletes by date value, so every record sharing that date goes in one statement;
				// later records with the same date just repeat the delete.
				TabelaCancelados.limpar("WHERE data = "+DatabaseUtils.sqlEscapeString(String.valueOf(cvCancelados.getAsString("data")))+" ");
			}
		}
	}
	
	private void setEvents(){
		
		btVoltar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				voltar();
			}
		});
	}
	
	private void voltar(){
		finish();
	}
}
