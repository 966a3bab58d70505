/*
 * Builds menu icons fluently: the constructor creates the stack and takes its meta once, each
 * setter edits that one meta and returns the builder, and build() writes the meta back. All text
 * goes through colorize, which turns '&' codes into components and also serves chat messages, as
 * CraftsCommand shows.
 */
package com.calratro.utils;

import java.util.Arrays;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Fluent builder for menu icons. Names and lore lines take '&' colour codes.
 */
public class ItemBuilder {
    private final ItemStack item;
    /**
     * Setters change only this meta, so the stack has none of their changes until build() calls
     * setItemMeta.
     */
    private final ItemMeta meta;

    public ItemBuilder(Material material) {
        this(material, 1);
    }

    public ItemBuilder(Material material, int amount) {
        this.item = new ItemStack(material, amount);
        this.meta = item.getItemMeta();
    }

    /**
     * Turns '&' colour and format codes into a component.
     */
    public static Component colorize(String text) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(text);
    }

    public ItemBuilder name(String name) {
        meta.displayName(colorize(name));
        return this;
    }

    public ItemBuilder lore(List<String> lines) {
        // Replaces any earlier lore rather than adding to it.
        meta.lore(lines.stream().map(ItemBuilder::colorize).toList());
        return this;
    }

    public ItemBuilder lore(String... lines) {
        return lore(Arrays.asList(lines));
    }

    /**
     * The enchantment glint without a visible enchantment.
     */
    public ItemBuilder glow() {
        meta.setEnchantmentGlintOverride(true);
        return this;
    }

    /**
     * Returns the same stack on each call, so setters used after a build() also change a stack
     * that was already handed out.
     */
    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
