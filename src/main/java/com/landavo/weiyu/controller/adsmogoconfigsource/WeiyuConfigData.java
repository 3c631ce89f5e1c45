package com.landavo.weiyu.controller.adsmogoconfigsource;

import com.landavo.weiyu.model.obj.Extra;
import com.landavo.weiyu.model.obj.Ration;

import java.util.List;
import java.util.Map;

/**
 * One config: its extra and its rations in the order they are served.
 */
public class WeiyuConfigData {

	private Extra extra;
	private List<Ration> rations;
	private Map<String, ?> localData;

	public WeiyuConfigData(Extra extra, List<Ration> rations) {
		this.extra = extra;
		this.rations = rations;
	}

	public Extra getExtra() {
		return extra;
	}

	public List<Ration> getRations() {
		return rations;
	}

	public void setLocalData(Map<String, ?> localData) {
		this.localData = localData;
	}
}
