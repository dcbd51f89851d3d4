/*
 * Only fields declared by the target's own class are walked, not inherited ones. For each one
 * marked with SpinnerIdBinding, the view's "selectedId" property is read through the target and
 * stored in the field.
 */
package net.melsafen.binder;

import java.lang.reflect.Field;

import net.melsafen.annotations.SpinnerIdBinding;

/**
 * Copies the views' current selections back into the target's @SpinnerIdBinding fields.
 */
public class BeanBinder {

  private ValidationTarget target;

  public BeanBinder(ValidationTarget target) {
    this.target = target;
  }

  public void populate() {
    try {
      for (Field f : target.getClass().getDeclaredFields()) {
        if (f.isAnnotationPresent(SpinnerIdBinding.class)) {
          f.setAccessible(true);
          // Field.set throws an unchecked IllegalArgumentException when the returned value does
          // not fit the field's type.
          f.set(target, target.getPropertyValue(f.getAnnotation(SpinnerIdBinding.class).id(), "selectedId"));
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
