/*
 * Stand-in for the Android-wheel library's array adapter (kankan.wheel, not served by Maven
 * Central): the items of a WheelView, given as an array and shown by their toString() text.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /** How many items the wheel holds (0 for a null array). */
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /** The text shown for the item at {@code index}, or null when there is none. */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        // A null item gives an empty text in this stub, while the library's adapter calls
        // toString() on it and throws.
        return item == null ? "" : item.toString();
    }

    public Context getContext() {
        return context;
    }
}
