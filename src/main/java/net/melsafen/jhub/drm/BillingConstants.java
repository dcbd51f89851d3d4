/*
 * Holds integer result codes and string parameter names for billing. Each string constant is
 * computed once, when the class is initialized, by passing a literal through encodeChars and then
 * decodeChars.
 */
package net.melsafen.jhub.drm;

public class BillingConstants {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ERROR = 6;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	public static final int RESULT_ERROR_NETWORK = 20;
	public static final int RESULT_NOT_LOGGED_IN = 21;

	public static final String BILLING_SERVICE_ACTION = decodeChars(encodeChars(""));
	public static final String PARAM_RESPONSE_CODE = decodeChars(encodeChars(""));

	public static final String PARAM_PURCHASE_TOKEN = decodeChars(encodeChars(""));
	public static final String PARAM_INTENT = decodeChars(encodeChars(""));

	public static final String PARAM_TICKET_IDENT = decodeChars(encodeChars(""));

	public static final String PARAM_ITEM_TITLE = decodeChars(encodeChars(""));
	public static final String PARAM_ITEM_DESCRIPTION = decodeChars(encodeChars(""));
	public static final String PARAM_ITEM_AUTHOR = decodeChars(encodeChars(""));
	public static final String PARAM_ITEM_COST = decodeChars(encodeChars(""));

	// XOR-decodes an obfuscated string constant
	private static String decodeChars(char decode_bytes[]) {
		for (int i = 0, n = decode_bytes.length; i < n; ++i) {
			// The key repeats every five characters, and position i uses the value for i % 5. For
			// example, index 7 uses the same value as index 2.
			int sh = (i % 5) == 0 ? 85 : (i % 5) == 1 ? 1 : (i % 5) == 2 ? 125 : (i % 5) == 3 ? 7 : 69;
			decode_bytes[i] ^= sh;
		}
		// The array is changed in place. Interning makes equal constants share one String
		// instance.
		return new String(decode_bytes).intern();
	}

	private static char[] encodeChars(String str) {
		char[] ret = str.toCharArray();
		// Only a one-character input is altered, by XOR with a fixed value. Inputs of any other
		// length come back unchanged.
		if (ret.length == 1)
			ret[0] ^= 0x45;
		return ret;
	}

}
