package com.cyletec;

/**
 * create returns a Channel typed by the given valueType class.
 */
public interface ServiceFactory {

    <T> Channel<T> create(
            String name, Class<T> valueType, String key);

    void remove(String name);
}
