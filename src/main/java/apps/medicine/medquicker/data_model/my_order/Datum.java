/*
 * Gson mapping of one order in the "data" array of the order list response. Each field binds to
 * the JSON key in its @SerializedName. @Expose matters only when the Gson instance excludes fields
 * without that annotation. There are no setters, so values come only from deserialization, and any
 * key absent from the JSON leaves its field null. Money amounts arrive as strings. Nested objects
 * link the order to the customer (User), the delivery person, its timeline entries and its items.
 */
package apps.medicine.medquicker.data_model.my_order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum
{

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("order_id")
    private String orderId;
    /**
     * Raw timestamp text from the server, with no parsing here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("shipping_address")
    private String shippingAddress;
    @Expose
    @SerializedName("billing_address")
    private String billingAddress;
    /**
     * The amounts below are all strings. Arithmetic or formatting needs parsing first, and a null
     * or non-numeric value has to be handled by the caller.
     */
    @Expose
    @SerializedName("total_amount")
    private String totalAmount;
    @Expose
    @SerializedName("total_payable")
    private String totalPayable;
    @Expose
    @SerializedName("vat_amount")
    private String vatAmount;
    @Expose
    @SerializedName("delivery_fee")
    private String deliveryFee;
    @Expose
    @SerializedName("discount")
    private String discount;
    @Expose
    @SerializedName("choose_payment_type")
    private String choosePaymentType;
    /**
     * One entry for each recorded status change. The list is null, not empty, when the key is
     * missing.
     */
    @Expose
    @SerializedName("delivery_timeline_info")
    private List<DeliveryTimelineInfo> deliveryTimelineInfo;
    /**
     * The same User type is used for the delivery person through DeliveryPersonInfo.user.
     */
    @Expose
    @SerializedName("customer_info")
    private User customerInfo;
    @Expose
    @SerializedName("delivery_person_info")
    private DeliveryPersonInfo deliveryPersonInfo;
    /**
     * The order's items. Each one carries its own photo list.
     */
    @Expose
    @SerializedName("order_items_info")
    private List<OrderItemsInfo> orderItemsInfo;


    public String getId()
    {
        return id;
    }


    public String getOrderId()
    {
        return orderId;
    }


    public String getCreatedAt()
    {
        return createdAt;
    }


    public String getShippingAddress()
    {
        return shippingAddress;
    }


    public String getBillingAddress()
    {
        return billingAddress;
    }


    public String getTotalAmount()
    {
        return totalAmount;
    }


    public String getTotalPayable()
    {
        return totalPayable;
    }


    public String getVatAmount()
    {
        return vatAmount;
    }


    public String getDeliveryFee()
    {
        return deliveryFee;
    }


    public String getDiscount()
    {
        return discount;
    }


    public String getChoosePaymentType()
    {
        return choosePaymentType;
    }


    public List<DeliveryTimelineInfo> getDeliveryTimelineInfo()
    {
        return deliveryTimelineInfo;
    }


    public User getCustomerInfo()
    {
        return customerInfo;
    }


    public DeliveryPersonInfo getDeliveryPersonInfo()
    {
        return deliveryPersonInfo;
    }


    public List<OrderItemsInfo> getOrderItemsInfo()
    {
        return orderItemsInfo;
    }

}
