/*
 * Wraps Android's Base64 encoder. options is a bit mask: GZIP compresses the bytes first, and
 * DONT_BREAK_LINES skips splitting the text into 76-character lines joined by '\n'.
 */
package br.com.ralmeria.activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

class Base64 {

	static final int GZIP = 2;
	static final int DONT_BREAK_LINES = 8;

	private static final int MAX_LINE_LENGTH = 76;

	String encodeBytes(byte[] source) {
		return encodeBytes(source, 0);
	}

	String encodeBytes(byte[] source, int options) {
		byte[] dados = source;

		if ((options & GZIP) == GZIP) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(baos);
				gzip.write(source);
				gzip.close();
				dados = baos.toByteArray();
			} catch (IOException e) {
				// A compression failure yields null rather than an encoding of the raw bytes.
				return null;
			}
		}

		String texto = android.util.Base64.encodeToString(dados, android.util.Base64.NO_WRAP);

		if ((options & DONT_BREAK_LINES) == DONT_BREAK_LINES) {
			return texto;
		}

		StringBuilder linhas = new StringBuilder();
		// Example: 200 encoded characters become lines of 76, 76 and 48, with no trailing newline.
		for (int i = 0; i < texto.length(); i += MAX_LINE_LENGTH) {
			if (i > 0) {
				linhas.append('\n');
			}
			linhas.append(texto, i, Math.min(i + MAX_LINE_LENGTH, texto.length()));
		}
		return linhas.toString();
	}
}
