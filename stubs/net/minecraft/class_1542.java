// Stand-in for Minecraft: ItemEntity, a dropped stack; no physics, pickup or despawning to tick.
package net.minecraft;

public class class_1542 {

    private final class_1937 world;
    private final class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack) {
        this.world = world;
        this.stack = stack;
    }

    public class_1937 method_73183() {
        return world;
    }

    public class_1799 method_6983() {
        return stack;
    }

    public void method_31472() {
        world.entities.remove(this);
    }

    public void method_5773() {
    }
}
