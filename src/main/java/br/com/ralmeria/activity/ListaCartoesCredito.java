/*
 * Lists the client's credit cards that have not yet expired and lets the user pick one, returning
 * its token to the calling screen. setFields filters TabelaCartaoCredito by the cod_cliente extra
 * and by validity month. Each row shows a brand icon from getBandeiraCartao, the card number and
 * its validity. Picking a row sets RESULT_OK with the token and finishes. The back button finishes
 * without setting a result, so the caller gets RESULT_CANCELED. When no card matches, the list is
 * hidden and a dialog is shown whose OK button closes the screen.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaCartaoCredito;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

public class ListaCartoesCredito extends Activity {

	/**
	 * Filled in setFields and read by the item click listener, which indexes it directly by list
	 * position.
	 */
	private ArrayList<ContentValues> arCartoes = null;

	private TextView txMensagem = null;
	
	private ListView lvCartoes = null;
	private CartoesAdapter cartoesAdapter = null;
	private Button btVoltar = null;
	/**
	 * Stays empty when the screen is started without extras.
	 */
	private String sCodCliente = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// setando widgets
		setWidgets();
		
		// capturar extras
		getExtras();
		
		// exibindo dados
		setFields();
		
		// com listeners
		setEvents();
	}

	private void setWidgets(){
		setContentView(R.layout.listacartoescredito);
		btVoltar = (Button)findViewById(R.id.ListaCartoesCredito_btVoltar);
		txMensagem = (TextView)findViewById(R.id.ListaCartoesCredito_txMensagem);
		lvCartoes = (ListView)findViewById(R.id.ListaCartoesCredito_lvCartoes);
	}
	
	private void getExtras(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			sCodCliente = bundle.getString("cod_cliente");
		}
	}
	
	private void setFields(){
		
		DataUtil dataUtil = new DataUtil();
		String data = dataUtil.dataHoje("MM/yyyy");
		// Turns MM/yyyy into yyyyMM so it compares as a number, e.g. 07/2025 gives 202507.
		data = data.substring(3, 7) + data.substring(0, 2);
		
		// Builds the same yyyyMM number from dat_validade. For 09/2026, SUBSTR from 4 gives 2026,
		// and SQLite's SUBSTR from 0 with length 3 gives 09, so 202609 >= 202507 keeps the card. A
		// card valid through the current month is still listed.
		arCartoes = TabelaCartaoCredito.listarTodos("WHERE cod_cliente = " + DatabaseUtils.sqlEscapeString(String.valueOf(sCodCliente)) + " AND CAST(SUBSTR(dat_validade, 4,5) || SUBSTR(dat_validade, 0,3) AS INT) >= CAST(" + DatabaseUtils.sqlEscapeString(data) + " AS INT)");
		
		// verificando se existem cartoes
		if(arCartoes.size() > 0){
			// setando adapter
			cartoesAdapter = new CartoesAdapter(this, R.layout.lista_cartoes_credito_adapter, arCartoes);
			lvCartoes.setAdapter(cartoesAdapter);
		}
		else{
			// ocultando lista
			lvCartoes.setVisibility(View.GONE);
			txMensagem.setVisibility(View.VISIBLE);
			// nao encontrou cartao
			mensagemCondicaoCartaoSelec();
		}
	}

	private void mensagemCondicaoCartaoSelec() {
		// mensagem de cartao nao encontrado; OK fecha a tela
		DialogInterface.OnClickListener atualizar = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int opcao) {
				
				// BUTTON1 is the positive OK button, the only button this dialog has.
				if (opcao == DialogInterface.BUTTON1) {
					finish();
				}
			}
		};

		AlertDialog.Builder confirmaAtualizar = new AlertDialog.Builder(ListaCartoesCredito.this);
		confirmaAtualizar.setMessage(getResources().getString(R.string.cartaoNaoEmcontrado)).setPositiveButton(getResources().getString(R.string.msgOK), atualizar);
		AlertDialog alert = confirmaAtualizar.create();
		alert.show();

		WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
		
		// The message view and button exist only after show(), so their text sizes are set here,
		// once the dialog is displayed.
		TextView message = ((TextView) alert.findViewById(android.R.id.message));
		message.setTextSize(23);

		Button myButton = alert.getButton(DialogInterface.BUTTON1);
		myButton.setTextSize(18);		
	}
	
	private void setEvents(){
		
		btVoltar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				voltar();
			}
		});
		
		lvCartoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Position matches the arCartoes index because the adapter wraps that same list,
				// so the token returned is the tapped card's.
				Intent result = new Intent();
				result.putExtra("token", arCartoes.get(position).getAsString("token"));
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}
	
	private void voltar(){
		finish();
	}

	/**
	 * Binds each card record to a lista_cartoes_credito_adapter row, reusing recycled views when
	 * the list supplies them.
	 */
	private class CartoesAdapter extends ArrayAdapter<ContentValues>{
		
		private ArrayList<ContentValues> items;

		public CartoesAdapter(Context context, int textViewResourceId,ArrayList<ContentValues> objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.lista_cartoes_credito_adapter, null);
			}
			
			ContentValues item = items.get(position);
			if(item != null){
				
				TextView txNumero = (TextView) view.findViewById(R.id.ListaCartoes_numero);
				TextView txValidade = (TextView) view.findViewById(R.id.ListaCartoes_validade);
				
				ImageView imgBandeira = (ImageView) view.findViewById(R.id.ListaCartoes_imgBandeira);
				
				imgBandeira.setImageDrawable(getBandeiraCartao(item.getAsString("des_bandeira")));
				txNumero.setText(item.getAsString("nro_cartao"));
				// Shows the stored validity text prefixed by the localised validade label.
				txValidade.setText(getResources().getString(R.string.validade)+" "+item.getAsString("dat_validade"));
			}
			return view;
		}
		
	}
	
	/**
	 * Picks a brand icon by case-insensitive substring match, testing brands in this order and
	 * returning the first hit. A name containing both master and visa therefore gets the
	 * Mastercard icon, and a name matching none gets the default card icon. The name must not be
	 * null, since toLowerCase is called on it.
	 */
	public Drawable getBandeiraCartao(String sNomeBandeira){
		
		if(sNomeBandeira.toLowerCase().contains("master")){
			return getResources().getDrawable(R.drawable.ic_mastercard);
		}
		else if(sNomeBandeira.toLowerCase().contains("visa")){
			return getResources().getDrawable(R.drawable.ic_visa);
		}
		else if(sNomeBandeira.toLowerCase().contains("diner")){
			return getResources().getDrawable(R.drawable.ic_diners);
		}
		else if(sNomeBandeira.toLowerCase().contains("elo")){
			return getResources().getDrawable(R.drawable.ic_elo);
		}
		else if(sNomeBandeira.toLowerCase().contains("amex")){
			return getResources().getDrawable(R.drawable.ic_american);
		}
		else if(sNomeBandeira.toLowerCase().contains("disc")){
			return getResources().getDrawable(R.drawable.ic_discover);
		}
		else if(sNomeBandeira.toLowerCase().contains("aura")){
			return getResources().getDrawable(R.drawable.ic_aura);
		}
		else if(sNomeBandeira.toLowerCase().contains("jcb")){
			return getResources().getDrawable(R.drawable.ic_jcb);
		}
		else if(sNomeBandeira.toLowerCase().contains("hiper")){
			return getResources().getDrawable(R.drawable.ic_hipercard);
		}
		else{
			return getResources().getDrawable(R.drawable.ic_card_default);
		}
	}
}
