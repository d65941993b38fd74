/*
 * Source-only marker annotation, discarded at compile time, that tags int fields holding dialog
 * state values.
 */
package com.cyletec.dashboard.biometric.controller;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AuthDialogState { }
