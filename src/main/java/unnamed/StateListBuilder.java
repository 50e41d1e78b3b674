/*
 * Two arrays, one of state specs and one of shape items, each starting with ten slots, plus a
 * default item.
 */
package unnamed;

public final class StateListBuilder {
    public int size;
    public ShapeModel defaultItem;
    public int[][] stateSpecs = new int[10][];
    public ShapeModel[] items = new ShapeModel[10];
}
