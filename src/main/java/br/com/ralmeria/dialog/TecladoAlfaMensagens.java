/*
 * Turns buttons already inside an AlertDialog into an on-screen keyboard for letters, digits and a
 * few symbols, and keeps the typed text in one EditText. The caller builds it with the dialog, may
 * preload text with setInput, then calls criarTeclado, which looks up the views, copies the preset
 * into the field and attaches one shared listener to every key. Each press goes through
 * botaoTecladoClick, which appends a character, deletes, clears, cancels or confirms. On confirm,
 * non-empty text is stored in sVal, the Ok flag is raised and the dialog is dismissed. Afterwards
 * the caller reads getOk with getInput or getsVal.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import br.com.ralmeria.sivatambasa.R;

public class TecladoAlfaMensagens {

	/**
	 * Dialog that holds every key and the text field; the voltar and Ok keys also close it.
	 */
	private AlertDialog dialogMensagem = null;

	/**
	 * Working buffer for typed text; every edit reads the text from here and writes the whole
	 * result back.
	 */
	private EditText edPadrao = null;
	
	/**
	 * Preset text, replaced by salvar only when Ok is pressed with non-empty text. For example,
	 * with preset "ABC", pressing Limpar and then Ok leaves sVal as "ABC" while getsVal returns
	 * "".
	 */
	private String sVal = null ;

	private Button bt0 = null;
	private Button bt1 = null;
	private Button bt2 = null;
	private Button bt3 = null;
	private Button bt4 = null;
	private Button bt5 = null;
	private Button bt6 = null;
	private Button bt7 = null;
	private Button bt8 = null;
	private Button bt9 = null;
	private Button btQ = null;
	private Button btW = null;
	private Button btE = null;
	private Button btR = null;
	private Button btT = null;
	private Button btY = null;
	private Button btU = null;
	private Button btI = null;
	private Button btO = null;
	private Button btP = null;
	private Button btA = null;
	private Button btS = null;
	private Button btD = null;
	private Button btF = null;
	private Button btG = null;
	private Button btH = null;
	private Button btJ = null;
	private Button btK = null;
	private Button btL = null;
	private Button btZ = null;
	private Button btX = null;
	private Button btC = null;
	private Button btV = null;
	private Button btB = null;
	private Button btN = null;
	private Button btM = null;
	private Button btBack = null;
	private Button btLimpar = null;
	private Button btEspaco = null;
	private Button btOk = null;
	private Button btVoltar = null;
	private Button btPonto = null;
	private Button btVirgula = null;
	private Button btArroba = null;	
	
	/**
	 * Raised only by the Ok key; stays false when the dialog is closed with voltar.
	 */
	private boolean Ok = false;
	
	private boolean Arroba = false;

	/**
	 * One listener shared by all keys, so key handling lives in a single switch on the view id.
	 */
	private OnClickListener botaoTecladoListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			botaoTecladoClick(v);
		}
	};

	/**
	 * Only stores the dialog and looks up no views, so setInput can still be called before
	 * criarTeclado and take effect.
	 */
	public TecladoAlfaMensagens(AlertDialog dialogMensagem) {
		this.dialogMensagem = dialogMensagem;
	}

	/**
	 * Order matters: setFields and setEvents dereference the views that setWidgets looks up, and
	 * setInput must run before this for the preset to reach the field.
	 */
	public void criarTeclado() {
		setWidgets();
		setFields();
		setEvents();
	}

	/**
	 * Called after criarTeclado, it changes sVal but not the text already shown in the field.
	 */
	public void setInput(String sVal) {
		this.sVal = sVal;
	}

	/**
	 * Returns the preset unless Ok was pressed with non-empty text, in which case it returns that
	 * text untrimmed.
	 */
	public String getInput() {
		return sVal;
	}

	/**
	 * The dialog's content must already contain views with these ids; findViewById returns null
	 * otherwise, and setEvents then fails with a NullPointerException.
	 */
	private void setWidgets() {
		bt0 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_0);
		bt1 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_1);
		bt2 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_2);
		bt3 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_3);
		bt4 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_4);
		bt5 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_5);
		bt6 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_6);
		bt7 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_7);
		bt8 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_8);
		bt9 = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_9);
		btQ = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_q);
		btW = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_w);
		btE = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_e);
		btR = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_r);
		btT = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_t);
		btY = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_y);
		btU = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_u);
		btI = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_i);
		btO = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_o);
		btP = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_p);
		btA = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_a);
		btS = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_s);
		btD = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_d);
		btF = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_f);
		btG = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_g);
		btH = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_h);
		btJ = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_j);
		btK = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_k);
		btL = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_l);
		btZ = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_z);
		btX = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_x);
		btC = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_c);
		btV = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_v);
		btB = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_b);
		btN = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_n);
		btM = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_m);
		btBack = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_back);
		btLimpar = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_limpar);
		btEspaco = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_espaco);
		edPadrao = (EditText) dialogMensagem.findViewById(R.id.Buscar_teclado_inputObs);
		btOk = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_ok);
		btVoltar = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_voltar);
		btPonto = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_ponto);
		btVirgula = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_virgula);
		btArroba = (Button) dialogMensagem.findViewById(R.id.TecladoAlfaMensagem_teclado_arroba);
		
	}

	/**
	 * Copies the preset into the field once, when the keyboard is created.
	 */
	private void setFields() {
		edPadrao.setText(sVal);
	}

	/**
	 * Attaches the same listener to all 44 buttons; the text field gets no listener.
	 */
	private void setEvents() {
		bt0.setOnClickListener(botaoTecladoListener);
		bt1.setOnClickListener(botaoTecladoListener);
		bt2.setOnClickListener(botaoTecladoListener);
		bt3.setOnClickListener(botaoTecladoListener);
		bt4.setOnClickListener(botaoTecladoListener);
		bt5.setOnClickListener(botaoTecladoListener);
		bt6.setOnClickListener(botaoTecladoListener);
		bt7.setOnClickListener(botaoTecladoListener);
		bt8.setOnClickListener(botaoTecladoListener);
		bt9.setOnClickListener(botaoTecladoListener);
		btQ.setOnClickListener(botaoTecladoListener);
		btW.setOnClickListener(botaoTecladoListener);
		btE.setOnClickListener(botaoTecladoListener);
		btR.setOnClickListener(botaoTecladoListener);
		btT.setOnClickListener(botaoTecladoListener);
		btY.setOnClickListener(botaoTecladoListener);
		btU.setOnClickListener(botaoTecladoListener);
		btI.setOnClickListener(botaoTecladoListener);
		btO.setOnClickListener(botaoTecladoListener);
		btP.setOnClickListener(botaoTecladoListener);
		btA.setOnClickListener(botaoTecladoListener);
		btS.setOnClickListener(botaoTecladoListener);
		btD.setOnClickListener(botaoTecladoListener);
		btF.setOnClickListener(botaoTecladoListener);
		btG.setOnClickListener(botaoTecladoListener);
		btH.setOnClickListener(botaoTecladoListener);
		btJ.setOnClickListener(botaoTecladoListener);
		btK.setOnClickListener(botaoTecladoListener);
		btL.setOnClickListener(botaoTecladoListener);
		btZ.setOnClickListener(botaoTecladoListener);
		btX.setOnClickListener(botaoTecladoListener);
		btC.setOnClickListener(botaoTecladoListener);
		btV.setOnClickListener(botaoTecladoListener);
		btB.setOnClickListener(botaoTecladoListener);
		btN.setOnClickListener(botaoTecladoListener);
		btM.setOnClickListener(botaoTecladoListener);
		btBack.setOnClickListener(botaoTecladoListener);
		btLimpar.setOnClickListener(botaoTecladoListener);
		btEspaco.setOnClickListener(botaoTecladoListener);
		btOk.setOnClickListener(botaoTecladoListener);
		btVoltar.setOnClickListener(botaoTecladoListener);
		btPonto.setOnClickListener(botaoTecladoListener);
		btVirgula.setOnClickListener(botaoTecladoListener);
		btArroba.setOnClickListener(botaoTecladoListener);
		
	}

	/**
	 * Rebuilds the whole text with the new characters at the end, ignoring the cursor position, so
	 * every key appends to the end of the field.
	 */
	private void appendInput(String str) {
		edPadrao.setText(edPadrao.getText().toString().concat(str));
	}
	
	/**
	 * cancel, unlike dismiss, also fires any cancel listener set on the dialog. Ok, sVal and the
	 * field are left untouched.
	 */
	private void voltar(){
		this.dialogMensagem.cancel();
	}

	/**
	 * Clears only the field; sVal keeps its value until a confirmation with non-empty text.
	 */
	private void limpar() {
		edPadrao.setText("");
	}

	/**
	 * Removes the last character, so "AB" becomes "A". The length check makes Back on an empty
	 * field do nothing instead of calling substring(0, -1).
	 */
	private void backInput() {
		String s = edPadrao.getText().toString();

		if (s.length() > 0)
			edPadrao.setText(s.substring(0, s.length() - 1));
	}

	/**
	 * Empty text is not saved, so confirming an empty field keeps the previous sVal. The text is
	 * stored as typed, with no trimming.
	 */
	private void salvar() {
		String s = edPadrao.getText().toString();

		if(s.length() > 0)
			sVal = s;
			
	}

	/**
	 * Letter keys always append uppercase letters. Space, period, comma and "@" append their
	 * symbol. Back, Limpar, voltar and Ok edit the field or close the dialog.
	 */
	private void botaoTecladoClick(View v) {
		switch (v.getId()) {
		case R.id.TecladoAlfaMensagem_teclado_0:
			appendInput("0");
			break;
		case R.id.TecladoAlfaMensagem_teclado_1:
			appendInput("1");
			break;
		case R.id.TecladoAlfaMensagem_teclado_2:
			appendInput("2");
			break;
		case R.id.TecladoAlfaMensagem_teclado_3:
			appendInput("3");
			break;
		case R.id.TecladoAlfaMensagem_teclado_4:
			appendInput("4");
			break;
		case R.id.TecladoAlfaMensagem_teclado_5:
			appendInput("5");
			break;
		case R.id.TecladoAlfaMensagem_teclado_6:
			appendInput("6");
			break;
		case R.id.TecladoAlfaMensagem_teclado_7:
			appendInput("7");
			break;
		case R.id.TecladoAlfaMensagem_teclado_8:
			appendInput("8");
			break;
		case R.id.TecladoAlfaMensagem_teclado_9:
			appendInput("9");
			break;
		case R.id.TecladoAlfaMensagem_teclado_a:
			appendInput("A");
			break;
		case R.id.TecladoAlfaMensagem_teclado_arroba:
			appendInput("@");
			break;
		case R.id.TecladoAlfaMensagem_teclado_b:
			appendInput("B");
			break;
		case R.id.TecladoAlfaMensagem_teclado_back:
			backInput();
			break;
		case R.id.TecladoAlfaMensagem_teclado_c:
			appendInput("C");
			break;
		case R.id.TecladoAlfaMensagem_teclado_d:
			appendInput("D");
			break;
		case R.id.TecladoAlfaMensagem_teclado_e:
			appendInput("E");
			break;
		case R.id.TecladoAlfaMensagem_teclado_espaco:
			appendInput(" ");
			break;
		case R.id.TecladoAlfaMensagem_teclado_f:
			appendInput("F");
			break;
		case R.id.TecladoAlfaMensagem_teclado_g:
			appendInput("G");
			break;
		case R.id.TecladoAlfaMensagem_teclado_h:
			appendInput("H");
			break;
		case R.id.TecladoAlfaMensagem_teclado_i:
			appendInput("I");
			break;
		case R.id.TecladoAlfaMensagem_teclado_j:
			appendInput("J");
			break;
		case R.id.TecladoAlfaMensagem_teclado_k:
			appendInput("K");
			break;
		case R.id.TecladoAlfaMensagem_teclado_l:
			appendInput("L");
			break;
		case R.id.TecladoAlfaMensagem_teclado_limpar:
			limpar();
			break;
		case R.id.TecladoAlfaMensagem_teclado_m:
			appendInput("M");
			break;
		case R.id.TecladoAlfaMensagem_teclado_n:
			appendInput("N");
			break;
		case R.id.TecladoAlfaMensagem_teclado_o:
			appendInput("O");
			break;
		// The flag is raised before the dialog closes, so code that runs when it is dismissed sees
		// getOk() as true. dismiss is used rather than cancel, so a cancel listener does not fire
		// on confirmation.
		case R.id.TecladoAlfaMensagem_teclado_ok:
			Ok = true ;
			salvar();
			this.dialogMensagem.dismiss();			
			break;
		case R.id.TecladoAlfaMensagem_teclado_p:
			appendInput("P");
			break;
		case R.id.TecladoAlfaMensagem_teclado_ponto:
			appendInput(".");
			break;
		case R.id.TecladoAlfaMensagem_teclado_q:
			appendInput("Q");
			break;
		case R.id.TecladoAlfaMensagem_teclado_r:
			appendInput("R");
			break;
		case R.id.TecladoAlfaMensagem_teclado_s:
			appendInput("S");
			break;
		case R.id.TecladoAlfaMensagem_teclado_t:
			appendInput("T");
			break;
		case R.id.TecladoAlfaMensagem_teclado_u:
			appendInput("U");
			break;
		case R.id.TecladoAlfaMensagem_teclado_v:
			appendInput("V");
			break;
		case R.id.TecladoAlfaMensagem_teclado_virgula:
			appendInput(",");
			break;
		// Closes without saving; getOk stays false, but getsVal still returns whatever was typed.
		case R.id.TecladoAlfaMensagem_teclado_voltar:
			voltar();
			break;
		case R.id.TecladoAlfaMensagem_teclado_w:
			appendInput("W");
			break;
		case R.id.TecladoAlfaMensagem_teclado_x:
			appendInput("X");
			break;
		case R.id.TecladoAlfaMensagem_teclado_y:
			appendInput("Y");
			break;
		case R.id.TecladoAlfaMensagem_teclado_z:
			appendInput("Z");
			break;
		// Appends the label of the clicked view, cast to Button.
		default:
			appendInput(((Button) v).getText().toString());
			break;
		}

	}

	/**
	 * Only disables the "@" key; passing false does not enable it again. It uses btArroba, so it
	 * must be called after criarTeclado or it throws a NullPointerException.
	 */
	public void setArroba(boolean Arroba) {
		if(Arroba){
			btArroba.setEnabled(false);
		}
	}

	/**
	 * Boxed as Boolean; true only after the Ok key was pressed on this instance.
	 */
	public Boolean getOk() {
		return Ok ;
	}
	
	/**
	 * Reads the live field rather than sVal, trimmed at both ends, so "  AB " gives "AB". It also
	 * returns text that was never confirmed. It needs criarTeclado to have run first, because
	 * edPadrao is null until then.
	 */
	public String getsVal() {
		return edPadrao.getText().toString().trim();
	}
}
