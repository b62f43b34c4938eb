/*
 * Date helpers built on SimpleDateFormat and Calendar in the device's default time zone: parsing,
 * formatting and converting strings between patterns, comparing dates, adding days, shifting
 * strings to and from GMT and counting days between dates. Each method builds its own formatter,
 * so no state is shared between calls. Failed parses are not thrown; depending on the method they
 * yield -1, null, an empty string or the input unchanged.
 */
package br.com.ralmeria.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class DataUtil {

    /**
     * Both strings use dd/MM/yyyy and the result follows Date.compareTo: negative, zero or
     * positive. An empty first date or either unparseable date also returns -1, the same value as
     * an earlier date.
     */
    public int compararData(String data1, String data2) {

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        if (data1.equals("")) {
            return -1;
        }

        java.util.Date date1, date2;
        try {
            date1 = df.parse(data1);
            date2 = df.parse(data2);
        } catch (ParseException e) {
            return -1;
        }
        return date1.compareTo(date2);
    }

    public String dataHoje(String mascara) {
        java.util.Date data = new java.util.Date();
        SimpleDateFormat format = new java.text.SimpleDateFormat(mascara);
        return format.format(data).toString();
    }

    /**
     * True when dataVer falls on today or later. Both calendars are cut to midnight before
     * comparing, and dataVer itself is changed by this call.
     */
    public boolean isDataMaiorIgual(GregorianCalendar dataVer) {
        java.util.Date dataAtual = new java.util.Date(System.currentTimeMillis());
        Calendar cal1 = new GregorianCalendar();
        cal1.setTime(dataAtual);
        cal1.set(Calendar.MILLISECOND, 0);
        cal1.set(Calendar.SECOND, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.HOUR, 0);
        cal1.set(Calendar.HOUR_OF_DAY, 0);

        dataVer.set(Calendar.MILLISECOND, 0);
        dataVer.set(Calendar.SECOND, 0);
        dataVer.set(Calendar.MINUTE, 0);
        dataVer.set(Calendar.HOUR, 0);
        dataVer.set(Calendar.HOUR_OF_DAY, 0);

        return (dataVer.getTime().before(cal1.getTime()) == false);
    }

    public Date somaData(int dias) {
        return somaData(new Date(System.currentTimeMillis()), dias);
    }

    public Date somaData(Date data, int dias) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        // Negative dias moves backward; Calendar rolls over months and years, so adding 1 to the
        // last day of a month gives the first of the next.
        cal.add(Calendar.DATE, dias);
        return cal.getTime();
    }

    public Date toDate(String date, String format) {

        Date dateDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            dateDate = sdf.parse(date);
        } catch (Exception e) {
            // A parse failure returns null, so callers must check the result.
            dateDate = null;
            Log.e("RALMERIA", "ERRO nao foi possivel converter para o formato: " + format);
        }
        return dateDate;
    }

    public String toString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    @SuppressWarnings("deprecation")
	public boolean isBissexto() {
        Calendar instance = Calendar.getInstance();
        int y = instance.get(Calendar.YEAR);
        return ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0);
    }

    public String getDataFormatada(String data_servidor) {
        if (data_servidor.length() == 0) {
            return "";
        }
        // Accepts yyyy-MM-dd with an optional time after one space, which is dropped; the parts
        // are reordered to dd/MM/yyyy with day and month padded, so a day of 9 prints as 09.
        data_servidor = data_servidor.split(" ").length == 2 ? data_servidor.split(" ")[0].trim() : data_servidor;
        String[] data_split = data_servidor.split("-");
        int dia = Integer.parseInt(data_split[2]);
        int mes = Integer.parseInt(data_split[1]);
        int ano = Integer.parseInt(data_split[0]);
        return String.format("%02d/%02d/%d", dia, mes, ano);
    }

    public String converterData(String data,String formatoOriginal,String formatoNovo){
        SimpleDateFormat formatter = new SimpleDateFormat(formatoOriginal);
        SimpleDateFormat formatterNovo = new SimpleDateFormat(formatoNovo);
        try {
            return formatterNovo.format(formatter.parse(data));
        } catch (ParseException e) {
            return "";
        }

    }

    public String toGMT(String data, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        SimpleDateFormat sdfGMT = new SimpleDateFormat(format);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // The string is read in the device's time zone and written again as GMT using the same
            // pattern.
            data = sdfGMT.format(sdf.parse(data));
        } catch (ParseException e) {    //Se nao for possivel converter, mantem o valor original
        }
        return data;
    }

    public String fromGMT(String data, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        SimpleDateFormat sdfGMT = new SimpleDateFormat(format);
        sdfGMT.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            data = sdf.format(sdfGMT.parse(data));
        } catch (ParseException e) {    //Se nao for possivel converter, mantem o valor original
        }
        return data;
    }


    public int diferencaDiasEntreDatas(String data1,String data2,String format){

        Date date1 = toDate(data1, format);
        Date date2 = toDate(data2, format);

        // An unparseable date counts as time 0. The difference is truncated to whole 24-hour days
        // and made positive, so dates two days apart in either order give 172800000 / 86400000 =
        // 2.
        long timeOne = date1==null?0:date1.getTime();
        long timeTwo = date2==null?0:date2.getTime();
        long oneDay = 1000 * 60 * 60 * 24;
        long delta = (timeTwo - timeOne)/oneDay;

        if(delta<0){
            delta *= -1;
        }
        return (int)delta;
    }


}
