/*
 * Stand-in for the company's web services (see ServidorEmpresa): the master (master.asmx, GlobalDNS) and the
 * user's server (mobile.asmx). Every call is POST <service>/<Method> with the form (or query) parameters usuario,
 * senha, empresa, produto, idpda and the method's own; an uploaded file is the body. 2xx = success, any other
 * status = error with the message as text.
 *   master.asmx/GlobalDNS           body {"idpda":..}: the user's service addresses (JSON array of GlobalDNS)
 *   mobile.asmx/ListRemoteDirectory  a zip with <usuario>.txt: one <ARQS> line per file of out/ (name, mtime, size)
 *   mobile.asmx/GetFile              arquivo, dados: the bytes of out/<arquivo>; the name SIVA_TAMBASA_SETUP runs the
 *                                    setup procedure named in dados: the user's setup line "21"+P01..P12 (20 chars
 *                                    each), where P11 is the requesting device (idpda) when the user allows it, else blank
 *   mobile.asmx/DeleteRemoteFile     arquivo: deletes out/<arquivo>
 *   mobile.asmx/SendFile             arquivo + body: stored in in/; TX*.TX order files are parsed (getPedidos);
 *                                    the backup <usuario>DB.zip.gz is also put in out/ to be fetched back
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServicoMobile {

	private static final String TEXTO = "text/plain; charset=utf-8";
	private static final String PROCEDIMENTO_SETUP = "SIVA_TAMBASA_SETUP";

	private final File pasta;
	private String enderecoMobile = "http://localhost/mobile.asmx";
	private final Map<String, List<Pedido>> pedidos = new HashMap<String, List<Pedido>>();

	public ServicoMobile(File pasta) {
		this.pasta = pasta;
	}

	void setEnderecoMobile(String enderecoMobile) {
		this.enderecoMobile = enderecoMobile;
	}

	ServidorEmpresa.Resposta atender(String metodoHttp, String caminho, Map<String, String> p, byte[] corpo) throws IOException {
		if (metodoHttp.equals("GET") && (caminho.equals("/master.asmx") || caminho.equals("/mobile.asmx"))) {
			return ServidorEmpresa.Resposta.texto(200, caminho.substring(1));
		}
		if (!metodoHttp.equals("POST")) {
			return ServidorEmpresa.Resposta.erro(405, "Use POST.");
		}
		String empresa = valor(p, "empresa");
		String usuario = valor(p, "usuario");
		File pastaUsuario = new File(pasta, "usuarios/" + empresa + "/" + usuario);
		File arquivoUsuario = new File(pastaUsuario, "usuario.properties");
		if (nomeInvalido(empresa) || nomeInvalido(usuario) || !arquivoUsuario.isFile()) {
			return ServidorEmpresa.Resposta.erro(404, "Usuário não cadastrado: " + empresa + "/" + usuario);
		}
		Properties cadastro = lerPropriedades(arquivoUsuario);

		if (caminho.equals("/master.asmx/GlobalDNS")) {
			return globalDns(usuario, corpo);
		}
		if (!caminho.startsWith("/mobile.asmx/")) {
			return ServidorEmpresa.Resposta.erro(404, "Serviço desconhecido: " + caminho);
		}
		if (!valor(p, "senha").equals(cadastro.getProperty("senha"))) {
			return ServidorEmpresa.Resposta.erro(403, "Usuário ou senha inválidos.");
		}

		String metodo = caminho.substring("/mobile.asmx/".length());
		File out = new File(pastaUsuario, "out");
		File in = new File(pastaUsuario, "in");
		String arquivo = valor(p, "arquivo");
		if (metodo.equals("ListRemoteDirectory")) {
			return ServidorEmpresa.Resposta.ok("application/zip", listarDiretorio(usuario, out));
		}
		if (nomeInvalido(arquivo)) {
			return ServidorEmpresa.Resposta.erro(400, "Nome de arquivo inválido: " + arquivo);
		}
		if (metodo.equals("GetFile")) {
			File remoto = new File(out, arquivo);
			if (remoto.isFile()) {
				return ServidorEmpresa.Resposta.ok("application/octet-stream", ler(remoto));
			}
			if (arquivo.equals(PROCEDIMENTO_SETUP) && valor(p, "dados").contains("<" + PROCEDIMENTO_SETUP + ">")) {
				return setup(usuario, cadastro, valor(p, "dados"), valor(p, "idpda"));
			}
			return ServidorEmpresa.Resposta.erro(404, "Arquivo não encontrado: " + arquivo);
		}
		if (metodo.equals("DeleteRemoteFile")) {
			if (new File(out, arquivo).delete()) {
				return ServidorEmpresa.Resposta.texto(200, "true");
			}
			return ServidorEmpresa.Resposta.erro(404, "Arquivo não encontrado: " + arquivo);
		}
		if (metodo.equals("SendFile")) {
			in.mkdirs();
			gravar(new File(in, arquivo), corpo);
			if (arquivo.equals(usuario + "DB.zip.gz")) {
				out.mkdirs();
				gravar(new File(out, arquivo), corpo);
			}
			if (arquivo.toUpperCase().startsWith("TX") && arquivo.toUpperCase().endsWith(".TX")) {
				registrarPedidos(empresa + "/" + usuario, new String(corpo, "ISO-8859-1"));
			}
			return ServidorEmpresa.Resposta.texto(200, "true");
		}
		return ServidorEmpresa.Resposta.erro(404, "Método desconhecido: " + metodo);
	}

	public synchronized List<Pedido> getPedidos(String empresa, String usuario) {
		List<Pedido> lista = pedidos.get(empresa + "/" + usuario);
		return lista == null ? new ArrayList<Pedido>() : new ArrayList<Pedido>(lista);
	}

	private ServidorEmpresa.Resposta globalDns(String usuario, byte[] corpo) throws IOException {
		JsonObject pedido = new Gson().fromJson(new String(corpo, "UTF-8"), JsonObject.class);
		if (pedido == null || !pedido.has("idpda")) {
			return ServidorEmpresa.Resposta.erro(400, "Dispositivo (idpda) não informado.");
		}
		String json = "[{\"cod\":null,\"service\":\"mobileop\",\"url\":\"" + enderecoMobile + "\",\"seq\":\"1\"},"
				+ "{\"cod\":null,\"service\":\"mobile\",\"url\":\"" + enderecoMobile + "\",\"seq\":\"1\"}]";
		return ServidorEmpresa.Resposta.ok("application/json; charset=utf-8", json.getBytes("UTF-8"));
	}

	private ServidorEmpresa.Resposta setup(String usuario, Properties cadastro, String dados, String idpda) throws IOException {
		Matcher parametro = Pattern.compile("<PARAMETROS>\\s*'([^']*)'").matcher(dados);
		if (!parametro.find() || !parametro.group(1).equals(usuario)) {
			return ServidorEmpresa.Resposta.erro(403, "Setup de outro usuário não permitido.");
		}
		List<String> dispositivos = Arrays.asList(cadastro.getProperty("dispositivos", "").toLowerCase().split("\\s*,\\s*"));
		StringBuilder linha = new StringBuilder("21");
		for (int i = 1; i <= 12; i++) {
			String campo = (i < 10 ? "P0" : "P") + i;
			String valor = cadastro.getProperty(campo, "");
			if (campo.equals("P11")) {
				valor = idpda.length() > 0 && dispositivos.contains(idpda.toLowerCase()) ? idpda : "";
			}
			linha.append(String.format("%-20.20s", valor));
		}
		linha.append("\r\n");
		return ServidorEmpresa.Resposta.ok(TEXTO, linha.toString().getBytes("ISO-8859-1"));
	}

	private static byte[] listarDiretorio(String usuario, File out) throws IOException {
		StringBuilder listagem = new StringBuilder();
		File[] arquivos = out.listFiles();
		if (arquivos != null) {
			Arrays.sort(arquivos);
			for (File arquivo : arquivos) {
				if (arquivo.isFile()) {
					listagem.append(ServidorEmpresa.linhaArqs(arquivo));
				}
			}
		}
		return ServidorEmpresa.zip(usuario + ".txt", listagem.toString());
	}

	/** TX file: 01 = order (cod_cliente 8, dat_emissao 10, ..., vlr_total_nota at 84, 15), 02 = item (cod_produto 6, dig 1, quantidade 7). */
	private synchronized void registrarPedidos(String chave, String conteudo) {
		List<Pedido> lista = pedidos.get(chave);
		if (lista == null) {
			lista = new ArrayList<Pedido>();
			pedidos.put(chave, lista);
		}
		Pedido pedido = null;
		for (String linha : conteudo.split("\r?\n")) {
			if (linha.startsWith("01") && linha.length() >= 102) {
				pedido = new Pedido(linha.substring(2, 10).trim(), linha.substring(10, 20).trim(),
						linha.substring(84, 99).trim(), Integer.parseInt(linha.substring(99, 102).trim()));
				lista.add(pedido);
			} else if (linha.startsWith("02") && linha.length() >= 16 && pedido != null) {
				pedido.itens.add(new String[] { linha.substring(2, 9).trim(), linha.substring(9, 16).trim() });
			}
		}
	}

	/** An order received in a TX file. */
	public static class Pedido {
		public final String codCliente;
		public final String dataEmissao;
		public final String valorTotal;
		public final int quantidadeItens;
		/** {cod_produto + digito, quantidade} */
		public final List<String[]> itens = new ArrayList<String[]>();

		Pedido(String codCliente, String dataEmissao, String valorTotal, int quantidadeItens) {
			this.codCliente = codCliente;
			this.dataEmissao = dataEmissao;
			this.valorTotal = valorTotal;
			this.quantidadeItens = quantidadeItens;
		}
	}

	private static String valor(Map<String, String> p, String nome) {
		String valor = p.get(nome);
		return valor == null ? "" : valor;
	}

	private static boolean nomeInvalido(String nome) {
		return nome.length() == 0 || nome.contains("/") || nome.contains("\\") || nome.startsWith(".");
	}

	private static Properties lerPropriedades(File arquivo) throws IOException {
		Properties propriedades = new Properties();
		FileInputStream entrada = new FileInputStream(arquivo);
		try {
			propriedades.load(entrada);
		} finally {
			entrada.close();
		}
		return propriedades;
	}

	static byte[] ler(File arquivo) throws IOException {
		return ServidorEmpresa.lerBytes(new FileInputStream(arquivo));
	}

	static void gravar(File arquivo, byte[] conteudo) throws IOException {
		FileOutputStream saida = new FileOutputStream(arquivo);
		try {
			saida.write(conteudo);
		} finally {
			saida.close();
		}
	}
}
