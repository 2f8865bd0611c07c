/*
 * Pairs an item code with a museum type and exposes both through getters; the values cannot change
 * after construction.
 */
package com.calrorel.dmi.museums_pool.ui.item.model;

public class ItemTriggerDataEvent {

    private String itemCode;
    private String museumType;

    public ItemTriggerDataEvent(String itemCode, String museumType) {
        this.itemCode = itemCode;
        this.museumType = museumType;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getMuseumType() {
        return museumType;
    }
}
