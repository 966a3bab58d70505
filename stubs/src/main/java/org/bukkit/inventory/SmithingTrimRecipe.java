// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/** Trims the base with the addition's material; the result is the base itself, so it shows as AIR. */
public class SmithingTrimRecipe extends SmithingRecipe {
    private final RecipeChoice template;

    public SmithingTrimRecipe(NamespacedKey key, RecipeChoice template, RecipeChoice base, RecipeChoice addition) {
        super(key, new ItemStack(Material.AIR), base, addition);
        this.template = template;
    }

    public RecipeChoice getTemplate() {
        return template;
    }
}
