package io.realm;

/**
 * Getter and setter pairs for the three image fields, all held as strings.
 */
public interface CoverRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$image();
    public void realmSet$image(String value);
    public String realmGet$thumb();
    public void realmSet$thumb(String value);
}
