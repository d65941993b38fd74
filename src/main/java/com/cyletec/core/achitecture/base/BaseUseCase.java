package com.cyletec.core.achitecture.base;

/**
 * Base class for use cases.
 */
public class BaseUseCase {
}
