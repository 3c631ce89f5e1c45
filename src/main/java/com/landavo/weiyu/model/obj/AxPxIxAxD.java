/*
 * AxPxIxAxD holds one served ad's id, text, image, link URL, APK, type and link type as public
 * fields. Each setter only assigns its field, so callers can set a value either way.
 */
package com.landavo.weiyu.model.obj;

/**
 * One ad served by the API.
 */
public class AxPxIxAxD {
	public String id;
	public String text;
	public String img;
	public String link_Url;
	public String apk;
	public int type;
	public int link_Type;

	public void setId(String id) {
		this.id = id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setLink_Url(String link_Url) {
		this.link_Url = link_Url;
	}

	public void setApk(String apk) {
		this.apk = apk;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLink_Type(int link_Type) {
		this.link_Type = link_Type;
	}
}
