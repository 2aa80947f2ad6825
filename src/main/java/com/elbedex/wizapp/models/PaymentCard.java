/*
 * Holds one saved payment card as Gson maps it from snake_case keys: card and customer ids, expiry
 * month and year, last four digits, holder name, brand, status, and the owning user or coach id.
 * Each field has a plain getter and setter, so an instance can be filled by Gson or built by hand.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentCard {

  /**
   * cardId is a string separate from the numeric paymentCardId; the two come from different keys,
   * card_id and payment_card_id, and this class never links them.
   */
  @SerializedName("card_id")
  @Expose
  private String cardId;
  @SerializedName("payment_card_created_at")
  @Expose
  private String paymentCardCreatedAt;
  /**
   * Expiry month and year are strings, so compare them only after parsing: as text "10" sorts
   * before "9", though 9 is the smaller month.
   */
  @SerializedName("payment_card_exp_month")
  @Expose
  private String paymentCardExpMonth;
  @SerializedName("payment_card_exp_year")
  @Expose
  private String paymentCardExpYear;
  @SerializedName("payment_card_id")
  @Expose
  private Integer paymentCardId;
  /**
   * Keeping last4 as a string preserves leading zeros, so "0042" stays "0042" where an int would
   * give 42.
   */
  @SerializedName("payment_card_last4")
  @Expose
  private String paymentCardLast4;
  @SerializedName("payment_card_name")
  @Expose
  private String paymentCardName;
  /**
   * The Integer fields here are null, not 0, when their key is absent, so unboxing them needs a
   * null check.
   */
  @SerializedName("payment_card_status")
  @Expose
  private Integer paymentCardStatus;
  @SerializedName("payment_coach_id")
  @Expose
  private Integer paymentCoachId;
  @SerializedName("payment_stripe_customer_id")
  @Expose
  private String paymentStripeCustomerId;
  @SerializedName("payment_user_id")
  @Expose
  private Integer paymentUserId;
  /**
   * Unlike the other fields, this one keeps the JSON key's snake_case name, and its accessor names
   * follow that name.
   */
  @SerializedName("payment_card_brand")
  @Expose
  private String payment_card_brand;

  public String getCardId() {
    return cardId;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public String getPaymentCardCreatedAt() {
    return paymentCardCreatedAt;
  }

  public void setPaymentCardCreatedAt(String paymentCardCreatedAt) {
    this.paymentCardCreatedAt = paymentCardCreatedAt;
  }

  public String getPaymentCardExpMonth() {
    return paymentCardExpMonth;
  }

  public void setPaymentCardExpMonth(String paymentCardExpMonth) {
    this.paymentCardExpMonth = paymentCardExpMonth;
  }

  public String getPaymentCardExpYear() {
    return paymentCardExpYear;
  }

  public void setPaymentCardExpYear(String paymentCardExpYear) {
    this.paymentCardExpYear = paymentCardExpYear;
  }

  public Integer getPaymentCardId() {
    return paymentCardId;
  }

  public void setPaymentCardId(Integer paymentCardId) {
    this.paymentCardId = paymentCardId;
  }

  public String getPaymentCardLast4() {
    return paymentCardLast4;
  }

  public void setPaymentCardLast4(String paymentCardLast4) {
    this.paymentCardLast4 = paymentCardLast4;
  }

  public String getPaymentCardName() {
    return paymentCardName;
  }

  public void setPaymentCardName(String paymentCardName) {
    this.paymentCardName = paymentCardName;
  }

  public Integer getPaymentCardStatus() {
    return paymentCardStatus;
  }

  public void setPaymentCardStatus(Integer paymentCardStatus) {
    this.paymentCardStatus = paymentCardStatus;
  }

  public Integer getPaymentCoachId() {
    return paymentCoachId;
  }

  public void setPaymentCoachId(Integer paymentCoachId) {
    this.paymentCoachId = paymentCoachId;
  }

  public String getPaymentStripeCustomerId() {
    return paymentStripeCustomerId;
  }

  public void setPaymentStripeCustomerId(String paymentStripeCustomerId) {
    this.paymentStripeCustomerId = paymentStripeCustomerId;
  }

  public Integer getPaymentUserId() {
    return paymentUserId;
  }

  public void setPaymentUserId(Integer paymentUserId) {
    this.paymentUserId = paymentUserId;
  }

  public String getPayment_card_brand() {
    return payment_card_brand;
  }

  public void setPayment_card_brand(String payment_card_brand) {
    this.payment_card_brand = payment_card_brand;
  }

}
