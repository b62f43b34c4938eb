/*
 * Runs a product-entry dialog with an on-screen keypad, where the user types a quantity and a
 * discount percentage and sees the line total recomputed on each change. Callers build it with the
 * host dialog and context, supply the product and pricing adjustments through setProduto and
 * setValores, then call criarTeclado, which looks up the views, fills the price, image and
 * starting values, and wires the listeners, in that order. The keypad writes into whichever field
 * PADRAO currently points to, and the two focus listeners switch that target between quantity and
 * discount. After dismissal, callers read getOk, getInput and the numeric getters to collect the
 * result.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.ralmeria.activity.SoundManager;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaMensagem;

/**
 * Holds one keypad session per dialog; the Nqtd, Ndes, Npreco and Ntotal fields keep the values
 * from the last recalculation, and the getters expose them after the dialog closes.
 */
public class TecladoNumericoBook {

    private AlertDialog dialogBook = null;
    private Context context = null;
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
    private Button btPonto = null;
    private Button btBack = null;
    private Button btVoltar = null;
    private Button btLimpar = null;
    private Button btOk = null;
    private Button btObs = null;
    /**
     * Result text handed back through getInput: null after voltar, empty after limpar, otherwise
     * what salvar accepted.
     */
    private String sVal = null;
    private ContentValues cvProduto = null;
    private ContentValues cvMensagem = null;
    private EditText edQtd = null;
    private EditText edDesc = null;
    private EditText edPreco = null;
    private EditText edTotal = null;
    private double dPrazoDesconto = 0;
    private double dPrazoAumento = 0;
    private double dAjusteMunicipio = 0;
    private String sSigla ="";
    private ImageView imagem = null;
    private String sQtd = null;
    private String sPreco = null;
    private String sTotal = null;
    private String sDes = null;
    /**
     * The field that keypad presses edit; it starts as the quantity field and the focus listeners
     * change it.
     */
    private EditText PADRAO = null;
    private double Nqtd;
    private double Ndes = 0;
    private double Npreco;
    private double Ntotal;
    /**
     * Set to true only when OK passes the discount check, so callers can tell a confirmed entry
     * from a cancel.
     */
    private boolean Ok =false;
    /**
     * Raised by setCampos while it writes the total, so that calcularDinamicamente returns at once
     * during that write.
     */
    private boolean isAtualizaCampo = false;


    /**
     * True only while the discount field is the target; the decimal-point key is ignored
     * otherwise, so the quantity can only take whole digits.
     */
    private boolean isPonto = false;
    private DialogImagem dialogimagem;
    private DialogObs dialogobs;
    SoundManager sm;


    public TecladoNumericoBook() {
        super();
    }

    /**
     * Gets the shared SoundManager and registers the alert sound that setProduto plays when the
     * product has a message.
     */
    public TecladoNumericoBook(Context context, AlertDialog dialogBook) {
        super();
        this.dialogBook = dialogBook;
        this.context = context;
        sm = SoundManager.getInstance(context);
        sm.addSound(R.raw.som);

    }

    /**
     * The order matters: the listeners and field values need the views from setWidgets. setFields
     * reads cvProduto and the pricing values, so setProduto and setValores must be called before
     * this.
     */
    public void criarTeclado() {
        setWidgets();
        setFields();
        setEvents();
    }

    public void setInput(String s) {
        sVal = s;
    }

    public String getInput() {
        return sVal;
    }

    /**
     * Stores the term discount, term increase and municipal adjustment passed to
     * LancamentosCtrl.getPrecoProduto, and the state code that picks which product price column is
     * used.
     */
    public void setValores(
             double aumento,double desconto,double Ajuste_municipio,
             String sigla
    ) {
        this.dPrazoAumento = aumento;
        this.dPrazoDesconto = desconto;
        this.dAjusteMunicipio = Ajuste_municipio;
        this.sSigla = sigla;

    }

    private void setWidgets() {
        bt0 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_0);
        bt1 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_1);
        bt2 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_2);
        bt3 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_3);
        bt4 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_4);
        bt5 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_5);
        bt6 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_6);
        bt7 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_7);
        bt8 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_8);
        bt9 = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_9);
        btPonto = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_ponto);
        btBack = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_back);
        btVoltar = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_voltar);
        btLimpar = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_limpar);
        btOk = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_ok);
        btObs = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_obs);
        edPreco = (EditText) dialogBook.findViewById(R.id.DialogBook_teclado_precoinput);
        edDesc = (EditText) dialogBook.findViewById(R.id.DialogBook_teclado_descinput);
        edQtd = (EditText) dialogBook.findViewById(R.id.DialogBook_teclado_input);
        edTotal = (EditText) dialogBook.findViewById(R.id.DialogBook_teclado_totalinput);
        imagem = (ImageView) dialogBook.findViewById(R.id.DialogBook_imagem);
        PADRAO = (EditText) dialogBook.findViewById(R.id.DialogBook_teclado_padrao);

        // TYPE_NULL keeps the system keyboard from opening, so these fields change only through
        // the keypad buttons.
        edDesc.setInputType(InputType.TYPE_NULL);
        edQtd.setInputType(InputType.TYPE_NULL);
        edQtd.requestFocus();
        PADRAO = edQtd;

    }

    public void setProduto(ContentValues cv) {
        cvProduto = cv;
        // Looks up a message row for the product code; a non-null result makes the observation
        // button blink until it is pressed.
        cvMensagem = TabelaMensagem.listarWhere("WHERE  cod_produto ='"+ cvProduto.getAsString("cod_produto")+ "'");

        if (cvMensagem != null) {
            sm.playSound(0);

            // Fades the button from fully visible to invisible over 500 ms and back again with no
            // end, until the btObs click handler calls clearAnimation.
            Animation anim = new AlphaAnimation(1.0f, 0.0f);
            anim.setDuration(500); //You can manage the blinking time with this parameter
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);

            Button myImage = (Button) dialogBook.findViewById(R.id.DialogBook_teclado_obs);
            myImage.startAnimation(anim);
          }

    }

    /**
     * Fills the dialog from the product: the adjusted unit price, the product image and zeroed
     * quantity and discount. It then computes the first total and attaches watchers so later edits
     * recompute it.
     */
    private void setFields() {
        PADRAO.setText(sVal);

        LancamentosCtrl util = new LancamentosCtrl();

        try {
            // If the price is missing, getAsDouble returns null and unboxing it throws; the catch
            // then computes the price from zero.
            util.getPrecoProduto(cvProduto.getAsDouble("preco"),
                    dPrazoDesconto, dPrazoAumento,dAjusteMunicipio);
        } catch (Exception e) {
            util.getPrecoProduto(0,
                    dPrazoDesconto, dPrazoAumento,dAjusteMunicipio);
        }

        // Uses the "preco" column when the state code is MG or empty, and "preco2" for any other
        // code.
        if (sSigla.equalsIgnoreCase("MG") || sSigla.equals("")) {
            try {
                // The price is padded to seven characters with two decimals, and a locale comma is
                // turned into a dot so that Double.parseDouble in calcularDinamicamente can read
                // it; a pt-BR "  12,50" becomes "  12.50", and parseDouble ignores the leading
                // spaces.
                edPreco.setText(
                        String.format("%7.2f",
                                util.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.')
                );
            } catch (Exception e) {
                edPreco.setText(
                        String.format("%7.2f", util.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.')
                );
            }
        }else{
            try {
                edPreco.setText(
                        String.format("%7.2f",
                                util.getPrecoProduto(cvProduto.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.')
                );
            } catch (Exception e) {
                edPreco.setText(
                        String.format("%7.2f", util.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.')
                );
            }
        }
        ListaProdutoCtrl ctrl = new ListaProdutoCtrl();

        // Uses the product photo from the SD card when one exists, otherwise a generic icon.
        Bitmap bmp = ctrl.getImagemSDCARD(cvProduto.getAsString("cod_produto"),cvProduto.getAsString("dig_verificador"));
        if (bmp != null) {
            imagem.setImageBitmap(bmp);
        } else {
            Drawable drawable = ctrl.getImagemIcone(context,6);
            imagem.setImageDrawable(drawable);
        }

        edDesc.setText("0");
        edQtd.setText("0");
        // Limits the quantity text to five characters, so keypad digits past that are dropped by
        // the filter.
        edQtd.setFilters(new InputFilter[] { new LengthFilter(5) });
        // The watchers are attached after the fields are set to "0", so this explicit call
        // produces the first total.
        calcularDinamicamente();
        edQtd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("", charSequence + "");
                calcularDinamicamente();
            }
            @Override public void afterTextChanged(Editable editable) { }
            @Override public void beforeTextChanged(CharSequence s, int start,int count, int after) { }
        });

        edDesc.addTextChangedListener(new TextWatcher() {
            @Override public void afterTextChanged(Editable editable) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e("", charSequence + "");
                calcularDinamicamente();
            }

            @Override public void beforeTextChanged(CharSequence s, int start,int count, int after) { }
        });

    }

    /**
     * Total is price times quantity, less the discount as a percentage of that amount. An empty
     * quantity or discount counts as zero. For example, price 10.00, quantity 3 and discount 10
     * give 30 - 30*10/100 = 27.0, shown as "27.00". A trailing dot such as "5." still parses as 5.
     */
    private void calcularDinamicamente() {
        if (isAtualizaCampo) {
            return;
        }
        Log.e("", "%%" + edQtd.getText() +"$$");
        if (edQtd.getText().length() <  1) {
            Nqtd = 0;
        } else {
            Nqtd = Double.parseDouble(edQtd.getText().toString());
        }
        if (edDesc.getText().length() < 1) {
            Ndes = 0;
        } else {
            Ndes = Double.parseDouble(edDesc.getText().toString());
        }
            Npreco = Double.parseDouble(edPreco.getText().toString());
              Ntotal = Npreco * Nqtd -
                (
                        (Npreco * Nqtd) * Ndes
                ) / 100;
            sTotal = String.valueOf(Ntotal);
            setCampos(sTotal);
    }

    /**
     * Formats the total to ten characters with two decimals, with a comma replaced by a dot. The
     * flag around the write keeps calcularDinamicamente from running while it happens.
     */
    private void setCampos(String valor) {
        double dVal = 0;

        isAtualizaCampo = true;

            dVal = Double.parseDouble(valor);

            if (valor.length() > 0)
                edTotal.setText(String.format("%10.2f", dVal).replaceAll(",", "."));


        isAtualizaCampo = false;
    }

    private void setEvents() {

        btObs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops the blinking started in setProduto once the user opens the message.
                btObs.clearAnimation();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View vdialog = inflater.inflate(
                        R.layout.dialogobs, null);

                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                Display d = wm.getDefaultDisplay();
                // Multiplying by one keeps the full display size, so the popup covers the whole
                // screen; the size is applied after show.
                int altura = Math.round(d.getHeight() * 1);
                int largura = Math.round(d.getWidth() * 1);

                builder.setView(vdialog);

                AlertDialog dialogBook2 = builder.create();

                dialogBook2.getWindow().setGravity(Gravity.FILL);
                dialogBook2.setCanceledOnTouchOutside(true);
                dialogBook2.show();
                dialogBook2.getWindow().setLayout(largura, altura);

                dialogBook2
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                // Hands the message row and the product to DialogObs before it builds its own
                // views.
                dialogobs = new DialogObs(dialogBook2, context);
                dialogobs.setMensagem(cvMensagem);
                dialogobs.setDesconto(cvProduto);
                dialogobs.criarTeclado();
            }

        });

        imagem.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View vdialog = inflater.inflate(
                        R.layout.dialogimagem, null);

                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                Display d = wm.getDefaultDisplay();
                int altura = Math.round(d.getHeight() * 1);
                int largura = Math.round(d.getWidth() * 1);

                builder.setView(vdialog);

                AlertDialog dialogBook2 = builder.create();

                dialogBook2.getWindow().setGravity(Gravity.FILL);
                dialogBook2.setCanceledOnTouchOutside(true);
                dialogBook2.show();
                dialogBook2.getWindow().setLayout(largura, altura);

                dialogBook2
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                // Shows the product in a full-screen DialogImagem popup built the same way as the
                // message popup.
                dialogimagem = new DialogImagem(dialogBook2, context);
                dialogimagem.setProduto(cvProduto);
                dialogimagem.criarTeclado();
            }

        });

        // Every keypad button shares one listener, and botaoTecladoClick tells them apart by view
        // id.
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

        btBack.setOnClickListener(botaoTecladoListener);
        btPonto.setOnClickListener(botaoTecladoListener);
        btLimpar.setOnClickListener(botaoTecladoListener);
        btBack.setOnClickListener(botaoTecladoListener);
        btVoltar.setOnClickListener(botaoTecladoListener);
        btOk.setOnClickListener(botaoTecladoListener);
        // The focus listeners ignore hasFocus and point the keypad at their own field on any focus
        // change, and they turn the decimal point off for quantity and on for discount.
        edQtd.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                PADRAO = edQtd;
                isPonto = false;
            }
        });

        edDesc.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                PADRAO = edDesc;
                isPonto = true;
            }
        });

    }

    /**
     * A lone "0" is replaced rather than extended, so pressing 5 on "0" gives "5" and not "05";
     * any other text, including "0.", gets the digit appended.
     */
    private void appendInput(String s) {

        if (PADRAO.getText().toString().equals("0")) {
            PADRAO.setText(s);
        } else {
            PADRAO.setText(PADRAO.getText().toString().concat(s));
        }
    }

    /**
     * Removes the last character. An empty field stays empty, and the calculation reads that as
     * zero.
     */
    private void backInput() {
        String val = PADRAO.getText().toString();
        if (val.length() > 0) {
            val = val.substring(0, val.length() - 1);
            PADRAO.setText(val);
        }
    }

    /**
     * Adds a dot only to non-empty text without one, so "12" becomes "12." while "" and "12.5"
     * stay as they are.
     */
    private void appendPonto() {
        String sVal = PADRAO.getText().toString();

        if (sVal.length() > 0) {
            if (!sVal.contains(".")) {
                PADRAO.setText(PADRAO.getText().toString().concat("."));
            }
        }
    }

    /**
     * Empties both the stored result and the active field; the watcher then recomputes with that
     * field as zero.
     */
    private void limpar() {
        sVal = "";
        PADRAO.setText("");

    }

    /**
     * A null result marks a cancel; Ok is left as it was, so callers can tell this apart from a
     * confirmed entry.
     */
    private void voltar() {
        sVal = null;
        dialogBook.dismiss();


    }

    /**
     * Normalizes the active field before closing: empty becomes "0", and a trailing dot is
     * dropped, so "12." gives "12". Any other text is kept as it is.
     */
    private void salvar() {
        String s = PADRAO.getText().toString();
        if (s.equals("")) {
            sVal = "0";
            PADRAO.setText(sVal);
            dialogBook.dismiss();
        } else if (s.endsWith(".")) {
            sVal = s.substring(0, s.length() - 1);
            PADRAO.setText(sVal);
            dialogBook.dismiss();
        } else if (s.length() > 0) {
            sVal = s;
            dialogBook.dismiss();
        }
    }

    private OnClickListener botaoTecladoListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            botaoTecladoClick(v);
        }
    };

    /**
     * Maps each button id to its action. The point key acts only while the discount field is the
     * target, and OK closes the dialog only when the discount check passes.
     */
    public void botaoTecladoClick(View v) {
        switch (v.getId()) {

            case R.id.DialogBook_teclado_0:
                appendInput("0");
                break;
            case R.id.DialogBook_teclado_1:
                appendInput("1");
                break;
            case R.id.DialogBook_teclado_2:
                appendInput("2");
                break;
            case R.id.DialogBook_teclado_3:
                appendInput("3");
                break;
            case R.id.DialogBook_teclado_4:
                appendInput("4");
                break;
            case R.id.DialogBook_teclado_5:
                appendInput("5");
                break;
            case R.id.DialogBook_teclado_6:
                appendInput("6");
                break;
            case R.id.DialogBook_teclado_7:
                appendInput("7");
                break;
            case R.id.DialogBook_teclado_8:
                appendInput("8");
                break;
            case R.id.DialogBook_teclado_9:
                appendInput("9");
                break;
            case R.id.DialogBook_teclado_back:
                backInput();
                break;
            case R.id.DialogBook_teclado_limpar:
                limpar();
                break;
            case R.id.DialogBook_teclado_ok:
                if(ValidaSalvar()){
                    // Ok is set before salvar, because salvar dismisses the dialog and callers may
                    // read getOk from the dismiss handling.
                    Ok=true;
                    salvar();
                }
                break;
            case R.id.DialogBook_teclado_ponto:
                if (isPonto) {
                    appendPonto();
                }
                break;
            case R.id.DialogBook_teclado_voltar:
                voltar();
                break;
        }
    }

    /**
     * Rejects a discount above 99.99 with a long toast and leaves the dialog open; 99.99 itself is
     * accepted and 100 is refused.
     */
    private boolean ValidaSalvar() {
        String sDesconto = edDesc.getText().toString();
        // an empty discount field counts as zero, as in calcularDinamicamente
        Double myDouble = sDesconto.length() < 1 ? Double.valueOf(0) : Double.valueOf(Double.parseDouble(sDesconto));
        double Des = 99.99;
        if (myDouble > Des){
            Toast.makeText(context , "N\ufffdo \ufffd poss\ufffdvel dar desconto maior que 99,99%.", Toast.LENGTH_LONG).show();
            return false;
            }
        else {
           return true;
        }


    }
    /**
     * Reports whether the decimal point is enabled, which is true while the discount field is the
     * keypad target.
     */
    public Boolean getisPonto() {
        return isPonto;
    }

    public Boolean getOk(){
        return Ok;
    }
    /**
     * These values come from the last calcularDinamicamente run, so they match the fields as last
     * edited.
     */
    public double getNqtd(){return Nqtd;}
    public double getNdes(){return Ndes;}
    public double getNtotal(){return  Ntotal;}
    /**
     * Trims the padding that the %7.2f formatting added to the price.
     */
    public String getsPreco() {return  edPreco.getText().toString().trim();   }

}
