/*
 * Keeps rows of numeric amounts and a period text in the SQLite table named by NOME, and moves
 * them in and out as text. Every method is static and works through db, cv and xpp inherited from
 * Banco, so those must be ready before any call. Rows come in from fixed-width lines or small XML
 * fragments, and go out as lists of ContentValues or as tagged text written to a FileWriter. The
 * inserting methods all clear and refill the one shared cv, so two of them must never run at the
 * same time. Query methods add a raw SQL tail after the table name, and checkTable creates the
 * table if it is missing.
 */
package br.com.ralmeria.tabelas;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import br.com.ralmeria.banco.Banco;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class TabelaMetas extends Banco {

	/**
	 * Table name used by every query, insert, update and delete here.
	 */
	public static String NOME = "Metas";
	/**
	 * Name of the wrapper element that exportarTag writes around each row.
	 */
	public static String TAG = "T20";
	public static String XML_NOME = "<" + NOME + ">";
	public static String XML_TAG = "<" + TAG + ">";
	/**
	 * limpar adds a condition after this text; with nothing added, it deletes every row.
	 */
	public static String DELETE_ROWS = "DELETE FROM Metas";
	public static String DELETE_TABLE = "DROP TABLE IF EXISTS Metas";
/**
 * checkTable compares the schema stored by SQLite with this exact text, ignoring case, so any edit
 * here makes existing tables report a mismatch until they are recreated.
 */
public static String CREATE_TABLE = 
"create table Metas (cod integer primary key autoincrement, vlr_meta real, vlr_vendido real, vlr_faturado real, vlr_devolvido real, periodo text, vlr_produzido text)";
	
public TabelaMetas(Context context){
	super(context);
}
	
	/**
	 * SQLiteDatabase.insert gives the new row id, or -1 when the insert fails.
	 */
	public static long insert(ContentValues cv) {
		return (int) db.insert(NOME, null, cv);
	}

	/**
	 * The WHERE clause is built from the cod entry of cv, so cv must carry cod. Without it the
	 * text becomes "cod=null", which matches no row in SQL. The result is the number of rows
	 * changed.
	 */
	public static long update(ContentValues cv) {
		return db.update(NOME, cv, "cod=" + cv.getAsString("cod"), null);
	}

	/**
	 * The clausula text goes right after the table name, so it may hold a WHERE, ORDER BY or both.
	 * Each row becomes a ContentValues in which every column is read with getString, so numbers
	 * come back as text and NULL stays null. No match gives an empty list, never null.
	 */
	public static ArrayList<ContentValues> listarTodos(String clausula) {
		Cursor cursor = db.rawQuery("SELECT * from "+NOME +" " + clausula, null);
		if (cursor.moveToFirst()) {
			String nome_coluna = "";
			int i = 0;
			int max = cursor.getColumnCount();
			ContentValues cv = null;
			ArrayList<ContentValues> lista = new ArrayList<ContentValues>();
			// A new ContentValues is made for each row, so the list entries share no state.
			while (!cursor.isAfterLast()) {
				cv = new ContentValues();
				for (i = 0; i < max; i++) {
					nome_coluna = cursor.getColumnName(i);
					cv.put(nome_coluna, cursor.getString(i));
				}
				lista.add(cv);
				cursor.moveToNext();
			}
			cursor.close();
			return lista;
		} else {
			cursor.close();
			return new ArrayList<ContentValues>();
		}
	}

	/**
	 * An empty clause reads the whole table.
	 */
	public static ArrayList<ContentValues> listarTodos() {
		return listarTodos("");
	}

	/**
	 * Puts all seven columns, cod included, so inserting this map sets the primary key explicitly
	 * instead of letting autoincrement choose it. vlr_produzido goes in as a Double, even though
	 * its column is declared text.
	 */
	public static ContentValues getContentValue(int cod, double vlr_meta, double vlr_vendido,
double vlr_faturado, double vlr_devolvido, String periodo, double vlr_produzido) {
		ContentValues cv = new ContentValues();
		cv.put("cod", cod);
		cv.put("vlr_meta", vlr_meta);
		cv.put("vlr_vendido", vlr_vendido);
		cv.put("vlr_faturado", vlr_faturado);
		cv.put("vlr_devolvido", vlr_devolvido);
		cv.put("periodo", periodo);
		cv.put("vlr_produzido", vlr_produzido);
		return cv;
	}

	/**
	 * id is placed after "cod = " as it stands. Gives null when no row matches.
	 */
	public static ContentValues listar(String id) {
		Cursor cursor = db.rawQuery("SELECT * from "+NOME +" where cod = " + id, null);
		if (cursor.moveToFirst()) {
			String nome_coluna = "";
			int i = 0;
			int max = cursor.getColumnCount();
			ContentValues cv = new ContentValues();
			// Every matched row writes into the same map, so with several rows the later values
			// overwrite the earlier ones.
			while (!cursor.isAfterLast()) {
				for (i = 0; i < max; i++) {
					nome_coluna = cursor.getColumnName(i);
					cv.put(nome_coluna, cursor.getString(i));
				}
				cursor.moveToNext();
			}
			cursor.close();
			return cv;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Same as listar, but the caller writes the whole tail (for example "where periodo = 'X'"). It
	 * gives null when nothing matches, and the last matched row's values when several do.
	 */
	public static ContentValues listarWhere(String where) {
		Cursor cursor = db.rawQuery("SELECT * from "+NOME +" " + where, null);
		if (cursor.moveToFirst()) {
			String nome_coluna = "";
			int i = 0;
			int max = cursor.getColumnCount();
			ContentValues cv = new ContentValues();
			while (!cursor.isAfterLast()) {
				for (i = 0; i < max; i++) {
					nome_coluna = cursor.getColumnName(i);
					cv.put(nome_coluna, cursor.getString(i));
				}
				cursor.moveToNext();
			}
			cursor.close();
			return cv;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Writes each row as a <t20> element with one child per column, named by the column in lower
	 * case, and ends each row with CRLF. Values are not escaped. A NULL becomes an empty element.
	 * If writing fails, the IOException stops the export and the method returns with no signal to
	 * the caller.
	 */
	public static void exportar(FileWriter saida,String clausula){
		try
		{
		Cursor cursor = db.rawQuery("SELECT * from "+NOME +" " + clausula, null);
		if (cursor.moveToFirst()) {
			String nome_coluna = "";
			String tag = "t20";
			int i = 0;
			int max = cursor.getColumnCount();
			String valor;
			while (!cursor.isAfterLast()) {
				// Text goes straight to saida row by row, so a failure partway leaves earlier rows
				// already written.
				saida.write("<"+tag+">");
				for (i = 0; i < max; i++) {
					nome_coluna = cursor.getColumnName(i);
					saida.write("<"+nome_coluna.toLowerCase()+">");
					valor = cursor.getString(i);
					valor = (valor==null)?"":valor;
					saida.write(valor);
					saida.write("</"+nome_coluna.toLowerCase()+">");
				}
				saida.write("</"+tag+">\r\n");
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}}catch(IOException e){}
	}

	/**
	 * Builds the whole output in memory and writes it once, so nothing reaches saida when no row
	 * matches. It returns false both when there are no rows and when the write fails. Only the
	 * four amounts and periodo are written; cod and vlr_produzido are left out.
	 */
	public static boolean exportarTag(FileWriter saida,String where){
		try
		{
		Cursor cursor = db.rawQuery("SELECT * from "+NOME +" " + where, null);
		if (cursor.moveToFirst()) {
		    Log.e("exportar nomeTag ",TAG);
			String saida2 = "";
			int col=0;
			while (!cursor.isAfterLast()) {
				saida2 += "<" + TAG + ">";
				
// Each amount gives 0 when its column is absent from the result, NULL or empty. Otherwise it gives
// the cursor's text, so a vlr_meta of 1500.0 becomes <vlr_meta>1500.0</vlr_meta>.
col = cursor.getColumnIndex("vlr_meta");
saida2 += ((col==-1)?"<vlr_meta>0</vlr_meta>":(((cursor.getString(cursor.getColumnIndex("vlr_meta"))==null)
|| (cursor.getString(cursor.getColumnIndex("vlr_meta"))).equals(""))?
"<vlr_meta>"+"0"+"</vlr_meta>":"<vlr_meta>"+cursor.getString(cursor.getColumnIndex("vlr_meta"))+"</vlr_meta>"));
col = cursor.getColumnIndex("vlr_vendido");
saida2 += ((col==-1)?"<vlr_vendido>0</vlr_vendido>":(((cursor.getString(cursor.getColumnIndex("vlr_vendido"))==null)
|| (cursor.getString(cursor.getColumnIndex("vlr_vendido"))).equals(""))?
"<vlr_vendido>"+"0"+"</vlr_vendido>":"<vlr_vendido>"+cursor.getString(cursor.getColumnIndex("vlr_vendido"))+"</vlr_vendido>"));
col = cursor.getColumnIndex("vlr_faturado");
saida2 += ((col==-1)?"<vlr_faturado>0</vlr_faturado>":(((cursor.getString(cursor.getColumnIndex("vlr_faturado"))==null)
|| (cursor.getString(cursor.getColumnIndex("vlr_faturado"))).equals(""))?
"<vlr_faturado>"+"0"+"</vlr_faturado>":"<vlr_faturado>"+cursor.getString(cursor.getColumnIndex("vlr_faturado"))+"</vlr_faturado>"));
col = cursor.getColumnIndex("vlr_devolvido");
saida2 += ((col==-1)?"<vlr_devolvido>0</vlr_devolvido>":(((cursor.getString(cursor.getColumnIndex("vlr_devolvido"))==null)
|| (cursor.getString(cursor.getColumnIndex("vlr_devolvido"))).equals(""))?
"<vlr_devolvido>"+"0"+"</vlr_devolvido>":"<vlr_devolvido>"+cursor.getString(cursor.getColumnIndex("vlr_devolvido"))+"</vlr_devolvido>"));
// periodo is trimmed, apostrophes become spaces, Ç and ç lose the cedilla, and &, > and < are
// escaped. & is replaced first so that the &gt; and &lt; added later are not escaped a second
// time. "A&B" becomes "A&amp;B".
col = cursor.getColumnIndex("periodo");
saida2 += ((col==-1)?"<periodo></periodo>":(((cursor.getString(cursor.getColumnIndex("periodo"))==null)
|| (cursor.getString(cursor.getColumnIndex("periodo"))).equals(""))?
"<periodo>"+"</periodo>":"<periodo>"+cursor.getString(cursor.getColumnIndex("periodo")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</periodo>"));

				saida2 += "</" + TAG + ">\r\n";
				cursor.moveToNext();
			}
			saida.write(saida2);
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}}catch(IOException e){return false;}
	}
	
	/**
	 * Same output as exportarTag, but the caller picks the wrapper element name and the logged
	 * text is NOME rather than TAG.
	 */
	public static boolean exportar(FileWriter saida,String nomeTag,String where){
		try
		{
		Cursor cursor = db.rawQuery("SELECT * from "+NOME +" " + where, null);
		if (cursor.moveToFirst()) {
		    Log.e("exportar nomeTag ",NOME);
			String saida2 = "";
			int col=0;
			while (!cursor.isAfterLast()) {
				saida2 += "<" + nomeTag + ">";
				
col = cursor.getColumnIndex("vlr_meta");
saida2 += ((col==-1)?"<vlr_meta>0</vlr_meta>":(((cursor.getString(cursor.getColumnIndex("vlr_meta"))==null)
|| (cursor.getString(cursor.getColumnIndex("vlr_meta"))).equals(""))?
"<vlr_meta>"+"0"+"</vlr_meta>":"<vlr_meta>"+cursor.getString(cursor.getColumnIndex("vlr_meta"))+"</vlr_meta>"));
col = cursor.getColumnIndex("vlr_vendido");
saida2 += ((col==-1)?"<vlr_vendido>0</vlr_vendido>":(((cursor.getString(cursor.getColumnIndex("vlr_vendido"))==null)
|| (cursor.getString(cursor.getColumnIndex("vlr_vendido"))).equals(""))?
"<vlr_vendido>"+"0"+"</vlr_vendido>":"<vlr_vendido>"+cursor.getString(cursor.getColumnIndex("vlr_vendido"))+"</vlr_vendido>"));
col = cursor.getColumnIndex("vlr_faturado");
saida2 += ((col==-1)?"<vlr_faturado>0</vlr_faturado>":(((cursor.getString(cursor.getColumnIndex("vlr_faturado"))==null)
|| (cursor.getString(cursor.getColumnIndex("vlr_faturado"))).equals(""))?
"<vlr_faturado>"+"0"+"</vlr_faturado>":"<vlr_faturado>"+cursor.getString(cursor.getColumnIndex("vlr_faturado"))+"</vlr_faturado>"));
col = cursor.getColumnIndex("vlr_devolvido");
saida2 += ((col==-1)?"<vlr_devolvido>0</vlr_devolvido>":(((cursor.getString(cursor.getColumnIndex("vlr_devolvido"))==null)
|| (cursor.getString(cursor.getColumnIndex("vlr_devolvido"))).equals(""))?
"<vlr_devolvido>"+"0"+"</vlr_devolvido>":"<vlr_devolvido>"+cursor.getString(cursor.getColumnIndex("vlr_devolvido"))+"</vlr_devolvido>"));
col = cursor.getColumnIndex("periodo");
saida2 += ((col==-1)?"<periodo></periodo>":(((cursor.getString(cursor.getColumnIndex("periodo"))==null)
|| (cursor.getString(cursor.getColumnIndex("periodo"))).equals(""))?
"<periodo>"+"</periodo>":"<periodo>"+cursor.getString(cursor.getColumnIndex("periodo")).trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"</periodo>"));

				saida2 += "</" + nomeTag + ">\r\n";
				cursor.moveToNext();
			}
			saida.write(saida2);
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}} catch(IOException e){return false;}
	}

	/**
	 * Writes each row as <storedProcedure><PARAMETROS>…</PARAMETROS></storedProcedure> plus CRLF,
	 * where the parameters are the four amounts and a quoted periodo, separated by commas. With
	 * storedProcedure "P" and values 1500.0, NULL, 800.0, 0 and "Q1", a row becomes
	 * <P><PARAMETROS>1500.0,0,800.0,0,'Q1'</PARAMETROS></P>.
	 */
	public static boolean exportarStoredProcedure(FileWriter saida,String storedProcedure,String where){
		try
		{
		Cursor cursor = db.rawQuery("SELECT * from "+NOME +" " + where, null);
		if (cursor.moveToFirst()) {
		    Log.e("exportarStoredProcedure",NOME);
			String saida2 = "";
			int col=0;
			while (!cursor.isAfterLast()) 
			{
				saida2 += "<" + storedProcedure + ">";
				saida2+="<PARAMETROS>";
				col = cursor.getColumnIndex("vlr_meta");
// Whether the column is absent or its value is present, each amount is followed by a comma. The
// missing case carries the comma inside "0,"; the other case appends it after the value.
saida2 += ((col==-1)?"0,":
(((cursor.getString(cursor.getColumnIndex("vlr_meta"))==null)||(cursor.getString(cursor.getColumnIndex("vlr_meta"))).equals(""))
		?"0":cursor.getString(cursor.getColumnIndex("vlr_meta")))+",");
col = cursor.getColumnIndex("vlr_vendido");
saida2 += ((col==-1)?"0,":
(((cursor.getString(cursor.getColumnIndex("vlr_vendido"))==null)||(cursor.getString(cursor.getColumnIndex("vlr_vendido"))).equals(""))
		?"0":cursor.getString(cursor.getColumnIndex("vlr_vendido")))+",");
col = cursor.getColumnIndex("vlr_faturado");
saida2 += ((col==-1)?"0,":
(((cursor.getString(cursor.getColumnIndex("vlr_faturado"))==null)||(cursor.getString(cursor.getColumnIndex("vlr_faturado"))).equals(""))
		?"0":cursor.getString(cursor.getColumnIndex("vlr_faturado")))+",");
col = cursor.getColumnIndex("vlr_devolvido");
saida2 += ((col==-1)?"0,":
(((cursor.getString(cursor.getColumnIndex("vlr_devolvido"))==null)||(cursor.getString(cursor.getColumnIndex("vlr_devolvido"))).equals(""))
		?"0":cursor.getString(cursor.getColumnIndex("vlr_devolvido")))+",");
col = cursor.getColumnIndex("periodo");
// periodo comes last, so it takes no trailing comma. An absent or empty value becomes the empty
// quoted literal ''. Apostrophes inside the value become spaces, so the single quotes around it
// always stay balanced.
saida2 += ((col==-1)?"''":
(((cursor.getString(cursor.getColumnIndex("periodo"))==null)||(cursor.getString(cursor.getColumnIndex("periodo"))).equals(""))
		?"''":"'"+cursor.getString(cursor.getColumnIndex("periodo"))
			.trim().replace("'"," ").replace("&","&amp;").replace('Ç','C').replace('ç','c').replace(">","&gt;").replace("<","&lt;")+"'"));

				saida2+="</PARAMETROS>";
				saida2 += "</" + storedProcedure + ">\r\n";
				cursor.moveToNext();
			}
			saida.write(saida2);
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}} catch(IOException e){return false;}
	}
	
	public static void limpar() {
		limpar("");
	}

	/**
	 * where is added after "DELETE FROM Metas" as it stands. An empty string clears the whole
	 * table, but the table itself stays.
	 */
	public static void limpar(String where) {
		db.execSQL(DELETE_ROWS + " " + where);
	}

	public static void apagar() {
		db.execSQL(DELETE_TABLE);
	}

	/**
	 * Plain CREATE TABLE without IF NOT EXISTS, so SQLite throws if the table already exists;
	 * apagar must come first.
	 */
	public static void criar() {
		db.execSQL(CREATE_TABLE);
	}

	/**
	 * Reads the stored CREATE statement from sqlite_master. If the table is missing, it creates
	 * the table and reads again, so a fresh table always matches and returns true. An existing
	 * table built from other SQL returns false, and the caller decides what to do.
	 */
	public static boolean checkTable(){
		Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'",null);
		if (cursor.getCount() == 0)
		{
			db.execSQL(CREATE_TABLE);
			cursor = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'",null);
		}cursor.moveToFirst();
		String sql = cursor.getString(0);
		cursor.close();
		return CREATE_TABLE.equalsIgnoreCase(sql);
	}
	
	/**
	 * Slices one fixed-width record starting at index inicial: four 11-character amounts, then 13
	 * characters of periodo, then 11 for vlr_produzido. Amounts are trimmed, decimal commas become
	 * dots and blanks become "0". With 30 characters after inicial, vlr_meta takes characters 0–10
	 * and vlr_vendido 11–21. vlr_faturado takes the last 8 trimmed, and the rest become "0", "0",
	 * "" and "0".
	 */
	public static void inserirLinhaFixo(String linhaFixo,int inicial) {
		// Each replacement swaps one character for one, so the column offsets below keep their
		// positions. This must happen before slicing.
		String aux = linhaFixo.replace("&", "e").replace("'", " ");
		// cv is shared with the other insert methods, so it is cleared first to drop keys left
		// over from an earlier row.
		cv.clear();
		String linha = aux.substring(inicial);
		// A field shorter than its full width takes whatever is left and empties linha, so every
		// later field falls back to its default.
		if (linha.length() >=11)
		{
			String vlr_meta = linha.substring(0,11).trim().replace(",", ".");
vlr_meta = vlr_meta.length()==0?("0"):vlr_meta;
			cv.put("vlr_meta",vlr_meta);
			linha = linha.substring(11);
		}
		else
		{
			String vlr_meta = linha.trim().replace(",", ".");
vlr_meta = vlr_meta.length()==0?("0"):vlr_meta;
			cv.put("vlr_meta",vlr_meta);
			linha = "";
		}
		if (linha.length() >=11)
		{
			String vlr_vendido = linha.substring(0,11).trim().replace(",", ".");
vlr_vendido = vlr_vendido.length()==0?("0"):vlr_vendido;
			cv.put("vlr_vendido",vlr_vendido);
			linha = linha.substring(11);
		}
		else
		{
			String vlr_vendido = linha.trim().replace(",", ".");
vlr_vendido = vlr_vendido.length()==0?("0"):vlr_vendido;
			cv.put("vlr_vendido",vlr_vendido);
			linha = "";
		}
		if (linha.length() >=11)
		{
			String vlr_faturado = linha.substring(0,11).trim().replace(",", ".");
vlr_faturado = vlr_faturado.length()==0?("0"):vlr_faturado;
			cv.put("vlr_faturado",vlr_faturado);
			linha = linha.substring(11);
		}
		else
		{
			String vlr_faturado = linha.trim().replace(",", ".");
vlr_faturado = vlr_faturado.length()==0?("0"):vlr_faturado;
			cv.put("vlr_faturado",vlr_faturado);
			linha = "";
		}
		if (linha.length() >=11)
		{
			String vlr_devolvido = linha.substring(0,11).trim().replace(",", ".");
vlr_devolvido = vlr_devolvido.length()==0?("0"):vlr_devolvido;
			cv.put("vlr_devolvido",vlr_devolvido);
			linha = linha.substring(11);
		}
		else
		{
			String vlr_devolvido = linha.trim().replace(",", ".");
vlr_devolvido = vlr_devolvido.length()==0?("0"):vlr_devolvido;
			cv.put("vlr_devolvido",vlr_devolvido);
			linha = "";
		}
		// periodo is 13 characters wide, unlike the 11 used for the amounts, and it keeps its
		// commas.
		if (linha.length() >=13)
		{
			String periodo = linha.substring(0,13).trim();
			cv.put("periodo",periodo);
			linha = linha.substring(13);
		}
		else
		{
			String periodo = ""+linha.trim();
			cv.put("periodo",periodo);
			linha = "";
		}
		if (linha.length() >=11)
		{
			String vlr_produzido = linha.substring(0,11).trim().replace(",", ".");
vlr_produzido = vlr_produzido.length()==0?("0"):vlr_produzido;
			cv.put("vlr_produzido",vlr_produzido);
			linha = linha.substring(11);
		}
		else
		{
			String vlr_produzido = linha.trim().replace(",", ".");
vlr_produzido = vlr_produzido.length()==0?("0"):vlr_produzido;
			cv.put("vlr_produzido",vlr_produzido);
			linha = "";
		}
		// cod is never set, so SQLite assigns the next id.
		db.insert(NOME, null, cv);
	}

	/**
	 * Parses a fragment such as <T20><vlr_meta>10,5</vlr_meta>…</T20> and inserts one row. text
	 * keeps the last trimmed TEXT event, and each recognised closing tag stores it under its
	 * lower-case column name and then resets it to "". Tags are matched ignoring case. Any other
	 * tag, vlr_produzido included, is skipped, and its text may carry into the next recognised tag
	 * if that tag is empty.
	 */
	public static void inserirLinhaTag(String linhaTag) {
		// Replaces & before parsing, so an XML entity like &amp; reaches the parser as "eamp;" and
		// never as an entity.
		String aux = linhaTag.replace("&", "e").replace("'", " ");
		try
		{
		cv.clear();
		XmlPullParser xpp = TabelaMetas.xpp;
		// The one shared parser is reset onto this string, so this call must not overlap
		// inserirLinha on another thread.
		xpp.setInput(new StringReader(aux));
		int eventType = xpp.next();
		String text = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				break;
			case XmlPullParser.TEXT:
				text = xpp.getText().trim();
				break;
			case XmlPullParser.END_TAG:
				String tagName = xpp.getName();
if (tagName.equalsIgnoreCase("vlr_meta"))
{
	// Turns "10,5" into "10.5" and turns an empty element into "0".
	String vlr_meta = text.replace(",", ".");
	vlr_meta = vlr_meta.length()==0?("0"):vlr_meta;
	cv.put(("vlr_meta"), vlr_meta);
	text = "";
}
else
if (tagName.equalsIgnoreCase("vlr_vendido"))
{
	String vlr_vendido = text.replace(",", ".");
	vlr_vendido = vlr_vendido.length()==0?("0"):vlr_vendido;
	cv.put(("vlr_vendido"), vlr_vendido);
	text = "";
}
else
if (tagName.equalsIgnoreCase("vlr_faturado"))
{
	String vlr_faturado = text.replace(",", ".");
	vlr_faturado = vlr_faturado.length()==0?("0"):vlr_faturado;
	cv.put(("vlr_faturado"), vlr_faturado);
	text = "";
}
else
if (tagName.equalsIgnoreCase("vlr_devolvido"))
{
	String vlr_devolvido = text.replace(",", ".");
	vlr_devolvido = vlr_devolvido.length()==0?("0"):vlr_devolvido;
	cv.put(("vlr_devolvido"), vlr_devolvido);
	text = "";
}
else
if (tagName.equalsIgnoreCase("periodo"))
{
	String periodo = text;
	cv.put(("periodo"), periodo);
	text = "";
}

				break;
			}
			eventType = xpp.next();
		}
		// Missing amounts default to 0 and a missing periodo to "". vlr_produzido gets no default,
		// so the row leaves it NULL, as CREATE_TABLE declares no default.
		if (!cv.containsKey("vlr_meta"))
		{
			cv.put("vlr_meta",0);
		}
		if (!cv.containsKey("vlr_vendido"))
		{
			cv.put("vlr_vendido",0);
		}
		if (!cv.containsKey("vlr_faturado"))
		{
			cv.put("vlr_faturado",0);
		}
		if (!cv.containsKey("vlr_devolvido"))
		{
			cv.put("vlr_devolvido",0);
		}
		if (!cv.containsKey("periodo"))
		{
			cv.put("periodo","");
		}
		db.insert(NOME, null, cv);
		}catch(Exception e){Log.e("TabelaMetas",e.getMessage());} 
	}

	/**
	 * Same parsing as inserirLinhaTag, with two differences. Values are stored under the tag's own
	 * spelling, such as "VLR_META", rather than a fixed lower-case key. An empty element stores ""
	 * instead of "0".
	 */
	public static void inserirLinha(String linhaTag) {
		String aux = linhaTag.replace("&", "e").replace("'", " ");
		try
		{
		cv.clear();
		XmlPullParser xpp = TabelaMetas.xpp;
		xpp.setInput(new StringReader(aux));
		int eventType = xpp.next();
		String text = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				break;
			case XmlPullParser.TEXT:
				text = xpp.getText().trim();
				break;
			case XmlPullParser.END_TAG:
				String tagName = xpp.getName();
if (tagName.equalsIgnoreCase("vlr_meta"))
{
	String vlr_meta = text.replace(",", ".");
	cv.put(tagName, vlr_meta);
	text = "";
}
else
if (tagName.equalsIgnoreCase("vlr_vendido"))
{
	String vlr_vendido = text.replace(",", ".");
	cv.put(tagName, vlr_vendido);
	text = "";
}
else
if (tagName.equalsIgnoreCase("vlr_faturado"))
{
	String vlr_faturado = text.replace(",", ".");
	cv.put(tagName, vlr_faturado);
	text = "";
}
else
if (tagName.equalsIgnoreCase("vlr_devolvido"))
{
	String vlr_devolvido = text.replace(",", ".");
	cv.put(tagName, vlr_devolvido);
	text = "";
}
else
if (tagName.equalsIgnoreCase("periodo"))
{
	String periodo = text;
	cv.put(tagName, periodo);
	text = "";
}

				break;
			}
			eventType = xpp.next();
		}
		// containsKey is case-sensitive, so these defaults only notice keys spelled exactly in
		// lower case. An upper-case tag leaves both spellings in cv.
		if (!cv.containsKey("vlr_meta"))
		{
			cv.put("vlr_meta",0);
		}
		if (!cv.containsKey("vlr_vendido"))
		{
			cv.put("vlr_vendido",0);
		}
		if (!cv.containsKey("vlr_faturado"))
		{
			cv.put("vlr_faturado",0);
		}
		if (!cv.containsKey("vlr_devolvido"))
		{
			cv.put("vlr_devolvido",0);
		}
		if (!cv.containsKey("periodo"))
		{
			cv.put("periodo","");
		}
		db.insert(NOME, null, cv);
		}catch(Exception e){Log.e("TabelaMetas",e.getMessage());} 
	}
}
