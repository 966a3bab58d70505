// Stand-in for the Paper server API (not the real one): only the members that CalraTro and the host call.
package org.bukkit;

public enum Sound {
    UI_BUTTON_CLICK, ITEM_BOOK_PAGE_TURN
}
