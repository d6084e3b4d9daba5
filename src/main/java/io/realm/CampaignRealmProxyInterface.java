/*
 * Declares paired realmGet$ and realmSet$ accessors for one record: int id and userId, a double
 * price, the like and hasStations flags, a nested Cover reference, and string fields for text,
 * points, dates and hours.
 */
package io.realm;

import pt.galp.android.zenvolio.models.Cover;

public interface CampaignRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$link();
    public void realmSet$link(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public double realmGet$price();
    public void realmSet$price(double value);
    /**
     * points is a String rather than a number, unlike price.
     */
    public String realmGet$points();
    public void realmSet$points(String value);
    /**
     * cover refers to another Cover object rather than holding a plain value.
     */
    public Cover realmGet$cover();
    public void realmSet$cover(Cover value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public boolean realmGet$like();
    public void realmSet$like(boolean value);
    /**
     * Start and end dates and hours are kept as four separate strings, not as date or time types.
     */
    public String realmGet$startDate();
    public void realmSet$startDate(String value);
    public String realmGet$endDate();
    public void realmSet$endDate(String value);
    public boolean realmGet$hasStations();
    public void realmSet$hasStations(boolean value);
    public String realmGet$startHour();
    public void realmSet$startHour(String value);
    public String realmGet$endHour();
    public void realmSet$endHour(String value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
}
