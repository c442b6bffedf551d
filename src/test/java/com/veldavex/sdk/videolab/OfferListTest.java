/*
 * Tests that OfferList hands out the offers of a JSON array in order, each as its values in key
 * order, with numbers turned to text ("b":2 gives "2"). Once all offers are used, an offer with no
 * values comes back. An empty array gives size 0.
 */
package com.veldavex.sdk.videolab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OfferListTest {
    @Test
    public void handsOutOffersInOrderThenEmptyAndRefills() {
        OfferList list = new OfferList("[{\"a\":\"1\",\"b\":2},{\"a\":\"3\"}]");
        assertArrayEquals(new String[] {"1", "2"}, list.getOffer().getValues());
        assertArrayEquals(new String[] {"3"}, list.getOffer().getValues());
        assertEquals(0, list.getOffer().getValues().length);

        list.refillList("[{\"a\":\"4\"}]");
        // A second refill replaces the first rather than appending, so the size is 1 and only "5"
        // remains.
        list.refillList("[{\"c\":\"5\"}]");
        assertEquals(1, list.getSize());
        assertArrayEquals(new String[] {"5"}, list.getOffer().getValues());
    }

    @Test
    public void emptyArrayGivesNoOffers() {
        assertEquals(0, new OfferList("[]").getSize());
        OfferList list = new OfferList("[{\"a\":\"1\"}]");
        list.refillList("[]");
        assertEquals(0, list.getSize());
    }
}
