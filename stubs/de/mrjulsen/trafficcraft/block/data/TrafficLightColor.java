// Stand-in for TrafficCraft's traffic light colours.
package de.mrjulsen.trafficcraft.block.data;

public enum TrafficLightColor {
    NONE, RED, YELLOW, GREEN;

    public boolean isSimilar(TrafficLightColor other) { return this == other; }
}
