/*
 * Connects the game's FN adapter calls to the MiCommplatform SDK. init checks the network, logs
 * the app open, shows the splash and reports success, and for paid games it then runs a license
 * check. login turns the SDK's account result into an SsjjFNUser for the registered user listener.
 * pay first gets an order id from SsjjFNLogManager and then starts miUniPay, either by price or by
 * product code. Fields carry state between these steps: mActivity (set by init or pay) backs the
 * toasts and the exit dialog, mUid feeds the role log calls, and mFNSDKOrderId and
 * mSsjjFNPayListener are read by the shared pay-result listener.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.SsjjFNUtility;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.lib.sdk.FNParam;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.newlicense.License;
import com.xiaomi.gamecenter.sdk.newlicense.LicenseCallBack;

import java.lang.reflect.Constructor;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAdapterXiaoMi extends SsjjFNAdapter {
    /**
     * Set by a login result of 0 and overwritten by logLoginFinish; the role log calls pass it as
     * the account id.
     */
    private String mUid;
    private SsjjFNUserListener mUserListener;
    private SsjjFNPayListener mSsjjFNPayListener;
    /**
     * The order id from SsjjFNLogManager joined to the product uid with "_". For example, order
     * "A1" and uid "42" give "A1_42". The text before the first "_" becomes the cp order id, and
     * the whole value goes into the cp user info.
     */
    private String mFNSDKOrderId;
    private Activity mActivity;
    /**
     * Time in milliseconds of the last accepted exit-dialog request; the starting value of 0 lets
     * the first request through.
     */
    private long mLastExitTime = 0;
    /**
     * Set to true only by a login result of 0. Cancel and failure codes reset it, and the -18006
     * case leaves it unchanged.
     */
    private boolean isRealName;
    /**
     * Stays null until setOauthData reads a positive age.
     */
    private String mAge;
    private String mNickName = "";
    /**
     * Created in init only for paid games, and released in onDestroy.
     */
    private License mLicense;

    /**
     * Copies the ids and tag into FNConfig; the login payload later reads fnpid and fngid from
     * there.
     */
    FNAdapterXiaoMi() {
        FNConfig.fn_gameId = FNConfigXiaoMi.fn_gameId;
        FNConfig.fn_platformId = FNConfigXiaoMi.fn_platformId;
        FNConfig.fn_platformTag = FNConfigXiaoMi.fn_platformTag;
    }
    @Override
    public boolean isSurportFunc(String func) {
        // The only supported set passed to isIn is the platform exit dialog tag.
        return isIn(func
                , SsjjFNTag.FUNC_showPlatformExitDialog);
    }

    @Override
    public void init(final Activity activity, final SsjjFNInitListener initListener) {
        // Runs on the UI thread because the work shows dialogs, toasts and the splash.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FNAdapterXiaoMi.this.mActivity = activity;
                // With no network, a blocking dialog is shown and this pass stops. Its retry
                // button calls init again, so initListener hears nothing until a later pass finds
                // a network.
                if (!checkNetworkStatus(activity, initListener)) {
                    return;
                }
                SsjjFNLogManager.getInstance().logAppOpen(activity);
                SsjjFNSplashManager.showSplash(activity);

                // Success is reported before the license check, so a paid game can be told it
                // started and still be closed later through onFinishApp.
                if (initListener != null) {
                    initListener.onSucceed();
                }
                //付费下载
                if (FNConfigXiaoMi.isPaidGame) {
                    final String CONTENT = "付费下载：";
                    mLicense = new License(mActivity, true, true, new LicenseCallBack() {
                        // 应用启动时校验通过
                        @Override
                        public void onLicensed() {
                            LogUtil.i(CONTENT + "onLicensed");
                        }

                        // SDK要求关闭游戏时回调，结束所有Activity并退出进程
                        @Override
                        public void onFinishApp(int code) {
                            LogUtil.i(CONTENT + "onFinishApp code: " + code);
                            LogUtil.i(CONTENT + "onFinishApp SDK主动关闭游戏");
                            // Activities tracked by FNApplication are finished first; then the
                            // process is killed and the VM exits.
                            FNApplication.finishAllActivity();
                            Process.killProcess(Process.myPid());
                            System.exit(0);
                        }
                    });
                    mLicense.checkLicense();
                }
            }
        });
    }

    /**
     * Returns true when SsjjFNUtility.checkNet passes. Otherwise it shows a dialog with exit and
     * retry buttons and returns false. It reads mActivity, which is why init sets that field
     * before calling it.
     */
    private boolean checkNetworkStatus(final Activity activity, final SsjjFNInitListener initListener) {
        if (!SsjjFNUtility.checkNet(mActivity)) {
            AlertDialog.Builder alertDialogBuilder = getAlertDialogBuilder(mActivity);
            alertDialogBuilder.setTitle("网络连接异常，可尝试以下操作");
            alertDialogBuilder.setMessage("1、检查网络连接是否正常\n" +
                    "2、游戏是否开启网络权限");
            alertDialogBuilder.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FNApplication.finishAllActivity();
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }
            });
            alertDialogBuilder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry reruns the whole init with the original activity and listener,
                    // including this check.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            init(activity, initListener);
                        }
                    });
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            // Not cancelable, so a back press cannot dismiss the dialog and leave init unfinished
            // without a choice.
            alertDialog.setCancelable(false);
            alertDialog.show();
            return false;
        }
        return true;
    }


    /**
     * On API 11 and above, finds AlertDialog's nested class whose name ends in "Builder" and calls
     * its (Context, int) constructor reflectively with the device-default light theme. Any
     * reflection failure is swallowed and the plain Builder(context) is used instead, so a builder
     * is always returned.
     */
    private AlertDialog.Builder getAlertDialogBuilder(Context context) {
        Builder alertDialogBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Class<?>[] builderParams = {Context.class, int.class};
                Object[] builderArgs = {context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT};
                Class<?> builderClass = null;
                Class<?>[] classes = AlertDialog.class.getDeclaredClasses();
                for (Class<?> cls : classes) {
                    // Takes the first declared nested class with the suffix. If none matches,
                    // builderClass stays null and the fallback below applies.
                    if (cls.getName().endsWith("Builder")) {
                        builderClass = cls;
                        break;
                    }
                }
                if (builderClass != null) {
                    Constructor<?> constructor = builderClass.getConstructor(builderParams);
                    alertDialogBuilder = (Builder) constructor.newInstance(builderArgs);
                }
            } catch (Exception e) {
            }
        }
        if (alertDialogBuilder == null) {
            alertDialogBuilder = new Builder(context);
        }
        return alertDialogBuilder;
    }

    @Override
    public void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNLogManager.getInstance().logBeforeLogin();
                // onUserAgreed is called before miLogin on every login. The result arrives in
                // finishLoginProcess and reaches the game only through mUserListener.
                MiCommplatform.getInstance().onUserAgreed(activity);
                MiCommplatform.getInstance().miLogin(activity,
                        new OnLoginProcessListener() {
                            @Override
                            public void finishLoginProcess(int code,
                                                           MiAccountInfo accountInfo) {
                                String result = "fnsdk: finishLoginProcess, "
                                        + code + ", " + accountInfo;
                                String nickName = "";
                                Log.i("", result);
                                // Code 0 builds the user and reports success, and -12 reports a
                                // cancel. -18006 only shows a toast and leaves both the listener
                                // and isRealName untouched. Every other code reports a failure
                                // that includes the code.
                                switch (code) {
                                    case 0:

                                        //构造SsjjFNUser对象
                                        mUid = String.valueOf(accountInfo.getUid());
                                        nickName = accountInfo.getNikename();
                                        // A null nickname becomes "", so getNickName and user.name
                                        // are never null after a successful login.
                                        if (nickName == null) {
                                            nickName = "";
                                        }
                                        mNickName = nickName;
                                        // ext carries this JSON as a string. A JSONException only
                                        // prints a stack trace, and the keys put before it stay in
                                        // the object.
                                        JSONObject jb = new JSONObject();
                                        try {
                                            jb.put("mid", mUid);
                                            jb.put("name", nickName);
                                            jb.put("sessionid", accountInfo.getSessionId());
                                            jb.put("fnpid", FNConfig.fn_platformId);
                                            jb.put("fngid", FNConfig.fn_gameId);
                                            jb.put("sdkVersion", "3.1.0");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        SsjjFNUser user = new SsjjFNUser();
                                        user.uid = mUid;
                                        user.name = nickName;
                                        user.ext = jb.toString();
                                        //登录成功
                                        isRealName = true;
                                        if (mUserListener != null) {
                                            mUserListener.onLoginSucceed(user);
                                        }
                                        break;
                                    case -12:

                                        //登录取消
                                        isRealName = false;
                                        if (mUserListener != null) {
                                            mUserListener.onLoginCancel();
                                        }
                                        break;
                                    case -18006:

                                        Toast.makeText(mActivity, "正在登录，请勿重复操作", Toast.LENGTH_SHORT).show();
                                        break;
                                    default:
                                        //登录失败
                                        isRealName = false;
                                        if (mUserListener != null) {
                                            mUserListener.onLoginFailed("登录失败: " + code);
                                        }
                                        break;
                                }
                            }
                        });
                //SDK退出不直接调用exit方法，当游戏需要显示SDK退出界面的时候直接调用miAppExit方法即可
            }
        });
    }

    //返回实名制 玩家的昵称
    public String getNickName() {
        return mNickName;
    }

    //返回实名制 玩家年龄,
    public String getAge() {
        return mAge;
    }

    //是否实名制
    public boolean isRealName() {
        return isRealName;
    }

    //登录后的回调，获取玩家年龄。
    @Override
    public void setOauthData(Activity activity, String data) {
        // Expects a code field and, when the code is 1, a nested content string holding age. For
        // example, code 1 with content {"age":18} sets mAge to "18". A missing or zero age leaves
        // mAge as it was, and any parse error is printed and ignored.
        super.setOauthData(activity, data);
        try {
            FNParam fnParamData = new FNParam(data);
            final int PASS = 1;
            int code = fnParamData.get("code", 0);
            if (code == PASS) {
                fnParamData = new FNParam(fnParamData.get("content", ""));
                int age = fnParamData.get("age", 0);
                if (age > 0) {
                    mAge = String.valueOf(age);
                }
                LogUtil.i("实名制获取年龄：" + age);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserListener(SsjjFNUserListener listener) {
        mUserListener = listener;
    }

    @Override
    public void pay(final Activity activity, final SsjjFNProduct productInfo,
                    final SsjjFNPayListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity = activity;
                mSsjjFNPayListener = listener;
                // For example, callbackInfo "x", serverId "3" and uid "9" give "c__xs__3u__9",
                // which is sent as the callback field of the order request.
                String extraString = "c__" + productInfo.callbackInfo +
                        "s__" + productInfo.serverId +
                        "u__" + productInfo.uid;
                JSONObject jb = new JSONObject();
                try {
                    jb.put("callback", extraString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The order id arrives in a callback, so the payment is moved back onto the UI
                // thread through mActivity.
                SsjjFNLogManager.getInstance().getOrderId(productInfo, jb.toString(), new SsjjFNOrderListener() {
                    @Override
                    public void onCompleted(Bundle bundle) {
                        mFNSDKOrderId = bundle.getString("orderId") + "_" + productInfo.uid;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String cpOrderId = mFNSDKOrderId.split("_")[0];
                                // payWay 2 sells by product code; any other value sells by numeric
                                // price.
                                if (FNConfigXiaoMi.payWay == 2) {
                                    payByBilling(activity, productInfo, cpOrderId);
                                } else {
                                    payByPrice(activity, productInfo, cpOrderId);
                                }
                            }
                        });
                    }

                    @Override
                    public void onException(SsjjFNException ex) {
                        // If getting the order id fails, the listener passed to pay gets onFailed
                        // and miUniPay is never called.
                        Log.d("mFNSDKOrderId", ex.getMessage());
                        if (listener != null) {
                            listener.onFailed("购买失败");
                        }
                    }
                });
            }
        });
    }

    /**
     * Converts the price string to the integer amount sent to miUniPay; for example, "6" gives 6.
     * Results come back through mOnPayProcessListener.
     */
    private void payByPrice(Activity activity, SsjjFNProduct productInfo, String cpOrderId) {
        int amount = 0;
        // An empty or non-numeric price shows a toast and fails the pay listener with its text.
        if (null == productInfo.price || "".equals(productInfo.price)) {
            Toast.makeText(activity, "充值金额不能为空！", Toast.LENGTH_SHORT).show();
            if (mSsjjFNPayListener != null) {
                mSsjjFNPayListener.onFailed("充值金额不能为空！");
            }
            return;
        }
        // Only ASCII digits pass, so prices such as "6.0" or "-1" are rejected here.
        if (!isNumeric(productInfo.price)) {
            System.out.println("充值金额必须为数字");
            Toast.makeText(activity, "充值金额必须为数字", Toast.LENGTH_SHORT).show();
            if (mSsjjFNPayListener != null) {
                mSsjjFNPayListener.onFailed("充值金额必须为数字");
            }
            return;
        }
        if (null != productInfo.price && !"".equals(productInfo.price)) {
            amount = Integer.valueOf(productInfo.price);
        }
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setAmount(amount);
        miBuyInfo.setCpOrderId(cpOrderId);
        // The cp user info is the full order id, then the literal SSJJ, then the callback info.
        miBuyInfo.setCpUserInfo(mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo);
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, mOnPayProcessListener);
    }

    /**
     * Sells one unit of productId by product code. No amount is set and the price is not read.
     */
    private void payByBilling(Activity activity, SsjjFNProduct productInfo, String cpOrderId) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(cpOrderId);
        miBuyInfo.setProductCode(productInfo.productId);
        miBuyInfo.setCount(1);
        miBuyInfo.setCpUserInfo(mFNSDKOrderId + "SSJJ" + productInfo.callbackInfo);
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, mOnPayProcessListener);
    }

    /**
     * Matches strings made only of ASCII digits. Because of the *, the empty string also matches,
     * so payByPrice rejects empty prices before calling it.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Shared by both pay paths, it reports to whichever listener the latest pay stored. 0 maps to
     * onSucceed, -18004 to onCancel, and -18006 only shows a toast. -18003 and every other code
     * map to onFailed.
     */
    private OnPayProcessListener mOnPayProcessListener = new OnPayProcessListener() {
        @Override
        public void finishPayProcess(int code) {
            LogUtil.i("返回码：" + code);
            switch (code) {
                case 0:

                    if (mSsjjFNPayListener != null) {
                        mSsjjFNPayListener.onSucceed();
                    }
                    break;
                case -18004:

                    if (mSsjjFNPayListener != null) {
                        mSsjjFNPayListener.onCancel();
                    }
                    break;
                case -18003:
                    if (mSsjjFNPayListener != null) {
                        mSsjjFNPayListener.onFailed("购买失败");
                    }
                    break;
                case -18006:

                    Toast.makeText(mActivity, "正在进行，请勿重复操作", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    if (mSsjjFNPayListener != null) {
                        mSsjjFNPayListener.onFailed("购买失败");
                    }
                    break;
            }
        }
    };


    @Override
    public void logLoginFinish(String uid) {
        // Replaces the uid from login with the one the game passes; later role log calls use it.
        mUid = uid;
        SsjjFNLogManager.getInstance().logLoginFinish(uid);
    }

    @Override
    public void logSelectServer(String roleId, String roleName, String roleLevel) {
        SsjjFNLogManager.getInstance().logSelectServer(roleId, mUid, roleName, roleLevel);
    }

    @Override
    public void logCreateRole(String serverId, String roleId, String roleName, String roleType) {
        // serverId and roleType are not forwarded.
        SsjjFNLogManager.getInstance().logCreateRole(roleId, mUid, roleName);
    }

    @Override
    public void logRoleLevel(String roleId, String roleLevel) {
        SsjjFNLogManager.getInstance().logRoleLevel(roleId, mUid, roleLevel);
    }

    @Override
    public void logout(final Activity activity) {
    }

    @Override
    public void exit(SsjjFNExitListener listener) {
        // Completes at once without any SDK screen; the SDK exit screen is shown only through
        // showPlatformExitDialog.
        if (listener != null) {
            listener.onCompleted();
        }
    }

    //退出小米SDK.
    @Override
    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        long currentTime = System.currentTimeMillis();
        // For example, after a request accepted at 1000 ms, one at 1500 ms is dropped and one at
        // 2000 ms goes through.
        if (currentTime - mLastExitTime < 1000) {//防快速点击
            return;
        }
        mLastExitTime = currentTime;
        // Uses mActivity, so init or pay must have run first.
        MiCommplatform.getInstance().miAppExit(mActivity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 counts as a confirmed exit; any other code is passed on as a
                // cancel.
                if (code == 10001) {
                    LogUtil.i("miAppExit");
                    listener.onExit();
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //如果是付费游戏则要释放资源
        if (FNConfigXiaoMi.isPaidGame) {
            // mLicense exists only when init ran for a paid game, so it is checked for null before
            // destroy.
            if (mLicense != null) {
                mLicense.destroy();
            }
        }
    }
}
