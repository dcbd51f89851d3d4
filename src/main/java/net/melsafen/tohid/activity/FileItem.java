/*
 * Holds one chooser entry: the File, the label shown for it, and flags marking it as the card, the
 * external card or the parent entry. The adapter reads these flags to choose icons and buttons.
 * Both constructors start every flag false.
 */
package net.melsafen.tohid.activity;

import java.io.File;

class FileItem {

	final FileChooserActivity activity;

	public FileItem(FileChooserActivity activity, File file, String name) {
		this.activity = activity;
		sdCard = false;
		extSdCard = false;
		parentDir = false;
		this.file = file;
		this.name = name;
	}

	/**
	 * The label defaults to the file's own name.
	 */
	public FileItem(FileChooserActivity activity, File file) {
		this.activity = activity;
		sdCard = false;
		extSdCard = false;
		parentDir = false;
		this.file = file;
		name = file.getName();
	}

	String name;
	File file;
	public boolean sdCard;
	public boolean extSdCard;
	public boolean parentDir;

}
