/*
 * Mutable holder pairing a key with its main-axis size; FORMATTER holds one shared CachedItemPool.
 */
package unnamed;

public final class CachedItem {
    public static final CachedItemPool FORMATTER = new CachedItemPool();
    public Object key;
    public int mainAxisSize;

    @Override
    public final String toString() {
        return "CachedItem(key=" + this.key + ", mainAxisSize=" + this.mainAxisSize + ")";
    }
}
