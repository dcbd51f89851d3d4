/*
 * Wraps android.util.Log, tagging every entry with the app name and the logger tag joined by "#"
 * (app "Shop", tag "Cart" gives "Shop#Cart") and returning Log's result; the package-private
 * constructor leaves LoggerFactory as the way to create one.
 */
package net.melsafen.logging;

public class Logger {
  private String appName;
  private String tag;

  Logger(String appName, String tag) {
    this.appName = appName;
    this.tag = tag;
  }

  public int debug(String message) {
    return android.util.Log.d(appName + "#" + tag, message);
  }

  public int info(String message, Throwable tr) {
    return android.util.Log.i(appName + "#" + tag, message, tr);
  }

  public int info(String message) {
    return android.util.Log.i(appName + "#" + tag, message);
  }

  public int warn(String message, Exception e) {
    return android.util.Log.w(appName + "#" + tag, message, e);
  }

  public int error(String message, Throwable tr) {
    return android.util.Log.e(appName + "#" + tag, message, tr);
  }

  public int error(String message) {
    return android.util.Log.e(appName + "#" + tag, message);
  }
}
