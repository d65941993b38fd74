/*
 * Base for tasks whose run must not throw. Subclasses put their work in doWork, and run calls it,
 * catches any Exception and logs a warning that includes the exception's localized message.
 */
package ch.datatrans.payment.flow;

import android.util.Log;

abstract class SafeRunnable
implements Runnable {
  private static final String[] messages;

  static {
    messages = new String[] {decode(""), decode("")};
  }

  // Reverses the XOR obfuscation of the embedded strings.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int slot = index % 5;
      chars[index] = (char) (chars[index] ^ (slot == 0 ? 94 : slot == 1 ? 18 : slot == 2 ? 10 : slot == 3 ? 32 : 9));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  SafeRunnable() {
  }

  public abstract void doWork();

  @Override
  public void run() {
    try {
      this.doWork();
      return;
    }
    catch (Exception e) {
      // The second string is the log tag, and the first is a prefix for the exception text.
      Log.w(SafeRunnable.messages[1], SafeRunnable.messages[0] + e.getLocalizedMessage());
      return;
    }
  }
}
