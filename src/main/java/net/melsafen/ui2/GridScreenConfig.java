package net.melsafen.ui2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by GridActivity and GridAdapter from the concrete subclass. -1 means not present.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GridScreenConfig {

	int layoutId();

	int gridViewId();

	int itemLayoutId();

	int itemButtonId();

	int itemTextId() default -1;

	int imageViewId() default -1;

	int imageRes() default -1;

	int helpButtonId() default -1;

	int helpId() default -1;

	int featureValue() default -1;

}
