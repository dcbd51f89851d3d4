/*
 * One grid entry: id is the drawable resource and lookup key, textId the label, flagId an optional
 * boolean-resource gate, and target the activity to open.
 */
package net.melsafen.ui2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MenuItem {

	int id();

	int textId() default -1;

	int flagId() default -1;

	Class target();

}
