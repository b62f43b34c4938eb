/*
 * Lets the user pick an app for sharing and hands its package name back to the calling activity.
 * Each choice is an icon and a label, and both set the same result: RESULT_OK with the package
 * name under the extra "app", then finish. Voltar finishes without setting a result, so the caller
 * gets the default RESULT_CANCELED with no data. setWidgets must run before setEvents, because the
 * listeners are attached to the views it looks up.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;

public class EscolherAppCompartilharActivity extends Activity {
    private Button btVoltar = null;

    private TextView txWhats = null;
    private TextView txWhatsB = null;
    private TextView txGmail = null;
    private TextView txEmail = null;

    private ImageView imWhats = null;
    private ImageView imWhatsB = null;
    private ImageView imGmail = null;
    private ImageView imEmail = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the views are found first, then listeners are attached to them. setFields
        // does nothing.
        setWidgets();
        setFields();
        setEvents();
    }

    private void setWidgets() {

        setContentView(R.layout.escolha_app_compartilhar);
        btVoltar = (Button) findViewById(R.id.EscolhaApp_btVoltar);

        txWhats = (TextView) findViewById(R.id.EscolhaApp_txtWhats);
        txWhatsB = (TextView) findViewById(R.id.EscolhaApp_txtWhatsB);
        txGmail = (TextView) findViewById(R.id.EscolhaApp_txtGmail);
        txEmail = (TextView) findViewById(R.id.EscolhaApp_txtEmail);

        imWhats = (ImageView) findViewById(R.id.EscolhaApp__imgWhats);
        imGmail = (ImageView) findViewById(R.id.EscolhaApp__imgGmail);
        imEmail = (ImageView) findViewById(R.id.EscolhaApp__imgEmail);
        imWhatsB = (ImageView) findViewById(R.id.EscolhaApp__imgWhatsB);


    }

    private void setEvents() {
        // If attaching any listener throws, for example because a view is absent from the layout,
        // the error is printed and the listeners after it stay unattached.
        try {
            btVoltar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // No setResult here, so the caller sees RESULT_CANCELED and a null data
                    // intent.
                    finish();
                }
            });
            //----------------------------------------------------------------------------------------------
            imEmail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Result intent for the caller. It reads the chosen package name from the
                    // "app" extra.
                    Intent it = new Intent();
                    it.putExtra("app", "com.android.email");
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
            // The label repeats its icon's action, so tapping either one gives the same package
            // name.
            txEmail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("app", "com.android.email");
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
            //----------------------------------------------------------------------------------------------
            imGmail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("app", "com.google.android.gm");
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
            txGmail.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("app", "com.google.android.gm");
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
            //----------------------------------------------------------------------------------------------
            imWhats.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("app", "com.whatsapp");
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
            txWhats.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("app", "com.whatsapp");
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
            //----------------------------------------------------------------------------------------------
            imWhatsB.setOnClickListener(new View.OnClickListener() {
                // This icon and label return a package name distinct from the pair above, so the
                // caller can target that app separately.
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("app", "com.whatsapp.w4b");
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
            txWhatsB.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent it = new Intent();
                    it.putExtra("app", "com.whatsapp.w4b");
                    setResult(RESULT_OK, it);
                    finish();
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing to fill: the layout supplies all labels and images.
     */
    private void setFields() {   }


}
