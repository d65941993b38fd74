// Stand-in for androidx.recyclerview:recyclerview-selection (not served): names the key type a tracker keeps.
package androidx.recyclerview.selection;

public abstract class StorageStrategy<K> {
    private final Class<K> type;

    StorageStrategy(Class<K> type) {
        this.type = type;
    }

    Class<K> getType() {
        return type;
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<Long>(Long.class) { };
    }

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>(String.class) { };
    }
}
