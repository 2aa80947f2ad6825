// Stand-in for the Stripe Android SDK (payments service): bank account details for a token request.
package com.stripe.android.model;

public class BankAccount {

    private final String accountNumber;
    private final String countryCode;
    private final String currency;
    private final String routingNumber;
    private String accountHolderName;
    private String accountHolderType;

    public BankAccount(String accountNumber, String countryCode, String currency, String routingNumber) {
        this.accountNumber = accountNumber;
        this.countryCode = countryCode;
        this.currency = currency;
        this.routingNumber = routingNumber;
    }

    public BankAccount setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
        return this;
    }

    public BankAccount setAccountHolderType(String accountHolderType) {
        this.accountHolderType = accountHolderType;
        return this;
    }
}
