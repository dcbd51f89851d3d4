package net.melsafen.binder;

import java.lang.reflect.Field;

import net.melsafen.annotations.SpinnerIdBinding;
import net.melsafen.annotations.SpinnerItemsBinding;

/**
 * Copies the target's annotated fields into its views. Every spinner gets its items before its
 * selected id, because the id is looked up among the items.
 */
public class ViewBinder {

  private ValidationTarget target;

  public ViewBinder(ValidationTarget target) {
    this.target = target;
  }

  public void populate() {
    Field[] fields = target.getClass().getDeclaredFields();
    try {
      for (Field f : fields) {
        if (f.isAnnotationPresent(SpinnerItemsBinding.class)) {
          f.setAccessible(true);
          target.setPropertyValue(f.getAnnotation(SpinnerItemsBinding.class).id(), "dataList", f.get(target));
        }
      }
      for (Field f : fields) {
        if (f.isAnnotationPresent(SpinnerIdBinding.class)) {
          f.setAccessible(true);
          target.setPropertyValue(f.getAnnotation(SpinnerIdBinding.class).id(), "selectedId", f.get(target));
        }
      }
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
