/*
 * Wraps ORMLite DAO calls for any entity class, each time taking the DAO from the shared
 * DBcom.database. The calls bulk-load rows from a JSON stream, fetch one row or a list by field
 * filters and ordering, run raw SQL for rows, counts and single values, and delete rows. Every
 * method catches any exception itself, logs a line through LogUtil (most also print the stack
 * trace) and returns a neutral value: null for single objects, a new empty list for lists, 0 for
 * numbers, nothing for void methods. A failed query therefore looks the same to the caller as an
 * empty result. The helpers that build their own SQL use the entity's simple class name as the
 * table name.
 */
package br.com.ralmeria.util;

import android.content.Context;

import br.com.ralmeria.banco.entidades.DBcom;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class QueryUtilCom {

	/**
	 * Salva os objetos de um array JSON lido em stream, um a um, sem carregar tudo em memoria
	 */
	public static <T> void classJsonStream(InputStreamReader isr, Class<T> classe){
		// The input must be one top-level JSON array. Gson maps each element to the entity class
		// and the DAO inserts it at once, so only one element is held in memory at a time. If an
		// element fails to parse or insert, the loop stops, the rest of the array is skipped, and
		// nothing here removes the rows already created.
		try {
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(isr);
			reader.beginArray();
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			while(reader.hasNext()){
				dao.create(gson.fromJson(reader, classe));
			}
			reader.endArray();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no classJsonStream para: "+classe.getSimpleName());
		}
		
	}
	
	/**
	 * Exibe o ultimo objeto de todo banco de dado
	 */
	public static <T> T queryForLast(Class<T> classe, String orderBy) {
		// Sorts the whole table by orderBy in descending order and limits it to one row, so the
		// result is the row with the highest value in that column. An empty table gives an empty
		// list, list.get(0) throws, and the catch turns that into a logged null.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<T> lista;
			QueryBuilder<T, ?> qb = dao.queryBuilder();
			qb.orderBy(orderBy, false);
			qb.limit(1l);
			PreparedQuery<T> preparedQuery = qb.prepare();
			lista = dao.query(preparedQuery);
			return lista.get(0);
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForLast para: "+classe.getSimpleName()+" para o campo "+orderBy);
			return null;
		}
	}
	
	/**
	 * Exibe o primeiro objeto de todo banco de dado
	 */
	public static <T> T queryForFirst(Class<T> classe) {
		// There is no filter and no ordering, so the database decides which row comes first.
		// Returns null when the table is empty or the query fails.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			QueryBuilder<T, ?> qb = dao.queryBuilder();
			qb.queryForFirst();
			PreparedQuery<T> preparedQuery = qb.prepare();
			return dao.queryForFirst(preparedQuery);
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForFirst para: "+classe.getSimpleName());
			return null;
		}
	}
	
	/**
	 * Exibe o primeiro objeto de acordo com valor especificado do campo
	 */
	public static <T> T queryForFirst(Class<T> classe, String campo, String valor) {
		// Builds WHERE campo = valor, where campo must be the column name as ORMLite knows it. The
		// DAO returns null when no row matches, and the catch also returns null, so the caller
		// cannot tell the two cases apart.
		try {
		RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
		QueryBuilder<T, ?> qb = dao.queryBuilder();
		qb.where().eq(campo, valor);
		PreparedQuery<T> preparedQuery = qb.prepare();
		
		return dao.queryForFirst(preparedQuery);
		
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForFirst para o campo: "+campo+" = "+valor);
			return null;
		}
	}
	
	/**
	 * Exibe o primeiro objeto de acordo com valor especificado do campo
	 */
	public static <T> T queryForFirst(Class<T> classe, String campo, String valor, String campo1, String valor1) {
		// Works like the single-field lookup but joins the two equality tests with AND, so a row
		// must match both pairs.
		try {
		RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
		QueryBuilder<T, ?> qb = dao.queryBuilder();
		Where<T, ?> where = qb.where();
		where.eq(campo, valor).and().eq(campo1, valor1);
		PreparedQuery<T> preparedQuery = qb.prepare();
		
		return dao.queryForFirst(preparedQuery);
		
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForFirst para o campo: "+campo+" = "+valor+" AND "+campo1+" = "+valor1);
			return null;
		}
	}
	
	/**
	 * Exibe o primeiro objeto de acordo com valor especificado do campo
	 */
	public static <T> T queryForFirst(Class<T> classe, String campo, String valor, boolean isLIKE) {
		// With isLIKE true, valor goes to LIKE unchanged, so any wildcards must already be in it;
		// for example "ab%" matches values starting with ab. With false it delegates to the
		// equality overload, which catches and logs its own errors.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
		
			if(isLIKE){
				QueryBuilder<T, ?> qb = dao.queryBuilder();
				Where<T, ?> qw = qb.where();
				qw.like(campo, valor);
				PreparedQuery<T> preparedQuery = qb.prepare();
				return dao.queryForFirst(preparedQuery);
			}else{
				return queryForFirst(classe, campo, valor);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForFirst para: "+classe.getSimpleName()+" no campo "+campo+" isLIKE "+isLIKE);
			return null;
		}
	}
	
	/**
	 * Exibe uma lista de resultados é limitado por uma margem
	 */
	public static <T> List<T> queryForAllLimited(Class<T> classe, int margem) {
		// Reads the whole table and then cuts the list. Math.min keeps the end index within the
		// size, so margem 10 on 3 rows returns all 3. The result is a subList view backed by the
		// full list. A negative margem makes subList throw, and the catch turns that into an empty
		// list without printing the stack trace.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<T> todos = dao.queryForAll();
			List<T> lista = todos.subList(0, Math.min(margem, todos.size()));
			return lista != null ? lista : new ArrayList<T>();
		} catch (Exception e) {
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForAllLimited para: "+classe.getSimpleName()+" LIMIT "+margem);
			return new ArrayList<T>();
		}
	}
	
	/**
	 * Exibe todos os dados da tabela
	 */
	public static <T> List<T> queryForAll(Class<T> classe) {
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<T> lista = dao.queryForAll();	
			return lista != null ? lista : new ArrayList<T>();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForAll para: "+classe.getSimpleName());
			return new ArrayList<T>();
		}
	}
	
	/**
	 * Retorna uma lista de objetos de acordo com o campo ordenado
	 */
	public static <T> List<T> queryForAll(Class<T> classe, String orderBy) {
		// Passing false to orderBy sorts the column in descending order.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			QueryBuilder<T, ?> qb = dao.queryBuilder();
			qb.orderBy(orderBy, false);
			List<T> lista = qb.query();
			return lista != null ? lista : new ArrayList<T>();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForAll para: "+classe.getSimpleName()+"order by "+orderBy);
			return new ArrayList<T>();
		}
	}
	
	/**
	 * Retorna uma lista de objetos de acordo com filtro de campo e valor
	 */
	public static <T> List<T> queryForAll(Class<T> classe, String campo, String valor, boolean isLIKE) {
		// The LIKE branch uses valor as the pattern exactly as given; the other branch uses
		// queryForEq, an exact match on campo.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<T> result;
			if(isLIKE){
				QueryBuilder<T, ?> qb = dao.queryBuilder();
				Where<T, ?> qw = qb.where();
				qw.like(campo, valor);
				PreparedQuery<T> preparedQuery = qb.prepare();
				result = dao.query(preparedQuery);
			}else{
				result = dao.queryForEq(campo, valor);
			}

			return result != null ? result : new ArrayList<T>();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForAll para o campo: "+campo+" = "+valor+"isLIKE "+isLIKE);
			return new ArrayList<T>();
		}
	}
	
	/**
	 * Retorna uma lista de objetos de acordo com filtro de campo e valor
	 */

	public static <T> List<T> queryForAll(Class<T> classe, String campo, String valor, boolean isLIKE, boolean isOrderBy, boolean isAsc) {
		// The same column campo both filters and, when isOrderBy is true, sorts in the direction
		// set by isAsc. isAsc has no effect when isOrderBy is false, and then the row order is
		// left to the database.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<T> result;
			if(isLIKE){
				QueryBuilder<T, ?> qb = dao.queryBuilder();
				Where<T, ?> qw;
				
				if(isOrderBy){
					qw = qb.orderBy(campo, isAsc).where();
					qw.like(campo, valor);
				}else{
					qw = qb.where();
					qw.like(campo, valor);
				}
				
				PreparedQuery<T> preparedQuery = qb.prepare();
				result = dao.query(preparedQuery);
			}else{
				if(isOrderBy){
					QueryBuilder<T, ?> qb = dao.queryBuilder();
					qb.orderBy(campo, isAsc).where().eq(campo, valor);
					result = qb.query();
				}else{
					result = dao.queryForEq(campo, valor);
				}
			}

			return result != null ? result : new ArrayList<T>();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForAll para o campo: "+campo+" = "+valor+"order by "+isOrderBy);
			return new ArrayList<T>();
		}
	}
	
	/**
	 * Retorna uma lista de objetos de acordo com filtro de campo e valor
	 */
	public static <T> List<T> queryForAll(Class<T> classe, String campo, String valor, String orderBy) {
		// A null orderBy gives an unordered equality filter. Any other value sorts descending by
		// that column; for example orderBy "X" gives WHERE campo = valor ORDER BY X DESC.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<T> result;
			
			if(orderBy == null){
				QueryBuilder<T, ?> qb = dao.queryBuilder();	
				Where<T, ?> qw = qb.where();
				qw.eq(campo, valor);
				result = qb.query();
			}else{
				QueryBuilder<T, ?> qb = dao.queryBuilder();
				qb.orderBy(orderBy, false);
				Where<T, ?> qw = qb.where();
				qw.eq(campo, valor);
				result = qb.query();
			}

			return result != null ? result : new ArrayList<T>();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForAll para o campo: "+campo+" = "+valor+"order by "+orderBy);
			return new ArrayList<T>();
		}
	}
	
	/**
	 * Retorna uma lista de objetos de acordo com filtro de campo e valor E campo e valor
	 */
	public static <T> List<T> queryForAll(Class<T> classe, String campo, String valor, String campo1, String valor1, String orderBy) {
		// Both equality tests must hold, joined with AND. orderBy behaves as in the single-filter
		// overload: null means no ordering, anything else sorts descending.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<T> result;
			
			if(orderBy == null){
				QueryBuilder<T, ?> qb = dao.queryBuilder();	
				Where<T, ?> qw = qb.where();
				qw = qw.eq(campo, valor);
				qw = qw.and();
				qw = qw.eq(campo1, valor1);
				result = qb.query();
			}else{
				QueryBuilder<T, ?> qb = dao.queryBuilder();
				qb.orderBy(orderBy, false);
				Where<T, ?> qw = qb.where();
				qw = qw.eq(campo, valor);
				qw = qw.and();
				qw = qw.eq(campo1, valor1);
				result = qb.query();
			}

			return result != null ? result : new ArrayList<T>();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryForAll para o campo: "+campo+" = "+valor+" AND "+campo1+" = "+valor1+" order by "+orderBy);
			return new ArrayList<T>();
		}
	}
	
	/**
	 * Executa a consulta filtrando pelo campo e ordenando de forma ascendente
	 * 
	 * @param campo
	 * @param valor
	 * @return
	 */
	public static <T> List<T> queryForAllGlobal(final Context context, final Class<T> classe, final String campo, final String valor, final String orderBy) {
		// Unlike the other ordered queries here, this one sorts ascending. context is used only
		// for logging: failures go through LogUtil.printStackTrace together with the exception.
		try {
				RuntimeExceptionDao<T,?> dao = DBcom.database.getRuntimeExceptionDao(classe);
				QueryBuilder<T, ?> qb = dao.queryBuilder();
				qb.orderBy(orderBy, true);
				Where<T, ?> qw = qb.where();
				qw.eq(campo, valor);
				PreparedQuery<T> prepareQuery = qb.prepare();
				List<T> lista = dao.query(prepareQuery);
				return lista != null ? lista : new ArrayList<T>();			
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.printStackTrace(context, "Erro no queryForAllGlobal para o campo: "+campo+" = "+valor+" ORDER BY "+orderBy, e);
			return new ArrayList<T>();
		}
	}
	
	/**
	 * The DAO's raw row mapper matches result columns to the entity's fields by column name, so
	 * the SQL should select that entity's columns.
	 */
	public static <T> List<T> queryRaw(Class<T> classe, String query){
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<T> lista = dao.queryRaw(query, dao.getRawRowMapper()).getResults();
			return lista != null ? lista : new ArrayList<T>();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryRaw para "+classe.getSimpleName()+" "+query);
			return new ArrayList<T>();
		}
	}
	
	/**
	 * classe only chooses which DAO runs the SQL. The given model turns each row into an S, so the
	 * selected columns can come from any table or join that the mapper understands.
	 */
	public static <T, S> List<S> queryRawModel(Class<T> classe, RawRowMapper<S> model, String query){
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<S> lista = dao.queryRaw(query, model).getResults();
			return lista != null ? lista : new ArrayList<S>();
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryRawModel para "+classe.getSimpleName()+" "+query);
			return new ArrayList<S>();
		}
	}
	
	/**
	 * Conta os registros da tabela com o where informado
	 * 
	 * @param classe
	 * @param where
	 * @return int
	 */
	public static <T> int queryCountTable(Class<T> classe, String where){
		// where is appended after the table name exactly as written, so it must include its own
		// WHERE keyword or be empty. For a class named X and where "WHERE A = 1", the SQL is
		// SELECT COUNT(*) FROM X WHERE A = 1. The count is read from the first column of the first
		// row.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<String[]> l = dao.queryRaw("SELECT COUNT(*) FROM "+classe.getSimpleName()+" "+where).getResults();
			if(l != null){
				String[] ar = l.get(0);
				return br.com.ralmeria.librarysivautil.StringUtil.pegaInteger(ar[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryCountTable para "+classe.getSimpleName()+" "+where);
		}
		return 0;
	}
	
	/**
	 * Faz um select na table Exemplo: "SELECT ALQ_VALORMINIMO FROM ALQUIMPELA
	 * LIMIT 1"
	 * 
	 * @return double
	 */
	public static <T> double queryDouble(Class<T> classe, String sql){
		// Returns the first column of the first row of any SQL, parsed with pegaDouble. A query
		// with no rows makes get(0) throw, which ends in the catch and returns 0, the same value
		// as a failure.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<String[]> l = dao.queryRaw(sql).getResults();

			if(l != null){
				return br.com.ralmeria.librarysivautil.StringUtil.pegaDouble(l.get(0)[0]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryDouble para "+classe.getSimpleName()+" "+sql);
		}

		return 0;
	}
	
	/**
	 * Faz um select na table Exemplo: "SELECT ALQ_VALORMINIMO FROM ALQUIMPELA
	 * LIMIT 1"
	 * 
	 * @return int
	 */
	public static <T> int queryInt(Class<T> classe, String sql){
		// Unlike queryDouble, an empty result is checked before get(0), so it returns 0 without
		// going through the catch.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<String[]> lista = dao.queryRaw(sql).getResults();

			if(lista != null && !lista.isEmpty()){
				return br.com.ralmeria.librarysivautil.StringUtil.pegaInteger(lista.get(0)[0]);
			}

		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryInt para "+classe.getSimpleName()+" "+sql);
		}

		return 0;
	}
	
	/**
	 * Faz um select na table Exemplo: "SELECT ALQ_VALORMINIMO FROM ALQUIMPELA
	 * LIMIT 1"
	 * 
	 * @return lista com a primeira coluna de cada linha
	 */
	public static <T> List<String> queryArrayListString(Class<T> classe, String sql){
		// The list is created before the try so the catch path can still return it. If a row fails
		// midway, the rows already added are returned. Only the first column of each row is kept.
		List<String> arrayReturn = new ArrayList<String>();
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			List<String[]> lista = dao.queryRaw(sql).getResults();

			if(lista != null){
				for(String[] value : lista){
					arrayReturn.add(value[0]);
				} 
				
				return arrayReturn;
			}

		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryArrayListString para "+classe.getSimpleName()+" "+sql);
		}

		return arrayReturn;
	}
	
	/**
	 * Deletar registro da tabela usando RAW SQL
	 */
	public static <T> void queryDeleteWhere(Class<T> classe, String sql){
		// sql is appended after DELETE FROM and the class's simple name, so it must carry its own
		// WHERE clause; an empty sql deletes every row in the table. Errors are only logged, and
		// the caller gets no sign of how many rows were removed.
		try {
			RuntimeExceptionDao<T, ?> dao = DBcom.database.getRuntimeExceptionDao(classe);
			dao.executeRaw("DELETE FROM "+classe.getSimpleName()+" "+sql);
		} catch (Exception e) {
			e.printStackTrace();
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro no queryDeleteWhere para "+classe.getSimpleName()+" "+sql);
		}
	}
	
	
}
