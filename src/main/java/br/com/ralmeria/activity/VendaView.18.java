package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogImagem;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutoPromocao;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import java.util.ArrayList;

public class VendaView extends Activity
                implements View.OnClickListener{
	private ArrayList<ContentValues> arItem;
	private ContentValues cvItemEsgotado;
	private DataBaseUtil dataBaseUtil;
	private DialogImagem dialogimagem;
	LancamentosCtrl lancamentosCtrl;
	private ListaProdutoCtrl listaProdutoCtrl;
	private AlertDialog.Builder builder = null;
	private ContentValues cvLancamento= null;
	private ContentValues cvClientes= null;
	private ContentValues cvParametros= null;
	private ArrayList<ContentValues> arLoteItens = null;
	private ListView lvItemAba = null;
	boolean isMoreOrLess = true;
	private TextView txSigla = null;
	private boolean isForaCatalogo;

	private static String textoSql(Object valor) {
		return String.valueOf(valor).replace("'", "''");
	}
	
	private class ItensLancamentosAdapterAba extends ArrayAdapter<ContentValues> {

		private ArrayList<ContentValues> items;

		String sSiglaDeposito ="";
		String sSiglaUF ="";
		String sSiglaItemDeposito = "";
		String sSiglaItemUF = "";

		boolean bPrecoProdutoEsgotado = false;
		boolean bPrecoProdutoInexistente = false;
		boolean bProdutoInexistente = false;
		boolean bProdutoEsgotado = false;
		boolean bSiglaProduto = false;

		public ItensLancamentosAdapterAba(
				ArrayList<ContentValues> listaItens) {
			super(VendaView.this, 0, listaItens);
			this.items = listaItens;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.lista_itens_aba_adapter, null);
			}
			
			String vSigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace("-", "");
			if(vSigla.length() == 4){
				sSiglaDeposito =vSigla.substring(0,2);
				sSiglaUF =vSigla.substring(2,4);
			}else if(vSigla.length() == 2){
				sSiglaDeposito = "";
				sSiglaUF =vSigla.substring(0,2);
			}
			final ContentValues o = items.get(position);

			if (o != null) {
				//Declarar os objetos da linha
				final CheckBox 	checkBoxItem		= (CheckBox) v.findViewById(R.id.ListaItem_CheckBox);
				ImageView imageProduto		= (ImageView)v.findViewById(R.id.ListaItem_imgProduto);
				TextView txStatusItem		= (TextView) v.findViewById(R.id.ListaItem_itemX);
				TextView txNomeProduto	    = (TextView) v.findViewById(R.id.ListaItem_nome);
				final TextView txStatusProduto	    = (TextView) v.findViewById(R.id.ListaItem_flgEsgotado);
				TextView txValorProduto	    = (TextView) v.findViewById(R.id.ListaItem_preco);
				final TextView txQtdProduto		    = (TextView) v.findViewById(R.id.ListaItem_quantidade);
				final TextView txDescProduto	    = (TextView) v.findViewById(R.id.ListaItem_desconto);
				final TextView txVlrtotalitem    = (TextView) v.findViewById(R.id.ListaItem_total);
				final TextView txComissao    = (TextView) v.findViewById(R.id.ListaItem_comissao);
				final TextView txst = (TextView) v.findViewById(R.id.ListaItem_txSt);
				final TextView txFoto = (TextView) v.findViewById(R.id.ListaItem_txImportado);
				final TextView txUnidade      = (TextView) v.findViewById(R.id.ListaItem_unidade);
				TextView txProdutoInexistente = (TextView) v.findViewById(R.id.ListaProduto_txtInexistente);
				final TextView txDescontoCarga = (TextView) v.findViewById(R.id.ListaItem_Desconto_Carga);
				final TextView txtSiglaItem = (TextView) v.findViewById(R.id.ListaProduto_SiglamelhorPreco);
				if(isMoreOrLess)
					txDescontoCarga.setVisibility(View.VISIBLE);
				else
					txDescontoCarga.setVisibility(View.GONE);
				txStatusProduto.setText("");
				//resetando a cor de fundo
				txStatusItem.setText("");
				txNomeProduto.setBackgroundColor(getResources().getColor(R.color.branco));
				txStatusItem.setBackgroundColor(getResources().getColor(R.color.branco));
				txStatusProduto.setBackgroundColor(getResources().getColor(R.color.branco));

				final String sSiglaItem = o.getAsString("sigla_item").toString().replace("(", "").replace(")", "").replace("-", "");
				if(!(StringUtil.isEmpty(sSiglaItem))){
					if(sSiglaItem.length() == 4){
						sSiglaItemDeposito = sSiglaItem.substring(0,2);
						sSiglaItemUF = sSiglaItem.substring(2,4);
					}else if(sSiglaItem.length() == 2){
						sSiglaItemDeposito = "";
						sSiglaItemUF = sSiglaItem.substring(0,2);
					}
				}

				if( (sSiglaItem.length() == 4) && sSiglaItem.contains("MG")){
					bSiglaProduto = true;
				}
				else if((sSiglaItem.length() == 2) && (sSiglaItem.contains("MG") || sSiglaItem.contains(cvParametros.getAsString("Sigla")))){
					bSiglaProduto = true;
				}
				else if((sSiglaItem.length() == 0)){
					bSiglaProduto = true;
				}
				else{
					bSiglaProduto = false;
				}

				ContentValues cvItem = TabelaPrecoProduto.listarWhere("where cod_produto ='"+textoSql(o.getAsString("cod_produto"))+ "' and sigla_deposito ='"
						+textoSql(sSiglaItemDeposito)+"' and sigla_uf ='"+textoSql(sSiglaItemUF)+"' LIMIT 1");

				if(cvItem!=null){
					bPrecoProdutoInexistente = false;
					if(cvItem.getAsString("flg_esgotado").equalsIgnoreCase("E")){
						bPrecoProdutoEsgotado = true;
					}else{
						bPrecoProdutoEsgotado = false;
					}
				}else{

					if(dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "") > 0)
						bPrecoProdutoInexistente = true;
					else
						bPrecoProdutoInexistente = false;
				}

				cvItem = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"' LIMIT 1");
				if(cvItem!=null){
					bProdutoInexistente = false;
					if(cvItem.getAsString("flg_esgotado").equalsIgnoreCase("E")){
						bProdutoEsgotado = true;
					}else{
						bProdutoEsgotado = false;
					}
				}else{
					bProdutoInexistente = true;
				}
				
				txtSiglaItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for(int i=0; i<lvItemAba.getChildCount();i++) {
							for(View qq : lvItemAba.getChildAt(i).getTouchables()) {
								if(qq == v) {
									MostrarTecladoItem(position);
									break;
								}
							}
						}
					}
				});
				txtSiglaItem.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if(!StringUtil.isEmpty(sSiglaItem)){

							ContentValues infoSiglaItem = lancamentosCtrl.getInfoSiglaItem(o.getAsString("sigla_item").toString().replace("(", "").replace(")", ""),cvLancamento);
							exibirInfoSiglaItens(infoSiglaItem);

						}

						return true;
					}
				});

				txProdutoInexistente.setVisibility(View.INVISIBLE);
				txProdutoInexistente.setText("");
				txProdutoInexistente.setTextColor(getResources().getColor(R.color.preto));
				
				txDescontoCarga.setText("");
				txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));

				if(isForaCatalogo){
					checkBoxItem.setVisibility(View.GONE);
				}else{
					checkBoxItem.setVisibility(View.VISIBLE);
				}
				
				if((o.getAsString("max_perc_restricao") != null)){
					if(o.getAsString("max_perc_restricao").equals("2")){
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							checkBoxItem.setBackgroundColor(getResources().getColor(R.color.tambasa));
						}
					}else{
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							checkBoxItem.setBackgroundColor(getResources().getColor(R.color.branco));
						}
					}
				}
				
				DataBaseUtil dataBaseUtil = new DataBaseUtil();

				listaProdutoCtrl = new ListaProdutoCtrl();

				TabelaPrecoProduto.listarWhere("where cod_produto ='"+textoSql(o.getAsString("cod_produto"))+"' and sigla_deposito ='"
						+textoSql(sSiglaDeposito)+"' and sigla_uf ='"+textoSql(sSiglaUF)+"' LIMIT 1");

				if(txNomeProduto!=null){

					// item com sigla diferente da sigla do pedido
					boolean bSiglaDiferente = false;
					try {
						if (!(StringUtil.isEmpty(o.getAsString("sigla_item"))) && (!o.getAsString("sigla_item").toString().replace("(", "").replace(")", "").replace("-", "").trim().equalsIgnoreCase(vSigla)) ){
							bSiglaDiferente = true;
						}

						if((bPrecoProdutoEsgotado && !bSiglaProduto) || (bProdutoEsgotado && bSiglaProduto)){
							txProdutoInexistente.setVisibility(View.GONE);
							txStatusProduto.setVisibility(View.VISIBLE);
							txProdutoInexistente.setText("");
							txProdutoInexistente.setTextColor(getResources().getColor(R.color.preto));
						}

						if((bPrecoProdutoInexistente && !bSiglaProduto) || (bProdutoInexistente && bSiglaProduto)){
							txProdutoInexistente.setVisibility(View.VISIBLE);
							txStatusProduto.setVisibility(View.GONE);
							txProdutoInexistente.setText("INEXISTENTE");
							txProdutoInexistente.setTextColor(getResources().getColor(R.color.vermelho));
						}else{
							txProdutoInexistente.setVisibility(View.GONE);
							txStatusProduto.setVisibility(View.VISIBLE);
							txProdutoInexistente.setText("");
							txProdutoInexistente.setTextColor(getResources().getColor(R.color.preto));
						}

						String imported = "";

						if((bPrecoProdutoEsgotado && !bSiglaProduto) || (bProdutoEsgotado && bSiglaProduto)){

							if(o.getAsString("flg_exportado").equals("1")){

								cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
									"Select " +
											"i.cod_pedido, " +
											"i.cod_produto," +
											"i.dig_verificador, " +
											"i.quantidade, " +
											"i.des_produto, " +
											"i.vlr_desconto, " +
											"i.vlr_item, " +
											"i.unidade," +
											" i.vlr_item2," +
											" i.flg_exportado " +
											"From ItensPedido i " +
											"WHERE i.cod_pedido = '"+textoSql(cvLancamento.getAsString("cod_lancamento"))+"' " +
											"AND i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
											"AND '"+textoSql(cvLancamento.getAsString("cod_cliente"))+"' = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"'");

								Bitmap foto = listaProdutoCtrl.getImagemSDCARD(cvItemEsgotado.getAsString("cod_produto"),cvItemEsgotado.getAsString("dig_verificador"));
								if (foto != null) {
									imageProduto.setImageBitmap(foto);
								} else {
									imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
								}

								if(cvItemEsgotado != null){
									String descontoProd = listaProdutoCtrl.getDescontoPromocao(cvItemEsgotado.getAsString("cod_produto"));
									if(!descontoProd.equals("") && !descontoProd.equals("0") && !cvItemEsgotado.getAsString("flg_exportado").equals("1")){
										txDescontoCarga.setText(" "+descontoProd+"%");
										txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
										imported = "*";
									}else{
										txDescontoCarga.setText("");
										txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
										imported="";
									}
								}
								txStatusItem.setTextColor(getResources().getColor(R.color.preto));
								txStatusItem.setBackgroundColor(getResources().getColor(R.color.cinza));
								txStatusItem.setText("X");
								txNomeProduto.setTextColor(getResources().getColor(R.color.preto));
								txNomeProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
								txNomeProduto.setText(o.get("cod_produto")+"-"+o.get("dig_verificador")+"   "+o.get("des_produto")+imported);
								txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
								txStatusProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
								txStatusProduto.setText("ESGOTADO");

								if((bPrecoProdutoInexistente || bSiglaProduto) && (bProdutoInexistente || !bSiglaProduto)){
									txQtdProduto.setText("QTD. " + String.format("%7s","0"));
									txDescProduto.setText("DESC. "+ String.format("%2.2f",0.00)+"%");
									txValorProduto.setText(String.format("R$%8.2f",0.00));
									txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f",0.00));
								}else{
									txQtdProduto.setText("QTD. " + String.format("%7s",cvItemEsgotado.getAsInteger("quantidade")));
									txDescProduto.setText("DESC. "+ String.format("%2.2f",cvItemEsgotado.getAsFloat("vlr_desconto"))+"%");
									txValorProduto.setText(String.format("R$%8.2f",cvItemEsgotado.getAsDouble("vlr_item")));
									txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f",cvItemEsgotado.getAsDouble("vlr_item2")));
								}
								ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
								ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
								if(cvProduto != null){
									if(o.getAsFloat("vlr_desconto") > 0){
										boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
										if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-"))){
											txComissao.setText("");
										} else
											txComissao.setText(cvProduto.getAsString("comissao_prod"));
									} else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								}

								if(cvItem!=null){
									if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
										txst.setText("");
									else
										txst.setText("S");
								}
								txFoto.setText(o.getAsString("numero_foto").toUpperCase());

							}else{

								cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
									"Select " +
											"i.cod_pedido, " +
											"i.cod_produto," +
											"i.dig_verificador, " +
											"i.quantidade, " +
											"i.des_produto, " +
											"i.vlr_desconto, " +
											"i.vlr_item, " +
											"i.unidade," +
											" i.vlr_item2," +
											" i.flg_exportado " +
											"From ItensPedido i " +
											"WHERE i.cod_pedido = '"+textoSql(cvLancamento.getAsString("cod_lancamento"))+"' " +
											"AND i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
											"AND '"+textoSql(cvLancamento.getAsString("cod_cliente"))+"' = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"'");

								Bitmap foto = null;
								if(cvItemEsgotado != null)
									foto = listaProdutoCtrl.getImagemSDCARD(cvItemEsgotado.getAsString("cod_produto"),cvItemEsgotado.getAsString("dig_verificador"));
								if (foto != null) {
									imageProduto.setImageBitmap(foto);
								} else {
									imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
								}

								if(cvItemEsgotado != null){
									String descontoProd = listaProdutoCtrl.getDescontoPromocao(cvItemEsgotado.getAsString("cod_produto"));
									if(!descontoProd.equals("") && !descontoProd.equals("0") && !cvItemEsgotado.getAsString("flg_exportado").equals("1")){
										txDescontoCarga.setText(" "+descontoProd+"%");
										txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
										imported = "*";
									}else{
										txDescontoCarga.setText("");
										txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
										imported="";
									}
								}

								if((!bPrecoProdutoInexistente && !bSiglaProduto && bPrecoProdutoEsgotado) || (!bProdutoInexistente && bSiglaProduto && bProdutoEsgotado)){
									txStatusItem.setTextColor(getResources().getColor(R.color.preto));
									txStatusItem.setBackgroundColor(getResources().getColor(R.color.cinza));
									txStatusItem.setText("X");
									txNomeProduto.setTextColor(getResources().getColor(R.color.preto));
									txNomeProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
									txNomeProduto.setText(o.get("cod_produto")+"-"+o.get("dig_verificador")+"   "+o.get("des_produto")+imported);
									txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
									txStatusProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
									txStatusProduto.setText("ESGOTADO");
									txQtdProduto.setText("QTD. " + String.format("%7s",cvItemEsgotado.getAsInteger("quantidade")));
									txDescProduto.setText("DESC. "+ String.format("%2.2f",cvItemEsgotado.getAsFloat("vlr_desconto"))+"%");
									txValorProduto.setText(String.format("R$%8.2f",cvItemEsgotado.getAsDouble("vlr_item")));
									txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f",cvItemEsgotado.getAsDouble("vlr_item2")));
								}else{
									txStatusItem.setTextColor(getResources().getColor(R.color.preto));
									txStatusItem.setBackgroundColor(getResources().getColor(R.color.branco));
									txStatusItem.setText("");
									txStatusProduto.setText("");
									txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
									txNomeProduto.setTextColor(getResources().getColor(R.color.preto));
									txNomeProduto.setBackgroundColor(getResources().getColor(R.color.branco));
									txNomeProduto.setText(""+o.get("cod_produto")+"-"+o.get("dig_verificador")+"   "+o.get("des_produto")+imported);
									txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
									txStatusProduto.setBackgroundColor(getResources().getColor(R.color.branco));
									txStatusProduto.setText("");
									txQtdProduto.setText("QTD. " + String.format("%7s","0"));
									txDescProduto.setText("DESC. "+ String.format("%2.2f",0.00)+"%");
									txValorProduto.setText(String.format("R$%8.2f",0.00));
									txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f",0.00));
								}

								ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
								ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
								if(cvProduto != null){
									if(o.getAsFloat("vlr_desconto") > 0){
										boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
										if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-"))){
											txComissao.setText("");
										} else
											txComissao.setText(cvProduto.getAsString("comissao_prod"));
									} else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								}

								if(cvItem!=null){
									if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
										txst.setText("");
									else
										txst.setText("S");
								}
								txFoto.setText(o.getAsString("numero_foto").toUpperCase());
							}
						}

						// item ja exportado marcado como ITEM ESGOTADO: exibe o ultimo pedido do cliente
						if(bSiglaProduto && listaProdutoCtrl.getDescricaoProduto(o.getAsString("cod_produto")).equals("ITEM ESGOTADO") &&
								o.getAsString("flg_exportado").equals("1")){

							cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
									"Select " +
											"i.cod_pedido, " +
											"i.cod_produto," +
											"i.dig_verificador, " +
											"i.quantidade, " +
											"i.des_produto, " +
											"i.vlr_desconto," +
											" i.vlr_item, " +
											"i.unidade," +
											" i.vlr_item2," +
											" i.flg_exportado " +
											"From ItensPedido i " +
											"inner join Lancamentos l on l.cod_lancamento = i.cod_pedido " +
											"WHERE i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
											"AND l.cod_cliente = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"' " +
											"ORDER BY i.cod DESC");

							Bitmap foto = listaProdutoCtrl.getImagemSDCARD(cvItemEsgotado.getAsString("cod_produto"),cvItemEsgotado.getAsString("dig_verificador"));
							if (foto != null) {
								imageProduto.setImageBitmap(foto);
							} else {
								imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
							}

							if(cvItemEsgotado != null){
								String descontoProd = listaProdutoCtrl.getDescontoPromocao(cvItemEsgotado.getAsString("cod_produto"));
								if(!descontoProd.equals("") && !descontoProd.equals("0") && !cvItemEsgotado.getAsString("flg_exportado").equals("1")){
									txDescontoCarga.setText(imported+" "+descontoProd+"%");
									txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
									imported = "*";
								}else{
									txDescontoCarga.setText("");
									txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
									imported="";
								}
							}
							txStatusItem.setText("X");
							txStatusItem.setTextColor(Color.RED);
							txStatusProduto.setText("ITEM ESGOTADO");
							txStatusProduto.setTextColor(Color.RED);
							txNomeProduto.setText(""+cvItemEsgotado.get("cod_produto") +"-"+cvItemEsgotado.get("dig_verificador")+"   "+cvItemEsgotado.getAsString("des_produto") + imported);
							txNomeProduto.setTextColor(Color.RED);
							txQtdProduto.setText("QTD. " + String.format("%7s", cvItemEsgotado.getAsInteger("quantidade")));
							txDescProduto.setText("DESC. "+ String.format("%2.2f", cvItemEsgotado.getAsFloat("vlr_desconto"))+"%");
							txValorProduto.setText(String.format("R$%8.2f", cvItemEsgotado.getAsDouble("vlr_item")));
							txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f", cvItemEsgotado.getAsDouble("vlr_item2")));
							ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							if(cvProduto != null){
								if(o.getAsFloat("vlr_desconto") > 0){
									boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
									if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-"))){
										txComissao.setText("");
									} else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								} else
									txComissao.setText(cvProduto.getAsString("comissao_prod"));
							}

							if(cvItem!=null){
								if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
									txst.setText("");
								else
									txst.setText("S");
							}
							txFoto.setText(o.getAsString("numero_foto").toUpperCase());
						}

						if(bSiglaProduto && o.getAsString("flg_exportado").equals("1") &&
								listaProdutoCtrl.getDescricaoProduto(o.getAsString("cod_produto")) == null){

							cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
									"Select " +
											"i.cod_pedido, " +
											"i.cod_produto," +
											"i.dig_verificador, " +
											"i.quantidade, " +
											"i.des_produto, " +
											"i.vlr_desconto," +
											" i.vlr_item, " +
											"i.unidade," +
											" i.vlr_item2," +
											" i.flg_exportado " +
											"From ItensPedido i " +
											"inner join Lancamentos l on l.cod_lancamento = i.cod_pedido " +
											"WHERE i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
											"AND l.cod_cliente = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"' " +
											"ORDER BY i.cod DESC");

							Bitmap foto = listaProdutoCtrl.getImagemSDCARD(cvItemEsgotado.getAsString("cod_produto"),cvItemEsgotado.getAsString("dig_verificador"));
							if (foto != null) {
								imageProduto.setImageBitmap(foto);
							} else {
								imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
							}

							if(cvItemEsgotado != null){
								String descontoProd = listaProdutoCtrl.getDescontoPromocao(cvItemEsgotado.getAsString("cod_produto"));
								if(!descontoProd.equals("") && !descontoProd.equals("0") && !cvItemEsgotado.getAsString("flg_exportado").equals("1")){
									txDescontoCarga.setText(imported+" "+descontoProd+"%");
									txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
									imported = "*";
								}else{
									txDescontoCarga.setText("");
									txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
									imported="";
								}
							}
							txStatusItem.setText("X");
							txStatusItem.setTextColor(Color.RED);
							txStatusProduto.setText("ITEM ESGOTADO");
							txStatusProduto.setTextColor(Color.RED);
							txNomeProduto.setText(""+cvItemEsgotado.get("cod_produto") +"-"+cvItemEsgotado.get("dig_verificador")+"   "+cvItemEsgotado.getAsString("des_produto") + imported);
							txNomeProduto.setTextColor(Color.RED);
							txQtdProduto.setText("QTD. " + String.format("%7s", cvItemEsgotado.getAsInteger("quantidade")));
							txDescProduto.setText("DESC. "+ String.format("%2.2f", cvItemEsgotado.getAsFloat("vlr_desconto"))+"%");
							txValorProduto.setText(String.format("R$%8.2f", cvItemEsgotado.getAsDouble("vlr_item")));
							txVlrtotalitem.setText(cvItemEsgotado.getAsString("unidade")+"  TOTAL R$ "+String.format("%10.2f", cvItemEsgotado.getAsDouble("vlr_item2")));
							ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							if(cvProduto != null){
								if(o.getAsFloat("vlr_desconto") > 0){
									boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
									if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-"))){
										txComissao.setText("");
									} else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								} else
									txComissao.setText(cvProduto.getAsString("comissao_prod"));
							}

							if(cvItem!=null){
								if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
									txst.setText("");
								else
									txst.setText("S");
							}
							txFoto.setText(o.getAsString("numero_foto").toUpperCase());
						}else{
							Bitmap foto = listaProdutoCtrl.getImagemSDCARD(o.getAsString("cod_produto"), o.getAsString("dig_verificador"));
							if (foto != null ) {
								imageProduto.setImageBitmap(foto);
							} else {
								imageProduto.setImageDrawable(listaProdutoCtrl.getImagemIcone(VendaView.this, 6));
							}
							String descontoProd = listaProdutoCtrl.getDescontoPromocao(o.getAsString("cod_produto"));
							if(!descontoProd.equals("") && !descontoProd.equals("0") && !o.getAsString("flg_exportado").equals("1")){
								txDescontoCarga.setText(imported+" "+descontoProd+"%");
								txDescontoCarga.setTextColor(getResources().getColor(R.color.vermelho));
								imported = "*";
							}else{
								txDescontoCarga.setText("");
								txDescontoCarga.setTextColor(getResources().getColor(R.color.preto));
								imported="";
							}
							txNomeProduto.setTextColor(Color.BLACK);
							if(bSiglaProduto && listaProdutoCtrl.getDescricaoProduto(o.getAsString("cod_produto")).equals("ITEM ESGOTADO")){
								cvItemEsgotado = dataBaseUtil.executeQueryContentValues(
										"Select " +
												"i.cod_pedido, " +
												"i.cod_produto," +
												"i.dig_verificador, " +
												"i.quantidade, " +
												"i.des_produto, " +
												"i.vlr_desconto," +
												" i.vlr_item, " +
												"i.unidade," +
												" i.vlr_item2," +
												" i.flg_exportado " +
												"From ItensPedido i " +
												"inner join Lancamentos l on l.cod_lancamento = i.cod_pedido " +
												"WHERE i.cod_produto='"+ textoSql(o.getAsString("cod_produto"))+"' " +
												"AND l.cod_cliente = '"+textoSql(cvClientes.getAsString("cod_cliente"))+"' " +
												"ORDER BY i.cod DESC");

								txNomeProduto.setTextColor(getResources().getColor(R.color.preto));
								txNomeProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
								txNomeProduto.setText(o.get("cod_produto")+"-"+o.get("dig_verificador")+"   "+o.get("des_produto") + imported);
								txStatusItem.setTextColor(getResources().getColor(R.color.preto));
								txStatusItem.setBackgroundColor(getResources().getColor(R.color.cinza));
								txStatusItem.setText("X");
								txStatusProduto.setTextColor(getResources().getColor(R.color.preto));
								txStatusProduto.setBackgroundColor(getResources().getColor(R.color.cinza));
								txStatusProduto.setText("ESGOTADO");
							}else if(!(bPrecoProdutoEsgotado || bSiglaProduto) || (!bProdutoEsgotado && bSiglaProduto)){
								// sem tabela de preco usa a descricao do cadastro de produtos
								if(dataBaseUtil.countTable(TabelaPrecoProduto.NOME, "") <= 0)
									txNomeProduto.setText(o.get("cod_produto")+ "-" +o.get("dig_verificador")+"   "+listaProdutoCtrl.getDescricaoProduto(o.getAsString("cod_produto")) + imported);
								else
									txNomeProduto.setText(o.get("cod_produto")+ "-" +o.get("dig_verificador")+"   "+o.getAsString("des_produto") + imported);
								txStatusProduto.setText("");
								txStatusItem.setText("");
								txNomeProduto.setBackgroundColor(getResources().getColor(R.color.branco));
								txStatusItem.setBackgroundColor(getResources().getColor(R.color.branco));
								txStatusProduto.setBackgroundColor(getResources().getColor(R.color.branco));
							}

							ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
							if(itemLancamentoCtrl.validaQuantidadeMinima(o.getAsString("cod_produto"), o.getAsInteger("quantidade"))) {
								txQtdProduto.setTextColor(Color.RED);
								if((!bPrecoProdutoInexistente && !bSiglaProduto) || (!bProdutoInexistente && bSiglaProduto))
									txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter(o.getAsString("quantidade").trim(),5, false, VendaView.this));
								else
									txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter("0.0",5, false, VendaView.this));
							}else {
								txQtdProduto.setTextColor(Color.BLACK);
								if((bPrecoProdutoInexistente || bSiglaProduto) && (bProdutoInexistente || !bSiglaProduto))
									txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter("0.0",5, false, VendaView.this));
								else
									txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter(o.getAsString("quantidade").trim(),5, false, VendaView.this));
							}

							if((!bPrecoProdutoInexistente && !bSiglaProduto) || (!bProdutoInexistente && bSiglaProduto))
								txDescProduto.setText(o.getAsString("unidade") +"  "+ String.format("%2.2f", o.getAsFloat("vlr_desconto")) + "%");
							else
								txDescProduto.setText(o.getAsString("unidade") +"  "+ String.format("%2.2f", 0.00) + "%");

							if((!bPrecoProdutoInexistente && !bSiglaProduto) || (!bProdutoInexistente && bSiglaProduto))
								txValorProduto.setText(String.format("R$%8.2f", o.getAsDouble("vlr_item")));
							else
								txValorProduto.setText(String.format("R$%8.2f", 0.00));

							double qtd_und_venda;
							try {
								qtd_und_venda = cvItem.getAsDouble("qtd_und_venda");
							} catch (Exception e) {
								qtd_und_venda = cvItem.getAsDouble("qtd_venda");
							}
							if((!bPrecoProdutoInexistente && !bSiglaProduto) || (!bProdutoInexistente && bSiglaProduto))
								txUnidade.setText(getResources().getString(R.string.unidPrecoDesc) + " " + String.format("%7.2f",new LancamentosCtrl().getPrecoUnidade( o.getAsDouble("vlr_item"), qtd_und_venda, o.getAsFloat("vlr_desconto")) ));
							else
								txUnidade.setText(getResources().getString(R.string.unidPrecoDesc) + " " + String.format("%7.2f",new LancamentosCtrl().getPrecoUnidade( 0d, qtd_und_venda, 0d) ));

							if(!validaPerRestricaoItem(o.getAsString("max_perc_restricao"), o.getAsString("flg_catalogo")))
								txVlrtotalitem.setTextColor(Color.RED);
							else
								txVlrtotalitem.setTextColor(Color.BLACK);
							if((bPrecoProdutoInexistente || bSiglaProduto) && (bProdutoInexistente || !bSiglaProduto))
								txVlrtotalitem.setText("TOTAL R$ "+String.format("%10.2f",0d));
							else
								txVlrtotalitem.setText("TOTAL R$ "+String.format("%10.2f", o.getAsDouble("vlr_item2")));

							ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							ContentValues descontoPromocao = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+textoSql(o.getAsString("cod_produto"))+"'");
							if(cvProduto != null){
								if(o.getAsFloat("vlr_desconto") > 0){
									boolean flgRed = cvProduto.getAsString("comissao_prod").equalsIgnoreCase("N");
									if(flgRed && (descontoPromocao == null || descontoPromocao.getAsString("flg_comissao_red").equalsIgnoreCase("-")))
										txComissao.setText("");
									else
										txComissao.setText(cvProduto.getAsString("comissao_prod"));
								} else
									txComissao.setText(cvProduto.getAsString("comissao_prod"));
							}

							if(cvItem!=null){
								if(!cvItem.getAsString("pagina_catalogo").contains("s") && !cvItem.getAsString("pagina_catalogo").contains("S"))
									txst.setText("");
								else
									txst.setText("S");
							}

							txFoto.setText(o.getAsString("numero_foto").toUpperCase());
						}
					} catch (Exception e) {
						txStatusProduto.setTextColor(Color.RED);
					}

					if(bSiglaDiferente){
						String siglaItem = o.getAsString("sigla_item").replace("(", "").replace(")", "").replace("-", "");
						String statusSigla = getStatusSigalItem(siglaItem, o.getAsString("cod_produto")) ;

						txtSiglaItem.setVisibility(View.VISIBLE);
						if(!StringUtil.isEmpty(statusSigla))
							txtSiglaItem.setText("("+siglaItem+")   "+statusSigla);
						else
							txtSiglaItem.setText("("+siglaItem+")");
						txtSiglaItem.setTextColor(getResources().getColor(R.color.branco));

						txStatusProduto.setVisibility(View.GONE);
						txNomeProduto.setTextColor(getResources().getColor(R.color.verde_1));
						txProdutoInexistente.setVisibility(View.INVISIBLE);
						txProdutoInexistente.setText("");
						txProdutoInexistente.setTextColor(getResources().getColor(R.color.preto));

						ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();
						if(itemLancamentoCtrl.validaQuantidadeMinima(o.getAsString("cod_produto"), o.getAsInteger("quantidade"))) {
							txQtdProduto.setTextColor(Color.RED);
							txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter(o.getAsString("quantidade").trim(),5, false, VendaView.this));
						}else {
							txQtdProduto.setTextColor(Color.BLACK);
							txQtdProduto.setText("QTD. "+StringUtil.exportarCaracter(o.getAsString("quantidade").trim(),5, false, VendaView.this));
						}

						txDescProduto.setText(o.getAsString("unidade")+"  "+String.format("%2.2f", o.getAsFloat("vlr_desconto")) + "%");
						txValorProduto.setText(String.format("R$%8.2f", o.getAsDouble("vlr_item")));

						double qtd_und_venda;
						try {
							qtd_und_venda = cvItem.getAsDouble("qtd_und_venda");
						} catch (Exception e) {
							qtd_und_venda = cvItem.getAsDouble("qtd_venda");
						}
						txUnidade.setText(getResources().getString(R.string.unidPrecoDesc) + " " + String.format("%7.2f", new LancamentosCtrl().getPrecoUnidade(o.getAsDouble("vlr_item"), qtd_und_venda, o.getAsFloat("vlr_desconto"))));

						txVlrtotalitem.setTextColor(Color.BLACK);
						txVlrtotalitem.setText("TOTAL R$ "+String.format("%10.2f", o.getAsDouble("vlr_item2")));
					}else{
						txtSiglaItem.setVisibility(View.GONE);
					}
				}

				//checkBox para lote de itens
				final ContentValues values = o;
				checkBoxItem.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(cvLancamento.getAsString("flg_exportado").equals("1")){
							checkBoxItem.setChecked(false);
							mensagemtemJaFoiExportado();
						} else {
							if (checkBoxItem.isChecked()) {
								controleLoteItens(values, true);
							}else{
								controleLoteItens(values, false);
							}
						}
					}
				});


				if(arLoteItens!= null){
					boolean existe = false;
					for (ContentValues cvitem : arLoteItens) {
						if(cvitem.getAsString("cod_produto").equals(o.getAsString("cod_produto"))){
							checkBoxItem.setChecked(true);
							existe = true;
						}
					}
					if(!existe)
						checkBoxItem.setChecked(false);
				}


				imageProduto.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						final AlertDialog.Builder builder =  new AlertDialog.Builder(VendaView.this);

						LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View view = li.inflate(R.layout.dialogimagem, null);

						//pegando as informaçes da tela do usuario
						Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

						final int altura = Math.round(display.getHeight() * 1);
						final int largura = Math.round(display.getWidth() * 1);

						builder.setView(view);

						AlertDialog ad = builder.create();
						
						Window window = ad.getWindow();
						window.setGravity(Gravity.FILL);
						
						ad.setCanceledOnTouchOutside(true);

						ad.show();

						ad.getWindow().setLayout(largura, altura);

						ad.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {

							}
						});

						ContentValues produto = TabelaProdutos.listarWhere("where cod_produto ='"+textoSql(arItem.get(position).getAsString("cod_produto"))+"' LIMIT 1");
						if(produto!=null){
							dialogimagem = new DialogImagem(ad, VendaView.this);
							dialogimagem.setProduto(produto);
							dialogimagem.criarTeclado();
						}
						return false;
					}
				});
			}

			return v;
		}
	}
	
}
