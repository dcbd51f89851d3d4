/*
 * Lists a GridActivity subclass's entries. Array order becomes grid order once flagged-off items
 * are dropped.
 */
package net.melsafen.ui2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MenuItems {

	MenuItem[] items();

}
