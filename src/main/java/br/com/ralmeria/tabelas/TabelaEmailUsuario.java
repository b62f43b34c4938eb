/*
 * Stores and moves rows of the EmailUsuario SQLite table (cod, email, senha, ativo) between the
 * database and line-oriented text. Query methods copy each cursor row into ContentValues with
 * every column read as a string, while insert, update and the inserirLinha methods write rows.
 * Export methods walk a query result and write one line per row to a FileWriter, as XML-like
 * elements or as a quoted parameter list; the import methods parse one fixed-width or XML line and
 * insert it. Filter arguments are raw SQL appended after the table name, so callers must include
 * the WHERE keyword themselves. checkTable, criar, apagar and limpar manage the schema and
 * contents.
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

public class TabelaEmailUsuario extends Banco {

	/**
	 * Table name used in every statement below and as the element name in exportarTag.
	 */
	public static	String	NOME	="EmailUsuario";
	public static	String  TAG		="EmailUsuario";
	public static	String	XML_NOME="<"+NOME+">";
	public static	String  XML_TAG	="<"+TAG+">";
	public static	String	DELETE_ROWS	="DELETE FROM "+NOME;
	public static	String	DELETE_TABLE="DROP TABLE IF EXISTS "+NOME;
	/**
	 * checkTable compares this text with the SQL that SQLite keeps for the table, ignoring only
	 * case. Any change in spacing or columns here makes checkTable return false for tables created
	 * from the old text.
	 */
	public static	String	CREATE_TABLE=	"create table "+NOME+" ("+
		"cod integer primary key autoincrement, "+
		"email text, "+
		"senha text, "+
		"ativo text"+
		" )";


	public TabelaEmailUsuario(Context ctx) {
		super(ctx);
	}

	public static long insert(ContentValues cv){
		return (int)db.insert(NOME, null, cv);

	}
	/**
	 * The row to change is chosen by the "cod" entry of the same values. Because cod is also
	 * written back, it keeps its value. The result is the number of rows changed; with no cod
	 * entry the clause becomes cod=null and matches nothing.
	 */
	public static long update(ContentValues cv){
		return db.update(NOME, cv, "cod="+cv.getAsString("cod"),null);
	}	

	/**
	 * Returns an empty list, never null, when nothing matches. Every column is read with
	 * getString, so cod comes back as text, e.g. "5".
	 */
	public static ArrayList<ContentValues> listarTodos(String whereClause){
		ContentValues cv;
		Cursor c=db.rawQuery("SELECT * from "+NOME+" " +whereClause,null);
		int j;
		if (!c.moveToFirst()){
			c.close();
			return new ArrayList<ContentValues>();
		}else{
			int linhas=c.getCount();
			int colunas=c.getColumnCount();
			ArrayList<ContentValues> mensagens=new ArrayList<ContentValues>();
			// getPosition reaches linhas only after moveToNext passes the last row, so each row is
			// copied exactly once.
			while(c.getPosition()<linhas){
				cv=new ContentValues();
				for(j=0;j<colunas;j++){
					cv.put(c.getColumnName(j), c.getString(j));
				}
				mensagens.add(cv);
				c.moveToNext();
			}


			c.close();
			return mensagens;
		}
	}

	public static ArrayList<ContentValues> listarTodos(){
		return listarTodos("");
	}

	public static ContentValues getContentValue(int cod, String email, String senha, String ativo) {
		ContentValues cv = new ContentValues();

		cv.put("cod",cod);
		cv.put("email",email);
		cv.put("senha",senha);
		cv.put("ativo",ativo);

		return cv;
	}

	/**
	 * Returns null when no row has that cod. id is placed in the SQL unquoted, so it must be a
	 * numeric literal.
	 */
	public static ContentValues listar(String id){
		ContentValues cv;


		Cursor c=db.rawQuery("SELECT * from "+NOME+" where cod = "+id,null);
		if (!c.moveToFirst()){
			c.close();
			return null;
		}else{
			int linhas=c.getCount();
			int colunas=c.getColumnCount();
			cv=new ContentValues();
			// Each row is written into the same ContentValues, so if several rows match, later
			// rows overwrite earlier keys and the last row wins.
			while(c.getPosition()<linhas){
				for(int j=0;j<colunas;j++){
					cv.put(c.getColumnName(j), c.getString(j));
				}
				c.moveToNext();
			}


			c.close();
			return cv;
		}
	}

	/**
	 * Same single-row read as listar but with a caller-supplied clause; on several matches the
	 * result holds the values of the last row.
	 */
	public static ContentValues listarWhere(String where){
		ContentValues cv;


		Cursor c=db.rawQuery("SELECT * from "+NOME+" "+where,null);
		if (!c.moveToFirst()){
			c.close();
			return null;
		}else{
			int linhas=c.getCount();
			int colunas=c.getColumnCount();
			cv=new ContentValues();
			while(c.getPosition()<linhas){
				for(int j=0;j<colunas;j++){
					cv.put(c.getColumnName(j), c.getString(j));
				}
				c.moveToNext();
			}


			c.close();
			return cv;
		}
	}

	/**
	 * Writes one <emailusuario> element per row, with a child for every column named after the
	 * column in lower case. Nulls become empty text and values are written as stored, with no
	 * escaping. An IOException ends the export with nothing reported to the caller.
	 */
	public static void exportar(FileWriter fw,String whereClause){
		String linha;
		try {

			Cursor c=db.rawQuery("SELECT * from "+NOME+" " +whereClause,null);
			int j;
			if (!c.moveToFirst()){

				c.close();
			}else{
				int linhas=c.getCount();
				int colunas=c.getColumnCount();


				while(c.getPosition()<linhas){
					linha="<emailusuario>";

					for(j=0;j<colunas;j++){

						linha=linha +"<"+c.getColumnName(j).toLowerCase()+">";
						String valorColuna=c.getString(j);
						if (valorColuna==null){
							valorColuna="";
						}

						linha=linha +valorColuna;
						linha=linha +"</"+(c.getColumnName(j).toLowerCase())+">";
					}
					linha = linha+"</emailusuario>\r\n";
					fw.write(linha);
					c.moveToNext();
				}
				c.close();
			}

		} catch (IOException e) {
		}

	}

	/**
	 * Despite its name, nomeTag is appended to the query as the filter clause; elements are named
	 * after the table. Returns false when no row matches or a write fails, and true otherwise.
	 */
	public static boolean exportarTag(FileWriter fw,String nomeTag){
		String linha,linhaAux;
		try {

			Cursor c=db.rawQuery("SELECT * from "+NOME+" " +nomeTag,null);
			if (!c.moveToFirst()){

				c.close();
				return false;
			}else{
				Log.e("exportar nomeTag ",""+NOME);
				int linhas=c.getCount();

				linha = "";
				while(c.getPosition()<linhas){
					linhaAux="<"+NOME+">";

					// A column missing from the result still yields an empty element, so every
					// line has all three children in the same order.
					int indiceAux = c.getColumnIndex("email");
					if (indiceAux==-1){
						linhaAux=linhaAux+"<email></email>";
					}else{

						String valorAux = c.getString(c.getColumnIndex("email"));


						if (valorAux==null){
							linhaAux=linhaAux+"<email></email>";
						}else{
							// Apostrophes become spaces and & is escaped before < and >, so the
							// &lt; and &gt; produced afterwards are not escaped again. Example: "
							// a<b & c " becomes "a<b & c", then "a<b &amp; c", then "a&lt;b &amp;
							// c".
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							linhaAux = linhaAux+"<email>"+valorAux+"</email>";
						}
					}
					linha = linha + linhaAux;

					linhaAux = "";
					indiceAux = c.getColumnIndex("senha");
					if (indiceAux==-1){
						linhaAux=linhaAux+"<senha></senha>";
					}else{

						String valorAux = c.getString(c.getColumnIndex("senha"));


						if (valorAux==null){
							linhaAux=linhaAux+"<senha></senha>";
						}else{
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							linhaAux = linhaAux+"<senha>"+valorAux+"</senha>";
						}
					}
					linha = linha + linhaAux;

					linhaAux = "";
					indiceAux = c.getColumnIndex("ativo");
					if (indiceAux==-1){
						linhaAux=linhaAux+"<ativo></ativo>";
					}else{

						String valorAux = c.getString(c.getColumnIndex("ativo"));


						if (valorAux==null){
							linhaAux=linhaAux+"<ativo></ativo>";
						}else{
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							linhaAux = linhaAux+"<ativo>"+valorAux+"</ativo>";
						}
					}


					linha = linha + linhaAux;


					linhaAux="</"+NOME+">\r\n";

					linha = linha + linhaAux;
					fw.write(linha);

					linha = "";
					linhaAux = "";


					c.moveToNext();
				}

				c.close();

			}

		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Same output as exportarTag except that the element is named by nomeTag and rows are filtered
	 * by whereClause. Returns false on an empty result or a failed write.
	 */
	public static boolean exportar(FileWriter fw,String nomeTag,String whereClause){
		String linha,linhaAux;
		try {

			Cursor c=db.rawQuery("SELECT * from "+NOME+" " +whereClause,null);
			if (!c.moveToFirst()){

				c.close();
				return false;
			}else{
				Log.e("exportar nomeTag ",""+NOME);
				int linhas=c.getCount();

				linha = "";
				while(c.getPosition()<linhas){
					linhaAux="<"+nomeTag+">";

					int indiceAux = c.getColumnIndex("email");
					if (indiceAux!=-1){
						String valorAux = c.getString(c.getColumnIndex("email"));
						if (valorAux!=null){
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							linhaAux=linhaAux+"<email>"+valorAux+"</email>";
						}
						else
							linhaAux = linhaAux+"<email></email>";
					}else{
						linhaAux = linhaAux+"<email></email>";
					}

					linha = linha + linhaAux;



					indiceAux = c.getColumnIndex("senha");
					if (indiceAux!=-1){
						String valorAux = c.getString(c.getColumnIndex("senha"));
						if (valorAux!=null){
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							// Unlike email, this assignment replaces linhaAux rather than
							// appending. This works because linhaAux has already been added to
							// linha.
							linhaAux="<senha>"+valorAux+"</senha>";
						}
						else
							linhaAux = "<senha></senha>";
					}else{
						linhaAux = "<senha></senha>";
					}

					linha = linha + linhaAux;



					indiceAux = c.getColumnIndex("ativo");
					if (indiceAux!=-1){
						String valorAux = c.getString(c.getColumnIndex("ativo"));
						if (valorAux!=null){
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							linhaAux="<ativo>"+valorAux+"</ativo>";
						}
						else
							linhaAux = "<ativo></ativo>";
					}else{
						linhaAux = "<ativo></ativo>";
					}

					linha = linha + linhaAux;


					linhaAux="</"+nomeTag+">\r\n";

					linha = linha + linhaAux;
					fw.write(linha);

					linha = "";
					linhaAux = "";


					c.moveToNext();
				}

				c.close();

			}

		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Writes each row as <name><PARAMETROS>'email','senha','ativo'</PARAMETROS></name>, with the
	 * values in that fixed order. Apostrophes in values become spaces, so each quoted field stays
	 * closed. A missing or null value is written as ''.
	 */
	public static boolean exportarStoredProcedure(FileWriter fw,String storedProcedure,String whereClause){
		String linha,linhaAux;
		try {

			Cursor c=db.rawQuery("SELECT * from "+NOME+" " +whereClause,null);
			if (!c.moveToFirst()){

				c.close();
				return false;
			}else{
				Log.e("exportarStoredProcedure",""+NOME);
				int linhas=c.getCount();

				linha = "";
				while(c.getPosition()<linhas){
					linhaAux="<"+storedProcedure+"><PARAMETROS>";

					int indiceAux = c.getColumnIndex("email");
					if (indiceAux!=-1){
						String valorAux = c.getString(c.getColumnIndex("email"));
						if (valorAux!=null){
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							linhaAux=linhaAux+"'"+valorAux+"'";
						}
						else
							linhaAux = linhaAux+"''";
					}else{
						linhaAux = linhaAux+"''";
					}
					linhaAux = linhaAux+",";

					indiceAux = c.getColumnIndex("senha");
					if (indiceAux!=-1){
						String valorAux = c.getString(c.getColumnIndex("senha"));
						if (valorAux!=null){
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							linhaAux=linhaAux+"'"+valorAux+"'";
						}
						else
							linhaAux = linhaAux+"''";
					}else{
						linhaAux = linhaAux+"''";
					}
					linhaAux = linhaAux+",";

					indiceAux = c.getColumnIndex("ativo");
					if (indiceAux!=-1){
						String valorAux = c.getString(c.getColumnIndex("ativo"));
						if (valorAux!=null){
							valorAux = valorAux.trim();
							valorAux = valorAux.replace("'", " ");
							valorAux = valorAux.replace("&","&amp;");
							valorAux = valorAux.replace('Ç', 'C');
							valorAux = valorAux.replace('ç', 'c');
							valorAux = valorAux.replace(">", "&gt;");
							valorAux = valorAux.replace("<", "&lt;");

							linhaAux=linhaAux+"'"+valorAux+"'";
						}
						else
							linhaAux = linhaAux+"''";
					}else{
						linhaAux = linhaAux+"''";
					}

					linha = linha + linhaAux;



					linhaAux="</PARAMETROS></"+storedProcedure+">\r\n";

					linha = linha + linhaAux;
					fw.write(linha);

					linha = "";
					linhaAux = "";


					c.moveToNext();
				}

				c.close();

			}

		} catch (IOException e) {
			return false;
		}
		return true;
	}



	public static void limpar(){
		limpar("");
	}

	/**
	 * With an empty clause every row is deleted; the table itself is kept.
	 */
	public static void limpar(String whereClause){
		db.execSQL(DELETE_ROWS+" "+(whereClause));
	}

	public static void apagar(){
		db.execSQL(DELETE_TABLE);
	}

	public static void criar(){
		db.execSQL(CREATE_TABLE);
	}


	/**
	 * When sqlite_master has no entry for the table, the table is created first, so a schema row
	 * is then always present to read. The result is true only if the stored CREATE statement
	 * equals CREATE_TABLE apart from case.
	 */
	public static boolean checkTable() {
		Cursor c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		if (c.getCount() == 0) {
			db.execSQL(CREATE_TABLE);
			c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
		}
		c.moveToFirst();
		String s=c.getString(0);
		c.close();
		return (CREATE_TABLE.equalsIgnoreCase(s));
	}



	/**
	 * Reads a fixed-width record that starts at offset iniciar: 30 characters of email, 30 of
	 * senha, then 1 of ativo. Each field is trimmed. iniciar must not exceed the line length, or
	 * substring throws.
	 */
	public static void inserirLinhaFixo(String linha,int iniciar){

		int tamanhoLinha = 30;
		int tamanhoLinhaUltima = 1;

		// Each replacement swaps one character for one, so the column offsets of the record are
		// unchanged.
		linha = linha.replace("&","e");
		linha = linha.replace("'"," ");

		cv.clear();

		linha = linha.substring(iniciar);

		String nomeColuna;

		if (linha.length()>=tamanhoLinha){
			nomeColuna = "email";
			String valorTag = linha.substring(0, tamanhoLinha).trim();
			cv.put(nomeColuna,valorTag);
			linha = linha.substring(tamanhoLinha);
		}else{
			nomeColuna = "email";
			cv.put(nomeColuna,""+linha.trim());
		}

		if (linha.length()>=tamanhoLinha){
			nomeColuna = "senha";
			String valorTag = linha.substring(0, tamanhoLinha).trim();
			cv.put(nomeColuna,valorTag);
			linha = linha.substring(tamanhoLinha);
		}else{
			nomeColuna = "senha";
			cv.put(nomeColuna,""+linha.trim());
		}

		if (linha.length()>=tamanhoLinhaUltima){
			nomeColuna = "ativo";
			String valorTag = linha.substring(0, tamanhoLinhaUltima).trim();
			cv.put(nomeColuna,valorTag);
			linha = linha.substring(tamanhoLinhaUltima);
		}else{
			nomeColuna = "ativo";
			cv.put(nomeColuna,""+linha.trim());
		}

		// cod is never set, so the autoincrement key assigns it.
		db.insert(NOME, null,cv);
	}

	/**
	 * Parses one XML fragment and stores the text of email, senha and ativo elements. Raw &
	 * characters are replaced with "e" before parsing because a bare ampersand is not well-formed
	 * XML.
	 */
	public static void inserirLinhaTag(String linha){

		linha = linha.replace("&","e");
		linha = linha.replace("'"," ");

		try {
			cv.clear();

			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			String texto="";
			String valor="";
			while (eventType != XmlPullParser.END_DOCUMENT){

				if(eventType == XmlPullParser.END_TAG) {
					texto = xpp.getName();
					// the collected text is only reset after a known column tag closes
					if(texto.equalsIgnoreCase("email")){
						cv.put("email",valor);
						valor="";
					}
					if(texto.equalsIgnoreCase("senha")){
						cv.put("senha",valor);
						valor="";
					}
					if(texto.equalsIgnoreCase("ativo")){
						cv.put("ativo",valor);
						valor="";
					}
				} else {
					if(eventType == XmlPullParser.TEXT) {
						// Only the latest text event is kept, so the value stored is the text seen
						// just before the closing tag.
						valor = xpp.getText().trim();
					}
				}
				eventType = xpp.next();
			}

			// Columns absent from the fragment are inserted as empty strings, not NULL.
			if (!cv.containsKey("email")){
				cv.put("email","");
			}
			if (!cv.containsKey("senha")){
				cv.put("senha","");
			}
			if (!cv.containsKey("ativo")){
				cv.put("ativo","");
			}
			db.insert(NOME, null,cv);

		} catch (Exception e) {
			Log.e("TabelaEmailUsuario",e.getMessage());
		}

	}

	/**
	 * Same parsing as inserirLinhaTag except that the key is the tag name exactly as written in
	 * the input, not a fixed lower-case name.
	 */
	public static void inserirLinha(String linha){

		linha = linha.replace("&","e");
		linha = linha.replace("'"," ");

		String valor="";
		try {
			cv.clear();

			xpp.setInput(new StringReader(linha));
			int eventType = xpp.next();
			String texto="";
			while (eventType != XmlPullParser.END_DOCUMENT){

				if(eventType == XmlPullParser.END_TAG) {
					texto = xpp.getName();
					// the collected text is only reset after a known column tag closes
					if(texto.equalsIgnoreCase("email")){
						cv.put(texto,valor);
						valor="";
					}
					else if(texto.equalsIgnoreCase("senha")){
						cv.put(texto,valor);
						valor="";
					}
					else if(texto.equalsIgnoreCase("ativo")){
						cv.put(texto,valor);
						valor="";
					}
				} else {
					if(eventType == XmlPullParser.TEXT) {
						valor = xpp.getText().trim();
					}
				}
				eventType = xpp.next();
			}

			if (!cv.containsKey("email")){
				cv.put("email","");
			}
			if (!cv.containsKey("senha")){
				cv.put("senha","");
			}
			if (!cv.containsKey("ativo")){
				cv.put("ativo","");
			}

			db.insert(NOME, null,cv);
		} catch (Exception e) {
			Log.e("TabelaEmailUsuario",e.getMessage());
		}
	}

}
