/*
 * Gathers static helpers for the ad code: an hourly time mark, MD5 hex encoders, asset, APK and
 * WebView helpers, a download starter and a table from numeric platform types to adapter class
 * names. The time mark flows from checkMarkState, which reads a 'key Delimiter yyMMddHH' string
 * from a per-key SharedPreferences file, into checkMarkFile when that preference is empty. Both
 * compare the stored stamp with getDateHourStamp and report 0 to 3. The same string is also the
 * name of a single empty file in a per-key directory under the SD card path, which
 * createAudienceFile rewrites through delete, so the file can refill an emptied preference. The
 * remaining helpers keep no shared state.
 */
package com.landavo.weiyu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.landavo.weiyu.adp.DownloadHelper;
import com.landavo.weiyu.controller.service.UpdateService;
import com.landavo.weiyu.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Every member is static and the class declares no instance fields, so it is used without creating
 * instances; the only field is a constant built when the class is first initialized.
 */
public class WeiyuUtilTool {
  /**
   * Path of a hidden directory directly under the external storage root, formed once at class
   * initialization from Environment.getExternalStorageDirectory plus a fixed folder name with a
   * trailing slash, so further names can be appended directly.
   */
  private static final String MARK_KEY = Environment.getExternalStorageDirectory() + "/.Syztem/";

  /**
   * 在MOGO_AUDIANCE下重建key目录，并在其中创建名为name的文件
   * @param key 目录名
   * @param name 文件名
   */
  private static void createAudienceFile(String key, String name) {
    // Builds the path of the shared audience folder under the SD card root from
    // GetUserInfo.getSDcardPath; checkMarkFile uses the same folder, so every mark key gets its
    // directory under one common parent.
    String sdcardPath = GetUserInfo.getSDcardPath();
    String audiencePath = sdcardPath + "/MOGO_AUDIANCE";
    File audienceDir = new File(audiencePath);
    // File.mkdir creates only the last path element, so the audience folder must exist before its
    // key subfolder can be made below it.
    if (!audienceDir.exists()) {
      audienceDir.mkdir();
    }
    // The key directory is named by the full mark key, so each key has a directory of its own that
    // holds the single marker file once this method succeeds.
    audiencePath = audiencePath + "/" + key;
    File file = new File(audiencePath);
    // A missing key directory is created and filled; an existing one is emptied first, so
    // whichever branch runs, a successful call leaves only the file whose name is the new mark.
    if (!file.exists()) {
      file.mkdir();
      file = new File(audiencePath + "/" + name);
      try {
        // An IOException here is printed and swallowed, so callers still return their state code,
        // and the preference, which callers commit before calling, can be ahead of the file on
        // disk.
        file.createNewFile();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    } else {
      // delete keeps the directory itself, so the mkdir that follows is a no-op returning false;
      // the directory remains and only its old contents are gone, such as a marker named by an
      // earlier hour.
      delete(file);
      file.mkdir();
      file = new File(audiencePath + "/" + name);
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 删除文件夹里的文件（文件夹本身保留），或删除单个文件
   * @param file 删除的文件
   */
  private static void delete(File file) {
    // Recursion empties directories depth first: a plain file is deleted directly, while a
    // directory has each child processed and is itself left in place, which createAudienceFile
    // relies on when it reuses the directory.
    if (file.isDirectory()) {
      for (File f : file.listFiles()) {
        delete(f);
        // File.delete removes only empty directories, so this call succeeds for a subdirectory the
        // recursive call has just emptied; for a plain file the recursive call already deleted it
        // and this second call simply returns false.
        f.delete();
      }
    } else {
      file.delete();
    }
  }


  /**
   * 比较记录的时间戳与当前时间，返回0（无变化）、1、2（日期变化）或3（小时变化）
   * @param now 标记键的一部分
   * @return 时间状态
   */
  public static synchronized int checkMarkState(Context context, String now) {
    // Checks whether the stored mark's day or hour is behind the clock and updates it: 0 means no
    // update, 1 a first or reset mark or a current day earlier than the stored one, 2 a later day,
    // 3 a later hour on the same day. The key joins the package name, now and the MAC-based ID
    // with colons removed, so 'a1:b2' becomes 'a1b2' and each distinct now keeps its own mark.
    // Being static synchronized, calls from different threads take the class lock and cannot
    // interleave their read, compare and write.
    String packageName = GetUserInfo.getPackageName(context);
    String macId = GetUserInfo.getIDByMAC(context);
    String macName = macId.replaceAll(":", "");
    String markKey = packageName + now + macName;
    // The mark key also names the SharedPreferences file, opened in private mode, which holds a
    // single string under 'mark'; the editor is created up front so it can be handed to
    // checkMarkFile when that string is missing.
    SharedPreferences setting = context.getSharedPreferences(markKey, Context.MODE_PRIVATE);
    Editor editor = setting.edit();

    // An empty or absent mark sends control to checkMarkFile, which can rebuild the preference
    // from the marker file left on external storage before treating the call as a first run.
    String value = setting.getString("mark", "");
    if (TextUtils.isEmpty(value)) {
      // 没有之前记录，第一次进入
      return checkMarkFile(markKey, editor);
    }
    // The value has the form markKey, then the literal separator 'Delimiter', then an
    // eight-character yyMMddHH stamp; values[0] keeps the key part, so every rewrite below reuses
    // it and only the stamp changes.
    String[] values = value.split("Delimiter");
    // 取出记录前一天的天数和时间
    String oldTimeStamp = values[1];
    // The stamp splits into everything but its last two characters, parsed as one day number, and
    // the last two, parsed as the hour; for a stamp ending in '09' the hour is 9. Because year,
    // month and day are fixed-width and in that order, a later day gives a larger day number
    // within the same century.
    int oldDay =
        Integer.parseInt(oldTimeStamp.substring(0, oldTimeStamp.length() - 2));// 前一天
    int oldHour =
        Integer.parseInt(oldTimeStamp.substring(oldTimeStamp.length() - 2, oldTimeStamp.length()));// 前一天的时间

    // 取出当前时间的天数和时间
    String newTimeStamp = getDateHourStamp();
    int currentDay = Integer.parseInt(newTimeStamp.substring(0, newTimeStamp.length() - 2));// 当天
    int currentHour =
        Integer.parseInt(newTimeStamp.substring(newTimeStamp.length() - 2, newTimeStamp.length()));// 当天的时间

    // Days are compared before hours, so hours are compared only on the same day; each changing
    // branch commits the new value before calling createAudienceFile, so the preference is written
    // even if the file work then fails.
    if (currentDay < oldDay) {
      // 当前日期早于记录
      value = values[0] + "Delimiter" + newTimeStamp;
      // commit writes synchronously and returns a success flag that is ignored here; a current day
      // before the stored one still replaces the stamp and returns 1, so the mark follows the
      // clock backwards as well as forwards.
      editor.putString("mark", value);
      editor.commit();
      createAudienceFile(markKey, value);
      return 1; // 代表日期变化了
    } else if (currentDay > oldDay) {
      // 新的一天,需要更新文件名
      value = values[0] + "Delimiter" + newTimeStamp;
      // On a later day the stamp is replaced and 2 is returned regardless of the hour, so moving
      // from a late hour to an early hour of the next day still counts as a change.
      editor.putString("mark", value);
      editor.commit();
      createAudienceFile(markKey, value);
      return 2; // 代表日期变化了
    } else if (currentHour > oldHour) {
      // 每小时更新一次
      value = values[0] + "Delimiter" + newTimeStamp;
      // A later hour on the same day returns 3; an earlier hour on the same day fails this test
      // and falls through to the else branch without any write.
      editor.putString("mark", value);
      editor.commit();
      createAudienceFile(markKey, value);
      return 3; // 代表时间变化了
    } else {
      // Reached with the same day and an hour no later than the stored one. The whole eight-digit
      // stamps compare as ints, which fit because the largest possible stamp, 99123123, is below
      // 2^31 − 1. An exact match rewrites the marker file from the unchanged stored value,
      // restoring it if it was removed, and returns 0.
      if (Integer.parseInt(values[1]) == Integer.parseInt(newTimeStamp)) {
        createAudienceFile(markKey, value);
        return 0;
      }

    }
    // Same day with an earlier current hour: nothing is written and 0 is returned, so the stored
    // later stamp stays until the clock passes it.
    return 0;

  }

  // 创建audience文件夹，查看具体是否具有标记文件，并且将内置的key文件名修改为mark字段
  private static int checkMarkFile(String markKey, Editor editor) {
    // Handles the empty-preference case of checkMarkState and returns the same 0 to 3 codes. A
    // missing audience folder, a missing key directory, or a key directory holding zero or several
    // files is treated as a new mark and returns 1, while exactly one file has its name parsed as
    // the previous mark and compared with the clock. Every path except a same-day earlier hour
    // commits a mark through the editor passed in.
    String sdcardPath = GetUserInfo.getSDcardPath();
    File audienceDir;
    // An empty SD card path skips all file work; control drops to the end, which stores a fresh
    // mark in the preference only and returns 1.
    if (!TextUtils.isEmpty(sdcardPath)) {
      String audiencePath = sdcardPath + "/MOGO_AUDIANCE";
      audienceDir = new File(audiencePath);
      File file;// 在audience文件夹下新建key文件夹
      File audienceFile;// 在key文件夹下创建audience文件
      // No audience folder at all is treated as a first run: the folder, the key directory and a
      // marker named 'markKey Delimiter stamp' are created, and the same form of string is
      // committed.
      if (!audienceDir.exists()) {
        audienceDir.mkdir();
        String audiencePathKey = audiencePath + "/" + markKey;// key文件夹路径

        file = new File(audiencePathKey);
        file.mkdir();
        String audiencePathKeyAu = audiencePath + "/" + markKey + "/" + markKey + "Delimiter"
            + getDateHourStamp();// audience文件路径
        audienceFile = new File(audiencePathKeyAu);
        try {
          audienceFile.createNewFile();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
        // getDateHourStamp is called again for the preference, so the stored stamp and the file
        // name's stamp come from two separate clock reads.
        editor.putString("mark", markKey + "Delimiter" + getDateHourStamp());
        editor.commit();
        return 1;
      } else {
        // The audience folder already exists and may hold other keys' directories; only the
        // directory named by this key is examined.
        String audiencePathKey = audiencePath + "/" + markKey;// key文件夹路径
        file = new File(audiencePathKey);
        // A missing key directory is handled exactly like a first run and also returns 1.
        if (!file.exists()) {
          file.mkdir();
          String audiencePathKeyAu = audiencePath + "/" + markKey + "/" + markKey + "Delimiter"
              + getDateHourStamp();// audience文件路径
          audienceFile = new File(audiencePathKeyAu);
          try {
            audienceFile.createNewFile();
          } catch (IOException e1) {
            e1.printStackTrace();
          }
          editor.putString("mark", markKey + "Delimiter" + getDateHourStamp());
          editor.commit();
          return 1;
        } else {
          // The number of files in the key directory picks the path: none and more than one both
          // reset to a fresh mark through createAudienceFile, which clears the directory so a
          // single marker remains, and both return 1.
          File[] files = file.listFiles();
          if (files.length == 0) {
            // 新的一天，文件状态更改
            String markCheckKey = markKey + "Delimiter" + getDateHourStamp();
            editor.putString("mark", markCheckKey);
            editor.commit();
            createAudienceFile(markKey, markCheckKey);
            return 1; // 本地没有键值文件
          } else if (files.length > 1) {
            // 有异常数据，修改标记文件
            String markCheckKey = markKey + "Delimiter" + getDateHourStamp();
            editor.putString("mark", markCheckKey);
            editor.commit();
            createAudienceFile(markKey, markCheckKey);
            return 1; // 本地文件有一个以上
          } else {
            // With exactly one file, its name is taken as the previous mark and split on the
            // separator so values[1] is the stored stamp; from here the comparison mirrors
            // checkMarkState, with the same day-then-hour order.
            File f = files[0];
            String name = f.getName();
            String[] values = name.split("Delimiter");
            // 取出记录前一天的天数和时间
            String oldTimeStamp = values[1];
            int oldDay =
                Integer.parseInt(oldTimeStamp.substring(0, oldTimeStamp.length() - 2));// 前一天
            int oldHour =
                Integer.parseInt(oldTimeStamp.substring(oldTimeStamp.length() - 2,
                    oldTimeStamp.length()));// 前一天的时间
            int currentDay;
            int currentHour;

            // 取出当前时间的天数和时间
            String newTimeStamp = getDateHourStamp();
            currentDay = Integer.parseInt(newTimeStamp.substring(0, newTimeStamp.length() - 2));// 当天
            currentHour =
                Integer.parseInt(newTimeStamp.substring(newTimeStamp.length() - 2,
                    newTimeStamp.length()));// 当天的时间

            // As in checkMarkState, an earlier current day returns 1, a later day 2 and a later
            // hour on the same day 3, each after committing the new mark and rebuilding the marker
            // file.
            if (currentDay < oldDay) {
              // 当前日期早于记录,需要更新文件名
              name = values[0] + "Delimiter" + newTimeStamp;
              editor.putString("mark", name);
              editor.commit();
              createAudienceFile(markKey, name);
              return 1; // 代表日期变化了
            } else if (currentDay > oldDay) {
              // 新的一天,需要更新文件名
              name = values[0] + "Delimiter" + newTimeStamp;
              editor.putString("mark", name);
              editor.commit();
              createAudienceFile(markKey, name);
              return 2; // 代表日期变化了
            } else if (currentHour > oldHour) {
              // 每小时更新一次
              name = values[0] + "Delimiter" + newTimeStamp;
              editor.putString("mark", name);
              editor.commit();
              createAudienceFile(markKey, name);
              return 3; // 代表时间变化了
            } else {
              // When the file's stamp equals the current one, its name is committed unchanged,
              // refilling the empty preference without touching the file; unlike checkMarkState,
              // no file is rewritten here.
              if (Integer.parseInt(values[1]) == Integer.parseInt(newTimeStamp)) {
                editor.putString("mark", name);
                editor.commit();
                return 0;
              }
            }
            // A same-day earlier hour returns 0 without writing the preference, so the next call
            // again finds it empty and comes back through this method.
            return 0;
          }
        }
      }
    }
    // Only an empty SD card path reaches here, so the mark lives in the preference alone and later
    // calls read it without any file.
    editor.putString("mark", markKey + "Delimiter" + getDateHourStamp());
    editor.commit();
    return 1;
  }

  // 获取日期加小时作为时间戳
  private static String getDateHourStamp() {
    // Pattern yyMMddHH gives exactly eight digits, two each for year, month, day and 24-hour hour;
    // HH runs from 00 to 23 and always has two digits, so callers can take the hour as the last
    // two characters.
    String date = "yyMMddHH";
    // A new SimpleDateFormat per call avoids sharing a formatter, which is not thread-safe; it
    // uses the default locale and time zone, so the stamp follows the device's local time.
    SimpleDateFormat dateFormat = new SimpleDateFormat(date);
    return dateFormat.format(new Date());
  }

  /**
   * MD5 of the string as a hex string
   * 
   * @param str
   * @return
   */
  public static String convertToHex(String str) {
    // Returns the lowercase hex MD5 of the string's bytes, 32 characters long; null or empty input
    // returns an empty string without hashing.
    try {
      String hexString = "";
      if (TextUtils.isEmpty(str)) {
        return hexString;
      }

      // 全零串不做MD5，直接拼接返回
      if(str.equals("000000000000000"))
      {
      	return str+str+"00";
      }
      
      // getBytes without a charset uses the platform default encoding, while md5Hex encodes as
      // UTF-8; the two give the same digest for input whose bytes are the same in both encodings,
      // such as ASCII text.
      byte[] bytes = str.getBytes();
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] md5Bytes = md5.digest(bytes);
      StringBuffer hexValue = new StringBuffer();
      for (int i = 0; i < md5Bytes.length; i++) {
        // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes 255 and prints
        // as 'ff'; values under 16 get a leading zero, so 10 prints as '0a' and every byte yields
        // exactly two characters.
        int val = (md5Bytes[i]) & 0xff;
        if (val < 16) {
          hexValue.append("0");
        }
        hexValue.append(Integer.toHexString(val));
      }
      return hexValue.toString();
    } catch (NoSuchAlgorithmException nae) {
      // MD5 support is required of every Java platform, so this branch is not expected to run; it
      // returns an empty string, the same result as empty input.
      nae.printStackTrace();
      return "";
    }
  }

  /**
   * 打开assets中的文件
   * @param context
   * @param fname
   * @return 读取失败时返回null
   */
  public static InputStream openAsset(Context context, String fname) {

    // Opens the named file from the app's assets and hands the open stream to the caller, who must
    // close it; an IOException, such as for a missing asset, is printed and logged and null is
    // returned instead.
    InputStream is = null;
    AssetManager mngr = context.getResources().getAssets();
    try {
      is = mngr.open(fname);
    } catch (IOException e) {
      e.printStackTrace();
      L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
    }
    return is;
  }

  /**
   * hide webview zoom control
   * 
   * @param settings
   */
  public static void disableZoomControls(WebSettings settings, WebView webView) {
    // Hides the WebView's on-screen zoom buttons. From API 11, Honeycomb, the public
    // setDisplayZoomControls call is used and the method returns; below that, reflection replaces
    // the WebView's private zoom controller with one whose controls are already hidden. Only
    // settings is used on newer levels and only webView on older ones.
    boolean isHidden = false;

    final int SDK_LEVEL = Build.VERSION.SDK_INT;
    // setDisplayZoomControls appeared in API 11, so it is only called at that level or above; on
    // an older platform the call would fail with a missing-method error.
    if (SDK_LEVEL < Build.VERSION_CODES.HONEYCOMB) {
      // can not be hidden
    } else {
      settings.setDisplayZoomControls(false);
      isHidden = true;
    }

    // The early return keeps the reflection path off newer levels, where the private field it
    // depends on may not exist.
    if (isHidden)
      return;

    try {
      // get WebView's private field mZoomButtonsController
      // mZoomButtonsController is the zoom tool of webview
      Class<WebView> cls = WebView.class;
      // getDeclaredField finds the field only if this platform's WebView declares it under that
      // exact name; otherwise NoSuchFieldException is caught below and the zoom controls stay as
      // they were.
      Field field = cls.getDeclaredField("mZoomButtonsController");

      // set field to be accessible , avoid accessible exception
      field.setAccessible(true);

      // create ZoomButtonsController instance to set mZoomButtonsController
      // field of webview
      // The replacement controller has its controls set to GONE before it is stored, so the
      // WebView receives an already hidden controller.
      ZoomButtonsController zbc = new ZoomButtonsController(webView);

      // get the visibility of zoom tool , made it is not visible
      zbc.getZoomControls().setVisibility(View.GONE);
      try {
        // field.set can still fail if access was not granted or the value does not fit the field;
        // both cases are printed and ignored, leaving the original controller in place.
        field.set(webView, zbc);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    } catch (SecurityException e) {
      // Every failure in this method is swallowed, so callers get no signal and cannot rely on the
      // controls being hidden.
      e.printStackTrace();
    } catch (NoSuchFieldException e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Digests the string with MD5 and writes each byte as two characters from its own
   * sixteen-character alphabet instead of standard hex, so the result is 32 characters long, the
   * length of a hex digest, but differs from convertToHex and md5Hex for the same input.
   */
  public static String encrypt(String str) {
    // getBytes without a charset uses the platform default encoding; a null argument throws
    // NullPointerException here before any hashing.
    byte[] bytes = str.getBytes();

    String ret = null;
    // The order of this table defines the encoding, so any change alters every result and stops
    // them matching values produced earlier.
    char[] hexDigits = { '9', '0', '6', 'e', 'd', 'c', '1', 'b', '3', '8', '7', '2', 'a', '5', 'f', '4' };
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");

      md5.update(bytes);
      bytes = md5.digest();

      int j = bytes.length;
      // Two output characters per digest byte: the 16-byte MD5 digest gives 32 characters.
      char[] hexChars = new char[j * 2];
      int k = 0;
      for (int i = 0; i < j; i++) {
        byte b = bytes[i];
        // b is promoted to int with sign extension, so >>> 4 followed by & 0xf isolates the high
        // four bits; for b = -1, 0xFFFFFFFF >>> 4 is 0x0FFFFFFF and & 0xf leaves 15. The low four
        // bits come from b & 0xf, also 15 in that case.
        hexChars[k++] = hexDigits[b >>> 4 & 0xf];
        hexChars[k++] = hexDigits[b & 0xf];
      }
      ret = new String(hexChars);
    } catch (NoSuchAlgorithmException e) {
    }
    // ret stays null when the empty catch above runs, so callers must handle a null result.
    return ret;
  }

  /**
   * Standard lowercase hex MD5 over the UTF-8 bytes, 32 characters; unlike convertToHex, an empty
   * string is hashed rather than returned empty, and failures return null rather than an empty
   * string.
   */
  public static String md5Hex(String str) {
    MessageDigest md5 = null;
    try {
      md5 = MessageDigest.getInstance("MD5");
      // reset on a freshly obtained digest has no effect; it would matter only if the instance
      // were reused.
      md5.reset();
      md5.update(str.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException e) {
      return null;

    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }

    byte[] result = md5.digest();
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < result.length; i++) {
      // Integer.toHexString gives a single digit for values under 16, so those get a leading zero:
      // byte 5 prints as '05', while byte 0xab prints as 'ab'.
      if (Integer.toHexString(0xFF & result[i]).length() == 1) {
        sb.append("0").append(Integer.toHexString(0xFF & result[i]));
      } else {
        sb.append(Integer.toHexString(0xFF & result[i]));
      }
    }

    return sb.toString();
  }

	/**
	 * Starts a download of downloadlink: through UpdateService when the app declares it, otherwise
	 * through DownloadHelper with list and the link. A null context returns at once. Title, the
	 * install prompt, the trackers and downloadId reach only the service path, and list only the
	 * helper path.
	 */
	public static void startUpdateDownload(int promptInstall, String downloadlink, String title,
			Context context,String downloadId,String impressionTracker,String reportImpressionTracker,String clickTracker, List<String> list) {
		if(context==null){
			return;
		}

		Intent testIntent = new Intent(context, UpdateService.class);
		// resolveService returns null when no manifest entry matches the explicit service intent,
		// which is how a missing declaration is detected before any start attempt.
		ResolveInfo resolveInfo = context.getPackageManager().resolveService(testIntent, 0);
		// Without the service the link is passed on unchecked, so the empty-link toast below
		// applies only to the service path.
		if (resolveInfo == null) {
			// 没有注册这个service需要在manifest 里面配置
			DownloadHelper.startDownload(context, list,downloadlink);
		} else {
			// A null or empty link on the service path starts nothing and shows a toast naming the
			// title instead.
			if (downloadlink != null && !downloadlink.equals("")) {
				Intent intent = new Intent(context, UpdateService.class);
				intent.putExtra("promptInstall", promptInstall);
				intent.putExtra("mogo_title", title);
				intent.putExtra("mogo_link", downloadlink);
				// The four tracking extras are attached together as soon as any one is non-empty,
				// so the empty ones are still put with whatever value was passed; when all four
				// are empty, none is added.
				if(!TextUtils.isEmpty(clickTracker) || !TextUtils.isEmpty(impressionTracker) || !TextUtils.isEmpty(reportImpressionTracker) || !TextUtils.isEmpty(downloadId)){
				  intent.putExtra("durl", clickTracker);
	        intent.putExtra("iurl", impressionTracker);
	        intent.putExtra("rurl", reportImpressionTracker);
	        intent.putExtra("pkg", downloadId);    
				}
				
				// The intent names the service class explicitly, so it starts this app's
				// UpdateService, which receives the extras under the keys set above.
				context.startService(intent);
			} else {
				// Toast.makeText needs a thread with a Looper, so this path expects to be called
				// from the main thread or another Looper thread.
				Toast.makeText(context, "\"" + title + "\"下载地址存在异常", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

  /**
   * 根据APK文件获取包名
   * 
   * @param context
   * @param apkFileName
   * @return
   */
  public static String getApkPackageName(Context context, String apkFileName) {
    // Reads the package name from an APK file on disk without installing it; getPackageArchiveInfo
    // returns null for a path that is unreadable or not a valid package, and null is then
    // returned. GET_ACTIVITIES also collects activity entries, which are not read here.
    PackageManager pm = context.getPackageManager();
    PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFileName, PackageManager.GET_ACTIVITIES);
    if (packageInfo != null) {
      ApplicationInfo appInfo = packageInfo.applicationInfo;
      return appInfo.packageName; // 得到安装包名称
    }
    return null;
  }

  /**
   * 根据平台类型获取平台信息的具体类路径
   * 
   * @param type
   * @return
   */
  public static PlatformInfo getPlatformInfo(int type) {
    // Builds a PlatformInfo naming the adapter classes for each ad format of a numeric platform
    // type. In this table a type of 0 comes with at most an SDK class name, 1 with at most an API
    // class name, 2 with one or both, and 3 with neither. Fields a case does not assign keep the
    // values PlatformInfo is constructed with.
    L.i("AdsMOGO SDK", "getPlatformInfo type:" + type);
    PlatformInfo platformInfo = new PlatformInfo();
    // Type 2000 is resolved before the switch and returns at once; it sets all four formats to
    // type 1 and reuses the banner API class for splash.
    if (type == 2000) {
      platformInfo.bannerType = 1;
      platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.WeiyuS2sAdapter";
      platformInfo.bannerSdkClass = "";
      platformInfo.interstitialType = 1;
      platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.WeiyuItlAdapter";
      platformInfo.interstitialSdkClass = "";
      platformInfo.interstitialFlag = 1;
      platformInfo.videoType = 1;
      platformInfo.videoApiClass = "com.landavo.weiyu.adp.a2.WeiyuS2sVideoAdapter";
      platformInfo.videoSdkClass = "";
      platformInfo.videoFlag = 1;
      platformInfo.splashType = 1;
      platformInfo.splashApiClass = "com.landavo.weiyu.adp.a2.WeiyuS2sAdapter";
      platformInfo.splashSdkClass = "";
      return platformInfo;
    }
    // Types not listed fall to default and return the newly constructed object unchanged.
    switch (type) {
      // These five types share one block through fall-through; their video slot reuses the
      // interstitial API class.
      case 9:
      case 27:
      case 45:
      case 48:
      case 54:
        platformInfo.bannerType = 1;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.PublicCustomAdapter";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 1;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.PublicCustomInterstitialAdapter";
        platformInfo.interstitialSdkClass = "";
        platformInfo.videoType = 1;
        platformInfo.videoApiClass = "com.landavo.weiyu.adp.a2.PublicCustomInterstitialAdapter";
        platformInfo.videoSdkClass = "";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoFlag = 1;
        platformInfo.splashType = 1;
        platformInfo.splashApiClass = "com.landavo.weiyu.adp.a2.PublicCustomAdapter";
        platformInfo.splashSdkClass = "";
        break;
      // Most cases from here set banner and interstitial fields only; interstitialFlag and
      // videoFlag are given as 0 or 1, and some cases leave them unset.
      case 1:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.GoogleServiceAdMobAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 6:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MillennialAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.MillennialInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      case 7:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.GreystripeAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.GreystripeInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 12:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MdotMAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 18:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.InmobiSdkAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.InmobiInterstitialSdkAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.InmobiVideoSdkAdapter";
        platformInfo.videoFlag = 1;
        break;
      case 20:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.ZestAdzAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      // Type 21 is the only entry where all four formats are type 2, each with both an API and an
      // SDK class name.
      case 21:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.AXdXCXhXiXnXaApiAdapter";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AdChinaAdapter";
        platformInfo.interstitialType = 2;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AdChinaInterstitalAdapter";
        platformInfo.videoType = 2;
        platformInfo.videoApiClass = "com.landavo.weiyu.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.AdChinaInterstitalAdapter";
        platformInfo.splashType = 2;
        platformInfo.splashApiClass = "com.landavo.weiyu.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.AdChinaSplashAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoFlag = 1;
        break;
      case 22:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.WiyunAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 23:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.WoobooAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.WoobooInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      case 24:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.YoumiAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.YoumiInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.YoumiVideoAdapter";
        platformInfo.videoFlag = 1;
        break;
      case 26:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.SmartMADAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.SmartMADInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 28:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AdTouchAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 29:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.DomobAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.DomobInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.DomobSplashAdapter";
        break;
      case 30:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.VponCNAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.VponCNInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 31:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MobiSageAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.MobiSageInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.MobiSageSplashAdapter";
        break;
      case 32:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AirAdAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 33:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.AXdXwXoApiAdapter";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AdwoAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AdwoInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.AdwoSplashAdapter";
        break;
      case 34:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.LSenseAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.LSenseInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      case 35:
        platformInfo.bannerType = 1;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.SXmXaXaXtXoAdapter";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 1;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.SXmXaXaXtXoInterstitialAdapter";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        break;
      case 36:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AppMediaAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 39:
        platformInfo.bannerType = 1;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.AnMobAPIAdapter";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 0;
        break;
      // Type 40 departs from the usual pattern: its banner is type 2 with only an SDK class, and
      // its interstitial is type 1 with no class name at all.
      case 40:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.IZPAdAdapter";
        platformInfo.interstitialType = 1;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        break;
      case 44:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.BaiduJsonAdapter";
        platformInfo.interstitialType = 2;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.BaiDuInterstitialApiAdapter";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.BaiduInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.BaiduSplashAdapter";
        break;
      case 46:
        platformInfo.bannerType = 1;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.LXmXMXoXbAPIAdapter";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 1;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        break;
      case 47:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.ZhidianAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 50:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.FXrXaXcXtXaXlAdapter";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.FractalSDKAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.FractalInterstitialSDKAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      case 53:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MobWINAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 55:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AlimamaAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AlimamaInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      case 56:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.WeiQianAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.WeiQianInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.WeiQianVideoAdapter";
        platformInfo.videoFlag = 1;
        break;
      // Cases like this one set banner type 0 with no class name and give a class only for the
      // interstitial SDK slot.
      case 57:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AdAderInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 59:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AllYesAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 60:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.AXdXuXuAdapter";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AdAduuAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AdAduuInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.AdAduuSplashAdapter";
        break;
      case 62:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.UmengWWWAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 63:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MidiAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.MidiInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 66:
        platformInfo.bannerType = 1;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adapter.api.APIAdapter";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 67:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.JuDianAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 69:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MomarkAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 70:
        platformInfo.bannerType = 1;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.AXdXfXoXnXiXcAdapter";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      // Type 71 names a class only in the video SDK slot, with both flags set to 0.
      case 71:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 0;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.a2.AirPushVideoAdapter";
        platformInfo.videoFlag = 0;
        break;
      case 74:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.ChartboostInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.ChartboostVideoAdapter";
        platformInfo.videoFlag = 1;
        break;
      case 75:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.GuoMengAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.GuoMengInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      case 77:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.YJFAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.YJFInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 79:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.PunchBoxAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.PunchBoxInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 80:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.PingCooAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.PingCooInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      // Types 81, 82 and 83 are identical: type 3 for banner and interstitial with no class names,
      // and interstitialFlag 1.
      case 81:
        platformInfo.bannerType = 3;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 3;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        break;
      case 82:
        platformInfo.bannerType = 3;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 3;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        break;
      case 83:
        platformInfo.bannerType = 3;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 3;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        break;
      case 85:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.LomarkAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.LomarkInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 88:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.MixInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      // Types 89 and 91 mark the banner as type 2 while giving only an API class name.
      case 89:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.LeadboltAdapter";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      case 90:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.MobFoxBannerApiAdapter";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MobFoxBannerAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.MobFoxInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 91:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.MojivaAdapter";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        break;
      // Type 92 assigns only the video fields; banner, interstitial and splash keep their
      // constructed defaults.
      case 92:
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.VungleVideoAdapter";
        platformInfo.videoFlag = 0;
        break;
      case 95:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.HaoBaiAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 0;
        break;
      case 99:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AdarriveAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AdarriveInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.AdarriveSplashAdapter";
        break;
      case 103:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.WanDouJiaAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.WanDouJIAInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 104:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.OtomodAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.OtomodInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.OtomodSplashAdapter";
        break;
      // Type 106 assigns only banner fields.
      case 106:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.IiSenseAdapter";
        break;
      case 107:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.GuangDianTongAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.GuangDianTongInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.GuangDianTongSplashAdapter";
        break;
      case 108:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.AdsameApiAdapter";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AdsameAdapter";
        platformInfo.interstitialType = 1;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.AdsameInterstitialApiAdapter";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        platformInfo.splashType = 0;
        platformInfo.splashApiClass = "";
        platformInfo.splashSdkClass = "com.landavo.weiyu.adp.sdk.AdsameSplashAdapter";
        break;
      case 110:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.RenrenApiAdapter";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.RenRenAdapter";
        platformInfo.interstitialType = 2;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.RenrenInterstitialApiAdapter";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.RenRenInterstitalAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 114:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AdWalkerInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 115:
        platformInfo.bannerType = 2;
        platformInfo.bannerApiClass = "com.landavo.weiyu.adp.a2.BeiJingMobileApiAdapter";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.BeiJingMoblieAdAdapter";

        platformInfo.interstitialType = 2;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.BeiJingMobileInterstitialApiAdapter";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 128:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 0;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.AdColonyVideoAdapter";
        platformInfo.videoFlag = 0;
        break;
      case 135:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.YuanChuangAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.YuanChuangInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 145:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.ZMediaAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.ZMediaInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      // Type 149 sets videoFlag 1 while leaving both video class names empty.
      case 149:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AdCocoaInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "";
        platformInfo.videoFlag = 1;
        break;
      // Types 163, 164 and 170 share one shape: interstitialFlag 1 with no interstitial class, and
      // a video SDK class with videoFlag 1.
      case 163:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.AppLovinVideoAdapter";
        platformInfo.videoFlag = 1;
        break;
      case 164:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.TapJoyVideoAdapter";
        platformInfo.videoFlag = 1;
        break;
      case 165:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.AdShowAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.AdShowInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 166:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.DydInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 167:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MediaVAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.MediaVInterstitialAdapter";
        platformInfo.interstitialFlag = 1;
        break;
      case 168:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.MobgiAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.MobgiInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      case 169:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 1;
        platformInfo.interstitialApiClass = "com.landavo.weiyu.adp.a2.AppcoachSInterstitalAdapter";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        break;
      case 170:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "";
        platformInfo.interstitialFlag = 1;
        platformInfo.videoType = 0;
        platformInfo.videoApiClass = "";
        platformInfo.videoSdkClass = "com.landavo.weiyu.adp.sdk.PhunwareVideoAdapter";
        platformInfo.videoFlag = 1;
        break;
      case 174:
        platformInfo.bannerType = 0;
        platformInfo.bannerApiClass = "";
        platformInfo.bannerSdkClass = "com.landavo.weiyu.adp.sdk.BeiDuoAdapter";
        platformInfo.interstitialType = 0;
        platformInfo.interstitialApiClass = "";
        platformInfo.interstitialSdkClass = "com.landavo.weiyu.adp.sdk.BeiDuoInterstitialAdapter";
        platformInfo.interstitialFlag = 0;
        break;
      default:
        break;
    }
    // Each call returns a new PlatformInfo, so callers may change it without affecting other
    // lookups.
    return platformInfo;
  }

  /**
   * 返回true代表有传递的数据中含有rts key
   * 
   * @param data
   * @return
   */
  public static boolean hasRtsField(String data) {
    // Returns true only when data parses as a JSON object with a top-level 'rts' key, whatever its
    // value; nested objects are not searched.
    boolean rts = false;
    try {
      JSONObject jsonObject = new JSONObject(data);
      if (jsonObject.has("rts")) {
        rts = true;
      } else {
        rts = false;
      }
    } catch (Exception ex) {
      // Any exception from parsing, such as text that is malformed or not a JSON object, gives
      // false instead of propagating.
      rts = false;
    }
    return rts;
  }
  
  
  /**
   * 判断是否是Android模拟器
   * @param context
   * @return
   */
  public static boolean isEmulator(Context context) {
    // Reports an emulator from two checks in order: the device ID matching a fixed string, then
    // Build.MODEL equal to 'sdk' or 'google_sdk', compared exactly and case-sensitively. Any
    // exception, such as a SecurityException when the app lacks permission to read the device ID,
    // returns false, and the model test is then not reached.
    try {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId may return null, which the check below tolerates by testing for null first.
        String imei = tm.getDeviceId();
        if (imei != null && imei.equals("000000000000000")) {
            return true;
        }
        return (Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk"));
    } catch (Exception e) {
        return false;
    }
  }
  
  /**
   * 检查是否使用渠道版百度 SDK
   */
  public static void checkBaiduSdkVersion(final Activity activity) {
    // Probes for a third-party ad view class and, if it loads, for a second service class from the
    // same package; a missing second class logs warnings and, on an emulator with a live activity,
    // shows a dialog. Class.forName returns the class or throws, so the null test passes whenever
    // the first class loads, and a missing first class ends in the empty outer catch.
    try {
      if( Class.forName("com.baidu.mobads.AdView") != null){
        try {
          // Only whether the class loads matters; the returned class is discarded.
          Class.forName("com.baidu.mobads.AdService");    
          L.d("AdsMOGO SDK", "com.baidu.mobads.AdService is exist"); 
        } catch (Exception e) {
          // These warnings are logged on every device where the second class is missing; only the
          // dialog below is restricted.
          Log.e("AdsMOGO SDK", "您使用的百度SDK不是最佳版本。");
          Log.e("AdsMOGO SDK", "建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
          Log.e("AdsMOGO SDK", "此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
          Log.e("AdsMOGO SDK", "可以最大程度的保证广告的正常展示及您的APP稳定运行。");
          
          Log.e("AdsMOGO SDK", "The Baidu SDK you are using is not the optimum one.");
          Log.e("AdsMOGO SDK", "An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance.");
          try{
            // A null or finishing activity cannot host a dialog, so both cases skip building one.
            if (activity != null && !activity.isFinishing()){
                // The dialog appears only when isEmulator returns true; on other devices only the
                // log lines are written.
                if (isEmulator(activity)){  
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                  builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，" +
                  		"此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。")
                               .setTitle("提示")
                               .setPositiveButton(
                                   "确认",
                                   new BaiduTipConfirmListener()
                                    )
                               .setNegativeButton("取消", 
                                   new BaiduTipCancelListener());
                  AlertDialog alert = builder.create();
                  // TYPE_SYSTEM_ALERT places the dialog in a system-level window, which needs the
                  // system alert window permission; without it show throws, and the surrounding
                  // catch swallows that.
                  alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                  alert.show();
                }
            }            
          } catch (Exception e1) {

          }  
        }
      }
    } catch (ClassNotFoundException e) {
     
    }
  }

  
}
