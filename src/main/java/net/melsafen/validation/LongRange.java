/*
 * Run-time field annotation with long bounds, defaulting to the whole long range, a required flag
 * and a message id.
 */
package net.melsafen.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface LongRange {
  long min() default Long.MIN_VALUE;

  long max() default Long.MAX_VALUE;

  boolean required() default false;

  int messageId() ;
}
