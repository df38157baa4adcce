/*
 * Holds a tag category's id, title and enabled string and passes them through a Parcel, so Tag can
 * embed it with writeParcelable. The three fields are read back in the order written: id, title,
 * enabled.
 */
package com.braravia.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class TypeTag implements Parcelable {
    public int id;
    public String title;
    public String enabled;

    /**
     * Leaves id at 0 and both strings null. Tag.getTypeTag returns an instance built this way when
     * its own type is null.
     */
    public TypeTag() {

    }

    public TypeTag(int id, String title, String enabled) {
        this.id = id;
        this.title = title;
        this.enabled = enabled;

    }

    protected TypeTag(Parcel in) {
        id = in.readInt();
        title = in.readString();
        enabled = in.readString();
    }

    public static final Creator<TypeTag> CREATOR = new Creator<TypeTag>() {
        @Override
        public TypeTag createFromParcel(Parcel in) {
            return new TypeTag(in);
        }

        @Override
        public TypeTag[] newArray(int size) {
            return new TypeTag[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(enabled);
    }
}
