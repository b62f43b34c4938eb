/*
 * Shows a product picture inside an existing AlertDialog, with a button that closes the dialog.
 * The caller passes in the dialog and context, sets the product with setProduto, and then calls
 * criarTeclado. criarTeclado finds the views, fills the image and wires the button, in that order.
 * The picture comes from ListaProdutoCtrl, looked up by product code and check digit, with an icon
 * shown when no bitmap is returned.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.sivatambasa.R;

public class DialogImagem 
{
	//CONTROLES
	private Button btVoltar 							= null;
	private ImageView imagem 							= null;
	
	//ACTIVITIES
	private AlertDialog dialogimagem 					= null;
	private Context context 							= null;
	
	//VARIAVEIS
	private ContentValues cvProduto						= null;
	
	
	//CONSTRUTORES
	public DialogImagem(AlertDialog dialog, Context c)
	{
		dialogimagem = dialog;
		context = c;
	}
	
	/**
	 * setProduto must be called first, because setFields reads cvProduto. The dialog's layout must
	 * also already be installed, or findViewById will not find the views.
	 */
	public void criarTeclado()
	{
		setWidgets();
		setFields();
		setEvents();
	}
	
	private void setWidgets()
	{
		btVoltar = (Button)dialogimagem.findViewById(R.id.DialogImagem_Botao);
		imagem = (ImageView)dialogimagem.findViewById(R.id.DialogImagem_imagem);
	}
	
	
	public void setProduto (ContentValues cvProduto)
	{
		this.cvProduto = cvProduto;
	}
	private void setFields()
	{
		ListaProdutoCtrl pctrl = new ListaProdutoCtrl();

		Bitmap imagens = pctrl.getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));
		Log.e("Teste ", "IMAGENS  " + imagens + "   " + cvProduto);
		// A null bitmap means no picture was found for this code and digit, so the icon from
		// getImagemIcone is shown instead.
		if (imagens != null)
		{
			imagem.setImageBitmap(imagens);
		}else {
			imagem.setImageDrawable(pctrl.getImagemIcone(context, 6));
		}
	}
	
	private void setEvents()
	{
		btVoltar.setOnClickListener(botao);
	}
	
	private void voltar()
	{
		dialogimagem.cancel();
	}
	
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
		case R.id.DialogImagem_Botao:
			voltar();
			break;

		default:
			//Nada;
			break;
		}
	}
}
