/*
 * Validates a field annotated with LongRange. It adds at most one message to the target and
 * returns false at the first check that fails. The checks run in order: a required value that is
 * null or blank, then a required value that cannot be parsed, then the range. The range message
 * depends on which bounds are set: both give invalidRangeError, only min gives smallError, and
 * only max gives largeError. Unannotated fields, and optional values that parse to null, pass.
 */
package net.melsafen.validation2;

import java.lang.reflect.Field;

import net.melsafen.binder.ValidationTarget;
import net.melsafen.validation.LongRange;
import net.melsafen.validation.ValidationMessages;

public class LongValidator implements Validator {

	@Override
	public boolean validate(Field field, Object fieldValue, ValidationTarget target) {
		if (field.isAnnotationPresent(LongRange.class)) {
			if (field.getAnnotation(LongRange.class).required()
					&& (fieldValue == null || (fieldValue instanceof String && ((String) fieldValue).trim().length() == 0))) {
				target.addValidationError(ValidationMessages.getInstance().requiredError(target,
						field.getAnnotation(LongRange.class).messageId()));
				return false;
			} else {
				org.apache.commons.validator.routines.LongValidator validator = org.apache.commons.validator.routines.LongValidator.getInstance();
				// Long values are used as they are. Anything else is cast to String and parsed,
				// and a failed parse gives null.
				Long val = (fieldValue instanceof Long) ? (Long) fieldValue : validator.validate((String) fieldValue);
				if (val == null && field.getAnnotation(LongRange.class).required()) {
					target.addValidationError(ValidationMessages.getInstance().invalidError(target,
							field.getAnnotation(LongRange.class).messageId()));
					return false;
				}
				if (val != null) {
					// Long.MIN_VALUE and Long.MAX_VALUE act as unset bounds. For example, with min
					// 0 and max 1000, a value of 1001 fails the inclusive isInRange check and adds
					// invalidRangeError.
					if (field.getAnnotation(LongRange.class).min() != Long.MIN_VALUE
							&& field.getAnnotation(LongRange.class).max() != Long.MAX_VALUE) {
						if (!validator.isInRange(val, field.getAnnotation(LongRange.class).min(),
								field.getAnnotation(LongRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().invalidRangeError(target,
									field.getAnnotation(LongRange.class).messageId(),
									field.getAnnotation(LongRange.class).min(),
									field.getAnnotation(LongRange.class).max()));
							return false;
						}

					} else if (field.getAnnotation(LongRange.class).min() != Long.MIN_VALUE) {
						// Only min is set here, so the check in effect tests val >= min. For
						// example, min 5 with a value of 2 gives smallError.
						if (!validator.isInRange(val, field.getAnnotation(LongRange.class).min(),
								field.getAnnotation(LongRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().smallError(target,
									field.getAnnotation(LongRange.class).messageId(),
									field.getAnnotation(LongRange.class).min()));
							return false;
						}
					} else if (field.getAnnotation(LongRange.class).max() != Long.MAX_VALUE) {
						// Only max is set here. For example, max 99 with a value of 100 gives
						// largeError.
						if (!validator.isInRange(val, field.getAnnotation(LongRange.class).min(),
								field.getAnnotation(LongRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().largeError(target,
									field.getAnnotation(LongRange.class).messageId(),
									field.getAnnotation(LongRange.class).max()));
							return false;
						}
					}
				}
			}
		}
		return true;
	}

}
