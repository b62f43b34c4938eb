package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaDiretores;
import br.com.ralmeria.tabelas.TabelaMsgRecebida;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Lists received messages, marks unread ones as read and lets the user e-mail a director.
 */
public class ListaMensagemActivity extends Activity
{
    private ArrayList<ContentValues> arMensagem = null;
    private ArrayList<ContentValues> arMensagemNova = null;
    private TextView txMensagem = null;
    private Button btAdicionar = null;  
    private Button btVoltar = null;
    private ContentValues cvDiretor = null;
    private MensagemAdapter mensagemAdapter = null;
    private ListView lvListaMensagem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
            
            this.setWidgets();         
            this.setFields();             
            this.setEvents();
    }
    
    /**
     * Mapeamento dos widgets
     */
    private void setWidgets()
    {
    	setContentView(R.layout.listamensagem_view);
    	
    	this.btVoltar			    = (Button) findViewById(R.id.ListaMensagem_btVoltar);
    	this.btAdicionar			= (Button) findViewById(R.id.ListaMensagem_btAdicionar);
    	this.lvListaMensagem		= (ListView) findViewById(R.id.lvListaMensagem);
    }
    
    /**
     * Preencher os Controles
     */
    private void setFields()
    {
    	// Expired messages are removed before the list is loaded, so the adapter never shows them.
    	removerMensagensVencidas();
    	
		// Same yy/MM/dd sort key over dd/MM/yy data: "05/01/24" sorts as "24/01/05", newest first.
		this.arMensagem				= TabelaMsgRecebida.listarTodos("ORDER BY substr(data,7,2)|| substr(data,3,4)|| substr(data,1,2) DESC");
		// Unread rows come from a separate query, so marking them read below does not touch the
		// objects the adapter displays.
		this.arMensagemNova     = TabelaMsgRecebida.listarTodos("WHERE flg_lida <> 1 ");
		mensagemAdapter = new MensagemAdapter(ListaMensagemActivity.this, R.layout.lista_mensagem_view, arMensagem);
		lvListaMensagem.setAdapter(mensagemAdapter);
		
		for (ContentValues cv : this.arMensagemNova){
			cv.put("flg_lida", "1");
			cv.put("cod", TabelaMsgRecebida.update(cv));
                      
		}
    }
    
    /**
     * Limpar Mensagens vencidas a mais de 5 dias
     * 
     */
    	public void removerMensagensVencidas(){

		// This value is replaced in setFields by the sorted list. emailTo indexes that sorted
		// list, which must stay the one given to the adapter.
		this.arMensagem	= TabelaMsgRecebida.listarTodos();
		DataUtil dataUtil = new DataUtil();
		for (ContentValues cv : arMensagem) { 			
			long dif = dataUtil.diferencaDiasEntreDatas(cv.getAsString("data"), dataUtil.dataHoje("dd/MM/yy"), "dd/MM/yy");
			// A message is dropped once the DataUtil day difference reaches 5. Every row with the
			// same date is deleted with it.
			if (dif >= 5) {
				TabelaMsgRecebida.limpar("WHERE data = '" + textoSql(cv.getAsString("data")) + "' ");
			}  
			
		}
    	
	}

    	// aspas simples duplicadas para nao quebrar a clausula SQL
    	private static String textoSql(String valor)
    	{
    		return valor == null ? null : valor.replace("'", "''");
    	}
    
    //carrega todos os eventos dos botoes
    private void setEvents()
    {
    	this.btVoltar.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				voltar();
			}
		});

    	this.btAdicionar.setOnClickListener(new Button.OnClickListener()
		{
			public void onClick(View arg0)
			{
				escolherOpcaoMenu();
			}
		});	
    	
    	this.lvListaMensagem.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
        	LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();
        	
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int posicao,
					long arg3)
			{
				// The e-mail is opened only when testClique(1500) returns true for this click.
				if(lancamentosCtrl.testClique(1500))
				{ 
				emailTo(posicao);
				}
			}
		});
    }
    
    private void emailTo(int pos){
    	DataBaseUtil dbu = new DataBaseUtil();
		ArrayList<String> arMsg = new ArrayList<String>();
	

		// pos is a position in arMensagem, so it only lines up while the adapter shows that same
		// list in that order.
		arMsg = dbu.executeQueryArrayListString("Select des_mensagem From MsgRecebida where cod_diretor ='" + textoSql(arMensagem.get(pos).getAsString("cod_diretor")) + "' AND cod_mensagem ='" + textoSql(arMensagem.get(pos).getAsString("cod_mensagem")) + "' AND data ='"  + textoSql(arMensagem.get(pos).getAsString("data")) + "'" );
    	String mensagem = "";
		ContentValues cvDiretor = null;
		// Nothing is opened when the query returns null or no rows.
		if(arMsg!=null)
		if(arMsg.size()>0) {
		// Each matching row ends with CRLF, e.g. rows "A" and "B" give "A\r\nB\r\n".
		for (Iterator<String> iterator = arMsg.iterator(); iterator.hasNext();) {
		  
			mensagem = mensagem + iterator.next() + "\r\n";
		}
		cvDiretor = TabelaDiretores.listarWhere("where cod_diretor ='"+ textoSql(arMensagem.get(pos).getAsString("cod_diretor")) + "' LIMIT 1");
		actionCompartilhar(cvDiretor, mensagem );
		}
	
    	
    }
    
    private void voltar(){
    	finish();
	
    }
    
    private void adicionar(){

    	this.diretores();
    }
    	

	/**
	 * Picking a director opens an e-mail with an empty body to that director and keeps the choice
	 * in the cvDiretor field.
	 */
	public void diretores() {            
		
	final ArrayList<ContentValues> diretores = TabelaDiretores.listarTodos("");
	
	
	final Dialog dlg = new Dialog(ListaMensagemActivity.this);
			
	dlg.setTitle("Lista de Diretores");
			dlg.setContentView(R.layout.listaoperacaoview);
			DiretorAdapter itensAdapter = new DiretorAdapter(this, R.layout.listamaiorlist, diretores);
			ListView lvLista = (ListView) dlg.findViewById(R.id._listaoperacao); 
			lvLista.setAdapter(itensAdapter);

			lvLista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,	int posicao, long arg3)
				{					
					cvDiretor = (ContentValues) diretores.get(posicao);
					actionCompartilhar(cvDiretor, "");
					dlg.dismiss();
				}
			});
			dlg.show();

}
   
	/**
	 * Exceptions are printed and swallowed, and the result is always true. Callers cannot tell
	 * whether the chooser opened.
	 */
	private boolean actionCompartilhar(ContentValues cvDiretor2, String mensagem2) {

		Intent it;
		String to = "";
		String subject = "";
		String message = mensagem2;

		try {

			to = cvDiretor2.getAsString("des_email");
			String usuario = TabelaSetupUsuario.listarWhere("LIMIT 1").getAsString("usuario");
			// The first character of the user name is dropped unless the name has only one: "R123"
			// becomes "123", while "R" stays "R".
			usuario = (usuario.length() > 1 ? usuario.substring(1)  : usuario);
			// Example: user "R123" gives the subject "De Rep. 123 para " followed by des_diretor.
			subject = String.format("De Rep. %s para %s",usuario,cvDiretor2.getAsString("des_diretor"));
			
			// ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle e-mail
			// addresses.
			it = new Intent(Intent.ACTION_SENDTO);
			
	        it.setType("text/plain");
	        it.setData(Uri.parse("mailto:"));

	        // Add data to the intent, the receiving app will decide
	        // what to do with it.
	        it.putExtra(Intent.EXTRA_TEXT, message);
	        it.putExtra(Intent.EXTRA_SUBJECT, subject);
	        it.putExtra(Intent.EXTRA_EMAIL, new String[]{ to });
	        startActivity(Intent.createChooser(it, "COMPARTILHAR"));

			
		    } catch (Exception e) {
		      e.printStackTrace();
		    }
		return true;
	}
    
    
    
    private void mensagensEnviadas(){
    	Intent intent = new Intent(this, ListaMensagemEnviada.class);    	
    	startActivity(intent);
	
    	
    }
    
    
    
    private void escolherOpcaoMenu()
	{
		final Dialog dialog = new Dialog(ListaMensagemActivity.this);
		dialog.setTitle(getResources().getString(R.string.menu));
		dialog.setContentView(R.layout.menubotaoresumo);
		
		
		ArrayList<String> listaMenu 				= new ArrayList<String>();
		listaMenu.add(getResources().getString(R.string.add));
		listaMenu.add(getResources().getString(R.string.msgenviada));
				
		ListaMenuAdapter listaMenuAdapter 			= new ListaMenuAdapter(ListaMensagemActivity.this, R.layout.lancamento_menu_adapter_view, listaMenu);
		
		ListView lvMenu 	= (ListView) dialog.findViewById(R.id.Menu_lvMenu);
		
		lvMenu.setAdapter(listaMenuAdapter);
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int posicao, long arg3) 
			{	
					// The cases follow the order in which items were added to listaMenu, so
					// reorder both together.
					switch (posicao)
					{
						case 0:
				        	adicionar();
				        	dialog.dismiss();
							break;
	
						case 1:
				        	mensagensEnviadas();
				        	dialog.dismiss();
							break;
							
						default:
							dialog.dismiss();
							break;
					}
			}
		});
		dialog.show();
	}
    

    
    /**
     * Preencher dados de Data e Mensagem
     *
     */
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
                       LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                       v = vi.inflate(R.layout.lista_mensagem_view, null);
               }
               
               ListaProdutoCtrl listaProdutoCtrl   = new ListaProdutoCtrl();
               ContentValues cvMensagens 				= items.get(position);
               
               Log.e("cvMensagens", position+"");
               if (cvMensagens != null) {
                       
                       TextView txMensagem 					= (TextView) v.findViewById(R.id._listamensagem);
                       ImageView imgMensagem       = (ImageView) v.findViewById(R.id.Lista_imgMensagem);
                       

                       	// A "---" inside the message shows the blue message icon. Otherwise the
                       	// icon is cleared, because row views are recycled.
                       	txMensagem.setText(cvMensagens.getAsString("des_mensagem"));

                       	//verifica se existe "---" na string para substituir pela imagem.
                       	if(cvMensagens.getAsString("des_mensagem").contains("---")) 
                       		imgMensagem.setImageDrawable(getResources().getDrawable(R.drawable.botao_mensagens_azul)); 
                       	else imgMensagem.setImageDrawable(null);
               }
               
               return v;
       }
   }
    
    /**
     * Preencher com dados dos Diretores
     */
 	
     private class DiretorAdapter extends ArrayAdapter<ContentValues>
     {
 		private ArrayList<ContentValues> items;
 		
 		public DiretorAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items)
 		{
 			super(context, textViewResourceId, items);
 			this.items = items;
 		}
 		
         @Override
         public View getView(int position, View convertView, ViewGroup parent)
         {
         	View v = convertView;
         	if (v == null) 
         	{
                 LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                 v = vi.inflate(R.layout.listamaiorlist, null);
         	}
         	
         	ContentValues o = items.get(position);
         	if (o != null)
         	{
         		TextView tv = (TextView) v.findViewById(R.id._spinnerTarget2);
         		// Each row reads cod_diretor, then " - ", then des_diretor.
         		if(tv != null) tv.setText(o.get("cod_diretor") + " - " + o.get("des_diretor"));
         	
         	}
         	
         	return v;
         }
     }
     
     /**
      * Preencher Adapter Menu
      *
      */
     private class ListaMenuAdapter  extends ArrayAdapter<String> { 

    	 private ArrayList<String> items;

		    public ListaMenuAdapter(Context context, int textViewResourceId,  ArrayList<String> items) {
		            super(context, textViewResourceId, items);
		            this.items = items;
		    }
		    
		    @Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		    	
		    	String texto = null;
		            View v = convertView;

		            if (v == null) {
		                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                    v = vi.inflate(R.layout.lancamento_menu_adapter_view, null);
		            }
		            
		            texto = items.get(position);
		            if (texto.length() > 0)
		            {
		                    TextView tvTexto = (TextView) v.findViewById(R.id.Lancamento_Menu_txtDescricao);
		                    tvTexto.setText(texto);
		            }
		            
		            return v;
		    }
     }
}
