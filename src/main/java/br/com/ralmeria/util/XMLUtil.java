package br.com.ralmeria.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.tabelas.BancoCtrl;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaDirRemoto;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

/**
 * Importa os arquivos da carga (ja descompactados) linha a linha para o banco.
 *
 * Linhas de largura fixa ("TT" + campos, TT = tabela) vao para BancoCtrl.importarLinhaFixo(linha, 2);
 * linhas de tag (<ARQS>...</ARQS>, a listagem do diretorio remoto) vao para BancoCtrl.importarLinhaTag.
 * Cada arquivo e importado numa transacao: um erro em qualquer linha desfaz o arquivo todo.
 * O arquivo e lido em ISO-8859-1 (um caractere por byte, como contam as larguras dos campos).
 * Progresso para o handler: 399 = total de linhas, 407 = linhas importadas.
 */
public class XMLUtil {

	private static final String TAG = "XMLUtil";
	private static final String CHARSET = "ISO-8859-1";
	private static final String DIRETORIO_CARGA = "/data/data/br.com.ralmeria.sivatambasa/carga/";

	/**
	 * Importa um arquivo da carga (linhas fixas e de tag)
	 *
	 * @return false se alguma linha falhou (nada do arquivo fica no banco)
	 */
	public boolean importarArquivo(Handler handler, String arquivo) {
		int total = contarLinhas(arquivo);
		int passo = Math.max(1, total / 100);
		enviarMensagem(399, total, handler);

		BancoCtrl bancoCtrl = new BancoCtrl();
		BufferedReader leitor = null;
		Banco.beginTransaction();
		try {
			leitor = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), CHARSET));
			String linha;
			int nLinha = 0;
			while ((linha = leitor.readLine()) != null) {
				nLinha++;
				if (linha.trim().startsWith("<")) {
					bancoCtrl.importarLinhaTag(linha.trim());
				} else if (linha.trim().length() >= 2) {
					bancoCtrl.importarLinhaFixo(linha, 2);
				}
				if (nLinha % passo == 0) {
					enviarMensagem(407, nLinha, handler);
				}
			}
			Banco.setTransactionOk();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Erro ao importar " + arquivo + ": " + e);
			br.com.ralmeria.librarysivautil.LogUtil.writeFile("Erro ao importar " + arquivo + ": " + e);
			return false;
		} finally {
			Banco.endTransaction();
			fechar(leitor);
		}
	}

	/**
	 * Importa a listagem do diretorio remoto (linhas <ARQS>) para a tabela DirRemoto
	 */
	public boolean importarDirRemoto(Handler handler, String arquivo) {
		BancoCtrl bancoCtrl = new BancoCtrl();
		BufferedReader leitor = null;
		Banco.beginTransaction();
		try {
			leitor = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), CHARSET));
			String linha;
			while ((linha = leitor.readLine()) != null) {
				if (linha.trim().toUpperCase().startsWith(TabelaDirRemoto.XML_TAG)) {
					bancoCtrl.importarLinhaTag(linha.trim());
				}
			}
			Banco.setTransactionOk();
			return true;
		} catch (Exception e) {
			Log.e(TAG, "Erro ao importar o diretorio remoto " + arquivo + ": " + e);
			return false;
		} finally {
			Banco.endTransaction();
			fechar(leitor);
		}
	}

	/**
	 * A carga parcial descompactada na pasta carga traz apenas dados de clientes
	 * (linhas de clientes, exclusao de clientes e detalhes de clientes)?
	 */
	public boolean isImportarCliente(Context context) {
		File[] arquivos = new File(DIRETORIO_CARGA).listFiles();
		if (arquivos == null) {
			return false;
		}
		boolean temCliente = false;
		for (File arquivo : arquivos) {
			if (!arquivo.isFile()) {
				continue;
			}
			BufferedReader leitor = null;
			try {
				leitor = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), CHARSET));
				String linha;
				while ((linha = leitor.readLine()) != null) {
					if (linha.trim().length() < 2) {
						continue;
					}
					String tag = "T" + linha.substring(0, 2).trim();
					if (tag.equalsIgnoreCase(TabelaClientes.TAG) || tag.equalsIgnoreCase("T23")
							|| tag.equalsIgnoreCase(TabelaDetalhesCliente.TAG)) {
						temCliente = true;
					} else {
						return false;
					}
				}
			} catch (IOException e) {
				Log.e(TAG, "isImportarCliente: " + e.getMessage());
				return false;
			} finally {
				fechar(leitor);
			}
		}
		return temCliente;
	}

	/**
	 * Importa todos os arquivos da pasta (em ordem de nome), apagando cada um importado
	 *
	 * @return false no primeiro arquivo que falhar
	 */
	public static boolean importarCarga(Handler handler, String diretorio) {
		File[] arquivos = new File(diretorio).listFiles();
		if (arquivos == null) {
			return false;
		}
		Arrays.sort(arquivos);
		for (File arquivo : arquivos) {
			if (!arquivo.isFile()) {
				continue;
			}
			if (new XMLUtil().importarArquivo(handler, arquivo.getAbsolutePath())) {
				arquivo.delete();
			} else {
				return false;
			}
		}
		return true;
	}

	private static int contarLinhas(String arquivo) {
		int total = 0;
		BufferedReader leitor = null;
		try {
			leitor = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), CHARSET));
			while (leitor.readLine() != null) {
				total++;
			}
		} catch (IOException e) {
			Log.e(TAG, "contarLinhas: " + e.getMessage());
		} finally {
			fechar(leitor);
		}
		return total;
	}

	private static void enviarMensagem(int what, int valor, Handler handler) {
		if (handler != null) {
			ThreadUtil.sendMessage(what, valor, handler);
		}
	}

	private static void fechar(BufferedReader leitor) {
		try {
			if (leitor != null) {
				leitor.close();
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		}
	}
}
