/*
 * Lists sent messages from TabelaMsgEnviada, newest first, and lets the user add, edit or delete
 * them. On creation, rows dated 15 or more days ago are purged and the list is loaded, and onStart
 * reloads it so changes made in EnviarMensagemActivity appear on return. Tapping a row opens a
 * full-screen DialogEditarItem dialog, and when it is dismissed its flags decide whether that row
 * is opened for editing or deleted. Rows whose flg_tipo is E are treated as exported: their date
 * shows in red and they cannot be edited. arMensagemEnv and the adapter are replaced together on
 * each reload, so click positions index the list currently shown.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.dialog.DialogEditarItem;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaMsgEnviada;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

public class ListaMensagemEnviada extends Activity
{
    private DialogEditarItem dialogeditar;
    private MensagemAdapter mensagemAdapter  = null;
    /**
     * Rows backing the list; click positions index into it, so it must be the same list the
     * current adapter displays.
     */
    private ArrayList<ContentValues> arMensagemEnv = null;
    private ListView lvMensagem = null;
    private Button btAdicionar = null;
    private Button btVoltar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
            this.setWidgets();
            this.setFields();
           
            this.setEvents();
    }

    @Override
    protected void onStart()
    {
    	super.onStart();
    	// Also runs right after onCreate; on later returns, such as from EnviarMensagemActivity,
    	// it picks up added or edited messages.
    	this.listamensagem();
    }


	private void setWidgets(){
	setContentView(R.layout.listamensagens_enviadas);
	
	this.btVoltar	            =	(Button) findViewById(R.id.ListaMensagem_btVoltar);
	this.btAdicionar	        =	(Button) findViewById(R.id.ListaMensagem_btMenu);
	this.lvMensagem             =   (ListView) findViewById(R.id.ListaMensagem_listaMensagemEnviada);
	
	}

   
    /**
     * Preencher os Controles
     */
    private void setFields()
    {
    	// The purge must come first: it leaves arMensagemEnv holding the unsorted rows read before
    	// deletion, which listamensagem then replaces.
    	removerMensagensVencidas();
    	this.listamensagem();
    }
    
    //carrega todos os eventos
    private void setEvents()
    {
    	this.lvMensagem.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int posicao,long arg3)
			{  
			    final AlertDialog.Builder builder = new AlertDialog.Builder(ListaMensagemEnviada.this);
			    final View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialogeditaritem, null);
			    
	            final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);  
	            final Display d = wm.getDefaultDisplay(); 
	            
	            // Multiplying by 1 keeps the full display size, so on a 720x1280 screen the dialog
	            // is later laid out at 720 wide by 1280 high after show().
	            int altura= Math.round(d.getHeight() * 1);            
	            int largura = Math.round(d.getWidth() * 1);
	            
	            builder.setView(view);
	            final AlertDialog alertDialog = builder.create();
	            alertDialog.getWindow().setGravity(Gravity.FILL);
	            alertDialog.setCanceledOnTouchOutside(true);
	            alertDialog.show();
	            alertDialog.getWindow().setLayout(largura, altura);
	            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
					
						// Reads the flags of the DialogEditarItem held in the field, the one
						// created for this click; the captured posicao picks the row, and if both
						// flags are set the edit and the delete both run.
						if(dialogeditar.getOk()) editarMensagem(posicao);
						if(dialogeditar.getOkay()) removerMensagem(posicao);
						
					}
				});
	            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {			
					@Override
					public void onCancel(DialogInterface dialog) {
						

					}
				});
	            // Assigned after the dismiss listener is registered; the listener only reads it
	            // when the dialog closes, after this line has run.
	            dialogeditar = new DialogEditarItem(alertDialog);
	            dialogeditar.criarTeclado();
			}
		});
    	this.btVoltar.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				finish();
			}
		});

    	this.btAdicionar.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View arg0)
			{			
				adicionar();
			}
		});

    	
    }
    
    
    private void adicionar(){
    	Intent intent = new Intent(this, EnviarMensagemActivity.class);    	
    	startActivity(intent);
    }
    
    private void removerMensagem(int posicao){
    	// Deletes by message text, so every sent row with identical des_mensagem is removed; the
    	// list and adapter are then rebuilt.
    	String mensagem = arMensagemEnv.get(posicao).getAsString("des_mensagem");
    	// aspas simples duplicadas para nao quebrar a clausula SQL
    	TabelaMsgEnviada.limpar("where des_mensagem = '" + (mensagem == null ? null : mensagem.replace("'", "''")) + "' ");
    	listamensagem();
    	mensagemAdapter.notifyDataSetChanged();
    	
    }
    
    private void editarMensagem(int posicao){

    	// flg_tipo E marks an exported message and only a toast is shown; any other row is passed
    	// whole as the Mensagem extra, which works because ContentValues is Parcelable.
    	if(arMensagemEnv.get(posicao).getAsString("flg_tipo").equals("E")){
    		Toast.makeText(getApplicationContext(), "Mensagem j\ufffd exportada \r\n N\ufffdo pode ser editada.", Toast.LENGTH_LONG).show();
    		
    	}else{
    		Intent intent = new Intent(this, EnviarMensagemActivity.class);
    		intent.putExtra("Mensagem", arMensagemEnv.get(posicao));
    		startActivity(intent);
    	
    	}
    	
    }
    
    private void listamensagem(){
    	// For dd/MM/yyyy text 05/11/2023, substr(9,2) gives 23, substr(3,4) gives /11/ and
    	// substr(1,2) gives 05, so rows sort on 23/11/05, newest first.
    	this.arMensagemEnv 	        = TabelaMsgEnviada.listarTodos("ORDER BY substr(dat_mensagem,9,2)|| substr(dat_mensagem,3,4)|| substr(dat_mensagem,1,2) DESC");
    	mensagemAdapter 	= new MensagemAdapter(ListaMensagemEnviada.this, R.layout.listamensagem_mensagem_adapter_view, arMensagemEnv);
    	lvMensagem.setAdapter(mensagemAdapter);
    
    }
    
    /**
     * Remover mensagens vencidas a mais de 15 dias
     */
	public void removerMensagensVencidas(){


		this.arMensagemEnv	= TabelaMsgEnviada.listarTodos();			
		DataUtil dataUtil = new DataUtil();
		for (ContentValues cv : arMensagemEnv) { 			
			// Same purge as the follow-up list but with four-digit years and a 15-day limit; a
			// match deletes every row with that exact dat_mensagem text.
			long dif = dataUtil.diferencaDiasEntreDatas(cv.getAsString("dat_mensagem"), dataUtil.dataHoje("dd/MM/yyyy"), "dd/MM/yyyy");
			if (dif >= 15) {
				TabelaMsgEnviada.limpar("WHERE dat_mensagem = '" + textoSql(cv.getAsString("dat_mensagem")) + "' ");  
			}


		}    	

	}

	// aspas simples duplicadas para nao quebrar a clausula SQL
	private static String textoSql(String valor)
	{
		return valor == null ? null : valor.replace("'", "''");
	}
    
    
    
    private class MensagemAdapter  extends ArrayAdapter<ContentValues> { 

   	 private ArrayList<ContentValues> items;

       public MensagemAdapter(Context context, int textViewResourceId,  ArrayList<ContentValues> items) {
               super(context, textViewResourceId, items);
               this.items = items;
       }
       
       @Override
       public View getView(int position, View convertView, ViewGroup parent) {
       	
               View v = convertView;

               if (v == null) {
                       // A row is inflated only when no recycled view is offered, so the colour
                       // and texts below are always reset.
                       LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                       v = vi.inflate(R.layout.listamensagem_mensagem_adapter_view, null);
               }
               
               ContentValues cvMensagens = items.get(position);
               
               if (cvMensagens != null) {
                       
                       TextView txDataMensagem = (TextView) v.findViewById(R.id.ListaMensagem_Mensagem_txtDataMensagem);
                       TextView txObsMensagem = (TextView) v.findViewById(R.id.ListaMensagem_Mensagem_txtObsMensagem);
                       
                      
                       // Both conditions test the same column, so the count is nonzero only when
                       // this row's flg_tipo is E; exported messages get a red date line, and the
                       // else branch resets recycled rows to black.
                       if(Util.countTable(TabelaMsgEnviada.NOME, "WHERE flg_tipo = '" + textoSql(cvMensagens.getAsString("flg_tipo")) + "' AND flg_tipo = 'E' ") > 0) {
                    	   txDataMensagem.setTextColor(Color.RED);   
                       }else txDataMensagem.setTextColor(getResources().getColor(R.color.preto));

                       // The header reads cod_diretor, a dash, des_diretor, two spaces and the
                       // date, for example 12 - name  05/11/2023.
                       txDataMensagem.setText(cvMensagens.getAsString("cod_diretor") + " - "+ cvMensagens.getAsString("des_diretor") + "  "  + cvMensagens.getAsString("dat_mensagem"));
                       txObsMensagem.setText(cvMensagens.getAsString("des_mensagem"));
               }
               
               return v;
       }
   }

}
