/*
 * A numeric keypad wired to the views of an AlertDialog that edits one decimal-number text field
 * and hands the result back to the caller. The caller builds it with the dialog, can preload a
 * value with setInput, and calls criarTeclado once the dialog's layout exists. Every key shares
 * one listener, which dispatches on the view id. OK stores the cleaned text in sVal and dismisses
 * the dialog, while Voltar sets sVal to null and cancels it. Afterwards the caller reads getInput
 * and getOk.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import br.com.ralmeria.sivatambasa.R;

public class TecladoDialogBuscar {

	private AlertDialog dialog = null;
	private ContentValues cvProduto = null;
	private Boolean isVenda = null;
	private Bundle bundle = null;

	private Button btn0 = null;
	private Button btn1 = null;
	private Button btn2 = null;
	private Button btn3 = null;
	private Button btn4 = null;
	private Button btn5 = null;
	private Button btn6 = null;
	private Button btn7 = null;
	private Button btn8 = null;
	private Button btn9 = null;
	private Button btnPonto = null;
	private Button btnBack = null;
	private Button btnVoltar = null;
	private Button btnLimpar = null;
	private Button btnOk = null;

	private EditText edtInput = null;

	/**
	 * Holds the starting value before criarTeclado and the result afterwards: null after Voltar,
	 * "" after Limpar, otherwise the text saved by OK.
	 */
	private String sVal = null;

	/**
	 * Set only by the OK key and never cleared, so it stays true for the rest of this object's
	 * life.
	 */
	private boolean Ok = false;

	private OnClickListener botaoTecladoListenerBuscar = new OnClickListener() {
		public void onClick(View v) {
			botaoTecladoClick(v);
		}
	};

	public TecladoDialogBuscar(AlertDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The order matters because setFields and setEvents use the widgets that setWidgets looks up.
	 * The views must already exist in the dialog, or the lookups return null.
	 */
	public void criarTeclado() {
		setWidgets();
		setFields();
		setEvents();
	}

	public void setInput(String sInput) {
		this.sVal = sInput;
	}
	
	public String getInput() {
		return this.sVal;
	}

	private void setWidgets() {
		btn0 = (Button) dialog.findViewById(R.id.Buscar_teclado_0);
		btn1 = (Button) dialog.findViewById(R.id.Buscar_teclado_1);
		btn2 = (Button) dialog.findViewById(R.id.Buscar_teclado_2);
		btn3 = (Button) dialog.findViewById(R.id.Buscar_teclado_3);
		btn4 = (Button) dialog.findViewById(R.id.Buscar_teclado_4);
		btn5 = (Button) dialog.findViewById(R.id.Buscar_teclado_5);
		btn6 = (Button) dialog.findViewById(R.id.Buscar_teclado_6);
		btn7 = (Button) dialog.findViewById(R.id.Buscar_teclado_7);
		btn8 = (Button) dialog.findViewById(R.id.Buscar_teclado_8);
		btn9 = (Button) dialog.findViewById(R.id.Buscar_teclado_9);
		btnPonto = (Button) dialog.findViewById(R.id.Buscar_teclado_ponto);
		btnBack = (Button) dialog.findViewById(R.id.Buscar_teclado_back);
		btnVoltar = (Button) dialog.findViewById(R.id.Buscar_teclado_voltar);
		btnLimpar = (Button) dialog.findViewById(R.id.Buscar_teclado_limpar);
		btnOk = (Button) dialog.findViewById(R.id.Buscar_teclado_ok);
		edtInput = (EditText) dialog.findViewById(R.id.Buscar_teclado_input);
	}

	private void setFields() {
		edtInput.setText(sVal);
	}

	public void setProduto(ContentValues cv) {
		cvProduto = cv;
	}

	private void setEvents() {
		btn0.setOnClickListener(botaoTecladoListenerBuscar);
		btn1.setOnClickListener(botaoTecladoListenerBuscar);
		btn2.setOnClickListener(botaoTecladoListenerBuscar);
		btn3.setOnClickListener(botaoTecladoListenerBuscar);
		btn4.setOnClickListener(botaoTecladoListenerBuscar);
		btn5.setOnClickListener(botaoTecladoListenerBuscar);
		btn6.setOnClickListener(botaoTecladoListenerBuscar);
		btn7.setOnClickListener(botaoTecladoListenerBuscar);
		btn8.setOnClickListener(botaoTecladoListenerBuscar);
		btn9.setOnClickListener(botaoTecladoListenerBuscar);
		btnBack.setOnClickListener(botaoTecladoListenerBuscar);
		btnPonto.setOnClickListener(botaoTecladoListenerBuscar);
		btnLimpar.setOnClickListener(botaoTecladoListenerBuscar);
		btnBack.setOnClickListener(botaoTecladoListenerBuscar);
		btnVoltar.setOnClickListener(botaoTecladoListenerBuscar);
		btnOk.setOnClickListener(botaoTecladoListenerBuscar);
	}

	/**
	 * Reads the live field text, unlike getInput, which returns only what a key handler stored in
	 * sVal.
	 */
	public String getEdtInput() {
		return edtInput.getText().toString();
	}

	private void appendInput(String s) {
		edtInput.setText(edtInput.getText().toString().concat(s));
	}

	/**
	 * Does nothing on an empty field.
	 */
	private void backInput() {
		String sInput = edtInput.getText().toString();
		if (sInput.length() > 0)
			edtInput.setText(sInput.substring(0, sInput.length() - 1));
	}

	/**
	 * A point is added only to a non-empty field that has none yet. For example, "12" becomes
	 * "12.", while "" and "12.5" are left unchanged.
	 */
	private void appendPonto() {
		String sInput = edtInput.getText().toString();
		if (sInput.length() > 0)
			if (!sInput.contains("."))
				appendInput(".");
	}

	/**
	 * Clears the stored value as well as the field, so getInput returns "" until OK or Voltar
	 * runs.
	 */
	private void limpar() {
		this.sVal = "";
		edtInput.setText("");
	}

	/**
	 * A null sVal lets the caller tell a cancel apart from a saved value.
	 */
	private void voltar() {
		this.sVal = null;
		dialog.cancel();
	}

	/**
	 * Each branch dismisses the dialog and leaves the field matching sVal. An empty field saves
	 * "0", a trailing point is dropped ("12." saves "12"), and any other text is saved as typed.
	 */
	private void salvar() {
		String sInput = edtInput.getText().toString();
		if (sInput.equals("")) {
			this.sVal = "0";
			edtInput.setText("0");
			dialog.dismiss();
		} else if (sInput.endsWith(".")) {
			this.sVal = sInput.substring(0, sInput.length() - 1);
			edtInput.setText(sVal);
			dialog.dismiss();
		} else if (sInput.length() > 0) {
			this.sVal = sInput;
			dialog.dismiss();
		}
	}

	/**
	 * Ids that match no case are ignored.
	 */
	public void botaoTecladoClick(View v) {
		// Identifica o botão clicado
		switch (v.getId()) {
		case R.id.Buscar_teclado_0:
			appendInput("0");
			break;
		case R.id.Buscar_teclado_1:
			appendInput("1");
			break;
		case R.id.Buscar_teclado_2:
			appendInput("2");
			break;
		case R.id.Buscar_teclado_3:
			appendInput("3");
			break;
		case R.id.Buscar_teclado_4:
			appendInput("4");
			break;
		case R.id.Buscar_teclado_5:
			appendInput("5");
			break;
		case R.id.Buscar_teclado_6:
			appendInput("6");
			break;
		case R.id.Buscar_teclado_7:
			appendInput("7");
			break;
		case R.id.Buscar_teclado_8:
			appendInput("8");
			break;
		case R.id.Buscar_teclado_9:
			appendInput("9");
			break;
		case R.id.Buscar_teclado_back:
			backInput();
			break;
		case R.id.Buscar_teclado_ponto:
			appendPonto();
			break;
		case R.id.Buscar_teclado_limpar:
			limpar();
			break;
		case R.id.Buscar_teclado_voltar:
			voltar();
			break;
		case R.id.Buscar_teclado_ok:
			// The flag is set before salvar runs. Every salvar branch dismisses, so each OK press
			// closes the dialog.
			this.Ok = true;
			salvar();
			break;
		}
	}

	public Boolean getOk() {
		return Ok;
	}
}
