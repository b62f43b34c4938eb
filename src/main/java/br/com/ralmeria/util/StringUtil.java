/*
 * Text helpers for fixed-width export and printing: word wrapping to a maximum line width,
 * quoting, padding and truncating strings, number formatting with a dot decimal separator or
 * leading zeros, swapping accented characters for plain letters, and emptiness checks for strings
 * and ContentValues entries. removeCaracteresEspeciais and decodeText are instance methods, so
 * exportarCaracter creates an instance to use the first. removeCaracteresEspeciais reads its
 * search patterns from Android string resources, so it needs a Context.
 */
package br.com.ralmeria.util;

import android.content.ContentValues;
import android.content.Context;

import br.com.ralmeria.sivatambasa.R;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

	public static String quebraLinhaCaixaDeImpressao(String texto, int maxChar){
		// Double spaces are collapsed before splitting on single spaces, and tam counts the
		// characters already on the current line. Example with maxChar 10 and "hello world foo":
		// hello sets tam to 6; world pushes tam to 12, so a CRLF is added and tam restarts at 5;
		// foo brings tam to 9. The result is "hello \r\nworld foo ", with a trailing space.
		String[] sTemp = texto.trim().replace("  "," ").replace("   ", " ").split(" ");
		String strReturn = "";
		int tam = 0;
		
		for(String palavra: sTemp){
			// A word at least maxChar long is cut into pieces: the first piece fills what is left
			// of the current line and later pieces take up to maxChar each. Example with maxChar 4
			// and "abcdefgh" at the start: tam becomes 1, so "abc" ends the first line, "defg"
			// ends the second, and "h " starts the third with tam 1.
			if(palavra.length() >= maxChar){
				tam++;
				if(tam >= maxChar){
					strReturn += "\r\n";
					tam = 0;
				}
				String palavraTemp = palavra;
				while(palavraTemp.length() > maxChar - tam){
					int posicao = maxChar - tam;
					strReturn += palavraTemp.substring(0,posicao) + "\r\n";
					palavraTemp = palavraTemp.substring(posicao);
					tam = 0;
				}
				tam = palavraTemp.length();
				strReturn += palavraTemp + " ";
			}else{
				// The +1 counts the space after the word. When the line would reach maxChar, a
				// CRLF goes before the word and tam restarts at the word's own length.
				tam += palavra.length() + 1;
				
				if(tam >= maxChar){
					strReturn += "\r\n";
					tam = palavra.length();
				}
				strReturn+=palavra + " ";
			}
		}
		return strReturn;
	}
	
	/**
	 * Traz o valor de uma String formatado com aspas simples
	 * 
	 * @param str
	 * @param size
	 * @return
	 */
	public static String exportarString(String str, int size){
		// Null becomes an empty string. The value is cut to size before trimming, so "abc " with
		// size 10 gives 'abc', and the text inside the quotes is never longer than size.
		str = (str == null ? "" : str.length() > size ? str.substring(0, size) : str);
		return "'"+str.trim()+"'";
	}
	
	/**
	 * Traz o valor de um caracter
	 * 
	 * @param str
	 * @param size
	 * @return
	 */
	public static String exportarCaracter(String str, int size, boolean prefixo, Context context){
		//Prefixo ira trazer o espaço vindo da esquerda

		str = new StringUtil().removeCaracteresEspeciais(str, context);
		
		// A string longer than size is cut. A shorter one is padded with spaces on the left when
		// prefixo is true and on the right otherwise, so "ab" with size 5 gives "   ab" or "ab
		// ". A null str comes back empty from removeCaracteresEspeciais, so the result is size
		// spaces.
		if(str.length() > size){
			return str.substring(0, size);
		}
		
		String prefix = "";
		for(int i=str.length();i<size;i++){
			prefix += " ";
		}
		
		if(prefixo){
			return prefix +str;
		}

		return str + prefix;
	}
	
	/**
	 * Retorna a quantidade de espacos que faltam para a String atingir o tamanho informado
	 * 
	 * @return
	 */
	public static int qtdEspacosFormat(String str, int size){
		// For example, "abc" with size 5 gives 2. A string longer than size gives 0 rather than a
		// negative count.
		int value = size - str.length();
		if(value < 0){
			return 0;
		}
		return value;
	}
	
	/**
	 * Traz o valor formatado de acordo com o tipo de casas decimais Exemplo.:
	 * 1.99
	 * 
	 * @param str
	 * @param decimals
	 * @return String
	 */
	public static String exportarNumerico(String str, int decimals){
		String casas = "";
		// Only the decimal separator is fixed to a dot, and the pattern has no grouping, so no
		// thousands separator appears. For example, "1.987" with 2 decimals builds the pattern
		// "0.00" and returns "1.99".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');

		for(int i = 0; i < decimals; i++){
			casas += "0";
		}

		DecimalFormat formatador = new DecimalFormat("0."+casas,symbols);
		// With 0 decimals the pattern is "0.", and hiding the separator keeps whole numbers from
		// ending in a dot.
		if(decimals == 0){
			formatador.setDecimalSeparatorAlwaysShown(false);
		}

		try{
			return formatador.format(Double.parseDouble(str));
		} catch (NumberFormatException ex){
			return "0";
		}
	}
	
	public static String exportarNumericoZeroEsq(String str, int size){
		// Input longer than size is truncated without padding. Otherwise the minus sign is
		// removed, the digits are left-padded with zeros to size, and a negative value gives up
		// its first zero for the sign so the length stays size. For example, "-12" with size 5
		// gives "-0012", and "7" with size 3 gives "007".
		str = str.trim();
		if(str.length() > size){
			return str.substring(0, size);
		}
		boolean isNegativo = (str.contains("-")); 
		str = str.replace("-", "");
		str = String.format("%"+size+"s", str); // pad with spaces on the left
		str = str.replace(" ", "0"); // add zeros (0) before the string
		if(isNegativo)
			return "-"+str.substring(1, size);
		else
			return str;
		
	}
	
	/**
	 * Traz uma String Junto com acentos e cedilhas e remove os caracteres
	 * 
	 * @param str
	 * @return
	 */
	public static String normalizaString(String str){
        String original = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
		String ascii    = "cCaeiouyAEIOUYaeiouAEIOUaonaeiouyAEIOUAONaeiouAEIOU";
		
		// The two strings are paired by position: each character of original is replaced by the
		// ascii character at the same index, for as many positions as ascii has.
		char[] original_array = original.toCharArray();
		char[] ascii_array    = ascii.toCharArray();
		
		for(int i = 0; i < ascii_array.length; i++){
			str = str.replace(original_array[i], ascii_array[i]);
		}
		
		// After the swaps, this pattern deletes every character that is neither a visible ASCII
		// character (\p{Graph}) nor a plain space, which drops tabs, line breaks and any remaining
		// non-ASCII characters.
		Pattern pattern = Pattern.compile("[^\\p{Graph} ]*");
		Matcher match   = pattern.matcher(str);
		str = match.replaceAll("");
		
		
		return str;
	}
	
	/**
	 * Valida se a String é vazia
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isEmpty (String value)
	{
		return value == null || value.length() <= 0 ? true : false;
	}
	
	
	/**
	 * Valida se o valor do campo é vazio em um ContentValues
	 * 
	 * @param value
	 * @param campo
	 * @return
	 */
	public static boolean isEmpty (ContentValues value, String campo)
	{
		// getAsString returns null both for a missing key and for a null value, so both count as
		// empty.
		return value == null || value.getAsString(campo) == null || value.getAsString(campo).length() <= 0 || value.getAsString(campo).equals("") ? true : false;
	}
	
	public byte[] decodeText(String str, String encode) throws CharacterCodingException, UnsupportedEncodingException {
		// The encoder reports unmappable characters as a CharacterCodingException instead of
		// substituting them. The bytes are then decoded and encoded again with getBytes, so the
		// result is str's bytes in that charset.
		Charset charset = Charset.forName(encode);
		CharsetEncoder encoder = charset.newEncoder();
		CharsetDecoder decoder = charset.newDecoder();
		// Convert a string to bytes in a ByteBuffer
		ByteBuffer bbuf = encoder.encode(CharBuffer.wrap(str));
		CharBuffer cbuf = decoder.decode(bbuf);
		String s = cbuf.toString();
		
		return s.getBytes(encode);
	}
	
	/*Utilizado para remover carecteres especiais da string
	*/
	public String removeCaracteresEspeciais(String str, Context context) {
		
		// Each resource string is used as a regular expression by replaceAll and replaced by the
		// plain letter next to it, in the order written. A null str returns an empty string.
		if (str != null) {	
			return str
						.replaceAll(context.getResources().getString(R.string.replaceA), "a")
						.replaceAll(context.getResources().getString(R.string.replaceA2), "a")
						.replaceAll(context.getResources().getString(R.string.replaceA3), "a")
						.replaceAll(context.getResources().getString(R.string.replaceA4), "a")
						.replaceAll(context.getResources().getString(R.string.replaceA5), "a")
						.replaceAll(context.getResources().getString(R.string.replaceA6), "A")
						.replaceAll(context.getResources().getString(R.string.replaceA7), "A")
						.replaceAll(context.getResources().getString(R.string.replaceA8), "A")
						.replaceAll(context.getResources().getString(R.string.replaceA9), "A")
						.replaceAll(context.getResources().getString(R.string.replaceA10), "A")
						
						.replaceAll(context.getResources().getString(R.string.replaceE), "e")
						.replaceAll(context.getResources().getString(R.string.replaceE1), "e")
						.replaceAll(context.getResources().getString(R.string.replaceE2), "e")
						.replaceAll(context.getResources().getString(R.string.replaceE3), "e")
						.replaceAll(context.getResources().getString(R.string.replaceE4), "e")
						.replaceAll(context.getResources().getString(R.string.replaceE5), "E")
						.replaceAll(context.getResources().getString(R.string.replaceE6), "E")
						.replaceAll(context.getResources().getString(R.string.replaceE7), "E")
						.replaceAll(context.getResources().getString(R.string.replaceE8), "E")
						.replaceAll(context.getResources().getString(R.string.replaceE9), "E")	
						
						.replaceAll(context.getResources().getString(R.string.replaceI), "i")
						.replaceAll(context.getResources().getString(R.string.replaceI2), "i")
						.replaceAll(context.getResources().getString(R.string.replaceI3), "i")
						.replaceAll(context.getResources().getString(R.string.replaceI4), "i")
						.replaceAll(context.getResources().getString(R.string.replaceI5), "I")
						.replaceAll(context.getResources().getString(R.string.replaceI6), "I")
						.replaceAll(context.getResources().getString(R.string.replaceI7), "I")
						.replaceAll(context.getResources().getString(R.string.replaceI8), "I")
						
						.replaceAll(context.getResources().getString(R.string.replaceO), "o")
						.replaceAll(context.getResources().getString(R.string.replaceO2), "o")
						.replaceAll(context.getResources().getString(R.string.replaceO3), "o")
						.replaceAll(context.getResources().getString(R.string.replaceO4), "o")
						.replaceAll(context.getResources().getString(R.string.replaceO5), "o")
						.replaceAll(context.getResources().getString(R.string.replaceO6), "O")
						.replaceAll(context.getResources().getString(R.string.replaceO7), "O")
						.replaceAll(context.getResources().getString(R.string.replaceO8), "O")
						.replaceAll(context.getResources().getString(R.string.replaceO9), "O")
						.replaceAll(context.getResources().getString(R.string.replaceO10), "O")
						
						.replaceAll(context.getResources().getString(R.string.replaceU), "u")
						.replaceAll(context.getResources().getString(R.string.replaceU2), "u")
						.replaceAll(context.getResources().getString(R.string.replaceU3), "u")
						.replaceAll(context.getResources().getString(R.string.replaceU4), "u")
						.replaceAll(context.getResources().getString(R.string.replaceU5), "U")
						.replaceAll(context.getResources().getString(R.string.replaceU6), "U")
						.replaceAll(context.getResources().getString(R.string.replaceU7), "U")
						.replaceAll(context.getResources().getString(R.string.replaceU8), "U")
						
						.replaceAll(context.getResources().getString(R.string.replaceC), "c")
						.replaceAll(context.getResources().getString(R.string.replaceC2), "C")
						.replaceAll(context.getResources().getString(R.string.replaceN), "n")
						.replaceAll(context.getResources().getString(R.string.replaceN2), "N");	
		}
		return "";
	}
}
