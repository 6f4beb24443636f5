/*
 * Declares a class with no fields or methods.
 */
package weddings.momento.momentoweddings.ui.views;

public class PinEntryView {

}
