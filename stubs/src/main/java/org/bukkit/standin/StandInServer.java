// Stand-in for the Paper server (not the real one): the host's part. It loads plug-in jars from their plugin.yml,
// runs their commands, events and scheduler for one online player (not an operator) and a console, and prints
// what each console line did. It holds a few recipes of its own in the "minecraft" namespace.
package org.bukkit.standin;

import static org.bukkit.Material.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice.MaterialChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.inventory.SmithingTrimRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.inventory.StonecuttingRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads plug-in jars, registering each one's commands, aliases and permission defaults before
 * enabling it. main then passes each standard-input line to run, which handles a command, click,
 * drag or tab completion, advances the scheduler by one tick and reports the messages, sounds and
 * open menu that resulted. Unlike a real Paper server, there is only one non-operator player and a
 * console, and each run call ends with exactly one scheduler tick.
 */
public class StandInServer {
    private final Server server = new Server();
    private final File folder;
    private final Player player = new Player(false);
    private final Inventory playerInventory = new Inventory(null, 36, Component.text("Inventory"));
    private final List<Component> consoleMessages = new ArrayList<>();
    /**
     * Messages sent to this console are stored so that run can print them after the line finishes;
     * the real server console writes them to its log instead.
     */
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(Component message) {
            consoleMessages.add(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** plugins/<name>/ of each plug-in lies under folder. */
    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(server);
        // Only these ten recipes exist here, whereas a real Paper server registers every vanilla
        // recipe.
        server.addRecipe(new ShapedRecipe(key("chest"), new ItemStack(CHEST)).shape("PPP", "P P", "PPP")
                .setIngredient('P', new MaterialChoice(OAK_PLANKS)));
        server.addRecipe(new ShapedRecipe(key("crafting_table"), new ItemStack(CRAFTING_TABLE)).shape("PP", "PP")
                .setIngredient('P', new MaterialChoice(OAK_PLANKS)));
        server.addRecipe(new ShapelessRecipe(key("oak_planks"), new ItemStack(OAK_PLANKS, 4))
                .addIngredient(new MaterialChoice(OAK_LOG)));
        server.addRecipe(new FurnaceRecipe(key("glass"), new ItemStack(GLASS), new MaterialChoice(SAND), 0.1f, 200));
        server.addRecipe(new BlastingRecipe(key("iron_ingot_from_blasting_iron_ore"), new ItemStack(IRON_INGOT),
                new MaterialChoice(IRON_ORE), 0.7f, 100));
        server.addRecipe(new SmokingRecipe(key("cooked_beef_from_smoking"), new ItemStack(COOKED_BEEF),
                new MaterialChoice(BEEF), 0.35f, 100));
        server.addRecipe(new CampfireRecipe(key("baked_potato_from_campfire_cooking"), new ItemStack(BAKED_POTATO),
                new MaterialChoice(POTATO), 0.35f, 600));
        server.addRecipe(new StonecuttingRecipe(key("stone_bricks_from_stone_stonecutting"), new ItemStack(STONE_BRICKS),
                new MaterialChoice(STONE)));
        server.addRecipe(new SmithingTransformRecipe(key("netherite_sword_smithing"), new ItemStack(NETHERITE_SWORD),
                new MaterialChoice(NETHERITE_UPGRADE_SMITHING_TEMPLATE), new MaterialChoice(DIAMOND_SWORD),
                new MaterialChoice(NETHERITE_INGOT)));
        server.addRecipe(new SmithingTrimRecipe(key("coast_armor_trim_smithing_template_smithing_trim"),
                new MaterialChoice(COAST_ARMOR_TRIM_SMITHING_TEMPLATE), new MaterialChoice(DIAMOND_CHESTPLATE),
                new MaterialChoice(EMERALD)));
    }

    private static NamespacedKey key(String key) {
        return NamespacedKey.minecraft(key);
    }

    /** Usage: java -jar <this jar> <plug-in jar>...; then console lines from standard input. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        StandInServer host = new StandInServer(new File("."));
        for (String jar : args) {
            host.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        host.server.getScheduler().tick();
        System.out.println("Ready. Type /<command> (as the player), <command> (as the console), click <raw slot>,"
                + " drag <slot>, tab <command line> or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.strip().equals("stop"); ) {
            try {
                System.out.print(line.isBlank() ? "" : host.run(line));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        host.stop();
    }

    /** Reads plugin.yml through the loader, registers its commands and permissions, creates the main class and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        description.getCommands().forEach((name, properties) -> {
            PluginCommand command = new PluginCommand(name);
            server.registerCommand(name, command);
            Object aliases = properties == null ? null : properties.get("aliases");
            for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases)) {
                server.registerCommand(alias.toString(), command);
            }
        });
        description.getPermissions().forEach((name, properties) ->
                server.getPluginManager().addPermission(name, String.valueOf(properties.getOrDefault("default", "op"))));
        JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(folder, "plugins/" + description.getName()), loader);
        server.getPluginManager().addPlugin(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (Plugin plugin : server.getPluginManager().getPlugins()) {
            ((JavaPlugin) plugin).onDisable();
        }
    }

    public Server getServer() {
        return server;
    }

    public Player getPlayer() {
        return player;
    }

    /** What the console was told by the last line. */
    public List<Component> getConsoleMessages() {
        return consoleMessages;
    }

    /** Runs one console line, then a scheduler tick, and returns what it did. */
    public String run(String line) {
        player.getMessages().clear();
        player.getSounds().clear();
        consoleMessages.clear();
        StringBuilder out = new StringBuilder();
        line = line.stripLeading();
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        Inventory open = player.getOpenInventory();
        switch (words[0]) {
            case "click", "drag" -> {
                if (open == null) {
                    out.append("No menu is open.\n");
                    break;
                }
                int slot = Integer.parseInt(rest.strip());
                // Raw slots below the menu's size belong to the menu, and the rest map onto the
                // 36-slot player inventory; in a 27-slot menu, raw slot 30 becomes player slot 3.
                boolean inMenu = slot < open.getSize();
                InventoryInteractEvent event = words[0].equals("drag") ? new InventoryDragEvent(open)
                        : new InventoryClickEvent(player, open, inMenu ? open : playerInventory, inMenu ? slot : slot - open.getSize());
                server.getPluginManager().callEvent(event);
                out.append(words[0]).append(event.isCancelled() ? " cancelled\n" : " allowed\n");
            }
            case "tab" -> {
                String[] parts = rest.replaceFirst("^/", "").split(" ", -1);
                PluginCommand command = server.getPluginCommand(parts[0]);
                out.append("Completions: ").append(command == null ? List.of()
                        : command.tabComplete(player, parts[0], Arrays.copyOfRange(parts, 1, parts.length))).append('\n');
            }
            default -> {
                String[] parts = line.replaceFirst("^/", "").strip().split(" +");
                PluginCommand command = server.getPluginCommand(parts[0]);
                if (command == null) {
                    out.append("Unknown command: ").append(parts[0]).append('\n');
                } else if (!command.execute(line.startsWith("/") ? player : console, parts[0],
                        Arrays.copyOfRange(parts, 1, parts.length))) {
                    out.append("Usage: /").append(command.getName()).append('\n');
                }
            }
        }
        server.getScheduler().tick();
        player.getMessages().forEach(message -> out.append("To the player: ").append(plain(message)).append('\n'));
        consoleMessages.forEach(message -> out.append("To the console: ").append(plain(message)).append('\n'));
        player.getSounds().forEach(sound -> out.append("Sound: ").append(sound).append('\n'));
        Inventory menu = player.getOpenInventory();
        if (menu == null) {
            out.append(open == null ? "" : "The menu is closed.\n");
            return out.toString();
        }
        out.append("Menu: ").append(plain(menu.title())).append('\n');
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item != null) {
                out.append(String.format("  %2d: %s x%d", slot, item.getType(), item.getAmount()));
                ItemMeta meta = item.getItemMeta();
                if (meta.hasDisplayName()) {
                    out.append(" \"").append(plain(meta.displayName())).append('"');
                }
                if (Boolean.TRUE.equals(meta.getEnchantmentGlintOverride())) {
                    out.append(" (glint)");
                }
                List<Component> lore = meta.lore();
                for (Component loreLine : lore == null ? List.<Component>of() : lore) {
                    out.append(" | ").append(plain(loreLine));
                }
                out.append('\n');
            }
        }
        return out.toString();
    }

    public static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
