package com.landavo.weiyu.model.obj;

/**
 * The extra part of a config.
 */
public class Extra {
	// the service's version of the config, sent back when the config is refreshed
	public String timestamp = "";
}
