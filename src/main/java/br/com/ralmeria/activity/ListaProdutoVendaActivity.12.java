package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.test.rule.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMensagem;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;
import br.com.ralmeria.util.LogUtil;
import java.util.ArrayList;
import java.util.Iterator;

public class ListaProdutoVendaActivity extends Activity {

	private LancamentosCtrl lancamentosCtrl;
	private double dPrazoDesconto = 0;
	private double dPrazoAumento = 0;	
	private double dAjusteMunicipio = 0;
	private boolean bOrcamento = false;
	private ContentValues cvLancamento = null;
	private ContentValues cvParametros = null;
	private TextView txSigla = null;
	private CheckBox cbEsgotadoLPV = null;
	private ArrayList<ContentValues> arProdutos = null;
	private ArrayList<ContentValues> arLoteItens = null;
	private ListView lvProdutos = null;
	private boolean isEditItem;
	private boolean bAddAllItens;
	boolean isMoreOrLess;

	private boolean existemTodosNoPedido(){
		Iterator iterLoteItens = arLoteItens.iterator();
		String sClausula = "";		

		while (iterLoteItens.hasNext()) {
			ContentValues cvAux = (ContentValues)iterLoteItens.next();	
			
			sClausula = "WHERE cod_pedido = '"+this.cvLancamento.getAsString("cod_lancamento")+"' " +
					"and cod_produto ='"+cvAux.getAsString("cod_produto")+"'";
			
			ContentValues cvItem = TabelaItensPedido.listarWhere(sClausula);
			if (cvItem == null) {
				new AndroidUtil().alertDialog(this, this.getResources().getString(R.string.app_name), this.getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemNaoExisteNoPedido), android.R.drawable.ic_menu_info_details);				
				return false;				
			}
		}
		return true;
	}

	private boolean existeUmNoPedido(){
		Iterator iterLoteItens = arLoteItens.iterator();
		String sClausula = "";		

		while (iterLoteItens.hasNext()) {
			ContentValues cvAux = (ContentValues)iterLoteItens.next();	
			
			sClausula = "WHERE cod_pedido = '"+this.cvLancamento.getAsString("cod_lancamento")+"' " +
					"and cod_produto ='"+cvAux.getAsString("cod_produto")+"'";
			
			ContentValues cvItem = TabelaItensPedido.listarWhere(sClausula);
			if (cvItem != null) {											
				return true;				
			}
		}
		return false;
	}
	
	private class ProdutoAdapter extends ArrayAdapter<ContentValues> {
		private ArrayList<ContentValues> items;
		LancamentosCtrl lanctrl = new LancamentosCtrl();		
		boolean bAddAllItens = false;
		String sSiglaDeposito = "", sSiglaUF ="";
		boolean bExisteTab = false;
		
		public ProdutoAdapter(Context context, int textViewResourceId,ArrayList<ContentValues> objects, boolean bAddAllItens) {
			super(context, textViewResourceId, objects);

			this.items = objects;
			this.bAddAllItens = bAddAllItens;
		}

		public View getView(final int position, View convertView, final ViewGroup parent) {			
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) ListaProdutoVendaActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(br.com.ralmeria.sivatambasa.R.layout.lista_produtos_aba_adapter, null);
			}								

				cvParametros = TabelaParametros.listarWhere("LIMIT 1");
				
				String sSiglaFix = txSigla.getText().toString()
						.replace("(", "").replace(")", "").replace("-", "");
				if (sSiglaFix.length() == 4) {
					sSiglaDeposito = sSiglaFix.substring(0, 2);
					sSiglaUF = sSiglaFix.substring(2, 4);
				}
				else if(sSiglaFix.length() == 2){
					sSiglaDeposito = "";
					sSiglaUF = sSiglaFix.substring(0, 2);
				}
				
				ListaProdutoCtrl lpCtrl = new ListaProdutoCtrl();
				
				LancamentosCtrl lctrl = new LancamentosCtrl();
							
				try {

					final ContentValues item = items.get(position);
					if (item != null) {

						final CheckBox checkBox = (CheckBox) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_CheckBox);
						ImageView imgProduto = (ImageView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_imgProduto);

						TextView txItemX = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaItem_itemX);
						TextView txNome = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_nome);
						TextView txPagina = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_pag);
						TextView txPrecoUnitario = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txPrecoUnitario);
						TextView txUnidade = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txUnidade);
						TextView txSt = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txSt);
						TextView txComissao = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txComissao);
						TextView txImportado = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txImportado);
						TextView txLancamento = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txLancamento);
						TextView txtMarca = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txtMarca);
						TextView txQuantidade = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txQuantidade);
						TextView txQuantVenda = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txQuantVenda);
						TextView txDataCompra = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txDataCompra);
						TextView txFlgEsgotado = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaItem_flgEsgotado);
						TextView txtPagCatalago = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_pagCatalago);
						TextView txtQtdMinima = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txtQtdMinima);
						TextView txtInexistente = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_txtInexistente);
						TextView txDescontoCarga = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaItem_Desconto_Carga);
						TextView txtMelhorPreco = (TextView) v
								.findViewById(br.com.ralmeria.sivatambasa.R.id.ListaProduto_melhorPreco);
                        
						if (ListaProdutoVendaActivity.this.isMoreOrLess) {
							txDescontoCarga.setVisibility(View.VISIBLE);
						}else{
							txDescontoCarga.setVisibility(View.GONE);
						}
						final ContentValues cvMelhorPreco = (LancamentosCtrl.getSituacao() != 4) ? getMelhorPreco(position) : null;
						if (cvMelhorPreco != null) {
							txtMelhorPreco.setVisibility(View.VISIBLE);
							txtMelhorPreco.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));
							txtPagCatalago.setVisibility(View.GONE);
							txPagina.setVisibility(View.GONE);
							txtMelhorPreco.setText("R$ " + cvMelhorPreco.getAsString("PRECO") + " " + cvMelhorPreco.getAsString("SIGLA")+"   "+cvMelhorPreco.getAsString("FLG_ESGOTADO"));
						}
						else{
							txtPagCatalago.setVisibility(View.VISIBLE);
							txPagina.setVisibility(View.VISIBLE);	
							txtMelhorPreco.setVisibility(View.GONE);
						}

						final ContentValues cvPrecoTabela = TabelaPrecoProduto.listarWhere("where cod_produto ='"+item.getAsString("cod_produto")+"' " +
								"and sigla_deposito ='"+sSiglaDeposito+"' and sigla_uf ='"+ sSiglaUF +"' LIMIT 1");
						
						DataBaseUtil dataBaseUtil = new DataBaseUtil();		
						int iQtdTab =  dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "");
						
						if (iQtdTab > 0) { bExisteTab=true; }
							
						txtMelhorPreco.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {	
								
								Iterator iterList = arLoteItens.iterator();
								while (iterList.hasNext()) {
									ContentValues view = (ContentValues) iterList
											.next();
									if (view.getAsString("cod_produto")
											.equals(item
													.getAsString("cod_produto"))) {
										mensagemItensSelecionado();
										return;
									}
								}
								ContentValues cvMelhorPrecoLst = cvMelhorPreco;
								for (int i = 0; i < lvProdutos.getChildCount(); i++) {
									for (View view : lvProdutos.getChildAt(i)
											.getTouchables()) {
										if (view == v) {
											if (cvMelhorPrecoLst != null) {
												
												String sWhere = "WHERE cod_produto = '"
														+ arProdutos.get(position).getAsString("cod_produto")
														+ "' AND cod_pedido = '"
														+ cvLancamento.getAsString("cod_lancamento") + "'";

												if (Util.countTable(TabelaItensPedido.NOME, sWhere) > 0) {
													isEditItem = true;

													mensagemEdicaoProduto(
															position,
															cvMelhorPrecoLst.getAsString("SIGLA"),
															cvMelhorPrecoLst.getAsString("FLG_ESGOTADO"));
												} else {
													isEditItem = false;
													
													if (!bExisteTab) {
														if (arProdutos.get(position).getAsString("flg_esgotado").equalsIgnoreCase("E") 
																&& !bOrcamento){		

															mensagemItemEsgotado(position,getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgItemEsgotado),"", "");
															return;
														}
													}
													MostrarTecladoProduto(
															position, false,
															cvMelhorPrecoLst.getAsString("SIGLA"),
															cvMelhorPrecoLst.getAsString("FLG_ESGOTADO"));
												}													
											}
											break;
										}
									}
								}
							}
						});
						
						double dPrecoProduto = 0;
						
						txtInexistente.setVisibility(View.INVISIBLE);
						txtInexistente.setText("");
						txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
						txDescontoCarga.setText("");
						txDescontoCarga.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));						
						
						if (item.getAsString("max_perc_restricao") != null) {
							if (item.getAsString("max_perc_restricao").equals("2")) {
								if (android.os.Build.VERSION.SDK_INT >= 21) {
									checkBox.setBackgroundColor(getResources()
											.getColor(br.com.ralmeria.sivatambasa.R.color.tambasa));
								}
							} else {
								if (android.os.Build.VERSION.SDK_INT >= 21) {
									checkBox.setBackgroundColor(getResources()
											.getColor(br.com.ralmeria.sivatambasa.R.color.branco));
								}
							}
						}
								
						boolean bItemInexistenteGeral = false, bItemInexistenteSC = false;
											
						if (cvPrecoTabela == null) {
							int iQtdTxSigla = sSiglaFix.length();
							if (iQtdTxSigla == 4) {
								if(sSiglaFix.contains("MG")){
									if (lpCtrl.getDescricaoProduto(item.getAsString("cod_produto")).equals("ITEM ESGOTADO") && cbEsgotadoLPV.isChecked()) 
										bItemInexistenteSC = true;									
								}
							}
							else if(iQtdTxSigla == 2 || iQtdTxSigla == 0){
								if (lpCtrl.getDescricaoProduto(item.getAsString("cod_produto")).equals("ITEM ESGOTADO") && cbEsgotadoLPV.isChecked()) 
									bItemInexistenteGeral = true;								
							}
						}
						else{
							if (cvPrecoTabela.getAsString("flg_esgotado").equalsIgnoreCase("E") && cbEsgotadoLPV.isChecked()) 
								bItemInexistenteGeral = true;
						}						
						
						// item esgotado ou inexistente na tabela de precos
						if (bItemInexistenteGeral || bItemInexistenteSC) {							
							
							Bitmap b;
							try {
								b = lpCtrl.getImagemSDCARD(item
										.getAsString("cod_produto"), item
										.getAsString("dig_verificador"));

								// carrega imagem
								if (b != null) {
									imgProduto.setImageBitmap(b);
								} else {
									imgProduto.setImageDrawable(lpCtrl
											.getImagemIcone(
													ListaProdutoVendaActivity.this,
													6));
								}

								DataUtil du = new DataUtil();
								if (item.getAsString("dat_emissao") != null) {
									txDataCompra.setText(du
											.getDataFormatada(item
													.getAsString("dat_emissao")));
									txQuantidade.setText("QT: "
											+ item.getAsString("quant_item_comp"));
								}

								String sAsterisc = "";

								if ((!item.getAsString("preco_desconto").equals(""))
										&& !item.getAsString("preco_desconto").equals(
												"0")) {
									sAsterisc = "*";
									txDescontoCarga.setText("  "
											+ item.getAsString("preco_desconto") + "%");
									txDescontoCarga
											.setTextColor(getResources().getColor(
													br.com.ralmeria.sivatambasa.R.color.vermelho));
								} else {
									txDescontoCarga.setText("");
									txDescontoCarga
											.setTextColor(getResources().getColor(
													br.com.ralmeria.sivatambasa.R.color.preto));
								}

								int iQtdProdPedidos = 0;
								try {
									int iCodProd = 0;
									iCodProd = Util.countTable(
											TabelaItensPedido.NOME, "WHERE cod_pedido = '"
													+ cvLancamento
															.getAsString("cod_lancamento") + "'"
													+ " AND cod_produto = '"
													+ item.getAsString("cod_produto") + "' ");

									iQtdProdPedidos = Util.countTable(TabelaLancamentos.NOME,
											"WHERE cod_cliente = '"
													+ cvLancamento.getAsString("cod_cliente")
													+ "' AND flg_exportado = '1' "
													+ "AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
													+ item.getAsString("cod_produto")
													+ "' AND cod_pedido <> '"
													+ cvLancamento
															.getAsString("cod_lancamento") + "')");

									if (iCodProd > 0) {
										txNome.setTextColor(Color.RED);
										txQuantVenda
												.setText(String
														.valueOf(TabelaItensPedido
																.listarWhere(
																		"where cod_pedido='"
																				+ cvLancamento
																						.getAsString("cod_lancamento")
																				+ "' and "
																				+ "cod_produto='"
																				+ item.getAsString("cod_produto")
																				+ "'")
																.getAsInteger("quantidade")
																.intValue()));

									} else {
										if (iQtdProdPedidos > 0) {
											txNome.setTextColor(getResources().getColor(
													br.com.ralmeria.sivatambasa.R.color.tambasa));
											txQuantVenda.setText("");
										} else {
											txNome.setTextColor(getResources().getColor(
													br.com.ralmeria.sivatambasa.R.color.azul_1));
											txQuantVenda.setText("");
										}
									}

								} catch (Exception e) {
									LogUtil.writeFile("erro ao contar produtos ");
								}

								// em caso de falha no preco usa preco zero
								int iQtdTxSigla = sSiglaFix.length();
								if (iQtdTxSigla == 2) {
									if(sSiglaFix.contains("MG")){
										try {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
									else{
										try {
											if (lctrl.getSituacao() == 3) {
												dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
											else if(lctrl.getSituacao() == 2){
												dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
								}
								else if (iQtdTxSigla == 4 && sSiglaFix.contains("MG")) {
									if(sSiglaDeposito.equalsIgnoreCase("MG") && sSiglaUF.equalsIgnoreCase("MG")) {
										try {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
									else if(sSiglaDeposito.equalsIgnoreCase("MG") && !sSiglaUF.equalsIgnoreCase("MG")) {
										try {
											if (lctrl.getSituacao() == 3) {
												dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
											else if(lctrl.getSituacao() == 2){
												dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
								}
								else if (cvPrecoTabela != null) {
									if (sSiglaFix.contains(cvPrecoTabela.getAsString("sigla_uf"))) {
										try {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(
													StringUtil.pegaDouble(cvPrecoTabela.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e2) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
									txtInexistente.setVisibility(View.INVISIBLE);
									txtInexistente.setText("");
									txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
								}
								else if (bExisteTab && cbEsgotadoLPV.isChecked()) {
									dPrecoProduto = 0;
									txtInexistente.setVisibility(View.VISIBLE);
									txtInexistente.setText("INEXISTENTE");
									txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelho));
								}
								else {
									txtInexistente.setVisibility(View.INVISIBLE);
									txtInexistente.setText("");
									txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
									try {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
								
								String sPagina = item.getAsString("pagina_catalogo").replace("s", "").replace("S", "");
								txPagina.setText(sPagina);

								txPrecoUnitario.setText(getResources().getString(
										br.com.ralmeria.sivatambasa.R.string.unidPreco)
										+ " "
										+ String.format(
												"%7.2f",
												lanctrl.getPrecoUn(
														dPrecoProduto,item.getAsDouble("qtd_und_venda"))));

								txUnidade.setText(item.get("unidade") + "");
								txComissao
										.setText(item
												.getAsString("comissao_prod").toUpperCase());

								if (item.getAsString("pagina_catalogo").contains("s")
										|| item.getAsString("pagina_catalogo").contains(
												"S"))
									txSt.setText("S");
								else
									txSt.setText("");

								txItemX.setText("X");
								if (iQtdProdPedidos > 0) {
									txItemX.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.tambasa));
									txNome.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.tambasa));
									txFlgEsgotado.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.tambasa));
								} else {
									txItemX.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
									txNome.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
									txFlgEsgotado.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
								}

								txItemX.setBackgroundColor(getResources().getColor(
										br.com.ralmeria.sivatambasa.R.color.cinza));
								txNome.setBackgroundColor(getResources().getColor(
										br.com.ralmeria.sivatambasa.R.color.cinza));

								txNome.setText(item.get("cod_produto") + "-"
										+ item.get("dig_verificador") + " "
										+ item.get("des_produto") + sAsterisc);

								txFlgEsgotado.setVisibility(View.VISIBLE);
								txFlgEsgotado.setText("ESGOTADO");
								txFlgEsgotado.setBackgroundColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.cinza));

								txImportado.setText(item.getAsString("numero_foto")
										.toUpperCase());

								if (item.getAsString("lancamento") != null)
									txLancamento.setText(item.getAsString("lancamento").toUpperCase());

								int iQtdMinima = StringUtil.pegaInteger(item
										.getAsString("qtd_minima"));

								if (iQtdMinima > 0) {
									txtQtdMinima.setVisibility(View.VISIBLE);
									txtQtdMinima.setTextColor(getResources().getColor(
											br.com.ralmeria.sivatambasa.R.color.vermelho));
									txtQtdMinima.setText("Qtd Minima: " + iQtdMinima);
								} else {
									txtQtdMinima.setVisibility(View.INVISIBLE);
								}
								
								txtMarca.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.preco2)+ " "
										+ String.format("%7.2f", dPrecoProduto));								
							
							} catch (Exception e) {
								LogUtil.writeFile("Erro ao carregar a imagem -> "
										+ imgProduto.getId());
							}

							try {
								checkBox.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										item.put("sigla_item",
												txSigla.getText().toString()
														.replace("(", "").replace(")", ""));

										if (item.getAsString("flg_esgotado")
												.equalsIgnoreCase("E") && !bExisteTab && !bOrcamento) {
											checkBox.setChecked(false);
											
											mensagemItemEsgotado();
											return;
										}

										ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();

										if (!listaProdutoCtrl.analisaItemCatalogo(
												arProdutos, position, cvLancamento,
												ListaProdutoVendaActivity.this))
											checkBox.setChecked(false);
										else {											
											if (checkBox.isChecked()) {												
												controleLoteItens(item,true,checkBox);																														
												
												verificaItemRestricao(position, false);

											}else {
												controleLoteItens(item,false,checkBox);											
											}
										}
									}
								});

								// marca os itens ja selecionados no lote
								boolean bFoundItem = false;
								Iterator iterList = arLoteItens.iterator();
								while (iterList.hasNext()) {
									ContentValues view = (ContentValues) iterList
											.next();
									if (view.getAsString("cod_produto").equals(item
											.getAsString("cod_produto"))) {
										checkBox.setChecked(true);
										bFoundItem = true;
									}																
								}
								if (!bFoundItem)
									checkBox.setChecked(false);

								final String sSiglaFixDetalhe = sSiglaFix;
								final ContentValues fixPrecificacao = cvPrecoTabela;

								imgProduto.setOnClickListener(new View.OnClickListener() {									 
									 
									@Override
									public void onClick(final View v) {
										
										double dPrecoDetalhe = 0;
										if (sSiglaFixDetalhe.length() == 2 && sSiglaFixDetalhe.contains("MG")) {
											try {
												dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											} catch (Exception e) {
												dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										}
										else{										
											try {
												dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											} catch (Exception e) {
												dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										}
										
										// Caso existe restricao de MINAS GERAIS para outro UF
										if (sSiglaFixDetalhe.length() == 4) {
											if(sSiglaFixDetalhe.contains("MG")){
												if(sSiglaDeposito.equalsIgnoreCase("MG") && sSiglaUF.equalsIgnoreCase("MG")){
													try {
														dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
													} catch (Exception e) {
														dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
													}
												}
												else if(sSiglaDeposito.equalsIgnoreCase("MG") && !sSiglaUF.equalsIgnoreCase("MG")) {
													try {
														dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
													} catch (Exception e) {
														dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
													}
												}
											}
											
										}										
										
										if (fixPrecificacao != null) {
											if (sSiglaFixDetalhe.contains(fixPrecificacao
													.getAsString("sigla_uf"))) {
												try {
													dPrecoDetalhe = lanctrl.getPrecoProduto(
															StringUtil.pegaDouble(fixPrecificacao
																	.getAsString("preco3")),
															dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												} catch (Exception e) {
													dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												}
											}
										}
										
										String sTextPreco = "", sPrecoUn = "", sObservacao = "";

										String sTituloDetalhe = " " + item.get("des_produto");	                                   

	                                    sTextPreco = lancamentosCtrl.getValorLiquido(String.valueOf(dPrecoDetalhe), item.getAsString("preco_desconto"));
	                                    
										String sUnidade = item.get("unidade") + "";
										sPrecoUn = String.format("%7.2f",lanctrl.getPrecoUn(dPrecoDetalhe, item.getAsDouble("qtd_und_venda")));										

										// buscar observacao
										ContentValues cvMensagem = TabelaMensagem
												.listarWhere("WHERE  cod_produto ='"
														+ item.getAsString("cod_produto")
														+ "'");

										if (cvMensagem != null)
											sObservacao = cvMensagem.getAsString("mensagem");

										final LancamentosCtrl LctrlGeral = new LancamentosCtrl(); 
										
										Intent in = new Intent(ListaProdutoVendaActivity.this,
												ImagemShareActivity.class);
										in.putExtra("TITULO", sTituloDetalhe.trim());
										in.putExtra("PRECO", sTextPreco);
										in.putExtra("UNIDADE", sUnidade);
										in.putExtra("UNIT", sPrecoUn);
										in.putExtra("OBSERVACAO", sObservacao);
										in.putExtra("CV_PROD", item);
										in.putExtra("DESC", "0");
										in.putExtra("QTD", "0");
										in.putExtra("TOT", "0");
										startActivity(in);										
									}									

								});

							} catch (Exception e) {
								e.printStackTrace();
								LogUtil.writeFile("Erro ao listar produtos: "
										+ e.getMessage());
							}

							return v;
						}
						else{
						
						Bitmap b;
						try {
							b = lpCtrl.getImagemSDCARD(item
									.getAsString("cod_produto"), item
									.getAsString("dig_verificador"));

							// carrega imagem
							if (b != null) {
								imgProduto.setImageBitmap(b);
							} else {
								imgProduto.setImageDrawable(lpCtrl
										.getImagemIcone(
												ListaProdutoVendaActivity.this,
												6));
							}

							DataUtil du = new DataUtil();
							if (item.getAsString("dat_emissao") != null) {
								txDataCompra.setText(du
										.getDataFormatada(item
												.getAsString("dat_emissao")));
								txQuantidade.setText("QT: "
										+ item.getAsString("quant_item_comp"));
							}

							String sAsterisc = "";

							if ((!item.getAsString("preco_desconto").equals(""))
									&& !item.getAsString("preco_desconto").equals(
											"0")) {
								sAsterisc = "*";
								txDescontoCarga.setText("  "
										+ item.getAsString("preco_desconto") + "%");
								txDescontoCarga
										.setTextColor(getResources().getColor(
												br.com.ralmeria.sivatambasa.R.color.vermelho));
							} else {
								txDescontoCarga.setText("");
								txDescontoCarga
										.setTextColor(getResources().getColor(
												br.com.ralmeria.sivatambasa.R.color.preto));
							}

							try {
								int iCodProd = 0;
								iCodProd = Util.countTable(
										TabelaItensPedido.NOME, "WHERE cod_pedido = '"
												+ cvLancamento
														.getAsString("cod_lancamento") + "'"
												+ " AND cod_produto = '"
												+ item.getAsString("cod_produto") + "' ");

								int iQtdProdPedidos = Util.countTable(TabelaLancamentos.NOME,
										"WHERE cod_cliente = '"
												+ cvLancamento.getAsString("cod_cliente")
												+ "' AND flg_exportado = '1' "
												+ "AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = '"
												+ item.getAsString("cod_produto")
												+ "' AND cod_pedido <> '"
												+ cvLancamento
														.getAsString("cod_lancamento") + "')");

								if (iCodProd > 0) {
									txNome.setTextColor(Color.RED);
									txQuantVenda
											.setText(String
													.valueOf(TabelaItensPedido
															.listarWhere(
																	"where cod_pedido='"
																			+ cvLancamento
																					.getAsString("cod_lancamento")
																			+ "' and "
																			+ "cod_produto='"
																			+ item.getAsString("cod_produto")
																			+ "'")
															.getAsInteger("quantidade")
															.intValue()));

								} else {
									if (iQtdProdPedidos > 0) {
										txNome.setTextColor(getResources().getColor(
												br.com.ralmeria.sivatambasa.R.color.tambasa));
										txQuantVenda.setText("");
									} else {
										txNome.setTextColor(getResources().getColor(
												br.com.ralmeria.sivatambasa.R.color.azul_1));
										txQuantVenda.setText("");
									}
								}

							} catch (Exception e) {
								LogUtil.writeFile("erro ao contar produtos ");
							}

							// em caso de falha no preco usa preco zero
							int iQtdTxSigla = sSiglaFix.length();
							if (iQtdTxSigla == 2) {
								if(sSiglaFix.contains("MG")){
									try {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
								else{
									try {
										if (lctrl.getSituacao() == 3) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
										else if(lctrl.getSituacao() == 2){
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
							}
							else if (iQtdTxSigla == 4 && sSiglaFix.contains("MG")) {
								if(sSiglaDeposito.equalsIgnoreCase("MG") && sSiglaUF.equalsIgnoreCase("MG")) {
									try {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
								else if(sSiglaDeposito.equalsIgnoreCase("MG") && !sSiglaUF.equalsIgnoreCase("MG")) {
									try {
										if (lctrl.getSituacao() == 3) {
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
										else if(lctrl.getSituacao() == 2){
											dPrecoProduto = LancamentosCtrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
							}
							else if (cvPrecoTabela != null) {
								if (sSiglaFix
										.contains(cvPrecoTabela
												.getAsString("sigla_uf"))) {
									try {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(
												StringUtil.pegaDouble(cvPrecoTabela.getAsString("preco3")), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									} catch (Exception e2) {
										dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
									}
								}
							}
							else 
							{
								try {
									dPrecoProduto = LancamentosCtrl.getPrecoProduto(
											item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
								} catch (Exception e2) {
									dPrecoProduto = LancamentosCtrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
								}
								
								txtInexistente.setVisibility(View.INVISIBLE);
								txtInexistente.setText("");
								txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));									
								if (cvPrecoTabela == null) {
									if (bExisteTab) {
										if (cbEsgotadoLPV.isChecked()) {
											dPrecoProduto = 0;
											txtInexistente.setVisibility(View.VISIBLE);
											txtInexistente.setText("INEXISTENTE");
											txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.vermelho));												
										}else{
											txtInexistente.setVisibility(View.INVISIBLE);
											txtInexistente.setText("");
											txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));
										}
									} else {
										txtInexistente.setVisibility(View.INVISIBLE);
										txtInexistente.setText("");
										txtInexistente.setTextColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.preto));	
									}
								}
							}
							
							String sPagina = item.getAsString("pagina_catalogo").replace("s", "").replace("S", "");
							txPagina.setText(sPagina);

							txPrecoUnitario.setText(getResources().getString(
									br.com.ralmeria.sivatambasa.R.string.unidPreco)
									+ " "
									+ String.format(
											"%7.2f",
											lanctrl.getPrecoUn(
													dPrecoProduto,item.getAsDouble("qtd_und_venda"))));

							txUnidade.setText(item.get("unidade") + "");
							txComissao
									.setText(item
											.getAsString("comissao_prod").toUpperCase());

							if (item.getAsString("pagina_catalogo").contains("s")
									|| item.getAsString("pagina_catalogo").contains(
											"S"))
								txSt.setText("S");
							else
								txSt.setText("");

							txItemX.setText("");

							txFlgEsgotado.setText("");
							txFlgEsgotado.setVisibility(View.GONE);

							txNome.setText(item.get("cod_produto") + "-"
									+ item.get("dig_verificador") + " "
									+ item.get("des_produto") + sAsterisc);

							txItemX.setBackgroundColor(getResources().getColor(
									br.com.ralmeria.sivatambasa.R.color.branco));
							txNome.setBackgroundColor(getResources().getColor(
									br.com.ralmeria.sivatambasa.R.color.branco));
							txFlgEsgotado.setBackgroundColor(getResources().getColor(br.com.ralmeria.sivatambasa.R.color.branco));

							txImportado.setText(item.getAsString("numero_foto")
									.toUpperCase());

							if (item.getAsString("lancamento") != null)
								txLancamento.setText(item.getAsString("lancamento").toUpperCase());

							int iQtdMinima = StringUtil.pegaInteger(item
									.getAsString("qtd_minima"));

							if (iQtdMinima > 0) {
								txtQtdMinima.setVisibility(View.VISIBLE);
								txtQtdMinima.setTextColor(getResources().getColor(
										br.com.ralmeria.sivatambasa.R.color.vermelho));
								txtQtdMinima.setText("Qtd Minima: " + iQtdMinima);
							} else {
								txtQtdMinima.setVisibility(View.INVISIBLE);
							}
							
							txtMarca.setText(getResources().getString(br.com.ralmeria.sivatambasa.R.string.preco2)+ " "
									+ String.format("%7.2f", dPrecoProduto));									
						
						} catch (Exception e) {
							LogUtil.writeFile("erro ao contar produtos ");
						}

						try {
							checkBox.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									item.put("sigla_item",
											txSigla.getText().toString()
													.replace("(", "").replace(")", ""));

									if (item.getAsString("flg_esgotado")
											.equalsIgnoreCase("E") && !bExisteTab && !bOrcamento) {
										checkBox.setChecked(false);
										
										mensagemItemEsgotado();
										return;
									}

									ListaProdutoCtrl listaProdutoCtrl = new ListaProdutoCtrl();

									if (!listaProdutoCtrl.analisaItemCatalogo(
											arProdutos, position, cvLancamento,
											ListaProdutoVendaActivity.this))
										checkBox.setChecked(false);
									else {											
										if (checkBox.isChecked()) {												
											controleLoteItens(item,true,checkBox);																														
											
											verificaItemRestricao(position, false);

										}else {
											controleLoteItens(item,false,checkBox);											
										}
									}
								}
							});

							// marca os itens ja selecionados no lote
							boolean bFoundItem = false;
							Iterator iterList = arLoteItens.iterator();
							while (iterList.hasNext()) {
								ContentValues view = (ContentValues) iterList
										.next();
								if (view.getAsString("cod_produto").equals(item
										.getAsString("cod_produto"))) {
									checkBox.setChecked(true);
									bFoundItem = true;
								}																
							}
							if (!bFoundItem)
								checkBox.setChecked(false);

							final String sSiglaFixDetalhe = sSiglaFix;
							final ContentValues fixPrecificacao = cvPrecoTabela;

							imgProduto.setOnClickListener(new View.OnClickListener() {									 
								 
								@Override
								public void onClick(final View v) {
									
									double dPrecoDetalhe = 0;
									if (sSiglaFixDetalhe.length() == 2 && sSiglaFixDetalhe.contains("MG")) {
										try {
											dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e) {
											dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
									else{										
										try {
											dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										} catch (Exception e) {
											dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
										}
									}
	
									// Caso existe restricao de MINAS GERAIS para outro UF
									if (sSiglaFixDetalhe.length() == 4) {
										if(sSiglaFixDetalhe.contains("MG")){
											if(sSiglaDeposito.equalsIgnoreCase("MG") && sSiglaUF.equalsIgnoreCase("MG")){
												try {
													dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												} catch (Exception e) {
													dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												}
											}
											else if(sSiglaDeposito.equalsIgnoreCase("MG") && !sSiglaUF.equalsIgnoreCase("MG")) {
												try {
													dPrecoDetalhe = lanctrl.getPrecoProduto(item.getAsDouble("preco2"), dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												} catch (Exception e) {
													dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
												}
											}
										}
									}										
									
									if (fixPrecificacao != null) {
										if (sSiglaFixDetalhe.contains(fixPrecificacao
												.getAsString("sigla_uf"))) {
											try {
												dPrecoDetalhe = lanctrl.getPrecoProduto(
														StringUtil.pegaDouble(fixPrecificacao
																.getAsString("preco3")),
														dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											} catch (Exception e) {
												dPrecoDetalhe = lanctrl.getPrecoProduto(0.0, dPrazoDesconto, dPrazoAumento, dAjusteMunicipio);
											}
										}
									}
									
									String sTextPreco = "", sPrecoUn = "", sObservacao = "";

									String sTituloDetalhe = " " + item.get("des_produto");	                                   

                                    sTextPreco = lancamentosCtrl.getValorLiquido(String.valueOf(dPrecoDetalhe), item.getAsString("preco_desconto"));
                                    
									String sUnidade = item.get("unidade") + "";
									sPrecoUn = String.format("%7.2f",lanctrl.getPrecoUn(dPrecoDetalhe, item.getAsDouble("qtd_und_venda")));										

									// buscar observacao
									ContentValues cvMensagem = TabelaMensagem
											.listarWhere("WHERE  cod_produto ='"
													+ item.getAsString("cod_produto")
													+ "'");

									if (cvMensagem != null)
										sObservacao = cvMensagem.getAsString("mensagem");

									final LancamentosCtrl LctrlGeral = new LancamentosCtrl(); 
									
									Intent in = new Intent(ListaProdutoVendaActivity.this,
											ImagemShareActivity.class);
									in.putExtra("TITULO", sTituloDetalhe.trim());
									in.putExtra("PRECO", sTextPreco);
									in.putExtra("UNIDADE", sUnidade);
									in.putExtra("UNIT", sPrecoUn);
									in.putExtra("OBSERVACAO", sObservacao);
									in.putExtra("CV_PROD", item);
									in.putExtra("DESC", "0");
									in.putExtra("QTD", "0");
									in.putExtra("TOT", "0");
									startActivity(in);										
								}									

							});

						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.writeFile("Erro ao listar produtos: "
									+ e.getMessage());
						}

						return v;
					}
			
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					LogUtil.writeFile("Erro ao listar produtos: " + e1.getMessage());
				}

				return v;
			}

			public void setItens(ArrayList<ContentValues> itens) {
				this.items = itens;
			}
		}		
		

}
