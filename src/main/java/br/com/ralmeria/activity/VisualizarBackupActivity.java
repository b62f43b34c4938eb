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
 * Shows the text of the backup file whose name arrives in the "cvBackup" extra.
 */
public class VisualizarBackupActivity extends Activity
{
	private TextView txMensagem = null;
	private String texto = "";
	private String cvBackup = "";
	private Button btVoltar = null;


	/**************************************************************************
	 * Método onCreate - Ao criar a activity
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
			// Without extras, cvBackup stays "", no file name matches, and the screen shows empty
			// text.
			cvBackup = extras.getString("cvBackup");
		}
	}


	/**************************************************************************
	 * Método setWidgets - Cria os componentes
	 **************************************************************************/
	private void setWidgets()
	{
		// Define a view correspondente
		setContentView(R.layout.visualizabackup);
		// Obtém a referencia dos objetos
		this.txMensagem = (TextView) findViewById(R.id.ListaMensagem_txMensagem);
		this.btVoltar = (Button) findViewById(R.id.ListaMensagem_btVoltar);
	}


	/**************************************************************************
	 * Método setFields - Preenche os campos
	 **************************************************************************/
	private void setFields()
	{
		// Must run before setText, because it is what fills texto.
		importaMensagem();

		this.txMensagem.setText(texto);

	}

	/**************************************************************************
	 * Método importaMensagem - Procura o backup nos diretórios conhecidos
	 * e lê seu conteúdo; o último encontrado prevalece
	 **************************************************************************/
	private boolean importaMensagem()
	{
		// Each directory is scanned even after a match. Every match re-reads into texto, so a file
		// found in a later directory replaces an earlier one.
		File raiz = new File("/storage/emulated/0/backup/");

		// listFiles returns null for a missing or unreadable directory, and this check skips it.
		if (raiz.isDirectory() && raiz.listFiles() != null)
		{
			for (File f : raiz.listFiles())
			{
				if (f.getName().equals(cvBackup))
				{
					texto = new IOUtil().readFileAsString(f.getAbsolutePath());
				}

			}
		}

		File extSdCard = new File("/mnt/extSdCard/backup/");

		if (extSdCard.isDirectory() && extSdCard.listFiles() != null)
		{
			for (File f : extSdCard.listFiles())
			{
				if (f.getName().equals(cvBackup))
				{
					texto = new IOUtil().readFileAsString(f.getAbsolutePath());
				}

			}
		}

		File extStorage = new File("/Raiz/sdcard/backup");

		if (extStorage.isDirectory() && extStorage.listFiles() != null)
		{
			for (File f : extStorage.listFiles())
			{
				if (f.getName().equals(cvBackup))
				{
					texto = new IOUtil().readFileAsString(f.getAbsolutePath());
				}

			}
		}

		File external1 = new File("/mnt/external1/backup/");

		if (external1.isDirectory() && external1.listFiles() != null)
		{
			for (File f : external1.listFiles())
			{
				if (f.getName().equals(cvBackup))
				{
					texto = new IOUtil().readFileAsString(f.getAbsolutePath());
				}

			}
		}

		File sdcard = new File("/mnt/sdcard/backup/");

		if (sdcard.isDirectory() && sdcard.listFiles() != null)
		{

			for (File f : sdcard.listFiles())
			{
				if (f.getName().equals(cvBackup))
				{
					texto = new IOUtil().readFileAsString(f.getAbsolutePath());
				}
			}

		}

		// This path has no leading slash, so it is resolved against the process working directory.
		File external_sd = new File("sdcard/external_sd/backup/");

		if (external_sd.isDirectory() && external_sd.listFiles() != null)
		{

			for (File f : external_sd.listFiles())
			{
				if (f.getName().equals(cvBackup))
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
