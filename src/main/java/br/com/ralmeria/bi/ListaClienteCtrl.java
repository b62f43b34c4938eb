package br.com.ralmeria.bi;

import android.content.ContentValues;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;

/**
 * Controladora da lista de Clientes
 * <p/>
 * Define o ícone e busca o nome dos clientes exibidos na lista
 */
public class ListaClienteCtrl {

    /**
     * Clientes flagged N or A always get the new or altered icon, whatever the colour code.
     * Otherwise codes 1 to 9 pick a colour and any other code gets white. A null flg_tipo throws.
     */
    public int getIconeId(ContentValues c, int codigoCorCliente) {
        String flgTipo = c.getAsString("flg_tipo");
        int iconeId;

        // Define o ícone a ser utilizado no item da lista.
        if (flgTipo.equalsIgnoreCase("N")) {
            iconeId = R.drawable.lista_cliente_novo_editar;
        } else if (flgTipo.equalsIgnoreCase("A")) {
            iconeId = R.drawable.lista_cliente_alterado;
        } else {
            // Código de cor do cliente
            switch (codigoCorCliente) {
                case 1:
                    iconeId = R.drawable.lista_cliente_verde;
                    break;
                case 2:
                    iconeId = R.drawable.lista_cliente_vermelho;
                    break;
                case 3:
                    iconeId = R.drawable.lista_cliente_amarelo;
                    break;
                case 4:
                    iconeId = R.drawable.lista_cliente_azulescuro;
                    break;
                case 5:
                    iconeId = R.drawable.lista_cliente_magenta;
                    break;
                case 6:
                    iconeId = R.drawable.lista_cliente_cinza;
                    break;
                case 7:
                    iconeId = R.drawable.lista_cliente_azul;
                    break;
                case 8:
                    iconeId = R.drawable.lista_cliente_preto;
                    break;
                case 9:
                    iconeId = R.drawable.lista_cliente_transparente;
                    break;
                default:
                    iconeId = R.drawable.lista_cliente_branco;
                    break;
            }
        }

        return iconeId;
    }

    /**
     * Returns "" when no cliente has this code.
     */
    public String getNomeCliente(String codCliente) {
        String where = "where cod_cliente = '" + escaparAspas(codCliente) + "'";

        ContentValues dados = TabelaClientes.listarWhere(where);
        if (dados != null) {
            return dados.getAsString("des_cliente");
        } else {
            return "";
        }
    }

    // Duplica as aspas simples para que o texto possa ser usado num literal SQL
    private static String escaparAspas(String valor) {
        // For example, O'Neil becomes O''Neil. Null passes through unchanged.
        return valor == null ? null : valor.replace("'", "''");
    }
}
