/*
 * Shows the commentary text for one verse of a chapter passed in the launching intent. The text is
 * split into paragraph blocks that a book view renders, and the user can jump to another verse
 * through a grid picker or a goto dialog that keeps a text field and a seek bar in step. When the
 * commentary cannot be read, the activity offers to download the whole commentary file over HTTP
 * into a temporary file, resuming a partial one. It then copies the file to the path the
 * application reports and reloads the current verse. Progress callbacks from the base class decide
 * when the view redraws, and the menu key toggles the option panel only after a load is done.
 */
package net.melsafen.tohid.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.melsafen.http.DownloadListener;
import net.melsafen.http.DownloadStatus;
import net.melsafen.http.Downloader;
import net.melsafen.http.HttpDownloader;
import net.melsafen.http.HttpMethod;
import net.melsafen.http.HttpRequest;
import net.melsafen.http.ResumableFileOutputStream;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.dialog.DialogPal;
import net.melsafen.tohid.dialog.EditSeekBarSync;
import net.melsafen.tohid.dialog.FontSettings;
import net.melsafen.tohid.listener.XBookView;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.tohid.arabic.TextHolder;
import net.melsafen.tohid.text.layout.SectionBlock;
import net.melsafen.tohid.text.layout.TextBlock;
import net.melsafen.tohid.text.model.AttributeMap;
import net.melsafen.util.NumberFormatter;

public class QuranTafsirActivity extends ProgressActivity {
	static Logger logger = LoggerFactory.getInstance().getLogger(
			"QuranTafsirActivity");

	Sureh sureh;
	int verse;

	private Button verseButton;
	private ProgressBar onScreenProgressBar;

	Dialog gotoVerseDialog;
	XBookView bookView;
	private GestureDetector gestureDetector;

	Downloader downloader;
	File tempFile;

	/**
	 * Set false by each loadVerse and true once onProgress has redrawn; onDone redraws only while
	 * it is still false.
	 */
	boolean rendered = false;
	private boolean menuAllowed = false;
	/**
	 * Becomes true when restoreScroll runs or onProgress redraws; onWindowFocusChanged calls
	 * restoreScroll only while it is false.
	 */
	boolean drawn = false;

	/**
	 * Streams src into dest in 100 KB chunks. Any failure deletes the partly written dest and
	 * returns false, and close failures are only logged. The elapsed time is logged only when the
	 * copy succeeds.
	 */
	final boolean copyFile(File src, String dest) {
		long now = System.currentTimeMillis();
		FileOutputStream output = null;
		FileInputStream fis = null;
		File out = new File(dest);
		try {
			try {
				output = new FileOutputStream(out);
				fis = new FileInputStream(src);
				byte[] readBuffer = new byte[100 * 1024];
				int c;
				while ((c = fis.read(readBuffer)) != -1) {
					output.write(readBuffer, 0, c);
				}
			} finally {
				try {
					output.close();
					fis.close();
				} catch (Exception e1) {
					logger.error("failed closing streams! ignoring...", e1);
				}
			}
		} catch (Exception e) {
			logger.error("failed copy tempo to dest!", e);
			out.delete();
			return false;
		}
		logger.info("copying file took "
				+ (System.currentTimeMillis() - now));
		return true;
	}

	/**
	 * Resets rendered so the progress callbacks redraw for the new text. Any failure reading the
	 * commentary, whether the file is missing or not, leads to the download prompt instead of
	 * text. A null result shows an error alert; if no book view exists yet, an empty text is shown
	 * after dismissal so the view gets created.
	 */
	private void loadVerse(int newVerse) {
		rendered = false;
		String tafsir;
		try {
			tafsir = QuranService.getInstance().getTafsir(sureh.getId(),
					newVerse);
		} catch (FileNotFoundException e) {
			showDownloadPrompt();
			return;
		} catch (Exception e) {
			logger.error("failed showing tafsir ", e);
			showDownloadPrompt();
			return;
		}

		if (tafsir == null) {
			DialogPal.showAlert(this, getString(R.string.error),
					getString(R.string.error_loading_tafsir_file),
					new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (bookView == null)
								showTafsir("");
						}
					});

			return;
		}

		// The button and the current verse change only after the text was read, so a failed load
		// keeps the earlier verse, and that is the verse downloadTafsir reloads after a successful
		// download.
		verseButton.setText("" + newVerse);
		verse = newVerse;

		showTafsir(tafsir);
	}

	/**
	 * The first call creates the book view, adds it to the placeholder and builds the gesture
	 * detector from its listener. Later calls refresh the existing renderer. Each call wraps the
	 * paragraphs in a new SectionBlock and hands it to the view.
	 */
	private void showTafsir(String tafsir) {

		ViewGroup placeHolderLayout = (ViewGroup) findViewById(R.id.bookviewPlaceholder);
		if (bookView == null) {
			bookView = new XBookView(this, new TextHolder(this));
			bookView.setBackgroundResource(R.drawable.transparent);
			placeHolderLayout.addView(bookView);

			// onTouchEvent forwards to this detector, which is only created here.
			gestureDetector = new GestureDetector(bookView.gestureListener);
		} else {
			bookView.refreshRenderer();
		}

		SectionBlock sb = new SectionBlock();
		// text after the last horizontal rule is not shown
		int end = tafsir.lastIndexOf("<hr");
		// For "x<hr>y<hr>z" the text kept is "x<hr>y"; with no "<hr" the whole text is kept.
		String t = end != -1 ? tafsir.substring(0, end) : tafsir;

		List paragraphs = buildParagraphs(t);
		for (Iterator i = paragraphs.iterator(); i.hasNext();) {
			sb.addChild((TextBlock) i.next());
		}

		sb.setAttributes(new AttributeMap());
		bookView.setRenderer(sb);
	}

	/**
	 * Each non-blank line becomes one TextBlock whose "l-s" attribute holds the line spacing from
	 * FontSettings. Its content is the line passed through NumberFormatter.format.
	 */
	private List buildParagraphs(String tafsir) {
		List list = new ArrayList();
		String[] temp = tafsir.split("\n");

		for (String line : temp) {
			// trim only strips characters up to U+0020, so without this replacement a line made
			// only of non-breaking spaces would count as a paragraph.
			line = line.replace('\u00A0', ' ');

			if (line == null || line.trim().length() == 0)
				continue;

			TextBlock paragraph = new TextBlock();
			AttributeMap attrs = new AttributeMap();
			attrs.put("l-s", FontSettings.getLineSpacing(4));
			paragraph.setAttributes(attrs);

			paragraph.setContent(NumberFormatter.format(line));
			list.add(paragraph);
		}
		return list;
	}

	/**
	 * Choosing download runs downloadTafsir through the dismiss listener; cancelling closes the
	 * activity.
	 */
	private void showDownloadPrompt() {

		DialogPal.showConfirm(this, getString(R.string.ok),
				getString(R.string.ask_download_tafsir_file),
				getString(R.string.download), getString(R.string.cancel),

				new OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						downloadTafsir();
					}
				},

				new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
	}

	/**
	 * Sends a POST to the configured full commentary URL and writes the body into the temp file. A
	 * non-empty temp file is appended to through ResumableFileOutputStream, with rangeStart set so
	 * the server resends from a block boundary.
	 */
	final void downloadTafsir() {
		HttpRequest request = new HttpRequest(
				getString(R.string.TAFSIR_DOWNLOAD_URL_FULL));
		request.method = HttpMethod.POST;
		try {
			tempFile = createTempFile();

			// With 25,000 bytes already saved, 25000 / 10240 = 2, so the range starts at 20480 and
			// the partial block is fetched again.
			if (tempFile.length() > 0) {
				request.setOutput(new ResumableFileOutputStream(tempFile));
				// resume from the last whole 10 KB block
				request.rangeStart = tempFile.length() / 10240L * 10240L;
			} else
				request.setOutput(new FileOutputStream(tempFile));
		} catch (IOException e) {
			// If the temp file cannot be created or opened, an alert is shown and the activity
			// closes when it is dismissed.
			DialogPal.showAlert(this, getString(R.string.error),
					getString(R.string.failed_storing),
					new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
			return;
		}

		// The progress dialog appears on STARTED and can be cancelled, which cancels the
		// downloader. A failed or cancelled download leaves the temp file in place, so the next
		// attempt resumes from it through createTempFile.
		downloader = new HttpDownloader(request, new DownloadListener() {

			@Override
			public void onStatus(HttpRequest request, DownloadStatus status) {
				if (status.equals(DownloadStatus.STARTED)) {
					DialogPal.showProgress(QuranTafsirActivity.this,
							getString(R.string.download),
							getString(R.string.downloading_tafsir), true, true,
							new OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									downloader.cancel();
								}
							});
				} else if (status.equals(DownloadStatus.FINISHED)) {
					String tafsirDbFullName = NedayeTohidApplication.nedayeTohidApplication
							.getTafsirFilePath();

					// The temp file is deleted only after a successful copy; on a copy failure it
					// stays and the activity closes after the alert.
					if (copyFile(tempFile, tafsirDbFullName)) {
						tempFile.delete();
						// loadVerse updates views, so it is posted to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadVerse(verse);
							}
						});

						DialogPal.dismiss();
					} else {
						DialogPal.showAlert(QuranTafsirActivity.this,
								getString(R.string.error),
								getString(R.string.error_copying_to_dest),
								new OnDismissListener() {
									@Override
									public void onDismiss(
											DialogInterface dialog) {
										finish();
									}
								});
					}

				} else if (status.equals(DownloadStatus.PROGRESS)) {
					DialogPal.setProgress(status.percent);
				} else if (status.equals(DownloadStatus.FAILED)) {
					DialogPal.dismiss();
					DialogPal.showAlert(QuranTafsirActivity.this,
							getString(R.string.error),
							getString(R.string.error_downloading_tasfsir),
							new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									finish();
								}
							});
				} else if (status.equals(DownloadStatus.CANCELLED)) {
					DialogPal.dismiss();
					finish();
				}
			}
		});
		downloader.start();
	}

	/**
	 * The name depends only on the storage directory and the package name's hash, so every call
	 * returns the same file. An existing file is reused with its content, which is what lets
	 * downloadTafsir resume.
	 */
	private File createTempFile() throws IOException {
		String tempFileName = NedayeTohidApplication.nedayeTohidApplication
				.getStorageDirPath()
				+ "/tafsir_quran_" + getPackageName().hashCode() + ".tmp";
		File f = new File(tempFileName);

		if (!f.exists()) {
			f.createNewFile();
		}
		return f;
	}

	/**
	 * Marks the view as drawn and configures the book view with fixed arguments and an empty
	 * rectangle.
	 */
	final void restoreScroll() {
		drawn = true;
		bookView.configure(1f, 1, null, this, new Rect(0, 0, 0, 0));
	}

	final void toggleMenu() {
		// Any state other than VISIBLE counts as hidden, so an INVISIBLE panel becomes VISIBLE.
		boolean shown = findViewById(R.id.lin_menu_panel).getVisibility() == View.VISIBLE;

		findViewById(R.id.lin_menu_panel).setVisibility(
				shown ? View.GONE : View.VISIBLE);
	}

	private boolean isMenuVisible() {
		return (findViewById(R.id.lin_menu_panel).getVisibility() == View.VISIBLE);
	}

	private void setupGotoButton() {
		ImageView menuGotoVerse = (ImageView) findViewById(R.id.menu_goto_verse);
		menuGotoVerse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleMenu();
				// Id 10 is the goto-verse dialog built in onCreateDialog.
				showDialog(10);
			}
		});
	}

	@Override
	public void onLoadStart() {
		// The menu key is ignored while text loads; onDone enables it again.
		menuAllowed = false;
		super.onLoadStart();
	}

	/**
	 * Redraws at most once per load: the first time docHeight reaches the screen height in pixels
	 * while nothing has been rendered yet.
	 */
	@Override
	public void onProgress(final int percentage, final float docHeight,
			int processed, int totalPages) {
		// The base class receives the current verse number as its last argument rather than
		// totalPages.
		super.onProgress(percentage, docHeight, processed, this.verse);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// With a 1280 px screen, a callback at 900 px does nothing, the first one at 1300
				// px redraws, and later ones skip because rendered is now true.
				if (docHeight >= getResources().getDisplayMetrics().heightPixels
						&& !rendered) {
					rendered = true;
					drawn = true;
					bookView.redrawOnUiThread();
				}
			}
		});
	}

	@Override
	public void onDone() {
		super.onDone();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Covers texts shorter than the screen, which never trigger the redraw in
				// onProgress.
				if (!rendered) {
					bookView.redrawOnUiThread();
				}
			}
		});
		menuAllowed = true;
	}

	@Override
	public void onCancel() {
		super.onCancel();
	}

	@Override
	public ProgressBar getProgressBar() {
		return (ProgressBar) findViewById(R.id.progressOnScreen);
	}

	@Override
	public void onBackPressed() {
		// While the panel is open, back only closes it; otherwise the renderer is refreshed before
		// leaving.
		if (isMenuVisible())
			toggleMenu();
		else {
			if (bookView != null)
				bookView.refreshRenderer();
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_tafsir_sureh);

		onScreenProgressBar = (ProgressBar) findViewById(R.id.progressOnScreen);

		ImageView textTitle = (ImageView) findViewById(R.id.textTitle);
		textTitle.setImageResource(R.drawable.ic_title_tafsir);

		verseButton = (Button) findViewById(R.id.spinChooseVerse);
		verseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String[] surehVersesAsStringArray = sureh
						.getSurehVersesAsStringArray();

				// Grid positions start at 0 and verses at 1, hence verse - 1 for the preselected
				// cell. The chosen label is parsed back into the verse number.
				DialogPal.showTextGrid(QuranTafsirActivity.this,
						getString(R.string.choose_verse), null,
						surehVersesAsStringArray, verse - 1,
						new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id_) {
								loadVerse(Integer
										.valueOf(surehVersesAsStringArray[position]));
								restoreScroll();
							}
						});
			}
		});

		sureh = (Sureh) getIntent().getExtras().getSerializable("PARAM_SUREH");
		verse = getIntent().getExtras().getInt("PARAM_VERSE");

		verseButton.setText(String.valueOf(verse));
		loadVerse(verse);

		setupGotoButton();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 10:
			gotoVerseDialog = new Dialog(this, R.style.dialogpal_theme);
			gotoVerseDialog.setContentView(R.layout.dlg_goto_verse);

			((TextView) gotoVerseDialog.findViewById(R.id.text_goto_label))
					.setText(getString(R.string.tafsir_of_verse));

			EditText gotoVerseText = (EditText) gotoVerseDialog
					.findViewById(R.id.edit_goto_verse);
			SeekBar seekBar = (SeekBar) gotoVerseDialog.findViewById(R.id.seekbar);

			EditSeekBarSync editSeekBarSync = new EditSeekBarSync(
					gotoVerseText, seekBar, QuranService.getInstance()
							.countVerses(sureh), 1);
			gotoVerseText.addTextChangedListener(editSeekBarSync);
			gotoVerseText
			.setTypeface(FontSettings.getBadrTypeface());
			seekBar.setOnSeekBarChangeListener(editSeekBarSync);

			((Button) gotoVerseDialog.findViewById(R.id.btn_goto_verse))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							EditText verseText = (EditText) gotoVerseDialog
									.findViewById(R.id.edit_goto_verse);
							dismissDialog(10);
							// An empty field is treated as verse 1 before parsing.
							if (verseText.getText().length() == 0) {
								verseText.setText("1");
							}
							loadVerse(Integer.parseInt(verseText.getText().toString()));
							restoreScroll();
						}
					});

			((Button) gotoVerseDialog.findViewById(R.id.btn_cancel))
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissDialog(10);
						}
					});
			gotoVerseText.setText(String.valueOf(verse));
			gotoVerseText.setSelection(gotoVerseText.getText().length());
			return gotoVerseDialog;

		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the panel only after onDone; otherwise the default handling
		// applies.
		if (keyCode == KeyEvent.KEYCODE_MENU && menuAllowed) {
			toggleMenu();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches go to the detector built from the book view's gesture listener in showTafsir.
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Configures the view once the window gains focus if no load has done so yet.
		if (bookView != null && !drawn)
			restoreScroll();
	}
}
