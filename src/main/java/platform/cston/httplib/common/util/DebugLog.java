package platform.cston.httplib.common.util;

import android.text.TextUtils;
import android.util.Log;

import platform.cston.httplib.Cston;

/**
 * 日志 带调用位置的日志类
 */
public final class DebugLog {

  /**
   * 日志标记
   */
  private static String tag = "Cst_log";

  /**
   * 构造日志的标签 不打印日志时不构造标签
   */
  private static String buildTag() {
    // Frame 0 is buildTag and frame 1 is the DebugLog method. Frame 2 is its caller, so this only
    // holds while buildTag is called directly from a public logging method.
    StackTraceElement callerElement = new Throwable().getStackTrace()[2];
    String clazz = callerElement.getClassName();
    String tagMessage = String.format("%s.%s(L:%d)",
        clazz.substring(clazz.lastIndexOf(".") + 1),
        callerElement.getMethodName(),
        callerElement.getLineNumber());
    tagMessage = !TextUtils.isEmpty(tag) ? (tag + ":" + tagMessage) : tagMessage;
    return tagMessage;
  }

  /**
   * 调试日志
   *
   * @param message 日志主体
   */
  public static void debug(String message) {
    // The stack walk only runs when Cston.isDebug() is true.
    if (Cston.isDebug()) {
      Log.d(buildTag(), message);
    }
  }

  /**
   * 调试日志
   *
   * @param message 日志主体
   * @param th 日志异常
   */
  public static void debug(String message, Throwable th) {
    if (Cston.isDebug()) {
      Log.d(buildTag(), message, th);
    }
  }

  /**
   * 异常日志
   *
   * @param message 日志主体
   * @param th 日志异常
   */
  public static void error(String message, Throwable th) {
    // Error logs are also dropped when debug is off.
    if (Cston.isDebug()) {
      Log.e(buildTag(), message, th);
    }
  }

  /**
   * 警告日志
   *
   * @param message 日志主体
   */
  public static void warn(String message) {
    if (Cston.isDebug()) {
      Log.w(buildTag(), message);
    }
  }

  /**
   * 警告日志
   *
   * @param message 日志主体
   * @param th 日志异常
   */
  public static void warn(String message, Throwable th) {
    if (Cston.isDebug()) {
      Log.w(buildTag(), message, th);
    }
  }
}
