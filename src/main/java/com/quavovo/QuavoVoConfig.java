package com.quavovo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_7923;

/**
 * Holds the purge list in memory and works out which stacks to remove.
 * The list is stored in the config folder; the resolved set below is a cached rebuild of it.
 */
public final class QuavoVoConfig {

    private static final Path PATH =
            FabricLoader.getInstance().getConfigDir().resolve("quavovo.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** What is written to disk. List of the item ids to purge. */
    private static final class Data {
        boolean enabled = true;
        List<String> items = new ArrayList<>(List.of("minecraft:bone"));
    }

    private static Data data = new Data();

    /**
     * Resolved once per config change, so filtering an item entity is a single
     * field check and a hash lookup instead of comparing identifiers every
     * tick for every drop.
     */
    private static volatile Set<class_1792> resolved;

    /**
     * Counts for this session only. It is never written to disk and resets on restart.
     */
    private static long removedCount;

    private QuavoVoConfig() {
    }

    /** Reads the config, writing a default on first run. Safe to call again. */
    public static void load() {
        if (Files.exists(PATH)) {
            try (Reader reader = Files.newBufferedReader(PATH, StandardCharsets.UTF_8)) {
                Data loaded = GSON.fromJson(reader, Data.class);
                if (loaded != null) {
                    data = loaded;
                }
            } catch (Exception e) {
                // A file that cannot be parsed falls back to defaults, and the save() at the end
                // of load() then overwrites that file with them.
                QuavoVoClient.LOGGER.warn("Could not read {}, using defaults", PATH, e);
                data = new Data();
            }
        }
        // A file without an "items" key deserialises with a null list; the default is restored
        // instead.
        if (data.items == null) {
            data.items = new ArrayList<>(List.of("minecraft:bone"));
        }
        // Normalises and removes duplicates while keeping order: ["Bone", " minecraft:bone ", ""]
        // becomes ["minecraft:bone"].
        List<String> cleaned = new ArrayList<>();
        for (String raw : data.items) {
            String id = normalise(raw);
            if (id != null && !cleaned.contains(id)) {
                cleaned.add(id);
            }
        }
        data.items = cleaned;
        // Cleared before saving so the next tick re-resolves against the new list.
        resolved = null;
        save();
    }

    public static void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            QuavoVoClient.LOGGER.warn("Could not write {}", PATH, e);
        }
    }

    /** Accepts "bone" or "minecraft:bone" and returns the full id, or null if the input is null or blank. */
    private static String normalise(String raw) {
        if (raw == null) {
            return null;
        }
        String id = raw.trim().toLowerCase(Locale.ROOT);
        if (id.isEmpty()) {
            return null;
        }
        // "bone" becomes "minecraft:bone". "mymod:gem" is kept as it is. Case is folded with ROOT
        // so the result does not depend on the locale.
        return id.contains(":") ? id : "minecraft:" + id;
    }

    /**
     * True if this stack should be removed. Called once per item entity per client tick.
     */
    public static boolean shouldRemove(class_1799 stack) {
        if (!data.enabled) {
            return false;
        }
        // Reads the volatile field once so a concurrent reset cannot turn the check into a null
        // dereference.
        Set<class_1792> items = resolved;
        if (items == null) {
            items = resolve();
        }
        // The isEmpty check skips the hash lookup when no listed id resolved to an item.
        return !items.isEmpty() && items.contains(stack.method_7909());
    }

    /**
     * Synchronized and re-checks the field, so concurrent callers build the set only once.
     */
    private static synchronized Set<class_1792> resolve() {
        Set<class_1792> items = resolved;
        if (items != null) {
            return items;
        }
        items = new HashSet<>();
        for (class_1792 item : class_7923.field_41178) {
            // Ids that match no registered item are silently ignored. They stay in the file but
            // remove nothing.
            if (data.items.contains(class_7923.field_41178.method_10221(item).toString())) {
                items.add(item);
            }
        }
        QuavoVoClient.LOGGER.info("Purging {} item type(s) client side: {}", items.size(), data.items);
        resolved = items;
        return items;
    }

    public static void countRemoval() {
        removedCount++;
    }

    public static long removedCount() {
        return removedCount;
    }

    public static boolean enabled() {
        return data.enabled;
    }

    public static void setEnabled(boolean enabled) {
        data.enabled = enabled;
        save();
    }

    public static List<String> items() {
        // Returns an unmodifiable copy so callers cannot change the list without resetting the
        // cache and saving.
        return List.copyOf(data.items);
    }

    /** @return {@code false} if the item was already on the list or the input was blank. */
    public static boolean addItem(String raw) {
        String id = normalise(raw);
        if (id == null || data.items.contains(id)) {
            return false;
        }
        data.items.add(id);
        resolved = null;
        save();
        return true;
    }

    public static boolean removeItem(String raw) {
        String id = normalise(raw);
        if (id == null || !data.items.remove(id)) {
            return false;
        }
        resolved = null;
        save();
        return true;
    }
}
