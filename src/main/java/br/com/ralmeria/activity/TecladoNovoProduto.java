/*
 * Keypad screen for entering the quantity and discount percentage of one order item; it shows the
 * resolved price, a live total and the unit price, saves the item to TabelaItensPedido and returns
 * the values through setResult. onCreate runs setWidgets, getExtras, setFields and setEvents in
 * that order. getExtras reads the intent extras and calls setProduto; setFields builds the sigla
 * labels with situacao2, situacao3 or situacao4 and picks the price source; setEvents wires clicks
 * and focus. PADRAO points at whichever of edQtd or edDesc receives keypad input, and
 * calcularDinamicamente keeps Npreco, Nqtd, Ndes and Ntotal in step with the fields for salvar to
 * read. Tapping a sigla label cycles the price origin through getTXSigla and re-prices through
 * atualizaPrecoProdutos, while OK runs ValidaSalvar, an optional large-quantity confirmation and
 * the minimum check before salvar.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.bi.TecladoNovoProdutoCtrl;
import br.com.ralmeria.dialog.DialogCodBarras;
import br.com.ralmeria.dialog.DialogImagem;
import br.com.ralmeria.dialog.DialogObs;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaMensagem;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TecladoNovoProduto extends Activity {

    private ContentValues cvItensRetorno = null;
    /**
     * List position taken from the POSITION extra and echoed back unchanged in the result intent,
     * so the caller can find the row it opened.
     */
    private int position = 0;
    private TextView txtTitulo = null;
    private TextView txCodProduto = null;
    private TextView txSigla = null;
    private TextView txSigla1 = null;
    private TextView txSigla2 = null;
    private TextView txSigla3 = null;
    private TextView txProdEsgotado1 = null;
    private TextView txProdEsgotado3 = null;
    private TextView txProdEsgotado2 = null;
    private TextView txtUnidade = null;
    private TextView txtQtd = null;
    private TextView txtPrecoUnid = null;
    private TextView txtSt = null;
    /**
     * Product row from the AR_PRODUTOS extra. When it is non-null the screen adds a catalog
     * product, and setFields, atualizaPrecoProdutos and salvar all branch on it.
     */
    private ContentValues cvProdutos = null;
    /**
     * Existing order item from the AR_ITENS extra. When it is set, salvar reuses its cod to update
     * that row instead of inserting a new one.
     */
    private ContentValues cvItens = null;
    private ContentValues cvParametros = null;
    /**
     * Order header from the cvLancamento extra. When present, every sigla click asks
     * LancamentosCtrl to recompute all items of that order.
     */
    private ContentValues cvLancamento = null;
    private ContentValues arItensComprados = null;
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
     * Raw keypad value. setFields copies it into edQtd, limpar empties it, voltar sets it to null,
     * and salvar normalises it and returns it as EXTRA_VALOR.
     */
    private String sVal = null;
    /**
     * Row that most of the screen reads: labels, prices, image lookup, flg_esgotado and the unit
     * quantities. setProduto assigns it, either from the catalog product or from the item itself.
     */
    private ContentValues cvProduto = null;
    private ContentValues cvMensagem = null;
    private EditText edQtd = null;
    private EditText edDesc = null;
    private EditText edPreco = null;
    private EditText edTotal = null;
    private TextView txMarca = null;
    private TextView txQtdFabrica = null;
    /**
     * These three factors are passed unchanged to every LancamentosCtrl.getPrecoProduto call.
     * getExtras fills them from the PRAZO_DESCONTO, PRAZO_AUMENTO and AJUSTE_MUNICIPIO extras.
     */
    private double dPrazoDesconto = 0;
    private double dPrazoAumento = 0;
    private double dAjusteMunicipio = 0;
    private ImageView imagem = null;
    private ImageView imCodBarras = null;
    private ImageView imAdicionar = null;
    private ImageView imCalculadora = null;
    private String sTotal = null;
    private String sNumeroLancamento = null;
    /**
     * QUANTIDADE extra. When present, setFields prefills edQtd with it and edDesc with sDesc
     * instead of using the defaults 1 and 0.
     */
    private String sQuantidade = null;
    private String titulo = "";
    private String sUnidade = "";
    private String sQtd = "";
    private String sPrecoDesconto = "";
    /**
     * Order sigla from the SIGLA extra; it is what salvar returns as SIGLA and what the order
     * re-pricing receives on sigla clicks.
     */
    private String sSigla = "";
    /**
     * Chosen price-origin sigla for this item. getExtras copies sSigla into it when it arrives
     * empty, and each sigla-label click replaces it with the pair returned by getTXSigla.
     */
    private String sSiglaItem = "";
    private String sFlg_Esgotado = "";
    private String sSt = "";
    private String sDesc = "";
    /**
     * Field that keypad input goes to. It starts as edQtd and the focus listeners switch it
     * between edQtd and edDesc.
     */
    private EditText PADRAO = null;
    /**
     * Discount as a percentage, parsed from edDesc; for example, 5 means 5 percent off the line
     * value.
     */
    private double Ndes = 0;
    private boolean Ok = false;
    /**
     * Decides whether sigla clicks set isAtualizoSigla through ListaProdutoVendaActivity or
     * through Book; it comes from IS_LISTA, which defaults to false.
     */
    private boolean isLista = true;
    /**
     * Read-only mode: when the IS_VISUALIZAR extra is true, getExtras disables the OK button and
     * greys it.
     */
    private boolean isVisualizar = true;
    /**
     * Re-entry flag set by setCampos while it writes edTotal; calcularDinamicamente returns
     * immediately while it is true.
     */
    private boolean isAtualizaCampo = false;
    /**
     * The decimal point key only inserts a point while this is true, which happens when the
     * discount field has taken focus.
     */
    private boolean isPonto = false;
    private boolean bValidaDesconto = true;
    private boolean edita_item = false;
    /**
     * Minimum and maximum quantities read from the product's qtd_minima and qtd_maxima columns in
     * getExtras. A maximum of 0 disables the maximum check.
     */
    private int iQtdMinima = 0;
    private double dVlmEncaixado = 0.0;
    private double dVolumeProduto = 0.0;
    private int iQtdMaxima = 0;
    /**
     * appendInput ignores further keys once the focused field holds this many characters; edQtd
     * also carries a 5-character InputFilter.
     */
    private int maxLength = 5;
    private boolean isForaCatalogo = false;
    private boolean isCheckdFornecedor = false;
    private boolean bLoteItens = false;
    /**
     * Set to true after the user picks another sigla label, and returned as bTrocouUF so the
     * caller knows the origin changed.
     */
    private boolean bTrocouUF = false;

    public static final String EXTRA_TITULO = "titulo";
    /**
     * Working values kept by calcularDinamicamente and read by salvar and the public getters:
     * price, quantity and line total after discount.
     */
    private double Npreco;
    private double Nqtd;
    private double Ntotal;
    private DialogObs dialogobs;
    private DialogCodBarras dialogcodbarras;
    private DialogImagem dialogimagem;
    private LancamentosCtrl lanctrl;
    private TextWatcher tDescMasc;

    /**
     * setFields copies sVal into edQtd when it runs during onCreate, so a value set after that
     * point does not reach the fields.
     */
    public void setInput(String val) {
        this.sVal = val;
    }

    public String getInput() {
        return sVal;
    }

    /**
     * getExtras overwrites all three factors from the intent during onCreate, so values set
     * earlier are replaced whenever extras exist.
     */
    public void setValores(double dPrazoAumento, double dPrazoDesconto, double dAjusteMunicipio) {
        this.dPrazoAumento = dPrazoAumento;
        this.dPrazoDesconto = dPrazoDesconto;
        this.dAjusteMunicipio = dAjusteMunicipio;
    }

    /**
     * The order matters. setWidgets must bind views before getExtras touches btOk, and getExtras
     * must fill cvProduto, the siglas and the price factors before setFields reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWidgets();
        getExtras();
        setFields();
        setEvents();
        // Focus goes to edDesc and then to edQtd, so edQtd ends up focused. Both focus listeners
        // from setEvents fire along the way, and each one assigns its own field to PADRAO.
        edDesc.requestFocus();
        // setShowSoftInputOnFocus only exists from API 21. Below that level, only the
        // SOFT_INPUT_STATE_HIDDEN mode set in setFields keeps the system keyboard from opening
        // over the custom keypad.
        if (Build.VERSION.SDK_INT >= 21) {
            edDesc.setShowSoftInputOnFocus(false);
        }
        edQtd.requestFocus();
        if (Build.VERSION.SDK_INT >= 21) {
            edQtd.setShowSoftInputOnFocus(false);
        }

    }

    /**
     * Binds every view once. PADRAO defaults to edQtd, so keypad input goes to the quantity field
     * until focus moves.
     */
    private void setWidgets() {
        setContentView(R.layout.tecladonovoproduto);
        this.txtTitulo = (TextView) findViewById(R.id._teclado_titulo);
        this.txtSt = (TextView) findViewById(R.id._st);
        this.txtUnidade = (TextView) findViewById(R.id._txUnid);
        this.txtQtd = (TextView) findViewById(R.id._txQtd);
        this.txtPrecoUnid = (TextView) findViewById(R.id._txPrcUnit);
        this.txSigla = (TextView) findViewById(R.id.txSiglaEstado);
        this.txSigla1 = (TextView) findViewById(R.id._siglaEstado1);
        this.txSigla2 = (TextView) findViewById(R.id._siglaEstado2);
        this.txSigla3 = (TextView) findViewById(R.id._siglaEstado3);
        this.txProdEsgotado1 = (TextView) findViewById(R.id._siglaProdEsgotado1);
        this.txProdEsgotado2 = (TextView) findViewById(R.id._siglaProdEsgotado2);
        this.txProdEsgotado3 = (TextView) findViewById(R.id._siglaProdEsgotado3);
        this.txMarca = (TextView) findViewById(R.id._txtMarca);
        this.txQtdFabrica = (TextView) findViewById(R.id._txtQtdFabrica);
        this.txCodProduto = (TextView) findViewById(R.id._txCodProduto);
        this.bt0 = (Button) findViewById(R.id._teclado_0);
        this.bt1 = (Button) findViewById(R.id._teclado_1);
        this.bt2 = (Button) findViewById(R.id._teclado_2);
        this.bt3 = (Button) findViewById(R.id._teclado_3);
        this.bt4 = (Button) findViewById(R.id._teclado_4);
        this.bt5 = (Button) findViewById(R.id._teclado_5);
        this.bt6 = (Button) findViewById(R.id._teclado_6);
        this.bt7 = (Button) findViewById(R.id._teclado_7);
        this.bt8 = (Button) findViewById(R.id._teclado_8);
        this.bt9 = (Button) findViewById(R.id._teclado_9);
        this.btPonto = (Button) findViewById(R.id._teclado_ponto);
        this.btBack = (Button) findViewById(R.id._teclado_back);
        this.btVoltar = (Button) findViewById(R.id._teclado_voltar);
        this.btLimpar = (Button) findViewById(R.id._teclado_limpar);
        this.btOk = (Button) findViewById(R.id._teclado_ok);
        this.btObs = (Button) findViewById(R.id._teclado_obs);
        edPreco = (EditText) findViewById(R.id._teclado_precoinput);
        edDesc = (EditText) findViewById(R.id._teclado_descinput);
        edQtd = (EditText) findViewById(R.id._teclado_input);
        edTotal = (EditText) findViewById(R.id._teclado_totalinput);
        this.imagem = (ImageView) findViewById(R.id.TecladoNumericoDialog_imagem);
        this.imCodBarras = (ImageView) findViewById(R.id.TecladoNumericoDialog_imCodBarras);
        this.imAdicionar = (ImageView) findViewById(R.id.TecladoNumericoDialog_imAdicionar);
        this.imCalculadora = (ImageView) findViewById(R.id.TecladoNumericoDialog_imCalculadora);
        PADRAO = edQtd;

    }

    public void setMensagem(ContentValues cvMensagem) {
        this.cvMensagem = cvMensagem;
    }

    /**
     * Rounds through Double.toString so that HALF_UP works on the decimal text rather than on the
     * exact binary value. For example, 2.675 becomes 2.68, while new BigDecimal(2.675) would give
     * 2.67.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Quotes and escapes a value as an SQL string literal with DatabaseUtils.sqlEscapeString.
     * String.valueOf turns null into the text null, so a missing code produces the literal 'null'.
     */
    private static String sqlTexto(String valor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }



    /**
     * Called from getExtras, after isForaCatalogo has been read. It loads the message and the
     * catalog row for the cod_produto of the given values.
     */
    public void setProduto(ContentValues cvProduto) {
        this.cvProduto = cvProduto;
        ContentValues cvMensagem = TabelaMensagem.listarWhere("WHERE " + " cod_produto =" + sqlTexto(cvProduto.getAsString("cod_produto")));
        this.cvMensagem = cvMensagem;
        if (cvMensagem != null) {
            // The Obs button turns grey and fades once from opaque to transparent over 500 ms when
            // the message is longer than 17 characters or the sale is outside the catalog. The Obs
            // click handler clears this.
            if (cvMensagem.getAsString("mensagem").length() > 17) {
                Animation anim = new AlphaAnimation(1, 0);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                anim.setRepeatMode(Animation.REVERSE);
                Button btObs = (Button) this.findViewById(R.id._teclado_obs);
                btObs.setBackgroundColor(getResources().getColor(R.color.cinza));
                btObs.startAnimation(anim);
            } else if (isForaCatalogo) {
                Animation anim = new AlphaAnimation(1, 0);
                anim.setDuration(500);
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(0);
                anim.setRepeatMode(Animation.REVERSE);
                Button btObs = (Button) this.findViewById(R.id._teclado_obs);
                btObs.setBackgroundColor(getResources().getColor(R.color.cinza));
                btObs.startAnimation(anim);
            }
        } else if (isForaCatalogo) {
            Animation anim = new AlphaAnimation(1, 0);
            anim.setDuration(500);
            anim.setInterpolator(new LinearInterpolator());
            anim.setRepeatCount(0);
            anim.setRepeatMode(Animation.REVERSE);
            Button btObs = (Button) this.findViewById(R.id._teclado_obs);
            btObs.setBackgroundColor(getResources().getColor(R.color.cinza));
            btObs.startAnimation(anim);
        }

        // If there is no catalog row, the method stops after the message check. Otherwise
        // cod_promocao 01 to 04 chooses the text passed to mensagemVoltagemProduto, and any other
        // code shows nothing.
        ContentValues cv = TabelaProdutos.listarWhere("WHERE cod_produto = " + sqlTexto(cvProduto.getAsString("cod_produto")) + " LIMIT 1");
        TecladoNovoProdutoCtrl teclado_ctrl = new TecladoNovoProdutoCtrl();
        if (cv == null) {
            return;
        }
        if (cv.getAsString("cod_promocao").equals("04")) {
            teclado_ctrl.mensagemVoltagemProduto(this, "BIV");
        } else if (cv.getAsString("cod_promocao").equals("03")) {
            teclado_ctrl.mensagemVoltagemProduto(this, "220");
        } else if (cv.getAsString("cod_promocao").equals("01")) {
            teclado_ctrl.mensagemVoltagemProduto(this, "110");
        } else if (cv.getAsString("cod_promocao").equals("02")) {
            teclado_ctrl.mensagemVoltagemProduto(this, "127");
        }

    }


    /**
     * Fills the screen from what getExtras stored. It reads cvProduto without a check, so
     * cvProduto must be non-null, which requires AR_PRODUTOS or AR_ITENS to have been passed.
     */
    private void setFields() {

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        edQtd.setText(sVal);
        if (edQtd.getSelectionStart() > 0) {
            edQtd.setSelection(edQtd.getSelectionEnd() - 1);
        }
        this.txtQtd.setVisibility(View.GONE);
        lanctrl = new LancamentosCtrl();

        this.txMarca.setText("Marca: " + cvProduto.getAsString("marca"));
        this.txCodProduto.setText(cvProduto.getAsString("cod_produto") + "-" + cvProduto.getAsString("dig_verificador"));
        // With a catalog product, the factory quantity comes from qtd_und_compa; when only an item
        // was passed, it comes from qtd_compa.
        if (cvProdutos != null) {
            this.txQtdFabrica.setText(getResources().getString(R.string.qtdFabrica) + " " + cvProduto.getAsString("qtd_und_compa"));
        } else {
            this.txQtdFabrica.setText(getResources().getString(R.string.qtdFabrica) + " " + cvProduto.getAsString("qtd_compa"));
        }
        this.txtTitulo.setText(titulo);
        this.txtUnidade.setText("UNID: " + this.sUnidade);
        this.txtQtd.setText("QTD: " + this.sQtd);
        // Shows the item sigla when one is set and the order sigla otherwise, wrapped in
        // parentheses. Because getExtras fills an empty sSiglaItem from sSigla, the first branch
        // usually wins.
        if (!StringUtil.isEmpty(this.sSiglaItem)) {
            this.txSigla.setText("(" + this.sSiglaItem + ")");
        } else {
            this.txSigla.setText("(" + this.sSigla + ")");
        }


        this.cvParametros = TabelaParametros.listarWhere("LIMIT 1");
        // For catalog sales, the Resto2 parameter picks the label layout. Resto2 of 1 with a
        // non-empty Sigla uses situacao3. Resto2 of 0 uses situacao2 or situacao4, but only when
        // the first catalog row's preco2 is exactly the text 0; situacao2 is used when the price
        // table has rows, situacao4 when it is empty. Any other combination leaves the three
        // labels visible as the layout defines them.
        if (isForaCatalogo == false) {
            txSigla1.setVisibility(View.VISIBLE);
            txSigla2.setVisibility(View.VISIBLE);
            txSigla3.setVisibility(View.VISIBLE);

            if (cvParametros != null) {
                if (cvParametros.getAsString("Resto2").equals("1") && !StringUtil.isEmpty(cvParametros.getAsString("Sigla"))) {
                    situacao3();
                } else if (cvParametros.getAsString("Resto2").equals("0")) {
                    // This local variable shadows the field of the same name. It holds only the
                    // first catalog row and is used just to read preco2.
                    ContentValues cvProdutos = TabelaProdutos.listarWhere("LIMIT 1");
                    if (cvProdutos != null) {
                        if (cvProdutos.getAsString("preco2").equals("0")) {
                            ContentValues cvPrecoProduto = TabelaPrecoProduto.listarWhere("LIMIT 1");
                            if (cvPrecoProduto == null) {
                                situacao4();
                            } else {
                                situacao2();
                            }
                        }
                    }
                }
            }
        }else{
            txSigla1.setVisibility(View.GONE);
            txSigla2.setVisibility(View.GONE);
            txSigla3.setVisibility(View.GONE);
        }

        if (cvProdutos != null) {
            txtTitulo.setTextColor(getResources().getColor(R.color.amarelo));

        }
        this.txtSt.setText(this.sSt);

        PADRAO.setText(sVal);

        if (cvProdutos != null) {
            try {
                LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(this.cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
            } catch (Exception e) {
                LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
            }

            String sigla_deposito = "";
            String sigla_uf = "";
            String sigla_item = "";

            // Removes parentheses and hyphens, so (MG-XY) becomes MGXY. Four letters split into a
            // deposit and a UF, two letters are a UF only, and any other length leaves both empty.
            if (!StringUtil.isEmpty(this.sSiglaItem)) {
                sigla_item = this.sSiglaItem.replace("(", "").replace(")", "").replace("-", "");
            } else {
                sigla_item = this.sSigla.replace("(", "").replace(")", "").replace("-", "");
            }

            if (sigla_item.length() == 4) {
                sigla_deposito = sigla_item.substring(0, 2);
                sigla_uf = sigla_item.substring(2, 4);
            } else {
                if (sigla_item.length() == 2) {
                    sigla_uf = sigla_item.substring(0, 2);
                }
            }

            // existe_preco_banco only tells whether TabelaPrecoProduto has any rows at all, not
            // whether it has rows for this product.
            int linhas = 0;
            linhas = new DataBaseUtil().countTable(TabelaPrecoProduto.NOME, "");
            boolean existe_preco_banco = false;
            if (linhas > 0) {
                existe_preco_banco = true;
            }

            // Looks up the price row for this product with exactly this deposit and UF pair. For a
            // two-letter sigla the deposit is empty, so only rows stored with an empty
            // sigla_deposito can match.
            ContentValues CV_LOOP_PRECO = TabelaPrecoProduto.listarWhere("where cod_produto =" + sqlTexto(this.cvProdutos.getAsString("cod_produto")) + " and sigla_deposito =" + sqlTexto(sigla_deposito) + " and sigla_uf =" + sqlTexto(sigla_uf) + " LIMIT 1");
            // Price sources. A two-letter sigla containing MG uses preco. Any other two-letter
            // sigla uses preco2 when getSituacao is 3 and preco when it is 2. (MG-MG) uses preco,
            // and an MG deposit with another UF follows the same situacao rule. All remaining
            // siglas use the matching row's preco3, or a zero base when price rows exist but none
            // match, or preco when the price table is empty.
            if (sigla_item.length() == 2) {
                if (sigla_item.contains("MG")) {
                    try {
                        // %7.2f pads the value to seven characters with leading spaces, and the
                        // comma replacement undoes locales that print a decimal comma. For
                        // example, 12.5 becomes "  12.50". If parsing or the price call throws,
                        // the price computed from a zero base is shown instead.
                        this.edPreco.setText(String.format("%7.2f", LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.'));
                    } catch (Exception e) {
                        this.edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    }

                } else {
                    // A situacao other than 2 or 3 sets no price in this branch, so edPreco keeps
                    // its current text.
                    try {
                        if (LancamentosCtrl.getSituacao() == 3) {
                            this.edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco2")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        } else if (LancamentosCtrl.getSituacao() == 2) {
                            this.edPreco.setText(String.format("%7.2f", LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.'));
                        }
                    } catch (Exception e) {
                        this.edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    }

                }
            } else if (sigla_item.length() == 4 && sigla_item.contains("MG")) {
                if (sigla_deposito.equalsIgnoreCase("MG") && sigla_uf.equalsIgnoreCase("MG")) {
                    try {
                        this.edPreco.setText(String.format("%7.2f", LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.'));
                    } catch (Exception e) {
                        this.edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    }
                } else if (sigla_deposito.equalsIgnoreCase("MG") && !sigla_uf.equalsIgnoreCase("MG")) {
                    try {
                        if (LancamentosCtrl.getSituacao() == 3) {
                            this.edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco2")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        } else if (LancamentosCtrl.getSituacao() == 2) {
                            this.edPreco.setText(String.format("%7.2f", LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.'));
                        }
                    } catch (Exception e) {
                        this.edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    }

                }
            } else {
                if (CV_LOOP_PRECO != null) {
                    if (sigla_item.contains(CV_LOOP_PRECO.getAsString("sigla_uf"))) {
                        try {
                            edPreco.setText(String.format("%7.2f", LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(CV_LOOP_PRECO.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.'));
                        } catch (Exception e) {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        }
                    }
                } else {
                    if (existe_preco_banco) {
                        edPreco.setText(String.format("%7.2f", LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.'));
                    } else {
                        try {
                            this.edPreco.setText(String.format("%7.2f", LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.'));
                        } catch (Exception e) {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        }
                    }
                }
            }


            // Prefers the product photo found from cod_produto and dig_verificador. When no bitmap
            // comes back, it falls back to icon 6 from ListaProdutoCtrl.
            ListaProdutoCtrl listctrl = new ListaProdutoCtrl();
            Bitmap bmp;
            bmp = listctrl.getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));

            if (bmp != null) {
                imagem.setImageBitmap(bmp);
            } else {
                Drawable figura;
                figura = listctrl.getImagemIcone(TecladoNovoProduto.this, 6);
                imagem.setImageDrawable(figura);
            }
            // An incoming QUANTIDADE means an existing quantity and discount are being edited.
            // Otherwise the defaults are quantity 1 and discount 0.
            if (sQuantidade != null) {
                edQtd.setText(sQuantidade);
                edDesc.setText(sDesc);
            } else {
                edDesc.setText("0");
                edQtd.setText("1");
            }
            // TextView.setText also runs the field's InputFilters, so this caps later programmatic
            // text at five characters as well as typed text.
            edQtd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            // The text watchers are not attached yet, so the total has to be computed explicitly
            // here.
            calcularDinamicamente();
        }

        // Edit path for an existing item. When only AR_ITENS was passed, cvProduto is the item
        // itself, and the price comes from vlr_item. If both extras exist, both blocks run, and
        // this one refreshes the image and the total again.
        if (cvItens != null) {

            txtTitulo.setTextColor(getResources().getColor(R.color.amarelo));

            ListaProdutoCtrl listctrl = new ListaProdutoCtrl();

            Bitmap bmp;
            bmp = listctrl.getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));

            if (bmp != null) {
                imagem.setImageBitmap(bmp);
            } else {
                Drawable figura;
                figura = listctrl.getImagemIcone(TecladoNovoProduto.this, 6);
                imagem.setImageDrawable(figura);
            }

            if (cvProdutos == null) {
                edPreco.setText(String.format("%7.2f", StringUtil.pegaDouble(cvItens.getAsString("vlr_item"))).replace(',', '.'));
                edQtd.setText(sQuantidade);
                edDesc.setText(sDesc);
            }
            // Shows the stored vlr_item2 first. calcularDinamicamente then replaces it with the
            // value computed from the current fields.
            edTotal.setText(cvProduto.getAsString("vlr_item2"));
            calcularDinamicamente();
        }

        // Each change to the quantity recomputes the totals. Keypad edits arrive here too, because
        // appendInput and backInput use setText, which fires watchers.
        edQtd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                calcularDinamicamente();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A discount change recomputes the totals in the same way, so the total and unit price
        // always reflect the latest percentage.
        edDesc.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                calcularDinamicamente();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs last so the sold-out markers read the sigla labels as situacao2, situacao3 or
        // situacao4 left them.
        setSigalProdEsgotado();
    }

    // Monta as siglas de origem do preço e destaca a que está selecionada
    private void situacao2() {
        // Label 1 is meant for the MG-based pair and label 3 for a pair read from
        // TabelaPrecoProduto; label 2 only appears when the price table has no rows.
        txSigla2.setVisibility(View.GONE);
        txSigla1.setVisibility(View.VISIBLE);
        txSigla3.setVisibility(View.VISIBLE);
        String sigla_estado_visualizado = "";
        if (!StringUtil.isEmpty(sSiglaItem)) {
            sigla_estado_visualizado = "(" + sSiglaItem + ")";
        } else {
            sigla_estado_visualizado = "(" + this.sSigla + ")";
        }

        // The first query takes a row whose deposit and UF differ. The second compares
        // sigla_deposito with itself, so it matches the first row whose sigla_deposito is not
        // null.
        ContentValues CV_LOOP_PRECO = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues CV_LOOP_PRECO2 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");
        if (CV_LOOP_PRECO != null) {
            String origem = "(" + CV_LOOP_PRECO.getAsString("sigla_deposito") + "-" + CV_LOOP_PRECO.getAsString("sigla_uf") + ")";
            // When the pair equals the item sigla, label 3 is highlighted in vermelhoclaro. In
            // both branches txSigla ends up showing this pair.
            if (origem.equalsIgnoreCase(sigla_estado_visualizado)) {
                this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla3.setText(sigla_estado_visualizado);
                setTxSigla(txSigla3.getText().toString());
            } else {
                this.txSigla3.setText(origem);
                setTxSigla(txSigla3.getText().toString());
            }
        }
        if (CV_LOOP_PRECO2 != null) {
            String origem = "(" + CV_LOOP_PRECO2.getAsString("sigla_deposito") + "-" + CV_LOOP_PRECO2.getAsString("sigla_uf") + ")";
            if (origem.equalsIgnoreCase(sigla_estado_visualizado)) {
                this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla3.setText(sigla_estado_visualizado);
                setTxSigla(txSigla3.getText().toString());
            } else if (CV_LOOP_PRECO == null) {
                this.txSigla3.setText(origem);
            }
        }
        // With no price rows, label 3 is hidden and labels 1 and 2 offer (MG) and the Sigla
        // parameter. Whichever equals txSigla is highlighted. For example, with Sigla XY and
        // txSigla (XY), label 2 turns red.
        if (CV_LOOP_PRECO == null && CV_LOOP_PRECO2 == null) {
            txSigla2.setVisibility(View.VISIBLE);
            txSigla1.setVisibility(View.VISIBLE);
            txSigla3.setVisibility(View.GONE);
            txSigla1.setText("(" + "MG" + ")");
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase(String.valueOf(txSigla1.getText().toString()))) {
                this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }
            txSigla2.setText("(" + cvParametros.getAsString("Sigla") + ")");
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase(String.valueOf(txSigla2.getText().toString()))) {
                this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }
        } else {
            // Otherwise label 1 shows (MG-Sigla) and is highlighted when that pair or (MG-MG)
            // equals the item sigla. In the (MG-MG) case the label shows (MG-MG) instead and
            // txSigla takes it.
            String sMGSIGLA = "(" + "MG" + "-" + cvParametros.getAsString("Sigla") + ")";
            if (sMGSIGLA.equalsIgnoreCase(sigla_estado_visualizado)) {
                this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla1.setText(sigla_estado_visualizado);
                setTxSigla(txSigla1.getText().toString());
            } else {
                this.txSigla1.setText(sMGSIGLA);
            }
            if ("(MG-MG)".equalsIgnoreCase(sigla_estado_visualizado)) {
                this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla1.setText(sigla_estado_visualizado);
                setTxSigla(txSigla1.getText().toString());
            }


        }
    }


    /**
     * Same layout as situacao2, but matches are checked against txSigla's current text. Label 3
     * always shows the pair with differing deposit and UF when one exists.
     */
    private void situacao3() {
        txSigla2.setVisibility(View.GONE);
        txSigla1.setVisibility(View.VISIBLE);
        txSigla3.setVisibility(View.VISIBLE);
        ContentValues CV_LOOP_PRECO = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues CV_LOOP_PRECO2 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");
        if (CV_LOOP_PRECO != null) {
            String origem = "(" + CV_LOOP_PRECO.getAsString("sigla_deposito") + "-" + CV_LOOP_PRECO.getAsString("sigla_uf") + ")";
            this.txSigla3.setText(origem);
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase(String.valueOf(origem))) {
                this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla3.setText(origem);
                setTxSigla(txSigla3.getText().toString());
            }
        }
        // The row from the second query only takes label 3 and the highlight when it matches
        // txSigla, which replaces the differing pair shown just above.
        if (CV_LOOP_PRECO2 != null) {
            String origem = "(" + CV_LOOP_PRECO2.getAsString("sigla_deposito") + "-" + CV_LOOP_PRECO2.getAsString("sigla_uf") + ")";
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase(String.valueOf(origem))) {
                this.txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla3.setText(origem);
                setTxSigla(txSigla3.getText().toString());
            }
        }
        if (CV_LOOP_PRECO == null && CV_LOOP_PRECO2 == null) {
            txSigla2.setVisibility(View.VISIBLE);
            txSigla1.setVisibility(View.VISIBLE);
            txSigla3.setVisibility(View.GONE);
            txSigla1.setText("(" + "MG" + ")");
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase(String.valueOf(txSigla1.getText().toString()))) {
                this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla2.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }
            txSigla2.setText("(" + cvParametros.getAsString("Sigla") + ")");
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase(String.valueOf(txSigla2.getText().toString()))) {
                this.txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla1.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }
        } else {
            // Label 1 always shows (MG-Sigla) here. Either it or (MG-MG) is highlighted and copied
            // into txSigla when txSigla already holds that text.
            String sMGSIGLA = "(" + "MG" + "-" + cvParametros.getAsString("Sigla") + ")";
            this.txSigla1.setText(sMGSIGLA);
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase(String.valueOf(sMGSIGLA))) {
                this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla1.setText(sMGSIGLA);
                setTxSigla(txSigla1.getText().toString());
            }
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase("(MG-MG)")) {
                this.txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                this.txSigla3.setTextColor(getResources().getColor(R.color.branco));
                this.txSigla1.setText("(MG-MG)");
                setTxSigla(txSigla1.getText().toString());
            }
        }
    }


    /**
     * Hides and empties all three labels. txSigla then takes label 1's empty text, so the item
     * sigla shown beside the title is cleared.
     */
    private void situacao4() {
        this.txSigla1.setText("");
        this.txSigla1.setVisibility(View.GONE);
        this.txSigla2.setText("");
        this.txSigla2.setVisibility(View.GONE);
        this.txSigla3.setText("");
        this.txSigla3.setVisibility(View.GONE);
        setTxSigla(txSigla1.getText().toString());
    }


    private void setTxSigla(String sSigla) {
        this.txSigla.setText(sSigla);
    }

    // Retorna a próxima sigla de origem do preço a partir da sigla exibida
    private String getTXSigla(String SigLoop) {
        // When no rule below matches, the text passed in is returned unchanged, so the label keeps
        // its current pair.
        String novaSigla = SigLoop;
        ContentValues CV_LOOP_PRECO = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        ContentValues CV_LOOP_PRECO2 = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");
        // The first catalog row's preco2 decides whether (MG-MG) is offered in the MG cycle.
        ContentValues CV_CATALOGO = TabelaProdutos.listarWhere("LIMIT 1");
        double dvlrsp = StringUtil.pegaDouble(CV_CATALOGO.getAsString("preco2"));
        // The argument only chooses between the MG rules and the other rules; each decision then
        // reads txSigla. In the MG cycle, (MG) stays (MG), (MG-MG) moves to (MG-Sigla), and
        // (MG-Sigla) moves to (MG-MG) only when preco2 is above zero. For example, with Sigla XY
        // and preco2 5: (MG-XY) → (MG-MG) → (MG-XY).
        if (SigLoop.contains("MG")) {
            if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase("(MG)")) {
                novaSigla = "(" + "MG" + ")";
            } else if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase("(MG-MG)")) {
                novaSigla = "(MG-" + cvParametros.getAsString("Sigla").trim() + ")";
            } else if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase("(MG-" + cvParametros.getAsString("Sigla").trim() + ")")) {
                if (dvlrsp > 0) {
                    novaSigla = "(MG-MG)";
                } else {
                    novaSigla = SigLoop;

                }
            }
        } else {
            // Other labels alternate between the differing pair row P and the matching pair row Q
            // when the argument contains Q's deposit. For example, with P (AB-CD) and Q (AB-AB),
            // txSigla (AB-CD) gives (AB-AB) and back, while a txSigla of (AB) gives (AB). Without
            // Q, or when the argument lacks Q's deposit, P is returned.
            if (CV_LOOP_PRECO2 != null) {
                if (SigLoop.contains(CV_LOOP_PRECO2.getAsString("sigla_deposito").trim())) {
                    if (CV_LOOP_PRECO != null) {
                        if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase("(" + CV_LOOP_PRECO.getAsString("sigla_deposito").trim() + ")")) {
                            novaSigla = "(" + CV_LOOP_PRECO2.getAsString("sigla_deposito").trim() + ")";
                        } else if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase("(" + CV_LOOP_PRECO.getAsString("sigla_deposito").trim() + "-" + CV_LOOP_PRECO.getAsString("sigla_uf").trim() + ")")) {
                            novaSigla = "(" + CV_LOOP_PRECO2.getAsString("sigla_deposito").trim() + "-" + CV_LOOP_PRECO2.getAsString("sigla_deposito").trim() + ")";
                        } else if (String.valueOf(txSigla.getText().toString()).equalsIgnoreCase("(" + CV_LOOP_PRECO2.getAsString("sigla_deposito").trim() + "-" + CV_LOOP_PRECO2.getAsString("sigla_deposito").trim() + ")")) {
                            novaSigla = "(" + CV_LOOP_PRECO.getAsString("sigla_deposito").trim() + "-" + CV_LOOP_PRECO.getAsString("sigla_uf").trim() + ")";
                        }

                    } else if (CV_LOOP_PRECO != null) {
                        novaSigla = "(" + CV_LOOP_PRECO.getAsString("sigla_deposito").trim() + "-" + CV_LOOP_PRECO.getAsString("sigla_uf").trim() + ")";
                    }
                } else if (CV_LOOP_PRECO != null) {
                    novaSigla = "(" + CV_LOOP_PRECO.getAsString("sigla_deposito").trim() + "-" + CV_LOOP_PRECO.getAsString("sigla_uf").trim() + ")";
                }
            } else if (CV_LOOP_PRECO != null) {
                novaSigla = "(" + CV_LOOP_PRECO.getAsString("sigla_deposito").trim() + "-" + CV_LOOP_PRECO.getAsString("sigla_uf").trim() + ")";
            }
        }
        return novaSigla;
    }

    /**
     * At or above the minimum, it saves at once and returns true. Below the minimum it shows a
     * dialog with #qtdMin and #un filled in, returns false, and only the dialog's OK button leads
     * to salvar. Integer.valueOf accepts only whole-number text. For example, with a minimum of 6
     * and a quantity of 4, the dialog appears.
     */
    private boolean mensagemQtdMinima(String sQtd) {
        if (Integer.valueOf(sQtd) < iQtdMinima) {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        Ok = true;
                        salvar();
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.mensagemQuantidadeMinima).replace("#qtdMin", String.valueOf(iQtdMinima)).replace("#un", sUnidade))
                    .setPositiveButton(getResources().getString(R.string.msgOK), dialogClickListener);
            AlertDialog b;
            b = builder.create();
            b.show();

            // The text sizes are set after show(), because the message view and the positive
            // button only exist once the dialog is shown.
            b.getWindow().getAttributes();
            TextView tMsg = (TextView) b.findViewById(android.R.id.message);
            tMsg.setTextSize(23);
            Button positiveButton = (Button) b
                    .getButton(DialogInterface.BUTTON_POSITIVE);
            positiveButton.setTextSize(18);

            return false;
        } else {
            Ok = true;
            salvar();
            return true;
        }
    }

    /**
     * A maximum of 0 or less means no limit. Above a positive maximum, the method shows a warning
     * and returns false, which stops ValidaSalvar; its OK button only sets Ok. For example, with a
     * maximum of 12, a quantity of 15 is refused and 12 passes.
     */
    private boolean mensagemQtdMaxima(String sQtd) {
        int iQtd = Integer.valueOf(sQtd);
        if (iQtd > iQtdMaxima) {
            if (iQtdMaxima > 0) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Ok = true;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.mensagemQuantidadeMaxima).replace("#qtdMax", String.valueOf(iQtdMaxima)).replace("#un", sUnidade))
                        .setPositiveButton(getResources().getString(R.string.msgOK), dialogClickListener);
                AlertDialog b;
                b = builder.create();
                b.show();

                b.getWindow().getAttributes();
                TextView tMsg = (TextView) b.findViewById(android.R.id.message);
                tMsg.setTextSize(23);
                Button positiveButton = (Button) b
                        .getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setTextSize(18);

                return false;
            }
        }
        Ok = true;
        return true;
    }

    /**
     * Confirmation for large orders: it shows the quantity and unit under a custom "attention"
     * title. OK continues to validaQtdMinima and from there to salvar, while leaving the dialog
     * any other way saves nothing.
     */
    private void mensagemQtdAlta(String sQtd) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String msg = getResources().getString(R.string.qtd) + " " + sQtd + " " + sUnidade;
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(R.string.msgOK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                validaQtdMinima();
            }
        });

        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.atencao));
        textView.setPadding(10, 10, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(30);

        builder.setCustomTitle(textView);

        AlertDialog b;
        b = builder.create();
        b.show();
        b.getWindow().getAttributes();
        TextView tMsg = (TextView) b.findViewById(android.R.id.message);
        tMsg.setTextSize(23);
        Button positiveButton = (Button) b
                .getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextSize(18);
    }

    /**
     * Reads edQtd again when it is called, so after the confirmation dialog it uses the quantity
     * current at that moment.
     */
    private void validaQtdMinima() {
        String sQtd = edQtd.getText().toString().replace(",", ".");
        mensagemQtdMinima(sQtd);
    }

    /**
     * Recomputes quantity, discount, price and total from the three fields and shows the total and
     * unit price. Total is price × quantity minus the discount percentage; for example, price
     * 10.00, quantity 3 and discount 5 give 30 − 1.5 = 28.50.
     */
    private void calcularDinamicamente() {
        // Skips while setCampos is writing edTotal, so its own update cannot start another pass.
        if (isAtualizaCampo) return;

        try {
            // An empty quantity counts as 0. Text that does not parse jumps to the outer catch.
            if (edQtd.getText().length() < 1) {
                Nqtd = 0;

            } else {
                Nqtd = Double.parseDouble(edQtd.getText().toString().replace(",", "."));

            }
            // Removes R$ and US$ so a discount with a currency prefix still parses. Any other text
            // that fails to parse resets the discount field to 0.
            try {
                if (edDesc.getText().length() < 1) Ndes = 0;
                else
                    Ndes = Double.parseDouble(edDesc.getText().toString().replace(",", ".").replace("R$", "").replace("US$", ""));
            } catch (Exception e) {
                e.printStackTrace();
                edDesc.setText("0");
                Ndes = 0;
            }

            if (dVolumeProduto > 0) {
                dVolumeProduto = dVolumeProduto + (dVlmEncaixado * (Nqtd - 1));
            }

            // The %7.2f padding leaves leading spaces in edPreco; Double.parseDouble ignores
            // surrounding whitespace, so a value such as "  12.50" still parses.
            if (edPreco.getText().toString().trim().length() < 1) {
                Npreco = 0;
            } else {
                Npreco = Double.parseDouble(edPreco.getText().toString().replace(",", "."));
            }
            Ntotal = Npreco * Nqtd - Npreco * Nqtd * Ndes / 100;
            sTotal = String.valueOf(Ntotal);

            // A missing qtd_und_venda key makes getAsDouble return null, and unboxing that null
            // throws, so the fallback reads qtd_venda instead.
            double dQtdVenda = 1;
            try {
                dQtdVenda = this.cvProduto.getAsDouble("qtd_und_venda");
            } catch (Exception e) {
                dQtdVenda = this.cvProduto.getAsDouble("qtd_venda");
            }
            // getPrecoUnidade turns the pack price, the sale quantity per pack and the discount
            // into the unit price shown beside the fields.
            double dPrecoUnitario = new LancamentosCtrl().getPrecoUnidade(Npreco, dQtdVenda, Ndes);
            txtPrecoUnid.setText(
                    getResources().getString(R.string.prcUnit) + " " +
                            String.format("%7.2f", dPrecoUnitario)
            );

            setCampos(sTotal);
        } catch (Exception e) {

            // Values computed before the failure stay in the fields, and only the discount is
            // reset to 0.
            e.printStackTrace();
            edDesc.setText("0");
            Ndes = 0;
        }

    }

    /**
     * Sets isAtualizaCampo around the write so a recompute triggered during it returns
     * immediately. It formats with two decimals and a point; for example, 28.5 becomes "
     * 28.50".
     */
    private void setCampos(String sTotal) {
        isAtualizaCampo = true;
        double ntotal = Double.parseDouble(sTotal);
        if (sTotal.length() > 0) {
            edTotal.setText(String.format("%10.2f", ntotal).replace(",", "."));
        }
        isAtualizaCampo = false;
    }

    /**
     * Re-resolves the price after a sigla change, using sSiglaItem as just updated, then reloads
     * the image and recomputes the total. The price-source rules repeat those in setFields, so any
     * change to one copy must be made to the other.
     */
    private void atualizaPrecoProdutos() {
        String ss = edDesc.getText().toString().trim();
        String sq = edQtd.getText().toString().trim();
        if (ss.equals("")) ;
        if (sq.equals("")) ;

        // Reloads the parameter row because the sigla handlers may have changed what is compared
        // against the Sigla column.
        cvParametros = TabelaParametros.listarWhere("LIMIT 1");
        int linhas = 0;
        linhas = new DataBaseUtil().countTable(TabelaPrecoProduto.NOME, "");
        boolean existe_preco_banco = false;
        if (linhas > 0) {
            existe_preco_banco = true;
        }
        if (cvProdutos != null) {
            try {
                LancamentosCtrl.getPrecoProduto(cvProduto.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
            } catch (Exception e) {
                LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
            }

            String sigla_deposito = "";
            String sigla_uf = "";
            String sigla_item = "";

            if (!StringUtil.isEmpty(this.sSiglaItem)) {
                sigla_item = this.sSiglaItem.replace("(", "").replace(")", "").replace("-", "");
            } else {
                sigla_item = this.sSigla.replace("(", "").replace(")", "").replace("-", "");
            }

            if (sigla_item.length() == 4) {
                sigla_deposito = sigla_item.substring(0, 2);
                sigla_uf = sigla_item.substring(2, 4);
            } else {
                if (sigla_item.length() == 2) {
                    sigla_uf = sigla_item.substring(0, 2);
                }
            }

            // Same exact-pair price row lookup as in setFields, using the deposit and UF split
            // from the new sigla.
            ContentValues CV_LOOP_PRECO = TabelaPrecoProduto.listarWhere("where cod_produto =" + sqlTexto(this.cvProdutos.getAsString("cod_produto")) + " and sigla_deposito =" + sqlTexto(sigla_deposito) + " and sigla_uf =" + sqlTexto(sigla_uf) + " LIMIT 1");
            // Branch order and fallbacks match setFields. A two-letter MG sigla uses preco, and
            // other two-letter siglas follow getSituacao 3 or 2.
            if (sigla_item.length() == 2) {
                if (sigla_item.contains("MG")) {
                    try {
                        edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    } catch (Exception e) {
                        edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));

                    }

                } else {
                    try {
                        if (LancamentosCtrl.getSituacao() == 3) {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco2")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        } else if (LancamentosCtrl.getSituacao() == 2) {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        }
                    } catch (Exception e) {
                        edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));

                    }

                }
            } else if (sigla_item.length() == 4 && sigla_item.contains("MG")) {
                if (sigla_deposito.equalsIgnoreCase("MG") && sigla_uf.equalsIgnoreCase("MG")) {
                    try {
                        edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    } catch (Exception e) {
                        edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    }

                } else if (sigla_deposito.equalsIgnoreCase("MG") && !sigla_uf.equalsIgnoreCase("MG")) {
                    try {
                        if (LancamentosCtrl.getSituacao() == 3) {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco2")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        } else if (LancamentosCtrl.getSituacao() == 2) {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        }
                    } catch (Exception e) {
                        edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    }

                }
            } else {
                // Siglas without MG take preco3 from the matching price row. When no row matches,
                // a zero base is used if the table has any rows, and preco otherwise.
                if (CV_LOOP_PRECO != null) {
                    if (sigla_item.contains(CV_LOOP_PRECO.getAsString("sigla_uf"))) {
                        try {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(CV_LOOP_PRECO.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        } catch (Exception e) {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));

                        }
                    }
                } else {
                    if (existe_preco_banco) {
                        edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                    } else {
                        try {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvProduto.getAsString("preco")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        } catch (Exception e) {
                            edPreco.setText(String.format("%7.2f", (LancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio))).replace(',', '.'));
                        }
                    }
                }
            }




            ListaProdutoCtrl listctrl = new ListaProdutoCtrl();
            Bitmap bmp;
            bmp = listctrl.getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));

            if (bmp != null) {
                imagem.setImageBitmap(bmp);
            } else {
                Drawable figura;
                figura = listctrl.getImagemIcone(TecladoNovoProduto.this, 6);
                imagem.setImageDrawable(figura);
            }
            // Re-applies the 5-character filter and recalculates so the total uses the new price.
            edQtd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            calcularDinamicamente();
        }
    }

    private void setSigalProdEsgotadoErrado() {
        DataBaseUtil dataBaseUtil = new DataBaseUtil();
        String sMG = this.sSigla;
        String sModificar = sMG.replace("(", "").replace(")", "").replace("-", "");
        String sigla_deposito = "";
        String sigla_uf = "";
        TabelaParametros.listarWhere("LIMIT 1");


        // The deposit and UF come from the order sigla, and they are only filled when an item
        // sigla is set.
        if (!StringUtil.isEmpty(this.sSiglaItem)) {
            if (sModificar.length() == 4) {
                sigla_deposito = sModificar.substring(0, 2);
                sigla_uf = sModificar.substring(2, 4);
            } else {
                if (sModificar.length() == 2) {
                    sigla_uf = sModificar.substring(0, 2);
                }
            }

        }

        String sBD = this.sSiglaItem;
        String sModificarBD = sBD.replace("(", "").replace(")", "").replace("-", "");
        String votado =  "";
        if (sModificarBD.length() == 4 && sModificarBD.contains("MG")) {
            if (cvProduto != null) {
                if (cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                    votado = cvProduto.getAsString("flg_esgotado");
                } else {
                    votado = "";
                }
            } else {
                votado = "I";
            }
            txProdEsgotado1.setText(votado);
        } else {
            if (sModificarBD.length() == 2 && sModificarBD.contains("MG")) {
                if (cvProduto != null) {
                    if (cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                        votado = cvProduto.getAsString("flg_esgotado");
                    } else {
                        votado = "";
                    }
                } else {
                    votado = "I";
                }
                txProdEsgotado1.setText(votado);
            } else if (sModificarBD.length() == 2 && sModificarBD.contains(cvParametros.getAsString("Sigla"))) {
                if (cvProduto != null) {
                    if (cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                        votado = cvProduto.getAsString("flg_esgotado");
                    } else {
                        votado = "";
                    }
                } else {
                    votado = "I";
                }
                txProdEsgotado1.setText(votado);
            }
        }

        ContentValues CV_PRECO_FILTRO = TabelaPrecoProduto.listarWhere("where cod_produto =" + sqlTexto(this.cvProdutos.getAsString("cod_produto")) + " and sigla_deposito =" + sqlTexto(sigla_deposito) + " and sigla_uf =" + sqlTexto(sigla_uf) + " LIMIT 1");
        String votadoLOOP = "";
        if (CV_PRECO_FILTRO != null) {
            votadoLOOP = CV_PRECO_FILTRO.getAsString("flg_esgotado");
        } else {
            if (dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "") > 0) {
                votadoLOOP = "I";
            } else {
                votadoLOOP = "";
            }
        }
        txProdEsgotado3.setText(votadoLOOP);
    }

    private void setSigalProdEsgotado() {

        DataBaseUtil data = new DataBaseUtil();
        String sigla1 = txSigla1.getText().toString();
        String sModificar = sigla1.replace("(", "").replace(")", "").replace("-", "");
        String sigla2 = txSigla2.getText().toString();
        String sModificar2 = sigla2.replace("(", "").replace(")", "").replace("-", "");
        String sigla3 = txSigla3.getText().toString();
        String sModificar3 = sigla3.replace("(", "").replace(")", "").replace("-", "");
        TabelaParametros.listarWhere("LIMIT 1");
        String sigla_deposito = "";
        String sigla_uf = "";
        // Label 3's pair is only parsed when sSiglaItem is non-empty; otherwise the lookup uses an
        // empty deposit and UF. For example, (AB-CD) gives deposit AB and UF CD.
        if (!StringUtil.isEmpty(this.sSiglaItem)) {
            if (sModificar3.length() == 4) {
                sigla_deposito = sModificar3.substring(0, 2);
                sigla_uf = sModificar3.substring(2, 4);
            } else {
                if (sModificar3.length() == 2) {
                    sigla_uf = sModificar3.substring(0, 2);
                }
            }
        }

        String votado = "";

        if (sModificar.length() == 4 && sModificar.contains("MG")) {
            if (cvProduto != null) {
                if (cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                    votado = cvProduto.getAsString("flg_esgotado");
                } else {
                    votado = "";
                }
            } else {
                votado = "I";
            }
            txProdEsgotado1.setText(votado);
        }
        if (sModificar.length() == 2 && sModificar.contains("MG")) {
            if (cvProduto != null) {
                if (cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                    votado = cvProduto.getAsString("flg_esgotado");
                }
            } else {
                votado = "I";
            }
            txProdEsgotado1.setText(votado);
        }

        if (sModificar2.length() == 2 && sModificar2.contains(cvParametros.getAsString("Sigla"))) {
            if (cvProduto != null) {
                if (cvProduto.getAsString("flg_esgotado").equalsIgnoreCase("E")) {
                    votado = cvProduto.getAsString("flg_esgotado");
                }
            } else {
                votado = "I";
            }
            txProdEsgotado2.setText(votado);
        }

        ContentValues CV_PRECO_FILTRO = TabelaPrecoProduto.listarWhere("where cod_produto =" + sqlTexto(this.cvProduto.getAsString("cod_produto")) + " and sigla_deposito =" + sqlTexto(sigla_deposito) + " and sigla_uf =" + sqlTexto(sigla_uf) + " LIMIT 1");
        String votadoLOOP = "";
        if (CV_PRECO_FILTRO != null) {
            votadoLOOP = CV_PRECO_FILTRO.getAsString("flg_esgotado");
        } else {
            if (data.countTable(TabelaPrecoProduto.NOME, "") > 0) {
                votadoLOOP = "I";
            } else {
                votadoLOOP = "";
            }
        }
        txProdEsgotado3.setText(votadoLOOP);
    }

    /**
     * Registers all click and focus listeners. Each sigla-label handler asks getTXSigla for the
     * next pair, stores it as sSiglaItem, refreshes the sold-out markers, highlights the clicked
     * label, sets bTrocouUF and re-prices the item.
     */
    private void setEvents() {

        this.txSigla1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The IS_LISTA extra decides whether the update flag is set through
                // ListaProdutoVendaActivity or through Book.
                if (isLista) {
                    ListaProdutoVendaActivity listaProdutoVendaActivity = new ListaProdutoVendaActivity();
                    listaProdutoVendaActivity.isAtualizoSigla = true;
                } else {
                    Book book = new Book();
                    book.isAtualizoSigla = true;
                }
                // setSigalProdEsgotado runs before label 1 receives the new pair, so it reads the
                // label's previous text.
                String loop_sigla = getTXSigla(txSigla1.getText().toString());
                sSiglaItem = loop_sigla;
                setSigalProdEsgotado();
                txSigla1.setText(loop_sigla);
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla1.getText().toString());
                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;
                atualizaPrecoProdutos();

                // With an order header present, all of that order's items are re-priced using the
                // order sigla sSigla, stripped of parentheses and spaces, and the current
                // situacao.
                if (cvLancamento != null) {
                    final LancamentosCtrl ctrl = new LancamentosCtrl();
                    ctrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio,
                            sSigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            LancamentosCtrl.getSituacao()
                    );
                }
            }
        });
        // Same flow as label 1, starting from label 2's text; label 2 is only visible when the
        // price table is empty.
        this.txSigla2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLista) {
                    ListaProdutoVendaActivity listaProdutoVendaActivity = new ListaProdutoVendaActivity();
                    listaProdutoVendaActivity.isAtualizoSigla = true;
                } else {
                    Book book = new Book();
                    book.isAtualizoSigla = true;
                }
                String sigla2 = txSigla2.getText().toString();
                String loop_sigla = getTXSigla(sigla2);
                sSiglaItem = loop_sigla;
                setSigalProdEsgotado();
                txSigla2.setText(loop_sigla);
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla2.getText().toString());
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;
                atualizaPrecoProdutos();

                if (cvLancamento != null) {
                    final LancamentosCtrl ctrl = new LancamentosCtrl();
                    ctrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio,
                            sSigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            LancamentosCtrl.getSituacao()
                    );
                }
            }
        });

        // Label 3 only takes the new pair and the highlight when TabelaPrecoProduto has at least
        // one row. sSiglaItem and the re-pricing change in either case.
        this.txSigla3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLista) {
                    ListaProdutoVendaActivity listaProdutoVendaActivity = new ListaProdutoVendaActivity();
                    listaProdutoVendaActivity.isAtualizoSigla = true;
                } else {
                    Book book = new Book();
                    book.isAtualizoSigla = true;
                }
                String sigla3 = txSigla3.getText().toString();
                String loop_sigla = getTXSigla(sigla3);
                sSiglaItem = loop_sigla;
                setSigalProdEsgotado();
                ContentValues cvPprecoProduto = TabelaPrecoProduto.listarWhere("LIMIT 1");
                if (cvPprecoProduto != null) {
                    txSigla3.setText(loop_sigla);
                    txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                    setTxSigla(txSigla3.getText().toString());
                    txSigla1.setTextColor(getResources().getColor(R.color.branco));
                    txSigla2.setTextColor(getResources().getColor(R.color.branco));
                    bTrocouUF = true;
                }
                atualizaPrecoProdutos();

                if (cvLancamento != null) {
                    final LancamentosCtrl ctrl = new LancamentosCtrl();
                    ctrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio,
                            sSigla.replace("(", "").replace(")", "").replace(" ", "").trim(),
                            LancamentosCtrl.getSituacao()
                    );
                }
            }
        });

        // Toggles the title sigla between (MG) and (Sigla) and re-prices. Other text, such as a
        // pair, is not toggled, but the order re-pricing still runs with whatever txSigla shows.
        this.txSigla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sSiglaV = txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim();
                if (isLista == true) {
                    ListaProdutoVendaActivity listaProdutoVendaActivity = new ListaProdutoVendaActivity();
                    listaProdutoVendaActivity.isAtualizoSigla = true;
                } else {
                    Book book = new Book();
                    book.isAtualizoSigla = true;
                }
                if (sSiglaV.equalsIgnoreCase("MG")) {
                    txSigla.setText("(" + cvParametros.getAsString("Sigla") + ")");
                    atualizaPrecoProdutos();
                } else if (sSiglaV.equalsIgnoreCase((cvParametros.getAsString("Sigla")))) {
                    txSigla.setText("(" + "MG" + ")");
                    atualizaPrecoProdutos();
                }
                if (cvLancamento != null) {
                    final LancamentosCtrl ctrl = new LancamentosCtrl();
                    ctrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"),
                            dPrazoAumento, dPrazoDesconto,
                            dAjusteMunicipio,
                            txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(),
                            LancamentosCtrl.getSituacao()
                    );
                }
            }
        });

        // Opens the discount list screen and waits for no result, so nothing on this screen
        // changes when it returns.
        imAdicionar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(TecladoNovoProduto.this, ListaNovosDescontosActivity.class);
                startActivity(it);
            }
        });

        // Abre o primeiro aplicativo de calculadora instalado
        imCalculadora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Map<String, Object>> saidaLista = new ArrayList<Map<String, Object>>();

                PackageManager packageManager = getPackageManager();
                List<PackageInfo> pkgAppsList = packageManager.getInstalledPackages(0);

                // Matches package names that contain calcul, ignoring case, and launches the first
                // match. Nothing happens when there is no match or the match has no launch intent.
                // On Android 11 and later, the list only contains packages visible to this app.
                for (PackageInfo info : pkgAppsList) {
                    String appName = info.packageName.toString().toLowerCase();
                    if (appName.contains("calcul")) {
                        Map lista = new HashMap();
                        lista.put("appName", info.applicationInfo.loadLabel(packageManager));
                        lista.put("packageName", info.packageName);
                        saidaLista.add(lista);
                    }
                }

                if (saidaLista.size() >= 1) {
                    String appPkgName = (String) saidaLista.get(0).get("packageName");
                    Intent intent = packageManager.getLaunchIntentForPackage(appPkgName);
                    if (intent != null) {
                        startActivity(intent);
                        return;
                    }
                }
            }
        });

        // Stops the attention animation, restores the normal button background, and opens
        // DialogObs with the product message and product values.
        this.btObs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btObs.clearAnimation();
                btObs.setBackgroundResource(R.drawable.botao_selector);
                final AlertDialog.Builder popDialog = new AlertDialog.Builder(TecladoNovoProduto.this);
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View Viewlayout = inflater.inflate(R.layout.dialogobs, null);
                // The dialog is sized to the full display after show(), because window size
                // settings made before show() do not hold.
                Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                int height = Math.round(display.getHeight() * 1);
                int width = Math.round(display.getWidth() * 1);
                popDialog.setView(Viewlayout);
                final AlertDialog alerts = popDialog.create();
                alerts.getWindow().setGravity(Gravity.FILL_HORIZONTAL
                        | Gravity.FILL_VERTICAL);
                alerts.setCanceledOnTouchOutside(true);
                alerts.show();
                alerts.getWindow().setLayout(width, height);
                alerts.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialogobs = new DialogObs(alerts, TecladoNovoProduto.this);
                dialogobs.setMensagem(cvMensagem);
                dialogobs.setDesconto(cvProduto);
                dialogobs.criarTeclado();
            }

        });

        // Shares the screen's current texts. The net price comes from getValorLiquido of the price
        // and discount, and the unit price from getValUnitario. The observation is only added when
        // a message exists, and the whole product row goes along as CV_PROD.
        imagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LancamentosCtrl controle = new LancamentosCtrl();
                Intent intent = new Intent(TecladoNovoProduto.this, ImagemShareActivity.class);
                intent.putExtra("TITULO", txtTitulo.getText().toString().trim());
                intent.putExtra("PRECO",
                        controle.getValorLiquido(edPreco.getText().toString(), edDesc.getText().toString()).trim());
                intent.putExtra("DESC", edDesc.getText().toString().trim());
                intent.putExtra("QTD", edQtd.getText().toString().trim());
                intent.putExtra("TOT", edTotal.getText().toString().trim());
                intent.putExtra("UNIDADE", sUnidade);
                intent.putExtra("UNIT", getValUnitario().trim());
                if (cvMensagem != null)
                    intent.putExtra("OBSERVACAO", cvMensagem.getAsString("mensagem"));
                intent.putExtra("CV_PROD", cvProduto);
                startActivity(intent);
            }
        });

        // Opens a centered barcode dialog. DialogCodBarras receives the dialog and the product row
        // and builds its content.
        imCodBarras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder popDialog = new AlertDialog.Builder(TecladoNovoProduto.this);
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View Viewlayout = inflater.inflate(R.layout.dialog_lista_codbarras, null);

                TextView textView = new TextView(TecladoNovoProduto.this);
                textView.setText(getResources().getString(R.string.codBarras));
                textView.setPadding(10, 10, 10, 10);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(20);

                popDialog.setView(Viewlayout);
                popDialog.setCustomTitle(textView);


                final AlertDialog alerts = popDialog.create();
                alerts.getWindow().setGravity(Gravity.CENTER);
                alerts.setCanceledOnTouchOutside(true);
                alerts.show();
                alerts.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                dialogcodbarras = new DialogCodBarras(alerts, TecladoNovoProduto.this);
                dialogcodbarras.setProduto(cvProduto);
                dialogcodbarras.criarTeclado();
            }
        });

        // All keypad buttons share one listener, which dispatches on the view id in
        // botaoTecladoClick.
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
        btVoltar.setOnClickListener(botaoTecladoListener);
        btOk.setOnClickListener(botaoTecladoListener);


        // Both listeners ignore hasFocus and point PADRAO at their own field. isPonto turns on the
        // point key only for the discount field.
        edQtd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                PADRAO = edQtd;
                isPonto = false;
            }
        });
        edDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                PADRAO = edDesc;
                isPonto = true;
            }

        });

    }

    /**
     * Gives the same unit price that calcularDinamicamente shows, from the last Npreco and Ndes.
     * %7.2f pads with spaces, so callers trim the result.
     */
    private String getValUnitario() {
        double dQtdVenda = 1;
        try {
            dQtdVenda = this.cvProduto.getAsDouble("qtd_und_venda");
        } catch (Exception e) {
            dQtdVenda = this.cvProduto.getAsDouble("qtd_venda");
        }
        return String.format("%7.2f",
                new LancamentosCtrl().getPrecoUnidade(Npreco, dQtdVenda, Ndes)
        );
    }

    /**
     * A field initializer runs when the object is constructed, so this listener already exists
     * when setEvents registers it.
     */
    private View.OnClickListener botaoTecladoListener = new View.OnClickListener() {
        public void onClick(View v) {
            botaoTecladoClick(v);
        }
    };

    /**
     * Inserts the key at PADRAO's caret. An active selection clears the whole field first, and a
     * field already at maxLength ignores the key. For example, "12" with the caret after 1 and key
     * 3 gives "132", with the caret after the 3.
     */
    private void appendInput(String digito) {
        if (PADRAO.hasSelection()) PADRAO.setText("");
        String padraoString = PADRAO.getText().toString();
        if (this.maxLength > 0) {
            if (padraoString.length() >= this.maxLength) return;
        }
        final int posCursor = PADRAO.getSelectionEnd();
        PADRAO.setText
                (
                        PADRAO.getText().toString().substring(
                                0, posCursor
                        ).concat(digito).concat(
                                PADRAO.getText().toString().substring(
                                        posCursor
                                )
                        )
                );
        PADRAO.setSelection
                (
                        posCursor + 1
                );
    }

    private void appendPonto() {
    }

    /**
     * Deletes the character before the caret. With a selection, the field is cleared first and
     * nothing more is removed, and at caret position 0 nothing happens. For example, "132" with
     * the caret at the end becomes "13".
     */
    private void backInput() {
        if (PADRAO.hasSelection()) PADRAO.setText("");
        String padraoString = PADRAO.getText().toString();
        if (padraoString.length() > 0) {
            int posCursor = PADRAO.getSelectionEnd();
            if (PADRAO.getSelectionStart() > 0) {
                PADRAO.setText(
                        padraoString.substring(0, posCursor - 1).concat(padraoString.substring(posCursor))
                );
                PADRAO.setSelection(posCursor - 1);
            }
        }
    }

    /**
     * Clears only the focused field and sVal. The text watcher then recomputes the total from the
     * fields that remain.
     */
    private void limpar() {
        sVal = "";
        PADRAO.setText("");
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no item is
     * written.
     */
    private void voltar() {
        sVal = null;
        finish();
    }

    /**
     * Reads every launch parameter during onCreate, before setFields. The product limits come from
     * TabelaProdutos, looked up by the code of the passed product or item.
     */
    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titulo = extras.getString("TITULO");
            sUnidade = extras.getString("UNIDADE");
            sQtd = extras.getString("QTD");
            sDesc = extras.getString("vlr_desconto");
            sNumeroLancamento = extras.getString("NUMERO_LANCAMENTO");
            sQuantidade = extras.getString("QUANTIDADE");
            edita_item = extras.getBoolean("EDITA_ITEM");
            cvProdutos = extras.getParcelable("AR_PRODUTOS");
            isForaCatalogo = extras.getBoolean("VENDA_FORA_CATALOGO", false);
            isCheckdFornecedor = extras.getBoolean("CHECK_FORNECEDOR", false);

            if (cvProdutos != null) {
                ContentValues cvProdut = TabelaProdutos.listarWhere("where cod_produto = " + sqlTexto(cvProdutos.getAsString("cod_produto")));
                iQtdMinima = cvProdut.getAsInteger("qtd_minima");
                iQtdMaxima = StringUtil.pegaInteger(cvProdut.getAsString("qtd_maxima"));
                setProduto(cvProdutos);
            }

            cvItens = extras.getParcelable("AR_ITENS");
            if (cvItens != null) {
                ContentValues cvProdut = TabelaProdutos.listarWhere("where cod_produto = " + sqlTexto(cvItens.getAsString("cod_produto")));
                if (cvProdut != null) {
                    iQtdMinima = cvProdut.getAsInteger("qtd_minima");
                    iQtdMaxima = StringUtil.pegaInteger(cvProdut.getAsString("qtd_maxima"));
                }
                // cvProduto stays the catalog product when both extras exist. The item becomes
                // cvProduto only when it arrives alone.
                if (cvProduto == null) {
                    setProduto(cvItens);
                }
            }
            dPrazoAumento = extras.getDouble("PRAZO_AUMENTO");
            dPrazoDesconto = extras.getDouble("PRAZO_DESCONTO");
            dAjusteMunicipio = extras.getDouble("AJUSTE_MUNICIPIO");
            sSigla = extras.getString("SIGLA");
            sSiglaItem = extras.getString("SIGLA_ITEM");

            // An empty SIGLA_ITEM falls back to the order sigla, so later code can always read
            // sSiglaItem.
            if(StringUtil.isEmpty(sSiglaItem)) {
                sSiglaItem = sSigla;
            }

            sFlg_Esgotado = extras.getString("FLG_ESGOTADO");
            sSt = extras.getString("ST");
            bLoteItens = extras.getBoolean("bLoteItens");
            position = extras.getInt("POSITION");

            cvLancamento = extras.getParcelable("cvLancamento");

            // Both flags default to false when their extras are missing, which replaces the field
            // initialisers whenever any extras exist.
            isLista = extras.getBoolean("IS_LISTA", false);
            isVisualizar = extras.getBoolean("IS_VISUALIZAR", false);
            if (isVisualizar) {
                btOk.setEnabled(false);
                btOk.setBackgroundColor(getResources().getColor(R.color.cinza_escuro));
            } else {
                btOk.setEnabled(true);
                btOk.setBackgroundResource(R.drawable.botao_selector);
            }
        }
    }


    /**
     * Writes the item and returns it to the caller. For an out-of-catalog sale without a checked
     * supplier, it only shows a message and finishes on OK without setting a result.
     */
    private void salvar() {

        if (isForaCatalogo && isCheckdFornecedor != true) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.msgSelecionarFornecedor))
                    .setIcon(android.R.drawable.ic_menu_info_details)
                    .setPositiveButton(getResources().getString(R.string.msgOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    });

            builder.show();

        } else {

            // Normalises the focused field: empty becomes 0 and a trailing point is dropped, so
            // "12." becomes "12". sVal takes the cleaned text.
            String valor = PADRAO.getText().toString();

            ListaProdutoCtrl ctrl = new ListaProdutoCtrl();
            if (valor.equals(""))
                PADRAO.setText(sVal = "0");
            else if (valor.endsWith(".")) {
                valor = sVal = valor.substring(0, valor.length() - 1);
                PADRAO.setText(valor);
            } else if (valor.length() > 0)
                sVal = valor;
            // A cod of -1 marks a new row; a cod of 0 or more comes from the item being edited.
            int cod = -1;
            if (cvItens != null) {
                cod = cvItens.getAsInteger("cod");
            }

            ContentValues cvItensAux = null;

            // With a catalog product and a positive quantity, builds a complete item row. s and S
            // are removed from pagina_catalogo before integer parsing, so "s12" becomes 12, and
            // the total is rounded to 2 places.
            if (cvProdutos != null && Nqtd > 0) {
                cvItensAux = TabelaItensPedido.getContentValue(
                        cod,
                        sNumeroLancamento,
                        cvProdutos.getAsString("cod_produto"),
                        Nqtd,
                        Ndes,
                        Npreco,
                        cvProdutos.getAsString("unidade"),
                        StringUtil.pegaInteger(cvProdutos.getAsString("qtd_und_venda")),
                        StringUtil.pegaInteger(cvProdutos.getAsString("qtd_und_compa")),
                        StringUtil.pegaInteger(
                                cvProdutos.getAsString("pagina_catalogo").replace("s", "").replace("S", "")
                        ),
                        cvProdutos.getAsString("numero_foto"),
                        cvProdutos.getAsString("marca"),
                        String.valueOf(round(Ntotal, 2)),
                        cvProdutos.getAsString("dig_verificador"),
                        "0",
                        cvProdutos.getAsString("preco_desconto"), ctrl.getProdutoDescricao(cvProdutos), cvProduto.getAsString("flg_catalogo"), cvProduto.getAsString("max_perc_restricao"), sSiglaItem.replace("(", "").replace(")", ""), sFlg_Esgotado);
                if (cod >= 0) {

                    TabelaItensPedido.update(cvItensAux);
                } else {
                    // The cod key is removed before insert, and the value insert returns is stored
                    // under cod, so the caller receives it in CV.
                    cvItensAux.remove("cod");
                    cvItensAux.put("cod", Long.valueOf(TabelaItensPedido.insert(cvItensAux)));

                }


                Log.e("SALVOU", "SALVOU ITEN  " + sNumeroLancamento);
            } else if (cvItens != null && Nqtd > 0) {

                cvItens.put("quantidade", Nqtd);
                cvItens.put("vlr_desconto", Ndes);
                cvItens.put("vlr_item2", Ntotal);
                cvItens.put("sigla_item", sSiglaItem);
                cvItens.put("flg_esgotado", sFlg_Esgotado);

                TabelaItensPedido.update(cvItens);
                cvItensAux = cvItens;
            }

            // When neither branch writes, for example because the quantity is 0, the result still
            // carries the numbers and CV is null.
            Intent it = new Intent();
            it.putExtra("EXTRA_VALOR", sVal);
            it.putExtra("QTD", Nqtd);
            it.putExtra("PRECO", Npreco);
            it.putExtra("TOTAL", Ntotal);
            it.putExtra("DESC", Ndes);
            // SIGLA is the order sigla without parentheses and spaces, while SIGLA_ITEM keeps the
            // chosen pair as stored in sSiglaItem.
            it.putExtra("SIGLA", sSigla.replace("(", "").replace(")", "").replace(" ", "").trim());
            it.putExtra("CV", cvItensAux);
            it.putExtra("POSITION", position);
            it.putExtra("bLoteItens", bLoteItens);
            it.putExtra("bTrocouUF", bTrocouUF);
            it.putExtra("SIGLA_ITEM", sSiglaItem);
            setResult(RESULT_OK, it);
            finish();

        }
    }

    /**
     * Public so any keypad button can route here; the action is chosen by the clicked view's id.
     */
    public void botaoTecladoClick(View v) {
        switch (v.getId()) {
            case R.id._teclado_0:
                appendInput("0");
                break;
            case R.id._teclado_1:
                appendInput("1");

                break;
            case R.id._teclado_2:
                appendInput("2");

                break;
            case R.id._teclado_3:
                appendInput("3");

                break;
            case R.id._teclado_4:
                appendInput("4");

                break;
            case R.id._teclado_5:
                appendInput("5");

                break;
            case R.id._teclado_6:
                appendInput("6");

                break;
            case R.id._teclado_7:
                appendInput("7");

                break;
            case R.id._teclado_8:
                appendInput("8");

                break;
            case R.id._teclado_9:
                appendInput("9");

                break;
            case R.id._teclado_back:
                backInput();

                break;
            case R.id._teclado_limpar:
                limpar();

                break;
            case R.id._teclado_ok:

                // OK flow: ValidaSalvar first, then either the large-quantity confirmation or
                // validaQtdMinima, which calls salvar. An exception, such as an unparsable
                // quantity, is printed, and nothing is saved.
                if (ValidaSalvar()) {
                    try {
                        if (validaMsgQtdAlta()) {
                            String sQtd = edQtd.getText().toString().trim().replace(",", ".");
                            mensagemQtdAlta(sQtd);
                        } else {
                            validaQtdMinima();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id._teclado_ponto:
                // The point key only works while the discount field has focus, because the
                // quantity is kept as a whole number.
                if (isPonto == true) {
                    appendInput(".");
                }
                break;
            case R.id._teclado_voltar:
                voltar();
                break;

            default:
                break;
        }
    }

    private boolean validaQtdMaxima() {
        return mensagemQtdMaxima(edQtd.getText().toString().replace(",", "."));
    }

    /**
     * Asks for confirmation when any of these holds: the unit is not UN or PR and the quantity is
     * over 5; the unit is not UN or PR, the quantity is over 1 and the total is at least 100; the
     * unit is UN or PR and the quantity is over 10; or the unit is UN or PR, the quantity is over
     * 1 and the total is at least 200. For example, 3 KG totalling 120 asks, while 8 UN totalling
     * 150 does not.
     */
    private boolean validaMsgQtdAlta() {

        if ((Double.parseDouble(edQtd.getText().toString().trim().replace(",", ".")) > 5) && (!sUnidade.equalsIgnoreCase("UN") && !sUnidade.equalsIgnoreCase("PR"))) {

            return true;
        } else {

            if ((Double.parseDouble(edQtd.getText().toString().trim().replace(",", ".")) > 1) && (!sUnidade.equalsIgnoreCase("UN") && !sUnidade.equalsIgnoreCase("PR")) && (Double.parseDouble(edTotal.getText().toString().trim().replace(",", ".")) >= 100)) {

                return true;
            } else {

                if ((Double.parseDouble(edQtd.getText().toString().trim().replace(",", ".")) > 10) && ((sUnidade.equalsIgnoreCase("UN") || sUnidade.equalsIgnoreCase("PR")))) {

                    return true;
                } else {

                    if ((Double.parseDouble(edQtd.getText().toString().trim().replace(",", ".")) > 1) && (Double.parseDouble(edTotal.getText().toString().trim().replace(",", ".")) >= 200) && ((sUnidade.equalsIgnoreCase("UN") || sUnidade.equalsIgnoreCase("PR")))) {

                        return true;
                    } else {
                        return false;

                    }
                }
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure: empty focused field becomes 0;
     * maximum quantity, which may show its dialog; empty discount becomes 0.00; a discount above
     * 99.99 is refused with a toast; the decimal-part check; and a quantity of exactly "0", which
     * is refused silently.
     */
    private boolean ValidaSalvar() {
        if (StringUtil.isEmpty(PADRAO.getText().toString())) {
            PADRAO.setText("0");
        }


        if (validaQtdMaxima() == false) {
            return false;
        }


        if (edDesc.getText().toString().trim().equals("")) {
            edDesc.setText("0.00");
        }

        Double Ndes1 = Double.valueOf(edDesc.getText().toString().replace(",", "."));

        if (Ndes1 > 99.99) {
            Toast.makeText(TecladoNovoProduto.this, getResources().getString(R.string.validaDesc2), Toast.LENGTH_LONG)
                    .show();

            return false;
        }
        validaDesconto();
        if (bValidaDesconto == false) {
            Toast.makeText(TecladoNovoProduto.this, "Utilize somente duas casas depois do '.' Ex.: 00,00%!",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        String qtd1 = edQtd.getText().toString().trim();
        if (qtd1.equals("0")) {
            return false;
        }
        return true;
    }

    /**
     * Splits the discount at the point or comma and sets bValidaDesconto from the lengths of the
     * parts. ValidaSalvar reads the field rather than the return value. For example, "12.345" has
     * a last part 345 with three digits, so the result is false.
     */
    public boolean validaDesconto() {
        boolean b = true;
        String timestamp = String.valueOf(edDesc.getText().toString().replace(".", ","));
        String datas[] = timestamp.split(",");

        for (int i = 0; i < datas.length; i++) {

            if (datas[i].trim().length() > 2) {
                b = false;
                bValidaDesconto = b;
            } else {
                b = true;
                bValidaDesconto = b;
            }
        }
        return true;
    }

    public Boolean getisPonto() {
        return this.isPonto;
    }

    public Boolean getOk() {
        return this.Ok;
    }

    /**
     * These getters expose the last values computed by calcularDinamicamente, the same numbers
     * salvar writes and returns.
     */
    public double getNqtd() {
        return Nqtd;
    }

    public double getNdes() {
        return Ndes;
    }

    public double getNtotal() {
        return Ntotal;
    }

    public double getNpreco() {
        return Npreco;
    }
}
