/*
 * Mirrors a payment charge object from a JSON reply, with one field per snake_case key, so Gson
 * can build it and the app can read it back through plain getters and setters. Amounts and the
 * creation time arrive as Integer and flags as Boolean. Nested parts go into EmptyModel,
 * EmptyRecordOne, PagedList and PaymentCard2. Keys whose shape is not modeled are typed Object, so
 * Gson fills them with whatever generic value the JSON holds. No method computes or checks
 * anything, and any key absent from the reply leaves its field null.
 */
package com.elbedex.wizapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Charge {
    /**
     * Parsed as an Integer, so a JSON number with a fraction, such as 12.5, or one beyond the int
     * range, such as 3000000000, makes deserialization fail rather than truncate. The field is
     * null when the key is absent.
     */
    @SerializedName("amount")
    @Expose
    private Integer amount;
    /**
     * Parsed the same way as amount; nothing in this class relates it to amount or to the refunded
     * flag.
     */
    @SerializedName("amount_refunded")
    @Expose
    private Integer amountRefunded;
    /**
     * Object-typed, so Gson stores a JSON object as a map, an array as a list, text as String and
     * any number as Double. For example, a JSON 5 comes back as 5.0, and JSON null leaves null.
     * Callers must check the runtime type before casting.
     */
    @SerializedName("application")
    @Expose
    private Object application;
    @SerializedName("application_fee")
    @Expose
    private Object applicationFee;

    @SerializedName("balance_transaction")
    @Expose
    private String balanceTransaction;

    /**
     * Boxed Boolean: an absent key gives null, so using getCaptured() directly in a condition
     * throws NullPointerException.
     */
    @SerializedName("captured")
    @Expose
    private Boolean captured;

    /**
     * An Integer like amount, stored exactly as received; no conversion to a date or time happens
     * here.
     */
    @SerializedName("created")
    @Expose
    private Integer created;

    @SerializedName("currency")
    @Expose
    private String currency;

    /**
     * Object-typed like application, so a nested JSON object arrives as a generic map, not as a
     * typed class.
     */
    @SerializedName("customer")
    @Expose
    private Object customer;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("destination")
    @Expose
    private String destination;
    @SerializedName("dispute")
    @Expose
    private Object dispute;
    /**
     * Object-typed like application, so a text code arrives as String and a missing or null key as
     * null.
     */
    @SerializedName("failure_code")
    @Expose
    private Object failureCode;
    @SerializedName("failure_message")
    @Expose
    private Object failureMessage;

    /**
     * Typed as EmptyModel, so only keys that class declares are kept. Gson skips any other keys
     * under fraud_details when parsing.
     */
    @SerializedName("fraud_details")
    @Expose
    private EmptyModel fraudDetails;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("invoice")
    @Expose
    private Object invoice;
    @SerializedName("livemode")
    @Expose
    private Boolean livemode;
    /**
     * Parsed into EmptyRecordOne; as with fraudDetails, metadata keys that class does not declare
     * are dropped on parse.
     */
    @SerializedName("metadata")
    @Expose
    private EmptyRecordOne metadata;
    /**
     * Holds the JSON key "object", which the field name repeats; getObject returns this String,
     * not a generic Object value.
     */
    @SerializedName("object")
    @Expose
    private String object;
    @SerializedName("on_behalf_of")
    @Expose
    private String onBehalfOf;
    @SerializedName("order")
    @Expose
    private Object order;
    @SerializedName("outcome")
    @Expose
    private Object outcome;
    @SerializedName("paid")
    @Expose
    private Boolean paid;
    @SerializedName("receipt_email")
    @Expose
    private Object receiptEmail;
    @SerializedName("receipt_number")
    @Expose
    private Object receiptNumber;
    @SerializedName("refunded")
    @Expose
    private Boolean refunded;
    /**
     * Nested list wrapper parsed into PagedList; it is null if the key is missing, so check it
     * before reading its entries.
     */
    @SerializedName("refunds")
    @Expose
    private PagedList refunds;
    @SerializedName("review")
    @Expose
    private Object review;
    @SerializedName("shipping")
    @Expose
    private Object shipping;
    /**
     * Card details parsed into PaymentCard2; only the keys that class maps survive parsing.
     */
    @SerializedName("source")
    @Expose
    private PaymentCard2 source;
    @SerializedName("source_transfer")
    @Expose
    private Object sourceTransfer;
    @SerializedName("statement_descriptor")
    @Expose
    private Object statementDescriptor;

    /**
     * Text status, unlike the numeric status fields of the response wrappers in this package.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("transfer")
    @Expose
    private String transfer;
    @SerializedName("transfer_group")
    @Expose
    private String transferGroup;

    /**
     * Returns the Integer as received, with no unit conversion or formatting, and it can be null.
     */
    public Integer getAmount() {
        return amount;
    }

    public Integer getAmountRefunded() {
        return amountRefunded;
    }

    public Object getApplication() {
        return application;
    }

    public Object getApplicationFee() {
        return applicationFee;
    }

    public String getBalanceTransaction() {
        return balanceTransaction;
    }

    public Boolean getCaptured() {
        return captured;
    }

    public Integer getCreated() {
        return created;
    }

    public String getCurrency() {
        return currency;
    }

    public Object getCustomer() {
        return customer;
    }

    public String getDescription() {
        return description;
    }

    public String getDestination() {
        return destination;
    }

    public Object getDispute() {
        return dispute;
    }

    public Object getFailureCode() {
        return failureCode;
    }

    public Object getFailureMessage() {
        return failureMessage;
    }

    public EmptyModel getFraudDetails() {
        return fraudDetails;
    }

    public String getId() {
        return id;
    }

    public Object getInvoice() {
        return invoice;
    }

    public Boolean getLivemode() {
        return livemode;
    }

    public EmptyRecordOne getMetadata() {
        return metadata;
    }

    public String getObject() {
        return object;
    }

    public String getOnBehalfOf() {
        return onBehalfOf;
    }

    public Object getOrder() {
        return order;
    }

    public Object getOutcome() {
        return outcome;
    }

    public Boolean getPaid() {
        return paid;
    }

    public Object getReceiptEmail() {
        return receiptEmail;
    }

    public Object getReceiptNumber() {
        return receiptNumber;
    }

    public Boolean getRefunded() {
        return refunded;
    }

    public PagedList getRefunds() {
        return refunds;
    }

    public Object getReview() {
        return review;
    }

    public Object getShipping() {
        return shipping;
    }

    public PaymentCard2 getSource() {
        return source;
    }

    public Object getSourceTransfer() {
        return sourceTransfer;
    }

    public Object getStatementDescriptor() {
        return statementDescriptor;
    }

    public String getStatus() {
        return status;
    }

    public String getTransfer() {
        return transfer;
    }

    public String getTransferGroup() {
        return transferGroup;
    }


    /**
     * Setters only assign and check nothing against other fields, so changing amount leaves
     * amountRefunded and refunded as they were.
     */
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setAmountRefunded(Integer amountRefunded) {
        this.amountRefunded = amountRefunded;
    }

    public void setApplication(Object application) {
        this.application = application;
    }

    public void setApplicationFee(Object applicationFee) {
        this.applicationFee = applicationFee;
    }

    public void setBalanceTransaction(String balanceTransaction) {
        this.balanceTransaction = balanceTransaction;
    }

    public void setCaptured(Boolean captured) {
        this.captured = captured;
    }

    public void setCreated(Integer created) {
        this.created = created;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomer(Object customer) {
        this.customer = customer;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDispute(Object dispute) {
        this.dispute = dispute;
    }

    public void setFailureCode(Object failureCode) {
        this.failureCode = failureCode;
    }

    public void setFailureMessage(Object failureMessage) {
        this.failureMessage = failureMessage;
    }

    public void setFraudDetails(EmptyModel fraudDetails) {
        this.fraudDetails = fraudDetails;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoice(Object invoice) {
        this.invoice = invoice;
    }

    public void setLivemode(Boolean livemode) {
        this.livemode = livemode;
    }

    public void setMetadata(EmptyRecordOne metadata) {
        this.metadata = metadata;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setOnBehalfOf(String onBehalfOf) {
        this.onBehalfOf = onBehalfOf;
    }

    public void setOrder(Object order) {
        this.order = order;
    }

    public void setOutcome(Object outcome) {
        this.outcome = outcome;
    }

    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    public void setReceiptEmail(Object receiptEmail) {
        this.receiptEmail = receiptEmail;
    }

    public void setReceiptNumber(Object receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setRefunded(Boolean refunded) {
        this.refunded = refunded;
    }

    public void setRefunds(PagedList refunds) {
        this.refunds = refunds;
    }

    public void setReview(Object review) {
        this.review = review;
    }

    public void setShipping(Object shipping) {
        this.shipping = shipping;
    }

    public void setSource(PaymentCard2 source) {
        this.source = source;
    }

    public void setSourceTransfer(Object sourceTransfer) {
        this.sourceTransfer = sourceTransfer;
    }

    public void setStatementDescriptor(Object statementDescriptor) {
        this.statementDescriptor = statementDescriptor;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public void setTransferGroup(String transferGroup) {
        this.transferGroup = transferGroup;
    }

}
