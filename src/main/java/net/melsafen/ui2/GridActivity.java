/*
 * Base menu screen that shows a grid of image buttons declared by MenuItems on the running
 * subclass, with ids taken from GridScreenConfig. onCreate sets up the window, header image and
 * help button. loadItems then filters the declared items into three parallel lists, and only after
 * that does setupGrid attach a GridAdapter that reads those lists. A tap on a grid button goes to
 * ItemClickListener, which looks the item up in the same lists.
 */
package net.melsafen.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class GridActivity extends Activity {

	/**
	 * Parallel lists: index i of itemIds, itemTexts and itemTargets describes the same visible
	 * item, in declaration order.
	 */
	protected List itemIds;
	protected List itemTexts;
	protected List itemTargets;

	protected abstract void onInit(Bundle savedInstanceState);

	protected void setHeaderImage(int imageRes) {
		ImageView imageView = (ImageView) findViewById(getClass().getAnnotation(GridScreenConfig.class)
				.imageViewId());

		if (imageView != null && imageRes != -1) {
			imageView.setImageResource(imageRes);
		}
	}

	protected void setupGrid(GridView gridView) {
		gridView.setAdapter(new GridAdapter(this, this, getClass().getAnnotation(GridScreenConfig.class)
				.itemLayoutId()));
	}

	/**
	 * Help clicks build an Intent from this value, so a subclass that has a help button and a help
	 * id overrides it.
	 */
	protected Class getHelpActivity() {
		return null;
	};

	protected void setupHelpButton() {
		int helpId = getClass().getAnnotation(GridScreenConfig.class).helpId();

		if (getClass().getAnnotation(GridScreenConfig.class).helpButtonId() != -1) {
			Button helpButton = (Button) findViewById(getClass().getAnnotation(GridScreenConfig.class)
					.helpButtonId());
			if (helpId == -1) {
				helpButton.setVisibility(View.GONE);
			} else {
				helpButton.setOnClickListener(new GridHelpListener(this, helpId));
			}
		}
	}

	private void loadItems() {
		MenuItems itemsAnnotation = getClass().getAnnotation(MenuItems.class);
		MenuItem[] items = itemsAnnotation.items();

		itemIds = new ArrayList();
		itemTexts = new ArrayList();
		itemTargets = new ArrayList();

		for (int i = 0; i < items.length; ++i) {
			MenuItem item = items[i];
			// An item is shown when it has no flag (-1) or its boolean resource is true. For
			// example, items A (no flag), B (flag false) and C (no flag) leave A at index 0 and C
			// at index 1.
			if (-1 == item.flagId() || getResources().getBoolean(item.flagId())) {
				itemIds.add(item.id());
				itemTexts.add(item.textId());
				itemTargets.add(item.target());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getClass().getAnnotation(GridScreenConfig.class).featureValue() == -1) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(getClass().getAnnotation(GridScreenConfig.class).layoutId());
		} else {
			if (requestWindowFeature(Window.FEATURE_CUSTOM_TITLE)) {
				setContentView(getClass().getAnnotation(GridScreenConfig.class).layoutId());
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
						getClass().getAnnotation(GridScreenConfig.class).featureValue());
			} else {
				setContentView(getClass().getAnnotation(GridScreenConfig.class).layoutId());
			}
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setHeaderImage(getClass().getAnnotation(GridScreenConfig.class).imageRes());
		setupHelpButton();

		loadItems();
		GridView view = (GridView) findViewById(getClass().getAnnotation(GridScreenConfig.class).gridViewId());
		setupGrid(view);
		onInit(savedInstanceState);
	}
}
