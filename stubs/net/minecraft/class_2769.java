// Stand-in for Minecraft's block state Property: the key of one BlockState value.
package net.minecraft;

public final class class_2769<T extends Comparable<T>> {
}
