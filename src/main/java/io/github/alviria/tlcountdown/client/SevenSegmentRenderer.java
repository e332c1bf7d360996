/*
 * Draws digits and a dash as flat colored quads in the current pose, one quad per lit segment.
 * renderDigit looks up a digit's segment mask and draws each set segment through drawRect, and
 * renderDash draws a single middle bar. Both fetch their vertex consumer from the caller's buffer
 * source.
 */
package io.github.alviria.tlcountdown.client;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Utility that draws 7-segment digits using the caller-supplied MultiBufferSource.
 */
public final class SevenSegmentRenderer {

    private SevenSegmentRenderer() {}

    /**
     * Indexed by digit; bit 0 through bit 6 select segments a through g as tested in renderDigit.
     */
    private static final int[] DIGIT_SEGMENTS = {
            0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
            0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111
    };

    /**
     * Render a single digit into the provided buffers via the pose stack.
     *
     * @param poseStack   current transform stack
     * @param buffers     MultiBufferSource provided by the caller
     * @param digit       0-9
     * @param width       world-unit width of the digit
     * @param height      world-unit height
     * @param thickness   segment thickness
     * @param color       ARGB color
     * @param packedLight pre-computed light value
     */
    public static void renderDigit(
            class_4587 poseStack,
            class_4597 buffers,
            int digit,
            float width,
            float height,
            float thickness,
            int color,
            int packedLight
    ) {
        // Out-of-range digits draw nothing rather than fail on the table lookup.
        if (digit < 0 || digit > 9) return;
        int mask = DIGIT_SEGMENTS[digit];

        class_4588 vc = buffers.getBuffer(class_1921.method_49042());

        float w   = width;
        float h   = height;
        float t   = thickness;
        // Vertical segments each span half the height; with height 1 and thickness 0.1, b covers y
        // 0 to 0.5 and c covers 0.5 to 1, both at x width minus 0.1.
        float mid = h / 2f;

        if ((mask & 0b0000001) != 0) drawRect(vc, poseStack, 0,     0,        w,       t,       color, packedLight); // a
        if ((mask & 0b0000010) != 0) drawRect(vc, poseStack, w - t, 0,        t,       mid,     color, packedLight); // b
        if ((mask & 0b0000100) != 0) drawRect(vc, poseStack, w - t, mid,      t,       mid,     color, packedLight); // c
        if ((mask & 0b0001000) != 0) drawRect(vc, poseStack, 0,     h - t,    w,       t,       color, packedLight); // d
        if ((mask & 0b0010000) != 0) drawRect(vc, poseStack, 0,     mid,      t,       mid,     color, packedLight); // e
        if ((mask & 0b0100000) != 0) drawRect(vc, poseStack, 0,     0,        t,       mid,     color, packedLight); // f
        // The middle bar is centered on mid, so with height 1 and thickness 0.1 it covers y 0.45
        // to 0.55.
        if ((mask & 0b1000000) != 0) drawRect(vc, poseStack, 0,     mid - t/2, w,      t,       color, packedLight); // g
    }

    public static void renderDash(
            class_4587 poseStack,
            class_4597 buffers,
            float width,
            float height,
            float thickness,
            int color,
            int packedLight
    ) {
        class_4588 vc = buffers.getBuffer(class_1921.method_49042());
        // Same placement as segment g: a full-width bar centered on half the height.
        float mid = height / 2f;
        drawRect(vc, poseStack, 0, mid - thickness / 2f, width, thickness, color, packedLight);
    }

    private static void drawRect(
            class_4588 vc,
            class_4587 poseStack,
            float x, float y, float w, float h,
            int color,
            int packedLight
    ) {
        Matrix4f mat = poseStack.method_23760().method_23761();
        Matrix3f norm = poseStack.method_23760().method_23762();

        // The color is read as ARGB; for example, 0xFFFF0000 gives a 255, r 255, g 0 and b 0,
        // which are passed on in r, g, b, a order.
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >>  8) & 0xFF;
        int b =  color        & 0xFF;

        // The four corners go in the order (x,y), (x,y+h), (x+w,y+h), (x+w,y), each with a 0..1
        // pair matching its corner, all at z 0 with the vector (0,0,1).
        vc.method_22918(mat, x,     y,     0f).method_1336(r, g, b, a).method_22913(0f, 0f).method_22922(class_4608.field_21444).method_22916(packedLight).method_23763(norm, 0f, 0f, 1f).method_1344();
        vc.method_22918(mat, x,     y + h, 0f).method_1336(r, g, b, a).method_22913(0f, 1f).method_22922(class_4608.field_21444).method_22916(packedLight).method_23763(norm, 0f, 0f, 1f).method_1344();
        vc.method_22918(mat, x + w, y + h, 0f).method_1336(r, g, b, a).method_22913(1f, 1f).method_22922(class_4608.field_21444).method_22916(packedLight).method_23763(norm, 0f, 0f, 1f).method_1344();
        vc.method_22918(mat, x + w, y,     0f).method_1336(r, g, b, a).method_22913(1f, 0f).method_22922(class_4608.field_21444).method_22916(packedLight).method_23763(norm, 0f, 0f, 1f).method_1344();
    }
}
