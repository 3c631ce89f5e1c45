/*
 * Gives the rich media page a JavaScript bridge to the ad asset folder, a mogoad directory under
 * the app's internal files directory. The bridge can copy a classpath resource into that folder or
 * empty the folder. There are no listeners, so stopAllListeners does nothing.
 */
package com.landavo.weiyu.mriad.controller;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.landavo.weiyu.mriad.view.WeiyuRMWebView;
import com.landavo.weiyu.util.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 功能：
 * 1.管理广告的资源文件夹：从jar中复制文本资源，删除旧广告。
 */
public class WeiyuAssetController extends WeiyuController {

    public WeiyuAssetController(WeiyuRMWebView view, Context context) {
        super(view, context);
    }

    private File getAssetDir() {
        return new File(context.getFilesDir(), "mogoad");
    }

    /**
     * 将jar中的文本资源source复制到广告资源文件夹下的alias.
     * @return 复制后的文件路径，失败时返回null
     */
    @JavascriptInterface
    public String copyTextFromJarIntoAssetDir(String alias, String source) {
        try {
            // The lookup goes through the class loader, so source is a resource path inside the
            // SDK's jar or classpath, not a file path.
            InputStream in = WeiyuAssetController.class.getClassLoader().getResourceAsStream(source);
            if (in == null) {
                L.e("AdsMOGO SDK", "WeiyuAssetController resource not found:" + source);
                return null;
            }
            File file = new File(getAssetDir(), alias);
            // Creates any folders that an alias such as a/b.js names, because FileOutputStream
            // does not create them.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "WeiyuAssetController copy err:" + e.getMessage());
            return null;
        }
    }

    /**
     * 清空广告资源文件夹.
     */
    @JavascriptInterface
    public void deleteOldAds() {
        delete(getAssetDir());
    }

    private void delete(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        // Each child is emptied before its own delete, because File.delete fails on a directory
        // that still has entries; the mogoad folder itself is kept. Example: mogoad/a/b.js is
        // removed first, then mogoad/a.
        for (File f : files) {
            delete(f);
            f.delete();
        }
    }

    @Override
    public void stopAllListeners() {
    }
}
