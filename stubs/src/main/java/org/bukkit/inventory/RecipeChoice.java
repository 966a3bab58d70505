// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;

/** What a recipe accepts in one slot: any of some materials, or one of some exact stacks. */
public interface RecipeChoice {
    record MaterialChoice(List<Material> getChoices) implements RecipeChoice {
        public MaterialChoice(Material... choices) {
            this(List.of(choices));
        }
    }

    record ExactChoice(List<ItemStack> getChoices) implements RecipeChoice {
        public ExactChoice(ItemStack... choices) {
            this(List.of(choices));
        }
    }
}
