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
     * Replaces the list's contents, so a new load replaces what an earlier load left.
     */
    public void setAds(ArrayList<Ads> listAds){
        ads.clear();
        ads.addAll(listAds);
    }
    /**
     * Returns the live list; changes made by callers are seen everywhere.
     */
    public ArrayList<Ads> getAds() {
        return ads;
    }
}
