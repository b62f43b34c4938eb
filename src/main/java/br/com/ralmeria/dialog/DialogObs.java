/*
 * Shows a product's notes dialog: the discount limit, when that discount is valid, a
 * reduced-commission flag, and either website and video links or supplier and document details.
 * The caller builds the AlertDialog with its layout and passes in the product (setDesconto) and
 * optional message (setMensagem). It then calls criarTeclado, which finds the views, fills them
 * from local tables and attaches click handlers, in that order. Products with flg_catalogo "F" go
 * through carregaInformacao for supplier data and hide the site links. Other products hide the
 * supplier views and show the links instead.
 */
package br.com.ralmeria.dialog;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ralmeria.librarysivautil.StringUtil;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.tabelas.TabelaFornecedores;
import br.com.ralmeria.tabelas.TabelaLinkProdutos;
import br.com.ralmeria.tabelas.TabelaProdutoDocumentos;
import br.com.ralmeria.tabelas.TabelaProdutoFornecedor;
import br.com.ralmeria.tabelas.TabelaProdutoPromocao;
import br.com.ralmeria.tabelas.TabelaProdutos;
import br.com.ralmeria.util.DataBaseUtil;
import br.com.ralmeria.util.DataUtil;

import java.util.ArrayList;

public class DialogObs {
	private Button btVoltar = null;
	private EditText edObs = null;
	private EditText edDesconto = null;
	private EditText edInfoDoc = null;
	private TextView txDescFornecedor = null;
	private TextView txTelefone = null;
	private TextView txEmail = null;
	private EditText edDataValidade = null;
	
	private ImageView imLinkMaisDetalhes = null;
	private ImageView imLinkTodosProdutos = null;
	private static String COMISSAO_REDUZIDA = "COMISSÃO REDUZIDA";

	private ImageView imLinkYouTube = null;
	
	private TextView txLinkMaisDetalhes = null;
	private TextView txLinkTodosProdutos = null;
	private TextView txLinkYouTube = null;
	
	/**
	 * Must already show a layout containing the DialogObs_* ids, since every view is looked up
	 * through it.
	 */
	private AlertDialog dialogobs = null;
	private Context context = null;

	/**
	 * Optional; when null, only the observation label is written.
	 */
	private ContentValues cvMensagem = null;
	/**
	 * Product row that criarTeclado needs; setFields reads it straight away, so it has to be set
	 * before criarTeclado.
	 */
	private ContentValues cvProduto = null;
	/**
	 * Stays null when the product has no video row, and then the video link views are hidden.
	 */
	private ContentValues cvLinkYouTube = null;

	/**
	 * Set by setFields for products marked "F" and then used to decide whether carregaInformacao
	 * runs.
	 */
	private boolean isForaCatalogo = false;

	public DialogObs(AlertDialog deletarlog, Context context) {
		this.dialogobs = deletarlog;
		this.context = context;
	}

	/**
	 * Widgets must be bound before setFields writes to them and setEvents attaches listeners, so
	 * this order is required.
	 */
	public void criarTeclado() {
		setWidgets();
		setFields();
		setEvents();
	}

	private void setWidgets() {
		btVoltar = (Button) dialogobs.findViewById(R.id.DialogObs_Voltar);
		edObs = (EditText) dialogobs.findViewById(R.id.DialogObs_obs);
		edDesconto = (EditText) dialogobs.findViewById(R.id.DialogObs_desconto);
		edDataValidade = (EditText) dialogobs.findViewById(R.id.DialogObs_Validade);
		edInfoDoc = (EditText) dialogobs.findViewById(R.id.DialogObs_edInfoDoc);
		txDescFornecedor = (TextView) dialogobs.findViewById(R.id.DialogObs_txDescFornecedor);
		txTelefone = (TextView) dialogobs.findViewById(R.id.DialogObs_txTelefone);
		txEmail = (TextView) dialogobs.findViewById(R.id.DialogObs_txEmail);
		
		txLinkMaisDetalhes = (TextView) dialogobs.findViewById(R.id.DialogObs_txLinkMaisDetalhes);
		txLinkTodosProdutos = (TextView) dialogobs.findViewById(R.id.DialogObs_txLinkProdutos);
		txLinkYouTube = (TextView) dialogobs.findViewById(R.id.DialogObs_txLinkYouTube);
		
		imLinkMaisDetalhes = (ImageView) dialogobs.findViewById(R.id.DialogObs_imLinkMaisDetalhes);
		imLinkTodosProdutos = (ImageView) dialogobs.findViewById(R.id.DialogObs_imLinkProdutos);
		imLinkYouTube = (ImageView) dialogobs.findViewById(R.id.DialogObs_imLinkYouTube);
	}
	
	public void setMensagem(ContentValues cvMensagem) {
		this.cvMensagem = cvMensagem;
	}

	public void setDesconto(ContentValues cvProduto) {
		this.cvProduto = cvProduto;
	}

	/**
	 * Fills every text view from local tables. The discount and validity text are built separately
	 * and then merged into edDesconto.
	 */
	private void setFields() {
		DataBaseUtil dbu = new DataBaseUtil();
		LinearLayout.LayoutParams layoutParams = null;
		DataUtil du = new DataUtil();
		// Video links are keyed by the product code joined to its check digit with "-". For
		// example, code 123 and digit 4 give "123-4".
		cvLinkYouTube = TabelaLinkProdutos.listarWhere("WHERE cod_produto = '"+cvProduto.getAsString("cod_produto")+"-"+cvProduto.getAsString("dig_verificador")+"' LIMIT 1");

		if(cvLinkYouTube == null) {
			txLinkYouTube.setVisibility(View.INVISIBLE);
			imLinkYouTube.setVisibility(View.INVISIBLE);
		}
		// Off-catalogue products give the notes box weight 7 next to the supplier views. Catalogue
		// products give it weight 4 and show the site links instead.
		if (cvProduto.getAsString("flg_catalogo") != null
				&& cvProduto.getAsString("flg_catalogo").equalsIgnoreCase("F")) {
			isForaCatalogo = true;
			imLinkMaisDetalhes.setVisibility(View.GONE);
			imLinkTodosProdutos.setVisibility(View.GONE);
			
			txLinkMaisDetalhes.setVisibility(View.GONE);
			txLinkTodosProdutos.setVisibility(View.GONE);
			
			edInfoDoc.setVisibility(View.VISIBLE);
			txDescFornecedor.setVisibility(View.VISIBLE);
			txTelefone.setVisibility(View.VISIBLE);
			txEmail.setVisibility(View.VISIBLE);
			layoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0);
			layoutParams.weight = 7;
			edObs.setLayoutParams(layoutParams);

		} else {
			edInfoDoc.setVisibility(View.GONE);
			txDescFornecedor.setVisibility(View.GONE);
			txTelefone.setVisibility(View.GONE);
			txEmail.setVisibility(View.GONE);
			layoutParams = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0);
			layoutParams.weight = 4;
			edObs.setLayoutParams(layoutParams);
			
			imLinkMaisDetalhes.setVisibility(View.VISIBLE);
			imLinkTodosProdutos.setVisibility(View.VISIBLE);
			
			txLinkMaisDetalhes.setVisibility(View.VISIBLE);
			txLinkTodosProdutos.setVisibility(View.VISIBLE);
		}

		//Exibir Observação:
		final String observacao = context.getResources().getString(R.string.observacao2);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		// SpannableStringBuilder.append with a span argument only exists from API 21. Older
		// versions get the same label without bold.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ssb.append(observacao, styleSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			edObs.setText(ssb);
		} else {
			edObs.setText(observacao);
		}

		SpannableStringBuilder ssbDescontoMaximo = new SpannableStringBuilder();
		StyleSpan spanDescontoMaximo = new StyleSpan(Typeface.BOLD);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ssbDescontoMaximo.append("DESCONTO MÁXIMO:",spanDescontoMaximo,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			edDesconto.setText(ssbDescontoMaximo);
		} else {
			edDesconto.setText("DESCONTO MÁXIMO:");
		}

		//Mensagem se houver:
		if(cvMensagem != null) {
			// Messages over 16 characters are split after the 17th character onto two lines. A
			// 20-character message gives 17 characters, a line break, then the last 3. At exactly
			// 17 characters the second line is empty.
			if (cvMensagem.getAsString("mensagem").length() > 16) {
				String retornoUm = cvMensagem.getAsString("mensagem").substring(0, 17);
				String retornoTwo = cvMensagem.getAsString("mensagem").substring(17);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					ssb.append(" " + "\r\n" + retornoUm + "\r\n" + retornoTwo);
					edObs.setText(ssb);
				} else {
					edObs.setText(observacao + " " + "\r\n" + retornoUm + "\r\n" + retornoTwo);
				}
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					ssb.append(" " + cvMensagem.getAsString("mensagem"));
					edObs.setText(ssb);
				} else {
					edObs.setText(observacao + " " + cvMensagem.getAsString("mensagem"));
				}
			}
		}

		String sqlProdutos = null;

		// Desconto máximo:
		ContentValues valorProduto = TabelaProdutos.listarWhere("WHERE cod_produto = '"+cvProduto.getAsString("cod_produto")+"' LIMIT 1");
		if(valorProduto != null && !valorProduto.getAsString("preco_desconto").equals("")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ssbDescontoMaximo.append(" " + valorProduto.getAsString("preco_desconto") + "%");
				edDesconto.setText(ssbDescontoMaximo);
			} else {
				edDesconto.setText(ssbDescontoMaximo + " " + valorProduto.getAsString("preco_desconto") + "%");
			}
		}

		//Validade do desconto:
		final String validadeDesconto = context.getResources().getString(R.string.validadeDesconto);
		SpannableStringBuilder ssbValidadeDesconto = new SpannableStringBuilder();
		StyleSpan styleSpanValidadeDesconto = new StyleSpan(Typeface.BOLD);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ssbValidadeDesconto.append(validadeDesconto + " ", styleSpanValidadeDesconto, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			edDataValidade.setText(ssbValidadeDesconto);
		} else {
			edDataValidade.setText(validadeDesconto);
		}

		//se houver o desconto é mostrado a previsão/validade para este desconto.
		ContentValues promocaoProduto = TabelaProdutoPromocao.listarWhere("where cod_produto = '"+cvProduto.getAsString("cod_produto")+"' LIMIT 1");
		// When a promotion row has a date, that date is used. Otherwise the current month as
		// "MM/yy" is used. Either way, it is only shown if the product passed in has
		// preco_desconto above 0.
		if(promocaoProduto != null && !promocaoProduto.getAsString("dat_validade").equals("")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if(StringUtil.pegaDouble(cvProduto, "preco_desconto") > 0) {
					ssbValidadeDesconto.append(promocaoProduto.getAsString("dat_validade"));
					edDataValidade.setText(ssbValidadeDesconto);
				}
			} else {
				if(StringUtil.pegaDouble(cvProduto, "preco_desconto") > 0) {
					edDataValidade.setText(ssbValidadeDesconto + promocaoProduto.getAsString("dat_validade"));
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if(StringUtil.pegaDouble(cvProduto, "preco_desconto") > 0) {
					ssbValidadeDesconto.append(du.dataHoje("MM/yy"));
					edDataValidade.setText(ssbValidadeDesconto);
				}
			} else {
				if(StringUtil.pegaDouble(cvProduto, "preco_desconto") > 0) {
					edDataValidade.setText(ssbValidadeDesconto + du.dataHoje("MM/yy"));
				}
			}
		}

		//Produto/desconto que não está na tabela produtopromocao
		sqlProdutos = "Select *From Produtos" +
				" where cod_produto ='"+cvProduto.getAsString("cod_produto")+"'" +
				" and '"+cvProduto.getAsString("cod_produto")+"' not in(Select cod_produto From ProdutoPromocao)" +
				" and preco_desconto > 0" +
				" AND '"+cvProduto.getAsString("comissao_prod")+"'= 'N' LIMIT 1";
		ContentValues cvProdutoDescontoNormal = null;
		try {
			cvProdutoDescontoNormal = dbu.executeQueryContentValues(sqlProdutos);
		} catch (Exception e) {
			// Any query failure aborts dialog setup instead of leaving the discount text
			// half-built.
			throw new RuntimeException(e);
		}

		// Promotion rows flagged with '-' in flg_comissao_red also mark the product as reduced
		// commission.
		String strSqlFlgComissaoRed = "where cod_produto ='"+cvProduto.getAsString("cod_produto")+"' and flg_comissao_red = '-'";

		String strWebDescontos = null;
		// The reduced-commission line is added when either a direct-discount row or a flagged
		// promotion row exists. It is left off only when both are absent.
		if(cvProdutoDescontoNormal == null && dbu.countTable(TabelaProdutoPromocao.NOME, strSqlFlgComissaoRed) <= 0)
			strWebDescontos = edDesconto.getText().toString()+"\r\n"+edDataValidade.getText().toString();
		else
			strWebDescontos = edDesconto.getText().toString()+"\r\n"+edDataValidade.getText().toString()+"\r\n"+COMISSAO_REDUZIDA;

		// Discount and validity text now live in edDesconto as one block, so edDataValidade is
		// emptied to avoid showing the date twice.
		edDesconto.setText(strWebDescontos);
		edDataValidade.setText("");

		if (isForaCatalogo) {
			carregaInformacao();
		}

	}
	/**
	 * Builds the document list and freight note for off-catalogue products and fills the supplier
	 * name, phone and email.
	 */
	private void carregaInformacao() {

		String mensagemDocumento = "";
		String frete = "";

		ArrayList<ContentValues> arrayList = TabelaProdutoDocumentos.listarTodos("where cod_produto ='"+cvProduto.getAsString("cod_produto")+"'");

		final String msgEnvioDocumento = context.getResources().getString(R.string.msgObsEnvioDocumento);
		if(arrayList != null && arrayList.size() > 0) {
			for (ContentValues pDocumento: arrayList) {

				// Documents with flg_foto "0" are listed by name and those with "1" get a "Foto "
				// prefix. Any other value is left out of the list.
				if(pDocumento.getAsString("flg_foto").equalsIgnoreCase("0")) {
					mensagemDocumento += pDocumento.getAsString("des_documento")+"\r\n";
				} else if(pDocumento.getAsString("flg_foto").equalsIgnoreCase("1")) {
					mensagemDocumento += "Foto "+pDocumento.getAsString("des_documento")+"\r\n";
				}
			}
		}

		// The supplier is found in two steps: the product-supplier link first, then the supplier
		// row by cod_fornecedor. If either is missing, the supplier texts keep their layout
		// defaults.
		ContentValues cvProdutoFornecedor = TabelaProdutoFornecedor.listarWhere("where cod_produto ='"+cvProduto.getAsString("cod_produto")+"' LIMIT 1");
		if(cvProdutoFornecedor != null) {
			ContentValues cvFornecedor = TabelaFornecedores.listarWhere("where cod_fornecedor ='"+cvProdutoFornecedor.getAsString("cod_fornecedor")+"' LIMIT 1");
			// A supplier with flg_frete "N" adds the freight message in upper case below the
			// document list.
			if(cvFornecedor != null && cvFornecedor.getAsString("flg_frete").equalsIgnoreCase("N"))
				frete = context.getResources().getString(R.string.msgFreteFornecedor).toUpperCase();
			if(cvFornecedor != null) {
				txDescFornecedor.setText("Fornecedor: "+cvFornecedor.getAsString("des_fornecedor"));
				txTelefone.setText("Contato: "+cvFornecedor.getAsString("nro_fone"));
				txEmail.setText("Email: "+cvFornecedor.getAsString("des_email"));
			}

		}

		//Exibir Observação:
		final String obs_informacao = context.getResources().getString(R.string.obs_informacao);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ssb.append(obs_informacao, styleSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.append("\r\n"+msgEnvioDocumento+"\r\n"+mensagemDocumento+"\r\n\r\n");
			ssb.append(frete+"\r\n");
			edInfoDoc.setText(ssb);
		} else {
			edInfoDoc.setText(obs_informacao + " " + "\r\n"+msgEnvioDocumento+"\r\n"+mensagemDocumento+"\r\n\r\n"+frete+"\r\n");
		}
	}

	/**
	 * Each link has a text and an image view sharing the same action. Every action checks
	 * connectivity first and shows msgOffline instead of opening the browser when there is no
	 * network.
	 */
	private void setEvents() {
		btVoltar.setOnClickListener(botao);

		//site
		txLinkMaisDetalhes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()) {
					// The product code is used as the store site's search term.
					String url_Produto = "http://loja.example/produtos/?palavra="+cvProduto.getAsString("cod_produto")+"&button=Ok&t=&tipo=palavra";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url_Produto));
					context.startActivity(i);
				} else {
					msgOffline();
				}
			}
		});

		imLinkMaisDetalhes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()) {
					String url_Produto = "http://loja.example/produtos/?palavra="+cvProduto.getAsString("cod_produto")+"&button=Ok&t=&tipo=palavra";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url_Produto));
					context.startActivity(i);
				} else {
					msgOffline();
				}
			}
		});

		txLinkTodosProdutos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("http://loja.example/produtos/"));
					context.startActivity(i);
				} else {
					msgOffline();
				}
			}
		});

		imLinkTodosProdutos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()) {					
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("http://loja.example/produtos/"));
					context.startActivity(i);
				} else {
					msgOffline();
				}
			}
		});

		//youtube///////
		txLinkYouTube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()) {
					// Reachable by touch only when cvLinkYouTube was found, because otherwise
					// setFields made this view invisible. Invisible views take no touches.
					String url_Produto = "http://www.youtube.com/embed/"+cvLinkYouTube.getAsString("link")+"?rel=0";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.putExtra("force_fullscreen", true);
					i.setData(Uri.parse(url_Produto));
					context.startActivity(i);
				} else {
					msgOffline();
				}
			}
		});

		imLinkYouTube.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isOnline()) {
					String url_Produto = "http://www.youtube.com/embed/"+cvLinkYouTube.getAsString("link")+"?rel=0";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.putExtra("force_fullscreen", true);
					i.setData(Uri.parse(url_Produto));
					context.startActivity(i);
				} else {
					msgOffline();
				}
			}
		});
	}

	/**
	 * Its OK button does nothing beyond dismissing the alert.
	 */
	private void msgOffline() {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		dlg.setMessage(context.getResources().getString(R.string.necessarioInternet)).setCancelable(true)
		.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {}
		});
		AlertDialog alert = dlg.create();
		alert.show();
	}

	/**
	 * A network that is still connecting counts as online, and a missing active network counts as
	 * offline.
	 */
	public boolean isOnline() {
        ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

	/**
	 * Shared listener that routes clicks by view id. Only the back button uses it.
	 */
	private View.OnClickListener botao = new View.OnClickListener() {
		public void onClick(View v) {
			botaoTecladoClick(v);
		}
	};

	/**
	 * Cancels rather than dismisses, so any cancel listener the caller set on the dialog runs.
	 */
	private void voltar() {
		dialogobs.cancel();
	}

	private void botaoTecladoClick(View v) {

		switch (v.getId()) {
		case R.id.DialogObs_Voltar:

			voltar();
			break;
		}
	}
}
