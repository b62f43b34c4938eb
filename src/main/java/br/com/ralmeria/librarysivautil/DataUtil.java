/*
 * Static date helpers that parse and print ISO-8601 timestamps through one shared Joda formatter.
 * Other methods compare, convert and shift dates with a fresh SimpleDateFormat or Calendar per
 * call, in the default time zone. A group of string methods reorders "yyyy-MM-dd" and "dd/MM/yyyy"
 * text by splitting on separators rather than by parsing it. Others add or strip a timezone suffix
 * and a "/Date(millis)/" wrapper.
 */
package br.com.ralmeria.librarysivautil;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class DataUtil {

	public static final String TAG = "DataUtil";

	/**
	 * Joda's dateTimeNoMillis prints seconds precision with a "+HH:mm" style offset, and rejects
	 * text that carries milliseconds when parsing.
	 */
	private final static DateTimeFormatter ISO8061_FORMATTER = ISODateTimeFormat.dateTimeNoMillis();

	/**
	 * These mirror the sign returned by compararData, where -1 also stands for empty or
	 * unparseable input.
	 */
	public static final int DATA1_IGUAL_DATA2     =  0;
	public static final int DATA1_MAIORQUE_DATA2  =  1;
	public static final int DATA1_MENORQUE_DATA2  = -1;

	public static final long SECONDS_TO_MILISECONDS = 1000;


	/**
	 * A malformed string makes Joda throw IllegalArgumentException; there is no null fallback
	 * here.
	 */
	public static Date getDateFromIso8061DateString(String dateString) {
		return ISO8061_FORMATTER.parseDateTime(dateString).toDate();
	}

	/**
	 * The current instant is printed in the default zone, together with that zone's offset.
	 */
	public static String getCurrentDateAsIso8061String() {
		DateTime date = new DateTime();
		return ISO8061_FORMATTER.print(date);
	}

	public static String getDateDateAsIso8061String(DateTime date){
		return ISO8061_FORMATTER.print(date);
	}


	/**
	 * Returns -1 when s1 is empty or either string fails to parse, so a failure looks the same as
	 * "data1 before data2".
	 */
	public static int compararData(String s1, String s2) {

		SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");

		Date data1 = null;
		Date data2 = null;

		if (s1.equals("")) {
			return -1;
		}

		try {
			data1 = formatador.parse(s1);
			data2 = formatador.parse(s2);
		} catch (ParseException e) {
			return -1;
		}
		return data1.compareTo(data2);
	}

	/**
	 * Same as the fixed-mask overload, except that a null s1 also yields -1.
	 */
	public static int compararData(String s1, String s2, String mask) {

		SimpleDateFormat formatador = new SimpleDateFormat(mask);

		Date data1 = null;
		Date data2 = null;

		if (s1==null || s1.equals("")) return -1;

		try {
			data1 = formatador.parse(s1);
			data2 = formatador.parse(s2);
		} catch (ParseException e) {
			return -1;
		}
		return data1.compareTo(data2);
	}

	public static String dataHoje(String pattern) {
		Date data = new Date();

		SimpleDateFormat f = new SimpleDateFormat(pattern);

		return f.format(data).toString();
	}

	/**
	 * Both sides are truncated to midnight, so the time of day is ignored: today at any hour gives
	 * true, and yesterday at 23:59 gives false. HOUR and HOUR_OF_DAY are both zeroed because HOUR
	 * alone would keep the PM half.
	 */
	public static boolean isDataMaiorIgual(GregorianCalendar dataEntrada) {

		Date data = new Date(System.currentTimeMillis());
		Calendar cal = new GregorianCalendar();
		cal.setTime(data);

		cal.set(Calendar.MILLISECOND, 000);
		cal.set(Calendar.SECOND, 000);
		cal.set(Calendar.MINUTE, 00);
		cal.set(Calendar.HOUR, 00);
		cal.set(Calendar.HOUR_OF_DAY, 00);

		// aux is the caller's calendar, not a copy, so the caller sees the time fields cleared.
		Calendar aux = dataEntrada;

		aux.set(Calendar.MILLISECOND, 000);
		aux.set(Calendar.SECOND, 000);
		aux.set(Calendar.MINUTE, 00);
		aux.set(Calendar.HOUR, 00);
		aux.set(Calendar.HOUR_OF_DAY, 00);

		Date auxDate = aux.getTime();
		Date dateCal = cal.getTime();

		if (auxDate.before(dateCal)) {
			return false;
		} else {
			return true;
		}
	}

	public static Date somaData(int qtd) {
		Date dataAtual = new Date(System.currentTimeMillis());
		return somaData(dataAtual, qtd);
	}

	/**
	 * Calendar.add rolls over month and year boundaries, so 31 January plus 1 gives 1 February. A
	 * negative qtd subtracts days.
	 */
	public static Date somaData(Date dataInicio, int qtd) {

		Calendar cal = Calendar.getInstance();

		cal.setTime(dataInicio);

		cal.add(Calendar.DATE, qtd);

		return cal.getTime();

	}

	/**
	 * Same day arithmetic as above, then formatted through toString with the given mask.
	 */
	public static String somaData(Date dataInicio, int qtd, String mascara) {

		Calendar cal = Calendar.getInstance();

		cal.setTime(dataInicio);

		cal.add(Calendar.DATE, qtd);

		return toString(cal.getTime(), mascara);

	}

	public static Date somaDataMinutos(Date dataInicio, int qtd) {

		Calendar cal = Calendar.getInstance();

		cal.setTime(dataInicio);

		cal.add(Calendar.MINUTE, qtd);

		return cal.getTime();

	}

	public static Date somaDataHora(Date dataInicio, int qtd) {

		Calendar cal = Calendar.getInstance();

		cal.setTime(dataInicio);

		cal.add(Calendar.HOUR, qtd);

		return cal.getTime();

	}

	/**
	 * Any failure, including a null string, is logged with the pattern and returns null. Callers
	 * such as diferencaDiasEntreDatas rely on that null.
	 */
	public static Date toDate(String data, String pattern) {
		final String ERRO = "ERRO nao foi possivel converter para o formato: "+pattern;
		SimpleDateFormat formatador = new SimpleDateFormat(pattern);

		try {
			return formatador.parse(data);
		} catch (Exception e) {
			Log.e(TAG, ERRO);
			return null;
		}
	}

	public static String toString(Date data, String formato) {

		String data1 = "";
		SimpleDateFormat formatador = new SimpleDateFormat(formato);

		data1 = formatador.format(data);

		return data1;
	}

	/**
	 * Applies the Gregorian leap rule to the current year: 1900 is not a leap year, 2000 is.
	 */
	public static boolean isBissexto() {
		Calendar gc = Calendar.getInstance();
		int ano = gc.get(Calendar.YEAR);
		return ((ano % 4 == 0) && (ano % 100 != 0)) || (ano % 400 == 0);
	}


	/**
	 * Expects "yyyy-M-d" text, optionally followed by one space and a time. Each part is parsed as
	 * an int and zero-padded, so month 3 becomes "03". Text with more than one space keeps the
	 * time inside the day part, and parseInt then throws NumberFormatException.
	 */
	public static String getDataFormatada(String str) {

		if(str==null)return "";
		if(str.length()==0)return "";

		String strData="";

		String[] tempData = str.split(" ");
		if(tempData.length==2){
			strData=tempData[0].trim();
		} else {
			strData=str;
		}

		tempData = strData.split("-");

		int dia = Integer.parseInt(tempData[2]);
		int mes = Integer.parseInt(tempData[1]);
		int ano = Integer.parseInt(tempData[0]);

		return String.format("%02d/%02d/%d", dia,mes,ano);
	}

	/**
	 * The inverse direction, from "dd/MM/yyyy [time]" to "yyyy-MM-dd time". Without a time part,
	 * the result ends in a single trailing space.
	 */
	public static String getDataTimeStampFormatada(String str) {

		if(str==null)return "";
		if(str.length()==0)return "";

		String strData="";
		String strHora="";

		String[] tempData = str.split(" ");
		if(tempData.length==2){
			strData=tempData[0].trim();
			strHora=tempData[1].trim();
		} else {
			strData=str;
		}

		tempData = strData.split("/");

		int ano = Integer.parseInt(tempData[2]);
		int mes = Integer.parseInt(tempData[1]);
		int dia = Integer.parseInt(tempData[0]);

		return String.format("%d-%02d-%02d", ano,mes,dia) + " " + strHora;
	}

	/**
	 * Like getDataFormatada, but it keeps the time after the date, with a trailing space when
	 * there is none.
	 */
	public static String getDataHoraFormatada(String str) {

		if(str==null)return "";
		if(str.length()==0)return "";

		String strData="";
		String strHora="";

		String[] tempData = str.split(" ");
		if(tempData.length==2){
			strData=tempData[0].trim();
			strHora=tempData[1].trim();
		} else {
			strData=str;
		}

		tempData = strData.split("-");

		int dia = Integer.parseInt(tempData[2]);
		int mes = Integer.parseInt(tempData[1]);
		int ano = Integer.parseInt(tempData[0]);

		return String.format("%02d/%02d/%d", dia,mes,ano) + " " + strHora;
	}


	/**
	 * Only text with exactly one space yields its second token; anything else returns an empty
	 * string.
	 */
	public static String getHoraFormatada(String str) {

		if(str==null)return "";
		if(str.length()==0)return "";

		String strHora="";

		String[] tempData = str.split(" ");
		if(tempData.length==2){
			strHora=tempData[1].trim();
		} else {
			return "";
		}

		return strHora;
	}

	public static String converterData(String data, String daData,
									   String paraDaData) {
		SimpleDateFormat formatDaData = new SimpleDateFormat(daData);
		SimpleDateFormat formatDaOutroFormato = new SimpleDateFormat(paraDaData);
		String d = "";
		try {
			// A ParseException yields an empty string, while a null data or an invalid pattern
			// still throws.
			d = formatDaOutroFormato.format(formatDaData.parse(data));
		} catch (ParseException e) {
			d = "";
		}

		return d;
	}

	/**
	 * Both bounds are exclusive, so a date equal to the start gives false. An empty bound or any
	 * unparseable input leaves the result true.
	 */
	public static boolean isDataEntre(String aData, String aDataInicial, String aDataFinal, String aMask) {

		boolean result = true;
		SimpleDateFormat formatador = new SimpleDateFormat(aMask);

		if (aDataInicial.equals("") || aDataFinal.equals(""))
			return result;

		try {

			Date date = formatador.parse(aData);
			Date dateInicial = formatador.parse(aDataInicial);
			Date dateFinal = formatador.parse(aDataFinal);

			result = (date.after(dateInicial) && date.before(dateFinal));

		} catch (ParseException ex) {
			// data invalida: mantem o resultado padrao (true)
		}

		return result;
	}

	public static int diferencaDiasEntreDatas(String dataInicial, String dataFinal, String pattern) {
		long end = 0;
		long start = 0;

		Date date = toDate(dataInicial, pattern);
		Date date2 = toDate(dataFinal, pattern);

		// An unparseable date keeps 0 (the epoch), so the difference is measured against it.
		if (date != null)
			start = date.getTime();
		if (date2 != null)
			end = date2.getTime();

		// The absolute difference is truncated to whole days: 36 hours gives 1. A 23-hour
		// daylight-saving day gives 0.
		return (int) ((Math.abs(end - start)) / (1000 * 60 * 60 * 24));
	}

	public static String converterTimeStampNFe31(String aDateTime, int aCodigoBrasil) {

		if (StringUtil.isEmpty(aDateTime))
			return "";

		String timeZone;
		// Builds a single-digit hour offset, so -3 becomes "-03:00" and 2 becomes "+02:00".
		if (aCodigoBrasil >= 0)
			timeZone = "+0" + String.valueOf(aCodigoBrasil) + ":00";
		else
			timeZone = "-0" + String.valueOf(aCodigoBrasil * -1) + ":00";

		return aDateTime.replace(' ', 'T') + timeZone;
	}

	public static String converterFromTimeStampNFe31(String aDateTime) {

		if (StringUtil.isEmpty(aDateTime))
			return "";

		String result = aDateTime.replace('T', ' ');
		try {
			// Drops the six-character "+HH:MM" offset appended by converterTimeStampNFe31, then
			// reorders the date to "dd/MM/yyyy time". If a step throws, the string from the last
			// successful step is returned.
			result = result.substring(0, result.length() - 6);
			result = getDataHoraFormatada(result);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String converterDateTimeFormatado(String date){
		// An empty or unparseable input produces "/Date()/".
		return "/Date(" + DataUtil.converterDateTime(date) + ")/";
	}

	public static String converterDateTime(String date){

		if(StringUtil.isEmpty(date))return "";

		// The millis are for local midnight of the given day.
		Date d = toDate(date, "dd/MM/yyyy");
		if(d == null)return "";
		long dataL = d.getTime();

		return dataL+"";
	}

	public static String getDateStringFromLong(long millis){

		// The GMT calendar only carries the instant. toString's SimpleDateFormat prints it in the
		// default zone and locale.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());

		calendar.setTimeInMillis(millis);

		Date date = calendar.getTime();

		return toString(date, "EEE, dd/MM/yyyy HH:mm:ss");

	}

	public static String converterFromDateTime(String dataStr){

		// Removing "Date", slashes and parentheses leaves only the millis digits of a
		// "/Date(millis)/" value.
		String newDateStr = dataStr.replace("Date", "").
				replace("/", "").
				replace("(", "").
				replace(")", "");

		Date data = new Date(StringUtil.pegaLong(newDateStr));

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

		return sdf.format(data);

	}

}
