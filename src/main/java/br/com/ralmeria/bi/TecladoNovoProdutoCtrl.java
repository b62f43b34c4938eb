package br.com.ralmeria.bi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;

/**
 * Shows the voltage warning dialog for a product.
 */
public class TecladoNovoProdutoCtrl {

	/**
	 * Verifica se tem somente números na string.
	 * 
	 * @param texto
	 * @return boolean
	 */
	private boolean soTemNumeros(String texto) {
		// An empty string returns true. Character.isDigit also accepts non-ASCII digits.
		for (int i = 0; i < texto.length(); i++) {
			if (!Character.isDigit(texto.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Verificar voltagem do produto e exibir em uma mensagem.
	 * 
	 * @param context
	 * @param voltagem
	 * @return void
	 */
	public void mensagemVoltagemProduto(Context context, String voltagem) {
		// The listener does nothing; tapping OK only closes the dialog.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		// voltagem must be non-null. Only 220, 110, 127 and BIV (any case) set a message and OK
		// button; any other value leaves both unset.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		// verificar voltagem e exibir mensagem
		if (voltagem.equals("220")) {
			builder.setMessage(context.getResources().getString(R.string.produto220))
					.setPositiveButton(
							context.getResources().getString(R.string.msgOK),
							dialogClickListener);
		} else if (voltagem.equals("110")) {
			builder.setMessage(context.getResources().getString(R.string.produto110))
					.setPositiveButton(context.getResources().getString(R.string.msgOK), dialogClickListener);
		} else if (voltagem.equals("127")) {
			builder.setMessage(context.getResources().getString(R.string.produto127))
					.setPositiveButton(context.getResources().getString(R.string.msgOK), dialogClickListener);
		} else if(voltagem.equalsIgnoreCase("BIV")){
			builder.setMessage(context.getResources().getString(R.string.produtoBivolt))
					.setPositiveButton(context.getResources().getString(R.string.msgOK), dialogClickListener);
		}

		// criar text view
		TextView titulo = new TextView(context);
		titulo.setText(context.getResources().getString(R.string.atencao));
		titulo.setPadding(10, 10, 10, 10);
		titulo.setGravity(Gravity.CENTER);
		titulo.setTextColor(Color.WHITE);
		// The title is sized at 30 sp, larger than the 23 sp message and the 18 sp button set
		// after show().
		titulo.setTextSize(30);

		// set title
		builder.setCustomTitle(titulo);

		// criar alert dialog
		AlertDialog dialoga = builder.create();

		// exibir
		dialoga.show();
		
		// definir attributos
		WindowManager.LayoutParams wmlp = dialoga.getWindow().getAttributes();

		// obter text view da mensage
		TextView tempLabel = (TextView) dialoga.findViewById(android.R.id.message);

		// definir tamanho do texto da mensagem
		tempLabel.setTextSize(23);

		// definir tamanho do texto do botao
		dialoga.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);

	}
}
