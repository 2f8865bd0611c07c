/*
 * Plain holder for an item code and a museum type. The fields are package-private, so the
 * parceling code in this package reads and sets them directly.
 */
package com.calrorel.dmi.museums_pool.common.model;

public class QrCodeData {

    String itemCode;
    String museumType;

    public String getItemCode() {
        return itemCode;
    }

    public String getMuseumType() {
        return museumType;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setMuseumType(String museumType) {
        this.museumType = museumType;
    }
}
