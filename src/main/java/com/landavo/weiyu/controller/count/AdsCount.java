/*
 * Carries what one exposure or click count needs: the app id, the ration's nid and type, an action
 * tag and two lists of tracking URLs. All are set once in the constructor and only read
 * afterwards, and the splash core passes null for the tag and both lists.
 */
package com.landavo.weiyu.controller.count;

import java.util.List;

/**
 * What one exposure or click counts: the app, the ration and the third-party tracking URLs.
 */
public class AdsCount {
	private String aid;
	private String nid;
	private int type;
	private String actionTag;
	private List<String> impList;
	private List<String> clickList;

	public AdsCount(String aid, String nid, int type, String actionTag, List<String> impList,
			List<String> clickList) {
		this.aid = aid;
		this.nid = nid;
		this.type = type;
		this.actionTag = actionTag;
		this.impList = impList;
		this.clickList = clickList;
	}

	public String getAid() {
		return aid;
	}

	public String getNid() {
		return nid;
	}

	public int getType() {
		return type;
	}

	public String getActionTag() {
		return actionTag;
	}

	public List<String> getImpList() {
		return impList;
	}

	public List<String> getClickList() {
		return clickList;
	}
}
