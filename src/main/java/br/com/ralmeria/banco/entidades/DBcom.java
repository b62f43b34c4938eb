package br.com.ralmeria.banco.entidades;

import android.util.Log;

import br.com.ralmeria.banco.DatabaseHelperCom;
import br.com.ralmeria.util.QueryUtilCom;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// Classe para iniciar e gerenciar o banco de dados.
public class DBcom {
    /**
     * Abstração do Banco de Dados.
     */
    public static DatabaseHelperCom database;
    /**
     * Both fields stay null until init runs; initDao and GlobalDNS.dao() read database, so init
     * must come first.
     */
    public static ConnectionSource connection;

    /**
     * Every DAO returned by initDao is appended here, repeats included, until cleanDaos empties
     * the list.
     */
    private static List<RuntimeExceptionDao> daoAbertos = new ArrayList<RuntimeExceptionDao>();

    /**
     * Cria a estrutura inicial do banco de dados.
     *
     * @param connectionSource connection source.
     */
    public static void creation(ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelperCom.class.getName(), "onCreate");
            // Only the GlobalDNS table is created here.
            TableUtils.createTable(connectionSource, GlobalDNS.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelperCom.class.getName(), "Can't create database", e);
            // Rethrown unchecked so a failed create stops the caller instead of leaving it without
            // the table.
            throw new RuntimeException(e);
        }
    }


    /**
     * Remove todas as tabelas do banco.
     */
    public static void dropAll(ConnectionSource connectionSource) throws SQLException {
        Log.i(DatabaseHelperCom.class.getName(), "onUpgrade");

        // The true flag ignores errors, so dropping a table that is not there does not throw.
        TableUtils.dropTable(connectionSource, GlobalDNS.class, true);
     }



    /**
     * Inicialização do data access object para uso durante a trasação.
     *
     * @param aClass Classe do objeto para dao.
     * @return Data acces obje com transação para objeto especificado.
     */

    public static RuntimeExceptionDao initDao(Class<?> aClass) {
        //Obtém a dao pelo database helper
        RuntimeExceptionDao dao = database.getRuntimeExceptionDao(aClass);

        //Adiciona a dao para a lista de clean.
        daoAbertos.add(dao);

        return dao;
    }
    //Inicialização do DAO helper


    /**
     * Inicialização das DAOs para serem chamadas. Isto também é usando para colocar para fora o database helper para o resto da aplicação.
     *
     * @param theDatabase O database helper
     */
    public static void init(DatabaseHelperCom theDatabase) {
        Log.i(DatabaseHelperCom.class.getName(), "init DAOs");
        database = theDatabase;
        connection = database.getConnectionSource();
    }

    //Cleaning DAOs

    /**
     * Limpa toda as data acess object que foram abertas.
     */
    public static void cleanDaos() {
        Log.i(DatabaseHelperCom.class.getName(), "clean DAOs");

        for (RuntimeExceptionDao dao:daoAbertos) {
        }

        // Clearing drops only the list's references.
        daoAbertos.clear();
    }




    // Métodos Uteis

    public static void limparCargaFull(){
        QueryUtilCom.queryDeleteWhere(GlobalDNS.class, "");
    }

    public static ArrayList<String> listarBanco(){
        ArrayList<String> lst = new ArrayList<String>();
        int nreg;

        nreg = QueryUtilCom.queryCountTable(GlobalDNS.class,"");
        String tb = "GlobalDNS";
        // One entry per table as NAME@rows, e.g. GLOBALDNS@12 for twelve rows.
        lst.add(String.format("%s@%s",tb.toUpperCase(),String.valueOf(nreg)));

        return lst;
    }

}
