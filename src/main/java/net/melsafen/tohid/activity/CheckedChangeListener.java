/*
 * Copies each change of a row's check box into the checked flag of the AudioItem that the row was
 * last bound to.
 */
package net.melsafen.tohid.activity;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

    final AudioItemAdapter adapter;
    final AudioItem item;
    CheckedChangeListener(AudioItemAdapter adapter, AudioItem item){
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.checked = isChecked;
    }
}
