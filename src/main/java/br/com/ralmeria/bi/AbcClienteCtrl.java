/*
 * Lists clients whose description starts with the given text, doubling any single quote so it
 * stays inside the SQL literal.
 */
package br.com.ralmeria.bi;

import android.content.ContentValues;

import br.com.ralmeria.tabelas.TabelaClientes;

import java.util.ArrayList;

public class AbcClienteCtrl {

    public AbcClienteCtrl(){}

    public ArrayList<ContentValues> getClientesLetra(String letra){
        return TabelaClientes.listarTodos("WHERE des_cliente LIKE '"+ String.valueOf(letra).replace("'", "''") + "%'");
    }

}
