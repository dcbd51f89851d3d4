/*
 * Holds the choices for three font spinners: one for des_font_spinner, one for view_font_spinner
 * and one for list_font_spinner. Each spinner has a Long field for the selected id and a
 * SpinnerItem array for its entries. The annotations tie each field to its spinner's view id for
 * ActivityValidationForm, and the getters and setters just read and write the fields.
 */
package net.melsafen.tohid.font;

import android.app.Activity;

import net.melsafen.annotations.SpinnerIdBinding;
import net.melsafen.annotations.SpinnerItemsBinding;
import net.melsafen.binding.ActivityValidationForm;
import net.melsafen.tohid.R;
import net.melsafen.ui.SpinnerItem;

public class FontSettings extends ActivityValidationForm {

	/**
	 * The selected id and the item list for des_font_spinner. Both annotations name the same view
	 * id, so the two fields describe one spinner.
	 */
	@SpinnerIdBinding(id = R.id.des_font_spinner)
	private Long desFontListId;
	@SpinnerItemsBinding(id = R.id.des_font_spinner)
	private SpinnerItem[] desFontList;
	/**
	 * The same pairing of selected id and items, for view_font_spinner.
	 */
	@SpinnerIdBinding(id = R.id.view_font_spinner)
	private Long viewFontListId;
	@SpinnerItemsBinding(id = R.id.view_font_spinner)
	private SpinnerItem[] viewFontList;
	/**
	 * The same pairing of selected id and items, for list_font_spinner.
	 */
	@SpinnerIdBinding(id = R.id.list_font_spinner)
	private Long listFontListId;
	@SpinnerItemsBinding(id = R.id.list_font_spinner)
	private SpinnerItem[] listFontList;

	/**
	 * The activity is passed on to ActivityValidationForm unchanged. This class stores no
	 * reference to it itself.
	 */
	public FontSettings(Activity activity) {
		super(activity);
	}

	public SpinnerItem[] getDesFontList() {
		return desFontList;
	}

	public Long getDesFontListId() {
		return desFontListId;
	}

	public SpinnerItem[] getListFontList() {
		return listFontList;
	}

	public Long getListFontListId() {
		return listFontListId;
	}

	public SpinnerItem[] getViewFontList() {
		return viewFontList;
	}

	public Long getViewFontListId() {
		return viewFontListId;
	}

	public void setDesFontList(SpinnerItem[] desFontList) {
		this.desFontList = desFontList;
	}

	public void setDesFontListId(Long desFontListId) {
		this.desFontListId = desFontListId;
	}

	public void setListFontList(SpinnerItem[] listFontList) {
		this.listFontList = listFontList;
	}

	public void setListFontListId(Long listFontListId) {
		this.listFontListId = listFontListId;
	}

	public void setViewFontList(SpinnerItem[] viewFontList) {
		this.viewFontList = viewFontList;
	}

	public void setViewFontListId(Long viewFontListId) {
		this.viewFontListId = viewFontListId;
	}

}
