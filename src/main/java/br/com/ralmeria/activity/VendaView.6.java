package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaMensagem;
import br.com.ralmeria.tabelas.TabelaMensagemExibida;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.LogUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VendaView extends Activity implements View.OnClickListener
{
	private EditText edCliente     = null;
	private EditText edCondicao    = null;
	private EditText edQtdItens    = null;
	private EditText edtObservacao = null;
	private EditText edTotalVenda  = null;
	private EditText edVlrMin      = null;

	private ResumoVenda resumovenda;
	private boolean edita_item = false;

	private ContentValues cvLancamento = null;
	private ContentValues cvClientes = null;
	private ContentValues cvMensagem  = null;

	private double dPrazoDesconto=0;
	private double dPrazoAumento=0;
	private double dAjusteMunicipio=0;

	private ListView lvItemAba = null;

	private ArrayList<ContentValues> arItem;
	private ItensLancamentosAdapterAba itenslancamentosadapterAba = null;

	private TextView txSigla = null;

	//ALTERNA ENTRE MOSTRAR O PRODUTO EM ORDEM ALFABETICA OU ORDEM DE CADASTRAMENTO
	private static boolean bOrdemAlfabetica = false;
	LancamentosCtrl lancamentosCtrl;

	private class ListaMenuAdapter extends ArrayAdapter<String>
	{
		private ArrayList<String> items;

		public ListaMenuAdapter(Context context, int textViewResourceId, ArrayList<String> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lancamento_menu_adapter_view, null);
			}
			String descricao = items.get(position);
			if (descricao.length() > 0)
			{
				TextView txttDescricao = (TextView)v.findViewById(R.id.Lancamento_Menu_txtDescricao);
				txttDescricao.setText(descricao);
			}
			return v;
		}
	}

	private void mensagemQuitarJuros(String sClienteCodigo)
	{
		DialogInterface.OnClickListener DialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:
					condicao();
					break;
					
				case DialogInterface.BUTTON_NEGATIVE:
					finalizaPedido();
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.clientePossui) + sClienteCodigo + " " + getResources().getString(R.string.jurosPendentes)).setPositiveButton(getResources()
		.getString(R.string.sim), DialogClickListener).setNegativeButton(getResources()
		.getString(R.string.nao), DialogClickListener);
		AlertDialog alerta = builder.create();
		alerta.show();

		WindowManager.LayoutParams params = alerta.getWindow().getAttributes();
		TextView textView = (TextView)alerta.findViewById(android.R.id.message);
		textView.setTextSize(23);

		alerta.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
		alerta.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);
	}

	private void listarItensAba()
	{
		
		 //ORDEM ALFABETICA
        if(bOrdemAlfabetica)
        { 
        		arItem = TabelaItensPedido.listarTodos("where cod_pedido ="+literalSql(cvLancamento.getAsString("cod_lancamento"))+" ORDER BY des_produto");
        } else 
        	   arItem = TabelaItensPedido.listarTodos("where cod_pedido ="+literalSql(cvLancamento.getAsString("cod_lancamento"))+" ORDER BY cod");

		itenslancamentosadapterAba = new ItensLancamentosAdapterAba(this, R.layout.lista_itens_aba_adapter, arItem);
		lvItemAba.setAdapter(itenslancamentosadapterAba);
		edQtdItens.setText(String.valueOf(arItem.size()));
	}

	private static String literalSql(String valor)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	private String getNumLancamento()
	{
		int user = 0;
		try
		{
			ContentValues itemSetupUsuario = TabelaSetupUsuario.listarWhere(" LIMIT 1");
			user = SivaPlusConfig.VERSAODEMO ? 100 : Integer.parseInt(itemSetupUsuario.get("usuario").toString());
		}
		catch (Exception e)
		{
		}
		Date date = new Date();
		SimpleDateFormat dataFormatada = new SimpleDateFormat("yyMMddhhmmss");
		return String.format("%08d", user) + dataFormatada.format(date);
	}


	

	private void mensagemParcelarValor()
	{
		DialogInterface.OnClickListener DialogClickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				switch (which)
				{
				case DialogInterface.BUTTON_POSITIVE:

					condicao();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					boolean listaDescontoB = false;
					// MENSAGEM DE DESCONTO FORA DA FOLHA CHEIA ITEM B PARA PEDIDOS DE ITENS
					listaDescontoB = lancamentosCtrl.validaDescontoForaDaFolhaCheiaItemB(cvLancamento.getAsString("cod_lancamento"), VendaView.this);
					if (listaDescontoB)
					{
						mensagemDescontoForaDaFolhaCheiaItemB();
						break;
					}
					// MENSAGEM DE PEDIDOS ACIMA DE FOLHA CHEIA (EXIBIDA UMA VEZ POR LANCAMENTO)
					if (lancamentosCtrl.validaQuantidadeItensFolhaCheia(cvLancamento.getAsString("cod_lancamento"), VendaView.this))
					{
						
						ContentValues exibir = TabelaMensagemExibida.listarWhere("where cod_lancamento =" + literalSql(cvLancamento.getAsString("cod_lancamento")));
						if (exibir == null)
						{
							ContentValues contentValues = TabelaMensagemExibida.getContentValue(-1, cvLancamento.getAsString("cod_lancamento"), "0", "1", "0");

							contentValues.remove("cod");
							contentValues.put("cod", TabelaMensagemExibida.insert(contentValues));
							perguntaDescontoUmPorcentoVoltar();
							break;
						}
						String exibirFolhaCheia = exibir.getAsString("msg_folha_cheia");
						if (!exibirFolhaCheia.equals("1"))
						{
							perguntaDescontoUmPorcentoVoltar();
							exibir.put("msg_folha_cheia", "1");
							TabelaMensagemExibida.update(exibir);
							break;
						}
					}
					// ANALISAR A MENSAGEM DE DESCONTO
					if (lancamentosCtrl.validaDescontoForaDaFolhaCheia(cvLancamento.getAsString("cod_lancamento"), VendaView.this))
					{
						mensagemDescontoForaDaFolhaCheia();
					} else
					// CONTINUA O PEDIDO
					{
						finalizaPedido();
					}
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.msgParcelarPedido)).setPositiveButton(getResources()
		.getString(R.string.sim), DialogClickListener).setNegativeButton(getResources().getString(R.string.nao), DialogClickListener);
		AlertDialog alerta = builder.create();
		alerta.show();

		WindowManager.LayoutParams params = alerta.getWindow().getAttributes();
		TextView textView = (TextView)alerta.findViewById(android.R.id.message);
		textView.setTextSize(23);

		alerta.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(18);
		alerta.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(18);

	}

	private void escolherOpcaoMenu()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.menu));
		dialog.setContentView(R.layout.menubotaoresumo);
		ArrayList<String> opcoes = new ArrayList<String>();
		opcoes.add(getResources().getString(R.string.resumoCliente));
		opcoes.add(getResources().getString(R.string.resumoVenda));
		opcoes.add(getResources().getString(R.string.pedRecDuplicatas));
		opcoes.add(getResources().getString(R.string.ultPedidos));
		opcoes.add(getResources().getString(R.string.menuinicialFollowUp));
		opcoes.add(getResources().getString(R.string.cancelados));
		opcoes.add(getResources().getString(R.string.cortes));
		
		ListView lvMenu = (ListView)dialog.findViewById(R.id.Menu_lvMenu);
		lvMenu.setAdapter(new ListaMenuAdapter(this, R.layout.lancamento_menu_adapter_view, opcoes));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				
				switch (position)
				{
				case 0:
					
					if(cvClientes != null) {
						cliente();	
					}else {
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.cliente_removido),Toast.LENGTH_LONG).show();
					}
					
					
					dialog.dismiss();
					break;
				case 1:
					venda();
					dialog.dismiss();
					break;
				case 2:
					duplicatas();
					dialog.dismiss();
					break;
				case 3:
					ultimosPedidos();
					dialog.dismiss();
					break;
				case 4:
					followUp();
					dialog.dismiss();
					break;
				case 5:
					cancelados();
					dialog.dismiss();
					break;
				case 6:
					cortes();
					dialog.dismiss();
					break;
				default:
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	// CHAMA A TELA DE PRODUTOS
	private void MostrarTecladoItem(int position)
	{
		LogUtil.writeFile("Clicou na lista de VendaView para Editar o item");
		Intent i = new Intent(this, TecladoNovoProduto.class);
		cvMensagem = TabelaMensagem.listarWhere("WHERE  cod_produto =" + literalSql(arItem.get(position).getAsString("cod_produto")));
		ContentValues cvProduto = TabelaProdutos.listarWhere("where cod_produto =" + literalSql(arItem.get(position).getAsString("cod_produto")));
		// ASTERISCO NO TITULO QUANDO O PRODUTO TEM PRECO DE DESCONTO
		String flagSelectScan = " ";
		
		if(cvProduto != null) {
			if (!cvProduto.getAsString("preco_desconto").equals(""))
				flagSelectScan =  " " + "*";
		}else flagSelectScan = " ";
				
		String st = "";

		if (arItem.get(position).getAsString("pagina_catalogo").contains("s") || arItem.get(position).getAsString("pagina_catalogo").contains("S"))
			st += "S    ";

		if (arItem.get(position).getAsString("numero_foto").equalsIgnoreCase("i"))
			st += "I";

		LogUtil.writeFile("Clicou na lista de VendaView para Editar o item");

		i.putExtra("TITULO", arItem.get(position).getAsString("des_produto") + flagSelectScan);
		
		i.putExtra("UNIDADE", arItem.get(position).getAsString("unidade"));
		i.putExtra("QTD", arItem.get(position).getAsString("qtd_venda"));
		i.putExtra("AR_ITENS", arItem.get(position));
		i.putExtra("AR_PRODUTOS", cvProduto);
		i.putExtra("NUMERO_LANCAMENTO", cvLancamento.getAsString("cod_lancamento"));
		i.putExtra("cvLancamento", cvLancamento);
		i.putExtra("QUANTIDADE", arItem.get(position).getAsString("quantidade"));
		i.putExtra("POSITION", position);
		i.putExtra("ST", st);
		i.putExtra("PRECO DESCONTO", arItem.get(position).getAsString("preco_desconto"));
		i.putExtra("PRAZO_AUMENTO", dPrazoAumento);
		i.putExtra("PRAZO_DESCONTO", dPrazoDesconto);
		i.putExtra("AJUSTE_MUNICIPIO", dAjusteMunicipio);
		// MENSAGEM
		i.putExtra("MENSAGEM", cvMensagem);
		// vlr_desconto
		i.putExtra("vlr_desconto", arItem.get(position).getAsString("vlr_desconto"));

		i.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
		i.putExtra("SIGLA_ITEM", arItem.get(position).getAsString("sigla_item").replace("(", "").replace(")", "").replace(" ", "").trim());

		i.putExtra("FLG_ESGOTADO", arItem.get(position).getAsString("flg_esgotado"));
		i.putExtra("EDITA_ITEM", edita_item);

		startActivityForResult(i, 2014);
	}

	private void escolherOpcaoMenu2()
	{
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(getResources().getString(R.string.menu));
		dialog.setContentView(R.layout.menubotaoresumo);
		ArrayList<String> opcoes = new ArrayList<String>();
		opcoes.add(getResources().getString(R.string.resumoCliente));
		opcoes.add(getResources().getString(R.string.resumoVenda));
		opcoes.add(getResources().getString(R.string.pedRecDuplicatas));
		opcoes.add(getResources().getString(R.string.menuinicialFollowUp));
		ListView lvMenu = (ListView)dialog.findViewById(R.id.Menu_lvMenu);
		lvMenu.setAdapter(new ListaMenuAdapter(this, R.layout.lancamento_menu_adapter_view, opcoes));
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position)
				{
				case 0:
					
					if(cvClientes != null) {
						cliente();	
						
					}else {
	                   Toast.makeText(getApplicationContext(), getResources().getString(R.string.cliente_removido), Toast.LENGTH_LONG).show();
					}
					
					dialog.dismiss();
					break;
				case 1:
					venda();
					dialog.dismiss();
					break;
				case 2:
					duplicatas();
					dialog.dismiss();
					break;
				case 3:
					followUp();
					dialog.dismiss();
					break;
				default:
					
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	private void cliente()
	{
		Intent ResumoClienteView = new Intent(VendaView.this, ResumoClienteActivity.class);
		ResumoClienteView.putExtra("cod_cliente", cvLancamento.getAsString("cod_cliente"));
		startActivity(ResumoClienteView);
	}

	private void venda()
	{
		// SE DIALOG JA EXISTE NAO CRIA OUTRO
		if (resumovenda != null)
			return;
		// Create custom dialog object
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.resumovenda, null);
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int height = Math.round(display.getHeight()*1);
		int width = Math.round(display.getWidth()*1);
		
		builder.setView(view);
		// Get the custom dialog
		final AlertDialog dialog = builder.create();
		dialog.getWindow().setGravity(Gravity.FILL);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setTitle("Resumo da venda");

		dialog.show();

		dialog.getWindow().setLayout(width, height);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface arg0)
			{
				resumovenda = null;
			}
		});
		
		
		// create resumovenda view
		resumovenda = new ResumoVenda(dialog, this);
		resumovenda.setLancamento(cvLancamento.getAsString("cod_lancamento"));
		resumovenda.setLancamentoNull(edCliente.getText().toString(), edCondicao.getText().toString(), edVlrMin.getText().toString(), edTotalVenda.getText().toString(), edtObservacao.getText().toString());
		resumovenda.criarTeclado();
	}

	private void duplicatas()
	{
		Intent listaDuplicatas = new Intent(VendaView.this, ListaDuplicatasActivity.class);
		listaDuplicatas.putExtra("sCodCliente", cvLancamento.getAsString("cod_cliente"));
		startActivity(listaDuplicatas);
	}

	private void followUp()
	{
		// seta cliente para tratamento do followup
		setCliente(cvLancamento.getAsString("cod_cliente"));
		
		Intent listaFollowUp = new Intent(VendaView.this, ListaFollowUpActivity.class);
		listaFollowUp.putExtra("cvCliente", cvClientes);
		startActivity(listaFollowUp);
	}

	private void cancelados()
	{
		// seta cliente para tratamento do followup
		setCliente(cvLancamento.getAsString("cod_cliente"));

		Intent listaCancelados = new Intent(VendaView.this, ListaCanceladosActivity.class);
		listaCancelados.putExtra("cvCliente", cvClientes);
		startActivity(listaCancelados);
	}

  private void cortes()
  {
		// seta cliente para tratamento do followup
		setCliente(cvLancamento.getAsString("cod_cliente"));
		
		Intent listaCortes = new Intent(VendaView.this, ListaCortesActivity.class);
		listaCortes.putExtra("cvCliente", cvClientes);
		startActivity(listaCortes);
	}
	
	
	private void ultimosPedidos()
	{
		Intent ultimosPedidos = new Intent(VendaView.this, ListaLancamentosView.class);
		ultimosPedidos.putExtra("COD_CLIENTE", cvLancamento.getAsString("cod_cliente"));
		ultimosPedidos.putExtra("ULTMOS_PED", true);
		startActivity(ultimosPedidos);
		
	}
}
