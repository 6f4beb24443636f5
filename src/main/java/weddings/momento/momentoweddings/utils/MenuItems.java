/*
 * Turns the parallel name and icon resource arrays into MenuItems rows, pairing entries by index
 * and dropping the registry row when there is no registry.
 */
package weddings.momento.momentoweddings.utils;

import android.content.Context;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.List;

import weddings.momento.momentoweddings.R;

/**
 * A drawer row: its name and icon drawable. The rows come from the menu_item_names and
 * menu_item_icons arrays, in the order story, registry, to-dos, settings.
 */
public class MenuItems {
    /** Index of the registry row in the arrays. */
    private static final int REGISTRY_ROW = 1;

    public String name;
    public int iconId;

    public MenuItems(String name, int iconId) {
        this.name = name;
        this.iconId = iconId;
    }

    /**
     * Without a registry the registry row is left out, so the rows after it move up one place.
     */
    public static List<MenuItems> getMenuItemsFromFiles(Context context, boolean hasRegistry) {
        String[] names = context.getResources().getStringArray(R.array.menu_item_names);
        TypedArray icons = context.getResources().obtainTypedArray(R.array.menu_item_icons);
        List<MenuItems> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Skipping keeps both arrays read at the same i, so names and icons stay paired. With
            // four names and no registry, rows 0, 2 and 3 end up at positions 0, 1 and 2.
            if (i == REGISTRY_ROW && !hasRegistry) continue;
            // An index with no icon resource yields id 0.
            items.add(new MenuItems(names[i], icons.getResourceId(i, 0)));
        }
        // The TypedArray has to be recycled once read; the ids are already copied into the rows.
        icons.recycle();
        return items;
    }
}
