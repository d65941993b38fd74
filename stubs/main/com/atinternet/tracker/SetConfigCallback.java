// Stand-in for the AT Internet SDK's configuration callback (see ATInternet.java).
package com.atinternet.tracker;

public interface SetConfigCallback {

    void setConfigEnd();
}
