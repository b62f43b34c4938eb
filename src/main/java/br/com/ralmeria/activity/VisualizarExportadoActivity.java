package br.com.ralmeria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.librarysivautil.IOUtil;

import java.io.File;

/**
 * Shows the text of an exported file whose name arrives in the "cvExportado" extra.
 */
public class VisualizarExportadoActivity extends Activity
{
	private TextView txMensagem = null;
	private String texto = "";
	private String sExportado = "";
	private Button btVoltar = null;
	
	

	/**************************************************************************
	 * Método onCreate - Ao criar a activity
	 * 
	 * @param savedInstanceState
	 **************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Chama o onCreate da classe Mãe
		super.onCreate(savedInstanceState);
		// Obtém os extras da Intent
		getExtras();
		// Monta os componentes da tela
		setWidgets();
		// Monta os textos dos componentes
		setFields();
		// Monta os vínculos dos componentes com suas respectivas ações.
		setEvents();
	}


	/**************************************************************************
	 * Método getExtras - Extrai os objetos "extras"
	 **************************************************************************/
	private void getExtras()
	{
		// Obtém o Bundle com os extras
		Bundle extras = getIntent().getExtras();
		// Se existirem extras
		if (extras != null)
		{
			// Without extras, sExportado stays "" and nothing matches, so the text stays empty.
			sExportado = extras.getString("cvExportado");
		}
	}


	/**************************************************************************
	 * Método setWidgets - Cria os componentes
	 **************************************************************************/
	private void setWidgets()
	{
		// Define a view correspondente
		setContentView(R.layout.visualizaexportado);
		// Obtém a referencia dos objetos
		this.txMensagem = (TextView) findViewById(R.id.ListaMensagem_txMensagem);
		this.btVoltar = (Button) findViewById(R.id.ListaMensagem_btVoltar);
	}


	/**************************************************************************
	 * Método setFields - Preenche os campos
	 **************************************************************************/
	private void setFields()
	{
		// Must run before setText, because it fills texto.
		importaMensagem();
		
		this.txMensagem.setText(texto);

	}
	
	/**************************************************************************
	 * Método importaMensagem - Lê o conteúdo do arquivo exportado
	 **************************************************************************/
	private boolean importaMensagem()
	{
		// Names containing "EML" anywhere switch to the eml directory; all others are looked up in
		// rets. The check is case-sensitive.
		File raiz = new File("/data/data/br.com.ralmeria.sivatambasa/rets/");
		
		//Arquivos EML ficam em diretório próprio
		if(sExportado.contains("EML")){
			raiz = new File("/data/data/br.com.ralmeria.sivatambasa/eml/");
		}
		

		// listFiles returns null for a missing or unreadable directory, and this check skips it.
		if (raiz.isDirectory() && raiz.listFiles() != null)
		{
			for (File f : raiz.listFiles())
			{
				if (f.getName().equals(sExportado))
				{
					texto = new IOUtil().readFileAsString(f.getAbsolutePath());
				}

			}
		}
		
		// Always returns true, and setFields ignores the result.
		return true;
	}


	/**************************************************************************
	 * Método setEvents - Define os eventos
	 **************************************************************************/
	private void setEvents()
	{
		btVoltar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View onClick)
			{
				voltar();
			}
		});
	}


	/**************************************************************************
	 * Método voltar - Volta a activity que gerou essa
	 **************************************************************************/
	private void voltar()
	{
		this.finish();
	}
}
