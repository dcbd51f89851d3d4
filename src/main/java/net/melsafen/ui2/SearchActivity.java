/*
 * Base search screen: text typed in a search box is turned into an adapter by the subclass's
 * loadAdapter on a background thread, then shown in a list. Searches start from onCreate, from
 * text changes when shouldSearch returns true, and from the keyboard's search action through
 * SearchEditorListener. Each one goes through runSearch, which shows an optional progress bar and
 * queues a SearchTask on a single-thread executor. The task stores its adapter in the shared
 * adapter field and posts SearchUiUpdate to the UI thread to attach it. Item clicks store the
 * picked Identifiable in selectedItem and pass it to onItemSelected or onItemLongSelected.
 */
package net.melsafen.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.melsafen.db.model.Identifiable;

public abstract class SearchActivity extends Activity implements TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected EditText searchBox;

	protected AbsListView listView;

	private TextView.OnEditorActionListener editorListener = new SearchEditorListener(this);

	protected Identifiable selectedItem;

	/**
	 * Written by the worker thread and handed to the list on the UI thread.
	 */
	protected ArrayAdapter adapter;

	/**
	 * A single thread, so searches run one at a time in submission order and a later result
	 * replaces an earlier one in the list.
	 */
	private ExecutorService executor;

	protected void bindItemButtons() {
		int[] buttonIds = getClass().getAnnotation(SearchConfig.class).buttonIds();
		for (int buttonId : buttonIds) {
			Button btn = (Button) findViewById(buttonId);
			btn.setOnClickListener(this);
		}
	}

	protected void setHeaderImage(int imageRes) {
		ImageView imageView = (ImageView) findViewById(getClass().getAnnotation(SearchConfig.class).imageViewId());

		if (imageView != null && imageRes != -1) {
			imageView.setImageResource(imageRes);
		}
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getClass().getAnnotation(SearchConfig.class).featureValue() == -1) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(getClass().getAnnotation(SearchConfig.class).layoutId());
		} else {
			if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
				setContentView(getClass().getAnnotation(SearchConfig.class).layoutId());
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						getClass().getAnnotation(SearchConfig.class).featureValue());
			} else {
				setContentView(getClass().getAnnotation(SearchConfig.class).layoutId());
			}
		}

		if (getClass().getAnnotation(SearchConfig.class).fullscreen())
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setHeaderImage(getClass().getAnnotation(SearchConfig.class).imageRes());

		// Created before any search can be requested, because the listeners wired below and the
		// initial search in this method both reach runSearch.
		executor = Executors.newSingleThreadExecutor();

		bindHelpButton();

		listView = (AbsListView) findViewById(getClass().getAnnotation(SearchConfig.class).listViewId());
		if (getClass().getAnnotation(SearchConfig.class).selectorRes() != -1)
			listView.setSelector(getClass().getAnnotation(SearchConfig.class).selectorRes());
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		searchBox = (EditText) findViewById(getClass().getAnnotation(SearchConfig.class).searchBoxId());
		searchBox.addTextChangedListener(this);
		searchBox.setOnEditorActionListener(editorListener);

		bindItemButtons();

		// onInit runs after the views are bound and before the first search, so a subclass can
		// prepare state that loadAdapter needs.
		onInit(savedInstanceState);

		String criteria = null;
		if (getIntent().hasExtra("CRITERIA")) {
			criteria = (String) getIntent().getExtras().get("CRITERIA");
			if (criteria != null && criteria.trim().length() > 0) {
				searchBox.setText(criteria);
				// setText has already fired afterTextChanged, which searches when shouldSearch is
				// true. Searching here only when it is false gives one search for the passed
				// criteria.
				if (!shouldSearch())
					runSearch(criteria);
			}
		}
		// With no usable criteria, the box's current text after onInit is searched, so the list is
		// filled on first display even when that text is empty.
		if (criteria == null || criteria.trim().length() == 0)
			runSearch(searchBox.getText().toString());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow drops queued searches and interrupts the running one.
		executor.shutdownNow();
	}

	protected void runSearch(String text) {
		ProgressBar progressBar = null;
		// -1 means no progress bar. Otherwise it is made visible here and hidden again by
		// SearchUiUpdate once the adapter is attached.
		if (getClass().getAnnotation(SearchConfig.class).progressBarId() != -1) {
			progressBar = (ProgressBar) findViewById(getClass().getAnnotation(SearchConfig.class).progressBarId());
			progressBar.setVisibility(View.VISIBLE);
		}
		executor.submit(new SearchTask(this, text, progressBar));
	}

	protected void onInit(Bundle savedInstanceState) {
	}

	protected abstract Class getHelpActivity();

	protected void bindHelpButton() {
		int helpButtonId = getClass().getAnnotation(SearchConfig.class).helpButtonId();
		if (helpButtonId != -1) {
			Button btnHelp = (Button) findViewById(helpButtonId);

			int helpId = getClass().getAnnotation(SearchConfig.class).helpId();
			if (helpId == -1)
				btnHelp.setVisibility(View.GONE);
			else {
				btnHelp.setOnClickListener(new SearchHelpListener(this, helpId));
			}
		}
	}

	protected abstract void onItemSelected(Identifiable item);

	/**
	 * Returning true marks the long click as consumed by default.
	 */
	protected boolean onItemLongSelected(Identifiable item) {
		return true;
	}

	protected abstract ArrayAdapter loadAdapter(String criteria);

	protected abstract boolean shouldSearch();

	@Override
	public void onClick(View v) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The trimmed text is searched, so "  abc " queries "abc". The editor's search action
		// passes the text untrimmed.
		if (shouldSearch())
			runSearch(s.toString().trim());
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The item comes from the list as shown, not from a newer adapter that a search has just
		// loaded. Adapter items must implement Identifiable, or this cast throws ClassCastException.
		selectedItem = (Identifiable) parent.getItemAtPosition(position);
		onItemSelected(selectedItem);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		selectedItem = (Identifiable) parent.getItemAtPosition(position);
		return onItemLongSelected(selectedItem);
	}

}
