/*
 * Tests WeiyuUtilTool helpers: the mark state that records a key's last visit in shared
 * preferences and in a marker file under the SD-card MOGO_AUDIANCE folder, digests, device checks,
 * starting a download, and a dialog shown when the model reads as an emulator. setUp marks
 * external storage as mounted, so the marker folder can be written. stamp() and mark() build the
 * same "<key>Delimiter<yyMMddHH>" values the tool keeps, so a test can place the stored mark
 * earlier in the day, a day before or a day ahead.
 */
package com.landavo.weiyu.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.landavo.weiyu.StandInCase;
import com.landavo.weiyu.controller.service.UpdateService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UtilToolTest extends StandInCase {

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * For example, an offset of -86,400,000 ms gives the same hour one day earlier.
	 */
	private static String stamp(long offset) {
		return new SimpleDateFormat("yyMMddHH").format(new Date(System.currentTimeMillis() + offset));
	}

	// stores the mark "<key>Delimiter<stamp>" in the preferences of the key
	private void mark(String now, String stamp) {
		// The key joins the package, the caller's key and the same suffix markDir uses, so the
		// preference file and the marker folder share one name.
		String key = activity.getPackageName() + now + "020000000000";
		activity.getSharedPreferences(key, 0).edit().putString("mark", key + "Delimiter" + stamp).commit();
	}

	private File markDir(String now) {
		return new File(GetUserInfo.getSDcardPath() + "/MOGO_AUDIANCE/" + activity.getPackageName() + now + "020000000000");
	}

	@Test
	public void markStateFollowsTheHourAndDay() {
		long day = 24 * 60 * 60 * 1000L;
		// With nothing stored, the result is 1 and one marker file is written. A second call in
		// the same hour gives 0.
		assertEquals(1, WeiyuUtilTool.checkMarkState(activity, "p"));
		assertEquals(0, WeiyuUtilTool.checkMarkState(activity, "p"));
		assertEquals(1, markDir("p").listFiles().length);
		// "-1" is an hour before any hour of today
		mark("p", stamp(0).substring(0, 6) + "-1");
		assertEquals(3, WeiyuUtilTool.checkMarkState(activity, "p"));
		mark("p", stamp(-day));
		assertEquals(2, WeiyuUtilTool.checkMarkState(activity, "p"));
		mark("p", stamp(day));
		assertEquals(1, WeiyuUtilTool.checkMarkState(activity, "p"));
		assertEquals(0, WeiyuUtilTool.checkMarkState(activity, "p"));
	}

	@Test
	public void markFileAnswersWhenThePreferenceIsEmpty() throws Exception {
		// With empty preferences the folder decides. An empty folder gives 1 and gets one file,
		// and two stray files are cut back to one.
		assertEquals(1, WeiyuUtilTool.checkMarkState(activity, "a"));
		markDir("b").mkdirs();
		assertEquals(1, WeiyuUtilTool.checkMarkState(activity, "b"));
		assertEquals(1, markDir("b").listFiles().length);

		markDir("c").mkdirs();
		new File(markDir("c"), "x").createNewFile();
		new File(markDir("c"), "y").createNewFile();
		assertEquals(1, WeiyuUtilTool.checkMarkState(activity, "c"));
		assertEquals(1, markDir("c").listFiles().length);

		markDir("d").mkdirs();
		// A file stamped yesterday gives 2 and is renamed to today's stamp, keeping the part
		// before "Delimiter".
		new File(markDir("d"), "kDelimiter" + stamp(-24 * 60 * 60 * 1000L)).createNewFile();
		assertEquals(2, WeiyuUtilTool.checkMarkState(activity, "d"));
		assertEquals("kDelimiter" + stamp(0), markDir("d").listFiles()[0].getName());
	}

	@Test
	public void digestsGiveTheirDocumentedValues() {
		// convertToHex of "a" must equal md5Hex of "a", and an empty input gives an empty string.
		assertEquals("", WeiyuUtilTool.convertToHex(""));
		assertEquals("00000000000000000000000000000000", WeiyuUtilTool.convertToHex("000000000000000"));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", WeiyuUtilTool.convertToHex("a"));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", WeiyuUtilTool.md5Hex("a"));
		assertEquals("9aa0bc28a9402173e0ae88f618bb6110", WeiyuUtilTool.encrypt("a"));
	}

	@Test
	public void deviceHelpers() throws Exception {
		// A missing asset and a file that is not an apk both give null instead of throwing.
		// hasRtsField is true when the key exists, even with a null value, and false for other
		// keys or bad JSON.
		assertNull(WeiyuUtilTool.openAsset(activity, "no-such-asset"));
		WebView webView = new WebView(activity);
		WeiyuUtilTool.disableZoomControls(webView.getSettings(), webView);
		assertFalse(webView.getSettings().getDisplayZoomControls());
		File notApk = File.createTempFile("not", ".apk");
		assertNull(WeiyuUtilTool.getApkPackageName(activity, notApk.getPath()));
		assertTrue(WeiyuUtilTool.hasRtsField("{\"rts\":null}"));
		assertFalse(WeiyuUtilTool.hasRtsField("{\"a\":1}"));
		assertFalse(WeiyuUtilTool.hasRtsField("not json"));
		// Platform 66 must name a banner class present in the app, while platform 5 has bannerType
		// -1.
		assertNotNull(Class.forName(WeiyuUtilTool.getPlatformInfo(66).bannerApiClass));
		assertEquals(-1, WeiyuUtilTool.getPlatformInfo(5).bannerType);

		// The shadow defaults do not read as an emulator. The device id, read once
		// READ_PHONE_STATE is granted, or a model of "sdk" each make the check true.
		assertFalse(WeiyuUtilTool.isEmulator(activity));
		shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("000000000000000");
		assertTrue(WeiyuUtilTool.isEmulator(activity));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("1");
		ShadowBuild.setModel("sdk");
		assertTrue(WeiyuUtilTool.isEmulator(activity));
	}

	@Test
	public void updateDownloadStartsTheServiceOrTheDownloadManager() throws Exception {
		// promptInstall is passed through as given. durl and pkg are added only when non-null.
		WeiyuUtilTool.startUpdateDownload(0, "http://dl.landavo.com/a.apk", "A", activity, null, null, null, null, null);
		Intent plain = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), plain.getComponent().getClassName());
		assertEquals("http://dl.landavo.com/a.apk", plain.getStringExtra("mogo_link"));
		assertEquals(0, plain.getIntExtra("promptInstall", 1));
		assertFalse(plain.hasExtra("durl"));
		WeiyuUtilTool.startUpdateDownload(1, "http://dl.landavo.com/a.apk", "A", activity, "pkg", null, null, "http://r/d", null);
		Intent tracked = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals("http://r/d", tracked.getStringExtra("durl"));
		assertEquals("pkg", tracked.getStringExtra("pkg"));

		// An empty link starts nothing and shows a toast that quotes the app name.
		WeiyuUtilTool.startUpdateDownload(1, "", "A", activity, null, null, null, null, null);
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
		assertEquals("\"A\"下载地址存在异常", ShadowToast.getTextOfLatestToast());

		// With UpdateService removed from the package manager, the download goes to
		// DownloadManager, and each URL in the report list is requested once, two in all.
		shadowOf(activity.getPackageManager()).removeService(new ComponentName(activity, UpdateService.class));
		WeiyuUtilTool.startUpdateDownload(1, "http://dl.landavo.com/b.apk", "B", activity, null, null, null, null,
				Arrays.asList("http://r.landavo.com/1", "http://r.landavo.com/2"));
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals("http://dl.landavo.com/b.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
		assertTrue(until(() -> stub.count("r.landavo.com/") == 2));
	}

	@Test
	public void baiduTipShowsOnAnEmulatorAndItsButtonsCloseIt() {
		// The default model shows no dialog. With "sdk", each of the two buttons must close it
		// after the main looper runs.
		WeiyuUtilTool.checkBaiduSdkVersion(activity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ShadowBuild.setModel("sdk");
		for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			WeiyuUtilTool.checkBaiduSdkVersion(activity);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			dialog.getButton(button).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}
}
