/*
 * Keeps one shared factory, replaced on every init call; getInstance throws IllegalStateException
 * until init has run, and getLogger builds a new Logger per call.
 */
package net.melsafen.logging;

public class LoggerFactory {


  private static LoggerFactory instance;

  private String appName;

  public LoggerFactory(String appName){
    this.appName = appName;
  }

  public static LoggerFactory getInstance() {
    if (instance == null)
      throw new IllegalStateException("Initialize Factory First");
    return instance;
  }

  public static void init(String appName) {
    instance = new LoggerFactory(appName);
  }

  public Logger getLogger(String tag){
    return new Logger(appName, tag);
  }
}
