// Stand-in for TrafficCraft's traffic light control types.
package de.mrjulsen.trafficcraft.block.data;

public enum TrafficLightControlType {
    STATIC, OWN_SCHEDULE, REMOTE
}
