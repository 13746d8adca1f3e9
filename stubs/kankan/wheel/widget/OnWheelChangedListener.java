/*
 * Stand-in for the Android-wheel library's change listener (kankan.wheel, not served by Maven
 * Central): told each time a WheelView's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

    /** The wheel's current item went from {@code oldValue} to {@code newValue}. */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
