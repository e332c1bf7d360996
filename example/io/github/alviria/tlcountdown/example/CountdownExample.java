/*
 * Runs a scripted 1201-tick session with no game. After the entrypoint registers its listeners,
 * each tick sets the OWN_SCHEDULE light as a server would and the REMOTE light as a controller
 * would, fires the end-of-tick event, then renders both lights. Every light is rendered on every
 * tick, but only each 100th tick is printed.
 */
package io.github.alviria.tlcountdown.example;

import de.mrjulsen.mcdragonlib.client.ber.BERGraphics;
import de.mrjulsen.trafficcraft.block.data.TrafficLightControlType;
import de.mrjulsen.trafficcraft.block.data.TrafficLightModel;
import de.mrjulsen.trafficcraft.block.entity.TrafficLightBlockEntity;
import de.mrjulsen.trafficcraft.client.ber.TrafficLightBlockEntityRenderer;
import de.mrjulsen.trafficcraft.data.TrafficLightSchedule;
import de.mrjulsen.trafficcraft.data.TrafficLightScheduleEntryData;

import io.github.alviria.tlcountdown.client.TLCountdownClient;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_287;
import net.minecraft.class_4587;

import java.util.List;

import static de.mrjulsen.trafficcraft.block.data.TrafficLightColor.*;

/**
 * Plays the host for a minute of client ticks (Fabric's start, TrafficCraft's server, a controller
 * switching the REMOTE light) and prints what the mod draws on both lights every 100 ticks.
 */
public final class CountdownExample {

    private CountdownExample() {}

    public static void main(String[] args) {
        // Must come before the loop, because END_CLIENT_TICK reaches only listeners registered by
        // then; without it the client tick count never advances.
        new TLCountdownClient().onInitializeClient(); // as Fabric does

        TrafficLightSchedule schedule = new TrafficLightSchedule(true,
                new TrafficLightScheduleEntryData(200, RED),
                new TrafficLightScheduleEntryData(20, RED, YELLOW),
                new TrafficLightScheduleEntryData(160, GREEN),
                new TrafficLightScheduleEntryData(60, YELLOW));
        TrafficLightBlockEntity own = new TrafficLightBlockEntity(new class_2338(0, 64, 0), TrafficLightModel.THREE_LIGHTS);
        own.setControlType(TrafficLightControlType.OWN_SCHEDULE);
        own.setSchedule(schedule);
        own.setRunning(true);
        TrafficLightBlockEntity remote = new TrafficLightBlockEntity(new class_2338(4, 64, 0), TrafficLightModel.TWO_LIGHTS);
        remote.setControlType(TrafficLightControlType.REMOTE);
        TrafficLightBlockEntityRenderer renderer = new TrafficLightBlockEntityRenderer();

        for (int tick = 0; tick <= 1200; tick++) {
            // The server: the entry's colours, sent with the ticker when they change
            int time = tick % schedule.getTotalDurationTicks();
            // The entry whose duration drives time below zero is the current one: at tick 210, 210
            // minus 200 leaves 10, and minus 20 gives -10, so red with yellow is on.
            for (TrafficLightScheduleEntryData entry : schedule.getEntries()) {
                time -= entry.getDurationTicks();
                if (time >= 0) continue;
                // Ticker and colours change only when the colours differ, so between changes the
                // ticker keeps the tick its phase began at.
                if (!entry.getEnabledColors().equals(own.getEnabledColors())) {
                    own.setTicker(tick);
                    own.setEnabledColors(entry.getEnabledColors());
                }
                break;
            }
            // The controller: red for 240 ticks, green for 180
            remote.setEnabledColors(List.of(tick % 420 < 240 ? RED : GREEN));

            // The registered listener ignores its client argument, so null serves.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(null);
            for (TrafficLightBlockEntity be : List.of(own, remote)) {
                // A fresh buffer per light per tick keeps each printout to that light's quads; the
                // lambda below returns this buffer for every render type.
                class_287 buffer = new class_287();
                renderer.renderBlock(new BERGraphics<>(be, new class_4587(), renderType -> buffer, 0xF000F0), 0f);
                if (tick % 100 != 0) continue;
                System.out.printf("tick %4d  %-12s %s%n", tick, be.getControlType(), be.getEnabledColors());
                // Vertices come in fours, one quad each; each quad's colour is printed once, from
                // its first vertex, and its fourth vertex ends the line.
                for (int i = 0; i < buffer.vertices.size(); i++) {
                    class_287.Vertex v = buffer.vertices.get(i);
                    if (i % 4 == 0) System.out.printf("    quad #%08X", v.color());
                    System.out.printf(" (%.2f %.2f %.2f)%s", v.position().x, v.position().y, v.position().z, i % 4 == 3 ? "\n" : "");
                }
            }
        }
    }
}
