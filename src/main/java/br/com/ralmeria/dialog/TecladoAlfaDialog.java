/*
 * Drives an on-screen keyboard and product search filters that live inside a caller-supplied
 * AlertDialog. criarTeclado looks up the dialog's keys, check boxes, spinners and group field,
 * fills the spinners from SQLite queries on the Grupos and Produtos tables, and wires one shared
 * click listener to every key. Keys edit the search text in edPadrao; OK stores it in sVal and
 * sets the Ok flag before dismissing, while Voltar cancels and leaves Ok false. Choosing a super
 * group opens a multi-choice dialog of its child groups, whose picks become a "; "-separated
 * string. Callers read the results afterwards through the getters.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaGrupos;

import java.util.ArrayList;
import java.util.List;

public class TecladoAlfaDialog {

	/**
	 * Only the first constructor sets context and tecladolocalizar, and criarTeclado, the spinner
	 * adapters and the group dialogs all use them.
	 */
	private Context context = null;
	private View view = null;
	private EditText edPadrao = null;
	/**
	 * Confirmed search text. It is set by setInput or by salvar on OK, and setFields copies it
	 * into edPadrao as the starting text.
	 */
	private String sVal = null;

	private Button bt0 = null;
	private Button bt1 = null;
	private Button bt2 = null;
	private Button bt3 = null;
	private Button bt4 = null;
	private Button bt5 = null;
	private Button bt6 = null;
	private Button bt7 = null;
	private Button bt8 = null;
	private Button bt9 = null;
	private Button btQ = null;
	private Button btW = null;
	private Button btE = null;
	private Button btR = null;
	private Button btT = null;
	private Button btY = null;
	private Button btU = null;
	private Button btI = null;
	private Button btO = null;
	private Button btP = null;
	private Button btA = null;
	private Button btS = null;
	private Button btD = null;
	private Button btF = null;
	private Button btG = null;
	private Button btH = null;
	private Button btJ = null;
	private Button btK = null;
	private Button btL = null;
	private Button btZ = null;
	private Button btX = null;
	private Button btC = null;
	private Button btV = null;
	private Button btB = null;
	private Button btN = null;
	private Button btM = null;
	private Button btBack = null;
	private Button btLimpar = null;
	private Button btEspaco = null;
	private Button btPonto = null;
	private Button btVirgula = null;
	private Button btOk = null;
	private Button btVoltar = null;
	private Button btArroba = null;
	private Button btHifen = null;
	private Button btBarra = null;

	private CheckBox cbCodigo = null;
	private CheckBox cbDescricao = null;
	private CheckBox cbInicio = null;
	private CheckBox cbPromocoes = null;
	private CheckBox cbLancamentos = null;
	private CheckBox cbPagina = null;
	private CheckBox cbMarca = null;
	private CheckBox cbCodBarras = null;
	/**
	 * Static so setcvEsgotado can reach it without an instance. It holds whichever check box the
	 * most recent setWidgets call found, and stays null until then.
	 */
	private static CheckBox cbEsgotado = null;
	private Spinner spSuperGrupo = null;
	private Spinner spMarca = null;
	private Spinner spUnidade = null;
	private EditText edGrupos = null;

	private ContentValues cvSuperGrupo = null;

	private String sNenhumSuperGrupo = null;
	private String sNenhumaMarca = null;
	private String sNenhumaUnidade = null;

	private ArrayList<String> arSuperGrupo = null;
	private ArrayList<String> arMarca = null;
	private ArrayList<String> arUnidade = null;

	private String sSuperGrupo = null;
	/**
	 * Stays "GRUPOS" until groups are confirmed in the group dialog, and goes back to it each time
	 * a super group is chosen. getedGrupos returns this value as is.
	 */
	private String sGrupo = "GRUPOS";
	private String sMarca = null;
	private String sUnidade = null;

	private CategoriaSpinnerAdapter superGrupoAdapter = null;
	private CategoriaSpinnerAdapter marcaAdapter = null;
	private CategoriaSpinnerAdapter unidadeAdapter = null;

	private AlertDialog tecladolocalizar = null;

	/**
	 * Set only by the OK key, so after the dialog closes it tells a confirmed search apart from
	 * one left through Voltar or a cancel.
	 */
	private boolean Ok = false;

	AlertDialog mDialog = null;
	/**
	 * Guard for the list-click handler. It is cleared for a moment while the handler unticks the
	 * "select all" row itself, so that click does not cascade into every group row.
	 */
	boolean selectAll = true;
	/**
	 * Positions, as Integer, of the ticked rows in the group list. Position 0 is the "select all"
	 * row, so group indexes start at 1 and map straight onto the list built by ListarGrupos.
	 */
	final ArrayList seletedItems = new ArrayList();
	/**
	 * Size of the group list including the "select all" row, so the loop over 1..length-1 covers
	 * every group row.
	 */
	int length;

	private View.OnClickListener botaoTecladoListener = new View.OnClickListener() {
		public void onClick(View v) {
			botaoTecladoClick(v);
		}
	};

	/**
	 * The constructor to use before criarTeclado. The dialog must already contain the keyboard
	 * layout, because setWidgets looks every view up inside it.
	 */
	public TecladoAlfaDialog(Context context, AlertDialog tecladolocalizar) {
		super();
		this.context = context;
		this.tecladolocalizar = tecladolocalizar;
	}

	/**
	 * Leaves context and tecladolocalizar null, so an instance built this way can use the text
	 * getters but cannot run criarTeclado.
	 */
	public TecladoAlfaDialog(View view, EditText edPadrao) {
		super();
		this.view = view;
		this.edPadrao = edPadrao;
	}

	/**
	 * Order matters: setFields and setEvents use the widgets that setWidgets assigns, and
	 * setEvents' listeners read the lists that setFields fills.
	 */
	public void criarTeclado() {
		setWidgets();
		setFields();
		setEvents();
	}

	/**
	 * Call before criarTeclado to prefill the text box, since setFields copies sVal into edPadrao
	 * only once.
	 */
	public void setInput(String val) {
		sVal = val;
	}

	public String getInput() {
		return sVal;
	}

	/**
	 * Returns the live text of the field, which can differ from sVal until OK runs salvar.
	 */
	public String getEdtPadrao() {
		return edPadrao.getText().toString();
	}

	public EditText getEdPadrao() {
		return edPadrao;
	}
	
	public CheckBox getCbCodigo() {
		return cbCodigo;
	}

	public CheckBox getCbDescricao() {
		return cbDescricao;
	}
	
	public CheckBox getcbMarca() {
		return cbMarca;
	}

	public String getspSuperGrupo() {
		return sSuperGrupo;
	}

	/**
	 * Returns "GRUPOS" when no group has been confirmed, otherwise names joined with "; ", each
	 * one followed by the separator.
	 */
	public String getedGrupos() {
		return sGrupo;
	}

	/**
	 * Returns the "MARCA" placeholder while the spinner's first row is selected, and null only
	 * after onNothingSelected.
	 */
	public String getspMarca() {
		return sMarca;
	}

	public String getspUnidade() {
		return sUnidade;
	}
	
	public CheckBox getCbInicio() {
		return cbInicio;
	}

	public CheckBox getCbPromocoes() {
		return cbPromocoes;
	}

	public CheckBox getCbPagina() {
		return cbPagina;
	}

	public CheckBox getCbEsgotado() {
		return cbEsgotado;
	}

	public CheckBox getCbCodBarras() {
		return cbCodBarras;
	}

	/**
	 * Replaces any EditText handed to the second constructor with the one found in the dialog.
	 * Every lookup returns null if the dialog lacks that id.
	 */
	private void setWidgets() {
		bt0 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_0);
		bt1 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_1);
		bt2 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_2);
		bt3 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_3);
		bt4 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_4);
		bt5 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_5);
		bt6 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_6);
		bt7 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_7);
		bt8 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_8);
		bt9 = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_9);
		btQ = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_q);
		btW = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_w);
		btE = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_e);
		btR = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_r);
		btT = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_t);
		btY = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_y);
		btU = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_u);
		btI = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_i);
		btO = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_o);
		btP = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_p);
		btA = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_a);
		btS = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_s);
		btD = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_d);
		btF = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_f);
		btG = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_g);
		btH = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_h);
		btJ = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_j);
		btK = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_k);
		btL = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_l);
		btZ = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_z);
		btX = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_x);
		btC = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_c);
		btV = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_v);
		btB = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_b);
		btN = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_n);
		btM = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_m);
		btBack = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_back);
		btLimpar = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_limpar);
		btEspaco = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_espaco);
		edPadrao = (EditText) tecladolocalizar.findViewById(R.id.Localizar_teclado_inputLocalizar);
		btPonto = (Button) tecladolocalizar.findViewById(R.id.TecladoLocalizar_teclado_ponto);
		btVirgula = (Button) tecladolocalizar.findViewById(R.id.TecladoLocalizar_teclado_virgula);
		btOk = (Button) tecladolocalizar.findViewById(R.id.TecladoLocalizar_teclado_ok);
		btVoltar = (Button) tecladolocalizar.findViewById(R.id.TecladoLocalizar_teclado_voltar);
		btArroba = (Button) tecladolocalizar.findViewById(R.id.TecladoAlfa_teclado_arroba);
		btHifen = (Button) tecladolocalizar.findViewById(R.id.TecladoLocalizar_teclado_hifen);
		btBarra = (Button) tecladolocalizar.findViewById(R.id.TecladoLocalizar_teclado_barra);
		cbCodigo = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_codigo);
		cbDescricao = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_descricao);
		cbInicio = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_inicio);
		cbPromocoes = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_promocao);
		cbLancamentos = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_lancamento);
		cbPagina = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_pagina);
		cbMarca = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_marca);
		cbEsgotado = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_esgotado);
		cbCodBarras = (CheckBox) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_codBarras);
		spSuperGrupo = (Spinner) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_spSuperGrupo);
		spMarca = (Spinner) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_spMarca);
		spUnidade = (Spinner) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_spDescunidade);
		edGrupos = (EditText) tecladolocalizar.findViewById(R.id.TecladoLocalizar_produtobuscaview_EdGrupo);
	}

	/**
	 * Works only after setWidgets has assigned cbEsgotado. GONE also removes the box from the
	 * layout, unlike INVISIBLE.
	 */
	public static void setcvEsgotado(boolean ativo){
		if (ativo) cbEsgotado.setVisibility(View.VISIBLE);
		else cbEsgotado.setVisibility(View.GONE);
	}

	/**
	 * Each list gets its placeholder inserted at index 0, so spinner position 0 means "no filter"
	 * and spinner positions index the same ArrayLists the listeners read. Example: brands [X, Y]
	 * become [MARCA, X, Y], and position 2 gives Y.
	 */
	private void setFields() {
		sNenhumSuperGrupo = "SUPER GRUPO";
		sNenhumaMarca = "MARCA";
		sNenhumaUnidade = "UNIDADE";

		edPadrao.setText(sVal);
		// The sold-out filter starts unticked every time the keyboard is built.
		cbEsgotado.setChecked(false);

		arSuperGrupo = ListarSuperGrupo();
		arSuperGrupo.add(0, sNenhumSuperGrupo);
		superGrupoAdapter = new CategoriaSpinnerAdapter(context, android.R.layout.simple_spinner_item, arSuperGrupo);
		spSuperGrupo.setAdapter(superGrupoAdapter);

		arMarca = ListarMarca();
		arMarca.add(0, sNenhumaMarca);
		marcaAdapter = new CategoriaSpinnerAdapter(context, android.R.layout.simple_spinner_item, arMarca);
		spMarca.setAdapter(marcaAdapter);

		arUnidade = ListarUnidade();
		arUnidade.add(0, sNenhumaUnidade);
		unidadeAdapter = new CategoriaSpinnerAdapter(context, android.R.layout.simple_spinner_item, arUnidade);
		spUnidade.setAdapter(unidadeAdapter);
	}

	/**
	 * Every key shares botaoTecladoListener, which tells keys apart by view id in
	 * botaoTecladoClick.
	 */
	private void setEvents() {
		bt0.setOnClickListener(botaoTecladoListener);
		bt1.setOnClickListener(botaoTecladoListener);
		bt2.setOnClickListener(botaoTecladoListener);
		bt3.setOnClickListener(botaoTecladoListener);
		bt4.setOnClickListener(botaoTecladoListener);
		bt5.setOnClickListener(botaoTecladoListener);
		bt6.setOnClickListener(botaoTecladoListener);
		bt7.setOnClickListener(botaoTecladoListener);
		bt8.setOnClickListener(botaoTecladoListener);
		bt9.setOnClickListener(botaoTecladoListener);
		btQ.setOnClickListener(botaoTecladoListener);
		btW.setOnClickListener(botaoTecladoListener);
		btE.setOnClickListener(botaoTecladoListener);
		btR.setOnClickListener(botaoTecladoListener);
		btT.setOnClickListener(botaoTecladoListener);
		btY.setOnClickListener(botaoTecladoListener);
		btU.setOnClickListener(botaoTecladoListener);
		btI.setOnClickListener(botaoTecladoListener);
		btO.setOnClickListener(botaoTecladoListener);
		btP.setOnClickListener(botaoTecladoListener);
		btA.setOnClickListener(botaoTecladoListener);
		btS.setOnClickListener(botaoTecladoListener);
		btD.setOnClickListener(botaoTecladoListener);
		btF.setOnClickListener(botaoTecladoListener);
		btG.setOnClickListener(botaoTecladoListener);
		btH.setOnClickListener(botaoTecladoListener);
		btJ.setOnClickListener(botaoTecladoListener);
		btK.setOnClickListener(botaoTecladoListener);
		btL.setOnClickListener(botaoTecladoListener);
		btZ.setOnClickListener(botaoTecladoListener);
		btX.setOnClickListener(botaoTecladoListener);
		btC.setOnClickListener(botaoTecladoListener);
		btV.setOnClickListener(botaoTecladoListener);
		btB.setOnClickListener(botaoTecladoListener);
		btN.setOnClickListener(botaoTecladoListener);
		btM.setOnClickListener(botaoTecladoListener);
		btBack.setOnClickListener(botaoTecladoListener);
		btLimpar.setOnClickListener(botaoTecladoListener);
		btEspaco.setOnClickListener(botaoTecladoListener);
		btPonto.setOnClickListener(botaoTecladoListener);
		btVirgula.setOnClickListener(botaoTecladoListener);
		btOk.setOnClickListener(botaoTecladoListener);
		btVoltar.setOnClickListener(botaoTecladoListener);
		btArroba.setOnClickListener(botaoTecladoListener);
		btHifen.setOnClickListener(botaoTecladoListener);
		btBarra.setOnClickListener(botaoTecladoListener);

		spSuperGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Any new super-group choice throws away the previous group picks. Picking a real
			// super group opens the group dialog at once, while the placeholder only resets.
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				sSuperGrupo = arSuperGrupo.get(arg2);
				edGrupos.setText("");
				sGrupo = "GRUPOS";
				// The literal matches sNenhumSuperGrupo, so this skips the placeholder row as well
				// as empty descriptions.
				if (!sSuperGrupo.equalsIgnoreCase("SUPER GRUPO") && !sSuperGrupo.equals("")) {
					onDialog();
				}

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spMarca.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				sMarca = arMarca.get(arg2);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				sMarca = null;
			}
		});

		spUnidade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				sUnidade = arUnidade.get(arg2);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
				sUnidade = null;
			}
		});

		// Tapping the group field reopens the dialog for the current super group, or warns that a
		// super group must be picked first.
		edGrupos.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (!sSuperGrupo.equalsIgnoreCase("SUPER GRUPO")){
					onDialog();
				} else {
					mensagemSelecionarSuperGrupo();
				}

			}
			
		});
	}

	/**
	 * ListarGrupos runs once inside onCreateDialog and again here. Both use the current
	 * sSuperGrupo, so length matches the rows shown.
	 */
	public void onDialog(){

		mDialog = onCreateDialog(null);
		mDialog.show();

		length = ListarGrupos().size();

		// This handler takes the place of a multi-choice listener. The ListView has already
		// toggled the row's check state when it runs, so isItemChecked gives the new state.
		final ListView listView = mDialog.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Tapping row 0 makes every group row match the new state of "select all".
				// performItemClick toggles a row and runs this handler again for it, and that
				// nested call adds or removes the row in seletedItems. Example: with row 0 just
				// ticked and row 2 unticked, the loop drops 2, clicks it, and the nested call adds
				// 2 back as ticked.
				boolean check = listView.isItemChecked(position);
				if (position == 0)
				{
					if (selectAll == true)
					{
						seletedItems.clear();
						// seletedItems is cleared first and rebuilt from the current checks, so
						// rows that need no toggle keep their true state in it.
						for (int i = 1; i < length; i++)
						{
							if (listView.isItemChecked(i))
							{
								seletedItems.add(i);
							}
							else
								seletedItems.remove(Integer.valueOf(i));
							if (check && !listView.isItemChecked(i) || !check && listView.isItemChecked(i))
								listView.performItemClick(listView, i, 0);
						}
					}
				}
				else
				{
					// The click on row 0 runs this handler again with position 0. selectAll is
					// false during that call, so the other rows keep their ticks and only the
					// header is unticked.
					if (check == false && listView.isItemChecked(0) == true)
					{
						// An item was unchecked: uncheck the select-all entry too
						selectAll = false;
						listView.performItemClick(listView, 0, 0);
						selectAll = true;
					}
					// Keeps seletedItems in step with the row's new check state. remove uses
					// Integer.valueOf so it removes the value rather than treating the position as
					// a list index.
					if (listView.isItemChecked(position) == true)
					{
						seletedItems.add(position);
					}
					else
						seletedItems.remove(Integer.valueOf(position));
				}
			}
		});

	}

	/**
	 * Builds a new multi-choice dialog from the groups of the current super group. All rows start
	 * unticked, matching the cleared seletedItems. The savedInstanceState argument is not read.
	 */
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {

		final List<String> sNomeGrupos = ListarGrupos();

		CharSequence[] listItems = sNomeGrupos.toArray(new CharSequence[sNomeGrupos.size()]);

		seletedItems.clear();

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);

		String title = "";
		// A line break comes before the title text.
		title += "\r\n";
		title += context.getResources().getText(R.string.selecioneOsGrupos);

		builder.setTitle(title)
		.setMultiChoiceItems(listItems, null, null)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialogInterface, int i)
			{ 
				String sGrupos = "";
				for (Object object : seletedItems.toArray())
				{
					int toInt = Integer.parseInt(object.toString());
					sGrupos = sGrupos + sNomeGrupos.get(toInt) + "; ";
				}

				edGrupos.setText(sGrupos);
				sGrupo = sGrupos;
			}
		}).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() 
	{
		// Cancel leaves edGrupos and sGrupo as they were.
		public void onClick(DialogInterface dialog, int which) { 
		}
	});

		return builder.create();

	}

	/**
	 * Modal warning with one OK button that does nothing beyond closing the dialog.
	 * setCancelable(false) blocks back-key and outside-tap dismissal.
	 */
	private void mensagemSelecionarSuperGrupo(){
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
		{
			public void onClick( DialogInterface dialog, int which ) { }
		};

		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder.setCancelable(false);
		builder.setMessage( context.getResources().getString(R.string.selecioneSuperGruposPrimeiro) )
		.setPositiveButton(context.getResources().getString(R.string.msgOK), okListener);
		builder.setTitle("")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(context.getResources().getText(R.string.app_name));
		AlertDialog redDEMsgDialog = builder.create();
		redDEMsgDialog.show();

		// Font sizes are set after show(), once the dialog's message view and buttons have been
		// created, because findViewById and getButton depend on that.
		WindowManager.LayoutParams m = redDEMsgDialog.getWindow().getAttributes();
		TextView msg = (TextView) redDEMsgDialog.findViewById(android.R.id.message);
		msg.setTextSize(23);
		TextView bt = (TextView) redDEMsgDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		bt.setTextSize(18);
	}

	// Doubles single quotes so the value can sit inside a SQL string literal
	private static String escaparSql(String valor) {
		return valor == null ? null : valor.replace("'", "''");
	}

	private List<String> ListarGrupos(){
		
		ContentValues cv = TabelaGrupos.listarWhere("WHERE des_grupo = '" + escaparSql(sSuperGrupo) + "' AND flg_super_grupo = '000' LIMIT 1");
		String sCodSuper = cv.getAsString("cod_super_grupo");
		
		// The cursor ends past the last row when its position equals the count. With no rows the
		// loop body never runs, and the list holds only the "select all" entry.
		Cursor cursor = Banco.db.rawQuery("SELECT des_grupo FROM Grupos WHERE cod_super_grupo = '" + escaparSql(sCodSuper) + "' AND flg_super_grupo <> '000' ORDER BY des_grupo", null);
		cursor.moveToFirst();
		int numRows = cursor.getCount();
		int numColumns = cursor.getColumnCount();

		List<String> lista = new ArrayList<String>();

		String sNomeGrupos = "";

		lista.add("SELECIONAR TODOS");

		while (cursor.getPosition() < numRows) { 

			sNomeGrupos = new String();

			for (int i = 0; i < numColumns; i++) {
				sNomeGrupos = cursor.getString(i);
			}

			lista.add(sNomeGrupos);
			cursor.moveToNext();
		}
		cursor.close();
		return lista;
	}

	/**
	 * Lists super groups (rows flagged '000') sorted by description. The inner loop overwrites the
	 * value on each pass, so each row adds only its last column's string, whatever SELECT *
	 * returns.
	 */
	private ArrayList<String> ListarSuperGrupo(){
		Cursor cursor = Banco.db.rawQuery("SELECT * FROM Grupos WHERE flg_super_grupo == '000' ORDER BY des_grupo", null);
		cursor.moveToFirst();
		int numRows = cursor.getCount();
		int numColumns = cursor.getColumnCount();

		ArrayList<String> arListaSuperGrupo = new ArrayList<String>();
		String noSuperGrupo = "";

		while (cursor.getPosition() < numRows) { 

			noSuperGrupo = new String();

			for (int i = 0; i < numColumns; i++) {
				noSuperGrupo = cursor.getString(i);
			}

			arListaSuperGrupo.add(noSuperGrupo);
			cursor.moveToNext();
		}
		cursor.close();
		return arListaSuperGrupo;
	}

	/**
	 * One entry per distinct brand in Produtos, sorted. A NULL brand is added to the list as a
	 * null entry.
	 */
	private ArrayList<String> ListarMarca(){
		Cursor cursor = Banco.db.rawQuery("SELECT DISTINCT marca from Produtos ORDER BY marca", null);
		cursor.moveToFirst();
		int numRows = cursor.getCount();
		int numColumns = cursor.getColumnCount();

		ArrayList<String> arListaMarca = new ArrayList<String>();
		String noMarca = "";

		while (cursor.getPosition() < numRows) { 

			noMarca = new String();

			for (int i = 0; i < numColumns; i++) {
				noMarca = cursor.getString(i);
			}

			arListaMarca.add(noMarca);
			cursor.moveToNext();
		}
		cursor.close();
		return arListaMarca;
	}

	/**
	 * Same pattern as ListarMarca, but for the distinct unit values in Produtos.
	 */
	private ArrayList<String> ListarUnidade(){
		Cursor cursor = Banco.db.rawQuery("SELECT DISTINCT unidade from Produtos ORDER BY unidade", null);
		cursor.moveToFirst();
		int numRows = cursor.getCount();
		int numColumns = cursor.getColumnCount();

		ArrayList<String> arListaUnidade = new ArrayList<String>();
		String noUnidade = "";

		while (cursor.getPosition() < numRows) { 

			noUnidade = new String();

			for (int i = 0; i < numColumns; i++) {
				noUnidade = cursor.getString(i);
			}

			arListaUnidade.add(noUnidade);
			cursor.moveToNext();
		}
		cursor.close();
		return arListaUnidade;
	}


	/**
	 * Every key press rewrites the whole field with the key's text added at the end.
	 */
	private void appendInput(String sNum) {
		edPadrao.setText(edPadrao.getText().toString().concat(sNum));
	}

	private void limpar() {
		edPadrao.setText("");
	}

	/**
	 * Drops the last character and does nothing on an empty field, so repeated presses cannot
	 * underflow.
	 */
	private void backInput() {
		String sAux = edPadrao.getText().toString();
		if (sAux.length() > 0) {
			edPadrao.setText(sAux.substring(0, sAux.length() - 1));
		}
	}

	/**
	 * cancel() rather than dismiss(), and Ok stays false, so callers can tell this exit apart from
	 * OK.
	 */
	private void voltar() {
		tecladolocalizar.cancel();
	}

	/**
	 * Trims one trailing dot before saving. Example: "12." becomes "12" in both sVal and the
	 * field. Any other non-empty text is stored unchanged.
	 */
	private void salvar() {
		String sInput = edPadrao.getText().toString();
		
		if (sInput.equals("")){
			sVal = "";
			edPadrao.setText(sVal);
		} else {
			if (sInput.endsWith(".")) {
				sVal = sInput.substring(0, sInput.length()-1);
				edPadrao.setText(sVal);
			} else if (sInput.length() >= 0) {
				sVal = sInput;
			}
		}
	}

	/**
	 * Maps each key id to its action. Letter keys append lower case, and any other view using this
	 * listener appends its own button label.
	 */
	private void botaoTecladoClick(View v) {
		switch (v.getId()) {
			case R.id.TecladoAlfa_teclado_0:
				appendInput("0");
				break;
			case R.id.TecladoAlfa_teclado_1:
				appendInput("1");
				break;
			case R.id.TecladoAlfa_teclado_2:
				appendInput("2");
				break;
			case R.id.TecladoAlfa_teclado_3:
				appendInput("3");
				break;
			case R.id.TecladoAlfa_teclado_4:
				appendInput("4");
				break;
			case R.id.TecladoAlfa_teclado_5:
				appendInput("5");
				break;
			case R.id.TecladoAlfa_teclado_6:
				appendInput("6");
				break;
			case R.id.TecladoAlfa_teclado_7:
				appendInput("7");
				break;
			case R.id.TecladoAlfa_teclado_8:
				appendInput("8");
				break;
			case R.id.TecladoAlfa_teclado_9:
				appendInput("9");
				break;
			case R.id.TecladoAlfa_teclado_q:
				appendInput("q");
				break;
			case R.id.TecladoAlfa_teclado_w:
				appendInput("w");
				break;
			case R.id.TecladoAlfa_teclado_e:
				appendInput("e");
				break;
			case R.id.TecladoAlfa_teclado_r:
				appendInput("r");
				break;
			case R.id.TecladoAlfa_teclado_t:
				appendInput("t");
				break;
			case R.id.TecladoAlfa_teclado_y:
				appendInput("y");
				break;
			case R.id.TecladoAlfa_teclado_u:
				appendInput("u");
				break;
			case R.id.TecladoAlfa_teclado_i:
				appendInput("i");
				break;
			case R.id.TecladoAlfa_teclado_o:
				appendInput("o");
				break;
			case R.id.TecladoAlfa_teclado_p:
				appendInput("p");
				break;
			case R.id.TecladoAlfa_teclado_a:
				appendInput("a");
				break;
			case R.id.TecladoAlfa_teclado_s:
				appendInput("s");
				break;
			case R.id.TecladoAlfa_teclado_d:
				appendInput("d");
				break;
			case R.id.TecladoAlfa_teclado_f:
				appendInput("f");
				break;
			case R.id.TecladoAlfa_teclado_g:
				appendInput("g");
				break;
			case R.id.TecladoAlfa_teclado_h:
				appendInput("h");
				break;
			case R.id.TecladoAlfa_teclado_j:
				appendInput("j");
				break;
			case R.id.TecladoAlfa_teclado_k:
				appendInput("k");
				break;
			case R.id.TecladoAlfa_teclado_l:
				appendInput("l");
				break;
			case R.id.TecladoAlfa_teclado_z:
				appendInput("z");
				break;
			case R.id.TecladoAlfa_teclado_x:
				appendInput("x");
				break;
			case R.id.TecladoAlfa_teclado_c:
				appendInput("c");
				break;
			case R.id.TecladoAlfa_teclado_v:
				appendInput("v");
				break;
			case R.id.TecladoAlfa_teclado_b:
				appendInput("b");
				break;
			case R.id.TecladoAlfa_teclado_n:
				appendInput("n");
				break;
			case R.id.TecladoAlfa_teclado_m:
				appendInput("m");
				break;
			case R.id.TecladoAlfa_teclado_back:
				backInput();
				break;
			case R.id.TecladoAlfa_teclado_limpar:
				limpar();
				break;
			case R.id.TecladoAlfa_teclado_espaco:
				appendInput(" ");
				break;
			case R.id.TecladoAlfa_teclado_arroba:
				appendInput("@");
				break;
			case R.id.TecladoLocalizar_teclado_ponto:
				appendInput(".");
				break;
			case R.id.TecladoLocalizar_teclado_virgula:
				appendInput(",");
				break;
			case R.id.TecladoLocalizar_teclado_hifen:
				appendInput("-");
				break;
			case R.id.TecladoLocalizar_teclado_barra:
				appendInput("/");
				break;
			case R.id.TecladoLocalizar_teclado_voltar:
				voltar();
				break;
			case R.id.TecladoLocalizar_teclado_ok:
				// Ok is set before dismiss so that anything checking getOk during dismissal
				// already sees the confirmed state.
				Ok = true;
				salvar();
				tecladolocalizar.dismiss(); 
				break;
			default:
				appendInput(((Button) v).getText().toString());
				break;
		}
	}

	public Boolean getOk() {
		return Ok;
	}

	/**
	 * Reads the field directly and trims it, unlike getInput, which returns the sVal saved on OK.
	 */
	public String getsVal() {
		return edPadrao.getText().toString().trim();
	}

	public CheckBox getCbLancamentos() {
		return cbLancamentos;
	}

	public void setCbLancamentos(CheckBox cbLancamentos) {
		this.cbLancamentos = cbLancamentos;
	}

	/**
	 * Holds the ArrayList it is given, so getCount and getItem reflect any later change to that
	 * list, such as the placeholder at index 0. getItemId is just the position.
	 */
	private class CategoriaSpinnerAdapter extends ArrayAdapter<String> {

		private ArrayList<String> items;

		public CategoriaSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public String getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses convertView when given one. The platform's simple_spinner_item layout is a
		 * TextView with id text1, so that TextView is returned as the row view.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup Parent) {
			View view = null;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(android.R.layout.simple_spinner_item, null);
			} else {
				view = convertView;
			}

			TextView tvSpinner = (TextView) view
			.findViewById(android.R.id.text1);

			tvSpinner.setText(items.get(position));
			return tvSpinner;
		}

		/**
		 * Same recycling as getView, but with the drop-down layout and black text.
		 */
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(android.R.layout.simple_spinner_dropdown_item, null);
			} else {
				view = convertView;
			}

			TextView tvSpinner = (TextView) view
			.findViewById(android.R.id.text1);

			tvSpinner.setTextColor(Color.BLACK);
			tvSpinner.setText(items.get(position));
			return tvSpinner;
		}

	}

}
