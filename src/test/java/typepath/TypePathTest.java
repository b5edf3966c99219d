/*
 * Checks that a TypePath chain of root, key "items" and index 2 renders as "$.items[2]".
 */
package typepath;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TypePathTest {
    @Test public void pathJoinsKeysAndIndexes() {
        TypePath root = new TypePath(null, null, null);
        TypePath items = new TypePath(root, null, "items");
        assertEquals("$.items[2]", new TypePath(items, null, 2).getPath());
    }
}
