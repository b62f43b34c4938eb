/*
 * Validates the settings screen before user data is saved or the app is updated. Each check shows
 * an alert through AndroidUtil, titled with the app name, and returns false at the first failure,
 * so the user sees one message at a time. isAtualizadoUsuario compares the typed credentials with
 * the first row of the user setup table to decide whether anything changed.
 */
package br.com.ralmeria.bi;

import android.content.ContentValues;
import android.content.Context;
import br.com.ralmeria.sivatambasa.R;

import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;

import java.io.File;

/**
 * Ctrl de Configurações
 * <p>
 * Efetua toda a logica da Activity de Configurações
 */
public class ConfigurarCtrl {

    /**
     * Fields are checked in the order empresa, usuario, senha. An empty string fails, while a
     * string of spaces passes because only the length is tested. Arguments must be non-null, since
     * length() is called on each.
     */
    public boolean isCamposUsuarioPreenchidos(Context context, String empresa, String usuario, String senha) {
        // Verifica se no campo 'Empresa' foi preenchido.
        if (!(empresa.length() > 0)) {
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgErroEmpresa),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        // Verifica se no campo 'Usuario' foi preenchido.
        if (!(usuario.length() > 0)) {
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgErroUsuario),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        // Verifica se no campo 'Senha' foi preenchido.
        if (!(senha.length() > 0)) {
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgErroSenha),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        return true;
    }

    /**
     * Verifica se as informações do usuario foram atualizadas
     * @param servidor Servidor digitado
     * @param empresa Empresa digitada
     * @param usuario Usuario digitado
     * @param senha Senha digitada
     *
     * @return Retorne True if os dados foram atualizados
     */
    public boolean isAtualizadoUsuario(String servidor, String empresa, String usuario, String senha) {
        // Only the first setup row is compared. If that row is empty, the method reports no change
        // even when fields were typed.
        ContentValues informacoesUsuario = TabelaSetupUsuario.listarWhere("LIMIT 1");
        if (informacoesUsuario.size() > 0) {
            // The comparison is exact and case-sensitive, so a typed servidor of a against a
            // stored a;b counts as a change. A null stored value also counts as changed.
            if (!servidor.equals(informacoesUsuario.getAsString("servidor"))) return true;
            if (!empresa.equals(informacoesUsuario.getAsString("empresa"))) return true;
            if (!usuario.equals(informacoesUsuario.getAsString("usuario"))) return true;
            if (!senha.equals(informacoesUsuario.getAsString("senha"))) return true;
        }
        return false;
    }

    /**
     * Blocks an update while anything is still pending upload. It tests, in order, unexported
     * entries in TabelaLancamentos, clients flagged N or A (the same new and changed flags that
     * ListaClienteCtrl.getIconeId marks), and files left in the rets folder that ComunicarCtrl
     * lists.
     */
    public boolean isValidaAtualizacao(Context context) {
        File pastaRets = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");
        DataBaseUtil dbUtil = new DataBaseUtil();
        AndroidUtil androidUtil = new AndroidUtil();

        // Verifica se possui Lancamentos a exportar.
        if(dbUtil.countTable(TabelaLancamentos.NOME, "WHERE flg_exportado = 0") > 0){
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgErroLancamentoAtualizacaoVersao),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        // Verifica se possui Clientes a exportar.
        if(dbUtil.countTable(TabelaClientes.NOME, "WHERE flg_tipo = 'N' OR flg_tipo = 'A'") > 0){
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgErroClienteAtualizacaoVersao),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        // Verifica se possui arquivos exportados para comunicar.
        String[] exportados = pastaRets.list();
        // A null listing, as when rets doesn't exist, is treated as nothing left to send, so the
        // check passes.
        if(exportados != null && exportados.length > 0){
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgErroArqExportadosAtualizacaoVersao),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        return true;
    }
}
