package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogEditarItem;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaGrupos;
import br.com.ralmeria.tabelas.TabelaInfoCupons;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMensagem;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;

public class Book extends Activity {

	private TextView					txTotal;
	private TextView					txDescricao;
	private TextView					txSigla;
	private TextView					txNitens;

	private CheckBox					book_CheckBoxFornecedor;

	private ArrayList<ContentValues>	arProdutos;
	private ArrayList<String>			arCodProdutos;
	private ArrayList<Integer>			arPosSuperGrupo;

	private int							iTotal;
	private int							iPagina;
	private static int					iNextSuperGrupo;
	private boolean						isEditItem;

	private ContentValues				cvLancamento;
	private ContentValues				cvProduto;
	private DialogEditarItem			dialogeditar;
	private ContentValues				cvPaginaSuperGrupo;
	private ArrayList<ContentValues>	arPaginaSuperGrupo;
	
	private double	dAjusteMunicipio;
	private double	dPrazoDesconto;
	private double	dPrazoAumento;
	private double	iqtd;
	private double	itotal;
	private double	Ides;
	
	private Boolean dgVerificador;

    private String				COD_FORNECEDOR;
    
	LancamentosCtrl	lancamentosCtrl;
	
	private int				arg;

	private boolean isbCheckedEsgotados;
	private boolean bTrocouUF;
	
	private ArrayList<ContentValues> arLoteItens;
	
	private boolean isForaCatalogo;

    //------------------------------------------------------------------------
    private void anteriorSuperGrupo() {
        
        cvPaginaSuperGrupo = new ContentValues();
        cvPaginaSuperGrupo.put("pagina", iPagina);
        cvPaginaSuperGrupo.put("possupergrupo", iNextSuperGrupo);
        
        if(bExiste(iNextSuperGrupo) == false) {
            arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
        } else {
            arPaginaSuperGrupo.remove(iNextSuperGrupo);
            arPaginaSuperGrupo.add(iNextSuperGrupo,cvPaginaSuperGrupo);
        }
        
        ArrayList<ContentValues> arGrupos = TabelaGrupos.listarTodos("where flg_super_grupo = '000'");
        
        if (arGrupos != null) {
            if(iNextSuperGrupo > 0) {
                iNextSuperGrupo = iNextSuperGrupo - 1;
                String Select = "Select p.cod_produto From Produtos p, Grupos g "
                                + "where p.cod_grupo = g.cod_grupo "
                                + "AND cod_super_grupo ='"
                                + arGrupos.get(iNextSuperGrupo).getAsString("cod_super_grupo")
                                + "' order by cod_super_grupo, g.cod_grupo, des_produto";

                DataBaseUtil util = new DataBaseUtil();
                arCodProdutos = util.executeQueryArrayListString(Select);
                
                // six products per page
                int resto = arCodProdutos.size() % 6;
                iTotal = (int) arCodProdutos.size() / 6;
                if (resto > 0) {
                    iTotal = iTotal + 1;
                }
                iPagina = getPaginaSuperGrupo(iNextSuperGrupo);
                setPagina(iPagina, false);
            }
        }
    }    

	//------------------------------------------------------------------------
    private void proximoSuperGrupo() {
        
        cvPaginaSuperGrupo = new ContentValues();
        cvPaginaSuperGrupo.put("pagina", iPagina);
        cvPaginaSuperGrupo.put("possupergrupo", iNextSuperGrupo);
        
        if(bExiste(iNextSuperGrupo) == false) {
            arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
        } else {
            arPaginaSuperGrupo.remove(iNextSuperGrupo);
            arPaginaSuperGrupo.add(iNextSuperGrupo,cvPaginaSuperGrupo);
        }
        
        ArrayList<ContentValues> arGrupos = TabelaGrupos.listarTodos("where flg_super_grupo = '000'");
        if (arGrupos != null) {
            if(iNextSuperGrupo < arGrupos.size()-1) {
                iNextSuperGrupo = iNextSuperGrupo + 1;
                String Select = "Select p.cod_produto From Produtos p, Grupos g "
                                + "where p.cod_grupo = g.cod_grupo "
                                + "AND cod_super_grupo ='"
                                + arGrupos.get(iNextSuperGrupo).getAsString("cod_super_grupo")
                                + "' order by cod_super_grupo, g.cod_grupo, des_produto";

                DataBaseUtil util = new DataBaseUtil();
                arCodProdutos = util.executeQueryArrayListString(Select);
                
                // six products per page
                int resto = arCodProdutos.size() % 6;
                iTotal = (int) arCodProdutos.size() / 6;
                if (resto > 0) {
                    iTotal = iTotal + 1;
                }
                iPagina = getPaginaSuperGrupo(iNextSuperGrupo);
                setPagina(iPagina, false);
            }
        }
    }    
    
    //------------------------------------------------------------------------
    private boolean  bExiste(int SuperGrupo) {
    
        for(ContentValues values: arPaginaSuperGrupo) {
            if (values.getAsInteger("possupergrupo") == SuperGrupo) { 
                return true;
            }
        }
        return false;
    }

    //------------------------------------------------------------------------
    private int getPaginaSuperGrupo(int SuperGrupo) {
        
        int retorno = 0;
        
        for(ContentValues values: arPaginaSuperGrupo) {
            if (SuperGrupo == values.getAsInteger("possupergrupo")) {
                retorno = values.getAsInteger("pagina"); 
                break;
            }
        }
        return retorno;
    }
    
    //------------------------------------------------------------------------
    private void setPosSuperGrupo() {
    	
		arPosSuperGrupo= new ArrayList<Integer>();
    
		String sql = "Select  g.cod_super_grupo From Produtos p, Grupos g where p.cod_grupo = g.cod_grupo order by cod_super_grupo, g.cod_grupo";
		
		DataBaseUtil util = new DataBaseUtil();
		ArrayList<String> arSuperGrupo = util.executeQueryArrayListString(sql);

		ArrayList<ContentValues> arGrupos = TabelaGrupos.listarTodos("where flg_super_grupo = '000'");
	
		for(ContentValues value : arGrupos) {
			for(int i = 0; i < arSuperGrupo.size(); i++) {
				if (value.getAsString("cod_super_grupo").equalsIgnoreCase(arSuperGrupo.get(i))) {
					arPosSuperGrupo.add(i);
					break;
				}
			}
		}
    }
    
	//------------------------------------------------------------------------
	private void mensagemItemEsgotado() {
		AndroidUtil util = new AndroidUtil();
		util.alertDialog(this, getResources().getString(R.string.app_name),
							   getResources().getString(R.string.msgItemEsgotado), android.R.drawable.ic_menu_info_details);
	}
	
	//------------------------------------------------------------------------
	private void mensagemtemJaExiste() {
		AndroidUtil util = new AndroidUtil();
		util.alertDialog(this, getResources().getString(R.string.app_name),
							   getResources().getString(R.string.msgItemJaExisteNoPedido), android.R.drawable.ic_menu_info_details);
	}

	//------------------------------------------------------------------------
    private void mensagemSemItensSelecionados() {
        AndroidUtil util = new AndroidUtil();
        util.alertDialog(this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.msgSemItensSelecionados), android.R.drawable.ic_menu_info_details);
    }

	//------------------------------------------------------------------------
    private void abc() {
        Intent intent = new Intent(this, AbcProdutoActivity.class);
        startActivityForResult(intent, 2);
    }

	//------------------------------------------------------------------------
    private void voltar() {
    	
    	if (arLoteItens.size() > 0){
    		
			validaGavarItensLote(true, false);	
			
		} else {
			
			Intent intent = null;
			
			if (isForaCatalogo){
				
				intent = new Intent(); 
				intent.putExtra("cvLancamento", cvLancamento);
				intent.putExtra("COD_FORNECEDOR", COD_FORNECEDOR);
				intent.putExtra("SELECIONAR_CONDICAO", false);
	            intent.putExtra("bTrocouUF",bTrocouUF);
				
				setResult(-1, intent);
				
			} else {
			
				intent = new Intent();
	    		intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
	    		intent.putExtra("cvLancamento", cvLancamento);
	            intent.putExtra("bTrocouUF",bTrocouUF);
	    		setResult(0, intent);
			}
			
    		this.finish();
		}
    }

	//------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        voltar();
    }

	//------------------------------------------------------------------------
    private void contProdutoVendido(ContentValues value, TextView textView) {
    	ListaProdutoCtrl cprod = new ListaProdutoCtrl(); 
		DataBaseUtil dbUtil = new DataBaseUtil();
    	String depositoUF = txSigla.getText().toString().replace("(", "").replace(")", "").replace("-", "");
        String sigla_deposito = "";
        String sigla_uf = "";
        if (depositoUF.length() == 4) {
            sigla_deposito = depositoUF.substring(0, 2);
            sigla_uf = depositoUF.substring(2, 4);
        } else if (depositoUF.length() == 2) {
            sigla_uf = depositoUF.substring(0, 2);
        }
        
    	String where = "where cod_produto ='" + value.getAsString("cod_produto") + "' and sigla_deposito ='" + sigla_deposito + "' and sigla_uf ='" + sigla_uf + "' LIMIT 1"; 
    	ContentValues cv = TabelaPrecoProduto.listarWhere(where);
    	
    	if (cv != null) {
    		if(cv.getAsString("flg_esgotado").equalsIgnoreCase("E") && isbCheckedEsgotados) {
    			txDescricao.setTextColor(getResources().getColor(R.color.preto));
    	        txDescricao.setBackgroundColor(getResources().getColor(R.color.cinza));
    			textView.setVisibility(View.VISIBLE);
    			textView.setText("ESGOTADO");
    			textView.setTextColor(getResources().getColor(R.color.vermelho));
    		} else {
                textView.setVisibility(View.INVISIBLE);
                textView.setText("");
                textView.setTextColor(getResources().getColor(R.color.preto));
            }
    	} else if(dbUtil.countTable(TabelaPrecoProduto.NOME, "") > 0 && isbCheckedEsgotados) {
    	    if (depositoUF.length() == 4 && depositoUF.contains("MG") == false) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("INEXISTENTE");
                textView.setTextColor(getResources().getColor(R.color.vermelho));
            } else {
                textView.setVisibility(View.INVISIBLE);
                textView.setText("");
                textView.setTextColor(getResources().getColor(R.color.preto));
            }
        } else {
            textView.setVisibility(View.INVISIBLE);
            textView.setText("");
            textView.setTextColor(getResources().getColor(R.color.preto));
        }
    	
    	if (cv == null && cprod.getDescricaoProduto(value.getAsString("cod_produto")).equals("ITEM ESGOTADO") && isbCheckedEsgotados){
    		txDescricao.setTextColor(getResources().getColor(R.color.preto));
	        txDescricao.setBackgroundColor(getResources().getColor(R.color.cinza));
			textView.setVisibility(View.VISIBLE);
			textView.setText("ESGOTADO");
			textView.setTextColor(getResources().getColor(R.color.vermelho));
    	}

		String sqlVerificaProdutoDoPedido = "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") 
										    + "' AND cod_produto = '" + value.getAsString("cod_produto") + "' ";
		
		int iCount = Util.countTable(TabelaItensPedido.NOME, sqlVerificaProdutoDoPedido);
		
		sqlVerificaProdutoDoPedido = "WHERE cod_cliente = '" + cvLancamento.getAsString("cod_cliente")
											+ "' AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '" + value.getAsString("cod_produto")
											+ "' AND cod_pedido <> '" + cvLancamento.getAsString("cod_lancamento") + "' )";
		
		int iCount2 = Util.countTable(TabelaLancamentos.NOME, sqlVerificaProdutoDoPedido);
		
		if (iCount > 0){
			txDescricao.setTextColor(Color.RED);			
		} else if (iCount2 > 0){
			txDescricao.setTextColor(this.getResources().getColor(R.color.tambasa));
		} else {
			txDescricao.setTextColor(this.getResources().getColor(R.color.azul_1));
		}
    }
    
	//------------------------------------------------------------------------
    private void ContProdVendido(int i) {
    	
		String sqlVerifITENS = "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") 
				                                    + "' AND cod_produto = '" + cvProduto.getAsString("cod_produto") + "' ";
		
		int iCount = Util.countTable(TabelaItensPedido.NOME, sqlVerifITENS);
		
		if (iCount > 0) {
			dgVerificador = false;
			isEditItem = true;
    		mensagemEdicaoProduto(i);
		} else {
			dgVerificador = true;
			isEditItem = false;
			MostrarTecladoProduto(i);
		}
    }
    
	//------------------------------------------------------------------------
    private void mensagemEdicaoProduto(final int RecuperaItem) {

    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	View view1 = layoutInflater.inflate(R.layout.dialogeditaritem, null);
    	
    	Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    	
    	int heigth = Math.round(display.getHeight() * 1);
    	int width  = Math.round(display.getWidth() * 1);
    	
		builder.setView(view1);
    	
    	AlertDialog alertDialog = builder.create();
    	alertDialog.setTitle(TabelaProdutos.listarWhere("where cod_produto ='" + cvProduto.getAsString("cod_produto") + "'").getAsString("des_produto"));
    	alertDialog.getWindow().setGravity(Gravity.FILL);
    	alertDialog.setCanceledOnTouchOutside(true);
    	alertDialog.show();
    	alertDialog.getWindow().setLayout(width, heigth);
    	alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(dialogeditar.getOk()) {
					MostrarTecladoItem(RecuperaItem);
				}
				if(dialogeditar.getOkay()) {
			        confirmaExclusao();
				}
			}
		});
    	alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
			@Override
			public void onCancel(DialogInterface arg0) {
				
			}
		});
    	dialogeditar = new DialogEditarItem(alertDialog);
        dialogeditar.criarTeclado();
    }

	//------------------------------------------------------------------------
    public void confirmaExclusao() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        TabelaItensPedido.limpar("where cod_produto = '" + cvProduto.getAsString("cod_produto") + "' and cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                        ContentValues cv =  TabelaProdutos.listarWhere("where cod_produto ='" + cvProduto.getAsString("cod_produto") + "'");
                        if(cv.getAsString("max_perc_restricao").equals("1") || cv.getAsString("max_perc_restricao").equals("2")) {
                            TabelaInfoCupons.limpar("where cod_lancamento ='" + cvLancamento.getAsString("cod_lancamento") + "'");
                            lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
                        }
                        BookCtrl bookCtrl = new BookCtrl();
                        bookCtrl.atualizarProDocLancamento(cvLancamento, cvProduto);
                        
                        ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
                        double totalPedido = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                        txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", totalPedido).replace('.', ','));
                        int numIten = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
                        txNitens.setText(getResources().getString(R.string.nItens) + " " + numIten);
                        
                        setPesoVolume();
                        setPagina(iPagina, false);
                        
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(Book.this);
		builder.setMessage("Deseja excluir " + TabelaProdutos.listarWhere("where cod_produto ='" + cvProduto.getAsString("cod_produto") + "'").getAsString("des_produto") + "?").
		setPositiveButton("Sim", dialogClickListener)
			.setNegativeButton(getResources().getString(R.string.nao), dialogClickListener).show();
    }

	//------------------------------------------------------------------------
    private void MostrarTecladoItem(int i) {
    	
        Intent intent = new Intent(this, TecladoNovoProduto.class);
        String sStar = " ";
        ContentValues cv = TabelaProdutos.listarWhere("where cod_produto ='" + cvProduto.getAsString("cod_produto") + "'");
        if(!cv.getAsString("preco_desconto").equals("")) {
            sStar = sStar + "*";
        }
        intent.putExtra("TITULO", cv.getAsString("des_produto") + sStar);
        intent.putExtra("UNIDADE", cv.getAsString("unidade"));
		intent.putExtra("QTD", cv.getAsString("qtd_und_venda"));
        
        String sLog = "Clicou na lista de Produtos - Book para Editar o item";
		LogUtil.writeFile(sLog);
        
        ContentValues cvMensagem = TabelaMensagem.listarWhere("WHERE  cod_produto ='" + cvProduto.getAsString("cod_produto") + "'");
		
		String sqlVerifITENS = "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") 
									                            + "' AND cod_produto = '" + cvProduto.getAsString("cod_produto") + "' LIMIT 1";
		
		ContentValues cvItemPedido = TabelaItensPedido.listarWhere(sqlVerifITENS);
		
		intent.putExtra("QUANTIDADE", cvItemPedido.getAsString("quantidade"));
		intent.putExtra("AR_PRODUTOS", arProdutos.get(i));
		intent.putExtra("AR_ITENS_POSITION", i);
		intent.putExtra("AR_ITENS", cvItemPedido);
        intent.putExtra("PRECO DESCONTO", cv.getAsString("preco_desconto"));
        intent.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        intent.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        intent.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        intent.putExtra("MENSAGEM", cvMensagem);
        intent.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
		intent.putExtra("EDITA_ITEM", isEditItem);
		intent.putExtra("VENDA_FORA_CATALOGO", isForaCatalogo);
        startActivityForResult(intent, 2014);

    }

	//------------------------------------------------------------------------
    private void MostrarTecladoProduto(int i) {
    	
    	String sIcon = "";
        String sStar = " ";
        Intent intent = new Intent(this, TecladoNovoProduto.class);
        if(!cvProduto.getAsString("preco_desconto").equals("") && !cvProduto.getAsString("preco_desconto").equals("0")) {
            sStar = sStar + "*";
        }
        if(cvProduto.getAsString("pagina_catalogo").contains("s") || cvProduto.getAsString("pagina_catalogo").contains("S")){
        	sIcon = sIcon + "S    ";
        }
        if(cvProduto.getAsString("numero_foto").equalsIgnoreCase("i")){
        	sIcon = sIcon + "I";
        }
        String sLog = "Clicou na lista de Produtos - Book";
        LogUtil.writeFile(sLog);
    
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("TITULO", cvProduto.getAsString("des_produto") + sStar);
        intent.putExtra("UNIDADE", cvProduto.getAsString("unidade"));
        intent.putExtra("QTD", cvProduto.getAsString("qtd_und_venda"));
        intent.putExtra("AR_PRODUTOS", cvProduto);
        intent.putExtra("cvLancamento", cvLancamento);
        intent.putExtra("PRAZO_AUMENTO", dPrazoAumento);
        intent.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
        intent.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
        intent.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
        intent.putExtra("ST", sIcon);
        intent.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
        intent.putExtra("POSITION", arg);
		intent.putExtra("IS_LISTA", true);
		intent.putExtra("EDITA_ITEM", isEditItem);
		intent.putExtra("VENDA_FORA_CATALOGO", isForaCatalogo);
		intent.putExtra("CHECK_FORNECEDOR", book_CheckBoxFornecedor.isChecked());
        startActivityForResult(intent, 2013);

    }

	//------------------------------------------------------------------------
    private void adicionarItem(ContentValues cvProduto, String vlrPedido) {
        ContentValues cvItem = new ContentValues();
        
		cvItem.put("cod_pedido", cvLancamento.getAsString("cod_lancamento"));
		cvItem.put("cod_produto", cvProduto.getAsString("cod_produto"));
		cvItem.put("dig_verificador", cvProduto.getAsString("dig_verificador"));
		cvItem.put("quantidade", iqtd);
		cvItem.put("vlr_desconto", Ides);
		cvItem.put("vlr_item", vlrPedido);
		cvItem.put("unidade", cvProduto.getAsString("unidade"));
		cvItem.put("qtd_venda", cvProduto.getAsString("qtd_und_venda"));
		cvItem.put("qtd_compa", cvProduto.getAsString("qtd_und_compa"));
		String sPagina = cvProduto.getAsString("pagina_catalogo");
		sPagina = sPagina.replace("s", "").replace("S", "");
		cvItem.put("pagina_catalogo", sPagina);
		cvItem.put("numero_foto", cvProduto.getAsString("numero_foto"));
		cvItem.put("marca", cvProduto.getAsString("marca"));
		cvItem.put("vlr_item2", itotal);
		cvItem.put("preco2", cvProduto.getAsString("preco2"));
        Log.e("INSERIU", "CONTENT VALUES" + cvItem);
        
        ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
        double totalPedido = itemLancamentoCtrl.obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
        txTotal.setText("TOTAL: R$ " + String.format("%.2f", totalPedido).replace('.', ','));
        int numIten = Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' ");
        txNitens.setText("N. ITENS: " + numIten);
    }

}
