/*
 * Gives a ValidationTarget view of one Activity's views, addressed by resource id. It reads and
 * writes TextView text and bean properties, toggles visibility, resolves string resources and
 * collects error strings in order. Population in either direction is passed to a ViewBinder and a
 * BeanBinder, both built around this object.
 */
package net.melsafen.binding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melsafen.binder.BeanBinder;
import net.melsafen.binder.ValidationTarget;
import net.melsafen.binder.ViewBinder;

import org.apache.commons.beanutils.PropertyUtils;

public abstract class ActivityValidationForm implements ValidationTarget {

  private ViewBinder viewBinder;
  private BeanBinder beanBinder;
  private List<String> errors;
  private Activity activity;

  protected ActivityValidationForm(Activity activity) {
    // Both binders receive this before activity is assigned, so nothing may call the view lookups
    // from inside their constructors.
    viewBinder = new ViewBinder(this);
    beanBinder = new BeanBinder(this);
    errors = new ArrayList<String>();
    this.activity = activity;
  }

  public void addValidationError(String error) {
    errors.add(error);
  }

  /**
   * Returns the live list, not a copy; nothing here clears it, so entries build up for the life of
   * the form.
   */
  public List getErrors() {
    return errors;
  }

  public String getMessageById(int id) {
    Resources res = activity.getResources();
    return res.getString(id);
  }

  // Reads a bean property of the view by name; failures yield null
  public Object getPropertyValue(int id, String name) {
    View view = activity.findViewById(id);
    Object result = null;
    try {
      // The name follows bean rules, e.g. "text" calls getText().
      result = PropertyUtils.getProperty(view, name);
    } catch (Exception e) {
    }
    return result;
  }

  public String getTextValue(int id) {
    // A view that is not a TextView throws ClassCastException here, outside the try; a missing
    // view returns an empty string because the exception below is caught.
    TextView view = (TextView) activity.findViewById(id);
    String result = "";
    try {
      result = view.getText().toString();
    } catch (Exception e) {
    }
    return result;
  }

  public void populateToBean() {
    beanBinder.populate();
  }

  public void populateToView() {
    viewBinder.populate();
  }

  // Writes a bean property of the view by name; failures are ignored
  public void setPropertyValue(int id, String name, Object value) {
    View view = activity.findViewById(id);
    try {
      PropertyUtils.setProperty(view, name, value);
    } catch (Exception e) {
    }
  }

  public void setTextValue(int id, String text) {
    TextView view = (TextView) activity.findViewById(id);
    view.setText(text);
  }

  public void setViewVisibility(int id, int visibility) {
    View view = activity.findViewById(id);

    if(view != null)
      view.setVisibility(visibility);
  }
}
