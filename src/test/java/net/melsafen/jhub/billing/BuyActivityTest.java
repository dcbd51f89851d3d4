/*
 * Robolectric tests that open ParshubActivity through open(), which runs its full setup. They
 * check which panels it shows with and without the store, what its buttons start, and how
 * onActivityResult treats ticket results. The store test installs StoreStandIn both as an app and
 * as a service before open(), so both are present when the screen is set up. latestAlertMessage
 * reads the newest dialog's message view.
 */
package net.melsafen.jhub.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import net.melsafen.jhub.drm.BillingConstants;
import net.melsafen.stubs.store.StoreStandIn;
import net.melsafen.tohid.R;

/**
 * The activation screen, with the store absent and with the stand-in store (which answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private ParshubActivity open() {
		return Robolectric.buildActivity(ParshubActivity.class).setup().get();
	}

	private String latestAlertMessage() {
		// Runs pending main-looper work first, so an alert posted rather than shown at once is
		// visible before the latest dialog is taken.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("an alert is shown", dialog);
		return ((TextView) dialog.findViewById(R.id.dialogpal_message)).getText().toString();
	}

	@Test
	public void withoutStoreShowsInstallStateAndSendsViewIntents() {
		ParshubActivity activity = open();
		// With no store, the confirm row and its hint are hidden, while the missing-store and
		// action-required panels show.
		assertEquals(View.GONE, activity.findViewById(R.id.linBtnOk).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.text_confirm_via_parshub).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_parshub_errors_no_parshub).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_parshub_errors_action_required).getVisibility());
		// With no store app installed, both the download and update buttons must start a plain
		// VIEW intent on an http address.
		for (int button : new int[] { R.id.btnDownloadparshub, R.id.btnUpdateparshub }) {
			activity.findViewById(button).performClick();
			Intent sent = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, sent.getAction());
			assertEquals("http", sent.getData().getScheme());
		}
	}

	@Test
	public void withStoreBuyEndsInTheUnpaidAlert() {
		StoreStandIn.installStoreApp(app);
		StoreStandIn.install(app);
		ParshubActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linBtnOk).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lin_parshub_errors_no_parshub).getVisibility());
		activity.findViewById(R.id.btnUpdateparshub).performClick();
		// With the store present, the update button opens an address in the parshub scheme instead
		// of http.
		assertEquals("parshub", shadowOf(activity).getNextStartedActivity().getData().getScheme());

		activity.findViewById(R.id.buy).performClick();
		// The expected text is the resource string with every '-' removed.
		assertEquals(activity.getString(R.string.parshub_err_no_parshub_service).replace("-", ""), latestAlertMessage());
		// The alert answers the stand-in's unpaid reply, not a missing service.
		BillingServiceConnection bound = (BillingServiceConnection) shadowOf(app).getBoundServiceConnections().get(0);
		// The first bound connection must hold a service, so the bind itself succeeded.
		assertNotNull(bound.billingService);
		// The unpaid reply leaves the screen open and saves no valid ticket.
		assertFalse(activity.isFinishing());
		assertFalse(ParshubUtils.hasValidTicket(app));
	}

	@Test
	public void purchaseResultWithForeignTicketIsRefusedAndSavesNothing() {
		ParshubActivity activity = open();
		Intent data = new Intent().putExtra(BillingConstants.PARAM_TICKET_IDENT, "ticket-of-another-app");
		// Request code 54 is handled as a purchase result, and a ticket id that does not match
		// must be refused with an alert that finishes the screen.
		activity.onActivityResult(54, Activity.RESULT_OK, data);
		assertEquals(activity.getString(R.string.parshub_err_non_matching_tickets), latestAlertMessage());
		assertTrue(activity.isFinishing());
		// Nothing may be written under the ticketIdent key of the Constant preferences.
		assertFalse(app.getSharedPreferences("Constant", Context.MODE_PRIVATE).contains("ticketIdent"));
	}

	@Test
	public void otherRequestCodesAreIgnored() {
		ParshubActivity activity = open();
		// Code 7 is not handled, so even an OK result carrying a ticket must produce no alert and
		// leave the screen open.
		activity.onActivityResult(7, Activity.RESULT_OK,
				new Intent().putExtra(BillingConstants.PARAM_TICKET_IDENT, "ticket"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.isFinishing());
	}
}
