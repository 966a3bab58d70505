/*
 * Builds and opens a 54-slot chest view that shows one recipe: a black-pane background, then a
 * type-specific layout of ingredients, then the result, an info book and navigation buttons. The
 * MenuHolder carries the source namespace, the recipe's list index (stored as the page) and, when
 * available, the recipe key, so that click handling elsewhere can find its way back to the recipe
 * list. Each build*Display helper only writes into the inventory that open creates, and it must
 * run after the background fill and before the fixed slots are placed.
 */
package com.calratro.gui;

import com.calratro.CalraTro;
import com.calratro.utils.ItemBuilder;
import com.calratro.utils.MenuHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.SmithingRecipe;
import org.bukkit.inventory.SmithingTransformRecipe;
import org.bukkit.inventory.SmithingTrimRecipe;
import org.bukkit.inventory.SmokingRecipe;
import org.bukkit.inventory.StonecuttingRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Меню с подробным отображением одного рецепта.
 */
public class RecipeDetailMenu {

    private final CalraTro plugin;

    public RecipeDetailMenu(CalraTro plugin) {
        this.plugin = plugin;
    }

    /**
     * Открыть детальное меню
     *
     * @param player    Игрок
     * @param recipe    Рецепт
     * @param namespace Плагин
     * @param recipeIndex Индекс рецепта в списке
     */
    public void open(Player player, Recipe recipe, String namespace, int recipeIndex) {
        // The recipe index is stored in the page field so that the "Back" button can return the
        // player to the list position they came from.
        MenuHolder holder = new MenuHolder(MenuHolder.MenuType.RECIPE_DETAIL);
        holder.setPluginNamespace(namespace);
        holder.setPage(recipeIndex);

        NamespacedKey key = plugin.getRecipeManager().getRecipeKey(recipe);
        // Recipes without a resolvable key still open; they simply have no key in the holder and
        // no key line in the info lore.
        if (key != null) {
        	holder.setRecipeKey(key.toString());
        }

        String resultName = plugin.getRecipeManager().getMaterialName(recipe.getResult().getType());
        Inventory inv = Bukkit.createInventory(holder, 54,
                ItemBuilder.colorize("&8&l✦ &a&l" + resultName + " &8&l✦"));

        // --- Фон ---
        ItemStack bg = new ItemBuilder(Material.BLACK_STAINED_GLASS_PANE).name("&7").build();
        // The background must fill every slot first, because the layout helpers and fixed items
        // below overwrite only the slots they use, and anything left over stays as a blank pane.
        for (int i = 0; i < 54; i++) {
            inv.setItem(i, bg);
        }

        String typeName = plugin.getRecipeManager().getRecipeTypeName(recipe);

        // Only one branch runs. The CookingRecipe branch covers furnace, blasting, smoking and
        // campfire recipes. A recipe of any other type gets no ingredient layout, only the result,
        // the info book and the buttons.
        if (recipe instanceof ShapedRecipe shaped) {
            buildShapedDisplay(inv, shaped);
        } else if (recipe instanceof ShapelessRecipe shapeless) {
            buildShapelessDisplay(inv, shapeless);
        } else if (recipe instanceof CookingRecipe<?> cooking) {
            buildCookingDisplay(inv, cooking);
        } else if (recipe instanceof StonecuttingRecipe stonecutting) {
            buildStonecuttingDisplay(inv, stonecutting);
        } else if (recipe instanceof SmithingTransformRecipe smithing) {
            buildSmithingDisplay(inv, smithing);
        } else if (recipe instanceof SmithingTrimRecipe smithingTrim) {
            buildSmithingTrimDisplay(inv, smithingTrim);
        }

        // --- Результат (слот 24) ---
        ItemStack result = recipe.getResult().clone();
        // An AIR result is skipped, so slot 24 keeps its background pane rather than being set to
        // an empty stack.
        if (result.getType() != Material.AIR) {
            inv.setItem(24, result);
        }

        // --- Стрелка к результату (слот 23) ---
        ItemStack arrow = new ItemBuilder(Material.LIME_STAINED_GLASS_PANE)
                .name("&a&l→ Результат").build();
        inv.setItem(23, arrow);

        // --- Информация о рецепте (слот 40) ---
        List<String> infoLore = new ArrayList<>();
        infoLore.add("");
        infoLore.add("&7Тип: &e" + typeName);
        infoLore.add("&7Источник: &8" + namespace);
        if (key != null) {
            infoLore.add("&7Ключ: &8" + key.toString());
        }
        infoLore.add("&7Результат: &f" + resultName);
        infoLore.add("&7Количество: &f" + recipe.getResult().getAmount());

        // Cooking time is in ticks at 20 per second, so 200 ticks shows as 10.0 seconds. The
        // default locale decides the decimal separator.
        if (recipe instanceof CookingRecipe<?> cooking) {
            infoLore.add("");
            infoLore.add("&7Опыт: &a" + cooking.getExperience());
            infoLore.add("&7Время: &e" + cooking.getCookingTime() + " тиков");
            infoLore.add("&7       (&e" + String.format("%.1f", cooking.getCookingTime() / 20.0) + " сек.&7)");
        }

        infoLore.add("");

        ItemStack info = new ItemBuilder(Material.WRITABLE_BOOK)
                .name("&e&lИнформация о рецепте")
                .lore(infoLore).build();
        inv.setItem(40, info);

        // --- Кнопка «Назад» — возврат к списку ---
        ItemStack back = new ItemBuilder(Material.DARK_OAK_DOOR)
                .name("&c&l← Назад к рецептам")
                .lore("", "&7Вернуться к списку рецептов", "")
                .build();
        inv.setItem(45, back);

        // --- Закрыть ---
        ItemStack close = new ItemBuilder(Material.BARRIER).name("&c&lЗакрыть").build();
        inv.setItem(53, close);

        // --- Иконка типа рецепта (инфо) ---
        Material typeIcon = getTypeIcon(recipe);
        // Slot 4 is set last. It lies just outside the shaped-recipe frame, which covers slots 0
        // to 3.
        ItemStack typeItem = new ItemBuilder(typeIcon).name("&6&l" + typeName).build();
        inv.setItem(4, typeItem);

        player.openInventory(inv);
    }

    /**
     * Отображение фигурного рецепта в сетке крафтинга 3×3
     */
    private void buildShapedDisplay(Inventory inv, ShapedRecipe recipe) {
        // Слоты сетки 3×3 в инвентаре
        int[] slots = {10, 11, 12, 19, 20, 21, 28, 29, 30};
        // Shapes can have fewer than three rows, or rows shorter than three characters.
        // Out-of-range cells fall through to the empty-slot pane.
        String[] shape = recipe.getShape();
        Map<Character, RecipeChoice> choiceMap = recipe.getChoiceMap();

        int index = 0;
        for (int row = 0; row < 3; row++) {
            // The nine cells map row by row onto slots, so index = row * 3 + col. For example, row
            // 1, col 2 gives index 5, which is slot 21.
            for (int col = 0; col < 3; col++) {
                ItemStack item = null;
                if (row < shape.length && col < shape[row].length()) {
                    char c = shape[row].charAt(col);
                    // A character with no mapping, or one mapped to null, leaves item as null and
                    // shows the empty-slot pane. The same happens when getItemFromChoice returns
                    // null.
                    RecipeChoice choice = choiceMap.get(c);
                    if (choice != null) {
                        item = plugin.getRecipeManager().getItemFromChoice(choice);
                    }
                }
                if (item != null) {
                    inv.setItem(slots[index], item);
                } else {
                    inv.setItem(slots[index],
                            new ItemBuilder(Material.LIGHT_GRAY_STAINED_GLASS_PANE)
                                    .name("&8Пустой слот").build());
                }
                index++;
            }
        }

        // Рамка-подложка
        ItemStack frame = new ItemBuilder(Material.BROWN_STAINED_GLASS_PANE)
                .name("&6Сетка крафта").build();
        // These slots outline the 3×3 grid: 0 to 3 above it, 9, 18 and 27 on the left, 13, 22 and
        // 31 on the right, and 36 to 39 below. Slot 13 is on the right edge, not part of the grid.
        int[] frameSlots = {0, 1, 2, 3, 9, 13, 18, 22, 27, 31, 36, 37, 38, 39};
        for (int s : frameSlots) {
            if (s < 54) inv.setItem(s, frame);
        }
    }

    /**
     * Отображение бесформенного рецепта
     */
    private void buildShapelessDisplay(Inventory inv, ShapelessRecipe recipe) {
        int[] slots = {10, 11, 12, 19, 20, 21, 28, 29, 30};
        List<RecipeChoice> choices = recipe.getChoiceList();

        // Ingredients fill the grid in list order. Choices beyond the ninth are not shown, and
        // unused slots get the empty-slot pane.
        for (int i = 0; i < slots.length; i++) {
            ItemStack item;
            // Because of short-circuit evaluation, getItemFromChoice is called only for indexes
            // that exist in the list.
            if (i < choices.size() && (item = plugin.getRecipeManager().getItemFromChoice(choices.get(i))) != null) {
                inv.setItem(slots[i], item);
            } else {
                inv.setItem(slots[i],
                        new ItemBuilder(Material.LIGHT_GRAY_STAINED_GLASS_PANE)
                                .name("&8Пустой слот").build());
            }
        }
    }

    /**
     * Отображение рецепта обжига (печь и т.д.)
     */
    private void buildCookingDisplay(Inventory inv, CookingRecipe<?> recipe) {
        // Входной предмет
        ItemStack input = plugin.getRecipeManager().getItemFromChoice(recipe.getInputChoice());
        if (input != null) {
            inv.setItem(20, input);
        }

        // Иконка печки (зависит от типа)
        Material stationIcon = Material.FURNACE;
        String stationName = "Печь";
        // BlastingRecipe, SmokingRecipe and CampfireRecipe are tested in turn. Any other cooking
        // recipe, including FurnaceRecipe, keeps the furnace defaults.
        if (recipe instanceof BlastingRecipe) {
            stationIcon = Material.BLAST_FURNACE;
            stationName = "Плавильня";
        } else if (recipe instanceof SmokingRecipe) {
            stationIcon = Material.SMOKER;
            stationName = "Коптильня";
        } else if (recipe instanceof CampfireRecipe) {
            stationIcon = Material.CAMPFIRE;
            stationName = "Костёр";
        }

        ItemStack furnace = new ItemBuilder(stationIcon)
                .name("&c&l" + stationName)
                .lore("",
                      "&7Опыт: &a" + recipe.getExperience(),
                      "&7Время: &e" + recipe.getCookingTime() + " тиков",
                      "&7       (&e" + String.format("%.1f", recipe.getCookingTime() / 20.0) + " сек.&7)",
                      "")
                .build();
        inv.setItem(29, furnace);
    }

    /**
     * Отображение рецепта камнереза
     */
    private void buildStonecuttingDisplay(Inventory inv, StonecuttingRecipe recipe) {
        // This uses the same input and station slots (20 and 29) as the cooking layout.
        ItemStack input = plugin.getRecipeManager().getItemFromChoice(recipe.getInputChoice());
        if (input != null) {
            inv.setItem(20, input);
        }

        ItemStack cutter = new ItemBuilder(Material.STONECUTTER)
                .name("&7&lКаменерез").build();
        inv.setItem(29, cutter);
    }

    /**
     * Отображение кузнечного рецепта
     */
    private void buildSmithingDisplay(Inventory inv, SmithingTransformRecipe recipe) {
        // Template
        if (recipe.getTemplate() != null) {
            // Template, base and addition go down the left column in slots 10, 19 and 28, each
            // tagged with a lore label. Missing parts leave their slot as background.
            ItemStack template = plugin.getRecipeManager().getItemFromChoice(recipe.getTemplate());
            if (template != null) {
                inv.setItem(10, addLabel(template, "&d[Шаблон]"));
            }
        }

        // Base
        if (recipe.getBase() != null) {
            ItemStack base = plugin.getRecipeManager().getItemFromChoice(recipe.getBase());
            if (base != null) {
                inv.setItem(19, addLabel(base, "&b[Основа]"));
            }
        }

        // Addition
        if (recipe.getAddition() != null) {
            ItemStack addition = plugin.getRecipeManager().getItemFromChoice(recipe.getAddition());
            if (addition != null) {
                inv.setItem(28, addLabel(addition, "&e[Добавка]"));
            }
        }

        // Иконка кузнечного стола
        ItemStack table = new ItemBuilder(Material.SMITHING_TABLE)
                .name("&8&lКузнечный стол").build();
        // The smithing table sits at slot 20, to the right of the base, between the inputs and the
        // result arrow.
        inv.setItem(20, table);
    }

    /**
     * Отображение рецепта отделки на кузнечном столе
     */
    private void buildSmithingTrimDisplay(Inventory inv, SmithingTrimRecipe recipe) {
        // This is the same column layout as the transform recipe; only the labels and the table
        // name differ.
        if (recipe.getTemplate() != null) {
            ItemStack template = plugin.getRecipeManager().getItemFromChoice(recipe.getTemplate());
            if (template != null) {
                inv.setItem(10, addLabel(template, "&d[Шаблон отделки]"));
            }
        }

        if (recipe.getBase() != null) {
            ItemStack base = plugin.getRecipeManager().getItemFromChoice(recipe.getBase());
            if (base != null) {
                inv.setItem(19, addLabel(base, "&b[Основа]"));
            }
        }

        if (recipe.getAddition() != null) {
            ItemStack addition = plugin.getRecipeManager().getItemFromChoice(recipe.getAddition());
            if (addition != null) {
                inv.setItem(28, addLabel(addition, "&e[Материал отделки]"));
            }
        }

        ItemStack table = new ItemBuilder(Material.SMITHING_TABLE)
                .name("&8&lКузнечный стол (Отделка)").build();
        inv.setItem(20, table);
    }

    /**
     * Добавить метку на ItemStack
     */
    private ItemStack addLabel(ItemStack item, String label) {
        // The label is added to a clone, so the stack returned by getItemFromChoice is not
        // changed.
        ItemStack copy = item.clone();
        ItemMeta meta = copy.getItemMeta();
        List<Component> lore = meta.lore();
        if (lore == null) lore = new ArrayList<>();
        // Index 0 makes the label the first lore line, above any lore the item already has.
        lore.add(0, ItemBuilder.colorize(label));
        meta.lore(lore);
        copy.setItemMeta(meta);
        return copy;
    }

    /**
     * Получить иконку типа рецепта
     */
    private Material getTypeIcon(Recipe recipe) {
        // Shaped and shapeless recipes share the crafting-table icon. The checks for specific
        // cooking types come before the stonecutting and smithing checks.
        if (recipe instanceof ShapedRecipe) return Material.CRAFTING_TABLE;
        if (recipe instanceof ShapelessRecipe) return Material.CRAFTING_TABLE;
        if (recipe instanceof FurnaceRecipe) return Material.FURNACE;
        if (recipe instanceof BlastingRecipe) return Material.BLAST_FURNACE;
        if (recipe instanceof SmokingRecipe) return Material.SMOKER;
        if (recipe instanceof CampfireRecipe) return Material.CAMPFIRE;
        if (recipe instanceof StonecuttingRecipe) return Material.STONECUTTER;
        // SmithingRecipe is the supertype of both the transform and trim recipes, so one check
        // covers both.
        if (recipe instanceof SmithingRecipe) return Material.SMITHING_TABLE;
        // The knowledge book is the fallback icon for any recipe type not matched above.
        return Material.KNOWLEDGE_BOOK;
    }
}
