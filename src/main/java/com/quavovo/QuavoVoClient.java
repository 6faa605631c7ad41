/*
 * Registers the /quavovo client command tree, whose branches show status, switch purging on or
 * off, list the purge list, reload it from disk, and add or remove items. Each branch calls into
 * QuavoVoConfig, which holds the enabled flag, the item list and the session removal count, and
 * saves every change. The config is loaded once before the command is registered and again on the
 * reload branch. Every handler returns 1 and answers through reply.
 */
package com.quavovo;

import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_2561;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client side mod.
 *
 * Removes item entities whose item is on the purge list from the local world.
 * The list and the on/off switch are managed with the /quavovo client command.
 */
public final class QuavoVoClient implements ClientModInitializer {

    public static final String MOD_ID = "quavovo";
    /**
     * Shared with QuavoVoConfig, which logs its read and write failures and its resolved item
     * count here.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("QuavoVo");

    @Override
    public void onInitializeClient() {
        // Loading before registration means the first status or list command already reflects the
        // file; load also writes the normalised list back to disk.
        QuavoVoConfig.load();
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("quavovo")
                        .executes(ctx -> status(ctx.getSource()))
                        .then(ClientCommandManager.literal("on")
                                .executes(ctx -> toggle(ctx.getSource(), true)))
                        .then(ClientCommandManager.literal("off")
                                .executes(ctx -> toggle(ctx.getSource(), false)))
                        .then(ClientCommandManager.literal("list")
                                .executes(ctx -> list(ctx.getSource())))
                        .then(ClientCommandManager.literal("reload")
                                .executes(ctx -> {
                                    // Rereads the file and clears the cached item set, so hand
                                    // edits take effect when the next item entity is checked.
                                    QuavoVoConfig.load();
                                    reply(ctx.getSource(), "Config reloaded.", class_124.field_1060);
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("add")
                                .then(ClientCommandManager.argument("item", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // A greedy string takes the rest of the input, spaces
                                            // included; addItem trims, lowercases and prefixes it,
                                            // so "Bone" is stored as "minecraft:bone", while the
                                            // reply echoes the text as typed.
                                            String id = StringArgumentType.getString(ctx, "item");
                                            // addItem returns false both for blank input and for
                                            // an id already on the list after normalising.
                                            if (QuavoVoConfig.addItem(id)) {
                                                reply(ctx.getSource(), "Now purging " + id, class_124.field_1060);
                                            } else {
                                                reply(ctx.getSource(), "Already in the list: " + id, class_124.field_1054);
                                            }
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("remove")
                                .then(ClientCommandManager.argument("item", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            String id = StringArgumentType.getString(ctx, "item");
                                            // removeItem normalises the same way, so "remove bone"
                                            // matches a stored "minecraft:bone".
                                            if (QuavoVoConfig.removeItem(id)) {
                                                reply(ctx.getSource(), "No longer purging " + id, class_124.field_1060);
                                            } else {
                                                reply(ctx.getSource(), "Not in the list: " + id, class_124.field_1061);
                                            }
                                            return 1;
                                        })))));
    }

    private static int status(FabricClientCommandSource source) {
        // The count lives only in memory and is not saved, so it restarts at zero each session.
        reply(source, "QuavoVo is " + (QuavoVoConfig.enabled() ? "ON" : "OFF")
                        + " - removed " + QuavoVoConfig.removedCount() + " item entities this session.",
                QuavoVoConfig.enabled() ? class_124.field_1060 : class_124.field_1061);
        return 1;
    }

    private static int toggle(FabricClientCommandSource source, boolean enabled) {
        // Saved at once; turning off only stops further removals, since entities already discarded
        // stay gone until the world resends them.
        QuavoVoConfig.setEnabled(enabled);
        reply(source, enabled
                        ? "QuavoVo enabled. Filtered drops will vanish from your client."
                        : "QuavoVo disabled. Already hidden drops come back on chunk reload or relog.",
                enabled ? class_124.field_1060 : class_124.field_1054);
        return 1;
    }

    private static int list(FabricClientCommandSource source) {
        // items() returns a copy of the list; an empty list prints just "Purging: ".
        reply(source, "Purging: " + String.join(", ", QuavoVoConfig.items()), class_124.field_1075);
        return 1;
    }

    /**
     * Every message gets the same "[QuavoVo] " prefix, with the message appended in the colour
     * passed in.
     */
    private static void reply(FabricClientCommandSource source, String message, class_124 colour) {
        source.sendFeedback(class_2561.method_43470("[QuavoVo] ")
                .method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(message).method_27692(colour)));
    }
}
