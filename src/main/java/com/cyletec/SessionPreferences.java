/*
 * Read and write access to an enabled flag and a token string.
 */
package com.cyletec;

public interface SessionPreferences
{
    void setEnabled(boolean enabled);
    void setToken(String token);
    String getToken();

    boolean isEnabled();
}
