/*
 * Holds an index, taken from the constructor's y argument, with a boolean flag.
 */
package unnamed;

public final class IndexFlagPair {
    public final int index;
    public final boolean flag;

    public IndexFlagPair(int x, int y, boolean flag) {
        this.index = y;
        this.flag = flag;
    }
}
