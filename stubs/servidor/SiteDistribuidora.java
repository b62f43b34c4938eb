/*
 * Stand-in for the distributor's https site (https://distribuidora.example/, see ServidorEmpresa), made from the
 * files under <pasta>/site/, plus the APK (http) and the stock service:
 *   a folder (e.g. /banners/)            an HTML index, one <a href="x.jpg">x.jpg</a> per file
 *   /imagens/index.zip                   made from the images of site/imagens/: index.xml with <URL> and one <ARQS>
 *                                        line per image (name, mtime yyyy-MM-dd HH:mm:ss, size)
 *   /relacionados/relacionados.php       line 1: the date (dd/MM/yyyy) of site/relacionados/relacionados.csv, then its
 *                                        cod_pai;cod_relacionado lines
 *   any other path                       the file under site/ (images, enfort/videos/csv...)
 *   POST /stock?type=T                   JSON list of ProductPkg: qtyAvailable filled from estoque.csv (produto;quantidade)
 *   POST /stock?type=T&order=ID          reserves the quantities (estoque.csv is decreased), 409 when not available
 *   http://<host>/aplicativo.apk         <pasta>/aplicativo.apk
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class SiteDistribuidora {

	private static final String ENDERECO = "https://distribuidora.example";

	private final File pasta;
	private final File site;

	public SiteDistribuidora(File pasta) {
		this.pasta = pasta;
		this.site = new File(pasta, "site");
	}

	ServidorEmpresa.Resposta apk() throws IOException {
		File apk = new File(pasta, "aplicativo.apk");
		if (!apk.isFile()) {
			return ServidorEmpresa.Resposta.erro(404, "Aplicativo não disponível.");
		}
		return ServidorEmpresa.Resposta.ok("application/vnd.android.package-archive", ServicoMobile.ler(apk));
	}

	ServidorEmpresa.Resposta atender(String metodo, String caminho, Map<String, String> p, byte[] corpo) throws IOException {
		if (caminho.equals("/stock")) {
			return estoque(p.get("order"), corpo);
		}
		if (caminho.contains("..")) {
			return ServidorEmpresa.Resposta.erro(400, "Caminho inválido.");
		}
		if (caminho.equals("/relacionados/relacionados.php")) {
			return relacionados();
		}
		File arquivo = new File(site, caminho);
		if (arquivo.isDirectory()) {
			return indice(arquivo);
		}
		if (arquivo.isFile()) {
			return ServidorEmpresa.Resposta.ok(tipo(arquivo.getName()), ServicoMobile.ler(arquivo));
		}
		if (arquivo.getName().equals("index.zip") && arquivo.getParentFile().isDirectory()) {
			return ServidorEmpresa.Resposta.ok("application/zip", indiceImagens(arquivo.getParentFile(), caminho));
		}
		return ServidorEmpresa.Resposta.erro(404, "Não encontrado: " + caminho);
	}

	private static ServidorEmpresa.Resposta indice(File pasta) throws IOException {
		StringBuilder html = new StringBuilder("<html><body>\n");
		for (File arquivo : ordenados(pasta)) {
			if (arquivo.isFile()) {
				html.append("<a href=\"").append(arquivo.getName()).append("\">").append(arquivo.getName()).append("</a><br>\n");
			}
		}
		html.append("</body></html>\n");
		return ServidorEmpresa.Resposta.ok("text/html; charset=utf-8", html.toString().getBytes("UTF-8"));
	}

	private static byte[] indiceImagens(File pasta, String caminho) throws IOException {
		StringBuilder xml = new StringBuilder("<XML>\r\n");
		xml.append("<URL>").append(ENDERECO).append(caminho.substring(0, caminho.lastIndexOf('/') + 1)).append("</URL>\r\n");
		for (File imagem : ordenados(pasta)) {
			if (imagem.isFile() && imagem.getName().toLowerCase().endsWith(".jpg")) {
				xml.append(ServidorEmpresa.linhaArqs(imagem));
			}
		}
		xml.append("</XML>\r\n");
		return ServidorEmpresa.zip("index.xml", xml.toString());
	}

	private ServidorEmpresa.Resposta relacionados() throws IOException {
		File csv = new File(site, "relacionados/relacionados.csv");
		if (!csv.isFile()) {
			return ServidorEmpresa.Resposta.erro(404, "Sem produtos relacionados.");
		}
		String data = new SimpleDateFormat("dd/MM/yyyy").format(new Date(csv.lastModified()));
		String conteudo = data + "\n" + new String(ServicoMobile.ler(csv), "UTF-8");
		return ServidorEmpresa.Resposta.ok("text/plain; charset=utf-8", conteudo.getBytes("UTF-8"));
	}

	private synchronized ServidorEmpresa.Resposta estoque(String pedido, byte[] corpo) throws IOException {
		File arquivo = new File(pasta, "estoque.csv");
		Map<String, Double> estoque = new LinkedHashMap<String, Double>();
		if (arquivo.isFile()) {
			for (String linha : new String(ServicoMobile.ler(arquivo), "UTF-8").split("\r?\n")) {
				String[] campos = linha.split(";");
				if (campos.length == 2) {
					estoque.put(campos[0].trim(), Double.valueOf(campos[1].trim().replace(',', '.')));
				}
			}
		}
		JsonArray produtos = new Gson().fromJson(new String(corpo, "UTF-8"), JsonArray.class);
		if (produtos == null) {
			return ServidorEmpresa.Resposta.erro(400, "Lista de produtos vazia.");
		}
		for (JsonElement elemento : produtos) {
			JsonObject produto = elemento.getAsJsonObject();
			Double disponivel = estoque.get(produto.get("product").getAsString());
			produto.addProperty("qtyAvailable", disponivel == null ? 0 : disponivel);
		}
		if (pedido == null) {
			return ServidorEmpresa.Resposta.ok("application/json", produtos.toString().getBytes("UTF-8"));
		}
		for (JsonElement elemento : produtos) {
			JsonObject produto = elemento.getAsJsonObject();
			if (produto.get("qtyRequired").getAsDouble() > produto.get("qtyAvailable").getAsDouble()) {
				return ServidorEmpresa.Resposta.erro(409, "Estoque insuficiente: " + produto.get("product").getAsString());
			}
		}
		StringBuilder novo = new StringBuilder();
		for (JsonElement elemento : produtos) {
			JsonObject produto = elemento.getAsJsonObject();
			String codigo = produto.get("product").getAsString();
			Double atual = estoque.get(codigo);
			estoque.put(codigo, (atual == null ? 0 : atual) - produto.get("qtyRequired").getAsDouble());
		}
		for (Map.Entry<String, Double> item : estoque.entrySet()) {
			novo.append(item.getKey()).append(';').append(item.getValue()).append('\n');
		}
		ServicoMobile.gravar(arquivo, novo.toString().getBytes("UTF-8"));
		return ServidorEmpresa.Resposta.texto(200, "Pedido " + pedido + " reservado.");
	}

	private static File[] ordenados(File pasta) {
		File[] arquivos = pasta.listFiles();
		if (arquivos == null) {
			return new File[0];
		}
		Arrays.sort(arquivos);
		return arquivos;
	}

	private static String tipo(String nome) {
		String minusculo = nome.toLowerCase();
		if (minusculo.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (minusculo.endsWith(".zip")) {
			return "application/zip";
		}
		return "text/plain; charset=utf-8";
	}
}
