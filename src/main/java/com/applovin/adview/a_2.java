/*
 * Thin wrappers around package-manager, intent and back-dispatch calls. Each is a single call with
 * its package name, key or flag value fixed in code, and the lookups pass NameNotFoundException on
 * to the caller.
 */
package com.applovin.adview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;

// Static helpers for the API 33+ platform calls.
public abstract class a_2 {

    public static PackageInfo b(PackageManager packageManager, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo("android", flags);
    }

    /**
     * Wraps the fixed value in the flags object that the platform's component-info lookups take.
     */
    public static PackageManager.ComponentInfoFlags c() {
        return PackageManager.ComponentInfoFlags.of(8L);
    }

    public static PackageManager.ResolveInfoFlags e() {
        return PackageManager.ResolveInfoFlags.of(131072L);
    }

    /**
     * Reads the extra stored under the key adBean as an AdsDTO, or null when it is absent.
     */
    public static Object i(Intent intent) {
        return intent.getParcelableExtra("adBean", AdsDTO.class);
    }

    /**
     * Used only for its exception: the returned info is dropped, so a missing package shows up
     * only as NameNotFoundException.
     */
    public static void k(PackageManager packageManager, String packageName, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        packageManager.getPackageInfo(packageName, flags);
    }

    /**
     * Registers at priority 0, the default priority for back callbacks.
     */
    public static void n(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    public static PackageInfo o(PackageManager packageManager, PackageManager.PackageInfoFlags flags) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo("com.android.vending", flags);
    }
}
