/*
 * Holds shared layout constants: a padding of zero on every side and a default size of 64.
 */
package unnamed;

public abstract class LayoutDefaults {
   public static final PaddingInsets EMPTY_PADDING = new PaddingInsets(0.0F, 0.0F, 0.0F, 0.0F);
   public static final float DEFAULT_SIZE;

   static {
      DEFAULT_SIZE = 64.0F;
   }
}
