package io.github.alviria.tlcountdown.mixin;

import de.mrjulsen.trafficcraft.block.entity.TrafficLightBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the private schedule ticker of TrafficCraft's traffic light block entity.
 */
@Mixin(TrafficLightBlockEntity.class)
public interface TrafficLightBlockEntityAccessor {

    /**
     * remap = false because ticker is TrafficCraft's field, with no Minecraft mapping to apply.
     */
    @Accessor(value = "ticker", remap = false)
    int tlcountdown$getTicker();
}
