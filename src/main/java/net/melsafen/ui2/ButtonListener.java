/*
 * Routes clicks from the two buttons that ButtonActivity binds: the primary one closes the screen
 * and the secondary one calls onSecondaryAction. Other views are ignored.
 */
package net.melsafen.ui2;

import android.view.View;

class ButtonListener implements View.OnClickListener {

    final ButtonActivity host;

    ButtonListener(ButtonActivity host) {
        this.host = host;
    }

    public void onClick(View v) {
        if (v.equals(host.primaryButton)) {
            host.close();
        } else if (v.equals(host.secondaryButton)) {
            host.onSecondaryAction();
        }
    }
}
