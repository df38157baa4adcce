/*
 * Holds a tag with a title, an enabled string, an optional TypeTag and two credit strings, and is
 * Parcelable so it can travel inside Video tag lists. The getters for the type and the credits
 * substitute defaults when those fields are null.
 */
package com.braravia.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Tag implements Parcelable {
    public int id;
    public String title;
    public String enabled;
    public TypeTag type;
    public String credits;
    public String offer_credits;

    public Tag() {

    }

    /**
     * Leaves credits and offer_credits null, so their getters return "0" until the fields are
     * assigned directly.
     */
    public Tag(int id, String title, String enabled, TypeTag type) {
        this.id = id;
        this.title = title;
        this.enabled = enabled;
        this.type = type;

    }

    protected Tag(Parcel in) {
        id = in.readInt();
        title = in.readString();
        enabled = in.readString();
        // writeParcelable writes a null marker for a null type and readParcelable returns null for
        // it, so a missing type stays null after the round trip.
        type = in.readParcelable(TypeTag.class.getClassLoader());
        credits = in.readString();
        offer_credits = in.readString();
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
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

    /**
     * The fallback TypeTag is created fresh on each call and is not stored. Its id is 0 and its
     * strings are null.
     */
    public TypeTag getTypeTag() {
        if (type != null) {
            return type;
        } else {
            return new TypeTag();
        }
    }

    public String getCredits() {
        if (credits != null) {
            return credits;
        } else {
            return "0";
        }
    }

    public String getOffer_credits() {
        if (offer_credits != null) {
            return offer_credits;
        } else {
            return "0";
        }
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
        dest.writeParcelable(type, flags);
        dest.writeString(credits);
        dest.writeString(offer_credits);
    }
}
