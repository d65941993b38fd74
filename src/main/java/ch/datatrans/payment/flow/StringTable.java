/*
 * Holds one decoded string in VALUE and a four-entry decoded table in VALUES. Both are filled by
 * the static block when the class is first initialised.
 */
package ch.datatrans.payment.flow;

class StringTable {
   private static final String VALUE;
   private static final String[] VALUES;

   // Decodes the single value first, then the table.
   static {
      // Decoding runs five times. Stage 3 keeps the first result in first and switches to -1.
      // Stages -1, 0, 1 and 2 then fill slots 0, 1, 2 and 3 in that order, and stage 2 publishes
      // VALUES and leaves the loop.
      String[] decoded = new String[4];
      String encoded = "";
      String[] target = decoded;
      int slot = 0;
      int stage = 3;
      String first = null;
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
                  // The constant is chosen by position modulo 5; position 6, for example, gives 6
                  // % 5 = 1 and the constant 53.
                  chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 61 : 112 : 63 : 53 : 120));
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
                  if (stage != 1) {
                     if (stage == 2) {
                        target[slot] = value;
                        VALUES = decoded;
                        break decode;
                     }
                     if (stage == 3) {
                        first = value;
                        stage = -1;
                        encoded = "";
                        break;
                     }
                     target[slot] = value;
                     encoded = "";
                     stage = 0;
                     slot = 1;
                  } else {
                     target[slot] = value;
                     encoded = "";
                     stage = 2;
                     slot = 3;
                  }
               } else {
                  target[slot] = value;
                  encoded = "";
                  slot = 2;
                  stage = 1;
               }
               target = decoded;
               break;
            }
            pending = 1;
         }
      }
      // VALUE is assigned only after the loop ends, from the string decoded at stage 3.
      VALUE = first;
   }
}
