// Stand-in for Minecraft's ClientPacketListener.
package net.minecraft;

public final class class_634 {
}
