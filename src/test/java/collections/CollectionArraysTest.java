/*
 * Checks that toTypedArray turns both a null list and an empty list into one shared zero-length
 * Element array instance.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import model.Element;
import org.junit.Test;

public class CollectionArraysTest {

    @Test
    public void nullAndEmptyListsGiveOneSharedEmptyArray() {
        Element[] empty = CollectionArraysKt.toTypedArray(null);
        assertEquals(0, empty.length);
        assertSame(empty, CollectionArraysKt.toTypedArray(new ArrayList<>()));
    }
}
