/*
 * Shows a product photo with its title and shares the photo plus a price text through the system
 * chooser. onCreate calls setWidgets, getExtras, setFields and setEvents. getExtras reads the text
 * extras and the product row CV_PROD, which setFields and share both need. The photo is read
 * through ListaProdutoCtrl using cod_produto and dig_verificador, with a fallback icon when none
 * exists. Sharing writes the photo as a JPEG to external storage and exposes it through a
 * FileProvider. When there is no photo, an alert is shown instead.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.sivatambasa.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImagemShareActivity extends Activity {

    private Button btVoltar = null;
    private TextView txTitulo = null;
    private ImageView imProd = null;
    private ImageView imShare = null;
    /**
     * Must come in through the CV_PROD extra: setFields and share read cod_produto and
     * dig_verificador from it without a null check.
     */
    private ContentValues cvProduto = null;
    private String sTitulo = "";
    private String sPreco = "";
    private String sDesc = "";
    private String sQtd = "";
    private String sTot = "";
    private String sObservacao = "";
    private String sUnidade = "";
    private String sUnit = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views are found before setFields fills them. The extras must be read before setFields,
        // which uses sTitulo and cvProduto.
        setWidgets();
        getExtras();
        setFields();
        setEvents();
    }

    private void setWidgets() {
        setContentView(R.layout.imagem_share_view);
        btVoltar = (Button) findViewById(R.id.btVoltar);
        txTitulo = (TextView) findViewById(R.id.txTitulo);
        imProd = (ImageView) findViewById(R.id.imProd);
        imShare = (ImageView) findViewById(R.id.imShare);
    }

    private void getExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The "" defaults stay only when there are no extras at all. A missing key makes
            // getString return null, which share handles for sObservacao.
            sTitulo = (extras.getString("TITULO"));
            sPreco = (extras.getString("PRECO"));
            sDesc = (extras.getString("DESC"));
            sQtd = (extras.getString("QTD"));
            sTot = (extras.getString("TOT"));
            sObservacao = (extras.getString("OBSERVACAO"));
            sUnidade = (extras.getString("UNIDADE"));
            sUnit = (extras.getString("UNIT"));
            cvProduto = extras.getParcelable("CV_PROD");
        }
    }

    private void setFields() {
        txTitulo.setText(sTitulo);

        ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
        Bitmap image = null;
        // Same lookup as in share. If no stored image exists, the fallback icon from
        // ListaProdutoCtrl is shown instead.
        image = produtoCtrl.getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));
        if (image != null) {
            imProd.setImageBitmap(image);
        }
        else {
            imProd.setImageDrawable(produtoCtrl.getImagemIcone(this, 6));
        }
    }

    private void setEvents() {
        btVoltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        //----------------------------------------------------------------------------------------------
        imShare.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // share returns false only when the product has no stored image. In that case the
                // user gets the alert instead of the chooser.
                if (!share()) {
                    mensagemImagem();
                }
            }
        });
        //----------------------------------------------------------------------------------------------

    }
    //----------------------------------------------------------------------------------------------

    private void mensagemImagem() {

        DialogInterface.OnClickListener mListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        };

        TextView filterTitle = new TextView(this);
        filterTitle.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.atencao));
        filterTitle.setPadding(10, 10, 10, 10);
        filterTitle.setGravity(Gravity.CENTER);
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
        filterTitle.setTextColor(-1);
        filterTitle.setTextSize(25);
        AlertDialog.Builder builder = new AlertDialog.Builder(ImagemShareActivity.this);
        builder.setCustomTitle(filterTitle);
        builder.setMessage(getResources().getString(br.com.ralmeria.sivatambasa.R.string.prodSemImg)).setPositiveButton(getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgOK), mListener);
        AlertDialog dialogo = builder.create();
        dialogo.show();
        WindowManager.LayoutParams params = dialogo.getWindow().getAttributes();
        // BUTTON1 is the positive (OK) button. It exists only once the dialog is shown, so its
        // text size is changed after show().
        Button nbutton = dialogo.getButton(DialogInterface.BUTTON1);
        nbutton.setTextSize(18);

    }

    /**
     * Returns true once the chooser is started, and false if there is no image to send.
     */
    private boolean share() {
        ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
        Bitmap image = null;
        image = produtoCtrl.getImagemSDCARD(cvProduto.getAsString("cod_produto"), cvProduto.getAsString("dig_verificador"));
        if (image == null){
            return false;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 100 in memory before it is written to the
        // file.
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Always the same file name, so each share overwrites the previous temporary image.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temporary_file.jpg");
        // I/O errors are only printed; the share intent is still built and sent with the file as
        // it stands.
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Observacao dividida em duas linhas a partir do 17o caractere
        String s1 = "";
        String s2 = "";
        // Example: a 20-character note gives s1 as its first 17 characters and s2 as the last 3. A
        // note of 17 or fewer characters goes wholly into s1, with s2 empty.
        if (sObservacao != null) {
            if (sObservacao.length() > 17) {
                s1 = sObservacao.substring(0, 17);
                s2 = sObservacao.substring(17);
            } else {
                s1 = sObservacao;
            }
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI of the image.
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		share.setType("image/jpeg");
		// Lines end in CRLF. When s2 is empty the text still ends with a line break after s1.
		share.putExtra(Intent.EXTRA_TEXT, cvProduto.getAsString("cod_produto") + " - " + sTitulo + "\r\nPRECO: R$" + sPreco + " - "+ sUnidade + "\r\nUNITARIO: R$" + sUnit + "\r\nObservação: \r\n" + s1 + "\r\n" + s2);
		// The content URI authority is the app package name followed by ".provider".
		share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ImagemShareActivity.this, getApplicationContext().getPackageName() + ".provider",f));
		share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(br.com.ralmeria.sivatambasa.R.string.OrcProd));
		startActivity(Intent.createChooser(share, getResources().getString(br.com.ralmeria.sivatambasa.R.string.compOrcProd)));

        return true;
    }

}
