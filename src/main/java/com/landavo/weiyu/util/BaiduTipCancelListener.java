/*
 * A dialog button listener that only dismisses the dialog it belongs to.
 */
package com.landavo.weiyu.util;

import android.content.DialogInterface;

final class BaiduTipCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
