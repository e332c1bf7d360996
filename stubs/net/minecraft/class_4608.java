// Stand-in for Minecraft's OverlayTexture.
package net.minecraft;

/**
 * field_21444 is 0 here; Minecraft's is nonzero.
 */
public final class class_4608 {

    private class_4608() {}

    /** No overlay. */
    public static final int field_21444 = 0;
}
