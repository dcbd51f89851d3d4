/*
 * Validates a field annotated with FloatRange. It adds at most one message to the target and
 * returns false at the first check that fails. The checks run in order: a required value that is
 * null or blank, then a required value that cannot be parsed, then the range. The range message
 * depends on which bounds are set: both give invalidRangeError, only min gives smallError, and
 * only max gives largeError. Fields without the annotation, and optional values that parse to
 * null, pass.
 */
package net.melsafen.validation2;

import java.lang.reflect.Field;

import net.melsafen.binder.ValidationTarget;
import net.melsafen.validation.FloatRange;
import net.melsafen.validation.ValidationMessages;

public class FloatValidator implements Validator {

	@Override
	public boolean validate(Field field, Object fieldValue, ValidationTarget target) {
		if (field.isAnnotationPresent(FloatRange.class)) {
			if (field.getAnnotation(FloatRange.class).required()
					&& (fieldValue == null || (fieldValue instanceof String && ((String) fieldValue).trim().length() == 0))) {
				target.addValidationError(ValidationMessages.getInstance().requiredError(target,
						field.getAnnotation(FloatRange.class).messageId()));
				return false;
			} else {
				org.apache.commons.validator.routines.FloatValidator fv = org.apache.commons.validator.routines.FloatValidator.getInstance();
				// Float values are used as they are. Anything else is cast to String and parsed,
				// and a failed parse gives null.
				Float val = (fieldValue instanceof Float) ? (Float) fieldValue : fv.validate((String) fieldValue);
				if (val == null && field.getAnnotation(FloatRange.class).required()) {
					target.addValidationError(ValidationMessages.getInstance().invalidError(target,
							field.getAnnotation(FloatRange.class).messageId()));
					return false;
				}
				if (val != null) {
					// -2.1474836E09F and 2.1474836E09F mark an unset bound
					if (field.getAnnotation(FloatRange.class).min() != -2.1474836E09F
							&& field.getAnnotation(FloatRange.class).max() != 2.1474836E09F) {
						// isInRange is inclusive. For example, with min 0 and max 10, a value of
						// 12.5 fails and adds invalidRangeError.
						if (!fv.isInRange(val, field.getAnnotation(FloatRange.class).min(),
								field.getAnnotation(FloatRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().invalidRangeError(target,
									field.getAnnotation(FloatRange.class).messageId(),
									field.getAnnotation(FloatRange.class).min(),
									field.getAnnotation(FloatRange.class).max()));
							return false;
						}

					} else if (field.getAnnotation(FloatRange.class).min() != -2.1474836E09F) {
						// Only min is set here, so max still holds its unset marker and the check
						// in effect tests val >= min. For example, min 1 with a value of 0.5 gives
						// smallError.
						if (!fv.isInRange(val, field.getAnnotation(FloatRange.class).min(),
								field.getAnnotation(FloatRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().smallError(target,
									field.getAnnotation(FloatRange.class).messageId(),
									field.getAnnotation(FloatRange.class).min()));
							return false;
						}
					} else if (field.getAnnotation(FloatRange.class).max() != 2.1474836E09F) {
						// Only max is set here. For example, max 100 with a value of 150 gives
						// largeError.
						if (!fv.isInRange(val, field.getAnnotation(FloatRange.class).min(),
								field.getAnnotation(FloatRange.class).max())) {
							target.addValidationError(ValidationMessages.getInstance().largeError(target,
									field.getAnnotation(FloatRange.class).messageId(),
									field.getAnnotation(FloatRange.class).max()));
							return false;
						}
					}
				}
			}
		}
		return true;
	}

}
