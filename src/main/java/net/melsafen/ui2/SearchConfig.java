/*
 * Runtime annotation on a search screen class that gives its layout, search box, list and optional
 * extras by resource id. layoutId, searchBoxId and listViewId have no default and must always be
 * given.
 */
package net.melsafen.ui2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by SearchActivity from the concrete subclass. -1 means not present.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SearchConfig {

	int layoutId();

	int searchBoxId();

	int listViewId();

	int progressBarId() default -1;

	int selectorRes() default -1;

	int imageViewId() default -1;

	int imageRes() default -1;

	int helpButtonId() default -1;

	int helpId() default -1;

	/**
	 * Defaults to an empty array, meaning no extra buttons; there is no -1 marker here.
	 */
	int[] buttonIds() default {};

	int featureValue() default -1;

	boolean fullscreen() default false;

}
