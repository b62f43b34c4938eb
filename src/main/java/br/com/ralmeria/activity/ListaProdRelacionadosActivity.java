/*
 * Shows the products whose codes arrive as a comma-separated extra, one row per code found in the
 * Produtos table, and lets the user either pick one or open its image. onCreate runs getExtras,
 * setWidgets, setFields and setEvents in that order, because setFields needs the ListView found by
 * setWidgets and the codes read by getExtras. Each row's price is rebuilt from the terms passed in
 * the extras, and its name colour comes from counts over the current order and the client's
 * exported orders. Picking a row returns its position and the whole list to the caller. Tapping
 * the image starts ImagemShareActivity with the product's display data.
 */
package br.com.ralmeria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ralmeria.bi.LancamentosCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaItensPedido;
import br.com.ralmeria.tabelas.TabelaLancamentos;
import br.com.ralmeria.tabelas.TabelaMensagem;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.librarysivautil.LogUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ListaProdRelacionadosActivity extends Activity {

    // Variáveis de ambiente
    private Bundle bundle = null;					// Bundle de extras
    /**
     * Pixel width of the default display, read once in setWidgets and checked in setFields when
     * the adapter is built.
     */
    private int width = 0;							// Largura da tela
    private Button btVoltar = null;					// Botão de voltar
    private ListView  lvProdutos = null;			// ListView de produtos relacionados
    private ProdRelacionadosAdapter clAdapter = null;              // ListAdapter (para mostrar os produtos)
    private ContentValues cvSetupUsuario = null;	// ContentValues do repzinho
    private ProgressDialog progressDlg = null;		// ProgressDialog para conexão
    /**
     * Comma-separated product codes taken from the "COD_PRODUTO_RELACIONADOS" extra; it stays
     * empty when the activity starts without extras.
     */
    String sCodProdutoRelacionado = "";
    /**
     * Rows in the same order as the codes; the adapter holds this same list, and it goes back to
     * the caller whole when a row is picked.
     */
    ArrayList<ContentValues> itens =  new ArrayList<ContentValues>();
    /**
     * Current order row; its cod_lancamento and cod_cliente scope the per-row order counts in the
     * adapter.
     */
    private ContentValues cvLancamento 	= null;
    /**
     * Price terms from the extras, passed unchanged to every getPrecoProduto call for both the
     * list and the share screen.
     */
    private double  dPrazoDesconto  	= 0,
            dPrazoAumento    	= 0,
            dAjusteMunicipio 	= 0;
    /**
     * Compared with "MG" after removing parentheses and spaces, to choose between the preco and
     * preco2 columns.
     */
    private String sSigla = "";
    /**
     * Returned as received when a row is picked; the back button always returns false instead.
     */
    private boolean bLoteItens 		= false;


    @Override
    public void onCreate(Bundle _state) {

        super.onCreate(_state);
        getExtras();
        setWidgets();
        setFields();
        setEvents();

    }

    /**
     * Without extras the method returns early and the fields keep their defaults, so setFields
     * finds no codes and closes the screen.
     */
    private void getExtras() {
        Intent it = getIntent();

        this.bundle = it.getExtras();
        if(bundle == null) return;

        this.sCodProdutoRelacionado = this.bundle.getString("COD_PRODUTO_RELACIONADOS");
        this.cvLancamento		    = (ContentValues) this.bundle.getParcelable("CVLANCAMENTO");
        this.dPrazoDesconto		    = this.bundle.getDouble("desconto");
        this.dPrazoAumento		    = this.bundle.getDouble("aumento");
        this.dAjusteMunicipio       = this.bundle.getDouble("ajuste");
        this.sSigla     	        = this.bundle.getString("SIGLA");
        this.bLoteItens		        = this.bundle.getBoolean("bLoteItens");
    }

    private void setWidgets() {
        setContentView(R.layout.listaprodrelacionados);
        // Width in pixels of the display, not of this window's content area.
        this.width = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        this.lvProdutos = (ListView) 		this.findViewById(R.id._prodRelacionados);
        this.btVoltar = (Button) 			this.findViewById(R.id._pdv_voltar);
    }


    /**
     * Each code is looked up with its own query, so "10,20" runs two queries and adds up to two
     * rows. A code with no match is skipped, and a repeated code adds the same product twice.
     */
    private void setFields() {
        ContentValues cvProdutos = new ContentValues();

        if(!StringUtil.isEmpty(this.sCodProdutoRelacionado)) {
            String[] vsProdutoRelacionados = this.sCodProdutoRelacionado.split(",");

            for(int i = 0; i < vsProdutoRelacionados.length; i++){
                // The code is quoted through sqlLiteral, so a quote inside it cannot end the SQL
                // string early.
                cvProdutos = TabelaProdutos.listarWhere("where cod_produto = "+sqlLiteral(vsProdutoRelacionados[i]));
                if(cvProdutos != null)
                    this.itens.add(cvProdutos);
            }
        }

        // With no product found, the activity finishes without calling setResult, so the caller
        // receives RESULT_CANCELED and no data.
        if((itens != null ) && (itens.size() > 0)){
            if(width > 500) this.clAdapter  = new ProdRelacionadosAdapter(this, R.layout.lista_prod_relacionados_adapter, this.itens);
            else 		this.clAdapter  = new ProdRelacionadosAdapter(this, R.layout.lista_prod_relacionados_adapter, 	this.itens);
            this.lvProdutos.setAdapter(this.clAdapter);
        }else{
            finish();

        }
    }

    private void setEvents() {

        this.btVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { ListaProdRelacionadosActivity.this.voltar(); }
        });

        // "pos" indexes into "arItensRelacionados", which is the same itens list the adapter
        // shows, so position 0 is the first code found.
        this.lvProdutos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent itn = new Intent();
                itn.putExtra("pos", position);
                itn.putExtra("arItensRelacionados", itens);
                itn.putExtra("bLoteItens", bLoteItens);
                setResult(Activity.RESULT_OK, itn);
                finish();
            }
        });
    }

    /******************************** AÇÕES **********************************/

    private void voltar() {
        // Cancels and clears bLoteItens, so the caller sees no batch choice after a plain back
        // press.
        Intent itn = new Intent(); itn.putExtra("bLoteItens", false); setResult(Activity.RESULT_CANCELED, itn); finish();
    }

    /**
     * Turns a value into a quoted SQL literal with embedded quotes doubled, e.g. O'X becomes
     * 'O''X'; a null is first turned into the text null.
     */
    private static String sqlLiteral(String valor) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(valor));
    }

    /**
     * Builds each row from the shared itens list and wires the image tap; row fields are filled in
     * getView.
     */
    private class  ProdRelacionadosAdapter extends ArrayAdapter<ContentValues> {

        /**
         * One price helper for every row of this adapter; the image tap listener uses it as well.
         */
        LancamentosCtrl lanctrl 		= new LancamentosCtrl();

        private ArrayList<ContentValues> itens;


        public ProdRelacionadosAdapter(Context context,
                                       int textViewResourceId, ArrayList<ContentValues> itens) {
            super(context, textViewResourceId, itens);
            this.itens = itens;

        }

        /**
         * Reuses convertView when the list supplies one, so every field a row may set has to be
         * reset here. Otherwise a recycled view would keep the previous product's values.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater vi = (LayoutInflater)ListaProdRelacionadosActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the list sizes the row itself.
                v = vi.inflate(R.layout.lista_prod_relacionados_adapter , null);
            }

            // A null entry leaves the view as inflated or recycled, with no listener attached.
            final ContentValues w = itens.get(position);
            if (w != null) {
                final ImageView 	imgProduto 	= (ImageView) 	v.findViewById(R.id.ListaItem_imgProduto);
                final TextView 		itemX 		= (TextView) 	v.findViewById(R.id.ListaItem_itemX);
                final TextView 		nome 		= (TextView) 	v.findViewById(R.id.ListaItem_nome);
                final TextView 		flgEsgotado = (TextView) 	v.findViewById(R.id.ListaItem_flgEsgotado);
                final TextView 		preco 		= (TextView) 	v.findViewById(R.id.ListaItem_preco);
                final TextView 		quantidade 	= (TextView) 	v.findViewById(R.id.ListaItem_quantidade);
                final TextView 		txSt 		= (TextView) 	v.findViewById(R.id.ListaProduto_txSt);
                final TextView 		comissao	= (TextView) 	v.findViewById(R.id.ListaItem_comissao);
                final TextView 		txUnidade 	= (TextView) 	v.findViewById(R.id.ListaProduto_txUnidade);
                final TextView      vlrUnitario = (TextView) 	v.findViewById(R.id.ListaItem_vlrUnitario);
                final TextView      pag 		= (TextView) 	v.findViewById(R.id.ListaProduto_pag);
                DataBaseUtil dbutil = new DataBaseUtil();

                ListaProdutoCtrl lsproduto 	= new ListaProdutoCtrl();

                double precoProduto 	  =0;

                if(nome != null) {

                    try {
                        Bitmap imagem;

                        // Image looked up on the SD card by product code and check digit; when
                        // none is found, a bundled icon is shown.
                        imagem 	= lsproduto .getImagemSDCARD(w.getAsString("cod_produto"), w.getAsString("dig_verificador"));

                        if(imagem != null) imgProduto.setImageBitmap(imagem);
                        else {
                            imgProduto.setImageDrawable(lsproduto.getImagemIcone(ListaProdRelacionadosActivity.this, 6));
                        }

                        String flgDesconto = "";

                        // Adds an asterisk to the shown name when preco_desconto is neither "" nor
                        // "0". For example "5" gives "*", while "0" gives nothing.
                        if (!w.getAsString("preco_desconto").equals("") && !w.getAsString("preco_desconto").equals("0")) flgDesconto += "*";

                        try {

                            // iQtdPedido counts lines of this product in the current order.
                            // iQtdPedidosFechados counts this client's exported orders, other than
                            // the current one, that contain the product.
                            int iQtdPedido			=  Util.countTable(TabelaItensPedido.NOME, "WHERE cod_pedido = " + sqlLiteral(cvLancamento.getAsString("cod_lancamento")) + " AND cod_produto = " + sqlLiteral(w.getAsString("cod_produto")) + " ");
                            int iQtdPedidosFechados 	=  Util.countTable(TabelaLancamentos.NOME, "WHERE cod_cliente = " + sqlLiteral(cvLancamento.getAsString("cod_cliente")) + " AND flg_exportado = '1'" +
                                    " AND cod_lancamento IN (SELECT cod_pedido FROM ItensPedido WHERE cod_produto = " + sqlLiteral(w.getAsString("cod_produto")) + " AND cod_pedido <> " + sqlLiteral(cvLancamento.getAsString("cod_lancamento"))+ ")");

                            // The current order takes precedence: red with the ordered quantity.
                            // Next comes an earlier exported order, shown in the tambasa colour.
                            // Otherwise azul_1 is used. The quantity is blanked in the last two
                            // cases because the view may be recycled.
                            if (iQtdPedido > 0) {
                                nome.setTextColor(Color.RED);
                                // Reads the quantity from the order line that matches both the
                                // order and the product.
                                quantidade.setText(String.valueOf(TabelaItensPedido.listarWhere("where cod_pedido=" + sqlLiteral(cvLancamento.getAsString("cod_lancamento")) + " and cod_produto=" + sqlLiteral(w.getAsString("cod_produto"))).getAsInteger("quantidade").intValue()));
                            } else if(iQtdPedidosFechados > 0){
                                nome.setTextColor( ListaProdRelacionadosActivity.this.getResources().getColor(R.color.tambasa));
                                quantidade.setText("");
                            }else{
                                nome.setTextColor(ListaProdRelacionadosActivity.this.getResources().getColor(R.color.azul_1));
                                quantidade.setText("");
                            }
                        } catch (Exception e) {
                            // A failed count only writes a log line; price, page and name below
                            // are still filled.
                            LogUtil.writeFile("erro ao contar produtos ");
                        }

                        try {

                            // The sigla is normalised before the check, e.g. "(SP)" becomes "SP"
                            // and selects preco2, while "(MG)" or a blank sigla selects preco. If
                            // reading the chosen column throws, the price is computed from a base
                            // of 0 instead.
                            if (!ListaProdRelacionadosActivity.this.sSigla.replace("(", "").replace(")", "").replace(" ", "").trim().equalsIgnoreCase("MG") && !ListaProdRelacionadosActivity.this.sSigla.replace("(", "").replace(")", "").replace(" ", "").trim().equals("")) {
                                try {
                                    precoProduto = lanctrl.getPrecoProduto(w.getAsDouble("preco2") , ListaProdRelacionadosActivity.this.dPrazoDesconto , ListaProdRelacionadosActivity.this.dPrazoAumento , ListaProdRelacionadosActivity.this.dAjusteMunicipio);
                                } catch (Exception e) {
                                    precoProduto = lanctrl.getPrecoProduto(0d, ListaProdRelacionadosActivity.this.dPrazoDesconto , ListaProdRelacionadosActivity.this.dPrazoAumento, ListaProdRelacionadosActivity.this.dAjusteMunicipio);
                                }
                            } else {
                                try {
                                    precoProduto =lanctrl.getPrecoProduto(w.getAsDouble("preco") , ListaProdRelacionadosActivity.this.dPrazoDesconto , ListaProdRelacionadosActivity.this.dPrazoAumento , ListaProdRelacionadosActivity.this.dAjusteMunicipio);
                                } catch (Exception e) {
                                    precoProduto =lanctrl.getPrecoProduto(0d , ListaProdRelacionadosActivity.this.dPrazoDesconto , ListaProdRelacionadosActivity.this.dPrazoAumento , ListaProdRelacionadosActivity.this.dAjusteMunicipio);
                                }
                            }
                            // Catalogue page shown with every s or S removed, e.g. "12s" shows
                            // "12".
                            pag.setText(w.getAsString("pagina_catalogo").replace("s", "").replace("S", ""));
                            // Unit price from getPrecoUn over the computed price and
                            // qtd_und_venda, printed with two decimals in a field at least 7
                            // characters wide.
                            vlrUnitario.setText(ListaProdRelacionadosActivity.this.getResources().getString(R.string.unidPreco)+" "+String.format("%7.2f",lanctrl.getPrecoUn(precoProduto,w.getAsDouble("qtd_und_venda"))));
                            txUnidade.setText(""+w.get("unidade"));
                            comissao.setText(w.getAsString("comissao_prod").toUpperCase());
                            // The "S" marker appears only when the catalogue page contains an s or
                            // S, e.g. "12s" shows the page "12" with "S".
                            if(!w.getAsString("pagina_catalogo").contains("s") && !w.getAsString("pagina_catalogo").contains("S")  ){
                                txSt.setText("");
                            }else{
                                txSt.setText("S");
                            }

                            // Texts, visibility and backgrounds are reset on every call because
                            // the row view may come from another product.
                            itemX.setText("");
                            flgEsgotado.setText("");
                            nome.setText(w.get("cod_produto")+"-"+w.get("dig_verificador")+" "+w.get("des_produto") + flgDesconto);
                            flgEsgotado.setVisibility(View.GONE);
                            itemX.setBackgroundColor(ListaProdRelacionadosActivity.this.getResources().getColor(R.color.branco));
                            nome.setBackgroundColor(ListaProdRelacionadosActivity.this.getResources().getColor(R.color.branco));
                            flgEsgotado.setBackgroundColor(ListaProdRelacionadosActivity.this.getResources().getColor(R.color.branco));

                            // Same %7.2f format as the unit price, so the two columns line up.
                            preco.setText(ListaProdRelacionadosActivity.this.getResources().getString(R.string.preco2)+" "+String.format("%7.2f",precoProduto));


                        } catch (Exception e) {
                            // Any failure while filling the price fields is only logged, and the
                            // fields not yet reached keep their earlier text.
                            try {
                                LogUtil.writeFile("erro ao contar produtos ");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }



                    } catch (Exception e) {
                        try {
                            LogUtil.writeFile("erro ao contar produtos ");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                // Each bind installs a new listener that captures this row's w, replacing the one
                // left by an earlier use of the recycled view.
                imgProduto.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        LancamentosCtrl lancamento_ctrl = new LancamentosCtrl();
                        double dPreco = 0d;
                        // Repeats the row's price rule so the share screen gets the same base
                        // price as the list.
                        if(!ListaProdRelacionadosActivity.this.sSigla.replace("(", "").replace(")", "").replace(" ", "").trim().equalsIgnoreCase("MG") && !ListaProdRelacionadosActivity.this.sSigla.replace("(", "").replace(")", "").replace(" ", "").trim().equals("")){
                            try {
                                dPreco= lanctrl.getPrecoProduto(w.getAsDouble("preco2"), ListaProdRelacionadosActivity.this.dPrazoDesconto , ListaProdRelacionadosActivity.this.dPrazoAumento, ListaProdRelacionadosActivity.this.dAjusteMunicipio);
                            } catch (Exception e) {
                                dPreco= lanctrl.getPrecoProduto(0, ListaProdRelacionadosActivity.this.dPrazoDesconto , ListaProdRelacionadosActivity.this.dPrazoAumento, ListaProdRelacionadosActivity.this.dAjusteMunicipio);
                            }
                        }
                        else{
                            try {
                                dPreco= lanctrl.getPrecoProduto(w.getAsDouble("preco"), ListaProdRelacionadosActivity.this.dPrazoDesconto , ListaProdRelacionadosActivity.this.dPrazoAumento, ListaProdRelacionadosActivity.this.dAjusteMunicipio);
                            } catch (Exception e) {
                                dPreco= lanctrl.getPrecoProduto(0, ListaProdRelacionadosActivity.this.dPrazoDesconto , ListaProdRelacionadosActivity.this.dPrazoAumento, ListaProdRelacionadosActivity.this.dAjusteMunicipio);
                            }
                        }
                        String titulo = " "+w.get("des_produto");
                        // Net value from a separate LancamentosCtrl, taking the price as text and
                        // the product's preco_desconto.
                        String preco  =	lancamento_ctrl.getValorLiquido(String.valueOf(dPreco), w.getAsString("preco_desconto"));
                        String unidade =""+w.get("unidade");
                        String unit =	String.format("%7.2f",	lanctrl.getPrecoUn(dPreco,w.getAsDouble("qtd_und_venda")));
                        String observacao = "";
                        // The observation is the mensagem of the message row returned for this
                        // product code, or empty when there is none.
                        ContentValues cvMensagem = TabelaMensagem.listarWhere("WHERE  cod_produto ="+sqlLiteral(w.getAsString("cod_produto")));
                        if(cvMensagem != null){
                            observacao = cvMensagem.getAsString("mensagem");
                        }


                        Intent it = new Intent(ListaProdRelacionadosActivity.this, ImagemShareActivity.class);
                        it.putExtra("TITULO", 			titulo.trim());
                        it.putExtra("PRECO", 			preco);
                        it.putExtra("UNIDADE", 			unidade);
                        it.putExtra("UNIT", 			unit);
                        it.putExtra("OBSERVACAO", 		observacao);
                        it.putExtra("CV_PROD", 			w);
                        // Discount, quantity and total go out as the fixed text "0", since no
                        // order line is tied to this view.
                        it.putExtra("DESC", "0");
                        it.putExtra("QTD", "0");
                        it.putExtra("TOT", "0");
                        startActivity(it);

                    }
                });


            }
            return v;
        }

        //-------- HANDLER (LIDA COM MENSAGENS ENVIADAS PELA THREAD) ---
        @SuppressWarnings("unused")
        private Handler mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 401) {
                        ListaProdRelacionadosActivity.this.progressDlg.setMessage((String) msg.obj);
                    }
                    else if (msg.what == 400) {
                        if(ListaProdRelacionadosActivity.this.progressDlg != null) ListaProdRelacionadosActivity.this.progressDlg.dismiss();
                        ListaProdRelacionadosActivity.this.progressDlg = new ProgressDialog(ListaProdRelacionadosActivity.this);
                        ListaProdRelacionadosActivity.this.progressDlg.setIcon(android.R.drawable.stat_notify_sync);
                        ListaProdRelacionadosActivity.this.progressDlg.setTitle(ListaProdRelacionadosActivity.this.getResources().getString(R.string.progressDialog_comunicando));
                        ListaProdRelacionadosActivity.this.progressDlg.setCancelable(false);
                        ListaProdRelacionadosActivity.this.progressDlg.show();
                    }
                    else if (msg.what == 399) {
                        if(ListaProdRelacionadosActivity.this.progressDlg != null) ListaProdRelacionadosActivity.this.progressDlg.dismiss();
                        ListaProdRelacionadosActivity.this.progressDlg = new ProgressDialog(ListaProdRelacionadosActivity.this);
                        ListaProdRelacionadosActivity.this.progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        ListaProdRelacionadosActivity.this.progressDlg.setTitle(ListaProdRelacionadosActivity.this.getResources().getString(R.string.progressDialog_aguarde));
                        ListaProdRelacionadosActivity.this.progressDlg.setMessage(ListaProdRelacionadosActivity.this.getResources().getString(R.string.msgExportandoDados));
                        ListaProdRelacionadosActivity.this.progressDlg.setIcon(android.R.drawable.stat_notify_sync);
                        ListaProdRelacionadosActivity.this.progressDlg.setCancelable(false);
                        ListaProdRelacionadosActivity.this.progressDlg.setMax((Integer) msg.obj);
                        ListaProdRelacionadosActivity.this.progressDlg.show();
                    }
                    else if (msg.what == 407) {
                        ListaProdRelacionadosActivity.this.progressDlg.setProgress((Integer) msg.obj);
                    }
                    else if(msg.what == 402){
                        ListaProdRelacionadosActivity.this.progressDlg.dismiss();
                        ListaProdRelacionadosActivity.this.progressDlg = null;
                    }
                } catch (Exception e) { e.printStackTrace(); }
            }
        };
    }
}
