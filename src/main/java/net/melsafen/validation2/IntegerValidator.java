/*
 * Validates a field annotated with IntRange. It adds at most one message to the target and returns
 * false at the first check that fails. The checks run in order: a required value that is null or
 * blank, then a required value that cannot be parsed, then the range. The range message depends on
 * which bounds are set: both give invalidRangeError, only min gives smallError, and only max gives
 * largeError. Unannotated fields, and optional values that parse to null, pass.
 */
package net.melsafen.validation2;

import java.lang.reflect.Field;

import net.melsafen.binder.ValidationTarget;
import net.melsafen.validation.IntRange;
import net.melsafen.validation.ValidationMessages;

public class IntegerValidator implements Validator {

	@Override
	public boolean validate(Field field, Object fieldValue, ValidationTarget target) {
		if (field.isAnnotationPresent(IntRange.class)) {
			if (field.getAnnotation(IntRange.class).required()
					&& (fieldValue == null || (fieldValue instanceof String && ((String) fieldValue).trim().length() == 0))) {
				target.addValidationError(ValidationMessages.getInstance().requiredError(target,
						field.getAnnotation(IntRange.class).messageId()));
				return false;
			} else {
				org.apache.commons.validator.routines.IntegerValidator validator = org.apache.commons.validator.routines.IntegerValidator.getInstance();
				// Integer values are used as they are. Anything else is cast to String and parsed,
				// and a failed parse gives null.
				Integer val = (fieldValue instanceof Integer) ? (Integer) fieldValue : validator.validate((String) fieldValue);
				if (val == null && field.getAnnotation(IntRange.class).required()) {
					target.addValidationError(ValidationMessages.getInstance().invalidError(target,
							field.getAnnotation(IntRange.class).messageId()));
					return false;
				}
				if (val != null) {
					// Integer.MIN_VALUE and Integer.MAX_VALUE act as unset bounds. For example,
					// with min 1 and max 5, a value of 7 fails the inclusive isInRange check and
					// adds invalidRangeError.
					if (field.getAnnotation(IntRange.class).min() != Integer.MIN_VALUE
							&& field.getAnnotation(IntRange.class).max() != Integer.MAX_VALUE) {
						if (!validator.isInRange(val, field.getAnnotation(IntRange.class).min(),
								field.getAnnotation(IntRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().invalidRangeError(target,
									field.getAnnotation(IntRange.class).messageId(),
									field.getAnnotation(IntRange.class).min(),
									field.getAnnotation(IntRange.class).max()));
							return false;
						}

					} else if (field.getAnnotation(IntRange.class).min() != Integer.MIN_VALUE) {
						// Only min is set here, so the check in effect tests val >= min. For
						// example, min 10 with a value of 3 gives smallError.
						if (!validator.isInRange(val, field.getAnnotation(IntRange.class).min(),
								field.getAnnotation(IntRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().smallError(target,
									field.getAnnotation(IntRange.class).messageId(),
									field.getAnnotation(IntRange.class).min()));
							return false;
						}
					} else if (field.getAnnotation(IntRange.class).max() != Integer.MAX_VALUE) {
						// Only max is set here. For example, max 50 with a value of 80 gives
						// largeError.
						if (!validator.isInRange(val, field.getAnnotation(IntRange.class).min(),
								field.getAnnotation(IntRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().largeError(target,
									field.getAnnotation(IntRange.class).messageId(),
									field.getAnnotation(IntRange.class).max()));
							return false;
						}
					}
				}
			}
		}
		return true;
	}

}
