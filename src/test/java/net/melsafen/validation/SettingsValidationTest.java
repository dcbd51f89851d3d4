/*
 * Tests the annotation-driven field checks. Validator.validate checks one value against the range
 * or length annotation on a Form field, adds a message to the form's errors when the value fails
 * and returns whether it passed. Every field uses R.string.font_size as its label, so each
 * expected message starts with that text.
 */
package net.melsafen.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.melsafen.binding.ActivityValidationForm;
import net.melsafen.tohid.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsValidationTest {

	static class Form extends ActivityValidationForm {
		@IntRange(min = 1, max = 10, messageId = R.string.font_size)
		Integer size;
		@LongRange(min = 0, required = true, messageId = R.string.font_size)
		String count;
		@FloatRange(max = 10, messageId = R.string.font_size)
		Float scale;
		@TextLength(minLength = 2, maxLength = 5, messageId = R.string.font_size)
		String name;

		Form(Activity activity) {
			super(activity);
		}
	}

	private Activity activity;
	private Form form;
	private String field;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).create().get();
		form = new Form(activity);
		field = activity.getString(R.string.font_size);
	}

	// Validates one value; returns the message it added, or null when it passed.
	private String check(String fieldName, Object value) throws Exception {
		// Errors build up across calls, so the new message is read at the count taken before the
		// call; a failure must add exactly one message and a pass none.
		int before = form.getErrors().size();
		boolean ok = Validator.validate(Form.class.getDeclaredField(fieldName), value, form);
		assertEquals(ok ? before : before + 1, form.getErrors().size());
		return ok ? null : (String) form.getErrors().get(before);
	}

	@Test
	public void outOfRangeIsReportedWithItsMessageInsidePasses() throws Exception {
		// Integer bounds appear in the message as 1.0 and 10.0.
		assertEquals(field + " must be between 1.0 and 10.0", check("size", 11));
		assertEquals(null, check("size", 5));
		// A field name goes into its message as it is, "$" and "\" included.
		Form priced = new Form(activity) {
			@Override
			public String getMessageById(int id) {
				return "Price in $1 \\ each";
			}
		};
		// "$1" and "\" have special meaning in Java regex replacement strings, yet the label must
		// come through unchanged.
		assertEquals("Price in $1 \\ each is required", ValidationMessages.getInstance().requiredError(priced, 0));
	}

	@Test
	public void requiredParsedOneSidedAndLengthRules() throws Exception {
		// A blank string counts as missing for a required field.
		assertEquals(field + " is required", check("count", " "));
		assertEquals(field + " is not a valid number", check("count", "x1"));
		// A string field under LongRange is parsed first and then checked against the lower bound
		// 0.
		assertEquals(field + " must not be less than 0.0", check("count", "-1"));
		assertEquals(null, check("count", "7"));
		// An unset lower bound lets negative values through.
		assertEquals(null, check("scale", -3f));
		assertEquals(field + " must not be greater than 10.0", check("scale", 12f));
		assertEquals(field + " must have at least 2 characters", check("name", "a"));
		assertEquals(field + " must have at most 5 characters", check("name", "abcdef"));
		assertEquals(null, check("name", "abc"));
		// The failures above stay in the form's error list.
		assertFalse(form.getErrors().isEmpty());
		// A field that is not required passes on null.
		assertTrue(Validator.validate(Form.class.getDeclaredField("size"), null, form));
	}
}
