/*
 * Drives SMSParserReceiver directly with a sender and a message text, then checks the boolean
 * executar returns and the last SMS recorded by Robolectric's SmsManager shadow. setUp clears that
 * record before each test, so a null or an address read later belongs to the current test alone.
 * It also turns the GPS provider off, so the expected status text stays fixed.
 */
package br.com.ralmeria.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** SMS commands through the public call (no caller in the first commit): the status command answers the sender. */
@RunWith(RobolectricTestRunner.class)
public class SMSParserReceiverTest {

	private static final String ORIGEM = "+5531999990000";

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Without this, a reply sent by the other test could still be read here as the last
		// message.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
	}

	@Test
	public void statusEEnviadoAoRemetente() {
		assertTrue(new SMSParserReceiver(context, ORIGEM, "#SIVA#50#1").executar());

		ShadowSmsManager.TextSmsParams enviado = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(ORIGEM, enviado.getDestinationAddress());
		// The GPS:NO part matches the provider that setUp disabled.
		assertEquals("GPS:NO;3G:OK;", enviado.getText());
	}

	/** Only the status operation of product 50 for SIVA answers; the command may follow other text, in any case. */
	@Test
	public void outrasMensagensNaoRespondem() {
		assertFalse(new SMSParserReceiver(context, ORIGEM, "bom dia").executar());
		assertFalse(new SMSParserReceiver(context, ORIGEM, "#SIVA#51#1").executar());
		assertFalse(new SMSParserReceiver(context, ORIGEM, "#SIVA#X#1").executar());
		assertFalse(new SMSParserReceiver(context, ORIGEM, "#SIVA#50").executar());
		// This call returns true but sends no reply; only the null check below shows that, and it
		// covers all six calls at once.
		assertTrue(new SMSParserReceiver(context, ORIGEM, "#SIVAX#50#1").executar());
		assertTrue(new SMSParserReceiver(context, ORIGEM, "#SIVA#50#2").executar());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// Lower case and leading text still produce a reply to the sender.
		assertTrue(new SMSParserReceiver(context, ORIGEM, "Bom dia #siva#50#1").executar());
		assertEquals(ORIGEM, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}
}
