/*
 * Shows a help menu of four fixed topics in a list. Tapping a topic hands a fixed help address for
 * it to SivaPlusCtrl.abrirMensagem, and the back button closes the screen. onCreate runs
 * setWidgets, setFields and setEvents in that order. The layout must be set before views are
 * looked up, and the listeners in setEvents use the list, button and controller that setFields
 * creates.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.bi.SivaPlusCtrl;
import br.com.ralmeria.sivatambasa.R;

import java.util.ArrayList;

public class ListaAjudaActivity extends Activity{

	/**
	 * Screen width in pixels, read from the default display in setWidgets.
	 */
	private int width = 0;
	private TextView txTititulo = null;
	private Button btVoltar = null;
	private ListView lv = null;
    private RelatorioAdapter clAdapter = null;
    SivaPlusCtrl sivaPlusCtrl;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setWidgets();
		setFields();
		setEvents();
	}
	
	private void setWidgets() {
		setContentView(R.layout.listarelatoriosview);
		txTititulo = (TextView) findViewById(R.id._listarelatoriostit);
		
		Display display = ((WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
		width = display.getWidth();
	}
	
	private void setFields() {
		txTititulo.setText(getResources().getString(R.string.menuinicialAjuda));
		
		// The order of these four entries fixes positions 0 to 3, which onItemClick maps to help
		// addresses, so adding or reordering an entry means changing both places.
		ArrayList<String> lsItensFinal = new ArrayList<String>();
		lsItensFinal.add(getResources().getString(R.string.pedido2));
		lsItensFinal.add(getResources().getString(R.string.orcamento));
		lsItensFinal.add(getResources().getString(R.string.comunicacao2));
		lsItensFinal.add(getResources().getString(R.string.dicas));
		// Created here, before setEvents runs, because the click listener reads this field
		// whenever an item is tapped.
		sivaPlusCtrl =  new SivaPlusCtrl();
		clAdapter = new RelatorioAdapter(this, R.layout.lista_ajuda_adapter, lsItensFinal);
        lv = (ListView) findViewById(R.id._listarelatorios);
        lv.setAdapter(clAdapter);
        btVoltar = (Button) findViewById(R.id._pdv_voltar);
	}
	
	private void setEvents(){
		
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Each position from 0 to 3 picks its own help address; any other position does
                // nothing.
                if (position == 0) {
                    String url = "https://ajuda.example/pedido";
                    sivaPlusCtrl.abrirMensagem(ListaAjudaActivity.this, url);
                }
                if (position == 1) {
                    String url = "https://ajuda.example/orcamento";
                    sivaPlusCtrl.abrirMensagem(ListaAjudaActivity.this, url);
                }
                if (position == 2) {
                    String url = "https://ajuda.example/comunicacao";
                    sivaPlusCtrl.abrirMensagem(ListaAjudaActivity.this, url);
                }
                if (position == 3) {
                    String url = "https://ajuda.example/dicas";
                    sivaPlusCtrl.abrirMensagem(ListaAjudaActivity.this, url);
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
	 * Renders each topic string into the _toptext label of the lista_ajuda_adapter row, reusing a
	 * recycled row view when the list supplies one.
	 */
	private class RelatorioAdapter extends ArrayAdapter<String> {

		private ArrayList<String> items;

		public RelatorioAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			// Keeps the same list instance passed to the superclass, so getView reads the entries
			// the adapter was built with.
			this.items = objects;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Inflates a new row only when there is no recycled view to rebind.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_ajuda_adapter, null);
			}
			TextView toptext1 = (TextView) v.findViewById(R.id._toptext);
			String o = items.get(position).toString();
			if (o != null) {
				TextView lbLabel = (TextView) v.findViewById(R.id._toptext);
                lbLabel.setText(o);
			}
			return v;
		}
	}
	
}
