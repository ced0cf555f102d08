// Stand-in for Minecraft's MinecraftServer: the overworld and nether, players, commands, recipes and registries; ticking and stopping post NeoForge's events.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels;
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final RecipeManager recipeManager = new RecipeManager();
    /** What was written to the server console, oldest first. */
    public final List<String> console = new ArrayList<>();

    /** The overworld keeps its data in world/data, the nether in world/DIM-1/data, as the game does. */
    public MinecraftServer(Path worldFolder) {
        // Only the overworld and the nether exist here; Minecraft also has the end, for which
        // getLevel here gives null.
        levels = Map.of(Level.OVERWORLD, level(Level.OVERWORLD, worldFolder), Level.NETHER, level(Level.NETHER, worldFolder.resolve("DIM-1")));
    }

    private ServerLevel level(ResourceKey<Level> dimension, Path folder) {
        return new ServerLevel(this, dimension, registryAccess, new DimensionDataStorage(folder.resolve("data"), registryAccess));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    /** Operators have level 4, everyone else 0. */
    public int getProfilePermissions(GameProfile profile) {
        // Every operator gets level 4 here; Minecraft reads each operator's own level from the ops
        // list.
        return playerList.isOp(profile) ? 4 : 0;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public void sendSystemMessage(Component message) {
        console.add(message.getString());
        System.out.println("[Server] " + message.getString().replaceAll("\u00A7.", ""));
    }

    public void tickServer() {
        // Only ServerTickEvent.Post is posted here; NeoForge also posts Pre, and Minecraft ticks
        // levels.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** Posts ServerStoppingEvent, disconnects everyone and saves the data of every level. */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.removeAll();
        levels.values().forEach(level -> level.getDataStorage().save());
    }
}
