/*
 * Describes one button for a popup dialog: its label, button type, theme, icon resources, text
 * colours, layout resource and click callback. The constructors fill these fields. The Parcelable
 * methods carry every field except mClickListener and icon across a Parcel, so a rebuilt button
 * has neither.
 */
package com.xiaofeng.xchat_framework.widget;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.xiaofeng.xchat_framework.R;

public class DialogButton implements Parcelable {

    public static final int BASE_BUTTON_TYPE_NORMAL = 0;
    public static final int BASE_BUTTON_TYPE_CANCEL = 1;

    public ClickListener mClickListener;
    public int mResourceID;
    public int mOperationIconRes;//自定义按钮图标
    public int mProfileIconRes;//个人资料图标
    public String mText;
    /**
     * -1 is the default when no theme is given; only the four-argument constructor sets another
     * value.
     */
    public int mTheme = -1;

    public int mTextColor;

    public int mButtonType = BASE_BUTTON_TYPE_NORMAL;
    public Drawable icon;

    public int startTextColor;
    public int midTextColor;
    public int endTextColor;

    public DialogButton() {

    }

    public DialogButton(String text, ClickListener listener) {
        this(text, BASE_BUTTON_TYPE_NORMAL, listener);
    }

    /**
     * The type is meant to be BASE_BUTTON_TYPE_NORMAL or BASE_BUTTON_TYPE_CANCEL. Every
     * constructor except the no-argument and Parcel ones sets mResourceID to the common popup
     * button layout, so a button made with new DialogButton() keeps mResourceID at 0.
     */
    public DialogButton(String text, int type, ClickListener listener) {
        mText = text;
        mClickListener = listener;
        mButtonType = type;
        mResourceID = R.layout.layout_common_popup_dialog_button;
    }

    public DialogButton(String text, int type, int theme, ClickListener listener) {
        mText = text;
        mClickListener = listener;
        mButtonType = type;
        mResourceID = R.layout.layout_common_popup_dialog_button;
        mTheme = theme;
    }

    /**
     * Icon ids left unset stay 0; for example, this constructor leaves mProfileIconRes at 0.
     */
    public DialogButton(String text, ClickListener listener, int iconResId) {
        this(text, BASE_BUTTON_TYPE_NORMAL, listener);
        mOperationIconRes = iconResId;
    }

    public DialogButton(String text, ClickListener listener, int iconResId, int profileIconRes) {
        this(text, BASE_BUTTON_TYPE_NORMAL, listener);
        mOperationIconRes = iconResId;
        mProfileIconRes = profileIconRes;
    }

    public void setClickListener(ClickListener listener) {
        mClickListener = listener;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with DialogButton(Parcel): ten values, with the one
        // String in sixth place. A new field needs the same slot in both methods, or every later
        // read shifts.
        dest.writeInt(this.mResourceID);
        dest.writeInt(this.mOperationIconRes);
        dest.writeInt(this.mProfileIconRes);
        dest.writeInt(this.mTextColor);
        dest.writeInt(this.mButtonType);
        dest.writeString(this.mText);
        dest.writeInt(this.mTheme);
        dest.writeInt(this.startTextColor);
        dest.writeInt(this.midTextColor);
        dest.writeInt(this.endTextColor);
    }

    /**
     * Reads the values in the order writeToParcel wrote them. mClickListener and icon are not in
     * the parcel, so they stay null. mTheme takes the written value rather than its -1 default.
     */
    protected DialogButton(Parcel in) {
        this.mResourceID = in.readInt();
        this.mOperationIconRes = in.readInt();
        this.mProfileIconRes = in.readInt();
        this.mTextColor = in.readInt();
        this.mButtonType = in.readInt();
        this.mText = in.readString();
        this.mTheme = in.readInt();
        this.startTextColor = in.readInt();
        this.midTextColor = in.readInt();
        this.endTextColor = in.readInt();
    }

    /**
     * The framework uses this to rebuild a DialogButton, or an array of them, from a Parcel.
     */
    public static final Parcelable.Creator<DialogButton> CREATOR = new Parcelable.Creator<DialogButton>() {
        @Override
        public DialogButton createFromParcel(Parcel source) {
            return new DialogButton(source);
        }

        @Override
        public DialogButton[] newArray(int size) {
            return new DialogButton[size];
        }
    };

    /**
     * The callback gets no arguments, so a listener must capture whatever button data it needs.
     */
    public interface ClickListener {
        void onItemClick();
    }
}
