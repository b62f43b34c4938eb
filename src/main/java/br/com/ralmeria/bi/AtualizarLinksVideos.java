/*
 * Downloads a CSV of product video links and rewrites the local TabelaLinkProdutos rows, then
 * shows a success or error dialog. atualizarVideos checks connectivity and asks for confirmation
 * first, while baixarVideos starts the download straight away. Both run the inner Consulta task,
 * which shows a non-cancelable progress dialog, imports in the background and picks the closing
 * dialog from its Boolean result. Either closing dialog, when the EXIBIR_ITENS_ESTOQUE preference
 * is true, lists the distinct products from ProdutosEstoqueOrcamento if there are any.
 */
package br.com.ralmeria.bi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import br.com.ralmeria.comunicacao.Comunicacao;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaLinkProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.PreferenceUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class AtualizarLinksVideos {
    /**
     * Shared with the inner Consulta task, which uses it for the progress dialog and the closing
     * dialogs.
     */
    Context context;
    public AtualizarLinksVideos(Context context) {
        this.context = context;
    }
    public void atualizarVideos() {
        // Only the connectivity check is used here, so every other constructor argument is null.
        Comunicacao cmd = new Comunicacao(context, null, null, null, null, null);
        if (cmd.hasInternetConnection()) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.app_name))
                    .setMessage(context.getResources().getString(R.string.msgConfirmaAtualizacaoVideos))
                    .setIcon(android.R.drawable.ic_menu_help)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A new task is built per confirmation, since an AsyncTask instance
                            // can run execute only once.
                            Consulta tt = new Consulta();
                            tt.execute();
                        }
                    }).setNegativeButton(android.R.string.no, null);

            alertDialog.show();
        } else {
            new AndroidUtil().alertDialog(context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(R.string.msgErroConexao),
                    android.R.drawable.ic_menu_info_details);
        }
    }

    /**
     * Skips the connectivity check and the confirmation; a failure to reach the server still ends
     * in the error dialog.
     */
    public void baixarVideos(){
        Consulta tt = new Consulta();
        tt.execute();
    }

    private void linksAtualizadosSucesso(){
        AlertDialog.Builder alertDialogInfo = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(context.getResources().getString(R.string.msgDownloadConcluidoSucesso))
                .setIcon(android.R.drawable.ic_menu_info_details)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        PreferenceUtil pu = new PreferenceUtil(context);
                        // Defaults to false when the preference has never been set, so the product
                        // list stays hidden.
                        Boolean valor = (Boolean) pu.getValue("EXIBIR_ITENS_ESTOQUE", false);

                        if (valor) {
                            ArrayList<ContentValues> item = new DataBaseUtil().executeQueryArrayList("Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento ORDER BY des_produto ASC");

                            // When the query returns no rows the dialog just closes.
                            if (item.size() > 0)
                                new ProdutoCtrl().exibirProdutosEstoqueOrcamento(context, item);
                        }
                    }
                });
        alertDialogInfo.show();
    }

    /**
     * Same follow-up as the success dialog; only the message differs.
     */
    private void erroAtualizarLinks(){
        AlertDialog.Builder alertDialogInfo = new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(context.getResources().getString(R.string.msgErroDownload))
                .setIcon(android.R.drawable.ic_menu_info_details)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtil pu = new PreferenceUtil(context);
                        Boolean valor = (Boolean) pu.getValue("EXIBIR_ITENS_ESTOQUE", false);

                        if (valor) {
                            ArrayList<ContentValues> item = new DataBaseUtil().executeQueryArrayList("Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento ORDER BY des_produto ASC");

                            if (item.size() > 0)
                                new ProdutoCtrl().exibirProdutosEstoqueOrcamento(context, item);
                        }
                    }
                });
        alertDialogInfo.show();
    }

    public class Consulta extends AsyncTask<String, Integer, Boolean> {

        /**
         * Created in onPreExecute and dismissed on both exits of doInBackground.
         */
        private ProgressDialog pdia;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdia = new ProgressDialog(context);
            pdia.setMessage(context.getResources().getString(R.string.msgImportandoDados));
            pdia.setCancelable(false);
            pdia.show();
        }

        @Override
        protected void onPostExecute(Boolean value) {
            super.onPostExecute(value);

            // true means every line was read without an exception; false means the download or a
            // table call threw.
            if (value) {
                linksAtualizadosSucesso();
            } else {
                erroAtualizarLinks();
            }
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            try {
                URL url = new URL("https://distribuidora.example/enfort/videos/csv");
                Scanner s = new Scanner(url.openStream());

                // Each line is read as product code, link; columns after the second are ignored.
                while (s.hasNextLine()) {
                    String linha = s.nextLine();

                    String[] colunas = linha.split(",");
                    // Lines with fewer than two comma-separated fields, such as blank ones, are
                    // skipped; for example 'P1' is skipped while 'P1,v1' is stored with
                    // cod_produto P1 and link v1.
                    if (colunas.length < 2)
                        continue;

                    // Only the first matching row is needed to learn whether the product already
                    // has a link and what its watched flag is.
                    ContentValues registro = TabelaLinkProdutos.listarWhere("where cod_produto = '" + colunas[0].replace("'", "''") + "' LIMIT 1");

                    //Verifico se o produto já tem link cadastrado
                    if (registro != null) {
                        //Recupero o indicador de vídeo assistido
                        String ftr = registro.getAsString("flg_assistido");

                        //Excluo todas os links existentes
                        TabelaLinkProdutos.limpar("where cod_produto ='" + colunas[0].replace("'", "''") + "'");

                        //Cadastro o Novo Link
                        registro = new ContentValues();
                        // The old watched flag is carried over so a refreshed link keeps its
                        // watched state; all old rows for the code were deleted just above.
                        registro.put("cod_produto", colunas[0]);
                        registro.put("link", colunas[1]);
                        registro.put("flg_assistido", ftr);
                        TabelaLinkProdutos.insert(registro);

                    } else {

                        //Cadastro o Novo Link
                        registro = new ContentValues();
                        registro.put("cod_produto", colunas[0]);
                        registro.put("link", colunas[1]);
                        // A product seen for the first time starts as not watched.
                        registro.put("flg_assistido", 0);
                        TabelaLinkProdutos.insert(registro);
                    }

                }

            } catch (Exception e) {
                // Rows already processed before the exception stay in the table; the task reports
                // failure.
                pdia.dismiss();
                return false;
            }

            pdia.dismiss();
            return true;
        }
    }
}
