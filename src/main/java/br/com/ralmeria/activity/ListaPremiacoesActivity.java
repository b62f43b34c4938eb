/*
 * Shows every promotion message from TabelaPromocoes as one text block, with two buttons. The
 * campaign button opens a fixed web address through an ACTION_VIEW intent, and Voltar closes the
 * screen. The activity itself listens for the campaign button, while Voltar uses its own anonymous
 * listener.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaPromocoes;

import java.util.ArrayList;

public class ListaPremiacoesActivity extends Activity implements View.OnClickListener {

	private ArrayList<ContentValues>	arPromocoes=null;
	private TextView txMensagem=null;
	private Button btVoltar=null;
	private Button btCampanha=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setWidgets();
		setFields();
		setEvents();
	}
	
	private void setWidgets(){
	
		setContentView(R.layout.listapremiacoes_view);
	
		btCampanha=(Button)findViewById(R.id.ListaPremiacoes_btCampanhas);
		btVoltar=(Button)findViewById(R.id.ListaPremiacoes_btVoltar);
		txMensagem=(TextView)findViewById(R.id.ListaPremiacoes_txMensagem);
	}
	
	private void setFields(){
		// Each message is followed by CRLF, so three promotions appear as three lines. An empty
		// table leaves the text empty.
		StringBuffer	stTxt=new StringBuffer();
		arPromocoes=TabelaPromocoes.listarTodos();
		for (ContentValues cv:arPromocoes) {
			stTxt.append(cv.getAsString("mensagem")+"\r\n");
		}
		txMensagem.setText(stTxt);
	}
	
	private void setEvents(){

		btCampanha.setOnClickListener(this);
		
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

	@Override
	public void onClick(View v) {
		// Only btCampanha is registered with this listener. The id check matches it and ignores
		// any other view.
		if(v.getId()==R.id.ListaPremiacoes_btCampanhas){
			// ACTION_VIEW with an https URI lets the system choose an app, such as a browser, to
			// open the page.
			Intent clInt = new Intent(Intent.ACTION_VIEW);
			clInt.setData(Uri.parse("https://atacado.example/promocao/"));
			startActivity(clInt);
		}
	}
}
