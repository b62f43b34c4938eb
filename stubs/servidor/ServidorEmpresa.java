/*
 * Stand-in for the company's servers, for tests on this machine (the real ones are not reachable here).
 * A small JDK server (com.sun.net.httpserver) that tests start in-process; host names resolve to 127.0.0.1
 * through the test JVM's hosts file (pom.xml, surefire argLine).
 *   http  (port 80):  the master  http://servidor-master.example/master.asmx   (ServicoMobile)
 *                     the user's server  http://localhost/mobile.asmx          (ServicoMobile)
 *                     the APK  http://<host>/aplicativo.apk                      (SiteDistribuidora)
 *   https (port 443): the distributor's site  https://distribuidora.example/... and /stock (SiteDistribuidora)
 * It works on the files a test puts in its folder:
 *   usuarios/<empresa>/<usuario>/usuario.properties  senha, dispositivos (ANDROID_IDs, comma separated), P01..P12
 *   usuarios/<empresa>/<usuario>/out/                files offered to the device (carga zips, RX*.zip, backups)
 *   usuarios/<empresa>/<usuario>/in/                 files received from the device
 *   site/                                            the distributor's site (banners/, imagens/, relacionados/, enfort/)
 *   aplicativo.apk, estoque.csv                      the APK and the stock (produto;quantidade)
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServidorEmpresa {

	private final File pasta;
	private final ServicoMobile servicoMobile;
	private final SiteDistribuidora site;
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService executor;

	public ServidorEmpresa(File pasta) {
		this.pasta = pasta;
		this.servicoMobile = new ServicoMobile(pasta);
		this.site = new SiteDistribuidora(pasta);
	}

	/**
	 * Starts http on portaHttp and https on portaHttps with the key in keystore (PKCS12).
	 */
	public ServidorEmpresa iniciar(int portaHttp, int portaHttps, File keystore, String senhaKeystore) throws Exception {
		servicoMobile.setEnderecoMobile("http://localhost" + (portaHttp == 80 ? "" : ":" + portaHttp) + "/mobile.asmx");
		executor = Executors.newFixedThreadPool(4);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", portaHttp), 0);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange troca) throws IOException {
				atender(troca, false);
			}
		});
		http.setExecutor(executor);

		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", portaHttps), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(contextoSsl(keystore, senhaKeystore)));
		https.createContext("/", new HttpHandler() {
			public void handle(HttpExchange troca) throws IOException {
				atender(troca, true);
			}
		});
		https.setExecutor(executor);

		http.start();
		https.start();
		return this;
	}

	public void parar() {
		if (http != null) {
			http.stop(0);
		}
		if (https != null) {
			https.stop(0);
		}
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	public File getPasta() {
		return pasta;
	}

	/** Orders received so far from the user's TX files. */
	public List<ServicoMobile.Pedido> getPedidos(String empresa, String usuario) {
		return servicoMobile.getPedidos(empresa, usuario);
	}

	private void atender(HttpExchange troca, boolean seguro) throws IOException {
		try {
			Resposta resposta;
			String caminho = troca.getRequestURI().getPath();
			byte[] corpo = lerBytes(troca.getRequestBody());
			Map<String, String> parametros = lerParametros(troca, corpo);
			if (!seguro && (caminho.startsWith("/master.asmx") || caminho.startsWith("/mobile.asmx"))) {
				resposta = servicoMobile.atender(troca.getRequestMethod(), caminho, parametros, corpo);
			} else if (!seguro && caminho.equals("/aplicativo.apk")) {
				resposta = site.apk();
			} else if (seguro) {
				resposta = site.atender(troca.getRequestMethod(), caminho, parametros, corpo);
			} else {
				resposta = Resposta.erro(404, "Não encontrado: " + caminho);
			}
			responder(troca, resposta);
		} catch (Exception e) {
			responder(troca, Resposta.erro(500, "Erro no servidor: " + e));
		} finally {
			troca.close();
		}
	}

	private static void responder(HttpExchange troca, Resposta resposta) throws IOException {
		troca.getResponseHeaders().set("Content-Type", resposta.tipo);
		// no kept-alive connections: a test's server is stopped and another one started on the same ports
		troca.getResponseHeaders().set("Connection", "close");
		troca.sendResponseHeaders(resposta.status, resposta.corpo.length == 0 ? -1 : resposta.corpo.length);
		if (resposta.corpo.length > 0) {
			OutputStream saida = troca.getResponseBody();
			saida.write(resposta.corpo);
			saida.close();
		}
	}

	/** Query parameters, plus the form parameters of an x-www-form-urlencoded body. */
	private static Map<String, String> lerParametros(HttpExchange troca, byte[] corpo) throws IOException {
		Map<String, String> parametros = new LinkedHashMap<String, String>();
		decodificar(troca.getRequestURI().getRawQuery(), parametros);
		String tipo = troca.getRequestHeaders().getFirst("Content-Type");
		if (tipo != null && tipo.startsWith("application/x-www-form-urlencoded")) {
			decodificar(new String(corpo, "UTF-8"), parametros);
		}
		return parametros;
	}

	private static void decodificar(String texto, Map<String, String> parametros) throws IOException {
		if (texto == null || texto.length() == 0) {
			return;
		}
		for (String par : texto.split("&")) {
			int igual = par.indexOf('=');
			String nome = igual < 0 ? par : par.substring(0, igual);
			String valor = igual < 0 ? "" : par.substring(igual + 1);
			parametros.put(URLDecoder.decode(nome, "UTF-8"), URLDecoder.decode(valor, "UTF-8"));
		}
	}

	static byte[] lerBytes(InputStream entrada) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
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

	/** A file's line of a listing (the remote folder, the image index): name, mtime yyyy-MM-dd HH:mm:ss, size. */
	static String linhaArqs(File arquivo) {
		return "<ARQS><NOM>" + arquivo.getName() + "</NOM><DAT>"
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(arquivo.lastModified())) + "</DAT><BYT>"
				+ arquivo.length() + "</BYT></ARQS>\r\n";
	}

	/** A zip of one entry holding the text (ISO-8859-1). */
	static byte[] zip(String nome, String texto) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(nome));
		zip.write(texto.getBytes("ISO-8859-1"));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}

	private static SSLContext contextoSsl(File keystore, String senha) throws Exception {
		KeyStore chaves = KeyStore.getInstance("PKCS12");
		FileInputStream entrada = new FileInputStream(keystore);
		try {
			chaves.load(entrada, senha.toCharArray());
		} finally {
			entrada.close();
		}
		KeyManagerFactory fabrica = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		fabrica.init(chaves, senha.toCharArray());
		SSLContext contexto = SSLContext.getInstance("TLS");
		contexto.init(fabrica.getKeyManagers(), null, null);
		return contexto;
	}

	/** An answer: status, content type and body. */
	static class Resposta {
		final int status;
		final String tipo;
		final byte[] corpo;

		Resposta(int status, String tipo, byte[] corpo) {
			this.status = status;
			this.tipo = tipo;
			this.corpo = corpo;
		}

		static Resposta ok(String tipo, byte[] corpo) {
			return new Resposta(200, tipo, corpo);
		}

		static Resposta texto(int status, String texto) {
			try {
				return new Resposta(status, "text/plain; charset=utf-8", texto.getBytes("UTF-8"));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}

		static Resposta erro(int status, String mensagem) {
			return texto(status, mensagem);
		}
	}
}
