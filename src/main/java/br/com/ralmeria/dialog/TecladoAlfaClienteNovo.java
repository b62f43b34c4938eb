/*
 * Runs an uppercase alphanumeric on-screen keyboard inside an AlertDialog supplied by the caller,
 * editing one EditText while the system soft keyboard is kept hidden. The caller passes the dialog
 * to a constructor, can seed the text with setInput and set a length limit with sMax, then calls
 * criarTeclado, which binds the views, copies the seed into the field and attaches the listeners.
 * Every key shares one listener that goes through botaoTecladoClick to insert, delete, clear,
 * cancel or confirm. After the dialog closes, getOk tells whether OK was pressed, getInput returns
 * the saved value and getsVal returns the field's current trimmed text.
 */
package br.com.ralmeria.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import br.com.ralmeria.sivatambasa.R;

/**
 * Although it extends Activity, it is built with plain constructors and works only through the
 * dialog it is given; the Activity parent supplies the INPUT_METHOD_SERVICE constant used in
 * hideKeyboard.
 */
public class TecladoAlfaClienteNovo extends Activity {
    /**
     * Static, so every instance shares it and it holds the context from the most recent
     * two-argument constructor call; hideKeyboard reads it.
     */
    private static Context mContext;
    private AlertDialog dialogclinovo = null;
    private EditText edPadrao = null;
    /**
     * Seed text shown by criarTeclado. On OK it is replaced by the field text only if that text is
     * non-empty, so clearing the field and pressing OK keeps the previous value.
     */
    private String sVal = null;
    /**
     * Each button stays null until setWidgets runs. setEvents calls a method on every one, so the
     * dialog layout must contain all of these ids.
     */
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
     * Becomes true only through the OK key; cancelling with the back key leaves it false.
     */
    private boolean Ok = false;
    private boolean Arroba = false;
    /**
     * Length cap checked on every key press. With the default of 0, appendInput inserts nothing,
     * so a positive value must be set before any key can type.
     */
    private int sMax = 0;

    /**
     * Leaves the shared static context as it is, so hideKeyboard uses whatever an earlier
     * two-argument construction stored.
     */
    public TecladoAlfaClienteNovo(AlertDialog dialog) {
        this.dialogclinovo = dialog;
    }

    public TecladoAlfaClienteNovo(AlertDialog dialog, Context context) {
        mContext = context;
        this.dialogclinovo = dialog;
    }

    /**
     * setWidgets must run first because setFields and setEvents use the fields it fills. Call
     * setInput beforehand so the seed is displayed. The focus request comes last so the focus
     * listener is already attached and hides the system keyboard.
     */
    public void criarTeclado() {
        setWidgets();
        setFields();
        setEvents();
        edPadrao.requestFocus();
    }

    /**
     * Read at each key press, so it can be changed before or after criarTeclado.
     */
    public void sMax(int sMax) {
        this.sMax = sMax;
    }

    /**
     * Returns the saved value, not the live field text. It changes only when OK is pressed with
     * non-empty text.
     */
    public String getInput() {
        return sVal;
    }

    public void setInput(String input) {
        sVal = input;
    }

    /**
     * All ids are looked up in the dialog's own view tree; the edited field uses an id with a
     * different prefix from the keys.
     */
    private void setWidgets() {
        bt0 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_0);
        bt1 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_1);
        bt2 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_2);
        bt3 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_3);
        bt4 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_4);
        bt5 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_5);
        bt6 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_6);
        bt7 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_7);
        bt8 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_8);
        bt9 = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_9);
        btQ = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_q);
        btW = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_w);
        btE = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_e);
        btR = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_r);
        btT = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_t);
        btY = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_y);
        btU = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_u);
        btI = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_i);
        btO = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_o);
        btP = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_p);
        btA = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_a);
        btS = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_s);
        btD = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_d);
        btF = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_f);
        btG = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_g);
        btH = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_h);
        btJ = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_j);
        btK = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_k);
        btL = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_l);
        btZ = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_z);
        btX = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_x);
        btC = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_c);
        btV = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_v);
        btB = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_b);
        btN = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_n);
        btM = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_m);
        btBack = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_back);
        btLimpar = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_limpar);
        btEspaco = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_espaco);
        edPadrao = dialogclinovo.findViewById(R.id.Buscar_teclado_inputObs);
        btOk = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_ok);
        btVoltar = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_voltar);
        btPonto = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_ponto);
        btVirgula = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_virgula);
        btArroba = dialogclinovo.findViewById(R.id.TecladoAlfaCliNovo_teclado_arroba);
    }

    /**
     * Shows the seed value. If the cursor sits after the start, it is moved one place left of the
     * selection end; for example, an end of 5 becomes 4.
     */
    private void setFields() {
        edPadrao.setText(sVal);
        if (edPadrao.getSelectionStart() > 0) {
            edPadrao.setSelection(edPadrao.getSelectionEnd() - 1);
        }
    }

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

        // Whenever the field gains focus, the dialog window is told to keep the system soft
        // keyboard hidden, so only these on-screen keys edit the text.
        edPadrao.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    dialogclinovo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        });

        // A tap on the field can bring up the system keyboard, so it is hidden in both branches.
        // When the cursor is past the start, the selection is first collapsed to its end.
        edPadrao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edPadrao.getSelectionStart() > 0) {
                    edPadrao.setSelection(edPadrao.getSelectionEnd());
                    hideKeyboard(edPadrao);
                } else {
                    hideKeyboard(edPadrao);
                }
            }
        });
    }

    /**
     * The view argument is not used: the token comes from the dialog's decor view, so the keyboard
     * is closed for the dialog window whichever view is passed. It needs the static context set by
     * a two-argument constructor.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(dialogclinovo.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * One listener instance serves all keys. It is a field initializer, so it exists before the
     * constructor body runs and is ready when setEvents attaches it.
     */
    private View.OnClickListener botaoTecladoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            botaoTecladoClick(view);
        }
    };

    /**
     * Inserts at the selection end and moves the cursor one place right, but only while the text
     * is shorter than sMax. Example: text "ABC", cursor 1, key "X" gives "AXBC" with cursor 2.
     * With sMax 3 and text "ABC", the press is ignored.
     */
    private void appendInput(String digit) {
        if (sMax > 0) {
            if (edPadrao.getText().toString().length() < sMax) {
                int p = edPadrao.getSelectionEnd();
                edPadrao.setText(
                        edPadrao.getText().toString().substring(0,  p).concat(digit) .concat(edPadrao.getText().toString().substring(p))
                );
                edPadrao.setSelection(p + 1);
            }
        }
    }

    /**
     * Closes the dialog without calling salvar, so sVal and Ok keep their earlier values.
     */
    private void voltar() {
        dialogclinovo.cancel();
    }

    /**
     * Empties only the field; sVal is untouched until OK is pressed.
     */
    private void limpar() {
        edPadrao.setText("");
    }

    /**
     * Deletes the character just before the selection end, and only when the selection start is
     * past 0. Example: "ABCD" with cursor 2 becomes "ACD" with cursor 1; with the cursor at 0,
     * nothing changes.
     */
    private void backInput() {
        String inputBase = edPadrao.getText().toString();
        if (inputBase.length() > 0) {
            int p = edPadrao.getSelectionEnd();
            if (edPadrao.getSelectionStart() > 0) {
                edPadrao.setText(inputBase.substring(0, p - 1) + inputBase.substring(p));
                edPadrao.setSelection(p - 1);
            }
        }
    }

    /**
     * Empty field text is not saved, so an earlier sVal stays after OK.
     */
    private void salvar() {
        String inputBase = edPadrao.getText().toString();
        if (inputBase.length() > 0) {
            sVal = inputBase;
        }
    }

    /**
     * Letter keys always insert uppercase characters. Each key id maps to one action, and any
     * other id falls back to inserting the clicked button's own label.
     */
    private void botaoTecladoClick(View view) {
        switch (view.getId()) {
            case R.id.TecladoAlfaCliNovo_teclado_1:
                appendInput("1");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_2:
                appendInput("2");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_3:
                appendInput("3");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_4:
                appendInput("4");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_5:
                appendInput("5");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_6:
                appendInput("6");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_7:
                appendInput("7");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_8:
                appendInput("8");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_9:
                appendInput("9");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_0:
                appendInput("0");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_a:
                appendInput("A");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_b:
                appendInput("B");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_c:
                appendInput("C");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_d:
                appendInput("D");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_e:
                appendInput("E");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_f:
                appendInput("F");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_g:
                appendInput("G");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_h:
                appendInput("H");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_i:
                appendInput("I");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_j:
                appendInput("J");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_k:
                appendInput("K");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_l:
                appendInput("L");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_m:
                appendInput("M");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_n:
                appendInput("N");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_o:
                appendInput("O");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_p:
                appendInput("P");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_q:
                appendInput("Q");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_r:
                appendInput("R");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_s:
                appendInput("S");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_t:
                appendInput("T");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_u:
                appendInput("U");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_v:
                appendInput("V");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_w:
                appendInput("W");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_x:
                appendInput("X");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_y:
                appendInput("Y");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_z:
                appendInput("Z");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_espaco:
                appendInput(" ");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_arroba:
                appendInput("@");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_ponto:
                appendInput(".");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_virgula:
                appendInput(",");
                break;
            case R.id.TecladoAlfaCliNovo_teclado_back:
                backInput();
                break;
            case R.id.TecladoAlfaCliNovo_teclado_limpar:
                limpar();
                break;
            case R.id.TecladoAlfaCliNovo_teclado_voltar:
                voltar();
                break;
            // Ok and sVal are set before the dialog is dismissed, so a caller that reads getOk and
            // getInput after the dialog closes sees the confirmed state.
            case R.id.TecladoAlfaCliNovo_teclado_ok:
                Ok = true;
                salvar();
                dialogclinovo.dismiss();
                break;
            default:
                Button bt = (Button) view;
                appendInput(bt.getText().toString());
                break;
        }
    }

    /**
     * Passing true disables the "@" key. Passing false does nothing and does not re-enable it. The
     * button is bound in setWidgets, so call this after criarTeclado.
     */
    public void setArroba(boolean editavel) {
        if (editavel) {
            btArroba.setEnabled(false);
        }
    }

    /**
     * Returned boxed; false unless OK was pressed on this instance.
     */
    public Boolean getOk() {
        return Ok;
    }

    /**
     * Reads the live field and trims surrounding spaces, so after cancel or an empty OK it can
     * differ from getInput. The field exists only after criarTeclado.
     */
    public String getsVal() {
        return edPadrao.getText().toString().trim();
    }
}
