/*
 * Drives the JavaScript bridge that WeiyuRMWebView registers, calling its methods as page script
 * would. The checks cover the script it injects back (read as the last loaded javascript: URL),
 * the intents and services it starts, the files it writes and the reports it sends. setUp builds a
 * fresh view for each test and takes the bridge object from the view's shadow. Device abilities
 * such as GPS, permissions and apps that answer sms or tel intents are set on Robolectric's
 * shadows to change the supports list. The last test checks that the three WeiyuController
 * parcelables read back what they wrote.
 */
package com.landavo.weiyu.mriad.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;

import com.landavo.weiyu.StandInCase;
import com.landavo.weiyu.controller.service.UpdateService;
import com.landavo.weiyu.mriad.view.WeiyuRMWebView;
import com.landavo.weiyu.stub.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class RichMediaTest extends StandInCase {

	private WeiyuRMWebView view;
	private WeiyuUtilityController bridge;

	@Before
	public void setUp() throws Exception {
		view = new WeiyuRMWebView(activity);
		bridge = (WeiyuUtilityController) shadowOf(view).getJavascriptInterface(
				"ADSMOGOUtilityControllerBridge");
	}

	private String injected() {
		return shadowOf(view).getLastLoadedUrl();
	}

	private Intent started() {
		return shadowOf(activity.getApplication()).getNextStartedActivity();
	}

	@Test
	public void activateInjectsTheInitEvent() {
		bridge.activate("ready");
		String init = injected();
		assertTrue(init.startsWith("javascript:window.mogoview.fireChangeEvent({ state: 'default', network: '"));
		assertTrue(init.contains("maxSize: { width: 320, height: 470 }, screenSize: { width: 320, height: 470 }"));
		assertTrue(init.contains("orientation:0,viewable: false,placementType: 'inline',supports: [ 'level-1'"));
		assertFalse(init.contains("'location'") || init.contains("'sms'"));

		// GPS is enabled, fine location is granted, and one activity resolves both the sms-type
		// view intent and a tel: intent. With that, the next init lists 'location', 'sms', 'phone'
		// and 'tel'.
		shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		ResolveInfo messagesApp = new ResolveInfo();
		messagesApp.activityInfo = new ActivityInfo();
		messagesApp.activityInfo.packageName = "com.example.messages";
		messagesApp.activityInfo.name = "Compose";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW).setType("vnd.android-dir/mms-sms"), messagesApp);
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse("tel:")), messagesApp);
		// setMaxSize changes only the maxSize of the next init event.
		bridge.setMaxSize(100, 200);
		bridge.activate("ready");
		assertTrue(injected().contains("maxSize: { width: 100, height: 200 }"));
		assertTrue(injected().contains("'location', 'sms', 'phone','tel'"));

		// onShowFull injects a change event that carries only viewable: true.
		bridge.onShowFull();
		assertEquals("javascript:window.mogoview.fireChangeEvent({ viewable: true});", injected());
	}

	@Test
	public void scriptCallsStartTheirIntents() {
		// Each started() takes the next started activity from the queue, so each bridge call must
		// be followed by exactly one started() to keep the intents matched to their calls.
		bridge.sendSMS("10086", "hi");
		Intent sms = started();
		assertEquals("10086", sms.getStringExtra("address"));
		assertEquals("hi", sms.getStringExtra("sms_body"));
		bridge.sendMail("a@b.c", "subject", "body");
		assertEquals("a@b.c", started().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		bridge.makeCall("123");
		assertEquals(Uri.parse("tel:123"), started().getData());
		bridge.createEvent("202612011030", "202612011130", "title", "body", "here");
		Intent event = started();
		// The two time strings lie one hour apart, so dtend - dtstart must be 60 * 60 * 1000 =
		// 3,600,000 ms.
		assertEquals(60 * 60 * 1000L, event.getLongExtra("dtend", 0) - event.getLongExtra("dtstart", 0));
		assertEquals("here", event.getStringExtra("eventLocation"));
		long before = System.currentTimeMillis();
		// Times that cannot be parsed fall back to a start no earlier than the moment before the
		// call.
		bridge.createEvent("bad", "bad", "title", "body", "here");
		assertTrue(started().getLongExtra("dtstart", 0) >= before);

		// An empty number starts no activity and injects an error event instead.
		bridge.makeCall("");
		assertNull(started());
		assertTrue(injected().contains("Bad Phone Number"));
	}

	@Test
	public void storePictureDownloadsAndInsertsTheImage() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4x4 PNG is encoded in memory. The server switches to a QueueDispatcher so the queued
		// PNG answers the download, and the test waits for the image to be inserted under the
		// external images content URI.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		stub.server.setDispatcher(new okhttp3.mockwebserver.QueueDispatcher());
		stub.server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
		bridge.storePicture(stub.url("/picture.png"));
		assertTrue(until(() -> !shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty()));
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
	}

	@Test
	public void assetsAreCopiedIntoTheAdFolderAndDeleted() throws Exception {
		// The classpath resource is written to the given path in the ad folder and that file's
		// path is returned. Its text must equal the stub's config.json, deleteOldAds must remove
		// it, and a missing resource gives null.
		String path = bridge.copyTextFromJarIntoAssetDir("ad/config.json", "com/landavo/weiyu/stub/config.json");
		assertEquals(StandInServer.read("config.json"), new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		bridge.deleteOldAds();
		assertFalse(new File(path).exists());
		assertNull(bridge.copyTextFromJarIntoAssetDir("a.js", "no/such/resource"));
	}

	@Test
	public void downloadInstallRunIsReported() throws Exception {
		// With the apk link empty or the download report link null, no service is started.
		bridge.monitorDownloadInstallRun("com.example.game", "", "http://r.landavo.com/d", null, null);
		bridge.monitorDownloadInstallRun("com.example.game", "http://dl.landavo.com/g.apk", null, null, null);
		assertNull(shadowOf(activity.getApplication()).getNextStartedService());

		bridge.monitorDownloadInstallRun("com.example.game", "http://dl.landavo.com/g.apk",
				"http://r.landavo.com/d", "http://r.landavo.com/i", "http://r.landavo.com/r");
		// With every link present, UpdateService is started. Running it from the captured intent
		// downloads the apk, sends the download report and opens the installer with the
		// package-archive type.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.example.game");
		ResolveInfo game = new ResolveInfo();
		game.activityInfo = new ActivityInfo();
		game.activityInfo.packageName = "com.example.game";
		game.activityInfo.name = "com.example.game.Main";
		// A launcher activity for the package is registered so that, once the install is seen, the
		// game can be started.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, game);

		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		assertNotNull(stub.waitFor("/g.apk"));
		assertNotNull(stub.waitFor("http://r.landavo.com/d"));
		assertTrue(until(() -> "application/vnd.android.package-archive".equals(
				shadowOf(activity.getApplication()).peekNextStartedActivity() == null ? null
						: shadowOf(activity.getApplication()).peekNextStartedActivity().getType())));
		// Drains the installer intent, so the next started() returns the game's launcher. The
		// install report must not be sent before the package is added.
		started();
		assertEquals(0, stub.count("r.landavo.com/i"));

		// The package-added broadcast sends the install report and the run report once each, and
		// then launches the registered main activity.
		service.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		assertTrue(until(() -> stub.count("r.landavo.com/r") == 1));
		assertEquals(1, stub.count("r.landavo.com/i"));
		assertEquals("com.example.game.Main", started().getComponent().getClassName());
	}

	@Test
	public void parcelablesComeBackFromAParcel() {
		WeiyuController.Dimensions dimensions = new WeiyuController.Dimensions();
		dimensions.x = 1;
		dimensions.y = 2;
		dimensions.width = 3;
		dimensions.height = 4;
		// All three objects are written into one parcel and read back in the same order after the
		// position is reset to 0. Any mismatch in field order would shift every later read.
		Parcel parcel = Parcel.obtain();
		dimensions.writeToParcel(parcel, 0);
		WeiyuController.Properties properties = new WeiyuController.Properties();
		properties.useBackground = true;
		properties.backgroundColor = 0xff00ff;
		properties.backgroundOpacity = 0.5f;
		properties.writeToParcel(parcel, 0);
		WeiyuController.PlayerProperties player = new WeiyuController.PlayerProperties();
		player.autoPlay = true;
		player.doLoop = true;
		player.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);

		WeiyuController.Dimensions d = WeiyuController.Dimensions.CREATOR.createFromParcel(parcel);
		assertEquals("1 2 3 4", d.x + " " + d.y + " " + d.width + " " + d.height);
		WeiyuController.Properties p = WeiyuController.Properties.CREATOR.createFromParcel(parcel);
		assertTrue(p.useBackground && p.backgroundColor == 0xff00ff && p.backgroundOpacity == 0.5f);
		WeiyuController.PlayerProperties pp = WeiyuController.PlayerProperties.CREATOR.createFromParcel(parcel);
		// showControl and audioMuted were never set, so they must come back false.
		assertTrue(pp.autoPlay && !pp.showControl && pp.doLoop && !pp.audioMuted);
	}
}
