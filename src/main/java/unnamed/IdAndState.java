/*
 * Pairs an id string with a WorkState as a value object. Equality compares the id by value and the
 * state by reference, and hashCode and toString are built from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class IdAndState {
   public String id;
   public WorkState state;

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IdAndState)) {
         return false;
      } else {
         IdAndState that = (IdAndState)other;
         if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
         } else {
            return this.state == that.state;
         }
      }
   }

   @Override
   public int hashCode() {
      // The result is id hash times 31 plus state hash. Both fields must be non-null here,
      // although equals accepts a null id through Intrinsics.areEqual.
      return this.state.hashCode() + this.id.hashCode() * 31;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("IdAndState(id=");
      builder.append(this.id);
      builder.append(", state=");
      builder.append(this.state);
      builder.append(')');
      return builder.toString();
   }
}
