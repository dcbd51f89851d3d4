/*
 * A spinner that shows its choices in a SpinnerDialog grid instead of the platform dropdown; the
 * dialog reports the choice back through selectPosition. Items must be supplied with setDataList,
 * because setAdapter throws.
 */
package net.melsafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class CustomSpinner extends Spinner implements SelectionListener {

    public SpinnerItem[] items;
    public Context context;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void selectPosition(int pos) {
        this.setSelection(pos);
    }

    public Long getSelectedId() {
        SpinnerItem item = (SpinnerItem) this.getSelectedItem();
        // Returns null when nothing is selected.
        return item != null ? item.getId() : null;
    }

    @Override
    public boolean performClick() {
        // When the prompt is null, the dialog hides its title section.
        new SpinnerDialog(context,
                items, this, getPrompt() == null ? null : getPrompt().toString()).show();
        // Returns true without calling super, so the platform popup never opens.
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        throw new IllegalStateException("Use setDataList");
    }

    public void setDataList(SpinnerItem[] items) {
        this.items = items;
        // The keys index UIThemeRegistry's table. With NedayeTohidUIThemeManager, 7 is the
        // spinner_view layout and 24 is the spinner_view id.
        super.setAdapter(new ArrayAdapter(context,
                UIThemeRegistry.getInstance().getResourceId(7),
                UIThemeRegistry.getInstance().getResourceId(24), items));
    }

    /**
     * A linear search where the first matching id wins. If nothing matches, the current selection
     * stays. setDataList must have been called first.
     */
    public void setSelectedId(Long fId) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].getId().equals(fId)) {
                this.setSelection(i);
                break;
            }
        }
    }
}
