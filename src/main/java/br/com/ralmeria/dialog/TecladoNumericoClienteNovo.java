/*
 * Runs a numeric keypad inside an AlertDialog that already holds the keypad layout. criarTeclado
 * finds the buttons and the input field in the dialog, fills the field from the value passed to
 * setInput, and sends every key press through one listener to botaoTecladoClick. Digit and point
 * keys insert at the cursor, up to the limit set by sMax. OK turns the text into sVal and
 * dismisses the dialog, while the back-out key sets sVal to null and cancels it. Callers read
 * getInput and getOk once the dialog has closed.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.ralmeria.sivatambasa.R;

public class TecladoNumericoClienteNovo {

    // /////Codigo externo///////
    private AlertDialog dialog = null;
    /**
     * Static, so every instance shares it. Only the two-argument constructor sets it, and
     * hideKeyboard needs it, so an instance built with the one-argument constructor uses whatever
     * context an earlier instance stored.
     */
    private static Context mContext = null;

    private ContentValues cvProduto = null;
    private Boolean isVenda = null;
    private Bundle bundle = null;

    // //////codigo interno TECLADO//////////////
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

    //metodos externos
    private String sVal = null;
    /**
     * Set to true when OK is pressed and never reset, so getOk reports whether OK was pressed at
     * least once on this instance.
     */
    private boolean Ok = false;
    /**
     * Maximum text length. At 0, the default, appendInput inserts nothing, so digits and the point
     * do nothing until sMax is called with a positive value.
     */
    private int sMax = 0;

    public TecladoNumericoClienteNovo(AlertDialog dialog, Context mContext) {
        super();
        TecladoNumericoClienteNovo.mContext = mContext;
        this.dialog = dialog;
    }

    /**
     * Leaves the static mContext unchanged, so hideKeyboard depends on an earlier two-argument
     * construction.
     */
    public TecladoNumericoClienteNovo(AlertDialog dialog) {
        super();
        this.dialog = dialog;
    }

    /**
     * The order matters: setFields and setEvents use the views that setWidgets looks up, and
     * setFields reads sVal, so setInput must be called first.
     */
    public void criarTeclado(){
        setWidgets();
        setFields();
        setEvents();

        edtInput.requestFocus(); //codigo para dar foco no EditText
    }

    //    parte codigo externo

    public void setInput(String sVal) {
        this.sVal = sVal;
    }

    public void sMax(int sMax) {
        this.sMax = sMax;
    }

    public String getInput() {
        return sVal;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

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

    /**
     * When the cursor is past the start, it moves to one position before the selection end. For
     * example, "12" with the cursor at 2 leaves the cursor at 1.
     */
    private void setFields() {
        edtInput.setText(sVal);
        if (edtInput.getSelectionStart() > 0) {
            edtInput.setSelection(edtInput.getSelectionEnd() - 1);
        }
    }

    public void setProduto(ContentValues cvProduto) {
        this.cvProduto = cvProduto;
    }

    private void setEvents() {
        // Setando listener dos botões do teclado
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

        // Tapping the field hides the soft keyboard, so editing goes only through the on-screen
        // keys. When the selection starts after position 0, it also collapses the selection to its
        // end.
        edtInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (edtInput.getSelectionStart() > 0) {
                    edtInput.setSelection(edtInput.getSelectionEnd());
                    hideKeyboard(edtInput);
                } else {
                    hideKeyboard(edtInput);
                }

            }
        });
    }

    private View.OnClickListener botaoTecladoListenerBuscar = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            botaoTecladoClick(view);
        }
    };

    /**
     * Takes the token from the dialog's window rather than from v, and gets the service from the
     * static mContext.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Returns the field's live text, while getInput returns sVal, which changes only on OK, clear
     * or back-out.
     */
    public String getEdtInput() {
        return edtInput.getText().toString();
    }

    /**
     * Inserts s at the selection end without replacing any selected range, then moves the cursor
     * past it. For example, "12" with the cursor at 1 plus "5" gives "152" with the cursor at 2.
     * Nothing is inserted once the length reaches sMax.
     */
    private void appendInput(String s) {
        if (sMax > 0) {
            if (edtInput.getText().toString().length() < sMax) {
                int pos = edtInput.getSelectionEnd();
                edtInput.setText(edtInput.getText().toString().substring(0, pos).concat(s).concat(edtInput.getText().toString().substring(pos)));
                edtInput.setSelection(pos + 1);
            }
        }
    }

    /**
     * Deletes the character just before the cursor. For example, "152" with the cursor at 2
     * becomes "12" with the cursor at 1. Nothing happens when the field is empty or the selection
     * starts at 0.
     */
    private void backInput() {
        String sOld = edtInput.getText().toString(); // EditText dados
        if (sOld.length() > 0) { // Controla não fazer nada se o EditText estiver vazio
            int pos = edtInput.getSelectionEnd(); // Posiçao do cursor
            if (edtInput.getSelectionStart() > 0) {
                String beforePos = sOld.substring(0, pos - 1); // String antes do cursor
                String afterPos = sOld.substring(pos); // String depois do cursor
                edtInput.setText(beforePos + afterPos);
                edtInput.setSelection(pos - 1);
            }
        }
    }

    /**
     * A point is allowed only when the text is not empty and has no point yet. Because it goes
     * through appendInput, it is inserted at the cursor and is subject to sMax.
     */
    private void appendPonto() {

        String s = edtInput.getText().toString();
        if (s.length() > 0) {
            if (!s.contains(".")) {
                appendInput(".");
            }
        }
    }

    /**
     * Clears both the field and sVal but keeps the dialog open.
     */
    private void limpar() {
        sVal = "";
        edtInput.setText("");
    }

    /**
     * A null sVal lets callers of getInput tell that the dialog was cancelled rather than
     * confirmed.
     */
    private void voltar() {
        sVal = null;
        dialog.cancel();
    }

    /**
     * Text never empty after the initial check always ends in dismiss. Empty text becomes "0", a
     * trailing point is stripped ("12." gives "12"), and any other text is stored unchanged.
     */
    private void salvar() {
        String s = edtInput.getText().toString(); // Todos os dados do EditText
        int tam = s.length(); // Tamanhho da string s

        if (s.equals("")) {
            sVal = "0";
            edtInput.setText("0");
            dialog.dismiss();
        } else if (s.endsWith(".")) {
            sVal = s.substring(0, tam - 1);
            edtInput.setText(sVal);
            dialog.dismiss();
        } else if (s.length() > 0) {
            sVal = s;
            dialog.dismiss();
        }
    }

    ////////////////////////

    public void botaoTecladoClick(View v) {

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
            case R.id.Buscar_teclado_limpar:
                limpar();
                break;
            case R.id.Buscar_teclado_voltar:
                voltar();
                break;
            case R.id.Buscar_teclado_ponto:
                appendPonto();
                break;
            case R.id.Buscar_teclado_ok:
                // Set before salvar, so getOk is already true when the dismiss inside salvar runs.
                Ok = true;

                salvar();


                break;

            default:
                break;
        }

    }

    public Boolean getOk() {
        return Ok;
    }




}
