/*
 * Downloads the related-products list and replaces the whole TabelaProdutosRelacionados table with
 * it. The first downloaded line is a date stamped on every inserted row; on an automatic run
 * (isBotao false) that date is compared with the stored one and the import is skipped unless
 * compararData returns 1. The inner Consulta task shows a progress dialog, does the work in the
 * background, and only for button-started runs shows a success or error dialog, which may then
 * list stock products from ProdutosEstoqueOrcamento.
 */
package br.com.ralmeria.bi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import br.com.ralmeria.sivatambasa.R;

import br.com.ralmeria.comunicacao.Comunicacao;
import br.com.ralmeria.tabelas.TabelaProdutosRelacionados;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.librarysivautil.PreferenceUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class AtualizarProdRelacionados {

    Context context;
    /**
     * True when the user started the update: these runs always import and show a result dialog,
     * while other runs may skip the import by date and end silently.
     */
    boolean isBotao = false;
    public AtualizarProdRelacionados(Context context, boolean isBotao) {
        this.context = context;
        this.isBotao = isBotao;
    }

    /**
     * Checks connectivity first and shows an error dialog when offline; atualizarProdRelacionados
     * below runs the task with no check.
     */
    public void AtualizarProdRelacionados() {
        Comunicacao cmd = new Comunicacao(context, null, null, null, null, null);
        if (cmd.hasInternetConnection()) {
            Consulta tt = new Consulta();
            tt.execute();

        } else {
            new AndroidUtil().alertDialog(context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgErroConexao),
                    android.R.drawable.ic_menu_info_details);
        }
    }

    public void atualizarProdRelacionados(){
        Consulta tt = new Consulta();
        tt.execute();
    }

    private void linksAtualizadosSucesso(){
        AlertDialog.Builder alertDialogInfo = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgDownloadConcluidoSucesso))
                .setIcon(android.R.drawable.ic_menu_info_details)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil pu = new PreferenceUtil(context);
                        // Defaults to false, so without the preference the dialog only closes.
                        Boolean valor = (Boolean) pu.getValue("EXIBIR_ITENS_ESTOQUE", false);

                        if (valor){
                            ArrayList<ContentValues> item = new DataBaseUtil().executeQueryArrayList("Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento ORDER BY des_produto ASC");

                            if (item.size() > 0)
                                new ProdutoCtrl().exibirProdutosEstoqueOrcamento(context, item);
                        }
                    }
                });
        alertDialogInfo.show();
    }

    /**
     * Same follow-up as the success dialog, with the download-error message.
     */
    private void erroAtualizarLinks(){
        AlertDialog.Builder alertDialogInfo = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgErroDownload))
                .setIcon(android.R.drawable.ic_menu_info_details)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil pu = new PreferenceUtil(context);
                        Boolean valor = (Boolean) pu.getValue("EXIBIR_ITENS_ESTOQUE", false);

                        if (valor){
                            ArrayList<ContentValues> item = new DataBaseUtil().executeQueryArrayList("Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento ORDER BY des_produto ASC");

                            if (item.size() > 0)
                                new ProdutoCtrl().exibirProdutosEstoqueOrcamento(context, item);
                        }
                    }
                });
        alertDialogInfo.show();
    }

    public class Consulta extends AsyncTask<String, Integer, Boolean> {

        private ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(context);
            pdia.setMessage(context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgImportandoDados));
            pdia.setCancelable(false);
            pdia.show();
        }

        @Override
        protected void onPostExecute(Boolean value) {
            super.onPostExecute(value);
            // Automatic runs end here, whatever the result.
            if (!isBotao)
                return;
            if (value)
                linksAtualizadosSucesso();
            else
                erroAtualizarLinks();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                URL url = new URL("https://distribuidora.example/relacionados/relacionados.php");
                Scanner s = new Scanner(url.openStream());
                String dataAtulizar = "";

                // An empty response skips the header and clears the table with nothing to insert,
                // leaving dataAtulizar empty.
                if (s.hasNextLine()) {
                    dataAtulizar = s.nextLine();

                    // The date check runs only for automatic runs whose first line contains a
                    // slash; otherwise the import always goes ahead.
                    if (!isBotao && dataAtulizar.contains("/")) {
                        // Any one stored row is enough, since every row of an import carries the
                        // same data_importacao.
                        ContentValues item = TabelaProdutosRelacionados.listarWhere("LIMIT 1");

                        if (item != null) {
                            int qtdMeses = new DataUtil().compararData(dataAtulizar, item.getAsString("data_importacao"));

                            // Only a result of exactly 1 lets the import continue; any other
                            // value, including 0, returns success without touching the table, and
                            // an empty table also goes ahead.
                            if (qtdMeses != 1) {
                                pdia.dismiss();
                                return true;
                            }
                        }
                    }
                }

                // The old rows go before the new ones are read; if the download throws later, only
                // the rows inserted so far remain.
                TabelaProdutosRelacionados.limpar();

                while (s.hasNextLine()) {
                    String aux = s.nextLine();
                    // Each following line is parent code;related code, and lines without a
                    // semicolon are skipped.
                    int pos = aux.indexOf(";");
                    if (pos < 0)
                        continue;

                    String cod_produto_pai = aux.substring(0, pos);
                    // Everything after the first semicolon is the related code, for example
                    // 'P1;P2;X' gives parent P1 and related 'P2;X'.
                    String cod_produto_relacionado = aux.substring(cod_produto_pai.length() + 1);

                    ContentValues registro = new ContentValues();
                    registro.put("cod_produto_pai", cod_produto_pai);
                    registro.put("cod_produto_relacionado", cod_produto_relacionado);
                    // Every row of one import gets the same date from the first line, which the
                    // next automatic run compares against.
                    registro.put("data_importacao", dataAtulizar);

                    long idRegistro = TabelaProdutosRelacionados.insert(registro);
                    registro.put("cod", idRegistro);
                }

            } catch (Exception e) {
                // The progress dialog is closed on both exits of the method.
                pdia.dismiss();
                return false;
            }

            pdia.dismiss();
            return true;
        }
    }

}
