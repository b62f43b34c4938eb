/*
 * Lists product names in an AlertDialog through a ListView and a small adapter. The dialog closes
 * when its back button is pressed or when there is nothing to show. The caller sets the
 * lancamento, and optionally a ready-made list, and then calls criarTeclado. When no list was
 * given, setFields loads rows from TabelaProdutosAlteradosOrcamento that match the lancamento's
 * cod_lancamento and have idTabela 'T24'.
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
import br.com.ralmeria.tabelas.TabelaProdutosAlteradosOrcamento;

import java.util.ArrayList;

public class DialogItensExcluidos 
{
	//CONTROLES
	private Button btVoltar 										= null;
	private ListView lvItensExcluidos 								= null;
	
	//ACTIVITIES
	private AlertDialog dialogitensExcluidos 								= null;
	
	//VARIAVEIS
	private Context context 										= null;
	private ContentValues cvLancamento 								= null;
	/**
	 * These are the rows to show. If the list is null or empty when setFields runs, it is replaced
	 * by the table query.
	 */
	private ArrayList<ContentValues> arItensExcluidos 				= null;
	
	//ADAPTERS
	private ItensExcluidosAdapter itensExcluidosAdapter 					= null;
	
	//CONSTRUTORES
	public DialogItensExcluidos(AlertDialog dialog, Context c)
	{
		dialogitensExcluidos = dialog;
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
		btVoltar 						= (Button) dialogitensExcluidos.findViewById(R.id.ListaCodBarras_Botao);
		lvItensExcluidos 				= (ListView) dialogitensExcluidos.findViewById(R.id.ListaCodBarras_lvCodBarras);		
	}
	
	//SETTERS
	public void setLancamento (ContentValues cv)
	{
		cvLancamento = cv;
	}
	public void setListaExcluidos (ArrayList<ContentValues> ar)
	{
		this.arItensExcluidos = ar;
	}
	
	private void setFields()
	{
		// A null list and an empty list both trigger the query, so cvLancamento must be set in
		// either case, since its cod_lancamento is read to build the WHERE clause.
		if (arItensExcluidos == null || arItensExcluidos.size() == 0) {
			arItensExcluidos = TabelaProdutosAlteradosOrcamento.listarTodos("WHERE cod_lancamento = '" + cvLancamento.getAsString("cod_lancamento") + "' AND idTabela = 'T24'");
		}
		
		// Only a non-empty result gets an adapter. With zero rows the dialog is cancelled at once,
		// although criarTeclado still calls setEvents afterwards.
		if(arItensExcluidos.size() > 0)
		{
			itensExcluidosAdapter 	= new ItensExcluidosAdapter(context, R.layout.lista_codbarras_adapter,arItensExcluidos);
			lvItensExcluidos.setAdapter(itensExcluidosAdapter);
		}else {
			voltar();
		}
		
	}
	
	
	private void setEvents()
	{
		btVoltar.setOnClickListener(botao);
	}
	
	private void voltar()
	{
		dialogitensExcluidos.cancel();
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
	private class ItensExcluidosAdapter extends ArrayAdapter<ContentValues>
	{
		private ArrayList<ContentValues> items;
		
		//CONTRUTOR
		public ItensExcluidosAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> objects) 
		{
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View vw = convertView;
			
			// convertView is a row the ListView is recycling. Inflating only when it is null
			// avoids building a new layout for every position scrolled into view.
			if (vw == null) 
			{
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vw = vi.inflate(R.layout.lista_codbarras_adapter,null);
			}
			
			ContentValues d = items.get(position);
			
			// A null entry leaves the row's text untouched, so a recycled row would keep the
			// previous product's name.
			if(d != null)
			{
				TextView tvProd 		= (TextView) vw.findViewById(R.id.ListaCodBarrasAdapter_txCodBarras);
				tvProd.setText(d.getAsString("des_produto"));
			}
			return vw;
		}
	
	}

	
}
