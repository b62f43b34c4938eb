/*
 * Fills an AlertDialog with a text summary for one sigla: its name, its TOTAL and its FALTA, each
 * amount with two decimals. A button cancels the dialog. The values come from the ContentValues
 * given to setInfoSiglaItem, which must be called before criarTeclado builds the view.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;

public class DialogInfoSiglaItem 
{
	//CONTROLES
	private Button btVoltar 									= null;
	
	//ACTIVITIES
	private AlertDialog infosiglaitem 							= null;
	
	//VARIAVEIS
	private ContentValues cvInfoSiglaItens						= null;
	private Context context 									= null;
	private TextView textView									= null;
	
	
	//CONSTRUTORES
	public DialogInfoSiglaItem(AlertDialog dialog, Context c)
	{
		infosiglaitem = dialog;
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
		btVoltar = (Button)infosiglaitem.findViewById(R.id.DialogInfo_Botao);
		textView = (TextView)infosiglaitem.findViewById(R.id.DialogInfoText);
	}
	
	
	private void setFields()
	{
		// Each amount is read as a string, turned into a double by StringUtil.pegaDouble and
		// formatted to 2 decimal places. The three lines are joined with CR LF.
		textView.setText("Itens incluídos em: " + cvInfoSiglaItens.getAsString("SIGLA") + "\r\n" + "TOTAL R$ " + StringUtil.Arredondar2String(StringUtil.pegaDouble(cvInfoSiglaItens.getAsString("TOTAL")),2) + "\r\n" + "FALTA R$ " + StringUtil.Arredondar2String(StringUtil.pegaDouble(cvInfoSiglaItens.getAsString("FALTA")),2));
	}
	
	private void setEvents()
	{
		btVoltar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				infosiglaitem.cancel();
				
			}
		});
	}
	
	
	//SETTERS
	public void setInfoSiglaItem (ContentValues cv)
	{
		cvInfoSiglaItens = cv;
	}
	
}
