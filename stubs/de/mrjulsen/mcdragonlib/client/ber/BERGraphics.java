// Stand-in for DragonLib's BERGraphics: what a block entity renderer draws with.
package de.mrjulsen.mcdragonlib.client.ber;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

public record BERGraphics<T>(T blockEntity, class_4587 poseStack, class_4597 multiBufferSource, int packedLight) {
}
