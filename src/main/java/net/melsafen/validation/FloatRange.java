/*
 * Run-time field annotation with float bounds (defaults ±2.1474836E9), a required flag and a
 * message id that has no default.
 */
package net.melsafen.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface FloatRange {
  float min() default -2.1474836E09F;

  float max() default 2.1474836E09F;

  boolean required() default false;

  int messageId() ;
}
