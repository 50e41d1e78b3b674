/*
 * Wraps a short read as an unsigned value from 0 to 65535. compareTo and toString mask with
 * 0xFFFF, so (short) -1 prints 65535 and sorts above 1. equals and hashCode use the raw bits,
 * which agree with the masked view because masking is one-to-one.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class UnsignedShort implements Comparable {
    public final short x;

    public UnsignedShort(short x) {
        this.x = x;
    }

    @Override
    public final int compareTo(Object o) {
        short x = ((UnsignedShort) o).x;
        return Intrinsics.compare(this.x & 0xFFFF, x & 0xFFFF);
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof UnsignedShort) && this.x == ((UnsignedShort) o).x;
    }

    @Override
    public final int hashCode() {
        return Short.hashCode(this.x);
    }

    @Override
    public final String toString() {
        return String.valueOf(this.x & 0xFFFF);
    }
}
