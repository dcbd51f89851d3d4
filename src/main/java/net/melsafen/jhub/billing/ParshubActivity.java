/*
 * Confirmation screen that unlocks the app through an external billing service. On init and on
 * each resume it switches the layout between an install-required state and a ready state,
 * depending on whether any activity handles the search URI. Confirming binds to the billing
 * service. Once connected, it asks getPurchases for this app's id and launches the returned
 * PendingIntent with request code 54. onActivityResult then accepts the returned ticket only if it
 * decodes to the app id, and saves it through ParshubUtils.
 */
package net.melsafen.jhub.billing;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.jhub.drm.BillingConstants;
import net.melsafen.jhub.drm.NativeInterface;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dialog.DialogPal;
import net.melsafen.ui2.ConfirmActivity;
import net.melsafen.ui2.ScreenConfig;

@ScreenConfig(layoutId = R.layout.parshub_activity,
	cancelButtonId = R.id.cancel, confirmButtonId = R.id.buy)
public class ParshubActivity extends ConfirmActivity {

    static Logger LOG = LoggerFactory.getInstance().getLogger("ParshubActivity");

    private String packageName;

    private String licenseName;

    /**
     * Shows either the install-required panels or the confirm text and OK row, never both. The
     * download and upgrade buttons share one listener that opens the same store page.
     */
    private void showParshubStatus() {
	if (!ParshubUtils.isParshubInstalled(this)) {
	    findViewById(R.id.text_confirm_via_parshub).setVisibility(View.GONE);
	    findViewById(R.id.lin_parshub_errors_no_parshub).setVisibility(View.VISIBLE);
	    findViewById(R.id.lin_parshub_errors_no_parshub_service).setVisibility(View.GONE);
	    findViewById(R.id.linBtnOk).setVisibility(View.GONE);
	    findViewById(R.id.lin_parshub_errors_action_required).setVisibility(View.VISIBLE);

	} else {
	    findViewById(R.id.lin_parshub_errors_no_parshub).setVisibility(View.GONE);
	    findViewById(R.id.lin_parshub_errors_no_parshub_service).setVisibility(View.GONE);
	    findViewById(R.id.text_confirm_via_parshub).setVisibility(View.VISIBLE);
	    findViewById(R.id.linBtnOk).setVisibility(View.VISIBLE);
	    findViewById(R.id.lin_parshub_errors_action_required).setVisibility(View.GONE);
	}
	Button btnDownloadParshub = (Button) findViewById(R.id.btnDownloadparshub);
	Button btnUpgradeParshub = (Button) findViewById(R.id.btnUpdateparshub);
	View.OnClickListener listener = new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		ParshubUtils.openParshubSite(ParshubActivity.this);
	    }
	};
	btnDownloadParshub.setOnClickListener(listener);
	btnUpgradeParshub.setOnClickListener(listener);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
	((ImageView) findViewById(R.id.textTitle)).setImageResource(R.drawable.ic_title_pashub);
	packageName = this.getPackageName();
	licenseName = packageName + ".license";
	showParshubStatus();
    }

    @Override
    protected void onConfirm() {
	// A new connection is created on each confirm. The anonymous subclass keeps the base behaviour
	// of storing the interface before using it.
	BillingServiceConnection serviceConnection = new BillingServiceConnection() {
	    @Override
	    public void onServiceConnected(ComponentName name, IBinder service) {
		// This must run first: it sets billingService through InAppBillingStub.asInterface, and
		// the calls below rely on that field.
		super.onServiceConnected(name, service);
		try {
		    LOG.info("connected to biling service, now requesting details...");
		    Bundle bundle = billingService.getPurchases(NedayeTohidApplication.nedayeTohidApplication.getAppId());
		    PendingIntent intent = (PendingIntent) bundle.get(BillingConstants.PARAM_INTENT);
		    // Request code 54 is the one onActivityResult matches. A null bundle or a missing
		    // intent throws here and is handled by the catch below.
		    startIntentSenderForResult(intent.getIntentSender(), 54, null, 0, 0, 0);
		} catch (Exception e) {
		    DialogPal.showAlert(ParshubActivity.this, getString(R.string.error), getString(R.string.parshub_err_no_parshub_service)
			    .replace("-", ""));
		    e.printStackTrace();
		    LOG.error("failed ", e);
		}
	    }

	    @Override
	    public void onServiceDisconnected(ComponentName name) {
		super.onServiceDisconnected(name);
		LOG.error("discomnnected from billing service ");
	    }
	};
	// bindService returns false when the billing action cannot be bound, and this alert covers
	// that case. Failures after a successful bind are reported from onServiceConnected instead.
	boolean result = bindService(new Intent(BillingConstants.BILLING_SERVICE_ACTION), serviceConnection, Context.BIND_AUTO_CREATE);
	if (!result) {
	    DialogPal.showAlert(this, getString(R.string.parshub_reg_error_title), getString(R.string.parshub_err_no_parshub_service)
		    .replace("-", ""));
	}
    }

    @Override
    protected Class getHelpActivity() {
	return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);

	if (requestCode == 54) {
	    int responseCode = data.getIntExtra(BillingConstants.PARAM_RESPONSE_CODE, -1);
	    String ticketIdent = data.getStringExtra(BillingConstants.PARAM_TICKET_IDENT);

	    // The ticket counts only if it decodes to this app's id. A mismatch shows an error and
	    // closes the screen before the response code is looked at.
	    String appId = NativeInterface.decodeForDrm(NedayeTohidApplication.nedayeTohidApplication, ticketIdent);

	    if (!appId.equals(NedayeTohidApplication.nedayeTohidApplication.getAppId())) {
		DialogPal.showAlert(this, getString(R.string.error), getString(R.string.parshub_err_non_matching_tickets));
		this.finish();
	    } else {
		switch (responseCode) {
		case 0:
		    // Saving the ticket first lets ParshubUtils.hasValidTicket accept it later. The screen
		    // closes only after the success dialog is dismissed.
		    ParshubUtils.saveTicket(this, ticketIdent);
		    DialogPal.showAlert(this, getString(R.string.parshub_reg_success_title),
			    getString(R.string.parshub_successfull_activation), new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
				    ParshubActivity.this.finish();
				}
			    });
		    break;
		// Any non-zero response code leaves the screen open and shows the not-purchased alert.
		case 1:
		    DialogPal.showAlert(this, getString(R.string.parshub_reg_error_title), getString(R.string.parshub_err_not_purchased));
		    break;
		default:
		    DialogPal.showAlert(this, getString(R.string.parshub_reg_error_title), getString(R.string.parshub_err_not_purchased));
		    break;
		}
	    }
	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Repeating the check on resume refreshes the panels when the user comes back after following
	// the download or upgrade link.
	showParshubStatus();
    }

}
