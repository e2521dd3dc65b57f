/* Stand-in for the SDK core's application base class (the core is not to be had): a plain Application. */
package com.lanvelor.fnsdk.core;

import android.app.Application;

public class FNSDKLIbApplication extends Application {
}
