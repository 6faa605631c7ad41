// Stand-in for Fabric Loader: answers for the current launch of Knot.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public record FabricLoader(Path gameDir, Map<String, List<String>> entrypoints) {

    private static FabricLoader instance;

    public FabricLoader {
        instance = this;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) throws ReflectiveOperationException {
        List<T> built = new ArrayList<>();
        // An unknown key throws NullPointerException here; Fabric Loader returns an empty list.
        for (String name : entrypoints.get(key)) {
            built.add(type.cast(Class.forName(name, true, type.getClassLoader()).getConstructor().newInstance()));
        }
        return built;
    }
}
