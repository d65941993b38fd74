/*
 * Runnable that removes one view from its parent container and can be posted to a handler or run
 * directly. An IllegalArgumentException from the removal is reported without the exception, and
 * any other exception is reported with it. Nothing propagates to the caller.
 */
package ch.datatrans.payment.flow;

import android.view.View;
import android.view.ViewGroup;

final class RemoveViewTask
implements Runnable {
  private static final String[] messages;
  final ViewGroup container;
  final View view;

  static {
    messages = new String[] {decode(""), decode("")};
  }

  // Reverses the XOR obfuscation of the embedded strings.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      // The XOR key cycles through five constants, chosen by the character's index modulo 5.
      int slot = index % 5;
      chars[index] = (char) (chars[index] ^ (slot == 0 ? 19 : slot == 1 ? 105 : slot == 2 ? 71 : slot == 3 ? 91 : 67));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  RemoveViewTask(ViewGroup viewGroup, View view) {
    this.container = viewGroup;
    this.view = view;
  }

  @Override
  public void run() {
    try {
      this.container.removeView(this.view);
      return;
    }
    catch (IllegalArgumentException e) {
      SafeUiUtils.reportError(messages[0], null);
      return;
    }
    catch (Exception e) {
      SafeUiUtils.reportError(messages[1], e);
      return;
    }
  }
}
