/*
 * Tests the two background paths into the app after a login with a messages carga. A GCM push sent
 * as an ordered broadcast must start SivaGcmIntentService, which posts a notification with the
 * message text whose content intent opens ComunicarActivity. A broadcast with the message alarm
 * action must show a toast and start ListaMensagemActivity in a new task, listing two messages.
 * Idling the main looper runs the receivers, and polling waits cover work that ends later.
 */
package br.com.ralmeria.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.ListView;

import br.com.ralmeria.activity.ComunicarActivity;
import br.com.ralmeria.activity.ListaMensagemActivity;
import br.com.ralmeria.service.SivaGcmIntentService;
import br.com.ralmeria.sivatambasa.R;
import br.com.ralmeria.teste.EmpresaDeTeste;
import br.com.ralmeria.util.ConfiguracoesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The background jobs: push messages (SivaGcmReceiver, SivaGcmIntentService, bi.GcmCtrl) and the message alarm (MensagemReceiver). */
@RunWith(RobolectricTestRunner.class)
public class MensagensEmSegundoPlanoTest {

	private EmpresaDeTeste empresa;
	private Application app;

	@Before
	public void setUp() throws Exception {
		empresa = EmpresaDeTeste.iniciar();
		empresa.entrar("mensagens/SQLCARGA100.txt");
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		empresa.parar();
	}

	@Test
	public void mensagemPushPoeNotificacaoQueAbreComunicar() throws Exception {
		// the launcher's GCM registration fails without Google's service, and no registration id is kept
		EmpresaDeTeste.esperar(() -> ShadowLog.getLogsForTag("SivaPlusActivity").stream()
				.anyMatch(l -> l.msg.equals("Erro :SERVICE_NOT_AVAILABLE")), 10000);
		assertEquals("", new ConfiguracoesUtil(app).getRegistrationId());

		// the device's notification sound
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The message extra is the text the notification must show.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", "NOVA CARGA DISPONIVEL").putExtra("op", "1").putExtra("id", "7");
		// as Google's service delivers it: an ordered broadcast
		app.sendOrderedBroadcast(push, null);
		// Idling the main looper delivers the broadcast to the receiver, which starts the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent servico = shadowOf(app).getNextStartedService();
		assertEquals(SivaGcmIntentService.class.getName(), servico.getComponent().getClassName());
		// Robolectric doesn't run a started service, so it is built and given one start command by
		// hand.
		Robolectric.buildService(SivaGcmIntentService.class, servico).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification may come after startCommand returns, hence polling for up to 10
		// seconds.
		EmpresaDeTeste.esperar(() -> shadowOf(nm).getNotification(SivaGcmIntentService.NOTIFICATION_ID) != null, 10000);

		Notification notificacao = shadowOf(nm).getNotification(SivaGcmIntentService.NOTIFICATION_ID);
		assertEquals("NOVA CARGA DISPONIVEL", shadowOf(notificacao).getContentText());
		assertEquals(app.getString(R.string.app_name), shadowOf(notificacao).getContentTitle());
		Intent abre = shadowOf(notificacao.contentIntent).getSavedIntent();
		assertEquals(ComunicarActivity.class.getName(), abre.getComponent().getClassName());
		// Opening the notification's target must work with the logged-in data.
		Robolectric.buildActivity(ComunicarActivity.class, abre).setup();
	}

	@Test
	public void alarmeDeMensagemAbreAsMensagens() throws Exception {
		// Clears activities started earlier, such as during login, so the next one read is the
		// alarm's.
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent("br.com.ralmeria.MOSTRAR_MENSAGEM_SIVA_TAMBASA"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Alarme disparado!", ShadowToast.getTextOfLatestToast());
		Intent abre = shadowOf(app).getNextStartedActivity();
		assertEquals(ListaMensagemActivity.class.getName(), abre.getComponent().getClassName());
		// The alarm starts the activity from outside an activity, which Android allows only with
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((abre.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		ListaMensagemActivity mensagens = Robolectric.buildActivity(ListaMensagemActivity.class, abre).setup().get();
		// The message list must show two entries.
		assertEquals(2, ((ListView) mensagens.findViewById(R.id.lvListaMensagem)).getCount());
	}
}
