/*
 * Handles one start intent per APK: it reads the link and the report URLs from the extras, shows
 * the title as a toast, registers an install watcher when a package name is given, then downloads
 * on a worker thread. After a download that succeeds it reports durl and, unless promptInstall is
 * 0, opens the system installer.
 */
package com.landavo.weiyu.controller.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.landavo.weiyu.controller.WeiyuNetWorkHelper;
import com.landavo.weiyu.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads an APK, reports the download (durl), offers it for install, and once the package is
 * installed reports the install (iurl), launches the app and reports the run (rurl).
 */
public class UpdateService extends Service {

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null)
			return START_NOT_STICKY;
		// Defaults to 1 when the extra is absent, and any value other than 0 opens the installer
		// after the download.
		final int promptInstall = intent.getIntExtra("promptInstall", 1);
		final String link = intent.getStringExtra("mogo_link");
		final String durl = intent.getStringExtra("durl");
		final String iurl = intent.getStringExtra("iurl");
		final String rurl = intent.getStringExtra("rurl");
		final String pkg = intent.getStringExtra("pkg");
		Toast.makeText(this, intent.getStringExtra("mogo_title"), Toast.LENGTH_SHORT).show();
		// The receiver is registered before the download begins, so the install broadcast that
		// follows the prompt is not missed.
		if (!TextUtils.isEmpty(pkg)) {
			watchInstall(pkg, iurl, rurl);
		}
		new Thread() {
			@Override
			public void run() {
				File apk = download(link);
				if (apk == null)
					return;
				report(durl);
				if (promptInstall != 0) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// Needed because the activity is started from a service, which has no task of
					// its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
			}
		}.start();
		return START_NOT_STICKY;
	}

	private File download(String link) {
		try {
			// The millisecond timestamp gives each download its own file in the external cache
			// directory.
			File apk = new File(getExternalCacheDir(), "weiyu_" + System.currentTimeMillis() + ".apk");
			InputStream in = new URL(link).openStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			L.i("AdsMOGO SDK", "UpdateService downloaded:" + apk);
			return apk;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "UpdateService download e:" + e.getMessage());
			return null;
		}
	}

	private void watchInstall(final String pkg, final String iurl, final String rurl) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// ACTION_PACKAGE_ADDED arrives for every installed package, and the
				// scheme-specific part of its data URI is the package name, so other packages are
				// ignored.
				if (!pkg.equals(intent.getData().getSchemeSpecificPart()))
					return;
				// Unregistering on the first match makes the reports and the launch happen once.
				unregisterReceiver(this);
				report(iurl);
				Intent launch = getPackageManager().getLaunchIntentForPackage(pkg);
				if (launch != null) {
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(launch);
				}
				// Reported even when the package has no launch intent and nothing was started.
				report(rurl);
			}
		}, filter, Context.RECEIVER_EXPORTED);
	}

	private void report(final String url) {
		if (TextUtils.isEmpty(url))
			return;
		new Thread() {
			@Override
			public void run() {
				// Each report runs on its own thread, and the status code is only logged.
				int statusCode = new WeiyuNetWorkHelper().getStatusCodeByGetType(url);
				L.i("AdsMOGO SDK", "UpdateService report url:" + url + " code:" + statusCode);
			}
		}.start();
	}
}
