/*
 * Fills two spinners in a product-search dialog with the distinct brand and unit values stored in
 * the Produtos table. It keeps the current choice of each in cvMarca and cvUnidade. init must be
 * called once the dialog content exists, so that the spinners can be found. It binds the spinners,
 * loads both lists through raw queries on Banco.db and attaches the selection listeners. Each list
 * fills its own CategoriaSpinnerAdapter, whose rows and drop-down entries show the plain strings.
 */
package br.com.ralmeria.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.sivatambasa.R;

import java.util.ArrayList;

public class SpinnerCategorias {

	private AlertDialog dialog = null;
	private Context context = null;

	private Spinner spMarca = null;
	private Spinner spUnidade = null;


	private ArrayList<String> arMarca = null;
	private ArrayList<String> arUnidade = null;
	
	/**
	 * Text of the brand picked in spMarca, or null when nothing is selected.
	 */
	private String cvMarca = null;
	/**
	 * Text of the unit picked in spUnidade, or null when nothing is selected.
	 */
	private String cvUnidade = null;
	
	private ContentValues cvParametros = null;
	private String cvNenhumMarca = null;
	private String cvNenhumUnidade = null;
	
	private boolean isOk = false;

	private CategoriaSpinnerAdapter marcaAdapter = null;
	private CategoriaSpinnerAdapter unidadeAdapter = null;


	public SpinnerCategorias(Context context, AlertDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	/**
	 * Order matters: the listeners in setEvents index the lists that setFields creates.
	 */
	public void init() {
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {

		spMarca = (Spinner) dialog
				.findViewById(R.id.TecladoLocalizar_produtobuscaview_spMarca);

		spUnidade = (Spinner) dialog.findViewById(R.id.TecladoLocalizar_produtobuscaview_spDescunidade);


	}

	private void setFields() {

		cvNenhumMarca = new String();
		cvNenhumMarca = "NENHUM";
		
		cvNenhumUnidade = new String();
		cvNenhumUnidade = "NENHUM";
		
		arMarca = ListarMarca();
		marcaAdapter = new CategoriaSpinnerAdapter(context,
				android.R.layout.simple_spinner_item, arMarca);
		spMarca.setAdapter(marcaAdapter);
		
		arUnidade = ListarUnidade();
		unidadeAdapter = new CategoriaSpinnerAdapter(context,
				android.R.layout.simple_spinner_item, arUnidade);
		spUnidade.setAdapter(unidadeAdapter);
		
	}

	private void setEvents() {
		spMarca.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The position is used directly as an index into arMarca, since the adapter shows
				// that same list in order.
				cvMarca = arMarca.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				// Cleared so no stale brand survives an emptied selection.
				cvMarca = null;
			}

		});

		spUnidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Same index rule as the brand listener, using arUnidade.
				cvUnidade = arUnidade.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				cvUnidade = null;
			}

		});
	}

	/**
	 * Reads one string per distinct marca value. The loop runs until the cursor position reaches
	 * the row count, since each moveToNext adds one to it. The inner loop keeps the last column,
	 * which is the only column queried. An empty table gives an empty list, and the cursor is
	 * closed before returning.
	 */
	private ArrayList<String> ListarMarca() {
		Cursor cursor = Banco.db.rawQuery("SELECT DISTINCT  marca from Produtos", null);
		cursor.moveToFirst();
		int tamanho = cursor.getCount();
		int colunas = cursor.getColumnCount();
		String valor;
		ArrayList<String> conteudo = new ArrayList<String>();

		while (cursor.getPosition() < tamanho) {
			valor = new String();
			for (int j = 0; j < colunas; j++) {
				valor = cursor.getString(j);
			}			
			conteudo.add(valor);
			cursor.moveToNext();
		}

		cursor.close();

		return conteudo;
	}

	/**
	 * Same reading loop as ListarMarca, over the distinct unidade values.
	 */
	private ArrayList<String> ListarUnidade() {
		Cursor cursor = Banco.db.rawQuery("SELECT DISTINCT  unidade from Produtos", null);
		cursor.moveToFirst();
		int tamanho = cursor.getCount();
		int colunas = cursor.getColumnCount();
		String valor;
		ArrayList<String> conteudo = new ArrayList<String>();

		while (cursor.getPosition() < tamanho) {
			valor = new String();
			for (int j = 0; j < colunas; j++) {
				valor = cursor.getString(j);
			}			
			conteudo.add(valor);
			cursor.moveToNext();
		}

		cursor.close();

		return conteudo;
	}
	
	/**
	 * Array adapter that keeps its own reference to the list, so count, items and ids all follow
	 * that list; the id is just the position.
	 */
	private class CategoriaSpinnerAdapter extends ArrayAdapter<String> {

		private ArrayList<String> items;

		public CategoriaSpinnerAdapter(Context context, int textViewResourceId,
				ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(android.R.layout.simple_spinner_item, null);

			}
			// In simple_spinner_item the root view is the text1 TextView itself, so the view
			// returned is the row that was inflated or reused.
			TextView text = (TextView) v.findViewById(android.R.id.text1);
			text.setText(items.get(position));
			return text;
		}

		@Override
		public View getDropDownView(final int position, View convertView,
				ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(android.R.layout.simple_spinner_dropdown_item, null);

			}
			TextView text = (TextView) v.findViewById(android.R.id.text1);
			// Drop-down entries are forced to black text whatever the theme's default color.
			text.setTextColor(Color.BLACK);
			text.setText(items.get(position));
			return text;
		}
	}
	
	public boolean getOk(){
		return isOk;
	}
	
}
