/*
 * Shows order and budget rows from the Lancamentos table in one list screen that has several
 * modes, chosen by boolean extras from the launching Intent: one customer's last exported orders,
 * exported orders, exported budgets, one customer's budgets, a list handed in with the Intent, or
 * a default sales list. onCreate reads the extras, binds the views, loads the rows for the first
 * mode flag that is set and attaches the listeners. Each later action (sorting, filtering, the
 * catalog switch, deleting, resending or returning from VendaView) reloads the shared lancamentos
 * list and puts a new PedidoAdapter on the same ListView. Rows ticked for batch deletion are kept
 * in arLancExportados. The adapter reads that list to restore checkboxes, and the item click reads
 * it to block opening a ticked row. Deletes and resends go through confirmation dialogs before
 * touching the database, and the inner adapter runs its own queries for each row to build the
 * terms, total and billing status it shows.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaLancamentoCtrl;
import br.com.ralmeria.librarysivautil.DataUtil;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.sivatambasa.SivaPlusConfig;
import br.com.ralmeria.tabelas.TabelaClientes;
import br.com.ralmeria.tabelas.TabelaDuplicata;
import br.com.ralmeria.tabelas.TabelaFollowUp;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMunicipio;
import br.com.ralmeria.tabelas.TabelaParametros;
import br.com.ralmeria.tabelas.TabelaPrazos;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.tabelas.TabelaProdutosEstoqueOrcamento;
import br.com.ralmeria.tabelas.TabelaSetupUsuario;
import br.com.ralmeria.util.AndroidUtil;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class ListaLancamentosView extends Activity {

    // Constantes
    private static final int ADICIONAR_VENDA = 1;
    /**
     * Request codes passed to startActivityForResult when opening VendaView. onActivityResult
     * branches on them: after an add it reloads the whole list, and after an edit it refreshes
     * only the edited row unless a full reload was requested.
     */
    private static final int EDITAR_LANCAMENTO = 2;
    /**
     * Intent extra key, set to true only when VendaView is opened for a new sale from adicionar.
     */
    private static final String EXIBIR_MSGPRO_DAZUL = "ExibirMsgProdAzul";


    // Atributos
    private ListaLancamentoCtrl listaLancamentoCtrl;
    private Button btVoltar = null;
    private Button btAdicionar = null;
    private Button btForaCatalogo = null;
    private ListView lvLancamentos = null;
    /**
     * Rows currently shown. Each PedidoAdapter is built over this same list object, so positions
     * from the click listeners index straight into it, and in-place changes appear after
     * notifyDataSetChanged. A full reload assigns a new list and a new adapter.
     */
    private ArrayList<ContentValues> lancamentos = null;
    private PedidoAdapter clAdapter = null;
    private TextView txTitulo = null;

    // Atributos - Intent
    private Bundle bundle = null;
    /**
     * Customer code from the extras. It feeds the last-orders and customer-budget queries, and
     * voltar uses it to fetch the customer row it sends back.
     */
    private String sCodCliente = null;
    /**
     * Mode flags read from the extras. When more than one is true, setFields tests them in this
     * order and the first match wins: bUltLanc, bLancamentosExportados, bOrcamentosExportados,
     * bOrcamentosCliente, bOrcamentoEstoqLink.
     */
    private boolean bUltLanc = false;
    private boolean bLancamentosExportados = false;
    private boolean bOrcamentosExportados = false;
    private boolean bOrcamentosCliente = false;
    private boolean bOrcamentoEstoqLink = false;
    /**
     * Set from VendaView's result after an add. Once true, pedidosAdapter, atualizaLista and the
     * batch delete reload only the exported rows of cvCliente, so cvCliente must be set together
     * with it.
     */
    private boolean bOrcamentosExportadosCliente = false;
    /**
     * List passed in the extras under arLancamentoEstoqLink. In that mode it is shown as it
     * arrives, with no table query.
     */
    private ArrayList<ContentValues> arLancamentoEstoqLink = null;

    /**
     * Customer row returned by VendaView after an add. The customer-scoped reloads read its
     * cod_cliente.
     */
    private ContentValues cvCliente = null;
    /**
     * Payment condition row found by reenviarPedido. Its acrescimo and vlr_desconto become the two
     * rate fields below.
     */
    private ContentValues condicao = null;
    private String sTokenCartaoSelecionado = "";
    private ContentValues cvParametros = null;
    /**
     * Rates that reenviarPedido recomputes on each resend and passes to the item recalculation and
     * to the move of a resent row.
     */
    private double dPrazoDesconto = 0;
    private double dPrazoAumento = 0;
    private double dAjusteMunicipio = 0;

    //Botao para trocar a lista de vendas
    private ImageView atalhoOrcamentoPedido = null;
    private ImageView ordenarOrcamentoPedido = null;
    private ImageView imgAguardaEstoque = null;
    private ImageView imgAguardaAprovacao = null;
    /**
     * Batch-delete selection: copies of the ticked rows, each tagged with isSelected. Entries are
     * matched by cod_lancamento and not by position, so the selection survives sorting and
     * reloads. setFields replaces it with an empty list, which drops any selection.
     */
    private ArrayList<ContentValues> arLancExportados = null;
    private ImageView imDelAll_Itens = null;
    /**
     * True after returning from an edit made in the customer-budget mode. voltar then answers
     * RESULT_CANCELED and clears the flag.
     */
    private boolean bEditandoOrcamentosCliente = false;
    /**
     * SQL fragment that excludes rows whose flg_catalogo is 'F'. It starts and ends with a space,
     * so it can sit between a WHERE condition and ORDER BY in the concatenated queries without
     * joining words together.
     */
    private String foraCatalogo = " AND flg_catalogo <> 'F' ";
    /**
     * When true, the exported lists, the sort, the wait filters and the batch-delete reload query
     * only flg_catalogo 'F' rows instead of excluding them, and getAjusteMunicipio returns 0. Only
     * the catalog button changes it here, and it sets it to true.
     */
    private boolean bForaCatalogo = false;
    /**
     * Index of the row last opened for editing. onActivityResult replaces the row at this index,
     * so the list must keep its size and order while VendaView is open.
     */
    private int positionTemp = 0;

    /**
     * The call order matters. getExtras sets the mode flags that setFields reads, setWidgets binds
     * the views that setFields and setEvents use, and setEvents attaches listeners only after the
     * ListView exists. The catalog button is shown only on the two exported lists, and only when
     * the table holds at least one flg_catalogo 'F' row.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any setContentView, which happens later in
        // setWidgets.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Mensagem atualização de estoque.
        this.exibirMensagemEstoque();

        this.getExtras();
        this.setWidgets();
        this.setFields();
        this.setEvents();

        DataBaseUtil dbu = new DataBaseUtil();
        // countTable counts matching rows across the whole Lancamentos table, whatever their
        // flg_exportado.
        if (dbu.countTable(TabelaLancamentos.NOME, "where flg_catalogo = 'F'") > 0 && (bLancamentosExportados || bOrcamentosExportados)) {
         btForaCatalogo.setVisibility(View.VISIBLE);
        } else {
            btForaCatalogo.setVisibility(View.GONE);
        }
    }

    //Método que exibirá a mensagem para o usuário de em horário comercial os alerta estará habilitado para aparecer para o vendedor na tela de ListaLancamentos.
    private void exibirMensagemEstoque() {

        // Runs only from Monday to Friday: Calendar.DAY_OF_WEEK values 2 to 6, with Sunday as 1.
        // It compares the stored load timestamp dat_carga with the current time. Any exception is
        // logged and the screen opens without the alert.
        try {

            Calendar calendario = Calendar.getInstance();
            // Current time as a yyyy-MM-dd date followed by hour and minute. The comparisons below
            // read it with the patterns yyyy-MM-dd and yyyy-MM-dd HH:mm.
            String dataAtual = String.format("%04d-%02d-%02d %2d:%2d", calendario.get(Calendar.YEAR), (calendario.get(Calendar.MONTH) + 1),
                    calendario.get(Calendar.DAY_OF_MONTH), calendario.get(Calendar.HOUR_OF_DAY), calendario.get(Calendar.MINUTE));
            DataUtil du = new DataUtil();
            int dia = calendario.get(Calendar.DAY_OF_WEEK);
            if (dia > 1 && dia < 7) {
                ContentValues cvSetup = TabelaSetupUsuario.listarWhere("LIMIT 1");
                // At least 13 characters are required, so the value holds a date plus the start of
                // a time part before substring(0, 10) takes the yyyy-MM-dd date.
                if (cvSetup.getAsString("dat_carga").length() >= 13) {
                    int iCompara = DataUtil.compararData(cvSetup.getAsString("dat_carga").substring(0, 10), dataAtual, "yyyy-MM-dd");
                    // A nonzero result means the load date is not today. The alert then shows from
                    // 7:00 to 18:59, because the hour test includes 18.
                    if (iCompara != 0) {
                       LogUtil.writeFile("Data da carga diferente de hoje");
                        if (calendario.get(Calendar.HOUR_OF_DAY) >= 7 && calendario.get(Calendar.HOUR_OF_DAY) <= 18) {
                           new AndroidUtil().alertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.msgAtualizacaoEstoque), android.R.drawable.ic_menu_info_details);
                        }
                    } else {
                        //Data da carga é de hoje, mas será verificado ainda a hora da carga para informar o usuário
                       LogUtil.writeFile("Data da carga é de hoje");
                        // When the load is from today, the window ends at 17:59, and the alert
                        // also depends on the load time. dat_carga is parsed, 2 hours and then 30
                        // minutes are added, and the result is compared with now to the minute.
                        // Example: a load at 08:00 gives a threshold of 10:30, and the alert
                        // appears only when compararData returns -1 for that pair.
                        if (calendario.get(Calendar.HOUR_OF_DAY) >= 7 && calendario.get(Calendar.HOUR_OF_DAY) <= 17) {
                            iCompara = DataUtil.compararData(DataUtil.toString(DataUtil.somaDataMinutos(DataUtil.toDate(DataUtil.toString(DataUtil.somaDataHora(DataUtil.toDate(cvSetup.getAsString("dat_carga"), "yyyy-MM-dd HH:mm:ss"), 2), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), 30), "yyyy-MM-dd HH:mm:ss"), dataAtual, "yyyy-MM-dd HH:mm");
                            if (iCompara == -1) {
                                //Horário permitido
                                new AndroidUtil().alertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.msgAtualizacaoEstoque), android.R.drawable.ic_menu_info_details);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
           LogUtil.writeFile("Erro ao exibir mensagem para atualização de estoque: " + e.getMessage());
        }
    }

    /**
     * After an add, duplicates are purged first. On RESULT_OK the screen switches to the sales
     * title and shows the batch-delete icon. The returned extras can turn on the customer-scoped
     * mode and supply cvCliente before pedidosAdapter runs, so the reload already sees the new
     * flag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bData = null;

        if (requestCode == ADICIONAR_VENDA) {
            this.validaLancamentosDuplicados();
            if (resultCode == RESULT_OK) {
                bData = data.getExtras();
                txTitulo.setText(getResources().getString(R.string.listavendas));
                btAdicionar.setVisibility(View.GONE);
                //Exibe o botão para a exclusão em lote dos itens selecionados
                imDelAll_Itens.setVisibility(View.VISIBLE);
            }
            if (bData != null) {
                bOrcamentosExportadosCliente = bData.getBoolean("LANCAMENTOS_EXPORTADOS_CLIENTES");
                cvCliente = (ContentValues) bData.getParcelable("CVCLIENTE");
            }
            // Runs for every result code, including a cancelled add, so the list shows any rows
            // VendaView saved.
            this.pedidosAdapter();
        } else if (requestCode == EDITAR_LANCAMENTO) {
            // The flag is cleared first and set again only in the customer-budget mode, so voltar
            // reports an edit only when the latest edit was made in that mode.
            bEditandoOrcamentosCliente = false;
            this.validaLancamentosDuplicados();
            if (bUltLanc) {
                btAdicionar.setVisibility(View.GONE);
            } else if (bLancamentosExportados) {
                btAdicionar.setVisibility(View.GONE);
            } else if (bOrcamentosExportados) {
                btAdicionar.setVisibility(View.GONE);
            }else if (bOrcamentosCliente) {
                btAdicionar.setVisibility(View.GONE);
                //Usado para definir o retorno Resquest.
                bEditandoOrcamentosCliente = true;
            } else if (bOrcamentoEstoqLink) {
                // The handed-in list mode shows the list from the extras again and returns early,
                // skipping the single-row refresh below, because these rows are not re-read from
                // the table here.
                lancamentos = arLancamentoEstoqLink;
                clAdapter = new PedidoAdapter(this, R.layout.listapedidolist, lancamentos);
                lvLancamentos = (ListView) findViewById(R.id._listapedidos);
                lvLancamentos.setAdapter(clAdapter);
                return;
            }
            // A flag set elsewhere asks for a full reload. It is reset after use, so later edits
            // go back to the single-row refresh.
            if (SivaPlusConfig.isLancAddAutomatico) {
                this.pedidosAdapter();
                SivaPlusConfig.isLancAddAutomatico = false;
            } else {
                // Reloads only the edited row by its cod_lancamento and puts it back at
                // positionTemp. The adapter shares this list, so notifyDataSetChanged redraws the
                // row without building a new adapter or losing the scroll position.
                ContentValues cv = TabelaLancamentos.listarWhere("WHERE cod_lancamento ='" + lancamentos.get(positionTemp).getAsString("cod_lancamento") + "' LIMIT 1");
                lancamentos.set(positionTemp, cv);
                clAdapter.notifyDataSetChanged();
            }
        }
    }


    //Remove lançamentos e itens de pedido duplicados, mantendo o registro mais recente
    private void validaLancamentosDuplicados() {
        // Keeps the row with the highest cod in each group and deletes the rest. Example: three
        // Lancamentos rows sharing one cod_lancamento with cod 4, 7 and 9 leave only cod 9.
        // ItensPedido is grouped by cod_pedido and cod_produto, so each product keeps one line per
        // order. Any failure is ignored so that navigation goes on.
        try {
            Banco.db.execSQL("delete from Lancamentos where cod not in (Select Max(cod) as MaxRecordID From Lancamentos group by cod_lancamento)");
            Banco.db.execSQL("delete from ItensPedido where cod not in (Select Max(cod) as MaxRecordID From ItensPedido group by cod_pedido, cod_produto)");
        } catch (Exception exception) {
        }
    }

    /**
     * With no extras at all, every mode flag stays false and setFields falls through to the
     * default sales list. Missing boolean keys default to false, and missing string or list keys
     * leave null.
     */
    private void getExtras() {
        // Obter os extras da Intent, caso exista
        bundle = this.getIntent().getExtras();

        if (bundle == null) return;

        sCodCliente = bundle.getString("COD_CLIENTE");
        bUltLanc = bundle.getBoolean("ULTMOS_PED", false);
        bLancamentosExportados = bundle.getBoolean("LANCAMENTOS_EXPORTADOS", false);
        bOrcamentosExportados = bundle.getBoolean("ORCAMENTOS_EXPORTADOS", false);
        bOrcamentosCliente = bundle.getBoolean("ORCAMENTOS_CLIENTE", false);
        bOrcamentoEstoqLink = bundle.getBoolean("ORCAMENTOS_ESTOQ_LINK", false);
        arLancamentoEstoqLink = bundle.getParcelableArrayList("arLancamentoEstoqLink");
    }

    /**
     * Binds the view fields that every other method uses. It must run before setFields and
     * setEvents, which dereference them.
     */
    private void setWidgets() {
        setContentView(R.layout.listapedidolist);

        setContentView(R.layout.listapedidosview);

        txTitulo = (TextView) findViewById(R.id._txTitulo);
        lvLancamentos = (ListView) findViewById(R.id._listapedidos);
        btVoltar = (Button) findViewById(R.id._pdv_voltar);
        btAdicionar = (Button) findViewById(R.id._pdv_adicionar);
        atalhoOrcamentoPedido = (ImageView) findViewById(R.id.atalhoOrcamentoPedido);
        ordenarOrcamentoPedido = (ImageView) findViewById(R.id.ordenarOrcamentoPedido);
        imgAguardaEstoque = (ImageView) findViewById(R.id.aguardaEstoque);
        imgAguardaAprovacao = (ImageView) findViewById(R.id.aguardaAprovacao);
        imDelAll_Itens = (ImageView) findViewById(R.id.ListaItem_DEL_All_Itens);
        btForaCatalogo = (Button) findViewById(R.id.btForaCatalogo);
    }

    /**
     * Runs the ListaLancamentoCtrl cleanup calls first, so the rows loaded afterwards are read
     * after them, then empties the batch selection and loads the list for the first mode flag that
     * is true. Each branch also sets the title, the add button and the filter and batch-delete
     * icons for its mode. The shortcut icon calls this method again on a live screen.
     */
    private void setFields() {

        listaLancamentoCtrl = new ListaLancamentoCtrl();
        listaLancamentoCtrl.removerLancamentoExportado(this);
        listaLancamentoCtrl.removerLancamentoExportadoVencido(this);
        listaLancamentoCtrl.removerLancamentosSemItens();

        // A new empty list drops every ticked row whenever the mode is rebuilt.
        arLancExportados = new ArrayList<ContentValues>();

        if (bUltLanc) {
            btAdicionar.setVisibility(View.GONE);
            //Oculta o botão para a exclusão em lote dos itens selecionados
            imDelAll_Itens.setVisibility(View.GONE);
            // Last orders of one customer: rows with flg_exportado 1 for sCodCliente, newest
            // dat_emissao first.
            lancamentos = TabelaLancamentos.listarTodos("WHERE cod_cliente ='" +
                    sCodCliente + "'" + " AND flg_exportado = 1 ORDER BY dat_emissao desc");
            clAdapter = new PedidoAdapter(this, R.layout.listapedidolist, lancamentos);
            lvLancamentos = (ListView) findViewById(R.id._listapedidos);
            lvLancamentos.setAdapter(clAdapter);
        } else if (bLancamentosExportados) {
            btAdicionar.setVisibility(View.GONE);
            if (bForaCatalogo) {
                // The ORDER BY key takes characters 3-4, 6-7, 9-10 and 12-19 of dat_emissao. For a
                // value stored as yyyy-MM-dd HH:mm:ss the key reads yy/MM/dd HH:mm:ss, so
                // descending text order puts the newest first within one century. The same key is
                // used by the date-sorted queries throughout this class.
                lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1 AND flg_catalogo = 'F' " + "ORDER BY substr(dat_emissao,3,2)" +
                        "|| '/' || substr(dat_emissao,6,2)" +
                        "|| '/' || substr(dat_emissao,9,2)" +
                        " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
            } else {
                // Normal view of the same rows, with foraCatalogo excluding the 'F' rows.
                lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1" + foraCatalogo + "ORDER BY substr(dat_emissao,3,2)" +
                        "|| '/' || substr(dat_emissao,6,2)" +
                        "|| '/' || substr(dat_emissao,9,2)" +
                        " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
            }
            clAdapter = new PedidoAdapter(this, R.layout.listapedidolist, lancamentos);
            lvLancamentos = (ListView) findViewById(R.id._listapedidos);
            lvLancamentos.setAdapter(clAdapter);
            imgAguardaEstoque.setVisibility(View.GONE);
            imgAguardaAprovacao.setVisibility(View.GONE);
            //Exibe o botão para a exclusão em lote dos itens selecionados
            imDelAll_Itens.setVisibility(View.VISIBLE);
        } else if (bOrcamentosExportados) {
            // Exported-budget mode reads rows with flg_exportado 6. It is the only branch here
            // that makes the wait-for-stock and wait-for-approval filter icons visible.
            txTitulo.setText(getResources().getString(R.string.listaorcamentos));
            btAdicionar.setVisibility(View.GONE);
            if (bForaCatalogo) {
                lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 6 AND flg_catalogo = 'F' " + "ORDER BY substr(dat_emissao,3,2)" +
                        "|| '/' || substr(dat_emissao,6,2)" +
                        "|| '/' || substr(dat_emissao,9,2)" +
                        " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
            } else {
                lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 6" + foraCatalogo + "ORDER BY substr(dat_emissao,3,2)" +
                        "|| '/' || substr(dat_emissao,6,2)" +
                        "|| '/' || substr(dat_emissao,9,2)" +
                        " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
            }
            clAdapter = new PedidoAdapter(this, R.layout.listapedidolist, lancamentos);
            lvLancamentos = (ListView) findViewById(R.id._listapedidos);
            lvLancamentos.setAdapter(clAdapter);
            //Exibe os filtros de aguarda estoque e aguarda aprovação
            imgAguardaEstoque.setVisibility(View.VISIBLE);
            imgAguardaAprovacao.setVisibility(View.VISIBLE);
            //Exibe o botão para a exclusão em lote dos itens selecionados
            imDelAll_Itens.setVisibility(View.VISIBLE);
        } else if (bOrcamentosCliente) {
            txTitulo.setText(getResources().getString(R.string.listaorcamentoscliente));
            btAdicionar.setVisibility(View.GONE);
            //Oculta o botão para a exclusão em lote dos itens selecionados
            imDelAll_Itens.setVisibility(View.GONE);
            // Customer budgets combine rows with flg_exportado 6 or 5 for sCodCliente. This branch
            // adds no catalog filter.
            lancamentos = TabelaLancamentos.listarTodos("WHERE cod_cliente ='" +
                    sCodCliente + "'" + " AND (flg_exportado = 6 OR flg_exportado = 5) " +
                    "ORDER BY substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
            clAdapter = new PedidoAdapter(this, R.layout.listapedidolist, lancamentos);
            lvLancamentos = (ListView) findViewById(R.id._listapedidos);
            lvLancamentos.setAdapter(clAdapter);
        } else if (bOrcamentoEstoqLink) {
            // Shows the list from the extras as it is. This branch changes no title and no icons.
            lancamentos = arLancamentoEstoqLink;
            clAdapter = new PedidoAdapter(this, R.layout.listapedidolist, lancamentos);
            lvLancamentos = (ListView) findViewById(R.id._listapedidos);
            lvLancamentos.setAdapter(clAdapter);
        } else {
            // Default mode. pedidosAdapter fills the list, and with no customer or budget flag set
            // it uses the grouped order of getLancamentosOrdenado.
            txTitulo.setText(getResources().getString(R.string.listavendas));
            //Populando a tela principal
            this.pedidosAdapter();

            //Oculta os filtros de aguarda estoque e aguarda aprovação
            imgAguardaEstoque.setVisibility(View.GONE);
            imgAguardaAprovacao.setVisibility(View.GONE);
            //Oculta o botão para a exclusão em lote dos itens selecionados
            imDelAll_Itens.setVisibility(View.GONE);
        }
    }


    /**
     * Opens VendaView for a new sale only when at least one customer and one product with a code
     * above 0 are found. Otherwise it shows the realize_a_comunicacao toast. The result comes back
     * to onActivityResult under ADICIONAR_VENDA.
     */
    private void adicionar() {
        ContentValues cvClientes = TabelaClientes.listarWhere("WHERE cod_cliente > 0 LIMIT 1");
        ContentValues cvProdutos = TabelaProdutos.listarWhere("WHERE cod_produto > 0 LIMIT 1");
        if (cvClientes != null) {
            if (cvProdutos != null) {
                Intent intent = new Intent(this, VendaView.class);
                intent.putExtra(EXIBIR_MSGPRO_DAZUL, true);
                startActivityForResult(intent, ADICIONAR_VENDA);
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.realize_a_comunicacao), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.realize_a_comunicacao), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the system back key through voltar, so both ways out purge duplicates and set the same
     * result.
     */
    @Override
    public void onBackPressed() {
        voltar();
    }

    /**
     * Only the customer-budget mode sets a result. It sends back the customer row and isEditando,
     * with RESULT_CANCELED after an edit and RESULT_OK otherwise. The other modes finish without
     * calling setResult, which leaves Android's default RESULT_CANCELED with no data.
     */
    private void voltar() {
        //usado para limpar dados de lancamentos duplicados caso aconteça a duplicacao.
        this.validaLancamentosDuplicados();
        //condicional verifica se o usuário estar na tela de edição de orçamentos de clientes
        if (bOrcamentosCliente) {
            ContentValues cvCliente = TabelaClientes.listarWhere("WHERE cod_cliente = '" + sCodCliente + "'");

            //Criação do componente Intent que será passado para a Activity.
            Intent intentcliente = new Intent();

            //Passagem de parâmetros para a Intent.
            intentcliente.putExtra("cvCliente", cvCliente);

            intentcliente.putExtra("isEditando", bEditandoOrcamentosCliente);

            //Retorna cancelado quando houve edição de orçamento do cliente
            if (bEditandoOrcamentosCliente) {
                setResult(Activity.RESULT_CANCELED, intentcliente);
                //informa que não está mais editando
                bEditandoOrcamentosCliente = false;
            } else {
                setResult(Activity.RESULT_OK, intentcliente);
            }
        }
        finish();
    }

    /**
     * The listeners stay attached even though later code reassigns lvLancamentos. findViewById on
     * the same id returns the same ListView object, so only its adapter changes between reloads.
     */
    private void setEvents() {
        // Evento Botão Adicionar
        btAdicionar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adicionar();
            }
        });

        // Evento Botão Voltar
        btVoltar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                voltar();
            }
        });


        btForaCatalogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Batch delete is hidden in the catalog view. The list is reloaded only for the
                // two exported modes; in any other mode lancamentos keeps its current rows, but
                // bForaCatalogo is still set.
                imDelAll_Itens.setVisibility(View.GONE);
                if (bLancamentosExportados) {
                    //Apenas os lançamentos exportados
                    lancamentos = TabelaLancamentos.listarTodos("where flg_catalogo = 'F' and flg_exportado = 1 " +
                            "ORDER BY substr(dat_emissao,3,2)" +
                            "|| '/' || substr(dat_emissao,6,2)" +
                            "|| '/' || substr(dat_emissao,9,2)" +
                            " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
                } else if (bOrcamentosExportados){
                    //Apenas os orcamentos exportados para off line
                    lancamentos = TabelaLancamentos.listarTodos("where flg_catalogo = 'F' and flg_exportado = 6 " +
                            "ORDER BY substr(dat_emissao,3,2)" +
                            "|| '/' || substr(dat_emissao,6,2)" +
                            "|| '/' || substr(dat_emissao,9,2)" +
                            " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
                }
                // Setting the flag keeps the later sorts, filters and the adapter's checkbox logic
                // inside the 'F' rows.
                bForaCatalogo = true;
                clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
                lvLancamentos = (ListView) findViewById(R.id._listapedidos);
                lvLancamentos.setAdapter(clAdapter);
            }
        });

        // Evento de clique no item
        lvLancamentos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //Impede abrir um lançamento que está selecionado para exclusão em lote
                if (bLancamentosExportados){
                    // In exported-order mode, a row ticked for batch delete cannot be opened. The
                    // match is by cod_lancamento, so it still holds after the list is resorted.
                    for (ContentValues cv:arLancExportados) {
                        if (cv.getAsString("cod_lancamento").equals(lancamentos.get(position).getAsString("cod_lancamento"))){
                            mensagemLancSelecionado();
                            return;
                        }
                    }
                }

                //Guarda a posição para atualizar o item no retorno da edição.
                positionTemp = position;

                // Obtendo o Intent da Activity EDITAR_LANCAMENTO
                Intent myIntent = new Intent(ListaLancamentosView.this, VendaView.class);
                // The whole row goes to VendaView. The edit result returns under EDITAR_LANCAMENTO
                // and refreshes the row at positionTemp.
                myIntent.putExtra("lancamento", lancamentos.get(position));
                // Chamando a Activity EDITAR_LANCAMENTO
                startActivityForResult(myIntent, EDITAR_LANCAMENTO);
            }
        });

        // Evento de clique longo
        lvLancamentos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            // Re-reads the row from the table by cod_lancamento, using an empty code when it is
            // null, and picks the menu from the stored flg_exportado rather than from the list
            // copy. Rows with flg_exportado 1 get delete, exit and repeat; all other rows get a
            // yes/no delete. Both delete paths open a second confirmation in eliminarPed.
            // Returning true consumes the gesture, so the item click does not also fire.
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                final String consId = lancamentos.get(position).getAsString("cod_lancamento") != null ? lancamentos.get(position).getAsString("cod_lancamento") : "";
                ContentValues exportadoVendas = TabelaLancamentos.listarWhere("where cod_lancamento = '" + consId + "'");
                if (exportadoVendas.getAsString("flg_exportado").equalsIgnoreCase("1")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaLancamentosView.this);
                    alertDialog.setMessage(R.string.menu);
                    alertDialog.setTitle("").setIcon(
                            android.R.drawable.ic_dialog_alert).setTitle(getResources().getText(R.string.app_name)).setMessage(
                            getResources().getText(R.string.valLanc5) + " " + lancamentos.get(position).getAsString("des_cliente") + getResources().getText(R.string.pontoIntr))
                            .setPositiveButton(getResources().getText(R.string.excluir),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            eliminarPed(consId);
                                        }
                                    }).setNegativeButton(getResources().getString(R.string.sair),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {

                                }
                            }).
                            setNeutralButton(getResources().getString(R.string.repetir), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Repeat asks for confirmation again in reenviarPedido before
                                    // anything changes.
                                    reenviarPedido(consId);
                                }
                            });

                    alertDialog.show();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaLancamentosView.this);
                    alertDialog.setMessage(R.string.menu);
                    alertDialog.setTitle("").setIcon(
                            android.R.drawable.ic_dialog_alert).setTitle(getResources().getText(R.string.app_name)).setMessage(
                            getResources().getText(R.string.valLanc2) + " " + lancamentos.get(position).getAsString("des_cliente") + getResources().getText(R.string.pontoIntr))
                            .setPositiveButton(getResources().getText(R.string.sim),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            eliminarPed(consId);
                                        }
                                    }).setNegativeButton(getResources().getText(R.string.nao), null);

                    alertDialog.show();
                }
                return true;
            }
        });

        // Switches between exported budgets and the default list. Both branches clear
        // bLancamentosExportados, so from exported orders the first tap shows budgets and the
        // second shows the default list. setFields also empties the batch selection.
        atalhoOrcamentoPedido.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!bOrcamentosExportados) {
                    bOrcamentosExportados = true;
                    bLancamentosExportados = false;
                    setFields();
                } else {
                    bOrcamentosExportados = false;
                    bLancamentosExportados = false;
                    setFields();
                }
            }
        });

        // Sorts by customer name. It reruns the two export cleanups, then reloads the current mode
        // ordered by des_cliente ascending. The first two branches return early. The last branch,
        // taken by every mode not tested before it, lists rows whose flg_exportado is 5, 0 or 2.
        ordenarOrcamentoPedido.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listaLancamentoCtrl = new ListaLancamentoCtrl();
                listaLancamentoCtrl.removerLancamentoExportado(ListaLancamentosView.this);
                listaLancamentoCtrl.removerLancamentoExportadoVencido(ListaLancamentosView.this);

                if (bLancamentosExportados) {
                    btAdicionar.setVisibility(View.GONE);
                    if (bForaCatalogo) {
                        lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1 AND flg_catalogo = 'F' " + "ORDER BY des_cliente ASC");
                    } else {
                        lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1" + foraCatalogo + "ORDER BY des_cliente ASC");
                    }
                    clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
                    lvLancamentos = (ListView) findViewById(R.id._listapedidos);
                    lvLancamentos.setAdapter(clAdapter);
                    return;
                } else if (bOrcamentosExportados) {
                    txTitulo.setText(getResources().getString(R.string.listaorcamentos));
                    btAdicionar.setVisibility(View.GONE);
                    if (bForaCatalogo) {
                        lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 6 AND flg_catalogo = 'F' " + "ORDER BY des_cliente ASC");
                    } else {
                        lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 6" + foraCatalogo + "ORDER BY des_cliente ASC");
                    }
                    clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
                    lvLancamentos = (ListView) findViewById(R.id._listapedidos);
                    lvLancamentos.setAdapter(clAdapter);
                    return;
                }
                else if (bOrcamentosCliente) {
                    txTitulo.setText(getResources().getString(R.string.listaorcamentoscliente));
                    btAdicionar.setVisibility(View.GONE);
                    // Customer budgets keep the flg_exportado 6 or 5 filter of setFields; only the
                    // order changes.
                    lancamentos = TabelaLancamentos.listarTodos("WHERE cod_cliente ='" +
                            sCodCliente + "'" + " AND (flg_exportado = 6 OR flg_exportado = 5) ORDER BY des_cliente ASC");
                    clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
                    lvLancamentos = (ListView) findViewById(R.id._listapedidos);
                    lvLancamentos.setAdapter(clAdapter);
                } else {
                    lancamentos = TabelaLancamentos.listarTodos(" where (flg_exportado = '5' OR flg_exportado = '0' OR " +
                            "flg_exportado = '2') ORDER BY des_cliente ASC");
                    clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
                    lvLancamentos = (ListView) findViewById(R.id._listapedidos);
                    lvLancamentos.setAdapter(clAdapter);
                }
            }
        });

        //Mostra apenas os pedidos que aguardam estoque.
        imgAguardaEstoque.setOnClickListener(new View.OnClickListener() {
            // Shows rows whose aguarda_estoque is 'E', whatever their flg_exportado, and keeps the
            // current catalog filter.
            @Override
            public void onClick(View view) {
                if (bForaCatalogo) {
                    lancamentos = TabelaLancamentos.listarTodos(" where aguarda_estoque = 'E' AND flg_catalogo = 'F' ORDER BY des_cliente ASC");
                } else {
                    lancamentos = TabelaLancamentos.listarTodos(" where aguarda_estoque = 'E'" + foraCatalogo + "ORDER BY des_cliente ASC");
                }
                clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
                lvLancamentos = (ListView) findViewById(R.id._listapedidos);
                lvLancamentos.setAdapter(clAdapter);
            }
        });

        //Mostra apenas os pedidos que aguardam aprovação.
        imgAguardaAprovacao.setOnClickListener(new View.OnClickListener() {
            // Shows rows whose aguarda_aprovacao is 'A', whatever their flg_exportado, and keeps
            // the current catalog filter.
            @Override
            public void onClick(View view) {
                if (bForaCatalogo) {
                    lancamentos = TabelaLancamentos.listarTodos(" where aguarda_aprovacao = 'A' AND flg_catalogo = 'F' ORDER BY des_cliente ASC");
                } else {
                    lancamentos = TabelaLancamentos.listarTodos(" where aguarda_aprovacao = 'A'" + foraCatalogo + "ORDER BY des_cliente ASC");
                }
                clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
                lvLancamentos = (ListView) findViewById(R.id._listapedidos);
                lvLancamentos.setAdapter(clAdapter);

            }
        });

        //Método que vai excluir todos os itens que foram selecionados
        imDelAll_Itens.setOnClickListener(new View.OnClickListener() {
            // Deleting requires one of the three exported modes and a non-empty selection. In
            // other modes nothing happens; with an empty selection the no-selection message is
            // shown.
            @Override
            public void onClick(View view) {
                //Somente permite excluir quando for listado(exportado/off line) lançamento.
                if (bLancamentosExportados || bOrcamentosExportadosCliente || bOrcamentosExportados) {
                    //Verifica se tem items selecioando.
                    if (arLancExportados.size() > 0) {
                        //Confirma a exclusão dos itens selecionados
                        comfirmaExclusaoEmLote();
                    } else {
                        mensagemSemItensSelecionados();
                    }
                }
            }
        });
    }

    private void mensagemSemItensSelecionados() {
        new AndroidUtil().alertDialog(ListaLancamentosView.this, getResources().getString(R.string.app_name), getResources().getString(R.string.msgSemItensSelecionados), android.R.drawable.ic_menu_info_details);
    }

    /**
     * Asks once for the whole selection. Only the positive button runs the deletion; the negative
     * one just closes the dialog.
     */
    private void comfirmaExclusaoEmLote() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.msgConfirmaExcluirLanc)).setIcon(android.R.drawable.ic_menu_help).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Remove em lote os lançamentos selecionados
                excluirLoteLancSelecionados();

            }
        }).setNegativeButton(android.R.string.no, null);
        alert.show();
    }

    /**
     * For each selected row, its ItensPedido lines are deleted before its Lancamentos row, both
     * found by cod_lancamento. The selection is then cleared and the list reloaded for the active
     * mode: exported budgets by customer name, the other lists by date. The customer-scoped branch
     * needs cvCliente.
     */
    private void excluirLoteLancSelecionados() {
        //Deleta todos os itens em um unico dialogo de menssagem
        for (ContentValues cvLancSelecionados : arLancExportados) {
            // Deletando o banco de dados
            TabelaItensPedido.limpar("where cod_pedido =" + "'" + cvLancSelecionados.getAsString("cod_lancamento") + "'");
            // Removendo o lançamento
            TabelaLancamentos.limpar("where cod_lancamento =" + "'" + cvLancSelecionados.getAsString("cod_lancamento") + "'");
        }

        //Atualixa a lista para mostra os items sem os itens já selecionados.
        arLancExportados.clear();

        if (bOrcamentosExportados) {
            if (bForaCatalogo) {
                lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 6 AND flg_catalogo = 'F' " + "ORDER BY des_cliente ASC");
            } else {
                lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 6" + foraCatalogo + "ORDER BY des_cliente ASC");
            }
        } else if (bOrcamentosExportadosCliente) {
            lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1" + " and cod_cliente ='" + cvCliente.getAsString("cod_cliente") + "'" +
                    " ORDER BY substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        } else {
            lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1" + foraCatalogo + "ORDER BY " +  "substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        }
        clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
        lvLancamentos = (ListView) findViewById(R.id._listapedidos);
        lvLancamentos.setAdapter(clAdapter);
    }

    /**
     * Shown when an item click lands on a row ticked for batch delete.
     */
    private void mensagemLancSelecionado() {
        new AndroidUtil().alertDialog(ListaLancamentosView.this, getResources().getString(R.string.app_name), getResources().getString(R.string.msgItemSelecionadoExcluir), android.R.drawable.ic_menu_info_details);
    }

    /**
     * After confirmation, the row is re-read and its municipal adjustment and condition rates are
     * recomputed. Its state code is filled in when empty, its status fields are cleared and
     * dat_emissao is renewed. The items are then recalculated and moved through LancamentosCtrl,
     * and the list is reloaded. The rates are kept in fields, so the values of the latest resend
     * remain there.
     */
    private void reenviarPedido(final String sCodLanc) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.menu);
        alertDialog.setTitle("").setIcon(
                android.R.drawable.ic_dialog_alert).setTitle(getResources().getText(R.string.app_name)).setMessage(
                getResources().getText(R.string.valLanc6)).setPositiveButton(
                getResources().getText(R.string.sim),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {

                        /*LANCAMENTO*/
                        final ContentValues cvLancamento = TabelaLancamentos.listarWhere("where cod_lancamento ='" + sCodLanc + "'");

                        // Computed before the condition lookup. In the catalog view it is 0.
                        dAjusteMunicipio = getAjusteMunicipio(cvLancamento);

                        // The condition must match all four stored fields, including vlr_minimo
                        // against the row's vlr_outras. When nothing matches, both rates stay at
                        // 0.
                        condicao = TabelaPrazos.listarWhere("WHERE condicao_venda = '" + cvLancamento.getAsString("cod_condicao") +
                                "' AND condicao_pagamento = '" + cvLancamento.getAsString("cod_tabela") + "' AND num_parcelas_fixo = '" + cvLancamento.getAsString("nro_parcelas") + "' AND vlr_minimo = '" + cvLancamento.getAsString("vlr_outras") + "'");

                        // Both rates are reset before the lookup, so a missing condition or a
                        // failed read gives 0 instead of the values from an earlier resend.
                        dPrazoAumento = 0;
                        dPrazoDesconto = 0;
                        if (condicao != null) {
                            try {
                                dPrazoAumento = condicao.getAsDouble("acrescimo");
                                dPrazoDesconto = condicao.getAsDouble("vlr_desconto");
                            }catch (Exception e){
                                LogUtil.writeFile("Erro ao carregar condições " + String.valueOf(condicao));
                            }
                        }

                        cvParametros = TabelaParametros.listarWhere("LIMIT 1");
                        String sigla;

                        // A row with no sigla_estado gets one built from the parameters. With a
                        // parameter Sigla of X and at least one price row whose sigla_deposito is
                        // not empty, the result is MG-X; with no such price row it is MG; with an
                        // empty parameter it is empty. The value is put into the row before the
                        // update.
                        if (cvLancamento.getAsString("sigla_estado").isEmpty()) {
                            if (!cvParametros.getAsString("Sigla").isEmpty()) {
                                ContentValues cvPrecoProduto = TabelaPrecoProduto.listarWhere("where sigla_deposito <> ''");

                                if (cvPrecoProduto != null) {
                                    sigla = "MG-" + cvParametros.getAsString("Sigla");
                                } else {
                                    sigla = "MG";
                                }
                            } else {
                                sigla = "";
                            }
                            cvLancamento.put("sigla_estado", sigla);
                        }else{
                            sigla = cvLancamento.getAsString("sigla_estado");
                        }

                        // The two status fields are blanked and dat_emissao is renewed from
                        // Util.obterData before TabelaLancamentos.update writes the row.
                        cvLancamento.put("pergunta_dae_icms", "");
                        cvLancamento.put("status_duplicata", "");
                        cvLancamento.put("dat_emissao", Util.obterData(0, 0));

                        TabelaLancamentos.update(cvLancamento);

                        //Atualiza os itens do lancamento com base da condicao
                        new LancamentosCtrl();

                        // Parentheses and spaces are stripped from the state code before the item
                        // recalculation, so a value of (MG-X) is passed as MG-X.
                        LancamentosCtrl.AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, sigla.toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                        // The row is moved only after its items were recalculated, and with the
                        // same three rates. atualizaLista then rebuilds the list for the current
                        // mode.
                        LancamentosCtrl.moverLancamentoItens(ListaLancamentosView.this, sCodLanc, false, dPrazoAumento, dPrazoDesconto, dAjusteMunicipio);
                        atualizaLista();
                    }

                }).setNegativeButton(getResources().getText(R.string.nao), null);

        alertDialog.show();

    }

    /**
     * Finds the customer's municipality by cod_municipio and cod_estado and returns its cod_setor
     * as a number, turning a decimal comma into a dot: 1,5 gives 1.5. No municipality gives 0. The
     * catalog view gives 0 and also sets dAjusteMunicipio to 0. The customer row must exist,
     * because its fields are read before any check.
     */
    private double getAjusteMunicipio(ContentValues cvLancamento) {

        ContentValues cvCliente = TabelaClientes.listarWhere("WHERE cod_cliente = '" + cvLancamento.getAsString("cod_cliente") + "'");

        ContentValues cvMunicipio = TabelaMunicipio.listarWhere("where cod_municipio = '" + cvCliente.getAsString("cod_municipio")
                + "' AND cod_estado = '" + cvCliente.getAsString("cod_estado") + "' LIMIT 1");

        if (bForaCatalogo) {
            dAjusteMunicipio = 0;
            return 0;
        }

        if (cvMunicipio != null && cvMunicipio.size() > 0) {
            return Double.parseDouble(cvMunicipio.getAsString("cod_setor").replace(',', '.'));
        } else {
            return 0;
        }
    }

    /**
     * Called from both long-click dialogs. It asks for confirmation, removes the row through
     * LancamentosCtrl.removerLancamento and reloads the list for the current mode.
     */
    public void eliminarPed(final String sCodLanc) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.menu);

        alertDialog.setTitle("").setIcon(
                android.R.drawable.ic_dialog_alert).setTitle(getResources().getText(R.string.app_name)).setMessage(
                        getResources().getText(R.string.valLanc3)).setPositiveButton(
                getResources().getText(R.string.sim),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {


                        // Removendo o lançamento
                        LancamentosCtrl.removerLancamento(ListaLancamentosView.this, sCodLanc, false);
                        atualizaLista();

                    }

                }).setNegativeButton(getResources().getText(R.string.nao), null);

        alertDialog.show();
    }


    /**
     * Reload used after a delete or a resend. It tests the customer-scoped exported list first,
     * then exported budgets, exported orders and customer budgets; the default case takes
     * getLancamentosOrdenado. Each run builds a new adapter on the same ListView.
     */
    private void atualizaLista() {

        if (bOrcamentosExportadosCliente) {
            lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1" + foraCatalogo + " and cod_cliente ='" + cvCliente.getAsString("cod_cliente") + "'" +
                    " ORDER BY substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        }
        else if ( bOrcamentosExportados){
            lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 6" + foraCatalogo + "ORDER BY substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        }
        else if(bLancamentosExportados){
            btAdicionar.setVisibility(View.GONE);
            lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1" + foraCatalogo + "ORDER BY substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        } else if (bOrcamentosCliente) {
            btAdicionar.setVisibility(View.GONE);
            lancamentos = TabelaLancamentos.listarTodos("WHERE cod_cliente ='" +
                    sCodCliente + "'" + " AND (flg_exportado = 6 OR flg_exportado = 5) ORDER BY substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        }
        else{
            lancamentos = TabelaLancamentos.listarTodos("ORDER BY flg_exportado ASC ");
            lancamentos = getLancamentosOrdenado();
        }
        clAdapter = new PedidoAdapter(ListaLancamentosView.this,R.layout.listapedidolist, lancamentos);
        lvLancamentos = (ListView) findViewById(R.id._listapedidos);
        lvLancamentos.setAdapter(clAdapter);
    }


    /**
     * Reload for the default and after-add paths: the customer-scoped exported list when that flag
     * is set, exported budgets next, and otherwise the grouped default order from
     * getLancamentosOrdenado.
     */
    public void pedidosAdapter() {
        if (bOrcamentosExportadosCliente) {
            lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 1" + " and cod_cliente ='" + cvCliente.getAsString("cod_cliente") + "'" +
                    " ORDER BY substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        }
        else if (bOrcamentosExportados){
            lancamentos = TabelaLancamentos.listarTodos("WHERE flg_exportado = 6" + foraCatalogo + "ORDER BY substr(dat_emissao,3,2)" +
                    "|| '/' || substr(dat_emissao,6,2)" +
                    "|| '/' || substr(dat_emissao,9,2)" +
                    " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        }
        else {
            lancamentos = TabelaLancamentos.listarTodos("ORDER BY flg_exportado ASC ");
            lancamentos = getLancamentosOrdenado();
        }

        clAdapter = new PedidoAdapter(this, R.layout.listapedidolist, lancamentos);
        lvLancamentos = (ListView) findViewById(R.id._listapedidos);
        lvLancamentos.setAdapter(clAdapter);

    }

    /**
     * Redraws the current list through refreshList without querying the table.
     */
    public void pedidosAdapter2() {
        ContentValues cv = lancamentos.get(positionTemp);
        lancamentos.set(positionTemp, cv);
        this.refreshList(lancamentos);
    }

    /**
     * Copies the incoming list before clearing lancamentos, because the caller may pass
     * lancamentos itself. Clearing first would empty the source, and addAll would then add
     * nothing. The adapter is built over lancamentos, so notifyDataSetChanged shows the in-place
     * update.
     */
    @SuppressWarnings("unchecked")
    public void refreshList(ArrayList<ContentValues> list) {
        ArrayList<ContentValues> fileList = new ArrayList<ContentValues>(list);
        this.lancamentos.clear();
        this.lancamentos.addAll(fileList);
        this.clAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the default list in groups: rows with flg_exportado 2 first, then 0, then 5, each
     * group newest dat_emissao first. The later groups are appended to the flg_exportado 2 list,
     * which is the list returned.
     */
    private ArrayList<ContentValues> getLancamentosOrdenado() {
        ArrayList<ContentValues> lancamentosCentena = TabelaLancamentos.listarTodos(" where flg_exportado = '5' ORDER BY substr(dat_emissao,3,2)" +
                "|| '/' || substr(dat_emissao,6,2)" +
                "|| '/' || substr(dat_emissao,9,2)" +
                " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        ArrayList<ContentValues> lancamentosCentenaNaoEnviados = TabelaLancamentos.listarTodos(" where flg_exportado = '0' ORDER BY substr(dat_emissao,3,2)" +
                "|| '/' || substr(dat_emissao,6,2)" +
                "|| '/' || substr(dat_emissao,9,2)" +
                " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");

        ArrayList<ContentValues> lancamentosVal = TabelaLancamentos.listarTodos(" where flg_exportado = '1'" + foraCatalogo + "ORDER BY substr(dat_emissao,3,2)" +
                "|| '/' || substr(dat_emissao,6,2)" +
                "|| '/' || substr(dat_emissao,9,2)" +
                " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");
        ArrayList<ContentValues> lancamentosEnviados = TabelaLancamentos.listarTodos(" where flg_exportado = '2' ORDER BY substr(dat_emissao,3,2)" +
                "|| '/' || substr(dat_emissao,6,2)" +
                "|| '/' || substr(dat_emissao,9,2)" +
                " || ' ' || substr(dat_emissao,12,8)" + " " + "DESC");

        lancamentosEnviados.addAll(lancamentosCentenaNaoEnviados);
        lancamentosEnviados.addAll(lancamentosCentena);
        return lancamentosEnviados;
    }

    /**
     * Keeps arLancExportados in step with a checkbox. Ticking appends a copy of the row tagged
     * isSelected, so the row shown in the list is not changed. Unticking removes the first entry
     * with the same cod_lancamento.
     */
    private void controleLoteLancamentos(ContentValues cvLancamentos, boolean bIsSelected) {
        ContentValues contentValues = new ContentValues(cvLancamentos);

        contentValues.put("isSelected", bIsSelected);

        //Método que controla a cesta de lancamentos qie poderão ser excluídos.
        if (!bIsSelected) {
            // The break matters: removing from the list inside a for-each and then going on to the
            // next step would throw ConcurrentModificationException.
            for (ContentValues cvTemp : arLancExportados) {
                if (cvTemp.getAsString("cod_lancamento").equals(contentValues.getAsString("cod_lancamento"))) {
                    arLancExportados.remove(cvTemp);
                    break;
                }
            }
        } else {
            //Adciona o lancamento a cesta para ser excluído.
            arLancExportados.add(contentValues);
        }
    }


    /**
     * Formats the total from ItemLancamentoCtrl with two decimals and turns any dot into a comma:
     * 1234.5 gives 1234,50. String.format uses the default locale, which may print a comma
     * already.
     */
    public String obterTotalString(String sCodLancamento, ContentValues cvLancamento) {

        ItemLancamentoCtrl itemLancamentoCtrl = new ItemLancamentoCtrl();

        double dTotal = itemLancamentoCtrl.obterTotal(sCodLancamento, cvLancamento);
        return String.format("%.2f", dTotal).replace('.', ',');
    }


    /**
     * Builds the installment text for a condition row. With forma_pagmto R, num_parcelas_fixo is
     * returned as it is. Otherwise each installment adds num_dias1, num_dias2 and so on. With
     * fixoSN N they are day counts, so three installments of 30, 60 and 90 give (30d/60d/90d).
     * With fixoSN S each is dta_inicio_fixo plus that many days as dd/MM/yy, joined by a spaced
     * dash. Any other fixoSN value gives (), and a null row gives an empty string.
     */
    private String carregaParcelas(ContentValues cv) {
        String propriedadeMensagem = "";
        br.com.ralmeria.util.DataUtil du = new br.com.ralmeria.util.DataUtil();

        String parcelas = "";
        if (cv != null) {
            if (cv.getAsString("forma_pagmto").equalsIgnoreCase("R")) {
                return cv.getAsString("num_parcelas_fixo");
            } else {
                parcelas = "(";
                for (int i = 0; i < cv.getAsInteger("num_parcelas_fixo"); i++) {
                    if (cv.getAsString("fixoSN").equalsIgnoreCase("N")) {
                        if (cv.getAsInteger("num_parcelas_fixo") - 1 == i) {
                            parcelas += cv.getAsString("num_dias" + (i + 1)) + "d";
                        } else {
                            parcelas += cv.getAsString("num_dias" + (i + 1)) + "d/";
                        }
                    } else if (cv.getAsString("fixoSN").equalsIgnoreCase("S")) {
                        if (cv.getAsInteger("num_parcelas_fixo") - 1 == i) {
                            parcelas += du.toString(du.somaData(du.toDate(cv.getAsString("dta_inicio_fixo"), "dd/MM/yy"), cv.getAsInteger("num_dias" + (i + 1))), "dd/MM/yy");
                        } else {
                            parcelas += du.toString(du.somaData(du.toDate(cv.getAsString("dta_inicio_fixo"), "dd/MM/yy"), cv.getAsInteger("num_dias" + (i + 1))), "dd/MM/yy") + " - ";
                        }
                    }
                }
                parcelas += ")";
                propriedadeMensagem = parcelas;
            }
        }
        return propriedadeMensagem;
    }

    /**
     * Adapter over the same list object as lancamentos. Each bind runs several table queries for
     * its row to build the customer address, total, payment terms, billing status and highlight.
     */
    private class PedidoAdapter extends ArrayAdapter<ContentValues> {
        private ArrayList<ContentValues> items;

        public PedidoAdapter(Context context, int textViewResourceId,
                             ArrayList<ContentValues> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        /**
         * Reuses the recycled row view when Android supplies one and inflates listapedidolist
         * otherwise. The texts below are set from the row at this position on every bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = li.inflate(R.layout.listapedidolist, null);
            }

            // Customer row used only for the address line. When no customer is found, the address
            // is not set.
            ContentValues cvCliente = TabelaClientes.listarWhere("where cod_cliente ='" + items.get(position).getAsString("cod_cliente") + "'");
            TabelaProdutosEstoqueOrcamento.listarTodos();

            String clienteOrcamento = items.get(position).getAsString("des_cliente");

            // A null des_cliente is shown as A.
            if (clienteOrcamento == null) {
                clienteOrcamento = "A";
            }

            // The row is re-read from the table for the total, so the total follows the stored
            // values rather than the list copy.
            ContentValues cvSiglaEstado = TabelaLancamentos.listarWhere("where cod_lancamento ='" + items.get(position).getAsString("cod_lancamento") + "'");
            String totalPedido = "" + obterTotalString(items.get(position).getAsString("cod_lancamento"), cvSiglaEstado);
            String sflg_exportado = items.get(position).getAsString("flg_exportado");
            String siglaEstado = "";
            // The state code is shown after five spaces and inside parentheses. The check below
            // also hides any text that contains null.
            if (!StringUtil.isEmpty(items.get(position).getAsString("sigla_estado"))) {
                 siglaEstado = "     (" + items.get(position).getAsString("sigla_estado") + ")";
            }
            if (clienteOrcamento != null) {

                br.com.ralmeria.util.DataUtil dataUtil = new br.com.ralmeria.util.DataUtil();

                final ImageView icona = (ImageView) v.findViewById(R.id._icona);
                final TextView topTexta = (TextView) v.findViewById(R.id._toptexta);
                final TextView bottomTexta = (TextView) v.findViewById(R.id._bottomtexta);
                final TextView txData = (TextView) v.findViewById(R.id._txData);
                final TextView txTotal = (TextView) v.findViewById(R.id._txTotalPed);
                final TextView txPrazo = (TextView) v.findViewById(R.id.prazo);
                final TextView txAguarda = (TextView) v.findViewById(R.id._txAguarda);
                final TextView txSigla = (TextView) v.findViewById(R.id._siglaEstado);
                final CheckBox checkBoxItem = (CheckBox) v.findViewById(R.id.ListaItem_CheckBox);
                final TextView txStatus = (TextView) v.findViewById(R.id._txStatus);
                final TextView txCodCliente = (TextView) v.findViewById(R.id._txCodCliente);
                final TextView txEndCliente = (TextView) v.findViewById(R.id._txEndCliente);

                //Exibe o check box apenas nas listas que permitem exclusão em lote.
                if (!bLancamentosExportados || bForaCatalogo) {
                    checkBoxItem.setVisibility(View.GONE);
                }

                if (bOrcamentosExportadosCliente || bOrcamentosExportados) {
                    checkBoxItem.setVisibility(View.VISIBLE);
                }

                if (!StringUtil.isEmpty(siglaEstado) && !siglaEstado.contains("null")){
                    txSigla.setVisibility(View.VISIBLE);
                    txSigla.setText(siglaEstado);
                }else{
                    txSigla.setVisibility(View.GONE);
                }

                if (topTexta != null) {
                    topTexta.setText(clienteOrcamento);
                }

                LancamentosCtrl lc = new LancamentosCtrl();
                String parcelas = lancamentos.get(position).getAsString("des_parcelas");

                ContentValues cvCondicao = TabelaPrazos.listarWhere("WHERE condicao_venda = '" + lancamentos.get(position).getAsString("cod_condicao") +
                        "' AND condicao_pagamento = '" + lancamentos.get(position).getAsString("cod_tabela") + "' AND num_parcelas_fixo = '" +
                        lancamentos.get(position).getAsString("nro_parcelas") + "' AND vlr_minimo = '" + lancamentos.get(position).getAsString("vlr_outras") + "'");

                // The condition matched on all four fields. Rows with flg_exportado 5, 6 or 0
                // always rebuild the installment text from it; other rows rebuild it only when
                // des_parcelas is empty. The line reads condicao_venda, condicao_pagamento, the
                // count followed by X, then the installments.
                if (cvCondicao != null) {
                    if (lancamentos.get(position).getAsString("flg_exportado").equals("5") || lancamentos.get(position).getAsString("flg_exportado").equals("6") ||
                            lancamentos.get(position).getAsString("flg_exportado").equals("0")) {
                        parcelas = LancamentosCtrl.carregaParcelas(cvCondicao);
                    } else if (StringUtil.isEmpty(parcelas)) {
                        //Nos demais casos só monta as parcelas quando não há descrição gravada.
                        parcelas = LancamentosCtrl.carregaParcelas(cvCondicao);
                    }
                    txPrazo.setText(cvCondicao.getAsString("condicao_venda") + " " + cvCondicao.getAsString("condicao_pagamento") + " " +
                            cvCondicao.getAsString("num_parcelas_fixo") + "X " + parcelas);
                } else {
                    // No exact match. For flg_exportado 1, 5, 6 or 0 the lookup is retried without
                    // vlr_minimo, and CONDIÇÃO INEXISTENTE is shown if that also fails. For other
                    // flg_exportado values this bind does not set the terms text.
                    if (lancamentos.get(position).getAsString("flg_exportado").equals("1") || lancamentos.get(position).getAsString("flg_exportado").equals("5")
                            || lancamentos.get(position).getAsString("flg_exportado").equals("6") || lancamentos.get(position).getAsString("flg_exportado").equals("0")) {
                        ContentValues cvCondicaoPedido = TabelaPrazos.listarWhere("WHERE condicao_venda = '" + lancamentos.get(position).getAsString("cod_condicao") +
                                "' AND condicao_pagamento = '" + lancamentos.get(position).getAsString("cod_tabela") + "' AND num_parcelas_fixo = '" + lancamentos.get(position).getAsString("nro_parcelas") + "'");
                        if (cvCondicaoPedido != null) {
                            if ((lancamentos.get(position).getAsString("flg_exportado").equals("5") || lancamentos.get(position).getAsString("flg_exportado").equals("6") ||
                                    lancamentos.get(position).getAsString("flg_exportado").equals("0"))) {
                                parcelas = LancamentosCtrl.carregaParcelas(cvCondicaoPedido);
                            } else if (StringUtil.isEmpty(parcelas)) {
                                //Nos demais casos só monta as parcelas quando não há descrição gravada.
                                parcelas = LancamentosCtrl.carregaParcelas(cvCondicaoPedido);
                            }
                            txPrazo.setText(cvCondicaoPedido.getAsString("condicao_venda") + " " + cvCondicaoPedido.getAsString("condicao_pagamento") + " " +
                                    cvCondicaoPedido.getAsString("num_parcelas_fixo") + "X " + parcelas);
                        } else {
                            txPrazo.setText("CONDIÇÃO INEXISTENTE");
                        }
                    }
                }


                String dataEmissaoPedido = items.get(position).getAsString("dat_emissao");
                // The order number shown is cod_serie_nota, which also keys the follow-up and
                // duplicata lookups below.
                bottomTexta.setText("PEDIDO: " + items.get(position).getAsString("cod_serie_nota"));

                //Status de follow-up e faturamento dos pedidos exportados
                if (bLancamentosExportados || bUltLanc) {

                    // Status is set only for exported orders and last orders. A follow-up record
                    // for this customer and order wins and shows an underlined blue FollowUp.
                    // Otherwise the text is built from Duplicata checks in sequence, each later
                    // match overwriting the earlier one, and falls back to status_duplicata when
                    // it is still empty.
                    String codCliente = items.get(position).getAsString("cod_cliente");

                    DataBaseUtil db = new DataBaseUtil();

                    if (db.countTable(TabelaFollowUp.NOME, "WHERE " +
                            "cod_cliente ='" + codCliente + "'" + " AND cod_pedido ='" + items.get(position).getAsString("cod_serie_nota") + "'") > 0) {

                        SpannableStringBuilder ssbFollowUp = new SpannableStringBuilder();
                        ssbFollowUp.append("FollowUp");
                        ssbFollowUp.setSpan(new UnderlineSpan(), 0,
                                ssbFollowUp.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txStatus.setText(ssbFollowUp);
                        txStatus.setTextColor(Color.BLUE);
                    } else {
                        txStatus.setTextColor(Color.BLACK);
                        txStatus.setText("");

                        // Today as dd/MM/yy, compared with the due dates below.
                        String fimRec = dataUtil.dataHoje("dd/MM/yy");

                        // Recebido when a duplicata of this order has an empty cod_nota and a
                        // des_cliente without C. The ORDER BY rearranges a dd/MM/yy emission date
                        // as yy/MM/dd by taking characters 7-8, then 3-6, then 1-2.
                        if (db.countTable(TabelaDuplicata.NOME, "WHERE " +
                                "cod_cliente ='" + codCliente + "' AND cod_serie_nota ='" + items.get(position).getAsString("cod_serie_nota") + "' AND cod_nota = '' " +
                                "AND des_cliente NOT LIKE '%C%' ORDER BY " + "substr(dat_emissao,7,2)" +
                                "|| substr(dat_emissao,3,4)" +
                                "|| substr(dat_emissao,1,2) DESC") > 0) {
                            txStatus.setText("Recebido");
                        }

                        // Faturado when an unpaid duplicata is due today or later. Both dd/MM/yy
                        // dates are rearranged as yyMMdd text, so string comparison follows
                        // calendar order within one century. A non-null result counts as a match,
                        // and a query error counts as none.
                        ContentValues cv = null;
                        try {
                            cv = db.executeQueryContentValues("SELECT *from Duplicata WHERE " +
                                    "cod_cliente ='" + codCliente + "' " + "AND cod_serie_nota ='" + items.get(position).getAsString("cod_serie_nota") + "'" +
                                    " AND Duplicata.dat_vencimento <> '' " +
                                    "AND Duplicata.des_cliente NOT LIKE '%C%' " +
                                    "AND Duplicata.dat_pagamento = '' AND " +
                                    "(substr(Duplicata.dat_vencimento,7,2) || substr(Duplicata.dat_vencimento,4,2) || substr(Duplicata.dat_vencimento,1,2))" +
                                    " >= (substr('" + fimRec + "',7,2) || substr('" + fimRec + "',4,2) || substr('" + fimRec + "',1,2))" +
                                    " ORDER BY " + " substr(Duplicata.dat_emissao,7,2)" +
                                    "|| substr(Duplicata.dat_emissao,3,4)" +
                                    "|| substr(Duplicata.dat_emissao,1,2) DESC," +
                                    " duplicata.des_cliente");
                        } catch (Exception e) {
                            e.printStackTrace();
                            cv = null;
                        }

                        if (cv != null) {
                            txStatus.setText("Faturado");
                        }

                        // A paid duplicata also gives Faturado, which overwrites Recebido when
                        // both apply.
                        try {
                            cv = db.executeQueryContentValues("SELECT *from Duplicata WHERE " +
                                    "cod_cliente ='" + codCliente + "' " + "AND cod_serie_nota ='" + items.get(position).getAsString("cod_serie_nota") + "'" +
                                    " AND Duplicata.dat_pagamento <> '' " +
                                    "AND Duplicata.des_cliente NOT LIKE '%C%' " +
                                    "ORDER BY " + "substr(Duplicata.dat_pagamento,7,2)" +
                                    "|| substr(Duplicata.dat_pagamento,3,4)" +
                                    "|| substr(Duplicata.dat_pagamento,1,2) DESC");
                        } catch (Exception e) {
                            e.printStackTrace();
                            cv = null;
                        }

                        if (cv != null) {
                            txStatus.setText("Faturado");
                        }
                    }
                    final TextView txStatusFinal = txStatus;
                    // The text is checked at click time, so only a row showing FollowUp opens
                    // ListaFollowUpActivity, and only when its customer row exists.
                    txStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (txStatusFinal.getText().toString().equals("FollowUp")) {
                                ContentValues cvClienteFollowUp = TabelaClientes.listarWhere("where cod_cliente ='" + items.get(position).getAsString("cod_cliente") + "'");
                                if (cvClienteFollowUp != null) {
                                    Intent it = new Intent(ListaLancamentosView.this, ListaFollowUpActivity.class);
                                    it.putExtra("cvCliente", cvClienteFollowUp);
                                    startActivity(it);
                                }
                            }
                        }
                    });

                    // status_duplicata is used only when none of the checks above set a text.
                    if (StringUtil.isEmpty(txStatus.getText().toString())) {
                        txStatus.setText(items.get(position).getAsString("status_duplicata"));
                    }
                }


                if (dataEmissaoPedido != null) {
                    txData.setText(" DATA: " + dataUtil.getDataFormatada(items.get(position).getAsString("dat_emissao")));
                }

                String sAguardaEstoque = items.get(position).getAsString("aguarda_estoque");
                String sAguardaAprovacao = items.get(position).getAsString("aguarda_aprovacao");


                // Joins the two wait markers with a space when both are present, shows whichever
                // one exists, or clears the field when neither does.
                if (!StringUtil.isEmpty(sAguardaEstoque)) {
                    if (!StringUtil.isEmpty(sAguardaAprovacao)) {
                        txAguarda.setText(sAguardaEstoque + " " + sAguardaAprovacao);
                    } else {
                        txAguarda.setText(sAguardaEstoque);
                    }
                } else {
                    if (!StringUtil.isEmpty(sAguardaAprovacao)) {
                        txAguarda.setText(sAguardaAprovacao);
                    } else {
                        txAguarda.setText("");
                    }
                }

                txCodCliente.setText(items.get(position).getAsString("cod_cliente"));

                if (cvCliente != null) {
                    txEndCliente.setText(cvCliente.getAsString("endereco"));
                }

                txTotal.setText(totalPedido);

                DataBaseUtil db = new DataBaseUtil();
                // Rows with flg_exportado 5 or 6 get a gray name background when any of their
                // items has a product marked with flg_orcamento S in ProdutosEstoqueOrcamento.
                if (items.get(position).getAsString("flg_exportado").equalsIgnoreCase("5") || items.get(position).getAsString("flg_exportado").equalsIgnoreCase("6")) {
                    ArrayList<ContentValues> arItensPedido = TabelaItensPedido.listarTodos("where cod_pedido ='" + items.get(position).getAsString("cod_lancamento") + "'");
                    for (ContentValues item : arItensPedido) {
                        if (db.countTable(TabelaProdutosEstoqueOrcamento.NOME, " WHERE " +
                                "cod_produto = " + "'" + item.getAsString("cod_produto") + "'" + " AND flg_orcamento = " + "'" + "S" + "'") > 0) {
                            topTexta.setBackgroundColor(getResources().getColor(R.color.cinza));
                        }
                    }
                }
                // Sets the icon and the two texts from the row's flg_exportado after the other
                // fields are filled.
                ListaLancamentoCtrl.setImgIcone(ListaLancamentosView.this, sflg_exportado, icona, topTexta, bottomTexta);

                // Only these three modes attach the checkbox listener. Each click passes the row
                // at this position to controleLoteLancamentos, ticked or not.
                if (bLancamentosExportados || bOrcamentosExportadosCliente || bOrcamentosExportados) {

                    checkBoxItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkBoxItem.isChecked()) {
                                //Adiciona o lançamento à seleção para exclusão em lote
                                controleLoteLancamentos(items.get(position), true);
                            } else {
                                //Retira o lançamento da seleção para exclusão em lote
                                controleLoteLancamentos(items.get(position), false);
                            }
                        }
                    });

                    //Usado para não perder o status do check quando a tela é refreshed
                    if (arLancExportados != null) {
                        // setChecked does not fire an OnClickListener, so restoring the tick from
                        // arLancExportados leaves the selection unchanged. The explicit false is
                        // needed because a recycled view may still be ticked from another row.
                        boolean bmarcado = false;
                        for (ContentValues cvTemp : arLancExportados) {
                            if (cvTemp.getAsString("cod_lancamento").equals(items.get(position).getAsString("cod_lancamento"))) {
                                checkBoxItem.setChecked(true);
                                bmarcado = true;
                            }
                        }
                        if (!bmarcado) {
                            checkBoxItem.setChecked(false);
                        }
                    }
                }

            }
            return v;
        }

    }
}
