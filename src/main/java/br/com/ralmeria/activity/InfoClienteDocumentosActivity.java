/*
 * Lists the documents required by the products of one launch and lets the user type a number for
 * each, saving them in the launch-documents table. The launch record arrives as the cvLancamento
 * extra. montaLista builds arDocumentos from the launch's order items, the per-product document
 * table and the client's existing launch-document rows, then binds it to the list. Finishing an
 * edit in a row writes the number into arDocumentos, rewrites all of the launch's document rows
 * through salvarDocumento and rebuilds the list. The adapter, list view and document list are
 * static fields shared by these methods.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaProdDocLancamento;
import br.com.ralmeria.tabelas.TabelaProdutoDocumentos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.StringUtil;

import java.util.ArrayList;

public class InfoClienteDocumentosActivity extends Activity
{

	private static DocumentosAdapter documentosAdapter;

	private static ListView lvDocumentos;
	/**
	 * Rows shown by the list: montaLista replaces it, tecladoAndroidNroDocumento edits an entry in
	 * place, and salvarDocumento stores every entry.
	 */
	private static ArrayList<ContentValues> arDocumentos;
	private Button btVoltar = null;

	private Bundle bundle = null;

	private ContentValues cvLancamento = null;

	private ContentValues cvCliente = null;

	/**
	 * Stays empty when no launch record arrives; montaLista reads cvLancamento directly.
	 */
	private String cod_lancamento = "";

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setWidgets();
		getExtras();
		setFields();
		setEvents();
	}

	private void setWidgets()
	{
		setContentView(R.layout.info_cliente_documentos_view);
		btVoltar = (Button) findViewById(R.id.InfoCliente_btVoltar);
		lvDocumentos = (ListView) findViewById(R.id.InfoCliente_lvDocumetos);
	}

	private void getExtras()
	{
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			cvLancamento = bundle.getParcelable("cvLancamento");
			if (cvLancamento != null)
				cod_lancamento = cvLancamento.getAsString("cod_lancamento");
		}
	}

	private void setFields()
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		montaLista();
	}

	private void setEvents()
	{
		btVoltar.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				InfoClienteDocumentosActivity.this.setResult(Activity.RESULT_OK);
				InfoClienteDocumentosActivity.this.finish();
			}
		});

	}

	/**
	 * A document appears only when a product of the order lists it and the client already has a
	 * launch-document row with the same description; a product document with no client row is not
	 * shown.
	 */
	public void montaLista()
	{
		ArrayList<ContentValues> arListaDocumentos_Produtos = new ArrayList<ContentValues>();
		ArrayList<ContentValues> arListaDocumentosLancamento = new ArrayList<ContentValues>();
		arDocumentos = new ArrayList<ContentValues>();
		DataBaseUtil dataBaseUtil = new DataBaseUtil();

		// Order items are looked up with the launch code used as cod_pedido.
		ArrayList<ContentValues> cvItensDoPedido = TabelaItensPedido.listarTodos("where cod_pedido = " + sqlLiteral(cvLancamento.getAsString("cod_lancamento")));
		arListaDocumentosLancamento = TabelaProdDocLancamento.listarTodos("where cod_cliente =" + sqlLiteral(cvLancamento.getAsString("cod_cliente")));

		for (ContentValues contentValues2 : cvItensDoPedido)
		{
			// Recupera os documentos do produto
			arListaDocumentos_Produtos = TabelaProdutoDocumentos.listarTodos("where cod_produto =" + sqlLiteral(contentValues2.getAsString("cod_produto")));
			// Compara se o lancamento já possui documento, se possuir grava
			for (ContentValues cvDocTemp : arListaDocumentos_Produtos)
			{
				for (ContentValues contentValues : arListaDocumentosLancamento)
					if (contentValues.getAsString("des_documento").equalsIgnoreCase(cvDocTemp.getAsString("des_documento")))
					{

						// A matching row still tied to another launch is moved to this one. The
						// old row is deleted by its launch and description, and the same values
						// are inserted with the current launch code, so the in-memory entry also
						// carries the new code.
						if (!contentValues.getAsString("cod_lancamento").equalsIgnoreCase(cod_lancamento))
						{
							TabelaProdDocLancamento.limpar("where cod_lancamento =" + sqlLiteral(contentValues.getAsString("cod_lancamento")) + " AND des_documento = " + sqlLiteral(contentValues.getAsString("des_documento")));
							contentValues.put("cod_lancamento", cod_lancamento);
							TabelaProdDocLancamento.insert(contentValues);
						}
						// Adiciona para criar a lista inicial (Não adiciona documento duplicado)
						boolean isDocumentoLancado = false;
						if (arDocumentos.size() > 0)
						{
							for (ContentValues contentValues3 : arDocumentos)
								if (contentValues3.getAsString("des_documento").equalsIgnoreCase(contentValues.getAsString("des_documento")))
									isDocumentoLancado = true;
							if (!isDocumentoLancado)
								arDocumentos.add(contentValues);
						}
						else
							arDocumentos.add(contentValues);

					}
			}
		}
		documentosAdapter = new DocumentosAdapter(this, R.layout.infocliente_documentos_adapter_view, arDocumentos);
		lvDocumentos.setAdapter(documentosAdapter);
	}

	private static String sqlLiteral(String valor)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	/**
	 * Shows a dialog that can't be cancelled, prefilled with the given number. OK with blank
	 * trimmed input only shows a toast; otherwise the input and the given view go to
	 * tecladoAndroidNroDocumento. The format left-pads the message to 45 characters.
	 */
	private void informarNumeroDocumento(String numero, final TextView view)
	{
		TextView title = new TextView(this);
		title.setText("Número documento");
		title.setPadding(10, 10, 10, 10);
		title.setTextSize(20);
		title.setTextColor(ContextCompat.getColor(this, R.color.vermelho));

		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setText(String.valueOf(numero));

		new AlertDialog.Builder(this).setCustomTitle(title).setMessage(String.format("%45s", getResources().getString(R.string.msgInformeNro_Documento))).setView(input).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				if (StringUtil.isEmpty(input.getText().toString().trim()))
				{
					Toast.makeText(InfoClienteDocumentosActivity.this, getResources().getString(R.string.nroNaoInformaoa), Toast.LENGTH_LONG).show();
				}
				else
					tecladoAndroidNroDocumento(input, view);
			}
		}).show();

	}

	private class DocumentosAdapter extends ArrayAdapter<ContentValues>
	{
		private ArrayList<ContentValues> items;

		public DocumentosAdapter(Context context, int textViewResourceId, ArrayList<ContentValues> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		/**
		 * Reuses convertView when one is given and inflates the row layout otherwise. Each row
		 * shows the entry's description and number, and a lookup that throws falls back to empty
		 * text.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.infocliente_documentos_adapter_view, null);
			}

			ContentValues item = items.get(position);

			ContentValues cvLancamento = TabelaLancamentos.listarWhere("where cod_lancamento=" + sqlLiteral(item.getAsString("cod_lancamento")));

			if (item != null)
			{
				final EditText edtDes_Documento = (EditText) v.findViewById(R.id.InfoCliente_Documentos_Des_Documento);
				final EditText edtNroDocumento = (EditText) v.findViewById(R.id.InfoCliente_Documentos_Nro_Documento);

				try
				{
					edtDes_Documento.setText(item.getAsString("des_documento"));
				}
				catch (Exception e)
				{
					edtDes_Documento.setText("");
				}
				try
				{
					edtNroDocumento.setText(item.getAsString("nro_documento"));
				}
				catch (Exception e)
				{
					edtNroDocumento.setText("");
				}

				// Tapping the number field makes it editable and opens the keyboard. Pressing Done
				// then saves the typed number and hides the keyboard; any other editor action
				// returns false and is left to default handling.
				edtNroDocumento.setOnClickListener(new OnClickListener()
				{
					public void onClick(View view)
					{
						edtNroDocumento.setFocusableInTouchMode(true);
						edtNroDocumento.requestFocus();
						final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(edtNroDocumento, InputMethodManager.SHOW_IMPLICIT);
						edtNroDocumento.setOnEditorActionListener(new OnEditorActionListener()
						{

							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
							{
								if (actionId == EditorInfo.IME_ACTION_DONE)
								{
									tecladoAndroidNroDocumento(edtNroDocumento,v);
									imm.hideSoftInputFromWindow(lvDocumentos.getWindowToken(), 0);
									return true;
								}
								return false;
							}
						});
					}
				});

			}
			return v;

		}
	}

	/**
	 * Empty text is ignored. The edited view is found by scanning the visible rows and their
	 * touchable views, and the row's index in arDocumentos is the first visible position plus the
	 * row's offset. Example: first visible position 3 and a match in the second visible row
	 * (counter 2) give index 3 + 2 - 1 = 4.
	 */
	public void tecladoAndroidNroDocumento(EditText edFactura, View view)
	{
		if (!edFactura.getText().toString().equals(""))
		{
			int contadorEvento = 0;
			for (int x = 0; x < lvDocumentos.getChildCount(); x++)
			{
				contadorEvento++;
				// Localiza a linha da lista que contém a view editada
				ArrayList<View> touchables = lvDocumentos.getChildAt(x).getTouchables();
				for (View view2 : touchables)
				{
					if (view2 != view)
						continue;
					edFactura.setText(edFactura.getText().toString());
					arDocumentos.get(lvDocumentos.getFirstVisiblePosition() + contadorEvento - 1).put("nro_documento", edFactura.getText().toString());
					// Stores first, then rebuilds, because montaLista replaces arDocumentos with
					// rows read back from the table.
					salvarDocumento();
					montaLista();
					break;
				}

			}
		}
	}

	/**
	 * Replaces all document rows of this launch. The existing rows are deleted, then one row per
	 * list entry is inserted with the client code taken from the launch record. Any cod in the
	 * built values is removed before the insert, and the insert's return value is then stored
	 * under cod.
	 */
	private void salvarDocumento()
	{
		TabelaProdDocLancamento.limpar("where cod_lancamento =" + sqlLiteral(cod_lancamento));
		ContentValues cvLancamento = TabelaLancamentos.listarWhere("where cod_lancamento =" + sqlLiteral(cod_lancamento));
		for (ContentValues cvDoc : arDocumentos)
		{
			ContentValues contentValue = TabelaProdDocLancamento.getContentValue(-1, cod_lancamento, cvDoc.getAsString("cod_produto"), cvDoc.getAsString("flg_foto"), cvDoc.getAsString("des_documento"), cvDoc.getAsString("nro_documento"), cvLancamento.getAsString("cod_cliente"));
			contentValue.remove("cod");
			contentValue.put("cod", TabelaProdDocLancamento.insert(contentValue));
		}
	}
}
