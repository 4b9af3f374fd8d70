package xuirender;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in for the native renderer library xui_render: hands out the distinct, non-zero
 * handles that its nativeInit and create calls return.
 */
final class Handles {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private Handles() {
    }

    static int next() {
        return NEXT.getAndIncrement();
    }
}
