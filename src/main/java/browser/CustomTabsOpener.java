/*
 * Chooses a browser that offers a Custom Tabs service and opens the stored URI in it, falling back
 * to a plain VIEW intent or an error dialog. h first resolves the default browser and every VIEW
 * handler for a generic http URL. It keeps only the packages that also resolve the Custom Tabs
 * service action and picks one by a fixed preference order. With a package chosen it binds a
 * CustomTabsConnection, whose connect callback performs the launch. With none it starts a plain
 * VIEW intent and shows a styled dialog if even that has no handler.
 */
package browser;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.q0_2;

import text.HtmlText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import town.pony.game.R;

public final class CustomTabsOpener extends q0_2 {

    /**
     * Target opened in the browser; CustomTabsConnection reads it when the service connects.
     */
    public final Uri uri;

    public CustomTabsOpener(Uri uri) {
        this.uri = uri;
    }

    @Override
    public final void h(Context context) {
        PackageManager pm = context.getPackageManager();

        // get default app
        Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        // resolveActivity may return null, which leaves defaultBrowserPackageName null and skips
        // the default-browser rule below.
        ResolveInfo resolveInfo = pm.resolveActivity(browserIntent, 0);
        String defaultBrowserPackageName = null;
        if (resolveInfo != null) {
            defaultBrowserPackageName = resolveInfo.activityInfo.packageName;
        }

        // get list
        Intent activityIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
        // MATCH_ALL (API 23+) lists every handler, not just the default ones.
        int flags = Build.VERSION.SDK_INT >= 23 ? PackageManager.MATCH_ALL : 0;
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, flags);
        ArrayList activityList = new ArrayList();
        // A handler is kept only if its package also exposes the Custom Tabs service action. A
        // package with several matching activities can appear more than once.
        Iterator it = resolvedActivityList.iterator();
        while (it.hasNext()) {
            ResolveInfo info = (ResolveInfo) it.next();
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                activityList.add(info.activityInfo.packageName);
            }
        }

        // pick appropriate default package
        String packageNameToUse = null;
        // Selection order: a single candidate wins outright. Next comes the default browser, if it
        // is a candidate and no handler has a specialized filter. Then the four fixed packages are
        // tried in the order checked, then the first candidate. Example: with candidates A and B,
        // default A, a specialized handler found, and B equal to the second fixed package, the
        // code picks B.
        if (activityList.size() == 1) {
            packageNameToUse = (String) activityList.get(0);
        } else if (!TextUtils.isEmpty(defaultBrowserPackageName)
                && !this.hasSpecializedHandler(defaultBrowserPackageName, context, browserIntent)
                && activityList.contains(defaultBrowserPackageName)) {
                packageNameToUse = defaultBrowserPackageName;
        } else if (!activityList.contains("com.android.chrome")) {
                if (!activityList.contains("com.chrome.beta")) {
                    if (!activityList.contains("com.chrome.dev")) {
                        if (!activityList.contains("com.google.android.apps.chrome")) {
                            // No fixed package is present, so the first candidate is taken; an
                            // empty list leaves the choice null.
                            if (activityList.size() > 0) {
                                packageNameToUse = (String) activityList.get(0);
                            }
                        } else {
                            packageNameToUse = "com.google.android.apps.chrome";
                        }
                    } else {
                        packageNameToUse = "com.chrome.dev";
                    }
                } else {
                    packageNameToUse = "com.chrome.beta";
                }
        } else {
            packageNameToUse = "com.android.chrome";
        }

        // No candidate exists, so the URI is opened with an ordinary VIEW intent instead of Custom
        // Tabs.
        if (packageNameToUse == null) {
            try {
                // fallback instead of custom tabs
                Intent intent = new Intent("android.intent.action.VIEW", this.uri);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app handles VIEW for this URI, so the user is told with a dialog.
                e.printStackTrace();

                DialogInterface.OnClickListener dialogClickListener = new FallbackClickListener();

                AlertDialog dialog = new AlertDialog.Builder(context)
                        .create();
                dialog.setTitle(HtmlText.fromHtml("<font color='#FFFFFF'>Browser not found</font>"));
                dialog.setMessage(HtmlText.fromHtml("<font color='#FFFFFF'>Sorry, you don't seem to have a browser installed. " +
                        "Please either install one or use the Google login option.</font>"));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", dialogClickListener);
                dialog.show();

                // The window is styled after show(), once the dialog's views exist. The
                // transparent drawable is then replaced by the pop_up resource, and the message
                // text is set to 16 scaled pixels.
                Window w = dialog.getWindow();
                if (w != null) {
                    w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    w.setBackgroundDrawableResource(R.drawable.pop_up);
                    TextView textView = w.findViewById(android.R.id.message);
                    textView.setTextSize(16f);
                }
            }
        } else {
            // The opener passes itself so the connection can read uri. The application context is
            // set before binding because handleConnection throws without it.
            CustomTabsConnection connection = new CustomTabsConnection(this, packageNameToUse, context);
            connection.appContext = context.getApplicationContext();
            Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
            // packageNameToUse is non-null in this branch, so the service intent is always pinned
            // to the chosen package.
            if (!TextUtils.isEmpty(packageNameToUse)) {
                serviceIntent.setPackage(packageNameToUse);
            }

            // The launch happens in the connection's callback.
            context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
        }
    }

    /**
     * Returns true if any handler of the generic http intent, not only the default package's, has
     * a filter with both data authorities and data paths, which marks an app that claims specific
     * URLs. The package argument is only checked for emptiness. An empty package, no matching
     * filter, or a RuntimeException from the query all yield false.
     */
    private boolean hasSpecializedHandler(String defaultBrowserPkg, Context context, Intent browserIntent) {
        if (!TextUtils.isEmpty(defaultBrowserPkg)) {
            try {
                // Without GET_RESOLVED_FILTER, filter stays null and this always returns false.
                List list = context.getPackageManager().queryIntentActivities(browserIntent, PackageManager.GET_RESOLVED_FILTER);
                if (list.size() != 0) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ResolveInfo resolveInfo = (ResolveInfo) it.next();
                        IntentFilter filter = resolveInfo.filter;
                        if (filter != null && filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0 && resolveInfo.activityInfo != null) {
                            return true;
                        }
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
