/*
 * Shows the static about screen by setting the sobre_view layout when the activity is created.
 */
package br.com.ralmeria.activity;

import android.app.Activity;
import android.os.Bundle;

import br.com.ralmeria.sivatambasa.R;

public class SobreActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWidgets();
	}
	private void setWidgets() {
		setContentView(R.layout.sobre_view);
	}
}
