// The host example: does FML's, the server's and one local client's part for the two mods, and reads a console one line at a time.
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.lwjgl.glfw.GLFW;

public final class Host {
    /** Frames are drawn halfway between two ticks. */
    private static final float PARTIAL_TICK = 0.5f;
    /** GLFW's codes for the named keys; a letter, digit or other single character is its own upper-case code. */
    private static final Map<String, Integer> KEYS = Map.of("ESCAPE", GLFW.GLFW_KEY_ESCAPE, "ENTER", GLFW.GLFW_KEY_ENTER,
            "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE, "DELETE", GLFW.GLFW_KEY_DELETE, "SPACE", GLFW.GLFW_KEY_SPACE,
            "LEFT", GLFW.GLFW_KEY_LEFT, "RIGHT", GLFW.GLFW_KEY_RIGHT, "HOME", GLFW.GLFW_KEY_HOME, "END", GLFW.GLFW_KEY_END);
    private static final RegisterGuiLayersEvent GUI_LAYERS = new RegisterGuiLayersEvent();
    private static boolean modsLoaded;

    public final MinecraftServer server;
    private final Minecraft client = Minecraft.getInstance();

    /** Loads the mods (once per program), then starts a server on the world folder. */
    public Host(Path world) {
        loadMods();
        server = new MinecraftServer(world);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
    }

    /**
     * FML's part, as an integrated client and server: builds a bus and calls the constructor of each @Mod class whose id
     * META-INF/neoforge.mods.toml declares, registers the mods' @EventBusSubscriber classes for this side, then posts the
     * registration events on every mod bus.
     */
    private static synchronized void loadMods() {
        if (modsLoaded) return;
        modsLoaded = true;
        FMLEnvironment.dist = Dist.CLIENT;
        URL toml = Host.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        List<String> declared = new ArrayList<>();
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(read(toml));
        while (modId.find()) declared.add(modId.group(1));
        List<Class<?>> classes = modClasses(toml);
        Map<String, IEventBus> modBuses = new LinkedHashMap<>();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !declared.contains(mod.value())) continue;
            IEventBus bus = BusBuilder.builder().build();
            modBuses.put(mod.value(), bus);
            construct(type, bus, new ModContainer(mod.value()));
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !modBuses.containsKey(subscriber.modid()) || !List.of(subscriber.value()).contains(FMLEnvironment.dist)) continue;
            (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBuses.get(subscriber.modid()) : NeoForge.EVENT_BUS).register(type);
        }
        for (Event event : List.of(new RegisterPayloadHandlersEvent(), new RegisterKeyMappingsEvent(), GUI_LAYERS)) {
            modBuses.values().forEach(bus -> bus.post(event));
        }
    }

    private static String read(URL url) {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Every class under com/ixtaza in the folder or jar that holds the mods.toml. */
    private static List<Class<?>> modClasses(URL toml) {
        try {
            URI uri = toml.toURI();
            Path root = "jar".equals(uri.getScheme()) ? FileSystems.newFileSystem(uri, Map.of()).getPath("/") : Path.of(uri).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root.resolve("com/ixtaza"))) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                    String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    classes.add(Class.forName(name, false, Host.class.getClassLoader()));
                }
            }
            return classes;
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read the mod classes", e);
        }
    }

    /** The constructor is handed the mod bus, the container and the side, whichever it asks for. */
    private static void construct(Class<?> type, IEventBus bus, ModContainer container) {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] parameters = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            if (parameters[i] == IEventBus.class) args[i] = bus;
            else if (parameters[i] == ModContainer.class) args[i] = container;
            else if (parameters[i] == Dist.class) args[i] = FMLEnvironment.dist;
            else throw new IllegalStateException("Cannot pass a " + parameters[i] + " to " + type);
        }
        try {
            constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + type, e);
        }
    }

    /** Offline mode: the UUID comes from the name, so a player is the same after a restart. The first to join is the local client's player. */
    public ServerPlayer join(String name, boolean vanilla) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        ServerPlayer player = new ServerPlayer(server, server.overworld(), profile);
        player.setPos(0.5, -60, 0.5);
        player.onGround = true;
        LocalPlayer local = null;
        if (client.player == null) {
            local = new LocalPlayer(server.overworld(), profile);
            client.joinWorld(local, new ClientPacketListener(player));
        }
        player.connection = new ServerGamePacketListenerImpl(!vanilla, local);
        server.getPlayerList().placeNewPlayer(player);
        System.out.println(name + " joined the game" + (vanilla ? " without the mods" : ""));
        return player;
    }

    public void leave(ServerPlayer player) {
        if (client.player != null && client.player.getUUID().equals(player.getUUID())) client.disconnect();
        server.getPlayerList().remove(player);
        System.out.println(player.getGameProfile().getName() + " left the game");
    }

    public ServerPlayer player(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name + " is online");
        return player;
    }

    private CommandSourceStack source(String name) {
        return name == null ? server.createCommandSourceStack() : player(name).createCommandSourceStack();
    }

    /** Runs a command as the player, or as the console when name is null; returns its result. */
    public int run(String name, String command) {
        return server.getCommands().performPrefixedCommand(source(name), command);
    }

    public List<String> complete(String name, String partial) {
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        String line = partial.startsWith("/") ? partial.substring(1) : partial;
        return dispatcher.getCompletionSuggestions(dispatcher.parse(line, source(name))).join().getList().stream().map(Suggestion::getText).toList();
    }

    /** What does not fit in the inventory is dropped at the player's feet. */
    public void give(String name, String item, int count) {
        ServerPlayer player = player(name);
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(item)), count);
        String shown = stack.getHoverName().getString();
        if (!player.getInventory().add(stack)) player.drop(stack, false);
        System.out.println("Gave " + count + " [" + shown + "] to " + name);
    }

    /** Server and client ticks. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.tick();
        }
    }

    /** A key goes to the open screen, else to the key mappings; a client tick follows. */
    public void key(String name) {
        Integer code = name.length() == 1 ? Integer.valueOf(Character.toUpperCase(name.charAt(0))) : KEYS.get(name.toUpperCase(Locale.ROOT));
        if (code == null) throw new IllegalArgumentException("No key " + name);
        frame(0, 0);
        if (client.screen != null) client.screen.keyPressed(code, 0, 0);
        else KeyMapping.click(code);
        client.tick();
    }

    public void click(int x, int y) {
        frame(x, y);
        if (client.screen != null) client.screen.mouseClicked(x, y, 0);
    }

    public void type(String text) {
        frame(0, 0);
        if (client.screen != null) text.chars().forEach(c -> client.screen.charTyped((char) c, 0));
    }

    /** One frame with the mouse at (x, y): the camera angles event, the HUD layers, then the open screen with its tooltip. */
    public Frame frame(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(client.guiWidth, client.guiHeight);
        graphics.fill(0, 0, client.guiWidth, client.guiHeight, 0xFF6F8FAF);
        float roll = 0f;
        if (client.player != null) {
            roll = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(PARTIAL_TICK, 0f)).getRoll();
            for (LayeredDraw.Layer layer : GUI_LAYERS.getLayers()) layer.render(graphics, DeltaTracker.ZERO);
        }
        if (client.screen != null) client.screen.renderWithTooltip(graphics, mouseX, mouseY, PARTIAL_TICK);
        return new Frame(graphics, roll);
    }

    public record Frame(GuiGraphics graphics, float roll) {
    }

    public void shot(String file, int mouseX, int mouseY) {
        Frame frame = frame(mouseX, mouseY);
        try {
            ImageIO.write(frame.graphics().image(), "png", Path.of(file).toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.printf(Locale.ROOT, "Saved %s (camera roll %.2f)%n", file, frame.roll());
    }

    /** The local client leaves, then the server stops and saves. */
    public void stop() {
        if (client.player != null) client.disconnect();
        server.stopServer();
        System.out.println("Stopped the server");
    }

    /** One console line; false once the server has stopped. */
    public boolean console(String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join" -> join(words[1], words.length > 2 && words[2].equals("vanilla"));
            case "leave" -> leave(player(words[1]));
            case "op" -> server.getPlayerList().op(player(words[1]).getGameProfile());
            case "tab" -> System.out.println(String.join(", ", complete(words[1], line.substring(line.indexOf('/')))));
            case "give" -> give(words[1], words[2], words.length > 3 ? Integer.parseInt(words[3]) : 1);
            case "hold" -> player(words[1]).getInventory().selected = Integer.parseInt(words[2]);
            case "tick" -> {
                // The console ticks at the game's pace, 50 ms a tick, so what waits on the clock (such as the casino
                // screen's 150 ms between actions) sees the time pass.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    tick(1);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            case "key" -> key(words[1]);
            case "click" -> click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "type" -> type(line.substring("type ".length()));
            case "shot" -> shot(words[1], words.length > 3 ? Integer.parseInt(words[2]) : 0, words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "stop" -> {
                stop();
                return false;
            }
            default -> {
                if (line.startsWith("/")) run(null, line);
                else if (words.length > 1 && words[1].startsWith("/")) run(words[0], line.substring(words[0].length() + 1));
                else System.out.println("Unknown line: " + line);
            }
        }
        return true;
    }

    /** Arguments: the world folder (default run/world). Reads console lines from standard input until stop or the end. */
    public static void main(String[] args) throws IOException {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("java.awt.headless", "true");
        Host host = new Host(Path.of(args.length > 0 ? args[0] : "run/world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); ; line = in.readLine()) {
            if (line == null) {
                host.stop();
                return;
            }
            line = line.trim().startsWith("tab ") ? line.stripLeading() : line.trim(); // a tab line keeps its trailing space
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (!host.console(line)) return;
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
        }
    }
}
