/*
 * Shows a full-screen menu of six message categories and opens the matching list screen when one
 * is tapped. onCreate reads five boolean flags from the launching intent's extras, then inflates
 * the layout and measures the screen width, then builds the option list and adapter, then wires
 * the click handlers. The adapter reads those flags and the width while drawing rows, so getExtras
 * and setWidgets must run before setFields. A row is drawn in red when its flag is set, matched by
 * its displayed text.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;

import java.util.ArrayList;

public class ListaMenuMensagensActivity extends Activity {

	/**
	 * Launch extras. When the activity starts without extras this stays null and every flag keeps
	 * its false default.
	 */
	private Bundle			bundle				= null;
	/**
	 * Screen width in pixels, set in setWidgets. Above 500 the tablet item layout is used, both
	 * for the adapter and for rows inflated in getView.
	 */
	private int				width				= 0;
	private Button			btVoltar			= null;
	private ListView		lv					= null;
	private RelatorioAdapter clAdapter			= null;
	/**
	 * Flags from the extras that mark categories to draw in red. Each is paired with one label in
	 * getView.
	 */
	private boolean			bMensagem 			= false;
	private boolean			bFollowUp 		= false;
	private boolean			bPromocao 		= false;
	private boolean			bMensagemCanceladoNova 		= false;
	private boolean 		bMensagemCorteNova=false;
	
	private TextView txTititulo=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which setWidgets calls
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setTitle(getString(R.string.listamensagens));
		getExtras();
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {
		setContentView(R.layout.listarelatoriosview);
		txTititulo=(TextView)findViewById(R.id._listarelatoriostit);
		
		
		// The width is read here, so setFields, which chooses the item layout from it, must run
		// after setWidgets.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		width = display.getWidth();
	}

	private void getExtras() {
		bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		// getBoolean returns false for a missing key, so an absent extra just leaves that category
		// uncolored.
		bMensagemCanceladoNova = bundle.getBoolean("bMensagemCanceladoNova");
		bMensagemCorteNova = bundle.getBoolean("bMensagemCorteNova");
		bMensagem = bundle.getBoolean("bMensagem");
		bFollowUp = bundle.getBoolean("bFollowUp");
		bPromocao = bundle.getBoolean("bPromocao");
	}

	private void setFields() {
		
		txTititulo.setText(getResources().getString(R.string.listaDeMensagens));
		
		// The order of these six labels fixes the positions handled in setEvents: 0 messages, 1
		// follow-up, 2 awards, 3 cancelled, 4 cuts, 5 discounts. Adding or reordering an entry
		// needs the same change there.
		ArrayList<String> arrayOpcoes = new ArrayList<String>();
		arrayOpcoes.add(getResources().getString(R.string.menuinicialmensagens));
		arrayOpcoes.add(getResources().getString(R.string.menuinicialFollowUp));
		arrayOpcoes.add(getResources().getString(R.string.premiacoes));
		arrayOpcoes.add(getResources().getString(R.string.cancelados));
		arrayOpcoes.add(getResources().getString(R.string.cortes));
		arrayOpcoes.add(getResources().getString(R.string.menuinicialDescontos));
		
		// For example, a screen 720 pixels wide gets the tablet item layout and one 480 pixels
		// wide gets the regular one.
		if(width>500)
			clAdapter = new RelatorioAdapter(this,R.layout.listarealtorioitem_tablet,arrayOpcoes);
		else
			clAdapter = new RelatorioAdapter(this,R.layout.listarealtorioitem,arrayOpcoes);
		
		lv = (ListView)findViewById(R.id._listarelatorios);
		lv.setAdapter(clAdapter);
				
		btVoltar = (Button) findViewById(R.id._pdv_voltar);
	}

	private void setEvents() {
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Each position starts its own list activity without extras. Positions outside 0
				// to 5 do nothing.
				if(position==0){
					Intent clIntent=new Intent(ListaMenuMensagensActivity.this, ListaMensagemActivity.class);
					startActivity(clIntent);
				}
				if(position==1){
					Intent clIntent=new Intent(ListaMenuMensagensActivity.this, ListaFollowUpActivity.class);
					startActivity(clIntent);
				}
				if(position==2){
					Intent clIntent=new Intent(ListaMenuMensagensActivity.this, ListaPremiacoesActivity.class);
					startActivity(clIntent);
				}
				if(position==3){
					Intent clIntent=new Intent(ListaMenuMensagensActivity.this, ListaCanceladosActivity.class);
					startActivity(clIntent);
				}
				
				if(position==4){
					Intent clIntent=new Intent(ListaMenuMensagensActivity.this, ListaCortesActivity.class);
					startActivity(clIntent);
				}
				if(position==5){
					Intent clIntent=new Intent(ListaMenuMensagensActivity.this, ListaNovosDescontosActivity.class);
					startActivity(clIntent);
				}
			}
		});
		
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Adapter that writes each label into the _toptext view and turns it red when the matching
	 * flag is set.
	 */
	private class RelatorioAdapter extends ArrayAdapter<String> {
		
		private ArrayList<String> items;
		
		public RelatorioAdapter(Context context, int textViewResourceId,ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			// A recycled row is reused as it is. Only new rows are inflated, and they use the same
			// 500-pixel width test as setFields.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if(width> 500)
					convertView = vi.inflate(R.layout.listarealtorioitem_tablet, null);
				else 
					convertView = vi.inflate(R.layout.listarealtorioitem, null);
			}
			
			TextView yyy=null;
			
			yyy=(TextView)convertView.findViewById(R.id._toptext);
			
			
			// The label is compared case-insensitively with the same string resources used to
			// build the list, so the color follows the text and not the position. bPromocao colors
			// the discounts label at position 5, and the awards label has no flag.
			String cvAux = items.get(position).toString();
			if (cvAux != null) {
				TextView tt = (TextView)convertView.findViewById(R.id._toptext);
				tt.setText(cvAux);
				if(bMensagem && cvAux.equalsIgnoreCase(getResources().getString(R.string.menuinicialmensagens)))
					tt.setTextColor(getResources().getColor(R.color.vermelho));
				if(bFollowUp && cvAux.equalsIgnoreCase(getResources().getString(R.string.menuinicialFollowUp)))
					tt.setTextColor(getResources().getColor(R.color.vermelho));
				if(bMensagemCanceladoNova && cvAux.equalsIgnoreCase(getResources().getString(R.string.cancelados)))
					tt.setTextColor(getResources().getColor(R.color.vermelho));
				if(bMensagemCorteNova && cvAux.equalsIgnoreCase(getResources().getString(R.string.cortes)))
					tt.setTextColor(getResources().getColor(R.color.vermelho));
				if(bPromocao && cvAux.equalsIgnoreCase(getResources().getString(R.string.menuinicialDescontos)))
					tt.setTextColor(getResources().getColor(R.color.vermelho));			
			}
			
			return convertView;
		}
	}
}
