/* Stand-in for the game-center SDK's listener of the same name. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
