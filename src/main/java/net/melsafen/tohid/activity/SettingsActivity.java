/*
 * Edits the list, view and description fonts and the view and description font sizes, previewing
 * each change live. Nothing reaches shared preferences until Save is pressed. Spinner and seek bar
 * listeners drive the previews, and each preview builds a new FontSettings from the views to read
 * the chosen font index. That index also selects the row of fontTable. An intent extra can limit
 * the screen to one section, and Cancel writes nothing.
 */
package net.melsafen.tohid.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.dao.VerseDao;
import net.melsafen.tohid.dal.model.Verse;
import net.melsafen.tohid.dialog.PrefKeys;
import net.melsafen.tohid.font.FontSettings;
import net.melsafen.ui.CustomSpinner;
import net.melsafen.ui.SpinnerItem;

public class SettingsActivity extends Activity {

	/**
	 * Each row is one font. Column 0 is the spinner label and column 1 is the string saved with
	 * the choice, and a spinner item's id is its row index.
	 */
	String fontTable[][] = net.melsafen.tohid.dialog.FontSettings.fontFiles;
	/**
	 * These defaults apply only until onCreate loads the stored sizes.
	 */
	float viewFontSize = 20;
	float desFontSize = 20;

	FontSettings settings;

	SharedPreferences preferences;

	SeekBar viewSeekBar;
	SeekBar desSeekBar;

	/**
	 * One listener serves both bars. It tells them apart by identity, turns progress back into a
	 * font size, and refreshes only that preview.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar sb) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar sb) {
		}

		@Override
		public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
			if (sb.equals(viewSeekBar)) {
				viewFontSize = toFontSize(sb.getProgress());
				updateViewPreview();
			} else if (sb.equals(desSeekBar)) {
				desFontSize = toFontSize(sb.getProgress());
				updateDesPreview();
			}
		}
	};

	private AdapterView.OnItemSelectedListener viewSpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			updateViewPreview();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	private AdapterView.OnItemSelectedListener desSpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			updateDesPreview();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Changing the list font rebuilds the sample grid with the new typeface.
	 */
	private AdapterView.OnItemSelectedListener listSpinnerListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			refreshListGrid();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	DisplayMetrics displayMetrics;
	/**
	 * Stored sizes are divided by this before reaching setTextSize. It is set to 1.5 in onCreate,
	 * so a stored 45 is drawn at 30.
	 */
	float textScale;

	private ArrayList surehNames;
	private GridView gridView;
	Typeface listTypeface;

	/**
	 * Reads the list font index back from the views, loads that typeface into listTypeface, and
	 * sets a new adapter over the sample names.
	 */
	final void refreshListGrid() {
		settings = new FontSettings(this);
		settings.populateToBean();
		// The id is a long, so it goes through String to become the Integer that getTypeface
		// takes.
		listTypeface = net.melsafen.tohid.dialog.FontSettings.getTypeface(Integer.valueOf(String.valueOf(settings.getListFontListId())));
		gridView.setAdapter(new SettingsSurehAdapter(this, this, surehNames));
	}

	// font sizes 30..60 map to seek bar progress 0..100
	public int toProgress(float fontSize) {
		// For example, 45 gives (15 * 100) / 30 = 50.
		return (int) (((fontSize - 30) * 100) / 30);
	}

	/**
	 * Integer division makes this lossy. Progress 33 gives 990 / 100 + 30 = 39, and 39 maps back
	 * to progress 30, not 33.
	 */
	public int toFontSize(int progress) {
		return progress * 30 / 100 + 30;
	}

	private Typeface viewTypeface;

	/**
	 * Uses the verse with id 2 as sample text. It empties the preview container and adds one new
	 * TextView in the chosen view font and size.
	 */
	public void updateViewPreview() {
		final Verse v = (new VerseDao()).findById(2L);

		settings = new FontSettings(this);
		settings.populateToBean();
		viewTypeface = net.melsafen.tohid.dialog.FontSettings.getTypeface(Integer.valueOf(String.valueOf(settings.getViewFontListId())));
		final ViewGroup vg = (ViewGroup) findViewById(R.id.view_linear_layout);

		vg.removeAllViews();
		final TextView tv = new TextView(this);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The new view takes the verse id as its view id.
		tv.setId(v.getId().intValue());
		tv.setTypeface(viewTypeface);
		tv.setTextSize(viewFontSize / textScale);
		tv.setText(v.getContent());
		tv.setTextColor(getResources().getColor(R.color.row_sureh_title));
		tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		tv.setPadding(0, 0, 0, 0);
		// runOnUiThread runs the add at once when called on the UI thread, as it is from the
		// listeners, and queues it otherwise.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				vg.addView(tv);
			}
		});

	}

	private Typeface desTypeface;

	/**
	 * Restyles the fixed description text view in place rather than rebuilding it.
	 */
	public void updateDesPreview() {
		settings = new FontSettings(this);
		settings.populateToBean();
		desTypeface = net.melsafen.tohid.dialog.FontSettings.getTypeface(Integer.valueOf(String.valueOf(settings.getDesFontListId())));
		TextView tv = (TextView) findViewById(R.id.des_text_view);
		tv.setTypeface(desTypeface);
		tv.setTextSize(desFontSize / textScale);
	}

	/**
	 * Builds a fresh array on each call, so each of the three spinners gets its own items from the
	 * same table.
	 */
	public SpinnerItem[] buildFontItems() {
		SpinnerItem[] items = new SpinnerItem[fontTable.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new SpinnerItem();
			items[i].setLabel(fontTable[i][0]);
			items[i].setId((long)i);
		}
		return items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide status bar
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.settings_activity);

		displayMetrics = getResources().getDisplayMetrics();
		textScale = 1.5f;

		ImageView iv = (ImageView) findViewById(R.id.textTitle);
		iv.setImageResource(R.drawable.ic_title_settings);

		CustomSpinner spinner = (CustomSpinner) findViewById(R.id.list_font_spinner);
		spinner.setOnItemSelectedListener(listSpinnerListener);

		CustomSpinner viewSpinner = (CustomSpinner) findViewById(R.id.view_font_spinner);
		viewSpinner.setOnItemSelectedListener(viewSpinnerListener);

		CustomSpinner desSpinner = (CustomSpinner) findViewById(R.id.des_font_spinner);
		desSpinner.setOnItemSelectedListener(desSpinnerListener);

		// Font lists, stored choices and sizes are first loaded into this bean. populateToView
		// then pushes them into the views.
		settings = new FontSettings(this);

		settings.setListFontList(buildFontItems());
		settings.setViewFontList(buildFontItems());
		settings.setDesFontList(buildFontItems());

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Setting indexes 0, 1 and 4 hold the list, view and description font choices. Save writes
		// them back under prefKey 0, 1 and 4.
		settings.setListFontListId(net.melsafen.tohid.dialog.FontSettings.getSetting(0));
		settings.setViewFontListId(net.melsafen.tohid.dialog.FontSettings.getSetting(1));
		settings.setDesFontListId(net.melsafen.tohid.dialog.FontSettings.getSetting(4));

		viewFontSize = net.melsafen.tohid.dialog.FontSettings.getFontSize();
		desFontSize = net.melsafen.tohid.dialog.FontSettings.getAltFontSize();
		settings.populateToView();

		viewSeekBar = (SeekBar) findViewById(R.id.view_font_size);
		// The listener is attached only after the stored progress is set, so loading the screen
		// does not fire a preview from here.
		viewSeekBar.setProgress(toProgress(viewFontSize));
		viewSeekBar.setOnSeekBarChangeListener(seekListener);

		desSeekBar = (SeekBar) findViewById(R.id.des_font_size);
		desSeekBar.setProgress(toProgress(desFontSize));
		desSeekBar.setOnSeekBarChangeListener(seekListener);

		// The grid holds two fixed sureh names as a sample of the list font.
		gridView = (GridView) findViewById(R.id.list_grid);
		surehNames = new ArrayList();
		surehNames.add("حمد");
		surehNames.add("توحید");
		refreshListGrid();

		// Cancel returns RESULT_CANCELED without writing anything, so sizes and fonts changed on
		// screen are dropped.
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		Button save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Fonts are read fresh from the views. Sizes come from the fields the seek
				// listener keeps.
				settings = new FontSettings(SettingsActivity.this);
				settings.populateToBean();

				SharedPreferences.Editor editor = preferences.edit();
				editor.putLong(PrefKeys.prefKey(0), settings.getListFontListId());
				// Each font is saved twice: its index as a long and its fontTable column-1 string.
				editor.putString(PrefKeys.prefKey(21), fontTable[Integer.valueOf(String.valueOf(settings.getListFontListId()))][1]);

				editor.putLong(PrefKeys.prefKey(1), settings.getViewFontListId());
				editor.putString(PrefKeys.prefKey(22), fontTable[Integer.valueOf(String.valueOf(settings.getViewFontListId()))][1]);

				// The cast loses nothing, because sizes only ever come from the stored settings or
				// from toFontSize, which returns whole numbers.
				editor.putInt(PrefKeys.prefKey(2), (int) viewFontSize);

				editor.putLong(PrefKeys.prefKey(4), settings.getDesFontListId());
				editor.putString(PrefKeys.prefKey(5), fontTable[Integer.valueOf(String.valueOf(settings.getDesFontListId()))][1]);

				editor.putInt(PrefKeys.prefKey(6), (int) desFontSize);
				// commit writes synchronously, so the values are stored before reloadSettings
				// runs.
				editor.commit();

				NedayeTohidApplication.reloadSettings();
				setResult(RESULT_OK);
				finish();
			}
		});

		LinearLayout listSection = (LinearLayout) findViewById(R.id.setting_list);
		LinearLayout viewSection = (LinearLayout) findViewById(R.id.setting_view);
		// An extra under prefKey(7) equal to "view" shows only the view section, and "list" shows
		// only the list section. Without that extra, both sections are shown.
		if (getIntent().getExtras() != null && "view".equals(getIntent().getExtras().getString(PrefKeys.prefKey(7)))) {
			listSection.setVisibility(View.GONE);
			viewSection.setVisibility(View.VISIBLE);
		} else if (getIntent().getExtras() != null && "list".equals(getIntent().getExtras().getString(PrefKeys.prefKey(7)))) {
			listSection.setVisibility(View.VISIBLE);
			viewSection.setVisibility(View.GONE);
		} else {
			listSection.setVisibility(View.VISIBLE);
			viewSection.setVisibility(View.VISIBLE);
		}
	}
}
