package net.melsafen.jhub.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.melsafen.tohid.dal.model.Sureh;

/**
 * hasValidTicket and the trial check that rests on it: with the DRM stand-in no ticket is valid,
 * so only the first sura stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private static Sureh sureh(long id) {
		Sureh sureh = new Sureh();
		sureh.setId(id);
		return sureh;
	}

	@Test
	public void noTicketAndForeignTicketAreNotValid() {
		assertFalse(ParshubUtils.hasValidTicket(app));
		ParshubUtils.saveTicket(app, "ticket-of-another-app");
		assertFalse(ParshubUtils.hasValidTicket(app));
	}

	@Test
	public void trialOpensOnlyTheFirstSuraEvenWithASavedTicket() {
		ParshubUtils.saveTicket(app, "ticket-of-another-app");
		assertTrue(ParshubUtils.canAccessSureh(app, sureh(1), 1));
		assertFalse(ParshubUtils.canAccessSureh(app, sureh(2), 1));
	}
}
