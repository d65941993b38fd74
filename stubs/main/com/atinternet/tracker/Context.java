// Stand-in for the AT Internet SDK's tracker context (see ATInternet.java).
package com.atinternet.tracker;

public class Context {

    private int level2;

    public Context setLevel2(int level2) {
        this.level2 = level2;
        return this;
    }

    public int getLevel2() {
        return level2;
    }
}
