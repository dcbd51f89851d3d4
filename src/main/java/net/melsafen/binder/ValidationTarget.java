package net.melsafen.binder;

/**
 * A form as the binders and validators see it: values move between its views (by view id and
 * property name) and its fields, and validation messages are collected in it.
 * net.melsafen.validation2 uses it too.
 */
public interface ValidationTarget {

  void addValidationError(String error);

  String getMessageById(int id);

  Object getPropertyValue(int id, String name);

  void setPropertyValue(int id, String name, Object value);
}
