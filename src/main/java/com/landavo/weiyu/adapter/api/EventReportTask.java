/*
 * Sends one GET to the adapter's event URL, filled with the event type, the appid and the session
 * id, and logs only the status code. The ad id appears in the log, not in the URL.
 */
package com.landavo.weiyu.adapter.api;

import com.landavo.weiyu.controller.WeiyuNetWorkHelper;
import com.landavo.weiyu.util.L;

/**
 * Reports one event of a shown API ad, such as type "2" for a click.
 */
final class EventReportTask implements Runnable {

	private APIAdapter adapter;
	private String type;
	private String sessionId;
	private String id;

	public EventReportTask(APIAdapter adapter, String type, String sessionId, String id) {
		this.adapter = adapter;
		this.type = type;
		this.sessionId = sessionId;
		this.id = id;
	}

	@Override
	public void run() {
		String url = String.format(APIAdapter.eventUrlFormat, type,
				adapter.configCenter.getAppid(), sessionId);
		int statusCode = new WeiyuNetWorkHelper().getStatusCodeByGetType(url);
		L.d("AdsMOGO SDK", "API event of ad " + id + " url:" + url + " code:" + statusCode);
	}
}
