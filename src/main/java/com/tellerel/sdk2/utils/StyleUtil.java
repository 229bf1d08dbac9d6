package com.tellerel.sdk2.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

import com.tellerel.sdk2.init.KyzhLib;

/**
 * The SDK's selected look: the button colour as background tint with white text.
 */
public class StyleUtil {

    public static void setTextStyle(TextView textView) {
        textView.setBackgroundTintList(ColorStateList.valueOf(getBtnBgColor()));
        textView.setTextColor(Color.WHITE);
    }

    public static int getBtnBgColor() {
        return KyzhLib.getContext().getColor(CPResourceUtil.getColorId("kyzh_btn_bg"));
    }
}
