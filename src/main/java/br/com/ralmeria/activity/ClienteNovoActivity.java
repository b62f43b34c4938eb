/*
 * Form for registering a new customer, built from the tagged children of lnCampos. Each tag
 * "table.column[.size]" maps a column to its EditText or Spinner, the record it belongs to and an
 * optional maximum length. The values live in three records, cvCliente, cvDetalhes and
 * cvClienteNovo, that share one customer code and flag. Leaving the screen saves them as a draft
 * with flag T; concluding validates the form and saves them with flag N. Spinners are filled from
 * lookup queries, and picking a state, municipality or activity reloads the lists that depend on
 * it, while text fields are typed through the app's own keyboard dialogs.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.dialog.TecladoAlfaClienteNovo;
import br.com.ralmeria.dialog.TecladoNumericoClienteNovo;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaCliente_Novo;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDetalhesCliente;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.util.DataBaseUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ClienteNovoActivity extends Activity
{
	// Campos que a Exportacao precisa para gravar os registros 66 (Clientes), 77 (DetalhesCliente)
	// e o primeiro 68 (sócio), 69 (banco) e 70 (referência) do cliente novo
	private static final String[] OBRIGATORIOS = {
			"des_cliente", "pessoa", "cgc", "cod_inscricao", "endereco", "cod_estado", "cod_municipio", "cod_bairro",
			"cod_cep", "des_contato", "des_telefone", "cod_atividade", "consumidor",
			"pto_referencia", "telefone", "contato", "email",
			"des_socio1", "cpf_socio1", "endereco_socio1", "estado_socio1", "municipio_socio1", "des_bairro_socio1", "cep_socio1",
			"ref_banco1", "cod_agencia1", "conta1", "estado_agencia1", "municipio_agencia1",
			"ref1", "ddd1", "telefone1"};
	// Registros 68/69/70 opcionais: a Exportacao só os grava completos, então um grupo começado tem de ser completado
	private static final String[][] GRUPOS = {
			{"des_socio2", "cpf_socio2", "endereco_socio2", "estado_socio2", "municipio_socio2", "des_bairro_socio2", "cep_socio2"},
			{"ref_banco2", "cod_agencia2", "conta2", "estado_agencia2", "municipio_agencia2"},
			{"ref2", "ddd2", "telefone2"},
			{"ref3", "ddd3", "telefone3"}};
	// Listas encadeadas: ao trocar um item, as listas seguintes são recarregadas
	private static final String[][] CADEIAS = {
			{"cod_estado", "cod_municipio", "cod_bairro"},
			{"estado_socio1", "municipio_socio1", "des_bairro_socio1"},
			{"estado_socio2", "municipio_socio2", "des_bairro_socio2"},
			{"estado_agencia1", "municipio_agencia1"},
			{"estado_agencia2", "municipio_agencia2"},
			{"cod_atividade", "cod_subatividade"}};
	// Colunas de Clientes que o cadastro não preenche
	private static final String[] CLIENTE_VAZIOS = {"dig_controle", "limite_credito", "des_marca", "irr_leves",
			"irr_pesadas", "dat_alteracao", "aberto", "atraso", "exportado"};

	private LinearLayout lnCampos = null;
	private Button btVoltar = null;
	private Button btConcluir = null;

	// coluna -> campo (EditText ou Spinner), tabela e tamanho, lidos da tag do layout
	private HashMap<String, View> campos = new HashMap<String, View>();
	private HashMap<String, String> tabelas = new HashMap<String, String>();
	private HashMap<String, Integer> tamanhos = new HashMap<String, Integer>();
	// coluna -> códigos dos itens do Spinner
	private HashMap<String, ArrayList<String>> codigos = new HashMap<String, ArrayList<String>>();

	/**
	 * Shared by every save: all three records are written under this code.
	 */
	private String sCodCliente = null;
	private ContentValues cvCliente = null;
	private ContentValues cvDetalhes = null;
	private ContentValues cvClienteNovo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setWidgets();
		getCadastro();
		setFields();
		setEvents();
	}

	private void setWidgets()
	{
		setContentView(R.layout.cliente_novo_view);
		lnCampos = (LinearLayout)findViewById(R.id.ClienteNovo_lnCampos);
		btVoltar = (Button)findViewById(R.id.ClienteNovo_btVoltar);
		btConcluir = (Button)findViewById(R.id.ClienteNovo_btConcluir);

		for (int i = 0; i < lnCampos.getChildCount(); i++)
		{
			View view = lnCampos.getChildAt(i);
			if (view.getTag() == null)
				continue;
			// Example: the tag "Clientes.des_cliente.40" maps des_cliente to table Clientes with
			// length 40. A tag needs at least two parts, and a column name repeated in a later tag
			// replaces the earlier view.
			String[] sTag = ((String)view.getTag()).split("\\.");
			campos.put(sTag[1], view);
			tabelas.put(sTag[1], sTag[0]);
			if (sTag.length > 2)
				tamanhos.put(sTag[1], Integer.valueOf(sTag[2]));
		}
	}

	/* Continua o cadastro incompleto (flg_tipo 'T') ou começa um novo com código "N" */
	private void getCadastro()
	{
		// Only the first draft found is resumed. Its DetalhesCliente and Cliente_Novo rows are
		// looked up by code and flag T, and any that are missing start empty.
		cvCliente = TabelaClientes.listarWhere("WHERE flg_tipo = 'T' LIMIT 1");
		if (cvCliente == null)
		{
			cvCliente = new ContentValues();
			sCodCliente = novoCodigo();
		}
		else
			sCodCliente = cvCliente.getAsString("cod_cliente");

		String sWhere = "WHERE cod_cliente = " + sqlLiteral(sCodCliente) + " AND flg_tipo = 'T' LIMIT 1";
		cvDetalhes = TabelaDetalhesCliente.listarWhere(sWhere);
		if (cvDetalhes == null)
			cvDetalhes = new ContentValues();
		cvClienteNovo = TabelaCliente_Novo.listarWhere(sWhere);
		if (cvClienteNovo == null)
			cvClienteNovo = new ContentValues();
	}

	/* "N" + sequencial ainda não usado por nenhum cliente novo */
	private String novoCodigo()
	{
		// Takes the numeric part after the first character of every N-prefixed code in the four
		// tables; if the maximum is 41, the new code is "N0000042".
		int iUltimo = new DataBaseUtil().executeQueryInt("SELECT MAX(CAST(substr(cod_cliente, 2) AS INTEGER)) FROM ("
				+ "SELECT cod_cliente FROM " + TabelaClientes.NOME + " UNION SELECT cod_cliente FROM " + TabelaDetalhesCliente.NOME
				+ " UNION SELECT cod_cliente FROM " + TabelaCliente_Novo.NOME + " UNION SELECT cod_cliente FROM " + TabelaLancamentos.NOME + ")"
				+ " WHERE cod_cliente LIKE 'N%'");
		return "N" + String.format("%07d", iUltimo + 1);
	}

	private void setFields()
	{
		for (String sColuna : campos.keySet())
		{
			if (campos.get(sColuna) instanceof EditText)
				((EditText)campos.get(sColuna)).setText(valorSalvo(sColuna));
		}
		// Each chain is loaded parent first, because every dependent query reads the parent's
		// current selection through valor.
		for (String[] sCadeia : CADEIAS)
		{
			for (String sColuna : sCadeia)
				carregarLista(sColuna);
		}
		for (String sColuna : new String[]{"pessoa", "consumidor", "ref_banco1", "ref_banco2"})
			carregarLista(sColuna);
	}

	private void setEvents()
	{
		// Every tagged child that is not an EditText is treated as a Spinner.
		for (View view : campos.values())
		{
			if (view instanceof EditText)
				view.setOnClickListener(campoListener);
			else
				((Spinner)view).setOnItemSelectedListener(listaListener);
		}

		btVoltar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				voltar();
			}
		});

		btConcluir.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (validar())
				{
					salvar("N");
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.msgClienteNovo), Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		voltar();
	}

	/* Guarda o que foi digitado como cadastro incompleto ('T') */
	private void voltar()
	{
		// A record that was saved before (it has cod) is always saved again; otherwise a draft is
		// written only if some field has a value, and a blank Spinner counts as empty.
		boolean bPreenchido = cvCliente.containsKey("cod");
		for (String sColuna : campos.keySet())
		{
			if (!valor(sColuna).equals(""))
				bPreenchido = true;
		}
		if (bPreenchido)
			salvar("T");
		finish();
	}

	private boolean validar()
	{
		// Fields are checked in array order, and only the first empty one is reported.
		for (String sColuna : OBRIGATORIOS)
		{
			if (!exigir(sColuna))
				return false;
		}
		for (String[] sGrupo : GRUPOS)
		{
			// A group becomes required only once it is started. For example, with ref2 filled but
			// telefone2 empty, the toast asks for telefone2's label and validation fails.
			boolean bIniciado = false;
			for (String sColuna : sGrupo)
			{
				if (!valor(sColuna).equals(""))
					bIniciado = true;
			}
			for (int i = 0; bIniciado && i < sGrupo.length; i++)
			{
				if (!exigir(sGrupo[i]))
					return false;
			}
		}
		return true;
	}

	private boolean exigir(String sColuna)
	{
		if (!valor(sColuna).equals(""))
			return true;
		Toast.makeText(getApplicationContext(), "Preencha o campo " + rotulo(sColuna), Toast.LENGTH_LONG).show();
		return false;
	}

	/* Grava Clientes, DetalhesCliente e Cliente_Novo com o flg_tipo dado; todas as colunas ficam preenchidas
	   (a Exportacao compara as de Cliente_Novo com "" sem testar null) */
	private void salvar(String sFlg)
	{
		// Every field is written to the record of its table, empty ones included, so clearing a
		// field overwrites its stored value with "".
		for (String sColuna : campos.keySet())
			registro(sColuna).put(sColuna, valor(sColuna));
		for (String sColuna : CLIENTE_VAZIOS)
		{
			if (cvCliente.getAsString(sColuna) == null)
				cvCliente.put(sColuna, "");
		}
		// Every save sets the code and the flag on all three records, so concluding after a draft
		// moves the same rows from T to N instead of adding new ones.
		for (ContentValues cv : new ContentValues[]{cvCliente, cvDetalhes, cvClienteNovo})
		{
			cv.put("cod_cliente", sCodCliente);
			cv.put("flg_tipo", sFlg);
		}

		// The value returned by an insert is kept as cod, so later saves in this session update
		// that row.
		if (cvCliente.containsKey("cod"))
			TabelaClientes.update(cvCliente);
		else
			cvCliente.put("cod", TabelaClientes.insert(cvCliente));
		if (cvDetalhes.containsKey("cod"))
			TabelaDetalhesCliente.update(cvDetalhes);
		else
			cvDetalhes.put("cod", TabelaDetalhesCliente.insert(cvDetalhes));
		if (cvClienteNovo.containsKey("cod"))
			TabelaCliente_Novo.update(cvClienteNovo);
		else
			cvClienteNovo.put("cod", TabelaCliente_Novo.insert(cvClienteNovo));
	}

	private ContentValues registro(String sColuna)
	{
		// A table name other than DetalhesCliente or Cliente_Novo always routes to cvCliente.
		if (tabelas.get(sColuna).equals(TabelaDetalhesCliente.NOME))
			return cvDetalhes;
		if (tabelas.get(sColuna).equals(TabelaCliente_Novo.NOME))
			return cvClienteNovo;
		return cvCliente;
	}

	private String valorSalvo(String sColuna)
	{
		String sValor = registro(sColuna).getAsString(sColuna);
		return sValor == null ? "" : sValor;
	}

	private String valor(String sColuna)
	{
		View view = campos.get(sColuna);
		if (view instanceof EditText)
			return ((EditText)view).getText().toString().trim();
		// The Spinner position indexes codigos, which carregarLista built in step with the
		// displayed descriptions; position 0 is the blank item, so an unselected list yields "".
		int iPosicao = ((Spinner)view).getSelectedItemPosition();
		ArrayList<String> arCodigos = codigos.get(sColuna);
		return (arCodigos == null || iPosicao < 0) ? "" : arCodigos.get(iPosicao);
	}

	/* O rótulo de cada campo é o TextView que o antecede no layout */
	private String rotulo(String sColuna)
	{
		// The field must not be the first child, and the child just before it must be a TextView.
		return ((TextView)lnCampos.getChildAt(lnCampos.indexOfChild(campos.get(sColuna)) - 1)).getText().toString();
	}

	/* Preenche o Spinner (primeiro item vazio) e seleciona o valor guardado */
	private void carregarLista(String sColuna)
	{
		// Codes and descriptions are parallel lists with a blank entry at index 0; the column must
		// be one for which sqlLista builds a query.
		ArrayList<String> arCodigos = new ArrayList<String>();
		ArrayList<String> arDescricoes = new ArrayList<String>();
		arCodigos.add("");
		arDescricoes.add("");
		for (ContentValues cv : new DataBaseUtil().executeQueryArrayList(sqlLista(sColuna)))
		{
			arCodigos.add(cv.getAsString("codigo"));
			arDescricoes.add(cv.getAsString("descricao"));
		}
		codigos.put(sColuna, arCodigos);

		Spinner spLista = (Spinner)campos.get(sColuna);
		spLista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arDescricoes));
		// The saved code is selected again. If it is not in the new list, indexOf gives -1 and the
		// blank item at 0 is chosen, as with a municipio saved for a different state.
		spLista.setSelection(Math.max(0, arCodigos.indexOf(valorSalvo(sColuna))));
	}

	private String sqlLista(String sColuna)
	{
		if (sColuna.equals("pessoa"))
			return "SELECT 'J' AS codigo, 'JURÍDICA' AS descricao UNION ALL SELECT 'F', 'FÍSICA'";
		if (sColuna.equals("consumidor"))
			return "SELECT 'N' AS codigo, 'NÃO' AS descricao UNION ALL SELECT 'S', 'SIM'";
		// Both ref_banco1 and ref_banco2 use this bank list.
		if (sColuna.startsWith("ref_banco"))
			return "SELECT DISTINCT cod_banco AS codigo, cod_banco || ' - ' || des_banco AS descricao FROM Banco ORDER BY des_banco";
		if (sColuna.equals("cod_atividade"))
			return "SELECT DISTINCT cod_atividade AS codigo, des_atividade AS descricao FROM Atividade ORDER BY des_atividade";
		if (sColuna.equals("cod_subatividade"))
			return "SELECT DISTINCT cod_sub_atividade AS codigo, descricao FROM SubAtividade WHERE cod_atividade = "
					+ sqlLiteral(valor("cod_atividade")) + " ORDER BY descricao";

		// Chain position 0 is a state list, position 1 the municipalities of the selected state,
		// and position 2 the neighbourhoods of the selected state and municipality; for example,
		// municipio_agencia2 is filtered by the value of estado_agencia2. The activity chain is
		// answered above and never reaches this loop.
		for (String[] sCadeia : CADEIAS)
		{
			if (sCadeia[0].equals(sColuna))
				return "SELECT DISTINCT cod_estado AS codigo, des_estado AS descricao FROM Estado ORDER BY des_estado";
			if (sCadeia[1].equals(sColuna))
				return "SELECT DISTINCT cod_municipio AS codigo, des_municipio AS descricao FROM Municipio WHERE cod_estado = "
						+ sqlLiteral(valor(sCadeia[0])) + " ORDER BY des_municipio";
			if (sCadeia.length > 2 && sCadeia[2].equals(sColuna))
				return "SELECT DISTINCT cod_bairro AS codigo, des_bairro AS descricao FROM Bairro WHERE cod_estado = "
						+ sqlLiteral(valor(sCadeia[0])) + " AND cod_municipio = " + sqlLiteral(valor(sCadeia[1])) + " ORDER BY des_bairro";
		}
		return null;
	}

	private AdapterView.OnItemSelectedListener listaListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Finds the changed Spinner's place in its chain and reloads every later list in
			// order. For example, changing cod_estado reloads cod_municipio and then cod_bairro,
			// so the neighbourhood query sees the new municipality; the last list of a chain
			// reloads nothing.
			for (String[] sCadeia : CADEIAS)
			{
				for (int i = 0; i < sCadeia.length - 1; i++)
				{
					if (campos.get(sCadeia[i]) == parent)
					{
						for (int j = i + 1; j < sCadeia.length; j++)
							carregarLista(sCadeia[j]);
					}
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};

	private View.OnClickListener campoListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			abrirTeclado((EditText)view);
		}
	};

	/* Digitação pelos teclados do cadastro: numérico para campos inputType number, alfanumérico para os demais */
	private void abrirTeclado(final EditText edCampo)
	{
		String sColuna = ((String)edCampo.getTag()).split("\\.")[1];
		// A field counts as numeric when its input type class is TYPE_CLASS_NUMBER, whatever its
		// variation flags.
		boolean bNumerico = (edCampo.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The keyboard layout is set on the builder, and the dialog is shown before the keyboard
		// object is created from it.
		builder.setView(getLayoutInflater().inflate(bNumerico ? R.layout.tecladonumericoclientenovo : R.layout.tecladoalfaclientenovo, null));
		AlertDialog alert = builder.create();
		alert.setTitle(rotulo(sColuna));
		alert.show();

		if (bNumerico)
		{
			final TecladoNumericoClienteNovo teclado = new TecladoNumericoClienteNovo(alert, this);
			teclado.setInput(edCampo.getText().toString());
			// The length from the tag, or null when the tag had none, is handed to the keyboard.
			teclado.sMax(tamanhos.get(sColuna));
			teclado.criarTeclado();
			alert.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// The field changes only when the keyboard reports OK; otherwise the typed
					// text is dropped.
					if (teclado.getOk())
						edCampo.setText(teclado.getInput());
				}
			});
		}
		else
		{
			final TecladoAlfaClienteNovo teclado = new TecladoAlfaClienteNovo(alert, this);
			teclado.setInput(edCampo.getText().toString());
			teclado.sMax(tamanhos.get(sColuna));
			teclado.criarTeclado();
			alert.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					if (teclado.getOk())
						edCampo.setText(teclado.getsVal());
				}
			});
		}
	}

	private static String sqlLiteral(String valor)
	{
		// Wraps the value in quotes for SQL and doubles any embedded apostrophe; null becomes
		// 'null'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
	}
}
