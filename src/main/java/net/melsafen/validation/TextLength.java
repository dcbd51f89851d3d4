/*
 * Run-time field annotation with minimum and maximum text lengths, both -1 by default, a required
 * flag and a message id.
 */
package net.melsafen.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface TextLength {
  int minLength() default -1;

  int maxLength() default -1;

  boolean required() default false;

  int messageId();
}
