/*
 * Callback pair that reports a flip to the left or to the right, each with an int index.
 */
package weddings.momento.momentoweddings.ui.listeners;

public interface OnCurlViewFlip {

    public void onFlipLeft(int index);

    public void onFlipRight(int index);

}
