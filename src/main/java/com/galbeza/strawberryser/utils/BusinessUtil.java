/*
 * Static helpers for an Android client: converting dp to pixels, matching phone and account
 * strings against fixed regular expressions, reading a message out of a JSON reply, and decoding
 * image bytes. Each method stands alone, and the only shared values are the constant patterns.
 */
package com.galbeza.strawberryser.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:操作
 */
public class BusinessUtil {
    /**
     * Eleven digits beginning with 1, then 3, 4, 5 or 8; "13812345678" matches.
     */
    private static final String telephoneRegex = "^1[3458][0-9]{9}$";
    /**
     * Seven or eight digits whose first digit is 2–9. matches() needs the whole string, so
     * "2345678" passes and "12345678" fails.
     */
    private static final String phonehaoma = "^([2-9][0-9]{6,7})";
    /**
     * Accepts 010, 02 plus one digit, or 0, a digit 3–9 and two more digits, as in "0755".
     */
    private static final String areaCodephoneRegex = "^(010|02\\d|0[3-9]\\d{2})";
    private static final String Numbersletters = "^[0-9a-zA-Z]*$";

    public static int dip2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean vertifyTelePhoneNumber(String telephoneNumber) {
        boolean flag = false;

        if (telephoneNumber != null && telephoneNumber.matches(telephoneRegex))
            flag = true;

        return flag;
    }

    public static boolean PhoneNumber(String phoneNumber) {
        boolean flag = false;

        if (phoneNumber != null && phoneNumber.matches(phonehaoma))
            flag = true;

        return flag;
    }

    public static boolean vertifyTelePhoneNumber1(String areaCode) {
        boolean flag = false;

        if (areaCode != null && areaCode.matches(areaCodephoneRegex))
            flag = true;

        return flag;
    }

    public static boolean vertifyTeleNumbersLetters(String cnName) {
        boolean flag = false;

        // Needs both letters and digits: "abc123" passes, while "123" and "abc" fail.
        if (cnName != null && cnName.matches(Numbersletters) && !cnName.matches("[0-9]+") && !cnName.matches("[a-zA-Z]+"))
            flag = true;

        return flag;
    }

    public static String parseHeader(String strResult) {
        String requestRes = null;
        // A JSONException from malformed input or a missing header or msg key is swallowed, and
        // null is returned.
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            JSONObject object = jsonObject.getJSONObject("header");
            requestRes = object.getString("msg");

        } catch (JSONException e) {
        }
        return requestRes;
    }

    public static Bitmap getBitmap(byte[] bytes) {
        // bytes must not be null because its length is read; decodeByteArray returns null for data
        // it can't decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
