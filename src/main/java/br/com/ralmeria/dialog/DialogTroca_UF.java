/*
 * Lists the siglas supplied by the caller and, after the user confirms one, writes it as
 * sigla_item into each order item of the given lot. setStringSiglas must come before criarTeclado
 * because setFields gives that list to the adapter. setArLoteItens and setLancamento must also be
 * set before a sigla is picked. Answering "no" in the confirmation cancels the whole dialog.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;

import java.util.ArrayList;

public class DialogTroca_UF {
	private Button btVoltar = null;
	private AlertDialog dialogtroca_uf = null;
	private Context context = null;
	private ContentValues cvProduto = null;
	/**
	 * Items whose cod_produto identifies the order rows to update.
	 */
	private ArrayList<ContentValues> arLoteItens = null;
	/**
	 * Supplies cod_lancamento, which is matched against cod_pedido in the order items.
	 */
	private ContentValues cvLancamento = null;
	private ArrayList<String> StringSiglas = null;
	private ListView lvListaSigla = null;
	private ListaSiglaAdapter listaSiglaAdapter = null;

	public DialogTroca_UF(AlertDialog deletarlog, Context context) {
		this.dialogtroca_uf = deletarlog;
		this.context = context;

	}

	public void criarTeclado() {
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {
		btVoltar = (Button) dialogtroca_uf.findViewById(R.id.DialogImagem_Botao);
		lvListaSigla = (ListView) dialogtroca_uf.findViewById(R.id.lv_ListaSigla);
	}

	private void setFields() {
		listaSiglaAdapter = new ListaSiglaAdapter(context,R.layout.configurar_statusbanco_adapter_view,StringSiglas);
		lvListaSigla.setAdapter(listaSiglaAdapter);
	}

	private void setEvents() {
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogtroca_uf.cancel();
			}
		});
	}

	public void setArLoteItens(ArrayList<ContentValues> arLoteItens) {
		this.arLoteItens = arLoteItens;
	}

	public void setLancamento(ContentValues cvLancamento) {
		this.cvLancamento = cvLancamento;
	}

	public void setStringSiglas(ArrayList<String> stringSiglas2) {
		this.StringSiglas = stringSiglas2;
	}
	/**
	 * Adapter da lista de siglas
	 */
	private class ListaSiglaAdapter extends ArrayAdapter<String> {
		private ArrayList<String> items;					
		public ListaSiglaAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		/**
		 * Row views are recycled through convertView. Every row gets a fresh click listener bound
		 * to its sigla text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.lista_sigla_adapter_view, null);
			}

			TextView tvListaSigla = (TextView) v.findViewById(R.id.ListaSigla);
			String sigla = items.get(position);
			if (sigla != null) {
				tvListaSigla.setText(sigla);
			}

			tvListaSigla.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean bHasClickFood = false;
					// Checks that the tapped view is among the touchable views of a row now on
					// screen before asking for confirmation. The break statements stop after the
					// first match.
					for (int i = 0; i < lvListaSigla.getChildCount(); i++) {
						for (View viewTemp2 : lvListaSigla.getChildAt(i).getTouchables()) {
							if (viewTemp2 == v) {
								bHasClickFood = true;
								perguntaAlterarSelecionados(v);
								break;
							}
						}
						if (bHasClickFood)
							break;
					}
				}
			});
			return v;
		}
	}

	/**
	 * Puts the tapped sigla in the title so the user sees which value will be applied.
	 */
	private void perguntaAlterarSelecionados(final View txt) {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
			alertDialog.setTitle(context.getResources().getString(R.string.app_name)+" - "+(((TextView) txt).getText().toString()))
			.setMessage(context.getResources().getString(R.string.msgPerguntaAlterarSelecionados))
			.setIcon(android.R.drawable.ic_menu_help).setPositiveButton(R.string.sim,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					alterarSiglaItensSelecionados(txt);
				}
			}).setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					dialogtroca_uf.cancel();
				}
			});
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeFile("Erro ao gerar orçamento automaticamente: "+e.getMessage());
		}
	}

	private void alterarSiglaItensSelecionados(View txt) {
		// Parentheses are stripped before saving. For example, "(AB)" is stored as "AB".
		String sigla = ((TextView) txt).getText().toString().replace("(", "").replace(")", "");

		for (ContentValues cvProduto : arLoteItens) {
			// Each lot item is matched by product code within the order. One order item row is
			// fetched and updated per lot entry.
			ContentValues cvItem = TabelaItensPedido.listarWhere("where cod_produto ='"+cvProduto.getAsString("cod_produto")+"' AND cod_pedido ='"+cvLancamento.getAsString("cod_lancamento")+"'");
			cvItem.put("sigla_item", sigla);
			TabelaItensPedido.update(cvItem);
		}
	}
}
