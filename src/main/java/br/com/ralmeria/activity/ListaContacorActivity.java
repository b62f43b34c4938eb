/*
 * Builds the current-account screen: the first balance row with its date and time, every
 * TabelaContacor entry in a list, and the sum of their values. ContacorAdapter formats each entry
 * as its row is bound and looks up the customer's name for it.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.bi.ListaClienteCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaContacor;
import br.com.ralmeria.tabelas.TabelaSaldoContacor;

import java.util.ArrayList;

public class ListaContacorActivity extends Activity {
	private Button btVoltar = null;
	private TextView txtTitulo = null;
	private TextView txSaldo = null;
	private TextView txDtHr = null;
	private TextView txTotal = null;
	private ListView lvContacor = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which setWidgets calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {
		setContentView(R.layout.listacontacorview);
		txtTitulo = (TextView) findViewById(R.id._titulo);
		txSaldo = (TextView) findViewById(R.id.ListaContacor_txSaldo);
		txDtHr = (TextView) findViewById(R.id.ListaContacor_txDtHr);
		txTotal = (TextView) findViewById(R.id.ListaContacor_txTotal);
		btVoltar = (Button) findViewById(R.id._pdv_voltar);
		lvContacor = (ListView) findViewById(R.id.ListaContacor_lvContacor);
	}

	private void setFields() {
		txtTitulo.setText(getResources().getString(R.string.contacorrente));

		// saldo enviado pelo servidor
		ArrayList<ContentValues> arSaldo = TabelaSaldoContacor.listarTodos("LIMIT 1");
		// With no balance row, the balance and date views keep their layout text.
		if (arSaldo.size() > 0) {
			txSaldo.setText("SALDO: " + arSaldo.get(0).getAsString("vlr_saldo"));
			txDtHr.setText(arSaldo.get(0).getAsString("data") + " " + arSaldo.get(0).getAsString("horario"));
		}

		// lancamentos e total
		ArrayList<ContentValues> arContacor = TabelaContacor.listarTodos();
		double dTotal = 0.0;
		// Each stored value is converted by pegaDouble and added, whatever its flg_d column holds.
		for (ContentValues c : arContacor) {
			dTotal += StringUtil.pegaDouble(c.getAsString("valor_lancamento"));
		}
		lvContacor.setAdapter(new ContacorAdapter(this, R.layout.listacontacorlist, arContacor));
		// Two decimals with a decimal comma: for example, a total of 1234.5 is shown as 1234,50.
		txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));
	}

	private void setEvents() {

		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * Binds each ContentValues entry to one listacontacorlist row; items is the same list that is
	 * passed to the superclass.
	 */
	private class ContacorAdapter extends ArrayAdapter<ContentValues> {
		private ArrayList<ContentValues> items;

		public ContacorAdapter(Context context, int textViewResourceId,
							   ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is offered; a reused row has its text
			// and colour reset below.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.listacontacorlist, null);
			}

			ContentValues c = items.get(position);
			if (c != null) {
				TextView txLancamento = (TextView) convertView.findViewById(R.id._listacontacor_lancamento);
				TextView txValor = (TextView) convertView.findViewById(R.id._listacontacor_valor);
				TextView txCliente = (TextView) convertView.findViewById(R.id._listacontacor_cliente);
				TextView txObservacao = (TextView) convertView.findViewById(R.id._listacontacor_observacao);
				LinearLayout linLayout = (LinearLayout) convertView.findViewById(R.id._widget1);

				// The background alternates by position, azulclaro for even rows and white for odd
				// ones; it is set every time because recycled rows keep their old colour.
				if (position % 2 == 0)
					linLayout.setBackgroundColor(getResources().getColor(R.color.azulclaro));
				else
					linLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

				txLancamento.setText(c.getAsString("cod_lancamento") + " " + c.getAsString("dat_lancamento") + " "
						+ c.getAsString("cod_operacao") + " " + c.getAsString("cod_serie_nota"));
				// Uses the same two-decimal comma format as the total, followed by the flg_d
				// column; for example, 50 becomes 50,00 and then the flag.
				txValor.setText(String.format("%.2f", StringUtil.pegaDouble(c.getAsString("valor_lancamento"))).replace('.', ',')
						+ " " + c.getAsString("flg_d"));
				// A new ListaClienteCtrl fetches the name each time a row is bound, so scrolling
				// repeats the lookup.
				txCliente.setText(c.getAsString("cod_cliente") + " "
						+ new ListaClienteCtrl().getNomeCliente(c.getAsString("cod_cliente")));
				txObservacao.setText(c.getAsString("observacao"));
			}

			return convertView;
		}
	}

}
