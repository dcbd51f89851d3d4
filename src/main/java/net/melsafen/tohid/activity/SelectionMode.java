/*
 * Names what a chooser lets the user pick: files only, folders only, or both.
 */
package net.melsafen.tohid.activity;

enum SelectionMode {
	FILE_ONLY, FOLDER_ONLY, FILE_AND_FOLDER
}
