package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaGrupos;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutoFornecedor;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class Book extends Activity {

    private ContentValues cvLancamento;
    private BookCtrl bookCtrl;

    private int iTotal;

    private TextView txSigla; // Sigla do Cliente
    private TextView BookLista_txtDescricaoGrupo;
    private TextView txDescricao;

    private ArrayList<String> arCodProdutos;
    private int iPagina;

    private CheckBox book_LoteCheckBox1;
    private CheckBox book_LoteCheckBox2;
    private CheckBox book_LoteCheckBox3;
    private CheckBox book_LoteCheckBox4;
    private CheckBox book_LoteCheckBox5;
    private CheckBox book_LoteCheckBox6;

    private TextView cod1;
    private TextView cod2;
    private TextView cod3;
    private TextView cod4;
    private TextView cod5;
    private TextView cod6;

    private TextView marca1;
    private TextView marca2;
    private TextView marca3;
    private TextView marca4;
    private TextView marca5;
    private TextView marca6;

    private TextView desc1;
    private TextView desc2;
    private TextView desc3;
    private TextView desc4;
    private TextView desc5;
    private TextView desc6;

    private TextView unidade1;
    private TextView unidade2;
    private TextView unidade3;
    private TextView unidade4;
    private TextView unidade5;
    private TextView unidade6;

    private TextView precoUnitario1;
    private TextView precoUnitario2;
    private TextView precoUnitario3;
    private TextView precoUnitario4;
    private TextView precoUnitario5;
    private TextView precoUnitario6;

    private TextView preco1;
    private TextView preco2;
    private TextView preco3;
    private TextView preco4;
    private TextView preco5;
    private TextView preco6;

    private TextView inf1;
    private TextView inf2;
    private TextView inf3;
    private TextView inf4;
    private TextView inf5;
    private TextView inf6;

    private TextView lanc1;
    private TextView lanc2;
    private TextView lanc3;
    private TextView lanc4;
    private TextView lanc5;
    private TextView lanc6;

    private TextView inexistente1;
    private TextView inexistente2;
    private TextView inexistente3;
    private TextView inexistente4;
    private TextView inexistente5;
    private TextView inexistente6;

    private TextView qnt1;
    private TextView qnt2;
    private TextView qnt3;
    private TextView qnt4;
    private TextView qnt5;
    private TextView qnt6;

    private ImageView imagem1;
    private ImageView imagem2;
    private ImageView imagem3;
    private ImageView imagem4;
    private ImageView imagem5;
    private ImageView imagem6;

    private ArrayList<ContentValues> arProdutos;

    private ArrayList<ContentValues> arLoteItens;

    private double dPrazoDesconto;
    private double dPrazoAumento;
    private double dAjusteMunicipio;

    private String COD_FORNECEDOR;

    private boolean isForaCatalogo;
	
	// Controlando a Tela na Experiencia Touch
	int x, y;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		int iAcao = event.getAction();
		float fX = event.getX();
		float fY = event.getY();

		Log.e("TESTE 2", "onSizeChanged x/y: " + fX + "/" + fY); 
		
		switch(iAcao){		
			case MotionEvent.ACTION_DOWN:				
				x = (int)fX;
				y = (int)fY;
				break;
				
			case MotionEvent.ACTION_MOVE:
				break;
					
			case MotionEvent.ACTION_UP:
				Log.e("Teste", "Contas"+( x - fX));
				Log.e("Teste", "Contas 2"+( fX - x));

				if (iPagina >= 0 && iPagina < iTotal -1)
            		if (fX < x ) {
            			if (x - fX > 90) {
            				setPagina(++iPagina, false);
            				Log.e("Entor", "X < X"+iPagina);
            			}
            		}
				if (iPagina > 0 && iPagina < iTotal)
	                	if ( fX > x ) {
	                		if (x - fX < -90) {
	                			setPagina(--iPagina, false);
	                			Log.e("Entor", "X > X"+iPagina);
	                		}
	                	}
				break;
				
				default:
					break;
		}

		return super.onTouchEvent(event);
	}


    private void atualizaCheckBox(ArrayList<String> arCodPro) {
        if (arLoteItens != null && arLoteItens.size() > 0){
            for (ContentValues conValues : arLoteItens) {
                for (int x = 0; x < arCodPro.size(); x++){
                    if (conValues.getAsString("cod_produto").equals(arCodPro.get(x))) {
                        switch (x) {
                            case 0: book_LoteCheckBox1.setChecked(true); break;
                            case 1: book_LoteCheckBox2.setChecked(true); break;
                            case 2: book_LoteCheckBox3.setChecked(true); break;
                            case 3: book_LoteCheckBox4.setChecked(true); break;
                            case 4: book_LoteCheckBox5.setChecked(true); break;
                            case 5: book_LoteCheckBox6.setChecked(true); break;
                        }
                    }
                }
            }
        }
    }

    private static String aspas(String valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    private void setPagina(int iPagina, boolean isQualquer) {

        ArrayList<String> arList = new ArrayList<>();

        if (arCodProdutos.size() <= 0) {
            new AndroidUtil().alertDialog(this,
                    getResources().getString(R.string.app_name),
                getResources().getString(R.string.msgItemNaoEncontrado),
                    android.R.drawable.ic_menu_info_details);
            return;
        }

        int inix = iPagina * 6;
        int finx = inix + 6;

        for (int x = inix; x < finx; x++) {
            if (x < arCodProdutos.size())
                arList.add(arCodProdutos.get(x));
        }
        
        // Clicou para avancar mas nao tem produto
        if (arList.size() == 0) {
            return;
        }

        // Chama o metodo e joga os produtos num Array
        this.arProdutos = bookCtrl.listarProdutosPorCod(arList);

        if (isForaCatalogo) {
            if ( !StringUtil.isEmpty(cvLancamento.getAsString("cod_fornecedor"))) {
                ContentValues contProdForn = TabelaProdutoFornecedor.listarWhere("where cod_fornecedor ='" + aspas(cvLancamento.getAsString("cod_fornecedor")) + "'");
                if (contProdForn != null){
                    ContentValues contFornecedor = TabelaFornecedores.listarWhere("where cod_fornecedor ='" + aspas(contProdForn.getAsString("cod_fornecedor")) + "'");
                    if (contFornecedor != null){
                        BookLista_txtDescricaoGrupo.setText(contFornecedor.getAsString("des_fornecedor"));
                        COD_FORNECEDOR = contFornecedor.getAsString("cod_fornecedor");
                    }
                }
            } else {
                ContentValues contProdForn = TabelaProdutoFornecedor.listarWhere("where cod_produto ='" + aspas(arProdutos.get(0).getAsString("cod_produto")) + "'");
                if (contProdForn != null){
                    ContentValues contFornecedor = TabelaFornecedores.listarWhere("where cod_fornecedor ='" + aspas(contProdForn.getAsString("cod_fornecedor")) + "'");
                    if (contFornecedor != null){
                        BookLista_txtDescricaoGrupo.setText(contFornecedor.getAsString("des_fornecedor"));
                        COD_FORNECEDOR = contFornecedor.getAsString("cod_fornecedor");
                    }
                }
            }
        } else {
            new DataBaseUtil().countTable(TabelaPrecoProduto.NOME, "");
            ContentValues cvGruposSecundario = TabelaGrupos.listarWhere("where cod_grupo = '"+aspas(arProdutos.get(0).getAsString("cod_grupo"))
                    +"' AND flg_super_grupo <> '000' LIMIT 1");
            ContentValues cvGruposPrimario = null;
            if(cvGruposSecundario != null)
                cvGruposPrimario = TabelaGrupos.listarWhere("where cod_super_grupo = '"+aspas(cvGruposSecundario.getAsString("cod_super_grupo"))
                        +"' AND flg_super_grupo = '000' LIMIT 1");
            if( cvGruposPrimario != null && cvGruposSecundario != null) {
                BookLista_txtDescricaoGrupo.setText(cvGruposPrimario
                        .getAsString("des_grupo") + " - " + cvGruposSecundario.getAsString("des_grupo"));
            }
        }

        String strEstadoCliente = txSigla.getText().toString().replace("(", "").replace(")", "").replace("-", "");
        String estadoUf1 = "";
        String estadoUf2 = "";

        if (strEstadoCliente.length() == 4){
            estadoUf1 = strEstadoCliente.substring(0, 2);
            estadoUf2 = strEstadoCliente.substring(2, 4);
        } else if (strEstadoCliente.length() == 2){
            estadoUf2 = strEstadoCliente.substring(0, 2);
        }

        ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();
        LancamentosCtrl lancamentosCtrl = new LancamentosCtrl();

        
        /* SESSAO 1
         *
         *
         */

        // Seta a Imagem Como Nula
        imagem1.setImageBitmap(null);

        desc1.setText(null); // Nome do Produto

        marca1.setText(null); // Nome da Marca

        cod1.setText(null); // Codigo E Digito Verificador

        unidade1.setText(null); // Unidade do Produto

        preco1.setText(null); //Preco do Produto

        precoUnitario1.setText(null); // Preco / Quantidade

        inf1.setText(null); // letras

        lanc1.setText(null); // Quantidade Lancados

        inexistente1.setText(null);

        qnt1.setText(null);

        book_LoteCheckBox1.setChecked(false);

        desc1.setTextColor(getResources().getColor(R.color.preto));
        desc1.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox1.setVisibility(View.GONE);

        if (arProdutos.size() > 0) { // se tiver produto...

            Log.e("IM !", null + "  " + arProdutos);

            ContentValues cont = arProdutos.get(0);


            // quantidade de produto li do pedido
            int iQtdLlance = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont.getAsString("cod_produto"), cont.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem1.setImageBitmap(bimap);
            } else {
                imagem1.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont.getAsString("preco_desconto").equals("") && !cont.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto = 0;

            inexistente1.setVisibility(View.INVISIBLE);
            inexistente1.setText("");
            inexistente1.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {
                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto = lancamentosCtrl.getPrecoProduto(cont.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {

                        try {
                            dPrecoProduto = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc1.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc1.setText(cont.getAsString("des_produto") + strDesconto);
            }

            marca1.setText("Marca: " + cont.getAsString("marca"));
            cod1.setText(getResources().getString(R.string.codBook) + " " + cont.getAsString("cod_produto") + "-"
                    + cont.getAsString("dig_verificador"));

            unidade1.setText("Unidade: " + cont.getAsString("unidade"));

            precoUnitario1.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto, cont.getAsDouble("qtd_und_venda"))));
            preco1.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto));

            lanc1.setText(cont.getAsString("lancamento"));

            ContentValues cvItensPedido = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                    + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                    + aspas(cont.getAsString("cod_produto")) + "'");

            // se estiver no pedido mostra a quantidade lancada
            if (iQtdLlance > 0) {
                qnt1.setText(cvItensPedido.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao = "";

            if (!cont.getAsString("comissao_prod").equals("")) {
                notificacao += cont.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont.getAsString("pagina_catalogo").contains("s")
                    || cont.getAsString("pagina_catalogo").contains("S")) {
                notificacao += "S" + "  ";
            }

            if (cont.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao += "I";
            }

            // add as informacoes
            inf1.setText(notificacao);

            // processamento da descricao
            txDescricao = desc1;

            contProdutoVendido(cont, inexistente1);

            String strInexistente1 = inexistente1.getText().toString();

            if (strInexistente1.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario1.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco1.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox1.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox1.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox1.setVisibility(View.VISIBLE);

        }

        /* SESSAO 2
         *
         */

        // Seta a Imagem Como Nula
        imagem2.setImageBitmap(null);

        desc2.setText(null); // Nome do Produto

        marca2.setText(null); // Nome da Marca

        cod2.setText(null); // Codigo E Digito Verificador

        unidade2.setText(null); // Unidade do Produto

        preco2.setText(null); //Preco do Produto

        precoUnitario2.setText(null); // Preco / Quantidade

        inf2.setText(null); // letras

        lanc2.setText(null); // Quantidade Lancados

        qnt2.setText(null);

        book_LoteCheckBox2.setChecked(false);

        desc2.setTextColor(getResources().getColor(R.color.preto));
        desc2.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox2.setVisibility(View.GONE);

        if (1 < arProdutos.size()) { // se tiver produto...

            ContentValues cont2 = arProdutos.get(1);

            // quantidade de produto li do pedido
            int iQtdLlance2 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont2.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont2.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont2.getAsString("cod_produto"), cont2.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem2.setImageBitmap(bimap);
            } else {
                imagem2.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont2.getAsString("preco_desconto").equals("") && !cont2.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont2.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto2 = 0;

            inexistente2.setVisibility(View.INVISIBLE);
            inexistente2.setText("");
            inexistente2.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {
                    try {
                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }
                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(cont2.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto2 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont2.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc2.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc2.setText(cont2.getAsString("des_produto") + strDesconto);
            }

            marca2.setText("Marca: " + cont2.getAsString("marca"));
            cod2.setText(getResources().getString(R.string.codBook) + " " + cont2.getAsString("cod_produto") + "-"
                    + cont2.getAsString("dig_verificador"));

            unidade2.setText("Unidade: " + cont2.getAsString("unidade"));

            precoUnitario2.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto2, cont2.getAsDouble("qtd_und_venda"))));

            preco2.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto2));

            lanc2.setText(cont2.getAsString("lancamento"));

            if (iQtdLlance2 > 0) {
                ContentValues cvItensPedido2 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont2.getAsString("cod_produto")) + "'");
                qnt2.setText(cvItensPedido2.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao2 = "";

            if (!cont2.getAsString("comissao_prod").equals("")) {
                notificacao2 += cont2.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont2.getAsString("pagina_catalogo").contains("s")
                    || cont2.getAsString("pagina_catalogo").contains("S")) {
                notificacao2 += "S" + "  ";
            }

            if (cont2.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao2 += "I";
            }

            // add as informacoes
            inf2.setText(notificacao2);

            // processamento da descricao
            txDescricao = desc2;

            contProdutoVendido(cont2, inexistente2);

            String strInexistente2 = inexistente2.getText().toString();

            if (strInexistente2.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario2.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco2.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont2.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox2.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox2.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox2.setVisibility(View.VISIBLE);

        }

        /* SESSAO 3
         *
         */

        // Seta a Imagem Como Nula
        imagem3.setImageBitmap(null);

        desc3.setText(null); // Nome do Produto

        marca3.setText(null); // Nome da Marca

        cod3.setText(null); // Codigo E Digito Verificador

        unidade3.setText(null); // Unidade do Produto

        preco3.setText(null); //Preco do Produto

        precoUnitario3.setText(null); // Preco / Quantidade

        inf3.setText(null); // letras

        lanc3.setText(null); // Quantidade Lancados

        qnt3.setText(null);

        book_LoteCheckBox3.setChecked(false);

        desc3.setTextColor(getResources().getColor(R.color.preto));
        desc3.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox3.setVisibility(View.GONE);

        if (2 < arProdutos.size()) { // se tiver produto...

            ContentValues cont3 = arProdutos.get(2);

            // quantidade de produto li do pedido
            int iQtdLlance3 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont3.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont3.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont3.getAsString("cod_produto"), cont3.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem3.setImageBitmap(bimap);
            } else {
                imagem3.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont3.getAsString("preco_desconto").equals("") && !cont3.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont3.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto3 = 0;

            inexistente3.setVisibility(View.INVISIBLE);
            inexistente3.setText("");
            inexistente3.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(cont3.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto3 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont3.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc3.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc3.setText(cont3.getAsString("des_produto") + strDesconto);
            }

            marca3.setText("Marca: " + cont3.getAsString("marca"));
            cod3.setText(getResources().getString(R.string.codBook) + " " + cont3.getAsString("cod_produto") + "-"
                    + cont3.getAsString("dig_verificador"));

            unidade3.setText("Unidade: " + cont3.getAsString("unidade"));

            precoUnitario3.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto3, cont3.getAsDouble("qtd_und_venda"))));

            preco3.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto3));

            lanc3.setText(cont3.getAsString("lancamento"));

            if (iQtdLlance3 > 0) {
                ContentValues cvItensPedido3 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont3.getAsString("cod_produto")) + "'");
                qnt3.setText(cvItensPedido3.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao3 = "";

            if (!cont3.getAsString("comissao_prod").equals("")) {
                notificacao3 += cont3.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont3.getAsString("pagina_catalogo").contains("s")
                    || cont3.getAsString("pagina_catalogo").contains("S")) {
                notificacao3 += "S" + "  ";
            }

            if (cont3.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao3 += "I";
            }

            // add as informacoes
            inf3.setText(notificacao3);

            // processamento da descricao
            txDescricao = desc3;

            contProdutoVendido(cont3, inexistente3);

            String strInexistente3 = inexistente3.getText().toString();

            if (strInexistente3.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario3.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco3.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont3.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox3.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox3.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox3.setVisibility(View.VISIBLE);

        }

        /* SESSAO 4
         *
         */

        // Seta a Imagem Como Nula
        imagem4.setImageBitmap(null);

        desc4.setText(null); // Nome do Produto

        marca4.setText(null); // Nome da Marca

        cod4.setText(null); // Codigo E Digito Verificador

        unidade4.setText(null); // Unidade do Produto

        preco4.setText(null); //Preco do Produto

        precoUnitario4.setText(null); // Preco / Quantidade

        inf4.setText(null); // letras

        lanc4.setText(null); // Quantidade Lancados

        qnt4.setText(null);

        book_LoteCheckBox4.setChecked(false);

        desc4.setTextColor(getResources().getColor(R.color.preto));
        desc4.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox4.setVisibility(View.GONE);

        if (3 < arProdutos.size()) { // se tiver produto...

            ContentValues cont4 = arProdutos.get(3);

            // quantidade de produto li do pedido
            int iQtdLlance4 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont4.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont4.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont4.getAsString("cod_produto"), cont4.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem4.setImageBitmap(bimap);
            } else {
                imagem4.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont4.getAsString("preco_desconto").equals("") && !cont4.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont4.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto4 = 0;

            inexistente4.setVisibility(View.INVISIBLE);
            inexistente4.setText("");
            inexistente4.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(cont4.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto4 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont4.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc4.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc4.setText(cont4.getAsString("des_produto") + strDesconto);
            }

            marca4.setText("Marca: " + cont4.getAsString("marca"));
            cod4.setText(getResources().getString(R.string.codBook) + " " + cont4.getAsString("cod_produto") + "-"
                    + cont4.getAsString("dig_verificador"));

            unidade4.setText("Unidade: " + cont4.getAsString("unidade"));

            precoUnitario4.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto4, cont4.getAsDouble("qtd_und_venda"))));

            preco4.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto4));

            lanc4.setText(cont4.getAsString("lancamento"));

            if (iQtdLlance4 > 0) {
                ContentValues cvItensPedido4 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont4.getAsString("cod_produto")) + "'");
                qnt4.setText(cvItensPedido4.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao4 = "";

            if (!cont4.getAsString("comissao_prod").equals("")) {
                notificacao4 += cont4.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont4.getAsString("pagina_catalogo").contains("s")
                    || cont4.getAsString("pagina_catalogo").contains("S")) {
                notificacao4 += "S" + "  ";
            }

            if (cont4.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao4 += "I";
            }

            // add as informacoes
            inf4.setText(notificacao4);

            // processamento da descricao
            txDescricao = desc4;

            contProdutoVendido(cont4, inexistente4);

            String strInexistente4 = inexistente4.getText().toString();

            if (strInexistente4.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario4.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco4.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont4.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox4.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox4.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox4.setVisibility(View.VISIBLE);

        }

        /* SESSAO 5
         *
         */

        // Seta a Imagem Como Nula
        imagem5.setImageBitmap(null);

        desc5.setText(null); // Nome do Produto

        marca5.setText(null); // Nome da Marca

        cod5.setText(null); // Codigo E Digito Verificador

        unidade5.setText(null); // Unidade do Produto

        preco5.setText(null); //Preco do Produto

        precoUnitario5.setText(null); // Preco / Quantidade

        inf5.setText(null); // letras

        lanc5.setText(null); // Quantidade Lancados

        qnt5.setText(null);

        book_LoteCheckBox5.setChecked(false);

        desc5.setTextColor(getResources().getColor(R.color.preto));
        desc5.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox5.setVisibility(View.GONE);

        if (4 < arProdutos.size()) { // se tiver produto...

            ContentValues cont5 = arProdutos.get(4);

            // quantidade de produto li do pedido
            int iQtdLlance5 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont5.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont5.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont5.getAsString("cod_produto"), cont5.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem5.setImageBitmap(bimap);
            } else {
                imagem5.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont5.getAsString("preco_desconto").equals("") && !cont5.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont5.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto5 = 0;

            inexistente5.setVisibility(View.INVISIBLE);
            inexistente5.setText("");
            inexistente5.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(cont5.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto5 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont5.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc5.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc5.setText(cont5.getAsString("des_produto") + strDesconto);
            }

            marca5.setText("Marca: " + cont5.getAsString("marca"));
            cod5.setText(getResources().getString(R.string.codBook) + " " + cont5.getAsString("cod_produto") + "-"
                    + cont5.getAsString("dig_verificador"));

            unidade5.setText("Unidade: " + cont5.getAsString("unidade"));

            precoUnitario5.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto5, cont5.getAsDouble("qtd_und_venda"))));

            preco5.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto5));

            lanc5.setText(cont5.getAsString("lancamento"));

            if (iQtdLlance5 > 0) {
                ContentValues cvItensPedido5 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont5.getAsString("cod_produto")) + "'");
                qnt5.setText(cvItensPedido5.getAsString("quantidade")); // quantidade lancada
            }

            // prepara as notificacoes
            String notificacao5 = "";

            if (!cont5.getAsString("comissao_prod").equals("")) {
                notificacao5 += cont5.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont5.getAsString("pagina_catalogo").contains("s")
                    || cont5.getAsString("pagina_catalogo").contains("S")) {
                notificacao5 += "S" + "  ";
            }

            if (cont5.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao5 += "I";
            }

            // add as informacoes
            inf5.setText(notificacao5);

            // processamento da descricao
            txDescricao = desc5;

            contProdutoVendido(cont5, inexistente5);

            String strInexistente5 = inexistente5.getText().toString();

            if (strInexistente5.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario5.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco5.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont5.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox5.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox5.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox5.setVisibility(View.VISIBLE);

        }

        /* SESSAO 6
         *
         */

        // Seta a Imagem Como Nula
        imagem6.setImageBitmap(null);

        desc6.setText(null); // Nome do Produto

        marca6.setText(null); // Nome da Marca

        cod6.setText(null); // Codigo E Digito Verificador

        unidade6.setText(null); // Unidade do Produto

        preco6.setText(null); //Preco do Produto

        precoUnitario6.setText(null); // Preco / Quantidade

        inf6.setText(null); // letras

        lanc6.setText(null); // Quantidade Lancados

        qnt6.setText(null);

        book_LoteCheckBox6.setChecked(false);

        desc6.setTextColor(getResources().getColor(R.color.preto));
        desc6.setBackgroundColor(getResources().getColor(R.color.branco));

        book_LoteCheckBox6.setVisibility(View.GONE);

        if (5 < arProdutos.size()) { // se tiver produto...

            ContentValues cont6 = arProdutos.get(5);

            // quantidade de produto li do pedido
            int iQtdLlance6 = Util.countTable(TabelaItensPedido.NOME,
                    "WHERE cod_pedido = '" + aspas(cvLancamento.getAsString("cod_lancamento"))
                            + "' AND cod_produto = '" + aspas(cont6.getAsString("cod_produto")) + "' ");

            Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = '"
                            + aspas(cvLancamento.getAsString("cod_cliente"))
                            + "' AND flg_exportado = '1' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
                            + aspas(cont6.getAsString("cod_produto")) + "' AND cod_pedido <> '"
                            + aspas(cvLancamento.getAsString("cod_lancamento")) + "')");

            Bitmap bimap = listaProdutoCtrl.getImagemSDCARD(cont6.getAsString("cod_produto"), cont6.getAsString("dig_verificador"));

            if (bimap != null) {
                imagem6.setImageBitmap(bimap);
            } else {
                imagem6.setImageDrawable(listaProdutoCtrl.getImagemIcone(this, 6));
            }

            String strDesconto = " ";
            if (!cont6.getAsString("preco_desconto").equals("") && !cont6.getAsString("preco_desconto").equals("0")) {
                strDesconto += "*";
            }

            ContentValues cvPrecoProduto = TabelaPrecoProduto
                    .listarWhere("where cod_produto ='" + aspas(cont6.getAsString("cod_produto"))
                            + "' and sigla_deposito ='" + aspas(estadoUf1)
                            + "' and sigla_uf ='" + aspas(estadoUf2) + "' LIMIT 1");

            double dPrecoProduto6 = 0;

            inexistente6.setVisibility(View.INVISIBLE);
            inexistente6.setText("");
            inexistente6.setTextColor(getResources().getColor(R.color.preto));

            if (strEstadoCliente.length() == 2 && strEstadoCliente.contains("MG")) {

                try {
                    dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } catch (Exception e) {
                    dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 2 && !strEstadoCliente.contains("MG")) {

                try {

                    if (LancamentosCtrl.getSituacao() == 3) {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco2"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                    if (LancamentosCtrl.getSituacao() == 2) {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"),
                                dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                    }

                } catch (Exception e) {
                    dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                            dAjusteMunicipio);
                }

            } else if (strEstadoCliente.length() == 4 && strEstadoCliente.contains("MG")) {

                if (estadoUf1.equalsIgnoreCase("MG") && estadoUf2.equalsIgnoreCase("MG")) {

                    try {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"), dPrazoDesconto,
                                dPrazoAumento, dAjusteMunicipio);
                    } catch (Exception e) {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                } else if (estadoUf1.equalsIgnoreCase("MG") && !estadoUf2.equalsIgnoreCase("MG")) {

                    try {

                        if (LancamentosCtrl.getSituacao() == 3) {
                            dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco2"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                        if (LancamentosCtrl.getSituacao() == 2) {
                            dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        }

                    } catch (Exception e) {
                        dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                dAjusteMunicipio);
                    }

                }

            } else {

                if (cvPrecoProduto == null) {
                    dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(cont6.getAsDouble("preco"), dPrazoDesconto,
                            dPrazoAumento, dAjusteMunicipio);
                } else {

                    if (strEstadoCliente.contains(cvPrecoProduto.getAsString("sigla_uf"))) {
                        try {
                            dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(StringUtil.pegaDouble(cvPrecoProduto.getAsString(
                                    "preco3")),
                                    dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
                        } catch (Exception e) {
                            dPrecoProduto6 = lancamentosCtrl.getPrecoProduto(0, dPrazoDesconto, dPrazoAumento,
                                    dAjusteMunicipio);
                        }
                    }
                }
            }

            String strDesc = cont6.getAsString("des_produto").trim() + strDesconto.trim();
            if (strDesc.length() > 34) {
                desc6.setText(strDesc.substring(0, 34) + "\r\n" + strDesc.substring(34));
            } else {
                desc6.setText(cont6.getAsString("des_produto") + strDesconto);
            }

            marca6.setText("Marca: " + cont6.getAsString("marca"));
            cod6.setText(getResources().getString(R.string.codBook) + " " + cont6.getAsString("cod_produto") + "-"
                    + cont6.getAsString("dig_verificador"));

            unidade6.setText("Unidade: " + cont6.getAsString("unidade"));

            precoUnitario6.setText(getResources().getString(R.string.precoUnitBook) + String
                    .format("%7.2f", lancamentosCtrl.getPrecoUn(dPrecoProduto6, cont6.getAsDouble("qtd_und_venda"))));

            preco6.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", dPrecoProduto6));

            lanc6.setText(cont6.getAsString("lancamento"));

            if (iQtdLlance6 > 0) {
                ContentValues cvItensPedido6 = TabelaItensPedido.listarWhere("WHERE cod_pedido = '"
                        + aspas(cvLancamento.getAsString("cod_lancamento")) + "' AND cod_produto = '"
                        + aspas(cont6.getAsString("cod_produto")) + "'");
                qnt6.setText(cvItensPedido6.getAsString("quantidade")); // quantidade lancada
                qnt6.setTextColor(Color.RED);
            }

            // prepara as notificacoes
            String notificacao6 = "";

            if (!cont6.getAsString("comissao_prod").equals("")) {
                notificacao6 += cont6.getAsString("comissao_prod").toUpperCase().trim() + "  ";

            }

            if (cont6.getAsString("pagina_catalogo").contains("s")
                    || cont6.getAsString("pagina_catalogo").contains("S")) {
                notificacao6 += "S" + "  ";
            }


            if (cont6.getAsString("numero_foto").equalsIgnoreCase("i")) {
                notificacao6 += "I";
            }

            // add as informacoes
            inf6.setText(notificacao6);

            // processamento da descricao
            txDescricao = desc6;

            contProdutoVendido(cont6, inexistente6);

            String strInexistente6 = inexistente6.getText().toString();

            if (strInexistente6.equalsIgnoreCase("INEXISTENTE")) {

                precoUnitario6.setText(getResources().getString(R.string.precoUnitBook)
                        + String.format("%7.2f", 0.00));
                preco6.setText(getResources().getString(R.string.precoBook) + String.format("%7.2f", 0.00));
            }

            if (cont6.getAsString("max_perc_restricao").equals("2")) {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox6.setBackgroundColor(getResources().getColor(R.color.tambasa));

            } else {

                if (Build.VERSION.SDK_INT >= 21)
                    book_LoteCheckBox6.setBackgroundColor(getResources().getColor(R.color.branco));

            }

            if (!isForaCatalogo)
                book_LoteCheckBox6.setVisibility(View.VISIBLE);

        }

        atualizaCheckBox(arList);

    }

}
