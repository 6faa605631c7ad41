// Stand-in for Minecraft: World, the item entities lying in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_1937 {

    final List<class_1542> entities = new ArrayList<>();
    private final boolean client;

    public class_1937(boolean client) {
        this.client = client;
    }

    public boolean method_8608() {
        return client;
    }

    public void drop(class_1792 item) {
        entities.add(new class_1542(this, new class_1799(item)));
    }

    /**
     * Ticks only item entities, over a copy so one can remove itself; Minecraft's world ticks much
     * more.
     */
    public void tick() {
        List.copyOf(entities).forEach(class_1542::method_5773);
    }

    @Override
    public String toString() {
        return entities.stream().map(entity -> class_7923.field_41178.method_10221(entity.method_6983().method_7909())).toList().toString();
    }
}
