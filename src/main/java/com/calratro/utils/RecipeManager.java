/*
 * Snapshots the server's registered recipes through Bukkit's recipe iterator, groups them by the
 * namespace of each recipe's key, and offers lookup and display helpers over that snapshot.
 * loadAllRecipes must run before the getters return anything, and each call clears and rebuilds
 * both the flat list and the grouped map. The grouped map lists "minecraft" first and every other
 * namespace in alphabetical order. The remaining methods turn a recipe into a type key, a Russian
 * type name, a '&'-style color code or a list of ingredient stacks, and name materials from a
 * fixed Russian table with a formatted fallback.
 */
package com.calratro.utils;

import com.calratro.CalraTro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.BlastingRecipe;
import org.bukkit.inventory.CampfireRecipe;
import org.bukkit.inventory.CookingRecipe;
import org.bukkit.inventory.FurnaceRecipe;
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

public class RecipeManager {
    private final CalraTro plugin;
    /**
     * Namespace to its recipes; a LinkedHashMap so the order set at the end of loadAllRecipes is
     * the order callers see when iterating.
     */
    private final Map<String, List<Recipe>> recipesByPlugin = new LinkedHashMap<>();
    /**
     * Every recipe from the last load in iterator order; since each recipe lands in exactly one
     * group, its size equals the sum of all group sizes.
     */
    private final List<Recipe> allRecipes = new ArrayList<>();

    /**
     * Keys are the strings getRecipeTypeKey returns; "unknown" has no entry, so getRecipeTypeName
     * falls back to its default for it.
     */
    private static final Map<String, String> TYPE_NAMES = new HashMap<>();
    /**
     * Only these materials get a hand-written Russian name; every other material goes through
     * formatMaterialName.
     */
    private static final Map<Material, String> MATERIAL_NAMES = new HashMap<>();

    static {
        TYPE_NAMES.put("shaped", "Формовой");
        TYPE_NAMES.put("shapeless", "Бесформенный");
        TYPE_NAMES.put("furnace", "Печь");
        TYPE_NAMES.put("blasting", "Плавильня");
        TYPE_NAMES.put("smoking", "Коптильня");
        TYPE_NAMES.put("campfire", "Костёр");
        TYPE_NAMES.put("stonecutting", "Камнерез");
        TYPE_NAMES.put("smithing", "Кузнечный стол");

        MATERIAL_NAMES.put(Material.DIAMOND, "Алмаз");
        MATERIAL_NAMES.put(Material.DIAMOND_SWORD, "Алмазный меч");
        MATERIAL_NAMES.put(Material.DIAMOND_PICKAXE, "Алмазная кирка");
        MATERIAL_NAMES.put(Material.DIAMOND_AXE, "Алмазный топор");
        MATERIAL_NAMES.put(Material.DIAMOND_SHOVEL, "Алмазная лопата");
        MATERIAL_NAMES.put(Material.DIAMOND_HOE, "Алмазная мотыга");
        MATERIAL_NAMES.put(Material.DIAMOND_HELMET, "Алмазный шлем");
        MATERIAL_NAMES.put(Material.DIAMOND_CHESTPLATE, "Алмазный нагрудник");
        MATERIAL_NAMES.put(Material.DIAMOND_LEGGINGS, "Алмазные поножи");
        MATERIAL_NAMES.put(Material.DIAMOND_BOOTS, "Алмазные ботинки");
        MATERIAL_NAMES.put(Material.DIAMOND_BLOCK, "Алмазный блок");
        MATERIAL_NAMES.put(Material.IRON_INGOT, "Железный слиток");
        MATERIAL_NAMES.put(Material.IRON_BLOCK, "Железный блок");
        MATERIAL_NAMES.put(Material.GOLD_INGOT, "Золотой слиток");
        MATERIAL_NAMES.put(Material.GOLD_BLOCK, "Золотой блок");
        MATERIAL_NAMES.put(Material.EMERALD, "Изумруд");
        MATERIAL_NAMES.put(Material.EMERALD_BLOCK, "Изумрудный блок");
        MATERIAL_NAMES.put(Material.NETHERITE_INGOT, "Незеритовый слиток");
        MATERIAL_NAMES.put(Material.NETHERITE_BLOCK, "Незеритовый блок");
        MATERIAL_NAMES.put(Material.COAL, "Уголь");
        MATERIAL_NAMES.put(Material.CHARCOAL, "Древесный уголь");
        MATERIAL_NAMES.put(Material.STICK, "Палка");
        MATERIAL_NAMES.put(Material.CRAFTING_TABLE, "Верстак");
        MATERIAL_NAMES.put(Material.FURNACE, "Печь");
        MATERIAL_NAMES.put(Material.CHEST, "Сундук");
        MATERIAL_NAMES.put(Material.OAK_PLANKS, "Дубовые доски");
        MATERIAL_NAMES.put(Material.OAK_LOG, "Дубовое бревно");
        MATERIAL_NAMES.put(Material.STONE, "Камень");
        MATERIAL_NAMES.put(Material.COBBLESTONE, "Булыжник");
        MATERIAL_NAMES.put(Material.BREAD, "Хлеб");
        MATERIAL_NAMES.put(Material.WHEAT, "Пшеница");
        MATERIAL_NAMES.put(Material.APPLE, "Яблоко");
        MATERIAL_NAMES.put(Material.GOLDEN_APPLE, "Золотое яблоко");
        MATERIAL_NAMES.put(Material.ENCHANTED_GOLDEN_APPLE, "Зачарованное золотое яблоко");
        MATERIAL_NAMES.put(Material.BOOK, "Книга");
        MATERIAL_NAMES.put(Material.PAPER, "Бумага");
        MATERIAL_NAMES.put(Material.LEATHER, "Кожа");
        MATERIAL_NAMES.put(Material.STRING, "Нить");
        MATERIAL_NAMES.put(Material.REDSTONE, "Красная пыль");
        MATERIAL_NAMES.put(Material.TORCH, "Факел");
        MATERIAL_NAMES.put(Material.GLASS, "Стекло");
        MATERIAL_NAMES.put(Material.SAND, "Песок");
        MATERIAL_NAMES.put(Material.TNT, "Динамит");
        MATERIAL_NAMES.put(Material.GUNPOWDER, "Порох");
        MATERIAL_NAMES.put(Material.BOW, "Лук");
        MATERIAL_NAMES.put(Material.ARROW, "Стрела");
        MATERIAL_NAMES.put(Material.FLINT, "Кремень");
        MATERIAL_NAMES.put(Material.FEATHER, "Перо");
        MATERIAL_NAMES.put(Material.ENDER_PEARL, "Эндер-жемчуг");
        MATERIAL_NAMES.put(Material.BLAZE_POWDER, "Огненный порошок");
        MATERIAL_NAMES.put(Material.BLAZE_ROD, "Огненный стержень");
        MATERIAL_NAMES.put(Material.NETHER_STAR, "Звезда Незера");
        MATERIAL_NAMES.put(Material.BEACON, "Маяк");
    }

    /**
     * The plugin reference is used here only to reach its logger when reporting load results.
     */
    public RecipeManager(CalraTro plugin) {
        this.plugin = plugin;
    }

    /**
     * Rebuilds both collections from scratch, so calling it again after recipes are added or
     * removed on the server replaces the previous snapshot instead of appending to it.
     */
    public void loadAllRecipes() {
        recipesByPlugin.clear();
        allRecipes.clear();
        Iterator<Recipe> iterator = Bukkit.recipeIterator();
        while (iterator.hasNext()) {
            Recipe recipe = iterator.next();
            allRecipes.add(recipe);

            String namespace = getNamespace(recipe);
            // Recipes that are not Keyed all share the "unknown" group.
            recipesByPlugin.computeIfAbsent(namespace, k -> new ArrayList<>()).add(recipe);
        }

        // Reorders groups: "minecraft" first, then the rest by String natural order, which is
        // case-sensitive; for namespaces "zeta", "minecraft", "alpha" the result is minecraft,
        // alpha, zeta, and "unknown" is sorted among them like any other name.
        Map<String, List<Recipe>> sorted = new LinkedHashMap<>();
        if (recipesByPlugin.containsKey("minecraft")) {
            sorted.put("minecraft", recipesByPlugin.get("minecraft"));
        }
        recipesByPlugin.entrySet().stream()
                .filter(e -> !e.getKey().equals("minecraft"))
                .sorted(Map.Entry.comparingByKey())
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));

        // The contents are replaced rather than the field reassigned, so views previously returned
        // by getRecipesByPlugin and getPluginNames keep tracking the map.
        recipesByPlugin.clear();
        recipesByPlugin.putAll(sorted);

        // Logs the number of namespaces, then one line per namespace with its recipe count, in the
        // sorted order.
        plugin.getLogger().info("Загружено рецептов из " + recipesByPlugin.size() + " источников:");
        for (Map.Entry<String, List<Recipe>> entry : recipesByPlugin.entrySet()) {
            plugin.getLogger().info("  " + entry.getKey() + ": " + entry.getValue().size() + " рецептов");
        }
    }

    public String getNamespace(Recipe recipe) {
        if (recipe instanceof Keyed keyed) {
            return keyed.getKey().getNamespace();
        }
        return "unknown";
    }

    /**
     * Unlike getNamespace, which substitutes "unknown", this returns null for a recipe without a
     * key, so callers must check it.
     */
    public NamespacedKey getRecipeKey(Recipe recipe) {
        if (recipe instanceof Keyed keyed) {
            return keyed.getKey();
        }
        return null;
    }

    public Map<String, List<Recipe>> getRecipesByPlugin() {
        // The view blocks changes to the map itself, but the lists inside it are the internal
        // ones.
        return Collections.unmodifiableMap(recipesByPlugin);
    }

    public List<Recipe> getRecipesForPlugin(String namespace) {
        // Returns the stored list itself when the namespace exists, so edits by the caller change
        // the group; an absent namespace gives an immutable empty list.
        return recipesByPlugin.getOrDefault(namespace, Collections.emptyList());
    }

    public Set<String> getPluginNames() {
        // The live key set of the map, so it reflects later reloads and removing a name from it
        // removes that group.
        return recipesByPlugin.keySet();
    }

    public int getTotalRecipeCount() {
        return allRecipes.size();
    }

    public String getRecipeTypeName(Recipe recipe) {
        String type = getRecipeTypeKey(recipe);
        return TYPE_NAMES.getOrDefault(type, "Неизвестный");
    }

    /**
     * Each check is against a distinct recipe class; in Bukkit the transform and trim smithing
     * recipes both extend SmithingRecipe, so both map to "smithing", while any class not listed,
     * including a null recipe, gives "unknown".
     */
    public String getRecipeTypeKey(Recipe recipe) {
        if (recipe instanceof ShapedRecipe) return "shaped";
        if (recipe instanceof ShapelessRecipe) return "shapeless";
        if (recipe instanceof FurnaceRecipe) return "furnace";
        if (recipe instanceof BlastingRecipe) return "blasting";
        if (recipe instanceof SmokingRecipe) return "smoking";
        if (recipe instanceof CampfireRecipe) return "campfire";
        if (recipe instanceof StonecuttingRecipe) return "stonecutting";
        if (recipe instanceof SmithingRecipe) return "smithing";
        return "unknown";
    }

    /**
     * Colors use the '&'-prefixed code form; any type key not matched, including "unknown", gets
     * "&f".
     */
    public String getRecipeTypeColor(Recipe recipe) {
        String type = getRecipeTypeKey(recipe);
        return switch (type) {
            case "shaped" -> "&a";
            case "shapeless" -> "&e";
            case "furnace" -> "&c";
            case "blasting" -> "&4";
            case "smoking" -> "&6";
            case "campfire" -> "&d";
            case "stonecutting" -> "&7";
            case "smithing" -> "&b";
            default -> "&f";
        };
    }

    public String getMaterialName(Material material) {
        if (MATERIAL_NAMES.containsKey(material)) {
            return MATERIAL_NAMES.get(material);
        }
        return formatMaterialName(material);
    }

    /**
     * Builds a readable name from the enum constant: DIAMOND_SWORD becomes "diamond_sword", splits
     * into "diamond" and "sword", and comes out as "Diamond Sword"; empty pieces from doubled
     * underscores are skipped and trim drops the trailing space.
     */
    private String formatMaterialName(Material material) {
        String[] parts = material.name().toLowerCase().split("_");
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

    /**
     * The list's shape depends on the recipe kind: shaped gives exactly nine slots, shapeless one
     * per choice, cooking and stonecutting one, smithing up to three, and any other kind an empty
     * list; entries can be null wherever getItemFromChoice returns null.
     */
    public List<ItemStack> getIngredients(Recipe recipe) {
        List<ItemStack> ingredients = new ArrayList<>();

        if (recipe instanceof ShapedRecipe shaped) {
            String[] shape = shaped.getShape();
            Map<Character, RecipeChoice> choiceMap = shaped.getChoiceMap();

            // Always walks a full 3x3 grid in row-major order, so the index maps to slot row*3+col
            // (index 4 is the center) and cells outside a smaller shape are filled with null.
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    if (row < shape.length && col < shape[row].length()) {
                        char c = shape[row].charAt(col);
                        RecipeChoice choice = choiceMap.get(c);
                        // A shape character with no choice, or a null choice, leaves its slot
                        // empty.
                        if (choice != null) {
                            ingredients.add(getItemFromChoice(choice));
                        } else {
                            ingredients.add(null);
                        }
                    } else {
                        ingredients.add(null);
                    }
                }
            }
        } else if (recipe instanceof ShapelessRecipe shapeless) {
            for (RecipeChoice choice : shapeless.getChoiceList()) {
                ingredients.add(getItemFromChoice(choice));
            }
        } else if (recipe instanceof CookingRecipe<?> cooking) {
            ingredients.add(getItemFromChoice(cooking.getInputChoice()));
        } else if (recipe instanceof StonecuttingRecipe stonecutting) {
            ingredients.add(getItemFromChoice(stonecutting.getInputChoice()));
        } else if (recipe instanceof SmithingTransformRecipe smithing) {
            if (smithing.getTemplate() != null)
                ingredients.add(getItemFromChoice(smithing.getTemplate()));
            if (smithing.getBase() != null)
                ingredients.add(getItemFromChoice(smithing.getBase()));
            if (smithing.getAddition() != null)
                ingredients.add(getItemFromChoice(smithing.getAddition()));
        } else if (recipe instanceof SmithingTrimRecipe smithingTrim) {
            if (smithingTrim.getTemplate() != null)
                ingredients.add(getItemFromChoice(smithingTrim.getTemplate()));
            if (smithingTrim.getBase() != null)
                ingredients.add(getItemFromChoice(smithingTrim.getBase()));
            if (smithingTrim.getAddition() != null)
                ingredients.add(getItemFromChoice(smithingTrim.getAddition()));
        }

        return ingredients;
    }

    /**
     * Only the first alternative is shown: a MaterialChoice becomes a new one-item stack of that
     * material, an ExactChoice is cloned so callers cannot alter the recipe's own stack, and any
     * other choice type or null gives null.
     */
    public ItemStack getItemFromChoice(RecipeChoice choice) {
        if (choice instanceof RecipeChoice.MaterialChoice materialChoice) {
            return new ItemStack(materialChoice.getChoices().get(0));
        } else if (choice instanceof RecipeChoice.ExactChoice exactChoice) {
            return exactChoice.getChoices().get(0).clone();
        }
        return null;
    }
}
