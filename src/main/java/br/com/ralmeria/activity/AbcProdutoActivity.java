/*
 * Letter picker for products: a grid of A–Z and 0–9 where a tap returns the chosen character and
 * the local-search flag to the caller with RESULT_OK. It never attaches a result list. The back
 * button only finishes, which leaves the Activity's default RESULT_CANCELED in place.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import br.com.ralmeria.sivatambasa.R;

import java.util.ArrayList;

public class AbcProdutoActivity extends Activity {

	private GridView gvLetras = null;
	private CheckBox cbPesqLocal = null;
	private Button btVoltar = null;
	private ArrayList<String> arLetras = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {
		setContentView(R.layout.abc_produto_view);
		gvLetras = (GridView) findViewById(R.id.AbcProduto_gvLetras);
		cbPesqLocal = (CheckBox) findViewById(R.id.AbcProduto_cbPesqLocal);
		btVoltar = (Button) findViewById(R.id.AbcProduto_btVoltar);
	}

	private void setFields() {
		arLetras = new ArrayList<String>();
		for (char letra : "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray()) {
			arLetras.add(String.valueOf(letra));
		}
		// Cells use the app's own simple_list layout, which must have a TextView root for this
		// ArrayAdapter constructor to fill it.
		gvLetras.setAdapter(new ArrayAdapter<String>(this, R.layout.simple_list, arLetras));
	}

	private void setEvents() {
		gvLetras.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into arLetras because the adapter was created from
				// the same list.
				selecionarLetra(arLetras.get(position));
			}
		});

		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void selecionarLetra(String letra) {
		Intent intent = new Intent();
		intent.putExtra("pesqLocal", cbPesqLocal.isChecked());
		intent.putExtra("letra", letra);
		setResult(RESULT_OK, intent);
		finish();
	}
}
