package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.dialog.TecladoAlfaDialog;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class Book extends Activity {

    private TecladoAlfaDialog tecladolocalizarbook;
    private int iPagina;
    private CheckBox cbCodigo;
    private CheckBox cbDescricao;
    private CheckBox cbMarca;
    private String sMarca;
    private String cbDescricaoUnidade;
    private String sGrupos;
    private CheckBox cbInicio;
    private CheckBox cbPromocoes;
    private CheckBox cbLancamentos;
    private CheckBox cbPagina;
    private CheckBox cbEsgotado;
    private boolean isVenda;
    private ArrayList<String> arCodProdutos;

    private void localizarProdutos(String str) {
        if(!str.equals("") || str.equals("")) {
            EditText localizarbook = tecladolocalizarbook.getEdPadrao();

            // searches for "tv" or "lona" also match the related product lines
            boolean isLinhaTv = localizarbook.getText().toString().toLowerCase().contains("tv");
            boolean isLinhaLonaBook = localizarbook.getText().toString().toLowerCase().contains("lona");

            if (!isLinhaLonaBook && cbLancamentos.isChecked() && localizarbook.getText().toString().isEmpty())
                localizarbook.setText("L");

            String texto = localizarbook.getText().toString().replace("'", "''");

            ArrayList<String> arLocalizar = new ArrayList<String>();
            cbCodigo = tecladolocalizarbook.getCbCodigo();
            cbDescricao = tecladolocalizarbook.getCbDescricao();
            cbMarca = tecladolocalizarbook.getcbMarca();
            sMarca = tecladolocalizarbook.getspMarca();
            sGrupos = tecladolocalizarbook.getedGrupos();
            cbDescricaoUnidade = tecladolocalizarbook.getspUnidade();
            cbInicio = tecladolocalizarbook.getCbInicio();
            cbPromocoes = tecladolocalizarbook.getCbPromocoes();
            cbLancamentos = tecladolocalizarbook.getCbLancamentos();
            cbPagina = tecladolocalizarbook.getCbPagina();
            cbEsgotado = tecladolocalizarbook.getCbEsgotado();

            if (str.equals("")) {
                cbCodigo.setChecked(false);
                cbDescricao.setChecked(false);
                cbInicio.setChecked(false);
                cbMarca.setChecked(false);
                cbPagina.setChecked(false);
            }

            String where = "";
            where += "(flg_catalogo <> 'F') AND ";


            if (cbCodigo.isChecked())
                arLocalizar.add("cod_produto");
            if (cbDescricao.isChecked())
                arLocalizar.add("des_produto");
            if (cbInicio.isChecked())
                arLocalizar.add("des_produto");
            if (cbMarca.isChecked())
                arLocalizar.add("marca");
            if (cbLancamentos.isChecked())
                arLocalizar.add("lancamento");
            if (arLocalizar.size() > 0 ||
                    cbPagina.isChecked() || cbPromocoes.isChecked() || cbLancamentos.isChecked()) {

                String filtro;
                if (isVenda) {
                    filtro = " AND (";
                    for (int i = 0; i < arLocalizar.size(); ) {
                        if (cbInicio.isChecked()) {
                            if (isLinhaLonaBook)
                                filtro += arLocalizar.get(i) + "  LIKE '" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE 'agro-silo%' OR " +
                                        arLocalizar.get(i) + " LIKE 'mantaneo%'";
                            else
                                filtro += "prod." + arLocalizar.get(i) + "  LIKE '" +
                                        texto + "%'";
                        } else {
                            if (isLinhaLonaBook)
                                filtro += arLocalizar.get(i) + "  LIKE '%" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE '%agro-silo%' OR " +
                                        arLocalizar.get(i) + " LIKE '%mantaneo%'";
                            else
                                filtro += "prod." + arLocalizar.get(i) + " LIKE '%" +
                                        texto + "%'";
                        }

                        if (++i < arLocalizar.size())
                            filtro += " OR ";
                    }
                    filtro += " )";
                } else {
                    filtro = " WHERE "+ where + "(";
                    for (int i = 0; i < arLocalizar.size(); ) {
                        if (cbInicio.isChecked()) {
                            if (isLinhaLonaBook)
                                filtro += arLocalizar.get(i) + "  LIKE '" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE 'agro-silo%' OR " +
                                        arLocalizar.get(i) + " LIKE 'mantaneo%'";
                            else if (isLinhaTv)
                                filtro += arLocalizar.get(i) + "  LIKE '" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE 'tela tv%'";
                            else
                                filtro += arLocalizar.get(i) + "  LIKE '" + texto + "%'";
                        } else {
                            if (isLinhaLonaBook)
                                filtro += arLocalizar.get(i) + "  LIKE '%" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE '%agro-silo%' OR " +
                                        arLocalizar.get(i) + " LIKE '%mantaneo%'";
                            else if (isLinhaTv)
                                filtro += arLocalizar.get(i) + "  LIKE '%" + texto + "%' OR " +
                                        arLocalizar.get(i) + " LIKE '%tela tv%'";
                            else
                                filtro += arLocalizar.get(i) + " LIKE '%" + texto + "%'";
                        }

                        if (++i < arLocalizar.size())
                            filtro += " OR ";
                    }
                    filtro += ") ";
                }
                if (cbPagina.isChecked() && arLocalizar.size() == 0) {
                    arLocalizar.add("adicionou");
                    filtro = " WHERE " + where + "pagina_catalogo LIKE '" + texto + "' ";
                } else if (cbPagina.isChecked() && arLocalizar.size() > 0)
                    filtro += "OR pagina_catalogo LIKE '" + texto + "' ";
                if (cbPromocoes.isChecked() && arLocalizar.size() == 0) {
                    filtro = " WHERE "+ where + " preco_desconto <> '' AND preco_desconto <> '0' ";
                } else if (cbPromocoes.isChecked() && arLocalizar.size() > 0)
                    filtro += "AND preco_desconto <> '' AND preco_desconto <> '0' ";
                if (cbLancamentos.isChecked() && arLocalizar.size() == 0)
                    filtro = " WHERE "+ where + "  lancamento = 'L' ";
                else if (cbLancamentos.isChecked() && arLocalizar.size() > 0)
                    filtro += "AND lancamento = 'L'";
                if (!sMarca.equals("MARCA")) {
                    filtro += "AND marca = '" + sMarca.replace("'", "''") + "' ";
                }
                if (!cbDescricaoUnidade.equals("UNIDADE")) {
                    filtro += "AND unidade = '" + cbDescricaoUnidade.replace("'", "''") + "'";
                }
                if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    String[] code_group = sGrupos.split(";");
                    String sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                    int x = 1;
                    for (int i = 0; i < code_group.length; i++) {
                        if (x == code_group.length) {
                            sqlNomeDoGrupo += "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                        } else {
                            sqlNomeDoGrupo += "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                        }
                        x++;
                    }
                    filtro += " AND " + "(cod_grupo = '";
                    ArrayList<ContentValues> list_grupos = null;
                    DataBaseUtil db = new DataBaseUtil();
                    try {
                        list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    x = 1;
                    for (int i = 0; i < list_grupos.size(); i++) {
                        if (x == list_grupos.size()) {
                            filtro += list_grupos.get(i).getAsString("cod_grupo").trim() + "')";
                        } else {
                            filtro += list_grupos.get(i).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                        }
                        x++;
                    }
                }

                String sql = "SELECT cod_produto from Produtos " + filtro + "ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sql, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();

                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }

                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                int x;
                String sqlNomeDoGrupo;
                String[] code_group = sGrupos.split(";");
                sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                x = 1;
                for (int i = 0; i < code_group.length; i++) {
                    if (x == code_group.length) {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                    } else {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                    }
                    x++;
                }
                ArrayList<ContentValues> list_grupos = null;
                DataBaseUtil db = new DataBaseUtil();

                try {
                    list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String sqlGrupo = "WHERE "+ where +" (cod_grupo = '";
                x = 1;
                for (int h = 0; h < list_grupos.size(); h++) {
                    if (x == list_grupos.size()) {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "') AND ";
                    } else {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                    }
                    x++;
                }

                sqlGrupo = sqlGrupo + " marca == '" + sMarca.replace("'", "''") + "' AND unidade == '" +
                        cbDescricaoUnidade.replace("'", "''") + "' ORDER BY des_produto";
                sqlGrupo = "SELECT cod_produto from Produtos " + sqlGrupo;

                Cursor cursor = Banco.db.rawQuery(sqlGrupo, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();

                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sMarca.equals("MARCA") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                int x;
                String sqlNomeDoGrupo;
                String[] code_group = sGrupos.split(";");
                sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                x = 1;
                for (int i = 0; i < code_group.length; i++) {
                    if (x == code_group.length) {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                    } else {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                    }
                    x++;
                }
                ArrayList<ContentValues> list_grupos = null;
                DataBaseUtil db = new DataBaseUtil();
                try {
                    list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String sqlGrupo = "WHERE "+ where +" (cod_grupo = '";
                x = 1;
                for (int h = 0; h < list_grupos.size(); h++) {
                    if (x == list_grupos.size()) {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "') AND ";
                    } else {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                    }
                    x++;
                }
                sqlGrupo = sqlGrupo + " marca == '" + sMarca.replace("'", "''") + "' ORDER BY des_produto";
                sqlGrupo = "SELECT cod_produto from Produtos " + sqlGrupo;
                Cursor cursor = Banco.db.rawQuery(sqlGrupo, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                int x;
                String sqlNomeDoGrupo;
                String[] code_group = sGrupos.split(";");
                sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                x = 1;
                for (int i = 0; i < code_group.length; i++) {
                    if (x == code_group.length) {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                    } else {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                    }
                    x++;
                }
                ArrayList<ContentValues> list_grupos = null;
                DataBaseUtil db = new DataBaseUtil();
                try {
                    list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String sqlGrupo = "WHERE "+ where +" (cod_grupo = '";
                x = 1;
                for (int h = 0; h < list_grupos.size(); h++) {
                    if (x == list_grupos.size()) {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "') AND ";
                    } else {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                    }
                    x++;
                }
                sqlGrupo = sqlGrupo + " unidade == '" + cbDescricaoUnidade.replace("'", "''") + "' ORDER BY des_produto";
                sqlGrupo = "SELECT cod_produto from Produtos " + sqlGrupo;
                Cursor cursor = Banco.db.rawQuery(sqlGrupo, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE")) {
                String sqlFiltro = "SELECT cod_produto from Produtos where "+ where +" marca =='" + sMarca.replace("'", "''") + "' AND unidade == '" + cbDescricaoUnidade.replace("'", "''") + "' ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sqlFiltro, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                int x;
                String sqlNomeDoGrupo;
                String[] code_group = sGrupos.split(";");
                sqlNomeDoGrupo = "SELECT * FROM Grupos WHERE ";
                x = 1;
                for (int i = 0; i < code_group.length; i++) {
                    if (x == code_group.length) {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "'";
                    } else {
                        sqlNomeDoGrupo = sqlNomeDoGrupo + "des_grupo = '" + code_group[i].trim().replace("'", "''") + "' OR ";
                    }
                    x++;
                }
                ArrayList<ContentValues> list_grupos = null;
                DataBaseUtil db = new DataBaseUtil();
                try {
                    list_grupos = db.executeQueryArrayList(sqlNomeDoGrupo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String sqlGrupo = "WHERE "+ where +" (cod_grupo = '";
                x = 1;
                for (int h = 0; h < list_grupos.size(); h++) {
                    if (x == list_grupos.size()) {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "')";
                    } else {
                        sqlGrupo = sqlGrupo + list_grupos.get(h).getAsString("cod_grupo").trim() + "' OR cod_grupo = '";
                    }
                    x++;
                }
                sqlGrupo = sqlGrupo + " ORDER BY des_produto";
                sqlGrupo = "SELECT cod_produto from Produtos " + sqlGrupo;
                Cursor cursor = Banco.db.rawQuery(sqlGrupo, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!sMarca.equals("MARCA")) {
                String sqlMarca = "SELECT cod_produto from Produtos WHERE "+ where +" marca =='" + sMarca.replace("'", "''") + "' ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sqlMarca, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (!cbDescricaoUnidade.equals("UNIDADE")) {
                String sqlMarca = "SELECT cod_produto from Produtos WHERE "+ where +" unidade =='" + cbDescricaoUnidade.replace("'", "''") + "' ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sqlMarca, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else if (cbLancamentos.isChecked() && !str.isEmpty()) {
                String sqlLancamento = "SELECT * from Produtos WHERE "+ where +"cod_produto LIKE '%"+ str.replace("'", "''") +"%'" +
                        " OR des_produto LIKE '"+ str.replace("'", "''") +"%' AND lancamentos = 'L'  ORDER BY des_produto";
                Cursor cursor = Banco.db.rawQuery(sqlLancamento, null);
                cursor.moveToFirst();
                int rowCount = cursor.getCount();
                int colCount = cursor.getColumnCount();
                ArrayList<String> ar = new ArrayList<>();
                while (cursor.getPosition() < rowCount) {
                    String field = "";
                    for (int i = 0; i < colCount; i++)
                        field = cursor.getString(i);
                    ar.add(field);
                    cursor.moveToNext();
                }
                cursor.close();
                arCodProdutos = ar;
                iPagina = 0;
                setFields();
            } else {
                if (tecladolocalizarbook.getOk())
                Toast.makeText(this, "Marque pelo menos um CheckBox " +
                        "para realizar a pesquisa ou selecione a Marca ou Unidade", Toast.LENGTH_LONG).show();
            }
        }
    }

}
