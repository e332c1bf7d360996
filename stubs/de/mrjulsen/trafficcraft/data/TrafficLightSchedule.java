// Stand-in for TrafficCraft's schedule: entries run one after another, repeated when looping.
package de.mrjulsen.trafficcraft.data;

import java.util.List;

public final class TrafficLightSchedule {

    private final boolean loop;
    private final List<TrafficLightScheduleEntryData> entries;

    public TrafficLightSchedule(boolean loop, TrafficLightScheduleEntryData... entries) {
        this.loop    = loop;
        this.entries = List.of(entries);
    }

    public List<TrafficLightScheduleEntryData> getEntries() { return entries; }

    public boolean isLoop() { return loop; }

    public int getTotalDurationTicks() {
        return entries.stream().mapToInt(TrafficLightScheduleEntryData::getDurationTicks).sum();
    }
}
