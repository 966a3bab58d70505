// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;

/** The one online player: keeps what it was told, the sounds it heard and the menu it has open. */
public class Player implements HumanEntity {
    private final boolean op;
    private final List<Component> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private Inventory openInventory;

    public Player(boolean op) {
        this.op = op;
    }

    @Override
    public void sendMessage(Component message) {
        messages.add(message);
    }

    /** Permissions default as plugin.yml declares them; an undeclared one is for operators only. */
    @Override
    public boolean hasPermission(String permission) {
        String def = Bukkit.getPluginManager().getPermissionDefault(permission);
        return switch (def) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
    }

    public void closeInventory() {
        openInventory = null;
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public Location getLocation() {
        return new Location(0, 64, 0);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
    }

    public List<Component> getMessages() {
        return messages;
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}
