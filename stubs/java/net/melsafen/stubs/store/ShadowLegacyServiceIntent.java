/*
 * Robolectric host fix, not part of the app: Robolectric's ShadowContextImpl refuses every implicit
 * service intent, while the platform refuses them only for apps that target API 21 or later and lets
 * older ones (this app targets 10) bind by action alone, as ParshubActivity binds the store's billing
 * service. Registered in robolectric.properties (shadows=).
 */
package net.melsafen.stubs.store;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowLegacyServiceIntent extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(service);
	}
}
