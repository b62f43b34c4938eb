/*
 * Static string helpers that wrap text to a fixed column count, build fixed-width fields and SQL
 * text literals, parse and round numbers, and turn invoice-transmission error messages such as
 * <infProt> protocol XML into readable text. The A7 wrapping variants split the text on its
 * existing "\r\n" breaks and wrap each line on its own with one of the three wrappers. Lenient
 * parsers such as pegaDouble and pegaInteger turn null, empty or bad text into zero, and the
 * rounding, zero-trimming and code-generation methods reuse them. The error formatters pick a
 * branch by markers in the message and pull values out by fixed tag offsets. The screen variants
 * emit HTML, and the print variants emit plain text passed through removeCaracteresEspeciais. No
 * method keeps state between calls, and methods that take a Context only read string resources
 * from it.
 */
package br.com.ralmeria.librarysivautil;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Has no fields and every member is a static method, so results depend only on the arguments, the
 * app's string resources and, in GetUnlockKey, the date text from DataUtil.
 */
public class StringUtil {

	/**
	 * Greedy word wrap: iCaractThisLine counts the characters on the current output line, and each
	 * word is counted with its trailing space. A short word that would bring the count to
	 * maxColumns or more starts a new line, and a word of maxColumns or more is cut into pieces.
	 * With maxColumns 12 and "Franga Abatida", "Franga" makes the count 7; "Abatida" would make it
	 * 15, so "\r\n" goes first and the count restarts at 7, giving "Franga \r\nAbatida ". Every
	 * word, the last included, is followed by a space, and no final break is added.
	 */
	public static String quebraLinhaCaixaDeImpressao(String frase, int maxColumns) { //adiciona "\r\n" no meio da string para manter dentro do limite de maxColumns

		frase = frase.trim().replace("  ", " ").replace("   ", " "); //retira espaços duplos e triplos que gera linhas com mais caracteres

		String[] strVet = frase.split(" "); //separa a string por palavras
		String str = "";
		int iCaractThisLine = 0;

		for (String palavra : strVet) {

			if (palavra.length() >= maxColumns) { //se a palavra for maior que a quantidade de colunas. ex: Franga Abatida. Resulta-se 'Franga Abati' quando o limite é 12

				// The increment reserves one column for the space already written after the
				// previous word, so the first piece fills only what is left of the line. From an
				// empty line with maxColumns 12 the count becomes 1 and the first piece is 11
				// characters long. If the line was already at maxColumns - 1, strIndex is 0 and
				// the first piece is empty, so the word starts on the next line.
				iCaractThisLine++;
				int strIndex = (maxColumns - iCaractThisLine); //descobre onde separar a palavra.

				str += palavra.substring(0, strIndex) + "\r\n"; //obtem a primeira parte da palavra e passa para a linha anterior. Com a parte obtida, acrescenta mais um caracter para o cálculo da variavel "iCaractThisLine"(contador de qtd de caracteres por linha).

				palavra = palavra.substring(strIndex, palavra.length()); //obtem o substring da parte a ser separada  a partir da string maior
				// Later pieces take maxColumns - 1 characters each, leaving a column for a
				// trailing space. A 26-letter word with maxColumns 12 from an empty line gives
				// pieces of 11 and 11 characters, then a 4-letter tail. The maxColumns > 1 guard
				// matters because with 1 each piece would be empty and the remainder would never
				// shrink.
				while (maxColumns > 1 && palavra.length() >= maxColumns) { //enquanto o restante não couber na linha, continua quebrando
					str += palavra.substring(0, maxColumns - 1) + "\r\n";
					palavra = palavra.substring(maxColumns - 1);
				}
				// The tail stays open on the current line, so the next word's length plus one is
				// added on top of the tail's length.
				iCaractThisLine = palavra.length(); //pega o tamanho da quebra
				str += palavra + " "; //acrescenta a última parte na linha atual

			} else { //se não for, vai adicionando em outra linha até que estoure o limite de colunas
				iCaractThisLine += palavra.length() + 1; //acresce 1 para contabilizar espaço entre cada palavra. se a palavra for menor ou igual que a quantidade de colunas, soma para obeter a qtd de caracteres da linha.

				// Reaching exactly maxColumns also breaks, because the count already includes this
				// word's trailing space. The break can come before the very first word: an
				// 11-letter first word with maxColumns 12 brings the count to 12, so the output
				// starts with "\r\n".
				if (iCaractThisLine >= maxColumns) {
					str += "\r\n"; //qt é 12 e a linha fica com 12 caracteres, 
					// acresce somente a palavra atual, se tiver espaço direto após a ultima palavra pode ficar caracteres pendurados em outra linha
					iCaractThisLine = palavra.length(); //somente a palavraa atual é acrescentada
				}

				str += palavra + " "; //se não passar do maxColumns, acresce na linha atual

			}

		}

		return str;

	}
	/**
	 * Keeps the caller's own line breaks. The text is trimmed once and split on "\r\n", each line
	 * is wrapped by quebraLinhaCaixaDeImpressao, and every wrapped line gets a closing "\r\n".
	 * Input with no breaks comes back as one wrapped block that ends in a space and "\r\n".
	 */
	public static String quebraLinhaCaixaDeImpressaoA7(String frase, int maxColumns) { 
		String str = "";

		String[] linhas = frase.trim().split("\r\n");
		for (String linha : linhas) {
			str += quebraLinhaCaixaDeImpressao(linha, maxColumns) +"\r\n";
		}

		return str;
	}
	/**
	 * Uppercases the whole text before splitting on "\r\n", then hard-wraps each line by character
	 * count through quebraLinhaCaixaProduto, so words may be cut anywhere. Each resulting line
	 * ends with "\r\n".
	 */
	public static String quebraLinhaCaixaDeImpressaoProdutosA7(String frase, int maxColumns) { 
		String str = "";

		String[] linhas = frase.toUpperCase().trim().split("\r\n");
		for (String linha : linhas) {
			str += quebraLinhaCaixaProduto(linha, maxColumns) +"\r\n";
		}

		return str;
	}

	/**
	 * Same flow as the product variant, but through quebraLinhaCaixaAdicionais, so the spaces in
	 * each line come out as pairs of tabs after wrapping.
	 */
	public static String quebraLinhaCaixaDeImpressaoAdicionaisA7(String frase, int maxColumns) { 
		String str = "";

		String[] linhas = frase.toUpperCase().trim().split("\r\n");
		for (String linha : linhas) {
			str += quebraLinhaCaixaAdicionais(linha, maxColumns) +"\r\n";
		}

		return str;
	}

	/**
	 * Hard wrap that ignores words: a break goes before every character whose index is a positive
	 * multiple of maxColumns. With maxColumns 4, "ABCDEFGHIJ" becomes "ABCD\r\nEFGH\r\nIJ". No
	 * trailing break is added. maxColumns must be positive, since iCont % 0 throws
	 * ArithmeticException on the first character.
	 */
	public static String quebraLinhaCaixaProduto(String frase, int maxColumns) {//adiciona "\r\n" no meio da string a cada maxColumns caracteres, quebrando as palavras se necessário

		String str = "";

		frase = frase.trim().replace("  ", " ").replace("   ", " "); //retira espaços duplos e triplos que gera linhas com mais caracteres

		for (int iCont = 0; iCont < frase.length(); iCont++) { //percorre a frase letra a letra
			if ( iCont % maxColumns == 0 && iCont != 0 ) { //verifica se chegou no limite de quantidade de colunas, se sim, adiciona os caracteres seguintes em uma nova linha
				str += "\r\n";
				str +=  frase.substring(iCont, iCont+1);
			} else { //se ainda não chegou no limite, continua acrescentando na mesma linha
				str += frase.substring(iCont, iCont+1);
			}
		}

		return str;

	}

	/**
	 * The wrap runs on the '#' form, so each space takes exactly one column while counting, and
	 * only afterwards is each '#' widened to two tabs. With maxColumns 4, "2 X BACON" becomes
	 * "2#X#BACON", wraps to "2#X#", "BACO" and "N", and returns "2\t\tX\t\t\r\nBACO\r\nN". A '#'
	 * already in the input is also turned into tabs.
	 */
	public static String quebraLinhaCaixaAdicionais(String frase, int maxColumns) { //Converte espaços da string em '#' para ser possível contar os espaços e substituir depois por tabs (efeito de alinhamento), adiciona "\r\n" no meio da string a cada maxColumns caracteres, quebrando as palavras se necessário

		String str = "";

		frase = frase.trim().replace("  ", "#").replace("   ", "#").replace(" ", "#"); //converte os espaços em '#'


		for (int iCont = 0; iCont < frase.length(); iCont++) { //percorre a frase letra a letra
			if ( iCont % maxColumns == 0 && iCont != 0 ) { //verifica se chegou no limite de quantidade de colunas, se sim, adiciona os caracteres seguintes em uma nova linha
				str += "\r\n";
				str +=  frase.substring(iCont, iCont+1);
			} else { //se ainda não chegou no limite, continua acrescentando na mesma linha
				str += frase.substring(iCont, iCont+1);
			}
		}
		return str.replace("#", "\t\t");

	}


	/**
	 * Builds a quoted SQL text literal from at most tam source characters. The cut comes before
	 * trimming and escaping, so leading spaces use up the budget and doubled quotes can make the
	 * literal longer than tam: "O'Neil" with tam 10 gives 'O''Neil', seven characters inside the
	 * outer quotes.
	 */
	public static String exportarString(String str, int tam) {

		//Como esse método exporta em formato SQL, o objetivo do if é impedir que ao contrário seja retornado um 'null' (que é nulo), utilizamos como padrão string vazia 'str = ""'
		//se str é nulo, recebe a string vazia
		if (str == null) {
			str = "";
		}
		//se o tamanho da string é maior que o tamanho passado, str é cortado até ter o tamanho formatado 
		else if(str.length() > tam) {
			str = str.substring(0, tam);
		}

		//aspas simples internas são duplicadas para formar um literal SQL válido
		return "'" + str.trim().replace("'", "''") + "'" ;
	}

	/**
	 * Same null handling and cut as exportarString, but returns the trimmed text bare, without
	 * quotes or escaping. exportarNumericoReal uses it to truncate the parts of a number.
	 */
	public static String exportarStringSemAspas(String str, int tam) {
		if (str == null) {
			str = "";
		}
		else if(str.length() > tam) {
			str = str.substring(0, tam);
		}
		return str.trim();
	}

	/**
	 * Produces a field of exactly tam characters for fixed-width exports. Accents are first
	 * replaced by removeCaracteresEspeciais, which also turns null or empty input into "", so such
	 * input yields tam spaces. Longer text is cut to tam. Shorter text is padded with spaces, on
	 * the left when bCompletarComEspacoNaEsquerda is true and on the right otherwise, so "ABC"
	 * with tam 5 gives "  ABC" or "ABC  ".
	 */
	public static String exportarCaracter(String str, int tam, boolean bCompletarComEspacoNaEsquerda, Context appContext) {
		String strVolta = "";

		String strOrigem = removeCaracteresEspeciais(str, appContext);

		int ii = 0;

		if (strOrigem.length() > tam) {
			strVolta = strOrigem.substring(0, tam);
		} else {

			//acrescenta espaco no final certo espacos conforme o tamanho do campo
			for (ii = strOrigem.length(); ii < tam; ii++) {
				strVolta += " ";
			}

			if (bCompletarComEspacoNaEsquerda) {
				strVolta += strOrigem;
			} else {
				strVolta = strOrigem + strVolta;
			}

		}

		return strVolta;
	}

	/**
	 * Works like exportarCaracter, but pads with '_', so "ABC" with tam 5 and left padding gives
	 * "__ABC".
	 */
	public static String exportarCaracterUnderline(String str, int tam, boolean bCompletarComEspacoNaEsquerda, Context appContext) {
		String strVolta = "";

		String strOrigem = removeCaracteresEspeciais(str, appContext);

		int ii = 0;

		if (strOrigem.length() > tam) {
			strVolta = strOrigem.substring(0, tam);
		} else {

			for (ii = strOrigem.length(); ii < tam; ii++) {
				strVolta += "_";
			}

			if (bCompletarComEspacoNaEsquerda) {
				strVolta += strOrigem;
			} else {
				strVolta = strOrigem + strVolta;
			}

		}

		return strVolta;
	}


	/**
	 * Gap between a text's length and the field width, never negative: "AB" in width 5 gives 3,
	 * and a 7-character text in width 5 gives 0 instead of -2.
	 */
	public static int qtdEspacosFormat(String strOrigem, int tam) {

		int colHeader = (tam - strOrigem.length());
		colHeader = colHeader < 0 ? 0 : colHeader; //impedir falha na impressão
		return colHeader;
	}

	/**
	 * Scales the clamped gap from qtdEspacosFormat by 11 per missing character, so "AB" with tam 5
	 * gives 33, and text at or over tam gives 0.
	 */
	public static int getAlinhamento(String strOrigem, int tam) {

		int colHeader = qtdEspacosFormat(strOrigem, tam); //impedir falha na impressão

		return colHeader * 11;
	}

	/**
	 * Formats a number string with exactly qtdDecimais decimals and a point separator, whatever
	 * the device locale. The pattern is "0." followed by qtdDecimais zeros, and DecimalFormat
	 * rounds half-even by default, so "3.14159" with 2 gives "3.14". The input must already use a
	 * point, because Double.parseDouble rejects "3,5" and that case yields "0". Only
	 * NumberFormatException is caught, so a null str is not turned into "0".
	 */
	public static String exportarNumerico(String str, int qtdDecimais) {

		//Criação do objeto (instanciação)
		DecimalFormatSymbols decimalSeparator = new DecimalFormatSymbols();

		//usa o ponto como separador decimal
		decimalSeparator.setDecimalSeparator('.');

		String strDecimais = "";
		for (int ii = 0; ii < qtdDecimais; ii++ ) {
			strDecimais += "0";
		}
		//Coringas: 0 = digito, # = opcional. Ex: "0.00##", quando valor causar um valor opcional na casa decimal será exibido, como .75 (2 casas fixas e uma opcional) 
		DecimalFormat formatar = new DecimalFormat("0." + strDecimais, decimalSeparator);

		//sem casas decimais, não exibe o separador decimal
		if (qtdDecimais == 0) {
			// The pattern "0." with no zeros would otherwise still print the separator. Turning it
			// off makes "3.7" with 0 decimals print "4".
			formatar.setDecimalSeparatorAlwaysShown(false);
		}

		try {
			str =  formatar.format(Double.parseDouble(str));
		} catch (NumberFormatException e) {
			str = "0";
		}

		return str;
	}

	/**
	 * Left-pads a whole number with zeros to tam characters and keeps a leading minus sign. Text
	 * longer than tam is cut from the right with no padding, sign and all. Otherwise the sign is
	 * taken out, the digits are right-aligned in tam columns with %s, and the spaces become '0'.
	 * For a negative number the first character is then replaced by "-", so "42" with tam 5 gives
	 * "00042" and "-42" gives "-0042".
	 */
	public static String exportarNumericoZeroEsq(String str, int tam) {

		str = str.trim();

		//Corta e não adiciona '0' a esquerda
		if (str.length() > tam) {
			return str.substring(0, tam);
		} else	{
			boolean bIsNegativo = str.contains("-"); //verifica se o número é negativo
			str = str.replace("-", ""); //retira o sinal para não afetar a lógica de preenchimento

			//adiciona '0' a esquerda de acordo com o tamanho informado
			// tam = 3; a resposta é "%3s" - %[indexador][flags][largura][precisão]s   é o formato de String String.format(String, Object...)
			//substitui os espaços vazios (" ") por '0' no retorno do método
			str = String.format("%" + String.valueOf(tam) + "s", str).replace(" ", "0");

			//se o número é negativo
			if (bIsNegativo) {
				//remove um '0' da string e adiciona o sinal de volta
				str = "-" + str.substring(1,tam);
			}
		}

		return str;
	}

	/**
	 * Rewrites a decimal number so its integer part has at most tam - qtdDecimais characters and
	 * its fraction at most qtdDecimais. It truncates without rounding or padding, and reads a
	 * comma as the decimal point first. "1234,567" with tam 6 and 2 gives "1234.56", and "15"
	 * gives "15.0" because the "0" fraction is not padded. Text whose split on the point does not
	 * give exactly two parts, such as "5." or "1.2.3", comes back with only the comma replaced.
	 */
	public static String exportarNumericoReal(String str, int tam, int qtdDecimais) {

		str = str.replace(",", ".");

		//tamanho máximo do número antes da virgula / ex.: 8,2 = 8 primeiros caracteres antes da virgula.
		int iTamMaxNumInteiro = tam - qtdDecimais;

		String[] arrayDecimal;

		if (str.contains(".")) {
			arrayDecimal = str.split("\\.");

			if (arrayDecimal.length == 2) {
				String strParte1 = arrayDecimal[0]; //parte inteira
				String strParte2 = arrayDecimal[1]; //parte fracionária

				// Truncation keeps the leftmost characters, so "123456.5" with tam 6 and 2
				// decimals gives "1234.5".
				str = exportarStringSemAspas(strParte1, iTamMaxNumInteiro) + "."+ exportarStringSemAspas(strParte2, qtdDecimais);
			}
		} else {
			str = exportarStringSemAspas(str, iTamMaxNumInteiro) + "."+ exportarStringSemAspas("0", qtdDecimais);
		}

		return str;
	}

	/**
	 * Verificação padrão
	 */
	public static boolean isEmpty(String str) {

		// Only null and the zero-length string count as empty; " " returns false, unlike
		// pegaInteger, which trims first.
		if(str == null) {
			return true;
		}
		else if(! (str.length() > 0) ) {
			return true;
		}
		else {
			return false;
		}
	}
	/**
	 * Usado para verificar campos de interface do banco de dados
	 */
	public static boolean isEmpty(ContentValues contFields, String strField) {

		// True for a null map, a key that is absent or holds null, or a value whose text is empty.
		// getAsString turns numbers into their text, so a stored 0 is not empty.
		if(contFields == null) {
			return true;
		}
		else if(null == contFields.getAsString(strField) || !(contFields.getAsString(strField).length() > 0) || contFields.getAsString(strField).equals("")) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Sends the text through the charset's own encoder and back through its decoder before taking
	 * bytes. A fresh encoder reports unmappable input, so characters the charset cannot represent
	 * raise CharacterCodingException instead of being replaced. An unknown charset name makes
	 * Charset.forName throw an unchecked exception that the throws clause does not list.
	 */
	public static byte[] decodeText(String fileData, String strCharset) throws CharacterCodingException, UnsupportedEncodingException {

		Charset charset = Charset.forName(strCharset);
		byte[] result = charset.newDecoder().decode(charset.newEncoder().encode(CharBuffer.wrap(fileData))).toString().getBytes(strCharset);

		return  result;
	}

	/**
	 * Replaces accented letters with plain letters using patterns stored as string resources. Each
	 * resource text is a regular expression for replaceAll, and every match becomes the letter
	 * written beside it. Null or empty input returns "" before the Context is used. Because
	 * replaceAll is used, regex metacharacters inside a resource change what it matches.
	 * exportarCaracter and the print error formatters both depend on this method.
	 */
	public static String removeCaracteresEspeciais(String strOrigem, Context appContext) {

		if (isEmpty(strOrigem)) {
			return "";
		}

		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA), "a");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA2), "a");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA3), "a");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA4), "a");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA5), "a");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA6), "A");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA7), "A");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA8), "A");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA9), "A");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceA10), "A");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE), "e");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE1), "e");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE2), "e");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE3), "e");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE4), "e");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE5), "E");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE6), "E");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE7), "E");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE8), "E");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceE9), "E");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceI), "i");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceI2), "i");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceI3), "i");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceI4), "i");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceI5), "I");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceI6), "I");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceI7), "I");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceI8), "I");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO), "o");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO2), "o");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO3), "o");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO4), "o");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO5), "o");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO6), "O");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO7), "O");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO8), "O");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO9), "O");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceO10), "O");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceU), "u");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceU2), "u");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceU3), "u");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceU4), "u");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceU5), "U");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceU6), "U");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceU7), "U");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceU8), "U");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceC), "c");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceC2), "C");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceN), "n");
		strOrigem = strOrigem.replaceAll(appContext.getResources().getString(R.string.replaceN2), "N");

		return strOrigem;
	}

	/**
	 * Rounds d to qtd decimals with half-even rounding on the decimal text of d rather than its
	 * binary value, so 2.675 gives 2.68 and 2.665 gives 2.66. Any exception returns 0.0. NaN and
	 * the infinities end up there because their text has no '.', so substring(-1) throws.
	 */
	public static double Arredondar2Double( double d, int qtd ) {

		try {

			String strTemp = String.valueOf(d);
			double dRetorno = pegaDouble(strTemp);
			BigDecimal bd;

			if (strTemp.contains("E")) {

				// Double.toString uses exponent form for magnitudes below 10^-3 or from 10^7 up.
				// Only those values come here, and new BigDecimal(double) rounds their exact
				// binary value.
				bd = new BigDecimal(dRetorno);
				bd = bd.setScale(qtd, RoundingMode.HALF_EVEN);

			} else {

				int iDecimais = strTemp.indexOf('.');
				double dBigDecimal;

				strTemp = strTemp.substring(iDecimais);

				// strTemp holds the '.' and the decimals, so a length of 11 means ten or more
				// decimal digits. The cut keeps the point and the next nine digits, so
				// 0.1234567891 becomes 0.123456789 before rounding, and digits past the ninth
				// never affect the result.
				if (strTemp.length() >= 11) {//corta o valor se tiver 10 ou mais decimais
					dBigDecimal = pegaDouble(String.valueOf(d).substring(0, iDecimais) + String.valueOf(d).substring(iDecimais, iDecimais + 10));
				} else { //se neo houver o minimo de decimais para cortar, envia o valor recebido
					dBigDecimal = pegaDouble(String.valueOf(dRetorno));
				}

				// Building from the String keeps the short decimal text. new BigDecimal(double)
				// would carry the full binary expansion, where 2.675 is 2.67499999..., and that
				// would round down.
				bd = new BigDecimal(String.valueOf(dBigDecimal));
				bd = bd.setScale(qtd, RoundingMode.HALF_EVEN);

			}

			return bd.doubleValue();

		}
		catch (Exception e) {

			return 0.00;

		}

	}

	/**
	 * Same rounding as Arredondar2Double, but returns BigDecimal's text, which keeps trailing
	 * zeros at scale qtd: 2.5 with 2 gives "2.50". BigDecimal's text always uses a point, and
	 * getNumberFormated swaps it for a comma. Failures return "0.0".
	 */
	public static String Arredondar2String( double d , int qtd) {

		try {

			String strTemp = String.valueOf(d);
			double dRetorno = pegaDouble(strTemp);
			BigDecimal bd;

			if (strTemp.contains("E")) {

				bd = new BigDecimal(dRetorno);
				bd = bd.setScale(qtd, RoundingMode.HALF_EVEN);

			} else {

				int iDecimais = strTemp.indexOf('.');
				double dBigDecimal;

				strTemp = strTemp.substring(iDecimais);

				if (strTemp.length() >= 11) {//corta o valor se tiver 10 ou mais decimais
					dBigDecimal = pegaDouble(String.valueOf(d).substring(0, iDecimais) + String.valueOf(d).substring(iDecimais, iDecimais + 10));
				} else { //se neo houver o minimo de decimais para cortar, envia o valor recebido
					dBigDecimal = pegaDouble(String.valueOf(dRetorno));
				}

				bd = new BigDecimal(String.valueOf(dBigDecimal));
				bd = bd.setScale(qtd, RoundingMode.HALF_EVEN);

			}

			String str = bd + "";
			str.replace(",", ".");

			return str;

		}
		catch (Exception e) {

			return "0.0";

		}

	}

	/**
	 * Rounds valor half-even to qtdCasasDecimais places. If every kept decimal is zero, it drops
	 * the fraction and the point; otherwise it returns the rounded text with its zeros. "3.004"
	 * with 2 gives "3", "3.456" gives "3.46" and "1.5" gives "1.50". new BigDecimal runs outside
	 * the try, so text that is not a plain number, such as "3,5", throws NumberFormatException to
	 * the caller. Failures inside the try go to LogUtil.writeFile, and valor is returned as
	 * passed, unrounded.
	 */
	public static String removerZerosDireita( String valor, int qtdCasasDecimais ){

		String strBigDecimal = new BigDecimal(valor).setScale(qtdCasasDecimais, RoundingMode.HALF_EVEN)+"";

		strBigDecimal.replace(",", ".");

		try {

			// Starting one past the point, the substring reads exactly qtdCasasDecimais digits,
			// which setScale above guarantees exist.
			int indexPontoDecimal = strBigDecimal.indexOf('.') + 1; //adciona um para ignorar o ponto decimal
			String strTemp = strBigDecimal.substring(indexPontoDecimal, indexPontoDecimal + qtdCasasDecimais);

			if (pegaInteger(strTemp) == 0) {

				indexPontoDecimal--;
				strTemp = strBigDecimal.substring(0, indexPontoDecimal);
				valor = strTemp;

			} else {

				valor = strBigDecimal;
			}

		} catch (Exception e) {

			 e.printStackTrace();

			 LogUtil.writeFile("StringUtil.removerZerosDireita> Exception, valor='"+valor+"'.");

		}

		return valor;
	}

	/**
	 * Trims trailing zeros from the fraction but always keeps at least two decimal places, and
	 * never rounds. After a comma becomes a point, the loop walks back from the last character and
	 * stops at the first non-zero digit or at the third decimal. "12,5000" becomes "12.50", "12.0"
	 * stays as it is because it has fewer than three decimals, and text without a point is
	 * returned unchanged. A null valor is caught, logged and returned as null.
	 */
	public static String removerZerosDireita( String valor ){
		int removeu = 0;

		try{

			valor = valor.replace(",", "."); //muda a vírgula por ponto

			int indexPontoDecimal = valor.indexOf('.') + 3 ; //pula o ponto decimal e preserva 2 casas decimais
			int valorInicialParaRemover = valor.length() - 1;

			int inicioNumeroPraRemover = valor.indexOf('.') < 0 ? valor.length() : indexPontoDecimal; //sem ponto decimal não há zeros a remover

			// inicioNumeroPraRemover is the index of the third decimal. For "12.5000" the loop
			// visits indices 6 and 5 only, finds two zeros and cuts two characters.
			for( int iComeco = valorInicialParaRemover; iComeco >= inicioNumeroPraRemover; iComeco-- ){

				String strTemp = valor.substring(iComeco, iComeco+1);

				if ( strTemp.equals("0")) {
					removeu++;
				}else{
					break;  // sair do for, pois achou um diferente de zero na ultima casa numerica
				}

			}
			valor = valor.substring(0, valor.length() - removeu);  //remove os ultimos caracteres que forem 0.

		}catch (Exception e){

			e.printStackTrace();

			LogUtil.writeFile("StringUtil.removerZerosDireita> Exception, valor='"+valor+"'.");

		}

		return valor;
	}

	/**
	 * Rounds toward positive infinity, so 2.1 gives 3 and -2.9 gives -2, and whole numbers stay as
	 * they are. The text of d may be in exponent form such as 1.0E10, which BigDecimal parses.
	 * intValue then keeps only the low 32 bits of values outside int range. NaN and the infinities
	 * fail to parse and give 0.
	 */
	public static int Arredondar2Int( double d) {

		try {

			String strTemp = String.valueOf(d);
			BigDecimal bd = new BigDecimal(strTemp);
			bd = bd.setScale(0, RoundingMode.CEILING);
			return bd.intValue();

		}
		catch (Exception e) {
			return 0;
		}

	}

	public static double pegaDouble(ContentValues contentFields, String strField) {

		// A null map gives 0.0, and a missing key gives null text, which pegaDouble(String) also
		// turns into 0.0.
		if (contentFields == null) {

			return 0.0;

		}
		return pegaDouble(contentFields.getAsString(strField));
	}

	public static double pegaDouble(String str) {

		// Null or empty gives 0.0, and a comma is read as the decimal point, so "1,5" gives 1.5.
		// Text that still fails, such as "1.234,56" (which becomes "1.234.56"), prints a stack
		// trace and gives 0.0, so a real zero and bad input look the same. Double.parseDouble
		// itself ignores surrounding whitespace.
		if (str == null) {
			return 0.0;
		}
		else if (!(str.length() > 0)) {
			return 0.0;
		}

		double iValor = 0;

		str = str.replace(",", ".");

		try {

			iValor = Double.parseDouble(str);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return iValor;
	}

	public static int pegaInteger(ContentValues contentFields, String strField) {
		// As in pegaDouble, a null map or a missing key gives 0.
		if (contentFields == null) {
			return 0;
		}
		return pegaInteger(contentFields.getAsString(strField));
	}

	public static int pegaInteger(String str) {

		// Trims, then parses base-10 int text. Anything Integer.parseInt rejects, including
		// decimals such as "1.5", commas and values beyond int range, prints a stack trace and
		// gives 0. GetUnlockKey uses this to read single characters, where "-" also becomes 0.
		if (str == null) {
			return 0;
		}

		str = str.trim();

		if (str.length() <= 0) {
			return 0;
		}

		int iValor = 0;
		try {
			iValor = Integer.parseInt(str);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return iValor;
	}

	public static String pegaString(ContentValues contentFields, String strField) {

		// Returns "" only for a null map. A missing key or a null value still returns null, so
		// callers must handle both.
		if(contentFields == null) {
			return "";
		}
		return contentFields.getAsString(strField);
	}

	public static String invertString(String strText) {

		// Reverses the text one char at a time, so "abc" gives "cba". chars and chartemp are
		// separate arrays, so writing into chars never changes the source being read.
		char[] chars = strText.toCharArray();
		char[] chartemp;
		String strRetorno;

		chartemp = strText.toCharArray();
		int inv = strText.length() - 1;

		for (int i = 0; i <= strText.length() - 1; i++) {

			chars[i] = chartemp[inv];

			inv--;

		}

		strRetorno = new String(chars);
		return strRetorno;

	}

	/**
	 * Writes each byte as its signed decimal number with no separator, so {65, 66} gives "6566".
	 * Bytes above 127 come out negative with a '-', for example "-61".
	 */
	public static String asciiArrayToString(byte[] array) {

		String str;
		str = "";

		for (int i = 0; i < array.length; i++) {

			str += array[i];
		}
		return str;
	}

	/**
	 * Derives a six-digit code from the arguments and the date text from DataUtil. Each argument
	 * loses '-', '.' and ','. They are then joined, reversed, and every byte is written as decimal
	 * digits. Those digits go through an alternating doubling step and are checked in six equal
	 * groups, one check digit per group. Null arguments throw NullPointerException before the try,
	 * and failures inside it return "erro".
	 */
	public static String GetUnlockKey(String usercode,String cnpj,String company,String pserial,String id,String display, String ime, String versao, String marca ) {

		String strSomaCUUID, strDataAtual, strSoma;
		byte[] arrayID;
		DataUtil dataUtil = new DataUtil();

		strDataAtual = usercode + dataUtil.dataHoje("yyyy-MM-dd").replace("-", "").replace(".", "").replace(",", "");

		cnpj = cnpj.replace("-", "").replace(".", "").replace(",", "");

		pserial = pserial.replace("-", "").replace(".", "").replace(",", "");

		id = id.replace("-", "").replace(".", "").replace(",", "");

		display = display.replace("-", "").replace(".", "").replace(",", "");

		ime = ime.replace("-", "").replace(".", "").replace(",", "");

		company = company.replace("-", "").replace(".", "").replace(",", "");

		versao = versao.replace("-", "").replace(".", "").replace(",", "");

		marca = marca.replace("-", "").replace(".", "").replace(",", "");

		// The join order differs from the parameter order: usercode with the date comes first, and
		// company comes right after cnpj. Changing either order changes every code.
		String strCUUID = strDataAtual + cnpj + company + pserial + id + display + ime + versao + marca;

		strCUUID = invertString(strCUUID);

		// getBytes uses the platform default charset, so a non-ASCII letter in any argument
		// becomes several bytes, and some of them are negative.
		arrayID = strCUUID.getBytes();

		strCUUID = "";

		try {

			// Negative bytes put '-' signs into this text. When doubled, a '-' becomes 0. When
			// copied, it stays as '-' and pegaInteger later reads it as 0, so either way it acts
			// as a zero digit.
			strCUUID = asciiArrayToString(arrayID);

			// alterna entre dobrar o dígito e copiá-lo, começando pelo dobro
			boolean mylogic = true;
			strSomaCUUID = "";
			strSoma = "";

			// Starting with the first character, every other digit is doubled, and a double above
			// 9 becomes the sum of its two digits: 7 gives 14 and then 5, while 3 gives 6. The
			// characters in between are copied unchanged.
			for (int i = 0; i < strCUUID.length(); i++) {

				if (mylogic) {

					strSoma = (StringUtil.pegaInteger("" + strCUUID.charAt(i)) * 2) + "";
					if (StringUtil.pegaInteger(strSoma) > 9)
					{

						strSomaCUUID += (StringUtil.pegaInteger("" + strSoma.charAt(0)) + StringUtil.pegaInteger("" + strSoma.charAt(1)));

					}
					else {

						strSomaCUUID += strSoma;

					}

					mylogic = false;

				}
				else {

					strSomaCUUID += strCUUID.charAt(i);
					mylogic = true;

				}

			}

			strCUUID = strSomaCUUID;

			int iGrupo = 0;
			int iCont = 0;
			int iSoma = 0;

			// iGrupo is the size of each group, not the number of groups. The text is zero-padded
			// to a multiple of 6 and read as six runs of iGrupo digits, so any non-empty text
			// yields exactly six check digits.
			if ((strCUUID.length() % 6) == 0) {

				iGrupo = (strCUUID.length()) / 6;

			}
			else { //se nao existe grupos de 6 perfeitos, cria outro grupo, e depois completa com 0 para criar o ultimo grupo

				iGrupo = ((strCUUID.length()) / 6) + 1; //adiciona mais um grupo

				int iCompletar = ((iGrupo * 6) - strCUUID.length()); // ex: 7 de tamanho, iGrupo eh 2 e (2x6) = (12-7) = 5 missing numeros para completar

				for (int i = 0; i < iCompletar; i++) {

					strCUUID += "0";

				}

			}

			strSoma = "";
			iCont = 0;

			// Each group's digit sum is completed to the next multiple of 10. For the padded text
			// "123456700000" with groups of 2, the sums are 3, 7, 11, 7, 0 and 0, which give
			// "739300".
			for (int i = 0; i < strCUUID.length(); i++) {
				iSoma += StringUtil.pegaInteger("" + strCUUID.charAt(i));

				if (iCont == iGrupo - 1) {

					if ((iSoma % 10) == 0) {

						strSoma += "0";

					}
					else {

						strSoma += 10 - (iSoma % 10);
					}

					iSoma = 0;
					// iCont is set to -1 so that the increment below makes it 0 at the start of
					// the next group.
					iCont = -1;

				}

				iCont++;

			}

			return strSoma;

		}
		catch (Exception e) {

			return "erro";

		}

	}

	/**
	 * Tratamento de erros para usuário leia durante operação de faturamento
	 */
	public static String GetUserFriendlyErrorsToPrint(String strMessageError, Context appContext) {

		//verifica se o retorno está correto
		if (strMessageError.contains("<infProt")) {

			new DataUtil();

			// Branches are tested in order: protocol XML, schema-validation text, manual
			// rejection, request-creation error, method-invocation error, then everything else.
			// strMessageError must not be null. strRetornoAux keeps the full text because
			// strMessageError is narrowed below, and the catch falls back to that full text.
			String strRetornoAux = strMessageError;

			try {

				String strFinalMessage = "";

				// The +9 skips "<infProt" (eight characters) and the character after it, a space
				// or '>'. When an Id attribute is present the text still starts inside the tag, so
				// the next step jumps past the first '>'. Every tag below is read as indexOf plus
				// the opening tag's length, for example 7 for "<tpAmb>", so a missing tag makes
				// substring throw.
				strMessageError = strRetornoAux.substring(strRetornoAux.indexOf("<infProt") + 9, strRetornoAux.indexOf("</infProt>"));

				if (strMessageError.contains("Id=\"NFe")) {
					strMessageError = strMessageError.substring(strMessageError.indexOf(">") + 1); //pula para o primeiro delimitador ">" e avança um caracter
				}

				String strIdAmbiente = strMessageError.substring(strMessageError.indexOf("<tpAmb>") + 7, strMessageError.indexOf("</tpAmb>"));
				// Only "1" selects the logErroProducao label; any other value, the empty one
				// included, selects logErroHomologacao.
				String strAmbiente = strIdAmbiente.equals("1") ? appContext.getResources().getString(R.string.logErroProducao) : appContext.getResources().getString(R.string.logErroHomologacao);

				String strAccessKey = strMessageError.substring(strMessageError.indexOf("<chNFe>") + 7, strMessageError.indexOf("</chNFe>"));
				strAccessKey = getUserFriendlyAccessKey(strAccessKey);

				String strDataHoraRecebimento = strMessageError.substring(strMessageError.indexOf("<dhRecbto>") + 10, strMessageError.indexOf("</dhRecbto>"));
				strDataHoraRecebimento = DataUtil.converterFromTimeStampNFe31(strDataHoraRecebimento);

				strFinalMessage = appContext.getResources().getString(R.string.logErroRetornoSefaz)+"\r\n";
				strFinalMessage += appContext.getResources().getString(R.string.logErroChaveAcesso)+" "+strAccessKey+"\r\n";
				strFinalMessage += appContext.getResources().getString(R.string.logErroDataRecebimento)+" "+strDataHoraRecebimento+"\r\n";
				strFinalMessage += appContext.getResources().getString(R.string.logErroAmbiente)+" "+strAmbiente+"\r\n";
				strFinalMessage += appContext.getResources().getString(R.string.logErroCodStatus)+" "+strMessageError.substring(strMessageError.indexOf("<cStat>") + 7, strMessageError.indexOf("</cStat>"))+"\r\n";
				strFinalMessage += appContext.getResources().getString(R.string.logErroMotivo)+" "+strMessageError.substring(strMessageError.indexOf("<xMotivo>") + 9, strMessageError.indexOf("</xMotivo>")) + "\r\n";

				return StringUtil.removeCaracteresEspeciais(strFinalMessage, appContext);

			} catch (Exception e) {
				e.printStackTrace();
				return StringUtil.removeCaracteresEspeciais(strRetornoAux, appContext);
			}

		} else if (strMessageError.contains("XML INCONSISTENTE!")) { // Erro no parse do XML
			try {

				String strFinalMessage = appContext.getResources().getString(R.string.logErroRetornoRobo) + "\r\n";

				String strMensagemLimpa = strMessageError.replace("\r", "").replace("\n", ""); //limpa caracteres que atrapalham o split
				strMensagemLimpa = strMensagemLimpa.replace("Erro:", "");

				String strCampo;

				String[] arrayStringCampoErrado;
				// After splitting on single quotes, the odd-indexed pieces are the quoted parts.
				// For The 'nfe:CNPJ' element is invalid - The value '12' is invalid the pieces are
				// "The ", "nfe:CNPJ", " element is invalid - The value ", "12" and " is invalid".
				// CNPJ is reported with value 12, and i jumps past the value.
				arrayStringCampoErrado = strMensagemLimpa.split("\'"); //quebra as strings

				for (int i = 1 ; i < arrayStringCampoErrado.length; i++) { // o elemento 0 não tem nada a ver..

					//não mostra erro duplicado
					if (arrayStringCampoErrado[i].contains("nfe:") && !arrayStringCampoErrado[i+1].contains("The Pattern")) {

						strCampo = arrayStringCampoErrado[i].substring(arrayStringCampoErrado[i].indexOf("nfe:")).replace("nfe:", "");

						strFinalMessage += "* "+appContext.getResources().getString(R.string.msgJsonErroOcampo);
						strFinalMessage += " "+strCampo+" "+appContext.getResources().getString(R.string.msgJsonErroEstaInvalido);

						if (arrayStringCampoErrado[i+1].contains("value")) {
							// The value is piece i + 2, and reading past the end also lands in the
							// catch. GetUserFriendlyFieldsToPrint appends a hint for the field, or
							// "" for a field it does not know.
							strFinalMessage += ", "+appContext.getResources().getString(R.string.msgJsonErroOValor)+" '"+arrayStringCampoErrado[i+2]+"' "+appContext.getResources().getString(R.string.msgJsonErroEstaIncorreto)+""+ GetUserFriendlyFieldsToPrint(strCampo, appContext) + "\r\n\r\n";
							i=i+2;
						}

					}

				}

				return StringUtil.removeCaracteresEspeciais(strFinalMessage, appContext);

			} catch (Exception e) {

				e.printStackTrace();
				return StringUtil.removeCaracteresEspeciais(strMessageError, appContext);

			}

		} else if (strMessageError.equalsIgnoreCase(appContext.getResources().getString(R.string.msgNotaRejeitadaManualmente))) { //Rejeicao manual

			// The comparison ignores case, but the whole message must equal the
			// msgNotaRejeitadaManualmente resource.
			return StringUtil.removeCaracteresEspeciais(strMessageError, appContext);

		} else if (strMessageError.contains("Erro ao criar a Solicita")) {

			String strFinalMessage = appContext.getResources().getString(R.string.logErroRetornoRobo) + "\r\n";
			strFinalMessage += appContext.getResources().getString(R.string.msgErroAoGerarXmlNFe) + "\r\n";

			try {

				// 27 is the length of "Instance validation error: ". The value runs up to "is not
				// a valid value", so it keeps the space before that phrase. The field name is
				// everything after the 30-character prefix ending in "cEnum310.", with its dots
				// turned into spaces. When substring throws, as it does when "is not a valid
				// value" is absent, the catch returns the two header lines with accents removed.
				String strValue = " '"+strMessageError.substring(strMessageError.indexOf("Instance validation error: ") + 27,
						strMessageError.indexOf("is not a valid value"))+"' ";

				String strField = strMessageError.substring(strMessageError.indexOf("SivaNFeBusiness.Util.cEnum310.") + 30).replace(".", " ");

				strFinalMessage +=appContext.getResources().getString(R.string.msgJsonErroOcampo);
				strFinalMessage +=" "+ strField+" "+appContext.getResources().getString(R.string.msgJsonErroEstaInvalido);
				strFinalMessage +=", "+appContext.getResources().getString(R.string.msgJsonErroOValor)+" "+strValue + " "+appContext.getResources().getString(R.string.msgJsonErroEstaIncorreto)+"\r\n";

				return strFinalMessage;

			} catch (Exception e) {

				e.printStackTrace();

				return StringUtil.removeCaracteresEspeciais(strFinalMessage, appContext);

			}

		} else if (strMessageError.contains(appContext.getResources().getString(R.string.logErroAoInvocarMetodo))){ //erros provenientes de um campo inválido

			String strFinalMessage = appContext.getResources().getString(R.string.logErroRetornoRobo) + "\r\n";
			strFinalMessage += appContext.getResources().getString(R.string.logErroAoInvocarMetodo);
			try {

				// The slice starts 25 characters after the position of the logErroAoInvocarMetodo
				// text and ends just after the first quote that is followed by a period.
				strFinalMessage += " '" + strMessageError.substring(strMessageError.indexOf(appContext.getResources().getString(R.string.logErroAoInvocarMetodo)) + 25, strMessageError.indexOf("'.") + 1) + "'\r\n";
				return strFinalMessage;

			} catch (Exception e) {

				e.printStackTrace();

					return StringUtil.removeCaracteresEspeciais(strFinalMessage, appContext);
			}

		} else {

			// Messages that match no marker only have their accents removed.
			return StringUtil.removeCaracteresEspeciais(strMessageError, appContext);
		}

	}

	/**
	 * Tratamento de erros para usuário leia durante operação de faturamento
	 */
	public static String GetUserFriendlyErrors(String strMessageError, Context appContext) {

		// verifica se o retorno esta correto
		if (strMessageError.contains("<infProt")) {

			new DataUtil();

			// Screen variant of GetUserFriendlyErrorsToPrint, with the same markers in the same
			// order and the same tag offsets. Its output is HTML with <p>, <br>, <u> and colored
			// <font> tags, and accents are kept. The first two branches return the raw message on
			// failure, while the request-creation and invocation branches return the header they
			// had built. A final marker branch handles text that contains the logErroRetornoRobo
			// resource.
			String strRetornoAux = strMessageError;

			try {

				String strFinalMessage = "";

				strMessageError = strRetornoAux.substring(strRetornoAux.indexOf("<infProt") + 9, strRetornoAux.indexOf("</infProt>"));

				if (strMessageError.contains("Id=\"NFe")) {
					strMessageError = strMessageError.substring(strMessageError.indexOf(">") + 1); // pula para o primeiro delimitador ">" e avança um caracter
				}

				String strIdAmbiente = strMessageError.substring(strMessageError.indexOf("<tpAmb>") + 7, strMessageError.indexOf("</tpAmb>"));
				String strAmbiente = strIdAmbiente.equals("1")? appContext.getResources().getString(R.string.logErroProducao): appContext.getResources().getString(R.string.logErroHomologacao);

				String strAccessKey = strMessageError.substring(strMessageError.indexOf("<chNFe>") + 7, strMessageError.indexOf("</chNFe>"));
				strAccessKey = getUserFriendlyAccessKey(strAccessKey);

				String strDataHoraRecebimento = strMessageError.substring(strMessageError.indexOf("<dhRecbto>") + 10, strMessageError.indexOf("</dhRecbto>"));
				strDataHoraRecebimento = DataUtil.converterFromTimeStampNFe31(strDataHoraRecebimento);

				strFinalMessage = "<p>"+appContext.getResources().getString(R.string.logErroRetornoSefaz)+"</p>";
				strFinalMessage += "<font color=\"blue\">"+appContext.getResources().getString(R.string.logErroChaveAcesso)+"</font>  "+strAccessKey+"<br>";
				strFinalMessage += "<font color=\"blue\">"+appContext.getResources().getString(R.string.logErroDataRecebimento)+"</font>  "+strDataHoraRecebimento+"<br>";
				strFinalMessage += "<font color=\"blue\">"+appContext.getResources().getString(R.string.logErroAmbiente)+"</font>  "+strAmbiente+"<br>";
				strFinalMessage += "<font color=\"blue\">"+appContext.getResources().getString(R.string.logErroCodStatus)+"</font>  "+strMessageError.substring(strMessageError.indexOf("<cStat>") + 7, strMessageError.indexOf("</cStat>"))+"<br>";
				strFinalMessage += "<font color=\"blue\">"+appContext.getResources().getString(R.string.logErroMotivo)+"</font>  <font color=\"red\">"+strMessageError.substring(strMessageError.indexOf("<xMotivo>") + 9, strMessageError.indexOf("</xMotivo>"))+"</font><br>";

				return strFinalMessage;

			} catch (Exception e) {
				e.printStackTrace();
				return strRetornoAux;
			}

		} else if (strMessageError.contains("XML INCONSISTENTE!")) { // Erro no parse do XML
			try {

				String strFinalMessage = "<p>"+appContext.getResources().getString(R.string.logErroRetornoRobo)+"</p>";

				String strMensagemLimpa = strMessageError.replace("\r", "").replace("\n", ""); // limpa caracteres que atrapalham o split
				strMensagemLimpa = strMensagemLimpa.replace("Erro:", "");

				String strCampo;

				String[] arrayStringCampoErrado;
				arrayStringCampoErrado = strMensagemLimpa.split("\'"); // quebra as strings

				for (int i = 1 ; i < arrayStringCampoErrado.length; i++) { // o elemento 0 não tem nada a ver..

					// não mostra erro duplicado
					if (arrayStringCampoErrado[i].contains("nfe:") && !arrayStringCampoErrado[i+1].contains("The Pattern")) {

						strCampo = arrayStringCampoErrado[i].substring(arrayStringCampoErrado[i].indexOf("nfe:")).replace("nfe:", "");

						strFinalMessage += "* "+appContext.getResources().getString(R.string.msgJsonErroOcampo);
						// The field name is underlined, the offending value is wrapped in red, and
						// GetUserFriendlyFields supplies the HTML hint that follows.
						strFinalMessage += " <u>"+strCampo+"</u> "+appContext.getResources().getString(R.string.msgJsonErroEstaInvalido);

						if (arrayStringCampoErrado[i+1].contains("value")) {
							strFinalMessage += ", "+appContext.getResources().getString(R.string.msgJsonErroOValor)+" <font color=\"red\">'"+arrayStringCampoErrado[i+2]+"'</font> "+appContext.getResources().getString(R.string.msgJsonErroEstaIncorreto)+""+ GetUserFriendlyFields(strCampo, appContext) + "<br><br>";
							i=i+2;
						}

					}

				}

				return strFinalMessage;

			} catch (Exception e) {

				e.printStackTrace();
				return strMessageError;

			}

		} else if (strMessageError.equalsIgnoreCase(appContext.getResources().getString(R.string.msgNotaRejeitadaManualmente))) { // Rejeicao manual

			// A manual rejection comes back as the message itself in red, with accents kept.
			return "<font color=\"red\">"+strMessageError+"</font>";

		} else if (strMessageError.contains("Erro ao criar a Solicita")) {

			String strFinalMessage = "<p>"+appContext.getResources().getString(R.string.logErroRetornoRobo) + "</p>";
			strFinalMessage += appContext.getResources().getString(R.string.msgErroAoGerarXmlNFe)+"<br>";

			try {

				String strValue = " <font color=\"red\">'"+strMessageError.substring(strMessageError.indexOf("Instance validation error: ") + 27,
						strMessageError.indexOf("is not a valid value"))+"'</font> ";

				String strField = strMessageError.substring(strMessageError.indexOf("SivaNFeBusiness.Util.cEnum310.") + 30).replace(".", " ")+"</u> ";

				strFinalMessage +=appContext.getResources().getString(R.string.msgJsonErroOcampo);
				strFinalMessage +="<u>"+ strField+"</u>"+appContext.getResources().getString(R.string.msgJsonErroEstaInvalido);
				strFinalMessage +=", "+appContext.getResources().getString(R.string.msgJsonErroOValor)+" "+strValue + " "+appContext.getResources().getString(R.string.msgJsonErroEstaIncorreto)+"<br>";

				return strFinalMessage;

			} catch (Exception e) {

				e.printStackTrace();

				return strFinalMessage;

			}

		} else if (strMessageError.contains(appContext.getResources().getString(R.string.logErroAoInvocarMetodo))){ // erros provenientes de um campo inválido

			String strFinalMessage = "<p>"+appContext.getResources().getString(R.string.logErroRetornoRobo) + "</p>";
			strFinalMessage += appContext.getResources().getString(R.string.logErroAoInvocarMetodo);
			try {

				strFinalMessage += " <font color=\"red\">'" + strMessageError.substring(strMessageError.indexOf(appContext.getResources().getString(R.string.logErroAoInvocarMetodo)) + 25, strMessageError.indexOf("'.") + 1) + "'</font><br>";
				return strFinalMessage;

			} catch (Exception e) {

				e.printStackTrace();

				return strFinalMessage;

			}

		} else if (strMessageError.contains(appContext.getResources().getString(R.string.logErroRetornoRobo))) {

			try {

				// Reached only by messages that matched no earlier marker. Text containing the
				// logErroRetornoRobo resource just has its CR LF pairs turned into <br>.
				String strFinalMessage = strMessageError;

				 strFinalMessage = strFinalMessage.replace("\r\n", "<br>");

				return strFinalMessage;

			} catch (Exception e) {

				e.printStackTrace();
				return "";

			}

		} else {

			// Messages that match no marker are returned unchanged.
			return strMessageError;
		}

	}

	public static String getUserFriendlyAccessKey(String strAccessKey){

		// Formats a 44-character access key as eleven groups of four characters, each followed by
		// a space, the last one included. Characters beyond 44 are dropped. For a key shorter than
		// 44, substring throws before the assignment, so the key comes back unchanged.
		try {

			strAccessKey = strAccessKey.substring(0, 4) + " "
					+ strAccessKey.substring(4, 8) + " "
					+ strAccessKey.substring(8, 12) + " "
					+ strAccessKey.substring(12, 16) + " "
					+ strAccessKey.substring(16, 20) + " " // Retornar a chave de acesso em grupos de 4 dígitos
					+ strAccessKey.substring(20, 24) + " "
					+ strAccessKey.substring(24, 28) + " "
					+ strAccessKey.substring(28, 32) + " "
					+ strAccessKey.substring(32, 36) + " "
					+ strAccessKey.substring(36, 40) + " "
					+ strAccessKey.substring(40, 44) + " ";

		} catch (Exception e) {

			e.printStackTrace();
		}

		return strAccessKey;
	}

	/**
	 * Repassa mensagem de orientação de onde consertar o problema caso ocorra um erro de parse do XML
	 * @param campo com erro retornado do robô de transmissão
	 * @return orientações
	 */
	public static String GetUserFriendlyFields(String campo, Context context){

		// Maps an XML field name to the msgJsonErroVerifique text followed by underlined dotted
		// names such as Clientes.cod_cnpj_fat. Comparison is exact and case-sensitive against the
		// campoXML resources, and the first equal one wins. Some pairs share a hint: CNPJ and CPF,
		// cEAN and cEANTrib, uCom and uTrib, pMVAST and pRedBCST. Unknown names give "", and so
		// does a null campo, whose NullPointerException is caught.
		String strMessageField = "";

		try {

			if (campo.equals(context.getResources().getString(R.string.campoXMLCNPJ))) { // CNPJ 0;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.cod_cnpj_fat</u>, <u>Emissor.cod_cnpj</u>, <u>Transportador.cod_cnpj</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLCPF))) { // CPF 1;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.cod_cnpj_fat</u>, <u>Emissor.cod_cnpj</u>, <u>Transportador.cod_cnpj</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLIE))) { // IE 2;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.cod_inscricao_fat</u>, <u>Emissor.cod_inscricao</u>, <u>Transportador.cod_inscricao</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLemail))) { // email 3;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.des_email_nfe</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLUF))) { // UF 4;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.cod_uf_fat</u>, <u>Emissor.cod_uf</u>, <u>Transportador.cod_uf</u>, <u>Transportador.cod_uf_placa</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcMun))) { // cMun 5;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.nro_dest_cmun</u>, <u>Emissor.nro_ide_cmunfg</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcPais))) { // cPais 6;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.nro_dest_pais</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLfone))) { // fone 7;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.nro_telefone</u>, <u>Emissor.nro_telefone</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLnro))) { // nro 8;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.nro_end_fat</u>, <u>Emissor.nro_endereco</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxBairro))) { // xBairro 9;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.des_bairro_fat</u>, <u>Emissor.des_bairro</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxCpl))) { // xCpl 10;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.des_compl_fat</u>, <u>Emissor.des_complemento</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxLgr))) { // xLgr 11;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.des_endereco_fat</u>, <u>Emissor.des_endereco</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxMun))) { // xMun 12;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.des_cidade_fat</u>, <u>Emissor.des_cidade</u>, <u>Transportador.des_cidade</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxNome))) { // xNome 13; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.des_cliente</u>, <u>Emissor.des_emissor</u>, <u>Transportador.des_transportador</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLCST))) { // CST 14; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.cod_cofins_cst</u>, <u>Precos.flg_situacao_trib</u>, <u>Precos.cod_pis_cst</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpCOFINS))) { // pCOFINS 15; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.nro_cofins_pcofins</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLorig))) { // orig 16;  //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.flg_situacao_trib[0]</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpICMS))) { // pICMS 17; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.per_icms_destino</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpICMSST))) { // pICMSST 18; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.per_icms_origem</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpMVAST))) { // pMVAST 19; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.cof_iva</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpRedBCST))) { // pRedBCST 20; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.cof_iva</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpRedBC))) { // pRedBC 21; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.cof_base_calculo</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpCredSNN))) { // pCredSNN 22; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.per_pcredsn</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpPIS))) { // pPIS 23; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.nro_pis_ppis</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLCFOP))) { // CFOP 24; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Precos.cod_cfop</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLNCM))) { // NCM 25; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.nro_ncm</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcEAN))) { // cEAN 26; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.cod_barras</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcEANTrib))) { // cEANTrib 27; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.cod_barras</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcProd))) { // cProd 28; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.cod_produto</u>).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLUFCons))) { // UFCons 29; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Clientes.cod_uf</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLcProdANP))) { // cProdANP 30; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.cod_cprodanp</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLpMixGN))) { // pMixGN 31; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.per_pmixgn</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLuCom))) { // uCom 32; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.des_unidade</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLuTrib))) { // uTrib 33; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.des_unidade</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLxPed))) { // xPed 34; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Lancamentos.cod_pedido</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLxProd))) { // xProd 35; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Produtos.des_produto</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLCRT))) { // CRT 36; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Emissor.nro_emit_crt</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLcMunFG))) { // cMunFG 37; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Emissor.nro_ide_cmunfg</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLcUF))) { // cUF 38; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Emissor.cod_uf</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLnatOp))) { // natOp 39; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Operacao.des_operacao</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLserie))) { // serie 40; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>SetupUsuario.P12</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLtpAmb))) { // tpAmb 41; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>SetupUsuario.P19</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLtpEmis))) { // tpEmis 42; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Operacao.flg_opcao</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLinfCpl))) { // infCpl 43; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Paranota.obs_mensagem#</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLmodFrete))) { // modFrete 44; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Transportador.flg_frete</u>).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLplaca))) { // placa 45; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (<u>Transportador.des_placa</u>).";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strMessageField;

	}
	/**
	 * Repassa mensagem de orientação de onde consertar o problema caso ocorra um erro de parse do XML, sem marcação HTML, para impressão
	 * @param campo com erro retornado do robô de transmissão
	 * @return orientações
	 */
	public static String GetUserFriendlyFieldsToPrint(String campo, Context context){

		// Same mapping and order as GetUserFriendlyFields, without <u> tags, for printing. The two
		// lists are separate, so a field added to only one of them is unknown to the other.
		String strMessageField = "";

		try {

			if (campo.equals(context.getResources().getString(R.string.campoXMLCNPJ))) { // CNPJ 0;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.cod_cnpj_fat, Emissor.cod_cnpj, Transportador.cod_cnpj).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLCPF))) { // CPF 1;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.cod_cnpj_fat, Emissor.cod_cnpj, Transportador.cod_cnpj).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLIE))) { // IE 2;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.cod_inscricao_fat, Emissor.cod_inscricao, Transportador.cod_inscricao).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLemail))) { // email 3;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.des_email_nfe).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLUF))) { // UF 4;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.cod_uf_fat, Emissor.cod_uf, Transportador.cod_uf, Transportador.cod_uf_placa).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcMun))) { // cMun 5;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.nro_dest_cmun, Emissor.nro_ide_cmunfg).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcPais))) { // cPais 6;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.nro_dest_pais).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLfone))) { // fone 7;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.nro_telefone, Emissor.nro_telefone).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLnro))) { // nro 8;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.nro_end_fat, Emissor.nro_endereco).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxBairro))) { // xBairro 9;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.des_bairro_fat, Emissor.des_bairro).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxCpl))) { // xCpl 10;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.des_compl_fat, Emissor.des_complemento).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxLgr))) { // xLgr 11;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.des_endereco_fat, Emissor.des_endereco).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxMun))) { // xMun 12;
				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.des_cidade_fat, Emissor.des_cidade, Transportador.des_cidade).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLxNome))) { // xNome 13; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.des_cliente, Emissor.des_emissor, Transportador.des_transportador).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLCST))) { // CST 14; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.cod_cofins_cst, Precos.flg_situacao_trib, Precos.cod_pis_cst).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpCOFINS))) { // pCOFINS 15; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.nro_cofins_pcofins).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLorig))) { // orig 16;  //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.flg_situacao_trib[0]).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpICMS))) { // pICMS 17; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.per_icms_destino).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpICMSST))) { // pICMSST 18; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.per_icms_origem).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpMVAST))) { // pMVAST 19; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.cof_iva).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpRedBCST))) { // pRedBCST 20; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.cof_iva).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpRedBC))) { // pRedBC 21; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.cof_base_calculo).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpCredSNN))) { // pCredSNN 22; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.per_pcredsn).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLpPIS))) { // pPIS 23; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.nro_pis_ppis).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLCFOP))) { // CFOP 24; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Precos.cod_cfop).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLNCM))) { // NCM 25; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.nro_ncm).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcEAN))) { // cEAN 26; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.cod_barras).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcEANTrib))) { // cEANTrib 27; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.cod_barras).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLcProd))) { // cProd 28; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.cod_produto).";

			}else if (campo.equals(context.getResources().getString(R.string.campoXMLUFCons))) { // UFCons 29; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Clientes.cod_uf).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLcProdANP))) { // cProdANP 30; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.cod_cprodanp).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLpMixGN))) { // pMixGN 31; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.per_pmixgn).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLuCom))) { // uCom 32; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.des_unidade).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLuTrib))) { // uTrib 33; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.des_unidade).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLxPed))) { // xPed 34; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Lancamentos.cod_pedido).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLxProd))) { // xProd 35; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Produtos.des_produto).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLCRT))) { // CRT 36; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Emissor.nro_emit_crt).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLcMunFG))) { // cMunFG 37; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Emissor.nro_ide_cmunfg).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLcUF))) { // cUF 38; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Emissor.cod_uf).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLnatOp))) { // natOp 39; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Operacao.des_operacao).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLserie))) { // serie 40; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (SetupUsuario.P12).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLtpAmb))) { // tpAmb 41; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (SetupUsuario.P19).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLtpEmis))) { // tpEmis 42; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Operacao.flg_opcao).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLinfCpl))) { // infCpl 43; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Paranota.obs_mensagem#).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLmodFrete))) { // modFrete 44; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Transportador.flg_frete).";

			} else if (campo.equals(context.getResources().getString(R.string.campoXMLplaca))) { // placa 45; //////////////////

				strMessageField = context.getResources().getString(R.string.msgJsonErroVerifique)+" (Transportador.des_placa).";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strMessageField;

	}


	/**
	 * Retorna o trecho entre o protocolo e o primeiro '.' da URL
	 * Ex: https://sistema.example >> sistema
	 */
	public static String mascararUrl(String strUrl) {

		String strProtocolo = "https://";

		if (! strUrl.contains("https://")) {
			strProtocolo = "http://";
		}

		String strMascara = "";

		try {

			strMascara = strUrl.substring(strUrl.indexOf(strProtocolo) + strProtocolo.length(), strUrl.indexOf("."));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strMascara;
	}

	/**
	 * Define o domínio do host com base na url recebida
	 * Ex.: http://servidor.example/app/dados.json
	 * Retorna: servidor.example
	 */
	public static String getDomainFromUrl(String strUrl) {
		String strDomain = "";

		String strProtocolo = "https://";

		if (! strUrl.contains("https://")) {
			strProtocolo = "http://";
		}

		try {

			strDomain = strUrl.substring(strUrl.indexOf(strProtocolo) + strProtocolo.length(), strUrl.length());
			strDomain = strDomain.substring(0, strDomain.indexOf("/"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strDomain;
	}

	/**
	 * Se for uma valida URL com protocolo
	 */
	public static boolean isURL(String strUrl) {
		boolean bResponse = false;

		try {

			if (strUrl.contains("https://") || strUrl.contains("http://")) {
				bResponse = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bResponse;
	}

	public static String getQuantidadeImpressao(double dQuantidadeProduto) {

		// Whole quantities print with no decimals and fractional ones with two, so 3.0 gives "3"
		// and 2.5 gives "2.50". String.format uses the default locale, so the separator may be a
		// comma. A negative fraction such as -2.5 fails the > 0 test and prints with no decimals,
		// rounded half-up to "-3".
		if ((dQuantidadeProduto - ((int)dQuantidadeProduto)) > 0f) {
			return String.format("%.2f", dQuantidadeProduto).trim();
		} else {
			return String.format("%.0f", dQuantidadeProduto).trim();
		}

	}

	public static String getStringVaziaNaoHa(String strValor, Context appContext) {
		// Null or empty text becomes the campoTextoVazioNaoHa resource. Any other text,
		// whitespace-only included, is uppercased with the default locale.
		if (isEmpty(strValor)) {
			return appContext.getResources().getString(R.string.campoTextoVazioNaoHa);
		} else {
			return strValor.toUpperCase();
		}
	}

	//Versão long de pegaInteger, para valores maiores como códigos de barras
	public static long pegaLong(String strValor) {

		// Follows pegaInteger's rules with long range. Failures are logged under the tag "pegaInt"
		// as well as printed, and give 0, so a code of zero and unparseable text look alike.
		if (strValor == null) {
			return 0;
		}
		strValor = strValor.trim();

		if (strValor.length() <= 0) {
			return 0;
		}

		long iValor = 0;
		try {
			iValor = Long.parseLong(strValor);
		}
		catch (Exception e) {
			Log.e("pegaInt","erro ao converter '" + strValor + "'");
			e.printStackTrace();
		}

		return iValor;
	}


	/**
	 * Adiciona formatação para números
	 */
	public static String getNumberFormated(Object dValor) {

		// Accepts a String, parsed by pegaDouble, or a Double. The (double) casts unbox a Double,
		// so an Integer or other box throws ClassCastException and null throws
		// NullPointerException. Zero gives "0,00". Values below 1, negatives included, go through
		// Arredondar2String with the point swapped for a comma and no grouping: 0.5 gives "0,50"
		// and -1234.5 gives "-1234,50".
		if(dValor instanceof String){
			dValor = pegaDouble((String)dValor);
		}

		if ((double) dValor == 0) {
			return "0,00";
		}else if((double) dValor < 1) {
			return Arredondar2String((double)dValor, 2).replace(".", ",");
		}else{

			// From 1 up, the value is rounded half-even to two places and formatted with pt-BR
			// symbols, a point for thousands and a comma for decimals, so 1234.5 gives "1.234,50".
			// The pattern has no 0 before its point; values here are at least 1, so an integer
			// digit is always printed.
			double dValorArredondado = Arredondar2Double((double)dValor, 2);

			try {


				DecimalFormatSymbols dfs = new DecimalFormatSymbols(new Locale("pt", "BR")); //adiciona o separador de milhar

				DecimalFormat formatter = new DecimalFormat("###,###,###,###,###.00", dfs); //máscara para impressão
				return formatter.format(dValorArredondado);

			} catch (Exception e) {

				//registra no arquivo de log
				LogUtil.writeFile("Erro ao formatar valor do preco: " + dValorArredondado);

				// On a formatting failure, the message, each stack frame and a closing quote go to
				// LogUtil.writeFile, and the two-decimal text with a comma and no grouping is
				// returned.
				StackTraceElement[] arrayStackTrace = e.getStackTrace();
				LogUtil.writeFile("StringUtil: Erro ao formatar valor do preco '" + dValorArredondado + ":" + e.getMessage() + "';\r\nCause:'");
				for (int i = 0; i < arrayStackTrace.length; i++) {
					LogUtil.writeFile(""+arrayStackTrace[i].toString());
				}
				LogUtil.writeFile("'");

				return Arredondar2String(dValorArredondado, 2).replace(".", ",");
			}

		}

	}

	/**
	 * Retira formatação numérica do campo enviado
	 */
	public static String getNumberNotFormated(String strValor) {

		// Expects pt-BR text. Every '.' is removed as a thousands mark before the comma becomes
		// the point, so "1.234,50" gives "1234.50" but "12.5" gives "125".
		strValor = strValor.replace(".","").replace(",",".");
		return strValor;

	}

	public static String exportarStringBanco(Object ob, Method getSaveDadosBancoMethod) {

		// Calls the given no-argument method on ob and returns its text as is, without quoting or
		// cutting. Any failure, such as a null return, a method from another class or an exception
		// inside it, gives the empty SQL literal "''".
		try {

			//verifica se existe função e joga no campo a chamada do metodo
			return  getSaveDadosBancoMethod.invoke(ob).toString();

		} catch (Exception e) {
			return  "''";
		}

	}

	public static <T> String exportarStringSQL(Class<T> classe, Object ob, String strGetSetMethod, boolean withLiterals, int maxField) {

		try {

			// getMethod finds only public no-argument methods, inherited ones included. The text
			// is cut to maxField characters. With withLiterals it is also trimmed, its quotes are
			// doubled and it is wrapped in quotes, so a getter returning "D'Ávila" with maxField 5
			// gives 'D''Ávi'. Without withLiterals the cut text is returned untrimmed. A missing
			// method, a null result or a thrown exception gives '' or "" to match the chosen form.
			Method getMethod = classe.getMethod(strGetSetMethod);
			//verifica se existe função e joga no campo a chamada do metodo
			String strReturn =  getMethod.invoke(ob).toString();

			//corta até onde deve
			if (strReturn.length() > maxField) {
				strReturn = strReturn.substring(0, maxField);
			}

			//Adiciona aspas simples para inserir a string no banco, duplicando as aspas internas
			if (withLiterals) {
				return  "'" + strReturn.trim().replace("'", "''") + "'";
			} else {
				return strReturn;
			}

		} catch (Exception e) {

			if (withLiterals) {
				return  "''";
			} else {
				return "";
			}
		}

	}


	public static List<String> getImageJpgListFromHtml(String bodyHtml){
		// Parses the HTML with jsoup and collects anchors whose href ends in ".jpg". The list
		// holds each link's visible text, not its href, so <a href="f/x.jpg">foto</a> yields
		// "foto". If nothing matches, the list is empty rather than null.
		List<String> imgList =  new ArrayList<>();

		Document doc = Jsoup.parse(bodyHtml);
		Elements links = doc.select("a[href$=.jpg]");

		for (Element link : links) {
			imgList.add(link.text());
		}

		return imgList;
	}

}
