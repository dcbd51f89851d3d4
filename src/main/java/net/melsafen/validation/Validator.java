package net.melsafen.validation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import net.melsafen.binder.ValidationTarget;
import net.melsafen.validation2.FloatValidator;
import net.melsafen.validation2.IntegerValidator;
import net.melsafen.validation2.LongValidator;
import net.melsafen.validation2.StringValidator;

public class Validator {
  /**
   * Every element must be a validation2.Validator or validate throws ClassCastException; rules run in
   * insertion order: Long, String, Integer, Float.
   */
  protected static Collection rules = new ArrayList();
  static {
    rules.add(new LongValidator());
    rules.add(new StringValidator());
    rules.add(new IntegerValidator());
    rules.add(new FloatValidator());
  }

  // A field is valid only if every registered rule accepts it
  public static boolean validate(Field f, Object value, ValidationTarget target) {
    // Stops at the first rejection, so later rules never run for that field.
    for (Iterator it = rules.iterator(); it.hasNext();) {
      if (((net.melsafen.validation2.Validator) it.next()).validate(f, value, target) == false) {
        return false;
      }
    }
    return true;
  }
}
