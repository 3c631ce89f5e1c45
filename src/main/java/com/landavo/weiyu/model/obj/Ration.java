package com.landavo.weiyu.model.obj;

/**
 * One ad platform of a config, in the order the config serves them.
 */
public class Ration {
	public String nid;
	public String name;
	// the platform's own keys, often a JSON object such as {"APPID-1":"..."}
	public String key;
	public int type;
}
