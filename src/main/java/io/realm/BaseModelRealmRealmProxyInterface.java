/*
 * Declares paired realmGet$ and realmSet$ accessors for six string fields, from locale and
 * platform through bundle, version and version_code to access_token.
 */
package io.realm;

public interface BaseModelRealmRealmProxyInterface {
    public String realmGet$locale();
    public void realmSet$locale(String value);
    public String realmGet$platform();
    public void realmSet$platform(String value);
    public String realmGet$bundle();
    public void realmSet$bundle(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
    /**
     * version_code is typed as a String, like version, not as a number.
     */
    public String realmGet$version_code();
    public void realmSet$version_code(String value);
    public String realmGet$access_token();
    public void realmSet$access_token(String value);
}
