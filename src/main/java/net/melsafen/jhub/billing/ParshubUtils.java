/*
 * Static helpers for licensing: they detect the store app, open its search page, and store and
 * check the purchase ticket. saveTicket writes the ticket to the private "Constant" preferences
 * under "ticketIdent". hasValidTicket reads it back and accepts it only if
 * NativeInterface.decodeForDrm of it equals the application's id. canAccessSureh grants access
 * whenever a valid ticket exists and otherwise defers to QuranService.isSpecialSurehTwo.
 */
package net.melsafen.jhub.billing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import net.melsafen.jhub.drm.NativeInterface;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.service.QuranService;

public class ParshubUtils {

	public static void openParshubSite(Context context) {
		Intent queryIntent = new Intent(Intent.ACTION_VIEW);
		queryIntent.setData(Uri.parse("parshub://" + "search?q=" + context.getPackageName()));
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
		// When no activity handles the custom scheme, the same VIEW intent is pointed at a web
		// address instead.
		if (resolveInfos == null || resolveInfos.size() == 0) {
			queryIntent.setData(Uri.parse("http://www.appstore.example"));
			context.startActivity(queryIntent);
		} else {
			context.startActivity(queryIntent);
		}
	}

	public static void saveTicket(Context context, String ticketId) {
		// commit writes synchronously, so hasValidTicket sees the new ticket as soon as this
		// returns.
		context.getSharedPreferences("Constant", Context.MODE_PRIVATE).edit().putString("ticketIdent", ticketId).commit();
	}

	public static boolean canAccessSureh(Context context, Sureh sureh, int ayeh) {
		if (hasValidTicket(context)) {
			return true;
		}
		return ParshubUtils.isSurehAvailable(sureh, ayeh);
	}

	private static boolean isSurehAvailable(Sureh sureh, int ayeh) {
		return QuranService.getInstance().isSpecialSurehTwo(sureh);
	}

	/**
	 * This uses the same query as openParshubSite, so it returns true exactly when that method
	 * would open the scheme URI rather than the web fallback.
	 */
	public static boolean isParshubInstalled(Context context) {
		Intent queryIntent = new Intent(Intent.ACTION_VIEW);
		queryIntent.setData(Uri.parse("parshub://" + "search?q=" + context.getPackageName()));
		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(queryIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfos == null || resolveInfos.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean hasValidTicket(Context context) {
		String ticketIdent = context.getSharedPreferences("Constant", Context.MODE_PRIVATE).getString("ticketIdent", null);
		if (ticketIdent != null && NativeInterface.decodeForDrm(NedayeTohidApplication.nedayeTohidApplication, ticketIdent).equals(NedayeTohidApplication.nedayeTohidApplication.getAppId())) {
			return true;
		}
		return false;
	}

}
