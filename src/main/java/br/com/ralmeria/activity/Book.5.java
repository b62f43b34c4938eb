package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogItensNaoSalvos;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaGrupos;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class Book extends Activity {
	
	private int iPagina;   //Início com Zero

	//variáveis do modo lote books
	private ArrayList<ContentValues> arProdutos;
	private ArrayList<String> arCodProdutos;
    private ArrayList<ContentValues> arLoteItens;
    private ArrayList<ContentValues> arLoteItensNaoSalvos;
	private CheckBox book_LoteCheckBox1, book_LoteCheckBox2, book_LoteCheckBox3, book_LoteCheckBox4, book_LoteCheckBox5, book_LoteCheckBox6;
	private ContentValues cvLancamento;
	private ContentValues cv;

	private TextView txTotal, txNitens;
	LancamentosCtrl lancamentosCtrl;
	private TextView BookLista_txtDescricaoGrupo;
	ArrayList<ContentValues> arSuperGrupos;
	private int iTotal;
	private ArrayList<ContentValues> arPaginaSuperGrupo;
    private ContentValues cvPaginaSuperGrupo;
	private static int iNextSuperGrupo;
	private Button btNextSuperGrupo, btPreviousSuperGrupo;
	private String sSigla;
    private double dPrazoDesconto, dPrazoAumento, dAjusteMunicipio;
    private boolean bOrcamento;
    private DialogItensNaoSalvos dialogItensNaoSalvos;
	private boolean isDelAllItens;

	/**
	 * Adiciona ao lote os produtos listados que ainda não estão no pedido
	 * (produtos esgotados só entram em orçamento)
	 */
	private void setAllItensAdd() {
		arLoteItens.clear();

		for(int i=0;i < arCodProdutos.size(); i++) {
			ContentValues cv1= TabelaProdutos.listarWhere("where cod_produto ='"+arCodProdutos.get(i)+"' ");

			if(cv1!=null){
				String sWhere="WHERE cod_produto = '" + cv1.getAsString("cod_produto")+"' AND cod_pedido = '" +
						cvLancamento.getAsString("cod_lancamento") +"'";
				if ( (Util.countTable(TabelaItensPedido.NOME,sWhere)==0 ) && ( ! (cv1.getAsString("flg_esgotado").equalsIgnoreCase("E") ) || (cv1.getAsString("flg_esgotado").equalsIgnoreCase("E") && bOrcamento ) )) {
					arLoteItens.add(cv1);
				}
			}
		}
	}

	/**
	 * Modo fora do catálogo para visualização por fornecedor
	 */
	private void setFornecedorForaCatalogo() {
		BookLista_txtDescricaoGrupo.setVisibility(View.VISIBLE);
		btNextSuperGrupo.setVisibility(View.VISIBLE);
		btPreviousSuperGrupo.setVisibility(View.VISIBLE);
		iPagina = 0;
		arPaginaSuperGrupo.clear();
		DataBaseUtil dataBaseUtil;

		String sql = "Select cod_produto From ProdutoFornecedor where cod_fornecedor = '" + cvLancamento.getAsString("cod_fornecedor") +
				"' order by cod_produto";

		dataBaseUtil = new DataBaseUtil();
		arCodProdutos = dataBaseUtil.executeQueryArrayListString(sql);
		int iquoCat=arCodProdutos.size()%6;
		iTotal = arCodProdutos.size() / 6;

		if (iquoCat > 0)
			iTotal = iTotal + 1;

		setPagina(iPagina, false);

		iNextSuperGrupo = 0;
	}

	/**
	 * Modo fora do catálogo
	 */
	private void setModoForaCatalogo(){

		BookLista_txtDescricaoGrupo.setVisibility(View.VISIBLE);
		btNextSuperGrupo.setVisibility(View.VISIBLE);
		btPreviousSuperGrupo.setVisibility(View.VISIBLE);

		iPagina = 0;
		arPaginaSuperGrupo.clear();

        arSuperGrupos = new ArrayList<ContentValues>();

		String sql = "Select cod_produto From ProdutoFornecedor where cod_fornecedor = '" + ((ContentValues) TabelaFornecedores.listarTodos(" ORDER BY des_fornecedor ASC").get(0)).getAsString("cod_fornecedor") +
				"' order by cod_fornecedor, cod_produto";

		DataBaseUtil dataBaseUtil = new DataBaseUtil();
        arCodProdutos =dataBaseUtil.executeQueryArrayListString(sql);

		int iquoCat=arCodProdutos.size()%6;
        iTotal = arCodProdutos.size() / 6;

		if (iquoCat > 0)
            iTotal = iTotal + 1;

		setPagina(iPagina,false);

        iNextSuperGrupo = 0;
	}

	/**
	 * Modo catálogo Books
	 */
	private void setModoCatalogo(){

		BookLista_txtDescricaoGrupo.setVisibility(View.VISIBLE);
		btNextSuperGrupo.setVisibility(View.VISIBLE);
		btPreviousSuperGrupo.setVisibility(View.VISIBLE);

		iPagina = 0;
		arPaginaSuperGrupo.clear();

		arSuperGrupos = new ArrayList<ContentValues>();
		arSuperGrupos = TabelaGrupos.listarTodos("where flg_super_grupo = '000'");

		String sql = "Select p.cod_produto From Produtos p, Grupos g where p.cod_grupo = g.cod_grupo"+
					" AND cod_super_grupo ='"+arSuperGrupos.get(0).getAsString("cod_super_grupo")+"' order by cod_super_grupo, g.cod_grupo, des_produto";

		DataBaseUtil dataBaseUtil = new DataBaseUtil();
		arCodProdutos = dataBaseUtil.executeQueryArrayListString(sql);

		int iquoCat=arCodProdutos.size()%6;
		iTotal = arCodProdutos.size() / 6;

		if(iquoCat>0) {
			iTotal = iTotal + 1;
		}

		setPagina(iPagina,false);

		iNextSuperGrupo=0;
	}

	/**
	 * Pede a quantidade a lançar para os itens do lote
	 */
	private void informarQtdAddItens(final boolean bFinalizar) {

		TextView msg = new TextView(this);
		msg.setText(getResources().getString(R.string.msgConfiraEmbalagemAddItens));
		msg.setPadding(10,10,10,10);
		msg.setTextSize(20);
		msg.setTextColor(ContextCompat.getColor(this, R.color.vermelho));

		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		new AlertDialog.Builder(this)
				.setCustomTitle(msg)
				.setMessage(String.format("%45s",getResources().getString(R.string.msgInformeQtdAddItens)))
				.setView(input)
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						if(br.com.ralmeria.util.StringUtil.isEmpty(input.getText().toString().trim())){
							Toast.makeText(Book.this, getResources().getString(R.string.quantidadeNaoInformada), Toast.LENGTH_LONG).show();
						} else {
							informarDescontoAddItens(bFinalizar, input.getText().toString().trim());
						}
					}

				}).show();
	}

	/**
	 * Pede o desconto a aplicar aos itens do lote e grava os itens
	 */
    private void informarDescontoAddItens(final boolean bFinalizar, final String sQtd) {

        TextView msg = new TextView(this);
        msg.setText(getResources().getString(R.string.msgConfiraDescontoAddItens));
        msg.setPadding(10,10,10,10);
        msg.setTextSize(20);
        msg.setTextColor(ContextCompat.getColor(this, R.color.branco));

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setCustomTitle(msg)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                         gravarLoteItensSelecionados(sQtd, input.getText().toString().trim(), bFinalizar);
                    }

                }).show();
    }

	/**
	 * -------------------------------------------------------------------
	 * valida se o usuário quer realmente gravar todos os itens selecionados
	 */
	private void validaGavarItensLote(final boolean bFinalizar, final boolean bModoCatalgo){
		if(arProdutos !=null && arProdutos.size() > 0){
			AlertDialog.Builder adb2 = new AlertDialog.Builder(this);
			adb2.setTitle(getResources().getString(R.string.app_name))
					.setMessage(getResources().getString(R.string.msgConfirmaAddItesnPedido))
					.setIcon(android.R.drawable.ic_menu_help)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						    if(arLoteItens.size() > 0) {
								informarQtdAddItens(bFinalizar);
								//Volta ao modo catálogo, se for o caso
								if (bModoCatalgo)
									setModoCatalogo();
							} else
								mensagemSemItensSelecionados();
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//Se não quiser adicionar todos os Itens selecionados Limpar ArrayList
							arLoteItens.clear();
							//Atualizar o CheckBox
							bookSetChecked(false);
							//Atualizar Informações Top Principal
							double obterTotal=new ItemLancamentoCtrl().obterTotal( cvLancamento.getAsString("cod_lancamento"), cvLancamento );
							txTotal.setText( getResources().getString(R.string.tot) + " " +  String.format("%.2f",obterTotal).replace('.', ','));
							int countTable = Util.countTable(TabelaItensPedido.NOME,"WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento")+ "' ");
							txNitens.setText(getResources().getString(R.string.nItens) + " " + countTable );
							setPesoVolume();

							isDelAllItens = true;

							//Limpa a lista de itens do lote
							arLoteItens.clear();
							setPagina(iPagina, false);

							//Volta ao modo catálogo, se for o caso
							if(bModoCatalgo)
								setModoCatalogo();
						}
					});
			adb2.show();
		}
	}

	/**
	 * Validar a quantidade máxima de produtos
	 * Não adicionar itens no pedido que ultrapassarem o valor maximo
	 * @param iQuantidadeItem
	 * @param cvProduto
	 * @return
	 */
	private boolean validaQtdMaxima(double iQuantidadeItem, ContentValues cvProduto){
		if(iQuantidadeItem > StringUtil.pegaDouble(cvProduto.getAsString("qtd_maxima")) && StringUtil.pegaDouble(cvProduto.getAsString("qtd_maxima")) > 0){
			ContentValues cvNaoSalvos = new ContentValues();
			cvNaoSalvos.put("des_produto", cvProduto.getAsString("des_produto"));
			arLoteItensNaoSalvos.add(cvNaoSalvos);
			return false;
		}
		else {
			return true;
		}
	}

	/**
     * Verifica o preço do produto de acordo com a sigla do estado
     * @param cvProduto
     * @return sPreco
     */
    private String getPrecoProduto(ContentValues cvProduto) {
        String sPreco;
        double preco;
        LancamentosCtrl lctrl = new LancamentosCtrl();

        if( sSigla.equalsIgnoreCase("MG") || sSigla.equals("") ){
            try {
                preco = cvProduto.getAsDouble("preco");
                sPreco = String.format("%7.2f",LancamentosCtrl.getPrecoProduto( preco, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
            } catch (Exception e) {
                sPreco = String.format("%7.2f",LancamentosCtrl.getPrecoProduto( 0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
            }
        } else {
            try {
                preco = cvProduto.getAsDouble("preco2");
                sPreco = String.format("%7.2f",LancamentosCtrl.getPrecoProduto( preco, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
            } catch (Exception e) {
                sPreco = String.format("%7.2f",LancamentosCtrl.getPrecoProduto( 0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio)).replace(',', '.');
            }
        }
        return sPreco;
    }

	/**
	 * Lista produtos que não foram salvos por estarem acima da quantidade permitida
	 * @param bFinalizar
	 */
	private void listaItensNaoSalvos(final boolean bFinalizar) {
		//instancia layout principal
		AlertDialog.Builder alertdb = new AlertDialog.Builder(this);
		LayoutInflater inflater = (LayoutInflater) Book.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		//lista itens não salvos
		View paiCodBarras = inflater.inflate(R.layout.dialog_lista_codbarras, null);
		int height = 450;
		height =  Math.round(height);

		int widht = 800;
		widht =  Math.round(widht);

		//utiliza customTitle para definir centralização
		TextView title = new TextView(this);
		title.setText(getResources().getString(R.string.itensNaoSalvos));
		title.setPadding(10,10,10,10);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);

		alertdb.setView(paiCodBarras);
		alertdb.setCustomTitle(title);
		AlertDialog alertDialog = alertdb.create();
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
		alertDialog.getWindow().setLayout(widht, height);

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				informarVendaCondicionada(bFinalizar, true);
			}
		});

		dialogItensNaoSalvos = new DialogItensNaoSalvos(alertDialog, this);
		dialogItensNaoSalvos.setLancamento(cvLancamento);
		dialogItensNaoSalvos.setListaItensNaoSalvos(arLoteItensNaoSalvos);
		dialogItensNaoSalvos.criarTeclado();
	}

	/**
	 * -------------------------------------------------------------------
	 * Controla o processo de gravação de itens selecionados
	 * @param sQuantidade
	 * @param sDescontoPreco
	 * @param bFinaliza
	 */
	private void gravarLoteItensSelecionados(String sQuantidade, String sDescontoPreco, boolean bFinaliza){
		double iQuantidade = StringUtil.pegaDouble(sQuantidade);
		double desconto = StringUtil.pegaDouble(sDescontoPreco);
		arLoteItensNaoSalvos = new ArrayList<>();
		int control=0;
		ListaProdutoCtrl plc = new ListaProdutoCtrl();
		for(ContentValues cvLote : arLoteItens) {
			//Garantir que quantidade seja setada corretamente para itens serem adicionados
			if (StringUtil.pegaDouble(arLoteItens.get(control).getAsString("quant_item_comp")) > 0)
				iQuantidade = StringUtil.pegaDouble(arLoteItens.get(control).getAsString("quant_item_comp"));

			ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto ='" + cvLote.getAsString("cod_produto") + "'");

			if ( (cvProduto.getAsString("comissao_prod").equalsIgnoreCase("A")|| cvProduto.getAsString("comissao_prod").equalsIgnoreCase("B")||
					cvProduto.getAsString("comissao_prod").equalsIgnoreCase("C") || cvProduto.getAsString("comissao_prod").equalsIgnoreCase("D")) &&
					StringUtil.pegaDouble(cvProduto.getAsString("preco2")) >= 0 && (desconto == 1 ) )
				desconto=0;


			//Valida se a quantidade não ultrapassa o valor máximo
			if(validaQtdMaxima(iQuantidade, cvLote)){
				double preco = StringUtil.pegaDouble(getPrecoProduto(cvLote));
				double total=(preco) * (iQuantidade);

				cv = TabelaItensPedido.getContentValue(-1,
						cvLancamento.getAsString("cod_lancamento"),
						cvLote.getAsString("cod_produto"),
						iQuantidade,
						desconto,
						preco,
						cvLote.getAsString("unidade"),
						StringUtil.pegaInteger(cvLote.getAsString("qtd_und_venda")),
						StringUtil.pegaInteger(cvLote.getAsString("qtd_und_compa")),
						StringUtil.pegaInteger(cvLote.getAsString("pagina_catalogo").replace("s","").replace("S","")),
						cvLote.getAsString("numero_foto"),
						cvLote.getAsString("marca"),
						String.valueOf(round(total - ((total * desconto) / 100) ,2)),
						cvLote.getAsString("dig_verificador"),
						"0",
						cvLote.getAsString("preco_desconto"),
						plc.getProdutoDescricao(cvLote),
						cvProduto.getAsString("flg_catalogo"),
						cvProduto.getAsString("max_perc_restricao"),
						cvLote.getAsString("sigla_item"),
						cvLote.getAsString("flg_esgotado"));

				cv.remove("cod");
				cv.put("cod", TabelaItensPedido.insert(cv));
				lancamentosCtrl.atualizaCupons(cvLancamento.getAsString("cod_lancamento"));
			}
			control++;
		}

		setPagina(iPagina,false);
		bookSetChecked(false);
		//Limpa a lista de itens do lote
		arLoteItens.clear();

		//Retornar e carregar área principal do Pedido
		double obterTotal=new ItemLancamentoCtrl().obterTotal( cvLancamento.getAsString("cod_lancamento"), cvLancamento );
		txTotal.setText(getResources().getString(R.string.tot) +" "+String.format("%.2f",obterTotal).replace('.', ',') );
		int countTable = Util.countTable(TabelaItensPedido.NOME,"WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento")+ "' ");
		txNitens.setText(getResources().getString(R.string.nItens) + " " + countTable );
		setPesoVolume();

		if (arLoteItensNaoSalvos.size() > 0)
			listaItensNaoSalvos(bFinaliza);
		else
			informarVendaCondicionada(bFinaliza, true);
	}

	/**
	 *Atualizar o Estado dos CheckBox dos BOOK
	 */
	private void bookSetChecked(boolean bOp){
		book_LoteCheckBox1.setChecked(bOp);
		book_LoteCheckBox2.setChecked(bOp);
		book_LoteCheckBox3.setChecked(bOp);
		book_LoteCheckBox4.setChecked(bOp);
		book_LoteCheckBox5.setChecked(bOp);
		book_LoteCheckBox6.setChecked(bOp);
	}
	/**
	 * Inclui ou retira um produto da lista de itens do lote
	 */
	private void controleLoteItens(ContentValues cv, boolean status){
		// --- TRATAR A LISTA DE ITENS SELECIONADOS PARA ADICIONAR LOTE DE ITENS
		ContentValues cvLocal = new ContentValues(cv);
		cvLocal.put("isSelected", status);

		if(!status){
			for(ContentValues cvX : arLoteItens){
				if(cvX.getAsString("cod_produto").equals(cvLocal.getAsString("cod_produto"))){
					arLoteItens.remove(cvX);
					break;
				}
			}
		} else {
			arLoteItens.add(cvLocal);
		}
	}

	/**
	 * Avança a paginação do fornecedor
	 */
	private void proximoFornecedor() {
        cvPaginaSuperGrupo = new ContentValues();
        cvPaginaSuperGrupo.put("pagina", iPagina);
        cvPaginaSuperGrupo.put("possupergrupo", iNextSuperGrupo);

		if(!bExiste(iNextSuperGrupo))
			arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
		else {
            arPaginaSuperGrupo.remove(iNextSuperGrupo);
            arPaginaSuperGrupo.add(iNextSuperGrupo, cvPaginaSuperGrupo);
		}

        ArrayList arFornecedorProd = TabelaFornecedores.listarTodos(" ORDER BY des_fornecedor ASC");

		if(arFornecedorProd != null && iNextSuperGrupo < arFornecedorProd.size() - 1) {
            iNextSuperGrupo++;

			String sql = "Select cod_produto From ProdutoFornecedor where cod_fornecedor = '" + ((ContentValues) arFornecedorProd.get(iNextSuperGrupo)).getAsString("cod_fornecedor") +
					"' order by cod_fornecedor, cod_produto";

			DataBaseUtil dataBaseUtil = new DataBaseUtil();
			arCodProdutos = dataBaseUtil.executeQueryArrayListString(sql);
			int iquoCat=arCodProdutos.size()%6;
            iTotal = arCodProdutos.size() / 6;
			if (iquoCat > 0)
                iTotal = iTotal + 1;

			iPagina = getPaginaSuperGrupo(iNextSuperGrupo);
			setPagina(iPagina, false);
		}
	}

	/**
	 * Volta a paginação do fornecedor
	 */
	private void anteriorFornecedor() {
        cvPaginaSuperGrupo = new ContentValues();
        cvPaginaSuperGrupo.put("pagina", iPagina);
        cvPaginaSuperGrupo.put("possupergrupo", iNextSuperGrupo);

		if(!bExiste(iNextSuperGrupo))
			arPaginaSuperGrupo.add(cvPaginaSuperGrupo);
		else {
            arPaginaSuperGrupo.remove(iNextSuperGrupo);
            arPaginaSuperGrupo.add(iNextSuperGrupo, cvPaginaSuperGrupo);
		}

		ArrayList arFornecedorProd = TabelaFornecedores.listarTodos(" ORDER BY des_fornecedor ASC");

		if(arFornecedorProd!= null && iNextSuperGrupo > 0) {
            iNextSuperGrupo--;

			String sql = "Select cod_produto From ProdutoFornecedor where cod_fornecedor = '" + ((ContentValues) arFornecedorProd.get(iNextSuperGrupo)).getAsString("cod_fornecedor") +
					"' order by cod_fornecedor, cod_produto";

			DataBaseUtil dataBaseUtil = new DataBaseUtil();
			arCodProdutos = dataBaseUtil.executeQueryArrayListString(sql);
            int iquoCat=arCodProdutos.size()%6;
            iTotal = arCodProdutos.size() / 6;
            if (iquoCat > 0)
                iTotal = iTotal + 1;

			iPagina = getPaginaSuperGrupo(iNextSuperGrupo);
			setPagina(iPagina, false);
		}
	}

}
