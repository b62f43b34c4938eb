/*
 * Lets the user write a message to a director, either as a new message or by editing one passed in
 * under the extra "Mensagem". onCreate calls getExtras, setWidgets, setFields and setEvents in
 * that order: setFields needs both the views and MSG to be set first. The director comes from a
 * list dialog filled from TabelaDiretores and is kept in cvDiretores. The text is typed in a
 * TecladoAlfaMensagens dialog. On send, salvar inserts a row into TabelaMsgEnviada or updates the
 * passed-in row, and the screen then closes.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.dialog.TecladoAlfaMensagens;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaDiretores;
import br.com.ralmeria.tabelas.TabelaMsgEnviada;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

public class EnviarMensagemActivity extends Activity {
    // *************** Inicio declaração dos Widgets *******************
    private Bundle bundle = null;

    private EditText edDiretor = null;   // Edit Selecionar diretor
    private EditText edMensagem = null;   // Edit Texto da mensagem


    private Button btVoltar = null;       // Botao Voltar
    private Button btEnviar = null;

    /**
     * Non-null means edit mode. salvar then changes this object and passes it to
     * TabelaMsgEnviada.update instead of inserting.
     */
    private ContentValues MSG = null; // Tabela de Mensagem Enviada
    /**
     * Stays null until a director is tapped in the list dialog. In edit mode, null means the
     * stored director is kept.
     */
    private ContentValues cvDiretores = null; // Diretor selecionado
    private ContentValues cvEnvMensagem = null; // Tabela de Mensagem Enviada
    /**
     * Non-null only while the message keyboard dialog is open. The click handler checks it so a
     * second dialog cannot open on top.
     */
    private TecladoAlfaMensagens tecladoMsg;

    /**
     * Computed once when the activity is built, so a saved message carries the date the screen was
     * opened, not the moment Enviar was pressed.
     */
    String dt = new DataUtil().dataHoje("dd/MM/yyyy");

    //##############################################################################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getExtras();
        setWidgets();
        setFields();
        setEvents();
    }
    //----------------------------------------------------------------------------------------------

    private void getExtras() {
        bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras, MSG stays null and the screen works as a new message.
            return; // Sem transferencia de Parametros
        }
        // If extras exist but have no "Mensagem" entry, getParcelable returns null and the
        // new-message path is used as well.
        MSG = getIntent().getExtras().getParcelable("Mensagem");
    }
    //----------------------------------------------------------------------------------------------

    private void setWidgets() {

        setContentView(R.layout.enviar_mensagem_view);
        edDiretor = (EditText) findViewById(R.id.EnviarMensagem_edDiretor);
        edMensagem = (EditText) findViewById(R.id.EnviarMensagem_edMensagem);
        btVoltar = (Button) findViewById(R.id.EnviarMensagem_btVoltar);
        btEnviar = (Button) findViewById(R.id.EnviarMensagem_btEnviar);

        return;
    }
    //----------------------------------------------------------------------------------------------

    private void setFields() {

        if (MSG != null) {
            edMensagem.setText(MSG.getAsString("des_mensagem"));
            // The director is shown as "code - name", for example "12 - Name". The list dialog and
            // the adapter use the same format.
            edDiretor.setText(MSG.getAsString("cod_diretor") + " - " + MSG.getAsString("des_diretor"));
        }
        return;
    }
    //----------------------------------------------------------------------------------------------

    private void setEvents() {
        // --------------------------------------------
        btEnviar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only empty text is rejected. The director is checked first, so with both fields
                // empty only the director toast appears.
                if (edDiretor.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Escolha um Diretor.", Toast.LENGTH_LONG).show();
                }
                else if (edMensagem.getText().toString().equals(""))
                {
                        Toast.makeText(getApplicationContext(), "Digite a sua Mensagem.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // The save runs before finish, so the row is written before the screen goes
                    // away.
                    salvar();
                    voltar();
                }

            }
        });
        //----------------------------------------------
        btVoltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                voltar();
            }
        });
        //----------------------------------------------
        edDiretor.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v)
            {
                diretores();
            }
        });
        //----------------------------------------------
        edMensagem.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // *************************************************
                // ** - Solicitar exibicao da tela de Teclado de Mensagens
                // *************************************************

                if (tecladoMsg != null) {
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(EnviarMensagemActivity.this);
                LayoutInflater inflater = (LayoutInflater) EnviarMensagemActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.teclado_alfa_mensagens, null);
                WindowManager wm = (WindowManager) EnviarMensagemActivity.this.getSystemService(Context.WINDOW_SERVICE);
                Display d = wm.getDefaultDisplay();
                // The factor 1/1.0 is 1.0, so the dialog takes the full display size. For example,
                // a 720x1280 display gives largura 720 and altura 1280.
                int altura = Math.round((d.getHeight() * ((float) (1 / 1.0))));
                int largura = Math.round((d.getWidth() * ((float) (1 / 1.0))));

                builder.setView(v);
                AlertDialog dialog = builder.create();
                dialog.getWindow().setGravity(Gravity.FILL);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setTitle("Esccreva a Mensagem");
                dialog.show();
                // The size is set after show(), because AlertDialog sets its window layout while
                // showing and would override an earlier size.
                dialog.getWindow().setLayout(largura, altura);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface arg0) {
                        // Text is copied back only when the keyboard reports OK. Clearing
                        // tecladoMsg afterwards lets a later tap open the keyboard again.
                        if (tecladoMsg.getOk()) {
                            edMensagem.setText(tecladoMsg.getsVal());
                        }
                        tecladoMsg = null;
                    }
                });
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface arg0) {
                    }
                });
                tecladoMsg = new TecladoAlfaMensagens(dialog);
                // The keyboard starts from the current field text, so editing continues from what
                // is already there.
                tecladoMsg.setInput(edMensagem.getText().toString());
                tecladoMsg.criarTeclado();


            }
        });
        //----------------------------------------------
    }

    private void salvar() {
        // New message: the director fields come from cvDiretores, which is set only by picking
        // from the list dialog.
        if (MSG == null) {
            // Nova digitacao
            // Salvar Mensagem Enviada
            cvEnvMensagem = new ContentValues();
            cvEnvMensagem.put("cod_diretor", cvDiretores.getAsString("cod_diretor"));
            cvEnvMensagem.put("des_diretor", cvDiretores.getAsString("des_diretor"));
            cvEnvMensagem.put("dat_mensagem", dt);
            cvEnvMensagem.put("des_mensagem", edMensagem.getText().toString());
            // flg_tipo is set to "N" on both the insert path and the update path.
            cvEnvMensagem.put("flg_tipo", "N");

            TabelaMsgEnviada.insert(cvEnvMensagem);
        } else {
            // When editing, the director is replaced only if the user picked a new one. Otherwise
            // the values stored in MSG stay.
            if (cvDiretores != null) {
                MSG.put("cod_diretor", cvDiretores.getAsString("cod_diretor"));
                MSG.put("des_diretor", cvDiretores.getAsString("des_diretor"));
            }
            MSG.put("dat_mensagem", dt);
            MSG.put("des_mensagem", edMensagem.getText().toString());
            MSG.put("flg_tipo", "N");

            TabelaMsgEnviada.update(MSG);
        }

    }

    private void voltar() {
        finish();
    }
    //----------------------------------------------------------------------------------------------

    public void diretores() {

        // Raw list of ContentValues rows. The click handler casts each entry back to
        // ContentValues.
        ArrayList diretores = TabelaDiretores.listarTodos("");
        final Dialog dlg = new Dialog(this);
        dlg.setTitle("Lista de Diretores");
        dlg.setContentView(R.layout.listaoperacaoview);
        DiretorAdapter adapter = new DiretorAdapter(this, R.layout.listamaiorlist, diretores);

        ListView list = (ListView) dlg.findViewById(R.id._listaoperacao);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long lg) {

                // position indexes the same list the adapter shows, so the tapped row and the
                // stored director match.
                cvDiretores = (ContentValues) diretores.get(position);
                edDiretor.setText(cvDiretores.getAsString("cod_diretor") + " - " + cvDiretores.getAsString("des_diretor"));

                dlg.dismiss();
            }
        });
        dlg.show();

        return;

    }
    //----------------------------------------------------------------------------------------------

    //----------------------------------------------------------------------------------------------
    private class DiretorAdapter extends ArrayAdapter<ContentValues> {
        private ArrayList<ContentValues> items;

        public DiretorAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A layout is inflated only when the list gives no recycled view. Recycled views just
            // get new text.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) EnviarMensagemActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.listamaiorlist, null);
            }
            ContentValues o = items.get(position);
            if (o != null) {
                TextView tv = (TextView) v.findViewById(R.id._spinnerTarget2);
                if (tv != null) {
                    tv.setText(o.get("cod_diretor") + " - " + o.get("des_diretor"));
                }
            }
            return v;
        }
    }
    //----------------------------------------------------------------------------------------------
}
