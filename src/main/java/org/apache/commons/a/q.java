package org.apache.commons.a;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Reads and writes a bean property by name (through its getter / setter), with commons-beanutils.
 */
public class q {

  public static Object a(Object bean, String name) throws Exception {
    return PropertyUtils.getProperty(bean, name);
  }

  public static void a(Object bean, String name, Object value) throws Exception {
    PropertyUtils.setProperty(bean, name, value);
  }
}
