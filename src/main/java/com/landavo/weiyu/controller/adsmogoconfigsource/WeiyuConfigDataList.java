package com.landavo.weiyu.controller.adsmogoconfigsource;

import java.util.ArrayList;

/**
 * The configs of a config center: the one in use first, then those queued behind it.
 */
public class WeiyuConfigDataList {

	private final ArrayList<WeiyuConfigData> list = new ArrayList<WeiyuConfigData>();

	// queues the config behind the one in use
	public synchronized void addConfigData(WeiyuConfigData data) {
		list.add(data);
	}

	// replaces the config in use
	public synchronized void updateConfigData(WeiyuConfigData data) {
		if (list.isEmpty()) {
			list.add(data);
		} else {
			list.set(0, data);
		}
	}

	// the config in use; with next, a queued config takes its place first
	public synchronized WeiyuConfigData getConfigData(boolean next) {
		if (next && list.size() > 1) {
			list.remove(0);
		}
		return list.isEmpty() ? null : list.get(0);
	}

	public WeiyuConfigData getCurConfigData() {
		return getConfigData(false);
	}

	public synchronized int size() {
		return list.size();
	}
}
