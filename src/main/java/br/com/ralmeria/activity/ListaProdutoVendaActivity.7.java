package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogTroca_UF;
import br.com.ralmeria.dialog.TecladoAlfaDialog;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaPrecoProduto;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class ListaProdutoVendaActivity extends Activity {

    private static String acTextAux = "";
    private static String COD_PRODUTO_PAI = "";
    private static int POSICAO_ARPRODUTOS = 0;
    private Button btLocalizar = null;
    private Button btAbc = null;
    private Button btVoltar = null;
    private Button btSalvar = null;
    private double dPrazoDesconto = 0.00d;
    private double dPrazoAumento = 0.00d;
    private double dAjusteMunicipio = 0.00d;
    private boolean bOrcamento = false;
    private ContentValues cvLancamento = null;
    private ContentValues cvParametros = null;
    private TextView txSigla = null;
    private TextView txSigla1 = null;
    private TextView txSigla2 = null;
    private TextView txSigla3 = null;
    private TextView txBook = null;
    private TextView txPlus = null;
    private TextView txLess = null;
    private TextView txTotal = null;
    private ImageView txMenorPreco = null;
    private ImageView txMenorPrecoUnitario = null;
    private ImageView imADD_Itens = null;
    private ImageView imADD_All_Itens = null;
    private ImageView imListaVenda = null;
    private ImageView imTrocaUF = null;
    private CheckBox cbInicioPesq = null;
    private CheckBox cbEsgotadoLPV = null;
    private EditText edBuscaProdutos = null;
    private AutoCompleteTextView acText = null;
    private ArrayList<ContentValues> arProdutos = null;
    private ArrayList<ContentValues> arProdutosTempFiltro = null;
    private ArrayList<ContentValues> arrayListSemEsgotado = null;
    private ArrayList<ContentValues> arrayListComEsgotado = null;
    private ArrayList<ContentValues> arLoteItens = null;
    private ListView lvProdutos = null;
    private ProdutoAdapter produtoAdapter = null;
    private static CheckBox cbItensRelacionados;
    private LancamentosCtrl lancamentosCtrl;
    private ListaProdutoCtrl listaProdutoCtrl;
    private String sMarca;
    private String cbDescricaoUnidade;
    private String sGrupos;
    private CheckBox cbInicio;
    private CheckBox cbPromocoes;
    private CheckBox cbLancamentos;
    private CheckBox cbPagina;
    private String save_part_condicao;
    private String save_part_vlr_min;
    private String save_part_qtd_itens;
    private String save_part_nome_clie;
    private String save_part_cod_clie;
    private String save_part_obs;
    private String sTokenCartaoSelecionado;
    private DialogTroca_UF dialogTrocaUf;
    private String sPesquisa;
    private ImageView imUltimosPed;
    private ImageView imItensComp;
    private ImageView imItensCompGrupo;
    private HashMap<String, String> hMQuerosene;

    private HashMap<String, String> sAbreviada;
    private TecladoAlfaDialog tecladolocalizar;
    private String select;
    private String sMarcaLona1;
    private String sMarcaLona2;
    private boolean isDelAllItens;
    private boolean bTrocouUF;
    private boolean bProdPesquisados;
    private ArrayList<ContentValues> arProdPesquisados;
    boolean isMoreOrLess;


    private void setEvents() {

        cbEsgotadoLPV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                atualizaLocalizar();
            }
        });


        imUltimosPed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ultimosPedidos();
            }
        });

        imItensComp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cbEsgotadoLPV.setChecked(true);
                itensComprados();
            }
        });

        imItensCompGrupo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itensCompradosGrupos();
            }
        });

        txPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ListaProdutoVendaActivity.this, ListaNovosDescontosActivity.class);
                startActivity(i);
            }
        });

        txLess.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isMoreOrLess) {
                    isMoreOrLess = false;
                } else {
                    isMoreOrLess = true;
                }
                produtoAdapter.notifyDataSetChanged();
            }
        });

        txBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    exibeListaBook();
                } catch (IllegalThreadStateException iex) {
                    Log.w("Error ao acessar Book", iex.getMessage());
                }
            }
        });

        edBuscaProdutos.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    arProdPesquisados.clear();
                    bProdPesquisados = true;
                    imItensComp.setColorFilter(getResources().getColor(R.color.preto));

                    if (cbInicioPesq.isChecked()) {
                        atualizalistaProdutos();
                    } else {
                        atualizalistaProdutosDesc();
                    }
                    edBuscaProdutos.setText("");
                }
                return false;
            }
        });

        txSigla1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String sigla = getTXSigla(txSigla1.getText().toString());
                txSigla1.setText(sigla);
                txSigla1.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla1.getText().toString());
                txSigla2.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;
                if (arProdutos != null) {
                    arrayListSemEsgotado = getArraySemEsgotados(arrayListComEsgotado);
                    if (cbEsgotadoLPV.isChecked()) {
                        arProdutos = arrayListComEsgotado;
                    } else {
                        arProdutos = arrayListSemEsgotado;
                    }

                    produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                    lvProdutos.setAdapter(produtoAdapter);
                }
                atualizaPrecoProdutos();
                if (cvLancamento != null) {
                    cvLancamento.put("sigla_estado", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                    Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));

                    setPesoVolume();

                }
            }
        });

        txSigla2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String sigla = getTXSigla(txSigla2.getText().toString());
                txSigla2.setText(sigla);
                txSigla2.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                setTxSigla(txSigla2.getText().toString());
                txSigla1.setTextColor(getResources().getColor(R.color.branco));
                txSigla3.setTextColor(getResources().getColor(R.color.branco));
                bTrocouUF = true;
                if (arProdutos != null && arProdutos.size() > 0) {
                    arProdutos = arrayListComEsgotado;

                    if (cbEsgotadoLPV.isChecked()) {
                        arrayListSemEsgotado = getArraySemEsgotados(arProdutos);
                        produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    } else {
                        arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                        arProdutos = arrayListSemEsgotado;
                        produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListSemEsgotado, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }
                } else {

                    arrayListSemEsgotado = getArraySemEsgotados(arrayListComEsgotado);
                    if (cbEsgotadoLPV.isChecked()) {

                        arProdutos = arrayListComEsgotado;
                        produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListComEsgotado, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    } else {
                        arProdutos = arrayListSemEsgotado;
                        produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListSemEsgotado, false);
                        lvProdutos.setAdapter(produtoAdapter);
                    }

                }
                atualizaPrecoProdutos();
                if (cvLancamento != null) {
                    cvLancamento.put("sigla_estado", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                    Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));

                    setPesoVolume();
                }
            }
        });

        txSigla3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String sigla = getTXSigla(txSigla3.getText().toString());
                ContentValues cvTestePreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
                if (cvTestePreco != null) {
                    txSigla3.setText(sigla);
                    txSigla3.setTextColor(getResources().getColor(R.color.vermelhoclaro));
                    setTxSigla(txSigla3.getText().toString());
                    txSigla1.setTextColor(getResources().getColor(R.color.branco));
                    txSigla2.setTextColor(getResources().getColor(R.color.branco));
                    bTrocouUF = true;
                    if (arProdutos != null && arProdutos.size() > 0) {
                        arProdutos = arrayListComEsgotado;

                        if (cbEsgotadoLPV.isChecked()) {
                            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);
                            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arProdutos, false);
                            lvProdutos.setAdapter(produtoAdapter);
                        } else {
                            arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                            arProdutos = arrayListSemEsgotado;
                            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListSemEsgotado, false);
                            lvProdutos.setAdapter(produtoAdapter);
                        }
                    } else {

                        arrayListSemEsgotado = getArraySemEsgotados(arrayListComEsgotado);
                        if (cbEsgotadoLPV.isChecked()) {

                            arProdutos = arrayListComEsgotado;
                            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListComEsgotado, false);
                            lvProdutos.setAdapter(produtoAdapter);
                        } else {
                            arProdutos = arrayListSemEsgotado;
                            produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this, R.layout.lista_produtos_aba_adapter, arrayListSemEsgotado, false);
                            lvProdutos.setAdapter(produtoAdapter);
                        }

                    }


                    atualizaPrecoProdutos();
                }
                if (cvLancamento != null) {
                    cvLancamento.put("sigla_estado", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                    Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));

                    setPesoVolume();
                }
            }
        });

        txSigla.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                String sigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim();
                if (sigla.equalsIgnoreCase("MG")) {
                    txSigla.setText("(" + cvParametros.getAsString("Sigla") + ")");
                    atualizaPrecoProdutos();
                } else if (sigla.equalsIgnoreCase(cvParametros.getAsString("Sigla"))) {
                    txSigla.setText("(MG)");
                    atualizaPrecoProdutos();
                }
                if (cvLancamento != null) {
                    new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                    Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                    txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));
                }

                mensagemTrocaUF();
            }
        });

        lvProdutos.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pai, View itemClicado, int position, long id) {


                DataBaseUtil dbUtil = new DataBaseUtil();
                if (lancamentosCtrl.testClique(1500)) {

                    if (pai.getAdapter().equals(lvProdutos.getAdapter())) {
                        COD_PRODUTO_PAI = arProdutos.get(position).getAsString("cod_produto");
                        POSICAO_ARPRODUTOS = position;
                        ContentValues cvTestePreco = TabelaPrecoProduto.listarWhere("LIMIT 1");
                        if (cvTestePreco == null) {
                            if (arProdutos.get(position).getAsString("flg_esgotado").equalsIgnoreCase("E") && !bOrcamento) {

                                mensagemItemEsgotado(position, getResources().getString(R.string.msgItemEsgotado), "", "");
                                return;
                            }
                        }
                        for (ContentValues cvLote : arLoteItens) {
                            if (cvLote.getAsString("cod_produto").equals(arProdutos.get(position).getAsString("cod_produto"))) {
                                mensagemItensSelecionado();
                                return;
                            }
                        }

                        if (new ListaProdutoCtrl().analisaItemCatalogo(arProdutos, position, cvLancamento, ListaProdutoVendaActivity.this) == false) {
                            return;
                        }


                        verificaItemRestricao(position, true);


                    }
                }
            }


        });

        btLocalizar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (tecladolocalizar != null) {
                    return;
                } else {

                    arProdPesquisados.clear();
                    bProdPesquisados = true;
                    imItensComp.setColorFilter(getResources().getColor(R.color.preto));
                    isDelAllItens = true;
                    arLoteItens.clear();
                    produtoAdapter.notifyDataSetChanged();
                    AlertDialog.Builder builderTeclado = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View v1 = li.inflate(R.layout.tecladoalfa_dlg, null);

                    final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


                    int altura = (int) Math.round(display.getHeight() * 1);
                    int largura = (int) Math.round(display.getWidth() * 1);

                    builderTeclado.setView(v1);
                    final AlertDialog dlg = builderTeclado.create();
                    dlg.getWindow().setGravity(Gravity.FILL);
                    dlg.setCanceledOnTouchOutside(true);
                    dlg.setTitle("Localize seu produto");
                    dlg.show();
                    dlg.getWindow().setLayout(largura, altura);

                    cbEsgotadoLPV.setChecked(false);


                    dlg.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface di) {

                            cbInicio = tecladolocalizar.getCbInicio();
                            cbPagina = tecladolocalizar.getCbPagina();
                            cbPromocoes = tecladolocalizar.getCbPromocoes();
                            cbLancamentos = tecladolocalizar.getCbLancamentos();
                            String sPalavra = tecladolocalizar.getEdtPadrao();
                            sMarca = tecladolocalizar.getspMarca();
                            cbDescricaoUnidade = tecladolocalizar.getspUnidade();
                            sGrupos = tecladolocalizar.getedGrupos();


                            if (tecladolocalizar.getOk()) {
                                if (sPalavra.trim().length() >= 2) {
                                    arProdutosTempFiltro = null;
                                    localizarProdutos(sPalavra);
                                } else {
                                    if (cbInicio.isChecked() || cbPagina.isChecked() || cbPromocoes.isChecked() || cbLancamentos.isChecked()) {
                                        arProdutosTempFiltro = null;
                                        localizarProdutos(sPalavra);
                                    } else {
                                        if (sMarca.equals("MARCA") && cbDescricaoUnidade.equals("UNIDADE") && (sGrupos.equals("GRUPOS") || sGrupos.equals(""))) {

                                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.avisoPesq), Toast.LENGTH_LONG).show();
                                            tecladolocalizar = null;
                                        } else {
                                            arProdutosTempFiltro = null;
                                            localizarProdutos(sPalavra);
                                        }
                                    }
                                }
                            }
                            tecladolocalizar = null;
                        }
                    });

                    dlg.setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {


                        }
                    });

                    tecladolocalizar = new TecladoAlfaDialog(ListaProdutoVendaActivity.this, dlg);
                    tecladolocalizar.criarTeclado();
                    tecladolocalizar.setcvEsgotado(false);

                }
            }

        });

        btAbc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                abc();
            }
        });

        btVoltar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voltar();
            }
        });


        btSalvar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!lancamentosCtrl.isLancamentoValido(cvLancamento.getAsString("cod_lancamento"))) {
                    lancamentosCtrl.mensagemLancamentoInvalido(ListaProdutoVendaActivity.this);
                    return;
                }
                cvLancamento = new LancamentosCtrl().salvarParcialmente(cvLancamento, ListaProdutoVendaActivity.this, save_part_condicao, save_part_vlr_min,
                        save_part_qtd_itens, save_part_nome_clie, save_part_cod_clie, save_part_obs, txSigla.getText().toString()
                                .replace("(", "").replace(")", "").replace(" ", "").trim(), sTokenCartaoSelecionado);
            }
        });

        acText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (getCurrentFocus() == acText) {
                    atualizaAutoComplete();
                    if (!isDelAllItens) {

                        isDelAllItens = true;
                        arLoteItens.clear();
                        produtoAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!acText.getText().toString().equalsIgnoreCase("")) {
                    acTextAux = acText.getText().toString();
                }
            }
        });

        acText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                acText.setText(acTextAux);

                if (!acText.getText().toString().isEmpty()) {
                    acText.setSelection(acText.getText().length());
                    acText.selectAll();

                }
            }
        });

        imADD_Itens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (arLoteItens.size() > 0) {

                    ContentValues cvPesquisaItem = null;
                    for (ContentValues cvBusca : arLoteItens) {
                        cvPesquisaItem = TabelaItensPedido.listarWhere("WHERE cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "' and cod_produto ='" + cvBusca.getAsString("cod_produto") + "'");

                        if (cvPesquisaItem != null) {
                            mensagemtemJaExiste();
                            return;
                        }
                    }
                    validaGavarItensLote(false);
                } else {
                    mensagemSemItensSelecionados();
                }

            }
        });

        imADD_All_Itens.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isDelAllItens) {
                    arLoteItens.clear();
                    String sigla = txSigla.getText().toString().replace("(", "").replace(")", "").replace("-", "");

                    String deposito = "";
                    String uf = "";
                    if (sigla.length() == 4) {
                        deposito = sigla.substring(0, 2);
                        uf = sigla.substring(2, 4);
                    } else if (sigla.length() == 2) {
                        uf = sigla.substring(0, 2);
                    }

                    DataBaseUtil dbUti = new DataBaseUtil();
                    boolean bTabelaPreco = (dbUti.countTable(TabelaPrecoProduto.NOME, "") > 0);

                    for (ContentValues cvAdd : arProdutos) {
                        cvAdd.put("sigla_item", txSigla.getText().toString().replace("(", "").replace(")", ""));


                        ContentValues cvPreco = TabelaProdutos.listarWhere("where cod_produto ='" + cvAdd.getAsString("cod_produto") + "'");
                        ContentValues cvPreco1 = TabelaPrecoProduto.listarWhere("where cod_produto ='" + cvAdd.getAsString("cod_produto") + "' and sigla_deposito ='" + deposito + "' and sigla_uf ='" + uf + "' LIMIT 1");

                        String where = "WHERE cod_produto = '" + cvPreco.getAsString("cod_produto") + "' AND cod_pedido = '" + cvLancamento.getAsString("cod_lancamento") + "'";
                        if (cvPreco1 != null) {

                            if (!cvPreco1.getAsString("flg_esgotado").equalsIgnoreCase("E")) {

                                if (Util.countTable(TabelaItensPedido.NOME, where) == 0) {

                                    arLoteItens.add(cvAdd);

                                }

                            }
                        } else {
                            if (bTabelaPreco) {

                                arLoteItens.add(cvAdd);
                            } else {
                                if ((sigla.length() == 0) || ((sigla.length() == 2) && (sigla.contains("MG") || sigla.contains(cvParametros.getAsString("Sigla"))))) {
                                    if (!listaProdutoCtrl.getDescricaoProduto(cvAdd.getAsString("cod_produto")).equals("ITEM ESGOTADO")) {

                                        if (Util.countTable(TabelaItensPedido.NOME, where) == 0) {

                                            arLoteItens.add(cvAdd);
                                        }

                                    }
                                }
                            }
                        }

                    }
                    isDelAllItens = false;
                    produtoAdapter.notifyDataSetChanged();
                } else {
                    arLoteItens.clear();
                    produtoAdapter.notifyDataSetChanged();
                    isDelAllItens = true;
                }

            }
        });

        imListaVenda.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (arLoteItens.size() > 0) {
                    validaGavarItensLote(true);
                } else {
                    Intent intent = new Intent();


                    intent.putExtra("SIGLA", txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim());
                    intent.putExtra("cvLancamento", cvLancamento);
                    intent.putExtra("isVoltarListaVenda", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

        imTrocaUF.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (arLoteItens != null && arLoteItens.size() != 0) {
                    if (!existemTodosNoPedido()) {

                        return;
                    }

                    ArrayList<String> listaSiglas = new ArrayList<String>();


                    String sigla;

                    if (!StringUtil.isEmpty(txSigla1.getText().toString())) {
                        listaSiglas.add(txSigla1.getText().toString());
                        sigla = getTXTrocaSigla(txSigla1.getText().toString());

                        if (!StringUtil.isEmpty(sigla)) {
                            listaSiglas.add(sigla);
                        }

                    }

                    if (!StringUtil.isEmpty(txSigla2.getText().toString())) {
                        listaSiglas.add(txSigla2.getText().toString());
                        sigla = getTXTrocaSigla(txSigla2.getText().toString());
                        if (!StringUtil.isEmpty(sigla)) {
                            listaSiglas.add(sigla);
                        }
                    }

                    if (!StringUtil.isEmpty(txSigla3.getText().toString())) {
                        listaSiglas.add(txSigla3.getText().toString());
                        sigla = getTXTrocaSigla(txSigla3.getText().toString());
                        if (!StringUtil.isEmpty(sigla)) {
                            listaSiglas.add(sigla);
                        }
                    }


                    AlertDialog.Builder builderTeclado = new AlertDialog.Builder(ListaProdutoVendaActivity.this);
                    LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View v2 = li.inflate(R.layout.dialogtroca_uf, null);

                    final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();


                    int altura = (int) Math.round(display.getHeight() * 0.80);

                    int largura = (int) Math.round(display.getWidth() * 0.30);

                    builderTeclado.setView(v2);

                    final AlertDialog dlg = builderTeclado.create();
                    dlg.getWindow().setGravity(Gravity.CENTER);
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.show();
                    dlg.getWindow().setLayout(largura, altura);

                    dlg.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            arLoteItens.clear();
                            atualizaPrecoProdutos();
                            if (cvLancamento != null) {
                                new LancamentosCtrl().AtualizarItensLancamento(cvLancamento.getAsString("cod_lancamento"), dPrazoAumento, dPrazoDesconto, dAjusteMunicipio, txSigla.getText().toString().replace("(", "").replace(")", "").replace(" ", "").trim(), LancamentosCtrl.getSituacao());
                                Double dTotal = new ItemLancamentoCtrl().obterTotal(cvLancamento.getAsString("cod_lancamento"), cvLancamento);
                                txTotal.setText(getResources().getString(R.string.tot) + " " + String.format("%.2f", dTotal).replace('.', ','));

                                setPesoVolume();

                            }
                            produtoAdapter.notifyDataSetChanged();
                        }

                    });
                    dialogTrocaUf = new DialogTroca_UF(dlg, ListaProdutoVendaActivity.this);
                    dialogTrocaUf.setArLoteItens(arLoteItens);
                    dialogTrocaUf.setLancamento(cvLancamento);
                    dialogTrocaUf.setStringSiglas(listaSiglas);
                    dialogTrocaUf.criarTeclado();
                } else {
                    mensagemSemItensSelecionados();
                }
            }
        });

        txMenorPreco.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                DataBaseUtil dbUtil = new DataBaseUtil();
                String sigla = txSigla.getText().toString().replace(" ", "").replace("(", "").replace(")", "");

                String sCampoPesquisa = getPrecoUf(sigla);

                String[] part = sigla.replace("(", "").replace("-", "").replace(")", "").split(" ");

                String deposito = "";
                String uf = "";

                if (part[0].length() == 4) {
                    deposito = part[0].substring(0, 2);
                    uf = part[0].substring(2, 4);
                } else if (part[0].length() == 2) {
                    uf = part[0].substring(0, 2);
                }
                if (sPesquisa != null) {

                    if (cbInicioPesq.isChecked() == true) {

                        if (sCampoPesquisa.equalsIgnoreCase("preco3")) {
                            String sSelectMarcaLonaPreco = "Select *From PrecoProduto pp INNER JOIN Produtos p WHERE p.des_produto LIKE '" + sPesquisa + "%'  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelectPreco = "Select *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR p.des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%')  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelect = "Select *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%') and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelectQuerosene = "Select *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR p.des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%')  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            if (sPesquisa.contains("lona")) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectMarcaLonaPreco);
                            }
                            if (sAbreviada.get(sPesquisa) != null) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectPreco);
                            } else {
                                arProdutos = dbUtil.executeQueryArrayList(sSelect);

                            }
                            if (hMQuerosene.get(sPesquisa) != null) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectQuerosene);

                            } else {
                                arProdutos = dbUtil.executeQueryArrayList(sSelect);

                            }


                        } else {
                            if (sPesquisa.contains("lona")) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND ( des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sMarcaLona1 + "%' OR des_produto LIKE '" + sMarcaLona2 + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            }
                            if (sAbreviada.get(sPesquisa) != null) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            } else {


                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR  des_produto LIKE '" + sPesquisa + "%' OR cod_produto LIKE '" + sPesquisa + "%' OR marca LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            }
                            if (hMQuerosene.get(sPesquisa) != null) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");

                            } else {

                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR  des_produto LIKE '" + sPesquisa + "%' OR cod_produto LIKE '" + sPesquisa + "%' OR marca LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            }
                        }
                    } else {


                        String sCampoDescricao = "";

                        if (sCampoPesquisa.equalsIgnoreCase("preco3")) {
                            sCampoDescricao = "p.des_produto LIKE '%";
                        } else {
                            sCampoDescricao = "des_produto LIKE '%";
                        }

                        // uma condição LIKE por palavra pesquisada, unidas por "and"
                        String sSelectDescricao = "";
                        String[] palavras = sPesquisa.split(" ");
                        int contador = palavras.length;
                        int aux = 1;
                        for (String palavra : palavras) {
                            sSelectDescricao += sCampoDescricao + palavra + "%'";
                            if (aux != contador) {
                                sSelectDescricao += " and ";
                            }
                            aux += 1;
                        }

                        if (sCampoPesquisa.equalsIgnoreCase("preco3")) {
                            String sSelectQuerosene = "Select  *From PrecoProduto pp INNER JOIN Produtos p WHERE (" + sSelectDescricao + " OR pp.cod_produto LIKE '%" + sPesquisa + "%') and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelectPreco = "Select  *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR p.des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%')  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";
                            String sSelectDescQuerosene = "Select  *From PrecoProduto pp INNER JOIN Produtos p WHERE (p.des_produto LIKE '" + sPesquisa + "%' OR p.des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR pp.cod_produto LIKE '" + sPesquisa + "%')  and p.cod_produto = pp.cod_produto and pp.sigla_deposito ='" + deposito + "' and pp.sigla_uf ='" + uf + "' ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000";

                            if (sAbreviada.get(sPesquisa) != null) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectPreco);
                            } else {

                                arProdutos = dbUtil.executeQueryArrayList(sSelectQuerosene);

                            }
                            if (hMQuerosene.get(sPesquisa) != null) {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectDescQuerosene);
                            } else {
                                arProdutos = dbUtil.executeQueryArrayList(sSelectQuerosene);
                            }
                        } else {


                            if (sAbreviada.get(sPesquisa) != null) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            } else {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (" + sSelectDescricao + " OR marca LIKE '%" + sPesquisa + "%' OR cod_produto LIKE '%" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");

                            }

                            if (hMQuerosene.get(sPesquisa) != null) {
                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (  des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            } else {

                                arProdutos = TabelaProdutos.listarTodos("WHERE  (  flg_catalogo <> 'F' AND (" + sSelectDescricao + " OR marca LIKE '%" + sPesquisa + "%' OR cod_produto LIKE '%" + sPesquisa + "%' ) ) ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");
                            }
                        }
                    }

                } else {
                    arProdutos = TabelaProdutos.listarTodos(select + " ORDER BY cast(" + sCampoPesquisa + " as double) LIMIT 1000");

                }

                if (arProdutos != null) {
                    arrayListComEsgotado = arProdutos;
                    arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                    if (!cbEsgotadoLPV.isChecked()) {

                        arProdutos = arrayListSemEsgotado;

                    } else {
                        arProdutos = arrayListComEsgotado;

                    }

                    produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this,
                            R.layout.lista_produtos_aba_adapter, arProdutos, false);
                    lvProdutos.setAdapter(produtoAdapter);

                }
                showMsgMenorVlr(getResources().getString(R.string.msgPesquisaMenorVlr));
            }
        });

        txMenorPrecoUnitario.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String sigla = txSigla.getText().toString();
                String part = "";
                String sConsultaMenorPUnit = sigla.replace(" ", "").replace("(", "").replace(")", "");

                String sPUNTrib = getPrecoUf(sConsultaMenorPUnit);

                if (sPesquisa != null) {
                    if (cbInicioPesq.isChecked() == true) {
                        if (sPesquisa.contains("lona")) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sMarcaLona1 + "%' OR des_produto LIKE '" + sMarcaLona2 + "%' ) ) ORDER BY pu LIMIT 1000");
                        }
                        if (sAbreviada.get(sPesquisa) != null) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + " %' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");
                        } else {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR  des_produto LIKE '" + sPesquisa + "%' OR cod_produto LIKE '" + sPesquisa + "%' OR marca LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");


                        }
                        if (hMQuerosene.get(sPesquisa) != null) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + " %' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");
                        } else {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR  des_produto LIKE '" + sPesquisa + "%' OR cod_produto LIKE '" + sPesquisa + "%' OR marca LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");


                        }

                    } else {
                        // uma condição LIKE por palavra pesquisada, unidas por "and"
                        String[] palavras = sPesquisa.split(" ");
                        int contador = palavras.length;
                        int aux = 1;
                        for (String palavra : palavras) {
                            part += "des_produto LIKE '%" + palavra + "%'";
                            if (aux != contador) {
                                part += " and ";
                            }
                            aux += 1;
                        }
                        if (sAbreviada.get(sPesquisa) != null) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + sAbreviada.get(sPesquisa) + " %' OR  des_produto LIKE '" + sAbreviada.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");

                        } else {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (" + part + " OR marca LIKE '%" + sPesquisa + "%' OR cod_produto LIKE '%" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");

                        }

                        if (hMQuerosene.get(sPesquisa) != null) {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (   des_produto LIKE '" + sPesquisa + "%' OR des_produto LIKE '" + hMQuerosene.get(sPesquisa) + " %' OR  des_produto LIKE '" + hMQuerosene.get(sPesquisa) + "%' OR cod_produto LIKE '" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");
                        } else {
                            arProdutos = new DataBaseUtil().executeQueryArrayList("SELECT " + sPUNTrib + "/qtd_und_venda as pu,* FROM Produtos WHERE  (  flg_catalogo <> 'F' AND (" + part + " OR marca LIKE '%" + sPesquisa + "%' OR cod_produto LIKE '%" + sPesquisa + "%' ) ) ORDER BY pu LIMIT 1000");

                        }
                    }

                }

                if (arProdutos != null) {


                    arrayListComEsgotado = arProdutos;
                    arrayListSemEsgotado = getArraySemEsgotados(arProdutos);

                    if (!cbEsgotadoLPV.isChecked()) {

                        arProdutos = arrayListSemEsgotado;

                    } else {
                        arProdutos = arrayListComEsgotado;

                    }

                    produtoAdapter = new ProdutoAdapter(ListaProdutoVendaActivity.this,
                            R.layout.lista_produtos_aba_adapter, arProdutos, false);
                    lvProdutos.setAdapter(produtoAdapter);


                }
                showMsgMenorVlr(getResources().getString(R.string.msgPesquisaMenorVlrUnit));
            }
        });
        cbItensRelacionados.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferenceUtil preferenceUtil = new PreferenceUtil(ListaProdutoVendaActivity.this);
                preferenceUtil.saveKey("checkboxrelacionados", cbItensRelacionados.isChecked());
            }
        });




    }
}
