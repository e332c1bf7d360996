// Stand-in for TrafficCraft's schedule entry: the colours it turns on, for how long.
package de.mrjulsen.trafficcraft.data;

import de.mrjulsen.trafficcraft.block.data.TrafficLightColor;

import java.util.List;

public final class TrafficLightScheduleEntryData {

    private final int durationTicks;
    private final List<TrafficLightColor> enabledColors;

    public TrafficLightScheduleEntryData(int durationTicks, TrafficLightColor... enabledColors) {
        this.durationTicks = durationTicks;
        this.enabledColors = List.of(enabledColors);
    }

    public int getDurationTicks() { return durationTicks; }

    public List<TrafficLightColor> getEnabledColors() { return enabledColors; }
}
