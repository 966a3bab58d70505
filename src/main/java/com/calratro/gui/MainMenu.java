/*
 * Builds the 54-slot source-selection menu. The top four rows show one icon per recipe namespace,
 * 36 per page, each with its recipe count. The bottom two rows are a glass-pane border, and
 * statistics, paging arrows, a refresh button and a close button are laid over it. A MenuHolder
 * carrying the menu type and the clamped page is attached to the inventory.
 */
package com.calratro.gui;

import com.calratro.CalraTro;
import com.calratro.utils.ItemBuilder;
import com.calratro.utils.MenuHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MainMenu {

    private final CalraTro plugin;

    // Predefined icons for known plugins
    private static final Map<String, Material> PLUGIN_ICONS = new HashMap<>();

    static {
        PLUGIN_ICONS.put("minecraft", Material.CRAFTING_TABLE);
    }

    public MainMenu(CalraTro plugin) {
        this.plugin = plugin;
    }

    public void open(Player player, int page) {
        Set<String> plugins = plugin.getRecipeManager().getPluginNames();
        // Copied into a list for index access. Slot order follows the set's iteration order.
        List<String> pluginList = new ArrayList<>(plugins);

        int totalPlugins = pluginList.size();
        int itemsPerPage = 36; // Row 1-4 (slots 0-35)
        // There is always at least one page. For example, 37 namespaces give ceil(37/36) = 2
        // pages, and 0 namespaces give 1.
        int totalPages = Math.max(1, (int) Math.ceil((double) totalPlugins / itemsPerPage));
        // Clamps out-of-range requests: page -1 becomes 0, and page 5 with 2 pages becomes 1.
        page = Math.max(0, Math.min(page, totalPages - 1));

        MenuHolder holder = new MenuHolder(MenuHolder.MenuType.MAIN_MENU);
        holder.setPage(page);

        Inventory inv = Bukkit.createInventory(holder, 54,
            ItemBuilder.colorize("&8&l✦ &6&lПросмотр крафтов &8&l✦"));

        // Fill the two bottom rows with border
        ItemStack border = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name("&7").build();
        // Slots 36 to 53 are the bottom two rows. The control items placed later overwrite single
        // panes among them.
        for (int i = 36; i < 54; i++) {
            inv.setItem(i, border);
        }

        // Add plugin items
        int startIndex = page * itemsPerPage;
        // On the last page the range stops at the total. For example, page 1 with 37 namespaces
        // shows only index 36, in slot 0.
        int endIndex = Math.min(startIndex + itemsPerPage, totalPlugins);

        for (int i = startIndex; i < endIndex; i++) {
            String namespace = pluginList.get(i);
            int recipeCount = plugin.getRecipeManager().getRecipesForPlugin(namespace).size();

            Material icon = getIconForPlugin(namespace);
            String displayName = formatPluginName(namespace);

            List<String> lore = new ArrayList<>();
            lore.add("");
            lore.add("&7Рецептов: &e" + recipeCount);
            lore.add("&7Источник: &8" + namespace);
            lore.add("");
            lore.add("&aНажмите для просмотра →");

            ItemStack item = new ItemBuilder(icon)
                .name("&6&l" + displayName)
                .lore(lore)
                .glow()
                .build();

            // Subtracting startIndex makes each page start filling at slot 0.
            inv.setItem(i - startIndex, item);
        }

        // Navigation items in bottom row
        // Info item
        int totalRecipes = plugin.getRecipeManager().getTotalRecipeCount();
        ItemStack info = new ItemBuilder(Material.BOOK)
            .name("&e&lСтатистика")
            .lore(
                "",
                "&7Всего источников: &f" + totalPlugins,
                "&7Всего рецептов: &f" + totalRecipes,
                "&7Страница: &f" + (page + 1) + "/" + totalPages,
                ""
            )
            .build();
        inv.setItem(49, info);

        // Previous page
        if (page > 0) {
            // Page labels are 1-based. From the 0-based page p, the previous page shows as p and
            // the next as p + 2.
            ItemStack prev = new ItemBuilder(Material.ARROW)
                .name("&e← Предыдущая страница")
                .lore("&7Страница " + page + "/" + totalPages)
                .build();
            inv.setItem(45, prev);
        }

        // Next page
        if (page < totalPages - 1) {
            ItemStack next = new ItemBuilder(Material.ARROW)
                .name("&eСледующая страница →")
                .lore("&7Страница " + (page + 2) + "/" + totalPages)
                .build();
            inv.setItem(53, next);
        }

        // Refresh button
        ItemStack refresh = new ItemBuilder(Material.SUNFLOWER)
            .name("&a&lОбновить рецепты")
            .lore("", "&7Нажмите для перезагрузки", "")
            .build();
        inv.setItem(47, refresh);

        // Close button
        ItemStack close = new ItemBuilder(Material.BARRIER)
            .name("&c&lЗакрыть")
            .build();
        inv.setItem(51, close);

        player.openInventory(inv);
    }

    /**
     * Chooses an icon in three steps: the fixed mapping, then a command block if an installed
     * plugin has this name, otherwise a pick from twelve materials.
     */
    private Material getIconForPlugin(String namespace) {
        // Check predefined icons
        if (PLUGIN_ICONS.containsKey(namespace)) {
            return PLUGIN_ICONS.get(namespace);
        }

        // Check if it's an installed plugin name
        if (Bukkit.getPluginManager().getPlugin(namespace) != null) {
            return Material.COMMAND_BLOCK;
        }

        // Default icons based on namespace hash
        Material[] icons = {
            Material.DIAMOND, Material.EMERALD, Material.GOLD_INGOT,
            Material.IRON_INGOT, Material.REDSTONE, Material.LAPIS_LAZULI,
            Material.AMETHYST_SHARD, Material.COPPER_INGOT, Material.NETHERITE_INGOT,
            Material.NETHER_STAR, Material.ENDER_PEARL, Material.BLAZE_POWDER
        };

        // A string's hashCode does not change, so a namespace keeps the same icon every time the
        // menu opens. The modulo spreads namespaces over the twelve entries.
        int hash = Math.abs(namespace.hashCode());
        return icons[hash % icons.length];
    }

    /**
     * Splits on underscores and hyphens, upper-cases the first letter of each part, and joins the
     * parts with spaces. For example, "my_cool-mod" becomes "My Cool Mod", and the rest of each
     * part is left unchanged.
     */
    private String formatPluginName(String namespace) {
        if (namespace.equals("minecraft")) {
            return "Майнкрафт (Ванилла)";
        }

        // Capitalize first letters
        String[] parts = namespace.split("[_\\-]");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Empty parts from doubled or leading separators are skipped, so "a__b" gives "A B".
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)))
                  .append(part.substring(1))
                  .append(" ");
            }
        }
        return sb.toString().trim();
    }
}
