package io.realm;

import pt.galp.android.zenvolio.models.Cover;

/**
 * Getter and setter pairs for the stored promotion fields. stations is ignored by Realm and has no
 * pair here.
 */
public interface PromotionRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public double realmGet$price();
    public void realmSet$price(double value);
    /**
     * cover links to a Cover object rather than holding a plain value.
     */
    public Cover realmGet$cover();
    public void realmSet$cover(Cover value);
    public String realmGet$link();
    public void realmSet$link(String value);
    public String realmGet$currentDate();
    public void realmSet$currentDate(String value);
    public String realmGet$currentHour();
    public void realmSet$currentHour(String value);
    public String realmGet$hourStart();
    public void realmSet$hourStart(String value);
    public String realmGet$hourEnd();
    public void realmSet$hourEnd(String value);
    /**
     * like and hasStations are boxed Booleans, so both can be null.
     */
    public Boolean realmGet$like();
    public void realmSet$like(Boolean value);
    public Boolean realmGet$hasStations();
    public void realmSet$hasStations(Boolean value);
}
