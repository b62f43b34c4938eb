package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v4.content.ContextCompat;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class ListaProdutoVendaActivity extends Activity {
    private ContentValues cvLancamento = null;
    private ContentValues cvParametros = null;
    private TextView txSigla, txSigla1, txSigla2, txSigla3, txVlrMin, txPeso, txVolume = null;
    private EditText edBuscaProdutos = null;
    private AutoCompleteTextView acText = null;
    private ImageView imTrocaUF = null;
    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> arrayListSemEsgotado = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;
    private HashMap<String, String> sAbreviada = null;
    private HashMap<String, String> hMQuerosene = null;
    private CheckBox cbEsgotadoLPV = null;
    private String sSigla = "";
    private ListView lvProdutos = null;
    private String sPesquisa;
    private String sMarcaLona1;
    private String sMarcaLona2;
    private String sTelaTV;
    private ProdutoAdapter produtoAdapter = null;


    private void situacao2() {

        txSigla2.setVisibility(TextView.GONE);
        txSigla1.setVisibility(TextView.VISIBLE);
        txSigla3.setVisibility(TextView.VISIBLE);

        sSigla = "(" + sSigla + ")";

        ContentValues cv3 = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues cv4 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");


        if (cv3 != null) {
            String s = "(" + (cv3.getAsString("sigla_deposito") + "-" + cv3.getAsString("sigla_uf")) + ")";
            if (s.equalsIgnoreCase(sSigla)) {
                txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setText(sSigla);
                setTxSigla(txSigla3.getText().toString());
            } else {
                txSigla3.setText(s);
                setTxSigla(txSigla3.getText().toString());
            }
        }
        if (cv4 != null) {
            String s = "(" + (cv4.getAsString("sigla_deposito") + "-" + cv4.getAsString("sigla_uf")) + ")";
            if (s.equalsIgnoreCase(sSigla)) {
                txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setText(sSigla);
                setTxSigla(txSigla3.getText().toString());
            } else if (cv3 == null) {
                txSigla3.setText(s);
            }
        }
        if (cv3 == null && cv4 == null) {
            txSigla2.setVisibility(TextView.VISIBLE);
            txSigla1.setVisibility(TextView.VISIBLE);
            txSigla3.setVisibility(TextView.GONE);

            txSigla1.setText("(MG)");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla1.getText().toString())) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }

            txSigla2.setText("(" + cvParametros.getAsString("Sigla") + ")");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla2.getText().toString())) {
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }
        } else {
            String s = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            if (s.equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(txSigla1.getText().toString());
            } else {
                txSigla1.setText(s);
            }
            if ("(MG-MG)".equalsIgnoreCase(sSigla)) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                txSigla1.setText(sSigla);
                setTxSigla(txSigla1.getText().toString());
            }
        }
    }

    private void situacao3() {
        txSigla2.setVisibility(TextView.GONE);
        txSigla1.setVisibility(TextView.VISIBLE);
        txSigla3.setVisibility(TextView.VISIBLE);

        ContentValues cv3 = TabelaPrecoProduto.listarWhere("where sigla_deposito <> sigla_uf LIMIT 1");
        ContentValues cv4 = TabelaPrecoProduto.listarWhere("where sigla_deposito = sigla_deposito LIMIT 1");

        if (cv3 != null) {
            String s = "(" + (cv3.getAsString("sigla_deposito") + "-" + cv3.getAsString("sigla_uf")) + ")";
            txSigla3.setText(s);
            if (txSigla.getText().toString().equalsIgnoreCase(s)) {
                txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setText(s);
                setTxSigla(txSigla3.getText().toString());
            }
        }

        if (cv4 != null) {
            String s = "(" + (cv4.getAsString("sigla_deposito") + "-" + cv4.getAsString("sigla_uf")) + ")";
            if (txSigla.getText().toString().equalsIgnoreCase(s)) {
                txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setText(s);
                setTxSigla(txSigla3.getText().toString());
            }
        }

        if (cv3 == null && cv4 == null) {
            txSigla2.setVisibility(TextView.VISIBLE);
            txSigla1.setVisibility(TextView.VISIBLE);
            txSigla3.setVisibility(TextView.GONE);
            txSigla1.setText("(MG)");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla1.getText().toString())) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }

            txSigla2.setText("(" + cvParametros.getAsString("Sigla") + ")");
            if (txSigla.getText().toString().equalsIgnoreCase(txSigla2.getText().toString())) {
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
            }
        } else {
            String s = "(MG-" + cvParametros.getAsString("Sigla") + ")";
            txSigla1.setText(s);
            if (txSigla.getText().toString().equalsIgnoreCase(s)) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                txSigla1.setText(s);
                setTxSigla(txSigla1.getText().toString());
            }

            if (txSigla.getText().toString().equalsIgnoreCase("(MG-MG)")) {
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                txSigla1.setText("(MG-MG)");
                setTxSigla(txSigla1.getText().toString());
            }
        }
    }

    private void situacao4() {
        txSigla1.setText("");
        txSigla1.setVisibility(TextView.GONE);
        txSigla2.setText("");
        txSigla2.setVisibility(TextView.GONE);
        txSigla3.setText("");
        txSigla3.setVisibility(TextView.GONE);
        setTxSigla(txSigla1.getText().toString());
        imTrocaUF.setVisibility(TextView.GONE);
    }

    private void setTxSigla(String sigla) {
        txSigla.setText(sigla);
    }

    private String getTXSigla(String sigla) {
        ContentValues cv3 = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        ContentValues cv4 = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");
        ContentValues cvProduto = TabelaProdutos.listarWhere("LIMIT 1");

        double dPreco = StringUtil.pegaDouble(cvProduto.getAsString("preco2"));
        if (sigla.contains("MG")) {
            if (txSigla.getText().toString().equalsIgnoreCase("(MG)")) {
                return "(MG)";
            }

            if (txSigla.getText().toString().equalsIgnoreCase("(MG-MG)")) {
                return "(MG-" + cvParametros.getAsString("Sigla").trim() + ")";
            }

            if (txSigla.getText().toString().equalsIgnoreCase("(MG-" + cvParametros.getAsString("Sigla").trim() + ")")) {
                if (dPreco > 0) {
                    return "(MG-MG)";
                } else {
                    return sigla;
                }
            }
        } else {
            if (cv4 != null && sigla.contains(cv4.getAsString("sigla_deposito").trim())) {
                if (cv3 != null) {
                    if (txSigla.getText().toString().equalsIgnoreCase("(" + cv3.getAsString("sigla_deposito").trim() + ")")) {
                        return "(" + cv4.getAsString("sigla_deposito").trim() + ")";
                    } else if (txSigla.getText().toString().equalsIgnoreCase("(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")")) {
                        return "(" + cv4.getAsString("sigla_deposito").trim() + "-" + cv4.getAsString("sigla_deposito").trim() + ")";
                    } else if (txSigla.getText().toString().equalsIgnoreCase("(" + cv4.getAsString("sigla_deposito").trim() + "-" + cv4.getAsString("sigla_deposito").trim() + ")")) {
                        return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
                    }
                } else if (cv3 != null) {
                    return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
                }
            } else if (cv3 != null) {
                sigla = "(" + (cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim()) + ")";
            }
        }

        return sigla;
    }

    private String getTXTrocaSigla(String sigla) {
        ContentValues cv3 = TabelaPrecoProduto.listarWhere("where sigla_uf <> sigla_deposito LIMIT 1");
        ContentValues cv4 = TabelaPrecoProduto.listarWhere("where sigla_uf = sigla_deposito LIMIT 1");
        ContentValues cvProduto = TabelaProdutos.listarWhere("LIMIT 1");

        double dPreco = StringUtil.pegaDouble(cvProduto.getAsString("preco2"));
        if (sigla.contains("MG")) {
            if (sigla.equalsIgnoreCase("(MG)")) {
                return "";
            }

            if (sigla.equalsIgnoreCase("(MG-MG)")) {
                return "(MG-" + cvParametros.getAsString("Sigla").trim() + ")";
            }

            if (sigla.equalsIgnoreCase("(MG-" + cvParametros.getAsString("Sigla").trim() + ")")) {
                if (dPreco > 0) {
                    return "(MG-MG)";
                } else {
                    return "";
                }
            }

        } else {
            if (cv4 != null && sigla.contains(cv4.getAsString("sigla_deposito").trim())) {
                if (cv3 != null) {
                    if (sigla.equalsIgnoreCase("(" + cv3.getAsString("sigla_deposito").trim() + ")")) {
                        return "(" + cv4.getAsString("sigla_deposito").trim() + ")";
                    } else if (sigla.equalsIgnoreCase("(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")")) {
                        return "(" + cv4.getAsString("sigla_deposito").trim() + "-" + cv4.getAsString("sigla_deposito").trim() + ")";
                    } else if (sigla.equalsIgnoreCase("(" + cv4.getAsString("sigla_deposito").trim() + "-" + cv4.getAsString("sigla_deposito").trim() + ")")) {
                        return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
                    }
                } else if (cv3 != null) {
                    return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
                }
            } else if (cv3 != null) {
                return "(" + cv3.getAsString("sigla_deposito").trim() + "-" + cv3.getAsString("sigla_uf").trim() + ")";
            }
        }

        return "";
    }


    private void atualizaAutoComplete() {
        DataBaseUtil dbu = new DataBaseUtil();
        ArrayList<String> nomesProdutos = dbu.executeQueryArrayListString("SELECT DISTINCT des_produto FROM Produtos where flg_catalogo <> 'F' AND (des_produto LIKE '" + acText.getText().toString().replace("'", "''") + "%')ORDER BY des_produto ASC");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list, nomesProdutos);
        acText.setAdapter(adapter);
    }

    public void showMsgMenorVlr(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void setPesoVolume() {

        ItemLancamentoCtrl itemLancCtrl = new ItemLancamentoCtrl();
        double dPeso = itemLancCtrl.obterTotalPeso(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
        double dVolume = itemLancCtrl.obterTotalVolume(cvLancamento.getAsString("cod_lancamento"), cvLancamento);

        txPeso.setText(getResources().getString(R.string.cifra) + " " + (String.format("%.2f", dPeso)) + getResources().getString(R.string.kg));
        txVolume.setText(getResources().getString(R.string.cifra) + " " + (String.format("%.2f", dVolume)) + getResources().getString(R.string.metroCub));


        ContentValues cvPar = TabelaParametros.listarWhere("LIMIT 1");

        if (cvPar != null) {
            if (dPeso < StringUtil.pegaDouble(cvPar.getAsString("peso_pedido"))) {
                txPeso.setTextColor(ContextCompat.getColor(this, R.color.vermelho));
            } else {
                txPeso.setTextColor(ContextCompat.getColor(this, R.color.branco));
            }

            if (dVolume < StringUtil.pegaDouble(cvPar.getAsString("volume_pedido"))) {
                txVolume.setTextColor(ContextCompat.getColor(this, R.color.vermelho));
            } else {
                txVolume.setTextColor(ContextCompat.getColor(this, R.color.branco));
            }
        }

        validarValorMinimo();
    }

    private void validarValorMinimo() {
        try {
            double dVlrMin = Double.parseDouble(cvLancamento.getAsString("vlr_outras").replace(",", "."));
            ItemLancamentoCtrl ilc = new ItemLancamentoCtrl();
            double dVlrTotal = ilc.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
            dVlrMin = dVlrMin - dVlrTotal;
            if (dVlrMin > 0) {
                txVlrMin.setText("FALTA R$ " + (String.format("%.2f", dVlrMin)));
            } else {
                txVlrMin.setText("FALTA R$ 0.00");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ContentValues validarValorMinimo(String sigla) {
        try {
            double dVlrMin = Double.parseDouble(cvLancamento.getAsString("vlr_outras").replace(",", "."));
            ItemLancamentoCtrl ilc = new ItemLancamentoCtrl();
            double dVlrTotal = ilc.obterTotal(cvLancamento.getAsString("cod_lancamento"), sigla);
            dVlrMin = dVlrMin - dVlrTotal;
            if (dVlrMin <= 0) {
                dVlrMin = 0;
            }

            ContentValues cv = new ContentValues();
            cv.put("TOTAL", dVlrTotal);
            cv.put("FALTA", dVlrMin);
            cv.put("SIGLA", sigla);
            return cv;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    //atualiza a lista com os produtos pesquisados.
    private void atualizalistaProdutos() {
        sPesquisa = edBuscaProdutos.getText().toString();
        String sBusca = sPesquisa.replace("'", "''");
        if (sPesquisa.toLowerCase().contains("lona")) {
            arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR des_produto LIKE '" + sMarcaLona1 + "%' OR des_produto LIKE '" + sMarcaLona2 + "%' )) ORDER BY des_produto");

        } else if (sPesquisa.toLowerCase().contains("tv")) {
            arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR des_produto LIKE '" + sTelaTV + "%' )) ORDER BY des_produto");
        } else if (sAbreviada.get(sPesquisa) != null) {
            this.arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + " %' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sBusca + "%' )) ORDER BY des_produto");
        } else {
            this.arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR cod_produto LIKE '" + sBusca + "%' )) ORDER BY des_produto");

        }

        if (hMQuerosene.get(sPesquisa) != null) {
            this.arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + " %' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sBusca + "%' )) ORDER BY des_produto");
        } else {
            this.arProdutos = TabelaProdutos.listarTodos("WHERE  ( ( flg_catalogo <> 'F') AND( des_produto LIKE '" + sBusca + "%' OR cod_produto LIKE '" + sBusca + "%' )) ORDER BY des_produto");
        }


        if (arProdutos != null) {
            arrayListComEsgotado = arProdutos;
            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

            if (!cbEsgotadoLPV.isChecked()) {
                arProdutos = arrayListSemEsgotado;
            } else {
                arProdutos = arrayListComEsgotado;
            }

            produtoAdapter = new ProdutoAdapter(this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
            lvProdutos.setAdapter(produtoAdapter);
        }
    }

    //marca em cada produto a quantidade ja comprada ("0" quando nao comprado)
    private ArrayList getProdutos(ArrayList<ContentValues> arProd) {
        try {
            ArrayList arComprados = getitensComprados();
            ArrayList<ContentValues> produtoComprado = new ArrayList<ContentValues>();
            boolean isComprado = false;
            for (ContentValues cValues : arProd
                    ) {
                isComprado = false;

                for (ContentValues cvComprado : (ArrayList<ContentValues>) arComprados
                        ) {
                    if (cValues.getAsString("cod_produto").equalsIgnoreCase(cvComprado.getAsString("cod_produto"))) {
                        cValues.put("quant_item_comp", cvComprado.getAsString("quant_item_comp"));
                        isComprado = true;
                        break;
                    }
                }

                if (isComprado) {
                    produtoComprado.add(cValues);
                } else {
                    cValues.put("quant_item_comp", "0");
                    produtoComprado.add(cValues);
                }

            }
            return produtoComprado;
        } catch (Exception ex) {
            ex.getMessage();

        }
        return null;
    }
}
