/*
 * Public entry point for one payment flow, delegating every operation to a PaymentController built
 * from the host and alias request. The constructor installs a StateForwarder for this session as
 * the controller's state handler, and package code reaches the registered listeners through the
 * static getListeners. Listeners live in a CopyOnWriteArrayList, whose iterators work on a
 * snapshot, so adding a listener does not disturb an iteration already running.
 */
package ch.datatrans.payment.flow;

import ch.datatrans.payment.AliasOption;
import ch.datatrans.payment.AliasRequest;
import ch.datatrans.payment.PaymentMethod;
import ch.datatrans.payment.PaymentState;
import ch.datatrans.payment.PaymentStateHandler;

import java.util.concurrent.CopyOnWriteArrayList;

public final class PaymentSession {
   private static final String[] MESSAGES;
   private PaymentController controller;
   private CopyOnWriteArrayList<PaymentProcessListener> listeners = new CopyOnWriteArrayList<>();
   /**
    * Created in a field initializer with this session, so it already exists when the constructor
    * passes it to the controller.
    */
   private PaymentStateHandler resultHandler = new StateForwarder(this);

   // Decodes the message table.
   static {
      // Same staged decoding into slots 0, 1 and 2. The per-position constant is 123 for positions
      // 0 and 2 modulo 5, 86 for 1, 76 for 3 and 71 for 4, so position 12 (12 % 5 = 2) uses 123.
      String[] decoded = new String[3];
      String encoded = "";
      int stage = -1;
      int slot = 0;
      decode:
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int index = 0;
         int pending;
         if (length <= 1) {
            pending = 1;
         } else {
            pending = 0;
         }
         while (true) {
            if (pending != 0) {
               int position = index;
               while (true) {
                  char current = chars[index];
                  int keyIndex = position % 5;
                  int key = 123;
                  if (keyIndex != 0) {
                     if (keyIndex != 1) {
                        if (keyIndex != 2) {
                           key = keyIndex != 3 ? 71 : 76;
                        }
                     } else {
                        key = 86;
                     }
                  }
                  chars[index] = (char) (current ^ key);
                  position++;
                  if (length != 0) {
                     break;
                  }
                  index = length;
               }
               index = position;
               pending = 0;
               continue;
            }
            if (length <= index) {
               String value = new String(chars).intern();
               if (stage != 0) {
                  if (stage == 1) {
                     decoded[slot] = value;
                     MESSAGES = decoded;
                     break decode;
                  }
                  decoded[slot] = value;
                  encoded = "";
                  stage = 0;
                  slot = 1;
               } else {
                  decoded[slot] = value;
                  encoded = "";
                  slot = 2;
                  stage = 1;
               }
               break;
            }
            pending = 1;
         }
      }
   }

   public PaymentSession(Host host, AliasRequest request) throws IllegalArgumentException {
      this.controller = new PaymentController(host, request);
      this.controller.setStateHandler(this.resultHandler);
   }

   static CopyOnWriteArrayList<PaymentProcessListener> getListeners(PaymentSession session) {
      return session.listeners;
   }

   /**
    * Completes the flow through finishCompletion when the controller reports IN_COMPLETION; in any
    * other state the controller is cancelled instead. An IllegalStateException from either call
    * reaches the caller unchanged.
    */
   public void finishPayment() throws IllegalStateException {
      try {
         if(this.controller.getState() == PaymentState.IN_COMPLETION) {
            this.controller.finishCompletion();
            if (Host.flag == 0) {
               return;
            }
         }
      } catch (IllegalStateException e) {
         IllegalStateException error = e;

         try {
            throw error;
         } catch (IllegalStateException rethrown) {
            throw rethrown;
         }
      }

      try {
         this.controller.cancel();
      } catch (IllegalStateException e) {
         throw e;
      }
   }

   /**
    * A null listener is rejected with an IllegalArgumentException carrying MESSAGES[0]. Duplicates
    * are not checked, so adding the same listener twice stores it twice.
    */
   public void addListener(PaymentProcessListener listener) throws IllegalArgumentException {
      if(listener != null) {
         this.listeners.add(listener);
      } else {
         try {
            IllegalArgumentException error = new IllegalArgumentException(MESSAGES[0]);
            throw error;
         } catch (IllegalArgumentException e) {
            throw e;
         }
      }
   }

   public void setDismissable(boolean dismissable) {
      this.controller.setDismissable(dismissable);
   }

   /**
    * This getter and the ones after it read the controller directly and keep no copy in the
    * session; an IllegalStateException from the controller passes straight through.
    */
   public AliasOption getResult() throws IllegalStateException {
      return this.controller.getAliasOption();
   }

   public Exception getException() throws IllegalStateException {
      return this.controller.getException();
   }

   public PaymentMethod getPaymentMethod() {
      return this.controller.getPaymentMethod();
   }

   public PaymentState getState() {
      return this.controller.getState();
   }

   /**
    * reset runs before start so the new run begins from a cleared controller. If reset throws
    * IllegalStateException, start is never attempted.
    */
   public void restart() throws IllegalStateException {
      this.controller.reset();
      this.controller.start();
   }
}
