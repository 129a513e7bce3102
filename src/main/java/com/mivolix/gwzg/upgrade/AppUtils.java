/*
 * Static helpers for phone-number checks, string cleanup, decimal formatting and the forced logout
 * flow.
 */
package com.mivolix.gwzg.upgrade;

import android.content.Context;
import android.content.Intent;

import com.mivolix.booster.util.ToastUtil;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.api.LoginSession;
import com.mivolix.gwzg.model.OnRefreshLogOutEvent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    public static boolean isPhoneNumber(String phoneNum) {
        // Matches exactly eleven digits: a leading 1, then 3, 4, 5, 7 or 8, then nine more; null
        // input becomes empty and fails.
        Pattern p = Pattern.compile("^1[34578][0-9]{9}$");
        Matcher m = p.matcher(nullToEmpty(phoneNum));
        return m.matches();
    }

    public static String nullToEmpty(String value) {
        if (value == null || "".equals(value) || "null".equals(value))
            return "";
        return value;
    }

    public static String[] splitComma(String string) {
        if (FileUtils.isEmpty(string)) {
            return null;
        }
        // String.split drops trailing empty pieces, so "a,b," gives two elements.
        return string.split(",");
    }

    /**
     * 去掉小数中多余的0
     */
    public static String trimZeros(String s) {
        // Example: "10.00" loses "00" to become "10.", then the trailing dot, giving "10".
        if (s.indexOf(".") > 0) {
            // 去掉多余的0
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    public static String formatDouble(double d) {
        //最多保留三位小数
        DecimalFormat df = new DecimalFormat("#.###");
        return df.format(d);
    }

    public static void logout(Context context) {
        ToastUtil.show(context, "请重新登录！");
        // The session is cleared and the event posted before the login screen starts.
        LoginSession.clearLogin();

        EventBus.getDefault().post(new OnRefreshLogOutEvent());

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", 4);
        context.startActivity(intent);
    }

}
