package io.github.alviria.tlcountdown.client;

import net.minecraft.class_2338;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts client ticks and smooths the server's schedule ticker between block entity updates.
 *
 * - Tickers are keyed by the packed long block position
 */
public final class ClientTickTracker {

    private ClientTickTracker() {}

    /**
     * 6000 ticks is five minutes at 20 ticks a second.
     */
    private static final int STALE_TICKS = 6000;

    private record SeenTicker(int serverTicker, long sinceTick) {}

    /**
     * Packed long block position -> last server ticker and the client tick it changed at
     */
    private static final Map<Long, SeenTicker> TICKERS = new HashMap<>();

    private static long globalTicks = 0;

    public static void tick() { globalTicks++; }

    public static long getGlobalTicks() { return globalTicks; }

    /**
     * Returns the server ticker plus the client ticks since that value was first seen. Ticker 200
     * first seen at tick 1000 reads 230 at tick 1030.
     */
    public static int getSmoothTicker(class_2338 pos, int serverTicker) {
        SeenTicker seen = TICKERS.get(pos.method_10063());
        if (seen == null || seen.serverTicker() != serverTicker) {
            seen = new SeenTicker(serverTicker, globalTicks);
            TICKERS.put(pos.method_10063(), seen);
        }
        return serverTicker + (int) (globalTicks - seen.sinceTick());
    }

    public static void clear() { TICKERS.clear(); }

    public static boolean isStale(class_2338 pos, int graceTicks) {
        SeenTicker seen = TICKERS.get(pos.method_10063());
        // An unseen position is never stale. The test is strict, so exactly 6000 plus grace ticks
        // is not yet stale.
        return seen != null && globalTicks - seen.sinceTick() > STALE_TICKS + graceTicks;
    }
}
