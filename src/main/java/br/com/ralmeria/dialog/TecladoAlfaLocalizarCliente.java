/*
 * Runs an on-screen keyboard and filter panel inside an already shown AlertDialog for searching
 * clients. The user types into one text field, picks a single search mode from a group of
 * checkboxes, and picks state, city, neighbourhood and activity filters from lists loaded from the
 * local database. criarTeclado must run once after the dialog's layout exists: it looks up the
 * widgets, sets the default filter values and loads the initial text, then attaches the listeners.
 * Picking a state opens the city list, and picking a city opens the neighbourhood list. After the
 * dialog closes, the caller reads the typed text, the OK flags, the checkboxes and the chosen
 * filter codes through the getters.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.util.DataBaseUtil;

import java.util.ArrayList;

public class TecladoAlfaLocalizarCliente {

	private Context context		= null;
	private View view 			= null;
	private EditText edPadrao 	= null;
	/**
	 * Committed search text. setInput sets it before criarTeclado, which copies it into edPadrao.
	 * salvar overwrites it only when OK is pressed, so it can differ from what the field shows
	 * while the user is typing.
	 */
	private String sVal 		= null;

	private Button bt0 			= null;
	private Button bt1 			= null;
	private Button bt2 			= null;
	private Button bt3 			= null;
	private Button bt4 			= null;
	private Button bt5 			= null;
	private Button bt6 			= null;
	private Button bt7 			= null;
	private Button bt8 			= null;
	private Button bt9 			= null;

	private Button btQ			= null;
	private Button btW			= null;
	private Button btE			= null;
	private Button btR			= null;
	private Button btT			= null;
	private Button btY			= null;
	private Button btU			= null;
	private Button btI			= null;
	private Button btO			= null;
	private Button btP			= null;

	private Button btA			= null;
	private Button btS			= null;
	private Button btD			= null;
	private Button btF			= null;
	private Button btG			= null;
	private Button btH			= null;
	private Button btJ			= null;
	private Button btK			= null;
	private Button btL			= null;

	private Button btZ			= null;
	private Button btX			= null;
	private Button btC			= null;
	private Button btV			= null;
	private Button btB			= null;
	private Button btN			= null;
	private Button btM			= null;

	private Button btBack		= null;
	private Button btLimpar		= null;
	private Button btEspaco		= null;
	private Button btPonto		= null;
	private Button btVirgula	= null;
	private Button btOk			= null;
	private Button btVoltar		= null;
	private Button btArroba		= null;

	private CheckBox cbNome			=	null;
	private CheckBox cbEndereco		= 	null;
	private CheckBox cbCep 			= 	null;
	private CheckBox cbFone 		= 	null;
	private CheckBox cbCnpj 		= 	null;
	private CheckBox cbCodigo 		= 	null;
	private CheckBox cbAtivo 		= 	null;
	private CheckBox cbInativo 		= 	null;
	/**
	 * Re-entry guard for checkListener. It is true only while the listener is unchecking and
	 * rechecking the boxes itself, so the change events those calls fire are ignored.
	 */
	private boolean ctrlCheck 		=   false;
	/**
	 * Set to true only by the OK key, so after the dialog is dismissed the caller can tell a
	 * confirmed search from one left with the back key.
	 */
	private boolean bBotaoOk		= 	false;

	//----------------------------------------------------------------------
	private EditText edEstado 	=	null;
	private EditText edCidade 	=	null;
	private EditText edBairro 	=	null;
	private EditText edAtividade 	=	null;

	/**
	 * Placeholder rows meaning "no filter chosen". Each holds code -1 and an upper-case label, and
	 * setFields uses them as the starting selections.
	 */
	private ContentValues cvNenhumEstado	=	null;
	private ContentValues cvNenhumCidade	=	null;
	private ContentValues cvNenhumBairro	=	null;
	private ContentValues cvNenhumaAtividade	=	null;
	private ArrayList<ContentValues> arEstado 	= 	null;
	private ArrayList<ContentValues> arCidade 	= 	null;
	private ArrayList<ContentValues> arBairro 	= 	null;
	/**
	 * The current filter selections. Each starts as its placeholder and is replaced by the row
	 * tapped in the matching list dialog, so after setFields none of them is null.
	 */
	private ContentValues cvEstado 				= 	null;
	private ContentValues cvCidade				= 	null;
	private ContentValues cvBairro				= 	null;
	private ContentValues cvAtividade				= 	null;

	private EstadoAdapter estadoAdapter = null;
	private CidadeAdapter cidadeAdapter = null;
	private BairroAdapter bairroAdapter = null;
	private AtividadesAdapter atividadesAdapter = null;
	
	
	//----------------------------------------------------------------------

	private AlertDialog tecladolocalizarcliente= null;

	/**
	 * Set together with bBotaoOk when OK is pressed. getOk exposes it as a Boolean.
	 */
	private boolean Ok				= false;

	/**
	 * The constructor criarTeclado needs. Every widget lookup and both dismiss calls go through
	 * this dialog, and context is used for the list dialogs, toasts and layout inflation.
	 */
	public TecladoAlfaLocalizarCliente(Context context, AlertDialog tecladolocalizarcliente){
		this.context = context;
		this.tecladolocalizarcliente = tecladolocalizarcliente;
	}

	/**
	 * Sets only view and edPadrao and leaves context and the dialog null. setWidgets reads from
	 * the dialog and also replaces edPadrao.
	 */
	public TecladoAlfaLocalizarCliente(View view, EditText edPadrao){
		this.view = view;
		this.edPadrao = edPadrao;
	}

	/**
	 * The order matters. setFields writes into edPadrao and setEvents attaches listeners to the
	 * buttons, and both need the fields that setWidgets fills first. The dialog must already be
	 * created or shown, because AlertDialog.findViewById returns null before its content is
	 * inflated.
	 */
	public void criarTeclado(){
		this.setWidgets();
		this.setFields();
		this.setEvents();
	}

	/**
	 * Call this before criarTeclado so setFields puts the value into the input field. Calling it
	 * afterwards changes only sVal.
	 */
	public void setInput(String value) {
		sVal = value;
	}

	public String getInput() {
		return sVal;
	}

	/**
	 * Returns the live field text untrimmed, unlike getsVal, which trims it.
	 */
	public String getEdtPadrao(){
		return edPadrao.getText().toString();
	}

	public boolean isbBotaoOk() {
		return bBotaoOk;
	}

	public void setbBotaoOk(boolean bBotaoOk) {
		this.bBotaoOk = bBotaoOk;
	}

	public EditText getEdPadrao() {
		return edPadrao;
	}

	public CheckBox getCbNome() {
		return cbNome;
	}

	public CheckBox getCbEndereco() {
		return cbEndereco;
	}

	public CheckBox getCbCep() {
		return cbCep;
	}

	public CheckBox getCbFone() {
		return cbFone;
	}

	public CheckBox getCbCnpj() {
		return cbCnpj;
	}

	public CheckBox getCbCodigo() {
		return cbCodigo;
	}

	public CheckBox getCbAtivo() {
		return cbAtivo;
	}

	public CheckBox getCbInativo() {
		return cbInativo;
	}

	// ---------------------------------------------------------------------------------------------------------------
	public String getspEstado() {
		// Each of these four getters returns the stored code as a string. Before any pick they
		// return "-1" from the placeholder row, so callers can test for that value to mean "no
		// filter".
		return cvEstado.getAsString("cod_estado");
	}

	public String getspCidade() {
		return cvCidade.getAsString("cod_municipio");
	}

	public String getspBairro() {
		return cvBairro.getAsString("cod_bairro");
	}
	
	public String getspAtividade() {
		return cvAtividade.getAsString("cod_atividade");
	}
	// ---------------------------------------------------------------------------------------------------------------

	private void setWidgets(){
		// Every key, checkbox and filter field is looked up in the dialog's own view tree by its
		// resource id.
		bt0 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_0);
		bt1 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_1);
		bt2 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_2);
		bt3 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_3);
		bt4 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_4);
		bt5 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_5);
		bt6 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_6);
		bt7 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_7);
		bt8 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_8);
		bt9 			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_9);

		btQ				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_q);
		btW				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_w);
		btE				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_e);
		btR				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_r);
		btT				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_t);
		btY				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_y);
		btU				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_u);
		btI				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_i);
		btO				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_o);
		btP				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_p);

		btA				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_a);
		btS				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_s);
		btD				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_d);
		btF				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_f);
		btG				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_g);
		btH				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_h);
		btJ				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_j);
		btK				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_k);
		btL				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_l);

		btZ				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_z);
		btX				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_x);
		btC				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_c);
		btV				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_v);
		btB				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_b);
		btN				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_n);
		btM				= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_m);

		btBack			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_back);
		btLimpar		= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_limpar);
		btEspaco		= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_espaco);
		// This replaces any edPadrao passed to the second constructor with the dialog's own input
		// field.
		edPadrao		= (EditText) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_inputLocalizar);
		btPonto			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_ponto);
		btVirgula		= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_virgula);
		btOk			= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_ok);
		btVoltar		= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_voltar);
		btArroba		= (Button) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_teclado_arroba);

		//CheckBox----------------------------------------------------------------------------------------
		cbNome = (CheckBox) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_cbNome);
		cbEndereco =(CheckBox) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_cbEndereco); 
		cbCep =(CheckBox) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_cbCep); 
		cbFone =(CheckBox) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_cbFone);
		cbCnpj =(CheckBox) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_cbCnpj);
		cbCodigo =(CheckBox) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_cbCodigo); 
		cbAtivo =(CheckBox) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_cbAtivo); 
		cbInativo =(CheckBox) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_cbInativo);
		//Filtros ------------------------------------------------------------------------------------------
		edEstado =(EditText) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_edEstado);
		edCidade =(EditText) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_edCidade);
		edBairro =(EditText) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_edBairro);
		edAtividade =(EditText) tecladolocalizarcliente.findViewById(R.id.TecladoLocalizarCliente_edAtividade);
		
		//----------------------------------------------------------------------------------------------------
	}

	/**
	 * Builds the four placeholder rows, makes them the current selections, shows sVal in the input
	 * field and loads the state list. If setInput was never called, sVal is null and the field is
	 * set from that null value.
	 */
	private void setFields() {

		//-----------------------------------------------------------------------------------------------
		cvNenhumEstado = new ContentValues();
		// -1 is stored as an integer, and getAsString turns it into "-1" when it is placed into
		// SQL filters or returned by the getters.
		cvNenhumEstado.put("cod_estado", -1);
		cvNenhumEstado.put("des_estado", "ESTADO");
		cvEstado = cvNenhumEstado;
		//--------------------------------------------------------------------------------------------------
		cvNenhumCidade = new ContentValues();
		cvNenhumCidade.put("cod_municipio", -1);
		cvNenhumCidade.put("des_municipio", "CIDADE");
		cvCidade = cvNenhumCidade;
		//--------------------------------------------------------------------------------------------------
		cvNenhumBairro = new ContentValues();
		cvNenhumBairro.put("cod_bairro", -1);
		cvNenhumBairro.put("des_bairro", "BAIRRO");
		cvBairro = cvNenhumBairro;
		//--------------------------------------------------------------------------------------------------
		cvNenhumaAtividade = new ContentValues();
		cvNenhumaAtividade.put("cod_atividade", -1);
		cvNenhumaAtividade.put("des_atividade", "ATIVIDADE");
		cvAtividade = cvNenhumaAtividade;
		//--------------------------------------------------------------------------------------------------
		
		edPadrao.setText(sVal);
		
		// Builds a state list with the placeholder inserted at index 0. The state dialog in
		// estado() runs its own query and shows that result, which has no placeholder row.
		arEstado = ListarEstado();
		arEstado.add(0, cvNenhumEstado);

	}

	private void setEvents(){
		// Every key, including back, clear, OK and return, shares one listener, and
		// botaoTecladoClick tells them apart by view id.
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

		//CheckBox----------------------------------------------------------------------------------------------------

		cbNome.setOnCheckedChangeListener(checkListener);
		// All eight checkboxes share checkListener, which makes them act as a group where only one
		// can be checked.
		cbEndereco.setOnCheckedChangeListener(checkListener);
		cbCep.setOnCheckedChangeListener(checkListener);
		cbFone.setOnCheckedChangeListener(checkListener);
		cbCnpj.setOnCheckedChangeListener(checkListener);
		cbCodigo.setOnCheckedChangeListener(checkListener);
		cbAtivo.setOnCheckedChangeListener(checkListener);
		cbInativo.setOnCheckedChangeListener(checkListener);
		// Tapping the state field opens the state list. The field acts as a button, and its text
		// is set only by a pick.
		edEstado.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {

					estado();		
				
			}
		} );
		
		edCidade.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {

				// cvEstado is never null after setFields, so in practice this check depends on
				// whether the state field has text, which it gets only from a state pick.
				if((edEstado.getText().length() != 0) && (cvEstado != null)){
					
					cidade();
				}
				else{
					Toast toast= Toast.makeText(context, "Selecione um estado primeiro.", Toast.LENGTH_SHORT);
					 
					// Makes the toast text larger by treating the toast's view as a LinearLayout
					// and setting a 25 text size on its first child.
					TextView v1 = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
					v1.setTextSize(25);
					toast.show();
					
				}
			}
		} );
		
		edBairro.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The same check one level down. The neighbourhood list needs a city picked first,
				// because ListarBairro filters on both cvEstado and cvCidade.
				if((edCidade.getText().length() != 0) && (cvCidade != null)){
					
					bairro();
				}
				else{
					Toast toast= Toast.makeText(context, "Selecione um estado e uma cidade primeiro.", Toast.LENGTH_SHORT);
					 
					TextView v1 = (TextView) ((LinearLayout) toast.getView()).getChildAt(0);
					v1.setTextSize(25);
					toast.show();
				}
			}
		} );
		// The activity filter has no prerequisite, because its query does not depend on any other
		// selection.
		edAtividade.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				atividade();
			
				
			}
		});

	}
	//-----------------------------------------------------------------------------------------------------------------------
	private void atividade(){
		
		// Each call queries the activity table again and opens a new cancellable list dialog.
		// Cancelling leaves cvAtividade and the field unchanged.
		final ArrayList<ContentValues> atividades = ListarAtividades();
		final Dialog dlg = new Dialog(context);
		dlg.setTitle("Lista deAtividades");
		dlg.setContentView(R.layout.listaoperacaoview);
		dlg.setCancelable(true);
		
		atividadesAdapter = new AtividadesAdapter(context, R.layout.listamaiorlist, atividades);
		ListView lst = (ListView) dlg.findViewById(R.id._listaoperacao);
		lst.setAdapter(atividadesAdapter);
		
		lst.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps the whole row so getspAtividade can return its code, while the field shows
				// only its description.
				cvAtividade = atividades.get(position);
				edAtividade.setText(atividades.get(position).getAsString("des_atividade"));
				dlg.dismiss();
			}
		});
		dlg.show();
		
	}

	/**
	 * Queries the states again and shows them in a cancellable list dialog. This list has no
	 * placeholder row, so the user cannot go back to "no state" from here.
	 */
	public void estado(){
		final ArrayList<ContentValues> estados = ListarEstado();
		final Dialog dlg = new Dialog(context);
		dlg.setTitle("Lista de Estados");
		dlg.setContentView(R.layout.listaoperacaoview);
		dlg.setCancelable(true);
		
		estadoAdapter = new EstadoAdapter(context, R.layout.listamaiorlist, estados);
		ListView lst = (ListView) dlg.findViewById(R.id._listaoperacao);
		lst.setAdapter(estadoAdapter);
		
		lst.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Picking a state opens the city list at once. cvCidade, cvBairro and their fields
				// are not reset, so they keep the previous picks until the user chooses new ones.
				cvEstado = estados.get(position);
				edEstado.setText(cvEstado.getAsString("des_estado"));
				dlg.dismiss();
				cidade();
			}
		});
		dlg.show();
		
	}
	public void cidade() 
	{
		// The city query uses the current cvEstado, so this must run after a state pick, or it
		// filters on cod_estado '-1'.
		final ArrayList<ContentValues> cidades = ListarCidade();
		final Dialog dlg = new Dialog(context);
		dlg.setTitle("Lista de Municipios");
		dlg.setContentView(R.layout.listaoperacaoview);
		dlg.setCancelable(true);
		
		cidadeAdapter = new CidadeAdapter(context, R.layout.listamaiorlist, cidades);
		ListView lst = (ListView) dlg.findViewById(R.id._listaoperacao);
		lst.setAdapter(cidadeAdapter);
		
		lst.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a city chains straight into the neighbourhood list, the same way a state
				// pick opens the city list.
				cvCidade = cidades.get(position);
				edCidade.setText(cvCidade.getAsString("des_municipio"));
				dlg.dismiss();
				bairro();
			}
		});
		dlg.show();

	}
	public void bairro() 
	{
		// Lists the neighbourhoods of the selected state and city. A pick here ends the chain and
		// only updates cvBairro and its field.
		final ArrayList<ContentValues> bairros = ListarBairro();

		final Dialog dlg = new Dialog(context);
		dlg.setTitle("Lista de Bairros");
		dlg.setContentView(R.layout.listaoperacaoview);
		dlg.setCancelable(true);
		
		bairroAdapter = new BairroAdapter(context, R.layout.listamaiorlist, bairros);
		ListView lst = (ListView) dlg.findViewById(R.id._listaoperacao);
		lst.setAdapter(bairroAdapter);
		
		lst.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				cvBairro = bairros.get(position);
				edBairro.setText(bairros.get(position).getAsString("des_bairro"));
				dlg.dismiss();
			}
		});
		dlg.show();

	}

	/**
	 * Each call opens a new DataBaseUtil and returns the rows as ContentValues keyed by column
	 * name, sorted by description.
	 */
	private ArrayList<ContentValues> ListarEstado(){

		DataBaseUtil dataBaseUtil =   new  DataBaseUtil();

		String sqlQuery = "SELECT DISTINCT cod_estado , des_estado from Estado ORDER BY des_estado";

		ArrayList<ContentValues> dados =  dataBaseUtil.executeQueryArrayList(sqlQuery);

		return dados;
	}
	private ArrayList<ContentValues> ListarCidade(){



		DataBaseUtil dataBaseUtil =   new  DataBaseUtil();

		// The code is placed inside quotes. For a state whose cod_estado is 35, the filter becomes
		// where cod_estado = '35'.
		String sqlQuery =  "SELECT DISTINCT cod_municipio , des_municipio "
				+ "from Municipio "
				+ "where cod_estado = '" + cvEstado.getAsString("cod_estado") + "' "
				+ "ORDER BY des_municipio" ;

		ArrayList<ContentValues> dados =  dataBaseUtil.executeQueryArrayList(sqlQuery);



		return dados;

	}
	private ArrayList<ContentValues> ListarBairro(){

		DataBaseUtil dataBaseUtil =   new  DataBaseUtil();

		// Filters on the state and the city together, so a neighbourhood code only has to be
		// unique within its municipality. For example, state 35 and city 100 give cod_estado =
		// '35' AND cod_municipio = '100'.
		String sqlQuery =  "SELECT DISTINCT  cod_bairro , des_bairro "
				+ "from Bairro "
				+ "where cod_estado = '" + cvEstado.getAsString("cod_estado") + "' "
				+ "AND cod_municipio = '" + cvCidade.getAsString("cod_municipio") + "' "				
				+ "ORDER BY des_bairro" ;




		ArrayList<ContentValues> dados =  dataBaseUtil.executeQueryArrayList(sqlQuery);

		return dados;

	}
	private ArrayList<ContentValues> ListarAtividades(){

		DataBaseUtil dataBaseUtil =   new  DataBaseUtil();

		// Unfiltered query. Every activity is listed in order of description.
		String sqlQuery =  "SELECT DISTINCT  cod_atividade , des_atividade "
				+ "from Atividade "
				+ "ORDER BY des_atividade" ;

		ArrayList<ContentValues> dados =  dataBaseUtil.executeQueryArrayList(sqlQuery);

		return dados;

	}
	
	/**
	 * Rebuilds the whole text with the new value at the end, so characters always go at the end no
	 * matter where the cursor is.
	 */
	private void appendInput(String value){
		edPadrao.setText(edPadrao.getText().toString().concat(value));        
	}

	private void limpar(){
		edPadrao.setText("");        
	}

	/**
	 * Removes the last character: "abc" becomes "ab". Empty text is left as is, so substring is
	 * never called with -1.
	 */
	private void backInput(){
		String inptux = edPadrao.getText().toString();
		if(inptux.length() > 0){
			edPadrao.setText(inptux.substring(0,(inptux.length() - 1)));
		}        
	}

	/**
	 * Commits the typed text to sVal. A single trailing dot is dropped and the field updated, so
	 * "ana." becomes "ana", and "." alone gives "". Other non-empty text is stored unchanged, and
	 * empty text leaves sVal as it was.
	 */
	private void salvar(){
		String inptux = edPadrao.getText().toString();
		if(inptux.endsWith(".")){
			sVal = inptux.substring(0,(inptux.length() - 1));
			edPadrao.setText(sVal);
		}else{
			if(inptux.length() > 0){
				sVal = inptux;
			}
		}
	}

	/**
	 * Maps each key's view id to its action. Letter and digit keys add their lower-case character,
	 * and back, clear, OK and return do their special actions.
	 */
	private void botaoTecladoClick(View v){

		switch (v.getId()) {
		case R.id.TecladoLocalizarCliente_teclado_0:
			appendInput("0");
			break;
		case R.id.TecladoLocalizarCliente_teclado_1:
			appendInput("1");
			break;
		case R.id.TecladoLocalizarCliente_teclado_2:
			appendInput("2");
			break;
		case R.id.TecladoLocalizarCliente_teclado_3:
			appendInput("3");
			break;
		case R.id.TecladoLocalizarCliente_teclado_4:
			appendInput("4");
			break;
		case R.id.TecladoLocalizarCliente_teclado_5:
			appendInput("5");
			break;
		case R.id.TecladoLocalizarCliente_teclado_6:
			appendInput("6");
			break;
		case R.id.TecladoLocalizarCliente_teclado_7:
			appendInput("7");
			break;
		case R.id.TecladoLocalizarCliente_teclado_8:
			appendInput("8");
			break;
		case R.id.TecladoLocalizarCliente_teclado_9:
			appendInput("9");
			break;
		case R.id.TecladoLocalizarCliente_teclado_a:
			appendInput("a");
			break;
		case R.id.TecladoLocalizarCliente_teclado_arroba:
			appendInput("@");
			break;
		case R.id.TecladoLocalizarCliente_teclado_b:
			appendInput("b");
			break;
		case R.id.TecladoLocalizarCliente_teclado_back:
			backInput();
			break;
		case R.id.TecladoLocalizarCliente_teclado_c:
			appendInput("c");
			break;
		case R.id.TecladoLocalizarCliente_teclado_d:
			appendInput("d");
			break;
		case R.id.TecladoLocalizarCliente_teclado_e:
			appendInput("e");
			break;
		case R.id.TecladoLocalizarCliente_teclado_espaco:
			appendInput(" ");
			break;
		case R.id.TecladoLocalizarCliente_teclado_f:
			appendInput("f");
			break;
		case R.id.TecladoLocalizarCliente_teclado_g:
			appendInput("g");
			break;
		case R.id.TecladoLocalizarCliente_teclado_h:
			appendInput("h");
			break;
		case R.id.TecladoLocalizarCliente_teclado_i:
			appendInput("i");
			break;
		case R.id.TecladoLocalizarCliente_teclado_j:
			appendInput("j");
			break;
		case R.id.TecladoLocalizarCliente_teclado_k:
			appendInput("k");
			break;
		case R.id.TecladoLocalizarCliente_teclado_l:
			appendInput("l");
			break;
		case R.id.TecladoLocalizarCliente_teclado_limpar:
			limpar();
			break;
		case R.id.TecladoLocalizarCliente_teclado_m:
			appendInput("m");
			break;
		case R.id.TecladoLocalizarCliente_teclado_n:
			appendInput("n");
			break;
		case R.id.TecladoLocalizarCliente_teclado_o:
			appendInput("o");
			break;
		case R.id.TecladoLocalizarCliente_teclado_ok:
			// Raises both confirm flags and commits the text before dismissing, so a caller
			// reacting to the dismissal sees the final sVal and flags.
			Ok = true;
			salvar();
			setbBotaoOk(true);
			tecladolocalizarcliente.dismiss();          
			break;
		case R.id.TecladoLocalizarCliente_teclado_p:
			appendInput("p");
			break;
		case R.id.TecladoLocalizarCliente_teclado_ponto:
			appendInput(".");
			break;
		case R.id.TecladoLocalizarCliente_teclado_q:
			appendInput("q");
			break;
		case R.id.TecladoLocalizarCliente_teclado_r:
			appendInput("r");
			break;
		case R.id.TecladoLocalizarCliente_teclado_s:
			appendInput("s");
			break;
		case R.id.TecladoLocalizarCliente_teclado_t:
			appendInput("t");
			break;
		case R.id.TecladoLocalizarCliente_teclado_u:
			appendInput("u");
			break;
		case R.id.TecladoLocalizarCliente_teclado_v:
			appendInput("v");
			break;
		case R.id.TecladoLocalizarCliente_teclado_virgula:
			appendInput(",");
			break;
		// Dismisses without calling salvar or raising the flags, so sVal keeps its earlier value
		// and isbBotaoOk stays false.
		case R.id.TecladoLocalizarCliente_teclado_voltar:
			tecladolocalizarcliente.dismiss();        	
			break;
		case R.id.TecladoLocalizarCliente_teclado_w:
			appendInput("w");
			break;
		case R.id.TecladoLocalizarCliente_teclado_x:
			appendInput("x");
			break;
		case R.id.TecladoLocalizarCliente_teclado_y:
			appendInput("y");
			break;
		case R.id.TecladoLocalizarCliente_teclado_z:
			appendInput("z");
			break;
		// Any other view wired to this listener adds its own visible label.
		default:
			appendInput(((Button) v).getText().toString());
		break;
		}
	}

	/**
	 * Shared click listener that passes every key press to botaoTecladoClick.
	 */
	private OnClickListener botaoTecladoListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			botaoTecladoClick(v);
		}
	};

	public Boolean getOk() {
		return Ok;
	}

	/**
	 * Reads the field and trims it, instead of returning sVal, so it reflects what is shown even
	 * if OK was never pressed.
	 */
	public String getsVal() {
		return edPadrao.getText().toString().trim();
	}


	//Metodos CheckBox

	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked){

			// Each setChecked below fires this listener again. The flag makes those nested calls
			// return at once instead of looping.
			if(ctrlCheck) return; 
			ctrlCheck = true;

			CheckBox cbSelected = (CheckBox) buttonView;


			// Unchecks all eight boxes, including the one just clicked, so the group is always
			// cleared first.
			cbNome.setChecked(false);
			cbEndereco.setChecked(false); 
			cbCep.setChecked(false); 
			cbFone.setChecked(false);
			cbCnpj.setChecked(false);
			cbCodigo.setChecked(false); 
			cbAtivo.setChecked(false); 
			cbInativo.setChecked(false);

			// Rechecks the box that fired the event, so it always ends checked. Tapping a checked
			// box to uncheck it leaves it checked, and exactly one box stays selected.
			cbSelected.setChecked(true);

			ctrlCheck = false;



		}
	};
	/**
	 * Shows each state's des_estado in a simple_list row. It keeps its own reference to the list
	 * so getView can read rows by position.
	 */
	private class EstadoAdapter extends ArrayAdapter<ContentValues> {

		private ArrayList<ContentValues> items;

		public EstadoAdapter(Context context,	int textViewResourceId, ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.simple_list, null);

			}
			TextView text = (TextView) view.findViewById(android.R.id.text1);
			text.setText(items.get(position).getAsString("des_estado"));

			// Returns the TextView found with android.R.id.text1 inside the row, not the inflated
			// row itself.
			return text;
		}
	}

	/**
	 * Shows each municipality's name together with the number of clients in it. The DataBaseUtil
	 * field is reused for every row of this adapter.
	 */
	private class CidadeAdapter extends ArrayAdapter<ContentValues> {

		DataBaseUtil dataBaseUtil =   new  DataBaseUtil();
		private ArrayList<ContentValues> items;

		public CidadeAdapter(Context context,	int textViewResourceId, ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.simple_list2, null);

			}
			ContentValues cliente = items.get(position);
			if (cliente != null) {

				TextView text = (TextView) view.findViewById(R.id.nomeBairro);
				TextView qtdClientes = (TextView) view.findViewById(R.id.qtdClientes);


				text.setText(cliente.getAsString("des_municipio"));

				// Runs a count query on the client table for every displayed row, including
				// recycled ones. For state 35 and municipality 100, the filter is WHERE cod_estado
				// = '35' AND cod_municipio = '100'.
				qtdClientes.setText(""+dataBaseUtil.countTable(TabelaClientes.NOME, "WHERE cod_estado = '"+cvEstado.getAsString("cod_estado")+"' AND cod_municipio = '"+cliente.getAsString("cod_municipio")+"'"));	

			}
			return view;

		}
	}
	/**
	 * Uses the same two-text row layout as the city and neighbourhood lists, but fills in only the
	 * name.
	 */
	private class AtividadesAdapter extends ArrayAdapter<ContentValues> {

		DataBaseUtil dataBaseUtil =   new  DataBaseUtil();
		private ArrayList<ContentValues> items;

		public AtividadesAdapter(Context context,	int textViewResourceId, ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.simple_list2, null);

			}
			ContentValues cliente = items.get(position);
			if (cliente != null) {

				TextView text = (TextView) view.findViewById(R.id.nomeBairro);
				TextView qtdClientes = (TextView) view.findViewById(R.id.qtdClientes);


				// Only des_atividade is written. The qtdClientes view is looked up but never given
				// text here.
				text.setText(cliente.getAsString("des_atividade"));

			}
			return view;

		}
	}

	
	
	/**
	 * Like CidadeAdapter, but it counts clients per neighbourhood within the selected state and
	 * city.
	 */
	private class BairroAdapter extends ArrayAdapter<ContentValues> {

		DataBaseUtil dataBaseUtil =   new  DataBaseUtil();
		private ArrayList<ContentValues> items;

		public BairroAdapter(Context context,	int textViewResourceId, ArrayList<ContentValues> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.simple_list2, null);

			}
			ContentValues cliente = items.get(position);
			if (cliente != null) {

				TextView text = (TextView) view.findViewById(R.id.nomeBairro);
				TextView qtdClientes = (TextView) view.findViewById(R.id.qtdClientes);


				text.setText(cliente.getAsString("des_bairro"));

				// Combines the current cvEstado and cvCidade with the row's cod_bairro, so the
				// counts are for the selected state and city. For example, state 35, city 100 and
				// neighbourhood 7 give three equality conditions joined by AND.
				qtdClientes.setText(""+dataBaseUtil.countTable(TabelaClientes.NOME, "WHERE cod_estado = '"+cvEstado.getAsString("cod_estado")+"' "
						+ "AND cod_municipio = '"+cvCidade.getAsString("cod_municipio")+"'"
						+" AND cod_bairro = '"+cliente.getAsString("cod_bairro")+"'"));	

			}
			return view;

		}
	}


}
