/*
 * Builds five sub-controllers over the same web view and context and registers each with the view
 * under its own script name. Its methods marked @JavascriptInterface let page scripts open SMS,
 * mail, dialer and calendar screens, store pictures, start app download monitoring, or forward to
 * the asset and display controllers. Page state goes the other way through view.injectJavaScript.
 * init sends one fireChangeEvent object holding network, sizes, position, orientation,
 * viewability, placement type and the feature list. onShowFull sends only the viewable flag.
 * stopAllListeners stops the sub-controllers in a fixed order.
 */
package com.landavo.weiyu.mriad.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.landavo.weiyu.controller.service.UpdateService;
import com.landavo.weiyu.mriad.view.WeiyuRMWebView;
import com.landavo.weiyu.util.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 功能：
 * WeiyuUtilityController创建各个子控制器，并将它们作为js接口添加到浏览器上。
 */
public class WeiyuUtilityController extends WeiyuController {

    /**
     * The sub-controllers are created once in the constructor and never replaced; init and
     * getSupports read them, the forwarding methods call into them, and stopAllListeners stops
     * them.
     */
    private WeiyuAssetController assetController;
    private WeiyuDisplayController displayController;
    private WeiyuLocationController locationController;
    private WeiyuNetworkController networkController;
    private WeiyuSensorController sensorController;
    
	/**
	 * WeiyuUtilityController构造函数。
	 * @param view 广告所在的浏览器
	 * @param context 上下文
	 */
    public WeiyuUtilityController(WeiyuRMWebView view, Context context) {
        super(view, context);
        this.assetController = new WeiyuAssetController(view, context);
        this.displayController = new WeiyuDisplayController(view, context);
        this.locationController = new WeiyuLocationController(view, context);
        this.networkController = new WeiyuNetworkController(view, context);
        this.sensorController = new WeiyuSensorController(view, context);
        // Each name becomes the global object a page script calls for that controller, so renaming
        // one breaks scripts that use the old name.
        view.addJavascriptInterface(this.assetController, "ADSMOGOAssetsControllerBridge");
        view.addJavascriptInterface(this.displayController, "ADSMOGODisplayControllerBridge");
        view.addJavascriptInterface(this.locationController, "ADSMOGOLocationControllerBridge");
        view.addJavascriptInterface(this.networkController, "ADSMOGONetworkControllerBridge");
        view.addJavascriptInterface(this.sensorController, "ADSMOGOSensorControllerBridge");
    }
	
	/**
	 * 全屏显示时的回调，通过view.injectJavaScript()通知网页当前可见。
	 */
    public void onShowFull() {
        StringBuilder injection = new StringBuilder();
        // Unlike init, only the viewable key is sent.
        injection.append("window.mogoview.fireChangeEvent({ viewable: true});");
        L.d("AdsMOGO SDK", "WeiyuUtilityController onShowFull: injection: " + injection);
        this.view.injectJavaScript(injection.toString());
    }
    
	/**
	 * 浏览器初始化信息函数，将网络、尺寸、位置、方向及支持的功能注入网页。
	 * @param scale 网页显示的倍率.
	 * @param placementType 网页所属类型.
	 * @param viewable 网页是否可见
	 */
    public void init(float scale, String placementType, boolean viewable) {
        // Builds a single JavaScript object literal. The view bounds are divided by scale, so
        // scale must be non-zero.
        String viewableString = (viewable) ? "true" : "false";
        StringBuilder injection = new StringBuilder();
        injection.append("window.mogoview.fireChangeEvent({");
        injection.append(" state: 'default',");
        injection.append(" network: '");
        injection.append(this.networkController.getNetwork());
        injection.append("', size: ");
        injection.append(this.displayController.getSize());
        injection.append(", maxSize: ");
        injection.append(this.displayController.getMaxSize());
        injection.append(", screenSize: ");
        injection.append(this.displayController.getScreenSize());
        injection.append(", defaultPosition: { x:");
        // Example: scale 2.0, left 101, top 50, width 640, height 100 gives {x:50, y:25,
        // width:320, height:50}, because the int cast truncates 50.5 to 50.
        injection.append((int) (this.view.getLeft() / scale));
        injection.append(", y: ");
        injection.append((int) (this.view.getTop() / scale));
        injection.append(", width: ");
        injection.append((int) (this.view.getWidth() / scale));
        injection.append(", height: ");
        injection.append((int) (this.view.getHeight() / scale));
        injection.append(" }, ");
        injection.append("orientation:");
        injection.append(this.displayController.getOrientation());
        injection.append(",viewable: ");
        injection.append(viewableString);
        injection.append(",");
        injection.append("placementType: '");
        // The value goes between single quotes as is, so it must not contain a single quote.
        injection.append(placementType);
        injection.append("',");
        // getSupports returns the whole "supports: [ ... ]" key and array, so only the closing
        // brace follows.
        injection.append(this.getSupports());
        injection.append(" });");
        L.d("AdsMOGO SDK", "WeiyuUtilityController init: injection: " + injection);
        this.view.injectJavaScript(injection.toString());
    }
    
	/**
	 * 生成设备所支持功能的列表.
	 * @return 支持功能的js片段
	 */
    private String getSupports() {
        StringBuilder supports = new StringBuilder();
        // These five entries are always listed; location, sms and phone/tel depend on the checks
        // below, and the last five entries are always appended.
        supports.append("supports: [ 'level-1', 'level-2', 'screen', 'orientation', 'network'");
        
        // Location is listed only when the location controller allows it and at least one of
        // coarse or fine permission is granted; either permission is enough.
        boolean hasLocationFeature = locationController.allowLocationServices()
                && (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED);
        if (hasLocationFeature) {
            supports.append(", 'location'");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType("vnd.android-dir/mms-sms");
        // resolveActivity returns null when no activity can handle the intent, so 'sms' appears
        // only if something can open this SMS type.
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            supports.append(", 'sms'");
        }
        // The variable is reused for a "tel:" intent; a handler adds both 'phone' and 'tel'.
        // Example: location allowed and a dialer present but no SMS handler gives 'location',
        // 'phone','tel' between 'network' and 'storePicture'.
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"));
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            supports.append(", 'phone','tel'");
        }
        
        supports.append(", 'storePicture'");
        supports.append(", 'video'");
        supports.append(", 'audio'");
        supports.append(", 'map'");
        supports.append(", 'email' ]");
        L.d("AdsMOGO SDK", "WeiyuUtilityController getSupports: " + supports);
        return supports.toString();
    }

	/**
	 * 发送短信.
	 * @param recipient 短信接收者.
	 * @param body 短信内容.
	 */
    @JavascriptInterface
    public void sendSMS(String recipient, String body) {
        L.d("AdsMOGO SDK", "WeiyuUtilityController sendSMS: recipient: " + recipient +
                " body: " + body);
        // Uses the same SMS type that getSupports checks before listing 'sms'.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("address", recipient);
        smsIntent.putExtra("sms_body", body);
        smsIntent.setType("vnd.android-dir/mms-sms");
        // NEW_TASK lets startActivity work when context is not an Activity, which would otherwise
        // throw.
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(smsIntent);
    }
    
	/**
	 * 发送邮件.
	 * @param recipient 收件人.
	 * @param subject 主题.
	 * @param body 正文.
	 */
    @JavascriptInterface
    public void sendMail(String recipient, String subject, String body) {
        L.d("AdsMOGO SDK", "WeiyuUtilityController sendMail: recipient: " + recipient
                + " subject: " + subject + " body: " + body);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        // EXTRA_EMAIL expects an array, so the single recipient is wrapped in one.
        intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { recipient });
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
	/**
	 * 拨打电话.
	 * @param number 电话号码.
	 */
    @JavascriptInterface
    public void makeCall(String number) {
        L.d("AdsMOGO SDK", "WeiyuUtilityController makeCall: number: " + number);

        Uri uri = null;
        // Only a null or empty number leaves uri null, since parsing "tel:" plus any text yields a
        // Uri; the page then gets a "Bad Phone Number" error and nothing starts.
        if (!TextUtils.isEmpty(number)) {
            uri = Uri.parse("tel:" + number);
        }
        if (uri == null) {
            view.raiseError("Bad Phone Number", "makeCall");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //在新任务中启动Activity
        context.startActivity(intent);
    }
    
	/**
	 * 在后台线程中下载图片并保存到相册.
	 * @param url 图片的网络地址.
	 */
    @JavascriptInterface
    public void storePicture(String url) {
        // Returns at once and reports nothing back to the page. The lock covers only thread
        // creation and start, so several calls download in parallel.
        synchronized (this) {
            Thread thread = new StorePictureThread(this, url);
            thread.setName("[JavascriptInterface] storePicture");
            thread.start();
        }
    }
	
	/**
	 * 创建日历事件.
	 * @param start 开始时间,格式yyyyMMddHHmm.
	 * @param end 结束时间,格式yyyyMMddHHmm.
	 * @param title 事件名.
	 * @param body 事件内容.
	 * @param location 事件地点.
	 */
    @JavascriptInterface
    public void createEvent(String start, String end, String title, String body, String location) {
        L.d("AdsMOGO SDK", "WeiyuUtilityController createEvent: start: " + start +
                " end: " + end + " title: " + title + " body: " +
                body + " location: " + location);
        try {
        	Intent intent;
        	// SDK 14 and newer use ACTION_INSERT; older releases use ACTION_EDIT.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        		intent = new Intent(Intent.ACTION_INSERT);
        	} else {
        		intent = new Intent(Intent.ACTION_EDIT);
        	}

            // Both times default to now. Both strings are parsed before either value is replaced,
            // so a bad or null start or end leaves both at now.
            Date nowStart = new Date();
            long nowStartMiliseconds = nowStart.getTime();
            
            Date nowEnd = new Date();
            long nowEndMiliseconds = nowEnd.getTime();
            
            try 
            {
    			// Expects twelve digits (year, month, day, hour, minute), read in the device's
    			// default time zone.
    			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
    			Date input_nowStart = sdf.parse(start);
    			Date input_nowEnd = sdf.parse(end);

    			L.e("AdsMOGO SDK", ">>>>>>>>>>>>>>startDate:" + input_nowStart);
    			GregorianCalendar now_st = new GregorianCalendar();
    			now_st.setTime(input_nowStart);
    			nowStartMiliseconds = now_st.getTimeInMillis();

    			GregorianCalendar now_end = new GregorianCalendar();
    			now_end.setTime(input_nowEnd);
    			nowEndMiliseconds = now_end.getTimeInMillis();

    		} catch (Exception e) {
    			e.printStackTrace();
    		}

            L.e("AdsMOGO SDK", ">>>>>>>>>>>>>>startMillis:" + nowStartMiliseconds);
            
            
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra("dtstart", nowStartMiliseconds);
            intent.putExtra("dtend", nowEndMiliseconds);
            intent.putExtra("title", title);
            intent.putExtra("eventLocation", location);
            intent.putExtra("description", body);
            // If no activity handles the intent, the exception reaches the outer catch and no
            // event is created.
            context.startActivity(intent);
         } catch (Exception e) {
             String msg = "Error creating calendar: " + e.getMessage();
             L.e("AdsMOGO SDK", "MOGORM createEvent err:" + msg);
         }
    }
    
	/**
	 * 交给WeiyuAssetController处理.
	 */
    @JavascriptInterface
    public String copyTextFromJarIntoAssetDir(String alias, String source) {
        // Returns the asset controller's result unchanged.
        return this.assetController.copyTextFromJarIntoAssetDir(alias, source);
    }
    
	/**
	 * 设置最大尺寸.
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 */
    @JavascriptInterface
    public void setMaxSize(int maxWidth, int maxHeight) {
        this.displayController.setMaxSize(maxWidth, maxHeight);
    }
    
	/**
	 * 激活浏览器回调.
	 * @param value 描述信息.
	 */
    @JavascriptInterface
    public void activate(String value) {
        L.d("AdsMOGO SDK", "WeiyuUtilityController activate: " + value);
        // The value argument does not affect what happens.
        this.view.onRmAndAdRead(false);
    }
    
	/**
	 * 启动UpdateService下载、安装并运行应用.
	 * @param packageName 应用包名.
	 * @param mogoLink 应用下载地址.
	 * @param durl 下载完成的回报地址.
	 * @param iurl 安装完成的回报地址.
	 * @param rurl 运行的回报地址.
	 */
    @JavascriptInterface
    public void monitorDownloadInstallRun(String packageName, String mogoLink, String durl, String iurl, String rurl) {
        // Starts the service only when package and link are non-empty and at least one of the
        // three report addresses is non-empty. Example: only iurl set still starts it, with durl
        // and rurl passed as given.
        if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(mogoLink) && (!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl))){
	        try {
	            Intent intent = new Intent(context, UpdateService.class);
	            intent.putExtra("mogo_title", "APK");
	            intent.putExtra("mogo_link", mogoLink);
	            intent.putExtra("durl", durl);
	            intent.putExtra("iurl", iurl);
	            intent.putExtra("rurl", rurl);
	            intent.putExtra("pkg", packageName);
	            // A failure here is swallowed, so the page gets no signal.
	            context.startService(intent);
	        } catch (Exception e) {
			}
        }
    }

	/**
	 * 暂停浏览器回调函数.
	 * @param value 描述信息.
	 */
    @JavascriptInterface
    public void deactivate(String value) {
        L.d("AdsMOGO SDK", "WeiyuUtilityController deactivate: " + value);
    }
    
	/**
	 * 删除旧广告文件.
	 */
    @JavascriptInterface
    public void deleteOldAds() {
        this.assetController.deleteOldAds();
    }
    
	/**
	 * 停止所有子控制器的监听.
	 */
    @Override
    public void stopAllListeners() {
    	try {
    		// All stops share one try, so an exception stops the sequence; if the display
    		// controller throws, location, network and sensor are not stopped.
    		this.assetController.stopAllListeners();
    		this.displayController.stopAllListeners();
    		this.locationController.stopAllListeners();
    		this.networkController.stopAllListeners();
    		this.sensorController.stopAllListeners();
		} catch (Exception e) {
		}
    }
	/**
	 * 记录提醒信息.
	 * @param message 描述信息.
	 */
	@JavascriptInterface
	public void showAlert(String message) {
		// Nothing is displayed; the message only goes to L.e.
		L.e("AdsMOGO SDK","WeiyuUtilityController showAlert" + message);
	}
    
}
