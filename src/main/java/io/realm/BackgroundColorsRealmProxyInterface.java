/*
 * Declares paired realmGet$ and realmSet$ accessors for four string fields: three gradient stops
 * (start, middle, end) and a single color.
 */
package io.realm;

public interface BackgroundColorsRealmProxyInterface {
    public String realmGet$gradientStart();
    public void realmSet$gradientStart(String value);
    public String realmGet$gradientMiddle();
    public void realmSet$gradientMiddle(String value);
    public String realmGet$gradientEnd();
    public void realmSet$gradientEnd(String value);
    public String realmGet$color();
    public void realmSet$color(String value);
}
