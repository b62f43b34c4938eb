/*
 * Shows one product's details, received as a ContentValues extra, across three tabs: product
 * fields, an observation text built from a message row, and an image loaded from external storage.
 * onCreate reads the extras and the message row first, then builds the layout and tabs, fills the
 * fields and finally wires the click handlers. The tab setup reads the message row to decide
 * whether to make the observation tab blink. The handlers open a catalog search page or a YouTube
 * embed link when a network is active, share the product image as a JPEG through a chooser, or
 * close the screen.
 */
package br.com.ralmeria.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaLinkProdutos;
import br.com.ralmeria.tabelas.TabelaMensagem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ProdutoActivity extends TabActivity{
	private EditText edtCodigo = null;
	private EditText edtMarca = null;
	private EditText edtDescricao = null;
	private EditText edtQuantidadeUnitaria = null;
	private EditText edtUnidade = null;
	private EditText edtCatalogo = null;
	private EditText edtDigverificador = null;
	private EditText edObservacao = null;
	private TextView txtImagem = null;
	private ImageView imgProduto = null;
	private ImageView imShare = null;
	private ImageView imLinkMaisDetalhes = null;
	private ImageView imLinkYouTube = null;
	private TextView txLinkMaisDetalhes = null;
	private TextView txLinkYouTube = null;
	private Button btVoltar = null;
	/**
	 * Product row received as the "cvProduto" extra. Every later step reads cod_produto and
	 * dig_verificador from it, so it must be set before setFields and the click handlers run.
	 */
	private ContentValues cvProduto = null;
	/**
	 * Message row for this product, or null when TabelaMensagem.listarWhere finds none. Both
	 * setTabHost and setFields branch on it.
	 */
	private ContentValues cvMensagem = null;
	/**
	 * Link row keyed by product code plus check digit. When it is null, setFields hides the
	 * YouTube label and icon, and the YouTube click handlers read its link column.
	 */
	private ContentValues cvLinkYouTube = null;
	private TabHost tabHost = null;
	/**
	 * Index of the tab selected at start-up, which is the first tab added in setTabHost (the
	 * product tab).
	 */
	private final int TAB_USUARIO = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras must run before setWidgets, because setWidgets calls setTabHost, and
		// setTabHost reads cvMensagem to decide whether to animate the observation tab.
		getExtras(); 
		setWidgets();
		setFields();
		setEvents();
	}
	
	private void setWidgets(){
		setContentView(R.layout.produto_view);
		setTabHost();
		
		edtCodigo = (EditText)findViewById(R.id.Produto_edtCodigo);
		edtMarca = (EditText)findViewById(R.id.Produto_edtMarca);
		edtDescricao = (EditText)findViewById(R.id.Produto_edtDescricao);
		edtQuantidadeUnitaria = (EditText)findViewById(R.id.Produto_edtQuantidadeUnitaria);
		edtUnidade = (EditText)findViewById(R.id.Produto_edtUnidade);
		edtCatalogo = (EditText)findViewById(R.id.Produto_edtCatalogo);
		edtDigverificador = (EditText)findViewById(R.id.Produto_edtDigverificador);
		edObservacao = (EditText)findViewById(R.id.Produto_obs);
		txtImagem = (TextView)findViewById(R.id.Produto_txtImagem);
		txLinkMaisDetalhes = (TextView)findViewById(R.id.Produto_txLinkMaisDetalhes);
		txLinkYouTube = (TextView)findViewById(R.id.Produto_txLinkYouTube);
		imLinkMaisDetalhes = (ImageView)findViewById(R.id.Produto_imLinkMaisDetalhes);
		imLinkYouTube = (ImageView)findViewById(R.id.Produto_imLinkYouTube);
		imgProduto = (ImageView)findViewById(R.id.Produto_imgProduto);
		imShare = (ImageView) findViewById(R.id.imShare);
		btVoltar = (Button) findViewById(R.id.Produto_btVoltar);
	}
	
	private void getExtras(){
		Bundle extras = getIntent().getExtras(); 
		if(extras != null) { 
			cvProduto = (ContentValues) extras.getParcelable("cvProduto");
		}
		
		// DatabaseUtils.sqlEscapeString quotes the product code as an SQL string literal and
		// doubles any embedded single quotes.
		cvMensagem = TabelaMensagem.listarWhere("WHERE  cod_produto ="+DatabaseUtils.sqlEscapeString(String.valueOf(cvProduto.getAsString("cod_produto"))));
	}
	
	private void setFields(){
		// Links are keyed by the code and check digit joined by a hyphen; e.g. code 1234 and digit
		// 5 give the literal '1234-5'. LIMIT 1 keeps a single row.
		cvLinkYouTube = TabelaLinkProdutos.listarWhere("WHERE cod_produto = "+DatabaseUtils.sqlEscapeString(cvProduto.getAsString("cod_produto")+"-"+cvProduto.getAsString("dig_verificador"))+" LIMIT 1");
		
		if(cvLinkYouTube == null){
			txLinkYouTube.setVisibility(View.INVISIBLE);
			imLinkYouTube.setVisibility(View.INVISIBLE);
		}
		
		// The default text is the observation label alone; it is replaced below only when a
		// message row exists.
		edObservacao.setText(getResources().getString(R.string.observacao2));
		
		edtCodigo.setText(cvProduto.getAsString("cod_produto"));
		edtMarca.setText(cvProduto.getAsString("marca"));
		edtDescricao.setText(cvProduto.getAsString("des_produto"));
		edtQuantidadeUnitaria.setText(cvProduto.getAsString("qtd_und_venda"));
		edtUnidade.setText(cvProduto.getAsString("unidade"));
		// Removes every lowercase and uppercase s from the catalog page, so "s12" or "12S" both
		// show as "12".
		edtCatalogo.setText(cvProduto.getAsString("pagina_catalogo").replace("s", "").replace("S", ""));
		edtDigverificador.setText(cvProduto.getAsString("dig_verificador"));
		if(cvMensagem != null){
			// Messages of 17 or more characters are split after the 17th character; e.g. a
			// 20-character message shows its first 17 characters, then the remaining 3 on the next
			// line. Shorter messages follow the label on the same line.
			if(cvMensagem.getAsString("mensagem").length() > 16){
				
				String quebralinha1 = cvMensagem.getAsString("mensagem").substring(0, 17);
				String quebralinha2 = cvMensagem.getAsString("mensagem").substring(17);
				edObservacao.setText(getResources().getString(R.string.observacao2)+" \r\n"+quebralinha1+"\r\n"+quebralinha2);
			}else{
				edObservacao.setText(getResources().getString(R.string.observacao2)+" "+cvMensagem.getAsString("mensagem"));
			}
		}	
		
		// Loads the image by code and check digit. When it returns null, the image tab keeps its
		// layout defaults and no file name is shown.
		Bitmap bImagem = new ListaProdutoCtrl().getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));	
		
		if (bImagem != null){
			txtImagem.setText(cvProduto.getAsString("cod_produto")+".jpg");
			imgProduto.setImageBitmap(bImagem);			
		}	
		
	}
	
	private void setEvents(){
		imShare.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// share returns false when no image exists, and a dialog then says the product has
				// no image instead of opening the chooser.
				if (!share())
					mensagemImagem();
			}
		});
		
		
		btVoltar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View cv) {
				voltar();
			}
		
	});
		
		tabHost.getCurrentTab();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabTag) {
				// Selecting the observation tab (index 1) clears the blinking started in
				// setTabHost, so it stops once the user has opened the message.
				if (tabHost.getCurrentTab()==1)
					tabHost.getCurrentTabView().clearAnimation();			
			}
		});
		
		txLinkMaisDetalhes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()){
					// The catalog search uses the bare product code, without the check digit, as
					// the search word.
					String url = "http://catalogo.example/produtos/?palavra="+cvProduto.getAsString("cod_produto")+"&button=Ok&t=&tipo=palavra";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}else{
					msgOffline();
				}
			}
		});
		
		imLinkMaisDetalhes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()){
					String url = "http://catalogo.example/produtos/?palavra="+cvProduto.getAsString("cod_produto")+"&button=Ok&t=&tipo=palavra";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}else{
					msgOffline();
				}
			}
		});
		
		txLinkYouTube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()){
					// The embed URL is built from the stored link value, and force_fullscreen is
					// passed as an extra for whichever app handles the view intent.
					String url = "http://www.youtube.com/embed/"+cvLinkYouTube.getAsString("link")+"?rel=0";
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("force_fullscreen",true);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}else{
					msgOffline();
				}
			}
		});
		
		imLinkYouTube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()){
					String url = "http://www.youtube.com/embed/"+cvLinkYouTube.getAsString("link")+"?rel=0";
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.putExtra("force_fullscreen",true);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}else{
					msgOffline();
				}
			}
		});
	}
	
	/**
	 * A network that is still connecting counts as online. With no active network,
	 * getActiveNetworkInfo returns null and the result is false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return netInfo != null && netInfo.isConnectedOrConnecting();
	}
	
	private void msgOffline(){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(ProdutoActivity.this);
		// The OK button has an empty listener, so pressing it only dismisses the dialog; the back
		// key does the same because the dialog is cancelable.
		alertbox.setMessage(getResources().getString(R.string.necessarioInternet))
				.setCancelable(true)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
			});

		AlertDialog alert = alertbox.create();
		alert.show();
	}
	
	private void mensagemImagem(){ 
		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		
		// A custom title view lets the warning text be centered, white and large.
		TextView tvATENCAO = new TextView(this);		
		tvATENCAO.setText(getResources().getString(R.string.atencao));
		tvATENCAO.setPadding(10, 10, 10, 10);
		tvATENCAO.setGravity(Gravity.CENTER);
	 	tvATENCAO.setTextColor(Color.WHITE);
	 	tvATENCAO.setTextSize(25);
      
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setCustomTitle(tvATENCAO)
			   .setMessage(getResources().getString(R.string.prodSemImg))
			   	.setPositiveButton(getResources().getString(R.string.msgOK), dialogClickListener);
		
	 	AlertDialog alert = builder.create();
		alert.show();	
		
		final android.view.WindowManager.LayoutParams params = alert.getWindow().getAttributes();        
		// getButton returns the button only once the dialog is shown, so this resize has to come
		// after alert.show().
		final Button colorChoice = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		colorChoice.setTextSize(18);
	}
	
	private boolean share(){
		// Reads the image again instead of reusing the one on screen. Returns true once the
		// chooser has started, and false if no image exists.
		Bitmap bImagem = new ListaProdutoCtrl().getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));
		if (bImagem == null)
			return false;
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		
		// Quality 100 asks for the least lossy JPEG. The whole encoded image is held in memory and
		// then written to a fixed file name, so each share overwrites the previous temporary file.
		bImagem.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
		
		try {
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		share.putExtra(Intent.EXTRA_TEXT, cvProduto.getAsString("cod_produto") + " - " +cvProduto.getAsString("des_produto"));
		// The stream URI is a literal /sdcard path rather than the File built above, so both must
		// name the same file.
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/temporary_file.jpg"));
		startActivity(Intent.createChooser(share, "Share Image"));
		return true;
	}
	
	private void voltar(){	
		finish();
	}
	//Configure Tabs
    	private void setTabHost(){
    		// The tab tags are the localized titles themselves. Tabs are indexed in insertion
    		// order (product 0, observation 1, image 2), and the tab-change listener in setEvents
    		// relies on that order.
    		String tPROD = getResources().getString(R.string.produto2);
    		String tOBS = getResources().getString(R.string.obs2);
    		String tIMG = getResources().getString(R.string.imagem2);
    		tabHost = (TabHost) findViewById(android.R.id.tabhost);
    		// setup() must run before addTab when the TabHost is obtained with findViewById.
    		tabHost.setup();

    		View tabviewOrdem = createTabView(tPROD);
    		tabHost.addTab(tabHost.newTabSpec(tPROD)
    						.setIndicator(tabviewOrdem)
    						.setContent(R.id.Produto_abaProduto));	
    		
    		View tabviewDesconto = createTabView(tOBS);
    		tabHost.addTab(tabHost.newTabSpec(tOBS)
    						.setIndicator(tabviewDesconto)
    						.setContent(R.id.Produto_abaDesconto));
    		//animation label
    		if (cvMensagem != null){
    			// Only messages longer than 17 characters make the tab blink. The alpha fades from
    			// 1 to 0 over 500 ms, then reverses, and repeats indefinitely until the tab is
    			// selected.
    			if (cvMensagem.getAsString("mensagem") != null && cvMensagem.getAsString("mensagem").length() > 17){
    				Animation animation = new AlphaAnimation(1.0f, 0.0f);
    				 animation.setDuration(500);
    				 animation.setInterpolator(new LinearInterpolator());
    				 animation.setRepeatCount(Animation.INFINITE);
    				 animation.setRepeatMode(Animation.REVERSE);
    				 
    				 tabviewDesconto.startAnimation(animation);
    				 // At this point the current tab is the product tab, so clearing its animation
    				 // leaves only the observation tab blinking.
    				 tabHost.getCurrentTabView().clearAnimation();
    			}
    		}
    		
    		View tabviewCliente = createTabView(tIMG);
    		tabHost.addTab(tabHost.newTabSpec(tIMG)
    						.setIndicator(tabviewCliente)
    						.setContent(R.id.Produto_abaImagem));
    		
    		tabHost.setCurrentTab(TAB_USUARIO);
    		
    	}
    	
    	private View createTabView(final String text) {
    		// Inflates the shared tab indicator layout with no parent and sets its label. Each
    		// call makes a fresh view, so every tab gets its own indicator.
    		View view = LayoutInflater.from(this).inflate(R.layout.tabctrl_view, null);
    		TextView tv = (TextView) view.findViewById(R.id._tabsText);
    		tv.setText(text);

    		return view;
    	}
}
