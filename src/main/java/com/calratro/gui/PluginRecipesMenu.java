/*
 * Builds the 54-slot recipe list for one namespace. Its recipes fill the top four rows, 36 per
 * page. Each is shown as a copy of its result with lore giving the type, result, amount, key and
 * up to six ingredients. The bottom two rows hold a border, an info book, paging arrows, a back
 * button and a close button. The MenuHolder attached to the inventory records the namespace and
 * the clamped page.
 */
package com.calratro.gui;

import com.calratro.CalraTro;
import com.calratro.utils.ItemBuilder;
import com.calratro.utils.MenuHolder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;

public class PluginRecipesMenu {

    private final CalraTro plugin;

    public PluginRecipesMenu(CalraTro plugin) {
        this.plugin = plugin;
    }

    public void open(Player player, String namespace, int page) {
        List<Recipe> recipes = plugin.getRecipeManager().getRecipesForPlugin(namespace);

        int itemsPerPage = 36; // Row 1-4
        // Uses the same paging rule as the source menu: 0 recipes still give one page, 72 give
        // exactly 2, and 73 give 3.
        int totalPages = Math.max(1, (int) Math.ceil((double) recipes.size() / itemsPerPage));
        // Clamps the requested page into 0..totalPages-1 before anything reads it.
        page = Math.max(0, Math.min(page, totalPages - 1));

        String displayName = formatName(namespace);

        MenuHolder holder = new MenuHolder(MenuHolder.MenuType.PLUGIN_RECIPES);
        // The namespace is kept on the holder because the inventory contents alone do not record
        // which source is shown.
        holder.setPluginNamespace(namespace);
        holder.setPage(page);

        Inventory inv = Bukkit.createInventory(holder, 54,
            ItemBuilder.colorize("&8&l✦ &e&l" + displayName + " &8&l✦"));

        // Fill the two bottom rows with border
        ItemStack border = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name("&7").build();
        for (int i = 36; i < 54; i++) {
            inv.setItem(i, border);
        }

        // Add recipe items
        int startIndex = page * itemsPerPage;
        int endIndex = Math.min(startIndex + itemsPerPage, recipes.size());

        // Recipes appear in the order the manager's list returns them, each at slot index minus
        // startIndex.
        for (int i = startIndex; i < endIndex; i++) {
            Recipe recipe = recipes.get(i);
            ItemStack display = createRecipeItem(recipe);
            inv.setItem(i - startIndex, display);
        }

        // Info item
        ItemStack info = new ItemBuilder(Material.BOOK)
            .name("&e&l" + displayName)
            .lore(
                "",
                "&7Всего рецептов: &f" + recipes.size(),
                "&7Страница: &f" + (page + 1) + "/" + totalPages,
                "&7Источник: &8" + namespace,
                ""
            )
            .build();
        inv.setItem(49, info);

        // Navigation
        if (page > 0) {
            ItemStack prev = new ItemBuilder(Material.ARROW)
                .name("&e← Предыдущая страница")
                .lore("&7Страница " + page + "/" + totalPages)
                .build();
            inv.setItem(45, prev);
        }

        if (page < totalPages - 1) {
            ItemStack next = new ItemBuilder(Material.ARROW)
                .name("&eСледующая страница →")
                .lore("&7Страница " + (page + 2) + "/" + totalPages)
                .build();
            inv.setItem(53, next);
        }

        // Back button
        ItemStack back = new ItemBuilder(Material.DARK_OAK_DOOR)
            .name("&c&l← Назад к списку")
            .lore("", "&7Вернуться к выбору плагина", "")
            .build();
        // Back and close sit in slots 48 and 50 here, not 47 and 51 as in the source menu, with
        // the info book between them in slot 49.
        inv.setItem(48, back);

        // Close button
        ItemStack close = new ItemBuilder(Material.BARRIER)
            .name("&c&lЗакрыть")
            .build();
        inv.setItem(50, close);

        player.openInventory(inv);
    }

    /**
     * Builds a fresh display stack with the result's material and amount rather than handing out
     * the result itself. Its name and lore come from the recipe manager's lookups for type,
     * colour, key, material name and ingredients.
     */
    private ItemStack createRecipeItem(Recipe recipe) {
        ItemStack result = recipe.getResult();

        // Fall back to paper when the result is air
        Material displayMaterial = result.getType();
        // An AIR result cannot be shown in a slot, so paper is used instead. The result name is
        // still looked up from the original AIR type.
        if (displayMaterial == Material.AIR) {
            displayMaterial = Material.PAPER;
        }

        String typeName = plugin.getRecipeManager().getRecipeTypeName(recipe);
        String typeColor = plugin.getRecipeManager().getRecipeTypeColor(recipe);
        NamespacedKey key = plugin.getRecipeManager().getRecipeKey(recipe);
        String resultName = plugin.getRecipeManager().getMaterialName(result.getType());

        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add("&7Тип: " + typeColor + typeName);
        lore.add("&7Результат: &f" + resultName);
        // The amount line appears only for stacks above one. The icon's own stack size also shows
        // the amount.
        if (result.getAmount() > 1) {
            lore.add("&7Количество: &f" + result.getAmount());
        }
        // When getRecipeKey returns null, the key line is simply left out.
        if (key != null) {
            lore.add("&7Ключ: &8" + key.toString());
        }

        // Ingredients preview
        List<ItemStack> ingredients = plugin.getRecipeManager().getIngredients(recipe);
        if (!ingredients.isEmpty()) {
            lore.add("");
            lore.add("&7Ингредиенты:");
            // After the sixth ingredient that is counted, the "and more" line is added and the
            // loop ends, whether or not more ingredients follow.
            int count = 0;
            for (ItemStack ing : ingredients) {
                // Null and AIR entries are skipped and do not count toward the six.
                if (ing != null && ing.getType() != Material.AIR) {
                    String ingName = plugin.getRecipeManager().getMaterialName(ing.getType());
                    lore.add("  &8• &f" + ingName);
                    count++;
                    if (count >= 6) {
                        lore.add("  &8• &7... и ещё");
                        break;
                    }
                }
            }
        }

        lore.add("");
        lore.add("&aНажмите для подробностей →");

        ItemStack display = new ItemBuilder(displayMaterial, result.getAmount())
            .name(typeColor + "✦ " + resultName)
            .lore(lore)
            .build();

        // Keep the result's custom display name
        if (result.hasItemMeta() && result.getItemMeta().hasDisplayName()) {
            // When the result has a custom display name, that Component is appended after the
            // coloured prefix and replaces the material-based name.
            ItemMeta meta = display.getItemMeta();
            meta.displayName(ItemBuilder.colorize(typeColor + "✦ ").append(
                result.getItemMeta().displayName()
            ));
            display.setItemMeta(meta);
        }

        return display;
    }

    /**
     * Uses the same splitting and capitalising as the source menu, but minecraft maps to a shorter
     * title here.
     */
    private String formatName(String namespace) {
        if (namespace.equals("minecraft")) {
            return "Майнкрафт";
        }
        String[] parts = namespace.split("[_\\-]");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0)))
                  .append(part.substring(1))
                  .append(" ");
            }
        }
        return sb.toString().trim();
    }
}
