// Stand-in for Minecraft's BlockState: holds the values of its properties.
package net.minecraft;

import java.util.Map;

public final class class_2680 {

    private final Map<class_2769<?>, ?> values;

    public class_2680(Map<class_2769<?>, ?> values) { this.values = values; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        // An absent property gives null here; Minecraft's BlockState throws.
        return (T) values.get(property);
    }
}
