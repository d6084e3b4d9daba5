package io.realm;

/**
 * Getter and setter pairs for the twelve stored station fields. Every other field is ignored by
 * Realm and has no pair here.
 */
public interface StationRealmProxyInterface {
    public String realmGet$currentDate();
    public void realmSet$currentDate(String value);
    public String realmGet$currentHour();
    public void realmSet$currentHour(String value);
    public String realmGet$access_token();
    public void realmSet$access_token(String value);
    public String realmGet$bundle();
    public void realmSet$bundle(String value);
    public String realmGet$platform();
    public void realmSet$platform(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
    public String realmGet$version_code();
    public void realmSet$version_code(String value);
    public String realmGet$locale();
    public void realmSet$locale(String value);
    public String realmGet$fields();
    public void realmSet$fields(String value);
    public String realmGet$favs();
    public void realmSet$favs(String value);
    /**
     * like is a boxed Boolean, so it can be null.
     */
    public Boolean realmGet$like();
    public void realmSet$like(Boolean value);
    public String realmGet$time_offset();
    public void realmSet$time_offset(String value);
}
