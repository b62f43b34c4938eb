/*
 * Shows a grid of the 26 letters and 10 digits and returns the tapped one to the calling activity,
 * together with the state of the local-search checkbox. When that box is unchecked, the result
 * also carries the customers that AbcClienteCtrl finds for the letter, so the caller receives a
 * ready list. The back button returns RESULT_CANCELED with no data.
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

import br.com.ralmeria.bi.AbcClienteCtrl;
import br.com.ralmeria.sivatambasa.R;

import java.util.ArrayList;

public class AbcClienteActivity extends Activity
{
	private GridView gvLetras = null;
	private CheckBox cbPesqLocal = null;
	private Button btVoltar = null;

	private ArrayList<String> arLetras = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setWidgets();
		setFields();
		// Order matters: setFields and setEvents both use the views that setWidgets looks up.
		setEvents();
	}

	private void setWidgets()
	{
		setContentView(R.layout.abc_cliente_view);
		gvLetras = (GridView)findViewById(R.id.AbcCliente_gvLetras);
		cbPesqLocal = (CheckBox)findViewById(R.id.AbcCliente_cbPesqLocal);
		btVoltar = (Button)findViewById(R.id.AbcCliente_btVoltar);
	}

	private void setFields()
	{
		arLetras = new ArrayList<String>();
		for (char cLetra : "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray())
			arLetras.add(String.valueOf(cLetra));
		gvLetras.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arLetras));
	}

	private void setEvents()
	{
		gvLetras.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter was built from arLetras, so the grid position indexes it directly:
				// position 0 is "A" and position 26 is "0".
				String sLetra = arLetras.get(position);
				Intent intent = new Intent();
				intent.putExtra("pesqLocal", cbPesqLocal.isChecked());
				intent.putExtra("letra", sLetra);
				/* Pesquisa no banco: devolve os clientes cujo nome começa com a letra */
				if (!cbPesqLocal.isChecked())
					intent.putParcelableArrayListExtra("arClientes", new AbcClienteCtrl().getClientesLetra(sLetra));
				// The result has to be set before finish so that the caller receives it.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		btVoltar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
