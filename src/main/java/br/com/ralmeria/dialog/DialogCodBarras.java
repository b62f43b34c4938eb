/*
 * Fills an already shown dialog with up to three barcodes of one product and closes it from its
 * back button. The caller passes the dialog and context, sets the product with setProduto, then
 * calls criarTeclado. criarTeclado finds the dialog's views, loads the barcodes into a list
 * through an inner adapter and wires the button.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaCodBarra;

import java.util.ArrayList;

public class DialogCodBarras
{
	/*
	 * Declaração de variáveis,objetos e listas.
	 */

	private Button btVoltar 				 = null;
	private ListView lvCodBarras			 = null;
	private AlertDialog dialogcodbarras 	 = null;
	private Context context 				 = null;
	private ContentValues cvProduto			 = null;	
	
	private ArrayList<ContentValues> arCodBarras 	= null;
	private CodBarrasAdapter codBarrasAdapter 		= null;
	
	/*
	 * Criando o listener para capturar as cliques que irão acontecer.
	 */
	private View.OnClickListener botao = new View.OnClickListener(){
		public void onClick(View v)
		{
			botaoTecladoClick(v);
		}
	};	
	
	public DialogCodBarras(AlertDialog dialogcodbarras, Context context)
	{
		this.dialogcodbarras = dialogcodbarras;		
		this.context 	     = context;
	}
	
	/**
	 * Order matters: the views must be found before the list is filled and the listener attached,
	 * since both steps use the fields set by setWidgets.
	 */
	public void criarTeclado()
	{
		setWidgets();
		setFields();
		setEvents();
	}
	
	private void setWidgets()
	{
		btVoltar	 = (Button) dialogcodbarras.findViewById(R.id.ListaCodBarras_Botao);
		lvCodBarras	=(ListView) dialogcodbarras.findViewById(R.id.ListaCodBarras_lvCodBarras);
	}
	
	/**
	 * Must be called before criarTeclado, because setFields reads cod_produto from this value and
	 * a null product throws there.
	 */
	public void setProduto(ContentValues cvProduto)
	{
		this.cvProduto = cvProduto;
	  }	
	
	 private void setFields()
	 {
		// The product code is quoted with sqlEscapeString before it goes into the WHERE clause,
		// and LIMIT 3 caps the list at three rows.
		arCodBarras = TabelaCodBarra.listarTodos("WHERE cod_produto = "+ DatabaseUtils.sqlEscapeString(String.valueOf(this.cvProduto.getAsString("cod_produto"))) + " LIMIT 3");
		
		codBarrasAdapter = new CodBarrasAdapter(context, R.layout.lista_codbarras_adapter, arCodBarras);
		
		lvCodBarras.setAdapter(codBarrasAdapter);		
	  }	
	
	private void setEvents()
	{
		btVoltar.setOnClickListener(botao);
    }	
   
    private void voltar()
    {
        dialogcodbarras.cancel();
    }
   
    /**
     * Routes clicks by view id; only the back button is wired, and it cancels the dialog.
     */
    private void botaoTecladoClick(View v)
    {
    	int id = v.getId();
    	
    	switch (id)
    	{
	       case R.id.ListaCodBarras_Botao:
	                    voltar();
	                    break;	    		
    	}
	   }
   
    /**
     * Shows each row's cod_barra in the row layout, reusing the recycled row view when the list
     * supplies one.
     */
    private class CodBarrasAdapter extends ArrayAdapter<ContentValues> {
    	
        private ArrayList<ContentValues> items;
      
        public CodBarrasAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.lista_codbarras_adapter, null);
                }
                
                ContentValues cv = items.get(position);            
                // A null entry leaves the row as it was inflated or recycled.
                if (cv != null) 
                {
                	TextView txCodBarras = (TextView) v.findViewById(R.id.ListaCodBarrasAdapter_txCodBarras);

                	txCodBarras.setText(cv.getAsString("cod_barra"));
                }
                return v;
        }
    } 
    
}
