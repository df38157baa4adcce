/*
 * Holds one featured entry and passes it between Android components as a Parcelable. An entry has
 * a position, a title, an image path, a button label and link, and one more text field. The Parcel
 * constructor reads fields in the order writeToParcel writes them: id, position, then the five
 * strings.
 */
package com.braravia.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.braravia.model.apirest.RestClient;

public class Featured implements Parcelable {
    public int id;
    public int position;
    public String title;
    public String image;
    public String button_text;
    public String button_url;
    public String element_id;

    public Featured() {

    }

    public Featured(int id, int position, String title, String image, String button_text, String button_url, String element_id) {
        this.id = id;
        this.position = position;
        this.title = title;
        this.image = image;
        this.button_text = button_text;
        this.button_url = button_url;
        this.element_id = element_id;

    }

    /**
     * position must be the second int read, because writeToParcel writes it right after id.
     * Reordering only one side would swap id and position.
     */
    protected Featured(Parcel in) {
        id = in.readInt();
        position = in.readInt();
        title = in.readString();
        image = in.readString();
        button_text = in.readString();
        button_url = in.readString();
        element_id = in.readString();
    }

    public static final Creator<Featured> CREATOR = new Creator<Featured>() {
        @Override
        public Featured createFromParcel(Parcel in) {
            return new Featured(in);
        }

        @Override
        public Featured[] newArray(int size) {
            return new Featured[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Joins the API base URL and the stored relative path. getTitle and the button getters return
     * raw values, which may be null.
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
        dest.writeInt(position);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(button_text);
        dest.writeString(button_url);
        dest.writeString(element_id);
    }
}
