// Stand-in for Minecraft's client main: starts the client mods, joins a singleplayer world and plays
// each line typed, a chat command or an item that the server drops; then both worlds tick.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_7923;

public final class Main {

    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Listeners get null registry access, where Minecraft passes a real one.
        ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null));
        class_1937 server = new class_1937(false);
        class_1937 client = new class_1937(true);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            try {
                if (line.startsWith("/")) {
                    // Feedback is printed as plain text with § codes, not shown in the chat.
                    dispatcher.execute(line.substring(1), System.out::println);
                } else if (!line.isBlank()) {
                    class_1792 item = class_7923.field_41178.get(line.trim());
                    server.drop(item);
                    client.drop(item);
                }
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
            server.tick();
            client.tick();
            System.out.println("server " + server + ", client " + client);
        }
    }
}
