/*
 * Holds a request name, set once by the constructor, for subclasses to read back.
 */
package ch.datatrans.payment;

abstract class AbstractRequest {

    private String name;

    AbstractRequest(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

}
