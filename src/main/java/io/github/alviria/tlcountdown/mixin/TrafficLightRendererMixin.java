/*
 * Draws a countdown on TrafficCraft traffic lights each time the renderer's renderBlock runs. The
 * remaining time comes either from the light's own schedule, using a ticker read through an
 * accessor and smoothed by ClientTickTracker, or from the cycle RemoteScheduleLearner builds from
 * rendered states. After dropping short phases and any phase that is not red or green, it converts
 * ticks to seconds and passes them to CountdownTextRenderer for the slots that pickTargetSlots
 * chooses.
 */
package io.github.alviria.tlcountdown.mixin;

import de.mrjulsen.mcdragonlib.client.ber.BERGraphics;
import de.mrjulsen.trafficcraft.block.TrafficLightBlock;
import de.mrjulsen.trafficcraft.block.data.TrafficLightColor;
import de.mrjulsen.trafficcraft.block.data.TrafficLightControlType;
import de.mrjulsen.trafficcraft.block.data.TrafficLightModel;
import de.mrjulsen.trafficcraft.block.entity.TrafficLightBlockEntity;
import de.mrjulsen.trafficcraft.client.ber.TrafficLightBlockEntityRenderer;
import de.mrjulsen.trafficcraft.data.TrafficLightSchedule;
import de.mrjulsen.trafficcraft.data.TrafficLightScheduleEntryData;

import io.github.alviria.tlcountdown.client.ActivePhase;
import io.github.alviria.tlcountdown.client.ClientTickTracker;
import io.github.alviria.tlcountdown.client.CountdownTextRenderer;
import io.github.alviria.tlcountdown.client.RemoteScheduleLearner;
import io.github.alviria.tlcountdown.client.TimerCalculator;

import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects into TrafficCraft's {@code TrafficLightBlockEntityRenderer.renderBlock}
 * to draw the countdown number on the traffic light.
 *
 *  OWN_SCHEDULE  — reads local schedule + ticker
 *
 *  REMOTE        — reads the cycle learned by RemoteScheduleLearner
 *
 *  Relearn state — while no cycle is learned, a stale zero is shown on
 *                  red/green phases until the learner has rebuilt the cycle.
 *
 * Target slot: the yellow slot (3-head) or the first unlit slot,
 * otherwise the last eligible one (2-head).
 */
@Mixin(TrafficLightBlockEntityRenderer.class)
public class TrafficLightRendererMixin {

    /**
     * Injected at HEAD without cancelling, so TrafficCraft's own rendering still runs after the
     * countdown is drawn.
     */
    @Inject(
            method = "renderBlock*",
            at = @At("HEAD"),
            remap = false
    )
    private void tlcountdown$drawCountdown(BERGraphics<TrafficLightBlockEntity> graphics, float partialTick, CallbackInfo ci) {
        TrafficLightBlockEntity be = graphics.blockEntity();
        if (be == null) return;

        class_2680 state = be.method_11010();
        TrafficLightModel model = state.method_11654(TrafficLightBlock.MODEL);
        int lightsCount = model.getLightsCount();
        if (lightsCount <= 1) return;

        TrafficLightControlType controlType = be.getControlType();

        int remaining;
        int currentPhaseTotal;

        if (controlType == TrafficLightControlType.OWN_SCHEDULE) {
            if (!be.isRunning()) return;
            int quickCheck = TimerCalculator.getRemainingTicks(be);
            if (quickCheck <= 0) return;

            // The cast through Object is needed because the accessor interface is added to the
            // block entity by mixin at runtime, not at compile time.
            int serverTicker = ((TrafficLightBlockEntityAccessor) (Object) be).tlcountdown$getTicker();
            int smoothTicker = ClientTickTracker.getSmoothTicker(be.method_11016(), serverTicker);
            remaining = TimerCalculator.remainingForTicker(be.getSchedule(), smoothTicker);
            currentPhaseTotal = getCurrentPhaseTotalTicks(be, smoothTicker);

        } else if (controlType == TrafficLightControlType.REMOTE) {
            long globalTick = ClientTickTracker.getGlobalTicks();
            // Recording the current colors before querying makes the remaining time use the phase
            // start that observe has just updated.
            RemoteScheduleLearner.observe(be, globalTick);

            remaining = RemoteScheduleLearner.getRemainingTicks(be, globalTick);

            // ── Relearn state detection ───────────────────────────────────────
            if (RemoteScheduleLearner.isRelearning(be)) {
                // No cycle learned yet: show a stale zero on red/green phases
                ActivePhase stalePhase = ActivePhase.detect(be);
                // During relearning the number 0 is drawn with the stale flag set, in the phase
                // color and in the same slots as a real countdown.
                if (stalePhase == ActivePhase.RED || stalePhase == ActivePhase.GREEN) {
                    int[] staleSlots = pickTargetSlots(be, lightsCount);
                    for (int slot : staleSlots) {
                        CountdownTextRenderer.renderOnSlot(
                                graphics.poseStack(), graphics.multiBufferSource(),
                                slot, lightsCount, 0, true,
                                stalePhase.color,
                                graphics.packedLight(),
                                ClientTickTracker.getGlobalTicks()
                        );
                    }
                }
                // Returning here stops the -1 from getRemainingTicks from triggering a reset while
                // no cycle exists.
                return;
            }

            if (remaining <= 0) {
                // Phase unknown or overran its learned duration → start relearn
                if (RemoteScheduleLearner.hasLearnedCycle(be)) {
                    // Dropping the cycle puts the light into the relearning branch on the next
                    // frame, while observe keeps tracking the current phase.
                    RemoteScheduleLearner.resetLearning(be);
                }
                return;
            }

            currentPhaseTotal = RemoteScheduleLearner.getCurrentPhaseTotalTicks(be);

        } else {
            return; // other control types are not handled
        }

        // Also applies on the own-schedule path, where remaining comes from the smoothed ticker
        // rather than from the quick check.
        if (remaining <= 0) return;

        int seconds = TimerCalculator.ticksToDisplaySeconds(remaining);
        if (seconds <= 0) return;
        // 60 ticks is three seconds at the standard 20 ticks per second; a total of 0 from either
        // lookup also stops here.
        if (currentPhaseTotal < 60) return; // skip phases shorter than 60 ticks

        ActivePhase phase = ActivePhase.detect(be);
        if (phase != ActivePhase.RED && phase != ActivePhase.GREEN) return;

        boolean stale = ClientTickTracker.isStale(be.method_11016(), 0);
        int[]   targetSlots = pickTargetSlots(be, lightsCount);

        for (int slot : targetSlots) {
            CountdownTextRenderer.renderOnSlot(
                    graphics.poseStack(), graphics.multiBufferSource(),
                    slot, lightsCount, seconds, stale,
                    phase.color,
                    graphics.packedLight(),
                    ClientTickTracker.getGlobalTicks()
            );
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static int getCurrentPhaseTotalTicks(TrafficLightBlockEntity be, int ticker) {
        // Returns the duration of the entry that contains the ticker; entries 200, 40 and 200 form
        // a loop of 440, so ticker 670 normalizes to 230, falls past 200 and before 240, and gives
        // 40.
        TrafficLightSchedule schedule = be.getSchedule();
        if (schedule == null) return 0;
        int total = schedule.getTotalDurationTicks();
        if (total <= 0) return 0;

        // Looping schedules wrap with floorMod, so negative tickers also land in range; others
        // clamp, and a ticker at or past the total falls past every entry and returns 0.
        int normalized = schedule.isLoop()
                ? Math.floorMod(ticker, total)
                : Math.min(Math.max(ticker, 0), total);

        int keyTime = 0;
        for (TrafficLightScheduleEntryData entry : schedule.getEntries()) {
            int dur = entry.getDurationTicks();
            keyTime += dur;
            if (normalized < keyTime) return dur;
        }
        return 0;
    }

    /**
     * For three heads, the number goes on the first slot whose color is similar to yellow, or else
     * on the middle slot 1.
     */
    private static int[] pickTargetSlots(TrafficLightBlockEntity be, int lightsCount) {
        if (lightsCount == 3) {
            for (int i = 0; i < be.getColorSlotCount() && i < lightsCount; i++) {
                TrafficLightColor c = be.getColorOfSlot(i);
                if (c != null && c.isSimilar(TrafficLightColor.YELLOW)) return new int[]{i};
            }
            return new int[]{1};
        } else if (lightsCount == 2) {
            // For two heads, the number goes on the first configured slot that is not lit, else on
            // the last configured slot, else nowhere via an empty array; other head counts also
            // get an empty array.
            int fallback = -1;
            for (int i = 0; i < be.getColorSlotCount() && i < lightsCount; i++) {
                TrafficLightColor c = be.getColorOfSlot(i);
                if (c == null || c == TrafficLightColor.NONE) continue;
                boolean lit = be.isColorEnabled(c, true);
                if (!lit) return new int[]{i};
                fallback = i;
            }
            return fallback >= 0 ? new int[]{fallback} : new int[0];
        }
        return new int[0];
    }
}
