/*
 * Callback that receives the position picked in a SpinnerDialog.
 */
package net.melsafen.ui;

public interface SelectionListener {
    void selectPosition(int pos);
}
