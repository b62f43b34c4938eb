/*
 * Turns an already shown dialog into an edit, delete or cancel choice and records which button
 * closed it. Edit sets Ok and delete sets Okay, each clearing the other before dismissing. Cancel
 * only cancels, so both flags stay false if it is pressed first, and the caller reads getOk and
 * getOkay afterwards.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import br.com.ralmeria.sivatambasa.R;

public class DialogEditarItem {
	/*
	 * Declaração de variáveis,objetos e listas.
	 */

	private Button btEditar 	 	 			 = null;
	private Button btExcluir 	 				 = null;
	private Button btCancelar					 = null;
	
	private AlertDialog dialogeditar 	 			 = null;
	
	/**
	 * True after the edit button; set back to false when delete is chosen.
	 */
	private boolean Ok = false;
	/**
	 * True after the delete button; set back to false when edit is chosen.
	 */
	private boolean Okay = false;
	
	/*
	 * Criando o listener para capturar as cliques que irão acontecer.
	 */
	
	private View.OnClickListener botao = new View.OnClickListener(){
		public void onClick(View v)
		{
			botaoTecladoClick(v);
		}
	};	
	
	public DialogEditarItem(AlertDialog dialogEditar)
	{
		this.dialogeditar = dialogEditar;
	}
	
	public void criarTeclado()
	{
		setWidgets();
		setEvents();
    }
	
	private void setWidgets()
	{
		btEditar	 = (Button) dialogeditar.findViewById(R.id.DialogEditar_editar);
		btExcluir	 = (Button) dialogeditar.findViewById(R.id.DialogEditar_excluir);
		btCancelar	 = (Button) dialogeditar.findViewById(R.id.DialogEditar_cancelar);
	}
	
	private void setEvents()
	{
		btEditar.setOnClickListener(botao);	
	    btExcluir.setOnClickListener(botao);		
	    btCancelar.setOnClickListener(botao);			
    }
    
    private void voltar()
    {
        dialogeditar.cancel();
    }
    
    public Boolean getOk()
    {
    	return Ok;
    }	
    
    public Boolean getOkay()
    {
    	return Okay;
    }	

    private void botaoTecladoClick(View v)
    {
    	int id = v.getId();
    	
    	switch (id)
    	{
          
           // Cancel uses cancel() rather than dismiss() and leaves both flags untouched.
           case R.id.DialogEditar_cancelar:
                        voltar();
                        break;   
           case R.id.DialogEditar_editar:
        	            Ok = true;
        	            Okay = false;
        	            dialogeditar.dismiss();
        	   	        break;    
           case R.id.DialogEditar_excluir:
        	            Okay = true;
        	            Ok = false;
        	            dialogeditar.dismiss();
        	   	        break;     	   	        
        }
	   }
}
