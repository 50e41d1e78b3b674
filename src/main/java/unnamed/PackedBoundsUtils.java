package unnamed;

public abstract class PackedBoundsUtils {
   public static final byte[] EMPTY_BYTES = new byte[0];

   // Swaps the width and height bounds unless the orientation is horizontal.
   public static long forOrientation(long constraints, Orientation orientation) {
      Orientation horizontal = Orientation.Horizontal;
      // Every non-horizontal orientation swaps the axes. Width 10..100 and height 20..200 become
      // width 20..200 and height 10..100.
      return ConstraintPacking.pack(
              orientation == horizontal ? ConstraintBits.getMinWidth(constraints) : ConstraintBits.getMinHeight(constraints),
              orientation == horizontal ? ConstraintBits.getMaxWidth(constraints) : ConstraintBits.getMaxHeight(constraints),
              orientation == horizontal ? ConstraintBits.getMinHeight(constraints) : ConstraintBits.getMinWidth(constraints),
              orientation == horizontal ? ConstraintBits.getMaxHeight(constraints) : ConstraintBits.getMaxWidth(constraints));
   }

   // Clears the minimum width; bit 4 of the mask keeps the minimum height, otherwise it is cleared too.
   public static long loosen(int mask, long constraints) {
      // Max width and max height always pass through. Mask 5 keeps the minimum height and mask 2
      // clears it.
      return ConstraintPacking.pack(0, ConstraintBits.getMaxWidth(constraints),
              (mask & 4) != 0 ? ConstraintBits.getMinHeight(constraints) : 0, ConstraintBits.getMaxHeight(constraints));
   }

   /**
    * Rebuilds the value from its own four bounds in the same order.
    */
   public static final long copy(long constraints) {
      return ConstraintPacking.pack(ConstraintBits.getMinWidth(constraints), ConstraintBits.getMaxWidth(constraints),
              ConstraintBits.getMinHeight(constraints), ConstraintBits.getMaxHeight(constraints));
   }
}
