/*
 * Runtime annotation that ButtonActivity reads through getClass(), so it must sit on the concrete
 * class being run. -1 means "none" for the primary and secondary ids, imageRes and featureValue.
 */
package net.melsafen.ui2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ButtonScreenConfig {

	int imageViewId();

	int hideButtonId();

	int primaryButtonId();

	int secondaryButtonId() default -1;

	int[] buttonIds() default {};

	int layoutId();

	int imageRes();

	int featureValue();

}
