/*
 * Shows a list of stock products inside an already shown dialog. The user can narrow it by depot
 * and by whether a product is in budgets, then tap a product to open its matching launches. The
 * caller passes the dialog and context, sets the starting list with setListaEstoqueOrcamento, then
 * calls criarTeclado to find the views, fill the header and list, and attach listeners. Each
 * filter click builds a SELECT on ProdutosEstoqueOrcamento and replaces both the list and the
 * adapter. The mode flags from the two buttons and the depot flags from the two labels are shared,
 * so each handler combines its own choice with the other group's last setting.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.activity.ListaLancamentosView;
import br.com.ralmeria.librarysivautil.DataUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.DataBaseUtil;

import java.util.ArrayList;

public class DialogEstoqueOrcamento
{
	/*
	 * Declaração de variáveis,objetos e listas.
	 */
	private Button btTodos              	 			 = null;
	private Button btEmOrcamento                         = null;
	private Button btVoltar 						     = null;
	private ListView lvEstoqueOrcamento		 		     = null;
	private TextView txSiglaDeposito1                    = null;
	private TextView txSiglaDeposito2                    = null;
	private TextView txTitulo                            = null;
	
	private AlertDialog dialogEstoqueOrcamento 			 = null;
	private Context context 				 			 = null;
	private ContentValues cvLancamento					 = null;	
	
	private ArrayList<ContentValues> arEstoqueOrcamento				= null;
	
	private ItensEstoqueOrcamentoAdapter itensEstoqueOrcamentosAdapter 		    = null;
	/**
	 * True only after the in-budget button; item taps are ignored while it is false, and the
	 * adapter underlines product names while it is true.
	 */
	private boolean blocalizarEmOrcamento 				= false;
	/**
	 * Mode flag read by the depot label handlers: true keeps all products, and false restricts
	 * their query to flg_orcamento = 'S'. It starts true and flips with the two mode buttons.
	 */
	private boolean bTodos 								= true;
	private boolean bOrcamentos							= false;	
	/**
	 * Depot flags set by the label handlers, one true at a time. Both stay false until a label is
	 * tapped, and while they do, the mode buttons query every depot.
	 */
	private boolean bDeposito1							= false;		
	private boolean bDeposito2							= false;		
	
	
		
	/*
	 * Criando o listener para capturar as cliques que irão acontecer.
	 */
	
	private View.OnClickListener botao = new View.OnClickListener(){
		public void onClick(View v)
		{
			botaoTecladoClick(v);
		}
	};	
	
	public DialogEstoqueOrcamento(AlertDialog dialogEstoqueOrcamento, Context context)
	{
		this.dialogEstoqueOrcamento = dialogEstoqueOrcamento;		
		this.context 	     = context;
	}
	
	/**
	 * Order matters: setFields needs the views found by setWidgets, and the list from
	 * setListaEstoqueOrcamento must already be set because the first adapter is built from it.
	 */
	public void criarTeclado()
	{
		setWidgets();
		setFields();
		setEvents();
	}
	
	private void setWidgets()
	{
		txTitulo 		     = (TextView) dialogEstoqueOrcamento.findViewById(R.id._txTitulo);
		txSiglaDeposito1   	 = (TextView) dialogEstoqueOrcamento.findViewById(R.id._siglaDepoito1);
		txSiglaDeposito2     = (TextView) dialogEstoqueOrcamento.findViewById(R.id._siglaDepoito2);
		btTodos   	 		 = (Button) dialogEstoqueOrcamento.findViewById(R.id.ListaEstoqueOrcamento_BotaoTodos);
		btEmOrcamento 		 = (Button) dialogEstoqueOrcamento.findViewById(R.id.ListaEstoqueOrcamento_BotaoEmOrcamento);
		btVoltar	  		 = (Button) dialogEstoqueOrcamento.findViewById(R.id.ListaEstoqueOrcamento_BotaoSair);
		lvEstoqueOrcamento	 = (ListView) dialogEstoqueOrcamento.findViewById(R.id.ListaEstoqueOrcamento_lvEstoqueOrcamento);
	}
	
	public void setLancamento(ContentValues cvLancamento)
	{
		this.cvLancamento = cvLancamento;
	}	
	public void setListaEstoqueOrcamento(ArrayList<ContentValues> arEstoqueOrcamento)
	{
		this.arEstoqueOrcamento = arEstoqueOrcamento;
	}	
	
	 private void setFields()
	 {
		 DataUtil du = new DataUtil();
		 // Reads the first user setup row, and the title shows its dat_carga reformatted from
		 // yyyy-MM-dd HH:mm:ss to dd/MM/yyyy - HH:mm:ss. With no setup row, cvUsuario is null and
		 // the next line throws.
		 ContentValues cvUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
		 
		 txTitulo.setText(context.getResources().getString(R.string.produtosestoqueOrcamentos) + " - Atualizado: " + du.converterData(cvUsuario.getAsString("dat_carga"), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy - HH:mm:ss"));
		 
		 // If any price row exists, both depot labels are shown: the first with the fixed text MG
		 // and the second with that row's sigla_deposito. With no price rows both labels are
		 // hidden, so no depot filter can be picked.
		 ContentValues cvDeposito = TabelaPrecoProduto.listarWhere("LIMIT 1");
		 
		 if(cvDeposito != null)
		 {
			 txSiglaDeposito1.setVisibility(View.VISIBLE);
			 txSiglaDeposito2.setVisibility(View.VISIBLE); 
			 txSiglaDeposito1.setText("MG");
			 txSiglaDeposito2.setText(cvDeposito.getAsString("sigla_deposito"));
		 }
		 else
		 {
			 txSiglaDeposito1.setVisibility(View.GONE);
			 txSiglaDeposito2.setVisibility(View.GONE);
		 }
		
		// The layout id passed here is not used for rows, since getView inflates its own row
		// layout.
		itensEstoqueOrcamentosAdapter = new ItensEstoqueOrcamentoAdapter(context, R.layout.lista_codbarras_adapter, arEstoqueOrcamento);
		
		lvEstoqueOrcamento.setAdapter(itensEstoqueOrcamentosAdapter);		
	  }	
	
	private void setEvents()
	{
		btVoltar.setOnClickListener(botao);	
		btTodos.setOnClickListener(botao);	
		btEmOrcamento.setOnClickListener(botao);		
		
		  lvEstoqueOrcamento.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					// Taps only act in in-budget mode, which localizarEmOrcamento turns on.
					if(!blocalizarEmOrcamento)
					{
						return;
					}
					
					ArrayList<ContentValues> arLancamentoEstoqLink = new ArrayList<ContentValues>();
					
					// position indexes arEstoqueOrcamento, and every filter replaces that list
					// together with the adapter, so the two stay aligned.
					ContentValues cv = arEstoqueOrcamento.get(position);
					
					String cod_produto = cv.getAsString("cod_produto");
					
					// Candidate launches are those with flg_exportado '5' or '6'. Each one's items
					// are loaded by matching cod_pedido to its cod_lancamento.
					ArrayList<ContentValues> arLancamentos = TabelaLancamentos.listarTodos("where flg_exportado = '5' OR flg_exportado = '6'");
					if(arLancamentos != null && arLancamentos.size() > 0)
					{
						for (ContentValues cvLancamento : arLancamentos)
						{
							String cod_lancamento = cvLancamento.getAsString("cod_lancamento");
							ArrayList<ContentValues> arItensLancamento = TabelaItensPedido.listarTodos("where cod_pedido ="+DatabaseUtils.sqlEscapeString(String.valueOf(cod_lancamento)));
							
							if(arItensLancamento != null && arItensLancamento.size() > 0)
							{
								for (ContentValues cvItem : arItensLancamento)
								{
									// Product codes are compared ignoring case.
									if(cvItem.getAsString("cod_produto").equalsIgnoreCase(cod_produto))
									{
										//Aqui o produto está em orçamento, agora é preciso filtrar pelo preço e pela UF 
										ContentValues cvPrecoproduto = TabelaPrecoProduto.listarWhere("where cod_produto ="+DatabaseUtils.sqlEscapeString(cod_produto));
										// A launch is added unless the product's price row has
										// sigla_uf equal to the launch's sigla_estado and
										// flg_esgotado 'E'. For example, the same UF with 'E'
										// skips the launch, a different UF adds it, and no price
										// row adds it.
										if(cvPrecoproduto!= null)
										{
											String siglaUf = cvPrecoproduto.getAsString("sigla_uf");
											if(siglaUf.equals(cvLancamento.getAsString("sigla_estado")))
											{
												if(!cvPrecoproduto.getAsString("flg_esgotado").equals("E"))
												{
													arLancamentoEstoqLink.add(cvLancamento);
												}
												// Each break leaves the item loop after the first
												// matching item, so a launch is added at most once,
												// and the outer loop goes on with the next launch.
												break;
											}
											else
											{
												arLancamentoEstoqLink.add(cvLancamento);
												break;
											}
										}
										else
										{
											arLancamentoEstoqLink.add(cvLancamento);
											break;
										}
									}
								}
							}
						}
					}
					
					// With matches, the launches go to the launch list screen. With none, the
					// semLinkEmOrcamento message is shown with a single OK button that only closes
					// it.
					if(arLancamentoEstoqLink.size() > 0)
					{
						exibirListaLancamentos(arLancamentoEstoqLink);
					}
					else 
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage(context.getResources().getString(R.string.semLinkEmOrcamento))
						       .setCancelable(true)
						       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {}
						       });
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
	        });
			
			txSiglaDeposito1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 String sql = "";
					 
					 if(bTodos)
					 {
					    sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where sigla_deposito = 'MG' and flg_esgotado <> 'E' ORDER BY des_produto ASC";
					 }
					 else
					 {
						sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where flg_orcamento = 'S' and sigla_deposito = 'MG' and flg_esgotado <> 'E' ORDER BY des_produto ASC"; 
					 }
					
					 DataBaseUtil dbUtil = new DataBaseUtil();	  
					 
					 arEstoqueOrcamento = dbUtil.executeQueryArrayList(sql);
					 
					 itensEstoqueOrcamentosAdapter = new ItensEstoqueOrcamentoAdapter(context, R.layout.lista_codbarras_adapter, arEstoqueOrcamento);
						
					 lvEstoqueOrcamento.setAdapter(itensEstoqueOrcamentosAdapter);
					 
					 // The chosen label turns vermelhoclaro and the other turns branco to mark the
					 // active depot. The flags then steer the mode buttons to the same depot.
					 txSiglaDeposito2.setTextColor(context.getResources().getColor(R.color.branco));
					 txSiglaDeposito1.setTextColor(context.getResources().getColor(R.color.vermelhoclaro));	
					 
					 bDeposito1 = true;
					 bDeposito2 = false;
				}
			});	
			
			// Depot 2 filter: the same query as depot 1, but the depot is the label's current
			// text, escaped with sqlEscapeString, which setFields filled from the first price row.
			txSiglaDeposito2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 String sql = "";
					 
					 if(bTodos)
					 {
					    sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where sigla_deposito ="+DatabaseUtils.sqlEscapeString(txSiglaDeposito2.getText().toString())+" and flg_esgotado <> 'E' ORDER BY des_produto ASC";
					 }
					 else
					 {
						sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where flg_orcamento = 'S' and sigla_deposito ="+DatabaseUtils.sqlEscapeString(txSiglaDeposito2.getText().toString())+" and flg_esgotado <> 'E' ORDER BY des_produto ASC"; 
					 }  
					 
					    DataBaseUtil dbUtil = new DataBaseUtil();	  
						
						arEstoqueOrcamento = dbUtil.executeQueryArrayList(sql);	 
						
						itensEstoqueOrcamentosAdapter = new ItensEstoqueOrcamentoAdapter(context, R.layout.lista_codbarras_adapter, arEstoqueOrcamento);
							
						lvEstoqueOrcamento.setAdapter(itensEstoqueOrcamentosAdapter);
						
						txSiglaDeposito2.setTextColor(context.getResources().getColor(R.color.vermelhoclaro));
						txSiglaDeposito1.setTextColor(context.getResources().getColor(R.color.branco));
						
						bDeposito1 = false;
						bDeposito2 = true;
				}
			});	
			
    }
	
    /**
     * Opens ListaLancamentosView with a boolean extra marking this source and the selected
     * launches under arLancamentoEstoqLink.
     */
    private void exibirListaLancamentos(ArrayList<ContentValues> arLancamentoEstoqLink)
    {
    	Intent it = new Intent(context, ListaLancamentosView.class);
    	
    	it.putExtra("ORCAMENTOS_ESTOQ_LINK", true);
    	it.putExtra("arLancamentoEstoqLink", arLancamentoEstoqLink);
        context.startActivity(it);    
    }
    
    private void voltar()
    {
    	dialogEstoqueOrcamento.cancel();
    }    
    
    /**
     * Dispatches button clicks by view id; the depot labels and the list have their own listeners.
     */
    private void botaoTecladoClick(View v)
    {
    	int id = v.getId();
    	
    	switch (id)
    	{
    	   case R.id.ListaEstoqueOrcamento_BotaoEmOrcamento:
    		                 localizarEmOrcamento();
    		               break;    		

    	   case R.id.ListaEstoqueOrcamento_BotaoSair:
                            voltar();
                            break;

           case R.id.ListaEstoqueOrcamento_BotaoTodos:
        	   				localizarTodos();
        	   				break;	   	        
        }
	   }
    
    /**
     * Shows every product not marked esgotado 'E', narrowed to a depot if one was picked. Depot 1
     * is checked first. Clearing blocalizarEmOrcamento makes later item taps do nothing, and the
     * new adapter's rows are no longer underlined.
     */
    private void localizarTodos()
    {
    	String sql = "";
    	
    	if(bDeposito1)
    	{
    		sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where sigla_deposito ='MG' and flg_esgotado <> 'E' ORDER BY des_produto ASC";
		 }
    	else if(bDeposito2)
    	{
    		sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where sigla_deposito ="+DatabaseUtils.sqlEscapeString(txSiglaDeposito2.getText().toString())+" and flg_esgotado <> 'E' ORDER BY des_produto ASC";
		} 
    	else
    	{
    		sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where flg_esgotado <> 'E' ORDER BY des_produto ASC";
    	}
    	 
    	 DataBaseUtil db = new DataBaseUtil();
    	 arEstoqueOrcamento = db.executeQueryArrayList(sql);    	 
		 itensEstoqueOrcamentosAdapter = new ItensEstoqueOrcamentoAdapter(context, R.layout.lista_codbarras_adapter, arEstoqueOrcamento);
		 lvEstoqueOrcamento.setAdapter(itensEstoqueOrcamentosAdapter);
		 
		 blocalizarEmOrcamento = false;
		 bOrcamentos = false;
		 bTodos = true;
    }
    
    /**
     * Same as localizarTodos but adds flg_orcamento = 'S'. It then turns on item taps and the
     * underlined row style, and sets bTodos to false so later depot taps keep the budget filter.
     */
    private void localizarEmOrcamento()
    {    	
    	String sql = "";
    	
    	if(bDeposito1)
    	{
    		sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where flg_orcamento = 'S' and sigla_deposito ='MG' and flg_esgotado <> 'E' ORDER BY des_produto ASC";
		 }
    	else if(bDeposito2)
    	{
    		sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where flg_orcamento = 'S' and sigla_deposito ="+DatabaseUtils.sqlEscapeString(txSiglaDeposito2.getText().toString())+" and flg_esgotado <> 'E' ORDER BY des_produto ASC";
		} 
    	else
    	{
    		sql = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento where flg_orcamento = 'S' and flg_esgotado <> 'E' ORDER BY des_produto ASC";
    	}
    	 
    	 DataBaseUtil db = new DataBaseUtil();
    	 arEstoqueOrcamento = db.executeQueryArrayList(sql);    	 
		 itensEstoqueOrcamentosAdapter = new ItensEstoqueOrcamentoAdapter(context, R.layout.lista_codbarras_adapter, arEstoqueOrcamento);
		 lvEstoqueOrcamento.setAdapter(itensEstoqueOrcamentosAdapter);
		 
		 blocalizarEmOrcamento = true;
		 bOrcamentos = true;
		 bTodos = false;
    }
    
    /**
     * Row adapter that shows the product code and description. In in-budget mode it also colors
     * the description with a fixed ARGB value and underlines it.
     */
    private class ItensEstoqueOrcamentoAdapter extends ArrayAdapter<ContentValues> {
    	
        private ArrayList<ContentValues> items;
        private String dataPartida = "";
      
        public ItensEstoqueOrcamentoAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items) {
                super(context, textViewResourceId, items);
                this.items = items;
                
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // Inflates the row layout only when the list offers no recycled view.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.lista_produtoestoqueorcamento_adapter, null);
                }
                
                ContentValues cv = items.get(position);            
                if (cv != null) 
                {
                	TextView txCodigo = (TextView) v.findViewById(R.id.ListaProdutosEstoqueAdapter_txCodigo);
                	TextView txProduto = (TextView) v.findViewById(R.id.ListaProdutosEstoqueAdapter_txProduto);
                	TextView txData= (TextView) v.findViewById(R.id.ListaProdutosEstoqueAdapter_txData);
                	
                	txCodigo.setText(cv.getAsString("cod_produto") + " - ");
                	txProduto.setText(cv.getAsString("des_produto"));
                	
                	if(blocalizarEmOrcamento)
                	{
                		txProduto.setTextColor(-16776961);
                		
                		// The span covers the whole text, from 0 to its length, and
                		// SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at
                		// either end.
                		SpannableStringBuilder spannableString = new SpannableStringBuilder();
                		spannableString.append(txProduto.getText()
                					.toString());
                		CharacterStyle cs1 = new UnderlineSpan();
                		spannableString.setSpan(cs1, 0, spannableString.length(),
                					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                		txProduto.setText(spannableString);
                	}
                	

                }
                return v;
        }
    } 
}
