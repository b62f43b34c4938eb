/*
 * Runs a timed background wait while a progress dialog shows the text of a given field, then
 * closes the dialog and clears that field. The dialog is created in onPreExecute and dismissed in
 * onPostExecute, so the task must be started through execute so that both callbacks run.
 */
package br.com.ralmeria.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

public class AsyncTaskRunner extends AsyncTask<String, String, String> {
	private String sTexto;
	private String resp;
	ProgressDialog progressDialog;
	Context cContext;
	private TextView txt_campo;
	
	public AsyncTaskRunner(String sPar, Context cParCont, TextView txt_PasCampo) {
		sTexto = sPar;
		cContext = cParCont;
		txt_campo = txt_PasCampo;
	}
@Override
protected String doInBackground(String... params) {   // params engloba todos parametros passados por argumento
    try {
        // Waits 500 ms per character of the first argument, so "abcd" waits 2000 ms and an empty
        // string does not wait.
        Thread.sleep(500 * params[0].length());
        resp = "Aguarde " + params[0].length() + " seundos.";
    } catch (InterruptedException e) {
        e.printStackTrace();
        resp = e.getMessage();
    } catch (Exception e) {
        e.printStackTrace();
        resp = e.getMessage();
    }
    return String.valueOf(params);
}
 
@Override
protected void onPostExecute(String s) {
    progressDialog.dismiss();
    txt_campo.setText("");
}
 
@Override
protected void onPreExecute() {
    progressDialog = ProgressDialog.show(cContext, "", "Pesquisando "+txt_campo.getText().toString()+" ...");
}
 
@Override
protected void onProgressUpdate(String... text) {
    txt_campo.setText("");
}
}
