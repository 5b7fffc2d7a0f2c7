/*
 * Binds to a browser's Custom Tabs service and, once it connects, builds and fires the VIEW intent
 * that opens the opener's URI in that browser. CustomTabsOpener creates the connection with the
 * chosen package, sets appContext, and passes it to bindService. The system then calls
 * onServiceConnected, which hands the binder to handleConnection. That method resolves the service
 * interface, assembles the intent extras and activity options, and starts the activity on the
 * original context.
 */
package browser;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import api.ActivityOptionsFactory;
import api.ActivityOptionsFlags;
import api.LocaleHeaders;
import contextcompat.ContextSupport;
import customtabs.ServiceStub;
import customtabs.TabsService;
import customtabs.TabsServiceProxy;

public final class CustomTabsConnection implements ServiceConnection {

    /**
     * Supplies the URI that is opened once the service connects.
     */
    public final CustomTabsOpener opener;
    /**
     * Must be set before binding; handleConnection throws IllegalStateException while it is null.
     */
    public Context appContext;

    /**
     * Browser package that the launch intent is restricted to.
     */
    public final String packageName;
    /**
     * Context the activity is started from, which can differ from appContext.
     */
    public final Context context;

    public CustomTabsConnection(CustomTabsOpener opener, String packageName, Context context) {
        this.opener = opener;
        this.packageName = packageName;
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder client) {
        this.handleConnection(name, client);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // No special teardown required
    }

    public final void handleConnection(ComponentName name, IBinder client) {
        if (this.appContext == null) {
            throw new IllegalStateException("Custom Tabs Service connected before an applicationcontext has been provided.");
        } else {
            int stubCode = ServiceStub.code;
            TabsService service;
            if (client == null) {
                service = null;
            } else {
                // In the same process the binder returns the local TabsService directly.
                // Otherwise, or if the local object has another type, the raw binder is wrapped in
                // a TabsServiceProxy that holds it. A null binder leaves service null.
                IInterface local = client.queryLocalInterface(TabsService.DESCRIPTOR);
                if (local != null && local instanceof TabsService) {
                    service = (TabsService) local;
                } else {
                    // Wrap the remote binder
                    TabsServiceProxy proxy = new TabsServiceProxy();
                    service = proxy;
                    proxy.remote = client;
                }
            }
            Intent intent = new Intent("android.intent.action.VIEW");
            Bundle extras = null;
            // The intent is new, so this check always passes and a session extra with a null
            // binder is added; the Custom Tabs protocol reads the presence of that key as a Custom
            // Tabs launch.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle ext = new Bundle();
                ext.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(ext);
            }

            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            // On API 24 and up, the device's Accept-Language value is sent as an extra request
            // header. This is skipped if the value is empty or the headers bundle already has that
            // key, so an existing value is never overwritten.
            if (Build.VERSION.SDK_INT >= 24) {
                String acceptLanguage = LocaleHeaders.acceptLanguage();
                if (!TextUtils.isEmpty(acceptLanguage)) {
                    Bundle headers;
                    if (intent.hasExtra("com.android.browser.headers")) {
                        headers = intent.getBundleExtra("com.android.browser.headers");
                    } else {
                        headers = new Bundle();
                    }

                    if (!headers.containsKey("Accept-Language")) {
                        headers.putString("Accept-Language", acceptLanguage);
                        intent.putExtra("com.android.browser.headers", headers);
                    }
                }
            }

            ActivityOptions optionsCompat = null;
            // Activity options are created only on API 24 and up is not the rule here; they are
            // created only on API 34 and up, and below that extras stays null, so the activity
            // starts without an options bundle.
            if (Build.VERSION.SDK_INT >= 34) {
                optionsCompat = ActivityOptionsFactory.create();
                ActivityOptionsFlags.apply(optionsCompat, false);
            }

            if (optionsCompat != null) {
                extras = optionsCompat.toBundle();
            }

            intent.setPackage(this.packageName);
            // A RemoteException from the service is ignored, so the browser is still launched.
            try {
                ((TabsServiceProxy) service).prepare();
            } catch (RemoteException e) {
                // No-op in this wrapper
            }
            intent.setData(this.opener.uri);
            // Data and package are set just before the start, which goes through ContextSupport
            // with the options bundle, or null, as extras.
            ContextSupport.startActivity(this.context, intent, extras);
        }
    }
}
