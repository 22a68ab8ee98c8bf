/*
 * A deprecated Jackson-mapped purchase request that names a cost option, a year and a quantity,
 * and can be built by copying the four values of a ShopPurchaseDefinitionDto.
 */
package com.cyvilio.native_tanktaler_android.core.model;

import com.fasterxml.jackson.annotation.JsonProperty;

@Deprecated
public class ShopPurchaseDefinition {

    @JsonProperty
    public String _id;

    @JsonProperty
    public String costOption;

    @JsonProperty
    public String year;

    @JsonProperty
    public Long quantity;

    public ShopPurchaseDefinition() {}
    /**
     * The dto is read through its getters straight away, so it must not be null.
     */
    public ShopPurchaseDefinition(ShopPurchaseDefinitionDto def) {
        _id        = def.getId();
        costOption = def.getCostOption();
        year       = def.getYear();
        quantity   = def.getQuantity();
    }

    public String getCostOptionId() { return this.costOption; }

    public String getId() { return this._id; }

    public Long getQuantity() { return this.quantity; }

    public String getYear() { return this.year; }

    public void setCostOption(String costOptionId) { this.costOption = costOptionId; }

    public void setId(String _id) { this._id = _id; }

    /**
     * The int is widened to a Long, so quantity is never null after this setter has run.
     */
    public void setQuantity(int quantity) { this.quantity = (long) quantity; }
}
