package pt.galp.android.zenvolio;

// auto-generated file, do not edit!
public class BR {
  public static final int _all = 0;

  public static final int date = 1;

  public static final int totalTransactions = 2;

  public static final int cardName = 3;

  public static final int errorType = 4;

  public static final int listener = 5;

  public static final int burnedCouponListItem = 6;

  public static final int discount = 7;

  public static final int transactionItem = 8;

  public static final int transactionsTotalValue = 9;

  public static final int loginListener = 10;

  public static final int dashboardData = 11;

  public static final int emailSupport = 12;

  public static final int userLoggedIn = 13;

  public static final int nearestStationName = 14;

  public static final int fuel_amount = 15;

  public static final int logo = 16;

  public static final int model = 17;

  public static final int id = 18;

  public static final int fuel_type = 19;

  public static final int nearestStationDistance = 20;

  public static final int barcode = 21;

  public static final int discountCardId = 22;

  public static final int expirationDate = 23;

  public static final int total_spent = 24;

  public static final int totalValue = 25;

  public static final int inboxItem = 26;

  public static final int transactionData = 27;

  public static final int errorMessage = 28;

  public static final int cardType = 29;

  public static final int active = 30;

  public static final int card_type = 31;

  public static final int userName = 32;

  public static final int stationAddress = 33;

  public static final int url = 34;

  public static final int burntCoupons = 35;

  public static final int discountTypeBackgroundColor = 36;

  public static final int savedTotal = 37;

  public static final int viewModel = 38;

  public static final int itemList = 39;

  public static final int favorite = 40;

  public static final int card = 41;

  public static final int cardNumber = 42;
}
