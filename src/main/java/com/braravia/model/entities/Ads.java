/*
 * Holds one advertisement entry (a title, an image path, a button label and link, and two more
 * text fields) and passes it between Android components through the Parcelable contract. The
 * Parcel constructor and writeToParcel must handle the seven fields in the same order, because a
 * Parcel is read back by position.
 */
package com.braravia.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.braravia.model.apirest.RestClient;

public class Ads implements Parcelable {
    public int id;
    public String title;
    public String image;
    public String button_text;
    public String button_url;
    public String home;
    public String element_id;

    public Ads() {

    }

    public Ads(int id, String title, String image, String button_text, String button_url, String home, String element_id) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.button_text = button_text;
        this.button_url = button_url;
        this.home = home;
        this.element_id = element_id;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id first, then the six strings.
     * A new field must go at the same position on both sides.
     */
    protected Ads(Parcel in) {
        id = in.readInt();
        title = in.readString();
        image = in.readString();
        button_text = in.readString();
        button_url = in.readString();
        home = in.readString();
        element_id = in.readString();
    }

    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel in) {
            return new Ads(in);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Prefixes the stored relative path with the API base URL. A null image gives the base URL
     * followed by the text null, as Java string concatenation does.
     */
    public String getImage() {
        return RestClient.getApiUrl() + image;
    }

    public String getButton_text() {
        return button_text;
    }

    public String getButton_url() {
        return button_url;
    }

    public String getHome() {
        return home;
    }

    public String getElement_id() {
        return element_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(button_text);
        dest.writeString(button_url);
        dest.writeString(home);
        dest.writeString(element_id);
    }
}
