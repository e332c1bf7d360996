package io.github.alviria.tlcountdown.client;

import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * Draws the countdown seconds in front of one light slot with SevenSegmentRenderer.
 *
 * - Lenses sit LENS_PITCH px apart, slot 0 the top one, their front face at z 13
 * - Values above 99 show two dashes; stale values blink
 */
public final class CountdownTextRenderer {

    private CountdownTextRenderer() {}

    private static final float LENS_PITCH    = 5f;
    private static final float BLOCK_CENTER  = 8f;     // lenses span x 6 to 10
    private static final float FRONT_Z       = 13.01f; // just in front of the lens face
    private static final float DIGIT_WIDTH   = 1.6f;
    private static final float DIGIT_HEIGHT  = 3f;
    private static final float DIGIT_GAP     = 0.4f;
    private static final float THICKNESS     = 0.4f;

    public static void renderOnSlot(
            class_4587 poseStack,
            class_4597 buffers,
            int slot,
            int lightsCount,
            int seconds,
            boolean stale,
            int color,
            int packedLight,
            long globalTicks
    ) {
        if (stale && globalTicks % 20 >= 10) return; // blink: shown half of each second

        String text = seconds > 99 ? "--" : Integer.toString(seconds);
        // For two digits: 2 × 1.6 + 0.4 = 3.6 px.
        float width = text.length() * DIGIT_WIDTH + (text.length() - 1) * DIGIT_GAP;
        // Slots are centred on the block. Three lights give y 13, 8 and 3 for slots 0 to 2; two
        // lights give 10.5 and 5.5.
        float centerY = BLOCK_CENTER + LENS_PITCH * ((lightsCount - 1) / 2f - slot);

        // The push and pop keep these translations off the caller's pose.
        poseStack.method_22903();
        poseStack.method_22904(BLOCK_CENTER, centerY, FRONT_Z);
        poseStack.method_22905(1f, -1f, 1f); // SevenSegmentRenderer draws with y growing downward
        // After the flip, this moves to the text's top-left corner so that its centre lands on (8,
        // centerY).
        poseStack.method_22904(-width / 2f, -DIGIT_HEIGHT / 2f, 0);
        for (char c : text.toCharArray()) {
            if (c == '-') {
                SevenSegmentRenderer.renderDash(poseStack, buffers, DIGIT_WIDTH, DIGIT_HEIGHT, THICKNESS, color, packedLight);
            } else {
                SevenSegmentRenderer.renderDigit(poseStack, buffers, c - '0', DIGIT_WIDTH, DIGIT_HEIGHT, THICKNESS, color, packedLight);
            }
            // Each digit advances 2 px, its width plus the gap.
            poseStack.method_22904(DIGIT_WIDTH + DIGIT_GAP, 0, 0);
        }
        poseStack.method_22909();
    }
}
