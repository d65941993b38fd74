package ch.sbb.auth;

/**
 * Implemented by an activity hosting the card that wants to hear when the card data is no
 * longer valid and must be updated.
 */
public interface SwissPassMobileListener {
    void onUpdateInvalid();
}
