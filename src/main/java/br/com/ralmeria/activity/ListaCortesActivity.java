/*
 * Shows the messages stored in TabelaCortes as one block of text, newest first, after deleting the
 * old ones. With a cvCliente extra, only that customer's messages are listed. Without one, every
 * unread message is first marked as read and then all of them are listed.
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
import br.com.ralmeria.tabelas.TabelaCortes;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

public class ListaCortesActivity extends Activity{
	
	private ArrayList<ContentValues> arCortes = null;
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
		// The layout is shared with the premiacoes screen, so its campaign button is hidden here.
		btCampanha.setVisibility(View.GONE); 
		StringBuffer sb = new StringBuffer();
		
		removerMensagensVencidas();
		
		// The sort key rebuilds dd/MM/yy dates as yy/MM/dd (substr 7,2 then 3,4 then 1,2), so
		// 05/03/24 sorts as 24/03/05 and descending order puts the newest first.
		if (cvCliente != null) {
			// listar cortes apenas do cliente informado
			arCortes = TabelaCortes.listarTodos("WHERE cod_cliente = "+DatabaseUtils.sqlEscapeString(String.valueOf(cvCliente.getAsString("cod_cliente")))+" ORDER BY substr(data,7,2)|| substr(data,3,4)|| substr(data,1,2) DESC");
		}
		else{
			// sem cliente: marcar os nao lidos como lidos e listar todos
			ArrayList<ContentValues> arItem = TabelaCortes.listarTodos("WHERE flg_lida <> 1 ");
			// Each unread row gets flg_lida "1" and is written back before the full list is read,
			// so opening the general list counts as reading it.
			for(ContentValues cvItem : arItem){
				cvItem.put("flg_lida", "1");
				cvItem.put("cod", TabelaCortes.update(cvItem));
			}
			arCortes = TabelaCortes.listarTodos("ORDER BY substr(data,7,2)|| substr(data,3,4)|| substr(data,1,2) DESC");
		}
		
		// Messages are joined with CRLF, one per line.
		for(ContentValues cv : arCortes){
			sb.append(cv.getAsString("msg")+"\r\n");
		}

		txMensagem.setText(sb);
		txTitulo.setText(getResources().getString(R.string.cortes));
	}
	
	public void removerMensagensVencidas(){
		DataUtil dataUtil = new DataUtil();
		arCortes = TabelaCortes.listarTodos();
		for(ContentValues cvCortes : arCortes) {
			// A row whose date DataUtil places 5 or more days from today, both in dd/MM/yy, is
			// deleted together with every other row that has the same date.
			if((dataUtil.diferencaDiasEntreDatas(cvCortes.getAsString("data"),dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy")) >= 5) {
				TabelaCortes.limpar("WHERE data = "+DatabaseUtils.sqlEscapeString(String.valueOf(cvCortes.getAsString("data")))+" ");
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
