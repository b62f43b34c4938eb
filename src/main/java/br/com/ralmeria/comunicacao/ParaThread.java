package br.com.ralmeria.comunicacao;

import android.content.Context;
import android.os.Handler;

import br.com.ralmeria.librarysivautil.PreferenceUtil;

/**
 * Inicia e para a atualizacao das imagens dos produtos (DowloadImagensTambasa) numa thread.
 * O laco do download termina quando a preferencia "pararThread" fica false.
 */
public class ParaThread {

	private Thread thread = null;
	private Context context = null;

	public void startThread(Context context, Handler handler, String url) {
		this.context = context;
		this.thread = new Thread(new DowloadImagensTambasa(context, handler, url));
		this.thread.start();
	}

	public void stopThread() {
		if (this.context != null) {
			PreferenceUtil preferenceUtil = new PreferenceUtil(this.context);
			preferenceUtil.saveKey("pararThread", false);
		}
		if (this.thread != null) {
			this.thread.interrupt();
			this.thread = null;
		}
	}
}
