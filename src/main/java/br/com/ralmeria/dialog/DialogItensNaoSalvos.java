/*
 * Shows a caller-supplied list of product names inside an AlertDialog and closes the dialog when
 * the back button is pressed. The caller sets the list with setListaItensNaoSalvos and then calls
 * criarTeclado. criarTeclado finds the views, attaches the adapter and wires the button. Unlike
 * DialogItensExcluidos, the list is used exactly as given: it is never loaded from a table, and an
 * empty list does not close the dialog.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;

import java.util.ArrayList;

public class DialogItensNaoSalvos 
{
	//CONTROLES
	private Button btVoltar 										= null;
	private ListView lvItensNaoSalvos 								= null;
	
	//ACTIVITIES
	private AlertDialog dialogitensNaoSalvos 								= null;
	
	//VARIAVEIS
	private Context context 										= null;
	private ContentValues cvLancamento 								= null;
	private ArrayList<ContentValues> arItensNaoSalvos 				= null;
	
	//ADAPTERS
	private ItensNaoSalvosAdapter itensNaoSalvosAdapter 					= null;
	
	//CONSTRUTORES
	public DialogItensNaoSalvos(AlertDialog dialog, Context c)
	{
		dialogitensNaoSalvos = dialog;
		context = c;
	}
	
	public void criarTeclado()
	{
		setWidgets();
		setFields();
		setEvents();
	}
	
	private void setWidgets()
	{
		btVoltar 						= (Button) dialogitensNaoSalvos.findViewById(R.id.ListaCodBarras_Botao);
		lvItensNaoSalvos 				= (ListView) dialogitensNaoSalvos.findViewById(R.id.ListaCodBarras_lvCodBarras);		
	}
	
	//SETTERS
	public void setLancamento (ContentValues cv)
	{
		cvLancamento = cv;
	}
	public void setListaItensNaoSalvos (ArrayList<ContentValues> ar)
	{
		arItensNaoSalvos = ar;
	}
	
	/**
	 * The list goes to the adapter as it is, so setListaItensNaoSalvos must run before
	 * criarTeclado. An empty list simply shows no rows.
	 */
	private void setFields()
	{
		itensNaoSalvosAdapter 	= new ItensNaoSalvosAdapter(context, R.layout.lista_codbarras_adapter,arItensNaoSalvos);
		lvItensNaoSalvos.setAdapter(itensNaoSalvosAdapter);		
	}
	
	
	private void setEvents()
	{
		btVoltar.setOnClickListener(botao);
	}
	
	private void voltar()
	{
		dialogitensNaoSalvos.cancel();
	}
	
	//CLICKS
	private OnClickListener botao = new OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			botaoTecladoClick(v);			
		}
	};
	
	private void botaoTecladoClick(View v)
	{
		// Only the back button's id closes the dialog; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.ListaCodBarras_Botao:			
			voltar();
			break;

		default:
			//Nada;
			break;
		}
	}	
	
	//ADAPTER
	private class ItensNaoSalvosAdapter extends ArrayAdapter<ContentValues>
	{
		private ArrayList<ContentValues> items;
		
		//CONTRUTOR
		public ItensNaoSalvosAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> objects) 
		{
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View vw = convertView;
			
			// A row is inflated only when the ListView has no recycled view to reuse. Otherwise
			// the old row is refilled below.
			if (vw == null) 
			{
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vw = vi.inflate(R.layout.lista_codbarras_adapter,null);
			}
			
			ContentValues d = items.get(position);
			
			if(d != null)
			{
				TextView tvProd 		= (TextView) vw.findViewById(R.id.ListaCodBarrasAdapter_txCodBarras);
				// Each row shows only the des_produto value of its entry.
				tvProd.setText(d.getAsString("des_produto"));
			}
			return vw;
		}
	
	}

	
}
