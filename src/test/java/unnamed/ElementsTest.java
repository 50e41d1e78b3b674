/*
 * Checks how ContainerElement and AttributeElement build nodes and copy later changes onto
 * existing ones, and pins their equality and hash rules. The ce helper sets only the two flags and
 * the callback. create makes a fresh node, and update writes a changed element's values onto a
 * node that already exists.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

// Java: these elements are file-private in Kotlin.
public class ElementsTest {
    private static ContainerElement ce(boolean x, boolean an, RefreshCallback al) {
        return new ContainerElement(x, null, null, an, false, null, al);
    }

    @Test
    public void containerAttributeNoOp() {
        RefreshCallback al = () -> null;
        ContainerNode n = ce(true, true, al).create();
        assertTrue(n.getExpanded() && n.getAnimated());
        // Turning off only the second flag stops animation without counting an invalidation, while
        // turning off the first flag, next, counts one.
        ce(true, false, al).update(n);
        assertFalse(n.getInvalidations() > 0 || n.getAnimated());
        ce(false, false, al).update(n);
        assertEquals(1, n.getInvalidations());
        assertEquals(ce(true, true, al), ce(true, true, al));
        // Two separate lambdas are distinct objects, so elements that differ only in their
        // callback are unequal.
        assertNotEquals(ce(true, true, al), ce(true, true, () -> null));
        AttributeState st = new AttributeState();
        AttributeElement a = new AttributeElement(st, true);
        AttributeNode an = a.create();
        assertTrue(an.getState() == st && an.getEnabled());
        new AttributeElement(new AttributeState(), false).update(an);
        assertFalse(an.getState() == st || an.getEnabled());
        assertEquals(a, new AttributeElement(st, true));
        // Expected hash folds the state's hash with the Boolean hashes 1237 (false) and 1231
        // (true), using the usual 31 multiplier.
        assertEquals(31 * (31 * st.hashCode() + 1237) + 1231, a.hashCode());
        assertEquals(-659549572, NoOpElement.INSTANCE.hashCode());
        assertFalse(NoOpElement.INSTANCE.equals(new Object()));
    }
}
