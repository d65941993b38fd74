/*
 * Static helpers that dismiss dialogs and remove views while catching the exceptions those UI
 * calls can throw and sending them to logError. An IllegalArgumentException is logged as a message
 * only, while other exceptions are logged with their stack trace. removeViewAsync wraps the
 * removal in a RemoveViewTask, which does its own error reporting; it runs the task at once when
 * no handler is given and posts it otherwise.
 */
package ch.datatrans.payment.flow;

import android.app.Dialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

class SafeUiUtils {
  private static final String logTag;
  private static final String[] messages;

  static {
    logTag = decode("");
    messages = new String[] {decode(""), decode(""), decode(""), decode(""), decode("")};
  }

  // Reverses the XOR obfuscation of the embedded strings.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int slot = index % 5;
      chars[index] = (char) (chars[index] ^ (slot == 0 ? 113 : slot == 1 ? 121 : slot == 2 ? 102 : slot == 3 ? 117 : 25));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * The private constructor keeps the class static-only.
   */
  private SafeUiUtils() {
  }

  static void dismissSafely(Dialog dialog) {
    try {
      dialog.dismiss();
    }
    catch (IllegalArgumentException e) {
      SafeUiUtils.logError(messages[2], null);
    }
    catch (Exception e) {
      SafeUiUtils.logError(messages[1], e);
    }
  }

  static void removeViewAsync(View view, ViewGroup viewGroup, Handler handler) {
    Runnable runnable = new RemoveViewTask(viewGroup, view);
    try {
      // With no handler, the removal runs synchronously on the calling thread.
      if (handler == null) {
        runnable.run();
        if (Host.flag == 0) return;
      }
      handler.post(runnable);
      return;
    }
    catch (IllegalArgumentException e) {
      throw e;
    }
  }

  static void runSafely(DelayedProgressDialog delayedProgressDialog) {
    try {
      delayedProgressDialog.dismiss();
    }
    catch (IllegalArgumentException e) {
      SafeUiUtils.logError(messages[3], null);
    }
    catch (Exception e) {
      SafeUiUtils.logError(messages[4], e);
    }
  }

  private static void logError(String message, Exception exception) {
    try {
      // A null exception makes this log the message as a warning, followed by a fixed error line,
      // with no stack trace.
      if (exception == null) {
        Log.w(logTag, message);
        Log.e(logTag, messages[0]);
        if (Host.flag == 0) return;
      }
      Log.e(logTag, message, exception);
      return;
    }
    catch (IllegalArgumentException e) {
      throw e;
    }
  }

  static void reportError(String message, Exception exception) {
    SafeUiUtils.logError(message, exception);
  }
}
