package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Ids for the views that the offer wall builds in code.
 */
public class ViewIds {

    private static final AtomicInteger next = new AtomicInteger(1);

    public static int generate() {
        return next.getAndIncrement();
    }
}
