/*
 * Turns the byte-based callbacks of HttpCallbackImpl into string-based ones. Each response body is
 * decoded as UTF-8, and a leading byte order mark is dropped. The result is passed through
 * postRunnable to the abstract onSuccess or onFailure. Subclasses implement only the two String
 * overloads; if decoding throws, onFailure is posted instead with a null body.
 */
package com.cloud.hisavana.net.impl;

import java.io.UnsupportedEncodingException;

import okhttp3.Headers;

public abstract class StringCallback extends HttpCallbackImpl {

    public StringCallback() {
    }

    public StringCallback(final boolean usePool) {
        super(usePool);
    }

    public abstract void onSuccess(int statusCode, String response);

    public abstract void onFailure(int statusCode, String errorResponse, Throwable t);

    @Override
    public void onResponseHeader(Headers Headers) {

    }

    @Override
    public void onSuccess(final int statusCode, final byte[] responseBody) {
        try {
            // A null body decodes to null, so onSuccess may receive a null string.
            final String responseString = getResponseString(responseBody, "UTF-8");
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    StringCallback.this.onSuccess(statusCode, responseString);
                }
            });
        } catch (Exception e) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    // Decoding failed, so a success is reported as a failure with no body and the
                    // exception's cause, which may be null.
                    StringCallback.this.onFailure(statusCode, (String) null, e.getCause());
                }
            });
        }
    }

    @Override
    public void onFailure(final int statusCode, final byte[] response, final Throwable error) {
        try {
            final String responseString = getResponseString(response, "UTF-8");
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The original error is kept; only the body changes form.
                    StringCallback.this.onFailure(statusCode, responseString, error);
                }
            });
        } catch (Exception e) {
            postRunnable(new Runnable() {
                @Override
                public void run() {
                    StringCallback.this.onFailure(statusCode, (String) null, e.getCause());
                }
            });
        }
    }

    public static String getResponseString(byte[] stringBytes, String charset) throws UnsupportedEncodingException {
        String toReturn = (stringBytes == null) ? null : new String(stringBytes, charset);
        // Strip a leading byte order mark
        if (toReturn != null && toReturn.startsWith("\uFEFF")) {
            try {
                return toReturn.substring(1);
            } catch (Exception e) {
                return toReturn;
            }
        }
        return toReturn;
    }
}
