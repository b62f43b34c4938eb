/*
 * Shows one customer, received in the cvCliente extra, and saves the edits made to it. setFields
 * shows the status warnings flagged in the extras and loads the customer's DetalhesCliente row
 * into cvDetalhes. It then fills every matching tagged child of lnCampos from a merge of the
 * customer, the descriptions of its codes and the detail columns. salvar compares each EditText
 * with those same two records and writes only the tables that changed; the edited cvCliente then
 * goes back to the caller with RESULT_OK.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.util.DataBaseUtil;

import java.util.Arrays;
import java.util.List;

public class ClienteActivity extends Activity
{
	// Avisos de status enviados pela VendaView (cada um é um TextView do layout com a tag de mesmo nome)
	private static final String[] STATUS = {"bClienteSemSBC", "bClienteSemBC", "bClienteSemSC", "bClienteSemSB",
			"bClienteSemC", "bClienteSemB", "bClienteSemS", "bClienteInativo"};
	// Colunas da tabela DetalhesCliente; as demais tags do layout são colunas de Clientes
	private static final List<String> DETALHES = Arrays.asList("pto_referencia", "telefone", "contato", "email", "email2");

	private LinearLayout lnCampos = null;
	private Button btVoltar = null;
	private Button btSalvar = null;

	private Bundle bundle = null;
	private ContentValues cvCliente = null;
	private ContentValues cvDetalhes = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setWidgets();
		// getExtras must run before setFields, which reads bundle and cvCliente without null
		// checks, so this screen requires extras holding cvCliente.
		getExtras();
		setFields();
		setEvents();
	}

	private void setWidgets()
	{
		setContentView(R.layout.cliente_view);
		lnCampos = (LinearLayout)findViewById(R.id.Cliente_lnCampos);
		btVoltar = (Button)findViewById(R.id.Cliente_btVoltar);
		btSalvar = (Button)findViewById(R.id.Cliente_btSalvar);
	}

	private void getExtras()
	{
		bundle = getIntent().getExtras();
		if (bundle != null)
			cvCliente = bundle.getParcelable("cvCliente");
	}

	private void setFields()
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		for (String sStatus : STATUS)
		{
			if (bundle.getBoolean(sStatus))
				lnCampos.findViewWithTag(sStatus).setVisibility(View.VISIBLE);
		}

		// sqlEscapeString wraps the code in quotes and doubles any embedded apostrophe, so 12'3
		// becomes '12''3'; a null code becomes the text 'null'.
		String sCodCliente = sqlLiteral(cvCliente.getAsString("cod_cliente"));
		cvDetalhes = TabelaDetalhesCliente.listarWhere("WHERE cod_cliente = " + sCodCliente);

		/* Valores exibidos: o cliente, as descrições dos seus códigos e os detalhes */
		ContentValues cvExibir = new ContentValues(cvCliente);
		try
		{
			// Each description falls back to the raw code through IFNULL when no lookup row
			// matches, so a missing Municipio entry still shows the municipio code.
			ContentValues cvDescricoes = new DataBaseUtil().executeQueryContentValues("SELECT "
					+ "IFNULL((SELECT des_estado FROM Estado e WHERE e.cod_estado = c.cod_estado LIMIT 1), c.cod_estado) AS des_estado, "
					+ "IFNULL((SELECT des_municipio FROM Municipio m WHERE m.cod_estado = c.cod_estado AND m.cod_municipio = c.cod_municipio LIMIT 1), c.cod_municipio) AS des_municipio, "
					+ "IFNULL((SELECT des_bairro FROM Bairro b WHERE b.cod_estado = c.cod_estado AND b.cod_municipio = c.cod_municipio AND b.cod_bairro = c.cod_bairro LIMIT 1), c.cod_bairro) AS des_bairro, "
					+ "IFNULL((SELECT des_atividade FROM Atividade a WHERE a.cod_atividade = c.cod_atividade LIMIT 1), c.cod_atividade) AS des_atividade, "
					+ "IFNULL((SELECT descricao FROM SubAtividade s WHERE s.cod_atividade = c.cod_atividade AND s.cod_sub_atividade = c.cod_subatividade LIMIT 1), c.cod_subatividade) AS des_subatividade "
					+ "FROM Clientes c WHERE c.cod_cliente = " + sCodCliente + " LIMIT 1");
			if (cvDescricoes != null)
				cvExibir.putAll(cvDescricoes);
		}
		catch (Exception e)
		{
			// A failed lookup is only logged; the screen then shows the customer's own columns
			// without the descriptions.
			e.printStackTrace();
		}
		// Detail values replace customer columns of the same name and are copied even when null,
		// which shows as empty text.
		if (cvDetalhes != null)
		{
			for (String sColuna : DETALHES)
				cvExibir.put(sColuna, cvDetalhes.getAsString(sColuna));
		}

		for (int i = 0; i < lnCampos.getChildCount(); i++)
		{
			View view = lnCampos.getChildAt(i);
			// Only children whose tag is a key of cvExibir are touched, and those must be
			// TextViews (EditText included) for the cast.
			if (view.getTag() != null && cvExibir.containsKey((String)view.getTag()))
				((TextView)view).setText(cvExibir.getAsString((String)view.getTag()));
		}
	}

	/* Grava os campos alterados: Clientes com flg_tipo 'A' (exportado no registro 66) e DetalhesCliente (registro 77).
	   Cliente novo ('N') ou incompleto ('T') mantém o seu flg_tipo. */
	private void salvar()
	{
		// Any flag other than N or T, null included, becomes A; for example, a customer flagged X
		// is saved as A.
		String sFlg = cvCliente.getAsString("flg_tipo");
		if (!"N".equals(sFlg) && !"T".equals(sFlg))
			sFlg = "A";

		// With no details row yet, a new record keyed by the customer's code is started; it is
		// inserted only if a detail field changed.
		if (cvDetalhes == null)
		{
			cvDetalhes = new ContentValues();
			cvDetalhes.put("cod_cliente", cvCliente.getAsString("cod_cliente"));
		}

		boolean bClienteAlterado = false;
		boolean bDetalhesAlterado = false;
		for (int i = 0; i < lnCampos.getChildCount(); i++)
		{
			View view = lnCampos.getChildAt(i);
			if (!(view instanceof EditText))
				continue;

			String sColuna = (String)view.getTag();
			String sValor = ((EditText)view).getText().toString().trim();
			ContentValues cv = DETALHES.contains(sColuna) ? cvDetalhes : cvCliente;
			// Comparison uses trimmed text with null treated as empty, so a null column against a
			// blank field counts as unchanged, and so does "  abc" against "abc".
			String sAnterior = cv.getAsString(sColuna) == null ? "" : cv.getAsString(sColuna).trim();
			if (!sValor.equals(sAnterior))
			{
				cv.put(sColuna, sValor);
				if (cv == cvCliente)
					bClienteAlterado = true;
				else
					bDetalhesAlterado = true;
			}
		}

		// Each table is written only when one of its own columns changed, and flg_tipo is set just
		// before that write.
		if (bClienteAlterado)
		{
			cvCliente.put("flg_tipo", sFlg);
			TabelaClientes.update(cvCliente);
		}
		if (bDetalhesAlterado)
		{
			cvDetalhes.put("flg_tipo", sFlg);
			// A details record read from the table carries cod and is updated; a new one is
			// inserted and the returned value is kept in cod.
			if (cvDetalhes.containsKey("cod"))
				TabelaDetalhesCliente.update(cvDetalhes);
			else
				cvDetalhes.put("cod", TabelaDetalhesCliente.insert(cvDetalhes));
		}
	}

	private void setEvents()
	{
		btVoltar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		btSalvar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				salvar();
				Intent intent = new Intent();
				// cvCliente now holds the edited values and the new flg_tipo, which the caller
				// receives; on cancel the caller gets no data.
				intent.putExtra("cvCliente", cvCliente);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private static String sqlLiteral(String valor)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
}
