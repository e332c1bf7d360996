// Stand-in for Mixin's @Mixin: names the classes a mixin is applied to.
package org.spongepowered.asm.mixin;

public @interface Mixin {

    /**
     * Required here; Mixin defaults it to empty.
     */
    Class<?>[] value();
}
