// Stand-in for Minecraft's RenderType: only the one the digits are drawn with.
package net.minecraft;

public final class class_1921 {

    private static final class_1921 DIGITS = new class_1921();

    private class_1921() {}

    public static class_1921 method_49042() { return DIGITS; }
}
