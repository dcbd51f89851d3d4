/*
 * Builds validation error texts from message keys. One lazily created instance loads a bundled
 * default properties file and an optional custom file at the classpath root. Each error helper
 * resolves the field's display name through ValidationTarget.getMessageById and passes it as {0},
 * with any limit as {1} or {2}.
 */
package net.melsafen.validation;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import net.melsafen.binder.ValidationTarget;

public class ValidationMessages {

  private static ValidationMessages instance;

  public static ValidationMessages getInstance() {
    // The first call reads both files; later calls reuse them.
    if (instance == null) {
      instance = new ValidationMessages();
    }
    return instance;
  }

  private Properties defaultMessages;
  private Properties customMessages;

  private ValidationMessages() {

    try {
      defaultMessages = new Properties();
      InputStream defaultMessagesStream = getClass().getResourceAsStream("/net/melsafen/validation/ValidationMessages_default.properties");
      defaultMessages.load(defaultMessagesStream);
      defaultMessagesStream.close();
    } catch (IOException e) {
      // A failed read is only logged; the defaults keep whatever entries loaded before it.
      Log.e("ValidationMsg", "Unable to fetch default validation messages", e);
    }

    try {
      customMessages = new Properties();
      InputStream customMessagesStream = getClass().getResourceAsStream("/ValidationMessages.properties");

      // Without a custom file customMessages stays empty, so every key falls through to the
      // defaults.
      if(customMessagesStream != null) {
    	  customMessages.load(customMessagesStream);
    	  customMessagesStream.close();
      }
    } catch (IOException e) {
      Log.d("ValidationMsg", "Unable to fetch validation messages, now we use default");
    }
  }

  // Custom messages take precedence; {0}, {1}, ... are replaced by the parameters
  public String getMessage(ValidationTarget target, String key, String... parameters) {
    String message = customMessages.getProperty(key);
    if (message == null)
      message = defaultMessages.getProperty(key);

    // Placeholders are replaced in index order, so a parameter that itself contains "{1}" is
    // replaced again by the next pass.
    for (int i = 0; i < parameters.length; i++) {
      // Parameters are put in as plain text, "$" and "\" included. Example: "{0} is required" with
      // "Name" gives "Name is required".
      message = message.replace("{" + i + "}", parameters[i]);
    }
    return message;
  }

  public String invalidError(ValidationTarget target, int fieldNameId) {
    return getMessage(target, "validation.error.invalid.long", target.getMessageById(fieldNameId));
  }

  public String invalidRangeError(ValidationTarget target, int fieldNameId, float min, float max) {
    // Fills {0} with the field name, {1} with min and {2} with max, as String.valueOf(float) text,
    // so 5 shows as "5.0".
    return getMessage(target, "validation.error.invalidrange.number", target.getMessageById(fieldNameId), String.valueOf(min), String.valueOf(max));
  }

  public String invalidTextError(ValidationTarget target, int fieldNameId) {
    return getMessage(target, "validation.error.invalid.text", target.getMessageById(fieldNameId));
  }

  public String largeError(ValidationTarget target, int fieldNameId, float max) {
    // The float limit prints with a decimal part, e.g. max 100 becomes "100.0" in {1}.
    return getMessage(target, "validation.error.large.long", target.getMessageById(fieldNameId), String.valueOf(max));
  }

  public String longTextError(ValidationTarget target, int fieldNameId, int maxLength) {
    // The int length prints without decimals, e.g. 20 becomes "20".
    return getMessage(target, "validation.error.long.text", target.getMessageById(fieldNameId), String.valueOf(maxLength));
  }

  public String requiredError(ValidationTarget target, int fieldNameId) {
    return getMessage(target, "validation.error.required", target.getMessageById(fieldNameId));
  }

  public String shortTextError(ValidationTarget target, int fieldNameId, int minLength) {
    return getMessage(target, "validation.error.short.text", target.getMessageById(fieldNameId), String.valueOf(minLength));
  }

  public String smallError(ValidationTarget target, int fieldNameId, float min) {
    return getMessage(target, "validation.error.small.long", target.getMessageById(fieldNameId), String.valueOf(min));
  }
}
