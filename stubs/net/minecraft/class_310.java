// Stand-in for Minecraft's client (Minecraft).
package net.minecraft;

public final class class_310 {
}
