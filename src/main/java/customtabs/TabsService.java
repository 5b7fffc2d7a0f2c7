package customtabs;

import android.os.IInterface;

/** The Custom Tabs service a browser offers. */
public interface TabsService extends IInterface {

    String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
}
