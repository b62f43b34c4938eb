package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;
import br.com.ralmeria.dialog.TecladoAlfaDialog;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class ListaProdutoVendaActivity extends Activity {

    // Constantes
    private static final String DESCRICAO_PROD = "des_produto";
    private static final String CODIGO_PROD = "cod_produto";
    private static final String MARCA = "marca";
    private static final String GRUPO = "cod_grupo";
    private static final String UNIDADE = "unidade";
    private static final String PAGINA = "pagina_catalogo";
    private static final String LANCAMENTO = "lancamento";
    private static final String PRECO_DESCONTO = "preco_desconto";
    private static final String COD_BARRA = "cod_barra";

    // Controles
    private CheckBox cbCodigo, cbDescricao, cbMarca, cbEsgotado, cbCodBarras, cbInicio, cbPromocoes, cbLancamentos, cbPagina;

    // Componentes
    private CheckBox cbEsgotadoLPV;
    private String sMarca, sGrupos,cbDescricaoUnidade;
    private TecladoAlfaDialog tecladolocalizar;

    // Objetos
    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> auxProdutos = null;
    private ArrayList<String>  arCodProdutos;
    private ArrayList<ContentValues> arrayListSemEsgotado = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;
    private ListView lvProdutos = null;
    private ProdutoAdapter produtoAdapter = null;
    private HashMap<String, String> hMQuerosene;
    private boolean isVenda;
    private String select;

    private String sTelaTV;
 private void localizarProdutos(String sPesquisa) {
        if (!sPesquisa.equals("") || sPesquisa.equals("")) {
            String sql;
            boolean tv = false;
            boolean buscaLona = false;
            if (tecladolocalizar == null){
                return;
            }
            String valornew = tecladolocalizar.getEdtPadrao();
            if (valornew.toLowerCase().contains("tv")){
                tv=true;
            }
            if (valornew.toLowerCase().contains("lona")){
                buscaLona=true;
            }else if (cbLancamentos.isChecked() && valornew.isEmpty()){
                valornew = "L";
            }
            // aspas simples escapadas para uso nas consultas SQL
            String sTextoLocalizar = valornew.replace("'", "''");

            ArrayList<String> arListCampoLocalizar = new ArrayList<>();

            cbCodigo = tecladolocalizar.getCbCodigo();
            cbDescricao = tecladolocalizar.getCbDescricao();
            cbMarca = tecladolocalizar.getcbMarca();
            sMarca = tecladolocalizar.getspMarca();
            sGrupos = tecladolocalizar.getedGrupos();
            cbDescricaoUnidade = tecladolocalizar.getspUnidade();
            cbInicio = tecladolocalizar.getCbInicio();
            cbPromocoes = tecladolocalizar.getCbPromocoes();
            cbLancamentos = tecladolocalizar.getCbLancamentos();
            cbPagina = tecladolocalizar.getCbPagina();
            cbEsgotado = tecladolocalizar.getCbEsgotado();
            cbCodBarras = tecladolocalizar.getCbCodBarras();

            if (sPesquisa.equals("")) {
                cbCodigo.setChecked(false);
                cbDescricao.setChecked(false);
                cbInicio.setChecked(false);
                cbMarca.setChecked(false);
                cbPagina.setChecked(false);
                cbCodBarras.setChecked(false);
            }

            if (cbCodigo.isChecked()) {
                arListCampoLocalizar.add(CODIGO_PROD);
            }
            if (cbDescricao.isChecked()) {
                arListCampoLocalizar.add(DESCRICAO_PROD);
            }
            if (cbInicio.isChecked()) {
                arListCampoLocalizar.add(DESCRICAO_PROD);
            }
            if (cbMarca.isChecked()) {
                arListCampoLocalizar.add(MARCA);
            }
            if (cbLancamentos.isChecked()) {
                arListCampoLocalizar.add(LANCAMENTO);
            }
            if (cbCodBarras.isChecked()){
                arListCampoLocalizar.add(COD_BARRA);
            }
            if (arListCampoLocalizar.size() <= 0 && !cbPagina.isChecked() 
                    && !cbPromocoes.isChecked() && !cbLancamentos.isChecked() && !cbCodBarras.isChecked()){

                if (!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {
                        String[] sGruposSplit = sGrupos.split(";");
                        sql = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sql);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    sql = "WHERE " + "" + " flg_catalogo <> " + "'F' AND "
                            + " (" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')" + " AND ";
                        } else {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    sql += " " + MARCA + " == '" + sMarca + "' AND " + UNIDADE + " == '" + cbDescricaoUnidade + "' ORDER BY " + DESCRICAO_PROD;
                    arProdutos = TabelaProdutos.listarTodos(sql);
                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }
                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                }else if (!sMarca.equals("MARCA") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")){
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {
                        String[] sGruposSplit = sGrupos.split(";");
                        sql = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sql);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    sql = "WHERE " + "" + " flg_catalogo <> " + "'F' AND "
                            + " (" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')" + " AND ";
                        } else {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    sql += " " + MARCA + " == '" + sMarca + "' ORDER BY " + DESCRICAO_PROD ;
                    arProdutos =  TabelaProdutos.listarTodos(sql);
                    if (arProdutos != null) {
                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }
                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!cbDescricaoUnidade.equals("UNIDADE") && !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {
                        String[] sGruposSplit = sGrupos.split(";");
                        sql = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sql);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    sql = "WHERE " + "" + " flg_catalogo <> " + "'F' AND "
                            + " (" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')" + " AND ";
                        } else {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    sql += " " + UNIDADE + " == '" + cbDescricaoUnidade + "' ORDER BY " + DESCRICAO_PROD ;
                    arProdutos =  TabelaProdutos.listarTodos(sql);
                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }
                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!sMarca.equals("MARCA") && !cbDescricaoUnidade.equals("UNIDADE")){
                    sql = "where  flg_catalogo <> 'F' AND " + " " + MARCA + " == '" + sMarca + "'" + " AND " + UNIDADE + " == '" + cbDescricaoUnidade + "'" + " ORDER BY " + DESCRICAO_PROD;
                    arProdutos = TabelaProdutos.listarTodos(sql);

                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }

                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {
                        String[] sGruposSplit = sGrupos.split(";");
                        sql = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sql = sql + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sql);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    sql = "WHERE " + "" + " flg_catalogo <> " + "'F' AND "
                            + " (" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')";
                        } else {
                            sql = sql + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                    sql += " ORDER BY " + DESCRICAO_PROD ;
                    arProdutos =  TabelaProdutos.listarTodos(sql);
                    if (arProdutos != null) {
                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }
                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!sMarca.equals("MARCA")){
                    sql = "where  flg_catalogo <> 'F' AND " + " " + MARCA + " == '" + sMarca + "' ORDER BY " + DESCRICAO_PROD;
                    arProdutos = TabelaProdutos.listarTodos(sql);

                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }

                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else if (!cbDescricaoUnidade.equals("UNIDADE")) {
                    sql = "where  flg_catalogo <> 'F' AND " + UNIDADE + " == '" + cbDescricaoUnidade + "' ORDER BY " + DESCRICAO_PROD;
                    arProdutos = TabelaProdutos.listarTodos(sql);

                    if (arProdutos != null) {

                        arrayListComEsgotado = arProdutos;
                        arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                        if (!cbEsgotadoLPV.isChecked()) {
                            arProdutos = arrayListSemEsgotado;
                        } else {
                            arProdutos = arrayListComEsgotado;
                        }

                        produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else {
                    Toast.makeText(ListaProdutoVendaActivity.this, getResources().getString(R.string.avisoPesq), Toast.LENGTH_LONG).show();
                }
            }else {
                if (isVenda){
                    select = " AND (";
                    int i = 0;
                    while (i < arListCampoLocalizar.size()) {
                        if (cbInicio.isChecked()) {
                            if (buscaLona){
                                select += (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        (arListCampoLocalizar.get(i)) + " LIKE 'agro-silo%' OR " +
                                        (arListCampoLocalizar.get(i)) + " LIKE 'mantaneo%'";
                            }else {
                                select += "prod." + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%'";
                            }
                        } else {
                            if (buscaLona){
                                select +=  "prod." + ((arListCampoLocalizar.get(i))) + "  LIKE '%" + sTextoLocalizar + "%' OR " +
                                        "prod." + (arListCampoLocalizar.get(i)) + " LIKE '%agro-silo%' OR " +
                                        "prod." + (arListCampoLocalizar.get(i)) + " LIKE '%mantaneo%'";
                            }else {
                                select += "prod." + ((arListCampoLocalizar.get(i))) + " LIKE '%" + sTextoLocalizar + "%'";
                            }
                        }
                        i = i + 1;
                        if (i < arListCampoLocalizar.size()) {
                            select += " OR ";
                        }
                    }
                    select += " )";

                }else{
                    select = " WHERE ";
                    select += " flg_catalogo <> " + "'F' AND " +
                            "(";
                    String tabela = "";
                    int i = 0;
                    while (i < arListCampoLocalizar.size()) {
                        if (cbCodBarras.isChecked()) {
                            if((arListCampoLocalizar.get(i).equalsIgnoreCase(COD_BARRA))){
                                tabela = "cb.";
                            }else tabela = "p.";
                        }
                        if (cbInicio.isChecked()) {
                            if (buscaLona) {
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE 'agro-silo%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE 'mantaneo%'";
                            }else if (tv) {
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE '" + sTelaTV + "%'";
                            }else if (hMQuerosene.get(sTextoLocalizar) != null){
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i) + " LIKE '" + hMQuerosene.get(sTextoLocalizar) + "%'");
                            }
                            else {
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%'";
                            }
                        } else {
                            if (buscaLona) {
                                select +=  tabela +((arListCampoLocalizar.get(i))) + "  LIKE '%" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE '%agro-silo%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE '%mantaneo%'";
                            }else if (tv) {
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '%" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i)) + " LIKE '%" + sTelaTV + "%'";
                            } else if (hMQuerosene.get(sTextoLocalizar) != null){
                                select += tabela + (arListCampoLocalizar.get(i)) + "  LIKE '" + sTextoLocalizar + "%' OR " +
                                        tabela + (arListCampoLocalizar.get(i) + " LIKE '" + hMQuerosene.get(sTextoLocalizar) + "%'");
                            }else {
                                select += tabela +(arListCampoLocalizar.get(i)) + " LIKE '%" + sTextoLocalizar + "%'";
                            }
                        }
                        i = i + 1;
                        if (i < arListCampoLocalizar.size()) {
                            select += " OR ";
                        }
                    }
                    select += " )";
                }
                if (cbPagina.isChecked() && arListCampoLocalizar.size() == 0) {
                    arListCampoLocalizar.add("adicionou");
                    select = " WHERE  flg_catalogo <> 'F' AND " + PAGINA + " LIKE " + "'%" + sTextoLocalizar + "%' ";

                } else if (cbPagina.isChecked() && arListCampoLocalizar.size() > 0) {
                    select += "AND " + PAGINA + " LIKE " + "'%" + sTextoLocalizar + "%' ";
                }
                if (cbPromocoes.isChecked() && arListCampoLocalizar.size() == 0) {
                    select = " WHERE " + "" + " flg_catalogo <> " + "'F' AND " + " " + PRECO_DESCONTO + " <> " + "'' AND " + PRECO_DESCONTO + " <> " + "'0' ";
                } else if (cbPromocoes.isChecked() && arListCampoLocalizar.size() > 0) {
                    select += "AND " + PRECO_DESCONTO + " <> " + "'' AND " + PRECO_DESCONTO + " <> " + "'0' ";
                }
                if (cbLancamentos.isChecked() && arListCampoLocalizar.size() == 0) {
                    select = " WHERE " + "" + " flg_catalogo <> " + "'F' AND " + "  " + LANCAMENTO + " = " + "'L' ";
                } else if (cbLancamentos.isChecked() && arListCampoLocalizar.size() > 0) {
                    select += " AND " + LANCAMENTO + " = " + "'L' ";
                }
                if (!sMarca.equals("MARCA")) {
                    select += "AND " + MARCA + " = " + "'" + sMarca + "' ";
                }
                if (!cbDescricaoUnidade.equals("UNIDADE")) {
                    select += "AND " + UNIDADE + " = " + "'" + cbDescricaoUnidade + "' ";
                }
                if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {
                    ArrayList<ContentValues> arrayListGruposLP = null;

                    DataBaseUtil dataBaseUtil;
                    try {

                        // separa os grupos informados entre ";"
                        String[] sGruposSplit = sGrupos.split(";");
                        String sqlGrupos = "SELECT * FROM Grupos WHERE ";
                        int splitInt1 = 1;
                        for (int i = 0; i < sGruposSplit.length; i++) {
                            if (splitInt1 == sGruposSplit.length) {
                                sqlGrupos = sqlGrupos + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'";
                            } else {
                                sqlGrupos = sqlGrupos + "des_grupo = " + "'" + sGruposSplit[i].trim() + "'" + " OR ";
                            }
                            splitInt1 = splitInt1 + 1;
                        }
                        dataBaseUtil = new DataBaseUtil();
                        arrayListGruposLP = dataBaseUtil.executeQueryArrayList(sqlGrupos);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    select += " AND " + "(" + GRUPO + " = " + "'";
                    int splitInt = 1;
                    for (int i = 0; i < arrayListGruposLP.size(); i++) {
                        if (splitInt == arrayListGruposLP.size()) {
                            select = select + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "')";
                        } else {
                            select = select + ((arrayListGruposLP.get(i)).getAsString(GRUPO)).trim() + "'" + " OR " + GRUPO + " = '";
                        }
                        splitInt = splitInt + 1;
                    }
                }

                if (cbCodBarras.isChecked()){
                    select += "AND p.cod_produto = cb.cod_produto";
                    String SQL = "Select *From produtos p, CodBarra cb " + select + " ORDER BY " + DESCRICAO_PROD;
                    DataBaseUtil dataBaseUtil = new DataBaseUtil();
                    arProdutos = dataBaseUtil.executeQueryArrayList(SQL);
                } else {
                    arProdutos = TabelaProdutos.listarTodos(select + " ORDER BY " + DESCRICAO_PROD);
                }
                if (arProdutos != null) {

                    arrayListComEsgotado = arProdutos;
                    arrayListSemEsgotado = this.getArraySemEsgotados(arProdutos);

                    if (!cbEsgotadoLPV.isChecked()) {
                        arProdutos = arrayListSemEsgotado;
                    } else {
                        arProdutos = arrayListComEsgotado;
                    }
                    produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                    lvProdutos.setAdapter(produtoAdapter);
                }
                auxProdutos = arProdutos;
                arCodProdutos = new ArrayList<>();
                for (ContentValues produtos : arProdutos) {
                    arCodProdutos.add(produtos.getAsString("cod_produto"));
                }
            }
            produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            arCodProdutos = new ArrayList<>();
            for (ContentValues produtos : arProdutos) {
                arCodProdutos.add(produtos.getAsString("cod_produto"));
            }
            lvProdutos.setAdapter(produtoAdapter);
        }
    }
}
