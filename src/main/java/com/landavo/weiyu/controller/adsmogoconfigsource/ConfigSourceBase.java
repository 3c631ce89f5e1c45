package com.landavo.weiyu.controller.adsmogoconfigsource;

import com.landavo.weiyu.itl.WeiyuConfigInterface;

/**
 * One link of a config chain. refreshConfig() loads the config into the config center, or hands
 * the refresh to next.
 */
public abstract class ConfigSourceBase {

	protected WeiyuConfigInterface adsMogoConfigInterface;
	public ConfigSourceBase next;

	public ConfigSourceBase(WeiyuConfigInterface weiyuConfigInterface) {
		this.adsMogoConfigInterface = weiyuConfigInterface;
	}

	public abstract void refreshConfig();
}
