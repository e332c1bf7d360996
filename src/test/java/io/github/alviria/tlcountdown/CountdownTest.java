/*
 * Checks the mod by rendering traffic lights into fresh vertex buffers and reading back what was
 * drawn. The quad count (four vertices each) tells which digits or dashes appear, the mean vertex
 * y tells which lens slot they sit on, and the first vertex gives the colour. The global tick
 * count is static and never reset, so tests that depend on blinking first align it to a whole
 * second, and the learner is cleared after every test.
 */
package io.github.alviria.tlcountdown;

import de.mrjulsen.mcdragonlib.client.ber.BERGraphics;
import de.mrjulsen.trafficcraft.block.data.*;
import de.mrjulsen.trafficcraft.block.entity.TrafficLightBlockEntity;
import de.mrjulsen.trafficcraft.client.ber.TrafficLightBlockEntityRenderer;
import de.mrjulsen.trafficcraft.data.*;

import io.github.alviria.tlcountdown.client.*;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static de.mrjulsen.trafficcraft.block.data.TrafficLightColor.*;
import static de.mrjulsen.trafficcraft.block.data.TrafficLightControlType.*;
import static de.mrjulsen.trafficcraft.block.data.TrafficLightModel.*;
import static org.junit.jupiter.api.Assertions.*;

class CountdownTest {

    /**
     * 440 ticks in all, looping: red ends at 200, red with yellow at 220, green at 380 and yellow
     * at 440.
     */
    private static final TrafficLightSchedule SCHEDULE = new TrafficLightSchedule(true,
            new TrafficLightScheduleEntryData(200, RED),
            new TrafficLightScheduleEntryData(20, RED, YELLOW),
            new TrafficLightScheduleEntryData(160, GREEN),
            new TrafficLightScheduleEntryData(60, YELLOW));

    /**
     * Each new light takes the next x, so no two share a block position; ClientTickTracker keys
     * its tickers by position and keeps them across tests.
     */
    private static int lights = 0;

    @AfterEach
    void clearLearner() { RemoteScheduleLearner.clear(); }

    // ── Jobs ─────────────────────────────────────────────────────────────────

    @Test
    void ownScheduleCountsDownTheSmoothedTicker() {
        // Ticker 60 in the 200-tick red entry leaves 140 ticks, which is 7 s, drawn as three quads
        // on slot 1, whose centre is 8 + 5 × (1 − 1) = 8.
        TrafficLightBlockEntity be = ownSchedule(THREE_LIGHTS, 60, RED);
        List<class_287.Vertex> seven = render(be);
        assertEquals(3, quads(seven));
        assertEquals(ActivePhase.RED.color, seven.get(0).color());
        assertEquals(8, centerY(seven), 1.5); // the yellow slot
        // The server ticker stays 60, so the smoothed ticker adds the 80 client ticks: at 140, 60
        // ticks remain, which is 3 s and five quads.
        tick(80); // no new server ticker meanwhile
        assertEquals(5, quads(render(be)));

        be.setRunning(false);
        assertEquals(0, quads(render(be)));
        assertEquals(0, quads(render(ownSchedule(THREE_LIGHTS, 210, RED, YELLOW))));
        assertEquals(0, quads(render(ownSchedule(ONE_LIGHT, 60, RED))));
        be.setRunning(true);
        be.setControlType(STATIC);
        assertEquals(0, quads(render(be)));
    }

    @Test
    void remoteLightCountsDownTheLearnedCycleAndRelearnsAfterAnOverrun() {
        TrafficLightBlockEntity be = light(TWO_LIGHTS, REMOTE, RED);
        // The unlearned light shows a stale value, which draws only while the global tick count
        // modulo 20 is below 10.
        alignToSecond();
        List<class_287.Vertex> learning = render(be);
        assertEquals(6, quads(learning)); // a stale 0
        assertEquals(5.5, centerY(learning), 1.5); // the unlit slot
        assertEquals(0, quads(render(light(TWO_LIGHTS, REMOTE, RED, YELLOW))));
        tick(10);
        assertEquals(0, quads(render(be))); // blinking

        // Counting from alignment, red is seen for 140 ticks before it turns green, green lasts
        // 200 ticks, and the next red lasts a full 240.
        tick(130);
        be.setEnabledColors(List.of(GREEN));
        render(be);
        tick(200);
        be.setEnabledColors(List.of(RED));
        assertEquals(6, quads(render(be))); // the first red, seen partway, is not learned
        tick(240);
        be.setEnabledColors(List.of(GREEN));
        // The eight quads are a 1 and a 0, matching the 200 green ticks seen before.
        assertEquals(8, quads(render(be))); // 10 s of green left

        // 220 ticks exceed the 200 learned. At 800 ticks after alignment the blink is in its shown
        // half, so the empty render comes from the overrun, not from blinking.
        tick(220);
        assertEquals(0, quads(render(be))); // overran
        assertEquals(6, quads(render(be)));
    }

    @Test
    void startRunsTheEntrypointAndMixinsThatTheModFilesName() throws Exception {
        String mod = resource("fabric.mod.json");
        Class<?> entrypoint = Class.forName(find(mod, "\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\""));
        ((ClientModInitializer) entrypoint.getDeclaredConstructor().newInstance()).onInitializeClient();
        TrafficLightBlockEntity be = light(TWO_LIGHTS, REMOTE, RED);
        TrafficLightBlockEntity own = ownSchedule(THREE_LIGHTS, 60, RED);
        render(be);
        render(own);
        long before = ClientTickTracker.getGlobalTicks();
        // These ticks go through the event, so both the tracker and the learner's expiry advance.
        for (int i = 0; i < 6000; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(null);
        assertEquals(before + 6000, ClientTickTracker.getGlobalTicks());
        assertTrue(RemoteScheduleLearner.isRelearning(be));
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(null);
        assertFalse(RemoteScheduleLearner.isRelearning(be)); // forgotten after 6000 idle ticks
        // The disconnect clears the tracker, so the own light's ticker 60 is seen anew and shows 7
        // s, instead of adding the 6001 ticks since it was first rendered.
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, null);
        assertEquals(3, quads(render(own))); // 7 s afresh after rejoining

        // Every client mixin listed in the config named by fabric.mod.json must load from its
        // package, so a misnamed entry fails here.
        String mixins = resource(find(mod, "\"mixins\"\\s*:\\s*\\[\\s*\"([^\"]+)\""));
        String pkg = find(mixins, "\"package\"\\s*:\\s*\"([^\"]+)\"");
        for (String name : find(mixins, "\"client\"\\s*:\\s*\\[([^]]+)]").replaceAll("[\"\\s]", "").split(",")) {
            Class.forName(pkg + "." + name);
        }
    }

    // ── Rules ────────────────────────────────────────────────────────────────

    @Test
    void remainingTicksAndDisplaySeconds() {
        // 500 mod 440 is 60, inside the 200-tick red entry; the one-shot schedule clamps 500 to
        // its end, 200, where nothing is left.
        assertEquals(140, TimerCalculator.remainingForTicker(SCHEDULE, 500));
        TrafficLightSchedule once = new TrafficLightSchedule(false, new TrafficLightScheduleEntryData(200, RED));
        assertEquals(140, TimerCalculator.remainingForTicker(once, 60));
        assertEquals(0, TimerCalculator.remainingForTicker(once, 500));

        assertEquals(0, TimerCalculator.ticksToDisplaySeconds(0));
        assertEquals(1, TimerCalculator.ticksToDisplaySeconds(1));
        assertEquals(1, TimerCalculator.ticksToDisplaySeconds(20));
        assertEquals(2, TimerCalculator.ticksToDisplaySeconds(21));
    }

    @Test
    void moreThan99SecondsDrawsTwoDashes() {
        // 2400 ticks is 120 s, above 99, so two dash quads are drawn.
        TrafficLightBlockEntity be = ownSchedule(THREE_LIGHTS, 0, RED);
        be.setSchedule(new TrafficLightSchedule(true, new TrafficLightScheduleEntryData(2400, RED)));
        assertEquals(2, quads(render(be)));
    }

    @Test
    void twoLightsDrawOnTheFirstUnlitSlotElseTheLastLitOne() {
        // Unlearned remote lights draw a stale value, which needs the shown half of the blink.
        alignToSecond();
        // With green lit, slot 0 (red) is unlit, so the centre is 8 + 5 × (0.5 − 0) = 10.5.
        assertEquals(10.5, centerY(render(light(TWO_LIGHTS, REMOTE, GREEN))), 1.5);
        TrafficLightBlockEntity be = light(TWO_LIGHTS, REMOTE, RED);
        // With both slots red and lit, the last lit one, slot 1, gives 8 + 5 × (0.5 − 1) = 5.5.
        be.setColorSlots(RED, RED);
        assertEquals(5.5, centerY(render(be)), 1.5);
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private static TrafficLightBlockEntity light(TrafficLightModel model, TrafficLightControlType type, TrafficLightColor... on) {
        TrafficLightBlockEntity be = new TrafficLightBlockEntity(new class_2338(lights++, 64, 0), model);
        be.setControlType(type);
        be.setEnabledColors(List.of(on));
        return be;
    }

    private static TrafficLightBlockEntity ownSchedule(TrafficLightModel model, int ticker, TrafficLightColor... on) {
        TrafficLightBlockEntity be = light(model, OWN_SCHEDULE, on);
        be.setSchedule(SCHEDULE);
        be.setRunning(true);
        be.setTicker(ticker);
        return be;
    }

    /**
     * A fresh buffer per call, returned for every render type, so the list holds only this
     * render's vertices.
     */
    private static List<class_287.Vertex> render(TrafficLightBlockEntity be) {
        class_287 buffer = new class_287();
        new TrafficLightBlockEntityRenderer().renderBlock(new BERGraphics<>(be, new class_4587(), renderType -> buffer, 0), 0f);
        return buffer.vertices;
    }

    private static int quads(List<class_287.Vertex> vertices) { return vertices.size() / 4; }

    private static double centerY(List<class_287.Vertex> vertices) {
        return vertices.stream().mapToDouble(v -> v.position().y).average().orElseThrow();
    }

    private static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) ClientTickTracker.tick();
    }

    // Stale values show while globalTicks % 20 < 10
    private static void alignToSecond() { tick(20 - (int) (ClientTickTracker.getGlobalTicks() % 20)); }

    private static String resource(String name) throws Exception {
        return new String(CountdownTest.class.getResourceAsStream("/" + name).readAllBytes());
    }

    /**
     * Fails with the regex as its message when there is no match; otherwise returns the first
     * group.
     */
    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(m.find(), regex);
        return m.group(1);
    }
}
