/*
 * Checks a field annotated with TextLength: a required value must not be blank, a non-null value
 * must be a String, and its length must fall within the bounds that are set. A bound of -1 or
 * below counts as unset. Only the first error that applies is added.
 */
package net.melsafen.validation2;

import java.lang.reflect.Field;

import net.melsafen.binder.ValidationTarget;
import net.melsafen.validation.TextLength;
import net.melsafen.validation.ValidationMessages;

public class StringValidator implements Validator {

	@Override
	public boolean validate(Field field, Object fieldValue, ValidationTarget target) {
		if (field.isAnnotationPresent(TextLength.class)) {
			if (field.getAnnotation(TextLength.class).required()
					&& (fieldValue == null || (fieldValue instanceof String && ((String) fieldValue).trim().length() == 0))) {
				target.addValidationError(ValidationMessages.getInstance().requiredError(target,
						field.getAnnotation(TextLength.class).messageId()));
				return false;
			} else if ((fieldValue != null && !(fieldValue instanceof String))) {
				target.addValidationError(ValidationMessages.getInstance().invalidTextError(target,
						field.getAnnotation(TextLength.class).messageId()));
				return false;
			}
			if (fieldValue != null) {
				// Length counts untrimmed characters, unlike the required check. For example,
				// minLength 3 with "ab " passes because its length is 3.
				if (field.getAnnotation(TextLength.class).minLength() > -1
						&& ((String) fieldValue).length() < field.getAnnotation(TextLength.class).minLength()) {
					target.addValidationError(ValidationMessages.getInstance().shortTextError(target,
							field.getAnnotation(TextLength.class).messageId(),
							field.getAnnotation(TextLength.class).minLength()));
					return false;

				} else if (field.getAnnotation(TextLength.class).maxLength() > -1
						&& ((String) fieldValue).length() > field.getAnnotation(TextLength.class).maxLength()) {
					target.addValidationError(ValidationMessages.getInstance().longTextError(target,
							field.getAnnotation(TextLength.class).messageId(),
							field.getAnnotation(TextLength.class).maxLength()));
					return false;
				}
			}
		}
		return true;
	}

}
