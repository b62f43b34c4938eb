package br.com.ralmeria.bi;

import android.content.Context;
import br.com.ralmeria.sivatambasa.R;

import br.com.ralmeria.util.AndroidUtil;

/**
 * Controladora do Login
 * <p/>
 * Efetua toda a logica da Activity de Login
 */
public class InicialCtrl {

    /**
     * Verifica se os campos referentes a dados de usuario foram preenchidos
     *
     * @param context Contexto da interface
     * @param sEmpresa Empresa digitada pelo usuario
     * @param sUsuario Usuario digitado pelo usuario
     * @param sSenha Senha digitada pelo usuario
     * @return Retorna True se todos os campos foram preenchidos
     */
    public boolean isCamposPreenchidos(Context context, String sEmpresa, String sUsuario, String sSenha) {
        // Verifica se no campo 'Empresa' foi preenchido.
        if (!(sEmpresa.length() > 0)) {
            // Only the first empty field gets a dialog. The fields after it are not checked.
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgLoginEmpresa),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        // Verifica se no campo 'Usuario' foi preenchido.
        if (!(sUsuario.length() > 0)) {
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgLoginUsuario),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        // Verifica se no campo 'Senha' foi preenchido.
        if (!(sSenha.length() > 0)) {
            AndroidUtil androidUtil = new AndroidUtil();
            androidUtil.alertDialog(
                    context,
                    context.getResources().getString(R.string.app_name),
                    context.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgLoginSenha),
                    android.R.drawable.ic_menu_info_details);

            return false;
        }

        // All three fields are non-empty. Text of only spaces counts as filled.
        return true;
    }
}
