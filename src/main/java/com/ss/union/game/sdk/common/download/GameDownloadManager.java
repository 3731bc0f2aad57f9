/*
 * Forwards download operations by reflection to a DownloadManager class that may be absent at
 * runtime, calling getInstance and then the named method each time. bind builds a dynamic proxy
 * for an external status-listener interface and translates its callbacks into
 * GameDownloadStatusChangeListener calls. It converts each download-info object into a
 * GameDownloadShortInfo by reading its fields by name. Missing components and errors are logged,
 * and bind also reports them to the listener as onDownloadFailed(null). hasDownloadComponent
 * caches a successful class lookup.
 */
package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class GameDownloadManager {

    private static final String DOWNLOAD_MANAGER_CLASS_NAME = "com.ss.union.game.sdk.common.download.DownloadManager";
    /**
     * Only a successful lookup is cached; after a failure it stays false, so the next call tries
     * the lookup again.
     */
    private static boolean componentChecked = false;

    public static void init(Context context) {
        try {
            // Only ReflectException is swallowed here, while the other forwarding methods catch
            // any Throwable.
            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME)
                    .call("getInstance")
                    .call("doInit", context);
        } catch (ReflectException e) {
            //not ready
        }
    }

    public static void bind(final Context context, final long downloadId, final String packageName, final String downloadUrl, final String appName, final String logExtra, final GameDownloadStatusChangeListener listener) {
        try {
            // If this interface is not on the classpath, the ClassNotFoundException reaches the
            // outer catch and the listener receives onDownloadFailed(null).
            Class<?> listenerClz = Class.forName("com.ss.android.download.api.download.DownloadStatusChangeListener");
            InvocationHandler proxy = new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                    try {
                        // Object methods are answered on the proxy with identity semantics;
                        // calling o.toString() or o.hashCode() would re-enter this handler.
                        if (method.getName().equals("toString")) {
                            return o.getClass() + "@" + Integer.toHexString(System.identityHashCode(o));
                        }
                        if (method.getName().equals("hashCode")) {
                            return System.identityHashCode(o);
                        }
                        if (method.getName().equals("equals") && method.getParameterTypes()[0] == Object.class) {
                            return o == objects[0];
                        }
                        if (method.getName().equals("onIdle")) {
                            if (listener != null) {
                                listener.onIdle();
                            }
                            return null;
                        }
                        // Callbacks are matched by name and argument count. A mismatch falls
                        // through to the IllegalStateException, except for onDownloadActive, which
                        // then returns null silently. For example, onDownloadFailed arriving with
                        // two arguments ends up as listener.onDownloadFailed(null).
                        if (method.getName().equals("onDownloadStart") && objects != null && objects.length == 2) {
                            if (listener != null) {
                                listener.onDownloadStart();
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadActive")) {
                            if (objects != null && objects.length == 2) {
                                if (listener != null) {
                                    listener.onDownloadActive(toShortInfo(objects[0]), (Integer) objects[1]);
                                }
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadPaused") && objects != null && objects.length == 2) {
                            if (listener != null) {
                                listener.onDownloadPaused(toShortInfo(objects[0]), (Integer) objects[1]);
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadFailed") && objects != null && objects.length == 1) {
                            if (listener != null) {
                                listener.onDownloadFailed(toShortInfo(objects[0]));
                            }
                            return null;
                        } else if (method.getName().equals("onDownloadFinished") && objects != null && objects.length == 1) {
                            if (listener != null) {
                                listener.onDownloadFinished(toShortInfo(objects[0]));
                            }
                            return null;
                        } else if (method.getName().equals("onInstalled") && objects != null && objects.length == 1) {
                            if (listener != null) {
                                listener.onInstalled(toShortInfo(objects[0]));
                            }
                            return null;
                        } else {
                            throw new IllegalStateException("Method not implemented: " + method);
                        }
                    } catch (Throwable e) {
                        // Any error in this handler is reported as a failure with null info,
                        // including a bad cast, a missing field in toShortInfo or an exception
                        // thrown by the listener, and the proxy call returns null.
                        if (listener != null) {
                            listener.onDownloadFailed(null);
                        }
                        LogUtils.log("invoke method error" + method.getName() + " exception: " + Log.getStackTraceString(e));
                        return null;
                    }
                }
            };
            // The interface must be visible from this class's class loader for the proxy to be
            // created.
            Object listenerProxy = Proxy.newProxyInstance(GameDownloadManager.class.getClassLoader(), new Class[]{listenerClz}, proxy);
            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME)
                    .call("getInstance")
                    .call("bind", context, downloadId, packageName, downloadUrl, appName, logExtra, listenerProxy);
        } catch (Throwable e) {
            LogUtils.log("No Download component is connected... exception: " + Log.getStackTraceString(e));
            // Missing component, failed proxy creation or a failed reflective bind all reach the
            // listener as a failure without info.
            if (listener != null) {
                listener.onDownloadFailed(null);
            }
        }
    }

    private static GameDownloadShortInfo toShortInfo(final Object downloadInfo) {
        GameDownloadShortInfo shortInfo;
        // A null info still yields a fresh GameDownloadShortInfo, so listeners receive a non-null
        // object.
        if (downloadInfo != null) {
            shortInfo = new GameDownloadShortInfo();
            // Each field is read by name and unboxed; a missing field or a different type throws,
            // and the proxy handler turns that into a failure callback.
            shortInfo.id = (long) Reflect.on(downloadInfo).field("id").get();
            shortInfo.status = (int) Reflect.on(downloadInfo).field("status").get();
            shortInfo.totalBytes = (long) Reflect.on(downloadInfo).field("totalBytes").get();
            shortInfo.currentBytes = (long) Reflect.on(downloadInfo).field("currentBytes").get();
            shortInfo.fileName = (String) Reflect.on(downloadInfo).field("fileName").get();
            shortInfo.failStatus = (int) Reflect.on(downloadInfo).field("failStatus").get();
            shortInfo.onlyWifi = (boolean) Reflect.on(downloadInfo).field("onlyWifi").get();
        } else {
            shortInfo = new GameDownloadShortInfo();
        }
        return shortInfo;
    }

    public static void download(final Activity host, final long openId, final long taskId, final long appID, final long extra, final String downloadUrl, final String filePath) {
        try {
            // A failure is only logged; the caller gets no signal that nothing was started.
            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME)
                    .call("getInstance")
                    .call("download", host, openId, taskId, appID, extra, downloadUrl, filePath);

        } catch (Throwable e) {
            //not ready
            LogUtils.log("No Download component is connected... exception: " + Log.getStackTraceString(e));
        }
    }

    public static void setAutoInstall(final Context context, final boolean autoInstall) {
        try {
            Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME)
                    .call("getInstance")
                    .call("setAutoInstall", context, autoInstall);
        } catch (Throwable e) {
            //not ready
            LogUtils.log("No Download component is connected... exception: " + Log.getStackTraceString(e));
        }
    }

    public static boolean hasDownloadComponent() {
        if (!componentChecked) {
            try {
                // The class lookup alone decides presence; no instance is created.
                Reflect.onClass(DOWNLOAD_MANAGER_CLASS_NAME);
                componentChecked = true;
            } catch (ReflectException e) {
                // no component
                componentChecked = false;
            }
        }
        return componentChecked;
    }

}
