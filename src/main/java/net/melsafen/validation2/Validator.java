/*
 * Common contract: check one reflected field's value, record any error on the target, and return
 * false on failure.
 */
package net.melsafen.validation2;

import java.lang.reflect.Field;

import net.melsafen.binder.ValidationTarget;

public interface Validator {
	public boolean validate(Field field, Object fieldValue, ValidationTarget target);
}
