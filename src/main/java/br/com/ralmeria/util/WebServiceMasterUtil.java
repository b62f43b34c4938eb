package br.com.ralmeria.util;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;

import br.com.ralmeria.comunicacao.Comunicacao;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;

public class WebServiceMasterUtil {

	/**
	 * Verifica se a conta informada é master ou não
	 * 
	 * @param String usuario
	 * @param String identificador
	 * @param String senha
	 * 
	 * @return boolean
	 */
	public static boolean verificaMaster(final Context context, final String usuario, final String identificador, final String senha) 
	{
		// Only the first setup row is read. It is the row rewritten when a server is found.
		ContentValues values = TabelaSetupUsuario.listarWhere("LIMIT 1");
		
		return novaConsultaMaster(context, usuario, identificador, senha, values);
	}
	
	/**
	 * Consulta usuario nova consulta
	 * 
	 * @param context
	 * @param usuario
	 * @param identificador
	 * @param senha
	 * @param values
	 * @return
	 */
	public static boolean novaConsultaMaster(Context context, String usuario, String identificador, String senha, ContentValues values)
	{
		String link_url = "http://servidor-master.example/master.asmx";

		Comunicacao comunicacao = new Comunicacao(context, usuario, senha, link_url, SivaPlusConfig.PRODUTO, identificador);
		
		// The device id is stored in the global config before the lookup that uses it.
		SivaPlusConfig.ID_DISPOSITIVO = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// An empty or null result returns false and leaves values and the setup table unchanged.
		String servidorGlobalDNSUtil = new GlobalDNSUtil(context, SivaPlusConfig.ID_DISPOSITIVO,comunicacao).getUrlMobileOP();

		//Verifica se o servidor foi encontrado
		if(!StringUtil.isEmpty(servidorGlobalDNSUtil))
		{
			//Conta encontrada no servidor
			values.put("servidor", servidorGlobalDNSUtil);
			TabelaSetupUsuario.update(values);

			return true;
		}
		return false;
	}
	
	/**
	 * Consulta usuario atraves do wsmaster, quando a ainda não existe Tabela de setup
	 * @param usuario
	 * @param identificador
	 * @param senha
	 * @return servidor
	 */
	public static String novaConsultaSemSetup(Context context, String usuario, String identificador, String senha)
	{
		String link_url = "http://servidor-master.example/master.asmx";

		// The product name here is a literal, not SivaPlusConfig.PRODUTO.
		String produto = "SivaTambasa";
		
		Comunicacao comunicacao = new Comunicacao(context, usuario, senha, link_url, produto, identificador);
		
		SivaPlusConfig.ID_DISPOSITIVO = Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String servidorGlobalDNSUtil = new GlobalDNSUtil(context, SivaPlusConfig.ID_DISPOSITIVO,comunicacao).getUrlMobileOP();

		// Nothing is saved here; the caller gets the lookup result as it came, possibly empty.
		return servidorGlobalDNSUtil;
		
	}
	
}
