/*
 * Keeps a one-column SQLite table of flex values, using the db, cv and xpp inherited from Banco.
 * Rows come in as fixed-width lines or XML fragments, with a decimal comma turned into a dot
 * before being stored. They go out to a FileWriter as XML lines or stored-procedure calls. Most
 * queries append a caller-supplied SQL fragment after the table name. Because parsing reuses the
 * shared cv and xpp, calls must not overlap.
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

public class TabelaFlex extends Banco {
    
    public static String NOME = "Flex";
    /**
     * exportar lowercases this to "flex" for each row element.
     */
    public static String TAG = "Flex";
    
    public static String XML_NOME = "<" + NOME + ">";
    public static String XML_TAG = "<" + TAG + ">";
    
    public static String DELETE_ROWS = "DELETE FROM Flex";
    public static String DELETE_TABLE = "DROP TABLE IF EXISTS Flex";
    /**
     * checkTable compares this text with the SQL stored in sqlite_master, so changing it, even its
     * spacing, makes checkTable return false for existing tables.
     */
    public static String CREATE_TABLE = "create table Flex (cod integer primary key autoincrement, "
                +"vlr_flex real " 
            +")";

     public TabelaFlex(Context context){
        super(context);
    }
    
    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails.
     */
    public static long insert(ContentValues conteudo){
        return (int) db.insert(NOME, null, conteudo);
    }

    public static long update(ContentValues conteudo){
        // The row is chosen by the cod in the same map, so the map must hold cod. Returns the
        // number of rows changed.
        return db.update(NOME, conteudo, "cod=" + conteudo.getAsString("cod"), null);
    }

    public static ArrayList<ContentValues> listarTodos(String parametros) {
        // parametros is appended raw, e.g. "where cod = 2" or "order by cod". Values are read with
        // getString, so a REAL such as 12.5 returns as "12.5".
        Cursor cursor = db.rawQuery("SELECT * from "+NOME + " "+parametros,null);
        cursor.moveToFirst();
        int iNumLinhas = cursor.getCount();
        int iNumColunas = cursor.getColumnCount();
        ArrayList<ContentValues> ACargaAdapter = new ArrayList<ContentValues>();

        
        while (cursor.getPosition() < iNumLinhas) {
            
            ContentValues map = new ContentValues();
            for (int i = 0; i < iNumColunas; i++) {
                map.put(cursor.getColumnName(i),cursor.getString(i));
                
            }
            ACargaAdapter.add(map);
           cursor.moveToNext();
        }
        cursor.close();  
        
        return ACargaAdapter;
    }
    
    public static ArrayList<ContentValues> listarTodos() {
        return listarTodos ("");
    }
        
    /**
     * Only vlr_flex goes into the map, so the result suits insert, with SQLite assigning cod;
     * update needs cod added first.
     */
    public static ContentValues getContentValue(int cod, double vlr_flex){
        ContentValues map = new ContentValues();
        
        map.put("vlr_flex", vlr_flex);
        
        return map;
    }
        
    public static ContentValues listar(String cod) {
        // cod is pasted unquoted into the WHERE clause; being the primary key, it matches at most
        // one row.
        Cursor cursor = db.rawQuery("SELECT * from "+NOME + " where cod = " + cod,null);
        cursor.moveToFirst();
        int iNumLinhas = cursor.getCount();
        int iNumColunas = cursor.getColumnCount();
        ContentValues map = new ContentValues();

        
        while (cursor.getPosition() < iNumLinhas) {
            
            for (int i = 0; i < iNumColunas; i++) {
                map.put(cursor.getColumnName(i),cursor.getString(i));
                
            }
           cursor.moveToNext();
        }
        cursor.close();  
        
        return map;
    }
    
    /**
     * Every matching row writes into the same map, so with several matches the last row's values
     * are returned.
     */
    public static ContentValues listarWhere(String parametros) {
        Cursor cursor = db.rawQuery("SELECT * from "+NOME + " "+parametros,null);
        cursor.moveToFirst();
        int iNumLinhas = cursor.getCount();
        int iNumColunas = cursor.getColumnCount();
        ContentValues map = new ContentValues();

        
        while (cursor.getPosition() < iNumLinhas) {
            
            for (int i = 0; i < iNumColunas; i++) {
                map.put(cursor.getColumnName(i),cursor.getString(i));
                
            }
           cursor.moveToNext();
        }
        cursor.close();  
        
        return map;
    }

    /**
     * Writes each row as <flex><cod>1</cod><vlr_flex>12.5</vlr_flex></flex> on its own line,
     * turning nulls into empty elements. An IOException ends the export without reporting to the
     * caller.
     */
    public static void exportar(FileWriter writer, String parametros) {
        try {
            

            Cursor cursor = db.rawQuery("SELECT * from "+NOME + " "+parametros,null);
            cursor.moveToFirst();

            
            int iNumLinhas = cursor.getCount();
            int iNumColunas = cursor.getColumnCount();
            

            while (cursor.getPosition() < iNumLinhas) {
                writer.write("<"+TAG.toLowerCase()+">");
                for (int i = 0; i < iNumColunas; i++) {
                    //tag inicio
                    writer.write("<" + cursor.getColumnName(i).toLowerCase() + ">");         
                    String nInt = cursor.getString(i);
                    if (nInt == null) nInt="";
                    writer.write(nInt);
                    //finaliza tag
                    writer.write("</" + cursor.getColumnName(i).toLowerCase() + ">");         
                        
                    
                }
                writer.write("</"+TAG.toLowerCase()+">\r\n");
                cursor.moveToNext();
                
            }

            cursor.close();
            
        } catch (IOException ex) {     }
    }
 
    /**
     * Writes only vlr_flex under the caller's element name, built up in memory and written once. A
     * null, empty or absent value becomes 0, e.g. <Item><vlr_flex>0</vlr_flex></Item>. Returns
     * false when no row matches or the write fails.
     */
    public static boolean exportar(FileWriter writer,String nomeTag, String parametros) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from "+NOME + " "+parametros,null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            Log.e("exportar nomeTag ", "Flex");
            int iNumLinhas = cursor.getCount();
            String linha = "";
            while (cursor.getPosition() < iNumLinhas) {

                ///////////////////////////
                linha += "<" + nomeTag + ">";
                //vlr_flex
                    if (cursor.getColumnIndex("vlr_flex") != -1){
                        String nStr = cursor.getString(cursor.getColumnIndex("vlr_flex"));
                        if(nStr!=null && !nStr.equals(""))
                            linha += "<vlr_flex>"+ nStr + "</vlr_flex>";
                        else linha += "<vlr_flex>0</vlr_flex>";
                    }else{
                        linha += "<vlr_flex>0</vlr_flex>";
                    }                    
                    
                    linha += "</" + nomeTag + ">\r\n";
                    cursor.moveToNext();

            }
            writer.write(linha);
            cursor.close();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }
    
    /**
     * The value is written unquoted as a number, e.g. <sp><PARAMETROS>12.5</PARAMETROS></sp>, with
     * 0 standing in for null, empty or absent values.
     */
    public static boolean exportarStoredProcedure(FileWriter writer,String nomeSP, String parametros) {
        try {
            Cursor cursor = db.rawQuery("SELECT * from "+NOME + " "+parametros,null);

            if (!cursor.moveToFirst()) {
                cursor.close();
                return false;
            }
            Log.e("exportarStoredProcedure", "Flex");
            int iNumLinhas = cursor.getCount();
            String linha = "";
            while (cursor.getPosition() < iNumLinhas) {

                ///////////////////////////
                linha += "<" + nomeSP + "><PARAMETROS>";
                //vlr_flex
                    if (cursor.getColumnIndex("vlr_flex") != -1){
                        String nStr = cursor.getString(cursor.getColumnIndex("vlr_flex"));
                        if(nStr!=null && !nStr.equals(""))
                            linha += nStr;
                        else linha += "0";
                    }else{
                        linha += "0";
                    }                    
                    
                    linha += "</PARAMETROS></" + nomeSP + ">\r\n";
                    cursor.moveToNext();
                
            }
            writer.write(linha);
            cursor.close();
        } catch (IOException ex) {
            return false;
        }
        return true;
    }    
         
    public static void limpar() {
        limpar("");
    }
    
    /**
     * An empty parametros deletes every row; otherwise it is appended as a clause such as "where
     * cod = 3".
     */
    public static void limpar(String parametros) {
        db.execSQL(DELETE_ROWS + " " + parametros);
    }

    public static void apagar() {
        db.execSQL(DELETE_TABLE);
    }

    public static void criar() {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Creates the table when missing, then returns true only when its stored SQL equals
     * CREATE_TABLE ignoring case.
     */
    public static boolean checkTable(){
        Cursor cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        if (cursor.getCount() == 0) {
            db.execSQL(CREATE_TABLE);
            cursor = db.rawQuery("select sql from sqlite_master where name = '" + NOME + "'", null);
        }
        cursor.moveToFirst();
        String sql = cursor.getString(0);
        cursor.close();

        return CREATE_TABLE.equalsIgnoreCase(sql);
    }

    
 
    /**
     * Reads 10 characters from posInicial as vlr_flex, trimmed and with a decimal comma turned
     * into a dot, e.g. "   12,50  " gives "12.50". Replacing & with e keeps the length, so the
     * offsets hold. When fewer than 10 characters remain, the trimmed remainder is stored with any
     * comma kept.
     */
    public static void inserirLinhaFixo(String linha, int posInicial) {
        linha = linha.replace("&","e");
        int posFinal;
        cv.clear();
        linha = linha.substring(posInicial);
        //vlr_flex
        posFinal = 10;
        if (linha.length() >= posFinal) {
            String valor = linha.substring(0, posFinal).trim();
            valor = valor.replace(",", ".");
            cv.put("vlr_flex", valor);
            linha = linha.substring( posFinal);
        } else {
            String valor = "".replace(",", ".");
            cv.put("vlr_flex", "" + linha.trim());
        }
        db.insert(NOME, null, cv);
    }


    /**
     * Takes the last trimmed text before </vlr_flex>, with its comma turned into a dot, e.g.
     * "<Flex><vlr_flex>3,5</vlr_flex></Flex>" stores "3.5". Other closing tags are ignored.
     * Apostrophes are not replaced in this table.
     */
    public static void inserirLinhaTag(String linha) {
            linha = linha.replace("&","e");
            String nomeTag = "";
            String texto = "";
            try {
                cv.clear();
                xpp.setInput(new StringReader(linha));
                int eventType = xpp.next();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.TEXT:
                            texto = xpp.getText().trim();
                            break;
                            
                        case XmlPullParser.END_TAG:                            
                            nomeTag = xpp.getName();
                            if (nomeTag.equalsIgnoreCase("vlr_flex")){
                                texto = texto.replace(",", ".");
                                cv.put("vlr_flex", texto);
                                texto="";
                            }
                                
                            break;
                        default:
                            break;
                    }
                    eventType = xpp.next(); //avança para o próximo elemento
                }
                //seta como zero para os campos que não vierem
                if(!cv.containsKey("vlr_flex")) cv.put("vlr_flex", 0);
                db.insert(NOME, null, cv);

            } catch (Exception exc) {
                // A parser exception is logged and no row is inserted.
                Log.e("TabelaFlex", exc.getMessage());
            }
        
    }

    /**
     * Same as inserirLinhaTag, except the key is the tag name exactly as written, so <VLR_FLEX> is
     * stored under "VLR_FLEX", while inserirLinhaTag always uses the lowercase key.
     */
    public static void inserirLinha(String linha) {
        linha = linha.replace("&","e");
        String nomeTag = "";
        String texto = "";
        try {
            cv.clear();
            xpp.setInput(new StringReader(linha));
            int eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.TEXT:
                        texto = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        nomeTag = xpp.getName();
                        if (nomeTag.equalsIgnoreCase("vlr_flex")) {
                            texto = texto.replace(",", ".");
                            cv.put(nomeTag, texto);
                            texto = "";
                        } else {
                            break;
                        }
                        texto = "";
                        break;
                    default:
                        break;
                }
                eventType = xpp.next(); //avança para o próximo elemento
            }

            //seta como zero para os campos que não vierem
            if (!cv.containsKey("vlr_flex")) {
                cv.put("vlr_flex", 0);
            }

            db.insert(NOME, null, cv);
        } catch (Exception exc) {
            Log.e("TabelaFlex", exc.getMessage());
        }
    }

}
