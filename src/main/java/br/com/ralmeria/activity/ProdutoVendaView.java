/*
 * A product line-entry screen for an order. It reads the product, order and table codes from the
 * intent extras, then loads the product row, any existing item of this order for that product, and
 * a flex row through the table classes. It fills the price, weight and quantity views and
 * recomputes prices through calcular whenever quantity or keys change. On save it writes the item
 * back as a ContentValues row, inserting or updating. The float fields fPreco, fPrecoReal, fCaixa,
 * fDesconto and the aumenta flag are state shared by calcular, updateView, validaMaiorZero and
 * verificarDesconto, so the order of these calls changes the displayed values.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaDescontos;
import br.com.ralmeria.tabelas.TabelaFlex;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaProdutos;

import java.util.ArrayList;

public class ProdutoVendaView extends Activity {
	private Context			context			= null;
	/**
	 * Set from the "atualiza" extra; when true, the screen edits an existing order item (item) and
	 * saves with update instead of insert.
	 */
	private	boolean			atualiza		= false;
	/**
	 * Set only by validaMaiorZero when a negative discount is entered; it switches
	 * verificarDesconto to compare against fAumento and makes calcular take its first branch.
	 */
	private	boolean			aumenta			= false;
	private	float			fFlgUnidade		= 0.0f;
	private Button			btVoltar		= null;
	private Button			btSalvar		= null;
	private Button			btQuantidadeMenos	= null;
	private Button			btQuantidadeMais	= null;
	private Button			btDescontos		= null;
	private TextView		txtPesoBruto		= null;
	private TextView		txtPesoLiquido		= null;
	private TextView		txtQuantidadeUnidade	= null;
	private TextView		txtPrecoUnidade	= null;
	private TextView		txtPreco		= null;
	private TextView		txtDesconto		= null;
	private TextView		txtQuantidade	= null;
	private TextView		txtMaxDesconto	= null;
	private TextView		txtMaxDescontoValor = null;
	private TextView		txtMaxAcrescimo	= null;
	private TextView		txtMaxAcrescimoValor = null;
	private TextView		txtEstoque		= null;
	private TextView		txtEstoqueValor	= null;
	private TextView		txtFlex			= null;
	private TextView		txtFlexValor	= null;
	private TextView		txtSaldo		= null;
	private TextView		txtSaldoValor	= null;
	private TextView		txtST			= null;
	private TextView		txtSTValor		= null;
	private TextView		txtListaDesconto  = null;
	private TextView		txtTotalPedido	= null;
	private EditText		edtPrecoUnidade	= null;
	private EditText		edtPreco		= null;
	private EditText		edtDesconto		= null;
	private EditText		edtQuantidade	= null;
	private EditText		edtTotalPedido	= null;
	private ArrayList<ContentValues> arDescontoMaisFlex	= null;
	private ContentValues	preco			= null;
	private ContentValues	desconto		= null;
	private ContentValues	item			= null;
	private ContentValues	flex			= null;
	private ContentValues	produto			= null;
	private ContentValues	vendaproduto	= null;
	private float			fAumento		= 0.0f;
	private float			fDesconto		= 0.0f;
	private float			fPreco			= 0.0f;
	private float			fPrecoReal		= 0.0f;
	private float			fPrecounitario	= 0.0f;
	private float			fPrecounitarioReal	= 0.0f;
	private float			fCaixa			= 0.0f;
	private float			fQuantidade		= 0.0f;
	/**
	 * Quantity threshold and percent read from the TabelaDescontos row for this product; both stay
	 * 0 when no row exists.
	 */
	private float			pdv_qtd_desc	= 0.0f; 
	private float			pdv_qtd_desc_per= 0.0f;
	private float			vlr_flex		= 0.0f;
	private float			vlr_icms_st     = 0.0f;
	private String			cod_pedido		= null;
	private String			cod_tabela		= null;
	private String			cod_operacao	= null;
	private String			cod_produto		= null;
	/**
	 * Neither desc_ nor desc_flex is assigned anywhere in this class, so total_desc, their sum,
	 * stays 0.
	 */
	private float desc_	    = 0.0f;
	private float desc_flex	= 0.0f;
	private float total_desc	= 0.0f;
	private Bundle bundle 			= null;
	private ListView lv				= null;
	private Dialog dlg				= null;
	private DescontoAdapter clAdapter = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        setContentView(R.layout.produtovendaview);
        
        context = this.getApplicationContext();

		bundle = this.getIntent().getExtras();

		// Setup runs only when extras exist and cod_produto is non-empty. getExtras must run
		// before setFields, which builds queries from cod_*, and setWidgets must run before any
		// method that writes to views.
		if (bundle!=null){
			
			if(bundle.getString("cod_produto").length()>0){
						
			getExtras();
			setWidgets();
	        setFields();
			setEvents();
			calcular(true, true, true);
						
			}
		}
		
		// Keeps the soft keyboard hidden when the screen opens, even though several fields are
		// editable.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	//Iniciando widgets...
	private void setWidgets(){
		// Each view is looked up once here and kept in a field; several fields are bound to the
		// same layout id, so writing to one updates the others.
		btVoltar				= (Button) findViewById(R.id.ProdutoLancamento_btVoltar);
		btSalvar				= (Button) findViewById(R.id.ProdutoLancamento_btSalvar);
		btQuantidadeMenos		= (Button) findViewById(R.id.ProdutoLancamento_btQuantidadeMenos);
		btQuantidadeMais		= (Button) findViewById(R.id.ProdutoLancamento_btQuantidadeMais);
		btDescontos				= (Button) findViewById(R.id.ProdutoLancamento_btDescontos);
		txtPesoBruto			= (TextView) findViewById(R.id.ProdutoLancamento_txtPesoBruto);
		txtPesoLiquido			= (TextView) findViewById(R.id.ProdutoLancamento_txtPesoLiquido);
		txtQuantidadeUnidade	= (TextView) findViewById(R.id.ProdutoLancamento_txtQuantidadeUnidade);
		txtPrecoUnidade			= (TextView) findViewById(R.id.ProdutoLancamento_txtPrecoUnidade);
		txtPreco				= (TextView) findViewById(R.id.ProdutoLancamento_txtPreco);
		txtDesconto				= (TextView) findViewById(R.id.ProdutoLancamento_txtDesconto);
		txtQuantidade			= (TextView) findViewById(R.id.ProdutoLancamento_txtQuantidade);
		txtMaxDesconto			= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxDesconto);
		txtMaxDescontoValor		= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxDescontoValor);
		txtMaxAcrescimo			= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxAcrescimo);
		txtMaxAcrescimoValor	= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxAcrescimoValor);
		txtEstoque				= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxAcrescimoValor);
		txtEstoqueValor			= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxAcrescimoValor);
		txtFlex					= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxAcrescimoValor);
		txtFlexValor			= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxAcrescimoValor);
		txtSaldo				= (TextView) findViewById(R.id.ProdutoLancamento_txtMaxAcrescimoValor);
		txtSaldoValor			= (TextView) findViewById(R.id.ProdutoLancamento_txtSaldoValor);
		txtST					= (TextView) findViewById(R.id.ProdutoLancamento_txtSaldoValor);
		txtSTValor				= (TextView) findViewById(R.id.ProdutoLancamento_txtSTValor);
		txtListaDesconto		= (TextView) findViewById(R.id.ProdutoLancamento_txtListaDesconto);
		txtTotalPedido			= (TextView) findViewById(R.id.ProdutoLancamento_txtTotalPedido);
		edtPrecoUnidade			= (EditText) findViewById(R.id.ProdutoLancamento_edtPrecoUnidade);
		edtPreco				= (EditText) findViewById(R.id.ProdutoLancamento_edtPreco);
		edtDesconto				= (EditText) findViewById(R.id.ProdutoLancamento_edtDesconto);
		edtQuantidade			= (EditText) findViewById(R.id.ProdutoLancamento_edtQuantidade);
		edtTotalPedido			= (EditText) findViewById(R.id.ProdutoLancamento_edtQuantidade);
	}
	//getExtras...
	private void getExtras(){
		// getBoolean returns false when "atualiza" is absent, so a missing extra means insert
		// mode.
		bundle = this.getIntent().getExtras();

		if (bundle!=null){
			cod_produto 		= bundle.getString("cod_produto");			
			cod_operacao 		= bundle.getString("cod_operacao");
			cod_tabela	 		= bundle.getString("cod_tabela");
			cod_pedido	 		= bundle.getString("cod_pedido");
			atualiza		 	= bundle.getBoolean("atualiza");
		}
	}
	//setFields...
	private void setFields(){
		// Loads produto, item and flex first; the code below dereferences produto and flex without
		// a null check, so both lookups must return a row.
		setContentValues();
	
	// Resets vlr_flex, then takes it from the flex row only when the column has non-empty text, so
	// getAsFloat is not called on a missing value.
	vlr_flex = 0;
	
	  if (flex.getAsString("vlr_flex") != null && flex.getAsString("vlr_flex").length()>0) 
	  {
		  vlr_flex  	= flex.getAsFloat("vlr_flex");
		  txtDesconto.setText(String.format("%.2f", vlr_flex));
	  }		
	  
 // atualizar estoque DA TELA
	txtEstoque.setText(produto.getAsString("nro_estoque"));	

// quantidade padrao	
		edtQuantidade.setText("1");
		edtDesconto.setText("0");
		
		// Fixes the discount ceiling used by calcular and verificarDesconto; with both parts 0
		// here, any positive discount is above it.
		total_desc = desc_ + desc_flex;
		// atualizar a imagem
		String sImagem 		= (produto.getAsString("img_produto")!=null ? produto.getAsString("img_produto")	: "");
		String sIcone 		= (produto.getAsString("flg_icone")!=null   ? produto.getAsString("flg_icone")	: "");
		
		if (sImagem.length()>0){
			BitmapFactory.decodeFile(Util.DIRETORIO_RAIZ + sImagem);
		}
		else{
			sIcone = (!sIcone.equals("") ? sIcone : "0");
			try
			{
				Integer.parseInt(sIcone);
			}
			catch(Exception t){Log.e("ERRO: ", t.getMessage());}
		}
		try{
			// qta_unidade_venda may use a comma as decimal mark, so it is normalised before
			// parsing; "12,5" becomes 12.5.
			fCaixa = Float.parseFloat(produto.getAsString("qtd_und_venda").replace(',', '.'));
		}catch(Exception e){
			Log.e("ProdutoVendaView>2@","A");
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.produtosemquantidadeunitaria), Toast.LENGTH_LONG).show();
			// On a missing or unparsable unit count the caller receives result code 404 and the
			// activity is finished.
			setResult(404);
			finish();
		}
		// fPreco is still 0 at this point unless set earlier, so fPrecoReal and the unit price
		// both start at 0; e.g. 0 / 12 gives 0.00 in both price views.
		fPrecoReal		= fPreco;
		fPrecounitario = fPrecoReal / fCaixa;
		
		fPrecounitarioReal 	= fPrecounitario;
		fPrecoReal 		= fPrecounitario * fCaixa;
		fDesconto 		= 0;
				
		txtPreco.setText(""+String.format("%.2f", fPrecoReal).replace(',', '.'));
		txtPrecoUnidade.setText(""+String.format("%.2f", fPrecounitario).replace(',', '.'));
		
		// The product code is escaped before going into the quoted literal, matching the lookups
		// in setContentValues.
		desconto = TabelaDescontos.listarWhere("where cod_desconto = '"+escapaSql(cod_produto)+"'");

		if (desconto != null && desconto.size()>0){
			// The columns are read as Integer and widened to float for the percent arithmetic in
			// setValuesInUpadte.
			pdv_qtd_desc 		= desconto.getAsInteger("qta_produto");
			pdv_qtd_desc_per 	= desconto.getAsInteger("des_quantidade");
		}
		
		// Runs after the TabelaDescontos lookup so that setValuesInUpadte sees the loaded quantity
		// threshold and percent.
		if(atualiza){
			setValuesInUpadte();
		}
		
		adicionaPesoEQuantidade();		
		calcular(true, true, true);
		
		// The price view is filled with a formatted number above, so this check only matters if
		// that text ends up empty.
		if(txtPreco.getText().toString().length() == 0) {
			Toast.makeText(context, getResources().getString(R.string.esteprodutonaopodeserselecionado), Toast.LENGTH_LONG).show();
			return;
		}
		
		setDialogDesconto();
	}
	
	/**
	 * Builds the dialog and binds an adapter over a new list; the list is empty when the size
	 * check runs, so txtMaxDescontoValor is disabled.
	 */
	public void setDialogDesconto(){
		// lista de descontos
		arDescontoMaisFlex = new ArrayList<ContentValues>();
		// Create the dialog.
		dlg = new Dialog(this);
		// Set the title.
		dlg.setTitle("Lista de Descontos");
		// Inflate the contents of the dialog from XML.
		dlg.setContentView(R.layout.listaoperacaoview);
		
		clAdapter = new DescontoAdapter(this, R.layout.listamaiorlist, arDescontoMaisFlex);
		lv = (ListView)dlg.findViewById(R.id._listaoperacao);
		lv.setAdapter(clAdapter);
		// desabilitando
		if (arDescontoMaisFlex.size() < 2){
			txtMaxDescontoValor.setEnabled(false);
		}
        
	}
	
	//getContentValues
	public void setContentValues(){
		// All three lookups depend on cod_produto and cod_pedido having been set by getExtras;
		// flex is queried with an empty clause.
		produto = TabelaProdutos.listarWhere(" WHERE cod_produto = '"+escapaSql(cod_produto)+"'");
		item	= TabelaItensPedido.listarWhere(" WHERE cod_pedido = '"+escapaSql(cod_pedido)+"' AND   cod_produto    = '"+escapaSql(cod_produto)+"'");
		flex = TabelaFlex.listarWhere("");
	}
	
	// escapa aspas simples para uso dentro de literal SQL
	private static String escapaSql(String valor){
		// Doubles each single quote so a value ends inside the SQL string literal, e.g. d'agua
		// becomes d''agua; null is returned unchanged.
		return (valor==null ? null : valor.replace("'", "''"));
	}
	
	//SetValuesInUpdate
	public void setValuesInUpadte(){
		// Loads the saved item: vlr_minimo is the box price and qta_unitaria the units per box, so
		// the unit price is their quotient, e.g. 50 / 10 = 5.
		fPrecoReal			= item.getAsFloat("vlr_minimo");
		fPreco				= item.getAsFloat("vlr_minimo");
		fDesconto			= item.getAsFloat("per_desconto_flex");
		fCaixa				= item.getAsFloat("qta_unitaria");
		fPrecounitarioReal			= fPreco / fCaixa;
		fPrecounitario			= fPreco / fCaixa;
		
		fQuantidade			= item.getAsFloat("qta_vendida");
		
		// Applies the quantity discount when the saved quantity reaches the threshold, e.g.
		// qta_vendida 12, threshold 10, percent 5: the unit price 5 drops by 0.25 to 4.75 and the
		// box price 50 by 2.5 to 47.5. With no discount row both values are 0, so the test passes
		// but nothing is subtracted.
		if ((fQuantidade) >= (pdv_qtd_desc)){
			fPrecounitario		-= (fPrecounitarioReal * (pdv_qtd_desc_per/100));
			fPreco				-= (fPrecoReal * (pdv_qtd_desc_per/100));
		}

		edtDesconto.setText(String.format("%.2f", fDesconto).replace(',', '.'));
		edtQuantidade.setText(""+fQuantidade);
		edtPreco.setText(""+fPreco);
		edtPrecoUnidade.setText(""+fPrecounitario);
		
		// Recomputes with pDesconto false, so the discount text set just above is not rewritten by
		// updateView.
		calcular(true, true, false);
	}
	//adicionaPesoEQuantidade
	public void adicionaPesoEQuantidade(){
		String pesobruto = produto.getAsString("vlr_peso_bruto");
		String pesoliquido = produto.getAsString("vlr_peso_liquido");
		String quantidade = produto.getAsString("qta_unitaria");
		
		// Missing weight or unit columns are shown as 0 rather than the text "null".
		pesobruto		= (pesobruto==null?("0"):(pesobruto));
		pesoliquido		= (pesoliquido==null?("0"):(pesoliquido));
		quantidade		= (quantidade==null?("0"):(quantidade));
		
		txtPesoBruto.setText(""+getResources().getString(R.string.pesobruto)+": "+pesobruto );
		txtPesoLiquido.setText(""+getResources().getString(R.string.pesoliquido)+": "+pesoliquido );
		txtQuantidadeUnidade.setText(""+ getResources().getString(R.string.quantidadeunidade)+": "+quantidade );
	}
	//setEevnts
	public void setEvents(){
		btVoltar.setOnClickListener(	new View.OnClickListener() { 
			public void onClick(View v) { 
				finish();
			} 
		});
		// Runs on every key event, both down and up; fQuantidade is reset here but calcular parses
		// it again from the field. Returning false lets the EditText still handle the key.
		edtQuantidade.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				fQuantidade = 1.0f;
				calcular(true, true, true);
				
				return false;
			}
		});
		
		btQuantidadeMenos.setOnClickListener(	new View.OnClickListener() { 
			public void onClick(View v) { 
				try{
					float fq = Float.parseFloat(edtQuantidade.getText().toString());
					--fq;
					// Decrements but never below 1; unparsable text makes the click do nothing.
					fq = (fq<1 ? 1.0f : fq);

					edtQuantidade.setText(""+fq);
					calcular(true, true, true);
				}catch(Exception t){}
				
			} 
		});
		btQuantidadeMais.setOnClickListener(	new View.OnClickListener() { 
			public void onClick(View v) { 
				try{
					float fq = Float.parseFloat(edtQuantidade.getText().toString());
					++fq;
					
					// An increment that would pass 99999 is dropped, leaving the field unchanged.
					if(fq > 99999){
						return;
					}
					
					edtQuantidade.setText(""+fq);
					calcular(true, true, true);

				}catch(Exception t){}
			} 
		});
		// Clicking clears the button text; the key listener below recalculates without rewriting
		// edtDesconto.
		btDescontos.setOnClickListener(	new View.OnClickListener() {
			public void onClick(View v) {
				btDescontos.setText(""); 
			} 
		});
		edtQuantidade.setOnClickListener(	new View.OnClickListener() {
			public void onClick(View v) {
				edtQuantidade.setText("");
			} 
		});
		
		btDescontos.setOnKeyListener(	new View.OnKeyListener() { 
			public boolean onKey(View v,int keyCode, KeyEvent event) { 				
				
				calcular(true, true, false); 
				return false;
			}
		});

		// Save path: validate the discount, require a quantity, recompute, then build the row.
		// verificarDesconto also overwrites fDesconto and fPreco from the edit fields.
		btSalvar.setOnClickListener(	new View.OnClickListener() { 
			public void onClick(View v) { 
				
				if(!verificarDesconto(true)) {
					Toast.makeText(getApplicationContext(), getString(R.string.descontoinvalido), Toast.LENGTH_LONG).show();
					return;
				}
				
				// An empty quantity leaves the screen open without saving or showing a message.
				if(edtQuantidade.getText().toString().trim().length() == 0) return;
				

				calcular(true, true, true);
				
				vendaproduto = new ContentValues();
				// Only in update mode does the row carry the existing item's cod, which the update
				// call uses to find the row.
				if(atualiza) vendaproduto.put("cod",item.getAsString("cod"));
				
				vendaproduto.put("cod_pedido", 				cod_pedido);
				vendaproduto.put("cod_produto", 			produto.getAsString("cod_produto"));
				vendaproduto.put("des_produto", 			produto.getAsString("des_produto"));
				vendaproduto.put("des_unidade_venda", 		"0");
				vendaproduto.put("qta_unitaria", 			""+fCaixa);
				vendaproduto.put("cod_linha", 				"0");
				vendaproduto.put("flg_icone", 				"0");
				vendaproduto.put("cod_catalogo", 			"0");
				vendaproduto.put("des_marca", 				"0");
				vendaproduto.put("cod_fabricante", 			"0");
				vendaproduto.put("qta_estoque", 			"0");
				vendaproduto.put("vlr_peso_liquido", 		"0");
				vendaproduto.put("vlr_peso_bruto", 			"0");
				vendaproduto.put("cod_classificacao_fiscal","0");
				vendaproduto.put("des_especie", 			"0");
				vendaproduto.put("vlr_desconto", 			"0");
				vendaproduto.put("per_aumento_max", 		fAumento);
				// Both per_desconto and per_desconto_flex take the raw edtDesconto text, so they
				// are stored identically.
				vendaproduto.put("per_desconto", 			edtDesconto.getText().toString());
				vendaproduto.put("per_aumento", 			"0");
				vendaproduto.put("per_comissao", 			"0");
				vendaproduto.put("nro_casas", 				"0");
				vendaproduto.put("qta_vendida", 			edtQuantidade.getText().toString());
				vendaproduto.put("cod_tabela", 				cod_tabela);
				vendaproduto.put("cod_grupo_produtos", 		"0");
				vendaproduto.put("cof_transportador", 		"0");
				vendaproduto.put("cof_cliente", 			"0");
				vendaproduto.put("cof_condicao", 			"0");
				vendaproduto.put("vlr_transportador", 		"0");
				vendaproduto.put("vlr_flex", 				"0");
				vendaproduto.put("per_desconto_flex", 		edtDesconto.getText().toString()); 
				vendaproduto.put("per_aumento_flex", 		"0");
				vendaproduto.put("flg_exportado", 			"0");

				// The activity finishes after either write, returning to the caller.
				if(atualiza)TabelaItensPedido.update(vendaproduto);
				else TabelaItensPedido.insert(vendaproduto);
				
				finish();
			} 
		});
		
		
		
	} 
	
	/**
	 * Any parse failure in either field counts as invalid and blocks the save. In aumenta mode the
	 * value is checked against fAumento, otherwise against total_desc.
	 */
	private boolean verificarDesconto(boolean pDesconto) {
		try{
			fDesconto = Float.parseFloat(edtDesconto.getText().toString().replace(',', '.'));
			fPreco = Float.parseFloat(edtPrecoUnidade.getText().toString().replace(',', '.'));
		return (aumenta?(fDesconto<=fAumento):(fDesconto<=total_desc));
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Parses the quantity first; if it or edtPreco cannot be parsed, the method returns before
	 * changing any view. Note that fDesconto is read from edtPreco here.
	 */
	private void  calcular(boolean pPreco, boolean pUnidade, boolean pDesconto){
		try{
			 
		fQuantidade = Float.parseFloat(edtQuantidade.getText().toString().replace(',', '.'));
		
		// A quantity below 1, including 0 or negative input, is raised to 1 and written back to
		// the field.
		if(fQuantidade < 1){
			fQuantidade = 1;
			edtQuantidade.setText(""+fQuantidade);
		}
				
		fPrecounitario = fPrecoReal / fCaixa;
		fDesconto	   = Float.parseFloat(edtPreco.getText().toString().replace(',', '.'));
		}catch(Exception e ){
			return;
		}
		
				try{
					float pre_unitario = Float.parseFloat(txtPrecoUnidade.getText().toString());
				
				// In aumenta mode, or when fPreco is below the displayed unit price, the box price
				// is rebuilt from it, e.g. 4.50 × 12 = 54.00, and the discount steps are skipped.
				if(aumenta || fPreco < (pre_unitario))
				{
					fPreco = (pre_unitario * fCaixa);
					
					updateView(pPreco, pUnidade, pDesconto);
					return;
				}

				// Within the ceiling, the displayed text becomes the ST value for the quantity,
				// e.g. vlr_icms_st 1.5 × 4 = 6.00.
				if (fDesconto <= total_desc)
				{
					float valor_st = vlr_icms_st * fQuantidade;
					txtDesconto.setText(String.format("%.2f", valor_st).replace(',', '.'));

					// A discount above desc_ is taken as a percent off fPreco: 100 with 2 becomes
					// 98, then the unit price is 98 / fCaixa.
					if (fDesconto > desc_)
					{
// tirando desconto
						fPreco = fPreco - fPreco / 100 * fDesconto;
						fPrecounitario = fPreco / fCaixa;
						float total = (fQuantidade*fPreco);

						if (desc_ >= fDesconto) txtDesconto.setText("0,00");

						btQuantidadeMais.setEnabled(true);				

						txtTotalPedido.setText(String.format("%.2f", total).replace(',', '.'));
						updateView(pPreco, pUnidade, pDesconto);
						
						return;
					}

					// A discount within the ceiling but not above desc_ disables the plus button
					// and lowers the quantity text by one, without updating the price views.
					btQuantidadeMais = (Button) findViewById(R.id.ProdutoLancamento_btQuantidadeMais);
					btQuantidadeMais.setEnabled(false);
					float fq = Float.parseFloat(edtQuantidade.getText().toString()) - 1;
					edtQuantidade.setText(""+fq);
					return;
				}
				else 
				{
					// Above the ceiling the same percent cut is applied in one step: 100 / 100 ×
					// (100 − 15) = 85.
					fPreco = fPreco / 100 * (100 - fDesconto);

					fPrecounitario = (fPreco / fCaixa);
					float total = (fQuantidade*fPreco);
					// When the discount exceeds desc_, the text shows the flex balance minus the
					// line total, e.g. 200 − 170 = 30; otherwise the full vlr_flex is shown.
					if ((desc_) < (fDesconto))
					{//	valida o desconto de flex
						Float valor_novo = vlr_flex - total;
						txtFlex.setText(String.format("%.2f", total));
						txtDesconto.setText(String.format("%.2f", valor_novo));
					}
					else {
						Float valor_original = vlr_flex;
						txtFlex.setText("0,00");
						txtDesconto.setText(String.format("%.2f", valor_original));		
					}

					btQuantidadeMais.setEnabled(true);				
					txtTotalPedido.setText(String.format("%.2f", total).replace(',', '.'));										
					updateView(pPreco, pUnidade, pDesconto);
				
					return;
				
				}
					
				
				
				}catch(Exception e){
					// Errors from the branch logic, such as unparsable unit-price text, are logged
					// and the views are left as they were.
					Log.e("ListaProdutoView",e.toString());
				}
	}	
	
	/**
	 * Normalises signs first so that negative values are never written back to the edit fields;
	 * each flag chooses which fields are rewritten.
	 */
	private void updateView(boolean pPreco, boolean pUnidade, boolean pDesconto){
		validaMaiorZero(pPreco, pUnidade, pDesconto);
		
		if(pPreco)		edtPreco.setText(String.format("%.2f", fPreco).replace(',', '.'));
		if(pUnidade)	edtPrecoUnidade.setText(String.format("%.2f", fPrecounitario).replace(',', '.'));
		if(pDesconto)	edtDesconto.setText(String.format("%.2f", fDesconto  ).replace(',', '.'));		
	}
	
	private void validaMaiorZero(boolean pPreco, boolean pUnidade, boolean pDesconto){
		if(pPreco) 		fPreco = (fPreco<0?-fPreco:fPreco);
		if(pUnidade) 	fPrecounitario = (fPrecounitario<0?-fPrecounitario:fPrecounitario);
		
		// A negative discount becomes an increase: the sign is dropped and aumenta is set.
		// Whenever pDesconto is false, aumenta is cleared even if the value is negative.
		if(pDesconto && fDesconto<0){
			txtDesconto.setText("Aumento");
			aumenta = true;
			fDesconto = -fDesconto;
		}else{
			txtDesconto.setText("Desconto");
			aumenta = false;			
		}
	}
	
	/**
	 * Renders the discount list rows from the list it holds, which is the same list shown in the
	 * dialog.
	 */
	private class DescontoAdapter extends ArrayAdapter<ContentValues> {

		private ArrayList<ContentValues> items;

		public DescontoAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items) {
				super(context, textViewResourceId, items);
				this.items = items;
		}
		
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                
				// Reuses the recycled row when one is given; otherwise it inflates listamaiorlist.
				if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.listamaiorlist, null);
                }
                
                ContentValues precoProduto = items.get(position);
                                
                if (precoProduto != null) {
                	
                	TextView _nav = (TextView) v.findViewById(R.id._spinnerTarget2);
                	if (_nav != null) {
                		// Rows whose "desconto" is "Flex" are shown without a percent sign; all
                		// other rows show the value as a percent followed by "valor".
                		if((precoProduto.get("desconto").equals("Flex"))) _nav.setText("Desc.: "+precoProduto.get("desconto")+" ---"+precoProduto.get("valor"));
                		else _nav.setText("Desc.: "+precoProduto.get("desconto")+"% - "+precoProduto.get("valor"));
                	}
                }
                
            return v;
        }
    }
	
}
