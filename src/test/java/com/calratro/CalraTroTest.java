/*
 * Drives the whole plug-in through a test host: each test builds a fresh host in a temporary
 * directory, adds recipes, loads the plug-in and ticks the scheduler once. Commands and clicks
 * then go through run(), and the helpers read back the player's open menu, its holder, slot names,
 * lore and the messages sent. Every helper looks at whichever menu the last command or click left
 * open, so the order of the calls in a test matters. The nested Rules class covers icon, lore and
 * message details.
 */
package com.calratro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calratro.utils.MenuHolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice.MaterialChoice;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.standin.StandInServer;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plug-in as the stand-in server loads it: plugin.yml, onEnable, the first tick, console lines.
 */
class CalraTroTest {

    /**
     * A new directory for each test; the plug-in's config.yml is written under it, which is the
     * file editConfig changes.
     */
    @TempDir
    File dir;
    StandInServer host;
    CalraTro plugin;

    /** The stand-in's ten "minecraft" recipes (index: chest, crafting table, planks, furnace, blasting, smoking,
     * campfire, stonecutting, smithing transform, trim), the given ones, and a first tick. */
    void start(Recipe... extra) throws Exception {
        host = new StandInServer(dir);
        for (Recipe recipe : extra) {
            Bukkit.addRecipe(recipe);
        }
        // The recipes are added before the load so they are present when the plug-in reads them.
        plugin = (CalraTro) host.load(getClass().getClassLoader());
        // The recipes are only read on this first tick; the first test shows a count of zero
        // before it.
        host.getServer().getScheduler().tick();
    }

    /**
     * One stick makes a valid shapeless recipe, and the namespace decides which source the recipe
     * is grouped under.
     */
    static Recipe recipe(String namespace, String key, Material result) {
        return new ShapelessRecipe(new NamespacedKey(namespace, key), new ItemStack(result))
                .addIngredient(new MaterialChoice(Material.STICK));
    }

    String run(String line) {
        return host.run(line);
    }

    /**
     * Null after a close click, which the close tests assert.
     */
    Inventory menu() {
        return host.getPlayer().getOpenInventory();
    }

    /**
     * Throws ClassCastException if the open inventory's holder is not a MenuHolder, such as a
     * plain chest.
     */
    MenuHolder holder() {
        return (MenuHolder) menu().getHolder();
    }

    String name(int slot) {
        return StandInServer.plain(menu().getItem(slot).getItemMeta().displayName());
    }

    List<String> lore(int slot) {
        return menu().getItem(slot).getItemMeta().lore().stream().map(StandInServer::plain).toList();
    }

    Material type(int slot) {
        return menu().getItem(slot).getType();
    }

    /**
     * Uses the player's messages when there are any and the console's otherwise, joined one per
     * line as plain text.
     */
    String told() {
        List<Component> messages = host.getPlayer().getMessages().isEmpty() ? host.getConsoleMessages() : host.getPlayer().getMessages();
        return String.join("\n", messages.stream().map(StandInServer::plain).toList());
    }

    /**
     * A plain text replacement in config.yml; it has no effect until a reload command runs, and a
     * string that does not match leaves the file unchanged without any error.
     */
    void editConfig(String from, String to) throws Exception {
        Path config = dir.toPath().resolve("plugins/CalraTro/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    /**
     * The keyless lambda recipe has no namespace and is expected under "unknown"; "minecraft"
     * comes first and the other sources follow in alphabetical order.
     */
    @Test
    void enableLoadsRecipesOneTickLaterGroupedBySource() throws Exception {
        host = new StandInServer(dir);
        Bukkit.addRecipe(recipe("zeta", "a", Material.APPLE));
        Bukkit.addRecipe(recipe("alpha", "b", Material.BREAD));
        Bukkit.addRecipe(() -> new ItemStack(Material.TNT));
        plugin = (CalraTro) host.load(getClass().getClassLoader());
        assertEquals(0, plugin.getRecipeManager().getTotalRecipeCount());

        host.getServer().getScheduler().tick();
        assertEquals(List.of("minecraft", "alpha", "unknown", "zeta"), List.copyOf(plugin.getRecipeManager().getPluginNames()));
        // The ten built-in recipes plus the three added here.
        assertEquals(13, plugin.getRecipeManager().getTotalRecipeCount());
        assertTrue(new File(dir, "plugins/CalraTro/config.yml").exists());
    }

    /**
     * The main menu is expected to show one icon per source from slot 0, with the controls on the
     * bottom row.
     */
    @Test
    void craftsOpensTheMainMenu() throws Exception {
        start(recipe("alpha", "a", Material.APPLE));
        run("/crafts");
        assertEquals("✦ Просмотр крафтов ✦", StandInServer.plain(menu().title()));
        assertEquals(MenuHolder.MenuType.MAIN_MENU, holder().getMenuType());
        assertEquals("Майнкрафт (Ванилла)", name(0));
        assertEquals(Material.CRAFTING_TABLE, type(0));
        assertTrue(menu().getItem(0).getItemMeta().getEnchantmentGlintOverride());
        assertTrue(lore(0).contains("Рецептов: 10"));
        assertEquals("Alpha", name(1));
        // Eleven is minecraft's ten plus alpha's one, and two sources fit on one page.
        assertTrue(lore(49).containsAll(List.of("Всего источников: 2", "Всего рецептов: 11", "Страница: 1/1")));
        assertEquals(Material.SUNFLOWER, type(47));
        assertEquals(Material.BARRIER, type(51));
        // Slot 53 is a grey pane rather than a next arrow because there is no second page.
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, type(53));
    }

    @Test
    void craftsWithSourceOpensItsListOrTellsWhy() throws Exception {
        start();
        run("/crafts MINECRAFT");
        assertEquals(MenuHolder.MenuType.PLUGIN_RECIPES, holder().getMenuType());
        assertEquals("minecraft", holder().getPluginNamespace());
        assertEquals("✦ Сундук", name(0));

        run("/crafts nosuch");
        assertEquals("Источник nosuch не найден!", told());
        run("crafts");
        assertEquals("Эта команда доступна только игрокам!", told());
    }

    /**
     * Thirty-six extra sources plus minecraft make 37, one more than the 36 a page shows, so page
     * 1 holds only src35.
     */
    @Test
    void mainMenuClicksPageOpenRefreshAndClose() throws Exception {
        Recipe[] sources = new Recipe[36];
        for (int i = 0; i < sources.length; i++) {
            sources[i] = recipe(String.format("src%02d", i), "r", Material.APPLE);
        }
        start(sources);
        run("/crafts");
        assertEquals(Material.ARROW, type(53));
        run("click 53");
        assertEquals(1, holder().getPage());
        assertEquals("Src35", name(0));
        // Next on the last page keeps the page unchanged.
        run("click 53");
        assertEquals(1, holder().getPage());
        run("click 45");
        assertEquals(0, holder().getPage());

        // Added after the load, so it only appears after the refresh button at slot 47; the total
        // becomes 10 + 36 + 1 = 47.
        Bukkit.addRecipe(recipe("src00", "new", Material.BREAD));
        run("click 47");
        assertTrue(lore(49).contains("Всего рецептов: 47"));
        // Slot 1 is src00 because minecraft takes slot 0.
        run("click 1");
        assertEquals("src00", holder().getPluginNamespace());
        run("/crafts");
        // The main menu closes from slot 51.
        run("click 51");
        assertNull(menu());
    }

    /**
     * Thirty-seven recipes from one source: the 36 apples fill page 0, and the bread, key r36,
     * sits alone on page 1.
     */
    @Test
    void recipeListClicksPageOpenBackAndClose() throws Exception {
        Recipe[] many = new Recipe[37];
        for (int i = 0; i < many.length; i++) {
            many[i] = recipe("many", "r" + i, i < 36 ? Material.APPLE : Material.BREAD);
        }
        start(many);
        run("/crafts many");
        run("click 53");
        assertEquals(1, holder().getPage());
        assertEquals("✦ Хлеб", name(0));
        run("click 45");
        assertEquals(0, holder().getPage());
        run("click 53");

        run("click 0");
        assertEquals(MenuHolder.MenuType.RECIPE_DETAIL, holder().getMenuType());
        assertEquals("many:r36", holder().getRecipeKey());
        // Going back from a detail view returns to the page it was opened from, here page 1.
        run("click 45");
        assertEquals(MenuHolder.MenuType.PLUGIN_RECIPES, holder().getMenuType());
        assertEquals(1, holder().getPage());

        run("click 48");
        assertEquals(MenuHolder.MenuType.MAIN_MENU, holder().getMenuType());
        run("/crafts many");
        // In the recipe list the close button is slot 50, and slot 48 leads back to the main menu.
        run("click 50");
        assertNull(menu());
    }

    /**
     * The built-in recipes keep the order listed in start(), so click 0 opens the chest, 1 the
     * crafting table, 3 the furnace and 8 the smithing transform.
     */
    @Test
    void recipeDetailShowsTheLayoutOfItsType() throws Exception {
        start();
        run("/crafts minecraft");
        run("click 0");
        // The grid starts at slot 10, the result is at 24 and the information item is at 40.
        assertEquals(Material.OAK_PLANKS, type(10));
        assertEquals("Пустой слот", name(20));
        assertEquals(Material.CHEST, type(24));
        assertTrue(lore(40).contains("Ключ: minecraft:chest"));

        run("click 45");
        run("click 1");
        for (int slot : new int[] {10, 11, 19, 20}) {
            assertEquals(Material.OAK_PLANKS, type(slot));
        }
        // Grid cells that a 2x2 recipe leaves unused in the 3x3 area (slots 10 to 12, 19 to 21 and
        // 28 to 30) show light grey panes.
        for (int slot : new int[] {12, 21, 28, 29, 30}) {
            assertEquals(Material.LIGHT_GRAY_STAINED_GLASS_PANE, type(slot));
        }

        run("click 45");
        run("click 3");
        // A cooking recipe puts its input at slot 20 and its station at 29, with experience and
        // time in the lore.
        assertEquals(Material.SAND, type(20));
        assertEquals(Material.FURNACE, type(29));
        assertTrue(lore(29).containsAll(List.of("Опыт: 0.1", "Время: 200 тиков")));
        assertTrue(lore(40).contains("Время: 200 тиков"));

        run("click 45");
        run("click 8");
        // A smithing transform puts the template at 10, the base at 19, the addition at 28, the
        // table at 20 and the result at 24.
        assertEquals(List.of("[Шаблон]"), lore(10));
        assertEquals(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, type(10));
        assertEquals(Material.DIAMOND_SWORD, type(19));
        assertEquals(Material.NETHERITE_INGOT, type(28));
        assertEquals(Material.SMITHING_TABLE, type(20));
        assertEquals(Material.NETHERITE_SWORD, type(24));
    }

    /**
     * Reload reads the edited message again and also counts the recipes again: alpha was added
     * after start, and the counts still come out as 11 recipes and 2 sources.
     */
    @Test
    void reloadReadsTheConfigAgainAndReportsTheCounts() throws Exception {
        start();
        editConfig("CalraTro перезагружен!", "Готово!");
        Bukkit.addRecipe(recipe("alpha", "a", Material.APPLE));
        run("cv перезагрузить");
        assertEquals("Готово! Рецептов: 11, источников: 2", told());
    }

    /**
     * Commands without a leading slash are run here, and the Russian aliases are expected to give
     * the same output as the English ones.
     */
    @Test
    void statsAndListShowTheSources() throws Exception {
        start(recipe("alpha", "a", Material.APPLE));
        run("calratro stats");
        assertEquals("=== Статистика CalraTro ===\nВсего рецептов: 11\nИсточники:\n  • minecraft: 10\n  • alpha: 1", told());
        run("cv список");
        assertEquals("Зарегистрированные источники:\n  minecraft (10 рецептов)\n  alpha (1 рецептов)", told());
    }

    /**
     * The expected result is that the player is refused /cv while a bare "cv" and an unknown
     * subcommand both print the same help text.
     */
    @Test
    void cvNeedsTheAdminPermissionAndFallsBackToHelp() throws Exception {
        start();
        run("/cv");
        assertEquals("У вас нет прав на эту команду!", told());
        run("cv");
        String help = told();
        assertTrue(help.startsWith("=== Помощь CalraTro ==="));
        run("cv nosuch");
        assertEquals(help, told());
    }

    /**
     * An empty prefix lists all six subcommands, the prefix match ignores case, and a second
     * argument completes to nothing.
     */
    @Test
    void tabCompletesTheFirstArgumentByPrefix() throws Exception {
        start();
        assertTrue(run("tab cv ").contains("[reload, stats, list, перезагрузить, статистика, список]"));
        assertTrue(run("tab cv ST").contains("[stats]"));
        assertTrue(run("tab cv сп").contains("[список]"));
        assertTrue(run("tab cv list x").contains("[]"));
    }

    @Test
    void menuClicksAndDragsAreCancelledOnlyInPluginMenus() throws Exception {
        start();
        run("/crafts minecraft");
        // Slot 60 is beyond the 54 slots of the menu, yet the click is still cancelled and the
        // menu stays open.
        assertTrue(run("click 60").contains("click cancelled"));
        assertEquals("minecraft", holder().getPluginNamespace());
        assertTrue(run("click 40").contains("click cancelled"));
        assertTrue(run("drag 3").contains("drag cancelled"));

        // A chest with a null holder is not a plugin menu, so clicks and drags in it go through.
        host.getPlayer().openInventory(Bukkit.createInventory(null, 27, Component.text("Сундук")));
        assertTrue(run("click 0").contains("click allowed"));
        assertTrue(run("drag 0").contains("drag allowed"));
    }

    @Test
    void clicksPlayTheConfiguredSoundsAndIgnoreUnknownOnes() throws Exception {
        start();
        run("/crafts");
        run("click 0");
        assertEquals(List.of(Sound.UI_BUTTON_CLICK), host.getPlayer().getSounds());

        // An unknown sound name after a reload plays nothing, but the click still opens the
        // source.
        editConfig("UI_BUTTON_CLICK", "NO_SUCH_SOUND");
        run("cv reload");
        run("/crafts");
        run("click 0");
        assertTrue(host.getPlayer().getSounds().isEmpty());
        assertEquals("minecraft", holder().getPluginNamespace());
    }

    @Nested
    class Rules {

        /**
         * The chest recipe's lore is expected to show seven bullet lines, the last one being the
         * overflow line; planks show an amount of 4.
         */
        @Test
        void recipeIconsKeepNamesAmountsAndCapIngredients() throws Exception {
            ItemStack named = new ItemStack(Material.DIAMOND_SWORD);
            ItemMeta meta = named.getItemMeta();
            meta.displayName(Component.text("Экскалибур"));
            named.setItemMeta(meta);
            start(new ShapelessRecipe(new NamespacedKey("alpha", "sword"), named).addIngredient(new MaterialChoice(Material.STICK)),
                    () -> new ItemStack(Material.TNT));
            run("/crafts minecraft");
            assertEquals(7, lore(0).stream().filter(line -> line.startsWith("  • ")).count());
            assertTrue(lore(0).contains("  • ... и ещё"));
            assertEquals(4, menu().getItem(2).getAmount());
            assertTrue(lore(2).contains("Количество: 4"));
            assertTrue(lore(4).containsAll(List.of("Результат: Железный слиток", "  • Iron Ore")));
            assertEquals(Material.PAPER, type(9));

            run("/crafts alpha");
            assertEquals("✦ Экскалибур", name(0));
            // A keyless recipe has no key line in its lore, and its detail view holds a null
            // recipe key.
            run("/crafts unknown");
            assertFalse(lore(0).stream().anyMatch(line -> line.startsWith("Ключ")));
            run("click 0");
            assertNull(holder().getRecipeKey());
        }

        /**
         * Clicks 4 to 7 open blasting, smoking, campfire and stonecutting, and each is expected to
         * show its station both at slot 29 and at slot 4.
         */
        @Test
        void detailPicksTheIconOfEachCookingAndSmithingType() throws Exception {
            start();
            Material[] stations = {Material.BLAST_FURNACE, Material.SMOKER, Material.CAMPFIRE, Material.STONECUTTER};
            for (int i = 0; i < stations.length; i++) {
                run("/crafts minecraft");
                run("click " + (4 + i));
                assertEquals(stations[i], type(29));
                assertEquals(stations[i], type(4));
            }
            run("/crafts minecraft");
            run("click 9");
            assertEquals(List.of("[Шаблон отделки]"), lore(10));
            assertEquals("Кузнечный стол (Отделка)", name(20));
            assertEquals(Material.BLACK_STAINED_GLASS_PANE, type(24));
        }

        /**
         * A source in the "calratro" namespace gets a command block icon, and a message key
         * missing from the config is expected to produce a not-found text that names the key.
         */
        @Test
        void sourceIconsAndMissingMessages() throws Exception {
            start(recipe("calratro", "a", Material.APPLE));
            run("/crafts");
            assertEquals(Material.COMMAND_BLOCK, type(1));

            editConfig("player-only", "gone");
            run("cv reload");
            run("crafts");
            assertEquals("Сообщение не найдено: player-only", told());
        }
    }
}
