package io.github.alviria.tlcountdown.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

/**
 * Client entrypoint: drives the tick counter and the learner's expiry, and forgets all lights on disconnect.
 */
public final class TLCountdownClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ClientTickTracker.tick();
            RemoteScheduleLearner.tick();
        });
        // Forgets every seen ticker and learned light, so after rejoining each countdown starts
        // afresh from the server's values.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            ClientTickTracker.clear();
            RemoteScheduleLearner.clear();
        });
    }
}
