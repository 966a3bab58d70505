// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends InventoryInteractEvent {
    public InventoryDragEvent(Inventory inventory) {
        super(inventory);
    }
}
