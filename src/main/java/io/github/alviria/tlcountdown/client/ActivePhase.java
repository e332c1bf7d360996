package io.github.alviria.tlcountdown.client;

import de.mrjulsen.trafficcraft.block.data.TrafficLightColor;
import de.mrjulsen.trafficcraft.block.entity.TrafficLightBlockEntity;

/**
 * The phase a countdown is shown for, with the ARGB color it is drawn in.
 */
public enum ActivePhase {
    /**
     * ARGB with alpha FF, so fully opaque.
     */
    RED(0xFFFF2020),
    GREEN(0xFF20FF20),
    NONE(0);

    public final int color;

    ActivePhase(int color) { this.color = color; }

    public static ActivePhase detect(TrafficLightBlockEntity be) {
        // Passing true also accepts any colour that isSimilar matches with the one asked for.
        boolean red    = be.isColorEnabled(TrafficLightColor.RED, true);
        boolean yellow = be.isColorEnabled(TrafficLightColor.YELLOW, true);
        boolean green  = be.isColorEnabled(TrafficLightColor.GREEN, true);

        if (red && !yellow && !green) return RED;
        if (green && !red && !yellow) return GREEN;
        return NONE; // red+yellow, yellow or dark
    }
}
