/*
 * Shows sales goals as a list with one row per TabelaMetas record, plus summary figures for orders
 * not yet exported. setFields sums vlr_total_nota over TabelaLancamentos rows with flg_exportado =
 * 0 and shows that total. When goal records exist, it adds the same pending total to the first
 * record's vlr_vendido for the month view and to the second record's for the week view. It then
 * divides each sum by that record's vlr_meta to get a percentage. The adapter formats each goal
 * row's amounts through StringUtil and alternates row backgrounds.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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

import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMetas;

import java.util.ArrayList;

public class ListaMetasActivity extends Activity {
	private Button 	btVoltar 			= null;
	private TextView txtTitulo			= null;
	/**
	 * Summary views, filled once in setFields and never updated after that.
	 */
	private TextView txPedidosNaoTransmitidos			= null;
	private TextView txVendidoNoMes			= null;
	private TextView txVendidoNaSemana			= null;
	private TextView txPercentVendidoMes			= null;
	private TextView txPercentVendidoSemana			= null;

	private ListView 	lvMetas			= null;
	/**
	 * Reused for each query in setFields and holds the result of the last one.
	 */
	private ArrayList<ContentValues>	cvNaoTransmitidos=null;

	private DuplicatasAdapter metasAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {

		setContentView(R.layout.listaderelatorioview);
		txtTitulo 		= (TextView)	findViewById(R.id._titulo);
		txPedidosNaoTransmitidos 		= (TextView)	findViewById(R.id._naotransmitidos);
		txVendidoNoMes 		= (TextView)	findViewById(R.id._vendidonomes);
		txVendidoNaSemana 		= (TextView)	findViewById(R.id._vendidonasemana);
		txPercentVendidoMes 		= (TextView)	findViewById(R.id._percentvendidonomes);
		txPercentVendidoSemana 		= (TextView)	findViewById(R.id._percentvendidonasemana);
		btVoltar 		= (Button)	findViewById(R.id._pdv_voltar);
		lvMetas			= (ListView)findViewById(R.id._listaderelatorioview_lista);

	}
	private void setFields() {
		txtTitulo.setText(getResources().getString(R.string.listaabcclientesview_listadeclientes));
		//Não transmitidos
		cvNaoTransmitidos= TabelaLancamentos.listarTodos("where flg_exportado = 0");
		if(cvNaoTransmitidos!=null){
			double r=0.0;
			for (ContentValues c:cvNaoTransmitidos) {
				r+=StringUtil.pegaDouble(c.getAsString("vlr_total_nota"));
			}
			// The total is formatted with two decimals, and any decimal comma from the locale is
			// replaced by a dot before exportarCaracter is called with width 12. For example,
			// notes of 10.5 and 4.25 give "14.75".
			txPedidosNaoTransmitidos.setText(StringUtil.exportarCaracter(String.format("%.2f",r).replace(",", "."), 12,true,this));
		}
		
		//Se tiver metas
		ArrayList<ContentValues> array=TabelaMetas.listarTodos();
		// The list and the goal-based summaries are filled only when at least one goal record
		// exists. Otherwise those views keep their layout text.
		if(array.size()>0){
			metasAdapter = new DuplicatasAdapter(this,R.layout.listametasview,array);
			lvMetas.setAdapter(metasAdapter);
			
			//Vendido Mes
			cvNaoTransmitidos= TabelaLancamentos.listarTodos("where flg_exportado = 0");
			if(cvNaoTransmitidos!=null){
				double r=0.0;
				for (ContentValues c:cvNaoTransmitidos) {
					r+=StringUtil.pegaDouble(c.getAsString("vlr_total_nota"));
				}
				// Month sold is the pending total plus the first record's vlr_vendido. For
				// example, 14.75 pending plus "100" gives "114.75".
				if(array.get(0)!=null)
					txVendidoNoMes.setText(StringUtil.exportarCaracter(String.format("%.2f",r+Float.parseFloat(array.get(0).getAsString("vlr_vendido"))).replace(",", "."), 12,true,this));
			}
			
			//Vendido Semana
			cvNaoTransmitidos= TabelaLancamentos.listarTodos("where flg_exportado = 0");
			if(cvNaoTransmitidos!=null){
				double r=0.0;
				for (ContentValues c:cvNaoTransmitidos) {
					r+=StringUtil.pegaDouble(c.getAsString("vlr_total_nota"));
				}
				// The week figure needs a second goal record. With only one record, the week view
				// is left untouched.
				if(array.size()>1)
					txVendidoNaSemana.setText(StringUtil.exportarCaracter(String.format("%.2f",r+Float.parseFloat(array.get(1).getAsString("vlr_vendido"))).replace(",", "."), 12,true,this));
			}
			
			//Percentual vendido mes
			cvNaoTransmitidos= TabelaLancamentos.listarTodos("where flg_exportado = 0");
			if(cvNaoTransmitidos!=null){
				double r=0.0;
				for (ContentValues c:cvNaoTransmitidos) {
					r+=StringUtil.pegaDouble(c.getAsString("vlr_total_nota"));
				}
				// Percentage is (pending + vlr_vendido) * 100 / vlr_meta with no decimals. For
				// example, (14.75 + 100) * 100 / 200 = 57.375 gives "57%". A vlr_meta of 0
				// produces Infinity in the double division.
				if(array.get(0)!=null)
					txPercentVendidoMes.setText(String.format("%.0f",((r + Float.parseFloat(array.get(0).getAsString("vlr_vendido"))) *100) / (Float.parseFloat(array.get(0).getAsString("vlr_meta")))).replace(",", ".") + "%");
			}
			
			//Percentual vendido semana
			cvNaoTransmitidos= TabelaLancamentos.listarTodos("where flg_exportado = 0");
			if(cvNaoTransmitidos!=null){
				double r=0.0;
				for (ContentValues c:cvNaoTransmitidos) {
					r+=StringUtil.pegaDouble(c.getAsString("vlr_total_nota"));
				}
				// Same percentage as the month figure, but from the second record. It is shown
				// only when that record exists.
				if(array.size()>1)
					txPercentVendidoSemana.setText(String.format("%.0f",((r + Float.parseFloat(array.get(1).getAsString("vlr_vendido")))*100) / (Float.parseFloat(array.get(1).getAsString("vlr_meta")))).replace(",", ".") + "%");
			}
		}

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
	 * Adapter for goal rows. Each row shows the period, goal, produced, sold, billed and returned
	 * amounts, and the sold-to-goal percentage.
	 */
	private class DuplicatasAdapter extends ArrayAdapter<ContentValues> {
		private ArrayList<ContentValues> items;

		public DuplicatasAdapter(Context context, int textViewResourceId,
								 ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi
						.inflate(R.layout.listametasview, null);
			}

			ContentValues cvMeta = items.get(position);
			// Logs every bound record at error level each time a row is drawn.
			Log.e("cvMeta",cvMeta.toString());
			if (cvMeta != null) {
				TextView 	linhaA  	= (TextView) convertView.findViewById(R.id._listatituloslist_linhaa);
				TextView 	linha1  	= (TextView) convertView.findViewById(R.id._listatituloslist_linha1);
				TextView 	linha2p1 	= (TextView) convertView.findViewById(R.id._listatituloslist_linha2p1);
				TextView 	linha2p4 	= (TextView) convertView.findViewById(R.id._listatituloslist_linha2p4);
				TextView 	linha2p2 	= (TextView) convertView.findViewById(R.id._listatituloslist_linha2p2);
				TextView 	linha2p3 	= (TextView) convertView.findViewById(R.id._listatituloslist_linha2p3);
				TextView 	produzido 	= (TextView) convertView.findViewById(R.id._listametas_produzido);
				LinearLayout     linLayout            = (LinearLayout) convertView.findViewById(R.id._widget1);

				// Even positions get light blue and odd positions white, so rows alternate. The
				// color is set on every call, so recycled rows are recolored.
				if(position%2==0)
					linLayout.setBackgroundColor(getResources().getColor(R.color.azulclaro));
				else
					linLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

				// An empty periodo shows "MENSAL" padded with spaces. Otherwise the trimmed
				// periodo is shown.
				if(cvMeta.getAsString("periodo").equals(""))
					linhaA.setText("MENSAL          ");
				else
					linhaA.setText(cvMeta.getAsString("periodo").trim());
				// Each amount is rounded to two decimals by Arredondar2String and padded by
				// exportarCaracter with width 12, the same pattern as the summary views.
				linha1.setText(StringUtil.exportarCaracter(StringUtil.Arredondar2String(cvMeta.getAsDouble("vlr_meta"),2), 12,true,ListaMetasActivity.this));
				produzido.setText(StringUtil.exportarCaracter(StringUtil.Arredondar2String(cvMeta.getAsDouble("vlr_produzido"),2), 12,true,ListaMetasActivity.this));
				linha2p1.setText(StringUtil.exportarCaracter(StringUtil.Arredondar2String(cvMeta.getAsDouble("vlr_vendido"),2), 12,true,ListaMetasActivity.this));
				linha2p2.setText(StringUtil.exportarCaracter(StringUtil.Arredondar2String(cvMeta.getAsDouble("vlr_faturado"),2), 12,true,ListaMetasActivity.this));
				linha2p3.setText(StringUtil.exportarCaracter(StringUtil.Arredondar2String(cvMeta.getAsDouble("vlr_devolvido"),2), 12,true,ListaMetasActivity.this));
				// Row percentage is vlr_vendido * 100 / vlr_meta, rounded to two decimals, with
				// "%" appended after padding. For example, 150 sold against a goal of 200 gives
				// 75.
				linha2p4.setText(StringUtil.exportarCaracter(StringUtil.Arredondar2String(cvMeta.getAsDouble("vlr_vendido")*100 / (cvMeta.getAsDouble("vlr_meta")),2), 12,true,ListaMetasActivity.this)+"%");
			}

			return convertView;
		}
	}

}
