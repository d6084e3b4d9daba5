package io.realm;

/**
 * Getter and setter pairs for the top discount fields. The static extra key is not a Realm field.
 */
public interface TopDiscountRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public double realmGet$discountValue();
    public void realmSet$discountValue(double value);
    public boolean realmGet$isCard();
    public void realmSet$isCard(boolean value);
    public int realmGet$userId();
    public void realmSet$userId(int value);
}
