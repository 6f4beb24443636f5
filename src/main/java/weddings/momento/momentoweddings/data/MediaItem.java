/*
 * One picker source bundles its icon resource, its label and the numeric id that the picker
 * branches on.
 */
package weddings.momento.momentoweddings.data;

/**
 * One source in the file picker: its icon, its title and its source id (FilePickerDialogFragment's
 * SRC_ codes).
 */
public class MediaItem {
    public int icon;
    public String title;
    public int id;

    public MediaItem(int icon, String title, int id) {
        this.icon = icon;
        this.title = title;
        this.id = id;
    }
}
