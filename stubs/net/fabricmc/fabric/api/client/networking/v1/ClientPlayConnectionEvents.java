// Stand-in for Fabric API's client connection events.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;
import net.minecraft.class_634;

/**
 * Only DISCONNECT here; Fabric also has INIT and JOIN.
 */
public interface ClientPlayConnectionEvents {

    Event<Disconnect> DISCONNECT =
            new Event<>(listeners -> (handler, client) -> listeners.forEach(l -> l.onPlayDisconnect(handler, client)));

    interface Disconnect {
        void onPlayDisconnect(class_634 handler, class_310 client);
    }
}
