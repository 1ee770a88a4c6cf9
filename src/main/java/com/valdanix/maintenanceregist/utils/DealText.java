/*
 * Helpers that format text for display: masking all but a leading prefix of a string with
 * asterisks, substituting a default for an empty string, setting or clearing a TextView's left
 * drawable, and building two-line spanned texts. deal hands empty input to convertDefaultString.
 * Both setcontent overloads append their parts to one SpannableStringBuilder and set size and
 * color spans over index ranges computed from the lengths of those parts.
 */
package com.valdanix.maintenanceregist.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.valdanix.common.utils.StringUtils;

/**
 * 处理字符串，主要是处理手机号码，将指定位置之后的字符变成星号
 */
public class DealText {

    /**
     * 保留前几位，其余位是星号
     *
     * @param str 需要转换的密码或者手机号
     * @param num 保留前几位原字符
     * @return 转换后的字符串，无效时为空字符串
     */
    public static String deal(String str, int num) {

        // Empty input skips the masking, because substring below would otherwise run on it.
        if (StringUtils.isEmptyWithNull(str)) {

            // The one-argument overload repeats the same emptiness check, so for input that
            // reached this line it always returns "".
            return convertDefaultString(str);
        }

        // num must lie between 0 and str.length(), or substring throws
        // StringIndexOutOfBoundsException; for example "13812345678" with num 3 keeps "138".
        String start = str.substring(0, num);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(start);

        // One asterisk is added for each character after the prefix, so the result is as long as
        // the input; "13812345678" with num 3 becomes "138********".
        for (int i = 0; i < str.length() - num; i++) {

            stringBuilder.append("*");
        }

        return stringBuilder.toString();

    }

    /**
     * 判断字符串是否有效，无效时返回默认字符
     */
    public static String convertDefaultString(String str, String defaultString) {

        if (!StringUtils.isEmptyWithNull(str)) {

            return str;
        }

        return defaultString;
    }

    /**
     * 判断字符串是否有效，无效默认字符为空字符串
     */
    public static String convertDefaultString(String str) {
        return convertDefaultString(str, "");
    }

    /**
     * 设置图片，最后一个参数是图片的资源
     */
    public static void setLeftImage(final Context mContext, final TextView mTextView, int drawableResId) {
        // A resource id of 0 means no image, so every compound drawable is removed.
        if (drawableResId == 0) {

            mTextView.setCompoundDrawables(null, null, null, null);
        } else {

            Drawable drawable = mContext.getResources().getDrawable(drawableResId);
            // setCompoundDrawables draws with the drawable's bounds, so the bounds must be set
            // first; here they use its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTextView.setCompoundDrawables(drawable, null, null, null);
        }

    }

    /**
     * 设置spannableStringBuilder内容
     *
     * @param value 第一行显示的文本
     * @param size  字体大小
     * @param res   第二行显示的文本
     * @param tips  第二行文字颜色
     * @return 拼接后的显示文本
     */
    public static SpannableStringBuilder setcontent(String value, int size, String res, String tips) {

        SpannableStringBuilder spannableStringBuilderName = new SpannableStringBuilder(value);
        spannableStringBuilderName.append("\n").append(res);

        // The first size span covers only value, from index 0 to its length.
        spannableStringBuilderName.setSpan(new AbsoluteSizeSpan(size, true), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //设置颜色
        if (!TextUtils.isEmpty(tips)) {

            // The color runs from the end of value to the end of the text, so it covers the
            // newline and res; Color.parseColor throws IllegalArgumentException on a string it
            // cannot parse.
            spannableStringBuilderName.setSpan(new ForegroundColorSpan(Color.parseColor(tips)), value.length(),
                    spannableStringBuilderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The second line gets the same size as the first; with value "abc" and res "de", the
        // spans cover 0 to 3 and 3 to 6.
        spannableStringBuilderName.setSpan(new AbsoluteSizeSpan(size, true), value.length(),
                spannableStringBuilderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilderName;
    }

    /**
     * 设置数值、单位和名称的显示文本
     *
     * @param param1 名称
     * @param param2 数值
     * @param param3 单位
     * @param type   类型，决定数值和单位的颜色
     * @return 拼接后的显示文本
     */
    public static SpannableStringBuilder setcontent(String param1, String param2, String param3, int type) {

        SpannableStringBuilder spannableStringBuilderName = new SpannableStringBuilder(param2);
        // The number is shown at 24 dip, and the unit appended next is shown at 12 dip.
        spannableStringBuilderName.setSpan(new AbsoluteSizeSpan(24, true), 0, param2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilderName.append(param3);
        spannableStringBuilderName.setSpan(new AbsoluteSizeSpan(12, true), param2.length(), param2.length() + param3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        String color = "#27C97B";
        // Types 1 to 4 each choose a color, and every other type falls back to the same green as
        // the starting value.
        switch (type) {
            case 1:
                color = "#27C97B"; //绿色
                break;
            case 2:
                color = "#F56753"; //红色
                break;
            case 3:
                color = "#F69203"; //橙色
                break;
            case 4:
                color = "#21B8EC"; //蓝色
                break;
            default:
                color = "#27C97B";
                break;
        }

        // The color covers the number and the unit only; the name is appended afterwards.
        spannableStringBuilderName.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0,
                param2.length() + param3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // The earlier spans are exclusive at both ends, so this appended text does not take on
        // their size or color.
        spannableStringBuilderName.append("\n").append(param1);

        // This range starts at the newline and runs to the end, so it covers "\n" and all of param1;
        // for example with value "12", unit "kg" and name "abc", it covers indexes 4 to 8, which
        // is the newline, "a", "b" and "c".
        spannableStringBuilderName.setSpan(new AbsoluteSizeSpan(12, true), param2.length() + param3.length(),
                spannableStringBuilderName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spannableStringBuilderName;
    }


}
