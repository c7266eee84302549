/*
 * Builds JavaScript calls to methods of window.omidBridge and runs them in a WebView on that
 * view's thread.
 */
package app.viewability;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import tasks.ScriptRunnable;

public final class JsBridge {
    public static final JsBridge instance = new JsBridge();

    public static void evaluate(WebView webView, String str) {
        // Null views and empty scripts are ignored.
        if (webView != null && !TextUtils.isEmpty(str)) {
            try {
                webView.evaluateJavascript(str, null);
            } catch (IllegalStateException e10) {
                webView.loadUrl("javascript: " + str);
            }
        }
    }

    public final void invokeBridgeMethod(WebView webView, String str, Object... objArr) {
        if (webView != null) {
            StringBuilder sb2 = new StringBuilder(128);
            // The call is wrapped in a check so that a page without the bridge ignores it.
            sb2.append("if(");
            sb2.append("window.omidBridge");
            sb2.append("!==undefined){");
            sb2.append("omidBridge.");
            sb2.append(str);
            sb2.append("(");
            // A string is quoted unless it starts with "{", which passes JSON objects through raw;
            // other values use toString and null becomes null. For example, ("setDeviceLockState",
            // "locked") yields
            // if(window.omidBridge!==undefined){omidBridge.setDeviceLockState("locked")}.
            if (objArr.length > 0) {
                for (Object obj : objArr) {
                    if (obj == null) {
                        sb2.append("null");
                    } else if (obj instanceof String) {
                        String obj2 = obj.toString();
                        if (!obj2.startsWith("{")) {
                            sb2.append('\"');
                            sb2.append(obj2);
                            sb2.append('\"');
                        } else {
                            sb2.append(obj2);
                        }
                    } else {
                        sb2.append(obj);
                    }
                    sb2.append(",");
                }
                // Drops the trailing comma after the last argument.
                sb2.setLength(sb2.length() - 1);
            }
            sb2.append(")}");
            String sb3 = sb2.toString();
            Handler handler = webView.getHandler();
            // Runs at once when the view has no handler or this thread is already on the view's
            // looper; otherwise the script is posted to the view's thread.
            if (handler == null || Looper.myLooper() == handler.getLooper()) {
                evaluate(webView, sb3);
            } else {
                handler.post(new ScriptRunnable(this, webView, sb3));
            }
        }
    }
}
