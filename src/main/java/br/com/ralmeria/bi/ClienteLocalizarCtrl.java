package br.com.ralmeria.bi;

import android.content.ContentValues;
import android.util.Log;

import br.com.ralmeria.tabelas.TabelaBairro;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaEstado;
import br.com.ralmeria.tabelas.TabelaMunicipio;

import java.util.ArrayList;

/**
 * Controladora da localização de Clientes
 * <p/>
 * Monta a query para retornar os clientes conforme os parametros de buscas desejados.
 */
public class ClienteLocalizarCtrl{

    /**
     * Builds the WHERE clause for TabelaClientes.listarTodos from the search text and the filters.
     * A code parameter of "-1" means that filter is not applied. The code parameters must not be
     * null, because equals("-1") is called on each of them.
     */
    public ArrayList<ContentValues> getClientesParametros(
            String desLocalizar, boolean bNome, boolean bEndereco, boolean bCep, boolean bTelefone, boolean bCgc,
            boolean bCodigo, String codEstado, String codMunicipio, String codBairro, boolean bFiltrarPorVenda,
            boolean bFiltrarPorPesquisa, String codAtividade) {
        String sWhere = "";
        String sOrderBy = "ORDER BY des_cliente";
        // Single quotes are doubled in every value before it is concatenated into a SQL literal.
        String sLocalizar = escaparAspas(desLocalizar);
        codEstado = escaparAspas(codEstado);
        codMunicipio = escaparAspas(codMunicipio);
        codBairro = escaparAspas(codBairro);
        codAtividade = escaparAspas(codAtividade);

        // Monta a clausula where se foi passado algum parametro de busca na tela
        sWhere += "WHERE ";
        // Only one text column is searched. If several flags are true, the first in this order
        // wins: nome, endereco, cep, telefone, cgc, codigo. The text matches anywhere in the
        // column, so "12" matches "3120".
        if (bNome == true)
            sWhere += "des_cliente LIKE '%" + sLocalizar + "%' ";
        else if (bEndereco == true)
            sWhere += "endereco LIKE '%" + sLocalizar + "%' ";
        else if (bCep == true)
            sWhere += "cod_cep LIKE '%" + sLocalizar + "%' ";
        else if (bTelefone == true)
            sWhere += "des_telefone LIKE '%" + sLocalizar + "%' ";
        else if (bCgc == true)
            sWhere += "cgc LIKE '%" + sLocalizar + "%' ";
        else if (bCodigo == true) {
            sWhere += "cod_cliente LIKE '%" + sLocalizar + "%' ";
        }

        // Monta a cláusula WHERE, conforme os parâmetros de pesquisa
        if (bFiltrarPorVenda == true || bFiltrarPorPesquisa == true) {
            // existParam records whether a condition already follows WHERE, so that the next one
            // is prefixed with " AND". It starts true when a text-search flag was set.
            boolean existParam = bNome || bEndereco || bCep || bTelefone || bCgc || bCodigo;
            if (!codEstado.equals("-1")) {
                sWhere += (existParam ? " AND" : "") + " cod_estado = '" + codEstado + "' ";
                existParam = true;
            }
            if (!codMunicipio.equals("-1")) {
                if (existParam == true) {
                    sWhere += " AND cod_municipio = '" + codMunicipio + "' ";
                } else {
                    sWhere += " cod_municipio = '" + codMunicipio + "' ";
                }

                existParam = true;
            }
            if (!codBairro.equals("-1")) {
                if (existParam == true) {
                    sWhere += " AND cod_bairro = '" + codBairro + "' ";
                } else {
                    sWhere += " cod_bairro = '" + codBairro + "' ";
                }

                existParam = true;
            }
            if (!codAtividade.equals("-1")) {
                if (existParam == true) {
                    sWhere += " AND cod_atividade = '" + codAtividade + "' ";
                } else {
                    sWhere += " cod_atividade = '" + codAtividade + "' ";
                }

                existParam = true;
            }

            // Se nenhum filtro for aplicado, entao nao devera ter o where
            if (existParam == false) {
                // Clears the bare "WHERE " so listarTodos receives only the ORDER BY.
                sWhere = "";
            }
        } else {
            // On this path every filter is prefixed with "AND", which assumes a text-search
            // condition already follows "WHERE ".
            if (!codEstado.equals("-1")) {
                sWhere += "AND cod_estado = '" + codEstado + "' ";
            }
            if (!codMunicipio.equals("-1")) {
                sWhere += "AND cod_municipio = '" + codMunicipio + "' ";
            }
            if (!codBairro.equals("-1")) {
                sWhere += "AND cod_bairro = '" + codBairro + "' ";
            }
            if (!codAtividade.equals("-1")) {
                sWhere += "AND cod_atividade= '" + codAtividade + "' ";
            }
        }

        // retorna a lista de clientes encontrados
        ArrayList<ContentValues> cursor = TabelaClientes.listarTodos(sWhere + sOrderBy);
        // Logs only the WHERE part, without the ORDER BY, at error level.
        Log.e("LocalizarCtrl", "SELECT * FROM Clientes " + sWhere);

        return cursor;
    }

    /**
     * Devolve o codigo do Estado
     *
     * @param desEstado - descricao do estado
     * @return Retorna o CodigoEstado
     */
    private String getCodEstado(String desEstado) {
        // Returns "" when no state has this description.
        String sWhere = "";
        sWhere += "where des_estado = '" + escaparAspas(desEstado) + "'";
        ContentValues dados = TabelaEstado.listarWhere(sWhere);
        if (dados != null) {
            return dados.getAsString("cod_estado");
        } else {
            return "";
        }
    }

    /**
     * Devolve o codigo da cidade
     *
     * @param desMunicipio - descricao da cidade
     * @param desEstado    - descricao do estado
     * @return Retorna o CodigoCidade
     */
    private String getCodCidade(String desMunicipio, String desEstado) {
        // The state code is resolved first. An unknown state yields "", so no municipio matches
        // and "" is returned.
        String sWhere = "";
        sWhere += "where des_municipio = '" + escaparAspas(desMunicipio) + "'";
        sWhere += " AND cod_estado = '" + escaparAspas(getCodEstado(desEstado)) + "' ";
        ContentValues dados = TabelaMunicipio.listarWhere(sWhere);
        if (dados != null) {
            return dados.getAsString("cod_municipio");
        } else {
            return "";
        }
    }

    /**
     * Devolve o codigo do Bairro
     *
     * @param desBairro    - nome Bairro
     * @param desMunicipio - nome municipio
     * @param desEstado    - nome estado
     * @return Retorna o codigoBairro
     */
    private String getCodBairro(String desBairro, String desMunicipio, String desEstado) {
        // Resolves state, then municipio, then bairro. A miss at any level ends in "".
        String sWhere = "";
        sWhere += "where des_bairro = '" + escaparAspas(desBairro) + "'";
        sWhere += " AND cod_municipio = '" + escaparAspas(getCodCidade(desMunicipio, desEstado)) + "' ";
        ContentValues dados = TabelaBairro.listarWhere(sWhere);
        if (dados != null) {
            return dados.getAsString("cod_bairro");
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
