package net.melsafen.tohid.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

/**
 * Keeps a text field and a seek bar in step, mapping min..max linearly onto progress 0..100.
 */
public class EditSeekBarSync implements TextWatcher, SeekBar.OnSeekBarChangeListener {

	private EditText editText;
	private SeekBar seekBar;
	private int max, min;

	public EditSeekBarSync(EditText editText, SeekBar seekBar, int max, int min) {
		this.max = max;
		this.min = min;
		this.editText = editText;
		this.seekBar = seekBar;
		
		// An empty field starts at min, with the cursor at the end.
		if (editText.getText() == null || editText.getText().length() == 0) {
			editText.setText(String.valueOf(min));
			editText.setSelection(editText.getText().length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (editText.getText().length() > 0) {
			int value;
			try {
				value = Integer.parseInt(editText.getText().toString());
			} catch (NumberFormatException e) {
				// The field takes digits only, so this is a number too long for an int: it stands
				// above any max and is clamped like other large values.
				value = Integer.MAX_VALUE;
			}
			// Example: min 10, max 50, text 30 gives (30-10)*100/40 = 50. Values above max count as
			// max.
			seekBar.setProgress((Math.min(value, max) - min) * 100 / (max - min));
			
			if (value > max) {
				// Only values above max are clamped; setting the text runs this watcher again.
				editText.setText(String.valueOf(max));
				editText.setSelection(editText.getText().length());
			}
		} else {
			seekBar.setProgress(0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// Example: min 10, max 50, progress 50 gives 10 + 40*50/100 = 30.
			editText.setText(String.valueOf( min + ((max - min) * progress) / 100));
			editText.setSelection(editText.getText().length());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
