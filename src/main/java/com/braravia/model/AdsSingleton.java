package com.braravia.model;

import com.braravia.model.entities.Ads;

import java.util.ArrayList;

/**
 * Process-wide ad list shared by every caller.
 */
public class AdsSingleton {
    private static final AdsSingleton
            ourInstance = new AdsSingleton();
    private ArrayList<Ads> ads = new ArrayList<>();

    public static AdsSingleton getInstance() {
        return ourInstance;
    }

    private AdsSingleton() {

    }

    /**
     * Appends rather than replaces, so calling this twice keeps both lists, duplicates included.
     */
    public void setAds(ArrayList<Ads> listAds){
        ads.addAll(listAds);
    }
    /**
     * Returns the live list; changes made by callers are seen everywhere.
     */
    public ArrayList<Ads> getAds() {
        return ads;
    }
}
