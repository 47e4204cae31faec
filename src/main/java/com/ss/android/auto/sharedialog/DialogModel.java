/*
 * Describes one dialog entry as a string resource, a drawable resource and an action code.
 * createItem wraps the model in a DialogItem for the list. Parcelable support sends the three ints
 * in a fixed order.
 */
package com.ss.android.auto.sharedialog;

import android.os.Parcel;
import android.os.Parcelable;

import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleItem;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;

public class DialogModel extends SimpleModel implements Parcelable {

    public int mTextId;
    public int mIconId;
    /**
     * Holds one of the DialogConstant action codes, such as 2 for the WeChat share entry.
     */
    public int mItemType;

    public DialogModel(int textId, int iconId, int itemType) {
        mTextId = textId;
        mIconId = iconId;
        mItemType = itemType;
    }

    @Override
    public SimpleItem createItem(boolean showInfo) {
        return new DialogItem(this, showInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of text, icon, then type must match the read order in the Parcel
        // constructor, or the fields swap values.
        dest.writeInt(this.mTextId);
        dest.writeInt(this.mIconId);
        dest.writeInt(this.mItemType);
    }

    /**
     * Reads the three ints back in the same order writeToParcel wrote them.
     */
    protected DialogModel(Parcel in) {
        this.mTextId = in.readInt();
        this.mIconId = in.readInt();
        this.mItemType = in.readInt();
    }

    public static final Creator<DialogModel> CREATOR = new Creator<DialogModel>() {
        @Override
        public DialogModel createFromParcel(Parcel source) {
            return new DialogModel(source);
        }

        @Override
        public DialogModel[] newArray(int size) {
            return new DialogModel[size];
        }
    };

    @Override
    public String toString() {
        return "DialogModel{" +
                "mTextId=" + mTextId +
                ", mIconId=" + mIconId +
                ", mItemType=" + mItemType +
                '}';
    }
}
