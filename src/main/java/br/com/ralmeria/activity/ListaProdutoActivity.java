/*
 * Shows a product catalog from the local database in a ListView and lets the user narrow it in
 * several ways: by typed text, by a first letter picked in AbcProdutoActivity, through a
 * full-screen search keyboard dialog with brand, unit, group, page, promotion and release filters,
 * or by products that have a video link, split into watched and unwatched. Every search replaces
 * the shared list arProdutos and then builds a new ProdutoAdapter over it, so a list position maps
 * back into arProdutos. onCreate runs setWidgets before setFields and setEvents, because both read
 * the views it finds. Most queries are built by string concatenation, with single quotes in user
 * text doubled first.
 */
package br.com.ralmeria.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.TecladoAlfaDialog;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaLinkProdutos;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ListaProdutoActivity extends AppCompatActivity {
	
	// Widgets
	private Button btLocalizar = null;
	private Button btAbc = null;
	private Button btVoltar = null;
    private Button btBook = null;
    private Button btEnfort_Virtual = null;
	private EditText edBuscaProdutos = null;
    private AutoCompleteTextView acText = null;
	
    private CheckBox cbEsgotado = null;
    private CheckBox cbEsgotadoLPV = null;
	/**
	 * Rows currently on screen. Each search assigns a new list here, and item clicks, the book
	 * button and the code list all read from it.
	 */
	private ArrayList<ContentValues> arProdutos = null;
	/**
	 * Holds the list as it was before the first local letter filter, so each later letter is
	 * applied to that saved list rather than to the already narrowed one. Database searches reset
	 * it to null so that the next letter filter saves their result instead.
	 */
	private ArrayList<ContentValues> arProdutosTempFiltro = null;
	/**
	 * Scratch list that collects the matches of one local letter filter before they become
	 * arProdutos.
	 */
	private ArrayList<ContentValues> arProdutosTempFiltroAux = null;
	private ListView lvProdutos = null;
	private ProdutoAdapter produtoAdapter = null;
	
	
	// Controles
	private final int ABCPRODUTO_ACTIVITY = 1;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final int PRODUTOLOCALIZAR_ACTIVITY = 2;

	/*
	 * FILTROS CHECKBOX
	 */
	private CheckBox cbInicioPesq = null;
	/**
	 * Search keyboard dialog. It is non-null from the moment the Localizar button opens it until
	 * it is dismissed, which is what stops a second one from opening.
	 */
	private TecladoAlfaDialog tecladolocalizar;
	private CheckBox cbCodigo = null, cbDescricao = null,
					 cbMarca = null;
	
	/**
	 * Dialog selections. "MARCA", "UNIDADE" and "GRUPOS" (or an empty group text) mean that field
	 * was left unselected, and sGrupos holds group descriptions separated by semicolons.
	 */
	private String sMarca = null;
	private String cbDescricaoUnidade = null;
	private String sGrupos = null;
	
	
	/**
	 * Maps typed prefixes of a word to the abbreviated form used in descriptions, so a search for
	 * "sandal" also matches rows starting with "sand." or "sand. ".
	 */
	private HashMap<String, String> sAbreviada;
	
	private CheckBox cbInicio = null, cbPromocoes = null;
    private CheckBox cbLancamentos =null;
	private CheckBox cbPagina = null;
	LancamentosCtrl lancamentosCtrl;
	/**
	 * Chooses the clause form in localizarProdutos: true builds a clause that starts with " AND ("
	 * for appending, false builds a complete WHERE clause.
	 */
	private boolean isVenda = false;
    private Spinner spMarca = null;
	private Spinner spUnidade = null;	
	/**
	 * Product codes of the list on screen, passed to BookProd.
	 */
	private ArrayList<String> arCodProdutos = null;	
	/**
	 * Last typed search text, with single quotes doubled for use inside SQL literals.
	 */
	private String sPesquisa = "";
	
    /**
     * True while the list is in video-link mode. ProdutoAdapter then shows the video icon, and the
     * spinner's selection callback reloads the list only while this is set.
     */
    private boolean bimgLinkYouTube = false;
    
    /**
     * Video filter spinner; position 0 lists unwatched, 1 watched and 2 all linked products.
     */
    private Spinner Spinner_Localizar_LinkYouTube = null;
    private FiltroSpinnerAdapter filtroSpinnerAdapter = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWidgets();
		setFields();
		setEvents();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A letter chosen in AbcProdutoActivity either filters the list already in memory
		// (pesqLocal true, spinner shown) or queries the database for descriptions starting with
		// that letter (spinner hidden).
		if (requestCode == ABCPRODUTO_ACTIVITY && resultCode == RESULT_OK) {
				boolean pesqLocal = data.getBooleanExtra("pesqLocal", false);
				String letra = data.getStringExtra("letra");
				if(pesqLocal){
                    bimgLinkYouTube = true;
                    Spinner_Localizar_LinkYouTube.setVisibility(View.VISIBLE);
					filtroProdutosLocais(letra);
				}else{
                    bimgLinkYouTube = false;
                    Spinner_Localizar_LinkYouTube.setVisibility(View.GONE);
					// A fresh database result replaces the saved list, so the next local letter
					// filter saves this result instead.
					arProdutosTempFiltro = null;
					String whereLetra = "WHERE des_produto LIKE '" + letra + "%'" + "ORDER BY des_produto";
					arProdutos = TabelaProdutos.listarTodos(whereLetra);
					produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_produto_adapter_view, arProdutos);
					lvProdutos.setAdapter(produtoAdapter);
					// Codes are rebuilt so the book button sends exactly the rows now listed.
					arCodProdutos = new ArrayList<String>();
					for(ContentValues cv : arProdutos){
						arCodProdutos.add(cv.getAsString("cod_produto"));
					}
				}
		}
		
		if (requestCode == PRODUTOLOCALIZAR_ACTIVITY && resultCode == RESULT_OK) {
				// Uses the product list carried back as a parcelable extra instead of querying.
				arProdutos = data.getParcelableArrayListExtra("arProdutos");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_produto_adapter_view, arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
		}
	}
	
	/**
	 * Filters arProdutos by first letter on a background thread, then rebinds the list on the main
	 * thread. For example, with 100 rows loaded, picking "A" saves the 100 and shows the rows
	 * starting with "a" or "A"; picking "B" next restores the 100 and filters those again.
	 */
	private void filtroProdutosLocais(final String sLetra){
		new Thread(new Runnable() {
			public void run() {
				try {
					arProdutosTempFiltroAux = new ArrayList<ContentValues>();
				
					// The first call saves the current list; later calls restore it, so the
					// letters do not narrow each other.
					if(arProdutosTempFiltro == null || arProdutosTempFiltro.size() == 0){
						arProdutosTempFiltro = arProdutos;
					}else{
						arProdutos = arProdutosTempFiltro; 
					}
					
					for(ContentValues cv : arProdutos){
						// Compares only the first character, ignoring case.
						if(cv.getAsString("des_produto").substring(0,1).equalsIgnoreCase(sLetra)){
							arProdutosTempFiltroAux.add(cv);
						}
					}
					
					arProdutos = arProdutosTempFiltroAux;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The adapter and ListView must be touched on the main thread, so the rebinding
				// and the code list are posted through runOnUiThread once filtering ends.
				runOnUiThread(new Runnable() {
					public void run() {
						carregaLayout();
						arCodProdutos = new ArrayList<String>();
						for(ContentValues cv : arProdutos){
							arCodProdutos.add(cv.getAsString("cod_produto"));
						}
					}
				});
			}
		}).start();

	}
	
	/**
	 * Rebinds the ListView to a new adapter over the current arProdutos.
	 */
	private void carregaLayout(){
		produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_produto_adapter_view, arProdutos);
		lvProdutos.setAdapter(produtoAdapter);
	}
	
	
	
	
	/*
	 * WIDGETS
	 */
	private void setWidgets() {
		// The layout has to be set before any findViewById call below can find the widgets.
		setContentView(R.layout.listaproduto_view);
		
		edBuscaProdutos = (EditText) findViewById(R.id.ListaProduto_busca_produtos);
		lvProdutos = (ListView) findViewById(R.id.ListaProduto_lvProdutos);
		btVoltar = (Button) findViewById(R.id.ListaProduto_btVoltar);
		btLocalizar = (Button) findViewById(R.id.ListaProduto_btLocalizar);
		btAbc = (Button) findViewById(R.id.ListaProduto_btAbc);
		btBook = (Button) findViewById(R.id.ListaProduto_btBook);
		btEnfort_Virtual = (Button) findViewById(R.id.ListaProduto_btEnfort_Virtual);
		cbInicioPesq = (CheckBox) findViewById(R.id.ListaProduto_cbInicio);
		// Uses the same view id as edBuscaProdutos, so both fields point to one widget: typing in
		// it refreshes the suggestions, and the Done key runs the list search.
		acText = (AutoCompleteTextView) findViewById(R.id.ListaProduto_busca_produtos);
        cbEsgotadoLPV = (CheckBox) findViewById(R.id.ListaProduto_cbEsgotado);
        Spinner_Localizar_LinkYouTube = (Spinner) findViewById(R.id.ListaProduto_spinner_Localizar);
        // Hidden until video-link mode is entered.
        Spinner_Localizar_LinkYouTube.setVisibility(View.GONE);
	}
	
	/**
	 * Searches descriptions that start with the typed text, or codes that start with it. For
	 * "para" with the sold-out box unchecked, the query becomes WHERE  flg_esgotado <> 'E' AND(
	 * des_produto LIKE 'para%' OR cod_produto LIKE 'para%' ) ORDER BY des_produto.
	 */
	private void atualizalistaProdutos(){
        sPesquisa = edBuscaProdutos.getText().toString().replace("'", "''");
        String clausulaEsgotada ="";

        // The clause opens a parenthesis that each query below closes, so the sold-out test
        // applies to all the OR terms together.
        if(!cbEsgotadoLPV.isChecked()){
            clausulaEsgotada = " flg_esgotado <> 'E' AND( ";
        }else{
            clausulaEsgotada = " ( ";
        }
		// Text containing "lona", checked in lower case, also brings in descriptions that start
		// with the two fixed prefixes.
		if(edBuscaProdutos.getText().toString().toLowerCase().contains("lona")){
			arProdutos = TabelaProdutos.listarTodos("WHERE "+clausulaEsgotada+" des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE 'agro-silo%' OR des_produto LIKE 'mantaneo%' ) ORDER BY des_produto");
		}else{
			// The lookup key is the escaped text, so only exact keys such as "sanda" add the
			// abbreviated patterns.
			if(sAbreviada.get(sPesquisa) != null) {
				arProdutos = TabelaProdutos.listarTodos(
						"WHERE "+clausulaEsgotada+" des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '"+sAbreviada.get(sPesquisa)+" %' OR  des_produto LIKE '"+sAbreviada.get(sPesquisa)+"%' OR cod_produto LIKE '"+sPesquisa+"%' ) ORDER BY des_produto");
			} else {
				arProdutos = TabelaProdutos.listarTodos("WHERE "+clausulaEsgotada+" des_produto LIKE '" + sPesquisa + "%' OR cod_produto LIKE '"+sPesquisa+"%' ) ORDER BY des_produto");
			}

		}
		// The layout id only reaches ArrayAdapter; ProdutoAdapter.getView inflates its own row
		// layout.
		produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos);
		lvProdutos.setAdapter(produtoAdapter);   
	}

	/**
	 * Same as atualizalistaProdutos, except the description may contain the text anywhere
	 * ('%text%'); codes are still matched by prefix.
	 */
	private void atualizalistaProdutosDesc(){
        sPesquisa = edBuscaProdutos.getText().toString().replace("'", "''");
       String clausulaEsgotada ="";

        if(!cbEsgotadoLPV.isChecked()){
            clausulaEsgotada = " flg_esgotado <> 'E' AND( ";
        }else{
            clausulaEsgotada = " ( ";
        }
		if(edBuscaProdutos.getText().toString().toLowerCase().contains("lona")){
			arProdutos = TabelaProdutos.listarTodos("WHERE "+clausulaEsgotada+" des_produto LIKE '%" + sPesquisa + "%' OR des_produto LIKE 'agro-silo%' OR des_produto LIKE 'mantaneo%' ) ORDER BY des_produto");
		}else{
			if(sAbreviada.get(sPesquisa) != null) {
				arProdutos = TabelaProdutos.listarTodos(
						"WHERE "+clausulaEsgotada+" des_produto LIKE '%" + sPesquisa + "%' OR des_produto LIKE '"+sAbreviada.get(sPesquisa)+" %' OR  des_produto LIKE '"+sAbreviada.get(sPesquisa)+"%' OR cod_produto LIKE '"+sPesquisa+"%' ) ORDER BY des_produto");
			} else {
				arProdutos = TabelaProdutos.listarTodos("WHERE "+clausulaEsgotada+" des_produto LIKE '%" + sPesquisa + "%' OR cod_produto LIKE '"+sPesquisa+"%' ) ORDER BY des_produto");
			}

		}
		produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos);
		lvProdutos.setAdapter(produtoAdapter);
	}	
	
	
	/*
	 * FIELDS
	 */
	private void setFields() {
        // Loads the autocomplete suggestions, the abbreviation map and the first screenful of
        // products, then fills the video spinner.
        String consultaSql= "";
       if(!cbEsgotadoLPV.isChecked()){
           consultaSql = "SELECT DISTINCT des_produto FROM Produtos WHERE "+"flg_esgotado <> 'E' "+"ORDER BY des_produto ASC";
       }else{
           consultaSql = "SELECT DISTINCT des_produto FROM Produtos "+"ORDER BY des_produto ASC";
       }
		
	
		// Distinct descriptions in ascending order feed the autocomplete dropdown, leaving out
		// sold-out rows unless the box is checked.
		ArrayList<String> arListProdutos = new DataBaseUtil().executeQueryArrayListString(consultaSql);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>
						    (this, R.layout.simple_list, arListProdutos);
		
		
		acText.setAdapter(adapter);
		
		// Several typed lengths of the same word map to one abbreviation, so every partial
		// spelling from "sanda" to "sandalia" finds "sand." rows.
		sAbreviada = new HashMap<String, String>();
		sAbreviada.put("sand", "sand");
		sAbreviada.put("sanda", "sand.");
		sAbreviada.put("sandal", "sand.");
		sAbreviada.put("sandali", "sand.");
		sAbreviada.put("sandalia", "sand.");
		
        lancamentosCtrl = new LancamentosCtrl();
		// The opening list is capped at the first 100 products by description.
		arProdutos = TabelaProdutos.listarTodos("ORDER BY des_produto LIMIT 100");
		
		produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_produto_adapter_view, arProdutos);
		lvProdutos.setAdapter(produtoAdapter);

        // Unchecked only after the query above has read the box, so sold-out products are excluded
        // from later searches until the user checks it.
        if(cbEsgotadoLPV.isChecked()){
            cbEsgotadoLPV.setChecked(false);
        }
        carregaFiltro();
        
	}

	/**
	 * Fills the video spinner. The order of the three labels must match the positions 0, 1 and 2
	 * tested by the listeners and by the video click handler.
	 */
	public void carregaFiltro() {

		ArrayList<String> arrayUnidade = new ArrayList<String>();

		arrayUnidade.add("Não Assistidos");
		arrayUnidade.add("Assistidos");
		arrayUnidade.add("Todos");

		ArrayAdapter<String> unidadeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arrayUnidade);

		unidadeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner_Localizar_LinkYouTube.setAdapter(unidadeAdapter);
	}
	
	/**
	 * Refreshes suggestions to the descriptions that begin with the typed text and are at least
	 * one character longer, because '_' matches exactly one character. For example, "cab" matches
	 * "cabo" but not "cab".
	 */
	private void atualizaAutoComplete(){
        String clausulaEsgotada ="";
        if(!cbEsgotadoLPV.isChecked()){
            clausulaEsgotada = " flg_esgotado <> 'E' AND";

        }

        // Any text typing leaves video-link mode.
        bimgLinkYouTube = false;
        Spinner_Localizar_LinkYouTube.setVisibility(View.GONE);

		ArrayList<String> arListProdutos = new DataBaseUtil().executeQueryArrayListString("SELECT DISTINCT des_produto FROM Produtos where "+clausulaEsgotada+" des_produto LIKE '"+acText.getText().toString().replace("'", "''")+"_%' ORDER BY des_produto ASC");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>
						    (this, R.layout.simple_list, arListProdutos);	
		acText.setAdapter(adapter);
	}
	
	
	/**
	 * Builds a product query from the search keyboard dialog's state. When a checkbox filter is
	 * on, text columns are combined with OR, and page, promotion, release, brand, unit and group
	 * conditions are added. Without a checkbox filter, brand, unit and group combinations each get
	 * their own branch, tried from most to least specific. Finally it refreshes the list and the
	 * code list.
	 */
	private void localizarProdutos(String sTexto) {
		if (!sTexto.equals("") || sTexto.equals("")) {
			// Quotes are doubled before the pattern is placed inside SQL literals.
			String sPadrao = tecladolocalizar.getEdtPadrao().replace("'", "''");
           
			int querAcabamento = 0;
			
            // A pattern containing "lona" makes every text filter also match the two fixed
            // prefixes.
            if (sPadrao.toLowerCase().contains("lona")){
                querAcabamento = 1; 
            }
            else {
                // cbLancamentos here is the value read from the dialog in onDismiss. With releases
                // checked and no text, the pattern "L" is used so the lancamento column filter
                // below has something to match.
                if(cbLancamentos.isChecked() && sPadrao.isEmpty()){
                    sPadrao = "L";
                }
            }

			
			ArrayList<String> arBuscaFiltros = new ArrayList<String>();
			
			// Reads all filter widgets and selections from the dialog, replacing the values set in
			// onDismiss.
			cbCodigo = tecladolocalizar.getCbCodigo();
			cbDescricao = tecladolocalizar.getCbDescricao();
			cbMarca = tecladolocalizar.getcbMarca();
			sMarca = tecladolocalizar.getspMarca().replace("'", "''");
			sGrupos = tecladolocalizar.getedGrupos().replace("'", "''");
			cbDescricaoUnidade = tecladolocalizar.getspUnidade().replace("'", "''");
			cbInicio = tecladolocalizar.getCbInicio();
			cbPromocoes = tecladolocalizar.getCbPromocoes();
            cbLancamentos = tecladolocalizar.getCbLancamentos();
			cbPagina = tecladolocalizar.getCbPagina();
            cbEsgotado = tecladolocalizar.getCbEsgotado();
			
			// With no typed text, the text-based boxes are cleared so only page, promotion,
			// release, brand, unit and group filters shape the query.
			if(sTexto.equals("")){
				cbCodigo.setChecked(false);
				cbDescricao.setChecked(false);
				cbInicio.setChecked(false);
				cbMarca.setChecked(false);
				cbPagina.setChecked(false);
			}

            String clausulaEsgotados = "";

            // Unless the dialog's sold-out box is checked, every WHERE built below starts with the
            // flag test.
            if(!cbEsgotado.isChecked()){
                clausulaEsgotados = " (flg_esgotado <> 'E') AND ";
            }else{
                clausulaEsgotados = "";
            }

			// Columns to match against the pattern. Both cbDescricao and cbInicio add des_produto;
			// cbInicio also switches matching from "contains" to "starts with".
			if(cbCodigo.isChecked()) arBuscaFiltros.add("cod_produto");
			if(cbDescricao.isChecked()) arBuscaFiltros.add("des_produto");
			if(cbInicio.isChecked()) arBuscaFiltros.add("des_produto");
			if(cbMarca.isChecked()) arBuscaFiltros.add("marca");
            if(cbLancamentos.isChecked()) arBuscaFiltros.add("lancamento");

			
			// The checkbox filters take this branch. Otherwise the else-if chain below handles
			// brand, unit and group selections alone.
			if(arBuscaFiltros.size() > 0 || cbPagina.isChecked() || cbPromocoes.isChecked() || cbLancamentos.isChecked()){
				String sWhere = "";
				
				// Builds " AND (" + terms + " )", so the result can only follow an existing
				// condition.
				if(isVenda){
					sWhere = " AND (";
					for (int i = 0; i < arBuscaFiltros.size(); i++) {
						if (cbInicio.isChecked()){
							if(querAcabamento != 0){	
								sWhere += arBuscaFiltros.get(i) + "  LIKE '" + sPadrao + "%' OR " + arBuscaFiltros.get(i) + " LIKE 'agro-silo%' OR " + arBuscaFiltros.get(i) + " LIKE 'mantaneo%'";
							}
							else{
								sWhere += arBuscaFiltros.get(i) + "  LIKE '" + sPadrao + "%'";	
							}
						}else{
							if(querAcabamento != 0){
								sWhere += arBuscaFiltros.get(i) + "  LIKE '%" + sPadrao + "%' OR " + arBuscaFiltros.get(i) + " LIKE '%agro-silo%' OR " + arBuscaFiltros.get(i) + " LIKE '%mantaneo%'";
							}
							else{
								sWhere += arBuscaFiltros.get(i) + " LIKE '%" + sPadrao + "%'";
							}
						}
					    if (i + 1 < arBuscaFiltros.size()) {
						   sWhere += " OR ";
					    }
				    }
				    sWhere += " )";
				}
				else{
					// For code and description checked, pattern "abc", no prefix match and
					// sold-out excluded, this yields " WHERE  (flg_esgotado <> 'E') AND
					// (cod_produto LIKE '%abc%' OR des_produto LIKE '%abc%') ".
					sWhere = " WHERE "+clausulaEsgotados+"(";
					for (int i = 0; i < arBuscaFiltros.size(); i++) {
						if (cbInicio.isChecked()){
							if(querAcabamento != 0){	
								sWhere += arBuscaFiltros.get(i) + "  LIKE '" + sPadrao + "%' OR " + arBuscaFiltros.get(i) + " LIKE 'agro-silo%' OR " + arBuscaFiltros.get(i) + " LIKE 'mantaneo%'";
							}
							else{
								sWhere += arBuscaFiltros.get(i) + "  LIKE '" + sPadrao + "%'";	
							}
						}else{
							if(querAcabamento != 0){
								sWhere += arBuscaFiltros.get(i) + " LIKE '%" + sPadrao + "%' OR " + arBuscaFiltros.get(i) + " LIKE '%agro-silo%' OR " + arBuscaFiltros.get(i) + " LIKE '%mantaneo%'";
							}
							else{
								sWhere += arBuscaFiltros.get(i) + " LIKE '%" + sPadrao + "%'";
							}
						}
					    if (i + 1 < arBuscaFiltros.size()) {
						   sWhere += " OR ";
					    }
				    }
				    sWhere += ") ";
				}
				

				
				// With only the page box checked, the whole clause becomes an exact page match.
				// The marker entry makes the promotion and release checks below see a non-empty
				// list, so they append to this clause instead of replacing it. For example, page
				// "12" plus promotions gives "... pagina_catalogo LIKE '12' AND preco_desconto <>
				// '' AND preco_desconto <> '0' ".
				if(cbPagina.isChecked() && arBuscaFiltros.size() == 0) {
					arBuscaFiltros.add("adicionou");
					sWhere = " WHERE "+ clausulaEsgotados+"pagina_catalogo LIKE '" + sPadrao + "' ";
				}
				else if(cbPagina.isChecked() && arBuscaFiltros.size() > 0){
					// Cuts the trailing ") " so the page test joins the OR group. For example,
					// "...(cod_produto LIKE '%12%') " becomes "...(cod_produto LIKE '%12%' OR
					// pagina_catalogo LIKE '12%') ".
					sWhere = sWhere.substring(0, sWhere.length() - 2) + " OR pagina_catalogo LIKE '" + sPadrao + "%') ";
				}
				
				// Promotions are the rows whose preco_desconto is neither empty nor "0".
				if(cbPromocoes.isChecked() && arBuscaFiltros.size() == 0) {
					sWhere = " WHERE "+clausulaEsgotados+" preco_desconto <> '' AND preco_desconto <> '0' ";
				}
				else if(cbPromocoes.isChecked() && arBuscaFiltros.size() > 0){
					sWhere += "AND preco_desconto <> '' AND preco_desconto <> '0' ";
				}
				
				// Releases either replace the clause or add an exact lancamento = 'L' test to the
				// text terms.
				if(cbLancamentos.isChecked() && arBuscaFiltros.size() == 0) {		
					sWhere = " WHERE "+clausulaEsgotados+" cod_lancamento <> '' AND preco_desconto <> '0' ";
				}
				else if(cbLancamentos.isChecked() && arBuscaFiltros.size() > 0){
					sWhere += " AND lancamento = 'L' ";
				}
					
				// Brand and unit selections always narrow the result with AND.
				if (!sMarca.equals("MARCA")) {
					sWhere += "AND marca = '" + sMarca + "' ";
				}
				
				if (!cbDescricaoUnidade.equals("UNIDADE")) {
					sWhere += "AND unidade = '" + cbDescricaoUnidade + "' ";
				}

				ArrayList<ContentValues> listGrupos = null;
				
				// Group descriptions are resolved to codes first. For example, "A; B" becomes
				// SELECT * FROM Grupos WHERE des_grupo = 'A' OR des_grupo = 'B', with each part
				// trimmed.
				if(!sGrupos.equals("GRUPOS") && !sGrupos.equals("")){
					String[] grupos = sGrupos.split(";");
					
					String sSqlGrupo = "SELECT * FROM Grupos WHERE ";
					int cont = 1;
						
					for(int i = 0; i < grupos.length; i++){
							if (cont == grupos.length) {
								sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "'"; 
							}
							else{
							    sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "' OR ";
							}
							
							cont ++;
					}
					
					try {
						listGrupos = new DataBaseUtil().executeQueryArrayList(sSqlGrupo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Codes 10 and 20 produce " AND (cod_grupo = '10' OR cod_grupo = '20')". When
					// no group matched, the text becomes " AND (cod_grupo = '' AND 0)", which is
					// false for every row.
					sWhere += " AND (cod_grupo = '";
					if (listGrupos.size() == 0) {
						sWhere += "' AND 0)";
					}
					
					cont = 1;
					
					for(int i = 0; i < listGrupos.size(); i++){
						if (cont == listGrupos.size()) {
							sWhere += listGrupos.get(i).getAsString("cod_grupo").trim() + "')";
						}
						else{
							sWhere += listGrupos.get(i).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
						}
						
						cont ++;
					}
				} 
				
				
				// The clause is used as the WHERE part of TabelaProdutos.listarTodos, sorted by
				// description.
				arProdutos = TabelaProdutos.listarTodos(
						sWhere + "ORDER BY des_produto");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_view,arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
				
				
				arCodProdutos = new ArrayList<String>();
				for(ContentValues cv : arProdutos){
					arCodProdutos.add(cv.getAsString("cod_produto"));
				}
				
			}else if(!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")){
				// No checkbox filter, but brand, unit and group are all chosen. All three must
				// hold.
				ArrayList<ContentValues> listGrupos = null;
				
				String[] grupos = sGrupos.split(";");
				
				String sSqlGrupo = "SELECT * FROM Grupos WHERE ";
				int contGrupo = 1;
					
				for(int i = 0; i < grupos.length; i++){
						if (contGrupo == grupos.length) {
							sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "'"; 
						}
						else{
						    sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "' OR ";
						}
						
						contGrupo ++;
				}
				
				try {
					listGrupos = new DataBaseUtil().executeQueryArrayList(sSqlGrupo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				

				// Codes 10 and 20 give "WHERE ... (cod_grupo = '10' OR cod_grupo = '20') AND ".
				// With no matching group, it becomes "(cod_grupo = '') AND ", which keeps only
				// rows with an empty group code.
				String sSql = "WHERE "+clausulaEsgotados+" (cod_grupo = '";
				int cont = 1;
				
				for(int i = 0; i < listGrupos.size(); i++){
					if (cont == listGrupos.size()) {
						sSql += listGrupos.get(i).getAsString("cod_grupo").trim() + "') AND ";
					}
					else{
						sSql += listGrupos.get(i).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
					}
					
					cont ++;
				}
				if (listGrupos.size() == 0) {
					sSql += "') AND ";
				}
				
				arProdutos = TabelaProdutos.listarTodos(
						sSql + " marca == '" + sMarca + "' AND unidade == '"+
						cbDescricaoUnidade + "' ORDER BY des_produto");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_view,arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
				
			}
			else if(!sMarca.equals("MARCA") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")){
				// Brand and group chosen, unit left unselected; same group clause as above,
				// followed by the brand test.
				ArrayList<ContentValues> listGrupos = null;
				
				String[] grupos = sGrupos.split(";");
				
				String sSqlGrupo = "SELECT * FROM Grupos WHERE ";
				int contGrupo = 1;
					
				for(int i = 0; i < grupos.length; i++){
						if (contGrupo == grupos.length) {
							sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "'"; 
						}
						else{
						    sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "' OR ";
						}
						
						contGrupo ++;
				}
				
				try {
					listGrupos = new DataBaseUtil().executeQueryArrayList(sSqlGrupo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String sSql = "WHERE "+clausulaEsgotados+" (cod_grupo = '";
				int cont = 1;
				
				for(int i = 0; i < listGrupos.size(); i++){
					if (cont == listGrupos.size()) {
						sSql += listGrupos.get(i).getAsString("cod_grupo").trim() + "') AND ";
					}
					else{
						sSql += listGrupos.get(i).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
					}
					
					cont ++;
				}
				if (listGrupos.size() == 0) {
					sSql += "') AND ";
				}
				
				arProdutos = TabelaProdutos.listarTodos(
						sSql + " marca == '" + sMarca + "' ORDER BY des_produto");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_view,arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
			}
			
			else if(!cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")){
				// Unit and group chosen, brand left unselected; same group clause, followed by the
				// unit test.
				ArrayList<ContentValues> listGrupos = null;
				
				String[] grupos = sGrupos.split(";");
				
				String sSqlGrupo = "SELECT * FROM Grupos WHERE ";
				int contGrupo = 1;
					
				for(int i = 0; i < grupos.length; i++){
						if (contGrupo == grupos.length) {
							sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "'"; 
						}
						else{
						    sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "' OR ";
						}
						
						contGrupo ++;
				}
				
				try {
					listGrupos = new DataBaseUtil().executeQueryArrayList(sSqlGrupo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String sSql = "WHERE "+clausulaEsgotados+" (cod_grupo = '";
				int cont = 1;
				
				for(int i = 0; i < listGrupos.size(); i++){
					if (cont == listGrupos.size()) {
						sSql += listGrupos.get(i).getAsString("cod_grupo").trim() + "') AND ";
					}
					else{
						sSql += listGrupos.get(i).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
					}
					
					cont ++;
				}
				if (listGrupos.size() == 0) {
					sSql += "') AND ";
				}
				
				
				arProdutos = TabelaProdutos.listarTodos(
						sSql + " unidade == '" + cbDescricaoUnidade + "' ORDER BY des_produto");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_view,arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
			}
			
			else if(!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE")){
				// Brand and unit chosen without groups; no group lookup is needed.
				arProdutos = TabelaProdutos.listarTodos(
						"where "+clausulaEsgotados+" marca == '" + sMarca + "' AND unidade == '"+
						cbDescricaoUnidade + "' ORDER BY des_produto");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_view,arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
			}
			
			else if(!sGrupos.equals("GRUPOS") && !sGrupos.equals("")){
				// Group only. The clause closes with ")" instead of ") AND ", since nothing
				// follows it but ORDER BY.
				ArrayList<ContentValues> listGrupos = null;
				
				String[] grupos = sGrupos.split(";");
				
				String sSqlGrupo = "SELECT * FROM Grupos WHERE ";
				int contGrupo = 1;
					
				for(int i = 0; i < grupos.length; i++){
						if (contGrupo == grupos.length) {
							sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "'"; 
						}
						else{
						    sSqlGrupo += "des_grupo = '" + grupos[i].trim() + "' OR ";
						}
						
						contGrupo ++;
				}
				
				try {
					listGrupos = new DataBaseUtil().executeQueryArrayList(sSqlGrupo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String sSql = "WHERE "+clausulaEsgotados+" (cod_grupo = '";
				int cont = 1;
				
				for(int i = 0; i < listGrupos.size(); i++){
					if (cont == listGrupos.size()) {
						sSql += listGrupos.get(i).getAsString("cod_grupo").trim() + "')";
					}
					else{
						sSql += listGrupos.get(i).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
					}
					
					cont ++;
				}
				if (listGrupos.size() == 0) {
					sSql += "')";
				}
				arProdutos = TabelaProdutos.listarTodos(
						sSql + " ORDER BY des_produto");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_view,arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
			}
			else if(!sMarca.equals("MARCA")){
				// Brand only.
				arProdutos = TabelaProdutos.listarTodos(
						"where "+clausulaEsgotados+" marca == '" + sMarca + "' ORDER BY des_produto");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_view,arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
			}
			
			else if(!cbDescricaoUnidade.equals("UNIDADE")){
				// Unit only.
				arProdutos = TabelaProdutos.listarTodos(
						"where "+clausulaEsgotados+"  unidade == '" + cbDescricaoUnidade + "' ORDER BY des_produto");
				produtoAdapter = new ProdutoAdapter(this, R.layout.listaproduto_view,arProdutos);
				lvProdutos.setAdapter(produtoAdapter);
			}
			
			else{
				// Nothing selected at all: only a warning is shown, and arProdutos keeps its
				// previous rows.
				Toast.makeText(ListaProdutoActivity.this, getResources().getString(R.string.avisoPesq), Toast.LENGTH_LONG).show();
			}
			
			// Runs after every branch, including the warning, so the code list always follows
			// whatever arProdutos now holds.
			arCodProdutos = new ArrayList<String>();
			for(ContentValues cv : arProdutos){
				arCodProdutos.add(cv.getAsString("cod_produto"));
			}
		}
		
	}

	/**
	 * Spinner adapter that puts each string into the _spinnerTarget2 text view of the
	 * listamaiorlist layout.
	 */
	private class FiltroSpinnerAdapter extends ArrayAdapter<String> {

		private ArrayList<String> items;

		public FiltroSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views are reused, and only new ones are inflated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.listamaiorlist, null);
			}

			String item = items.get(position);

			if (item!= null) {
				TextView textView = (TextView) convertView.findViewById(R.id._spinnerTarget2);
				if (textView != null) {
					textView.setText(""+item);
				}
			}

			return convertView;
		}
	}
	
    /*
     * EVENTS 
     */
    private void setEvents() {
    	// Toggling the sold-out box refreshes the suggestions so they match the new setting.
    	cbEsgotadoLPV.setOnClickListener(new View.OnClickListener(){
    		@Override
    		public void onClick(View v){
                atualizaAutoComplete();
    		}
    	});
 
    	acText.addTextChangedListener(new TextWatcher() {
    	    @Override
    	    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	    	// Only text changes made while the field has focus requery the suggestions.
    	    	if(getCurrentFocus() == acText){
    	    		atualizaAutoComplete();
    	    	} 
    	    }

    	    @Override
    	    public void beforeTextChanged(CharSequence s, int start, int count,
    	            int after) {
    	    }

    	    @Override
    	    public void afterTextChanged(Editable s) {

    	    }
    	});
    	
    	// The keyboard's Done key runs the list search: starting-with when the start box is
    	// checked, containing otherwise.
    	edBuscaProdutos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                 if (actionId == EditorInfo.IME_ACTION_DONE) {
                     bimgLinkYouTube = false;
                     Spinner_Localizar_LinkYouTube.setVisibility(View.GONE);
                    if(cbInicioPesq.isChecked()){
                    	atualizalistaProdutos();
                    }
                    else{
                    	atualizalistaProdutosDesc();
                    }
                    // The field is cleared after each search, so the next one starts from empty
                    // text.
                    edBuscaProdutos.setText("");
                 }
                 // Returning false leaves the event unconsumed, so the default IME handling still
                 // runs.
                 return false;
            }
    	});
    	
        lvProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
            	// The product opens only when lancamentosCtrl.testClique(1500) returns true.
            	if(lancamentosCtrl.testClique(1500))
            	visualizarProduto(position);
            }
        }); 
        
        btLocalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Evita abrir mais de um teclado ao mesmo tempo
                if(tecladolocalizar!=null) return;

                // Opening the search dialog leaves video-link mode.
                bimgLinkYouTube = false;
                Spinner_Localizar_LinkYouTube.setVisibility(View.GONE);
            	
            	AlertDialog.Builder builder = new AlertDialog.Builder(ListaProdutoActivity.this);
				
	            LayoutInflater inflater = (LayoutInflater)
            	getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	View dialogView = 
            	  inflater.inflate(R.layout.tecladoalfa_dlg, null);
            	
            	WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				
				// The dialog is sized to the full display width and height.
				int alturaTeclado = Math.round(display.getHeight() * 1);
				int larguraTeclado = Math.round(display.getWidth() * 1);
				
				builder.setView(dialogView);
				
				AlertDialog alertDialog = builder.create();
				alertDialog.getWindow().setGravity(Gravity.FILL); //ocupa a tela toda
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.setTitle("Localize seu produto");
								
				alertDialog.show();
				// The size is set after show(), so it applies to the window that is already
				// displayed.
				alertDialog.getWindow().setLayout(larguraTeclado,alturaTeclado);
				
				// On dismiss, reads the dialog's state and runs localizarProdutos only when OK was
				// chosen and at least one condition holds: a pattern of 2 or more trimmed
				// characters, a start, page, promotion or release box, or a brand, unit or group
				// selection.
				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {
						//pega o estado atual das checkbox de nome
						cbInicio = tecladolocalizar.getCbInicio();
						cbPagina = tecladolocalizar.getCbPagina();
						cbPromocoes = tecladolocalizar.getCbPromocoes();
                        cbLancamentos = tecladolocalizar.getCbLancamentos();
						String sPadrao = tecladolocalizar.getEdtPadrao();
						sMarca = tecladolocalizar.getspMarca();
						cbDescricaoUnidade = tecladolocalizar.getspUnidade();
						sGrupos = tecladolocalizar.getedGrupos();
						
						if (tecladolocalizar.getOk()) {
							// For example, "ab" searches, while "a" alone searches only together
							// with some other filter.
							if(sPadrao.toString().trim().length() >= 2){
								arProdutosTempFiltro = null; 
								localizarProdutos(sPadrao);
							}
							else if(cbInicio.isChecked() || cbPagina.isChecked() || cbPromocoes.isChecked() || cbLancamentos.isChecked()){
								arProdutosTempFiltro = null; 
								localizarProdutos(sPadrao);
							}
							else if(!sMarca.equals("MARCA") || !cbDescricaoUnidade.equals("UNIDADE") || (!sGrupos.equals("GRUPOS") && !sGrupos.equals(""))){
								arProdutosTempFiltro = null; 
								localizarProdutos(sPadrao);
							}
							else{
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.avisoPesq), Toast.LENGTH_LONG).show();
						        tecladolocalizar = null;
							}
						}
						// Cleared on every dismiss, so the Localizar button can open the dialog
						// again.
						tecladolocalizar = null;
					}
				});
				
				alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
					}
				});	
					
				// Created after the listeners are in place and assigned before the user can
				// dismiss, since onDismiss reads tecladolocalizar.
				tecladolocalizar = new TecladoAlfaDialog(ListaProdutoActivity.this,alertDialog);
				tecladolocalizar.criarTeclado();	
            }
        });
        
        btAbc.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				abc();
			}
        });

		btVoltar.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				voltar();
			}
        });
		
        btBook.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                // Rebuilds the codes from the current list so BookProd receives exactly the
                // products shown.
                arCodProdutos = new ArrayList<String>();
                for(ContentValues cv : arProdutos){
                    arCodProdutos.add(cv.getAsString("cod_produto"));
                }
                Intent intent = new Intent(ListaProdutoActivity.this, BookProd.class);
                intent.putExtra("arCodProduto", arCodProdutos);
				startActivity(intent);

			}
        });
        
        btEnfort_Virtual.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
                // Enters video-link mode and loads the list that matches the spinner's current
                // position.
                bimgLinkYouTube = true;
                Spinner_Localizar_LinkYouTube.setVisibility(View.VISIBLE);

                int selectedItemDia = Spinner_Localizar_LinkYouTube.getSelectedItemPosition();

                if(selectedItemDia == 0) {  // Nao Assistido.                   
                    listarNaoAssistidos();
                }
                else if (selectedItemDia == 1){ //Assistido.
                    listarAssistidos();
                }
                else {  //Todos.
                    listarTodos();                   
                }           
			}
        });


        // The spinner reports a selection as soon as it is laid out; because bimgLinkYouTube
        // starts false, that first report does not replace the list.
        Spinner_Localizar_LinkYouTube.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {    
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int j, long id) {
                if(bimgLinkYouTube == true){
                    if(j == 0) {  // Nao Assistido.
                        listarNaoAssistidos();
                    }
                    else if (j == 1){ //Assistido.
                        listarAssistidos();
                    }
                    else {  //Todos.
                        listarTodos();                          
                    }
                }                
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Joins each product to its link row, whose key is the product code, "-" and the check digit,
     * such as "123-4". Rows carry the "link" column that ProdutoAdapter opens, and flg_assistido 0
     * selects unwatched videos.
     */
    private void listarNaoAssistidos(){
        String nAssistido = "Select p.*, l.link From Produtos p, LinkProdutos l where (p.cod_produto || '-'  || p.dig_verificador) = l.cod_produto AND flg_assistido = 0 ORDER BY des_produto";
        arProdutos = new DataBaseUtil().executeQueryArrayList(nAssistido);
        produtoAdapter = new ProdutoAdapter(ListaProdutoActivity.this, R.layout.listaproduto_produto_adapter_view, arProdutos);
        lvProdutos.setAdapter(produtoAdapter);  
    }

    /**
     * Same join as listarNaoAssistidos, but flg_assistido 1 selects watched videos.
     */
    private void listarAssistidos(){
        String assistido = "Select p.*, l.link From Produtos p, LinkProdutos l where (p.cod_produto || '-'  || p.dig_verificador) = l.cod_produto AND flg_assistido = 1 ORDER BY des_produto";
        arProdutos = new DataBaseUtil().executeQueryArrayList(assistido);
        produtoAdapter = new ProdutoAdapter(ListaProdutoActivity.this, R.layout.listaproduto_produto_adapter_view, arProdutos);
        lvProdutos.setAdapter(produtoAdapter); 
    }

    /**
     * Same join with no watched filter, listing every product that has a link row.
     */
    private void listarTodos(){
        String todos = "Select p.*, l.link From Produtos p, LinkProdutos l where (p.cod_produto || '-'  || p.dig_verificador) = l.cod_produto ORDER BY des_produto";
        arProdutos = new DataBaseUtil().executeQueryArrayList(todos);
        produtoAdapter = new ProdutoAdapter(ListaProdutoActivity.this, R.layout.listaproduto_produto_adapter_view, arProdutos);
        lvProdutos.setAdapter(produtoAdapter); 
    }
	/*
	 * MÉTODOS
	 */
	private void visualizarProduto(int position) {
		// The position indexes arProdutos, which is the list the current adapter was built on. The
		// row is passed to ProdutoActivity as the parcelable extra "cvProduto".
		ContentValues cvProduto = (ContentValues) arProdutos.get(position);
		
		Intent intent = new Intent(this, ProdutoActivity.class);
		intent.putExtra("cvProduto", cvProduto);
		startActivity(intent);
	}
	
	private void abc(){
		Intent intent =
			new Intent(ListaProdutoActivity.this, AbcProdutoActivity.class);
		// Returns through onActivityResult with the letter and the pesqLocal choice.
		startActivityForResult(intent, ABCPRODUTO_ACTIVITY);
	}
	
	private void voltar(){
        finish();
	}
	/**
	 * Reports true when an active network exists and is connected or connecting.
	 */
	public boolean isOnline() {

		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		return (networkInfo != null && networkInfo.isConnectedOrConnecting());

	}

	/**
	 * Shows the "internet needed" message with an OK button that only closes it.
	 */
	private void msgOffline(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(getResources().getString(R.string.necessarioInternet))
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Row adapter for products. Whatever layout id is passed in, each row is inflated from
	 * listaproduto_produto_adapter_view.
	 */
	private class ProdutoAdapter extends ArrayAdapter<ContentValues> {
		private ArrayList<ContentValues> items;

		public ProdutoAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// A new row is inflated only when there is no recycled view to reuse.
				view = inflater.inflate(R.layout.listaproduto_produto_adapter_view, null);
				}

			final ContentValues cvProduto = items.get(position);

			if (cvProduto != null) {

				ImageView imgProduto = (ImageView) view.findViewById(R.id.ListaProduto_Produto_imgProduto);
				TextView txtNome = (TextView) view.findViewById(R.id.ListaProduto_Produto_txtNome);
				TextView txtDetalhe = (TextView) view.findViewById(R.id.ListaProduto_Produto_txtDetalhe);
				TextView txtMarca = (TextView) view.findViewById(R.id.ListaProduto_Produto_txtMarca);
				TextView txtItemX = (TextView) view.findViewById(R.id.ListaItem_itemX);
				TextView txtFlgEsgotado = (TextView) view.findViewById(R.id.ListaItem_flgEsgotado);
				ImageView  imLinkYouTube = (ImageView) view.findViewById(R.id.ListaProduto_imLinkYouTube);


                // The video icon is made visible only in video-link mode.
                if(bimgLinkYouTube == true){
                    imLinkYouTube.setVisibility(View.VISIBLE);
                }

				String codProduto = cvProduto.getAsString("cod_produto");
				String digProduto = cvProduto.getAsString("dig_verificador");
				String sEmReais = " ";
				// The title is code, check digit and description, such as "123-4 CABO"; an
				// asterisk is appended for products on promotion.
				String totalProduto = codProduto + "-" + digProduto + " "+ cvProduto.getAsString("des_produto");
				// Every "s" and "S" is removed from the catalog page value before it is shown
				// after the page label.
				String pagCatalogo = getResources().getString(R.string.pagCatalogo)+" "+cvProduto.getAsString("pagina_catalogo").replace("s", "").replace("S", "");
				String marca = cvProduto.getAsString("marca");

				// Recuperar imagem
				ListaProdutoCtrl listaProdutosCtrl = new ListaProdutoCtrl();
				// Uses the product's image from the SD card when ListaProdutoCtrl finds one, and
				// otherwise a fixed icon from the same class.
				Bitmap bmpImagem = listaProdutosCtrl.getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));

				if(bmpImagem != null){
					imgProduto.setImageBitmap(bmpImagem);
				}else{
					Drawable img = listaProdutosCtrl.getImagemIcone(ListaProdutoActivity.this, 6);
					imgProduto.setImageDrawable(img);
				}

				// A preco_desconto that is neither empty nor "0" marks the row with "*".
				if(!cvProduto.getAsString("preco_desconto").equals("") && !cvProduto.getAsString("preco_desconto").equals("0")){
					sEmReais += "*";
				}

				// Sold-out status comes from ListaProdutoCtrl.getDescricaoProduto. Sold-out rows
				// get a grey background, an "X" and the "ESGOTADO" label, and other rows get a
				// white background with the label hidden.
				if(!listaProdutosCtrl.getDescricaoProduto(cvProduto.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
					txtItemX.setText("");
					txtFlgEsgotado.setText("");
					txtNome.setText(totalProduto + sEmReais);
					txtFlgEsgotado.setVisibility(View.GONE);
					txtItemX.setBackgroundColor(getResources().getColor(R.color.branco));
					txtNome.setBackgroundColor(getResources().getColor(R.color.branco));
					txtFlgEsgotado.setBackgroundColor(getResources().getColor(R.color.branco));
				}else{
					txtItemX.setText("X");
					txtItemX.setTextColor(getResources().getColor(R.color.preto));
					txtItemX.setBackgroundColor(getResources().getColor(R.color.cinza));
					txtNome.setTextColor(getResources().getColor(R.color.preto));
					txtNome.setBackgroundColor(getResources().getColor(R.color.cinza));
					txtNome.setText(totalProduto + sEmReais);
					txtFlgEsgotado.setVisibility(View.VISIBLE);
					txtFlgEsgotado.setText("ESGOTADO");
					txtFlgEsgotado.setTextColor(getResources().getColor(R.color.preto));
					txtFlgEsgotado.setBackgroundColor(getResources().getColor(R.color.cinza));
				}

				txtDetalhe.setText(pagCatalogo);

				txtMarca.setText(marca);

                // Tapping the video icon opens the product's video URL when online and the link is
                // not empty, marks the link as watched, and reloads the list for the spinner's
                // current choice. When offline, it shows the offline message.
                imLinkYouTube.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isOnline()) {
                            if(!StringUtil.isEmpty(cvProduto.getAsString("link"))){

                                String url = "http://www.youtube.com/embed/"+cvProduto.getAsString("link")+"?rel=0";
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.putExtra("force_fullscreen",true);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                // The link row is keyed by code "-" check digit. Setting
                                // flg_assistido to 1 moves the product from the unwatched list to
                                // the watched list.
                                ContentValues linkProduto = TabelaLinkProdutos.listarWhere("where cod_produto ='"+cvProduto.getAsString("cod_produto")+"-"+cvProduto.getAsString("dig_verificador")+"'");
                                if(linkProduto != null){
                                    linkProduto.put("flg_assistido",1);
                                    TabelaLinkProdutos.update(linkProduto);
                                }

                                // Reloads immediately so a product just watched leaves the
                                // unwatched list.
                                int selectedItemDia = Spinner_Localizar_LinkYouTube.getSelectedItemPosition();

                                if(selectedItemDia == 0) {  // Nao Assistido.
                                    listarNaoAssistidos();
                                }
                                else if (selectedItemDia == 1){ //Assistido.
                                    listarAssistidos();
                                }
                                else {  //Todos.
                                    listarTodos();
                                }

                            }
                        }else{
                            msgOffline();
                        }
                    }
                });
			}
			return view;
		}
	}
}
