/*
 * Int codes for each authentication dialog state, stored in AuthenticationDialog.currentState and
 * switched on in updateUI. SCANNING is 0, so an unset int field already reads as scanning.
 */
package com.cyletec.dashboard.biometric.controller;

/**
 * States of the authentication dialog.
 */
public final class AuthStateKt {

      public static final int SCANNING = 0;
      public static final int NO_SECURE_METHOD_DETECTED = 1;
      public static final int FAILED = 2;
      public static final int HELP = 3;
      public static final int SUCCEED = 4;
      public static final int ERROR = 5;
      public static final int HARDWARE_NOT_DETECTED = 6;
      public static final int SOFTWARE_NOT_DETECTED = 7;
      public static final int NO_FINGER_PRINT_REGISTERED = 8;
}
