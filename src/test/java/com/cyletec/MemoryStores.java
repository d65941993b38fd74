/*
 * Keeps every channel's value in one map keyed by the channel name, so channels created under the
 * same name share one value and remove(name) clears it for all of them.
 */
package com.cyletec;

import java.util.HashMap;
import java.util.Map;

/** In-memory stores in place of the encrypted files (AndroidKeyStore is not available here). */
final class MemoryStores implements ServiceFactory {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public <T> Channel<T> create(String name, Class<T> cls, String alias) {
        return new Channel<T>() {
            @Override
            public boolean hasNext() {
                return values.remove(name) != null;
            }

            @Override
            public boolean isFinished() {
                return values.containsKey(name);
            }

            @Override
            public T read() {
                // A missing name reads as null, and a stored value that is not of cls throws
                // ClassCastException.
                return cls.cast(values.get(name));
            }

            @Override
            public void write(T item) {
                values.put(name, item);
            }
        };
    }

    @Override
    public void remove(String name) {
        values.remove(name);
    }
}
