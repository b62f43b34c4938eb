/*
 * Shows a product catalog six products per page, built from a list of product codes that either
 * comes from the launching intent or is loaded in full, sorted by description. Each page is
 * rendered by slicing six codes, fetching those products and filling six fixed slots with an
 * image, code, brand, unit, catalog page and description. The user turns pages with the
 * previous/next buttons or a horizontal swipe. Tapping a slot's image opens a full-screen product
 * dialog. The search button opens a filter dialog whose choices are turned into an SQL query that
 * replaces the code list and redraws from the first page.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralmeria.banco.Banco;
import br.com.ralmeria.bi.BookCtrl;
import br.com.ralmeria.bi.ListaProdutoCtrl;
import br.com.ralmeria.dialog.DialogImagem;
import br.com.ralmeria.dialog.TecladoAlfaDialog;
import br.com.ralmeria.dialog.TecladoNumericoBook;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.util.DataBaseUtil;

import java.util.ArrayList;

/**
 * Page state lives in iPagina, iTotal, arCodProdutos and arProdutos. Every redraw goes through
 * setPagina, and every new code list goes through setFields.
 */
public class BookProd extends Activity {

	private ContentValues cvLancamento = null;
	/**
	 * Zero-based index of the page on screen. The buttons and the swipe keep it between 0 and
	 * iTotal - 1, and each search resets it to 0.
	 */
	private int iPagina = 0;
	private int arg = 0;
	private TextView txTitulo;
	private ImageView imagem1;
	private ImageView imagem2;
	private ImageView imagem3;
	private ImageView imagem4;
	private ImageView imagem5;
	private ImageView imagem6;
	private TextView cod1;
	private TextView cod2;
	private TextView cod3;
	private TextView cod4;
	private TextView cod5;
	private TextView cod6;
	private TextView pagCat1;
	private TextView pagCat2;
	private TextView pagCat3;
	private TextView pagCat4;
	private TextView pagCat5;
	private TextView pagCat6;
	
	private TextView marca1;
	private TextView marca2;
	private TextView marca3;
	private TextView marca4;
	private TextView marca5;
	private TextView marca6;
	
	private TextView desc1;
	private TextView desc2;
	private TextView desc3;
	private TextView desc4;
	private TextView desc5;
	private TextView desc6;
	
	private TextView unidade1;
	private TextView unidade2;
	private TextView unidade3;
	private TextView unidade4;
	private TextView unidade5;
	private TextView unidade6;
	
	private Button btVoltar;
	private Button btAnterior;
	private Button btProximo;
	private Button btLocalizar;
	
	/**
	 * Screen x/y where the last touch went down. onTouchEvent compares the lift point with it to
	 * detect a swipe.
	 */
	int x, y;
	
	private TecladoNumericoBook tecladoBook;
	/**
	 * Non-null only while a search dialog is open. The search button uses this to refuse a second
	 * dialog, and localizarProdutos reads the user's choices from it.
	 */
	private TecladoAlfaDialog tecladolocalizarbook;
	private CheckBox cbCodigo = null;
	private CheckBox cbDescricao = null;
	private CheckBox cbMarca = null;
	/**
	 * Brand chosen in the search dialog. The literal "MARCA" means no brand was chosen and no
	 * brand filter is applied.
	 */
	private String sMarca = null;
	/**
	 * Unit chosen in the search dialog. The literal "UNIDADE" means no unit filter.
	 */
	private String cbDescricaoUnidade = null;
	/**
	 * Semicolon-separated group names from the search dialog. "GRUPOS" or an empty string means no
	 * group filter.
	 */
	private String sGrupos = null;
	private CheckBox cbInicio = null;
	private CheckBox cbPromocoes = null;
	private CheckBox cbPagina = null;
	/**
	 * Scratch holder for the product being drawn or opened. Both setPagina and the image click
	 * handlers overwrite it.
	 */
	private ContentValues cvProduto = null;
	private TextView txDescricao = null;
	private Boolean dgVerificador = false;
	private int alturaTela;
	private int larguraTela;
	private boolean isVenda = false;
	private DialogImagem dialogimagem;
	private BookCtrl bookCtrl = new BookCtrl();

	/**
	 * Ordered codes of every product in the current result set, across all pages. Pages are
	 * six-element windows into this list.
	 */
	private ArrayList<String> arCodProdutos = null;
	/**
	 * Products of the page on screen, at most six. Index 0..5 matches image slot 1..6, and the
	 * click handlers rely on that.
	 */
	private ArrayList<ContentValues> arProdutos = null;
	/**
	 * Number of pages, the list size divided by six and rounded up.
	 */
	private int iTotal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters here. The extras must be read before setFields decides whether to load the
		// full list, and the views must exist before setPagina writes into them.
		getExtras();
		setWidgets();
		setFields();
		setEvents();

	}

	/**
	 * Copies an optional code list from the intent under "arCodProduto". If it is absent,
	 * arCodProdutos stays null and setFields loads every product instead.
	 */
	private void getExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			cvLancamento = extras.getParcelable("cvLancamento");
			arCodProdutos = extras.getStringArrayList("arCodProduto");
		}

	}

	/**
	 * Inflates the book layout and binds the title, the six slots (image, code, catalog page,
	 * unit, brand, description) and the four buttons.
	 */
	private void setWidgets() {
		setContentView(R.layout.bookprod);
		txTitulo = (TextView) findViewById(R.id.BookProd_txTitulo);

		imagem1 = (ImageView) findViewById(R.id.BookListaProd_imgProduto1);
		imagem2 = (ImageView) findViewById(R.id.BookListaProd_imgProduto2);
		imagem3 = (ImageView) findViewById(R.id.BookListaProd_imgProduto3);
		imagem4 = (ImageView) findViewById(R.id.BookListaProd_imgProduto4);
		imagem5 = (ImageView) findViewById(R.id.BookListaProd_imgProduto5);
		imagem6 = (ImageView) findViewById(R.id.BookListaProd_imgProduto6);

		cod1 = (TextView) findViewById(R.id.BookListaProd_txtCodProd1);
		cod2 = (TextView) findViewById(R.id.BookListaProd_txtCodProd2);
		cod3 = (TextView) findViewById(R.id.BookListaProd_txtCodProd3);
		cod4 = (TextView) findViewById(R.id.BookListaProd_txtCodProd4);
		cod5 = (TextView) findViewById(R.id.BookListaProd_txtCodProd5);
		cod6 = (TextView) findViewById(R.id.BookListaProd_txtCodProd6);

		pagCat1 = (TextView) findViewById(R.id.BookListaProd_txtPagCat1);
		pagCat2 = (TextView) findViewById(R.id.BookListaProd_txtPagCat2);
		pagCat3 = (TextView) findViewById(R.id.BookListaProd_txtPagCat3);
		pagCat4 = (TextView) findViewById(R.id.BookListaProd_txtPagCat4);
		pagCat5 = (TextView) findViewById(R.id.BookListaProd_txtPagCat5);
		pagCat6 = (TextView) findViewById(R.id.BookListaProd_txtPagCat6);
		
		unidade1 = (TextView) findViewById(R.id.BookListaProd_txtUnidadeProd1);
		unidade2 = (TextView) findViewById(R.id.BookListaProd_txtUnidadeProd2);
		unidade3 = (TextView) findViewById(R.id.BookListaProd_txtUnidadeProd3);
		unidade4 = (TextView) findViewById(R.id.BookListaProd_txtUnidadeProd4);
		unidade5 = (TextView) findViewById(R.id.BookListaProd_txtUnidadeProd5);
		unidade6 = (TextView) findViewById(R.id.BookListaProd_txtUnidadeProd6);

		marca1 = (TextView) findViewById(R.id.BookListaProd_txtMarcaProd1);
		marca2 = (TextView) findViewById(R.id.BookListaProd_txtMarcaProd2);
		marca3 = (TextView) findViewById(R.id.BookListaProd_txtMarcaProd3);
		marca4 = (TextView) findViewById(R.id.BookListaProd_txtMarcaProd4);
		marca5 = (TextView) findViewById(R.id.BookListaProd_txtMarcaProd5);
		marca6 = (TextView) findViewById(R.id.BookListaProd_txtMarcaProd6);

		desc1 = (TextView) findViewById(R.id.BookListaProd_txtNomeProd1);
		desc2 = (TextView) findViewById(R.id.BookListaProd_txtNomeProd2);
		desc3 = (TextView) findViewById(R.id.BookListaProd_txtNomeProd3);
		desc4 = (TextView) findViewById(R.id.BookListaProd_txtNomeProd4);
		desc5 = (TextView) findViewById(R.id.BookListaProd_txtNomeProd5);
		desc6 = (TextView) findViewById(R.id.BookListaProd_txtNomeProd6);

		btVoltar = (Button) findViewById(R.id.BookProd_btVoltar);
		btAnterior = (Button) findViewById(R.id.BookProd_btAnterior);
		btProximo = (Button) findViewById(R.id.BookProd_btProximo);
		btLocalizar = (Button) findViewById(R.id.BookProd_btLocalizar);

	}

	/**
	 * Recomputes the page count for the current arCodProdutos and draws page iPagina. Searches
	 * call it again after replacing the list, so it is the single entry point for a new result
	 * set.
	 */
	private void setFields() {
		// Null only on first entry without a list in the extras. After a search the list is
		// non-null, even if empty, so the full catalog is not reloaded over the search result.
		if (arCodProdutos == null) {
			arCodProdutos = bookCtrl
					.getCodProdutos("ORDER BY des_produto ASC");
		}

		int resto;
		// Ceiling division by six. For example, 13 codes give 13 / 6 = 2 with remainder 1, so 3
		// pages. With 0 codes iTotal is 0 and both page-turn guards block.
		resto = arCodProdutos.size() % 6;
		iTotal = (arCodProdutos.size() / 6);
		if (resto > 0) {
			iTotal++;
		}

		setPagina(iPagina);

	}

	private void setEvents() {

		// Slot 1 opens the product at arProdutos index 0. The size check ignores taps on an empty
		// slot, as on a short last page.
		imagem1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (arProdutos.size() <= 0) {
					return;
				}
				final AlertDialog.Builder b = new AlertDialog.Builder(
						BookProd.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialogimagem, null);

				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				// Multiplying by 1 keeps the dialog the full display height and width.
				final int alturaTeladialog = Math
						.round((float) (display.getHeight() * 1));
				final int larguraTeladialog = Math
						.round((float) (display.getWidth() * 1));
				b.setView(layout);
				final AlertDialog alerta = b.create();
				alerta.getWindow().setGravity(Gravity.FILL);
				alerta.setCanceledOnTouchOutside(true);
				// The window is sized with setLayout only after show(), so the dialog covers the
				// full display.
				alerta.show();
				alerta.getWindow().setLayout(larguraTeladialog,
						alturaTeladialog);

				// The dismiss listener does nothing. Closing the product dialog leaves the page as
				// it is.
				alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});
				// The product is handed to DialogImagem before criarTeclado is called on it.
				// cvProduto is overwritten here with the tapped product.
				dialogimagem = new DialogImagem(alerta, BookProd.this);
				cvProduto = arProdutos.get(0);
				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
			}
		});
		// Same as slot 1, for the product at index 1. It returns when the page holds fewer than
		// two products.
		imagem2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (arProdutos.size() <= 1) {
					return;
				}
				final AlertDialog.Builder b = new AlertDialog.Builder(
						BookProd.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialogimagem, null);

				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				final int alturaTeladialog = Math
						.round((float) (display.getHeight() * 1));
				final int larguraTeladialog = Math
						.round((float) (display.getWidth() * 1));
				b.setView(layout);
				final AlertDialog alerta = b.create();
				alerta.getWindow().setGravity(Gravity.FILL);
				alerta.setCanceledOnTouchOutside(true);
				alerta.show();
				alerta.getWindow().setLayout(larguraTeladialog,
						alturaTeladialog);

				alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});
				dialogimagem = new DialogImagem(alerta, BookProd.this);
				cvProduto = arProdutos.get(1);
				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
			}
		});
		// Slot 3, index 2. It returns when fewer than three products are on the page.
		imagem3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (arProdutos.size() <= 2) {
					return;
				}
				final AlertDialog.Builder b = new AlertDialog.Builder(
						BookProd.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialogimagem, null);

				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				final int alturaTeladialog = Math
						.round((float) (display.getHeight() * 1));
				final int larguraTeladialog = Math
						.round((float) (display.getWidth() * 1));
				b.setView(layout);
				final AlertDialog alerta = b.create();
				alerta.getWindow().setGravity(Gravity.FILL);
				alerta.setCanceledOnTouchOutside(true);
				alerta.show();
				alerta.getWindow().setLayout(larguraTeladialog,
						alturaTeladialog);

				alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});
				dialogimagem = new DialogImagem(alerta, BookProd.this);
				cvProduto = arProdutos.get(2);
				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
			}
		});
		// Slot 4, index 3. It returns when fewer than four products are on the page.
		imagem4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (arProdutos.size() <= 3) {
					return;
				}
				final AlertDialog.Builder b = new AlertDialog.Builder(
						BookProd.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialogimagem, null);

				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				final int alturaTeladialog = Math
						.round((float) (display.getHeight() * 1));
				final int larguraTeladialog = Math
						.round((float) (display.getWidth() * 1));
				b.setView(layout);
				final AlertDialog alerta = b.create();
				alerta.getWindow().setGravity(Gravity.FILL);
				alerta.setCanceledOnTouchOutside(true);
				alerta.show();
				alerta.getWindow().setLayout(larguraTeladialog,
						alturaTeladialog);

				alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});
				dialogimagem = new DialogImagem(alerta, BookProd.this);
				cvProduto = arProdutos.get(3);
				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
			}
		});
		// Slot 5, index 4. It returns when fewer than five products are on the page.
		imagem5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (arProdutos.size() <= 4) {
					return;
				}
				final AlertDialog.Builder b = new AlertDialog.Builder(
						BookProd.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialogimagem, null);

				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				final int alturaTeladialog = Math
						.round((float) (display.getHeight() * 1));
				final int larguraTeladialog = Math
						.round((float) (display.getWidth() * 1));
				b.setView(layout);
				final AlertDialog alerta = b.create();
				alerta.getWindow().setGravity(Gravity.FILL);
				alerta.setCanceledOnTouchOutside(true);
				alerta.show();
				alerta.getWindow().setLayout(larguraTeladialog,
						alturaTeladialog);

				alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});
				dialogimagem = new DialogImagem(alerta, BookProd.this);
				cvProduto = arProdutos.get(4);
				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
			}
		});
		// Slot 6, index 5. It returns unless the page is full.
		imagem6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (arProdutos.size() <= 5) {
					return;
				}
				final AlertDialog.Builder b = new AlertDialog.Builder(
						BookProd.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialogimagem, null);

				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				final int alturaTeladialog = Math
						.round((float) (display.getHeight() * 1));
				final int larguraTeladialog = Math
						.round((float) (display.getWidth() * 1));
				b.setView(layout);
				final AlertDialog alerta = b.create();
				alerta.getWindow().setGravity(Gravity.FILL);
				alerta.setCanceledOnTouchOutside(true);
				alerta.show();
				alerta.getWindow().setLayout(larguraTeladialog,
						alturaTeladialog);

				alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});
				dialogimagem = new DialogImagem(alerta, BookProd.this);
				cvProduto = arProdutos.get(5);
				dialogimagem.setProduto(cvProduto);
				dialogimagem.criarTeclado();
			}
		});
		btVoltar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voltar();
			}
		});

		// Goes back one page unless already on the first. For example, at iPagina 0 the click is
		// ignored.
		btAnterior.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (iPagina > 0 && iPagina < iTotal) {
					iPagina--;
					setPagina(iPagina);
				}
			}
		});

		// Advances only while a later page exists. With iTotal 3, page index 2 is last and the
		// click is ignored.
		btProximo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (iPagina >= 0 && iPagina < iTotal - 1) {
					iPagina++;
					setPagina(iPagina);
				}
			}
		});

		btLocalizar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A search dialog is already showing. The field is cleared again in its dismiss
				// listener.
				if (tecladolocalizarbook != null) {
					return;
				}

				final AlertDialog.Builder b = new AlertDialog.Builder(
						BookProd.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View layout = inflater
						.inflate(R.layout.tecladoalfa_dlg, null);

				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay();
				final int alturaTeladialog = Math
						.round((float) (display.getHeight() * 1));
				final int larguraTeladialog = Math
						.round((float) (display.getWidth() * 1));
				b.setView(layout);
				final AlertDialog alerta = b.create();
				alerta.getWindow().setGravity(Gravity.FILL);
				alerta.setCanceledOnTouchOutside(true);
				// The filter dialog fills the display like the product dialog and shows the title
				// "Localize seu produto".
				alerta.setTitle("Localize seu produto");
				alerta.show();
				alerta.getWindow().setLayout(larguraTeladialog,
						alturaTeladialog);

				// All search choices are read when the dialog closes. getOk tells whether the user
				// confirmed; otherwise nothing is searched.
				alerta.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {

						cbInicio = tecladolocalizarbook.getCbInicio();
						cbPagina = tecladolocalizarbook.getCbPagina();
						cbPromocoes = tecladolocalizarbook.getCbPromocoes();

						String edt = tecladolocalizarbook.getEdtPadrao();
						sMarca = tecladolocalizarbook.getspMarca();

						cbDescricaoUnidade = tecladolocalizarbook
								.getspUnidade();
						sGrupos = tecladolocalizarbook.getedGrupos();

						if (tecladolocalizarbook.getOk()) {

							// Two or more non-blank characters are enough to search, whatever else
							// is chosen.
							if (edt.toString().trim().length() >= 2) {
								localizarProdutos(edt);
							} else if (cbInicio.isChecked() == false
									&& cbPagina.isChecked() == false
									&& cbPromocoes.isChecked() == false) {

								// No text, no checkbox among inicio/pagina/promocoes, and all
								// three selectors still at their placeholders: only the avisoPesq
								// message is shown and no query runs.
								if (sMarca.equals("MARCA")
										&& cbDescricaoUnidade
												.equals("UNIDADE")
										&& (sGrupos.equals("GRUPOS") || sGrupos
												.equals(""))) {
									Toast aviso = Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.avisoPesq),
											Toast.LENGTH_LONG);
									aviso.show();
									tecladolocalizarbook = null;

								} else {
									localizarProdutos(edt);
								}
							} else {
								localizarProdutos(edt);
							}
						}

						// Cleared after every dismissal, confirmed or not, so the next button
						// press can open a new dialog. It must happen after localizarProdutos,
						// which still reads the dialog through this field.
						tecladolocalizarbook = null;
					}
				});

				alerta.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface arg0) {
					}
				});
				// The helper is built around the already-shown dialog, and criarTeclado sets up
				// its contents.
				tecladolocalizarbook = new TecladoAlfaDialog(BookProd.this,
						alerta);
				tecladolocalizarbook.criarTeclado();
			}
		});

	}

	private void voltar() {
		// -1 is Activity.RESULT_OK, so the caller sees a normal return.
		setResult(-1);
		finish();
	}

	/**
	 * Builds a WHERE clause from the search dialog's state, runs it against Banco.db for product
	 * codes ordered by description, then replaces arCodProdutos and redraws from page 0. The first
	 * branch handles a text search combined with page or promotion filters. The following else-if
	 * branches handle brand, unit and group selections without text, from the most combined case
	 * to single filters. Every value put into SQL has its single quotes doubled.
	 */
	private void localizarProdutos(String string) {
		if (!string.equals("") || string.equals("")) {
			String sqlProduto;
			EditText edPadrao;

			edPadrao = tecladolocalizarbook.getEdPadrao();
			String condicao1 = "";

			String campoEdicao = edPadrao.getText().toString().toLowerCase();
			// A search text containing "lona" (any case) widens each text condition with two extra
			// fixed LIKE patterns on the same column.
			boolean lona = campoEdicao.contains("lona");

			// aspas simples duplicadas para nao quebrar o SQL
			String textoPadrao = edPadrao.getText().toString()
					.replace("'", "''");

			int indice = 0;
			ArrayList<String> campos = new ArrayList<String>();

			cbCodigo = tecladolocalizarbook.getCbCodigo();
			cbDescricao = tecladolocalizarbook.getCbDescricao();
			cbMarca = tecladolocalizarbook.getcbMarca();
			sMarca = tecladolocalizarbook.getspMarca();
			sGrupos = tecladolocalizarbook.getedGrupos();
			cbDescricaoUnidade = tecladolocalizarbook.getspUnidade();
			cbInicio = tecladolocalizarbook.getCbInicio();
			cbPromocoes = tecladolocalizarbook.getCbPromocoes();
			cbPagina = tecladolocalizarbook.getCbPagina();

			// An empty search text unchecks code, description, start, brand and page so only the
			// promotions box and the selectors can drive the query. Promotions is not unchecked.
			if (string.equals("")) {
				cbCodigo.setChecked(false);
				cbDescricao.setChecked(false);
				cbInicio.setChecked(false);
				cbMarca.setChecked(false);
				cbPagina.setChecked(false);
			}

			// Each checked box adds one column to OR across. Description and start both add
			// des_produto, so checking both gives two OR'd conditions on that column.
			if (cbCodigo.isChecked()) {
				campos.add("cod_produto");
			}
			if (cbDescricao.isChecked()) {
				campos.add("des_produto");
			}
			if (cbInicio.isChecked()) {
				campos.add("des_produto");
			}
			if (cbMarca.isChecked()) {
				campos.add("marca");
			}

			// Entered when there is a text column to search or the page or promotions box is
			// checked; otherwise the selector-only branches below are tried.
			if (campos.size() > 0 || cbPagina.isChecked()
					|| cbPromocoes.isChecked()) {

				// When isVenda is true, the clause starts with AND instead of WHERE and the
				// non-"lona" conditions are qualified with "prod.". Only in this form does the
				// start box turn the contains match into a prefix match.
				if (isVenda == true) {
					condicao1 = " AND (";
					for (indice = 0; indice < campos.size(); indice++) {
						if (cbInicio.isChecked()) {
							if (lona) {
								condicao1 = condicao1 + campos.get(indice)
										+ "  LIKE '"
										+ textoPadrao
										+ "%' OR " + campos.get(indice)
										+ " LIKE 'agro-silo%' OR "
										+ campos.get(indice)
										+ " LIKE 'mantaneo%'";
							} else {
								condicao1 = condicao1 + "prod."
										+ campos.get(indice) + "  LIKE '"
										+ textoPadrao + "%'";
							}

						} else {
							if (lona) {
								condicao1 = condicao1 + campos.get(indice)
										+ "  LIKE '%"
										+ textoPadrao
										+ "%' OR " + campos.get(indice)
										+ " LIKE '%agro-silo%' OR "
										+ campos.get(indice)
										+ " LIKE '%mantaneo%'";
							} else {
								condicao1 = condicao1 + "prod."
										+ campos.get(indice) + " LIKE '%"
										+ textoPadrao + "%'";
							}
						}
						// The separator is added only between columns, never after the last one.
						if ((indice + 1) < campos.size()) {
							condicao1 = condicao1 + " OR ";
						}
					}
					condicao1 = condicao1 + " )";
				} else {
					// Contains match on each column. For example, text "ab" with code and brand
					// checked gives " WHERE (cod_produto LIKE '%ab%' OR marca LIKE '%ab%') ".
					condicao1 = " WHERE (";
					for (indice = 0; indice < campos.size(); indice++) {
						if (lona) {
							condicao1 = condicao1 + campos.get(indice)
									+ "  LIKE '%"
									+ textoPadrao + "%' OR "
									+ campos.get(indice)
									+ " LIKE '%agro-silo%' OR "
									+ campos.get(indice) + " LIKE '%mantaneo%'";
						} else {
							condicao1 = condicao1 + campos.get(indice)
									+ " LIKE '%"
									+ textoPadrao + "%'";
						}
						if ((indice + 1) < campos.size()) {
							condicao1 = condicao1 + " OR ";
						}
					}
					condicao1 = condicao1 + ") ";
				}

				// Page alone replaces the clause with a match on pagina_catalogo without
				// wildcards. Adding "adicionou" makes campos non-empty, so the promotions step
				// below appends with AND instead of overwriting this condition.
				if (cbPagina.isChecked() && campos.size() == 0) {
					campos.add("adicionou");
					condicao1 = " WHERE pagina_catalogo LIKE '"
							+ textoPadrao + "' ";
				} else if (cbPagina.isChecked() && campos.size() > 0) {
					// Drops the closing ") " and reopens the group with an OR on the catalog page.
					// For example, "(des_produto LIKE '%x%') " becomes "(des_produto LIKE '%x%' OR
					// pagina_catalogo LIKE 'x') ".
					condicao1 = condicao1.substring(0, condicao1.length() - 2)
							+ " OR pagina_catalogo LIKE '"
							+ textoPadrao
							+ "') ";
				}

				// A promotion is a product whose preco_desconto is neither empty nor '0', the same
				// rule setPagina uses for the " *" marker.
				if (cbPromocoes.isChecked() && campos.size() == 0) {
					condicao1 = " WHERE preco_desconto <> '' AND preco_desconto <> '0' ";
				} else if (cbPromocoes.isChecked() && campos.size() > 0) {
					condicao1 = condicao1
							+ "AND preco_desconto <> '' AND preco_desconto <> '0' ";
				}

				// Brand and unit, when chosen, are ANDed after the text, page and promotion
				// conditions.
				if (!sMarca.equals("MARCA")) {
					condicao1 = condicao1 + "AND marca = '"
							+ sMarca.replace("'", "''") + "' ";

				}
				if (!cbDescricaoUnidade.equals("UNIDADE")) {
					condicao1 = condicao1 + "AND unidade = '"
							+ cbDescricaoUnidade.replace("'", "''") + "'";
				}

				// Group names are matched against des_grupo in the Grupos table to get their
				// cod_grupo values. For example, "A; B" gives "SELECT * FROM Grupos WHERE
				// des_grupo = 'A' OR des_grupo = 'B'". indice is 1-based so it equals array.length
				// on the last name, which gets no trailing OR.
				if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {

					ArrayList<ContentValues> result = null;
					String[] array = sGrupos.split(";");
					String sql = "SELECT * FROM Grupos WHERE ";
					indice = 1;
					for (int i = 0; i < array.length; i++) {
						if (indice == array.length) {
							sql = sql + "des_grupo = '"
									+ array[i].trim().replace("'", "''")
									+ "'";
						} else {
							sql = sql + "des_grupo = '"
									+ array[i].trim().replace("'", "''")
									+ "' OR ";
						}
						indice++;
					}

					try {
						DataBaseUtil dataBtUtil = new DataBaseUtil();
						result = dataBtUtil.executeQueryArrayList(sql);
					} catch (Exception e) {

						e.printStackTrace();

					}

					// The cod_grupo values from the lookup become one parenthesised OR group, with
					// the closing "')" added after the last value.
					condicao1 = condicao1 + " AND (cod_grupo = '";
					indice = 1;
					for (int i = 0; i < result.size(); i++) {
						if (indice == result.size()) {
							condicao1 = condicao1
									+ ((ContentValues) result.get(i))
											.getAsString("cod_grupo").trim()
									+ "')";
						} else {
							condicao1 = condicao1
									+ ((ContentValues) result.get(i))
											.getAsString("cod_grupo").trim()
									+ "' OR cod_grupo = '";
						}
						indice++;
					}
					// With no matching groups the group becomes cod_grupo = '', which keeps the
					// SQL well-formed and matches only products with an empty group code.
					if (result.size() == 0) {
						condicao1 = condicao1 + "')";
					}
				}

				sqlProduto = "SELECT cod_produto from Produtos " + condicao1
						+ "ORDER BY des_produto";
				// The WHERE text is built above by string concatenation, so no bind arguments are
				// passed.
				Cursor cursor = Banco.db.rawQuery(sqlProduto, null);
				cursor.moveToFirst();

				int rowCount = cursor.getCount();
				int numColums = cursor.getColumnCount();

				String cod_prod = null;
				ArrayList<String> result = new ArrayList<String>();
				// Reads one code per row. Only cod_produto is selected, so the inner loop keeps
				// that single column. After the last row, moveToNext leaves the position at
				// rowCount and the loop ends.
				while (cursor.getPosition() < rowCount) {
					cod_prod = new String();
					for (int i = 0; i < numColums; i++) {
						cod_prod = cursor.getString(i);
					}
					result.add(cod_prod);

					cursor.moveToNext();
				}
				cursor.close();

				// The new list replaces the previous result. Page 0 is set before setFields so it
				// recomputes iTotal and draws the first page.
				arCodProdutos = result;

				iPagina = 0;
				setFields();

			} else if (!sMarca.equals("MARCA")
					&& !cbDescricaoUnidade.equals("UNIDADE")
					&& !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {

				ArrayList<ContentValues> result = null;
				condicao1 = "";
				String[] array = sGrupos.split(";");
				String sql = "SELECT * FROM Grupos WHERE ";
				indice = 1;
				for (int i = 0; i < array.length; i++) {
					if (indice == array.length) {
						sql = sql + "des_grupo = '"
								+ array[i].trim().replace("'", "''") + "'";
					} else {
						sql = sql + "des_grupo = '"
								+ array[i].trim().replace("'", "''")
								+ "' OR ";
					}
					indice++;
				}
				try {
					DataBaseUtil dataBtUtil = new DataBaseUtil();
					result = dataBtUtil.executeQueryArrayList(sql);
				} catch (Exception e) {
					e.printStackTrace();

				}
				// This clause ends in "') AND " so the brand and unit conditions can follow
				// directly. An empty lookup still closes the group with cod_grupo = ''.
				condicao1 = condicao1 + "WHERE (cod_grupo = '";
				indice = 1;
				for (int i = 0; i < result.size(); i++) {
					if (indice == result.size()) {
						condicao1 = condicao1
								+ ((ContentValues) result.get(i))
										.getAsString("cod_grupo").trim() + "') AND ";
					} else {
						condicao1 = condicao1
								+ ((ContentValues) result.get(i))
										.getAsString("cod_grupo").trim()
								+ "' OR cod_grupo = '";
					}
					indice++;
				}
				if (result.size() == 0) {
					condicao1 = condicao1 + "') AND ";
				}
				// SQLite accepts == as equality, so these conditions behave like =.
				sqlProduto = "SELECT cod_produto from Produtos " + condicao1
						+ " marca == '" + sMarca.replace("'", "''")
						+ "' AND unidade == '"
						+ cbDescricaoUnidade.replace("'", "''")
						+ "' ORDER BY des_produto";
				Cursor cursor = Banco.db.rawQuery(sqlProduto, null);
				cursor.moveToFirst();
				int rowCount = cursor.getCount();
				int numColums = cursor.getColumnCount();

				String cod_prod = null;
				ArrayList<String> result1 = new ArrayList<String>();
				while (cursor.getPosition() < rowCount) {
					cod_prod = new String();
					for (int i = 0; i < numColums; i++) {
						cod_prod = cursor.getString(i);
					}
					result1.add(cod_prod);
					cursor.moveToNext();
				}
				cursor.close();

				arCodProdutos = result1;

				iPagina = 0;
				setFields();

			} else if (!sMarca.equals("MARCA")
					&& !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {

				ArrayList<ContentValues> result = null;
				condicao1 = "";
				String[] array = sGrupos.split(";");
				String sql = "SELECT * FROM Grupos WHERE ";
				indice = 1;
				for (int i = 0; i < array.length; i++) {
					if (indice == array.length) {
						sql = sql + "des_grupo = '"
								+ array[i].trim().replace("'", "''") + "'";
					} else {
						sql = sql + "des_grupo = '"
								+ array[i].trim().replace("'", "''")
								+ "' OR ";
					}
					indice++;
				}
				try {
					DataBaseUtil dataBtUtil = new DataBaseUtil();
					result = dataBtUtil.executeQueryArrayList(sql);
				} catch (Exception e) {
					e.printStackTrace();

				}
				condicao1 = condicao1 + "WHERE (cod_grupo = '";
				indice = 1;
				for (int i = 0; i < result.size(); i++) {
					if (indice == result.size()) {
						condicao1 = condicao1
								+ ((ContentValues) result.get(i))
										.getAsString("cod_grupo").trim() + "') AND ";
					} else {
						condicao1 = condicao1
								+ ((ContentValues) result.get(i))
										.getAsString("cod_grupo").trim()
								+ "' OR cod_grupo = '";
					}
					indice++;
				}
				if (result.size() == 0) {
					condicao1 = condicao1 + "') AND ";
				}
				sqlProduto = "SELECT cod_produto from Produtos " + condicao1
						+ " marca == '" + sMarca.replace("'", "''")
						+ "' ORDER BY des_produto";
				Cursor cursor = Banco.db.rawQuery(sqlProduto, null);
				cursor.moveToFirst();
				int rowCount = cursor.getCount();
				int numColums = cursor.getColumnCount();

				String cod_prod = null;
				ArrayList<String> result1 = new ArrayList<String>();
				while (cursor.getPosition() < rowCount) {
					cod_prod = new String();
					for (int i = 0; i < numColums; i++) {
						cod_prod = cursor.getString(i);
					}
					result1.add(cod_prod);
					cursor.moveToNext();
				}
				cursor.close();

				arCodProdutos = result1;

				iPagina = 0;
				setFields();

			} else if (!cbDescricaoUnidade.equals("UNIDADE")
					&& !sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {

				ArrayList<ContentValues> result = null;
				condicao1 = "";
				String[] array = sGrupos.split(";");
				String sql = "SELECT * FROM Grupos WHERE ";
				indice = 1;
				for (int i = 0; i < array.length; i++) {
					if (indice == array.length) {
						sql = sql + "des_grupo = '"
								+ array[i].trim().replace("'", "''") + "'";
					} else {
						sql = sql + "des_grupo = '"
								+ array[i].trim().replace("'", "''")
								+ "' OR ";
					}
					indice++;

				}
				try {
					DataBaseUtil dataBtUtil = new DataBaseUtil();
					result = dataBtUtil.executeQueryArrayList(sql);
				} catch (Exception e) {

					e.printStackTrace();

				}
				condicao1 = condicao1 + "WHERE (cod_grupo = '";
				indice = 1;
				for (int i = 0; i < result.size(); i++) {
					if (indice == result.size()) {
						condicao1 = condicao1
								+ ((ContentValues) result.get(i))
										.getAsString("cod_grupo").trim() + "') AND ";
					} else {
						condicao1 = condicao1
								+ ((ContentValues) result.get(i))
										.getAsString("cod_grupo").trim()
								+ "' OR cod_grupo = '";
					}

					indice++;
				}
				if (result.size() == 0) {
					condicao1 = condicao1 + "') AND ";
				}
				sqlProduto = "SELECT cod_produto from Produtos " + condicao1
						+ " unidade == '"
						+ cbDescricaoUnidade.replace("'", "''")
						+ "' ORDER BY des_produto";
				Cursor cursor = Banco.db.rawQuery(sqlProduto, null);
				cursor.moveToFirst();
				int rowCount = cursor.getCount();
				int numColums = cursor.getColumnCount();

				String cod_prod = null;
				ArrayList<String> result1 = new ArrayList<String>();
				while (cursor.getPosition() < rowCount) {
					cod_prod = new String();
					for (int i = 0; i < numColums; i++) {
						cod_prod = cursor.getString(i);
					}
					result1.add(cod_prod);
					cursor.moveToNext();
				}
				cursor.close();

				arCodProdutos = result1;

				iPagina = 0;
				setFields();

			} else if (!sMarca.equals("MARCA")
					&& !cbDescricaoUnidade.equals("UNIDADE")) {

				sqlProduto = "SELECT cod_produto from Produtos WHERE marca =='"
						+ sMarca.replace("'", "''") + "' AND unidade == '"
						+ cbDescricaoUnidade.replace("'", "''")
						+ "' ORDER BY des_produto";
				Cursor cursor = Banco.db.rawQuery(sqlProduto, null);
				cursor.moveToFirst();
				int rowCount = cursor.getCount();
				int numColums = cursor.getColumnCount();

				String cod_prod = null;
				ArrayList<String> result1 = new ArrayList<String>();
				while (cursor.getPosition() < rowCount) {
					cod_prod = new String();
					for (int i = 0; i < numColums; i++) {
						cod_prod = cursor.getString(i);
					}
					result1.add(cod_prod);
					cursor.moveToNext();
				}
				cursor.close();

				arCodProdutos = result1;

				iPagina = 0;
				setFields();
			} else

			if (!sGrupos.equals("GRUPOS") && !sGrupos.equals("")) {

				ArrayList<ContentValues> result = null;
				condicao1 = "";
				String[] array = sGrupos.split(";");
				String sql = "SELECT * FROM Grupos WHERE ";
				indice = 1;
				for (int i = 0; i < array.length; i++) {
					if (indice == array.length) {
						sql = sql + "des_grupo = '"
								+ array[i].trim().replace("'", "''") + "'";
					} else {
						sql = sql + "des_grupo = '"
								+ array[i].trim().replace("'", "''")
								+ "' OR ";
					}
					indice++;

				}
				try {
					DataBaseUtil dataBtUtil = new DataBaseUtil();
					result = dataBtUtil.executeQueryArrayList(sql);
				} catch (Exception e) {

					e.printStackTrace();

				}
				condicao1 = condicao1 + "WHERE (cod_grupo = '";
				indice = 1;
				for (int i = 0; i < result.size(); i++) {
					if (indice == result.size()) {
						condicao1 = condicao1
								+ ((ContentValues) result.get(i))
										.getAsString("cod_grupo").trim() + "')";
					} else {
						condicao1 = condicao1
								+ ((ContentValues) result.get(i))
										.getAsString("cod_grupo").trim()
								+ "' OR cod_grupo = '";
					}
					indice++;
				}
				if (result.size() == 0) {
					condicao1 = condicao1 + "')";
				}
				sqlProduto = "SELECT cod_produto from Produtos " + condicao1
						+ " ORDER BY des_produto";
				Cursor cursor = Banco.db.rawQuery(sqlProduto, null);
				cursor.moveToFirst();
				int rowCount = cursor.getCount();
				int numColums = cursor.getColumnCount();

				String cod_prod = null;
				ArrayList<String> result1 = new ArrayList<String>();
				while (cursor.getPosition() < rowCount) {
					cod_prod = new String();
					for (int i = 0; i < numColums; i++) {
						cod_prod = cursor.getString(i);
					}
					result1.add(cod_prod);
					cursor.moveToNext();
				}
				cursor.close();

				arCodProdutos = result1;

				iPagina = 0;
				setFields();

			} else if (!sMarca.equals("MARCA")) {

				sqlProduto = "SELECT cod_produto from Produtos WHERE marca =='"
						+ sMarca.replace("'", "''") + "' ORDER BY des_produto";
				Cursor cursor = Banco.db.rawQuery(sqlProduto, null);
				cursor.moveToFirst();
				int rowCount = cursor.getCount();
				int numColums = cursor.getColumnCount();

				String cod_prod = null;
				ArrayList<String> result1 = new ArrayList<String>();
				while (cursor.getPosition() < rowCount) {
					cod_prod = new String();
					for (int i = 0; i < numColums; i++) {
						cod_prod = cursor.getString(i);
					}
					result1.add(cod_prod);
					cursor.moveToNext();
				}
				cursor.close();

				arCodProdutos = result1;

				iPagina = 0;
				setFields();

			} else if (!cbDescricaoUnidade.equals("UNIDADE")) {

				sqlProduto = "SELECT cod_produto from Produtos WHERE unidade =='"
						+ cbDescricaoUnidade.replace("'", "''")
						+ "' ORDER BY des_produto";
				Cursor cursor = Banco.db.rawQuery(sqlProduto, null);
				cursor.moveToFirst();
				int rowCount = cursor.getCount();
				int numColums = cursor.getColumnCount();

				String cod_prod = null;
				ArrayList<String> result1 = new ArrayList<String>();
				while (cursor.getPosition() < rowCount) {
					cod_prod = new String();
					for (int i = 0; i < numColums; i++) {
						cod_prod = cursor.getString(i);
					}
					result1.add(cod_prod);
					cursor.moveToNext();
				}
				cursor.close();

				arCodProdutos = result1;

				iPagina = 0;
				setFields();

			} else if (tecladolocalizarbook.getOk()) {
				Toast.makeText(
						this,
						"Marque pelo menos um CheckBox para realizar a pesquisa ou selecione a Marca ou Unidade",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Stores the given width and height and also overwrites the swipe start point x, y with them.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		this.larguraTela = w;
		this.alturaTela = h;

		x = w;
		y = h;
	}

	/**
	 * Turns a horizontal drag of more than 90 px into a page change. For example, down at x 400
	 * and up at x 250 gives a difference of 150, so the next page is shown. Only one of the two
	 * checks can match a single lift, since the lift point is either left or right of the start.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float xaux = event.getX();
		final float yaux = event.getY();
		float diferenca = 0;

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			x = (int) xaux;
			y = (int) yaux;
			break;
		case MotionEvent.ACTION_UP:
			if (iPagina >= 0 && iPagina < iTotal - 1) {
				if (xaux < x) {
					diferenca = x - xaux;
					if (diferenca > 90) {
						iPagina++;
						setPagina(iPagina);
					}
				}
			}
			// A drag to the right gives a negative difference. For example, 100 down and 250 up
			// gives -150, below -90, so the previous page is shown.
			if (iPagina > 0 && iPagina < iTotal) {
				if (xaux > x) {
					diferenca = x - xaux;
					if (diferenca < -90) {
						iPagina--;
						setPagina(iPagina);
					}
				}
			}
			break;

		}

		// The event is still passed to the base Activity after any page change.
		return super.onTouchEvent(event);
	}

	/**
	 * Draws page iPagina, where the parameter shadows the field of the same name. The title shows
	 * a 1-based position, for example "… 2 / 3" for index 1 of 3 pages.
	 */
	private void setPagina(int iPagina) {
		txTitulo.setText(getResources().getString(R.string.booktitulo) + " "
				+ (iPagina + 1) + " / " + iTotal);

		ArrayList<String> arCodPagina = new ArrayList<String>();

		// Page n covers codes n*6 to n*6+5, clipped to the list size. For example, page 2 of 13
		// codes takes only index 12.
		int iItem = (iPagina * 6);

		for (int i = iItem; i < iItem + 6; i++) {
			if (i < arCodProdutos.size()) {
				arCodPagina.add(arCodProdutos.get(i));
			}
		}

		// Replaces the page's products. The image click handlers index into this list, so it must
		// match what is drawn.
		this.arProdutos = bookCtrl.listarProdutosPorCod(arCodPagina);

		ListaProdutoCtrl produtoCtrl = new ListaProdutoCtrl();
		Bitmap bmImagem = null;

		// PRIMEIRO ITEM
		imagem1.setImageBitmap(null);
		desc1.setText(null);
		marca1.setText(null);
		cod1.setText(null);
		pagCat1.setText(null);
		unidade1.setText(null);
		if (arProdutos.size() > 0) {

			cvProduto = arProdutos.get(0);
			bmImagem = null;
			// Looks up a stored image by product code and check digit. When none is returned, the
			// generic icon from getImagemIcone(this, 6) is shown instead.
			bmImagem = produtoCtrl.getImagemSDCARD(
					cvProduto.getAsString("cod_produto"),
					cvProduto.getAsString("dig_verificador"));

			if (bmImagem != null) {
				imagem1.setImageBitmap(bmImagem);
			} else {
				imagem1.setImageDrawable(produtoCtrl.getImagemIcone(
						BookProd.this, 6));
			}
			String indicadorPreco = " ";
			// A description ends with " *" when preco_desconto is neither empty nor "0", the same
			// promotion rule as the search filter, and with a single space otherwise.
			if (cvProduto.getAsString("preco_desconto").equals("")
					|| cvProduto.getAsString("preco_desconto").equals("0")) {

			} else {
				indicadorPreco = indicadorPreco + "*";
			}
			desc1.setText(cvProduto.getAsString("des_produto")
					+ indicadorPreco);
			marca1.setText("Marca: " + cvProduto.getAsString("marca"));
			// The code is shown as code-checkDigit, for example "123-4", after the codBook label.
			cod1.setText(getResources().getString(R.string.codBook) + " "
					+ cvProduto.getAsString("cod_produto") + "-"
					+ cvProduto.getAsString("dig_verificador"));
			// Every "s" and "S" is removed from the catalog page text, for example "12s" shows as
			// "12".
			pagCat1.setText(getResources().getString(R.string.pagCatalogo2)
					+ " "
					+ cvProduto.getAsString("pagina_catalogo").replace("s", "")
							.replace("S", ""));

			unidade1.setText("Unidade: " + cvProduto.getAsString("unidade"));

		}

		// SEGUNDO ITEM
		imagem2.setImageBitmap(null);
		desc2.setText(null);
		marca2.setText(null);
		cod2.setText(null);
		pagCat2.setText(null);
		unidade2.setText(null);
		// Slot 2 is filled the same way from index 1 when the page has at least two products.
		if (1 < arProdutos.size()) {
			cvProduto = arProdutos.get(1);
			bmImagem = null;
			bmImagem = produtoCtrl.getImagemSDCARD(
					cvProduto.getAsString("cod_produto"),
					cvProduto.getAsString("dig_verificador"));

			if (bmImagem != null) {
				imagem2.setImageBitmap(bmImagem);
			} else {
				imagem2.setImageDrawable(produtoCtrl.getImagemIcone(
						BookProd.this, 6));
			}
			String indicadorPreco = " ";
			if (cvProduto.getAsString("preco_desconto").equals("")
					|| cvProduto.getAsString("preco_desconto").equals("0")) {

			} else {
				indicadorPreco = indicadorPreco + "*";
			}
			desc2.setText(cvProduto.getAsString("des_produto")
					+ indicadorPreco);
			marca2.setText("Marca: " + cvProduto.getAsString("marca"));
			cod2.setText(getResources().getString(R.string.codBook) + " "
					+ cvProduto.getAsString("cod_produto") + "-"
					+ cvProduto.getAsString("dig_verificador"));
			pagCat2.setText(getResources().getString(R.string.pagCatalogo2)
					+ " "
					+ cvProduto.getAsString("pagina_catalogo").replace("s", "")
							.replace("S", ""));
			unidade2.setText("Unidade: " + cvProduto.getAsString("unidade"));
		}

		// TERCEIRO ITEM
		imagem3.setImageBitmap(null);
		desc3.setText(null);
		marca3.setText(null);
		cod3.setText(null);
		pagCat3.setText(null);
		unidade3.setText(null);
		// Slot 3, index 2.
		if (2 < arProdutos.size()) {

			cvProduto = arProdutos.get(2);
			bmImagem = null;
			bmImagem = produtoCtrl.getImagemSDCARD(
					cvProduto.getAsString("cod_produto"),
					cvProduto.getAsString("dig_verificador"));

			if (bmImagem != null) {
				imagem3.setImageBitmap(bmImagem);
			} else {
				imagem3.setImageDrawable(produtoCtrl.getImagemIcone(
						BookProd.this, 6));
			}
			String indicadorPreco = " ";
			if (cvProduto.getAsString("preco_desconto").equals("")
					|| cvProduto.getAsString("preco_desconto").equals("0")) {

			} else {
				indicadorPreco = indicadorPreco + "*";
			}
			desc3.setText(cvProduto.getAsString("des_produto")
					+ indicadorPreco);
			marca3.setText("Marca: " + cvProduto.getAsString("marca"));
			cod3.setText(getResources().getString(R.string.codBook) + " "
					+ cvProduto.getAsString("cod_produto") + "-"
					+ cvProduto.getAsString("dig_verificador"));
			pagCat3.setText(getResources().getString(R.string.pagCatalogo2)
					+ " "
					+ cvProduto.getAsString("pagina_catalogo").replace("s", "")
							.replace("S", ""));
			unidade3.setText("Unidade: " + cvProduto.getAsString("unidade"));

		}

		// QUARTO ITEM
		imagem4.setImageBitmap(null);
		desc4.setText(null);
		marca4.setText(null);
		cod4.setText(null);
		pagCat4.setText(null);
		unidade4.setText(null);
		// Slot 4, index 3.
		if (3 < arProdutos.size()) {

			cvProduto = arProdutos.get(3);
			bmImagem = null;
			bmImagem = produtoCtrl.getImagemSDCARD(
					cvProduto.getAsString("cod_produto"),
					cvProduto.getAsString("dig_verificador"));

			if (bmImagem != null) {
				imagem4.setImageBitmap(bmImagem);
			} else {
				imagem4.setImageDrawable(produtoCtrl.getImagemIcone(
						BookProd.this, 6));
			}
			String indicadorPreco = " ";
			if (cvProduto.getAsString("preco_desconto").equals("")
					|| cvProduto.getAsString("preco_desconto").equals("0")) {

			} else {
				indicadorPreco = indicadorPreco + "*";
			}
			desc4.setText(cvProduto.getAsString("des_produto")
					+ indicadorPreco);
			marca4.setText("Marca: " + cvProduto.getAsString("marca"));
			cod4.setText(getResources().getString(R.string.codBook) + " "
					+ cvProduto.getAsString("cod_produto") + "-"
					+ cvProduto.getAsString("dig_verificador"));
			pagCat4.setText(getResources().getString(R.string.pagCatalogo2)
					+ " "
					+ cvProduto.getAsString("pagina_catalogo").replace("s", "")
							.replace("S", ""));
			unidade4.setText("Unidade: " + cvProduto.getAsString("unidade"));

		}

		// QUINTO ITEM
		imagem5.setImageBitmap(null);
		desc5.setText(null);
		marca5.setText(null);
		cod5.setText(null);
		pagCat5.setText(null);
		unidade5.setText(null);
		// Slot 5, index 4.
		if (4 < arProdutos.size()) {

			cvProduto = arProdutos.get(4);
			bmImagem = null;
			bmImagem = produtoCtrl.getImagemSDCARD(
					cvProduto.getAsString("cod_produto"),
					cvProduto.getAsString("dig_verificador"));

			if (bmImagem != null) {
				imagem5.setImageBitmap(bmImagem);
			} else {
				imagem5.setImageDrawable(produtoCtrl.getImagemIcone(
						BookProd.this, 6));
			}
			String indicadorPreco = " ";
			if (cvProduto.getAsString("preco_desconto").equals("")
					|| cvProduto.getAsString("preco_desconto").equals("0")) {

			} else {
				indicadorPreco = indicadorPreco + "*";
			}
			desc5.setText(cvProduto.getAsString("des_produto")
					+ indicadorPreco);
			marca5.setText("Marca: " + cvProduto.getAsString("marca"));
			cod5.setText(getResources().getString(R.string.codBook) + " "
					+ cvProduto.getAsString("cod_produto") + "-"
					+ cvProduto.getAsString("dig_verificador"));
			pagCat5.setText(getResources().getString(R.string.pagCatalogo2)
					+ " "
					+ cvProduto.getAsString("pagina_catalogo").replace("s", "")
							.replace("S", ""));
			unidade5.setText("Unidade: " + cvProduto.getAsString("unidade"));

		}

		// SEXTO ITEM
		imagem6.setImageBitmap(null);
		desc6.setText(null);
		marca6.setText(null);
		cod6.setText(null);
		pagCat6.setText(null);
		unidade6.setText(null);

		// Slot 6, index 5, filled only on a full page.
		if (5 < arProdutos.size()) {

			cvProduto = arProdutos.get(5);
			bmImagem = null;
			bmImagem = produtoCtrl.getImagemSDCARD(
					cvProduto.getAsString("cod_produto"),
					cvProduto.getAsString("dig_verificador"));

			if (bmImagem != null) {
				imagem6.setImageBitmap(bmImagem);
			} else {
				imagem6.setImageDrawable(produtoCtrl.getImagemIcone(
						BookProd.this, 6));
			}
			String indicadorPreco = " ";
			if (cvProduto.getAsString("preco_desconto").equals("")
					|| cvProduto.getAsString("preco_desconto").equals("0")) {

			} else {
				indicadorPreco = indicadorPreco + "*";
			}
			desc6.setText(cvProduto.getAsString("des_produto")
					+ indicadorPreco);
			marca6.setText("Marca: " + cvProduto.getAsString("marca"));
			cod6.setText(getResources().getString(R.string.codBook) + " "
					+ cvProduto.getAsString("cod_produto") + "-"
					+ cvProduto.getAsString("dig_verificador"));
			pagCat6.setText(getResources().getString(R.string.pagCatalogo2)
					+ " "
					+ cvProduto.getAsString("pagina_catalogo").replace("s", "")
							.replace("S", ""));
			unidade6.setText("Unidade: " + cvProduto.getAsString("unidade"));

		}

	}
}
