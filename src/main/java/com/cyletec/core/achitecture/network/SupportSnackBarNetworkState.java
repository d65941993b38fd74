/*
 * Empty marker interface; implementing it adds no methods, only the tag.
 */
package com.cyletec.core.achitecture.network;

public interface SupportSnackBarNetworkState {
}
