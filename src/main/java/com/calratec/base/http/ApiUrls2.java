/*
 * Central table of the web page addresses the app opens. Each URL is a compile-time string
 * constant built by joining the production base address with a page path and, often, fixed query
 * parameters. Many of them end in "=", "?" or "&" so that callers can append a value or further
 * "key=value" pairs. debugMode is the only mutable member, and none of the URLs here read it.
 */
package com.calratec.base.http;

/**
 * 配置请求路径地址
 */

public class ApiUrls2 {

  /**
   * Test host address; no URL in this class is built from it.
   */
  public static final String TEST_BASE_URL = "https://test-m.autoshop.example/";
  private static final String PROD_BASE_URL = "https://m.autoshop.example/";
  /**
   * Mutable flag with no default other than false; changing it at run time cannot alter any URL
   * below, because those are final constants fixed when the class is compiled.
   */
  public static boolean debugMode;
  /**
   * Absolute URL on its own host, not joined to WAP_BASE_URL.
   */
  public static final String PRODUCTS_URL = "http://bx.autoshop.example/products";
  /**
   * Complete chat page URL with its query parameters already filled in, so callers use it as is.
   */
  public static final String VCHAT_URL =
      "https://u-client.chat.example/vChat?token=CHAT_TOKEN_PLACEHOLDER&showChat=true&layout=true";
  //-----urls---------------------------------------------------------------------
  public static final String CAR_DETAIL_PATH = "jywap/carDetail";
  public static final String ORDER_LIST_PATH = "mwap/orderList";
  public static final String MIX_ORDER_LIST_PATH = "mwap/mixOrderList";
  public static final String HZ_ORDER_LIST_PATH = "mwap/HZorderList";
  /**
   * Every page URL below is prefixed with this value, so they all point at the production host;
   * because the concatenations are constant expressions, classes that use them must be recompiled
   * after it changes.
   */
  public static final String WAP_BASE_URL = PROD_BASE_URL;
  /**
   * Ends in "carId=", so the caller appends the id; for id 42 the result ends in
   * "mwap/leaseDetail?fromtype=android&carId=42".
   */
  public static final String LEASE_DETAIL_URL =
      WAP_BASE_URL + "mwap/leaseDetail?fromtype=android&carId=";
  /**
   * Ends in "&", so callers append further parameters such as "carId=42".
   */
  public static final String APP_CAR_DETAIL_URL =
      WAP_BASE_URL + "mwap/appCarDetail?fromtype=android&";
  public static final String USER_AGREEMENT_URL = WAP_BASE_URL + "mwap/userAgreement";
  public static final String PRIVACY_POLICY_URL = WAP_BASE_URL + "mwap/privacyPolicy";
  public static final String CAR_DETAIL_URL =
      WAP_BASE_URL + CAR_DETAIL_PATH + "?platform=android&carId=";
  /**
   * Carries a fixed, already encoded backUrl parameter that must stay intact when this string is
   * edited.
   */
  public static final String EMBED_ENTRY_URL = WAP_BASE_URL
      + "hshcwap/embedEntry?clientPlatform=app&backUrl=JTJGYXBwJTJGb3JkZXIlMkZkZXRhaWw=";
  public static final String USER_AGREEMENT_APP_URL =
      WAP_BASE_URL + "hshcwap/app/userAgreement";
  public static final String QA_URL = WAP_BASE_URL + "hshcwap/app/qa";
  public static final String ABOUT_US_URL = WAP_BASE_URL + "hshcwap/app/aboutus";
  public static final String VOUCHER_VIEW_URL =
      WAP_BASE_URL + "hshcwap/app/voucher/view?id=";
  public static final String SUBJECT_ACTIVITY_URL =
      WAP_BASE_URL + "hshc-app-h5/subjectActivityList";
  public static final String ORDER_LIST_URL =
      WAP_BASE_URL + ORDER_LIST_PATH + "?fromtype=android";
  public static final String ORDER_DETAIL_URL =
      WAP_BASE_URL + "mwap/orderDetail?orderNo=";
  public static final String MIX_ORDER_LIST_URL =
      WAP_BASE_URL + MIX_ORDER_LIST_PATH + "?fromtype=android";
  public static final String HZ_ORDER_LIST_URL =
      WAP_BASE_URL + HZ_ORDER_LIST_PATH + "?fromtype=android";
  public static final String HZ_ORDER_DETAIL_URL =
      WAP_BASE_URL + "mwap/HZorderDetail?fromtype=android";
  public static final String ADDRESS_LIST_URL =
      WAP_BASE_URL + "mwap/addressList?fromtype=android&token=";
  /**
   * Ends in "&" after lob=1, so callers append extra parameters directly.
   */
  public static final String USED_CAR_URL = WAP_BASE_URL + "mwap/usedCar?lob=1&";
  /**
   * Ends in "?", so the first appended parameter must not start with "&".
   */
  public static final String FULL_LOAN_URL = WAP_BASE_URL + "hshc-app-h5/fullloan?";
  public static final String RULES_URL = WAP_BASE_URL + "easyWeb/rules/mwap/r1.html";
  public static final String COMMERCE_TEXT_URL =
      WAP_BASE_URL + "mwap/CommerceText";
  /**
   * This URL, APPLY_TRANSFER_URL and SETTLE_SIGN_URL all end in "orderNo=", so each expects an
   * order number appended.
   */
  public static final String SETTLE_DOWN_PAYMENTS_URL =
      WAP_BASE_URL + "mwap/settledownPayments?orderNo=";
  public static final String APPLY_TRANSFER_URL =
      WAP_BASE_URL + "mwap/applyfortransfer?orderNo=";
  public static final String SETTLE_SIGN_URL =
      WAP_BASE_URL + "mwap/settleSign?orderNo=";
  /**
   * Ends in "?", ready for query parameters from the caller.
   */
  public static final String STORE_LIST_URL =
      WAP_BASE_URL + "hshcwap/app/store/storeList?";
  public static final String USED_CAR_MS_URL = WAP_BASE_URL + "mwap/usedCarMS?";
  public static final String ZF_CREDIT_URL = WAP_BASE_URL + "mwap/ZFCredit";
  public static final String START_CALL_URL = WAP_BASE_URL + "mwap/startCall";
  public static final String SECOND_AUDIT_START_CALL_URL =
      WAP_BASE_URL + "mwap/secondAuditStartCall";
  public static final String AUTH_SIMPLIFY_URL = WAP_BASE_URL + "mwap/authSimplfy";
  public static final String TRANSACTION_INFO_LIST_URL =
      WAP_BASE_URL + "mwap/transactionInfoList?fromtype=android";
  public static final String FEEDBACK_URL = WAP_BASE_URL + "mwap/feedback";
  private static final String ZERO_VALUE = "0";
}
