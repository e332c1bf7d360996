/*
 * Infers the timing of remotely controlled lights by watching which colors each block entity
 * shows. observe turns each color change into a completed phase, and tryCloseCycle turns that run
 * of phases into a learned cycle once the first fully seen phase's colors return.
 * getRemainingTicks and getCurrentPhaseTotalTicks look up the current colors in that cycle. All
 * methods share the static STATES map; tick ages and drops idle entries, and resetLearning
 * discards a cycle but keeps tracking the current phase.
 */
package io.github.alviria.tlcountdown.client;

import de.mrjulsen.trafficcraft.block.data.TrafficLightColor;
import de.mrjulsen.trafficcraft.block.entity.TrafficLightBlockEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Learns the cycle of remotely controlled traffic lights by observing changes
 * of their enabled colors.
 *
 * - States are keyed by the packed long block position
 * - Entries expire after TTL_TICKS of inactivity
 */
public final class RemoteScheduleLearner {

    private RemoteScheduleLearner() {}

    private static final int TTL_TICKS      = 6000;
    /**
     * With a value of 1 the first closed cycle is already usable, so a matching second cycle only
     * raises confirmedCycles.
     */
    private static final int REQUIRED_CYCLES = 1;

    /**
     * Packed long block position -> State
     */
    private static final Map<Long, State> STATES = new HashMap<>();

    private static class Phase {
        final Set<TrafficLightColor> colors;
        int durationTicks;
        Phase(Set<TrafficLightColor> colors) { this.colors = colors; this.durationTicks = 0; }
    }

    /**
     * Per-light record: currentColors stays null until the first observe, and
     * currentPhaseStartTick is -1 while the current phase was seen partway through.
     */
    private static class State {
        Set<TrafficLightColor> currentColors    = null;
        int currentPhaseStartTick               = 0;
        List<Phase> observedPhases              = new ArrayList<>();

        List<Phase> learnedCycle                = null;
        int totalCycleTicks                     = 0;
        int confirmedCycles                     = 0;

        int inactivityTicks                     = 0;

        int currentLearnedPhaseIndex            = -1;
        int ticksIntoCurrentPhase               = 0;
        boolean wasLearnedBefore                = false;
    }

    // ── Observe ──────────────────────────────────────────────────────────────

    public static void observe(TrafficLightBlockEntity be, long globalTick) {
        long key = be.method_11016().method_10063();
        State st = STATES.computeIfAbsent(key, k -> new State());
        st.inactivityTicks = 0;

        Set<TrafficLightColor> nowColors = new HashSet<>(be.getEnabledColors());

        if (st.currentColors == null) {
            st.currentColors           = nowColors;
            st.currentPhaseStartTick   = -1; // seen partway: its start is unknown
            return;
        }

        if (nowColors.equals(st.currentColors)) return;

        int duration = (int)(globalTick - st.currentPhaseStartTick);
        Phase completed = new Phase(st.currentColors);
        completed.durationTicks = duration;
        // A phase whose start was never seen would get a meaningless duration (globalTick + 1), so
        // it is dropped; for example, red first seen and green at tick 100 stores nothing, and
        // green starts at 100.
        if (st.currentPhaseStartTick >= 0) st.observedPhases.add(completed);

        st.currentColors         = nowColors;
        st.currentPhaseStartTick = (int) globalTick;

        tryCloseCycle(st, nowColors);
    }

    // A cycle is complete once the colors of the first observed phase come back
    private static void tryCloseCycle(State st, Set<TrafficLightColor> newFirstColors) {
        if (st.observedPhases.isEmpty()) return;

        Set<TrafficLightColor> firstObserved = st.observedPhases.get(0).colors;
        // Example: green 100-300 (200), yellow 300-340 (40) and red 340-540 (200) are stored; when
        // green returns at 540 the cycle [G200, Y40, R200] closes with a total of 440.
        if (!newFirstColors.equals(firstObserved)) return;

        List<Phase> newCycle = new ArrayList<>(st.observedPhases);
        int newTotal = newCycle.stream().mapToInt(p -> p.durationTicks).sum();

        // All three branches store the newest cycle; they differ only in whether confirmedCycles
        // grows or restarts at 1.
        if (st.learnedCycle == null) {
            st.learnedCycle    = newCycle;
            st.totalCycleTicks = newTotal;
            st.confirmedCycles = 1;
        } else if (cyclesMatch(st.learnedCycle, newCycle)) {
            st.confirmedCycles++;
            st.learnedCycle    = newCycle;
            st.totalCycleTicks = newTotal;
        } else {
            st.learnedCycle    = newCycle;
            st.totalCycleTicks = newTotal;
            st.confirmedCycles = 1;
        }

        st.observedPhases.clear();

        if (st.learnedCycle != null && st.confirmedCycles >= REQUIRED_CYCLES) {
            st.wasLearnedBefore = false;
        }
    }

    /**
     * Cycles match when they have the same length, the same colors at each index and durations
     * within 2 ticks, so 200 against 202 matches but 200 against 203 does not.
     */
    private static boolean cyclesMatch(List<Phase> a, List<Phase> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!a.get(i).colors.equals(b.get(i).colors)) return false;
            if (Math.abs(a.get(i).durationTicks - b.get(i).durationTicks) > 2) return false;
        }
        return true;
    }

    // ── Query ─────────────────────────────────────────────────────────────────

    public static int getRemainingTicks(TrafficLightBlockEntity be, long globalTick) {
        long key = be.method_11016().method_10063();
        State st = STATES.get(key);
        if (st == null || st.learnedCycle == null || st.confirmedCycles < REQUIRED_CYCLES) return -1;

        Set<TrafficLightColor> nowColors = new HashSet<>(be.getEnabledColors());
        int ticksIntoPhase = (int)(globalTick - st.currentPhaseStartTick);

        // The first learned phase with the current colors wins; with green learned at 200 ticks,
        // 150 ticks in gives 50, while 230 ticks in goes negative and gives -1.
        for (Phase p : st.learnedCycle) {
            if (p.colors.equals(nowColors)) {
                int remaining = p.durationTicks - ticksIntoPhase;
                if (remaining < 0) return -1;
                return remaining;
            }
        }
        return -1;
    }

    public static int getCurrentPhaseTotalTicks(TrafficLightBlockEntity be) {
        long key = be.method_11016().method_10063();
        State st = STATES.get(key);
        if (st == null || st.learnedCycle == null) return 0;
        Set<TrafficLightColor> nowColors = new HashSet<>(be.getEnabledColors());
        for (Phase p : st.learnedCycle) {
            if (p.colors.equals(nowColors)) return p.durationTicks;
        }
        return 0;
    }

    // ── Tick / Cleanup ────────────────────────────────────────────────────────

    public static void tick() {
        // Each call ages every entry by one, and an entry not observed for more than TTL_TICKS
        // calls is removed through the iterator rather than the map.
        Iterator<Map.Entry<Long, State>> it = STATES.entrySet().iterator();
        while (it.hasNext()) {
            State s = it.next().getValue();
            s.inactivityTicks++;
            if (s.inactivityTicks > TTL_TICKS) it.remove();
        }
    }

    // ── Utils ─────────────────────────────────────────────────────────────────

    public static void resetLearning(TrafficLightBlockEntity be) {
        // currentColors and the phase start are kept, so the next color change stores the current
        // phase with a known start and a new cycle can close.
        State st = STATES.get(be.method_11016().method_10063());
        if (st != null) {
            st.learnedCycle    = null;
            st.confirmedCycles = 0;
            st.observedPhases.clear();
            st.wasLearnedBefore = true;
        }
    }

    public static boolean hasLearnedCycle(TrafficLightBlockEntity be) {
        State st = STATES.get(be.method_11016().method_10063());
        return st != null && st.learnedCycle != null;
    }

    /**
     * Also true for a light that has been observed but has not yet closed its first cycle.
     */
    public static boolean isRelearning(TrafficLightBlockEntity be) {
        State st = STATES.get(be.method_11016().method_10063());
        return st != null && st.learnedCycle == null;
    }

    public static void clear() { STATES.clear(); }
}
