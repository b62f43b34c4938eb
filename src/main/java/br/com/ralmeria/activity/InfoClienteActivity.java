/*
 * Screen that edits a client's contact details (email, reference point, phone, contact name and a
 * second email) and saves them to the client-details table. onCreate runs four steps in a fixed
 * order. The views are bound first because setFields and setEvents write into them, and the extras
 * are read before setFields because the loaded details record fills the fields. Saving validates
 * the inputs, inserts or updates the details row, and may flag the matching launch record. The
 * documents button opens the document list for that launch and is shown only when the
 * isForaCatalogo extra is true.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.librarysivautil.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InfoClienteActivity extends Activity
{

	private EditText edEmail = null;
	private EditText edPontoRef = null;
	private EditText edtInfoCliente_Telefone = null;
	private EditText edtInfoCliente_Contato = null;
	private EditText edEmailBolAntecipado = null;

	private Button btVoltar = null;
	private Button btSalvar = null;
	private Button btDocumentos = null;

	private Bundle bundle = null;

	/**
	 * Details row loaded for the client; null means none exists yet, which makes salvar insert
	 * instead of update.
	 */
	private ContentValues cvDetalhes = null;

	private String cod_lancamento = null;

	/**
	 * Taken from the "voltar" extra; salvar sets flg_info on the launch record only when this is
	 * true.
	 */
	private boolean isVoltarLanc = false;

	/**
	 * Client row; its flg_tipo decides the saved flg_tipo when the details were not edited.
	 */
	private ContentValues cvCliente = null;

	String sCod_cliente = "";

	private boolean isForaCatalogo = false;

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
		setContentView(R.layout.info_cliente_view);
		edEmail = (EditText) findViewById(R.id.InfoCliente_edtEmail);
		edPontoRef = (EditText) findViewById(R.id.InfoCliente_edtPtoRef);
		edtInfoCliente_Telefone = (EditText) findViewById(R.id.InfoCliente_edtTelefone);
		edtInfoCliente_Contato = (EditText) findViewById(R.id.InfoCliente_edtContato);
		edEmailBolAntecipado = (EditText) findViewById(R.id.InfoCliente_edtEmail2);

		btVoltar = (Button) findViewById(R.id.InfoCliente_btVoltar);
		btSalvar = (Button) findViewById(R.id.InfoCliente_btSalvar);
		btDocumentos = (Button) findViewById(R.id.InfoCliente_btDocumentos);
	}

	private void getExtras()
	{
		bundle = getIntent().getExtras();
		if (bundle != null)
		{
			sCod_cliente = bundle.getString("cod_cliente");
			cod_lancamento = bundle.getString("cod_lancamento");
			isVoltarLanc = bundle.getBoolean("voltar", false);
			isForaCatalogo = bundle.getBoolean("isForaCatalogo");
			// A blank code skips the details lookup and leaves cvDetalhes null, so a later save
			// inserts a new row; the client lookup below still runs.
			if (!sCod_cliente.equals(""))
				cvDetalhes = TabelaDetalhesCliente.listarWhere("where cod_cliente =  " + sqlLiteral(sCod_cliente));
			cvCliente = TabelaClientes.listarWhere("where cod_cliente = " + sqlLiteral(sCod_cliente));
		}
	}

	private void setFields()
	{
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (cvDetalhes != null)
		{
			edEmail.setText(cvDetalhes.getAsString("email"));
			edPontoRef.setText(cvDetalhes.getAsString("pto_referencia"));
			edtInfoCliente_Telefone.setText(cvDetalhes.getAsString("telefone"));
			edtInfoCliente_Contato.setText(cvDetalhes.getAsString("contato"));
			edEmailBolAntecipado.setText(cvDetalhes.getAsString("email2"));
		}
		if (isForaCatalogo)
		{
			btDocumentos.setVisibility(View.VISIBLE);
		}
		else
			btDocumentos.setVisibility(View.GONE);
	}

	public void salvar()
	{
		// New rows always get flg_tipo "A".
		if (cvDetalhes == null)
		{
			cvDetalhes = new ContentValues();
			cvDetalhes.put("cod_cliente", sCod_cliente);
			cvDetalhes.put("email", edEmail.getText().toString().trim());
			cvDetalhes.put("pto_referencia", edPontoRef.getText().toString().trim());
			cvDetalhes.put("telefone", edtInfoCliente_Telefone.getText().toString().trim());
			cvDetalhes.put("contato", edtInfoCliente_Contato.getText().toString().trim());
			cvDetalhes.put("email2", edEmailBolAntecipado.getText().toString().trim());
			cvDetalhes.put("flg_tipo", "A");
			TabelaDetalhesCliente.insert(cvDetalhes);
		}
		else
		{
			// For an existing row, flg_tipo is "A" when any field differs from the loaded values.
			// Otherwise it is "A" only if the client's own flg_tipo is A, N or C in any case, and
			// empty for any other value or when no client row was found. Example: unchanged fields
			// with client flg_tipo "n" give "A", while client flg_tipo "X" gives "".
			if (isAlterado())
				cvDetalhes.put("flg_tipo", "A");
			else
			{
				if (cvCliente != null)
				{
					if (cvCliente.getAsString("flg_tipo").equalsIgnoreCase("A") || cvCliente.getAsString("flg_tipo").equalsIgnoreCase("N") || cvCliente.getAsString("flg_tipo").equalsIgnoreCase("C"))
						cvDetalhes.put("flg_tipo", "A");
					else
						cvDetalhes.put("flg_tipo", "");
				}
				else
					cvDetalhes.put("flg_tipo", "");
			}
			cvDetalhes.put("email", edEmail.getText().toString().trim());
			cvDetalhes.put("pto_referencia", edPontoRef.getText().toString().trim());
			cvDetalhes.put("telefone", edtInfoCliente_Telefone.getText().toString().trim());
			cvDetalhes.put("contato", edtInfoCliente_Contato.getText().toString().trim());
			cvDetalhes.put("email2", edEmailBolAntecipado.getText().toString().trim());
			TabelaDetalhesCliente.update(cvDetalhes);
		}
		// The launch row is looked up on every save but is changed and logged only when the voltar
		// extra was true; the log line carries the launch code, cod, client code and name, and the
		// total from ItemLancamentoCtrl.
		ContentValues cvLancamentos = TabelaLancamentos.listarWhere("WHERE cod_lancamento = " + sqlLiteral(cod_lancamento) + " LIMIT 1");
		if (cvLancamentos != null)
			if (isVoltarLanc == true)
			{
				cvLancamentos.put("flg_info", 1);
				LogUtil.writeFile(this, "UP INFO. - " + cvLancamentos.getAsString("cod_lancamento") + " - " + cvLancamentos.getAsString("cod") + " - " + sCod_cliente + " " + cvLancamentos.getAsString("des_cliente") + " R$ " + new ItemLancamentoCtrl().obterTotal(cvLancamentos.getAsString("cod_lancamento"),
						cvLancamentos));
				TabelaLancamentos.update(cvLancamentos);
			}
	}

	/**
	 * Compares the untrimmed field text with the values loaded into cvDetalhes and stops at the
	 * first difference; it must run before salvar overwrites cvDetalhes with the new text.
	 */
	private boolean isAlterado()
	{
		if (!(edEmail.getText().toString().equals(cvDetalhes.getAsString("email"))))
			return true;
		else if (!(edPontoRef.getText().toString().equals(cvDetalhes.getAsString("pto_referencia"))))
			return true;
		else if (!(edtInfoCliente_Telefone.getText().toString().equals(cvDetalhes.getAsString("telefone"))))
			return true;
		else if (!(edtInfoCliente_Contato.getText().toString().equals(cvDetalhes.getAsString("contato"))))
			return true;
		else if (!(edEmailBolAntecipado.getText().toString().equals(cvDetalhes.getAsString("email2"))))
			return true;
		return false;
	}

	private void setEvents()
	{
		btVoltar.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				InfoClienteActivity.this.setResult(Activity.RESULT_CANCELED);
				InfoClienteActivity.this.finish();
			}
		});

		btSalvar.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// When validation fails nothing is saved and the screen stays open;
				// validaInformacoes has already shown the reason.
				if (validaInformacoes())
				{
					salvar();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.lancamentoSalvo), Toast.LENGTH_SHORT).show();
					InfoClienteActivity.this.setResult(Activity.RESULT_OK);
					InfoClienteActivity.this.finish();
				}
			}
		});
		btDocumentos.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The launch is re-read at click time and passed as a Parcelable extra, so the
				// documents screen receives the whole record.
				ContentValues cvLancamento = TabelaLancamentos.listarWhere("WHERE cod_lancamento = " + sqlLiteral(cod_lancamento) + " LIMIT 1");

				Intent iInfoDocumentos = new Intent(InfoClienteActivity.this, InfoClienteDocumentosActivity.class);
				iInfoDocumentos.putExtra("cvLancamento", cvLancamento);
				startActivity(iInfoDocumentos);

			}
		});

	}

	/**
	 * Quotes a value for inline SQL: it is wrapped in single quotes and embedded quotes are
	 * doubled, so O'Neil becomes 'O''Neil'. A null argument becomes the text null and is quoted as
	 * 'null'.
	 */
	private static String sqlLiteral(String valor)
	{
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}

	/**
	 * Checks the fields in a fixed order, stops at the first failure and shows its message. The
	 * email must be present and well formed, the trimmed reference point must be present with at
	 * least 8 characters, and the phone and contact must be present. The second email is required
	 * and checked the same way only when the launch exists and its cod_condicao equals 10.
	 */
	private boolean validaInformacoes()
	{
		ContentValues cvLancamentos = TabelaLancamentos.listarWhere("WHERE cod_lancamento = " + sqlLiteral(cod_lancamento) + " LIMIT 1");
		if (edEmail.getText().toString().trim().equals(""))
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.informeEmai), Toast.LENGTH_LONG).show();
			return false;
		}
		else if (!validarEmail(edEmail.getText().toString().trim()) || !emailsInvalidos(edEmail.getText().toString().trim()))
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.emailNaoValido), Toast.LENGTH_LONG).show();
			return false;
		}
		else if (edPontoRef.getText().toString().trim().equals(""))
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.informePontoRef), Toast.LENGTH_LONG).show();
			return false;
		}
		else if (edPontoRef.getText().toString().trim().length() < 8)
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.avisoPontoRef), Toast.LENGTH_LONG).show();
			return false;
		}
		else if (edtInfoCliente_Telefone.getText().toString().trim().equals(""))
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.informeTelefone), Toast.LENGTH_LONG).show();
			return false;
		}
		else if (edtInfoCliente_Contato.getText().toString().trim().equals(""))
		{
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.informeContato), Toast.LENGTH_LONG).show();
			return false;
		}
		else if (cvLancamentos != null && cvLancamentos.getAsString("cod_condicao").equalsIgnoreCase("10"))
		{
			if (edEmailBolAntecipado.getText().toString().trim().equals(""))
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.informeEmaiBolAntecipado), Toast.LENGTH_LONG).show();
				return false;
			}
			else if (!validarEmail(edEmailBolAntecipado.getText().toString().trim()) || !emailsInvalidos(edEmailBolAntecipado.getText().toString().trim()))
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.emailNaoValidoBolAntecipado), Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	private boolean validarEmail(String email)
	{
		// Null or empty input is rejected before matching.
		if (email == null || email.length() <= 0)
			return false;
		// Compara o padrão do e-mail
		Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
		// The whole address must match: a local part of letters, digits, underscores, dots or
		// hyphens, then one or more labels each ending in a dot, then 2 to 4 letters in any case.
		// Example: a.b@x-y.com matches, while a@b fails because it has no dotted label.
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Returns false when the address contains any of the listed fragments and true otherwise, so a
	 * true result means the address is accepted; each check is a plain case-sensitive substring
	 * test.
	 */
	private boolean emailsInvalidos(String email)
	{
		if (email.contains("naotem"))
			return false;
		if (email.contains("@atacadoexemplo"))
			return false;
		if (email.contains("@gmail.com.br"))
			return false;
		if (email.contains("@hotimail"))
			return false;
		if (email.contains("@hotemail"))
			return false;
		if (email.contains("@gemail"))
			return false;

		return true;
	}

}
