package com.cyletec;

public interface Tracker2 {

    void stop();

    g.a.c_2 observe();

    /**
     * Returns the same type as observe(), but takes a LocationRecord from the caller.
     */
    g.a.c_2 observeWith(LocationRecord location) ;
}
