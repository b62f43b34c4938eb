/*
 * Maps the MsgEnviada table: it holds the table's SQL text, inserts, updates and deletes rows, and
 * reads rows back as ContentValues maps keyed by column name. On import, a fixed-width text line
 * or a small XML fragment is split into the five data columns and inserted as a new row. On
 * export, rows matching a caller-supplied SQL suffix are written to a FileWriter, either as
 * XML-like elements or as quoted stored-procedure parameter lists. Every method is static and runs
 * on database, value and parser objects inherited from Banco. Each "where" argument is appended to
 * the SQL verbatim, so it must be empty or start with a clause keyword such as WHERE.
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

public class TabelaMsgEnviada extends Banco{

    //nome da tabela
    public static String NOME = "MsgEnviada";
    //nome da tabela no xml
    public static String TAG 	= "T30";
    /**
     * Opening tags built from the names above, giving "<MsgEnviada>" and "<T30>".
     */
    public static String XML_NOME 	= "<"+NOME+">";
    public static String XML_TAG 	= "<"+TAG+">";

    /**
     * DELETE_ROWS carries no condition of its own; limpar(where) appends one, and an empty suffix
     * deletes every row.
     */
    public static String DELETE_ROWS   = "DELETE FROM "+NOME;
    public static String DELETE_TABLE  = "DROP TABLE IF EXISTS "+NOME;
    /**
     * checkTable also compares this exact text with the definition stored in sqlite_master, so
     * editing it changes that check's result for databases created with the old text.
     */
    public static String CREATE_TABLE  = "create table "+NOME+" (" +
            "cod integer primary key autoincrement, " +
            "cod_diretor text, " +
            "des_diretor text, " +
            "dat_mensagem text, " +
            "des_mensagem text, " +
            "flg_tipo text )";

    /**
     * The Context only reaches Banco; every other member of this class is static.
     */
    public TabelaMsgEnviada(Context context){
        super(context);
    }

    // ***********************************************************************************
    //		Informações dos campos
    // ***********************************************************************************
    //	campo	Descricao
    //	cod	Número de identificação
    //	cod_diretor	Código do Diretor ou Escritório
    //	des_diretor	Descricao do Diretor ou Escritório
    //	dat_mensagem	data da mensagem
    //	des_mensagem	mensagem
    //	flg_tipo	indicador de tipo
    // ***********************************************************************************

    //Insere uma linha
    public static long insert(ContentValues cv){
        return (int)db.insert(NOME, null, cv);
    }

    //Atualiza uma linha
    public static long update(ContentValues cv){
        // The row to change is chosen by the "cod" entry of the same map, so cv must carry cod;
        // without it getAsString gives null and the clause becomes "cod=null", which matches no
        // row.
        return db.update(NOME, cv, "cod="+cv.getAsString("cod"), null);
    }

    //Lista todos os registros da tabela
    public static ArrayList<ContentValues> listarTodos(){
        // An empty suffix leaves the query unfiltered, so every row comes back.
        return listarTodos("");
    }

    //Lista todos os registros da tabela
    public static ArrayList<ContentValues> listarTodos(String where){
        // The suffix follows the table name, e.g. "where flg_tipo = 'E'" gives "SELECT * from
        // MsgEnviada where flg_tipo = 'E'"; each row becomes one map holding every column, cod
        // included, read as a string.
        ContentValues cvs;
        String colName="";
        String valor="";
        int rows;
        int cols=0;
        int i;
        int x;
        ArrayList<ContentValues> cv = new ArrayList<ContentValues>();

        Cursor c = db.rawQuery("SELECT * from "+NOME+" "+where, null);
        // With no rows an empty list is returned, not null, unlike listar and listarWhere.
        if (c.moveToFirst()==false)//cursor está vazio
        {
            c.close();
            return cv;
        } else {
            rows=c.getCount();//pega a quantidade de linhas do cursor
            cols= c.getColumnCount();//pega a quantidade de colunas no cursor
            for (i=0; i<rows; ++i) //percorre o resultado da query
            {
                // A fresh map per row keeps rows from sharing or overwriting each other's entries.
                cvs = new ContentValues();
                for(x=0; x<cols; x++) //percorre cada linha
                {
                    colName= c.getColumnName(x);//pega o nome da coluna
                    valor= c.getString(x); //pega o valor na linha
                    cvs.put(colName, valor);
                }
                cv.add(cvs);
                // The loop is bounded by the count read once above, and each pass must advance the
                // cursor or the same row would be read every time.
                c.moveToNext();
            }
            c.close();
        }
        return cv;
    }

    //Monta um ContentValues com os campos informados
    public static ContentValues getContentValue(
            int cod,
            String cod_diretor,
            String des_diretor,
            String dat_mensagem,
            String des_mensagem,
            String flg_tipo)
    {
        // The map includes cod, so passing it to insert writes that value into the autoincrement
        // key instead of letting SQLite choose one; with update the same cod selects the row to
        // change.
        ContentValues cv = new ContentValues();

        cv.put("cod", cod);
        cv.put("cod_diretor", cod_diretor);
        cv.put("des_diretor", des_diretor);
        cv.put("dat_mensagem", dat_mensagem);
        cv.put("des_mensagem", des_mensagem);
        cv.put("flg_tipo", flg_tipo);

        return cv;
    }
    //Lista o resultado da query informada
    public static ContentValues listar(String cod){
        // cod goes into the SQL unquoted; since cod is the primary key at most one row matches,
        // and null is returned when none does.
        ContentValues cv = null;
        String colName	= "";
        String valor   	= "";
        int rows		= 0;
        int cols		= 0;
        int i			= 0;
        int x			= 0;

        Cursor c = db.rawQuery("SELECT * from "+NOME+" where cod = "+cod, null);
        if (c.moveToFirst()==false)//cursor está vazio
        {
            c.close();
            return null;
        } else {
            rows=c.getCount();//pega a quantidade de linhas do cursor
            cols= c.getColumnCount();//pega a quantidade de colunas no cursor
            cv = new ContentValues();
            for (i=0; i<rows; ++i) //percorre o resultado da query
            {
                for(x=0; x<cols; x++) //percorre cada linha
                {
                    colName= c.getColumnName(x);//pega o nome da coluna
                    valor= c.getString(x); //pega o valor na linha
                    cv.put(colName, valor);
                }
                c.moveToNext();
            }
            c.close();
            return cv;
        }
    }

    //Lista a query com where informado
    public static ContentValues listarWhere(String where){
        // Unlike listarTodos, all rows write into one map, so later rows overwrite earlier ones:
        // if three rows match, the result holds the third row's values; null is returned when
        // nothing matches.
        ContentValues cv = null;
        String colName	= "";
        String valor   	= "";
        int rows		= 0;
        int cols		= 0;
        int i			= 0;
        int x			= 0;

        Cursor c = db.rawQuery("SELECT * from "+NOME+" "+where, null);
        if (c.moveToFirst()==false)//cursor está vazio
        {
            c.close();
            return null;
        } else {
            rows=c.getCount();//pega a quantidade de linhas do cursor
            cols= c.getColumnCount();//pega a quantidade de colunas no cursor
            cv = new ContentValues();
            for (i=0; i<rows; ++i) //percorre o resultado da query
            {
                for(x=0; x<cols; x++) //percorre cada linha
                {
                    colName= c.getColumnName(x);//pega o nome da coluna
                    valor= c.getString(x); //pega o valor na linha
                    cv.put(colName, valor);
                }
                c.moveToNext();
            }
            c.close();
            return cv;
        }
    }

    //	Este método lista todas as linhas da tabela em um formato no qual possa ser
    //	inseridoos dados no banco remoto
    public static void exportar(FileWriter fw, String where) {
        int rows;
        int cols;
        int i;
        int x;
        String col = "";

        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (c.moveToFirst() == false)//cursor está vazio
            {
                c.close();
                return;
            } else {
                rows = c.getCount(); // pega a quantidade de linhas do cursor
                cols = c.getColumnCount(); // pega a quantidade de colunas no
                // cursor
                for (i = 0; i < rows; ++i) // percorre o resultado da query
                {
                    // The row wrapper is written in lowercase, "<t30>", even though TAG holds
                    // "T30".
                    fw.write("<t30>");
                    for (x = 0; x < cols; x++) // percorre cada coluna
                    {
                        fw.write("<"
                                + c.getColumnName(x).toLowerCase()
                                + ">");

                        col = c.getString(x);
                        // A NULL column is written as an empty element rather than the text
                        // "null".
                        if (col == null) {
                            col = "";
                        }

                        fw.write(col);
                        fw.write("</"
                                + c.getColumnName(x).toLowerCase()
                                + ">");
                    }
                    // Each row ends with CRLF, so the output holds one row per line.
                    fw.write("</t30>\r\n");
                    c.moveToNext();
                }
                c.close();
            }
        }catch (IOException e) {
        }
    }

//	Este método lista todas as lineas da tabela e formata em XML.
    public static boolean exportarTag(FileWriter fw, String where) {
        int rows;
        int i;
        String col	= "";
        String nomeTag = TAG;
        String xml = "";
        String colName;

        try {
            String sql = "SELECT * from " + NOME + " " + where;
            Cursor c = db.rawQuery(sql, null);
            if (c.moveToFirst() == false) {
                c.close();
                return false;
            }
            // Logged at error level even on the normal path; it records the tag about to be
            // written.
            Log.e("exportar nomeTag ", nomeTag);

            rows = c.getCount(); // pega a quantidade de linhas do cursor

            for (i = 0; i < rows; ++i) {
                xml = xml + "<" + nomeTag + ">";
                // getColumnIndex returns -1 for a column the result set lacks, as with a narrower
                // table; the element is then written empty rather than failing.
                if (c.getColumnIndex("cod_diretor") != -1) {
                    colName	= c.getString(c.getColumnIndex("cod_diretor"));
                    if (colName != null) {
                        // Each value is trimmed, apostrophes become spaces and Ç/ç lose the
                        // cedilla. "&" is escaped before ">" and "<" so their entities are not
                        // escaped again: " A&B<x> " becomes "A&amp;B&lt;x&gt;".
                        col = "<cod_diretor>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_diretor>";
                    } else {
                        col = "<cod_diretor></cod_diretor>";
                    }
                } else {
                    col = "<cod_diretor></cod_diretor>";
                }
                xml	+= col;

                if (c.getColumnIndex("des_diretor") != -1) {
                    colName	= c.getString(c.getColumnIndex("des_diretor"));
                    if (colName != null) {
                        col = "<des_diretor>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_diretor>";
                    } else {
                        col = "<des_diretor></des_diretor>";
                    }
                } else {
                    col = "<des_diretor></des_diretor>";
                }
                xml	+= col;

                if (c.getColumnIndex("dat_mensagem") != -1) {
                    colName	= c.getString(c.getColumnIndex("dat_mensagem"));
                    if (colName != null) {
                        col = "<dat_mensagem>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</dat_mensagem>";
                    } else {
                        col = "<dat_mensagem></dat_mensagem>";
                    }
                } else {
                    col = "<dat_mensagem></dat_mensagem>";
                }
                xml	+= col;

                if (c.getColumnIndex("des_mensagem") != -1) {
                    colName	= c.getString(c.getColumnIndex("des_mensagem"));
                    if (colName != null) {
                        col = "<des_mensagem>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_mensagem>";
                    } else {
                        col = "<des_mensagem></des_mensagem>";
                    }
                } else {
                    col = "<des_mensagem></des_mensagem>";
                }
                xml	+= col;

                if (c.getColumnIndex("flg_tipo") != -1) {
                    colName	= c.getString(c.getColumnIndex("flg_tipo"));
                    if (colName != null) {
                        col = "<flg_tipo>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</flg_tipo>";
                    } else {
                        col = "<flg_tipo></flg_tipo>";
                    }
                } else {
                    col = "<flg_tipo></flg_tipo>";
                }
                xml	+= col;

                xml = xml + "</" + nomeTag + ">\r\n";

                c.moveToNext();
            }
            // Nothing is written until every row has been formatted, so an exception in the loop
            // leaves the file untouched.
            fw.write(xml);
            c.close();
        } catch (IOException e) {
            return false;
        }
        return true;

    }
    /*
    *	Este método lista todas as lineas da tabela e formata em XML.
    *
    */
    public static boolean exportar(FileWriter fw, String nomeTag, String where) {
        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (c.moveToFirst() == false) {
                c.close();
                return false;
            }
            // Logs the table name, not the nomeTag argument.
            Log.e("exportar nomeTag ", NOME);

            String xml = "";

            int rows	= c.getCount(); // pega a quantidade de linhas do cursor
            int i		= 0;
            String col	= "";
            String colName;

            for (i = 0; i < rows; ++i) {
                xml = xml + "<" + nomeTag + ">";
                if (c.getColumnIndex("cod_diretor") != -1) {
                    colName	= c.getString(c.getColumnIndex("cod_diretor"));
                    if (colName != null) {
                        col = "<cod_diretor>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</cod_diretor>";
                    } else {
                        col = "<cod_diretor></cod_diretor>";
                    }
                } else {
                    col = "<cod_diretor></cod_diretor>";
                }
                xml	+= col;

                if (c.getColumnIndex("des_diretor") != -1) {
                    colName	= c.getString(c.getColumnIndex("des_diretor"));
                    if (colName != null) {
                        col = "<des_diretor>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_diretor>";
                    } else {
                        col = "<des_diretor></des_diretor>";
                    }
                } else {
                    col = "<des_diretor></des_diretor>";
                }
                xml	+= col;

                if (c.getColumnIndex("dat_mensagem") != -1) {
                    colName	= c.getString(c.getColumnIndex("dat_mensagem"));
                    if (colName != null) {
                        col = "<dat_mensagem>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</dat_mensagem>";
                    } else {
                        col = "<dat_mensagem></dat_mensagem>";
                    }
                } else {
                    col = "<dat_mensagem></dat_mensagem>";
                }
                xml	+= col;

                if (c.getColumnIndex("des_mensagem") != -1) {
                    colName	= c.getString(c.getColumnIndex("des_mensagem"));
                    if (colName != null) {
                        col = "<des_mensagem>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</des_mensagem>";
                    } else {
                        col = "<des_mensagem></des_mensagem>";
                    }
                } else {
                    col = "<des_mensagem></des_mensagem>";
                }
                xml	+= col;
                if (c.getColumnIndex("flg_tipo") != -1) {
                    colName	= c.getString(c.getColumnIndex("flg_tipo"));
                    if (colName != null) {
                        col = "<flg_tipo>" + colName.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "</flg_tipo>";
                    } else {
                        col = "<flg_tipo></flg_tipo>";
                    }
                } else {
                    col = "<flg_tipo></flg_tipo>";
                }
                xml	+= col;

                xml = xml + "</" + nomeTag + ">\r\n";

                c.moveToNext();
            }
            fw.write(xml);
            c.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    //Exporta as linhas como chamadas da stored procedure informada
    public static boolean exportarStoredProcedure(FileWriter fw, String storedProcedureName, String where){
        String valor   	= "";
        int rows		= 0;
        int i			= 0;

        try {
            Cursor c = db.rawQuery("SELECT * from " + NOME + " " + where, null);
            if (c.moveToFirst() == false) {
                c.close();
                return false;
            }

            Log.e("exportarStoredProcedure", NOME);

            String xml = "";

            rows = c.getCount(); // pega a quantidade de linhas do cursor
            String col = "";

            for (i = 0; i < rows; ++i) {
                xml = xml + "<"+storedProcedureName+"><PARAMETROS>";
                if (c.getColumnIndex("cod_diretor") != -1) {
                    valor	= c.getString(c.getColumnIndex("cod_diretor"));
                    if(valor!=null) {
                        // Apostrophes are turned into spaces before the value is wrapped in single
                        // quotes, so no value can end its quoted parameter early; NULL or absent
                        // columns become ''.
                        col = "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    }else{
                        col = "''";
                    }
                } else {
                    col = "''";
                }
                xml = xml + col + ",";

                if (c.getColumnIndex("des_diretor") != -1) {
                    valor	= c.getString(c.getColumnIndex("des_diretor"));
                    if(valor!=null) {
                        col = "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    }else{
                        col = "''";
                    }
                } else {
                    col = "''";
                }
                xml = xml + col + ",";

                if (c.getColumnIndex("dat_mensagem") != -1) {
                    valor	= c.getString(c.getColumnIndex("dat_mensagem"));
                    if(valor!=null) {
                        col = "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    }else{
                        col = "''";
                    }
                } else {
                    col = "''";
                }
                xml = xml + col + ",";

                if (c.getColumnIndex("des_mensagem") != -1) {
                    valor	= c.getString(c.getColumnIndex("des_mensagem"));
                    if(valor!=null) {
                        col = "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    }else{
                        col = "''";
                    }
                } else {
                    col = "''";
                }
                xml = xml + col + ",";

                if (c.getColumnIndex("flg_tipo") != -1) {
                    valor	= c.getString(c.getColumnIndex("flg_tipo"));
                    if(valor!=null) {
                        col = "'" + valor.trim().replace("'", " ").replace("&", "&amp;").replace('Ç', 'C').replace('ç', 'c').replace(">", "&gt;").replace("<", "&lt;") + "'";
                    }else{
                        col = "''";
                    }
                } else {
                    col = "''";
                }
                xml = xml + col;

                // No comma follows the fifth value, so the parameter list closes cleanly before
                // </PARAMETROS>.
                xml = xml + "</PARAMETROS></"+storedProcedureName+">\r\n";

                c.moveToNext();
            }

            fw.write(xml);
            c.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    //Apaga todos os dados da tabela
    public static void limpar(){
        limpar("");
    }
    //Apaga todos os dados da tabela
    public static void limpar(String where){
        // The suffix follows "DELETE FROM MsgEnviada", e.g. "where cod = 3" deletes one row.
        db.execSQL(DELETE_ROWS+" "+where);
    }
    //Apaga a tabela
    public static void apagar(){
        // IF EXISTS lets this run even when the table is already gone.
        db.execSQL(DELETE_TABLE);
    }
    //Cria a tabela
    public static void criar(){
        // CREATE_TABLE has no IF NOT EXISTS, so calling this while the table exists makes the
        // statement fail.
        db.execSQL(CREATE_TABLE);
    }
    //Verifica a estrutura da tabela
    public static boolean checkTable(){
        Cursor c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);

        if(c.getCount()==0){
            db.execSQL(CREATE_TABLE);
            // The query is repeated after creation so the comparison below sees the definition
            // just written.
            c = db.rawQuery("select sql from sqlite_master where name = '"+NOME+"'", null);
        }

        // The cursor starts before the first row, so it must be moved before getString(0) can read
        // the sql column.
        c.moveToFirst();
        String sql = c.getString(0);
        c.close();
        return CREATE_TABLE.equalsIgnoreCase(sql);
    }

    //Insere uma linha de layout fixo a partir da posição informada
    public static void inserirLinhaFixo(String linha, int l) {

        // Both replacements swap one character for one character, so the fixed field offsets below
        // stay valid.
        linha = linha.replace("&", "e").replace("'", " ");
        // Cleared first so fields from a previously inserted line cannot carry over into this row.
        cv.clear();
        // If l exceeds the line length, substring throws StringIndexOutOfBoundsException and
        // nothing is inserted.
        linha = linha.substring(l);
        String campo;
        if(linha.length() >= 2){
            campo = linha.substring(0, 2);
            campo = campo.trim();
            cv.put("cod_diretor", campo);
            linha = linha.substring(2);
        }else{
            cv.put("cod_diretor", ""+linha.trim());
            linha = "";
        }

        if(linha.length() >= 30){
            campo = linha.substring(0, 30);
            campo = campo.trim();
            cv.put("des_diretor", campo);
            linha = linha.substring(30);
        }else{
            cv.put("des_diretor", ""+linha.trim());
            linha = "";
        }

        if(linha.length() >= 10){
            campo = linha.substring(0, 10);
            campo = campo.trim();
            cv.put("dat_mensagem", campo);
            linha = linha.substring(10);
        }else{
            cv.put("dat_mensagem", ""+linha.trim());
            linha = "";
        }

        if(linha.length() >= 60){
            campo = linha.substring(0, 60);
            campo = campo.trim();
            cv.put("des_mensagem", campo);
            linha = linha.substring(60);
        }else{
            cv.put("des_mensagem", ""+linha.trim());
            linha = "";
        }

        if(linha.length() >= 1){
            campo = linha.substring(0, 1);
            campo = campo.trim();
            cv.put("flg_tipo", campo);
            linha = linha.substring(1);
        }else{
            cv.put("flg_tipo", ""+linha.trim());
            linha = "";
        }
        // cod is not set, so SQLite assigns the next key; the insert result is not checked.
        db.insert(NOME, null, cv);
    }

    //Insere uma linha
    public static void inserirLinhaTag(String linha) {
        int eventType = -1;
        String name = "";
        String value = "";

        // Every ampersand, including those starting entities such as "&amp;", becomes the letter
        // e, so the parser never meets an entity reference; apostrophes become spaces.
        linha = linha.replace("&", "e").replace("'", " ");

        try {
            // The shared map is cleared so values from the previous call do not leak into this
            // row.
            cv.clear();
            xpp.setInput(new StringReader(linha));
            eventType = xpp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace between elements trims to "", so layout whitespace does not
                        // end up in a column.
                        value = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();
                        if (name.equalsIgnoreCase("cod_diretor")) {
                            cv.put("cod_diretor", value);
                            value = "";
                        } else if (name.equalsIgnoreCase("des_diretor")) {
                            cv.put("des_diretor", value);
                            value = "";
                        } else if (name.equalsIgnoreCase("dat_mensagem")) {
                            cv.put("dat_mensagem", value);
                            value = "";
                        } else if (name.equalsIgnoreCase("des_mensagem")) {
                            cv.put("des_mensagem", value);
                            value = "";
                        } else if (name.equalsIgnoreCase("flg_tipo")) {
                            cv.put("flg_tipo", value);
                            value = "";
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Any of the five columns missing from the fragment is stored as "" rather than NULL.
            if(!cv.containsKey("cod_diretor")){
                cv.put("cod_diretor", "");
            }
            if(!cv.containsKey("des_diretor")){
                cv.put("des_diretor", "");
            }
            if(!cv.containsKey("dat_mensagem")){
                cv.put("dat_mensagem", "");
            }
            if(!cv.containsKey("des_mensagem")){
                cv.put("des_mensagem", "");
            }
            if(!cv.containsKey("flg_tipo")){
                cv.put("flg_tipo", "");
            }
            // The insert comes last, so a parse failure anywhere above inserts nothing.
            db.insert(NOME, null, cv);
        } catch (Exception exception) {
            // Any exception, including malformed XML, is only logged; the line is skipped and the
            // caller is not told.
            Log.e("TabelaMsgEnviada", exception.getMessage());
        }
    }
    //Insere uma linha
    public static void inserirLinha(String linha){
        int     eventType   = -1;
        String  name        = "";
        String  value       = "";

        // As in inserirLinhaTag, ampersands become "e" and apostrophes become spaces before
        // parsing.
        linha = linha.replace("&", "e").replace("'", " ");

        try
        {
            cv.clear();
            xpp.setInput(new StringReader(linha));
            eventType = xpp.next();
            while(eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        value = xpp.getText().trim();
                        break;
                    case XmlPullParser.END_TAG:
                        name = xpp.getName();

                        if(name.equalsIgnoreCase("cod_diretor")){
                            // value is reset after each stored field so an empty element that
                            // follows does not reuse this text.
                            cv.put(name, value); value="";
                        }else if(name.equalsIgnoreCase("des_diretor")){
                            cv.put(name, value); value="";
                        }else if(name.equalsIgnoreCase("dat_mensagem")){
                            cv.put(name, value); value="";
                        }else if(name.equalsIgnoreCase("des_mensagem")){
                            cv.put(name, value); value="";
                        }else if(name.equalsIgnoreCase("flg_tipo")){
                            cv.put(name, value); value="";
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Columns never seen in the fragment are given "" so the insert always carries all
            // five data columns.
            if(!cv.containsKey("cod_diretor")){
                cv.put("cod_diretor", "");
            }
            if(!cv.containsKey("des_diretor")){
                cv.put("des_diretor", "");
            }
            if(!cv.containsKey("dat_mensagem")){
                cv.put("dat_mensagem", "");
            }
            if(!cv.containsKey("des_mensagem")){
                cv.put("des_mensagem", "");
            }
            if(!cv.containsKey("flg_tipo")){
                cv.put("flg_tipo", "");
            }
            db.insert(NOME, null, cv);
        }catch (Exception e)
        {
            // Parse or insert errors are only logged, so a bad line is silently skipped.
            Log.e("TabelaMsgEnviada", e.getMessage());
        }
    }
}
