/*
 * Shows a menu of report screens and opens the matching activity for each row, except the stock
 * row, which queries the local database and shows its products in place. A long press on the
 * exported-entries row offers a backup round trip of the Lancamentos and ItensPedido tables
 * through the server. Export writes both tables as JSON files in the backup directory, zips them
 * and starts a thread that uploads the directory. Import runs a thread that downloads a gzip
 * archive; handler code 440 then starts a second thread that unpacks it and inserts the rows.
 * Worker threads reach the UI only through mHandler codes: 400 opens the progress dialog, 401 sets
 * its text, 402 closes it and 435 shows an error alert.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.bi.ProdutoCtrl;
import br.com.ralmeria.comunicacao.Comunicacao;
import br.com.ralmeria.librarysivautil.LogUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.FileUtil;
import br.com.ralmeria.librarysivautil.IOUtil;
import br.com.ralmeria.util.ThreadUtil;
import br.com.ralmeria.util.WebServiceMasterUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class ListaRelatoriosView extends Activity
{
	/**
	 * Extras of the launching intent; stays null when the activity is started without extras.
	 */
	private Bundle	bundle			= null;
	/**
	 * Screen width in pixels. Both setFields and the adapter's getView use the tablet row layout
	 * when it is above 500.
	 */
	private int		width			= 0;

	private Button	btVoltar		= null;

	/**
	 * When true, the adapter paints the duplicatas row in red.
	 */
	private boolean	bDuplicata		= false;

	private ListView	lv			= null;
	private RelatorioAdapter clAdapter = null;

	/**
	 * Credentials copied from the first setup row in setFields. They stay empty strings when no
	 * setup row exists and are passed to the master lookup and to Comunicacao.
	 */
	private String	sServidor		= "",sEmpresa	= "", sUsuario	= "", sSenha	= "";

	private EditText	edtEmpresa		= null,edtUsuario = null;
	/**
	 * Also passed to tryUpdateGlobalUrl. The worker threads then read "servidor" from it again
	 * instead of using sServidor.
	 */
	private ContentValues	cvSetupUsuario	= null;

	/**
	 * Product identifier sent to every Comunicacao instance.
	 */
	private final String	PRODUTO			= "SIVATAMBASA";
	
	/**
	 * Created only by handler codes 400 and 399 and set to null by 402 and 404. Other codes assume
	 * a dialog is already showing.
	 */
	private ProgressDialog progressDlg = null;
	
	/**
	 * Backup archive name, set on long press to the user name plus "DB.zip". For user "u1" it is
	 * "u1DB.zip", and the download arrives as "u1DB.zip.gz". It is empty until the first long
	 * press.
	 */
	private String sNomeArquivoDB = "";
	/**
	 * Written by the worker threads just before they build Comunicacao.
	 */
	private String sUrlServidor = "";
	/**
	 * Request payload sent with getFile when downloading. It is rebuilt on each long press from
	 * the current user name.
	 */
	private String sDadosArq 	= "";

	
	/**
	 * The call order matters. Extras are read before the adapter draws, so bDuplicata is known.
	 * setWidgets sets the layout and width before setFields chooses row layouts and looks up
	 * views. setEvents runs last because it uses lv and btVoltar.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must run before setContentView in setWidgets; Android rejects requestWindowFeature once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setTitle(getString(R.string.listarelatorios));

		getExtras();

		setWidgets();

		setFields();

		setEvents();
	}


	private void getExtras()
	{
		bundle = this.getIntent().getExtras();

		// Without extras bDuplicata keeps its default of false.
		if (bundle == null)
			return;

		bDuplicata = bundle.getBoolean("bDuplicata", false);
	}


	private void setWidgets()
	{
		setContentView(R.layout.listarelatoriosview);

		width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

	}


	/**
	 * The insertion order of the items fixes the positions the click listener tests: 0 is metas, 1
	 * duplicatas, 2 current account, 3 stock, 4 discounts, 5 awards, 6 exported entries and 7
	 * exported quotes. Reordering the list requires the same change in setEvents.
	 */
	private void setFields()
	{
		ArrayList<String> items = new ArrayList<String>();
		items.add(getResources().getString(R.string.metas));
		items.add(getResources().getString(R.string.pedRecDuplicatas));
		items.add(getResources().getString(R.string.contacorrente));
		items.add(getResources().getString(R.string.menuRelatorioEstoqueOrcamento));
		items.add(getResources().getString(R.string.menuinicialDescontos));
		items.add(getResources().getString(R.string.premiacoes));
		items.add(getResources().getString(R.string.menuinicialLancamentosExportados));
		items.add(getResources().getString(R.string.menuinicialLancamentosOrcamentos));

		// Same 500-pixel threshold as in getView. getView inflates its own rows, so the resource
		// passed here is used only by the ArrayAdapter constructor.
		if (width > 500)
			clAdapter = new RelatorioAdapter(this, R.layout.listarealtorioitem_tablet, items);
		else
			clAdapter = new RelatorioAdapter(this, R.layout.listarealtorioitem, items);
		lv = (ListView) findViewById(R.id._listarelatorios);

		lv.setAdapter(clAdapter);

		btVoltar = (Button) findViewById(R.id._pdv_voltar);

		// The filter restricts the setup lookup to a single row.
		String sFiltros = "LIMIT 1";

		cvSetupUsuario = TabelaSetupUsuario.listarWhere(sFiltros);

		// With no setup row, the credentials keep their empty initial values.
		if (cvSetupUsuario != null)
		{
			sServidor     = cvSetupUsuario.getAsString("servidor");
			sEmpresa      = cvSetupUsuario.getAsString("empresa");
			sUsuario      = cvSetupUsuario.getAsString("usuario");
			sSenha        = cvSetupUsuario.getAsString("senha");
		}
	}


	private void setEvents()
	{
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The positions are mutually exclusive, so at most one of these independent ifs
				// runs per click.
				if (position == 0)
				{
					Intent intent = new Intent(ListaRelatoriosView.this, ListaMetasActivity.class);
					startActivity(intent);
				}
				if (position == 1)
				{
					Intent intent = new Intent(ListaRelatoriosView.this, ListaDuplicatasActivity.class);
					startActivity(intent);
				}
				
				if (position == 2)
				{
					Intent intent = new Intent(ListaRelatoriosView.this, ListaContacorActivity.class);
					startActivity(intent);
				}
				
				//estoque
				if (position == 3)
				{
					// DISTINCT applies to all four selected columns, not only cod_produto. A
					// product listed under two deposits therefore yields two rows.
					String sqlBuilder = "Select Distinct (cod_produto),des_produto, flg_orcamento, sigla_deposito From ProdutosEstoqueOrcamento " +
							"ORDER BY des_produto ASC";

					DataBaseUtil clBaseUtil = new DataBaseUtil();
					ArrayList<ContentValues> arrayDeposito = clBaseUtil.executeQueryArrayList(sqlBuilder);
					// An empty result shows the no-updated-items alert instead of the product
					// list.
					if(arrayDeposito.size() > 0) {
						new ProdutoCtrl().exibirProdutosEstoqueOrcamento(ListaRelatoriosView.this, arrayDeposito);
					} else {
						mensagemSemItensAtualizados();
					}
				}

				if (position == 4)
				{
					Intent intent = new Intent(ListaRelatoriosView.this, ListaNovosDescontosActivity.class);
					startActivity(intent);
				}
				
				if (position == 5)
				{
					Intent intent = new Intent(ListaRelatoriosView.this, ListaPremiacoesActivity.class);
					startActivity(intent);
				}
				if (position == 6)
				{
					Intent intent = new Intent(ListaRelatoriosView.this, ListaLancamentosView.class);
					// Rows 6 and 7 open the same activity; only the boolean extra tells it which
					// list to show.
					intent.putExtra("LANCAMENTOS_EXPORTADOS", true);
					startActivity(intent);
				}
				if (position == 7)
				{
					Intent intent = new Intent(ListaRelatoriosView.this, ListaLancamentosView.class);
					intent.putExtra("ORCAMENTOS_EXPORTADOS", true);
					startActivity(intent);
				}
			}
		});

		// Only row 6 reacts to a long press. Returning true for every position consumes the event,
		// so a long press never also fires the click listener.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(android.widget.AdapterView adapter, android.view.View v, int position, long lng) {
				if (position == 6)
				{
					// Both names must be set here, before either button runs: exportarDB, baixarDB
					// and importarDB all use them.
					sNomeArquivoDB = sUsuario + "DB.zip";
					sDadosArq 	   = "<XML><SIVA_TAMBASA_SETUP>" +
					"<PARAMETROS>'" + sUsuario +"','200-01-01 01:01:01'</PARAMETROS></SIVA_TAMBASA_SETUP></XML>";

					AlertDialog.Builder builder = new AlertDialog.Builder(ListaRelatoriosView.this);
					// The positive button exports and uploads, the neutral button downloads and
					// imports, and the negative button only closes the dialog.
					builder.setTitle(getResources().getText(R.string.msgGuardarHistorico)).
							setIcon(android.R.drawable.ic_menu_help).
							setCancelable(false).
							setPositiveButton(getResources().getString(R.string.enviarHistorico), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{
									exportarDB();
								}
							}).
							setNegativeButton(getResources().getString(R.string.voltar), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int id)
								{

								}
							}).
							setNeutralButton(getResources().getString(R.string.receberHistorico), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									baixarDB();
								}
							});

					builder.show();
				}

				return true;
			}
		});

		btVoltar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * Runs on the worker thread started by handler code 440. It proceeds only when some file in
	 * the backup directory has sNomeArquivoDB in its name. It clears stale JSON files, unpacks the
	 * archive, imports entries and then items, and deletes the extracted JSON again. Each path
	 * ends with code 402, which closes the dialog.
	 */
	private void importarDB() {
		boolean arquivoExiste = existeFile(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON);
		if (arquivoExiste) {
			deleteJson(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, ".json");
			descompactarDB(sNomeArquivoDB);

			// Both files are imported before either result is checked. Items are therefore still
			// inserted when the entries file reported a failure.
			boolean jlancs = importarArquivosJson("jlancs.json");
			boolean jitens = importarArquivosJson("jitens.json");

			deleteJson(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, ".json");

			if (jlancs && jitens) {
				ThreadUtil.sendMessage(401, getResources().getString(R.string.msgDadosGravados), mHandler);
				// The pause keeps the result message readable before code 402 closes the dialog.
				ThreadUtil.sleep(3000);
				mHandler.sendEmptyMessage(402);

			} else {
				ThreadUtil.sendMessage(401, getResources().getString(R.string.msgErroGravandoDados), mHandler);
				ThreadUtil.sleep(1500);

				mHandler.sendEmptyMessage(402);
			}
		} else {
			// With no downloaded archive, the dialog just closes without a message.
			mHandler.sendEmptyMessage(402);
		}
	}

	/**
	 * Reads the named file from the backup directory and parses it with Gson as a list of string
	 * maps. Each map becomes one row in the table chosen by the file name. The method returns
	 * false at the first insert that reports -1, and the remaining objects are not processed.
	 */
	private boolean importarArquivosJson(String arquivo){
		String json = null;
		try {

			// Pegando o Json de dentro do arquivo.
			json = readFile(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, arquivo);

			// Criando instancia a api Json.
			Gson gson = new Gson();

			// Tipo: lista de Maps com chave e valor String.
			Type type = new TypeToken<List<HashMap<String, String>>>() {}.getType();

			// Inserindo os dados numa lista de Maps.
			List<Map<String, String>> gsonObj = gson.fromJson(json, type);

			for (Map<String, String> obj : gsonObj) {

				ContentValues contentValues = new ContentValues();

				// The cast holds because the TypeToken asks Gson for HashMap elements.
				HashMap<String, String> map =  (HashMap<String, String>) obj;

				if(map != null) {

					for (String chave : map.keySet()) {

						String valor = map.get(chave).toString();
						contentValues.put(chave,valor);

					}
					// The backup's own cod value is not inserted. The value returned by the insert
					// is placed under cod afterwards.
					contentValues.remove("cod");

					// Columns missing from an object are added as empty strings, so every insert
					// carries them.
					if (arquivo.contains("jlancs.json")) {

						if(!contentValues.containsKey("cod_nota")){
							contentValues.put("cod_nota","");
						}
						if(!contentValues.containsKey("des_condicao2")) {
							contentValues.put("des_condicao2", "");
						}
						if(!contentValues.containsKey("cod_fornecedor")) {
							contentValues.put("cod_fornecedor", "");
						}
						if(!contentValues.containsKey("flg_catalogo")) {
							contentValues.put("flg_catalogo", "");
						}

						// The insert result is narrowed to int, and -1 is treated as failure.
						int count  = (int) TabelaLancamentos.insert(contentValues);
						if(count == -1){
							return false;
						} else {
							// if insert is successful, it will return the code (ID of the table)
							contentValues.put("cod", count);

						}
					} else if (arquivo.contains("jitens.json")) {

						if(!contentValues.containsKey("flg_catalogo")) {
							contentValues.put("flg_catalogo", "");
						}
						if(!contentValues.containsKey("max_perc_restricao")) {
							contentValues.put("max_perc_restricao", "");
						}

						int count  = (int) TabelaItensPedido.insert(contentValues);
						if(count == -1){
							return false;
						} else {
							// if insert is successful, it will return the code (ID of the table)
							contentValues.put("cod", count);
						}
					}

				}
			}
		} catch (Exception e) {
			// On any exception the error text is shown for 1.5 s, logged to file, and the dialog
			// is closed with 402.
			e.printStackTrace();
			ThreadUtil.sendMessage(401, getResources().getString(R.string.msgErroGravandoDados), mHandler);
			ThreadUtil.sleep(1500);

			LogUtil.writeFile("Erro ao atualizar dados: " + e.getMessage());

			mHandler.sendEmptyMessage(402);
		}
		return true;
	}

	/**
	 * Searches the directory for an entry whose name matches exactly. It returns "" when the path
	 * is not a directory or no entry matches.
	 */
	private String readFile(String path, String arquivo) {

		// Criando uma instancia do diretorio.
		File dir = new File(path);

		// Verificando se e um diretorio.
			if (dir.isDirectory()) {
				File[] filesList = dir.listFiles();

				// Percorrendo os dados em busca do JSON
				for (File file : filesList) {
					if (file.getName().equals(arquivo)) {
						IOUtil clIOUtil = new IOUtil();
						return clIOUtil.readFileAsString(file.getAbsolutePath());
					}
				}
			}
		// Retornando vazio caso nao tenha o JSON
		return "";
	}

	/**
	 * For "u1DB.zip", it inflates "u1DB.zip.gz" into "u1DB.zip", deletes the .gz, unzips into the
	 * backup directory and then deletes the .zip.
	 */
	private void descompactarDB(String nomeArquivoDB){

		br.com.ralmeria.librarysivautil.IOUtil clIoUtil = new br.com.ralmeria.librarysivautil.IOUtil();

		decompressGzipFile(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON + nomeArquivoDB + ".gz",SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON + nomeArquivoDB);

		// The .gz is removed whether or not decompression produced the .zip.
		File zipVazio = new File(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON + nomeArquivoDB + ".gz");
		if(zipVazio.exists())
			zipVazio.delete();

		File zipCheio = new File(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON + nomeArquivoDB);

		// Unzipping happens only when decompression left a regular file behind.
		if(zipCheio.isFile()) {
			clIoUtil.UnZip(this, SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON , nomeArquivoDB );

			File zip = new File(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON + nomeArquivoDB);
			if(zip.exists())
				zip.delete();
		}
	}

	/**
	 * Uses a substring match on the name, so both "u1DB.zip" and "u1DB.zip.gz" count as present.
	 */
	private boolean existeFile(String path) {
		File f = new File(path);

		File[] files = f.listFiles();
		if (files.length > 0) {
			for (File file : files) {
				try{
					if(file.getName().contains(sNomeArquivoDB)) {
						if (file.exists()) {
							return true;
						}
					}
				}catch (Exception e)
				{
					LogUtil.printStackTrace(this, "Existe arquivo >>> error:", e);
				}
			}
		}

		return false;
	}

	/**
	 * Stale JSON and zip files are removed before the download. The ".zip" match also removes a
	 * leftover "u1DB.zip.gz". Network work then runs on a new thread, and UI updates go through
	 * mHandler.
	 */
	private void baixarDB()
	{
		deleteJson(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, ".json");
		deleteJson(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, ".zip");

		Thread cltProcess = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				mHandler.sendEmptyMessage(400);

				// The master lookup has to succeed first. On failure msgHandlerErroGlobal shows
				// the error and sends 435.
				boolean bondeToGlobal = tryUpdateGlobalUrl(cvSetupUsuario);
				if (bondeToGlobal == false)
				{
					msgHandlerErroGlobal();
					return;
				}

				sUrlServidor = cvSetupUsuario.getAsString("servidor");

				ThreadUtil.sendMessage(401, getResources().getString(R.string.conectandoAguarde), mHandler);
				ThreadUtil.sleep(1500);

				Comunicacao clComunicacao = new Comunicacao(ListaRelatoriosView.this, sUsuario, sSenha, sUrlServidor, PRODUTO, sEmpresa);

				// When there is no connection, the error is shown for 1.5 s and the dialog is
				// closed.
				boolean bComOnline = clComunicacao.hasInternetConnection();

				if (bComOnline == false)
				{
					ThreadUtil.sendMessage(401, getResources().getString(R.string.msgErroConexao), mHandler);
					ThreadUtil.sleep(1500);

					mHandler.sendEmptyMessage(402);
					return;
				}


				try
				{
					ThreadUtil.sendMessage(401, getResources().getString(R.string.msgImportandoDados), mHandler);
					ThreadUtil.sleep(1500);

					// A true result means the archive was saved in the backup directory. Code 440
					// then starts the import on another thread.
					boolean bError = clComunicacao.getFile(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, sNomeArquivoDB + ".gz",  sDadosArq );
					
					if (bError)
					{
						ThreadUtil.sendMessage(401, getResources().getString(R.string.arqRecebidoSucesso), mHandler);
						ThreadUtil.sleep(1500);

						mHandler.sendEmptyMessage(440);
					}
					else
					{
						// A failure with an error text shows that text before the dialog closes.
						if (clComunicacao.getMessageError().equals("") == false)
						{
							ThreadUtil.sendMessage(401, clComunicacao.getMessageError(), mHandler);
							ThreadUtil.sleep(1500);

							mHandler.sendEmptyMessage(402);
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		});

		cltProcess.start();

	}
	
	/**
	 * Runs on the UI thread. It reads both tables, writes them as jlancs.json and jitens.json,
	 * zips the backup directory and starts the upload thread. The column arrays fix which columns
	 * are exported and in what order; a column missing from a row is left out of that row's
	 * object.
	 */
	private void exportarDB() {
		deleteJson(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, ".json");
		deleteJson(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, ".zip");

		String[] colunasLancamentos, colunasItens;

		colunasLancamentos = new String[]{"cod_lancamento", "cod_serie_nota",	"nro_itens",	"dat_emissao",	"des_cliente",
				"cod_cliente",	"cod_condicao",	"des_condicao",	"cod_tabela",	"vlr_produtos",	"vlr_total_nota",	"vlr_outras",	"nro_parcelas",	"flg_exportado",
				"obs_observacao",	"sigla_estado",	"envia_email",	"flg_info",	"ordem_compra",	"cnpj",	"des_recuperado",	"aguarda_estoque","aguarda_aprovacao", "des_parcelas", "cod_nota",
				"des_condicao2",    "cod_fornecedor", "flg_catalogo"};

		colunasItens = new String[]{"cod_pedido",	"cod_produto",	"quantidade",	"vlr_desconto",	"vlr_item", "unidade",	"qtd_venda",	"qtd_compa",
				"pagina_catalogo",	"numero_foto",	"marca",	"vlr_item2",	"dig_verificador",	"flg_exportado", "preco2", "des_produto", "flg_catalogo"};


		ArrayList<ContentValues> dadosLancamentos;
		ArrayList<ContentValues> dadosItens;

		dadosLancamentos = new DataBaseUtil().executeQueryArrayList("SELECT Lancamentos.* FROM Lancamentos");

		// The join exports only items whose cod_pedido matches an existing entry.
		dadosItens = new DataBaseUtil().executeQueryArrayList("SELECT ItensPedido.* FROM ItensPedido, Lancamentos where ItensPedido.cod_pedido = Lancamentos.cod_lancamento");

		int i = 0;
		for (ContentValues temp : dadosItens)
		{
			// geraJsonArray does not escape values, so double quotes in des_produto become two
			// single quotes. For example, 10" Cable is written as 10'' Cable.
			temp.put("des_produto", temp.getAsString("des_produto").replace("\"", "''"));
			dadosItens.set(i, temp);
			i++;
		}

		String jTempLancamentos = geraJsonArray(dadosLancamentos, colunasLancamentos);
		String jTempItens = geraJsonArray(dadosItens, colunasItens);

		FileWriter arquivoLancamentos;
		FileWriter arquivoItens;
		try {
			// The file is opened in append mode. Deleting old JSON files at the start makes each
			// export begin with an empty file.
			arquivoLancamentos = new FileWriter(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON + "/jlancs.json",true);
			arquivoLancamentos.write(jTempLancamentos);
			arquivoLancamentos.close();

			arquivoItens = new FileWriter(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON + "/jitens.json", true);
			arquivoItens.write(jTempItens);
			arquivoItens.close();

			Toast.makeText(this, "BANCO GERADO", Toast.LENGTH_LONG).show();
			// Zipping also removes the JSON files and starts the upload.
			geraZipBackup(sNomeArquivoDB );

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a worker thread. The error text stays visible for 6 s before 435 hides the dialog
	 * and shows the connection alert.
	 */
	private void msgHandlerErroGlobal()
	{
		ThreadUtil.sendMessage(401, getResources().getString(R.string.msgErroAoBuscarEnderecoDoGlobal), mHandler);
		ThreadUtil.sleep(6000);

		mHandler.sendEmptyMessage(435);
	}

	/**
	 * The lookup receives the setup values and may update cvSetup; the caller rereads "servidor"
	 * from it afterwards.
	 */
	private boolean tryUpdateGlobalUrl(ContentValues cvSetup) {
        
		boolean bretorno = WebServiceMasterUtil.novaConsultaMaster(this, sUsuario, sEmpresa, sSenha, cvSetup);

		return bretorno;
	}

	/**
	 * Archives the backup directory into a file named by arquivoZip, passing a list that holds
	 * ".zip" to zipFileAtPath. It deletes the loose JSON files and then uploads.
	 */
	private void geraZipBackup(String arquivoZip){
		ArrayList<String> ext = new ArrayList<String>();
		ext.add(".zip");

		FileUtil ioUtil = new FileUtil();
		ioUtil.zipFileAtPath(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON+arquivoZip, ext);

		deleteJson(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, ".json");

		enviarArquivosDB();

	}

	/**
	 * Deletes every entry whose name contains tipo anywhere, not only as the ending. ".zip"
	 * therefore also matches "u1DB.zip.gz". Each deletion is logged, and a failure on one file is
	 * logged without stopping the loop.
	 */
	private void deleteJson(String path, String tipo) {
		File f = new File(path);

		File[] files = f.listFiles();
		if (files.length > 0) {
			for (File file : files) {
				try{
					String nomeArquivo = file.getName();
					if(nomeArquivo.contains(tipo)) {
						if (file.exists()) {
							LogUtil.writeFile(this, "Arquivo >> deletado: "+nomeArquivo);
							file.delete();
						}
					}
				}catch (Exception e)
				{
					LogUtil.printStackTrace(this, "Deleta Arquivo. Tipo: "+tipo+ " >>> error:", e);
				}
			}
		}

	}

	/**
	 * Builds a JSON array by hand, with every value written as a trimmed string. For a row
	 * {cod_pedido=5, des_produto=" Cabo "} and columns [cod_pedido, des_produto], the result is
	 * [{"cod_pedido": "5","des_produto": "Cabo"}] plus a newline before the bracket.
	 */
	private String geraJsonArray(ArrayList<ContentValues> lista, String[] colunas){
		StringBuilder strReturn = new StringBuilder("[");

		for (ContentValues contentValues : lista) {
			StringBuilder str = new StringBuilder("{");
			for (String coluna : colunas) {
				String info = contentValues.getAsString(coluna);
				if(info != null)
				{
					str.append("\"").append(coluna).append("\": \"").append(info.trim()).append("\"").append(",");
				}
			}
			// Drops the comma left after the last appended column.
			str.setLength(str.length() - 1);
			str.append("}").append('\n');

			// A length above 1 means an object already follows "[", so a separator is needed.
			if(strReturn.length() > 1)
				strReturn.append(",");

			strReturn.append(str);
		}

		strReturn.append("]");

		return strReturn.toString();
	}

	/**
	 * Shares exportados.zip from the backup directory through a chooser. Below API 23 it passes a
	 * file Uri. From API 23 on it passes a FileProvider content Uri with a read grant, and the
	 * authority, package name plus ".provider", must match the provider declared in the manifest.
	 */
	private boolean actionCompartilhar(){

		Uri uri;
		android.content.Intent intent;
		try{
			File file = new File(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON+"exportados.zip");

			intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
			intent.setType("application/zip");

			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				// For versions of Android earlier than 23.
				uri = Uri.fromFile(file);
				intent.putExtra(Intent.EXTRA_STREAM, uri);

			}
			else {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}

			startActivity(Intent.createChooser(intent,"COMPARTILHAR"));

		}catch (Exception e)
		{
			e.printStackTrace();
		}


		return true;

	}

	/**
	 * Uploads the backup directory on a new thread. It follows the same steps as baixarDB: dialog,
	 * master lookup, server URL, connection check. Outcomes are reported through mHandler.
	 */
	private void enviarArquivosDB()
	{
		Thread cltProcess = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				mHandler.sendEmptyMessage(400);

				boolean bondeToGlobal = tryUpdateGlobalUrl(cvSetupUsuario);
				if (bondeToGlobal == false)
				{
					msgHandlerErroGlobal();
					return;
				}

				sUrlServidor = cvSetupUsuario.getAsString("servidor");

				ThreadUtil.sendMessage(401, getResources().getString(R.string.conectandoAguarde), mHandler);
				ThreadUtil.sleep(1500);

				Comunicacao clComunicacao = new Comunicacao(ListaRelatoriosView.this, sUsuario, sSenha, sUrlServidor, PRODUTO, sEmpresa);

				boolean bComOnline = clComunicacao.hasInternetConnection();

				if (bComOnline == false)
				{
					ThreadUtil.sendMessage(401, getResources().getString(R.string.msgErroConexao), mHandler);
					ThreadUtil.sleep(1500);

					mHandler.sendEmptyMessage(402);
					return;
				}

				try
				{
					ThreadUtil.sendMessage(401, getResources().getString(R.string.enviandoArquivosAguarde), mHandler);
					ThreadUtil.sleep(1500);

					// A true result shows the success message before the dialog closes.
					boolean bError = clComunicacao.sendFiles(SivaPlusConfig.DIRETORIO_RALMERIA_BACKUP_JSON, true);

					if (bError)
					{
						ThreadUtil.sendMessage(401, getResources().getString(R.string.msgExportacaoEnviadaSucesso), mHandler);
						ThreadUtil.sleep(1500);

						mHandler.sendEmptyMessage(402);
					}
					else
					{
						if (clComunicacao.getMessageError().equals("") == false)
						{
							ThreadUtil.sendMessage(401, clComunicacao.getMessageError(), mHandler);
							ThreadUtil.sleep(1500);

							mHandler.sendEmptyMessage(402);
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		});

		cltProcess.start();
	}

	
	
	/**
	 * Shown when the stock query returns no rows.
	 */
	private void mensagemSemItensAtualizados()
	{
		new AndroidUtil().alertDialog(this, getResources().getString(br.com.ralmeria.sivatambasa.R.string.app_name), getResources().getString(br.com.ralmeria.sivatambasa.R.string.msgSemItensAtualizados), android.R.drawable.ic_menu_info_details);
	}
	
	/**
	 * Keeps its own reference to the list so getView can read the label for each position.
	 */
	private class RelatorioAdapter extends ArrayAdapter<String>
	{
		private ArrayList<String>	items;

		public RelatorioAdapter(Context context, int textViewResourceId, ArrayList<String> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}


		/**
		 * Reuses convertView when the list supplies one, and otherwise inflates the row layout
		 * chosen by the same width threshold.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (width > 500)
					v = vi.inflate(R.layout.listarealtorioitem_tablet, null);
				else
					v = vi.inflate(R.layout.listarealtorioitem, null);
			}

			String temp;

			TextView tt = (TextView) v.findViewById(R.id._toptext);

			temp = items.get(position).toString();
			
			if (temp != null)
			{
				TextView tv = (TextView) v.findViewById(R.id._toptext);
				tv.setText(temp);
				// The color depends on the label text, not the position: only the duplicatas entry
				// turns red, and only when bDuplicata is set.
				if (bDuplicata && temp.equalsIgnoreCase(getResources().getString(R.string.pedRecDuplicatas)))
					tv.setTextColor(getResources().getColor(R.color.vermelho));
			}

			return v;
		}
	}

	/**
	 * Copies the inflated stream in 1024-byte chunks. On an IOException the trace is printed and
	 * nothing is reported to the caller, so the output file may be missing or partial.
	 */
	private static void decompressGzipFile(String gzipFile, String newFile) {
		FileInputStream fis;
		try {
			fis = new FileInputStream(gzipFile);
			GZIPInputStream gis = new GZIPInputStream(fis);
			FileOutputStream fos = new FileOutputStream(newFile);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = gis.read(buffer)) != -1){
				fos.write(buffer, 0, len);
			}
			//close resources
			fos.close();
			gis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}




	/**
	 * Created with the no-argument constructor while the activity is constructed, so messages are
	 * handled on the main thread. That lets worker threads change the dialog safely through it.
	 */
	private Handler mHandler =   new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				if (msg.what == 401)
				{
					// Code 401 assumes a dialog already exists, so workers send 400 first.
					progressDlg.setMessage((String) msg.obj);
				}
				else
					if (msg.what == 400)
					{
						// Any previous dialog is dismissed before the spinner for code 400
						// replaces it.
						if (progressDlg != null)
							progressDlg.dismiss();

						progressDlg = new ProgressDialog(ListaRelatoriosView.this);
						progressDlg.setIcon(android.R.drawable.stat_notify_sync);
						progressDlg.setTitle(getResources().getString(R.string.progressDialog_comunicando));
						progressDlg.setCancelable(false);
						progressDlg.show();

					}
					else
						if (msg.what == 399)
						{
							if (progressDlg != null)
								progressDlg.dismiss();

							// Code 399 builds a horizontal progress dialog whose maximum comes
							// from msg.obj as an Integer; code 407 then sets the current value.
							progressDlg = new ProgressDialog(ListaRelatoriosView.this);
							progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
							progressDlg.setTitle(getResources().getString(R.string.progressDialog_aguarde));
							progressDlg.setMessage(getResources().getString(R.string.msgExportandoDados));
							progressDlg.setIcon(android.R.drawable.stat_notify_sync);
							progressDlg.setCancelable(false);
							progressDlg.setMax((Integer) msg.obj);
							progressDlg.show();
						}
						else
							if (msg.what == 407)
							{
								progressDlg.setProgress(((Integer) msg.obj).intValue());
							}
							else
								if (msg.what == 402)
								{
									progressDlg.dismiss();
									progressDlg = null;
								}
								else
									if (msg.what == 404)
									{
										progressDlg.dismiss();
										progressDlg = null;
									}
									else
										if (msg.what == 435)
										{
											try
											{
												// Code 435 hides the dialog rather than dismissing
												// it, and the field keeps its reference.
												progressDlg.hide();
											}
											catch (Exception e)
											{
												Log.e("ERRO AO FECHAR O DIALOG", e.getMessage() + "");
											}
											
											new AndroidUtil().alertDialog(ListaRelatoriosView.this, getResources().getString(R.string.app_name), getResources().getString(R.string.msgErroConexao), android.R.drawable.ic_menu_info_details);
										}
										else
                                            if (msg.what == 440)
                                            {
                                                // Code 440 closes the download dialog and runs the
                                                // import on a new thread, keeping database work off
                                                // the main thread. That thread opens a fresh dialog
                                                // with code 400.
                                                progressDlg.dismiss();
                                                progressDlg = null;

                                                // Arquivo recebido: grava os dados em segundo plano
                                                Thread cltProcess = new Thread(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        mHandler.sendEmptyMessage(400);

                                                        ThreadUtil.sendMessage(401, getResources().getString(R.string.msgGravandoDados), mHandler);
                                                        ThreadUtil.sleep(1500);

                                                        importarDB();
                                                    }
                                                });

                                                cltProcess.start();
                                            }
				        
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		
	};

}
