/*
 * Marker type that declares no methods of its own.
 */
package ch.datatrans.payment.flow;

public interface PaymentAction {
}
