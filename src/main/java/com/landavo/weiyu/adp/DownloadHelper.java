/*
 * Enqueues one system download for the link. It then requests each URL of the list with its own
 * GET on its own thread and logs each status code.
 */
package com.landavo.weiyu.adp;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import com.landavo.weiyu.controller.WeiyuNetWorkHelper;
import com.landavo.weiyu.util.L;

import java.util.List;

/**
 * Downloads through the system DownloadManager, for apps that do not declare UpdateService.
 */
public final class DownloadHelper {

	public static void startDownload(Context context, List<String> list, String link) {
		try {
			DownloadManager manager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
			// A failed enqueue is only logged, and the list's URLs are still requested.
			manager.enqueue(request);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "DownloadHelper startDownload e:" + e.getMessage());
		}
		if (list == null)
			return;
		for (final String url : list) {
			new Thread() {
				@Override
				public void run() {
					int statusCode = new WeiyuNetWorkHelper().getStatusCodeByGetType(url);
					L.i("AdsMOGO SDK", "DownloadHelper url:" + url + " code:" + statusCode);
				}
			}.start();
		}
	}
}
