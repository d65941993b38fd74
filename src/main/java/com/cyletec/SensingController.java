/*
 * Exposes pullData, a Completable that asks for one data pull.
 */
package com.cyletec;

public interface SensingController {
    io.reactivex.Completable pullData();
}
