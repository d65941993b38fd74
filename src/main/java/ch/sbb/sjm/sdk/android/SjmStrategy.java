package ch.sbb.sjm.sdk.android;

/**
 * The SjmStrategy enum holds values representing the different SJM strategy.
 */
public enum SjmStrategy {
    MODE_ATI,
    MODE_7_24
}
