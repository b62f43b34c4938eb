/*
 * Loads a product's JPEG from one fixed external-storage folder and opens a full-screen dialog of
 * stock and budget rows. getImagem returns null when the file is absent.
 * exibirProdutosEstoqueOrcamento builds, sizes and shows an AlertDialog, then hands it to a
 * DialogEstoqueOrcamento stored in a field, which receives the list and then calls criarTeclado.
 */
package br.com.ralmeria.bi;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import br.com.ralmeria.dialog.DialogEstoqueOrcamento;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.DataUtil;

import java.io.File;
import java.util.ArrayList;

public class ProdutoCtrl {

	public ProdutoCtrl() {

	}

	/**
	 * The path is built from the code alone, so product 123 maps to .../img/123.jpg.
	 */
	public Bitmap getImagem(String codProduto) {

		// CRIAR FILE
		File file1 = new File( "/sdcard/external_sd/ralmeria/sivatambasa/img/" + codProduto + ".jpg");

		// verificar se o arquivo existe
		if (file1.exists()) {
			// decodeFile returns null if the file exists but cannot be decoded.
			return BitmapFactory.decodeFile(file1.getAbsolutePath());
		}

		return null;
	}

	/**
	 * Dialog apresentando o Estoque e Orcamento.
	 */
	private DialogEstoqueOrcamento dialogEstoqueOrcamento;

	public void exibirProdutosEstoqueOrcamento(Context context, ArrayList<ContentValues> listaEstoque) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_lista_estoque_orcamento, null);

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The factor 1 keeps the full display size, so an 800-pixel-high screen gives height 800.
		int height = Math.round(display.getHeight() * 1);
		int width = Math.round(display.getWidth() * 1);

		TabelaSetupUsuario.listarWhere("LIMIT 1");

		DataUtil dataUtil = new DataUtil();

		alert.setView(view);

		final AlertDialog d = alert.create();
		d.getWindow().setGravity(Gravity.CENTER);

		d.setCanceledOnTouchOutside(true);

		// The window is resized only after show(), so the dialog's own layout on show does not
		// undo the size.
		d.show();

		// Alterar tamanho da janela.
		d.getWindow().setLayout(width, height);

		// Ouvir fechamento da janela.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		// The helper gets the dialog already shown and needs it before the list and keypad calls
		// that follow.
		dialogEstoqueOrcamento = new DialogEstoqueOrcamento(d, context);
		dialogEstoqueOrcamento.setLancamento(null);
		dialogEstoqueOrcamento.setListaEstoqueOrcamento(listaEstoque);
		dialogEstoqueOrcamento.criarTeclado();
	}

}
