// Stand-in for TrafficCraft's traffic light block entity, the client's copy; Mixin's accessor is applied.
package de.mrjulsen.trafficcraft.block.entity;

import de.mrjulsen.trafficcraft.block.TrafficLightBlock;
import de.mrjulsen.trafficcraft.block.data.TrafficLightColor;
import de.mrjulsen.trafficcraft.block.data.TrafficLightControlType;
import de.mrjulsen.trafficcraft.block.data.TrafficLightModel;
import de.mrjulsen.trafficcraft.data.TrafficLightSchedule;

import io.github.alviria.tlcountdown.mixin.TrafficLightBlockEntityAccessor;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Unlike TrafficCraft's block entity, which is a Minecraft BlockEntity, this stub has no
 * superclass; its position and state are final fields set in the constructor, and the state holds
 * only the model.
 */
public class TrafficLightBlockEntity implements TrafficLightBlockEntityAccessor {

    private final class_2338 pos;
    private final class_2680 state;
    private TrafficLightControlType controlType = TrafficLightControlType.STATIC;
    private TrafficLightSchedule schedule;
    private boolean running;
    private int ticker;
    private Collection<TrafficLightColor> enabledColors = List.of();
    private TrafficLightColor[] colorSlots = { TrafficLightColor.RED, TrafficLightColor.YELLOW, TrafficLightColor.GREEN };

    public TrafficLightBlockEntity(class_2338 pos, TrafficLightModel model) {
        this.pos   = pos;
        this.state = new class_2680(Map.of(TrafficLightBlock.MODEL, model));
    }

    public class_2338 method_11016() { return pos; }

    public class_2680 method_11010() { return state; }

    public TrafficLightControlType getControlType() { return controlType; }

    public void setControlType(TrafficLightControlType controlType) { this.controlType = controlType; }

    public TrafficLightSchedule getSchedule() { return schedule; }

    public void setSchedule(TrafficLightSchedule schedule) { this.schedule = schedule; }

    public boolean isRunning() { return running; }

    public void setRunning(boolean running) { this.running = running; }

    public void setTicker(int ticker) { this.ticker = ticker; }

    @Override
    public int tlcountdown$getTicker() { return ticker; }

    public Collection<TrafficLightColor> getEnabledColors() { return enabledColors; }

    public void setEnabledColors(Collection<TrafficLightColor> enabledColors) { this.enabledColors = enabledColors; }

    public int getColorSlotCount() { return colorSlots.length; }

    public TrafficLightColor getColorOfSlot(int slot) { return colorSlots[slot]; }

    public void setColorSlots(TrafficLightColor... colorSlots) { this.colorSlots = colorSlots; }

    public boolean isColorEnabled(TrafficLightColor color, boolean allowSimilar) {
        return enabledColors.stream().anyMatch(c -> c == color || allowSimilar && c.isSimilar(color));
    }
}
