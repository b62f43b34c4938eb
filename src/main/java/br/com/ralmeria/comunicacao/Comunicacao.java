package br.com.ralmeria.comunicacao;

import android.content.Context;
import android.util.Log;

import br.com.ralmeria.banco.entidades.GlobalDNS;
import br.com.ralmeria.bi.SivaPlusCtrl;
import br.com.ralmeria.librarysivautil.AndroidUtil;
import br.com.ralmeria.model.GlobalDNSRequest;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Cliente dos web services da empresa: o master (GlobalDNS) e o servidor do usuario (mobile.asmx).
 *
 * Cada metodo e um POST <url>/<Metodo> (estilo ASMX) com os parametros de formulario usuario, senha,
 * empresa, produto e idpda (ID do dispositivo), mais os do metodo. Um arquivo enviado vai no corpo
 * (os parametros entao vao na query); o GlobalDNS leva no corpo o JSON de GlobalDNSRequest.
 * Resposta 2xx = sucesso (o corpo e o arquivo, o JSON ou um texto); qualquer outro status = erro, com a
 * mensagem no corpo (texto), que fica em getMessageError().
 *
 * Metodos do servidor do usuario: ListRemoteDirectory (zip com a listagem <ARQS> do diretorio remoto),
 * GetFile(arquivo, dados), DeleteRemoteFile(arquivo) e SendFile(arquivo; corpo = conteudo).
 */
public class Comunicacao {

	private static final String TAG = "Comunicacao";
	private static final int TIMEOUT_CONEXAO = 15000;
	private static final int TIMEOUT_LEITURA = 60000;
	private static final int TIMEOUT_ENDERECO = 5000;

	private Context context = null;
	private String usuario = "";
	private String senha = "";
	private String url = "";
	private String produto = "";
	private String empresa = "";

	private String messageError = "";
	private HttpURLConnection httpURLConnection = null;

	public Comunicacao(Context context, String usuario, String senha, String url, String produto, String empresa) {
		this.context = context;
		this.usuario = usuario;
		this.senha = senha;
		this.url = url;
		this.produto = produto;
		this.empresa = empresa;
	}

	/**
	 * Verifica se o aparelho tem uma rede conectada (sem acessar a rede: e chamado na thread da tela)
	 */
	public boolean hasInternetConnection() {
		return new AndroidUtil().hasInternetConnection(context);
	}

	/**
	 * Consulta o master: enderecos dos servicos (GlobalDNS) do usuario para este dispositivo
	 *
	 * @return lista de enderecos, ou null em caso de erro (ver getMessageError e getHttpURLConnection)
	 */
	public List<GlobalDNS> getGlobalDNS(String idDispositivo) {
		messageError = "";
		try {
			Gson gson = new Gson();
			byte[] corpo = gson.toJson(new GlobalDNSRequest(idDispositivo)).getBytes("UTF-8");
			byte[] resposta = post("GlobalDNS", getParametros(), corpo, "application/json; charset=utf-8");
			if (resposta == null) {
				return null;
			}
			GlobalDNS[] registros = gson.fromJson(new String(resposta, "UTF-8"), GlobalDNS[].class);
			if (registros == null) {
				return null;
			}
			return new ArrayList<GlobalDNS>(Arrays.asList(registros));
		} catch (Exception e) {
			setErro(e);
			return null;
		}
	}

	/**
	 * @return a conexao da ultima chamada (null antes da primeira)
	 */
	public HttpURLConnection getHttpURLConnection() {
		return httpURLConnection;
	}

	/**
	 * Verifica se o endereco responde (GET com status 2xx)
	 */
	public boolean isEnderecoOk(String endereco) {
		HttpURLConnection conexao = null;
		try {
			conexao = (HttpURLConnection) new URL(endereco).openConnection();
			conexao.setConnectTimeout(TIMEOUT_ENDERECO);
			conexao.setReadTimeout(TIMEOUT_ENDERECO);
			int status = conexao.getResponseCode();
			lerBytes(status < 400 ? conexao.getInputStream() : conexao.getErrorStream());
			return status >= 200 && status < 300;
		} catch (Exception e) {
			Log.e(TAG, "isEnderecoOk(" + endereco + "): " + e.getMessage());
			return false;
		}
	}

	/**
	 * Recebe a listagem do diretorio remoto do usuario e a grava como diretorio + usuario + ".zip"
	 */
	public boolean listRemoteDirectory(String diretorio) {
		messageError = "";
		try {
			byte[] resposta = post("ListRemoteDirectory", getParametros(), null, null);
			if (resposta == null) {
				return false;
			}
			gravarArquivo(diretorio, getUsuario() + ".zip", resposta);
			return true;
		} catch (Exception e) {
			setErro(e);
			return false;
		}
	}

	/**
	 * Recebe o arquivo remoto e o grava, como veio, em diretorio + arquivo
	 *
	 * @param dados comando XML (procedimento e parametros) enviado junto ao pedido
	 */
	public boolean getFile(String diretorio, String arquivo, String dados) {
		messageError = "";
		try {
			Map<String, String> parametros = getParametros();
			parametros.put("arquivo", arquivo);
			parametros.put("dados", dados == null ? "" : dados);
			byte[] resposta = post("GetFile", parametros, null, null);
			if (resposta == null) {
				return false;
			}
			gravarArquivo(diretorio, arquivo, resposta);
			return true;
		} catch (Exception e) {
			setErro(e);
			return false;
		}
	}

	/**
	 * Apaga o arquivo no diretorio remoto do usuario
	 */
	public boolean DeleteRemoteFile(String arquivo) {
		messageError = "";
		try {
			Map<String, String> parametros = getParametros();
			parametros.put("arquivo", arquivo);
			return post("DeleteRemoteFile", parametros, null, null) != null;
		} catch (Exception e) {
			setErro(e);
			return false;
		}
	}

	/**
	 * Envia todos os arquivos do diretorio, apagando cada um depois de enviado
	 *
	 * @param compactar envia o arquivo em gzip, com o nome + ".gz"
	 */
	public boolean sendFiles(String diretorio, boolean compactar) {
		return enviarArquivos(diretorio, compactar, true);
	}

	/**
	 * Envia todos os arquivos do diretorio, mantendo os arquivos locais
	 *
	 * @param compactar envia o arquivo em gzip, com o nome + ".gz"
	 */
	public boolean sendFilesKeepFile(String diretorio, boolean compactar) {
		return enviarArquivos(diretorio, compactar, false);
	}

	/**
	 * GET no endereco da Comunicacao
	 *
	 * @return o corpo da resposta, ou "" em caso de erro (ver getMessageError)
	 */
	public String getRequest() {
		messageError = "";
		try {
			HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
			httpURLConnection = conexao;
			conexao.setConnectTimeout(TIMEOUT_CONEXAO);
			conexao.setReadTimeout(TIMEOUT_LEITURA);
			byte[] resposta = lerResposta(conexao);
			return resposta == null ? "" : new String(resposta, "UTF-8");
		} catch (Exception e) {
			setErro(e);
			return "";
		}
	}

	public String getEmpresa() {
		return empresa == null ? "" : empresa;
	}

	/**
	 * @return a mensagem de erro da ultima chamada, "" quando nao houve erro
	 */
	public String getMessageError() {
		return messageError == null ? "" : messageError;
	}

	private boolean enviarArquivos(String diretorio, boolean compactar, boolean apagar) {
		messageError = "";
		try {
			File[] arquivos = new File(diretorio).listFiles();
			if (arquivos == null) {
				messageError = "Diretório não encontrado: " + diretorio;
				return false;
			}
			Arrays.sort(arquivos);
			for (File arquivo : arquivos) {
				if (!arquivo.isFile()) {
					continue;
				}
				byte[] conteudo = lerBytes(new FileInputStream(arquivo));
				String nome = arquivo.getName();
				if (compactar) {
					conteudo = compactarGzip(conteudo);
					nome = nome + ".gz";
				}
				Map<String, String> parametros = getParametros();
				parametros.put("arquivo", nome);
				if (post("SendFile", parametros, conteudo, "application/octet-stream") == null) {
					return false;
				}
				if (apagar) {
					arquivo.delete();
				}
			}
			return true;
		} catch (Exception e) {
			setErro(e);
			return false;
		}
	}

	/**
	 * POST <url>/<metodo>: sem corpo, os parametros vao como formulario; com corpo, vao na query
	 *
	 * @return o corpo da resposta 2xx, ou null (status de erro, com a mensagem em messageError)
	 */
	private byte[] post(String metodo, Map<String, String> parametros, byte[] corpo, String tipo) throws IOException {
		String endereco = url + "/" + metodo;
		if (corpo == null) {
			corpo = codificar(parametros).getBytes("UTF-8");
			tipo = "application/x-www-form-urlencoded; charset=utf-8";
		} else {
			endereco = endereco + "?" + codificar(parametros);
		}

		HttpURLConnection conexao = (HttpURLConnection) new URL(endereco).openConnection();
		httpURLConnection = conexao;
		conexao.setConnectTimeout(TIMEOUT_CONEXAO);
		conexao.setReadTimeout(TIMEOUT_LEITURA);
		conexao.setRequestMethod("POST");
		conexao.setDoOutput(true);
		conexao.setRequestProperty("Content-Type", tipo);
		conexao.setFixedLengthStreamingMode(corpo.length);
		OutputStream saida = conexao.getOutputStream();
		saida.write(corpo);
		saida.close();

		return lerResposta(conexao);
	}

	private byte[] lerResposta(HttpURLConnection conexao) throws IOException {
		int status = conexao.getResponseCode();
		if (status >= 200 && status < 300) {
			return lerBytes(conexao.getInputStream());
		}
		InputStream erro = conexao.getErrorStream();
		String mensagem = erro == null ? "" : new String(lerBytes(erro), "UTF-8").trim();
		messageError = mensagem.length() > 0 ? mensagem : "Erro " + status + " do servidor.";
		Log.e(TAG, conexao.getURL().getHost() + conexao.getURL().getPath() + ": " + messageError);
		return null;
	}

	private Map<String, String> getParametros() {
		Map<String, String> parametros = new LinkedHashMap<String, String>();
		parametros.put("usuario", getUsuario());
		parametros.put("senha", senha == null ? "" : senha);
		parametros.put("empresa", getEmpresa());
		parametros.put("produto", produto == null ? "" : produto);
		parametros.put("idpda", getIdDispositivo());
		return parametros;
	}

	private String getIdDispositivo() {
		String id = SivaPlusConfig.ID_DISPOSITIVO;
		if ((id == null || id.length() == 0) && context != null) {
			id = new SivaPlusCtrl().getIdDispositivo(context);
		}
		return id == null ? "" : id;
	}

	private String getUsuario() {
		return usuario == null ? "" : usuario;
	}

	private void setErro(Exception e) {
		Log.e(TAG, url + ": " + e);
		messageError = "Falha na comunicação com o servidor: " + e.getMessage();
	}

	private static String codificar(Map<String, String> parametros) throws IOException {
		StringBuilder texto = new StringBuilder();
		for (Map.Entry<String, String> parametro : parametros.entrySet()) {
			if (texto.length() > 0) {
				texto.append('&');
			}
			texto.append(URLEncoder.encode(parametro.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(parametro.getValue(), "UTF-8"));
		}
		return texto.toString();
	}

	private static void gravarArquivo(String diretorio, String nome, byte[] conteudo) throws IOException {
		new File(diretorio).mkdirs();
		FileOutputStream saida = new FileOutputStream(new File(diretorio, nome));
		try {
			saida.write(conteudo);
		} finally {
			saida.close();
		}
	}

	private static byte[] compactarGzip(byte[] conteudo) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(conteudo);
		gzip.close();
		return bytes.toByteArray();
	}

	private static byte[] lerBytes(InputStream entrada) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (entrada == null) {
			return bytes.toByteArray();
		}
		try {
			byte[] buffer = new byte[8192];
			int lidos;
			while ((lidos = entrada.read(buffer)) > 0) {
				bytes.write(buffer, 0, lidos);
			}
		} finally {
			entrada.close();
		}
		return bytes.toByteArray();
	}
}
