/*
 * Turns an OWN_SCHEDULE light's schedule ticker into the ticks left in its current entry, then
 * into whole seconds. getRemainingTicks reads the private ticker through the Mixin accessor and
 * hands it to remainingForTicker.
 */
package io.github.alviria.tlcountdown.client;

import de.mrjulsen.trafficcraft.block.entity.TrafficLightBlockEntity;
import de.mrjulsen.trafficcraft.data.TrafficLightSchedule;
import de.mrjulsen.trafficcraft.data.TrafficLightScheduleEntryData;

import io.github.alviria.tlcountdown.mixin.TrafficLightBlockEntityAccessor;

/**
 * Reads the time left in the current phase of an OWN_SCHEDULE traffic light.
 */
public final class TimerCalculator {

    private TimerCalculator() {}

    private static final int TICKS_PER_SECOND = 20;

    public static int getRemainingTicks(TrafficLightBlockEntity be) {
        int ticker = ((TrafficLightBlockEntityAccessor) (Object) be).tlcountdown$getTicker();
        return remainingForTicker(be.getSchedule(), ticker);
    }

    // Ticks until the end of the schedule entry the ticker falls in
    public static int remainingForTicker(TrafficLightSchedule schedule, int ticker) {
        if (schedule == null) return 0;
        int total = schedule.getTotalDurationTicks();
        if (total <= 0) return 0;

        // A looping schedule wraps any ticker, negatives included; a one-shot schedule clamps it
        // to 0..total, where no entry remains and the result is 0.
        int normalized = schedule.isLoop()
                ? Math.floorMod(ticker, total)
                : Math.min(Math.max(ticker, 0), total);

        int keyTime = 0;
        for (TrafficLightScheduleEntryData entry : schedule.getEntries()) {
            keyTime += entry.getDurationTicks();
            // keyTime is the end of each entry in turn: for 200/20/160/60 and ticker 500, 500 mod
            // 440 is 60, which is before 200, so 140 ticks are left.
            if (normalized < keyTime) return keyTime - normalized;
        }
        return 0;
    }

    // Whole seconds, rounded up
    public static int ticksToDisplaySeconds(int ticks) {
        // 1 to 20 ticks show 1, 21 show 2, and 0 stays 0.
        return (ticks + TICKS_PER_SECOND - 1) / TICKS_PER_SECOND;
    }
}
