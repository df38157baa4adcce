/*
 * Parcelable so that a Color can travel in intents and bundles. The constructor that reads a
 * Parcel and writeToParcel must keep the same field order, id then value.
 */
package com.braravia.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app's colour; value is a "#RRGGBB" string.
 */
public class Color implements Parcelable {
    public int id;
    public String value;

    public Color() {

    }

    protected Color(Parcel in) {
        id = in.readInt();
        value = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild Color objects from a Parcel.
     */
    public static final Creator<Color> CREATOR = new Creator<Color>() {
        @Override
        public Color createFromParcel(Parcel in) {
            return new Color(in);
        }

        @Override
        public Color[] newArray(int size) {
            return new Color[size];
        }
    };

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
    }
}
