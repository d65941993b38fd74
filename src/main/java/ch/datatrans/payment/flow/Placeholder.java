package ch.datatrans.payment.flow;

/**
 * Empty class with no fields, methods or constructors of its own.
 */
class Placeholder {
}
