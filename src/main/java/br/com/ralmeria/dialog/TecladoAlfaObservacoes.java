/*
 * Drives an on-screen alphanumeric keypad whose buttons and input field are looked up inside the
 * given AlertDialog, so the dialog must already hold that layout. setInput and setMaxLength should
 * be called before criarTeclado, because setFields copies sVal into the field once, while sMax is
 * read on every key press. Every button goes through botaoTecladoClick. A character key inserts
 * its character at the cursor, and the OK key saves the text, sets the Ok flag and dismisses the
 * dialog. Callers then read getOk and getsVal.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.ralmeria.sivatambasa.R;

public class TecladoAlfaObservacoes {

	// teclas que acrescentam um caractere ao texto, com o valor de cada uma
	private static final int[] TECLAS = {
		R.id.TecladoAlfaObs_teclado_0, R.id.TecladoAlfaObs_teclado_1, R.id.TecladoAlfaObs_teclado_2,
		R.id.TecladoAlfaObs_teclado_3, R.id.TecladoAlfaObs_teclado_4, R.id.TecladoAlfaObs_teclado_5,
		R.id.TecladoAlfaObs_teclado_6, R.id.TecladoAlfaObs_teclado_7, R.id.TecladoAlfaObs_teclado_8,
		R.id.TecladoAlfaObs_teclado_9,
		R.id.TecladoAlfaObs_teclado_a, R.id.TecladoAlfaObs_teclado_b, R.id.TecladoAlfaObs_teclado_c,
		R.id.TecladoAlfaObs_teclado_d, R.id.TecladoAlfaObs_teclado_e, R.id.TecladoAlfaObs_teclado_f,
		R.id.TecladoAlfaObs_teclado_g, R.id.TecladoAlfaObs_teclado_h, R.id.TecladoAlfaObs_teclado_i,
		R.id.TecladoAlfaObs_teclado_j, R.id.TecladoAlfaObs_teclado_k, R.id.TecladoAlfaObs_teclado_l,
		R.id.TecladoAlfaObs_teclado_m, R.id.TecladoAlfaObs_teclado_n, R.id.TecladoAlfaObs_teclado_o,
		R.id.TecladoAlfaObs_teclado_p, R.id.TecladoAlfaObs_teclado_q, R.id.TecladoAlfaObs_teclado_r,
		R.id.TecladoAlfaObs_teclado_s, R.id.TecladoAlfaObs_teclado_t, R.id.TecladoAlfaObs_teclado_u,
		R.id.TecladoAlfaObs_teclado_v, R.id.TecladoAlfaObs_teclado_w, R.id.TecladoAlfaObs_teclado_x,
		R.id.TecladoAlfaObs_teclado_y, R.id.TecladoAlfaObs_teclado_z,
		R.id.TecladoAlfaObs_teclado_espaco, R.id.TecladoAlfaObs_teclado_ponto,
		R.id.TecladoAlfaObs_teclado_virgula, R.id.TecladoAlfaObs_teclado_arroba
	};
	/**
	 * Holds one character per entry of TECLAS, in the same order, so both must stay 40 long. For
	 * example, TECLAS[10] (the a key) maps to substring(10, 11) = "A", so letters always come out
	 * upper case.
	 */
	private static final String VALORES = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ .,@";

	private Context mContext;
	private AlertDialog dialogObs = null;
	private EditText edPadrao = null;
	/**
	 * Starts as the text shown when the keypad opens, and is replaced on OK only when the field is
	 * not empty.
	 */
	private String sVal = null;
	private Button btBack = null;
	private Button btLimpar = null;
	private Button btOk = null;
	private Button btVoltar = null;
	private Button btArroba = null;
	/**
	 * Becomes true only when the OK key is pressed; cancelling leaves it false.
	 */
	private boolean Ok = false;
	/**
	 * A value of 0 means there is no length limit.
	 */
	private int sMax = 0;

	public TecladoAlfaObservacoes(AlertDialog dialog, Context context) {
		this.mContext = context;
		this.dialogObs = dialog;
	}

	/**
	 * setWidgets must run first, because setFields and setEvents use the views it looks up.
	 */
	public void criarTeclado() {
		setWidgets();
		setFields();
		setEvents();
		edPadrao.requestFocus();
	}

	public void setMaxLength(int sMax) {
		this.sMax = sMax;
	}

	public void setInput(String input) {
		sVal = input;
	}

	private void setWidgets() {
		edPadrao = (EditText) dialogObs.findViewById(R.id.Buscar_teclado_inputObs);
		btBack = (Button) dialogObs.findViewById(R.id.TecladoAlfaObs_teclado_back);
		btLimpar = (Button) dialogObs.findViewById(R.id.TecladoAlfaObs_teclado_limpar);
		btOk = (Button) dialogObs.findViewById(R.id.TecladoAlfaObs_teclado_ok);
		btVoltar = (Button) dialogObs.findViewById(R.id.TecladoAlfaObs_teclado_voltar);
		btArroba = (Button) dialogObs.findViewById(R.id.TecladoAlfaObs_teclado_arroba);
	}

	private void setFields() {
		edPadrao.setText(sVal);
		edPadrao.setSelection(edPadrao.getText().length());
	}

	private void setEvents() {
		// The @ key is in TECLAS, so it gets its listener here.
		for (int id : TECLAS) {
			dialogObs.findViewById(id).setOnClickListener(botaoTecladoListener);
		}
		btBack.setOnClickListener(botaoTecladoListener);
		btLimpar.setOnClickListener(botaoTecladoListener);
		btOk.setOnClickListener(botaoTecladoListener);
		btVoltar.setOnClickListener(botaoTecladoListener);

		edPadrao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					// Hides the system keyboard whenever the field gets focus, so text comes only
					// from this keypad.
					dialogObs.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				}
			}
		});

		edPadrao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard(edPadrao);
			}
		});
	}

	public void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(dialogObs.getWindow().getDecorView().getWindowToken(), 0);
	}

	private View.OnClickListener botaoTecladoListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			botaoTecladoClick(view);
		}
	};

	// insere na posicao do cursor; sMax = 0 nao limita o tamanho
	private void appendInput(String digit) {
		String texto = edPadrao.getText().toString();
		// The limit is checked before inserting. With sMax = 5 and "ABCDE" already typed, further
		// keys do nothing.
		if (sMax == 0 || texto.length() < sMax) {
			// getSelectionEnd is negative when there is no cursor, so the character is then
			// appended at the end.
			int p = edPadrao.getSelectionEnd();
			if (p < 0) {
				p = texto.length();
			}
			// The text is rebuilt around the cursor, and the cursor is then moved past the new
			// character. For example, "ABD" with the cursor at 2, pressing C, gives "ABCD" with
			// the cursor at 3.
			edPadrao.setText(texto.substring(0, p).concat(digit).concat(texto.substring(p)));
			edPadrao.setSelection(p + 1);
		}
	}

	private void voltar() {
		dialogObs.cancel();
	}

	private void limpar() {
		edPadrao.setText("");
	}

	private void backInput() {
		String inputBase = edPadrao.getText().toString();
		int p = edPadrao.getSelectionEnd();
		// Deletes the character before the cursor; nothing happens at position 0. For example,
		// "ABC" with the cursor at 2 becomes "AC" with the cursor at 1.
		if (inputBase.length() > 0 && p > 0) {
			edPadrao.setText(inputBase.substring(0, p - 1) + inputBase.substring(p));
			edPadrao.setSelection(p - 1);
		}
	}

	private void salvar() {
		String inputBase = edPadrao.getText().toString();
		// An empty field keeps the previous sVal.
		if (inputBase.length() > 0) {
			sVal = inputBase;
		}
	}

	private void botaoTecladoClick(View view) {
		int id = view.getId();
		// Finds the pressed key's position in TECLAS; that position selects the character in
		// VALORES.
		for (int i = 0; i < TECLAS.length; i++) {
			if (TECLAS[i] == id) {
				appendInput(VALORES.substring(i, i + 1));
				return;
			}
		}
		if (id == R.id.TecladoAlfaObs_teclado_back) {
			backInput();
		} else if (id == R.id.TecladoAlfaObs_teclado_limpar) {
			limpar();
		} else if (id == R.id.TecladoAlfaObs_teclado_voltar) {
			voltar();
		} else if (id == R.id.TecladoAlfaObs_teclado_ok) {
			// Ok is set before dismiss, so code that reads getOk after the dialog closes sees
			// true.
			Ok = true;
			salvar();
			dialogObs.dismiss();
		}
	}

	/**
	 * Passing true disables the @ key; passing false leaves it as it is.
	 */
	public void setArroba(boolean editavel) {
		if (editavel) {
			btArroba.setEnabled(false);
		}
	}

	public Boolean getOk() {
		return Ok;
	}

	public String getsVal() {
		// Reads the field directly and trims it, rather than returning sVal. An emptied field
		// therefore gives "" even though salvar kept the old sVal.
		return edPadrao.getText().toString().trim();
	}
}
