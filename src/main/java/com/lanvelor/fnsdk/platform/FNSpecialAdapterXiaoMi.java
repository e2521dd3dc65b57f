/*
 * Answers two extension calls by reading state held in the main adapter: getRealNameInfo returns
 * the age after a successful login, and getUserNickName returns the stored nickname. init must run
 * first, because it keeps the adapter passed in, cast to FNAdapterXiaoMi.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;

/*
* 扩展功能代码区，根据 “api” 参数，执行不同的功能接口
*/

public class FNSpecialAdapterXiaoMi extends SsjjFNSpecialAdapter {

    private Activity mActivity = null;
    private FNAdapterXiaoMi mFNAdapterXiaoMi = null;

    @Override
    public void init(Activity activity, SsjjFNAdapter fnAdapter) {
        mActivity = activity;
        // The cast throws ClassCastException if an adapter of another type is passed.
        mFNAdapterXiaoMi = (FNAdapterXiaoMi) fnAdapter;
    }

    @Override
    public boolean isSurportApi(String api) {
        return isIn(api, FUNC_GET_REAL_NAME_INFO, FUNC_GET_USER_NICKNAME);
    }

    @Override
    public void invoke(Activity activity, String api, SsjjFNParams paras, SsjjFNListener listener) {
        // API names match ignoring case. Status 0 carries the age, which can still be null if
        // setOauthData found no positive age; status 1 means the last login did not succeed.
        if (FUNC_GET_REAL_NAME_INFO.equalsIgnoreCase(api)) { //获取实名认制
            boolean isRealName = mFNAdapterXiaoMi.isRealName();
            String age = mFNAdapterXiaoMi.getAge();
            if (isRealName) {
                SsjjFNParams params = new SsjjFNParams();
                params.put("age", age);
                listener.onCallback(0, "已经实名认证", params);
            } else {
                listener.onCallback(1, "查询失败", null);
            }
        } else if (FUNC_GET_USER_NICKNAME.equalsIgnoreCase(api)) {
            // Stays empty when the adapter is missing. After a successful login the value is never
            // null, because null nicknames were stored as "".
            String nickname = "";
            if (mFNAdapterXiaoMi != null) {
                nickname = mFNAdapterXiaoMi.getNickName();
            }
            SsjjFNParams params = new SsjjFNParams();
            params.put("nickname", nickname);
            if (listener != null) {
                listener.onCallback(0, "获取成功", params);
            }
        }
    }

    /**
     * Compared case-insensitively in invoke.
     */
    private static final String FUNC_GET_REAL_NAME_INFO = "getRealNameInfo";
    private static final String FUNC_GET_USER_NICKNAME = "getUserNickName";
}
