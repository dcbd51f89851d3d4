/*
 * Shows one sureh, picked by the id in the launching intent, in a SurehView, and wraps it with a
 * menu panel, an audio player bar and four managed dialogs: go to verse, specs, readout and
 * translation. onCreate loads the sureh and builds the view. A background thread then waits for
 * window focus before applying display settings on the UI thread, while another thread preloads
 * the qari and translation lists, which the dialogs reload themselves if those lists are still
 * null. Playback is driven through PlaybackLauncher, and four broadcast receivers feed player
 * events back; they are registered in onResume and unregistered in onPause. Readout, tafsir and
 * translation pass through checkAccess first, and the menu key works only between onDone and the
 * next onLoadStart.
 */
package net.melsafen.tohid.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

import net.melsafen.jhub.billing.ParshubActivity;
import net.melsafen.jhub.billing.ParshubUtils;
import net.melsafen.logging.Logger;
import net.melsafen.logging.LoggerFactory;
import net.melsafen.tohid.R;
import net.melsafen.tohid.dal.model.Sureh;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.tohid.service.media.PlaybackLauncher;
import net.melsafen.tohid.service.media.PlaybackService;
import net.melsafen.tohid.arabic.TextHolder;
import net.melsafen.tohid.dialog.DialogPal;
import net.melsafen.tohid.dialog.EditSeekBarSync;
import net.melsafen.tohid.dialog.FontSettings;
import net.melsafen.tohid.dialog.PrefsHelper;
import net.melsafen.tohid.listener.DisplayMode;
import net.melsafen.tohid.listener.SurehView;
import net.melsafen.ui.CustomSpinner;
import net.melsafen.util.NumberFormatter;

public class SurehViewActivity extends ProgressActivity {

    /**
     * One logger shared by every instance; used when a back press cancels loading.
     */
    static Logger log = LoggerFactory.getInstance().getLogger("SurehViewActivity");

    /**
     * Set in loadSureh from the intent's id and read by playback, the dialogs and the access
     * checks.
     */
    Sureh sureh;
    SurehView bookView;
    Dialog gotoVerseDialog, readoutDialog, specsDialog, translationDialog;
    /**
     * Set to true inside the runWhenReady task, just before the first display settings are
     * applied.
     */
    boolean contentReady = false;
    /**
     * Verse to show; it starts from the PARAM_GOTO_VERSE extra (default 1) and is replaced by the
     * current visible verse whenever the translation mode changes.
     */
    int gotoVerse = 1;

    /**
     * The same view that getProgressBar looks up; updated only through runOnUiThread.
     */
    ProgressBar onScreenProgressBar;
    /**
     * Mirrors the readout dialog's sync checkbox and is saved as "1" or "0"; it is true when no
     * preference has been saved yet.
     */
    boolean syncAudio = true;
    /**
     * Id of the translation in use, where 0 means none; the translation dialog compares the
     * spinner's choice against it to decide whether the view must reload.
     */
    long translatorId = 0l;

    /**
     * Built in loadSureh around the book view's gesture listener; onTouchEvent hands every
     * activity touch to it.
     */
    private GestureDetector gestureDetector;
    private View prevButton, nextButton;

    ToggleButton playPauseButton;
    /**
     * False while content is loading (onLoadStart) and true after onDone, so the menu key is
     * ignored during a load.
     */
    private boolean menuKeyEnabled = false;
    /**
     * Polled from the background thread started by runWhenReady and set from onWindowFocusChanged.
     */
    boolean hasFocus = false;

    /**
     * Linear search that compares int values of the ids, so boxed Integer and Long ids still
     * match; returns null when no item has the id, for example a saved id missing from the list.
     */
    private net.melsafen.ui.SpinnerItem findQariById(net.melsafen.ui.SpinnerItem[] dataList, Integer qariId) {
        for (net.melsafen.ui.SpinnerItem item : dataList) {
            if (item.getId().intValue() == qariId.intValue())
                return item;
        }
        return null;
    }

    /**
     * Qari chosen in the readout dialog; startPlayback reads its id, so it must be set before
     * playback starts.
     */
    net.melsafen.ui.SpinnerItem selectedQari;

    /**
     * Filled by the background thread in onCreate, or on demand when the readout dialog is built.
     */
    net.melsafen.ui.SpinnerItem[] qariList;
    /**
     * Its first item is the "no translation" entry with id 0, added by loadTranslations.
     */
    net.melsafen.ui.SpinnerItem[] translationList;

    /**
     * QURAN_ONLY until a translation is chosen, then MIXED; passed to the book view when settings
     * are applied.
     */
    DisplayMode viewMode;

    /**
     * Normalises the arguments before handing them to PlaybackLauncher: a start verse of 1 is
     * passed as 0 and a repeat count of 0 as 1. For example (1, 0) becomes (0, 1) and (5, 3) stays
     * (5, 3).
     */
    private void startPlayback(int fromVerse, int repeatCount) {
        if (fromVerse == 1)
            fromVerse = 0;
        if (repeatCount == 0)
            repeatCount = 1;

        PlaybackLauncher.playAudios(this, sureh.getId().intValue(), fromVerse, selectedQari.getId().intValue(), repeatCount);
    }

    /**
     * Hands off to the book view; showToast is passed through unchanged.
     */
    void scrollToVerse(int verse, boolean showToast) {
        bookView.jumpToVerse(verse, showToast);
    }

    /**
     * Hiding or showing the player bar changes the layout, so the book view's picture is recorded
     * again and the view invalidated on the UI thread.
     */
    void setPlayerVisible(boolean visible) {
        findViewById(R.id.linPlayer).setVisibility(visible ? View.VISIBLE : View.GONE);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bookView.recordPicture();
                bookView.invalidate();
            }
        });
    }

    /**
     * Returns true when ParshubUtils allows the feature for this sureh. Otherwise it shows a
     * confirm dialog whose dismiss listener opens ParshubActivity, and returns false so the caller
     * does nothing. Callers pass 1 for readout, 2 for translation and 3 for tafsir.
     */
    private boolean checkAccess(int feature) {
        if (ParshubUtils.canAccessSureh(this, sureh, feature))
            return true;

        DialogPal.showConfirm(this, getString(R.string.activate), getString(R.string.parshub_alert_trial), getString(R.string.activate),
            getString(R.string.cancel), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startActivity(new Intent(SurehViewActivity.this, ParshubActivity.class));
                }
            }, null);

        return false;
    }

    /**
     * Wires the player buttons to PlaybackLauncher and creates the four receivers; onCreate calls
     * it before onResume, where registerPlaybackReceivers needs those receivers to exist.
     */
    private void initPlayerButtons() {
        prevButton = findViewById(R.id.btnPlayPrev);
        nextButton = findViewById(R.id.btnPlayNext);
        playPauseButton = (ToggleButton) findViewById(R.id.btnPlayPause);

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackLauncher.playNext(SurehViewActivity.this);
            }
        });

        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackLauncher.playPrevious(SurehViewActivity.this);
            }
        });

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ToggleButton has already flipped its checked state when onClick runs, so
                // unchecked means the user has just asked to pause.
                if (!playPauseButton.isChecked()) {
                    PlaybackLauncher.pauseCurrent(SurehViewActivity.this);
                } else {
                    PlaybackLauncher.resumeCurrent(SurehViewActivity.this);
                }
            }
        });

        // Each receiver gets this activity; they stay unregistered until onResume.
        trackReceiver = new PlaybackStartReceiver(this);
        errorReceiver = new DownloadPromptReceiver(this);
        stopReceiver = new PlaybackStopReceiver(this);
        pauseReceiver = new PlaybackPauseReceiver(this);
    }

    /**
     * Registers one receiver for each PlaybackService action. It is paired with
     * unregisterPlaybackReceivers in onPause, which throws if a receiver was not registered, so
     * the two lists must stay in step.
     */
    private void registerPlaybackReceivers() {
        registerReceiver(trackReceiver, new IntentFilter(PlaybackService.ACTION_START));
        registerReceiver(errorReceiver, new IntentFilter(PlaybackService.ACTION_FILE_NOT_FOUND));
        registerReceiver(stopReceiver, new IntentFilter(PlaybackService.ACTION_STOP));
        registerReceiver(pauseReceiver, new IntentFilter(PlaybackService.ACTION_PAUSE));
    }

    private void unregisterPlaybackReceivers() {
        unregisterReceiver(trackReceiver);
        unregisterReceiver(errorReceiver);
        unregisterReceiver(stopReceiver);
        unregisterReceiver(pauseReceiver);
    }

    private BroadcastReceiver trackReceiver;
    private BroadcastReceiver stopReceiver;
    private BroadcastReceiver errorReceiver;
    private BroadcastReceiver pauseReceiver;

    /**
     * Flips the menu panel between VISIBLE and GONE; any other visibility state counts as hidden
     * and becomes VISIBLE.
     */
    final void toggleMenuPanel() {
        boolean currentVisiblity = findViewById(R.id.lin_menu_panel).getVisibility() == View.VISIBLE;

        findViewById(R.id.lin_menu_panel).setVisibility(currentVisiblity ? View.GONE : View.VISIBLE);
    }

    private boolean isMenuPanelVisible() {
        return findViewById(R.id.lin_menu_panel).getVisibility() == View.VISIBLE;
    }

    private boolean isPlayerVisible() {
        return findViewById(R.id.linPlayer).getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the tafsir screen at the verse currently visible, passing the sureh and that verse as
     * extras.
     */
    final void openTafsir() {
        int verse = bookView.getCurrentVisibleVerse();
        Intent i = new Intent(this, QuranTafsirActivity.class);
        i.putExtra("PARAM_SUREH", sureh);
        i.putExtra("PARAM_VERSE", verse);
        startActivity(i);
    }

    /**
     * Puts an item with id 0 and the "no translation" label at position 0, so the spinner's id 0
     * means no translation. It adds to the list returned by findAllTranslations, which must
     * therefore accept additions. Called from the onCreate background thread and from the
     * translation dialog.
     */
    final net.melsafen.ui.SpinnerItem[] loadTranslations() {
        QuranService quranService = QuranService.getInstance();

        List<net.melsafen.ui.SpinnerItem> translations = quranService.findAllTranslations();
        net.melsafen.ui.SpinnerItem zero = new net.melsafen.ui.SpinnerItem();
        zero.setId(0l);
        zero.setLabel(getString(R.string.no_translation));
        translations.add(0, zero);

        return translations.toArray(new net.melsafen.ui.SpinnerItem[0]);
    }

    /**
     * Defines behaviour of the menu panel.
     */
    private void setupMenu() {
        // Every listener below closes the panel first and then acts; readout, tafsir and
        // translation act only when checkAccess allows it.
        GridView gridView = (GridView) findViewById(R.id.grid);

        final OnClickListener searchListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleMenuPanel();
                // The search screen receives the current sureh as its PARAM_SUREH extra.
                Intent searchActivity = new Intent(SurehViewActivity.this, SearchActivity.class);
                searchActivity.putExtra("PARAM_SUREH", sureh);
                startActivity(searchActivity);
            }
        };
        final OnClickListener gotoListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleMenuPanel();
                // Managed dialog ids: 10 goto verse, 11 specs, 12 readout, 13 translation. Each is
                // built once in onCreateDialog and refreshed in onPrepareDialog.
                showDialog(10);
            }
        };
        final OnClickListener specsListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleMenuPanel();
                showDialog(11);
            }
        };
        final OnClickListener readoutListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuPanel();
                if (checkAccess(1)) {
                    showDialog(12);
                }
            }
        };
        final OnClickListener tafsirListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuPanel();
                if (checkAccess(3)) {
                    openTafsir();
                }
            }
        };
        final OnClickListener translationListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenuPanel();
                if (checkAccess(2)) {
                    showDialog(13);
                }
            }
        };

        MenuItem searchItem = new MenuItem(this, R.drawable.ic_menu_search, R.string.search, R.drawable.bg_menu_row_1st, searchListener);
        MenuItem gotoItem = new MenuItem(this, R.drawable.ic_menu_boro_be, R.string.go_to, R.drawable.bg_menu_row_2nd, gotoListener);
        MenuItem specsItem = new MenuItem(this, R.drawable.ic_menu_moshakhasat, R.string.specs, R.drawable.bg_menu_row_3rd, specsListener);
        // Readout and translation pass -1 where the other items pass a background drawable.
        MenuItem readoutItem = new MenuItem(this, R.drawable.ic_menu_qaraat, R.string.readout, -1, readoutListener);
        MenuItem tafsirItem = new MenuItem(this, R.drawable.ic_menu_tafsir, R.string.tafsir, R.drawable.bg_menu_row_5th, tafsirListener);
        MenuItem translationItem = new MenuItem(this, R.drawable.ic_menu_translation, R.string.translation, -1, translationListener);

        // The grid's order is the menu's visible order; each cell's position maps to one of these
        // MenuItem objects.
        gridView.setAdapter(new MenuGridAdapter(this, this, new MenuItem[] { searchItem, gotoItem, specsItem, readoutItem, tafsirItem, translationItem }));

        // Passes a grid click on to the clicked MenuItem's own listener, together with the cell's
        // view.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                MenuItem mi = (MenuItem) parent.getItemAtPosition(position);
                mi.clickListener.onClick(v);
            }
        });
    }

    @Override
    public void onLoadStart() {
        menuKeyEnabled = false;
        super.onLoadStart();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bookView.recordPicture();
                bookView.invalidate();
            }
        });
    }

    @Override
    public void setProgressValue(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScreenProgressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void onProgress(int percentage, float docHeight, int processed, int totalPages) {
        super.onProgress(percentage, docHeight, processed, totalPages);
        bookView.maybeLoadNext(docHeight, processed, totalPages);
    }

    /**
     * Reads the sureh id (default -1) and target verse (default 1) from the intent. The book view
     * must exist before the gesture detector, which uses its listener. Display settings are
     * applied only after the window has focus, at scale 1.0 with no translator (-1).
     */
    protected void loadSureh(Bundle savedInstanceState) {
        Long surehId = getIntent().getLongExtra("PARAM_SUREH_ID", -1);
        gotoVerse = getIntent().getIntExtra("PARAM_GOTO_VERSE", 1);

        QuranService quranService = QuranService.getInstance();
        sureh = quranService.findSurehById(surehId);

        onScreenProgressBar = (ProgressBar) findViewById(R.id.progressOnScreen);

        setTitleText(sureh.getTitle());
        setupMenu();
        bookView = new SurehView(this, this, sureh, new TextHolder(this));

        gestureDetector = new GestureDetector(bookView.gestureListener);
        ((ViewGroup) findViewById(R.id.bookviewPlaceholder)).addView(bookView);
        bookView.setBackgroundResource(R.drawable.transparent);

        runWhenReady(new Runnable() {
            @Override
            public void run() {
                contentReady = true;
                bookView.applySettings(1.0f, gotoVerse, Color.BLACK, viewMode, -1l);
            }
        });
    }

    /**
     * Starts a thread that checks hasFocus every 5 ms and then posts the runnable to the UI
     * thread. If interrupted, the thread ends without running it, and any Throwable from
     * runOnUiThread is swallowed.
     */
    public void runWhenReady(final Runnable runnable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // wait until the window has gained focus
                while (!hasFocus) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }
                }

                try {
                    runOnUiThread(runnable);
                } catch (Throwable t) {
                }
            }
        }
        ).start();
    }

    /**
     * The visible verse is captured before the reload so that applySettings can scroll back to it;
     * this path uses scale 1.3, unlike 1.0 on the first load.
     */
    public void setTranslationMode(DisplayMode mode, long translatorId) {
        gotoVerse = bookView.getCurrentVisibleVerse();
        bookView.reload(this, true);
        bookView.applySettings(1.3f, gotoVerse, Color.BLACK, mode, translatorId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (viewMode == null)
            viewMode = DisplayMode.QURAN_ONLY;
        setContentView(R.layout.sureh_view_activity);
        loadSureh(savedInstanceState);
        initPlayerButtons();

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Fills both lists off the UI thread; dialogs 12 and 13 load them themselves if
                // they are still null.
                qariList = QuranService.getInstance().getAudioArray();
                translationList = loadTranslations();
            }
        }).start();

    }

    @Override
    public void showProgress(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onScreenProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!visible) {
                    onScreenProgressBar.setProgress(0);
                } else {
                    onScreenProgressBar.setProgress(2);
                }
            }
        });
    }

    @Override
    public void onDone() {
        super.onDone();
        if (!bookView.loading)
            bookView.restoreScroll();
        menuKeyEnabled = true;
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
        if (isMenuPanelVisible()) {
            toggleMenuPanel();
        } else if (isPlayerVisible()) {
            setPlayerVisible(false);
            PlaybackLauncher.stopCurrent(this);
        } else {
            if (bookView != null) {
                bookView.refresh(false);
                log.info("cancelled surehview load");
            }
            super.onBackPressed();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 10:
                gotoVerseDialog = new Dialog(this, R.style.dialogpal_theme);
                gotoVerseDialog.setContentView(R.layout.dlg_goto_verse);

                final EditText edit = (EditText) gotoVerseDialog.findViewById(R.id.edit_goto_verse);
                SeekBar seekbar = (SeekBar) gotoVerseDialog.findViewById(R.id.seekbar);
                // Keeps the text field and seek bar in step, bounded by the sureh's verse count.
                EditSeekBarSync editSeekBarSync = new EditSeekBarSync(edit, seekbar, QuranService.getInstance().countVerses(sureh), 1);
                edit.addTextChangedListener(editSeekBarSync);
                seekbar.setOnSeekBarChangeListener(editSeekBarSync);

                Button button_ok = (Button) gotoVerseDialog.findViewById(R.id.btn_goto_verse);
                button_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty field is replaced with "1" before parsing, so a cleared field
                        // jumps to verse 1 instead of failing in parseInt.
                        EditText ed = (EditText) gotoVerseDialog.findViewById(R.id.edit_goto_verse);
                        dismissDialog(10);
                        if (ed.getText().length() == 0) {
                            ed.setText("1");
                        }
                        scrollToVerse(Integer.parseInt(ed.getText().toString()), true);
                    }
                });

                Button button_cancel = (Button) gotoVerseDialog.findViewById(R.id.btn_cancel);
                button_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(10);
                    }
                });

                edit.setTypeface(FontSettings.getBadrTypeface());
                return gotoVerseDialog;
            case 11:
                specsDialog = new Dialog(this, R.style.dialogpal_theme);
                specsDialog.setContentView(R.layout.dlg_goto_specs);

                final TextView surehName = (TextView) specsDialog.findViewById(R.id.text_specs_sureh_name);
                surehName.setText(sureh.getTitle());
                final TextView surehPlace = (TextView) specsDialog.findViewById(R.id.text_specs_download_place);
                // The stored types "Meccan" and "Medinan" are shown as localised strings; any
                // other value is shown as it is.
                String type = sureh.getType();
                if (type.equals("Meccan"))
                    type = getString(R.string.mecca);
                else if (type.equals("Medinan"))
                    type = getString(R.string.medina);

                surehPlace.setText(type);
                final TextView surehOrder = (TextView) specsDialog.findViewById(R.id.text_specs_order);
                // The order number is passed through NumberFormatter before display.
                surehOrder.setText(NumberFormatter.format(String.valueOf(sureh.getOrder())));

                Button specs_button_ok = (Button) specsDialog.findViewById(R.id.btn_ok);
                specs_button_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(11);
                    }
                });
                return specsDialog;
            case 12:
                readoutDialog = new Dialog(this, R.style.dialogpal_theme);
                readoutDialog.setContentView(R.layout.dlg_goto_readout);
                final CheckBox checkbox = (CheckBox) readoutDialog.findViewById(R.id.btnSync);
                final CustomSpinner spinner = (CustomSpinner) readoutDialog.findViewById(R.id.spinChooseQari);
                final EditText editRepeat = (EditText) readoutDialog.findViewById(R.id.editRepeat);
                final EditText edit_from = (EditText) readoutDialog.findViewById(R.id.edit_from);
                final SeekBar seekbar_from = (SeekBar) readoutDialog.findViewById(R.id.seekbar_from);

                // Covers the case where the onCreate background thread has not yet filled the
                // list.
                if (qariList == null)
                    qariList = QuranService.getInstance().getAudioArray();
                spinner.setDataList(qariList);

                // With no saved preference, qari id 1 is used; findQariById returns null if that
                // id is not in the list.
                String qariId = PrefsHelper.getPref(this, "KEY_LAST_SELECTED_QARI_ID");
                if (qariId == null) {
                    qariId = String.valueOf(1);
                }

                selectedQari = findQariById(qariList, Integer.valueOf(qariId));

                String lastrepeatreadoutvalue = PrefsHelper.getPref(this, "KEY_LAST_SELECTED_REPEAT_READOUT_VALUE");
                if (lastrepeatreadoutvalue != null) {
                    editRepeat.setText(lastrepeatreadoutvalue);
                }

                String syncAudioValue = PrefsHelper.getPref(this, "KEY_LAST_SYNC_AUDIO_VERSE_STATUS");
                // A missing preference counts as on; a saved value other than "1" turns sync off.
                syncAudio = syncAudioValue == null || syncAudioValue.equals("1");
                checkbox.setChecked(syncAudio);
                checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        syncAudio = isChecked;
                    }
                });

                // Preselects the saved qari; the Integer parse also means the saved value must be
                // numeric.
                spinner.setSelectedId((long) Integer.valueOf(qariId).intValue());
                // Keeps selectedQari in step with the spinner position, which is what
                // startPlayback reads.
                spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (selectedQari.getId() != qariList[position].getId())
                            selectedQari = qariList[position];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // Same text and seek bar pairing as the goto dialog, used here for the verse where
                // playback starts.
                EditSeekBarSync seekBarSync = new EditSeekBarSync(edit_from, seekbar_from, QuranService.getInstance().countVerses(sureh), 1);
                edit_from.addTextChangedListener(seekBarSync);
                seekbar_from.setOnSeekBarChangeListener(seekBarSync);

                Button readout_button_ok = (Button) readoutDialog.findViewById(R.id.btn_ok);
                readout_button_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fills in defaults before parsing: an empty start verse becomes 1, an
                        // empty repeat becomes 1, and a repeat of 0 becomes 1 with the field
                        // reset. For example, start "" and repeat "0" plays from verse 1, passed
                        // on as 0, once. The qari, repeat count and sync state are saved so the
                        // dialog reopens with the same values.
                        EditText fromEditText = (EditText) readoutDialog.findViewById(R.id.edit_from);

                        if (fromEditText.getText().length() == 0) {
                            fromEditText.setText("1");
                        }
                        if (editRepeat.getText() == null || editRepeat.getText().length() == 0)
                            editRepeat.setText("1");

                        int currentVerse = Integer.parseInt(fromEditText.getText().toString());
                        int repeat = Integer.valueOf(editRepeat.getText().toString());
                        if (repeat == 0) {
                            repeat = 1;
                            editRepeat.setText("1");
                        }

                        PrefsHelper.setPref(SurehViewActivity.this, "KEY_LAST_SELECTED_QARI_ID",
                            String.valueOf(selectedQari.getId().intValue()));
                        PrefsHelper.setPref(SurehViewActivity.this, "KEY_LAST_SELECTED_REPEAT_READOUT_VALUE", String.valueOf(repeat));
                        PrefsHelper.setPref(SurehViewActivity.this, "KEY_LAST_SYNC_AUDIO_VERSE_STATUS", syncAudio ? "1" : "0");

                        startPlayback(currentVerse, repeat);
                        dismissDialog(12);
                    }
                });

                edit_from.setTypeface(FontSettings.getBadrTypeface());
                editRepeat.setTypeface(FontSettings.getBadrTypeface());

                Button readout_button_cancel = (Button) readoutDialog.findViewById(R.id.btn_cancel);
                readout_button_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(12);
                    }
                });
                return readoutDialog;
            case 13:
                // Playback is stopped and the player hidden while the translation dialog is built.
                if (isPlayerVisible()) {
                    setPlayerVisible(false);
                    PlaybackLauncher.stopCurrent(this);
                    setPlayerVisible(false);
                }

                translationDialog = new Dialog(this, R.style.dialogpal_theme);
                translationDialog.setContentView(R.layout.dlg_goto_translation);
                final CustomSpinner translationSpinner = (CustomSpinner) translationDialog.findViewById(R.id.spinChooseTranslation);

                if (translationList == null)
                    translationList = loadTranslations();
                translationSpinner.setDataList(translationList);

                // A field value of 0 selects "no translation"; otherwise the saved preference is
                // used, defaulting to "0". The local translatorId string shadows the field within
                // that branch.
                if (translatorId == 0) {
                    translationSpinner.setSelectedId(0l);
                } else {
                    String translatorId = PrefsHelper.getPref(this, "KEY_LAST_TRANSLATOR_ID");
                    if (translatorId == null) {
                        translatorId = "0";
                    }

                    translationSpinner.setSelectedId((long) Integer.valueOf(translatorId).intValue());
                }

                Button translate_button_ok = (Button) translationDialog.findViewById(R.id.btn_ok);
                translate_button_ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Saves the choice and reloads only when it differs from the field. For
                        // example, with the field at 0, choosing id 7 sets MIXED and calls
                        // setTranslationMode(MIXED, 7), and choosing 7 again does nothing; id 0
                        // switches back to QURAN_ONLY with translator -1.
                        dismissDialog(13);
                        PrefsHelper.setPref(SurehViewActivity.this, "KEY_LAST_TRANSLATOR_ID",
                            String.valueOf(translationSpinner.getSelectedId()));

                        if (translationSpinner.getSelectedId() != translatorId) {
                            translatorId = translationSpinner.getSelectedId();
                            if (translationSpinner.getSelectedId() == 0) {
                                viewMode = DisplayMode.QURAN_ONLY;
                                setTranslationMode(viewMode, -1l);
                            } else {
                                viewMode = DisplayMode.MIXED;
                                setTranslationMode(viewMode, translationSpinner.getSelectedId());
                            }
                        }
                    }
                });

                Button translate_button_cancel = (Button) translationDialog.findViewById(R.id.btn_cancel);
                translate_button_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(13);
                    }
                });
                return translationDialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 10:
                final EditText edit = (EditText) gotoVerseDialog.findViewById(R.id.edit_goto_verse);
                int currentVerse = bookView.getCurrentVisibleVerse();
                edit.setText(String.valueOf(currentVerse));
                break;
            case 12:
                PlaybackService service = PlaybackService.getInstance();
                if (service != null && service.isPlaying())
                    return;

                final EditText edit_verse_from = (EditText) readoutDialog.findViewById(R.id.edit_from);
                int currentVersePlay = bookView.getCurrentVisibleVerse();
                edit_verse_from.setText(String.valueOf(currentVersePlay));
                break;
        }

        super.onPrepareDialog(id, dialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        PlaybackService service = PlaybackService.getInstance();

        if (keyCode == KeyEvent.KEYCODE_MENU && menuKeyEnabled && (service == null ||
            (service != null && !service.isPlaying()))) {
            toggleMenuPanel();
            setPlayerVisible(false);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlaybackLauncher.pauseCurrent(this);
        playPauseButton.setChecked(false);
        unregisterPlaybackReceivers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerPlaybackReceivers();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = true;
    }
}
