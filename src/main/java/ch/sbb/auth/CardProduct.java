/*
 * Two card products whose toString returns a display string instead of the constant name.
 */
package ch.sbb.auth;

public enum CardProduct {
    SWISS_PASS("SwissPass"),
    ZVV("ZVV");
    
    private final String value;

    private CardProduct(String value) {
        this.value = value;
    }

    @Override // java.lang.Object
    public String toString() {
        return this.value;
    }
}
