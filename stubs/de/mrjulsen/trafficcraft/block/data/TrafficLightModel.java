// Stand-in for TrafficCraft's traffic light models.
package de.mrjulsen.trafficcraft.block.data;

public enum TrafficLightModel {
    ONE_LIGHT, TWO_LIGHTS, THREE_LIGHTS;

    public int getLightsCount() { return ordinal() + 1; }
}
