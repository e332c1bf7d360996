// Stand-in for TrafficCraft's traffic light block: its model property.
package de.mrjulsen.trafficcraft.block;

import de.mrjulsen.trafficcraft.block.data.TrafficLightModel;
import net.minecraft.class_2769;

public final class TrafficLightBlock {

    private TrafficLightBlock() {}

    public static final class_2769<TrafficLightModel> MODEL = new class_2769<>();
}
