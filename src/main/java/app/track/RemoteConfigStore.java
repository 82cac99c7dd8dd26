/*
 * Stores an encrypted config file in a subdirectory of the app's files area, and also has a
 * standalone helper that builds a Y-axis rotation matrix. init must run first: it sets dirPath and
 * filePath. writeFile and readFile check the directory through ensureDir, then encrypt or decrypt
 * with the byte array held in key. When a read or write fails, the failure is reported to
 * ErrorMonitor and the offending file or directory is deleted.
 */
package app.track;

import android.opengl.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.monitor.ErrorMonitor;
import app.monitor.TrackError;
import app.net.support.AppUtils;
import app.util.AndroidHelper;

import java.io.File;
import java.io.Serializable;

public final class RemoteConfigStore {
    
    /**
     * Fills result with a pure rotation about the Y axis, taken from elements 8 and 10 of
     * mOrientation and divided by their length; e.g. 8=3 and 10=4 give d=5, result[0] and
     * result[10] = 0.8, result[2] = 0.6, result[8] = -0.6. If both are zero, d is 0 and the
     * entries become NaN.
     */
    public static void setOrientationMatrix(float[] result, float[] mOrientation) {
        Matrix.setIdentityM(result, 0);
        
        float d = (float) Math.sqrt(mOrientation[10] * mOrientation[10] + mOrientation[8] * mOrientation[8]);
        result[0] = mOrientation[10] / d;
        result[2] = mOrientation[8] / d;
        result[8] = -mOrientation[8] / d;
        result[10] = mOrientation[10] / d;
    }
    
    public static volatile RemoteConfigStore instance;
    
    public Object filePath;
    
    public Object key;
    
    /**
     * Holds a String path despite its declared type; it stays null until init gets a non-empty
     * path, and while it is null reads and writes do nothing.
     */
    public Serializable dirPath;
    
    /**
     * Caches success: once true, ensureDir never checks the disk again, while a false result is
     * retried on the next call.
     */
    public boolean dirReady;
    
    public void init(final String path) {
        if (!TextUtils.isEmpty(path)) {
            this.dirPath = AndroidHelper.getContext().getFilesDir() + File.separator + path;
            // If the subdirectory cannot be made, the files directory itself is used; dirReady is
            // still false, so the next read or write checks that path instead.
            if (!ensureDir()) {
                this.dirPath = AndroidHelper.getContext().getFilesDir().getPath();
            }
            
            this.filePath = this.dirPath + File.separator + "remote_config.cfg";
        }
    }
    
    /**
     * True when the directory already exists or mkdirs creates it; an exception is logged and
     * leaves the result false.
     */
    public boolean ensureDir() {
        if (!dirReady) {
            final File dir = new File((String) dirPath);
            try {
                if (!dir.exists()) {
                    dirReady = dir.mkdirs();
                } else {
                    dirReady = true;
                }
            } catch (Exception e) {
                AppLog.error(Log.getStackTraceString(e));
            }
        }
        return dirReady;
    }
    
    public void writeFile(final String data) {
        if (!TextUtils.isEmpty((String) dirPath) && ensureDir()) {
            final File file = new File((String) filePath);
            try {
                // key must already hold a byte array before writing; it is only cast here.
                AppUtils.writeEncryptedFile(file, data, (byte[]) this.key);
            } catch (Exception exc) {
                final TrackError throwable = new TrackError("bufferSave", exc);
                ErrorMonitor.instance.report(throwable);
                try {
                    if (file.isDirectory()) {
                        // a directory in place of the config file blocks writing, so remove it
                        AndroidHelper.deletePath((String) filePath);
                    }
                } catch (Exception e) {
                    exc.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns the decrypted text, or null when no directory is set, it is unavailable, or
     * decryption fails.
     */
    public String readFile() {
        if (!TextUtils.isEmpty((String) dirPath) && ensureDir()) {
            final File file = new File((String) filePath);
            try {
                return AppUtils.readDecryptedFile(file, (byte[]) this.key);
            } catch (Exception exc) {
                try {
                    // The report carries only the exception class name and file length; the
                    // unreadable file is then deleted so later reads start fresh.
                    final Bundle bundle = new Bundle();
                    bundle.putString("e", exc.getClass().getSimpleName());
                    bundle.putLong("len", file.length());
                    final TrackError throwable = new TrackError(bundle, "bufferRead");
                    ErrorMonitor.instance.report(throwable);
                    AndroidHelper.deleteFile(file);
                } catch (Exception e) {
                    exc.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }
}
