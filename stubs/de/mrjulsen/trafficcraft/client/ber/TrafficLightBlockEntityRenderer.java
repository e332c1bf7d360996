// Stand-in for TrafficCraft's traffic light renderer, with TrafficLightRendererMixin merged in as Mixin would.
package de.mrjulsen.trafficcraft.client.ber;

import de.mrjulsen.mcdragonlib.client.ber.BERGraphics;
import de.mrjulsen.trafficcraft.block.entity.TrafficLightBlockEntity;

import io.github.alviria.tlcountdown.mixin.TrafficLightRendererMixin;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import java.lang.reflect.Method;

public class TrafficLightBlockEntityRenderer {

    /** Runs the mixin's handler at the head; TrafficCraft's own drawing of the light is not rebuilt. */
    public void renderBlock(BERGraphics<TrafficLightBlockEntity> graphics, float partialTick) {
        try {
            Method handler = TrafficLightRendererMixin.class.getDeclaredMethod(
                    "tlcountdown$drawCountdown", BERGraphics.class, float.class, CallbackInfo.class);
            handler.setAccessible(true);
            handler.invoke(new TrafficLightRendererMixin(), graphics, partialTick, new CallbackInfo());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
