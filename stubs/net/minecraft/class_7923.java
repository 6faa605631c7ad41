// Stand-in for Minecraft: Registries, a few vanilla items.
package net.minecraft;

import java.util.List;

public final class class_7923 {

    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    static {
        for (String path : List.of("bone", "arrow", "rotten_flesh", "string", "dirt")) {
            field_41178.ids.put(new class_1792(), "minecraft:" + path);
        }
    }
}
