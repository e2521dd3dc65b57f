/* Stand-in for the SDK core's listener of the same name. */
package com.lanvelor.fnsdk.core.listener;

import android.os.Bundle;

import com.lanvelor.fnsdk.core.SsjjFNException;

public interface SsjjFNOrderListener {
    void onCompleted(Bundle bundle);
    void onException(SsjjFNException ex);
}
