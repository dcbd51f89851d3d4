/*
 * Tests QuranTafsirActivity on sura 1 and the download and layout code beneath it. On first open
 * the activity asks to download the tafsir file. On OK it fetches the file from DownloadServer,
 * writes it to the application's tafsir path and lays out the chosen verse's text up to its last
 * horizontal rule; a failed fetch shows an error and closes the screen instead. Tests read the
 * laid-out words through reflection and wait by polling, draining the main looper between tries.
 * The last two tests call HttpDownloader and SectionBlock directly.
 */
package net.melsafen.tohid.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.melsafen.http.DownloadListener;
import net.melsafen.http.DownloadStatus;
import net.melsafen.http.HttpDownloader;
import net.melsafen.http.HttpMethod;
import net.melsafen.http.HttpRequest;
import net.melsafen.http.ResumableFileOutputStream;
import net.melsafen.stubs.DownloadServer;
import net.melsafen.tohid.NedayeTohidApplication;
import net.melsafen.tohid.R;
import net.melsafen.tohid.TestDb;
import net.melsafen.tohid.dal.dao.TafsirDao;
import net.melsafen.tohid.dal.model.Tafsir;
import net.melsafen.tohid.service.QuranService;
import net.melsafen.tohid.text.layout.SectionBlock;
import net.melsafen.tohid.text.layout.TextBlock;
import net.melsafen.tohid.text.model.AttributeMap;
import net.melsafen.tohid.text.model.TextRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tafsir of a verse, downloaded from the stand-in the first time; the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ReadTafsirTest {

	@Before
	public void setUp() {
		// Each test starts from TestDb's database, which holds the tafsir records read below.
		TestDb.install();
	}

	@After
	public void tearDown() {
		// Stopping the server after every test keeps it from outliving that test;
		// failedDownloadShowsErrorAndCloses needs no server running.
		DownloadServer.stop();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static QuranTafsirActivity open(int verse) {
		// The Sureh goes in whole as a serializable extra, with the verse as an int.
		Intent i = new Intent(NedayeTohidApplication.getInstance(), QuranTafsirActivity.class)
				.putExtra("PARAM_SUREH", QuranService.getInstance().findSurehById(1L)).putExtra("PARAM_VERSE", verse);
		QuranTafsirActivity a = Robolectric.buildActivity(QuranTafsirActivity.class, i).setup().get();
		// idle lets posted work run, so the download question is already showing when open
		// returns.
		idle();
		return a;
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		// The condition is checked before each sleep, so one that is already true returns at once;
		// otherwise it is tried up to 1000 times, 10 ms apart, with the main looper drained
		// between tries.
		for (int n = 0; n < 1000 && !(ok = done.getAsBoolean()); n++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("timed out", ok);
		idle();
	}

	static Object field(Object o, Class<?> c, String name) throws ReflectiveOperationException {
		// getDeclaredField does not search superclasses, so c must be the class that declares the
		// field.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Waits until the book view has laid its text out, then returns the words it placed. */
	static String shown(final QuranTafsirActivity a) throws Exception {
		final KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		waitFor(() -> a.onKeyDown(KeyEvent.KEYCODE_MENU, menu)); // allowed once layout is done
		a.toggleMenu();
		StringBuilder text = new StringBuilder();
		// The renderer field is looked up on the view's runtime class; its children are blocks,
		// and each block's cells are TextRuns.
		Object section = field(a.bookView, a.bookView.getClass(), "renderer");
		// Each run is followed by one space, so a phrase such as "Lord of the worlds" matches only
		// when its words sit in consecutive runs, and the result ends with a space.
		for (Object block : (List<?>) field(section, section.getClass(), "children"))
			for (Object run : (List<?>) field(block, block.getClass(), "cells"))
				text.append(((TextRun) run).text).append(' ');
		return text.toString();
	}

	static void ok(Dialog dialog) {
		// button1 is the id AlertDialog gives its positive button.
		dialog.findViewById(android.R.id.button1).performClick();
		idle();
	}

	@Test
	public void downloadsTafsirFromStandInAndShowsTheVerse() throws Exception {
		// The server serves the files under this folder, relative to the working directory of the
		// test run.
		DownloadServer.start(new File("stubs/files"));
		final QuranTafsirActivity a = open(2);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.ask_download_tafsir_file),
				((TextView) ask.findViewById(R.id.dialogpal_message)).getText().toString());
		ok(ask);
		// The test expects bookView to appear only once the downloaded file is in place.
		waitFor(() -> a.bookView != null);
		// The downloaded file must match the served one byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/files/tafsir.dat").toPath()),
				Files.readAllBytes(new File(NedayeTohidApplication.getInstance().getTafsirFilePath()).toPath()));
		// Window focus is delivered by hand before the layout is read.
		a.onWindowFocusChanged(true);
		String text = shown(a);
		assertTrue(text, text.contains("Lord of the worlds"));
		assertFalse(text, text.contains("quran-json")); // after the <hr

		a.findViewById(R.id.spinChooseVerse).performClick(); // verse picker
		idle();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogpal_grid)).performItemClick(null, 4, 4);
		// Grid position 4 is the fifth cell, verse 5, which the picker button then shows as its
		// label.
		assertEquals("5", ((Button) a.findViewById(R.id.spinChooseVerse)).getText().toString());
		assertTrue(shown(a).contains("we worship"));

		a.findViewById(R.id.menu_goto_verse).performClick(); // go-to dialog
		idle();
		Dialog go = ShadowDialog.getLatestDialog();
		((EditText) go.findViewById(R.id.edit_goto_verse)).setText("7");
		// No idle follows the click; shown polls and drains the looper until the new layout is in.
		go.findViewById(R.id.btn_goto_verse).performClick();
		assertTrue(shown(a).contains("The path of those"));
	}

	@Test
	public void failedDownloadShowsErrorAndCloses() throws Exception {
		final QuranTafsirActivity a = open(1); // the stand-in is not running
		ok(ShadowDialog.getLatestDialog());
		// The error replaces the question as the latest dialog once the failed attempt is
		// reported.
		waitFor(() -> a.getString(R.string.error_downloading_tasfsir).equals(((TextView) ShadowDialog
				.getLatestDialog().findViewById(R.id.dialogpal_message)).getText().toString()));
		ok(ShadowDialog.getLatestDialog());
		// Confirming the error finishes the activity.
		assertTrue(a.isFinishing());
	}

	/** Only the text before the last horizontal rule is shown. */
	@Test
	public void tafsirTextIsCutAtTheLastRule() throws Exception {
		// Verse 1's record gives where its zipped text starts in the tafsir file and how many
		// bytes it may take.
		Tafsir t = new TafsirDao().findBySurehAndVerse(1, 1);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("data.html"));
		// The text has two rules, "<hr>" then "<hr/>"; both forms count, so the cut falls at the
		// second rule and "second part" stays in.
		out.write("first part\n<hr>second part\n<hr/>third part\n".getBytes("UTF-8"));
		out.close();
		// The zip must fit the record's slot, or it would spill past it.
		assertTrue(zip.size() <= t.getSize());
		// The "rw" mode creates the file when it is missing, so this test needs no download.
		RandomAccessFile file = new RandomAccessFile(NedayeTohidApplication.getInstance().getTafsirFilePath(), "rw");
		file.seek(t.getPosition());
		file.write(zip.toByteArray());
		// The length becomes the slot's end: missing bytes are added and anything after the slot
		// is cut.
		file.setLength(t.getPosition() + t.getSize());
		file.close();

		// With the file in place, the test expects the layout without a download question.
		QuranTafsirActivity a = open(1);
		a.onWindowFocusChanged(true);
		String text = shown(a);
		assertTrue(text, text.contains("first part") && text.contains("second part"));
		assertFalse(text, text.contains("third"));
	}

	/** A partial file resumes after its last whole 10 KB block, with a Range request answered by 206. */
	@Test
	public void partialDownloadResumes() throws Exception {
		File folder = Files.createTempDirectory("served").toFile();
		byte[] content = new byte[30000];
		// Seed 1 makes the served bytes the same on every run.
		new Random(1).nextBytes(content);
		Files.write(new File(folder, "big.dat").toPath(), content);
		DownloadServer.start(folder);

		File partial = File.createTempFile("partial", ".tmp");
		byte[] head = new byte[25000]; // bytes past 20480 are wrong and get written again
		// Only the first two whole 10240-byte blocks are copied; the other 4520 bytes stay zero.
		System.arraycopy(content, 0, head, 0, 20480);
		Files.write(partial.toPath(), head);

		HttpRequest request = new HttpRequest("http://localhost:18642/big.dat");
		request.setOutput(new ResumableFileOutputStream(partial));
		// 25000 / 10240 is 2 in long arithmetic, so the resume starts at 2 × 10240 = 20480, the
		// last whole-block boundary.
		request.rangeStart = partial.length() / 10240L * 10240L;
		final List<DownloadStatus> statuses = new ArrayList<DownloadStatus>();
		// The listener copies code and percent into a fresh DownloadStatus, so each list entry
		// keeps the values of its own callback.
		DownloadListener listener = (req, status) -> statuses.add(new DownloadStatus(status.code).update(status.percent, 0));
		// execute runs to the end before returning, as the assertions right after it require.
		new HttpDownloader(request, listener).execute();
		assertEquals(DownloadStatus.FINISHED, statuses.get(statuses.size() - 1));
		// The second report must already count the resumed head: 20480 / 30000 is about 68.3
		// percent.
		assertTrue(statuses.get(1).percent >= 68); // counted from the resume offset: 20480 of 30000
		// The zero bytes from 20480 to 25000 are written over, and the file ends at 30000 bytes.
		assertArrayEquals(content, Files.readAllBytes(partial.toPath()));

		// A resume answered with the whole file (GET asks for no range) writes it once, from 0.
		Files.write(partial.toPath(), head);
		request = new HttpRequest("http://localhost:18642/big.dat", HttpMethod.GET);
		request.setOutput(new ResumableFileOutputStream(partial));
		// rangeStart is still set, yet the whole file arrives, so the output stream starts again
		// at byte 0 instead of appending after 20480.
		request.rangeStart = 20480;
		new HttpDownloader(request, listener).execute();
		assertEquals(DownloadStatus.FINISHED, statuses.get(statuses.size() - 1));
		// The file must equal the 30000 served bytes, not the head followed by a second copy.
		assertArrayEquals(content, Files.readAllBytes(partial.toPath()));
	}

	/** Each paragraph block takes its own size attribute; a cancel ends only the layout it hits. */
	@Test
	public void blocksTakeTheirSizeAndACancelledSectionLaysOutWhole() {
		SectionBlock section = new SectionBlock();
		AttributeMap cell = new AttributeMap();
		// The section lays its children out in a cell 400 wide and 800 high.
		cell.put("cell_width", 400f);
		cell.put("cell_height", 800f);
		section.setAttributes(cell);
		TextBlock plain = new TextBlock(), large = new TextBlock();
		plain.setContent("one two three");
		// Both blocks hold the same three words, so any height difference comes from the size
		// attribute alone.
		large.setContent("one two three");
		AttributeMap size = new AttributeMap();
		size.put("t-s", 64f); // the default is the translation size, 40
		large.setAttributes(size);
		section.addChild(plain);
		section.addChild(large);
		// cancel comes before layout; the assertions below show that layout(0) still lays out the
		// children.
		section.cancel();
		section.layout(0);
		assertTrue(large.height > 0); // laid out although the section was cancelled before
		assertTrue(large.height > plain.height);
	}
}
