/*
 * Lists payment-term records from TabelaPrazos, one row per record, with alternating row
 * backgrounds. onCreate removes the title bar and goes full screen, inflates the layout, binds the
 * adapter to the records from TabelaPrazos.listarTodos(), and makes Voltar close the screen. Each
 * row copies seven stored string columns into its text views unchanged.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import br.com.ralmeria.tabelas.TabelaPrazos;

import java.util.ArrayList;

public class ListaPrazosActivity extends Activity{
	private Button 		btVoltar 		= null;
	private TextView 	txtTitulo		= null;
	private ListView 	lvPrazos			= null;

	private PrazosAdapter prazosAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which setWidgets calls
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {

		setContentView(R.layout.listadeprazosview);
		btVoltar 		= (Button)	findViewById(R.id._pdv_voltar);
		txtTitulo 		= (TextView)findViewById(R.id._titulo);
		lvPrazos		= (ListView)findViewById(R.id._listadeprazosview_lista);
	}
	private void setFields() {
		txtTitulo.setText(getResources().getString(R.string.listaabcclientesview_listadeprazos));
		// The list returned by TabelaPrazos is passed straight to the adapter, which keeps the
		// same reference in items for getView.
		prazosAdapter = new PrazosAdapter(this,R.layout.listaprazosview,TabelaPrazos.listarTodos());
		lvPrazos.setAdapter(prazosAdapter);

	}

	private void setEvents() {
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Adapter that binds one payment-term record per row. Its items field is the list given to the
	 * constructor.
	 */
	private class PrazosAdapter extends ArrayAdapter<ContentValues> {
		private ArrayList<ContentValues> items;

		public PrazosAdapter(Context context, int textViewResourceId,
							 ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// A recycled row is reused. A new one is inflated only when there is none to recycle.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi
						.inflate(R.layout.listaprazosview, null);
			}

			ContentValues cvMeta = items.get(position);
			// Logs each bound position at error level every time a row is drawn.
			Log.e("cvMeta",""+position);
			if (cvMeta != null) {
				TextView 	linhaB  	= (TextView) convertView.findViewById(R.id._listaprazoslist_linhaB);
				TextView 	linhaBa 	= (TextView) convertView.findViewById(R.id._listaprazoslist_linhaBa);
				TextView 	linhaBb 	= (TextView) convertView.findViewById(R.id._listaprazoslist_linhaBb);
				TextView 	linhaBc 	= (TextView) convertView.findViewById(R.id._listaprazoslist_linhaBc);
				TextView 	linhaBd 	= (TextView) convertView.findViewById(R.id._listaprazoslist_linhaBd);
				TextView 	linhaBe 	= (TextView) convertView.findViewById(R.id._listaprazoslist_linhaBe);
				TextView 	linhaBf 	= (TextView) convertView.findViewById(R.id._listaprazoslist_linhaBf);
				LinearLayout     linLayout            = (LinearLayout) convertView.findViewById(R.id._widget1);

				// Even positions get light blue and odd positions white, and the color is reset on
				// every bind.
				if(position%2==0)
					linLayout.setBackgroundColor(getResources().getColor(R.color.azulclaro));
				else
					linLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

				// Each column shows the stored string exactly as it is, with no rounding or
				// padding. This differs from the goals screen, which formats its amounts through
				// StringUtil.
				linhaB.setText(cvMeta.getAsString("prazoSN"));
				linhaBa.setText(cvMeta.getAsString("fixoSN"));
				linhaBb.setText(cvMeta.getAsString("des_condicao"));
				linhaBc.setText(cvMeta.getAsString("condicao_venda"));
				linhaBd.setText(cvMeta.getAsString("condicao_pagamento"));
				linhaBe.setText(cvMeta.getAsString("acrescimo"));
				linhaBf.setText(cvMeta.getAsString("vlr_desconto"));
			}

			return convertView;
		}
	}


}
